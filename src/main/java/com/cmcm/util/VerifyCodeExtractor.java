/*
 * Pulls a verification code out of SMS text using either a caller pattern or a built-in one, and
 * converts a character to its ASCII byte.
 */
package com.cmcm.util;

import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VerifyCodeExtractor {

    /**
     * The default pattern is six digits after a colon, so "code:123456" yields "123456".
     */
    private static final Pattern codePattern = Pattern.compile(":(\\d{6})");

    public static String extractCode(String sms, String codePattern) {
        Pattern pattern;
        // Without a caller pattern, the message must contain a fixed keyword; otherwise null is
        // returned without matching.
        if (TextUtils.isEmpty(codePattern)) {
            if (TextUtils.isEmpty(sms)) {
                return null;
            }
            if (!sms.contains("WhatsCall") && !sms.contains("WhatsCall")) {
                return null;
            }
            pattern = VerifyCodeExtractor.codePattern;
        } else {
            if (TextUtils.isEmpty(sms)) {
                return null;
            }
            try {
                pattern = Pattern.compile(codePattern);
            } catch (PatternSyntaxException e) {
                pattern = VerifyCodeExtractor.codePattern;
                e.printStackTrace();
            }
        }
        String code = null;
        try {
            Matcher matcher = pattern.matcher(sms);
            // Group 1 is returned, so a caller pattern needs a capturing group; without one,
            // group(1) throws and the catch below yields null. If the caller pattern finds
            // nothing, the default pattern is tried.
            if (matcher.find()) {
                code = matcher.group(1);
            } else {
                matcher = VerifyCodeExtractor.codePattern.matcher(sms);
                if (matcher.find()) {
                    code = matcher.group(1);
                }
            }
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Encodes the first character with the ASCII charset. A character outside ASCII becomes the
     * encoder's replacement byte, and an empty string throws.
     */
    public static byte firstAsciiByte(String s) {
        char ch = s.charAt(0);
        Charset asciiCharset = Charset.forName("ASCII");
        CharBuffer buffer = CharBuffer.allocate(1);
        buffer.put(ch);
        ((Buffer) buffer).flip();
        return asciiCharset.encode(buffer).array()[0];
    }
}
