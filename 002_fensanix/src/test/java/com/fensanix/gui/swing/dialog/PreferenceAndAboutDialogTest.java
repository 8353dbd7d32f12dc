/*
 * Starts the whole editor once for the class and saves the look and feel found before, which stop
 * restores after disposing the frame. Tests open the preferences and about dialogs through the
 * frame, find attribute tables, labels and buttons by walking the component tree, and act on them
 * on the event dispatch thread. Preference checks look both at the application's preferences and
 * at the preferences file EditorStart names, reading the file only after the dialog work has
 * finished.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetable.SwingAttributeTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the editor built through its own start: a preference changed in the preferences dialog and
 * confirmed with OK is the program's preference and is written to the user's file, one changed
 * and cancelled is not (A5); the about box shows the program's title and the system properties
 * in their three groups (M2).
 */
public class PreferenceAndAboutDialogTest {

  private static GraphEditorApplication application;
  private static GraphEditorFrame frame;
  private static File preferencesFile;
  /**
   * Kept so the look and feel set by the editor's start does not carry over to later test classes
   * in the same run.
   */
  private static javax.swing.LookAndFeel lookAndFeel;

  @BeforeClass
  public static void start() throws Exception {
    lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    frame = EditorStart.start("prefsDialog");
    application = (GraphEditorApplication) frame.getApplication();
    // The file the tests expect the editor to write its preferences into;
    // okChangesThePreferenceCancelDoesNot reads it.
    preferencesFile = EditorStart.preferencesFile();
      }

  @AfterClass
  public static void stop() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      ((Window) frame.getFrame()).dispose();
      try {
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }

  /**
   * Adds every descendant of the given type in depth-first order, and descends into matches too,
   * so components nested inside a match are collected as well.
   */
  private static void collect(Container c, Class type, List out) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (type.isInstance(child)) {
        out.add(child);
      }
      if (child instanceof Container) {
        collect((Container) child, type, out);
      }
    }
  }

  /** Sets the value of the preference in whichever tab's table shows it. */
  private static void edit(PreferenceDialog dialog, String key, Object value) {
    // The returned cell is not needed; only setting the value counts here.
    cell(dialog, key, value);
  }

  /** The value cell of the preference as its table shows it; sets the value first unless null. */
  private static Component cell(PreferenceDialog dialog, String key, Object value) {
    List tables = new ArrayList();
    // Tables are gathered from every tab, since the key may sit in any of them.
    for (int t = 0; t < dialog.tabPane.getTabCount(); t++) {
      collect((Container) dialog.tabPane.getComponentAt(t), SwingAttributeTable.class, tables);
    }
    for (int t = 0; t < tables.size(); t++) {
      SwingAttributeTable table = (SwingAttributeTable) tables.get(t);
      // Categories are unfolded first so rows inside a folded category are counted and a key there
      // is found.
      table.unfoldCategories();
      for (int row = 0; row < table.getRowCount(); row++) {
        // Column 0 holds the key and column 1 the value; the first table and row with the key win.
        if (key.equals(table.getValueAt(row, 0))) {
          if (value != null) {
            table.setValueAt(value, row, 1);
          }
          // prepareRenderer gives the component the table would paint for that cell, so tests see
          // the displayed text rather than the stored value.
          return table.prepareRenderer(table.getCellRenderer(row, 1), row, 1);
        }
      }
    }
    throw new AssertionError("no row " + key);
  }

  /** A chosen option is shown by its UI text, not by its key. */
  @Test
  public void chosenOptionShowsItsText() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      PreferenceDialog dialog = frame.preferenceDialog(false);
      // Passing null reads the cell without changing it; the clipboard mode must show its UI text.
      assertEquals("Application Clipboard", ((JLabel) cell(dialog, GUIItem.PREFS_CLIPBOARDMODE, null)).getText());
      dialog.dispose();
    });
  }

  @Test
  public void okChangesThePreferenceCancelDoesNot() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      PreferenceDialog dialog = frame.preferenceDialog(false);
      edit(dialog, "prefs.files.savepreview", Boolean.TRUE);
      // The edit alone must enable Apply; OK then commits it.
      assertTrue(dialog.applyB.isEnabled());
      dialog.okB.doClick();
      dialog.dispose();
      // The lookup's default is false, so only a committed true passes.
      assertTrue(application.getPreferences().getBoolean("prefs.files.savepreview", false));

      dialog = frame.preferenceDialog(false);
      edit(dialog, "prefs.files.listsize", "9");
      dialog.cancelB.doClick();
      // Cancel leaves the list size at 4, the value it had before the dialog opened.
      assertEquals("4", application.getPreferences().get("prefs.files.listsize", null));
    });
    // ISO-8859-1 maps each byte to one character, so the plain-text checks below see the file's
    // lines as written.
    String saved = new String(Files.readAllBytes(preferencesFile.toPath()), "ISO-8859-1");
    assertTrue(saved, saved.contains("prefs.files.savepreview=true"));
    // The cancelled value 9 must not have reached the file.
    assertFalse(saved, saved.contains("prefs.files.listsize=9"));
  }

  @Test
  public void aboutBoxShowsTitleAndSystemProperties() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      AboutDialog dialog = frame.aboutDialog(false);
      List labels = new ArrayList();
      collect(dialog.tabpane, JLabel.class, labels);
      List texts = new ArrayList();
      for (int i = 0; i < labels.size(); i++) {
        texts.add(((JLabel) labels.get(i)).getText());
      }
      // The frame's title must be the text of some label in the about box tabs.
      assertTrue(texts.toString(), texts.contains(frame.getTitle()));
      // The second tab holds the table of system properties.
      SwingAttributeTable table = (SwingAttributeTable) SwingUtil.findChild((JComponent) dialog.tabpane.getComponentAt(1), SwingAttributeTable.class);
      table.unfoldCategories();
      // one property of each group: Java, vendor (sun.*) and the others
      List shown = new ArrayList();
      for (int row = 0; row < table.getRowCount(); row++) {
        // A row counts only when its value equals the live system property named in column 0; a
        // missing property compares as the empty string.
        if (System.getProperty(String.valueOf(table.getValueAt(row, 0)), "").equals(table.getValueAt(row, 1))) {
          shown.add(table.getValueAt(row, 0));
        }
      }
      // One property from each of the three groups must be shown.
      assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("java.version", "sun.arch.data.model", "os.name")));
      List buttons = new ArrayList();
      collect(dialog.getContentPane(), AbstractButton.class, buttons);
      for (int i = 0; i < buttons.size(); i++) {
        // Every button whose text is the UI manager's OK text is clicked; after that the about box
        // must be disposed.
        if (application.getUIManager().getText(GUIItem.OK_BUT_IDS).equals(((AbstractButton) buttons.get(i)).getText())) {
          ((AbstractButton) buttons.get(i)).doClick();
        }
      }
      assertFalse(dialog.isDisplayable());
    });
  }
}
