package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * CRMFrog drawing utilities. 
 */
class CRMFrogUtils
{
    /**
     * Outline of exactly width by height pixels. Example: 10x10 draws pixels 0..9 each way. The
     * translate is undone so the caller's origin is restored.
     */
    static void drawLineBorder( Graphics g, int x, int y, int width, int height) {
      g.translate( x, y);
      g.setColor(CRMFrogLookAndFeel.getBorderColorDefault());
      g.drawRect( 0, 0, width - 1, height - 1);
      g.translate( -x, -y);
    }
    
    static void drawLineBorder(Graphics g, Rectangle r) 
    {
        drawLineBorder(g, r.x, r.y, r.width, r.height);
    }
    
    /**
     * Paints the border for disabled components.
     */
    static void drawDisabledBorder( Graphics g, int x, int y, int width, int height) {
      // drawRect with width - 1 and height - 1 covers the same area as drawLineBorder.
      g.translate( x, y);
      g.setColor(CRMFrogLookAndFeel.getBorderColorDisabledDefault());
      g.drawRect( 0, 0, width - 1, height - 1);
      g.translate( -x, -y);
    }

    /**
     * Draws the border used for buttons, depending on whether the button is active.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     * @param isActive            if is active
     */
    static void drawButtonBorder(  Graphics g, int x, int y, int width, int height, boolean isActive) 
	{
        if (isActive) {
            drawButtonActiveBorder(g, x, y, width, height);
        } else {
            drawButtonBorder(      g, x, y, width, height);
        }
    }

    /**
     * Draws the border used for buttons. Encloses button in a box.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawButtonBorder(  Graphics g, int x, int y, int width, int height) {
        // Highlight on top and left stops one pixel short so the shadow owns the far corners.
        // Example: width 20 puts the top line at x..x+18 and the right edge at x+19.
        g.setColor(CRMFrogLookAndFeel.getButtonHighlight()); 
        g.drawLine( x, y, x, y + height - 2);
        g.drawLine( x, y, x + width - 2, y);
        g.setColor(CRMFrogLookAndFeel.getButtonShadow());
        g.drawLine( x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine( x + width - 1, y, x + width - 1, y + height - 1);
    }

    /**
     * Draws the border used for a default JButton, inset by one pixel.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     * @param isActive            if is active
     */
    static void drawButtonDefaultBorder( Graphics g, int x, int y, int width, int height, boolean isActive) {
       // Shifting by one and shrinking by one keeps the right and bottom edges in place. Example:
       // x=0, width 20 puts the right edge at 19 either way.
       drawButtonBorder( g, x + 1, y + 1, width - 1, height - 1, isActive);
    }

    /**
     * Draws the border used for a disabled button. Encloses button in a box.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawButtonDisabledBorder( Graphics g, int x, int y, int width, int height) {
        g.setColor(CRMFrogLookAndFeel.getButtonHighlight()); 
        g.drawLine( x, y, x, y + height - 2);
        g.drawLine( x, y, x + width - 2, y);
        // Same geometry as drawButtonBorder; only the shadow colour differs.
        g.setColor(CRMFrogLookAndFeel.getButtonDisabledShadow()); 

        g.drawLine( x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine( x + width - 1, y, x + width - 1, y + height - 1);
    }

    /**
     * Draws the border used for an active button. Encloses button in a box.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawButtonActiveBorder( Graphics g, int x, int y, int width, int height) {
        // Same lines and colours as drawButtonBorder, so active and inactive borders look alike.
        g.setColor(CRMFrogLookAndFeel.getButtonHighlight()); 
        g.drawLine( x, y, x, y + height - 2);
        g.drawLine( x, y, x + width - 2, y);
        g.setColor(CRMFrogLookAndFeel.getButtonShadow()); 
        g.drawLine( x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine( x + width - 1, y, x + width - 1, y + height - 1);
    }

    /**
     * Draws the border used for a pressed button. Encloses button in a box.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawButtonPressedBorder( Graphics g, int x, int y, int width, int height) {
        // Highlight and shadow are swapped for a sunken look.
        g.setColor(CRMFrogLookAndFeel.getButtonShadow()); 
        g.drawLine( x, y, x, y + height - 2);
        g.drawLine( x, y, x + width - 2, y);
        g.setColor(CRMFrogLookAndFeel.getButtonHighlight()); 
        g.drawLine( x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine( x + width - 1, y, x + width - 1, y + height - 1);
    }

    /**
     * Draws the border used for a pressed button. Encloses button in a box.
     * @param g                   graphics
     * @param r                   rectangle
     */
    static void drawButtonPressedBorder( Graphics g, Rectangle r) {
        drawButtonPressedBorder( g, r.x, r.y, r.width, r.height);
    }

    /**
     * Draws the border used for a selected button. Encloses button in a box.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawButtonSelectedBorder( Graphics g, int x, int y, int width, int height) {
        // Same drawing as drawButtonPressedBorder.
        g.setColor(CRMFrogLookAndFeel.getButtonShadow()); 
        g.drawLine( x, y, x, y + height - 2);
        g.drawLine( x, y, x + width - 2, y);
        g.setColor(CRMFrogLookAndFeel.getButtonHighlight()); 
        g.drawLine( x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine( x + width - 1, y, x + width - 1, y + height - 1);
    }

    /**
     * draw3DBorder
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void draw3DBorder( Graphics g, Color highlightInner, Color highlightOuter, Color shadowInner, Color shadowOuter, int x, int y, int width, int height) {
      
        // Outer ring on the edges, then an inner ring one pixel in. Each ring's highlight stops
        // one pixel short of the shadow corners.
        g.setColor( highlightOuter);
        g.drawLine( x, y, x, y + height - 2);
        g.drawLine( x, y, x + width - 2, y);
        g.setColor( shadowOuter);
        g.drawLine( x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine( x + width - 1, y, x + width - 1, y + height - 1);
        g.setColor( highlightInner);
        g.drawLine( x + 1, y + 1, x + 1, y + height - 3);
        g.drawLine( x + 1, y + 1, x + width - 3, y + 1);
        g.setColor( shadowInner);
        g.drawLine( x + 1, y + height - 2, x + width - 2, y + height - 2);
        g.drawLine( x + width - 2, y + 1, x + width - 2, y + height - 2);
    }
    
    
    /**
     * draw3DBorder
     * @param g                   graphics
     * @param r                   rectangle
     */
    static void draw3DBorder( Graphics g, Color highlightInner, Color highlightOuter, Color shadowInner, Color shadowOuter, Rectangle r) {
        draw3DBorder( g, highlightInner, highlightOuter, shadowInner, shadowOuter, r.x, r.y, r.width, r.height);
    }
    
    /**
     * Draws a flush 3D border.
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawFlush3DBorder( Graphics g, int x, int y, int width, int height) {
        g.translate( x, y);
        g.setColor(CRMFrogLookAndFeel.getSecondaryControlDarkShadow());
        // The dark rect covers width-1 by height-1 and the highlight rect is offset by one, so
        // together they fill width by height.
        g.drawRect( 0, 0, width - 2, height - 2);
        g.setColor(CRMFrogLookAndFeel.getSecondaryControlHighlight());
        g.drawRect( 1, 1, width-2, height-2);
        g.setColor(CRMFrogLookAndFeel.getSecondaryControl());
        // The two corners where the rings meet, bottom-left and top-right, get the plain control
        // colour.
        g.drawLine( 0, height-1, 1, height-2);
        g.drawLine( width-1, 0, width-2, 1);
        g.translate(-x, -y);
    }

    /**
     * Draws a flush 3D border.
     * @param g                   graphics
     * @param r                   rectangle
     */
    static void drawFlush3DBorder( Graphics g, Rectangle r) {
        drawFlush3DBorder( g, r.x, r.y, r.width, r.height);
    }

    /**
     * drawDark3DBorder
     * @param g                   graphics
     * @param r                   rectangle
     */
    static void drawDark3DBorder( Graphics g, Rectangle r) {
        drawDark3DBorder( g, r.x, r.y, r.width, r.height);
    }

    /**
     * drawDark3DBorder
     * @param g                   graphics
     * @param x                   x position
     * @param y                   y position
     * @param width               width
     * @param height              height
     */
    static void drawDark3DBorder( Graphics g, int x, int y, int width, int height) {
        g.translate( x, y);
        // Origin is already translated, so the flush border is drawn at 0,0.
        drawFlush3DBorder( g, 0, 0, width, height);
        // Overwrites the inner top-left highlight, then puts single shadow pixels at the inner
        // bottom-left and top-right corners.
        g.setColor(CRMFrogLookAndFeel.getSecondaryControl());
        g.drawLine( 1, 1, 1, height-2);
        g.drawLine( 1, 1, width-2, 1);
        g.setColor(CRMFrogLookAndFeel.getSecondaryControlShadow());
        g.drawLine( 1, height-2, 1, height-2);
        g.drawLine( width-2, 1, width-2, 1);
        g.translate( -x, -y);
    }




    /**
     * IS_LEFT_TO_RIGHT
     * @param c                   component
     * @return                    isLeftToRight
     */
    static boolean isLeftToRight( Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }


    
}
