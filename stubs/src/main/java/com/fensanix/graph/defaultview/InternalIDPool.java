// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.defaultview;

import java.util.HashMap;
import java.util.Map;

/** While a document is read: the objects made so far under the ids the document gave them. */
public class InternalIDPool {
    private final Map nodes = new HashMap();
    private final Map edges = new HashMap();
    private final Map visual = new HashMap();

    public void putNode(String id, Object node) { nodes.put(id, node); }
    public Object getNode(String id) { return id == null ? null : nodes.get(id); }
    public void putEdge(String id, Object edge) { edges.put(id, edge); }
    public Object getEdge(String id) { return id == null ? null : edges.get(id); }
    public void putVisual(Object id, Object visualObject) { visual.put(String.valueOf(id), visualObject); }
    public Object getVisual(Object id) { return id == null ? null : visual.get(String.valueOf(id)); }

    public void clear() {
        nodes.clear();
        edges.clear();
        visual.clear();
    }
}
