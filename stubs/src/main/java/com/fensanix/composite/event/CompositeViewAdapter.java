// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.event;

import com.fensanix.composite.event.view.*;

public class CompositeViewAdapter implements CompositeViewListener {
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
