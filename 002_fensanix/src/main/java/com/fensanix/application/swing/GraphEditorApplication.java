package com.fensanix.application.swing;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.application.DefaultGraphApplication;
import com.fensanix.generic.util.prefs.PreferenceFactory;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.launch.LaunchTask;
import com.fensanix.gui.swing.control.SplashScreenLauncher;


import javax.swing.SwingUtilities;

/**
 * The graph editor: one main frame, started through the splash launcher. The title and the
 * preference file names are constants, as they are asked for inside the super constructor.
 */
public class GraphEditorApplication extends DefaultSwingGraphApplication {

  public static final String TITLE = "Fensanix Graph Editor";

  /**
   * user preferences file; relative names live in the application's settings directory
   */
  public static final String PREFERENCES_FILE_PROPERTY = "fensanix.preferences";

  public GraphEditorApplication() {
    super(null);
    setPreferenceHelp(new GraphEditorPreferenceHelp(this));
  }

  public String getTitle() {
    return TITLE;
  }

  public String getPreferencesFileName() {
    return System.getProperty(PREFERENCES_FILE_PROPERTY, "graphEditor.properties");
  }

  public String getDefaultPreferencesFileName() {
    return "defaultPreferences.properties";
  }

  public Class getDefaultPreferencesLoadClass() {
    return DefaultGraphApplication.class;
  }

  protected ApplicationFrame[] createApplicationFrames() {
    return new ApplicationFrame[]{new GraphEditorFrame(this)};
  }

  public GraphEditorFrame getGraphEditorFrame() {
    return (GraphEditorFrame) getApplicationFrame();
  }

  /**
   * Loads the preferences unless the constructor already did.
   */
  public void loadPreferences() throws Exception {
    if (getPreferences() == null) {
      setPreferences(PreferenceFactory.createPreferences(getDefaultPreferencesFileName(),
          getDefaultPreferencesLoadClass(), getPreferencesFileName()));
    }
    getPreferenceHelp().initCurrentDirectory();
  }

  /**
   * Installs the look and feel named in the preferences.
   */
  public void installLookAndFeel() {
    getPreferenceHelp().setLookAndFeel(getPreferences().get(GUIItem.PREFS_LAF, GUIItem.PREFS_LAF_METAL));
  }

  /**
   * The tasks of the start, in order.
   */
  public LaunchTask[] createLaunchTasks() {
    return new LaunchTask[]{
        new Task(GUIItem.LAUNCHTASK_LOADPREFERENCES) {
          void work() throws Exception { loadPreferences(); }
        },
        new Task(GUIItem.LAUNCHTASK_FLATMETAL) {
          void work() { installLookAndFeel(); }
        },
        new Task(GUIItem.LAUNCHTASK_COMMANDS) {
          void work() { getGraphEditorFrame().registerCommands(); }
        },
        new Task(GUIItem.LAUNCHTASK_MDICOMPONENT) {
          void work() { launch(); }
        }
    };
  }

  public static void main(String[] args) throws Exception {
    final GraphEditorApplication application = new GraphEditorApplication();
    final SplashScreenLauncher launcher = new SplashScreenLauncher(false, TITLE);
    launcher.setUiManager(application.getUIManager());
    LaunchTask[] tasks = application.createLaunchTasks();
    for (int i = 0; i < tasks.length; i++) {
      launcher.registerLaunchTask(tasks[i]);
    }
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        if (!launcher.launch()) {
          System.exit(1);
        }
      }
    });
  }

  /**
   * A launch task named by a text id; the work runs and success is reported.
   */
  private abstract class Task extends LaunchTask {
    private final String nameId;

    Task(String nameId) {
      this.nameId = nameId;
    }

    public String getName() {
      try {
        return getUIManager().getText(nameId);
      } catch (RuntimeException e) {
        return nameId;
      }
    }

    abstract void work() throws Exception;

    public int run() throws Exception {
      try {
        work();
        return LAUNCHTASKSTATUS_SUCCESS;
      } catch (Exception e) {
        lasterror = String.valueOf(e);
        e.printStackTrace();
        throw e;
      }
    }
  }
}
