/*
 * Base document holding a name, a file, a modified flag and a map of arbitrary settings;
 * subclasses supply update. Changes go through setDocumentSetting, which sets the modified flag
 * only when the stored map really changes. The settings map converts to and from an AttributeList
 * for persistence.
 */
package com.fensanix.gui.document;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.Observable;
import com.fensanix.gui.document.persistence.DocumentDataProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractDocument
	implements Document {

	private String name;
	private File  file;
	private int   copyCounter;

	/**
	 * Objects flags
	 */	
	private int flags;
	
	/**
	 * Package-private flag, set by setModified and cleared by setUnmodified.
	 */
	boolean modified;
	
	private HashMap documentSettings = new HashMap();

	public int 
			getFlags () {
		
		return flags;
	}
	
	public AbstractDocument (String name) {

		this.name = name;
	}

	public String
			getName () {

		return name;
	}
	
	public void
			setName (String name) {
		
		this.name = name;
	}
	
	public int
			getCopyCounter () {

		// Post-increment returns the current count and then advances it, so successive calls yield
		// 0, 1, 2 and so on.
		return copyCounter ++;
	}

	public final File
			getFile () {

		return file;
	}

	public final void
			setFile (File aFile) {

		file = aFile;
	}

	public abstract void
			update (Observable o, Object arg);

	public void
			closeHandler () {
	}
	
	public boolean
			isModified () {
		
		return modified;
	}

	public void
			setUnmodified () {

		modified = false;
	}

	public void
			setModified () {
		
		modified = true;
	}
	
	public void
		setSelected (boolean selected) {
		
		/* no action needed */
	}

	public void
		setDocumentSetting (String key, Object value) {
			
		boolean result = true;
		if (value==null ) {
		
			/* removal request -> only set modified if value really removed */
			result = documentSettings.containsKey(key);
			documentSettings.remove(key);
		}
		else {
	
			// If "zoom" already maps to 2, setting 2 again leaves the flag untouched, while
			// setting 3 marks the document modified.
			result = !Comparison.safeEquals(value, getDocumentSetting(key));
			documentSettings.put(key, value);
		}

		if (result) setModified();
	}

	public Object
		getDocumentSetting (String key) {
			
		return documentSettings.get(key);
	}
	
	public AttributeList
		getDocumentSettings () {
		
		AttributeFactory f = AttributeFactory.newInstance();
		AttributeList list = f.newAttributeList();
		Iterator iterator = documentSettings.keySet().iterator();
		while (iterator.hasNext()) {
			
			String key = (String) iterator.next();
			try {
				
				// Entries whose attribute cannot be created are silently left out of the list.
				list.add(f.newAttribute (key, getDocumentSetting(key)));
			}
			catch (Exception e) {
				
				/* skip */
			}
		}
		
		return list;
	}

	
	public void
		setDocumentSettings (AttributeList settings) {
		
		// Because the map is cleared first, an empty list removes every setting without marking
		// the document modified, while each non-null value re-added counts as a change and marks
		// it.
		documentSettings.clear();
		Iterator iterator = settings.iterator();
		while (iterator.hasNext()) {
			
			Attribute a = (Attribute) iterator.next();
			setDocumentSetting(a.getName(), a.getValue());
		}
		
	}
	
	public DocumentDataProvider
		getDocumentDataProvider (String documentRoot) {
		
		return null;
	}
	
	
}
