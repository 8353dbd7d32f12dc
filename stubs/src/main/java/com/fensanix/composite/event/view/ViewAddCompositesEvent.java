// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class ViewAddCompositesEvent extends CompositeEvent {
    private final List composites;
    public ViewAddCompositesEvent(CompositeView source, List composites) {
        super(source);
        this.composites = composites;
    }

    public CompositeView getCompositeView() { return (CompositeView) getSource(); }
    public List getComposites() { return composites; }
    public void dispatch(Object l) {
        if (l instanceof ViewCompositeListener) ((ViewCompositeListener) l).viewAddedComposites(this);
    }
}
