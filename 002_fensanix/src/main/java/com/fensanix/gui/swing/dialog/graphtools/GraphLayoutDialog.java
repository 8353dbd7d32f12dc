/*
 * Shows a Swing dialog for editing a graph layout controller: node and edge layout contexts on
 * their own tabs, a tab of global options, and buttons that write settings and run the layout.
 * Changes to the global options are first copied into a per-controller SettingsPool and reach the
 * controller only when that copy is released. applyLayout pushes the selected contexts and the
 * edited attributes from both context panels. The dialog listens to the controller's attribute
 * events to reload the panels, and it observes the MDI component so that switching documents moves
 * it to the new document's controller. When a layout context name is passed in, only the node tab
 * is shown and the dialog is modal.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.WriteException;
import com.fensanix.generic.persistence.XMLStreamWriter;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.generic.util.PropertiesFactory;
import com.fensanix.generic.util.PropertiesFactoryException;
import com.fensanix.generic.util.PropertiesFile;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.GraphLayoutController;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorTranslator;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.BaseDialog;
import com.fensanix.gui.swing.dialog.graphfilechooser.GraphFileChooserDialog;
import com.fensanix.gui.swing.graph.LayoutObserver;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Receives two kinds of callback: document switches from the MDI component through
 * update(Observable, Object), and attribute writes on the controller through attributesChanged.
 * Both end up reloading the visible widgets from the controller.
 */
public class GraphLayoutDialog extends BaseDialog implements Observer, AttributableOnSetListener {	
	/**
	 * Parent window passed to the constructor; it owns the report dialog and the export file
	 * chooser.
	 */
	Frame frame;
	private GraphApplication application;
	
	private JCheckBox showReportCheckBox;
	private JCheckBox animationCheckBox;
	private JCheckBox ignoreIsolatedNodesCheckBox;
	private JCheckBox relayoutEdgesCheckBox;
	private JCheckBox relayoutNodesCheckBox;
	private JCheckBox portReassignmentCheckBox;
	private JCheckBox portReassignmentDirectionCheckBox;
	private JTextField animationTimeField;
	/**
	 * Report dialog last opened by showLayoutReport; while it is visible, a new report replaces it
	 * at the same bounds.
	 */
	private GraphLayoutReportDialog reportDialog;
	/**
	 * Controller being edited. update() replaces it when another document becomes active, so
	 * callbacks must read this field each time rather than keep their own copy.
	 */
	GraphLayoutController controller;
	private JTabbedPane tabbedPane;
	/**
	 * Both panels are created in either mode, but the edge panel is shown, refreshed from
	 * attribute events, applied and closed only when no context was specified.
	 */
	private LayoutContextPanel nodeContextPanel, edgeContextPanel;
	private JButton applyButton, resetButton;
	/**
	 * Icon resources passed to the node and edge context panels respectively.
	 */
	private static String nodeIconPath = "icons/unsorted/treenode.gif";
	private static String edgeIconPath = "icons/unsorted/treenode2.gif";
	
	
	/**
	 * Exists only when no context was specified; index 0 corresponds to layout domain 0 and index
	 * 1 to domain 1.
	 */
	private JComboBox layoutDomainComboBox;
	/**
	 * Observer added to each controller this dialog edits, in the constructor and in update(), and
	 * removed from the current controller in dispose.
	 */
	private Observer layoutObserver;
	
	/**
	 * True when the constructor received a layout context name. That mode shows only the node tab
	 * and is modal. It builds no global-options widgets and no domain combo box, and it neither
	 * saves nor restores the dialog geometry.
	 */
	private boolean contextSpecified;
	
	/**
	 * Per-controller copies of the global option widgets; releaseSettings is the only path that
	 * writes them to the controller.
	 */
	private SettingsPool settingsPool = new SettingsPool();

	/**
	 * Both context panels get the popup menu from createContextMenu, which builds it once, so they
	 * share one instance. The selection counts are read before createButtonPanel, because it uses
	 * them. updateTexts builds the global-options tab only in full mode, and pack runs last so the
	 * dialog is sized after every tab has been added.
	 */
	public GraphLayoutDialog(GraphApplication application, Frame parent, GraphLayoutController layoutController,
			LayoutObserver layoutObserverIn, String layoutContextIn) {
		
		super(application.getUIManager(), parent, "dialog.title.layout", "dialog.descriptions.layout");
		this.application = application;
		frame = parent;
		controller = layoutController;
		layoutObserver = layoutObserverIn;
		controller.addObserver(layoutObserverIn);
		// Document switches in the MDI component arrive in update(Observable, Object).
		application.getApplicationFrame().getMDIComponent().addObserver(this);
		tabbedPane = new JTabbedPane();	
		
		contextSpecified = (layoutContextIn!=null);
		controller.addAttributableOnSetListener(this);
		
		nodeContextPanel = new NodeLayoutContextPanel(this, createContextMenu(), layoutContextIn, layoutController, application.getUIManager(), parent, application, false, nodeIconPath);
		edgeContextPanel = new EdgeLayoutContextPanel(this, createContextMenu(), layoutContextIn, layoutController, application.getUIManager(), parent, application, true, edgeIconPath);
		// These counts must be read before createButtonPanel, which uses them for the initial
		// enabled state of the Apply and Accept buttons.
		nodeSelectionCount = nodeContextPanel.treeLayoutContexts.getSelectionCount();
		edgeSelectionCount = edgeContextPanel.treeLayoutContexts.getSelectionCount();
		
		getContentPane().add(tabbedPane);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		
		
				
		tabbedPane.add(application.getUIManager().getText("graphlayout.nodelayout"), nodeContextPanel);

		// only context was set, then do not set some dialog especially created for configuration of all contexts
		if (!contextSpecified) {
			tabbedPane.add(application.getUIManager().getText("graphlayout.edgelayout"), edgeContextPanel);
			// updateTexts creates the widgets that checkLookAndFeel, the settings pool and the
			// report check read, so those paths are only taken in this mode.
			tabbedPane.add(application.getUIManager().getText("graphlayout.globalproperties"), updateTexts());
		}
		else
		{
			// The node tab is the only tab here, and modality keeps the caller waiting until this
			// single-context dialog is closed.
			tabbedPane.setSelectedIndex(0);
			setModal(true);
		}
		
		
		
		super.pack();		
				
	}
	
	/**
	 * Number of contexts currently selected in each tree, kept current by the panels'
	 * onSelectionChanged callbacks. Apply and Accept stay enabled only while both counts are at
	 * most 1.
	 */
	private int edgeSelectionCount, nodeSelectionCount;
	
	
	/**
	 * Called for each attribute written to the controller, and with null from update() after a
	 * document switch. Each panel is reloaded from the controller unless its update flag is off.
	 * In full mode the global options and the domain combo box are also brought back in line;
	 * checkLookAndFeel needs those widgets, which exist only in that mode.
	 */
	public void attributesChanged(AttributableOnSetEvent ev) {
		if (nodeUpdateEnabled)
			nodeContextPanel.update(controller);
		
		if (!contextSpecified) {
			if (edgeUpdateEnabled)
				edgeContextPanel.update(controller);
			checkLookAndFeel();
		}
	}

	/**
	 * Cleared while a panel writes its own values to the controller, so the attribute events this
	 * causes do not reload that panel in the middle of the write. The global tab's buttons clear
	 * both flags while they release settings.
	 */
	private boolean edgeUpdateEnabled = true;
	private boolean nodeUpdateEnabled = true;
	/**
	 * The flags choose the steps. updateContexts writes the selected node and edge contexts,
	 * updateAttributes pushes each panel's edited attributes, releaseSettings writes the pooled
	 * global options, and applyController runs the layout. For example, OK and Apply pass all four
	 * as true, the Layout button passes only applyController, and Accept passes releaseSettings
	 * and updateAttributes without changing contexts or running the layout. Journaling brackets
	 * only the write steps, and the finally block closes it even when a write throws.
	 */
	private void applyLayout(boolean releaseSettings, boolean updateContexts, boolean updateAttributes, boolean applyController) {
		
		// A null container only skips the journal calls and the view refresh; the layout itself
		// still runs.
		VisualGraphView vgv = (VisualGraphView) controller.getVisualGraphObjectContainer();

		if (vgv != null && (updateAttributes || updateContexts))
			vgv.journalPreAction();
		try {
				
			if (updateAttributes || updateContexts) {
				// The edge choice is read first: the node writes raise events that reload the edge
				// panel from the controller.
				final String edgeContext = contextSpecified ? null : edgeContextPanel.getSelectedLayoutContext();
				if (updateContexts) {
					String context = nodeContextPanel.getSelectedLayoutContext();
					controller.setNodeLayoutContext(context);	
				}
				if (updateAttributes)
					nodeContextPanel.applyAttributes();
				
						
				if (!contextSpecified) {
					if (updateContexts) {
						controller.setEdgeLayoutContext(edgeContext);
					}
					// Global options are released after the edge context is written and before the
					// edge attributes, and only when attributes or contexts are also being
					// updated. For that reason the global tab's Layout button calls
					// releaseSettings itself before its layout-only call.
					if (releaseSettings) 
						releaseSettings(); // releaseSettings() iff !contextSpecified only
					if (updateAttributes) 
						edgeContextPanel.applyAttributes();
				}
			}
			
			if (applyController) {
				// Runs the layout and refreshes the view, then in full mode opens the report if
				// that option is ticked. showReportCheckBox is null in single-context mode, hence
				// the contextSpecified guard.
				controller.apply();
				
				if (vgv != null)
					vgv.updateView(false);
				
				if (!contextSpecified)
					if (showReportCheckBox.isSelected())
						showLayoutReport();
						
				
			}
		} finally {
			
			// journaling was started above for same cases only
			if (vgv != null && (updateAttributes || updateContexts))
				vgv.journalPostAction();
		}
	}

	/**
	 * Puts the OK, Apply and Close row on the west. Depending on the mode, it adds either the
	 * domain combo box with Layout and Accept buttons, or a single Accept button. OK applies
	 * everything and closes, while Close only disposes; in full mode dispose also drops global
	 * option changes that were recorded but never released.
	 */
	private JPanel createButtonPanel() {
		JPanel panel =  createOkCancelPanel(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						applyLayout(true, true, true, true);
						dispose();
					}
				}, new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						dispose();
					}
				}, new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						applyLayout(true, true, true, true);
					}
				});
		JPanel buttonPanel = new JPanel(new BorderLayout());
		// add the layout domain JComboBox
		JPanel combo = null;
		if(!contextSpecified) {				
			String[] items = new String[]{getUIManager().getText("graphlayout.All"), 
					getUIManager().getText("graphlayout.ConsiderSelectedGroupsContent")};
			layoutDomainComboBox = new JComboBox(items);
			// The listener is attached before the initial selection below, so matching the combo
			// box to the controller can itself call setLayoutDomain. For example, a controller
			// domain of 2 selects index 1, and that writes domain 1 back.
			layoutDomainComboBox.addItemListener(new ItemListener() {
	      			public void itemStateChanged(ItemEvent e) {
	      				// Each change of selection fires a deselect and a select event; both read
	      				// the current index, so the second call writes the same value again.
	      				switch (layoutDomainComboBox.getSelectedIndex()) {
	      					case 0: controller.setLayoutDomain(0);
	      						break;
	      					default: controller.setLayoutDomain(1);
	      						break;
	      				}	        			
	      			}
	      	});
			switch (controller.getLayoutDomain()) {
				case 0:
					layoutDomainComboBox.setSelectedIndex(0);
					break;
				default:
					layoutDomainComboBox.setSelectedIndex(1);
					break;
			}	
			layoutDomainComboBox.setBorder(BorderFactory.createEtchedBorder());
			JButton layoutBut = new JButton(getUIManager().getText("graphlayout.layout"));
			layoutBut.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Runs the layout with the controller's current settings and pushes no pending
					// edits from the panels or the pool.
					applyLayout(false, false, false, true);
				}
			});
			layoutBut.setMnemonic(KeyEvent.VK_L);
			resetButton = new JButton(getUIManager().getText(GUIItem.ACCEPT_BUT_IDS));
			resetButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						edgeContextPanel.updateSelection = false;
						nodeContextPanel.updateSelection = false;
					applyLayout(true, false, true, false);
					edgeContextPanel.updateSelection = true;
					nodeContextPanel.updateSelection = true;
				}
			});
			JLabel label1 = new JLabel(getUIManager().getText("graphlayout.LayoutDomain")+":");
			resetButton.setMargin(new Insets(1, 6, 1, 6));
			layoutBut.setMargin(new Insets(1, 6, 1, 6));
			combo = new JPanel();
			JPanel panel1 = new JPanel(new BorderLayout());
			panel1.add(label1,BorderLayout.WEST);
			panel1.add(layoutDomainComboBox, BorderLayout.CENTER);
			combo.add(panel1);
			JPanel layout = new JPanel();
			
			layout.add(layoutBut);
			layout.add(resetButton);
			buttonPanel.add(layout, BorderLayout.EAST);
			buttonPanel.add(combo,BorderLayout.CENTER);
			// Disabled while either tree has more than one context selected. For example, a node
			// count of 2 with an edge count of 0 disables both buttons, and counts of 1 and 1
			// enable them.
			applyButton.setEnabled(!(nodeSelectionCount>1 || edgeSelectionCount>1));
			resetButton.setEnabled(!(nodeSelectionCount>1 || edgeSelectionCount>1));
		}
		else {
			// In single-context mode only the node attributes are pushed: with only
			// updateAttributes set, applyLayout never touches the edge panel or the settings pool.
			resetButton = new JButton(getUIManager().getText(GUIItem.ACCEPT_BUT_IDS));
			resetButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						nodeContextPanel.updateSelection = false;
					applyLayout(false, false, true, false);
						nodeContextPanel.updateSelection = true;
				}
			});
			JPanel layout = new JPanel();
			resetButton.setMargin(new Insets(1, 6, 1, 6));
			layout.add(resetButton);
			buttonPanel.add(layout, BorderLayout.EAST);
		}

		
		buttonPanel.add(panel, BorderLayout.WEST);
		buttonPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
		return buttonPanel;
	}
	
	/**
	 * Sets the applyButton field as a side effect; createButtonPanel and the panels' selection
	 * callbacks rely on that field existing.
	 */
	private JPanel createOkCancelPanel(ActionListener okAction,
			   ActionListener cancelAction, ActionListener applyAction)
	   {
		JButton OK = new JButton(getUIManager().getText(GUIItem.OK_BUT_IDS));
		OK.addActionListener(okAction);
			
		applyButton = new JButton(getUIManager().getText(GUIItem.APPLY2_BUT_IDS));	
		applyButton.addActionListener(applyAction);
		
		JButton cancel = new JButton(getUIManager().getText(GUIItem.CLOSE_BUT_IDS));
		cancel.addActionListener(cancelAction);
		JPanel okCancelPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		OK.setMnemonic(KeyEvent.VK_O);
		applyButton.setMnemonic(KeyEvent.VK_A);
		cancel.setMnemonic(KeyEvent.VK_C);
		
		OK.setMargin(new Insets(1, 6, 1, 6));
		applyButton.setMargin(new Insets(1, 6, 1, 6));
		cancel.setMargin(new Insets(1, 6, 1, 6));
		
		okCancelPanel.add(OK);
		okCancelPanel.add(applyButton);
		okCancelPanel.add(cancel);
		return okCancelPanel;
	}
	
	
	/**
	 * Sends the edge panel's apply, accept and selection callbacks back to the dialog. During the
	 * two writes it turns off edgeUpdateEnabled so that attributesChanged leaves this panel alone.
	 * On a selection change it stores the new count and works out again whether Apply and Accept
	 * are enabled, using the counts from both trees.
	 */
	private static class EdgeLayoutContextPanel extends LayoutContextPanel {
		private final GraphLayoutDialog dialog;
		EdgeLayoutContextPanel(GraphLayoutDialog dialog, JPopupMenu menu, String layoutContextIn, GraphLayoutController layoutController, UIManager uiManager, Frame frame, GraphApplication app, boolean edgeDimension, String iconPath){
			super(layoutContextIn, menu, layoutController, uiManager, frame, app, edgeDimension, iconPath);
			this.dialog = dialog;
		}
		void onApply() {
			if (dialog!=null)
				dialog.edgeUpdateEnabled = false;
			super.onApply();
			if (dialog!=null)
				dialog.edgeUpdateEnabled = true;
		}
		void onAccseptSetting(){	
			if (dialog!=null)
				dialog.edgeUpdateEnabled = false;
			super.onAccseptSetting();
			if (dialog!=null)
				dialog.edgeUpdateEnabled = true;
			
		}
		void onSelectionChanged(int selectionCount) {
			if (dialog!=null) {
				dialog.edgeSelectionCount = selectionCount;
				dialog.applyButton.setEnabled(!(dialog.nodeSelectionCount>1 || dialog.edgeSelectionCount>1));
				dialog.resetButton.setEnabled(!(dialog.nodeSelectionCount>1 || dialog.edgeSelectionCount>1));
			}
		}
	};
	
	/**
	 * Node-side counterpart of EdgeLayoutContextPanel; it toggles nodeUpdateEnabled and stores
	 * nodeSelectionCount instead.
	 */
	private static class NodeLayoutContextPanel extends LayoutContextPanel {
		private GraphLayoutDialog dialog;
		NodeLayoutContextPanel(GraphLayoutDialog dialog, JPopupMenu menu, String layoutContextIn, GraphLayoutController layoutController, UIManager uiManager, Frame frame, GraphApplication app, boolean edgeDimension, String iconPath){
			super(layoutContextIn, menu, layoutController, uiManager, frame, app, edgeDimension, iconPath);
			this.dialog = dialog;
		}
		void onApply() {
			if (dialog!=null)
				dialog.nodeUpdateEnabled = false;
			super.onApply();
			if (dialog!=null)
				dialog.nodeUpdateEnabled = true;
		}
		void onAccseptSetting(){
			if (dialog!=null)
				dialog.nodeUpdateEnabled = false;
			super.onAccseptSetting();
			if (dialog!=null)
				dialog.nodeUpdateEnabled = true;
		}
		void onSelectionChanged(int selectionCount){	
			if (dialog!=null) {
				dialog.nodeSelectionCount = selectionCount;
				dialog.applyButton.setEnabled(!(dialog.nodeSelectionCount>1 || dialog.edgeSelectionCount>1));
				dialog.resetButton.setEnabled(!(dialog.nodeSelectionCount>1 || dialog.edgeSelectionCount>1));
			}
		}
	};
	
	/**
	 * Builds the global-options tab, loads every widget from the controller, and wires each widget
	 * so that a change copies the whole set into the settings pool. Nothing here writes to the
	 * controller directly. The tab's Accept button releases the pooled copy, and its Apply button
	 * releases it and then runs the layout.
	 */
	private JPanel updateTexts() { // assembly dialog components for all layouts
		showReportCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.showreport"));
		ignoreIsolatedNodesCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.IgnoreIsolatedNodes"));
		relayoutNodesCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.RelayoutNodesOnChange"));
		relayoutEdgesCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.RelayoutEdgesOnChange"));
		animationCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.animationtime"));
		// The duration is kept as raw text by the pool and parsed only when it is released.
		animationTimeField = new JTextField(Integer.toString(controller.getAnimateDuration()), 5);
		portReassignmentCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.DynamicPortReassignment"));
		portReassignmentDirectionCheckBox = new JCheckBox(application.getUIManager().getText("graphlayout.DynamicPortReassignmentLayoutDirDependent"));
		
		showReportCheckBox.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					settingsPool.record(controller);
				}
		});
		
		ignoreIsolatedNodesCheckBox.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					settingsPool.record(controller);
				}
		});
		
		relayoutNodesCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				settingsPool.record(controller);
			}
		});
		
		relayoutEdgesCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				settingsPool.record(controller);
			}
		});
		
		animationCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				settingsPool.record(controller);
			}
		});
		
		// Pressing Enter in the field and leaving the field both record the text, so a typed
		// duration is kept even without pressing Enter.
		animationTimeField.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JTextField src = (JTextField) ae.getSource();
				settingsPool.record(controller);				
			}
		});
		
		animationTimeField.addFocusListener( new FocusListener() {
			public void focusGained(FocusEvent e) {				
			}

			public void focusLost(FocusEvent e) {
				settingsPool.record(controller);				
			}
		});
		
		portReassignmentDirectionCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				settingsPool.record(controller);
			}
		});
		
		// The direction-dependent option can be edited only while port reassignment is on;
		// updateView applies the same rule whenever it reloads the widgets.
		portReassignmentCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				settingsPool.record(controller);
				portReassignmentDirectionCheckBox.setEnabled(portReassignmentCheckBox.isSelected());
			}
		});
		
		String[] items = new String[]{application.getUIManager().getText("graphlayout.All"), 
				application.getUIManager().getText("graphlayout.ConsiderSelectedGroupsContent")};
	
	
		// Initial values come straight from the controller; the pool stays empty until the first
		// widget change.
		ignoreIsolatedNodesCheckBox.setSelected(controller.getIgnoreIsolatedNodes());
		relayoutEdgesCheckBox.setSelected(controller.isDynamicEdgeLayoutEnabled());
		relayoutNodesCheckBox.setSelected(controller.isDynamicNodeLayoutEnabled());
		portReassignmentCheckBox.setSelected(controller.getAutomaticPortReassignment());
		portReassignmentDirectionCheckBox.setSelected(controller.getAutomaticPortReassignmentDirectionDependent());
		animationCheckBox.setSelected(controller.isAnimationEnabled());
		
		animationTimeField.setMinimumSize(new Dimension(300, 0));

		JPanel animationTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		animationTimePanel.add(animationCheckBox);
		animationTimePanel.add(animationTimeField);
		animationTimePanel.add(new JLabel(" ms"));
	
		JPanel nodeOptionPanel;
		( nodeOptionPanel =  new JPanel(new GridLayout(2, 1))).setBorder(new TitledBorder(new EtchedBorder(), application.getUIManager().getText("graphlayout.NodeOptions"))); 
		nodeOptionPanel.add(ignoreIsolatedNodesCheckBox);
		nodeOptionPanel.add(relayoutNodesCheckBox);
		JPanel edgesOptionPanel = new JPanel(new GridLayout(3, 1));
		edgesOptionPanel.setBorder(new TitledBorder(new EtchedBorder(), application.getUIManager().getText("graphlayout.EdgeOptions")));
		edgesOptionPanel.add(relayoutEdgesCheckBox);
		edgesOptionPanel.add(portReassignmentCheckBox);
		portReassignmentDirectionCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		edgesOptionPanel.add(portReassignmentDirectionCheckBox);
	
		JPanel otherOptionPanel = new JPanel(new GridLayout(2, 1));
		otherOptionPanel.setBorder(new TitledBorder(new EtchedBorder(), application.getUIManager().getText("graphlayout.OtherOptions")));
		otherOptionPanel.add(animationTimePanel);
		otherOptionPanel.add(showReportCheckBox);
	
	JPanel applyPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
	// writes the recorded global settings to the controller
	JButton applyBut = new JButton(getUIManager().getText(GUIItem.ACCEPT_BUT_IDS));
	applyBut.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			// Both update flags are off during the release, so the controller events it causes do
			// not reload the context panels.
			edgeUpdateEnabled = false;
			nodeUpdateEnabled = false;
			releaseSettings();
			edgeUpdateEnabled = true;
			nodeUpdateEnabled = true;
		}
	});
	applyBut.setMargin(new Insets(1, 6, 1, 6));
	applyPanel.add(applyBut);
	
	JPanel layoutPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
	// writes the recorded global settings to the controller and lays out the graph
	JButton layoutBut = new JButton(getUIManager().getText(GUIItem.APPLY2_BUT_IDS));
	layoutBut.setMargin(new Insets(1, 6, 1, 6));
	layoutBut.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			edgeUpdateEnabled = false;
			nodeUpdateEnabled = false;
			releaseSettings();
			applyLayout(false, false, false, true);
			edgeUpdateEnabled = true;
			nodeUpdateEnabled = true;
		}
	});
	layoutPanel.add(layoutBut);
	
	// The option groups are stacked at full width in rows 1 to 5, and row 6 holds the Layout panel
	// in column 0 and the Accept panel in column 1. The other-options group has weighty 1, so any
	// extra height goes to its row.
	JPanel controlPanel = new JPanel(new GridBagLayout());
	
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.NORTH;
	c.insets = new Insets(4, 3, 4, 3);
	
	c.weightx = 1;
	c.weighty = 0;
	c.gridwidth = 2;
		
	c.gridx = 0;
	c.gridy = 1;
	controlPanel.add(nodeOptionPanel, c);
	
	c.gridx = 0;
	c.gridy = 2;
	controlPanel.add(edgesOptionPanel, c);
	
	c.gridx = 0;
	c.gridy = 3;
	controlPanel.add(edgesOptionPanel, c);
	
	c.weighty = 1;
	c.gridx = 0;
	c.gridy = 5;
	controlPanel.add(otherOptionPanel, c);
	
	// GridBagLayout copies the constraints, including the Insets, each time a component is added,
	// so changes made now affect only the components added after them.
	c.insets.right = 4;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.EAST;
	c.gridwidth = 1;
	c.weighty = 0;
	
	c.gridx = 1;
	c.gridy = 6;
	
	controlPanel.add(applyPanel, c);
	
	
	c.anchor = GridBagConstraints.WEST;
	c.gridx = 0;
	c.gridy = 6;
	controlPanel.add(layoutPanel, c);
	
	return controlPanel;	
	}
	
	/**
	 * Writes the pooled copy for the current controller, if one exists, then refreshes the view;
	 * with nothing recorded, only the refresh happens.
	 */
	private final void releaseSettings() {
		settingsPool.release(controller);
		
		VisualGraphObjectContainer vgo = controller.getVisualGraphObjectContainer();
			if (vgo instanceof VisualGraphView) {
				VisualGraphView vgv = (VisualGraphView) vgo;
				vgv.updateView(false);
			}

	}
	
	/**
	 * Valid only in full mode, because it touches the global widgets and the domain combo box. A
	 * pending pooled copy takes priority over the controller's values, so unreleased edits survive
	 * an attribute event.
	 */
	private final void checkLookAndFeel() {
		settingsPool.updateView(controller);
		
		switch (controller.getLayoutDomain()) {
			case 0:
				layoutDomainComboBox.setSelectedIndex(0);
				break;
			default:
				layoutDomainComboBox.setSelectedIndex(1);
				break;
		}
	}


	/**
	 * Handles document activation in the MDI component; an argument that is not a GraphDocument is
	 * ignored. In single-context mode the dialog cannot follow another controller, so it closes
	 * when the active document's controller differs. Otherwise it switches to the new controller
	 * and, while visible, reloads everything through attributesChanged.
	 */
	public void update(Observable observed, Object restoredDoc) {
		if (restoredDoc instanceof GraphDocument) {
			GraphPanel panel = ((GraphDocument)restoredDoc).getGraphPanel();
			if (contextSpecified && controller!= panel.getVisualGraph().getLayoutController()) {
				dispose();
				return;
			}
			
			GraphLayoutController laCon = (GraphLayoutController) panel.getVisualGraph().getLayoutController();
			if (controller != laCon) {
				// Pooled copies remain keyed by the previous controller, so the global tab shows
				// the new controller's own values until a widget is changed again.
				controller = laCon; // must be a new actual controller
				controller.addAttributableOnSetListener(this);
				controller.addObserver(layoutObserver);
			}
			

			if (controller!=null && edgeContextPanel!=null && isVisible())
				attributesChanged(null);
		}
	}
		
		
	/**
	 * Reports on the edge context when the edge tab (index 1) is selected, and on the node context
	 * otherwise. For example, running the layout from the global tab (index 2) reports the node
	 * context. A null report opens nothing.
	 */
	private final void showLayoutReport() {
		
		// show the standard GraphLayoutReport here
		String context = (tabbedPane.getSelectedIndex()==1) ? controller.getEdgeLayoutContext() : controller.getLayoutContext();
		
		AttributeSet result = controller.getLayoutReport(context);
		if(result != null)
		{
			// A visible report is replaced by a new dialog placed at the old bounds, so the window
			// stays where it was across layout runs.
			if(reportDialog != null && reportDialog.isVisible()) {
				Rectangle bounds = reportDialog.getBounds();
				reportDialog.setVisible(false);
				reportDialog = new GraphLayoutReportDialog(frame, application.getUIManager(), result, context);
				reportDialog.setBounds(bounds);
			} else {
				reportDialog = new GraphLayoutReportDialog(frame, application.getUIManager(), result, context);
			}
			reportDialog.setVisible(true);
		}	
	}
	
	/**
	 * Stores the selected tab, location, size and both split divider positions as decimal strings
	 * in the LAYOUTDIALOG properties file; restoreDialogProperties reads the same keys back.
	 */
	private final void saveDialogProperties() {
		try {
			final PropertiesFile file = PropertiesFactory.getInstance().getPropertiesFile("LAYOUTDIALOG");
			file.setProperty("currentTab", new Integer(tabbedPane.getSelectedIndex()).toString());
			int xPos = getLocation().x;
			int yPos = getLocation().y;
			file.setProperty("xPosition", new Integer(xPos).toString());
			file.setProperty("yPosition", new Integer(yPos).toString());
			int width = getWidth();
			file.setProperty("width", new Integer(width).toString());
			int height = getHeight();
			file.setProperty("height", new Integer(height).toString());
			
			file.setProperty("nContextSplit", new Integer(nodeContextPanel.split.getDividerLocation()).toString());
			file.setProperty("eContextSplit", new Integer(edgeContextPanel.split.getDividerLocation()).toString());
			
		} catch (PropertiesFactoryException ex) {
			// Impossibility of a file saving is not a critical lack
		}
	}
	
	/**
	 * Starts from the current bounds, so a missing key leaves that value unchanged. It falls back
	 * to tab 0 when the stored index is past the last tab; for example, a stored 5 with three tabs
	 * selects tab 0. Every stored value goes through Integer.parseInt, which throws
	 * NumberFormatException for text that is not a number.
	 */
	private final void restoreDialogProperties() {		
		try {
			// Set default values  & bounds
			int xPos, yPos, width, height;
			xPos = getLocation().x;
			yPos = getLocation().y;
			width = getWidth();
			height = getHeight();
			int currentTab = 0;
			String strTab = "0";
			final PropertiesFile file = PropertiesFactory.getInstance().getPropertiesFile("LAYOUTDIALOG");
			strTab = file.getProperty("currentTab", "0");
			
			currentTab = Integer.parseInt(strTab);
			if(currentTab >= tabbedPane.getTabCount())
				currentTab = 0;
			if(strTab != null)
				tabbedPane.setSelectedIndex(currentTab);
			
			String propValue = file.getProperty("xPosition");
			if(propValue != null)
				xPos = Integer.parseInt(propValue);
			
			propValue = file.getProperty("yPosition");
			if(propValue != null)
				yPos = Integer.parseInt(propValue);
			
			propValue = file.getProperty("width");
			if(propValue != null)
				width = Integer.parseInt(propValue);
			
			propValue = file.getProperty("height");
			if(propValue != null)
				height = Integer.parseInt(propValue);
			
			setBounds(xPos, yPos, width, height);
			
			propValue = file.getProperty("nContextSplit");
			if(propValue != null) 
				nodeContextPanel.split.setDividerLocation(Integer.parseInt(propValue));
			
			propValue = file.getProperty("eContextSplit");
			if(propValue != null)
				edgeContextPanel.split.setDividerLocation(Integer.parseInt(propValue));
					
		} catch (PropertiesFactoryException ex) {
			// Impossibility of a file reading is not a critical lack
		}
	}
	
      /**
       * Geometry is restored before the dialog becomes visible, and only in full mode, which is
       * also the only mode that saves it.
       */
      public void show() {
      	if (!contextSpecified)
      		restoreDialogProperties();
		super.show();
	}
	
	
	
	/**
	 * Detaches from the controller and the MDI component, saves the geometry in full mode, and
	 * lets each shown panel clean up. Clearing the pool drops any global option edits that were
	 * recorded but never released.
	 */
	public void dispose() {
		controller.removeAttributableOnSetListener(this);
		
		if (!contextSpecified)
			saveDialogProperties();
		
		if(application.getApplicationFrame().getMDIComponent().getObservers().contains(this))
			application.getApplicationFrame().getMDIComponent().deleteObserver(this);
		controller.deleteObserver(layoutObserver);
		
		nodeContextPanel.onPostclose();
		
		if (!contextSpecified) {
			edgeContextPanel.onPostclose();
			
			settingsPool.removeAll();
		}
		
		super.dispose();
	}
	
	/**
	 * Static entry point that delegates to LayoutContextPanel, for callers that have no dialog
	 * instance.
	 */
	public static String duplicateLayoutContext(String layoutContext, java.awt.Frame frame, LayoutController controller, UIManager uiManager) {
		return LayoutContextPanel.duplicateLayoutContext(layoutContext, frame, controller, uiManager);
	}
	/**
	 * Sets the translator on whichever panels already have an attribute editor; a panel without
	 * one is skipped.
	 */
	public void setAttributeEditorTranslator(AttributeEditorTranslator textTranslator) {
		
		if (nodeContextPanel!= null && nodeContextPanel.attributeEditor != null)
			nodeContextPanel.attributeEditor.getEditorProperties().setAttributeEditorTranslator(textTranslator);
		
		if (edgeContextPanel!= null && edgeContextPanel.attributeEditor != null)
			edgeContextPanel.attributeEditor.getEditorProperties().setAttributeEditorTranslator(textTranslator);
		
	}
	
	private JPopupMenu contextMenu;
	/**
	 * Builds the popup once and returns the same instance on later calls. Before each display, the
	 * listener copies each item's Action.isEnabled into the item. This matters for
	 * ExportLayoutsAction, whose enabled state is worked out from the current tree selections. The
	 * import and open-layouts items appear only when those commands are registered.
	 */
	private JPopupMenu createContextMenu() {
		if(contextMenu == null) {
			contextMenu = new JPopupMenu();
			contextMenu.addPopupMenuListener(new PopupMenuListener(){
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					Component[] comps = contextMenu.getComponents();
					for(int i = 0; i < comps.length; i++) {
						if(comps[i] instanceof JMenuItem) {
							final JMenuItem menuItem = (JMenuItem)comps[i];
							final Action a = menuItem.getAction();
							if(a != null)
								menuItem.setEnabled(a.isEnabled());	
						}
					}
				}
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				}
				public void popupMenuCanceled(PopupMenuEvent e) {
				}
			});
			
			JMenuItem mi = new JMenuItem(new ExportLayoutsAction());
			contextMenu.add(mi);
			BaseCommand cmd;
			if ((cmd = application.getCommandRegistry().get("graphlayout.import")) != null) {
				SwingUtil.addToMenu(contextMenu, application.getApplicationFrame().getUiMap()
								, "graphlayout.import", cmd, application.getUIManager());
			}
			
			
			if ((cmd = application.getCommandRegistry().get("Command.OpenLayouts")) != null) {
				contextMenu.addSeparator();
				SwingUtil.addToMenu(contextMenu, application.getApplicationFrame().getUiMap()
									, "Command.OpenLayouts", cmd, application.getUIManager());

			}
		}
		return contextMenu;
	}
	/**
	 * Exports the selected layout contexts, confirmed again in a selection dialog, to an XML file
	 * the user picks.
	 */
	private class ExportLayoutsAction extends AbstractAction {
		private ExportLayoutsAction(){
			super();
			putValue(AbstractAction.NAME, application.getUIManager().getText("graphlayout.export"));
		}
		/**
		 * Cancelling the selection dialog, choosing no contexts, or cancelling the file chooser
		 * ends the export without writing anything.
		 */
		public void actionPerformed(ActionEvent e) {
			final Preferences prefs = application.getPreferences();
			final LayoutContextInf infs[] = getSelectedContexts();
			
			LayoutContextSelectionDialog ld = null;
			SwingUtil.showDialog(
					ld = new	LayoutContextSelectionDialog(application.getUIManager(), GraphLayoutDialog.this,
			   				"Dialog.ContextSelection.title", "Dialog.ContextSelection.text", infs)
			   				, 2, 2);
			 
			LayoutContextInf cs[] = null;
			File f = null;

			if((cs=ld.getContexts()) != null) {
				if ((cs == null)||(cs.length == 0)) {
					return;
				}

				if((f=chooseExportFile(prefs)) != null) {
					saveLayouts(prefs,f,cs);
				}
			}
		}
		
		/**
		 * Builds a root list holding LayoutConfiguration, which holds LayoutContexts, which holds
		 * one set per context name with BaseLayoutEngine and LayoutAttributes; the result is then
		 * written as XML. Node contexts take their setting from the node panel and edge contexts
		 * from the edge panel, and a null result falls back to the node panel's
		 * getContextAttributes. For example, node context "X" and edge context "Y" give two
		 * entries under LayoutContexts, named X and Y.
		 */
		private void saveLayouts(Preferences prefs, File f, LayoutContextInf[] cs) {
			try {
				AttributeFactory af = AttributeFactory.newInstance();
				AttributeList root = af.newAttributeList();

				AttributeSet alls = af.newAttributeSet();
				LayoutContextInf inf;
				AttributeSet currCtx;
				for(int i = 0; i < cs.length; i++) {
					inf = cs[i];
					if(inf.type == LayoutContextInf.TYPE_NODE) {
						currCtx = nodeContextPanel.getSetting(controller, inf.name);
					} else {
						currCtx = edgeContextPanel.getSetting(controller, inf.name);
					}
					
					if (currCtx == null) {
						currCtx = nodeContextPanel.getContextAttributes(inf.name);
					}
					
					
					// describes layout by one set
					AttributeSet ctx = af.newAttributeSet();
					
					ctx.add( af.newAttribute("BaseLayoutEngine", 
							controller.getLayoutService().getBaseLayoutEngine(inf.name)) );
					ctx.add( af.newAttribute("LayoutAttributes", currCtx)); 
					alls.add(af.newAttribute(inf.name, ctx));
				}
				
				AttributeSet configuration = af.newAttributeSet();
				configuration.add(af.newAttribute("LayoutContexts", alls));
				root.add( af.newAttribute("LayoutConfiguration", configuration));
				
				// The stream is closed in finally, so a failed write still releases the file
				// before the error message is shown.
				final FileOutputStream out = new FileOutputStream(f);
				try {
					final XMLStreamWriter xsw = new XMLStreamWriter(out);
					xsw.write(root);
				} finally {
					out.close();
				}
				
				// The directory preference is updated only if the key already exists. Any of the
				// caught exceptions ends the export with an error message and without that update.
				if(prefs != null && prefs.containsKey("prefs.directories.openLayouts")) {
					prefs.put("prefs.directories.openLayouts", f.getParentFile().getCanonicalPath());
				}
			} catch (WriteException | IllegalAttributeException | IllegalNameException | IllegalValueException
					| ConstraintViolationException | IOException e) {
				SwingUtil.showError(GraphLayoutDialog.this, e.getMessage());
			}
		}
		/**
		 * Loops until a file is accepted. A new file is taken at once, and an existing one only
		 * after Yes on the overwrite prompt; No opens the chooser again, and any other answer or
		 * an empty selection returns null. The chooser starts in the stored layouts directory when
		 * the preferences hold one. It requires the active document to be a GraphDocument whose
		 * panel is a SwingGraphPanel.
		 */
		private File chooseExportFile(Preferences prefs) {
			File selectedFile = null;
			boolean doSelect = true;
			
			GraphFileChooserDialog currChooser = new GraphFileChooserDialog(frame,
												Locale.getDefault(),
												application.getUIManager(),
												(SwingGraphPanel)((GraphDocument)application.getApplicationFrame().getMDIComponent().getActiveDocument()).getGraphPanel(),
												application.getUIManager().getText("dialog.layoutexport.title"), true,
												256);
			currChooser.setAcceptAllFileFilterUsed(true);
			currChooser.setDefaultFileType(1);
		
			String str;
			if(prefs != null && (str=prefs.get("prefs.directories.openLayouts", null)) != null)
				currChooser.setCurrentDirectory(new File(str));
	
			while(doSelect) {
				SwingUtil.showDialog(currChooser,
						   2,
						   2,false);
				if ((selectedFile = currChooser.getSelectedFile()) != null){
					if (selectedFile.exists()) {
						switch(SwingUtil.showConfirmDialogWithCancel((Frame) application.getApplicationFrame().getFrame(),
									application.getUIManager().getText(GUIItem.ERROR_OVERWRITE_PREFIX) +
									selectedFile.getName() + application.getUIManager().getText(GUIItem.ERROR_OVERWRITE_SUFFIX),
									application.getUIManager().getText("dialog.question.title"),
									application.getUIManager())) {
							case JOptionPane.YES_OPTION:
								doSelect = false;
								break;
							case JOptionPane.NO_OPTION:
								break;
							default:
								return null;
						}
					} else {
						doSelect = false;
					}
				} else {
					return null;
				}
			}
			return selectedFile;			
		}
		
		/**
		 * Enabled only when the base action is enabled and at least one selected context yields
		 * attributes, found by the same lookup as saveLayouts; the loop stops at the first match,
		 * and with no selection the result is false.
		 */
		public boolean isEnabled() {
			boolean ret = super.isEnabled();
			if(ret) {
				ret = false;
				final LayoutContextInf infs[] = getSelectedContexts();
				LayoutContextInf inf;
				AttributeSet currCtx;
				for(int i = 0; i < infs.length && !ret; i++) {
					inf = infs[i];
					if(inf.type == LayoutContextInf.TYPE_NODE) {
						currCtx = nodeContextPanel.getSetting(controller, inf.name);
					} else {
						currCtx = edgeContextPanel.getSetting(controller, inf.name);
					}
					
					if (currCtx == null) 
						currCtx = nodeContextPanel.getContextAttributes(inf.name);
					
					ret = (currCtx != null);
				}
			}
			return ret;
		}
	}
	
	
	/**
	 * Collects the selected entries of the node tree, then those of the edge tree, tags each with
	 * its type, and skips entries labelled "None" in any letter case. For example, a node
	 * selection of A and None plus an edge selection of B gives A as a node context followed by B
	 * as an edge context.
	 */
	private LayoutContextInf[] getSelectedContexts() {
		// A missing panel counts as an empty selection.
		TreePath[] nodes = nodeContextPanel != null ? nodeContextPanel.treeLayoutContexts.getSelectionPaths() : new TreePath[0];
		TreePath[] edges = edgeContextPanel != null ? edgeContextPanel.treeLayoutContexts.getSelectionPaths() : new TreePath[0];
		// a tree without selection reports no paths
		if (nodes == null)
			nodes = new TreePath[0];
		if (edges == null)
			edges = new TreePath[0];
		final ArrayList list = new ArrayList();
		
		// first nodes, than edges
		DefaultMutableTreeNode curr;
		String userNodeObj;
		for(int i = 0; i < nodes.length; i++) {
			curr = (DefaultMutableTreeNode)nodes[i].getLastPathComponent();
			userNodeObj = curr.getUserObject().toString();
			
			if(!userNodeObj.equalsIgnoreCase("None")) {
				list.add(new LayoutContextInf(userNodeObj, LayoutContextInf.TYPE_NODE));
			}
		}
		
		for(int i = 0; i < edges.length; i++) {
			curr = (DefaultMutableTreeNode)edges[i].getLastPathComponent();
			userNodeObj = curr.getUserObject().toString();
			
			if(!userNodeObj.equalsIgnoreCase("None")) {
				list.add(new LayoutContextInf(userNodeObj, LayoutContextInf.TYPE_EDGE));
			}
		}
		
		return (LayoutContextInf[])list.toArray(new LayoutContextInf[list.size()]);
	}
	
	/**
	 * Name and type of one selected context; the one-argument constructor makes the type a node.
	 * saveLayouts and isEnabled use the node panel for TYPE_NODE and the edge panel for any other
	 * type.
	 */
	static final class LayoutContextInf {
		static final int TYPE_NODE = 1, TYPE_EDGE = 2, TYPE_GROUP = 3;
		LayoutContextInf(String name) {
			this(name, TYPE_NODE);
		}
		LayoutContextInf(String name, int type) {
			this.name = name;
			this.type = type;
		}

		String name;
		int type;
	}

	/**
	 * Maps a controller to the last copy of the global widgets taken for it. A copy reaches the
	 * controller only through release, which then removes the entry, so a second release with no
	 * new record in between does nothing.
	 */
	private class SettingsPool {
		private HashMap settings;
		private SettingsPool() {
			settings = new HashMap();
		}
		
		/**
		 * The first change for a controller creates a copy, which records the widgets in its
		 * constructor; later changes overwrite that copy with the widgets' current state.
		 */
		void record(LayoutController controller) {
			boolean recorded = settings.containsKey(controller);
			if (recorded) {
				final GlobalSetting recorder = (GlobalSetting)settings.get(controller);
				recorder.record();
			} else {
				final GlobalSetting recorder = new GlobalSetting();
				settings.put(controller, recorder);
			}
		}
		
		/**
		 * Shows the pending copy if there is one, and otherwise the values of the dialog's current
		 * controller; the else branch reads GraphLayoutDialog.this.controller, not the argument.
		 */
		void updateView(LayoutController controller) {
			final GlobalSetting recorder;
			if ((recorder = (GlobalSetting)settings.get(controller)) != null)
				recorder.updateView();
			else {
				// nothing recorded: update the view from the controller
				ignoreIsolatedNodesCheckBox.setSelected(GraphLayoutDialog.this.controller.getIgnoreIsolatedNodes());
				relayoutEdgesCheckBox.setSelected(GraphLayoutDialog.this.controller.isDynamicEdgeLayoutEnabled());
				relayoutNodesCheckBox.setSelected(GraphLayoutDialog.this.controller.isDynamicNodeLayoutEnabled());
				portReassignmentCheckBox.setSelected(GraphLayoutDialog.this.controller.getAutomaticPortReassignment());
				portReassignmentDirectionCheckBox.setSelected(GraphLayoutDialog.this.controller.getAutomaticPortReassignmentDirectionDependent());
				portReassignmentDirectionCheckBox.setEnabled(portReassignmentCheckBox.isSelected());
				animationCheckBox.setSelected(GraphLayoutDialog.this.controller.isAnimationEnabled());
				
				animationTimeField.setText(Integer.toString( GraphLayoutDialog.this.controller.getAnimateDuration()));
			}
		}
		void removeAll() {
			settings.clear();
		}
		boolean contains(LayoutController controller) {
			return settings.containsKey(controller); 
		}
		void release(LayoutController controller) {
			final GlobalSetting recorder;
			if ((recorder = (GlobalSetting)settings.get(controller)) != null) {
				recorder.release();
				settings.remove(controller);
			}
		}
		
		/**
		 * Plain copy of the seven global widget values, with the animation duration kept as raw
		 * text.
		 */
		private class GlobalSetting {
			GlobalSetting() {
				record();
			}
			/**
			 * Reads every widget, so one change records all the global options at once, including
			 * ones that were not touched.
			 */
			void record() {
				_ignoreIsolatedNodes = ignoreIsolatedNodesCheckBox.isSelected();
				_dynamicEdgeLayout = relayoutEdgesCheckBox.isSelected();
				_dynamicNodeLayout = relayoutNodesCheckBox.isSelected();
				_autoPortReassignment = portReassignmentCheckBox.isSelected();
				_autoPortReassignmentLayoutDirDependent = portReassignmentDirectionCheckBox.isSelected();
				_animationCheckBox = animationCheckBox.isSelected();
				_animationTimeEdit = animationTimeField.getText();
			}
			
			/**
			 * Restores the widgets from the copy. setSelected and setText fire no ActionEvent, so
			 * this does not trigger another record.
			 */
			void updateView() {
				ignoreIsolatedNodesCheckBox.setSelected(_ignoreIsolatedNodes);
				relayoutEdgesCheckBox.setSelected(_dynamicEdgeLayout);
				relayoutNodesCheckBox.setSelected(_dynamicNodeLayout);
				portReassignmentCheckBox.setSelected(_autoPortReassignment);
				portReassignmentDirectionCheckBox.setSelected(_autoPortReassignmentLayoutDirDependent);
				portReassignmentDirectionCheckBox.setEnabled(portReassignmentCheckBox.isSelected());
				animationCheckBox.setSelected(_animationCheckBox);
				animationTimeField.setText(_animationTimeEdit);
			}
			
			/**
			 * Writes to the dialog's current controller field, not to the pool key. The writes are
			 * wrapped in journal calls when that controller's container is a VisualGraphView.
			 */
			void release() {
				VisualGraphObjectContainer vgo = controller.getVisualGraphObjectContainer();
				VisualGraphView vgv = null;
				if (vgo instanceof VisualGraphView)
					vgv= (VisualGraphView) vgo;
				if (vgv != null)
					vgv.journalPreAction();
				
				controller.setIgnoreIsolatedNodes(_ignoreIsolatedNodes);
				controller.enableDynamicEdgeLayout(_dynamicEdgeLayout);
				
				controller.enableDynamicNodeLayout(_dynamicNodeLayout);
				controller.setAutomaticPortReassignment(_autoPortReassignment);
				controller.setAutomaticPortReassignmentDirectionDependent(_autoPortReassignmentLayoutDirDependent);
			
				controller.enableAnimation(_animationCheckBox);
				// The field text must be a decimal integer; for example, "500" sets a duration of
				// 500. Other text leaves the duration as it was.
				try {
					controller.setAnimateDuration( Integer.parseInt(_animationTimeEdit));
				} catch (NumberFormatException e) {
				}
				
				if (vgv != null)
					vgv.journalPostAction();
			}
			
			
			/**
			 * Each field mirrors one widget: _animationCheckBox holds the animation toggle and
			 * _animationTimeEdit the duration text.
			 */
			boolean _ignoreIsolatedNodes;
			boolean _dynamicEdgeLayout;
			boolean _dynamicNodeLayout;
			boolean _autoPortReassignment;
			boolean _autoPortReassignmentLayoutDirDependent;
			boolean _animationCheckBox;
			String _animationTimeEdit;
		}
	}
}
