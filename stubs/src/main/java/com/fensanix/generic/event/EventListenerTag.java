// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.event;

import java.util.EventListener;

/** Marker of listeners that can be chained by an EventMultiplexer. */
public interface EventListenerTag extends EventListener {
}
