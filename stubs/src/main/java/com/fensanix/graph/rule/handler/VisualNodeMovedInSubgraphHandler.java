// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule.handler;

import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;

/** Told, for a subgraph type, when a node was moved inside such a subgraph. */
public interface VisualNodeMovedInSubgraphHandler {
    void nodeMoved(VisualNode node, VisualSubgraph subgraph);
}
