/*
 * Reports and clears Glide's image cache.
 */
package com.yd.wayward.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 缓存大小与清除
 */
public class GlideCacheUtil {

    public static String getCacheSize(Context context) {
        long size = getFolderSize(Glide.getPhotoCacheDir(context));
        // Sums the file sizes under the photo cache folder and prints megabytes with one decimal,
        // e.g. 1572864 bytes gives "1.5M"; the default locale picks the decimal mark.
        return String.format("%.1fM", size / 1024f / 1024f);
    }

    public static void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide needs clearDiskCache off the main thread, so it runs on a new thread and
                // may finish after this method returns.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
