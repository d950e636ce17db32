/*
 * A horizontal progress dialog whose maximum and progress are byte counts turned into whole
 * kilobytes by integer division; for example, 1536000 bytes shows as 1500 KB.
 */
package com.jalrirex.upgrade;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度对话框 (单位: 字节, 显示为 KB)
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setProgressNumberFormat("%1d KB/%2d KB");
    }

    public void setMaxSize(long totalSize) {
        setMax((int) (totalSize / 1024));
    }

    public void setCurrentSize(long downloadedSize) {
        setProgress((int) (downloadedSize / 1024));
    }
}
