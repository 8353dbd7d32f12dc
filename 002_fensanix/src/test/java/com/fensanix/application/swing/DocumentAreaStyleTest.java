/*
 * Checks which MDI component the editor builds. The tabbed area is the default, and the panel area
 * is built after the SDI document-style preference is flushed and the editor restarted on the same
 * preferences file. The switch command moves open documents to the framed area and back in their
 * order. Each test runs on the event thread through onEdt, disposes its frames and restores the
 * look and feel.
 */
package com.fensanix.application.swing;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.composite.CompositeNavigator;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.swing.document.FramedMDIComponent;
import com.fensanix.gui.swing.document.PanelMDIComponent;
import com.fensanix.gui.swing.document.TabbedMDIComponent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The document area that the preference prefs.surface.style names, and Tools > Switch SDI/MDI,
 * which moves the open documents between the framed and the tabbed area.
 */
public class DocumentAreaStyleTest {

  /**
   * Looks the command up by id and runs it with a null argument, without checking first that it is
   * enabled.
   */
  private static void perform(GraphEditorFrame frame, String id) {
    frame.getApplication().getCommandRegistry().get(id).perform(null);
  }

  @Test
  public void sdiPreferenceGivesThePanelAreaAtTheNextStart() throws Exception {
    javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    onEdt(() -> {
      GraphEditorFrame first = EditorStart.start("documentStyle");
      assertTrue(first.getMDIComponent() instanceof TabbedMDIComponent);
      // The flush writes the preference to the file, so that the second start can read it.
      first.getApplication().getPreferences().put(GUIItem.PREFS_DOCUMENT_STYLE, GUIItem.PREFS_DOCUMENT_STYLE_SDI);
      first.getApplication().getPreferences().flush();
      ((Window) first.getFrame()).dispose();
      // preferencesFile() returns the file the first start named in the system property, so this
      // start sees the SDI choice.
      GraphEditorFrame second = EditorStart.start(EditorStart.preferencesFile());
      try {
        PanelMDIComponent panel = (PanelMDIComponent) second.getMDIComponent();
        assertTrue(SwingUtilities.isDescendingFrom(panel, (Window) second.getFrame()));
        perform(second, GUIItem.MENU_FILE_NEW_IDS);
        assertEquals(1, panel.getDocumentCount());
        assertTrue(SwingUtilities.isDescendingFrom(second.getActivePanel(), panel));
        // the newest document and a document picked later are shown over the others, and the
        // navigator follows the active one
        Object firstPanel = second.getActivePanel();
        perform(second, GUIItem.MENU_FILE_NEW_IDS);
        // Index 0 of the panel area holds the document shown on top, which is the newest one after
        // a new document.
        assertSame(second.getActivePanel(), panel.getComponent(0));
        CompositeNavigator navigator = second.getNavigatorContainer().getCompositeNavigator();
        assertSame(second.getActiveView(), navigator.getProvider());
        // Takes item 1 of menu 4 as the window list; its item 1 is the first document, so clicking
        // it brings firstPanel back to index 0.
        JMenu windows = (JMenu) ((JFrame) second.getFrame()).getJMenuBar().getMenu(4).getItem(1);
        windows.getItem(1).doClick(0);
        assertSame(firstPanel, panel.getComponent(0));
        assertSame(second.getActiveView(), navigator.getProvider());
      } finally {
        ((Window) second.getFrame()).dispose();
        // Restored inside the finally so a failed assertion still leaves the look and feel as it
        // was.
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
      }
    });
  }

  @Test
  public void switchMovesTheOpenDocumentsToTheFramedAreaAndBack() throws Exception {
    javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
    onEdt(() -> {
      GraphEditorFrame frame = EditorStart.start("switchArea");
      try {
        perform(frame, GUIItem.MENU_FILE_NEW_IDS);
        perform(frame, GUIItem.MENU_FILE_NEW_IDS);
        // Copied before the switch; List equality compares order, so each area must keep the
        // documents in creation order.
        List docs = new ArrayList(frame.getMDIComponent().getDocuments());
        perform(frame, GUIItem.MENU_TOOLS_SWITCHMDI_IDS);
        FramedMDIComponent framed = (FramedMDIComponent) frame.getMDIComponent();
        assertEquals(docs, framed.getDocuments());
        // Each open document becomes one internal frame.
        assertEquals(2, framed.getAllFrames().length);
        assertTrue(SwingUtilities.isDescendingFrom(framed, (Window) frame.getFrame()));

        perform(frame, GUIItem.MENU_TOOLS_SWITCHMDI_IDS);
        TabbedMDIComponent tabbed = (TabbedMDIComponent) frame.getMDIComponent();
        assertEquals(docs, tabbed.getDocuments());
        assertEquals(2, tabbed.getTabCount());
        assertTrue(SwingUtilities.isDescendingFrom(tabbed, (Window) frame.getFrame()));
        // the window list activates the documents in the area they are in now
        JMenu windows = (JMenu) ((JFrame) frame.getFrame()).getJMenuBar().getMenu(4).getItem(1);
        assertEquals(2, windows.getItemCount());
        // Item 1 is the older document, matching the newest-first order of the window list.
        windows.getItem(1).doClick(0);
        assertSame(docs.get(0), tabbed.getActiveDocument());
      } finally {
        ((Window) frame.getFrame()).dispose();
        javax.swing.UIManager.setLookAndFeel(lookAndFeel);
      }
    });
  }
}
