/*
 * Stores each value in a file named by the key's hashCode under cacheDir/CacheManager. The file
 * holds an 8-byte expiry time (0 for none) and then the raw bytes, which are either UTF-8 text or
 * Java serialization. read strips that header, deletes an expired file on first access and returns
 * null for it; getAsString and getAsObject decode the bytes it returns. All file access goes
 * through synchronized methods of the single instance.
 */
package com.raltetix.news.changchunrb.core.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * Key/value cache kept as one file per key under the app cache dir; an entry may carry a lifetime
 * in seconds after which it reads as absent.
 */
public class CacheManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static CacheManager instance;
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        // If the directory can't be made, write later logs the failure and read finds no file.
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "CacheManager"));
        }
        return instance;
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    public void put(String key, String value) {
        // A lifetime of 0 means the entry never expires.
        put(key, value, 0);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        write(key, value.getBytes(UTF8), saveTimeSeconds);
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // Serialized entries never expire. A value that can't be serialized is logged, and
            // nothing is written.
            write(key, bytes.toByteArray(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public String get(String key) {
        return getAsString(key);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bytes that don't deserialize, or whose class can't be found, read as null.
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, int saveTimeSeconds) {
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            try {
                // The deadline is in epoch ms: a 3600 s lifetime written at 1,000,000 ms stores
                // 4,600,000. The 1000L keeps the multiplication in long, so large lifetimes don't
                // overflow int.
                out.writeLong(saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : 0);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long deadline = in.readLong();
                // The entry stays readable up to and including its deadline millisecond.
                if (deadline != 0 && System.currentTimeMillis() > deadline) {
                    file.delete();
                    return null;
                }
                // The payload length is the file size minus the 8-byte header; a 20-byte file
                // gives 12 bytes.
                byte[] data = new byte[(int) file.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Truncated or unreadable files read as absent instead of throwing.
            return null;
        }
    }
}
