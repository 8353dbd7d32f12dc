// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.rule;

/**
 * Rule for edges: detachable ends, snap-to-port distance (in 1/65536 units) and the edge insert mode
 * (1 disabled, 2 exact position, 3 automatic center).
 */
public class EdgeRule extends AbstractGraphObjectRule {
    public static final int EDGEINSERT_DISABLED = 1;
    public static final int EDGEINSERT_EXACT_POSITION = 2;
    public static final int EDGEINSERT_AUTOMATIC_CENTER = 3;

    private boolean detachableSource = true, detachableTarget = true;
    private int snapToPortDistance;
    private int edgeInsertMode = EDGEINSERT_DISABLED;

    public EdgeRule(String name) { super(name); }

    public boolean isDetachableSource() { return detachableSource; }
    public void setDetachableSource(boolean b) { detachableSource = b; }
    public boolean isDetachableTarget() { return detachableTarget; }
    public void setDetachableTarget(boolean b) { detachableTarget = b; }
    public int getSnapToPortDistance() { return snapToPortDistance; }
    public void setSnapToPortDistance(int d) { snapToPortDistance = Math.max(0, d); }
    public int getEdgeInsertMode() { return edgeInsertMode; }

    public void setEdgeInsertMode(int mode) {
        if (mode < 1 || mode > 3) throw new IllegalArgumentException("edge insert mode " + mode);
        edgeInsertMode = mode;
    }

    public static String edgeinsertMode2String(int mode) {
        switch (mode) {
            case EDGEINSERT_DISABLED: return "Disabled";
            case EDGEINSERT_EXACT_POSITION: return "Exact Position";
            case EDGEINSERT_AUTOMATIC_CENTER: return "Automatic Center";
            default: return "Unknown";
        }
    }

    public static int string2EdgeinsertMode(String s) {
        for (int m = 1; m <= 3; m++) if (edgeinsertMode2String(m).equalsIgnoreCase(s)) return m;
        return EDGEINSERT_DISABLED;
    }

    protected Object[] settings() {
        return concat(super.settings(), new Object[] { Boolean.valueOf(detachableSource), Boolean.valueOf(detachableTarget),
            Integer.valueOf(snapToPortDistance), Integer.valueOf(edgeInsertMode) });
    }
}
