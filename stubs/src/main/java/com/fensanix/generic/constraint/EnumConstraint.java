// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.constraint;

import java.util.ArrayList;
import java.util.List;

/** The value must be one of the alternatives: "value in ('a' | 'b')". */
public class EnumConstraint extends Constraint {
    protected final Object[] alternatives;

    public EnumConstraint(Object[] alternatives) {
        this.alternatives = alternatives == null ? new Object[0] : (Object[]) alternatives.clone();
    }

    public Object[] getAlternatives() { return (Object[]) alternatives.clone(); }

    public boolean validate(Object value) {
        failure = null;
        for (int i = 0; i < alternatives.length; i++) {
            if (ConstraintParser.same(alternatives[i], value)) return true;
        }
        failure = "'" + value + "' is not one of " + list();
        return false;
    }

    protected String list() {
        List parts = new ArrayList();
        for (int i = 0; i < alternatives.length; i++) parts.add(ConstraintParser.literal(alternatives[i]));
        if (isOpen()) parts.add("...");
        return "(" + String.join(" | ", parts) + ")";
    }

    protected boolean isOpen() { return false; }

    public String toString() { return "value in " + list(); }
}
