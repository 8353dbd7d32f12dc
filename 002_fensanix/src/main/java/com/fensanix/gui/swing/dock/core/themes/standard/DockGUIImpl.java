/*
 * Paints the dock chrome for another theme through the same entry points and Config colours. The
 * title, header gap, toolbar, content edge and tab pane frame are drawn the same way as in the
 * modern theme, but the tab buttons differ. In mode 0 the selected tab gets bevelled corners and
 * its focused fill is inset by one pixel. In other modes tabs are flat fills separated by dark
 * lines, with no shadow pass. Two helpers scale a colour's RGB channels, and no state is held
 * between calls.
 */
package com.fensanix.gui.swing.dock.core.themes.standard;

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
    // Horizontal gradient from the focus or active colour at x=0 to the control colour at x=width;
    // the old Paint is restored afterwards so later drawing is unaffected.
    GradientPaint p=new GradientPaint(0, 0, c, width, 0, SwingUtil.getUIColor("control"));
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
          GradientPaint p=new GradientPaint(0, 1, c, 0, height, SwingUtil.getUIColor("control"));
          java.awt.Paint old=g2d.getPaint();
          g2d.setPaint(p);
          // The fill starts at x=1 and is width-2 wide, so the outermost column on each side stays
          // unfilled.
          g2d.fillRect(1,1,width-2,height);
          g2d.setPaint(old);
        }else{
          g2d.setColor(SwingUtil.getUIColor("control"));
          g2d.fillRect(0, 1, width, height-1);
        }
      }else{
        g2d.setColor(Config.getInstance().headerbackground);
        // Unselected tabs drop two pixels and end on the dark/white baseline pair that
        // paintHeaderGap also draws.
        g2d.fillRect(0,2,width,height-2);
        g2d.setColor(Config.getInstance().windowborder0);
        g2d.drawLine(0,height-2,width-1,height-2);
        g2d.setColor(Color.white);
        g2d.drawLine(0,height-1,width-1,height-1);
      }
    }else{
      if(selected){
        g2d.setColor(SwingUtil.getUIColor("control"));
        // Outside mode 0 both states fill the whole button and differ only in colour; the edges
        // come from paintButtonBorders.
        g2d.fillRect(0, 0, width, height);
      }else{
        g2d.setColor(Config.getInstance().headerbackground);
        g2d.fillRect(0,0,width,height);
      }
    }
  }

  /**
   * Null entries are skipped, and an index outside the array selects none. Each non-null
   * rectangle's x is decremented in place, so the caller's Rectangle objects move one pixel left.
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
            // The sides and top stop short of the corners, and single pixels at (x+1, y+1) and
            // (x+width-1, y+1) bridge the gaps, which gives a bevelled corner instead of a square
            // one.
            g2d.drawLine(r.x, r.y + 2, r.x, r.y + r.height - 2);
            g2d.drawLine(r.x+1, r.y+1, r.x+1, r.y+1);
            g2d.drawLine(r.x+2, r.y, r.x+r.width-2, r.y);
            g2d.drawLine(r.x + r.width, r.y+2, r.x + r.width, r.y + r.height - 2);
            g2d.drawLine(r.x + r.width-1, r.y+1, r.x + r.width-1, r.y + 1);

            // A white inner highlight runs inside the left edge and under the top edge.
            g2d.setColor(Color.white);
            g2d.drawLine(r.x+1, r.y + 2, r.x + 1, r.y + r.height - 1);
            g2d.drawLine(r.x+2, r.y + 1, r.x + r.width - 2, r.y + 1);
            selected = r;
          }else{
            g2d.setColor(Config.getInstance().windowborder0);
            g2d.drawLine(r.x, r.y + 2, r.x, r.y + r.height - 2);
            g2d.drawLine(r.x, r.y + 2, r.x + r.width, r.y + 2);
            g2d.drawLine(r.x + r.width, r.y + 2, r.x + r.width, r.y + r.height - 2);
          }
        }
      }
      // The shadow columns are drawn after the loop so that no later button outline can overwrite
      // them.
      if(selected != null) {
        Rectangle r = selected;
        g2d.setColor(Config.getInstance().windowborder1);
        g2d.drawLine(r.x + r.width + 1, r.y + 2, r.x + r.width + 1, r.y + r.height - 2);
        g2d.setColor(Config.getInstance().windowborder2);
        g2d.drawLine(r.x + r.width + 2, r.y + 3, r.x + r.width + 2, r.y + r.height - 2);
      }
    }else{
      for(int i = 0; i < buttons.length; ++i){
        Rectangle r;
        if ( (r = buttons[i]) != null) {
          r.x--;

          // Outside mode 0 every tab gets a dark right-edge separator, and no shadow pass follows
          // the loop.
          g2d.setColor(Config.getInstance().windowborder0);
          g2d.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height-1);
          {
            if (i == index) {
              g2d.setColor(Color.white);
              // A selected tab gets a white inner outline on its bottom, left and right, leaving
              // the top open; other tabs get a dark top line instead. Example: r.x=10, r.y=0 at
              // 30x20 gives a white bottom from (11,19) to (39,19).
              g2d.drawLine(r.x + 1, r.y + 1 + r.height - 2, r.x + 1 + r.width - 2, r.y + 1 + r.height - 2);
              g2d.drawLine(r.x + 1, r.y + 1, r.x + 1, r.y + 1 + r.height - 2);
              g2d.drawLine(r.x + 1 + r.width - 2, r.y + 1, r.x + 1 + r.width - 2, r.y + 1 + r.height - 2);
            }
            else {
              g2d.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
            }
          }
        }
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
    // Placement is already 0 here, so the inner test always picks header_height_top. The start y
    // is paneY plus the heights of the visible header and title, minus one.
    g2d.drawLine(paneX-1,paneY+((tabPane.getTabHeader().isVisible() ? (tabPane.getTabPlacement()==0 ? Config.getInstance().header_height_top:Config.getInstance().header_height_bottom ):0)+(tabPane.getTabTitle().isVisible() ? Config.getInstance().title_height:0))-1,paneX-1,paneHeight-paneY-bottomHeight+2);
    g2d.drawLine(paneWidth-bottomX,paneY,paneWidth-bottomX,paneHeight-paneY-bottomHeight+2);
    g2d.drawLine(paneX-1,paneHeight-bottomHeight,paneWidth-bottomX,paneHeight-bottomHeight);
    }else{
    // drawRect spans width+1 pixels, so its right and bottom edges land at paneWidth-bottomX and
    // paneHeight-bottomHeight.
    g2d.drawRect(paneX-1,paneY-1,paneWidth-paneX-bottomX+1,paneHeight-paneY-bottomHeight+1);
          
    }
    // The two shadow lines, windowborder1 inner and windowborder2 outer, follow the right and
    // bottom edges for every placement.
    g2d.setColor(Config.getInstance().windowborder1);
    g2d.drawLine(paneWidth-bottomX+1,paneY+1,paneWidth-bottomX+1,paneHeight-bottomHeight+1);
    g2d.drawLine(bottomX+1,paneHeight-bottomHeight+1,paneWidth-bottomX+1,paneHeight-bottomHeight+1);

    g2d.setColor(Config.getInstance().windowborder2);
    g2d.drawLine(paneWidth-bottomX+2,paneY+2,paneWidth-bottomX+2,paneHeight-bottomHeight+1);
    g2d.drawLine(bottomX+2,paneHeight-bottomHeight+2,paneWidth-bottomX+1,paneHeight-bottomHeight+2);
  }

  /**
   * Multiplies each RGB channel by d and truncates it; alpha is not carried over, so the result is
   * opaque. Only the lower bound is clamped, so a d above 1 can push a channel past 255, and the
   * Color constructor then throws IllegalArgumentException. Example: (200,100,50) with 0.5 gives
   * (100,50,25).
   */
  public Color darker(Color c0,double d){
    return new Color(Math.max((int)(c0.getRed()*d),0),Math.max((int)(c0.getGreen()*d),0),Math.max((int)(c0.getBlue()*d),0));
  }

  /**
   * Uses the same scaling but clamps only at 255: (200,100,50) with 1.5 gives (255,150,75). A
   * negative d gives negative channels, which the Color constructor rejects.
   */
  public Color brighter(Color c0,double d){
    return new Color(Math.min((int)(c0.getRed()*d),255),Math.min((int)(c0.getGreen()*d),255),Math.min((int)(c0.getBlue()*d),255));
  }
}
