/*
 * Wraps an MDIComponent and forwards each call to it unchanged, including the observer and
 * event-list methods. The target can be swapped with setMDIComponent, so code holding the wrapper
 * keeps one reference while the real component changes. The wrapper keeps no state of its own
 * beyond the target.
 */
package com.fensanix.gui.document;

import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.document.event.DocumentListener;

import java.util.Collection;
import java.util.List;

public class MDIDelegate
	implements MDIComponent, Observable {
	
	/**
	 * Must be non-null before any forwarding method is called, otherwise the call throws
	 * NullPointerException.
	 */
	private MDIComponent delegate;
	
	public MDIDelegate (MDIComponent delegate) {
		
		this.delegate = delegate;
	}
	
	public MDIComponent
		getMDIComponent () { return delegate; }
		
	/**
	 * Swapping does not move observers or document listeners, because they stay registered on the
	 * previous target; callers re-register them on the new one if needed.
	 */
	public void
		setMDIComponent (MDIComponent c) { this.delegate = c; }
	
	public int
		getDocumentCount () { return delegate.getDocumentCount(); }
		
	public List
		getDocuments () { return delegate.getDocuments(); }
	
	public void
		addDocument (Document document) { delegate.addDocument(document); }

	public void
		removeDocument (Document document) { delegate.removeDocument(document); }

	public Document
		getActiveDocument () { return delegate.getActiveDocument(); }
	
	public void
		setActiveDocument (Document document) { delegate.setActiveDocument(document); }

	public void
		removeActiveDocument () { delegate.removeActiveDocument(); }
	
	public void
		renameDocument (Document document, String name) { delegate.renameDocument(document, name); }

	public void
		indicateModifiedDocument (Document document) {
		
		delegate.indicateModifiedDocument(document);
	}

	public void
		indicateUnmodifiedDocument (Document document) {
		
		delegate.indicateUnmodifiedDocument(document);
	}
	
	public void
		postValidate () { delegate.postValidate(); }
	
	public void
		addObserver (Observer o) {
		
		// The observer is held by the current target, so notifyObservers through this wrapper
		// reaches it only while that target is in place.
		delegate.addObserver(o);
	}
	
	public void
		deleteObserver (Observer o) {
		
		delegate.deleteObserver(o);
	}
	
	public void
		setChanged () {
		
		delegate.setChanged();
	}
	
	public void
		clearChanged () {
		
		delegate.clearChanged();
	}
	
	public Collection
		getObservers () {
		
		return delegate.getObservers();
	}
	
	public void
		notifyObservers () {
		
		delegate.notifyObservers();
	}

	public void
		notifyObservers (Object arg) {
		
		delegate.notifyObservers(arg);
	}
		
	/**
	 * Returns the target's observable, not this wrapper.
	 */
	public Observable
		getObservable () { return delegate.getObservable(); }
	
	public void
		setObservable (Observable obs) {
	
		delegate.setObservable(obs);
	}

	public void
		deleteObservers () {
		
		delegate.deleteObservers();
	}
	
	public void
		installEvList () { delegate.installEvList(); }
	
	public void
		applyEvList () { delegate.applyEvList(); }
	
	public void
		setDocumentListener (DocumentListener aDocumentListener) { delegate.setDocumentListener(aDocumentListener); }
	
	public void
		addDocumentListener (DocumentListener aDocumentListener) { delegate.addDocumentListener(aDocumentListener); }
		
	public void
		removeDocumentListener (DocumentListener aDocumentListener) { delegate.removeDocumentListener(aDocumentListener); }
		
	public void
		fireDocumentDataChanged (Document aDocument) {
		
		delegate.fireDocumentDataChanged(aDocument);
	}
}
