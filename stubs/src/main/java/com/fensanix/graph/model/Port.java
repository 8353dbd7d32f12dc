// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

/** A named connection point of a node in the model. */
public class Port {
    private String name;
    private Node node;

    public Port(String name) { this(name, null); }

    public Port(String name, Node node) {
        this.name = name;
        this.node = node;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public PortDenotation getDenotation() { return new PortDenotation(name); }
    public Node getNode() { return node; }
    public void setNode(Node node) { this.node = node; }
    public String toString() { return name; }
}
