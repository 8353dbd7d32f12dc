// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import com.fensanix.graph.view.VisualEdge;
import java.util.EventObject;

/** A visual edge was added or removed. */
public class VisualEdgeEvent extends EventObject {
    private final VisualEdge visualEdge;

    public VisualEdgeEvent(Object source, VisualEdge visualEdge) {
        super(source != null ? source : (Object) visualEdge);
        this.visualEdge = visualEdge;
    }

    public VisualEdge getVisualEdge() { return visualEdge; }
}
