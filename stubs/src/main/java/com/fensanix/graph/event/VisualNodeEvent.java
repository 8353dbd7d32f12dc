// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import com.fensanix.graph.view.VisualNode;
import java.util.EventObject;

/** A visual node (or one of its ports) was added or removed. */
public class VisualNodeEvent extends EventObject {
    private final VisualNode visualNode;
    private final Object port;

    public VisualNodeEvent(Object source, VisualNode visualNode) { this(source, visualNode, null); }

    public VisualNodeEvent(Object source, VisualNode visualNode, Object port) {
        super(source != null ? source : (Object) visualNode);
        this.visualNode = visualNode;
        this.port = port;
    }

    public VisualNode getVisualNode() { return visualNode; }
    public Object getPort() { return port; }
}
