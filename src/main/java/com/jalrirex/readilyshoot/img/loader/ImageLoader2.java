/*
 * Singleton that decodes local image files into downscaled bitmaps on a fixed pool of three
 * threads and keeps them in an LRU memory cache. loadWithSize returns a cached bitmap at once. On
 * a miss it queues a request and returns null. dispatchRequests starts the newest pending
 * requests, up to the number of free threads. Each worker decodes the file, posts the bitmap to a
 * Handler bound to the thread that started the request, and caches it. The handler calls
 * finishRequest, which removes the request and dispatches more, then invokes the callback.
 */
package com.jalrirex.readilyshoot.img.loader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.readilyshoot.img.settings.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 同步和异步加载图片
 *
 */
public class ImageLoader2 {

	/**
	 * Keyed by file path, and sized in kilobytes through sizeOf.
	 */
	private LruCache<String,Bitmap> memoryCache = null;
	private ThreadPoolExecutor executor = null;
	/**
	 * Requests stay here while they run, until finishRequest removes them. Guarded by its own
	 * monitor.
	 */
	private ArrayList<ImageRequest> pendingRequests = null;
	/**
	 * Stops the same path from being decoded twice at once. Entries are compared by path.
	 */
	private ArrayList<ImageRequest> runningRequests = null;
	/**
	 * Set by dispatchRequests and cleared only when finishRequest finds the pending list empty. It
	 * is read in enqueue without holding a lock.
	 */
	private boolean isDispatching = false;
	/**
	 * Created eagerly when the class loads, so the first caller pays the cost of the pool and
	 * cache setup.
	 */
	private static ImageLoader2 instance = new ImageLoader2();
	
	private ImageLoader2(){
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
        pendingRequests = new ArrayList<ImageRequest>();
        runningRequests = new ArrayList<ImageRequest>();
        
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The cache gets a quarter of the maximum heap, in kilobytes. For example, a 256 MB heap
        // is 262144 KB, which gives a 65536 KB cache.
        final int cacheSize = memClass / 4;
        memoryCache = new LruCache<String,Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                    return calculateSize(key, bitmap);
            }
            
            protected int calculateSize(String key, Bitmap bitmap){
            	 // Bitmap size in KB, in the same unit as cacheSize. A 1000x800 RGB_565 bitmap is
            	 // 2000 bytes per row times 800 rows, about 1562 KB.
            	 return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
        };
	}

	public static ImageLoader2 getInstance(){
		return instance;
	}
	
	public Bitmap load(String mPath, BitmapCallback mCallBack){
		return loadWithSize(mPath, null, mCallBack);
	}
	
	@SuppressLint("HandlerLeak") 
    public Bitmap loadWithSize(String path, Point size, BitmapCallback callBack){
        // On a hit the callback is never called. On a miss the method returns null and the
        // callback fires later on this thread's Looper.
        Bitmap bitmap = getCachedBitmap(path);
        if(bitmap == null){
        	ImageRequest item = new ImageRequest(path, size, callBack);
        	this.enqueue(item);
        }
        return bitmap;
	}
	
	private void enqueue(ImageRequest item){
		if(item == null || TextUtils.isEmpty(item.getPath())){
			return;
		}
		synchronized(pendingRequests){
			// Removing and re-adding moves a repeated path to the end of the list, where dispatch
			// picks first. It also swaps in the new size and callback.
			pendingRequests.remove(item);
			pendingRequests.add(item);
		}
		if(!isDispatching){
			dispatchRequests();
		}
	}
	
	/**
	 * Runs on the handler thread after a decode. Re-dispatching here keeps the pool busy until
	 * nothing is pending.
	 */
	private void finishRequest(ImageRequest item){
		if(item == null || TextUtils.isEmpty(item.getPath())){
			return;
		}
		synchronized(pendingRequests){
			pendingRequests.remove(item);
			if(pendingRequests.size() > 0){
				dispatchRequests();
			}else{
				isDispatching = false;
			}
		}
	}
	
	private void dispatchRequests(){
		isDispatching = true;
		// Free threads are the core size (3) minus the active count. The active count is only an
		// estimate.
		if(executor.getActiveCount() < executor.getCorePoolSize()){
			int availableThreads = executor.getCorePoolSize() - executor.getActiveCount();
			synchronized(pendingRequests){
				// If fewer requests are pending than threads are free, all of them start.
				// Otherwise the newest ones start from the tail: with 5 pending and 2 free,
				// indexes 4 and 3 start. Entries that are already running are skipped by
				// markRunning.
				if(pendingRequests.size() < availableThreads){
					for (ImageRequest item : pendingRequests) {
						this.startLoading(item);
					}
				}else{
					for(int i = pendingRequests.size() - 1; i >= pendingRequests.size() - availableThreads; i--){
						final ImageRequest item = pendingRequests.get(i);
						this.startLoading(item);
					}
				}
			}
		}
	}

    private void startLoading(final ImageRequest request){
        if (markRunning(request)) {
            // The handler binds to the calling thread's Looper, so finishRequest and the callback
            // run there, not on the worker.
            final RequestHandler handler = new RequestHandler(this, request);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                	Point size = request.getSize();
                	// A null or zero size falls back to the screen size.
                	if(size == null || size.x == 0 || size.y == 0){
                		size = DisplayUtils.getScreenSize(CustomApplication.getInstance());
                	}
                	Bitmap mBitmap = decodeSampledBitmap(request.getPath(), size.x, size.y,false);
                	// The bitmap is posted before the request leaves runningRequests and before it
                	// is cached, so the callback may run before the cache holds it.
                	Message msg = handler.obtainMessage();
                	msg.obj = mBitmap;
                	handler.sendMessage(msg);
                	synchronized(runningRequests){
                		runningRequests.remove(request);
                	}
                	cacheBitmap(request.getPath(),mBitmap);
                }
            });
        }
    }
    
    private boolean markRunning(ImageRequest request){
    	// contains and add happen under one lock, so two threads cannot both mark the same path.
    	synchronized(runningRequests){
    		if(runningRequests.contains(request)){
    			return false;
    		}
    		return runningRequests.add(request);
    	}
    }
    
    private void cacheBitmap(String path,Bitmap bitmap){
    	// Null results are not cached. An existing entry is kept, and this lookup also refreshes
    	// its recency.
    	if(getCachedBitmap(path) != null || bitmap == null){
    		return;
    	}
    	synchronized(memoryCache){
    		memoryCache.put(path, bitmap);
    	}
    }
    
    private Bitmap getCachedBitmap(String uri){
    	Bitmap bitmap = null;
        synchronized (memoryCache) {
            bitmap = memoryCache.get(uri);
            if(bitmap != null){ // Move to head of LinkedHashMap
                memoryCache.remove(uri);
                memoryCache.put(uri, bitmap);
            }
        }
        return bitmap;
    }
    
	/**
	 * Returns null when the file is missing or decoding fails. The callback then receives that
	 * null.
	 */
	private Bitmap decodeSampledBitmap(String path, int width, int height, boolean isHighQuality) {
		File bitmapFile = new File(path);
		if(bitmapFile.exists()){
			Bitmap bitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into outWidth and outHeight, without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = calculateInSampleSize(options, width, height);
			if(!isHighQuality){
				// Low quality grows the factor by half plus 2: 1 becomes 3 and 2 becomes 5.
				options.inSampleSize = options.inSampleSize + (options.inSampleSize / 2) + 2;
			}
			// RGB_565 uses 2 bytes per pixel and has no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
		    options.inInputShareable = true;
			FileInputStream in = null;
			try {
				in = new FileInputStream(bitmapFile);
				bitmap = BitmapFactory.decodeStream(in,null,options);
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				if(in != null){
					try {
						in.close();
					} catch (IOException e){
						e.printStackTrace();
					}
				}
			} 
			return bitmap;
		}else{
			return null;
		}
	}

	/**
	 * Takes the smaller of the two rounded side ratios, then raises it until the pixel count is at
	 * most twice the requested area. For a 4000x3000 image at 1080x1920: widthRatio is 4,
	 * heightRatio is 2, and 12,000,000/4 = 3,000,000 is within the cap of 4,147,200, so the result
	 * is 2.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			} 
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			} 
		} 
		return inSampleSize;
	}
	
	/**
	 * Static, with weak references, so a queued message does not keep the loader or the request
	 * alive.
	 */
	private static class RequestHandler extends Handler{
		
		private final WeakReference<ImageLoader2> loaderRef;
		private final WeakReference<ImageRequest> requestRef;
		public RequestHandler(ImageLoader2 activity,ImageRequest request) {
			loaderRef = new WeakReference<ImageLoader2>(activity);
			requestRef = new WeakReference<ImageRequest>(request);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ImageRequest request = requestRef.get();
			if (request != null){
				ImageLoader2 activity = loaderRef.get();
				if (activity != null){
					activity.finishRequest(request);
				}
				// The bitmap may be null. The callback must be set, or this line throws.
				request.getCallBack().onBitmapLoaded((Bitmap)msg.obj, request.getPath());
			}
		}
	}

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

}
