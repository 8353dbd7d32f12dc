package com.fensanix.gui.swing.control.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree representing the visual node's edges
 */
public class EdgesTreeNode extends DefaultMutableTreeNode {
    /**
     * Adds no behaviour; only the subclass type tells this node apart.
     */
    public EdgesTreeNode(Object userObject) {
        super(userObject);
    }
}
