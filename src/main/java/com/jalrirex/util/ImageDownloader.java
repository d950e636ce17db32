/*
 * Downloads an image URL to a local file whose name is the URL's MD5 hash plus its image suffix,
 * under the AppConstants image directory prefix. The download task comes from FileManager and is
 * posted to the application's worker handler. Task callbacks are relayed as messages to a
 * WeakHandler. On success the handler makes the saved file known to the media system and shows a
 * toast naming the folder; on failure it shows a failure toast. The context passed to the
 * one-argument constructor is used both to start the download and to show the results.
 */
package com.jalrirex.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.WeakHandler;
import com.evnoto.net.ITask;
import com.evnoto.net.ITaskListener;
import com.evnoto.net.Task;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileManager;
import com.evnoto.util.StringTool;

public class ImageDownloader {
    private Context context;

    public ImageDownloader() {

    }

    public ImageDownloader(Context context) {
        this.context = context;
    }

    public void downloadImage(String img) {
        // Hashing the URL gives each URL a fixed file name, so downloading the same URL again
        // targets the same path.
        final String path = AppConstants.IMAGE_DIR_SUFFIX + MD5Tool.md5(img) + StringTool.getImageSuffix(img);
        Task task = FileManager.instance().downLoadFileToUrl(context, img, path);
        // If FileManager returns no task, nothing is downloaded and no message reaches the
        // handler.
        if (task != null) {
            task.addListener(new ITaskListener<ITask>() {
                @Override
                public void onStarted(ITask paramT, Object attachment) {

                }

                @Override
                public void onCanceled(ITask paramT, Object attachment) {

                }

                @Override
                public void onFail(ITask paramT, Object[] result) {
                    // The code 2 selects the failure toast branch of the handler below.
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onSuccess(ITask paramT, Object[] result) {
                    // The code 1 selects the success branch, and msg.obj carries the saved path
                    // that the handler passes to the media scanner.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = path;
                    handler.sendMessage(msg);
                }
            });
            // The listener is attached before the task is posted, so a task that finishes quickly
            // still reports its outcome.
            CustomApplication.getWorkerHandler().post(task);
        }
    }

    private WeakHandler handler = new WeakHandler(this){
        @Override
        protected void onMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String path = (String) msg.obj;
                    // Depending on ScreenUtil2.useMediaScanner, either this one file is scanned
                    // and new-picture broadcasts are sent once the scan yields its URI, or a
                    // media-mounted broadcast is sent for the whole external storage root.
                    if(ScreenUtil2.useMediaScanner()){
                        MediaScannerConnection.scanFile(context, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
                                context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                            }
                        });
                        ScreenUtil2.notifyGallery(path, context);
                    }
                    else {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
                    }
                    AppTool.tlMsg(context, "图片成功下载到" + AppConstants.IMAGE_DIR_SUFFIX);
                    break;
                case 2:
                    AppTool.tsMsg(context, "下载失败");
                    break;
            }
        }
    };
}
