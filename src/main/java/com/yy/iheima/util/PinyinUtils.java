package com.yy.iheima.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Pinyin forms of names for sorting and searching. Each Chinese character becomes its pinyin
 * syllable (through the platform's Han-Latin transliterator); each run of letters or digits
 * becomes one lower-case word; everything else separates words.
 * <ul>
 * <li>full pinyin: the words joined ("zhangsan");</li>
 * <li>initials: the first letter of each word ("zs");</li>
 * <li>search pinyin: every word with a leading "-", then "-" and the initials
 * ("-zhang-san-zs"), so a LIKE '%-keyword%' matches the start of a word;</li>
 * <li>sort key: the upper-case full pinyin, or "#" first when it does not start with A-Z.</li>
 * </ul>
 */
public final class PinyinUtils {

    private static Object transliterator;
    private static boolean transliteratorTried;

    private PinyinUtils() {
    }

    private static synchronized String transliterate(String text) {
        if (!transliteratorTried) {
            transliteratorTried = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
                } catch (Throwable t) {
                    transliterator = null;
                }
            }
        }
        if (transliterator == null) {
            return text;
        }
        return ((android.icu.text.Transliterator) transliterator).transliterate(text);
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c);
    }

    /** The words of the text as described above; an empty array for blank text. */
    public static String[] toPinyinArray(Context context, String text) {
        ArrayList<String> words = new ArrayList<String>();
        if (text != null) {
            StringBuilder word = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (isHan(c)) {
                    if (word.length() > 0) {
                        words.add(word.toString());
                        word.setLength(0);
                    }
                    String py = transliterate(String.valueOf(c)).trim().toLowerCase(Locale.US);
                    if (py.length() > 0) {
                        words.add(py);
                    }
                } else if (isWordChar(c)) {
                    String ascii = c < 128 ? String.valueOf(c) : transliterate(String.valueOf(c));
                    word.append(ascii.toLowerCase(Locale.US));
                } else if (word.length() > 0) {
                    words.add(word.toString());
                    word.setLength(0);
                }
            }
            if (word.length() > 0) {
                words.add(word.toString());
            }
        }
        return words.toArray(new String[words.size()]);
    }

    public static String[] toPinyins(Context context, String text) {
        return toPinyinArray(context, text);
    }

    public static String[] splitPinyin(Context context, String text) {
        return toPinyinArray(context, text);
    }

    public static String[] getPinyinArray(Context context, String text) {
        return toPinyinArray(context, text);
    }

    /** Full pinyin: the words joined. */
    public static String toPinyin1(String[] words) {
        if (words == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            sb.append(w);
        }
        return sb.toString();
    }

    public static String getPinyin1(String[] words) {
        return toPinyin1(words);
    }

    public static String joinPinyin(String[] words) {
        return toPinyin1(words);
    }

    public static String joinFullPinyin(String[] words) {
        return toPinyin1(words);
    }

    /** Initials: the first letter of each word. */
    public static String toPinyin2(String[] words) {
        if (words == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.length() > 0) {
                sb.append(w.charAt(0));
            }
        }
        return sb.toString();
    }

    public static String getPinyin2(String[] words) {
        return toPinyin2(words);
    }

    public static String joinInitials(String[] words) {
        return toPinyin2(words);
    }

    public static String joinSimplePinyin(String[] words) {
        return toPinyin2(words);
    }

    public static String getInitials(String[] words) {
        return toPinyin2(words);
    }

    /** Sort key: upper-case full pinyin, with "#" first when it does not start with A-Z. */
    public static String getSortPinyin(String[] words, String name) {
        String full = toPinyin1(words).toUpperCase(Locale.US);
        if (full.length() == 0) {
            return "#" + (name == null ? "" : name);
        }
        char c = full.charAt(0);
        if (c < 'A' || c > 'Z') {
            return "#" + full;
        }
        return full;
    }

    public static String toSortPinyin(String[] words, String name) {
        return getSortPinyin(words, name);
    }

    public static String getSortName(String[] words, String name) {
        return getSortPinyin(words, name);
    }

    public static String toSortName(String[] words, String name) {
        return getSortPinyin(words, name);
    }

    public static String getSortKey(String[] words, String name) {
        return getSortPinyin(words, name);
    }

    /** Search pinyin: "-word" for each word, then "-" and the initials. */
    public static String getSearchPinyin(Context context, String text) {
        String[] words = toPinyinArray(context, text);
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            sb.append('-').append(w);
        }
        if (words.length > 1) {
            sb.append('-').append(toPinyin2(words));
        }
        return sb.toString();
    }

    public static String toSearchPinyin(Context context, String text) {
        return getSearchPinyin(context, text);
    }

    public static String getSearchKey(Context context, String text) {
        return getSearchPinyin(context, text);
    }

    /** Upper-case full pinyin of the text; "" for null. */
    public static String toPinyin(Context context, String text) {
        return toPinyin1(toPinyinArray(context, text)).toUpperCase(Locale.US);
    }

    public static String toPinyin(String text) {
        return toPinyin(null, text);
    }

    public static String getPinyin(Context context, String text) {
        return toPinyin(context, text);
    }

    /** The name as pinyin is made from it: trimmed, with inner runs of blanks made one space. */
    public static String convertName(Context context, String name) {
        if (name == null) {
            return null;
        }
        return name.trim().replaceAll("\\s+", " ");
    }

    /**
     * Where the keyword matches in the text, as {start, end} character offsets: a plain
     * case-insensitive substring first, else a run of characters whose pinyin starts with the
     * keyword or whose initials equal it. {0, 0} when nothing matches.
     */
    public static int[] getMatchRange(Context context, String text, String keyword) {
        int[] none = new int[]{0, 0};
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return none;
        }
        String key = keyword.toLowerCase(Locale.US);
        int idx = text.toLowerCase(Locale.US).indexOf(key);
        if (idx >= 0) {
            return new int[]{idx, idx + keyword.length()};
        }
        String[] charPinyin = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            String[] w = toPinyinArray(context, String.valueOf(text.charAt(i)));
            charPinyin[i] = w.length > 0 ? w[0] : "";
        }
        for (int start = 0; start < text.length(); start++) {
            if (charPinyin[start].length() == 0) {
                continue;
            }
            StringBuilder full = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            for (int end = start; end < text.length(); end++) {
                if (charPinyin[end].length() == 0) {
                    continue;
                }
                full.append(charPinyin[end]);
                initials.append(charPinyin[end].charAt(0));
                if (initials.toString().equals(key)
                        || (full.length() >= key.length() && full.toString().startsWith(key))) {
                    return new int[]{start, end + 1};
                }
                if (!key.startsWith(full.toString()) && !key.startsWith(initials.toString())) {
                    break;
                }
            }
        }
        return none;
    }

    /** Only digits (a typed number). */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** A keyword matched as is against the pinyin columns (no "-" word prefix): a number. */
    public static boolean isPinyin(String keyword) {
        return isNumeric(keyword);
    }

    public static boolean isPlainKeyword(String keyword) {
        return isNumeric(keyword);
    }

    public static boolean skipsPinyinPrefix(String keyword) {
        return isNumeric(keyword);
    }

    /** Text made only of ASCII characters. */
    public static boolean isAsciiText(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= 128) {
                return false;
            }
        }
        return true;
    }
}
