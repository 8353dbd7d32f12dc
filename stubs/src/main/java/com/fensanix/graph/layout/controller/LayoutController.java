// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in for the layout engine: places nodes in levels, circles or grids and tells its observers step by step.
package com.fensanix.graph.layout.controller;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricConstants;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.persistence.Attrs;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ties a layout service to the container it lays out: the node and edge context in use, the global
 * options (layout domain, dynamic relayout, isolated nodes, port reassignment, animation), the
 * configuration read from and written to documents, observers and attribute listeners.
 */
public class LayoutController implements AttributableOnSet, Observable {
    public static final int STATE_RUNNING = 1, STATE_LOADING = 2;

    public static final String A_NODE_CONTEXT = "Node layout context", A_EDGE_CONTEXT = "Edge layout context";
    public static final String A_DOMAIN = "Layout domain", A_IGNORE_ISOLATED = "Ignore isolated nodes";
    public static final String A_DYNAMIC_NODES = "Relayout nodes on change", A_DYNAMIC_EDGES = "Relayout edges on change";
    public static final String A_PORTS = "Automatic port reassignment", A_PORTS_DIRECTION = "Port reassignment depends on direction";
    public static final String A_ANIMATION = "Animation", A_DURATION = "Animation duration";

    protected LayoutService layoutService;
    private VisualGraphObjectContainer container;
    private String nodeLayoutContext = LayoutService.HIERARCHICAL;
    private String edgeLayoutContext = LayoutService.EDGE_LAYOUT;
    private int layoutDomain;
    private boolean dynamicNodeLayout, dynamicEdgeLayout, ignoreIsolatedNodes;
    private boolean automaticPortReassignment, automaticPortReassignmentDirectionDependent;
    private boolean animation;
    private int animateDuration = 500;
    private int state;
    private boolean changed;
    private int eventsDisabled;
    private final List observers = new ArrayList();
    private final List attributableListeners = new ArrayList();
    protected final Map lastReport = new HashMap();

    public LayoutController() { this(new LayoutService()); }

    public LayoutController(LayoutService service) { this.layoutService = service != null ? service : new LayoutService(); }

    public LayoutService getLayoutService() { return layoutService; }

    public VisualGraphObjectContainer getVisualGraphObjectContainer() { return container; }
    public void setVisualGraphObjectContainer(VisualGraphObjectContainer container) { this.container = container; }

    // ---- contexts

    public String[] getLayoutContextList() { return layoutService.getLayoutContextList(); }
    public String[] getLayoutContextList(String baseEngine) { return layoutService.getLayoutContextList(baseEngine); }
    public String[] getNodeLayoutContextList() { return layoutService.getNodeLayoutContextList(); }
    public String[] getEdgeLayoutContextList() { return layoutService.getEdgeLayoutContextList(); }
    public boolean isValidLayoutContext(String name) { return layoutService.isValidLayoutContext(name); }
    public boolean isNodeLayoutContext(String name) { return layoutService.isNodeLayoutContext(name); }
    public String getBaseLayouter(String name) { return layoutService.getBaseLayoutEngine(name); }

    public void addLayoutContext(String baseLayouter, String name) {
        layoutService.addLayoutContext(baseLayouter, name);
        fireAttributesChanged();
    }

    public boolean removeLayoutContext(String name) {
        boolean r = layoutService.removeLayoutContext(name);
        if (name != null && name.equals(nodeLayoutContext)) nodeLayoutContext = null;
        if (name != null && name.equals(edgeLayoutContext)) edgeLayoutContext = null;
        if (r) fireAttributesChanged();
        return r;
    }

    public boolean renameLayoutContext(String oldName, String newName) {
        boolean r = layoutService.renameLayoutContext(oldName, newName);
        if (r && oldName.equals(nodeLayoutContext)) nodeLayoutContext = newName;
        if (r && oldName.equals(edgeLayoutContext)) edgeLayoutContext = newName;
        if (r) fireAttributesChanged();
        return r;
    }

    public AttributeSet getLayoutAttributeSet(String name) { return layoutService.getLayoutAttributeSet(name); }

    public void setLayoutAttributeSet(String name, AttributeSet set) {
        layoutService.setLayoutAttributeSet(name, set);
        fireAttributesChanged();
    }

    public void setLayoutAttribute(String context, String attribute, Object value) {
        layoutService.setLayoutAttribute(context, attribute, value);
        fireAttributesChanged();
    }

    public String getNodeLayoutContext() { return nodeLayoutContext; }

    /** null or "None" (or any unknown name) means no node layout. */
    public void setNodeLayoutContext(String name) {
        nodeLayoutContext = isValidLayoutContext(name) ? name : null;
        fireAttributesChanged();
    }

    public String getEdgeLayoutContext() { return edgeLayoutContext; }

    public void setEdgeLayoutContext(String name) {
        edgeLayoutContext = isValidLayoutContext(name) ? name : null;
        fireAttributesChanged();
    }

    /** The contexts the current contexts and the objects of the container refer to. */
    public String[] getUsingLayoutContexts() {
        Set r = new LinkedHashSet();
        if (nodeLayoutContext != null) r.add(nodeLayoutContext);
        if (edgeLayoutContext != null) r.add(edgeLayoutContext);
        if (container != null) collectContexts(container, r, new HashSet());
        return (String[]) r.toArray(new String[r.size()]);
    }

    private void collectContexts(VisualGraphObjectContainer c, Set r, Set seen) {
        if (!seen.add(c)) return;
        for (Iterator i = c.getVisualGraphObjects(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof VisualGraphObject) {
                VisualGraphObject v = (VisualGraphObject) o;
                if (isValidLayoutContext(v.getNodeLayoutContext())) r.add(v.getNodeLayoutContext());
                if (isValidLayoutContext(v.getEdgeLayoutContext())) r.add(v.getEdgeLayoutContext());
            }
            if (o instanceof VisualGraphObjectContainer) collectContexts((VisualGraphObjectContainer) o, r, seen);
        }
    }

    // ---- global options

    public int getLayoutDomain() { return layoutDomain; }
    public void setLayoutDomain(int d) { layoutDomain = d; fireAttributesChanged(); }
    public boolean isDynamicNodeLayoutEnabled() { return dynamicNodeLayout; }
    public void enableDynamicNodeLayout(boolean b) { dynamicNodeLayout = b; fireAttributesChanged(); }
    public boolean isDynamicEdgeLayoutEnabled() { return dynamicEdgeLayout; }
    public void enableDynamicEdgeLayout(boolean b) { dynamicEdgeLayout = b; fireAttributesChanged(); }
    public boolean getIgnoreIsolatedNodes() { return ignoreIsolatedNodes; }
    public void setIgnoreIsolatedNodes(boolean b) { ignoreIsolatedNodes = b; fireAttributesChanged(); }
    public boolean getAutomaticPortReassignment() { return automaticPortReassignment; }
    public void setAutomaticPortReassignment(boolean b) { automaticPortReassignment = b; fireAttributesChanged(); }
    public boolean getAutomaticPortReassignmentDirectionDependent() { return automaticPortReassignmentDirectionDependent; }
    public void setAutomaticPortReassignmentDirectionDependent(boolean b) { automaticPortReassignmentDirectionDependent = b; fireAttributesChanged(); }
    public boolean isAnimationEnabled() { return animation; }
    public void enableAnimation(boolean b) { animation = b; fireAttributesChanged(); }
    public int getAnimateDuration() { return animateDuration; }
    public void setAnimateDuration(int ms) { animateDuration = Math.max(0, ms); fireAttributesChanged(); }
    public int getState() { return state; }

    public void onBeginLoading() { state |= STATE_LOADING; }
    public void onEndLoading() { state &= ~STATE_LOADING; }

    // ---- configuration

    private AttributeSet globals(boolean configuration) {
        AttributeSet s = Attrs.set();
        Attrs.add(s, configuration ? "DefaultNodeLayoutContext" : A_NODE_CONTEXT, nodeLayoutContext != null ? nodeLayoutContext : "None");
        Attrs.add(s, configuration ? "DefaultEdgeLayoutContext" : A_EDGE_CONTEXT, edgeLayoutContext != null ? edgeLayoutContext : "None");
        Attrs.add(s, A_DOMAIN, Integer.valueOf(layoutDomain));
        Attrs.add(s, A_IGNORE_ISOLATED, Boolean.valueOf(ignoreIsolatedNodes));
        Attrs.add(s, A_DYNAMIC_NODES, Boolean.valueOf(dynamicNodeLayout));
        Attrs.add(s, A_DYNAMIC_EDGES, Boolean.valueOf(dynamicEdgeLayout));
        Attrs.add(s, A_PORTS, Boolean.valueOf(automaticPortReassignment));
        Attrs.add(s, A_PORTS_DIRECTION, Boolean.valueOf(automaticPortReassignmentDirectionDependent));
        Attrs.add(s, A_ANIMATION, Boolean.valueOf(animation));
        Attrs.add(s, A_DURATION, Integer.valueOf(animateDuration));
        return s;
    }

    private void applyGlobals(AttributeSet s) {
        if (s == null) return;
        String n = Attrs.string(s, "DefaultNodeLayoutContext", Attrs.string(s, A_NODE_CONTEXT, null));
        if (n != null) nodeLayoutContext = isValidLayoutContext(n) ? n : null;
        String e = Attrs.string(s, "DefaultEdgeLayoutContext", Attrs.string(s, A_EDGE_CONTEXT, null));
        if (e != null) edgeLayoutContext = isValidLayoutContext(e) ? e : null;
        layoutDomain = Attrs.integer(s, A_DOMAIN, layoutDomain);
        ignoreIsolatedNodes = Attrs.bool(s, A_IGNORE_ISOLATED, ignoreIsolatedNodes);
        dynamicNodeLayout = Attrs.bool(s, A_DYNAMIC_NODES, dynamicNodeLayout);
        dynamicEdgeLayout = Attrs.bool(s, A_DYNAMIC_EDGES, dynamicEdgeLayout);
        automaticPortReassignment = Attrs.bool(s, A_PORTS, automaticPortReassignment);
        automaticPortReassignmentDirectionDependent = Attrs.bool(s, A_PORTS_DIRECTION, automaticPortReassignmentDirectionDependent);
        animation = Attrs.bool(s, A_ANIMATION, animation);
        animateDuration = Math.max(0, Attrs.integer(s, A_DURATION, animateDuration));
    }

    /** GlobalProperties and LayoutContexts (name -> BaseLayoutEngine, LayoutAttributes) of the given contexts (all if null). */
    public AttributeSet getConfiguration(String[] contexts) {
        if (contexts == null) contexts = getLayoutContextList();
        AttributeSet all = Attrs.set();
        for (int i = 0; i < contexts.length; i++) {
            // a name holding ':' is no attribute name: that context is left out, as LayoutIOUtilities skips one
            if (!isValidLayoutContext(contexts[i]) || contexts[i].indexOf(':') >= 0 || all.get(contexts[i]) != null) continue;
            AttributeSet ctx = Attrs.set();
            Attrs.add(ctx, "BaseLayoutEngine", getBaseLayouter(contexts[i]));
            Attrs.add(ctx, "LayoutAttributes", Attrs.copy(getLayoutAttributeSet(contexts[i])));
            Attrs.add(all, contexts[i], ctx);
        }
        AttributeSet conf = Attrs.set();
        Attrs.add(conf, "GlobalProperties", globals(true));
        Attrs.add(conf, "LayoutContexts", all);
        return conf;
    }

    /** Reads what getConfiguration writes; either part may be missing. */
    public void setConfiguration(AttributeSet conf) {
        if (conf == null) return;
        Object ctxs = Attrs.value(conf, "LayoutContexts");
        if (ctxs instanceof AttributeSet) {
            for (Iterator i = ((AttributeSet) ctxs).iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                if (!(a.getValue() instanceof AttributeSet)) continue;
                AttributeSet ctx = (AttributeSet) a.getValue();
                String engine = Attrs.string(ctx, "BaseLayoutEngine", null);
                if (!isValidLayoutContext(a.getName()) || (engine != null && !engine.equals(getBaseLayouter(a.getName())))) {
                    layoutService.addLayoutContext(engine, a.getName());
                }
                Object la = Attrs.value(ctx, "LayoutAttributes");
                if (la instanceof AttributeSet) layoutService.setLayoutAttributeSet(a.getName(), (AttributeSet) la);
            }
        }
        Object g = Attrs.value(conf, "GlobalProperties");
        if (g instanceof AttributeSet) applyGlobals((AttributeSet) g);
        fireAttributesChanged();
    }

    // ---- AttributableOnSet

    public AttributeSet getAttributes() { return globals(false); }
    public AttributeSet getAttributesTree() { return globals(false); }
    public void setAttributes(AttributeSet set) { applyGlobals(set); fireAttributesChanged(); }
    public void setAttributesTree(AttributeSet set) { setAttributes(set); }
    public Attribute getAttribute(String name) { return getAttributes().get(name); }
    public Object getAttributeValue(String name) { return Attrs.value(getAttributes(), name); }

    public void setAttribute(Attribute attribute) {
        if (attribute != null) setAttributeValue(attribute.getName(), attribute.getValue());
    }

    public void setAttributeValue(String name, Object value) {
        AttributeSet s = Attrs.set();
        Attrs.add(s, name, value);
        setAttributes(s);
    }

    public AttributeType getAttributeType(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getType();
    }

    public void addAttributableOnSetListener(AttributableOnSetListener l) { if (l != null && !attributableListeners.contains(l)) attributableListeners.add(l); }
    public void removeAttributableOnSetListener(AttributableOnSetListener l) { attributableListeners.remove(l); }
    public void enableAttributableEvents() { if (eventsDisabled > 0) eventsDisabled--; }
    public void disableAttributableEvents() { eventsDisabled++; }
    public boolean areAttributableEventsEnabled() { return eventsDisabled == 0; }

    protected void fireAttributesChanged() {
        if (eventsDisabled > 0 || attributableListeners.isEmpty()) return;
        AttributableOnSetEvent ev = new AttributableOnSetEvent(this);
        for (Iterator i = new ArrayList(attributableListeners).iterator(); i.hasNext();) ((AttributableOnSetListener) i.next()).attributesChanged(ev);
    }

    // ---- Observable

    public void addObserver(Observer o) { if (o != null && !observers.contains(o)) observers.add(o); }
    public void deleteObserver(Observer o) { observers.remove(o); }
    public void deleteObservers() { observers.clear(); }
    public Collection getObservers() { return new ArrayList(observers); }
    public void setChanged() { changed = true; }
    public void clearChanged() { changed = false; }
    public void notifyObservers() { notifyObservers(null); }

    public void notifyObservers(Object arg) {
        changed = false;
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();) ((Observer) i.next()).update(this, arg);
    }

    // ---- copying

    protected LayoutController newInstance() { return new LayoutController(layoutService.deepCopy()); }

    /** A controller with a copy of the contexts and options, laying out the given view. */
    public LayoutController deepCopy(VisualGraphView view) {
        LayoutController c = newInstance();
        c.applyGlobals(globals(true));
        c.container = view;
        return c;
    }

    // ---- layout

    /** Lays out with the current node and edge context. */
    public void apply() { run(nodeLayoutContext, edgeLayoutContext, LayoutObserverPostLayoutInfo.NODE_LAYOUT); }

    /** Lays out again if dynamic node or edge layout is enabled. */
    public void applyDynamic() {
        if ((state & STATE_LOADING) != 0) return;
        if (dynamicNodeLayout || dynamicEdgeLayout) {
            run(dynamicNodeLayout ? nodeLayoutContext : null, edgeLayoutContext, LayoutObserverPostLayoutInfo.DYNAMIC_LAYOUT);
        }
    }

    /** Report of the last run with the context (or the last run at all): engine, counts, time. */
    public AttributeSet getLayoutReport(String context) {
        AttributeSet s = Attrs.set();
        Attrs.add(s, "Layout context", context != null ? context : "None");
        Attrs.add(s, "Base layout engine", context != null && getBaseLayouter(context) != null ? getBaseLayouter(context) : "None");
        String[] keys = { "Nodes", "Edges", "Levels", "Duration (ms)" };
        for (int i = 0; i < keys.length; i++) {
            Object v = lastReport.get(keys[i]);
            Attrs.add(s, keys[i], v != null ? v : Integer.valueOf(0));
        }
        return s;
    }

    /** Origin of the layout inside the container. */
    private int[] nestedOrigin;

    /** Where the layout starts: inside a subgraph being laid out, its top-left corner plus its content borders. */
    protected final int[] origin() { return nestedOrigin != null ? nestedOrigin : graphOrigin(); }

    /** Top-left corner of the layout of the container itself. */
    protected int[] graphOrigin() {
        int x = 500, y = 500;
        if (container instanceof VisualNode) {
            Boundary b = ((VisualNode) container).getBoundingBox();
            if (b != null) { x += b.left; y += b.top; }
        }
        return new int[] { x, y };
    }

    /** The direction the levels run in: "Top to Bottom", "Bottom to Top", "Left to Right" or "Right to Left". */
    protected String direction(String context) {
        Object d = layoutService.getLayoutAttribute(context, "Direction");
        return d != null ? d.toString() : "Top to Bottom";
    }

    /** Node order within a level (lower first); -1 or missing keeps the found order. */
    protected int nodeOrder(VisualNode n) { return -1; }

    protected void run(String nodeContext, String edgeContext, int type) {
        if (container == null || (state & STATE_RUNNING) != 0) return;
        long t0 = System.currentTimeMillis();
        state |= STATE_RUNNING;
        try {
            List nodes = new ArrayList();
            for (Iterator i = container.getVisualNodes(); i.hasNext();) nodes.add(i.next());
            List edges = new ArrayList();
            for (Iterator i = container.getVisualEdges(); i.hasNext();) {
                Object e = i.next();
                if (e instanceof VisualEdge && !((VisualEdge) e).isIsolated()) edges.add(e);
            }
            lastReport.put("Nodes", Integer.valueOf(nodes.size()));
            lastReport.put("Edges", Integer.valueOf(edges.size()));
            Map target = null;
            String routing = edgeContext != null && isValidLayoutContext(edgeContext) && !isNodeLayoutContext(edgeContext)
                ? String.valueOf(layoutService.getLayoutAttribute(edgeContext, "Routing")) : null;
            boolean nodeLayout = nodeContext != null && isNodeLayoutContext(nodeContext);
            if (nodeLayout && layoutsSubgraphContents()) {
                for (Iterator i = nodes.iterator(); i.hasNext();) {
                    Object n = i.next();
                    if (n instanceof VisualSubgraph) layoutContents((VisualSubgraph) n, nodeContext, routing, 0);
                }
            }
            if (nodeLayout) target = placeNodes(nodeContext, nodes, edges);
            if (target != null && !target.isEmpty()) move(target, edges, routing);
            else route(edges, routing);
        } finally {
            state &= ~STATE_RUNNING;
        }
        lastReport.put("Duration (ms)", Integer.valueOf((int) (System.currentTimeMillis() - t0)));
        notifyObservers(new LayoutObserverPostLayoutInfo(this, type));
    }

    private static int[] box(VisualNode n) {
        Boundary b = n.getBoundingBox();
        return b == null ? new int[] { 0, 0, 1000, 700 } : new int[] { b.left, b.top, Math.max(1, b.getWidth()), Math.max(1, b.getHeight()) };
    }

    /** Target top-left corners (int[2]) of the nodes for the engine of the context. */
    protected Map placeNodes(String context, List nodes, List edges) {
        String engine = getBaseLayouter(context);
        double gap = units(layoutService.getLayoutAttribute(context, "Node Distance"), 1000);
        double layerGap = units(layoutService.getLayoutAttribute(context, "Layer Distance"), 1500);
        int[] o = origin();
        Map adjacent = new HashMap(), incoming = new HashMap();
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            Object n = i.next();
            adjacent.put(n, new ArrayList());
            incoming.put(n, Integer.valueOf(0));
        }
        for (Iterator i = edges.iterator(); i.hasNext();) {
            VisualEdge e = (VisualEdge) i.next();
            VisualNode s = top(e.getVisualSource(), adjacent), t = top(e.getVisualTarget(), adjacent);
            if (s == null || t == null || s == t) continue;
            ((List) adjacent.get(s)).add(t);
            incoming.put(t, Integer.valueOf(((Integer) incoming.get(t)).intValue() + 1));
        }
        List placed = new ArrayList(), isolated = new ArrayList();
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            Object n = i.next();
            boolean alone = ((List) adjacent.get(n)).isEmpty() && ((Integer) incoming.get(n)).intValue() == 0;
            (ignoreIsolatedNodes && alone ? isolated : placed).add(n);
        }
        Map target = new HashMap();
        if (LayoutService.CIRCULAR.equals(engine)) {
            double circumference = 0;
            for (Iterator i = placed.iterator(); i.hasNext();) { int[] b = box((VisualNode) i.next()); circumference += Math.max(b[2], b[3]) + gap; }
            double r = Math.max(circumference / (2 * Math.PI), 1000);
            for (int k = 0; k < placed.size(); k++) {
                int[] b = box((VisualNode) placed.get(k));
                double a = 2 * Math.PI * k / placed.size() - Math.PI / 2;
                target.put(placed.get(k), new int[] { (int) Math.round(o[0] + r + r * Math.cos(a) - b[2] / 2.0), (int) Math.round(o[1] + r + r * Math.sin(a) - b[3] / 2.0) });
            }
            lastReport.put("Levels", Integer.valueOf(1));
        } else if (LayoutService.GRID.equals(engine)) {
            int cols = Math.max(0, (int) units(layoutService.getLayoutAttribute(context, "Columns"), 0));
            if (cols == 0) cols = Math.max(1, (int) Math.ceil(Math.sqrt(placed.size())));
            int cw = 1, ch = 1;
            for (Iterator i = placed.iterator(); i.hasNext();) { int[] b = box((VisualNode) i.next()); cw = Math.max(cw, b[2]); ch = Math.max(ch, b[3]); }
            for (int k = 0; k < placed.size(); k++) {
                target.put(placed.get(k), new int[] { (int) Math.round(o[0] + (k % cols) * (cw + gap)), (int) Math.round(o[1] + (k / cols) * (ch + gap)) });
            }
            lastReport.put("Levels", Integer.valueOf((placed.size() + cols - 1) / cols));
        } else {
            levels(placed, adjacent, incoming, direction(context), gap, layerGap, o, target);
        }
        // isolated nodes in a row below (or beside) the rest
        int maxY = o[1], x = o[0];
        for (Iterator i = target.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            maxY = Math.max(maxY, ((int[]) e.getValue())[1] + box((VisualNode) e.getKey())[3]);
        }
        for (Iterator i = isolated.iterator(); i.hasNext();) {
            VisualNode n = (VisualNode) i.next();
            int[] b = box(n);
            target.put(n, new int[] { x, (int) Math.round(maxY + (target.isEmpty() ? 0 : gap)) });
            x += b[2] + (int) gap;
        }
        return target;
    }

    private static VisualNode top(VisualNode n, Map inContainer) {
        while (n != null && !inContainer.containsKey(n)) {
            Object p = n.getParentContainer();
            n = p instanceof VisualNode ? (VisualNode) p : null;
        }
        return n;
    }

    /** Longest-path levels (cycles broken at nodes already on the path), placed along the direction. */
    private void levels(List placed, Map adjacent, Map incoming, String direction, double gap, double layerGap, int[] o, Map target) {
        Map level = new HashMap();
        List roots = new ArrayList();
        for (Iterator i = placed.iterator(); i.hasNext();) {
            Object n = i.next();
            if (((Integer) incoming.get(n)).intValue() == 0) roots.add(n);
        }
        if (roots.isEmpty() && !placed.isEmpty()) roots.add(placed.get(0));
        for (Iterator i = roots.iterator(); i.hasNext();) assign(i.next(), 0, adjacent, level, new HashSet());
        for (Iterator i = placed.iterator(); i.hasNext();) {
            Object n = i.next();
            if (!level.containsKey(n)) assign(n, 0, adjacent, level, new HashSet());
        }
        int max = 0;
        for (Iterator i = level.values().iterator(); i.hasNext();) max = Math.max(max, ((Integer) i.next()).intValue());
        List[] layers = new List[max + 1];
        for (int k = 0; k <= max; k++) layers[k] = new ArrayList();
        for (Iterator i = placed.iterator(); i.hasNext();) {
            Object n = i.next();
            layers[((Integer) level.get(n)).intValue()].add(n);
        }
        boolean horizontal = direction.toLowerCase().startsWith("left") || direction.toLowerCase().startsWith("right");
        boolean reverse = direction.toLowerCase().startsWith("right") || direction.toLowerCase().startsWith("bottom");
        double[] thickness = new double[max + 1];
        double widest = 0;
        double[] breadth = new double[max + 1];
        for (int k = 0; k <= max; k++) {
            sortLayer(layers[k]);
            for (Iterator i = layers[k].iterator(); i.hasNext();) {
                int[] b = box((VisualNode) i.next());
                thickness[k] = Math.max(thickness[k], horizontal ? b[2] : b[3]);
                breadth[k] += (horizontal ? b[3] : b[2]) + gap;
            }
            widest = Math.max(widest, breadth[k]);
        }
        double total = 0;
        for (int k = 0; k <= max; k++) total += thickness[k] + (k < max ? layerGap : 0);
        double pos = 0;
        for (int k = 0; k <= max; k++) {
            double along = (widest - breadth[k]) / 2;
            for (Iterator i = layers[k].iterator(); i.hasNext();) {
                VisualNode n = (VisualNode) i.next();
                int[] b = box(n);
                double layerPos = reverse ? total - pos - thickness[k] : pos;
                double inLayer = layerPos + (thickness[k] - (horizontal ? b[2] : b[3])) / 2;
                int x = (int) Math.round(o[0] + (horizontal ? inLayer : along));
                int y = (int) Math.round(o[1] + (horizontal ? along : inLayer));
                target.put(n, new int[] { x, y });
                along += (horizontal ? b[3] : b[2]) + gap;
            }
            pos += thickness[k] + layerGap;
        }
        lastReport.put("Levels", Integer.valueOf(placed.isEmpty() ? 0 : max + 1));
    }

    private void sortLayer(List layer) {
        final Map order = new HashMap();
        for (int k = 0; k < layer.size(); k++) {
            int o = nodeOrder((VisualNode) layer.get(k));
            order.put(layer.get(k), Integer.valueOf(o < 0 ? 100000 + k : o));
        }
        java.util.Collections.sort(layer, new java.util.Comparator() {
            public int compare(Object a, Object b) { return ((Integer) order.get(a)).compareTo((Integer) order.get(b)); }
        });
    }

    private static void assign(Object n, int l, Map adjacent, Map level, Set path) {
        Integer cur = (Integer) level.get(n);
        if (path.contains(n) || (cur != null && cur.intValue() >= l) || l > adjacent.size()) return;
        level.put(n, Integer.valueOf(l));
        path.add(n);
        for (Iterator i = ((List) adjacent.get(n)).iterator(); i.hasNext();) assign(i.next(), l + 1, adjacent, level, path);
        path.remove(n);
    }

    /** Moves the nodes to their targets, in animation steps if animation is enabled, telling observers each step. */
    private void move(Map target, List edges, String routing) {
        int steps = animation ? Math.max(1, Math.min(50, animateDuration / 40)) : 1;
        Map start = new HashMap();
        for (Iterator i = target.keySet().iterator(); i.hasNext();) {
            VisualNode n = (VisualNode) i.next();
            start.put(n, box(n));
        }
        for (int s = 1; s <= steps; s++) {
            double f = (double) s / steps;
            for (Iterator i = target.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                VisualNode n = (VisualNode) e.getKey();
                int[] b = (int[]) start.get(n), t = (int[]) e.getValue();
                int x = (int) Math.round(b[0] + (t[0] - b[0]) * f), y = (int) Math.round(b[1] + (t[1] - b[1]) * f);
                place(n, x, y);
            }
            route(edges, routing);
            if (s < steps) {
                notifyObservers(null);
                if (animateDuration > 0) {
                    try {
                        Thread.sleep(animateDuration / steps);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        notifyObservers(null);
    }

    /** Moves a node's top-left corner to x, y keeping its size; a subgraph takes its contents along. */
    private static void place(VisualNode n, int x, int y) {
        Boundary cur = n.getBoundingBox();
        if (cur == null) return;
        int dx = x - cur.left, dy = y - cur.top;
        if (dx == 0 && dy == 0) return;
        try {
            if (n instanceof VisualSubgraph) shift((VisualSubgraph) n, dx, dy, 0);
            n.layout(x, y, x + cur.getWidth(), y + cur.getHeight());
        } catch (RuntimeException ex) {
            // a node that can't be moved stays where it is
        }
    }

    private static void shift(VisualGraphObjectContainer c, int dx, int dy, int depth) {
        if (depth > 50) return;
        for (Iterator i = c.getVisualEdges(); i.hasNext();) ((VisualEdge) i.next()).getComposite().move(dx, dy);
        for (Iterator i = c.getIsolatedVisualEdges(); i.hasNext();) ((VisualEdge) i.next()).getComposite().move(dx, dy);
        for (Iterator i = c.getVisualNodes(); i.hasNext();) {
            VisualNode n = (VisualNode) i.next();
            Boundary b = n.getBoundingBox();
            if (n instanceof VisualSubgraph) shift((VisualSubgraph) n, dx, dy, depth + 1);
            if (b != null) n.layout(b.left + dx, b.top + dy, b.right + dx, b.bottom + dy);
        }
    }

    /** Whether subgraph contents are laid out first (inside out) with the same context. */
    protected boolean layoutsSubgraphContents() { return false; }

    /** Lays out the contents of a subgraph at its top-left corner and fits the subgraph around them. */
    private void layoutContents(VisualSubgraph sub, String nodeContext, String routing, int depth) {
        CompositeGroup g = sub.getCompositeGroup();
        if (depth > 20 || g == null || g.getFoldState() != 0) return;
        List nodes = new ArrayList(), edges = new ArrayList();
        for (Iterator i = sub.getVisualNodes(); i.hasNext();) {
            Object n = i.next();
            nodes.add(n);
            if (n instanceof VisualSubgraph) layoutContents((VisualSubgraph) n, nodeContext, routing, depth + 1);
        }
        if (nodes.isEmpty()) return;
        for (Iterator i = sub.getVisualEdges(); i.hasNext();) {
            VisualEdge e = (VisualEdge) i.next();
            if (!e.isIsolated()) edges.add(e);
        }
        Boundary sb = sub.getBoundingBox();
        int bl = Math.max(g.getContentBorderLeft(), 200), bt = Math.max(g.getContentBorderTop(), 200);
        int br = Math.max(g.getContentBorderRight(), 200), bb = Math.max(g.getContentBorderBottom(), 200);
        VisualGraphObjectContainer saved = container;
        container = sub;
        nestedOrigin = new int[] { sb.left + bl, sb.top + bt };
        Map target;
        try {
            target = placeNodes(nodeContext, nodes, edges);
        } finally {
            container = saved;
            nestedOrigin = null;
        }
        for (Iterator i = target.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            int[] t = (int[]) e.getValue();
            place((VisualNode) e.getKey(), t[0], t[1]);
        }
        route(edges, routing);
        Boundary u = null;
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            Boundary b = ((VisualNode) i.next()).getBoundingBox();
            if (b == null) continue;
            if (u == null) u = new Boundary(b.left, b.top, b.right, b.bottom);
            else u = new Boundary(Math.min(u.left, b.left), Math.min(u.top, b.top), Math.max(u.right, b.right), Math.max(u.bottom, b.bottom));
        }
        if (u != null) sub.layout(u.left - bl, u.top - bt, u.right + br, u.bottom + bb);
    }

    /**
     * Lays the edges out again: with a routing ("Straight" or "Orthogonal") each edge gets a fresh
     * path between its nodes' centres; then its ends are moved onto the ports or node borders.
     */
    private static void route(List edges, String routing) {
        if (routing != null && !"null".equals(routing)) {
            for (Iterator i = edges.iterator(); i.hasNext();) {
                VisualEdge e = (VisualEdge) i.next();
                if (e.getVisualSource() == null || e.getVisualTarget() == null || e.getVisualSource() == e.getVisualTarget()) continue;
                Boundary a = e.getVisualSource().getBoundingBox(), b = e.getVisualTarget().getBoundingBox();
                if (a == null || b == null) continue;
                int ax = (a.left + a.right) / 2, ay = (a.top + a.bottom) / 2, bx = (b.left + b.right) / 2, by = (b.top + b.bottom) / 2;
                Coordinate[] c;
                if ("Orthogonal".equalsIgnoreCase(routing) && ax != bx && ay != by) {
                    boolean vertical = Math.abs(by - ay) >= Math.abs(bx - ax);
                    int m = vertical ? (ay + by) / 2 : (ax + bx) / 2;
                    c = vertical
                        ? new Coordinate[] { new Coordinate(ax, ay), new Coordinate(ax, m), new Coordinate(bx, m), new Coordinate(bx, by) }
                        : new Coordinate[] { new Coordinate(ax, ay), new Coordinate(m, ay), new Coordinate(m, by), new Coordinate(bx, by) };
                } else {
                    c = new Coordinate[] { new Coordinate(ax, ay), new Coordinate(bx, by) };
                }
                try {
                    e.getComposite().setCoordinates(c);
                } catch (RuntimeException ex) {
                    // an edge that can't be rerouted keeps its path
                }
            }
        }
        updateEdges(edges);
    }

    private static void updateEdges(List edges) {
        for (Iterator i = edges.iterator(); i.hasNext();) {
            try {
                ((VisualEdge) i.next()).updatePosition(true, true);
            } catch (RuntimeException ex) {
                // an edge that can't follow keeps its geometry
            }
        }
    }

    /** A distance in drawing units (1/100 mm) from a metric expression, a number (already drawing units) or text. */
    public static double units(Object v, double def) {
        if (v instanceof MetricExpression) {
            try {
                return Metric.getInstance().convertMetricExpressionValue((MetricExpression) v, MetricConstants.INTERNAL);
            } catch (RuntimeException e) {
                return def;
            }
        }
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v != null) {
            try {
                return Double.parseDouble(v.toString().trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
