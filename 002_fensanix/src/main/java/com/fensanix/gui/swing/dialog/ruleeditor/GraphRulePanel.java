/*
 * Edits graph-wide rule settings in the rule editor dialog: whether loose objects are accepted,
 * the single-position edge insert choice between a cursor and a nodes radio button, the auto space
 * mode and the edge split tolerance. The constructor creates every control but lays out only those
 * the dialog reports as visible. updateFromRule loads a GraphRule into the controls. storeToRule
 * writes them back, parsing the tolerance first and returning false on any exception there, so
 * that nothing else is written. getRule returns the rule last passed in.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.MetricExpressionTextField;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

class GraphRulePanel extends JPanel implements RuleEditorDialog.RuleEditorPanel {

  private RuleRegistry ruleRegistry;
  private MetricExpressionTextField edgeSplitToleranceField;
  /**
   * Holds the rule last loaded or stored; getRule returns it.
   */
  private GraphRule graphRule;
  // auto space mode
  private JComboBox autoSpaceModeComboBox;
  // accept unconnected nodes
  private JCheckBox acceptLooseNodesBox;
  private final RuleEditorDialog dialog;

  // edge insert mode
  private JRadioButton edgeInsertNodesButton;
  /**
   * storeToRule records only whether the cursor button is selected; the nodes button stands for
   * false.
   */
  private JRadioButton edgeInsertCursorButton;

  GraphRulePanel(RuleRegistry ruleRegistry, RuleEditorDialog dialog) {
    this.ruleRegistry = ruleRegistry;
    this.dialog = dialog;
    this.setLayout(new GridBagLayout());

    int y = 0;
    // Row 0 goes to the checkbox call below even when that box is hidden, because y is advanced in
    // the argument regardless.
    int yOld = 0;

    // accept loose nodes
    acceptLooseNodesBox = createCheckBox(getLocalizedText("dialog.ruleeditor.gr.acceptunconnectednodes"), this,
            y++, RuleEditorDialog.RULE_ACCEPTLOOSENODES); //NOI18N

    // edge insert mode   
    JPanel edgeInsertModePanel = new JPanel(new GridBagLayout());

    // The label spans both radio rows and is top-aligned, so its text sits level with the first
    // button.
    JLabel edgeInsertModeLabel = new JLabel(getLocalizedText("dialog.ruleeditor.gr.edgeinsertsingleposition")); //NOI18N
    edgeInsertModeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    edgeInsertModeLabel.setVerticalAlignment(SwingConstants.TOP);

    edgeInsertCursorButton = new JRadioButton(getLocalizedText("dialog.ruleeditor.gr.edgeinsertsinglepositioncursor")); // NOI18N
    edgeInsertCursorButton.setBorder(null);

    edgeInsertNodesButton = new JRadioButton(getLocalizedText("dialog.ruleeditor.gr.edgeinsertsinglepositionnodes")); // NOI18N
    edgeInsertNodesButton.setBorder(null);

    // Joining one group makes the two buttons mutually exclusive.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(edgeInsertCursorButton);
    buttonGroup.add(edgeInsertNodesButton);

    if (dialog.isRuleVisible(RuleEditorDialog.RULE_EDGEINSERTSINGLEPOSITION)) {
      SwingUtil.addToGridBagLayout(edgeInsertModePanel, edgeInsertModeLabel, GridBagConstraints.VERTICAL, 0, 0, 1, 2, 0.0, 0.0,
              new Insets(0, 0, 0, 6));
      SwingUtil.addToGridBagLayout(edgeInsertModePanel, edgeInsertCursorButton, GridBagConstraints.HORIZONTAL, 1, 0, 1, 1, 1.0, 0.0,
              new Insets(0, 0, 2, 0));
      SwingUtil.addToGridBagLayout(edgeInsertModePanel, edgeInsertNodesButton, GridBagConstraints.HORIZONTAL, 1, 1, 1, 1, 1.0,
              0.0);

      // The sub-panel spans both columns of this panel. It is added only when the rule is visible,
      // but the buttons are still loaded and stored when it is hidden.
      SwingUtil.addToGridBagLayout(this, edgeInsertModePanel, GridBagConstraints.HORIZONTAL, 0, y++, 2, 1, 0.0, 0.0, new Insets(0, 5,
              5, 4));
    }

    // The checkbox row has already moved y past yOld, so the separator is added here.
    if (y != yOld) {
      SwingUtil.addToGridBagLayout(this, new JSeparator(SwingConstants.HORIZONTAL), GridBagConstraints.HORIZONTAL, 0, y++, 2, 1,
              1.0, 0.0, new Insets(0, 0, 5, 0));
    }

    // auto-space mode
    JLabel autoSpaceModeLabel = new JLabel(getLocalizedText("dialog.ruleeditor.gr.autospacemode")); //NOI18N
    autoSpaceModeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    // Items 0, 1 and 2 correspond to rule modes 1, 2 and 3. The combo box is created even when
    // hidden so that load and store still work.
    autoSpaceModeComboBox = new JComboBox();
    autoSpaceModeComboBox.addItem(getLocalizedText("dialog.ruleeditor.gr.autospacemodenone")); //NOI18N
    autoSpaceModeComboBox.addItem(getLocalizedText("dialog.ruleeditor.gr.autospacemodehorizontal")); //NOI18N
    autoSpaceModeComboBox.addItem(getLocalizedText("dialog.ruleeditor.gr.autospacemodevertical")); //NOI18N

    if (dialog.isRuleVisible(RuleEditorDialog.RULE_AUTOSPACEMODE)) {
      SwingUtil.addToGridBagLayout(this, autoSpaceModeLabel, GridBagConstraints.HORIZONTAL, 0, y, 1, 1, 0.0, 0.0, new Insets(0, 5, 0, 4));
      SwingUtil.addToGridBagLayout(this, autoSpaceModeComboBox, GridBagConstraints.HORIZONTAL, 1, y++, 1, 1, 1.0, 0.0, new Insets(0,
              0, 4, 0));
    }

    // edge split tolerance
    JLabel edgeSplitToleranceLabel = new JLabel(getLocalizedText("dialog.ruleeditor.gr.edgesplittolerance")); //NOI18N
    edgeSplitToleranceLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    // Starts at 1.0 and uses the same factor 65536 as load and store, so a tolerance stored back
    // unchanged keeps its number.
    edgeSplitToleranceField = new MetricExpressionTextField(Metric.getInstance().convertMetricExpression(1.0,
            65536, 1));

    if (dialog.isRuleVisible(RuleEditorDialog.RULE_EDGESPLITTOLERANCE)) {
      SwingUtil.addToGridBagLayout(this, edgeSplitToleranceLabel, GridBagConstraints.HORIZONTAL, 0, y, 1, 1, 0.0, 0.0, new Insets(0, 5,
              0, 4));
      SwingUtil.addToGridBagLayout(this, edgeSplitToleranceField, GridBagConstraints.HORIZONTAL, 1, y++, 1, 1, 1.0, 0.0, new Insets(0,
              0, 4, 0));
    }

    // end panel
    SwingUtil.addToGridBagLayout(this, new JPanel(), GridBagConstraints.BOTH, 0, y++, 2, 1, 1.0, 1.0);

  }

  // ====================================================================================
  // RuleEditorPanel implementation
  // ====================================================================================
  public void updateFromRule(Rule rule) {
    // The cast throws ClassCastException if the rule is not a GraphRule.
    graphRule = (GraphRule) rule;

    // accept loose nodes
    acceptLooseNodesBox.setSelected(graphRule.isAcceptLooseObjects());

    // edge insert mode
    if (graphRule.isEdgeInsertSinglePosition()) {
      // After this branch exactly one button is selected, since the group clears the other.
      edgeInsertCursorButton.setSelected(true);
    }
    else {
      edgeInsertNodesButton.setSelected(true);
    }
    // edge split tolerance
    edgeSplitToleranceField.setMetricExpression(Metric.getInstance().convertMetricExpression(graphRule.getEdgeSplitTolerance(),
            65536, 1));

    // auto space mode
    switch (graphRule.getAutoSpaceMode()) {
    // Mode 1 selects item 0, mode 2 item 1 and mode 3 item 2; any other value keeps the current
    // selection.
    case (1):
      autoSpaceModeComboBox.setSelectedIndex(0);
      break;
    case (2):
      autoSpaceModeComboBox.setSelectedIndex(1);
      break;
    case (3):
      autoSpaceModeComboBox.setSelectedIndex(2);
      break;
    }
  }

  public boolean storeToRule(Rule rule) {
    graphRule = (GraphRule) rule;

    // Parsed before anything else, so a failure returns false with the rule untouched.
    try {
      MetricExpression metricExpression = edgeSplitToleranceField.getMetricExpression();
      double edgeSplitTolerance = Metric.getInstance().convertMetricExpressionValue(metricExpression,
              65536);
      // Math.round rounds to the nearest int with halves going up, so 2.5 becomes 3.
      graphRule.setEdgeSplitTolerance((int) Math.round(edgeSplitTolerance));
    }
    catch (MetricExpressionParserException e) {
      // The error is shown against the panel's root window, with the UI manager's message text
      // when the dialog has a UI manager.
      SwingUtil.showError(SwingUtil.findRoot(this),
              ((dialog.getUIManager() != null) ? edgeSplitToleranceField.getErrorMessage(e, dialog.getUIManager())
                      : edgeSplitToleranceField.getErrorMessage(e)), ""); //NOI18N
      return false;
    }
    catch (Exception e) {
      // Any other failure during conversion also aborts the store, but without a message.
      return false;
    }

    graphRule.setAcceptLooseObjects(acceptLooseNodesBox.isSelected());

    // edge insert mode
    graphRule.setEdgeInsertSinglePosition(edgeInsertCursorButton.isSelected());

    // Inverse of the mapping in updateFromRule. The first item is selected by default, so storing
    // without a prior load writes mode 1.
    switch (autoSpaceModeComboBox.getSelectedIndex()) {
    case (0):
      graphRule.setAutoSpaceMode(1);
      break;
    case (1):
      graphRule.setAutoSpaceMode(2);
      break;
    case (2):
      graphRule.setAutoSpaceMode(3);
      break;
    }
    return true;
  }

  public Rule getRule() {
    return graphRule;
  }

  /**
   * Always returns the box so that load and store can use it, but adds it to the layout at row y
   * only when the key's rule is visible.
   */
  private JCheckBox createCheckBox(String name, Container panel, int y, Object key) {
    JCheckBox checkBox = new JCheckBox(name);
    if (dialog.isRuleVisible(key)) {
      SwingUtil.addToGridBagLayout(panel, checkBox, GridBagConstraints.HORIZONTAL, 0, y, 1, 1, 0.0, 0.0);
    }
    return checkBox;
  }

  private String getLocalizedText(String code) {
    return dialog.getUIManager().getText(code);
  }

    /**
     * Returns true without checking anything; the tolerance is validated only when storeToRule
     * parses it.
     */
    public boolean verifyValues() {
        return true;
    }

}
