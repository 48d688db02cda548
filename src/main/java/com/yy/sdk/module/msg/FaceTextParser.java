package com.yy.sdk.module.msg;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face (emoji) markup inside chat text. Two forms are sent: a numbered face "fp12", and a
 * named face "/[key|description]" whose description is the readable text.
 */
public class FaceTextParser {

    public static final Pattern FACE_PATTERN = Pattern.compile("fp\\d{1,3}");

    public static final Pattern TAG_PATTERN = Pattern.compile("/\\[([^\\[\\]|]+)\\|([^\\[\\]]*)\\]");

    private static final Map<String, String> FACE_NAMES = new HashMap<>();

    private static Context appContext;

    /**
     * Resets the names of numbered faces; each is read again from the string named "face_" + key
     * on its first lookup.
     */
    public static synchronized void loadFaceResources(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FACE_NAMES.clear();
    }

    /**
     * The readable text of a numbered face: "[name]", or "[key]" when the face has no name.
     */
    public static synchronized String lookupFace(Context context, String key) {
        String name = FACE_NAMES.get(key);
        if (name == null) {
            Context ctx = context != null ? context : appContext;
            int id = ctx != null ? ctx.getResources().getIdentifier("face_" + key, "string", ctx.getPackageName()) : 0;
            name = id != 0 ? ctx.getString(id) : key;
            FACE_NAMES.put(key, name);
        }
        return "[" + name + "]";
    }

    /**
     * Text with every face written as readable text: "/[smile|Smile]" becomes "[Smile]" and "fp12"
     * its looked-up name.
     */
    public static String expandFaces(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String result = replaceTags(text);
        Matcher m = FACE_PATTERN.matcher(result);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(lookupFace(context, m.group())));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Text without face markup, as searched and shown in summaries: named faces keep their
     * description in brackets, numbered faces are dropped.
     */
    public static String stripFaces(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return FACE_PATTERN.matcher(replaceTags(text)).replaceAll("");
    }

    private static String replaceTags(String text) {
        Matcher m = TAG_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("[" + m.group(2) + "]"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
