// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.group;

import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.event.CompositeEvent;

/** Fold state change of a group, sent before (pre) and after it. */
public class GroupFoldStateChange extends CompositeEvent {
    private final int oldState, newState;
    private final boolean pre;

    public GroupFoldStateChange(CompositeGroup source, int oldState, int newState, boolean pre) {
        super(source);
        this.oldState = oldState;
        this.newState = newState;
        this.pre = pre;
    }

    public CompositeGroup getCompositeGroup() { return (CompositeGroup) getSource(); }
    public int getOldFoldState() { return oldState; }
    public int getNewFoldState() { return newState; }
    public boolean isPre() { return pre; }

    public void dispatch(Object l) {
        if (!(l instanceof GroupCompositeListener)) return;
        if (pre) ((GroupCompositeListener) l).groupFoldStatePreChange(this);
        else ((GroupCompositeListener) l).groupFoldStateChanged(this);
    }
}
