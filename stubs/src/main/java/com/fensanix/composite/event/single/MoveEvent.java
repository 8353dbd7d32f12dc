// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.single;

import com.fensanix.composite.Composite;
import com.fensanix.composite.event.CompositeEvent;

/** Move of a composite by dx, dy in the phase PRE, DURING or POST. */
public class MoveEvent extends CompositeEvent {
    private final int phase, dx, dy;

    public MoveEvent(Composite source, int phase, int dx, int dy) {
        super(source);
        this.phase = phase;
        this.dx = dx;
        this.dy = dy;
    }

    public Composite getComposite() { return (Composite) getSource(); }
    public int getPhase() { return phase; }
    public int getDeltaX() { return dx; }
    public int getDeltaY() { return dy; }

    public void dispatch(Object o) {
        if (!(o instanceof SingleCompositeListener)) return;
        SingleCompositeListener l = (SingleCompositeListener) o;
        if (phase == PRE) l.compositePreMoving(this);
        else if (phase == DURING) l.compositeMoving(this);
        else l.compositePostMoving(this);
    }
}
