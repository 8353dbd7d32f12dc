// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.command;

/** Command with id, description and enabled flag; it registers itself with the given registry. */
public class BaseCommand implements Command {
    private final String id;
    private final String description;
    private boolean enabled = true;
    protected final CommandRegistry registry;

    public BaseCommand(CommandRegistry registry, String id) { this(registry, id, null); }

    public BaseCommand(CommandRegistry registry, String id, String description) {
        this.id = id;
        this.description = description;
        this.registry = registry;
        if (registry != null) registry.register(this);
    }

    public String getId() { return id; }
    public String getDescription() { return description; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public CommandRegistry getRegistry() { return registry; }

    /** Does nothing here; subclasses do the work. */
    public void perform(Object source) { }

    public String toString() { return id; }
}
