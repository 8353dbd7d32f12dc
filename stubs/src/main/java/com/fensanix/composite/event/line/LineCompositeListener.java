// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.line;

public interface LineCompositeListener {
    void compositeChanged(LineChangedEvent event);
    void compositePreManipulating(LineManipulationEvent event);
    void compositeManipulating(LineManipulationEvent event);
    void compositePostManipulating(LineManipulationEvent event);
    void compositePreMoving(LineMoveEvent event);
    void compositeMoving(LineMoveEvent event);
    void compositePostMoving(LineMoveEvent event);
}
