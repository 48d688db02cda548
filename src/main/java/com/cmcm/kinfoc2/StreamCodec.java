/*
 * Base for string transforms. readString reads a whole stream into a buffer sized from the hint
 * (1024 when the hint is 0 or less), decodes it as UTF-8, and returns "" when nothing was read.
 */
package com.cmcm.kinfoc2;

import java.io.InputStream;

public abstract class StreamCodec {
    public abstract String transform(final String version, final byte[] policy, final int flags)
            throws Exception;

    public static String readString(final InputStream is, final int sizeHint) throws Exception {
        int size = sizeHint;
        if (size <= 0) {
            size = 1024;
        }

        final ByteBuffer2 bb = new ByteBuffer2(size);
        final int n = (int) ReporterUtils.copyStream(is, bb);

        return (n > 0) ? new String(bb.getBuffer(), 0, n, ReporterUtils.UTF8) : "";
    }
}
