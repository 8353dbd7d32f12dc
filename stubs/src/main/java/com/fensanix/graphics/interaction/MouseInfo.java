// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.interaction;

/** When and with which button (and how many clicks) a mouse action happened. */
public class MouseInfo implements java.io.Serializable {
    private final long when;
    private final int buttonType;
    private final int clickCount;

    public MouseInfo(long when, int buttonType) { this(when, buttonType, 1); }
    public MouseInfo(long when, int buttonType, int clickCount) {
        this.when = when;
        this.buttonType = buttonType;
        this.clickCount = clickCount;
    }
    public long getWhen() { return when; }
    public int getButtonType() { return buttonType; }
    public int getClickCount() { return clickCount; }
}
