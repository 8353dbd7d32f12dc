/*
 * Plain tree node holding a VisualGraph as its user object; getGraph casts it back and throws
 * ClassCastException for anything else.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.graph.view.VisualGraph;

import javax.swing.tree.DefaultMutableTreeNode;

public class VisualGraphTreeNode extends DefaultMutableTreeNode {
    public VisualGraphTreeNode(Object userObject) {
        super(userObject);
    }
    
    VisualGraph getGraph() {
        return (VisualGraph)getUserObject();
    }
}
