package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.application.StyleHelper;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.swing.control.AttributeEditorTranslatorCombo;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * customized tableCellEditor, used by AttributeTable for rendering
 * attributes, and categories. the content (emphasized) of the editor
 * component depends on the cell which is determined by rowIndex and
 * columnIndex.
 * <p>
 * if row->category, then a categoryBox with opened status is shown
 * in column=1, and a categoryLabel with the categoryname is shown in column=0.
 * <p>
 * if row->attribute, and column=0, a i18n string specified by the
 * editorproperties is shown for the given attributename
 * <p>
 *
 */
class AttributeTableCellEditor
    extends AbstractCellEditor
    implements TableCellEditor, ActionListener {

    private SwingAttributeTable
        table;
    private SwingAttributeEditorComponents.ValueComponent
        editorComponent;
    private UIManager
        uiManager;

    public AttributeTableCellEditor(SwingAttributeTable table,
                                    UIManager uiManager) {
        this.table = table;
        this.uiManager = uiManager;
        editorComponent = null;
    }

    /**
     * @return the custom value of the editorcomponent.
     */
    public Object getCellEditorValue() {
        // The value is handed out once. The reference is cleared, so a second call returns null
        // until a new editor component is built.
        if(editorComponent!=null) {
            Object o = editorComponent.getValue();
            editorComponent = null;
            return o;
        }
        return null;
    }

    /**
     * is called if the cellEdit ends on pressing return.
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }

    /**
     * Every cell accepts the start of an edit here. Whether a cell is editable at all is decided
     * by the model's isCellEditable.
     */
    public boolean isCellEditable(EventObject o) {
        return true;
    }

    /**
     * Fires an editingStopped event
     */
    public void fireEditingStopped() {
        // Public so the category box listener can end the edit through its captured editor
        // reference.
        super.fireEditingStopped();
    }

    /**
     * Fires an editingCanceled event and removes the editorcomponent.
     */
    public void fireEditingCancelled() {
        super.fireEditingCanceled();
        editorComponent = null;
    }


    /**
     * Sets an initial <code>value</code> for the editor.  This will cause
     * the editor to <code>stopEditing</code> and lose any partially
     * edited value if the editor is editing when this
     * method is called.
     * <p>
     * Returns the component that should be added to the client's
     * <code>Component</code> hierarchy.  Once installed in the client's
     * hierarchy this component will then be able to draw and receive
     * user input.
     *
     * @param table      the <code>JTable</code> that is asking the
     *                   editor to edit; can be <code>null</code>
     * @param value      the value of the cell to be edited; it is
     *                   up to the specific editor to interpret
     *                   and draw the value.  For example, if value is
     *                   the string "true", it could be rendered as a
     *                   string or it could be rendered as a check
     *                   box that is checked.  <code>null</code>
     *                   is a valid value
     * @param isSelected true if the cell is to be rendered with
     *                   highlighting
     * @param row        the row of the cell being edited
     * @param column     the column of the cell being edited
     * @return the component for editing
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
        // Builds the component, then wraps a combo box in the translator when one is configured,
        // passing the attribute's path. Category rows have no attribute and are never wrapped.
        Component cmp=getTableCellEditorComponent(value,row,column);
        AttributeEditorProperties props=this.table.getEditorProperties();
        Attribute attr;
        if(null!=(attr=getAttribute(row))) {
            if(props.getAttributeEditorTranslator()!=null) {
                if(cmp instanceof JComboBox) {
                                          
                    String attrPath=((AttributeTableModel)this.table.getModel())
                        .getAttributePath(attr);
                    cmp=new AttributeEditorTranslatorCombo((JComboBox)cmp,
                        props.getAttributeEditorTranslator(), attrPath);
                }
            }
        }
        return cmp;
    }


    public Component getTableCellEditorComponent(Object value,
                                                 int row, int column) {
        /**
         * this method is called once when a cell is to be edited.
         * afterwards, stopCellediting must be called, to release the
         * internal cellEditor. this is done explicitely by the
         * cellEditor itself. afterwards, this method may be
         * called again for another cell.
         */
        SwingAttributeTable tbl=table;
        // A category row yields null here. Any edit still in progress is stopped next, so
        // listeners read the old value before editorComponent is replaced.
        Attribute attr=tbl.getAttributeTableModel().getAttribute(row);
        //attr may be null, if we have a category!
        stopCellEditing();

        // Category rows: column 0 gets a label with the translated category name, and column 1
        // gets a box that toggles the category. Any other column falls through to the factory with
        // a null attribute.
        if(attr==null) {
            if(column==0) {
                AttributeTableCategory cat =
                    tbl.getAttributeTableModel().getCategory(row);
                String c=cat.getName();
                String str = tbl.getEditorProperties().getName(c);
                return new SwingAttributeEditorComponents.CategoryLabel(str);
            } else if(column==1) {
                return new SwingAttributeEditorComponents.CategoryBox(
                    tbl.getAttributeTableModel().getCategory(row).isOpen(),
                    new ActionListener() {
                        private final SwingAttributeTable table = tbl;
                        // The row is captured when the box is created, and the category is looked
                        // up again at that row on click.
                        private final int categoryRow = row;
                        private final AttributeTableCellEditor cellEditor
                            = AttributeTableCellEditor.this;
                        public void actionPerformed(ActionEvent e) {
                            AttributeTableModel tableModel =
                                table.getAttributeTableModel();
                            AttributeTableCategory category =
                                tableModel.getCategory(categoryRow);
                            // The name is recorded in closedcategories so the closed state
                            // survives setAttributableOnSet. The rows are then rebuilt, and the
                            // edit is ended because the row layout has changed.
                            category.toggle();
                            if(category.isOpen()) {
                                tableModel.closedcategories.remove(
                                        category.getName());
                            } else {
                                tableModel.closedcategories.add(category.getName());
                            }
                            table.getAttributeTableModel().rehash();
                            cellEditor.fireEditingStopped();

                        }
                    }
                );
            }

        } else {
            /**if attribute is custom, we will let the user edit it
             * by means of an editor component that is capable to
             * change the name of the attribute and dont let it change
             * the attribute on each key typed.*/
            if(attr!=null && column==0 &&
                table.getAttributeTableModel().isCustomAttribute(
                        attr.getName())) {
                // A custom attribute's name column gets a text field that commits on Enter,
                // through actionPerformed, rather than on each key. The field is disabled when the
                // attribute is immutable. value must be non-null, and the model returns the name
                // here.
                editorComponent = new SwingAttributeEditorComponents.
                    TextField(value.toString());
                ((JTextField)editorComponent).addActionListener(this);
                ((JTextField)editorComponent).setAutoscrolls(false);
                ((JTextField)editorComponent).setEnabled(attr.isMutable());
                return (Component)editorComponent;
            }
        }
        /**get[XXX]Component will give deal with all other
         * attributes by calling the registered columnfactories as
         * given by the attributeeditorproperties.*/
        editorComponent =
            SwingAttributeEditorUtil.getComponentForEditing(attr,
                                                            table,
                                                            row,
                                                            column,
                                                            uiManager,
                                                            this,
                                                            false);
        // Extended components carry a separate Swing component for display, while editorComponent
        // keeps the value holder read by getCellEditorValue.
        if(editorComponent instanceof SwingAttributeEditorComponents.ValueComponentEx) {
            return ((SwingAttributeEditorComponents.ValueComponentEx)editorComponent).getComponent();
        }
        return (Component)editorComponent;
    }

     /**
      * Walks up the parents of the table to the nearest application Container. If none is found
      * the loop ends with cont null and no style is applied.
      */
     void updateStyle(String styleItem) {
        // retrieve parent container component
        Component cont = table.getParent();
        while ((!(cont instanceof com.fensanix.gui.container.Container))) {
            if (null == (cont = cont.getParent())) {
                // parent container component not found
                break;
            }
        }
        if(cont!=null) {
            StyleHelper.applyModifiedStyleItem(styleItem,
                ((com.fensanix.gui.container.Container)cont).getApplicationFrame());
        }
    }

    /**
     * stops cell editting, and releases the private editorComponent.
     * @return
     */
    public boolean stopCellEditing() {
        // The superclass call comes first because it fires editingStopped, and JTable reads
        // getCellEditorValue during that. Clearing editorComponent before it would lose the edited
        // value.
        boolean ok=super.stopCellEditing();
        editorComponent = null;
        return ok;
    }

    /**
     * cancels cell editting and releases the private editorComponent.
     */
    public void cancelCellEditing() {
        // The component is released after listeners have been told of the cancel.
        super.cancelCellEditing();
        editorComponent = null;
    }

    protected Attribute getAttribute(int row) {
        return table.getAttributeTableModel().getAttribute(row);
    }

}
