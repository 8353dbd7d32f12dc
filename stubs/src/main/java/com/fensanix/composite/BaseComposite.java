// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.event.base.BaseCompositeListener;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleNotApplicableException;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.ScaleValues;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.Renderer;

/**
 * A composite: primitives inside a bounding box, held by a container (a group or a view),
 * with attributes, a style and geometry name, selection and listeners. Composite, CompositeLine,
 * CompositeGroup, CompositeLabel and CompositeTable are composites.
 */
public interface BaseComposite extends com.fensanix.graphics.interaction.BaseInteractable {
    /** Event categories for enableEvents/disableEvents. */
    int EVENTS_SELECT = 1, EVENTS_MOUSE = 2, EVENTS_CHANGED = 1024,
        EVENTS_RESIZE = 2048, EVENTS_MOVE = 4096, EVENTS_GROUP = 8192, EVENTS_LINE = 16384;

    PrimitiveIterator getPrimitiveIterator();
    int getPrimitiveCount();
    void addPrimitive(Primitive p);
    void removePrimitive(Primitive p);
    void removeAllPrimitives();

    /** A copy of the bounding box (left, top, right, bottom in the container's space). */
    Boundary getBoundingBox();
    void setBoundingBox(int left, int right, int top, int bottom);
    void setBoundingBox(Boundary b);
    void move(int dx, int dy);

    BaseCompositeContainer getBaseCompositeContainer();
    void setBaseCompositeContainer(BaseCompositeContainer container);
    CompositeView getCompositeView();

    AttributeSet getAttributes();
    void setAttributes(AttributeSet set);
    Attribute getAttribute(String name);
    void enableAttributableEvents();
    void disableAttributableEvents();
    boolean areAttributableEventsEnabled();

    String getStyleName();
    void setStyleName(String styleName);
    String getGeometryName();
    void setGeometryName(String geometryName);
    void applyStyle(StyleDescriptor descriptor) throws StyleNotApplicableException;
    void adjustGeometry();
    void adjustGeometry(Transform2D viewTransform, ScaleValues scale);

    boolean isSelected();
    void setSelected(boolean selected);
    boolean isVisible();
    void setVisible(boolean visible);
    void draw(Renderer renderer, Device device, Transform2D transform);

    void enableEvents(int mask);
    void disableEvents(int mask);
    boolean areEventsEnabled(int mask);
    void addBaseCompositeListener(BaseCompositeListener l);
    void removeBaseCompositeListener(BaseCompositeListener l);

    BaseComposite deepCopy();
    void copyFrom(BaseComposite other);
}
