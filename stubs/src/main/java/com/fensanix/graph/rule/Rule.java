// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

/** A named rule of a graph document; equal when of the same kind with the same settings. */
public class Rule implements Cloneable {
    private String name;

    public Rule(String name) { this.name = name; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** Independent copy with the same name and settings. */
    public Rule deepCopy() {
        try {
            return (Rule) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** The settings that make up the rule besides its name, in a fixed order. */
    protected Object[] settings() { return new Object[0]; }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || o.getClass() != getClass()) return false;
        Rule r = (Rule) o;
        return (name == null ? r.name == null : name.equals(r.name)) && java.util.Arrays.equals(settings(), r.settings());
    }

    public int hashCode() { return (name == null ? 0 : name.hashCode()) ^ getClass().hashCode(); }

    public String toString() { return name; }
}
