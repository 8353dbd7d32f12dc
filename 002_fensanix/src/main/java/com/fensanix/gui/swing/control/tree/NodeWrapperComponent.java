/*
 * JLabel whose setText writes into the wrapped tree node's user object rather than into its own
 * displayed text.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.gui.document.Document;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

public class NodeWrapperComponent extends JLabel {
    private DefaultMutableTreeNode node;
    Document document;

    public NodeWrapperComponent(DefaultMutableTreeNode aNode,
                                Document doc) {
        node = aNode;
        document = doc;
    }

    /**
     * JLabel's constructor calls setText before node is assigned, and the null check tolerates
     * that call.
     */
    public void setText(String label) {
        if (node != null) {
            node.setUserObject(label);
        }
    }
}
