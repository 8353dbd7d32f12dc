/*
 * Base tree node for a visual graph object. It shows getLabel() as its text and keeps an optional
 * UIManager for subclasses. On loadChildren it rebuilds its children: it removes every child that
 * is not a visual-object node or a nodes, edges or isolated-edges group node. It then appends one
 * PrimitiveTreeNode for each primitive in the object's base composite.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.gui.UIManager;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Abstract base tree node for visualizable objects.
 * 
 */
public abstract class VisualGraphObjectTreeNode extends DefaultMutableTreeNode
        implements DynamicTreeNode, LabeledTreeNode {
    /**
     * Null when the node is built with the one-argument constructor.
     */
    UIManager uimanager = null;

    public VisualGraphObjectTreeNode(Object o) {
        this(o, null);
    }
    
    public VisualGraphObjectTreeNode(Object o, UIManager uiManager) {
        super(o);
        this.uimanager = uiManager;
    }

    public void loadChildren() {
        if (getChildCount() > 0) { // keep only graph object, nodes and edges children
            // Going from the last index down keeps the indexes still to visit valid while children
            // are removed.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                TreeNode child = null;
                if (!((child = getChildAt(i)) instanceof VisualGraphObjectTreeNode)
                        && !(child instanceof NodesTreeNode)
                        && !(child instanceof EdgesTreeNode)
                        && !(child instanceof IsolatedEdgesTreeNode)) {
                    remove(i);
                }
            }
        }

        // add primitive shapes
        VisualGraphObject vgo = (VisualGraphObject) getUserObject();
        BaseComposite shapes = null;
        shapes = vgo.getBaseComposite();
        // Each call appends primitive nodes after the kept children, in iterator order.
        PrimitiveIterator it = shapes.getPrimitiveIterator();
        while (it.hasNext()) {
            add(new PrimitiveTreeNode(it.next()));
        }

    }

    public String toString() {
        return getLabel();
    }

    public long getID() {
        // The cast requires the user object to be a VisualGraphObject; any other object throws
        // ClassCastException here.
        return ((VisualGraphObject)(getUserObject())).getUniqueID();
    }
    
    public UIManager getUIManager() {
        return uimanager;
    }
}
