/*
 * Describes one step of a drag over a GraphPanel: its kind, location, the dragged objects and, for
 * enter and exit steps, the object being entered or left. Events can only be built through the
 * static factories. Each factory delegates to createEvent to fill in the type, location, dragged
 * objects and panel. After construction the shown code offers only getters, so the fields are not
 * changed afterwards. getTargetGraphObject checks the type, so the target can be read only from
 * enter and exit events.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graphics.Coordinate;

public final class GraphPanelDragEvent {
	/**
	 * Type codes returned by getType; because construction is private, every event carries exactly
	 * one of these five values.
	 */
	public static final int	
	  DRAG_MOVE	 = 2,			
	  DRAG_ENTER = 3,
	  DRAG_EXIT	 = 4,
	  DRAG_DROP	 = 5,
	  DRAG_PRE_DROP = 6;
	
	/**
	 * @return GraphPanelDragEvent
	 */
	public static final GraphPanelDragEvent createDragMove(final GraphPanel graphPanel,
			                final Coordinate loc,
			                final VisualGraphObject[] draggednObjects) {
		return createEvent(graphPanel,DRAG_MOVE,loc,draggednObjects);
	}

	/**
	 * @return GraphPanelDragEvent
	 */
	public static final GraphPanelDragEvent createDragDrop(final GraphPanel graphPanel,
			                final Coordinate loc,
				            final VisualGraphObject[] draggedObjects) {
		return createEvent(graphPanel,DRAG_DROP,loc,draggedObjects);
	}

	/**
	 * @param graphPanel
	 * @param loc
	 * @param draggedObjects
	 * @return GraphPanelDragEvent
	 */
	public static final GraphPanelDragEvent createDragPreDrop(final GraphPanel graphPanel,
			      final Coordinate loc,
				  final VisualGraphObject[] draggedObjects) {
		return createEvent(graphPanel,DRAG_PRE_DROP,loc,draggedObjects);
	}
	
	/**
	 * @return GraphPanelDragEvent
	 */
	public static final GraphPanelDragEvent createDragEnter(final GraphPanel graphPanel,
			                final Coordinate loc,
				            final VisualGraphObject[] draggedObjects,
				            final VisualGraphObject targetGraphObject) {
		final GraphPanelDragEvent event = createEvent(graphPanel,DRAG_ENTER,loc,draggedObjects);
		// createEvent takes no target, so the target is set here afterwards; events from the other
		// factories leave it null.
		event.targetGraphObject = targetGraphObject;
		return event;
	}
	
	/**
	 * @return GraphPanelDragEvent
	 */
	public static final GraphPanelDragEvent createDragExit(final GraphPanel graphPanel,
			                final Coordinate loc,
				            final VisualGraphObject[] draggedObjects,
				            final VisualGraphObject targetGraphObject) {
		final GraphPanelDragEvent event = createEvent(graphPanel,DRAG_EXIT,loc,draggedObjects);
		// Same as createDragEnter: the target is recorded only for enter and exit events.
		event.targetGraphObject = targetGraphObject;
		return event;
	}
	
	/////////////////////////////////////////////////////////
	// privates
	/////////////////////////////////////////////////////////
	
	/**
	 * Factory method.
	 */
	private static final GraphPanelDragEvent createEvent(final GraphPanel graphPanel,
			                final int eventType,
			                final Coordinate loc,
			                final VisualGraphObject[] draggedObjects) {
		// Values are stored as passed, with no null checks, and the dragged array is kept by
		// reference.
		final GraphPanelDragEvent e = new GraphPanelDragEvent();
		e.graphPanel = graphPanel;
		e.type = eventType;
		e.location = loc;
		e.draggedGraphObjects = draggedObjects;
		return e;
	}
	
	/**
	 * This class cannot be instantiated externally.
	 */
	private GraphPanelDragEvent() {
	}

	/////////////////////////////////////////////////////////
	// publics 
	/////////////////////////////////////////////////////////
	
	/**
	 * @return type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * @return Coordinate
	 */
	public Coordinate getLocation() {
		return location;
	}

	public VisualGraphObject[] getDraggedGraphObjects() {
		// Returns the same array the factory received, so changes to its elements are visible to
		// every listener holding this event.
		return draggedGraphObjects;
	}

	public VisualGraphObject getTargetGraphObject() {
		// Move, drop and pre-drop events throw IllegalStateException here. For example, a
		// DRAG_MOVE event (type 2) falls to the default branch, even though its target field is
		// merely null.
		switch(type) {
		  case DRAG_ENTER:
		  case DRAG_EXIT:
		    return targetGraphObject;
		  default:
		    throw new IllegalStateException("VisualGraphObject is only defined for DragEnter and DragExit events!");
		}
	}
	
	/**
	 * @return GraphPanel
	 */
	public GraphPanel getGraphPanel() {
		return graphPanel;
	}
	
	/////////////////////////////////////////////////////////
	// Variables
	/////////////////////////////////////////////////////////
	
	private int			   type;
	private Coordinate     location;
	private VisualGraphObject[] draggedGraphObjects;
	/**
	 * Null unless the event type is DRAG_ENTER or DRAG_EXIT.
	 */
	private VisualGraphObject	 targetGraphObject;
	private GraphPanel     graphPanel;
}
