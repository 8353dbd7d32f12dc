package com.fensanix.gui.swing.print;

import static org.junit.Assert.assertEquals;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The size and place of a printed graph: both print scalings agree, and 100 % is the size the
 * canvas shows at zoom 1.
 */
public class PrintScaleTest {

  private final boolean scaling = PrintConfiguration.USE_NEW_PRINT_SCALING;

  @BeforeClass
  public static void context() {
    if (!PrintConfiguration.isPrintContextAvailable()) {
      PrintConfiguration.registerPrintContext(new SwingPrintContext());
    }
    GraphPrintable.referenceComponent = new Canvas() {
      public Image createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      }
    };
  }

  @After
  public void restoreScaling() {
    PrintConfiguration.USE_NEW_PRINT_SCALING = scaling;
  }

  /** Unlabelled 1000 x 600 nodes at the given places. */
  private static VisualGraphView view(int[][] positions) throws Exception {
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
    for (int i = 0; i < positions.length; i++) {
      VisualNode node = GraphEditorFrame.createNode(
          GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n" + i), "", false);
      node.getBaseComposite().move(positions[i][0], positions[i][1]);
      view.getGraph().addNode(node.getNode());
      view.addVisualNode(node);
    }
    return view;
  }

  private static Book book(VisualGraphView view, BasePageFormat format) {
    return ((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(format, view, false, false);
  }

  /** Left, top, right and bottom of the ink on a page of the book (1 pixel = 1 point). */
  private static int[] ink(Book book, int page) throws Exception {
    BasePageFormat format = (BasePageFormat) book.getPageFormat(page);
    BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    g.setClip(0, 0, image.getWidth(), image.getHeight());
    book.getPrintable(page).print(g, format, page);
    g.dispose();
    int[] ink = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
          ink = new int[] {Math.min(ink[0], x), Math.min(ink[1], y), Math.max(ink[2], x), Math.max(ink[3], y)};
        }
      }
    }
    return ink;
  }

  private static BasePageFormat format() {
    BasePageFormat format = PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT);
    format.setQuality(BasePageFormat.QUALITY_WIREFRAME);
    return format;
  }

  @Test
  public void defaultScalingPrintsWhereAndAsLargeAsTheClassicOne() throws Exception {
    // at 150 % four nodes lie on the four pages of a 2 x 2 grid
    VisualGraphView view = view(new int[][] {{2000, 1000}, {8000, 1000}, {2000, 8000}, {8000, 8000}});
    BasePageFormat format = format();
    format.setPercent(150);
    PrintConfiguration.USE_NEW_PRINT_SCALING = false;
    Book classic = book(view, format);
    PrintConfiguration.USE_NEW_PRINT_SCALING = true;
    Book scaled = book(view, format);
    assertEquals(4, scaled.getNumberOfPages());
    for (int page = 0; page < 4; page++) {
      PrintConfiguration.USE_NEW_PRINT_SCALING = false;
      int[] expected = ink(classic, page);
      PrintConfiguration.USE_NEW_PRINT_SCALING = true;
      int[] printed = ink(scaled, page);
      assertEquals(true, expected[2] > expected[0]);
      for (int i = 0; i < 4; i++) {
        assertEquals("page " + page + ", side " + i, expected[i], printed[i], 2);
      }
    }
  }

  @Test
  public void hundredPercentPrintsTheScreenSize() throws Exception {
    VisualGraphView view = view(new int[][] {{2000, 3000}, {5000, 5000}});
    // the graph is 4000 x 2600 units: 400 x 260 pixels at zoom 1, at 96 dpi 300 x 195 points
    int[] ink = ink(book(view, format()), 0);
    assertEquals(300, ink[2] - ink[0], 6);
    assertEquals(195, ink[3] - ink[1], 6);
  }
}
