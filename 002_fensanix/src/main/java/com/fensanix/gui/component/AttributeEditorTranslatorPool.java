/*
 * Hands out translators from one static map, so every pool instance shares the same cache. A
 * translator is identified by its name list and value list. getTranslator builds a key from them
 * and returns the cached translator, or creates a DefaultAttributeEditorTranslator and registers
 * it. getExtendedTranslator appends extra names and values to an existing translator's lists
 * before the same lookup, and setLocale forwards a locale to each registered translator.
 */
package com.fensanix.gui.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/*
 * An AttributeEditorTranslatorPool is a pool of AttributeEditorTranslators
 * that can be used by AttributeEditor for lookup and translation of attribute
 * names and values.
 *
 */
public class AttributeEditorTranslatorPool
{
    /**
     * Static, so translators registered through one pool are returned by every other pool; nothing
     * here removes entries.
     */
    private static final HashMap translators = new HashMap();
    
    public AttributeEditorTranslatorPool()
    {
    }
    
    /**
     * Reaches every translator in the shared map, including ones registered through other pool
     * instances.
     */
    public final void setLocale(Locale locale)
    {
        Iterator it = translators.values().iterator();
        while (it.hasNext())
        {
            AttributeEditorTranslator aet = (AttributeEditorTranslator)it.next();
            aet.setLocale(locale);
        }
    }
    
    /*
     * Returns an AttributeEditorTranslator for the specified set of
     * names and values. The AttributeEditorTranslator woll be extended
     * by the specified extensions.
     * 
     * Example:
     * 
     * AttributeEditorTranslator e = getTranslator("firstname", "lastname");
     * AttributeEditorTranslator f = getExtendedTranslator(e, {"age"}, {});
     * f then translates "firstname", "lastname", "age"
     *
     */
    public final AttributeEditorTranslator getExtendedTranslator(AttributeEditorTranslator translator, String[] nameExtensions, String[] valueExtensions)
    {
        // Existing names come first, then the extensions, in order and with duplicates kept. The
        // key follows that order, so names {"firstname","lastname"} with no values, extended by
        // {"age"} and {}, give the key "firstname*lastname*age/".
        ArrayList Allnames = new ArrayList();
        String[] names = translator.getNameTranslations();
        if (names != null)
        {
            for (int i=0;i<names.length;i++)
            {
                Allnames.add(names[i]);
            }
        }
        names = nameExtensions;
        if (names != null)
        {
            for (int i=0;i<names.length;i++)
            {
                Allnames.add(names[i]);
            }
        }
        ArrayList AllValues = new ArrayList();
        String[] values = translator.getValueTranslations();
        if (values != null)
        {
            for (int i=0;i<values.length;i++)
            {
                AllValues.add(values[i]);
            }
        }
        values = valueExtensions;
        if (values != null)
        {
            for (int i=0;i<values.length;i++)
            {
                AllValues.add(values[i]);
            }
        }
        return getTranslator((String[])Allnames.toArray(new String[Allnames.size()]),(String[])AllValues.toArray(new String[AllValues.size()]));
    }
    
    /*
     * Returns an AttributeEditorTranslator for the specified name and value.
     *
     */
    public final AttributeEditorTranslator getTranslator(String name, String value)
    {
        // A null name or value becomes a null array, which the array form treats like an empty
        // one.
        return getTranslator(name == null ? null : new String[]{name}, value == null ? null : new String[]{value});
    }
    
    /*
     * Returns an AttributeEditorTranslator for the specified set of
     * names and values.
     */
    public final AttributeEditorTranslator getTranslator(String[] names, String[] values)
    {
        String[] _names = names;
        String[] _values = values;
            
        // Empty arrays become null so that null and empty lists give the same key and the same
        // translator.
        if (_names != null && _names.length == 0)
            _names = null;
        
        if (_values != null && _values.length == 0)
            _values = null;
        
        String key = makeKey(_names, _values);
        AttributeEditorTranslator t = (AttributeEditorTranslator)translators.get(key);
        if (t == null)
        {
            // register stores it under the key built from the lists the new translator reports, so
            // later calls find it when those match the lists passed in.
            t = new DefaultAttributeEditorTranslator(this, _names, _values);
            register(t);
        }
        return t;
    }
    
    /**
     * Joins each list with '*' and puts '/' between the two, with a null list adding nothing.
     * Names {"a","b"} and values {"x"} give "a*b/x", and null with null gives "/".
     */
    private String makeKey(String[] names, String[] values)
    {
        String s1 = "";
        if (names != null)
        {
            for (int i=0;i<names.length;i++)
            {
                if (i>0) s1 = s1 + "*";
                s1 = s1 + names[i];
            }
        }
        String s2 = "";
        if (values != null)
        {
            for (int i=0;i<values.length;i++)
            {
                if (i>0) s2 = s2 + "*";
                s2 = s2 + values[i];
            }
        }
        return s1 + "/" + s2;
    }
    
    private final void register(AttributeEditorTranslator t)
    {
        String key = makeKey(t.getNameTranslations(), t.getValueTranslations());
        translators.put(key, t);
    }
}
