// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;

public class VisualGraphOperations {
    private VisualGraphOperations() {
    }

    /** The snap-to-port distance of the edge's rule (or the registry's default edge rule); 0 if none. */
    public static int findSnapToPortDistance(VisualEdge edge, VisualGraphView view) {
        RuleRegistry reg = view != null ? view.getRuleRegistry() : null;
        if (reg == null) return 0;
        String name = edge != null && edge.getRule() != null ? edge.getRule() : reg.getDefaultEdgeRule();
        Rule r = name != null ? reg.get(name) : null;
        return r instanceof EdgeRule ? ((EdgeRule) r).getSnapToPortDistance() : 0;
    }
}
