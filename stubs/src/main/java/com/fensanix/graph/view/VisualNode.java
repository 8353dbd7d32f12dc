// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: a node of the view, joining a model node, its composite and its ports.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.model.Node;
import com.fensanix.graphics.Boundary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VisualNode extends VisualGraphObject {
    Node node;
    Composite composite;
    final List ports = new ArrayList();
    final List incoming = new ArrayList();
    final List outgoing = new ArrayList();

    public VisualNode(Node node, List visualPorts, Composite composite) {
        this.node = node;
        this.composite = composite instanceof VisualNodeComposite || composite instanceof VisualSubgraphComposite
            ? composite : VisualNodeComposite.wrap(this, composite);
        if (this.composite instanceof VisualNodeComposite) {
            ((VisualNodeComposite) this.composite).visualNode = this;
        }
        if (visualPorts != null) {
            for (Iterator i = visualPorts.iterator(); i.hasNext();) {
                Object o = i.next();
                if (o instanceof VisualPort) addVisualPort((VisualPort) o);
            }
        }
    }

    /** For subclasses that set their composite themselves. */
    VisualNode(Node node) {
        this.node = node;
    }

    public Node getNode() { return node; }

    public Composite getComposite() { return composite; }

    public BaseComposite getBaseComposite() { return composite; }

    public Boundary getBoundingBox() {
        return composite != null ? composite.getBoundingBox() : null;
    }

    /** Places the node's box (in its container's coordinates) and re-routes its edges. */
    public void layout(int left, int top, int right, int bottom) {
        if (composite == null) return;
        composite.setBoundingBox(left, right, top, bottom);
        for (Iterator i = getIncomingVisualEdges(); i.hasNext();) ((VisualEdge) i.next()).updatePosition(false, true);
        for (Iterator i = getOutgoingVisualEdges(); i.hasNext();) ((VisualEdge) i.next()).updatePosition(true, false);
    }

    public void addVisualPort(VisualPort p) {
        p.visualNode = this;
        ports.add(p);
    }

    public Iterator getVisualPorts() { return new ArrayList(ports).iterator(); }

    public int getVisualPortCount() { return ports.size(); }

    public VisualPort getVisualPortByName(String name) {
        for (Iterator i = ports.iterator(); i.hasNext();) {
            VisualPort p = (VisualPort) i.next();
            if (name != null && name.equals(p.getName())) return p;
        }
        return null;
    }

    public void internalResetVisualPortNumbers() {
        for (int i = 0; i < ports.size(); i++) {
            ((VisualPort) ports.get(i)).setNumber(i);
        }
    }

    public Iterator getIncomingVisualEdges() { return new ArrayList(incoming).iterator(); }

    public Iterator getOutgoingVisualEdges() { return new ArrayList(outgoing).iterator(); }

    public int getIndegree() { return incoming.size(); }

    public int getOutdegree() { return outgoing.size(); }

    /** The port nearest to the given point in container coordinates, or null without ports. */
    public VisualPort findNearestVisualPort(int x, int y) {
        VisualPort best = null;
        double bd = Double.MAX_VALUE;
        for (Iterator i = ports.iterator(); i.hasNext();) {
            VisualPort p = (VisualPort) i.next();
            double dx = p.getCoordinate().components[0] - x, dy = p.getCoordinate().components[1] - y;
            double d = dx * dx + dy * dy;
            if (d < bd) {
                bd = d;
                best = p;
            }
        }
        return best;
    }

    public VisualGraphObject deepCopy() {
        VisualNode n = new VisualNode(node != null ? node.createIsolatedCopy() : null, null,
            VisualNodeComposite.copyOf(composite));
        copyPortsAndBase(n);
        return n;
    }

    void copyPortsAndBase(VisualNode n) {
        copyBaseTo(n);
        for (Iterator i = ports.iterator(); i.hasNext();) {
            n.addVisualPort(((VisualPort) i.next()).deepCopy());
        }
    }

    protected AttributeSet buildAttributes() {
        AttributeSet set = super.buildAttributes();
        if (node != null) {
            add(set, "Name", node.getName() != null ? node.getName() : "", true);
            add(set, "Label", node.getLabel() != null ? node.getLabel() : "", true);
        }
        return set;
    }

    protected void applyAttribute(com.fensanix.generic.attribute.Attribute a) {
        if (node != null && "Name".equals(a.getName())) node.setName(String.valueOf(a.getValue()));
        else if (node != null && "Label".equals(a.getName())) node.setLabel(String.valueOf(a.getValue()));
        else super.applyAttribute(a);
    }

    public String toString() {
        return "VisualNode(" + getID() + (node != null ? ", " + node.getLabel() : "") + ")";
    }
}
