/*
 * Shows one row for each conflicting rule and each conflicting layout context name. Each row has
 * an action combo whose choices are coded as ints: discard 4, overwrite 1, rename 3 and use an
 * equal existing element 6. buildUi creates the rows once and keeps their widgets in components,
 * indexed by conflict type, row and slot. Combo and text events go through updateRow, which swaps
 * the widget in the row's third column and enables OK only when that row's choice is usable. The
 * window's close control does nothing, so the user leaves through OK. The caller then reads
 * getOption and getNewName, or calls resolveRuleConflict and resolveLayoutConflicts to apply the
 * choices to the registry, the target layout controller and the names stored on every node.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.Comparison;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.ElementConflictListener;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog that allows the user to resolve conflicts between local
 * layout contexts or visual graph rules with layout contexts or
 * visual graph rules that are defined in a loaded graph.
 */
public class ElementConflictDialog
	extends BaseDialog
	implements ActionListener {

	/**
	 * Type identifier for conflicts between rules.
	 */
	public static final int CONFLICT_RULES = 0;

	/**
	 * Type identifier for conflicts between layout contexts.
	 */
	public static final int CONFLICT_LAYOUTS = 1;

	//rule registry that is currently associated with
	//the active document
	private final RuleRegistry ruleRegistry;

	//conflicting rules 
	final private Rule[] rules;

	//conflicting layout names
	private final String[] layoutNames;
	//associated layout controller
	private final LayoutController sourceLayoutController;
	/**
	 * Receives new contexts and cloned attribute sets from sourceLayoutController when layout
	 * conflicts are resolved, and supplies the names checked for availability and for equal
	 * existing contexts.
	 */
	private final LayoutController targetLayoutController;

	/**
	 * Padding used for every grid cell added in buildUi.
	 */
	private final static Insets INSETS = new Insets(4, 4, 4, 4);

	//array that stores the ui components for each row of the ui
	//(list of conflicts) for each conflict type
	private JComponent[][][] components;
	//button that sets the dialog return value
	private JButton okButton;
	//panel of the main dialog window where the section panels are added to 
	private JPanel mainPanel;
	//layouts of the section panels
	private GridBagLayout[] gridLayouts = new GridBagLayout[2];
	/**
	 * These flags only decide whether a section panel is added to mainPanel; the rows are built
	 * either way, so getOption and the resolve methods still work for a hidden section, using each
	 * row's default choice.
	 */
	private final boolean showRuleSection;
	private final boolean showLayoutSection;

	/**
	 * Every constructor stores its arguments before calling buildUi, because buildUi reads them;
	 * the constructors without key arguments use the default title and description keys.
	 */
	public ElementConflictDialog(
		UIManager uiManager,
		Frame parent,
		boolean showRuleSection,
		Rule[] rules,
		RuleRegistry ruleRegistry,
		boolean showLayoutSection,
		String[] layoutNames,
		LayoutController sourceLayoutController,
		LayoutController targetLayoutController) {
		super(
			uiManager,
			parent,
			"dialog.elementConflict.title",
			"dialog.elementConflict.description");
		this.showRuleSection = showRuleSection;
		this.showLayoutSection = showLayoutSection;
		this.rules = rules;
		this.ruleRegistry = ruleRegistry;
		this.layoutNames = layoutNames;
		this.sourceLayoutController = sourceLayoutController;
		this.targetLayoutController = targetLayoutController;
		buildUi();
	}

	public ElementConflictDialog(
		UIManager uiManager,
		Frame parent,
		String titleKey,
		String descriptionKey,
		boolean showRuleSection,
		Rule[] rules,
		RuleRegistry ruleRegistry,
		boolean showLayoutSection,
		String[] layoutNames,
		LayoutController sourceLayoutController,
		LayoutController targetLayoutController) {
		super(uiManager, parent, titleKey, descriptionKey);
		this.rules = rules;
		this.ruleRegistry = ruleRegistry;
		this.layoutNames = layoutNames;
		this.sourceLayoutController = sourceLayoutController;
		this.targetLayoutController = targetLayoutController;
		this.showRuleSection = showRuleSection;
		this.showLayoutSection = showLayoutSection;
		buildUi();
	}

	public ElementConflictDialog(
		UIManager uiManager,
		Dialog parent,
		boolean showRuleSection,
		Rule[] rules,
		RuleRegistry ruleRegistry,
		boolean showLayoutSection,
		String[] layoutNames,
		LayoutController sourceLayoutController,
		LayoutController targetLayoutController) {
		super(
			uiManager,
			parent,
			"dialog.elementConflict.title",
			"dialog.elementConflict.description");
		this.rules = rules;
		this.ruleRegistry = ruleRegistry;
		this.layoutNames = layoutNames;
		this.sourceLayoutController = sourceLayoutController;
		this.targetLayoutController = targetLayoutController;
		this.showRuleSection = showRuleSection;
		this.showLayoutSection = showLayoutSection;
		buildUi();
	}

	public ElementConflictDialog(
		UIManager uiManager,
		Dialog parent,
		String titleKey,
		String descriptionKey,
		boolean showRuleSection,
		Rule[] rules,
		RuleRegistry ruleRegistry,
		boolean showLayoutSection,
		String[] layoutNames,
		LayoutController sourceLayoutController,
		LayoutController targetLayoutController) {
		super(uiManager, parent, titleKey, descriptionKey);
		this.rules = rules;
		this.ruleRegistry = ruleRegistry;
		this.layoutNames = layoutNames;
		this.sourceLayoutController = sourceLayoutController;
		this.targetLayoutController = targetLayoutController;
		this.showRuleSection = showRuleSection;
		this.showLayoutSection = showLayoutSection;
		buildUi();
	}

	/**
	 * Probes each row's action combo with an item that carries only the option code, which matches
	 * because UIComboItem compares by code alone. Rows whose combo lacks that code, such as 6 when
	 * no equal element was found, keep their selection. Selecting an index fires the combo's
	 * action event, so updateRow swaps the visible field, and pack then resizes. A type whose list
	 * was empty has a null slot and is skipped.
	 */
	public void setDefaultOption(int conflictType, int option) {
		UIComboItem uiComboItem = new UIComboItem(option, null);
		JComboBox comboBox; 
		JComponent[][] cs;
		if ((cs = components[conflictType]) != null) {
			for (int i = 0; i < cs.length; i++) {
				comboBox = (JComboBox)components[conflictType][i][0];
				for (int j = 0; j < comboBox.getItemCount(); j++) {
					if (comboBox.getItemAt(j).equals(uiComboItem)) {
						comboBox.setSelectedIndex(j); break;
					}
				}
			}		
		}
		pack();
	}
	
	/**
	 * Returns a integer constant that specifies which action the user
	 * has chosen to resolve the conflict.
	 * 
	 * @param conflictType the type of the conflict
	 * @param i the index of the conflict
	 * @return the desired action
	 */
	public int getOption(int conflictType, int i) {
		// Every action combo holds at least three items and selects the first one when filled, so
		// a selection exists; its code is 4, 1, 3 or 6.
		JComboBox comboBox = (JComboBox)components[conflictType][i][0];
		UIComboItem selectedItem =
			(UIComboItem) comboBox.getSelectedItem();
		return selectedItem.option;
	}

	/**
	 * Returns the new name of the element specified by the index.
	 * 
	 * @param conflictType the type of the conflict
	 * @param idx the index of the element conflict
	 * @return the new name of the element or null if the element will be
	 * discarded
	 */
	public String getNewName(int conflictType, int idx) {
		// Option 1 keeps the loaded name. Option 6 returns the selected equal existing element,
		// which is null when that combo is empty. Option 4 and any other code give null.
		switch (getOption(conflictType, idx)) {
			case 1 : // use new
				return conflictType == CONFLICT_RULES ? getRule(idx).getName() : layoutNames[idx];
			case 3 : // rename
				return ((JTextField) components[conflictType][idx][1]).getText();
			case 4 : // discard new
				return null;
			case 6 : // use existing
				return (String) ((JComboBox) components[conflictType][idx][2]).getSelectedItem();
			default :
				break;
		}
		return null;
	}

	public Rule getRule(int i) {
		return rules[i];
	}
	
	/**
	 * Linear search by equals; returns -1 when the rule is not among the conflicting rules.
	 */
	public int getIndex(Rule rule) {
		for (int i=0; i<rules.length; i++) {
			if (rules[i].equals(rule)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Resolves the layout context conflict between the new graph and
	 * the current graph.
	 * 
	 * @param nodes all top level nodes of the active document and the loaded
	 * subgraph
	 */
	public void resolveLayoutConflicts(VisualGraphObject[] nodes) {
		//a map with old and new layout context names
		HashMap contextMap = new HashMap();
		for (int i = 0; i < layoutNames.length; i++) {
			String layoutContext = layoutNames[i];
			// Each context is handled on its own: an exception from either controller skips only
			// that context, and the loop goes on with the next one.
			try {
				switch (getOption(CONFLICT_LAYOUTS, i)) {
					// Overwriting keeps the same name, so nodes need no mapping; the target
					// receives a clone rather than the source's own attribute set.
					case 1 : // use new
						//overwrite the attributes of the existing layout context
						targetLayoutController.setLayoutAttributeSet(
								layoutContext, 
								(AttributeSet) ((AttributeCollection) sourceLayoutController
									.getLayoutAttributeSet(layoutContext))
								.clone());
						break;
					// The new context is first created with the loaded context's base layouter,
					// and its attributes are then set under the same new name. getNewName reads
					// the same text field each time, so all three calls give one name.
					case 3 : // rename
						//add the loaded layout context under its new name
						targetLayoutController.addLayoutContext(
								sourceLayoutController.getBaseLayouter(layoutContext),
								getNewName(CONFLICT_LAYOUTS, i)); 
						targetLayoutController.setLayoutAttributeSet(
								getNewName(CONFLICT_LAYOUTS, i),
								(AttributeSet) ((AttributeCollection) sourceLayoutController
									.getLayoutAttributeSet(layoutContext))
								.clone());
						contextMap.put(
							layoutContext,
							getNewName(CONFLICT_LAYOUTS, i));
						break;
					// Nothing is created; nodes are only pointed at the chosen existing context.
					case 6 : // use existing
						contextMap.put(
							layoutContext,
							getNewName(CONFLICT_LAYOUTS, i));
						break;
					// Discard adds no mapping, so nodes keep the loaded name.
					default :
						break;
				}
			}
			catch (Exception e) {
				//skip this layout context
			}
		}

		VisualGraphObject vgo;
		// Renames the node and edge layout contexts found in contextMap, checking each
		// independently. The recursive call on the children from getSubVGOs runs this whole method
		// again, including the per-context step above.
		for (int i = 0; i < nodes.length; i++) {
			vgo = nodes[i];
			// The node and edge contexts are checked independently, so both are replaced when
			// both have a mapping.
			if (contextMap.containsKey(vgo.getNodeLayoutContext())) {
				String toReplace =
					(String) contextMap.get(vgo.getNodeLayoutContext());
				vgo.setNodeLayoutContext(toReplace);
			}
			if (contextMap.containsKey(vgo.getEdgeLayoutContext())) {
				String toReplace =
					(String) contextMap.get(vgo.getEdgeLayoutContext());
				vgo.setEdgeLayoutContext(toReplace);
			}

			VisualGraphObject[] subVgos;
			if ((subVgos = ElementConflictListener.getSubVGOs(vgo)) != null)
				resolveLayoutConflicts(subVgos);
		}
	}

	/**
	 * Resolves the rule conflict between the new graph and
	 * the current graph.
	 * 
	 * @param vgv the current graph view
	 * @param nodes all top level nodes of the active document and the 
	 * loaded subgraph
	 */
	public void resolveRuleConflict(
		VisualGraphView vgv,
		VisualGraphObject[] nodes) {
		// Set when the registry changed or names were remapped, so the view is handed the registry
		// only then.
		boolean update = false;

		//a map with old and new rule names
		HashMap ruleMap = new HashMap();

		Rule rule;
		Rule newRule;
		for (int i = 0; i < rules.length; i++) {
			rule = rules[i];
			switch (getOption(CONFLICT_RULES, i)) {
				// Overwrite puts the loaded rule itself into the registry and needs no mapping,
				// because the name is unchanged.
				case 1 : // use new
					ruleRegistry.put(rule);
					update = true;
					break;
				// Rename falls through into use existing, so both record an old-to-new name
				// mapping and set update; use existing then falls into the discard case's break.
				// Example: loaded rule "bold" renamed to "bold_2" adds a copy named "bold_2" and
				// maps "bold" to "bold_2".
				case 3 : // rename
					newRule = ElementDefinitionUtil.duplicateRule(rule, getNewName(CONFLICT_RULES, i));
					ruleRegistry.put(newRule);
				case 6 : // use existing
					ruleMap.put(rule.getName(), getNewName(CONFLICT_RULES, i));
					update = true;
				case 4 : // discard new
				default :
					break;
			}
		}

		VisualGraphObject vgo;
		// Replaces each object's rule name found in ruleMap, then runs the whole method again for
		// the children from getSubVGOs, which repeats the registry step and the final update for
		// them.
		for (int i = 0; i < nodes.length; i++) {
			vgo = nodes[i];
			if (ruleMap.containsKey(vgo.getRule())) {
				String toReplace = (String) ruleMap.get(vgo.getRule());
				vgo.setRule(toReplace);
			}
			VisualGraphObject[] subVgos;
			if ((subVgos = ElementConflictListener.getSubVGOs(vgo)) != null)
				resolveRuleConflict(vgv, subVgos);
		}

		if (update)
			vgv.setRuleRegistry(ruleRegistry, true);

	}

	private void buildUi() {
		// The close control is disabled, so the only way out is OK, whose event makes
		// actionPerformed hide and dispose the dialog.
		setModal(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// One slot per conflict type, indexed by CONFLICT_RULES and CONFLICT_LAYOUTS; a slot stays
		// null when that list is empty.
		components = new JComponent[2][][];

		mainPanel = new JPanel();
		gridLayouts[CONFLICT_RULES] = new GridBagLayout(); 
		gridLayouts[CONFLICT_LAYOUTS] = new GridBagLayout(); 
		mainPanel.setLayout(new GridBagLayout());

		int row = 0;
		if (rules.length > 0) {
			JLabel label;
			JComboBox actionCombo;
			JComboBox existingCombo;
			JTextField text;
			JComponent sep;
			
			JPanel rulePanel = new JPanel();
			rulePanel.setLayout(gridLayouts[CONFLICT_RULES]);
			rulePanel.setBorder(makeSectionBorder("dialog.ruleConflict.title"));
			if (this.showRuleSection) {
				SwingUtil.addToGridBagLayout(mainPanel, rulePanel, GridBagConstraints.HORIZONTAL, 0, row,
					1, 1, 1.0, 0.0, INSETS);
			}
			// The row counter advances even when the panel is hidden, leaving that grid row empty.
			row++;
			// Grid row 0 holds the description across three columns. Conflict i goes in row i + 1,
			// with its name label, its action combo and a swappable third column.
			label = new JLabel(getUIManager().getText("dialog.ruleConflict.description"));										
			SwingUtil.addToGridBagLayout(rulePanel, label, GridBagConstraints.HORIZONTAL, 0, 0,
				3, 1, 0.0, 0.0, INSETS);
			
			int prefHeight;
			components[CONFLICT_RULES] = new JComponent[rules.length][5];			
			for (int i = 0; i < rules.length; i++) {			
				label = new JLabel("\"" + rules[i].getName() + "\": ");
				existingCombo = createRuleCombo(CONFLICT_RULES, i);
				actionCombo = createActionCombo(CONFLICT_RULES, i, existingCombo.getItemCount() > 0);
				// The rename field and the existing-element combo are created now but not added;
				// updateRow puts one of them in column 2, in place of the separator, when its
				// option is chosen.
				text = new JTextField();
				sep = new JSeparator();

				SwingUtil.addToGridBagLayout(rulePanel, label, GridBagConstraints.HORIZONTAL, 0,
					i + 1, 1, 1, 0.0, 0.0, INSETS);
				SwingUtil.addToGridBagLayout(rulePanel, actionCombo, GridBagConstraints.HORIZONTAL, 1,
					i + 1, 1, 1, 0.0, 0.0, INSETS);
				SwingUtil.addToGridBagLayout(rulePanel, sep, GridBagConstraints.HORIZONTAL, 2,
					i + 1, 1, 1, 1.0, 0.0, INSETS);

				//make the height of all components equal
				prefHeight = Math.max((int) label.getPreferredSize().getHeight(), 0);
				prefHeight = Math.max((int) existingCombo.getPreferredSize().getHeight(), prefHeight);
				prefHeight = Math.max((int) actionCombo.getPreferredSize().getHeight(), prefHeight);
				prefHeight = Math.max((int) text.getPreferredSize().getHeight(), prefHeight);
				prefHeight = Math.max((int) sep.getPreferredSize().getHeight(), prefHeight);
				// The label's preferred height is raised to the tallest of the five widgets, which
				// fixes the row height so that swapping column 2 does not make rows jump. Example:
				// label 16, combos 22, field 20 gives the label a height of 22.
				Dimension d = label.getPreferredSize();
				d.height = prefHeight;
				label.setPreferredSize(d);

				// Slots: 0 action combo, 1 rename field, 2 existing combo, 3 the separator kept as
				// placeholder, 4 whichever of these currently sits in column 2, at first the
				// separator.
				components[CONFLICT_RULES][i][0] = actionCombo;
				components[CONFLICT_RULES][i][1] = text;
				components[CONFLICT_RULES][i][2] = existingCombo;
				components[CONFLICT_RULES][i][3] = sep;
				components[CONFLICT_RULES][i][4] = sep;
			}

			//set suggested names for the rule conflicts
			for (int i = 0; i < rules.length; i++) {
				// Names are suggested only after every row exists, because isNameAvailable reads
				// the action combo of every other row. The listener is attached after setText, so
				// filling in the suggestion does not call updateRow before okButton is created.
				text = (JTextField) components[CONFLICT_RULES][i][1]; 
				text.setText(suggestName(CONFLICT_RULES, i));
				text.getDocument().addDocumentListener(new RenameDocumentListener(CONFLICT_RULES, i));
			}
		}
		
	
		// Built like the rule section, but from layout context names and createLayoutCombo.
		if (layoutNames.length > 0) {
			JLabel label;
			JComboBox actionCombo;
			JComboBox existingCombo;
			JTextField text;
			JComponent sep;

			JPanel layoutPanel = new JPanel();

			layoutPanel.setLayout(gridLayouts[CONFLICT_LAYOUTS]);
			layoutPanel.setBorder(makeSectionBorder("dialog.layoutConflict.title"));
			if (this.showLayoutSection) {
				SwingUtil.addToGridBagLayout(mainPanel,layoutPanel, 
					GridBagConstraints.HORIZONTAL, 0, row,
					1, 1, 1.0, 0.0, INSETS);
			}
			row++;
		
			int prefHeight;
			label = new JLabel(getUIManager().getText("dialog.layoutConflict.description"));										
			SwingUtil.addToGridBagLayout(layoutPanel, label, GridBagConstraints.HORIZONTAL, 0, 0,
				3, 1, 0.0, 0.0, INSETS);
			components[CONFLICT_LAYOUTS] = new JComponent[layoutNames.length][5];			
			for (int i = 0; i < layoutNames.length; i++) {			
				label = new JLabel("\"" + layoutNames[i] + "\": ");
				existingCombo = createLayoutCombo(CONFLICT_LAYOUTS, i);
				actionCombo = createActionCombo(CONFLICT_LAYOUTS, i, existingCombo.getItemCount() > 0);
				text = new JTextField();
				sep = new JSeparator();

				SwingUtil.addToGridBagLayout(layoutPanel, label, GridBagConstraints.HORIZONTAL, 0, 
					i + 1, 1, 1, 0.0, 0.0, INSETS);
				SwingUtil.addToGridBagLayout(layoutPanel, actionCombo, GridBagConstraints.HORIZONTAL, 1,
					i + 1, 1, 1, 0.0, 0.0, INSETS);
				SwingUtil.addToGridBagLayout(layoutPanel, sep, GridBagConstraints.HORIZONTAL, 2,
					i + 1, 1, 1, 1.0, 0.0, INSETS);

				//make the height of all components equal
				prefHeight = Math.max((int) label.getPreferredSize().getHeight(), 0);
				prefHeight = Math.max((int) existingCombo.getPreferredSize().getHeight(), prefHeight);
				prefHeight = Math.max((int) actionCombo.getPreferredSize().getHeight(), prefHeight);
				prefHeight = Math.max((int) text.getPreferredSize().getHeight(), prefHeight);
				prefHeight = Math.max((int) sep.getPreferredSize().getHeight(), prefHeight);
				Dimension d = label.getPreferredSize();
				d.height = prefHeight;
				label.setPreferredSize(d);

				components[CONFLICT_LAYOUTS][i][0] = actionCombo;
				components[CONFLICT_LAYOUTS][i][1] = text;
				components[CONFLICT_LAYOUTS][i][2] = existingCombo;
				components[CONFLICT_LAYOUTS][i][3] = sep;
				components[CONFLICT_LAYOUTS][i][4] = sep;
			}

			//set suggested names for the layouts conflicts
			for (int i = 0; i < layoutNames.length; i++) {
				text = (JTextField) components[CONFLICT_LAYOUTS][i][1]; 
				text.setText(suggestName(CONFLICT_LAYOUTS, i));
				text.getDocument().addDocumentListener(new RenameDocumentListener(CONFLICT_LAYOUTS, i));
			}
		}
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		// An empty panel with weightx 1 takes the spare width and pushes OK to the right.
		SwingUtil.addToGridBagLayout(buttonPanel, new JPanel(), GridBagConstraints.HORIZONTAL,
				0, 0, 1, 1, 1.0, 0.0, INSETS);
		okButton = new JButton();
		okButton.setText(getUIManager().getText(GUIItem.OK_BUT_IDS));
		SwingUtil.addToGridBagLayout(buttonPanel, okButton, GridBagConstraints.NONE,
				1, 0, 1, 1, 0.0, 0.0, INSETS);
		// OK is the only JButton registered with this listener, so actionPerformed treats any
		// button event as closing the dialog.
		okButton.addActionListener(this);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();

		//set default focus for OK-button
		addComponentListener(new ComponentAdapter() {
			// Focus is requested on show, since a component can only take focus once it is
			// displayed.
			public void componentShown(ComponentEvent evt) {
				okButton.requestDefaultFocus();
				okButton.requestFocus();
				okButton.setDefaultCapable(true);
			}
		});

	}


	/**
	 * The client properties store the row index and conflict type, so the shared actionPerformed
	 * can find the row. Discard is added first and so is selected by default. Use existing is
	 * offered only when the row's existing combo found a match.
	 */
	private JComboBox createActionCombo(int conflictType, int index,boolean offerExistingOption) {
		JComboBox comboBox = new JComboBox();
		comboBox.putClientProperty("Conflict.Index", new Integer(index));
		comboBox.putClientProperty("Conflict.Type", new Integer(conflictType));
		switch (conflictType) {
			case CONFLICT_RULES:
				comboBox.addItem(new UIComboItem(4,
						"dialog.ruleConflict.discard"));
				comboBox.addItem(new UIComboItem(1,
						"dialog.ruleConflict.overwrite"));
				comboBox.addItem(new UIComboItem(3,
						"dialog.ruleConflict.rename"));
				if (offerExistingOption) {
					comboBox.addItem(new UIComboItem(6,
						"dialog.ruleConflict.useExisting"));
				}
				break;
			case CONFLICT_LAYOUTS:
				comboBox.addItem(new UIComboItem(4,
					"dialog.layoutConflict.discard"));
				comboBox.addItem(new UIComboItem(1,
					"dialog.layoutConflict.overwrite"));
				comboBox.addItem(new UIComboItem(3,
					"dialog.layoutConflict.rename"));
				if (offerExistingOption) {
					comboBox.addItem(new UIComboItem(6,
					"dialog.layoutConflict.useExisting"));
				}
		}

		comboBox.addActionListener(this);
		return comboBox;
	}

	/**
	 * Each registered rule is copied under the loaded rule's name and compared with the loaded
	 * rule by equals; matching rules are listed under their registered names.
	 */
	private JComboBox createRuleCombo(int conflictType, int index) {
		JComboBox comboBox = new JComboBox();
		comboBox.putClientProperty("Conflict.Index", new Integer(index));
		comboBox.putClientProperty("Conflict.Type", new Integer(conflictType));
		Rule loadedRule = rules[index];
		for (Iterator it = ruleRegistry.iterator(); it.hasNext();) {
			Rule ruleToAdd, rule = (Rule) it.next();
			ruleToAdd = ElementDefinitionUtil.duplicateRule(rule, loadedRule.getName());
			if (ruleToAdd.equals(loadedRule)) {
				comboBox.addItem(rule.getName());
			}
		}
		return comboBox;
	}
	
	/**
	 * Candidates are the target contexts that use the loaded context's base layouter and whose
	 * attribute sets equal the loaded set by Comparison.safeEquals.
	 */
	private JComboBox createLayoutCombo(int conflictType, int index) {
		JComboBox comboBox = new JComboBox();
		comboBox.putClientProperty("Conflict.Index", new Integer(index));
		comboBox.putClientProperty("Conflict.Type", new Integer(conflictType));
		String loadedLayoutContext = layoutNames[index];
		AttributeSet loadedLayoutSet = sourceLayoutController.getLayoutAttributeSet(loadedLayoutContext);
		String baseLayouter = sourceLayoutController.getBaseLayouter(loadedLayoutContext);
		String[] currentLayoutContexts = targetLayoutController.getLayoutContextList(baseLayouter);
		for (int i=0; i<currentLayoutContexts.length;i++) {
			if (Comparison.safeEquals(loadedLayoutSet, 
				targetLayoutController.getLayoutAttributeSet(currentLayoutContexts[i]))) {
				comboBox.addItem(currentLayoutContexts[i]);	
			}			
		}
		return comboBox;
	}
	
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof JComboBox) {
			JComboBox comboBox = (JComboBox) evt.getSource();
			Integer index = (Integer) comboBox.getClientProperty("Conflict.Index");
			int type = ((Integer) comboBox.getClientProperty("Conflict.Type")).intValue();
			updateRow(type, index.intValue());
		}
		else if (evt.getSource() instanceof JButton) {
			hide();
			dispose();
		}
	}

	/**
	 * OK is disabled when use existing has no element selected, or when rename holds a name that
	 * isNameAvailable rejects. Only this row is checked, so OK reflects the row changed most
	 * recently.
	 */
	private void updateRow(int conflictType, int idx) {
		JComboBox comboBox = (JComboBox) components[conflictType][idx][0];
		JTextField text = (JTextField) components[conflictType][idx][1];
		UIComboItem selectedItem = (UIComboItem) comboBox.getSelectedItem();
		okButton.setEnabled(
			!((selectedItem.option == 6 && getNewName(conflictType, idx) == null))
				&& !((selectedItem.option == 3
					&& !isNameAvailable(text.getText(), conflictType, idx))));
		JComponent componentToShow = null;
		// Column 2 shows the rename field for 3, the existing combo for 6 and the separator
		// placeholder otherwise.
		switch (getOption(conflictType,idx)) {
			case 3 : // rename
				componentToShow = (JComponent) components[conflictType][idx][1];
				break;
			case 6 : // use existing
				componentToShow = (JComponent) components[conflictType][idx][2];
				break;
			case 1 : // use new
			case 4 : // discard new
			default :
				componentToShow = (JComponent) components[conflictType][idx][3];
		}
				
		// Swaps only when the wanted widget differs from slot 4. The new widget takes the old
		// one's GridBagConstraints, slot 4 is updated, and the panel is laid out and repainted so
		// the change shows at once.
		if (componentToShow != components[conflictType][idx][4]) {
			GridBagConstraints gbc = gridLayouts[conflictType].getConstraints(components[conflictType][idx][4]);
			Container parent = components[conflictType][idx][4].getParent();
			parent.remove(components[conflictType][idx][4]);
			gridLayouts[conflictType].removeLayoutComponent(components[conflictType][idx][4]);
			parent.add(componentToShow, gbc);
			gridLayouts[conflictType].addLayoutComponent(componentToShow, gbc);
			components[conflictType][idx][4] = componentToShow;
			parent.invalidate();
			parent.doLayout();
			componentToShow.doLayout();
			parent.repaint();
		}
	}

	/**
	 * A name is taken if another row of the same type has rename selected with that text, or if
	 * the registry already contains it as a rule, or the target controller already has it as a
	 * valid context. The current row is skipped, so its own text does not block it. Example: with
	 * row 0 renamed to "grid_2", row 1 may not use "grid_2".
	 */
	private boolean isNameAvailable(String name, int conflictType, int idx) {
		boolean reserved = false;
		switch (conflictType) {
			case CONFLICT_RULES:
				for (int i = 0; i < rules.length; i++) {
					if (i != idx
						&& getOption(conflictType, i) == 3) {
						if (getNewName(conflictType, i).equals(name)) {
							reserved = true;
							break;
						}
					}
				}
				if (reserved || ruleRegistry.contains(name)) {
					return false;
				}
				else {
					return true;
				}
			case CONFLICT_LAYOUTS:
				for (int i = 0; i < layoutNames.length; i++) {
					if (i != idx
						&& getOption(conflictType, i) == 3) {
						if (getNewName(conflictType, i).equals(name)) {
							reserved = true;
							break;
						}
					}
				}
				if (reserved || targetLayoutController.isValidLayoutContext(name)) {
					return false;
				}
				else {
					return true;
				}
		}
		return true;
	}
	
	/**
	 * Tries the loaded name, then appends _2, _3 and so on until isNameAvailable accepts one.
	 * Example: with "grid" and "grid_2" taken it returns "grid_3". The "newName" start is used
	 * only for an unknown type.
	 */
	private String suggestName(int conflictType, int idx) {
		String suggestedName = "newName";
		switch (conflictType) {
			case CONFLICT_RULES:
				suggestedName = rules[idx].getName();
				break;
			case CONFLICT_LAYOUTS:
				suggestedName = layoutNames[idx];
				break;
		}
		int count = 2;
		String name = suggestedName;
		while ((!isNameAvailable(name, conflictType, idx))) {
			name = suggestedName + "_" + count++;
		}
		return name;
	}

	/* (non-Javadoc)
	 * @see java.awt.Window#pack()
	 */
	public void pack() {
		// Keeps a minimum width of 650 pixels after packing; the pack in setDefaultOption goes
		// through here too.
		super.pack();
		if (this.getWidth() < 650) {
			this.setSize(650, this.getHeight());
		}
	}
	
	/**
	 * Bold title over an etched border, used for both section panels.
	 */
	private Border makeSectionBorder(String textId) {
		TitledBorder t = BorderFactory.createTitledBorder(getUIManager().getText(textId));
		t.setTitleFont(t.getTitleFont().deriveFont(Font.BOLD));
		EtchedBorder etchedBorder = new EtchedBorder(Color.white, Color.darkGray);
		t.setBorder(etchedBorder);
		return t;
				
	}

	/**
	 * Every edit of a rename field re-runs updateRow for its row, so OK is enabled or disabled as
	 * the user types.
	 */
	private class RenameDocumentListener implements DocumentListener { 
		private final int rowIndex;
		private final int conflictType;
		private RenameDocumentListener(int conflictType, int idx) {
			this.conflictType = conflictType;
			this.rowIndex = idx;
		}
	
		public void insertUpdate(DocumentEvent e) {
		    updateRow(conflictType, rowIndex);
		}
	
		public void removeUpdate(DocumentEvent e) {
			updateRow(conflictType, rowIndex);
		}
	
		public void changedUpdate(DocumentEvent e) {
			updateRow(conflictType, rowIndex);
		}
	
	}

	/**
	 * Pairs an option code with its localized label. toString supplies the text the combo shows,
	 * and equals compares the code alone, so an item built with a null label, as in
	 * setDefaultOption, still matches.
	 */
	private class UIComboItem {
		private int option;
		private String text;
		private UIComboItem(int option, String textId) {
			this.option = option;
			if (textId != null) {
				this.text = getUIManager().getText(textId);
			}
		}

		public String toString() {
			return text;
		}

		public boolean equals(Object o) {
			if (o instanceof UIComboItem) {
				if (((UIComboItem) o).option == option) {
					return true;
				}
			}
			return false;
		}
	}
}
