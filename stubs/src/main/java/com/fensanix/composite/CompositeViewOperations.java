// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyIterator;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.BoundingBox;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Operations over all composites of a view. */
public class CompositeViewOperations {
    /** The union of the composites' boxes in view coordinates (the mask selects parts and is not needed). */
    public static BoundingBox getViewBoundingBox(CompositeView view, int mask) {
        Boundary b = view.getCompositeBoundingBox();
        return new BoundingBox(b.left, b.top, b.right, b.bottom);
    }

    /** Selects or unselects every composite of the view, nested ones included. */
    public static void recursiveSelection(CompositeView view, boolean selected) {
        CompositeHierarchy h = CompositeHierarchyUtilities.buildCompleteHierarchy(view, 0);
        for (CompositeHierarchyIterator it = h.iterator(); it.hasNext();) it.next().getLastPathComposite().setSelected(selected);
    }

    /** Turns selection events off on every composite; returns what to give back to the enable call. */
    public static Map recursiveEventDisable_SelectionChange(CompositeView view) {
        Map map = new HashMap();
        CompositeHierarchy h = CompositeHierarchyUtilities.buildCompleteHierarchy(view, 0);
        for (CompositeHierarchyIterator it = h.iterator(); it.hasNext();) {
            BaseComposite c = it.next().getLastPathComposite();
            map.put(c, Boolean.valueOf(c.areEventsEnabled(BaseComposite.EVENTS_SELECT)));
            c.disableEvents(BaseComposite.EVENTS_SELECT);
        }
        return map;
    }

    /** Restores the selection events turned off before, then announces the selection change. */
    public static void recursiveEventEnable_SelectionChange(CompositeView view, Map map) {
        if (map != null) {
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (Boolean.TRUE.equals(e.getValue())) ((BaseComposite) e.getKey()).enableEvents(BaseComposite.EVENTS_SELECT);
            }
        }
        view.fireViewEvent(new com.fensanix.composite.event.view.ViewSelectionChangeEvent(view));
    }
}
