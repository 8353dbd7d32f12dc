package com.fensanix.application.swing;

import static org.junit.Assert.assertEquals;

import com.fensanix.gui.launch.LaunchTask;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Builds the editor for tests as its own start does: a fresh preferences file, then every launch
 * task but the last (which would show the window) and the frame's init, on the event thread.
 */
public final class EditorStart {

  private EditorStart() {
  }

  public static GraphEditorFrame start(String preferencesPrefix) throws Exception {
    File preferences = File.createTempFile(preferencesPrefix, ".properties");
    preferences.delete();
    return start(preferences);
  }

  /** Builds the editor on this user preferences file, as a later start of the program does. */
  public static GraphEditorFrame start(File preferences) throws Exception {
    System.setProperty(GraphEditorApplication.PREFERENCES_FILE_PROPERTY, preferences.getAbsolutePath());
    return restart();
  }

  /** Builds the editor again on the preferences file of the one started last, as a new run does. */
  public static GraphEditorFrame restart() throws Exception {
    final GraphEditorFrame[] frame = new GraphEditorFrame[1];
    Runnable start = () -> {
      try {
        GraphEditorApplication application = new GraphEditorApplication();
        LaunchTask[] tasks = application.createLaunchTasks();
        for (int i = 0; i < tasks.length - 1; i++) {
          assertEquals(tasks[i].getName(), LaunchTask.LAUNCHTASKSTATUS_SUCCESS, tasks[i].run());
        }
        frame[0] = application.getGraphEditorFrame();
        frame[0].init();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      start.run();
    } else {
      SwingUtilities.invokeAndWait(start);
    }
    return frame[0];
  }

  /** The user preferences file of the editor started last. */
  public static File preferencesFile() {
    return new File(System.getProperty(GraphEditorApplication.PREFERENCES_FILE_PROPERTY));
  }

  /** Work for the event thread that may throw. */
  public interface Code {
    void run() throws Exception;
  }

  /** Runs the code on the event thread and throws here what it threw there. */
  public static void onEdt(final Code code) throws Exception {
    final Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        code.run();
      } catch (Throwable t) {
        failure[0] = t;
      }
    });
    if (failure[0] instanceof Error) {
      throw (Error) failure[0];
    }
    if (failure[0] != null) {
      throw (Exception) failure[0];
    }
  }
}
