package com.lorlator.mobile.video.codec;

import android.media.MediaCodecInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Encoder input color formats the engine can fill: the planar and semi-planar YUV 4:2:0 layouts,
 * including the vendor-specific semi-planar ones.
 */
final class ColorFormatSet {
    static final Set<Integer> supportedFormats = Collections.unmodifiableSet(new HashSet<Integer>(Arrays.asList(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar)));

    private ColorFormatSet() {
    }
}
