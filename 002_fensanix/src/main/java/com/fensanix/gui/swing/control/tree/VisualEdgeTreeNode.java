/*
 * Tree node for a VisualEdge whose label is the edge's own label followed by the visual ID in
 * parentheses; its children are loaded as in the base class.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.graph.model.Edge;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.gui.UIManager;

/**
 * VisualEdge tree node.
 * 
 */
public class VisualEdgeTreeNode extends VisualGraphObjectTreeNode {
    public VisualEdgeTreeNode(Object userObject) {
        super(userObject);
    }

    public VisualEdgeTreeNode(Object userObject, UIManager uiManager) {
        super(userObject, uiManager);
    }

    public void loadChildren() {
        super.loadChildren();
    }

    public String getLabel() {
        VisualEdge ve = (VisualEdge) getUserObject();
        
        Edge o = null;
        String edgeName = "";
        if ((o = ve.getEdge()) != null) {
            edgeName = o.getLabel();
        } 
        // A missing edge or a null or empty label falls back to "Edge", so an unlabelled edge with
        // ID 7 shows as "Edge (7)".
        if (edgeName == null || edgeName.length() == 0) {
            edgeName = "Edge";
        }
        return edgeName + " (" + ve.getID() + ")";
    }

}
