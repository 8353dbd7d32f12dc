// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class ViewParameterChangeEvent extends CompositeEvent {
    private final int typeMask;
    public ViewParameterChangeEvent(CompositeView source, int typeMask) {
        super(source);
        this.typeMask = typeMask;
    }

    public CompositeView getCompositeView() { return (CompositeView) getSource(); }
    /** Which parameters changed: 1 coordinate system/zoom, 2 viewport/view values, 4 paint, 8 other. */
    public int getTypeMask() { return typeMask; }
    public void dispatch(Object l) {
        if (l instanceof ViewCompositeListener) ((ViewCompositeListener) l).viewParameterChanged(this);
    }
}
