package com.jalrirex.readilyshoot.img.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names and digests of the files the screens upload.
 */
public class FileNameUtil {

	/** The part of the path after its last "/" (the whole path when there is none); "" for null. */
	public static String getFileName(String path) {
		if (path == null) return "";
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The MD5 of the file's bytes as 32 lower-case hex digits; null when it can't be read. */
	public static String getFileMd5(File file) {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static String getMd5(File file) {
		return getFileMd5(file);
	}
}
