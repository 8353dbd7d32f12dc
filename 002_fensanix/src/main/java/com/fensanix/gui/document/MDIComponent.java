/*
 * Contract for a component that manages several documents. It keeps the document list and the
 * active document, shows renames and modified state, and notifies DocumentListeners. It is itself
 * observable and also exposes an Observable through getObservable and setObservable. MDIDelegate
 * forwards these calls to an implementation.
 */
package com.fensanix.gui.document;

import com.fensanix.generic.util.Observable;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.document.event.DocumentListener;

import java.util.List;

public interface MDIComponent
	extends Observable, Evaluable {

	public void
			setDocumentListener (DocumentListener documentListener);
	
	public void
		addDocumentListener (DocumentListener documentListener);
		
	public void
		removeDocumentListener (DocumentListener documentListener);
		
	public int
		getDocumentCount ();

	public List
		getDocuments ();
	
	public void
		addDocument (Document document);

	public void
		removeDocument (Document document);

	public Document
		getActiveDocument ();
	
	public void
		setActiveDocument (Document document);

	public void
		removeActiveDocument ();

	public void
		renameDocument (Document document, String name);
	
	public void
		indicateModifiedDocument (Document document);
	
	public void
		indicateUnmodifiedDocument (Document document);

	public void
		postValidate ();

	public Observable
		getObservable ();
	
	public void
		setObservable (com.fensanix.generic.util.Observable observable);
	
	/**
	 * Signals that the data state of aDocument changed.
	 */	
	public void
		fireDocumentDataChanged (Document aDocument);
}
