package com.yy.iheima.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands the camera a file in the app's internal storage when no external storage is mounted:
 * the photo file the screen keeps in its cache folder, named by the uri's path (uriFor).
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final String AUTHORITY = "net.call2me.provider.internalstorage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /** The uri that opens this file of the app's cache folder. */
    public static Uri uriFor(Context context, File file) {
        String cacheDir = context.getCacheDir().getAbsolutePath();
        return Uri.withAppendedPath(CONTENT_URI, file.getAbsolutePath().substring(cacheDir.length() + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File cacheDir = getContext().getCacheDir();
        File file = new File(cacheDir, uri.getPath());
        String root;
        try {
            file = file.getCanonicalFile();
            root = cacheDir.getCanonicalPath();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        if (!file.getPath().startsWith(root + File.separator)) {
            throw new FileNotFoundException(uri.toString());
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
