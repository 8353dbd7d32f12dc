/*
 * Static helpers shared by the docking classes. They refresh the titles of the tab pane that holds
 * an entry, check and move focus, build a hex identity string, supply a blank placeholder icon and
 * activate an entry. Others detect which view edge a point is near, find the marked content pane,
 * and wrap a split child together with a new tab pane in a nested split. The View and
 * MultiSplitPane classes are resolved by name on first use and cached in static fields for
 * ancestor lookups.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class TabUtil {

    private TabUtil() {
		
    }
	
    public static final void warning(String s) {
		System.err.println("warning (view-framework): " + s);
    }

    /**
     * Only repaints; refreshTitleString is the one that rebuilds. Does nothing when the entry is
     * in none of the view's tab panes.
     */
    public final static void refreshTitleContents(View view, TabEntry entry) {
	if (view == null || entry == null)
	    return;
	TabPane tabPane;
	if ((tabPane = getParentTabPane(view, entry)) != null) {
	    TabHeader tabHeader = tabPane.getTabHeader();
	    TabTitle tabTitle = tabPane.getTabTitle();
	    if (tabHeader.isVisible())
		tabHeader.repaint();
	    if (tabTitle.isVisible())
		tabTitle.repaint();
	}
    }

    public final static void refreshTitleString(View view, TabEntry entry) {
	if (view == null || entry == null)
	    return;
	TabPane tabPane;
	if ((tabPane = getParentTabPane(view, entry)) != null) {
	    // tabHeader
	    if (tabPane.getTabHeader().isVisible()) {
		tabPane.getTabHeader().rebuildButtons();
		tabPane.getTabHeader().repaint();
	    }
	    // tabTitle
	    if (tabPane.getTabTitle().isVisible()) {
		tabPane.getTabTitle().rebuildTitle();
	    }
	}
    }

    public final static TabPane getParentTabPane(final View view, final TabEntry entry) {
	// Returns the first pane whose model lists the entry, or null if none does.
	TabPane tabPanes[] = view.getAllTabPanes();
	for (int i = 0; i < tabPanes.length; i++) {
	    if (tabPanes[i].getModel().getIndexOfEntry(entry) != -1)
		return tabPanes[i];
	}
	return null;
    }

    public final static void moveFocus(TabEntry entry) {
	// Callers must pass a non-null entry; null throws IllegalArgumentException.
	if (entry == null)
	    throw new IllegalArgumentException("illegal state");
	Component comp = entry.getComponent();
	comp.requestFocus();
    }

    /**
     * Depth-first over the component tree, stopping at the first component that has focus.
     */
    public final static boolean hasFocusRecursive(Component comp) {
	if (comp.hasFocus())
	    return true;
	if (!(comp instanceof Container))
	    return false;
	Component comps[] = ((Container) comp).getComponents();
	for (int i = 0; i < comps.length; i++) {
	    boolean has = hasFocusRecursive(comps[i]);
	    if (has)
		return true;
	}
	return false;
    }

    public final static String ptr8(Object obj) {
	// Splits the identity hash into eight 4-bit nibbles, highest first, so the result is always
	// "0x" plus eight lowercase hex digits. For example, hash 255 gives "0x000000ff"; the mask
	// keeps the sign bits of negative hashes out.
	int hash = System.identityHashCode(obj);
	int n0 = hash >> 28 & 15;
	int n1 = hash >> 24 & 15;
	int n2 = hash >> 20 & 15;
	int n3 = hash >> 16 & 15;
	int n4 = hash >> 12 & 15;
	int n5 = hash >> 8 & 15;
	int n6 = hash >> 4 & 15;
	int n7 = hash & 15;
	int radix = 16;
	char chars[] = new char[10];
	chars[0] = '0';
	chars[1] = 'x';
	chars[2] = Character.forDigit(n0, radix);
	chars[3] = Character.forDigit(n1, radix);
	chars[4] = Character.forDigit(n2, radix);
	chars[5] = Character.forDigit(n3, radix);
	chars[6] = Character.forDigit(n4, radix);
	chars[7] = Character.forDigit(n5, radix);
	chars[8] = Character.forDigit(n6, radix);
	chars[9] = Character.forDigit(n7, radix);
	return new String(chars);
    }

    public final static Icon adjustNullIcon(Icon icon) {
	if (icon != null)
	    return icon;
	// A new 16x16 icon that paints nothing, so layouts keep a fixed-size slot.
	return new Icon() {
		public int getIconHeight() {
		    return 16;
		}
		public int getIconWidth()  {
		    return 16;
		}
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
	    };
    }

    public final static void activateWindow(View view, TabEntry entry) {
	TabPane tabPane = view.findTabPane(entry);
	int index = tabPane.getModel().getIndexOfEntry(entry);
	// A maximized view is restored first so the pane holding the entry is shown; the entry must
	// belong to one of the view's panes.
	if (view.isMaximized())
	    view.minimize();
	tabPane.getModel().setActiveEntry(entry);
	tabPane.scrollIndexToVisible(index);
    }

    // returns { side, distance }; side is 1 left, 2 top, 3 right, 4 bottom or -1 if no edge is near
    final static int[] computeSplit(Dimension viewSize, int x, int y) {
	// Distances from the point to the left, top, right and bottom edges, in that order.
	final int sizes[] = { x,
			      y,
			      viewSize.width - x,
			      viewSize.height - y };
	int minsize = Integer.MAX_VALUE;
	int minindex = -1;
	for (int i = 0; i < sizes.length; i++) {
	    if (sizes[i] < minsize) {
		// Only distances under 20 count, and ties keep the earlier side. A 400x300 view with point
		// (10, 50) gives distances 10, 50, 390 and 250, so the result is {1, 10}. With no near
		// edge the result is {-1, Integer.MAX_VALUE}.
		if (sizes[i] < 20) {
		    minindex = i;
		    minsize = sizes[i];
		}
	    }
	}
	int side = -1;
	if (minindex == 0)
	    side = 1;
	else if (minindex == 1)
	    side = 2;
	else if (minindex == 2)
	    side = 3;
	else if (minindex == 3)
	    side = 4;
	return new int[] { side, minsize };
    }
	
    static Class multiSplitPaneClass;
    /**
     * Depth-first search that checks the root before its children. Returns the first JComponent
     * carrying the root-pane client property, or null if none does.
     */
    final static JComponent findContentPane(Component root) {
	if (root instanceof JComponent) {
	    JComponent croot = (JComponent)root;
	    if (croot.getClientProperty("com.example.dockingframework.rootpane") != null) {
		return croot;
	    }
	}
	if (root instanceof Container) {
	    Component comp[] = ((Container)root).getComponents();
	    for (Component kid : comp) {
		JComponent kidResult;
		if ((kidResult = findContentPane(kid)) != null)
		    return kidResult;
	    }
	}
	return null;
    }
	
    static Class viewClass;
    /**
     * Returns false, changing nothing, when splitComponent has no MultiSplitPane ancestor.
     */
    public final static boolean replaceSplit(JComponent splitComponent, TabPane newPane, boolean leftRight, boolean vertical, double dualSplitSize) {
	MultiSplitPane parentSplit;
	Container parentNotCast;
	if ((parentNotCast = SwingUtilities.getAncestorOfClass(multiSplitPaneClass != null ? 
							       multiSplitPaneClass : (multiSplitPaneClass = loadClass("com.fensanix.gui.swing.dock.core.MultiSplitPane")), splitComponent)) == null) 
	    return false;
	View parentView = (View)SwingUtilities.getAncestorOfClass(viewClass != null ? viewClass : (viewClass = loadClass("com.fensanix.gui.swing.dock.core.View")), splitComponent);
	if ((parentSplit = (MultiSplitPane)parentNotCast) == null)
	    System.err.println("null parent: ");
	else if (parentView != null && parentView.getRootSplit() == splitComponent)
	    System.err.println("replacing root split: ");
	// The component's slot in its parent split, so the new nested split goes in the same place; -1
	// means it is not a direct split child, and false is returned.
	int pos = Arrays.asList(parentSplit.getSplitComponents()).indexOf(splitComponent);
	if (pos == -1)
	    return false;
	
	// With exactly two children the divider positions are saved, then restored after the swap so
	// the parent's divider does not move.
	int splitPositions[] = parentSplit.getSplitComponentCount() == 2 ?
	    parentSplit.getDualSplitPositions() : null;
	parentSplit.removeSplitComponent(splitComponent);
	MultiSplitPane newSplit = new MultiSplitPane(vertical);
	// leftRight puts the new pane before the existing component in the new split.
	if (leftRight) {
	    newSplit.addSplitComponent(newPane);
	    newSplit.addSplitComponent(splitComponent);
	} else {
	    newSplit.addSplitComponent(splitComponent);
	    newSplit.addSplitComponent(newPane);
	}
	parentSplit.addSplitComponent(pos, newSplit);
	if (splitPositions != null)
	    parentSplit.setDualSplitPositions(splitPositions);
	parentSplit.invalidate();
	parentSplit.validate();
	parentSplit.repaint();
	parentView.reportEvent(new ViewEvent(parentView, 6, null, null));
		
	return true;
    }
	
    public final static String split2string(int split) {
	switch (split) {
	case 2: return "top";
	case 4: return "bottom";
	case 1: return "left";
	case 3: return "right";
	default: return "";
	}
    }


    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked error, so callers need no
     * handler.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}	
    }
	
}
