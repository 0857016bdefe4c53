/*
 * Keeps a small on-disk key-value store in one directory. Each key maps to one file named by the
 * key's hashCode, and that file holds either UTF-8 text or a Java-serialized object. Both put
 * methods end in write, and both getters load the whole file through read before decoding it. A
 * null value deletes the key. I/O errors are printed and swallowed, so a failed read yields null
 * and a failed write changes nothing visible to the caller. Keys with equal hashCode map to the
 * same file.
 */
package com.ixrivia.developer.sdk.view.framework.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 简单磁盘缓存:每个key一个文件,文本存为UTF-8,对象以Java序列化保存
 */
public class ADSCache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File cacheDir;

    protected ADSCache(File cacheDir) {
        this.cacheDir = cacheDir;
        // mkdirs runs again in write, so a directory removed after construction is recreated
        // before the next save.
        cacheDir.mkdirs();
    }

    /**
     * The cache lives in the context's cache dir + "/ADSCache".
     */
    public static ADSCache get(Context context) {
        // Each call builds a new instance over the same directory; instances share only the files,
        // not any in-memory state.
        return new ADSCache(new File(context.getCacheDir(), "ADSCache"));
    }

    /** 保存文本,value为null时删除该key */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(UTF_8));
    }

    /** 保存可序列化对象,value为null时删除该key */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object graph is serialized fully in memory first, so a serialization failure
            // leaves any existing file for the key untouched.
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 读取文本,没有时返回null */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF_8);
    }

    /** 读取对象,没有或无法读取时返回null */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // Returns any stored object for the caller to cast. A file holding text rather
                // than a serialized stream fails in the ObjectInputStream constructor and yields
                // null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // False both when no file exists for the key and when deletion fails.
        return newFile(key).delete();
    }

    /** 删除全部缓存 */
    public void clear() {
        // listFiles returns null when the directory is missing or unreadable; in that case nothing
        // is deleted.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File newFile(String key) {
        // Keys may be URLs, so the file is named by the key's hash code.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        cacheDir.mkdirs();
        FileOutputStream out = null;
        try {
            // Opening the stream truncates the key's previous file. If writing then fails, the
            // file keeps only what was written, and read returns that.
            out = new FileOutputStream(newFile(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private byte[] read(String key) {
        File file = newFile(key);
        // A missing file means the key was never stored or was removed.
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4096-byte chunks until end of stream, so the whole file ends up in memory
            // whatever its size.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
