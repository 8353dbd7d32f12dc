// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.generic.math.Transform2D;

/** The view's grid: attributes Visible, Snap, Spacing X, Spacing Y; drawn through a context transform. */
public class CompositeViewGrid extends GenericAttributableOnSet {
    private Transform2D contextTransform;
    private double printerScale = 1.0;

    public CompositeViewGrid() {
        super(defaults());
    }

    private static AttributeSet defaults() {
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeSet s = f.newAttributeSet();
        try {
            s.add(f.newAttribute("Visible", Boolean.FALSE));
            s.add(f.newAttribute("Snap", Boolean.FALSE));
            s.add(f.newAttribute("Spacing X", Integer.valueOf(100)));
            s.add(f.newAttribute("Spacing Y", Integer.valueOf(100)));
        } catch (Exception e) {
        }
        return s;
    }

    public boolean isVisible() { return Boolean.TRUE.equals(getAttributeValue("Visible")); }
    public boolean isSnapping() { return Boolean.TRUE.equals(getAttributeValue("Snap")); }

    public int getSpacing(int axis) {
        Object v = getAttributeValue(axis == 0 ? "Spacing X" : "Spacing Y");
        return v instanceof Number ? Math.max(1, ((Number) v).intValue()) : 100;
    }

    public Transform2D getContextTransform() { return contextTransform; }
    public void setContextTransform(Transform2D t) { contextTransform = t; }
    public double getPrinterScale() { return printerScale; }
    public void setPrinterScale(double s) { printerScale = s; }
}
