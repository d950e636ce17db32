package com.melvozo.mobsdk.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an image URL for decoding; null when it cannot be reached (BitmapFactory then gives null).
 */
public class ImageFetcher {
	public static InputStream openStream(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			return con.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
