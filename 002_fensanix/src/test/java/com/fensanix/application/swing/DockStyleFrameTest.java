/*
 * Checks that, with the dock MDI style set, the editor built through EditorStart places each tool
 * container as the active entry of a named side view. It also checks that a view removed from its
 * pane comes back through its Tools item, that new documents land in a centre pane, and that the
 * document menu lists and activates them. All steps run on the event thread through invokeAndWait.
 * Failures are unwrapped, and the classic style and the earlier look and feel are restored
 * afterwards.
 */
package com.fensanix.application.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.GUIItem;
import com.fensanix.gui.LNFConfiguration;
import com.fensanix.gui.container.Container;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.swing.document.DockMDIComponent;
import com.fensanix.gui.swing.dock.core.TabEntry;
import com.fensanix.gui.swing.dock.core.TabPane;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The frame in dock style, built through the program's start: the tool containers are named
 * views in the dock's side panes, shown again from the Tools menu, and documents go to the centre
 * and are listed in Window > Open Windows.
 */
public class DockStyleFrameTest {

  @Test
  public void toolContainersAreDockViewsAndDocumentsGoToTheCentre() throws Throwable {
    // Saved before the editor starts so the finally block can put it back for later tests.
    javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    // Must precede EditorStart.start, which builds the frame's MDI component; the finally resets
    // it to classic whatever happens.
    LNFConfiguration.getInstance().setMDIStyle(LNFConfiguration.MDISTYLE_DOCK);
    try {
      SwingUtilities.invokeAndWait(() -> {
        GraphEditorFrame frame = null;
        try {
          frame = EditorStart.start("dockStyleFrame");
          DockMDIComponent dock = (DockMDIComponent) frame.getMDIComponent();
          // Each row pairs a view name with the container expected as that view's active entry;
          // each view is looked up by name, so the row order does not matter.
          Object[][] sides = {{"side0", frame.getRepositoryContainer()}, {"side1", frame.getOutlinerContainer()},
              {"side2", frame.getNavigatorContainer()}, {"side4", frame.getAttributeEditorContainer()},
              {"side3", frame.getLayoutToolsContainer()}};
          for (int i = 0; i < sides.length; i++) {
            TabEntry entry = dock.getViewByName((String) sides[i][0]).getModel().getActiveEntry();
            assertSame((String) sides[i][0], sides[i][1], entry.getComponent());
            assertEquals(((Container) sides[i][1]).getName(), entry.getName());
          }

          // a closed view comes back through its Tools item
          TabEntry navigator = dock.getViewByName("side2").getModel().getActiveEntry();
          // Removing the entry from its pane is what closes the view; findTabPane then finds no
          // pane for it.
          dock.getView().findTabPane(navigator).getModel().removeEntry(navigator);
          assertEquals(null, dock.getView().findTabPane(navigator));
          JMenuItem item = null;
          // Keeps the last Tools item whose text equals the entry's name; if none matches, item
          // stays null and doClick throws, failing the test.
          for (int i = 0; i < dock.getMenuTool().getToolsMenu().getItemCount(); i++) {
            JMenuItem candidate = dock.getMenuTool().getToolsMenu().getItem(i);
            if (candidate != null && navigator.getName().equals(candidate.getText())) {
              item = candidate;
            }
          }
          item.doClick(0);
          // The re-opened view sits in a pane with tab style 1, unlike the centre pane's 0 checked
          // below.
          assertEquals(1, dock.getView().findTabPane(navigator).getTabStyle());
          // the Toolbars menu lists every tool bar
          assertEquals(frame.getToolBars().length, dock.getMenuTool().getToolBarsMenu().getItemCount());

          frame.getApplication().getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS).perform(null);
          Document doc = dock.getActiveDocument();
          assertNotNull(doc);
          TabPane centre = dock.getView().findTabPane(dock.getEntryForDocument(doc));
          assertEquals(0, centre.getTabStyle());
          assertTrue(SwingUtilities.isDescendingFrom(dock, (Window) frame.getFrame()));

          // Window > Open Windows lists the dock's documents, ticks the active one and activates
          frame.getApplication().getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS).perform(null);
          frame.getApplication().getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS).perform(null);
          javax.swing.JMenu windows = dock.getMenuTool().getDocumentMenu();
          // Three documents give three items listed newest first: the first document, doc, is at
          // index 2, and index 0, the active newest one, is ticked.
          assertEquals(3, windows.getItemCount());
          JMenuItem first = windows.getItem(2);
          assertEquals(doc.getName(), first.getText());
          assertTrue(windows.getItem(0).isSelected());
          first.doClick(0);
          assertSame(doc, dock.getActiveDocument());
          assertTrue(first.isSelected());
        } catch (Exception e) {
          throw new RuntimeException(e);
        } finally {
          if (frame != null && frame.getFrame() != null) {
            ((Window) frame.getFrame()).dispose();
          }
        }
      });
    } catch (InvocationTargetException e) {
      // Rethrows the cause so that an assertion failure raised on the event thread reaches JUnit
      // as itself.
      throw e.getCause();
    } finally {
      LNFConfiguration.getInstance().setMDIStyle(LNFConfiguration.MDISTYLE_CLASSIC);
      javax.swing.UIManager.setLookAndFeel(lookAndFeel);
    }
  }
}
