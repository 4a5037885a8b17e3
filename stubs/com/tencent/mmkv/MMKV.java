/*
 * Stand-in for MMKV (com.tencent:mmkv), whose real library runs only on Android devices' native code.
 * It keeps the values of one default instance in memory and writes them to a file under the context's
 * files dir (files/mmkv/mmkv.default), so they survive a restart. Only the members the app calls.
 * Like MMKV it keeps no type per key: a number stored as one type reads back as another.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps one default store in a HashMap, created lazily by defaultMMKV() and loaded from its file
 * at that point; every put or removal rewrites the whole file at once. initialize() drops the
 * cached instance, so the next defaultMMKV() reads again from the new root.
 */
public class MMKV {

    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        defaultInstance = null;
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
        }
        return defaultInstance;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public boolean encode(String key, boolean value) { return put(key, value); }

    public boolean encode(String key, int value) { return put(key, value); }

    public boolean encode(String key, long value) { return put(key, value); }

    public boolean encode(String key, float value) { return put(key, value); }

    public boolean encode(String key, double value) { return put(key, value); }

    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, value);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        // A key holding anything but a Boolean (for example an int 1) gives defaultValue in this
        // stub, whereas MMKV keeps no types and would read the stored bytes.
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Number n = number(key);
        return n != null ? n.intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Number n = number(key);
        return n != null ? n.longValue() : defaultValue;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int getInt(String key, int defValue) { return decodeInt(key, defValue); }

    public long getLong(String key, long defValue) { return decodeLong(key, defValue); }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    private synchronized Number number(String key) {
        Object v = values.get(key);
        return v instanceof Number ? (Number) v : null;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    // Each value is written as "<type letter>:<text>" so it reads back as what was stored.
    private boolean save() {
        Properties p = new Properties();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            char type = v instanceof Boolean ? 'b' : v instanceof Integer ? 'i' : v instanceof Long ? 'l'
                    : v instanceof Float ? 'f' : v instanceof Double ? 'd' : 's';
            p.setProperty(e.getKey(), type + ":" + v);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            return;
        }
        for (String key : p.stringPropertyNames()) {
            String raw = p.getProperty(key);
            if (raw.length() < 2 || raw.charAt(1) != ':') {
                continue;
            }
            String text = raw.substring(2);
            try {
                switch (raw.charAt(0)) {
                    case 'b': values.put(key, Boolean.parseBoolean(text)); break;
                    case 'i': values.put(key, Integer.parseInt(text)); break;
                    case 'l': values.put(key, Long.parseLong(text)); break;
                    case 'f': values.put(key, Float.parseFloat(text)); break;
                    case 'd': values.put(key, Double.parseDouble(text)); break;
                    default: values.put(key, text);
                }
            } catch (NumberFormatException ignored) {
                // a damaged entry is left out
            }
        }
    }
}
