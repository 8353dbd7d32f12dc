/*
 * Tests the sample graph dialog. For a named tab the helper selects the tab, sets the tab's size
 * slider and presses Apply. The registered listener records each graph it is asked to view and
 * each post-create type, and the tests then check node and edge counts for tree, complete, star
 * and grid graphs. Close must dispose the dialog.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.swing.control.SliderTextPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The sample graph job (G12): pick a tab, set its size, press Apply; the listener gets the graph
 * and its view, then the post-create call.
 */
public class GraphCreationDialogTest {

	/**
	 * The listener fills these two lists. JUnit makes a new instance for each test method, so they
	 * start empty in each test.
	 */
	final List graphs = new ArrayList();
	final List postCreated = new ArrayList();

	/**
	 * Builds a dialog whose listener records the graph, returns a view made by the editor frame,
	 * and records the type passed to the post-create call.
	 */
	GraphCreationDialog dialog() {
		GraphCreationDialog dialog = new GraphCreationDialog(new DefaultUIManager(), (Frame) null);
		dialog.addActionListener(new GraphCreationListener() {
			public VisualGraph onCreateVisualGraph(Graph graph, boolean createView) {
				graphs.add(graph);
				return GraphEditorFrame.createView(graph);
			}

			public void onPostCreateGraph(boolean layout, boolean animated, int type) {
				postCreated.add(new Integer(type));
			}
		});
		return dialog;
	}

	/**
	 * Depth-first search by type. With a non-null text the match must be a button, since its text
	 * is read through a cast to AbstractButton.
	 */
	static Component find(Container c, Class type, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (text == null || text.equals(((AbstractButton) cs[i]).getText()))) return cs[i];
			if (cs[i] instanceof Container) {
				Component r = find((Container) cs[i], type, text);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** selects the tab, sets its size slider and presses Apply; returns the graph made */
	Graph apply(GraphCreationDialog dialog, String tab, int size) throws Exception {
		// indexOfTab returns -1 for an unknown title, and the assertion stops the test there.
		int index = dialog.tabpane.indexOfTab(tab);
		assertTrue(tab + " tab", index >= 0);
		dialog.tabpane.setSelectedIndex(index);
		((SliderTextPanel) find((Container) dialog.tabpane.getComponentAt(index), SliderTextPanel.class, null)).setValue(size);
		int before = graphs.size();
		((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Apply")).doClick();
		// An empty task run with invokeAndWait returns only after the events queued before it on
		// the event thread have been handled, so work queued by Apply is done before the count is
		// checked.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// Each Apply must reach the listener exactly once.
		assertEquals(before + 1, graphs.size());
		return (Graph) graphs.get(before);
	}

	@Test
	public void treeTabMakesATreeThenClose() throws Exception {
		GraphCreationDialog dialog = dialog();
		try {
			Graph tree = apply(dialog, "Tree", 20);
			// A tree on n nodes has n - 1 edges: 20 nodes give 19 edges.
			assertEquals(20, tree.getNodeCount());
			assertEquals(19, tree.getEdgeCount());
			// The post-create call receives the tab's type constant.
			assertEquals(new Integer(GraphCreationDialog.TREE), postCreated.get(0));
			((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Close")).doClick();
			assertFalse(dialog.isDisplayable());
		} finally {
			dialog.dispose();
		}
	}

	@Test
	public void completeStarAndGridTabsMakeTheirGraphs() throws Exception {
		GraphCreationDialog dialog = dialog();
		try {
			Graph complete = apply(dialog, "Complete", 5);
			assertEquals(5, complete.getNodeCount());
			// A complete graph on 5 nodes has 5 * 4 / 2 = 10 edges.
			assertEquals(10, complete.getEdgeCount());
			Graph star = apply(dialog, "Star", 6);
			assertEquals(6, star.getNodeCount());
			// A star on 6 nodes joins the centre to the other 5, which gives 5 edges.
			assertEquals(5, star.getEdgeCount());
			Graph grid = apply(dialog, "Grid", 3);
			// A size of 3 makes a 3 by 3 grid: 9 nodes, and 3 rows of 2 edges plus 3 columns of 2
			// edges, 12 in all.
			assertEquals(9, grid.getNodeCount());
			assertEquals(12, grid.getEdgeCount());
		} finally {
			dialog.dispose();
		}
	}
}
