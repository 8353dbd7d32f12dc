/*
 * Builds and maintains the menu entries for tool bars, containers and documents so that they
 * mirror the windows they control. A shared map, set through setMenuMap, links each tool bar,
 * container or document to its menu item. The add methods fill that map and the menus, and remove,
 * the update methods and Observer.update later look entries up in it. Tool bars, containers and
 * tool documents become check boxes that toggle visibility. Other documents become grouped radio
 * items that activate the document through the MDI component. The menus, the map and the MDI
 * component must all be set before the first add call.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.component.ToolBar;
import com.fensanix.gui.container.Container;
import com.fensanix.gui.container.ContainerAction;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.SwingMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * As an Observer it receives the active document, or null, and moves the radio selection to match.
 */
public class MenuTool extends java.awt.Component implements Observer {

    /**
     * Leaves mdiComponent and every menu unset; the matching setters must run before any entry is
     * added or clicked.
     */
    public MenuTool() {
    }

    public MenuTool(GraphApplication application) {
        // Requires the application to already have a frame with an MDI component when this runs.
        this(application.getApplicationFrame().getMDIComponent());
    }

    public MenuTool(MDIComponent mdiComp) {
        this.mdiComponent = mdiComp;
    }

    /**
     * The map starts null, so this must be called before add, remove or update, which read and
     * write it directly.
     */
    public void setMenuMap(Map map) {
        this.menuMap = map;
    }

    public JMenuItem add(final ToolBar toolBar) {
        final JCheckBoxMenuItem checkBoxItem = SwingUtil.makeCheckBoxMenuItem(
                toolBar.getName(),
                toolBar.getName(),
                new ToolBarAction(toolBar) {

                    // The toggle reads the live visibility rather than the check state, so both
                    // stay in step even if the tool bar was hidden elsewhere.
                    public void actionPerformed(ActionEvent e) {
                        ((Component) toolBar).setVisible(!((Component) toolBar).isVisible());
                        Component root = SwingUtil.findRoot((Component) toolBar);
                        // Validating the window root lays it out again after the tool bar appears
                        // or disappears; postValidate then lets the MDI component adjust, which in
                        // PanelMDIComponent resets its split panes.
                        root.validate();
                        mdiComponent.postValidate();
                    }

                }
        );
        // The initial check mark copies the current visibility, so a tool bar that is already
        // hidden starts unchecked.
        checkBoxItem.setSelected(((Component) toolBar).isVisible());
        // Inserting at the popup's component count appends after every existing entry, separators
        // included; with three items and one separator the index is 4.
        getToolBarsMenu().add(checkBoxItem, getToolBarsMenu().getPopupMenu().getComponentCount());
        menuMap.put(toolBar, checkBoxItem);
        return checkBoxItem;
    }

    /**
     * Containers share the tools menu with tool documents and get their toggle behaviour from
     * getContainerAction.
     */
    public void add(Container container) {
        final JCheckBoxMenuItem checkBoxItem = SwingUtil.makeCheckBoxMenuItem(
                container.getName(),
                container.getName(),
                getContainerAction(container)
        );
        checkBoxItem.setSelected(((Component) container).isVisible());
        getToolsMenu().add(checkBoxItem, getToolsMenu().getPopupMenu().getComponentCount());
        menuMap.put(container, checkBoxItem);
    }

    public ContainerAction getContainerAction(Container container) {
        return new ContainerAction(container) {

            // Runs ContainerAction's own handling first, then lets the MDI component re-layout.
            public void actionPerformed(ActionEvent e) {
                super.actionPerformed(e);
                mdiComponent.postValidate();
            }

        };
    }

    public void add(final Document document) {
        // A document already in the map is ignored, so adding it twice creates no second entry.
        if (!menuMap.containsKey(document)) {
            if ((document.getFlags() & Document.TYPE_TOOLDOCUMENT) != 0) {
                final JCheckBoxMenuItem checkBoxItem = SwingUtil.makeCheckBoxMenuItem(
                        document.getName(),
                        document.getName(),
                        new DocumentAction(document) {

                            // Tool documents must be SwingDocuments, because both the toggle and
                            // the initial check state cast to it.
                            public void actionPerformed(ActionEvent e) {
                                ((SwingDocument) document).getJComponent().setVisible(!((SwingDocument) document).getJComponent().isVisible());
                                Component root = SwingUtil.findRoot(((SwingDocument) document).getJComponent());
                                root.validate();
                                mdiComponent.postValidate();
                            }

                        }
                );
                checkBoxItem.setSelected(((SwingDocument) document).getJComponent().isVisible());
                getToolsMenu().add(checkBoxItem, getToolsMenu().getPopupMenu().getComponentCount());
                menuMap.put(document, checkBoxItem);
            } else {
                if (!radioDocuments.contains(document)) {
                    JRadioButtonMenuItem radioItem = SwingUtil.makeRadioButtonMenuItem(
                            btnGroup,
                            document.getName(),
                            new DocumentAction(document) {

                                // Clicking only asks the MDI component to activate the document;
                                // the radio mark is then set through update once the observers are
                                // notified.
                                public void actionPerformed(ActionEvent e) {
                                    mdiComponent.setActiveDocument(document);
                                }

                            }
                    );
                    // Index 0 puts the newest document at the top of the document menu, and the
                    // items are realigned after every insertion.
                    getDocumentMenu().add(radioItem, 0);
                    SwingUtil.alignMenuItems(getDocumentMenu());
                    menuMap.put(document, radioItem);
                }
                radioDocuments.add(document);
            }
        }
    }

    /**
     * Renames container entries after their names change; returns at once when no map is set or it
     * is empty.
     */
    public void updateContainerNames() {
        if (menuMap == null || menuMap.size() == 0) {
            return;
        }
        for (Iterator iter = menuMap.keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            if (key instanceof Container) {
                Container container = (Container) key;
                JMenuItem itemToUpdate = (JMenuItem) menuMap.get(container);
                itemToUpdate.setText(container.getName());
            }
        }
    }

    /**
     * Resyncs check marks in the tools menu with the real visibility of each container or Swing
     * tool document; tool-bar entries in their own menu are not touched.
     */
    public void updateTools() {
        for (int i = 0; i < getToolsMenu().getItemCount(); i++) {
            JMenuItem item = getToolsMenu().getItem(i);
            if (item instanceof JCheckBoxMenuItem) {
                JCheckBoxMenuItem checkBoxItem = (JCheckBoxMenuItem) item;
                Action action = checkBoxItem.getAction();
                if (action instanceof ContainerAction) {
                    ContainerAction containerAction = (ContainerAction) action;
                    checkBoxItem.setSelected(((Component) containerAction.getContainer()).isVisible());
                } else if (action instanceof DocumentAction) {
                    DocumentAction documentAction = (DocumentAction) action;
                    Document doc = documentAction.getDocument();
                    // A DocumentAction whose document is not a SwingDocument keeps its check mark
                    // as it is.
                    if (doc instanceof SwingDocument) {
                        SwingDocument swingDoc = (SwingDocument) doc;
                        checkBoxItem.setSelected(swingDoc.getJComponent().isVisible());
                    }
                }
            }
        }
    }

    /**
     * Every item in the document menu must carry a DocumentAction, since each one is cast without
     * a check.
     */
    public void updateDocuments() {
        for (int i = 0; i < getDocumentMenu().getItemCount(); i++) {
            JMenuItem item = getDocumentMenu().getItem(i);
            DocumentAction action = (DocumentAction) item.getAction();
            Document doc = action.getDocument();
            String name = doc.getName();
            // Writing the name through putValue fires a property change that the bound menu item
            // reacts to; the overridden getValue alone would report the new name but notify
            // nobody.
            item.getAction().putValue(Action.NAME, name);
            item.setName(name);
        }
    }

    /**
     * Radio documents leave the button group and the document menu; check box entries for bit-1
     * documents leave the tools menu.
     */
    public void remove(Document document) {
        if ((document.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0) {
            Component item = (Component) menuMap.get(document);
            // The button is taken out of the group before the menu, so the group never keeps a
            // button that is no longer shown.
            btnGroup.remove(((AbstractButton) menuMap.get(document)));
            radioDocuments.remove(document);
            getDocumentMenu().remove(item);
            menuMap.remove(document);
        } else {
            // Removing from the map returns the item, which is then taken out of the tools menu in
            // the same step.
            getToolsMenu().remove((Component) menuMap.remove(document));
        }
    }

    /**
     * arg is the new active document or null. The button group's selection is cleared first, so
     * none is left selected when arg is null; setSelected(false) on a grouped item alone would not
     * do it.
     */
    public void update(Observable o, Object arg) {
        // deselect all radio buttons
        deselectRadioItems();
        // select current radio menu item
        if (arg == null) {
            return;
        }
        // Any non-null argument must be a Document; a document without a radio entry leaves every
        // item deselected.
        JRadioButtonMenuItem radioItem = findRadioItem((Document) arg);
        if (radioItem != null) {
            radioItem.setSelected(true);
        }
    }

    /**
     * Returns null both for unknown documents and for tool documents, whose entries are check
     * boxes.
     */
    private JRadioButtonMenuItem findRadioItem(Document document) {
        if (menuMap.containsKey(document) && menuMap.get(document) instanceof JRadioButtonMenuItem) {
            return (JRadioButtonMenuItem) menuMap.get(document);
        } else {
            return null;
        }
    }

    /**
     * Every non-tool document key is assumed to map to a radio item, as add puts it there.
     */
    private void deselectRadioItems() {
        btnGroup.clearSelection();
        for (Iterator iter = menuMap.keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            if (key instanceof Document) {
                Document document = (Document) key;
                if ((document.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0) {
                    JRadioButtonMenuItem item = (JRadioButtonMenuItem) menuMap.get(document);
                    item.setSelected(false);
                }
            }
        }
    }

    public SwingMenu getDocumentMenu() {
        return documentMenu;
    }

    public SwingMenu getToolsMenu() {
        return toolsMenu;
    }

    public SwingMenu getToolBarsMenu() {
        return toolBarsMenu;
    }

    public void setDocumentMenu(SwingMenu documentMenu) {
        this.documentMenu = documentMenu;
    }

    public void setToolsMenu(SwingMenu toolsMenu) {
        this.toolsMenu = toolsMenu;
    }

    public void setToolBarsMenu(SwingMenu toolBarsMenu) {
        this.toolBarsMenu = toolBarsMenu;
    }

    public void setMDIComponent(MDIComponent mdiComponent) {
        this.mdiComponent = mdiComponent;
    }

    /**
     * The anonymous actions read this field when they are clicked, so a later setMDIComponent also
     * changes which component they call.
     */
    MDIComponent mdiComponent;

    /**
     * Lets at most one document radio item be selected at a time.
     */
    ButtonGroup btnGroup = new ButtonGroup();
    /**
     * Records the documents that already have a radio item in the document menu.
     */
    private HashSet radioDocuments = new HashSet();
    private SwingMenu documentMenu, toolsMenu, toolBarsMenu;

    /**
     * The NAME key is answered from the tool bar's current name rather than the name stored at
     * construction.
     */
    private abstract class ToolBarAction extends AbstractAction {
        ToolBarAction(ToolBar toolBar) {
            super(toolBar.getName());
            this.toolBar = toolBar;
        }

        ToolBar getToolBar() {
            return toolBar;
        }

        public Object getValue(String key) {
            if (key.equals(Action.NAME)) {
                return getToolBar().getName();
            } else {
                return super.getValue(key);
            }
        }

        private ToolBar toolBar;
    }

    /**
     * Like ToolBarAction, it reports the document's live name for NAME; updateTools and
     * updateDocuments identify document entries by this type.
     */
    public abstract static class DocumentAction extends AbstractAction {
        DocumentAction(Document document) {
            super(document.getName());
            this.document = document;
        }

        Document getDocument() {
            return document;
        }

        public Object getValue(String key) {
            if (key.equals(Action.NAME)) {
                return getDocument().getName();
            } else {
                return super.getValue(key);
            }
        }

        private Document document;
    }

    /**
     * Keys are tool bars, containers or documents, and values are their JMenuItems.
     */
    private Map menuMap;
}
