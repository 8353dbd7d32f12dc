// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.base;

public interface BaseCompositeListener {
    void preSelect(BCSelectEvent event);
    void postSelect(BCSelectEvent event);
    void mouseEnter(BCMouseEvent event);
    void mouseExit(BCMouseEvent event);
    void mouseDown(BCMouseEvent event);
    void mouseUp(BCMouseEvent event);
    void mouseClick(BCMouseEvent event);
}
