// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule.persistence;

import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.graph.rule.AbstractGraphObjectRule;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import java.util.Set;
import java.util.TreeSet;

/** Builds a rule from the attribute list RuleSerializer writes; missing settings keep their defaults. */
public class RuleBuilder implements com.fensanix.generic.persistence.Builder {
    public Object build(AttributeList l) throws BuildException {
        if (l == null) throw new BuildException("no rule attributes");
        String type = s(l, "Type");
        String name = s(l, "Name");
        if (name == null) throw new BuildException("rule without name");
        Rule rule;
        if ("NodeRule".equals(type)) rule = new NodeRule(name);
        else if ("EdgeRule".equals(type)) rule = new EdgeRule(name);
        else if ("GraphRule".equals(type)) rule = new GraphRule(name);
        else throw new BuildException("unknown rule type " + type + " of rule " + name);
        try {
            if (rule instanceof AbstractGraphObjectRule) {
                AbstractGraphObjectRule r = (AbstractGraphObjectRule) rule;
                r.setDeletable(b(l, "Deletable", r.isDeletable()));
                r.setSelectable(b(l, "Selectable", r.isSelectable()));
                r.setMovable(b(l, "Movable", r.isMovable()));
                r.setResizable(b(l, "Resizable", r.isResizable()));
                r.setCopyable(b(l, "Copyable", r.isCopyable()));
                r.setCutable(b(l, "Cutable", r.isCutable()));
            }
            if (rule instanceof NodeRule) {
                NodeRule r = (NodeRule) rule;
                r.setAcceptLooseNodesIfSubgraph(b(l, "AcceptLooseNodesIfSubgraph", r.isAcceptLooseNodesIfSubgraph()));
                r.setAcceptOverlayEdgeCreation(b(l, "AcceptOverlayEdgeCreation", r.isAcceptOverlayEdgeCreation()));
                r.setAcceptPasteIfSubgraph(b(l, "AcceptPasteIfSubgraph", r.isAcceptPasteIfSubgraph()));
                r.setCascade11NodeDelete(b(l, "Cascade11NodeDelete", r.isCascade11NodeDelete()));
                r.setApplyCascadeNodeDeleteHierarchical(b(l, "ApplyCascadeNodeDeleteHierarchical", r.applyCascadeNodeDeleteHierarchical()));
                r.setCascadeDeleteEdges(b(l, "CascadeDeleteEdges", r.isCascadeDeleteEdges()));
                r.setDetachOnMove(b(l, "DetachOnMove", r.isDetachOnMove()));
                r.setDrawPorts(b(l, "DrawPorts", r.isDrawPorts()));
                r.setEdgeSplitProhibited(b(l, "EdgeSplitProhibited", r.isEdgeSplitProhibited()));
                r.setApplyEdgeSplitHierarchical(b(l, "ApplyEdgeSplitHierarchical", r.applyEdgeSplitHierarchical()));
                r.setApplyDegreesHierarchical(b(l, "ApplyDegreesHierarchical", r.applyDegreesHierarchical()));
                r.setIndegreeMinimum(i(l, "IndegreeMinimum", 0));
                r.setIndegreeMaximum(i(l, "IndegreeMaximum", 0));
                r.setOutdegreeMinimum(i(l, "OutdegreeMinimum", 0));
                r.setOutdegreeMaximum(i(l, "OutdegreeMaximum", 0));
                r.setInstanceMinimum(i(l, "InstanceMinimum", 0));
                r.setInstanceMaximum(i(l, "InstanceMaximum", 0));
                r.setOverlayEdgeCreation(s(l, "OverlayEdgeCreation"));
                r.setLegalSubgraphs(split(s(l, "LegalSubgraphs")));
                r.setDisallowedEdgeSplitNodes(split(s(l, "DisallowedEdgeSplitNodes")));
            } else if (rule instanceof EdgeRule) {
                EdgeRule r = (EdgeRule) rule;
                r.setDetachableSource(b(l, "DetachableSource", r.isDetachableSource()));
                r.setDetachableTarget(b(l, "DetachableTarget", r.isDetachableTarget()));
                r.setSnapToPortDistance(i(l, "SnapToPortDistance", r.getSnapToPortDistance()));
                r.setEdgeInsertMode(i(l, "EdgeInsertMode", r.getEdgeInsertMode()));
            } else {
                GraphRule r = (GraphRule) rule;
                r.setAcceptLooseObjects(b(l, "AcceptLooseObjects", r.isAcceptLooseObjects()));
                r.setEdgeInsertSinglePosition(b(l, "EdgeInsertSinglePosition", r.isEdgeInsertSinglePosition()));
                r.setEdgeSplitTolerance(i(l, "EdgeSplitTolerance", r.getEdgeSplitTolerance()));
                r.setAutoSpaceMode(i(l, "AutoSpaceMode", r.getAutoSpaceMode()));
            }
        } catch (IllegalArgumentException e) {
            throw new BuildException("rule " + name + ": " + e.getMessage());
        }
        return rule;
    }

    private static String s(AttributeList l, String n) { return com.fensanix.graph.persistence.Attrs.string(l, n, null); }

    private static boolean b(AttributeList l, String n, boolean d) { return com.fensanix.graph.persistence.Attrs.bool(l, n, d); }

    private static int i(AttributeList l, String n, int d) { return com.fensanix.graph.persistence.Attrs.integer(l, n, d); }

    private static Set split(String s) {
        if (s == null || s.trim().length() == 0) return null;
        Set r = new TreeSet();
        String[] p = s.split(",");
        for (int k = 0; k < p.length; k++) if (p[k].length() > 0) r.add(p[k]);
        return r;
    }
}
