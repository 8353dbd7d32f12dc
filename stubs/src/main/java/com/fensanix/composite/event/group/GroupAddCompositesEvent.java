// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.group;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class GroupAddCompositesEvent extends CompositeEvent {
    private final List composites;
    public GroupAddCompositesEvent(CompositeGroup source, List composites) {
        super(source);
        this.composites = composites;
    }

    public CompositeGroup getCompositeGroup() { return (CompositeGroup) getSource(); }
    public List getComposites() { return composites; }
    public void dispatch(Object l) {
        if (l instanceof GroupCompositeListener) ((GroupCompositeListener) l).groupAddedComposites(this);
    }
}
