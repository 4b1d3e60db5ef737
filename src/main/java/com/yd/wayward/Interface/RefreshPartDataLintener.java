package com.yd.wayward.Interface;

/**
 * Callback through which the hosting activity directs a partial refresh of a list, passing the row
 * position, paging state and refresh type.
 */
public interface RefreshPartDataLintener {
    /**
     * 由activity通过自己的这个接口去控制局部刷新的位置
     * @param position   刷新的位置
     * @param isLoadMore 是否进行了加载更多
     * @param pageIndex  当前刷新的页数
     * @param pageSize   当前每一页的数量
     * @param totalCount 当前docuent对象的总数量
     * @param type       当前是什么类型的刷新
     */
    void refreshdata(int position,boolean isLoadMore,int pageIndex,int pageSize,int totalCount,int type);
}
