/*
 * Drives the graph editor's canvas through the editor's own start-up, with a timer that disposes
 * dialogs so none can block the run. Each test opens a fresh document through the File New
 * command. It builds nodes from composites made of a frame rectangle and labels, then feeds the
 * canvas hand-made drag, drop, mouse and key events, or asks the frame to export or the panel to
 * measure. All Swing work runs inside onEdt. The frame and application are set once before the
 * first test and shared by every test.
 */
package com.fensanix.gui.swing.graph;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Rect2D;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.DocumentFactory;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.inplaceediting.InplaceConductor;
import com.fensanix.gui.swing.dnd.VisualGraphObjectTransferable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Canvas jobs of the editor built through its own start (main window not shown): dropping a file,
 * exporting an image, in-place editing; and the canvas's own slips.
 */
public class CanvasJobsTest {

  /**
   * Set by start and shared by all tests; the command registry used by newDocument is read from
   * it.
   */
  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  /**
   * Every 200 ms, disposes each showing dialog so that a message or question raised by a command
   * cannot stop the event thread; it runs from before the editor starts until the class is done.
   */
  private static final Timer closer = new Timer(200, e -> {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof Dialog && windows[i].isShowing()) {
        windows[i].dispose();
      }
    }
  });

  @BeforeClass
  public static void start() throws Exception {
    // Started before the editor, so a dialog raised during start-up is closed as well.
    closer.start();
    frame = EditorStart.start("canvasJobs");
    // The cast is needed because the command registry is reached through GraphEditorApplication.
    application = (GraphEditorApplication) frame.getApplication();
      }

  @AfterClass
  public static void stop() {
    // Stops the timer so it does not keep firing into tests of other classes.
    closer.stop();
  }

  /**
   * Performs the File New command with a null event and returns the document it made active; each
   * call adds one document to the MDI component.
   */
  private static GraphDocument newDocument() {
    application.getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS).perform(null);
    return (GraphDocument) frame.getMDIComponent().getActiveDocument();
  }

  /** A node 1000 x 600 at x, y whose composite holds the given labels. */
  private static VisualNode addNode(VisualGraphView view, int x, int y, Label2D[] labels) throws Exception {
    // The composite's coordinate system spans 0..1000 by 0..600, so its units match the node size
    // and a label's box can be given in the same numbers.
    Composite composite = CompositeFactory.newInstance().newComposite(
        CoordinateSystemPool.parse("x=Lin[min=0;max=1000],y=Lin[min=0;max=600]"));
    // The rectangle fills the whole box, so the node draws ink even without labels.
    composite.addPrimitive(new Rect2D(0, 0, 1000, 600));
    for (int i = 0; i < labels.length; i++) {
      composite.addPrimitive(labels[i]);
    }
    // The bounding box repeats the coordinate ranges; it is given as min x, max x, min y, max y.
    composite.setBoundingBox(0, 1000, 0, 600);
    // The node gets an empty list as its second argument and the composite above as its look.
    VisualNode node = GraphViewFactory.newInstance().newVisualNode(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), new ArrayList(), composite);
    node.getBaseComposite().move(x, y);
    // The model node is added to the graph before the visual node is added to the view.
    view.getGraph().addNode(node.getNode());
    view.addVisualNode(node);
    return node;
  }

  /** A drag or drop of files from outside the program. */
  private static final class FileDrag extends DropTargetDragEvent {
    boolean accepted;
    boolean rejected;

    FileDrag(DropTargetContext context) {
      // The drag sits at (20, 20) inside the panel, asks for copy, and offers copy or move.
      super(context, new Point(20, 20), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public void acceptDrag(int action) {
      accepted = true;
    }

    public void rejectDrag() {
      rejected = true;
    }
  }

  /**
   * A drop of one file from outside: it claims to carry only the file list flavor and reports no
   * local transfer. It records rejectDrop, and it records dropComplete in completed, which stays
   * null if dropComplete is never called.
   */
  private static final class FileDrop extends DropTargetDropEvent {
    final List files;
    boolean rejected;
    Boolean completed;

    FileDrop(DropTargetContext context, File file) {
      super(context, new Point(20, 20), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE);
      files = Arrays.asList(new File[] {file});
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public boolean isLocalTransfer() {
      return false;
    }

    /**
     * Overrides the default, which would pass the call to the drop target context, with a no-op.
     */
    public void acceptDrop(int action) {
    }

    public void rejectDrop() {
      rejected = true;
    }

    public void dropComplete(boolean success) {
      completed = Boolean.valueOf(success);
    }

    /**
     * The transferable hands back the one-file list for any flavor it is asked for.
     */
    public Transferable getTransferable() {
      return new Transferable() {
        public DataFlavor[] getTransferDataFlavors() {
          return new DataFlavor[] {DataFlavor.javaFileListFlavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
          return DataFlavor.javaFileListFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) {
          return files;
        }
      };
    }
  }

  @Test
  public void droppingAnXmlFileOnTheCanvasOpensIt() throws Exception {
    // The file is saved as XML and then dropped, so the drop reads a graph the editor wrote
    // itself.
    final File file = File.createTempFile("dropped", ".xml");
    file.deleteOnExit();
    onEdt(() -> {
      GraphDocument saved = newDocument();
      addNode(saved.getGraphPanel().getVisualGraph(), 0, 0, new Label2D[0]);
      // Saves a document holding one node, so that the test can check the opened file is not
      // empty.
      frame.saveDocument(saved, file);
      // Counted after the saved document exists: the target document made next adds one, and the
      // drop adds the opened one, hence before + 2.
      int before = frame.getMDIComponent().getDocumentCount();
      // The target document's panel registers the drop target that the synthetic events go to.
      DropTarget target = ((Component) newDocument().getGraphPanel()).getDropTarget();
      FileDrag drag = new FileDrag(target.getDropTargetContext());
      // dragEnter followed by dragOver is the order a real drag takes; the panel must accept and
      // must not reject.
      target.dragEnter(drag);
      target.dragOver(drag);
      assertTrue("drag accepted", drag.accepted && !drag.rejected);
      FileDrop drop = new FileDrop(target.getDropTargetContext(), file);
      target.drop(drop);
      // TRUE means the panel called dropComplete(true); null would mean it never finished the
      // drop.
      assertEquals(Boolean.TRUE, drop.completed);
      assertFalse("drop rejected", drop.rejected);
      assertEquals(before + 2, frame.getMDIComponent().getDocumentCount());
      Document opened = frame.getMDIComponent().getActiveDocument();
      // The document opened by the drop becomes the active one and keeps the dropped file.
      assertEquals(file, opened.getFile());
      assertTrue(((GraphDocument) opened).getGraphPanel().getVisualGraph().getVisualNodes().hasNext());
    });
  }

  @Test
  public void exportedImageHasTheInsetsAroundTheGraph() throws Exception {
    // The image is exported to a temporary PNG and read back, so the check sees the pixels as
    // written.
    final File file = File.createTempFile("export", ".png");
    file.deleteOnExit();
    onEdt(() -> {
      GraphDocument doc = newDocument();
      ((Component) doc.getGraphPanel()).setSize(800, 600);
      ((Container) doc.getGraphPanel()).doLayout();
      addNode(doc.getGraphPanel().getVisualGraph(), 0, 0, new Label2D[0]);
      assertTrue(frame.exportImage(file));
    });
    // Read after onEdt returns, from the file written by exportImage.
    BufferedImage image = ImageIO.read(file);
    // Opaque white as getRGB gives it: alpha 0xff and red, green and blue 0xff.
    int white = 0xffffffff;
    // GraphEditorFrame.exportImage asks for insets of 10 on each side
    for (int i = 0; i < 10; i++) {
      // Checks the first 10 pixels from the left edge at mid-height, and the first 10 from the top
      // edge at mid-width.
      assertEquals(white, image.getRGB(i, image.getHeight() / 2));
      assertEquals(white, image.getRGB(image.getWidth() / 2, i));
    }
    boolean drawn = false;
    // Scans the area inside the 10-pixel frame, column by column, and stops at the first pixel
    // that is not white.
    for (int x = 10; x < image.getWidth() - 10 && !drawn; x++) {
      for (int y = 10; y < image.getHeight() - 10 && !drawn; y++) {
        drawn = image.getRGB(x, y) != white;
      }
    }
    assertTrue("graph drawn inside the insets", drawn);
  }

  /**
   * A double-click on the second of two labels of a node, next to the end of an edge, edits that
   * label; the editor stays through the canvas's layout; Ctrl+Enter keeps the text (the editor
   * takes several lines), Escape drops it.
   */
  @Test
  public void doubleClickEditsTheClickedOneOfTwoLabels() throws Exception {
    onEdt(() -> {
      GraphDocument doc = newDocument();
      SwingGraphPanel panel = (SwingGraphPanel) doc.getGraphPanel();
      panel.setSize(800, 600);
      panel.doLayout();
      VisualGraphView view = panel.getVisualGraph();
      // The two labels split the node's 1000 x 600 box into a top half and a bottom half; the
      // second is the bottom half.
      Label2D first = new Label2D(0, 0, 1000, 300, "first");
      Label2D second = new Label2D(0, 300, 1000, 600, "second");
      VisualNode node = addNode(view, 0, 0, new Label2D[] {first, second});
      // The second node is placed at y 1000, below the first node, which ends at y 600.
      VisualNode below = addNode(view, 0, 1000, new Label2D[0]);
      // The edge's line runs from (500, 600), the middle of the first node's bottom edge, to (500,
      // 1000). Its end is therefore next to the second label, and the click on that label must not
      // be taken by the edge.
      view.addVisualEdge(GraphViewFactory.newInstance().newVisualEdge(
          GraphModelFactory.newInstance().newEdge(node.getNode(), below.getNode()), node, below,
          CompositeFactory.newInstance().newCompositeLine(new Line2D(500, 600, 500, 1000))));
      view.updateView();
      JTextComponent editor = doubleClick(panel, node, second);
      assertEquals("second", editor.getText());
      // A second layout must leave the same editor component in the panel.
      panel.doLayout();
      assertSame("editor kept through the layout", editor, findEditor(panel));
      editor.setText("changed");
      // A Ctrl+Enter release commits the text into the label.
      release(editor, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, '\n');
      assertEquals("changed", second.getText());
      editor = doubleClick(panel, node, second);
      editor.setText("dropped");
      // An Escape release throws away the new text, so the label keeps "changed".
      release(editor, 0, KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE);
      assertEquals("changed", second.getText());
      // The first label must be untouched by both edits.
      assertEquals("first", first.getText());
    });
  }

  /**
   * Builds a KEY_RELEASED event and calls each key listener of the component directly. Focus
   * dispatch is bypassed, so only listeners on the editor itself see the key.
   */
  private static void release(Component c, int modifiers, int code, char key) {
    KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, code, key);
    java.awt.event.KeyListener[] listeners = c.getKeyListeners();
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].keyReleased(e);
    }
  }

  /** The in-place editor a double-click on the middle of the label opens. */
  private static JTextComponent doubleClick(SwingGraphPanel panel, VisualNode node, Label2D label) {
    // The label box comes as x and y of one corner in entries 0 and 1, and of the other corner in
    // entries 2 and 3; its middle is their average. For example, a box of (100, 50, 300, 90) with
    // a left inset of 2 gives x = 202. The insets are added on the assumption that the box is
    // measured inside them.
    int[] box = InplaceConductor.getLabelCoordinates(panel.getVisualGraph(), node.getBaseComposite(), label);
    int x = (box[0] + box[2]) / 2 + panel.getInsets().left;
    int y = (box[1] + box[3]) / 2 + panel.getInsets().top;
    // Press, release and click each carry a click count of 2, as AWT reports the second click of a
    // double-click; dispatchEvent delivers them to the panel's listeners.
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 2, false, MouseEvent.BUTTON1));
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1));
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1));
    JTextComponent editor = findEditor(panel);
    assertNotNull("in-place editor opened", editor);
    return editor;
  }

  /**
   * Depth-first search that returns the first text component found under the container, or null if
   * there is none.
   */
  private static JTextComponent findEditor(Container c) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof JTextComponent) {
        return (JTextComponent) child;
      }
      if (child instanceof Container) {
        JTextComponent found = findEditor((Container) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Panels made without a view or a drag context, as documents and the document factory make them. */
  @Test
  public void panelWithoutViewPaints() throws Exception {
    // Passes if a panel from a graph document made with a null third argument paints into an image
    // without throwing.
    onEdt(() -> {
      SwingGraphPanel noView = (SwingGraphPanel) DocumentFactory.newInstance()
          .newGraphDocument("empty", frame, null).getGraphPanel();
      noView.setSize(100, 80);
      BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
      noView.paint(image.getGraphics());
    });
  }

  @Test
  public void panelWithoutDragSourceTakesDrags() throws Exception {
    onEdt(() -> {
      // The document is built with its own view and controller, through the four-argument factory
      // method.
      VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
      SwingGraphPanel noDragSource = (SwingGraphPanel) DocumentFactory.newInstance().newGraphDocument("plain", frame,
          com.fensanix.graph.controller.GraphControllerFactory.newInstance().newGraphController(view.getGraph()), view)
          .getGraphPanel();
      DropTarget target = noDragSource.getDropTarget();
      // A drag that offers only the editor's visual graph object flavor. Enter, over and exit must
      // all run without throwing.
      DropTargetDragEvent drag = new DropTargetDragEvent(target.getDropTargetContext(), new Point(5, 5),
          DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
        public boolean isDataFlavorSupported(DataFlavor flavor) {
          return VisualGraphObjectTransferable.visualGraphObjectFlavor.equals(flavor);
        }
      };
      target.dragEnter(drag);
      target.dragOver(drag);
      target.dragExit(new java.awt.dnd.DropTargetEvent(target.getDropTargetContext()));
    });
  }

  @Test
  public void askingTheRequiredImageSizeKeepsTheUsersZoomAndViewport() throws Exception {
    onEdt(() -> {
      GraphDocument doc = newDocument();
      SwingGraphPanel panel = (SwingGraphPanel) doc.getGraphPanel();
      VisualGraphView view = panel.getVisualGraph();
      addNode(view, 0, 0, new Label2D[0]);
      // The zoom and viewport are set to values other than the defaults, so a measurement that
      // changed them and left them changed would show up.
      panel.setZoom(2, 2, true);
      view.setViewportValues(new double[] {300, 200, 1, 1});
      double[] zoom = view.getViewValues();
      double[] viewport = view.getViewportValues();
      // Beyond returning a positive size, the measurement must leave both the view values and the
      // viewport arrays equal to the copies taken before.
      assertTrue(panel.getVisualGraphImageRequiredSize() > 0);
      assertTrue(Arrays.equals(zoom, view.getViewValues()));
      assertTrue(Arrays.equals(viewport, view.getViewportValues()));
    });
  }
}
