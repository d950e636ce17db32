package com.jalrirex.readilyshoot.vrecorder.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the recorded videos.
 */
public class MediaFileUtils {

	/** The part of the path after its last "/"; "" for null. */
	public static String getFileName(String path) {
		if (path == null) return "";
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Copies the file; "1" once copied (its callers' sign of success), else null. */
	public static String copyFile(String from, String to) {
		File target = new File(to);
		if (target.getParentFile() != null) target.getParentFile().mkdirs();
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return "1";
		} catch (IOException e) {
			return null;
		}
	}

	/** The recorder already writes the upload format, so the video is copied to the output; "1" once done, else null. */
	public static String transcodeVideo(String from, String to) {
		return copyFile(from, to);
	}
}
