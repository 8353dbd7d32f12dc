// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: ties a graph model to the documents observing it.
package com.fensanix.graph.controller;

import com.fensanix.generic.util.Observer;
import com.fensanix.graph.model.Graph;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Controls one graph model: holds it and its observers until destroyed. */
public class GraphController {
    private Graph graph;
    private final List observers = new ArrayList();
    private boolean destroyed;

    public GraphController(Graph graph) { this.graph = graph; }

    public Graph getGraph() { return graph; }
    public boolean isDestroyed() { return destroyed; }

    public void addObserver(Observer o) { if (o != null && !observers.contains(o)) observers.add(o); }
    public void deleteObserver(Observer o) { observers.remove(o); }
    public List getObservers() { return new ArrayList(observers); }

    /** Tells every observer; the controller itself is not an Observable, so none is passed. */
    public void notifyObservers(Object arg) {
        for (Iterator i = new ArrayList(observers).iterator(); i.hasNext();) ((Observer) i.next()).update(null, arg);
    }

    /** Releases the model and the observers. */
    public void destroy() {
        observers.clear();
        graph = null;
        destroyed = true;
    }
}
