/*
 * Decides by the text after the last dot, lower-cased, asking Android's MIME map first and a short
 * list of extensions only when the map knows none.
 */
package com.jalrirex.readilyshoot.listener;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Whether a picked file is a video, by its extension.
 */
public class MediaTypeUtil {

	public static boolean isVideo(String path) {
		if (path == null || path.lastIndexOf('.') < 0) return false;
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		// A known non-video MIME type gives false without the list.
		if (mime != null) return mime.startsWith("video/");
		return ext.equals("mp4") || ext.equals("3gp") || ext.equals("mov") || ext.equals("avi") || ext.equals("mkv");
	}
}
