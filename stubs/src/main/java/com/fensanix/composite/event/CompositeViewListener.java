// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import com.fensanix.composite.event.view.ViewCompositeListener;

/** Listener of a composite view; the view events are those of ViewCompositeListener. */
public interface CompositeViewListener extends ViewCompositeListener {
}
