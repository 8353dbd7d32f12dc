/*
 * Provides a multiple document area on a BorderLayout panel that shows one non-tool document's
 * component in the center at a time. addDocument, removeDocument and setActiveDocument keep the
 * document list, the active document, the window menu and the panel's children in step. Registered
 * DocumentListeners can veto an add or a remove before anything changes. They are then told of
 * additions, removals, selection changes and model changes. Observers receive the new active
 * document, or null. init must run after construction to build the close popup, the evaluation
 * list, the file drop target and the icons.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.generic.command.Command;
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
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;
import com.fensanix.gui.swing.dnd.DocumentDropContext;
import com.fensanix.gui.swing.dnd.FileDropListener;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.dnd.DropTarget;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * <p>
 * Title: PanelMDIComponent
 * </p>
 * <p>
 * Description: This Swing-toolkit implementation of the MDIComponent-interface
 * provides a Multiple Document Interface. The interface is based on a JPanel
 * using a BorderLayout along with support for dropping files.
 * </p>
 */

public class PanelMDIComponent extends JPanel implements
        SwingMDIComponent, Evaluable, JPopupMenuSource {

    /**
     * Documents passed here are added before any listener can be set, so they raise no listener
     * events; they are entered in the window menu only when windowMenu is not null.
     */
    public PanelMDIComponent(List documents, MenuTool windowMenu, Command command,
            UIManager uiManager, DocumentDropContext context) {
        super(new BorderLayout());
        this.dropContext = context;
        obs = new DefaultObservable();
        this.command = command;
        this.uiManager = uiManager;
        // Sized to the given list, or to 1 when none is given.
        this.documents = new ArrayList(documents == null ? 1 : documents.size());
        this.windowMenu = windowMenu;
        if (documents != null)
            for (int i = 0; i < documents.size(); i++) {
                this.addDocument((Document) documents.get(i));
            }
    }

    /**
     * initPopupMenu must come before installEvList, because the evaluation list registers
     * closeItem, which initPopupMenu creates.
     */
    public void init() {
        initPopupMenu();
        installEvList();
        DropTarget dt = new DropTarget(this, new FileDropListener(dropContext));
        dt.setActive(true);
        // The resource class is loaded once and cached in a static field; if it is missing,
        // loadClass throws NoClassDefFoundError.
        unmodifiedIcon = SwingUtil.getResourceIcon(
                "icons/unsorted/unmodified.png",
                guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
                        : guiResourceClass, this, false);
        modifiedIcon = SwingUtil.getResourceIcon("icons/unsorted/modified.png",
                guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
                        : guiResourceClass, this, false);
    }

    public void initPopupMenu() {
        popupMenu = new PopupMenu();
        // The "23004" key also ties this item to the evaluation list in installEvList.
        popupMenu.add(closeItem = SwingUtil.makeMenuItem(uiManager, "Close",
                "23004", command));
    }

    public void destroyPopupMenu() {
    }

    public PopupMenuMarkup getPopupMenu(Object arg) {
        return popupMenu;
    }

    /**
     * JPanel's constructor already calls updateUI before the fields are set, so popupMenu is still
     * null then; only later look-and-feel changes rebuild the popup and its evaluation list.
     */
    public void updateUI() {
        super.updateUI();
        if (popupMenu != null) {
            destroyPopupMenu();
            initPopupMenu();
            installEvList();
        }
    }

    /**
     * A removed active document gives way to the document shown last, or to none.
     */
    void rehashActiveDocument() {
        // Each document's component is compared with child 0, the one most recently moved to the
        // front; if none matches, active stays null.
        if (!documents.contains(active)) {
            active = null;
            for (int i = 0; i < documents.size(); i++)
                if (getComponentCount() > 0 && ((SwingDocument) documents.get(i))
                        .getJComponent() == getComponent(0))
                    setActiveDocument((Document) documents.get(i));
        }
    }

    /**
     * Specifies the <code>DocumentListener</code> to be notified about
     * <code>Document</code>s events.
     * 
     * @param listener
     *            the <code>DocumentListener</code> to be notified about
     *            <code>Document</code>s events.
     * @see DocumentListener
     */

    public void setDocumentListener(DocumentListener listener) {
        documentListener = listener;
    }

    /**
     * Retrieves the registered <code>DocumentListener</code>
     * 
     * @return the <code>DocumentListener</code>, possibly <code>null</code>.
     */

    public DocumentListener getDocumentListener() {
        return documentListener;
    }

    public void addDocumentListener(DocumentListener arg) {
        // Combines the new listener with those already registered, so every one of them receives
        // each event.
        documentListener = DocumentEventMultiplexer.multiplex(documentListener,
                arg);
    }

    public void removeDocumentListener(DocumentListener arg) {
        documentListener = DocumentEventMultiplexer.unmultiplex(
                documentListener, arg);
    }

    public JComponent getJComponent() {
        return this;
    }

    /**
     * Adds a <code>Document</code> to this <code>PanelMDIComponent</code>.
     * 
     * @param document
     *            the <code>Document</code> to be added.
     */

    public void addDocument(Document document) {
        // A veto from documentPreAdd returns before any state changes, leaving the list, the panel
        // and the menu untouched.
        if (documentListener != null) {
            try {
                DocumentEvent pre = new DocumentEvent(DocumentEvent.PRE_DOCUMENT_ADD,
                        this, document);
                documentListener.documentPreAdd(pre);
            } catch (DocumentEventVetoException ex) {
                return;
            }
        }
        // documentAdded fires before the document is in the list, so a listener cannot find it
        // through getDocuments yet.
        if (documentListener != null) {
            DocumentEvent ev = new DocumentEvent(DocumentEvent.DOCUMENT_ADDED, this,
                    document);
            documentListener.documentAdded(ev);
        }
        active = document;
        documents.add(document);
        // Tool documents are tracked in the list but never placed in the panel, and observers are
        // told only about other documents here.
        if ((document.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0) {
            add(((SwingDocument) active).getJComponent(), "Center");
            getObservable().setChanged();
            getObservable().notifyObservers(document);
        }
        if (document.isModified())
            indicateModifiedDocument(document);
        else
            indicateUnmodifiedDocument(document);
        if (windowMenu != null) {
            windowMenu.add(document);
        }
        // The listeners learn of the new active document, as the tabbed area's selection tells them.
        setActiveDocument(document);
    }

    /**
     * Removes the specified <code>Document </code> from this
     * <code>PanelMDIComponent</code>.
     * 
     */

    public void removeDocument(Document document) {
        // A veto from documentPreRemove leaves the document fully in place.
        if (documentListener != null) {
            try {
                DocumentEvent pre = new DocumentEvent(DocumentEvent.PRE_DOCUMENT_REMOVE,
                        this, document);
                documentListener.documentPreRemove(pre);
            } catch (DocumentEventVetoException ex) {
                return;
            }
        }
        if (windowMenu != null) {
            windowMenu.remove(document);
        }
        documents.remove(document);
        // Tool documents were never added to the panel, so there is nothing to remove for them.
        if ((document.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0)
            remove(((SwingDocument) document).getJComponent());
        // Choosing the new active document before notifying means observers get its successor, or
        // null when nothing is left.
        rehashActiveDocument();
        getObservable().setChanged();
        getObservable().notifyObservers(getActiveDocument());
        if (documentListener != null) {
            DocumentEvent success = new DocumentEvent(DocumentEvent.DOCUMENT_REMOVED,
                    this, document);
            documentListener.documentRemoved(success);
        }
        // closeHandler runs last, after every listener and observer has seen the removal.
        document.closeHandler();
    }

    /**
     * Sets the active document.
     * 
     * @param document
     *            the active document.
     */

    public void setActiveDocument(Document document) {
        // An unknown document, including null, gets an error dialog and changes nothing.
        if (!documents.contains(document)) {
            SwingUtil.showError(this,
                    "the document is not in the mdi container.\nfailed to activate it.");
            return;
        }
        active = document;
        // documentUnselected fires only when the active document really changes, so reactivating
        // the same document fires nothing.
        if (previousactive != null && previousactive != active) {
            if (documentListener != null)
                documentListener.documentUnselected(new DocumentEvent(
                    DocumentEvent.DOCUMENT_UNSELECTED, this, previousactive));
        }
        // The document's component is added again, first in the paint order, which makes it the
        // shown center component over the others.
        Component[] comps = this.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // BorderLayout keeps a single center component, the last one added there, so re-adding
            // this component makes it the one laid out; tool documents match no child and only
            // change active.
            if (document != null && comps[i] == ((SwingDocument) document).getJComponent()) {
                add(comps[i], "Center", 0);
                revalidate();
                repaint();
            }
        }
        // previousactive still holds the old value here, so documentSelected fires only on a real
        // change.
        if (documentListener != null && previousactive != active) {
            documentListener.documentSelected(new DocumentEvent(
                    DocumentEvent.DOCUMENT_SELECTED, this, document));
        }
        previousactive = active;
    }

    public void indicateModifiedDocument(Document doc) {
    }

    public void indicateUnmodifiedDocument(Document doc) {
    }

    public Document getActiveDocument() {
        return active;
    }

    public void removeActiveDocument() {
    }

    public void renameDocument(Document doc, String name) {
    }

    public void setSplitPanes(JSplitPane[] splitPanes) {
        this.splitPanes = splitPanes;
    }

    public JSplitPane[] getSplitpanes() {
        return splitPanes;
    }

    /**
     * Checks all contained documents if they are flagged to have been modified
     * and resets the split panes to their preferred sizes.
     */
    public void postValidate() {
        // The indicate hooks are empty in this class, so this loop has an effect only when they
        // are overridden.
        for (Iterator iter = documents.iterator(); iter.hasNext();) {
            Document doc = (Document) iter.next();
            if (doc.isModified()) {
                this.indicateModifiedDocument(doc);
            } else {
                this.indicateUnmodifiedDocument(doc);
            }
        }
        if (splitPanes != null) {
            for (int i = 0; i < splitPanes.length; i++) {
                // Null entries in the split pane array are skipped.
                if (splitPanes[i] != null)
                    splitPanes[i].resetToPreferredSizes();
            }
        }
    }

    /**
     * Depth-first search that lists parents before their children and descends into every
     * container, SlidePanels included.
     */
    public static final void findSlidePanelsInComponentTree(Component comp,
            ArrayList result) {
        if (comp instanceof SlidePanel) {
            result.add(comp);
        }
        if (comp instanceof Container) {
            Container cont = (Container) comp;
            for (int i = 0; i < cont.getComponentCount(); i++) {
                Component child = cont.getComponent(i);
                PanelMDIComponent.findSlidePanelsInComponentTree(child, result);
            }
        }
    }

    public List getDocuments() {
        // Returns a read-only view that still shows later additions and removals.
        return Collections.unmodifiableList(documents);
    }

    public int getDocumentCount() {
        return documents.size();
    }

    public Observable getObservable() {
        return obs;
    }

    public void addObserver(Observer obs) {
        this.obs.addObserver(obs);
    }

    public void deleteObserver(Observer obs) {
        this.obs.deleteObserver(obs);
    }

    public void notifyObservers() {
        obs.setChanged();
        obs.notifyObservers();
    }

    public void notifyObservers(Object arg) {
        obs.setChanged();
        obs.notifyObservers(arg);
    }

    public void setObservable(Observable obs) {
        this.obs = obs;
    }

    public void setChanged() {
        obs.setChanged();
    }

    public void clearChanged() {
        obs.clearChanged();
    }

    public Collection getObservers() {
        return obs.getObservers();
    }

    public void deleteObservers() {
        obs.deleteObservers();
    }

    public void applyEvList() {
        if (uiItemEvList != null)
            uiItemEvList.apply();
    }

    /**
     * Builds a new list each time, so items registered earlier are dropped unless they are added
     * again.
     */
    public void installEvList() {
        uiItemEvList = null;
        uiItemEvList = new UIItemEvaluationList(uiManager);
        uiItemEvList.add("23004", closeItem);
    }

    public void fireDocumentDataChanged(Document d) {
        if (documentListener != null) {
            DocumentEvent de = new DocumentEvent(DocumentEvent.DOCUMENT_MODEL_CHANGED,
                    this, d);
            documentListener.documentModelChanged(de);
        }
    }

    public void setWindowMenu(MenuTool windowMenu) {
        this.windowMenu = windowMenu;
    }

    /**
     * Holds every document in the order it was added, tool documents included.
     */
    List documents;

    private DocumentDropContext dropContext;
    private Icon unmodifiedIcon, modifiedIcon;

    private PopupMenu popupMenu;
    private JMenuItem closeItem;

    private Observable obs;

    private MenuTool windowMenu;

    private final Command command;

    private final UIManager uiManager;

    private JSplitPane[] splitPanes;

    public UIItemEvaluationList uiItemEvList;

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    DocumentListener documentListener;

    /**
     * previousactive is the last document that selection events were fired for, and is compared
     * with active to decide whether to fire again.
     */
    Document active, previousactive;

    static Class guiResourceClass;
}
