/*
 * Format node holding a stroke format, shown with the stroke style name.
 */
package com.fensanix.gui.swing.control.tree;

class StrokeFormatTreeNode extends FormatTreeNode {
    StrokeFormatTreeNode(Object userObject) {
        super(userObject);
    }
}
