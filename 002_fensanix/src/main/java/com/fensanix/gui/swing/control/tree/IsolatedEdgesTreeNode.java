/*
 * DefaultMutableTreeNode subclass adding only its own type and a constructor that passes the user
 * object through.
 */
package com.fensanix.gui.swing.control.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class IsolatedEdgesTreeNode extends DefaultMutableTreeNode {
    public IsolatedEdgesTreeNode(Object userObject) {
        super(userObject);
    }
}
