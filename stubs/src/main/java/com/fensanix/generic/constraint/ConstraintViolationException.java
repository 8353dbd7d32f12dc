// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.constraint;

public class ConstraintViolationException extends Exception {
    private final Constraint constraint;
    public ConstraintViolationException(String message, Constraint constraint) { super(message); this.constraint = constraint; }
    public ConstraintViolationException(String message) { this(message, null); }
    public Constraint getConstraint() { return constraint; }
}
