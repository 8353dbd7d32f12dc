package com.fensanix.gui.swing.control.tree.strategy;

import java.util.Comparator;

/**
 * Strategy that supplies the <code>Comparator</code> used to sort the
 * entries of the outline.
 * 
 */
public interface OutlinerStrategy {

  /**
   * Returns a comparator for the given sort order.
   * 
   * @param ascending true for ascending, false for descending order
   * @return the comparator
   */
  public Comparator getComparator(boolean ascending);
  
}
