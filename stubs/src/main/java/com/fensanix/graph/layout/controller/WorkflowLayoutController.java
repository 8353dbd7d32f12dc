// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: levels of a workflow from left to right (or top to bottom), see LayoutController.
package com.fensanix.graph.layout.controller;

import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricConstants;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.Boundary;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout controller of a workflow: horizontal or vertical flow, distances as metric expressions,
 * registered sequence and branch types, a node order for branches and the position of the graph.
 */
public class WorkflowLayoutController extends LayoutController {
    /** A group type whose contents run from a start node type to a stop node type. */
    public static class SequenceInfo {
        public final String groupType, startNodeType, stopNodeType;
        public final int mode;

        public SequenceInfo(String groupType, String startNodeType, String stopNodeType, int mode) {
            this.groupType = groupType;
            this.startNodeType = startNodeType;
            this.stopNodeType = stopNodeType;
            this.mode = mode;
        }
    }

    /** A branch of a branching node type: its group type and the start and stop node types. */
    public static class BranchInfo {
        public final String branchType, groupType, startNodeType, stopNodeType;
        public final int mode;

        public BranchInfo(String branchType, String groupType, String startNodeType, String stopNodeType, int mode) {
            this.branchType = branchType;
            this.groupType = groupType;
            this.startNodeType = startNodeType;
            this.stopNodeType = stopNodeType;
            this.mode = mode;
        }
    }

    private boolean vertical, justSwitched, centerToPort;
    private int graphX = 500, graphY = 500;
    private MetricExpression nodeDistance = new MetricExpression(1.0, MetricConstants.CM);
    private MetricExpression layerDistance = new MetricExpression(1.5, MetricConstants.CM);
    private MetricExpression layerDistanceFirstLast = new MetricExpression(1.0, MetricConstants.CM);
    private MetricExpression edgeBendRounding = new MetricExpression(0.2, MetricConstants.CM);
    private MetricExpression parallelEdgeDistance = new MetricExpression(0.2, MetricConstants.CM);
    private final List sequences = new ArrayList();
    private final List branches = new ArrayList();
    private final Map nodeOrder = new HashMap();

    public WorkflowLayoutController() { this(new LayoutService()); }

    public WorkflowLayoutController(LayoutService service) {
        super(service);
        setNodeLayoutContext(LayoutService.HIERARCHICAL);
        setEdgeLayoutContext(LayoutService.EDGE_LAYOUT);
        setVertical(false);
        syncDistances();
    }

    private void syncDistances() {
        if (getNodeLayoutContext() == null) return;
        layoutService.setLayoutAttribute(getNodeLayoutContext(), "Node Distance", nodeDistance);
        layoutService.setLayoutAttribute(getNodeLayoutContext(), "Layer Distance", layerDistance);
    }

    private static MetricExpression internal(int v) {
        return Metric.getInstance().convertMetricExpression(v, MetricConstants.INTERNAL, MetricConstants.CM);
    }

    public boolean isVertical() { return vertical; }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (getNodeLayoutContext() != null) layoutService.setLayoutAttribute(getNodeLayoutContext(), "Direction", vertical ? "Top to Bottom" : "Left to Right");
    }

    public void setJustSwitched(boolean b) { justSwitched = b; }
    public boolean isJustSwitched() { return justSwitched; }
    public void centerToPort(boolean b) { centerToPort = b; }
    public boolean isCenterToPort() { return centerToPort; }

    public int[] getGraphPosition() { return new int[] { graphX, graphY }; }
    public void setGraphPosition(int x, int y) { graphX = x; graphY = y; }

    public MetricExpression getNodeDistanceExpression() { return nodeDistance; }
    public MetricExpression getLayerDistanceExpression() { return layerDistance; }
    public MetricExpression getLayerDistanceFirstLastExpression() { return layerDistanceFirstLast; }
    public MetricExpression getEdgeBendRoundingExpression() { return edgeBendRounding; }
    public MetricExpression getParallelEdgeDistanceExpression() { return parallelEdgeDistance; }

    public void setNodeDistance(MetricExpression e) { if (e != null) { nodeDistance = e; syncDistances(); } }
    public void setNodeDistance(int v) { setNodeDistance(internal(v)); }
    public void setLayerDistance(MetricExpression e) { if (e != null) { layerDistance = e; syncDistances(); } }
    public void setLayerDistance(int v) { setLayerDistance(internal(v)); }
    public void setLayerDistanceFirstLast(MetricExpression e) { if (e != null) layerDistanceFirstLast = e; }
    public void setLayerDistanceFirstLast(int v) { setLayerDistanceFirstLast(internal(v)); }
    public void setEdgeBendRounding(MetricExpression e) { if (e != null) edgeBendRounding = e; }
    public void setEdgeBendRounding(int v) { setEdgeBendRounding(internal(v)); }
    public void setParallelEdgeDistance(MetricExpression e) { if (e != null) parallelEdgeDistance = e; }
    public void setParallelEdgeDistance(int v) { setParallelEdgeDistance(internal(v)); }

    public void registerSequence(SequenceInfo info) { if (info != null) sequences.add(info); }
    public void registerBranch(BranchInfo info) { if (info != null) branches.add(info); }
    public List getSequences() { return new ArrayList(sequences); }
    public List getBranches() { return new ArrayList(branches); }

    /** Position of the node among its level (lower first); a negative order removes it. */
    public void setNodeOrder(VisualNode node, int order) {
        if (order < 0) nodeOrder.remove(node);
        else nodeOrder.put(node, Integer.valueOf(order));
    }

    protected int nodeOrder(VisualNode n) {
        Integer o = (Integer) nodeOrder.get(n);
        return o == null ? -1 : o.intValue();
    }

    protected String direction(String context) { return vertical ? "Top to Bottom" : "Left to Right"; }

    protected boolean layoutsSubgraphContents() { return true; }

    protected int[] graphOrigin() {
        int x = graphX, y = graphY;
        if (getVisualGraphObjectContainer() instanceof VisualNode) {
            Boundary b = ((VisualNode) getVisualGraphObjectContainer()).getBoundingBox();
            if (b != null) { x += b.left; y += b.top; }
        }
        return new int[] { x, y };
    }

    protected LayoutController newInstance() {
        WorkflowLayoutController c = new WorkflowLayoutController(layoutService.deepCopy());
        c.vertical = vertical;
        c.centerToPort = centerToPort;
        c.graphX = graphX;
        c.graphY = graphY;
        c.nodeDistance = nodeDistance;
        c.layerDistance = layerDistance;
        c.layerDistanceFirstLast = layerDistanceFirstLast;
        c.edgeBendRounding = edgeBendRounding;
        c.parallelEdgeDistance = parallelEdgeDistance;
        c.sequences.addAll(sequences);
        c.branches.addAll(branches);
        return c;
    }
}
