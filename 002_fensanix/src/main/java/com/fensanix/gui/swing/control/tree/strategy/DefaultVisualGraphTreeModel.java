package com.fensanix.gui.swing.control.tree.strategy;

import com.fensanix.gui.swing.control.tree.EdgesTreeNode;
import com.fensanix.gui.swing.control.tree.IsolatedEdgesTreeNode;
import com.fensanix.gui.swing.control.tree.NodesTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * DefaultVisualGraphTreeModel
 * 
 */
public class DefaultVisualGraphTreeModel extends DefaultTreeModel {
    /**
     * Constructs a new DefaultVisualGraphTreeModel.
     */
    public DefaultVisualGraphTreeModel(TreeNode root) {
        super(root);
    }

    /**
     * NodesTreeNode getter. Searches the children of the root.
     * 
     * @return the NodesTreeNode or null
     */
    public NodesTreeNode getNodesNode() {
        // Only the root's direct children are searched.
        return getNodesNode((DefaultMutableTreeNode) getRoot());
    }

    /**
     * NodesTreeNode getter. Searches the children of 'path', or of the root
     * when 'path' is null.
     * 
     * @param path
     *            the path
     * @return the NodesTreeNode or null
     */
    public NodesTreeNode getNodesNode(DefaultMutableTreeNode path) {
        // A null path falls back to the root.
        if (path == null) {
            path = (DefaultMutableTreeNode) root;
        }

        int len = path.getChildCount(), i;
        TreeNode child = null;
        // Only direct children are searched and the first match wins; a NodesTreeNode deeper in
        // the tree is never found.
        for (i = 0; i < len; i++) {
            if ((child = path.getChildAt(i)) instanceof NodesTreeNode) {
                return (NodesTreeNode) child;
            }
        }

        return null;
    }

    /**
     * EdgesTreeNode getter. Searches the children of the root.
     * 
     * @return the EdgesTreeNode or null
     */
    public EdgesTreeNode getEdgesNode() {
        // Only the root's direct children are searched.
        return getEdgesNode((DefaultMutableTreeNode) getRoot());
    }

    /**
     * EdgesTreeNode getter. Searches the children of 'path', or of the root
     * when 'path' is null.
     * 
     * @param path
     *            the path
     * @return the EdgesTreeNode or null
     */
    public EdgesTreeNode getEdgesNode(DefaultMutableTreeNode path) {
        // A null path falls back to the root.
        if (path == null) {
            path = (DefaultMutableTreeNode) root;
        }

        int len = path.getChildCount(), i;
        TreeNode child = null;
        // Only direct children are searched and the first match wins.
        for (i = 0; i < len; i++) {
            if ((child = path.getChildAt(i)) instanceof EdgesTreeNode) {
                return (EdgesTreeNode) child;
            }
        }

        return null;
    }

    /**
     * IsolatedEdgesTreeNode getter. Searches the children of the root.
     * 
     * @return the IsolatedEdgesTreeNode or null
     */
    public IsolatedEdgesTreeNode getIsolatedEdgesNode() {
        return getIsolatedEdgesNode((DefaultMutableTreeNode) getRoot());
    }

    /**
     * IsolatedEdgesTreeNode getter. Searches the children of 'path'.
     * 
     * @param path
     *            the path
     * @return the IsolatedEdgesTreeNode or null
     */
    public IsolatedEdgesTreeNode getIsolatedEdgesNode(DefaultMutableTreeNode path) {
        // Unlike the nodes and edges getters, this one has no root fallback, so path must not be
        // null.
        int len = path.getChildCount(), i;
        TreeNode child = null;
        // Only direct children are searched and the first match wins.
        for (i = 0; i < len; i++) {
            if ((child = path.getChildAt(i)) instanceof IsolatedEdgesTreeNode) {
                return (IsolatedEdgesTreeNode) child;
            }
        }

        return null;
    }
}
