/*
 * Rebuilds a Template from a persisted AttributeList. It reads the "Name" string, then builds a
 * model Graph from the "Graph" sublist and a VisualGraphView over that graph from the
 * "VisualGraph" sublist. It takes the first visual node, or if there is none the first visual
 * edge, as the template's blueprint and detaches it from both view and graph.
 */
package com.fensanix.gui.template;

import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;
import com.fensanix.generic.persistence.BuilderUtilities;
import com.fensanix.graph.defaultmodel.DefaultGraphBuilder;
import com.fensanix.graph.defaultview.InternalIDPool;
import com.fensanix.graph.defaultview.VisualGraphBuilder;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.IllegalEdgeException;
import com.fensanix.graph.model.IllegalNodeException;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;

import java.util.Iterator;

/**
 * Builds the <code>Template</code> objects from the <code>AttributeList</code>
 * object defining the template object.
 *
 *
 */
public class TemplateBuilder implements Builder {

	/**
	 * Passed to both the graph builder and the visual graph builder, so both draw IDs from the
	 * same pool.
	 */
	private final InternalIDPool idPool;

	public TemplateBuilder(InternalIDPool idPool) {
		this.idPool = idPool;
	}

	public Object build(AttributeList attributeList)
			throws BuildException {
		Template result = new Template();
		// The String class is looked up once through loadClass, cached in the static field, and
		// passed to BuilderUtilities along with the key.
		result.setName((String) BuilderUtilities.getAttributeValue(
				attributeList, "Name",
				stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass));

		AttributeList graphAttributes = (AttributeList) BuilderUtilities
				.getAttributeValue(
						attributeList,
						"Graph",
						attributeListClass == null ? attributeListClass  = loadClass("com.fensanix.generic.attribute.AttributeList")
								: attributeListClass );
		DefaultGraphBuilder dgb = new DefaultGraphBuilder(idPool);
		// The graph must exist before the visual graph is built, because the VisualGraphBuilder
		// constructor takes it.
		Graph graph = (Graph) dgb.build(graphAttributes);

		AttributeList visualAttributes = (AttributeList) BuilderUtilities
		.getAttributeValue(
				attributeList,
				"VisualGraph",
				attributeListClass == null ? attributeListClass = loadClass("com.fensanix.generic.attribute.AttributeList")
						: attributeListClass);
		VisualGraphBuilder vgb = new VisualGraphBuilder(graph,
				idPool);
		VisualGraphView view = (VisualGraphView)vgb.build(visualAttributes);
		Iterator iterator = null;

		/**
		 * Get the first <code>VisualNode</code> object from the <code>VisualGraph</code>
		 * set the first <code>VisualNode</code> to be the model for all nodes and
		 * return the object. In case there is no <code>VisualNode</code> in the
		 * <code>VisualGraph</code> the first <code>VisualEdge</code> is used as
		 * a model for all edges.
		 */
		iterator = view.getVisualNodes();
		// Nodes win over edges. With two nodes and one edge, the first node the iterator returns
		// becomes the blueprint and the edge is ignored. With neither, the template's visual
		// object stays null.
		if (iterator.hasNext()) {
			VisualNode node = (VisualNode) iterator.next();
			result.setVisualGraphObject(node);
			try {
				// The view entry is removed first, then its model node. The Template keeps the
				// visual node, and an IllegalNodeException is swallowed so the template is
				// returned either way.
				view.removeVisualNode(node);
				graph.removeNode(node.getNode());
			}
			catch (IllegalNodeException e) {}
		}
		else {
			iterator = view.getVisualEdges();
			if (iterator.hasNext()) {
				VisualEdge edge = (VisualEdge) iterator.next();
				result.setVisualGraphObject(edge);
				try {
					// Same detach order as for nodes: the view entry first, then the model edge;
					// an IllegalEdgeException is swallowed.
					view.removeVisualEdge(edge);
					graph.removeEdge(edge.getEdge());
				}
				catch (IllegalEdgeException e) {}
			}
		}
		return result;
	}

	/**
	 * Filled on the first build that needs them and reused by all later builds and instances.
	 */
	static Class attributeListClass;
	static Class stringClass;

	/**
	 * Rethrows a missing class as NoClassDefFoundError, an Error, so callers catching
	 * BuildException will not see it.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
