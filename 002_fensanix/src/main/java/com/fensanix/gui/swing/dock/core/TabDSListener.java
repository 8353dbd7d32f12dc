/*
 * Drives the cursor feedback for a tab drag on the source side. dragOver maps the pointer's screen
 * position into the pane's View, finds the deepest component there and picks a cursor. Over a
 * TabGlassPane it shows an edge-specific split cursor; over a tab button, header or title it shows
 * a move cursor. Over a MultiSplitPane it shows a plain drop cursor, and elsewhere, or when the
 * view manager vetoes, no-drop. Custom cursors are built once in the static initializer and shared
 * by every instance, and a predefined cursor replaces any that is null. dragDropEnd resets the
 * cursor and hides the glass panes of every tab pane in the view.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class TabDSListener implements DragSourceListener {
	private final TabPane tabPane;

	/**
	 * Supplies the dragged entry and its source pane; when getEntry returns null, every veto check
	 * in dragOver is skipped.
	 */
	private final TabEntryProvider entryProvider;

	/**
	 * Shared by all instances and built once; any cursor left null is replaced at use by a
	 * predefined cursor or a DragSource default. The variants ending in 2 are shown when
	 * computeSplit's distance is 4 or less.
	 */
	private static Cursor leftCursor, topCursor, rightCursor, bottomCursor, leftCursor2, topCursor2, rightCursor2, bottomCursor2, moveCursor;

	/**
	 * Resolved lazily by name through loadClass and cached; each use site tests for null first.
	 */
	private static Class guiResourceClass, tabButtonClass, tabHeaderClass, tabTitleClass;

	static {
		final Toolkit tk = Toolkit.getDefaultToolkit();
		// A 0x0 best size means the toolkit does not support custom cursors, so creation is
		// skipped and all nine cursors stay null.
		final Dimension d = tk.getBestCursorSize(32, 32);
		final int n = tk.getMaximumCursorColors();
		if (d != null && d.width * d.height > 0 && n >= 0) {
			// Cursors are created one after another, so an exception leaves the failing cursor and
			// all later ones null while earlier ones are kept. Each image is a resource relative
			// to the GUIResource class, with its hotspot at 15,15.
			try {
				leftCursor = tk.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
						: guiResourceClass).getResource("icons/dock/general/cursor_left.gif")).getImage(), new Point(15, 15), "left cursor");
				topCursor = tk.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
						: guiResourceClass).getResource("icons/dock/general/cursor_top.gif")).getImage(), new Point(15, 15), "topcursor");
				rightCursor = tk.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
						: guiResourceClass).getResource("icons/dock/general/cursor_right.gif")).getImage(), new Point(15, 15), "right cursor");
				bottomCursor = tk.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
						: guiResourceClass).getResource("icons/dock/general/cursor_bottom.gif")).getImage(), new Point(15, 15),
						"bottom cursor");

				leftCursor2 = tk
						.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
								: guiResourceClass).getResource("icons/dock/general/cursor_left2.gif")).getImage(), new Point(15, 15),
								"left cursor");
				topCursor2 = tk
						.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
								: guiResourceClass).getResource("icons/dock/general/cursor_top2.gif")).getImage(), new Point(15, 15), "topcursor");
				rightCursor2 = tk.createCustomCursor(
						new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
								: guiResourceClass).getResource("icons/dock/general/cursor_right2.gif")).getImage(), new Point(15, 15),
						"right cursor");
				bottomCursor2 = tk
						.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
								: guiResourceClass).getResource("icons/dock/general/cursor_bottom2.gif")).getImage(), new Point(15, 15),
								"bottom cursor");

				moveCursor = tk.createCustomCursor(new ImageIcon((guiResourceClass == null ? (guiResourceClass = loadClass("com.fensanix.resource.GUIResource"))
						: guiResourceClass).getResource("icons/dock/general/cursor_move.gif")).getImage(), new Point(15, 15), "move cursor");
			} catch (final Exception e) {
				// ignore
			}
		}
	}

	public TabDSListener(final TabPane tabPane, final TabEntryProvider provider) {
		this.tabPane = tabPane;
		this.entryProvider = provider;
	}

	public void dragEnter(final DragSourceDragEvent arg0) {
		// ignore
	}

	public void dragOver(final DragSourceDragEvent arg0) {
		final View v = tabPane.getView();
		// check reference
		if (v == null) {
			// Without a view there is nothing to map the pointer into, so the drag is shown as
			// refused.
			arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
			return;
		}
		// The coordinates are read reflectively; if that fails, getInt yields 0 and the point is
		// taken as the screen origin.
		final int x = getInt(arg0, "getX");
		final int y = getInt(arg0, "getY");
		Point p = new Point(x, y);
		// The event position is in screen coordinates, but getDeepestComponentAt needs it relative
		// to the view.
		SwingUtilities.convertPointFromScreen(p, v);
		// determine component where drag source leaves into
		final Component deepestComponent = SwingUtilities.getDeepestComponentAt(v, p.x, p.y);
		if (deepestComponent instanceof TabGlassPane) {
			// retrieve the glass pane
			final TabGlassPane pane = (TabGlassPane) deepestComponent;
			final TabPane targetPane = pane.getTabPane();

			// The point is recomputed from the screen coordinates because computeSplit needs it
			// relative to the glass pane, not the view.
			p = new Point(x, y);
			SwingUtilities.convertPointFromScreen(p, pane);
			// arr[0] is the side, where 1 to 4 select the left, top, right and bottom cursors and
			// any other value shows no-drop; arr[1] is the distance that picks the cursor variant.
			final int[] arr = TabUtil.computeSplit(pane.getSize(), p.x, p.y);
			int side = arr[0];
			final int minDist = arr[1];
			// The side becomes -1, which shows no-drop, when the view manager vetoes this split or
			// when the pane's only entry is dragged onto its own pane. Both checks are skipped if
			// the provider has no entry.
			if (entryProvider.getEntry() != null && v.getViewManager() != null && !v.getViewManager().canSplit(v, tabPane, targetPane, entryProvider.getEntry(), side)) {
				// no split possible
				side = -1;
			} else if (entryProvider.getEntry() != null && targetPane == entryProvider.getTabPane() && targetPane.getModel().getEntryCount() == 1) {
				// no split if only entry is dragged
				side = -1;
			}
			// Example: side 2 at distance 3 shows topCursor2, or N_RESIZE when it is null; the
			// same side at distance 10 shows topCursor.
			if (minDist <= 4) {
				switch (side) {
					case 1:
						arg0.getDragSourceContext().setCursor(leftCursor2 != null ? leftCursor2 : Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
						break;
					case 2:
						arg0.getDragSourceContext().setCursor(topCursor2 != null ? topCursor2 : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
						break;
					case 3:
						arg0.getDragSourceContext().setCursor(rightCursor2 != null ? rightCursor2 : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						break;
					case 4:
						arg0.getDragSourceContext().setCursor(
								bottomCursor2 != null ? bottomCursor2 : Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
						break;
					default:
						arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
				}
			} else {
				switch (side) {
					case 1:
						arg0.getDragSourceContext().setCursor(leftCursor != null ? leftCursor : Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
						break;
					case 2:
						arg0.getDragSourceContext().setCursor(topCursor != null ? topCursor : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
						break;
					case 3:
						arg0.getDragSourceContext().setCursor(rightCursor != null ? rightCursor : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						break;
					case 4:
						arg0.getDragSourceContext().setCursor(bottomCursor != null ? bottomCursor : Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
						break;
					default:
						arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
				}
			}

		} else if (deepestComponent instanceof TabButton || SwingUtilities.getAncestorOfClass(tabButtonClass == null ? (tabButtonClass = loadClass("com.fensanix.gui.swing.dock.core.TabButton"))
				: tabButtonClass, deepestComponent) != null) {
			// The component under the pointer may be a child of the tab button, so the enclosing
			// TabButton is looked up when the deepest component is not one itself.
			final TabButton button = deepestComponent instanceof TabButton ? (TabButton) deepestComponent : (TabButton) SwingUtilities
					.getAncestorOfClass(tabButtonClass == null ? (tabButtonClass = loadClass("com.fensanix.gui.swing.dock.core.TabButton")) : tabButtonClass,
							deepestComponent);
			final TabPane targetPane = button.getTabPane();
			// Without a provided entry or a view manager the move is shown as allowed.
			if (entryProvider.getEntry() != null && v.getViewManager() != null && !v.getViewManager().canMoveTabEntry(v, tabPane, targetPane, entryProvider.getEntry())) {
				arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
			} else
				arg0.getDragSourceContext().setCursor(moveCursor != null ? moveCursor : DragSource.DefaultMoveDrop);
		} else if (deepestComponent instanceof TabHeader || SwingUtilities.getAncestorOfClass(tabHeaderClass == null ? (tabHeaderClass = loadClass("com.fensanix.gui.swing.dock.core.TabHeader"))
				: tabHeaderClass, deepestComponent) != null) {
			// Same lookup for a header. Here only canMoveTabEntry is checked, so the source pane's
			// own header still shows the move cursor.
			final TabHeader th = deepestComponent instanceof TabHeader ? (TabHeader) deepestComponent : (TabHeader) SwingUtilities
					.getAncestorOfClass(tabHeaderClass == null ? (tabHeaderClass = loadClass("com.fensanix.gui.swing.dock.core.TabHeader")) : tabHeaderClass,
							deepestComponent);
			final TabPane targetPane = th.getTabPane();
			if (entryProvider.getEntry() != null && v.getViewManager() != null && !v.getViewManager().canMoveTabEntry(v, tabPane, targetPane, entryProvider.getEntry()))
				arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
			else
				arg0.getDragSourceContext().setCursor(moveCursor != null ? moveCursor : DragSource.DefaultMoveDrop);
		} else if (deepestComponent instanceof TabTitle || SwingUtilities.getAncestorOfClass(tabTitleClass == null ? (tabTitleClass = loadClass("com.fensanix.gui.swing.dock.core.TabTitle"))
				: tabTitleClass, deepestComponent) != null) {
			final TabTitle title = deepestComponent instanceof TabTitle ? (TabTitle) deepestComponent : (TabTitle) SwingUtilities
					.getAncestorOfClass(tabTitleClass == null ? (tabTitleClass = loadClass("com.fensanix.gui.swing.dock.core.TabTitle")) : tabTitleClass,
							deepestComponent);
			final TabPane targetPane = title.getTabPane();
			// Unlike button and header targets, a title that belongs to the source pane itself
			// refuses the drop.
			if (tabPane == targetPane)
				arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
			else if (entryProvider.getEntry() != null && v.getViewManager() != null && !v.getViewManager().canMoveTabEntry(v, tabPane, targetPane, entryProvider.getEntry()))
				arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
			else
				arg0.getDragSourceContext().setCursor(moveCursor != null ? moveCursor : DragSource.DefaultMoveDrop);

		} else if (deepestComponent instanceof MultiSplitPane)
			arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
		else
			arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}

	public void dragExit(final DragSourceEvent arg0) {
		// Leaving resets the cursor to no-drop; the next dragOver sets it again.
		arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}

	public void dropActionChanged(final DragSourceDragEvent arg0) {
		// ignore
	}

	public void dragDropEnd(final DragSourceDropEvent arg0) {
		arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
		// When the pane no longer has a view, no glass panes are hidden.
		final View v = tabPane.getView();
		if (v != null)
			setGlassPanesVisible(tabPane.getView(), false);
	}

	/**
	 * Sets the glass panes of all tab panes of the view visible or invisible
	 * 
	 * @param v
	 * @param visible
	 */
	public static void setGlassPanesVisible(final View v, final boolean visible) {
		// A null view is a no-op; otherwise the glass pane of each tab pane from getAllTabPanes is
		// toggled.
		if (v != null) {
			final TabPane tabPanes[] = v.getAllTabPanes();
			for (int i = 0; i < tabPanes.length; i++)
				tabPanes[i].getGlassPane().setVisible(visible);
		}
	}

	/**
	 * Invokes the public no-argument method by name and unboxes its Integer result. A missing
	 * method, a failed invocation or a non-Integer result logs a warning and returns 0.
	 */
	public int getInt(final Object obj, final String methodName) {
		try {
			final Method m = obj.getClass().getMethod(methodName);
			final Object ret = m.invoke(obj);
			return ((Integer) ret).intValue();
		} catch (final Exception e) {
			TabUtil.warning("reflection failed on dragsourceevent.");
		}
		return 0;
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error that catch (Exception) blocks,
	 * such as the static initializer's, do not intercept.
	 */
	static Class loadClass(final String className) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return clazz;
	}

}
