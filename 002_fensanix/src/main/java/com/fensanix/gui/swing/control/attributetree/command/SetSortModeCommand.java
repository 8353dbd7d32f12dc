/*
 * Sets the attribute editor's sort mode to the fixed value given at construction. isSelected
 * reports whether the editor's current mode equals that value, so each command in a group, one per
 * mode, can show whether its mode is active.
 */
package com.fensanix.gui.swing.control.attributetree.command;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.command.ChoiceCommand;
import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.gui.component.AttributeEditor;

public class SetSortModeCommand extends BaseCommand implements ChoiceCommand
{
  private int sortMode;
  private AttributeEditor attributeEditor;
  
  public SetSortModeCommand(int sortMode,
                            AttributeEditor attributeEditor,
                            CommandRegistry cannotBeNull,
                            String id)
  {
    super(cannotBeNull,id);
    this.sortMode = sortMode;
    this.attributeEditor = attributeEditor;
  }
  
  public void perform(Object source)
  {
    // The new mode is stored first. Only a switch to mode 0 also forces a rehash.
    attributeEditor.getEditorProperties().setSortMode(sortMode);
    // sort mode 0: unsorted
    if(sortMode == 0)
      attributeEditor.rehash();
  }
  
  public boolean isSelected()
  {
    if(attributeEditor.getEditorProperties().getSortMode() == sortMode)
      return true;
    return false;
  }
}
