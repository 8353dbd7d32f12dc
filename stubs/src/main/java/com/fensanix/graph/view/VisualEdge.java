// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: an edge of the view between two visual nodes (either may be unset: isolated edge).
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeLine;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.model.Edge;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;

public class VisualEdge extends VisualGraphObject {
    Edge edge;
    VisualNode source;
    VisualNode target;
    VisualPort sourcePort;
    VisualPort targetPort;
    VisualEdgeComposite composite;

    public VisualEdge(Edge edge, VisualNode source, VisualNode target, VisualPort sourcePort, VisualPort targetPort,
                      CompositeLine line) {
        this.edge = edge;
        this.source = source;
        this.target = target;
        this.sourcePort = sourcePort;
        this.targetPort = targetPort;
        this.composite = VisualEdgeComposite.wrap(line);
        this.composite.visualEdge = this;
    }

    public Edge getEdge() { return edge; }
    public VisualEdgeComposite getComposite() { return composite; }
    public BaseComposite getBaseComposite() { return composite; }
    public VisualNode getVisualSource() { return source; }
    public VisualNode getVisualTarget() { return target; }
    public VisualPort getVisualSourcePort() { return sourcePort; }
    public VisualPort getVisualTargetPort() { return targetPort; }
    public boolean isIsolated() { return source == null || target == null; }

    public Boundary getBoundingBox() { return composite.getBoundingBox(); }

    /** Used by the copy: the composite is set afterwards. */
    private VisualEdge(Edge edge, boolean copy) {
        this.edge = edge;
    }

    void setSource(VisualNode n, VisualPort p) {
        if (source != null) source.outgoing.remove(this);
        source = n;
        sourcePort = p;
        if (n != null && !n.outgoing.contains(this)) n.outgoing.add(this);
    }

    void setTarget(VisualNode n, VisualPort p) {
        if (target != null) target.incoming.remove(this);
        target = n;
        targetPort = p;
        if (n != null && !n.incoming.contains(this)) n.incoming.add(this);
    }

    /** Moves the line's first and/or last point onto the attached ports (or the node borders). */
    public void updatePosition(boolean updateSource, boolean updateTarget) {
        CompositeLine line = composite;
        Coordinate[] c = line.getCoordinates();
        if (c == null || c.length == 0) return;
        if (c.length == 1) {
            c = new Coordinate[] {c[0], new Coordinate(c[0].components[0], c[0].components[1])};
        }
        Coordinate sc = center(source), tc = center(target);
        Coordinate towardS = c.length > 2 ? c[1] : tc != null ? tc : c[c.length - 1];
        Coordinate towardT = c.length > 2 ? c[c.length - 2] : sc != null ? sc : c[0];
        boolean changed = false;
        Coordinate s = anchor(source, sourcePort, towardS);
        Coordinate t = anchor(target, targetPort, towardT);
        if (updateSource && s != null) {
            c[0] = s;
            changed = true;
        }
        if (updateTarget && t != null) {
            c[c.length - 1] = t;
            changed = true;
        }
        if (changed) line.setCoordinates(c);
    }

    private Coordinate center(VisualNode n) {
        Boundary b = n != null ? box(n) : null;
        return b == null ? null : new Coordinate(b.getCenterX(), b.getCenterY());
    }

    /** The node's box in the space of this edge's container. */
    private Boundary box(VisualNode n) {
        Boundary b = n.getBoundingBox();
        if (b == null || n.getParentContainer() == parentContainer || parentContainer == null || n.getParentContainer() == null) return b;
        double[] p = {b.left, b.top, b.right, b.bottom};
        toEdgeSpace(n).apply(p);
        return new Boundary((int) Math.round(Math.min(p[0], p[2])), (int) Math.round(Math.min(p[1], p[3])),
            (int) Math.round(Math.max(p[0], p[2])), (int) Math.round(Math.max(p[1], p[3])));
    }

    /** Map from the space of the node's container into the space of this edge's container. */
    private com.fensanix.generic.math.Transform2D toEdgeSpace(VisualNode n) {
        com.fensanix.generic.math.Transform2D up = n.getParentContainer() instanceof VisualSubgraph
            ? com.fensanix.composite.util.CompositeHierarchyUtilities.getCompositeHierarchyFor(
                ((VisualSubgraph) n.getParentContainer()).getCompositeGroup()).buildTransform(1)
            : new com.fensanix.generic.math.Transform2D();
        return com.fensanix.generic.math.Transform2D.combine(VisualGraphView.intoContainer(parentContainer), up);
    }

    /** The port position, or where the way from the node centre toward the point leaves the node box. */
    private Coordinate anchor(VisualNode n, VisualPort p, Coordinate toward) {
        if (n == null) return null;
        if (p != null) {
            Coordinate c = p.getCoordinate();
            if (n.getParentContainer() == parentContainer || parentContainer == null || n.getParentContainer() == null) return c;
            double[] pt = {c.components[0], c.components[1]};
            toEdgeSpace(n).apply(pt);
            return new Coordinate((int) Math.round(pt[0]), (int) Math.round(pt[1]));
        }
        Boundary b = box(n);
        if (b == null) return null;
        double cx = (b.left + b.right) / 2.0, cy = (b.top + b.bottom) / 2.0;
        if (toward == null) return new Coordinate((int) Math.round(cx), (int) Math.round(cy));
        double dx = toward.components[0] - cx, dy = toward.components[1] - cy;
        if (dx == 0 && dy == 0) return new Coordinate((int) Math.round(cx), (int) Math.round(cy));
        double f = Math.min(dx == 0 ? Double.MAX_VALUE : (b.getWidth() / 2.0) / Math.abs(dx),
            dy == 0 ? Double.MAX_VALUE : (b.getHeight() / 2.0) / Math.abs(dy));
        f = Math.min(f, 1);
        return new Coordinate((int) Math.round(cx + dx * f), (int) Math.round(cy + dy * f));
    }

    public VisualGraphObject deepCopy() {
        return deepCopy(edge != null ? edge.createIsolatedCopy(null, null) : null, null, null, null, null);
    }

    /** A copy with its own line, attached to the given ends (null for none). */
    public VisualEdge deepCopy(Edge newEdge, VisualNode newSource, VisualNode newTarget,
                               VisualPort newSourcePort, VisualPort newTargetPort) {
        VisualEdge e = new VisualEdge(newEdge, true);
        e.composite = VisualEdgeComposite.copyOf(composite);
        e.composite.visualEdge = e;
        copyBaseTo(e);
        e.setSource(newSource, newSourcePort);
        e.setTarget(newTarget, newTargetPort);
        return e;
    }

    protected AttributeSet buildAttributes() {
        AttributeSet set = super.buildAttributes();
        if (edge != null) {
            add(set, "Name", edge.getName() != null ? edge.getName() : "", true);
            add(set, "Label", edge.getLabel() != null ? edge.getLabel() : "", true);
        }
        return set;
    }

    protected void applyAttribute(com.fensanix.generic.attribute.Attribute a) {
        if (edge != null && "Name".equals(a.getName())) edge.setName(String.valueOf(a.getValue()));
        else if (edge != null && "Label".equals(a.getName())) edge.setLabel(String.valueOf(a.getValue()));
        else super.applyAttribute(a);
    }

    public String toString() {
        return "VisualEdge(" + getID() + ")";
    }
}
