/*
 * Runs registered LaunchTask objects in registration order, announcing each on standard error and,
 * when an applet context exists, on its status line. The first task that reports status 2 or 4 or
 * throws stops the run. An error dialog follows unless the task aborted without a message, and
 * launch returns true only when no task failed.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.launch.ApplicationLauncher;
import com.fensanix.gui.launch.LaunchTask;
import com.fensanix.gui.swing.SwingUtil;

import java.applet.Applet;
import java.util.ArrayList;

public class SimpleLauncher implements ApplicationLauncher {

  final ArrayList tasks;
  final boolean isApplet;
  private Applet applet;

  public SimpleLauncher(boolean isApplet) {
    this.isApplet = isApplet;
    tasks = new ArrayList();
  }

  public SimpleLauncher(boolean isApplet, Applet applet) {
    this.isApplet = isApplet;
    this.applet = applet;
    tasks = new ArrayList();
  }

  public void registerLaunchTask(LaunchTask t) {
    tasks.add(t);
  }

  /**
   * ArrayList.remove drops only the first equal entry, so a task registered twice keeps one
   * registration.
   */
  public void unregisterLaunchTask(LaunchTask t) {
    tasks.remove(t);
  }

  public boolean launch() {
    boolean error = false;
    String message = "no detailed error message available";
    for (int i = 0; i < tasks.size(); i++) {
      LaunchTask t = (LaunchTask) tasks.get(i);
      System.err.println("initializing: " + t.getName());
      // The status line is best effort; any exception from the applet context is ignored so it
      // cannot stop the launch.
      try {
        if (applet != null && applet.getAppletContext() != null) {
          applet.getAppletContext().showStatus("initializing: " + t.getName());
        }
      } catch (Exception e) {
      }

      int status;
      try {
        status = t.run();
        // 2: task failed, 4: task aborted without a message
        if (status == 2 || status == 4) {
          error = true;
          if (status == 4) {
            message = null;
          } else {
            message = t.getName() + ": " + t.getError();
          }
          break;
        }
      } catch (Exception e) {
        error = true;
        message = t.getName() + ": " + e.getMessage();
        break;
      }
    }
    // A null message, from status 4, suppresses the dialog, but launch still returns false.
    if (error && message != null) {
      SwingUtil.showError(null, "initialization error: " + message);
    }

    return !error;
  }
}
