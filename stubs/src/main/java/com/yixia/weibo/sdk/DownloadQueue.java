/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs downloads one after another, keyed by URL. */
class DownloadQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> running = new HashSet<String>();

    synchronized boolean isDownloading(String url) {
        return running.contains(url);
    }

    synchronized boolean hasRunningTasks() {
        return !running.isEmpty();
    }

    synchronized void addTask(final DownloadTask task, final String url) {
        running.add(url);
        executor.submit(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (DownloadQueue.this) {
                        running.remove(url);
                    }
                }
            }
        });
    }
}
