package com.fensanix.gui.swing.graph;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.Observer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualOperations;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.gui.graphdocument.GraphPanel;

/**
 * Base class for observing layout progress and updating Swing components 
 * accordingly.
 */
public abstract class AbstractLayoutObserver implements Observer
{
	/**
	 * Zoom the view to fit the viewport after each update.
	 */
	public static final int ADJUST_VIEWPORT_LEFTTOP = 1;
	
	/**
	 * Scale the view according to the reference coordinate system and
	 * translate the viewport according to the graph after each update.
	 */
	public static final int ADJUST_VIEWPORT_ACCORDING_TO_GRAPH = 2;
	
	/**
	 * Number of layout iterations before the view is repainted.
	 */
	protected final int updatesteps;

	/**
	 * Reaching <code>updatesteps</code> triggers a view repaint and 
	 * <code>stepcounter</code> is set back to 0.
	 */
	protected int stepcounter;
	
	/**
	 * If set, the viewport is not adjusted after an update.
	 * It defaults to false. 
	 */
	protected boolean suppressZoomToFit = false;
	
	/**
	 * If <code>suppressFilling</code> is set to <code>true</code> elements
	 * will be rendered with their frame but without their filling.
	 * 
	 * <code>Note:</code> This uses the optional renderer configuration
	 * attribute <code>"suppress_filling"</code>. 
	 */
	protected boolean suppressFilling = false;

	/**
	 * If <code>suppressText</code> is set to <code>true</code> elements
	 * will be rendered without any text.
	 * 
	 * <code>Note:</code> This uses the optional renderer configuration
	 * attribute <code>"suppress_text"</code>. 
	 */
	protected boolean suppressText = false;
	
	/**
	 * If set, the navigator is not repainted during layout. 
	 */
	protected boolean suppressNavigatorAnimation = false;
	
	/**
	 * How the viewport is adjusted. It must be one of
	 * {@value #ADJUST_VIEWPORT_LEFTTOP} 
	 * and {@value #ADJUST_VIEWPORT_ACCORDING_TO_GRAPH}. It defaults to
	 * {@value #ADJUST_VIEWPORT_LEFTTOP}.
	 */
	protected int viewportadjustment = ADJUST_VIEWPORT_LEFTTOP;


	// temps
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private Object previousFillingValue = null;

	/**
	 * Values the renderer attributes had before prepare changed them. They are not cleared after a
	 * restore; the next prepare overwrites them.
	 */
	private Object previousTextValue = null;
	
	
	// construction
	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a new instance of <code>AbstractLayoutObserver</code> with 
	 * given update interval.
	 * 
	 * @param updatesteps Number of layout progress steps before graph 
	 *                    refresh. 
	 */
	public AbstractLayoutObserver(int updatesteps) {
		this(updatesteps, ADJUST_VIEWPORT_LEFTTOP);
	}

	/**
	 * Constructs a new instance of <code>AbstractLayoutObserver</code> with 
	 * given update interval.
	 * @param updatesteps Number of layout progress steps before graph 
	 *                    refresh. 
	 * @param viewportadjustment Type of viewport adjustment
	 */
	public AbstractLayoutObserver(int updatesteps, int viewportadjustment) {
		// The value is not checked: any value other than ADJUST_VIEWPORT_LEFTTOP takes the
		// graph-based branch in updateVisualGraphView.
		this.updatesteps = updatesteps;
		this.viewportadjustment = viewportadjustment;
	}

	/**
	 * {@link #suppressZoomToFit}
	 */
	public boolean getSuppressZoomToFit() {
		return this.suppressZoomToFit;
	}

	/**
	 * {@link #suppressZoomToFit}
	 */
	public void setSuppressZoomToFit(boolean suppress) {
		this.suppressZoomToFit = suppress;
	}

	/**
	 * {@link #suppressFilling}
	 */
	public boolean getSuppressFilling() {
		return this.suppressFilling;
	}

	/**
	 * {@link #suppressFilling}
	 */
	public void setSuppressFilling(boolean suppress) {
		this.suppressFilling = suppress;
	}

	/**
	 * {@link #suppressText}
	 */
	public boolean getSuppressText() {
		return this.suppressText;
	}

	/**
	 * {@link #suppressText}
	 */
	public void setSuppressText(boolean suppress) {
		this.suppressText = suppress;
	}

	/**
	 * {@link #suppressNavigatorAnimation}
	 */
	public boolean getSuppressNavigatorAnimation() {
		return this.suppressNavigatorAnimation;
	}

	/**
	 * {@link #suppressNavigatorAnimation}
	 */
	public void setSuppressNavigatorAnimation(boolean suppress) {
		this.suppressNavigatorAnimation = suppress;
	}

	
	// operations
	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Temporarily suppresses filling and text in the panel's renderer
	 * configuration, as configured.
	 */
	protected final void prepare(GraphPanel panel) {
		// Each attribute is switched on only if its flag is set and the configuration has it. A
		// panel without a configuration is left alone.
		RendererConfiguration rendererconfiguration = panel.getRendererConfiguration();
		if (rendererconfiguration != null) {
			if (suppressFilling) {
				Attribute suppressfilling = rendererconfiguration.getAttribute("suppress_filling");
				if (suppressfilling != null) {
					// The old value is saved before overwriting, so unprepare can put it back.
					previousFillingValue = suppressfilling.getValue();
					try {
						suppressfilling.setValue(Boolean.TRUE);
					}
					catch (IllegalValueException e) {}
					catch (ConstraintViolationException e) {}
				}
			}
			if (suppressText) {
				Attribute suppresstext = rendererconfiguration.getAttribute("suppress_text");
				if (suppresstext != null) {
					previousTextValue = suppresstext.getValue();
					try {
						suppresstext.setValue(Boolean.TRUE);
					}
					catch (IllegalValueException e) {}
					catch (ConstraintViolationException e) {}
				}
			}
		}
	}

	/**
	 * Restores the renderer configuration values changed by {@link #prepare}.
	 */
	protected final void unprepare(GraphPanel panel) {
		// Must be called after prepare on the same panel, with the flags unchanged in between.
		// Otherwise the wrong attributes are restored or none are.
		RendererConfiguration rendererconfiguration = panel.getRendererConfiguration();
		if (rendererconfiguration != null) {
			// A null saved value means prepare saw no such attribute or read null, so there is
			// nothing to restore.
			if (suppressFilling && previousFillingValue != null) {
				Attribute suppressfilling = rendererconfiguration.getAttribute("suppress_filling");
				if (suppressfilling != null) {
					try {
						suppressfilling.setValue(previousFillingValue);
					}
					catch (IllegalValueException e) {}
					catch (ConstraintViolationException e) {}
				}
			}
			if (suppressText && previousTextValue != null) {
				Attribute suppresstext = rendererconfiguration.getAttribute("suppress_text");
				if (suppresstext != null) {
					try {
						suppresstext.setValue(previousTextValue);
					}
					catch (IllegalValueException e) {}
					catch (ConstraintViolationException e) {}
				}
			}
		}		
	}
	
	/**
	 * Updates the view, adjusts the viewport unless suppressed and notifies
	 * the view's observers.
	 */
	protected void updateVisualGraphView(VisualGraphView visualgraphview) {
		
		// The view is updated before the viewport is adjusted, so the adjustment works on the
		// current graph bounds.
		visualgraphview.updateView(false);

		if (!suppressZoomToFit) {
			if (viewportadjustment == ADJUST_VIEWPORT_LEFTTOP) {
				VisualOperations.zoomToFit(visualgraphview, new Boundary(200, 200, 200, 200), 1.0);				
			}
			else {
				// Ratio of the reference scale range to the current one on each axis. For example,
				// 500 / 1000 gives 0.5 on x, and 400 / 500 gives 0.8 on y.
				double deltax = visualgraphview.getReferenceCoordinateSystem().getScaleRange(0) / visualgraphview.getCoordinateSystem().getScaleRange(0);
				double deltay = visualgraphview.getReferenceCoordinateSystem().getScaleRange(1) / visualgraphview.getCoordinateSystem().getScaleRange(1);
				double scale = 1;
				// The view is only ever shrunk, never enlarged. Both axes get the same factor to
				// keep the aspect ratio. In the example the scale is min(0.5, 0.8) = 0.5. If
				// either ratio is above 1, the scale stays 1.
				if (deltax <=  1 && deltay <=  1) {
					scale = Math.min(deltax, deltay);
				}
				visualgraphview.setScaleX(scale);
				visualgraphview.setScaleY(scale);
				VisualOperations.translateViewportAccordingToGraph(visualgraphview);
			}
		}
		// Observers are notified whether or not the viewport was adjusted.
		visualgraphview.setChanged();
		visualgraphview.notifyObservers();
	}

}
