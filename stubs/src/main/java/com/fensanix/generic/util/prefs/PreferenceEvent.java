// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.prefs;

/** A preference that changed: its name and new value. */
public class PreferenceEvent {
    private final String name;
    private final Object value;

    public PreferenceEvent(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public Object getValue() { return value; }
    public String toString() { return name + "=" + value; }
}
