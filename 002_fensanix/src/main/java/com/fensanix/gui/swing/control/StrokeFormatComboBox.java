/*
 * Adapts the multi-select combo box to stroke styles. createMultiSelect fills the popup with one
 * item per style, and createLabel supplies the StrokeFormatLabel that updateLabel later casts and
 * updates. The casts below only hold because these two factory methods supply those types.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.multiselect.MultiSelectComboBox;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;

import java.awt.event.ItemEvent;

import javax.swing.JLabel;

/**
 * ComboBox for selecting a stroke style from a multi-select panel.
 */
public class StrokeFormatComboBox extends MultiSelectComboBox {

    public StrokeFormatComboBox(UIManager uiManager) {
	super(uiManager);
    }

    protected JLabel createLabel() {
	return new StrokeFormatLabel(uiManager);
    }

    /**
     * The selected style is reported as an Integer item, so listeners read a style number rather
     * than the item object.
     */
    protected ItemEvent getItemEvent(MultiSelectItem item) {
	return new ItemEvent(this, ItemEvent.ITEM_FIRST,
			     new Integer(((StrokeMultiSelectItem) item).strokeStyle),
			     ItemEvent.SELECTED);
    }

    protected void updateItemLabel(MultiSelectItem item) {
	StrokeMultiSelectItem sItem = (StrokeMultiSelectItem) item;
	updateLabel(sItem.strokeStyle, sItem.strokeWeight, sItem.strokeColor,
	    	sItem.strokePattern);
    }

    public void updateCombo(int strokeStyle, int strokeWeight, int strokeColor,
    	    double[] strokePattern) {
	// Only weight and color are copied into every item; each item keeps its own style, and the
	// pattern goes to the label alone.
	MultiSelectItem[] items = getMultiSelect().getElements();
	for (int i = 0; i < items.length; i++) {
	    StrokeMultiSelectItem item = (StrokeMultiSelectItem) items[i];
	    item.strokeWeight = strokeWeight;
	    item.strokeColor = strokeColor;
	}
	updateLabel(strokeStyle, strokeWeight, strokeColor, strokePattern);
    }

    protected MultiSelectPanel createMultiSelect() {
	// stroke styles -1 to 5
	StrokeMultiSelectItem[] items = new
	    StrokeMultiSelectItem[7];
	// The shift by one maps styles -1..5 onto slots 0..6, so style -1 lands in items[0] and style
	// 5 in items[6].
	for (int i = -1; i < items.length - 1; i++) {
	    items[i + 1] = new StrokeMultiSelectItem(i, uiManager);
	}
	return new MultiSelectPanel(7, 1, items);
    }

    protected void updateLabel(int strokeStyle, int strokeWeight,
    	    int strokeColor, double[] strokePattern) {
	StrokeFormatLabel label = (StrokeFormatLabel) getItemLabel();
	label.setStrokeFormat(strokeStyle, strokeWeight, strokeColor,
		strokePattern);
	// setStrokeFormat only stores values, so this repaint is what shows the new format.
	label.repaint();
    }

}
