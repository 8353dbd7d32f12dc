// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.base;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.event.CompositeEvent;

/** Mouse action on a composite: ENTER, EXIT, DOWN, UP or CLICK at a point. */
public class BCMouseEvent extends CompositeEvent {
    public static final int ENTER = 0, EXIT = 1, DOWN = 2, UP = 3, CLICK = 4;
    private final int type, x, y;

    public BCMouseEvent(BaseComposite source, int type, int x, int y) {
        super(source);
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public BaseComposite getComposite() { return (BaseComposite) getSource(); }
    public int getType() { return type; }
    public int getX() { return x; }
    public int getY() { return y; }

    public void dispatch(Object o) {
        if (!(o instanceof BaseCompositeListener)) return;
        BaseCompositeListener l = (BaseCompositeListener) o;
        switch (type) {
            case ENTER: l.mouseEnter(this); break;
            case EXIT: l.mouseExit(this); break;
            case DOWN: l.mouseDown(this); break;
            case UP: l.mouseUp(this); break;
            default: l.mouseClick(this);
        }
    }
}
