/*
 * Copies a file out of the app's assets into a private app directory and sets its Unix mode by
 * running chmod as a process. installArmLibrary acts only when the primary CPU ABI starts with
 * "arm" and the target file is absent. It installs with mode 0755 and returns true only when this
 * call did the install. copyAndChmod deletes a partly written file on failure and closes the asset
 * stream in every case.
 */
package com.yy.sdk.cm.resident;

import android.content.Context;
import android.os.Build;

import com.cmcm.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeBinaryInstaller {
    private static final String TAG = NativeBinaryInstaller.class.getSimpleName();

    private static void copyAndChmod(File target, InputStream source, String permission)
            throws IOException, InterruptedException {
        String targetPath = target.getAbsolutePath();
        FileOutputStream os = null;
        boolean copied = false;
        try {
            os = new FileOutputStream(target);
            byte[] buf = new byte[1024];
            int count;

            while ((count = source.read(buf)) > 0) {
                os.write(buf, 0, count);
            }
            // Closing here and then nulling os makes a close failure count as a failed copy, which
            // deletes the target. On success it leaves the finally block nothing to close.
            os.close();
            os = null;
            copied = true;
        } finally {
            IoUtils.closeStream(os);
            if (!copied) {
                target.delete();
            }
            source.close();
        }

        // apply the requested file mode
        Runtime.getRuntime().exec("chmod " + permission + " " + targetPath).waitFor();
    }

    public static void installAsset(Context context, String assetName, File target, String permission)
            throws IOException, InterruptedException {
        copyAndChmod(target, context.getAssets().open(assetName), permission);
    }

    public static boolean installArmLibrary(Context context, String baseDir, String libraryName) {
        boolean installed = false;
        // Only on ARM devices
        if (Build.CPU_ABI.startsWith("arm")) {
            try {
                // Directory holding the library we work with
                File dataDir = context.getDir(baseDir, Context.MODE_PRIVATE);
                // Does the destination already exists?
                File destX = new File(dataDir, libraryName);
                if (!(destX.exists())) {
                    // no ... so we need to install it
                    installAsset(context, libraryName, destX, "0755");
                    // installed is set only after installAsset returns, so an exception caught
                    // below leaves the result false.
                    installed = true;
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        return installed;
    }
}
