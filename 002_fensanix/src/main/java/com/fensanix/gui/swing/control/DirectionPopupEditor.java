package com.fensanix.gui.swing.control;

import com.fensanix.graphics.Direction;
import com.fensanix.gui.UIManager;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/** 
 * This is a simple class that handles cell editing tasks for direction
 * values, showing the actual editor in a popup below the table cell.
 *
 */
public class DirectionPopupEditor extends JWindow 
	implements SwingAttributeEditorComponents.ValueComponent
{
    
    /**
     * When true, getValue returns EMPTYITEM instead of a Direction. Any editor action or Enter
     * clears it, and cancelling sets it.
     */
    private boolean undefined;
    /**
     * Set only by an editor action or by Enter. hideAndCommit stops table editing only once this
     * is true.
     */
    private boolean edited;
	private Rectangle anchorBounds;
	private JTable table;
    private TextPopupCellEditorComponent cellEditorComponent;
	private DirectionEditorComponent editorComponent;
	
	/** Creates a new instance of DirectionPopupEditor for attribute values */
	public DirectionPopupEditor( Direction value, 
            final JTable table,
			Window window,
			Rectangle anchorBounds, UIManager uiMgr )
	{
		super( window );
		this.anchorBounds = anchorBounds;
		this.table = table;

		// Cell view component: read-only text
		cellEditorComponent = new TextPopupCellEditorComponent( value );

		// Editor component: larger text view
		editorComponent = new DirectionEditorComponent( value );
		editorComponent.revalidate();
		
		editorComponent.setLabelText(uiMgr.getText("component.directionEditor.angleLabel"));
		editorComponent.requestFocus();

		// Content pane for popup
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		editorComponent.setBorder( new LineBorder( Color.black ));
		contentPane.add( editorComponent, BorderLayout.CENTER );

		// Set listeners

		// Hide on move or resize of JTable or any ancestor (plus table)
		final HierarchyBoundsListener canceller =
			new CancelHierarchyBoundsListener();
		// The same listener goes on the table and the cell label, so moving or resizing either one
		// or any of its ancestors commits and hides the popup.
		table.addHierarchyBoundsListener( canceller );
		cellEditorComponent.addHierarchyBoundsListener( canceller );

		// Hide on loss of table edit mode, as, for example, when
		// tabbing out of table
		table.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt )
			{
				// This runs on every table property change. The popup closes once the table leaves
				// edit mode or the cell label is no longer on screen.
				if ( !DirectionPopupEditor.this.table.isEditing() ||
						!DirectionPopupEditor.this.cellEditorComponent.
						isShowing())
				{
					// This only hides the popup. It neither commits nor cancels the table edit.
					DirectionPopupEditor.this.hide();
				}
				if ( !DirectionPopupEditor.this.table.isEditing() )
				{
					DirectionPopupEditor.this.table.removeHierarchyBoundsListener( canceller );
					DirectionPopupEditor.this.table.removePropertyChangeListener( this );
				}
			}
		});

		// Hide on key press
		editorComponent.addKeyListener( new ChangeKeyListener());
		
		editorComponent.addActionListener(
				new ActionListener() {
					public void actionPerformed(final ActionEvent e)
					{
						// Any action in the editor counts as an edit and turns an undefined value
						// back into a real angle.
						edited = true;
						if(undefined) {
							setUndefined(false);
						}
					}});

		// Focus listener; losing focus currently takes no action
		editorComponent.addFocusListener( new CancelFocusListener());

		// The popup is sized from the editor's minimum size, not its preferred size.
		positionPopup( editorComponent.getMinimumSize());
	}
	
	public void show()
	{
		super.show();
		
		// Focus is requested after the window has been shown, so the request can take effect.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				editorComponent.requestFocus();
				editorComponent.revalidate();
			}});
	}
	
	public boolean isFocusTraversable() 
	{
	  return true;
	}

    public Object getValue() 
    {
        if(undefined) {
            return SwingAttributeEditorComponents.EMPTYITEM;
        }
        return new Direction(editorComponent.getAngle());
	}
    
    public void setUndefined( boolean undef ) 
    {
        undefined = undef;
        editorComponent.setUndefined(undefined);
    }
	
	/** Get component for cell editing */
	public SwingAttributeEditorComponents.ValueComponent getCellEditorComponent()
	{
		return cellEditorComponent;
	}

	/** Position popup at, hopefully, suitable absolute position */
	private void positionPopup( Dimension preferredSize ) {
		// The popup opens just below the anchor. An anchor at (100, 50) with height 20 starts the
		// popup at (100, 70).
		int startX = anchorBounds.x;
		int startY = anchorBounds.y + anchorBounds.height;
		// Check that popup will fit onscreen
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		int width = preferredSize.width;
		int height = preferredSize.height;
		
		// The popup is clamped to the screen. On a 1024x768 screen a 200-pixel-wide popup starting
		// at x=900 moves to x=824. A popup wider than the screen is pinned to 0.
		setBounds(Math.max( 0, Math.min( screenSize.width - width, startX)),
				Math.max( 0, Math.min( screenSize.height - height, startY)),
				width, height);
	}

	/** Hide editor, commit result to table and send table focus */
	private void hideAndCommit()
	{
		hide();
        // With an undefined or unedited value the popup just hides and the table stays in edit
        // mode.
        if(!undefined && edited && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
		}
	}

	/** Hide editor, cancel, restore focus to table */
	private void hideAndCancel() 
	{
        // The value is marked undefined first, so any later getValue returns EMPTYITEM.
        setUndefined( true );
        hide();
		if(table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
	}

	/** Canceller for tracking all ancestor (in table hierarchy) size
	 * or position changes. Allows editor popup to mimic behaviour of a
	 * regular dialog-type editor. */
	private class CancelHierarchyBoundsListener implements 
	HierarchyBoundsListener 
	{
		// Implement HierarchyBoundsListener
		public void ancestorMoved( HierarchyEvent evt)
		{
			// Moving or resizing an ancestor commits the edit rather than cancelling it.
			hideAndCommit();
		}

		public void ancestorResized( HierarchyEvent evt)
		{
			hideAndCommit();
		}
	}

	/** Capture return/escape for accept/cancel */
	private class ChangeKeyListener extends KeyAdapter 
	{
		// Implement KeyListener
		public void keyPressed(KeyEvent evt) 
		{
			// If escape then cancel, if return/enter then accept
			if ( evt.getKeyCode() == KeyEvent.VK_ESCAPE ||
					evt.getKeyChar() == (char)27) 
			{
				hideAndCancel();
			}
			else if (( evt.getKeyCode() == KeyEvent.VK_ENTER ||
					evt.getKeyChar() == '\r' ||
					evt.getKeyChar() == '\n'))
			{
                // Enter commits the current angle even if nothing was changed.
                edited = true;
                setUndefined(false);
                hideAndCommit();
			}
		}
	}

	/** Focus listener for the popup; focus loss currently takes no action */
	private class CancelFocusListener extends FocusAdapter 
	{
		// Implement FocusListener
		public void focusLost( FocusEvent evt ) 
		{
		}
	}
	
	/**
	 * Read-only label shown in the table cell. Its value calls go to the enclosing popup editor.
	 */
	private class TextPopupCellEditorComponent extends 
	JLabel implements SwingAttributeEditorComponents.ValueComponent 
	{
		// Constructor
		public TextPopupCellEditorComponent( Direction value ) {
			// The value must be non-null, because its text is read here.
			super( value.toString());
			SwingAttributeEditorUtil.configureComponent( table, this, 
					false, true, true);
			setBackground( SwingUtil.getUIColor(
					"Table.selectionBackground"));
			setForeground( SwingUtil.getUIColor(
					"Table.selectionForeground"));
		}
		
		// Implement ValueComponent
		public Object getValue() 
		{
			return DirectionPopupEditor.this.getValue();
		}
		
        public void setUndefined( boolean undef ) 
        {
        	DirectionPopupEditor.this.setUndefined( undef );
        }
	}
}
