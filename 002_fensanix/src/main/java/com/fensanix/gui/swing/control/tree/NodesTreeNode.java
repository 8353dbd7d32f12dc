package com.fensanix.gui.swing.control.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree representing the graph's nodes
 */
public class NodesTreeNode extends DefaultMutableTreeNode {
    /**
     * Adds no behaviour; only the subclass type tells this node apart.
     */
    public NodesTreeNode(Object userObject) {
        super(userObject);
    }
}
