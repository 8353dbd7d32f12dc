// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.constraint.Constraint;

/** Accepts pattern texts like "4;2;1;2": whole non-negative lengths separated by ';', not all zero. */
public class StrokePatternConstraint extends Constraint {
    public StrokePatternConstraint() { super("stroke pattern (lengths separated by ';')"); }

    public boolean validate(Object value) {
        failure = null;
        String s = value instanceof StrokePattern ? value.toString() : value == null ? "" : value.toString().trim();
        if (s.length() == 0) { failure = "the pattern is empty"; return false; }
        String[] parts = s.split(";", -1);
        boolean nonZero = false;
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() == 0) { failure = "segment " + (i + 1) + " is empty"; return false; }
            for (int j = 0; j < p.length(); j++)
                if (!Character.isDigit(p.charAt(j))) { failure = "segment " + (i + 1) + " is not a whole number: " + p; return false; }
            if (p.length() > 6) { failure = "segment " + (i + 1) + " is too long: " + p; return false; }
            if (Integer.parseInt(p) > 0) nonZero = true;
        }
        if (!nonZero) { failure = "all segments have length 0"; return false; }
        return true;
    }
}
