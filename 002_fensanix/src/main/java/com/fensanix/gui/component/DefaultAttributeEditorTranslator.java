package com.fensanix.gui.component;

import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class, which is usually instantiated
 * by the <code>AttributeEditorTranslatorPool</code>, implements the
 * <code>AttributeEditorTranslator</code> interface using property resources
 * as property providers.
 * <p>
 * 
 *
 */
class DefaultAttributeEditorTranslator
	implements AttributeEditorTranslator
{
	/** Maps all given keys to the property value. */
	private HashMap valueMap;
	/** Maps all given keys to the property name. */
	private HashMap nameMap;
	/** The <code>Locale</code> object. */
	private Locale locale;
	/** The name translations. */
	private final String[] nameTranslations;
	/** The value translations. */
	private final String[] valueTranslations;
	/** The name translator children. */
	private final Vector nameTranslators = new Vector();
	/** The value translator children. */
	private final Vector valueTranslators = new Vector();
	/** The property change support. */
	private final Vector listeners = new Vector();
	/** The parent pool. */
	private final AttributeEditorTranslatorPool pool;
	/**
	 * Constructs a new <code>DefaultAttributeEditorTranslator</code>.
	 */
	DefaultAttributeEditorTranslator(
		AttributeEditorTranslatorPool pool,
		String[] nameTranslations,
		String[] valueTranslations
		)
	{
		// Child translators must exist before setLocale runs, because setLocale passes the locale
		// on to them and loadBundles relies on countTranslations.
		this.pool = pool;
		this.nameTranslations = nameTranslations;
		this.valueTranslations = valueTranslations;
		initTranslators();
		setLocale(Locale.getDefault());
	}
	/**
	 * Sets the default <code>Locale</code> of this class.
	 * <p>
	 * 
	 *
	 */
	public void setLocale(Locale locale) {
		// On the first call this.locale is still null, so no event is fired. Bundles are reloaded
		// only on a real change, but child translators always receive the locale.
		Locale oldLocale = this.locale;
		if(!Comparison.safeEquals(locale, this.locale)) {
			this.locale = locale;
			loadBundles();
		}
		for(Iterator iter = nameTranslators.iterator(); iter.hasNext();) {
			AttributeEditorTranslator trans = (AttributeEditorTranslator)iter.next();
			trans.setLocale(locale);
		}
		for(Iterator iter = valueTranslators.iterator(); iter.hasNext();) {
			AttributeEditorTranslator trans = (AttributeEditorTranslator)iter.next();
			trans.setLocale(locale);
		}
		if(oldLocale != null && !Comparison.safeEquals(locale, oldLocale))
			firePropertyChange("locale", oldLocale, locale);
	}
	/**
	 * Gets the name translation of the key. If no property has been defined
	 * for the <code>key</code>, then the key itself is returned.
	 * <p>
	 * 
	 *
	 */
	public final String getName(String key) {
		// nameMap exists only when there is at most one translation in total. Composite
		// translators keep it null and ask their children instead.
		if(nameMap != null) {
			String name = null;
			String keyExt = key;
			// Leading segments are dropped until a match is found. For example "a:b:c" tries
			// "a:b:c", then "b:c", then "c". With no match, the key itself is returned.
			while((name = (String)nameMap.get(keyExt)) == null) {
				int index = keyExt.indexOf(":");
				if(index == -1)	break; // no extended key found
				keyExt = keyExt.substring(index + 1);
			}
			// adapt parent resource from super translator
			if(name != null) {
				// save new key for target type
				if(!nameMap.containsKey(key))
					nameMap.put(key, name);
			}
			if(name != null)
				return name;
			else return key;
		} else {
			// forward to translators
			if(nameTranslators.size() > 0) {
				for(Iterator iter = nameTranslators.iterator(); iter.hasNext();) {
					AttributeEditorTranslator current =
						(AttributeEditorTranslator)iter.next();
					String name = current.getName(key);
					// Identity comparison: a child that finds nothing returns the same key
					// instance. The first child that translates wins.
					if(name != key) return name;
				}
			}
		}
		return key;
	}
	/**
	 * Gets the value translation of the <code>key</code>. If no property has
	 * been defined for the <code>key</code>, then the <code>defaultVal</code>
	 * itself is returned.
	 * <p>
	 * 
	 *
	 */
	public final String getValue(String key, String defaultVal) {
		if(valueMap != null) {
			String value = null;
			String keyExt = key;
			// The first pass drops trailing segments. For key "a:b:c" and default "v" it tries
			// "a:b:c:v", "a:b:v", "a:v". The second pass drops leading segments: "b:c:v", "c:v".
			while((value = (String)valueMap.get(
				keyExt + ":" + defaultVal)) == null)
			{
				int index = keyExt.lastIndexOf(":");
				if(index == -1) break;
				keyExt = keyExt.substring(0, index);
			}
			if (value == null) {
				keyExt = key;
				while ((value = (String) valueMap.get(
						keyExt + ":" + defaultVal)) == null) {
					int index = keyExt.indexOf(":");
					if (index == -1) break;
					keyExt = keyExt.substring(index + 1);
				}
			}
			// adapt value from super translator
			if(value == null) {
				// Last resort is the default value alone used as a key.
				value = (String)valueMap.get(defaultVal);				
			}
			if(value != null) {
				// save new key for target type and target value
				String ext = key + ":" + defaultVal;
				if(!valueMap.containsKey(ext))
					valueMap.put(ext, value);
			}
			if(value != null)
				return value;
			else return defaultVal;
		} else {
			// forward to translators
			if(valueTranslators.size() > 0) {
				for(Iterator iter = valueTranslators.iterator(); iter.hasNext();) {
					AttributeEditorTranslator current =
						(AttributeEditorTranslator)iter.next();
					String translation = current.getValue(key, defaultVal);
					// Identity comparison, as in getName: an equal but distinct string counts as a
					// translation.
					if(translation != defaultVal) return translation;
				}
			}
		}
		return defaultVal;
	}
	/**
	 * Adds a <code>PropertyChangeListener</code> to this translator. The
	 * <code>PropertyChangeEvent</code> of this property change listener is
	 * always sent with <code>propertyName == locale</code>.
	 * <p>
	 * 
	 *
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Duplicate registrations are ignored, so each listener gets an event only once.
		if(!listeners.contains(pcl)) {		
			listeners.add(pcl);
		}
	}
	/**
	 * Removes a <code>PropertyChangeListener</code> from this translator.
	 * <p>
	 * 
	 *
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		listeners.remove(pcl);
	}
	/**
	 * Returns the name translations used by this
	 * <code>AttributeEditorTranslator</code>.
	 * <p>
	 * 
	 *
	 */
	public String[] getNameTranslations() {
		return nameTranslations;
	}
	/**
	 * Returns the value translations used by this
	 * <code>AttributeEditorTranslator</code>.
	 * <p>
	 * 
	 *
	 */
	public String[] getValueTranslations() {
		return valueTranslations;
	}			
	/**
	 * Creates a new <code>PropertyChangeEvent</code> using the
	 * <code>propertyName</code> and fires it to all registered
	 * <code>PropertyChangeListener</code>'s.
	 * <p>
	 * 
	 *
	 */
	private void firePropertyChange(String propertyName, Object oldVal, Object newVal) {
		if(listeners.size() > 0) {
			PropertyChangeEvent pce =
				new PropertyChangeEvent(this, propertyName, oldVal, newVal);
			for(Iterator iter = listeners.iterator(); iter.hasNext();) {
				PropertyChangeListener pcl = (PropertyChangeListener)iter.next();
				pcl.propertyChange(pce);
			}
		}
	}
	/**
	 * Initializes the member translators when more than one translation
	 * is given.
	 */
	private void initTranslators() {
		String nameString = "";
		String valueString = "";
		if(
			countTranslations() > 1
			)
		{
			if(nameTranslations != null) {
				// Filled in reverse order, so later array entries are consulted first.
				for(int i = nameTranslations.length - 1; i >= 0; --i) {
					AttributeEditorTranslator trans =
						pool.getTranslator(nameTranslations[i], null);
					nameTranslators.add(trans);
				}
			}
			if(valueTranslations != null) {
				for(int i = valueTranslations.length - 1; i >= 0; --i) {
					AttributeEditorTranslator trans =
						pool.getTranslator(null, valueTranslations[i]);
					valueTranslators.add(trans);
				}
			}
			if(nameTranslations != null)
				for(int i = 0; i < nameTranslations.length; ++i)
					nameString += nameTranslations[i];
			if(valueTranslations != null)
				for(int i = 0; i < valueTranslations.length; ++i)
					valueString += valueTranslations[i];
		}
	}
	/**
	 * Reloads all property maps using the new <code>Locale</code>.
	 */
	private void loadBundles() {
		// Only translators with fewer than two bundles load maps. With none at all, both maps stay
		// null, and with no children either, lookups return the key or the default unchanged.
		if(countTranslations() < 2) {
			if(nameTranslations != null) {
				loadEntries(getNameMap(), nameTranslations);				
			}
			if(valueTranslations != null) {
				loadEntries(getValueMap(), valueTranslations);
			}
		}
	}
	private void loadEntries(HashMap map, String[] bundleBaseNames) {
		// Clearing also drops the extended keys cached by earlier lookups under the old locale.
		map.clear();
		for(int i = 0; i < bundleBaseNames.length; ++i) {
			// getBundle throws MissingResourceException when no bundle matches the base name.
			ResourceBundle bundle = ResourceBundle.getBundle(bundleBaseNames[i], locale);
			Enumeration keys = bundle.getKeys();
			while(keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				String val = bundle.getString(key);
				// Keys are stored after Debug.strReplace(key, ".", ":"); the lookups split keys
				// only on ':'.
				map.put(Debug.strReplace(key,".",":"), val);
			}
		}		
	}
	private final HashMap getNameMap() {
		if(nameMap == null)
			nameMap = new HashMap();
		return nameMap;
	}
	private final HashMap getValueMap() {
		if(valueMap == null)
			valueMap = new HashMap();
		return valueMap;
	}
	/**
	 * Counts the name and value translations.
	 * <p>
	 * 
	 *
	 */
	private int countTranslations() {
		return (nameTranslations == null ? 0 : nameTranslations.length) +
			(valueTranslations == null ? 0 : valueTranslations.length);
	}
}
