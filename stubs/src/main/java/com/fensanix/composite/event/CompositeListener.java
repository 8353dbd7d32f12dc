// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import com.fensanix.composite.event.base.BaseCompositeListener;
import com.fensanix.composite.event.single.SingleCompositeListener;

public interface CompositeListener extends BaseCompositeListener, SingleCompositeListener {
}
