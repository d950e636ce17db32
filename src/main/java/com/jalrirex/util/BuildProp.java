/*
 * Loads the system partition's build.prop into a Properties table and exposes lookups over it.
 * Each getInstance call reads the file again. A read failure is only printed and leaves an empty
 * table, so only closing the stream can throw.
 */
package com.jalrirex.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * /system/build.prop
 */
public class BuildProp {

    /**
     * Keys and values loaded from the file are strings, and getProperty returns null for a missing
     * key unless a default is passed.
     */
    private final Properties properties;

    private BuildProp() throws IOException {
        properties = new Properties();

        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            properties.load(fileInput);
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (null != fileInput) {
                fileInput.close();
            }
        }
    }

    public boolean hasKey(Object key) {
        return properties.containsKey(key);
    }

    public boolean hasValue(Object value) {
        return properties.containsValue(value);
    }

    /**
     * entries, keys, getKeys and getValues return the table's own views, so changes made through
     * them change this instance.
     */
    public Set<Map.Entry<Object, Object>> entries() {
        return properties.entrySet();
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> getKeys() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> getValues() {
        return properties.values();
    }

    public static BuildProp getInstance() throws IOException {
        return new BuildProp();
    }
}
