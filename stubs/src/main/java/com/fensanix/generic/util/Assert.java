// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class Assert {
    public static void check(boolean condition) {
        if (!condition) throw new AssertException("assertion failed");
    }
    public static void check(boolean condition, String message) {
        if (!condition) throw new AssertException(message);
    }
    public static void fail(String message) {
        throw new AssertException(message);
    }
}
