// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.EnumConstraint;

/** What the user may do in the view and how ports are highlighted (1 hit port, 2 nearby ports, 3 all ports). */
public class InteractionSettings {
    private static final String[] MODES = {"none", "hitport", "nearbyports", "allports"};

    private boolean allowLoops = true;
    private boolean portsEnabled = true;
    private int highlightMode = 2;
    private int portHighlightTolerance = 500;

    public boolean isAllowLoops() { return allowLoops; }
    public void setAllowLoops(boolean b) { allowLoops = b; }
    public boolean isPortsEnabled() { return portsEnabled; }
    public void setPortsEnabled(boolean b) { portsEnabled = b; }
    public int getHighlightMode() { return highlightMode; }
    public void setHighlightMode(int m) { highlightMode = m; }
    public int getPortHighlightTolerance() { return portHighlightTolerance; }
    public void setPortHighlightTolerance(int t) { portHighlightTolerance = t; }

    public static String highlightMode2String(int mode) {
        return mode >= 0 && mode < MODES.length ? MODES[mode] : MODES[0];
    }

    public static int string2HighlightMode(String s) {
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equalsIgnoreCase(s)) return i;
        }
        return 0;
    }

    public static Constraint getHighlightModeConstraint() {
        return new EnumConstraint(MODES);
    }

    public InteractionSettings deepCopy() {
        InteractionSettings s = new InteractionSettings();
        s.allowLoops = allowLoops;
        s.portsEnabled = portsEnabled;
        s.highlightMode = highlightMode;
        s.portHighlightTolerance = portHighlightTolerance;
        return s;
    }
}
