/*
 * Saves and restores a SwingAttributeTree's expansion, selection and scroll position for each
 * AttributableOnSet the editor shows. storeEditorState snapshots the tree into an
 * AttributeTreeState and puts it at the front of a list capped at 100 entries, newest first.
 * restoreEditorState looks up a matching snapshot, or builds a default one that expands the
 * deepest category nodes, then replays it onto the tree model and viewport. For a collection, one
 * snapshot is stored per element, and on restore the element snapshots are merged. Matching goes
 * through AttributeTreeState equality and the "UseExactMatching" editor property.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.gui.component.AttributeEditorStateManager;

import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;

public class DefaultSwingAttributeTreeStateManager implements
		AttributeEditorStateManager {

	private SwingAttributeTree tree;
	/**
	 * Taken from the tree once, in the constructor; the tree's model must be an AttributeTreeModel
	 * or the cast fails.
	 */
	private AttributeTreeModel model;
	private boolean autoExpandSelectedRow;
	private boolean autoExpandNewPaths = true;
	/**
	 * Stored snapshots, newest at index 0, so indexOf finds the most recent match first.
	 */
	private Vector editorStates = new Vector();
	/**
	 * A single probe object whose attributable and match flag are reset before each indexOf, so a
	 * lookup needs no new snapshot.
	 */
	private AttributeTreeState lookupState = new AttributeTreeState(
			(AttributableOnSet) null);
	

	public DefaultSwingAttributeTreeStateManager(SwingAttributeTree tree) {
		this.tree = tree;
		this.model = (AttributeTreeModel) tree.getModel();
	}

	public void storeEditorState(AttributableOnSet attribSet) {
		if (attribSet != null) {
			AttributeTreeState editorState = new AttributeTreeState(attribSet);
			AttributeTreeNode node = model.getRow(tree.getSelectedRow());
			if (node != null) {
				editorState.selectedRow = model.getNodePath(node);
			} else {
				editorState.selectedRow = null;
			}
			// A null parent passes the cast and then fails the instanceof check, so the viewport
			// fields keep their default values.
			JComponent comp = (JComponent) tree.getParent();
			if (comp instanceof JViewport) {
				JViewport vp = (JViewport) comp;
				Point point = vp.getViewPosition();
				editorState.viewPortX = point.x;
				editorState.viewPortY = point.y;
			}
			editorState.expandedPaths.addAll(model.getLeafExpansions());
			if (isAutoExpandSelectedRow() && tree.getSelectedRow() != -1) {
				editorState.expandedPaths.add(editorState.selectedRow);
			}
			if (tree.isAutoExpandCategoriesEnabled() && isAutoExpandNewPaths()) {
				// Records every path that exists now, so a later restore can tell which paths
				// appeared afterwards and expand them.
				List li = model.getAttributePaths(true);
				editorState.allPaths.clear();
				for (Iterator it = li.iterator(); it.hasNext();) {
					editorState.allPaths.add(it.next());
				}
			}
			// The match flag is on only while older equal snapshots are removed, and is off again
			// before this one is stored.
			if (!isUsingExactMatching()) {
				editorState.indirectMatchPossible = true;
				while (editorStates.indexOf(editorState) != -1) {
					editorStates.remove(editorState);
				}
				editorState.indirectMatchPossible = false;
			}
			editorStates.insertElementAt(editorState, 0);
			if (attribSet instanceof AttributableOnSetCollection) {
				AttributableOnSetCollection coll = 
					(AttributableOnSetCollection) attribSet;
				// Each element gets a copy of the collection's snapshot with its own attributable,
				// inserted ahead of it, so the element alone can be restored later.
				for (int count = 0; count < coll.size(); count++) {
					AttributeTreeState attState = new AttributeTreeState(
							editorState);
					AttributableOnSet attrable = coll.get(count);
					attState.setAttributable(attrable);
					editorStates.insertElementAt(attState, 0);
				}
			}
			if (editorStates.size() > 100) {
				// setSize drops entries from the end, so the oldest snapshots are discarded first.
				editorStates.setSize(100);
			}
		}
	}

	public void restoreEditorState(AttributableOnSet attribSet) {
		if (attribSet != null) {
			AttributeTreeState editorState = findEditorState(attribSet);
			if (editorState != null) {
				applyState(editorState);
			}
		}
	}

	private void applyState(AttributeTreeState state) {
		if (tree.isAutoExpandCategoriesEnabled() && isAutoExpandNewPaths()) {
			if (state.allPaths.size() > 0) {
				List li = model.getAttributePaths(true);
				for (Iterator it = li.iterator(); it.hasNext();) {
					Object path = it.next();
					// Paths missing from the recorded set are new since the snapshot and get
					// expanded; this also adds them to the stored state.
					if (!state.allPaths.contains(path)) {
						state.expandedPaths.add(path);
					}
				}
			}
		}
		for (Iterator it = state.expandedPaths.iterator(); it.hasNext();) {
			String name = (String) it.next();
			AttributeTreeNode node = model.getNodeByPath(name);
			// fall back to the nearest existing ancestor path
			while (node == null && name.indexOf(":") != -1) {
				// Removes the last ":" segment, so "a:b:c" falls back to "a:b" and then "a",
				// stopping at the first node that exists.
				name = name.substring(0, name.lastIndexOf(":"));
				node = model.getNodeByPath(name);
			}
			if (node != null) {
				model.expandPath(node);
			}
		}
		AttributeTreeNode node = null;
		if (state.selectedRow != null) {
			node = model.getNodeByPath(state.selectedRow);
		}
		if (node != null) {
			tree.setSelectedRow(node.getRow());
		} else {
			tree.setSelectedRow(-1);
		}
		// The position is restored only when both coordinates are set, that is, not -1.
		if (state.viewPortX != -1 && state.viewPortY != -1) {
			JComponent comp = (JComponent) tree.getParent();
			if (comp instanceof JViewport) {
				JViewport vp = (JViewport) comp;
				vp.setViewPosition(new Point(state.viewPortX, state.viewPortY));
			}
		}
		model.updateStaticValues();
		tree.revalidate();
		tree.repaint();
	}

	private AttributeTreeState findEditorState(AttributableOnSet attribSet) {
		AttributeTreeState e = null;
		if (attribSet instanceof AttributableOnSetCollection) {
			AttributableOnSetCollection coll = 
				(AttributableOnSetCollection) attribSet;
			e = new AttributeTreeState(attribSet);
			e.indirectMatchPossible = false;
			e.selectedRow = null;
			e.viewPortX = -1;
			// viewPortX of -1 marks "no position yet"; the first element snapshot that has one
			// supplies both coordinates. If none does, x becomes 0 and y stays 0, giving the
			// top-left.
			e.viewPortY = 0;
			for (int count = 0; count < coll.size(); count++) {
				// Element lookups may remove exactly matched snapshots from the list, and return
				// null when no default can be built; those elements are skipped.
				AttributeTreeState lostate = findEditorState(coll.get(count));
				if (lostate != null) {
					e.expandedPaths.addAll(lostate.expandedPaths);
					if (isAutoExpandNewPaths()) {
						e.allPaths.addAll(lostate.allPaths);
					}
					if (e.selectedRow == null) {
						e.selectedRow = lostate.selectedRow;
					}
					if (e.viewPortX == -1) {
						e.viewPortX = lostate.viewPortX;
						e.viewPortY = lostate.viewPortY;
					}
				}
			}
			if (e.viewPortX == -1) {
				e.viewPortX = 0;
			}
		} else {
			lookupState.indirectMatchPossible = !isUsingExactMatching();
			lookupState.setAttributable(attribSet);
			int idx;
			if ((idx = editorStates.indexOf(lookupState)) != -1) {
				// An exact match is taken out of the list, while the looser second lookup below
				// leaves its match in place.
				e = (AttributeTreeState) editorStates.remove(idx);
			} else {
				lookupState.indirectMatchPossible = true;
				if ((idx = editorStates.indexOf(lookupState)) != -1) {
					e = (AttributeTreeState) editorStates.get(idx);
				} else {
					e = createDefaultState(attribSet);
				}
			}
		}
		return e;
	}

	/**
	 * Returns null when category auto-expansion is off, so restore then changes nothing.
	 */
	private AttributeTreeState createDefaultState(AttributableOnSet attribSbj) {
		AttributeTreeState editorState = null;
		// Expands the real paths of the deepest category nodes and records all current paths.
		if (tree.isAutoExpandCategoriesEnabled()) {
			editorState = new AttributeTreeState(attribSbj);
			editorState.indirectMatchPossible = false;
			editorState.selectedRow = null;
			editorState.viewPortX = 0;
			editorState.viewPortY = 0;
			Vector useList = new Vector();
			collectCategoryNodes(useList, model.getRoot());
			for (Iterator it = useList.iterator(); it.hasNext();) {
				AttributeTreeNode node = (AttributeTreeNode) it.next();
				String path = node.getPathName();
				Collection coll = model.getRealPaths(path);
				editorState.expandedPaths.addAll(coll);
			}
			if (isAutoExpandNewPaths()) {
				List li = model.getAttributePaths(true);
				editorState.allPaths.clear();
				for (Iterator it = li.iterator(); it.hasNext();) {
					editorState.allPaths.add(it.next());
				}
			}
		}
		return editorState;
	}

	/**
	 * Collects the deepest category nodes below the given node.
	 * Returns true if the node has any category children.
	 */
	private boolean collectCategoryNodes(Vector res, AttributeTreeNode node) {
		boolean leafsAreCategories = false;
		for (int count = 0, size = node.getChildCount(); count < size; count++) {
			AttributeTreeNode n = node.getChildNode(count);
			if (n.isCategory()) {
				leafsAreCategories = true;
				if (!collectCategoryNodes(res, n)) {
					res.add(n);
				}
			}
		}
		return leafsAreCategories;
	}

	public boolean isAutoExpandSelectedRow() {
		return autoExpandSelectedRow;
	}

	public void setAutoExpandSelectedRow(boolean autoExpandSelectedRows) {
		this.autoExpandSelectedRow = autoExpandSelectedRows;
	}

	public boolean isUsingExactMatching() {
		// Reads the flag on each call, so a change made through useExactMatching affects the next
		// store or restore.
		return 
			tree.getEditorProperties().getBoolean("UseExactMatching", false);
	}

	public void useExactMatching(boolean val) {
		tree.getEditorProperties().setProperty("UseExactMatching", 
				val ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isAutoExpandNewPaths() {
		return autoExpandNewPaths;
	}

	public void setAutoExpandNewPaths(boolean autoExpandNewPaths) {
		this.autoExpandNewPaths = autoExpandNewPaths;
	}
}
