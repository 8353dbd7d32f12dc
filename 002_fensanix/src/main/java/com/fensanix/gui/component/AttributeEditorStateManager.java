/*
 * Saves an attribute editor's state for an AttributableOnSet and restores it later.
 */
package com.fensanix.gui.component;

import com.fensanix.generic.attribute.AttributableOnSet;

public interface AttributeEditorStateManager
{
  public void storeEditorState(AttributableOnSet as);
  
  public void restoreEditorState(AttributableOnSet as);
}
