/*
 * Follows a layout run and keeps the active graph document's view in step with it. Each
 * notification that is not post-layout info finds the active graph document through the
 * application frame's MDI component. It then temporarily suppresses rendering details, logs an
 * undo entry holding the view state, and lets the base class update and zoom the view. After that
 * it logs a redo entry holding the new state and, every updatesteps notifications, paints the
 * graph panel and navigator synchronously before the renderer settings are restored. The step
 * counter inherited from the base class carries state between notifications.
 */
package com.fensanix.gui.swing.graph;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.util.Observable;
import com.fensanix.graph.layout.controller.LayoutObserverPostLayoutInfo;
import com.fensanix.graph.view.CustomUndoRedo;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.GraphDocument;

/**
 * Observer for observing layout progress and updating Swing components 
 * accordingly. This observer supports graph documents.
 */
public class LayoutObserver extends AbstractLayoutObserver
{
	
	private final GraphApplication application;
	
	private final NavigatorPanel navigatorPanel;
	
	private boolean undoEnabled;
	
	
	// private classes	
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private static final class FitToScreenUndo implements CustomUndoRedo 
	{
		
		private final VisualGraphView view;
		
		private final double[] viewValues;
		
		private final double[] viewportValues;
		
		
		// construction	
		///////////////////////////////////////////////////////////////////////////////////////////////	

		FitToScreenUndo(VisualGraphView view) {
			// The values are captured when update constructs this object, before the view changes,
			// so undo restores the state preceding the step; redo does nothing because the paired
			// FitToScreenRedo holds the later state.
			this.view = view;
			this.viewValues = view.getViewValues();
			this.viewportValues = view.getViewportValues();
		}
		

		// CustomUndoRedo interface	
		///////////////////////////////////////////////////////////////////////////////////////////////	
		
		public void undo() {
			view.setViewportAndViewValues(viewportValues, viewValues);
		}
		
		public void redo() {
			// no op
		}

	}

	/**
	 * Counterpart of FitToScreenUndo: built after the view update, so it holds the state after the
	 * step and only redo restores it; update logs it directly after the undo entry of the same
	 * step.
	 */
	private static final class FitToScreenRedo implements CustomUndoRedo 
	{
		
		private final VisualGraphView view;

		private final double[] viewValues;

		private final double[] viewportValues;
		
		
		// construction	
		///////////////////////////////////////////////////////////////////////////////////////////////	
		
		FitToScreenRedo(VisualGraphView view) {
			this.view = view;
			this.viewValues = view.getViewValues();
			this.viewportValues = view.getViewportValues();
		}
		

		// CustomUndoRedo interface	
		///////////////////////////////////////////////////////////////////////////////////////////////
		
		public void undo() {
			// no op
		}

		public void redo() {
			view.setViewportAndViewValues(viewportValues, viewValues);
		}
		
	}


	// construction	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public LayoutObserver(GraphApplication application, NavigatorPanel navigatorPanel) {
		// An update interval of 1 paints the panels after every layout step.
		this(application, navigatorPanel, 1);
	}
	
	public LayoutObserver(GraphApplication application, NavigatorPanel navigatorPanel, int updatesteps) {
		this(application, navigatorPanel, updatesteps, ADJUST_VIEWPORT_LEFTTOP);
	}

	public LayoutObserver(GraphApplication application, NavigatorPanel navigatorPanel, int updatesteps, int viewportadjustment) {
		super(updatesteps, viewportadjustment);
		this.application = application;
		this.navigatorPanel = navigatorPanel;
		this.undoEnabled = true;
	}

	
	// Observer interface	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void update(Observable o, Object arg) {
		// called at each layout iteration step

		if (arg instanceof LayoutObserverPostLayoutInfo) {
			// just ignore
		}
		else {
			// The counter grows even when no graph document is active and is only reset where it
			// reaches the limit. With updatesteps 3, steps 1 and 2 with a document and step 3
			// without one, the counter stands at 3; step 4 with a document brings it to 4, which
			// is at least 3, so the panels are painted and the counter is reset to 0.
			stepcounter++;

			GraphDocument document = getActiveGraphDocument();
			
			if (document != null) {
				// Requires the active document's graph panel to be a SwingGraphPanel; the cast
				// throws otherwise.
				SwingGraphPanel graphPanel = (SwingGraphPanel) document.getGraphPanel();
				VisualGraphView visualgraphview = graphPanel.getVisualGraph();

				// Suppression is applied before the view update and painting so that both use the
				// reduced rendering; unprepare at the end of the step restores the previous
				// values.
				super.prepare(graphPanel);
				
				if (undoEnabled)
					visualgraphview.logCustomUndoRedo(new FitToScreenUndo(visualgraphview));
				
				super.updateVisualGraphView(visualgraphview);
				
				if (undoEnabled)
					visualgraphview.logCustomUndoRedo(new FitToScreenRedo(visualgraphview));

				// With updatesteps zero or less the panels are never painted here, although the
				// view is still updated and undo entries are logged on every step.
				if (updatesteps > 0 && stepcounter >= updatesteps) {
					stepcounter = 0;

					// paintImmediately paints synchronously instead of scheduling a repaint, so
					// each painted step is shown while the layout is still running.
					graphPanel.paintImmediately(0, 0, graphPanel.getWidth(), graphPanel.getHeight());
					if (navigatorPanel != null && !suppressNavigatorAnimation) {
						navigatorPanel.paintImmediately(0, 0, navigatorPanel.getWidth(), navigatorPanel.getHeight());
					}
				}

				// Restoring after painting keeps the suppressed settings in effect only for this
				// step's update and painting.
				super.unprepare(graphPanel);
			}
		}
	}

	// operations	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	private final GraphDocument getActiveGraphDocument() {
		// Returns null when the active document is null or not a graph document, so update then
		// only advances the counter.
		ApplicationFrame frame = application.getApplicationFrame();
		Document doc = frame.getMDIComponent().getActiveDocument();
		if (doc instanceof GraphDocument)
			return (GraphDocument) doc;
		return null;
	}
	
}
