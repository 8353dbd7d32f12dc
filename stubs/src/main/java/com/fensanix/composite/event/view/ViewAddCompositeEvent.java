// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class ViewAddCompositeEvent extends CompositeEvent {
    private final BaseComposite composite;
    public ViewAddCompositeEvent(CompositeView source, BaseComposite composite) {
        super(source);
        this.composite = composite;
    }

    public CompositeView getCompositeView() { return (CompositeView) getSource(); }
    public BaseComposite getComposite() { return composite; }
    public void dispatch(Object l) {
        if (l instanceof ViewCompositeListener) ((ViewCompositeListener) l).viewAddedComposite(this);
    }
}
