package com.fensanix.gui;

import com.fensanix.generic.util.KeyStroke;

/**
 * An <code>KeyStrokeBuilder</code> builds a <code>KeyStroke</code>
 * from a keycode and modifiers.
 */
public interface KeyStrokeBuilder {

    /**
     * These constants describe the text a builder accepts. The interface itself never reads them.
     */
    public static final String KEYSTROKE_CLASS = "com.fensanix.generic.util.KeyStroke";
    public static final String KEYCODE_PREFIX = "VK_";
    public static final String MODIFIER_SUFFIX = "_MASK";
    /**
     * This separator splits a modifiers string that holds several modifiers, e.g. "CTRL+SHIFT".
     */
    public static final String MODIFIERS_SEPARATOR = "+";
    public static final String[] VALID_MODIFIERS = {"CTRL", "ALT", "SHIFT", "ALT_GRAPH", "META", "NO"};

    public int retrieveKeycodeIntValue(String keycode)
      throws keyStrokeBuilderException;

    public boolean assertModifier(String modifier);

    public int retrieveModifiersIntValue(String modifiers)
      throws keyStrokeBuilderException;

    /**
     * Builds a KeyStroke using the passed arguments.
     * 
     * @param key  keycode description
     * @param modifiers  modifiers
     * @return KeyStroke representing the passed arguments
     */
    public KeyStroke buildKeyStroke(String key, String modifiers)
      throws keyStrokeBuilderException;
    
    // ----------------- helper subclasses

    public static class keyStrokeBuilderException extends Exception {
        /**
         * The exception is checked, so every caller has to handle a rejected description.
         * KeyStrokeProvider.loadFromDescription catches it and registers nothing.
         */
        public keyStrokeBuilderException(String text) {
            super(text);
        }
    }

    
}
