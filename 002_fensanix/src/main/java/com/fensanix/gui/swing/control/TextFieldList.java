/*
 * Panel with a text field above a scrollable single-selection list built from a snapshot of the
 * given items. Choosing a list entry copies its text into the field; pressing Enter in the field
 * selects the equal entry or, if none matches, puts the selected entry's text back. The initial
 * item o is selected, scrolled into view and shown in the field.
 */
package com.fensanix.gui.swing.control;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editable {@link JTextField text field} and {@link JList list} that allows selection
 * of text.
 * 
 */
public class TextFieldList extends JPanel {
    /**
     * Holds an array snapshot, so later changes to the caller's list are not shown, while the
     * Enter handler still tests contains on the caller's list.
     */
    final JList list;
    public TextFieldList(final ArrayList list, final Object o) {
        final JTextField field = new JTextField();
        this.list = new JList(list.toArray());
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(this.list);
        this.list.setSelectedValue(o, true);
        this.list.ensureIndexIsVisible(list.indexOf(o));
        // o must not be null, since toString is called on it.
        field.setText(o.toString());
        this.list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Acts only on the final event of a selection change, so the field is set once per
                // change.
                if (e.getValueIsAdjusting() == false) {
                    JList list = (JList) e.getSource();
                    // Clearing the selection leaves the field text as it is.
                    if (!list.isSelectionEmpty()) {
                        field.setText(list.getSelectedValue().toString());
                    }
                }
            }
        });
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Here list is the constructor's ArrayList, compared with equals, so typed text
                // matches only items equal to a String; otherwise the field reverts to the
                // selected item, if any.
                if (list.contains(field.getText())) {
                    TextFieldList.this.list.setSelectedValue(field.getText(), true);
                } else if (!TextFieldList.this.list.isSelectionEmpty()) {
                    field.setText(TextFieldList.this.list.getSelectedValue().toString());
                }
            }
        });
        // Field at the top and list below, each at its preferred height.
        setLayout( new BorderLayout());
        add( field, BorderLayout.NORTH);
        add( scrollPane, BorderLayout.SOUTH);
    }
	/**
	 * Extra listeners run alongside the one that fills the field.
	 */
	public void addListSelectionListener( ListSelectionListener listener) {
		list.addListSelectionListener( listener);
	}
	public void removeListSelectionListener( ListSelectionListener listener) {
		list.removeListSelectionListener( listener);
	}		
}
