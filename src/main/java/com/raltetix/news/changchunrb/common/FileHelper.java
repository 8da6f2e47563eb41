/*
 * Central place for the app's storage paths and small stream helpers. Paths come from two roots: a
 * changchunrb folder on external storage, fixed when the class loads, and the app's internal files
 * dir. getDownloadDir picks between the two by the write permission. Read helpers return the
 * content or null, writers create missing folders first, and all copying goes through copy(),
 * which closes neither stream, so each caller closes what it opened.
 */
package com.raltetix.news.changchunrb.common;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.util.NameUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File locations of the app and plain read/write helpers. Reads give null on an I/O error.
 */
public class FileHelper {
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "changchunrb";
    /**
     * Public and mutable; getDirectory returns whatever it was last set to, starting at
     * EXTERNAL_DIR.
     */
    public static String directory = EXTERNAL_DIR;

    public static String getDirectory() {
        return directory;
    }

    public static File getInternalDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Where downloads (and the template zip) go: external storage when writable, else internal.
     */
    public static File getDownloadDir() {
        // The permission is checked on every call, so granting it later switches the result from
        // then on.
        return NameUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ? new File(EXTERNAL_DIR) : getInternalDir(ReaderApplication.getInstace());
    }

    public static String getTemplatePath() {
        // The result is always <internal files dir>/template, whatever the permission.
        return getInternalDir(ReaderApplication.getInstace()).getPath() + File.separator + "template";
    }

    public static File getFile(Context context, String subDir, String fileName, String dir) {
        // Example: getFile(ctx, "img", "a.jpg", "/sdcard/x") gives /sdcard/x/img/a.jpg. The file
        // itself is not created.
        return new File(dir + File.separator + subDir, fileName);
    }

    public static String readFile(File file) {
        try {
            // A missing or unreadable file throws here, and the method returns null.
            return readStream(new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    public static String readStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Bytes are decoded as UTF-8 only after the whole stream is read, and the stream is
            // closed on every path, failure included.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the stream to dirPath/fileName (creating the directory) and returns the file.
     */
    public static File writeToFile(String dirPath, String fileName, InputStream in) {
        File dir = new File(dirPath);
        // An existing folder is fine here; mkdirs simply creates nothing.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // The File is returned whether or not the copy succeeded; the error is only printed.
            // The input stream stays open for its caller to close.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Unpacks localTemplate.zip from the download dir into destDir.
     */
    public static void unzipTemplate(Context context, String destDir, int flag, InputStream extra) {
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(getDownloadDir(), "localTemplate.zip")));
            try {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // The canonical path resolves "..". The check below also appends a separator,
                    // so a sibling folder such as destDir2 cannot pass as a prefix of destDir.
                    File target = new File(destDir, entry.getName());
                    // An entry whose name leads out of destDir (e.g. "../x") is not written.
                    if (!target.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        // Parent folders are made here as well, because a zip need not list
                        // directory entries before the files inside them.
                        target.getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(target);
                        try {
                            // ZipInputStream reports end of stream at the end of the current
                            // entry, so copy writes just this entry and the loop then moves on.
                            copy(zip, out);
                        } finally {
                            out.close();
                        }
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            // Any error stops the unpacking, and entries already written stay on disk.
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Reads up to 8 KB at a time and writes only the n bytes actually read.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
