// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import com.fensanix.composite.event.base.BaseCompositeListener;
import com.fensanix.composite.event.group.GroupCompositeListener;
import com.fensanix.composite.event.line.LineCompositeListener;
import com.fensanix.composite.event.single.SingleCompositeListener;
import com.fensanix.composite.event.view.ViewCompositeListener;

/** Receives the events of every composite of a view and of the view itself. */
public interface EventMediatorListener extends BaseCompositeListener, SingleCompositeListener,
        LineCompositeListener, GroupCompositeListener, ViewCompositeListener {
}
