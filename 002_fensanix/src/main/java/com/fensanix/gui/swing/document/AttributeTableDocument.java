/*
 * Wraps a SlidePanel in a Swing document, adding it to the superclass's component and returning it
 * from both getJComponent and getAttributePanel.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A Swing document which shows a <code>SlidePanel</code> as its
 * attribute panel.
 */
public class AttributeTableDocument extends SwingDocument {

	public AttributeTableDocument(String title, SlidePanel slidePanel) {
		super(title);
		this.slidePanel = slidePanel;
		// Uses super explicitly because this class's own getJComponent returns the slide panel
		// itself.
		super.getJComponent().add(slidePanel, BorderLayout.CENTER);
	}
	
	public int getFlags() {
		return 33;
	}
	
	public JComponent getAttributePanel() {
		return slidePanel;
	}
	
	public JComponent getJComponent() {
		return slidePanel;
	}
	
	private SlidePanel slidePanel;
}
