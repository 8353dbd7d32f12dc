// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

/** The functions and constants a geometry hint may use to place an item relative to its composite. */
public class GeometryHints {
    private static final String[] FUNCTIONS = {"none", "fix", "scale", "center", "alignLeft", "alignRight", "alignTop", "alignBottom", "fitText"};
    private static final String[] CONSTANTS = {"left", "right", "top", "bottom", "width", "height", "centerX", "centerY", "textWidth", "textHeight"};

    public static String[] getFunctionsList() { return (String[]) FUNCTIONS.clone(); }
    public static String[] getConstantsList() { return (String[]) CONSTANTS.clone(); }
}
