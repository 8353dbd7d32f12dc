/*
 * Drives one running editor frame through save-and-reopen round trips and checks what comes back.
 * A Swing Timer clicks OK in every showing dialog, or disposes it, and records the dialog's class
 * and any option-pane message in the shared list shown, so tests can assert which dialogs appeared
 * without blocking. Each scenario builds a document on the event thread, saves it with the frame,
 * removes it, and opens the file again. open() first rewrites the file and unpools the style and
 * style item so that only the file can restore them. All tests share the frame and application
 * started once for the class.
 */
package com.fensanix.gui.graphdocument.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.composite.style.StylePool;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.image.Raster;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.container.AttributeEditorContainer;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.attributetree.AttributeTreeModel;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.dialog.AttributableOnSetDialog;
import com.fensanix.gui.swing.dialog.CustomAttributesDialog;
import com.fensanix.gui.swing.dialog.OpenFileConflictDialog;
import com.fensanix.gui.swing.document.SwingGraphDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A graph document saved by the editor and opened again under the default preferences.
 */
public class GraphDocumentOpenSavedTest {

  /**
   * Set once in start(); pressOk() looks up the OK button text through its UI manager.
   */
  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  /**
   * Dialog classes and option-pane message strings recorded by pressOk(). The timer adds to it and
   * the tests clear it, and both synchronize on the list while doing so.
   */
  private static final List shown = new ArrayList();
  /** Presses OK in every dialog that shows and notes its class (and the text of a message). */
  private static final Timer presser = new Timer(200, e -> pressOk());

  /**
   * Runs on the event thread at each 200 ms tick. For a JDialog whose first content component is a
   * JOptionPane, the message is recorded as well, which lets a test match a localized message
   * text. A dialog with no button carrying the OK text is disposed instead, so a modal dialog
   * without OK still stops blocking.
   */
  private static void pressOk() {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof Dialog && windows[i].isShowing()) {
        synchronized (shown) {
          shown.add(windows[i].getClass());
          if (windows[i] instanceof JDialog && ((JDialog) windows[i]).getContentPane().getComponentCount() > 0
              && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
            shown.add(String.valueOf(((JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0)).getMessage()));
          }
        }
        // The match is on the button's visible text, so it follows the UI manager's current
        // translation of OK.
        AbstractButton ok = find((Container) windows[i], application.getUIManager().getText(GUIItem.OK_BUT_IDS));
        if (ok != null) {
          ok.doClick();
        } else {
          windows[i].dispose();
        }
      }
    }
  }

  /**
   * Depth-first search of the container tree for the first AbstractButton whose text equals the
   * given text, returning null when none matches. A child is checked before its own children, and
   * a match inside an earlier child wins over a later sibling.
   */
  private static AbstractButton find(Container c, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton b = find((Container) child, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  /**
   * Starts the click timer and then the editor under the name "fixdocs", keeping its frame and
   * application for every test of the class.
   */
  @BeforeClass
  public static void start() throws Exception {
    presser.start();
    frame = EditorStart.start("fixdocs");
    application = (GraphEditorApplication) frame.getApplication();
      }

  /**
   * Stops the timer so it no longer scans windows once the class's tests are done.
   */
  @AfterClass
  public static void stop() {
    presser.stop();
  }

  /**
   * Saves a document whose two nodes show the pooled textures "fixdocs.pooled" and
   * "fixdocs.other", with a style, a style item of formats, a rule and a layout context, and all of
   * them saved with it.
   */
  private static File saveDocument() throws Exception {
    // createTempFile gives a unique path; open() later rewrites and deletes the same file.
    final File file = File.createTempFile("fixdocs", ".xml");
    SwingUtilities.invokeAndWait(() -> {
      try {
        GraphDocument doc = (GraphDocument) frame.newDocument();
        // Each save setting is turned on and each of the three definition filters is set to ALL,
        // so the file is expected to carry the images and the style, rule and layout definitions
        // that assertAllBack checks.
        String[] saves = {GraphDocument.SETTING_SAVEIMAGES, GraphDocument.SETTING_SAVESTYLEDEFS,
            GraphDocument.SETTING_SAVERULEDEFS, GraphDocument.SETTING_SAVELAYOUT};
        for (int i = 0; i < saves.length; i++) {
          doc.setDocumentSetting(saves[i], Boolean.TRUE);
        }
        doc.setDocumentSetting(GraphDocument.SETTING_SAVESTYLEDEFSFILTER, GraphDocument.SETTINGVALUE_FILTER_ALL);
        doc.setDocumentSetting(GraphDocument.SETTING_SAVERULEDEFSFILTER, GraphDocument.SETTINGVALUE_FILTER_ALL);
        doc.setDocumentSetting(GraphDocument.SETTING_SAVELAYOUTDEFSFILTER, GraphDocument.SETTINGVALUE_FILTER_ALL);
        VisualGraphView view = doc.getGraphPanel().getVisualGraph();
        // The style and style item go into global pools; open() removes them again so that only
        // the file can bring them back.
        StylePool.pool(new StyleDescriptor(0, "fixdocs style", AttributeFactory.newInstance().newAttributeSet()));
        AttributeSet formats = AttributeFactory.newInstance().newAttributeSet();
        formats.add(AttributeFactory.newInstance().newAttribute("Fill", PaintFormat.DEFAULT_PAINT_FORMAT_WHITE));
        formats.add(AttributeFactory.newInstance().newAttribute("Stroke", StrokeFormat.DEFAULT_STROKE_FORMAT));
        StyleItemPool.pool(new DefaultStyleItem(0, "fixdocs item", formats));
        // The rule and the layout context are registered in this document's view only.
        view.getRuleRegistry().put(new NodeRule("fixdocs rule"));
        view.getLayoutController().addLayoutContext(LayoutService.TREE, "fixdocs context");
        String[] keys = {"fixdocs.pooled", "fixdocs.other"};
        for (int i = 0; i < keys.length; i++) {
          // A key is pooled only when absent, so the second saveDocument() call in one test reuses
          // the raster already pooled.
          if (ImagePool.get(keys[i]) == null) {
            ImagePool.pool(keys[i], new Raster(2, 2, new int[] {1, 2, 3, i}));
          }
          // Both nodes get a texture paint naming their key on their first primitive, plus the
          // shared style, rule and layout context, so every definition the document saves is
          // referenced.
          VisualNode node = GraphEditorFrame.createNode(
              GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), keys[i]), keys[i], true);
          ((Primitive) node.getBaseComposite().getPrimitiveIterator().next()).setPaint(
              new PaintFormat(PaintFormat.STYLE_TEXTURE, 0xffffffff, 0xff000000, 0, 0, keys[i], 0, false));
          node.getBaseComposite().setStyleName("fixdocs style");
          node.setRule("fixdocs rule");
          node.setNodeLayoutContext("fixdocs context");
          view.getGraph().addNode(node.getNode());
          view.addVisualNode(node);
        }
        // The document is removed from the frame after saving, before the file is opened again.
        frame.saveDocument(doc, file);
        frame.getMDIComponent().removeDocument(doc);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    return file;
  }

  /**
   * Opens the file as a fresh program would see it: its style and style item are not pooled yet and its second
   * image has a key the pool doesn't know.
   */
  private static GraphDocument open(File file, String freshKey) throws Exception {
    // Every "fixdocs.other" in the saved text is replaced by the fresh key, for example
    // "fixdocs.fresh" followed by a nanoTime value. The second image then arrives under a key the
    // pool has never held, while "fixdocs.pooled" still matches the pooled raster and conflicts
    // with it.
    String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    Files.write(file.toPath(), text.replace("fixdocs.other", freshKey).getBytes("UTF-8"));
    // With both unpooled, assertAllBack can only find them available again if the open restored
    // them from the file.
    StylePool.remove("fixdocs style");
    StyleItemPool.remove("fixdocs item");
    // Clearing the list first means that only dialogs shown by this open are recorded.
    synchronized (shown) {
      shown.clear();
    }
    // A one-element array carries the result out of the lambda, which can capture only effectively
    // final locals.
    final Object[] opened = new Object[1];
    SwingUtilities.invokeAndWait(() -> opened[0] = frame.openDocument(file));
    // The file is deleted once the document is open; nothing reads it again.
    file.delete();
    return (GraphDocument) opened[0];
  }

  /**
   * Every node must carry the style, rule and layout context. The two texture keys must be the
   * pooled one and the fresh one, and the fresh key must now be in the image pool. The style, the
   * style item's Fill and Stroke formats, the rule and the layout context must all be restored.
   * The dialog list is the first assertion's message, so a null document reports which dialogs
   * appeared.
   */
  private static void assertAllBack(GraphDocument doc, String freshKey) {
    assertNotNull(shown.toString(), doc);
    // The reopened document must belong to the same frame that saved it.
    assertSame(frame, ((SwingGraphDocument) doc).getApplicationFrame());
    VisualGraphView view = doc.getGraphPanel().getVisualGraph();
    List keys = new ArrayList();
    for (Iterator i = view.getVisualNodes(); i.hasNext();) {
      VisualNode node = (VisualNode) i.next();
      keys.add(((Primitive) node.getBaseComposite().getPrimitiveIterator().next()).getPaint().getTextureRasterKey());
      assertEquals("fixdocs style", node.getBaseComposite().getStyleName());
      assertEquals("fixdocs rule", node.getRule());
      assertEquals("fixdocs context", node.getNodeLayoutContext());
    }
    assertTrue(keys.toString(), keys.contains("fixdocs.pooled") && keys.contains(freshKey));
    assertNotNull(ImagePool.get(freshKey));
    assertTrue(StylePool.isAvailable("fixdocs style"));
    AttributeSet formats = StyleItemPool.get("fixdocs item").getAttributes();
    assertTrue(formats.get("Fill").getValue() instanceof PaintFormat);
    assertTrue(formats.get("Stroke").getValue() instanceof StrokeFormat);
    assertNotNull(view.getRuleRegistry().get("fixdocs rule"));
    assertTrue(view.getLayoutController().isValidLayoutContext("fixdocs context"));
  }

  /**
   * The pooled image conflicts: under the default preferences the conflict dialog asks (OK keeps
   * the pooled raster); with that dialog suppressed the default option applies.
   */
  @Test
  public void imageStyleRuleAndLayoutContextComeBack() throws Exception {
    // nanoTime makes the key differ between the two rounds, so the second open again meets a key
    // the pool lacks.
    String freshKey = "fixdocs.fresh" + System.nanoTime();
    GraphDocument doc = open(saveDocument(), freshKey);
    // The first round runs under the default preferences and expects the image conflict dialog,
    // which the timer answered with OK.
    assertTrue(shown.toString(), shown.contains(OpenFileConflictDialog.class));
    assertAllBack(doc, freshKey);

    // The second round turns the suppress preference on and expects no dialog at all; the finally
    // block turns it off again for the other tests.
    application.getPreferences().putBoolean("prefs.open.imageConflict.suppressDialog", true);
    try {
      freshKey = "fixdocs.fresh" + System.nanoTime();
      doc = open(saveDocument(), freshKey);
      assertTrue(shown.toString(), shown.isEmpty());
      assertAllBack(doc, freshKey);
    } finally {
      application.getPreferences().putBoolean("prefs.open.imageConflict.suppressDialog", false);
    }
  }

  /**
   * A layout context the program doesn't know is reassigned on open (OK keeps the offered first
   * node context); its name holds a ':', so the saved layouts leave it out and the save still
   * succeeds. The program's own node context is another one.
   */
  @Test
  public void missingLayoutContextWithColonIsReassigned() throws Exception {
    final File file = File.createTempFile("fixdocs", ".xml");
    final LayoutController defaults = application.getDefaultLayoutController();
    // The first node context of the defaults is the expected result after the reassignment;
    // previous is kept so the finally block can restore it.
    final String first = defaults.getNodeLayoutContextList()[0];
    final String previous = defaults.getNodeLayoutContext();
    final Object[] opened = new Object[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        // The defaults' own node context is moved to the second entry so that the expected
        // reassignment to the first entry cannot be mistaken for the program's own context. The
        // list must hold at least two contexts.
        defaults.setNodeLayoutContext(defaults.getNodeLayoutContextList()[1]);
        GraphDocument doc = (GraphDocument) frame.newDocument();
        LayoutController controller = doc.getGraphPanel().getVisualGraph().getLayoutController();
        // The added context exists only in this document's controller, and its name holds the ':'
        // that keeps it out of the saved layouts.
        controller.addLayoutContext(LayoutService.TREE, "fixdocs:tree");
        controller.setNodeLayoutContext("fixdocs:tree");
        frame.saveDocument(doc, file);
        frame.getMDIComponent().removeDocument(doc);
        synchronized (shown) {
          shown.clear();
        }
        // The open runs on the event thread; the reassignment dialog it shows is modal, and the
        // modal event loop still lets the timer fire and press OK.
        opened[0] = frame.openDocument(file);
      });
    } finally {
      // Restoring the defaults' node context and deleting the file happen even when the block
      // fails.
      defaults.setNodeLayoutContext(previous);
      file.delete();
    }
    assertNotNull(shown.toString(), opened[0]);
    assertTrue(shown.toString(), shown.contains(AttributableOnSetDialog.class));
    // Pressing OK keeps the offered choice, so the reopened controller's node context is expected
    // to be the defaults' first entry.
    assertEquals(first, ((GraphDocument) opened[0]).getGraphPanel().getVisualGraph().getLayoutController().getNodeLayoutContext());
  }

  /** A new node of the given name, added to the document's graph and selected. */
  private static VisualNode selectNewNode(GraphDocument doc, String name) throws Exception {
    VisualGraphView view = doc.getGraphPanel().getVisualGraph();
    VisualNode node = GraphEditorFrame.createNode(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), name), name, false);
    view.getGraph().addNode(node.getNode());
    view.addVisualNode(node);
    // The customizer tests rely on this node being the only selected element.
    view.setSelection(Collections.singletonList(node));
    return node;
  }

  /**
   * Linear search over the model's current rows, returning the first row with the given name; rows
   * under a collapsed group are not counted. A missing name throws an AssertionError naming the
   * row, so the test fails with that name.
   */
  private static int rowOf(AttributeTreeModel model, String name) {
    for (int i = 0; i < model.getRowCount(); i++) {
      if (model.getRow(i).getName().equals(name)) {
        return i;
      }
    }
    throw new AssertionError("no row " + name);
  }

  /**
   * Format > Customizer on a selected node (the attribute box keeping element types apart): a
   * blank name is refused with a message; "Cost" (Integer) lands on the node, shows in the box,
   * is edited there as a number and comes back with the saved document.
   */
  @Test
  public void customAttributeIsKeptThroughSaveAndOpen() throws Exception {
    final File file = File.createTempFile("fixdocs", ".xml");
    final Object[] opened = new Object[1];
    try {
      EditorStart.onEdt(() -> {
        AttributeEditorContainer box = frame.getAttributeEditorContainer();
        SwingAttributeTree tree = (SwingAttributeTree) box.getAttributeEditor();
        // With element-type merging off, the tree groups attributes per element type, which gives
        // the "VisualNode" row expanded below.
        tree.enableMergeElementTypes(false);
        GraphDocument doc = (GraphDocument) frame.newDocument();
        VisualNode node = selectNewNode(doc, "c");
        CustomAttributesDialog customizer = new CustomAttributesDialog(application.getUIManager(), (java.awt.Frame) frame.getFrame(), tree);
        try {
          // The list is cleared so that the message check sees only what the blank-name attempt
          // shows.
          synchronized (shown) {
            shown.clear();
          }
          // A blank name must be refused: addAttribute returns false, and the timer must have
          // recorded the rule editor's enter-name message.
          assertFalse(customizer.addAttribute(" ", "Integer"));
          assertTrue(shown.toString(),
              shown.contains(application.getUIManager().getText(GUIItem.DIALOG_RULEEDITOR_ENTERNAME_MESSAGE)));
          assertTrue(customizer.addAttribute("Cost", "Integer"));
        } finally {
          customizer.dispose();
        }
        AttributeTreeModel model = (AttributeTreeModel) tree.getModel();
        // The node group is expanded first so that rowOf can find the Cost row beneath it.
        model.setExpanded(rowOf(model, "VisualNode"), true);
        // Column 1 holds the value. Typing "7" and stopping the edit must commit it as the Integer
        // 7, not as text.
        assertTrue(tree.editCellAt(rowOf(model, "Cost"), 1));
        ((JTextField) tree.getEditorComponent()).setText("7");
        assertTrue(tree.getCellEditor().stopCellEditing());
        assertEquals(Integer.valueOf(7), node.getAttributeValue("Cost"));
        frame.saveDocument(doc, file);
        frame.getMDIComponent().removeDocument(doc);
        opened[0] = frame.openDocument(file);
      });
    } finally {
      file.delete();
    }
    // After the event-thread block, the reopened document holds the single node "c", which must
    // still carry Cost = 7.
    VisualGraphView view = ((GraphDocument) opened[0]).getGraphPanel().getVisualGraph();
    assertEquals(Integer.valueOf(7), ((VisualNode) view.getVisualNodes().next()).getAttributeValue("Cost"));
  }
  /**
   * A custom attribute removed in the Customizer leaves every selected element, each type
   * group included.
   */
  @Test
  public void customAttributeIsRemovedFromTheSelection() throws Exception {
    // Same setup as above, with the document removed in the finally block.
    EditorStart.onEdt(() -> {
      SwingAttributeTree tree = (SwingAttributeTree) frame.getAttributeEditorContainer().getAttributeEditor();
      tree.enableMergeElementTypes(false);
      GraphDocument doc = (GraphDocument) frame.newDocument();
      VisualNode node = selectNewNode(doc, "r");
      CustomAttributesDialog customizer = new CustomAttributesDialog(application.getUIManager(), (java.awt.Frame) frame.getFrame(), tree);
      try {
        assertTrue(customizer.addAttribute("Owner", "String"));
        assertNotNull(node.getAttribute("Owner"));
        // Removing the attribute must take it off the node as well, so getAttribute then returns
        // null.
        customizer.removeAttribute("Owner");
        assertEquals(null, node.getAttribute("Owner"));
      } finally {
        customizer.dispose();
        frame.getMDIComponent().removeDocument(doc);
      }
    });
  }
}
