package com.cmcm.kinfoc2;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.ByteOrder;

/**
 * Packet bodies that could not be posted, one file each: the table count as a little-endian int,
 * then the encoded tables (without header). Force and normal lanes use their own name prefix.
 */
public class CacheStore {
    private static final String TAG = "CacheStore";
    private static final int MAX_FILES = 1000;

    private final File dir;
    private final boolean debug;

    public CacheStore(File dir, boolean debug) {
        this.dir = dir;
        this.debug = debug;
    }

    private static String prefix(boolean force) {
        return force ? "f_" : "n_";
    }

    public synchronized boolean store(int reports, byte[] data, int offset, int size, boolean force) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = ReporterUtils.uniqueFile(dir,
                prefix(force) + System.currentTimeMillis() + "_%d.dat", MAX_FILES);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] count = new byte[4];
            ByteWriter.writeInt(count, 0, reports, ByteOrder.LITTLE_ENDIAN);
            out.write(count);
            out.write(data, offset, size);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "store failed", t);
            file.delete();
            return false;
        } finally {
            ReporterUtils.closeQuietly(out);
        }
    }

    public File[] listFiles(final boolean force) {
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                return name.startsWith(prefix(force));
            }
        });
        return files != null ? files : new File[0];
    }

    /**
     * Appends the file's tables to the buffer and returns their count. A file too short to read
     * is deleted and counts as 1 with nothing appended.
     */
    public int writeFile(File file, ByteBuffer2 buffer) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteBuffer2 content = new ByteBuffer2((int) file.length());
            ReporterUtils.copyStream(in, content);
            byte[] bytes = content.getBuffer();
            if (content.size() <= 4) {
                file.delete();
                return 1;
            }
            int reports = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16)
                    | ((bytes[3] & 0xff) << 24);
            buffer.write(bytes, 4, content.size() - 4);
            if (debug) {
                Log.i(TAG, "read cache " + file.getName() + ": " + reports);
            }
            return reports > 0 ? reports : 1;
        } catch (Throwable t) {
            Log.e(TAG, "read cache failed " + file.getName(), t);
            return 1;
        } finally {
            ReporterUtils.closeQuietly(in);
        }
    }
}
