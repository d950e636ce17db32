package com.melvozo.mobsdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes (UTF-8) the device identifiers that AdApi puts in its JSON.
 */
public class UrlCodec {
	public static String encode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
