/*
 * Hosts a tabbed docking View in which documents open as editor tabs in tab-style-0 panes, while
 * named containers are registered once and shown as side views in style-1 panes. Documents come in
 * through addDocument and removeDocument, and changes go out through a multiplexed
 * DocumentListener and an Observable. The View's own tab events come back through viewChanged,
 * which drives the selection and removal notifications. Layouts are built by onScreenLayout0 or
 * onScreenLayout1 and refilled by resetScreenLayout from the registered entries and the side names
 * last used for each. The pane tree can be captured as a ViewConfig of split and tab nodes and
 * rebuilt from it.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.generic.command.Command;
import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.generic.util.StableHashMap;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.container.Container;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventMultiplexer;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.slidepanel.SlideTitle;
import com.fensanix.gui.swing.dock.core.DefaultViewManager;
import com.fensanix.gui.swing.dock.core.MultiSplitPane;
import com.fensanix.gui.swing.dock.core.TabEntry;
import com.fensanix.gui.swing.dock.core.TabPane;
import com.fensanix.gui.swing.dock.core.TabUtil;
import com.fensanix.gui.swing.dock.core.View;
import com.fensanix.gui.swing.dock.core.ViewEvent;
import com.fensanix.gui.swing.dock.core.ViewListener;
import com.fensanix.gui.swing.dock.core.WindowListOverlay;
import com.fensanix.gui.swing.dock.util.AppPanel;
import com.fensanix.gui.swing.dock.util.GuiCommon;
import com.fensanix.gui.swing.dock.util.PictureButton;
import com.fensanix.gui.swing.icon.TriangleIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DockMDIComponent extends JPanel implements SwingMDIComponent,
  Evaluable,
  ViewListener
{
  /**
   * Kept in step with the open documents: told on add and remove, and asked to update its list on
   * rename.
   */
  private final MenuTool menuTool;
  /**
   * Replaceable through setObservable; selectDocument notifies it with the new active document,
   * which may be null.
   */
  private Observable observable;
  private final View view;
  /**
   * Head of a multiplexed listener chain; while it is null, every fire method returns without
   * building an event.
   */
  private DocumentListener documentListener;
  /**
   * Written only by selectDocument; it is cleared to null whenever any document tab leaves its
   * pane (see viewChanged).
   */
  private Document activeDocument;
  /**
   * While true, every fire method returns silently; selectDocument sets it around its own
   * activation of the document's tab.
   */
  private boolean suppressListener;
  /**
   * Maps a side-view entry that left a style-1 pane to the identity hash of that pane;
   * resetScreenLayout clears it before and after building the layout.
   */
  private final Map entryPaneIds = new HashMap();

  /**
   * Ten JSplitPanes, each holding two empty JPanels; this class only hands them out and accepts
   * replacements.
   */
  private JSplitPane splitPanes[] = new JSplitPane[10];

  /**
   * User object of every document tab; all document lookups find editor tabs through
   * getAllTabEntriesEqualTo with this tag.
   */
  public final static Object EDITOR_TAG = new Object();

  /**
   * 0 after the default layout and 1 after the alternate one; showContainerView uses it as the
   * index into a container's sides array.
   */
  private int layoutIndex;

  /**
   * Register name to TabEntry for every container passed to registerContainerView; a later
   * registration under the same name replaces the earlier entry.
   */
  private Map registeredEntries;
  /**
   * Register name to the sides array last passed to showContainerView, replayed by
   * resetScreenLayout.
   */
  private Map containerLayouts;

  /**
   * Order matters: the first layout is applied before this component listens to the view, so
   * events raised while that layout is built never reach viewChanged. Initial documents are added
   * last, so each one lands in an existing editor pane.
   */
  public DockMDIComponent(List documents, MenuTool menuTool, Command closeCommand, UIManager guiManager)
  {
    super(new BorderLayout());
    for (int pi = 0; pi < splitPanes.length; pi++) {
      splitPanes[pi] = new JSplitPane();
      splitPanes[pi].setLeftComponent(new JPanel());
      splitPanes[pi].setRightComponent(new JPanel());
    }
    registeredEntries = new StableHashMap();
    containerLayouts = new StableHashMap();

    this.menuTool = menuTool;
    observable = new DefaultObservable();
    view = new View();
    // The view manager decides which panes and tabs may close.
    view.setViewManager(new DefaultViewManager() {
      public boolean canCloseTabPane(View view, final TabPane pane)
      {
        // Side-view panes (style 1) may always close.
        if (pane.getTabStyle() == 1)
          return true;

        // Do not close last viewpane
        TabPane tabPanes[] = view.getAllTabPanes(0);
        // An editor pane closes only while another editor pane exists; with two, one may close,
        // and with one, it stays.
        if (tabPanes.length > 1)
          return true;

        return false;
      }
      public boolean canCloseTabEntry(View view, final TabPane pane, final TabEntry entry)
      {
        // Closing an editor tab is refused here when a close command exists. Instead, the tab is
        // made active and the command runs after the current event, so it acts on that tab's
        // document through the active-document path. Without a command, the default rule applies.
        if (pane.getTabStyle() == 0 && closeCommand != null) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
              pane.getModel().setActiveEntry(entry);
              closeCommand.perform(null);
            }
          });
          return false;
        }
        return super.canCloseTabEntry(view, pane, entry);
      }
    });
    applyDefaultLayout();
    view.addListener(this);
    JComponent c = view;
    if (0 == 1)
    {
      AppPanel p = new AppPanel(new Color(0x84, 0x84, 0x84), view);

      final PictureButton pb = new PictureButton();
      pb.setAction(new AbstractAction() {
        {
          putValue(Action.NAME, "WindowList");
          putValue(Action.SHORT_DESCRIPTION, "WindowList");
          putValue(Action.LONG_DESCRIPTION, "WindowList");
          putValue(Action.SMALL_ICON, new ImageIcon((viewClass == null
              ? (viewClass = classForName("com.fensanix.gui.swing.dock.core.View"))
              : viewClass).getResource("resource/list.gif")));
        }


        public void actionPerformed(ActionEvent e)
        {
          Frame frame = (Frame) SwingUtilities.getAncestorOfClass(frameClass == null
              ? (frameClass = classForName("java.awt.Frame"))
              : frameClass, view);
          WindowListOverlay overlay = new WindowListOverlay(frame, view, null, true);
          overlay.show(pb, 0, 0);
        }
      });
      p.addToLeft(pb);
      p.addSeparatorToLeft();

      PictureButton resetButton = new PictureButton();
      resetButton.setAction(new AbstractAction() {
        {
          putValue(Action.NAME, "Reset View");
          putValue(Action.SHORT_DESCRIPTION, "Reset View");
          putValue(Action.LONG_DESCRIPTION, "Reset View");
          putValue(Action.SMALL_ICON, new ImageIcon((viewClass == null
              ? (viewClass = classForName("com.fensanix.gui.swing.dock.core.View"))
              : viewClass).getResource("resource/list.gif")));
        }

        public void actionPerformed(ActionEvent event)
        {
          resetScreenLayout(0);
        }
      });
      p.addToLeft(resetButton);
      c = p;
    }
    add(c, BorderLayout.CENTER);

    // Pairs of theme name and Ctrl+digit key stroke; pair i is bound under the action key "Theme"
    // + i.
    Object themeInfo[][] =
        { { "classic", KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK) },
          { "modern", KeyStroke.getKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_MASK) },
          { "standard", KeyStroke.getKeyStroke(KeyEvent.VK_3, KeyEvent.CTRL_MASK) },
          { "halfmodern", KeyStroke.getKeyStroke(KeyEvent.VK_4, KeyEvent.CTRL_MASK) },
        };
    try {
      // Bound only when the system property parses as true (Boolean accepts "true" in any letter
      // case). The bindings use WHEN_IN_FOCUSED_WINDOW, so the keys work anywhere in the window.
      if (System.getProperty("fensanix.lnf.themekeystrokes") != null &&
        new Boolean(System.getProperty("fensanix.lnf.themekeystrokes")).booleanValue()) {
        for (int i = 0; i < themeInfo.length; i++) {
          getActionMap().put("Theme" + i, new ThemeAction(themeInfo[i][0].toString()));
          getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) themeInfo[i][1], "Theme"+i);
        }
      }
    } catch (RuntimeException e) {
    }
    // A null list adds nothing; each document goes through addDocument, so a listener can veto it.
    if (documents != null) {
      for (int i = 0; i < documents.size(); i++) {
        Document document = (Document) documents.get(i);
        addDocument(document);
      }
    }
  }

  public JComponent getJComponent()
  {
    return this;
  }

  public void applyEvList()
  {
    
  }

  public void installEvList()
  {
    
  }

  /**
   * Fires unselected for the old document and selected for the new one, then notifies observers,
   * but only when the document actually changes. The tab activation below runs every time, even
   * for the same document, so the tab can be brought forward again.
   */
  private void selectDocument(Document doc)
  {
    Document oldDocument = activeDocument;
    activeDocument = doc;
    if (activeDocument != oldDocument) {
      if (oldDocument != null)
        fireDocumentUnselected(oldDocument);
      if (activeDocument != null)
        fireDocumentSelected(activeDocument);
      getObservable().setChanged();
      getObservable().notifyObservers(activeDocument);
    }
    if (activeDocument != null) {
      try {
        suppressListener = true;
        TabEntry e = getEntryForDocument(doc);
        if (e != null) {
          TabPane pane = TabUtil.getParentTabPane(view, e);
          if (pane != null) {
            // An index of -1 means the entry is no longer in that pane's model, so it is left
            // alone.
            if (pane.getModel().getIndexOfEntry(e) != -1) {
              if (pane.getModel().getActiveEntry() != e) {
                pane.getModel().setActiveEntry(e);
              }
            }
          }
        }
      }
      finally {
        suppressListener = false;
      }
    }
  }

  /**
   * A listener may throw DocumentEventVetoException here; addDocument then stops before touching
   * the view.
   */
  private final void firePreAddDocument(Document doc)
    throws DocumentEventVetoException
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.PRE_DOCUMENT_ADD, this, doc);
    documentListener.documentPreAdd(e);
  }

  /**
   * The veto counterpart for removal; removeDocument returns when it throws.
   */
  private final void firePreRemoveDocument(Document doc)
    throws DocumentEventVetoException
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.PRE_DOCUMENT_REMOVE, this, doc);
    documentListener.documentPreRemove(e);
  }

  /**
   * Sent by addDocument before the tab is created, so a listener cannot yet find the document's
   * entry.
   */
  private final void fireDocumentAdded(Document doc)
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.DOCUMENT_ADDED, this, doc);
    documentListener.documentAdded(e);
  }

  /**
   * Sent from viewChanged when a document tab leaves its pane, not from removeDocument.
   */
  private final void fireDocumentRemoved(Document doc)
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.DOCUMENT_REMOVED, this, doc);
    documentListener.documentRemoved(e);
  }

  private final void fireDocumentSelected(Document doc)
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.DOCUMENT_SELECTED, this, doc);
    documentListener.documentSelected(e);
  }

  private final void fireDocumentUnselected(Document doc)
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.DOCUMENT_UNSELECTED, this, doc);
    documentListener.documentUnselected(e);
  }

  /**
   * Reached through fireDocumentDataChanged.
   */
  private final void fireDocumentModelChanged(Document doc)
  {
    if (suppressListener)
      return;
    if (documentListener == null)
      return;

    DocumentEvent e = new DocumentEvent(DocumentEvent.DOCUMENT_MODEL_CHANGED, this, doc);
    documentListener.documentModelChanged(e);
  }

  /**
   * Starting from a null chain, multiplex yields the listener itself; each call adds one more
   * receiver.
   */
  public void addDocumentListener(DocumentListener listener)
  {
    this.documentListener = DocumentEventMultiplexer.multiplex(documentListener, listener);
  }

  public void removeDocumentListener(DocumentListener doclisten)
  {
    this.documentListener = DocumentEventMultiplexer.unmultiplex(documentListener, doclisten);
  }


  /**
   * Replaces the whole chain, including every listener added through addDocumentListener.
   */
  public void setDocumentListener(DocumentListener listener)
  {
    this.documentListener = listener;
  }

  public void fireDocumentDataChanged(Document document)
  {
    fireDocumentModelChanged(document);
  }

  public int getDocumentCount()
  {
    return getDocuments().size();
  }

  /**
   * Builds a fresh list on each call, in the order the view returns editor entries; editor entries
   * without a DOCUMENT property are skipped. getDocumentCount counts the same list.
   */
  public List getDocuments()
  {
    List documents = new ArrayList();
    TabEntry entries[] = view.getAllTabEntriesEqualTo(EDITOR_TAG);
    for (int i = 0; i < entries.length; i++) {
      TabEntry entry = entries[i];
      if (entry.getProperty("DOCUMENT") != null)
        documents.add(entry.getProperty("DOCUMENT"));
    }
    return documents;
  }

  /**
   * Steps run in this order: veto check, need for an editor pane, added event, tab creation in the
   * first editor pane, dirty marker, menu entry. With no editor pane, only the pre-add event has
   * happened and the document is silently not shown.
   */
  public void addDocument(final Document document)
  {
    if (document == null)
      return;

    try {
      firePreAddDocument(document);
    }
    catch (DocumentEventVetoException ex) {
      return;
    }

    TabPane panes[] = view.getAllTabPanes(0);
    if (panes.length > 0) {
      fireDocumentAdded(document);
      TabEntry entry = createTabEntry(document);
      panes[0].getModel().addEntry(entry);
      // Must follow addEntry, because the marker methods find the tab through the view.
      if (document.isModified())
        indicateModifiedDocument(document);
      else
        indicateUnmodifiedDocument(document);
      menuTool.add(document);
    }
  }

  public void removeDocument(Document document)
  {
    if (document == null)
      return;

    try {
      firePreRemoveDocument(document);
    }
    catch (DocumentEventVetoException ex) {
      return;
    }

    // Entries match by identity of the stored document and must still have a component. This
    // method fires no removed event itself; that comes from viewChanged once the entry leaves its
    // pane, before the document's closeHandler runs.
    TabEntry entries[] = view.getAllTabEntriesEqualTo(EDITOR_TAG);
    TabEntry entry = null;
    for (int i = 0; i < entries.length; i++) {
      TabEntry e = entries[i];
      if (e.getComponent() != null && e.getProperty("DOCUMENT") == document) {
        entry = e;
        break;
      }
    }
    // If no live tab holds this document, nothing happens after the pre-remove event; neither the
    // menu nor closeHandler is touched.
    if (entry != null) {
      menuTool.remove(document);
      TabPane pane = TabUtil.getParentTabPane(view, entry);
      if (pane != null)
        pane.getModel().removeEntry(entry);
      document.closeHandler();
    }
  }

  public Document getActiveDocument()
  {
    return activeDocument;
  }

  public void setActiveDocument(Document doc)
  {
    selectDocument(doc);
  }

  public void removeActiveDocument()
  {
    // A null active document means there is nothing to remove.
    if (activeDocument != null)
      removeDocument(activeDocument);
  }

  /**
   * Both the tab and the document take the new name. The tab description reads the document name
   * lazily, so refreshing the title is enough for it to follow. A document without a tab is not
   * renamed.
   */
  public void renameDocument(Document document, String name)
  {
    TabEntry e = getEntryForDocument(document);
    if (e != null) {
      e.setName(name);
      document.setName(name);
      TabUtil.refreshTitleContents(getView(), e);
      TabUtil.refreshTitleString(getView(), e);
      menuTool.updateDocuments();
    }
  }

  /**
   * Marks the tab dirty and redraws its title; documents without a tab are ignored.
   */
  public void indicateModifiedDocument(Document document)
  {
    TabEntry entry = getEntryForDocument(document);
    if (entry != null) {
      entry.setDirty(true);
      TabUtil.refreshTitleContents(getView(), entry);
    }
  }

  public void indicateUnmodifiedDocument(Document document)
  {
    TabEntry entry = getEntryForDocument(document);
    if (entry != null) {
      entry.setDirty(false);
      TabUtil.refreshTitleContents(getView(), entry);
    }
  }

  public void postValidate()
  {

  }

  public Observable getObservable()
  {
    return observable;
  }

  public void addObserver(Observer observer)
  {
    observable.addObserver(observer);
  }

  public void deleteObserver(Observer observer)
  {
    observable.deleteObserver(observer);
  }

  /**
   * setChanged comes first because the Observable only notifies after being marked changed.
   */
  public void notifyObservers()
  {
    observable.setChanged();
    observable.notifyObservers();
  }

  public void notifyObservers(Object arg)
  {
    observable.setChanged();
    observable.notifyObservers(arg);
  }

  public void setObservable(Observable observable)
  {
    this.observable = observable;
  }

  public void setChanged()
  {
    observable.setChanged();
  }

  public void clearChanged()
  {
    observable.clearChanged();
  }

  public Collection getObservers()
  {
    return observable.getObservers();
  }

  public void deleteObservers()
  {
    observable.deleteObservers();
  }

  /**
   * Translates view tab events into document events and selection. Type 0 on a side pane records
   * the left neighbour of every entry in it, for recoverView. Type 1 handles an entry leaving a
   * pane. Types 2 and 3 select the tab's document.
   */
  public void viewChanged(ViewEvent e)
  {
    switch (e.getEventType()) {
      case 0: {
        if (e.getEntry() != null && e.getTabPane().getTabStyle() == 1) {
          TabEntry entries[] = e.getTabPane().getModel().getEntries();
          for (int i = 0; i < entries.length; i++) {
            TabEntry entry = entries[i];
            recordEntryIndex(e.getTabPane(), entry);
          }
        }
        break;
      }

      case 1: {
        // While the view reports it is splitting, these events are ignored, so a document is not
        // reported as removed during that state.
        if (view.isSplitting())
          return;

        if (e.getEntry() != null && e.getEntry().getProperty("DOCUMENT") != null) {
          Document document = (Document) e.getEntry().getProperty("DOCUMENT");
          // The active document is cleared (and unselected) whichever document's tab left, and
          // then removed is fired for that document.
          selectDocument(null);
          fireDocumentRemoved(document);
        }
        else if (e.getEntry() != null && e.getTabPane().getTabStyle() == 1) {
          // Side-view entries that left a style-1 pane remember that pane by identity hash.
          entryPaneIds.put(e.getEntry(), new Integer(System.identityHashCode(e.getTabPane())));
        }
        break;
      }

      case 2:
      case 3: {
        if (e.getEntry() != null && e.getEntry().getProperty("DOCUMENT") != null) {
          Document document = (Document) e.getEntry().getProperty("DOCUMENT");
          selectDocument(document);
        }
        break;
      }
    }
  }

  public void setSplitPanes(JSplitPane splitPanes[])
  {
    this.splitPanes = splitPanes;
  }

  public JSplitPane[] getSplitpanes()
  {
    return splitPanes;
  }

  public final MenuTool getMenuTool()
  {
    return menuTool;
  }

  /**
   * Matches by identity of the stored document; returns null if the document has no editor tab.
   */
  public final TabEntry getEntryForDocument(Document doc)
  {
    TabEntry entries[] = view.getAllTabEntriesEqualTo(EDITOR_TAG);
    for (int i = 0; i < entries.length; i++) {
      TabEntry entry = entries[i];
      if (entry.getProperty("DOCUMENT") == doc)
        return entry;
    }
    return null;
  }

  /**
   * Searches every tab, editor and side view alike, by identity of the component.
   */
  public final TabEntry getEntryForComponent(JComponent comp)
  {
    TabEntry entries[] = view.getAllTabEntries();
    for (int i = 0; i < entries.length; i++) {
      TabEntry entry = entries[i];
      if (entry.getComponent() == comp)
        return entry;
    }
    return null;
  }

  // Private

  private final TabEntry createTabEntry(final Document document)
  {
    JComponent c = ((SwingDocument)document).getJComponent();
    TabEntry entry = new TabEntry(document.getName(), c);
    entry.putProperty("DOCUMENT", document);
    entry.setUserObject(EDITOR_TAG);
    entry.setDescription(new Object() {
      public String toString()
      {
        return GuiCommon.abbreviatedString(document.getName(), 64);
      }
    });
    return entry;
  }

  /**
   * Rebuilds the pane tree: layout 1 gives the alternate layout and any other value the default.
   * Every registered container is then shown again on its recorded sides, or on "side0" if it was
   * never shown. After that, empty panes are removed, each side pane selects its first tab, and
   * the postReset hook runs.
   */
  public final void resetScreenLayout(int layout)
  {

    entryPaneIds.clear();
    switch (layout) {
      case 1:
        applyAlternateLayout();
        break;
      default:
        applyDefaultLayout();
        break;
    }

    entryPaneIds.clear();

    for (Iterator i = registeredEntries.keySet().iterator(); i.hasNext();) {
      Object key = i.next();
      Object value = registeredEntries.get(key);
      // Only String keys with TabEntry values are replayed.
      if (key != null && value != null && key instanceof String && value instanceof TabEntry) {
        String name = (String) key;
        String sides[] = (String[]) containerLayouts.get(name);
        if (sides == null)
          sides = new String[] { "side0" };
        showContainerView(name, sides);
      }
    }
    view.postInit();

    killEmptyWindows();
    switch (layout) {
      case 1:
        onScreenLayoutInit1();
        break;
      default:
        onScreenLayoutInit0();
        break;
    }
    postReset();
  }

  /**
   * Editor entries are captured before onScreenLayout0 replaces the pane tree, then put back into
   * the first editor pane of the new tree.
   */
  private final void applyDefaultLayout()
  {
    TabEntry entries[] = view.getAllTabEntriesEqualTo(EDITOR_TAG);
    onScreenLayout0();
    view.postInit();
    restoreEditors(entries);
    layoutIndex = 0;
  }

  /**
   * Builds one editor pane at the root and five named side panes. Each is attached to an existing
   * pane with a position code and a fraction; for example, side0 is added to the root with 0.19,
   * and side1 is added to side0 with 0.60.
   */
  public void onScreenLayout0()
  {
    TabPane paneRoot = new TabPane(0);

    TabPane pane0 = new TabPane(1, "side0");
    TabPane pane1 = new TabPane(1, "side1");
    TabPane pane2 = new TabPane(1, "side2");

    TabPane pane4 = new TabPane(1, "side4");

    TabPane pane3 = new TabPane(1, "side3");

    view.setFirstTabPane(paneRoot);
    view.addTabPane(pane0, paneRoot, 1, 0.19);
    view.addTabPane(pane1, pane0, 4, 0.60);
    view.addTabPane(pane2, paneRoot, 3, 0.59);
    view.addTabPane(pane4, pane2, 4, 0.66);
    view.addTabPane(pane3, paneRoot, 4, 0.80);

  }

  /**
   * Override hook run at the end of resetScreenLayout for layout 0.
   */
  public void onScreenLayoutInit0()
  {
    selectFirstEntries();
  }

  /**
   * Same capture-and-restore of editor entries as applyDefaultLayout, but for the two-pane
   * alternate layout.
   */
  private final void applyAlternateLayout()
  {
    TabEntry entries[] = view.getAllTabEntriesEqualTo(EDITOR_TAG);
    onScreenLayout1();
    view.postInit();
    restoreEditors(entries);
    layoutIndex = 1;
  }

  public void onScreenLayout1()
  {
    TabPane paneRoot = new TabPane(0);

    TabPane pane0 = new TabPane(1, "side0");
    TabPane pane1 = new TabPane(1, "side1");

    view.setFirstTabPane(paneRoot);
    view.addTabPane(pane0, paneRoot, 1, 0.19);
    view.addTabPane(pane1, pane0, 4, 0.70);
  }

  public void onScreenLayoutInit1()
  {
    selectFirstEntries();
  }

  /**
   * All entries go into the first editor pane; with no editor pane they are dropped.
   */
  public final void restoreEditors(TabEntry entries[])
  {
    TabPane editorPanes[] = view.getAllTabPanes(0);
    if (editorPanes.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        TabEntry entry = entries[i];
        editorPanes[0].getModel().addEntry(entry);
      }
    }
  }

  /**
   * Finds the side pane whose user object equals the given name, such as "side2"; returns null if
   * there is none.
   */
  public final TabPane getViewByName(String name)
  {
    TabPane panes[] = view.getAllTabPanes(1);
    for (int i = 0; i < panes.length; i++) {
      TabPane pane = panes[i];
      if (pane.getUserObject() != null && pane.getUserObject().equals(name))
        return pane;
    }
    return null;
  }

  /**
   * Panes are listed once before the loop; each empty one is handed to view.deleteEmptyTabPanes.
   */
  public final void killEmptyWindows()
  {
    TabPane panes[] = view.getAllTabPanes();
    for (int i = 0; i < panes.length; i++) {
      if (panes[i].getModel().getEntryCount() == 0)
        view.deleteEmptyTabPanes(panes[i]);
    }
  }

  /**
   * Only prepares and stores the tab; showContainerView or resetScreenLayout puts it on screen.
   * ENTRYTAG is what buildTabConfig saves, while CONTAINER and MENUITEM feed
   * rehashNamesFromContainers. The container must also be a JComponent, and a null container is
   * ignored.
   */
  public final void registerContainerView(String registerName, Container container, Icon icon, JMenuItem menuItem)
  {
    if (container == null)
      return;
    JComponent c = (JComponent) container;
    TabEntry entry = new TabEntry(container.getName(), c);
    entry.putProperty("ENTRYTAG", registerName);
    entry.putProperty("CONTAINER", container);
    if (menuItem != null)
      entry.putProperty("MENUITEM", menuItem);
    attachPopupMenu(c, entry);
    // The popup action is re-attached on every hierarchy change, because the title can only be
    // rebuilt once the component sits inside a TabPane.
    c.addHierarchyListener(new PopupHierarchyListener(c, entry));
    entry.setUserObject(registerName);
    // Reads the container name at each toString, so renamed containers show their new name
    // abbreviated to 64 characters.
    entry.setDescription(new Object() {
      public String toString()
      {
        return GuiCommon.abbreviatedString(registeredContainer.getName(), 64);
      }

      private final Container registeredContainer = container;
    });


    if (icon != null)
      entry.setIcon(icon);
    registeredEntries.put(registerName, entry);
  }

  public TabEntry getRegisteredEntry(String registerName)
  {
    return (TabEntry) registeredEntries.get(registerName);
  }

  /**
   * Looks first for a JPopupMenuSource child of c, and otherwise for a SlideTitle child that has a
   * popup source. When a source is found, the entry gets a single action that opens its popup; the
   * result tells whether a source was found.
   */
  private boolean attachPopupMenu(JComponent c, TabEntry entry)
  {
    boolean success = false;
    Component component = c;
    JPopupMenuSource menu = (JPopupMenuSource) SwingUtil.findChild(c,
        jPopupMenuSourceClass == null
          ? (jPopupMenuSourceClass = classForName("com.fensanix.gui.swing.JPopupMenuSource"))
          : jPopupMenuSourceClass);
    if (menu != null && menu instanceof Component)
      component = (Component) menu;
    if (menu == null) {
      Component titleSlider = SwingUtil.findChild(c,
          slideTitleClass == null
            ? (slideTitleClass = classForName("com.fensanix.gui.swing.control.slidepanel.SlideTitle"))
            : slideTitleClass);
      if (titleSlider != null && ((SlideTitle) titleSlider).getPopupMenuSource() != null) {
        menu = ((SlideTitle) titleSlider).getPopupMenuSource();
        component = titleSlider;
      }
    }
    if (menu == null)
      success = false;
    else {

      final JPopupMenuSource menu2 = menu;
      final Component finComponent = component;
      Action menuShow = new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          Component c = null;
          JPopupMenu popup = (JPopupMenu) menu2.getPopupMenu(e);
          // A triggering component gets the popup just below it; otherwise it opens 128 pixels
          // left of the right edge of the component where the source was found.
          if (popup != null)
            if (e.getSource() instanceof Component) {
              c = (Component) e.getSource();
              popup.show(c, 0, c.getHeight());
            }
            else {
              popup.show(finComponent, finComponent.getWidth() - 128, 0);
            }
        }

        {
          putValue(Action.NAME, "Popup Menu");
          putValue(Action.SHORT_DESCRIPTION, "Popup Menu");
          putValue(Action.LONG_DESCRIPTION, "Popup Menu");
          putValue(Action.SMALL_ICON, new TriangleIcon(Color.black, true, 5));
        }
      };

      Action actions[] = new Action[] { menuShow };
      // After the entry's actions change, the title of the enclosing TabPane, found by walking up
      // the parents, is rebuilt to show them.
      if (entry.getActions() == null || !Arrays.equals(entry.getActions(), actions))
      {
        entry.setActions(actions);
        Component parent = c.getParent();
        while (parent != null && !(parent instanceof TabPane)) {
          parent = parent.getParent();

        }
        if (parent instanceof TabPane) {
          TabPane pane = (TabPane) parent;
          pane.getTabTitle().rebuildTitle();
        }
      }
      success = true;
    }
    return success;
  }

  /**
   * Shows the container in an existing side pane where possible.
   */
  public final void showContainerView(String name, String sides[])
  {
    showContainerView(name, sides, true);
  }

  /**
   * Records the sides for later resets, then picks a side name: sides[layoutIndex] if present,
   * else sides[0], else "". For example, sides {"side2","side0"} with layoutIndex 1 gives "side0",
   * and {"side1"} with layoutIndex 1 gives "side1". An unregistered name only records its sides.
   */
  public final void showContainerView(String name, String sides[], boolean useExisting)
  {
    containerLayouts.put(name, sides);
    TabEntry entry = (TabEntry) registeredEntries.get(name);
    if (entry != null) {
      String sidePane = "";
      if (sidePane != null && layoutIndex < sides.length && sides[layoutIndex] != null)
        sidePane = sides[layoutIndex];
      else if (sidePane != null && 0 < sides.length && sides[0] != null)
        sidePane = sides[0];

      SwingUtilities.updateComponentTreeUI(entry.getComponent());

      TabEntry entries[] = view.getAllTabEntries();
      if (!Arrays.asList(entries).contains(entry)) {
        TabPane foundPane = null;
        TabPane viewPanes[] = view.getAllTabPanes(1);
        if (viewPanes.length > 0)
          foundPane = viewPanes[0];
        for (int i = 0; i < viewPanes.length; i++) {
          TabPane pane = viewPanes[i];
          if (pane.getUserObject() != null && pane.getUserObject().equals(sidePane)) {
            foundPane = pane;
            break;
          }
        }
        if (useExisting && foundPane != null) {
          // A different maximized pane would hide the new tab, so the view is minimized first.
          if (view.isMaximized() && view.getMaximizedTabPane() != foundPane)
            view.minimize();
          foundPane.getModel().addEntry(entry);
          return;
        }
        else {
          // With useExisting false, or no side pane at all, a new style-1 pane is added to the
          // first editor pane with 0.75.
          TabPane baseViewPorts[] = view.getAllTabPanes(0);
          if (baseViewPorts.length > 0) {
            foundPane = new TabPane(1);
            view.addTabPane(foundPane, baseViewPorts[0], 4, 0.75);
            foundPane.getModel().addEntry(entry);
            return;
          }
        }
      }
      else {
        // The container is already showing, so its tab is activated and focused.
        TabPane pane = view.findTabPane(entry);
        if (pane != null) {
          if (view.isMaximized() && view.getMaximizedTabPane() != pane)
            view.minimize();
          pane.getModel().setActiveEntry(entry);
          entry.getComponent().requestFocus();
        }
      }
    }
  }

  /**
   * Copies each registered container's current name into its tab title and, if present, its menu
   * item text.
   */
  public final void rehashNamesFromContainers()
  {
    Iterator i = registeredEntries.values().iterator();
    while (i.hasNext()) {
      TabEntry entry = (TabEntry) i.next();
      Object o = entry.getProperty("CONTAINER");
      if (o != null && o instanceof Container) {
        Container c = (Container) o;
        entry.setName(c.getName());
        TabUtil.refreshTitleContents(view, entry);
        TabUtil.refreshTitleString(view, entry);
        Object mObj = entry.getProperty("MENUITEM");
        if (mObj != null && mObj instanceof JMenuItem) {
          JMenuItem mi = (JMenuItem) mObj;
          mi.setText(c.getName());
        }
      }
    }
  }

  public final View getView()
  {
    return view;
  }

  /**
   * A null icon is ignored; otherwise every editor pane gets the same background.
   */
  public final void setEditorBackground(Icon icon)
  {
    if (icon != null) {
      TabPane panes[] = getView().getAllTabPanes(0);
      for (int i = 0; i < panes.length; i++)
        panes[i].setBackgroundIcon(icon);
    }
  }

  /**
   * Returns null while a pane is maximized, or when building the tree throws a RuntimeException.
   */
  public ViewConfig recordViewConfig(View view)
  {
    if (view.isMaximized())
      return null;
    else
      try {
        ViewConfig config = new ViewConfig();
        config.root = buildSplitConfig(view.getRootSplit(), 0);
        return config;
      } catch (RuntimeException e) {
        return null;
      }
  }

  /**
   * Children at indices 0 and 2 are taken as the two sides of the split. The stored split is the
   * first side's share of the two positions: for positions {300, 100} it is 0.75. With fewer than
   * three components, or a zero second position, the split is 1.0. A child that is neither a split
   * nor a tab pane is stored as null.
   */
  private ConfigNode buildSplitConfig(MultiSplitPane splitPane, int level)
  {
    Component component[] = splitPane.getComponents();
    SplitConfigNode node = new SplitConfigNode();
    node.level = level;
    node.split = splitPane.getDualFactor();
    node.vertical = splitPane.isVerticalSplit();
    int positions[] = splitPane.getComponentCount() < 3
      ? new int[] { 100, 0 } : splitPane.getDualSplitPositions();
    if (positions.length < 2 || positions[1] == 0)
      node.split = 1.0;
    else
      node.split = (double) positions[0] / (double) (positions[0] + positions[1]);
    ConfigNode childNode = null;
    if (component[0] instanceof MultiSplitPane) {
      childNode = buildSplitConfig((MultiSplitPane) component[0], level + 1);
    }
    else if (component[0] instanceof TabPane) {
      childNode = buildTabConfig((TabPane) component[0], level + 1);
    }
    node.c0 = childNode;
    if (component.length < 3)
      return node;
    childNode = null;
    if (component[2] instanceof MultiSplitPane) {
      childNode = buildSplitConfig((MultiSplitPane) component[2], level + 1);
    }
    else if (component[2] instanceof TabPane) {
      childNode = buildTabConfig((TabPane) component[2], level + 1);
    }
    node.c1 = childNode;
    return node;
  }

  /**
   * The identity hash is used as the name linking this node to the pane rebuilt from it. Only
   * style-1 panes list their entries, by ENTRYTAG, so editor panes are saved without contents.
   * Entries without a tag are skipped.
   */
  private ConfigNode buildTabConfig(TabPane pane, int level)
  {
    TabConfigNode node = new TabConfigNode();
    node.level = level;
    node.tabstyle = pane.getTabStyle();
    node.userobject = pane.getUserObject();
    node.dynamicname = Integer.toString(System.identityHashCode(pane));
    TabEntry entries[] = pane.getModel().getEntries();
    for (int i = 0; i < entries.length; i++) {
      TabEntry entry = entries[i];
      switch (pane.getTabStyle()) {
        case 1:
          Object name = entry.getProperty("ENTRYTAG");
          if (name != null) {
            node.views.add(name.toString());
            if (pane.getModel().getActiveEntry() == entry)
              node.activeview = name.toString();
          }
          break;
      }
    }
    return node;
  }

  /**
   * After the rebuild, panes that received no entries are deleted.
   */
  public final void applyViewConfig(View view, ViewConfig config)
  {
    try {
      restoreViewFromConfig(view, config);
      TabPane panes[] = view.getAllTabPanes();
      for (int i = 0; i < panes.length; i++) {
        if (panes[i].getModel().getEntryCount() == 0)
          view.deleteEmptyTabPanes(panes[i]);
      }
    }
    catch (RuntimeException e) {
    }
  }

  /**
   * A post-order walk builds the components bottom-up on a stack. A tab node pushes a new TabPane;
   * a split node pops two and pushes a MultiSplitPane holding them in their original order. For
   * split(A, B), A and B are pushed, then B and A are popped, and A is added first. When the walk
   * ends, the root component sits at index 0.
   */
  private final void restoreViewFromConfig(View view, ViewConfig config)
  {
    final LinkedList nodeStack = new LinkedList();
    final ArrayList tabConfigList = new ArrayList();
    final Map paneMap = new HashMap();

    config.root.postOrder(new ConfigNodeVisitor() {
      private final LinkedList stack;
      private final ArrayList tabConfigs;
      private final Map panes;
      {
        stack = nodeStack;
        tabConfigs = tabConfigList;
        panes = paneMap;
      }
      void visitSplitConfigNode(SplitConfigNode node)
      {
        // With fewer than two components on the stack, the split node adds nothing.
        if (stack.size() >= 2) {
          JComponent c1 = (JComponent) stack.removeLast();
          JComponent c2 = (JComponent) stack.removeLast();
          MultiSplitPane newSplit = new MultiSplitPane(node.vertical);
          newSplit.addSplitComponent(c2);
          newSplit.addSplitComponent(c1);
          newSplit.setDualFactor(node.split);
          newSplit.doLayout();
          stack.addLast(newSplit);
        }
      }

      void visitTabConfigNode(TabConfigNode node)
      {
        TabPane newPane = new TabPane(node.tabstyle, node.userobject);
        stack.addLast(newPane);
        tabConfigs.add(node);
        panes.put(node.dynamicname, newPane);
      }
    });
    // Editor tabs are captured before the root split is emptied, then put back into the first
    // editor pane of the rebuilt tree.
    TabEntry editorEntries[] = view.getAllTabEntriesEqualTo(EDITOR_TAG);
    view.getRootSplit().removeAllSplitComponents();
    view.getRootSplit().addSplitComponent((JComponent) nodeStack.get(0));
    view.postInit();
    restoreEditors(editorEntries);
    for (int i = 0; i < tabConfigList.size(); i++) {
      TabConfigNode node = (TabConfigNode) tabConfigList.get(i);
      String activeName = node.activeview;
      Map tabEntries = new HashMap();
      TabPane pane = (TabPane) paneMap.get(node.dynamicname);
      // Saved view names that are no longer registered are skipped.
      for (int j = 0; j < node.views.size(); j++) {
        String name = (String) node.views.get(j);
        TabEntry entry = (TabEntry) registeredEntries.get(name);
        if (entry != null) {
          tabEntries.put(name, entry);
          if (pane != null)
            pane.getModel().addEntry(entry);
        }
      }
      if (pane != null) {
        if (activeName != null) {
          TabEntry activeEntry = (TabEntry) tabEntries.get(activeName);
          if (activeEntry != null)
            pane.getModel().setActiveEntry(activeEntry);
        }
      }
    }
    postReset();
  }

  /**
   * Override hook; empty here and run after both resets and config restores.
   */
  public void postReset()
  {

  }

  /**
   * For each side pane whose active tab is not at index 0, the first tab is activated; a pane with
   * no active tab is left unchanged.
   */
  private final void selectFirstEntries()
  {
    TabPane viewPanes[] = view.getAllTabPanes(1);
    for (int i = 0; i < viewPanes.length; i++) {
      TabPane pane = viewPanes[i];
      if (pane.getModel().getEntryCount() > 0 &&
        pane.getModel().getActiveEntry() != null &&
        pane.getModel().getIndexOfEntry(pane.getModel().getActiveEntry()) != 0) {

        pane.getModel().setActiveEntry(pane.getModel().getEntryAt(0));
      }
    }
  }

  /**
   * Brings a registered container back. It uses the pane stored in the component's
   * "fensanix.tabpane" client property and the left neighbour recorded by recordEntryIndex.
   * Without a stored pane, it falls back to the first pane from findViewPanesBySide or a new side
   * pane. If the container is already showing, its tab is activated instead.
   */
  public void recoverView(String internalName, String sides[], boolean visible)
  {
    TabEntry entry = (TabEntry) registeredEntries.get(internalName);
    if (entry != null) {
      SwingUtilities.updateComponentTreeUI(entry.getComponent());
      TabEntry entries[] = view.getAllTabEntries();
      if (!Arrays.asList(entries).contains(entry)) {
        if (view.isMaximized())
          view.minimize();
        Object pObj = entry.getComponent().getClientProperty("fensanix.tabpane");
        if (pObj != null && pObj instanceof TabPane) {
          TabPane pane = (TabPane) pObj;
          pane.setVisible(true);

          int position = -1;
          int leftBrother = -1;
          Integer position_raw = (Integer) entry.getProperty("fensanix.leftbrotherview");
          if (position_raw != null) {
            leftBrother = position_raw.intValue();
            // A stored 0 means the entry was first in its pane; any other value is the identity
            // hash of its left neighbour.
            if (leftBrother == 0)
              position = 0;
            else {
              TabEntry paneEntries[] = pane.getModel().getEntries();
              for (int i = 0; i < paneEntries.length; i++) {
                TabEntry paneEntry = paneEntries[i];
                if (System.identityHashCode(paneEntry) == leftBrother) {
                  position = i;
                }
              }
            }
          }
          // Example: a neighbour found at index 2 puts the entry at index 3. A neighbour no longer
          // present leaves position at -1, and the entry is appended.
          if (position != -1 && position < pane.getModel().getEntryCount() + 1) {
            if (position == 0 && pane.getModel().getEntryCount() == 0)
              pane.getModel().addEntry(entry);
            else if (position == 0 && leftBrother == 0) {
              pane.getModel().insertEntry(entry, 0);
            }
            else
              pane.getModel().insertEntry(entry, position + 1);
          }
          else
            pane.getModel().addEntry(entry);
          pane.invalidate();
          pane.validate();
          pane.repaint();
          // The pane and its hidden ancestors are made visible again. Each split pane re-applies
          // its live dual factor, when it has two or more components, before relayout.
          java.awt.Container parent = pane.getParent();
          while (parent != null) {
            parent.setVisible(true);
            if (parent instanceof MultiSplitPane) {
              MultiSplitPane splitPane = (MultiSplitPane) parent;
              if (splitPane.getSplitComponentCount() >= 2) {
                double dualFactor = splitPane.getDualFactorLive();
                splitPane.setDualFactor(dualFactor);
              }
              splitPane.setNewLayout();
              splitPane.invalidate();
              splitPane.validate();
              splitPane.repaint();
            }
            parent = parent.getParent();
          }
          entry.getComponent().requestFocus();
          return;
        }

        TabPane panes[] = DockMDIUtil.findViewPanesBySide(view, 1);
        if (panes.length > 0) {
          panes[0].getModel().addEntry(entry);
        }
        else {
          TabPane basePanes[] = view.getAllTabPanes(0);
          if (basePanes.length > 0) {
            TabPane viewPane = new TabPane(1);
            // The new side pane is added to the first editor pane with 0.25.
            view.addTabPane(viewPane, basePanes[0], 1, 0.25);
            viewPane.getModel().addEntry(entry);
          }
        }
      }
      else {
        TabPane pane = view.findTabPane(entry);
        if (pane != null) {
          if (view.isMaximized() && view.getMaximizedTabPane() != pane)
            view.minimize();
          pane.getModel().setActiveEntry(entry);
          entry.getComponent().requestFocus();
        }
      }
    }
  }


  /**
   * Example: in [A, B, C], recording C stores the identity hash of B, and recording A stores 0. An
   * entry not in the pane stores nothing.
   */
  public void recordEntryIndex(TabPane pane, TabEntry entry)
  {
    int nextIndex = pane.getModel().getIndexOfEntry(entry);
    if (nextIndex > 0 && nextIndex < pane.getModel().getEntryCount()) {
      TabEntry nextEntry = pane.getModel().getEntryAt(nextIndex - 1);
      entry.putProperty("fensanix.leftbrotherview", new Integer(System.identityHashCode(nextEntry)));
    }
    else if (nextIndex == 0) {
      entry.putProperty("fensanix.leftbrotherview", new Integer(0));
    }
  }

  /**
   * Callbacks for ConfigNode.preOrder and ConfigNode.postOrder; restoreViewFromConfig uses the
   * post-order walk.
   */
  static abstract class ConfigNodeVisitor
  {
    abstract void visitSplitConfigNode(SplitConfigNode node);

    abstract void visitTabConfigNode(TabConfigNode node);
  }

  /**
   * level is the depth in the tree, with 0 for the root split.
   */
  public static abstract class ConfigNode
  {
    public int level;

    abstract void preOrder(ConfigNodeVisitor visitor);

    abstract void postOrder(ConfigNodeVisitor visitor);

    /**
     * Prints four spaces per level to System.err.
     */
    final void indent()
    {
      for (int i = 0; i < level * 4; i++) {
        System.err.print(' ');
      }
    }
  }

  /**
   * c0 and c1 are the first and second sides; split is the first side's share between 0 and 1;
   * vertical is the direction read from the saved MultiSplitPane.
   */
  public final static class SplitConfigNode
    extends ConfigNode
  {
    public ConfigNode c0;
    public ConfigNode c1;
    public boolean vertical;
    public double split;

    void preOrder(ConfigNodeVisitor visitor)
    {
      visitor.visitSplitConfigNode(this);
      if (c0 != null)
        c0.preOrder(visitor);
      if (c1 != null)
        c1.preOrder(visitor);
    }

    /**
     * Children are visited before their parent, which the stack-based rebuild needs.
     */
    void postOrder(ConfigNodeVisitor visitor)
    {
      if (c0 != null)
        c0.postOrder(visitor);
      if (c1 != null)
        c1.postOrder(visitor);
      visitor.visitSplitConfigNode(this);
    }
  }

  /**
   * views holds ENTRYTAG names in tab order, and activeview names the active one, if it was
   * tagged.
   */
  public final static class TabConfigNode extends ConfigNode
  {
    public int versionid = 1;
    public int tabstyle;
    public Object userobject;
    public String dynamicname;
    public ArrayList views = new ArrayList();
    public String activeview;

    void preOrder(ConfigNodeVisitor visitor)
    {
      visit(visitor);
    }

    void postOrder(ConfigNodeVisitor visitor)
    {
      visit(visitor);
    }

    private void visit(ConfigNodeVisitor visitor)
    {
      visitor.visitTabConfigNode(this);
    }
  }

  /**
   * Holds the root of a saved pane tree, as produced by recordViewConfig and consumed by
   * applyViewConfig.
   */
  public final static class ViewConfig
  {
    public int versionid = 1;
    public ConfigNode root;
  }

  /**
   * Switches the view to the named theme; bound to the Ctrl+digit keys in the constructor.
   */
  private final class ThemeAction extends AbstractAction
  {
    private final String themeName;
    ThemeAction(String themeName)
    {
      this.themeName = themeName;
    }
    public void actionPerformed(ActionEvent e)
    {
      view.setTheme(themeName);
    }
  }

  /**
   * Class objects are cached on first use through classForName.
   */
  static Class viewClass; static Class frameClass; static Class jPopupMenuSourceClass; static Class slideTitleClass;

  /**
   * A missing class is rethrown as NoClassDefFoundError, an unchecked error.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Re-runs attachPopupMenu for its component on each hierarchy change.
   */
  private class PopupHierarchyListener implements HierarchyListener
  {
    private final JComponent component;
    private final TabEntry entry;

    private PopupHierarchyListener(JComponent c, TabEntry entry)
    {
      this.component = c;
      this.entry = entry;
    }

    public void hierarchyChanged(HierarchyEvent e)
    {
      attachPopupMenu(component, entry);
    }
  }
}
