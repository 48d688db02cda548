package com.yy.iheima.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files.
 */
public final class StorageManager {

    /**
     * The app's storage root: the external files dir when external storage is mounted, else the
     * internal files dir.
     */
    public static File getRootDir(Context ctx) {
        File root = null;
        if (FileUtils.isExternalStorageMounted()) {
            root = ctx.getExternalFilesDir(null);
        }
        if (root == null) {
            root = ctx.getFilesDir();
        }
        return root;
    }

    private StorageManager() {
    }
}
