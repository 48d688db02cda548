/*
 * Small I/O helpers that read a stream fully into a string and close streams or cursors while
 * swallowing any exception.
 */
package com.cmcm.util;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class IoUtils {

    /**
     * Reads in 4096-byte chunks until read returns 0 or less, then decodes the bytes as UTF-8.
     * Returns null if any exception occurs. The input stream is left open for the caller.
     */
    public static String readStreamToString(InputStream is) {
        ByteArrayOutputStream bais = null;
        try {
            byte[] buffer = new byte[4096];
            bais = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                bais.write(buffer, 0, len);
            }
            return new String(bais.toByteArray(), "UTF-8");
        } catch (Exception e) {

        } finally {
            try {
                if (bais != null) { bais.close(); }
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * A null argument is ignored and close failures are suppressed.
     */
    public static void closeStream(Closeable cl) {
        try {
            if (cl != null) { cl.close(); }
        } catch (Exception e) {

        }
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) { cursor.close(); }
        } catch (Exception e) {

        }
    }
}
