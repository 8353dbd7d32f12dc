package com.fensanix.gui.swing.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border that draws the title with a line to its left and right.
 */
public class LabelLineBorder extends TitledBorder {
  /**
   * Added on every side of both the painted rectangle and the insets.
   */
  private int inset = 0;
  private Color shadowColor;

  /**
   * Creates a label line border with the specified title.
   *
   * @param text  the title
   */
  public LabelLineBorder(String text) {
    super(text);
    // Read once at construction from the look and feel defaults.
    shadowColor =
      UIManager.getLookAndFeelDefaults().getColor("SplitPane.darkShadow");
  }

  /**
   * Paints the LabelLineBorder.
   *
   * @param c  The component for which this border is being painted
   * @param g  the paint graphics
   * @param x  the x position of the painted border
   * @param y  the y position of the painted border
   * @param width  the width of the painted border
   * @param height  the height of the painted border
   */
  public void paintBorder(Component c, Graphics g, int x, int y,
                          int width, int height) {
    Point ptTextOffset = new Point();
    Rectangle borderRect = new Rectangle(x + inset, y + inset,
                                         width - inset * 2,
                                         height - inset * 2);
    Font oldFont = g.getFont();
    Color oldColor = g.getColor();
    Font titleFont = getFont(c);
    g.setFont(titleFont);
    FontMetrics fm = g.getFontMetrics();
    int descent = fm.getDescent();
    int ascent = fm.getAscent();
    int titleWidth = fm.stringWidth(getTitle());
    Insets insets;
    if (border != null) {
      insets = border.getBorderInsets(c);
    } 
    else {
      insets = new Insets(0, 0, 0, 0);
    }
    // Moves the line down to about the middle of the title text. For example, ascent 12 with inset
    // 0 gives 8.
    int diff = Math.max(0, ascent / 2 + 2 - inset);
    borderRect.y += diff;
    borderRect.height -= diff;
    // Baseline that centres the title over the line within the top inset.
    ptTextOffset.y = borderRect.y - descent + 
      (insets.top + ascent + descent) / 2;

    int justification = getTitleJustification();
    if (justification == LEADING || justification == DEFAULT_JUSTIFICATION) {
      justification = LEFT;
    } 
    else if (justification == TRAILING) {
      justification = RIGHT;
    }
    // The title is always drawn left aligned.
    justification = LEFT;

    // Fixed left offset, so the title starts 20 pixels into borderRect.
    insets.left = 15;
    switch (justification) {
    case LEFT:
      ptTextOffset.x = borderRect.x + 5 + insets.left;
      break;
    case CENTER:
      ptTextOffset.x = borderRect.x +
        (borderRect.width - titleWidth) / 2;
      break;
    case RIGHT:
      ptTextOffset.x = borderRect.x + borderRect.width -
        (titleWidth + 5 + insets.right);
      break;
    }


    // Draw the line to the left of the text
    Rectangle rTemp = new Rectangle();
    // The full-width line is drawn twice, each time clipped to one side of the title, so it
    // appears broken around the text.
    Rectangle rClip = g.getClipBounds();

    rTemp.setBounds(rClip);
    // The left part stops 3 pixels before the title.
    if (intersect(rTemp, x, y, ptTextOffset.x - 3 - x, height)) {
      g.setClip(rTemp);
      drawTitleLine(g, borderRect.x, borderRect.y, borderRect.width);
    }

    // Draw the line to the right of the text
    rTemp.setBounds(rClip);
    // The right part starts 1 pixel after the title.
    if (intersect(rTemp, ptTextOffset.x + titleWidth + 1, y,
        x + width - (ptTextOffset.x + titleWidth + 3), height)) {
      g.setClip(rTemp);
      drawTitleLine(g, borderRect.x, borderRect.y, borderRect.width);
    }

    // Draw the text
    g.setClip(rClip);
    g.setColor(getTitleColor());
    g.drawString(getTitle(), ptTextOffset.x, ptTextOffset.y);


    // Restored so later painting with g is unaffected.
    g.setFont(oldFont);
    g.setColor(oldColor);
  }

  // Draws the lines used in the border
  private void drawTitleLine(Graphics g, int borderX, int borderY,
                             int width) {
    g.setColor(shadowColor);
    int yPos = borderY;
    // A zero-height 3D rectangle gives a line shaded from shadowColor, inset 5 pixels on each
    // side.
    g.draw3DRect(borderX + 5, yPos, width - 10, 0, false);
  }

  /**
   * Gets the border insets with the respect to the component parameter.
   *
   * @param c the component
   * @return the border insets with the respect to the component parameter
   */
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  /**
   * Reinitialize the <code>insets</code> parameter with this 
   * <code>Border</code>'s current Insets. 
   * @param c The component for which this border insets value applies.
   * @param insets the <code>Insets</code> object to be reinitialized.
   * @return The reinitialized insets object.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    FontMetrics fm;
    // Used when no component or font metrics are available.
    int ascent = 16;
    int descent = 0;

    Border border = getBorder();
    if (border != null) {
      if (border instanceof AbstractBorder) {
        ((AbstractBorder)border).getBorderInsets(c, insets);
      } else { // Can't reuse border insets because the Border interface
                // can't be enhanced.
        Insets i = border.getBorderInsets(c);
        insets.top = i.top;
        insets.right = i.right;
        insets.bottom = i.bottom;
        insets.left = i.left;
      }
    } else {
        insets.bottom = 0;
        insets.right = 0;
        insets.top = 0;
        insets.left = 0;
    }

    // Adds 2 pixels of padding plus inset on every side.
    insets.left += inset + 2;
    insets.right += inset + 2;
    insets.top += inset + 2;
    insets.bottom += inset + 2;

    if(c != null) {
      if(getTitle() != null && !getTitle().equals("")) {
        if((fm = c.getFontMetrics(getFont(c))) != null) {
          descent = fm.getDescent();
          ascent = fm.getAscent();
        }

        // The top grows by the title height only for a non-empty title and a known component.
        insets.top += ascent + descent;
      }
    }

    return insets;
  }


  // Intersects r with the given rectangle and returns whether the result is not empty
  private static boolean intersect(Rectangle r, int x, int y, int width,
                                   int height) {
    // Changes r in place to the intersection. A negative width or height means no overlap.
    int resX = Math.max(x, r.x);
    int resWidth = Math.min(x + width, r.x + r.width);
    int resY = Math.max(y, r.y);
    int resHeight = Math.min(y + height, r.y + r.height);

    r.x = resX;
    r.y = resY;
    r.width = resWidth - resX;
    r.height = resHeight - resY;

    if(r.width > 0 && r.height > 0)
      return true;
    else
      return false;
  }
}
