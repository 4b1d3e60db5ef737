/*
 * Decodes image files into bitmaps shrunk so the longest side is at most 1280 pixels, compresses
 * bitmaps to JPEG bytes at quality 90, and writes bytes to a new path from
 * FileUtil.generateImgePath.
 */
package com.yd.wayward.toolutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片转换：读取、压缩、写成文件
 */
public class Utilbitmap {
    private static final int MAX_SIDE = 1280;

    //读取 file:// 图片
    public static Bitmap decodeUriAsBitmap(Uri uri) {
        // Works for file URIs, where the path is a filesystem path.
        return BitmapFactory.decodeFile(uri.getPath());
    }

    //按最长边缩小读取
    public static Bitmap generateBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until the longest side divided by it is at most 1280; e.g.
        // 4000x3000 tries 1 and 2, then stops at 4, decoding about 1000x750. An unreadable file
        // leaves outWidth at -1, so sample stays 1 and the decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            // Recycling happens after compress, so the bitmap can't be drawn again once
            // needRecycle is true.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    //字节写成临时图片文件
    public static File getFileFromBytes(byte[] bytes) {
        File file = new File(FileUtil.generateImgePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
