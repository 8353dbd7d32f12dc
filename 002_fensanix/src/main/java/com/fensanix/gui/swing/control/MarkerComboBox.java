/*
 * A multi-select combo box whose entries are marker styles. It builds the marker items and label
 * itself, so updateItemLabel can cast what it receives to those types.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.multiselect.MultiSelectComboBox;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;

import javax.swing.JLabel;

public class MarkerComboBox extends MultiSelectComboBox { 

  public MarkerComboBox(UIManager ui) {
    super(ui);
  }

  /** {@inheritDoc} */
  protected JLabel createLabel() {
    return new MarkerLabel(uiManager);
  }

  /** {@inheritDoc} */
  protected void updateItemLabel(MultiSelectItem item) {
    // These casts hold only while createMultiSelect and createLabel supply the marker types.
    MarkerMultiSelectItem msItem = (MarkerMultiSelectItem)item;
    MarkerLabel label = (MarkerLabel)getItemLabel();
    label.setMarkerFormat(msItem.getMarkerFormat());
    label.repaint();
  }

  /** {@inheritDoc} */
  protected MultiSelectPanel createMultiSelect() {
    int noCols = 21;
    MultiSelectItem[] items = 
      new MultiSelectItem[noCols];
    for(int i = 0; i<items.length; i++) {
      // Passing i-1 numbers the 21 items from -1 up to 19.
      items[i] = new MarkerMultiSelectItem(i-1, uiManager);
    }
    return new MultiSelectPanel(6, 4, items);
  }
  
}
