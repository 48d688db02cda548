package com.lorlator.mobile.video.codec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.lorlator.mobile.util.Logger2;

/**
 * A platform video encoder opened from the first usable codec entry (by codec name, mime type and
 * color format) at the given size, bit rate and frame rate. isEncoderValid tells whether one could
 * be configured and started.
 */
public class MediaCodecEncoder2 {
    private final HardwareCodecConfig.CodecEntry[] entries;
    private MediaCodec codec;

    public MediaCodecEncoder2(Context context, HardwareCodecConfig.CodecEntry[] entries) {
        this.entries = entries;
    }

    public void open(int openMode, int width, int height, int strideWidth, int strideHeight,
                     int bitrate, int frameRate) {
        close();
        for (HardwareCodecConfig.CodecEntry entry : entries) {
            if (entry == null || entry.codecName == null || entry.mimeType == null) {
                continue;
            }
            MediaCodec candidate = null;
            try {
                candidate = MediaCodec.createByCodecName(entry.codecName);
                MediaFormat format = MediaFormat.createVideoFormat(entry.mimeType, width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, entry.colorFormat);
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                candidate.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                candidate.start();
                codec = candidate;
                return;
            } catch (Exception e) {
                Logger2.warn("HardwareCodec", "encoder " + entry.codecName + " failed: " + e);
                if (candidate != null) {
                    candidate.release();
                }
            }
        }
    }

    public boolean isEncoderValid() {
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
