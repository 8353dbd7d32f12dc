/*
 * Bridges a document's settings and a preference dialog. The constructor reads a default attribute
 * tree from an XML resource, works on a clone of it, and fills the leaves from the document
 * through DocSetting adapters looked up by leaf name. applyChanges writes the leaves back and
 * cancelChanges re-reads them. Both end by taking a snapshot, which getChangedPreferences later
 * compares against the edited tree.
 */
package com.fensanix.gui.document;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.persistence.XMLStreamReader;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.generic.util.prefs.PreferenceDialogProvider;
import com.fensanix.generic.util.prefs.PreferenceEvent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides document-specific settings as preferences.
 * 
 * The structure and default values are read from an xml resource; each
 * leaf attribute of that tree is linked to a document setting through a
 * DocSetting registered under the attribute's name.
 */
public class DocumentSettingsProvider
	implements PreferenceDialogProvider {

  /**
   * Adapter between one dialog attribute value and its stored form in a document.
   */
  public static interface DocSetting {
    
  	public Object 
  		getDocValue ();
  	
  	public void
  		setDocValue (Object value);
  }
  
  /**
   * Stores values under a fixed setting id, optionally translating through valueMap from dialog
   * value to document value, and back through its inverse.
   */
  private static final class DefaultDocSetting
  	implements DocSetting {
    
    private final Document document;
    private final String   id;
    private final Map      valueMap;
    
    /**
     * Inverse of valueMap, or null when no map was given; if two keys map to the same document
     * value, only one of them survives here.
     */
    private Map reverseMap;
    
    private DefaultDocSetting (Document document, String id, Map valueMap) {
      
      this.document = document;
      this.id       = id;
      this.valueMap = valueMap;
      if (valueMap!=null) {
        
        reverseMap = new HashMap();
        for (Iterator ci = valueMap.keySet().iterator(); ci.hasNext(); ) {
          
          Object k = ci.next();
          reverseMap.put(valueMap.get(k), k);
        }
      }
    }
      
    public Object
    	getDocValue () {
      
      Object rawValue = document.getDocumentSetting(id);
      // Values without a reverse entry pass through unchanged; with valueMap {"Yes" -> TRUE}, a
      // stored TRUE reads back as "Yes".
      if (reverseMap==null || !reverseMap.containsKey(rawValue)) return rawValue;
      return reverseMap.get(rawValue);
    }
    
    public void
    	setDocValue (Object rawValue) {
      
      // Unmapped values are stored as given; per the Document contract, a null value removes the
      // setting.
      if (valueMap!=null && valueMap.containsKey(rawValue)) rawValue = valueMap.get(rawValue);
      document.setDocumentSetting(id, rawValue);
    }
  }
	
	private final Document                  document;
	private final Map                       docSettings;
	private       AttributeList             defaults;
	private       AttributeList             attributes;
	private       AttributeList             snapshot;
	
	public DocumentSettingsProvider (Document document, Map docSettings, String resourceName, Class clazz)
			throws ReadException, CloneNotSupportedException {
		
		this.document    = document;
		this.docSettings = docSettings;
		
		// The resource name resolves relative to clazz; a missing resource raises ReadException.
		InputStream is = clazz.getResourceAsStream(resourceName);
		if (is!=null) { defaults = new XMLStreamReader(is).read(); }
		else { throw new ReadException("resource not found: " + resourceName); }
		// Dialog edits go to this clone, leaving defaults intact for getDefaultAttributeSet.
		attributes = (AttributeList) ((AttributeCollection) defaults).clone();
		applyDocumentSettings();
	}
	
	public void
		applyChanges () {
	  
		storeToDocument();
	}
	
	public void
		cancelChanges () {
	  
		// Only leaves with a non-null document value are reset, so an edited leaf with no
		// DocSetting keeps its edit.
		applyDocumentSettings();
	}
	
	public void
		flush () throws java.io.IOException {          }
		
	public AttributeList
		getAttributeList () { return attributes;       }
		
	public AttributeSet
  	getDefaultAttributeSet (String documentId) {
    
    return (AttributeSet) AttributeOperations.getFirstValueInList(defaults, documentId);
  }
	
	public PreferenceEvent[]
		getChangedPreferences () {
		
		// Any exception is swallowed, so callers may receive null.
		PreferenceEvent[] prefEvents = null;
		try {
			
			AttributeSet oldSet = AttributeOperations.list2set(snapshot);
			AttributeSet newSet = AttributeOperations.list2set(attributes);
				
			AttributeSet[] diff = AttributeOperations.compareAttributeSets(oldSet, newSet);
			// The first element of the comparison result is used as the changed set, and each
			// changed leaf becomes one event named after the attribute.
			AttributeSet changedAttrSet = diff[0];
				
			List attrList = flattenAttributes(changedAttrSet);
			prefEvents = new PreferenceEvent[attrList.size()];
			Iterator i    = attrList.iterator();
			int      ind  = 0;
			while (i.hasNext()) {
					
				Attribute a = (Attribute) i.next();
				prefEvents[ind ++] = new PreferenceEvent(a.getName(), a.getValue());
			}
			
		}
		catch (Exception e) {
			
			/* ignored */
		}
		
		return prefEvents;
	}
	
	/**
	 * Allow only restorable dialogs as we can apply and cancel changes 
	 */
	public boolean
		isRestorable () { return true; }
	
  /* copies the document's current values into the attribute tree */
  private void
  	applyDocumentSettings () {
  	
    try {

	    List attrList = flattenAttributes(attributes);
	    for ( Iterator i = attrList.iterator()
	        ; 
	        i.hasNext()
	        ;
	        
	    ) {
	    	
	    	Attribute a = (Attribute) i.next();
	      DocSetting docSetting = findDocSetting(a.getName());
	      Object     docValue   = (docSetting!=null? docSetting.getDocValue() : null);
        // A null document value keeps the tree's current value, for example the default when the
        // setting was never stored.
        if (docValue!=null) a.setValue(docValue);
	    }
    }
    catch (Exception e) {
    	
      /* ignored */
    }
    // Runs even after an exception ended the loop early, so the snapshot reflects whatever was
    // applied.
    snapshotAttributes();
  }
	
	/* writes the attribute tree's values back into the document */
	private void
		storeToDocument () {
	  
	  List attrList = flattenAttributes(attributes);
	  for ( Iterator i = attrList.iterator()
        ; 
        i.hasNext()
        ;
        
    ) { 
	    
	    Attribute a = (Attribute) i.next();
      DocSetting docSetting = findDocSetting(a.getName());
      // This loop has no catch, so an exception from a DocSetting reaches applyChanges and the
      // snapshot is skipped.
      if (docSetting!=null) { docSetting.setDocValue(a.getValue()); }
	  }
	  snapshotAttributes();
	}
	
	public DocSetting
		newDocSetting (String id, Map value2docMap) {
		
		return newDocSetting(document, id, value2docMap);
	}
	
	public static DocSetting 
		newDocSetting (Document document, String id, Map value2docMap) {
		
		return new DefaultDocSetting(document, id, value2docMap);
	}
	
	public static Map
		makeMap (Object[] elements, Object[] mapped) {
		
		Map m = new HashMap();
		// Pairs entries by index, so mapped must be at least as long as elements, and a repeated
		// element keeps its last partner; makeMap({"a","b"},{1,2}) maps "a" to 1 and "b" to 2.
		for (int ind = 0; ind<elements.length; ind ++) { m.put(elements[ind], mapped[ind]); }
		
		return m;
	}
	
	/**
	 * Lookup is by leaf name only, so same-named leaves in different branches share one
	 * DocSetting.
	 */
	private DocSetting
		findDocSetting (String attributeId) {
		
    DocSetting docSetting = null;
    if ( docSettings!=null
        &&
        docSettings.containsKey(attributeId)
    )  {

      docSetting = (DocSetting) docSettings.get(attributeId);
    }
		
		return docSetting;
	}

	private List
		flattenAttributes (AttributeCollection attributes) {
		
		ArrayList attrList = new ArrayList();
		collectLeaves(attrList, attributes);
		
		return attrList;
	}
	
	private void
		collectLeaves (ArrayList attrList, AttributeCollection attributes) {
		
  	for ( Iterator ai = attributes.iterator()
  			; 
  			ai.hasNext() 
  			;
  		
  	) {
  		
  		Attribute a = (Attribute) ai.next();
  		// Depth-first: nested collections are descended into and only non-collection attributes
  		// are collected, in iteration order.
  		if (a.getValue() instanceof AttributeCollection) {
  			
  			collectLeaves(attrList, (AttributeCollection) a.getValue());
  		}
  		else {
  			
  			attrList.add(a);
  		}
  	}
	}	

	private void
		snapshotAttributes () {
		
		try {
			
			// If cloning fails, the previous snapshot stays in place.
			snapshot = (AttributeList) ((AttributeCollection) attributes).clone();
		}
		catch (Exception e) {
			
		}
	}
}
