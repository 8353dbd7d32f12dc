/*
 * Modal dialog that shows one AttributableOnSet in an attribute tree or an attribute table inside
 * a slide panel, with one button per given resource id below it. Both constructors store their
 * settings and then call buildUI, which reads them. Because the dialog is modal, setVisible(true)
 * returns only after a button or the window closes it. getPressedButtonID then tells the caller
 * which id was chosen.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetable.SwingAttributeTable;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * Extends the BaseDialog to include an SlidePanel with one element which
 * is bound to a separate AttributableOnSet. 
 *
 */
public class AttributableOnSetDialog extends BaseDialog 
{
  private final boolean treeMode;
  private final String slideTitleKey;
  private final boolean editable;
  private final String treeRootName;
  private final String[] buttonIds;

  private String pressedButtonId;
  private AttributableOnSet attributableOnSet;

  /**
   * Created in buildUI and exposed so the caller can use the editor after the dialog closes.
   */
  private AttributeEditor editor;

  public AttributableOnSetDialog(AttributableOnSet attributable,
                                 boolean treeMode, 
                                 boolean editable,
                                 String treeRootName,
                                 Dialog owner,
                                 UIManager uiManager,
                                 String titleKey,
                                 String descriptionKey,
                                 String slideTitleKey,
                                 String[] buttonIds
                                )
  {
    super( uiManager, owner, titleKey, descriptionKey );
    this.attributableOnSet = attributable;
    this.treeMode=treeMode;
    this.editable=editable;
    this.treeRootName=treeRootName;
    this.slideTitleKey=slideTitleKey;
    this.buttonIds = buttonIds;
    // Must stay last, because buildUI reads every field set above.
    buildUI();
  }

  public AttributableOnSetDialog( AttributableOnSet attributable,
                                  boolean treeMode,
                                  boolean editable,
                                  String treeRootName,
                                  Frame frame,
                                  UIManager uiManager,
                                  String titleKey,
                                  String descriptionKey,
                                  String slideTitleKey,
                                  String[] buttonIds
                                )
  {
    super( uiManager, frame, titleKey, descriptionKey);
    this.attributableOnSet = attributable;
    this.treeMode=treeMode;
    this.editable=editable;
    this.treeRootName=treeRootName;
    this.slideTitleKey=slideTitleKey;
    this.buttonIds = buttonIds;
    buildUI();
  }

  /**
   * Returns the id of the button that closed the dialog, or the default set in buildUI when Escape
   * or the window frame closed it.
   */
  public String getPressedButtonID()
  {
    return pressedButtonId;
  } /* END getPressedButtonID */

  public AttributeEditor getAttributeEditor()
  {
    return editor;
  }



  private void buildUI()
  {
    if(this.treeMode)
    {
      // Without a root name the tree is built with the constructor that takes a boolean instead of
      // a name.
      if(this.treeRootName==null)
      {
        editor=new SwingAttributeTree( getUIManager(),this.editable,false);
      }
      else
      {
        editor=new SwingAttributeTree( getUIManager(),this.editable,this.treeRootName);
      }
    }
    else
    {
      editor=new SwingAttributeTable( getUIManager(),this.editable);
    }
    editor.setAttributableOnSet(attributableOnSet);
    // All four properties are set to false on this editor's own properties, so the same options
    // are off in tree and table mode alike.
    editor.getEditorProperties().setProperty("ShowMenuMergeTypeRoot",Boolean.FALSE);
    editor.getEditorProperties().setProperty("ShowMenuShowCategories",Boolean.FALSE);
    editor.getEditorProperties().setProperty("RenamingAllowed",Boolean.FALSE);
    editor.getEditorProperties().setProperty("EnableWriteProtection",Boolean.FALSE);

    SlidePanel slidePanel = new SlidePanel(getUIManager());

    // A null slideTitleKey falls back to the standard attributes title key.
    slidePanel.addSlideComponent( (slideTitleKey!=null) ? slideTitleKey : GUIItem.SLIDEPANEL_ATTRIBUTES_TITLE_IDS,
                                (JComponent)editor,null,null,true,20,30);

      // build the button panel
    JPanel butspanel = new JPanel(new GridBagLayout());
    // id reported when the dialog is closed without pressing a button
    pressedButtonId = "11";
    SwingUtil.addToGridBagLayout( butspanel, new JPanel(),1, 1,0, 1,1, 1.0,1.0 );

    // A null buttonIds array throws here. An empty one adds only the filler panel, so the dialog
    // can then close only by Escape or the window frame and reports the default id.
    for(int i=0;i<buttonIds.length;i++)
    {
      JButton but = new JButton( getUIManager().getText(buttonIds[i]) );
      // Copied into a final local because the anonymous listener can capture only final locals.
      final int buttonIndex = i;
      but.addActionListener(new ActionListener(){

        private final int index = buttonIndex;

        public void actionPerformed(ActionEvent event)
        {
          // Stored before dispose, so the value is ready when the modal setVisible call returns;
          // with ids {"ok","cancel"}, the second button records "cancel".
          pressedButtonId=buttonIds[index];
          dispose();
        }
      });
      SwingUtil.addToGridBagLayout( butspanel,but,3, i+1,0, 1,1, 0.0,1.0, new Insets(2,2,2,2) );
    }

    this.getContentPane().add( slidePanel, BorderLayout.CENTER);
    this.getContentPane().add( butspanel, BorderLayout.SOUTH);
    this.pack();


    // pack settles the width from preferred sizes, and the height is then fixed at 350 pixels.
    this.setSize( this.getWidth(), 350 );
    // Modal is set last, so showing the dialog blocks the caller until it is disposed.
    this.setModal(true);
  }

}
