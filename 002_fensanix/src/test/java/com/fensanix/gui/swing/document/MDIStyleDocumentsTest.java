/*
 * Drives each of the five document-area types (tabbed, panel, window, framed and dock) through one
 * shared scenario on the Swing event thread, each with a menu tool whose Windows, Tools and Tool
 * Bars menus start out new. Each test builds an area and its tool and hands them to
 * addSelectRenameClose. That method links the tool to the area, adds two graph documents and
 * checks the active document, the document count, the Windows menu items and the unselect events
 * as the documents are selected, optionally renamed and removed. Further tests cover what single
 * areas do their own way: the document activated after a removal, tool documents, recorded
 * layouts, the framed area's close question and the window area's popup texts.
 */
package com.fensanix.gui.swing.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.document.event.DocumentAdapter;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.graphdocument.DocumentFactory;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.SwingMenu;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Each document-area style with the window menu the frame gives it: two graph documents are
 * added, selected, renamed and closed.
 */
public class MDIStyleDocumentsTest {

  /**
   * One UI manager shared by the areas of a test; the window popup test makes its own so that it
   * can change a text.
   */
  private final UIManager uim = new DefaultUIManager();

  /**
   * Every area starts with an empty menu map and menus holding no items, so the item counts
   * asserted later come only from its own documents.
   */
  private static MenuTool menuTool() {
    MenuTool tool = new MenuTool();
    tool.setMenuMap(new HashMap());
    tool.setDocumentMenu(new SwingMenu("Windows"));
    tool.setToolsMenu(new SwingMenu("Tools"));
    tool.setToolBarsMenu(new SwingMenu("Tool Bars"));
    return tool;
  }

  /**
   * Each document gets a new empty graph with its own visual view and controller, so the documents
   * of a test share no model.
   */
  private static GraphDocument graphDocument(String name) {
    Graph graph = GraphModelFactory.newInstance().newGraph();
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(graph);
    return DocumentFactory.newInstance().newGraphDocument(name,
        GraphControllerFactory.newInstance().newGraphController(graph), view);
  }

  /**
   * Texts of the menu's items in order, used to find a renamed document's entry; each item is cast
   * to JMenuItem.
   */
  private static String[] menuTexts(SwingMenu menu) {
    String[] texts = new String[menu.getItemCount()];
    for (int i = 0; i < texts.length; i++) {
      texts[i] = ((JMenuItem) menu.getItem(i)).getText();
    }
    return texts;
  }

  /**
   * Runs the two documents through the area; shown tells which document the area shows.
   */
  private static void addSelectRenameClose(MDIComponent mdi, MenuTool tool, boolean renames, Runnable shown) {
    // The tool is linked to the area and observes it before any document is added, so the menu
    // counts below see every addition.
    tool.setMDIComponent(mdi);
    mdi.addObserver(tool);
    // Records each document the area reports as unselected; cleared just before the first removal
    // so the count checked there covers that removal alone.
    final List unselected = new ArrayList();
    mdi.addDocumentListener(new DocumentAdapter() {
      public void documentUnselected(DocumentEvent e) {
        unselected.add(e.getDocument());
      }
    });
    GraphDocument a = graphDocument("a");
    GraphDocument b = graphDocument("b");
    mdi.addDocument(a);
    mdi.addDocument(b);
    // Called after both additions and before any count is read, so an area that takes documents in
    // late has done so.
    shown.run();
    assertEquals(2, mdi.getDocumentCount());
    assertEquals(2, tool.getDocumentMenu().getItemCount());
    // The document added last is the active one: with a and then b added, b is active.
    assertSame(b, mdi.getActiveDocument());

    mdi.setActiveDocument(a);
    assertSame(a, mdi.getActiveDocument());
    // The panel area shows only the active document, as the component in the centre of its border
    // layout.
    if (mdi instanceof PanelMDIComponent) {
      PanelMDIComponent panel = (PanelMDIComponent) mdi;
      assertSame(((SwingDocument) a).getJComponent(), ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
    }

    // The panel area runs without renaming; every other area renames a to a2 and must list the new
    // name among its Windows menu texts.
    if (renames) {
      mdi.renameDocument(a, "a2");
      assertEquals("a2", a.getName());
      assertTrue(java.util.Arrays.asList(menuTexts(tool.getDocumentMenu())).contains("a2"));
    }

    unselected.clear();
    // Removing the active a must leave b active, close a so it has no graph panel, send exactly
    // one unselect for a (a repeated event would make the frequency 2) and drop a's menu item.
    mdi.removeDocument(a);
    assertEquals(1, mdi.getDocumentCount());
    assertSame(b, mdi.getActiveDocument());
    assertNull("closed", a.getGraphPanel());
    assertEquals("unselected once", 1, Collections.frequency(unselected, a));
    assertEquals(1, tool.getDocumentMenu().getItemCount());
    if (mdi instanceof PanelMDIComponent) {
      PanelMDIComponent panel = (PanelMDIComponent) mdi;
      assertSame(((SwingDocument) b).getJComponent(), ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
    }
    // Removing the last document leaves no active document and an empty Windows menu.
    mdi.removeDocument(b);
    assertEquals(0, mdi.getDocumentCount());
    assertNull(mdi.getActiveDocument());
    assertNull("closed", b.getGraphPanel());
    assertEquals(0, tool.getDocumentMenu().getItemCount());
  }

  /**
   * invokeAndWait blocks until the body has run; an assertion failure inside comes back wrapped in
   * an InvocationTargetException and fails the test.
   */
  private static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  @Test
  public void tabbed() throws Exception {
    onEdt(() -> {
      MenuTool tool = menuTool();
      // initComponents builds the tabbed area's parts before any document is added.
      TabbedMDIComponent mdi = new TabbedMDIComponent(null, tool, null, uim, null);
      mdi.initComponents();
      addSelectRenameClose(mdi, tool, true, () -> { });
    });
  }

  @Test
  public void panel() throws Exception {
    onEdt(() -> {
      MenuTool tool = menuTool();
      // A close command that does nothing; the panel area takes it for its popup, whose first item
      // must carry this command's id.
      BaseCommand close = new BaseCommand(null, GUIItem.MENU_FILE_CLOSE_IDS) {
        public void perform(Object o) {
        }
      };
      PanelMDIComponent mdi = new PanelMDIComponent(null, tool, close, uim, null);
      mdi.init();
      // the close item of its popup is the one its evaluation list updates
      assertEquals(GUIItem.MENU_FILE_CLOSE_IDS, ((JMenuItem) ((JPopupMenu) mdi.getPopupMenu(null)).getComponent(0)).getActionCommand());
      addSelectRenameClose(mdi, tool, false, () -> { });
    });
  }

  @Test
  public void window() throws Exception {
    onEdt(() -> {
      MenuTool tool = menuTool();
      final WindowMDIComponent mdi = new WindowMDIComponent(null, tool, uim, null);
      // The area gets a size before the paint that brings its documents in.
      mdi.setSize(800, 600);
      // documents come in with the first paint
      addSelectRenameClose(mdi, tool, true, () -> mdi.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics()));
    });
  }

  @Test
  public void framed() throws Exception {
    onEdt(() -> {
      MenuTool tool = menuTool();
      FramedMDIComponent mdi = new FramedMDIComponent(null, tool, uim, null);
      // only frames that show can be selected
      JFrame window = new JFrame();
      window.getContentPane().add(mdi);
      window.setSize(800, 600);
      window.setVisible(true);
      try {
        addSelectRenameClose(mdi, tool, true, () -> { });
      } finally {
        window.dispose();
      }
    });
  }

  /** the framed area takes the look-and-feel's delegate, which brings its desktop manager */
  @Test
  public void framedHasItsLookAndFeelDelegate() throws Exception {
    onEdt(() -> {
      FramedMDIComponent mdi = new FramedMDIComponent(null, menuTool(), uim, null);
      assertNotNull(mdi.getUI());
      assertNotNull(mdi.getDesktopManager());
    });
  }

  @Test
  public void dock() throws Exception {
    onEdt(() -> {
      MenuTool tool = menuTool();
      // The dock area is used straight after construction, with no init call.
      DockMDIComponent mdi = new DockMDIComponent(null, tool, null, uim);
      addSelectRenameClose(mdi, tool, true, () -> { });
    });
  }

  /**
   * Removing the active document of the panel area activates the one shown before it.
   */
  @Test
  public void panelActivatesTheDocumentShownLast() throws Exception {
    onEdt(() -> {
      PanelMDIComponent mdi = new PanelMDIComponent(null, menuTool(), null, uim, null);
      mdi.init();
      GraphDocument a = graphDocument("a");
      GraphDocument b = graphDocument("b");
      mdi.addDocument(a);
      mdi.addDocument(b);
      // With a, b and c added, c is active; selecting b and then a leaves b as the document shown
      // before a, so removing a must activate b, not c, the one added last.
      mdi.addDocument(graphDocument("c"));
      mdi.setActiveDocument(b);
      mdi.setActiveDocument(a);
      mdi.removeDocument(a);
      assertSame(b, mdi.getActiveDocument());
    });
  }

  /**
   * Applying the recorded layout of the dock area keeps its open documents.
   */
  @Test
  public void dockKeepsDocumentsWhenALayoutIsApplied() throws Exception {
    onEdt(() -> {
      DockMDIComponent mdi = new DockMDIComponent(null, menuTool(), null, uim);
      mdi.addDocument(graphDocument("a"));
      // Records the view's current layout and applies it straight back; the single document must
      // still be counted afterwards.
      mdi.applyViewConfig(mdi.getView(), mdi.recordViewConfig(mdi.getView()));
      assertEquals(1, mdi.getDocumentCount());
    });
  }

  /**
   * A tool document has no tab or panel of its own: it still counts, can be renamed, and its
   * check box leaves the tools menu with it.
   */
  @Test
  public void toolDocumentInTabbedAndPanel() throws Exception {
    onEdt(() -> {
      MenuTool tabbedTool = menuTool();
      TabbedMDIComponent tabbed = new TabbedMDIComponent(null, tabbedTool, null, uim, null);
      tabbed.initComponents();
      MenuTool panelTool = menuTool();
      PanelMDIComponent panel = new PanelMDIComponent(null, panelTool, null, uim, null);
      panel.init();
      MDIComponent[] areas = {tabbed, panel};
      MenuTool[] tools = {tabbedTool, panelTool};
      for (int i = 0; i < areas.length; i++) {
        // A fresh tool document for each area, marked as a tool document only by the flags it
        // returns.
        SwingDocument tool = new SwingDocument("tool") {
          public int getFlags() {
            return Document.TYPE_TOOLDOCUMENT;
          }
        };
        areas[i].addDocument(graphDocument("a"));
        areas[i].addDocument(tool);
        assertEquals(2, areas[i].getDocumentCount());
        // The tool document puts one check box into the Tools menu; the graph document puts none
        // there.
        assertEquals(1, tools[i].getToolsMenu().getItemCount());
        // Only the tabbed area is asked to rename the tool document.
        if (areas[i] == tabbed) {
          tabbed.renameDocument(tool, "tool2");
          assertEquals("tool2", tool.getName());
        }
        areas[i].removeDocument(tool);
        assertEquals(1, areas[i].getDocumentCount());
        assertEquals(0, tools[i].getToolsMenu().getItemCount());
      }
    });
  }

  /**
   * Closing the frame of a modified document asks, even while a saved document is active; closing
   * the question keeps the document.
   */
  @Test
  public void framedAsksForTheFrameBeingClosed() throws Exception {
    onEdt(() -> {
      FramedMDIComponent mdi = new FramedMDIComponent(null, menuTool(), uim, null);
      JFrame window = new JFrame();
      window.getContentPane().add(mdi);
      window.setSize(800, 600);
      window.setVisible(true);
      final List asked = new ArrayList();
      // Every 100 ms on the event thread, records the title of each showing dialog and disposes
      // it, so the question raised by closing a frame is closed without an answer.
      Timer closer = new Timer(100, e -> {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isShowing()) {
            asked.add(((JDialog) windows[i]).getTitle());
            windows[i].dispose();
          }
        }
      });
      closer.start();
      try {
        GraphDocument a = graphDocument("a");
        // a is modified while b, added last and so active, is marked unmodified: the question must
        // come from the frame being closed, not from the active document.
        mdi.addDocument(a);
        a.setModified();
        GraphDocument b = graphDocument("b");
        mdi.addDocument(b);
        b.getGraphPanel().setUnmodified();
        JInternalFrame[] frames = mdi.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
          // Only a's frame is closed; titles are matched by their ending.
          if (frames[i].getTitle().endsWith("a")) {
            frames[i].doDefaultCloseAction();
          }
        }
        // Exactly one question was shown, and closing it kept a open.
        assertEquals(1, asked.size());
        assertTrue(mdi.getDocuments().contains(a));
      } finally {
        closer.stop();
        window.dispose();
      }
    });
  }

  /**
   * After a removal the window area activates the document listed before the removed one, and a
   * language switch reaches the items of its popup menu.
   */
  @Test
  public void windowActivatesTheListedNeighbourAndUpdatesItsPopup() throws Exception {
    onEdt(() -> {
      DefaultUIManager texts = new DefaultUIManager();
      WindowMDIComponent mdi = new WindowMDIComponent(null, menuTool(), texts, null);
      JFrame window = new JFrame();
      window.getContentPane().add(mdi);
      window.setSize(800, 600);
      window.setVisible(true);
      try {
        // The first paint comes before any document is added.
        mdi.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
        GraphDocument a = graphDocument("a");
        GraphDocument b = graphDocument("b");
        mdi.addDocument(a);
        mdi.addDocument(b);
        mdi.addDocument(graphDocument("c"));
        mdi.setActiveDocument(a);
        mdi.removeDocument(b);
        assertSame(a, mdi.getActiveDocument());

        texts.setText(GUIItem.MENU_DESKTOP_CASCADE_IDS, "fixdocs cascade");
        // The new text for the cascade item reaches the popup through applyEvList.
        mdi.applyEvList();
        // A press at 10, 10 flagged as popup trigger opens the area's popup, which the menu
        // selection manager then holds first in its selected path.
        mdi.dispatchEvent(new MouseEvent(mdi, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true));
        JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        assertEquals("fixdocs cascade", ((JMenuItem) popup.getComponent(0)).getText());
        // The popup is hidden again before the window is disposed.
        popup.setVisible(false);
      } finally {
        window.dispose();
      }
    });
  }
}
