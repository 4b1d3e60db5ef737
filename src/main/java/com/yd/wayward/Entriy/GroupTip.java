package com.yd.wayward.Entriy;

import com.dortavia.zgsdragview.easytagdragview.bean.SimpleTitleTip;

/**
 * Tip item that carries the TagGroup it stands for, so selecting the tip leads back to that group.
 */
public class GroupTip extends SimpleTitleTip {
    private TagGroup tag;

    public TagGroup getTag() {
        return tag;
    }

    public void setTag(TagGroup tag) {
        this.tag = tag;
    }
}
