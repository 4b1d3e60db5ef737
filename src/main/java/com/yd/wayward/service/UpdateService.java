/*
 * Downloads an update APK from the URL passed in the start intent and shows its progress in a
 * notification with a custom RemoteViews layout. It checks that the downloaded package has this
 * app's package name and signatures, then hands it to the installer or reports failure.
 * onStartCommand prepares the target file on external storage and builds the notification, then
 * calls downloadAPK. The download callbacks change the same remoteView and post notification id 0
 * again. The fields set in onStartCommand are read by downloadAPK and its callbacks, so they must
 * be set before the download starts.
 */
package com.yd.wayward.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.yd.wayward.R;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//下载新版本服务
public class UpdateService extends Service {

    /**
     * Taken from the "DownLoadUrl" extra of each start intent, and null if that extra is missing.
     */
    String downloadUrl;
    /**
     * Relative folder that is appended to the external storage root.
     */
    String downLoadDir = "/app/download/Uncle/";
    /**
     * Set only when a start finds external storage mounted; downloadAPK treats null as "SD card
     * unavailable".
     */
    String filePath;
    NotificationManagerCompat notificationManager;
    Notification notification;
    /**
     * Custom notification content, changed by the download callbacks; a change is shown only after
     * notification is posted again.
     */
    private RemoteViews remoteView;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service works only as a started service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so this start request is stopped and the service asks not
        // to be recreated.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        downloadUrl = intent.getStringExtra("DownLoadUrl");
        // When storage is not mounted, filePath is not assigned here and downloadAPK shows a toast
        // instead of downloading.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dirpath = Environment.getExternalStorageDirectory().toString() + downLoadDir;

            File filedir = new File(dirpath);
            File file = new File(filedir.getPath(), "吃瓜大叔.apk");
            // The directory must exist before createNewFile, or that call fails; any IOException
            // is only logged.
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            filePath = filedir.getAbsolutePath() + "/吃瓜大叔.apk";
        }


        // Id 0 is reused for progress, failure text and the final cancel, so all of them update
        // one notification.
        notificationManager = NotificationManagerCompat.from(this);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.icon);
        builder.setContentTitle("版本更新");
        builder.setContentText("吃瓜大叔");
        remoteView = new RemoteViews(getPackageName(), R.layout.notificationview);

        int color = getResources().getColor(R.color.forgetpass);
        remoteView.setTextColor(R.id.remindtext, color);

        builder.setContent(remoteView);
        notification = builder.build();
        // Posted before the download begins, so the progress view is visible from the start.
        notificationManager.notify(0, notification);
        downloadAPK();
        return super.onStartCommand(intent, flags, startId);
    }

    //下载新版本
    public void downloadAPK() {
        if (filePath == null) {
            ToastUtil.showToast(this, "SD卡不可用");
        } else {
            File file = new File(filePath);
            // The placeholder created in onStartCommand is deleted before the download writes the
            // file.
            file.delete();
            RequestParams params = new RequestParams(downloadUrl);
            params.setSaveFilePath(filePath);
            // With auto-rename the saved file may differ from filePath, so onSuccess verifies and
            // installs the result it is given.
            params.setAutoRename(true);
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // total can be zero or unknown before the length arrives, so such updates are
                    // skipped; 100 * current is done in long, so 5 MB of 10 MB gives
                    // 50.
                    if (total <= 0) {
                        return;
                    }
                    int progress = (int) ((100 * current) / total);
                    remoteView.setTextViewText(R.id.remindtext, "下载进度：" + progress + "%");
                    remoteView.setProgressBar(R.id.updatebar, 100, progress, false);
                    // Posting again under the same id makes the changed progress text and bar
                    // appear.
                    notificationManager.notify(0, notification);
                }

                @Override
                public void onSuccess(File result) {
                    // A package that fails the name and signature check is deleted and reported as
                    // a failure, and the service keeps running.
                    if (!isSignedLikeThisApp(result)) {
                        result.delete();
                        remoteView.setTextViewText(R.id.remindtext, "下载失败");
                        notificationManager.notify(0, notification);
                        return;
                    }
                    // The notification is removed only on a verified download, just before the
                    // install starts and the service stops.
                    notificationManager.cancel(0);
                    //安装新版本
                    DataUtil.install(UpdateService.this, result);
                    stopSelf();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors leave a failure message in the notification, and the service is not
                    // stopped here.
                    remoteView.setTextViewText(R.id.remindtext, "下载失败");
                    notificationManager.notify(0, notification);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }
    }

    //校验安装包的包名和签名与当前应用一致
    private boolean isSignedLikeThisApp(File apk) {
        // True only if the archive parses, has at least one signature and the same package name,
        // and the installed app's signature array equals it element by element in the same order.
        // For example, one matching signature against one gives true, while a differing count
        // gives false.
        if (apk == null || !apk.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
