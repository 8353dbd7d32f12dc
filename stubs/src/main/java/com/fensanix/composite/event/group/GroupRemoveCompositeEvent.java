// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.group;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class GroupRemoveCompositeEvent extends CompositeEvent {
    private final BaseComposite composite;
    public GroupRemoveCompositeEvent(CompositeGroup source, BaseComposite composite) {
        super(source);
        this.composite = composite;
    }

    public CompositeGroup getCompositeGroup() { return (CompositeGroup) getSource(); }
    public BaseComposite getComposite() { return composite; }
    public void dispatch(Object l) {
        if (l instanceof GroupCompositeListener) ((GroupCompositeListener) l).groupRemovedComposite(this);
    }
}
