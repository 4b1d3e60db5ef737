/*
 * Writes a bitmap as JPEG at quality 90 to a cache-folder file chosen by index. getTempImageFile
 * returns that same path, and saving again with the same index overwrites it. Write errors are
 * only printed.
 */
package com.yd.wayward.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 临时图片文件，每个编号一个
 */
public class IconUtils {

    public static File getTempImageFile(Context context, int index) {
        return new File(context.getCacheDir(), "temp_image_" + index + ".jpg");
    }

    public static void saveBitmapToFile(Bitmap bitmap, Context context, int index) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getTempImageFile(context, index));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
