/*
 * Builds a visual graph view whose rule registry holds a node rule named "Task", wraps it in a
 * SwingGraphDocument, and opens a RuleEditorDialog on it twice. Each time, the helper selects
 * "Task" in the dialog's tree and clicks "Select". The first dialog is then cancelled, and the
 * test checks that the registry default and the document's modified flag are unchanged. The second
 * is confirmed with OK, and both change. Running the cancel case first means the OK case starts
 * from an unmodified document.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.swing.document.SwingGraphDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The rule editor job (G10): pick a rule in the tree, make it the default node rule, OK writes
 * the edited copy to the view; Cancel leaves the view alone.
 */
public class RuleEditorDialogTest {

	/**
	 * Depth-first search that returns the first component that is an instance of type and, when
	 * text is given, whose button text equals it. Matches are cast to AbstractButton, so text may
	 * only be passed with a button type.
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
		// Returns null when nothing matches; callers cast and use the result directly.
		return null;
	}

	static RuleEditorDialog selectTaskAsDefault(SwingGraphDocument doc) {
		RuleEditorDialog dialog = new RuleEditorDialog(doc, new DefaultUIManager(), (Frame) null,
				"dialog.title.ruleeditor", "dialog.descriptions.ruleeditor");
		JTree tree = (JTree) find(dialog.getContentPane(), JTree.class, null);
		// Only visible rows are walked, so a rule in a collapsed branch is not reached; if several
		// rows hold a rule named Task, the last one stays selected.
		for (int row = 0; row < tree.getRowCount(); row++) {
			TreePath path = tree.getPathForRow(row);
			Object rule = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			if (rule instanceof Rule && "Task".equals(((Rule) rule).getName())) tree.setSelectionPath(path);
		}
		((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Select")).doClick();
		return dialog;
	}

	@Test
	public void selectDefaultNodeRuleThenOkOrCancel() {
		VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(new Graph("g", true, false));
		view.getRuleRegistry().put(new NodeRule("Task"));
		SwingGraphDocument doc = new SwingGraphDocument("g",
				GraphControllerFactory.newInstance().newGraphController(view.getGraph()), view);

		RuleEditorDialog cancelled = selectTaskAsDefault(doc);
		((AbstractButton) find(cancelled.getContentPane(), AbstractButton.class, "Cancel")).doClick();
		// After Cancel the dialog is no longer displayable.
		assertFalse(cancelled.isDisplayable());
		// The registry's default node rule is compared with the string "Task".
		assertFalse("Task".equals(view.getRuleRegistry().getDefaultNodeRule()));
		assertFalse(doc.isModified());

		RuleEditorDialog accepted = selectTaskAsDefault(doc);
		((AbstractButton) find(accepted.getContentPane(), AbstractButton.class, "OK")).doClick();
		// OK also leaves the dialog undisplayable, and the default becomes "Task".
		assertFalse(accepted.isDisplayable());
		assertEquals("Task", view.getRuleRegistry().getDefaultNodeRule());
		// Only the OK path marks the document modified.
		assertTrue(doc.isModified());
	}
}
