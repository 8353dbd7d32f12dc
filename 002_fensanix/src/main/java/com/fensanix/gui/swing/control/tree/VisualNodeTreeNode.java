package com.fensanix.gui.swing.control.tree;

import com.fensanix.graph.model.NodeInfo;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.gui.UIManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class VisualNodeTreeNode extends VisualGraphObjectTreeNode {

    public VisualNodeTreeNode(Object o) {
        super(o);
    }
    
    public VisualNodeTreeNode(Object o, UIManager m) {
        super(o, m);
    }

    /**
     * Base children come first, then an info leaf and, for a subgraph, a group node that shares
     * this node's user object; the group node is kept from an earlier call, not added again.
     */
    public void loadChildren() {
        super.loadChildren();
        if (getUserObject() != null) {
            NodeInfo info = null;
            // The user object must be a VisualNode whose getNode() is non-null.
            if (((info = ((VisualNode)getUserObject()).getNode().getNodeInfo()) != null)) {
                add(new DefaultMutableTreeNode("Info: " + info));
            }
            boolean hasGroup = false;
            for (int i = 0; i < getChildCount(); i++) {
                hasGroup |= getChildAt(i) instanceof VisualSubgraphTreeNode;
            }
            if (getUserObject() instanceof VisualSubgraph && !hasGroup) {
                add(new VisualSubgraphTreeNode(getUserObject(), getUIManager()));
            }
        }
    }

    public String getLabel() {
        VisualNode vn = (VisualNode) getUserObject();
        // A node labelled "A" with ID 3 reads "A (3)".
        return vn.getNode().getLabel() + " (" + vn.getID() + ")";
    }
}
