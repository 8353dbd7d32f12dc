package com.fensanix.gui.document;

import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.container.Container;
import com.fensanix.gui.document.persistence.DocumentDataProvider;

import java.io.File;

/**
 * Observed document that is also a Container. Its state is flags, a file, a modified mark and a
 * key/value settings map.
 */
public interface Document 
	extends Observer, Container {
	
	/**
	 * type constant: tool document
	 */	
	public static final int TYPE_TOOLDOCUMENT = 1;
	
	/**
	 * type constant: document is packed is ok.<br />
	 * Only for TYPE_TOOLDOCUMENT!
	 */	 
	public static final int TYPE_PACK_IS_OK = 2;
	
	/**
	 * type constant: this document/frame holds a fixed size. No resizing
	 * request is accepted.<br />
	 * Can be used combined with TYPE_TOOLDOCUMENT.
	 */	 
	public static final int TYPE_FIXED_SIZE = 4;
	
	/**
	 * gluing indicator for tool documents. left / top of frame is fixed, right / bottom
	 * is resizable.
	 */	
	public static final int GLUE_LEFTTOP = 16;

	/**
	 * gluing indicator for tool documents. right / top of frame is fixed, left / bottom
	 * is resizable.
	 */	
	public static final int GLUE_RIGHTTOP = 32;

	/**
	 * gluing indicator for tool documents. left / bottom of frame is fixed, right / top
	 * is resizable.
	 */	
	public static final int GLUE_LEFTBOTTOM = 64;

	/**
	 * gluing indicator for tool documents. right / bottom of frame is fixed, left / top
	 * is resizable.
	 */	
	public static final int GLUE_RIGHTBOTTOM = 128;

	/**
	 * gluing indicator for tool documents. left / center is fixed, right / bottom
	 * is resizable.
	 */	
	public static final int GLUE_LEFTCENTEREXTEND = 256;

	/**
	 * gluing indicator for tool documents. right / center is fixed, left / bottom
	 * is resizable.
	 */	
	public static final int GLUE_RIGHTCENTEREXTEND = 512;
	
	/**
	 * Bitwise OR of the TYPE_ and GLUE_ constants. Test one flag with (getFlags() &
	 * TYPE_FIXED_SIZE) != 0. A tool document glued left/top gives 1 | 16 = 17.
	 */
	public int 
			getFlags ();
	
	/**
	 * AbstractDocument advances the counter on every call, so repeated calls return different
	 * values.
	 */
	public int
		getCopyCounter();

	public File
		getFile ();
	
	public void
		setFile (File aFile);

	public void
		closeHandler ();
	
	public boolean
		isModified ();

	public void
		setUnmodified ();

	public void
		setModified ();

	/**
	 * Sets an arbitrary document setting identified by key to value.
	 * Setting a null value identified by key results in removing this setting.
	 * 
	 * @param key the setting's key
	 * @param value the value (including null)
	 * 
	 */	
	public void
		setDocumentSetting (String key, Object value);
	
	/**
	 * Null means the key is not set. Storing null removes a setting, so a stored null cannot be
	 * told apart from a missing key.
	 */
	public Object
		getDocumentSetting (String key);
	
	public AttributeList
		getDocumentSettings ();
	
	public void
		setDocumentSettings (AttributeList settings);
	
	public DocumentDataProvider
		getDocumentDataProvider (String documentRoot);
}
