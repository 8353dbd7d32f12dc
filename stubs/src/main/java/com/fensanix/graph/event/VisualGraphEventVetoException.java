// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

/** Thrown by a vetoable listener to stop a change of the visual graph. */
public class VisualGraphEventVetoException extends Exception {
    public VisualGraphEventVetoException() { super(); }
    public VisualGraphEventVetoException(String message) { super(message); }
}
