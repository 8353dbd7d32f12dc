package com.fensanix.gui.swing.graph;

import com.fensanix.application.Application;
import com.fensanix.application.ApplicationFrame;
import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeBBoxOperations;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.CompositeTable;
import com.fensanix.composite.CompositeUtilities;
import com.fensanix.composite.CompositeViewOperations;
import com.fensanix.composite.CompositeViewRuler;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.event.EventMediatorAdapter;
import com.fensanix.composite.event.EventMediatorListener;
import com.fensanix.composite.event.group.GroupSelectionChangeEvent;
import com.fensanix.composite.event.view.ViewModeChangeEvent;
import com.fensanix.composite.event.view.ViewParameterChangeEvent;
import com.fensanix.composite.event.view.ViewSelectionChangeEvent;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyIterator;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.composite.util.CompositeViewRegionUpdateInfo;
import com.fensanix.composite.util.RepaintBuffer;
import com.fensanix.composite.util.RepaintBufferFactory;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.math.MathException;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.KeyStroke;
import com.fensanix.generic.util.ModifierConfig;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.event.VisualGraphAdapter;
import com.fensanix.graph.event.VisualGraphEvent;
import com.fensanix.graph.event.VisualGraphListener;
import com.fensanix.graph.layout.controller.LayoutObserverPostLayoutInfo;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.IllegalNodeException;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualEdgeComposite;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectComposite;
import com.fensanix.graph.view.VisualGraphOperations;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graph.view.VisualOperations;
import com.fensanix.graph.view.VisualPort;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.CursorRegistry;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.ScaleValues;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.awt.Cursors;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.interaction.InteractionInfo;
import com.fensanix.graphics.interaction.MouseInfo;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.render.DefaultRenderer;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.graphics.render.RendererConfigurationUtil;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.container.AttributeEditorContainer;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.graphdocument.GraphPanelDnDGeometryAdjustmentUtil;
import com.fensanix.gui.graphdocument.GraphPanelDragEvent;
import com.fensanix.gui.graphdocument.GraphPanelDragListener;
import com.fensanix.gui.graphdocument.GraphPanelListener;
import com.fensanix.gui.graphdocument.ModifiedVisualGraphAdapter;
import com.fensanix.gui.graphdocument.ModifiedVisualGraphListener;
import com.fensanix.gui.graphdocument.ToolTipGenerator;
import com.fensanix.gui.inplaceediting.InplaceConductor;
import com.fensanix.gui.inplaceediting.InplaceEditor;
import com.fensanix.gui.swing.JPopupMenuSourceWithUpdateUI;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dnd.DragContext;
import com.fensanix.gui.swing.dnd.FileDropListener;
import com.fensanix.gui.swing.dnd.VisualGraphObjectTransferable;
import com.fensanix.gui.swing.inplaceediting.InplaceEditorConfigurator;
import com.fensanix.gui.swing.inplaceediting.SwingInplaceEditorProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

public final 
class SwingGraphPanel 
	extends JPanel 
	implements GraphPanel, AdjustmentListener, com.fensanix.generic.util.Observer {

	//
	// listener that receives component events
	// 
	private GraphPanelComponentListener componentListener = new GraphPanelComponentListener();
	
	//
	// listener that receives composite-events
	//
	private EventMediatorListener compositeListener = new GraphPanelCompositeListener(this); 

	//
	// debug flag for output on repaint-manager. essentially displays the
	// cached bitmaps
	//
	public boolean DEBUG_REPAINTMANAGER = false;

	//
	// listeners that get notified about actions on this panel
	//
	private transient HashSet graphPanelListeners;

	//
	// the in place editor configurator
	// 
	private InplaceEditorConfigurator inplaceEditorConfigurator;

	//
	// the tooltip generator.
	//
	private ToolTipGenerator toolTipGenerator;
	
	//
	// frame that contains this view - again this can be abstracted
	//
	final ApplicationFrame applicationFrame;

	//
	// graph document that contains this panel 
	//
	final GraphDocument graphdocument;

	//
	// the renderer that will paint the graph 
	//
	private Renderer renderer;

	//
	// the view containing this panel
	//
	VisualGraphView visualgraphview;

	//
	// width of the scroll bars, also used for the filled up corner
	//
	private int scrollBarWidth;

	//
	// controller used to manipulate this graph
	//
	private GraphController graphController;
	//
	// scroll bars for this component
	// 
	private JScrollBar horizontalScrollBar;
	private JScrollBar verticalScrollBar;
	//
	// we tag our two scroll bars with this type to be able to directly
	// identify them even if users add other scroll bars
	//
	private static class GraphPanelScrollBar extends JScrollBar
	{
		GraphPanelScrollBar(int orientation)
		{
			super(orientation);
		}
	}
	//
	// panel that is being used to display an inplace editor
	//
	private JPanel inplaceEditorPanel;
	//
	// listener that is listening to scroll bar buttons as JScrollBar does 
	// not handle the increase/decrease as usual scrollbars and we need to
	// detect when one of the scroll bar buttons gets clicked.
	// 
	private ScrollBarButtonListener scrollBarButtonListener;
	/**
	 * JScrollBar stops at the end of its range. When an arrow button is pressed at that end, this
	 * listener moves the viewport itself and repeats the move while the button is held. Child 0 is
	 * treated as the increase button and child 1 as the decrease button.
	 */
	class ScrollBarButtonListener
		extends MouseAdapter
	{
		//
		// flags for scroll bar buttons
		// 
		public boolean scrollHorizontalButtonIncrease = false; 
		public boolean scrollHorizontalButtonDecrease = false;
		public boolean scrollVerticalButtonIncrease = false;
		public boolean scrollVerticalButtonDecrease = false;

		public void mousePressed(MouseEvent e)
		{
			// directions: 1 = left, 2 = right, 4 = up, 8 = down
			if(e.getComponent() == horizontalScrollBar.getComponent(0)) {
				scrollHorizontalButtonIncrease = true;
				// The bar is at its end when value + visible amount == maximum; for example, 80 +
				// 20 == 100. Before that point, JScrollBar handles the click itself.
				if(horizontalScrollBar.getValue() 
					+ horizontalScrollBar.getVisibleAmount() 
					== horizontalScrollBar.getMaximum()) {
					adjustViewport(2);
					// The first repeat follows after 300 ms and then one follows every 60 ms until
					// mouseReleased stops the timer.
					startScrollBarButtonRepetition(2, 300, 60);
				}
			} else if(e.getComponent() == horizontalScrollBar.getComponent(1)) {
				scrollHorizontalButtonDecrease = true;
				if(horizontalScrollBar.getValue() == horizontalScrollBar.getMinimum()) {
					adjustViewport(1);
					startScrollBarButtonRepetition(1, 300, 60);
				}
			} else if(e.getComponent() == verticalScrollBar.getComponent(0)) {
				scrollVerticalButtonIncrease = true;
				if(verticalScrollBar.getValue() 
					+ verticalScrollBar.getVisibleAmount() 
					== verticalScrollBar.getMaximum()) {
					adjustViewport(8);
					startScrollBarButtonRepetition(8, 300, 60);
				}
			} else if(e.getComponent() == verticalScrollBar.getComponent(1)) {
				scrollVerticalButtonDecrease = true;
				if(verticalScrollBar.getValue() == verticalScrollBar.getMinimum()) {
					adjustViewport(4);
					startScrollBarButtonRepetition(4, 300, 60);
				}
			}
		}

		/**
		 * Any release clears all four flags and stops the timer, whichever button was pressed.
		 */
		public void mouseReleased(MouseEvent e)
		{
			scrollHorizontalButtonIncrease = false; 
			scrollHorizontalButtonDecrease = false;
			scrollVerticalButtonIncrease = false;
			scrollVerticalButtonDecrease = false;
			//
			// stop repetition
			// 
			if(repetitionTimer != null) {
				repetitionTimer.stop();
				repetitionTimer = null;
			} 

		}		
	}
	//
	// listener on the scroll bars and their parts that activates the
	// document of this panel when they are clicked
	// 
	private GraphPanelScrollBarListener scrollBarListener;
	private class GraphPanelScrollBarListener
		implements MouseListener {
		
		/**
		 * Only a panel whose document is managed by the frame's MDI component takes focus and
		 * activates. A panel without a frame ignores clicks on its scroll bars.
		 */
		private void activatePanel()
		{
			MDIComponent mdicomponent = null;
			if(applicationFrame != null
				&& (mdicomponent = applicationFrame.getMDIComponent()) != null
				&& mdicomponent.getDocuments().contains(getGraphDocument())) {
				requestFocus();
				activateDocument();
			}
		}		

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{		
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseClicked(MouseEvent e)
		{
			activatePanel();
		}

		public void mousePressed(MouseEvent e)
		{
			activatePanel();
		}
	}

	//
	// flags that suppress feedback between the scroll bars and the view
	// while either of them is being updated
	// 
	private boolean updatingHorizontalScrollbar = false;
	private boolean updatingVerticalScrollbar = false;
	private boolean scrollbarAdjusting = false;

	//
	// listeners for the graph panel
	//
	private MouseListener panelMouseListener;
	private MouseMotionListener panelMouseMotionListener;
	
	/**
	 * This is set when the first drag beyond the threshold starts an action; press of button type
	 * 1 and release of button type 0 clear it.
	 */
	boolean startActionCalled = false;
	//
	// flag that tells whether we should draw a preview of the 
	// dragged composite on panel during dnd-operations.
	//
	boolean drawDuringDrag;

	/**
	 * These hold the last dragOver location. Integer.MIN_VALUE means none, and drop resets them to
	 * it.
	 */
	int workaroundX = Integer.MIN_VALUE;
	int workaroundY = Integer.MIN_VALUE;
	
	//
	// flag that tells whether we automatically scale the graph to fit 
	// into the current panel.
	//
	private boolean autoScale;

	//
	// flag that tells whether we switch to a low level of detail for 
	// interactions
	//
	private boolean lowDetailForInteraction;

	// 
	// the drop target that we use for visual graph drop events
	//
	private DropTarget dropTarget;

	//
	// the drop listener that handles drop events
	//
	private DropListener dropListener;

	//
	// the key listener that handles pressed keys
	//
	private GraphPanelKeyListener keyListener;
	
	//
	// the source of the popup menu
	//
	JPopupMenuSourceWithUpdateUI popupmenusource;


	//
	// an empty attribute set
	//
	AttributeSet empty;

	//
	// our main listener to detect changes of the visual graph
	//
	private final VisualGraphListener visualGraphListener;

	//
	// the listener that listens to the view to determine when
	// it was changed (the view -not the graph or whatever!- thus is a concept
	// of GUI-level and for this reason it is contained here)
	//
	ModifiedVisualGraphListener modifyListener;

	//
	// initial boundary (used for updates)
	//
	Boundary initialboundary;

	//
	// composite that we remember during dnd-operations
	//
	BaseComposite forDeleteComposite;

	//
	// visual objects that we remember during dnd-operations
	// 
	VisualGraphObject[] forDeleteVGOS;
	
	/**
	 * determineAttributableOnSet does nothing while this is null.
	 */
	AttributableOnSetDelegate attributableOnSetDelegate;

	//
	// our own renderer configuration - used to store attributes
	//
	AttributeSet originalRendererConfiguration;

	//
	// flag that indicates that the mouse is being currently pressed
	//
	boolean mousePressed = false;

	//
	// holds position of mouse pressing
	//
	int mousePressedAtX;
	/**
	 * This is stored in panel coordinates with the insets removed.
	 */
	int mousePressedAtY;

	//
	// cached renderer configuration used for fast rendering
	//
	static final AttributeSet rendererConfigurationLowDetail =
			createRendererConfigurationLowDetail();
	/**
	 * This is built once per class. Exceptions are swallowed, so a failing add leaves the set
	 * partly filled.
	 */
	private static final AttributeSet createRendererConfigurationLowDetail()
	{
		AttributeSet rendererConfigurationLowDetail;
		AttributeFactory attributeFactory;
		rendererConfigurationLowDetail = (attributeFactory =
			AttributeFactory.newInstance()).newAttributeSet();

		try {
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"suppress_details_selection",
						Boolean.TRUE));
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"suppress_details_all_items",
						Boolean.FALSE));
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"suppress_selection_marker",
						Boolean.TRUE));
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"suppress_text",
						Boolean.FALSE));
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"suppress_text_background",
						Boolean.FALSE));
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"suppress_text_border",
						Boolean.FALSE));
			rendererConfigurationLowDetail.add(
					attributeFactory.newAttribute(
						"anti_aliasing",
						Boolean.FALSE));
		} catch(AttributeException ae) {
			// ignore			
		} catch(ConstraintViolationException e) {
			// ignore
		}

		return rendererConfigurationLowDetail;
	}

	//
	// accessor that allows to gain the cached renderer configuration
	//
	public static final AttributeSet getRendererConfigurationLowDetail()
	{
		return rendererConfigurationLowDetail;
	}
	//
	// flag that indicates whether inplace-editing is enabled
	//
	boolean inplaceEditEnabled = true;

	//
	// flag to determine whether the horizontal scrollbar is active
	//
	boolean horizontalScrollbarActive = true;

	//
	// flag to determine whether the vertical scrollbar is active
	//	
	boolean verticalScrollbarActive = true;

 	/**
 	 * Only setJPopupMenuSource clears this flag.
 	 */
 	private boolean popupRebuildPending = true;

	//
	// listener shared by all panels that handles element conflicts on
	// clipboard and drag operations
	//
	private static SwingElementConflictListener elementConflictListener;

	//
	// the source of visual graph objects dragged onto this panel
	//
	DragContext vgoDragSource;

	//
	// copies of the dragged objects used for the drag preview
	//
	private VisualEdge dragEdgeCopy;
	private VisualNode dragNodeCopy;

	//
	// flag that forces a view update on the first paint
	//
	private boolean firstPaint = true;

	//
	// position of the most recently shown popup menu
	//
	int popup_mousex;
	int popup_mousey;

	/**
	 * The panel has no frame, document or drag source, so document activation, MDI updates and the
	 * frame's attribute editor are all skipped.
	 */
	public SwingGraphPanel()
	{
		this(null, null, (DragContext) null);
	}

	/**
	 * application must not be null, since its frame is read directly.
	 */
	public SwingGraphPanel(Application application, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource)
	{
		this(application.getApplicationFrame(), document, popupMenuSource, null, true);
	}

	public SwingGraphPanel(Application application, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource, boolean isDoubleBuffered)
	{
		this(application.getApplicationFrame(), document, popupMenuSource, null, isDoubleBuffered);
	}

	public SwingGraphPanel(Application application, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource, DragContext dragSource)
	{
		this(application.getApplicationFrame(), document, popupMenuSource, dragSource, true);
	}

	public SwingGraphPanel(Application application, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource, DragContext dragSource,
			boolean isDoubleBuffered)
	{
		this(application.getApplicationFrame(), document, popupMenuSource, dragSource, isDoubleBuffered);
	}

	public SwingGraphPanel(ApplicationFrame frame, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource)
	{
		this(frame, document, popupMenuSource, null, true);
	}

	public SwingGraphPanel(ApplicationFrame frame, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource, boolean isDoubleBuffered)
	{
		this(frame, document, popupMenuSource, null, isDoubleBuffered);
	}

	public SwingGraphPanel(ApplicationFrame frame, GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource, DragContext dragSource)
	{
		this(frame, document, popupMenuSource, dragSource, true);
	}

	public SwingGraphPanel(GraphDocument document,
			JPopupMenuSourceWithUpdateUI popupMenuSource, DragContext dragSource)
	{
		this((ApplicationFrame) null, document, popupMenuSource, dragSource, true);
	}

	public SwingGraphPanel(ApplicationFrame applicationFrame, GraphDocument graphdocument,
			JPopupMenuSourceWithUpdateUI popupmenusource, DragContext vgoDragSource,
			boolean isDoubleBuffered)
	{
		// JPanel's constructor calls updateUI, which this class overrides. That call runs before
		// the field initializers and before popupmenusource is assigned, so rebuildPopupMenu does
		// nothing there. scrollBarWidth has no initializer, so the width picked up in that early
		// call survives construction.
		super(isDoubleBuffered);
		graphPanelListeners = new HashSet();
		this.applicationFrame = applicationFrame;
		this.graphdocument = graphdocument;
		this.popupmenusource = popupmenusource;
		empty = AttributeFactory.newInstance().newAttributeSet();
		// A non-null tooltip text registers the panel with the ToolTipManager, so the
		// getToolTipText overrides are consulted.
		setToolTipText("");
		// scroll bars
		horizontalScrollBar = new GraphPanelScrollBar(JScrollBar.HORIZONTAL);
		verticalScrollBar = new GraphPanelScrollBar(JScrollBar.VERTICAL);
		horizontalScrollBar.addAdjustmentListener(this);
		verticalScrollBar.addAdjustmentListener(this);
		scrollBarListener = new GraphPanelScrollBarListener();
		horizontalScrollBar.addMouseListener(scrollBarListener);
		verticalScrollBar.addMouseListener(scrollBarListener);
		// The listener is added to every child as well, because clicks on child components such as
		// the arrow buttons go to those children and not to the bar.
		Component[] horizontalComponents = horizontalScrollBar.getComponents();
		for(int i = 0; i < horizontalComponents.length; i++) {
			horizontalComponents[i].addMouseListener(scrollBarListener);
		}
		Component[] verticalComponents = verticalScrollBar.getComponents();
		for(int i = 0; i < verticalComponents.length; i++) {
			verticalComponents[i].addMouseListener(scrollBarListener);
		}
		// listen to the scroll bar buttons
		if(horizontalScrollBar.getComponentCount() >= 2 || verticalScrollBar.getComponentCount() >= 2) {
			scrollBarButtonListener = new ScrollBarButtonListener();
			if(horizontalScrollBar.getComponentCount() >= 2) {
				Component button = horizontalScrollBar.getComponent(0);
				if(button instanceof JButton) {
					((JButton) button).addMouseListener(scrollBarButtonListener);
				}
				button = horizontalScrollBar.getComponent(1);
				if(button instanceof JButton) {
					((JButton) button).addMouseListener(scrollBarButtonListener);
				}
			}
			if(verticalScrollBar.getComponentCount() >= 2) {
				Component button = verticalScrollBar.getComponent(0);
				if(button instanceof JButton) {
					((JButton) button).addMouseListener(scrollBarButtonListener);
				}
				button = verticalScrollBar.getComponent(1);
				if(button instanceof JButton) {
					((JButton) button).addMouseListener(scrollBarButtonListener);
				}
			}
		}
		// panel for inplace editors
		inplaceEditorPanel = new JPanel();
		// With a null layout, an editor control added here keeps the bounds it already has.
		inplaceEditorPanel.setLayout(null);
		inplaceEditorPanel.setOpaque(false);
		inplaceEditorPanel.setVisible(false);
		setLayout(new GraphPanelLayout());
		add(horizontalScrollBar);
		add(verticalScrollBar);
		add(inplaceEditorPanel);
		horizontalScrollBar.setOpaque(true);
		verticalScrollBar.setOpaque(true);
		if(!hasFocus()) {
			if(!isRequestFocusEnabled()) {
				setRequestFocusEnabled(true);
			}
			requestFocus();
		}
		if(popupmenusource != null) {
			popupmenusource.create();
		}
		// visualgraphview is still null at this point, so addModifyListener installs nothing. The
		// modify listener is only armed when setVisualGraph calls setUnmodified again.
		setUnmodified();
		autoScale = false;
		drawDuringDrag = true;
		// renderer
		renderer = new DefaultRenderer();
		enableStrokeZooming(true);
		RendererConfiguration configuration = renderer.getConfiguration();
		try {
			configuration.getAttribute("text_cutoff").setValue(new Integer(5));
		} catch(IllegalValueException e) {
			// ignore
		} catch(ConstraintViolationException e) {
			// ignore
		}
		// The memento is taken after text_cutoff is changed above. setLowDetailForInteraction
		// further down applies this memento back to the renderer through switchLowDetail(false).
		originalRendererConfiguration = RendererConfigurationUtil.rendererGetMemento(configuration);
		// mouse handling
		panelMouseListener = new PanelMouseAdapter();
		panelMouseMotionListener = new PanelMouseMotionAdapter();
		addMouseListener(panelMouseListener);
		addMouseMotionListener(panelMouseMotionListener);
		visualGraphListener = new PanelVisualGraphAdapter();
		// drag and drop
		this.vgoDragSource = vgoDragSource;
		// If this throws UnsupportedOperationException, dropListener or dropTarget stays null and
		// the panel works without drops.
		try {
			dropListener = new DropListener(vgoDragSource);
			dropTarget = new DropTarget(this, dropListener);
		} catch(UnsupportedOperationException e) {
			// no drag and drop support
		}
		// attribute handling
		UIManager uiManager = null;
		// The UI manager is handed to the delegate only when a frame exists and its attribute
		// editor has no translator; otherwise the delegate gets null.
		if(getApplicationFrame() != null) {
			uiManager = getGraphApplication().getUIManager();
			AttributeEditor attributeEditor = getApplicationFrame().getAttributeEditorContainer();
			if(attributeEditor != null
				&& attributeEditor.getEditorProperties().getAttributeEditorTranslator() != null) {
				uiManager = null;
			}
		}
		setAttributableOnSetDelegate(new SwingGraphPanelAttributableOnSetDelegate(uiManager, this));
		// Besides setting the flag, this restores the renderer from the memento taken at
		// construction.
		setLowDetailForInteraction(true);
		addFocusListener(new GraphPanelFocusListener(this));
		// element conflicts
		if(elementConflictListener == null && getGraphApplication() != null) {
			// getRootFrame must return a java.awt.Frame here, or the cast fails.
			Frame rootFrame = (Frame) getApplicationFrame().getRootFrame();
			UIManager applicationUIManager = getGraphApplication().getUIManager();
			RuleRegistry ruleRegistry = getGraphApplication().getRuleRegistry();
			Preferences preferences = getApplicationFrame().getPreferences();
			elementConflictListener = new SwingElementConflictListener(applicationUIManager,
				rootFrame, ruleRegistry, preferences);
		}
		// In the constructor the view is normally not set yet. setVisualGraph attaches the
		// clipboard listener to each view it receives.
		if(elementConflictListener != null) {
			if(getVisualGraph() != null) {
				getVisualGraph().addClipboardListener(elementConflictListener);
			}
			addDragListener(elementConflictListener);
		}
		addComponentListener(componentListener);
	}

	public void addGraphPanelListener(GraphPanelListener graphpanellistener)
	{
		graphPanelListeners.add(graphpanellistener);
	}

	public void removeGraphPanelListener(GraphPanelListener graphpanellistener)
	{
		graphPanelListeners.remove(graphpanellistener);
	}

	/**
	 * The listeners live in a HashSet, so their notification order is unspecified.
	 */
	private final void firePostDropBaseComposite(BaseComposite basecomposite)
	{
		for (Iterator iterator = graphPanelListeners.iterator(); iterator.hasNext();) {
			((GraphPanelListener)iterator.next()).postDropBaseComposite(basecomposite);
		}

	}

	/**
	 * Low detail is switched on after the listeners run, and only in edit mode.
	 */
	final void firePreAction()
	{
		for (Iterator iterator = graphPanelListeners.iterator(); iterator.hasNext();) {
			((GraphPanelListener)iterator.next()).preAction();
		}

		// mode 2 is the edit mode
		if(lowDetailForInteraction 
			&& visualgraphview.isModeEnabled(2)) 
		{
			switchLowDetail(true);
		}
	}

	final void fireActed(int i)
	{
		for (Iterator iterator = graphPanelListeners.iterator(); iterator.hasNext();) {
			((GraphPanelListener)iterator.next()).acted(i);
		}

	}

	final void firePostAction()
	{
		for (Iterator iterator = graphPanelListeners.iterator(); iterator.hasNext();) {
			((GraphPanelListener)iterator.next()).postAction();
		}
		
		if(lowDetailForInteraction 
			&& visualgraphview.isModeEnabled(2)) 
		{
			switchLowDetail(false);
		}
	}

	final void firePostMouseClick()
	{
		for (Iterator iterator = graphPanelListeners.iterator(); iterator.hasNext();) {
			// This notifies listeners after each click.
			((GraphPanelListener)iterator.next()).postMouseClick();
		}

	}	

	/**
	 * Finds the enclosing frame in the ancestor-chain and adds
	 * our own keylistener to that component.
	 */
	public void enableKeyboardSupport()
	{
		Component parent = this;
		while(parent != null && !(parent instanceof Frame)) {
			parent = parent.getParent();
		}
		if(parent != null && keyListener == null) {
			keyListener = new GraphPanelKeyListener();			
			parent.addKeyListener(keyListener);
		}
	}
	
	/**
	 * @see #enableKeyboardSupport
	 */
	public void disableKeyboardSupport()
	{
		// The listener is removed only if the same Frame is still an ancestor; otherwise the field
		// keeps the listener.
		if(keyListener != null) {
			Component parent = this;
			while(parent != null && !(parent instanceof Frame)) {
				parent = parent.getParent();
			}
			if(parent != null) {
				parent.removeKeyListener(keyListener);
				keyListener = null;
			}
		}
	}

	/**
	 * Enable key support on the given component. Please remember
	 * to disable this keysupport later on.
	 * @param component the component to add our keylistener to.
	 */
	public void enableKeyboardSupport(Component component)
	{
		if(component != null && keyListener == null) {
			keyListener = new GraphPanelKeyListener();			
			component.addKeyListener(keyListener);
		}

	}	

	/**
	 * @see #enableKeyboardSupport(Component)
	 */
	public void disableKeyboardSupport(Component component)
	{
		if(keyListener != null && component != null) {
			component.removeKeyListener(keyListener);
			keyListener = null;
		}
	}	

	/**
	 * Sets the background-fill-color of the visual graph in edit mode.
	 * @param color the color to use.
	 */
	public void setVisualGraphBackground(Color color)
	{
		// color.getRGB() runs inside the try block, so a null color, like any failure here, is
		// ignored silently.
		if(visualgraphview != null) {
			try {
				visualgraphview.setModePaint(
					FormatPool.parsePaintFormat(
						PaintFormat.getCanonicalDescription(
							0, 
							color.getRGB(), 
							0, 
							0, 
							0, 
							0, 
							false)),
					2);
			} catch(Exception e) {
				// ignore
			}
		}
	}	

	/**
	 * Sets the background-fill-color of a non-enabled or disabled VisualGraphView.
	 * @param color the color to use.
	 */
	public void setVisualGraphDisabledBackground(Color color)
	{
		if(visualgraphview != null) {
			try {
				// This uses the same paint encoding as setVisualGraphBackground, but with two
				// trailing mode arguments.
				visualgraphview.setModePaint(
					FormatPool.parsePaintFormat(
						PaintFormat.getCanonicalDescription(
							0, 
							color.getRGB(), 
							0, 
							0, 
							0, 
							0, 
							false)),
					0,
					2);
			} catch(Exception e) {
				// ignore
			}
		}
	}	

	/**
	 * This methods lets clients determine the drag-source of visual-graph
	 * objects for dnd.
	 * @param dragSource the drag-source to use.
	 */
	public void setVisualGraphObjectDragSource(DragContext dragSource)
	{
		// dropListener is null when drop support could not be created.
		dropListener.setDragSource(dragSource);
	}
	
	/**
	 * External clients can register a dropTarget with this panel
	 * @param dropTarget the external drop target to register.
	 */
	public void registerDropTarget(DropTarget dropTarget)
	{
		// This works only when a drop listener exists. The old target is detached from both the
		// listener and this component before the new one is taken, and passing null leaves the
		// panel without a drop target.
		if(dropListener != null) {
			if(this.dropTarget != null) {
				this.dropTarget.removeDropTargetListener(dropListener);	
				this.dropTarget.setComponent(null);		
			}
			this.dropTarget = dropTarget;
			if(this.dropTarget != null) {
				try {
					this.dropTarget.addDropTargetListener(dropListener);
					this.dropTarget.setComponent(this);
				} catch(TooManyListenersException e) {
					// ignore if this should ever happen
				}
			}
		}
	}

	/** Returns the renderer configuration of this graphpanel.
	 * @return the configuration.
	 */
	public final RendererConfiguration getRendererConfiguration()
	{
		return renderer.getConfiguration();
	}

	/** Queries the renderer for the enabled state of anti-aliasing.
	 * @return <code> true </code> iff anti-aliasing is enabled.
	 */
	public final boolean isAntialiasing()
	{
		return RendererConfigurationUtil.getBoolean(getRendererConfiguration(),
			"anti_aliasing");
	}

	/**
	 * The stroke zooming switch.
	 * When enabled the size of all line items will grow in the same ratio as 
	 * the diagram is zoomed.
	 */
	public final void enableStrokeZooming(boolean aState)
	{
		final RendererConfiguration configuration = renderer.getConfiguration();
		RendererConfigurationUtil.setBoolean(configuration, "stroke_zoom", aState);
	}
	
	/**
	 * Determines whether stroke zooming is enabled or not
	 * @return <code>true</code> when stroke zooming is enabled, <code>false</code> else.
	 */
	public boolean isStrokeZoomingEnabled()
	{
		final RendererConfiguration configuration = renderer.getConfiguration();
		return RendererConfigurationUtil.getBoolean(configuration, "stroke_zoom");
	}

	/** Sets the antialiasing flag of the renderer of this graphpanel.
	 */
	public final void setAntialiasing(boolean flag)
	{
		// Anti-aliasing is written to three places: the saved memento, so that
		// switchLowDetail(false) does not undo it; the live renderer configuration; and the
		// document setting. When the flag is unchanged nothing is written, but the attribute
		// editor is still refreshed.
		try {
			if(flag != isAntialiasing()) {
				Attribute attribute = originalRendererConfiguration.get(
					"anti_aliasing");
				if(attribute != null) {
					attribute.setValue(flag ? Boolean.TRUE : Boolean.FALSE);
				}
				attribute = renderer.getConfiguration().getAttribute("anti_aliasing");
				if(attribute != null) {
					attribute.setValue(flag ? Boolean.TRUE : Boolean.FALSE);
				}
				if(getGraphDocument() != null) {
					getGraphDocument().setDocumentSetting(
							"DocSetting.AntiAlias", flag ? Boolean.TRUE : Boolean.FALSE);
					// The document also records the setting change as a modification.
					getGraphDocument().setModified();
				}
			}
		} catch(IllegalValueException illegalvalueexception) {
			// ignore
		} catch(ConstraintViolationException constraintviolationexception) {
			// ignore
		}
		// update the attribute editor if available
		final AttributeEditor attributeEditor = (applicationFrame != null) ?
					applicationFrame.getAttributeEditorContainer() : null;
		if(attributeEditor != null) {
			// This cast requires the delegate to be a SwingGraphPanelAttributableOnSetDelegate.
			// Installing another delegate type through setAttributableOnSetDelegate makes this
			// throw ClassCastException whenever a frame with an attribute editor exists.
			final SwingGraphPanelAttributableOnSetDelegate aoosd = 
				(SwingGraphPanelAttributableOnSetDelegate) 
					getAttributableOnSetDelegate();
			// The view attributes are refreshed before the editor is rehashed.
			aoosd.updateViewAttributes(getVisualGraph());
			attributeEditor.rehash();
		}
	}

	/** Sets the popup menu source of this panel.
	 */
	public final void setJPopupMenuSource(JPopupMenuSourceWithUpdateUI jpopupmenusource)
	{
		// The old source is destroyed. The new one is created when it has no menu yet, and on the
		// first call it is rebuilt once more.
		if(popupmenusource != null) {
			popupmenusource.destroy();
		}
		popupmenusource = jpopupmenusource;
		if(popupmenusource != null) {
			if(popupmenusource.getPopupMenu((MouseEvent)null) == null) {
				popupmenusource.create();
			}
			// Rebuild the popup menu if pending
			if (popupRebuildPending) {
				if(jpopupmenusource != null)
				{
					jpopupmenusource.destroy();
					jpopupmenusource.create();
					popupRebuildPending = false;
				}
			}
		}
	}

	/**
	 * Deletes the current selection from this component.
	 */
	public void deleteSelection()
	{
		// mark that deletion is currently in progress
		deletingSelection = true;
		visualgraphview.deleteSelection();
		// unmark deletion
		deletingSelection = false;
		// update property viewers
		determineAttributableOnSet();
	}

	// flag that indicates that we are in the process of deleting
	// a selection
	private boolean deletingSelection = false;
	boolean isDeletingSelection() { return deletingSelection; }

	/**
	 * Destroys this component and detaches it from its
	 * views.
	 */
	public void destroy()
	{
		visualgraphview.deleteObservers();
		graphController.destroy();
		removeModifyListener();
		// remove all listeners
		ArrayList alModifyListenerClone = 
			new ArrayList(modifyListeners);
		Iterator it = alModifyListenerClone.iterator();
		while(it.hasNext()) {
			final ModifiedVisualGraphListener mdvgl = 
				(ModifiedVisualGraphListener) it.next();
			removeModifyListener (mdvgl);
		}
		// destroy menu
		if(popupmenusource != null) {
			popupmenusource.destroy();
		}
		// destroy view
		visualgraphview.destroy();
	}

	/**
	 * Removes the old popup menu and creates a fresh one.
	 */
	final void rebuildPopupMenu()
	{
		if(popupmenusource != null) {
			popupmenusource.destroy();
			popupmenusource.create();
		}
	} 

	/** Rebuilds the popup menu and picks up the look and feel's scroll bar width.
	 */	
	public void updateUI()
	{
		super.updateUI();
		rebuildPopupMenu();
		// default width, overridden by the look and feel's value if present
		scrollBarWidth = 16;
		int w = javax.swing.UIManager.getInt("ScrollBar.width");
		if(w > 0)
			scrollBarWidth = w;
	}

	/**
	 * Determines whether our view has unsaved changes.
	 *
	 * @return true, if the view has unsaved changes - else false
	 */
	public final boolean isModified()
	{
		// A document must be set.
		return graphdocument.isModified();
	}

	/**
	 * Declares that the view has no unsaved changes anymore.
	 */
	public final void setUnmodified()
	{
		if(graphdocument != null && graphdocument.isModified())
			graphdocument.setUnmodified();
		if(applicationFrame != null 
			&& applicationFrame.getMDIComponent() != null
			&& (applicationFrame.getMDIComponent().getDocuments().contains(
				graphdocument))) {
			applicationFrame.getMDIComponent().indicateUnmodifiedDocument(graphdocument);
		}
		removeModifyListener();
		addModifyListener();
	}

	/**
	 * Declares that the total view has unsaved changes.
	 */
	public final void setModified()
	{
		boolean flag = true;
		if(graphdocument != null && !graphdocument.isModified()) {
			// The document's setModified calls back here, and that nested call tells the MDI.
			flag = graphdocument.isModified();
			graphdocument.setModified();
		}
		if(flag && applicationFrame != null 
			&& applicationFrame.getMDIComponent() != null 
			&& (applicationFrame.getMDIComponent().getDocuments().contains(
				graphdocument))) {
			applicationFrame.getMDIComponent().indicateModifiedDocument(graphdocument);
			applicationFrame.updateStatus(this, null);	
		}
	}

	/**
	 * Queries whether this graphpanel furnishes a preview that is being
	 * drawn while the user drags around certain objects within the view.
	 *
	 * @return true if this panel creates a dragpreview - else false
	 */
	public final boolean isDrawDuringDrag()
	{
		return drawDuringDrag;
	}

	/**
	 * Determines whether this panel draws a preview of objects
	 * while they are being dragged.
	 */
	public final void setDrawDuringDrag(boolean drawDuringDrag)
	{
		this.drawDuringDrag = drawDuringDrag;
	}

	/**
	 * Tells if this panel scales the graph to fit into the view's bounds.
	 *
	 * @return true if this panel scales the view to the bounds - else false
	 */
	public final boolean isAutoScale()
	{
		return autoScale;
	}

	/**
	 * Enables this panel to scale the view to fit into the view's bounds.
	 */
	public final void setAutoScale(boolean autoScale)
	{
		this.autoScale = autoScale;
	}
	
	/**
	 * Tells if this panel switches to low level of detail for interactions
	 *
	 * @return true if this panel switches the level of detail during interactions -
	 * else false
	 */
	public final boolean isLowDetailForInteraction()
	{
		return lowDetailForInteraction;
	}

	/**
	 * Enables this panel to switch to a low level of detail for any interaction
	 * that implies transformation. 
	 */
	public final void setLowDetailForInteraction(boolean aFlag)
	{
		this.lowDetailForInteraction = aFlag;
		switchLowDetail(false);
	}

	/**
	 * Determines if this component is editable or not.
	 *
	 * @return true if this component is editable - else false
	 */
	public final boolean isEditable()
	{
		// Bit 2 of the mode mask is edit mode; a panel without a view is not editable.
		if(visualgraphview != null && (visualgraphview.getModemask() & 2) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Enables an operation mode of this graphpanel.
	 */
	public final void enableMode(int i)
	{
		visualgraphview.enableMode(i);
	}

	/**
	 * Disables an operation mode of this graphpanel.
	 */
	public final void disableMode(int i)
	{
		visualgraphview.disableMode(i);
	}

	/**
	 * Gets the graph application of the frame, if any.
	 */
	public final GraphApplication getGraphApplication()	
	{
		if(applicationFrame != null && applicationFrame.getApplication() instanceof GraphApplication) {
			// This is null when the application is not a GraphApplication.
			return (GraphApplication) applicationFrame.getApplication();
		}
		return null;
	}
	
	/**
	 * Returns the frame where this component is embedded in.
	 *
	 * @return the graphframe of this component - null means no parent
	 */
	public ApplicationFrame getApplicationFrame()
	{
		return applicationFrame;
	}
	
	/**
	 * Returns an icon-representation of the graph in this
	 * view.
	 *
	 * @return an icon representing the graph
	 */
	public final Image getVisualGraphIcon(int i, int j)
	{
		return getVisualGraphIcon(i, j, false);
	}

	/** This method returns an icon-representation of the graph in this
	 * view.
	 * @param width the icon width.
	 * @param height the icon height.
	 * @param useRasterIcon if this is <code> true </code>, the current panel contents are
	 * 		rendered and scaled, otherwise the whole graph is fitted into the view first.
	 * @return an icon representing the graph.
	 */
	public final Image getVisualGraphIcon(int width, int height, boolean useRasterIcon)
	{
		// The non-raster path saves the view and viewport values and the selection, fits and
		// unselects the whole graph, renders through the raster path, and then restores
		// everything. Restoring the selection also refreshes the attribute editor.
		if(!useRasterIcon) {
			// save the current zooming/scrolling position of the view
			double ad[] = visualgraphview.getViewValues();
			double ad1[] = visualgraphview.getViewportValues();
			ArrayList selection = new ArrayList(1);
			Boundary boundary = new Boundary();
			if(visualgraphview != null)
			{
				// make sure the whole graph fits in the view boundaries
				VisualOperations.zoomToFit(visualgraphview);
				// unselect everything
				selection = new ArrayList(visualgraphview.getSelection());
				visualgraphview.unselectAll();
				// enlarge border area so view should be completely included
				boundary = visualgraphview.getBoundingBox(); // store boundaries
				// The box is enlarged by one scroll bar width plus 1, because the raster path
				// subtracts scrollBarWidth from the panel size. For example, with width 16, right
				// edge 500 becomes 517.
				visualgraphview.setBoundingBox(boundary.left, boundary.right + 
				scrollBarWidth + 1, boundary.top, boundary.bottom + scrollBarWidth + 1);
			}
			// create the icon
			Image image = getVisualGraphIcon(width, height, true);
			if(visualgraphview != null) {
				// set most settings back to original values
				visualgraphview.setViewValues(ad);
				visualgraphview.setViewportValues(ad1);
				visualgraphview.setSelection(selection);
				determineAttributableOnSet();
				// reset view boundary to original value
				visualgraphview.setBoundingBox(boundary.left, boundary.right, 
					boundary.top, boundary.bottom);

			}

			return image;
		} else {
			// The render area leaves out the scroll bar strip; for example, a 600x400 panel with
			// width 16 renders 584x384. The result is then scaled smoothly to the requested icon
			// size.
			BufferedImage bufferedImage = VisualGraphImageUtil.renderToImage(
				getVisualGraph(), getWidth() - scrollBarWidth,
				getHeight() - scrollBarWidth, null);
			 return bufferedImage.getScaledInstance(width, height, 
				Image.SCALE_SMOOTH);
		}
	}

	/**
	 * Returns the maximum size threshold of created visual graph images.
     *
	 * @return the maximum size threshold of created visual graph images.
	 */
	public int getVisualGraphImageThreshold()
	{
		// The threshold is a pixel count: 8 * 1024 * 1024 = 8,388,608.
		return 8 * 1024 * 1024;
	}
	
	/**
	 * Returns the required image size when the visual graph is exported as an image.
     *
	 * @return the required image size.
	 */
	public int getVisualGraphImageRequiredSize()
	{
		// The view and viewport values are set to 0 at indices 0 and 1 and to 1 at indices 2 and
		// 3 while measuring, and restored afterwards. The result is the width times the height, each
		// scaled by the ratio of the view's scale range to the reference range. For example, an
		// 800x600 box at ratio 2 gives 1600 * 1200 = 1,920,000.
		if(visualgraphview == null) {
			return 0;
		}
		double ad[] = visualgraphview.getViewValues();
		double ad1[] = visualgraphview.getViewportValues();

		//Set the Zoom so that the image will be in full size
		double ad3[] = new double[ad.length];
		double ad2[] = new double[ad1.length];
		ad3[2] = 1;
		ad3[3] = 1;
		ad3[0] = 0;
		ad3[1] = 0;
		ad2[2] = 1;
		ad2[3] = 1;
		ad2[0] = 0;
		ad2[1] = 0;
		visualgraphview.setViewValues(ad3);
		visualgraphview.setViewportValues(ad2);

		CoordinateSystem refCord = visualgraphview.getReferenceCoordinateSystem();
		CoordinateSystem cor = visualgraphview.getCoordinateSystem();
		int width = visualgraphview.getBoundingBox().getWidth();
		int height = visualgraphview.getBoundingBox().getHeight();
		double xzoom = cor.getScaleRange(0)
			/ refCord.getScaleRange(0);
		double yzoom = cor.getScaleRange(1)
			/ refCord.getScaleRange(1);

		visualgraphview.setViewportAndViewValues(ad1, ad);
		return (int)Math.round(width * xzoom) * (int)Math.round(height * yzoom);
	}

	/**
	 * Returns the preferred image size when the visual graph is exported as an image.
     *
	 * @return the preferred image size when the visual graph is exported as an image.
	 */
	public Size getVisualGraphImagePreferredSize()
	{
		// The composite bounding box is transformed in place by the view transform.
		Boundary boundingBox = visualgraphview.getCompositeBoundingBox();
		CoordinateSystem refCoord = visualgraphview.getReferenceCoordinateSystem();
		Boundary b = visualgraphview.getBoundingBox();
		Transform2D viewTransform = refCoord.getTransform2D(b.left, b.right, b.top, b.bottom);
		CompositeBBoxOperations.transform(viewTransform, boundingBox);

		return new Size(boundingBox.getWidth(), boundingBox.getHeight());
	}

	/**
	 * Renders the visual graph as image, reduced to stay below the threshold.
     *
     * @return the rendered image.
	 */
	public final Image getVisualGraphImage()
	{
		if(visualgraphview == null) {
			return null;
		}
		Size preferredSize = VisualGraphImageUtil.getPreferredSize(getVisualGraph());
		int width  = preferredSize.extensions[0];
		int height = preferredSize.extensions[1];
		// The image shrinks by the smallest whole factor, starting at 2, that brings its area
		// under the threshold. For example, 4000x3000 = 12,000,000 pixels becomes 2000x1500 at
		// factor 2, and 10000x10000 needs factor 4, giving 2500x2500.
		if(height * width > getVisualGraphImageThreshold()) {
			double factor = 2;
			while(height / factor * width / factor > getVisualGraphImageThreshold()) {
				factor = factor + 1;
			}
			width  = (int) ((double) width / factor);
			height = (int) ((double) height / factor);
		}

		BufferedImage bufferedImage = VisualGraphImageUtil.renderToImage(
			getVisualGraph(), width, height, null);
		return bufferedImage;
	}
	
	/**
	 * Renders currently displayed view as image with the given dimensions.
	 * @param width Width of the area to paint.
	 * @param height Height of the area to paint.
     *
     * @return the rendered image.
	 */
	public final Image getVisualGraphImage(int width, int height)
	{
		if(visualgraphview== null) {
			return null;
		}

		BufferedImage bufferedImage = VisualGraphImageUtil.renderToImage(
			getVisualGraph(), width, height, null);
		return bufferedImage;
	}
	
	/**
	 * Asks the user to confirm the export of an image of the required size.
     *
     * @return the user's answer.
	 */
	public final boolean confirmImageSize(UIManager uiManager)
	{
		// The message receives {0} = required size and {1} = threshold. Computing the required
		// size resets the view's zoom and translation as a side effect.
		MessageFormat msgFormat = new MessageFormat(
			uiManager.getText("export.raster.warning.text"));
		Object[] args = new Object[2];
		args[0] = new Integer(getVisualGraphImageRequiredSize());
		args[1] = new Integer(getVisualGraphImageThreshold());
		String formattedMsg = msgFormat.format(args);			
		boolean result = SwingUtil.showConfirmDialog(this, 
			formattedMsg, uiManager.getText("export.raster.warning.title"), uiManager);
		return result;
	}
	
	/**
	 * Gets the controller that manipulates this instance.
	 *
	 * @return the controller that is manipulating this instance
	 */
	public final GraphController getGraphController()
	{
		return graphController;
	}

	/**
	 * Attaches this component to the controller and view.
	 *
	 * @param controller the controller that manipulates the graph
	 * @param visualGraph the view that will be displayed
	 */
	public final void setGraphController(GraphController controller, VisualGraphView visualGraph)
	{
		// deinstall document listener
		removeModifyListener();
		// detach the old graph view, if any was given
		if(visualgraphview != null) {
			visualgraphview.deleteObservers();
		}
		// destroy old controller
		if(graphController != null) {
			graphController.destroy();
		}
		// take the new stuff
		graphController = controller;		
		setVisualGraph(visualGraph);
		updateScrollbars();
		repaint();
	}
	
	/**
	 * Gets the current view of this component
	 *
	 * @return the current view of the VisualGraph being displayed
	 */
	public final VisualGraphView getVisualGraph()
	{
		return this.visualgraphview;
	}

	/**
	 * Sets the visual graph for this panel.
	 */
	public final void setVisualGraph(VisualGraphView visualgrp)
	{
		if(visualgraphview != null) {
			visualgraphview.removeEventMediatorListener(compositeListener);
			if(elementConflictListener != null) {
				visualgraphview.removeClipboardListener(elementConflictListener);
			}
		}
		if(visualgraphview != null) {
			visualgraphview.removeVisualGraphListener(visualGraphListener);
			removeModifyListener();
		}
		visualgraphview = visualgrp;
		visualgraphview.addVisualGraphListener(visualGraphListener);
		if(elementConflictListener != null) {
			visualgraphview.addClipboardListener(elementConflictListener);
		}
		initialboundary = visualgrp.getBoundingBox();
		// cursors...
		Cursors.registerPredefinedCursorConstants(visualgraphview.getCursorRegistry());
		// observability
		if(visualgraphview != null && !visualgraphview.getObservers().contains(
			this)) {
			visualgraphview.addObserver(this);
		}
		// listening to composites
		if(visualgraphview != null) {
			getVisualGraph().addEventMediatorListener(compositeListener);
		}
		// lets sort out the new geometry
		doLayout();
		setUnmodified();
	}
	
	/**
	 * Gets the 'deepest' visual edge at given coordinates in
	 * view coordinates
	 *
	 * @param x the x-position in view-coordinates
	 * @param y the y-position in view-coordinates
	 * @return an edge object at the given coordinates - null means no hit
	 */
	public final VisualEdge getDeepestVisualEdgeAt(int x, int y)
	{
		// The insets are subtracted from the coordinates before hit testing; for example, with a
		// left inset of 2, x 10 is tested as 8.
		final Insets insets = this.getInsets();
		final CompositeHierarchyPath compositePath = CompositeHierarchyUtilities.
			findZOrderedBaseCompositeHierarchyAt(visualgraphview,
					x - insets.left, y - insets.top, true,
					new Class[] { VisualEdgeComposite.class });
		if(compositePath != null) {
			final BaseComposite topHit = compositePath.getLastPathComposite();
			if (topHit instanceof VisualEdgeComposite) {
				return ((VisualEdgeComposite)topHit).getVisualEdge();
			}
		}
		return null;
	}
				
	/**
	 * Gets the 'deepest' visual object at given coordinates in
	 * view coordinates
	 *
	 * @param x the x-position in view-coordinates
	 * @param y the y-position in view-coordinates
	 * @return a visual composite or a visual subgraph - null means no hit
	 */
	public final VisualNode getDeepestVisualNodeAt(int x, int y)
	{
		return getDeepestVisualNodeAt(x, y, false);
	}
			
	/**
	 * Gets the 'deepest' visual object at given coordinates in
	 * view coordinates
	 *
	 * @param x the x-position in view-coordinates
	 * @param y the y-position in view-coordinates
	 * @return a visual composite or a visual subgraph - null means no hit
	 */
	public final VisualNode getDeepestVisualNodeAt(int x, int y,
												   boolean ignoreSelected)
	{
		final Insets insets = this.getInsets();
		final Composite composite = CompositeUtilities.findDeepestCompositeAt(
			visualgraphview, x - insets.left, y - insets.top, ignoreSelected);
		
		// A subgraph hit is returned as a VisualNode.
		if(composite instanceof VisualNodeComposite) {
			return ((VisualNodeComposite)composite).getVisualNode();
		} else if(composite instanceof VisualSubgraphComposite) {
			return ((VisualSubgraphComposite)composite).getVisualSubgraph();
		}
		return null;
	}

	/**
	 * Gets the 'deepest' subgraph at given coordinates in
	 * view coordinates
	 *
	 * @param x the x-position in view-coordinates
	 * @param y the y-position in view-coordinates
	 * @return a subgraph - null means no hit
	 */
	public final VisualSubgraph getDeepestVisualSubgraphAt(int x, int y)
	{
		final Insets insets = this.getInsets();
		final CompositeGroup composite = CompositeUtilities.findDeepestCompositeGroupAt(
			visualgraphview, x - insets.left, y - insets.top);		
		if(composite instanceof VisualSubgraphComposite) {
			return ((VisualSubgraphComposite)composite).getVisualSubgraph();
		}
		return null;
	}

	/**
	 * Gets the current zoom factor in x-direction of this panel's view
	 *
	 * @return the current zoom factor for this panel's visualgraphview
	 */
	public final double getZoomX()
	{
		// The zoom is read from the view's x scale.
		return visualgraphview.getScaleX();
	}

	/**
	 * Gets the current zoom factor in y-direction of this panel's view
	 *
	 * @return the current zoom factor for this panel's visualgraphview
	 */
	public final double getZoomY()
	{
		// The zoom is read from the view's y scale.
		return visualgraphview.getScaleY();
	}

	/** Sets the zoom factor to given factors,
	 * by default the view is translated to the center of the selected nodes
	 * or the entire view.
	 *
	 * @param d the x-zoom to set
	 * @param e the y-zoom to set
	 */
	public final void setZoom(double d, double e)
	{
		// This keeps the centre by default.
		setZoom(d, e, true);
	}
	
	/**
	 * Zoom so that the displayed view covers the screen.
	 */
	public final void setZoomToFit()
	{
		if(visualgraphview == null) {
			return;
		}

		VisualOperations.zoomToFit(visualgraphview);
		
		// The repaint buffer is rebuilt only when the panel has a non-zero area; before the first
		// layout, its size is 0x0.
		Dimension size = this.getSize();
		if(visualgraphview.getRepaintManager() != null 
			&& (size.width * size.height) > 0) {
			visualgraphview.getRepaintManager().invalidate(7);	
			updateRepaintBuffer();
		}
	}

	/** Sets the zoom factor to given factors.
	 *
	 * @param d the x-zoom to set
	 * @param e the y-zoom to set
	 * @param keepCenter whether the view is translated to keep the center
	 * 		of the selection or the visible region
	 */
	public final void setZoom(double d, double e, boolean keepCenter)
	{
		if(visualgraphview == null) {
			return;
		}

		// The visible region is captured before scaling. With a selection, the viewport is centred
		// on the selection's bounding box. Otherwise the viewport is shifted by the movement of
		// the visible centre. For example, if the centre moves from (400,300) to (200,150), the
		// viewport values grow by 200 and 150.
		if(keepCenter) {
			Boundary centerArea = VisualOperations.computeVisibleRegion(visualgraphview);
			// The selection is read before the scale changes.
			CompositeHierarchy selectionHierarchy = visualgraphview.getSelectionHierarchy(0);
			visualgraphview.setScaleX(d);
			visualgraphview.setScaleY(e);
			if(selectionHierarchy.size() > 0) {
				Boundary bbox = VisualOperations.computeBoundingBox(selectionHierarchy);
				double x = bbox.getCenterX();
				double y = bbox.getCenterY();
				VisualOperations.translateViewportAroundCenter(visualgraphview,
					x, y);
			} else {
				Boundary bbox = VisualOperations.computeVisibleRegion(visualgraphview);
				double[] viewportValues = visualgraphview.getViewportValues();
				double offsetX = bbox.getCenterX() - centerArea.getCenterX();
				double offsetY = bbox.getCenterY() - centerArea.getCenterY();
				viewportValues[0] -= offsetX;
				viewportValues[1] -= offsetY;
				visualgraphview.setViewportValues(viewportValues);
			}
		} else {
			visualgraphview.setScaleX(d);
			visualgraphview.setScaleY(e);
		}

		Dimension size = this.getSize();
		if(visualgraphview.getRepaintManager() != null 
			&& (size.width * size.height) > 0) {
			// The repaint manager is invalidated before the buffer is rebuilt.
			visualgraphview.getRepaintManager().invalidate(7);	
			updateRepaintBuffer();
		}

		// The scroll bars follow the new scale.
		updateScrollbars();
	}
	
	/**
	 * Gets the views available width
	 *
	 * @return the width of the viewport
	 */
	public final int getViewportWidth()
	{
		final Insets insets = this.getInsets();
		// The vertical bar's current width is subtracted.
		return this.getWidth() - insets.left - insets.right - 
				this.verticalScrollBar.getWidth();
	}
	
	/**
	 * Gets the views available height
	 *
	 * @return the height of the viewport
	 */
	public final int getViewportHeight()
	{
		final Insets insets = this.getInsets();
		// The scroll bar width is subtracted as the horizontal strip height.
		return this.getHeight() - insets.top - insets.bottom
				- this.scrollBarWidth;
	}
	
	/**
	 * Computes the factor between horizontal viewport- and
	 * view-scrollbar metrics
	 *
	 * @return the factor
	 */
	double computeViewfactorX()
	{
		// v uses the same layout as in updateScrollbars, so the factor is (max - min) / extent.
		// For example, min 0, max 2000 and extent 500 give 4.0. An extent of 0 yields Infinity or
		// NaN, because the division is done in double.
		final int v[] = getVisualGraph().getHorizontalScrollbarValues();
		return (double)(v[1] - v[0]) / v[3];
	}

	/**
	 * Computes the factor between vertical viewport- and
	 * view-scrollbar metrics
	 *
	 * @return the factor
	 */
	double computeViewfactorY()
	{
		final int v[] = getVisualGraph().getVerticalScrollbarValues();
		return (double)(v[1] - v[0]) / v[3];
	}

	/** Transforms client coordinates into view coordinates
	 * lazy version - will not take borders into account
	 * @return the view coordinate
	 */
	final Point clientToView(final int x, final int y)
	{
		final int viewWidth = getViewportWidth();
		final int viewHeight = getViewportHeight();
		final double viewfactorX = computeViewfactorX();
		final double viewfactorY = computeViewfactorY();
		// fetch viewport values
		final double[] viewportValues = getVisualGraph().getViewportValues();
		// scale convenience values
		int paramX = x + (int) Math.round(getVisualGraph().getCoordinateSystem().scale(
				0, 0, viewWidth * viewfactorX, viewportValues[0]));
		int paramY = y + (int) Math.round(getVisualGraph().getCoordinateSystem().scale(
				1, 0, viewHeight * viewfactorY, viewportValues[1]));
		// descaling...
		paramX = (int) Math.round(getVisualGraph().getCoordinateSystem().descale(
				0, 0, viewWidth * viewfactorX, paramX));
		paramY = (int) Math.round(getVisualGraph().getCoordinateSystem().descale(
				1, 0, viewHeight * viewfactorY, paramY)); 
		return new Point(paramX, paramY);
	}

	/**
	 * Translates the given objects position to the given coordinate.
	 * 
	 * @param vgo the edge or node to translate - not null
	 * @param aVgos additional objects dragged along, may be null
	 * @param aScaleFactor the scale factor of the drag representation
	 * @param aX the destination x-coordinate
	 * @param aY the destination y-coordinate
	 */
	public final void drag(final VisualGraphObject vgo, VisualGraphObject[] aVgos, 
			double aScaleFactor, final int aX, final int aY)
	{
		 // No representation is passed, so cached copies are used.
		 drag(vgo, aVgos, null, aScaleFactor, aX, aY);
	}
	
	/**
	 * Translates the given objects position to the given coordinate.
	 * 
	 * @param vgo the edge or node to translate - not null
	 * @param aVgos additional objects dragged along, may be null
	 * @param aComposite the drag representation, may be null
	 * @param aScaleFactor the scale factor of the drag representation
	 * @param aX the destination x-coordinate towards that the object will be moved
	 * @param aY the destination y-coordinate towards that the object will be moved
	 */
	public final void drag(final VisualGraphObject vgo, VisualGraphObject[] aVgos, 
			BaseComposite aComposite, double aScaleFactor, final int aX, final int aY)
	{
	
		int dragX = aX;
		int dragY = aY;
		// adjust to view-coordinates
		final CompositeViewRuler ruler = getVisualGraph().getRuler();
		// When a ruler is visible, its size is taken off both axes before the point is converted.
		if(ruler != null && ruler.isVisible()) {
			dragX -= ruler.getSize();
			dragY -= ruler.getSize();
		}
		// The conversion uses the ruler-adjusted point.
		Point onTarget = clientToView(dragX, dragY);
		// first drag after drag enter
		if(dragInProgress) {
			dragInProgress = false;
			dragNodeCopy = null;
			dragEdgeCopy = null;
			// cause complete regeneration of the background bitmap
			if(visualgraphview != null && visualgraphview.getRepaintManager() != null) {
				visualgraphview.getRepaintManager().invalidate(1);
				updateRepaintBuffer();
			}
		}
		if(vgo instanceof VisualEdge) {
			CompositeLine pre = null;
			// A given line representation is deep copied on each call.
			if(aComposite != null && aComposite instanceof CompositeLine) {
				pre = ((CompositeLine)aComposite).deepCopy();
			} else {
				// Without a drag representation, a single edge copy is made per drag and then
				// reused by every following dragOver. Only its position changes.
				if (dragEdgeCopy == null) {
					// take a new edge copy
					final VisualEdge vge = (VisualEdge) vgo;
					Edge n = vge.getEdge();
					Edge ncopy = (n != null) ? n.createIsolatedCopy(null, null) : null;
					dragEdgeCopy = vge.deepCopy(ncopy, null, null, null, null);
				}
				pre = dragEdgeCopy.getComposite();
			}
			// The edge preview is adjusted to the current view transform and scale before it is
			// positioned.
			pre.adjustGeometry(
					getVisualGraph().getViewTransform(null),
					new ScaleValues(
							getVisualGraph().getScaleX(),
							getVisualGraph().getScaleY()));
			positionCompositeLine(pre, onTarget.x, onTarget.y);
			// 
			// check highlighter for port-hits
			final VisualEdge ve = (VisualEdge) vgo;
			int targetDistance = 
				VisualGraphOperations.findSnapToPortDistance(ve, getVisualGraph());
			// Port highlighting is bracketed by begin and end.
			visualgraphview.beginHighlighting();
			visualgraphview.highlightPorts(pre, targetDistance);
			visualgraphview.endHighlighting();				
			// response
			visualgraphview.addDragComposite(pre);
			if(forDeleteComposite != null) {
				visualgraphview.removeDragComposite(forDeleteComposite);
			}
			forDeleteComposite = pre;
		} else if(vgo instanceof VisualNode) {
			final VisualNode vn = (VisualNode) vgo;
			// preVisualNode stays the reference for the overlay highlighting further down.
			VisualNode preVisualNode = null;
			Composite pre = null;
			if(aComposite != null && aComposite instanceof Composite) {
				preVisualNode = (VisualNode)vn.deepCopy();
				GraphPanelDnDGeometryAdjustmentUtil.adjustGeometry(visualgraphview, preVisualNode);
				if(preVisualNode instanceof VisualSubgraph) {
					GraphPanelDnDGeometryAdjustmentUtil.applyLayout(visualgraphview, 
							(VisualSubgraph) preVisualNode);
				}
				if(vgoDragSource != null) {
					// The drag source may transform the preview.
					vgoDragSource.transformDrag(this, preVisualNode.getBaseComposite());
					if(preVisualNode.getBaseComposite() instanceof CompositeGroup) {
						// The group geometry is readjusted after the source transform.
						preVisualNode.getBaseComposite().adjustGeometry(getVisualGraph().getViewTransform(null),
								new ScaleValues(visualgraphview.getScaleX(), visualgraphview.getScaleY()));
					}
				}
				// make sure the composite is centered around the destination x,y
				Size size = preVisualNode.getComposite().getSize();
				int startX =  (int) Math.round(size.extensions[0] * -0.5 * aScaleFactor);
				// Nodes are centred around the target using the scaled half size.
				int startY =  (int) Math.round(size.extensions[1] * -0.5 * aScaleFactor);
				preVisualNode.getComposite().setBoundingBox(
					onTarget.x + startX,
					onTarget.x + startX + size.extensions[0],
					onTarget.y + startY,
					onTarget.y + startY + size.extensions[1]);					
				if(aComposite instanceof VisualNodeComposite) {
					pre = ((VisualNode) ((VisualNodeComposite) aComposite).getVisualNode().deepCopy()).getComposite();
				} else if(aComposite instanceof VisualSubgraphComposite) {
					pre = ((VisualSubgraph) ((VisualSubgraphComposite) aComposite).getVisualSubgraph().
						deepCopy()).getComposite();
				} else {
					pre = (Composite)aComposite;
				}
				// The representation is sized from its coordinate system's scale range times the
				// scale factor and centred on the target. For example, range 100x60 at factor 0.5
				// gives a 50x30 box starting 25 left of and 15 above the target.
				double width = pre.getCoordinateSystem().getScaleRange(0);
				double height = pre.getCoordinateSystem().getScaleRange(1);
				startX =  (int) Math.round(width * -0.5 * aScaleFactor);
				startY =  (int) Math.round(height * -0.5 * aScaleFactor);
				width *= aScaleFactor;
				height *= aScaleFactor;
				pre.setBoundingBox(onTarget.x + startX,
					onTarget.x + startX + ((int) Math.round(width)),
					onTarget.y + startY,
					onTarget.y + startY + ((int) Math.round(height)));
			} else {
				// The node copy is made once per drag and reused for every dragOver until
				// dragEnter resets it.
				if (dragNodeCopy == null) {
					// take a new node copy
					dragNodeCopy = (VisualNode) vn.deepCopy();
				}
				preVisualNode = dragNodeCopy;
				pre = preVisualNode.getComposite();
				GraphPanelDnDGeometryAdjustmentUtil.adjustGeometry(visualgraphview, preVisualNode);
				if(preVisualNode instanceof VisualSubgraph) {
					GraphPanelDnDGeometryAdjustmentUtil.applyLayout(visualgraphview, (VisualSubgraph) preVisualNode);
				}
				if(vgoDragSource != null) {
					vgoDragSource.transformDrag(this, pre);
					if(pre instanceof CompositeGroup) {
						pre.adjustGeometry(getVisualGraph().getViewTransform(null),
								new ScaleValues(visualgraphview.getScaleX(), visualgraphview.getScaleY()));
					}
				}
				// make sure the composite is centered around the destination x,y
				Size size = preVisualNode.getComposite().getSize();
				int startX =  (int) Math.round(size.extensions[0] * -0.5 * aScaleFactor);
				int startY =  (int) Math.round(size.extensions[1] * -0.5 * aScaleFactor);
				pre.setBoundingBox(
					onTarget.x + startX,
					onTarget.x + startX + size.extensions[0],
					onTarget.y + startY,
					onTarget.y + startY + size.extensions[1]);
				pre.adjustGeometry(getVisualGraph().getViewTransform(null),
						new ScaleValues(visualgraphview.getScaleX(), visualgraphview.getScaleY()));
			}
			// pre-transform all contained lines in case of a group.
			if(pre instanceof CompositeGroup) {
				CompositeHierarchyIterator ni = CompositeHierarchyUtilities.
					buildCompleteHierarchy((CompositeGroup) pre, 0).iterator();
				while(ni.hasNext()) {
					CompositeHierarchyPath path = ni.next();
					if(path.getLastPathComposite() instanceof CompositeLine) {
						CompositeLine line = (CompositeLine) path.getLastPathComposite();
						Transform2D transform = path.buildTransform(0); 
						line.adjustGeometry(Transform2D.combine(getVisualGraph().getViewTransform(null), 
								transform),
							new ScaleValues(getVisualGraph().getScaleX(), getVisualGraph().getScaleY()));
					}
				}
			}						
			// response
			visualgraphview.addDragComposite(pre);
			if(forDeleteComposite != null) {
				visualgraphview.removeDragComposite(forDeleteComposite);
			}
			forDeleteComposite = pre;
		    // The copies of the additional objects are rebuilt on every call after the previous
		    // ones are removed from the view. Edges are reattached to the node copy by port name.
		    if(aVgos != null) {
		    	if(forDeleteVGOS != null) {
		    		for(int i = 0; i < forDeleteVGOS.length; i++) {
		    			visualgraphview.removeDragComposite((forDeleteVGOS[i]).getBaseComposite());
		    		}
		    	}
		    	forDeleteVGOS = new VisualGraphObject[aVgos.length];
		    	for(int i = 0; i < forDeleteVGOS.length; i++) {
		    		if(aVgos[i] instanceof VisualEdge) {
		    			// take a new edge copy attached to the node copy
		    			final VisualEdge vge = (VisualEdge) aVgos[i];
		    			VisualNode source = vge.getVisualSource();
		    			VisualPort sourcePort = vge.getVisualSourcePort();
		    			VisualNode target = vge.getVisualTarget();
		    			VisualPort targetPort = vge.getVisualTargetPort();
		    			
		    			// A missing source or target stays null in the copy.
		    			VisualNode ns = (source != null) ? preVisualNode : null;
		    			VisualPort nsp = (source != null) ? preVisualNode.getVisualPortByName(sourcePort.getPort().getDenotation().getName()) : null;
		    			VisualNode nt = (target != null) ? preVisualNode : null;
		    			VisualPort ntp = (target != null) ? preVisualNode.getVisualPortByName(targetPort.getPort().getDenotation().getName()) : null;
		    					    			
		    			// Each copy is built without its own model edge.
		    			forDeleteVGOS[i] = vge.deepCopy(null, ns, nt, nsp, ntp);
		    			((VisualEdge) forDeleteVGOS[i]).updatePosition(true, true);
		    		} else {
		    			// Non-edge objects are deep copied unchanged.
		    			forDeleteVGOS[i] = aVgos[i].deepCopy();		    			
		    		}
		    	}
		    	for(int i = 0; i < aVgos.length; i++) {
					visualgraphview.addDragComposite((forDeleteVGOS[i]).getBaseComposite());
				}
		    }
			// 
			// update cached hit-groups etc, then clear all highlights
			visualgraphview.dragAt(new InteractionInfo(
				null, new Coordinate(aX, aY), 
				new Coordinate(aX, aY),
				new MouseInfo(System.currentTimeMillis(), 0),
				0));
			visualgraphview.beginHighlighting();
			
            // Only edge copies highlight ports.
            if (forDeleteVGOS != null) {
                for (int i = 0; i < forDeleteVGOS.length; i++) {
                    // Edge copies highlight ports within their snap distance.
                    if (forDeleteVGOS[i] instanceof  VisualEdge) {
                        // test, if an edge could be attached at a port. If yes, then
                        // highlight the port.
                        final VisualEdge vEdge = (VisualEdge)forDeleteVGOS[i];
                        final int snapDistance = VisualGraphOperations.
                                findSnapToPortDistance(vEdge, getVisualGraph());
                        visualgraphview.highlightPorts(
                                vEdge.getComposite(),
                                snapDistance);
                    }
                }
			}
			
			
			// Highlights are computed at the raw client position.
			visualgraphview.highlightEdgeInsertsAndVisualNodeOverlays(
				preVisualNode, aX, aY);
			// Highlighting calls are bracketed by begin and end.
			visualgraphview.endHighlighting();							
			// adjust geometry to be sorted by current view transform
			pre.adjustGeometry(
				getVisualGraph().getViewTransform(null),
				new ScaleValues(
					visualgraphview.getScaleX(),
					visualgraphview.getScaleY()));
		}
		repaint();
	}

	/**
	 * Drops the given object at the given coordinate.
	 * 
	 * @param aVgo the visual object to drop in here- not null
	 * @param aVgos additional objects dropped along, may be null
	 * @param aX the x-position on the view
	 * @param aY the y-position on the view
	 */
	public final void drop(VisualGraphObject aVgo, VisualGraphObject[] aVgos, 
			int aX, int aY)
	{
		// The document is made active before anything else, and it is marked modified even if the
		// drop is later rejected.
		MDIComponent mdicomponent;
		if(getApplicationFrame() != null 
			&&( mdicomponent = getApplicationFrame().getMDIComponent()) != null
			&& graphdocument != null && (mdicomponent.getDocuments().
				contains(graphdocument)) && (mdicomponent.getActiveDocument()
				!= graphdocument))
		{
			mdicomponent.setActiveDocument(graphdocument);
		}
		ArrayList al = new ArrayList();
		setModified();
		int onTarget[] = new int[2];
		int di = aX;
		int dj = aY;
		onTarget[0] = aX;
		onTarget[1] = aY;
		Transform2D transform = visualgraphview.getViewTransform(null);
		// The view transform is inverted so that panel coordinates map into view space. If
		// inversion throws MathException, the uninverted transform is applied instead. di and dj
		// keep the untransformed position for hit tests and for the interaction info.
		try {
			transform.invert();
		} catch(MathException e) {
			//	ignore
		}
		transform.apply(onTarget);
		// transformed onTarget
		aX = onTarget[0];
		aY = onTarget[1];
		// This switches to low detail when lowDetailForInteraction is set and edit mode is
		// enabled. firePostAction near the end of this method switches back.
		firePreAction();
		// push all modifications to a sync-point, so that future drag-operations
		// do not complain about previous drag-operations not being at
		// a final point.
		visualgraphview.internalCheckpointRollbackState();
		// journalPostDrop near the end closes this.
		visualgraphview.journalPreDrop();
		// mark drop-operation to be in progress
		visualgraphview.dropStart();
		// create a fake interaction info for the drop
		final InteractionInfo fakeInteractionInfo = 
			new InteractionInfo(
					null, 
					new Coordinate(di, dj),
					new Coordinate(di, dj),
					new MouseInfo(System.currentTimeMillis(), 0),
					0, getVisualGraph().getInteractionHotspot());
		boolean droppedObjectAccepted = false;
		// This records whether the drop point lies over a subgraph.
		boolean waitingCursor = getDeepestVisualSubgraphAt(di, dj) != null;
		try {
			// Queued view events are flushed and the queue request is disabled in finally, with
			// the same value 5, so queued events are delivered even if the drop throws.
			visualgraphview.enableEventQueueRequests(5);
			if (aVgo instanceof VisualNode) {
				// create a copy from the pre-object now...
				final VisualNode pre = (VisualNode) aVgo;
				// Port numbers are reset before the node is copied.
				pre.internalResetVisualPortNumbers();
				final VisualNode postVisualNode = (VisualNode) pre.deepCopy();
				final Composite post = postVisualNode.getComposite();
				
				// pre-drop-event
				fireSingleDragEvent(6, 
					new Point(aX, aY), postVisualNode, null);
				GraphPanelDnDGeometryAdjustmentUtil.adjustGeometry(
					visualgraphview, postVisualNode);
				// in case of dnd, the source might have to adapt geometry...
				if(vgoDragSource != null) 
				{
					vgoDragSource.transformDrop(this, post);
				}
				// make SURE the composite is centered around the destination 
				// x,y
				Size size = post.getSize();
				// This centres the node on the drop point. For example, aX 300 and width 80 give
				// left 260 and right 340.
				int startX =	(int) Math.round(aX - size.extensions[0] * 0.5);
				int startY =	(int) Math.round(aY - size.extensions[1] * 0.5);
				post.setBoundingBox(
					startX,
					startX + size.extensions[0],
					startY,
					startY + size.extensions[1]);		
				// Lines inside a dropped group are adjusted the same way as in the drag preview.
				if (post instanceof CompositeGroup) {
					CompositeHierarchyIterator ni = CompositeHierarchyUtilities.
						buildCompleteHierarchy((CompositeGroup) post, 0).iterator();
					while(ni.hasNext()) {
						CompositeHierarchyPath path = ni.next();
						if(path.getLastPathComposite() instanceof CompositeLine) {
							CompositeLine line = (CompositeLine) path.getLastPathComposite();
							Transform2D transform2 = path.buildTransform(0); 
							line.adjustGeometry(Transform2D.combine(getVisualGraph().getViewTransform(null), 
									transform2),
								new ScaleValues(getVisualGraph().getScaleX(), getVisualGraph().getScaleY()));
						}
					}
				}
				try {
					// The model node is added before the visual node. An IllegalNodeException
					// skips the rest, including the edges, and leaves droppedObjectAccepted false.
					getVisualGraph().getGraph().addNode(postVisualNode.getNode());
					// update the composite and synchronize with the view
					droppedObjectAccepted = 
						getVisualGraph().internalAddVisualNodeWithInteractionExecution(
							fakeInteractionInfo, postVisualNode, true, true);
					// Geometry is adjusted after the node joins the view.
					post.adjustGeometry();
					if (droppedObjectAccepted) {
						al.add(postVisualNode);
						// deselect everything
						Map map = CompositeViewOperations.recursiveEventDisable_SelectionChange(
							visualgraphview);
						CompositeViewOperations.recursiveSelection(visualgraphview, false);
						CompositeViewOperations.recursiveEventEnable_SelectionChange(
									visualgraphview, map);
						// Additional edges are handled only after the node has been accepted.
						if(aVgos != null) {
							for(int i = 0; i < aVgos.length; i++) {
								if((aVgos[i]) instanceof VisualEdge) {
									// take a new edge copy attached to the dropped node
									final VisualEdge vge = (VisualEdge) aVgos[i];
									VisualNode source = vge.getVisualSource();
									VisualPort sourcePort = vge.getVisualSourcePort();
									VisualNode target = vge.getVisualTarget();
									VisualPort targetPort = vge.getVisualTargetPort();
									
									VisualNode ns = (source != null) ? postVisualNode : null;
									// Each attached endpoint of a dragged edge is rewired to the
									// dropped node, looking up the port by denotation name. The
									// original edge must therefore have its ports set wherever it
									// has a source or a target.
									VisualPort nsp = (source != null) ? postVisualNode.getVisualPortByName(sourcePort.getPort().getDenotation().getName()) : null;
									VisualNode nt = (target != null) ? postVisualNode : null;
									VisualPort ntp = (target != null) ? postVisualNode.getVisualPortByName(targetPort.getPort().getDenotation().getName()) : null;
									final VisualEdge ve = vge.deepCopy(null, ns, nt, nsp, ntp);
									// pre-drop-event
									fireSingleDragEvent(6, 
										new Point(aX, aY), ve, null);
									ve.updatePosition(true, true);
									// Only edge copies that lack an endpoint are added here, as
									// isolated edges.
									if(ve.getVisualSource() == null || 
										ve.getVisualTarget() == null)
									{
										getVisualGraph().addIsolatedVisualEdge(ve);
									}
									al.add(ve);
								}
							}
						}
					}
				} catch(IllegalNodeException e) {
					// ignore
				}			
				// The drag previews of the additional objects are removed once the node drop has
				// been handled.
				if (forDeleteVGOS != null) {
	                for (int i = 0; i < forDeleteVGOS.length; i++) {
	                    visualgraphview.removeDragComposite((forDeleteVGOS[i]).getBaseComposite());
	                }
                }	
			} else if(aVgo instanceof VisualEdge) {
				// take a new edge copy
				final VisualEdge vge = (VisualEdge) aVgo;
				Edge n = vge.getEdge();
				Edge odg = (n != null) ? n.createIsolatedCopy(null, null) : null;
				
				final VisualEdge ve = vge.deepCopy(odg, null, null, null, null);
				final CompositeLine post = ve.getComposite();
			
				// pre-drop-event
				fireSingleDragEvent(6, 
					new Point(aX, aY), ve, null);
				post.adjustGeometry(getVisualGraph().getViewTransform(null),
					new ScaleValues(getVisualGraph().getScaleX(), getVisualGraph().getScaleY()));
				getVisualGraph().addIsolatedVisualEdge(ve);
				droppedObjectAccepted = true;
				al.add(ve);
			
				// The edge is positioned after it has been added to the view.
				positionCompositeLine(post, aX, aY);		
				// deselect everything
				Map map = CompositeViewOperations.recursiveEventDisable_SelectionChange(visualgraphview);
				CompositeViewOperations.recursiveSelection(visualgraphview, false);
				CompositeViewOperations.recursiveEventEnable_SelectionChange(visualgraphview,
					map);				
				determineAttributableOnSet();
			}
		} finally {
			visualgraphview.flushQueuedEvents();
			visualgraphview.disableEventQueueRequests(5);
		}
		// The dropped objects are selected with selection events disabled. The node post-drop
		// hooks run before the single attribute refresh.
		if(droppedObjectAccepted) {
			// The drop event carries every dropped object, the node first.
			VisualGraphObject droppedObjects[] = (VisualGraphObject[])al.toArray(new VisualGraphObject[al.size()]);
			fireDragEvent(5, 
				new Point(aX, aY), droppedObjects, null);
			// select the dropped objects
			Map map = CompositeViewOperations.recursiveEventDisable_SelectionChange(visualgraphview);
			for(Iterator iterator = al.iterator(); iterator.hasNext();) {
				VisualGraphObject vgo;
				(vgo = (VisualGraphObject)iterator.next()).getBaseComposite().setSelected(true);
				if(vgo instanceof VisualNode) {
					postDropVisualNode(visualgraphview, (VisualNode)vgo);
				}
			}
			CompositeViewOperations.recursiveEventEnable_SelectionChange(visualgraphview,
				map);
			determineAttributableOnSet();
		}
		// now possibly reset the copy-on-move key
		final KeyStroke copyOnMoveKs = ModifierConfig.keyForModifier(ModifierConfig.getModifier(ModifierConfig.COPY_ON_MOVE));
		if(getVisualGraph().isKeyPressed(copyOnMoveKs)){
			getVisualGraph().removePressedKey(copyOnMoveKs);
		}
		// For an accepted drop, the view's full action sequence (pre, start, act, stop, post) is
		// run once, in that order, with the fake interaction info.
		if(droppedObjectAccepted) {
			// add it as an action
			visualgraphview.preAction(fakeInteractionInfo);
			// The action cycle is replayed at the untransformed drop point.
			visualgraphview.startActionAt(fakeInteractionInfo);
			visualgraphview.actAt(fakeInteractionInfo);
			visualgraphview.stopActionAt(fakeInteractionInfo);
			visualgraphview.postAction(fakeInteractionInfo);
		} else {
			// 
			// update cached hit-groups then leave everything as is
			visualgraphview.updateView(false);
			visualgraphview.clearHighlights();
		}
		// These calls close dropStart and journalPreDrop from above. They are outside any finally
		// block, so an exception escaping the try skips them.
		visualgraphview.dropStop();
		
		visualgraphview.journalPostDrop();
		
		firePostAction();
		// cause complete regeneration of the background bitmap
		if(visualgraphview != null && visualgraphview.getRepaintManager() != null) {
			visualgraphview.getRepaintManager().invalidate(1);
			updateRepaintBuffer();
		}
		// The panel takes focus back after the drop.
		requestFocus();
		
		determineAttributableOnSet();
		activateDocument();
	}

	/**
	 * Notifies the view and the panel listeners about a dropped node.
	 */	
	private final void postDropVisualNode(VisualGraphView view, VisualNode vn)
	{
		view.postDropVisualNode(vn);
		// Panel listeners see the node's composite.
		firePostDropBaseComposite(vn.getComposite());
	}


	/**
	 * Every point moves by the same delta so that the first point lands on the target. For
	 * example, first point (10,20) and target (100,50) give dx 90 and dy 30 for each point. The
	 * line must have at least one coordinate.
	 */
	final void positionCompositeLine(CompositeLine compositeLine, 
									 int xaTarget, int yaTarget)		
	{
		final int start = 0;
		final Coordinate coordinates[] = compositeLine.getCoordinates();
		// now move the first point to the target coordinates
		final int first[] = coordinates[start].components;
		double xaScale = 1;
		double yaScale = 1; 
		final int dx = (int) Math.round((xaTarget - first[0]) * xaScale);
		final int dy = (int) Math.round((yaTarget - first[1]) * yaScale);
		try {
			// suppress position modification events while translating
			compositeLine.disableEvents(4096);
			compositeLine.translatePoints(start, coordinates.length - 1, dx, dy);			
		} finally {
			compositeLine.enableEvents(4096);
		}
	}

	/**
	 * Draws this panel's children
	 */
	protected void paintChildren(Graphics g)
	{
		//
		// scrollbars get rendered over the content-
		// pane, so clip stuff here.
		//
		final Insets insets = this.getInsets();
		final Rectangle clip = g.getClipBounds();
		g.clipRect(
			insets.left,
			insets.top,
			getWidth() - insets.right - insets.left,
			getHeight() - insets.bottom - insets.top);
		super.paintChildren(g);
		// The saved clip may be null, which clears the clip.
		g.setClip(clip);
	}
	
	/**
	 * Draws this panel's contents
	 */
	public void paintComponent(Graphics g)
	{
		long timeBefore = System.currentTimeMillis();
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Dimension dimension = getSize();
		Insets insets = getInsets();
		dimension.width -= insets.left + insets.right;
		dimension.height -= insets.top + insets.bottom;
		//  force translation...
		g.translate(insets.left, insets.top);
		// The first paint with a view updates it once.
		if(firstPaint && visualgraphview != null) {
			getVisualGraph().updateView(false);
			firstPaint = false;
		}
		if(visualgraphview != null && visualgraphview.getRepaintManager() != null
			&& visualgraphview.getRepaintManager().isValid()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, 500, 500);
			// draw the cached background, then the remaining layers
			visualgraphview.getRepaintManager().getBackground().drawBufferContents(g, 0, 0);
			drawLayer(g, 0x80002010);
			drawLayer(g, 0x80001FC0);
			drawLayer(g, 0x80000004);
		} else {
			drawLayer(g, 0x8000200B);
			// The drawing order selects between two alternative layer masks for the same passes.
			// Both branches must keep the same sequence of calls.
			if(visualgraphview != null && visualgraphview.getDrawingOrder() == 1) {
				drawLayer(g, 0x80000020);
			} else {
				drawLayer(g, 0x80000040);
			}						
			drawLayer(g, 0x80000010);			
			if(visualgraphview != null && visualgraphview.getDrawingOrder() == 1) {
				drawLayer(g, 0x800001C0);
			} else {
				drawLayer(g, 0x800001A0);
			}									
			drawLayer(g, 0x80001E00);
			drawLayer(g, 0x80000004);			
		}
		long timeAfterwards = System.currentTimeMillis();
		// The debug overlay shows a 100x100 thumbnail of the cached background at (10,20) and the
		// paint time in milliseconds.
		if(DEBUG_REPAINTMANAGER) {
			if(visualgraphview == null || visualgraphview.getRepaintManager() == null) {
				if(visualgraphview != null) {
					g.setColor(Color.black);
					g.drawString("no repaint-manager", 10, 20);
				}
			} else if(!visualgraphview.getRepaintManager().isValid()) {
				g.setColor(Color.black);
				g.drawString("invalid repaint-manager", 10, 20);
			} else {
				RepaintBuffer repaintBuffer = visualgraphview.getRepaintManager().getBackground();
				if(repaintBuffer != null) {
					g.drawImage((java.awt.Image) repaintBuffer.getBuffer(), 10, 20, 100, 100, null);
					g.setColor(Color.red);
					g.drawRect(10, 20, 100 + 1, 100 + 1);
				}
			}
			g.setColor(Color.black);
			g.drawString("dt=" + (timeAfterwards - timeBefore), 10, 10);
		}
		//  reverse translation again...
		g.translate(-insets.left, -insets.top);
	}
	
	/**
	 * Draws the view on given layers
	 */
	private final void drawLayer(Graphics g, int i)
	{
		if(visualgraphview != null) {
			Device device;
			(device = 
				com.fensanix.graphics.device.AWTDevice.getDevice(g)).
					initiate();
			if(device instanceof AWTDevice && 
					((AWTDevice) device).getDeviceStatistics() != null) {
				((AWTDevice) device).getDeviceStatistics().clear();
			}
			// let the visual core do the whole thing...
			visualgraphview.draw(renderer, device, null, i);
			if(device instanceof AWTDevice 
				&& ((AWTDevice) device).getDeviceStatistics() != null) {
				((AWTDevice) device).getDeviceStatistics().dump();
			}
			// The device is disposed for every layer.
			device.dispose();
		} else {
			if(isEditable()) {
				g.setColor(getBackground());
			} else { 
				g.setColor(java.awt.Color.lightGray);
			}
			g.fillRect(0, 0, getWidth(), getHeight());		
		}
	}
	
	/**
	 * Updates the scrollbars of this component according to the
	 * graph-components scrollbar values.
	 */
	public void updateScrollbars()
	{
		// The bar is filled from the view as setValues(value, extent, min, max) = (h[2], h[3],
		// h[0], h[1]). The unit increment is 1/50 of the extent and the block increment is one
		// extent. For example, extent 500 gives unit 10 and block 500; any extent below 50 gives
		// unit 0. The updating flags make adjustmentValueChanged ignore the events that setValues
		// fires.
		if(visualgraphview == null || scrollbarAdjusting)
			return;
		verticalScrollBar.setEnabled(verticalScrollbarActive);
		horizontalScrollBar.setEnabled(horizontalScrollbarActive);
		if(horizontalScrollbarActive) {
			updatingHorizontalScrollbar = true;
			final int h[] = visualgraphview.getHorizontalScrollbarValues();
			horizontalScrollBar.setValues(h[2], h[3], h[0], h[1]);
			horizontalScrollBar.setUnitIncrement(h[3] / 50);
			horizontalScrollBar.setBlockIncrement(h[3]);
			updatingHorizontalScrollbar = false;
		}
		// The vertical bar follows the same rules as the horizontal one.
		if(verticalScrollbarActive) {
			updatingVerticalScrollbar = true;
			final int v[] = visualgraphview.getVerticalScrollbarValues();
			verticalScrollBar.setValues(v[2], v[3], v[0], v[1]);
			verticalScrollBar.setUnitIncrement(v[3] / 50);
			verticalScrollBar.setBlockIncrement(v[3]);
			updatingVerticalScrollbar = false;
		}
	}

	/**
	 * Observer callback of the visual graph view.
	 */	
	public void update(Observable observable, Object obj)
	{
		updateScrollbars();
		if (obj instanceof LayoutObserverPostLayoutInfo) {
			// Only post-layout information from a controller triggers attribute refreshes.
			final LayoutObserverPostLayoutInfo lpli = (LayoutObserverPostLayoutInfo)obj;
			if (lpli.controller.isDynamicNodeLayoutEnabled() &&
				    lpli.layoutType == 2 &&
					(lpli.controller.getState() & 2) == 0)
			{
				determineAttributableOnSet();
			}
		} else if(obj instanceof CompositeViewRegionUpdateInfo) {
			// The region is given in bounding-box space, which matches the translated paint
			// origin.
			Boundary indicativeBoundary = ((CompositeViewRegionUpdateInfo) obj).getRegionInBoundingBoxSpace();
			repaint(indicativeBoundary.left, indicativeBoundary.top, indicativeBoundary.getWidth(), indicativeBoundary.getHeight());
		} else {
			repaint();
		}
	}
	
	/**
	 * Moves the viewport when a scroll bar is adjusted.
	 */	
	public void adjustmentValueChanged(AdjustmentEvent param)
	{
		double viewport[] = null;
		viewport = visualgraphview.getViewportValues();
		// trigger this if adjustments come from interface.
		scrollbarAdjusting = true;
		if(param.getSource() == horizontalScrollBar && !updatingHorizontalScrollbar) {
			updatingHorizontalScrollbar = true;
			viewport[0] = param.getValue() / visualgraphview.getScaleX();
			visualgraphview.setViewportValues(viewport);
			updatingHorizontalScrollbar = false;
			if(visualgraphview.getRepaintManager() != null) {
				visualgraphview.getRepaintManager().invalidate(6);
			}
			visualgraphview.setChanged();
			// Observers receive the new viewport after each scroll.
			visualgraphview.notifyObservers();
		}
		if(param.getSource() == verticalScrollBar && !updatingVerticalScrollbar) {
			updatingVerticalScrollbar = true;
			viewport[1] = param.getValue() / visualgraphview.getScaleY();
			visualgraphview.setViewportValues(viewport);
			updatingVerticalScrollbar = false;
			if(visualgraphview.getRepaintManager() != null) {
				visualgraphview.getRepaintManager().invalidate(6);
			}
			visualgraphview.setChanged();
			visualgraphview.notifyObservers();
		}		
		// If an arrow button is still held and the bar has now reached its end, repetition
		// continues past the end at once, with no initial delay and then every 60 ms.
		if(repetitionTimer == null) {
			if(this.scrollBarButtonListener.scrollHorizontalButtonIncrease) {
				if(horizontalScrollBar.getValue()
					+ horizontalScrollBar.getVisibleAmount() == horizontalScrollBar.getMaximum()) {
					startScrollBarButtonRepetition(2, 0, 60);
				}
			} else if(this.scrollBarButtonListener.scrollHorizontalButtonDecrease) {
				if(horizontalScrollBar.getValue() == horizontalScrollBar.getMinimum()) {
					startScrollBarButtonRepetition(1, 0, 60);
				}
			} else if(this.scrollBarButtonListener.scrollVerticalButtonIncrease) {
				if(verticalScrollBar.getValue() 
					+ verticalScrollBar.getVisibleAmount() == verticalScrollBar.getMaximum()) {
					startScrollBarButtonRepetition(8, 0, 60);
				}
			} else if(this.scrollBarButtonListener.scrollVerticalButtonDecrease) {
				if(verticalScrollBar.getValue() == verticalScrollBar.getMinimum()) {
					startScrollBarButtonRepetition(4, 0, 60);
				}
			}	
		}

		scrollbarAdjusting = false;
		// The bars are re-read from the view only when neither thumb is being dragged. Calling
		// setValues during a drag would reset the thumb under the pointer.
		if(horizontalScrollBar.getValueIsAdjusting() || verticalScrollBar.getValueIsAdjusting()) {
			return;
		}
		// now synch on custom accesses
		updateScrollbars();
	}
	
	/**
	 * Installs no listeners; this panel sets up its listeners when it is
	 * constructed.
	 *
	 * @see #applyEvList
	 */
	public void installEvList()
	{
	}
	
	/**
	 * Adds a listener that listens to all changes of
	 * this component's view. Listener is applied immediately.
	 *
	 * @see #applyEvList
	 * @see VisualGraphView
	 */
	public void addModifyListener(ModifiedVisualGraphListener listener)
	{
		if(visualgraphview != null) {
			visualgraphview.addVisualGraphListener(listener);
			visualgraphview.addEventMediatorListener(listener);
			visualgraphview.addAttributableOnSetListener(listener);
			modifyListeners.add(listener);
		}
	}

	/**
	 * This is a no-op without a view.
	 */
	void addModifyListener() {
		if(visualgraphview != null) {
			// This replaces the field without unregistering the previous listener. Callers must
			// call removeModifyListener() first, as setUnmodified does; otherwise the earlier
			// listener stays attached to the view and its reference is lost.
			modifyListener = new ModificationListener();
			addModifyListener(modifyListener);
		}
	}

	/**
	 * The field is cleared after removal.
	 */
	void removeModifyListener() {
		if(modifyListener != null) {
			removeModifyListener(modifyListener);
			modifyListener = null;
		}
	}

	/**
	 * A non-null listener needs a view, since the view is dereferenced without a check.
	 */
	public void removeModifyListener(ModifiedVisualGraphListener listener) {
		if(listener != null) {
			visualgraphview.removeVisualGraphListener(listener);
			visualgraphview.removeEventMediatorListener(listener);
			visualgraphview.removeAttributableOnSetListener(listener);
			modifyListeners.remove(listener);
		}
	}
	
    /**
     * Rebuilds the popup menu.
     *
     * @see #installEvList
     */
    public void applyEvList()
    {
		rebuildPopupMenu();
   	}

	// the set of listeners that listen to changes of the view
	private ArrayList modifyListeners = new ArrayList();

	//
	// flag that indicates whether we are in the process of
	// performing an undo operation
	private boolean undoing = false;
	//
	// flag that indicates whether we are in the process of
	// performing a redo operation
	private boolean redoing = false;
	//
	// the currently active inplace editor
	// 
	private InplaceEditor inplaceEditor = null;

	//
	// flag that indicates if a drag has entered and not yet
	// been drawn
	//
	private boolean dragInProgress;

	//
	// the list of graph panel drag listeners
	//
	private Vector dragListeners = new Vector();

	//
	// the object currently hovered by the mouse during drag 
	// operations
	//
	private VisualGraphObject dragHoverObject;

	/**
	 * Changes still pending in a previous editor are committed before the new one starts. The
	 * journal is opened before the control is shown, and the editor panel is made visible before
	 * the control is added.
	 */
	private void startInplaceEditor(InplaceEditor aInplaceEditor)
	{
		// commit changes still current
		if(inplaceEditor != null) {
			inplaceEditor.commitChanges();	
		}
		VisualGraphView targetVisualGraph = getVisualGraph();
		targetVisualGraph.journalPreAction();
		// start inplace-editor
		JComponent aControl = (JComponent) aInplaceEditor.getControl();		
		inplaceEditor = aInplaceEditor;
		// if inplace edits get started then this panel should be visible
		inplaceEditorPanel.setVisible(true);
		inplaceEditorPanel.add(aControl);
		aControl.requestFocus();
	}

	boolean isRemoving = false;
	/**
	 * isRemoving blocks re-entry while the control is being removed. The scroll bars are
	 * re-enabled only when the ending editor is the current one.
	 */
	private void endInplaceEditor(InplaceEditor aInplaceEditor)
	{
		if(isRemoving) {
			return;
		}
		isRemoving = true;
		if(aInplaceEditor != null && inplaceEditor != null) {
			JComponent aControl = (JComponent) aInplaceEditor.getControl();
			inplaceEditorPanel.remove(aControl);
			// if we have removed our last component
			// then return this panel to invisibility
			if(inplaceEditorPanel.getComponentCount() == 0) {
				inplaceEditorPanel.setVisible(false);
			}
		}
		if(aInplaceEditor == inplaceEditor) {
			inplaceEditor = null;
			// reenable the scrollbars
			verticalScrollBar.setEnabled(true);
			horizontalScrollBar.setEnabled(true);
			verticalScrollbarActive = true;
			horizontalScrollbarActive = true;
		}
		isRemoving = false;
	}

	/**
	 * Lets the attributable-on-set delegate update the attribute editor
	 * for the current selection.
	 */
	final void determineAttributableOnSet()
	{
		// Without a frame, the delegate is still called, with a null container.
		if(attributableOnSetDelegate != null) {
			AttributeEditorContainer container = getApplicationFrame() != null
				? getApplicationFrame().getAttributeEditorContainer() : null;
			// The delegate receives the current view.
			attributableOnSetDelegate.determineAttributableOnSet(container, getVisualGraph());
		}
	}

	/**
	 * Returns the position where the popup menu was most recently shown.
	 */
	public final Coordinate getRecentPopupMenuMouseCoordinate()
	{
		return new Coordinate(popup_mousex, popup_mousey);
	}

	/**
	 * Switches the renderer to the low detail configuration or back
	 * to the remembered configuration.
	 */
	public final void switchLowDetail(boolean lowDetail)
	{
		RendererConfiguration configuration = renderer.getConfiguration();
		if(lowDetail) {
			originalRendererConfiguration = RendererConfigurationUtil.rendererGetMemento(configuration);
			RendererConfigurationUtil.rendererApplyMemento2Renderer(rendererConfigurationLowDetail,
				configuration);
			return;
		}
		RendererConfigurationUtil.rendererApplyMemento2Renderer(originalRendererConfiguration,
			configuration);
	}

	/**
	 * Removes the drag preview and all highlights.
	 */
	public final void resetDragAndDropState()
	{
		if(forDeleteComposite != null) {
			visualgraphview.dragStop();
			visualgraphview.removeDragComposite(forDeleteComposite);
			if(forDeleteVGOS != null) {
				for(int i = 0; i < forDeleteVGOS.length; i++) {
					visualgraphview.removeDragComposite(forDeleteVGOS[i].getBaseComposite());
				}
			}
		}
		visualgraphview.clearHighlights();
		repaint();
	}

	//
	// listener that listens on the view's selection and mode changes
	//
	private class GraphPanelCompositeListener extends EventMediatorAdapter
	{
		private final SwingGraphPanel panel;
		
		private GraphPanelCompositeListener(SwingGraphPanel panel)
		{
			this.panel = panel;
		}

		/**
		 * Attribute refreshes are skipped during undo, redo, deletion and view actions. undo, redo
		 * and deleteSelection refresh once when they finish.
		 */
		public void viewSelectionChanged(ViewSelectionChangeEvent event)
		{
			if(!isUndoing() && !isRedoing() && !isDeletingSelection() &&
				(!panel.getVisualGraph().isActing())) {
				panel.determineAttributableOnSet();
			}
		}

		public void viewModeChanged(ViewModeChangeEvent event) { 
			panel.repaint();
		}		

		public void groupSelectionChanged(GroupSelectionChangeEvent event)
		{
			if(!isUndoing() && !isRedoing() && !isDeletingSelection() &&
				(!panel.getVisualGraph().isActing())) {
				panel.determineAttributableOnSet();
			}
		}
	}
	private static class GraphPanelFocusListener extends FocusAdapter
	{
		private SwingGraphPanel panel;
		
		public GraphPanelFocusListener(SwingGraphPanel panel)
		{
			super();
			this.panel = panel;
		}

		public void focusLost(FocusEvent e)
		{
			// Pressed keys are cleared on focus loss, because releases that happen while the panel
			// is unfocused never reach the key listener.
			panel.getVisualGraph().clearPressedKeyCache();
		}
	}

	//
	// key listener that feeds key events into the visual graph
	//
	class GraphPanelKeyListener
		implements KeyListener {
		
		private final SwingGraphPanel panel;
		
		GraphPanelKeyListener() { super(); panel = SwingGraphPanel.this; }
		
		//
		// KeyListener Interface
		//

		public void keyTyped(KeyEvent keyevent) { }

		/**
		 * Feeds the input of a keyevent into the visual graph core
		 */	
		public void keyPressed(KeyEvent keyevent)
		{
			// Key events are consumed only when the view accepted the stroke.
			if(panel.visualgraphview.addPressedKey(
					new KeyStroke(
							keyevent.getKeyChar(),
							keyevent.getKeyCode(),
							keyevent.getModifiers()))) {
				keyevent.consume();
			}
		}
		
		/**
		 * Feeds the input of a keyevent into the visual graph core
		 */	
		public void keyReleased(KeyEvent keyevent)
		{
			if(panel.visualgraphview.removePressedKey(
					new KeyStroke(
							keyevent.getKeyChar(),
							keyevent.getKeyCode(),
							keyevent.getModifiers(), true))) {
				keyevent.consume();
			}
		}
	}

	/**
	 * The layout manager for this panel. This layout manager
	 * places the scrollbars and the inplace editor panel on every resize.
	 */
	private class GraphPanelLayout implements LayoutManager
	{
		private Dimension lastSize;
		
		private final SwingGraphPanel panel;
		
		private GraphPanelLayout() { super(); panel = SwingGraphPanel.this; }
	
		public Dimension minimumLayoutSize(Container container) 
		{ 
			return new Dimension(0, 0);
		}
		
		public Dimension preferredLayoutSize(Container container) 
		{ 
			return new Dimension(32, 32);
		}
	
		public void removeLayoutComponent(Component component) { }
		public void addLayoutComponent(String s, Component component) { }
	
		/**
		 * The container passed in is always this panel.
		 */
		public void layoutContainer(Container p)
		{	
			final SwingGraphPanel target = (SwingGraphPanel)p;
			// Nothing is placed while the panel is hidden or has no view, and lastSize is not
			// updated in that case.
			if(!p.isVisible() || panel.visualgraphview == null) {
				return;
			}
			// The repaint manager is invalidated only when the size differs from the previous
			// pass. The first pass, with lastSize still null, never invalidates.
			if(lastSize != null && !lastSize.equals(target.getSize()) 
				&& panel.visualgraphview.getRepaintManager() != null) {
				panel.visualgraphview.getRepaintManager().invalidate(8);
			}
			final Insets insets = target.getInsets();
			final Dimension size = target.getSize();
			Rectangle horizontalScrollBarBounds = new Rectangle(
					insets.left, 
					size.height - insets.bottom - panel.scrollBarWidth,
					size.width - insets.right - panel.scrollBarWidth,
					panel.scrollBarWidth);
			target.horizontalScrollBar.setBounds(horizontalScrollBarBounds);
			Rectangle verticalScrollBarBounds = new Rectangle(
					size.width - insets.right - panel.scrollBarWidth,
					insets.top,
					panel.scrollBarWidth,
					size.height - insets.bottom - panel.scrollBarWidth);
			target.verticalScrollBar.setBounds(verticalScrollBarBounds);
			Rectangle inplaceEditorBounds;
			inplaceEditorBounds = new Rectangle(
				insets.left, 
				insets.top,
				size.width - insets.right - insets.left - 
					panel.scrollBarWidth, 
				size.height - insets.bottom - insets.top - 
					panel.scrollBarWidth);
			target.inplaceEditorPanel.setBounds(inplaceEditorBounds);
			// adjust bounding-box of the visual graph view...
			if(panel.getVisualGraph() != null) {
				// The box is inclusive, hence the extra -1.
				final int bw = size.width - panel.scrollBarWidth - 1;
				final int bh = size.height - panel.scrollBarWidth - 1;
				panel.getVisualGraph().setBoundingBox(
					0, 
					bw,
					0,
					bh);
            }
			lastSize = target.getSize();
		}
	}

	// 
	// mouse handling of the panel: selection, actions, inplace editing
	// and popup menus.
	//
	private final class PanelMouseAdapter extends MouseAdapter
	{
		private final SwingGraphPanel panel;
		
		private PanelMouseAdapter() { super(); panel = SwingGraphPanel.this; }

		public void mouseExited(MouseEvent mouseevent)
		{
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			panel.mousePressed = true;
		}

		/**
		 * The position is stored with the insets removed. Drag threshold checks, clicks and
		 * releases all compare against this stored point.
		 */
		public void mousePressed(final MouseEvent mouseevent)
		{
			// we have been clicked on (lazy way to handle global 'activation')
			panel.requestFocus();
			// indicate that our graph document is currently active
			panel.activateDocument();
			// handle action-event 
			final VisualGraphView visualgraph = panel.getVisualGraph();
			// mark this button being pressed
			panel.mousePressed = true;
			// and record position
			panel.mousePressedAtX = mouseevent.getX() - panel.getInsets().left; 
			panel.mousePressedAtY = mouseevent.getY() - panel.getInsets().top;
			// first store mouse info
			final Coordinate fromCoordinate = 
				new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY);
			final Coordinate toCoordinate = 
				new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY);
			final MouseInfo mouseinfo = 
				new MouseInfo(mouseevent.getWhen(),
					SwingUtil.getMouseButton(mouseevent));
			// now build interaction-info-stuff
			final InteractionInfo ii = new InteractionInfo(
				null, fromCoordinate, toCoordinate, mouseinfo,
				mouseevent.getModifiers());
			visualgraph.mouseDownAt(ii);
			int j = 0;
			switch(visualgraph.hitsAt(ii)) {
				default:
					break;

				case 0:
				case 2:
					j = visualgraph.selectAt(ii);
					break;

				case 1:
					j = 3;
					break;
			}
			// A press of button type 1 ends any action still running. postAction and
			// firePostAction run only if an action had been started; the background is rebuilt
			// either way.
			if(mouseinfo.getButtonType() == 1) {
				// stop any action
				if (panel.startActionCalled) {
					visualgraph.stopActionAt(ii);
					visualgraph.postAction(ii);
				}
				// cause complete regeneration of the background bitmap
				if(panel.visualgraphview != null && panel.visualgraphview.getRepaintManager() != null) {
					panel.visualgraphview.getRepaintManager().invalidate(1);
					panel.updateRepaintBuffer();
				}
				if (panel.startActionCalled) {
					panel.firePostAction();
				}
				panel.startActionCalled = false;
			}
			switch(j) {
				default:
					if(mouseinfo.getButtonType() == 0) {
						// preaction
						visualgraph.preAction(ii);
					}
					// force updates and show popup
					panel.repaint();
					// The popup is tried on press, release and click, because the platform decides
					// on which of these isPopupTrigger is true.
					showPopupMenu(mouseevent);	
					return;
			}
		}

		/**
		 * In the release info, "from" is the current pointer position and "to" is the press
		 * position.
		 */
		public void mouseReleased(MouseEvent mouseevent)
		{
			final VisualGraphView visualgraph = panel.getVisualGraph();
            int locationX = mouseevent.getX() - panel.getInsets().left;
            int locationY = mouseevent.getY() - panel.getInsets().top;
			// first store mouse info
			final Coordinate fromCoordinate = new Coordinate(locationX, locationY);
			final Coordinate toCoordinate = 
				new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY);
			final MouseInfo mouseinfo = 
				new MouseInfo(mouseevent.getWhen(),
					SwingUtil.getMouseButton(mouseevent));
			int i = 0;
			if(mouseinfo.getButtonType() == 0) {
				final InteractionInfo ii = new InteractionInfo(
						null, fromCoordinate, toCoordinate, mouseinfo,
						mouseevent.getModifiers());
				// stop any action
				if (panel.startActionCalled) {
					i = visualgraph.stopActionAt(ii);
				}
				visualgraph.postAction(ii);
				// cause complete regeneration of the background bitmap
				if(panel.visualgraphview != null && panel.visualgraphview.getRepaintManager() != null) {
					panel.visualgraphview.getRepaintManager().invalidate(1);
					panel.updateRepaintBuffer();
				}
				panel.startActionCalled = false;
				// After a release of button type 0, post-action listeners always run, whether or
				// not an action had started.
				panel.firePostAction();
			}
			// The view always receives the release, for every button.
			visualgraph.mouseUpAt(new InteractionInfo(
					null, fromCoordinate, toCoordinate, 
					mouseinfo,
					mouseevent.getModifiers()));
            int cursorID = visualgraph.getCursorID(new InteractionInfo(
					null, fromCoordinate, toCoordinate, 
					mouseinfo,
					mouseevent.getModifiers()));
			// -1 means the view has no cursor and maps to the default. A registry entry may be a
			// predefined cursor id or a Cursor object. An unregistered id leaves the cursor
			// unchanged.
			if(cursorID == -1) {
				cursorID = Cursor.DEFAULT_CURSOR;
			}
			// see if a cursor has to be changed
			CursorRegistry cursorRegistry = panel.visualgraphview.getCursorRegistry();
			Object cursor = cursorRegistry.get(new Integer(cursorID));
			Cursor newCursor = null;
			if(cursor != null) {
				if(cursor instanceof Integer) {
					newCursor = Cursor.getPredefinedCursor(((Integer)cursor).intValue());							
				} else if(cursor instanceof Cursor) {
					newCursor = (Cursor)cursor;
				}
			}
			// detect custom cursor
			if(newCursor != null) {
				panel.setCursor(newCursor);
			}
			panel.repaint();				
			panel.mousePressed = false;
	        switch(i) {
				default:
					showPopupMenu(mouseevent);
					return;
	        }	
		}

		public void mouseClicked(MouseEvent mouseevent)
		{
			panel.requestFocus();
			// indicate that our graph document is currently active
			panel.activateDocument();
			// handle action-event 
			final VisualGraphView visualgraph = panel.getVisualGraph();
            int locationX = mouseevent.getX() - panel.getInsets().left;
            int locationY = mouseevent.getY() - panel.getInsets().top;
			final MouseInfo mouseinfo = 
				new MouseInfo(mouseevent.getWhen(),
					SwingUtil.getMouseButton(mouseevent),
					mouseevent.getClickCount());
			// now build interaction-info-stuff
			final InteractionInfo ii = new InteractionInfo(
				null,
				new Coordinate(locationX, locationY), 
				new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY), 
				mouseinfo,
				mouseevent.getModifiers());
			visualgraph.mouseClickAt(ii);

			// try inplace edit only when the view is in edit mode,
			// not in mode 0x400, and inplace-editing has been enabled.
			if(panel.inplaceEditEnabled 
				&& ((visualgraph.getModemask() & 2)!= 0)
				&& ((visualgraph.getModemask() & 0x400) == 0)) {
				if(mouseevent.getClickCount() == 2) {
					// start an inplace editing of a clicked composite
					// but first commit changes that might currently take place
					if(panel.inplaceEditor != null) {
						panel.inplaceEditor.commitChanges();	
					}					
					// The conductor picks an editor for the clicked position.
					InplaceEditor inplaceEditor; 
					// but only if startup succeeds on an editor
					InplaceConductor inplaceConductorControl;
					if((inplaceEditor = (inplaceConductorControl =
							new InplaceConductor(
									new SwingInplaceEditorProvider())).
									getInplaceEditor(panel, 
									locationX, locationY)) != null) {
						panel.startInplaceEditor(inplaceEditor);
						// disable the scrollbars
						panel.verticalScrollBar.setEnabled(false);
						panel.horizontalScrollBar.setEnabled(false);
						panel.verticalScrollbarActive = false;
						panel.horizontalScrollbarActive = false;
					}
				} else if(panel.inplaceEditor != null) {
					// Any single click commits the open editor.
					panel.inplaceEditor.commitChanges();	
				}
			}	
			panel.mousePressed = false;
			panel.firePostMouseClick();
			showPopupMenu(mouseevent);
		}

		/**
		 * The menu is shown only when mode 4 is enabled, the event is a popup trigger and a menu
		 * source exists. The position is clamped to the screen bounds of the panel's graphics
		 * configuration. For example, on a 1920-wide screen, a 200-wide menu at x 1800 moves to x
		 * 1720.
		 */
		private final void showPopupMenu(MouseEvent mouseevent)
		{
			Rectangle rectangle;
			if(panel.visualgraphview.isModeEnabled(4) 
				&&(mouseevent.isPopupTrigger() 
					&& panel.popupmenusource != null))
			{
				// The source may return null, in which case no menu is shown.
				JPopupMenu jpopupmenu = (JPopupMenu)panel.popupmenusource.getPopupMenu(mouseevent);		
				if(jpopupmenu != null) {
					rectangle = panel.getGraphicsConfiguration().getBounds();
					Dimension dimension = jpopupmenu.getPreferredSize();   
					Point point = new Point(mouseevent.getX(), mouseevent.getY());	
					SwingUtilities.convertPointToScreen(point, mouseevent.getComponent());
					// keep the popup menu on the screen
					if(point.x + dimension.width >= rectangle.x + rectangle.width)
						point.x = (rectangle.x + rectangle.width) - dimension.width;
					if(point.y + dimension.height >= rectangle.y + rectangle.height)
						point.y = (rectangle.y + rectangle.height) - dimension.height;
					SwingUtilities.convertPointFromScreen(point, mouseevent.getComponent());
					// The stored position is in panel coordinates after clamping.
					panel.popup_mousex = point.x;
					panel.popup_mousey = point.y;
					jpopupmenu.show(mouseevent.getComponent(), point.x, point.y);
				}
			}
		}
	}

	// 
	// mouse motion handling: cursors, tooltips and actions while dragging
	//
	private final class PanelMouseMotionAdapter extends MouseMotionAdapter {
		private final SwingGraphPanel panel;

		private PanelMouseMotionAdapter() {
			super();
			panel = SwingGraphPanel.this;
		}

		/**
		 * Each move is fed to the view before the cursor is chosen for the same position.
		 */
		public void mouseMoved(MouseEvent mouseevent) {
			ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
			toolTipManager.registerComponent(panel);

			//handle action-event
			int actionx = mouseevent.getX() - panel.getInsets().left;
			int actiony = mouseevent.getY() - panel.getInsets().top;
			final Coordinate fromCoordinate =
				new Coordinate(actionx, actiony);
			final Coordinate toCoordinate =
				new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY);
			panel.getVisualGraph().mouseMoveAt(new InteractionInfo(
				null, fromCoordinate, toCoordinate,
				new MouseInfo(mouseevent.getWhen(), -1),
					mouseevent.getModifiers()));
			int cursorID = panel.getVisualGraph().getCursorID(new InteractionInfo(
				null, fromCoordinate, toCoordinate,
				new MouseInfo(mouseevent.getWhen(), -1),
				mouseevent.getModifiers()));
			if (cursorID == -1) {
				cursorID = Cursor.DEFAULT_CURSOR;
			}
			// see if a cursor has to be changed
			CursorRegistry cursorRegistry = panel.visualgraphview.getCursorRegistry();
			Object cursor = cursorRegistry.get(new Integer(cursorID));
			Cursor newCursor = null;
			if (cursor != null) {
				if (cursor instanceof Integer) {
					newCursor = Cursor.getPredefinedCursor(((Integer)cursor).intValue());
				} else if (cursor instanceof Cursor) {
					newCursor = (Cursor)cursor;
				}
			}
			// detect custom cursor
			if (newCursor != null) {
				panel.setCursor(newCursor);
			}
		}

		public void mouseDragged(MouseEvent mouseevent)
		{
			// Drag handling depends on the pressed flag set by mousePressed.
			if(panel.mousePressed) {
				int actionx = mouseevent.getX() - panel.getInsets().left;
				int actiony = mouseevent.getY() - panel.getInsets().top;
				// act only beyond a small threshold and if no inplace-editor
				// is currently in place
				if((panel.startActionCalled ||
					Math.abs(actionx - panel.mousePressedAtX) > 4 ||
					Math.abs(actiony - panel.mousePressedAtY) > 4)
					&& panel.inplaceEditor == null) {
					final VisualGraphView visualgraph = panel.getVisualGraph();
					// first store mouse info
					final MouseInfo mouseinfo = 
							new MouseInfo(mouseevent.getWhen(),
									SwingUtil.getMouseButton(mouseevent));
					final Coordinate fromCoordinate = 
						new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY);
					final Coordinate toCoordinate = 
						new Coordinate(panel.mousePressedAtX, panel.mousePressedAtY);
					// now  action-infos
					final InteractionInfo ii = new InteractionInfo(
							null, fromCoordinate, toCoordinate, mouseinfo,
							mouseevent.getModifiers());
					int i = 0;
					// Only button type 0 starts an action; other buttons just act.
					if(mouseinfo.getButtonType() == 0 
						&& !panel.startActionCalled) {
						if (visualgraph != null && 
								visualgraph.getRepaintManager() != null) {
							// cause complete regeneration of the background bitmap
							visualgraph.getRepaintManager().invalidate(1);
							panel.updateRepaintBuffer();
						}

						// compare states before/after the first action to determine
						// if something could have been selected
						CompositeHierarchy selection1 = visualgraph.getSelectionHierarchy(0);
						visualgraph.startActionAt(ii);

						if (!selection1.isEqualTo(visualgraph.getSelectionHierarchy(0))) {
							panel.determineAttributableOnSet();
						}
						// mark the event that we processed an action
						panel.startActionCalled = true;
						// now actually fire preaction signals
						panel.firePreAction();
					}
					// The action starts at the press point. Only after that is the "from"
					// coordinate moved to the current pointer for actAt.
					fromCoordinate.components[0] = actionx;
					fromCoordinate.components[1] = actiony;
					i = panel.getVisualGraph().actAt(ii);
					// Listeners get the act result.
					panel.fireActed(i);

					int cursorID = panel.getVisualGraph().getCursorID(new InteractionInfo(
					null, fromCoordinate, toCoordinate,
					mouseinfo,
					mouseevent.getModifiers()));
					// see if a cursor has to be changed
					CursorRegistry cursorRegistry = visualgraph.getCursorRegistry();
					Object cursor = cursorRegistry.get(new Integer(cursorID));
					Cursor newCursor = null;
					if(cursor != null) {
						if(cursor instanceof Integer) {
							// Integer entries are predefined cursor ids.
							newCursor = Cursor.getPredefinedCursor(((Integer)cursor).intValue());
						} else if(cursor instanceof Cursor) {
							newCursor = (Cursor)cursor;
						}
					}
					// detect custom cursor
					if(newCursor != null) {
						panel.setCursor(newCursor);
					}
				}
			}
		}
	}

	//
	// reports rejected edge attachments
	//
	private class PanelVisualGraphAdapter extends VisualGraphAdapter
	{
		private final SwingGraphPanel panel;

		private PanelVisualGraphAdapter() { super(); panel = SwingGraphPanel.this; }

		public void visualEdgeAttachRejected(VisualGraphEvent event)
		{
			String message = "error: edge attachment failed: " + event.getDescription();
			if(panel.getGraphApplication() != null) {
				// With an application, the error goes to its error display instead of the debug
				// log.
				panel.getGraphApplication().showError(message);
				return;
			}
			Debug.printWarning(message);
		}
	}

	/**
	 * A single instance serves every repetition timer, so direction always holds the last
	 * requested direction.
	 */
	class ScrollbarButtonRepetitionListener implements ActionListener
	{
		int direction = 1;

		private final SwingGraphPanel panel;

		ScrollbarButtonRepetitionListener()
		{
			panel = SwingGraphPanel.this;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Each tick moves the viewport by one unit in the stored direction.
			panel.adjustViewport(direction);
		}
	}

	// 
	// timer for determining repetitions of scroll-actions.
	//
	Timer repetitionTimer;
	ScrollbarButtonRepetitionListener scrollbarButtonRepetitionListener = 
		new ScrollbarButtonRepetitionListener();

	/**
	 * Any running timer is replaced, so at most one repetition runs at a time. The single listener
	 * instance carries the current direction.
	 */
	final void startScrollBarButtonRepetition(int direction,
		int initDelay, int delay)
	{
		// stop any running timer...
		if(repetitionTimer != null) {
			repetitionTimer.stop();
			repetitionTimer = null;
		}
		// launch repetition
		scrollbarButtonRepetitionListener.direction = direction;       
		repetitionTimer = new Timer(delay, scrollbarButtonRepetitionListener);
		repetitionTimer.setInitialDelay(initDelay);
		// The timer fires on the Swing event thread.
		repetitionTimer.start();
	}

	/**
	 * Moves the viewport by one unit increment:
	 * 1 = left, 2 = right, 4 = up, 8 = down.
	 */
	final void adjustViewport(int direction)
	{
		double v[] = visualgraphview.getViewportValues();
		switch(direction) {
			case 1:
				v[0] = (horizontalScrollBar.getValue() - 
						horizontalScrollBar.getUnitIncrement()) / visualgraphview.getScaleX();
				visualgraphview.setViewportValues(v);
				visualgraphview.setChanged();
				visualgraphview.notifyObservers();
				return;

			case 2:
				v[0] = (horizontalScrollBar.getValue() + 
						horizontalScrollBar.getUnitIncrement()) / visualgraphview.getScaleX();
				visualgraphview.setViewportValues(v);
				visualgraphview.setChanged();
				visualgraphview.notifyObservers();
				return;

			case 4:
				v[1] = (verticalScrollBar.getValue() - 
						verticalScrollBar.getUnitIncrement()) / visualgraphview.getScaleY();
				visualgraphview.setViewportValues(v);
				visualgraphview.setChanged();
				visualgraphview.notifyObservers();
				return;

			case 8:
				v[1] = (verticalScrollBar.getValue() + 
						verticalScrollBar.getUnitIncrement()) / visualgraphview.getScaleY();
				visualgraphview.setViewportValues(v);
				visualgraphview.setChanged();
				visualgraphview.notifyObservers();
				break;

			default:
				break;
		}
	}

	/**
	 * Tells the graph document that is associated with this panel
	 * that it is active now. does nothing if no graph document has
	 * been registered.
	 */
	private final void activateDocument()
	{
		if(applicationFrame != null 
			&& applicationFrame.getMDIComponent() != null
			&& getGraphDocument() != null) {
			// Observers of the MDI component are told about this document too.
			applicationFrame.getMDIComponent().setActiveDocument(getGraphDocument());
			applicationFrame.getMDIComponent().notifyObservers(getGraphDocument());			
		}
	}

	/**
	 * Returns the currently attached GraphDocument. may return null
	 * in case the panel is being used in GraphDocument-independent
	 * contexts.
	 *
	 * @return the currently used GraphDocument or null if the panel lives
	 * stand-alone
	 */
	public GraphDocument getGraphDocument()
	{
		return graphdocument;
	}

	/**
	 * Sets the current AttributableOnSetDelegate 
	 */
	public void setAttributableOnSetDelegate(AttributableOnSetDelegate delegate)
	{
		// The delegate may be replaced at any time.
		this.attributableOnSetDelegate = delegate;
	}
	
	/** Getter for the current AttributableOnSetDelegate 
	 * @return the current delegate
	 */
	public AttributableOnSetDelegate getAttributableOnSetDelegate()
	{
		return this.attributableOnSetDelegate;
	}

	public JPopupMenuSourceWithUpdateUI getPopupMenuSource()
	{
		return popupmenusource;
	}

	public ToolTipGenerator getToolTipGenerator()
	{
		return toolTipGenerator;
	}

	/**
	 * This may be null to fall back to the panel's own tooltip text.
	 */
	public void setToolTipGenerator(ToolTipGenerator toolTipGenerator)
	{
		this.toolTipGenerator = toolTipGenerator;
	}

	public String getToolTipText()
	{
		// A generator overrides the panel's own tooltip text.
		if(getToolTipGenerator() != null) {
			return (String) getToolTipGenerator().getToolTip();
		}
		return super.getToolTipText();
	}

	/**
	 * A null tooltip from the generator means no tooltip is shown.
	 */
	public String getToolTipText(MouseEvent event)
	{
		if(getToolTipGenerator() != null) {
			Object toolTip = getToolTipGenerator().getToolTip(event.getX(), event.getY(), event.getModifiers());
			if(toolTip == null) {
				return null;
			}
			return toolTip.toString();
		}
		return super.getToolTipText();
	}

	/** Returns if this graph panel allows inplace editing.
	 * @return <code> true </code>, if inplace editing is allowed, <code> false </code>
	 * 		otherwise.
	 */
	public boolean isInplaceEditEnabled()
	{
		return inplaceEditEnabled;
	}

	/** Sets if this graph panel allows inplace editing.
	 * @param inplaceEditEnabled if <code> true </code>, inplace editing is allowed.
	 */

	public void setInplaceEditEnabled(boolean inplaceEditEnabled)
	{
		// Only double clicks check this flag.
		this.inplaceEditEnabled = inplaceEditEnabled;
	}

	/**
	 * Renders the view into a fresh or reused repaint buffer and validates
	 * the repaint manager with it.
	 */
	private final void updateRepaintBuffer()
	{
		if(isDoubleBuffered()) {
			setDoubleBuffered(false);
		}
		RepaintBufferFactory factory = RepaintBufferFactory.getInstance();
		Dimension size = getSize();
		int width = size.width - scrollBarWidth - 1;
		int height = size.height - scrollBarWidth - 1;
		RepaintBuffer background = visualgraphview.getRepaintManager().getBackground();
		RepaintBuffer buffer;
		if(background != null && background.getWidth() == width
			&& background.getHeight() == height) {
			if(DEBUG_REPAINTMANAGER) {
				System.err.println("SwingGraphPanel.cacheBitmapsAndValidate: reusing buffer");
			}
			// The existing image is passed in for reuse.
			buffer = factory.newRepaintBuffer(width, height, this, background.getBuffer());
		} else {
			if(DEBUG_REPAINTMANAGER) {
				System.err.println("SwingGraphPanel.cacheBitmapsAndValidate: allocating new buffer");
			}
			buffer = factory.newRepaintBuffer(width, height, this);
		}
		// Both passes are drawn between prepare and unprepare.
		buffer.prepare();
		buffer.drawIntoBuffer(renderer, visualgraphview, 1);
		buffer.drawIntoBuffer(renderer, visualgraphview, 42);
		buffer.unprepare();
		// The buffer is handed to the repaint manager only after unprepare. paintComponent uses
		// the cached background only while the manager reports itself valid.
		visualgraphview.getRepaintManager().validate(buffer, null);
	}
    
	public InplaceEditorConfigurator getInplaceEditorConfigurator()
	{
		return inplaceEditorConfigurator;
	}
	
	public void setInplaceEditorConfigurator(
			InplaceEditorConfigurator inplaceEditorConfigurator)
	{
		this.inplaceEditorConfigurator = inplaceEditorConfigurator;
	}
	
	/**
	 * The table context is passed only when the composite is a CompositeTable.
	 */
	public void startInplaceEditing(BaseComposite compositeContext,
								    Label2D editTarget)
	{
		// A new provider is created for each edit.
		InplaceEditor inplaceEditor = 
			new SwingInplaceEditorProvider().getLabelEditor(editTarget, 
				compositeContext, this, 
				compositeContext instanceof CompositeTable ? 
					(CompositeTable)compositeContext : null);
		startInplaceEditor(inplaceEditor);
	}

	/**
	 * This is a no-op when no editor is open.
	 */
	public void stopInplaceEditing() {
		if(inplaceEditor != null) {
			endInplaceEditor(inplaceEditor);
		}
	}

	/**
	 * Undoes the last change.
	 */
	public void undo() {
		if (visualgraphview == null) {
			return;
		}
		// While undoing, the per-event attribute refreshes are suppressed, and a single refresh
		// follows.
		undoing = true;
		visualgraphview.undo();
		// The flag is cleared before the refresh.
		undoing = false;
		determineAttributableOnSet();
	}

	/**
	 * This is true only inside undo.
	 */
	boolean isUndoing() {
		return undoing;
	}

	public void redo() {
		if (visualgraphview == null) {
			return;
		}
		redoing = true;
		visualgraphview.redo();
		// The flag is cleared before the refresh.
		redoing = false;
		determineAttributableOnSet();
	}

	/**
	 * This is true only inside redo.
	 */
	boolean isRedoing() {
		return redoing;
	}

	/**
	 * Cut of the selection and put it into the clipboard.
	 */
	public void cut() {
		// cut may change the selection.
		if(visualgraphview==null) return;
		visualgraphview.cut();
		determineAttributableOnSet();
	}

	/**
	 * Copy of the selection and put it into the clipboard.
	 */
	public void copy() {
		if(visualgraphview==null) return;
		// copy leaves the selection unchanged.
		visualgraphview.copy();
	}

	/**
	 * Paste graph from clipboard.
	 */
	public void paste() {
		if(visualgraphview==null) return; 
		visualgraphview.paste();
		// Pasting may change the selection, so the attribute editor is refreshed.
		refreshAttributes();
	}

	/**
	 * Paste graph from clipboard.
	 */
	public void paste(Coordinate pastePoint) {
		if(visualgraphview==null) return;
		visualgraphview.paste(pastePoint);
		// This pastes at the given point.
		refreshAttributes();
	}

	/**
	 * Method triggered at beginning of paste action.
	 */
	public void pasteStart() {
		if(visualgraphview==null) return; 
		// Paste start and stop both refresh the attributes.
		visualgraphview.pasteStart();
		refreshAttributes();
	}

	/**
	 * Method triggered at end of paste action.
	 */
	public void pasteStop() {
		if(visualgraphview==null) return; 
		visualgraphview.pasteStop();
		// The attributes are refreshed after each paste phase.
		refreshAttributes();
	}

	/**
	 * Paste before values of position and dimension.
	 * 
	 * @param visualNode the visualNode to use.
	 */
	public void pasteBefore(VisualNode visualNode) {
		if(visualgraphview==null) return; 
		visualgraphview.pasteBefore(visualNode);
		refreshAttributes();
	}
	
	/**
	 * Paste behind values of position and dimension.
	 * 
	 * @param visualNode the visualNode to use.
	 */
	public void pasteBehind(VisualNode visualNode) {
		if(visualgraphview==null) return; 
		visualgraphview.pasteBehind(visualNode);
		// The position is taken relative to the given node.
		refreshAttributes();
	}

	private final void refreshAttributes()
	{
		determineAttributableOnSet();
	}

	/**
	 * Recalculate the attributable on set method.
	 * This method should only be called if the selection was changed.
	 */		

	public void postSelect()
	{
		determineAttributableOnSet();
	}


	// listener that updates the view when the panel is resized
	// 
	private class GraphPanelComponentListener extends ComponentAdapter {
		/**
		 * The view refresh on resize keeps the cached region current.
		 */
		private final SwingGraphPanel panel;
		
		private GraphPanelComponentListener() {
			super();
			panel = SwingGraphPanel.this;
		}
		/**
		 * The view is updated on every resize. Bounding-box changes come from the layout.
		 */
		public void componentResized(ComponentEvent event) {
			if(panel.getVisualGraph() != null) {
				panel.getVisualGraph().updateView(false);
			}
		}
	}
	
    /**
	 * Listener for VisualGraphs that marks the panel as modified.
	 */
	private class ModificationListener extends ModifiedVisualGraphAdapter 
	{
		private final SwingGraphPanel panel;
		
		private ModificationListener() { super(); panel = SwingGraphPanel.this; }

		/**
		 * This listener fires once. It marks the panel modified and then removes itself, and
		 * setUnmodified installs a fresh one. View parameter changes with type mask 2 are ignored
		 * when there is no document or when the document setting is Boolean.FALSE. A missing or
		 * non-Boolean setting still counts as a modification.
		 */
		public void modified(Object obj)
		{
			// view parameter changes of type 2 only count if the document wants them to
			if((obj instanceof ViewParameterChangeEvent) 
				&& ((ViewParameterChangeEvent)obj).getTypeMask() == 2) {
				Object value = (panel.getGraphDocument() == null) ? Boolean.FALSE : 
					panel.getGraphDocument().getDocumentSetting("DocSetting.SetDirtyOnViewChange");
				if(value instanceof Boolean) {
					if(!((Boolean)value).booleanValue()) {
						return;
					}
				}
			}
			panel.setModified();
			panel.removeModifyListener(this);
		}
	}	

	public BasicComponent getParentComponent()
	{
		Container parent = getParent();
		if (parent instanceof BasicComponent) {
			return (BasicComponent)parent;
		}
		return null;
	}

	/**
	 * Adds a listener for graphpanel drag events.
	 * @param listener
	 */
	public void addDragListener(GraphPanelDragListener listener)
	{
        // Listeners are kept in insertion order and are notified in that order.
        dragListeners.add(listener);
	}

	/**
	 * Removes a listener for graphpanel drag events.
	 * @param listener
	 */
	public void removeDragListener(GraphPanelDragListener listener)
	{
		// Removing an unknown listener does nothing.
		dragListeners.remove(listener);
	}


	/**
	 * Hit testing uses the raw event location. An exit for the old hover object is fired before an
	 * enter for the new one.
	 */
	private void updateDragHover(DropTargetDragEvent event, VisualGraphObject[] vgos)
	{
		Point mouseLocation = event.getLocation();
		VisualGraphObject hitVgo = null;

		CompositeHierarchyPath hit2 = CompositeHierarchyUtilities
			.findZOrderedBaseCompositeHierarchyAt(
					getVisualGraph(), (int) mouseLocation.getX(),
					(int) mouseLocation.getY(), true,
					new Class[] { BaseComposite.class },
					true, false);

		if(!hit2.isEmpty()) {
			// Only visual graph object composites count as hover targets.
			BaseComposite topHit = hit2.getLastPathComposite();
			if (topHit instanceof VisualGraphObjectComposite) {
				hitVgo = ((VisualGraphObjectComposite) topHit).getVisualGraphObject();
			}
		}

		if(hitVgo != dragHoverObject) {
			if (dragHoverObject != null) {
				fireDragEvent(4, mouseLocation, vgos, null);
			}
			if(hitVgo != null) {
				fireDragEvent(3, mouseLocation, vgos, hitVgo);
			}
		}
	}

	private void fireSingleDragEvent(int type, java.awt.Point location, VisualGraphObject vgo, VisualGraphObject hit) 
	{
		// The single object is wrapped in a one-element array.
		fireDragEvent(type, location, new VisualGraphObject[] {vgo}, hit);
	}

	/**
	 * Fires a drag event to all drag listeners:
	 * 2 = move, 3 = enter, 4 = exit, 5 = drop, 6 = pre-drop.
	 */
	private void fireDragEvent(int type, java.awt.Point location, VisualGraphObject[] vgg, VisualGraphObject hit) 
	{
		if(dragListeners.size() > 0) {
			VisualGraphObject activeHit = null;
			switch(type) {
			case 2 :
			case 6 :
				break;
			case 3 :
				dragHoverObject = hit;
				activeHit = dragHoverObject;
				break;
			case 4 :
				activeHit = dragHoverObject;
				dragHoverObject = null;
				break;
			default :
				dragHoverObject = null;
				break;
			}
			Coordinate modelCoordinate = new Coordinate((int) location.getX(), (int) location.getY());
			GraphPanelDragEvent gpde = null;
			switch(type) {			
			case 2 :
				gpde = GraphPanelDragEvent.createDragMove(this, modelCoordinate, vgg);
				break;
			case 3 :
				gpde = GraphPanelDragEvent.createDragEnter(this, modelCoordinate, vgg, activeHit);
				break;
			case 4 :
				gpde = GraphPanelDragEvent.createDragExit(this, modelCoordinate, vgg, activeHit);
				break;
			case 5 :
				gpde = GraphPanelDragEvent.createDragDrop(this, modelCoordinate, vgg);
				break;
			case 6 :
				gpde = GraphPanelDragEvent.createDragPreDrop(this, modelCoordinate, vgg);
				break;
			default :
				break;
			}		
			for(java.util.Iterator i = dragListeners.iterator(); i.hasNext();) {
				GraphPanelDragListener listener = (GraphPanelDragListener) i.next();
				switch(type) {			
				case 2 :
					listener.dragMove(gpde);
					break;
				case 3 :
					listener.dragEnter(gpde);
					break;
				case 4 :
					listener.dragExit(gpde);
					break;
				case 5 :
					listener.dragDrop(gpde);
					break;
				case 6 :
					listener.dragPreDrop(gpde);
					break;
				default :
					break;
				}
			}
		}
	}

	/**
	 * For example, A followed by [B, C] gives [A, B, C], and A with null gives [A].
	 */
	private VisualGraphObject[] prependObject(VisualGraphObject firstObject, VisualGraphObject[] theRest) {
		int targetLength = 1 + (theRest != null ? theRest.length : 0);
		VisualGraphObject[] joinedObjects = new VisualGraphObject[targetLength];		
		joinedObjects[0] = firstObject;
		for(int i = 1; i < targetLength; i++) {
			joinedObjects[i] = theRest[i - 1];
		}
		return joinedObjects;
	}

	/**
	 * The local, internal drop listener that responds to and coordinates
	 * all drop events.
	 */
	private final class DropListener extends FileDropListener
	{
		private DragContext dragSource;
		private final SwingGraphPanel panel;
		public DropListener(DragContext aDragSource)
		{
			// The frame's document drop context goes to the base class, or null when there is no
			// frame.
			super(SwingGraphPanel.this.getApplicationFrame() != null ? 
					SwingGraphPanel.this.getApplicationFrame().getDocumentDropContext() : null);
			panel = SwingGraphPanel.this;
			dragSource = aDragSource;
		}
		
		void setDragSource(DragContext aDragSource)
		{
			dragSource = aDragSource;
		}

		DragContext getDragSource()
		{
			return dragSource;
		}
		
		/**
		 * Drags that the panel does not accept (e.g. file lists) are handed to the base class,
		 * which accepts ".xml" file drags.
		 */
		public void dragEnter(DropTargetDragEvent dtde)
		{
			if(!isDragAccepted(dtde)) {
				super.dragEnter(dtde);
				return;
			}
			// start drag-related eventchain here
			panel.dragInProgress = true;
			// Only visual graph objects fire panel drag events.
			if(dragSource != null && dragSource.getRecentlyDraggedObject() instanceof VisualGraphObject) {
				VisualGraphObject vgo = (VisualGraphObject) dragSource.getRecentlyDraggedObject();
				panel.fireDragEvent(3, 
						dtde.getLocation(), 
						panel.prependObject(vgo, dragSource.getAdditionalRecentlyDraggedVGOS()), 
						null);
			}
			dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			// reset state to drag-start.
			panel.visualgraphview.dragStart();
		}
	
		/**
		 * DropTargetEvent carries no location, so the exit event reports (0,0).
		 */
		public void dragExit(DropTargetEvent dte)
		{
			if(dragSource != null && dragSource.getRecentlyDraggedObject() instanceof VisualGraphObject) {
				VisualGraphObject vgo = (VisualGraphObject) dragSource.getRecentlyDraggedObject();
				panel.fireDragEvent(4, 
						new Point(0, 0), 
						panel.prependObject(vgo, dragSource.getAdditionalRecentlyDraggedVGOS()), 
						null);
			}

			// reset drag state.
			panel.resetDragAndDropState();
		}
            
		public void dragOver(DropTargetDragEvent dtde)
		{
			if(!isDragAccepted(dtde)) {
				super.dragOver(dtde);
				return;
			}
			// ignore repeated events at the same position
			if(panel.workaroundX == dtde.getLocation().x && panel.workaroundY == dtde.getLocation().y) {
				return;
			}
			// assign most recent pos
			panel.workaroundX = dtde.getLocation().x;
			panel.workaroundY = dtde.getLocation().y;
			// Move and hover events are fired before the preview is redrawn.
			if(dragSource != null && dragSource.getRecentlyDraggedObject() instanceof VisualGraphObject) {
				VisualGraphObject vgo = (VisualGraphObject) dragSource.getRecentlyDraggedObject();
				panel.fireDragEvent(2, 
					dtde.getLocation(), 
					panel.prependObject(vgo, dragSource.getAdditionalRecentlyDraggedVGOS()), 
					null);
				panel.updateDragHover(dtde, panel.prependObject(vgo, dragSource.getAdditionalRecentlyDraggedVGOS()));
			}
			// remove the old drag preview
			if(panel.forDeleteComposite != null) {
				if(panel.forDeleteVGOS != null) {
		    		for(int i = 0; i < panel.forDeleteVGOS.length; i++) {
		    			panel.visualgraphview.removeDragComposite((panel.forDeleteVGOS[i]).getBaseComposite());
		    		}
		    	}
				panel.forDeleteVGOS = null;
				panel.visualgraphview.removeDragComposite(panel.forDeleteComposite);
				panel.forDeleteComposite = null;			
			}
			// check if inherited method wants to have the drag
			if(!super.dragOverInternal(dtde)) {
				// update drag preview...
				if(panel.drawDuringDrag && dragSource != null) {
					// With a drag representation, that representation is drawn as the preview.
					VisualGraphObject vgo = (VisualGraphObject) dragSource.getRecentlyDraggedObject();
					BaseComposite dragRepresentation = dragSource.getDragRepresentation();
					double scaleFactor = dragSource.getScaleFactor();
					if(dragRepresentation != null) {
						 panel.drag(vgo, dragSource.getAdditionalRecentlyDraggedVGOS(), dragRepresentation, scaleFactor, 
								 dtde.getLocation().x, dtde.getLocation().y);		
					} else if(vgo != null) {
						 panel.drag(vgo, dragSource.getAdditionalRecentlyDraggedVGOS(), scaleFactor, 
								 dtde.getLocation().x, dtde.getLocation().y);		
					}
				}				
				// A drag is accepted as copy or move even when no preview could be drawn.
				dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			} 			
		}
	
		/**
		 * The drag preview is removed before the dropped object is inserted.
		 */
		public void drop(final DropTargetDropEvent dtde)
		{
			try {
				// reset the last drag position
				panel.workaroundX = Integer.MIN_VALUE; 
				panel.workaroundY = Integer.MIN_VALUE; 
				if(panel.forDeleteComposite != null) {
					// stop the dragging and remove the drag preview
					panel.visualgraphview.dragStop();
					if(panel.forDeleteVGOS != null) {
			    		for(int i = 0; i < panel.forDeleteVGOS.length; i++) {
			    			panel.visualgraphview.removeDragComposite((panel.forDeleteVGOS[i]).getBaseComposite());
			    		}
			    	}
					panel.forDeleteVGOS = null;
					// The drag preview references are cleared so later drags start clean.
					panel.visualgraphview.removeDragComposite(panel.forDeleteComposite);
					panel.forDeleteComposite = null;			
				}
				// The base class's dropInternal opens dropped ".xml" files. acceptDrop comes
				// before getTransferable, as the drop API requires before the data is read.
				boolean fileDropped = super.dropInternal(dtde);
				if(!fileDropped && dtde.isLocalTransfer() && isDropAccepted(dtde)) 
				{
					// Drops are always accepted as copies.
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
					Transferable transferable = dtde.getTransferable();
					try {						
						VisualGraphObject vgo = null;
						// Only the visual graph object flavor is read.
						if(transferable.isDataFlavorSupported(VisualGraphObjectTransferable.visualGraphObjectFlavor)) {
							vgo = (VisualGraphObject) transferable.getTransferData(VisualGraphObjectTransferable.visualGraphObjectFlavor);
						}
						if(vgo != null) {
							// Additional objects come from the drag source.
							panel.drop(vgo, dragSource != null ? dragSource.getAdditionalRecentlyDraggedVGOS() : null, dtde.getLocation().x, dtde.getLocation().y);
						}
					} catch(UnsupportedFlavorException e) {
						// ignore
					} catch(IOException e2) {
						// ignore
					}
					dtde.dropComplete(true);
				} else if(!fileDropped) {
					// A non-local or refused transfer is rejected; rejectDrop also completes it as failed.
					dtde.rejectDrop();
				}
			} finally { 	
				// Repainting in finally removes the preview from the screen even if the drop
				// throws.
				panel.repaint();
			}
		}

		public void dropActionChanged(DropTargetDragEvent dtde)
		{ }
	
		/**
		 * The same checks apply to drops in isDropAccepted.
		 */
		protected boolean isDragAccepted(DropTargetDragEvent dtde)
		{
			if(!panel.isEditable()) {
				return false;
			}
            // A NullPointerException from the flavor check is treated as an unsupported flavor.
            try {
                if (!dtde.isDataFlavorSupported(
                		VisualGraphObjectTransferable.visualGraphObjectFlavor))
                {
                    return false;
                }
            }
            catch (NullPointerException e)
            {
                return false;
            }
            return true;
		}
	
		protected boolean isDropAccepted(DropTargetDropEvent dtde)
		{
			if(!panel.isEditable()) {
				return false;
			}
            try {
                if (!dtde.isDataFlavorSupported(
                		VisualGraphObjectTransferable.visualGraphObjectFlavor))
                {
                    return false;
                }
            }
            catch (NullPointerException e)
            {
                return false;
            }
            return true;
		}
	
	}	

	/**
	 * Puts this container in the focus cycle.
	 *
	 * @return true
	 */
	public boolean isFocusable()
	{
		// Always true, so the panel can receive key focus.
		return true;
	}
}
