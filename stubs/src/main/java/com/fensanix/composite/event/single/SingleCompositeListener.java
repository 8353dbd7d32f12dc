// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.single;

public interface SingleCompositeListener {
    void compositeChanged(ChangedEvent event);
    void compositePreResizing(ResizeEvent event);
    void compositeResizing(ResizeEvent event);
    void compositePostResizing(ResizeEvent event);
    void compositePreMoving(MoveEvent event);
    void compositeMoving(MoveEvent event);
    void compositePostMoving(MoveEvent event);
}
