/*
 * Presents the editor's visibility and mutability settings as an editable attribute tree that
 * mirrors the attributes of a delegate, then writes edits back into the same
 * AttributeEditorProperties. getAttributesTree walks the delegate tree with buildStateTree, which
 * turns each attribute into a state string from getStateFor and each nested set into a container
 * named with a "SubSet" suffix. setAttributesTree flattens an edited tree with collectStateValues,
 * undoes that naming and updates the properties per attribute. setAttributableOnSet must be called
 * first; until then getAttributesTree returns an empty set. Reading, writing and event methods
 * either do nothing or throw UnsupportedMethodException.
 */
package com.fensanix.gui.swing.control.attributeeditor;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.gui.component.AttributeEditorProperties;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class EditorStateAttributableOnSet extends AttributableOnSetCollection
    implements AttributableOnSet {

  private AttributeEditorProperties properties;
  /**
   * Source of the attribute structure; stays null until setAttributableOnSet is called.
   */
  private AttributableOnSet delegate;
  private AttributeFactory attributeFactory = AttributeFactory.newInstance();
  /**
   * Cleared on every getAttributesTree call; isUndefinedState only tests whether a name is one of
   * its keys.
   */
  private HashMap undefinedStates = new HashMap();
  /**
   * Restricts every generated state attribute to one of the three access strings; parsed once
   * here, so a parse failure aborts construction.
   */
  private Constraint stateConstraint;

  /**
   * constructor
   * @param properties
   * @throws ConstraintParserException
   */
  public EditorStateAttributableOnSet(AttributeEditorProperties properties) throws
      ConstraintParserException {
    super();
    this.properties = properties;
    stateConstraint = new ConstraintParser().parse(
        "(value in ('access:full access' | 'access:read only' | 'access:hidden'))");
  }

  /**
   * gets the full editing attributetree with states (the states are stored in the 'Subset'sub-tree)
   */
  public AttributeSet getAttributesTree() {
    AttributeSet root, attributes;
    root = AttributeFactory.newInstance().newAttributeSet();
    if (delegate != null) {
      attributes = delegate.getAttributesTree();
      // Reset before each rebuild so state from an earlier tree does not carry over.
      undefinedStates.clear();
      try {
        // Any exception from the factory or constraint check is swallowed, so the root may come
        // back only partly filled.
        buildStateTree(attributes, root, null);  
      } catch (Exception e) {
        // nothing to do
      }      
    }
    return root;
  }

  /**
   * sets the full editing attributetree with states (the states are stored in the 'Subset'sub-tree)
   */
  public void setAttributesTree(AttributeSet attributes) {
    String state, currentName;
    // The collector always holds name/state pairs in order, which the loop below relies on when it
    // calls next() twice per pass.
    Collection stateValues = collectStateValues(new Vector(), "", attributes);
    Iterator iterator = stateValues.iterator();
    while (iterator.hasNext()) {
      currentName = (String) iterator.next();
      state = (String) iterator.next();
      // Hidden clears visibility and leaves mutability true, because only "access:read only" makes
      // it false.
      properties.setVisible(currentName, (state.equals("access:full access") ||
                                          state.equals("access:read only")));
      properties.setMutable(currentName, !(state.equals("access:read only")));
    } // end of while ()
  }



  private Collection collectStateValues(Collection stateCollector,
                                        String currentAttribute, AttributeSet attributes) {
    String myAttributeName;
    Attribute attribute;
    Iterator iterator = attributes.iterator();
    while (iterator.hasNext()) {
      attribute = (Attribute) iterator.next();
      if (attribute.getValue() instanceof AttributeSet) {
        // Nested names are joined with ':', so a set "a" containing "b" yields "aSubSet:b" before
        // stripping.
        String prefix = currentAttribute.length() == 0 ? "" : currentAttribute + ":";
        collectStateValues(stateCollector, prefix + attribute.getName(),
                           (AttributeSet) attribute.getValue());
      } else {
        String prefix = currentAttribute.length() == 0 ? "" : currentAttribute + ":";
        // Example: "aSubSet:bSubSet:c" becomes "a:bSubSet:c", then "a:b:c", which matches the
        // fullName that buildStateTree used for getStateFor. Only "SubSet" followed by ':' is
        // removed.
        myAttributeName = prefix + attribute.getName();
        // strip the "SubSet" suffix from every container segment of the name
        for (int i = myAttributeName.indexOf("SubSet:"); i != -1;
             myAttributeName = myAttributeName.substring(0, i)
                               + myAttributeName.substring(i + "SubSet".length()), i = myAttributeName.indexOf("SubSet:")) {}

        stateCollector.add(myAttributeName);
        stateCollector.add(attribute.getValue());
      }
    } // end of while ()
    return stateCollector;
  }



  /////////////////////////setters for creation///////////////////////////
  public void setAttributableOnSet(AttributableOnSet delegate) {
    // A collection is not stored as given: its members are copied into a new collection with type
    // removal disabled, and that copy becomes the delegate.
    if (delegate instanceof AttributableOnSetCollection) {
      AttributableOnSetCollection config = (AttributableOnSetCollection) delegate;
      AttributableOnSetCollection hideAttributable = new AttributableOnSetCollection();
      hideAttributable.disableTypeRemoval();
      for (int i = 0; i < config.size(); i++) {
        hideAttributable.addAttributableOnSet(config.get(i));
      }
      delegate = hideAttributable;
    }
    this.delegate = delegate;
  }

  private void buildStateTree(AttributeSet attrSet, AttributeSet stateSet, String parentName)
      throws IllegalAttributeException, IllegalNameException,
      IllegalValueException, ConstraintViolationException {
    Attribute attribute, subSetAttribute, stateAttribute;
    String name;
    AttributeFactory factory = AttributeFactory.newInstance();
    // Not read anywhere below; the names are built through fullName instead.
    String append = parentName != null ? parentName + "SubSet" : "";
    for (Iterator iterator = attrSet.iterator(); iterator.hasNext(); ) {
      attribute = (Attribute) iterator.next();
      name = attribute.getName();
      // Container names come in with the suffix when the tree passes through again, so it is
      // stripped to give the same fullName as the plain attribute.
      if (name.endsWith("SubSet")) {
        name = name.substring(0, name.length() - "SubSet".length());
      }
      String fullName = parentName != null ? parentName + ":" + name : name;
      // A set-valued attribute without the suffix gets both a state entry under its own name and,
      // below, a container for its children. Example: {a: {b: 1}} becomes {a: state, aSubSet: {b:
      // state}}.
      if (!attribute.getName().endsWith("SubSet")) {
        stateAttribute = factory.newAttribute(attribute.getName(),
                                           getStateFor(fullName), stateConstraint);
        stateSet.add(stateAttribute);
        // With filters on, an attribute that fails them still shows its state, but the user cannot
        // change it.
        if (properties.isUsingFilters() && !properties.checkAgainstFilters(fullName)) {
          stateAttribute.setMutable(false);
        }
      }
      if (attribute.getValue() instanceof AttributeSet) {
        AttributeSet nextLevelSet = attributeFactory.newAttributeSet();
        String nodeName = attribute.getName();
        // Adds the suffix only once, so a name that already ends in "SubSet" keeps it.
        nodeName = nodeName.endsWith("SubSet") ? nodeName : nodeName + "SubSet";
        subSetAttribute = attributeFactory.newAttribute(nodeName, nextLevelSet);
        stateSet.add(subSetAttribute);
        // The child's fullName becomes the parent prefix, which gives colon-joined paths such as
        // "a:b".
        buildStateTree((AttributeSet) attribute.getValue(), nextLevelSet, fullName);
      }
    }
  }

  private Object getStateFor(String fullName) {
    // Visibility is checked first, so an attribute that is both hidden and immutable reports
    // "access:hidden".
    if (!properties.isVisible(fullName)) {
      return "access:hidden";
    } else if (!properties.isMutable(fullName)) {
      return "access:read only";
    }
    return "access:full access";
  }

  /**
   * True only if the name is a key in undefinedStates.
   */
  public boolean isUndefinedState(String attributeName)  {
    return undefinedStates.containsKey(attributeName);
  }



  //////////implement AttributableOnSet////////////
  public void addAttributableOnSetListener(AttributableOnSetListener listener) {
    // do nothing
  }

  public void removeAttributableOnSetListener(AttributableOnSetListener
                                              listener) {
    // do nothing
  }

  /**
   * The three event-control methods throw, while the listener methods above silently ignore
   * registration.
   */
  public void enableAttributableEvents() {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public void disableAttributableEvents() {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public boolean areAttributableEventsEnabled() {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }



  // unimplemented methods because we cannot fire events and data can not be edited

  public Attribute getAttribute(String attributeName) {
    // Single-attribute and whole-set access is refused; the tree methods above are the only data
    // interface.
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public void setAttribute(Attribute attribute) {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public Object getAttributeValue(String attributeName) {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public void setAttributeValue(String attributeName, Object attributeValue) {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public AttributeType getAttributeType(String attributeName) {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public AttributeSet getAttributes() {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }

  public void setAttributes(AttributeSet attrSet) {
    throw new UnsupportedMethodException(
        "This method is not supported for HiddenStateAttributableOnSet!");
  }
}
