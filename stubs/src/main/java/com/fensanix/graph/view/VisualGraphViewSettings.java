// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

public class VisualGraphViewSettings {
    public static boolean MEMENTO_ROLLBACK_ACTIVATED = true;
}
