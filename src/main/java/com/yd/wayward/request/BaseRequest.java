/*
 * Holds the API base URL, read from MyApplication.webUrl for each instance, and the signing key.
 */
package com.yd.wayward.request;

import com.yd.wayward.activity.MyApplication;

/**
 * 描述： xutils 请求的联网访问工具类
 */
public class BaseRequest {
     String baseurl = MyApplication.webUrl + "/Api/";
     String APPSECRATE = "YOUR_APP_SECRET";

}
