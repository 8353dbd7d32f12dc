/*
 * Hosts a set of documents in a tab pane and keeps the document list, the selected tab, the active
 * document, the observers and an optional window menu in step. addDocument and removeDocument
 * first offer the change to the document listener, which can veto it by throwing; then they update
 * the list, the tabs and the menu. Selecting a tab fires a change event whose handler derives the
 * active document from the selected component and notifies observers. Documents must be
 * SwingDocument instances, since their components are matched by identity to find tabs.
 * initComponents must run once after construction to install the popup, the tab-change handler,
 * file drop support and the tab icons.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.generic.command.Command;
import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.PopupMenuMarkup;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventMultiplexer;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.MenuTabbedPane;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;
import com.fensanix.gui.swing.dnd.DocumentDropContext;
import com.fensanix.gui.swing.dnd.FileDropListener;
import com.fensanix.gui.swing.icon.Icon;
import com.fensanix.resource.GUIResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//----------------------------------------------------------------------
public class TabbedMDIComponent
    extends MenuTabbedPane
    implements SwingMDIComponent,
               Evaluable,
               JPopupMenuSource {
    //----------------------------------------------------------------------
    List                           documents;
    /**
     * Built lazily by getPopupMenu or eagerly by initComponents; holds only the close item.
     */
    private   PopupMenu            popupMenu;
    private   JMenuItem            closeMenuItem;
    /**
     * May be a single listener or a multiplexed chain built by addDocumentListener; null means no
     * document events are sent.
     */
    DocumentListener               documentListener;
    /**
     * Every observer call below delegates here, so replacing it with setObservable leaves
     * observers registered on the old instance behind.
     */
    private   Observable           observable = new DefaultObservable();
    private   MenuTool             windowMenu;
    private   JSplitPane[]         splitPanes;
    public    UIItemEvaluationList uiItemEvList;
    //----------------------------------------------------------------------
    Document    active;
    /**
     * Holds the document active before the current setActiveDocument call finished, so that call
     * can send it the unselected event.
     */
    Document    previousactive;
    /**
     * Both icons stay null until initComponents loads them, so tabs added earlier get a null icon
     * until postValidate reapplies them.
     */
    private Icon          unmodifiedIcon;
    private Icon          modifiedIcon;
    private final Command command;
    private final UIManager uiManager;
    private DocumentDropContext dropContext;
    /**
     * Guards initComponents so a second call does not add a second change listener or drop target.
     */
    private boolean initialized;
    //----------------------------------------------------------------------
    public TabbedMDIComponent(List                 doc_list,
                              MenuTool             windowMenu,
                              Command              command,
                              UIManager            uiManager,
                              DocumentDropContext  dropContext) {
        this.command   = command;
        this.uiManager = uiManager;
        // A null list gives an empty container with capacity 1.
        this.documents   = new ArrayList(doc_list == null ? 1 : doc_list.size());
        this.windowMenu = windowMenu;
        this.dropContext = dropContext;
        // The listener is still null and the tab-change handler is not installed yet, so these
        // documents are added without document events or change-driven activation.
        if ( doc_list != null ) {
            for ( int i = 0; i < doc_list.size(); i++ )
                addDocument((Document)doc_list.get(i));
        }
        // Despite its name this only installs the Ctrl+Tab and Ctrl+Shift+Tab tab-cycling key
        // bindings.
        initBorders();
    }
    //----------------------------------------------------------------------
    private void initBorders() {
        //--- for CTRL TAB
        AbstractAction actnext = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Does nothing when no tab is selected (index -1), which also avoids a modulo by a
                // zero tab count.
                int i = getSelectedIndex();
                if ( i != -1 ) {
                    // Wraps forward: with 3 tabs and tab 2 selected, (2+1)%3 gives tab 0.
                    int sel = (i + 1) % getTabCount();
                    setSelectedIndex(sel);
                }
            }
        };
        //--- for CTRL SHIFT TAB
        AbstractAction actprev = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int i = getSelectedIndex();
                if ( i != -1 ) {
                    // Adding count-1 instead of subtracting 1 keeps the operand non-negative: with
                    // 3 tabs and tab 0 selected, (0+2)%3 gives tab 2.
                    int prev = (i + (getTabCount() - 1)) % getTabCount();
                    setSelectedIndex(prev);
                }

            }
        };
        ActionMap amap = getActionMap();
        // Modifier 2 is the AWT Ctrl mask; 3 below adds Shift to it.
        KeyStroke tk = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,2);
        // Binding the same key in all three input maps makes the shortcut work when the pane has
        // focus, when a descendant has it, or when anything in the window has it.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(tk,"nextTab");
        getInputMap(WHEN_FOCUSED).put(tk,"nextTab");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(tk,"nextTab");
        KeyStroke shiftTk = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,3);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(shiftTk,"prevTab");
        getInputMap(WHEN_FOCUSED).put(shiftTk,"prevTab");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(shiftTk,"prevTab");

        amap.put("nextTab", actnext);
        amap.put("prevTab", actprev);
    }
    //----------------------------------------------------------------------
    public boolean isManagingFocus() {
        return false;
    }
    //----------------------------------------------------------------------
    public boolean isFocusCycleRoot() {
        // Makes the pane a focus cycle root, so focus traversal wraps around among its
        // descendants.
        return true;
    }
    //----------------------------------------------------------------------
    public void initComponents() {
        if ( !initialized ) {
            initialized = true;
            // The popup is built before installEvList so the close item exists and gets registered
            // in the evaluation list.
            initPopupMenu();
            installEvList();
            addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // The active document is derived from the selected tab, not passed in, so any
                    // selection change, whether by key, by click or by code, updates it.
                    rehashActiveDocument();
                    TabbedMDIComponent.this.getObservable().setChanged();
                    TabbedMDIComponent.this.getObservable().notifyObservers(getActiveDocument());
                }
            });
            //---
            DropTarget dndTarget = new DropTarget(this,
                                                  new FileDropListener(dropContext));
            // Files dropped on the pane are handed to the drop context given to the constructor.
            dndTarget.setActive(true);
            //---- create icons
            unmodifiedIcon = SwingUtil.getResourceIcon("icons/unsorted/unmodified.png",
                GUIResource.class,
                this,
                false);
            modifiedIcon = SwingUtil.getResourceIcon("icons/unsorted/modified.png",
                GUIResource.class,
                this,
                false);
        }
    }
    //----------------------------------------------------------------------
    public void initPopupMenu() {
        // popupMenu
        popupMenu = new PopupMenu();
        // close
        closeMenuItem = SwingUtil.makeMenuItem(uiManager,
                                               "Close",
                                               "23004",
                                               command);
        popupMenu.add(closeMenuItem);
    }
    //----------------------------------------------------------------------
    public void destroyPopupMenu() {

    }
    //----------------------------------------------------------------------
    public PopupMenuMarkup getPopupMenu(Object consumer) {
        if ( popupMenu == null )
            initPopupMenu();

        // Reapplies the UI manager's state for the close item on every request, so the popup
        // reflects the current state when it opens.
        uiManager.applyItem("23004", closeMenuItem);
        closeMenuItem.setIcon(SwingUtil.getResourceIcon("icons/menu/close.png",
                                                        GUIResource.class,
                                                        getJComponent(),
                                                        false));
        closeMenuItem.setEnabled(closeMenuItem.isEnabled());
        return popupMenu;
    }
    //----------------------------------------------------------------------
    public void updateUI() {
        super.updateUI();
        // Rebuilds the popup only if it was already built. The new close item is not in the
        // evaluation list until installEvList runs again.
        if ( popupMenu != null ) {
            destroyPopupMenu();
            initPopupMenu();
        }
    }
    //----------------------------------------------------------------------
    void rehashActiveDocument() {
        // A selected component that belongs to no document makes the active document null.
        setActiveDocument(findDocumentByComponent(getSelectedComponent()));
    }
    //----------------------------------------------------------------------
	// implementation of MDIComponent interface
    //----------------------------------------------------------------------
    // setDocumentListener
    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }
    //----------------------------------------------------------------------
    public DocumentListener getDocumentListener() {
        return documentListener;
    }
    //----------------------------------------------------------------------
    public void addDocumentListener(DocumentListener documentListener) {
        // Chains the new listener onto the existing one instead of replacing it as
        // setDocumentListener does.
        this.documentListener =
                DocumentEventMultiplexer.multiplex(this.documentListener,
                                                   documentListener);
    }
    //----------------------------------------------------------------------
    public void removeDocumentListener(DocumentListener documentListener) {
        this.documentListener =
                DocumentEventMultiplexer.unmultiplex(this.documentListener,
                                                     documentListener);
    }
    //----------------------------------------------------------------------
    public JComponent getJComponent() {
        return this;
    }
    //----------------------------------------------------------------------
    // addDocument
    public void addDocument(Document doc) {

        if ( documentListener != null ) {
            try {
                // A listener vetoes by throwing DocumentEventVetoException; the method then
                // returns before anything is changed.
                documentListener.documentPreAdd(
                    new DocumentEvent(DocumentEvent.PRE_DOCUMENT_ADD, this, doc));
            }
            catch (DocumentEventVetoException dx) {
                return;
            }
        }
        // The document joins the list before its tab is selected, because selection triggers
        // setActiveDocument, which rejects documents not in the list.
        documents.add(doc);
        if ( documentListener != null )
            documentListener.documentAdded(
                new DocumentEvent(DocumentEvent.DOCUMENT_ADDED, this, doc));
        // flag bit 1 marks documents that get no tab
        if ( (doc.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0 ) {
            // Documents with the tool-document flag are kept in the list and the window menu but
            // get no tab, so they are never selected through the pane.
            add(doc.getName(),
                ((SwingDocument)doc).getJComponent(),
                this);
            // Selecting the new tab fires the change handler, so the added document becomes active
            // once initComponents has run.
            setSelectedComponent(((SwingDocument)doc).getJComponent());
            getObservable().setChanged();
            getObservable().notifyObservers(doc);
        }
        // Tool documents have no tab, so these calls find no matching tab and change nothing for
        // them.
        if ( doc.isModified() )
            indicateModifiedDocument(doc);
        else
            indicateUnmodifiedDocument(doc);
        if ( windowMenu != null )
            windowMenu.add(doc);
    }
    //----------------------------------------------------------------------
    // removeDocument
    public void removeDocument(Document doc) {
        removeDocument(doc, true);
    }
    //----------------------------------------------------------------------
    public void removeDocument(Document doc, boolean close) {
        // A veto here leaves the document in the list, in its tab and in the window menu, and does
        // not close it.
        if ( documentListener != null ) {
            try {
                documentListener.documentPreRemove(
                    new DocumentEvent(DocumentEvent.PRE_DOCUMENT_REMOVE,
                                      this,
                                      doc));
            }
            catch (DocumentEventVetoException dx) {
                return;
            }
        }

        if ( windowMenu != null )
            windowMenu.remove(doc);

        // The removed event is sent while the document is still in the list and its tab still
        // exists.
        if ( documentListener != null )
            documentListener.documentRemoved(
                new DocumentEvent(DocumentEvent.DOCUMENT_REMOVED, this, doc));
        documents.remove(doc);
        if ( (doc.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0 )
            remove(((SwingDocument)doc).getJComponent());

        // After the tab is gone the pane has selected another tab or none; the active document is
        // recomputed from it, and observers receive it (possibly null).
        rehashActiveDocument();
        getObservable().setChanged();
        getObservable().notifyObservers(getActiveDocument());
        // Closing comes last, after the document is out of the list, the tabs and the menu; the
        // one-argument overload always closes.
        if ( close )
            doc.closeHandler();
    }
    //----------------------------------------------------------------------
    public void setActiveDocument(Document doc) {
        // Reactivating the current document returns at once, with no events and no reselection.
        boolean equals = Comparison.safeEquals(active, doc);
        if ( equals )
            return;

        // A document that is not in the list gets the error dialog and is not activated.
        if ( doc != null && !documents.contains(doc) ) {
            SwingUtil.showError(this,
                                "the document is not in the mdi container.\n" +
                                "failed to activate it.");
            return;
        }
        // The document is made active before its tab is selected, so the change event that
        // selection fires calls back into this method, finds the document already active and
        // returns early.
        active  = doc;

        // The unselected event goes to the document that was active before this call.
        if ( previousactive != null && documentListener != null )
            documentListener.documentUnselected(
                new DocumentEvent(DocumentEvent.DOCUMENT_UNSELECTED,
                                  this,
                                  previousactive));
        if ( doc != null ) {
            // The tab is selected only if the document's component is a child of the pane, so a
            // tool document becomes active without any tab change.
            Component[] list = getComponents();
            for ( int i = 0; i < list.length; i ++ )
                if ( list[i] == ((SwingDocument)doc).getJComponent() )
                    setSelectedComponent(((SwingDocument)doc).getJComponent());

            if ( documentListener != null )
                documentListener.documentSelected(
                    new DocumentEvent(DocumentEvent.DOCUMENT_SELECTED, this, doc));
        }
        // When doc is null the active document becomes null and previousactive follows it, so the
        // next activation sends no unselected event.
        previousactive = active;
    }
    //----------------------------------------------------------------------
    // indicateModifiedDocument
    public void indicateModifiedDocument(Document doc) {
        SwingDocument swingdoc = (SwingDocument)doc;
        // Scans every tab because the pane maps tabs to components, not to documents; identity
        // comparison finds the tab holding this document's component.
        for ( int i = 0; i < getTabCount(); i ++ ) {
            Component cmp = getComponentAt(i);
            if ( cmp == swingdoc.getJComponent() )
                setIconAt(i, modifiedIcon);
        }
    }
    //----------------------------------------------------------------------
    // indicateUnmodifiedDocument
    public void indicateUnmodifiedDocument(Document doc) {
        SwingDocument swingdoc = (SwingDocument)doc;
        // Same scan as indicateModifiedDocument, setting the unmodified icon instead.
        for ( int i = 0; i < getTabCount(); i ++ ) {
            Component cmp = getComponentAt(i);
            if ( cmp == swingdoc.getJComponent() )
                setIconAt(i, unmodifiedIcon);
        }
    }
    //----------------------------------------------------------------------
    private Document findDocumentByComponent(Component comp) {
        if ( comp == null )
            return null;
        // Linear scan by component identity; returns the first document whose component is comp.
        for ( int i = 0; i < documents.size(); i ++ ) {
            Document doc = (Document)documents.get(i);
            if ( ((SwingDocument)doc).getJComponent() == comp )
                return doc;
        }
        return null;
    }
    //----------------------------------------------------------------------
    public Document getActiveDocument() {
        // With no documents left, the stale active reference is cleared before returning;
        // previousactive is not cleared here.
        if ( getDocumentCount() == 0 )
            active    = null;
        return active;
    }
    //----------------------------------------------------------------------
    public void removeActiveDocument() {
        // Works from the selected tab rather than the active field and removes that tab's document
        // with close set to true.
        int i = getSelectedIndex();
        if ( i >= 0 )
            removeDocument(findDocumentByComponent(getSelectedComponent()));
    }
    //----------------------------------------------------------------------
    public void renameDocument(Document doc, String newName) {
        int i = indexOfComponent(((SwingDocument)doc).getJComponent());
		// Tool documents have no tab, so only their name and the window menu change.
		if ( i != -1 )
            setTitleAt(i, newName);
        doc.setName(newName);
        getObservable().setChanged();
        getObservable().notifyObservers(doc);
        if ( windowMenu != null )
            windowMenu.updateDocuments();
    }
    //----------------------------------------------------------------------
    // everything needed to update the splitter divider
    //----------------------------------------------------------------------
    public void setSplitPanes(JSplitPane[] res) {
        splitPanes = res;
    }
    //----------------------------------------------------------------------
    public JSplitPane[] getSplitpanes() {
        return splitPanes;
    }
    //----------------------------------------------------------------------
    public void postValidate() {
        // Reapplies the modification icons to every document, which also sets real icons on tabs
        // that were added before initComponents loaded them.
        Document doc;
        for ( Iterator i = documents.iterator(); i.hasNext(); ) {
            doc = (Document)i.next();
            if ( doc.isModified() )
                indicateModifiedDocument(doc);
            else
                indicateUnmodifiedDocument(doc);
        }
        if ( splitPanes != null ) {
            // Null entries in the array are skipped.
            for ( int i = 0; i < splitPanes.length; i ++ )
                if ( splitPanes[i] != null ) {
                    splitPanes[i].resetToPreferredSizes();
                }
        }

    }
    //----------------------------------------------------------------------
    /** This override ensures that, whenever setSelectedComponent is
        called, the selected component gets focus.
    */
    public void setSelectedComponent(Component comp) {
        // The superclass call fires the change event first, so observers are notified with the
        // active document and then once more here with no argument.
        super.setSelectedComponent(comp);
        notifyObservers();
        Component s = getSelectedComponent();
        if ( s != null )
            s.requestFocus();



    }
    //----------------------------------------------------------------------
    /** This override ensures that, whenever setSelectedIndex is
        called, the component at that index gets focus.
    */
    public void setSelectedIndex(int index) {
        // Same order as setSelectedComponent: change event, argument-less notification, then
        // focus.
        super.setSelectedIndex(index);
        notifyObservers();
        Component s = getSelectedComponent();
        if ( s != null )
            s.requestFocus();
    }
    //----------------------------------------------------------------------
    public static final void findSlidePanelsInComponentTree(Component comp,
                                                            ArrayList result) {
        // Depth-first, parent before children; the search continues below a SlidePanel, so nested
        // ones are collected too, and comp itself is included.
        if ( comp instanceof SlidePanel )
            result.add(comp);
        if ( comp instanceof Container ) {
            Container cont = (Container)comp;
            Component childcomp;
            for ( int i = 0; i < cont.getComponentCount(); i ++ )
                findSlidePanelsInComponentTree((childcomp=cont.getComponent(i)),
                                               result);
        }
    }
    //----------------------------------------------------------------------
    // implementation of MDIContainer interface
    //----------------------------------------------------------------------
    public List getDocuments()  {
        // A read-only view: it follows later adds and removes, but callers cannot change the list
        // through it.
        return Collections.unmodifiableList(documents);
    }
    //----------------------------------------------------------------------
    public int getDocumentCount() {
        return documents.size();
    }
    //----------------------------------------------------------------------
    //-----------------------------------------------------------
    // Implementation of Observable interface
    //-----------------------------------------------------------
    public  Observable getObservable() {
        return observable;
    }

    public void addObserver(Observer o) {
        observable.addObserver(o);
    }

    public void deleteObserver(Observer o) {
        observable.deleteObserver(o);
    }
    //----------------------------------------------------------------------

    public void notifyObservers() {
        // The changed flag is set before each notification, in the same order as at the other
        // notification sites in this class.
        observable.setChanged();
        observable.notifyObservers();
    }
    //----------------------------------------------------------------------

    public void notifyObservers(Object arg) {
        observable.setChanged();
        observable.notifyObservers(arg);
    }
    //----------------------------------------------------------------------

    public void setObservable(Observable obs) {
        // Observers registered on the previous instance are not moved to the new one.
        observable = obs;
    }
    //----------------------------------------------------------------------
    public void setChanged() {
        observable.setChanged();
    }
    //----------------------------------------------------------------------
    public void clearChanged() {
        observable.clearChanged();
    }
    //----------------------------------------------------------------------
    public Collection getObservers() {
        return observable.getObservers();
    }
    //----------------------------------------------------------------------
    public void deleteObservers() {
        observable.deleteObservers();
    }
    public void applyEvList() {
        // Does nothing until installEvList has created the list.
        if ( uiItemEvList != null )
            uiItemEvList.apply();
    }
    //----------------------------------------------------------------------
    public void installEvList() {
        // Each call builds a fresh list and drops the old one with its registrations.
        uiItemEvList = null;
        uiItemEvList = new UIItemEvaluationList(uiManager);
        // The close item is registered only if the popup has already been built.
        if ( closeMenuItem != null )
            uiItemEvList.add("23004",closeMenuItem);
    }
    //----------------------------------------------------------------------
    public void fireDocumentDataChanged(Document doc) {
        // Goes only to the document listener chain; observers are not notified of model changes.
        if ( documentListener != null )
            documentListener.documentModelChanged(
                new DocumentEvent(DocumentEvent.DOCUMENT_MODEL_CHANGED,
                                  TabbedMDIComponent.this,
                                  doc));
    }
    //----------------------------------------------------------------------
    public void setWindowMenu(MenuTool menu) {
        // Documents already added are not added to the new menu; only later adds, removes and
        // renames reach it.
        windowMenu = menu;
    }
}
//----------------------------------------------------------------------
