// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.layout.controller;

/** Sent to a layout controller's observers when a layout run has ended. */
public class LayoutObserverPostLayoutInfo {
    public static final int NODE_LAYOUT = 1, DYNAMIC_LAYOUT = 2, EDGE_LAYOUT = 3;

    public final LayoutController controller;
    public final int layoutType;

    public LayoutObserverPostLayoutInfo(LayoutController controller, int layoutType) {
        this.controller = controller;
        this.layoutType = layoutType;
    }
}
