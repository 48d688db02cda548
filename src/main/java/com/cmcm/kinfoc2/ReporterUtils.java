/*
 * Static helpers for the reporter: hex encoding and decoding, stream copying, quiet closing, file
 * deletion, picking an unused file name, converting loosely typed values to bytes, numbers and
 * text, and classifying the active network. They keep no state besides two constant tables.
 */
package com.cmcm.kinfoc2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class ReporterUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8"); 

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    }; 

    /**
     * Accepts upper- and lower-case digits; -1 marks any other character.
     */
    private static int hexValue(int digit) {
        if (digit >= '0' && digit <= '9') {
            return digit - '0';
        } else if (digit >= 'A' && digit <= 'F') {
            return digit - 'A' + 10;
        } else if (digit >= 'a' && digit <= 'f') {
            return digit - 'a' + 10;
        }
        return -1;
    }

    /**
     * Each byte comes from two characters, high nibble first: "1A" gives 1 * 16 + 10 = 26. A
     * trailing odd character is ignored, and any non-hex character throws IllegalArgumentException
     * carrying the whole string.
     */
    public static byte[] hexToBytes(String hexData) {
        byte[] data = new byte[hexData.length() / 2];
        for (int i = 0; i < data.length; i++) {
            char hd = hexData.charAt(i * 2);    
            char ld = hexData.charAt(i * 2 + 1);    
            int hv = hexValue(hd);
            int lv = hexValue(ld);
            if (hv == -1 || lv == -1) {
                throw new IllegalArgumentException(hexData);
            }
            data[i] = (byte) ((hv << 4) + lv);
        }
        return data;
    }

    public static String bytesToHex(byte[] data, int offset, int size) {
        final StringBuilder sb = new StringBuilder(data.length * 2);
        for (int index = offset, endPos = offset + size; index < endPos; index++) {
            for (int i = 1; i >= 0; i--) {
                // Masking after the shift removes sign extension: byte -85 gives nibbles 10 and
                // 11, so "AB". The output is always upper-case.
                sb.append(HEX_DIGITS[(data[index] >> (i * 4)) & 0xF]);
            }
        }
        return sb.toString();
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        long totalLen = 0;
        // Copies until read returns 0 or -1; neither stream is closed here.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
            totalLen += len;
        }
        return totalLen;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFiles(ArrayList<File> files) {
        for (File f : files) {
            f.delete();
        }
    }

    /**
     * Tries namePattern formatted with 0 up to maxCount - 1 and returns the first name not on
     * disk; with "c%d" and maxCount 3 it checks c0, c1 and c2. If all of them exist, the
     * unformatted pattern is returned whether or not it exists.
     */
    public static File uniqueFile(File parent, String namePattern, int maxCount) {
        File file;
        for (int i = 0; i < maxCount; i++) {
            file = new File(parent, String.format(namePattern, i));
            if (!file.exists()) {
                return file;
            }
        }
        return new File(parent, namePattern);
    }

    public static byte[] toBytes(Object value) {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        // Any value that is not a byte array is read as hex text.
        return hexToBytes(value.toString());
    }

    public static short toShort(Object value) {
    	if (value instanceof Short)
    		return ((Short) value).shortValue();
    	if (value instanceof Byte)
    		return ((Byte) value).shortValue();
    	if (value instanceof Integer)
    		return ((Integer) value).shortValue();
    	if (value instanceof Long)
    		return ((Long) value).shortValue();
        // Boxed numbers are narrowed by a cast, so a Long or Integer can wrap. Text is parsed as
        // an int and then cast: "70000" gives 4464.
        return (short) Integer.parseInt(value.toString());
    }

    public static int toInt(Object value) {
    	if (value instanceof Integer)
    		return ((Integer) value).intValue();
    	if (value instanceof Byte)
    		return ((Byte) value).intValue();
    	if (value instanceof Short)
    		return ((Short) value).intValue();
    	if (value instanceof Long)
    		return ((Long) value).intValue();
    	// A Long keeps only its low 32 bits; text must fit an int, or parsing throws
    	// NumberFormatException.
    	return Integer.parseInt(value.toString());
    }

    public static long toLong(Object value) {
    	if (value instanceof Long)
    		return ((Long) value).longValue();
    	if (value instanceof Byte)
    		return ((Byte) value).longValue();
    	if (value instanceof Short)
    		return ((Short) value).longValue();
    	if (value instanceof Integer)
    		return ((Integer) value).longValue();
    	return Long.parseLong(value.toString());
    }

    public static String toText(Object value) {
        if (value instanceof String)
            return (String) value;
        return value.toString();
    }

    /**
     * Any failure, including a missing connectivity service, yields NONE rather than an exception.
     */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info == null || !info.isConnected())
                return NetworkType.NONE;

            int type = info.getType();

            try {

                // Wi-Fi and WiMAX both count as WIFI; every other connected type is MOBILE.
                if (type == ConnectivityManager.TYPE_WIFI
                        || type == ConnectivityManager.TYPE_WIMAX)
                    return NetworkType.WIFI;

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return NetworkType.MOBILE;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return NetworkType.NONE;
    }
}
