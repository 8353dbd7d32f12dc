/*
 * Holds a named attribute value together with an optional constraint and a coordinate-system
 * metric, implementing Attribute. Every stored value passes checkValue, which rejects null and
 * anything the constraint refuses. Each accepted value records its runtime class on the instance's
 * own MetricAttributeType. Writes go through setValue, which refuses while the attribute is not
 * mutable, so the public constructors turn mutability on before their first write. clone builds a
 * fresh instance from cloneValue, which copies the value through a reflective public clone() where
 * one exists and otherwise reuses the same reference.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MetricAttribute implements Attribute {
    /**
     * Excluded from Java serialization, as is constraint. Each public constructor supplies a new
     * MetricAttributeType, so setValue's type updates never reach another instance.
     */
    transient AttributeType type;

    /**
     * May be null, in which case checkValue skips validation and accepts any non-null value.
     */
    transient Constraint constraint;

    private String name;

    private Object value;

    /**
     * Not validated and may be null; the copy constructor leaves it null, while clone passes it on
     * unchanged.
     */
    private CoordinateSystemMetric coordinateSystemMetric;

    /**
     * Backs isMutable and setMutable. It starts false, so an attribute built only from a type and
     * a constraint refuses setValue until setMutable(true) is called.
     */
    private boolean editable;

    MetricAttribute(AttributeType type, Constraint constraint) {
        this.type = type;
        this.constraint = constraint;    
    }
    
    public MetricAttribute(String name, Object value, Constraint constraint,  CoordinateSystemMetric metric)
		throws IllegalNameException, IllegalValueException, ConstraintViolationException {
    	// The constraint is set here, before checkValue below validates the value against it.
    	this(new MetricAttributeType(), constraint);
        this.coordinateSystemMetric = metric;
        // Set before setValue, which throws IllegalValueException on a non-mutable attribute.
        editable = true;
        checkName(name);
        checkValue(value);
        // Interned, so equal names share one String instance.
        this.name = name.intern();
        setValue(value);
    }
    
	public MetricAttribute(Attribute attribute)
	throws IllegalNameException, IllegalValueException, ConstraintViolationException {
    	// setValue below calls setTypeConstant on the copy's own type object.
    	this(new MetricAttributeType(), attribute.getConstraint());
        checkName(attribute.getName());
        checkValue(attribute.getValue());
        // The attribute is made mutable for a moment so that setValue below can store the value.
        // The source's own mutability is copied once the value is in place.
        setMutable(true);
        name = attribute.getName().intern();
        setValue(attribute.getValue());
        setMutable(attribute.isMutable());
    }
	
    /**
     * Rejects null, the empty string and any name containing a colon, so "pos:x" throws while
     * "pos.x" passes. Otherwise it returns true, which lets callers use it in a condition.
     */
    protected static final boolean checkName(String name)
    throws IllegalNameException {
        if (name == null || name.equals("") || name.indexOf(":") != -1) {
            throw new IllegalNameException("illegal string \""
                                           + name
                                           + "\" as attribute-name");
        }
        return true;
    }

    /**
     * Either returns true or throws; it never returns false, so setValue's test passes whenever no
     * exception occurs.
     */
    protected final boolean checkValue(Object value)
    throws IllegalValueException, ConstraintViolationException {
        if (value == null) {
            throw new IllegalValueException("'null' is not a valid attribute-value");
        } else if (constraint != null) {
            if (!constraint.validate(value)) {
                throw new ConstraintViolationException("constraint violation error. name := "
                                                       + getName()
                                                       + " value := "
                                                       + value
                                                       + ". constraint := "
                                                       + constraint + ".",
                                                       constraint);
            }
        }
        return true;
    }

    /**
     * Clones the attributes-value using the objects clone-method called via
     * introspection. Returns null if value is null, returns value if no cloning
     * semantics implements or throws an exception if cloning fails.
     * 
     * @return cloned value or null if no value is set.
     * @throws CloneNotSupportedException if invocation of clone fails.
     */
    public Object cloneValue() throws CloneNotSupportedException {
        Object value = getValue();
        if (value == null) { 
            return null;
        }
        Method clone = null;
        try {
            // getMethod finds only public methods. A class that inherits Object's protected clone
            // without overriding it publicly therefore lands in the NoSuchMethodException branch,
            // and the original reference is returned.
            clone = value.getClass().getMethod("clone", null);
        } catch (NoSuchMethodException nsme) {
            /* if the clone method is not existant we will simply return 
             * the current value 
             */
            return value;
        } catch (SecurityException se) {
            throw new CloneNotSupportedException("securtiy violation while trying to invoke clone() on object "
                                                 + System.identityHashCode(value)
                                                 + ": "
                                                 + se);
        }
        Object attrValue = null;
        try {
            // Every reflective failure below is rethrown as CloneNotSupportedException, with the
            // value's class name and Debug.hashcode in the message, so callers handle a single
            // exception type.
            attrValue = clone.invoke( value, null );
        } catch (IllegalAccessException iae) {
            throw new CloneNotSupportedException("illegalaccessviolation while trying to invoke clone() on object "
                                                 + value.getClass().getName()
                                                 + "["
                                                 + Debug.hashcode(value)
                                                 + "]"
                                                 + ": "
                                                 + iae);
        } catch (IllegalArgumentException iae) {
            throw new CloneNotSupportedException("illegalargument while trying to invoke clone() on object "
                                                 + value.getClass().getName()
                                                 + "["
                                                 + Debug.hashcode(value)
                                                 + "]"
                                                 + ": "
                                                 + iae);
        } catch (InvocationTargetException ite) {
            throw new CloneNotSupportedException("invocationtarget failure while trying to invoke clone() on object "
                                                 + value.getClass().getName()
                                                 + "["
                                                 + Debug.hashcode(value)
                                                 + "]"
                                                 + ": "
                                                 + ite);
        } catch (NullPointerException npe) {
            throw new CloneNotSupportedException("nullpointer occured while trying to invoke clone() on object "
                                                 + value.getClass().getName()
                                                 + "["
                                                 + Debug.hashcode(value)
                                                 + "]"
                                                 + ": "
                                                 + npe);
        } catch (ExceptionInInitializerError eiie) {
            throw new CloneNotSupportedException("initializer failure while trying to invoke clone() on object "
                                                 + value.getClass().getName()
                                                 + "["
                                                 + Debug.hashcode(value)
                                                 + "]"
                                                 + ": "
                                                 + eiie);

        }
        // When clone() returns null, the current value is returned instead, so a set value never
        // yields null here.
        if (attrValue != null) {
            return attrValue;
        }
        return getValue();
    }

    /**
     * Clones this attribute.
     * 
     * @return clone of this attribute.
     * @exception CloneNotSupportedException if the attributes cloning fails by
     *            any reason.
     */
    public Object clone() throws CloneNotSupportedException {
        Attribute a;
        try {
			// Goes through the public constructor, so the name and the cloned value are checked
			// again against the same constraint. A failure ends the clone with
			// CloneNotSupportedException.
			a = new MetricAttribute(name,
			                        cloneValue(),
			                        constraint, 
			                        getCoordinateSystemMetric());
			// The constructor always leaves the copy mutable, so the source's flag is applied
			// afterwards.
			a.setMutable(isMutable());
			if (constraint != null) {
				a.setConstraint(constraint);
			}
			return a;
        } catch (AttributeException ae) {
            // Checked attribute errors are folded into CloneNotSupportedException, the only
            // exception clone declares, keeping the original exception's text.
            throw new CloneNotSupportedException("" + ae.toString());
        } catch (ConstraintViolationException cve) {
            throw new CloneNotSupportedException("" + cve.toString());
        }

    }
    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#getName()
     */
    public String getName() {
        return name;
    }
    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#getType()
     */
    public AttributeType getType() {
        return type;
    }

    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#getValue()
     */
    public Object getValue() {
        return value;
    }

    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#isMutable()
     */
    public boolean isMutable() {
        return editable;
    }

    public void setMutable(boolean b) {
        editable = b;
    }

    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#setValue(java.lang.Object)
     */
    public void setValue(Object value) throws IllegalValueException, ConstraintViolationException {
        // Checked before validation, so a non-mutable attribute refuses even a value the
        // constraint would accept.
        if (!editable) {
            throw new IllegalValueException("Attribute is not mutable.");
        }
        if (checkValue(value)) {
        	this.value = value;
        	// checkValue has already rejected null, so getClass cannot fail here. The type then
        	// reports the runtime class of the latest value, for example Double after storing 2.5.
        	getType().setTypeConstant(value.getClass());
        }
    }
    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#getConstraint()
     */
    public Constraint getConstraint() {
        return constraint;
    }
    /* (non-Javadoc)
     * @see com.fensanix.generic.attribute.Attribute#setConstraint(com.fensanix.generic.constraint.Constraint)
     */
    public void setConstraint(Constraint constraint) {
        // The current value is not revalidated, so it is kept even if the new constraint would
        // reject it; only later writes are checked.
        this.constraint = constraint;        
    }

	public CoordinateSystemMetric getCoordinateSystemMetric() {
		return coordinateSystemMetric;
	}

	public void setCoordinateSystemMetric(CoordinateSystemMetric coordinateSystemMetric) {
		this.coordinateSystemMetric = coordinateSystemMetric;
	}
}
