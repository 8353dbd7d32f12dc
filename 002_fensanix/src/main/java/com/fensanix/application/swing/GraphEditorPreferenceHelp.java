/*
 * Connects the editor's Preferences store to its Swing frame. The init methods read stored values
 * (frame bounds, tool bar visibility and the last directory) and apply them. The set methods apply
 * a change at once and write it back. storeFrameSettings saves the frame's state for the next
 * start. Grid and ruler settings are pushed into the visual graph of a given document, or of the
 * active MDI document when that is a graph document; a missing panel or graph makes these calls do
 * nothing. setCurrentDirectory changes only the field, and the directory preference is only read,
 * by initCurrentDirectory.
 */
package com.fensanix.application.swing;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.application.PreferenceHelp;
import com.fensanix.composite.CompositeView;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.component.ToolBar;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.SwingToolBar;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Applies the preferences of the graph editor to its frame and documents and stores changes back.
 */
public class GraphEditorPreferenceHelp implements PreferenceHelp {

  /**
   * Source of the preferences, the application frame and the error display.
   */
  private final GraphEditorApplication application;

  /**
   * Null until initCurrentDirectory or setCurrentDirectory runs.
   */
  private File currentDirectory;

  public GraphEditorPreferenceHelp(GraphEditorApplication application) {
    this.application = application;
  }

  /**
   * the look and feel class installed for a PREFS_LAF_* name, null for an unknown name
   */
  public static String getLookAndFeelClassName(String name) {
    if (GUIItem.PREFS_LAF_FROG.equals(name)) {
      return "com.fensanix.gui.swing.plaf.CRMFrog.CRMFrogLookAndFeel";
    } else if (GUIItem.PREFS_LAF_FENSANIX.equals(name)) {
      return "com.fensanix.gui.swing.plaf.fensanix.FensanixLookAndFeel";
    } else if (GUIItem.PREFS_LAF_METAL.equals(name)) {
      return "com.fensanix.gui.swing.plaf.flatMetal.FlatMetalLookAndFeel";
    } else if (GUIItem.PREFS_LAF_MOTIF.equals(name)) {
      return "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    } else if (GUIItem.PREFS_LAF_WINDOWS.equals(name)) {
      return "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    }
    return null;
  }

  /**
   * true when the named look and feel can be installed here: one of Swing's installed ones, or
   * one that says it is supported
   */
  public static boolean isLookAndFeelSupported(String name) {
    // An unknown name gives null here: no installed entry's class name equals null, and
    // Class.forName(null) throws, so the result is then false.
    String className = getLookAndFeelClassName(name);
    UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < installed.length; i++) {
      if (installed[i].getClassName().equals(className)) {
        return true;
      }
    }
    // For a class not among Swing's installed ones, it is instantiated through its no-argument
    // constructor and asked; any failure to load or construct it counts as unsupported.
    try {
      return ((LookAndFeel) Class.forName(className).getDeclaredConstructor().newInstance()).isSupportedLookAndFeel();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Fetched from the application on each call rather than kept in a field.
   */
  private Preferences prefs() {
    return application.getPreferences();
  }

  public void setLanguage(String language) {
    prefs().put(GUIItem.PREFS_LANGUAGE, language);
    // The language is stored first, then the frame's locale is built from the same string.
    application.getApplicationFrame().setLocale(prefs().localeCreate(language));
  }

  /**
   * Installs the look and feel, updates every open window and stores the name.
   */
  public void setLookAndFeel(String lookAndFeel) {
    String className = getLookAndFeelClassName(lookAndFeel);
    // An unknown name changes neither the look nor the stored preference.
    if (className == null) {
      return;
    }
    try {
      UIManager.setLookAndFeel(className);
    } catch (Exception e) {
      // A failed install is reported, and the preference keeps its old value.
      application.showError(e.toString());
      return;
    }
    // Window.getWindows covers every window of the application, hidden ones included, so dialogs
    // created earlier also get the new look's UI delegates.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      SwingUtilities.updateComponentTreeUI(windows[i]);
    }
    if (prefs() != null) {
      prefs().put(GUIItem.PREFS_LAF, lookAndFeel);
    }
  }

  public void setTooltipsEnabled(boolean enabled) {
    ToolTipManager.sharedInstance().setEnabled(enabled);
    prefs().putBoolean(GUIItem.PREFS_TOOLTIPS, enabled);
  }

  public File getCurrentDirectory() {
    return currentDirectory;
  }

  public void setCurrentDirectory(File directory) {
    currentDirectory = directory;
  }

  public void initFrameSizeAndPosition() {
    Component frame = (Component) application.getApplicationFrame().getFrame();
    Preferences p = prefs();
    // With restore on (the default when unset), each bound comes from its own key and falls back
    // per key to 50, 50, 1024, 768; with restore off the frame takes those values outright.
    if (p.getBoolean(GUIItem.PREFS_RESTORE_SIZE, true)) {
      frame.setBounds(getInt(GUIItem.PREFS_WINDOW_POS_X, 50), getInt(GUIItem.PREFS_WINDOW_POS_Y, 50),
          getInt(GUIItem.PREFS_WINDOW_WIDTH, 1024), getInt(GUIItem.PREFS_WINDOW_HEIGHT, 768));
    } else {
      frame.setBounds(50, 50, 1024, 768);
    }
  }

  private int getInt(String key, int def) {
    try {
      // Values are stored as strings and trimmed before parsing; a non-numeric value such as "abc"
      // gives def, and a missing key yields String.valueOf(def), which parses back to def.
      return Integer.parseInt(prefs().get(key, String.valueOf(def)).trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  public void initCurrentDirectory() {
    String dir = prefs().get(GUIItem.PREFS_CURRENT_DIR, "");
    // A stored path is used only if it still names an existing directory; an empty or stale value
    // falls back to the user's home.
    currentDirectory = dir.length() > 0 && new File(dir).isDirectory() ? new File(dir)
        : new File(System.getProperty("user.home"));
  }

  public void applyRulerSettings(GraphDocument doc) {
    if (doc != null && doc.getGraphPanel() != null && doc.getGraphPanel().getVisualGraph() != null) {
      // The ruler only gets Visible (false when unset); the null snap leaves its snapping
      // untouched.
      setVisible(doc.getGraphPanel().getVisualGraph().getRuler(), prefs().getBoolean("prefs.ruler.visible", false), null);
    }
  }

  public void applyRulerSettings() {
    applyRulerSettings(getActiveGraphDocument());
  }

  public void applyGridSettings(GraphDocument graphDocument) {
    if (graphDocument != null && graphDocument.getGraphPanel() != null && graphDocument.getGraphPanel().getVisualGraph() != null) {
      CompositeView view = graphDocument.getGraphPanel().getVisualGraph();
      // The grid gets both Visible and Snap, each false when unset.
      setVisible(view.getGrid(), prefs().getBoolean("prefs.grid.visible", false),
          Boolean.valueOf(prefs().getBoolean("prefs.grid.snapenabled", false)));
    }
  }

  /**
   * Exceptions from setAttributeValue are swallowed; if setting Visible throws, Snap is not
   * attempted.
   */
  private void setVisible(AttributableOnSet settings, boolean visible, Boolean snap) {
    try {
      settings.setAttributeValue("Visible", Boolean.valueOf(visible));
      if (snap != null) {
        settings.setAttributeValue("Snap", snap);
      }
    } catch (Exception e) {
      // settings without these attributes keep their state
    }
  }

  public void applyGridSettings() {
    applyGridSettings(getActiveGraphDocument());
  }

  private GraphDocument getActiveGraphDocument() {
    Document doc = application.getApplicationFrame().getMDIComponent().getActiveDocument();
    // Any other kind of active document, or none, gives null, which the apply methods treat as
    // nothing to do.
    return doc instanceof GraphDocument ? (GraphDocument) doc : null;
  }

  /**
   * Shows each tool bar as its prefs.toolbar.visible.&lt;id&gt; preference says (shown by default).
   */
  public void initToolbarVisibilties() {
    ToolBar[] toolBars = application.getApplicationFrame().getToolBars();
    // The null check sits in the loop condition, so a frame without tool bars skips the loop; each
    // entry is cast to SwingToolBar.
    for (int i = 0; toolBars != null && i < toolBars.length; i++) {
      SwingToolBar toolBar = (SwingToolBar) toolBars[i];
      toolBar.setVisible(prefs().getBoolean(GUIItem.PREFS_TOOLBAR_VISIBLE_PREFIX + toolBar.getId(), true));
    }
  }

  /**
   * Stores the frame bounds and the tool bar visibilities.
   */
  public void storeFrameSettings(ApplicationFrame applicationFrame) {
    Component frame = (Component) applicationFrame.getFrame();
    // Bounds are stored only for a frame in the normal state (not maximized or iconified) with a
    // positive width, so the restored size is the last unmaximized one and not the screen size.
    if (frame instanceof Frame && ((Frame) frame).getExtendedState() == Frame.NORMAL && frame.getWidth() > 0) {
      prefs().put(GUIItem.PREFS_WINDOW_POS_X, String.valueOf(frame.getX()));
      prefs().put(GUIItem.PREFS_WINDOW_POS_Y, String.valueOf(frame.getY()));
      prefs().put(GUIItem.PREFS_WINDOW_WIDTH, String.valueOf(frame.getWidth()));
      prefs().put(GUIItem.PREFS_WINDOW_HEIGHT, String.valueOf(frame.getHeight()));
    }
    ToolBar[] toolBars = applicationFrame.getToolBars();
    for (int i = 0; toolBars != null && i < toolBars.length; i++) {
      SwingToolBar toolBar = (SwingToolBar) toolBars[i];
      // Stored under the same prefix-plus-id key that initToolbarVisibilties reads.
      prefs().putBoolean(GUIItem.PREFS_TOOLBAR_VISIBLE_PREFIX + toolBar.getId(), toolBar.isVisible());
    }
  }
}
