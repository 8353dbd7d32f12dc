package com.fensanix.gui.graphdocument;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.swing.graph.AttributableOnSetDelegate;

import java.awt.Image;

/**
 * The GraphPanel displays a VisualGraphView as a visual representation of
 * a network.
 */
public interface GraphPanel extends BasicComponent, Observer {
	/**
	 * A constant in an interface is implicitly static and final, so every implementation sees the
	 * same value.
	 */
	public static final int DRAG_TOLERANCE = 4;

	void addGraphPanelListener(GraphPanelListener l);

	void removeGraphPanelListener(GraphPanelListener l);

	/**
	 * Redeclared from Observer, so the panel is told about changes in the objects it observes.
	 */
	void update(final Observable o, final Object arg);

	boolean isEditable();

	/**
	 * enableMode and disableMode take the same int mode values and are meant to be used as a pair.
	 */
	void enableMode(int mode);

	void disableMode(int mode);
	
	/**
	 * isModified, setModified and setUnmodified work on one flag. A caller that saves the document
	 * should reset it.
	 */
	public boolean isModified();

	public void setModified();
	
	public void setUnmodified();

	public GraphApplication getGraphApplication();

	public ApplicationFrame getApplicationFrame();

	public Image getVisualGraphIcon(int w, int h);

	GraphController getGraphController();

	/**
	 * The controller and the view are set together so that the panel never holds a controller for
	 * a different view.
	 */
	void setGraphController(GraphController gc, VisualGraphView vgp);

	VisualGraphView getVisualGraph();
	
	void setVisualGraph(VisualGraphView vgp);

	void setZoom(final double zoomX, final double zoomY, final boolean animated);

	/**
	 * The two-argument form leaves out the animated flag.
	 */
	void setZoom(final double zoomX, final double zoomY);

	void setZoomToFit();

	int getViewportWidth();

	int getViewportHeight();

	/* standard editing operations */
	/**
	 * Drops the specified VisualNodeItem list on the
	 * specified rowcontroller on the canvas.
	 *
	 * @param rowController the row controller to drop items on,
	 * null if items were dropped not onto a row controller.
	 * @param items the list of items to be dropped,
	 * @param dropX x coordinate of the drop position,
	 * @param dropY y coordinate of the drop position
	 */
	void			drop(VisualGraphObject rowController,
         				 VisualGraphObject[] items,
         				 int dropX, int dropY);

	void			deleteSelection();
	void			undo();
	void			redo();
	void			cut();
	void			copy();
	void			paste();
	/**
	 * pasteStart and pasteStop are the start and end counterparts of pasteBefore and pasteBehind,
	 * which place the pasted items relative to an existing node.
	 */
	void			pasteStart();
	void			pasteStop();
	void			pasteBefore(VisualNode oldparent);
	void			pasteBehind(VisualNode oldparent);

	/**
	 * Sets the AttributableOnSetDelegate for this GraphPanel. To disable
	 * attributing, simply set delegate to <code>null</code>
	 *
	 * @param delegate a AttributableOnSetDelegate instance or <code>null</code>
	 */
	void 			setAttributableOnSetDelegate(
                    	final AttributableOnSetDelegate delegate);
	/**
	 * Returns null while attributing is disabled.
	 */
	AttributableOnSetDelegate 	
					getAttributableOnSetDelegate();

	/**
	 * Sets a ToolTipGenerator instance to generate custom ToolTips for graph
	 * elements.
	 * To disable this feature, simply set tooltipgenerator to <code>null</code>.
	 * 
	 * @param toolTipGenerator a ToolTipGenerator instance.
	 */
	public void 	setToolTipGenerator(
					final ToolTipGenerator toolTipGenerator);
	/**
	 * Returns null while custom tooltips are disabled.
	 */
	public ToolTipGenerator
					getToolTipGenerator();
	
    /**
	 * Adds a ModifiedVisualGraphListener listener to the visual model.
	 * 
	 * @param listener a ModifiedVisualGraphListener instance.
	 */
	public void addModifyListener(final ModifiedVisualGraphListener listener);

	
    /**
	 * Removes a ModifiedVisualGraphListener listener from the visual model.
	 * 
	 * @param listener a ModifiedVisualGraphListener instance.
	 */
	public void removeModifyListener(final ModifiedVisualGraphListener listener);

	
    /**
     * Update the selection modes of the views
     */
    public void		 	postSelect();

    public RendererConfiguration getRendererConfiguration();
    
    /**
     * Antialiasing can be set directly here in addition to the document's AntiAlias setting.
     */
    public void setAntialiasing(boolean antialiasing);
    public boolean isAntialiasing();
    
    public void addDragListener(GraphPanelDragListener gpd);
	public void removeDragListener(GraphPanelDragListener gpd);
	
}
