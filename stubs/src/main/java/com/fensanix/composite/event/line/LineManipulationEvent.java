// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.line;

import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.event.CompositeEvent;

/** Change of one point (index) of a line in the phase PRE, DURING or POST. */
public class LineManipulationEvent extends CompositeEvent {
    private final int phase, pointIndex;

    public LineManipulationEvent(CompositeLine source, int phase, int pointIndex) {
        super(source);
        this.phase = phase;
        this.pointIndex = pointIndex;
    }

    public CompositeLine getCompositeLine() { return (CompositeLine) getSource(); }
    public int getPhase() { return phase; }
    public int getPointIndex() { return pointIndex; }

    public void dispatch(Object o) {
        if (!(o instanceof LineCompositeListener)) return;
        LineCompositeListener l = (LineCompositeListener) o;
        if (phase == PRE) l.compositePreManipulating(this);
        else if (phase == DURING) l.compositeManipulating(this);
        else l.compositePostManipulating(this);
    }
}
