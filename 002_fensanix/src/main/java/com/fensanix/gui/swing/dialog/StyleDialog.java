/*
 * Modal, non-resizable dialog that hosts a single FormatStyle panel. Every public query and setter
 * delegates to that panel, which is created once on first use and owned by this dialog.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.composite.style.StyleItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.dialog.panel.FormatStyle;
import com.fensanix.gui.swing.dialog.panel.Panel;

import java.awt.Frame;
import java.util.Map;

import javax.swing.JDialog;

public class StyleDialog extends BaseDialog {
  private FormatStyle formatPanel;
  
  /**
   * Needed by getFormatPanel; both constructors assign it before init runs, and init is the first
   * place here that creates the panel.
   */
  private UIManager uiManager;

  public StyleDialog(final UIManager uiManager, final JDialog owner) {
    super(uiManager, owner, "dialog.title.styleeditor", "dialog.descriptions.styleeditor");
    this.uiManager = uiManager;
    init();
  }
  
  public StyleDialog(final Frame owner, UIManager uiManager) {
    super(uiManager, owner, "dialog.title.styleeditor", "dialog.descriptions.styleeditor");
    this.uiManager = uiManager;
    init();
  }

  void init() {
    this.getContentPane().add(getFormatPanel());        
    setResizable(false);
    setModal(true);
    pack();
  }

  /**
   * Lazily builds the panel and registers this dialog as its owner; later calls return the same
   * instance.
   */
  protected Panel getFormatPanel() {
    if (formatPanel == null) {
      formatPanel = new FormatStyle(uiManager);
      formatPanel.setOwner(this);
    }
    return formatPanel;
  }
  
  public Map getModifiedStyleItems() {
    return ((FormatStyle)getFormatPanel()).getModifiedStyleItems();
  }
  
  public boolean wasCancelled() {
    return ((FormatStyle)getFormatPanel()).wasCanceled() ;
  }  
  
  public void setSelectedItem(final String id) {
    ((FormatStyle)getFormatPanel()).setSelectedItem(id);
  }
  
  public StyleItem getSelectedItem() {
    return ((FormatStyle)getFormatPanel()).getSelectedItem();
  }
  
}
