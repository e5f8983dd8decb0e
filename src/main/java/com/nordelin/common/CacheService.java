package com.nordelin.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of downloaded files, kept in a folder of the app's cache directory. An entry is keyed
 * by its URL; the file is named after the SHA-1 of that URL.
 */
public class CacheService {
    private static final String DISK_CACHE_DIRECTORY_NAME = "nordelin-ads-cache";

    private static File sDiskCacheDirectory;

    public static void initialize(Context context) {
        initializeDiskCache(context);
    }

    /**
     * Creates the cache folder when it is missing (the system may clear the cache directory while
     * the app runs). Returns false when it cannot be created.
     */
    public static boolean initializeDiskCache(Context context) {
        File directory = new File(context.getCacheDir(), DISK_CACHE_DIRECTORY_NAME);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Log.w("Unable to create the disk cache: " + directory);
            return false;
        }
        sDiskCacheDirectory = directory;
        return true;
    }

    public static boolean containsKeyDiskCache(String key) {
        File file = getDiskCacheFile(key);
        return file != null && file.isFile();
    }

    public static String getFilePathDiskCache(String key) {
        File file = getDiskCacheFile(key);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Copies the stream into the entry for key. The data goes to a temporary file first, so an
     * entry is only ever seen complete.
     */
    public static boolean putToDiskCache(String key, InputStream content) {
        File file = getDiskCacheFile(key);
        if (file == null) {
            return false;
        }
        File temporaryFile = new File(file.getPath() + ".tmp");
        try {
            OutputStream output = new FileOutputStream(temporaryFile);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = content.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
            }
            if (temporaryFile.renameTo(file)) {
                return true;
            }
            Log.w("Unable to store the cache entry for " + key);
        } catch (IOException e) {
            Log.w("Unable to write the cache entry for " + key, e);
        }
        temporaryFile.delete();
        return false;
    }

    private static File getDiskCacheFile(String key) {
        if (sDiskCacheDirectory == null || key == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder name = new StringBuilder();
            for (byte b : digest.digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(sDiskCacheDirectory, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.w("Unable to name the cache entry for " + key, e);
            return null;
        }
    }
}
