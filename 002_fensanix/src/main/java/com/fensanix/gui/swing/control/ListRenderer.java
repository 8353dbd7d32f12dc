package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIItemList;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * An abstract list renderer that provides access to a {@link UIItemList}
 * permitting to translate list items to their boundary string representation.
 * @see JList#setCellRenderer(ListCellRenderer)
 */
public abstract class ListRenderer implements ListCellRenderer {

  /** The object which contains the uiItems for the cell number. */
  protected UIItemList uiItems;
  
  /** Indicates whether it is permitted to have a cell value <code>none</code>. */
  
  protected boolean hasEntryNone;

  /** Constructor without items. */
  protected ListRenderer(){}

  /**
   * Constructor.
   *
   * @param uiItems the structure to translate a cell internal number to the
   * boundary string representation.
   */
  public ListRenderer(UIItemList uiItems) {
    // hasEntryNone defaults to true. The protected no-argument constructor instead leaves uiItems
    // null and hasEntryNone false.
    this(uiItems, true);
  }
  
  /**
   * Constructor.
   *
   * @param uiItems the structure to translate a cell internal number to the
   * boundary string representation.
   * @param hasEntryNone indicates whether it is permitted to have a cell value of <code>none</code>.
   */
  public ListRenderer(UIItemList uiItems, boolean hasEntryNone) {
    this.uiItems = uiItems;
    this.hasEntryNone = hasEntryNone;
  }

  /**
   * Implementations may use uiItems to turn the cell's internal number into its display string.
   */
  public abstract Component getListCellRendererComponent
    (JList list, Object value, int index, 
     boolean isSelected, boolean cellHasFocus);

}
