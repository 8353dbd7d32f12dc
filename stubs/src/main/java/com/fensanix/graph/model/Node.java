// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

import java.util.ArrayList;
import java.util.List;

/** A node of the graph model: id, name, label, relational attributes, optional info. */
public class Node {
    private static int counter;

    private String id;
    private String name;
    private String label;
    private List relationalAttributes;
    private NodeInfo nodeInfo;
    Graph graph;

    public Node(String name) { this(name, null); }

    public Node(String name, List relationalAttributes) {
        this.id = nextID("n");
        this.name = name;
        this.relationalAttributes = relationalAttributes != null ? relationalAttributes : new ArrayList();
    }

    static synchronized String nextID(String prefix) { return prefix + (++counter); }

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label != null ? label : name; }
    public void setLabel(String label) { this.label = label; }
    public List getRelationalAttributes() { return relationalAttributes; }
    public NodeInfo getNodeInfo() { return nodeInfo; }
    public void setNodeInfo(NodeInfo nodeInfo) { this.nodeInfo = nodeInfo; }
    public Graph getGraph() { return graph; }
    public int getIndegree() { return graph == null ? 0 : graph.getIndegree(this); }
    public int getOutdegree() { return graph == null ? 0 : graph.getOutdegree(this); }

    /** Copy with a new id that belongs to no graph. */
    public Node createIsolatedCopy() {
        Node n = new Node(name, new ArrayList(relationalAttributes));
        n.label = label;
        n.nodeInfo = nodeInfo;
        return n;
    }

    public String toString() { return getLabel() != null ? getLabel() : id; }
}
