/*
 * Builds and drives the Swing panel that edits a NodeRule inside the rule editor dialog. The
 * constructor creates every control. It places each control in the grid only when the dialog
 * reports that rule id as visible, so hidden controls still exist and still hold values.
 * updateFromRule copies a rule's values into the controls and fills the two name lists from the
 * dialog's rule list. storeToRule first checks the degree limits, then writes the controls back
 * into a rule. A maximum of 0 stands for "unlimited" and is mirrored by one check box per limit.
 * updateFromRule must run before the lists and check boxes reflect a rule, and before getRule
 * returns anything other than null.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.IntegerTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The panel for all rules available in a NodeRule.
 */
class NodeRulePanel extends JPanel
    implements RuleEditorDialog.RuleEditorPanel {
    /**
     * The rule most recently loaded by updateFromRule or written by storeToRule. It is null until
     * one of them runs.
     */
    private NodeRule nodeRule;
    /**
     * Sub-panel for the settings shared with other rule kinds; loading and storing are delegated
     * to it before the node-specific fields are handled.
     */
    private GeneralRulePanel generalPanel;
    private JCheckBox cascade11NodeDeleteBox;
    private JCheckBox cascadeDeleteEdgesBox;
    private JCheckBox drawPortsBox;
    private JCheckBox detachOnMoveBox;
    private JCheckBox allowEdgeSplitBox;
    private JCheckBox acceptPasteBox;
    private JCheckBox acceptLooseNodesBox;
    private JCheckBox acceptOverlayEdgeCreationBox;
    private IntegerTextField indegreeMinField;
    private IntegerTextField indegreeMaxField;
    private IntegerTextField outdegreeMinField;
    private IntegerTextField outdegreeMaxField;
    private IntegerTextField instanceMinField;
    private IntegerTextField instanceMaxField;
    private JCheckBox applyDegreesHierarchicalBox;
    private JCheckBox applyCascadeHierarchicalBox;
    private JCheckBox applyEdgeSplitHierarchicalBox;
    /**
     * Lists only the names of NodeRules, so its indices match the nodeRules vector built in
     * updateFromRule.
     */
    private JList disallowEdgeSplitList;
    private final RuleRegistry ruleRegistry;
    private JComboBox overlayEdgeCreationCombo;
    /**
     * Lists the names of both NodeRules and GraphRules, so its indices match the subgraphRules
     * vector built in updateFromRule.
     */
    private JList legalSubgraphList;
    private final RuleEditorDialog ruleEditorDialog;
    /**
     * When checked, no node is disallowed; the list is cleared and disabled.
     */
    private JCheckBox disallowEdgeSplitNoneBox;
    /**
     * When checked, every subgraph is legal; the list is cleared and disabled, and storeToRule
     * then writes null.
     */
    private JCheckBox legalSubgraphsAllBox;
    /**
     * Each "unlimited" box disables its maximum field, and storeToRule then writes 0 for that
     * maximum instead of the field value.
     */
    private JCheckBox indegreeUnlimitedBox;
    private JCheckBox instancesUnlimitedBox;
    private JCheckBox outdegreeUnlimitedBox;


    /**
     * Lays out the panel top to bottom on one GridBagLayout with five columns: the general and
     * behavior panels, then the degree and instance rows, then the overlay combo and the two
     * lists. y always holds the next free row.
     */
    NodeRulePanel(RuleRegistry ruleRegistry, RuleEditorDialog ruleEditorDialog) {
        this.ruleRegistry = ruleRegistry;
        this.ruleEditorDialog = ruleEditorDialog;

        setLayout(new GridBagLayout());
        // Incremented only when a row is actually added, so hidden rules leave no gap in the grid.
        int y = 0;

        // create two panels: one for the general checkboxes, one for the
        // behavior checkboxes
        JPanel generalPanel2, behaviorPanel;
        generalPanel2 = new JPanel();
        generalPanel2.setLayout(new GridBagLayout());
        // The general panel sits in column 0 of generalPanel2 and stretches only vertically; the
        // behavior panel goes beside it in column 1.
        generalPanel = new GeneralRulePanel(ruleEditorDialog);
        SwingUtil.addToGridBagLayout(generalPanel2, generalPanel, GridBagConstraints.VERTICAL, 0, 0, 1, 1, 0.0,
                                     1.0);

        behaviorPanel = new JPanel();
        behaviorPanel.setLayout(new GridBagLayout());
        // Row counter for behaviorPanel. A hidden check box still uses up its row number, but
        // GridBagLayout gives a row with no components no height.
        int b = 0;

        //behavior panel
        cascade11NodeDeleteBox = addCheckBox(translate("dialog.ruleeditor.nr.cascade11nodedeletion"),
                                             behaviorPanel, b++,
                                             RuleEditorDialog.RULE_CASCADEEDGESON11DELETE);
        // Keeps the hierarchical-cascade option usable only while cascading 1:1 node deletion is
        // checked. The null test is there because applyCascadeHierarchicalBox is assigned only
        // after this listener is registered.
        cascade11NodeDeleteBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (applyCascadeHierarchicalBox != null) {
                    applyCascadeHierarchicalBox.setEnabled(cascade11NodeDeleteBox.isSelected());
                }
            }
        });
        applyCascadeHierarchicalBox = addCheckBox(translate("dialog.ruleeditor.nr.applyHierarchical"),
                                                  behaviorPanel, b++,
                                                  RuleEditorDialog.RULE_APPLYCASCADENODEDELETEHIERARCHICAL);
        // Indents the hierarchical box by 16 pixels so it reads as subordinate to the cascade box
        // above it; the box's own border is kept inside the empty one.
        applyCascadeHierarchicalBox.setBorder(new CompoundBorder(new EmptyBorder(0, 16, 0, 0),
                                                                 applyCascadeHierarchicalBox.getBorder()));
        cascadeDeleteEdgesBox = addCheckBox(translate("dialog.ruleeditor.nr.cascadedeleteedges"),
                                            behaviorPanel, b++,
                                            RuleEditorDialog.RULE_CASCADEEDGESONDELETE);
        drawPortsBox = addCheckBox(translate("dialog.ruleeditor.nr.drawports"),
                                   behaviorPanel, b++,
                                   RuleEditorDialog.RULE_DRAWPORTS);
        detachOnMoveBox = addCheckBox(translate("dialog.ruleeditor.nr.detachonmove"),
                                      behaviorPanel, b++,
                                      RuleEditorDialog.RULE_DETACH_ON_MOVE);
        // This box shows the inverse of the rule's prohibit flag: updateFromRule checks it when
        // splitting is not prohibited, and storeToRule negates it again.
        allowEdgeSplitBox = addCheckBox(translate("dialog.ruleeditor.nr.allowedgesplit"),
                                        behaviorPanel, b++,
                                        RuleEditorDialog.RULE_PROHIBITEDGESPLIT);
        applyEdgeSplitHierarchicalBox = addCheckBox(translate("dialog.ruleeditor.nr.applyedgesplithierarchical"),
                                                    behaviorPanel, b++,
                                                    RuleEditorDialog.RULE_APPLYEDGESPLITHIERARCHICAL);
        acceptPasteBox = addCheckBox(translate("dialog.ruleeditor.nr.acceptpaste"),
                                     behaviorPanel, b++,
                                     RuleEditorDialog.RULE_ACCEPTPASTE);
        acceptLooseNodesBox = addCheckBox(translate("dialog.ruleeditor.nr.acceptloosenodes"),
                                          behaviorPanel, b++,
                                          RuleEditorDialog.RULE_ACCEPTLOOSENODEIFSUBGRAPH);
        acceptOverlayEdgeCreationBox = addCheckBox(translate("dialog.ruleeditor.nr.acceptoverlayedgecreation"),
                                                   behaviorPanel, b++,
                                                   RuleEditorDialog.RULE_ACCEPTOVERLAYEDGECREATION);
        // fill vertical
        SwingUtil.addToGridBagLayout(behaviorPanel, new JPanel(), GridBagConstraints.BOTH, 0, b++,
                                     1, 1, 1.0, 1.0);

        // Column 1 of generalPanel2 takes all extra width (weight 1.0), so the behavior check
        // boxes widen while the general panel keeps its preferred width.
        SwingUtil.addToGridBagLayout(generalPanel2, behaviorPanel, GridBagConstraints.HORIZONTAL, 1, 0,
                                     1, 1, 1.0, 0.0);

        // Spans all five columns so the top section is as wide as the
        // label/min/max/max-field/unlimited rows below it.
        SwingUtil.addToGridBagLayout(this, generalPanel2, GridBagConstraints.HORIZONTAL, 0, y++,
                                     5, 1, 1.0, 0.0);

        // y was incremented once just above, so this test holds and a separator always follows the
        // top section.
        if (y != 0) {
            SwingUtil.addToGridBagLayout(this, new JSeparator(JSeparator.HORIZONTAL), GridBagConstraints.HORIZONTAL,
                                         0, y++, 5, 1, 1.0, 0.0, new Insets(0, 0, 5, 0));

        }

        // add the degree, instances rules
        int d = y;
        // indegree rules
        indegreeUnlimitedBox = new JCheckBox(translate("dialog.ruleeditor.nr.unlimited"));
        // Removing the border lets the small check box line up with the text fields in the same
        // row.
        indegreeUnlimitedBox.setBorder(null);
        // Only the enabled state changes; the field keeps its text, and storeToRule ignores that
        // text while the box is checked.
        indegreeUnlimitedBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                indegreeMaxField.setEnabled(!indegreeUnlimitedBox.isSelected());
            }
        });
        // The label comes from a parameterised text: the translated "min" word is passed as the
        // single argument to the indegree text.
        String text = ruleEditorDialog.getUIManager().getText("dialog.ruleeditor.nr.indegree",
                                                              new String[]{ruleEditorDialog.getUIManager().
                                                                           getText("dialog.ruleeditor.nr.min")});
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        indegreeMinField = new IntegerTextField(8, 1, new Integer(0), new Integer(Integer.MAX_VALUE));
        indegreeMinField.setHorizontalAlignment(JTextField.RIGHT);
        JLabel labelmax2 = new JLabel(translate("dialog.ruleeditor.nr.max"));
        indegreeMaxField = new IntegerTextField(8, 1, new Integer(0), new Integer(Integer.MAX_VALUE));
        indegreeMaxField.setHorizontalAlignment(JTextField.RIGHT);

        // One row holds column 0 label, 1 min field, 2 "max" label, 3 max field and 4 unlimited
        // box. The two fields share the extra width at 0.5 weight each, and y advances only after
        // the whole row is placed.
        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_INDEGREE)) {
            SwingUtil.addToGridBagLayout(this, label, GridBagConstraints.HORIZONTAL, 0, y, 1,
                                         1, 0.0, 0.0, new Insets(0, 5, 0, 4));
            SwingUtil.addToGridBagLayout(this, indegreeMinField, GridBagConstraints.HORIZONTAL, 1,
                                         y, 1, 1, 0.5, 0.0, new Insets(0, 0, 4, 0));
            SwingUtil.addToGridBagLayout(this, labelmax2, GridBagConstraints.NONE, 2, y, 1,
                                         1, 0.0, 0.0, new Insets(0, 10, 0, 0));
            SwingUtil.addToGridBagLayout(this, indegreeMaxField, GridBagConstraints.HORIZONTAL, 3,
                                         y, 1, 1, 0.5, 0.0);
            SwingUtil.addToGridBagLayout(this, indegreeUnlimitedBox, GridBagConstraints.NONE, 4,
                                         y++, 1, 1, 0.0, 0.0, new Insets(2, 3, 4, 0));
        }
        // outdegree rules
        outdegreeUnlimitedBox = new JCheckBox(translate("dialog.ruleeditor.nr.unlimited"));
        outdegreeUnlimitedBox.setBorder(null);
        // Same coupling as for indegree: checking "unlimited" disables the outdegree maximum
        // field.
        outdegreeUnlimitedBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                outdegreeMaxField.setEnabled(!outdegreeUnlimitedBox.isSelected());
            }
        });
        text = ruleEditorDialog.getUIManager().getText("dialog.ruleeditor.nr.outdegree",
                                                       new String[]{ruleEditorDialog.getUIManager().getText(
                "dialog.ruleeditor.nr.min")});
        label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        outdegreeMinField = new IntegerTextField(8, 1, new Integer(0), new Integer(Integer.MAX_VALUE));
        outdegreeMinField.setHorizontalAlignment(JTextField.RIGHT);
        JLabel labelmax = new JLabel(translate("dialog.ruleeditor.nr.max"));
        outdegreeMaxField = new IntegerTextField(8, 1, new Integer(0), new Integer(Integer.MAX_VALUE));
        outdegreeMaxField.setHorizontalAlignment(JTextField.RIGHT);

        // Same five-column row layout as indegree, placed only when the outdegree rule is visible.
        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_OUTDEGREE)) {
            SwingUtil.addToGridBagLayout(this, label, GridBagConstraints.HORIZONTAL, 0, y, 1,
                                         1, 0.0, 0.0, new Insets(0, 5, 0, 4));
            SwingUtil.addToGridBagLayout(this, outdegreeMinField, GridBagConstraints.HORIZONTAL, 1,
                                         y, 1, 1, 0.5, 0.0, new Insets(0, 0, 4, 0));
            SwingUtil.addToGridBagLayout(this, labelmax, GridBagConstraints.NONE, 2, y, 1,
                                         1, 0.0, 0.0, new Insets(0, 10, 0, 0));
            SwingUtil.addToGridBagLayout(this, outdegreeMaxField, GridBagConstraints.HORIZONTAL, 3,
                                         y, 1, 1, 0.5, 0.0);
            SwingUtil.addToGridBagLayout(this, outdegreeUnlimitedBox, GridBagConstraints.NONE, 4,
                                         y++, 1, 1, 0.0, 0.0, new Insets(2, 3, 4, 0));
        }

        // Created even when hidden, so updateFromRule and storeToRule can always read and set it.
        applyDegreesHierarchicalBox = new JCheckBox(translate("dialog.ruleeditor.nr.applyHierarchical"));
        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_APPLYDEGREESHIERARCHICAL)) {
            JPanel inset;
            inset = new JPanel(new GridBagLayout());
            // A filler panel with weight 1.0 in column 0 takes the free width, pushing the check
            // box to the right edge under the degree fields.
            SwingUtil.addToGridBagLayout(inset, new JPanel(), GridBagConstraints.HORIZONTAL, 0, 0, 1, 1,
                                         1.0, 0.0);
            SwingUtil.addToGridBagLayout(inset, applyDegreesHierarchicalBox, GridBagConstraints.NONE,
                                         1, 0,
                                         1, 1, 0.0, 0.0, null);
            SwingUtil.addToGridBagLayout(this, inset, GridBagConstraints.HORIZONTAL, 0, y++, 5,
                                         1, 1.0, 0.0, null);
        }

        // instances rules
        instancesUnlimitedBox = new JCheckBox(translate("dialog.ruleeditor.nr.unlimited"));
        instancesUnlimitedBox.setBorder(null);
        // Same coupling as for the degree rows: checking "unlimited" disables the instance maximum
        // field.
        instancesUnlimitedBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                instanceMaxField.setEnabled(!instancesUnlimitedBox.isSelected());
            }
        });
        text = ruleEditorDialog.getUIManager().getText("dialog.ruleeditor.nr.instances",
                                                       new String[]{ruleEditorDialog.getUIManager().getText(
                "dialog.ruleeditor.nr.min")});
        label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        instanceMinField = new IntegerTextField(8, 1, new Integer(0), new Integer(Integer.MAX_VALUE));
        instanceMinField.setHorizontalAlignment(JTextField.RIGHT);
        labelmax = new JLabel(translate("dialog.ruleeditor.nr.max"));
        instanceMaxField = new IntegerTextField(8, 1, new Integer(0), new Integer(Integer.MAX_VALUE));
        instanceMaxField.setHorizontalAlignment(JTextField.RIGHT);

        // Same row layout as the degree rows, except the min field has no bottom inset here.
        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_INSTANCES)) {
            SwingUtil.addToGridBagLayout(this, label, GridBagConstraints.HORIZONTAL, 0, y, 1,
                                         1, 0.0, 0.0, new Insets(0, 5, 0, 4));
            SwingUtil.addToGridBagLayout(this, instanceMinField, GridBagConstraints.HORIZONTAL, 1,
                                         y, 1, 1, 0.5, 0.0, new Insets(0, 0, 0, 0));
            SwingUtil.addToGridBagLayout(this, labelmax, GridBagConstraints.NONE, 2, y, 1,
                                         1, 0.0, 0.0, new Insets(0, 10, 0, 0));
            SwingUtil.addToGridBagLayout(this, instanceMaxField, GridBagConstraints.HORIZONTAL, 3,
                                         y, 1, 1, 0.5, 0.0);
            SwingUtil.addToGridBagLayout(this, instancesUnlimitedBox, GridBagConstraints.NONE,
                                         4, y++, 1, 1, 0.0, 0.0, new Insets(2, 3, 4, 0));
        }

        // d recorded the row before the degree section, so a separator is added only if at least
        // one degree, hierarchical or instance row was placed.
        if (y != d) {
            SwingUtil.addToGridBagLayout(this, new JSeparator(JSeparator.HORIZONTAL), GridBagConstraints.HORIZONTAL,
                                         0, y++, 5, 1, 1.0, 0.0, new Insets(5, 0, 5, 0));
        }

        text = ruleEditorDialog.getUIManager().getText("dialog.ruleeditor.nr.overlayedgecreation");
        label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);

        // The item order is significant: index 0 means none, 1 "forward", 2 "backward".
        // updateFromRule and storeToRule both rely on this mapping.
        overlayEdgeCreationCombo = new JComboBox();
        overlayEdgeCreationCombo.addItem(translate("dialog.ruleeditor.nr.overlayedgecreation.none"));
        overlayEdgeCreationCombo.addItem(translate("dialog.ruleeditor.nr.overlayedgecreation.forward"));
        overlayEdgeCreationCombo.addItem(translate("dialog.ruleeditor.nr.overlayedgecreation.backward"));
        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_OVERLAYEDGECREATION)) {
            SwingUtil.addToGridBagLayout(this, label, GridBagConstraints.HORIZONTAL, 0, y, 1, 1,
                                         0.0,
                                         0.0, new Insets(0, 5, 0, 4));
            SwingUtil.addToGridBagLayout(this, overlayEdgeCreationCombo, GridBagConstraints.HORIZONTAL, 1, y++,
                                         4, 1, 1.0, 0.0, new Insets(0, 0, 4, 0));
        }

        // node list for disallow edge split

        text = ruleEditorDialog.getUIManager().getText("dialog.ruleeditor.nr.disallowedgesplitrule");
        label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setVerticalAlignment(JLabel.TOP);
        disallowEdgeSplitList = new JList();
        // Shows six rows before the scroll pane starts scrolling.
        disallowEdgeSplitList.setVisibleRowCount(6);
        JScrollPane pane = new JScrollPane(disallowEdgeSplitList);
        pane.setBorder(new LineBorder(Color.black));

        disallowEdgeSplitNoneBox = new JCheckBox(translate("dialog.ruleeditor.nr.disallowedgesplitrulenone"));
        disallowEdgeSplitNoneBox.setBorder(null);
        // Checking "none" drops any selection and locks the list; unchecking only re-enables it,
        // leaving the selection empty.
        disallowEdgeSplitNoneBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (disallowEdgeSplitNoneBox.isSelected()) {
                    disallowEdgeSplitList.clearSelection();
                }
                disallowEdgeSplitList.setEnabled(!disallowEdgeSplitNoneBox.isSelected());
            }
        });
        JPanel disallowPanel = new JPanel();
        disallowPanel.setLayout(new BorderLayout());
        // The check box sits directly under the list, inside the same cell.
        disallowPanel.add(disallowEdgeSplitNoneBox, BorderLayout.SOUTH);
        disallowPanel.add(pane, BorderLayout.CENTER);

        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_DISALLOWEDGESPLITRULE)) {
            // BOTH fill lets the label cell stretch to the list's height, and its TOP alignment
            // keeps the text beside the first list row.
            SwingUtil.addToGridBagLayout(this, label, GridBagConstraints.BOTH, 0, y, 1, 1,
                                         0.0, 0.0,
                                         new Insets(0, 5, 0, 4));
            SwingUtil.addToGridBagLayout(this, disallowPanel, GridBagConstraints.HORIZONTAL, 1, y++, 4,
                                         1, 1.0, 0.0, new Insets(0, 0, 4, 0));
        }

        // node and subgraph list for legal subgraphs

        text = ruleEditorDialog.getUIManager().getText("dialog.ruleeditor.nr.legalsubgraphrules");
        label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setVerticalAlignment(JLabel.TOP);
        legalSubgraphList = new JList();
        legalSubgraphList.setVisibleRowCount(6);
        pane = new JScrollPane(legalSubgraphList);
        pane.setBorder(new LineBorder(Color.black));
        legalSubgraphsAllBox = new JCheckBox(translate("dialog.ruleeditor.nr.legalsubgraphrulesall"));
        legalSubgraphsAllBox.setBorder(null);
        // Checking "all" drops any selection and disables the list, so an empty selection is what
        // gets stored.
        legalSubgraphsAllBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (legalSubgraphsAllBox.isSelected()) {
                    legalSubgraphList.clearSelection();
                }
                legalSubgraphList.setEnabled(!legalSubgraphsAllBox.isSelected());
            }
        });
        JPanel legalSubgraphsPanel = new JPanel();
        legalSubgraphsPanel.setLayout(new BorderLayout());
        legalSubgraphsPanel.add(legalSubgraphsAllBox, BorderLayout.SOUTH);
        legalSubgraphsPanel.add(pane, BorderLayout.CENTER);

        if (ruleEditorDialog.isRuleVisible(RuleEditorDialog.RULE_LEGALSUBGRAPHRULES)) {
            SwingUtil.addToGridBagLayout(this, label, GridBagConstraints.BOTH, 0, y, 1, 1,
                                         0.0, 0.0,
                                         new Insets(0, 5, 0, 4));
            SwingUtil.addToGridBagLayout(this, legalSubgraphsPanel, GridBagConstraints.HORIZONTAL, 1, y++,
                                         4, 1,
                                         1.0, 0.0, new Insets(0, 0, 4, 0));
        }

        // A filler row with vertical weight 1.0 absorbs spare height so all rows stay packed at
        // the top.
        SwingUtil.addToGridBagLayout(this, new JPanel(), GridBagConstraints.BOTH, 0, y++, 5, 1,
                                     1.0, 1.0);
    }

    /**
     * Always creates the box, so the caller can load and store it, but adds it to column 0 of
     * container c at row y only when the dialog reports rule id as visible. A hidden setting
     * therefore still round-trips unchanged through updateFromRule and storeToRule.
     */
    private JCheckBox addCheckBox(String s, Container c, int y, Object id) {
        JCheckBox box = new JCheckBox(s);
        if (ruleEditorDialog.isRuleVisible(id)) {
            SwingUtil.addToGridBagLayout(c, box, GridBagConstraints.HORIZONTAL, 0, y, 1, 1,
                                         1.0, 0.0);
        }
        return box;
    }

    /**
     * Copies the rule's values into the controls. The cast throws ClassCastException for any rule
     * that is not a NodeRule, and the general panel is loaded first.
     */
    public void updateFromRule(Rule rule) {
        nodeRule = (NodeRule) rule;

        generalPanel.updateFromRule(rule);
        acceptLooseNodesBox.setSelected(nodeRule.isAcceptLooseNodesIfSubgraph());
        acceptOverlayEdgeCreationBox.setSelected(nodeRule.isAcceptOverlayEdgeCreation());
        acceptPasteBox.setSelected(nodeRule.isAcceptPasteIfSubgraph());
        cascade11NodeDeleteBox.setSelected(nodeRule.isCascade11NodeDelete());
        // setSelected does not fire ActionEvents, so the enabled state that the listener would
        // normally maintain has to be set here by hand.
        applyCascadeHierarchicalBox.setEnabled(cascade11NodeDeleteBox.isSelected());
        applyCascadeHierarchicalBox.setSelected(nodeRule.applyCascadeNodeDeleteHierarchical());
        cascadeDeleteEdgesBox.setSelected(nodeRule.isCascadeDeleteEdges());
        detachOnMoveBox.setSelected(nodeRule.isDetachOnMove());
        drawPortsBox.setSelected(nodeRule.isDrawPorts());
        allowEdgeSplitBox.setSelected(!nodeRule.isEdgeSplitProhibited());
        applyEdgeSplitHierarchicalBox.setSelected(nodeRule.applyEdgeSplitHierarchical());
        applyDegreesHierarchicalBox.setSelected(nodeRule.applyDegreesHierarchical());
        indegreeMinField.setText(nodeRule.getIndegreeMinimum());
        indegreeMaxField.setText(nodeRule.getIndegreeMaximum());
        // A maximum of 0 means unlimited. For example, a maximum of 0 shows 0 in a disabled field
        // with "unlimited" checked, while a maximum of 3 leaves the field enabled and the box
        // unchecked. A negative maximum leaves the field disabled and the box unchecked.
        indegreeMaxField.setEnabled(nodeRule.getIndegreeMaximum() > 0);
        indegreeUnlimitedBox.setSelected(nodeRule.getIndegreeMaximum() == 0);
        outdegreeMinField.setText(nodeRule.getOutdegreeMinimum());
        outdegreeMaxField.setText(nodeRule.getOutdegreeMaximum());
        outdegreeMaxField.setEnabled(nodeRule.getOutdegreeMaximum() > 0);
        outdegreeUnlimitedBox.setSelected(nodeRule.getOutdegreeMaximum() == 0);
        instanceMinField.setText(nodeRule.getInstanceMinimum());
        instanceMaxField.setText(nodeRule.getInstanceMaximum());
        instanceMaxField.setEnabled(nodeRule.getInstanceMaximum() > 0);
        instancesUnlimitedBox.setSelected(nodeRule.getInstanceMaximum() == 0);
        // A null or empty value selects "none". "forward" and "backward" are matched ignoring
        // case. Any other string leaves the combo on whatever index it already had.
        if (nodeRule.getOverlayEdgeCreation() == null || nodeRule.getOverlayEdgeCreation().length() == 0) {
            overlayEdgeCreationCombo.setSelectedIndex(0);
        } else if (nodeRule.getOverlayEdgeCreation().equalsIgnoreCase("forward")) {
            overlayEdgeCreationCombo.setSelectedIndex(1);
        } else if (nodeRule.getOverlayEdgeCreation().equalsIgnoreCase("backward")) {
            overlayEdgeCreationCombo.setSelectedIndex(2);
        }

        // Collects rule names in the dialog's list order: nodeRules gets NodeRule names only, and
        // subgraphRules gets NodeRule and GraphRule names. The position of a name in these vectors
        // is its index in the matching JList, which the selection code below relies on.
        Vector nodeRules = new Vector();
        Vector subgraphRules = new Vector();
        List rules = ruleEditorDialog.getRulesList();
        for (Iterator i = rules.iterator(); i.hasNext();) {
            Rule r = (Rule) i.next();
            if (r instanceof NodeRule) {
                nodeRules.add(r.getName());
            }
            if (r instanceof NodeRule || r instanceof GraphRule) {
                subgraphRules.add(r.getName());
            }
        }

        // Selections from a previously loaded rule are cleared before new data is set, so no stale
        // index selects an unrelated name.
        disallowEdgeSplitList.clearSelection();
        disallowEdgeSplitList.setListData(nodeRules);
        legalSubgraphList.clearSelection();
        legalSubgraphList.setListData(subgraphRules);

        // The legal subgraphs arrive as one comma-separated string. Null or blank checks "all" and
        // disables the list. Each token is matched exactly, without trimming, against
        // subgraphRules, and unmatched tokens are skipped. For example, "A,B" against [A, X, B]
        // selects indices 0 and 2.
        String legalSubgraphs = nodeRule.getLegalSubgraphsAsString();
        legalSubgraphsAllBox.setSelected(legalSubgraphs == null || legalSubgraphs.trim().length() == 0);
        legalSubgraphList.setEnabled(!legalSubgraphsAllBox.isSelected());
        if (legalSubgraphs != null) {
            StringTokenizer st = new StringTokenizer(legalSubgraphs, ",");
            while (st.hasMoreTokens()) {
                String tok = st.nextToken();
                int i = subgraphRules.indexOf(tok);
                if (i != -1) {
                    legalSubgraphList.getSelectionModel()
                        .addSelectionInterval(i, i);
                }
            }
        }

        // Null or empty checks "none". Each element is located with indexOf, which compares with
        // equals against the rule names; elements not found in nodeRules are ignored.
        Set disallowed = nodeRule.getDisallowedEdgeSplitNodes();
        disallowEdgeSplitNoneBox.setSelected(disallowed == null || disallowed.size() == 0);
        disallowEdgeSplitList.setEnabled(!disallowEdgeSplitNoneBox.isSelected());
        if (disallowed != null) {
            for (Iterator iterator = disallowed.iterator(); iterator.hasNext();) {
                int index = nodeRules.indexOf(iterator.next());
                if (index != -1) {
                    disallowEdgeSplitList.getSelectionModel()
                        .addSelectionInterval(index, index);
                }
            }
        }
    }

    /**
     * Returns false and writes nothing if verifyValues fails. nodeRule is reassigned before the
     * general panel stores its settings; if that step fails, false is returned with the
     * node-specific fields still unwritten.
     */
    public boolean storeToRule(Rule rule) {
        if (!verifyValues()) {
            return false;
        }
        nodeRule = (NodeRule) rule;
        if (!generalPanel.storeToRule(rule)) {
            return false;
        }
        nodeRule.setAcceptLooseNodesIfSubgraph(acceptLooseNodesBox.isSelected());
        nodeRule.setAcceptOverlayEdgeCreation(acceptOverlayEdgeCreationBox.isSelected());
        nodeRule.setAcceptPasteIfSubgraph(acceptPasteBox.isSelected());
        nodeRule.setCascade11NodeDelete(cascade11NodeDeleteBox.isSelected());
        // Written even when the box is disabled, so its last checked state is kept on the rule.
        nodeRule.setApplyCascadeNodeDeleteHierarchical(applyCascadeHierarchicalBox.isSelected());
        nodeRule.setCascadeDeleteEdges(cascadeDeleteEdgesBox.isSelected());
        nodeRule.setDetachOnMove(detachOnMoveBox.isSelected());
        nodeRule.setDrawPorts(drawPortsBox.isSelected());
        nodeRule.setApplyEdgeSplitHierarchical(applyEdgeSplitHierarchicalBox.isSelected());
        // Negated back, because the box means "allow" while the rule stores "prohibited".
        nodeRule.setEdgeSplitProhibited(!allowEdgeSplitBox.isSelected());
        nodeRule.setApplyDegreesHierarchical(applyDegreesHierarchicalBox.isSelected());
        nodeRule.setIndegreeMinimum(indegreeMinField.getIntValue());
        // Checking "unlimited" writes 0 whatever the disabled field still contains, matching the
        // 0-means-unlimited reading in updateFromRule.
        if (indegreeUnlimitedBox.isSelected()) {
            nodeRule.setIndegreeMaximum(0);
        } else {
            nodeRule.setIndegreeMaximum(indegreeMaxField.getIntValue());
        }
        nodeRule.setOutdegreeMinimum(outdegreeMinField.getIntValue());
        if (outdegreeUnlimitedBox.isSelected()) {
            nodeRule.setOutdegreeMaximum(0);
        } else {
            nodeRule.setOutdegreeMaximum(outdegreeMaxField.getIntValue());
        }
        nodeRule.setInstanceMinimum(instanceMinField.getIntValue());
        if (instancesUnlimitedBox.isSelected()) {
            nodeRule.setInstanceMaximum(0);
        } else {
            nodeRule.setInstanceMaximum(instanceMaxField.getIntValue());
        }

        // Maps combo indices back to the rule's strings, with none stored as null. Index -1 (no
        // selection) falls to default and leaves the rule's value as it was.
        switch (overlayEdgeCreationCombo.getSelectedIndex()) {
            case 0:
                nodeRule.setOverlayEdgeCreation(null);
                break;
            case 1:
                nodeRule.setOverlayEdgeCreation("forward");
                break;
            case 2:
                nodeRule.setOverlayEdgeCreation("backward");
                break;
            default:
                break;
        }
        // Selected names are copied into a new set. An empty selection, whether from the "all" box
        // or from nothing being picked, stores null, which updateFromRule reads back as "all".
        Object values[] = legalSubgraphList.getSelectedValues();
        if (values.length > 0) {
            Set legalSubgraphs = new HashSet(values.length);
            for (int i = 0; i < values.length; i++) {
                legalSubgraphs.add(values[i]);
            }
            nodeRule.setLegalSubgraphs(legalSubgraphs);
        } else {
            nodeRule.setLegalSubgraphs(null);
        }


        // Same pattern for disallowed nodes: an empty selection stores null, which updateFromRule
        // reads back as "none".
        if ((values = disallowEdgeSplitList.getSelectedValues()).length > 0) {
            Set disallowed = new HashSet(values.length);
            for (int i = 0; i < values.length; i++) {
                disallowed.add(values[i]);
            }
            nodeRule.setDisallowedEdgeSplitNodes(disallowed);
        } else {
            nodeRule.setDisallowedEdgeSplitNodes(null);
        }
        return true;
    }

    /**
     * Checks the indegree pair and then the outdegree pair. A pair is rejected only when its
     * "unlimited" box is unchecked and the maximum is below the minimum; for example, min 3 with
     * max 2 shows the indegree error, moves focus to the max field and returns false. With
     * "unlimited" checked, the max field is not compared.
     */
    public boolean verifyValues() {
        if (!indegreeUnlimitedBox.isSelected() && indegreeMaxField.getIntValue()
            < indegreeMinField.getIntValue()) {
            ruleEditorDialog.showVerificationFailed("dialog.ruleeditor.error.indegree");
            indegreeMaxField.requestFocus();
            return false;
        }
        if (!outdegreeUnlimitedBox.isSelected() && outdegreeMaxField.getIntValue()
            < outdegreeMinField.getIntValue()) {
            ruleEditorDialog.showVerificationFailed("dialog.ruleeditor.error.outdegree");
            outdegreeMaxField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns the rule last passed to updateFromRule or storeToRule, or null if neither has run.
     */
    public Rule getRule() {
        return nodeRule;
    }

    /**
     * Looks up the localized text for key through the dialog's UI manager; used for every fixed
     * caption in the constructor.
     */
    private String translate(String key) {
        return ruleEditorDialog.getUIManager().getText(key);
    }

}
