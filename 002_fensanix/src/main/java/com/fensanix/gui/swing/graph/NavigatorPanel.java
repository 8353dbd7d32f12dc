/*
 * Swing panel that shows a composite navigator, an overview of a composite view with its viewport
 * rectangle. Painting draws the navigator through a DefaultRenderer that is reconfigured on each
 * paint from a shared static set of renderer attributes. Mouse press, drag and release are turned
 * into navigator actions, and moves update the cursor from the provider's cursor registry. As an
 * observer, the panel repaints either the whole area or just a changed region. updateUI pushes
 * look-and-feel colors into the navigator until the navigator reports a color change of its own,
 * which sets an override flag that clearColorOverride clears.
 */
package com.fensanix.gui.swing.graph;

import com.fensanix.composite.CompositeBBoxOperations;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.CompositeNavigator;
import com.fensanix.composite.CompositeNavigatorProvider;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.util.CompositeViewRegionUpdateInfo;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.CursorRegistry;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokeFormatParseException;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.interaction.InteractionInfo;
import com.fensanix.graphics.interaction.MouseInfo;
import com.fensanix.graphics.render.DefaultRenderer;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.graphics.render.RendererConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A <code>NavigatorPanel</code> provides a navigator widget in the form of
 * a Swing-component.
 */
public class NavigatorPanel extends JPanel implements Observer, CompositeNavigator.ColorListener
{

	/**
	 * Built once for all panels; an exception while adding entries is swallowed, so the set then
	 * holds only the entries added before it.
	 */
	private final static AttributeSet defaultAttributes;

	static {
		AttributeFactory factory = AttributeFactory.newInstance();
		AttributeSet mem = factory.newAttributeSet();
		try {
			// These entries switch off markers, text, selection markers, dragged objects,
			// indicators and details, and force hairline strokes, so the overview is drawn in
			// reduced form.
			mem.add(factory.newAttribute("suppress_markers", Boolean.TRUE));
			mem.add(factory.newAttribute("suppress_text", Boolean.TRUE));
			mem.add(factory.newAttribute("suppress_text_border", Boolean.FALSE));
			mem.add(factory.newAttribute("suppress_text_background", Boolean.FALSE));
			mem.add(factory.newAttribute("suppress_selection_marker", Boolean.TRUE));
			mem.add(factory.newAttribute("stroke_force_hairline", Boolean.TRUE));
			mem.add(factory.newAttribute("suppress_dragged_objects", Boolean.TRUE));
			mem.add(factory.newAttribute("suppress_indicators", Boolean.TRUE));
			mem.add(factory.newAttribute("suppress_details_globally", Boolean.TRUE));
		}
		catch (AttributeException e) {}
		catch (ConstraintViolationException e) {}
		defaultAttributes = mem;
	}


	// public /////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static final AttributeSet getRendererConfiguration() {
		// Returns the shared static set itself, so any change to it affects every panel at its
		// next paint, because paintComponent reapplies it each time.
		return defaultAttributes;
	}


	// layouter
	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Layout manager that sets the navigator's bounding box to the panel size.
	 */
	protected class NavigatorPanelLayout implements LayoutManager
	{

		// construction
		///////////////////////////////////////////////////////////////////////////////////////////   

		NavigatorPanelLayout() {
		}


		// operations
		///////////////////////////////////////////////////////////////////////////////////////////    

		/*
		* (non-Javadoc)
		* @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
		*/
		public void layoutContainer(Container target) {
			// Gives the navigator a box starting at 0 in both directions, sized by the panel width
			// minus the left and right insets and by the full panel height. For example, a 200 by
			// 150 panel with insets left 2 and right 3 passes 0, 195, 0 and 150.
			NavigatorPanel containerpanel = (NavigatorPanel) target;
			Dimension size = containerpanel.getSize();
			Insets insets = target.getInsets();
			size.width -= (insets.left + insets.right);
			compositeNavigator.setBoundingBox(0, size.width, 0, size.height);
		}

		/**
		 * A zero minimum and preferred size means the layout demands no space, so the panel's size
		 * is set entirely by its container.
		 */
		public Dimension minimumLayoutSize(Container target) {
			return new Dimension(0, 0);
		}

		public Dimension preferredLayoutSize(Container target) {
			return new Dimension(0, 0);
		}

		/**
		 * No child components are tracked; the layout only sizes the navigator.
		 */
		public void removeLayoutComponent(Component comp) {}

		public void addLayoutComponent(String name, Component comp) {}

	}


	// fields
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private CompositeNavigator compositeNavigator;

	/**
	 * Created in initialize and reused for every paint; its configuration is overwritten from
	 * defaultAttributes each time.
	 */
	private Renderer renderer;

	private boolean updateDuringActing = true;

	/**
	 * Set by the first drag event after a press so that a release stops only an action that a drag
	 * started.
	 */
	private boolean actionStarted;

	/**
	 * Press position, kept as the anchor coordinate passed with every drag, release and cursor
	 * interaction until the next press.
	 */
	private int pressX;

	private int pressY;
	private int defaultViewRectColor = 0x3f0000ff;
	private int defaultStrokeColor = 0xff0000ff;
	private int defaultBackgroundColor = 0xffffffff;
	/**
	 * True only while updateUI pushes colors into the navigator, so the color listener callbacks
	 * it triggers are not taken as a user override.
	 */
	private boolean applyingColors;
	/**
	 * Once set, updateUI no longer applies look-and-feel colors until clearColorOverride resets
	 * it.
	 */
	private boolean colorOverridden;


	// construction
	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a new instance of <code>NavigatorPanel</code>.
	 */
	public NavigatorPanel() {
		// initialize must run here and not as field setup, because the JPanel constructor calls
		// updateUI before this class's fields exist.
		initialize();
	}


	// Observer interface
	///////////////////////////////////////////////////////////////////////////////////////////////////

	public void update(Observable o, Object arg) {

		if (compositeNavigator != null) {
			CompositeNavigatorProvider provider = compositeNavigator.getProvider();
			if (provider != null) {
				// When the provider is acting and updates during acting are off, the notification
				// is dropped with no repaint.
				if (isUpdateDuringActing() || !provider.isActing()) {
					if (arg instanceof CompositeViewRegionUpdateInfo) {
						// composite view but we've got easy access to updated region
						CompositeViewRegionUpdateInfo regioninfo = (CompositeViewRegionUpdateInfo) arg;
						CompositeNavigatorProvider navigatorprovider = compositeNavigator.getProvider();
						Boundary updatespace = regioninfo.getRegionInCoordinateSystemSpace();
						Boundary compositebbox = navigatorprovider.getCompositeBoundingBox();
						// A changed coordinate system, or a changed region not inside the
						// composite bounding box, forces a full repaint, because the region alone
						// cannot be mapped to screen space reliably.
						if (regioninfo.hasCoordinateSystemChanged() || !compositebbox.contains(updatespace)) {
							repaint();
						}
						else {
							// transform update space from layout coordinates into screen coordinates
							Transform2D tfrm = compositeNavigator.getViewTransform(null);
							// The region is mapped with the navigator's view transform so that
							// only the affected screen rectangle is repainted.
							updatespace = CompositeBBoxOperations.transform_createnew(tfrm, updatespace);
							repaint(updatespace.left, updatespace.top, updatespace.getWidth(), updatespace.getHeight());
						}
					}
					else {
						repaint();
					}
				}
			}
		}
	}

	public void updateUI() {
		super.updateUI();
		// The null check covers the call made from JPanel's constructor, when the navigator does
		// not exist yet.
		if (!colorOverridden && getCompositeNavigator() != null) {
			Color viewrectbg = UIManager.getColor("Navigator.ViewRectbackground");
			Color strokecol = UIManager.getColor("Navigator.strokeColor");
			Color bg = UIManager.getColor("Navigator.background");
			// A missing UI color falls back to a fixed value; a present color is used through its
			// getRGB value, so the default fields are reached only through colorOrDefault's null
			// branch.
			int viewrectbgrgb = viewrectbg != null ? colorOrDefault(viewrectbg, defaultViewRectColor) : 0xff6c94d4;
			int strokecolrgb = strokecol != null ? colorOrDefault(strokecol, defaultStrokeColor) : 0xff6c94d4;
			int bgrgb = bg != null ? colorOrDefault(bg, defaultBackgroundColor) : 0xffffffff;
			try {
				applyingColors = true;
				// Each color is applied only when its value differs from 0xffffffff. With no
				// "Navigator.background" entry, bgrgb is 0xffffffff and the navigator keeps its
				// own paint; a UI color whose getRGB is 0xffffffff is likewise not applied.
				if (bgrgb != 0xffffffff)
					getCompositeNavigator().setPaint(FormatPool.parsePaintFormat(PaintFormat.getCanonicalDescription(0,
						bgrgb, 0xffffffff, 0, 0, 50, false)));
				if (strokecolrgb != 0xffffffff)
					getCompositeNavigator().setViewportRectStroke(FormatPool.parseStrokeFormat(StrokeFormat.getCanonicalDescription(0, -1, strokecolrgb)));
				if (viewrectbgrgb != 0xffffffff)
					getCompositeNavigator().setViewportRectPaint(FormatPool.parsePaintFormat(PaintFormat.getCanonicalDescription(0,
						viewrectbgrgb, 0xffffffff, 0, 0, 50, true)));
			}
			catch (PaintFormatParseException e) {
			}
			catch (StrokeFormatParseException e) {
			}
			finally {
				// Reset in finally so that later color callbacks count as overrides again, even
				// after a parse failure.
				applyingColors = false;
			}
		}
	}


	// operations
	///////////////////////////////////////////////////////////////////////////////////////////////////

	/** 
	 * Sets a flag indicating whether the panel is repainted while the
	 * navigator's provider is acting as well.
	 */
	public void setUpdateDuringActing(boolean update) {
		updateDuringActing = update;
	}

	/**
	 * Returns whether the panel is repainted while the navigator's provider
	 * is acting.
	 */
	public boolean isUpdateDuringActing() {
		return updateDuringActing;
	}

	/**
	 * Gets underlying composite navigator.
	 */
	public CompositeNavigator getCompositeNavigator() {
		return compositeNavigator;
	}

	/**
	 * Registers the given listener with the underlying composite navigator.
	 */
	public void addZoomValueListener(CompositeNavigator.ZoomValueListener zoomvaluelistener) {
		// Relies on the navigator created in the constructor; it is never null after construction.
		getCompositeNavigator().addZoomValueListener(zoomvaluelistener);
	}

	/**
	 * Unregisters the given listener with the underlying composite navigator.
	 */
	public void removeZoomValueListener(CompositeNavigator.ZoomValueListener zoomvaluelistener) {
		getCompositeNavigator().removeZoomValueListener(zoomvaluelistener);
	}


	/*
	* (non-Javadoc)
	* @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	*/
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		long time = System.currentTimeMillis();

		Boundary boundry = compositeNavigator.getBoundingBox();

		Device device = com.fensanix.graphics.device.AWTDevice.getDevice(g);

		RendererConfiguration config = renderer.getConfiguration();
		// Applying the shared attributes on every paint keeps the renderer in the reduced mode,
		// even if its configuration was changed in between.
		com.fensanix.graphics.render.RendererConfigurationUtil.rendererApplyMemento2Renderer(defaultAttributes, config);

		// The device must be initiated before drawing and disposed afterwards; the outline below
		// is drawn directly on the AWT Graphics after the device is released.
		device.initiate();
		compositeNavigator.draw(renderer, device, null);

		device.dispose();

		g.setColor(Color.white);
		g.drawRect(boundry.left, boundry.top, boundry.getWidth(), boundry.getHeight());

		time = System.currentTimeMillis() - time;
	}


	// private
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private void initialize() {
		renderer = new DefaultRenderer();
		compositeNavigator = com.fensanix.composite.CompositeFactory.newInstance().newNavigator();
		// The listener is registered before updateUI so that the colors it pushes reach
		// colorChanged callbacks, which are then ignored through applyingColors.
		compositeNavigator.addColorListener(this);
		// JPanel's constructor ran updateUI before the navigator existed; apply its colors now.
		updateUI();
		setLayout(new NavigatorPanelLayout());
		setBorder(null);
		// With a null background, the component takes its background from its parent under AWT
		// rules.
		setBackground(null);
		addMouseListener(new PanelMouseAdapter());
		addMouseMotionListener(new PanelMouseMotionAdapter());
	}

	private int colorOrDefault(Color color, int defaultColor) {
		if (color == null)
			return defaultColor;
		return color.getRGB();
	}


	// mouse events
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private void updateCursor(int x, int y) {
		// initialize GENERAL interaction info object
		InteractionInfo interactionInfo = new InteractionInfo(null, new Coordinate(x, y), new Coordinate(pressX, pressY));
		// The navigator maps the position and the last press point to a cursor ID; only a
		// CompositeView provider offers a registry to resolve it.
		int cursorId = compositeNavigator.getCursorID(interactionInfo);
		CompositeNavigatorProvider provider = getCompositeNavigator().getProvider();
		if (provider instanceof CompositeView) {
			CompositeView compositeView = (CompositeView) provider;
			CursorRegistry cursorRegistry = compositeView.getCursorRegistry();
			// A registry entry may be an Integer naming a predefined AWT cursor or a Cursor
			// object; anything else, or no entry, leaves the current cursor unchanged.
			Object object = cursorRegistry.get(new Integer(cursorId));
			Cursor cursor = null;
			if (object != null) {
				if (object instanceof Integer) {
					cursor = Cursor.getPredefinedCursor(((Integer) object).intValue());
				}
				else if (object instanceof Cursor) {
					cursor = (Cursor) object;
				}
			}
			if (cursor != null) {
				setCursor(cursor);
			}
		}
	}


	// classes 
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private final class PanelMouseAdapter extends MouseAdapter
	{

		// construction
		/////////////////////////////////////////////////////////////////////////////////////////////// 

		private PanelMouseAdapter() {
		}


		// operations
		/////////////////////////////////////////////////////////////////////////////////////////////// 

		public void mousePressed(MouseEvent e) {
			// Each press resets the drag state, so a later drag starts a new navigator action
			// anchored at this point.
			pressX = e.getX();
			pressY = e.getY();
			actionStarted = false;

			// The double-click path requires a click count of exactly 2 and a modifier mask equal
			// to BUTTON1_MASK, so holding any extra modifier key skips it; it leaves actionStarted
			// false.
			if (e.getClickCount() == 2 && e.getModifiers() == MouseEvent.BUTTON1_MASK) {
				InteractionInfo info = new InteractionInfo(null,
					null,
					new Coordinate(pressX, pressY),
					new Coordinate(pressX, pressY),
					new MouseInfo(e.getWhen(), e.getModifiers(), 2), 0);
				compositeNavigator.startActionAt(info);
			}

			repaint();
		}

		public void mouseReleased(MouseEvent e) {

			int x = e.getX();
			int y = e.getY();

			// stopActionAt is called only when a drag set actionStarted since the last press; a
			// plain click ends without it.
			if (actionStarted) {
				InteractionInfo info = new InteractionInfo(null, new Coordinate(x, y), new Coordinate(pressX, pressY));
				compositeNavigator.stopActionAt(info);
			}

			updateCursor(x, y);
			repaint();
		}

	}

	private final class PanelMouseMotionAdapter extends MouseMotionAdapter
	{

		// construction
		/////////////////////////////////////////////////////////////////////////////////////////////// 

		private PanelMouseMotionAdapter() {
		}


		// operations
		/////////////////////////////////////////////////////////////////////////////////////////////// 

		public void mouseMoved(MouseEvent e) {
			// Without a provider there is nothing to navigate, so moves and drags are ignored.
			if (compositeNavigator.getProvider() != null) {
				int x = e.getX();
				int y = e.getY();

				updateCursor(x, y);
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (compositeNavigator.getProvider() != null) {
				int x = e.getX();
				int y = e.getY();

				InteractionInfo info = new InteractionInfo(null, new Coordinate(x, y), new Coordinate(pressX, pressY));
				// The first drag event starts the action at the press anchor, and every drag
				// event, including the first, then acts at the current position.
				if (!actionStarted) {
					compositeNavigator.startActionAt(info);
					actionStarted = true;
				}
				compositeNavigator.actAt(info);

				repaint();
			}
		}

	}


	/**
	 * The navigator calls this when its background paint changes; outside updateUI such a change
	 * marks the colors as overridden so that later look-and-feel updates keep it.
	 */
	public void backgroundChanged(PaintFormat backgroundpaint) {
		if (!applyingColors) {
			colorOverridden = true;
			repaint();
		}
	}


	/**
	 * Same rule as backgroundChanged, for the viewport rectangle's paint.
	 */
	public void viewportBackgroundChanged(PaintFormat viewportpaint) {
		if (!applyingColors) {
			colorOverridden = true;
			repaint();
		}
	}


	/**
	 * Same rule as backgroundChanged, for the viewport rectangle's stroke.
	 */
	public void viewportBorderChanged(StrokeFormat viewportstroke) {
		if (!applyingColors) {
			colorOverridden = true;
			repaint();
		}
	}


	/**
	 * Drops the override and reapplies the look-and-feel colors at once through updateUI.
	 */
	public void clearColorOverride() {
		colorOverridden = false;
		updateUI();
	}
}
