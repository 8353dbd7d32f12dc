package com.fensanix.gui.swing.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.graphdocument.DocumentFactory;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.Test;

/**
 * The layout observer's arguments and the navigator's look-and-feel colours.
 */
public class CanvasPartsTest {

  @Test
  public void layoutObserverTakesFillAndUpdateStepsInTheirPlaces() {
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
    SwingGraphPanel panel = (SwingGraphPanel) DocumentFactory.newInstance().newGraphDocument("layout",
        GraphControllerFactory.newInstance().newGraphController(view.getGraph()), view).getGraphPanel();
    SwingGraphPanelLayoutObserver observer = new SwingGraphPanelLayoutObserver(panel,
        AbstractLayoutObserver.ADJUST_VIEWPORT_ACCORDING_TO_GRAPH, 1);
    assertEquals(AbstractLayoutObserver.ADJUST_VIEWPORT_ACCORDING_TO_GRAPH, observer.viewportadjustment);
    // one step per repaint: the counter starts again after each notification
    observer.update(null, null);
    assertEquals(0, observer.stepcounter);
  }

  @Test
  public void newNavigatorTakesTheLookAndFeelColours() {
    Object old = UIManager.get("Navigator.background");
    UIManager.put("Navigator.background", new Color(0x123456));
    try {
      PaintFormat paint = new NavigatorPanel().getCompositeNavigator().getPaint();
      assertNotNull(paint);
      assertEquals(0x123456, paint.getColor() & 0xffffff);
    } finally {
      UIManager.put("Navigator.background", old);
    }
  }
}
