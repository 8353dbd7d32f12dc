/*
 * Base JPanel that holds the UIManager used for localized text, a public changed flag and an
 * optional evaluation list. applyEvList applies the list only when one is installed, and the base
 * installEvList installs none. fillBack paints the whole panel in the UI color named "control".
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class Panel extends JPanel implements Evaluable{
  public UIManager uiManager;
  public boolean changed=false;
  public UIItemEvaluationList uiItemEvList;
  public Panel(UIManager uiManager) {
    this.uiManager=uiManager;
  }
  public Panel(UIManager uiManager, LayoutManager layout){
    super(layout);
    this.uiManager=uiManager;
  }
  public void installEvList(){
    this.uiItemEvList=null;
  }
  public void applyEvList(){
    if (this.uiItemEvList!=null) this.uiItemEvList.apply();
  }
  protected void fillBack(Graphics g){
	  Dimension size = getSize();
	  g.setColor(SwingUtil.getUIColor ("control"));
	  g.fillRect(0,0,size.width,size.height);
	}
	}
