// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.graph.model.Graph;

/** A top-level container of visual objects over a model graph. */
public interface VisualGraph extends VisualGraphObjectContainer {
    Graph getGraph();
}
