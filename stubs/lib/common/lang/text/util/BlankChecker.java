// Stand-in for a common text helper library (not served): null, empty or whitespace-only text.
package lib.common.lang.text.util;

public final class BlankChecker {
    private BlankChecker() {
    }

    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
