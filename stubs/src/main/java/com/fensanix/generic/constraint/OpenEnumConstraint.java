// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.constraint;

/** Suggests the alternatives but accepts any value: "value in ('a' | 'b' | ...)". */
public class OpenEnumConstraint extends EnumConstraint {
    public OpenEnumConstraint(Object[] alternatives) { super(alternatives); }

    public boolean validate(Object value) {
        failure = value == null ? "no value" : null;
        return value != null;
    }

    protected boolean isOpen() { return true; }
}
