// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: the layout controller of a graph document (see LayoutController).
package com.fensanix.graph.layout.controller;

import com.fensanix.graph.layout.LayoutService;

/** The layout controller the layout dialog works with; its layout context is the node layout context. */
public class GraphLayoutController extends LayoutController {
    public GraphLayoutController() { super(); }

    public GraphLayoutController(LayoutService service) { super(service); }

    public String getLayoutContext() { return getNodeLayoutContext(); }

    public void setLayoutContext(String name) { setNodeLayoutContext(name); }

    protected LayoutController newInstance() { return new GraphLayoutController(layoutService.deepCopy()); }
}
