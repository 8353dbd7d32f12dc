// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.interaction;

import com.fensanix.graphics.Coordinate;

/**
 * One step of an interaction: the object acted on (may be null), the current position, the position
 * where the action started, the mouse info and the AWT modifier mask.
 */
public class InteractionInfo implements java.io.Serializable {
    private Object source;
    private Object target;
    private Coordinate coordinate;
    private Coordinate startCoordinate;
    private MouseInfo mouseInfo;
    private int modifiers;
    private Coordinate hotspot;

    public InteractionInfo(Object source, Coordinate coordinate, Coordinate startCoordinate) {
        this(source, coordinate, startCoordinate, null, 0);
    }
    public InteractionInfo(Object source, Coordinate coordinate, Coordinate startCoordinate, MouseInfo mouseInfo, int modifiers) {
        this(source, null, coordinate, startCoordinate, mouseInfo, modifiers);
    }
    /** With the hotspot of the interaction (the point of the dragged object that follows the mouse). */
    public InteractionInfo(Object source, Coordinate coordinate, Coordinate startCoordinate, MouseInfo mouseInfo, int modifiers, Coordinate hotspot) {
        this(source, null, coordinate, startCoordinate, mouseInfo, modifiers);
        this.hotspot = hotspot;
    }
    /** With the object the action aims at as well (may be null). */
    public InteractionInfo(Object source, Object target, Coordinate coordinate, Coordinate startCoordinate, MouseInfo mouseInfo, int modifiers) {
        this.target = target;
        this.source = source;
        this.coordinate = coordinate;
        this.startCoordinate = startCoordinate;
        this.mouseInfo = mouseInfo;
        this.modifiers = modifiers;
    }
    public Object getSource() { return source; }
    public void setSource(Object source) { this.source = source; }
    public Object getTarget() { return target; }
    public void setTarget(Object target) { this.target = target; }
    public Coordinate getCoordinate() { return coordinate; }
    public void setCoordinate(Coordinate c) { coordinate = c; }
    public Coordinate getStartCoordinate() { return startCoordinate; }
    public void setStartCoordinate(Coordinate c) { startCoordinate = c; }
    public Coordinate getHotspot() { return hotspot; }
    public void setHotspot(Coordinate hotspot) { this.hotspot = hotspot; }
    public MouseInfo getMouseInfo() { return mouseInfo; }
    public int getModifiers() { return modifiers; }
    public boolean isShiftDown() { return (modifiers & java.awt.event.InputEvent.SHIFT_MASK) != 0; }
    public boolean isControlDown() { return (modifiers & java.awt.event.InputEvent.CTRL_MASK) != 0; }
    public boolean isAltDown() { return (modifiers & java.awt.event.InputEvent.ALT_MASK) != 0; }
}
