/*
 * Panel that hosts a TreeOutliner for the graph structure and supplies a popup menu whose two
 * actions sort the outliner ascending or descending. The constructor stores the attribute editor
 * and UI manager before building the outliner and the menu, since both read them. applyEvList
 * drops the popup menu; getPopupMenu rebuilds it on demand and updateUI rebuilds it at once. A
 * graph tree strategy is created lazily on first request.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.component.ObjectTreePanel;
import com.fensanix.gui.component.PopupMenuMarkup;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.tree.strategy.DefaultVisualGraphTreeStrategy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/**
 * A tree panel for graph structure
 */
public class SwingObjectTreePanel extends JPanel
        implements ObjectTreePanel, JPopupMenuSource,
        Evaluable {
    /**
     * Null after destroyPopupMenu until getPopupMenu or updateUI builds it again.
     */
    protected PopupMenu popupMenu_i;
    protected TreeOutliner objTree_i;
    protected AttributeEditor table_i;
    protected UIManager uiManager_i;
    /**
     * Created on the first call of getDefaultVisualGraphTreeStrategy and reused afterwards.
     */
    DefaultVisualGraphTreeStrategy defaultObjectTreeStrategy;

    /**
     * Constructs the object tree panel with specific attribute editor
     *
     * @param ae A specific attribute editor
     */
    public SwingObjectTreePanel(AttributeEditor ae, UIManager uiManager) {
        // Both fields must be set before initTree and initPopupMenu run: the outliner receives
        // them, and the menu reads its texts from the UI manager.
        this.table_i = ae;
        this.uiManager_i = uiManager;
        initTree();
        initPopupMenu();
    }

    /**
     * Takes the attribute editor container from the application's frame, together with the
     * application's UI manager.
     */
    public SwingObjectTreePanel(GraphApplication ga) {
        this(ga.getApplicationFrame().getAttributeEditorContainer(),
                ga.getUIManager());
    }

    /**
     * Initializes the tree
     */
    protected void initTree() {
        // getOutliner runs from the constructor, so a subclass override executes before the
        // subclass's own field initializers.
        objTree_i = getOutliner();
        this.setLayout(new BorderLayout(0, 0));
        this.add(objTree_i, BorderLayout.CENTER);
    }

    /**
     * Creates new TreeOutliner instance. Override this method to create custom
     * outliner.
     *
     * @return a new TreeOutliner instance.
     */
    protected TreeOutliner getOutliner() {
        final TreeOutliner result;
        result = new TreeOutliner(table_i, uiManager_i);
        return result;
    }

    /**
     * Constructs the popup menu
     */
    protected void initPopupMenu() {
        popupMenu_i = new PopupMenu();
        // Menu titles come from the UI manager's text keys, and each action captures its sort
        // direction.
        popupMenu_i.add(new SortAction(uiManager_i.getText("outliner.menu.sortAscending"), true));
        popupMenu_i.add(new SortAction(uiManager_i.getText("outliner.menu.sortDescending"), false));
    }

    protected DefaultVisualGraphTreeStrategy getDefaultVisualGraphTreeStrategy() {
        if (null == defaultObjectTreeStrategy) {
            defaultObjectTreeStrategy = new DefaultVisualGraphTreeStrategy(uiManager_i);
        }
        return defaultObjectTreeStrategy;
    }

    public void setSelection(Object selection) {
        objTree_i.setSelection(selection);
    }

    /**
     * Applying drops the menu, so the next getPopupMenu call builds a fresh one.
     */
    public void applyEvList() {
        destroyPopupMenu();
    }

    public void installEvList() {
    }

    /**
     * Destroy popup menu
     */
    protected void destroyPopupMenu() {
        popupMenu_i = null;
    }

    /**
     * Gets popup menu
     *
     * @param obj An object for which a popup menu is needed
     * @return popup menu
     */
    public PopupMenuMarkup getPopupMenu(Object obj) {
        // The obj argument is not used; every object gets the same lazily rebuilt menu.
        if (popupMenu_i == null) {
            initPopupMenu();
        }
        return popupMenu_i;
    }

    public TreeOutliner getTree() {
        return objTree_i;
    }

    /**
     * Updates the component
     */
    public void updateUI() {
        // JPanel's constructor calls updateUI before this class's constructor body runs, while
        // popupMenu_i is still null, so the check skips the rebuild then. Later calls replace an
        // existing menu with a newly built one.
        super.updateUI();
        if (popupMenu_i != null) {
            destroyPopupMenu();
            initPopupMenu();
        }
    }

    /**
     * Gets the parent BasicComponent
     */
    public BasicComponent getParentComponent() {
        // Returns null when the panel has no parent or its parent is not a BasicComponent.
        Container p = this.getParent();
        if (p instanceof BasicComponent) {
            return (BasicComponent) p;
        }
        return null;
    }

    /**
     * Sorts the whole outliner in the direction fixed when the action was constructed.
     */
    protected class SortAction extends AbstractAction {
        private boolean ascending;

        public SortAction(String name, boolean ascending) {
            super(name);
            this.ascending = ascending;
        }

        public void actionPerformed(ActionEvent e) {
            objTree_i.sort(ascending);
        }
    }
}
