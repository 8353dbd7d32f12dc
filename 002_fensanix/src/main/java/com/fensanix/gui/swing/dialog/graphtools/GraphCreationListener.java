/*
 * Callback contract for graph creation: build a visual graph for a new graph, then signal
 * completion.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.graph.model.Graph;
import com.fensanix.graph.view.VisualGraph;

public interface GraphCreationListener
{
    public VisualGraph onCreateVisualGraph(Graph graph, boolean createView);

    public void onPostCreateGraph(boolean mouseGesture, boolean add, int i);
}
