/*
 * Builds the parts of a signed request: device MAC and model, a "Time=" entry, a JSON object from
 * key=value strings, and a lowercase MD5 hex digest. Callers such as AdverRequest combine them in
 * order: collect key=value strings, turn them into JSON with getJSON, then hash the JSON text plus
 * a secret with md5. It also converts server time text to epoch milliseconds and opens the package
 * installer for a downloaded APK.
 */
package com.yd.wayward.toolutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 请求参数工具：设备信息、时间、签名
 */
public class DataUtil {

    //设备 MAC 地址
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read. If there is none, or its address is
                // null, the fixed fallback string is returned. Each byte prints as two uppercase
                // hex digits, e.g. bytes 0x0a, 0xff give "0A:FF".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    //手机型号
    public static String getHandSetInfo() {
        return Build.BRAND + " " + Build.MODEL;
    }

    //请求时间，整条 key=value
    public static String getSystemTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return "Time=" + format.format(new Date());
    }

    //把 key=value 数组拼成 json，按第一个 = 分开
    public static JSONObject getJSON(String[] keyValue) {
        JSONObject jsonObject = new JSONObject();
        for (String item : keyValue) {
            // Splits at the first "=": "a=b=c" gives key a with value "b=c". An item without "="
            // becomes a key with an empty value, and a repeated key keeps the last value.
            int index = item.indexOf("=");
            try {
                if (index < 0) {
                    jsonObject.put(item, "");
                } else {
                    jsonObject.put(item.substring(0, index), item.substring(index + 1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    //md5 小写十六进制
    public static String md5(String string) {
        try {
            // Always 32 lowercase hex characters. MD5 and UTF-8 are required on every Java
            // platform, so the checked exceptions are only rethrown unchecked.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //时间字符串转毫秒
    public static long getLongTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Replacing T accepts the "yyyy-MM-ddTHH:mm:ss" form, and parse ignores trailing text
            // such as fractions. The device time zone applies, and unparseable text gives 0.
            return format.parse(time.replace("T", " ")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    //安装 apk
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.yd.wayward.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
