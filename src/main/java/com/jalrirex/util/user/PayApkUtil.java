/*
 * Copies an APK bundled in the app's assets to a directory on external storage, then opens the
 * system installer on the copy. extractApk does the copy on the thread that calls it and posts
 * messages to the handler, which updates the progress dialog and starts the install. The copy loop
 * writes the shared fields totalSize and downloadedSize, and the handler reads them when each
 * message is processed.
 */
package com.jalrirex.util.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jalrirex.upgrade.DownloadProgressDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将assets中的安装包复制到指定目录并启动安装
 */
public class PayApkUtil {

    static String TAG = "PayApkUtil";
    Context context;
    DownloadProgressDialog dialog = null;
    String savePath = null;
    /**
     * The constructor always replaces this default with its own argument.
     */
    String apkName = "bank_pay_2014321.apk";
    int totalSize = 0, downloadedSize = 0;

    final int MSG_SHOW = 1;
    final int MSG_PROGRESS = 2;
    final int MSG_INSTALL = 3;
    final int MSG_ERROR = 4;

    /**
     * destPath is joined to apkName with plain string concatenation, so it must end with a
     * separator: "/sdcard/pay/" + "a.apk" gives "/sdcard/pay/a.apk".
     */
    public PayApkUtil(Context mContext, String destPath, String apkName) {
        this.context = mContext;
        this.savePath = destPath;
        this.apkName = apkName;
        initDialog();
    }

    private void initDialog() {
        dialog = new DownloadProgressDialog(context);
        dialog.setMessage("准备...");
        dialog.setCancelable(true);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * object must be created on a thread with a Looper, normally the UI thread, for the dialog
     * calls to run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    dialog.show();
                    dialog.setMaxSize(totalSize);
                    break;
                case MSG_PROGRESS:
                    // This reads the field when the message is handled, not when it was sent, so
                    // it shows the latest count.
                    dialog.setCurrentSize(downloadedSize);
                    break;
                case MSG_INSTALL:
                    dismissDialog();
                    installApk(context, savePath + apkName);
                    break;
                case MSG_ERROR:
                    dismissDialog();
                    // For this message, obj carries the error text passed to obtainMessage.
                    String errorMsg = msg.obj.toString();
                    AppTool.tsMsg(context, errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提取assets目录下的安装包，到SD安装
     */
    public void extractApk() {
        //如果SD卡存在
        if (FileTool.isSDExist()) {
            AssetManager assets = context.getAssets();
            InputStream input = null;
            OutputStream output = null;
            boolean isSuccess = true;
            try {
                input = assets.open(apkName);
                if (input == null) {
                    isSuccess = false;
                    // The early return still runs the finally block, and isSuccess stays false, so
                    // no install message is sent.
                    handler.sendMessage(handler.obtainMessage(
                            MSG_ERROR, 0, 0, "没有找到安装文件"));
                    return;
                }
                // The stream's available() count is taken as the full file size and becomes the
                // dialog's maximum.
                totalSize = input.available();
                handler.sendEmptyMessage(MSG_SHOW);//告诉主线程初始化进度及文字
                System.out.println("文件大小fullSize：" + totalSize);
                File f = new File(savePath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                f = new File(savePath + apkName);
                f.createNewFile();
                output = new FileOutputStream(f);
                byte[] buffer = new byte[1024 * 4];
                int length;
                // With c starting at 1, the tenth count is reached after nine 4 KB reads, so
                // progress is posted every 36 KB: after chunk 9, chunk 18, and so on.
                int c = 1;
                while ((length = (input.read(buffer))) != -1) {
                    output.write(buffer, 0, length);
                    downloadedSize += length;
                    System.out.println("过程：currentPos：" + downloadedSize);
                    c++;
                    if (c % 10 == 0) {//每处理10次，通知主线程刷新
                        c = 1;
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }
                }
                output.flush();
            } catch (IOException e) {
                isSuccess = false;
                handler.sendMessage(handler.obtainMessage(
                        MSG_ERROR, 0, 0, "安装失败：IOException"));
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The install message goes out only after the copy and the closing of both streams
            // have finished.
            if (isSuccess) {//如果没有出错才需要安装
                handler.sendEmptyMessage(MSG_INSTALL);
            }
        } else {
            // When there is no SD card, a message is shown straight away and the dialog never
            // opens.
            AppTool.tsMsg(context, "请先安装sdcard");
        }

    }

    private static void installApk(Context context, String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filename)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
