package com.fensanix.application.swing;

import static org.junit.Assert.assertTrue;

import com.fensanix.gui.launch.LaunchTask;
import com.fensanix.gui.template.TemplateRepositoryItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The template palette that the start fills: its items show the node with its label.
 */
public class PalettePreviewTest {

  /**
   * The palette's rectangle and ellipse icons carry their label text: dark pixels in the middle
   * of the shape, whose outline is a hairline.
   */
  @Test
  public void paletteItemsShowTheirLabels() throws Exception {
    File preferences = File.createTempFile("graphEditorStart", ".properties");
    preferences.delete();
    System.setProperty(GraphEditorApplication.PREFERENCES_FILE_PROPERTY, preferences.getAbsolutePath());
    final javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    final List items = new ArrayList();
    final int[] dark = new int[2];
    SwingUtilities.invokeAndWait(() -> {
      try {
        GraphEditorApplication application = new GraphEditorApplication();
        // every task of the start but the last, which would show the window
        LaunchTask[] tasks = application.createLaunchTasks();
        for (int i = 0; i < tasks.length - 1; i++) {
          tasks[i].run();
        }
        GraphEditorFrame frame = application.getGraphEditorFrame();
        frame.init();
        collect((Component) frame.getRepositoryContainer(), items);
        for (int i = 0; i < 2 && i < items.size(); i++) {
          TemplateRepositoryItem item = (TemplateRepositoryItem) items.get(i);
          Icon icon = item.getIcon();
          BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
          Graphics g = image.getGraphics();
          g.setColor(java.awt.Color.white);
          g.fillRect(0, 0, image.getWidth(), image.getHeight());
          icon.paintIcon(item, g, 0, 0);
          g.dispose();
          for (int x = image.getWidth() / 3; x < image.getWidth() * 2 / 3; x++) {
            for (int y = image.getHeight() / 3; y < image.getHeight() * 2 / 3; y++) {
              int rgb = image.getRGB(x, y);
              if (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 3 * 128) {
                dark[i]++;
              }
            }
          }
        }
        ((Window) frame.getFrame()).dispose();
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    assertTrue("palette items " + items.size(), items.size() >= 2);
    assertTrue("text pixels of the rectangle: " + dark[0], dark[0] >= 5);
    assertTrue("text pixels of the ellipse: " + dark[1], dark[1] >= 5);
  }

  private static void collect(Component c, List items) {
    if (c instanceof TemplateRepositoryItem) {
      items.add(c);
    } else if (c instanceof Container) {
      Component[] kids = ((Container) c).getComponents();
      for (int i = 0; i < kids.length; i++) {
        collect(kids[i], items);
      }
    }
  }
}
