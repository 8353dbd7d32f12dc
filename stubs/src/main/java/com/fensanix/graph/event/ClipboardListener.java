// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import java.util.EventListener;

/** Told about cut, copy and paste on a visual graph view; may veto copies and pastes. */
public interface ClipboardListener extends EventListener {
    void vetoableCopyOnMove(VisualGraphView graphView, CompositeHierarchy compositeHierarchy, VisualGraphObject refModel, VisualGraphObject movedModel) throws VisualGraphEventVetoException;
    void vetoablePaste(VisualGraphView graphView, VisualGraphObjectContainer targetVGOContainer, VisualGraphObject pasteVGOContainer, VisualGraphView copyView) throws VisualGraphEventVetoException;
    void cutBegin(ClipboardEvent e);
    void cutEnd(ClipboardEvent e);
    void copyBegin(ClipboardEvent e);
    void copyEnd(ClipboardEvent e);
    void pasteBegin(ClipboardEvent e);
    void pasteEnd(ClipboardEvent e);
}
