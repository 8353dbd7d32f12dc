// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

/** Listener a visual graph view's event mediator calls: graph changes plus node/port/edge notifications. */
public interface VisualGraphEventMediatorListener extends VisualGraphListener {
    void visualNodeAdded(VisualNodeEvent event);
    void visualNodeRemoved(VisualNodeEvent event);
    void visualPortAdded(VisualNodeEvent event);
    void visualPortRemoved(VisualNodeEvent event);
    void visualEdgeAdded(VisualEdgeEvent event);
    void visualEdgeRemoved(VisualEdgeEvent event);
    void isolatedVisualEdgeAdded(VisualEdgeEvent event);
    void isolatedVisualEdgeRemoved(VisualEdgeEvent event);
}
