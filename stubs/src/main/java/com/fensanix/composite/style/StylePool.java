// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** All known StyleDescriptors by name; pooling one replaces an earlier one of the same name. */
public class StylePool {
    private static final Map pool = new LinkedHashMap();

    public static synchronized void pool(StyleDescriptor x) { if (x != null && x.getName() != null) pool.put(x.getName(), x); }
    public static synchronized StyleDescriptor get(String name) { return (StyleDescriptor) pool.get(name); }
    public static synchronized boolean isAvailable(String name) { return name != null && pool.containsKey(name); }
    public static synchronized Set names() { return new LinkedHashSet(pool.keySet()); }
    public static synchronized StyleDescriptor remove(String name) { return (StyleDescriptor) pool.remove(name); }
    public static synchronized void clear() { pool.clear(); }
}
