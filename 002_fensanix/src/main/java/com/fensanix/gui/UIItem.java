package com.fensanix.gui;

import java.io.Serializable;

/**
 * Represents an UI item.
 * Every UI item has an id, a state (enabled or disabled, and perhaps
 * some future attributes), and some text: a label, tooltip text, or
 * perhaps the text  of a menu or something else.
 * The <code>equals(Object o)</code> method returns true if compared
 * with a String equal to the ID.
 */
public class UIItem implements Serializable {
    
    /**
     * These are bit flags combined in state. 0 means enabled and visible; DISABLED|HIDDEN, which
     * is 3, means both disabled and hidden.
     */
    public static final int DISABLED = 0x1;
    public static final int HIDDEN = 0x2;

    public String text;

    protected int state;
    protected String ID;

    public UIItem() {
        // The default item has a null ID, state 0 and empty text.
        this(null, 0, "");
    }

    public UIItem(String ID, String text) {
        this(ID, 0, text);
    }

    public UIItem(String ID, int state, String text) {
        this.ID = ID;
        this.state = state;
        this.text = text;
    }

    public String getID() {
        return ID;
    }

    public int getState() {
        return state;
    }

    public boolean disabled() {
        if ((state & DISABLED) != 0) {
            return true;
        }
        return false;
    }

    public boolean enabled() {
        if ((state & DISABLED) == 0) {
            return true;
        }
        return false;
    }

    public boolean hidden() {
        if ((state & HIDDEN) != 0) {
            return true;
        }
        
        return false;
    }

    public void set(int state, String text) {
        this.state = state;
        this.text = text;
    }

    /**
     * Copies only state and text. The ID of this item stays unchanged.
     */
    public void set(UIItem item) {
        state = item.state;
        text = item.text;
    }

    /**
     * Items are equal when their IDs are equal. State and text are ignored.
     */
    public boolean equals(UIItem item) {
        return ID.equals(item.ID);
    }

    /**
     * This overload is chosen whenever the static type is Object, even for a UIItem argument. A
     * UIItem argument is compared by ID; any other argument is compared through ID.equals.
     */
    public boolean equals(Object o) {
        if (o instanceof UIItem) {
            String otherID = ((UIItem) o).ID;
            return ID == null ? otherID == null : ID.equals(otherID);
        }
        return ID != null && ID.equals(o);
    }

    /**
     * The ID's hash, so items equal by ID also hash alike.
     */
    public int hashCode() {
        return ID == null ? 0 : ID.hashCode();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(ID).
          append(" [").
          append("state=").
          append(state).
          append(", ").
          append("text=").
          append(text).
          append("]");
        return buf.toString();
      }

    /**
     * Visibility is the complement of hidden(); the DISABLED bit has no effect on it.
     */
    public boolean visible() {
        if ((state & HIDDEN) == 0) {
            return true;
        }
        return false;
    }
}
