/*
 * Fetches remote media. loadBitmap decodes an image synchronously through Picasso. downloadAudio
 * fetches a file asynchronously through the shared OkHttp client and writes it to a fixed file in
 * the recording directory. The download's result reaches the caller only through the callback, on
 * the client's worker thread, never as a return value.
 */
package com.jalrirex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.common.AppConstants;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class MediaDownloader {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int READ_TIMEOUT = 15 * 1000;
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    /**
     * 加载图片.
     *
     * @param url url
     * @return bitmap
     */
    public static Bitmap loadBitmap(Context context, String url) {
        // Stays null when the url check fails or loading throws, so callers must handle a null
        // result.
        Bitmap bitmap = null;

        if (ObjTool.isNotNull(url)) {
            try {
                // Blocks the calling thread. The memory policies skip both reading and filling
                // Picasso's memory cache, and RGB_565 uses two bytes per pixel with no alpha.
                bitmap = Picasso.with(context)
                        .load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * A malformed url makes the builder throw. The method then reports it through onFailed and
     * returns.
     */
    public static void downloadAudio(String urls, final CommentListAdapter.FileDownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(urls).build();
        } catch (Exception ec) {
            ec.printStackTrace();
            callback.onFailed(ec);
            return;
        }

        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File cmtFile = null;
                InputStream inputStream = null;
                FileOutputStream fileOut = null;
                byte[] buffer = new byte[2048];
                int len;
                try {
                    // The body stream is taken before the status check, so the finally block
                    // closes it even for an error response.
                    inputStream = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        // A non-2xx status such as 404 becomes "HTTP 404" and goes to onFailed
                        // like any transport error.
                        throw new IOException("HTTP " + response.code());
                    }

                    File dir = new File(AppConstants.RECORD_DIR);
                    if (!dir.exists() && !dir.isDirectory()) {
                        // mkdir creates only the last directory level; if the parent is missing,
                        // creating the file fails and is reported through onFailed.
                        dir.mkdir();
                    }
                    // Always the same file name, so each download replaces the previous one.
                    // Writing and handing over the file is serialised across downloads.
                    synchronized (MediaDownloader.class) {
                        cmtFile = new File(dir, "user_comment.amr");
                        if (cmtFile.exists()) {
                            cmtFile.delete();
                        }
                        cmtFile.createNewFile();

                        fileOut = new FileOutputStream(cmtFile);
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOut.write(buffer, 0, len);
                        }
                        fileOut.flush();

                        // onDownloaded runs inside the lock, so another download cannot replace
                        // the file until the callback returns; an exception it throws is also
                        // passed to onFailed.
                        callback.onDownloaded(cmtFile);
                    }
                    LogUtils.d("文件下载成功");
                } catch (Exception e) {
                    callback.onFailed(e);
                    LogUtils.d("文件下载失败");
                } finally {
                    // Close errors are ignored, since the outcome has already been reported.
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // nothing;
                        }
                    }
                    if (null != fileOut) {
                        try {
                            fileOut.close();
                        } catch (IOException e) {
                            // nothing;
                        }
                    }
                }
            }
        });
    }
}
