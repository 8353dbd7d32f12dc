/*
 * Builds Swing graph documents: each newGraphDocument overload passes its arguments unchanged to
 * the matching SwingGraphDocument constructor and returns a new instance on every call. The
 * overloads differ only in whether an owner frame and a DragContext are supplied, and the last one
 * takes neither a controller nor a view.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.graphdocument.DocumentFactory;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.dnd.DragContext;

public class DocumentFactoryImpl extends DocumentFactory {

	public GraphDocument newGraphDocument(
		String name,
		ApplicationFrame owner,
		GraphController controller,
		VisualGraphView view,
        DragContext dragContext) {
            return new SwingGraphDocument(name, owner, controller, view, dragContext);
    }

    public GraphDocument newGraphDocument(
		String name,
		ApplicationFrame owner,
		GraphController controller,
		VisualGraphView view) {
            return new SwingGraphDocument(name, owner, controller, view);
}

    public GraphDocument newGraphDocument(
        		String name,
        		GraphController controller,
        		VisualGraphView view,
        	    DragContext dragContext) {
                return new SwingGraphDocument(name, controller, view, dragContext);
    }

    public GraphDocument newGraphDocument(
        		String name,
        		GraphController controller,
        		VisualGraphView view) {
                return new SwingGraphDocument(name, controller, view);
    }

	/**
	 * The only overload without a controller and view; the document is created from its name,
	 * owner and drag context alone.
	 */
	public GraphDocument newGraphDocument(
		String name,
		ApplicationFrame owner,
        DragContext dragContext) {
            return new SwingGraphDocument(name, owner, dragContext);
	}

}
