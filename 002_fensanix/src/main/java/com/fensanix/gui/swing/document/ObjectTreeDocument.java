/*
 * Wraps a SlidePanel as a document: it sits in the center of the base panel, but getJComponent
 * returns the slide panel itself.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import javax.swing.JComponent;

public class ObjectTreeDocument extends SwingDocument {
    
    private SlidePanel slidePanel;

    public ObjectTreeDocument(String name, SlidePanel panel) {
        super(name);
        this.slidePanel = panel;
        // super.getJComponent() is needed here because the override returns slidePanel, which
        // would add the panel to itself.
        super.getJComponent().add(slidePanel, "Center");
    }

    public int getFlags() {
        return 67;
    }

    public JComponent getJComponent() {
        return slidePanel;
    }

}
