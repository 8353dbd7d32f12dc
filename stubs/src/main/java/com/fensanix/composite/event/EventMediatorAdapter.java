// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import com.fensanix.composite.event.base.*;
import com.fensanix.composite.event.group.*;
import com.fensanix.composite.event.line.*;
import com.fensanix.composite.event.single.*;
import com.fensanix.composite.event.view.*;

public class EventMediatorAdapter implements EventMediatorListener {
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
    public void compositeChanged(LineChangedEvent event) {}
    public void compositePreManipulating(LineManipulationEvent event) {}
    public void compositeManipulating(LineManipulationEvent event) {}
    public void compositePostManipulating(LineManipulationEvent event) {}
    public void compositePreMoving(LineMoveEvent event) {}
    public void compositeMoving(LineMoveEvent event) {}
    public void compositePostMoving(LineMoveEvent event) {}
    public void groupAddedComposite(GroupAddCompositeEvent event) {}
    public void groupRemovedComposite(GroupRemoveCompositeEvent event) {}
    public void groupAddedComposites(GroupAddCompositesEvent event) {}
    public void groupRemovedComposites(GroupRemoveCompositesEvent event) {}
    public void groupSelectionChanged(GroupSelectionChangeEvent event) {}
    public void groupCompositeOrderChanged(GroupCompositeOrderChangeEvent event) {}
    public void groupSizeAdjusted(GroupSizeAdjustmentEvent event) {}
    public void groupFoldStatePreChange(GroupFoldStateChange event) {}
    public void groupFoldStateChanged(GroupFoldStateChange event) {}
    public void viewAddedComposite(ViewAddCompositeEvent event) {}
    public void viewRemovedComposite(ViewRemoveCompositeEvent event) {}
    public void viewAddedComposites(ViewAddCompositesEvent event) {}
    public void viewRemovedComposites(ViewRemoveCompositesEvent event) {}
    public void viewSelectionChanged(ViewSelectionChangeEvent event) {}
    public void viewCompositeOrderChanged(ViewCompositeOrderChangeEvent event) {}
    public void viewParameterChanged(ViewParameterChangeEvent event) {}
    public void viewScrolled(ViewScrolledEvent event) {}
    public void viewModeChanged(ViewModeChangeEvent event) {}
}
