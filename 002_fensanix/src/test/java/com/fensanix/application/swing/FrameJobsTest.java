package com.fensanix.application.swing;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fensanix.generic.persistence.ReadException;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.layout.controller.WorkflowLayoutController;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.bpm.workflow.swing.SwingWorkflowPanel;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphDocumentSettingsProvider;
import com.fensanix.gui.swing.control.slidepanel.SlideTitle;
import com.fensanix.gui.swing.dialog.AttributableOnSetDialog;
import com.fensanix.gui.swing.dialog.graphfilechooser.GraphFileChooserDialog;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.swing.print.PrintPreviewDialog;
import com.fensanix.gui.template.TemplateRepositoryItem;
import com.fensanix.gui.template.TemplateRepositoryItemPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How the frame joins export settings, the print preview, the workflow panel, anti-aliasing, the
 * template files, and a new document's settings and saving.
 */
public class FrameJobsTest {

  private static GraphEditorFrame frame;
  private static javax.swing.LookAndFeel lookAndFeel;
  private static final List messages = new ArrayList();
  /** error messages would wait for a person: note and close them */
  private static final Timer closer = new Timer(200, e -> {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      List panes = find(windows[i], JOptionPane.class);
      if (windows[i].isShowing() && !panes.isEmpty()) {
        messages.add(String.valueOf(((JOptionPane) panes.get(0)).getMessage()));
        windows[i].dispose();
      }
    }
  });

  @BeforeClass
  public static void start() throws Exception {
    lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    closer.start();
    onEdt(() -> {
      frame = EditorStart.start("graphEditorJobs");
    });
  }

  @AfterClass
  public static void stop() throws Exception {
    onEdt(() -> {
      closer.stop();
      ((Window) frame.getFrame()).dispose();
      javax.swing.UIManager.setLookAndFeel(lookAndFeel);
    });
  }

  private static void perform(String commandId) {
    assertTrue(commandId, frame.getApplication().getCommandRegistry().get(commandId).isEnabled());
    frame.getApplication().getCommandRegistry().get(commandId).perform(null);
  }

  /** a new document with nodes n0, n1, ... */
  private static VisualGraphView newDocument(int nodes) throws Exception {
    perform(GUIItem.MENU_FILE_NEW_IDS);
    // the size the canvas has in the window, which is not shown here
    frame.getActivePanel().setSize(800, 600);
    frame.getActivePanel().doLayout();
    VisualGraphView view = frame.getActiveView();
    for (int i = 0; i < nodes; i++) {
      VisualNode node = GraphEditorFrame.createNode(
          GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n" + i), "n" + i, false);
      node.getBaseComposite().move(2000 * i, 500);
      view.getGraph().addNode(node.getNode());
      view.addVisualNode(node);
    }
    return view;
  }

  private static List find(Component c, Class type) {
    List found = new ArrayList();
    if (type.isInstance(c)) {
      found.add(c);
    }
    Component[] kids = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < kids.length; i++) {
      found.addAll(find(kids[i], type));
    }
    return found;
  }

  /** Runs the export command, choosing the file and mode "stretch" with the size and margin. */
  private static void export(final File file, final String width, final String height, final String margin)
      throws Exception {
    Timer chooser = new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof GraphFileChooserDialog && windows[i].isShowing()) {
          ((Timer) e.getSource()).stop();
          JFileChooser fc = (JFileChooser) find(windows[i], JFileChooser.class).get(0);
          ((JComboBox) find(fc.getAccessory(), JComboBox.class).get(0)).setSelectedIndex(5);
          List fields = new ArrayList();
          for (Object f : find(fc.getAccessory(), javax.swing.JTextField.class)) {
            if (f.getClass().getSimpleName().equals("MinWidthTextField")) {
              fields.add(f);
            }
          }
          ((javax.swing.JTextField) fields.get(0)).setText(width);
          ((javax.swing.JTextField) fields.get(1)).setText(height);
          ((javax.swing.JTextField) fields.get(2)).setText(margin);
          fc.setSelectedFile(file);
          fc.approveSelection();
        }
      }
    });
    chooser.start();
    onEdt(() -> {
      newDocument(2);
      perform(GUIItem.MENU_FILE_EXPORTRASTER_IDS);
    });
    chooser.stop();
  }

  /**
   * The export command writes the image with the size and margin chosen in the file chooser's
   * export settings (mode "stretch", 300 x 200, margin 7).
   */
  @Test
  public void exportHonoursTheChosenSizeAndMargin() throws Exception {
    // the chooser starts on its first filter, bitmaps
    final File file = File.createTempFile("export", ".bmp");
    export(file, "300", "200", "7");
    assertTrue(messages.toString(), messages.isEmpty());
    BufferedImage image = javax.imageio.ImageIO.read(file);
    assertEquals(314, image.getWidth());
    assertEquals(214, image.getHeight());
    // the margin stays background, the graph is drawn inside it
    boolean drawn = false;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        boolean white = (image.getRGB(x, y) & 0xffffff) == 0xffffff;
        assertTrue(x + "," + y, white || x >= 7 && y >= 7 && x < 307 && y < 207);
        drawn |= !white;
      }
    }
    assertTrue(drawn);
    file.delete();
  }

  /**
   * A width that is no number is refused with the invalid-settings message; an image above the
   * canvas's threshold is asked for first, and closing the question writes nothing.
   */
  @Test
  public void exportRefusesABadWidthAndAsksBeforeAHugeImage() throws Exception {
    final File file = File.createTempFile("export", ".bmp");
    file.delete();
    messages.clear();
    export(file, "abc", "200", "7");
    export(file, "4000", "3000", "0");
    List shown = new ArrayList(messages);
    messages.clear();
    assertFalse(file.exists());
    SwingGraphPanel panel = frame.getActivePanel();
    assertEquals(2, shown.size());
    assertEquals(frame.getApplication().getUIManager().getText(GUIItem.ERROR_EXPORT_INVALIDSETTINGS), shown.get(0));
    assertEquals(java.text.MessageFormat.format(frame.getApplication().getUIManager().getText("export.raster.warning.text"),
        new Object[] {panel.getVisualGraphImageRequiredSize(), panel.getVisualGraphImageThreshold()}), shown.get(1));
  }

  /**
   * Open Layouts, offered by the layout dialog, reads the layout configuration of the file chosen in
   * the file chooser (here a saved graph's) into the active graph's layout contexts; a file that is
   * none gives its message.
   */
  @Test
  public void openLayoutsReadsTheChosenFileIntoTheActiveGraph() throws Exception {
    final File file = File.createTempFile("layouts", ".xml");
    Timer chooser = new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof GraphFileChooserDialog && windows[i].isShowing()) {
          JFileChooser fc = (JFileChooser) find(windows[i], JFileChooser.class).get(0);
          fc.setSelectedFile(file);
          fc.approveSelection();
        }
      }
    });
    chooser.start();
    onEdt(() -> {
      newDocument(1);
      LayoutController controller = frame.getActiveView().getLayoutController();
      String context = controller.getNodeLayoutContext();
      controller.setLayoutAttribute(context, "Node Distance", Integer.valueOf(3));
      frame.saveDocument(frame.getActiveGraphDocument(), file);
      controller.setLayoutAttribute(context, "Node Distance", Integer.valueOf(7));
      perform(GUIItem.COMMAND_OPENLAYOUTS);
      assertEquals(Integer.valueOf(3), controller.getLayoutService().getLayoutAttribute(context, "Node Distance"));
      assertTrue(messages.toString(), messages.isEmpty());
      Files.write(file.toPath(), "no layouts".getBytes("UTF-8"));
      perform(GUIItem.COMMAND_OPENLAYOUTS);
    });
    chooser.stop();
    assertEquals(1, messages.size());
    assertTrue(messages.toString(), messages.get(0).toString().contains("Invalid layouts document!"));
    messages.clear();
    file.delete();
  }

  /**
   * Closing the print preview gives the view back the paint it had.
   */
  @Test
  public void closingThePreviewKeepsTheViewPaint() throws Exception {
    onEdt(() -> {
      VisualGraphView view = newDocument(1);
      PaintFormat paint = view.getPaint();
      assertNotNull(paint);
      PrintPreviewDialog preview = frame.printPreviewDialog(false);
      preview.dispose();
      assertNotNull(view.getPaint());
      assertEquals(paint.getCanonicalDescription(), view.getPaint().getCanonicalDescription());
    });
  }

  /**
   * The workflow command shows the active graph in a workflow panel and leaves the document's
   * own layout controller alone.
   */
  @Test
  public void workflowPanelOpensFromItsCommand() throws Exception {
    onEdt(() -> {
      VisualGraphView view = newDocument(3);
      perform(GraphEditorFrame.WORKFLOW_PANEL_ID);
      assertTrue(messages.toString(), messages.isEmpty());
      List panels = new ArrayList();
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof JDialog && windows[i].isShowing()) {
          panels.addAll(find(windows[i], SwingWorkflowPanel.class));
          if (!find(windows[i], SwingWorkflowPanel.class).isEmpty()) {
            windows[i].dispose();
          }
        }
      }
      assertEquals(1, panels.size());
      VisualGraphView shown = ((SwingWorkflowPanel) panels.get(0)).getVisualGraphView();
      assertEquals(3, shown.getGraph().getNodeCount());
      assertTrue(shown.getLayoutController() instanceof WorkflowLayoutController);
      assertFalse(view.getLayoutController() instanceof WorkflowLayoutController);
    });
  }

  /**
   * Saved templates land in "&lt;name&gt; - element.xml" of the chosen directory, which the palette
   * reads names from, and opening that file brings them back into the palette.
   */
  @Test
  public void templateSaveThenOpenBringsTheTemplatesBack() throws Exception {
    final File dir = Files.createTempDirectory("templates").toFile();
    onEdt(() -> {
      newDocument(2);
      File saved = frame.saveTemplates(new File(dir, "Mine.xml"));
      assertEquals(new File(dir, "Mine - element.xml"), saved);
      TemplateRepositoryItemPanel palette = (TemplateRepositoryItemPanel) find(
          (Component) frame.getRepositoryContainer(), TemplateRepositoryItemPanel.class).get(0);
      // each name twice: in the palette and in the palette's element file
      List names = palette.createNamesList();
      assertEquals(names.toString(), 2, java.util.Collections.frequency(names, "n0"));
      int before = palette.getComponentCount();
      frame.openTemplates(saved);
      assertEquals(before + 2, palette.getComponentCount());
      TemplateRepositoryItem last = (TemplateRepositoryItem) palette.getComponent(palette.getComponentCount() - 1);
      assertEquals("n1", last.getTemplate().getName());
      assertEquals("n1", ((VisualNode) last.getTemplate().getVisualGraphObject()).getNode().getLabel());
      saved.delete();
      dir.delete();
    });
  }

  /**
   * The attribute box's title opens the tree's menu; a sort chosen there is kept in the box's
   * view settings file.
   */
  @Test
  public void attributeBoxMenuSortIsKeptInItsFile() throws Exception {
    onEdt(() -> {
      AttributeEditorProperties properties = frame.getAttributeEditorContainer().getEditorProperties();
      SlideTitle title = (SlideTitle) find((Component) frame.getAttributeEditorContainer(), SlideTitle.class).get(0);
      // the title's label, its menu label, its fold label
      Component menuLabel = title.getComponent(1);
      ((Window) frame.getFrame()).setVisible(true);
      try {
        menuLabel.dispatchEvent(new MouseEvent(menuLabel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
        javax.swing.MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertTrue("menu shown", path.length > 0 && path[0] instanceof JPopupMenu);
        String descending = frame.getApplication().getUIManager().getText("23508");
        List items = find((Component) path[0], JMenuItem.class);
        for (int i = 0; i < items.size(); i++) {
          if (descending.equals(((JMenuItem) items.get(i)).getText())) {
            ((JMenuItem) items.get(i)).doClick();
          }
        }
        assertEquals(AttributeEditorProperties.SORTMODE_DESCENDING, properties.getSortMode());
        assertEquals(AttributeEditorProperties.SORTMODE_DESCENDING,
            new AttributeEditorProperties(null, AttributeEditorProperties.DEFAULT_FILENAME).getSortMode());
      } finally {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        properties.setSortMode(AttributeEditorProperties.SORTMODE_NONE);
        ((Window) frame.getFrame()).setVisible(false);
      }
    });
  }

  /**
   * A new document is untouched: File > Close removes it without asking to save it.
   */
  @Test
  public void newDocumentClosesWithoutAsking() throws Exception {
    onEdt(() -> {
      perform(GUIItem.MENU_FILE_NEW_IDS);
      Object doc = frame.getActiveGraphDocument();
      messages.clear();
      perform(GUIItem.MENU_FILE_CLOSE_IDS);
      assertTrue(messages.toString(), messages.isEmpty());
      assertFalse(frame.getMDIComponent().getDocuments().contains(doc));
    });
  }

  /**
   * Closing a modified new document, answering Yes to saving and then cancelling the file chooser,
   * keeps the document open with its changes.
   */
  @Test(timeout = 60000)
  public void cancellingTheSaveOnCloseKeepsTheDocument() throws Exception {
    final List asked = new ArrayList();
    Timer answer = new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i].isShowing() && !find(windows[i], JOptionPane.class).isEmpty()) {
          asked.add(windows[i]);
          // Yes
          ((AbstractButton) find(windows[i], AbstractButton.class).get(0)).doClick();
        } else if (windows[i] instanceof GraphFileChooserDialog && windows[i].isShowing()) {
          asked.add(windows[i]);
          ((JFileChooser) find(windows[i], JFileChooser.class).get(0)).cancelSelection();
        }
      }
    });
    closer.stop();
    answer.start();
    try {
      onEdt(() -> {
        newDocument(1);
        GraphDocument doc = frame.getActiveGraphDocument();
        doc.setModified();
        perform(GUIItem.MENU_FILE_CLOSE_IDS);
        assertEquals(2, asked.size());
        assertTrue(asked.get(1) instanceof GraphFileChooserDialog);
        assertTrue(frame.getMDIComponent().getDocuments().contains(doc));
        assertTrue(doc.isModified());
      });
    } finally {
      answer.stop();
      closer.start();
    }
  }

  /**
   * Pasting a node whose rule neither document holds asks for its new rule on this window, though
   * nothing was dropped here before.
   */
  @Test(timeout = 60000)
  public void pasteWithAMissingRuleAsksOnThisWindow() throws Exception {
    final List owners = new ArrayList();
    Timer answer = ruleDialogCloser(owners);
    answer.start();
    try {
      onEdt(() -> {
        VisualGraphView view = newDocument(1);
        ((VisualNode) view.getVisualNodes().next()).setRule("Lost");
        perform(GUIItem.MENU_EDIT_SELECTALL_IDS);
        perform(GUIItem.MENU_EDIT_COPY_IDS);
        newDocument(0);
        perform(GUIItem.MENU_EDIT_PASTE_IDS);
      });
    } finally {
      answer.stop();
    }
    assertEquals(List.of(frame.getFrame()), owners);
  }

  /** closes the dialogs that ask for a new rule, noting their owners */
  private static Timer ruleDialogCloser(final List owners) {
    return new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof AttributableOnSetDialog && windows[i].isShowing()) {
          owners.add(windows[i].getOwner());
          windows[i].dispose();
        }
      }
    });
  }

  /** a node that is cut and pasted in another document brings its rule there */
  @Test(timeout = 60000)
  public void cutAndPasteBringsTheRule() throws Exception {
    Timer answer = ruleDialogCloser(new ArrayList());
    answer.start();
    try {
      onEdt(() -> {
        VisualGraphView source = newDocument(1);
        source.getRuleRegistry().put(new NodeRule("Carried"));
        ((VisualNode) source.getVisualNodes().next()).setRule("Carried");
        perform(GUIItem.MENU_EDIT_SELECTALL_IDS);
        perform(GUIItem.MENU_EDIT_CUT_IDS);
        VisualGraphView target = newDocument(0);
        perform(GUIItem.MENU_EDIT_PASTE_IDS);
        assertTrue(target.getRuleRegistry().contains("Carried"));
        assertEquals("Carried", ((VisualNode) target.getVisualNodes().next()).getRule());
      });
    } finally {
      answer.stop();
    }
  }

  /** document settings whose resource is missing fail to read, naming it */
  @Test
  public void documentSettingsWithoutTheirResource() throws Exception {
    try {
      onEdt(() -> {
        newDocument(0);
        GraphDocument doc = frame.getActiveGraphDocument();
        new GraphDocumentSettingsProvider(doc, GraphDocumentSettingsProvider.getDefaultPref2DocMap(doc),
            "missing.xml", GraphDocumentSettingsProvider.class);
      });
      fail();
    } catch (ReadException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("missing.xml"));
    }
  }

  /**
   * File > Save writes a new document's rules and layouts, as the document settings page offers
   * by default.
   */
  @Test
  public void newDocumentSavesItsRulesAndLayouts() throws Exception {
    final File file = File.createTempFile("settings", ".xml");
    onEdt(() -> {
      newDocument(1);
      frame.getActiveGraphDocument().setFile(file);
      perform(GUIItem.MENU_FILE_SAVE_IDS);
    });
    String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    assertTrue(saved, saved.contains("\"Rules\"") && saved.contains("\"LayoutConfiguration\""));
    file.delete();
  }

  /**
   * File > Save first warns of a layout that the document doesn't carry (one it has but doesn't
   * use); cancelling the warning leaves the file unwritten.
   */
  @Test
  public void saveWarnsOfLostLayoutsAndCancelKeepsTheFile() throws Exception {
    final File file = File.createTempFile("lost", ".xml");
    file.delete();
    final String cancel = frame.getApplication().getUIManager().getText("11");
    final List warned = new ArrayList();
    Timer answer = new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof AttributableOnSetDialog && windows[i].isShowing()) {
          warned.add(windows[i]);
          for (Object b : find(windows[i], AbstractButton.class)) {
            if (cancel.equals(((AbstractButton) b).getText())) {
              ((AbstractButton) b).doClick();
            }
          }
        }
      }
    });
    answer.start();
    try {
      onEdt(() -> {
        newDocument(1);
        frame.getActiveView().getLayoutController().addLayoutContext(LayoutService.TREE, "fixdocs.tree");
        frame.getActiveGraphDocument().setFile(file);
        perform(GUIItem.MENU_FILE_SAVE_IDS);
      });
    } finally {
      answer.stop();
    }
    assertEquals(1, warned.size());
    assertFalse(file.exists());
  }
}
