/*
 * Turns a SwingGraphPanel, wrapped in a JComponent, into a workflow editor. The constructors read
 * or take a VisualGraphView and set its hierarchical layout direction, node spacing, interaction
 * highlight geometries and selection marker look. They also install a listener that reruns the
 * WorkflowLayoutController whenever the view fires a layout event. The verticalLayout flag is the
 * one piece of state that ties paste orientation, layout direction, the controller's vertical
 * setting and highlight geometry together, and toggleLayout flips it inside a journaled action.
 * Each apply made after an event, an undo, a redo or a toggle sits inside paired journal ignore
 * calls, which are closed in reverse order in a finally block. Most other public methods forward
 * to the graph panel or its view, and destroy detaches the layout listener again.
 */
package com.fensanix.gui.bpm.workflow.swing;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryDescriptorItem;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleDescriptorItem;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StylePool;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyIterator;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graph.event.ClipboardListener;
import com.fensanix.graph.event.GraphEventMediatorListener;
import com.fensanix.graph.event.VetoableGraphEventMediatorListener;
import com.fensanix.graph.event.VetoableVisualGraphEventMediatorListener;
import com.fensanix.graph.event.VisualGraphEvent;
import com.fensanix.graph.event.VisualGraphEventMediatorAdapter;
import com.fensanix.graph.event.VisualGraphEventMediatorListener;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.WorkflowLayoutController;
import com.fensanix.graph.persistence.GraphPersistence;
import com.fensanix.graph.persistence.ViewBuilderFilter;
import com.fensanix.graph.rule.handler.VisualNodeDropHandler;
import com.fensanix.graph.rule.handler.VisualNodeMovedInSubgraphHandler;
import com.fensanix.graph.rule.handler.VisualSubgraphRemoveHandler;
import com.fensanix.graph.view.CustomUndoRedo;
import com.fensanix.graph.view.InteractionHighlightConfiguration;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualGraphViewSettings;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualOperations;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.interaction.InteractionConfiguration;
import com.fensanix.graphics.interaction.InteractionConstants;
import com.fensanix.gui.bpm.workflow.WorkflowDragContext;
import com.fensanix.gui.bpm.workflow.WorkflowPanel;
import com.fensanix.gui.bpm.workflow.WorkflowUtil;
import com.fensanix.gui.graphdocument.DocumentFactory;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanelListener;
import com.fensanix.gui.graphdocument.ToolTipGenerator;
import com.fensanix.gui.swing.JPopupMenuSourceWithUpdateUI;
import com.fensanix.gui.swing.document.SwingGraphDocument;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.swing.graph.VisualGraphImageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Iterator;

import javax.swing.JComponent;

public class SwingWorkflowPanel
    extends JComponent
    implements WorkflowPanel {

  static {
    // Runs once when the class loads and sets a static setting, so it affects every
    // VisualGraphView in the JVM, not just the one this panel shows.
    VisualGraphViewSettings.MEMENTO_ROLLBACK_ACTIVATED = false;
  }

  public static final double MIN_ZOOM_SCALE = 0.01;
  public static final double MAX_ZOOM_SCALE = 10;

  /**
   * Becomes true on the first paintChildren call, so the viewport is fitted to the graph once,
   * after the component has been laid out and has a real size.
   */
  private boolean viewportAdjusted = false;
  private final SwingGraphPanel graphPanel;
  /**
   * Non-null exactly while the listeners are installed; installListeners and removeListeners use
   * it as their guard against a second install or remove.
   */
  private VisualGraphEventMediatorAdapter layoutListener;

  /**
   * True when the view's paste orientation is 2; it picks the layout direction, the controller's
   * vertical setting and the highlight geometry names.
   */
  private boolean verticalLayout;

  public SwingWorkflowPanel(InputStream istream, JPopupMenuSourceWithUpdateUI src
      ) throws BuildException, ReadException {
    // Same as the filtered constructor with a null ViewBuilderFilter.
    this(istream, null, src);
  }
  
  public SwingWorkflowPanel(InputStream istream, ViewBuilderFilter filter,
                     JPopupMenuSourceWithUpdateUI src)
      throws BuildException, ReadException {
    // Reading happens before any Swing component exists, so a BuildException or ReadException
    // leaves no half-built panel behind.
    this(GraphPersistence.readVisualGraphView(istream, filter), src);
  }

  public SwingWorkflowPanel(VisualGraphView g, JPopupMenuSourceWithUpdateUI src) {
    //
    // create graph panel and set popup menu source
    //
    graphPanel = createGraphPanel(g);
    this.graphPanel.setJPopupMenuSource(src);
    setLayout(new BorderLayout());
    add(graphPanel, BorderLayout.CENTER);
    //
    // ensure presence of a workflow layout controller and basic config
    //
    VisualGraphView vgv = graphPanel.getVisualGraph();
    // Without this check, getLayoutService below would fail on a view loaded without a controller;
    // the controller made here is replaced by a fresh one near the end of the constructor.
    if (vgv.getLayoutController() == null) {
      vgv.setLayoutController(new WorkflowLayoutController());
    }
    // All three layout attributes are stored under this one algorithm key.
    final String layoutAlgorithm = "Hierarchical";
    LayoutService ls = vgv.getLayoutController().getLayoutService();
    // Provisional direction; it is overwritten below once the paste orientation tells whether the
    // workflow is vertical.
    ls.setLayoutAttribute(layoutAlgorithm, "Direction",
        "Left to Right");
    // Layer and node spacing are both 1.5 as a MetricExpression with a second argument of 0,
    // whatever the orientation.
    ls.setLayoutAttribute(layoutAlgorithm, "Layer Distance",
        new MetricExpression(1.5,0));
    ls.setLayoutAttribute(layoutAlgorithm, "Node Distance",
        new MetricExpression(1.5, 0));
    //
    // create and add layout listener
    //
    installListeners();
    //
    // adjust workflow mode
    //
    int dir = this.getVisualGraphView().getPasteOrientation();
    // Any orientation other than 2 counts as horizontal and is set to 1 below, so a stored value
    // such as 0 becomes 1.
    verticalLayout = dir==2;
    if (verticalLayout) {
      String dirStr = "Top to Bottom";
      vgv.setPasteOrientation(2);
      ls.setLayoutAttribute(layoutAlgorithm, "Direction",
          dirStr);
    } else {
      String dirStr = "Left to Right";
      vgv.setPasteOrientation(1);
      ls.setLayoutAttribute(layoutAlgorithm, "Direction",
          dirStr);
    }
    //
    // set highlight configuration
    //
    applyHighlightConfiguration(verticalLayout);
    //
    // load selection marker settings
    //
    loadSelectionMarkerSettings();
    // In-place editing starts off; setInplaceEditEnabled can turn it back on later.
    graphPanel.setInplaceEditEnabled(false);
    //
    // set paste to center
    //
    vgv.setPasteToCenter(true);
    //
    // control dynamic relayout
    //
    WorkflowLayoutController wc = new WorkflowLayoutController();
    // This controller replaces whatever controller was set earlier. Dynamic node and edge layout
    // are switched off, so layout runs through the explicit apply calls in this class.
    wc.setVertical(verticalLayout);
    wc.enableDynamicNodeLayout(false);
    wc.enableDynamicEdgeLayout(false);
    vgv.setLayoutController(wc);
    //
    // control suppressDetailsSelection
    //
    AttributeSet config = SwingGraphPanel.getRendererConfigurationLowDetail();
    // The settings object comes from a static getter on SwingGraphPanel. Attribute and constraint
    // errors are swallowed, which leaves the setting as it was.
    try {
      config.get("suppress_details_selection").setValue(Boolean.FALSE);
    }
    catch (AttributeException e) {
    }
    catch (ConstraintViolationException e) {
    }
  }

  /**
   * Only the layout listener is removed; the mouse and resize listeners stay on their components.
   * A second call prints the warning from removeListeners before the panel's destroy runs again.
   */
  public void destroy() {
    removeListeners();
    this.graphPanel.destroy();
  }

  public final VisualGraphView getVisualGraphView() {
    return graphPanel.getVisualGraph();
  }

  public final void setToolTipText(String tooltip) {
    graphPanel.setToolTipText(tooltip);
  }

  public final void setToolTipGenerator(ToolTipGenerator generator) {
    graphPanel.setToolTipGenerator(generator);
  }

  public Image getVisualGraphImage() {
    // Renders the whole visual graph, not just the visible part, with null passed as the second
    // argument.
    return VisualGraphImageUtil.renderToImage(graphPanel.getVisualGraph(), null);
  }

  public final double getZoomX() {
    return graphPanel.getZoomX();
  }

  public final double getZoomY() {
    return graphPanel.getZoomY();
  }

  public final void zoom(double zx, double zy) {
    zoom(zx, zy, true);
  }

  public final void zoom(double zx, double zy, boolean repaint) {
    // A NaN or infinite factor on either axis leaves the zoom unchanged without any error; finite
    // factors go through validateZoom before they are applied.
    if (Double.isNaN(zx) || Double.isInfinite(zx)) return;
    if (Double.isNaN(zy) || Double.isInfinite(zy)) return;
    zx = VisualOperations.validateZoom(zx);
    zy = VisualOperations.validateZoom(zy);
    graphPanel.setZoom(zx, zy, repaint);
  }

  public final void zoomIn() {
    // Each step multiplies by 1.1, so a zoom of 1.0 becomes 1.1 and then 1.21. zoomOut divides by
    // the same factor, so one step in and one step out come back to the start, give or take
    // rounding, unless validateZoom adjusted a value.
    final double factor = 1.1;
    double zx = graphPanel.getZoomX();
    double zy = graphPanel.getZoomY();
    zx = VisualOperations.validateZoom(zx * factor);
    zy = VisualOperations.validateZoom(zy * factor);
    graphPanel.setZoom(zx, zy);
  }

  public final void zoomOut() {
    final double factor = 1.0/1.1;
    double zx = graphPanel.getZoomX();
    double zy = graphPanel.getZoomY();
    zx = VisualOperations.validateZoom(zx * factor);
    zy = VisualOperations.validateZoom(zy * factor);
    graphPanel.setZoom(zx, zy);
  }

  public final void zoomToSize() {
    // Resets both axes to a scale of 1.0 on the repainting overload.
    graphPanel.setZoom(1.0, 1.0);
  }

  public final void zoomToFit() {
    graphPanel.setZoomToFit();
  }

  public final void toggleFoldingOfSelection() {
    VisualGraphView g = getVisualGraphView();
    // Only level 1 of the selection hierarchy is walked. Composites that are not
    // VisualSubgraphComposite are skipped, fold states 1 and 2 swap, and any other fold state is
    // left as it is.
    CompositeHierarchy h = g.getSelectionHierarchy(1);
    CompositeHierarchyIterator it = h.iterator();
    while (it.hasNext()) {
      CompositeHierarchyPath p = it.next();
      BaseComposite c = p.getLastPathComposite();
      if (!(c instanceof VisualSubgraphComposite)) continue;
      VisualSubgraphComposite sg = (VisualSubgraphComposite) c;
      switch(sg.getFoldState()) {
        case 1: {
          sg.setFoldState(2); 
          break;
        }
        case 2: {
          sg.setFoldState(1); 
          break;
        }
      }
    }
  }

  public VisualNode getDeepestVisualNodeAt(int x, int y) {
    return getDeepestVisualNodeAt(x, y, false);
  }

  /**
   * The intersect flag is forwarded unchanged; the two-argument overload passes false.
   */
  public VisualNode getDeepestVisualNodeAt(int x, int y, boolean intersect) {
    return graphPanel.getDeepestVisualNodeAt(x, y, intersect);
  }

  public boolean isEditable() {
    return graphPanel.isEditable();
  }

  public void toggleViewMode() {
    // isEditable decides whether mode 2 is disabled or enabled, so each call reverses the previous
    // one.
    if (graphPanel.isEditable()) {
      graphPanel.disableMode(2);
    }
    else {
      graphPanel.enableMode(2);
    }
  }

  public boolean isVerticalLayoutDirection() {
    return verticalLayout;
  }

  public void toggleLayout() {
    final VisualGraphView g = getVisualGraphView();
    // The custom undo entry is logged inside the same journalPreAction/journalPostAction bracket
    // as the toggle. Undo and redo both call toggleLayoutInternal, because flipping twice brings
    // back the earlier orientation.
    g.journalPreAction();
    g.logCustomUndoRedo(new CustomUndoRedo() {
      public void undo() {
        toggleLayoutInternal();
      }
      public void redo() {
        toggleLayoutInternal();
      }

      public String toString() {
        return "Toggle layout";
      }
    });
    toggleLayoutInternal();
    g.journalPostAction();
  }

  /**
   * Flips the orientation and re-lays-out the whole graph. It is used both for the first toggle
   * and for undo and redo, so it must not log journal entries of its own.
   */
  void toggleLayoutInternal() {
    VisualGraphView gv = this.getVisualGraphView();
    try {
      // The three ignore brackets open before anything changes and close in reverse order in the
      // finally block, even when a step below throws.
      gv.journalPreIgnoreLayoutChanges();
      gv.journalPreIgnorePortChanges();
      gv.journalPreIgnoreCompositeChanges();
      verticalLayout = !verticalLayout;
      // Paste orientation follows the new flag: 2 for vertical, 1 for horizontal, matching the
      // rule the constructor reads.
      gv.setPasteOrientation(verticalLayout? 2 : 1);
      try {
      	// first check change of container space
      	WorkflowUtil.ContentBorderVisitor cbVisitor = new WorkflowUtil.ContentBorderVisitor(true);
      	gv.visitSubgraphs(cbVisitor);
      	// then check change of fold size.
      	WorkflowUtil.FoldStateSizeVisitor fsVisitor = new WorkflowUtil.FoldStateSizeVisitor(verticalLayout); 
      	gv.visitSubgraphs(fsVisitor);
      }
      catch (Exception e) {
      }
      // The node is chosen before layout moves anything, so it is the one the user was looking at;
      // its position after layout is used to recenter the view.
      VisualNode vn = findNodeNearestCenter(gv);
      WorkflowLayoutController wc =
          (WorkflowLayoutController) gv.getLayoutController();
      wc.setVertical(verticalLayout);
      // The just-switched flag holds only for the first apply; the second apply runs with it
      // cleared, on geometry the first pass already changed.
      wc.setJustSwitched(true);
      wc.apply();
      wc.setJustSwitched(false);
      //
      // perform layout a second time
      //
      wc.apply();
      //
      // switch to according configurations
      //
      applyHighlightConfiguration(verticalLayout);
      //
      // keep the node nearest to the former viewport center in view
      //
      if (vn!=null) {
        // Centers the viewport on the chosen node's new bounding box centre; with an empty graph
        // vn is null and the viewport stays where it was.
        Boundary b = vn.getBoundingBox();
        int x = b.getCenterX();
        int y = b.getCenterY();
        VisualOperations.translateViewportAroundCenter(getVisualGraphView(),
            x, y);
      }
      //
      // final update of view => paints based on modified geometries
      //
      gv.updateView();
      this.getGraphPanel().updateScrollbars();
    } catch (Exception ignored) {
    } finally {
      // Closing order is the reverse of opening: composite, then port, then layout.
      gv.journalPostIgnoreCompositeChanges();
      gv.journalPostIgnorePortChanges();
      gv.journalPostIgnoreLayoutChanges();
    }
  }

  /**
   * Scans every visual node and returns the one whose centre is closest to the centre of the
   * visible region, or null if there are no nodes. Distance is Euclidean, rounded to an int. With
   * a viewport centre of (100,100) and a node centre of (103,104), dx is -3 and dy is -4, so d is
   * 5. Because the test is strictly smaller, ties keep the node found first.
   */
  private VisualNode findNodeNearestCenter(VisualGraphView gv) {
    Boundary bbox = VisualOperations.computeVisibleRegion(gv);
    int vpx = bbox.getCenterX();
    int vpy = bbox.getCenterY();
    int distance = Integer.MAX_VALUE;
    VisualNode vno = null;
    Iterator it = getVisualGraphView().getVisualNodes();
    while (it.hasNext()) {
      VisualNode vn = (VisualNode) it.next();
      Boundary b = vn.getBoundingBox();
      int vnx = b.getCenterX();
      int vny = b.getCenterY();
      int dx = vpx-vnx;
      int dy = vpy-vny;
      int d = (int) Math.round(Math.sqrt(dx*dx + dy*dy));
      if (d<distance) {
        distance = d;
        vno = vn;
      }
    }
    return vno;
  }

  public void performLayout() {
    VisualGraphView gv = getVisualGraphView();
    // Returns at once during undo or redo; undo and redo run their own apply once the panel has
    // finished.
    if (gv.isUndoing()||gv.isRedoing()) return;
    WorkflowLayoutController wc =
        (WorkflowLayoutController) gv.getLayoutController();
    try {
      // Only port and composite changes are bracketed here, while undo, redo and toggle also
      // bracket layout changes.
      gv.journalPreIgnorePortChanges();
      gv.journalPreIgnoreCompositeChanges();
      wc.apply();
    }
    finally {
      gv.journalPostIgnoreCompositeChanges();
      gv.journalPostIgnorePortChanges();
    }
    // These calls sit after the finally block, so the view and scrollbars are refreshed only when
    // apply returned normally.
    gv.updateView();
    this.getGraphPanel().updateScrollbars();
  }

  public final void undo() {
    // The panel's undo runs first and the layout is then applied to the restored graph.
    // performLayout would return early while the view is undoing. No updateView or scrollbar
    // refresh follows here, unlike performLayout.
    getGraphPanel().undo();
    VisualGraphView gv = getVisualGraphView();
    WorkflowLayoutController wc =
        (WorkflowLayoutController) gv.getLayoutController();
    try {
      gv.journalPreIgnorePortChanges();
      gv.journalPreIgnoreCompositeChanges();
      gv.journalPreIgnoreLayoutChanges();
      wc.apply();
    }
    finally {
      gv.journalPostIgnoreLayoutChanges();
      gv.journalPostIgnoreCompositeChanges();
      gv.journalPostIgnorePortChanges();
    }
  }

  public final void redo() {
    // Mirrors undo: the panel's redo first, then a bracketed re-apply of the workflow layout.
    getGraphPanel().redo();
    VisualGraphView gv = getVisualGraphView();
    WorkflowLayoutController wc =
        (WorkflowLayoutController) gv.getLayoutController();
    try {
      gv.journalPreIgnorePortChanges();
      gv.journalPreIgnoreCompositeChanges();
      gv.journalPreIgnoreLayoutChanges();
      wc.apply();
    }
    finally {
      gv.journalPostIgnoreLayoutChanges();
      gv.journalPostIgnoreCompositeChanges();
      gv.journalPostIgnorePortChanges();
    }
  }

  public final void enableKeyboardSupport() {
    // The graph panel is both the receiver and the component passed in.
    getGraphPanel().
        enableKeyboardSupport(getGraphPanel());
  }

  public final void disableKeyboardSupport() {
    getGraphPanel().
        disableKeyboardSupport(getGraphPanel());
  }

  /**
   * Recolors the graph instead of calling the JComponent setter, so this component's own
   * background property is never set.
   */
  public final void setBackground(Color c) {
    getGraphPanel().setVisualGraphBackground(c);
  }

  public void setVisualGraphBackground(Color c) {
    getGraphPanel().setVisualGraphBackground(c);
  }

  public void setVisualGraphDisabledBackground(Color c) {
    getGraphPanel().setVisualGraphDisabledBackground(c);
  }

  public final void addGraphEventMediatorListener(GraphEventMediatorListener l) {
    // Plain and vetoable graph listeners go to the underlying graph, while the visual variants
    // below go to the VisualGraphView.
    getVisualGraphView().getGraph().addEventMediatorListener(l);
  }

  public final void
      removeGraphEventMediatorListener(GraphEventMediatorListener l) {
    getVisualGraphView().getGraph().removeEventMediatorListener(l);
  }

  public final void addVisualGraphEventMediatorListener(
      VisualGraphEventMediatorListener l) {
    getVisualGraphView().addVisualEventMediatorListener(l);
  }

  public final void removeVisualGraphEventMediatorListener(
      VisualGraphEventMediatorListener l) {
    getVisualGraphView().removeVisualEventMediatorListener(l);
  }

  public final void addVetoableGraphEventMediatorListener(
      VetoableGraphEventMediatorListener l) {
    getVisualGraphView().getGraph().addVetoableEventMediatorListener(l);
  }

  public final void removeVetoableGraphEventMediatorListener(
      VetoableGraphEventMediatorListener l) {
    getVisualGraphView().getGraph().removeVetoableEventMediatorListener(l);
  }

  public final void addVetoableVisualGraphEventMediatorListener(
      VetoableVisualGraphEventMediatorListener l) {
    getVisualGraphView().addVetoableVisualEventMediatorListener(l);
  }

  public final void removeVetoableVisualGraphEventMediatorListener(
      VetoableVisualGraphEventMediatorListener l) {
    getVisualGraphView().removeVetoableVisualEventMediatorListener(l);
  }

  public void addGraphPanelListener(GraphPanelListener l) {
    graphPanel.addGraphPanelListener(l);
  }

  public void removeGraphPanelListener(GraphPanelListener l) {
    graphPanel.removeGraphPanelListener(l);
  }

  public final void addClipboardListener(ClipboardListener l) {
    getVisualGraphView().addClipboardListener(l);
  }

  public final void removeClipboardListener(ClipboardListener l) {
    getVisualGraphView().removeClipboardListener(l);
  }

  public final void
      registerVisualNodeDropHandler(String type, VisualNodeDropHandler h) {
    // Handlers are registered in the view's registry under the given type string;
    // registerVisualNodeMovedInSubgraphHandler and registerVisualSubgraphRemoveHandler below do
    // the same in their own registries.
    getVisualGraphView().getVisualNodeDropHandlerRegistry().register(type, h);
  }

  public final void registerVisualNodeMovedInSubgraphHandler(
      String type, VisualNodeMovedInSubgraphHandler h) {
    getVisualGraphView().getVisualNodeMovedInSubgraphHandlerRegistry().
        register(type, h);
  }

  public final void registerVisualSubgraphRemoveHandler(
      String type, VisualSubgraphRemoveHandler h) {
    getVisualGraphView().getVisualSubgraphRemoveHandlerRegistry().
        register(type, h);
  }

  public void adjustViewport() {
    // Called on every resize and once on the first paint.
    VisualOperations.translateViewportAccordingToGraph(getVisualGraphView());
  }

  ///////////////////////private helpers

  private void installListeners() {
    // A second call prints a warning and returns, so no listener is added twice.
    if (layoutListener!=null) {
      System.err.println(
          "SwingWorkflowPanel: warning: listeners installed already");
      return;
    }
    //
    // important: request focus for graph view at mouse-pressed
    //
    getGraphPanel().addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // Takes focus on each press, so keyboard events reach the graph panel after a click.
        getGraphPanel().requestFocus();
      }
    });
    //
    // set up layout listener, prevent layouting after undo/redo
    //
    layoutListener = new VisualGraphEventMediatorAdapter() {
      public void layout(VisualGraphEvent e) {
        // Every layout event from the view reruns performLayout, which itself skips the run while
        // the view is undoing or redoing.
        performLayout();
      }
    };
    getVisualGraphView().addVisualEventMediatorListener(layoutListener);
    //
    // listen for size changes and adjust viewport accordingly
    //
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        adjustViewport();
      }
    });
  }

  private void removeListeners() {
    if (layoutListener==null) {
      System.err.println(
          "BPMComponent: warning: listeners not installed");
      return;
    }
    getVisualGraphView().removeVisualEventMediatorListener(
        layoutListener);
    // Clearing the field lets installListeners run again.
    layoutListener = null;
  }

  private final SwingGraphPanel getGraphPanel() {
    return graphPanel;
  }

  private static SwingGraphPanel createGraphPanel(VisualGraphView vgv) {
    // Builds the panel through a graph document titled "untitled" that shares the singleton drag
    // context. Both casts expect the factory to return the Swing implementations and throw
    // ClassCastException otherwise.
    WorkflowDragContext ctx = WorkflowDragContext.getInstance();
    DocumentFactory factory = DocumentFactory.newInstance();
    GraphDocument swingDocument = factory.newGraphDocument(
        "untitled", vgv.getGraphController(), vgv, ctx);
    SwingGraphDocument swingGraphDocument =
        (SwingGraphDocument) swingDocument;
    return (SwingGraphPanel) swingGraphDocument.getGraphPanel();
  }

  private final void applyHighlightConfiguration(boolean v) {
    VisualGraphView g = getVisualGraphView();
    InteractionHighlightConfiguration c =
        g.getInteractionHighlightConfiguration();
    //
    // set geometry
    //
    if (v) {
      c.setEdgeSplitGeometry("EdgeParenthesis_Vertical");
      c.setGroupDropGeometry("NewInsert_Vertical");
    } else {
      c.setEdgeSplitGeometry("EdgeParenthesis");
      c.setGroupDropGeometry("NewInsert_Horizantal");
    }
    //
    // set style
    //
    c.setEdgeSplitStyle("Style_Marker");
    c.setGroupDropStyle("NewInsert_Style");
  }

  private final void loadSelectionMarkerSettings() {
    // Reads the SelectionMarkerGeo item of the ViewGeo pool and the SelectionMarkerStyle item of
    // the ViewStyle pool. It writes size, alignment, border color and fill color into static
    // InteractionConfiguration fields, so the values apply across the JVM. If several items match,
    // the last one wins.
    GeometryDescriptor gd = GeometryPool.get("ViewGeo");
    Iterator it = gd.iteratorItems();
    while(it.hasNext()) {
      GeometryDescriptorItem gdi = (GeometryDescriptorItem) it.next();
      if (!gdi.getName().equals("SelectionMarkerGeo")) continue;
      AttributeSet as2 = gdi.getItem().getAttributes();
      if (as2==null) continue;
      Attribute a = as2.get("Size");
      if (a!=null) {
        // Expects the Size attribute to hold an Integer; the alignment string is turned into a
        // constant by InteractionConstants.
        Integer i = (Integer) a.getValue();
        InteractionConfiguration.setSelectionMarkerSize(i.intValue());
      }
      Attribute a2 = as2.get("Alignment");
      if (a2!=null) {
        String s = (String) a2.getValue();
        InteractionConfiguration.setSelectionMarkerAlignment(
            InteractionConstants.markeralignment2Constant(s));
      }
    }
    StyleDescriptor sd = StylePool.get("ViewStyle");
    if (sd==null) return;
    it = sd.iteratorItems();
    while(it.hasNext()) {
      StyleDescriptorItem sdi =
          (StyleDescriptorItem) it.next();
      StyleItem si = sdi.getItem();
      if (!si.getName().equals("SelectionMarkerStyle")) continue;
      AttributeSet as2 = si.getAttributes();
      if (as2==null) continue;
      Attribute ab = as2.get("Border");
      if (ab!=null) {
        // Only the colors of the border stroke and the fill paint are used.
        StrokeFormat f = (StrokeFormat) ab.getValue();
        InteractionConfiguration.setSelectionMarkerBorder(f.getColor());
      }
      Attribute af = as2.get("Fill");
      if (af!=null) {
        PaintFormat f = (PaintFormat) af.getValue();
        InteractionConfiguration.setSelectionMarkerColor(f.getColor());
      }
    }
  }

  public boolean isInplaceEditEnabled() {
    return graphPanel.isInplaceEditEnabled();
  }

  public void setInplaceEditEnabled(boolean flag) {
    graphPanel.setInplaceEditEnabled(flag);
  }

  public void registerDropTarget(DropTarget dt) {
    graphPanel.registerDropTarget(dt);
  }

  /**
   * call   {@link WorkflowUtil#adjustViewPortsIfWorkflowNotVisible}
   */
  public final void adjustViewPortsIfWorkflowNotVisible(){
    WorkflowUtil.adjustViewPortsIfWorkflowNotVisible(this);
  }

  protected void paintChildren(Graphics g) {
    // The flag is set before adjustViewport, so repaints that the adjustment triggers do not run
    // it again.
    if (!viewportAdjusted) {
      viewportAdjusted = true;
      adjustViewport();
    }
    super.paintChildren(g);
  }
}
