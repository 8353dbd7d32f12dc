// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import java.util.Iterator;

/** Holds visual nodes, edges between them and isolated edges (the view and its subgraphs). */
public interface VisualGraphObjectContainer {
    Iterator getVisualNodes();

    Iterator getVisualEdges();

    Iterator getIsolatedVisualEdges();

    /** Nodes, edges and isolated edges, in that order. */
    Iterator getVisualGraphObjects();

    int getVisualNodeCount();

    int getVisualEdgeCount();

    int getIsolatedVisualEdgeCount();

    VisualNode getVisualNodeByID(int id);

    VisualEdge getVisualEdgeByID(int id);

    VisualEdge getIsolatedVisualEdgeByID(int id);

    void addVisualNode(VisualNode node);

    void removeVisualNode(VisualNode node);

    void addVisualEdge(VisualEdge edge);

    void removeVisualEdge(VisualEdge edge);

    void addIsolatedVisualEdge(VisualEdge edge);

    void removeIsolatedVisualEdge(VisualEdge edge);

    void visitSubgraphs(VisualGraphVisitor visitor);

    /** Reattaches the edge's target to the port of its target node the predicate picks. */
    boolean specificPortReassignmentVisualEdgeTarget(VisualEdge edge, VisualPortAssignmentPredicate predicate);

    boolean specificPortReassignmentVisualEdgeSource(VisualEdge edge, VisualPortAssignmentPredicate predicate);
}
