/*
 * Renders printable pages of small graphs into white images at one pixel per point, then measures
 * the ink: its bounding box, its first row, or whole pixel arrays compared between two runs. The
 * print context is registered once, and GraphPrintable gets a reference Canvas whose createImage
 * returns a plain BufferedImage, so no screen peer is needed.
 * PrintConfiguration.USE_NEW_PRINT_SCALING is static and shared. Tests that switch it rely on the
 * After hook to put back the value read when the test instance was made.
 */
package com.fensanix.gui.swing.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.FormatItem;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pages of a graph drawn by GraphPrintable into images, the way the preview draws them; the size
 * and place of a printed graph: both print scalings agree, and 100 % is the size the canvas shows
 * at zoom 1.
 */
public class GraphPrintableTest {

  /**
   * JUnit builds a new instance for each test, so this holds the switch's value from before that
   * test ran.
   */
  private final boolean scaling = PrintConfiguration.USE_NEW_PRINT_SCALING;

  @BeforeClass
  public static void context() {
    if (!PrintConfiguration.isPrintContextAvailable()) {
      PrintConfiguration.registerPrintContext(new SwingPrintContext());
    }
    // Static, so it is set for all GraphPrintable instances; createImage is overridden to work
    // without a screen peer.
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

  /** A view with unlabelled nodes at the given places. */
  private static VisualGraphView view(int[][] positions) throws Exception {
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
    for (int i = 0; i < positions.length; i++) {
      // Each node has an empty label, so the ink comes from the node's shape alone.
      VisualNode node = GraphEditorFrame.createNode(
          GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n" + i), "", false);
      node.getBaseComposite().move(positions[i][0], positions[i][1]);
      view.getGraph().addNode(node.getNode());
      view.addVisualNode(node);
    }
    return view;
  }

  /**
   * A new A4 portrait format at 100 % for each call, so settings made by one test do not leak into
   * the next.
   */
  private static BasePageFormat format() {
    BasePageFormat format = PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT);
    format.setPercent(100);
    return format;
  }

  private static BufferedImage render(Printable printable, PageFormat format, int page) throws Exception {
    // The page size in points is cut to whole pixels, one pixel per point.
    BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    // The page is filled with white first, so any pixel the printable leaves alone reads as white
    // in the ink checks.
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    g.setClip(0, 0, image.getWidth(), image.getHeight());
    // Only the printable's return value is not checked; the drawing is judged from the pixels.
    printable.print(g, format, page);
    g.dispose();
    return image;
  }

  private static int[] print(Printable printable, PageFormat format) throws Exception {
    BufferedImage image = render(printable, format, 0);
    // Returns the page-0 pixels in row-major order, so two renders can be compared with
    // Arrays.equals.
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  private static Book book(VisualGraphView view, BasePageFormat format) {
    return ((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(format, view, false, false);
  }

  /** Left, top, right and bottom of the ink on a page of the book (1 pixel = 1 point). */
  private static int[] ink(Book book, int page) throws Exception {
    return ink(render(book.getPrintable(page), book.getPageFormat(page), page), 0);
  }

  /** The same for the rows from the given one on. */
  private static int[] ink(BufferedImage image, int fromRow) {
    // Starts at MAX_VALUE, MAX_VALUE, -1, -1, so a page with no ink returns these values
    // unchanged. Each pixel that is not white widens the box, and alpha is ignored.
    int[] ink = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
    for (int y = fromRow; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
          ink = new int[] {Math.min(ink[0], x), Math.min(ink[1], y), Math.max(ink[2], x), Math.max(ink[3], y)};
        }
      }
    }
    return ink;
  }

  /**
   * The first non-white index in row-major order, divided by the width, is its row; with a width
   * of 595, index 1200 gives row 2. Returns -1 for a blank page.
   */
  private static int firstInkRow(int[] pixels, int width) {
    for (int i = 0; i < pixels.length; i++) {
      if ((pixels[i] & 0xffffff) != 0xffffff) {
        return i / width;
      }
    }
    return -1;
  }

  @Test
  public void pageCountInTheHeaderIsThatOfThePrintedPages() throws Exception {
    // Nodes far apart give a grid with empty pages; with empty pages left out, the book keeps 3
    // pages.
    VisualGraphView view = view(new int[][] {{0, 0}, {14000, 20000}});
    int[][] pages = new int[2][];
    // The placeholder header and the literal "1 / 3" must give identical first pages, so the page
    // count filled in is that of the printed pages.
    String[] headers = {"&[Page] / &[PageCount]", "1 / 3"};
    for (int i = 0; i < 2; i++) {
      BasePageFormat format = format();
      format.setPrintEmptyPages(false);
      FormatItem[] header = format.getHeader();
      header[1].setText(headers[i]);
      Book book = ((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(format, view, false, true);
      assertEquals(3, book.getNumberOfPages());
      pages[i] = print(book.getPrintable(0), format);
    }
    assertTrue(Arrays.equals(pages[0], pages[1]));
  }

  @Test
  public void classicPrintDoesNotDependOnTheScreenZoom() throws Exception {
    PrintConfiguration.USE_NEW_PRINT_SCALING = false;
    VisualGraphView view = view(new int[][] {{0, 0}, {3000, 4000}});
    BasePageFormat format = format();
    format.setPercent(100);
    int[][] pages = new int[2][];
    for (int i = 0; i < 2; i++) {
      // Only the view's vertical scale changes between the two runs; with classic scaling, both
      // first pages must be pixel-identical.
      view.setScaleY(1 + i);
      Book book = ((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(format, view, false, false);
      pages[i] = print(book.getPrintable(0), format);
    }
    assertTrue(Arrays.equals(pages[0], pages[1]));
  }

  @Test
  public void horizontalUnitLeavesTheVerticalPlacement() throws Exception {
    VisualGraphView view = view(new int[][] {{0, 6000}});
    // The view's y range starts at 5000, so the node at y 6000 lies inside it with space above.
    view.setCoordinateSystem(new CoordinateSystem("Lin", 0, 10000, "Lin", 5000, 15000));
    BasePageFormat format = format();
    format.setQuality(BasePageFormat.QUALITY_WIREFRAME);
    for (int k = 0; k < 2; k++) {
      PrintConfiguration.USE_NEW_PRINT_SCALING = k == 0;
      int width = (int) format.getWidth();
      // Only the first of the last two constructor arguments differs between the two printables,
      // 0.05 against 0.1. The first ink row must be the same under both scalings, and it must lie
      // below row 0.
      int top = firstInkRow(print(new GraphPrintable(view, 1, 1, 0, 0, 0, 0, 0.05, 0.05), format), width);
      assertTrue(top > 0);
      assertEquals("new scaling " + (k == 0), top,
          firstInkRow(print(new GraphPrintable(view, 1, 1, 0, 0, 0, 0, 0.1, 0.05), format), width));
    }
  }

  @Test
  public void defaultScalingPrintsWhereAndAsLargeAsTheClassicOne() throws Exception {
    // at 150 % four nodes lie on the four pages of a 2 x 2 grid
    VisualGraphView view = view(new int[][] {{2000, 1000}, {8000, 1000}, {2000, 8000}, {8000, 8000}});
    BasePageFormat format = format();
    format.setQuality(BasePageFormat.QUALITY_WIREFRAME);
    format.setPercent(150);
    // The switch is read both when the book is built and when its pages are rendered, so it is set
    // to match each book before each step.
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
      // Requires ink on every page, so equal empty boxes cannot pass.
      assertEquals(true, expected[2] > expected[0]);
      for (int i = 0; i < 4; i++) {
        // Each side of the ink box may differ by up to 2 points between the scalings.
        assertEquals("page " + page + ", side " + i, expected[i], printed[i], 2);
      }
    }
  }

  @Test
  public void hundredPercentPrintsTheScreenSize() throws Exception {
    VisualGraphView view = view(new int[][] {{2000, 3000}, {5000, 5000}});
    // the graph is 4000 x 2600 units: 400 x 260 pixels at zoom 1, at 96 dpi 300 x 195 points
    BasePageFormat format = format();
    format.setQuality(BasePageFormat.QUALITY_WIREFRAME);
    int[] ink = ink(book(view, format), 0);
    // A tolerance of 6 points allows for line widths and rounding.
    assertEquals(300, ink[2] - ink[0], 6);
    assertEquals(195, ink[3] - ink[1], 6);
  }

  @Test
  public void aHeaderPageShowsTheWholeGraphBelowTheHeader() throws Exception {
    VisualGraphView view = view(new int[][] {{2000, 3000}, {5000, 5000}});
    for (int k = 0; k < 2; k++) {
      PrintConfiguration.USE_NEW_PRINT_SCALING = k == 0;
      BasePageFormat format = format();
      format.setQuality(BasePageFormat.QUALITY_WIREFRAME);
      // The page without a header gives the reference top and bottom of the graph's ink.
      int[] plain = ink(book(view, format), 0);
      format.getHeader()[1].setText("HEADER &[Page]/&[PageCount]");
      int header = (int) Math.ceil(format.getHeaderFontHeight());
      // Measuring only from the reference top plus the header height leaves the header text out of
      // the ink box.
      int[] headed = ink(render(book(view, format).getPrintable(0), format, 0), plain[1] + header);
      // Checks sides 1 and 3, top and bottom: each must move down by the header height, give or
      // take one point, so the whole graph stays on the page below the header.
      for (int i = 1; i < 4; i += 2) {
        assertEquals("new scaling " + (k == 0) + ", side " + i, plain[i] + header, headed[i], 1);
      }
    }
  }
}
