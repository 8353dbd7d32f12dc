// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

/** Base64 text of bytes (standard alphabet, no line breaks), and the reverse. */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Line breaks and other whitespace in the text are ignored. */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    /** Each byte as an unsigned value 0..255. */
    public static int[] toIntArray(byte[] data) {
        int[] r = new int[data.length];
        for (int i = 0; i < data.length; i++) r[i] = data[i] & 0xFF;
        return r;
    }
}
