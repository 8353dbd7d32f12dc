/*
 * Runs the splash launcher with test tasks that inspect the splash window from inside their run
 * method. Each Task finds the showing JWindow and paints its content pane into an image. It then
 * walks every component, logging its own name when a label's text contains it and logging the
 * border colour of any component whose class name ends in ProgressRect. The log thus records, in
 * order, what the window showed during each task. A timer that runs from before to after each test
 * disposes showing dialogs, so an error report cannot block the test.
 */
package com.fensanix.gui.swing.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.launch.LaunchTask;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The splash launcher runs its tasks in order while its window shows the current one.
 */
public class SplashScreenLauncherRunTest {

  /** closes an error report of a failed launch, so no dialog waits for a person */
  private final Timer closer = new Timer(200, e -> {
    // Every 200 ms, each showing Dialog of any kind is disposed, not only error reports.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof Dialog && windows[i].isShowing()) {
        windows[i].dispose();
      }
    }
  });

  @Before
  public void startCloser() {
    closer.start();
  }

  @After
  public void stopCloser() {
    closer.stop();
  }

  /** the splash window that is showing */
  static JWindow splash() {
    // Returns the first showing JWindow, or null once the splash has closed.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof JWindow && windows[i].isShowing()) {
        return (JWindow) windows[i];
      }
    }
    return null;
  }

  /**
   * Works depth-first, adding each component before its children, so the list ends up holding
   * every descendant of the container.
   */
  static void collect(Container c, List into) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      into.add(children[i]);
      if (children[i] instanceof Container) {
        collect((Container) children[i], into);
      }
    }
  }

  /** a task that notes its name and what the splash window shows while it runs */
  static class Task extends LaunchTask {
    final String name;
    final List log;

    Task(String name, List log) {
      this.name = name;
      this.log = log;
    }

    public String getName() {
      return name;
    }

    public int run() throws Exception {
      JWindow window = splash();
      assertNotNull(window);
      // the window paints as on the screen
      BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      window.getContentPane().paint(g);
      g.dispose();
      List components = new ArrayList();
      collect(window.getContentPane(), components);
      for (int i = 0; i < components.size(); i++) {
        Object c = components.get(i);
        // The label's text only has to contain the task name, so surrounding text still counts;
        // labels with null text are skipped.
        if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().contains(name)) {
          log.add(name);
        }
        // The progress component is matched by the suffix of its class name, and its line border's
        // colour is logged as the frame colour shown for this task.
        if (c.getClass().getName().endsWith("ProgressRect")) {
          log.add(((LineBorder) ((JComponent) c).getBorder()).getLineColor());
        }
      }
      // A success status lets the launcher go on to the next registered task.
      return LAUNCHTASKSTATUS_SUCCESS;
    }
  }

  @Test
  public void runsTwoTasksShowingEach() {
    List log = new ArrayList();
    SplashScreenLauncher launcher = new SplashScreenLauncher(false, "Starting");
    launcher.registerLaunchTask(new Task("first", log));
    launcher.registerLaunchTask(new Task("second", log));
    // launch returns true when every task succeeds.
    assertTrue(launcher.launch());
    // Each task logs its label first and then the frame colour, black here, so the list alternates
    // name and colour in task order.
    assertEquals(List.of("first", Color.black, "second", Color.black), log);
    // After the launch, no splash window is showing any more.
    assertEquals(null, splash());
  }

  @Test
  public void fatalTaskEndsTheLaunch() {
    List log = new ArrayList();
    SplashScreenLauncher launcher = new SplashScreenLauncher(false, "Starting");
    launcher.registerLaunchTask(new Task("broken", log) {
      public int run() {
        return LAUNCHTASKSTATUS_FATAL;
      }
    });
    launcher.registerLaunchTask(new Task("second", log));
    // A fatal status makes launch return false.
    assertFalse(launcher.launch());
    // The log stays empty: the broken task logs nothing and the second task never runs.
    assertEquals(List.of(), log);
  }

  @Test
  public void noForegroundKeepsBlackFrame() {
    List log = new ArrayList();
    // As the test's name says, this constructor is given no foreground colour; green and white are
    // passed, yet the progress frame still comes out black.
    SplashScreenLauncher launcher = new SplashScreenLauncher(false, "Starting", null, Color.green, Color.white, null);
    launcher.registerLaunchTask(new Task("only", log));
    assertTrue(launcher.launch());
    assertEquals(List.of("only", Color.black), log);
  }
}
