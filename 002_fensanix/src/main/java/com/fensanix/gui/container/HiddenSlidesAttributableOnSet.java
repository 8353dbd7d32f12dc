/*
 * Implements AttributableOnSet with no state: every getter returns null and
 * areAttributableEventsEnabled returns false. Every setter, listener and event-switch method does
 * nothing, so callers see an object with no attributes that never fires events.
 */
package com.fensanix.gui.container;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;

public class HiddenSlidesAttributableOnSet
	implements AttributableOnSet {
	
	/**
	 * The frame argument is neither stored nor used.
	 */
	public HiddenSlidesAttributableOnSet (ApplicationFrame frame) {
		
		
	}
	
	public AttributeSet
		getAttributes () {
		
		return null;
	}
		
	public void
		setAttributes (AttributeSet attributes) {	
		
		
	}
	
	public AttributeSet
		getAttributesTree () {
		
		return null;
	}
	
	public void
		setAttributesTree (AttributeSet attributes) {
		
		
	}
	
	public void
		addAttributableOnSetListener (AttributableOnSetListener listener) {
		
		
	}
	
	public void
		removeAttributableOnSetListener (AttributableOnSetListener listener) {
		
	}

	public void
		enableAttributableEvents () {
		
	}

	public void
		disableAttributableEvents () {
		
	}
	
	public boolean
		areAttributableEventsEnabled () {
		
		return false;
	}

	public Attribute
		getAttribute (String name) {
		
		return null;
	}
	
	/**
	 * Declares the interface's exceptions but never throws them, and the attribute is discarded.
	 */
	public void
		setAttribute (Attribute attribute) 
			throws IllegalValueException, 
						 ConstraintViolationException {
		
	}
	
	public Object
		getAttributeValue (String key) {
			
			return null;
	}
		
	/**
	 * The value is dropped as well, so a following getAttributeValue for the same key still
	 * returns null.
	 */
	public void
		setAttributeValue (String key, Object value) 
			throws IllegalValueException, 
						 ConstraintViolationException {
			
	}
	
	public AttributeType
		getAttributeType (String name) {
		
		return null;
	}
}
