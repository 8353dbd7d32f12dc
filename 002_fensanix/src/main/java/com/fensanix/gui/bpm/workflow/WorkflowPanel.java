package com.fensanix.gui.bpm.workflow;

import com.fensanix.graph.event.ClipboardListener;
import com.fensanix.graph.event.GraphEventMediatorListener;
import com.fensanix.graph.event.VetoableGraphEventMediatorListener;
import com.fensanix.graph.event.VetoableVisualGraphEventMediatorListener;
import com.fensanix.graph.event.VisualGraphEventMediatorListener;
import com.fensanix.graph.rule.handler.VisualNodeDropHandler;
import com.fensanix.graph.rule.handler.VisualNodeMovedInSubgraphHandler;
import com.fensanix.graph.rule.handler.VisualSubgraphRemoveHandler;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.graphdocument.GraphPanelListener;
import com.fensanix.gui.graphdocument.ToolTipGenerator;

/**
 * A <code>WorkflowPanel</code> is the renderer (view) for a workflow 
 * graph data structure.
 */
public interface WorkflowPanel {

  /**
   * Returns the view that holds this panel's visual graph.
   */
  public VisualGraphView getVisualGraphView();

  public boolean isVerticalLayoutDirection();

  public void addGraphPanelListener(GraphPanelListener listener);

  public void removeGraphPanelListener(GraphPanelListener listener);

  public void addClipboardListener(ClipboardListener listener);

  public void removeClipboardListener(ClipboardListener listener);

  /**
   * Each listener kind has an add/remove pair. A listener should be removed with the same instance
   * that was added.
   */
  public void addGraphEventMediatorListener(GraphEventMediatorListener listener);

  public void removeGraphEventMediatorListener(GraphEventMediatorListener listener);

  public void addVisualGraphEventMediatorListener(VisualGraphEventMediatorListener listener);

  public void removeVisualGraphEventMediatorListener(VisualGraphEventMediatorListener listener);

  public void addVetoableGraphEventMediatorListener(VetoableGraphEventMediatorListener listener);

  public void removeVetoableGraphEventMediatorListener(VetoableGraphEventMediatorListener listener);

  public void addVetoableVisualGraphEventMediatorListener(VetoableVisualGraphEventMediatorListener listener);

  public void removeVetoableVisualGraphEventMediatorListener(VetoableVisualGraphEventMediatorListener listener);


  public void adjustViewport();

  public void adjustViewPortsIfWorkflowNotVisible();

  public void enableKeyboardSupport();

  public void disableKeyboardSupport();

  /**
   * Gets the deepest visual node at the given point.
   * @param x the position relative to the graph panel's origin
   * @param y the position relative to the graph panel's origin
   * @return the deepest visual node at x, y
   */
   public VisualNode getDeepestVisualNodeAt(int x, int y);

  /**
   * Gets the deepest visual node at the given point.
   * @param x the position relative to the graph panel's origin
   * @param y the position relative to the graph panel's origin
   * @param ignoreCollapsedNodes if <code>true</code> then deepest visual node 
   *   selection works ignoring collapsed nodes.
   * @return the deepest visual node at x, y
   */
   public VisualNode getDeepestVisualNodeAt(int x, int y, 
     boolean ignoreCollapsedNodes);

  public boolean isEditable();

  /**
   * Horizontal and vertical zoom are kept separately and can differ.
   */
  public double getZoomX();

  public double getZoomY();
    
  /** Set the zoom value both for horizontal and vertical zooming. */
  public void zoom(double zoomX, double zoomY);
  
  /** Set the zoom value both for horizontal and vertical zooming. */
  public void zoom(double zoomX, double zoomY, boolean invalidate);

  /**
   * zoomIn and zoomOut take no factor, unlike zoom(zoomX, zoomY), which sets both factors
   * explicitly.
   */
  public void zoomIn();

  public void zoomOut();

  public void zoomToSize();

  public void zoomToFit();

  public void performLayout();
  
  public void undo();

  public void redo();

  /** Register a VisualNodeDropHandler with given ID. */
  public void registerVisualNodeDropHandler(String id, 
    VisualNodeDropHandler vndh);

  /** Register a VisualNodeMovedInSubgraphHandler with given ID. */
  public void registerVisualNodeMovedInSubgraphHandler(
    String id, VisualNodeMovedInSubgraphHandler vnmish);

  /** Register a VisualSubgraphRemoveHandler with given ID. */
  public void registerVisualSubgraphRemoveHandler(String id, 
    VisualSubgraphRemoveHandler vsrh);
    
  /**
   * A fixed tooltip text and a ToolTipGenerator can both be set on a panel.
   */
  public void setToolTipText(String text);
    
  public void setToolTipGenerator(ToolTipGenerator generator);

  /**
   * The three toggles flip a state and take no argument. Calling one twice returns to the previous
   * setting.
   */
  public void toggleFoldingOfSelection();

  public void toggleViewMode();

  public void toggleLayout();

  public void destroy();
}
