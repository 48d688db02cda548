package com.cmcm.dmc.sdk.adid;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Packs event data for the report body: gzip, then Base64 without line breaks.
 */
public class CallSession {
    private static final CallSession INSTANCE = new CallSession();

    private CallSession() {
    }

    public static CallSession getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
