// Stand-in for EasyTagDragView's bean.SimpleTitleTip (the app author's fork of
// wenhuaijun/EasyTagDragView, a library module not in the first commit): a tag with a title.
package com.dortavia.zgsdragview.easytagdragview.bean;

public class SimpleTitleTip implements Tip {
    private int id;
    private String tip;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        return tip;
    }
}
