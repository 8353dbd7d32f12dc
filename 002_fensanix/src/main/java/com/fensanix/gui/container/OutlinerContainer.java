/*
 * A container that exposes a component receiving document events as a DocumentListener.
 */
package com.fensanix.gui.container;

import com.fensanix.gui.document.event.DocumentListener;

public interface OutlinerContainer
	extends Container {
	
	public DocumentListener
		getDocumentListenerComponent ();
}
