/*
 * Builds a one-node graph document on the Swing event thread, selects that node, and edits the
 * attribute set that the graph panel's delegate determines for the selection. It checks that
 * setting the dynamic-edge flag and then the dynamic-node flag through that set switches the
 * matching layout-controller flags, and that the second edit leaves the first flag on.
 */
package com.fensanix.gui.graphdocument;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;

import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The attribute editor edits the selection; the relayout flags it sets survive the edit.
 */
public class RelayoutFlagsOnEditTest {

  @Test
  public void edgeAndNodeRelayoutFlagsKeepTheirSlots() throws Exception {
    // The document, its panel and the selection are Swing objects, so the whole body runs on the
    // event thread, and invokeAndWait makes the test wait for it to finish.
    SwingUtilities.invokeAndWait(() -> {
      try {
        Graph graph = GraphModelFactory.newInstance().newGraph();
        VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(graph);
        LayoutController controller = new LayoutController();
        view.setLayoutController(controller);
        GraphDocument doc = DocumentFactory.newInstance().newGraphDocument("a",
            GraphControllerFactory.newInstance().newGraphController(graph), view);
        VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), "n", false);
        graph.addNode(node.getNode());
        view.addVisualNode(node);
        view.setSelection(Collections.singletonList(node));
        GraphPanelAttributableOnSetDelegate delegate =
            (GraphPanelAttributableOnSetDelegate) doc.getGraphPanel().getAttributableOnSetDelegate();
        // The delegate is handed the view, so the node has to be selected before this call for the
        // determined set to cover it.
        delegate.determineAttributableOnSet(null, view);
        AttributableOnSet selection = delegate.getDeterminedAttributableOnSet();

        // Two different setters are used, setAttributeValue here and setAttribute with a new
        // attribute below, so both edit paths must reach the controller.
        selection.setAttributeValue(LayoutController.A_DYNAMIC_EDGES, Boolean.TRUE);
        assertTrue(controller.isDynamicEdgeLayoutEnabled());
        assertFalse(controller.isDynamicNodeLayoutEnabled());
        // The edge flag is asserted again after the node edit, so setting one flag must not clear
        // or overwrite the other.
        selection.setAttribute(AttributeFactory.newInstance().newAttribute(LayoutController.A_DYNAMIC_NODES, Boolean.TRUE));
        assertTrue(controller.isDynamicNodeLayoutEnabled());
        assertTrue(controller.isDynamicEdgeLayoutEnabled());
      } catch (Exception e) {
        // A checked exception cannot leave the Runnable, so it is wrapped unchecked; invokeAndWait
        // then rethrows it inside an InvocationTargetException, which fails the test.
        throw new RuntimeException(e);
      }
    });
  }
}
