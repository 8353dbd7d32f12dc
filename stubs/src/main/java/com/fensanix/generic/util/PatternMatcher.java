// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

/**
 * Matches strings against patterns. Mode EXACT compares plainly, IGNORE_CASE without case,
 * WILDCARD lets '*' stand for any run of characters and '?' for one character.
 */
public class PatternMatcher {
    public static final int EXACT = 0;
    public static final int IGNORE_CASE = 1;
    public static final int WILDCARD = 2;

    private final int mode;

    public PatternMatcher(int mode) { this.mode = mode; }

    public boolean check(String pattern, String s) {
        if (pattern == null || s == null) return pattern == s;
        switch (mode) {
            case EXACT: return pattern.equals(s);
            case IGNORE_CASE: return pattern.equalsIgnoreCase(s);
            default: return wildcard(pattern, 0, s, 0);
        }
    }

    private static boolean wildcard(String p, int i, String s, int j) {
        while (i < p.length()) {
            char c = p.charAt(i);
            if (c == '*') {
                for (int k = j; k <= s.length(); k++) if (wildcard(p, i + 1, s, k)) return true;
                return false;
            }
            if (j >= s.length() || (c != '?' && c != s.charAt(j))) return false;
            i++;
            j++;
        }
        return j == s.length();
    }
}
