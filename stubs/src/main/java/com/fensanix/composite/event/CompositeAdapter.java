// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import com.fensanix.composite.event.base.BCMouseEvent;
import com.fensanix.composite.event.base.BCSelectEvent;
import com.fensanix.composite.event.single.ChangedEvent;
import com.fensanix.composite.event.single.MoveEvent;
import com.fensanix.composite.event.single.ResizeEvent;

public class CompositeAdapter implements CompositeListener {
    public void preSelect(BCSelectEvent event) {}
    public void postSelect(BCSelectEvent event) {}
    public void mouseEnter(BCMouseEvent event) {}
    public void mouseExit(BCMouseEvent event) {}
    public void mouseDown(BCMouseEvent event) {}
    public void mouseUp(BCMouseEvent event) {}
    public void mouseClick(BCMouseEvent event) {}
    public void compositeChanged(ChangedEvent event) {}
    public void compositePreResizing(ResizeEvent event) {}
    public void compositeResizing(ResizeEvent event) {}
    public void compositePostResizing(ResizeEvent event) {}
    public void compositePreMoving(MoveEvent event) {}
    public void compositeMoving(MoveEvent event) {}
    public void compositePostMoving(MoveEvent event) {}
}
