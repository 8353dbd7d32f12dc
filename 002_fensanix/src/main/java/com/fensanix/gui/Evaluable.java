package com.fensanix.gui;

/**
 * This interface requires the definition of installEvList and applyEvList.
 */
public interface Evaluable {

  /**
   * Install objects listening to relevant events within the outline. 
   */
  public void installEvList();


  /**
   * Apply the installed listeners to components displayed in the graphical outline.
   */
  public void applyEvList();
  
}//Evaluable
