package com.lorlator.mobile.audio.codec;

/**
 * Turns a silk tone file into a wav file in the same directory. The silk codec is native and not
 * part of this build, so nothing is written and the answer is false.
 */
public class SilkFileDecoder {

    public boolean decode(String dir, String silkFileName, String wavFileName) {
        return false;
    }
}
