/*
 * Holds one named group of rows for the attribute table: an open/closed flag, a working attribute
 * list the model may re-sort in place, an insertion-order copy of that list, and a cached set of
 * member names. Attributes are added to both lists together and only when no attribute of the same
 * name is already present. The model reads the open flag to decide whether member rows are listed
 * under the category row.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.Attribute;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

class AttributeTableCategory extends Component {
    /**
     * Categories start open; toggle flips the flag and the model keeps its closedcategories set in
     * step.
     */
    private boolean open = true;
    private String name;
    private ArrayList attributes;
    /**
     * Insertion-order copy that the model copies back into the working list when sort mode 0 is
     * applied.
     */
    private ArrayList attributesUnsorted;
    private HashSet matchedSet;

    public AttributeTableCategory(String name) {
        this.name = name;
        attributes = new ArrayList();
        attributesUnsorted = new ArrayList();
        matchedSet = new HashSet();
    }

    HashSet getMatchedSet() {
        // The name set is rebuilt only when its size differs from the attribute count. clear()
        // empties the set, so a refilled list is always rebuilt.
        if(matchedSet.size() != attributes.size()) {
            matchedSet.clear();
            for(int x=0; x<attributes.size(); x++) {
                Attribute ele=(Attribute)attributes.get(x);
                matchedSet.add(ele.getName());
            }
        }
        return matchedSet;
    }

    /**
     * Duplicates are detected by a linear scan comparing names with equals, so a second attribute
     * with an existing name is silently ignored.
     */
    public final void addAttribute(Attribute attribute) {
        boolean available = false;
        for (int x = 0; x < attributes.size(); x++) {
            Attribute tmp = (Attribute) attributes.get(x);
            if (tmp.getName().equals(attribute.getName())) {
                available = true;
                break;
            }
        }
        if (!available) {
            attributesUnsorted.add(attribute);
            attributes.add(attribute);
        }
    }

    public final ArrayList getAttributes() {
        return attributes;
    }

    public final ArrayList getAttributesUnsorted() {
        return attributesUnsorted;
    }

    public final String getName() {
        return name;
    }

    public final void toggle() {
        open = !open;
    }

    public final boolean isOpen() {
        return open;
    }

    /**
     * Clearing the name cache with the list keeps getMatchedSet's size check consistent: both are
     * empty, so it returns an empty set.
     */
    public final void clear() {
        attributes.clear();
        matchedSet.clear();
    }

    public void setText(String name) {
        this.name = name;
    }

}
