package com.jalrirex.readilyshoot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller copy of a photo before upload: at most 1280 px on its longer side, JPEG quality 80,
 * in the app's cache folder under the original's name.
 */
public class ImageCompressor {
	private static final int MAX_SIDE = 1280;
	private static ImageCompressor instance;
	private final File dir;

	private ImageCompressor(Context context) {
		dir = new File(context.getApplicationContext().getCacheDir(), "compressed");
		dir.mkdirs();
	}

	public static synchronized ImageCompressor getInstance(Context context) {
		if (instance == null) instance = new ImageCompressor(context);
		return instance;
	}

	/** The compressed copy's path; the original path when it can't be read or written. */
	public String compress(String path) {
		if (path == null || !new File(path).canRead()) return path;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		if (o.outWidth <= 0 || o.outHeight <= 0) return path;
		int sample = 1;
		while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, o);
		if (bitmap == null) return path;
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}
		String name = new File(path).getName();
		File out = new File(dir, (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out.getAbsolutePath();
		} catch (IOException e) {
			return path;
		}
	}
}
