// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.command;

import java.util.LinkedHashMap;
import java.util.Map;

/** Commands by id, in registration order; registering an id again replaces the older command. */
public class CommandRegistry {
    private final Map commands = new LinkedHashMap();

    public void register(BaseCommand command) {
        if (command == null || command.getId() == null) throw new IllegalArgumentException("command without id");
        commands.put(command.getId(), command);
    }

    public BaseCommand get(String id) { return (BaseCommand) commands.get(id); }
    public boolean contains(String id) { return commands.containsKey(id); }
    public BaseCommand remove(String id) { return (BaseCommand) commands.remove(id); }
}
