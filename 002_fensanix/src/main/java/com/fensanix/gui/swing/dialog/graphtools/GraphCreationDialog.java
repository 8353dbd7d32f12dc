/*
 * Builds a tabbed dialog in which each tab generates one kind of graph from slider values, then
 * hands the result to registered listeners. Pressing Apply runs the selected tab's apply(); a
 * non-null graph goes to each listener, which may return a VisualGraph that is then recoloured and
 * resized according to the shared check boxes. A follow-up call to each such listener is queued on
 * the event thread with the layout and animation choices. Check box states, the selected tab and
 * each tab's slider values are written to the "layout" properties file on Close and read back at
 * the end of construction.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.generic.util.PropertiesFactory;
import com.fensanix.generic.util.PropertiesFactoryException;
import com.fensanix.generic.util.PropertiesFile;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphException;
import com.fensanix.graph.model.GraphGeneration;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokeFormatParseException;
import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.SliderTextPanel;
import com.fensanix.gui.swing.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * The dialog keeps a single listener list and a fixed set of tab panels created in the
 * constructor; the check boxes are shared by every tab and only influence what happens after a
 * graph has been generated.
 */
public class GraphCreationDialog extends BaseDialog {

    /**
     * Graph type codes that each tab passes to listeners through getGraphType; several tabs share
     * HIERARCHICAL, and RANDOM is not used by any tab here.
     */
    public static final int TREE = 0;

    public static final int HIERARCHICAL = 1;

    public static final int CIRCULAR = 2;

    public static final int ENERGY = 3;

    public static final int ORGCHART = 4;
    
    public static final int RANDOM = 5;

    Frame frame;

    UIManager uiManager;

    GraphApplication graphApp;

    /**
     * One panel per tab, in tab order; saveSettings and loadSettings walk this array, so tab
     * indices and stored keys follow this order.
     */
    final CreationPanel[] panes;

    CreationPanel activeconfigurationpane;

    protected final JCheckBox newwindowbox;

    protected final JCheckBox applyLayout;

    protected final JCheckBox animated;

    protected final JCheckBox coloredNodes;

    protected final JCheckBox coloredEdges;

    protected final JCheckBox randomNodeSize;

    protected final JTabbedPane tabpane;

    /**
     * Raw list of GraphCreationListener, created lazily by addActionListener; stays null until the
     * first listener is added.
     */
    ArrayList listener;

    /**
     * Name handed to PropertiesFactory for both saving and loading, so the two methods read and
     * write the same file.
     */
    private final String layoutFileName = "layout";

    /**
     * Kept as a field so the Ctrl+Shift+1 action in CreationPanel can run the same apply logic as
     * the Apply button.
     */
    private ActionListener applyListener;

    public GraphCreationDialog(UIManager uiManager, Frame owner) {
	super(uiManager, owner, "dialog.title.graphcreation",
		"dialog.descriptions.graphcreation");

	frame = owner;
	this.uiManager = uiManager;

	// Tab titles come from each panel's getName, so the order here is the order of tabs and of the
	// stored "currentGraph" index.
	panes = new CreationPanel[] { new TreeGraphPanel(),
		new RandomOrgChartPanel(), new RandomWorkflowPanel(),
		new RandomCircularPanel(), new RandomEnergyPanel(), new CompleteGraphPanel(),
		new StarGraphPanel(), new GridGraphPanel() };

	tabpane = new JTabbedPane();
	for (int i = 0; i < panes.length; i++) {
	    panes[i].setBorder(new EmptyBorder(8, 8, 8, 8));
	    tabpane.add(panes[i].getName(), panes[i]);
	}
	activeconfigurationpane = panes[0];
	tabpane.setPreferredSize(new Dimension(450, 200));

	newwindowbox = new JCheckBox();
	newwindowbox.setSelected(false);
	newwindowbox.setText(uiManager.getText(GUIItem.GRAPHCREATION_TXT_GLOBALNEW_IDS));

	// When layout is off, animation is meaningless, so the listener greys out the animation box;
	// it only fires on later changes, including those made by loadSettings.
	applyLayout = new JCheckBox();
	applyLayout.setSelected(true);
	applyLayout.setText(uiManager.getText("graphcreation.ApplyLayout"));
	applyLayout.addItemListener(new ItemListener() {

	    public void itemStateChanged(ItemEvent e) {
		animated.setEnabled(applyLayout.isSelected());
	    }
	});

	animated = new JCheckBox();
	animated.setSelected(true);
	animated.setText(uiManager.getText("graphcreation.EnableAnimatio"));

	randomNodeSize = new JCheckBox();
	randomNodeSize.setSelected(false);
	randomNodeSize.setText(uiManager
		.getText("graphcreation.RandomNodeSize"));

	coloredNodes = new JCheckBox();
	coloredNodes.setSelected(false);
	coloredNodes.setText(uiManager
		.getText("graphcreation.RandomColoredNodes"));

	coloredEdges = new JCheckBox();
	coloredEdges.setSelected(false);
	coloredEdges.setText(uiManager
		.getText("graphcreation.RandomColoredEdges"));

	// Always uses the tab that is currently selected, shows a wait cursor on the glass pane while
	// the graph is built, and restores the pane in finally so a runtime failure in apply() cannot
	// leave the dialog blocked.
	applyListener = new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		Graph graph = null;
		CreationPanel pane = (CreationPanel) tabpane
			.getSelectedComponent();

		try {
		    getGlassPane().setVisible(true);
		    getGlassPane().setCursor(
			    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		    // apply() returns null when generation failed or was refused, and an error has already
		    // been shown, so nothing is sent to listeners.
		    if ((graph = pane.apply()) != null) {
			notifyGraphCreated(graph, pane.getGraphType());
		    }
		} finally {
		    getGlassPane().setVisible(false);
		    getGlassPane().setCursor(Cursor.getDefaultCursor());
		}
	    }
	};

	// The Close action saves the settings before disposing; Apply does not save, so changes are
	// kept only when the dialog is closed this way.
	JPanel buttons = SwingUtil.makeCloseApplyButtonPanel(applyListener,
		new ActionListener() {

		    public void actionPerformed(ActionEvent e) {
			saveSettings();
			dispose();
		    }
		}, uiManager);

	// main panel
	JPanel main = new JPanel(new GridBagLayout()) {

	    // Default painting runs first so the closing lines are drawn on top of the background.
	    protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Dimension size = getSize();
		SwingUtil.paintClosingLines(g, size);
	    }
	};

	main.setBorder(new EmptyBorder(6, 6, 6, 6));

	// Row 0 holds the tab pane across all three columns with all spare space; rows 2 and 3 place
	// the six check boxes as a 3 x 2 grid with no stretch.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.NORTH;
	constraints.weightx = 1;
	constraints.weighty = 1;
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 3;
	main.add(tabpane, constraints);

	constraints.weighty = 0;
	constraints.gridwidth = 1;
	constraints.weightx = 0;
	constraints.gridy = 1;
	main.add(buttons, constraints);

	constraints.insets = new Insets(0, 10, 0, 0);
	constraints.gridx = 0;
	constraints.gridy = 2;
	main.add(applyLayout, constraints);
	constraints.gridy = 3;
	main.add(animated, constraints);
	constraints.gridx = 1;
	constraints.gridy = 2;
	main.add(newwindowbox, constraints);
	constraints.gridy = 3;
	main.add(randomNodeSize, constraints);
	constraints.gridx = 2;
	constraints.gridy = 2;
	main.add(coloredNodes, constraints);
	constraints.gridy = 3;
	main.add(coloredEdges, constraints);
	getContentPane().add(main, BorderLayout.CENTER);
	// A Swing component has only one parent, so adding buttons here removes them from main and
	// puts them at the bottom of the dialog.
	getContentPane().add(buttons, BorderLayout.SOUTH);

	// done
	loadSettings();
	pack();
    }

    /**
     * For each listener the graph is turned into a VisualGraph (in a new window if that box is
     * ticked); only when one is returned is it formatted and resized. The post-create call is
     * deferred with invokeLater so it runs after the current event finishes, and it reads the
     * layout and animation boxes at the moment it runs.
     */
    private void notifyGraphCreated(Graph graph, final int graphType) {
	if (graph != null && listener != null) {
	    for (int i = 0; i < listener.size(); i++) {
		final GraphCreationListener l = (GraphCreationListener) listener
			.get(i);
		VisualGraph vg;
		if ((vg = l.onCreateVisualGraph(graph, newwindowbox
			.isSelected())) != null) {
		    formatVisualGraph(vg);
		    randomizeNodeSizes(vg);
		    // dispatch post create event to allow ui to update
		    SwingUtilities.invokeLater(new Runnable() {

			public void run() {
			    try {
				getGlassPane().setVisible(true);
				getGlassPane()
					.setCursor(
						Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));

				l.onPostCreateGraph(applyLayout.isSelected(),
					animated.isSelected(), graphType);
			    } finally {
				getGlassPane().setVisible(false);
				getGlassPane().setCursor(
					Cursor.getDefaultCursor());
			    }
			}
		    });
		}
	    }
	}
    }

    /**
     * Uses a fixed seed, so the same graph always gets the same sequence of sizes.
     * Math.abs(nextInt() % 10) is 0..9, giving widths and heights of 700..1600; for example a
     * remainder of -3 gives 700 + 300 = 1000. The node keeps its left/top corner.
     */
    private void randomizeNodeSizes(VisualGraph vg) {
	if (randomNodeSize.isSelected()) {
	    Random r = new Random(0xFE01);
	    Iterator nodes = vg.getVisualNodes();

	    while (nodes.hasNext()) {
		VisualNode node = (VisualNode) nodes.next();

		// Attribute events are switched off for the resize and switched back on in finally, even
		// if layout fails.
		node.disableAttributableEvents();
		try {
		    Boundary b = node.getBoundingBox();
		    int xscale = 700 + 100 * Math.abs(r.nextInt() % 10);
		    int yscale = 700 + 100 * Math.abs(r.nextInt() % 10);

		    node.layout(b.left, b.top, b.left + xscale, b.top + yscale);
		} finally {
		    node.enableAttributableEvents();
		}
	    }
	}
    }

    /**
     * With a fixed seed of 0, repeated calls give the same colours in the same node and edge
     * order. Nodes always get a paint: either the shared default or, when coloured nodes is
     * ticked, a random colour per primitive. Edges are only touched when coloured edges is ticked.
     */
    void formatVisualGraph(VisualGraph vg) {
	Random r = new Random(0L);
	boolean colored = coloredNodes.isSelected();
	Primitive p;
	Composite c;

	try {
	    // format nodes
	    PaintFormat pOut = FormatPool
		    .parsePaintFormat(PaintFormat.getCanonicalDescription(0,
			    0xFF91B4B4, 0, 0, 0, 0, false));

	    for (Iterator visualNodes = vg.getVisualNodes(); visualNodes
		    .hasNext();) {
		VisualNode vn = (VisualNode) visualNodes.next();
		// format composite
		c = vn.getComposite();
		try {
		    // Composite events are suppressed while all its primitives are repainted and restored
		    // in finally, so one failure cannot leave them off.
		    c.disableEvents(1024);
		    // format primitive
		    PrimitiveIterator pit = c.getPrimitiveIterator();

		    while (pit.hasNext()) {
			p = (Primitive) pit.next();
			p.disableAttributableEvents();
			try {
			    if (colored) {
				// The mask keeps only the low 24 bits of the random int, dropping its top byte,
				// before ColorUtilities.blend combines it with white using 120.
				int color = ColorUtilities.blend(
					r.nextInt() & 0xFFFFFF, 0xFFFFFF, 120);

				p.setPaint(FormatPool
					.parsePaintFormat(PaintFormat
						.getCanonicalDescription(0,
							color, 0, 0, 0, 0,
							false)));
			    } else {
				p.setPaint(pOut);
			    }
			} finally {
			    p.enableAttributableEvents();
			}
		    }
		} finally {
		    c.enableEvents(1024);
		}
	    }
	} catch (PaintFormatParseException e) {
	}

	// format edges
	if (coloredEdges.isSelected()) {
	    // When nodes are coloured, each edge takes the colour of its source node so edges match
	    // where they start; otherwise it gets its own random colour.
	    boolean nodeColor = coloredNodes.isSelected();

	    try {
		CompositeLine cp;
		PrimitiveIterator pi;

		for (Iterator visualEdges = vg.getVisualEdges(); visualEdges
			.hasNext();) {
		    VisualEdge edge = (VisualEdge) visualEdges.next();
		    cp = (CompositeLine) edge.getComposite();

		    if (nodeColor) {
			// use the color of the source node
			pi = edge.getVisualSource().getComposite()
				.getPrimitiveIterator();

			// Only the first primitive of the source node is read; a source with no primitives
			// leaves the edge stroke unchanged.
			if (pi.hasNext()) {
			    int color = ((Primitive) pi.next()).getPaint()
				    .getColor();
			    StrokeFormat sf = FormatPool
				    .parseStrokeFormat(StrokeFormat
					    .getCanonicalDescription(0, 1, color));

			    // Both kinds of events are disabled on the line composite for the stroke change
			    // and re-enabled in finally.
			    c = cp;
			    try {
				c.disableEvents(1024);
				c.disableAttributableEvents();
				cp.setStroke(sf);
			    } finally {
				c.enableEvents(1024);
				c.enableAttributableEvents();
			    }
			}
		    } else {
			// Each channel is Math.abs(nextInt() % 150) + 50, so 50..199, shifted to red, green
			// and blue with an opaque top byte; because + binds tighter than << and << tighter
			// than |, a remainder of 100 becomes 150 << 16 for red.
			cp.setStroke(FormatPool
				.parseStrokeFormat(StrokeFormat
					.getCanonicalDescription(0, 1, 0xFF000000
						| Math.abs(r
							.nextInt() % 150) + 50
						<< 16
						| Math.abs(r.nextInt() % 150)
						+ 50 << 8
						| Math.abs(r.nextInt() % 150)
						+ 50)));
		    }
		}
	    } catch (StrokeFormatParseException e) {
	    }
	}
    }

    /**
     * The same listener may be added more than once and will then be notified once per entry.
     */
    public void addActionListener(GraphCreationListener l) {
	if (listener == null) {
	    listener = new ArrayList();
	}
	listener.add(l);
    }

    /**
     * Removes only the first matching entry; does nothing before any listener was added.
     */
    public void removeActionListener(GraphCreationListener l) {
	if (listener != null) {
	    listener.remove(l);
	}
    }

    /**
     * Booleans are stored as "true"/"false", the tab as its index, and each tab's state under
     * "value of" plus its localized title, so the key depends on the current UI text. A
     * PropertiesFactoryException discards the whole save silently.
     */
    final void saveSettings() {
	PropertiesFile xml;

	try {
	    xml = PropertiesFactory.getInstance().getPropertiesFile(
		    layoutFileName);

	    xml.setProperty("applyLayout", applyLayout.isSelected() ? "true"
		    : "false");
	    xml.setProperty("animation", animated.isSelected() ? "true"
		    : "false");
	    xml.setProperty("openNewDocument", newwindowbox.isSelected() ? "true"
		    : "false");
	    xml.setProperty("randomSize", randomNodeSize.isSelected() ? "true"
		    : "false");
	    xml.setProperty("coloredNodes", coloredNodes.isSelected() ? "true"
		    : "false");
	    xml.setProperty("coloredEdges", coloredEdges.isSelected() ? "true"
		    : "false");

	    xml.setProperty("currentGraph", new Integer(tabpane
		    .getSelectedIndex()).toString());

	    for (int i = 0; i < panes.length; i++) {
		xml.setProperty("value of" + panes[i].getName(),
			panes[i].getValues());
	    }

	} catch (PropertiesFactoryException e1) {
	}
    }

    // Read values from Properties Files on Disk
    final void loadSettings() {
	PropertiesFile xml;

	try {
	    xml = PropertiesFactory.getInstance().getPropertiesFile(
		    layoutFileName);

	    // retrieve values
	    String applyDefault = "true";
	    // Missing keys fall back to the same defaults the constructor set; Boolean.valueOf returns
	    // the shared canonical instances, so the == comparison with Boolean.TRUE is true exactly
	    // for "true" in any case.
	    String applyLayoutValue = xml.getProperty("applyLayout",
		    applyDefault);
	    applyLayout.setSelected(Boolean.valueOf(applyLayoutValue
		    .toString()) == Boolean.TRUE);

	    String animationDefault = "true";
	    String animationValue = xml.getProperty("animation",
		    animationDefault);
	    animated.setSelected(Boolean.valueOf(animationValue.toString()) == Boolean.TRUE);

	    String openNewDocumentDefault = "false";
	    String openNewDocumentvalue = xml.getProperty("openNewDocument",
		    openNewDocumentDefault);
	    newwindowbox.setSelected(Boolean.valueOf(openNewDocumentvalue
		    .toString()) == Boolean.TRUE);

	    String randomSizeDefault = "false";
	    String randomSizeValue = xml.getProperty("randomSize",
		    randomSizeDefault);
	    randomNodeSize.setSelected(Boolean.valueOf(randomSizeValue
		    .toString()) == Boolean.TRUE);

	    String coloredNodesDefault = "false";
	    String coloredNodesValue = xml.getProperty("coloredNodes",
		    coloredNodesDefault);
	    coloredNodes.setSelected(Boolean.valueOf(coloredNodesValue
		    .toString()) == Boolean.TRUE);

	    String coloredEdgesDefault = "false";
	    String coloredEdgesValue = xml.getProperty("coloredEdges",
		    coloredEdgesDefault);
	    coloredEdges.setSelected(Boolean.valueOf(coloredEdgesValue
		    .toString()) == Boolean.TRUE);

	    // Without a stored index the tab chosen by the constructor stays selected; a stored index
	    // is applied as is.
	    String currentGraph = xml.getProperty("currentGraph");
	    if (currentGraph != null) {
		tabpane.setSelectedIndex(Integer.parseInt(currentGraph));
	    }

	    // A tab with nothing stored gets null, which every setValues ignores, keeping its
	    // constructor defaults.
	    for (int i = 0; i < panes.length; i++) {
		String value = xml.getProperty("value of" + panes[i].getName());
		panes[i].setValues(value);
	    }

	} catch (PropertiesFactoryException e) {
	}

    }

    // ////////////////////TREE//////////////////////
    final class TreeGraphPanel extends CreationPanel {
	/**
	 * Used when the randomize box is ticked; the two sliders below are used otherwise, inside
	 * balancedTreePanel.
	 */
	SliderTextPanel nodeCountSlider;

	SliderTextPanel levelsSlider;

	SliderTextPanel leavesSlider;

	JPanel balancedTreePanel;

	/**
	 * Decides both which generator apply() uses and which of the two slider areas is visible.
	 */
	JCheckBox randomizebox;

	TreeGraphPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_TREE_TITLE_IDS, TREE);
	    setLayout(new BoxLayout(this, 1));

	    JPanel info;
	    info = new JPanel();
	    info.setLayout(new GridBagLayout());
	    info
		    .setBorder(BorderFactory.createEmptyBorder(15, 8,
			    10, 8));
	    SwingUtil.addToGridBagLayout(info, new JLabel(uiManager
		    .getText(GUIItem.GRAPHCREATION_TXT_TREE_NAME_IDS)), 0, 0, 0, 1, 1, 0, 0);

	    SwingUtil.addToGridBagLayout(info, new JPanel(), 2, 1, 0, 1, 1, 1,
		    0);

	    randomizebox = new JCheckBox();
	    randomizebox.setSelected(true);
	    randomizebox.setBorder(null);
	    // Swaps visibility so only the sliders that apply() will actually read are shown.
	    randomizebox.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent e) {
		    nodeCountSlider.setVisible(randomizebox.isSelected());
		    balancedTreePanel.setVisible(!randomizebox.isSelected());
		}
	    });
	    randomizebox.setText(uiManager.getText(GUIItem.GRAPHCREATION_TXT_GLOBALRAND_IDS));
	    SwingUtil.addToGridBagLayout(info, randomizebox, 0, 2, 0, 1, 1, 0, 0);

	    nodeCountSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_NODECOUNT_IDS), 0,
		    3000, 50);
	    nodeCountSlider.setMajorTickSpacing(500);
	    nodeCountSlider.setMinorTickSpacing(250);
	    nodeCountSlider.setSnapToTickDistance(35);

	    balancedTreePanel = new JPanel();
	    balancedTreePanel.setLayout(new BoxLayout(balancedTreePanel,
		    BoxLayout.X_AXIS));
	    levelsSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_TREE_LEVELS_IDS), 2, 8,
		    5);
	    leavesSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_TREE_LEAFS_IDS), 2,
		    16, 3);
	    levelsSlider.setBorder(null);
	    leavesSlider.setBorder(null);
	    balancedTreePanel.setBorder(BorderFactory.createCompoundBorder(
		    BorderFactory.createEtchedBorder(), BorderFactory
			    .createEmptyBorder(6, 6, 6, 6)));
	    balancedTreePanel.add(levelsSlider);
	    balancedTreePanel.add(leavesSlider);

	    add(info);
	    add(nodeCountSlider);
	    add(balancedTreePanel);
	    add(Box.createRigidArea(new Dimension(0, 100)));

	    // Sets the initial visibility to match the box; setValues repeats this after loading.
	    nodeCountSlider.setVisible(randomizebox.isSelected());
	    balancedTreePanel.setVisible(!randomizebox.isSelected());

	}

	/**
	 * Counts nodes of a full tree as leaves^0 + leaves^1 + ... + leaves^(levels-1); for example
	 * levels 3 and leaves 2 give 1 + 2 + 4 = 7. Recursion ends at levels 1, which the levels
	 * slider minimum of 2 keeps reachable.
	 */
	private long countTreeNodes(long levels, long leaves) {
	    if (levels == 1) {
		return 1;
	    }
	    return countTreeNodes(levels - 1, leaves)
		    + (long) Math.pow(leaves, levels - 1);
	}

	public Graph apply() {
	    int nodes = nodeCountSlider.getValue();
	    int levels = levelsSlider.getValue();
	    int leaves = leavesSlider.getValue();

	    Graph graph = null;
	    try {
		if (randomizebox.isSelected()) {
		    graph = GraphGeneration.randomTree(nodes);
		} else {
		    // The count is checked before building; for example 8 levels with 3 children give 3280
		    // nodes and are built, while 7 levels with 4 give 5461 and are refused with an error
		    // and a null result.
		    long c = countTreeNodes(levels, leaves);
		    if (c < 4000) {
			graph = GraphGeneration.treeGraph(levels, leaves);
		    } else {
			SwingUtil
				.showError(this, "A tree with " + leaves
					+ " leaf and " + levels
					+ " levels would have " + c
					+ " nodes.\nThis is considered inappropriate.\n"
					+ "The creation request was cancelled.");
		    }
		}
	    } catch (GraphException e) {

		SwingUtil.showError(this, "graph creation failed: "
			+ e.getLocalizedMessage());
	    }
	    return graph;
	}

	/**
	 * Format is four space-separated tokens, for example "50 5 3 random"; setValues expects
	 * exactly this shape.
	 */
	String getValues() {
	    String val = Integer.toString(nodeCountSlider.getValue())
		    + " "
		    + Integer.toString(levelsSlider.getValue())
		    + " "
		    + Integer.toString(leavesSlider.getValue())
		    + " "
		    + (randomizebox.isSelected() ? "random" : "exact");
	    return val;
	}

	void setValues(String value) {
	    if (value != null) {
		StringTokenizer st = new StringTokenizer(value);
		// Any stored value without exactly four tokens is ignored, leaving the current slider
		// values.
		if (st.countTokens() == 4) {
		    nodeCountSlider.setValue(Integer.parseInt(st.nextToken()));
		    levelsSlider.setValue(Integer.parseInt(st.nextToken()));
		    leavesSlider.setValue(Integer.parseInt(st.nextToken()));
		    randomizebox.setSelected(st.nextToken().equalsIgnoreCase(
			    "random"));
		    nodeCountSlider.setVisible(randomizebox.isSelected());
		    balancedTreePanel.setVisible(!randomizebox.isSelected());
		}
	    }
	}

    }

    // //////////////COMPLETE GRAPH////////////////////////////
    final class CompleteGraphPanel extends CreationPanel {

	/**
	 * Its single value is the argument to completeGraph and the only state saved for this tab.
	 */
	private SliderTextPanel sizeSlider;

	CompleteGraphPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_COMPLETE_TITLE_IDS, HIERARCHICAL);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_COMPLETE_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_COMPLETE_NODE_IDS), 0, 16,
		    10);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));

	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.completeGraph(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getLocalizedMessage());
	    }
	    return graph;
	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		// Stored text is parsed as one integer; the same single-value format is used by every
		// non-tree tab.
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    // ////////////STAR GRAPH/////////////////////
    final class StarGraphPanel extends CreationPanel {
	/**
	 * Its value is passed to starGraph and is the only state saved for this tab.
	 */
	private SliderTextPanel sizeSlider;

	StarGraphPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_STAR_TITLE_IDS, HIERARCHICAL);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_STAR_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_STAR_OUTERNODES_IDS), 0, 75,
		    10);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));
	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.starGraph(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getLocalizedMessage());
	    }
	    return graph;

	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    // //////////////////GRIDGRAPH/////////////////////
    final class GridGraphPanel extends CreationPanel {
	/**
	 * Its value is passed to gridGraph and is the only state saved for this tab.
	 */
	private SliderTextPanel sizeSlider;

	protected GridGraphPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_GRID_TITLE_IDS, HIERARCHICAL);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_GRID_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_GRID_NODEEDGECOUNT_IDS), 0, 24,
		    10);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));

	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.gridGraph(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getMessage());
	    }
	    return graph;

	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    // ////////////ORGCHART///////////////////
    final class RandomOrgChartPanel extends CreationPanel {

	/**
	 * This tab calls randomTree, like the tree tab in random mode, but reports ORGCHART as its
	 * type.
	 */
	private SliderTextPanel sizeSlider;

	protected RandomOrgChartPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_RANDOM_ORGCHART_TITLE_IDS, ORGCHART);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_ORGCHART_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_NODECOUNT_IDS), 0,
		    3000, 50);
	    sizeSlider.setMajorTickSpacing(500);
	    sizeSlider.setMinorTickSpacing(250);
	    sizeSlider.setSnapToTickDistance(35);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));
	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.randomTree(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getMessage());
	    }
	    return graph;

	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    // ////////////ENERGY/////////////////////
    final class RandomEnergyPanel extends CreationPanel {

	/**
	 * This tab calls randomWorkflow, like the workflow tab, but with its own slider range and the
	 * ENERGY type.
	 */
	private SliderTextPanel sizeSlider;

	protected RandomEnergyPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_RANDOM_ENERGY_TITLE_IDS, ENERGY);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_ENERGY_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_NODECOUNT_IDS), 0, 400,
		    50);
	    sizeSlider.setSnapToTickDistance(10);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));
	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.randomWorkflow(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getMessage());
	    }
	    return graph;

	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    // ////////////CIRCULAR/////////////////////
    final class RandomCircularPanel extends CreationPanel {

	/**
	 * Its value is passed to randomCircular and stored as this tab's saved state.
	 */
	private SliderTextPanel sizeSlider;

	protected RandomCircularPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_RANDOM_CIRCULAR_TITLE_IDS, CIRCULAR);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_CIRCULAR_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_NODECOUNT_IDS), 0,
		    3000, 50);
	    sizeSlider.setMajorTickSpacing(500);
	    sizeSlider.setMinorTickSpacing(250);
	    sizeSlider.setSnapToTickDistance(35);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));
	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.randomCircular(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getMessage());
	    }
	    return graph;

	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    // ////////////WORKFLOW/////////////////////
    final class RandomWorkflowPanel extends CreationPanel {

	/**
	 * Its value is passed to randomWorkflow; this tab reports HIERARCHICAL as its type.
	 */
	private SliderTextPanel sizeSlider;

	protected RandomWorkflowPanel() {
	    super(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_TITLE_IDS, HIERARCHICAL);
	    setLayout(new BoxLayout(this, 1));
	    add(SwingUtil.makeTitlePanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_NAME_IDS)));
	    sizeSlider = new SliderTextPanel(uiManager.getText(GUIItem.GRAPHCREATION_TXT_RANDOM_WF_NODECOUNT_IDS), 0,
		    3000, 50);
	    sizeSlider.setMajorTickSpacing(500);
	    sizeSlider.setMinorTickSpacing(250);
	    sizeSlider.setSnapToTickDistance(35);
	    add(sizeSlider);
	    add(Box.createRigidArea(new Dimension(0, 100)));
	}

	public Graph apply() {
	    int size = sizeSlider.getValue();
	    Graph graph = null;
	    try {
		graph = GraphGeneration.randomWorkflow(size);
	    } catch (GraphException e) {
		SwingUtil.showError(this, "graph creation failed: "
			+ e.getMessage());
	    }
	    return graph;

	}

	String getValues() {
	    return Integer.toString(sizeSlider.getValue());
	}

	void setValues(String value) {
	    if (value != null) {
		sizeSlider.setValue(Integer.parseInt(value));
	    }
	}
    }

    /**
     * Base for every tab: holds the text key used for the tab title and settings key, the graph
     * type sent to listeners, and a Ctrl+Shift+1 binding that raises a slider's maximum and
     * applies.
     */
    private abstract class CreationPanel extends JPanel {

	String id;

	int graphType;

	protected CreationPanel(String id, int gType) {
	    this.id = id;
	    this.graphType = gType;
	    // Installed in the constructor so every tab gets the key binding without subclasses doing
	    // anything.
	    installOverrideAction();
	}

	private void installOverrideAction() {
	    String actionId = "overrideMax";
	    getActionMap().put(actionId, new AbstractAction() {

		// Only direct children are searched and the loop stops at the first SliderTextPanel, so in
		// the tree tab this is always the node count slider. The text in that slider's text field
		// becomes its new maximum and value, letting a typed number beyond the slider range be
		// used.
		public void actionPerformed(ActionEvent e) {
		    // locate slidertext and get value
		    Component[] cmps = getComponents();
		    for (int i = 0; i < cmps.length; i++) {
			if (cmps[i] instanceof SliderTextPanel) {
			    SliderTextPanel pane = (SliderTextPanel) cmps[i];
			    JTextComponent label = (JTextComponent) SwingUtil
				    .findChild(pane, JTextComponent.class);
			    // Without a text field the slider keeps its value, but the apply action below
			    // still runs.
			    int max = pane.getValue();
			    if (label != null) {
				String maxLabel = label.getText();
				max = Integer.parseInt(maxLabel);
				pane.setMaximum(max);
				pane.setValue(max);
			    }
			    break;
			}
		    }
		    // trigger the apply action
		    GraphCreationDialog.this.applyListener
			    .actionPerformed(e);
		}
	    });

	    // Bound for the whole focused window, so the shortcut works without the tab itself having
	    // focus.
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
		    KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK
			    | KeyEvent.SHIFT_MASK),
		    actionId);
	}

	/**
	 * Overridden so the localized title serves both as the tab label and as part of the settings
	 * key.
	 */
	public String getName() {
	    return uiManager.getText(id);
	}

	/**
	 * Returns the generated graph, or null after showing an error; callers treat null as nothing
	 * to send on.
	 */
	public abstract Graph apply();

	public int getGraphType() {
	    return graphType;
	}

	/**
	 * getValues and setValues must use the same text format, since the dialog stores one and feeds
	 * it back to the other.
	 */
	abstract String getValues();

	abstract void setValues(String value);
    }

}
