// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

import java.util.List;

/** Creates graphs, nodes and edges of the model. */
public class GraphModelFactory {
    private static final GraphModelFactory INSTANCE = new GraphModelFactory();

    protected GraphModelFactory() { }

    public static GraphModelFactory newInstance() { return INSTANCE; }

    public Graph newGraph() { return new Graph(); }
    public Graph newGraph(String name, boolean directed, boolean multiGraph) { return new Graph(name, directed, multiGraph); }
    public Node newNode(String name) { return new Node(name); }
    public Node newNode(String name, List relationalAttributes) { return new Node(name, relationalAttributes); }
    public Edge newEdge(Node source, Node target) { return new Edge(source, target); }
    public Edge newEdge(String name, Node source, Node target) { return new Edge(name, source, target); }

    /** A plain node named and labelled with name, made by the factory. */
    public static Node makeDefaultNode(GraphModelFactory factory, String name) {
        Node n = (factory != null ? factory : INSTANCE).newNode(name);
        n.setLabel(name);
        return n;
    }
}
