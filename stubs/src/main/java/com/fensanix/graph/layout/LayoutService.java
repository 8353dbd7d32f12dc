// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: named layout contexts, each a base layout engine with its own attribute set.
package com.fensanix.graph.layout;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graph.persistence.Attrs;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout contexts by name. A context is made from a base layout engine (node engines "Hierarchical",
 * "Tree", "Circular", "Grid"; the edge engine "Edge Layout") and starts with that engine's default
 * attributes; contexts can be added, renamed, removed and edited.
 */
public class LayoutService {
    public static final String HIERARCHICAL = "Hierarchical", TREE = "Tree", CIRCULAR = "Circular", GRID = "Grid";
    public static final String EDGE_LAYOUT = "Edge Layout";
    public static final String[] NODE_ENGINES = { HIERARCHICAL, TREE, CIRCULAR, GRID };
    public static final String[] EDGE_ENGINES = { EDGE_LAYOUT };

    private static final class Context {
        String engine;
        AttributeSet attributes;
        Context(String engine, AttributeSet attributes) { this.engine = engine; this.attributes = attributes; }
    }

    private final Map contexts = new LinkedHashMap();

    /** A service with one context per base engine, named like the engine. */
    public LayoutService() {
        for (int i = 0; i < NODE_ENGINES.length; i++) addLayoutContext(NODE_ENGINES[i], NODE_ENGINES[i]);
        for (int i = 0; i < EDGE_ENGINES.length; i++) addLayoutContext(EDGE_ENGINES[i], EDGE_ENGINES[i]);
    }

    private LayoutService(boolean empty) { }

    public static boolean isNodeEngine(String engine) {
        for (int i = 0; i < NODE_ENGINES.length; i++) if (NODE_ENGINES[i].equals(engine)) return true;
        return false;
    }

    public static boolean isKnownEngine(String engine) { return isNodeEngine(engine) || EDGE_LAYOUT.equals(engine); }

    /** The attributes a new context of the engine starts with. */
    public static AttributeSet getDefaultAttributes(String engine) {
        AttributeSet s = Attrs.set();
        if (HIERARCHICAL.equals(engine) || TREE.equals(engine)) {
            Attrs.add(s, "Direction", "Top to Bottom");
            Attrs.add(s, "Layer Distance", new MetricExpression(1.5, 0));
            Attrs.add(s, "Node Distance", new MetricExpression(1.0, 0));
            if (HIERARCHICAL.equals(engine)) {
                Attrs.add(s, "Ensure labels interspace", Boolean.TRUE);
                Attrs.add(s, "Node Arrangement", "Barycenter");
                Attrs.add(s, "Consider Vertex External", Boolean.TRUE);
            }
        } else if (CIRCULAR.equals(engine)) {
            Attrs.add(s, "Node Distance", new MetricExpression(1.0, 0));
        } else if (GRID.equals(engine)) {
            Attrs.add(s, "Columns", Integer.valueOf(0));
            Attrs.add(s, "Node Distance", new MetricExpression(1.0, 0));
        } else if (EDGE_LAYOUT.equals(engine)) {
            Attrs.add(s, "Routing", "Straight");
            Attrs.add(s, "Minimum distance to nodes", new MetricExpression(0.5, 0));
        }
        return s;
    }

    public String[] getLayoutContextList() { return (String[]) contexts.keySet().toArray(new String[contexts.size()]); }

    /** Names of the contexts made from the given base engine. */
    public String[] getLayoutContextList(String engine) {
        List r = new ArrayList();
        for (Iterator i = contexts.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (((Context) e.getValue()).engine.equals(engine)) r.add(e.getKey());
        }
        return (String[]) r.toArray(new String[r.size()]);
    }

    public String[] getNodeLayoutContextList() { return list(true); }

    public String[] getEdgeLayoutContextList() { return list(false); }

    private String[] list(boolean node) {
        List r = new ArrayList();
        for (Iterator i = contexts.keySet().iterator(); i.hasNext();) {
            String n = (String) i.next();
            if (isNodeLayoutContext(n) == node) r.add(n);
        }
        return (String[]) r.toArray(new String[r.size()]);
    }

    public boolean isValidLayoutContext(String name) { return name != null && contexts.containsKey(name); }

    public boolean isNodeLayoutContext(String name) {
        Context c = (Context) contexts.get(name);
        return c != null && isNodeEngine(c.engine);
    }

    public String getBaseLayoutEngine(String name) {
        Context c = (Context) contexts.get(name);
        return c == null ? null : c.engine;
    }

    /** Adds (or resets) context name made from engine, with the engine's default attributes. */
    public void addLayoutContext(String engine, String name) {
        if (name == null) throw new IllegalArgumentException("layout context name is null");
        if (engine == null) engine = HIERARCHICAL;
        contexts.put(name, new Context(engine, getDefaultAttributes(engine)));
    }

    public boolean removeLayoutContext(String name) { return contexts.remove(name) != null; }

    public boolean renameLayoutContext(String oldName, String newName) {
        if (!contexts.containsKey(oldName) || newName == null || contexts.containsKey(newName)) return false;
        Map copy = new LinkedHashMap(contexts);
        contexts.clear();
        for (Iterator i = copy.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            contexts.put(oldName.equals(e.getKey()) ? newName : e.getKey(), e.getValue());
        }
        return true;
    }

    /** The live attribute set of the context, or null if there is no such context. */
    public AttributeSet getLayoutAttributeSet(String name) {
        Context c = (Context) contexts.get(name);
        return c == null ? null : c.attributes;
    }

    /** Replaces the attributes of the context (a copy is kept); unknown contexts are ignored. */
    public void setLayoutAttributeSet(String name, AttributeSet set) {
        Context c = (Context) contexts.get(name);
        if (c != null && set != null) c.attributes = Attrs.copy(set);
    }

    public Object getLayoutAttribute(String name, String attribute) {
        AttributeSet s = getLayoutAttributeSet(name);
        Attribute a = s == null ? null : s.get(attribute);
        return a == null ? null : a.getValue();
    }

    /** Sets one attribute of the context (added if missing); unknown contexts are ignored. */
    public void setLayoutAttribute(String name, String attribute, Object value) {
        AttributeSet s = getLayoutAttributeSet(name);
        if (s == null || attribute == null) return;
        Attribute a = s.get(attribute);
        if (a != null) {
            try {
                a.setValue(value);
                return;
            } catch (Exception e) {
                s.remove(attribute);
            }
        }
        Attrs.add(s, attribute, value);
    }

    public void setLayoutAttribute(String name, String attribute, String value) { setLayoutAttribute(name, attribute, (Object) value); }

    public LayoutService deepCopy() {
        LayoutService r = new LayoutService(true);
        for (Iterator i = contexts.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Context c = (Context) e.getValue();
            r.contexts.put(e.getKey(), new Context(c.engine, Attrs.copy(c.attributes)));
        }
        return r;
    }
}
