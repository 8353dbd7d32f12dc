// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Generates sample graphs of the size asked. */
public final class GraphGeneration {
    private static final Random RANDOM = new Random();

    private GraphGeneration() { }

    private static void check(int n, int min) throws GraphException {
        if (n < min) throw new GraphException("size must be at least " + min + ": " + n);
    }

    private static Node node(Graph g, String name) throws GraphException {
        Node n = GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), name);
        g.addNode(n);
        return n;
    }

    private static List nodes(Graph g, int count) throws GraphException {
        List r = new ArrayList();
        for (int i = 0; i < count; i++) r.add(node(g, Integer.toString(i + 1)));
        return r;
    }

    private static void edge(Graph g, Object a, Object b) throws GraphException {
        g.addEdge((Node) a, (Node) b);
    }

    /** Every pair of the size nodes joined once. */
    public static Graph completeGraph(int size) throws GraphException {
        check(size, 0);
        Graph g = new Graph("Complete Graph", true, false);
        List n = nodes(g, size);
        for (int i = 0; i < size; i++)
            for (int j = i + 1; j < size; j++) edge(g, n.get(i), n.get(j));
        return g;
    }

    /** One centre joined to size - 1 outer nodes. */
    public static Graph starGraph(int size) throws GraphException {
        check(size, 0);
        Graph g = new Graph("Star Graph", true, false);
        List n = nodes(g, size);
        for (int i = 1; i < size; i++) edge(g, n.get(0), n.get(i));
        return g;
    }

    /** A size x size grid, each node joined to its right and lower neighbour. */
    public static Graph gridGraph(int size) throws GraphException {
        check(size, 0);
        Graph g = new Graph("Grid Graph", true, false);
        List n = nodes(g, size * size);
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (c + 1 < size) edge(g, n.get(r * size + c), n.get(r * size + c + 1));
                if (r + 1 < size) edge(g, n.get(r * size + c), n.get((r + 1) * size + c));
            }
        }
        return g;
    }

    /** A tree of size nodes, each new node hung below a randomly chosen earlier one. */
    public static Graph randomTree(int size) throws GraphException {
        check(size, 0);
        Graph g = new Graph("Random Tree", true, false);
        List n = nodes(g, size);
        for (int i = 1; i < size; i++) edge(g, n.get(RANDOM.nextInt(i)), n.get(i));
        return g;
    }

    /** A balanced tree of levels levels in which every inner node has leaves children. */
    public static Graph treeGraph(int levels, int leaves) throws GraphException {
        check(levels, 0);
        check(leaves, 0);
        Graph g = new Graph("Tree Graph", true, false);
        List level = new ArrayList();
        int count = 0;
        if (levels == 0) return g;
        level.add(node(g, Integer.toString(++count)));
        for (int l = 1; l < levels; l++) {
            List next = new ArrayList();
            for (int i = 0; i < level.size(); i++) {
                for (int k = 0; k < leaves; k++) {
                    Node c = node(g, Integer.toString(++count));
                    edge(g, level.get(i), c);
                    next.add(c);
                }
            }
            level = next;
        }
        return g;
    }

    /** A ring of size nodes with a few random chords. */
    public static Graph randomCircular(int size) throws GraphException {
        check(size, 0);
        Graph g = new Graph("Random Circular Graph", true, false);
        List n = nodes(g, size);
        for (int i = 0; size > 1 && i < size; i++) {
            if (size == 2 && i == 1) break;
            edge(g, n.get(i), n.get((i + 1) % size));
        }
        for (int k = 0; size > 3 && k < size / 4; k++) {
            int a = RANDOM.nextInt(size), b = RANDOM.nextInt(size);
            if (a != b && g.getEdge((Node) n.get(a), (Node) n.get(b)) == null
                    && g.getEdge((Node) n.get(b), (Node) n.get(a)) == null) edge(g, n.get(a), n.get(b));
        }
        return g;
    }

    /** An acyclic process of size nodes: a start, random sequences and parallel branches, an end. */
    public static Graph randomWorkflow(int size) throws GraphException {
        check(size, 0);
        Graph g = new Graph("Random Workflow", true, false);
        if (size == 0) return g;
        Node start = node(g, "Start");
        if (size == 1) return g;
        Node last = start;
        int made = 1;
        while (made < size - 1) {
            int rest = size - 1 - made;
            if (rest >= 4 && RANDOM.nextInt(3) == 0) {
                int width = 2 + RANDOM.nextInt(Math.min(3, rest - 3));
                Node split = node(g, "Split " + (++made));
                edge(g, last, split);
                Node join = node(g, "Join " + (made + width + 1));
                for (int b = 0; b < width; b++) {
                    Node t = node(g, "Task " + (++made));
                    edge(g, split, t);
                    edge(g, t, join);
                }
                made++;
                last = join;
            } else {
                Node t = node(g, "Task " + (++made));
                edge(g, last, t);
                last = t;
            }
        }
        Node end = node(g, "End");
        edge(g, last, end);
        return g;
    }
}
