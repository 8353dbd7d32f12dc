// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Writes and reads the canonical description texts: Name(key=value,key=value,...), values may nest. */
final class Descriptions {
    private Descriptions() {}

    /** Colours of formats are opaque RGB; see PaintFormat for transparency. */
    static int opaque(int rgb) { return 0xff000000 | rgb; }
    static String color(int argb) {
        String s = Integer.toHexString(opaque(argb));
        while (s.length() < 8) s = "0" + s;
        return "#" + s;
    }
    static int parseColor(String s) {
        s = s.trim();
        if (s.startsWith("#")) s = s.substring(1);
        else if (s.startsWith("0x") || s.startsWith("0X")) s = s.substring(2);
        long v = Long.parseLong(s, 16);
        if (s.length() <= 6) v |= 0xff000000L;
        return (int) v;
    }
    static String escape(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == ',' || c == '(' || c == ')' || c == '=' || c == '%' || c < ' ') b.append('%').append(String.format("%02x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }
    static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try { b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; continue; }
                catch (RuntimeException e) { /* keep literal */ }
            }
            b.append(c);
        }
        return b.toString();
    }
    static String pattern(double[] p) {
        if (p == null) return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < p.length; i++) {
            if (i > 0) b.append(';');
            double d = p[i];
            b.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
        }
        return b.toString();
    }
    static double[] parsePattern(String s) {
        s = s == null ? "" : s.trim();
        if (s.length() == 0) return null;
        String[] parts = s.split("[\\s;:/]+");
        double[] r = new double[parts.length];
        for (int i = 0; i < parts.length; i++) r[i] = Double.parseDouble(parts[i]);
        return r;
    }

    /** Splits "Name(k=v,...)" into its keys (lower case) and raw values; throws IllegalArgumentException. */
    static Map<String, String> parse(String text, String name) {
        if (text == null) throw new IllegalArgumentException("no description");
        String s = text.trim();
        if (!s.regionMatches(true, 0, name, 0, name.length())) throw new IllegalArgumentException("not a " + name + ": " + text);
        s = s.substring(name.length()).trim();
        if (!s.startsWith("(") || !s.endsWith(")")) throw new IllegalArgumentException("missing parentheses: " + text);
        s = s.substring(1, s.length() - 1);
        Map<String, String> m = new LinkedHashMap<String, String>();
        int depth = 0, start = 0;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ',';
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == ',' && depth == 0) {
                String part = s.substring(start, i).trim();
                start = i + 1;
                if (part.length() == 0) continue;
                int eq = part.indexOf('=');
                if (eq < 0) throw new IllegalArgumentException("entry without value: " + part);
                m.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
            }
            if (depth < 0) throw new IllegalArgumentException("unbalanced parentheses: " + text);
        }
        if (depth != 0) throw new IllegalArgumentException("unbalanced parentheses: " + text);
        return m;
    }
    static String get(Map<String, String> m, String key, String dflt) {
        String v = m.get(key);
        return v == null ? dflt : v;
    }
    static int getInt(Map<String, String> m, String key, int dflt) {
        String v = m.get(key);
        return v == null || v.length() == 0 ? dflt : Integer.parseInt(v);
    }
    static boolean getBool(Map<String, String> m, String key, boolean dflt) {
        String v = m.get(key);
        if (v == null || v.length() == 0) return dflt;
        if (v.equalsIgnoreCase("true") || v.equals("1")) return true;
        if (v.equalsIgnoreCase("false") || v.equals("0")) return false;
        throw new IllegalArgumentException("not a boolean: " + v);
    }
    static int getColor(Map<String, String> m, String key, int dflt) {
        String v = m.get(key);
        return v == null || v.length() == 0 ? dflt : parseColor(v);
    }
    /** A type given by its identifier (any case) or by its number. */
    static int getType(Map<String, String> m, String key, int[] constants, String[] names, int dflt) {
        String v = m.get(key);
        if (v == null || v.length() == 0) return dflt;
        for (int i = 0; i < names.length; i++) if (names[i].equalsIgnoreCase(v)) return constants[i];
        int n = Integer.parseInt(v);
        for (int i = 0; i < constants.length; i++) if (constants[i] == n) return n;
        throw new IllegalArgumentException("unknown type: " + v);
    }
    static String typeName(int[] constants, String[] names, int value) {
        for (int i = 0; i < constants.length; i++) if (constants[i] == value) return names[i];
        return String.valueOf(value);
    }
}
