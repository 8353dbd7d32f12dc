/*
 * Supplies display names and values for attribute keys and can switch locale. It also reports the
 * names and values it translates and lets listeners such as AttributeEditorProperties hear about
 * its changes.
 */
package com.fensanix.gui.component;

import java.beans.PropertyChangeListener;
import java.util.Locale;

public interface AttributeEditorTranslator
{
    void setLocale(Locale locale);
    
    String getName(String name);
    
    String getValue(String name, String value);               
    
    void addPropertyChangeListener(PropertyChangeListener l);
    
    void removePropertyChangeListener(PropertyChangeListener l);
    
    String[] getNameTranslations();
    
    String[] getValueTranslations();
}
