package com.fensanix.gui.document.event;

/**
 * Convenience base implementation of a <code>DocumentListener</code>. It is
 * an adapter in the sense of the AWT event model.
 */
public class DocumentAdapter implements DocumentListener {

	/**
	 * The pre-methods never throw here, so a subclass that overrides only notifications never
	 * vetoes an add or remove.
	 */
	public void documentPreAdd(DocumentEvent e)
	throws DocumentEventVetoException {}
	public void documentPreRemove(DocumentEvent e)
	throws DocumentEventVetoException {}
	public void documentAdded(DocumentEvent e) {}
	public void documentRemoved(DocumentEvent e) {}
	public void documentSelected(DocumentEvent e) {}
	public void documentUnselected(DocumentEvent e) {}
	public void documentModelChanged(DocumentEvent e) {}
	
}
