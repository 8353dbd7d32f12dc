/*
 * Limits the field to characters that can occur in a written number and reads and writes its text
 * as a double. The filter runs on every insertion, and setText replaces the text through
 * insertString, so text set from a double goes through it too.
 */
package com.fensanix.gui.swing.control;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DoubleTextField extends JTextField
{
	public DoubleTextField(final double val)
	{
		super(new DoubleDocument(), "", 0);
		setText(Double.toString(val));
	}
	
	public void setText(final double val)
	{
		setText(Double.toString(val));
	}
	
	public double getDouble()
	{
		// An empty field makes Double.parseDouble throw NumberFormatException.
		return Double.parseDouble(getText());
	}
	
	//
	// DoubleDocument
	//
	private static class DoubleDocument extends PlainDocument
	{
		public void insertString(final int offs, final String str, 
				final AttributeSet a)
			throws BadLocationException
		{
			// Keeps only digits, '-', 'E', 'e', '.' and ',' and drops the rest without error;
			// inserting "1a2.5" stores "12.5".
			final char[] input = str.toCharArray();
			final char[] processed = new char[input.length];
			int len = 0;

			for ( int i = 0; i < processed.length; i++ ) 
			{
				if ( Character.isDigit( input[i]) || input[i] == '-' || 
						input[i] == 'E' || input[i] == 'e' || input[i] == '.' 
							|| input[i] == ',') 
				{
					processed[len++] = input[i];
				}
			}
			
			super.insertString( offs, new String( processed, 0, len), a);
		}
	}
}
