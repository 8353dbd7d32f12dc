// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

public interface VisualGraphVisitor {
    /** 1: parents before children, otherwise children before parents. */
    int getOrder();

    void visit(VisualSubgraph subgraph, VisualGraph parentGraph, VisualGraph rootGraph, int depth);
}
