// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: the drawing surface holding composites and primitives in its coordinate system.
package com.fensanix.composite;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.event.CompositeEvent;
import com.fensanix.composite.event.CompositeViewListener;
import com.fensanix.composite.event.EventMediatorListener;
import com.fensanix.composite.event.view.*;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.composite.util.TransformMath;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.CursorRegistry;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.Renderer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds composites and loose primitives in a coordinate system. The reference coordinate system
 * is the part shown in the device bounding box; the view transform maps it onto that box.
 * Changes are sent to the view listeners and, with all composite events, to the event mediators.
 */
public class CompositeView implements BaseCompositeContainer, CompositeNavigatorProvider {
    public static final String DRAGREPRESENTAION_KEY_MOVE_SINGLE = "move.single";
    public static final String DRAGREPRESENTAION_KEY_MOVE_MULTI = "move.multi";
    public static final String DRAGREPRESENTATION_KEY_MOVE_LINE = "move.line";
    public static final String HIGHLIGHT_KEY_MOVE = "highlight.move";

    protected final List composites = new ArrayList();
    protected final List primitives = new ArrayList();
    protected final Boundary boundingBox = new Boundary(0, 0, 400, 400);
    protected CoordinateSystem coordinateSystem;
    protected CoordinateSystem referenceCoordinateSystem;
    protected CoordinateSystemMetric coordinateSystemMetric = CoordinateSystemMetric.SOLE_CSMETRIC.deepCopy();
    protected PaintFormat paint;
    protected int modemask;
    protected int disabledEvents;
    protected boolean acting;
    protected final List viewListeners = new ArrayList();
    protected final List mediatorListeners = new ArrayList();
    protected final CursorRegistry cursorRegistry = new CursorRegistry();
    protected final DragRepresentationRegistry dragRepresentationRegistry = new DragRepresentationRegistry();
    protected final HighlightRegistry highlightRegistry = new HighlightRegistry();
    protected CompositeViewGrid grid = new CompositeViewGrid();
    protected CompositeViewRuler ruler = new CompositeViewRuler();

    public CompositeView() {
        try {
            coordinateSystem = CoordinateSystemPool.parse("x=Lin[min=0;max=10000],y=Lin[min=0;max=10000]");
            referenceCoordinateSystem = CoordinateSystemPool.parse("x=Lin[min=0;max=4000],y=Lin[min=0;max=4000]");
        } catch (CoordinateSystemParseException e) {
            throw new IllegalStateException(e.getMessage());
        }
        dragRepresentationRegistry.register(DRAGREPRESENTAION_KEY_MOVE_SINGLE, "outline");
        dragRepresentationRegistry.register(DRAGREPRESENTAION_KEY_MOVE_MULTI, "outline");
        dragRepresentationRegistry.register(DRAGREPRESENTATION_KEY_MOVE_LINE, "outline");
        highlightRegistry.register(HIGHLIGHT_KEY_MOVE, "frame");
        cursorRegistry.register(CompositeNavigator.CURSOR_MOVE, Integer.valueOf(java.awt.Cursor.MOVE_CURSOR));
    }

    // content
    public BaseCompositeIterator getCompositeIterator() { return new BaseCompositeIterator(composites); }
    public PrimitiveIterator getPrimitiveIterator() { return new PrimitiveIterator(primitives); }
    public int getCompositeCount() { return composites.size(); }

    public void addComposite(BaseComposite c) {
        if (c == null || composites.contains(c)) return;
        composites.add(c);
        c.setBaseCompositeContainer(this);
        fireViewEvent(new ViewAddCompositeEvent(this, c));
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
        if (!added.isEmpty()) fireViewEvent(new ViewAddCompositesEvent(this, added));
    }

    public void removeComposite(BaseComposite c) {
        if (!composites.remove(c)) return;
        if (c.getBaseCompositeContainer() == this) c.setBaseCompositeContainer(null);
        fireViewEvent(new ViewRemoveCompositeEvent(this, c));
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
        if (!removed.isEmpty()) fireViewEvent(new ViewRemoveCompositesEvent(this, removed));
    }

    public void removeAllComposites() {
        removeComposites(new ArrayList(composites));
        primitives.clear();
    }

    /** Moves a composite to the given drawing position (0 = drawn first). */
    public void setCompositeOrder(BaseComposite c, int index) {
        if (!composites.remove(c)) return;
        composites.add(Math.max(0, Math.min(index, composites.size())), c);
        fireViewEvent(new ViewCompositeOrderChangeEvent(this));
    }

    public void addPrimitive(Primitive p) { if (p != null && !primitives.contains(p)) primitives.add(p); }
    public void removePrimitive(Primitive p) { primitives.remove(p); }

    /** Union of the composites' bounding boxes (view coordinates); empty box at 0,0 without composites. */
    public Boundary getCompositeBoundingBox() {
        Boundary u = null;
        for (Iterator it = composites.iterator(); it.hasNext();) {
            Boundary b = ((BaseComposite) it.next()).getBoundingBox();
            if (u == null) u = b; else u.union(b);
        }
        return u == null ? new Boundary(0, 0, 0, 0) : u;
    }

    // selection
    /** Paths of all selected composites, outermost first. */
    public CompositeHierarchy getSelectionHierarchy(int mode) {
        return CompositeHierarchyUtilities.getSelectionHierarchy(this, mode);
    }

    public void selectAll() { setAllSelected(true); }
    public void unselectAll() { setAllSelected(false); }

    private void setAllSelected(boolean b) {
        for (Iterator it = composites.iterator(); it.hasNext();) ((BaseComposite) it.next()).setSelected(b);
        fireViewEvent(new ViewSelectionChangeEvent(this));
    }

    // geometry
    public Boundary getBoundingBox() { return new Boundary(boundingBox); }

    public void setBoundingBox(int left, int right, int top, int bottom) {
        boundingBox.setBounds(left, top, right, bottom);
        fireViewEvent(new ViewParameterChangeEvent(this, 2));
    }

    public CoordinateSystem getCoordinateSystem() { return coordinateSystem; }

    public void setCoordinateSystem(CoordinateSystem cs) {
        coordinateSystem = cs;
        fireViewEvent(new ViewParameterChangeEvent(this, 1));
    }

    public CoordinateSystem getReferenceCoordinateSystem() { return referenceCoordinateSystem; }

    public void setReferenceCoordinateSystem(CoordinateSystem cs) {
        referenceCoordinateSystem = cs;
        fireViewEvent(new ViewParameterChangeEvent(this, 1));
    }

    public CoordinateSystemMetric getCoordinateSystemMetric() { return coordinateSystemMetric; }
    public void setCoordinateSystemMetric(CoordinateSystemMetric m) { coordinateSystemMetric = m; }

    /** Map from view coordinates onto the device box; a given transform is applied after it. */
    public Transform2D getViewTransform(Transform2D after) {
        double[] m = TransformMath.coordinateSystemToBox(referenceCoordinateSystem, boundingBox);
        if (after != null) m = TransformMath.concat(TransformMath.fromTransform(after), m);
        return TransformMath.toTransform(m);
    }

    /** The part of the view shown in the device box, in view coordinates. */
    public Boundary getVisibleRegion() {
        double[] inv = TransformMath.invert(TransformMath.fromTransform(getViewTransform(null)));
        return TransformMath.applyToBox(inv, boundingBox);
    }

    public double getScaleX() { return boundingBox.getWidth() / referenceCoordinateSystem.getScaleRange(0); }
    public double getScaleY() { return boundingBox.getHeight() / referenceCoordinateSystem.getScaleRange(1); }
    public void setScaleX(double s) { setScale(0, s); }
    public void setScaleY(double s) { setScale(1, s); }

    private void setScale(int axis, double s) {
        if (s <= 0) return;
        CoordinateSystem r = referenceCoordinateSystem;
        double range = (axis == 0 ? boundingBox.getWidth() : boundingBox.getHeight()) / s;
        double x0 = r.getScaleMinimum(0), y0 = r.getScaleMinimum(1);
        double x1 = axis == 0 ? x0 + range : r.getScaleMaximum(0), y1 = axis == 1 ? y0 + range : r.getScaleMaximum(1);
        if (x1 == x0 || y1 == y0) return;
        referenceCoordinateSystem = new CoordinateSystem(r.getScaleType(0), x0, x1, r.getScaleType(1), y0, y1);
        fireViewEvent(new ViewParameterChangeEvent(this, 1));
    }

    /** Shows the part of the view starting at x, y (view coordinates) at the current scale. */
    public void scrollTo(double x, double y) {
        CoordinateSystem r = referenceCoordinateSystem;
        double dx = x - r.getScaleMinimum(0), dy = y - r.getScaleMinimum(1);
        if (dx == 0 && dy == 0) return;
        referenceCoordinateSystem = new CoordinateSystem(r.getScaleType(0), x, r.getScaleMaximum(0) + dx,
            r.getScaleType(1), y, r.getScaleMaximum(1) + dy);
        fireViewEvent(new ViewScrolledEvent(this, (int) Math.round(dx), (int) Math.round(dy)));
    }

    // drawing
    public PaintFormat getPaint() { return paint; }
    public void setPaint(PaintFormat paint) { this.paint = paint; fireViewEvent(new ViewParameterChangeEvent(this, 4)); }

    /** Draws primitives and composites with the given transform from view coordinates onto the device. */
    public void drawContent(Renderer renderer, Device device, Transform2D transform) {
        Transform2D t = transform == null ? getViewTransform(null) : transform;
        for (Iterator it = new ArrayList(primitives).iterator(); it.hasNext();)
            CompositeRendering.drawPrimitive(renderer, device, (Primitive) it.next(), t);
        for (Iterator it = new ArrayList(composites).iterator(); it.hasNext();) ((BaseComposite) it.next()).draw(renderer, device, t);
    }

    /**
     * Draws layers onto the device: layer bit 1 is the background (view paint over the device
     * box), the other bits the primitives and composites. A null transform means the view transform.
     */
    public void draw(Renderer renderer, Device device, Transform2D transform, int layers) {
        if ((layers & 1) != 0) CompositeRendering.drawBox(device, boundingBox, null, paint, null);
        if ((layers & ~1) != 0) drawContent(renderer, device, transform);
    }

    // modes, registries, grid, ruler
    public int getModemask() { return modemask; }
    public boolean isModeEnabled(int mode) { return (modemask & mode) == mode; }
    public void enableMode(int mode) { setModemask(modemask | mode); }
    public void disableMode(int mode) { setModemask(modemask & ~mode); }

    protected void setModemask(int mask) {
        if (mask == modemask) return;
        int old = modemask;
        modemask = mask;
        fireViewEvent(new ViewModeChangeEvent(this, old, mask));
    }

    public boolean isActing() { return acting; }
    public void setActing(boolean acting) { this.acting = acting; }
    public CursorRegistry getCursorRegistry() { return cursorRegistry; }
    public DragRepresentationRegistry getDragRepresentationRegistry() { return dragRepresentationRegistry; }
    public HighlightRegistry getHighlightRegistry() { return highlightRegistry; }
    public CompositeViewGrid getGrid() { return grid; }
    public CompositeViewRuler getRuler() { return ruler; }

    // events
    public void enableEvents(int mask) { disabledEvents &= ~mask; }
    public void disableEvents(int mask) { disabledEvents |= mask; }

    public void addCompositeViewListener(CompositeViewListener l) { if (!viewListeners.contains(l)) viewListeners.add(l); }
    public void removeCompositeViewListener(CompositeViewListener l) { viewListeners.remove(l); }
    public void addEventMediatorListener(EventMediatorListener l) { if (!mediatorListeners.contains(l)) mediatorListeners.add(l); }
    public void removeEventMediatorListener(EventMediatorListener l) { mediatorListeners.remove(l); }

    /** Event categories of the view for enableEvents/disableEvents. */
    public static final int VIEW_EVENTS_SELECTION = 1, VIEW_EVENTS_PARAMETER = 64, VIEW_EVENTS_MODE = 128, VIEW_EVENTS_CONTENT = 8192;

    protected static int category(CompositeEvent e) {
        if (e instanceof ViewParameterChangeEvent || e instanceof ViewScrolledEvent) return VIEW_EVENTS_PARAMETER;
        if (e instanceof ViewSelectionChangeEvent) return VIEW_EVENTS_SELECTION;
        if (e instanceof ViewModeChangeEvent) return VIEW_EVENTS_MODE;
        return VIEW_EVENTS_CONTENT;
    }

    /** Sends a view event to the view listeners and to the event mediators, unless its category is disabled. */
    public void fireViewEvent(CompositeEvent e) {
        if ((disabledEvents & category(e)) != 0) return;
        Object[] ls = viewListeners.toArray();
        for (int i = 0; i < ls.length; i++) e.dispatch(ls[i]);
        fireMediatorEvent(e);
    }

    /** Sends an event of a contained composite (or of the view) to the event mediators. */
    public void fireMediatorEvent(CompositeEvent e) {
        Object[] ls = mediatorListeners.toArray();
        for (int i = 0; i < ls.length; i++) e.dispatch(ls[i]);
    }
}
