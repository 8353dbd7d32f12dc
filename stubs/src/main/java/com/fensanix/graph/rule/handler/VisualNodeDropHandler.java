// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule.handler;

import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualNode;

/** Decides, for a node type, whether a dropped node is accepted by the container it is dropped on. */
public interface VisualNodeDropHandler {
    boolean handleDrop(VisualNode node, VisualGraphObjectContainer target);
}
