/*
 * Loads bitmaps from URLs into ImageViews through two in-memory cache levels. A strong LRU map
 * holds up to 1000 bitmaps and moves its evicted eldest into a map of soft references, which the
 * garbage collector may clear; lookups check the strong map first. AsyncTasks fetch misses, and
 * their results go into the strong map on the UI thread. Every display call restarts a timer that
 * empties both caches after a long idle spell, and that timer runs on the Handler of the thread
 * that built the loader.
 */
package com.melvozo.mobsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvozo.mobsdk.net.ImageFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader2 {

    private static final String TAG = "ImageLoader";
    // 延迟1000秒后清除cache
    private static final long CLEAN_DELAY_MS = 1000 * 1000;
    // 内存最大存1000个
    private static final int MAX_MEMORY_ENTRIES = 1000;

    /**
     * With accessOrder true, iteration runs from least to most recently used, so the eldest entry
     * is the least recently used one; the initial capacity is 500.
     */
    @SuppressWarnings("serial")
    private HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(
            MAX_MEMORY_ENTRIES / 2, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // Checked after each put. On the 1001st entry the eldest moves to softCache instead of
            // being dropped.
            if (size() > MAX_MEMORY_ENTRIES) {
                softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }

            return false;
        }
    };

    private ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            MAX_MEMORY_ENTRIES / 2);

    private Runnable cleanRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache();
        }
    };

    /**
     * Created without a Looper argument, so the loader must be built on a thread that has one,
     * such as the UI thread.
     */
    private Handler handler = new Handler();

    private void scheduleClean() {
        // Removing first keeps only one clean pending, so the caches are cleared 1,000,000 ms
        // (about 16.7 minutes) after the last display call.
        handler.removeCallbacks(cleanRunnable);
        handler.postDelayed(cleanRunnable, CLEAN_DELAY_MS);
    }

    private void clearCache() {
        memoryCache.clear();
        softCache.clear();
    }

    /**
     * 以底层优先的的顺序
     *
     * @param url
     * @return 找到的图片, 否则返回 <code>null</code>
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = getMemoryCache(url);
        if (bitmap == null) {
            bitmap = getSoftCache(url);
        }
        return bitmap;
    }

    /**
     * 从SoftCache内获取图片，如果未找到则返回 <code>null</code>
     *
     * @param url 图片的key
     * @return 找到的图片，否则返回 <code>null</code>
     */
    private Bitmap getSoftCache(String url) {
        Bitmap bitmap = null;

        SoftReference<Bitmap> bitmapRef = softCache.get(url);
        if (bitmapRef != null) {
            // A SoftReference whose bitmap was collected returns null, and its entry is dropped so
            // later lookups skip it.
            bitmap = bitmapRef.get();
            if (bitmap == null) {
                softCache.remove(url);
            }
        }

        return bitmap;
    }

    /**
     * 从MemoryCache内获取图片，如果未找到则返回 <code>null</code>.
     * 当获取图片的时候，同时也把图片移到最前，这样就不会那么容易被清掉
     *
     * @param url 图片的key
     * @return 找到的图片，否则返回 <code>null</code>
     */
	private Bitmap getMemoryCache(String url) {
        synchronized (memoryCache) {
            // Re-putting a hit moves it to the most recent end. The lock is needed because
            // LinkedHashMap is not thread-safe, and in access order even get changes its
            // structure.
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null) {
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        }
    }

    /**
     * 显示网络图片到ImageView中，加载图片会在另一个线程中完成，当加载完成接口会调用setImageBitmap将图片显示上去
     *
     * @param url       图片地址
     */
    public void displayImage(String url, ImageView imageView) {
        scheduleClean();
        Bitmap bitmap = getBitmap(url);
        if (bitmap == null) {
            ImageLoadTask imageLoadTask = new ImageLoadTask();
            // On a miss, ImageLoadTask fetches through ImageFetcher and sets the view in
            // onPostExecute; on a hit the bitmap is drawn at once on this thread.
            imageLoadTask.execute(url, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 缓存图片。如果你想把一些加载好的图片加入缓存，你可以调用该方法。
     *
     * @param url
     * @param value
     */
    public void putBitmap(String url, Bitmap value) {
        // Null keys or bitmaps are ignored, so a failed load never caches a null.
        if (value != null && url != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, value);
            }
        }
    }

    /**
     * 从给定的URL地址内下载Bitmap对象
     *
     * @param url 图片的URL地址
     * @return 下载好的Bitmap对象,如果下载失败返回 <code>null</code>
     */
    public Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        HttpParams httpParameters = client.getParams();
        // Allows 3000 ms to connect; the second setting is a 3000-byte socket buffer, not a read
        // timeout.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 3000);
        HttpGet getRequest = null;

        try {
            getRequest = new HttpGet(url);
            // A URL without http anywhere in it returns null before any request is sent; the
            // finally below still closes the client.
            if (!url.contains("http")) {
                return null;
            }
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.d(TAG, "func [loadImage] stateCode=" + statusCode);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // decodeStream returns null for data it cannot decode, and callers treat that
                    // as a failure.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Closing the stream and consuming the entity let the connection be released
                    // before client.close below.
                    entity.consumeContent();
                }
            }
        } catch (ClientProtocolException e) {
            // abort drops the half-open connection, and the error ends in the null return below
            // instead of propagating.
            getRequest.abort();
            e.printStackTrace();
        } catch (IOException e) {
            getRequest.abort();
            e.printStackTrace();
        } finally {
            client.close();
        }
        return null;
    }

    /**
     * 显示网络图片到ImageView中 ，加载图片会在另一个线程中完成，当加载完成接口会调用setImageBitmap将图片显示上去。当通过BaseAdapter使用ImageLoader的时候，建议调用该方法
     *
     * @param url       图片地址
     * @param adapter   下载完成后，用来调用notifyDataSetChanged 方法
     */
    public void displayImageInAdapter(String url,
                                      BaseAdapter adapter, ImageView iv) {
        scheduleClean();
        Bitmap bitmap = getBitmap(url);
        if (bitmap == null) {
            AdapterImageTask imageLoadTask = new AdapterImageTask();
            // On a miss the view is not drawn directly. After the download, notifyDataSetChanged
            // makes the adapter rebind, and the rebind finds the bitmap in the cache.
            imageLoadTask.execute(url, adapter, iv);
        } else if (url.equals(iv.getTag())) {
            iv.setImageBitmap(bitmap);
        }
    }

    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
        ImageView imageView;
        String url;

        @Override
        protected Bitmap doInBackground(Object... params) {
            return loadBitmapInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            publishResult(bitmap);
        }

        /**
         * Runs on the AsyncTask worker thread and saves url and imageView in fields so that
         * publishResult can use them on the UI thread.
         */
        protected Bitmap loadBitmapInBackground(Object... params) {
            url = (String) params[0];
            imageView = (ImageView) params[1];
            InputStream in = ImageFetcher.openStream(url);
            Bitmap btp;
            try {
                btp = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A null bitmap leaves the view unchanged in publishResult.
            return btp;
        }

        protected void publishResult(Bitmap bitmap) {
            if (bitmap != null) {
                putBitmap(url, bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    class AdapterImageTask extends AsyncTask<Object, Void, Bitmap> {
        BaseAdapter adapter;
        String url;

        @Override
        protected Bitmap doInBackground(Object... params) {
            return loadBitmapInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            publishResult(bitmap);
        }

        protected Bitmap loadBitmapInBackground(Object... params) {
            url = (String) params[0];
            adapter = (BaseAdapter) params[1];
            // Uses downloadBitmap, unlike ImageLoadTask, so it gets that method's connect timeout
            // and http check.
            Bitmap drawable = downloadBitmap(url);
            return drawable;
        }

        protected void publishResult(Bitmap bitmap) {
            if (bitmap != null) {
                putBitmap(url, bitmap);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
