/*
 * Builds the conflict dialog from one loaded rule that clashes with a registered one and one
 * clashing layout name, picks an action per conflict row through that row's combo, confirms with
 * OK, and then has the dialog apply the choices to a registry, a node and its layout context.
 * Small depth-first searches over the component tree locate a row's combo by its client properties
 * and the OK button and the rename field by their text. A second test sets a layout option
 * directly, with no rule conflict at all.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.DefaultUIManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The drop/paste conflict dialog job (G3): each conflict row gets its action, OK closes, and the
 * dialog carries the choices out on the registry, the layout controller and the nodes.
 */
public class ElementConflictDialogTest {

	/** the row's action combo: the first combo of that type and index in the dialog */
	static JComboBox actionCombo(Container c, int type, int index) {
		// Depth-first search returning the first combo whose client properties hold both this
		// conflict type and this row index as Integer values; a property of another boxed type
		// would not match.
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JComboBox
					&& new Integer(type).equals(((JComboBox) cs[i]).getClientProperty("Conflict.Type"))
					&& new Integer(index).equals(((JComboBox) cs[i]).getClientProperty("Conflict.Index"))) {
				return (JComboBox) cs[i];
			}
			if (cs[i] instanceof Container) {
				JComboBox r = actionCombo((Container) cs[i], type, index);
				if (r != null) return r;
			}
		}
		return null;
	}

	/**
	 * Selects the first item whose text equals the label; a missing label fails the test, naming
	 * the label, instead of leaving the old choice.
	 */
	static void choose(JComboBox combo, String label) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (label.equals(combo.getItemAt(i).toString())) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError("no item " + label);
	}

	/**
	 * Depth-first search returning the first button with the text OK, or null if there is none.
	 */
	static AbstractButton okButton(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractButton && "OK".equals(((AbstractButton) cs[i]).getText())) return (AbstractButton) cs[i];
			if (cs[i] instanceof Container) {
				AbstractButton b = okButton((Container) cs[i]);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	public void renameTheRuleOverwriteTheLayout() throws Exception {
		RuleRegistry registry = new RuleRegistry();
		// The registry already holds a rule named Task, so the loaded rule of the same name is a
		// conflict.
		registry.put(new NodeRule("Task"));
		NodeRule loaded = new NodeRule("Task");
		VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(new Graph("g", true, false));
		VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), "n", false);
		// The node refers to its rule and layout by name, which is what the resolve steps below
		// change or keep.
		node.setRule("Task");
		node.setNodeLayoutContext(LayoutService.HIERARCHICAL);
		LayoutController source = new LayoutController(), target = new LayoutController();

		ElementConflictDialog dialog = new ElementConflictDialog(new DefaultUIManager(), (Frame) null,
				true, new Rule[] { loaded }, registry, true, new String[] { LayoutService.HIERARCHICAL }, source, target);
		try {
			choose(actionCombo(dialog.getContentPane(), ElementConflictDialog.CONFLICT_RULES, 0), "Rename");
			// the rename field now stands in the row, with a free name suggested
			assertTrue(dialog.getContentPane().isAncestorOf(
					(Component) findField(dialog.getContentPane(), "Task_2")));
			choose(actionCombo(dialog.getContentPane(), ElementConflictDialog.CONFLICT_LAYOUTS, 0), "Overwrite");
			okButton(dialog.getContentPane()).doClick();
			// OK disposes the dialog, yet its choices stay readable through getNewName and usable
			// by the resolve methods.
			assertFalse(dialog.isDisplayable());

			// Task is taken, so the suggested Task_2, left unedited in the field, becomes the
			// rule's new name.
			assertEquals("Task_2", dialog.getNewName(ElementConflictDialog.CONFLICT_RULES, 0));
			// an overwritten layout keeps its own name (not the rule's)
			assertEquals(LayoutService.HIERARCHICAL, dialog.getNewName(ElementConflictDialog.CONFLICT_LAYOUTS, 0));

			VisualGraphObject[] nodes = { node };
			// The rule step registers Task_2 and points the node at it; the layout step leaves the
			// node's layout context on the overwritten layout's name.
			dialog.resolveRuleConflict(view, nodes);
			dialog.resolveLayoutConflicts(nodes);
			assertTrue(registry.contains("Task_2"));
			assertEquals("Task_2", node.getRule());
			assertEquals(LayoutService.HIERARCHICAL, node.getNodeLayoutContext());
		} finally {
			dialog.dispose();
		}
	}

	@Test
	public void overwrittenLayoutWithoutRuleConflictsKeepsItsName() {
		ElementConflictDialog dialog = new ElementConflictDialog(new DefaultUIManager(), (Frame) null,
				true, new Rule[0], new RuleRegistry(), true, new String[] { LayoutService.CIRCULAR },
				new LayoutController(), new LayoutController());
		try {
			// Sets option 1 as the default for the layout conflicts without touching any combo;
			// the layout's name must still come back unchanged.
			dialog.setDefaultOption(ElementConflictDialog.CONFLICT_LAYOUTS, 1);
			assertEquals(LayoutService.CIRCULAR, dialog.getNewName(ElementConflictDialog.CONFLICT_LAYOUTS, 0));
		} finally {
			dialog.dispose();
		}
	}

	/**
	 * Depth-first search for a text field holding exactly this text, or null; used to find the
	 * suggested rename in its row.
	 */
	static JTextField findField(Container c, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JTextField && text.equals(((JTextField) cs[i]).getText())) return (JTextField) cs[i];
			if (cs[i] instanceof Container) {
				JTextField r = findField((Container) cs[i], text);
				if (r != null) return r;
			}
		}
		return null;
	}
}
