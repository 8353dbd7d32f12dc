// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Rule for nodes: degrees and instance counts (a maximum of 0 means unlimited), subgraph behaviour,
 * cascading deletes, edge splitting, overlay edge creation ("forward", "backward" or null).
 */
public class NodeRule extends AbstractGraphObjectRule {
    private boolean acceptLooseNodesIfSubgraph, acceptOverlayEdgeCreation, acceptPasteIfSubgraph = true;
    private boolean cascade11NodeDelete, applyCascadeNodeDeleteHierarchical, cascadeDeleteEdges = true;
    private boolean detachOnMove, drawPorts, edgeSplitProhibited, applyEdgeSplitHierarchical, applyDegreesHierarchical;
    private int indegreeMinimum, indegreeMaximum, outdegreeMinimum, outdegreeMaximum, instanceMinimum, instanceMaximum;
    private String overlayEdgeCreation;
    private Set legalSubgraphs;
    private Set disallowedEdgeSplitNodes;

    public NodeRule(String name) { super(name); }

    public boolean isAcceptLooseNodesIfSubgraph() { return acceptLooseNodesIfSubgraph; }
    public void setAcceptLooseNodesIfSubgraph(boolean b) { acceptLooseNodesIfSubgraph = b; }
    public boolean isAcceptOverlayEdgeCreation() { return acceptOverlayEdgeCreation; }
    public void setAcceptOverlayEdgeCreation(boolean b) { acceptOverlayEdgeCreation = b; }
    public boolean isAcceptPasteIfSubgraph() { return acceptPasteIfSubgraph; }
    public void setAcceptPasteIfSubgraph(boolean b) { acceptPasteIfSubgraph = b; }
    public boolean isCascade11NodeDelete() { return cascade11NodeDelete; }
    public void setCascade11NodeDelete(boolean b) { cascade11NodeDelete = b; }
    public boolean applyCascadeNodeDeleteHierarchical() { return applyCascadeNodeDeleteHierarchical; }
    public void setApplyCascadeNodeDeleteHierarchical(boolean b) { applyCascadeNodeDeleteHierarchical = b; }
    public boolean isCascadeDeleteEdges() { return cascadeDeleteEdges; }
    public void setCascadeDeleteEdges(boolean b) { cascadeDeleteEdges = b; }
    public boolean isDetachOnMove() { return detachOnMove; }
    public void setDetachOnMove(boolean b) { detachOnMove = b; }
    public boolean isDrawPorts() { return drawPorts; }
    public void setDrawPorts(boolean b) { drawPorts = b; }
    public boolean isEdgeSplitProhibited() { return edgeSplitProhibited; }
    public void setEdgeSplitProhibited(boolean b) { edgeSplitProhibited = b; }
    public boolean applyEdgeSplitHierarchical() { return applyEdgeSplitHierarchical; }
    public void setApplyEdgeSplitHierarchical(boolean b) { applyEdgeSplitHierarchical = b; }
    public boolean applyDegreesHierarchical() { return applyDegreesHierarchical; }
    public void setApplyDegreesHierarchical(boolean b) { applyDegreesHierarchical = b; }

    public int getIndegreeMinimum() { return indegreeMinimum; }
    public void setIndegreeMinimum(int v) { indegreeMinimum = Math.max(0, v); }
    public int getIndegreeMaximum() { return indegreeMaximum; }
    public void setIndegreeMaximum(int v) { indegreeMaximum = Math.max(0, v); }
    public int getOutdegreeMinimum() { return outdegreeMinimum; }
    public void setOutdegreeMinimum(int v) { outdegreeMinimum = Math.max(0, v); }
    public int getOutdegreeMaximum() { return outdegreeMaximum; }
    public void setOutdegreeMaximum(int v) { outdegreeMaximum = Math.max(0, v); }
    public int getInstanceMinimum() { return instanceMinimum; }
    public void setInstanceMinimum(int v) { instanceMinimum = Math.max(0, v); }
    public int getInstanceMaximum() { return instanceMaximum; }
    public void setInstanceMaximum(int v) { instanceMaximum = Math.max(0, v); }

    /** True if n more incoming edges stay within the maximum (0 = unlimited). */
    public boolean allowsIndegree(int n) { return indegreeMaximum == 0 || n <= indegreeMaximum; }
    public boolean allowsOutdegree(int n) { return outdegreeMaximum == 0 || n <= outdegreeMaximum; }
    public boolean allowsInstances(int n) { return instanceMaximum == 0 || n <= instanceMaximum; }

    public String getOverlayEdgeCreation() { return overlayEdgeCreation; }
    public void setOverlayEdgeCreation(String s) { overlayEdgeCreation = (s == null || s.length() == 0) ? null : s; }

    /** Names of rules of subgraphs this node may be placed in; null means every subgraph. */
    public Set getLegalSubgraphs() { return legalSubgraphs; }
    public void setLegalSubgraphs(Set s) { legalSubgraphs = (s == null || s.isEmpty()) ? null : new TreeSet(s); }

    public String getLegalSubgraphsAsString() { return join(legalSubgraphs); }

    public void setLegalSubgraphsAsString(String s) { setLegalSubgraphs(split(s)); }

    public boolean isLegalSubgraph(String ruleName) { return legalSubgraphs == null || legalSubgraphs.contains(ruleName); }

    /** Names of node rules whose nodes may not split an edge of this node; null means none. */
    public Set getDisallowedEdgeSplitNodes() { return disallowedEdgeSplitNodes; }
    public void setDisallowedEdgeSplitNodes(Set s) { disallowedEdgeSplitNodes = (s == null || s.isEmpty()) ? null : new TreeSet(s); }

    static String join(Set s) {
        if (s == null) return null;
        StringBuffer b = new StringBuffer();
        for (Iterator i = s.iterator(); i.hasNext();) {
            if (b.length() > 0) b.append(',');
            b.append(i.next());
        }
        return b.toString();
    }

    static Set split(String s) {
        if (s == null || s.trim().length() == 0) return null;
        Set r = new TreeSet();
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; i++) if (parts[i].length() > 0) r.add(parts[i]);
        return r;
    }

    public Rule deepCopy() {
        NodeRule r = (NodeRule) super.deepCopy();
        r.legalSubgraphs = legalSubgraphs == null ? null : new TreeSet(legalSubgraphs);
        r.disallowedEdgeSplitNodes = disallowedEdgeSplitNodes == null ? null : new TreeSet(disallowedEdgeSplitNodes);
        return r;
    }

    protected Object[] settings() {
        return concat(super.settings(), new Object[] {
            Boolean.valueOf(acceptLooseNodesIfSubgraph), Boolean.valueOf(acceptOverlayEdgeCreation), Boolean.valueOf(acceptPasteIfSubgraph),
            Boolean.valueOf(cascade11NodeDelete), Boolean.valueOf(applyCascadeNodeDeleteHierarchical), Boolean.valueOf(cascadeDeleteEdges),
            Boolean.valueOf(detachOnMove), Boolean.valueOf(drawPorts), Boolean.valueOf(edgeSplitProhibited),
            Boolean.valueOf(applyEdgeSplitHierarchical), Boolean.valueOf(applyDegreesHierarchical),
            Integer.valueOf(indegreeMinimum), Integer.valueOf(indegreeMaximum), Integer.valueOf(outdegreeMinimum),
            Integer.valueOf(outdegreeMaximum), Integer.valueOf(instanceMinimum), Integer.valueOf(instanceMaximum),
            overlayEdgeCreation == null ? null : overlayEdgeCreation.toLowerCase(), legalSubgraphs, disallowedEdgeSplitNodes });
    }
}
