/*
 * Holds reporting settings read from a name=value file as integers, plus two server URLs, and
 * falls back to built-in defaults for any missing setting. load(Context) opens the copy in the
 * app's private files directory and otherwise the bundled asset, then parses it line by line. Only
 * server0 and server1 keep values that are not integers. In debug mode, open or parse failures are
 * rethrown; otherwise load returns false. The getters also work without a successful load and then
 * return the defaults.
 */
package com.cmcm.kinfoc2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.network.NetworkConfig;

public class Config extends ConcurrentHashMap<String, Integer> {
    public static final String DEBUG_SERVER = "http://203.0.113.10/c/";

    public static final int DEFAULT_CACHE_VALIDITY = 7;

    public static final int DEFAULT_MAX_WAIT0 = 5;

    public static final int DEFAULT_MAX_WAIT1 = 15;

    public static final String DEFAULT_SERVER = "https://report.example/c/";

    private static final String FILE_NAME = "kinfoc.cfg";

    public static final int MAX_PROBABILITY = 10000;

    public static final int PRODUCT_ID = 189;

    private static final int STATE_NAME = 1;

    private static final int STATE_VALUE = 2;

    private static final String TAG = "Config";

    private final boolean mDebug;

    private String mServer0Url = DEFAULT_SERVER;

    private String mServer1Url = null;

    public Config(final boolean debug) {
        mDebug = debug;
    }

    public File getLocalFile(final Context context) {
        return context.getFileStreamPath(FILE_NAME);
    }

    public boolean load(final Context context) {
        InputStream is = null;

        try {
            is = new FileInputStream(getLocalFile(context));
        } catch (Throwable tr) {
            try {
                is = context.getAssets().open(FILE_NAME);
            } catch (Throwable tr2) {
                if (mDebug) {
                    // Both sources failed, and debug mode rethrows the first error, the one from
                    // the private file.
                    throw new RuntimeException(tr);
                }
            }
        }

        if (is == null) {
            if (mDebug) {
                throw new RuntimeException("open failed + " + FILE_NAME);
            }

            return false;
        }

        boolean result = false;
        try {
            load(is);
            result = true;
            Log.d(TAG, "load " + super.size() + " items");
        } catch (Throwable tr) {
            if (mDebug) {
                throw new RuntimeException("load failed + " + FILE_NAME, tr);
            }
        } finally {
            ReporterUtils.closeQuietly(is);
        }

        return result;
    }

    // Parses "name=value" lines; returns the number of lines read.
    private int load(final InputStream is) throws Throwable {
        // available() only sizes the first buffer, and 0 or less falls back to 8192 bytes.
        int available = is.available();
        if (available <= 0) {
            available = 8192;
        }

        final ByteBuffer2 bb = new ByteBuffer2(available);
        // n is taken as the count of valid bytes in the buffer, and the loop below stops once
        // index reaches it.
        final long n = ReporterUtils.copyStream(is, bb);

        final byte[] bytes = bb.getBuffer();
        final StringBuilder sb = new StringBuilder(64);
        int index = 0;
        int lineNum = 0;
        int state = STATE_NAME;
        String name = "";

        boolean eof = false;

        while (true) {
            final char c = (char) bytes[index++];

            switch (c) {
                case '\r':
                case '\n':
                    // At a line end, a pending name and value become an entry. For "\r\n", the
                    // '\r' closes the line and the '\n' then only advances lineNum, because the
                    // name has already been cleared.
                    if (state == STATE_VALUE && name.length() > 0) {
                        addEntryWithChecking(sb, name, lineNum);
                    }

                    sb.setLength(0);

                    if (c == '\n') {
                        ++lineNum;
                    }

                    state = STATE_NAME;
                    name = "";
                    break;
                case '=':
                    // Only the first '=' on a line splits name from value, and any later '=' is
                    // dropped from the value.
                    if (state == STATE_NAME) {
                        name = sb.toString().trim();
                        sb.setLength(0);
                        state = STATE_VALUE;
                    }

                    break;
                default:
                    sb.append(c);
                    break;
            }

            if (index >= n) {
                eof = true;
                break;
            }
        }

        // A last line with no trailing newline is still stored and counted.
        if (eof && state == STATE_VALUE && name.length() > 0) {
            addEntryWithChecking(sb, name, lineNum);
            ++lineNum;
        }

        return lineNum;
    }

    public int getProductId() {
        final Integer n = this.get("product");
        return (n != null) ? n : PRODUCT_ID;
    }

    public int getProbability(final String name) {
        Integer n = null;
        if (name != null) {
            n = this.get(name);
        }

        return (n != null) ? n : MAX_PROBABILITY;
    }

    public long getCacheValidity() {
        final Integer n = this.get("cache_validity");
        // Without cache_validity the result is 7 days, which is 604800000 ms.
        return TimeUnit.DAYS.toMillis((n != null) ? n : DEFAULT_CACHE_VALIDITY);
    }

    /**
     * retry selects max_wait0 (default 5 s) and otherwise max_wait1 (default 15 s). For example,
     * with max_wait1=30 in the file, getMaxWait(false) returns 30000 ms.
     */
    public long getMaxWait(final boolean retry) {
        final Integer n = this.get(retry ? "max_wait0" : "max_wait1");
        return TimeUnit.SECONDS.toMillis((n != null) ? n : (retry ? DEFAULT_MAX_WAIT0 : DEFAULT_MAX_WAIT1));
    }

    public String getServerUrl(final boolean retry) {
        // the test server, while one is set, takes every report
        String test = NetworkConfig.testHttpBaseUrl();
        if (test != null) {
            return test + "/c/";
        }
        // Without a test server, debug mode uses DEBUG_SERVER. Otherwise a retry uses server0, and
        // a first attempt uses server1 when the file set one, else server0.
        return mDebug ? DEBUG_SERVER
                : (retry ? mServer0Url : ((mServer1Url != null) ? mServer1Url : mServer0Url));
    }

    private void addEntryWithChecking(final StringBuilder sb, final String name, final int lineNum) {
        final String value = sb.toString().trim();
        sb.setLength(0);

        if (name.length() <= 0 || value.length() <= 0) {
            return;
        }

        // Integer values go into the map. When parsing fails, server0 and server1 values become
        // the URL fields and any other bad value is dropped, so "server1=<url>" sets mServer1Url
        // while a numeric server0 is stored as an integer.
        try {
            super.put(name, Integer.valueOf(value));
        } catch (Throwable tr) {
            if ("server0".equals(name)) {
                mServer0Url = value;
            } else if ("server1".equals(name)) {
                mServer1Url = value;
            } else if (mDebug) {
                Log.w(TAG, "wrong at line " + lineNum);
            }
        }
    }
}
