// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: a snapshot of a view's objects, their places, geometry, ends and the selection.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeLine;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.Node;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ViewMemento {
    /** State of one object. */
    private static final class Entry {
        VisualGraphObject object;
        VisualGraphObjectContainer container;
        Boundary box;
        Coordinate[] coordinates;
        VisualNode source, target;
        VisualPort sourcePort, targetPort;
        String rule, nodeContext, edgeContext;
        int foldState;
        boolean selected;
    }

    private final Map entries = new LinkedHashMap();
    private final List modelNodes = new ArrayList();
    private final List modelEdges = new ArrayList();

    ViewMemento(VisualGraphView view) {
        collect(view, view);
        Graph g = view.getGraph();
        if (g != null) {
            for (Iterator i = g.getNodes(); i.hasNext();) modelNodes.add(i.next());
            for (Iterator i = g.getEdges(); i.hasNext();) modelEdges.add(i.next());
        }
    }

    private void collect(VisualGraphView view, VisualGraphObjectContainer c) {
        for (Iterator i = c.getVisualGraphObjects(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            Entry e = new Entry();
            e.object = o;
            e.container = c;
            e.rule = o.rule;
            e.nodeContext = o.nodeLayoutContext;
            e.edgeContext = o.edgeLayoutContext;
            BaseComposite bc = o.getBaseComposite();
            if (bc != null) {
                e.box = bc.getBoundingBox();
                e.selected = bc.isSelected();
            }
            if (o instanceof VisualEdge) {
                VisualEdge ve = (VisualEdge) o;
                e.coordinates = ve.getComposite().getCoordinates();
                e.source = ve.source;
                e.target = ve.target;
                e.sourcePort = ve.sourcePort;
                e.targetPort = ve.targetPort;
            }
            if (o instanceof VisualSubgraph) {
                e.foldState = ((VisualSubgraph) o).getCompositeGroup().getFoldState();
            }
            entries.put(o, e);
            if (o instanceof VisualSubgraph) collect(view, (VisualSubgraph) o);
        }
    }

    /** Whether the view now differs from this snapshot. */
    boolean differsFrom(ViewMemento other) {
        if (entries.size() != other.entries.size() || !entries.keySet().equals(other.entries.keySet())) return true;
        if (!modelNodes.equals(other.modelNodes) || !modelEdges.equals(other.modelEdges)) return true;
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            Entry a = (Entry) i.next();
            Entry b = (Entry) other.entries.get(a.object);
            if (a.container != b.container || a.source != b.source || a.target != b.target
                || a.sourcePort != b.sourcePort || a.targetPort != b.targetPort || a.foldState != b.foldState
                || !same(a.rule, b.rule) || !same(a.nodeContext, b.nodeContext) || !same(a.edgeContext, b.edgeContext)
                || !sameBox(a.box, b.box) || !sameCoords(a.coordinates, b.coordinates)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(Object a, Object b) { return a == null ? b == null : a.equals(b); }

    private static boolean sameBox(Boundary a, Boundary b) {
        if (a == null || b == null) return a == b;
        return a.left == b.left && a.right == b.right && a.top == b.top && a.bottom == b.bottom;
    }

    private static boolean sameCoords(Coordinate[] a, Coordinate[] b) {
        if (a == null || b == null) return a == b;
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) {
            if (a[i].components[0] != b[i].components[0] || a[i].components[1] != b[i].components[1]) return false;
        }
        return true;
    }

    /** Brings the view back to this snapshot. */
    void restore(VisualGraphView view) {
        // model graph
        Graph g = view.getGraph();
        if (g != null) {
            Set keepE = new HashSet(modelEdges), keepN = new HashSet(modelNodes);
            for (Iterator i = g.getEdges(); i.hasNext();) {
                Edge e = (Edge) i.next();
                if (!keepE.contains(e)) try { g.removeEdge(e); } catch (Exception x) { }
            }
            for (Iterator i = g.getNodes(); i.hasNext();) {
                Node n = (Node) i.next();
                if (!keepN.contains(n)) try { g.removeNode(n); } catch (Exception x) { }
            }
            for (Iterator i = modelNodes.iterator(); i.hasNext();) {
                Node n = (Node) i.next();
                if (!g.containsNode(n)) try { g.addNode(n); } catch (Exception x) { }
            }
            for (Iterator i = modelEdges.iterator(); i.hasNext();) {
                Edge e = (Edge) i.next();
                if (!g.containsEdge(e)) try { g.addEdge(e); } catch (Exception x) { }
            }
        }
        // remove objects that are not in the snapshot or lie in another container
        List current = new ArrayList();
        collectObjects(view, current);
        for (int i = current.size() - 1; i >= 0; i--) {
            VisualGraphObject o = (VisualGraphObject) current.get(i);
            Entry e = (Entry) entries.get(o);
            VisualGraphObjectContainer c = o.parentContainer;
            if (c == null) continue;
            if (e == null || e.container != c || (o instanceof VisualEdge && (((VisualEdge) o).source != e.source
                || ((VisualEdge) o).target != e.target))) {
                if (o instanceof VisualNode) c.removeVisualNode((VisualNode) o);
                else c.removeVisualEdge((VisualEdge) o);
            }
        }
        // add back missing objects, nodes first
        for (int pass = 0; pass < 2; pass++) {
            for (Iterator i = entries.values().iterator(); i.hasNext();) {
                Entry e = (Entry) i.next();
                if ((pass == 0) != (e.object instanceof VisualNode)) continue;
                if (e.object.parentContainer == e.container) continue;
                if (e.object instanceof VisualNode) {
                    e.container.addVisualNode((VisualNode) e.object);
                } else {
                    VisualEdge ve = (VisualEdge) e.object;
                    ve.setSource(e.source, e.sourcePort);
                    ve.setTarget(e.target, e.targetPort);
                    e.container.addVisualEdge(ve);
                }
            }
        }
        // geometry, ends, values, selection
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            Entry e = (Entry) i.next();
            VisualGraphObject o = e.object;
            o.rule = e.rule;
            o.nodeLayoutContext = e.nodeContext;
            o.edgeLayoutContext = e.edgeContext;
            BaseComposite bc = o.getBaseComposite();
            if (o instanceof VisualEdge) {
                VisualEdge ve = (VisualEdge) o;
                ve.sourcePort = e.sourcePort;
                ve.targetPort = e.targetPort;
                if (e.coordinates != null) ve.getComposite().setCoordinates(e.coordinates);
            } else if (bc != null && e.box != null) {
                if (o instanceof VisualSubgraph) {
                    ((VisualSubgraph) o).getCompositeGroup().setFoldState(e.foldState);
                }
                bc.setBoundingBox(e.box.left, e.box.right, e.box.top, e.box.bottom);
            }
            if (bc != null && bc.isSelected() != e.selected) bc.setSelected(e.selected);
        }
    }

    static void collectObjects(VisualGraphObjectContainer c, List into) {
        for (Iterator i = c.getVisualGraphObjects(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            into.add(o);
            if (o instanceof VisualSubgraph) collectObjects((VisualSubgraph) o, into);
        }
    }
}
