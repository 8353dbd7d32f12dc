/*
 * Toolbar that keeps its buttons in step with their Swing actions and with the open documents.
 * Document events and graph panel events lead to updateStatus, which copies each action's enabled
 * state onto its component; documentAdded and documentRemoved also register and unregister the
 * toolbar on a graph document's panel. When the look and feel changes, updateUI reloads button
 * icons from the actions under a key picked from the look and feel's class name. applyEvList
 * refreshes tooltips from text keys and then calls updateUI. The toolbar's name and id both come
 * from the text key given at construction.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.composite.BaseComposite;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.ToolBar;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanelListener;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;

public class SwingToolBar extends JToolBar
                          implements ToolBar,Evaluable, DocumentListener,
                          					GraphPanelListener {
    /**
     * Look and feel the icons were last applied for; updateUI compares against it so icons are
     * reloaded only when the look and feel differs.
     */
    private LookAndFeel lookAndFeel = null;
    private UIManager uiManager;
    private String textKey;
    protected SwingToolBar(UIManager uiManager) {
        // Orientation 0 is SwingConstants.HORIZONTAL.
        this(uiManager, 0);
    }
    public SwingToolBar(UIManager uiManager, String textKey) {
    	this(uiManager, textKey, 0);
    }
    protected SwingToolBar(UIManager uiManager, int orientation) {
        this(uiManager, null, orientation);
    }
    public SwingToolBar(UIManager uiManager, String textKey, int orientation) {
        // The title passed to JToolBar is empty; the shown name is resolved from the text key
        // instead.
        super("", orientation);
        this.uiManager = uiManager;
        this.textKey = textKey;
        if( textKey != null) setName( this.uiManager.getText( textKey));
        // Client property that asks look and feels supporting it to draw the buttons in rollover
        // style.
        putClientProperty("JToolBar.isRollover",Boolean.TRUE);
    }    
    public SwingToolBar(SwingToolBar toolBar) {
    	// Copies name, orientation, UI manager and text key, then adds the other toolbar's
    	// components; an AWT component has only one parent, so each add moves it out of the source
    	// toolbar.
    	super( toolBar.getName(), toolBar.getOrientation());
        this.uiManager = toolBar.uiManager;
        this.textKey = toolBar.textKey;
    	Component[] comps = toolBar.getComponents();
    	for( int i=0;i<comps.length;++i) add( comps[i]);
    }
    /**
     * Builds the button through JToolBar's createActionComponent, binds the action and inserts it
     * at index; indexOf can later find it by the action's NAME.
     */
    public JButton add( Action action, int index) { 
        JButton button = createActionComponent(action);
        button.setAction(action);
		add( button, index);
		return button;
    }

    public void updateUI() {
        super.updateUI();
        LookAndFeel lf = javax.swing.UIManager.getLookAndFeel();
        if( lookAndFeel == null || !lookAndFeel.equals(lf)) {
            lookAndFeel = lf;
            // Look and feels whose class name ends in .FensanixLookAndFeel take icons stored in
            // the actions under FensanixIcon; any other takes DefaultIcon.
            if( lookAndFeel.getClass().getName().endsWith(".FensanixLookAndFeel"))
                applyIcons("FensanixIcon");
            else
                applyIcons("DefaultIcon");                
        }
    }
    /**
     * Returns the position of the first button whose action's NAME equals id, or -1; components
     * without an action are skipped, and a null id throws once a button with an action is reached.
     */
    public int indexOf( String id) {
    	int count = getComponents().length;
    	for( int i=0;i<count;i++) {
    		Component comp = getComponentAtIndex(i);
    		if( comp instanceof AbstractButton && ((AbstractButton)comp).getAction() != null)
    			if( id.equals( ((AbstractButton)comp).getAction().getValue(Action.NAME)))
    				return i;
    	}
    	return -1;    	
    }
    /**
     * Toggle buttons expect an Icon array: with two or more entries the first becomes the normal
     * icon and the second the selected icon, shorter arrays change nothing. Other buttons take the
     * value as one Icon and drop their disabled icon. A value of the wrong type throws
     * ClassCastException, which is swallowed, so that button keeps its icons.
     */
    private void applyIcons( String iconkey) {
        Component[] comps = getComponents();
        for( int i=0; i<comps.length; i++) { 
            Icon[] icons = null;
            Component comp    = comps[i];
            if( !(comp instanceof AbstractButton)) continue;
            AbstractButton button = (AbstractButton)comp;
            boolean enabled = button.isEnabled();
            if( !enabled) {
                // temporarily enable so that the icons get updated
                button.setEnabled(true);
            }
            Object object = null;
            if( button.getAction() != null) {
	            if( (object = button.getAction().getValue(iconkey)) != null) {
	                try {
	                    if( button instanceof JToggleButton) {
							JToggleButton toggle = (JToggleButton)button;
	                        if( (icons = (Icon[])object).length > 1) {
	                            toggle.setIcon( icons[0]);
	                            toggle.setSelectedIcon( icons[1]);
	                        }
	                    }
	                    else {
	                        button.setDisabledIcon(null);
	                        button.setIcon( (Icon)object);
	                    }
	                } catch( Exception e) {}
	            }
            }
            // Restores the enabled state saved before the temporary enable.
            button.setEnabled(enabled);
        }
    }
    /**
     * Each AbstractButton or SwingActionComponent that has an action gets the action's enabled
     * flag; components without an action keep their state.
     */
    public void updateStatus() {
        Component[] comps = getComponents();
        for( int i=0; i<comps.length; i++) {
            Object object = null;
            if( comps[i] instanceof AbstractButton) {
                Action action;
                if( (action = ((AbstractButton)comps[i]).getAction()) != null) {
                    comps[i].setEnabled(action.isEnabled());
                }
            }
            else if( comps[i] instanceof SwingActionComponent) {
                Action action;
                if( (action = ((SwingActionComponent)comps[i]).getAction()) != null) {
                    comps[i].setEnabled(action.isEnabled());
                }
            }
            if( comps[i] instanceof JToggleButton) {
            	JToggleButton toggleButton = (JToggleButton)comps[i];
            	toggleButton.setSelected(toggleButton.isSelected());
            }
        }
    }
    public void installEvList() {
    }
    /**
     * Resolved from the text key on every call, so the name follows the UI manager's current
     * texts.
     */
    public String getName() {
        return this.uiManager.getText( textKey);
    }
    /**
     * Each button's tooltip becomes the text for the key in its action's DEFAULT value, without
     * mnemonic indicator. A button without an action, or with a non-String key, throws a
     * RuntimeException that is caught, and its tooltip stays as it was. The final updateUI reloads
     * icons if the look and feel changed.
     */
    public void applyEvList() {
        Component[] comps = getComponents();
        for( int i=0; i<comps.length; i++) {
            if( comps[i] instanceof AbstractButton) {
                AbstractButton button = (AbstractButton)comps[i];
                try {
                    String key = (String)button.getAction().getValue( Action.DEFAULT);
                    button.setToolTipText(SwingUtil.removeMnemonicIndicator(uiManager.getText( key)));
                } catch (RuntimeException e) {}
            }
        }	
        this.updateUI();        
    }
    /**
     * Appends a separator to the end of the toolbar,
     * but only if it is not already at the end
     */
    public void addSeparator()
    {
        // Example: an empty toolbar gets a separator, and one whose last item is already a
        // separator gets none, so repeated calls never stack separators at the end.
        int nrComps = this.getComponentCount();
        if ( nrComps < 1 ) 
        {
			// nothing to verify
        	super.addSeparator();
        } else {
			if ( !(
				this.getComponent( nrComps - 1 ) instanceof javax.swing.JToolBar.Separator
				) )
			{
				super.addSeparator();
			}
        }
    }
    /**
     * Subscribing to a graph document's panel makes actions, drops and clicks there refresh the
     * buttons; documentRemoved unsubscribes again.
     */
    public void documentAdded(DocumentEvent e) {
    	updateStatus();
        if( e.getDocument() instanceof GraphDocument) {
            GraphDocument doc = (GraphDocument)e.getDocument();
            doc.getGraphPanel().addGraphPanelListener( this);
        }
    }
    public void documentModelChanged(DocumentEvent e) {
    	updateStatus();
    }
    /**
     * Neither pre-event is vetoed.
     */
    public void documentPreAdd(DocumentEvent e) throws DocumentEventVetoException {
    }
    public void documentPreRemove(DocumentEvent e) throws DocumentEventVetoException {
    }
    public void documentRemoved(DocumentEvent e) {
    	updateStatus();
        if( e.getDocument() instanceof GraphDocument) {
            GraphDocument doc = (GraphDocument)e.getDocument();
            doc.getGraphPanel().removeGraphPanelListener( this);
        }
    }
    public void documentSelected(DocumentEvent e) {
    	updateStatus();
    }
    public void documentUnselected(DocumentEvent e) {
    	updateStatus();
    }
	public void postDropBaseComposite(BaseComposite composite) {
		updateStatus();
	}
	/**
	 * Only postAction refreshes the buttons; preAction and acted do nothing.
	 */
	public void preAction() {
	}
	public void acted(int actionType) {
	}
	public void postAction() {
		updateStatus();	
	}
	public void postMouseClick() {
		updateStatus();
	}

    /**
     * Returns the parent component, if it is a basic component
     */
    public BasicComponent getParentComponent()
    {
        Container parent = this.getParent();
        if ( parent instanceof BasicComponent )
        {
            return (BasicComponent) parent;
        }
        
        // Also returned when the toolbar has no parent.
        return null;
    }
	public String getId() {
		// The raw text key, unresolved; null when the toolbar was built without one.
		return textKey;
	}
}
