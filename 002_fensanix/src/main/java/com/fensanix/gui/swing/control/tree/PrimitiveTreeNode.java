/*
 * Tree node wrapping a Primitive. As soon as it is built, it adds a child for each of the
 * primitive's non-null font, paint and stroke formats, plus a marker child for each end of a line
 * or polyline.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polyline2D;

import javax.swing.tree.DefaultMutableTreeNode;

public class PrimitiveTreeNode extends DefaultMutableTreeNode {
    public PrimitiveTreeNode(Primitive userObject) {
        super(userObject);
        init();
    }

    /**
     * Children are added in the order font, paint, stroke, begin marker, end marker. Markers are
     * not null-checked, and MarkerFormatTreeNode reads their paint and stroke immediately, so both
     * must be non-null.
     */
    void init() {
        Primitive p = getPrimitive();
        if(p.getFont() != null)
            add(new FontFormatTreeNode(p.getFont()));
        if(p.getPaint() != null)
            add(new PaintFormatTreeNode(p.getPaint()));
        if(p.getStroke() != null)
            add(new StrokeFormatTreeNode(p.getStroke()));

        if (p instanceof Polyline2D) {
            Polyline2D polyline = (Polyline2D) p;
            MarkerFormatTreeNode n = new MarkerFormatTreeNode(polyline.getMarkerBegin());
            add(n);
            n = new MarkerFormatTreeNode(polyline.getMarkerEnd());
            add(n);
        } else if (p instanceof Line2D) {
            Line2D line = (Line2D) p;
            MarkerFormatTreeNode n = new MarkerFormatTreeNode(line.getMarkerBegin());
            add(n);
            n = new MarkerFormatTreeNode(line.getMarkerEnd());
            add(n);
        }
    }

    public Primitive getPrimitive() {
        return (Primitive) getUserObject();
    }
}
