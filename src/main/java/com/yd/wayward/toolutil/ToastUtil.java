/*
 * Static helpers: toasts, error logging, phone and code validation, a timed token refresh,
 * media-scan broadcasts, version lookup and hiding the keyboard.
 */
package com.yd.wayward.toolutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.yd.wayward.request.LogRequest;

public class ToastUtil {
    public static void showToast(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String TAG, String string) {
        Log.e(TAG, string);
    }

    /**
     * Returns 2 for empty, 1 for anything other than 11 digits starting with 1, and 0 when valid;
     * "13800000000" gives 0 and "23800000000" gives 1.
     */
    public static int checkUserName(String TelNumber) {
        if (TextUtils.isEmpty(TelNumber)) {
            return 2;
        } else {
            if (!TelNumber.matches("^[1][0-9]{10}$")) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same codes: 2 for empty, 1 unless exactly six digits, and 0 when valid.
     */
    public static int checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return 2;
        } else {
            if (!code.matches("^[0-9]{6}$")) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    //    每100分钟更新一次token
    public static void refreshToken(Context context, int UserID) {
        // TIME defaults to 0, so with no stored time the difference is the whole epoch time and a
        // refresh is sent; 6000000 ms is the 100 minutes.
        long time = (long) SPTool.get(context, "TIME", 0L);
        if (System.currentTimeMillis() - time > 6000000) {
            String Token = (String) SPTool.get(context, "TOKEN", "");
            // Request parameters as "key=value" strings; the getSystemTime entry is added as
            // returned.
            String[] str = new String[]{
                    "AppSource=1",
                    "Mac=" + DataUtil.getLocalMacAddress(),
                    DataUtil.getSystemTime(),
                    "PhoneModel=" + DataUtil.getHandSetInfo(),
                    "UserID=" + UserID,
                    "Token=" + Token
            };
            LogRequest logRequest = new LogRequest();
            logRequest.refreshToken(context, str);

        }
    }

    public static void upDateDir(Context mContext, Uri imageUri) {
        // Asks the media scanner to index the file at imageUri so it appears in galleries.
        Intent showintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        showintent.setData(imageUri);
        mContext.sendBroadcast(showintent);

    }

    //    得到软件版本号
    public static int getVersioCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 fetch only the basic package info, which includes versionCode.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //得到版本号
        int VersionCode = packInfo.versionCode;
        return VersionCode;
    }

    //    关闭键盘
    public static void colseSoftKeyboard(Activity activity) {
        // Does nothing when no view has focus or the focused view has no window token.
        if (activity != null && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
