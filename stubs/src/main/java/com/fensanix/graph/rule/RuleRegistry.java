// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

import com.fensanix.graph.rule.event.RuleRegistryListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rules by name, the graph rule in force and the names of the default node and edge rules.
 * A new registry holds the default rules; listeners hear of every change.
 */
public class RuleRegistry {
    public static final String DEFAULT_GRAPH_RULE = "Default Graph";
    public static final String DEFAULT_NODE_RULE = "Default Node";
    public static final String DEFAULT_EDGE_RULE = "Default Edge";

    private final Map rules = new LinkedHashMap();
    private GraphRule graphRule;
    private String defaultNodeRule;
    private String defaultEdgeRule;
    private final List listeners = new ArrayList();

    /** A registry with a default graph, node and edge rule. */
    public RuleRegistry() { this(true); }

    public RuleRegistry(boolean withDefaults) {
        if (withDefaults) {
            put(new GraphRule(DEFAULT_GRAPH_RULE));
            put(new NodeRule(DEFAULT_NODE_RULE));
            put(new EdgeRule(DEFAULT_EDGE_RULE));
            defaultNodeRule = DEFAULT_NODE_RULE;
            defaultEdgeRule = DEFAULT_EDGE_RULE;
        }
    }

    public Rule get(String name) { return name == null ? null : (Rule) rules.get(name); }
    public boolean contains(String name) { return name != null && rules.containsKey(name); }
    public int size() { return rules.size(); }
    public Iterator iterator() { return new ArrayList(rules.values()).iterator(); }
    public Iterator keysIterator() { return new ArrayList(rules.keySet()).iterator(); }

    /** Adds or replaces the rule of that name; a graph rule also becomes the graph rule in force. */
    public void put(Rule rule) {
        if (rule == null || rule.getName() == null) throw new IllegalArgumentException("rule or its name is null");
        Rule old = (Rule) rules.put(rule.getName(), rule);
        if (rule instanceof GraphRule) graphRule = (GraphRule) rule;
        else if (old == graphRule && old != null) graphRule = null;
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            RuleRegistryListener l = (RuleRegistryListener) i.next();
            if (old == null) l.ruleAdded(rule);
            else l.ruleChanged(old, rule);
        }
    }

    public void put(GraphRule rule) { put((Rule) rule); }

    public void remove(Rule rule) {
        if (rule == null || rules.get(rule.getName()) != rule) return;
        rules.remove(rule.getName());
        if (rule == graphRule) graphRule = null;
        if (rule.getName().equals(defaultNodeRule)) defaultNodeRule = null;
        if (rule.getName().equals(defaultEdgeRule)) defaultEdgeRule = null;
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) ((RuleRegistryListener) i.next()).ruleRemoved(rule);
    }

    public void remove(String name) { remove(get(name)); }

    public GraphRule getGraphRule() { return graphRule; }
    public String getDefaultNodeRule() { return defaultNodeRule; }
    public void setDefaultNodeRule(String name) { defaultNodeRule = name; }
    public String getDefaultEdgeRule() { return defaultEdgeRule; }
    public void setDefaultEdgeRule(String name) { defaultEdgeRule = name; }

    public void addRuleRegistryListener(RuleRegistryListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeRuleRegistryListener(RuleRegistryListener l) { listeners.remove(l); }

    /** Copy holding deep copies of every rule and the same defaults; listeners are not copied. */
    public RuleRegistry deepCopy() {
        RuleRegistry r = new RuleRegistry(false);
        for (Iterator i = rules.values().iterator(); i.hasNext();) {
            Rule rule = (Rule) i.next();
            Rule c = rule.deepCopy();
            r.rules.put(c.getName(), c);
            if (rule == graphRule) r.graphRule = (GraphRule) c;
        }
        r.defaultNodeRule = defaultNodeRule;
        r.defaultEdgeRule = defaultEdgeRule;
        return r;
    }

    public boolean equals(Object o) {
        if (!(o instanceof RuleRegistry)) return false;
        RuleRegistry r = (RuleRegistry) o;
        return rules.equals(r.rules) && eq(defaultNodeRule, r.defaultNodeRule) && eq(defaultEdgeRule, r.defaultEdgeRule)
            && eq(graphRule == null ? null : graphRule.getName(), r.graphRule == null ? null : r.graphRule.getName());
    }

    public int hashCode() { return rules.keySet().hashCode(); }

    private static boolean eq(Object a, Object b) { return a == null ? b == null : a.equals(b); }
}
