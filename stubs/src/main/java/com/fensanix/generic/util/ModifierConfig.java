// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

/** Which modifier key (an AWT modifier mask) triggers which interaction. */
public class ModifierConfig {
    public static final int COPY_ON_MOVE = 0;

    private static final HashMap modifiers = new HashMap();
    static {
        modifiers.put(Integer.valueOf(COPY_ON_MOVE), Integer.valueOf(InputEvent.CTRL_MASK));
    }

    public static synchronized int getModifier(int function) {
        Integer m = (Integer) modifiers.get(Integer.valueOf(function));
        return m == null ? 0 : m.intValue();
    }

    /** The stroke of pressing the modifier key itself, as a key listener reports it. */
    public static KeyStroke keyForModifier(int modifier) {
        int code = KeyEvent.VK_UNDEFINED;
        if ((modifier & InputEvent.CTRL_MASK) != 0) code = KeyEvent.VK_CONTROL;
        else if ((modifier & InputEvent.SHIFT_MASK) != 0) code = KeyEvent.VK_SHIFT;
        else if ((modifier & InputEvent.ALT_MASK) != 0) code = KeyEvent.VK_ALT;
        else if ((modifier & InputEvent.META_MASK) != 0) code = KeyEvent.VK_META;
        else if ((modifier & InputEvent.ALT_GRAPH_MASK) != 0) code = KeyEvent.VK_ALT_GRAPH;
        return new KeyStroke(KeyEvent.CHAR_UNDEFINED, code, modifier);
    }
}
