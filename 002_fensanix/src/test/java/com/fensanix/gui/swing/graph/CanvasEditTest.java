/*
 * Drives editing on the graph canvas of a full editor built once for the class by
 * EditorStart.start, performing commands through the application's command registry and sending
 * synthetic mouse and drag-and-drop events straight to components. Each test opens a new document
 * with newPanel, adds nodes with addNode and compares positions through shownCentre, which maps a
 * node's view centre to panel pixels. A static timer runs from start to stop and deals with the
 * dialogs that commands open: it sets a zoom dialog to 250 % and presses OK, and disposes any
 * other dialog. Helpers search the frame's containers depth first for buttons, the zoom box, a
 * palette item and the navigator.
 */
package com.fensanix.gui.swing.graph;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.Boundary;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.ZoomComboBox;
import com.fensanix.gui.swing.dialog.ZoomDialog;
import com.fensanix.gui.swing.dnd.VisualGraphObjectTransferable;
import com.fensanix.gui.template.TemplateRepositoryItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Canvas editing through the editor built by its own start (the main window shows only for the
 * popup): mouse selection, moves and the popup, the zoom commands with the zoom box and dialog,
 * the Edit commands, a palette drop and the navigator.
 */
public class CanvasEditTest {

  /**
   * Built once in start and shared by every test; each test works on the document it has just
   * opened.
   */
  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  /**
   * The look and feel in place before the editor starts; stop sets it back for whatever runs after
   * this class.
   */
  private static javax.swing.LookAndFeel lookAndFeel;
  /** Presses OK on a zoom dialog at 250 %, closes every other dialog. */
  private static final Timer closer = new Timer(200, e -> {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof ZoomDialog && windows[i].isShowing()) {
        ((ZoomDialog) windows[i]).setZoomValue(250);
        button((Container) windows[i], "OK").doClick();
      } else if (windows[i] instanceof java.awt.Dialog && windows[i].isShowing()) {
        windows[i].dispose();
      }
    }
  });

  @BeforeClass
  public static void start() throws Exception {
    lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    // Started before the editor, so it runs for the whole class until stop.
    closer.start();
    frame = EditorStart.start("canvasEdit");
    // The application is taken from the frame to reach its command registry and preferences.
    application = (GraphEditorApplication) frame.getApplication();
      }

  @AfterClass
  public static void stop() throws Exception {
    closer.stop();
    // Disposal and the look-and-feel reset run on the event thread and finish before stop returns;
    // a failure to set the look and feel fails the class.
    SwingUtilities.invokeAndWait(() -> {
      ((Window) frame.getFrame()).dispose();
      try {
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }

  private static void perform(String id) {
    // The command must be enabled, so a disabled one fails with its id named instead of being
    // performed.
    assertTrue(id + " enabled", application.getCommandRegistry().get(id).isEnabled());
    application.getCommandRegistry().get(id).perform(null);
  }

  /** A new document of the File menu, its panel laid out at 800 x 600. */
  private static SwingGraphPanel newPanel() {
    perform(GUIItem.MENU_FILE_NEW_IDS);
    // The document just created is the active one, so its graph panel is the one returned.
    SwingGraphPanel panel = (SwingGraphPanel) ((GraphDocument) frame.getMDIComponent().getActiveDocument()).getGraphPanel();
    // The panel is not shown, so it gets a size and layout here before any view transform or
    // scroll bar is read.
    panel.setSize(800, 600);
    panel.doLayout();
    return panel;
  }

  /** A node of the program's own making, centred at view point x, y. */
  private static VisualNode addNode(VisualGraphView view, String name, int x, int y) throws Exception {
    VisualNode node = GraphEditorFrame.createNode(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), name), name, false);
    // Moves the node by the gap between its bounding box centre and x, y: a centre at 100, 50 with
    // x, y at 3000, 2000 moves by 2900, 1950.
    Boundary b = node.getBaseComposite().getBoundingBox();
    node.getBaseComposite().move(x - b.getCenterX(), y - b.getCenterY());
    // The model node goes into the graph before the visual node into the view, and updateView
    // follows.
    view.getGraph().addNode(node.getNode());
    view.addVisualNode(node);
    view.updateView();
    return node;
  }

  /** The panel point where the centre of the node is shown. */
  private static Point shownCentre(SwingGraphPanel panel, VisualNode node) {
    Boundary b = node.getBaseComposite().getBoundingBox();
    int[] p = {b.getCenterX(), b.getCenterY()};
    // The transform rewrites the array in place, from view to panel coordinates; the insets are
    // added to give a point in the panel's own coordinates, as mouse events use them.
    panel.getVisualGraph().getViewTransform(null).apply(p);
    return new Point(p[0] + panel.getInsets().left, p[1] + panel.getInsets().top);
  }

  private static void mouse(Component c, int id, int modifiers, Point p, int button, boolean popup) {
    // One click with the current time and the given button, dispatched directly to the component
    // rather than through the event queue.
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, popup, button));
  }

  private static int count(VisualGraphView view) {
    int n = 0;
    // Counts by advancing the iterator in the loop's update clause.
    for (java.util.Iterator i = view.getVisualNodes(); i.hasNext(); i.next()) {
      n++;
    }
    return n;
  }

  /**
   * Depth-first search through nested containers for the first button with this text; null when
   * none is found.
   */
  static AbstractButton button(Container c, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton b = button((Container) child, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /**
   * Adds c when it is of the type and then looks no further inside it; otherwise visits its
   * children in order.
   */
  private static void collect(Component c, Class type, List found) {
    if (type.isInstance(c)) {
      found.add(c);
    } else if (c instanceof Container) {
      for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
        collect(((Container) c).getComponent(i), type, found);
      }
    }
  }

  /**
   * First component of the type under root in depth-first order; the assertion names the type when
   * none is found.
   */
  private static Component find(Object root, Class type) {
    List found = new ArrayList();
    collect((Component) root, type, found);
    assertFalse(type.getName(), found.isEmpty());
    return (Component) found.get(0);
  }

  private static String zoomBoxText() {
    // Reads the text in the zoom box's editor field, where the shown zoom appears.
    ZoomComboBox box = (ZoomComboBox) find(frame.getLayoutToolsContainer(), ZoomComboBox.class);
    return ((JTextField) box.getEditor().getEditorComponent()).getText();
  }

  /** G1: press selects, drag moves by the dragged distance, right click opens the popup menu. */
  @Test
  public void pressSelectsDragMovesRightClickOpensThePopup() throws Exception {
    onEdt(() -> {
      SwingGraphPanel panel = newPanel();
      // A press at the node's shown centre must select it.
      VisualNode node = addNode(panel.getVisualGraph(), "a", 3000, 2000);
      Point p = shownCentre(panel, node);
      mouse(panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, p, MouseEvent.BUTTON1, false);
      assertTrue("selected", node.getBaseComposite().isSelected());
      Point to = new Point(p.x + 60, p.y + 30);
      // Two drag steps, half way and then to the end, as a moving mouse sends them; the release at
      // the end point ends the move.
      mouse(panel, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, new Point(p.x + 30, p.y + 15), 0, false);
      mouse(panel, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, to, 0, false);
      mouse(panel, MouseEvent.MOUSE_RELEASED, 0, to, MouseEvent.BUTTON1, false);
      Point moved = shownCentre(panel, node);
      // The shown centre has followed the pointer, 60 right and 30 down, to within 2 pixels.
      assertEquals(to.x, moved.x, 2);
      assertEquals(to.y, moved.y, 2);

      ((Window) frame.getFrame()).setVisible(true);
      // A popup can only be shown from a showing component, so the frame is shown here and hidden
      // again in the finally block.
      try {
        // A right press flagged as popup trigger, then its release; the popup must then be the
        // first element of the menu selection manager's selected path.
        mouse(panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3_DOWN_MASK, moved, MouseEvent.BUTTON3, true);
        mouse(panel, MouseEvent.MOUSE_RELEASED, 0, moved, MouseEvent.BUTTON3, false);
        javax.swing.MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertTrue("popup shown", path.length > 0 && path[0] instanceof JPopupMenu);
        ((JPopupMenu) path[0]).setVisible(false);
      } finally {
        ((Window) frame.getFrame()).setVisible(false);
      }
    });
  }

  /**
   * G1, G2: zoom in and out by the commands (about the centre), and by the zoom dialog; the zoom
   * box shows each; the scroll bar scrolls.
   */
  @Test
  public void zoomCommandsAndDialogShowInTheZoomBox() throws Exception {
    // One-element holder for this test's panel.
    final SwingGraphPanel[] panel = new SwingGraphPanel[1];
    onEdt(() -> {
      panel[0] = newPanel();
      addNode(panel[0].getVisualGraph(), "z", 2000, 1000);
      assertEquals("100%", zoomBoxText());
      // Visible region before zooming, to check that the zoom keeps its centre within 2 units.
      Boundary shown = panel[0].getVisualGraph().getVisibleRegion();
      // Zoom in takes 100 % to 125 %, a factor of 1.25.
      perform(GUIItem.MENU_VIEW_ZOOM_ZOOMIN_IDS);
      assertEquals(1.25, panel[0].getZoomX(), 1e-9);
      assertEquals("125%", zoomBoxText());
      Boundary zoomed = panel[0].getVisualGraph().getVisibleRegion();
      assertEquals("keeps the centre", shown.getCenterX(), zoomed.getCenterX(), 2);
      assertEquals("keeps the centre", shown.getCenterY(), zoomed.getCenterY(), 2);
      // the horizontal scroll bar scrolls by its value over the zoom
      List bars = new ArrayList();
      collect(panel[0], javax.swing.JScrollBar.class, bars);
      javax.swing.JScrollBar bar = (javax.swing.JScrollBar) bars.get(0);
      assertEquals(javax.swing.JScrollBar.HORIZONTAL, bar.getOrientation());
      // At zoom 1.25, moving the scroll bar by 100 must move the viewport's left edge by 100 /
      // 1.25 = 80 view units.
      double left = panel[0].getVisualGraph().getViewportValues()[0];
      bar.setValue(bar.getValue() + 100);
      assertEquals(left + 80, panel[0].getVisualGraph().getViewportValues()[0], 1);
      // Two zoom-out steps from 125 % end at 80 %.
      perform(GUIItem.MENU_VIEW_ZOOM_ZOOMOUT_IDS);
      perform(GUIItem.MENU_VIEW_ZOOM_ZOOMOUT_IDS);
      assertEquals(0.8, panel[0].getZoomX(), 1e-9);
      assertEquals("80%", zoomBoxText());
      // the closer sets 250 % and presses OK
      perform(GUIItem.MENU_VIEW_ZOOM_DIALOG_IDS);
      // Holds only when the closer has set 250 % and pressed OK before perform returns.
      assertEquals(2.5, panel[0].getZoomX(), 1e-9);
      assertEquals("250%", zoomBoxText());
    });
  }

  /** G1: the zoom box's editor takes focus on a click; a percentage typed or picked sets the zoom. */
  @Test
  public void zoomBoxSetsATypedOrPickedZoom() throws Exception {
    onEdt(() -> {
      SwingGraphPanel panel = newPanel();
      ZoomComboBox box = (ZoomComboBox) find(frame.getLayoutToolsContainer(), ZoomComboBox.class);
      JTextField editor = (JTextField) box.getEditor().getEditorComponent();
      // A press on the editor, as a click gives it; the editor must be focusable for the click to
      // give it focus.
      mouse(editor, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, new Point(5, 5), MouseEvent.BUTTON1, false);
      assertTrue("the editor may take focus", editor.isFocusable());
      editor.selectAll();
      // Typing 200 and firing the field's action sets the zoom to 2.0, which the box shows back as
      // 200%.
      editor.replaceSelection("200");
      editor.postActionEvent();
      assertEquals(2.0, panel.getZoomX(), 1e-9);
      assertEquals("200%", zoomBoxText());
      // The box's third item is 50%, and picking it sets the zoom to 0.5.
      assertEquals("50%", box.getItemAt(2));
      box.setSelectedIndex(2);
      assertEquals(0.5, panel.getZoomX(), 1e-9);
    });
  }

  /** G2: copy/paste, undo/redo, delete and cut/paste through the Edit menu's commands. */
  @Test
  public void editCommandsCopyPasteUndoRedoDeleteCut() throws Exception {
    onEdt(() -> {
      VisualGraphView view = newPanel().getVisualGraph();
      addNode(view, "e", 2000, 1000);
      // Node counts through the sequence: copy and paste 1 to 2, undo to 1, redo to 2, delete both
      // to 0, one undo back to 2, cut to 0, paste back to 2.
      perform(GUIItem.MENU_EDIT_SELECTALL_IDS);
      perform(GUIItem.MENU_EDIT_COPY_IDS);
      perform(GUIItem.MENU_EDIT_PASTE_IDS);
      assertEquals(2, count(view));
      perform(GUIItem.MENU_EDIT_UNDO_IDS);
      assertEquals(1, count(view));
      perform(GUIItem.MENU_EDIT_REDO_IDS);
      assertEquals(2, count(view));
      perform(GUIItem.MENU_EDIT_SELECTALL_IDS);
      perform(GUIItem.MENU_EDIT_DELETE_IDS);
      assertEquals(0, count(view));
      perform(GUIItem.MENU_EDIT_UNDO_IDS);
      assertEquals(2, count(view));
      perform(GUIItem.MENU_EDIT_SELECTALL_IDS);
      perform(GUIItem.MENU_EDIT_CUT_IDS);
      assertEquals(0, count(view));
      perform(GUIItem.MENU_EDIT_PASTE_IDS);
      assertEquals(2, count(view));
    });
  }

  /** G2: the anti-aliasing preference reaches a new canvas; its View command switches it and marks the document. */
  @Test
  public void antiAliasingFollowsThePreference() throws Exception {
    onEdt(() -> {
      // The preference is off before the document is created, so the new canvas starts without
      // anti-aliasing; the finally block turns it on again for later tests.
      application.getPreferences().putBoolean(GUIItem.PREFS_DOCUMENT_ANTI_ALIAS, false);
      try {
        SwingGraphPanel panel = newPanel();
        assertFalse(panel.isAntialiasing());
        // Cleared first so that the modified flag asserted next comes only from the toggle.
        panel.setUnmodified();
        perform(GUIItem.MENU_VIEW_TOGGLE_ANTIALIAS);
        assertTrue(panel.isAntialiasing());
        assertTrue(panel.getGraphDocument().isModified());
        perform(GUIItem.MENU_VIEW_TOGGLE_ANTIALIAS);
        assertFalse(panel.isAntialiasing());
      } finally {
        application.getPreferences().putBoolean(GUIItem.PREFS_DOCUMENT_ANTI_ALIAS, true);
      }
    });
  }

  /** G3: an item dragged from the template palette and dropped on the canvas adds its node there. */
  @Test
  public void paletteItemDroppedOnTheCanvasAddsANode() throws Exception {
    onEdt(() -> {
      SwingGraphPanel panel = newPanel();
      VisualGraphView view = panel.getVisualGraph();
      TemplateRepositoryItem item = (TemplateRepositoryItem) find(frame.getRepositoryContainer(), TemplateRepositoryItem.class);
      // The item needs a size for the press, drag and release on it to stand for a drag gesture;
      // afterwards the template's object must be the frame's recently dragged object.
      item.setSize(64, 48);
      // the drag gesture on the item, as the platform's recognizer reports it
      mouse(item, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, new Point(20, 20), MouseEvent.BUTTON1, false);
      mouse(item, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, new Point(40, 30), 0, false);
      mouse(item, MouseEvent.MOUSE_RELEASED, 0, new Point(40, 30), MouseEvent.BUTTON1, false);
      final VisualGraphObject dragged = item.getTemplate().getVisualGraphObject();
      assertEquals(dragged, frame.getDragContext().getRecentlyDraggedObject());

      // The drop is fed straight to the panel's drop target: enter, over, then drop at 300, 200 in
      // panel coordinates.
      DropTarget target = panel.getDropTarget();
      final Point at = new Point(300, 200);
      target.dragEnter(new PaletteDrag(target, at));
      target.dragOver(new PaletteDrag(target, at));
      PaletteDrop drop = new PaletteDrop(target, at, dragged);
      target.drop(drop);
      // The drop target reported success through dropComplete, and the canvas, empty before, holds
      // one node.
      assertEquals(Boolean.TRUE, drop.completed);
      assertEquals(1, count(view));
      VisualNode added = (VisualNode) view.getVisualNodes().next();
      Point centre = shownCentre(panel, added);
      // The new node's centre, with the insets taken back out, lies within 2 pixels of the drop
      // point.
      assertEquals(at.x, centre.x - panel.getInsets().left, 2);
      assertEquals(at.y, centre.y - panel.getInsets().top, 2);
    });
  }

  /**
   * Drag event offering copy that supports only the visual graph object flavour; accepting and
   * rejecting do nothing, as no real drag session stands behind it.
   */
  private static final class PaletteDrag extends DropTargetDragEvent {
    PaletteDrag(DropTarget target, Point at) {
      super(target.getDropTargetContext(), at, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return VisualGraphObjectTransferable.visualGraphObjectFlavor.equals(flavor);
    }

    public void acceptDrag(int action) {
    }

    public void rejectDrag() {
    }
  }

  /**
   * Drop event carrying the dragged object in a VisualGraphObjectTransferable and marked as a
   * local transfer; completed stays null until dropComplete is called, so a missing call fails the
   * assertion just as a failed drop does.
   */
  private static final class PaletteDrop extends DropTargetDropEvent {
    final VisualGraphObject vgo;
    Boolean completed;

    PaletteDrop(DropTarget target, Point at, VisualGraphObject vgo) {
      super(target.getDropTargetContext(), at, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE);
      this.vgo = vgo;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return VisualGraphObjectTransferable.visualGraphObjectFlavor.equals(flavor);
    }

    public boolean isLocalTransfer() {
      return true;
    }

    public void acceptDrop(int action) {
    }

    public void rejectDrop() {
    }

    public void dropComplete(boolean success) {
      completed = Boolean.valueOf(success);
    }

    public Transferable getTransferable() {
      return new VisualGraphObjectTransferable(vgo);
    }
  }

  /** G5: dragging the visible region in the navigator scrolls the canvas. */
  @Test
  public void draggingTheNavigatorRegionScrollsTheView() throws Exception {
    onEdt(() -> {
      SwingGraphPanel panel = newPanel();
      VisualGraphView view = panel.getVisualGraph();
      // Nodes this far apart make the graph much larger than the 800 x 600 panel, leaving room to
      // scroll right and down.
      addNode(view, "n1", 1000, 1000);
      addNode(view, "n2", 20000, 15000);
      NavigatorPanel navigator = (NavigatorPanel) find(frame.getNavigatorContainer(), NavigatorPanel.class);
      // The navigator is not shown, so it gets a size and layout here.
      navigator.setSize(200, 150);
      navigator.doLayout();
      Boundary region = navigator.getCompositeNavigator().getVisibleRegion();
      // Centre of the visible region, mapped in place into navigator pixels; the press goes there.
      int[] p = {region.getCenterX(), region.getCenterY()};
      navigator.getCompositeNavigator().getViewTransform(null).apply(p);
      double[] before = view.getViewportValues();
      List bars = new ArrayList();
      collect(panel, javax.swing.JScrollBar.class, bars);
      javax.swing.JScrollBar bar = (javax.swing.JScrollBar) bars.get(0);
      int scrollBefore = bar.getValue();
      // a press inside the shown region, then the pointer moves on in steps as a hand does
      Point from = new Point(p[0], p[1]);
      Point to = new Point(p[0] + 20, p[1] + 10);
      mouse(navigator, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, from, MouseEvent.BUTTON1, false);
      mouse(navigator, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, new Point(p[0] + 2, p[1] + 1), 0, false);
      mouse(navigator, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, to, 0, false);
      mouse(navigator, MouseEvent.MOUSE_RELEASED, 0, to, MouseEvent.BUTTON1, false);
      double[] after = view.getViewportValues();
      // Dragging 20 right and 10 down in the navigator moves the viewport right and down and
      // changes the scroll bar's value.
      assertTrue("scrolled right " + before[0] + " -> " + after[0], after[0] > before[0]);
      assertTrue("scrolled down " + before[1] + " -> " + after[1], after[1] > before[1]);
      assertTrue("scroll bar " + scrollBefore + " -> " + bar.getValue(), bar.getValue() != scrollBefore);
    });
  }
}
