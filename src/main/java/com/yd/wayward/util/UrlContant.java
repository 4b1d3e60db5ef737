/*
 * Holds the endpoint URLs for the old API, plus helpers for device identity and request signing.
 * Each URL is built once, when the class first loads, from MyApplication.webUrl plus "OldApi/" and
 * a path. So webUrl must be set before any member here is first used, and later changes to it
 * don't reach these fields.
 */
package com.yd.wayward.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.yd.wayward.activity.MyApplication;

import java.util.Map;

/**
 * 旧版接口地址与签名
 */
public class UrlContant {
    public static String AppSource = "1";
    public static String ApiSecret = "YOUR_APP_SECRET";

    /** 旧版接口的根地址，取自 MyApplication.webUrl */
    private static String base() {
        String webUrl = MyApplication.webUrl;
        // Adds a slash only when it is missing: webUrl "X" and "X/" both give "X/OldApi/". A null
        // webUrl fails class initialization.
        return (webUrl.endsWith("/") ? webUrl : webUrl + "/") + "OldApi/";
    }

    public static String Version_Check = base() + "Version/Version_Check";
    public static String Foucse_Taglist = base() + "Tag/Foucse_Taglist";
    public static String Article_AllTag = base() + "Tag/Article_AllTag";
    public static String Foucse_TagPostList = base() + "Tag/Foucse_TagPostList";
    public static String Carouse_main = base() + "Carouse/Carouse_main";
    public static String Carousel_update = base() + "Carouse/Carousel_update";
    public static String Article_main_list = base() + "Article/Article_main_list";
    public static String MainArticle_Random = base() + "Article/MainArticle_Random";
    public static String Article_list = base() + "Article/Article_list";
    public static String Acricle_random = base() + "Article/Acricle_random";
    public static String Acticle_info = base() + "Article/Acticle_info";
    public static String Article_pray = base() + "Article/Article_pray";
    public static String Article_Canclepray = base() + "Article/Article_Canclepray";
    public static String DoAdted = base() + "Article/DoAdted";
    public static String Article_add = base() + "Article/Article_add";
    public static String Comment_list = base() + "Comment/Comment_list";
    public static String Comment_add = base() + "Comment/Comment_add";
    public static String Comment_pray = base() + "Comment/Comment_pray";
    public static String Comment_CanclePray = base() + "Comment/Comment_CanclePray";
    public static String Journal_info = base() + "Journal/Journal_info";
    public static String Journal_list = base() + "Journal/Journal_list";
    public static String Journal_taginfo = base() + "Journal/Journal_taginfo";
    public static String Journal_taglist = base() + "Journal/Journal_taglist";
    public static String login_Phone = base() + "User/login_Phone";
    public static String user_Message = base() + "User/user_Message";
    public static String sms_Reset = base() + "User/sms_Reset";
    public static String reset_Psw = base() + "User/reset_Psw";
    public static String user_info_update = base() + "User/user_info_update";
    public static String Pic_up = base() + "File/Pic_up";
    public static String Post_Suggest = base() + "Suggest/Post_Suggest";

    /** 设备的Mac地址，取不到时用设备ID */
    public static String initMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // An empty or missing address, or the fixed address DataUtil also uses as its fallback,
        // switches to ANDROID_ID. If that is null too, the original value, possibly null, is
        // returned.
        if (mac == null || mac.length() == 0 || "02:00:00:00:00:00".equals(mac)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            mac = androidId == null ? mac : androidId;
        }
        return mac;
    }

    /** 按放入的顺序拼成 k=v&...，加上ApiSecret后签名 */
    public static String getSignUrl(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Entries are joined in the map's iteration order, and the signature depends on it: a
        // LinkedHashMap keeps insertion order, a HashMap does not. Values are not URL-encoded
        // here.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // E.g. entries a=1 then b=2 sign "a=1&b=2&ApiSecret=" followed by the secret, giving
        // uppercase MD5 hex; an empty map signs text starting with "&ApiSecret=".
        return EncryptData.SignString(sb.toString() + "&ApiSecret=" + ApiSecret);
    }
}
