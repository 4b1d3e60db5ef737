/*
 * Wraps DataUtil.md5 for uppercase signatures and lowercase digests, and URL-encodes text.
 * URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
 */
package com.yd.wayward.util;

import com.yd.wayward.toolutil.DataUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 签名与编码
 */
public class EncryptData {

    /** 请求的签名：整段文字的MD5（大写） */
    public static String SignString(String text) {
        return DataUtil.md5(text).toUpperCase();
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
        return DataUtil.md5(text);
    }
}
