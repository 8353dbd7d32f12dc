package com.fensanix.application.swing;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.application.DefaultGraphApplication;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.prefs.PreferenceFactory;
import com.fensanix.graph.element.ElementPool;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.primitive2D.Line2D;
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
   * Pools a plain shape style and a plain line style when no style is pooled yet, so the style
   * editor has styles to start from, the view geometry that the workflow panel reads, and an edge
   * element in the line style that the edge-type chooser offers.
   */
  public void loadPools() throws Exception {
    if (!GeometryPool.isAvailable("ViewGeo")) {
      GeometryPool.pool(new GeometryDescriptor(GeometryDescriptor.TYPE_COMPOSITE, "ViewGeo", null, null));
    }
    if (StyleItemPool.names().isEmpty()) {
      AttributeFactory af = AttributeFactory.newInstance();
      AttributeSet shape = af.newAttributeSet();
      shape.add(af.newAttribute("Fill", PaintFormat.DEFAULT_PAINT_FORMAT_WHITE));
      shape.add(af.newAttribute("Stroke", StrokeFormat.DEFAULT_STROKE_FORMAT));
      StyleItemPool.pool(new DefaultStyleItem(0, "Default", shape));
      AttributeSet line = af.newAttributeSet();
      line.add(af.newAttribute("Stroke", StrokeFormat.DEFAULT_STROKE_FORMAT));
      StyleItemPool.pool(new DefaultStyleItem(1, "Default line", line));
    }
    if (!ElementPool.isAvailable("Default edge")) {
      CompositeLine edge = CompositeFactory.newInstance().newCompositeLine(new Line2D(0, 0, 50, 0));
      edge.setStyleName("Default line");
      ElementPool.pool("Default edge", GraphViewFactory.newInstance().newVisualEdge(null, null, null, edge));
    }
  }

  /**
   * The tasks of the start, in order; the last one shows the main window.
   */
  public LaunchTask[] createLaunchTasks() {
    return new LaunchTask[]{
        new Task(GUIItem.LAUNCHTASK_LOADPREFERENCES) {
          void work() throws Exception { loadPreferences(); }
        },
        new Task(GUIItem.LAUNCHTASK_FLATMETAL) {
          void work() { installLookAndFeel(); }
        },
        new Task(GUIItem.LAUNCHTASK_POOL) {
          void work() throws Exception { loadPools(); }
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
    // the launcher runs on this thread, so the splash window paints between the tasks
    if (!launcher.launch()) {
      System.exit(1);
    }
  }

  /**
   * A launch task named by a text id; the work runs on the event thread and success is reported.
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
      final Exception[] failure = new Exception[1];
      Runnable runner = new Runnable() {
        public void run() {
          try {
            work();
          } catch (Exception e) {
            failure[0] = e;
          }
        }
      };
      if (SwingUtilities.isEventDispatchThread()) {
        runner.run();
      } else {
        SwingUtilities.invokeAndWait(runner);
      }
      if (failure[0] != null) {
        lasterror = String.valueOf(failure[0]);
        failure[0].printStackTrace();
        throw failure[0];
      }
      return LAUNCHTASKSTATUS_SUCCESS;
    }
  }
}
