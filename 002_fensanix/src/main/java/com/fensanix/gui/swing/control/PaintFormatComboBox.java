/*
 * Drop-down for picking a paint format whose preview cells and selected-item label all draw with
 * one shared foreground and background colour pair. When a subclass allows it, createCombo appends
 * two submenus to the popup. Each submenu holds a colour combo, plus a row with an OK button, a
 * "..." button that opens a colour dialog, and a swatch for a colour outside the standard list.
 * Picking from a colour combo or confirming the dialog writes paintColorfore or paintColorback and
 * updates that submenu's icon. It then pushes both colours into every item and the label through
 * updateCombo and fires a selection event. init and the colour setters push colours in from
 * outside.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.multiselect.MultiSelectComboBox;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.dialog.ColorFormatDialog;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;

abstract public class PaintFormatComboBox extends MultiSelectComboBox {
  /**
   * ARGB value of the background colour given to every item; written by init, by the background
   * combo listener and by the colour dialog.
   */
  protected int paintColorback;
  /**
   * ARGB value of the foreground colour given to every item; written by init, by the foreground
   * combo listener and by the colour dialog.
   */
  protected int paintColorfore;
  protected ColorMenu foregroundMenuItem;
  protected ColorMenu backgroundMenuItem;
  /**
   * Button-and-swatch rows of the two submenus; their swatch labels are made visible by the colour
   * setters only for a colour that is not in the combo's standard list.
   */
  protected CustomColorPanel foregroundPanel;
  protected CustomColorPanel backgroundPanel;

  /**
   * When false, createCombo adds no colour submenus, the colour setters do nothing, and init only
   * stores the two colour fields.
   */
  abstract protected boolean usesColorCombos();

  public PaintFormatComboBox(UIManager manager) {
    super(manager);
  }

  protected void createCombo() {
    super.createCombo();

    // Each menu is assigned before its combo is created, so the combo's listener, which writes to
    // that menu field, finds it already set during creation.
    if (usesColorCombos()) {
      foregroundPanel = createColorPanel(true);
      foregroundMenuItem = new ColorMenu(uiManager.getText("paintformatcombo.foreground"));
      foregroundMenuItem.add(createForegroundCombo());
      foregroundMenuItem.add(foregroundPanel);

      backgroundPanel = createColorPanel(false);
      backgroundMenuItem = new ColorMenu(uiManager.getText("paintformatcombo.background"));
      backgroundMenuItem.add(createBackgroundCombo());
      backgroundMenuItem.add(backgroundPanel);

      getPopup().add(foregroundMenuItem);
      getPopup().add(backgroundMenuItem);
    }
  }

  /**
   * Submenu whose icon shows the current colour as a small swatch; it also remembers the colour
   * combo added to it.
   */
  class ColorMenu extends JMenu {
    ColorIcon colorIcon;
    ColorComboBox colorCombo;

    ColorMenu(String label) {
      super(label);
      colorIcon = new ColorIcon();
      setIcon(colorIcon);
    }

    /**
     * Takes a packed RGB int; new Color(int) ignores the alpha byte, so the icon colour is opaque.
     */
    void setColor(int paintColour) {
      Color color = new Color(paintColour);
      colorIcon.setColor(color);
      repaint();
    }

    /**
     * A ColorComboBox is not added itself: it is recorded for getColorComboBox and its
     * multi-select panel goes into the menu instead. Until one is added, getColorComboBox returns
     * null.
     */
    public Component add(Component component) {
      if(component instanceof ColorComboBox) {
        colorCombo = (ColorComboBox)component;
        return super.add(colorCombo.getMultiSelect());
      }
      else {
        return super.add(component);
      }
    }

    protected ColorComboBox getColorComboBox() {
      return colorCombo;
    }

    private class ColorIcon extends Icon {
      ColorIcon() {
        super(10, 10);
      }

      /**
       * Draws a black outline around the icon area, fills the inside one pixel in with the current
       * colour, and restores the previous graphics colour afterwards.
       */
      public void paintIcon(Component com, Graphics g, int x, int y) {
        Color old = g.getColor();
        g.setColor(Color.black);
        g.drawRect(x, y, getWidth(), getHeight());
        g.setColor(getColor());
        g.fillRect(x+1, y+1, getWidth()-1, getHeight()-1);
        g.setColor(old);
      }
    }
  }

  /**
   * Builds one row: an OK button that hides the popup, a "..." button that edits the colour for
   * the given side, and a ColorLabel swatch for a custom colour.
   */
  private CustomColorPanel createColorPanel(boolean foreground) {
    CustomColorPanel customColorPanel = new CustomColorPanel(new GridBagLayout());
    int spacing = 2;
    Insets insets = new Insets(0,spacing,1,1);
    customColorPanel.setOpaque(true);

    // Mouse clicks fire the button directly
    JButton jButton1 = new JButton(uiManager != null ? uiManager.getText(GUIItem.OK_BUT_IDS) : "OK") {
      // Other mouse events, such as press and release, keep the default handling.
      protected void processMouseEvent(MouseEvent ev) {
        if(ev.getID() == MouseEvent.MOUSE_CLICKED) {
          doClick();
        }
        else {
          super.processMouseEvent(ev);
        }
      }
    };
    jButton1.addActionListener(new ClosePopupAction());
    SwingUtil.addToGridBagLayout(customColorPanel, jButton1,
                                 java.awt.GridBagConstraints.VERTICAL, 0, 0, 1, 1,
                                 0, 1.0);

    // Mouse clicks fire the button directly
    JButton jButton2 = new JButton(uiManager != null ? uiManager.getText("format.color.other") : "...") {
      protected void processMouseEvent(MouseEvent ev) {
        if(ev.getID() == MouseEvent.MOUSE_CLICKED) {
          doClick();
        }
        else {
          super.processMouseEvent(ev);
        }
      }
    };
    // The action is told which side it edits and which panel's swatch to recolour.
    jButton2.addActionListener(new EditColorAction(jButton2, foreground, customColorPanel));
    SwingUtil.addToGridBagLayout(customColorPanel, jButton2,
                                 java.awt.GridBagConstraints.VERTICAL, 1, 0, 1, 1,
                                 0, 1.0, insets);

    // Both buttons get one shared size: the larger preferred width, at least 12, and the larger
    // preferred height. Example: widths 40 and 30 with heights 20 and 22 give 40 by 22.
    Dimension dimension = new Dimension(Math.max(12,
        Math.max(jButton1.getPreferredSize().width,
                 jButton2.getPreferredSize().width)),
        Math.max(jButton1.getPreferredSize().height,
                 jButton2.getPreferredSize().height));

    ColorLabel label = new ColorLabel(SwingUtil.getUIColor("control"),
        dimension.width, dimension.height);
    label.setFixed(false);
    label.setBorder(BorderFactory.createLineBorder(SwingUtil.getUIColor("Label.foreground")));
    SwingUtil.addToGridBagLayout(customColorPanel, label,
                                 java.awt.GridBagConstraints.BOTH, 2, 0, 1, 1,
                                 1.0, 0, insets);
    customColorPanel.setLabel(label);

    jButton1.setPreferredSize(dimension);
    jButton2.setPreferredSize(dimension);
    // The swatch asks for only 10 pixels of width, at the same height as the buttons.
    label.setPreferredSize(new Dimension(10, dimension.height));

    return customColorPanel;
  }

  /**
   * Holds the swatch label so that EditColorAction and the colour setters can reach it after the
   * panel is built.
   */
  private class CustomColorPanel extends JPanel {
    private ColorLabel label;

    CustomColorPanel(LayoutManager manager) {
      super(manager);
    }

    void setLabel(ColorLabel label) {
      this.label = label;
    }

    ColorLabel getLabel() {
      return label;
    }
  }

  /**
   * Hides the combo's popup when the OK button is pressed.
   */
  private class ClosePopupAction extends AbstractAction {
    public void actionPerformed(ActionEvent ev) {
      getPopup().setVisible(false);
    }
  }

  /**
   * Opens a colour dialog for one side (foreground when the flag is true) and applies the chosen
   * colour to the field, the menu icon, the swatch and every item.
   */
  private class EditColorAction extends AbstractAction {
    private final JButton button;
    private final boolean foreground;
    private final CustomColorPanel panel;

    private EditColorAction(JButton button, boolean foreground, CustomColorPanel panel) {
      this.button = button;
      this.foreground = foreground;
      this.panel = panel;
    }

    /**
     * The dialog is seeded with the current colour and made modal so that getColor is read after
     * it closes. Its result is applied unless it was cancelled.
     */
    public void actionPerformed(ActionEvent ev) {
      ColorFormatDialog dialog = new ColorFormatDialog(uiManager,
          (JDialog)SwingUtil.findRoot(button, JDialog.class));

      if (foreground) {
        dialog.setColor(new Color(paintColorfore));
      }
      else {
        dialog.setColor(new Color(paintColorback));
      }

      dialog.setModal(true);
      SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);
      if (dialog.wasCancelled()) {
        return;
      }

      Color color = dialog.getColor();

      if (foreground) {
        paintColorfore = color.getRGB();
        foregroundMenuItem.setColor(paintColorfore);
      }
      else {
        paintColorback = color.getRGB();
        backgroundMenuItem.setColor(paintColorback);
      }

      // The swatch takes the picked colour, but its visibility is left as it was.
      panel.getLabel().setColor(color);

      // Arguments go background first, matching updateCombo's parameter order.
      updateCombo(paintColorback, paintColorfore);

      // Simulate a selection to kick everything off
      fireEvent(getSelection());
      getMultiSelect().repaint();
    }
  }

  /**
   * Stores both colours even when colour combos are not used; the menus, items, label and selected
   * index are updated only when they are.
   */
  public void init(int foreColor, int backColor, int initialSelection) {
    this.paintColorfore = foreColor;
    this.paintColorback = backColor;

    // Don't use the color combos if they have been forbidden for this
    // pattern combo
    if (usesColorCombos()) {
      // Colours are applied before updateCombo and the selection, so the items already carry them
      // when initialSelection is applied.
      setForegroundColor(foreColor);
      setBackgroundColor(backColor);
      updateCombo(backColor, foreColor);
      setSelectedIndex(initialSelection);
    }
  }

  /**
   * Shows a colour in the foreground submenu without changing paintColorfore. A standard colour is
   * selected in the combo and the swatch is hidden; any other colour becomes the combo's custom
   * colour and is shown on the swatch. Example: a colour absent from the list gives indexOf -1, so
   * the swatch becomes visible.
   */
  public void setForegroundColor(int paintDefaultFore) {
    // Don't use the color combos if they have been forbidden for this
    // pattern combo
    if (usesColorCombos()) {
      Color color = new Color(paintDefaultFore);

      selectColor(color, foregroundMenuItem.getColorComboBox());
      foregroundMenuItem.setColor(paintDefaultFore);

      if (foregroundMenuItem.getColorComboBox().indexOf(color) == -1) {
        foregroundPanel.getLabel().setColor(color);
        foregroundPanel.getLabel().setVisible(true);
      }
      else {
        foregroundPanel.getLabel().setVisible(false);
      }
    }
  }

  /**
   * Background counterpart of setForegroundColor; paintColorback itself is not changed here.
   */
  public void setBackgroundColor(int paintDefaultBack) {
    // Don't use the color combos if they have been forbidden for this
    // pattern combo
    if (usesColorCombos()) {
      Color color = new Color(paintDefaultBack);

      selectColor(color, backgroundMenuItem.getColorComboBox());
      backgroundMenuItem.setColor(paintDefaultBack);

      if (backgroundMenuItem.getColorComboBox().indexOf(color) == -1) {
        backgroundPanel.getLabel().setColor(color);
        backgroundPanel.getLabel().setVisible(true);
      }
      else {
        backgroundPanel.getLabel().setVisible(false);
      }
    }
  }

  /**
   * Builds the background colour combo. Selecting a colour stores it, recolours the submenu icon,
   * applies both colours to all items and the label, and fires a selection.
   */
  private ColorComboBox createBackgroundCombo() {
    ColorComboBox colorCombo = new ColorComboBox(uiManager);

    colorCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // The colour combo returns a Java Color
        Color color = (Color)e.getItem();
        // Get the RGB value
        paintColorback = color.getRGB();
        // Update the colour icon of the menu
        backgroundMenuItem.setColor(paintColorback);
        updateCombo(paintColorback, paintColorfore);
        // Simulate a selection to kick everything off
        fireEvent(getSelection());
        getMultiSelect().repaint();
      }
    });
    // Starts at the combo's second entry, while the foreground combo starts at the first.
    colorCombo.setSelectedIndex(1);
    return colorCombo;
  }

  /**
   * Foreground counterpart of createBackgroundCombo, writing paintColorfore and the foreground
   * menu icon.
   */
  private ColorComboBox createForegroundCombo() {
    ColorComboBox colorCombo = new ColorComboBox(uiManager);

    colorCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // The colour combo returns a Java Color
        Color color = (Color)e.getItem();
        // Get the RGB value
        paintColorfore = color.getRGB();
        // Update the colour icon of the menu
        foregroundMenuItem.setColor(paintColorfore);
        updateCombo(paintColorback, paintColorfore);
        // Simulate a selection to kick everything off
        fireEvent(getSelection());
        getMultiSelect().repaint();
      }
    });
    colorCombo.setSelectedIndex(0);
    return colorCombo;
  }

  /**
   * The item must be a PaintFormatMultiSelectItem, otherwise the cast throws ClassCastException;
   * the event always reports SELECTED.
   */
  protected java.awt.event.ItemEvent getItemEvent(MultiSelectItem selectedItem) {
    return new ItemEvent(this,
                         ItemEvent.ITEM_STATE_CHANGED,
                         (PaintFormatMultiSelectItem)selectedItem,
                         ItemEvent.SELECTED);
  }

  /**
   * Copies only the chosen item's two colours to the label; a subclass copies any other setting,
   * such as the pattern type.
   */
  protected void updateItemLabel(MultiSelectItem selectedItem) {
    PaintFormatMultiSelectItem paintItem = (PaintFormatMultiSelectItem)selectedItem;
    PaintFormatLabel itemLabel = (PaintFormatLabel)getItemLabel();

    itemLabel.paintColorback = paintItem.paintColorback;
    itemLabel.paintColorfore = paintItem.paintColorfore;
    itemLabel.repaint();
  }

  // Override
  protected JLabel createLabel() {
    // The label must be a PaintFormatLabel, because updateItemLabel and updateCombo cast
    // getItemLabel to it.
    return (JLabel)new PaintFormatLabel();
  }

  /**
   * Applies one colour pair to every element of the multi-select and to the label, so all previews
   * share it; every element must be a PaintFormatMultiSelectItem. Elements are not repainted here;
   * the listeners and the dialog action repaint the multi-select afterwards.
   */
  public void updateCombo(int paintColorBack, int paintColorFore) {
    for (int i=0; i < getMultiSelect().getElements().length; i++) {
      PaintFormatMultiSelectItem selectItem =
          (PaintFormatMultiSelectItem)getMultiSelect().getElements()[i];

      selectItem.paintColorback = paintColorBack;
      selectItem.paintColorfore = paintColorFore;
    }
    // Update the accompanying Drop-down Label with the current colours
    PaintFormatLabel itemLabel = (PaintFormatLabel)getItemLabel();
    itemLabel.paintColorback = paintColorBack;
    itemLabel.paintColorfore = paintColorFore;
    itemLabel.repaint();
  }

  /**
   * Selects the matching standard entry if the combo lists the colour, otherwise stores it as the
   * combo's selected custom colour.
   */
  private void selectColor(Color color, ColorComboBox combo) {
    int sel = -1;
    // See if the default color is one of the standard colors
    if ((sel = combo.indexOf(color)) != -1) {
      combo.setSelectedIndex(sel);
    }
    // Set the selected value to be the default color
    else {
     combo.setSelectedColor(color);
   }
  }
}
