/*
 * Lets the user name an enumeration and build its list of distinct string items, either from
 * scratch or starting from an existing enum. Items are added from a text field by the Add button
 * or Enter, and removed through a right-click menu on the list. OK first checks that the name is
 * non-empty and not taken by another enum of the CustomAttributesDialog two owners up. It then
 * calls createEnum, which turns the list into a constraint expression and parses it. cancelled
 * stays true unless that parse succeeds, so callers check wasCancelled before reading getEnum.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.LabelLine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class EnumEditorDialog extends JDialog{
  AttributeEditorProperties.Enum currentEnum;
  boolean cancelled=true;
  JTextField textField;
  JTextField nameField;
  JButton button;
  /**
   * Set only when an existing enum is passed in. It lets OK accept that enum's own name, though
   * not the name of another existing enum.
   */
  boolean isEditing=false;
  JList list;
  UIManager uiManager;
  
  /**
   * Creates a dialog for a new enum; the null edited enum leaves currentEnum null until OK
   * succeeds.
   */
  EnumEditorDialog(Dialog parent,String title,boolean modal,UIManager uiManager){
  	this(parent,title,modal,uiManager,null);  
  }
  
  EnumEditorDialog(Dialog parent,String title,boolean modal,UIManager uiManager,AttributeEditorProperties.Enum editedEnum){
  	super(parent,title,modal);
  	// Must be set before the build methods below, since buildEntryPanel and buildListPanel read
  	// uiManager for their labels.
  	this.uiManager=uiManager;
  	JPanel twoPanels=new JPanel();
  	//title line
  	LabelLine labelLine=new LabelLine(uiManager.getText("customattribute.enumerationeditor"));
  	twoPanels.setLayout(new BorderLayout());
  	twoPanels.setBorder(BorderFactory.createEmptyBorder(12,5,12,5));
  	twoPanels.add(labelLine,BorderLayout.NORTH);
  	//JLabels
  	JLabel nameLabel=new JLabel(uiManager.getText("customattribute.name")+": ");
  	JLabel itemLabel=new JLabel(uiManager.getText("customattribute.item")+": ");
  	JLabel elementsLabel=new JLabel(uiManager.getText("customattribute.elements")+": ");
  	Component[] labels=new Component[]{nameLabel,itemLabel,elementsLabel};
  	// These builders assign nameField, textField, button and list, so they have to run before the
  	// edited enum is loaded into nameField and list further down.
  	Component[] dependents=new Component[]{buildNamePanel(),buildEntryPanel(),buildListPanel()};
  	//Build main Panel
  	JPanel mainPanel=SwingUtil.createTable(labels,dependents);
  	twoPanels.add(mainPanel,BorderLayout.CENTER);
  	//initalisiere rueckgabelement
  	if(editedEnum!=null){
    	currentEnum=editedEnum;
    	nameField.setText(currentEnum.toString());
    	// Assumes an edited enum always carries an EnumConstraint; any other constraint type fails
    	// this cast.
    	EnumConstraint tempConstraint=(EnumConstraint) editedEnum.getConstraint();
    	Object [] enumeration=tempConstraint.getAlternatives();
    	DefaultListModel dlm=(DefaultListModel)list.getModel();
    	// Loads the alternatives in their stored order without the duplicate check that the Add
    	// action applies.
    	for(int i=0;i<enumeration.length;i++) dlm.addElement(enumeration[i]);
      isEditing=true;
  	}
  	twoPanels.add(buildButtonPanel(uiManager),BorderLayout.SOUTH);
  	getContentPane().add(twoPanels);
  	pack();
  }
  
  AttributeEditorProperties.Enum getEnum(){
  	return currentEnum;
  }
  
  boolean wasCancelled(){
  	return cancelled;
  }
  
  private JPanel buildButtonPanel(final UIManager uiManager) {
  	ActionListener okListener=new ActionListener(){
      public void actionPerformed(ActionEvent ae){
      	String name;
      	if(nameField.getText()!=null&&nameField.getText().length()!=0){
      		name=nameField.getText();
      	} else{
      		SwingUtil.showError(EnumEditorDialog.this, uiManager.getText(GUIItem.ERROR_NO_NAME_FOR_ENUM),uiManager.getText("customattribute.createenumeration"));
      		return;
      	}
      	boolean enumExists=false; //initialisiere als nicht vorhanden
      	//Pruefe ob bisher verwendet
        if(getOwner().getOwner() instanceof CustomAttributesDialog){
        	enumExists=((CustomAttributesDialog)getOwner().getOwner()).tableProperties.containsEnum(name);
        }
        //Bereits vorhanden und nicht der eigene Name des bearbeiteten Enums
        if(enumExists&&(!isEditing||!name.equals(currentEnum.toString()))) {
        	SwingUtil.showError(EnumEditorDialog.this,"An enumeration with the name \""+name+"\" already exists. Please choose another name.",uiManager.getText("customattribute.createenumeration"));
          nameField.requestFocus();
          return;
        }
        createEnum();
        // If parsing failed, createEnum has already shown the error and cancelled is still true,
        // so the dialog stays open for correction.
        if(!cancelled) dispose();
      }
    };
    ActionListener cancelListener=new ActionListener(){
      public void actionPerformed(ActionEvent ae){
      	cancelled=true;
      	dispose();
      }
    };
    return SwingUtil.makeOkCancelButtonPanel(okListener, cancelListener, uiManager);
   }
  
  private JPanel buildNamePanel(){
  	JPanel namePanel=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
  	nameField=new JTextField(10);
  	namePanel.add(nameField);
  	return namePanel;
  }
  
  private JPanel buildEntryPanel(){
  	JPanel entryPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
  	textField=new JTextField(10);
  	entryPanel.add(textField);
  	button=new JButton(uiManager.getText("customattribute.add"));
  	entryPanel.add(button);
  	ActionListener addElement=new ActionListener(){
  		public void actionPerformed(ActionEvent ae){
  			// Empty input is ignored. A duplicate, found by equals on the model, is reported and
  			// left in the field; only a successful add clears the field.
  			if(textField.getText()!=null&&textField.getText().length()>0){
  				String item=textField.getText();
  				DefaultListModel dlm=(DefaultListModel)list.getModel();
  				if (!dlm.contains(item)){
  					dlm.addElement(item);
  					textField.setText("");
  				} else SwingUtil.showError(EnumEditorDialog.this,item+" is already in the list!",uiManager.getText("customattribute.createenumeration"));
  			}        	
      }
    };
    button.addActionListener(addElement);
    // Registering the same listener on the field makes Enter behave like the Add button.
    textField.addActionListener(addElement);
  	return entryPanel;
  }
  
  private JPanel buildListPanel(){
    JPanel listPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
    list=new JList(){
    	//modify size to a useful size not only for the content
      public Dimension getPreferredSize(){Dimension d=super.getPreferredSize(); return new Dimension(120,d.height);}
    };
    list.setModel(new DefaultListModel());
    listPanel.add(new JScrollPane(list));
    final JPopupMenu listMenu=new JPopupMenu();
    JMenuItem remove=new JMenuItem(uiManager.getText("customattribute.remove"));
    listMenu.add(remove);
    Action removeAction=new AbstractAction(){
    	public void actionPerformed(ActionEvent ae){
        Object elementToRemove=null;
        if((elementToRemove=list.getSelectedValue())!=null){
          DefaultListModel dlm=(DefaultListModel)list.getModel();
          // removeElement drops the first equal element, which is the selected one unless equal
          // items were loaded from an edited enum.
          dlm.removeElement(elementToRemove);
        }
      }
    };
    removeAction.putValue(Action.NAME,remove.getText());
    remove.setAction(removeAction);
    MouseListener popupListener=new MouseAdapter(){
    	// Both press and release are checked because platforms differ on which event reports
    	// isPopupTrigger.
    	public void mousePressed(MouseEvent me){ showPopupIfTriggered(me);}
    	public void mouseReleased(MouseEvent me){ showPopupIfTriggered(me);}
    	private void showPopupIfTriggered(MouseEvent me){
        if(me.isPopupTrigger()) listMenu.show(me.getComponent(),me.getX(),me.getY());
      }
    };
    list.addMouseListener(popupListener);
    return listPanel;
  }
  
  /**
   * Builds a constraint expression from the items in list order. Items a and b give "value in ('a'
   * | 'b')", and an empty list gives "value in ('')". A quote or backslash in an item is escaped
   * with a backslash. If parsing fails, the error is shown and
   * currentEnum keeps its previous value, which is null for a new enum; only a successful parse
   * clears cancelled.
   */
  void createEnum() {
    DefaultListModel dlm=(DefaultListModel)list.getModel();
    StringBuffer ref=new StringBuffer("value in ('");
    for (Enumeration enumer=dlm.elements();enumer.hasMoreElements();){
    	// Backslashes are doubled before quotes are escaped; in the reverse order the backslash
    	// added for a quote would be doubled too. Example: it's becomes it\'s, and a\b becomes
    	// a\\b.
    	ref.append(String.valueOf(enumer.nextElement()).replace("\\", "\\\\").replace("'", "\\'"));
      // The separator goes only between items, so there is none after the last one.
      if(enumer.hasMoreElements()) ref.append("' | '");
    }
    ref.append("')");
    try {
      Constraint cons=new ConstraintParser().parse(ref.toString());
      // Takes the name from nameField as it reads at this moment, which the OK handler has already
      // checked.
      currentEnum=new AttributeEditorProperties.Enum(cons, nameField.getText());
      cancelled=false;
    } catch(ConstraintParserException cpe){
      SwingUtil.showError(this,cpe.getMessage(),uiManager.getText("customattribute.createenumeration"));
    }
  }
}
