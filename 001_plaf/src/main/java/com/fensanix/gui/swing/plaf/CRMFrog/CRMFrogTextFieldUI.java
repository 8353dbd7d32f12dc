/*
 * Keeps a text field's background in step with whether it is editable. installUI applies it once,
 * and propertyChange applies it again on each editable change before the superclass handles the
 * event.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

public class CRMFrogTextFieldUI extends BasicTextFieldUI
{

	public CRMFrogTextFieldUI()
	{
	}

	public static ComponentUI createUI(JComponent c)
	{
		return new CRMFrogTextFieldUI();
	}

	public void installUI(JComponent c)
	{
		super.installUI(c);
		updateBackground(c, ((JTextComponent)c).isEditable());
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if(evt.getPropertyName().equals("editable"))
			updateBackground((JComponent)evt.getSource(), ((Boolean)evt.getNewValue()).booleanValue());
		super.propertyChange(evt);
	}

	/**
	 * Only a UIResource background is replaced, so a color the application set itself is kept.
	 * Non-editable fields get "control" and editable ones get "TextField.background".
	 */
	private void updateBackground(JComponent c, boolean isEditable)
	{
		Color color = c.getBackground();
		if(!isEditable)
		{
			if(color instanceof UIResource)
				c.setBackground(UIManager.getColor("control"));
		} else
		if(color instanceof UIResource)
			c.setBackground(UIManager.getColor("TextField.background"));
	}
}
