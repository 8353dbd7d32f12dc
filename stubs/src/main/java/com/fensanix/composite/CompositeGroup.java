// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.event.group.*;
import com.fensanix.graphics.Boundary;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A composite holding child composites in its own coordinate system, with content borders and a
 * fold state (0 unfolded, 1 folded, 2 folded with a folded geometry).
 */
public class CompositeGroup extends Composite implements BaseCompositeContainer {
    protected final List composites = new ArrayList();
    protected int foldState;
    protected String foldedGeometry;
    protected int borderLeft, borderRight, borderTop, borderBottom;
    protected boolean childManipulation = true, childMovement = true, dragSource = true, dropTarget = true;

    public CompositeGroup() {}

    public CompositeGroup(CoordinateSystem cs) { super(cs); }

    public BaseCompositeIterator getCompositeIterator() { return new BaseCompositeIterator(composites); }
    public int getCompositeCount() { return composites.size(); }
    public boolean contains(BaseComposite c) { return composites.contains(c); }

    public void addComposite(BaseComposite c) {
        if (c == null || composites.contains(c)) return;
        composites.add(c);
        c.setBaseCompositeContainer(this);
        fireEvent(new GroupAddCompositeEvent(this, c), EVENTS_GROUP);
    }

    public void addComposites(Collection cs) {
        List added = new ArrayList();
        for (Iterator it = cs.iterator(); it.hasNext();) {
            BaseComposite c = (BaseComposite) it.next();
            if (c == null || composites.contains(c)) continue;
            composites.add(c);
            c.setBaseCompositeContainer(this);
            added.add(c);
        }
        if (!added.isEmpty()) fireEvent(new GroupAddCompositesEvent(this, added), EVENTS_GROUP);
    }

    public void removeComposite(BaseComposite c) {
        if (!composites.remove(c)) return;
        if (c.getBaseCompositeContainer() == this) c.setBaseCompositeContainer(null);
        fireEvent(new GroupRemoveCompositeEvent(this, c), EVENTS_GROUP);
    }

    public void removeComposites(Collection cs) {
        List removed = new ArrayList();
        for (Iterator it = cs.iterator(); it.hasNext();) {
            BaseComposite c = (BaseComposite) it.next();
            if (composites.remove(c)) {
                if (c.getBaseCompositeContainer() == this) c.setBaseCompositeContainer(null);
                removed.add(c);
            }
        }
        if (!removed.isEmpty()) fireEvent(new GroupRemoveCompositesEvent(this, removed), EVENTS_GROUP);
    }

    public void removeAllComposites() { removeComposites(new ArrayList(composites)); }

    /** Moves a child to the given drawing position (0 = first drawn, at the bottom). */
    public void setCompositeOrder(BaseComposite c, int index) {
        if (!composites.remove(c)) return;
        composites.add(Math.max(0, Math.min(index, composites.size())), c);
        fireEvent(new GroupCompositeOrderChangeEvent(this), EVENTS_GROUP);
    }

    public void setSelected(boolean selected) {
        boolean was = isSelected();
        super.setSelected(selected);
        if (was != selected) fireEvent(new GroupSelectionChangeEvent(this), EVENTS_SELECT);
    }

    public int getFoldState() { return foldState; }

    public void setFoldState(int state) {
        if (state == foldState) return;
        int old = foldState;
        fireEvent(new GroupFoldStateChange(this, old, state, true), EVENTS_GROUP);
        foldState = state;
        fireEvent(new GroupFoldStateChange(this, old, state, false), EVENTS_GROUP);
    }

    public String getFoldedGeometry() { return foldedGeometry; }
    public void setFoldedGeometry(String name) { foldedGeometry = name; fireChanged(); }

    /** Fits the bounding box around the children plus the content borders. */
    public void adjustSize() {
        if (composites.isEmpty()) return;
        Boundary old = getBoundingBox();
        Boundary u = null;
        for (Iterator it = composites.iterator(); it.hasNext();) {
            Boundary b = ((BaseComposite) it.next()).getBoundingBox();
            if (u == null) u = b; else u.union(b);
        }
        Boundary nb = new Boundary(u.left - borderLeft, u.top - borderTop, u.right + borderRight, u.bottom + borderBottom);
        if (!nb.equals(old)) {
            boundingBox.setBounds(nb.left, nb.top, nb.right, nb.bottom);
            fireEvent(new GroupSizeAdjustmentEvent(this, old, nb), EVENTS_GROUP);
        }
    }

    public void adjustBoundingBoxToContent() { adjustSize(); }

    protected final java.util.Map foldStateSizes = new java.util.HashMap();

    /** The size the group takes in the given fold state (the current size when none was set). */
    public com.fensanix.graphics.Size getFoldStateSize(int state) {
        com.fensanix.graphics.Size s = (com.fensanix.graphics.Size) foldStateSizes.get(Integer.valueOf(state));
        return s != null ? new com.fensanix.graphics.Size(s.extensions[0], s.extensions[1]) : getSize();
    }

    public void setFoldStateSize(int state, com.fensanix.graphics.Size size) {
        if (size == null) foldStateSizes.remove(Integer.valueOf(state));
        else foldStateSizes.put(Integer.valueOf(state), new com.fensanix.graphics.Size(size.extensions[0], size.extensions[1]));
    }

    /** The selected children. */
    public List getSelection() {
        List l = new ArrayList();
        for (Iterator it = composites.iterator(); it.hasNext();) {
            BaseComposite c = (BaseComposite) it.next();
            if (c.isSelected()) l.add(c);
        }
        return l;
    }

    public void selectAll() { setChildrenSelected(true); }
    public void unselectAll() { setChildrenSelected(false); }

    private void setChildrenSelected(boolean b) {
        for (Iterator it = composites.iterator(); it.hasNext();) ((BaseComposite) it.next()).setSelected(b);
        fireEvent(new GroupSelectionChangeEvent(this), EVENTS_SELECT);
    }

    public int getContentBorderLeft() { return borderLeft; }
    public int getContentBorderRight() { return borderRight; }
    public int getContentBorderTop() { return borderTop; }
    public int getContentBorderBottom() { return borderBottom; }
    public void setContentBorderLeft(int v) { borderLeft = v; }
    public void setContentBorderRight(int v) { borderRight = v; }
    public void setContentBorderTop(int v) { borderTop = v; }
    public void setContentBorderBottom(int v) { borderBottom = v; }
    public int getHorizontalContentBorder() { return Math.max(borderLeft, borderRight); }
    public int getVerticalContentBorder() { return Math.max(borderTop, borderBottom); }
    public void setHorizontalContentBorder(int v) { borderLeft = borderRight = v; }
    public void setVerticalContentBorder(int v) { borderTop = borderBottom = v; }

    public void enableChildManipulation(boolean b) { childManipulation = b; }
    public boolean isChildManipulationEnabled() { return childManipulation; }
    public void enableChildMovement(boolean b) { childMovement = b; }
    public boolean isChildMovementEnabled() { return childMovement; }
    public void setDragSource(boolean b) { dragSource = b; }
    public boolean isDragSource() { return dragSource; }
    public void setDropTarget(boolean b) { dropTarget = b; }
    public boolean isDropTarget() { return dropTarget; }

    public void addGroupCompositeListener(GroupCompositeListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeGroupCompositeListener(GroupCompositeListener l) { listeners.remove(l); }

    /** Draws the own primitives, then (unfolded) the children, both inside the own coordinate system. */
    public void draw(com.fensanix.graphics.render.Renderer r, com.fensanix.graphics.device.Device d,
                     com.fensanix.generic.math.Transform2D t) {
        if (!visible) return;
        super.draw(r, d, t);
        if (foldState != 0) return;
        double[] inner = com.fensanix.composite.util.TransformMath.concat(com.fensanix.composite.util.TransformMath.fromTransform(t),
            com.fensanix.composite.util.TransformMath.fromTransform(getCoordinateSytemTransform(1)));
        for (Iterator it = composites.iterator(); it.hasNext();)
            ((BaseComposite) it.next()).draw(r, d, com.fensanix.composite.util.TransformMath.toTransform(inner));
    }

    public void copyFrom(BaseComposite o) {
        super.copyFrom(o);
        if (!(o instanceof CompositeGroup)) return;
        CompositeGroup g = (CompositeGroup) o;
        composites.clear();
        for (Iterator it = g.composites.iterator(); it.hasNext();) {
            BaseComposite c = ((BaseComposite) it.next()).deepCopy();
            c.setBaseCompositeContainer(this);
            composites.add(c);
        }
        foldState = g.foldState;
        foldedGeometry = g.foldedGeometry;
        borderLeft = g.borderLeft; borderRight = g.borderRight; borderTop = g.borderTop; borderBottom = g.borderBottom;
    }

    public CompositeGroup deepCopy() { return (CompositeGroup) super.deepCopy(); }
}
