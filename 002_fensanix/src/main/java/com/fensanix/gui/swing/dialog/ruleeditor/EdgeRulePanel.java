/*
 * Edits the edge-specific settings of a rule in the rule editor dialog. It covers the general
 * flags through an embedded GeneralRulePanel, the source and target detachable flags, the edge
 * insert mode and the snap-to-port distance. The constructor builds the grid and lays out only the
 * controls the dialog reports as visible, but the combo box and the distance field are created
 * either way. updateFromRule copies a rule's values into the controls, and storeToRule writes them
 * back, returning false when the distance text cannot be parsed. getRule returns the rule last
 * passed to either method.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.MetricExpressionTextField;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

class EdgeRulePanel extends JPanel implements RuleEditorDialog.RuleEditorPanel {

  private final RuleRegistry ruleRegistry;
  /**
   * Placed in the left column of the top group; this panel's own updateFromRule and storeToRule
   * pass their rule on to it.
   */
  private GeneralRulePanel generalRulePanel;

  // detachable group
  private JCheckBox sourceDetachableBox;
  /**
   * These stay null when the matching rule is hidden, so every use is guarded and the rule's
   * existing flag is left as it was.
   */
  private JCheckBox targetDetachableBox;

  /**
   * The items are added in the order disabled, automatic center, exact position, and the item
   * index is not the rule's mode number; see the mappings in updateFromRule and storeToRule.
   */
  private JComboBox edgeInsertModeComboBox;
  
  /**
   * Holds the rule most recently loaded or stored, cast to EdgeRule; getRule returns it.
   */
  private EdgeRule edgeRule;

  private final RuleEditorDialog dialog;
  
  // snap-to-port distance
  private MetricExpressionTextField snapToPortDistanceField;

  EdgeRulePanel(RuleRegistry ruleRegistry, RuleEditorDialog dialog) {
    this.ruleRegistry = ruleRegistry;
    this.dialog = dialog;
    this.setLayout(new GridBagLayout());

    int y = 0;
    int yOld;

    // create general rule group
    JPanel generalRuleGroupPanel = new JPanel();
    generalRuleGroupPanel.setLayout(new GridBagLayout());
    // Remembered so that a separator is drawn only when a row has been added above it.
    yOld = y;
    
    generalRulePanel = new GeneralRulePanel(dialog);
    // Zero horizontal weight keeps the general flags at their preferred width while the detachable
    // column takes the extra space.
    SwingUtil.addToGridBagLayout(generalRuleGroupPanel, generalRulePanel, GridBagConstraints.VERTICAL, 0, 0, 1, 1, 0.0, 1.0);

    // create detachable group
    JPanel detachableGroup = new JPanel();
    detachableGroup.setLayout(new GridBagLayout());
    // Row counter local to the detachable group; a box takes a row only when its rule is visible.
    int detachableY = 0;

    // create source and target detachable boxes
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_SOURCEDETACHABLE)) {
      sourceDetachableBox = createCheckBox(getLocalizedText("dialog.ruleeditor.er.sourcedetachable"), detachableGroup, detachableY++);
    }
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_TARGETDETACHABLE)) {
      targetDetachableBox = createCheckBox(getLocalizedText("dialog.ruleeditor.er.targetdetachable"), detachableGroup, detachableY++);
    }
    // This filler has full weight in both directions, which pushes the checkboxes to the top of
    // the group.
    SwingUtil.addToGridBagLayout(detachableGroup, new JPanel(), GridBagConstraints.BOTH, 0, detachableY++, 1, 1, 1.0, 1.0);

    SwingUtil.addToGridBagLayout(generalRuleGroupPanel, detachableGroup, GridBagConstraints.BOTH, 1, 0, 1, 1, 1.0, 0.0);

    SwingUtil.addToGridBagLayout(this, generalRuleGroupPanel, GridBagConstraints.HORIZONTAL, 0, y++, 2, 1, 1.0, 0.0);
    // The group row has just moved y past yOld, so the separator follows it.
    if (y != yOld) {
      SwingUtil.addToGridBagLayout(this, new JSeparator(SwingConstants.HORIZONTAL), GridBagConstraints.HORIZONTAL, 0, y++, 2, 1, 1.0, 0.0, new Insets(0, 0, 5, 0));
    }

    // edge insert mode
    JLabel edgeInsertModeLabel = new JLabel(getLocalizedText("dialog.ruleeditor.er.edgeinsertmode")); //NOI18N
    edgeInsertModeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    // Built even when hidden so that updateFromRule and storeToRule can still read and write the
    // selection. The first item added becomes the selection, so storing without a prior load
    // writes mode 1.
    edgeInsertModeComboBox = new JComboBox();
    edgeInsertModeComboBox.addItem(getLocalizedText("dialog.ruleeditor.er.edgeinsertmodedisabled")); //NOI18N
    edgeInsertModeComboBox.addItem(getLocalizedText("dialog.ruleeditor.er.edgeinsertmodeautomaticcenter")); //NOI18N
    edgeInsertModeComboBox.addItem(getLocalizedText("dialog.ruleeditor.er.edgeinsertmodeexactposition")); //NOI18N

    if (dialog.isRuleVisible(RuleEditorDialog.RULE_EDGEINSERTMODE)) {
      SwingUtil.addToGridBagLayout(this, edgeInsertModeLabel, GridBagConstraints.HORIZONTAL, 0, y, 1, 1, 0.0, 0.0, new Insets(0, 5, 0, 4));
      SwingUtil.addToGridBagLayout(this, edgeInsertModeComboBox, GridBagConstraints.HORIZONTAL, 1, y++, 1, 1, 1.0, 0.0, new Insets(0, 0, 4, 0));
    }

    // snap to port distance
    JLabel snapToPortDistanceLabel = new JLabel(getLocalizedText("dialog.ruleeditor.er.snaptoportdistance")); //NOI18N
    snapToPortDistanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    // Starts at 1.0, converted with the same factor 65536 that updateFromRule and storeToRule use.
    // A value loaded from a rule and stored back unchanged therefore keeps its number.
    snapToPortDistanceField = new MetricExpressionTextField(
      Metric.getInstance().convertMetricExpression(1.0, 65536, 1)
    );

    if (dialog.isRuleVisible(RuleEditorDialog.RULE_SNAPTOPORTDISTANCE)) {
      SwingUtil.addToGridBagLayout(this, snapToPortDistanceLabel, GridBagConstraints.HORIZONTAL, 0, y, 1, 1, 0.0, 0.0, new Insets(0, 5, 0, 4));
      SwingUtil.addToGridBagLayout(this, snapToPortDistanceField, GridBagConstraints.HORIZONTAL, 1, y++, 1, 1, 1.0, 0.0, new Insets(0, 0, 4, 0));
    }

    // end panel
    SwingUtil.addToGridBagLayout(this, new JPanel(), GridBagConstraints.BOTH, 0, y++, 2, 1, 1.0, 1.0);
  }

  // ====================================================================================
  // RuleEditorPanel implementation
  // ====================================================================================

  public void updateFromRule(Rule rule) {
    // The cast throws ClassCastException if the dialog passes a rule that is not an EdgeRule.
    edgeRule = (EdgeRule)rule;
    generalRulePanel.updateFromRule(rule);

    // detachable group (boxes exist only for visible rules)
    if (sourceDetachableBox != null) {
      sourceDetachableBox.setSelected(edgeRule.isDetachableSource());
    }
    if (targetDetachableBox != null) {
      targetDetachableBox.setSelected(edgeRule.isDetachableTarget());
    }

    // snap to port distance
    snapToPortDistanceField.setMetricExpression(Metric.getInstance().convertMetricExpression(
      edgeRule.getSnapToPortDistance(), 65536, 1
    ));
    
    // edge insert mode
    switch (edgeRule.getEdgeInsertMode()) {
    case (1) :
      edgeInsertModeComboBox.setSelectedIndex(0);
      break;
    case (2) :
      edgeInsertModeComboBox.setSelectedIndex(2);
      break;
    case (3) :
      edgeInsertModeComboBox.setSelectedIndex(1);
      break;
    }
  }

  public boolean storeToRule(Rule rule) {
    edgeRule = (EdgeRule)rule;
    // The distance is parsed first, so a parse error returns before any other value, including the
    // general flags, is written to the rule.
    try {
      MetricExpression metricExpression = snapToPortDistanceField.getMetricExpression();
      double snapToPortDistance = Metric.getInstance().convertMetricExpressionValue(
        metricExpression, 
        65536
      );
      // The converted value is rounded to the nearest int, so 12.6 becomes 13.
      edgeRule.setSnapToPortDistance((int)Math.round(snapToPortDistance));
    } catch (MetricExpressionParserException e) {
      // The message text comes from the dialog's UI manager when one is set, otherwise from the
      // field itself.
      SwingUtil.showError(
        SwingUtil.findRoot(this), 
        ((dialog.getUIManager() != null) ? snapToPortDistanceField.getErrorMessage(e, dialog.getUIManager()) : snapToPortDistanceField.getErrorMessage(e)), 
        ""
      ); //NOI18N
      return false;
    }
    catch (Exception e) { }
    // If the general panel reports failure, this returns before the detachable flags and the
    // insert mode are stored.
    if (!generalRulePanel.storeToRule(rule))
      return false;
    if (sourceDetachableBox != null) {
      edgeRule.setDetachableSource(sourceDetachableBox.isSelected());
    }
    if (targetDetachableBox != null) {
      edgeRule.setDetachableTarget(targetDetachableBox.isSelected());
    }
    // Inverse of the mapping in updateFromRule: item 0 stores 1, item 1 stores 3 and item 2 stores
    // 2, so an unchanged selection stores back the mode that was loaded.
    switch (edgeInsertModeComboBox.getSelectedIndex()) {
    case (0) :
      edgeRule.setEdgeInsertMode(1);
      break;
    case (1) :
      edgeRule.setEdgeInsertMode(3);
      break;
    case (2) :
      edgeRule.setEdgeInsertMode(2);
      break;
    }
    return true;
  }

  public Rule getRule() {
    return edgeRule;
  }
  
  /**
   * Adds the box to the given panel at row y in column 0 with horizontal weight 1.0; callers
   * invoke it only for visible rules.
   */
  private JCheckBox createCheckBox(String name, Container panel, int y) {
    JCheckBox checkBox = new JCheckBox(name);
    SwingUtil.addToGridBagLayout(panel, checkBox, GridBagConstraints.HORIZONTAL, 0, y, 1, 1, 1.0, 0.0);
    return checkBox;
  }
  
  /**
   * Resolves a text key through the dialog's UI manager; every label and combo item in this panel
   * gets its text this way.
   */
  private String getLocalizedText(String code) {
    return dialog.getUIManager().getText(code);
  }

    /**
     * Returns true without checking anything; the distance is validated only when storeToRule
     * parses it.
     */
    public boolean verifyValues() {
        return true;
    }
  
}
