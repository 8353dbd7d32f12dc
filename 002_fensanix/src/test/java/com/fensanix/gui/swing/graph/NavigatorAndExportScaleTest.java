package com.fensanix.gui.swing.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.generic.persistence.Color;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.image.ImageExportConfiguration;
import com.fensanix.graph.view.image.ImageExportViewConfigurator;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.render.DefaultRenderer;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Dragging the navigator's region by the pointer's way, and the exported image's size and scale.
 */
public class NavigatorAndExportScaleTest {

  /** An 800 x 600 view at zoom 1 with one node (1000 x 600 units) at the given place. */
  private static VisualGraphView view(int x, int y) throws Exception {
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
    view.setBoundingBox(0, 800, 0, 600);
    VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), "", false);
    node.getBaseComposite().move(x, y);
    view.getGraph().addNode(node.getNode());
    view.addVisualNode(node);
    return view;
  }

  private static void mouse(NavigatorPanel panel, int id, int modifiers, int x, int y) {
    panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void pressAndOneDragMoveTheRegionByThePointersWay() throws Exception {
    VisualGraphView view = view(4000, 3000);
    NavigatorPanel panel = new NavigatorPanel();
    panel.getCompositeNavigator().setProvider(view);
    view.addObserver(panel);
    panel.setSize(200, 150);
    panel.doLayout();
    Boundary region = panel.getCompositeNavigator().getVisibleRegion();
    int[] p = {region.getCenterX(), region.getCenterY()};
    panel.getCompositeNavigator().getViewTransform(null).apply(p);
    double scale = panel.getCompositeNavigator().getViewTransform(null).getMatrix33D().matrix[0];
    double[] before = view.getViewportValues();
    mouse(panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, p[0], p[1]);
    mouse(panel, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, p[0] + 20, p[1] + 10);
    double[] afterDrag = view.getViewportValues();
    mouse(panel, MouseEvent.MOUSE_RELEASED, 0, p[0] + 20, p[1] + 10);
    assertEquals(20 / scale, afterDrag[0] - before[0], 2 / scale);
    assertEquals(10 / scale, afterDrag[1] - before[1], 2 / scale);
    assertArrayEquals(afterDrag, view.getViewportValues(), 0);
  }

  @Test
  public void exportedImageIsTheGraphAtTheScaleWithTheInsetsOnce() throws Exception {
    VisualGraphView view = view(2000, 1000);
    double[] viewValues = view.getViewValues();
    ImageExportConfiguration conf = new ImageExportConfiguration(new DefaultRenderer(), new Boundary(10, 10, 10, 10),
        new Color(0xffffff), 2.0);
    BufferedImage image = (BufferedImage) new SwingImageExporter().exportImage(view, new ImageExportViewConfigurator(conf));
    // 1000 x 600 units are 100 x 60 pixels at zoom 1, 200 x 120 at 2; both edge pixels count
    assertEquals(201 + 20, image.getWidth());
    assertEquals(121 + 20, image.getHeight());
    int white = 0xffffffff;
    assertEquals(white, image.getRGB(9, 70));
    assertEquals(white, image.getRGB(image.getWidth() - 10, 70));
    // the node's frame lies on the insets' inner edges
    assertEquals(false, image.getRGB(10, 70) == white);
    assertEquals(false, image.getRGB(image.getWidth() - 11, 70) == white);
    assertArrayEquals(viewValues, view.getViewValues(), 0);
  }
}
