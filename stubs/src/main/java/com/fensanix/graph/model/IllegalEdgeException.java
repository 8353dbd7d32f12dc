// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

public class IllegalEdgeException extends GraphException {
    public IllegalEdgeException() { super(); }
    public IllegalEdgeException(String message) { super(message); }
}
