// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;

/** A composite that draws a visual graph object (node, edge or subgraph composite). */
public interface VisualGraphObjectComposite extends BaseComposite {
    VisualGraphObject getVisualGraphObject();
}
