/*
 * Recomputes the drawn geometry of dragged graph objects for a view's current transform and x/y
 * scale, and runs the view's layout controller on a single subgraph. The two adjustGeometry
 * overloads read the view transform and scale and pass them to adjustObjectGeometry. When the
 * object is a VisualSubgraph, adjustObjectGeometry recurses into its nodes, edges and isolated
 * edges with a combined transform before adjusting the subgraph's own composite. applyLayout
 * borrows the view's shared layout controller and puts back its previous container and
 * dynamic-layout flag afterwards.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLine;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graphics.ScaleValues;

import java.util.Iterator;

public class GraphPanelDnDGeometryAdjustmentUtil {
	private GraphPanelDnDGeometryAdjustmentUtil() {
	}
	
	/**
	 * Builds ScaleValues from the view's current x and y scale, so the node is adjusted for the
	 * present zoom; a subgraph node also has all of its contents adjusted.
	 */
	public static final void adjustGeometry(final VisualGraphView view, final VisualNode node) {
		adjustObjectGeometry(view.getViewTransform(null),new ScaleValues(view.getScaleX(),view.getScaleY()),node);
	}

	/**
	 * Same path as the node overload; for an edge whose composite is a CompositeLine, the line's
	 * sign is adjusted as well.
	 */
	public static final void adjustGeometry(final VisualGraphView view, final VisualEdge edge) {
		adjustObjectGeometry(view.getViewTransform(null),new ScaleValues(view.getScaleX(),view.getScaleY()),edge);
	}
	
	public static final void applyLayout(final VisualGraphView view, final VisualSubgraph subgraph) {
		final LayoutController controller = view.getLayoutController();
		// Without a layout controller, nothing is laid out and no error is raised.
		if(controller!=null) {
			final VisualGraphObjectContainer container = controller.getVisualGraphObjectContainer();
			final boolean prevDynamicLayout = controller.isDynamicNodeLayoutEnabled();
			try {
				// Dynamic node layout is switched off and the container is pointed at the
				// subgraph, so applyDynamic lays out only the subgraph's objects.
				controller.enableDynamicNodeLayout(false);
				controller.setVisualGraphObjectContainer(subgraph);
				controller.applyDynamic();
			} finally {
				// The finally block restores both settings even if applyDynamic throws, so the
				// controller goes on serving the whole view.
				controller.enableDynamicNodeLayout(prevDynamicLayout);
				controller.setVisualGraphObjectContainer(container);
			}
		}
	}	

	private static final void adjustObjectGeometry(final Transform2D g, final ScaleValues scale, final VisualGraphObject object) {
		final BaseComposite composite = object.getBaseComposite();
		// Children are adjusted before the subgraph's own composite, which is handled after this
		// block with the uncombined transform g.
		if(object instanceof VisualSubgraph) {
			final VisualSubgraph subgraph = (VisualSubgraph) object;
			final CompositeGroup group = subgraph.getCompositeGroup();
			// Child geometry lives in the group's coordinate system, so the view transform is
			// combined with the group's transform before recursing; nested subgraphs combine again
			// at each level.
			final Transform2D newTransform = Transform2D
			.combine(
					g,
					group.getCoordinateSytemTransform(1));
			Iterator i = subgraph.getVisualNodes();
			while(i.hasNext()) {
				adjustObjectGeometry(newTransform,scale,(VisualNode)i.next());
			}
			i = subgraph.getVisualEdges();
			while(i.hasNext()) {
				adjustObjectGeometry(newTransform,scale,(VisualEdge)i.next());
			}
			i = subgraph.getIsolatedVisualEdges();
			while(i.hasNext()) {
				adjustObjectGeometry(newTransform,scale,(VisualEdge)i.next());
			}
		}
		// A line's sign is adjusted before the line composite itself.
		if(composite instanceof CompositeLine) {
			final CompositeLine line = (CompositeLine) composite;
			line.getSign().adjustGeometry(g,scale);
		}
		// Runs for every object, subgraph or not, after any child or sign adjustment.
		composite.adjustGeometry(g,scale);
	}	
}
