// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.group;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class GroupCompositeOrderChangeEvent extends CompositeEvent {

    public GroupCompositeOrderChangeEvent(CompositeGroup source) {
        super(source);

    }

    public CompositeGroup getCompositeGroup() { return (CompositeGroup) getSource(); }

    public void dispatch(Object l) {
        if (l instanceof GroupCompositeListener) ((GroupCompositeListener) l).groupCompositeOrderChanged(this);
    }
}
