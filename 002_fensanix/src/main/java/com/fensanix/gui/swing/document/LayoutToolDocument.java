/*
 * Wraps a slide panel as a Swing document: the constructor adds it to the centre of the inherited
 * component, but getJComponent returns the slide panel itself rather than that container.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class LayoutToolDocument extends SwingDocument
{
	private SlidePanel slidePanel;
	
	public LayoutToolDocument(final String name,
							  final SlidePanel slidePanel)
	{
		super(name);
		this.slidePanel=slidePanel;
		super.getJComponent().add(slidePanel, BorderLayout.CENTER);
	}
    
    public int getFlags()
    {
        return 259;
    }

    public JComponent getJComponent()
    {
        return slidePanel;
    }
}
