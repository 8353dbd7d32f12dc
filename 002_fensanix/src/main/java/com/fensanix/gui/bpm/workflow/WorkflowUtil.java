/*
 * Static helpers behind a workflow editor's visual graph view: they switch subgraphs between
 * mutable and immutable with undoable rule remapping, read the current selection, flip subgraphs
 * between horizontal and vertical layout, steer edge ports by orientation, and move the viewport
 * so the workflow can be seen. The mutability methods log a custom undo/redo entry between
 * journalPreAction and journalPostAction, then apply the change at once. Orientation switching
 * handles nested subgraphs through visitors before the subgraph itself, and ends with a layout
 * run. The only shared state is the static fold-state-size callback that setFoldStateSize consults
 * first.
 */
package com.fensanix.gui.bpm.workflow;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyIterator;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.layout.controller.WorkflowLayoutController;
import com.fensanix.graph.view.CustomUndoRedo;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualGraphVisitor;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graph.view.VisualOperations;
import com.fensanix.graph.view.VisualPortAssignmentPredicate;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowUtil {

	/**
	 * Hook that lets other code supply a subgraph's folded size; setFoldStateSize calls it with
	 * view index 1 and computes a size itself only when no callback is set or the callback returns
	 * null.
	 */
	public interface FoldStateSizeCallback {
		public Size getFoldStateSize(VisualSubgraph subgraph, int viewIndex, boolean vertical);
	}
	
	/**
	 * Static and shared by every caller; null until setFoldStateSizeCallback is called, which
	 * sends setFoldStateSize to its swapped-extensions fallback.
	 */
	private static FoldStateSizeCallback foldStateSizeCallback;
	
	/**
	 * Visitor that runs setFoldStateSize on each nested subgraph it is handed; switchToVertical
	 * passes it to visitSubgraphs.
	 */
	public static final class FoldStateSizeVisitor implements VisualGraphVisitor {

		boolean vertical = false;
		
		public FoldStateSizeVisitor(boolean vertical) {
			this.vertical = vertical;
		}
		
		/**
		 * Returns the same order value, 1, as the other visitors in this class.
		 */
		public int getOrder() {
			return 1;
		}

		public void visit(
			VisualSubgraph subgraph,
			VisualGraph parentGraph,
			VisualGraph rootGraph,
			int depth) {
				
			setFoldStateSize(subgraph, vertical);
		}
	}
	
	/**
	 * Visitor that runs toggleContentBorders on each nested subgraph; the no-argument constructor
	 * passes false, which swaps only the horizontal and vertical borders.
	 */
	public static final class ContentBorderVisitor implements VisualGraphVisitor {

		private final boolean vertical;
		
		public ContentBorderVisitor() {
			this(false);
		}
		
		public ContentBorderVisitor(boolean vertical) {
			this.vertical = vertical;
		}
		
		public int getOrder() {
			return 1;
		}

		public void visit(
			VisualSubgraph subgraph,
			VisualGraph parentGraph,
			VisualGraph rootGraph,
			int depth) {
				
			toggleContentBorders(subgraph, vertical);
		}
	}
	
	/**
	 * Hide the constructor since this is just a class with 
	 * static helper methods. 
	 */
	private WorkflowUtil() {
		// empty
	}
	
	/*
	 * Make a subgraph mutable
	 */
	public static final void makeSubgraphMutable(
		final VisualGraphView view, 
		final VisualSubgraph subgraph,
		final String originalRule,
		final String newRule,
		final Map ruleMapping) {
			// The undo entry is logged and the change applied between the pre and post journal
			// calls, so both land in one journal action.
			view.journalPreAction();
			view.logCustomUndoRedo(new CustomUndoRedo() {
				public void undo() {
					// Undo inverts ruleMapping, so {"a"->"b"} becomes {"b"->"a"}; if two keys
					// share a value, only one survives, and HashMap iteration order decides which.
					Map reverseMapping = new HashMap();
					for (Iterator iter = ruleMapping.keySet().iterator(); iter.hasNext();) {
						String key = (String) iter.next();
						reverseMapping.put((String) ruleMapping.get(key), key);
					}
					// Undo restores originalRule on the top subgraph and applies the immutable
					// state with the inverted mapping.
					applyImmutableSubgraph(view, subgraph, originalRule, reverseMapping);
				}
				
				public void redo() {
					applyMutableSubgraph(view, subgraph, newRule, ruleMapping);
				}
				
				public String toString() {
					return "Make Subgraph Mutable";
				}
			});
			// The change is made here once; redo repeats exactly this call.
			applyMutableSubgraph(view, subgraph, newRule, ruleMapping);
			view.journalPostAction();
	}
				
	private static final void applyMutableSubgraph(
		final VisualGraphView view, 
		final VisualSubgraph subgraph,
		final String newRule,
		final Map ruleMapping) {
		// Every rule edit in this method sits between the view's ignore-rule-changes markers; new
		// rule edits belong inside the same pair.
		view.journalPreIgnoreRuleChanges();
		/**
		 * First mutate the super subgraph.
		 */
		mutateSubgraph(subgraph, ruleMapping, true);

		/**
		 * Now set the rule of the super subgraph.
		 */
		if (newRule != null) {
			// A null newRule leaves the subgraph's current rule in place while its children are
			// still remapped.
			subgraph.setRule(newRule);
		}

		/**
		 * Finally mutate all subgraphs.
		 */
		subgraph.visitSubgraphs(new VisualGraphVisitor() {

			public int getOrder() {
				return 1;
			}

			// Each nested subgraph gets the same mutability flag and rule mapping as the top one.
			public void visit(VisualSubgraph subgraph, VisualGraph parentGraph, VisualGraph rootGraph, int depth) {
				mutateSubgraph(subgraph, ruleMapping, true);
			}
		});
		view.journalPostIgnoreRuleChanges();
	}				
	
	
				
	/*
	 * Make a subgraph immutable
	 */
	public static final void makeSubgraphImmutable(
		final VisualGraphView view, 
		final VisualSubgraph subgraph,
		final String originalRule,
		final String newRule,
		final Map ruleMapping) {
			view.journalPreAction();

			view.logCustomUndoRedo(new CustomUndoRedo() {
				
				public void undo() {
					Map reverseMapping = new HashMap();
					for (Iterator iter = ruleMapping.keySet().iterator(); iter.hasNext();) {
						String key = (String) iter.next();
						reverseMapping.put((String) ruleMapping.get(key), key);
					}
					applyMutableSubgraph(view, subgraph, originalRule, reverseMapping);
				}
				
				public void redo() {
					applyImmutableSubgraph(view, subgraph, newRule, ruleMapping);
				}
				
				public String toString() {
					return "Make Subgraph Immutable";
				}
			});

			applyImmutableSubgraph(view, subgraph, newRule, ruleMapping);

			view.journalPostAction();
	}
				
	/**
	 * Mirror of applyMutableSubgraph with mutable set to false; makeSubgraphMutable's undo relies
	 * on it, and so does makeSubgraphImmutable.
	 */
	private static final void applyImmutableSubgraph(
		final VisualGraphView view, 
		final VisualSubgraph subgraph,
		final String newRule,
		final Map ruleMapping) {
			// Rule edits stay between the ignore-rule-changes markers, as in applyMutableSubgraph.
			view.journalPreIgnoreRuleChanges();
			mutateSubgraph(subgraph, ruleMapping, false);
			if (newRule != null) {
				subgraph.setRule(newRule);
			}
			subgraph.visitSubgraphs(new VisualGraphVisitor() {
	
				public int getOrder() {
					return 1;
				}
	
				public void visit(VisualSubgraph subgraph, VisualGraph parentGraph, VisualGraph rootGraph, int depth) {
					mutateSubgraph(subgraph, ruleMapping, false);
				}
			});
			view.journalPostIgnoreRuleChanges();
	}
				
	/**
	 * Sets all four interaction flags of the subgraph's composite group to the same value, then
	 * remaps the rule of each object returned by getVisualGraphObjects. With mapping
	 * {"task"->"task2"}, an object ruled "task" becomes "task2" and one ruled "gateway" is left
	 * alone. Nested subgraphs are reached only through the callers' visitors.
	 */
	static final void mutateSubgraph(VisualSubgraph subgraph, Map ruleMapping, boolean mutable) {
		CompositeGroup group = subgraph.getCompositeGroup();

		// Enable manipulation of the children of the super subgraph ...
		group.enableChildManipulation(mutable);

		// ... allow the user to move children around in the super subgraph ...
		group.enableChildMovement(mutable);

		// ... make the super subgraph a drag source ...
		group.setDragSource(mutable);

		// ... and let the user drop elements on the super subgraph.
		group.setDropTarget(mutable);

		for (Iterator iter = subgraph.getVisualGraphObjects(); iter.hasNext();) {
			VisualGraphObject object = (VisualGraphObject) iter.next();
			final String rule = object.getRule();
			String newRule;
			// A rule with no entry in the mapping yields null and is skipped, so unmapped rules
			// are kept.
			if (null != (newRule = ((String) ruleMapping.get(rule)))) {
				object.setRule(newRule);
			}
		}
	}
	
	/**
	 * Collects every node that has at least one incoming or outgoing edge, then every edge in the
	 * view; nodes come first in the list, and isolated nodes are left out.
	 */
	public static final List findConnectedVisualGraphObjects(VisualGraphView view) {
		List list = new ArrayList();
		for (Iterator iter = view.getVisualNodes(); iter.hasNext();) {
			VisualNode node = (VisualNode) iter.next();
			if (node.getNode().getIndegree() > 0 || node.getNode().getOutdegree() > 0) {
				list.add(node);
			}
		}
		for (Iterator iter = view.getVisualEdges(); iter.hasNext();) {
			list.add(iter.next());
		}
		
		return list;
	}		

	/**
	 * Sorts selection level 1 by the paste orientation and returns the node or subgraph at the end
	 * of the first path. It returns null when nothing is selected and throws IllegalStateException
	 * when the first item is neither kind or has no rule.
	 */
	public static final VisualNode findFirstSelectedNode(VisualGraphView visualGraphView) {
		final CompositeHierarchy selectionHierarchy = visualGraphView.getSelectionHierarchy(1);
		
		// Sort the selection according to the paste orientation

		int orientation = visualGraphView.getPasteOrientation();
		// The two sort calls differ only in that 2 and 0 swap places as the second and fourth
		// arguments.
		if (orientation == 2) {
			CompositeHierarchyUtilities.sortHierarchyToLocation(selectionHierarchy, 2, true, 0, true);
		}
		else {
			CompositeHierarchyUtilities.sortHierarchyToLocation(selectionHierarchy, 0, true, 2, true);
		}

		// Nothing is selected
		VisualNode firstSelectedNode = null;

		final int numberOfSelectedItems = selectionHierarchy.size();
		// An empty selection skips this block and returns null.
		if (numberOfSelectedItems != 0) {
			// Node/subgraph is selected
			final CompositeHierarchyPath hierarchyPath = selectionHierarchy.getHierarchyPathAt(0);
			final BaseComposite firstSelectedComposite = hierarchyPath.getLastPathComposite();

			if (firstSelectedComposite instanceof VisualNodeComposite) {
				VisualNodeComposite visualNodeComposite = (VisualNodeComposite) firstSelectedComposite;
				firstSelectedNode = visualNodeComposite.getVisualNode();
			}
			else if (firstSelectedComposite instanceof VisualSubgraphComposite) {
				VisualSubgraphComposite visualSubgraphComposite = (VisualSubgraphComposite) firstSelectedComposite;
				// A subgraph is returned as a VisualNode through its VisualSubgraph.
				firstSelectedNode = visualSubgraphComposite.getVisualSubgraph();
			}
		}

		// Verify hierarchy
		if (numberOfSelectedItems > 0 && null == firstSelectedNode) {
			throw new IllegalStateException("illegal state");
		}
		
		if (firstSelectedNode != null && firstSelectedNode.getRule() == null) {
			// Before throwing, writes the node's hash code in hex and the whole view to standard
			// error for diagnosis.
			System.err.println("firstSelectedNode: " + Long.toHexString(firstSelectedNode.hashCode()));
			System.err.println("visualgraph\n" + visualGraphView);
			throw new IllegalStateException("illegal state");
		}
		
		return firstSelectedNode;
	}

	/**
	 * Counts every path in selection level 1, whatever composite it ends in, so the count can
	 * include items findFirstSelectedNode would reject.
	 */
	public static final int countSelectedNodes(VisualGraphView visualGraphView) {
		final CompositeHierarchy selectionHierarchy = visualGraphView.getSelectionHierarchy(1);
		return selectionHierarchy.size();
	}

	/**
	 * Returns the 1-based position of visualSubgraph among the subgraph composites of the
	 * hierarchy, comparing by unique ID and skipping other composites. For paths [node, subA,
	 * subB], asking for subB gives 2. If it is absent, the result is the total number of subgraph
	 * composites (0 if none), which matches the result for the last one.
	 */
	public static final int getBranchOrder(
		CompositeHierarchy selectedHierarchy,
		VisualSubgraph visualSubgraph)
	{
		int branchOrder = 0;
		for (CompositeHierarchyIterator iter = selectedHierarchy.iterator(); iter.hasNext();) {
			CompositeHierarchyPath hierarchyPath = iter.next();
			BaseComposite currentComposite = hierarchyPath.getLastPathComposite();
			
			if (currentComposite instanceof VisualSubgraphComposite) {
				++branchOrder;
				VisualSubgraphComposite visualSubgraphComposite = (VisualSubgraphComposite) currentComposite;
				VisualSubgraph currentVisualSubgraph = visualSubgraphComposite.getVisualSubgraph();
				if (currentVisualSubgraph.getUniqueID() == visualSubgraph.getUniqueID()) {
					break;
				}
			}
		}

		return branchOrder;
	}
	
	/**
	 * Example of the fallback: a folded size of 120 by 40 becomes 40 by 120. The fallback ignores
	 * vertical and swaps on every call, so two calls restore the first size.
	 */
	public static void setFoldStateSize(VisualSubgraph subgraph, boolean vertical) {
		Size size = null;
		if (foldStateSizeCallback != null) {
			size = foldStateSizeCallback.getFoldStateSize(subgraph, 1, vertical);
		}
		if (size == null) {
			Size foldStateSize = subgraph.getCompositeGroup().getFoldStateSize(1);
			// Swap horizontal and vertical
			int[] extensions = foldStateSize.extensions;
			// extensions[0] and extensions[1] trade places in the new Size.
			size = new Size(extensions[1], extensions[0]);
		}
		subgraph.getCompositeGroup().setFoldStateSize(1, size);
	}
	
	/**
	 * Points incoming and outgoing edges at the node's sides for the given orientation.
	 * Orientation 2 puts the incoming target 10 units above the top and the outgoing source 10
	 * below the bottom, at angles 90 and 270. Orientation 1 does the same at left and right, at
	 * 180 and 0. Any other value changes nothing.
	 */
	public static final void assignPortsAccordingToLayoutDirection(
		int orientation,
		VisualNode visualNode,
		VisualEdge incomingVisualEdge,
		VisualEdge outgoingVisualEdge)
	{
		// The box is read before adjustBoundingBoxToContent, so the default and fallback points
		// come from the size the subgraph had before the adjustment.
		Boundary b = visualNode.getBoundingBox();
		if (visualNode instanceof VisualSubgraph) {
			VisualSubgraph visualSubgraph = (VisualSubgraph) visualNode;
			visualSubgraph.getCompositeGroup().adjustBoundingBoxToContent();
		}
		Composite composite = visualNode.getComposite();
		// Transform for coordinate system 1; it maps the children's extreme points for subgraphs
		// only.
		Transform2D t = composite.getCoordinateSytemTransform(1);
		
		// Default case
		int minLeft = b.left;
		int minLeftCentery = b.getCenterY();
		int minTopCenterx = b.getCenterX();
		int minTop = b.top;
		
		int maxRight = b.right;
		int maxRightCentery = b.getCenterY();
		int maxBottomCenterx = b.getCenterX();
		int maxBottom = b.bottom;

		if (visualNode instanceof VisualSubgraph) {
			VisualSubgraph visualSubgraph = (VisualSubgraph) visualNode;
			// Sentinels make the first child replace every extreme; on ties, the earlier child
			// keeps its center coordinate.
			minLeft = Integer.MAX_VALUE;
			minLeftCentery = 0;
			minTopCenterx = 0;
			minTop = Integer.MAX_VALUE;
			
			maxRight = Integer.MIN_VALUE;
			maxRightCentery = 0;
			maxBottomCenterx = 0;
			maxBottom = Integer.MIN_VALUE;
			
			for (Iterator iter = visualSubgraph.getVisualNodes(); iter.hasNext();) {
				VisualNode childInnerNode = (VisualNode) iter.next();
				// For child boxes with left edges 10 and 30, minLeft becomes 10 with the first
				// child's center y; the other three extremes work the same way.
				Boundary childBoundary = childInnerNode.getComposite().getBoundingBox();
				if (childBoundary.left < minLeft) {
					minLeft = childBoundary.left;
					minLeftCentery = childBoundary.getCenterY();
				}
				if (childBoundary.right > maxRight) {
					maxRight = childBoundary.right;
					maxRightCentery = childBoundary.getCenterY();
				}
				if (childBoundary.top < minTop) {
					minTopCenterx = childBoundary.getCenterX();
					minTop = childBoundary.top;
				}
				if (childBoundary.bottom > maxBottom) {
					maxBottomCenterx = childBoundary.getCenterX();
					maxBottom = childBoundary.bottom;
				}
			}
			
			// Shared scratch array for each point sent through t.apply; results are rounded to
			// int.
			double[] tp = new double[2];
			// A sentinel that survives means the subgraph has no child nodes, so the untransformed
			// box edge and center are used.
			if (minLeft == Integer.MAX_VALUE) {
				minLeft = b.left;
				minLeftCentery = b.getCenterY();
			}
			else {
				tp[0] = minLeft;
				tp[1] = minLeftCentery;
				t.apply(tp);
				minLeft = (int) Math.round(tp[0]);
				minLeftCentery = (int) Math.round(tp[1]);
			}

			if (maxRight == Integer.MIN_VALUE) {
				maxRight = b.right;
				maxRightCentery = b.getCenterY();
			}
			else {
				tp[0] = maxRight;
				tp[1] = maxRightCentery;
				t.apply(tp);
				maxRight = (int) Math.round(tp[0]);
				maxRightCentery = (int) Math.round(tp[1]);
			}
			
			if (minTop == Integer.MAX_VALUE) {
				minTopCenterx = b.getCenterX();
				minTop = b.top;
			}
			else {
				tp[0] = minTopCenterx;
				tp[1] = minTop;
				t.apply(tp);
				minTopCenterx = (int) Math.round(tp[0]);
				minTop = (int) Math.round(tp[1]);
			}

			if (maxBottom == Integer.MIN_VALUE) {
				maxBottomCenterx = b.getCenterX();
				maxBottom = b.bottom;
			}
			else {
				tp[0] = maxBottomCenterx;
				tp[1] = maxBottom;
				t.apply(tp);
				maxBottomCenterx = (int) Math.round(tp[0]);
				maxBottom = (int) Math.round(tp[1]);
			}

		}

		switch (orientation) {
			case 2:
			{
				// With minTop 50 and center x 200 the target point is (200, 40); with maxBottom
				// 300 the source point is (200, 310).
				Coordinate reassignmentTarget = new Coordinate(minTopCenterx, minTop - 10);
				Coordinate reassignmentSource = new Coordinate(maxBottomCenterx, maxBottom + 10);
				
				VisualPortAssignmentPredicate predicate1 = new VisualPortAssignmentPredicate.ConstrainedDirectionPredicate(
						2, 90.0, null, reassignmentTarget);
				// Reassignment goes through each edge's own parent container, so the two edges may
				// live in different containers.
				incomingVisualEdge.getParentContainer()
					.specificPortReassignmentVisualEdgeTarget(
						 incomingVisualEdge,
						 predicate1);
				
				VisualPortAssignmentPredicate predicate2 = new VisualPortAssignmentPredicate.ConstrainedDirectionPredicate(
						2, 270.0, null, reassignmentSource);
				outgoingVisualEdge.getParentContainer()
					.specificPortReassignmentVisualEdgeSource(
						 outgoingVisualEdge,
					 	 predicate2);
					 	 
				break;
			}
			case 1:
			{
				// Left and right counterpart: a left edge at 20 with center y 80 gives target (10,
				// 80).
				Coordinate reassignmentTarget = new Coordinate(minLeft - 10, minLeftCentery);
				Coordinate reassignmentSource = new Coordinate(maxRight + 10, maxRightCentery);

				VisualPortAssignmentPredicate predicate1 = new VisualPortAssignmentPredicate.ConstrainedDirectionPredicate(
						2, 180.0, null, reassignmentTarget);

				incomingVisualEdge.getParentContainer()
					.specificPortReassignmentVisualEdgeTarget(
						 incomingVisualEdge,
						 predicate1);

				VisualPortAssignmentPredicate predicate2 = new VisualPortAssignmentPredicate.ConstrainedDirectionPredicate(
						2, 0.0, null, reassignmentSource);

				outgoingVisualEdge.getParentContainer()
					.specificPortReassignmentVisualEdgeSource(
						 outgoingVisualEdge,
					 	 predicate2);
					 	 
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Overload that takes the orientation from the view's paste orientation.
	 */
	public static final void assignPortsAccordingToLayoutDirection(
		VisualGraphView visualGraphView,
		VisualNode visualNode,
		VisualEdge incomingVisualEdge,
		VisualEdge outgoingVisualEdge)
	{
		int orientation = visualGraphView.getPasteOrientation();
		assignPortsAccordingToLayoutDirection(orientation, visualNode, incomingVisualEdge, outgoingVisualEdge);
	}
	

	public static final void switchToVertical(VisualSubgraph visualSubgraph, WorkflowLayoutController layoutController) {
		switchToVertical(visualSubgraph, layoutController, false);
	}	

	/**
	 * The fold-size and border steps happen before layoutVisualSubgraph, so the layout runs
	 * against the already swapped sizes and borders.
	 */
	public static final void switchToVertical(
		VisualSubgraph visualSubgraph,
		WorkflowLayoutController layoutController, boolean vertical) {
			// Nested subgraphs are handled first through the visitors, then this subgraph itself.
			visualSubgraph.visitSubgraphs(new FoldStateSizeVisitor(vertical));
			visualSubgraph.visitSubgraphs(new ContentBorderVisitor(vertical));

			setFoldStateSize(visualSubgraph, vertical);
			toggleContentBorders(visualSubgraph, vertical);
			layoutVisualSubgraph(visualSubgraph, layoutController, vertical);
	}

	public static final void layoutVisualSubgraph(
		VisualSubgraph visualSubgraph,
		WorkflowLayoutController layoutController, boolean vertical) {

			// The vertical flag is left set on the controller after the layout, unlike the
			// isolated-node flag and the graph position, which are restored.
			layoutController.setVertical(vertical);
			
			final boolean ignoreIsolatedNodes = layoutController.getIgnoreIsolatedNodes();
			// Isolated nodes are laid out in this run; the caller's setting is saved above and put
			// back after apply.
			layoutController.setIgnoreIsolatedNodes(false);

			CompositeGroup compositeGroup = visualSubgraph.getCompositeGroup();
			
			// Store current graph position
			int[] graphPosition = layoutController.getGraphPosition();

			// Set to correct position
			layoutController.setGraphPosition(
				compositeGroup.getHorizontalContentBorder(),
				compositeGroup.getVerticalContentBorder());

			// Do layout
			layoutController.apply();

			// Set to position before layout
			layoutController.setGraphPosition(
				graphPosition[0],
				graphPosition[1]);
			
			// Restoring here, together with the position restore above, keeps later layouts
			// through the same controller from inheriting this call's settings.
			layoutController.setIgnoreIsolatedNodes(ignoreIsolatedNodes);
	}
	/**
	 * This method will transform the Viewport so that the user actually is able to see
	 * the content of the workflow.
	 */
	public static final void adjustViewPortsIfWorkflowNotVisible(final WorkflowPanel wfPanel) {

		// The view is updated before its viewport values and bounds are read.
		VisualGraphView graphView = wfPanel.getVisualGraphView();
		graphView.updateView();
		
		// Calculate the viewport size
		final Boundary viewportBounds = getViewportBounds(graphView);

		// The visible area is the viewport origin plus the width and height from
		// getViewportBounds: origin (100, 50) with size 800 by 600 spans 100..900 and 50..650.
		adjustViewPortsIfWorkflowNotVisible(
			wfPanel,
			new Boundary(
				(int) graphView.getViewportValues()[0], 
				(int) graphView.getViewportValues()[1],
				(int) graphView.getViewportValues()[0] + viewportBounds.getWidth(), 
				(int) graphView.getViewportValues()[1] + viewportBounds.getHeight() ) );
	}
	
	public static final void adjustViewPortsIfWorkflowNotVisible(
		final WorkflowPanel wfPanel, 
		final Boundary visibleAreaBoundary) {

		// Assumes the view's layout controller is a WorkflowLayoutController; any other type
		// throws ClassCastException.
		final boolean vertical = ((WorkflowLayoutController)wfPanel.getVisualGraphView().getLayoutController()).isVertical();
		VisualGraphView graphView = wfPanel.getVisualGraphView();

		final Boundary boundaryOfVisibleAreaWithoutBorder = graphView.getCompositeBoundingBox();
		boolean isWorkflowVisibleInViewport = 
			visibleAreaBoundary.intersect(boundaryOfVisibleAreaWithoutBorder);
		
		// The start node is looked up even when the workflow is visible; it is only used when the
		// two areas do not intersect.
		VisualNode visualNode = getStartVisualNode(wfPanel);
		if (!isWorkflowVisibleInViewport) {
			centerAndAjustStartPosition(wfPanel, visualNode, vertical);
		}
		
		graphView.updateView();
	}

	/**
	 * Left and top are the coordinate system's scale minimum plus the viewport offsets; right and
	 * bottom add the reference scale range divided by the zoom in viewValues[2] and [3]. With
	 * minimum 0, offset 100, range 1000 and zoom 2, left is 100 and right 600.
	 */
	public static Boundary getViewportBounds(VisualGraphView visualGraphView) {
		final double[] viewportValues = visualGraphView.getViewportValues();
		final double[] viewValues = visualGraphView.getViewValues();
		final CoordinateSystem coordinateSystem = visualGraphView.getCoordinateSystem();
		final CoordinateSystem referenceCoordinateSystem = visualGraphView.getReferenceCoordinateSystem();

		final Boundary boundary = new Boundary();
		boundary.left = (int) Math.round(coordinateSystem.getScaleMinimum(0) +
		    viewportValues[0]);
		boundary.top = (int) Math.round(coordinateSystem.getScaleMinimum(1) +
		    viewportValues[1]);
		boundary.right = (int) Math
		    .round(boundary.left + referenceCoordinateSystem.getScaleRange(0) *
		        (1. / viewValues[2]));
		boundary.bottom = (int) Math
		    .round(boundary.top + referenceCoordinateSystem.getScaleRange(1) *
		        (1. / viewValues[3]));

		return boundary;
	}
	
	public static void toggleContentBorders(VisualSubgraph vGraph) {
		toggleContentBorders(vGraph, false);
	}
	/**
	 * Always swaps the horizontal and vertical borders; when vertical is true it also swaps left
	 * with top and right with bottom. Each branch undoes itself when called twice with the same
	 * flag.
	 */
	public static void toggleContentBorders(VisualSubgraph vGraph, boolean vertical) {
		CompositeGroup group = vGraph.getCompositeGroup();
		if (!vertical) {
			int v = group.getVerticalContentBorder();
			int h = group.getHorizontalContentBorder();
			
			group.setVerticalContentBorder(h);
			group.setHorizontalContentBorder(v);
		}
		else {
			int h = group.getHorizontalContentBorder();
			int v = group.getVerticalContentBorder();

			int l = group.getContentBorderLeft();
			int r = group.getContentBorderRight();
			int t = group.getContentBorderTop();
			int b = group.getContentBorderBottom();
	
			group.setVerticalContentBorder(h);
			group.setHorizontalContentBorder(v);
			
			group.setContentBorderLeft(t);
			group.setContentBorderTop(l);
			group.setContentBorderRight(b);
			group.setContentBorderBottom(r);
		}
		String foldedGeometry = group.getFoldedGeometry();
		if (foldedGeometry != null) {
			// Sync folded geometry
			if ((foldedGeometry.endsWith("_V")) || (GeometryPool.isAvailable(foldedGeometry + "_V"))) {
				group.setFoldedGeometry(foldedGeometry.endsWith("_V") ? foldedGeometry.substring(0, foldedGeometry.length() - 2) : foldedGeometry + "_V");
			}
		}
	}
	
	/**
	 * This method retrieves the <code>VisualNode</code> associated with start 
	 * component and returns it. 
	 * @return VisualNode associated with start object.
	 */
	public static final VisualNode getStartVisualNode(final WorkflowPanel wfPanel) {
		// The start node is found by the fixed name "Start_Component" in the panel's view.
		VisualGraphView graphView = wfPanel.getVisualGraphView();
		return graphView.getVisualNodeByName("Start_Component");
	}
	
	/**
	 * This method is responsible for centering the 
	 * viewport around the center of a workflow and 
	 * also placing the viewport at the beginning of
	 * start node.
	 *
	 * @param visualStartNode Start node of a workflow
	 * @param vertical 
	 */
	public static final void centerAndAjustStartPosition(WorkflowPanel wfPanel, VisualNode visualStartNode, boolean vertical) {
		
		// The start node's center is read before centerWorkflow moves the viewport.
		double centerX = visualStartNode.getBoundingBox().getCenterDX();
		double centerY = visualStartNode.getBoundingBox().getCenterDY();
		VisualGraphView graphView = wfPanel.getVisualGraphView();
		// Move the viewport to the center of the graph.
		centerWorkflow(graphView);

		// Get the viewport values thus obtained
		double[] viewportValues = graphView.getViewportValues();
		
		// Only one axis is overridden; the other keeps the centered value. For a start node with
		// top 40 and height 60, center y is 70 and the viewport y becomes 70 - 30 = 40, its top
		// edge.
		if (vertical) {
		// Set the values for the y
			viewportValues[1] = centerY - (visualStartNode.getBoundingBox().getHeight()/2);
		}
		else {
		// Set the values for the x
			viewportValues[0] = centerX - (visualStartNode.getBoundingBox().getWidth()/2);
		}

		// Apply the adjusted viewport
		graphView.setViewportValues(viewportValues);
		
		// Update the actual view 
		graphView.updateView();
	}
	
	public static final void centerWorkflow(VisualGraphView visualGraphView) {
		// Centers the viewport on the center of the bounding box of all composites.
		Boundary compositeBoundingBox = visualGraphView.getCompositeBoundingBox();
		VisualOperations.translateViewportAroundCenter(
			visualGraphView,
			compositeBoundingBox.getCenterX(), 
			compositeBoundingBox.getCenterY());
	}
	
	/**
	 * Replaces the single static callback; passing null restores the swapped-extensions fallback
	 * in setFoldStateSize.
	 */
	public static void setFoldStateSizeCallback(FoldStateSizeCallback foldStateSizeCallback) {
		WorkflowUtil.foldStateSizeCallback = foldStateSizeCallback;
	}
}
