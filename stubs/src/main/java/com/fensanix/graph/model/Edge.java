// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

/** An edge of the graph model between a source and a target node (either may be unset for isolated edges). */
public class Edge {
    private String id;
    private String name;
    private String label;
    private Node source;
    private Node target;
    Graph graph;

    public Edge(Node source, Node target) { this(null, source, target); }

    public Edge(String name, Node source, Node target) {
        this.id = Node.nextID("e");
        this.name = name;
        this.source = source;
        this.target = target;
    }

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label != null ? label : name; }
    public void setLabel(String label) { this.label = label; }
    public Node getSource() { return source; }
    public Node getTarget() { return target; }
    public void setSource(Node source) { this.source = source; }
    public void setTarget(Node target) { this.target = target; }
    public boolean isIsolated() { return source == null || target == null; }
    public Graph getGraph() { return graph; }

    /** The end of this edge that is not n (for a loop, n itself). */
    public Node getOpposite(Node n) { return n == source ? target : source; }

    /** Copy with a new id, attached to the given ends (null for none), belonging to no graph. */
    public Edge createIsolatedCopy(Node source, Node target) {
        Edge e = new Edge(name, source, target);
        e.label = label;
        return e;
    }

    public String toString() { return getLabel() != null ? getLabel() : id; }
}
