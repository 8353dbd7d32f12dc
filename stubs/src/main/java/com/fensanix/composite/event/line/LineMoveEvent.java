// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.line;

import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.event.CompositeEvent;

/** Move of a whole line by dx, dy in the phase PRE, DURING or POST. */
public class LineMoveEvent extends CompositeEvent {
    private final int phase, dx, dy;

    public LineMoveEvent(CompositeLine source, int phase, int dx, int dy) {
        super(source);
        this.phase = phase;
        this.dx = dx;
        this.dy = dy;
    }

    public CompositeLine getCompositeLine() { return (CompositeLine) getSource(); }
    public int getPhase() { return phase; }
    public int getDeltaX() { return dx; }
    public int getDeltaY() { return dy; }

    public void dispatch(Object o) {
        if (!(o instanceof LineCompositeListener)) return;
        LineCompositeListener l = (LineCompositeListener) o;
        if (phase == PRE) l.compositePreMoving(this);
        else if (phase == DURING) l.compositeMoving(this);
        else l.compositePostMoving(this);
    }
}
