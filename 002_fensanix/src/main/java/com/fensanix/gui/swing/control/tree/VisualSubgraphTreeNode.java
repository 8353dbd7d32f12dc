/*
 * Tree node for a VisualSubgraph, labelled as a group followed by its ID in parentheses.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.gui.UIManager;

public class VisualSubgraphTreeNode extends VisualGraphObjectTreeNode {
    public VisualSubgraphTreeNode(Object userObject) {
        super(userObject);
    }
    
    public VisualSubgraphTreeNode(Object userObject, UIManager m) {
        super(userObject, m);
    }

    public String getLabel() {
        VisualSubgraph vg = (VisualSubgraph)(getUserObject());
        // With a UIManager the word comes from its "objecttree.group" text; otherwise the fixed
        // "Group" is used, giving for example "Group (12)".
        if (getUIManager() != null) {
            return getUIManager().getText("objecttree.group") + " (" + vg.getID() + ")";
        } else {
            return "Group (" + vg.getID() + ")";
        }
    }
 
}
