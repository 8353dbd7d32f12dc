/*
 * Starts the editor on the event thread and finds menu items and standard tool-bar buttons by
 * their command id. With no document, New is enabled while Save and Undo are not, and the zoom box
 * reads 100%. After New, the save commands are enabled; a mouse press on a node enables the
 * shape-format item; closing the document disables saving again. Failures are caught inside the
 * event-thread block and rethrown afterwards, and the frame and look and feel are always restored.
 */
package com.fensanix.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.Boundary;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.ZoomComboBox;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The commands as the main window's menu items and tool-bar buttons (A4): their enabled state
 * follows the documents and the selection.
 */
public class CommandEnabledStateTest {

  /**
   * Depth-first search for a component of the given type whose action is a SwingUtil.ActionCommand
   * with the given command id, returning null when nothing matches. A JMenu's items live in its
   * popup, so they are reached through getMenuComponents; a component that is not a container has
   * no children to search.
   */
  private static AbstractButton commandButton(Component c, String id, Class type) {
    if (type.isInstance(c) && ((AbstractButton) c).getAction() instanceof SwingUtil.ActionCommand
        && id.equals(((SwingUtil.ActionCommand) ((AbstractButton) c).getAction()).getCommand().getId())) {
      return (AbstractButton) c;
    }
    Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < kids.length; i++) {
      AbstractButton found = commandButton(kids[i], id, type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Children are searched before the component itself, so a match deeper in the tree is returned
   * first. A component that is not a container ends the recursion through the loop condition.
   */
  private static ZoomComboBox zoomBox(Component c) {
    for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
      ZoomComboBox found = zoomBox(((Container) c).getComponent(i));
      if (found != null) {
        return found;
      }
    }
    return c instanceof ZoomComboBox ? (ZoomComboBox) c : null;
  }

  @Test
  public void itemsAndButtonsFollowTheDocumentAndTheSelection() throws Exception {
    // Kept so the finally block can put back the look and feel that was active before the editor
    // started.
    final javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    // Failures are captured here instead of escaping the Runnable, so the cleanup in finally runs
    // and the failure can be rethrown on the test thread.
    final Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(() -> {
      GraphEditorFrame frame = null;
      try {
        frame = EditorStart.start("commandState");
        assertEquals(0, frame.getMDIComponent().getDocumentCount());
        Component menus = (Component) frame.getMenuBar();
        Component standard = (Component) frame.getToolBars()[0];
        JMenuItem newItem = (JMenuItem) commandButton(menus, GUIItem.MENU_FILE_NEW_IDS, JMenuItem.class);
        JMenuItem saveItem = (JMenuItem) commandButton(menus, GUIItem.MENU_FILE_SAVE_IDS, JMenuItem.class);
        JMenuItem closeItem = (JMenuItem) commandButton(menus, GUIItem.MENU_FILE_CLOSE_IDS, JMenuItem.class);
        JMenuItem shapeItem = (JMenuItem) commandButton(menus, GUIItem.MENU_TOOLS_SHAPE_FORMAT_IDS, JMenuItem.class);
        AbstractButton saveButton = commandButton(standard, GUIItem.MENU_FILE_SAVE_IDS, javax.swing.JButton.class);
        AbstractButton undoButton = commandButton(standard, GUIItem.MENU_EDIT_UNDO_IDS, javax.swing.JButton.class);
        assertNotNull(newItem);
        assertNotNull(saveItem);
        assertNotNull(saveButton);
        assertTrue(newItem.isEnabled());
        assertFalse("Save without a document", saveItem.isEnabled());
        assertFalse("Save button without a document", saveButton.isEnabled());
        assertFalse("Undo button without a document", undoButton.isEnabled());
        ZoomComboBox zoomBox = zoomBox((Component) frame.getLayoutToolsContainer());
        // With no document open, the zoom box's editor text is expected to read "100%".
        assertEquals("zoom box without a document", "100%", ((JTextField) zoomBox.getEditor().getEditorComponent()).getText());

        // doClick runs the New action at once, on this thread, so the document count can be
        // checked right away.
        newItem.doClick();
        assertEquals(1, frame.getMDIComponent().getDocumentCount());
        assertTrue(saveItem.isEnabled());
        assertTrue(saveButton.isEnabled());

        // the shape format needs a selection: a press on a node gives one
        SwingGraphPanel panel = (SwingGraphPanel) ((GraphDocument) frame.getMDIComponent().getActiveDocument()).getGraphPanel();
        // Giving the panel a size and laying it out lets the view transform and the event
        // coordinates map onto the node.
        panel.setSize(800, 600);
        panel.doLayout();
        VisualGraphView view = panel.getVisualGraph();
        VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "s"), "s", false);
        view.getGraph().addNode(node.getNode());
        view.addVisualNode(node);
        view.updateView();
        assertFalse("Shape format without a selection", shapeItem.isEnabled());
        // The node's centre is mapped through the view transform into panel coordinates and
        // shifted by the panel's insets, so a button-1 press lands on the node and is expected to
        // select it.
        Boundary b = node.getBaseComposite().getBoundingBox();
        int[] p = {b.getCenterX(), b.getCenterY()};
        view.getViewTransform(null).apply(p);
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
            p[0] + panel.getInsets().left, p[1] + panel.getInsets().top, 1, false, MouseEvent.BUTTON1));
        assertTrue("Shape format with a selection", shapeItem.isEnabled());
        // The item's button model must agree with the item, not just the item's own enabled flag.
        assertTrue("the item's model follows the selection", shapeItem.getModel().isEnabled());

        // The panel is marked unmodified so the document has no unsaved edits when Close runs.
        panel.setUnmodified();
        closeItem.doClick();
        assertEquals(0, frame.getMDIComponent().getDocumentCount());
        assertFalse(saveItem.isEnabled());
        assertFalse(saveButton.isEnabled());
      } catch (Throwable t) {
        failure[0] = t;
      } finally {
        // The frame is disposed even when an assertion failed, so no window outlives the test.
        if (frame != null && frame.getFrame() != null) {
          ((Window) frame.getFrame()).dispose();
        }
        try {
          javax.swing.UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    // An AssertionError is an Error and is rethrown as it is, so JUnit reports it as a failure;
    // any other throwable is wrapped in a RuntimeException.
    if (failure[0] instanceof Error) {
      throw (Error) failure[0];
    }
    if (failure[0] != null) {
      throw new RuntimeException(failure[0]);
    }
  }
}
