// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: a node that is itself a container of nodes and edges, drawn as a composite group.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VisualSubgraph extends VisualNode implements VisualGraph {
    final ContainerSupport contents = new ContainerSupport(this);

    public VisualSubgraph(Node node, List visualPorts, CompositeGroup group) {
        super(node);
        VisualSubgraphComposite c = group instanceof VisualSubgraphComposite
            ? (VisualSubgraphComposite) group : VisualSubgraphComposite.wrap(group);
        c.visualSubgraph = this;
        composite = c;
        if (visualPorts != null) {
            for (Iterator i = visualPorts.iterator(); i.hasNext();) {
                Object o = i.next();
                if (o instanceof VisualPort) addVisualPort((VisualPort) o);
            }
        }
    }

    public VisualSubgraphComposite getCompositeGroup() { return (VisualSubgraphComposite) composite; }

    public Graph getGraph() {
        VisualGraphView v = getVisualGraphView();
        return v != null ? v.getGraph() : null;
    }

    public Iterator getVisualNodes() { return new ArrayList(contents.nodes).iterator(); }
    public Iterator getVisualEdges() { return new ArrayList(contents.edges).iterator(); }
    public Iterator getIsolatedVisualEdges() { return new ArrayList(contents.isolated).iterator(); }
    public Iterator getVisualGraphObjects() { return contents.objects(); }
    public int getVisualNodeCount() { return contents.nodes.size(); }
    public int getVisualEdgeCount() { return contents.edges.size(); }
    public int getIsolatedVisualEdgeCount() { return contents.isolated.size(); }
    public VisualNode getVisualNodeByID(int id) { return (VisualNode) ContainerSupport.byID(contents.nodes, id); }
    public VisualEdge getVisualEdgeByID(int id) { return (VisualEdge) ContainerSupport.byID(contents.edges, id); }
    public VisualEdge getIsolatedVisualEdgeByID(int id) { return (VisualEdge) ContainerSupport.byID(contents.isolated, id); }

    public void addVisualNode(VisualNode n) {
        if (contents.addNode(n)) {
            getCompositeGroup().addChild(n.getBaseComposite());
            VisualGraphView v = getVisualGraphView();
            if (v != null) v.objectAdded(this, n);
        }
    }

    public void removeVisualNode(VisualNode n) {
        VisualGraphView v = getVisualGraphView();
        if (contents.removeNode(n)) {
            getCompositeGroup().removeChild(n.getBaseComposite());
            if (v != null) v.objectRemoved(this, n);
        }
    }

    public void addVisualEdge(VisualEdge e) {
        if (contents.addEdge(e)) {
            getCompositeGroup().addChild(e.getBaseComposite());
            VisualGraphView v = getVisualGraphView();
            if (v != null) v.objectAdded(this, e);
        }
    }

    public void removeVisualEdge(VisualEdge e) {
        VisualGraphView v = getVisualGraphView();
        boolean wasIsolated = contents.isolated.contains(e);
        if (contents.removeEdge(e)) {
            getCompositeGroup().removeChild(e.getBaseComposite());
            if (v != null) v.edgeRemoved(this, e, wasIsolated);
        }
    }

    public void addIsolatedVisualEdge(VisualEdge e) { addVisualEdge(e); }

    public void removeIsolatedVisualEdge(VisualEdge e) { removeVisualEdge(e); }

    public void visitSubgraphs(VisualGraphVisitor visitor) {
        VisualGraphView v = getVisualGraphView();
        contents.visit(visitor, v != null ? (VisualGraph) v : this, 1);
    }

    public boolean specificPortReassignmentVisualEdgeTarget(VisualEdge e, VisualPortAssignmentPredicate p) {
        return ContainerSupport.reassign(e, p, true);
    }

    public boolean specificPortReassignmentVisualEdgeSource(VisualEdge e, VisualPortAssignmentPredicate p) {
        return ContainerSupport.reassign(e, p, false);
    }

    /** A copy with copies of all contained nodes and edges (edges rewired to the copied nodes). */
    public VisualGraphObject deepCopy() {
        VisualSubgraph s = new VisualSubgraph(node != null ? node.createIsolatedCopy() : null, null,
            VisualSubgraphComposite.copyOf(getCompositeGroup()));
        copyPortsAndBase(s);
        java.util.Map map = new java.util.HashMap();
        for (Iterator i = contents.nodes.iterator(); i.hasNext();) {
            VisualNode n = (VisualNode) i.next();
            VisualNode c = (VisualNode) n.deepCopy();
            map.put(n, c);
            s.addVisualNode(c);
        }
        List all = new ArrayList(contents.edges);
        all.addAll(contents.isolated);
        for (Iterator i = all.iterator(); i.hasNext();) {
            VisualEdge e = (VisualEdge) i.next();
            s.addVisualEdge(VisualGraphView.copyEdge(e, map));
        }
        return s;
    }

    public String toString() {
        return "VisualSubgraph(" + getID() + ")";
    }
}
