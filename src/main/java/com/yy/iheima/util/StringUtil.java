/*
 * Null-tolerant string checks: blankness, ASCII letter tests and position lookups in arrays.
 */
package com.yy.iheima.util;

public final class StringUtil {

	public static boolean isBlank(String str) {
		// Null, empty and whitespace-only strings all count as blank.
		return str == null || str.trim().length() <= 0;
	}
	
	public static boolean startsWithLetter(String str) {
		if (str != null && str.length() > 0) {
			char ch = str.charAt(0);
			// Only ASCII letters count; accented letters or other alphabets return false.
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isUpperLetter(char ch) {
		if (ch >= 'A' && ch <= 'Z') {
			return true;
		}
		return false;
	}

    /**
     * Find the first index that equals the compare string
     */
    public static int indexOf(String[] strArray, String compare) {
        // Returns 0 for null or empty input and when nothing matches, the same value as a match at
        // the first slot, so callers cannot tell these apart. Matching calls compare.equals, so
        // null elements never match.
        if (strArray == null || strArray.length == 0 || compare == null) {
            return 0;
        }

        for (int i = 0; i < strArray.length; i++) {
            if (compare.equals(strArray[i])) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Same rules as the String overload, but equality depends on the CharSequence class: a
     * StringBuilder equals only itself, so it matches no String element.
     */
    public static int indexOf(CharSequence[] sequence, CharSequence compare) {
    	if (sequence == null || sequence.length == 0 || compare == null) {
    		return 0;
    	}
    	
    	for (int i = 0; i < sequence.length; i++) {
    		if (compare.equals(sequence[i])) {
    			return i;
    		}
    	}
    	
    	return 0;
    }
}
