// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute.event;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributeSet;
import java.util.EventObject;

/** Tells that attributes of an AttributableOnSet changed; the changed parts may be carried along. */
public class AttributableOnSetEvent extends EventObject {
    public static final int ATTRIBUTE_CHANGED = 1;
    public static final int ATTRIBUTES_CHANGED = 2;
    public static final int ATTRIBUTES_TREE_CHANGED = 3;

    private final int id;
    private final AttributeSet changedAttributes;
    private final AttributeSet changedAttributesTree;
    private final AttributeSet oldAttributes;
    private final AttributeSet oldAttributesTree;

    public AttributableOnSetEvent(int id, AttributableOnSet source, AttributeSet changedAttributes,
            AttributeSet changedAttributesTree, AttributeSet oldAttributes, AttributeSet oldAttributesTree) {
        super(source);
        this.id = id;
        this.changedAttributes = changedAttributes;
        this.changedAttributesTree = changedAttributesTree;
        this.oldAttributes = oldAttributes;
        this.oldAttributesTree = oldAttributesTree;
    }

    public AttributableOnSetEvent(AttributableOnSet source) { this(ATTRIBUTES_CHANGED, source, null, null, null, null); }

    public int getID() { return id; }
    public AttributableOnSet getAttributableOnSet() { return (AttributableOnSet) getSource(); }
    public AttributeSet getChangedAttributes() { return changedAttributes; }
    public AttributeSet getChangedAttributesTree() { return changedAttributesTree; }
    public AttributeSet getOldAttributes() { return oldAttributes; }
    public AttributeSet getOldAttributesTree() { return oldAttributesTree; }
}
