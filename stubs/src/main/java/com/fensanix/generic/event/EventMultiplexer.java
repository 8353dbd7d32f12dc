// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.event;

/** Chains two listeners; subclasses pass each event to the first, then to the second. */
public class EventMultiplexer implements EventListenerTag {
    private final EventListenerTag first;
    private final EventListenerTag second;

    public EventMultiplexer(EventListenerTag first, EventListenerTag second) {
        this.first = first;
        this.second = second;
    }

    public EventListenerTag getFirst() { return first; }
    public EventListenerTag getSecond() { return second; }
}
