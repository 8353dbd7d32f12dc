package com.fensanix.gui.graphdocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;

import org.junit.Test;

public class MissingLayoutContextsTest {

  /**
   * A document names a node and an edge context the program lacks, and the program has no node
   * context at all: only the edge context can be reassigned.
   */
  @Test
  public void kindWithoutKnownContextsIsLeftAsItIs() throws Exception {
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
    LayoutController controller = new LayoutController();
    String[] nodeContexts = controller.getNodeLayoutContextList();
    for (int i = 0; i < nodeContexts.length; i++) {
      controller.removeLayoutContext(nodeContexts[i]);
    }
    view.setLayoutController(controller);
    String[] contexts = {"fixdocs node", "fixdocs edge"};
    ElementDefinitionUtil.RenameAttributable rename = ElementDefinitionUtil.checkForMissingLayoutContexts(contexts, view);
    AttributeSet offered = rename.getAttributesTree();
    assertEquals(1, offered.size());
    assertTrue(rename.containsName("fixdocs edge"));
    assertFalse(rename.containsName("fixdocs node"));
  }
}
