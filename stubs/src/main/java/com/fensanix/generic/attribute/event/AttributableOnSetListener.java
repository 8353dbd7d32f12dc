// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute.event;

import com.fensanix.generic.event.EventListenerTag;

public interface AttributableOnSetListener extends EventListenerTag {
    void attributesChanged(AttributableOnSetEvent event);
}
