// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

/** Empty implementation of VisualGraphListener. */
public class VisualGraphAdapter implements VisualGraphListener {
    public void visualNodeAdded(VisualGraphEvent event) { }
    public void visualNodeRemoved(VisualGraphEvent event) { }
    public void visualEdgeAdded(VisualGraphEvent event) { }
    public void visualEdgeRemoved(VisualGraphEvent event) { }
    public void isolatedVisualEdgeAdded(VisualGraphEvent event) { }
    public void isolatedVisualEdgeRemoved(VisualGraphEvent event) { }
    public void visualEdgeAttachedToSource(VisualGraphEvent event) { }
    public void visualEdgeAttachedToTarget(VisualGraphEvent event) { }
    public void visualEdgeAttachRejected(VisualGraphEvent event) { }
    public void visualEdgeDetachedFromSource(VisualGraphEvent event) { }
    public void visualEdgeDetachedFromTarget(VisualGraphEvent event) { }
    public void visualEdgeSplit(VisualGraphEvent event) { }
    public void visualNodeDeleteEdgeCascade(VisualGraphEvent event) { }
    public void layout(VisualGraphEvent event) { }
}
