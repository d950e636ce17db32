package com.jalrirex.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept across runs by key: each serialized into its own file under the app's cache folder.
 */
public class DataCache {
	private static DataCache instance;
	private final File dir;

	private DataCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized DataCache get(Context context) {
		if (instance == null) {
			instance = new DataCache(new File(context.getApplicationContext().getCacheDir(), "DataCache"));
		}
		return instance;
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/** Keeps the value under the key; a value that can't be written leaves nothing under it. */
	public void put(String key, Serializable value) {
		File f = file(key);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(value);
		} catch (Exception e) {
			f.delete();
		}
	}

	/** The value kept under the key, or null. */
	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
