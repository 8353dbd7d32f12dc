// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute.event;

import com.fensanix.generic.event.EventListenerTag;
import com.fensanix.generic.event.EventMultiplexer;

/** Chains AttributableOnSetListeners into one; each event reaches every listener in order. */
public class AttributableOnSetEventMultiplexer extends EventMultiplexer implements AttributableOnSetListener {
    public AttributableOnSetEventMultiplexer(AttributableOnSetListener a, AttributableOnSetListener b) {
        super(a, b);
    }

    public void attributesChanged(AttributableOnSetEvent event) {
        ((AttributableOnSetListener) getFirst()).attributesChanged(event);
        ((AttributableOnSetListener) getSecond()).attributesChanged(event);
    }

    public static AttributableOnSetListener multiplex(AttributableOnSetListener a, AttributableOnSetListener b) {
        if (a == null) return b;
        if (b == null) return a;
        return new AttributableOnSetEventMultiplexer(a, b);
    }

    /** Removes every occurrence of b (by identity) from the chain a. */
    public static AttributableOnSetListener unmultiplex(AttributableOnSetListener a, AttributableOnSetListener b) {
        if (a == null || a == b) return null;
        if (!(a instanceof AttributableOnSetEventMultiplexer)) return a;
        EventMultiplexer m = (EventMultiplexer) a;
        AttributableOnSetListener f = unmultiplex((AttributableOnSetListener) m.getFirst(), b);
        AttributableOnSetListener s = unmultiplex((AttributableOnSetListener) m.getSecond(), b);
        if (f == m.getFirst() && s == m.getSecond()) return a;
        return multiplex(f, s);
    }
}
