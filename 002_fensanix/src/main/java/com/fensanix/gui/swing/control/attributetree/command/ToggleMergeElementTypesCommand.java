/*
 * Flips the editor's MergeElementTypes property and rebuilds the editor with rehash. isActive
 * reads the property, treating null as off, and supplies the state both for display and for
 * choosing the new value.
 */
package com.fensanix.gui.swing.control.attributetree.command;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.command.ToggleCommand;
import com.fensanix.gui.component.AttributeEditor;

public class ToggleMergeElementTypesCommand extends BaseCommand implements ToggleCommand
{
  private AttributeEditor attributeEditor;
  
  public ToggleMergeElementTypesCommand(AttributeEditor attributeEditor,
                                        String id)
  {
    super(null,id);
    this.attributeEditor = attributeEditor;
  }

  public boolean isActive()
  {
    Boolean b;
    if(((b = (Boolean)attributeEditor.getEditorProperties().getPropery("MergeElementTypes"))) != null)
      if(b.booleanValue())
        return true;
    return false;
  }
  
  public void perform(Object source)
  {
    // The value is the inverse of the current state, so an unset property becomes TRUE.
    Boolean newValue = isActive() ? Boolean.FALSE : Boolean.TRUE;
    // Failures from setProperty or rehash are ignored without any message.
    try
    {
      attributeEditor.getEditorProperties().setProperty("MergeElementTypes",newValue);
      attributeEditor.rehash();
    } 
    catch(Exception e) 
    {/* ignore */}
  }
}
