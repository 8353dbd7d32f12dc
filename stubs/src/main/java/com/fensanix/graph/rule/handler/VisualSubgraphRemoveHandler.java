// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule.handler;

import com.fensanix.graph.view.VisualSubgraph;

/** Decides, for a subgraph type, whether a subgraph may be removed. */
public interface VisualSubgraphRemoveHandler {
    boolean handleRemove(VisualSubgraph subgraph);
}
