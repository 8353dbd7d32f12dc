/*
 * Provides one shared drag context. For a subgraph composite in a view whose paste orientation is
 * 2, it switches the subgraph to vertical layout, using a controller copied from the view's
 * controller. lastComposite remembers the last source switched during a drag, so repeated drag
 * events for the same composite switch it only once. transformDrop clears that memory and switches
 * the dropped subgraph again, so the next drag starts fresh. Sources that are not subgraph
 * composites are ignored.
 */
package com.fensanix.gui.bpm.workflow;

import com.fensanix.composite.BaseComposite;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.swing.dnd.DragContext;

public final class WorkflowDragContext extends DragContext {
  private static WorkflowDragContext instance;

  private BaseComposite lastComposite;

  static {
    instance = new WorkflowDragContext();
  }

  private WorkflowDragContext() {
  }

  public static WorkflowDragContext getInstance() {
    return instance;
  }

  public void transformDrag(GraphPanel gp, BaseComposite source) {
    VisualGraphView view = gp.getVisualGraph();
    if(!(source instanceof VisualSubgraphComposite)) {
      return;
    }

    // switch each dragged subgraph only once
    if(view.getPasteOrientation() == 2 
      && lastComposite != source) {
      lastComposite = source;
      VisualSubgraph inline = 
        ((VisualSubgraphComposite) source).getVisualSubgraph();
      WorkflowUtil.switchToVertical(inline, 
        WorkflowLayoutUtil.deepCopyLayoutController(view, inline), true);
      return;
    }
  }

  public void transformDrop(GraphPanel gp, BaseComposite source) {
    // The reset comes before the type check, so even a drop of another kind clears the
    // once-per-drag guard.
    lastComposite = null;
    VisualGraphView view = gp.getVisualGraph();
    if(!(source instanceof VisualSubgraphComposite)) {
      return;
    }

    if(view.getPasteOrientation() == 2) {
      VisualSubgraph inline = 
        ((VisualSubgraphComposite) source).getVisualSubgraph();
      WorkflowUtil.switchToVertical(inline, 
        WorkflowLayoutUtil.deepCopyLayoutController(view, inline), true);
      return;
    }
  }
}
