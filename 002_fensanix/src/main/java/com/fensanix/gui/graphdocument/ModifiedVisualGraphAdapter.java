/*
 * Maps every listener callback that changes a visual graph's content or geometry onto one abstract
 * method, modified(Object), passing the event along unchanged. The forwarded callbacks cover
 * attribute sets, line and single-composite changes, moves, resizes and manipulations, group and
 * view membership, order, size and parameter changes, completed fold changes, and graph node,
 * edge, attach, split, cascade and layout events. Selection, mouse, scroll, view-mode, pre-move,
 * pre-resize, pre-fold and detach callbacks have empty bodies, so they never count as
 * modifications. A subclass only decides what to do when modified fires.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.composite.event.base.BCMouseEvent;
import com.fensanix.composite.event.base.BCSelectEvent;
import com.fensanix.composite.event.group.GroupAddCompositeEvent;
import com.fensanix.composite.event.group.GroupAddCompositesEvent;
import com.fensanix.composite.event.group.GroupCompositeOrderChangeEvent;
import com.fensanix.composite.event.group.GroupFoldStateChange;
import com.fensanix.composite.event.group.GroupRemoveCompositeEvent;
import com.fensanix.composite.event.group.GroupRemoveCompositesEvent;
import com.fensanix.composite.event.group.GroupSelectionChangeEvent;
import com.fensanix.composite.event.group.GroupSizeAdjustmentEvent;
import com.fensanix.composite.event.line.LineChangedEvent;
import com.fensanix.composite.event.line.LineManipulationEvent;
import com.fensanix.composite.event.line.LineMoveEvent;
import com.fensanix.composite.event.single.ChangedEvent;
import com.fensanix.composite.event.single.MoveEvent;
import com.fensanix.composite.event.single.ResizeEvent;
import com.fensanix.composite.event.view.ViewAddCompositeEvent;
import com.fensanix.composite.event.view.ViewAddCompositesEvent;
import com.fensanix.composite.event.view.ViewCompositeOrderChangeEvent;
import com.fensanix.composite.event.view.ViewModeChangeEvent;
import com.fensanix.composite.event.view.ViewParameterChangeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositesEvent;
import com.fensanix.composite.event.view.ViewScrolledEvent;
import com.fensanix.composite.event.view.ViewSelectionChangeEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.graph.event.VisualGraphEvent;

/**
 * Only modified is left to implement. A subclass that overrides one of the forwarding callbacks
 * must call super or modified itself, or that kind of change stops being reported.
 */
public abstract class ModifiedVisualGraphAdapter
	implements ModifiedVisualGraphListener {

	/**
	 * Receives the original event, whose runtime type varies with the callback, so an
	 * implementation that needs details has to check that type. Both ongoing and post callbacks
	 * forward for moves, resizes and manipulations, so one drag can fire this method several
	 * times.
	 */
	public abstract void modified(final Object object);

	/* (non-Javadoc)
	 * @see com.fensanix.generic.attribute.event.AttributableOnSetListener#attributesChanged(com.fensanix.generic.attribute.event.AttributableOnSetEvent)
	 */
	public void attributesChanged(final AttributableOnSetEvent event) {
		// Setting attributes on any attributable object counts as a modification.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#preSelect(com.fensanix.composite.event.base.BCSelectEvent)
	 */
	public void preSelect(final BCSelectEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#postSelect(com.fensanix.composite.event.base.BCSelectEvent)
	 */
	public void postSelect(final BCSelectEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#mouseEnter(com.fensanix.composite.event.base.BCMouseEvent)
	 */
	public void mouseEnter(final BCMouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#mouseExit(com.fensanix.composite.event.base.BCMouseEvent)
	 */
	public void mouseExit(final BCMouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#mouseDown(com.fensanix.composite.event.base.BCMouseEvent)
	 */
	public void mouseDown(final BCMouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#mouseUp(com.fensanix.composite.event.base.BCMouseEvent)
	 */
	public void mouseUp(final BCMouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.base.BaseCompositeListener#mouseClick(com.fensanix.composite.event.base.BCMouseEvent)
	 */
	public void mouseClick(final BCMouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositeChanged(com.fensanix.composite.event.line.LineChangedEvent)
	 */
	public void compositeChanged(final LineChangedEvent event) {
		// A changed line composite counts; the base-composite select and mouse callbacks above do
		// not.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositePreManipulating(com.fensanix.composite.event.line.LineManipulationEvent)
	 */
	public void compositePreManipulating(final LineManipulationEvent event) {
		// Unlike pre-move and pre-resize, a line's pre-manipulation is reported, so modified can
		// fire before any geometry has changed.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositeManipulating(com.fensanix.composite.event.line.LineManipulationEvent)
	 */
	public void compositeManipulating(final LineManipulationEvent event) {
		// Each ongoing manipulation step is forwarded, not just the final one.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositePostManipulating(com.fensanix.composite.event.line.LineManipulationEvent)
	 */
	public void compositePostManipulating(final LineManipulationEvent event) {
		// A single line manipulation can therefore produce pre, ongoing and post calls to
		// modified.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositePreMoving(com.fensanix.composite.event.line.LineMoveEvent)
	 */
	public void compositePreMoving(final LineMoveEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositeMoving(com.fensanix.composite.event.line.LineMoveEvent)
	 */
	public void compositeMoving(final LineMoveEvent event) {
		// compositePreMoving above is empty, so only ongoing and finished line moves are reported.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.line.LineCompositeListener#compositePostMoving(com.fensanix.composite.event.line.LineMoveEvent)
	 */
	public void compositePostMoving(final LineMoveEvent event) {
		// The end of a line move is forwarded as well as its steps.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositeChanged(com.fensanix.composite.event.single.ChangedEvent)
	 */
	public void compositeChanged(final ChangedEvent event) {
		// The single-composite change event is handled the same way as the line change event
		// above.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositePreResizing(com.fensanix.composite.event.single.ResizeEvent)
	 */
	public void compositePreResizing(final ResizeEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositeResizing(com.fensanix.composite.event.single.ResizeEvent)
	 */
	public void compositeResizing(final ResizeEvent event) {
		// The pre-resize callback above is empty, so reporting starts with the first resizing
		// step.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositePostResizing(com.fensanix.composite.event.single.ResizeEvent)
	 */
	public void compositePostResizing(final ResizeEvent event) {
		// The finished resize is forwarded as well, so a resize that ends without intermediate
		// steps is still reported.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositePreMoving(com.fensanix.composite.event.single.MoveEvent)
	 */
	public void compositePreMoving(final MoveEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositeMoving(com.fensanix.composite.event.single.MoveEvent)
	 */
	public void compositeMoving(final MoveEvent event) {
		// Mirrors the line move handling: pre-move is ignored, while moving and post-moving are
		// forwarded.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.single.SingleCompositeListener#compositePostMoving(com.fensanix.composite.event.single.MoveEvent)
	 */
	public void compositePostMoving(final MoveEvent event) {
		// Post-move is forwarded as well as the moving steps.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupAddedComposite(com.fensanix.composite.event.group.GroupAddCompositeEvent)
	 */
	public void groupAddedComposite(final GroupAddCompositeEvent event) {
		// Adding one composite to a group counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupRemovedComposite(com.fensanix.composite.event.group.GroupRemoveCompositeEvent)
	 */
	public void groupRemovedComposite(final GroupRemoveCompositeEvent event) {
		// Removing a composite from a group counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupAddedComposites(com.fensanix.composite.event.group.GroupAddCompositesEvent)
	 */
	public void groupAddedComposites(final GroupAddCompositesEvent event) {
		// Both the single-composite and the batch group events are forwarded.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupRemovedComposites(com.fensanix.composite.event.group.GroupRemoveCompositesEvent)
	 */
	public void groupRemovedComposites(final GroupRemoveCompositesEvent event) {
		// Removing several composites from a group counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupSelectionChanged(com.fensanix.composite.event.group.GroupSelectionChangeEvent)
	 */
	public void groupSelectionChanged(final GroupSelectionChangeEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupCompositeOrderChanged(com.fensanix.composite.event.group.GroupCompositeOrderChangeEvent)
	 */
	public void groupCompositeOrderChanged(final GroupCompositeOrderChangeEvent event) {
		// A change in group stacking order counts, while the group selection change above is
		// ignored.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupSizeAdjusted(com.fensanix.composite.event.group.GroupSizeAdjustmentEvent)
	 */
	public void groupSizeAdjusted(final GroupSizeAdjustmentEvent event) {
		// A change to a group's size counts as a modification.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupFoldStatePreChange(com.fensanix.composite.event.group.GroupFoldStateChange)
	 */
	public void groupFoldStatePreChange(final GroupFoldStateChange event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.group.GroupCompositeListener#groupFoldStateChanged(com.fensanix.composite.event.group.GroupFoldStateChange)
	 */
	public void groupFoldStateChanged(final GroupFoldStateChange event) {
		// Only the completed fold state change is reported; groupFoldStatePreChange above is
		// empty.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewAddedComposite(com.fensanix.composite.event.view.ViewAddCompositeEvent)
	 */
	public void viewAddedComposite(final ViewAddCompositeEvent event) {
		// The view-level add and remove events mirror the group ones and are all forwarded.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewRemovedComposite(com.fensanix.composite.event.view.ViewRemoveCompositeEvent)
	 */
	public void viewRemovedComposite(final ViewRemoveCompositeEvent event) {
		// Removing a composite from the view counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewAddedComposites(com.fensanix.composite.event.view.ViewAddCompositesEvent)
	 */
	public void viewAddedComposites(final ViewAddCompositesEvent event) {
		// Adding several composites to the view counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewRemovedComposites(com.fensanix.composite.event.view.ViewRemoveCompositesEvent)
	 */
	public void viewRemovedComposites(final ViewRemoveCompositesEvent event) {
		// Removing several composites from the view counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewSelectionChanged(com.fensanix.composite.event.view.ViewSelectionChangeEvent)
	 */
	public void viewSelectionChanged(final ViewSelectionChangeEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewCompositeOrderChanged(com.fensanix.composite.event.view.ViewCompositeOrderChangeEvent)
	 */
	public void viewCompositeOrderChanged(final ViewCompositeOrderChangeEvent event) {
		// A change in view order counts; the view selection change above does not.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewParameterChanged(com.fensanix.composite.event.view.ViewParameterChangeEvent)
	 */
	public void viewParameterChanged(final ViewParameterChangeEvent event) {
		// A view parameter change counts, while viewScrolled and viewModeChanged below are left
		// empty.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewScrolled(com.fensanix.composite.event.view.ViewScrolledEvent)
	 */
	public void viewScrolled(final ViewScrolledEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.composite.event.view.ViewCompositeListener#viewModeChanged(com.fensanix.composite.event.view.ViewModeChangeEvent)
	 */
	public void viewModeChanged(final ViewModeChangeEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualNodeAdded(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualNodeAdded(final VisualGraphEvent event) {
		// Every structural graph event from here on is forwarded, except the two detach callbacks.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualNodeRemoved(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualNodeRemoved(final VisualGraphEvent event) {
		// Removing a node counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeAdded(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeAdded(final VisualGraphEvent event) {
		// Adding an edge counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeRemoved(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeRemoved(final VisualGraphEvent event) {
		// Removing an edge counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#isolatedVisualEdgeAdded(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void isolatedVisualEdgeAdded(final VisualGraphEvent event) {
		// Isolated edges have their own add and remove callbacks, and both are forwarded like the
		// regular edge events.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#isolatedVisualEdgeRemoved(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void isolatedVisualEdgeRemoved(final VisualGraphEvent event) {
		// Removing an isolated edge counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeAttachedToSource(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeAttachedToSource(final VisualGraphEvent event) {
		// Attaching an edge end to a node counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeAttachedToTarget(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeAttachedToTarget(final VisualGraphEvent event) {
		// Attaching an edge to its target counts, like attaching to its source.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeAttachRejected(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeAttachRejected(final VisualGraphEvent event) {
		// A rejected attach counts, as do successful attaches; detach notifications are ignored.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeDetachedFromSource(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeDetachedFromSource(final VisualGraphEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeDetachedFromTarget(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeDetachedFromTarget(final VisualGraphEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualEdgeSplit(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualEdgeSplit(final VisualGraphEvent event) {
		// Splitting an edge counts.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#visualNodeDeleteEdgeCascade(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void visualNodeDeleteEdgeCascade(final VisualGraphEvent event) {
		// The cascade that deletes a node's edges is reported through its own callback and counts
		// as a modification.
		modified(event);
	}

	/* (non-Javadoc)
	 * @see com.fensanix.graph.event.VisualGraphListener#layout(com.fensanix.graph.event.VisualGraphEvent)
	 */
	public void layout(final VisualGraphEvent event) {
		// A layout event counts as a modification, the same as manual moves.
		modified(event);
	}
	
}
