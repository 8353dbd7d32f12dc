package com.fensanix.gui.component;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributeSet;

/**
 * this interface forces the implementation of a component, that is capable of editing and 
 * managing objects of the attributes (= values, options, whatever) of a set 
 * of given attributes.
 * The editor component has to make use of the commons attributable/attribute
 * package 
 */
public interface AttributeEditor
{
  /*
   * ----------------------------------------------------------------------------------------------------
   * STATIC FIELDS
   * ----------------------------------------------------------------------------------------------------
   */
 

  public static final String hiddenPrefix = "!@";

  /**
   * Same values as the SORTMODE_ constants of AttributeEditorProperties, so either set can be
   * passed to setSortMode.
   */
  public static final int SORT_NONE = 0;
  public static final int SORT_ASCENDING = 1;
  public static final int SORT_DESCENDING = 2;
  /*
   * ----------------------------------------------------------------------------------------------------
   * ATTRIBUTABLE METHODS
   * ----------------------------------------------------------------------------------------------------
   */

  public void setAttributableOnSet(AttributableOnSet attributableOnSet);

  public AttributableOnSet getAttributableOnSet();

  public AttributeSet getCurrentAttributeSet();

  /**
   * hides an attribute from the user until she/he does something directly targeted to this 
   * attribute
   * @param attributeKey
   */
  public void hideAttribute(String attributeKey);

  /**
   * brings back an attribute to the outside world from being hidden
   * @param attributeKey
   */
  public void showAttribute(String attributeKey);



  
  /*
   * ----------------------------------------------------------------------------------------------------
   * EDITOR METHODS
   * ----------------------------------------------------------------------------------------------------
   */
  
  /**
   * returns the AttributeEditorProperties for this instance. Any editor should be able to return
   * a reference to it's current set of attribute editor properties
   */
  public AttributeEditorProperties getEditorProperties();
  
  public AttributeEditorProperties setEditorProperties(AttributeEditorProperties editorProperties);
  
  /**
   * the property change event is fired by the editor properties.
   * Editors should react accordingly, that means updating the editoing cell component
   * and resort if the sort comparator has changed 
   */
  public void propertiesChanged();
  
  /**
   * trys to stop any edit operation (like for example activating and deactivating the edit field)
   * if the stopping fails, the method will return false, 
   * @return
   */
  public boolean stopEditing();
  
  /**
   * cancels any editing operation on a field and discards all user input
   *
   */
  public void cancelEditing();
  
  public void rehash();
  
  public boolean isTree();
}
