package com.fensanix.gui.swing.control.multiselect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * MultiSelectItem.
 * 
 */
public abstract class MultiSelectItem extends JComponent
{
  private boolean selected;

  /**
   * Static and returned directly by getPreferredSize, so every item of every subclass shares this
   * one object. Changing it resizes them all.
   */
  protected static Dimension size = new Dimension(55, 25);

  protected boolean mouseIn;

  public void clearMouseOverRect()
  {
    mouseIn = false;
    repaint();
  }

  /**
   * Enable the rectangle shape when the pointer come over the element.
   * 
   */
  public void enableMouseOver()
  {
    // Each call adds another listener, so call it once per item.
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e)
      {
        mouseIn = true;
        repaint();
      }

      public void mouseExited(MouseEvent e)
      {
        mouseIn = false;
        repaint();
      }
    });
  }

  /**
   * Returns the preferred size.
   * 
   * @return Dimension
   */
  public Dimension getPreferredSize()
  {
    return size;
  }

  /**
   * This item must be selected?.
   * 
   * @param selected
   *          The selected to set.
   */
  public final void setSelected(boolean selected)
  {
    // Disabled items keep their current state. No repaint is triggered.
    if (isEnabled())
    {
      this.selected = selected;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    // Stroke and paint are saved around paintContent so the marker is not drawn with a subclass's
    // stroke. Other state, such as font or color, is not restored.
    Graphics2D g2 = (Graphics2D) g;
    Stroke saveStroke = g2.getStroke();
    Paint savePaint = g2.getPaint();

    // WARNING : should only change g2 stroke and paint.

    paintContent(g);

    g2.setStroke(saveStroke);
    g2.setPaint(savePaint);

    drawSelectionMarker(g);
  }

  /**
   * Get the mouseIn. this tells us whether the mouse is over this item or not.
   * 
   * @return Boolean
   */
  protected boolean isMouseIn()
  {
    return mouseIn;
  }

  protected boolean isSelected()
  {
    return selected;
  }

  protected void drawSelectionMarker(Graphics g)
  {
    // Example: a 55x25 item draws hover at (1,1,52,22) and selection at (0,0,54,24), both black.
    // Disabled items draw neither.
    if (isEnabled())
    {
      g.setColor(Color.black);
      if (isMouseIn())
      {
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
      }
      if (isSelected())
      {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      }
    }
  }

  public abstract void paintContent(Graphics g);
}
