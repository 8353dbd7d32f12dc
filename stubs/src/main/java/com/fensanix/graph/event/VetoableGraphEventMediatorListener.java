// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import java.util.EventListener;

/** Listener registered with a graph model's vetoable event mediator. */
public interface VetoableGraphEventMediatorListener extends EventListener {
}
