/*
 * Base class for an in-place label editor tied to one label, its composite and a graph panel. The
 * constructor registers a move listener on the composite, only when it is a Composite, and a view
 * listener on the panel's visual graph. Committing or cancelling removes both listeners, notifies
 * the single registered editor listener and then calls journalPostAction on the visual graph.
 * Moving the composite, adding or removing composites in the view, or changing a view parameter
 * aborts editing. Subclasses supply the widget through getControl.
 */
package com.fensanix.gui.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.event.CompositeAdapter;
import com.fensanix.composite.event.CompositeListener;
import com.fensanix.composite.event.CompositeViewAdapter;
import com.fensanix.composite.event.CompositeViewListener;
import com.fensanix.composite.event.single.MoveEvent;
import com.fensanix.composite.event.view.ViewAddCompositesEvent;
import com.fensanix.composite.event.view.ViewParameterChangeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositesEvent;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.graphdocument.GraphPanel;

public abstract class InplaceEditor {
	private InplaceEditorListener listener;
	private CompositeListener moveListener;
	private final CompositeViewListener viewListener;
	protected GraphPanel gPanel;
	protected BaseComposite bComp;
	protected Label2D label;
	/**
	 * A failure while adding the move listener is swallowed, so editing still starts without move
	 * tracking.
	 */
	public InplaceEditor(Label2D label, BaseComposite bComp, 
			GraphPanel gPanel) {
		super();
		this.label = label;
		this.bComp = bComp;
		this.gPanel = gPanel;
		if(bComp instanceof Composite) {
			moveListener = new MoveListener();
			try {
				((Composite)bComp).addCompositeListener(moveListener);
			}
			catch(Exception exc) {}
		}
		viewListener = new ViewListener();
		gPanel.getVisualGraph().addCompositeViewListener(viewListener);
	}
	/**
	 * Holds just one listener; each call replaces the previous one.
	 */
	public final void addInplaceEditorListener(InplaceEditorListener l) {
		listener = l;
	}
	public abstract Object getControl();
	/**
	 * The listener is told about the commit before the journal action is posted.
	 */
	public void commitChanges() {
		if(bComp instanceof Composite) {
			try {
				((Composite)bComp).removeCompositeListener(moveListener);
			}
			catch(Exception exc) {}
		}
		gPanel.getVisualGraph().removeCompositeViewListener(viewListener);
		if(listener != null) {
			listener.editingCommitted();
		}
		VisualGraphView vgv = gPanel.getVisualGraph();
		vgv.journalPostAction();
	}
	/**
	 * The null checks let this run even when no move listener was created for a non-Composite
	 * target.
	 */
	protected void editingCancelled() {
		if(moveListener != null && bComp instanceof Composite) {
			((Composite)bComp).removeCompositeListener(moveListener);
		}
		if(viewListener != null) {
			gPanel.getVisualGraph().removeCompositeViewListener(viewListener);
		}
		if(listener != null) {
			listener.editingCancelled();
		}
		VisualGraphView vgv = gPanel.getVisualGraph();
		vgv.journalPostAction();
	}
	/**
	 * Abort listeners receive editingCancelled first, then editingAborted.
	 */
	protected void abortEditing() {
		editingCancelled();
		if(listener != null) {
			listener.editingAborted();
		}
	}
	private class MoveListener extends CompositeAdapter {
        MoveListener() {}
        /**
         * Reacts before the move is applied, so editing ends while the label is still at its old
         * place.
         */
        public void compositePreMoving(MoveEvent e) {
        	abortEditing();        	
        }
	}

	private class ViewListener extends CompositeViewAdapter {
		ViewListener() {}
		public void viewAddedComposites(ViewAddCompositesEvent ae) {
			abortEditing();
		}
		public void viewRemovedComposites(ViewRemoveCompositesEvent ae) {
			abortEditing();
		}
		public void viewParameterChanged(ViewParameterChangeEvent ae) {
			abortEditing();
		}
	}

}
