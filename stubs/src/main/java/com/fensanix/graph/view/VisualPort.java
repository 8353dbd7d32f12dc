// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: a port of a visual node at a relative position (0..1) of the node's box.
package com.fensanix.graph.view;

import com.fensanix.graph.model.Port;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;

public class VisualPort {
    private final Port port;
    private final String name;
    private final double fx;
    private final double fy;
    VisualNode visualNode;
    private int number = -1;

    public VisualPort(Port port, String name, double fx, double fy) {
        this.port = port;
        this.name = name;
        this.fx = fx;
        this.fy = fy;
    }

    public Port getPort() { return port; }
    public String getName() { return name != null ? name : port != null ? port.getName() : null; }
    public VisualNode getVisualNode() { return visualNode; }
    public int getNumber() { return number; }
    public void setNumber(int n) { number = n; }
    public double getRelativeX() { return fx; }
    public double getRelativeY() { return fy; }

    /** Position in the coordinates of the node's container. */
    public Coordinate getCoordinate() {
        Boundary b = visualNode != null ? visualNode.getBoundingBox() : null;
        if (b == null) return new Coordinate(0, 0);
        return new Coordinate((int) Math.round(b.left + fx * b.getWidth()), (int) Math.round(b.top + fy * b.getHeight()));
    }

    /** Outward direction of the port in degrees (0 right, 90 up, 180 left, 270 down). */
    public double getDirection() {
        return Math.toDegrees(Math.atan2(0.5 - fy, fx - 0.5));
    }

    VisualPort deepCopy() {
        return new VisualPort(port, name, fx, fy);
    }
}
