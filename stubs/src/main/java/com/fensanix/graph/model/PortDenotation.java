// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

/** What a port is called by: the name under which a node's port is found again (for example on copies). */
public class PortDenotation {
    private final String name;

    public PortDenotation(String name) { this.name = name; }

    public String getName() { return name; }
    public String toString() { return name; }
}
