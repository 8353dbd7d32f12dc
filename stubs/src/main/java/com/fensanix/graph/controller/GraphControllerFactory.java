// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.controller;

import com.fensanix.graph.model.Graph;

/** Creates graph controllers. */
public class GraphControllerFactory {
    private static final GraphControllerFactory INSTANCE = new GraphControllerFactory();

    protected GraphControllerFactory() { }

    public static GraphControllerFactory newInstance() { return INSTANCE; }

    public GraphController newGraphController(Graph graph) { return new GraphController(graph); }

    /** A controller for a graph edited in this process (there is no server in this stand-in). */
    public GraphController newClientServerGraphController(Graph graph) { return new GraphController(graph); }
}
