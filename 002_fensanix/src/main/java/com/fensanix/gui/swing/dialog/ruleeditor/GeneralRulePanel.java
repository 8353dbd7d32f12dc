/*
 * Shows six checkboxes for the deletable, selectable, movable, resizable, copyable and cutable
 * flags of a graph object rule, and is embedded in other rule panels such as EdgeRulePanel. Every
 * box is created, but only those whose rule the dialog reports as visible are laid out, one per
 * row. updateFromRule and storeToRule read and write all six flags whether or not their boxes are
 * shown, so a hidden flag is written back with the value last loaded into its box.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.graph.rule.AbstractGraphObjectRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GeneralRulePanel extends JPanel implements RuleEditorDialog.RuleEditorPanel {

  private JCheckBox deletableBox;  
  private JCheckBox selectableBox;
  private JCheckBox movableBox;    
  private JCheckBox resizableBox;
  private JCheckBox copyableBox;
  private JCheckBox cutableBox;
  /**
   * Holds the rule last loaded or stored; getRule returns it.
   */
  private AbstractGraphObjectRule graphObjectRule;
  private final RuleEditorDialog dialog;
  
  public GeneralRulePanel(RuleEditorDialog dialog) {
    this.dialog = dialog;
    setLayout(new GridBagLayout());
    deletableBox = new JCheckBox(getLocalizedText("dialog.ruleeditor.gen.deletable")); //NOI18N
    selectableBox = new JCheckBox(getLocalizedText("dialog.ruleeditor.gen.selectable")); //NOI18N
    movableBox = new JCheckBox(getLocalizedText("dialog.ruleeditor.gen.movable")); //NOI18N
    resizableBox = new JCheckBox(getLocalizedText("dialog.ruleeditor.gen.resizable")); //NOI18N
    copyableBox = new JCheckBox(getLocalizedText("dialog.ruleeditor.gen.copyable")); //NOI18N
    cutableBox = new JCheckBox(getLocalizedText("dialog.ruleeditor.gen.cutable")); //NOI18N

    // The row counter advances only for visible boxes, so no empty rows appear between them.
    int y = 0;

    if (dialog.isRuleVisible(RuleEditorDialog.RULE_DELETABLE)) {
      SwingUtil.addToGridBagLayout(
        this, deletableBox, GridBagConstraints.HORIZONTAL, 0, y++, 1, 1, 1.0, 0.0
      );
    }
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_SELECTABLE)) {    
      SwingUtil.addToGridBagLayout(
        this, selectableBox, GridBagConstraints.HORIZONTAL, 0, y++, 1, 1, 1.0, 0.0
      );
    }
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_MOVABLE)) {
      SwingUtil.addToGridBagLayout(
        this, movableBox, GridBagConstraints.HORIZONTAL, 0, y++, 1, 1, 1.0, 0.0
      );      
    }
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_RESIZABLE)) {
      SwingUtil.addToGridBagLayout(
        this, resizableBox, GridBagConstraints.HORIZONTAL, 0, y++, 1, 1, 1.0, 0.0
      );      
    }
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_COPYABLE)) {
      SwingUtil.addToGridBagLayout(
        this, copyableBox, GridBagConstraints.HORIZONTAL, 0, y++, 1, 1, 1.0, 0.0
      );
    }
    if (dialog.isRuleVisible(RuleEditorDialog.RULE_CUTABLE)) {
      SwingUtil.addToGridBagLayout(
        this, cutableBox, GridBagConstraints.HORIZONTAL, 0, y++, 1, 1, 1.0, 0.0
      );
    }
    // Filler with vertical weight 1.0 keeps the visible boxes packed at the top.
    SwingUtil.addToGridBagLayout(
      this, new JPanel (), GridBagConstraints.BOTH, 0, y++, 1, 1, 1.0, 1.0
    );
  }
      
  public void updateFromRule(Rule rule) {
    // The cast throws ClassCastException for any rule that is not an AbstractGraphObjectRule.
    graphObjectRule = (AbstractGraphObjectRule)rule;
    deletableBox.setSelected(graphObjectRule.isDeletable());
    selectableBox.setSelected(graphObjectRule.isSelectable());
    movableBox.setSelected(graphObjectRule.isMovable());
    resizableBox.setSelected(graphObjectRule.isResizable());
    copyableBox.setSelected(graphObjectRule.isCopyable());
    cutableBox.setSelected(graphObjectRule.isCutable());
  }
  
  public boolean storeToRule(Rule rule) {
    graphObjectRule = (AbstractGraphObjectRule)rule;
    graphObjectRule.setDeletable(deletableBox.isSelected());      
    graphObjectRule.setSelectable(selectableBox.isSelected());
    graphObjectRule.setMovable(movableBox.isSelected());          
    graphObjectRule.setResizable(resizableBox.isSelected());
    graphObjectRule.setCopyable(copyableBox.isSelected());
    graphObjectRule.setCutable(cutableBox.isSelected());
    // This always returns true, so a caller that checks the result, as EdgeRulePanel does, always
    // goes on to store its own fields.
    return true;
  }
  
  public Rule getRule() {
    return graphObjectRule;
  }

  /**
   * Resolves a text key through the dialog's UI manager for the checkbox labels.
   */
  private String getLocalizedText(String code) {
    return this.dialog.getUIManager().getText(code);
  }

    public boolean verifyValues() {
        return true;
    }

}
