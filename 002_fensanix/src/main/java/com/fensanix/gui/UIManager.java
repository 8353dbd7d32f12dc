package com.fensanix.gui;

import com.fensanix.generic.util.KeyStroke;

import java.util.Locale;

/**
 * This interface to be implemented by knowledge of how to handle
 * UI data and handling.
 */
public interface UIManager {

    /**
     * Get the underlying UIItemList which holds ID, state, and text
     * information for UI items.
     */
    public UIItemList getItemList();

    /**
     * Apply the data from the UIItemList to a component.
     */
    public void applyItem(String ID, Object uiItem);

    /**
     * Retrieves the text corresponding to the key.
     * It does not apply the retrieved text to the component.
     *
     * @param key  the key for getting the text
     * @return the retrieved text if the text has been found
     */
    public String getText(String key);
    
    /**
     * KeyStrokeProvider treats a null from getText(key) as "no keystroke defined" for that
     * command.
     */
    public void setText(String key, String text);

    public void setLocale(Locale locale);

    /**
     * Icons are returned as Object, so callers must cast to the type the implementation creates.
     */
    public Object createIcon(Class resourceBase, String baseName);
    public Object createLocalizedIcon(Class resourceBase, String baseName);

    /**
     * Returns a KeyStroke looked up by key.
     */
    KeyStroke getKeyStroke(String key);

    String getText(String key, Object[] args);

    /**
     * Tests whether the UIManager contains the passed key.
     */
    boolean containsKey(String key);
    
}
