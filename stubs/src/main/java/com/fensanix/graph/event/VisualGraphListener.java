// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import java.util.EventListener;

/** Told about changes of a visual graph's nodes, edges and layout. */
public interface VisualGraphListener extends EventListener {
    void visualNodeAdded(VisualGraphEvent event);
    void visualNodeRemoved(VisualGraphEvent event);
    void visualEdgeAdded(VisualGraphEvent event);
    void visualEdgeRemoved(VisualGraphEvent event);
    void isolatedVisualEdgeAdded(VisualGraphEvent event);
    void isolatedVisualEdgeRemoved(VisualGraphEvent event);
    void visualEdgeAttachedToSource(VisualGraphEvent event);
    void visualEdgeAttachedToTarget(VisualGraphEvent event);
    void visualEdgeAttachRejected(VisualGraphEvent event);
    void visualEdgeDetachedFromSource(VisualGraphEvent event);
    void visualEdgeDetachedFromTarget(VisualGraphEvent event);
    void visualEdgeSplit(VisualGraphEvent event);
    void visualNodeDeleteEdgeCascade(VisualGraphEvent event);
    void layout(VisualGraphEvent event);
}
