/*
 * Tests the graph layout dialog on an editor frame built once for the whole class. Each test opens
 * a new document on the event thread, so controller() refers to that document's layout controller.
 * OK runs exactly one layout, keeps the animation time when its field is not a number, and applies
 * the edge layout picked in the dialog. The export item of the context tree's menu writes a file,
 * or reports an error through a message dialog that a Swing timer answers. The dialog also moves
 * its observer to the controller of the document that becomes active, and removes it on dispose.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorApplication;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.graph.layout.controller.GraphLayoutController;
import com.fensanix.graph.layout.controller.LayoutObserverPostLayoutInfo;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.swing.graph.LayoutObserver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The layout dialog job, on the editor's own frame (built, not shown): OK runs the layout and
 * closes the dialog; the dialog follows the controller of the document that becomes active; its
 * context menu exports the layouts.
 */
public class GraphLayoutDialogRunTest {

	/**
	 * Shared by every test; documents opened by earlier tests stay open in the same frame.
	 */
	private static GraphEditorApplication application;
	private static GraphEditorFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		frame = EditorStart.start("layoutDialog");
    application = (GraphEditorApplication) frame.getApplication();
    	}

	/**
	 * Depth-first search for a button by text. For each child container it searches the subtree
	 * once to test for a match and again to return it; returns null when none matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container && button((Container) child, text) != null) {
				return button((Container) child, text);
			}
		}
		return null;
	}

	/**
	 * Reads the active view each time, so after newDocument it gives the new document's
	 * controller.
	 */
	private static GraphLayoutController controller() {
		return (GraphLayoutController) frame.getActiveView().getLayoutController();
	}

	@Test
	public void okRunsTheLayoutAndCloses() throws Exception {
		// Filled on the event thread and read after invokeAndWait returns, when the block has
		// finished.
		final List runs = new ArrayList();
		SwingUtilities.invokeAndWait(() -> {
			frame.newDocument();
			// Only post-layout notices are counted, so each finished layout run adds exactly one
			// entry.
			controller().addObserver(new Observer() {
				public void update(Observable o, Object arg) {
					if (arg instanceof LayoutObserverPostLayoutInfo) {
						runs.add(arg);
					}
				}
			});
			GraphLayoutDialog dialog = frame.layoutDialog(false);
			AbstractButton ok = button(dialog.getContentPane(), application.getUIManager().getText(GUIItem.OK_BUT_IDS));
			assertNotNull("OK button", ok);
			ok.doClick();
			assertFalse(dialog.isDisplayable());
		});
		assertEquals(1, runs.size());
	}

	/** a number the animation time field can't read leaves the duration and still lays out */
	@Test
	public void okWithAnAnimationTimeThatIsNoNumber() throws Exception {
		final List runs = new ArrayList();
		SwingUtilities.invokeAndWait(() -> {
			frame.newDocument();
			controller().addObserver(new Observer() {
				public void update(Observable o, Object arg) {
					if (arg instanceof LayoutObserverPostLayoutInfo) {
						runs.add(arg);
					}
				}
			});
			// The time field is found by holding the current duration as its text, so it must be
			// read before the dialog opens.
			int duration = controller().getAnimateDuration();
			GraphLayoutDialog dialog = frame.layoutDialog(false);
			JTextField time = field(dialog.getContentPane(), Integer.toString(duration));
			time.setText("fast");
			// The action event makes the field try to read "fast"; the duration assertion below
			// expects it to stay as it was.
			time.postActionEvent();
			button(dialog.getContentPane(), application.getUIManager().getText(GUIItem.OK_BUT_IDS)).doClick();
			assertFalse(dialog.isDisplayable());
			assertEquals(duration, controller().getAnimateDuration());
		});
		assertEquals(1, runs.size());
	}

	/** the edge layout chosen in the dialog is the one OK sets */
	@Test
	public void okSetsTheChosenEdgeLayout() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.newDocument();
			// A new document starts with an edge layout context, so null after OK can only come
			// from the choice made in the dialog.
			assertNotNull(controller().getEdgeLayoutContext());
			GraphLayoutDialog dialog = frame.layoutDialog(false);
			List panels = new ArrayList();
			collect(dialog.getContentPane(), LayoutContextPanel.class, panels);
			// the node tab comes first, then the edge tab
			((LayoutContextPanel) panels.get(1)).selectContext("None");
			button(dialog.getContentPane(), application.getUIManager().getText(GUIItem.OK_BUT_IDS)).doClick();
			// Choosing "None" on the edge tab and pressing OK clears the edge layout context.
			assertEquals(null, controller().getEdgeLayoutContext());
		});
	}

	/**
	 * Export in the context tree's menu writes the chosen layouts to the file chosen; a file it
	 * can't write is reported.
	 */
	@Test(timeout = 60000)
	public void exportWritesTheLayoutsOrReportsTheFailure() throws Exception {
		// The temp file is deleted at once, so its name is free and the export has to create it.
		final File file = File.createTempFile("layouts", ".xml");
		file.delete();
		// A one-element array, so the timer sees the target when the second export changes it.
		final File[] chosen = { file };
		final List errors = new ArrayList();
		final String ok = application.getUIManager().getText(GUIItem.OK_BUT_IDS);
		// Every 100 ms on the event thread, the timer answers whatever windows are showing. It
		// clicks OK in the context selection dialog, records and closes a message dialog, or gives
		// the current target to a file chooser and approves it. Option panes are collected first,
		// so a window holding one is treated as a message.
		Timer answer = new Timer(100, e -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				List found = new ArrayList();
				collect(windows[i], JOptionPane.class, found);
				collect(windows[i], JFileChooser.class, found);
				// Windows already closed stay in Window.getWindows, so only those showing are
				// answered.
				if (!windows[i].isShowing()) {
					continue;
				} else if (windows[i] instanceof LayoutContextSelectionDialog) {
					button((Container) windows[i], ok).doClick();
				} else if (!found.isEmpty() && found.get(0) instanceof JOptionPane) {
					errors.add(((JOptionPane) found.get(0)).getMessage());
					windows[i].dispose();
				} else if (!found.isEmpty()) {
					((JFileChooser) found.get(0)).setSelectedFile(chosen[0]);
					((JFileChooser) found.get(0)).approveSelection();
				}
			}
		});
		answer.start();
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.newDocument();
				GraphLayoutDialog dialog = frame.layoutDialog(true);
				List panels = new ArrayList();
				collect(dialog.getContentPane(), LayoutContextPanel.class, panels);
				JTree tree = ((LayoutContextPanel) panels.get(0)).treeLayoutContexts;
				// A right-button press that is marked as a popup trigger, at (10, 10) in the tree,
				// opens its context menu.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0L, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
				// The menu opened by the press is the first element of the current selection path.
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				// Clearing the selection path closes the menu, so the export item is clicked
				// without it showing.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				AbstractButton export = button(menu, application.getUIManager().getText("graphlayout.export"));
				// The first export writes to the free temp file name, with the timer answering
				// each dialog it opens.
				export.doClick();
				// a file inside a file, which can't be written
				chosen[0] = new File(file, "layouts.xml");
				// The target is now a path under a plain file, so this export fails and its
				// message dialog is recorded by the timer.
				export.doClick();
				dialog.dispose();
			});
		} finally {
			// Stopped in finally so the timer can't keep answering windows for later tests.
			answer.stop();
		}
		String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(saved, saved.contains("LayoutConfiguration"));
		// Only the second export may report a failure.
		assertEquals(1, errors.size());
		file.delete();
	}

	/**
	 * Adds every component of the type to the list in depth-first order, a parent before its
	 * children, and descends into matching containers too.
	 */
	private static void collect(Container c, Class type, List into) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (type.isInstance(c.getComponent(i))) {
				into.add(c.getComponent(i));
			}
			if (c.getComponent(i) instanceof Container) {
				collect((Container) c.getComponent(i), type, into);
			}
		}
	}

	/**
	 * Returns the first text field, in depth-first order, whose text is exactly the given text, or
	 * null.
	 */
	private static JTextField field(Container c, String text) {
		List fields = new ArrayList();
		collect(c, JTextField.class, fields);
		for (int i = 0; i < fields.size(); i++) {
			if (text.equals(((JTextField) fields.get(i)).getText())) {
				return (JTextField) fields.get(i);
			}
		}
		return null;
	}

	@Test
	public void followsTheActiveDocumentsController() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.newDocument();
			GraphLayoutController first = controller();
			LayoutObserver observer = new LayoutObserver(application, null);
			// The dialog is built with the first controller, the observer and no context.
			GraphLayoutDialog dialog = new GraphLayoutDialog(application, null, first, observer, null);
			frame.newDocument();
			GraphLayoutController second = controller();
			assertNotSame(first, second);
			// Tells the MDI component's observers about the active document, which makes the
			// dialog move its observer to the second controller.
			frame.getMDIComponent().notifyObservers(frame.getActiveGraphDocument());
			assertTrue(second.getObservers().contains(observer));
			dialog.dispose();
			// Disposing the dialog removes the observer from the controller it is on.
			assertFalse(second.getObservers().contains(observer));

			// a dialog for one context closes when another controller becomes active
			String context = (String) second.getLayoutContextList()[0];
			observer = new LayoutObserver(application, null);
			// A dialog bound to one named context of the second controller.
			dialog = new GraphLayoutDialog(application, null, second, observer, context);
			frame.newDocument();
			frame.getMDIComponent().notifyObservers(frame.getActiveGraphDocument());
			// When another document becomes active, a dialog for one context closes itself and
			// leaves its observer on neither controller.
			assertFalse(dialog.isDisplayable());
			assertFalse(second.getObservers().contains(observer));
			assertFalse(controller().getObservers().contains(observer));
		});
	}
}
