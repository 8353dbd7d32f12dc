package com.fensanix.gui.document.event;

import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;

/**
 * Super type of all document related events. It provides
 * convenient access to the relevant components - in particular
 * <code>MDIComponent</code> and <code>Document</code>.
 */
public interface DocumentRootEvent {
	/**
	 * May be null, because DocumentEvent gives no text for an unrecognized type.
	 */
	public String getDescription();
	public MDIComponent getMDIComponent();
  public Document getDocument();
}
