/*
 * Checks a layout context panel against a real GraphLayoutController in one ordered scenario. It
 * splits the controller's context list into node and edge contexts, builds a node panel, and then
 * walks through selection, attribute display, editing and update. A Panel subclass records the
 * count passed to onSelectionChanged so that each selection step can be checked. The steps depend
 * on each other: the edit uses the attribute set shown after selecting the node context, and the
 * last step sets the controller's node context before calling update.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.layout.controller.GraphLayoutController;
import com.fensanix.gui.DefaultUIManager;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The layout context panel lists the controller's contexts of its kind and shows the
 * attributes of the selected one.
 */
public class LayoutContextPanelTest {

	/**
	 * lastCount holds the most recent selectionCount the panel reported and starts at 0.
	 */
	private static class Panel extends LayoutContextPanel {
		int lastCount;

		Panel(GraphLayoutController c, boolean edges) {
			// The edges flag picks whether the panel lists edge contexts (true) or node contexts
			// (false); the other arguments are left null.
			super(null, null, c, new DefaultUIManager(), null, null, edges, "icons/unsorted/treenode.gif");
		}

		void onSelectionChanged(int selectionCount) {
			lastCount = selectionCount;
		}
	}

	@Test
	public void listsAndSelectsContexts() throws Exception {
		GraphLayoutController controller = new GraphLayoutController();
		String[] all = controller.getLayoutContextList();
		String node = null, edge = null;
		// Keeps the first node context and the first non-node context found. If every context is a
		// node context, edge stays null and the edge checks below are skipped.
		for (int i = 0; i < all.length; i++) {
			if (controller.isNodeLayoutContext(all[i])) {
				node = node == null ? all[i] : node;
			} else {
				edge = edge == null ? all[i] : edge;
			}
		}
		assertNotNull(node);

		Panel nodes = new Panel(controller, false);
		List names = nodes.getContextNames();
		// NONE comes first, ahead of the controller's contexts.
		assertEquals(LayoutContextPanel.NONE, names.get(0));
		assertTrue(names.contains(node));
		if (edge != null) {
			assertFalse(names.contains(edge));
			assertTrue(new Panel(controller, true).getContextNames().contains(edge));
		}
		// The tree has one root child per listed name, NONE included.
		assertEquals(names.size(), nodes.treeLayoutContexts.getModel().getChildCount(nodes.treeLayoutContexts.getModel().getRoot()));

		// the controller's context (or "None") is selected at first
		String current = controller.getNodeLayoutContext();
		assertEquals(current == null ? LayoutContextPanel.NONE : current, nodes.getSelectedLayoutContext());
		// The initial selection has already reported one selected item.
		assertEquals(1, nodes.lastCount);

		nodes.selectContext(LayoutContextPanel.NONE);
		assertEquals(LayoutContextPanel.NONE, nodes.getSelectedLayoutContext());
		// Selecting NONE shows an empty attribute set.
		assertEquals(0, nodes.attributeEditor.getCurrentAttributeSet().size());
		nodes.selectContext(node);
		assertEquals(node, nodes.getSelectedLayoutContext());
		assertEquals(1, nodes.lastCount);
		AttributeSet shown = nodes.attributeEditor.getCurrentAttributeSet();
		// Shown and stored sets are compared only by size and by name lookup, so the editor may
		// hold a separate set with the same names.
		AttributeSet stored = nodes.getContextAttributes(node);
		assertNotNull(stored);
		assertEquals(stored.size(), shown.size());
		for (Iterator i = stored.iterator(); i.hasNext();) {
			assertNotNull(shown.get(((Attribute) i.next()).getName()));
		}
		// No pending setting exists for the context before anything is edited.
		assertNull(nodes.getSetting(controller, node));

		// an edit made in the editor is kept as pending setting and reaches the controller on apply
		Attribute first = null;
		// Stops at the first attribute whose value is a Boolean; if there is none, first stays
		// null and the edit checks are skipped.
		for (Iterator i = shown.iterator(); i.hasNext() && first == null;) {
			Attribute a = (Attribute) i.next();
			first = a.getValue() instanceof Boolean ? a : null;
		}
		// The edited value is the negated Boolean, so true becomes false.
		Object edited = first == null ? null : Boolean.valueOf(!((Boolean) first.getValue()).booleanValue());
		if (first != null) {
			first.setValue(edited);
			nodes.applyAttributes();
			assertEquals(edited, controller.getLayoutAttributeSet(node).get(first.getName()).getValue());
			// After applyAttributes no pending setting is left.
			assertNull(nodes.getSetting(controller, node));
		}

		// applying the selection makes it the controller's context; update keeps it selected
		controller.setNodeLayoutContext(nodes.getSelectedLayoutContext());
		// Moving the selection to NONE means update must restore the node context from the
		// controller rather than keep a prior selection.
		nodes.selectContext(LayoutContextPanel.NONE);
		nodes.update(controller);
		assertEquals(node, nodes.getSelectedLayoutContext());
		// Ends the panel's use after the scenario.
		nodes.onPostclose();
	}
}
