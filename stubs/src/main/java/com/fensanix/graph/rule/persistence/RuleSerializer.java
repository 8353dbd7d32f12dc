// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule.persistence;

import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.graph.persistence.Attrs;
import com.fensanix.graph.rule.AbstractGraphObjectRule;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import java.util.Iterator;
import java.util.Set;

/** Writes a rule as an attribute list: Type, Name and one attribute per setting (RuleBuilder reads it back). */
public class RuleSerializer implements com.fensanix.generic.persistence.Serializer {
    private final Rule rule;

    public RuleSerializer(Rule rule) { this.rule = rule; }

    public AttributeList serialize() throws SerializeException {
        if (rule == null || rule.getName() == null) throw new SerializeException("rule or its name is null");
        try {
            AttributeList l = Attrs.list();
            String type = rule instanceof NodeRule ? "NodeRule" : rule instanceof EdgeRule ? "EdgeRule" : rule instanceof GraphRule ? "GraphRule" : "Rule";
            Attrs.add(l, "Type", type);
            Attrs.add(l, "Name", rule.getName());
            if (rule instanceof AbstractGraphObjectRule) {
                AbstractGraphObjectRule r = (AbstractGraphObjectRule) rule;
                b(l, "Deletable", r.isDeletable());
                b(l, "Selectable", r.isSelectable());
                b(l, "Movable", r.isMovable());
                b(l, "Resizable", r.isResizable());
                b(l, "Copyable", r.isCopyable());
                b(l, "Cutable", r.isCutable());
            }
            if (rule instanceof NodeRule) {
                NodeRule r = (NodeRule) rule;
                b(l, "AcceptLooseNodesIfSubgraph", r.isAcceptLooseNodesIfSubgraph());
                b(l, "AcceptOverlayEdgeCreation", r.isAcceptOverlayEdgeCreation());
                b(l, "AcceptPasteIfSubgraph", r.isAcceptPasteIfSubgraph());
                b(l, "Cascade11NodeDelete", r.isCascade11NodeDelete());
                b(l, "ApplyCascadeNodeDeleteHierarchical", r.applyCascadeNodeDeleteHierarchical());
                b(l, "CascadeDeleteEdges", r.isCascadeDeleteEdges());
                b(l, "DetachOnMove", r.isDetachOnMove());
                b(l, "DrawPorts", r.isDrawPorts());
                b(l, "EdgeSplitProhibited", r.isEdgeSplitProhibited());
                b(l, "ApplyEdgeSplitHierarchical", r.applyEdgeSplitHierarchical());
                b(l, "ApplyDegreesHierarchical", r.applyDegreesHierarchical());
                i(l, "IndegreeMinimum", r.getIndegreeMinimum());
                i(l, "IndegreeMaximum", r.getIndegreeMaximum());
                i(l, "OutdegreeMinimum", r.getOutdegreeMinimum());
                i(l, "OutdegreeMaximum", r.getOutdegreeMaximum());
                i(l, "InstanceMinimum", r.getInstanceMinimum());
                i(l, "InstanceMaximum", r.getInstanceMaximum());
                Attrs.add(l, "OverlayEdgeCreation", r.getOverlayEdgeCreation());
                Attrs.add(l, "LegalSubgraphs", r.getLegalSubgraphsAsString());
                Attrs.add(l, "DisallowedEdgeSplitNodes", join(r.getDisallowedEdgeSplitNodes()));
            } else if (rule instanceof EdgeRule) {
                EdgeRule r = (EdgeRule) rule;
                b(l, "DetachableSource", r.isDetachableSource());
                b(l, "DetachableTarget", r.isDetachableTarget());
                i(l, "SnapToPortDistance", r.getSnapToPortDistance());
                i(l, "EdgeInsertMode", r.getEdgeInsertMode());
            } else if (rule instanceof GraphRule) {
                GraphRule r = (GraphRule) rule;
                b(l, "AcceptLooseObjects", r.isAcceptLooseObjects());
                b(l, "EdgeInsertSinglePosition", r.isEdgeInsertSinglePosition());
                i(l, "EdgeSplitTolerance", r.getEdgeSplitTolerance());
                i(l, "AutoSpaceMode", r.getAutoSpaceMode());
            }
            return l;
        } catch (IllegalArgumentException e) {
            throw new SerializeException("can't serialize rule " + rule.getName() + ": " + e.getMessage());
        }
    }

    private static void b(AttributeList l, String name, boolean v) { Attrs.add(l, name, Boolean.valueOf(v)); }

    private static void i(AttributeList l, String name, int v) { Attrs.add(l, name, Integer.valueOf(v)); }

    private static String join(Set s) {
        if (s == null) return null;
        StringBuffer b = new StringBuffer();
        for (Iterator i = s.iterator(); i.hasNext();) {
            if (b.length() > 0) b.append(',');
            b.append(i.next());
        }
        return b.toString();
    }
}
