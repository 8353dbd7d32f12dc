// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.group;

import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.event.CompositeEvent;
import com.fensanix.graphics.Boundary;

public class GroupSizeAdjustmentEvent extends CompositeEvent {
    private final Boundary oldBounds, newBounds;

    public GroupSizeAdjustmentEvent(CompositeGroup source, Boundary oldBounds, Boundary newBounds) {
        super(source);
        this.oldBounds = oldBounds;
        this.newBounds = newBounds;
    }

    public CompositeGroup getCompositeGroup() { return (CompositeGroup) getSource(); }
    public Boundary getOldBoundingBox() { return oldBounds; }
    public Boundary getNewBoundingBox() { return newBounds; }

    public void dispatch(Object l) {
        if (l instanceof GroupCompositeListener) ((GroupCompositeListener) l).groupSizeAdjusted(this);
    }
}
