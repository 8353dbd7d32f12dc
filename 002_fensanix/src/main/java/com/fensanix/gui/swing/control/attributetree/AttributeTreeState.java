/*
 * Records the attribute tree's view state for one attributable object: expanded and known paths,
 * the selected row and the viewport position. The object is identified by its identity hash and a
 * label, and equals uses these so a saved state can be found again.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualNode;

import java.util.HashSet;

public class AttributeTreeState {
    
    protected HashSet expandedPaths = new HashSet();
    protected HashSet allPaths = new HashSet();
    protected String selectedRow = null;
    protected int viewPortX = -1, viewPortY = -1;
    protected boolean indirectMatchPossible;
    private int identityHash;
    private String label;

    protected AttributeTreeState(AttributableOnSet that) {
        this.setAttributable(that);
    }
    
    /**
     * Copies the paths into this object's own sets; indirectMatchPossible is not copied and stays
     * false.
     */
    protected AttributeTreeState(AttributeTreeState anotherState) {
        this.expandedPaths.addAll(anotherState.expandedPaths);
        this.allPaths.addAll(anotherState.allPaths);
        this.selectedRow = anotherState.selectedRow;
        this.viewPortX = anotherState.viewPortX;
        this.viewPortY = anotherState.viewPortY;
        this.identityHash = anotherState.identityHash;
        this.label = anotherState.label;
    }

    /**
     * For a non-empty collection the call recurses on the first element, which also overwrites the
     * identity hash, so the state is keyed by that element. An empty collection keeps the
     * collection's own hash and leaves the label unchanged.
     */
    public void setAttributable(AttributableOnSet that) {
        identityHash = System.identityHashCode(that);
        if (that instanceof VisualNode) {
            VisualNode vc = (VisualNode)that;
            label = vc.getNode().getLabel();
            return;
        } else if (that instanceof VisualEdge) {
            VisualEdge edge = (VisualEdge)that;
            Edge composite;
            if ((composite = edge.getEdge()) != null) {
                label = composite.getLabel();
            } else {
                label = edge.getComposite().getGeometryName();
            }
            return;
        } else if (that instanceof AttributableOnSetCollection) {
            AttributableOnSetCollection col = (AttributableOnSetCollection)that;
            if (col.size() > 0) {
                setAttributable(col.get(0));
                return;
            }
        } else {
            label = "";
        }
    }
    
    /** Returns true if and only if this object holds the state 
     *  to the specified object.
     */
    public boolean equals(Object o){
        if (o instanceof AttributeTreeState){
            // The identity hash decides first. The label fallback depends only on this object's
            // indirectMatchPossible, so a.equals(b) and b.equals(a) can differ.
            boolean result = ((AttributeTreeState)o).identityHash == identityHash;
            if (!result && indirectMatchPossible) {
                result = ((AttributeTreeState)o).label  != null && label != null
                    && ((AttributeTreeState)o).label.equals(label);
            }
            return result;
        } else {
            return false;
        }
    }

}
