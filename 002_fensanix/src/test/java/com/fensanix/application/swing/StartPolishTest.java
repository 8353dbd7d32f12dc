/*
 * Starts its own editor on the event dispatch thread and checks what the start sets up. It renders
 * the first two palette icons to look for label text, and sends Control-A straight to the canvas
 * key listeners to check selection. It also restarts a second editor to check that saved tool tip
 * and tool bar settings come back. All GUI work runs through EditorStart.onEdt, and the look and
 * feel from before the class is restored afterwards.
 */
package com.fensanix.application.swing;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.swing.control.SwingToolBar;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.template.TemplateRepositoryItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.ToolTipManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the start gives the palette and the canvas: labelled template icons, and key presses on
 * the canvas that reach the view's key commands; the preferences a restart applies.
 */
public class StartPolishTest {

  private static GraphEditorFrame frame;
  private static javax.swing.LookAndFeel lookAndFeel;

  @BeforeClass
  public static void start() throws Exception {
    lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    // Unlike the start of GraphEditorApplicationTest, this one runs on the event dispatch thread.
    onEdt(() -> {
      frame = EditorStart.start("graphEditorPolish");
    });
  }

  @AfterClass
  public static void stop() throws Exception {
    onEdt(() -> {
      ((Window) frame.getFrame()).dispose();
      javax.swing.UIManager.setLookAndFeel(lookAndFeel);
    });
  }

  /**
   * The palette's rectangle and ellipse icons carry their label text: dark pixels in the middle
   * of the shape, whose outline is a thin line.
   */
  @Test
  public void paletteItemsShowTheirLabels() throws Exception {
    final List items = new ArrayList();
    final int[] dark = new int[2];
    // Drawing and counting both run on the event dispatch thread; the counts come out through the
    // dark array.
    onEdt(() -> {
      collect((Component) frame.getRepositoryContainer(), items);
      // Only the first two items are checked, bounded by the list size so a short palette fails on
      // the size assertion below rather than here.
      for (int i = 0; i < 2 && i < items.size(); i++) {
        TemplateRepositoryItem item = (TemplateRepositoryItem) items.get(i);
        Icon icon = item.getIcon();
        // A white RGB image the size of the icon, so only what the icon paints can be dark.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        icon.paintIcon(item, g, 0, 0);
        g.dispose();
        // Only the middle third in each direction is scanned, which keeps the thin outline out:
        // for a 60×30 icon, x runs 20..39 and y 10..19.
        for (int x = image.getWidth() / 3; x < image.getWidth() * 2 / 3; x++) {
          for (int y = image.getHeight() / 3; y < image.getHeight() * 2 / 3; y++) {
            int rgb = image.getRGB(x, y);
            // A pixel counts as dark when its three channels add to less than 384: black (0)
            // counts, gray (128,128,128) adds to exactly 384 and does not.
            if (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 3 * 128) {
              dark[i]++;
            }
          }
        }
      }
    });
    assertTrue("palette items " + items.size(), items.size() >= 2);
    // At least five dark pixels are taken as drawn text.
    assertTrue("text pixels of the rectangle: " + dark[0], dark[0] >= 5);
    assertTrue("text pixels of the ellipse: " + dark[1], dark[1] >= 5);
  }

  /**
   * Control-A pressed on the canvas of a new document selects its nodes through the view's key
   * command.
   */
  @Test
  public void keyOnTheCanvasPerformsTheViewsKeyCommand() throws Exception {
    // The whole test runs on the event dispatch thread, since it touches the view and its
    // listeners directly.
    onEdt(() -> {
      perform(GUIItem.MENU_FILE_NEW_IDS);
      SwingGraphPanel panel = frame.getActivePanel();
      VisualGraphView view = panel.getVisualGraph();
      // Two nodes, k0 at (0, 500) and k1 at (2000, 500), each added to the model and then to the
      // view.
      for (int i = 0; i < 2; i++) {
        VisualNode node = GraphEditorFrame.createNode(
            GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "k" + i), "k" + i, false);
        node.getBaseComposite().move(2000 * i, 500);
        view.getGraph().addNode(node.getNode());
        view.addVisualNode(node);
      }
      // A KEY_PRESSED event for Control-A with key code VK_A and char 'a', with the panel as
      // source.
      KeyEvent press = new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_MASK,
          KeyEvent.VK_A, 'a');
      // The listeners are called directly, so focus does not decide whether the event arrives.
      KeyListener[] listeners = panel.getKeyListeners();
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].keyPressed(press);
      }
      assertEquals(2, view.getSelection().size());
      // Consumption shows that a listener took the key as a command.
      assertTrue(press.isConsumed());
    });
  }

  /**
   * Tool tips switched off and a tool bar hidden by its Window > Toolbars item stay so after a
   * restart; the item is unticked and its next click shows the tool bar.
   */
  @Test
  public void restartKeepsTooltipsOffAndAHiddenToolBar() throws Exception {
    onEdt(() -> {
      GraphEditorFrame first = EditorStart.start("graphEditorRestart");
      // One click on the Window > Toolbars item hides the first tool bar, as asserted next.
      toolBarItem(first).doClick();
      assertFalse(((Component) first.getToolBars()[0]).isVisible());
      first.getApplication().getPreferenceHelp().setTooltipsEnabled(false);
      // The preferences are saved explicitly before the frame is closed.
      first.getApplication().savePreferences();
      ((Window) first.getFrame()).dispose();
      // Set back on because ToolTipManager is shared; the later false can then come only from the
      // restart.
      ToolTipManager.sharedInstance().setEnabled(true);
      GraphEditorFrame second = EditorStart.restart();
      try {
        assertFalse("tool tips", ToolTipManager.sharedInstance().isEnabled());
        JCheckBoxMenuItem item = toolBarItem(second);
        assertFalse(((Component) second.getToolBars()[0]).isVisible());
        // The menu tick must match the hidden state, so one click shows the bar rather than hiding
        // it again.
        assertFalse("tick of the hidden tool bar", item.isSelected());
        item.doClick();
        assertTrue(((Component) second.getToolBars()[0]).isVisible());
        assertTrue(item.isSelected());
      } finally {
        // Tool tips are switched back on for later tests and the second frame is closed even when
        // an assertion fails.
        ToolTipManager.sharedInstance().setEnabled(true);
        ((Window) second.getFrame()).dispose();
      }
    });
  }

  /** The Window > Toolbars item of the frame's first tool bar. */
  private static JCheckBoxMenuItem toolBarItem(GraphEditorFrame f) {
    // The UI map runs from components to ids; the item wanted is the check box entry whose value
    // is this tool bar's id.
    String id = ((SwingToolBar) f.getToolBars()[0]).getId();
    for (Iterator i = f.getUiMap().entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      if (e.getKey() instanceof JCheckBoxMenuItem && id.equals(e.getValue())) {
        return (JCheckBoxMenuItem) e.getKey();
      }
    }
    // Reached only when no check box item maps to the tool bar's id.
    throw new AssertionError("no item for " + id);
  }

  /**
   * Performs with a null event and no enabled check; callers are already on the event dispatch
   * thread.
   */
  private static void perform(String commandId) {
    frame.getApplication().getCommandRegistry().get(commandId).perform(null);
  }

  /**
   * Depth-first in component order, and it does not look inside a TemplateRepositoryItem.
   */
  private static void collect(Component c, List items) {
    if (c instanceof TemplateRepositoryItem) {
      items.add(c);
    } else if (c instanceof Container) {
      Component[] kids = ((Container) c).getComponents();
      for (int i = 0; i < kids.length; i++) {
        collect(kids[i], items);
      }
    }
  }
}
