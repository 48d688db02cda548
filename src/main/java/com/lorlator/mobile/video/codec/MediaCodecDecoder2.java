package com.lorlator.mobile.video.codec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.lorlator.mobile.util.Logger2;

/**
 * A platform video decoder opened from the first usable codec entry (by decoder name and mime
 * type, at a small test size). isDecoderValid tells whether one could be configured and started.
 */
public class MediaCodecDecoder2 {
    private final HardwareCodecConfig.CodecEntry[] entries;
    private MediaCodec codec;

    public MediaCodecDecoder2(Context context, HardwareCodecConfig.CodecEntry[] entries) {
        this.entries = entries;
    }

    public void open(int openMode) {
        close();
        for (HardwareCodecConfig.CodecEntry entry : entries) {
            if (entry == null || entry.decoderName == null || entry.mimeType == null) {
                continue;
            }
            MediaCodec candidate = null;
            try {
                candidate = MediaCodec.createByCodecName(entry.decoderName);
                MediaFormat format = MediaFormat.createVideoFormat(entry.mimeType, 320, 240);
                candidate.configure(format, null, null, 0);
                candidate.start();
                codec = candidate;
                return;
            } catch (Exception e) {
                Logger2.warn("HardwareCodec", "decoder " + entry.decoderName + " failed: " + e);
                if (candidate != null) {
                    candidate.release();
                }
            }
        }
    }

    public boolean isDecoderValid() {
        return codec != null;
    }

    public void close() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
                // already stopped
            }
            codec.release();
            codec = null;
        }
    }
}
