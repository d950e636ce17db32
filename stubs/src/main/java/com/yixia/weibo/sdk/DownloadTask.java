/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import com.yixia.weibo.sdk.download.DownloadInfoListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL to a file, telling progress (percent) or -201 on failure, then runs its completion. */
class DownloadTask implements Runnable {
    private final String url;
    private final String path;
    private final Runnable completion;
    private final DownloadInfoListener info;

    DownloadTask(String url, String path, Runnable completion, DownloadInfoListener info) {
        this.url = url;
        this.path = path;
        this.completion = completion;
        this.info = info;
    }

    public void run() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            int total = con.getContentLength();
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) info.onInfo(0, (int) (done * 100 / total));
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            info.onInfo(-201, 0);
        }
        completion.run();
    }
}
