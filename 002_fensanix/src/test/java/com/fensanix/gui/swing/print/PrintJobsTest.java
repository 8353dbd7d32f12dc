/*
 * Drives page setup, print preview and printing through the editor's frame, on one shared document
 * whose two nodes give a 2 x 3 page grid with three empty pages. A 100 ms timer closes every
 * showing dialog. Before closing one, it records a preview dialog's page count or an option pane's
 * message, so a test that opens a modal dialog can check what was shown. Each test calls useFormat
 * first to put a fresh A4 format at 100 % on the document. Real printing goes to an in-memory
 * PostScript stream service.
 */
package com.fensanix.gui.swing.print;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.print.StreamPrintService;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page setup, print preview and printing of a graph whose page grid has empty pages, reached the
 * way the editor's menus reach them.
 */
public class PrintJobsTest {

  /**
   * Set once inside onEdt by start, and shared by all tests; the view holds the two nodes that
   * make the page grid.
   */
  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  private static GraphDocument doc;
  private static VisualGraphView view;

  /** Texts of the message dialogs seen; the closer disposes every showing dialog. */
  private static final List messages = new ArrayList();
  /**
   * Page counts of the preview dialogs the closer disposed, in the order seen.
   */
  private static final List previewPages = new ArrayList();
  private static final Timer closer = new Timer(100, e -> closeDialogs());

  /**
   * Goes through every window. A preview dialog has its page component count recorded; a JDialog
   * whose content pane starts with an option pane has that pane's message recorded. Either way,
   * the dialog is then disposed.
   */
  private static void closeDialogs() {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof Dialog && windows[i].isShowing()) {
        if (windows[i] instanceof PrintPreviewDialog) {
          previewPages.add(Integer.valueOf(((PrintPreviewDialog) windows[i]).getPreviewPanel().getComponentCount()));
        } else if (windows[i] instanceof JDialog && ((JDialog) windows[i]).getContentPane().getComponentCount() > 0
            && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          messages.add(((JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0)).getMessage());
        }
        windows[i].dispose();
      }
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    // Started before the editor comes up, so dialogs raised during start-up are closed as well.
    closer.start();
    onEdt(() -> {
      frame = EditorStart.start("printJobs");
      application = (GraphEditorApplication) frame.getApplication();
      // Creates the document the way the File menu does; the active document and view are read
      // right after.
      application.getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS).perform(null);
      doc = frame.getActiveGraphDocument();
      view = frame.getActiveView();
      // at 100 % the two nodes lie on pages 0 and 4, 5 of a 2 x 3 grid: pages 1, 2, 3 are empty;
      // away from the origin, so the pages are shifted onto the graph
      int[][] positions = {{5000, 5000}, {19000, 25000}};
      for (int i = 0; i < positions.length; i++) {
        VisualNode node = GraphEditorFrame.createNode(
            GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n" + i), "n" + i, false);
        node.getBaseComposite().move(positions[i][0], positions[i][1]);
        view.getGraph().addNode(node.getNode());
        view.addVisualNode(node);
      }
    });
  }

  @AfterClass
  public static void stop() {
    closer.stop();
  }

  /** The document's format: A4 at 100 %, empty pages left out of print. */
  private static BasePageFormat useFormat() {
    BasePageFormat format = PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT);
    format.setPercent(100);
    format.setPrintEmptyPages(false);
    format.setViewPaint(view.getPaint());
    doc.setPageFormat(format);
    return format;
  }

  /**
   * Depth-first search for the first button whose text matches exactly; returns null if none
   * matches.
   */
  private static AbstractButton button(Container c, String text) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
        return (AbstractButton) children[i];
      }
      if (children[i] instanceof Container) {
        AbstractButton b = button((Container) children[i], text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /** Prints the book through a PostScript stream job, as on a printer; returns the output. */
  private static String printToPostScript(Book book) throws PrinterException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Takes the first stream print service that writes PostScript and points it at the byte
    // buffer.
    StreamPrintService service = PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out);
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintService(service);
    job.setPageable(book);
    job.print();
    // ISO-8859-1 turns each byte into one character, so markers such as %%Page: read back whatever
    // other bytes the output holds.
    return new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  @Test
  public void pageSetupCancelKeepsTheDefaultFormat() throws Exception {
    onEdt(() -> {
      BasePageFormat format = useFormat();
      PageSetupDialog dialog = frame.pageSetupDialog(false);
      // Switching the paper away and back, and ticking landscape, change the dialog's state before
      // it is left without accepting.
      dialog.paperCombo.setSelectedItem("Letter");
      dialog.paperCombo.setSelectedItem("A4");
      dialog.landscape.doClick();
      button(dialog.getContentPane(), dialog.uiManager.getText("11")).doClick();
      assertTrue(dialog.wasCancelled());
      // After the dialog is left, it still hands back the same format object, in portrait.
      assertSame(format, dialog.getPageFormat());
      assertEquals(BasePageFormat.PORTRAIT, format.getOrientation());
      // The shared default formats must keep portrait, 100 % and empty-page printing after the
      // dialog has run.
      BasePageFormat[] defaults = {PrintUtil.DEFAULT_PAGEFORMAT, PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT),
          PrintUtil.getPageFormat("Letter", BasePageFormat.PORTRAIT)};
      for (int i = 0; i < defaults.length; i++) {
        assertEquals(BasePageFormat.PORTRAIT, defaults[i].getOrientation());
        assertEquals(100, defaults[i].getPercent());
        assertTrue(defaults[i].printEmptyPages());
      }
    });
  }

  @Test
  public void printPreviewShowsEveryPageAndShadesTheEmptyOnes() throws Exception {
    onEdt(() -> {
      useFormat();
      PrintPreviewDialog dialog = frame.printPreviewDialog(false);
      try {
        PrintPreviewPanel panel = dialog.getPreviewPanel();
        // The preview shows all six grid pages, including the three empty ones that printing
        // leaves out.
        assertEquals(6, panel.getComponentCount());
        // addNotify gives the dialog its peers, so setSize and validate lay out the page
        // components before painting.
        dialog.addNotify();
        dialog.setSize(900, 700);
        dialog.validate();
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        for (int i = 0; i < 6; i++) {
          Rectangle r = panel.getComponent(i).getBounds();
          // Reads the blue channel at the centre of each page component; a value between 0x90 and
          // 0xd0 counts as shaded grey.
          int grey = image.getRGB(r.x + r.width / 2, r.y + r.height / 2) & 0xff;
          boolean shaded = grey > 0x90 && grey < 0xd0;
          // Exactly pages 1, 2 and 3, the empty ones, must be shaded.
          assertEquals("page " + i, i >= 1 && i <= 3, shaded);
        }
        assertTrue(dialog.chkCutBorder.isEnabled());
        dialog.chkCutBorder.doClick();
        // After the cut-border box is ticked, the rebuilt book's last page must draw its border.
        assertTrue(((GraphPrintable) dialog.getPreviewPanel().getBook().getPrintable(5)).drawBorder());
      } finally {
        dialog.dispose();
      }
    });
  }

  @Test
  public void printingPrintsTheBookPages() throws Exception {
    onEdt(() -> {
      // as the File menu's Print builds the book
      Book book = ((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(useFormat(), view, false, true);
      // With empty pages left out, the six-page grid prints as 3 pages.
      assertEquals(3, book.getNumberOfPages());
      String ps = printToPostScript(book);
      // Splitting on "%%Page:" gives one more piece than there are markers, hence the subtraction.
      assertEquals(3, ps.split("%%Page:").length - 1);
    });
  }

  @Test
  public void pageSetupKeepsGridPrintingWhenThePaperChanges() throws Exception {
    onEdt(() -> {
      useFormat();
      // the grid shown, as the grid settings show it: only then can grid printing be ticked
      boolean gridShown = view.getGrid().isVisible();
      view.getGrid().setAttributeValue("Visible", Boolean.TRUE);
      PageSetupDialog dialog = frame.pageSetupDialog(false);
      try {
        assertTrue(dialog.chkPrintGrid.isEnabled());
        dialog.chkPrintGrid.doClick();
        dialog.paperCombo.setSelectedItem("Letter");
        assertEquals("Letter", dialog.getPageFormat().getPaperName());
        // Changing the paper must keep grid printing, the ticked box and the empty-page setting
        // from before.
        assertTrue(dialog.getPageFormat().isGridPrinting());
        assertTrue(dialog.chkPrintGrid.isSelected());
        assertFalse(dialog.getPageFormat().printEmptyPages());
      } finally {
        dialog.dispose();
        view.getGrid().setAttributeValue("Visible", Boolean.valueOf(gridShown));
      }
    });
  }

  @Test
  public void previewFromPageSetupShowsTheEmptyPagesToo() throws Exception {
    onEdt(() -> {
      useFormat();
      PageSetupDialog dialog = frame.pageSetupDialog(false);
      previewPages.clear();
      // The preview opened from page setup is disposed by the closer, which records its page
      // count; a list of one entry, 6, shows that a single preview of all six grid pages was
      // opened.
      button(dialog.getContentPane(), dialog.uiManager.getText("print.preview")).doClick();
      assertEquals("[6]", previewPages.toString());
    });
  }

  @Test
  public void pageSetupEnablesThePageCountsWithFitToPage() throws Exception {
    onEdt(() -> {
      useFormat();
      PageSetupDialog dialog = frame.pageSetupDialog(false);
      // The page count combo is enabled only while fit-to-page is chosen; switching back to
      // scaling disables it again.
      assertFalse(dialog.adjustCombo.isEnabled());
      dialog.radioFitToPage.doClick();
      assertTrue(dialog.adjustCombo.isEnabled());
      dialog.radioScale.doClick();
      assertFalse(dialog.adjustCombo.isEnabled());
      dialog.dispose();
    });
  }

  @Test
  public void previewZoomBeyondAThousandPagesAsksFirst() throws Exception {
    onEdt(() -> {
      useFormat();
      CoordinateSystem cs = view.getCoordinateSystem();
      // the page count estimate reads the coordinate system: this one gives far above 1000 pages
      view.setCoordinateSystem(new CoordinateSystem("Lin", 0, 1000000, "Lin", 0, 1000000));
      PrintPreviewDialog dialog = frame.printPreviewDialog(false);
      try {
        JComboBox combo = dialog.zoomComboBox;
        messages.clear();
        combo.setSelectedIndex(4); // the 100 % preset; the closer shuts the question, which refuses
        combo.setSelectedItem("150"); // typed
        // Both zoom changes must raise a question, one each, and both are refused, so the percent
        // stays 100 and the preview keeps its six pages.
        assertEquals(2, messages.size());
        assertEquals(100, dialog.getPageFormat().getPercent());
        assertEquals(6, dialog.getPreviewPanel().getComponentCount());
      } finally {
        dialog.dispose();
        // The original coordinate system is put back in finally, because the view is shared.
        view.setCoordinateSystem(cs);
      }
    });
  }

  @Test
  public void printingLeavesViewAndGraphicsAsTheyWere() throws Exception {
    // Read outside onEdt and restored in finally, so the shared switch is back to its old value
    // even if an assertion fails.
    final boolean scaling = PrintConfiguration.USE_NEW_PRINT_SCALING;
    onEdt(() -> {
      BasePageFormat format = useFormat();
      format.setPrintShadedBackground(false);
      format.setGridPrinting(true);
      format.setViewPaint(PaintFormat.DEFAULT_PAINT_FORMAT_BLACK);
      // The view's paint, grid transform and printer scale are kept, so the test can check that
      // printing under each scaling leaves them unchanged.
      PaintFormat paint = view.getPaint();
      Transform2D gridTransform = view.getGrid().getContextTransform();
      double printerScale = view.getGrid().getPrinterScale();
      final List changed = new ArrayList();
      try {
        for (int k = 0; k < 2; k++) {
          PrintConfiguration.USE_NEW_PRINT_SCALING = k == 0;
          final Book book = ((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(format, view, false, true);
          Book checked = new Book();
          for (int i = 0; i < book.getNumberOfPages(); i++) {
            final Printable page = book.getPrintable(i);
            // Wraps each page so that the Graphics2D transform matrix is read before and after
            // printing. Any entry that moves by more than 1e-6 records the page index, and the
            // wrapper then returns the page's own result.
            checked.append((Graphics g, PageFormat f, int index) -> {
              double[] before = new double[6];
              double[] after = new double[6];
              ((Graphics2D) g).getTransform().getMatrix(before);
              int result = page.print(g, f, index);
              ((Graphics2D) g).getTransform().getMatrix(after);
              for (int m = 0; m < 6; m++) {
                if (Math.abs(before[m] - after[m]) > 1e-6) {
                  changed.add("graphics of page " + index);
                  break;
                }
              }
              return result;
            }, book.getPageFormat(i));
          }
          // Printing goes through a real PostScript job, so the graphics objects are those a
          // printer job supplies.
          printToPostScript(checked);
          assertSame(paint, view.getPaint());
          assertSame(gridTransform, view.getGrid().getContextTransform());
          assertEquals(printerScale, view.getGrid().getPrinterScale(), 0);
        }
      } finally {
        PrintConfiguration.USE_NEW_PRINT_SCALING = scaling;
      }
      // The list must be empty after both scalings: no page may leave its graphics transform
      // changed.
      assertEquals("[]", changed.toString());
    });
  }

  @Test
  public void previewOfAnEmptyBookLaysOut() throws Exception {
    onEdt(() -> {
      PrintPreviewPanel panel = new PrintPreviewPanel(application.getUIManager());
      // addNotify and a size let setBook lay out at once; an empty book must leave no page
      // components and a valid panel.
      panel.addNotify();
      panel.setSize(600, 400);
      panel.setBook(new Book());
      assertEquals(0, panel.getComponentCount());
      assertTrue(panel.isValid());
    });
  }
}
