// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

public class GraphException extends Exception {
    public GraphException() { super(); }
    public GraphException(String message) { super(message); }
}
