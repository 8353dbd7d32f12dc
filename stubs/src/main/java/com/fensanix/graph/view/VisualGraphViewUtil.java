// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.CompositeLine;
import com.fensanix.graph.element.ElementPool;

public class VisualGraphViewUtil {
    private VisualGraphViewUtil() {
    }

    /** Makes the named edge element of the element pool the view's default edge type (geometry, style, rule). */
    public static void setDefaultEdgeType(VisualGraphView view, String element) {
        Object o = ElementPool.get(element);
        if (!(o instanceof VisualEdge)) return;
        VisualEdge e = (VisualEdge) o;
        CompositeLine line = e.getComposite();
        if (line != null) {
            view.setDefaultEdgeGeometry(line.getGeometryName());
            view.setDefaultEdgeStyle(line.getStyleName());
        }
        view.setDefaultEdgeRule(e.getRule());
    }
}
