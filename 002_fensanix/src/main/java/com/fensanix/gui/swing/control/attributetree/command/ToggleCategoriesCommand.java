/*
 * Toggles the editor's ShowCategories property and rebuilds the editor with rehash. isActive reads
 * the same property, and perform uses it to choose the inverted value.
 */
package com.fensanix.gui.swing.control.attributetree.command;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.command.ToggleCommand;
import com.fensanix.gui.component.AttributeEditor;

public class ToggleCategoriesCommand extends BaseCommand implements ToggleCommand
{
  private AttributeEditor attributeEditor;
  
  public ToggleCategoriesCommand(AttributeEditor attributeEditor,
                                 String id)
  {
    super(null,id);
    this.attributeEditor = attributeEditor;
  }
  
  public boolean isActive()
  {
    Boolean b;
    // A null (unset) property counts as inactive, so the first perform sets it to TRUE.
    if(((b = (Boolean)attributeEditor.getEditorProperties().getPropery("ShowCategories"))) != null)
      if(b.booleanValue())
        return true;
    return false;
  }

  public void perform(Object source)
  {
    Boolean newValue = !isActive() ? Boolean.TRUE : Boolean.FALSE;
    // Any exception from setting the property or from rehash is swallowed, and the command then
    // has no visible effect.
    try
    {
      attributeEditor.getEditorProperties().setProperty("ShowCategories",newValue);
      attributeEditor.rehash();
    } 
    catch(Exception e) 
    {/* ignore */}
  }
}
