/*
 * Builds the display component for each attribute-table cell. Rows without an attribute are
 * category rows, drawn as a name label in column 0 and an open-state box in column 1. For
 * attribute rows, column 0 shows the localized name of the attribute's path through a shared
 * DefaultTableCellRenderer. Value cells come from SwingAttributeEditorUtil, with undefined state
 * looked up on collections, and combos are wrapped in the editor translator when one is
 * configured. The public entry method then gives each JComponent result a 5-pixel left padding.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.swing.control.AttributeEditorTranslatorCombo;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class AttributeTableCellRenderer
    implements TableCellRenderer {

    private final SwingAttributeTable table;
    /**
     * DefaultTableCellRenderer returns itself from each call, so this one instance is reused for
     * every name cell; per-cell settings such as enabled must be reapplied each time.
     */
    DefaultTableCellRenderer fallback;

    public AttributeTableCellRenderer(SwingAttributeTable table) {
        this.table = table;
        fallback = new DefaultTableCellRenderer();
    }

    public Component getTableCellRendererComponent(JTable jTable,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Component cmp = getTableCellRendererComponentEx(jTable, value, isSelected, hasFocus, row, column);

        // The padding is applied after the inner method so category and attribute cells both get
        // it; a null result, as for a category row in a column above 1, fails instanceof and is
        // returned unchanged.
        if (cmp instanceof JComponent) {
            ((JComponent) cmp).setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        }
        return cmp;
    }

    public Component getTableCellRendererComponentEx(JTable jTable,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The model returns null for rows that hold a category rather than an attribute, which
        // selects the category branch.
        if (this.table.getAttributeTableModel().getAttribute(row) == null) {
            AttributeTableCategory cat =
                this.table.getAttributeTableModel().getCategory(row);
            String c = cat.getName();
            String str = this.table.getEditorProperties().getName(c);
            JComponent c1 = null;

            if (column == 0) {
                c1 =
                    new SwingAttributeEditorComponents.CategoryLabel(str);
            } else if (column == 1) {
                // Unlike the cell editor's box, this one has no action listener, since a renderer
                // component only paints the open state.
                c1 = new SwingAttributeEditorComponents.CategoryBox(cat.isOpen());
            }
            return c1;
        }

        Attribute attr = getAttribute(row);
        AttributeTableModel model=(AttributeTableModel)this.table.getModel();
        // The path serves as the i18n key for the name column and as the key for undefined-state
        // and translator lookups in the value column.
        String attributePath = model.getAttributePath(attr);
        boolean mutable = attr.isMutable();

        if (column == 0) {
            /**render an i18n string for the name of the mapped attribute.*/
            String str = table.getEditorProperties().getName(
                attributePath);
            Component c1 = fallback.getTableCellRendererComponent(
                jTable, str, isSelected, hasFocus, row, column);
            // Set on every call because the fallback component is shared, so an immutable
            // attribute's name appears disabled and the next mutable one is enabled again.
            c1.setEnabled(mutable);
            SwingAttributeEditorUtil.configureComponent(
                jTable, (JComponent) c1, false, isSelected, true);
            return c1;
        }

        //test if attribute is in undefined state
        boolean undefinedState = false;
        // Undefined state is checked only for the value column, only when the attributable is an
        // AttributableOnSetCollection, and only for a non-null path; otherwise it stays false.
        if (column == 1 && table.getAttributableOnSet() instanceof
                           AttributableOnSetCollection) {
            AttributableOnSetCollection set = (AttributableOnSetCollection)
                                              table.getAttributableOnSet();
            if (attributePath != null) {
                undefinedState = set.isUndefinedState(attributePath);
            }
        }

        /**get[XXX]Component will give deal with all other
         * attributes by calling the registered columnfactories as
         * given by the attributeeditorproperties.*/
        Component cmp =
                SwingAttributeEditorUtil.
                getComponentForRendering
                (attr,
                 jTable,
                 row,
                 column,
                 isSelected,
                 hasFocus,
                 fallback, undefinedState);
         //check whether the attributes attributeTranslator (if specified)
        //should be used! -> put the component in the translator!
        Component translatedCmp=cmp;
        AttributeEditorProperties props=table.getEditorProperties();
        // Only JComboBox results are wrapped; the attribute path is passed so the translator can
        // work per attribute.
        if(props.getAttributeEditorTranslator()!=null) {
            if(translatedCmp instanceof JComboBox) {
                translatedCmp=new AttributeEditorTranslatorCombo((JComboBox)translatedCmp,
                    props.getAttributeEditorTranslator(), attributePath);
            }
        }
        return translatedCmp;
    }

    protected Attribute getAttribute(int row) {
        return table.getAttributeTableModel().getAttribute(row);
    }
}
