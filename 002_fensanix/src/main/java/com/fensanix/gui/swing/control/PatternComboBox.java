/*
 * Pattern picker offering 18 pattern cells, each showing one pattern type in the shared foreground
 * and background colours, with the colour submenus enabled.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;

import javax.swing.JLabel;

public class PatternComboBox extends PaintFormatComboBox {

    public PatternComboBox(UIManager uiManager) {
      super(uiManager);
      setSelectedIndex(1);
    }

    protected MultiSelectPanel createMultiSelect() {
      PatternMultiSelectItem[] items = new PatternMultiSelectItem[18];
      int i = 0;

      // The cell index is its pattern type, so types 0 to 17 are offered.
      for (i = 0; i < items.length; i++)
        items[i] = new PatternMultiSelectItem(i);
      MultiSelectPanel ret = new MultiSelectPanel(5, 4, items);
      ret.addItemListener(this);
      return ret;
    }

    // Override
    protected JLabel createLabel() {
      PaintFormatLabel patternLabel = (PaintFormatLabel)super.createLabel();
      // Uses the same style value as the pattern cells, so the label draws a pattern.
      patternLabel.paintStyle = 2;
      return (JLabel)patternLabel;
    }

    protected void updateItemLabel(MultiSelectItem selectedItem) {
      super.updateItemLabel(selectedItem);
      PaintFormatMultiSelectItem paintItem = (PaintFormatMultiSelectItem)selectedItem;
      PaintFormatLabel itemLabel = (PaintFormatLabel)getItemLabel();

      // Set after the parent's repaint call; repaint only schedules painting, so the new pattern
      // type is still shown.
      itemLabel.paintPatternType = paintItem.paintPatternType;
    }

    // Override
    protected boolean usesColorCombos() {
      return true;
    }
  }
