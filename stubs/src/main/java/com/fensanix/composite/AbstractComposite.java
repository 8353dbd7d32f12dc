// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.event.CompositeEvent;
import com.fensanix.composite.event.base.BCSelectEvent;
import com.fensanix.composite.event.base.BaseCompositeListener;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleDescriptorItem;
import com.fensanix.composite.style.StyleNotApplicableException;
import com.fensanix.composite.style.StyleService;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.ScaleValues;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.render.Renderer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The state and behaviour all composites share (see BaseComposite); Composite builds on it. */
public abstract class AbstractComposite implements BaseComposite {
    protected final List primitives = new ArrayList();
    protected final Boundary boundingBox = new Boundary(0, 0, 0, 0);
    protected BaseCompositeContainer container;
    protected AttributeSet attributes;
    protected String styleName;
    protected String geometryName;
    protected boolean selected;
    protected boolean visible = true;
    protected int disabledEvents;
    protected int attributableEventsDisabled;
    protected final List listeners = new ArrayList();

    public AbstractComposite() {}

    // primitives
    public PrimitiveIterator getPrimitiveIterator() { return new PrimitiveIterator(primitives); }
    public int getPrimitiveCount() { return primitives.size(); }

    public void addPrimitive(Primitive p) {
        if (p != null && !primitives.contains(p)) primitives.add(p);
        fireChanged();
    }

    public void removePrimitive(Primitive p) {
        if (primitives.remove(p)) fireChanged();
    }

    public void removeAllPrimitives() {
        primitives.clear();
        fireChanged();
    }

    // bounding box: left, right, top, bottom
    public Boundary getBoundingBox() { return new Boundary(boundingBox); }

    public void setBoundingBox(int left, int right, int top, int bottom) {
        boundingBox.setBounds(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    public void setBoundingBox(Boundary b) { setBoundingBox(b.left, b.right, b.top, b.bottom); }

    public void move(int dx, int dy) {
        setBoundingBox(boundingBox.left + dx, boundingBox.right + dx, boundingBox.top + dy, boundingBox.bottom + dy);
    }

    // container
    public BaseCompositeContainer getBaseCompositeContainer() { return container; }
    public void setBaseCompositeContainer(BaseCompositeContainer container) { this.container = container; }

    /** The view this composite finally lies in, or null. */
    public CompositeView getCompositeView() {
        Object c = container;
        while (c instanceof BaseComposite) c = ((BaseComposite) c).getBaseCompositeContainer();
        return c instanceof CompositeView ? (CompositeView) c : null;
    }

    // attributes
    public AttributeSet getAttributes() {
        if (attributes == null) attributes = AttributeFactory.newInstance().newAttributeSet();
        return attributes;
    }

    public void setAttributes(AttributeSet set) {
        attributes = set;
        fireChanged();
    }

    /**
     * An own attribute, or for "Label n.Name" / "GeometryName.Name" the attribute Name of the
     * n-th label primitive or of the label whose geometry name is given.
     */
    public Attribute getAttribute(String name) {
        if (name == null) return null;
        Attribute a = getAttributes().get(name);
        if (a != null) return a;
        int dot = name.indexOf('.');
        if (dot < 0) return null;
        String head = name.substring(0, dot), rest = name.substring(dot + 1);
        int labelNo = -1;
        if (head.startsWith("Label ")) {
            try { labelNo = Integer.parseInt(head.substring(6).trim()); } catch (NumberFormatException e) {}
        }
        int n = 0;
        for (Iterator it = primitives.iterator(); it.hasNext();) {
            Primitive p = (Primitive) it.next();
            if (!(p instanceof Label2D)) continue;
            n++;
            if (n == labelNo || head.equals(p.getInfoValue("GeometryName"))) {
                AttributeSet s = ((Label2D) p).getAttributes();
                return s == null ? null : s.get(rest);
            }
        }
        return null;
    }

    public void enableAttributableEvents() { if (attributableEventsDisabled > 0) attributableEventsDisabled--; }
    public void disableAttributableEvents() { attributableEventsDisabled++; }
    public boolean areAttributableEventsEnabled() { return attributableEventsDisabled == 0; }

    // style and geometry
    public String getStyleName() { return styleName; }
    public void setStyleName(String styleName) { this.styleName = styleName; }
    public String getGeometryName() { return geometryName; }
    public void setGeometryName(String geometryName) { this.geometryName = geometryName; }

    /**
     * Applies each item of the descriptor to the primitives whose geometry name is the item's
     * geometry item name (all primitives when the item names none).
     */
    public void applyStyle(StyleDescriptor descriptor) throws StyleNotApplicableException {
        if (descriptor == null) throw new StyleNotApplicableException("no style");
        for (Iterator it = descriptor.iteratorItems(); it.hasNext();) {
            StyleDescriptorItem item = (StyleDescriptorItem) it.next();
            String geo = item.getGeometryItemName();
            for (Iterator p = primitives.iterator(); p.hasNext();) {
                Primitive prim = (Primitive) p.next();
                if (geo == null || geo.equals(prim.getInfoValue("GeometryName")))
                    StyleService.applyItemtoPrimitiveEx(prim, item.getItem());
            }
        }
        styleName = descriptor.getName();
        fireChanged();
    }

    /** Recomputes the geometry; plain composites keep their primitives as they are. */
    public void adjustGeometry() {}

    public void adjustGeometry(Transform2D viewTransform, ScaleValues scale) { adjustGeometry(); }

    // selection and visibility
    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) {
        if (this.selected == selected) return;
        fireEvent(new BCSelectEvent(this, selected, true), EVENTS_SELECT);
        this.selected = selected;
        fireEvent(new BCSelectEvent(this, selected, false), EVENTS_SELECT);
    }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    // drawing
    /** Draws the primitives with the transform from this composite's space onto the device. */
    public void draw(Renderer renderer, Device device, Transform2D transform) {
        if (!visible) return;
        Transform2D t = transform == null ? new Transform2D() : transform;
        for (Iterator it = primitives.iterator(); it.hasNext();)
            CompositeRendering.drawPrimitive(renderer, device, (Primitive) it.next(), t);
    }

    // events
    public void enableEvents(int mask) { disabledEvents &= ~mask; }
    public void disableEvents(int mask) { disabledEvents |= mask; }
    public boolean areEventsEnabled(int mask) { return (disabledEvents & mask) == 0; }

    public void addBaseCompositeListener(BaseCompositeListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeBaseCompositeListener(BaseCompositeListener l) { listeners.remove(l); }

    /** Sends the event to the own listeners and to the event mediators of the view. */
    protected void fireEvent(CompositeEvent e, int category) {
        if ((disabledEvents & category) != 0) return;
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) e.dispatch(ls[i]);
        CompositeView view = getCompositeView();
        if (view != null) view.fireMediatorEvent(e);
    }

    protected void fireChanged() {}

    /** A copy with copied primitives and attributes, without container and listeners. */
    public BaseComposite deepCopy() {
        BaseComposite c = newInstanceForCopy();
        c.copyFrom(this);
        return c;
    }

    /** A new instance of this class, or of the nearest superclass that has a public no-argument constructor. */
    protected BaseComposite newInstanceForCopy() {
        for (Class c = getClass(); c != null && BaseComposite.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                return (BaseComposite) c.getConstructor().newInstance();
            } catch (Exception e) {
            }
        }
        return new Composite();
    }

    /** Takes over the state of another composite (copies of its primitives). */
    public void copyFrom(BaseComposite other) {
        if (!(other instanceof AbstractComposite)) return;
        AbstractComposite o = (AbstractComposite) other;
        primitives.clear();
        for (Iterator it = o.primitives.iterator(); it.hasNext();) primitives.add(((Primitive) it.next()).deepCopy());
        boundingBox.setBounds(o.boundingBox.left, o.boundingBox.top, o.boundingBox.right, o.boundingBox.bottom);
        if (o.attributes != null) {
            try { attributes = (AttributeSet) o.attributes.clone(); } catch (CloneNotSupportedException e) { attributes = o.attributes; }
        }
        styleName = o.styleName;
        geometryName = o.geometryName;
        visible = o.visible;
    }
}
