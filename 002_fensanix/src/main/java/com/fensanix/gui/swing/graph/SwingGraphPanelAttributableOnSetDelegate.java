/*
 * Swing subclass of the graph-panel attribute delegate with no behavior of its own; it passes the
 * UI manager and panel to the base constructor.
 */
package com.fensanix.gui.swing.graph;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.graphdocument.GraphPanelAttributableOnSetDelegate;

public class SwingGraphPanelAttributableOnSetDelegate extends
        GraphPanelAttributableOnSetDelegate {

    public SwingGraphPanelAttributableOnSetDelegate(UIManager uiManager, GraphPanel panel) {
        super(uiManager, panel);

    }

}
