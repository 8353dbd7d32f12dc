// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

/**
 * Rule for the whole graph: loose objects, single-position edge insert, edge split tolerance
 * (in 1/65536 units) and the auto-space mode (1 none, 2 horizontal, 3 vertical).
 */
public class GraphRule extends Rule {
    public static final int AUTOSPACE_NONE = 1, AUTOSPACE_HORIZONTAL = 2, AUTOSPACE_VERTICAL = 3;

    private boolean acceptLooseObjects = true;
    private boolean edgeInsertSinglePosition;
    private int edgeSplitTolerance;
    private int autoSpaceMode = AUTOSPACE_NONE;

    public GraphRule(String name) { super(name); }

    public boolean isAcceptLooseObjects() { return acceptLooseObjects; }
    public void setAcceptLooseObjects(boolean b) { acceptLooseObjects = b; }
    public boolean isEdgeInsertSinglePosition() { return edgeInsertSinglePosition; }
    public void setEdgeInsertSinglePosition(boolean b) { edgeInsertSinglePosition = b; }
    public int getEdgeSplitTolerance() { return edgeSplitTolerance; }
    public void setEdgeSplitTolerance(int t) { edgeSplitTolerance = Math.max(0, t); }
    public int getAutoSpaceMode() { return autoSpaceMode; }

    public void setAutoSpaceMode(int mode) {
        if (mode < 1 || mode > 3) throw new IllegalArgumentException("auto space mode " + mode);
        autoSpaceMode = mode;
    }

    protected Object[] settings() {
        return new Object[] { Boolean.valueOf(acceptLooseObjects), Boolean.valueOf(edgeInsertSinglePosition),
            Integer.valueOf(edgeSplitTolerance), Integer.valueOf(autoSpaceMode) };
    }
}
