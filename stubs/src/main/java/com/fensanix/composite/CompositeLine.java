// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.event.line.LineChangedEvent;
import com.fensanix.composite.event.line.LineCompositeListener;
import com.fensanix.composite.event.line.LineManipulationEvent;
import com.fensanix.composite.event.line.LineMoveEvent;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.primitive2D.Polyline2D;

/**
 * A line composite: a sequence of points in its container's space, optional reference points,
 * a stroke and a sign composite (a label box shown on the line). Its bounding box spans the points.
 */
public class CompositeLine extends Composite {
    protected Coordinate[] coordinates = new Coordinate[0];
    protected Coordinate[] referenceCoordinates;
    protected Composite sign = new Composite();
    protected boolean signVisible;
    protected StrokeFormat stroke;

    public CompositeLine() {}

    public CompositeLine(Coordinate[] coordinates) { setCoordinates(coordinates); }

    public Coordinate[] getCoordinates() { return copy(coordinates); }

    public void setCoordinates(Coordinate[] c) {
        fireEvent(new LineManipulationEvent(this, LineManipulationEvent.PRE, -1), EVENTS_LINE);
        coordinates = c == null ? new Coordinate[0] : copy(c);
        updateBounds();
        syncPath();
        fireEvent(new LineManipulationEvent(this, LineManipulationEvent.DURING, -1), EVENTS_LINE);
        fireEvent(new LineManipulationEvent(this, LineManipulationEvent.POST, -1), EVENTS_LINE);
    }

    public Coordinate[] getReferenceCoordinates() { return referenceCoordinates == null ? null : copy(referenceCoordinates); }

    public void setReferenceCoordinates(Coordinate[] c) {
        referenceCoordinates = c == null ? null : copy(c);
        fireChanged();
    }

    /** Moves the points from index first to index last (inclusive) by dx, dy. */
    public void translatePoints(int first, int last, int dx, int dy) {
        fireEvent(new LineMoveEvent(this, LineMoveEvent.PRE, dx, dy), EVENTS_MOVE);
        for (int i = Math.max(0, first); i <= last && i < coordinates.length; i++)
            coordinates[i] = new Coordinate(coordinates[i].getX() + dx, coordinates[i].getY() + dy);
        updateBounds();
        syncPath();
        fireEvent(new LineMoveEvent(this, LineMoveEvent.DURING, dx, dy), EVENTS_MOVE);
        fireEvent(new LineMoveEvent(this, LineMoveEvent.POST, dx, dy), EVENTS_MOVE);
    }

    /** Maps the points from the old bounding box into the new one. */
    public void setBoundingBox(int left, int right, int top, int bottom) {
        Boundary old = new Boundary(boundingBox);
        int l = Math.min(left, right), r = Math.max(left, right), t = Math.min(top, bottom), b = Math.max(top, bottom);
        if (coordinates.length == 0) {
            boundingBox.setBounds(l, t, r, b);
            return;
        }
        if (old.left == l && old.top == t && old.right == r && old.bottom == b) return;
        double sx = old.getWidth() == 0 ? 1 : (r - l) / (double) old.getWidth();
        double sy = old.getHeight() == 0 ? 1 : (b - t) / (double) old.getHeight();
        fireEvent(new LineManipulationEvent(this, LineManipulationEvent.PRE, -1), EVENTS_LINE);
        for (int i = 0; i < coordinates.length; i++)
            coordinates[i] = new Coordinate(l + (int) Math.round((coordinates[i].getX() - old.left) * sx),
                                            t + (int) Math.round((coordinates[i].getY() - old.top) * sy));
        updateBounds();
        syncPath();
        fireEvent(new LineManipulationEvent(this, LineManipulationEvent.DURING, -1), EVENTS_LINE);
        fireEvent(new LineManipulationEvent(this, LineManipulationEvent.POST, -1), EVENTS_LINE);
    }

    public void move(int dx, int dy) {
        translatePoints(0, coordinates.length - 1, dx, dy);
        if (sign != null) sign.move(dx, dy);
    }

    protected boolean manipulable = true;

    public boolean isManipulable() { return manipulable; }
    public void setManipulable(boolean manipulable) { this.manipulable = manipulable; }

    public Composite getSign() { return sign; }
    public void setSign(Composite sign) { this.sign = sign; fireChanged(); }
    public boolean isSignVisible() { return signVisible && sign != null; }
    public void setSignVisible(boolean visible) { signVisible = visible; fireChanged(); }

    public StrokeFormat getStroke() { return stroke; }

    public void setStroke(StrokeFormat stroke) {
        this.stroke = stroke;
        if (stroke != null) getPath().setStroke(stroke);
        fireChanged();
    }

    /**
     * The primitive drawing the line: the first polyline (or line) primitive, made from the
     * points when there is none. It follows the points.
     */
    public Polyline2D getPath() {
        for (java.util.Iterator it = primitives.iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof Polyline2D) return (Polyline2D) p;
        }
        Polyline2D p = new Polyline2D(copy(coordinates));
        if (stroke != null) p.setStroke(stroke);
        primitives.add(0, p);
        return p;
    }

    protected void syncPath() { if (coordinates.length > 0) getPath().setCoordinates(copy(coordinates)); }

    /** Points and primitives are given in the container's space unless a coordinate system is set. */
    public com.fensanix.generic.math.Transform2D getCoordinateSytemTransform(int mode) {
        return coordinateSystem == null ? new com.fensanix.generic.math.Transform2D() : super.getCoordinateSytemTransform(mode);
    }

    /** Draws the line's primitives and then its sign when shown. */
    public void draw(com.fensanix.graphics.render.Renderer r, com.fensanix.graphics.device.Device d, com.fensanix.generic.math.Transform2D t) {
        if (!visible) return;
        if (coordinates.length > 0) getPath();
        super.draw(r, d, t);
        if (isSignVisible()) sign.draw(r, d, t);
    }

    public void addLineCompositeListener(LineCompositeListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeLineCompositeListener(LineCompositeListener l) { listeners.remove(l); }

    protected void updateBounds() {
        if (coordinates.length == 0) return;
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
        for (int i = 0; i < coordinates.length; i++) {
            l = Math.min(l, coordinates[i].getX());
            r = Math.max(r, coordinates[i].getX());
            t = Math.min(t, coordinates[i].getY());
            b = Math.max(b, coordinates[i].getY());
        }
        boundingBox.setBounds(l, t, r, b);
    }

    protected void fireChanged() { fireEvent(new LineChangedEvent(this), EVENTS_CHANGED); }

    private static Coordinate[] copy(Coordinate[] c) {
        Coordinate[] r = new Coordinate[c.length];
        for (int i = 0; i < c.length; i++) r[i] = c[i] == null ? null : new Coordinate(c[i].getX(), c[i].getY());
        return r;
    }

    public void copyFrom(BaseComposite o) {
        super.copyFrom(o);
        if (!(o instanceof CompositeLine)) return;
        CompositeLine l = (CompositeLine) o;
        coordinates = copy(l.coordinates);
        referenceCoordinates = l.referenceCoordinates == null ? null : copy(l.referenceCoordinates);
        sign = l.sign == null ? null : (Composite) l.sign.deepCopy();
        signVisible = l.signVisible;
        stroke = l.stroke;
    }

    public CompositeLine deepCopy() { return (CompositeLine) super.deepCopy(); }
}
