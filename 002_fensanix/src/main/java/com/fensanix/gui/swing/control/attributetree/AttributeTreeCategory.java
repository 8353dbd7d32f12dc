/*
 * Wraps a named AttributeSet so it can stand where an AttributableOnSet is expected. Lookups and
 * value reads and writes go to whichever set is held at the time of the call, and setAttributes
 * swaps that set. The tree methods, listener methods, event toggles and setAttribute all throw
 * UnsupportedOperationException, so callers can use only the name, set and per-attribute value
 * methods.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;

public class AttributeTreeCategory implements AttributableOnSet {
	
	private AttributeSet attributes;
	private String name;
	
	
	/**
	 * The set is stored by reference, not copied, so changes made to it elsewhere show through
	 * this category.
	 */
	public AttributeTreeCategory(String name,AttributeSet attributes){
		this.attributes = attributes;
		this.name = name;
	}
	
	public String getName(){
		return name;
	}

	public AttributeSet getAttributes(){
		return attributes;
	}
	
	/**
	 * Later lookups see only the new set; attributes fetched from the old one stay tied to it.
	 */
	public void setAttributes(AttributeSet values){
		this.attributes = values;
	}
	
	public Attribute getAttribute(String name){
		return attributes.get(name);
	}
	
	/**
	 * Precondition: the name must resolve to an attribute in the current set, since the result is
	 * dereferenced without the null check that setAttributeValue makes.
	 */
	public Object getAttributeValue(String name) {
		return getAttribute(name).getValue();
	}
	
	/**
	 * Unknown names are ignored. A value the attribute rejects leaves the old value in place, and
	 * the attribute's exception reaches the caller.
	 */
	public void setAttributeValue(String name, Object value)
		throws IllegalValueException, ConstraintViolationException {
		Attribute a = getAttribute(name);
		if (a != null) {
			a.setValue(value);
		}
	}	
	
	/**
	 * Same precondition as getAttributeValue: the name must resolve to an attribute.
	 */
	public AttributeType getAttributeType(String name) {
		return getAttribute(name).getType();
	}

	
	public AttributeSet getAttributesTree() {
		throw new UnsupportedOperationException("Not supported!");
	}
	
	
	public void setAttributesTree(AttributeSet attributes) {
		throw new UnsupportedOperationException("Not supported!");
	}

	
	public void addAttributableOnSetListener(AttributableOnSetListener l) {
		throw new UnsupportedOperationException("Not supported!");
	}

	
	public void removeAttributableOnSetListener(AttributableOnSetListener l) {
		throw new UnsupportedOperationException("Not supported!");
	}

	
	public void enableAttributableEvents() {
		throw new UnsupportedOperationException("Not supported!");
	}

	
	public boolean areAttributableEventsEnabled() {
		throw new UnsupportedOperationException("Not supported!");
	}

	
	public void disableAttributableEvents() {
		throw new UnsupportedOperationException("Not supported!");
	}

	
	public void setAttribute(Attribute attr) {
		throw new UnsupportedOperationException("Not supported!");		
	}
}
