/*
 * Builds views with one folded subgraph and checks how workflow orientation switches. The first
 * test toggles an embedded SwingWorkflowPanel and checks its flag, the view's paste orientation
 * and the layout controller's vertical flag. The second checks that WorkflowLayoutUtil gives a
 * subgraph its own controller even when the view has none, and that WorkflowUtil switches it by
 * the flag it is given.
 */
package com.fensanix.gui.bpm.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.graph.layout.controller.WorkflowLayoutController;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graphics.Size;
import com.fensanix.gui.bpm.workflow.swing.SwingWorkflowPanel;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The embeddable workflow panel and the switching of its subgraphs between orientations.
 */
public class WorkflowJobsTest {

  /**
   * A fresh graph and view; no layout controller is set.
   */
  private static VisualGraphView newView() {
    return GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
  }

  /**
   * The subgraph's group spans x 0..1000 and y 0..600, with a matching bounding box and the size
   * 400×200 for fold state 1. The node goes into the graph model before the visual subgraph goes
   * into the view.
   */
  private static VisualSubgraph addSubgraph(VisualGraphView view, String name) throws Exception {
    CompositeGroup group = CompositeFactory.newInstance().newCompositeGroup(
        CoordinateSystemPool.parse("x=Lin[min=0;max=1000],y=Lin[min=0;max=600]"));
    group.setBoundingBox(0, 1000, 0, 600);
    group.setFoldStateSize(1, new Size(400, 200));
    VisualSubgraph subgraph = GraphViewFactory.newInstance().newVisualSubgraph(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), name), new ArrayList(), group);
    view.getGraph().addNode(subgraph.getNode());
    view.addVisualNode(subgraph);
    return subgraph;
  }

  @Test
  public void togglingThePanelSwitchesTheOrientationBackAndForth() throws Exception {
    // Checked exceptions cannot leave the lambda, so they are stored and rethrown after
    // invokeAndWait. Assertion errors come out of invokeAndWait wrapped.
    final Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        // the geometry pool of the embedding program names the view's geometry
        if (!GeometryPool.isAvailable("ViewGeo")) {
          GeometryPool.pool(new GeometryDescriptor(GeometryDescriptor.TYPE_COMPOSITE, "ViewGeo", null, null));
        }
        VisualGraphView view = newView();
        addSubgraph(view, "s");
        SwingWorkflowPanel panel = new SwingWorkflowPanel(view, null);
        // A new panel starts horizontal.
        assertFalse(panel.isVerticalLayoutDirection());
        panel.toggleLayout();
        assertTrue(panel.isVerticalLayoutDirection());
        // Vertical gives paste orientation 2; after the second toggle it is 1 again.
        assertEquals(2, view.getPasteOrientation());
        assertTrue(((WorkflowLayoutController) view.getLayoutController()).isVertical());
        panel.toggleLayout();
        assertFalse(panel.isVerticalLayoutDirection());
        assertEquals(1, view.getPasteOrientation());
        assertFalse(((WorkflowLayoutController) view.getLayoutController()).isVertical());
        // Destroyed so the panel does not outlive the test.
        panel.destroy();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  @Test
  public void aSubgraphIsSwitchedToTheRequestedOrientationWithItsOwnController() throws Exception {
    // This test runs on the test thread; nothing here is shown.
    VisualGraphView workflow = newView();
    workflow.setLayoutController(new WorkflowLayoutController());
    VisualSubgraph first = addSubgraph(workflow, "first");
    // The copy for a view that has a controller; its result is not checked.
    WorkflowLayoutUtil.deepCopyLayoutController(workflow, first);

    // a view without a layout controller still gives a controller for the subgraph asked for
    VisualGraphView plain = newView();
    VisualSubgraph second = addSubgraph(plain, "second");
    // The view has no controller, yet the copy gives one whose container is the subgraph asked
    // for.
    WorkflowLayoutController controller = WorkflowLayoutUtil.deepCopyLayoutController(plain, second);
    assertSame(second, controller.getVisualGraphObjectContainer());

    // switching without the vertical flag lays out horizontally
    WorkflowUtil.switchToVertical(second, controller);
    assertFalse(controller.isVertical());
    WorkflowUtil.switchToVertical(second, controller, true);
    assertTrue(controller.isVertical());
  }
}
