/*
 * Callback that AttributeEditorProperties calls after its settings change.
 */
package com.fensanix.gui.component;

public interface AttributeEditorPropertiesListener
{

  public void propertiesChanged();
}
