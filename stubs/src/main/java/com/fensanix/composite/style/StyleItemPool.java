// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** All known StyleItems by name; pooling one replaces an earlier one of the same name. */
public class StyleItemPool {
    private static final Map pool = new LinkedHashMap();

    public static synchronized void pool(StyleItem x) { if (x != null && x.getName() != null) pool.put(x.getName(), x); }
    public static synchronized StyleItem get(String name) { return (StyleItem) pool.get(name); }
    public static synchronized boolean isAvailable(String name) { return name != null && pool.containsKey(name); }
    public static synchronized Set names() { return new LinkedHashSet(pool.keySet()); }
    public static synchronized StyleItem remove(String name) { return (StyleItem) pool.remove(name); }
    public static synchronized void clear() { pool.clear(); }
}
