// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLine;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.Node;

import java.util.List;

/** Creates views and their visual objects. */
public class GraphViewFactory {
    private static final GraphViewFactory INSTANCE = new GraphViewFactory();

    public static GraphViewFactory newInstance() { return INSTANCE; }

    public VisualGraphView newVisualGraphView(Graph graph) {
        return new VisualGraphView(graph);
    }

    /** A node over the model node, drawn by a node composite made from the given composite; ports is a list of VisualPorts. */
    public VisualNode newVisualNode(Node node, List ports, Composite composite) {
        return new VisualNode(node, ports, composite);
    }

    public VisualSubgraph newVisualSubgraph(Node node, List ports, CompositeGroup group) {
        return new VisualSubgraph(node, ports, group);
    }

    public VisualEdge newVisualEdge(Edge edge, VisualNode source, VisualNode target, CompositeLine line) {
        return new VisualEdge(edge, source, target, null, null, line);
    }

    public VisualEdge newVisualEdge(Edge edge, VisualNode source, VisualPort sourcePort, VisualNode target,
                                    VisualPort targetPort, CompositeLine line) {
        return new VisualEdge(edge, source, target, sourcePort, targetPort, line);
    }

    public VisualPort newVisualPort(com.fensanix.graph.model.Port port, String name, double fx, double fy) {
        return new VisualPort(port, name, fx, fy);
    }
}
