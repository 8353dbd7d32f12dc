// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event.view;

public interface ViewCompositeListener {
    void viewAddedComposite(ViewAddCompositeEvent event);
    void viewRemovedComposite(ViewRemoveCompositeEvent event);
    void viewAddedComposites(ViewAddCompositesEvent event);
    void viewRemovedComposites(ViewRemoveCompositesEvent event);
    void viewSelectionChanged(ViewSelectionChangeEvent event);
    void viewCompositeOrderChanged(ViewCompositeOrderChangeEvent event);
    void viewParameterChanged(ViewParameterChangeEvent event);
    void viewScrolled(ViewScrolledEvent event);
    void viewModeChanged(ViewModeChangeEvent event);
}
