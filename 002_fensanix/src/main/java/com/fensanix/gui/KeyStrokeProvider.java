/*
 * Maps command IDs to KeyStroke objects held in one shared map. Subclasses supply the
 * KeyStrokeBuilder and the routines that load strokes. initSingleKeyStroke looks up the text for
 * the command ID plus ".keystroke" through the UIManager and passes it to loadFromDescription,
 * which splits it into keycode and modifiers, builds the stroke and stores it with addToMap. A
 * failed lookup, a missing separator or a builder exception leaves the map unchanged.
 * getKeyStroke, getCommandIds and toString all read that map.
 */
package com.fensanix.gui;

import com.fensanix.generic.util.KeyStroke;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A <code>KeyStrokeProvider</code> provides a <code>KeyStroke</code>
 * for an arbitrary command.
 */
public abstract class KeyStrokeProvider {

    protected Map map;
    protected UIManager uiManager;

    public static final String KEYSTROKE_DEFINITION_SUFFIX = ".keystroke";
    public static final String KEYCODE_VS_MODIFIERS_SEPARATOR = "|";

    protected KeyStrokeProvider(UIManager uiManager) {
        map = new HashMap();
        this.uiManager = uiManager;
    }

    protected abstract KeyStrokeBuilder getKeyStrokeBuilderInstance();

    /**
     * Registers a new <code>KeyStroke</code> based on the passed
     * keystroke description.
     * @param commandID  the command that will wear the keystroke
     * @param keystrokeDescription  keycode + modifiers, separated by
     *  <CODE>KEYCODE_VS_MODIFIERS_SEPARATOR</CODE>
     */
    public void loadFromDescription(String commandID,
      String keystrokeDescription) {

        String keycode;
        String modifiers;
        int sepIdx;

        // The split happens at the first "|": "F5|CTRL" gives keycode "F5" and modifiers "CTRL",
        // and "A|B|C" gives keycode "A" and modifiers "B|C". A description without "|" is dropped
        // silently.
        if ((sepIdx = keystrokeDescription.indexOf(
          KEYCODE_VS_MODIFIERS_SEPARATOR)) < 0) {

            return;
        }

        keycode = keystrokeDescription.substring(0, sepIdx);
        modifiers = keystrokeDescription.substring(sepIdx + 1);

        // A builder is fetched on each call. If it throws, addToMap is skipped, so any stroke
        // stored earlier for this command stays in place.
        KeyStrokeBuilder keyBuilder = getKeyStrokeBuilderInstance();
        try {
            addToMap(commandID, keyBuilder.buildKeyStroke(keycode, modifiers));
        } catch (KeyStrokeBuilder.keyStrokeBuilderException e) {
        }
    }

    /**
     * Initializes the keystroke mapping for a single command.
     */
    protected void initSingleKeyStroke(String commandID) {

        String keystrokeDescription;
        try {
            // For command "save" the key looked up is "save.keystroke". A null text, or any
            // RuntimeException from the lookup or from parsing, ends the call without adding a
            // mapping.
            if ((keystrokeDescription = uiManager.getText(commandID +
              KEYSTROKE_DEFINITION_SUFFIX)) == null) {

                return;
            }
            loadFromDescription(commandID, keystrokeDescription);
        } catch (RuntimeException npe) {
            return;
        }
    }

    /**
     * Load KeyStrokes.
     */
    protected abstract void initKeyStrokesFromPropertyFile();
    protected abstract void initSubclassKeyStrokesFromPropertyFile();

    protected final void addToMap(String commandID, KeyStroke keystroke) {
        // put replaces any stroke already stored for the same command ID.
        map.put(commandID, keystroke);
    }

    public void dumpKeyStrokes() {
        Iterator iter;
        Set entrySet = map.entrySet();
        // Sorts a copy of the entries by key code, so the map itself is never reordered.
        List entryList = new LinkedList(entrySet);

        Collections.sort(entryList, new keyStrokesComparator());
        iter = entryList.iterator();
        while (iter.hasNext()) {
            Map.Entry current;
            String id;
            KeyStroke stroke;

            current = (Map.Entry) iter.next();
            id = (String) current.getKey();
            stroke = (KeyStroke) current.getValue();

        }
    }

    // --------------------------------------------------------------------
    //                           Helpers
    // --------------------------------------------------------------------

    public String toString() {
        return map.toString();
    }

    // --------------------------------------------------------------------
    //                              Bean
    // --------------------------------------------------------------------

    public Collection getCommandIds() {
        // Returns the map's live key set, so it reflects strokes added later.
        return map.keySet();
    }

    public KeyStroke getKeyStroke(String commandID) {
        // Yields null for a command that has no mapping.
        KeyStroke keystroke = null;
        if(map.containsKey(commandID)) {
            keystroke = (KeyStroke) map.get(commandID);
        }
        return keystroke;
    }

    // -------------------------- Comparator

    private class keyStrokesComparator implements Comparator {
        /**
         * Orders map entries by their stroke's key code, ascending. Equal codes compare as 0, and
         * Collections.sort is stable, so ties keep their list order.
         */
        public int compare(Object o1, Object o2) {
            Map.Entry entry1;
            Map.Entry entry2;
            int keycode1;
            int keycode2;
            Integer key1;
            Integer key2;

            entry1 = (Map.Entry) o1;
            entry2 = (Map.Entry) o2;
            keycode1 = ((KeyStroke) entry1.getValue()).getCode();
            keycode2 = ((KeyStroke) entry2.getValue()).getCode();
            key1 = new Integer(keycode1);
            key2 = new Integer(keycode2);
            return key1.compareTo(key2);
        }
    }
}
