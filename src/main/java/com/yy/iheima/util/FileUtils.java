/*
 * Small file-system helpers: make sure a file or directory exists, copy a file, check whether a
 * file is non-empty, and find a cache directory that prefers external storage. Failures are mostly
 * swallowed and reported through the boolean results.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Environment;

import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * mkdirs also creates missing parents. The result is true only if a directory, rather than a
     * file, exists at the path afterwards.
     */
    public static boolean ensureDirectory(File f) {
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.exists() && f.isDirectory();
    }

    /**
     * Returns true only if a regular file exists afterwards, so a directory already at the path
     * gives false.
     */
    public static boolean ensureFile(File f) throws IOException {
        if (!f.exists()) {
            f.createNewFile();
        }
        return f.exists() && f.isFile();
    }

    public static void deleteFile(File f) {
        if (f.exists() && f.isFile()) {
            f.delete();
        }
    }

    /**
     * Deleting first means the caller always gets an empty file, never the old contents.
     */
    public static boolean recreateFile(File f) throws IOException {
        deleteFile(f);
        return ensureFile(f);
    }

    /**
     * Returns true only after the whole source has been streamed into the target. A missing source
     * returns false straight away, and an error while recreating the target is ignored, leaving
     * the existence check below to decide.
     */
    public static boolean copyFile(File from, File to) {
        boolean res = false;
        if (!from.exists()) {
            if (!from.isFile()) {
                return false;
            }
        }
        try {
            recreateFile(to);
        } catch (IOException e) {
        }
        if (to.exists() || to.isFile()) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(from);
                out = new FileOutputStream(to);
                // The source is copied in 8 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[8192];
                while (true) {
                    int len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                res = true;
            } catch (FileNotFoundException e3) {
            } catch (IOException e5) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e2) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e4) {
                    }
                }
            }
        }
        return res;
    }

    /**
     * False for a null path, a missing path, a directory or a zero-length file.
     */
    public static boolean isFileNonEmpty(String path) {
        boolean result = false;
        if (path == null) {
            return result;
        }
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * External cache is used only while storage is mounted, and internal cache is the fallback.
     * The directory is created if missing, and the result can still be null.
     */
    public static File getCacheDirectory(Context ctx) {
        File cacheDir = null;
        if (isExternalStorageMounted()) {
            cacheDir = ctx.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = ctx.getCacheDir();
        }
        if (!(cacheDir == null || cacheDir.exists())) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * The returned path is passed to ensureDirectory, so a directory exists at that name on
     * return. Null means there is no cache directory or it could not be created.
     */
    public static File getCachedFile(Context ctx, String filename) {
        File cacheDirectory = getCacheDirectory(ctx);
        if (cacheDirectory != null) {
            File cacheFile = new File(cacheDirectory, filename);
            if (ensureDirectory(cacheFile)) {
                return cacheFile;
            }
        }
        return null;
    }

    /**
     * With suffix ".amr" this gives "msg_<current millis>.amr".
     */
    public static String generateMsgName(String suffix) {
        return "msg_" + System.currentTimeMillis() + suffix;
    }

    /**
     * Any exception from querying the storage state is logged and treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        boolean result = false;
        try {
            return "mounted".equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            SdkLog.error("textone-app", "isExternalStorageExists fail", e);
            return result;
        }
    }
}
