// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class ViewCompositeOrderChangeEvent extends CompositeEvent {

    public ViewCompositeOrderChangeEvent(CompositeView source) {
        super(source);

    }

    public CompositeView getCompositeView() { return (CompositeView) getSource(); }

    public void dispatch(Object l) {
        if (l instanceof ViewCompositeListener) ((ViewCompositeListener) l).viewCompositeOrderChanged(this);
    }
}
