package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.util.Observable;
import com.fensanix.gui.document.AbstractDocument;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <code>SwingDocument</code> is the base class for all Swing document types.
 * 
 * 
 */
public class SwingDocument extends AbstractDocument {
    
    /**
     * Constructor for <code>SwingDocument</code>.
     * 
     * @param name the document name
     */
    public SwingDocument(String name) {
        super(name);
        // Zero gaps; subclasses add their content to this panel at "Center".
        panel = new JPanel(new BorderLayout(0,0));
    }
    
    public JComponent getJComponent() {
        return panel;
    }

    public void update(Observable o, Object arg) {
        // Any notification just repaints the current component, whatever the argument.
        getJComponent().repaint();
    }

    public ApplicationFrame getApplicationFrame() {
        // Always null at this level.
        return null;
    }
    
    final JPanel panel;

}
