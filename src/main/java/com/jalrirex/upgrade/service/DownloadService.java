/*
 * Downloads an update package from the URL in the start or bind intent and opens the system
 * installer when done. Extras are read in onStartCommand and onBind; a bound client calls
 * startDownload through the stub. The file is streamed on a background thread while progress
 * updates, then the main thread records the file, launches the install or toasts a failure, and
 * stops the service. The downloading flag stops a second call from starting a parallel download.
 */
package com.jalrirex.upgrade.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用更新下载服务: 下载 apkUrl 到本地文件, 完成后打开安装界面.
 * Extras: apkUrl, saveFileName, titleStr, versioncode, iconId, isForceUpdate.
 */
public class DownloadService extends Service {
    private String apkUrl;
    private String saveFileName;
    private String titleStr;
    private int versionCode;
    /**
     * Set when a download starts and cleared on the main thread after it ends; startDownload
     * returns early while it is true.
     */
    private boolean downloading;
    /** 下载进度 0-100 */
    private int progress;
    private File apkFile;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The binder handed to bound clients; its startDownload forwards to the service's own method.
     */
    private final IDownloadService.DownloadServiceStub binder = new IDownloadService.DownloadServiceStub() {
        @Override
        public void startDownload() {
            DownloadService.this.startDownload();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        return binder;
    }

    private void readExtras(Intent intent) {
        // An intent without apkUrl leaves the values read earlier unchanged.
        if (intent == null || intent.getStringExtra("apkUrl") == null) return;
        apkUrl = intent.getStringExtra("apkUrl");
        saveFileName = intent.getStringExtra("saveFileName");
        titleStr = intent.getStringExtra("titleStr");
        versionCode = intent.getIntExtra("versioncode", 0);
    }

    public int getProgress() {
        return progress;
    }

    public File getApkFile() {
        return apkFile;
    }

    void startDownload() {
        // Does nothing while a download runs, or before any intent has supplied a URL.
        if (downloading || apkUrl == null) return;
        downloading = true;
        progress = 0;
        // Uses the app-specific external files directory, falling back to internal files when that
        // returns null.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        // The name is saveFileName (or "update") plus the version code; for example, "app" and 12
        // give app_12.apk.
        final File target = new File(dir, (saveFileName == null ? "update" : saveFileName) + "_" + versionCode + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // Blocking call, made on this worker thread with a new client for each
                    // download.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        long total = response.body().contentLength();
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                done += n;
                                // Percent of bytes read; for example, 4 MB of 10 MB gives 40. It
                                // is skipped when the length is unknown and contentLength is not
                                // positive.
                                if (total > 0) progress = (int) (done * 100 / total);
                            }
                        }
                        ok = true;
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                // The outcome is posted to the main looper, where the flag, file, install or toast
                // are handled together.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (success) {
                            progress = 100;
                            apkFile = target;
                            install(target);
                        } else {
                            Toast.makeText(DownloadService.this, (titleStr == null ? "" : titleStr) + "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // The service stops itself whether or not the download succeeded.
                        stopSelf();
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
