package com.yy.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Environment;
import android.provider.MediaStore;

import com.yy.sdk.util.SdkLog;

import java.io.File;

/**
 * Copies image files (to the app cache or the public pictures folder) and crops bitmaps round.
 */
public final class FileCopyUtils {

    private static final String TAG = "FileCopyUtils";

    private FileCopyUtils() {
    }

    public static boolean copyFile(String path, File toFile) {
        if (path == null || toFile == null) {
            return false;
        }
        File from = new File(path);
        if (!from.isFile()) {
            return false;
        }
        return FileUtils.copyFile(from, toFile);
    }

    /**
     * Copies the image into the pictures folder as name + ".jpg" and tells the media store about
     * it. Returns the saved file's path, or null when the copy failed. The url is only logged.
     */
    public static String copyImageToGallery(Context context, String path, String name, String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || !FileUtils.ensureDirectory(dir)) {
            SdkLog.warn(TAG, "no pictures folder for " + url);
            return null;
        }
        File to = new File(dir, name + ".jpg");
        if (!copyFile(path, to)) {
            SdkLog.warn(TAG, "copy to gallery failed: " + url);
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, to.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, to.getName());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            SdkLog.warn(TAG, "media store insert failed: " + e);
        }
        return to.getAbsolutePath();
    }

    /** A new square bitmap of the given diameter holding the centre of the source in a circle. */
    public static Bitmap toCircle(Bitmap source, int diameter) {
        Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate((diameter - source.getWidth()) / 2f, (diameter - source.getHeight()) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);
        return out;
    }
}
