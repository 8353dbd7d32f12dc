/*
 * Paints the dock chrome for one theme: the title strip, the tab buttons and their outlines, the
 * header gap and toolbar edges, the content edge and the frame around the tab pane. Each painting
 * method draws with a Graphics2D and sizes passed in by its caller, using colours from the Config
 * singleton and the look-and-feel "control" colour, and keeps no state of its own. Most methods
 * branch on mode: mode 0 draws a two-line edge, dark over white, and any other mode draws a single
 * dark line. Tab buttons, the header gap and the toolbar all end on the same dark/white pair, so
 * the header baseline lines up between them.
 */
package com.fensanix.gui.swing.dock.core.themes.modern;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dock.core.Config;
import com.fensanix.gui.swing.dock.core.DockGUI;
import com.fensanix.gui.swing.dock.core.TabPane;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

public class DockGUIImpl implements DockGUI{

  public void updateUI(){}
  
  public void paintTitleLabel(Graphics2D g2d,int mode,int width,int height,Insets insets,boolean showTabHeader,boolean focused){
    // Title
    Color c=focused ? Config.getInstance().focusColor : Config.getInstance().activeColor;
    // Horizontal gradient: the focus colour, or the active colour when unfocused, at x=0 fades to
    // the control colour at x=width.
    GradientPaint p=new GradientPaint(0, 0, c, width, 0, SwingUtil.getUIColor("control"));
    // The previous Paint is saved and restored after the fill so later painting on the same
    // Graphics2D does not inherit the gradient.
    java.awt.Paint old=g2d.getPaint();
    g2d.setPaint(p);
    g2d.fillRect(0,0,width,height);
    g2d.setPaint(old);
  }
  
  public void paintTabButton(Graphics2D g2d,int mode,int width,int height,Insets insets,boolean selected,boolean focused){
    if (mode == 0){
      if(selected){
        if(focused){
          Color c=Config.getInstance().focusColor;
          // Vertical gradient from y=1 down to the bottom edge; row 0 is left unfilled.
          GradientPaint p=new GradientPaint(0, 1, c, 0, height, SwingUtil.getUIColor("control"));
          java.awt.Paint old=g2d.getPaint();
          g2d.setPaint(p);
          g2d.fillRect(0,1,width,height);
          g2d.setPaint(old);
        }else{
          g2d.setColor(SwingUtil.getUIColor("control"));
          g2d.fillRect(0, 1, width, height-1);
        }
      }else{
        g2d.setColor(Config.getInstance().headerbackground);
        // Unselected tabs are filled from y=2, one pixel lower than a selected tab, and end with
        // the same dark/white baseline pair that paintHeaderGap draws.
        g2d.fillRect(0,2,width,height-2);
        g2d.setColor(Config.getInstance().windowborder0);
        g2d.drawLine(0,height-2,width-1,height-2);
        g2d.setColor(Color.white);
        g2d.drawLine(0,height-1,width-1,height-1);
      }
    }else{
      if(selected){
        g2d.setColor(SwingUtil.getUIColor("control"));
        // Outside mode 0 a selected tab stops three pixels above the bottom; an unselected one
        // starts at y=1, stops four short and gets a dark top line instead of a baseline.
        g2d.fillRect(0, 0, width, height-3);
      }else{
        g2d.setColor(Config.getInstance().headerbackground);
        g2d.fillRect(0,1,width,height-4);
        g2d.setColor(Config.getInstance().windowborder0);
        g2d.drawLine(0,0,width-1,0);
      }
    }
  }

  /**
   * Outlines the tab button rectangles; index marks the selected one, and an index outside the
   * array selects none. Null entries are skipped. Each non-null rectangle's x is decremented in
   * place, so this call moves the caller's Rectangle objects one pixel left.
   */
  public void paintButtonBorders(Graphics2D g2d,int mode,Rectangle[] buttons,int index){
    if (mode == 0) {
      Rectangle selected = null;
      for(int i=0; i<buttons.length; ++i){
        Rectangle r;
        if((r=buttons[i]) != null){
          r.x--;
          if(i == index){
            g2d.setColor(Config.getInstance().windowborder0);
            // Selected tab in mode 0: dark left, top and right edges that stop two pixels above
            // the bottom, with a white inner highlight along the top and left.
            g2d.drawLine(r.x, r.y, r.x, r.y + r.height - 2);
            g2d.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
            g2d.drawLine(r.x+r.width, r.y, r.x+r.width, r.y + r.height - 2);
            g2d.setColor(Color.white);
            g2d.drawLine(r.x+1, r.y + 1, r.x + r.width - 2, r.y + 1);
            g2d.drawLine(r.x+1, r.y + 1, r.x +1, r.y + r.height - 1);
            selected = r;
          }else{
            g2d.setColor(Config.getInstance().windowborder0);
            // Unselected outlines start at r.y+2, matching the two-pixel drop of the fill in
            // paintTabButton.
            g2d.drawLine(r.x, r.y + 2, r.x, r.y + r.height - 2);
            g2d.drawLine(r.x, r.y + 2, r.x + r.width, r.y + 2);
            g2d.drawLine(r.x + r.width, r.y + 2, r.x + r.width, r.y + r.height - 2);
          }
        }
      }
      // The two shadow columns right of the selected tab are drawn after the loop, so no later
      // button can paint over them. Example: shifted r.x=40 and width 60 put the shadows at x=101
      // and x=102.
      if(selected != null) {
        Rectangle r = selected;
        g2d.setColor(Config.getInstance().windowborder1);
        g2d.drawLine(r.x + r.width + 1, r.y + 2, r.x + r.width + 1, r.y + r.height - 2);
        g2d.setColor(Config.getInstance().windowborder2);
        g2d.drawLine(r.x + r.width + 2, r.y + 3, r.x + r.width + 2, r.y + r.height - 2);
      }
    }else{
      Rectangle selected = null;
      for (int i = 0; i < buttons.length; ++i) {
        Rectangle r;
        if ( (r = buttons[i]) != null) {
          r.x--;
          if (i == index) {
            g2d.setColor(Config.getInstance().windowborder0);
            g2d.drawLine(r.x, r.y+1, r.x, r.y + r.height - 1);
            g2d.drawLine(r.x+r.width, r.y, r.x + r.width, r.y + r.height - 1);
            selected = r;
          }
          else {
            g2d.setColor(Config.getInstance().windowborder0);
            g2d.drawLine(r.x, r.y+1, r.x, r.y + r.height - 4);
            g2d.drawLine(r.x, r.y+r.height-4, r.x + r.width, r.y+r.height-4);
            g2d.drawLine(r.x + r.width, r.y, r.x+r.width, r.y+r.height-4);
          }
        }
      }
      if (selected != null) {
        Rectangle r = selected;
        g2d.setColor(Config.getInstance().windowborder1);
        g2d.drawLine(r.x + r.width + 1, r.y + 2, r.x + r.width + 1, r.y + r.height - 1);
        g2d.setColor(Config.getInstance().windowborder2);
        g2d.drawLine(r.x + r.width + 2, r.y + 3, r.x + r.width + 2, r.y + r.height - 1);
      }
    }
  }

  public void paintHeaderGap(Graphics2D g2d,int mode,int width,int height,Insets insets){
    if (mode == 0) {
      g2d.setColor(Config.getInstance().windowborder0);
      g2d.drawLine(0,height-2,width-1,height-2);
      g2d.setColor(Color.white);
      g2d.drawLine(0,height-1,width-1,height-1);
    }else{
      g2d.setColor(Config.getInstance().windowborder0);
      g2d.drawLine(0,0,width-1,0);
    }
  }

  public void paintHeaderToolbar(Graphics2D g2d,int mode,int width,int height,Insets insets){
    if (mode == 0){
      g2d.setColor(Config.getInstance().windowborder0);
      g2d.drawLine(0,0,width-1,0);
      g2d.drawLine(0,0,0,height-2);
      g2d.drawLine(0,height-2,width-1,height-2);
      g2d.setColor(Color.white);
      g2d.drawLine(0,height-1,width-1,height-1);
      g2d.drawLine(1,1,width-2,1);
      g2d.drawLine(1,1,1,height-3);
    }else{
      g2d.setColor(Config.getInstance().windowborder0);
      g2d.drawLine(0,0,width-1,0);
      g2d.drawLine(0,0,0,height-1);
    }
  }

  public void paintContentBorder(Graphics2D g2d,int mode,int width,int height,Insets insets){
    if (mode == 0) {
      g2d.setColor(Color.white);
      g2d.drawLine(0,0,0,height-1);
    }
  }

  public void paintTabPaneBorder( Graphics2D g2d ,TabPane tabPane,int width,int height,int paneWidth,int paneHeight, int paneY,int paneX, int bottomX, int bottomHeight){
    g2d.setColor(Config.getInstance().windowborder0);
    if(tabPane.getTabPlacement()==0){
    // The left edge starts below the tab header and title when they are visible; placement is
    // already 0 here, so the inner test always picks header_height_top. Example: paneY=4,
    // header_height_top=22, title_height=18, both visible, gives a start at 4+40-1=43.
    g2d.drawLine(paneX-1,paneY+((tabPane.getTabHeader().isVisible() ? (tabPane.getTabPlacement()==0 ? Config.getInstance().header_height_top:Config.getInstance().header_height_bottom ):0)+(tabPane.getTabTitle().isVisible() ? Config.getInstance().title_height:0))-1,paneX-1,paneHeight-paneY-bottomHeight+2);
    g2d.drawLine(paneWidth-bottomX,paneY,paneWidth-bottomX,paneHeight-paneY-bottomHeight+2);
    g2d.drawLine(paneX-1,paneHeight-bottomHeight,paneWidth-bottomX,paneHeight-bottomHeight);
    }else{
    // drawRect covers width+1 pixels, so the right edge lands at paneWidth-bottomX and the bottom
    // edge at paneHeight-bottomHeight, the same lines the placement-0 branch draws.
    g2d.drawRect(paneX-1,paneY-1,paneWidth-paneX-bottomX+1,paneHeight-paneY-bottomHeight+1);
          
    }
    // Two shadow lines, windowborder1 and then windowborder2 one pixel further out, run along the
    // right and bottom edges for every placement.
    g2d.setColor(Config.getInstance().windowborder1);
    g2d.drawLine(paneWidth-bottomX+1,paneY+1,paneWidth-bottomX+1,paneHeight-bottomHeight+1);
    g2d.drawLine(bottomX+1,paneHeight-bottomHeight+1,paneWidth-bottomX+1,paneHeight-bottomHeight+1);

    g2d.setColor(Config.getInstance().windowborder2);
    g2d.drawLine(paneWidth-bottomX+2,paneY+2,paneWidth-bottomX+2,paneHeight-bottomHeight+1);
    g2d.drawLine(bottomX+2,paneHeight-bottomHeight+2,paneWidth-bottomX+1,paneHeight-bottomHeight+2);
  }
}
