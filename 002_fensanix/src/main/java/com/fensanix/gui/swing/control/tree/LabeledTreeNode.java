package com.fensanix.gui.swing.control.tree;

/**
 * A tree node that has a label
 */
public interface LabeledTreeNode {
    /**
     * @return tree node's label
     */
    String getLabel();
}
