/*
 * Creates timestamp-named JPEG paths in a folder on external storage and starts the system crop
 * activity for a picture. The cropped image is written to the given output file, and the result
 * comes back to the activity's onActivityResult under requestCode.
 */
package com.yd.wayward.toolutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 图片文件：新建路径、裁剪
 */
public class FileUtil {
    private static final String IMG_DIR = "/Uncle/img/";

    //新图片文件的路径
    public static String generateImgePath() {
        File dir = new File(Environment.getExternalStorageDirectory() + IMG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names come from the current millisecond, so two calls in the same millisecond return the
        // same path; a failed mkdirs is not reported.
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    //系统裁剪
    public static void startPhotoZoom(Activity activity, File srcFile, File outFile, int requestCode, int width,
                                      int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri srcUri;
        if (Build.VERSION.SDK_INT >= 24) {
            srcUri = FileProvider.getUriForFile(activity, "com.yd.wayward.provider", srcFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            srcUri = Uri.fromFile(srcFile);
        }
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1 to 1 asks for a square crop, scaled to width by height pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(outFile));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }
}
