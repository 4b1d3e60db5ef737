// Stand-in for EasyTagDragView's bean.Tip (the app author's fork of wenhuaijun/EasyTagDragView, a
// library module not in the first commit): one tag shown as a tile.
package com.dortavia.zgsdragview.easytagdragview.bean;

public interface Tip {
    int getId();

    void setId(int id);
}
