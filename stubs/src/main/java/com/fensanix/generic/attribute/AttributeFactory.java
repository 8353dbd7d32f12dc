// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;

/** Creates attributes, attribute lists and attribute sets. */
public class AttributeFactory {
    private static final AttributeFactory INSTANCE = new AttributeFactory();

    protected AttributeFactory() { }

    public static AttributeFactory newInstance() { return INSTANCE; }

    public Attribute newAttribute(String name, Object value)
            throws IllegalNameException, IllegalValueException, ConstraintViolationException {
        return new DefaultAttribute(name, value, null);
    }

    public Attribute newAttribute(String name, Object value, Constraint constraint)
            throws IllegalNameException, IllegalValueException, ConstraintViolationException {
        return new DefaultAttribute(name, value, constraint);
    }

    public AttributeList newAttributeList() { return new DefaultAttributeList(); }

    public AttributeSet newAttributeSet() { return new DefaultAttributeSet(); }
}
