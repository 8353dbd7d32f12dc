/*
 * Format node for a marker that, while being constructed, adds a paint child and then a stroke
 * child taken from its MarkerFormat.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.graphics.MarkerFormat;

class MarkerFormatTreeNode extends FormatTreeNode {
    MarkerFormatTreeNode(Object userObject) {
        super(userObject);
        init();
    }

    void init() {
        // The user object must be a non-null MarkerFormat, or the cast or getPaint fails.
        MarkerFormat f = (MarkerFormat) getUserObject();
        FormatTreeNode child = new PaintFormatTreeNode(f.getPaint());
        add(child);
        child = new StrokeFormatTreeNode(f.getStroke());
        add(child);
    }
}
