// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** All known GeometryItems by name; pooling one replaces an earlier one of the same name. */
public class GeometryItemPool {
    private static final Map pool = new LinkedHashMap();

    public static synchronized void pool(GeometryItem x) { if (x != null && x.getName() != null) pool.put(x.getName(), x); }
    public static synchronized GeometryItem get(String name) { return (GeometryItem) pool.get(name); }
    public static synchronized boolean isAvailable(String name) { return name != null && pool.containsKey(name); }
    public static synchronized Set names() { return new LinkedHashSet(pool.keySet()); }
    public static synchronized GeometryItem remove(String name) { return (GeometryItem) pool.remove(name); }
    public static synchronized void clear() { pool.clear(); }
}
