// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

/** A format is a value fully described by its canonical description text. */
public abstract class Format implements java.io.Serializable {
    public abstract String getCanonicalDescription();

    /** The format's values as an array, in the order of its description (see the subclasses). */
    public abstract Object[] getFormatData();

    public boolean equals(Object o) {
        return o instanceof Format && o.getClass() == getClass()
            && ((Format) o).getCanonicalDescription().equalsIgnoreCase(getCanonicalDescription());
    }
    public int hashCode() { return getCanonicalDescription().toLowerCase().hashCode(); }
    public String toString() { return getCanonicalDescription(); }
}
