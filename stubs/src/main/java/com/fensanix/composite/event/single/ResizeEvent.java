// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.single;

import com.fensanix.composite.Composite;
import com.fensanix.composite.event.CompositeEvent;
import com.fensanix.graphics.Boundary;

/** Resize of a composite from one bounding box to another in the phase PRE, DURING or POST. */
public class ResizeEvent extends CompositeEvent {
    private final int phase;
    private final Boundary oldBounds, newBounds;

    public ResizeEvent(Composite source, int phase, Boundary oldBounds, Boundary newBounds) {
        super(source);
        this.phase = phase;
        this.oldBounds = oldBounds;
        this.newBounds = newBounds;
    }

    public Composite getComposite() { return (Composite) getSource(); }
    public int getPhase() { return phase; }
    public Boundary getOldBoundingBox() { return oldBounds; }
    public Boundary getNewBoundingBox() { return newBounds; }

    public void dispatch(Object o) {
        if (!(o instanceof SingleCompositeListener)) return;
        SingleCompositeListener l = (SingleCompositeListener) o;
        if (phase == PRE) l.compositePreResizing(this);
        else if (phase == DURING) l.compositeResizing(this);
        else l.compositePostResizing(this);
    }
}
