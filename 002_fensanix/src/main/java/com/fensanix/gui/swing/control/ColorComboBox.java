/*
 * Color picker combo box built on MultiSelectComboBox. Its popup lists one swatch for each default
 * cached color. Below the list is a panel with a button that opens a modal color dialog for any
 * other color. The chosen color is shown in the item label, and a color missing from the list also
 * appears in a swatch beside that button. setSelectedColor, updateItemLabel and getSelectedColor
 * keep the list selection, the item label and that swatch in step. All three use othersColorLabel,
 * which is assigned only when createCombo builds the popup panel.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.multiselect.MultiSelectComboBox;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;
import com.fensanix.gui.swing.dialog.ColorFormatDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorComboBox extends MultiSelectComboBox
{
    /**
     * Index that indexOf returns for an absent color. Passed to setSelectedIndex, it clears the
     * list selection.
     */
    static final int NOT_FOUND = -1;
    /**
     * Swatch beside the others button. It is hidden while the selected color is a list entry and
     * shows the color otherwise.
     */
    ColorLabel othersColorLabel;


    public ColorComboBox(UIManager uiManager) {
        super(uiManager);
    }

    public ColorComboBox(UIManager uiManager, int predefinedColors) {
        super(uiManager, predefinedColors);
    }

    public MultiSelectPanel createMultiSelect()
    {
        // One item per entry of the default color cache, in the same order, so list indexes match
        // cache indexes.
        final ColorMultiSelectItem[] items = new ColorMultiSelectItem[ColorUtilities.colorCacheDefault.length];
        for(int i = 0; i < items.length; i++)
        {
            items[i] = new ColorMultiSelectItem(ColorUtilities.colorCacheDefault[i]);
        }
        return new MultiSelectPanel(items);
    }

    public JLabel createLabel() {
        return new ColorLabel(Color.lightGray, 20, 13);
    }

    /**
     * The event carries the item's Color as its item object, so listeners get the color directly.
     */
    protected ItemEvent getItemEvent(MultiSelectItem item) {
        return new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, ((ColorMultiSelectItem)item).getColor(), ItemEvent.SELECTED);
    }

    protected void createCombo() {
        super.createCombo();
        // Added after the superclass has built the popup, so the others panel sits below the color
        // list.
        getPopup().add(createOthersPanel());
    }

    private JPanel createOthersPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
        p.setOpaque(true);
        // Falls back to "..." as the button text when there is no uiManager to supply a
        // translation.
        final JButton othersButton = new JButton(uiManager!=null?uiManager.getText("format.color.other"):"...");
        p.add(othersButton);
        // Sized to the button's preferred size so the swatch lines up with it in the flow row.
        othersColorLabel = new ColorLabel(SwingUtil.getUIColor("control", Color.lightGray), othersButton.getPreferredSize().width, othersButton.getPreferredSize().height);
        othersColorLabel.setVisible(false);
        othersColorLabel.setBorder(BorderFactory.createLineBorder(SwingUtil.getUIColor("Label.foreground", Color.black)));
        p.add(othersColorLabel);
        othersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                ColorFormatDialog cfd = null;
                // The nearest Dialog ancestor owns the modal color dialog, and the Frame is used
                // only when there is none. Both Class objects are loaded once and cached in the
                // static fields.
                final Dialog dialog = (Dialog) SwingUtil.findRoot(othersButton, dialogClass==null?(dialogClass = loadClass("java.awt.Dialog")):dialogClass);
                final Frame frame = (Frame) SwingUtil.findRoot(othersButton, frameClass==null?(frameClass = loadClass("java.awt.Frame")):frameClass);
                if(dialog != null)
                {
                    cfd = new ColorFormatDialog(uiManager, dialog);
                }
                else
                {
                    cfd = new ColorFormatDialog(uiManager, frame);
                }
                // Starts from the current color, or white when nothing is selected or shown.
                cfd.setColor(getSelectedColor()!=null?getSelectedColor():Color.white);
                cfd.setModal(true);
                // The popup is closed before the modal dialog blocks, so it is not left open
                // behind it.
                getPopup().setVisible(false);
                SwingUtil.showDialog(cfd, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);
                // On confirm the color goes through setSelectedColor, which selects a matching
                // entry or shows the swatch, and then an event is fired with it.
                if(!cfd.wasCancelled())
                {
                    Color newColor = cfd.getColor();
                    setSelectedColor(newColor);
                    ((ColorLabel)getItemLabel()).setColor(newColor);
                    fireEvent(newColor);
                }
            }
        });
        return p;
    }

    private static Class dialogClass, frameClass;
    /**
     * Linear search with equals that returns the first matching position. Null returns NOT_FOUND
     * without searching. Example: a color equal to the third cached color returns 2.
     */
    public int indexOf(Color color)
    {
        if(color == null)
        {
            return NOT_FOUND;
        }
        for(int i=0; i<getMultiSelect().getElements().length; i++)
        {
            ColorMultiSelectItem item = (ColorMultiSelectItem) getMultiSelect().getElements()[i];
            if(item.getColor().equals(color))
            {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * With no list item selected, the others swatch color is returned while it is shown, and null
     * otherwise.
     */
    public Color getSelectedColor()
    {
        ColorMultiSelectItem item = (ColorMultiSelectItem) getMultiSelect().getSelection();
        if(item != null)
        {
            return item.getColor();
        }
        return othersColorLabel.isVisible() ? othersColorLabel.getColor() : null;
    }

    public void setSelectedColor(Color color)
    {
        if(color != null)
        {
            // A color not in the list clears the selection through NOT_FOUND and is shown in the
            // others swatch. A listed color selects its entry and hides the swatch.
            int idx = indexOf(color);
            getMultiSelect().setSelectedIndex(idx);
            if(idx == NOT_FOUND)
            {
                othersColorLabel.setColor(color);
                othersColorLabel.setVisible(true);
            }
            else
            {
                othersColorLabel.setVisible(false);
            }
        }
        else
        {
            // Null clears both the list selection and the swatch, and the item label is still set
            // to null after this branch.
            getMultiSelect().setSelectedIndex(NOT_FOUND);
            othersColorLabel.setVisible(false);
        }
        ((ColorLabel)getItemLabel()).setColor(color);
        getItemLabel().repaint();
    }

    public void setSelectedIndex(int index)
    {
        super.setSelectedIndex(index);
    }

    protected void updateItemLabel(MultiSelectItem item)
    {
        final ColorMultiSelectItem colorItem = (ColorMultiSelectItem) item;
        ((ColorLabel)getItemLabel()).setColor(colorItem.getColor());
        getItemLabel().repaint();
        // Same rule as setSelectedColor: a listed color hides the others swatch, and any other
        // color is shown in it.
        if(indexOf(colorItem.getColor()) != NOT_FOUND)
        {
            othersColorLabel.setVisible(false);
        }
        else
        {
            othersColorLabel.setColor(colorItem.getColor());
            othersColorLabel.setVisible(true);
        }
    }

    /**
     * A Class.forName failure is rethrown as NoClassDefFoundError, an unchecked error, so the
     * listener need not catch it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
