// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.command;

/** A named action of the program; menus and tool bars perform it with the triggering event. */
public interface Command {
    String getId();
    String getDescription();
    boolean isEnabled();
    void setEnabled(boolean enabled);
    void perform(Object source);
}
