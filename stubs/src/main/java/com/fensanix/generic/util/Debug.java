// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class Debug {
    /** Switched on by the system property "fensanix.debug". */
    public static boolean enabled = Boolean.getBoolean("fensanix.debug");

    public static void printDebugInfo(String text) {
        if (enabled) System.err.println("[debug] " + text);
    }

    public static void printWarning(String text) {
        System.err.println("[warning] " + text);
    }

    public static String getThrowableStackString(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** Identity hash code of o in hex, "null" for null. */
    public static String hashcode(Object o) {
        return o == null ? "null" : Integer.toHexString(System.identityHashCode(o));
    }

    /** Replaces every occurrence of what in s by with (plain text, no patterns). */
    public static String strReplace(String s, String what, String with) {
        if (s == null || what == null || what.length() == 0) return s;
        StringBuffer b = new StringBuffer();
        int from = 0, at;
        while ((at = s.indexOf(what, from)) >= 0) {
            b.append(s, from, at).append(with);
            from = at + what.length();
        }
        return b.append(s.substring(from)).toString();
    }

    /** Splits s at every occurrence of separator (plain text); empty parts are kept. */
    public static String[] strSplit(String s, String separator) {
        ArrayList parts = new ArrayList();
        int from = 0, at;
        while ((at = s.indexOf(separator, from)) >= 0) {
            parts.add(s.substring(from, at));
            from = at + separator.length();
        }
        parts.add(s.substring(from));
        return (String[]) parts.toArray(new String[parts.size()]);
    }
}
