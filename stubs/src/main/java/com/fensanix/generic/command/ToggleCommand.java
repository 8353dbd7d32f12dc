// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.command;

/** A command that switches a state on and off; shown as a check box item or toggle button. */
public interface ToggleCommand extends Command {
    boolean isActive();
}
