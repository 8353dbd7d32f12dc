// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;
import java.util.EventObject;

/** A change of a visual graph: the graph, the subgraph it happened in, the node/edge concerned, split edges. */
public class VisualGraphEvent extends EventObject {
    private final VisualGraph visualGraph;
    private VisualSubgraph visualSubgraph;
    private VisualNode subjectVisualNode;
    private VisualEdge subjectVisualEdge;
    private VisualEdge oldEdge1, oldEdge2, newSplitEdge1, newSplitEdge2;
    private String description;

    public VisualGraphEvent(Object source, VisualGraph visualGraph) {
        super(source != null ? source : (Object) "VisualGraph");
        this.visualGraph = visualGraph;
    }

    public VisualGraphEvent(Object source, VisualGraph visualGraph, VisualSubgraph subgraph, VisualNode node, VisualEdge edge, String description) {
        this(source, visualGraph);
        this.visualSubgraph = subgraph;
        this.subjectVisualNode = node;
        this.subjectVisualEdge = edge;
        this.description = description;
    }

    /** An edge split: oldEdge was replaced by newEdge1 and newEdge2. */
    public static VisualGraphEvent split(Object source, VisualGraph g, VisualSubgraph sub, VisualNode node, VisualEdge oldEdge, VisualEdge newEdge1, VisualEdge newEdge2) {
        VisualGraphEvent e = new VisualGraphEvent(source, g, sub, node, oldEdge, null);
        e.oldEdge1 = oldEdge;
        e.newSplitEdge1 = newEdge1;
        e.newSplitEdge2 = newEdge2;
        return e;
    }

    /** A node deletion that joined oldEdge1 and oldEdge2 into newEdge. */
    public static VisualGraphEvent cascade(Object source, VisualGraph g, VisualSubgraph sub, VisualNode node, VisualEdge oldEdge1, VisualEdge oldEdge2, VisualEdge newEdge) {
        VisualGraphEvent e = new VisualGraphEvent(source, g, sub, node, newEdge, null);
        e.oldEdge1 = oldEdge1;
        e.oldEdge2 = oldEdge2;
        return e;
    }

    public VisualGraph getVisualGraph() { return visualGraph; }
    public VisualSubgraph getVisualSubgraph() { return visualSubgraph; }
    public VisualNode getSubjectVisualNode() { return subjectVisualNode; }
    public VisualEdge getSubjectVisualEdge() { return subjectVisualEdge; }
    public VisualEdge getOldEdge1() { return oldEdge1; }
    public VisualEdge getOldEdge2() { return oldEdge2; }
    public VisualEdge getNewSplitEdge1() { return newSplitEdge1; }
    public VisualEdge getNewSplitEdge2() { return newSplitEdge2; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
