/*
 * Cell editor for the attribute tree table. For each edit it builds a Swing component from the
 * row's node and the column, keeps it as the current editor, and hands back its value when the
 * table asks. Attribute cells get a value editor from SwingAttributeEditorUtil, or a text field
 * for the name column of a custom attribute. Every other cell gets a localized name field with the
 * tree icon drawn in its border. Enter in these text fields calls the tree's stopEditing. Stopping
 * or cancelling clears the current component, and a flag stops stopCellEditing from re-entering
 * itself while listeners run.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.swing.control.AttributeEditorTranslatorCombo;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class AttributeTreeEditor
extends AbstractCellEditor 
implements TableCellEditor, ActionListener {
	
	private SwingAttributeTree tree;
	private UIManager uiManager;
	private SwingAttributeEditorComponents.ValueComponent editorComponent;
	/**
	 * A single icon is reused for every name field; the renderer sets its type and level for each
	 * edit.
	 */
	private AttributeTreeIcon icon = new AttributeTreeIcon(8, 8, 1);
	/**
	 * Set while super.stopCellEditing notifies listeners, which may call stopCellEditing again.
	 */
	private boolean stoppingCellEditing = false;

	
	public AttributeTreeEditor(SwingAttributeTree tree, UIManager uiManager) {
		this.tree = tree;
		this.uiManager = uiManager;
	}

	
	public Component getTableCellEditorComponent(
			JTable table, 
			Object value, 
			boolean isSelected,
			int row, 
			int column) {
		
		Component c = null;
		AttributeTreeModel model = (AttributeTreeModel)table.getModel();
		AttributeTreeNode node = model.getRow(row);
		
		// Ends any edit still in progress, so its value is committed and editorComponent is reset
		// before a new one is built.
		stopCellEditing();
		
		// Value editing happens on attribute rows in any column except 0, or in column 0 only for
		// custom attributes. Column 0 of an ordinary attribute falls through to the name field
		// below.
		if( node.isAttribute() && ((column != 0) || SwingAttributeEditorUtil.isCustomAttribute(node.getAttribute()))) {
			
			if (node.isAttribute()) {
				Attribute attribute = node.getAttribute();
				
				// Here column 0 can only mean a custom attribute, whose name is editable only when
				// the attribute is mutable.
				if (attribute != null && column == 0 && SwingAttributeEditorUtil.isCustomAttribute(attribute)) {
					
					editorComponent = new SwingAttributeEditorComponents.TextField(value.toString());
					((JTextField)editorComponent).addActionListener(this);
					((JTextField)editorComponent).setAutoscrolls(false);
					((JTextField)editorComponent).setEnabled(attribute.isMutable());

					c = (Component)editorComponent;
				}
				else {
					// Asks the tree's model whether this cell has no defined value and passes that
					// flag to the component factory.
					boolean undefined = ((AttributeTreeModel)tree.getModel()).isUndefined(row, column);
					editorComponent = SwingAttributeEditorUtil.getComponentForEditing(
							attribute, table, row, column, 
							uiManager, this, undefined);

					// A ValueComponentEx wraps its widget, and the table needs the widget itself.
					if (editorComponent instanceof SwingAttributeEditorComponents.ValueComponentEx) {
						c = ((SwingAttributeEditorComponents.ValueComponentEx)editorComponent).getComponent();
					}
					else {
						c = (Component)editorComponent;
					}

					AttributeEditorProperties editorProperties = tree.getEditorProperties();
					// With a translator configured, combo boxes are wrapped so that their choices
					// go through it, keyed by the first real path or else the displayed path name.
					if (editorProperties.getAttributeEditorTranslator() != null && c instanceof JComboBox) {
						
						Collection realNames = model.getRealPaths(node.getPathName());
						String attributeName = realNames.size() > 0 ? (String)realNames.iterator().next() : node.getPathName();
												
						c = new AttributeEditorTranslatorCombo(
								(JComboBox)c, editorProperties.getAttributeEditorTranslator(), 
								attributeName);
					}
					
					// Text setup is queued on the event thread, so it runs after this method has
					// returned the component to the table.
					if (c instanceof JTextComponent) {
						SwingUtilities.invokeLater(new SwingAttributeEditorUtil.InitTextFieldRunnable((JTextComponent)c, true, true));
					}						
				}
			}
			
			return c;
		}
		
		// The first real path is used, or the displayed path name when there is none. The field
		// shows the localized name from the editor properties.
		Collection realPaths = model.getRealPaths(node.getPathName());
		String realAttributeName = realPaths.size() > 0 ? (String)realPaths.iterator().next() : node.getPathName();
		AttributeEditorProperties editorProperties = 
			((AttributeEditor)table).getEditorProperties();
		String attributeName = 
			editorProperties.getName(realAttributeName);
		editorComponent = new SwingAttributeEditorComponents.LocalizedTextField(attributeName, Locale.getDefault());
		JTextField field = (JTextField)editorComponent;
		field.addActionListener(this);
		field.setAutoscrolls(false);
		SwingAttributeEditorUtil.configureComponent(table, field, node.isCategory(), false, true);
		
		// The renderer sets the icon's type and level for this node; the border then leaves room
		// on the left and paints the icon there.
		AttributeTreeRenderer rnd = (AttributeTreeRenderer)tree.getCellRenderer(row, column);
		rnd.configureIcon(node, icon);
		field.setBorder(icon.getBorder());
		
		SwingUtilities.invokeLater(new SwingAttributeEditorUtil.InitTextFieldRunnable(field, true, true));
		
		return (Component)editorComponent;
	}
	

	/**
	 * Null when no edit is active, for example after a stop or cancel has cleared the component.
	 */
	public Object getCellEditorValue() {
		if(editorComponent != null) {
			return editorComponent.getValue();
		}
		return null;
	}
	

	public boolean isCellEditable(EventObject e) {
		return true;
	}
	

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
	

	/**
	 * Fired by Enter in the text fields this editor creates.
	 */
	public void actionPerformed(ActionEvent e) {
		tree.stopEditing();
	}

	
	public boolean stopCellEditing() {
		boolean super_stopCellEditing = false;
		if (!stoppingCellEditing) {
			try {
				stoppingCellEditing = true;
				super_stopCellEditing = super.stopCellEditing();
				// Cleared only after the listeners have run, so they can still read
				// getCellEditorValue.
				editorComponent = null;
			} finally {
				stoppingCellEditing = false;
			}
		}
		// False on a reentrant call, which does nothing.
		return super_stopCellEditing;
	}
	
	
	public void cancelCellEditing() {
		super.cancelCellEditing();
		editorComponent = null;
	}
}
