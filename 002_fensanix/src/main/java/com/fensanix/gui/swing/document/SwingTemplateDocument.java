package com.fensanix.gui.swing.document;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeContainer;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeBBoxOperations;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.ListMap;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.model.IllegalNodeException;
import com.fensanix.graph.model.Node;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Ellipse2D;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.graphics.primitive2D.Rect2D;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.swing.JPopupMenuSourceWithUpdateUI;
import com.fensanix.gui.swing.dnd.DragContext;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.swing.graph.SwingGraphPanelAttributableOnSetDelegate;
import com.fensanix.gui.template.AttributableOnSetList;
import com.fensanix.gui.template.TemplateAttributableOnSet;
import com.fensanix.gui.template.TemplateDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An implementation of a template document for Swing.
 * 
 */
public class SwingTemplateDocument extends SwingGraphDocument implements
		TemplateDocument {

	
    private TemplateAttributableOnSet templateAttributable;

    private boolean pointMode;
    
	/**
	 * Constructs a document.
	 * 
	 * @param name
	 *            Name of document
	 * @param app
	 *            A reference to the GraphApplication instance.
	 * @param graphController
	 *            a GraphController instance.
	 * @param visualGraph
	 *            A VisualGraphView instance.
	 * @param context
	 *            The DragContext instance to which this document is associated.
	 */
	public SwingTemplateDocument(String name, GraphApplication app, 
			GraphController graphController, VisualGraphView visualGraph,
			DragContext context) {
		super(name, app, graphController, visualGraph, context);
	}

	/**
	 * Must run before closeHandler, which relies on templateAttributable being set to unregister
	 * this document as a listener.
	 */
	public void init(final TemplateAttributableOnSet att) {
		templateAttributable = att;
		final SwingGraphPanel swingGraphPanel = (SwingGraphPanel) getGraphPanel();
		swingGraphPanel
				.setAttributableOnSetDelegate(new SwingGraphPanelAttributableOnSetDelegate(
						swingGraphPanel.getGraphApplication() != null
								? swingGraphPanel.getGraphApplication().getUIManager()
								: null, swingGraphPanel) {
					public void determineAttributableOnSet(
							AttributeEditor editor, VisualGraphView visualGraphView) {
						CompositeHierarchy selectionHierarchy = visualGraphView
								.getSelectionHierarchy(0);
						// With nothing selected, the editor shows the template's own attributes
						// followed by the graph's. Any selection falls back to the default
						// behaviour.
						if (selectionHierarchy.size() == 0) {
							AttributableOnSet att = SwingTemplateDocument.this.getTemplateAttributable();
							AttributableOnSetList aSet = new AttributableOnSetList();
							aSet.add(att);
							// The graph and view attributes are refreshed before getAttributable()
							// is added, so the list is built after the refresh.
							updateGraphAttributes(visualGraphView.getGraph(),
									visualGraphView);
							updateViewAttributes(visualGraphView);
							aSet.add(getAttributable());
							editor.setAttributableOnSet(aSet);
						} else {
							super.determineAttributableOnSet(editor,
									visualGraphView);
						}
					}
				});

		att.addAttributableOnSetListener(this);
	}

	/**
	 * Called by the GraphDocument's parent when it is being closed.
	 */
	public void closeHandler() {
		templateAttributable.removeAttributableOnSetListener(this);
		super.closeHandler();
	}

	public void addVisualGraphObject(VisualGraphObject visualGraphObject, int x, int y) {
		if (visualGraphObject instanceof VisualNode) {
			VisualNode visualNode = (VisualNode) visualGraphObject;
			// A node the graph refuses is still added to the view.
			try {
				getGraphPanel().getVisualGraph().getGraph().addNode(
						visualNode.getNode());
			} catch (IllegalNodeException e) {
			}
			VisualGraphView visualGraphView = getGraphPanel()
					.getVisualGraph();
			visualGraphView.addVisualNode(visualNode);
		} else if (visualGraphObject instanceof VisualEdge) {
			VisualEdge visualEdge = (VisualEdge) visualGraphObject;
			VisualGraphView visualGraphView = getGraphPanel().getVisualGraph();
			visualGraphView.addIsolatedVisualEdge(visualEdge);
		}
		
	}
	
	/**
	 * Builds an edge with no source, target or relational data, which is why addVisualGraphObject
	 * adds it as an isolated edge. Callers only pass Line2D or Polyline2D.
	 */
	private VisualGraphObject createEdge(Primitive primitive) throws CoordinateSystemParseException {
		VisualGraphObject visualGraphObject = null;
		CompositeLine line = null;
		if (primitive instanceof Line2D) {
			line = CompositeFactory.newInstance().newCompositeLine((Line2D) primitive);
		} else if (primitive instanceof Polyline2D){
			line = CompositeFactory.newInstance().newCompositeLine((Polyline2D) primitive);
		}
		visualGraphObject = GraphViewFactory.newInstance().newVisualEdge(null, null, null, line);		
		return visualGraphObject;
	}
	
	/**
	 * Builds a node around the primitive itself, not a copy, so afterwards the primitive belongs
	 * to the new composite. Returns null if the coordinate system cannot be parsed, and callers
	 * skip null.
	 */
	VisualGraphObject createNode(Primitive primitive) {
		VisualNode visualNode = null;
		try {
			List relationalAttributes = new ArrayList(); 
			CoordinateSystem cS;
			Boundary bounds = primitive.getBoundingBox();
			// The axes run from the bounds' top-left corner and span its width and height. For
			// example, left=10, right=60, top=5, bottom=25 yields
			// "x=Lin[min=10;max=50],y=Lin[min=5;max=20]".
			String coordinateSystem = new StringBuffer().append("x=Lin[min=").append(bounds.left).append(
			";max=").append(bounds.right-bounds.left).append("],").append(
			"y=Lin[min=").append(bounds.top).append(";max=").append(bounds.bottom-bounds.top).append("]").toString();
			cS = CoordinateSystemPool.parse(coordinateSystem);
			Node node = GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "New Node");
			Composite composite = CompositeFactory.newInstance().newComposite(cS);
			composite.addPrimitive(primitive);
			composite.setBoundingBox(bounds.left, bounds.right, bounds.top, bounds.bottom);
			visualNode = GraphViewFactory.newInstance().newVisualNode(node, relationalAttributes, composite);
		} catch (CoordinateSystemParseException e) {
		}
		return visualNode;
	}
	
	/**
	 * Wraps a deep copy of the primitive in a new node whose placement follows where the primitive
	 * sits inside the contained composite. Lines are handled by createEdge, so only shape
	 * primitives arrive here.
	 */
	VisualGraphObject createNode(Composite contained, Primitive primitive) {
		VisualNode result;
		Boundary bounds = contained.getBoundingBox();
		
		//first layout of the composite
		contained.layout(0, 0, bounds.getWidth(), bounds.getHeight());
		Transform2D pToCS = contained.getCoordinateSytemTransform(1);
		//copy the primitive
		Primitive xPrimitive = primitive.deepCopy();
		Boundary primitiveBounds = xPrimitive.getBoundingBox();
		
		// Splits the bounds into an origin and a zero-based extent. For example, left=30, top=20,
		// right=130, bottom=70 gives xy=(30,20) and an extent of 0,0,100,50. Both are then mapped
		// through pToCS.
		double[] xy = new double [] { primitiveBounds.left, primitiveBounds.top };
		primitiveBounds.left -= (int) Math.round(xy[0]);
		primitiveBounds.right -= (int) Math.round(xy[0]);
		primitiveBounds.top -= (int) Math.round(xy[1]);
		primitiveBounds.bottom -= (int) Math.round(xy[1]);
		CompositeBBoxOperations.transform(pToCS, primitiveBounds);
		pToCS.apply(xy);
		
		// The copy is stretched to fill the fixed 0..400 coordinate system parsed below, so the
		// node's bounding box alone decides its on-screen size.
		if ((xPrimitive instanceof Rect2D)) {
			Rect2D r = (Rect2D) xPrimitive;
			r.set(0, 0, 400, 400);
		} else if ((xPrimitive instanceof Ellipse2D)) {
			Ellipse2D e = (Ellipse2D) xPrimitive;
			e.set(0, 0, 400, 400);
		} else if ((xPrimitive instanceof Label2D)) {
			Label2D l = (Label2D) xPrimitive;
			l.set(0, 0, 400, 400);
		} else if ((xPrimitive instanceof Line2D)) {
		}

		//create the node
		List relationalAttributes = new ArrayList();
		List isolatedEdges = new ArrayList();
		//create coordinate system
		CoordinateSystem cS = null; 
		try {
			cS = CoordinateSystemPool.parse("x=Lin[min=0;max=400],y=Lin[min=0;max=400]");
		} catch (CoordinateSystemParseException e) {
		}
		Composite composite = CompositeFactory.newInstance().newComposite(cS);
		// Position comes from the transformed origin and size from the transformed extent, both
		// rounded to whole pixels.
		composite.setBoundingBox((int) Math.round(xy[0]), (int) Math.round(xy[0])+primitiveBounds.getWidth(), (int) Math.round(xy[1]), (int) Math.round(xy[1])+primitiveBounds.getHeight());
		composite.addPrimitive(xPrimitive); 
		// Lays the contained composite out again at its original bounds, after the temporary
		// origin layout above.
		contained.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
		
		Node node = GraphModelFactory.newInstance().newNode("Test", relationalAttributes); 
		VisualNode vN = GraphViewFactory.newInstance().newVisualNode(node, isolatedEdges, composite);
		result = vN;		
		return result;
	}

	/**
	 * Adds this primitive as a node to this document.
	 * 
	 * @param primitive
	 *            Primitive that is to be added to this document as a node.
	 */
	public void addNodeForPrimitive(Primitive primitive) {
		VisualGraphObject visualGraphObject = null;
		if ((primitive instanceof Line2D) || (primitive instanceof Polyline2D)) {
			try {
				visualGraphObject = createEdge(primitive);
			} catch (CoordinateSystemParseException ase) {

			}		
		} else {
			visualGraphObject = createNode(primitive);
		}
		Boundary b = primitive.getBoundingBox();
		if (visualGraphObject!=null) {
			addVisualGraphObject(visualGraphObject, b.left, b.top);
		}
	}

	/**
	 * Adds this primitive as a node to this document.
	 * 
	 * @param primitive
	 *            Primitive that is to be added to this document as a node.
	 */
	public void addNodeForPrimitive(BaseComposite osParent, Primitive primitive) {
		VisualGraphObject visualGraphObject = null;
		if ((primitive instanceof Line2D) || (primitive instanceof Polyline2D)) {
			try {
				visualGraphObject = createEdge(primitive);
			} catch (CoordinateSystemParseException ase) {

			}
		} else {

			// Non-line primitives require osParent to be a Composite, or this cast throws
			// ClassCastException.
			Composite contained = (Composite) osParent;

			if (osParent instanceof VisualNodeComposite) {
			}

			System.out.println("Primitive Bounds: "+primitive.getBoundingBox());
			visualGraphObject = createNode(contained, primitive);
		}
		if (visualGraphObject!=null) {
			Boundary b = primitive.getBoundingBox();
			addVisualGraphObject(visualGraphObject, b.left, b.top);
		}
	}
	
	/**
	 * Deselects any selected edges or nodes on this document.
	 *
	 */
	public void deselect() {
		VisualGraphView view = getGraphPanel().getVisualGraph(); 
		// An empty list clears every selected node and edge.
		view.setSelection(Collections.EMPTY_LIST);
	}

	/**
	 * Adds all primitives (e.g nodes, line etc) in the given Composite object to
	 * the given Map instance. 
	 * 
	 * @param composite
	 *            Composite object of which primitives are to be added to map.
	 * @param map
	 *            Map to which primitives must be added.
	 */
	public void addElements(BaseComposite composite, Map map) {	
		// A container gets its own submap, holding its primitives (each mapped to the container)
		// and its nested composites. That submap is stored under the container, so the result
		// mirrors the composite hierarchy. A non-container composite puts its primitives straight
		// into the caller's map.
		if (composite instanceof BaseCompositeContainer) {
			BaseCompositeContainer container = (BaseCompositeContainer) composite;
			Map submap = new ListMap();
			for (PrimitiveIterator i = container.getPrimitiveIterator(); i
					.hasNext();) {
				submap.put(i.next(), container);
			}
			for (BaseCompositeIterator i = container.getCompositeIterator(); i
					.hasNext();) {
				addElements(i.next(), submap);
			}
			System.out.println("Adding: "+container.getClass().getName());
			map.put(container, submap);
		} else {
			for (PrimitiveIterator j = composite.getPrimitiveIterator(); j
					.hasNext();) {
				Primitive primitive = j.next();
				System.out.println("Adding: "+primitive.getClass().getName());
				map.put(primitive, composite);
			}
		}
	}
	
	/**
	 * Returns hierarchical map of all primitives contained in this document.
	 * 
	 * @return Map containing Composite objects and Primitives (together with
	 *         information about their hierarchical relationships.)
	 */
	public Map getElementsMap() {
		Map map = new ListMap();
		VisualGraphView view = getGraphPanel().getVisualGraph();
		for (BaseCompositeIterator i = view.getCompositeIterator(); i.hasNext();) {
			addElements(i.next(), map);
		} 
		return map;
	}
	
	/**
	 * Returns an List containig all the selected nodes or edges for this document.
	 * 
	 * @return List containing all the selected nodes or edges for this document.
	 */
	public List getSelection() {
		VisualGraphView view = getGraphPanel().getVisualGraph();
		return view.getSelection();
	}

	/**
	 * Gets AttributableOnSet associated with this document and its data (i.e. nodes, edges, primitives etc.)
	 */
	public AttributableOnSet getTemplateAttributable() {
		return templateAttributable;
	}

	/** 
	 * @see com.fensanix.gui.template.TemplateDocument#isShowGrid()
	 */
	public boolean isShowGrid() {
		// The grid is never shown here, which matches setShowGrid ignoring its argument.
		return false;
	}

	/** 
	 * @see com.fensanix.gui.template.TemplateDocument#isSnapToGrid()
	 */
	public boolean isSnapToGrid() {
		// Snapping is never enabled, which matches setSnapToGrid ignoring its argument.
		return false;
	}

	/**
	 * Removes all Composites and primitives from this document.
	 */
	public void removeAllPrimitives() {
		VisualGraphView view = getGraphPanel().getVisualGraph();
		view.removeAllComposites();
	}

	/**
	 * Removes the specified primitive from this document.
	 */
	public void removePrimitive(Primitive primitive) {
		VisualGraphView view = getGraphPanel().getVisualGraph();
		view.removePrimitive(primitive);
		
	}

	/** 
	 * Repaints this document.
	 */
	public void repaint() {
    	getGraphPanel().repaint();
	}

	/** 
	 * Sets the source for the popup menu for this document.
	 * 
	 * @param popup source for the popup menu.
	 */
	public void setPopupMenuSource(JPopupMenuSourceWithUpdateUI popup) {
		SwingGraphPanel gP = (SwingGraphPanel) getGraphPanel();
		gP.setJPopupMenuSource(popup);
	}

	/**
	 * May be called to enforce that all the contents (contained physical or
	 * logical objects) of this document are selected.
	 */
	public void selectAll() {
		VisualGraphView view = getGraphPanel().getVisualGraph();
		view.selectAll();		
	}

	/** 
	 * This method is ignored in SwingTemplateDocument.
	 * 
	 * @param showGrid
	 */
	public void setShowGrid(boolean showGrid) {
		//ignored by SwingTemplateDocument
		
	}

	/** 
	 * This method is ignored in SwingTemplateDocument.
	 * 
	 * @param snapToGrid
	 */
	public void setSnapToGrid(boolean snapToGrid) {
		
	}

	public void setName(String name) {
		super.setName(name);
	}

	/** 
	 * Switch point mode.
	 */
	public void togglePointMode() {
		pointMode = !pointMode;
	}

	/** 
	 * @return true if the document is in point mode
	 */
	public boolean isInPointMode() {
		return pointMode;
	}

	/** 
	 * Gets the graph panel.
	 */
	public GraphPanel getGraphPanel() {
		return super.getGraphPanel();
	}

	public int getFlags() {
		return 0;
	}

	/**
	 * Keeps the document name and the MDI title in step with the template name. Nothing happens
	 * when the name is unchanged.
	 */
	public void attributesChanged(AttributableOnSetEvent event) {
		AttributableOnSet attributable = event.getAttributableOnSet();
		if (attributable instanceof TemplateAttributableOnSet) {
			TemplateAttributableOnSet temp = (TemplateAttributableOnSet) attributable;
			String string = temp.getTemplateName();
			if (!getName().equals(string)) {
				setName(string);
				getGraphPanel().getApplicationFrame().getMDIComponent().renameDocument(this, 
						string);
			}
		}
	}
}
