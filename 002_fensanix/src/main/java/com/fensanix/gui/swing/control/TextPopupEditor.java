package com.fensanix.gui.swing.control;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Editor component used for editing texts in tables.
 */
public class TextPopupEditor extends JWindow
        implements SwingAttributeEditorComponents.ValueComponent {
    /**
     * When true, getValue returns EMPTYITEM whatever the text holds.
     */
    private boolean undefined;
    /**
     * setText at construction goes through RestrictedLengthDocument.insertString, so this is
     * already true whenever the initial value is non-empty.
     */
    private boolean modified;
    private JTextArea textArea;
    private Rectangle anchor;
    private JTable table;
    private TextPopupCellEditorComponent cellEditorComponent;


    /**
     * Creates a new instance.
     *
     * @param value value that is shown for editing
     * @param table the table the editor appears at
     * @param window parent
     * @param anchor where on the screen the popup should appear
     */
    public TextPopupEditor( String value, JTable table, Window window,
                            Rectangle anchor) {
        super( window);
        this.anchor= anchor;
        this.table= table;
        cellEditorComponent= new TextPopupCellEditorComponent( value);
        textArea= new JTextArea();
        // Set before setText so the length limit applies to the initial value too.
        textArea.setDocument( new RestrictedLengthDocument());
        textArea.setBorder( null);
        textArea.requestFocus();
        textArea.revalidate();
        textArea.setText( value);

        Container cont= getContentPane();
        cont.setLayout( new BorderLayout());
        JScrollPane scr= new JScrollPane( textArea);
        scr.setBorder( new LineBorder( Color.black));
        cont.add( scr, BorderLayout.CENTER);

        // The popup is a separate window that does not follow the table, so moving or resizing any
        // ancestor of the table or the cell label commits and hides it.
        final CancelHierarchyBoundsListener hierarchyBoundsListener=
                new CancelHierarchyBoundsListener();
        table.addHierarchyBoundsListener( hierarchyBoundsListener);
        cellEditorComponent.addHierarchyBoundsListener( hierarchyBoundsListener);

        // Hides when the table stops editing or the cell label is no longer on screen. Once the
        // table stops editing, both listeners leave the table and the popup is disposed.
        table.addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange( PropertyChangeEvent e) {
                if ( !TextPopupEditor.this.table.isEditing() ||
                     !cellEditorComponent.isShowing()) {
                    // when the table stops editing, hide too
                    TextPopupEditor.this.hide();
                }
                if ( !TextPopupEditor.this.table.isEditing()) {
                    TextPopupEditor.this.table.removeHierarchyBoundsListener( hierarchyBoundsListener);
                    TextPopupEditor.this.table.removePropertyChangeListener( this);
                    TextPopupEditor.this.dispose();
                }
            }
        });
        // for committing the value...
        textArea.addKeyListener( new ChangeKeyListener());
        // for immediate closing == destroy...
        textArea.addFocusListener( new CancelFocusListener());

        // Fixed popup size of 200 by 120.
        placeAt( new Dimension( 200,120));
    }


    /**
     * Focus textArea after showing.
     */
    public void show() {
        super.show();
        // Deferred to the event queue so focus is requested after the show has been processed.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                textArea.requestFocus();
                textArea.revalidate();
            }
        });
    }


    /**
     * True always.
     * @return true
     */
    public boolean isFocusTraversable() {
        return true;
    }


    // ====== TextPopupEditor.ValueComponent methods ===================

    /**
     * Returns the edited value.
     *
     * @return EMPTYITEM is the editor is set undefined; value according
     *    to the editing value otherwise
     */
    public Object getValue() {
        if ( undefined ) return SwingAttributeEditorComponents.EMPTYITEM;
        return textArea.getText();
    }


    /**
     * Set the editor undefined.
     *
     * @param b whether the value is undefined
     */
    public void setUndefined( boolean b) {
        undefined= b;
        textArea.setForeground( b ? Color.gray : Color.black);
    }
    
    /**
     * Returns the component shown in the edited table cell.
     * @return the cell editor component
     */
    public SwingAttributeEditorComponents.ValueComponent getCellEditorComponent() {
        return cellEditorComponent;
    }


    /**
     * Place yourself below the anchor, kept within the screen.
     *
     * @param dim size of the popup
     */
    private void placeAt( Dimension dim) {
        // Places the popup just below the anchor and keeps it on screen, e.g. screen 1024x768,
        // anchor x 900, y 700, height 20: x = min(824, 900) = 824, y = min(648, 720) = 648. Max
        // with 0 pins it to the top left if the screen is smaller than the popup.
        int x= anchor.x;
        int y= anchor.y + anchor.height;
        Dimension screenDim= Toolkit.getDefaultToolkit().getScreenSize();

        // ensure enclosing the location on screen
        int width= dim.width;
        int height= dim.height;
        setBounds( Math.max( 0, Math.min( screenDim.width - width, x)),
                   Math.max( 0, Math.min( screenDim.height - height, y)),
                   width, height);
    }


    /**
     * Edited cell component in the table (a non-editable label).
     */
    private class TextPopupCellEditorComponent extends JLabel
            implements SwingAttributeEditorComponents.ValueComponent {
        public TextPopupCellEditorComponent( String value) {
            super( SwingAttributeEditorUtil.getTextForRendering( value));
            SwingAttributeEditorUtil.configureComponent( table, this,
                                                         false, true, true);
            setBackground( SwingUtil.getUIColor("Table.selectionBackground"));
            setForeground( SwingUtil.getUIColor("Table.selectionForeground"));
        }
        public Object getValue() {
            return TextPopupEditor.this.getValue();
        }
        public void setUndefined( boolean value) {
            TextPopupEditor.this.setUndefined( value);
        }
    }


    /**
     * Notice key events in the edit area for changing/commit.
     */
    private class ChangeKeyListener extends KeyAdapter {

        /**
         * Escape cancels, Ctrl+Enter commits, plain Enter inserts a line break, and any other key
         * marks the value modified and defined.
         */
        public void keyTyped( KeyEvent e) {
            if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ||
                 e.getKeyChar() == KeyEvent.VK_ESCAPE ) {
                cancelAndHide();
            } else if ( (e.getKeyCode() == KeyEvent.VK_ENTER ||
                         e.getKeyChar() == '\r' ||
                         e.getKeyChar() == '\n' )
                        && ( (e.getModifiers() & KeyEvent.CTRL_MASK)!= 0)) {
                // Use Ctrl+Enter for commit, Enter extends the edited text...
                commitAndHide();
            } else {
                modified= true;
                setUndefined( false);
            }
        }
    }


    /**
     * Hide the popup immediately after losing the focus.
     * DANGER: this requires that we encapsulate all actions on this
     * component that shift the focus away from the textArea!
     */
    private class CancelFocusListener extends FocusAdapter {
        /**
         * Losing focus commits rather than cancels.
         */
        public void focusLost( FocusEvent e) {
            commitAndHide();
        }
    }


    /**
     * Finishes the editing when an ancestor of the table moves or resizes
     */
    private class CancelHierarchyBoundsListener
            implements HierarchyBoundsListener {
        public void ancestorMoved( HierarchyEvent e) {
            commitAndHide();
        }

        public void ancestorResized( HierarchyEvent e) {
            commitAndHide();
        }
    }


    /**
     * Configure the document for predefined restricted length.
     */
    private class RestrictedLengthDocument extends PlainDocument {
        public void insertString( int offset, String str, AttributeSet a)
                throws BadLocationException {
            // Inserts are cut to fit 256000 characters, e.g. length 255990 with 20 characters
            // inserted keeps the first 10.
            if ( getLength() + str.length() > 256000) {
                str= str.substring( 0, Math.max( 0,
                            256000 - getLength()));
            }
            super.insertString( offset, str, a);
            modified= true;
        }
    }


    /**
     * Finish editing: commit if the value is defined and was modified.
     */
    private void commitAndHide() {
        // Commits only a defined, modified value while the table is still editing; otherwise it
        // only hides.
        hide();
        if ( !undefined && modified && table.isEditing() ) {
            table.getCellEditor().stopCellEditing();
        }
    }


    /**
     * Cancel editing.
     */
    private void cancelAndHide() {
        // Marked undefined before hiding, so getValue returns EMPTYITEM during the cancel.
        setUndefined( true);
        hide();
        if ( table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }
}
