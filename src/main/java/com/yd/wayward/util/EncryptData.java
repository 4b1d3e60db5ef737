package com.yd.wayward.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名与编码
 */
public class EncryptData {

    /** 请求的签名：整段文字的MD5（大写） */
    public static String SignString(String text) {
        return new EncryptData().getMD5(text).toUpperCase();
    }

    /** URL编码，null 原样返回 */
    public static String URLCodeContent(String content) {
        if (content == null) {
            return null;
        }
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return content;
        }
    }

    /** 小写十六进制的MD5 */
    public String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
