// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import java.util.EventObject;

/** Base of all composite and view events; dispatch calls the matching listener method. */
public abstract class CompositeEvent extends EventObject {
    public static final int PRE = 0, DURING = 1, POST = 2;

    protected CompositeEvent(Object source) { super(source); }

    public abstract void dispatch(Object listener);
}
