// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.group;

public interface GroupCompositeListener {
    void groupAddedComposite(GroupAddCompositeEvent event);
    void groupRemovedComposite(GroupRemoveCompositeEvent event);
    void groupAddedComposites(GroupAddCompositesEvent event);
    void groupRemovedComposites(GroupRemoveCompositesEvent event);
    void groupSelectionChanged(GroupSelectionChangeEvent event);
    void groupCompositeOrderChanged(GroupCompositeOrderChangeEvent event);
    void groupSizeAdjusted(GroupSizeAdjustmentEvent event);
    void groupFoldStatePreChange(GroupFoldStateChange event);
    void groupFoldStateChanged(GroupFoldStateChange event);
}
