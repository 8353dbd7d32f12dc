// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class ViewModeChangeEvent extends CompositeEvent {
    private final int oldModemask, newModemask;
    public ViewModeChangeEvent(CompositeView source, int oldModemask, int newModemask) {
        super(source);
        this.oldModemask = oldModemask;
        this.newModemask = newModemask;
    }

    public CompositeView getCompositeView() { return (CompositeView) getSource(); }
    public int getOldModemask() { return oldModemask; }
    public int getNewModemask() { return newModemask; }
    public void dispatch(Object l) {
        if (l instanceof ViewCompositeListener) ((ViewCompositeListener) l).viewModeChanged(this);
    }
}
