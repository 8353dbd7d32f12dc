// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.interaction;

public class InteractionConstants {
    /** Where selection markers sit relative to the bounding box. */
    public static final int MARKER_ALIGNMENT_INSIDE = 0, MARKER_ALIGNMENT_CENTER = 1, MARKER_ALIGNMENT_OUTSIDE = 2;

    /** "inside", "center" or "outside" (any case) to its constant; unknown texts give center. */
    public static int markeralignment2Constant(String s) {
        if (s == null) return MARKER_ALIGNMENT_CENTER;
        s = s.trim();
        if (s.equalsIgnoreCase("inside")) return MARKER_ALIGNMENT_INSIDE;
        if (s.equalsIgnoreCase("outside")) return MARKER_ALIGNMENT_OUTSIDE;
        return MARKER_ALIGNMENT_CENTER;
    }
}
