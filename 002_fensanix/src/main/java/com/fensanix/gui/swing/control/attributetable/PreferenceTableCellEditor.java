/*
 * Edits preference values in an attribute table. Any combo box that the base editor builds for the
 * value column is replaced with a TranslatingCombo. That combo shows String options through the
 * UIManager texts, sorted by the text shown, and forwards each selection by index to the original
 * combo. ItemWrapper and an index map keep the shown order and the underlying order apart.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.gui.UIManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JTable;

public class PreferenceTableCellEditor extends AttributeTableCellEditor {

    private SwingAttributeTable attributeTable;
    private UIManager manager;

    public PreferenceTableCellEditor( SwingAttributeTable attributeTable, UIManager manager ) {
        super( attributeTable, manager );
        this.attributeTable = attributeTable;
        this.manager = manager;
    }

    public Component getTableCellEditorComponent( JTable table,
            Object value, boolean isSelected, int row, int column ) {
        Component component = null;
        Attribute attr = attributeTable.getAttributeTableModel().getAttribute(row); 
        // Only column 1 reaches the base editor; for any other column, component stays null and
        // null is returned. Editors for column 1 that are not combo boxes are returned unchanged.
        if( column==1 && ( component = super.getTableCellEditorComponent( table, value, isSelected, row, column ) ) instanceof JComboBox ) {
            JComboBox cb = (JComboBox) component;
            component = new TranslatingCombo(cb, manager, attr);
        }
        return component;
    }

   protected static class TranslatingCombo extends JComboBox {
        private final UIManager manager;
        private final Attribute attribute;

        TranslatingCombo( JComboBox cb, UIManager manager, Attribute a ) {
            this.manager = manager;
            this.attribute = a;
            int n = cb.getItemCount();
            ArrayList sortedItems = new ArrayList();
            for( int i=0; i<n; ++i ) {
                Object item = cb.getItemAt(i);
                if( item instanceof String ) {
                    // Wrapping makes toString return the localized text, which is both what the
                    // combo shows and what the sort compares.
                    sortedItems.add( new ItemWrapper( (String)item ) );
                } else {
                    sortedItems.add(item);
                }
            }
            // keeps the original order to map sorted indices back
            ArrayList originalItems = new ArrayList();
            originalItems.addAll(sortedItems);
            // Pairs that are not both Comparable compare as equal. Collections.sort is stable, so
            // such items keep their original relative order.
            Collections.sort( sortedItems, new Comparator() {

                public int compare( Object o1, Object o2 ) {
                    if( o1 instanceof Comparable && o2 instanceof Comparable ) {
                        return ((Comparable)o1).compareTo(o2);
                    }
                    return 0;
                }
            } );
            // Maps each sorted index to its original index. For example, originals b and a, shown
            // as Zeta and Alpha, sort to [a, b], giving entries 1→0 for b and 0→1 for a, so
            // picking shown row 0 selects original row 1.
            final HashMap indexMap = new HashMap();
            for( int i=0; i<n; ++i ) {
                // ItemWrapper does not override equals, so indexOf locates the very wrapper
                // instance taken from originalItems.
                int i1 = sortedItems.indexOf( originalItems.get(i) );
                indexMap.put( new Integer(i1), new Integer(i) );
                this.addItem( sortedItems.get(i) );
            }
            int i0 = cb.getSelectedIndex();
            // The selection is set before the listener is added, so this initial choice is not
            // written back to the original combo. No selection there leaves none here.
            this.setSelectedIndex( i0 < 0 ? -1 : sortedItems.indexOf( originalItems.get(i0) ) );
            final JComboBox box = cb;
            this.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Translates the shown index back through indexMap, so the wrapped combo holds
                    // the matching original item.
                    box.setSelectedIndex( ((Integer)indexMap.get(new Integer(TranslatingCombo.this.getSelectedIndex()))).intValue() );
                }
            });
        }


        private class ItemWrapper implements Comparable {

            private final String text;

            public ItemWrapper( String item ) {
                this.text = item;
            }
            public String toString() {
                return PreferenceTableCellRenderer.getLocaleString(manager, text, attribute);
            }
            public int compareTo( Object arg0 ) {
                // Compares localized texts, so the order follows what the user sees rather than
                // the raw keys.
                return toString().compareTo(arg0.toString());
            }
        }

    }
}
