// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.line;

import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.event.CompositeEvent;

public class LineChangedEvent extends CompositeEvent {
    public LineChangedEvent(CompositeLine source) { super(source); }

    public CompositeLine getCompositeLine() { return (CompositeLine) getSource(); }

    public void dispatch(Object l) {
        if (l instanceof LineCompositeListener) ((LineCompositeListener) l).compositeChanged(this);
    }
}
