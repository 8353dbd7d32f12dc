package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttributeRenderer;

import javax.swing.JLabel;

/**
 * Renderer that builds a new label on each getComponent call, with the path as text and tooltip.
 */
public class DirectoryLocationRenderer
	implements CustomAttributeRenderer {

	private String	value;

	public void setValue(Object inputObject) {
		if (inputObject == null || (!(inputObject instanceof String))) {
			System.err.println("DirectoryLocationRenderer.setValue"
					+ "--> not a String");
		}
		// A non-String value, such as the editor's empty item, is stored as null.
		value = inputObject instanceof String ? (String)inputObject : null;
	}

	public Object getComponent() {
		// create a new FileLabel

		JLabel rendererComponent = new FileLabel(value);
		return rendererComponent;
	}
	
	private class FileLabel
		extends JLabel {

		/**
		 * A null or blank text shows the placeholder " ..." with no tooltip, so the label
		 * never renders empty.
		 */
		FileLabel(String text) {
			if(text != null) {
				if(text.trim().length() <= 0) {
					setText(" ..."); // create some white space
					return;
				}
				setText(text);
				setToolTipText(text);
			} else {
				setText(" ...");	// create some white space
			}		
		}
	}
}
