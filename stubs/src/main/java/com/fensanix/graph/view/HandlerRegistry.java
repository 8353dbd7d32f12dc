// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import java.util.HashMap;
import java.util.Map;

/** Handlers of a view keyed by object type (rule name). */
public class HandlerRegistry {
    private final Map handlers = new HashMap();

    public synchronized void register(String type, Object handler) { handlers.put(type, handler); }

    public synchronized Object unregister(String type) { return handlers.remove(type); }

    public synchronized Object get(String type) { return type == null ? null : handlers.get(type); }

    public synchronized boolean contains(String type) { return handlers.containsKey(type); }
}
