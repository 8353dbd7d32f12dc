// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

/** Geometry and style names of the highlights drawn while dragging, and which highlights are shown. */
public class InteractionHighlightConfiguration {
    private String edgeSplitGeometry;
    private String edgeSplitStyle;
    private String groupDropGeometry;
    private String groupDropStyle;
    private boolean displayOverlayEdgeCreationHighlight = true;
    private boolean displaySuperposedNodeHighlight;

    public String getEdgeSplitGeometry() { return edgeSplitGeometry; }
    public void setEdgeSplitGeometry(String s) { edgeSplitGeometry = s; }
    public String getEdgeSplitStyle() { return edgeSplitStyle; }
    public void setEdgeSplitStyle(String s) { edgeSplitStyle = s; }
    public String getGroupDropGeometry() { return groupDropGeometry; }
    public void setGroupDropGeometry(String s) { groupDropGeometry = s; }
    public String getGroupDropStyle() { return groupDropStyle; }
    public void setGroupDropStyle(String s) { groupDropStyle = s; }
    public boolean isDisplayOverlayEdgeCreationHighlight() { return displayOverlayEdgeCreationHighlight; }
    public void setDisplayOverlayEdgeCreationHighlight(boolean b) { displayOverlayEdgeCreationHighlight = b; }
    public boolean isDisplaySuperposedNodeHighlight() { return displaySuperposedNodeHighlight; }
    public void setDisplaySuperposedNodeHighlight(boolean b) { displaySuperposedNodeHighlight = b; }
}
