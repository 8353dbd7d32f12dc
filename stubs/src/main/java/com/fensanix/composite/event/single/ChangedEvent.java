// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.single;

import com.fensanix.composite.Composite;
import com.fensanix.composite.event.CompositeEvent;

public class ChangedEvent extends CompositeEvent {
    public ChangedEvent(Composite source) { super(source); }

    public Composite getComposite() { return (Composite) getSource(); }

    public void dispatch(Object l) {
        if (l instanceof SingleCompositeListener) ((SingleCompositeListener) l).compositeChanged(this);
    }
}
