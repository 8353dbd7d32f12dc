// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.event;

import com.fensanix.graph.view.VisualGraphView;
import java.util.EventObject;
import java.util.List;

/** A clipboard operation on a view: the view and the objects it concerns (null if none). */
public class ClipboardEvent extends EventObject {
    public static final int CUT = 1, COPY = 2, PASTE = 3;

    private final int type;
    private final VisualGraphView visualGraphView;
    private final List subjectVisualGraphObjects;

    public ClipboardEvent(VisualGraphView view, int type, List subjectVisualGraphObjects) {
        super(view);
        this.visualGraphView = view;
        this.type = type;
        this.subjectVisualGraphObjects = subjectVisualGraphObjects;
    }

    public int getType() { return type; }
    public VisualGraphView getVisualGraphView() { return visualGraphView; }
    public List getSubjectVisualGraphObjects() { return subjectVisualGraphObjects; }
}
