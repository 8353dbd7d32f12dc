// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.model;

import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.graph.event.GraphEventMediatorListener;
import com.fensanix.graph.event.VetoableGraphEventMediatorListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The graph model: nodes and edges by id, directed/multigraph flags, custom attributes, listeners. */
public class Graph {
    private String name;
    private boolean directed;
    private boolean multiGraph;
    private final Map nodes = new LinkedHashMap();
    private final Map edges = new LinkedHashMap();
    private AttributeSet customAttributes;
    private final List mediatorListeners = new ArrayList();
    private final List vetoableListeners = new ArrayList();
    private final List attributableListeners = new ArrayList();

    public Graph() { this(null, true, true); }

    public Graph(String name, boolean directed, boolean multiGraph) {
        this.name = name;
        this.directed = directed;
        this.multiGraph = multiGraph;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isDirected() { return directed; }
    public void setDirected(boolean directed) { this.directed = directed; }
    public boolean isMultiGraph() { return multiGraph; }
    public void setMultiGraph(boolean multiGraph) { this.multiGraph = multiGraph; }

    public void addNode(Node node) throws IllegalNodeException {
        if (node == null) throw new IllegalNodeException("node is null");
        if (nodes.containsKey(node.getID())) {
            if (nodes.get(node.getID()) == node) return;
            throw new IllegalNodeException("duplicate node id " + node.getID());
        }
        nodes.put(node.getID(), node);
        node.graph = this;
    }

    public void removeNode(Node node) throws IllegalNodeException {
        if (node == null || nodes.get(node.getID()) != node) throw new IllegalNodeException("node not in graph");
        for (Iterator i = new ArrayList(edges.values()).iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            if (e.getSource() == node || e.getTarget() == node) {
                edges.remove(e.getID());
                e.graph = null;
            }
        }
        nodes.remove(node.getID());
        node.graph = null;
    }

    public void addEdge(Edge edge) throws IllegalEdgeException {
        if (edge == null) throw new IllegalEdgeException("edge is null");
        if (edges.get(edge.getID()) == edge) return;
        if (edges.containsKey(edge.getID())) throw new IllegalEdgeException("duplicate edge id " + edge.getID());
        if (edge.getSource() != null && !containsNode(edge.getSource())) throw new IllegalEdgeException("source not in graph");
        if (edge.getTarget() != null && !containsNode(edge.getTarget())) throw new IllegalEdgeException("target not in graph");
        if (!multiGraph && edge.getSource() != null && edge.getTarget() != null
                && getEdge(edge.getSource(), edge.getTarget()) != null) {
            throw new IllegalEdgeException("parallel edge in a simple graph");
        }
        edges.put(edge.getID(), edge);
        edge.graph = this;
    }

    /** Creates and adds an edge between two nodes of this graph. */
    public Edge addEdge(Node source, Node target) throws IllegalEdgeException {
        Edge e = new Edge(source, target);
        addEdge(e);
        return e;
    }

    public void removeEdge(Edge edge) throws IllegalEdgeException {
        if (edge == null || edges.get(edge.getID()) != edge) throw new IllegalEdgeException("edge not in graph");
        edges.remove(edge.getID());
        edge.graph = null;
    }

    public boolean containsNode(Node n) { return n != null && nodes.get(n.getID()) == n; }
    public boolean containsEdge(Edge e) { return e != null && edges.get(e.getID()) == e; }
    public Node getNodeByID(String id) { return (Node) nodes.get(id); }
    public Edge getEdgeByID(String id) { return (Edge) edges.get(id); }
    public Iterator getNodes() { return new ArrayList(nodes.values()).iterator(); }
    public Iterator getEdges() { return new ArrayList(edges.values()).iterator(); }
    public int getNodeCount() { return nodes.size(); }
    public int getEdgeCount() { return edges.size(); }

    /** An edge from source to target (either direction when undirected), or null. */
    public Edge getEdge(Node source, Node target) {
        for (Iterator i = edges.values().iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            if (e.getSource() == source && e.getTarget() == target) return e;
            if (!directed && e.getSource() == target && e.getTarget() == source) return e;
        }
        return null;
    }

    /** Edges leaving n (all incident edges when undirected). */
    public List getOutEdges(Node n) { return incident(n, true, !directed); }

    /** Edges entering n (all incident edges when undirected). */
    public List getInEdges(Node n) { return incident(n, !directed, true); }

    public List getIncidentEdges(Node n) { return incident(n, true, true); }

    public int getOutdegree(Node n) { return getOutEdges(n).size(); }
    public int getIndegree(Node n) { return getInEdges(n).size(); }
    public int getDegree(Node n) { return getIncidentEdges(n).size(); }

    private List incident(Node n, boolean out, boolean in) {
        List r = new ArrayList();
        for (Iterator i = edges.values().iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            if ((out && e.getSource() == n) || (in && e.getTarget() == n)) r.add(e);
        }
        return r;
    }

    public AttributeSet getCustomAttributes() { return customAttributes; }
    public void setCustomAttributes(AttributeSet customAttributes) { this.customAttributes = customAttributes; }

    public void addEventMediatorListener(GraphEventMediatorListener l) { if (l != null && !mediatorListeners.contains(l)) mediatorListeners.add(l); }
    public void removeEventMediatorListener(GraphEventMediatorListener l) { mediatorListeners.remove(l); }
    public List getEventMediatorListeners() { return new ArrayList(mediatorListeners); }
    public void addVetoableEventMediatorListener(VetoableGraphEventMediatorListener l) { if (l != null && !vetoableListeners.contains(l)) vetoableListeners.add(l); }
    public void removeVetoableEventMediatorListener(VetoableGraphEventMediatorListener l) { vetoableListeners.remove(l); }
    public List getVetoableEventMediatorListeners() { return new ArrayList(vetoableListeners); }
    public void addAttributableOnSetListener(AttributableOnSetListener l) { if (l != null && !attributableListeners.contains(l)) attributableListeners.add(l); }
    public void removeAttributableOnSetListener(AttributableOnSetListener l) { attributableListeners.remove(l); }
    public List getAttributableOnSetListeners() { return new ArrayList(attributableListeners); }

    public String toString() { return "Graph[" + name + ", " + nodes.size() + " nodes, " + edges.size() + " edges]"; }
}
