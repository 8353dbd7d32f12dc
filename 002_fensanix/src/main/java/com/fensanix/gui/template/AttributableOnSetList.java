/*
 * Combines several AttributableOnSet members into one. Reads merge each member's attributes into a
 * new set, in the order the members were added. Writes and listener registration go to every
 * member, and a single-key lookup returns the first member's non-null match. A listener reaches
 * only the members present when it was registered, so members should be added before listeners
 * are.
 */
package com.fensanix.gui.template;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.UnsupportedMethodException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttributableOnSetList implements AttributableOnSet {

	/**
	 * Member list in insertion order; this order decides which member answers getAttribute first
	 * and the order in which attributes are merged.
	 */
	private List attributableOnSets = new ArrayList();

	/**
	 * Accepts duplicates and null without checking; a null member makes the next method that walks
	 * the list throw NullPointerException.
	 */
	public void add(AttributableOnSet attributableOnSet) {
		attributableOnSets.add(attributableOnSet);
	}

	public AttributeSet getAttributes() {
		// A new set is built on each call, so adding to or removing from the returned set never
		// changes the members' own sets.
		AttributeSet result = AttributeFactory.newInstance().newAttributeSet();
		for (Iterator iterator = attributableOnSets.iterator(); iterator
				.hasNext();) {
			AttributableOnSet attributableOnSet = (AttributableOnSet) iterator
					.next();
			copyAttributes(result, attributableOnSet.getAttributes());
		}
		return result;
	}

	/**
	 * Adds each source attribute to target; an attribute that target rejects with
	 * IllegalAttributeException or ConstraintViolationException is left out and copying goes on
	 * with the next one.
	 */
	private void copyAttributes(AttributeSet target, AttributeSet source) {
		for (Iterator iterator = source.iterator(); iterator.hasNext();) {
			Attribute attribute = (Attribute) iterator.next();
			try {
				target.add(attribute);
			} catch (IllegalAttributeException e) {
			} catch (ConstraintViolationException e) {
			}
		}
	}

	public void setAttributes(AttributeSet attributes) {
		for (Iterator iterator = attributableOnSets.iterator(); iterator
				.hasNext();) {
			AttributableOnSet attributableOnSet = (AttributableOnSet) iterator
					.next();
			// The same AttributeSet instance is passed to each member in list order, so a member
			// that alters it affects what later members receive.
			attributableOnSet.setAttributes(attributes);
		}
	}

	/**
	 * The tree variants have no separate behaviour here and delegate to the flat getAttributes and
	 * setAttributes.
	 */
	public AttributeSet getAttributesTree() {
		return getAttributes();
	}
	
	public void setAttributesTree(AttributeSet attributes) {
		setAttributes(attributes);
	}
	
	public void addAttributableOnSetListener(AttributableOnSetListener listener) {
		for (Iterator iterator = attributableOnSets.iterator(); iterator
				.hasNext();) {
			AttributableOnSet attributableOnSet = (AttributableOnSet) iterator
					.next();
			attributableOnSet.addAttributableOnSetListener(listener);
		}
	}

	public void removeAttributableOnSetListener(
			AttributableOnSetListener listener) {
		for (Iterator iterator = attributableOnSets.iterator(); iterator
				.hasNext();) {
			AttributableOnSet attributableOnSet = (AttributableOnSet) iterator
					.next();
			attributableOnSet.removeAttributableOnSetListener(listener);
		}
	}

	/**
	 * The composite does not support switching events on or off; all three event-state methods
	 * throw UnsupportedMethodException.
	 */
	public void enableAttributableEvents() {
		throw new UnsupportedMethodException("Not supported!");
	}

	public void disableAttributableEvents() {
		throw new UnsupportedMethodException("Not supported!");
	}

	public boolean areAttributableEventsEnabled() {
		throw new UnsupportedMethodException("Not supported!");
	}

	/**
	 * Example: with members A then B where only B has the key, A returns null and B's attribute is
	 * returned. With no match or an empty list the result is null.
	 */
	public Attribute getAttribute(String key) {
		for (Iterator iterator = attributableOnSets.iterator(); iterator
				.hasNext();) {
			AttributableOnSet attributableOnSet = (AttributableOnSet) iterator
					.next();
			Attribute result = null;
			if ((result = attributableOnSet.getAttribute(key)) != null) {
				return result;
			}
		}
		return null;
	}

	public void setAttribute(Attribute attribute) {
	}

	public Object getAttributeValue(String key) {
		return null;
	}

	public void setAttributeValue(String key, Object value) {
	}

	public AttributeType getAttributeType(String key) {
		return null;
	}

}
