package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ColorLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This panel mimics a "memory" for colors. It is used by
 * FormatColor
 *
 */
class ColorMemoryPanel extends JPanel {
  /**
   * Cells per row; an index maps to a row by division and to a cell within the row by modulo with
   * this value.
   */
  final int col = 8;
  private Color lastColor = null;
  ColorPanel selectedPanel = null;

  ColorMemoryPanel(Color[] colors, MouseListener listener, int w, int h, boolean makeSelectionAvailable) {
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JPanel panel = null;
    ColorPanel p;
    // A new row panel starts at every multiple of col, so 10 colors give rows of 8 and 2. The
    // first pass always creates a row, so panel is set before it is used.
    for (int C = 0; C < colors.length; C++) {
      if (C % col == 0) {
        panel = SwingUtil.getLabelPanel(0, 0, 0);
        this.add(panel);
      }
      p = new ColorPanel(C, colors[C], w, h);
      p.addMouseListener(listener);
      if (makeSelectionAvailable) {
        // At most one cell is selected: pressing a cell clears the outline of the previously
        // selected one.
        p.addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            if (selectedPanel != null) {
              selectedPanel.setSelected(false);
            }
            ColorPanel panel = (ColorPanel)e.getSource();
            panel.setSelected(true);
            selectedPanel = panel;
          }
        });
      }
      p.setSelected(false);
      panel.add(p);
    }
  }

  Color getLastSelected() {
    return lastColor;
  }

  /**
   * Add a color and displays it in the matching cell.
   * If a cell has been selected (selectedPanel != null),
   * this cell is taken, otherwise the current index is used and the index
   * is set to the next cell. If the last cell is used, the index is set to 0.
   * @param c the color to store
   */
  public void add(Color c) {
    // lastColor is updated in both branches.
    ColorPanel p = null;
    lastColor = c;
    if (selectedPanel != null) {
      // put the color into the selected cell
      selectedPanel.setColor(c);
      // A selected cell takes the color in its own slot and does not advance colorIndex.
      FormatColor.selectedColors[selectedPanel.getIndex()] = c;
    }
    else {
      // Example: colorIndex 10 with col 8 gives row 1, cell 2. The shared FormatColor.colorIndex
      // must stay within the cells built here.
      Container panel = (Container)this.getComponent(FormatColor.colorIndex / col);
      int index = FormatColor.colorIndex % col;

      p = (ColorPanel)panel.getComponent(index);
      p.setColor(c);
      // remember the color
      FormatColor.selectedColors[FormatColor.colorIndex] = c;
      FormatColor.colorIndex++;
      // Wraps to 0 after the last slot, so the memory is filled round-robin.
      if (FormatColor.colorIndex == FormatColor.selectedColors.length) {
        FormatColor.colorIndex = 0;
      }
    }
    return;
  }

  class ColorPanel extends JPanel {
    Color color;
    ColorLabel label;
    boolean selected = false;
    int index = -1;

    ColorPanel(int index, Color color, int w, int h) {
      this.index = index;
      this.color = color;
      this.setLayout(new BorderLayout(0, 0));
      this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      label = new ColorLabel(color, w, h);
      this.add(label);

    }
    void setSelected(boolean b) {
      selected = b;
      repaint();
    }
    boolean isSelected() {
      return selected;
    }
    void setColor(Color c) {
      label.setColor(c);
    }
    Color getColor() {
      return label.getColor();
    }
    /**
     * Selected cells get a one-pixel black outline over their content; width - 1 and height - 1
     * keep it inside the bounds.
     */
    public void paint(Graphics g) {
      super.paint(g);
      if (isSelected()) {
        g.setColor(Color.black);
        g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() -1);
      }
    }
    public int getIndex() {
      return index;
    }
  }
}
