// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import java.util.Comparator;

/** Orders attributes by name, ignoring case first, then by case. */
public class AttributeComparators {
    static int compareNames(Object a, Object b) {
        String x = a instanceof Attribute ? ((Attribute) a).getName() : String.valueOf(a);
        String y = b instanceof Attribute ? ((Attribute) b).getName() : String.valueOf(b);
        int c = x.compareToIgnoreCase(y);
        return c != 0 ? c : x.compareTo(y);
    }

    public static class AscendingAttributeComparator implements Comparator {
        public int compare(Object a, Object b) { return compareNames(a, b); }
    }

    public static class DescendingAttributeComparator implements Comparator {
        public int compare(Object a, Object b) { return compareNames(b, a); }
    }
}
