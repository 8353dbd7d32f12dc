// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

/** A key (character, AWT key code, AWT modifier mask) pressed or released. */
public class KeyStroke {
    private final char keyChar;
    private final int code;
    private final int modifiers;
    private final boolean onRelease;

    public KeyStroke(char keyChar, int code, int modifiers) { this(keyChar, code, modifiers, false); }

    public KeyStroke(char keyChar, int code, int modifiers, boolean onRelease) {
        this.keyChar = keyChar;
        this.code = code;
        this.modifiers = modifiers;
        this.onRelease = onRelease;
    }

    public char getChar() { return keyChar; }
    public int getCode() { return code; }
    public int getModifiers() { return modifiers; }
    public boolean isOnKeyRelease() { return onRelease; }

    /** Equal when key code and modifiers are equal; the character and the release flag don't count. */
    public boolean equals(Object o) {
        if (!(o instanceof KeyStroke)) return false;
        KeyStroke k = (KeyStroke) o;
        return k.code == code && k.modifiers == modifiers;
    }
    public int hashCode() { return code * 31 + modifiers; }

    public String toString() {
        return "KeyStroke[" + java.awt.event.KeyEvent.getKeyModifiersText(modifiers)
            + (modifiers != 0 ? "+" : "") + java.awt.event.KeyEvent.getKeyText(code) + (onRelease ? ", released" : "") + "]";
    }
}
