// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import java.util.EventListener;

/** Listener registered with a visual graph view's vetoable event mediator. */
public interface VetoableVisualGraphEventMediatorListener extends EventListener {
}
