// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.constraint;

/**
 * A condition on attribute values. This base accepts every value; subclasses test the value and
 * note why it failed, which trace hands out. toString gives the constraint text, which
 * ConstraintParser reads back for the parsed kinds.
 */
public class Constraint {
    protected String text;
    protected String failure;

    public Constraint() { }
    public Constraint(String text) { this.text = text; }

    public boolean validate(Object value) { failure = null; return true; }

    /** Appends the reason of the last failed validate, if any. */
    public void trace(StringBuffer buffer) { if (failure != null) buffer.append(failure); }

    public String toString() { return text != null ? text : "value"; }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && toString().equals(o.toString());
    }

    public int hashCode() { return toString().hashCode(); }
}
