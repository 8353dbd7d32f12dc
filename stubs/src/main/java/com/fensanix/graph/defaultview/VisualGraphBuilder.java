// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.defaultview;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLine;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;
import com.fensanix.graph.layout.controller.GraphLayoutController;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.Node;
import com.fensanix.graph.model.Port;
import com.fensanix.graph.persistence.Attrs;
import com.fensanix.graph.persistence.CompositePersistence;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualPort;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graphics.FormatPool;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds a visual graph view over a graph model from the view's attribute list: Node, Subgraph
 * (with nested entries), Edge and IsolatedEdge entries with their composites, and the view settings.
 * serialize() writes the same form.
 */
public class VisualGraphBuilder implements Builder {
    private final Graph graph;
    private final InternalIDPool idPool;

    public VisualGraphBuilder(Graph graph, InternalIDPool idPool) {
        this.graph = graph != null ? graph : new Graph();
        this.idPool = idPool != null ? idPool : new InternalIDPool();
    }

    public Object build(AttributeList list) throws BuildException {
        if (list == null) throw new BuildException("no view attributes");
        GraphViewFactory f = GraphViewFactory.newInstance();
        VisualGraphView view = f.newVisualGraphView(graph);
        List edges = new ArrayList();
        try {
            buildNodes(f, list, view, edges);
            for (int i = 0; i < edges.size(); i += 3) {
                buildEdge(f, (AttributeList) edges.get(i + 1), (VisualGraphObjectContainer) edges.get(i), ((Boolean) edges.get(i + 2)).booleanValue());
            }
        } catch (RuntimeException e) {
            throw new BuildException("can't build view: " + e);
        }
        String paint = Attrs.string(list, "Paint", null);
        if (paint != null) {
            try {
                view.setPaint(FormatPool.parsePaintFormat(paint));
            } catch (Exception e) {
                // keep the view's paint
            }
        }
        Object modes = Attrs.value(list, "ModePaints");
        if (modes instanceof AttributeList) view.setModePaints((AttributeList) modes);
        if (Attrs.value(list, "PasteOrientation") != null) view.setPasteOrientation(Attrs.integer(list, "PasteOrientation", 1));
        LayoutController lc = view.getLayoutController();
        Object conf = Attrs.value(list, "LayoutConfiguration");
        if (lc == null && conf instanceof AttributeSet) view.setLayoutController(lc = new GraphLayoutController());
        if (lc != null) {
            if (conf instanceof AttributeSet) lc.setConfiguration((AttributeSet) conf);
            String n = Attrs.string(list, "LayoutControllerContext", null), e = Attrs.string(list, "LayoutControllerEdgeContext", null);
            if (lc.isValidLayoutContext(n)) lc.setNodeLayoutContext(n);
            if (lc.isValidLayoutContext(e)) lc.setEdgeLayoutContext(e);
        }
        return view;
    }

    private void buildNodes(GraphViewFactory f, AttributeList list, VisualGraphObjectContainer c, List edges) {
        for (Iterator i = list.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (!(a.getValue() instanceof AttributeList)) continue;
            AttributeList l = (AttributeList) a.getValue();
            String kind = a.getName();
            if ("Edge".equals(kind) || "IsolatedEdge".equals(kind)) {
                edges.add(c);
                edges.add(l);
                edges.add(Boolean.valueOf("IsolatedEdge".equals(kind)));
                continue;
            }
            if (!"Node".equals(kind) && !"Subgraph".equals(kind)) continue;
            Node node = (Node) idPool.getNode(Attrs.string(l, "NodeID", null));
            if (node == null) {
                node = new Node(Attrs.string(l, "Name", null));
                try {
                    graph.addNode(node);
                } catch (Exception e) {
                    // the node stays outside the model
                }
            }
            Object cl = Attrs.value(l, "Composite");
            BaseComposite comp = cl instanceof AttributeList ? CompositePersistence.build((AttributeList) cl) : null;
            List ports = new ArrayList();
            for (Iterator p = l.get("Port"); p.hasNext();) {
                Object pv = ((Attribute) p.next()).getValue();
                if (!(pv instanceof AttributeList)) continue;
                AttributeList pl = (AttributeList) pv;
                String name = Attrs.string(pl, "Name", null);
                ports.add(f.newVisualPort(new Port(name, node), name, Attrs.number(pl, "X", 0.5), Attrs.number(pl, "Y", 0.5)));
            }
            VisualNode vn;
            if ("Subgraph".equals(kind)) {
                CompositeGroup g;
                if (comp instanceof CompositeGroup) g = (CompositeGroup) comp;
                else {
                    g = new CompositeGroup();
                    if (cl instanceof AttributeList) CompositePersistence.fill(g, (AttributeList) cl);
                }
                vn = f.newVisualSubgraph(node, ports, g);
            } else {
                vn = f.newVisualNode(node, ports, comp instanceof Composite ? (Composite) comp : new Composite());
            }
            common(vn, l);
            c.addVisualNode(vn);
            idPool.putVisual(Attrs.string(l, "ID", null), vn);
            if (vn instanceof VisualSubgraph) buildNodes(f, l, (VisualSubgraph) vn, edges);
        }
    }

    private static void common(VisualGraphObject o, AttributeList l) {
        String s;
        if ((s = Attrs.string(l, "Rule", null)) != null) o.setRule(s);
        if ((s = Attrs.string(l, "LayoutContext", null)) != null) o.setNodeLayoutContext(s);
        if ((s = Attrs.string(l, "EdgeLayoutContext", null)) != null) o.setEdgeLayoutContext(s);
        Object custom = Attrs.value(l, "CustomAttributes");
        if (custom instanceof AttributeSet) o.setCustomAttributes((AttributeSet) custom);
    }

    private void buildEdge(GraphViewFactory f, AttributeList l, VisualGraphObjectContainer c, boolean isolated) {
        VisualNode s = (VisualNode) idPool.getVisual(Attrs.string(l, "Source", null));
        VisualNode t = (VisualNode) idPool.getVisual(Attrs.string(l, "Target", null));
        VisualPort sp = s == null ? null : s.getVisualPortByName(Attrs.string(l, "SourcePort", null));
        VisualPort tp = t == null ? null : t.getVisualPortByName(Attrs.string(l, "TargetPort", null));
        Edge edge = (Edge) idPool.getEdge(Attrs.string(l, "EdgeID", null));
        if (edge == null) {
            edge = new Edge(Attrs.string(l, "Name", null), s == null ? null : s.getNode(), t == null ? null : t.getNode());
            try {
                graph.addEdge(edge);
            } catch (Exception e) {
                // the edge stays outside the model
            }
        }
        Object cl = Attrs.value(l, "Composite");
        BaseComposite comp = cl instanceof AttributeList ? CompositePersistence.build((AttributeList) cl) : null;
        CompositeLine line;
        if (comp instanceof CompositeLine) line = (CompositeLine) comp;
        else {
            line = new CompositeLine();
            if (cl instanceof AttributeList) CompositePersistence.fill(line, (AttributeList) cl);
        }
        VisualEdge ve = f.newVisualEdge(edge, s, sp, t, tp, line);
        common(ve, l);
        if (isolated || s == null || t == null) c.addIsolatedVisualEdge(ve);
        else c.addVisualEdge(ve);
        idPool.putVisual(Attrs.string(l, "ID", null), ve);
    }

    // ---- writing

    /** The view's attribute list as build() reads it (layout configuration only if the view saves it). */
    public static AttributeList serialize(VisualGraphView view) {
        AttributeList l = Attrs.list();
        Map ids = new IdentityHashMap();
        writeObjects(view, l, ids);
        if (view.getPaint() != null) Attrs.add(l, "Paint", view.getPaint().getCanonicalDescription());
        if (view.getModePaints() != null) Attrs.add(l, "ModePaints", view.getModePaints());
        Attrs.add(l, "PasteOrientation", Integer.valueOf(view.getPasteOrientation()));
        LayoutController lc = view.getLayoutController();
        if (lc != null) {
            Attrs.add(l, "LayoutControllerContext", lc.getNodeLayoutContext());
            Attrs.add(l, "LayoutControllerEdgeContext", lc.getEdgeLayoutContext());
            if (view.isSaveLayoutConfiguration()) Attrs.add(l, "LayoutConfiguration", lc.getConfiguration(lc.getLayoutContextList()));
        }
        return l;
    }

    private static String id(Object o, Map ids) {
        Object id = ids.get(o);
        if (id == null) ids.put(o, id = Integer.toString(ids.size() + 1));
        return (String) id;
    }

    private static void writeObjects(VisualGraphObjectContainer c, AttributeList l, Map ids) {
        for (Iterator i = c.getVisualNodes(); i.hasNext();) {
            VisualNode n = (VisualNode) i.next();
            AttributeList nl = Attrs.list();
            Attrs.add(nl, "ID", id(n, ids));
            if (n.getNode() != null) {
                Attrs.add(nl, "NodeID", n.getNode().getID());
                Attrs.add(nl, "Name", n.getNode().getName());
            }
            writeCommon(n, nl);
            for (Iterator p = n.getVisualPorts(); p.hasNext();) {
                VisualPort vp = (VisualPort) p.next();
                AttributeList pl = Attrs.list();
                Attrs.add(pl, "Name", vp.getName());
                Attrs.add(pl, "X", Double.valueOf(vp.getRelativeX()));
                Attrs.add(pl, "Y", Double.valueOf(vp.getRelativeY()));
                Attrs.add(nl, "Port", pl);
            }
            Attrs.add(nl, "Composite", CompositePersistence.serialize(n.getComposite()));
            if (n instanceof VisualSubgraph) writeObjects((VisualSubgraph) n, nl, ids);
            Attrs.add(l, n instanceof VisualSubgraph ? "Subgraph" : "Node", nl);
        }
        writeEdges(c.getVisualEdges(), "Edge", l, ids);
        writeEdges(c.getIsolatedVisualEdges(), "IsolatedEdge", l, ids);
    }

    private static void writeEdges(Iterator edges, String kind, AttributeList l, Map ids) {
        while (edges.hasNext()) {
            VisualEdge e = (VisualEdge) edges.next();
            AttributeList el = Attrs.list();
            Attrs.add(el, "ID", id(e, ids));
            if (e.getEdge() != null) {
                Attrs.add(el, "EdgeID", e.getEdge().getID());
                Attrs.add(el, "Name", e.getEdge().getName());
            }
            writeCommon(e, el);
            if (e.getVisualSource() != null) Attrs.add(el, "Source", id(e.getVisualSource(), ids));
            if (e.getVisualTarget() != null) Attrs.add(el, "Target", id(e.getVisualTarget(), ids));
            if (e.getVisualSourcePort() != null) Attrs.add(el, "SourcePort", e.getVisualSourcePort().getName());
            if (e.getVisualTargetPort() != null) Attrs.add(el, "TargetPort", e.getVisualTargetPort().getName());
            Attrs.add(el, "Composite", CompositePersistence.serialize(e.getComposite()));
            Attrs.add(l, kind, el);
        }
    }

    private static void writeCommon(VisualGraphObject o, AttributeList l) {
        Attrs.add(l, "Rule", o.getRule());
        Attrs.add(l, "LayoutContext", o.getNodeLayoutContext());
        Attrs.add(l, "EdgeLayoutContext", o.getEdgeLayoutContext());
        Attrs.add(l, "CustomAttributes", Attrs.copy(o.getCustomAttributes()));
    }
}
