// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: an overview that draws its provider scaled into its bounds and moves the visible region.
package com.fensanix.composite;

import com.fensanix.composite.util.TransformMath;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.interaction.InteractionInfo;
import com.fensanix.graphics.render.Renderer;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the provider's composites and its visible region (the viewport rectangle) fitted into
 * the navigator's bounding box. Dragging moves the visible region; the colours and the zoom
 * value are announced to their listeners.
 */
public class CompositeNavigator {
    public interface ColorListener {
        void backgroundChanged(PaintFormat backgroundpaint);
        void viewportBackgroundChanged(PaintFormat viewportpaint);
        void viewportBorderChanged(StrokeFormat viewportstroke);
    }

    public interface ZoomValueListener {
        void zoomValueChanged(double value);
    }

    /** Cursor ids answered by getCursorID. */
    public static final int CURSOR_DEFAULT = 0, CURSOR_MOVE = 13;

    private CompositeNavigatorProvider provider;
    private final Boundary bounds = new Boundary(0, 0, 0, 0);
    private PaintFormat paint, viewportRectPaint;
    private StrokeFormat viewportRectStroke;
    private final List colorListeners = new ArrayList();
    private final List zoomListeners = new ArrayList();
    private double[] grab;

    public CompositeNavigatorProvider getProvider() { return provider; }
    /** Shows the given provider; a view's zoom changes are passed on to the zoom listeners. */
    public void setProvider(CompositeNavigatorProvider provider) {
        if (this.provider instanceof CompositeView) ((CompositeView) this.provider).removeCompositeViewListener(viewListener);
        this.provider = provider;
        if (provider instanceof CompositeView) ((CompositeView) provider).addCompositeViewListener(viewListener);
    }

    private final com.fensanix.composite.event.CompositeViewListener viewListener = new com.fensanix.composite.event.CompositeViewAdapter() {
        public void viewParameterChanged(com.fensanix.composite.event.view.ViewParameterChangeEvent e) {
            if ((e.getTypeMask() & 1) != 0) fireZoomValue(e.getCompositeView().getScaleX());
        }
    };

    private void fireZoomValue(double value) {
        Object[] ls = zoomListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((ZoomValueListener) ls[i]).zoomValueChanged(value);
    }

    public Boundary getBoundingBox() { return new Boundary(bounds); }
    public void setBoundingBox(int left, int right, int top, int bottom) { bounds.setBounds(left, top, right, bottom); }

    /** The region shown: a view's coordinate system together with the composites and the provider's visible region. */
    private Boundary shownRegion() {
        Boundary r = provider == null ? new Boundary(0, 0, 0, 0) : provider.getCompositeBoundingBox();
        Boundary c = coordinateSystemBox();
        if (c != null) {
            if (r.getWidth() <= 0 && r.getHeight() <= 0) r = c; else r.union(c);
        }
        Boundary v = getVisibleRegion();
        if (v != null) r.union(v);
        if (r.getWidth() <= 0) r.right = r.left + 1;
        if (r.getHeight() <= 0) r.bottom = r.top + 1;
        return r;
    }

    /** The area of a view's coordinate system, or null for other providers. */
    private Boundary coordinateSystemBox() {
        if (!(provider instanceof CompositeView)) return null;
        com.fensanix.composite.coordinate.CoordinateSystem cs = ((CompositeView) provider).getCoordinateSystem();
        return new Boundary((int) Math.floor(cs.getScaleMinimum(0)), (int) Math.floor(cs.getScaleMinimum(1)),
            (int) Math.ceil(cs.getScaleMaximum(0)), (int) Math.ceil(cs.getScaleMaximum(1)));
    }

    /** The provider's visible region in its coordinates, or null when it has none. */
    public Boundary getVisibleRegion() {
        return provider instanceof CompositeView ? ((CompositeView) provider).getVisibleRegion() : null;
    }

    private double[] matrix() {
        Boundary r = shownRegion();
        double s = Math.min(bounds.getWidth() / (double) r.getWidth(), bounds.getHeight() / (double) r.getHeight());
        if (s <= 0 || Double.isNaN(s) || Double.isInfinite(s)) s = 1;
        double ox = bounds.left + (bounds.getWidth() - r.getWidth() * s) / 2 - r.left * s;
        double oy = bounds.top + (bounds.getHeight() - r.getHeight() * s) / 2 - r.top * s;
        return new double[] {s, 0, ox, 0, s, oy};
    }

    /** Map from provider coordinates onto the navigator's box; a given transform is applied after it. */
    public Transform2D getViewTransform(Transform2D after) {
        double[] m = matrix();
        if (after != null) m = TransformMath.concat(TransformMath.fromTransform(after), m);
        return TransformMath.toTransform(m);
    }

    /** The background, a view's drawing area in its paint, its content and the visible region over it. */
    public void draw(Renderer renderer, Device device, Transform2D after) {
        CompositeRendering.drawBox(device, bounds, after, paint, null);
        if (provider == null) return;
        Transform2D t = getViewTransform(after);
        if (provider instanceof CompositeView) {
            CompositeRendering.drawBox(device, coordinateSystemBox(), t, ((CompositeView) provider).getPaint(), null);
            ((CompositeView) provider).drawContent(renderer, device, t);
        }
        Boundary v = getVisibleRegion();
        if (v != null) CompositeRendering.drawBox(device, v, t, viewportRectPaint, viewportRectStroke);
    }

    // interaction
    private double[] toProvider(InteractionInfo info) { return toProvider(info, false); }

    /** The current point (or, with start, the point where the action started) in provider coordinates. */
    private double[] toProvider(InteractionInfo info, boolean start) {
        Coordinate c = info == null ? null : start ? info.getStartCoordinate() : info.getCoordinate();
        if (c == null && info != null) c = start ? info.getCoordinate() : info.getStartCoordinate();
        if (c == null) return null;
        return TransformMath.apply(TransformMath.invert(matrix()), c.getX(), c.getY());
    }

    public int getCursorID(InteractionInfo info) {
        double[] p = toProvider(info);
        Boundary v = getVisibleRegion();
        return p != null && v != null && v.contains((int) p[0], (int) p[1]) ? CURSOR_MOVE : CURSOR_DEFAULT;
    }

    /** Inside the visible region the region is grabbed at the start point; elsewhere it is centred on it. */
    public void startActionAt(InteractionInfo info) {
        double[] p = toProvider(info, true);
        Boundary v = getVisibleRegion();
        if (p == null || v == null) return;
        if (!v.contains((int) p[0], (int) p[1])) {
            moveVisibleRegion(p[0] - v.getWidth() / 2.0, p[1] - v.getHeight() / 2.0);
            v = getVisibleRegion();
        }
        grab = new double[] {p[0] - v.left, p[1] - v.top};
        ((CompositeView) provider).setActing(true);
    }

    public void actAt(InteractionInfo info) {
        double[] p = toProvider(info);
        if (p == null || grab == null) return;
        moveVisibleRegion(p[0] - grab[0], p[1] - grab[1]);
    }

    public void stopActionAt(InteractionInfo info) {
        actAt(info);
        grab = null;
        if (provider instanceof CompositeView) ((CompositeView) provider).setActing(false);
    }

    private void moveVisibleRegion(double x, double y) {
        if (provider instanceof CompositeView) ((CompositeView) provider).scrollTo(x, y);
    }

    /** Sets the provider's scale; the zoom listeners hear of it (through the view, or directly). */
    public void setZoomValue(double value) {
        if (provider instanceof CompositeView) {
            ((CompositeView) provider).setScaleX(value);
            ((CompositeView) provider).setScaleY(value);
        } else {
            fireZoomValue(value);
        }
    }

    // colours
    public PaintFormat getPaint() { return paint; }
    public PaintFormat getViewportRectPaint() { return viewportRectPaint; }
    public StrokeFormat getViewportRectStroke() { return viewportRectStroke; }

    public void setPaint(PaintFormat p) {
        paint = p;
        Object[] ls = colorListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((ColorListener) ls[i]).backgroundChanged(p);
    }

    public void setViewportRectPaint(PaintFormat p) {
        viewportRectPaint = p;
        Object[] ls = colorListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((ColorListener) ls[i]).viewportBackgroundChanged(p);
    }

    public void setViewportRectStroke(StrokeFormat s) {
        viewportRectStroke = s;
        Object[] ls = colorListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((ColorListener) ls[i]).viewportBorderChanged(s);
    }

    public void addColorListener(ColorListener l) { if (!colorListeners.contains(l)) colorListeners.add(l); }
    public void removeColorListener(ColorListener l) { colorListeners.remove(l); }
    public void addZoomValueListener(ZoomValueListener l) { if (!zoomListeners.contains(l)) zoomListeners.add(l); }
    public void removeZoomValueListener(ZoomValueListener l) { zoomListeners.remove(l); }
}
