package com.fensanix.gui.bpm.workflow;

import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graph.layout.controller.WorkflowLayoutController;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;

import java.util.Iterator;

/**
 * The <code>WorkflowLayoutUtil</code> is a helper class for configuring
 * the layout of workflow <link>Subgraph</link>s.
 */
public class WorkflowLayoutUtil {
  /**
   * Holds the controller from the most recent copy. It stays null until the first copy.
   */
  private static WorkflowLayoutController layoutController;

  private WorkflowLayoutUtil() {
  }

  /**
   * Returns a deep copied layout controller from the passed container.
   */
  public static WorkflowLayoutController deepCopyLayoutController(
    VisualGraphView container, VisualSubgraph subgraph) {
    // A fresh controller is made on every call and replaces the shared one.
    layoutController  = new WorkflowLayoutController();
    
    layoutController.setVisualGraphObjectContainer(subgraph);
    // use super layoutController as pattern
    if((container == null) || (container.getLayoutController() == null)) {
      // Without a source controller, the fresh controller keeps its own defaults.
      return layoutController;
    }

    // The container's controller must be a WorkflowLayoutController; otherwise the cast fails.
    WorkflowLayoutController tmp = 
      (WorkflowLayoutController) container.getLayoutController();
    // Takes the five distance expressions from the container's controller, so the subgraph uses
    // the same spacing and units.
    setDefaultValues(layoutController, tmp.getNodeDistanceExpression(), 
      tmp.getLayerDistanceExpression(), 
      tmp.getLayerDistanceFirstLastExpression(), 
      tmp.getEdgeBendRoundingExpression(),
      tmp.getParallelEdgeDistanceExpression());
    
    return layoutController;
  }

  /**
   * Sets the default values for the passed <code>layoutController</code>.
   * @param ctrl the <code>WorkflowLayoutCtrl</code>
   * @param nodeDistance
   * @param layerDistance
   * @param layerDistanceFirstLast
   * @param edgeBendRounding
   */
  public static void setDefaultValues(WorkflowLayoutController ctrl, 
    int nodeDistance, int layerDistance, int layerDistanceFirstLast,
      int edgeBendRounding, int parallelEdgeDistance) {

    // These plain ints carry no unit of their own. The minimum node distance below is converted
    // with the fixed unit argument 65536.
    ctrl.setNodeDistance(nodeDistance);
    ctrl.setLayerDistanceFirstLast(layerDistanceFirstLast);
    ctrl.setLayerDistance(layerDistance);
    ctrl.setEdgeBendRounding(edgeBendRounding);
    
    //if you change the layer distance this value should be changed too or the 
    //value found in cluster "layout"
    ctrl.setParallelEdgeDistance(parallelEdgeDistance);
    // The minimum edge-to-node distance is a quarter of the layer distance. For example,
    // layerDistance 40 gives 10.0, so changing one changes the other.
    ctrl.setLayoutAttribute(ctrl.getEdgeLayoutContext(), 
      "Minimum distance to nodes",
        Metric.SOLE_METRIC.convertMetricExpression(layerDistance / 4.0, 
          65536, 1));

    //configure layout
    ctrl.centerToPort(true);

    //wether layout should treat nodes as alive
    ctrl.enableDynamicNodeLayout(false);
    //wether routing edges should be "interesting" and fancy or not.
    ctrl.enableDynamicEdgeLayout(false);

    // settings for hasse-like diagrams.
    ctrl.setIgnoreIsolatedNodes(true);
    ctrl.setAutomaticPortReassignment(true);

    // do not want that nodes strive to fill the empty of the label
    ctrl.setLayoutAttribute(
      ctrl.getNodeLayoutContext(), "Ensure labels interspace", 
      Boolean.FALSE);

    // Both variants of setDefaultValues end by registering the same sequences and branches.
    registerWorkflowSequences(ctrl);
  }


  
  /**
   * Does the same as the int variant, plus the Simplex node arrangement and "Consider Vertex
   * External" off. Each distance keeps the unit of its expression.
   */
  public static void setDefaultValues(WorkflowLayoutController ctrl, 
    MetricExpression nodeDistanceExpression, 
    MetricExpression layerDistanceExpression, 
    MetricExpression layerDistanceFirstLastExpression, 
    MetricExpression edgeBendRoundingExpression,
    MetricExpression parallelEdgeDistanceExpression) {
    
    ctrl.setNodeDistance(nodeDistanceExpression);
    ctrl.setLayerDistanceFirstLast(layerDistanceFirstLastExpression);
    ctrl.setLayerDistance(layerDistanceExpression);
    ctrl.setEdgeBendRounding(edgeBendRoundingExpression);
    
    //if you change the layer distance this value should be changed too or the 
    //value found in cluster "layout"
    ctrl.setParallelEdgeDistance(parallelEdgeDistanceExpression); 
    // Keeps the unit of the layer distance. For example, a value of 2.0 gives 0.5 in that same
    // unit.
    ctrl.setLayoutAttribute(ctrl.getEdgeLayoutContext(), 
      "Minimum distance to nodes",
        Metric.SOLE_METRIC.convertMetricExpression(
          layerDistanceExpression.value / 4.0, 
          layerDistanceExpression.unit, 1));
    
    //configure layout
    ctrl.centerToPort(true);

    //wether layout should treat nodes as alive
    ctrl.enableDynamicNodeLayout(false);
    //wether routing edges should be "interesting" and fancy or not.
    ctrl.enableDynamicEdgeLayout(false);

    // settings for hasse-like diagrams.
    ctrl.setIgnoreIsolatedNodes(true);
    ctrl.setAutomaticPortReassignment(true);

    // do not want that nodes strive to fill the empty of the label
    ctrl.setLayoutAttribute(
      ctrl.getNodeLayoutContext(), "Ensure labels interspace", Boolean.FALSE);

    // so new strategy : vertex fields do not have extended extents
    ctrl.setLayoutAttribute(
      ctrl.getNodeLayoutContext(), "Node Arrangement", 
        "Simplex");
          
    ctrl.setLayoutAttribute(ctrl.getNodeLayoutContext(), 
      "Consider Vertex External", Boolean.FALSE);
    
    registerWorkflowSequences(ctrl);
  }
  
  // ------------------------------------- helpers

  private static final void registerWorkflowSequences(
    WorkflowLayoutController ctrl) {
    // sequences
    ctrl.registerSequence(new WorkflowLayoutController.SequenceInfo(
      "ComponentGroup", "StartNode", "StopNode", 2));
    // Each SequenceInfo names a group type with its start and stop node types. All of them pass 2
    // as the last argument.
    ctrl.registerSequence(new WorkflowLayoutController.SequenceInfo(
      "ComponentNewGroup", "StartNode", "StopNode", 2));
    ctrl.registerSequence(new WorkflowLayoutController.SequenceInfo(
      "InvisiableGroup", "BranchStartNode", 
        "BranchStopNode", 2));

    // switch
    ctrl.registerBranch(new WorkflowLayoutController.BranchInfo(
      "ComponentSwitch", "TopGroup", "StartNode", 
        "StopNode", 2));
    // Switch and fork each register TopGroup, BottomGroup and NewCase. The switch uses
    // StartNode/StopNode, while the fork uses BranchStartNode/BranchStopNode, like
    // InvisiableGroup.
    ctrl.registerBranch(new WorkflowLayoutController.BranchInfo(
      "ComponentSwitch", "BottomGroup", "StartNode", 
        "StopNode", 2));
    ctrl.registerBranch(new WorkflowLayoutController.BranchInfo(
      "ComponentSwitch", "NewCase", "StartNode", 
        "StopNode", 2));

    // fork
    ctrl.registerBranch(new WorkflowLayoutController.BranchInfo(
      "ComponentFork", "TopGroup", "BranchStartNode", 
        "BranchStopNode", 2));
    ctrl.registerBranch(new WorkflowLayoutController.BranchInfo(
      "ComponentFork", "BottomGroup", "BranchStartNode", 
        "BranchStopNode", 2));
    ctrl.registerBranch(new WorkflowLayoutController.BranchInfo(
      "ComponentFork", "NewCase", "BranchStartNode", 
        "BranchStopNode", 2));
  }

  /**
   * Sets the order to -1 only on direct subgraph children. Deeper nesting levels are left
   * untouched.
   */
  public static void resetBranchOrders(WorkflowLayoutController ctrl, 
    VisualGraphObjectContainer vgoc) {
    Iterator iter = vgoc.getVisualNodes();
    
    while(iter.hasNext()) {
      VisualNode vNode = (VisualNode) iter.next();
      if(vNode instanceof VisualSubgraph) {
        ctrl.setNodeOrder(vNode, -1);
      }
    }
  }

  /**
   * Walks the whole nesting. A subgraph that is also a container is both reset and descended into.
   */
  public static void resetBranchOrdersRecursive(WorkflowLayoutController ctrl, 
    VisualGraphObjectContainer vgoc) {
    Iterator iter = vgoc.getVisualNodes();
    
    while(iter.hasNext()) {
      VisualNode vNode = (VisualNode) iter.next();
      if(vNode instanceof VisualSubgraph) {
        ctrl.setNodeOrder(vNode, -1);
      }
      if(vNode instanceof VisualGraphObjectContainer) {
        resetBranchOrdersRecursive(ctrl, (VisualGraphObjectContainer) vNode);
      }
    }
  }
}
