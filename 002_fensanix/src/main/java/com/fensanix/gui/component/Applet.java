/*
 * Extends BasicComponent with removeAll, validate and lookup of a named parameter string.
 */
package com.fensanix.gui.component;

public interface Applet extends BasicComponent
{
  public void removeAll();

  public void validate();

  public String getParameter(String key);
}
