/*
 * Checks that layout settings saved from a graph panel to XML come back on load. It builds a
 * graph, a view with a plain LayoutController and a graph document for its panel. It sets one
 * attribute in each of three layouts, saves, changes all three, then loads and expects the first
 * values back.
 */
package com.fensanix.gui.graphdocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Layout settings (D9): the settings of a graph panel's layout contexts written to an XML file
 * come back from it after they were changed.
 */
public class LayoutSettingsXMLTest {

  @Test
  public void savedSettingsAreLoadedBack() throws Exception {
    Graph graph = GraphModelFactory.newInstance().newGraph();
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(graph);
    view.setLayoutController(new LayoutController());
    GraphPanel panel = DocumentFactory.newInstance().newGraphDocument("a",
        GraphControllerFactory.newInstance().newGraphController(graph), view).getGraphPanel();
    // The attributes are set and read on the view controller's service, the one that the panel's
    // save and load go through.
    LayoutService service = view.getLayoutController().getLayoutService();
    service.setLayoutAttribute(LayoutService.HIERARCHICAL, "Direction", "Left to Right");
    service.setLayoutAttribute(LayoutService.GRID, "Columns", Integer.valueOf(3));
    service.setLayoutAttribute(LayoutService.CIRCULAR, "Node Distance", new MetricExpression(2.5, 0));
    // A real temp file, since saveSettings and loadSettings take a path.
    File file = File.createTempFile("layout", ".xml");
    LayoutIOUtilities.saveSettings(panel, file.getAbsolutePath());
    String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    // The XML must also name the edge layout, though this test set nothing on it.
    assertTrue(xml, xml.contains("Left to Right") && xml.contains(LayoutService.EDGE_LAYOUT));

    // Each value is changed, e.g. Columns from 3 to 7, so only the load can bring the saved ones
    // back.
    service.setLayoutAttribute(LayoutService.HIERARCHICAL, "Direction", "Bottom to Top");
    service.setLayoutAttribute(LayoutService.GRID, "Columns", Integer.valueOf(7));
    service.setLayoutAttribute(LayoutService.CIRCULAR, "Node Distance", new MetricExpression(9, 0));
    LayoutIOUtilities.loadSettings(panel, file.getAbsolutePath());
    assertEquals("Left to Right", service.getLayoutAttribute(LayoutService.HIERARCHICAL, "Direction"));
    assertEquals(Integer.valueOf(3), service.getLayoutAttribute(LayoutService.GRID, "Columns"));
    // MetricExpression values are compared by equals, so 2.5 must come back as an equal
    // expression.
    assertEquals(new MetricExpression(2.5, 0), service.getLayoutAttribute(LayoutService.CIRCULAR, "Node Distance"));
    // Deleted only when every assertion passed.
    file.delete();
  }
}
