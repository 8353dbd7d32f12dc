// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.event.CompositeEvent;
import java.util.List;

public class ViewScrolledEvent extends CompositeEvent {
    private final int dx, dy;
    public ViewScrolledEvent(CompositeView source, int dx, int dy) {
        super(source);
        this.dx = dx;
        this.dy = dy;
    }

    public CompositeView getCompositeView() { return (CompositeView) getSource(); }
    public int getDeltaX() { return dx; }
    public int getDeltaY() { return dy; }
    public void dispatch(Object l) {
        if (l instanceof ViewCompositeListener) ((ViewCompositeListener) l).viewScrolled(this);
    }
}
