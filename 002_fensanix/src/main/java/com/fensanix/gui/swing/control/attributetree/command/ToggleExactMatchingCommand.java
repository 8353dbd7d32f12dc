/*
 * Toggles the editor's UseExactMatching property and then reapplies its current AttributableOnSet
 * so that filtering uses the new setting. isActive reads the property and treats null or FALSE as
 * off.
 */
package com.fensanix.gui.swing.control.attributetree.command;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.command.ToggleCommand;
import com.fensanix.gui.component.AttributeEditor;

public class ToggleExactMatchingCommand extends BaseCommand implements ToggleCommand
{
  private AttributeEditor attributeEditor;

  public ToggleExactMatchingCommand(AttributeEditor attributeEditor, String id)
  {
    super(null, id);
    this.attributeEditor = attributeEditor;
  }

  public boolean isActive()
  {
    Boolean b;

    if ((b = (Boolean) attributeEditor.getEditorProperties().getPropery(
        "UseExactMatching")) != null)
      if (b.booleanValue())
        return true;
    return false;
  }

  public void perform(Object source)
  {
    // The new value is computed from the current state before any change, so TRUE gives FALSE, and
    // null or FALSE gives TRUE.
    Boolean newValue = !isActive() ? Boolean.TRUE : Boolean.FALSE;
    try
    {
      attributeEditor.getEditorProperties().setProperty("UseExactMatching",
          newValue);
      // retrigger actual filter
      AttributableOnSet aos = attributeEditor.getAttributableOnSet();
      // Setting null and then the saved set again makes the editor take the set in anew under the
      // new matching mode.
      attributeEditor.setAttributableOnSet(null);
      attributeEditor.setAttributableOnSet(aos);
    }
    catch (Exception e)
    {/* ignore */
    }
  }
}
