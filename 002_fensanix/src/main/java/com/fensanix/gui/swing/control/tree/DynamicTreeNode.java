/*
 * Contract for tree nodes whose children are filled in on request through loadChildren.
 */
package com.fensanix.gui.swing.control.tree;

public interface DynamicTreeNode {
    void loadChildren();
}
