// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule.event;

import com.fensanix.graph.rule.Rule;
import java.util.EventListener;

/** Told when a rule registry gains, replaces or loses a rule. */
public interface RuleRegistryListener extends EventListener {
    void ruleAdded(Rule rule);
    void ruleChanged(Rule ruleOld, Rule ruleNew);
    void ruleRemoved(Rule ruleRemoved);
}
