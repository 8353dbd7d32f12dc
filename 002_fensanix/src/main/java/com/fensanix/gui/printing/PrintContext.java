package com.fensanix.gui.printing;

/**
 * This interface provides hooks to the local Toolkit's implementation 
 * of the print component.
 *
 */
public interface PrintContext {

	/**
	 * Get a new PageFormat for a specific paper type name.
	 * @param paperTypeName The paper name.
	 * @return A new BasePageFormat for the specific paper name.
	 */
	public BasePageFormat getPageFormat(String paperTypeName);
        
  /**
   * This overload derives a page format from an existing one instead of from a paper type name.
   */
  public BasePageFormat getPageFormat(final BasePageFormat src);


}
