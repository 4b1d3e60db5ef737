/*
 * Static settings for the app: channel labels, OAuth redirect and scope strings, keys for
 * third-party login and sharing, local picture paths, and share page paths and URLs built on
 * MyApplication.webUrl.
 */
package com.yd.wayward.toolutil;

import com.yd.wayward.activity.MyApplication;

public class Config {
    /**
     * Channel labels; only index 1 is read here, through middleChenel.
     */
    private static String[] chennel = new String[]{
            "_Android",
            "_Android_应用宝",
            "_Android_百度",
            "_Android_360",
            "_Android_安智",
            "_Android_豌豆荚",
            "_Android_机锋网",
            "_Android_华为",
            "_Android_小米",
            "_Android_联想",
            "_Android_搜狗",
            "_Android_OPPO",
            "_Android_木蚂蚁"
    };

    public static final String result_url = "https://api.weibo.com/oauth2/default.html";
    /**
     * Comma-separated permission list with no spaces.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";
    public static final String App_Key = "YOUR_WEIBO_APP_KEY";
    public static final String App_Secret = "YOUR_WEIBO_APP_SECRET";
    /**
     * Fixed absolute folder, while save is a relative segment ending in '/'.
     */
    public static final String picPath = "/mnt/sdcard/吃瓜大叔/";
    public static final String save = "save/";
    /**
     * Taken by position, so reordering chennel changes the channel that is reported.
     */
    public static final String middleChenel = chennel[1];
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    public static final String WXAPPSECRET = "YOUR_WX_APP_SECRET";
    public static final String QQAPPID = "YOUR_QQ_APP_ID";
    public static final String QQAPPKEY = "YOUR_QQ_APP_KEY";
    /**
     * Same string as the system's connectivity-change broadcast action.
     */
    public static final String WIFI_CONNECT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    //分享图片文章：0    图片：1   视频：2   链接：3
    public static final String[] shareType = {"wwwroot/source/innerPicword.html", "wwwroot/source/innerImg.html", "wwwroot/source/innerVideo.html",
            "wwwroot/home/Index.html"
    };
    //    分享url
    public static String ShareArt = MyApplication.webUrl + "wwwroot/article/share/index.html?articleid=";
    /**
     * ShareArt and shareImg read MyApplication.webUrl once, when Config is first loaded, so later
     * changes to webUrl are not reflected.
     */
    public static final String shareImg = MyApplication.webUrl + "/Content/Static/logo.jpg";

}
