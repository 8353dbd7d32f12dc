/*
 * Backs a graph editor document with a Swing graph panel and keeps the document's modified flag
 * and settings in step with the visual graph view. The constructors build a SwingGraphPanel, bind
 * it to a controller and view, and attach three listeners. A view listener follows swaps of the
 * layout controller and rule registry and copies the drawing order into the settings. A
 * layout-attribute listener and a rule-registry listener each end in setModified.
 * setVisualGraphView and closeHandler detach these listeners and the controller observer before
 * the panel changes or is destroyed, while setDocumentSetting pushes anti-aliasing and drawing
 * order back into the panel and view.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.Observable;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.persistence.ViewBuilderFilter;
import com.fensanix.graph.persistence.ViewSerializerFilter;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.rule.event.RuleRegistryListener;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.event.VisualGraphViewListener;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.swing.dnd.DragContext;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import javax.swing.JComponent;

public class SwingGraphDocument extends SwingDocument implements GraphDocument{
	private GraphPanel graphPanel;
	private ViewSerializerFilter viewSerializerFilter;
	private ViewBuilderFilter viewBuilderFilter;
	private BasePageFormat pageFormat;
	/**
	 * The controller this document is registered with as an observer; it is kept so the
	 * registration can be removed when the view is swapped or the document closes.
	 */
	private GraphController graphController;
	
	/**
	 * Moves the two sub-listeners from the old layout controller and rule registry to the new ones
	 * whenever the view swaps them, so events are never heard from a detached object.
	 */
	private VisualGraphViewListener viewListener = new VisualGraphViewListener(){

		public void drawingOrderChanged() {			
			// Uses the reverse of the mapping in setDocumentSetting: 0 gives edgesfirst, 2 gives
			// free, and 1 or any other number falls back to nodesfirst.
			int prop = getGraphPanel().getVisualGraph().getDrawingOrder();
			String value;
			switch (prop) {
			case 0:
				value = "prefs.document.drawingorder.edgesfirst";
				break;
			case 2:
				value = "prefs.document.drawingorder.free";
				break;
			default:
				value = "prefs.document.drawingorder.nodesfirst";
			}
			// Only the key is stored; the view already has this drawing order.
			SwingGraphDocument.super.setDocumentSetting("DocSetting.DrawingOrder", value);
		}

		// The listener is moved even when old and new are the same object; removing and re-adding
		// it leaves it attached once, and no modification is recorded in that case.
		public void layoutControllerChanged(LayoutController layoutControllerOld,
				LayoutController layoutController) {
			if(layoutControllerOld != null){
				layoutControllerOld.removeAttributableOnSetListener(layoutAttributesListener);
			}
			if(layoutController != null){
				layoutController.addAttributableOnSetListener(layoutAttributesListener);				
			}
			// The check compares references, so an equal but distinct controller still counts as a
			// change.
			if(layoutController != layoutControllerOld){
				SwingGraphDocument.this.setModified();
			}
		}

		public void ruleRegistryChanged(RuleRegistry ruleRegistryOld,
				RuleRegistry ruleRegistry) {
			if(ruleRegistryOld != null){
				ruleRegistryOld.removeRuleRegistryListener(ruleRegistryListener);
			}
			if(ruleRegistry != null){
				ruleRegistry.addRuleRegistryListener(ruleRegistryListener);
			}
			// Unlike the layout-controller check, this compares registries with the null-tolerant
			// equality helper, so an equal registry does not mark the document as modified.
			if(!Comparison.safeEquals(ruleRegistryOld, ruleRegistry)){
				SwingGraphDocument.this.setModified();				
			}
		}

	};
	/**
	 * Single listener instances are kept in fields so the exact objects that were added can later
	 * be removed.
	 */
	private LayoutControllerAttributesListener layoutAttributesListener =
		new LayoutControllerAttributesListener();
	private RuleRegistryChangeListener ruleRegistryListener = new RuleRegistryChangeListener();
	
	public SwingGraphDocument(String documentName, GraphApplication application, GraphController controller, VisualGraphView graphView){
		this(documentName, application, controller, graphView, null);
	}

	public SwingGraphDocument(String documentName, GraphApplication application, GraphController controller, VisualGraphView graphView, DragContext dragContext){
		// A null application becomes a null frame, which the main constructor passes on to the
		// panel.
		this(documentName, ((application == null) ? null : application.getApplicationFrame()), controller, graphView, dragContext);
	}

	public SwingGraphDocument(String documentName, GraphApplication application, DragContext dragContext){
		this(documentName, ((application == null) ? null : application.getApplicationFrame()), dragContext);
	}
	
	public SwingGraphDocument(String documentName, GraphController controller, VisualGraphView graphView){
		this(documentName, (ApplicationFrame)null, controller, graphView, null);
	}
	
	public SwingGraphDocument(String documentName, GraphController controller, VisualGraphView graphView, DragContext dragContext){
		this(documentName, (ApplicationFrame)null, controller, graphView, dragContext);
	}

	public SwingGraphDocument(String documentName, ApplicationFrame applicationframe, GraphController controller, VisualGraphView graphView){
		this(documentName, applicationframe, controller, graphView, null);
	}
	
	/**
	 * The panel must be bound to the controller and view before registerListeners runs, because
	 * that method reads the view from the panel; controller must not be null, since it is
	 * dereferenced here.
	 */
	public SwingGraphDocument(String documentName, ApplicationFrame applicationframe, GraphController controller, VisualGraphView graphView, DragContext dragContext){
		super(documentName);
		graphPanel = new SwingGraphPanel(applicationframe, this, null, dragContext);
		graphPanel.setGraphController(controller, graphView);
		graphPanel.repaint();
		
		registerListeners();

		// observe 
		controller.addObserver(this);
		this.graphController = controller;
	}

	/**
	 * Builds a panel without a controller; listeners attach only if the panel already reports a
	 * view, otherwise setVisualGraphView attaches them later.
	 */
	public SwingGraphDocument(String documentName, ApplicationFrame applicationframe, DragContext dragContext){
		super(documentName);
		graphPanel = new SwingGraphPanel(applicationframe, this, null, dragContext);
		
		registerListeners();
	}

	public GraphPanel getGraphPanel() {
		return graphPanel;
	}

	public ApplicationFrame getApplicationFrame() {
		return graphPanel.getApplicationFrame();
	}
	
	/**
	 * Listeners are detached before the panel switches views because unregisterListeners reads the
	 * view from the panel; after the switch they are attached to the new view, and the observer
	 * moves from the old controller to the new one.
	 */
	public void setVisualGraphView(VisualGraphView graphView, GraphController graphController) {
		unregisterListeners();
		if (this.graphController != null) {
			this.graphController.deleteObserver(this);
		}
		graphPanel.setGraphController(graphController, graphView);
		graphPanel.repaint();
		// observe
		graphController.addObserver(this);
		this.graphController = graphController;
		registerListeners();
	}

	public void registerViewSerializerFilter(ViewSerializerFilter filter) {
		viewSerializerFilter = filter;
	}

	public ViewSerializerFilter getViewSerializerFilter() {
		return viewSerializerFilter;
	}

	public void registerViewBuilderFilter(ViewBuilderFilter filter) {
		viewBuilderFilter = filter;
	}

	public ViewBuilderFilter getViewBuilderFilter() {
		return viewBuilderFilter;
	}

	public void update(Observable observed, Object arg) {
	}
	
	public JComponent getJComponent() {
		// The cast holds because both constructors create a SwingGraphPanel.
		return (SwingGraphPanel) graphPanel;
	}

	/**
	 * The null check on graphPanel makes a second call a no-op; listeners are removed before the
	 * panel is destroyed and set to null, since unregisterListeners needs it.
	 */
	public void closeHandler() {
		if (graphPanel != null) {
			unregisterListeners();
			if (graphController != null) {
				graphController.deleteObserver(this);
				graphController = null;
			}
			((SwingGraphPanel)graphPanel).destroy();
			graphPanel = null;
		}
	}

	/**
	 * The panel is notified only on the transition from unmodified to modified, so bursts of
	 * listener events cause a single notification.
	 */
	public void setModified(){
		if(!isModified()){
			super.setModified();
			getGraphPanel().setModified();			
		}
	}

	public void setUnmodified(){
		if(isModified()){
			super.setUnmodified();
			getGraphPanel().setUnmodified();
		}
	}

	public BasePageFormat getPageFormat(){
		return pageFormat;
	}

	public void setPageFormat(BasePageFormat pageFormat){
		this.pageFormat = pageFormat;
	}

	/**
	 * The value is always stored first. An AntiAlias value must be a Boolean or the cast throws. A
	 * DrawingOrder value is applied only when a view exists, and an unrecognised key is stored
	 * without changing the view, though the panel is still repainted.
	 */
	public void setDocumentSetting(String key, Object value){
		super.setDocumentSetting(key, value);
		if(key.equals("DocSetting.AntiAlias")){
			getGraphPanel().setAntialiasing(((Boolean)value).booleanValue());
			((SwingGraphPanel)getGraphPanel()).repaint();
		}else if(key.equals("DocSetting.DrawingOrder")){
			VisualGraphView view = getGraphPanel().getVisualGraph();
			if(view != null){
				if(value.equals("prefs.document.drawingorder.edgesfirst")){
					getGraphPanel().getVisualGraph().setDrawingOrder(0);
				}else if(value.equals("prefs.document.drawingorder.nodesfirst")){
					getGraphPanel().getVisualGraph().setDrawingOrder(1);					
				}else if(value.equals("prefs.document.drawingorder.free")){
					getGraphPanel().getVisualGraph().setDrawingOrder(2);														
				}
				((SwingGraphPanel)getGraphPanel()).repaint();
			}
		}
	}
	
	/**
	 * Mirrors unregisterListeners; the pair works only if the view, layout controller and registry
	 * are the same objects at removal as at registration, which viewListener keeps true for the
	 * latter two.
	 */
	private void registerListeners(){
		VisualGraphView view = graphPanel.getVisualGraph();
		if(view != null){
			view.addVisualGraphViewListener(viewListener);
			if(view.getLayoutController() != null){
				view.getLayoutController().addAttributableOnSetListener(layoutAttributesListener);
			}
			if(view.getRuleRegistry() != null){
				view.getRuleRegistry().addRuleRegistryListener(ruleRegistryListener);
			}
		}
	}
	
	private void unregisterListeners(){
		VisualGraphView view = graphPanel.getVisualGraph();
		if(view != null){
			view.removeVisualGraphViewListener(viewListener);
			if(view.getLayoutController() != null){
				view.getLayoutController().removeAttributableOnSetListener(layoutAttributesListener);
			}
			if(view.getRuleRegistry() != null){
				view.getRuleRegistry().removeRuleRegistryListener(ruleRegistryListener);
			}
		}		
	}
	
	private class LayoutControllerAttributesListener implements AttributableOnSetListener {
		public void attributesChanged(AttributableOnSetEvent event) {
			// When no SaveLayout setting is stored the change counts as a modification; only an
			// explicit false stops layout attribute edits from marking the document.
			Boolean b = (Boolean)getDocumentSetting("DocSetting.SaveLayout");
			boolean m = true;
			if(b != null){
				m = b.booleanValue();
			}
			if (m){
				setModified();
			}
		}
	}

	/**
	 * Every add, change or removal of a rule marks the document as modified.
	 */
	private class RuleRegistryChangeListener implements RuleRegistryListener {

		public void ruleAdded(Rule rule) {
			setModified();
		}

		public void ruleChanged(Rule ruleOld, Rule ruleNew) {
			setModified();
		}

		public void ruleRemoved(Rule ruleRemoved) {
			setModified();
		}
		
	}
	
}
