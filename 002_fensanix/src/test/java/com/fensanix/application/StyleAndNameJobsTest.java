/*
 * Starts the full graph editor once for the class and drives it through its command registry and
 * frame. One test opens the style dialog and clicks through it from a Swing Timer, because the
 * command does not return while the dialog is open, and then checks the shapes of an open graph.
 * The other tests check the attribute-name translators; the last walks every attribute tree the
 * attribute box shows and collects names that are left as they are. The editor, frame and saved
 * look and feel are static state shared by all tests.
 */
package com.fensanix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemInfo;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.composite.style.StyleService;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.component.AttributeEditorTranslator;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.dialog.StyleDialog;
import com.fensanix.gui.swing.dialog.StyleDialogTest;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the editor built through its own start: a changed and a deleted style reach the primitives
 * of an open graph (A10); attribute names and values are translated from the shipped bundles
 * (A6).
 */
public class StyleAndNameJobsTest {

  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  private static javax.swing.LookAndFeel lookAndFeel;

  @BeforeClass
  public static void start() throws Exception {
    // The look and feel is saved before the editor starts, so stop can restore it for later test
    // classes.
    lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    frame = EditorStart.start("styleJobs");
    application = (GraphEditorApplication) frame.getApplication();
      }

  @AfterClass
  public static void stop() throws Exception {
    // Disposing the frame and restoring the look and feel run on the event thread; the test waits
    // for both to finish.
    SwingUtilities.invokeAndWait(() -> {
      ((Window) frame.getFrame()).dispose();
      try {
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }

  private static DefaultStyleItem style(String name, int fill) throws Exception {
    AttributeFactory af = AttributeFactory.newInstance();
    AttributeSet set = af.newAttributeSet();
    // The only attribute is Fill, a solid paint built from the given fill value.
    set.add(af.newAttribute("Fill", new PaintFormat(PaintFormat.STYLE_SOLID, fill, 0xff000000, 0, 0, null, 0, false)));
    return new DefaultStyleItem(0, name, set);
  }

  /** The shape of a new node of the view, in the pooled style of that name. */
  private static Primitive shape(VisualGraphView view, String style) throws Exception {
    // The node is added to the model graph and to the view, so it belongs to the open document
    // like a user-made node.
    VisualNode node = GraphEditorFrame.createNode(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), style), style, false);
    view.getGraph().addNode(node.getNode());
    view.addVisualNode(node);
    Primitive shape = (Primitive) node.getBaseComposite().getPrimitiveIterator().next();
    // Applying the pooled item ties the shape to that style, so later changes to the style in the
    // dialog can reach it.
    StyleService.applyItemtoPrimitive(shape, StyleItemPool.get(style));
    return shape;
  }

  /**
   * In the style editor the Styles command shows, Fill is ticked for a style without one and
   * another style is removed (Yes), then OK: both changes reach the shapes of the open graph.
   */
  @Test
  public void stylesModifiedAndDeletedInTheStyleDialogReachTheOpenGraph() throws Exception {
    // One-element array so the timer's lambda can set it. It is set before acting, so later ticks
    // do not drive the same dialog again.
    final boolean[] driven = new boolean[1];
    final Timer driver = new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof StyleDialog && windows[i].isShowing() && !driven[0]) {
          driven[0] = true;
          Container panel = ((StyleDialog) windows[i]).getContentPane();
          try {
            JComboBox combo = (JComboBox) StyleDialogTest.find(panel, JComboBox.class, null);
            for (int j = 0; j < combo.getItemCount(); j++) {
              if (((StyleItem) combo.getItemAt(j)).getName().equals("jobtests")) {
                combo.setSelectedIndex(j);
              }
            }
            ((JCheckBox) StyleDialogTest.find(panel, JLabel.class, "Fill").getParent().getComponent(0)).doClick();
            for (int j = 0; j < combo.getItemCount(); j++) {
              if (((StyleItem) combo.getItemAt(j)).getName().equals("jobtests gone")) {
                combo.setSelectedIndex(j);
              }
            }
            ((AbstractButton) StyleDialogTest.find(panel, AbstractButton.class, "Remove")).doClick();
            ((AbstractButton) StyleDialogTest.find(panel, AbstractButton.class, "OK")).doClick();
          } finally {
            // Disposes the style dialog even if finding a control fails, so perform can return and
            // the test ends.
            windows[i].dispose();
          }
        } else if (windows[i] instanceof JDialog && windows[i].isShowing()
            && ((JDialog) windows[i]).getContentPane().getComponentCount() > 0
            && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          // the confirmation of the removal: its first button is Yes
          ((AbstractButton) StyleDialogTest.find((Container) windows[i], JButton.class, null)).doClick();
        }
      }
    });
    // Ticks are not merged while the event thread is busy, so the confirmation dialog is still
    // polled on each tick.
    driver.setCoalesce(false);
    EditorStart.onEdt(() -> {
      application.getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS).perform(null);
      VisualGraphView view = ((GraphDocument) frame.getMDIComponent().getActiveDocument()).getGraphPanel().getVisualGraph();
      // This style has no attribute set, so it starts without a Fill for the dialog to tick.
      StyleItemPool.pool(new DefaultStyleItem(0, "jobtests", null));
      StyleItemPool.pool(style("jobtests gone", 0xffff0000));
      Primitive modified = shape(view, "jobtests");
      // The explicit paint differs from the default white, so the later colour check passes only
      // if ticking Fill rewrote this shape's paint.
      modified.setPaint(new PaintFormat(PaintFormat.STYLE_SOLID, 0xffff0000, 0xff000000, 0, 0, null, 0, false));
      Primitive deleted = shape(view, "jobtests gone");
      // The timer starts before the command, so its ticks can act while the dialog is open. It is
      // stopped in finally, so a failure leaves no timer running into other tests.
      driver.start();
      try {
        application.getCommandRegistry().get(GUIItem.MENU_TOOLS_STYLEDIALOG_IDS).perform(null);
      } finally {
        driver.stop();
      }
      // Proves the dialog was found and driven, rather than closed by some other path.
      assertTrue(driven[0]);
      assertEquals(PaintFormat.DEFAULT_PAINT_FORMAT_WHITE.getColor(), modified.getPaint().getColor());
      assertFalse(StyleItemPool.isAvailable("jobtests gone"));
      // After the removal, shapes of the removed style point to the pooled Default item.
      assertSame(StyleItemPool.get("Default"), ((StyleItemInfo) deleted.getInfoValue("style")).styleitem);
    });
  }

  @Test
  public void namesAndValuesAreTranslated() {
    AttributeEditorTranslator all = frame.getAttributeEditorTranslator();
    assertEquals("Line", all.getName("Node:Stroke"));
    assertEquals("Node Distance", all.getName("Hierarchical:NodeDistance"));
    String unknown = "Node:jobtests";
    // assertSame, not assertEquals: an unknown name must come back as the very same String object,
    // which the untranslated helper relies on.
    assertSame(unknown, all.getName(unknown));
    assertEquals("Landscape", all.getValue("PageFormat:Orientation", "1"));
    assertEquals("Yes", all.getValue("Visible", "true"));
    // The layout translator is separate from the attribute translator and has its own value
    // tables.
    assertEquals("Bottom to Top", frame.getLayoutEditorTranslator().getValue("Hierarchical:Orientation", "1"));
  }

  /** Each name in the set, by its path, that the translator leaves as it is. */
  private static void untranslated(AttributeCollection set, String path, AttributeEditorTranslator translator, List raw) {
    for (Iterator i = set.iterator(); i.hasNext();) {
      Attribute a = (Attribute) i.next();
      String name = path.length() == 0 ? a.getName() : path + ":" + a.getName();
      // Reference comparison finds names the translator handed back unchanged, as the assertSame
      // on an unknown name shows it does.
      if (translator.getName(name) == name) {
        raw.add(name);
      }
      // Nested collections are searched with the path joined by colons; Node then Stroke gives
      // Node:Stroke.
      if (a.getValue() instanceof AttributeCollection) {
        untranslated((AttributeCollection) a.getValue(), name, translator, raw);
      }
    }
  }

  /**
   * Every name the attribute box (and Graph Properties, which shows the same set) shows for the
   * graph and for a node and an edge, kept apart by type, is translated.
   */
  @Test
  public void everyNameTheAttributeBoxShowsIsTranslated() throws Exception {
    EditorStart.onEdt(() -> {
      ((SwingAttributeTree) frame.getAttributeEditorContainer().getAttributeEditor()).enableMergeElementTypes(false);
      GraphDocument doc = (GraphDocument) frame.newDocument();
      VisualGraphView view = doc.getGraphPanel().getVisualGraph();
      VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), "n", false);
      view.getGraph().addNode(node.getNode());
      view.addVisualNode(node);
      // The edge is a self-loop on the one node, with a straight line composite as its shape.
      VisualEdge edge = GraphViewFactory.newInstance().newVisualEdge(
          GraphModelFactory.newInstance().newEdge(node.getNode(), node.getNode()), node, node,
          CompositeFactory.newInstance().newCompositeLine(new Line2D(0, 0, 100, 100)));
      view.getGraph().addEdge(edge.getEdge());
      view.addVisualEdge(edge);
      List raw = new ArrayList();
      List selection = new ArrayList();
      // The first pass runs with nothing selected and shows the graph's attributes. The second
      // pass runs with the node and the edge selected; the items added after it have no effect.
      for (int i = 0; i < 2; i++) {
        view.setSelection(selection);
        untranslated(frame.getAttributeEditorContainer().getAttributableOnSet().getAttributesTree(), "",
            frame.getAttributeEditorTranslator(), raw);
        selection.add(node);
        selection.add(edge);
      }
      // Comparing the list's text shows every untranslated path in the failure message.
      assertEquals("[]", raw.toString());
    });
  }
}
