// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.graphics.Coordinate;

import java.util.Iterator;

/** Picks a port of a node for an edge end. */
public abstract class VisualPortAssignmentPredicate {

    /** Whether the port is acceptable; the best acceptable port is chosen by {@link #rate}. */
    public abstract boolean accept(VisualPort port);

    /** Lower is better. */
    public double rate(VisualPort port) { return 0; }

    public VisualPort choose(VisualNode node) {
        VisualPort best = null;
        double bestRate = Double.MAX_VALUE;
        for (Iterator i = node.getVisualPorts(); i.hasNext();) {
            VisualPort p = (VisualPort) i.next();
            if (!accept(p)) continue;
            double r = rate(p);
            if (best == null || r < bestRate) {
                best = p;
                bestRate = r;
            }
        }
        return best;
    }

    /**
     * Accepts ports whose outward direction lies within a tolerance of the given angle
     * (mode 2: within 45 degrees, otherwise exactly within 1 degree); nearest to the reference point wins.
     */
    public static class ConstrainedDirectionPredicate extends VisualPortAssignmentPredicate {
        private final int mode;
        private final double angle;
        private final Object constraint;
        private final Coordinate reference;

        public ConstrainedDirectionPredicate(int mode, double angle, Object constraint, Coordinate reference) {
            this.mode = mode;
            this.angle = angle;
            this.constraint = constraint;
            this.reference = reference;
        }

        public boolean accept(VisualPort port) {
            double d = Math.abs(((port.getDirection() - angle) % 360 + 540) % 360 - 180);
            return d <= (mode == 2 ? 45 : 1);
        }

        public double rate(VisualPort port) {
            if (reference == null) return 0;
            Coordinate c = port.getCoordinate();
            double dx = c.components[0] - reference.components[0];
            double dy = c.components[1] - reference.components[1];
            return dx * dx + dy * dy;
        }
    }
}
