// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.util.Arrays;

public class Comparison {
    /** Null-safe equality; arrays are compared element by element. */
    public static boolean safeEquals(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.getClass().isArray() && b.getClass().isArray()) {
            return Arrays.deepEquals(new Object[] { a }, new Object[] { b });
        }
        return a.equals(b);
    }
}
