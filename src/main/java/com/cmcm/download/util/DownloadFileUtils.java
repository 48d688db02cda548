/*
 * File helpers for the download code: they resolve storage folders under the app's cache
 * directory, test that a file exists with a non-zero size, check a file's MD5 against an expected
 * value, and report free space. checkMd5 hashes through computeMd5 and toHex, which give a
 * 32-character lowercase hex string, and the comparison is case sensitive, so the expected value
 * must use the same form. Failures are logged and turned into null, false or -1 rather than
 * thrown.
 */
package com.cmcm.download.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.iheima.util.FileUtils;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class DownloadFileUtils {
    private static final String TAG = DownloadFileUtils.class.getSimpleName();

    /**
     * "voiceMail" is used to store voice mail directory in download function
     */
    public static String getVoiceMailDirectory() {
        return getDirectory("voiceMail");
    }

    /**
     * "custom_voice_mail" is used to store custom voice mail directory in provided download function
     */
    public static String getCustomVoiceMailDirectory() {
        return getDirectory("custom_voice_mail");
    }

    /**
     * Returns null when the cache directory is unavailable. Otherwise it creates subDir inside it:
     * with a cache directory "/c" and subDir "voiceMail" the result is "/c/voiceMail". If the
     * folder cannot be created, it falls back to the cache directory itself, so files land one
     * level higher.
     */
    private static String getDirectory(String subDir) {
        File cacheDir = FileUtils.getCacheDirectory(AppContextHolder.getContext());
        String directoryName;

        if (cacheDir == null) {
            SdkLog.warn(TAG, "get directory failed, return");
            return null;
        }

        File downloadDir = new File(cacheDir, subDir);
        if (FileUtils.ensureDirectory(downloadDir)) {
            // Builds the path from cacheDir's toString path, while the fallback branch uses the
            // absolute path.
            directoryName = cacheDir + File.separator + subDir;
            SdkLog.warn(TAG, "storage filePath = " + directoryName);
        } else {
            directoryName = cacheDir.getAbsolutePath();
        }

        return directoryName;
    }

    /**
     * Returns true only when the file existed and File.delete succeeded; a null or missing file
     * gives false.
     */
    public static boolean deleteFile(File file) {
        boolean isDeleted = false;
        if (file == null) {
            SdkLog.warn(TAG, "file is null, return false, abort");
        } else if (file.exists()) {
            isDeleted = file.delete();
            SdkLog.debug(TAG, "file[" + file.getAbsolutePath() + "] delete done, isDeleted = "
                    + isDeleted);
        } else {
            SdkLog.debug(TAG, "file is not existed, return false");
        }
        return isDeleted;
    }

    public static boolean isFileExist(String path) {
        boolean isExist = false;
        if (TextUtils.isEmpty(path)) {
            SdkLog.warn(TAG, "check file exist, path is empty, return false");
        } else {
            File file = new File(path);
            // A zero-length file counts as absent, so an empty file left by a failed download is
            // treated as missing.
            if (file.exists() && file.isFile() && file.length() > 0) {
                isExist = true;
            }
            SdkLog.debug(TAG, "check file exist, path = " + path + ", isExist = " + isExist);
        }

        return isExist;
    }


    /**
     * An empty targetMd5 gives false without reading the file. A missing or unreadable file makes
     * computeMd5 return null, and equals then gives false.
     */
    public static boolean checkMd5(File file, String targetMd5) {
        boolean isMatch = false;
        StringBuilder msg = new StringBuilder();
        if (TextUtils.isEmpty(targetMd5)) {
            SdkLog.debug(TAG, "target md5 is empty, return false, abort executing");
        } else {
            String fileMd5 = computeMd5(file);
            msg.append("targetMd5 = ").append(targetMd5).append(", file md5 = ").append(fileMd5);
            isMatch = targetMd5.equals(fileMd5);
            msg.append(", isMatch = ").append(isMatch);
            SdkLog.warn(TAG, msg.toString());
        }
        return isMatch;
    }

    /**
     * Free bytes equal block size times available blocks, for example 4096 × 1000 = 4,096,000. The
     * result is -1 if StatFs throws. context is used only when external storage is not mounted.
     */
    public static long getAvailableSize(Context context) {
        long availableSize = -1;
        try {
            StatFs stat;
            if (FileUtils.isExternalStorageMounted()) {
                stat = new StatFs("/mnt/sdcard");
                SdkLog.debug(TAG, "get StatFs from sdcard");
            } else {
                stat = new StatFs(context.getCacheDir().getAbsolutePath());
                SdkLog.debug(TAG, "get StatFs from cache directory");
            }
            long blockSize = stat.getBlockSizeLong();
            long blocks = stat.getAvailableBlocksLong();
            availableSize = blockSize * blocks;
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }

        SdkLog.debug(TAG, "available size " + availableSize);
        return availableSize;
    }

    /**
     *\brief close input stream
     * @param fileStream - file input stream
     */
    private static void closeStream(InputStream fileStream) {
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                SdkLog.error(TAG, "" + e);
            }
        }
    }

    /**
     * \brief compute a file's md5
     * \param file file to hash
     * \return md5 if succeed, null if failed
     */
    private static String computeMd5(File file) {
        // Returns null for a null file or a path that is not a regular file, before any stream is
        // opened.
        String md5 = null;
        if (file == null || !file.isFile()) {
            return null;
        }

        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        byte[] bb;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // len is the count of bytes read on this pass, so a short final chunk, say 200 of the
            // 1024 bytes, is hashed without the stale tail of the buffer.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            bb = digest.digest();
            md5 = toHex(bb);
        } catch (Exception e) {
            SdkLog.error(TAG, "get file md5 failed, exception: " + e);
        } finally {
            closeStream(in);
        }

        return md5;
    }

    /**
     * Gives two lowercase hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
     */
    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking with 0xFF turns a signed byte into 0–255 (byte -1 becomes 255, written
            // "ff"), and values below 0x10 get a leading zero: byte 0x0A is written "0a", not "a".
            if ((aB & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(aB & 0xFF));
        }
        return sb.toString();
    }

}
