/*
 * Decides which hardware video codecs to use by building encoder and decoder bitmasks, where 0x01
 * selects AVC and 0x04 selects HEVC, then probing the platform codec list for a codec of each
 * selected type that can actually be opened. The constructor fixes the order: masks are computed
 * first because createEncoderEntries and createDecoderEntries read them and clear each bit whose
 * probe fails. Each mask starts from a per-model profile table, can be replaced or zeroed by
 * SdkEnvironment settings, and loses bit 0x02 on CPUs outside the accepted family or below
 * core-count and frequency limits. Successful probes become the encoders and decoders arrays.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.common.MediaContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HardwareCodecConfig {

    /**
     * Cached result of the SDK check, filled lazily by isApiSupported.
     */
    private static Boolean apiSupported = null;

    private int encoderConfig = 0;
    private int decoderConfig = 0;
    /**
     * Stay null when the matching mask is zero or the API level is too low; otherwise hold one
     * entry per successfully probed type, possibly none.
     */
    public CodecEntry[] encoders = null;
    public CodecEntry[] decoders = null;

    /**
     * Keyed by Build.MODEL; lookups return null while init registers nothing, so masks and color
     * formats then come only from SdkEnvironment.
     */
    private Map<String, DeviceCodecProfile> deviceProfiles = new HashMap<String, DeviceCodecProfile>();

    public static boolean isApiSupported() {
        if (apiSupported != null) {
            return apiSupported;
        }

        apiSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        return apiSupported;
    }

    public HardwareCodecConfig() {
        init();
        initEncoderConfig();
        initDecoderConfig();
        createEncoderEntries();
        createDecoderEntries();
    }

    public int getEncoderConfig() {
        return encoderConfig;
    }

    public int getDecoderConfig() {
        return decoderConfig;
    }

    public CodecEntry[] getEncoders() {
        return encoders;
    }

    public CodecEntry[] getDecoders() {
        return decoders;
    }

    private void init() {
        // No device-specific codec profiles are registered.
    }

    private void initDecoderConfig() {

        DeviceCodecProfile profile = deviceProfiles.get(android.os.Build.MODEL);
        if (profile != null) {
            for (int i = 0; i < profile.mimeTypes.length; ++i) {
                if (profile.mimeTypes[i].equals("video/avc") && profile.decoderSupported) {
                    decoderConfig |= 0x01;
                }
                if (profile.mimeTypes[i].equals("video/hevc") && profile.decoderSupported) {
                    decoderConfig |= 0x04;
                }
            }
        }

        // The sign bit of the configured value forces hardware decoding off.
        if ((SdkEnvironment.CONFIG.videoDecodecConfig & 0x80000000) != 0) {
            decoderConfig = 0;
        } else if (SdkEnvironment.CONFIG.videoDecodecConfig != 0){
            decoderConfig = SdkEnvironment.CONFIG.videoDecodecConfig;
        }

        // Bit 0x02 survives only for CPU families 1, 2, 3 and 6 with at least two cores and a
        // maximum frequency of at least 1000000; a mask of 0x07 on a single-core CPU becomes 0x05.
        int arch = CPUFeatures.getCpuFamily();
        if (!(arch == 3 || arch == 2 || arch == 1 || arch == 6)) {
            decoderConfig = decoderConfig & ~0x02;
        }
        if (CPUFeatures.getCpuCount() < 2 || CPUFeatures.getMaxCpuFrequency() < 1000000) {
            decoderConfig = decoderConfig & ~0x02;
        }


        Logger2.v("HardwareCodec", "initDecoderConfig videoDecodecConfig=" + SdkEnvironment.CONFIG.videoDecodecConfig + ",decoderCfg=" + decoderConfig);
    }

    private void initEncoderConfig() {

        DeviceCodecProfile profile = deviceProfiles.get(android.os.Build.MODEL);
        if (profile != null) {
            for (int i = 0; i < profile.mimeTypes.length; ++i) {
                if (profile.mimeTypes[i].equals("video/avc") && profile.encoderSupported) {
                    encoderConfig |= 0x01;
                }
                if (profile.mimeTypes[i].equals("video/hevc") && profile.encoderSupported) {
                    encoderConfig |= 0x04;
                }
            }
        }

        // The sign bit of the configured value forces hardware encoding off.
        if ((SdkEnvironment.CONFIG.videoEncodecConfig & 0x80000000) != 0) {
            encoderConfig = 0;
        } else if (SdkEnvironment.CONFIG.videoEncodecConfig != 0){
            encoderConfig = SdkEnvironment.CONFIG.videoEncodecConfig;
        }

        int arch = CPUFeatures.getCpuFamily();
        if (!(arch == 3 || arch == 2 || arch == 1 || arch == 6)) {
            encoderConfig = encoderConfig & ~0x02;
        }
        // Stricter than the decoder limits: at least three cores and 1350000, so four cores at
        // 1200000 keep 0x02 for decoding but lose it here.
        if (CPUFeatures.getCpuCount() < 3 || CPUFeatures.getMaxCpuFrequency() < 1350000) {
            encoderConfig = encoderConfig & ~0x02;
        }


        Logger2.v("HardwareCodec", "initEncoderConfig videoEncodecConfig=" + SdkEnvironment.CONFIG.videoEncodecConfig + ",encoderCfg=" + encoderConfig);
    }

    /**
     * Starts at -1, takes the color format a device profile lists at the same index as mimeType,
     * and a nonzero SdkEnvironment value for AVC or HEVC overrides both; -1 tells probeCodec to
     * accept any format in ColorFormatSet.supportedFormats.
     */
    private int getColorFormat(String mimeType) {
        int colorFormat = -1;
        DeviceCodecProfile profile = deviceProfiles.get(android.os.Build.MODEL);
        if (profile != null) {
            for (int i = 0; i < profile.mimeTypes.length; ++i) {
                if (profile.mimeTypes[i].equals(mimeType)) {
                    colorFormat = profile.colorFormats[i];
                    break;
                }
            }
        }

        if ("video/avc".equals(mimeType)) {
            if (SdkEnvironment.CONFIG.avcColorFormat != 0) {
                colorFormat = SdkEnvironment.CONFIG.avcColorFormat;
            }
        } else if ("video/hevc".equals(mimeType)) {
            if (SdkEnvironment.CONFIG.hevcColorFormat != 0) {
                colorFormat = SdkEnvironment.CONFIG.hevcColorFormat;
            }
        }

        Logger2.v("HardwareCodec", "getColorFormat colorformat=" + colorFormat);
        return colorFormat;
    }


    private void createEncoderEntries() {
        if (encoderConfig == 0 || !isApiSupported()) {
            return;
        }

        // A failed probe leaves entryCount unchanged, so the next type overwrites that slot and
        // only successful entries occupy the first entryCount positions.
        CodecEntry[] codecEntries = new CodecEntry[5];

        int entryCount = 0;

        if ((encoderConfig & 0x01) > 0) {
            codecEntries[entryCount] = new CodecEntry();
            codecEntries[entryCount].mimeType = "video/avc";
            codecEntries[entryCount].colorFormat = getColorFormat(codecEntries[entryCount].mimeType);
            codecEntries[entryCount].openMode = 2;
            codecEntries[entryCount].configBit = 0x01;
            if (probeCodec(codecEntries[entryCount], true)) {
                entryCount += 1;
            } else {
                // Clearing the bit keeps getEncoderConfig consistent with the entries actually
                // created.
                encoderConfig &= ~0x01;
            }
        }

        if ((encoderConfig & 0x04) > 0) {
            codecEntries[entryCount] = new CodecEntry();
            codecEntries[entryCount].mimeType = "video/hevc";
            codecEntries[entryCount].colorFormat = getColorFormat(codecEntries[entryCount].mimeType);
            codecEntries[entryCount].openMode = 5;
            codecEntries[entryCount].configBit = 0x04;
            if (probeCodec(codecEntries[entryCount], true)) {
                entryCount += 1;
            } else {
                encoderConfig &= ~0x04;
            }
        }

        // create encoders array
        encoders = new CodecEntry[entryCount];
        for (int i = 0; i < entryCount; ++i) {
            encoders[i] = codecEntries[i];
        }

        Logger2.v("HardwareCodec", "create encoder entries count=" + entryCount
            + ",encoder cfg:" + encoderConfig);
    }

    private void createDecoderEntries() {
        if (decoderConfig == 0 || !isApiSupported()) {
            return;
        }

        CodecEntry[] codecEntries = new CodecEntry[5];

        int entryCount = 0;

        if ((decoderConfig & 0x01) > 0) {
            // Decoder entries leave colorFormat at -1 because probeCodec reads it only for
            // encoders.
            codecEntries[entryCount] = new CodecEntry();
            codecEntries[entryCount].mimeType = "video/avc";
            codecEntries[entryCount].openMode = 2;
            codecEntries[entryCount].configBit = 0x01;
            if (probeCodec(codecEntries[entryCount], false)) {
                entryCount += 1;
            } else {
                decoderConfig &= ~0x01;
            }
        }

        if ((decoderConfig & 0x04) > 0) {
            codecEntries[entryCount] = new CodecEntry();
            codecEntries[entryCount].mimeType = "video/hevc";
            codecEntries[entryCount].openMode = 5;
            codecEntries[entryCount].configBit = 0x04;
            if (probeCodec(codecEntries[entryCount], false)) {
                entryCount += 1;
            } else {
                decoderConfig &= ~0x04;
            }
        }

        // create decoders array
        decoders = new CodecEntry[entryCount];
        for (int i = 0; i < entryCount; ++i) {
            decoders[i] = codecEntries[i];
        }

        Logger2.v("HardwareCodec", "decoder entries count=" + entryCount
            + ",decoder cfg:" + decoderConfig);
    }

    /**
     * Walks every codec the platform reports, skipping names with the two excluded prefixes and
     * codecs that do not list entry.mimeType. For encoders only the first matching color format of
     * each codec is tried; for decoders every non-encoder codec of the type is tried. The first
     * codec passing its test open is recorded in entry and ends the search with true. A codec that
     * throws is logged and skipped; on false, codecName or decoderName may still hold the last
     * name tried.
     */
    private boolean probeCodec(CodecEntry entry, boolean encoder) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
            try {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

                String codecName = info.getName();
                boolean isEncoder = info.isEncoder();

                if (codecName.startsWith("OMX.google")) {
                    continue;
                }

                if (codecName.startsWith("OMX.ittiam")) {
                    continue;
                }

                if (!Arrays.asList(info.getSupportedTypes()).contains(entry.mimeType)) {
                    continue;
                }

                if (isEncoder && encoder) {
                    MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(entry.mimeType);
                    for (int colorFormat : caps.colorFormats) {
                        boolean colorFormatEqual = false;
                        // A requested format of -1 accepts any format from
                        // ColorFormatSet.supportedFormats; otherwise only the exact value matches.
                        if (entry.colorFormat == -1 && ColorFormatSet.supportedFormats.contains(colorFormat)) {
                            colorFormatEqual = true;
                        } else if (colorFormat == entry.colorFormat) {
                            colorFormatEqual = true;
                        }
                        if (colorFormatEqual) {
                            // These are written before the test; a failed attempt restores the
                            // requested colorFormat so later codecs are matched as before.
                            int requestedFormat = entry.colorFormat;
                            entry.codecName   = codecName;
                            entry.colorFormat = colorFormat;
                            Logger2.v("HardwareCodec", "encoder type:" + entry.mimeType + ", encoder:" + entry.codecName +
                                    "(ColorSpace:" + entry.colorFormat + ")");

                            if (testEncoder(entry, entry.openMode)) {
                                Logger2.v("HardwareCodec", "can create encoder type:" + entry.mimeType + ", encoder:" + entry.codecName +
                                        "(ColorSpace:" + entry.colorFormat + ")");
                                return true;
                            }
                            entry.colorFormat = requestedFormat;
                            // Leaving after one failed attempt moves on to the next codec instead
                            // of trying this codec's other color formats.
                            break;
                        }
                    }

                } else {
                    // Encoder codecs met while probing for a decoder, and decoders met while
                    // probing for an encoder, reach this branch and fail this test, so they are
                    // skipped.
                    if ((!isEncoder) && (!encoder)) {
                        entry.decoderName = codecName;
                        Logger2.v("HardwareCodec", "decoder type:" + entry.mimeType + ", decoder:" + entry.decoderName);

                        if (testDecoder(entry, entry.openMode)) {
                            Logger2.v("HardwareCodec", "can create decoder type:" + entry.mimeType + ", decoder:" + entry.decoderName);
                            return true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Opens a throwaway decoder on this entry alone, reads isDecoderValid, and closes it, so a
     * passing probe leaves no decoder open.
     */
    private boolean testDecoder(CodecEntry entry, int openMode) {
        CodecEntry[] entries = new CodecEntry[1];
        entries[0] = entry;
        MediaCodecDecoder2 mediaCodecDecoder2 = new MediaCodecDecoder2(MediaContext.getContext(), entries);
        mediaCodecDecoder2.open(openMode);
        boolean valid = mediaCodecDecoder2.isDecoderValid();
        mediaCodecDecoder2.close();
        return valid;
    }

    /**
     * Same test for an encoder, opened with fixed small argument values rather than real stream
     * settings.
     */
    private boolean testEncoder(CodecEntry entry, int openMode) {
        CodecEntry[] entries = new CodecEntry[1];
        entries[0] = entry;
        MediaCodecEncoder2 mediaCodecEncoder2 = new MediaCodecEncoder2(MediaContext.getContext(), entries);
        mediaCodecEncoder2.open(openMode, 320, 240, 320, 240, 100000, 10);
        boolean valid = mediaCodecEncoder2.isEncoderValid();
        mediaCodecEncoder2.close();
        return valid;
    }


    /**
     * One usable codec: its type, the config bit it satisfies, the openMode passed to the test
     * open, and either the encoder name with its chosen color format or the decoder name.
     */
    public static class CodecEntry {
        String codecName = null;
        int colorFormat = -1;
        String mimeType = null;
        String decoderName = null;
        int openMode = -1;
        int configBit = 0;
    }

    /**
     * mimeTypes and colorFormats are parallel arrays: colorFormats[i] belongs to mimeTypes[i].
     */
    private class DeviceCodecProfile {
        boolean decoderSupported;
        boolean encoderSupported;
        String[] mimeTypes;
        int[] colorFormats;
    }
}
