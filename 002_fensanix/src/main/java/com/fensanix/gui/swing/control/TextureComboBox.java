/*
 * Paint format combo box offering sixteen textures instead of colours, with the colour combos of
 * the base class turned off. Items are TextureMultiSelectItem objects, and the chosen item's image
 * is shown stretched in a TextureLabel.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;

import javax.swing.JLabel;

public class TextureComboBox extends PaintFormatComboBox {
    /**
     * Constructor
     * @param uiManager
     */
    public TextureComboBox(UIManager uiManager) {
        super(uiManager);
    }
    protected MultiSelectPanel createMultiSelect() {
        // Sixteen matches the texture file table in TextureMultiSelectItem; item i shows file i.
        MultiSelectItem[] items = new MultiSelectItem[16];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextureMultiSelectItem(i);
        }
        MultiSelectPanel panel = new MultiSelectPanel(items);
        return panel;
    }
    protected JLabel createLabel() {
        TextureLabel texturePaint = new TextureLabel();
        return (JLabel) texturePaint;
    }
    protected boolean usesColorCombos() {
        return false;
    }    
    protected void updateItemLabel(MultiSelectItem item) {
        // set texture
        super.updateItemLabel(item);
        // Both casts rely on the label from createLabel and the items from createMultiSelect.
        TextureLabel texture = (TextureLabel)this.getItemLabel();
        texture.setTexture(((TextureMultiSelectItem)item).getTexture());
        texture.repaint();
    }
}
