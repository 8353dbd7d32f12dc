// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view.event;

import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.RuleRegistry;

public interface VisualGraphViewListener {
    void layoutControllerChanged(LayoutController oldController, LayoutController newController);

    void ruleRegistryChanged(RuleRegistry oldRegistry, RuleRegistry newRegistry);

    void drawingOrderChanged();
}
