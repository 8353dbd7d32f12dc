// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.command;

/** One choice of a group of commands; shown as a radio item. */
public interface ChoiceCommand extends Command {
    boolean isSelected();
}
