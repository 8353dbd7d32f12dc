// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.event.CompositeListener;
import com.fensanix.composite.event.single.ChangedEvent;
import com.fensanix.composite.event.single.MoveEvent;
import com.fensanix.composite.event.single.ResizeEvent;
import com.fensanix.composite.util.TransformMath;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.BoundingBox;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Size;

/**
 * A single composite whose primitives are given in its own coordinate system; the system is
 * mapped onto the bounding box. Moves, resizes and changes are sent to its listeners.
 */
public class Composite extends AbstractComposite {
    protected CoordinateSystem coordinateSystem;

    public Composite() {}

    public Composite(CoordinateSystem cs) { coordinateSystem = cs; }

    public CoordinateSystem getCoordinateSystem() { return coordinateSystem; }

    public void setCoordinateSystem(CoordinateSystem cs) {
        coordinateSystem = cs;
        fireChanged();
    }

    /**
     * Mode 1: from the coordinate system onto the bounding box (container space);
     * mode 0: the inverse.
     */
    public Transform2D getCoordinateSytemTransform(int mode) {
        double[] m = TransformMath.coordinateSystemToBox(coordinateSystem, boundingBox);
        return TransformMath.toTransform((mode & 1) == 1 ? m : TransformMath.invert(m));
    }

    public Coordinate getLocation() { return new Coordinate(boundingBox.left, boundingBox.top); }

    public Size getSize() { return new Size(boundingBox.getWidth(), boundingBox.getHeight()); }

    /** The bounding box as a two-point box (the mask selects parts and is not needed here). */
    public BoundingBox getBoundingBox(int mask) {
        return new BoundingBox(boundingBox.left, boundingBox.top, boundingBox.right, boundingBox.bottom);
    }

    public void setBoundingBox(int left, int right, int top, int bottom) {
        Boundary old = new Boundary(boundingBox);
        int l = Math.min(left, right), r = Math.max(left, right), t = Math.min(top, bottom), b = Math.max(top, bottom);
        if (old.left == l && old.right == r && old.top == t && old.bottom == b) return;
        boolean resize = old.getWidth() != r - l || old.getHeight() != b - t;
        Boundary nb = new Boundary(l, t, r, b);
        if (resize) fireEvent(new ResizeEvent(this, ResizeEvent.PRE, old, nb), EVENTS_RESIZE);
        else fireEvent(new MoveEvent(this, MoveEvent.PRE, l - old.left, t - old.top), EVENTS_MOVE);
        super.setBoundingBox(left, right, top, bottom);
        if (resize) {
            fireEvent(new ResizeEvent(this, ResizeEvent.DURING, old, nb), EVENTS_RESIZE);
            fireEvent(new ResizeEvent(this, ResizeEvent.POST, old, nb), EVENTS_RESIZE);
        } else {
            fireEvent(new MoveEvent(this, MoveEvent.DURING, l - old.left, t - old.top), EVENTS_MOVE);
            fireEvent(new MoveEvent(this, MoveEvent.POST, l - old.left, t - old.top), EVENTS_MOVE);
        }
    }

    protected boolean resizable = true;

    public boolean isResizable() { return resizable; }
    public void setResizable(boolean resizable) { this.resizable = resizable; }

    /** Moves the composite so that its top left corner lies at c. */
    public void setLocation(Coordinate c) { move(c.getX() - boundingBox.left, c.getY() - boundingBox.top); }

    /** Places the composite into the box left, top, right, bottom and lays its content out again. */
    public void layout(int left, int top, int right, int bottom) {
        setBoundingBox(left, right, top, bottom);
        adjustGeometry();
    }

    /** Draws the primitives, which are given in the own coordinate system. */
    public void draw(com.fensanix.graphics.render.Renderer renderer, com.fensanix.graphics.device.Device device, Transform2D transform) {
        super.draw(renderer, device, TransformMath.toTransform(TransformMath.concat(TransformMath.fromTransform(transform),
            TransformMath.fromTransform(getCoordinateSytemTransform(1)))));
    }

    public void addCompositeListener(CompositeListener l) { addBaseCompositeListener(l); }
    public void removeCompositeListener(CompositeListener l) { removeBaseCompositeListener(l); }

    protected void fireChanged() { fireEvent(new ChangedEvent(this), EVENTS_CHANGED); }

    public void copyFrom(BaseComposite o) {
        super.copyFrom(o);
        if (o instanceof Composite) coordinateSystem = ((Composite) o).coordinateSystem;
    }

    public Composite deepCopy() { return (Composite) super.deepCopy(); }
}
