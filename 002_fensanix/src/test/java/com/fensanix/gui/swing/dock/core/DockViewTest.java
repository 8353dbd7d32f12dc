/*
 * Tests a dock View through the same calls the document area makes. build creates a View with a
 * Manager, a left pane and a right pane split to its right, fills left with the named entries and
 * right with one entry, and stores all four in fields. Each test runs its steps on the event
 * thread through onEdt, which rethrows failures on the test thread and lets queued work finish
 * before the next step. The tests cover the entry popup's split, maximize and close actions,
 * moving and dropping tabs, show and hide events, the tab scroll arrows, the window list dialog
 * and overlay, and a drag over a view with no manager.
 */
package com.fensanix.gui.swing.dock.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.swing.dock.util.GuiCommon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A dock View with two tab panes, driven through the entry popup, the drop target and the window
 * list as the document area uses them.
 */
public class DockViewTest {

	/** Vetoes closing the entry named "keep"; refuses splits while splits is false. */
	static final class Manager extends DefaultViewManager {
		/**
		 * Read on every canSplit call, so the test can toggle it between two calls of the same
		 * action.
		 */
		boolean splits = true;

		public boolean canSplit(View view, TabPane source, TabPane target, TabEntry entry, int side) {
			// Can only narrow the default answer; while splits is true, the default decides.
			return splits && super.canSplit(view, source, target, entry, side);
		}

		public boolean canCloseTabEntry(View view, TabPane pane, TabEntry entry) {
			// The veto goes by name only; every other entry may close.
			return !"keep".equals(entry.getName());
		}
	}

	private View view;
	private Manager manager;
	private TabPane left, right;

	/**
	 * Returns the left entries in the given order with the right entry last. For example,
	 * {"a","keep","b","c"} and "d" give e[0..3] = a, keep, b, c and e[4] = d. Each call replaces
	 * view, manager, left and right.
	 */
	private TabEntry[] build(String[] leftNames, String rightName) {
		view = new View();
		manager = new Manager();
		view.setViewManager(manager);
		left = new TabPane(TabPane.TABSTYLE_EDITORS);
		right = new TabPane(TabPane.TABSTYLE_EDITORS);
		view.setFirstTabPane(left);
		// right is placed to the right of left, so the view starts with two panes.
		view.addTabPane(right, left, View.SPLIT_RIGHT);
		TabEntry[] entries = new TabEntry[leftNames.length + 1];
		for (int i = 0; i < leftNames.length; i++) {
			left.getModel().addEntry(entries[i] = new TabEntry(leftNames[i], new JLabel(leftNames[i])));
		}
		right.getModel().addEntry(entries[leftNames.length] = new TabEntry(rightName, new JLabel(rightName)));
		return entries;
	}

	/**
	 * Returns the action of the first menu item whose action is an instance of type, skipping
	 * non-menu components; returns null if none matches.
	 */
	private static Action action(Container menu, Class type) {
		Component[] items = menu.getComponents();
		for (int i = 0; i < items.length; i++) {
			Action a = items[i] instanceof JMenuItem ? ((JMenuItem) items[i]).getAction() : null;
			if (type.isInstance(a)) {
				return a;
			}
		}
		return null;
	}

	private static AbstractButton button(Container c, String text) {
		// Scans the JButtons that GuiCommon finds under c and returns the first whose text equals
		// text, or null.
		Component[] buttons = GuiCommon.findChildrenOfClass(c, JButton.class);
		for (int i = 0; i < buttons.length; i++) {
			if (text.equals(((JButton) buttons[i]).getText())) {
				return (AbstractButton) buttons[i];
			}
		}
		return null;
	}

	private static void onEdt(Runnable r) throws Exception {
		final Throwable[] failure = new Throwable[1];
		// invokeAndWait would wrap a thrown assertion in InvocationTargetException; catching it
		// inside the runnable keeps the original failure, so JUnit reports it as is.
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// The empty runnable is queued behind anything the step posted with invokeLater, so that
		// work has run before onEdt returns.
		SwingUtilities.invokeAndWait(() -> { }); // deferred work of the step
		if (failure[0] instanceof Error) throw (Error) failure[0];
		if (failure[0] != null) throw (Exception) failure[0];
	}

	@Test
	public void popupSplitMaximizeCloseAndMove() throws Exception {
		onEdt(() -> {
			TabEntry[] e = build(new String[] { "a", "keep", "b", "c" }, "d");
			EntryPopupMenu popup = new EntryPopupMenu(left, left);
			// updateActions is called before the actions are searched.
			popup.updateActions();
			assertNotNull(action(popup, TabActions.CloseOtherEntriesAction.class));
			assertNotNull(action(popup, TabActions.CloseAllEntriesAction.class));

			// split to the bottom: refused by the view manager, then done
			Action split = null;
			Component[] items = popup.getComponents();
			for (int i = 0; i < items.length; i++) {
				// The split item is found by its text: the Split_Name pattern with {0} replaced by
				// the Bottom label.
				if (items[i] instanceof JMenuItem && ((JMenuItem) items[i]).getText().equals(Messages.getString("Actions.Split_Name").replace("{0}",
						Messages.getString("Actions.Bottom")))) {
					split = ((JMenuItem) items[i]).getAction();
				}
			}
			manager.splits = false;
			// With splits off, the manager refuses and the view keeps 2 panes.
			split.actionPerformed(null);
			assertEquals(2, view.getAllTabPanes().length);
			manager.splits = true;
			split.actionPerformed(null);
			assertEquals(3, view.getAllTabPanes().length);
			// e[3], "c", is expected in the new pane, which sits under the same parent as left.
			TabPane below = view.findTabPane(e[3]);
			assertNotSame(left, below);
			assertSame(left.getParent(), below.getParent());

			// maximize and restore
			Action minMax = action(popup, TabActions.MinMaxAction.class);
			assertFalse(((String) minMax.getValue(Action.LONG_DESCRIPTION)).startsWith("!"));
			// The first call maximizes left and the second restores it; all 3 panes remain.
			minMax.actionPerformed(null);
			assertSame(left, view.getMaximizedTabPane());
			minMax.actionPerformed(null);
			assertFalse(view.isMaximized());
			assertEquals(3, view.getAllTabPanes().length);

			// close the active entry: b goes, then keep is vetoed
			Action close = action(popup, TabActions.CloseEntryAction.class);
			// After the split, left holds a, keep and b. Closing b leaves keep active, and the
			// second close is vetoed by Manager, leaving a and keep.
			close.actionPerformed(null);
			assertSame(e[1], left.getModel().getActiveEntry());
			close.actionPerformed(null);
			assertArrayEquals(new TabEntry[] { e[0], e[1] }, left.getModel().getEntries());
			// Closing the others removes a; the active keep stays.
			action(popup, TabActions.CloseOtherEntriesAction.class).actionPerformed(null);
			assertArrayEquals(new TabEntry[] { e[1] }, left.getModel().getEntries());

			// move d to the left pane; the emptied right pane is removed
			DnD.moveTab(right, e[4], left, null, true);
			assertSame(left, view.findTabPane(e[4]));
			assertEquals(2, view.getAllTabPanes().length);
		});
	}

	@Test
	public void onlyEntryIsNotSplitOffItsOwnPaneByADrop() throws Exception {
		onEdt(() -> {
			TabEntry[] e = build(new String[] { "a" }, "d");
			// Setting the glass pane to SPLIT_BOTTOM makes the drop a request to split below left.
			left.getGlassPane().setSplit(View.SPLIT_BOTTOM);
			final TabSelection selection = new TabSelection(left, e[0]);
			final boolean[] rejected = new boolean[1];
			// The event subclass supplies the transferable and records rejectDrop, so no real drag
			// session is needed.
			DropTargetDropEvent drop = new DropTargetDropEvent(new DropTarget().getDropTargetContext(), new Point(5, 5),
					DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
				public boolean isDataFlavorSupported(DataFlavor flavor) { return true; }
				public int getSourceActions() { return DnDConstants.ACTION_MOVE; }
				public Transferable getTransferable() { return selection; }
				public void acceptDrop(int action) { }
				public void rejectDrop() { rejected[0] = true; }
			};
			// Dropping left's only entry as a split of its own pane must be rejected; the entry
			// stays and the view keeps 2 panes.
			new TabDTListener(left, false).drop(drop);
			assertTrue(rejected[0]);
			assertSame(left, view.findTabPane(e[0]));
			assertEquals(2, view.getAllTabPanes().length);
		});
	}

	@Test
	public void switchingEntriesHidesTheOneShown() throws Exception {
		onEdt(() -> {
			TabEntry[] e = build(new String[] { "a", "b" }, "d");
			final List events = new ArrayList();
			for (int i = 0; i < 2; i++) {
				final String name = e[i].getName();
				e[i].getComponent().addComponentListener(new ComponentAdapter() {
					public void componentHidden(ComponentEvent ev) { events.add(name + " hidden"); }
					public void componentShown(ComponentEvent ev) { events.add(name + " shown"); }
				});
			}
			// b, the last entry added, is the one shown; switching to a is expected to hide b and
			// then show a, with no other events.
			left.getModel().setActiveEntry(e[0]);
			assertEquals("[b hidden, a shown]", events.toString());
		});
	}

	@Test
	public void noScrollingBeforeTheHeaderHasAWidth() throws Exception {
		onEdt(() -> {
			TabPane pane = new TabPane(TabPane.TABSTYLE_EDITORS);
			for (int i = 0; i < 3; i++) {
				pane.getModel().addEntry(new TabEntry("e" + i, new JLabel("e" + i)));
			}
			// Takes the first ArrowPanel inside the pane. The pane has no size yet, so scrolling
			// right must be off.
			ArrowPanel arrows = (ArrowPanel) GuiCommon.findChildrenOfClass(pane, ArrowPanel.class)[0];
			assertEquals(3, arrows.getComponentCount());
			assertFalse(arrows.canScrollRight());
		});
	}

	@Test
	public void windowListSelectAllAndClose() throws Exception {
		final WindowListDialog[] dialog = new WindowListDialog[1];
		final int[] listeners = new int[1];
		onEdt(() -> {
			build(new String[] { "a", "keep", "b" }, "d");
			dialog[0] = new WindowListDialog(null, view);
			JTable table = (JTable) GuiCommon.findChildrenOfClass(dialog[0], JTable.class)[0];
			button(dialog[0], Messages.getString("WindowListDialog.Action.SelectAll_Name")).doClick();
			// Select all covers the entries of both panes: 3 on the left plus 1 on the right gives
			// 4 rows.
			assertEquals(4, table.getSelectedRowCount());
			// The listener count is recorded before the first close so it can be compared after
			// the second.
			listeners[0] = dialog[0].getWindowListeners().length;
			button(dialog[0], Messages.getString("WindowListDialog.Action.CloseSelection_Name")).doClick();
		});
		// The table is checked in a new step, after the work queued by closing has run.
		onEdt(() -> {
			JTable table = (JTable) GuiCommon.findChildrenOfClass(dialog[0], JTable.class)[0];
			// Only "keep" remains because Manager vetoes it. The right pane, emptied by closing d,
			// is gone, leaving one pane.
			assertEquals(1, table.getRowCount());
			assertEquals("keep", view.getAllTabEntries()[0].getName());
			assertEquals(1, view.getAllTabPanes().length);
			button(dialog[0], Messages.getString("WindowListDialog.Action.SelectAll_Name")).doClick();
			button(dialog[0], Messages.getString("WindowListDialog.Action.CloseSelection_Name")).doClick();
			// The second close, with only the vetoed entry selected, leaves the dialog with
			// exactly one more window listener.
			assertEquals(listeners[0] + 1, dialog[0].getWindowListeners().length);
			dialog[0].dispose();
		});
	}

	@Test
	public void overlayKeepsPreselectionAndEscapeActivatesNothing() throws Exception {
		final WindowListOverlay[] overlay = new WindowListOverlay[1];
		final TabEntry[][] e = new TabEntry[1][];
		onEdt(() -> {
			e[0] = build(new String[] { "a", "b", "c" }, "d");
			left.getModel().setActiveEntry(e[0][1]);
			overlay[0] = new WindowListOverlay(left, view, left, false);
		});
		// The overlay is built in one step and inspected in the next, so work it queued has run.
		onEdt(() -> {
			JTable table = (JTable) GuiCommon.findChildrenOfClass(overlay[0], JTable.class)[0];
			// The preselected row 1 matches b, the active entry at index 1 of left.
			assertEquals(1, table.getSelectedRow());
			// The "kill" action leaves b active and hides the overlay.
			overlay[0].getActionMap().get("kill").actionPerformed(null);
			assertSame(e[0][1], left.getModel().getActiveEntry());
			assertFalse(overlay[0].isVisible());
		});
	}

	@Test
	public void dragOverAViewWithoutManager() throws Exception {
		final JFrame[] frame = new JFrame[1];
		try {
			onEdt(() -> {
				final TabEntry[] e = build(new String[] { "a", "b" }, "d");
				// With no view manager, the drag-over path must cope with a null manager.
				view.setViewManager(null);
				frame[0] = new JFrame();
				frame[0].getContentPane().add(view);
				frame[0].setSize(600, 400);
				// The frame is shown so that getLocationOnScreen works on the glass panes; it is
				// disposed in the finally block on the event thread.
				frame[0].setVisible(true);
				frame[0].validate();
			});
			onEdt(() -> {
				// Glass panes are made visible and then validated so they have sizes before the
				// point is computed.
				TabDSListener.setGlassPanesVisible(view, true);
				view.validate();
				TabEntryProvider dragged = new TabEntryProvider() {
					public TabEntry getEntry() { return left.getModel().getEntryAt(0); }
					public TabPane getTabPane() { return left; }
				};
				// A real recognizer with an empty listener is needed only to build the
				// DragGestureEvent.
				DragGestureRecognizer recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(left,
						DnDConstants.ACTION_MOVE, ev -> { });
				DragGestureEvent gesture = new DragGestureEvent(recognizer, DnDConstants.ACTION_MOVE, new Point(1, 1),
						Collections.singletonList(new MouseEvent(left, MouseEvent.MOUSE_DRAGGED, 0, 0, 1, 1, 0, false)));
				DragSourceContext context = new DragSourceContext(gesture, null, null, null,
						new TabSelection(left, dragged.getEntry()), null);
				// near the bottom edge of the right pane: a split below it
				Point p = right.getGlassPane().getLocationOnScreen();
				// The point is horizontally centred and 10 pixels above the bottom of right's
				// glass pane, in screen coordinates. A 300×380 glass pane at screen (300, 20)
				// gives (450, 390).
				p.translate(right.getGlassPane().getWidth() / 2, right.getGlassPane().getHeight() - 10);
				new TabDSListener(left, dragged).dragOver(new DragSourceDragEvent(context, DnDConstants.ACTION_MOVE,
						DnDConstants.ACTION_MOVE, 0, p.x, p.y));
				// The drag over must not set the no-drop cursor.
				assertNotSame(DragSource.DefaultMoveNoDrop, context.getCursor());
			});
		} finally {
			onEdt(() -> frame[0].dispose());
		}
	}
}
