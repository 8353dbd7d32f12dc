// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

public class IllegalNodeException extends GraphException {
    public IllegalNodeException() { super(); }
    public IllegalNodeException(String message) { super(message); }
}
