/*
 * Supplies the attribute tree's context menu, building it lazily and keeping it until something
 * invalidates it. The cached menu is dropped when the look-and-feel class differs from the one it
 * was built under. It is also dropped when the editor properties change, since the constructor
 * registers this object as their listener, or when applyEvList is called. The next getPopupMenu
 * then rebuilds it, reading which optional items to show from the editor properties at that
 * moment.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.util.Comparison;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.component.AttributeEditorPropertiesListener;
import com.fensanix.gui.component.PopupMenuMarkup;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.attributetree.command.EditAttributeEditorStateCommand;
import com.fensanix.gui.swing.control.attributetree.command.SetSortModeCommand;
import com.fensanix.gui.swing.control.attributetree.command.ToggleCategoriesCommand;
import com.fensanix.gui.swing.control.attributetree.command.ToggleExactMatchingCommand;
import com.fensanix.gui.swing.control.attributetree.command.ToggleMergeElementTypesCommand;

import javax.swing.JMenuItem;

public class DefaultSwingAttributeTreePopupMenuSource
        implements JPopupMenuSource, AttributeEditorPropertiesListener, Evaluable {
        
    private final SwingAttributeTree tree;
    private PopupMenu popupMenu;
    private final UIManager uiManager;
    /**
     * Look-and-feel class in effect at the last build; getPopupMenu compares against it to detect
     * a switch.
     */
    private Class lookAndFeelClass;


    public DefaultSwingAttributeTreePopupMenuSource(SwingAttributeTree tree, UIManager uiManager) {
        this.tree = tree;
        this.uiManager = uiManager;
        tree.getEditorProperties().addChangeListener(this);
    }
    
    /* (non-Javadoc)
     * @see com.fensanix.gui.swing.JPopupMenuSource#getPopupMenu(java.lang.Object)
     */
    public PopupMenuMarkup getPopupMenu(Object data) {
        // A switched look and feel discards the cached menu, so the items are created again under
        // the new one.
        if (!Comparison.safeEquals(lookAndFeelClass, javax.swing.UIManager.getLookAndFeel().getClass())) {
            popupMenu = null;
        }
        if (popupMenu == null) {
            initPopupMenu();
        }
        return popupMenu;
    }
    
    protected void initPopupMenu() {
        popupMenu = new PopupMenu();
        lookAndFeelClass = javax.swing.UIManager.getLookAndFeel().getClass();
        JMenuItem item;
        
        // Three sort-mode items, for modes 1, 2 and 0 in that order; the same key string goes to
        // each menu item and to its command.
        item = SwingUtil.makeMenuItem("23507", //$NON-NLS-1$
                new SetSortModeCommand(1,
                        tree, null, "23507"), //$NON-NLS-1$
                uiManager);
        popupMenu.add(item);

        item = SwingUtil.makeMenuItem("23508", //$NON-NLS-1$
                new SetSortModeCommand(2,
                        tree, null, "23508"), //$NON-NLS-1$
                uiManager);
        popupMenu.add(item);
    
        item = SwingUtil.makeMenuItem("23509", //$NON-NLS-1$
                new SetSortModeCommand(0,
                        tree, null, "23509"), //$NON-NLS-1$
                uiManager);
        popupMenu.add(item);
        
        AttributeEditorProperties properties = tree.getEditorProperties();
        // The second argument is the value used when the property is absent, so this item and the
        // other optional items below appear unless a property turns them off.
        if (properties.getBoolean("ShowMenuShowCategories", true)) { //$NON-NLS-1$
            popupMenu.addSeparator();
            item = SwingUtil.makeMenuItem("23510", new ToggleCategoriesCommand(tree, "23510"), uiManager); //$NON-NLS-1$  //$NON-NLS-2$
            
            popupMenu.add(item);
        }
        // This separator is added in every case, so the exact-match item is always set apart from
        // the items above it.
        popupMenu.addSeparator();
        
        item = SwingUtil.makeMenuItem("Command.AttributeTable.exactMatch", //$NON-NLS-1$
                        new ToggleExactMatchingCommand(tree, "Command.AttributeTable.exactMatch"),    //$NON-NLS-1$
                        uiManager);
        popupMenu.add(item);
        if (properties.getBoolean(
                        "ShowMenuMergeTypeRoot", true)) { //$NON-NLS-1$
            popupMenu.addSeparator();
            item = SwingUtil.makeMenuItem("Command.AttributeTable.mergeElementTypes", //$NON-NLS-1$
                            new ToggleMergeElementTypesCommand(tree, "Command.AttributeTable.mergeElementTypes"),    //$NON-NLS-1$
                            uiManager);
            popupMenu.add(item);
        }
        // The access-state item needs hiding to be enabled as well as its own flag.
        if (properties.isHidingEnabled()
                && properties.getBoolean("ShowMenuItemEdgeAccessState", true)) { //$NON-NLS-1$
            popupMenu.addSeparator();
            item = SwingUtil.makeMenuItem("Command.AttributeTable.editAccessState", //$NON-NLS-1$
                             new EditAttributeEditorStateCommand(tree, "Command.AttributeTable.editAccessState"),    //$NON-NLS-1$
                             uiManager);
            popupMenu.add(item);
        }
    }

    /* (non-Javadoc)
     * @see com.fensanix.gui.component.AttributeEditorPropertiesListener#propertiesChanged()
     */
    public void propertiesChanged() {
        // Only drops the cached menu; it is rebuilt from the new properties on the next
        // getPopupMenu call.
        popupMenu = null;
    }

	/* (non-Javadoc)
	 * @see com.fensanix.gui.Evaluable#installEvList()
	 */
	public void installEvList() {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.gui.Evaluable#applyEvList()
	 */
	public void applyEvList() {
		popupMenu = null;
	}

}
