package com.fensanix.application.swing;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.WorkflowLayoutController;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.bpm.workflow.swing.SwingWorkflowPanel;
import com.fensanix.gui.graphdocument.LayoutIOUtilities;
import com.fensanix.gui.swing.dialog.graphfilechooser.GraphFileChooserDialog;
import com.fensanix.gui.swing.print.PrintPreviewDialog;
import com.fensanix.gui.template.TemplateRepositoryItem;
import com.fensanix.gui.template.TemplateRepositoryItemPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How the frame joins export settings, the print preview, the workflow panel, anti-aliasing and
 * the template files.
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

  /**
   * The export command writes the image with the size and margin chosen in the file chooser's
   * export settings (mode "stretch", 300 x 200, margin 7).
   */
  @Test
  public void exportHonoursTheChosenSizeAndMargin() throws Exception {
    // the chooser starts on its first filter, bitmaps
    final File file = File.createTempFile("export", ".bmp");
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
          ((javax.swing.JTextField) fields.get(0)).setText("300");
          ((javax.swing.JTextField) fields.get(1)).setText("200");
          ((javax.swing.JTextField) fields.get(2)).setText("7");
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
   * Open Layouts, offered by the layout dialog, reads the layouts file chosen in the file chooser
   * into the active graph's layout contexts; a file that is none gives its message.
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
      LayoutService service = frame.getActiveView().getLayoutController().getLayoutService();
      service.setLayoutAttribute(LayoutService.GRID, "Columns", Integer.valueOf(3));
      LayoutIOUtilities.saveSettings(frame.getActivePanel(), file.getPath());
      service.setLayoutAttribute(LayoutService.GRID, "Columns", Integer.valueOf(7));
      perform(GUIItem.COMMAND_OPENLAYOUTS);
      assertEquals(Integer.valueOf(3), service.getLayoutAttribute(LayoutService.GRID, "Columns"));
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

  @Test
  public void antiAliasCommandToggles() throws Exception {
    onEdt(() -> {
      newDocument(0);
      boolean before = frame.getActivePanel().isAntialiasing();
      perform(GUIItem.MENU_VIEW_TOGGLE_ANTIALIAS);
      assertEquals(!before, frame.getActivePanel().isAntialiasing());
      perform(GUIItem.MENU_VIEW_TOGGLE_ANTIALIAS);
      assertEquals(before, frame.getActivePanel().isAntialiasing());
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
}
