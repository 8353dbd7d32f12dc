// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: the lists of a visual container (view or subgraph) and their bookkeeping.
package com.fensanix.graph.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ContainerSupport {
    final VisualGraphObjectContainer owner;
    final List nodes = new ArrayList();
    final List edges = new ArrayList();
    final List isolated = new ArrayList();

    ContainerSupport(VisualGraphObjectContainer owner) {
        this.owner = owner;
    }

    Iterator objects() {
        List l = new ArrayList(nodes);
        l.addAll(edges);
        l.addAll(isolated);
        return l.iterator();
    }

    static VisualGraphObject byID(List l, int id) {
        for (Iterator i = l.iterator(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            if (o.getID() == id) return o;
        }
        return null;
    }

    boolean addNode(VisualNode n) {
        if (nodes.contains(n)) return false;
        nodes.add(n);
        n.parentContainer = owner;
        return true;
    }

    boolean removeNode(VisualNode n) {
        if (!nodes.remove(n)) return false;
        n.parentContainer = null;
        return true;
    }

    /** Puts the edge into the edge list if both ends are set, else into the isolated list. */
    boolean addEdge(VisualEdge e) {
        if (edges.contains(e) || isolated.contains(e)) return false;
        (e.isIsolated() ? isolated : edges).add(e);
        e.parentContainer = owner;
        if (e.source != null && !e.source.outgoing.contains(e)) e.source.outgoing.add(e);
        if (e.target != null && !e.target.incoming.contains(e)) e.target.incoming.add(e);
        return true;
    }

    boolean removeEdge(VisualEdge e) {
        if (!edges.remove(e) && !isolated.remove(e)) return false;
        e.parentContainer = null;
        if (e.source != null) e.source.outgoing.remove(e);
        if (e.target != null) e.target.incoming.remove(e);
        return true;
    }

    /** Moves an edge between the edge and the isolated list after its ends changed. */
    void reclassify(VisualEdge e) {
        if (e.isIsolated() && edges.remove(e)) isolated.add(e);
        else if (!e.isIsolated() && isolated.remove(e)) edges.add(e);
    }

    /** Visits the subgraphs below the owner; order 1 is parents first. */
    void visit(VisualGraphVisitor v, VisualGraph root, int depth) {
        for (Iterator i = new ArrayList(nodes).iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof VisualSubgraph)) continue;
            VisualSubgraph s = (VisualSubgraph) o;
            VisualGraph parent = (VisualGraph) owner;
            if (v.getOrder() == 1) v.visit(s, parent, root, depth);
            s.contents.visit(v, root, depth + 1);
            if (v.getOrder() != 1) v.visit(s, parent, root, depth);
        }
    }

    static boolean reassign(VisualEdge e, VisualPortAssignmentPredicate p, boolean target) {
        VisualNode n = target ? e.target : e.source;
        if (n == null || p == null) return false;
        VisualPort port = p.choose(n);
        if (port == null) return false;
        if (target) e.setTarget(n, port);
        else e.setSource(n, port);
        e.updatePosition(!target, target);
        return true;
    }
}
