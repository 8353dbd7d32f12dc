// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Structural properties computed on a graph (edges taken undirected unless said otherwise). */
public final class GraphOperations {
    private GraphOperations() { }

    private static List nodes(Graph g) {
        List r = new ArrayList();
        for (Iterator i = g.getNodes(); i.hasNext();) r.add(i.next());
        return r;
    }

    private static List properEdges(Graph g) {
        List r = new ArrayList();
        for (Iterator i = g.getEdges(); i.hasNext();) {
            Edge e = (Edge) i.next();
            if (e.getSource() != null && e.getTarget() != null) r.add(e);
        }
        return r;
    }

    private static Map adjacency(Graph g, Node skip) {
        Map adj = new HashMap();
        for (Iterator i = nodes(g).iterator(); i.hasNext();) {
            Node n = (Node) i.next();
            if (n != skip) adj.put(n, new ArrayList());
        }
        for (Iterator i = properEdges(g).iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            if (e.getSource() == skip || e.getTarget() == skip) continue;
            ((List) adj.get(e.getSource())).add(e.getTarget());
            ((List) adj.get(e.getTarget())).add(e.getSource());
        }
        return adj;
    }

    private static boolean connected(Map adj) {
        if (adj.isEmpty()) return true;
        Set seen = new HashSet();
        List stack = new ArrayList();
        Object start = adj.keySet().iterator().next();
        stack.add(start);
        seen.add(start);
        while (!stack.isEmpty()) {
            Object n = stack.remove(stack.size() - 1);
            for (Iterator i = ((List) adj.get(n)).iterator(); i.hasNext();) {
                Object m = i.next();
                if (seen.add(m)) stack.add(m);
            }
        }
        return seen.size() == adj.size();
    }

    /** True if every node can reach every other node when edge directions are ignored. */
    public static boolean isConnected(Graph g) { return connected(adjacency(g, null)); }

    /** True if the graph is connected and has exactly one edge fewer than nodes (no cycle). */
    public static boolean isTree(Graph g) {
        int n = g.getNodeCount();
        return n > 0 && properEdges(g).size() == n - 1 && isConnected(g);
    }

    /** A tree in which some root gives every node at most two children. */
    public static boolean isBinaryTree(Graph g) {
        if (!isTree(g)) return false;
        if (g.isDirected()) {
            Node root = null;
            for (Iterator i = nodes(g).iterator(); i.hasNext();) {
                Node n = (Node) i.next();
                int in = g.getInEdges(n).size();
                if (in == 0) {
                    if (root != null) return false;
                    root = n;
                } else if (in > 1) {
                    return false;
                }
                if (g.getOutEdges(n).size() > 2) return false;
            }
            return root != null;
        }
        Map adj = adjacency(g, null);
        boolean rootFound = false;
        for (Iterator i = adj.values().iterator(); i.hasNext();) {
            int d = ((List) i.next()).size();
            if (d > 3) return false;
            if (d <= 2) rootFound = true;
        }
        return rootFound;
    }

    /** Directed graphs: a directed cycle; undirected graphs: any cycle (loops and parallel edges count). */
    public static boolean hasCycle(Graph g) {
        List edges = properEdges(g);
        if (g.isDirected()) {
            Map state = new HashMap();
            for (Iterator i = nodes(g).iterator(); i.hasNext();) {
                if (dfsCycle((Node) i.next(), g, state)) return true;
            }
            return false;
        }
        Map parent = new HashMap();
        for (Iterator i = edges.iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            Object a = find(parent, e.getSource()), b = find(parent, e.getTarget());
            if (a == b) return true;
            parent.put(a, b);
        }
        return false;
    }

    private static boolean dfsCycle(Node n, Graph g, Map state) {
        Object s = state.get(n);
        if (s == Boolean.TRUE) return true;
        if (s == Boolean.FALSE) return false;
        state.put(n, Boolean.TRUE);
        for (Iterator i = g.getOutEdges(n).iterator(); i.hasNext();) {
            Node m = ((Edge) i.next()).getTarget();
            if (m != null && dfsCycle(m, g, state)) return true;
        }
        state.put(n, Boolean.FALSE);
        return false;
    }

    private static Object find(Map parent, Object x) {
        Object p;
        while ((p = parent.get(x)) != null) x = p;
        return x;
    }

    /** Connected with at least two nodes and no node whose removal disconnects the rest. */
    public static boolean isBiconnected(Graph g) {
        int n = g.getNodeCount();
        if (n < 2 || !isConnected(g)) return false;
        if (n == 2) return true;
        for (Iterator i = nodes(g).iterator(); i.hasNext();) {
            if (!connected(adjacency(g, (Node) i.next()))) return false;
        }
        return true;
    }
}
