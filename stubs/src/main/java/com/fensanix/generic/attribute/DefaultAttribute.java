// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;

/** Typed name/value attribute; the value is checked against the constraint before it is stored. */
public class DefaultAttribute implements Attribute {
    private String name;
    private Object value;
    private Constraint constraint;
    private boolean mutable = true;
    private DefaultAttributeType type = new DefaultAttributeType();

    public DefaultAttribute(String name, Object value, Constraint constraint)
            throws IllegalNameException, IllegalValueException, ConstraintViolationException {
        if (name == null || name.length() == 0 || name.indexOf(':') >= 0) {
            throw new IllegalNameException("illegal string \"" + name + "\" as attribute-name");
        }
        this.name = name.intern();
        this.constraint = constraint;
        setValue(value);
    }

    public String getName() { return name; }
    public AttributeType getType() { return type; }
    public Object getValue() { return value; }
    public boolean isMutable() { return mutable; }
    public void setMutable(boolean mutable) { this.mutable = mutable; }
    public Constraint getConstraint() { return constraint; }
    public void setConstraint(Constraint constraint) { this.constraint = constraint; }

    public void setValue(Object value) throws IllegalValueException, ConstraintViolationException {
        if (!mutable) throw new IllegalValueException("attribute \"" + name + "\" is not mutable");
        if (value == null) throw new IllegalValueException("'null' is not a valid attribute-value");
        if (constraint != null && !constraint.validate(value)) {
            throw new ConstraintViolationException("constraint violation error. name := " + name + " value := " + value
                    + ". constraint := " + constraint + ".", constraint);
        }
        this.value = value;
        type.setTypeConstant(value.getClass());
    }

    /** Copies the attribute; nested attribute collections are copied as well. */
    public Object clone() throws CloneNotSupportedException {
        DefaultAttribute a = (DefaultAttribute) super.clone();
        a.type = new DefaultAttributeType();
        a.type.setTypeConstant(type.getTypeConstant());
        if (value instanceof AttributeCollection) a.value = ((AttributeCollection) value).clone();
        return a;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Attribute)) return false;
        Attribute a = (Attribute) o;
        return name.equals(a.getName()) && (value == null ? a.getValue() == null : value.equals(a.getValue()));
    }

    public int hashCode() { return name.hashCode(); }

    public String toString() { return name + "=" + value; }
}
