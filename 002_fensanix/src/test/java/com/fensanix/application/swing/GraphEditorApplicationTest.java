/*
 * Starts the whole editor once for the class through EditorStart and drives it only through its
 * registered commands, each run on the event dispatch thread. A Swing timer polls for showing
 * dialogs, records each one's class and the text of any message pane in the shared list, and
 * closes it, so a command that opens a modal dialog returns. performAndClose clears that list,
 * performs the command, waits, and returns a copy. messages() picks the recorded texts out of the
 * list, and any text counts as an error. The look and feel in place before the start is put back
 * after the class.
 */
package com.fensanix.application.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.dialog.AboutDialog;
import com.fensanix.gui.swing.dialog.CustomAttributesDialog;
import com.fensanix.gui.swing.dialog.MemoryMonitorDialog;
import com.fensanix.gui.swing.dialog.PreferenceDialog;
import com.fensanix.gui.swing.dialog.PropertiesDialog;
import com.fensanix.gui.swing.dialog.ShapeFormatDialog;
import com.fensanix.gui.swing.dialog.StyleDialog;
import com.fensanix.gui.swing.dialog.ZoomDialog;
import com.fensanix.gui.swing.dialog.graphtools.GraphCreationDialog;
import com.fensanix.gui.swing.dialog.graphtools.GraphLayoutDialog;
import com.fensanix.gui.swing.dialog.ruleeditor.RuleEditorDialog;
import com.fensanix.gui.swing.dialog.ruleeditor.RuleEditorDialogOld;
import com.fensanix.gui.swing.print.PageSetupDialog;
import com.fensanix.gui.swing.print.PrintPreviewDialog;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor built through its own start (preferences, look and feel, commands, main window
 * without showing it), driven through its commands.
 */
public class GraphEditorApplicationTest {

  /**
   * Set once in start and shared by all tests, so documents made by one test are still open in the
   * next.
   */
  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  private static File preferencesFile;

  /**
   * Every dialog that shows is noted (its class, and the text of a message pane) and closed, so
   * no modal dialog waits for a person.
   */
  private static final List shown = new ArrayList();
  /**
   * Fires on the event dispatch thread every 200 ms; a modal dialog shown from a command keeps
   * dispatching events, so the timer still runs while that command waits.
   */
  private static final Timer closer = new Timer(200, e -> closeDialogs());

  /**
   * Looks at every window the toolkit knows and handles only dialogs that are showing; hidden or
   * disposed dialogs are skipped.
   */
  private static void closeDialogs() {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof Dialog && windows[i].isShowing()) {
        // The list is locked because the test thread reads and clears it while this runs on the
        // event dispatch thread.
        synchronized (shown) {
          shown.add(windows[i].getClass());
          // The message text is taken only from a JDialog whose first content component is a
          // JOptionPane, as in the dialogs JOptionPane builds.
          if (windows[i] instanceof JDialog && ((JDialog) windows[i]).getContentPane().getComponentCount() > 0
              && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
            // Stored as a String so messages() can tell it from the Class entries; a null message
            // is stored as "null".
            shown.add(String.valueOf(((JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0)).getMessage()));
          }
        }
        // closed as a person closes it, so its window listeners run
        windows[i].dispatchEvent(new java.awt.event.WindowEvent(windows[i], java.awt.event.WindowEvent.WINDOW_CLOSING));
        // Disposed after the closing event as well, so a dialog that ignores the close still goes
        // away.
        windows[i].dispose();
      }
    }
  }

  private static javax.swing.LookAndFeel lookAndFeel;

  /**
   * The look and feel is read before the start changes it. The closer is started first so a dialog
   * shown during the start is closed too.
   */
  @BeforeClass
  public static void start() throws Exception {
    lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    closer.start();
    frame = EditorStart.start("graphEditor");
    application = (GraphEditorApplication) frame.getApplication();
    preferencesFile = EditorStart.preferencesFile();
  }

  /**
   * Other tests of the run get the look and feel they had.
   */
  @AfterClass
  public static void stop() throws Exception {
    // Runs on the event dispatch thread; the timer is stopped before the frame is disposed.
    onEdt(new Runnable() {
      public void run() {
        closer.stop();
        ((Window) frame.getFrame()).dispose();
        try {
          javax.swing.UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  /**
   * invokeAndWait blocks until the Runnable ends and rethrows what it throws, wrapped in an
   * InvocationTargetException, so a failed assertion inside fails the test.
   */
  private static void onEdt(final Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * Fails the test if the id is not registered or its command is disabled, rather than doing
   * nothing. The command gets a null event.
   */
  private static void perform(final String id) throws Exception {
    onEdt(new Runnable() {
      public void run() {
        BaseCommand command = application.getCommandRegistry().get(id);
        assertNotNull(id, command);
        assertTrue(id + " enabled", command.isEnabled());
        command.perform(null);
      }
    });
  }

  /**
   * Performs the command and returns the classes of the dialogs that the closer saw meanwhile.
   */
  private static List performAndClose(String id) throws Exception {
    // Cleared first so only the dialogs of this command are returned.
    synchronized (shown) {
      shown.clear();
    }
    perform(id);
    // a dialog that is not modal is still open here
    Thread.sleep(600);
    synchronized (shown) {
      // A copy, so later closer runs do not change what the caller checks.
      return new ArrayList(shown);
    }
  }

  /**
   * the texts of the message dialogs (errors) that the closer saw
   */
  private static List messages() {
    // Reads the shared list itself, so it holds the texts since the last clear.
    List result = new ArrayList();
    synchronized (shown) {
      for (Iterator i = shown.iterator(); i.hasNext();) {
        Object o = i.next();
        if (o instanceof String) {
          result.add(o);
        }
      }
    }
    return result;
  }

  /**
   * Relies on File > New making the new document the active one.
   */
  private static GraphDocument newDocument() throws Exception {
    perform(GUIItem.MENU_FILE_NEW_IDS);
    return (GraphDocument) frame.getMDIComponent().getActiveDocument();
  }

  /**
   * Adds nodes n0, n1, ... to the document's graph and view.
   */
  private static void addNodes(final GraphDocument doc, final int count) throws Exception {
    // Each node is added to the graph model first and then to the view.
    onEdt(new Runnable() {
      public void run() {
        VisualGraphView view = doc.getGraphPanel().getVisualGraph();
        for (int i = 0; i < count; i++) {
          VisualNode node = GraphEditorFrame.createNode(
              GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n" + i), "n" + i, i == 1);
          // Nodes sit 2000 apart on one row: n0 at (0, 500), n1 at (2000, 500).
          node.getBaseComposite().move(2000 * i, 500);
          try {
            // addNode throws a checked exception, which run() cannot declare, so it is wrapped.
            view.getGraph().addNode(node.getNode());
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          view.addVisualNode(node);
        }
      }
    });
  }

  @Test
  public void newDocumentAppearsInTheDocumentArea() throws Exception {
    // Counted before, since earlier tests may already have opened documents in the shared frame.
    int before = frame.getMDIComponent().getDocumentCount();
    GraphDocument doc = newDocument();
    assertEquals(before + 1, frame.getMDIComponent().getDocumentCount());
    assertTrue(frame.getMDIComponent().getDocuments().contains(doc));
    assertNotNull(doc.getGraphPanel().getVisualGraph().getLayoutController());
  }

  /** File > Quit closes the frame, writes the preferences and only then stops the program. */
  @Test
  public void quitWritesThePreferences() throws Exception {
    // A one-element array lets the Runnable pass the exit status out.
    final String[] stopped = new String[1];
    onEdt(new Runnable() {
      public void run() {
        // Every document is marked unmodified so quitting asks no save question.
        for (Iterator i = frame.getMDIComponent().getDocuments().iterator(); i.hasNext();) {
          ((Document) i.next()).setUnmodified();
        }
        // Set so the written preferences must show this value; it is reset to Metal in the finally
        // block.
        application.getPreferenceHelp().setLookAndFeel(GUIItem.PREFS_LAF_FENSANIX);
        // Allows every permission but turns System.exit into ExitCalled, thrown back out of
        // perform.
        System.setSecurityManager(new SecurityManager() {
          public void checkPermission(java.security.Permission permission) {
          }

          public void checkExit(int status) {
            throw new ExitCalled(status);
          }
        });
        try {
          // Performed without the enabled check of perform().
          application.getCommandRegistry().get(GUIItem.MENU_FILE_QUIT_IDS).perform(null);
        } catch (ExitCalled e) {
          stopped[0] = e.getMessage();
        } finally {
          // The manager is removed even when quitting fails, so later code can exit normally.
          System.setSecurityManager(null);
          application.getPreferenceHelp().setLookAndFeel(GUIItem.PREFS_LAF_METAL);
        }
      }
    });
    // ExitCalled carries the status as its message; "0" means exit(0) was called.
    assertEquals("0", stopped[0]);
    // Read as ISO-8859-1, the encoding Properties.store writes.
    String saved = new String(Files.readAllBytes(preferencesFile.toPath()), "ISO-8859-1");
    assertTrue(saved, saved.contains("prefs.surface.lookandfeel=Fensanix"));
    assertTrue(saved, saved.contains("prefs.window.width="));
  }

  /** Thrown in place of stopping the program. */
  private static class ExitCalled extends Error {
    /**
     * An Error, so a catch of Exception between the command and this test does not swallow it.
     */
    ExitCalled(int status) {
      super(String.valueOf(status));
    }
  }

  @Test
  public void eachDialogCommandOpensItsDialog() throws Exception {
    // Two nodes are added and all are selected so the dialogs open on a document that has a
    // selection.
    addNodes(newDocument(), 2);
    perform(GUIItem.MENU_EDIT_SELECTALL_IDS);
    // Each row pairs a command id with the dialog class it must show; two commands open
    // PreferenceDialog.
    Object[][] dialogs = {
        {GUIItem.MENU_VIEW_ZOOM_DIALOG_IDS, ZoomDialog.class},
        {GUIItem.MENU_FILE_PAGESETUP_IDS, PageSetupDialog.class},
        {GUIItem.MENU_FILE_PRINTPREVIEW_IDS, PrintPreviewDialog.class},
        {GUIItem.MENU_TOOLS_SHAPE_FORMAT_IDS, ShapeFormatDialog.class},
        {GUIItem.MENU_TOOLS_STYLEDIALOG_IDS, StyleDialog.class},
        {GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS, PropertiesDialog.class},
        {GUIItem.CUSTOMATTRIBUTES_MENUTITLE, CustomAttributesDialog.class},
        {GUIItem.MENU_TOOLS_LAYOUT_IDS, GraphLayoutDialog.class},
        {GUIItem.MENU_TOOLS_GRAPHCREATION_IDS, GraphCreationDialog.class},
        {GUIItem.MENU_TOOLS_RULEEDITOR_IDS, RuleEditorDialog.class},
        {GUIItem.MENU_FILE_DEBUG_RULEEDITOR_IDS, RuleEditorDialogOld.class},
        {GUIItem.MENU_TOOLS_PREFERENCES_IDS, PreferenceDialog.class},
        {GUIItem.COMMAND_DOCUMENTSETTINGS, PreferenceDialog.class},
        {GUIItem.MENU_FILE_DEBUG_MEMMONITOR_IDS, MemoryMonitorDialog.class},
        {GUIItem.MENU_HELP_ABOUT_IDS, AboutDialog.class}};
    // Failures are collected so one run reports every failing command.
    List failures = new ArrayList();
    for (int i = 0; i < dialogs.length; i++) {
      // This local list is the copy from performAndClose, not the shared field.
      List shown = performAndClose((String) dialogs[i][0]);
      // A command also fails when its dialog showed but a message pane appeared too.
      if (!shown.contains(dialogs[i][1]) || !messages().isEmpty()) {
        failures.add(dialogs[i][0] + " showed " + shown);
      }
    }
    assertTrue(failures.toString(), failures.isEmpty());
  }
}
