/*
 * Sets the inherited albumDir to a download path in its constructor and takes all other behaviour
 * from CollectAlbumFrag.
 */
package com.yd.wayward.fragment;

/**
 * 下载的画册：和收藏页一样列出本地画册，读取下载文件夹
 */
public class DownloadFrag extends CollectAlbumFrag {

    public DownloadFrag() {
        albumDir = "/app/download/Uncle/";
    }
}
