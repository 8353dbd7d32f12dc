/*
 * Renders preference rows of an attribute table, showing names, category headers and String
 * options through the UIManager texts. A row without an attribute is a category header. Other rows
 * show their name in column 0 and, elsewhere, a value drawn by the base renderer. Value strings
 * mentioning StrokeFormat or PaintFormat are parsed through FormatPool and stored back into the
 * attribute during rendering. getLocaleString, which the editor's combo items also use, tries keys
 * qualified by the attribute name before the plain key.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.graphics.FormatPool;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

public class PreferenceTableCellRenderer extends AttributeTableCellRenderer {

    private SwingAttributeTable attributeTable;
    private UIManager manager;

    public PreferenceTableCellRenderer( SwingAttributeTable attributeTable, UIManager manager ) {
        super( attributeTable );
        this.attributeTable = attributeTable;
        this.manager = manager;        
    }

    public Component getTableCellRendererComponent( JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
        Component component = null;
        Attribute attr = null;
        // A null attribute marks a category header row. Header cells outside columns 0 and 1 get
        // no component, so null is returned for them.
        if( (attr=attributeTable.getAttributeTableModel().getAttribute(row)) == null ) { // row header
            if( column==0 ) {
                component = new SwingAttributeEditorComponents.CategoryLabel(attributeTable.getAttributeTableModel().getCategory(row).getName());
                JLabel label = (JLabel) component;
                // attr is null here, so the lookup uses only the plain key, and this text replaces
                // the category name given to the label's constructor.
                label.setText( getLocaleString( manager, (String)value, attr ) );
            } else if( column==1 ) {
                component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
            }
        } else {
            if( column==0 ) {
                component = new JLabel( getLocaleString( manager, (String)value, attr ) );
            } else {
                if( value instanceof String ) {
                    String text = (String)value;
                    if( text.indexOf( "StrokeFormat" ) != -1 ) {
                        try {
                            value = FormatPool.parseStrokeFormat( text );
                            // Rendering writes the parsed object into the model, so later renders
                            // see a value that is no longer a String and skip the parsing. If
                            // parsing or setValue fails, the raw string is rendered instead.
                            attributeTable.getAttributeTableModel().getAttribute(row).setValue(value);
                        } catch( Exception ex ) {
                            // Ignore...
                        }
                    } else if( text.indexOf( "PaintFormat" ) != -1 ) {
                        try {
                            value = FormatPool.parsePaintFormat( text );
                            attributeTable.getAttributeTableModel().getAttribute(row).setValue(value);
                        } catch( Exception ex ) {
                            // Ignore...
                        }
                    }
                }
                component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
                if( component instanceof JComboBox ) {
                    JComboBox cb = (JComboBox) component;
                    // Combo boxes from the base renderer get the same sorted, translated items as
                    // the editor shows.
                    component = new PreferenceTableCellEditor.TranslatingCombo(cb, manager, attr);
                } else if( component instanceof JLabel && attr.getValue() instanceof String
                        && manager.containsKey( (String)attr.getValue() ) ) {
                    // A chosen option is kept as its key and shown through the UI texts, as the
                    // combo shows its items.
                    ((JLabel)component).setText( getLocaleString( manager, (String)attr.getValue(), attr ) );
                }
            }
        }
        return component;
    }

    /**
     * Tries keys qualified by ever shorter prefixes of the attribute name, then the plain key. For
     * example, name "grid.line.color" and key "red" try "grid.line.color.red", "grid.line.red" and
     * "grid.red", then "red". If getText returns null or any RuntimeException occurs, the key
     * itself is returned.
     */
    static String getLocaleString( UIManager manager, String key, Attribute attr ) {
        try {
            if( attr != null ) {
                String name = attr.getName();
                String key2 = name;
                do {
                    key2 = name + "." + key;
                    if( manager.containsKey(key2) ) {
                        return manager.getText( key2 );
                    }
                    if( name.indexOf('.') != -1 ) {
                        // Drops the last dot-separated segment of the name; a name without a dot
                        // ends the loop after one try.
                        name = name.substring(0, name.lastIndexOf('.'));
                    } else {
                        break;
                    }
                } while( true );
            }
            String ret = manager.getText( key );
            return ret != null ? ret : key;
        } catch( RuntimeException ex ) {
            // Use key as string
            return key;
        }
    }

}
