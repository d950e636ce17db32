/*
 * Holds the single listener to be told a download's progress as a percentage.
 */
package com.jalrirex.util;

/**
 * 网页游戏下载任务, 监听下载进度
 */
public class DownloadTask {
    public interface DownloadListener {
        void onProgress(int percent);
    }

    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
