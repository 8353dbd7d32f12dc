/*
 * Stores the MDI component, document and description given at construction and returns them
 * through getters; with no setters, each event keeps these values for its lifetime.
 */
package com.fensanix.gui.document.event;

import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;

/**
 * Base implementation of a <code>DocumentRootEvent</code>.
 */
public abstract class AbstractDocumentEvent implements DocumentRootEvent {
	
	private MDIComponent mdiComponent;
	private Document document;
	private String description;

	/**
	 * Arguments are stored as given, without null checks.
	 */
	public AbstractDocumentEvent(MDIComponent mdiComponent, Document document, String d) {
		this.mdiComponent = mdiComponent;
		this.document = document;
		this.description = d;
	}
	
	public String getDescription() {
		return description;
	}
	public Document getDocument() {
		return document;
	}
	public MDIComponent getMDIComponent() {
		return mdiComponent;
	}
	

}
