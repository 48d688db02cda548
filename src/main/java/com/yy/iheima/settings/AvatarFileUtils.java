/*
 * Copies the content behind a Uri into a local file, and names the cache-directory file that holds
 * a captured photo. copyUriToFile streams the data through the app's content resolver.
 * getTempPhotoFile only builds the path and does not create the file.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.iheima.MyApplication;
import com.yy.iheima.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class AvatarFileUtils {


    /**
     * Copies in 1 KB chunks until read returns -1. Any exception, such as an unreadable uri, is
     * logged and the destination is deleted, so no truncated file is left behind. Each stream is
     * closed in its own try, so a failing close does not skip the other.
     */
    static void copyUriToFile(Uri uri, File dstFile) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = MyApplication.getAppContext().getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (Exception e) {
            Log.e("AvatarUtils", "readAvatarFile fail : " + e);
            if (dstFile != null) {
                dstFile.delete();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 返回一个经用户在系统中拍照预览返回的图片路径 <br>
     * 返回User中预览拍照后的图片路径名<br>
     */
    public static File getTempPhotoFile() {
        Context context = AppContextHolder.getContext();

        File f;
        try {
            File cache = FileUtils.getCacheDirectory(context);
            f = new File(cache, ".temp_photo");
        } catch (Exception e) {
            Log.e("AvatarUtils", "getTempPhotoFile fail : ", e);
            // Callers get null when the cache directory cannot be resolved, so they must check
            // before use.
            f = null;
        }

        return f;
    }
}
