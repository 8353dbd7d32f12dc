/*
 * Tree cell renderer that draws each rule by its name and tints the registry's default node rule,
 * default edge rule and graph rule when they are not selected. The dialog builds a new instance,
 * bound to its current registry, each time it reloads the tree.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.generic.util.Comparison;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graphics.color.ColorUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class RuleEditorTreeCellRenderer extends DefaultTreeCellRenderer {

  private RuleRegistry ruleRegistry;

  RuleEditorTreeCellRenderer(RuleRegistry ruleRegistry) {
    reInit(ruleRegistry);
  }

  void reInit(RuleRegistry ruleRegistry) {
    this.ruleRegistry = ruleRegistry;
  }

  public Component getTreeCellRendererComponent(final JTree tree, Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

    // Rules are passed to the superclass as their name rather than the node itself.
    Object nonNullValue = value;
    if (value instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) nonNullValue;
      Object uo = node.getUserObject();
      if (uo instanceof Rule) {
        nonNullValue = ((Rule) uo).getName();
      }
    }

    JComponent tmpCell = (JComponent) super.getTreeCellRendererComponent(tree, nonNullValue, selected, expanded, leaf, row, hasFocus);
    // An unselected node or edge rule counts as default when its name matches the registry's
    // default name; the graph rule counts when it equals the registry's graph rule.
    if (!selected) {
      boolean isDefRule = false;
      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object uo = node.getUserObject();
        if (uo instanceof Rule) {
          Rule rule = (Rule) uo;
          isDefRule = ((rule instanceof NodeRule) && Comparison.safeEquals(rule.getName(), ruleRegistry.getDefaultNodeRule())) ||
                      ((rule instanceof EdgeRule) && Comparison.safeEquals(rule.getName(), ruleRegistry.getDefaultEdgeRule())) ||
                      ((rule instanceof GraphRule) && Comparison.safeEquals(rule, ruleRegistry.getGraphRule()));
        }
      }
      if (isDefRule) {
        tmpCell.setOpaque(true);
        Color selCol = getBackgroundSelectionColor();
        Color nonSelCol = getBackgroundNonSelectionColor();
        // Default rules get a background blended from the selection and normal colors with factor
        // 64, so they stand out from plain rows without looking selected.
        int blend = ColorUtilities.blend(selCol.getRGB(), nonSelCol.getRGB(), 64);
        tmpCell.setBackground(new Color(blend));
      }
      else {
        tmpCell.setBackground(new Color(getBackgroundNonSelectionColor().getRGB()));
        // Every branch makes the cell opaque so the chosen background is painted.
        tmpCell.setOpaque(true);
      }
    }
    else {
      tmpCell.setBackground(new Color(getBackgroundSelectionColor().getRGB()));

      tmpCell.setOpaque(true);
    }
    return tmpCell;
  }
}
