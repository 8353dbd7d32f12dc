/*
 * Decides whether an attribute can be edited and renames custom attributes inside an attribute
 * set. The Class objects for the value types it tests are looked up by name on first use and
 * cached in static fields, so later calls to isEditorAvailable and isCustomAttribute reuse them.
 * classForName does these lookups and turns a missing class into an Error. renameCustomAttribute
 * only acts when isCustomAttribute(Attribute) finds that the attribute's type constant implements
 * CustomAttribute.
 */
package com.fensanix.gui.component;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.graphics.StrokePattern;
import com.fensanix.graphics.TextFormatter;
import com.fensanix.gui.swing.control.attributetable.MetricAttribute;

public class AttributeEditorUtil {
	// declaration of the utilized classes
	static Class customAttributeClass;
	/**
	 * Each of these cached fields stays null until the first check that needs it, then holds the
	 * class that classForName loaded.
	 */
	static Class booleanClass;
	static Class integerClass;
	static Class doubleClass;
	static Class persistenceColorClass;
	static Class awtColorClass; // Color
	static Class markerFormatClass; // MarkerFormat
	static Class paintFormatClass; // PaintFormat
	static Class metricExpressionClass; // MetricExpression
	static Class fontFormatClass; // FontFormat
	static Class rasterWrapperClass; // RasterWrapper
	static Class anchorClass;
	static Class directionClass;
	static Class strokeFormatClass;
	static Class strokePatternClass;
	static Class commandClass;
	/**
	 * Initializes a new AttributeEditorUtil.
	 */
	protected AttributeEditorUtil() {
		// Perform no initialization
	}
	/**
	 * Renames the custom attribute <code>attr</code> of <code>set</code>.
	 * <p>
	 * 
	 *
	 */
	public static final boolean renameCustomAttribute(
			AttributeSet set, 
			Attribute attr, 
			String name
	) 
	throws AttributeException, ConstraintViolationException
	{
		// A null name throws NullPointerException here; renaming needs a new name and a custom
		// attribute type.
		if (!name.equals(attr.getName()) && 
				isCustomAttribute(attr)) 
		{

			AttributeFactory factory = AttributeFactory.newInstance();
			// The copy carries the old value under the new name. It is added before the old name
			// is removed, so if add throws, the original attribute is still in the set.
			Attribute tempAttr = factory.newAttribute(name, attr.getValue());
			// temporary renamed
			set.add(tempAttr);
			set.remove(attr.getName());
			return true;
		}
		// An unchanged name or a non-custom attribute leaves the set untouched and returns false.
		return false;
	}
	/**
	 * Returns true, if the class of the <code>attribute</code>
	 * implements the interface CustomAttribute.
	 * <p>
	 * 
	 *
	 */
	public static boolean isCustomAttribute(Class attrClass) {
		// getInterfaces lists only the interfaces that attrClass declares directly, so a subclass
		// of a class implementing CustomAttribute returns false.
		Class[] interfaces = attrClass.getInterfaces();
		for( int i= 0; i < interfaces.length; i++) {
			Class cl = interfaces[i];
			// The CustomAttribute class is loaded and cached on the first comparison, then reused.
			if(cl.equals((customAttributeClass == null ? 
			(customAttributeClass = classForName("com.fensanix.generic.attribute.CustomAttribute")) : 
						customAttributeClass))
			)
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean isCustomAttribute(Attribute attr) {
		// Tests the type constant class taken from the attribute's type, not the attribute
		// object's own class.
		return isCustomAttribute(attr.getType().getTypeConstant());
	}
	
	
	/**
	 * Returns true, if an editor is available for the
	 * <code>Attribute</code>.
	 * <p>
	 * 
	 *
	 */
	public static boolean isEditorAvailable(Attribute attr) {
		// A null value makes getClass throw NullPointerException before any test runs.
		Object value = attr.getValue();
		Class clazz = value.getClass();
		// Tests run in order and stop at the first match; isAssignableFrom lets subclasses of a
		// listed type match too. The custom test uses the attribute object's own class, unlike
		// isCustomAttribute(Attribute), and casts attr only after that test passes.
		if(attr instanceof MetricAttribute                  || 
		   (booleanClass == null ? 
			 (booleanClass          = classForName("java.lang.Boolean"))             : booleanClass
		 ).isAssignableFrom(clazz) 							||
		 
		 (integerClass == null ?
			 (integerClass          = classForName("java.lang.Integer"))             : integerClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (doubleClass == null ?
			 (doubleClass           = classForName("java.lang.Double"))              : doubleClass
		 ).isAssignableFrom(clazz) 							||
		 
		 
		 (persistenceColorClass == null ?
			 (persistenceColorClass = classForName("com.fensanix.generic.persistence.Color") ) : persistenceColorClass
		 ).isAssignableFrom(clazz)                          ||
		 
		  
		 (awtColorClass == null ?
			 (awtColorClass         = classForName("java.awt.Color"))                : awtColorClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (markerFormatClass == null ?
			 (markerFormatClass     = classForName("com.fensanix.graphics.MarkerFormat"))     : markerFormatClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (paintFormatClass == null ?
			 (paintFormatClass      = classForName("com.fensanix.graphics.PaintFormat"))      : paintFormatClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (metricExpressionClass == null ?
			 (metricExpressionClass = classForName("com.fensanix.generic.util.metric.MetricExpression")) : metricExpressionClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (fontFormatClass == null	?
			 (fontFormatClass = classForName("com.fensanix.graphics.FontFormat")) : fontFormatClass
		 ).isAssignableFrom(clazz)							||
		 
		 (isCustomAttribute(attr.getClass()) && 
				(((CustomAttribute)attr).getEditor() != null)) ||
		 
		 (rasterWrapperClass == null ?
					 (rasterWrapperClass      = classForName("com.fensanix.graphics.PrimitiveAttributes$RasterWrapper")) : rasterWrapperClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (anchorClass == null ?
			 (anchorClass      = classForName("com.fensanix.graphics.Anchor")) : anchorClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (directionClass == null ?
			 (directionClass      = classForName("com.fensanix.graphics.Direction")) : directionClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (strokeFormatClass == null ?
			 (strokeFormatClass      = classForName("com.fensanix.graphics.StrokeFormat")) : strokeFormatClass
		 ).isAssignableFrom(clazz)                          ||
		 
		 (strokePatternClass == null ?
			 (strokePatternClass      = classForName("com.fensanix.graphics.StrokePattern")) : strokePatternClass
		 ).isAssignableFrom(clazz)|| 

		 (commandClass == null ? 
				 (commandClass = classForName("com.fensanix.generic.command.Command")) : commandClass).
		 isAssignableFrom(clazz) || 
		 attr.getConstraint() instanceof EnumConstraint ||
		 value instanceof TextFormatter ||
		 value instanceof String
		 )
			return true;
		// Any other case returns false, for example a Long value with no enum constraint on a
		// plain attribute.
		return false;
		
	}
	
	public static boolean isUndefinedEditable(Object value) {
		// Only StrokePattern values qualify; any other value, including null, returns false.
		if (value instanceof StrokePattern) return true;
		return false;
	}
	/**
	 * Returns the <code>Class</code> object associated with
	 * the class or interface with the given string name.
	 */
	static Class classForName(String name) {
		try {
			// Class.forName loads and initializes the class through the caller's class loader.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Rethrowing as an Error keeps the checked exception out of callers' signatures, but
			// only the message is kept, not the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
