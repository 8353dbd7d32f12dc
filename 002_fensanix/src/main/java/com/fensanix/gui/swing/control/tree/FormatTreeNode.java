/*
 * Common base for format nodes; the renderer recognizes this type and labels the node from its
 * format user object.
 */
package com.fensanix.gui.swing.control.tree;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class FormatTreeNode extends DefaultMutableTreeNode {
    public FormatTreeNode(Object userObject) {
        super(userObject);
    }
}
