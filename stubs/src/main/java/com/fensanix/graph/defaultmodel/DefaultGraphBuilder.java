// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.defaultmodel;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;
import com.fensanix.graph.defaultview.InternalIDPool;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphException;
import com.fensanix.graph.model.Node;
import com.fensanix.graph.model.NodeInfo;
import com.fensanix.graph.persistence.Attrs;
import java.util.Iterator;

/**
 * Builds a graph model from its attribute list (Name, Directed, MultiGraph, Node and Edge entries,
 * CustomAttributes). Nodes and edges get new ids; the pool maps the document's ids to them.
 */
public class DefaultGraphBuilder implements Builder {
    private final InternalIDPool idPool;

    public DefaultGraphBuilder(InternalIDPool idPool) { this.idPool = idPool != null ? idPool : new InternalIDPool(); }

    public Object build(AttributeList list) throws BuildException {
        if (list == null) throw new BuildException("no graph attributes");
        Graph g = new Graph(Attrs.string(list, "Name", null), Attrs.bool(list, "Directed", true), Attrs.bool(list, "MultiGraph", true));
        try {
            for (Iterator i = list.iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                if (!"Node".equals(a.getName()) || !(a.getValue() instanceof AttributeList)) continue;
                AttributeList n = (AttributeList) a.getValue();
                Node node = new Node(Attrs.string(n, "Name", null));
                String label = Attrs.string(n, "Label", null);
                if (label != null) node.setLabel(label);
                String info = Attrs.string(n, "Info", null);
                if (info != null) node.setNodeInfo(new NodeInfo(info));
                g.addNode(node);
                idPool.putNode(Attrs.string(n, "ID", node.getID()), node);
            }
            for (Iterator i = list.iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                if (!"Edge".equals(a.getName()) || !(a.getValue() instanceof AttributeList)) continue;
                AttributeList e = (AttributeList) a.getValue();
                String s = Attrs.string(e, "Source", null), t = Attrs.string(e, "Target", null);
                Node source = (Node) idPool.getNode(s), target = (Node) idPool.getNode(t);
                if ((s != null && source == null) || (t != null && target == null)) throw new BuildException("edge refers to a missing node: " + s + " -> " + t);
                Edge edge = new Edge(Attrs.string(e, "Name", null), source, target);
                String label = Attrs.string(e, "Label", null);
                if (label != null) edge.setLabel(label);
                g.addEdge(edge);
                idPool.putEdge(Attrs.string(e, "ID", edge.getID()), edge);
            }
        } catch (GraphException e) {
            throw new BuildException("can't build graph: " + e.getMessage());
        }
        Object custom = Attrs.value(list, "CustomAttributes");
        if (custom instanceof AttributeSet) g.setCustomAttributes(Attrs.copy((AttributeSet) custom));
        return g;
    }

    /** The attribute list build() reads. */
    public static AttributeList serialize(Graph g) {
        AttributeList l = Attrs.list();
        Attrs.add(l, "Name", g.getName());
        Attrs.add(l, "Directed", Boolean.valueOf(g.isDirected()));
        Attrs.add(l, "MultiGraph", Boolean.valueOf(g.isMultiGraph()));
        for (Iterator i = g.getNodes(); i.hasNext();) {
            Node n = (Node) i.next();
            AttributeList nl = Attrs.list();
            Attrs.add(nl, "ID", n.getID());
            Attrs.add(nl, "Name", n.getName());
            if (n.getLabel() != null && !n.getLabel().equals(n.getName())) Attrs.add(nl, "Label", n.getLabel());
            if (n.getNodeInfo() != null) Attrs.add(nl, "Info", n.getNodeInfo().toString());
            Attrs.add(l, "Node", nl);
        }
        for (Iterator i = g.getEdges(); i.hasNext();) {
            Edge e = (Edge) i.next();
            AttributeList el = Attrs.list();
            Attrs.add(el, "ID", e.getID());
            Attrs.add(el, "Name", e.getName());
            if (e.getLabel() != null && !e.getLabel().equals(e.getName())) Attrs.add(el, "Label", e.getLabel());
            if (e.getSource() != null) Attrs.add(el, "Source", e.getSource().getID());
            if (e.getTarget() != null) Attrs.add(el, "Target", e.getTarget().getID());
            Attrs.add(l, "Edge", el);
        }
        if (g.getCustomAttributes() != null) Attrs.add(l, "CustomAttributes", Attrs.copy(g.getCustomAttributes()));
        return l;
    }
}
