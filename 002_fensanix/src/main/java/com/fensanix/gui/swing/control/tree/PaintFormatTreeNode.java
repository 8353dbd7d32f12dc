/*
 * Format node holding a paint format, shown with the paint icon and a color description.
 */
package com.fensanix.gui.swing.control.tree;

class PaintFormatTreeNode extends FormatTreeNode {
    PaintFormatTreeNode(Object userObject) {
        super(userObject);
    }
}
