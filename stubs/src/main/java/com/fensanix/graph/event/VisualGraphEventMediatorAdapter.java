// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

/** Empty implementation of VisualGraphEventMediatorListener. */
public class VisualGraphEventMediatorAdapter extends VisualGraphAdapter implements VisualGraphEventMediatorListener {
    public void visualNodeAdded(VisualNodeEvent event) { }
    public void visualNodeRemoved(VisualNodeEvent event) { }
    public void visualPortAdded(VisualNodeEvent event) { }
    public void visualPortRemoved(VisualNodeEvent event) { }
    public void visualEdgeAdded(VisualEdgeEvent event) { }
    public void visualEdgeRemoved(VisualEdgeEvent event) { }
    public void isolatedVisualEdgeAdded(VisualEdgeEvent event) { }
    public void isolatedVisualEdgeRemoved(VisualEdgeEvent event) { }
}
