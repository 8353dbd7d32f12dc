// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.base;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.event.CompositeEvent;

/** Selection of a composite, sent before (pre) and after (post) the change. */
public class BCSelectEvent extends CompositeEvent {
    private final boolean selected;
    private final boolean pre;

    public BCSelectEvent(BaseComposite source, boolean selected, boolean pre) {
        super(source);
        this.selected = selected;
        this.pre = pre;
    }

    public BaseComposite getComposite() { return (BaseComposite) getSource(); }
    public boolean isSelected() { return selected; }
    public boolean isPre() { return pre; }

    public void dispatch(Object l) {
        if (!(l instanceof BaseCompositeListener)) return;
        if (pre) ((BaseCompositeListener) l).preSelect(this);
        else ((BaseCompositeListener) l).postSelect(this);
    }
}
