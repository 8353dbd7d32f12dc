// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;

public interface Attribute extends Cloneable {
    String getName();
    AttributeType getType();
    Object getValue();
    void setValue(Object value) throws IllegalValueException, ConstraintViolationException;
    boolean isMutable();
    void setMutable(boolean mutable);
    Constraint getConstraint();
    void setConstraint(Constraint constraint);
    Object clone() throws CloneNotSupportedException;
}
