/*
 * Provides a modal Swing dialog that edits a graph view's rules on a deep copy of its rule
 * registry. The copy goes back to the view only when OK is pressed. The left half shows a tree
 * from RulesTreeModel: the graph rule, then node rules and edge rules, each sorted by name.
 * Selecting a rule leaf hands that Rule to the RuleEditor panel on the right. RuleEditor builds
 * one settings panel per rule kind up front, and on each selection it swaps the matching panels
 * into its content area and loads the rule's values into the controls. Control listeners write
 * each change straight into the selected rule object, so edits land in the copy as they are made.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.generic.util.Assert;
import com.fensanix.generic.util.AssertException;
import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphObjectRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.LabelLine;
import com.fensanix.gui.swing.control.MetricExpressionTextField;
import com.fensanix.gui.swing.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Modal dialog whose edits stay in a private registry copy until OK applies that copy to the view.
 */
public class RuleEditorDialogOld
    extends BaseDialog
{
    /**
     * Deep copy of the view's registry: every control edits rules inside it, and the tree model
     * uses it as its root.
     */
    private final RuleRegistry ruleRegistry;

    /**
     * Right-hand settings panel, created once in createContentPanel and reused for every
     * selection.
     */
    private RuleEditorDialogOld.RuleEditor ruleEditor;

    /**
     * Keys checked through RuleEditorDialog.isRuleVisible to decide which controls get added; it
     * is read only while the panels are built, so later changes to the set have no effect.
     */
    private final Set visibleRules;

    /**
     * Delegates with a null visibleRules set.
     */
    public RuleEditorDialogOld(UIManager uiManager, Frame owner,
                               final VisualGraphView view) {
        this(uiManager, owner, view, null);
    }

    public RuleEditorDialogOld(UIManager uiManager, Frame owner,
                               final VisualGraphView view, Set visibleRules)
    {
        super(uiManager, owner, "dialog.title.ruleeditor",
                "dialog.descriptions.ruleeditor");
        // Must be assigned before createContentPanel runs, because RuleEditor's init methods read
        // it while building their panels.
        this.visibleRules = visibleRules;
        // edits are made on a copy which is applied to the view on OK
        this.ruleRegistry = view.getRuleRegistry().deepCopy();
        setModal(true);
        final int x = 600, y = 650;

        // Relies on ruleRegistry and visibleRules already being set, since the tree model and the
        // editor panels read both during construction.
        JPanel contentpanel = createContentPanel();

        JPanel buttonpanel = SwingUtil.makeOkCancelButtonPanel(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // If the view has no registry at that moment, OK behaves like Cancel and
                        // the edits are dropped. Otherwise the copy replaces the view's registry
                        // and the undo/redo history is cleared.
                        if (view.getRuleRegistry() != null) {
                            view.setRuleRegistry(ruleRegistry, true);
                            view.clearUndoRedoHistory();
                        }
                        RuleEditorDialogOld.this.dispose();
                    }
                }, new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // Disposing without applying leaves the view untouched, and all edits made
                        // to the copy are discarded with it.
                        RuleEditorDialogOld.this.dispose();
                    }
                }, uiManager);

        getContentPane().add(contentpanel, BorderLayout.CENTER);
        getContentPane().add(buttonpanel, BorderLayout.SOUTH);
        // Fixed 600 by 650 pixel size rather than a packed size.
        setSize(x, y);
    }

    private JPanel createContentPanel() {
        // One row and two columns split the content into equal halves: the tree on the left, the
        // editor on the right.
        JPanel panel = new JPanel(new GridLayout(1, 2)) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                SwingUtil.paintClosingLines(g, getSize());
            }
        };
        panel.setBorder(new EmptyBorder(8, 8, 8, 8));
        // Draws a three-tone frame inside the tree's bounds: dark and mid gray on the top and left
        // edges, light gray on the bottom and right edges, giving a sunken look.
        final JTree tree = new JTree() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Dimension d = getSize();
                g.setColor(Color.darkGray);
                g.drawLine(0, 0, d.width - 3, 0);
                g.drawLine(0, 0, 0, d.height - 3);
                g.setColor(Color.gray);
                g.drawLine(1, 1, d.width - 2, 1);
                g.drawLine(1, 1, 1, d.height - 3);
                g.setColor(Color.lightGray);
                g.drawLine(0, d.height - 2, d.width - 2, d.height - 2);
                g.drawLine(d.width - 2, 0, d.width - 2, d.height - 2);
            }
        };
        // The 2 pixel empty border keeps tree rows clear of the frame lines drawn in
        // paintComponent.
        tree.setBorder(new EmptyBorder(2, 2, 2, 2));
        tree.setModel(new RulesTreeModel(ruleRegistry));
        // Expands every node right after the model is set, so both rule categories start open.
        setTreeExpanded(tree, true);
        LabelLine ll = new LabelLine("Rules");
        JPanel left = new JPanel(new BorderLayout());
        left.setBorder(new EmptyBorder(4, 4, 4, 4));
        left.add(ll, BorderLayout.NORTH);
        left.add(tree, BorderLayout.CENTER);

        ruleEditor = new RuleEditor();
        ruleEditor.setBorder(new EmptyBorder(8, 8, 8, 8));
        JPanel right = new JPanel(new BorderLayout());
        LabelLine llr = new LabelLine("Settings");
        right.add(llr, BorderLayout.NORTH);
        right.add(ruleEditor, BorderLayout.CENTER);
        panel.add(left);
        panel.add(right);
        // A Rule leaf is sent to the editor. Selecting a category list clears the editor with
        // setRule(null).
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent ev) {
                // Uses the path reported by the event rather than querying the tree selection.
                Object o = ev.getPath().getLastPathComponent();
                if (o instanceof Rule) {
                    Rule rule = (Rule) o;
                    ruleEditor.setRule(rule);
                } else {
                    ruleEditor.setRule(null);
                }
            }
        });
        // The root is the registry object itself; hiding it puts the graph rule and the two
        // category lists at the top level.
        tree.setRootVisible(false);
        return panel;
    }

    /**
     * Walks the whole tree from its root, expanding or collapsing every non-leaf path.
     */
    private static void setTreeExpanded(JTree tree, boolean expand) {
        Object root = tree.getModel().getRoot();
        setSubtreeExpanded(tree, new TreePath(root), expand);
    }

    /**
     * Recurses depth-first and handles children before their parent. For root, NodeRules and two
     * node rules, the NodeRules path is expanded first and the root path last. Leaves reach
     * expandPath too, which JTree ignores for leaf paths.
     */
    private static void setSubtreeExpanded(JTree tree, TreePath treePath,
                                           boolean expand) {
        Object node = treePath.getLastPathComponent();
        if (!tree.getModel().isLeaf(node)) {
            int childCount = tree.getModel().getChildCount(node);
            for (int i = 0; i < childCount; i++) {
                setSubtreeExpanded(tree,
                        treePath.pathByAddingChild(tree.getModel().getChild(
                                node, i)), expand);
            }
        }
        if (expand) {
            tree.expandPath(treePath);
        } else {
            tree.collapsePath(treePath);
        }
    }

    /**
     * Settings panel that shows the controls for the current rule's kind. All listeners cast the
     * shared rule field to the type their panel belongs to.
     */
    private final class RuleEditor
        extends JPanel
    {
        /**
         * Rule being edited, shared by every control listener; null means nothing is selected, and
         * the guarded listeners then do nothing.
         */
        Rule rule;
        JLabel titlelabel;
        JPanel contentpanel;
        JPanel graphrulepanel;
        JPanel graphobjectrulepanel;
        JPanel noderulepanel;
        JPanel edgerulepanel;
        JCheckBox cb_graphacceptlooseobjects;
        JCheckBox cb_deletable;
        JCheckBox cb_selectable;
        JCheckBox cb_movable;
        JCheckBox cb_resizable;
        JCheckBox cb_copyable;
        JCheckBox cb_detachonmove;
        JCheckBox cb_acceptloosenodesifsubgraph;
        JCheckBox cb_cascadeedgesondelete;
        JCheckBox cb_cascadeedgeson11delete;
        JComboBox cm_edgeinsertmode;
        JComboBox cm_overlayedgecreation;
        MetricExpressionTextField mef_edgesplittolerance;

        /**
         * Order matters here. titlelabel must exist before initNodeSettings and initEdgeSettings
         * copy its font. contentpanel must exist before the closing updateFromRule call empties
         * it.
         */
        RuleEditor() {
            super(new BorderLayout());
            titlelabel = new JLabel();
            titlelabel.setOpaque(false);
            titlelabel.setFont(titlelabel.getFont().deriveFont(Font.BOLD));
            titlelabel.setBorder(new EmptyBorder(4, 4, 4, 4));
            titlelabel.setBackground(Color.white);
            JPanel titlepanel = new JPanel(new BorderLayout()) {
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    SwingUtil.paintClosingLine(g, getSize());
                }
            };
            titlepanel.setOpaque(true);
            titlepanel.add(titlelabel, BorderLayout.WEST);
            titlepanel.setBackground(Color.white);
            add(titlepanel, BorderLayout.NORTH);
            // Each init method creates its controls and listeners and fills its titled panel. None
            // of them adds the panel to the content area; updateFromRule does that.
            initGlobalSettings();
            initCommonSettings();
            initNodeSettings();
            initEdgeSettings();

            contentpanel = new JPanel();
            contentpanel.setLayout(new BoxLayout(contentpanel, BoxLayout.Y_AXIS));
            JPanel contentpanelholder = new JPanel(new BorderLayout());
            contentpanelholder.add(contentpanel, BorderLayout.NORTH);
            add(contentpanelholder, BorderLayout.CENTER);
            // Runs with rule still null, so the editor starts in the no-rule state.
            updateFromRule();
        }

        private void initGlobalSettings() {
            cb_graphacceptlooseobjects = new JCheckBox("Accept unconnected nodes", false);
            // Starts at a zero expression until a graph rule's value is loaded.
            mef_edgesplittolerance = new MetricExpressionTextField(new MetricExpression(0.0, 0));
            JPanel p1 = new JPanel(new BorderLayout(10, 10));
            p1.add(new JLabel("Edgesplit Tolerance"), BorderLayout.WEST);
            p1.add(mef_edgesplittolerance, BorderLayout.CENTER);

            // Casts to GraphRule; this control is only shown while the graph rule panel is in the
            // content area.
            cb_graphacceptlooseobjects.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((GraphRule) rule).setAcceptLooseObjects(cb_graphacceptlooseobjects.isSelected());
                    }
                }
            });

            // Every edit to the text, whether insertion, removal or attribute change, tries to
            // write the new tolerance into the rule.
            mef_edgesplittolerance.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent event) {
                    updateEdgeSplitTolerance();
                }

                public void insertUpdate(DocumentEvent event) {
                    updateEdgeSplitTolerance();
                }

                public void removeUpdate(DocumentEvent event) {
                    updateEdgeSplitTolerance();
                }

                // Parses the field, converts the expression through Metric.SOLE_METRIC with 65536,
                // and rounds to int before storing it on the graph rule.
                private final void updateEdgeSplitTolerance() {
                    // Empty text is skipped, so clearing the field keeps the previous tolerance in
                    // the rule.
                    if ((rule != null) && (mef_edgesplittolerance.getText().length() > 0)) {
                        try {
                            MetricExpression exp = mef_edgesplittolerance.getMetricExpression();
                            // Math.round returns a long, which is cast to int; a converted value
                            // of 12.6 is stored as 13 and 12.4 as 12.
                            int value = (int) Math.round(Metric.SOLE_METRIC.convertMetricExpressionValue(exp, 65536));
                            ((GraphRule) rule).setEdgeSplitTolerance(value);
                        } catch (MetricExpressionParserException mepe) {
                            // incomplete input is ignored while typing
                        }
                    }
                }
            });
            // GridLayout with two fixed rows keeps two equal rows even when only one of the two
            // controls is visible.
            graphrulepanel = new JPanel(new GridLayout(2, 1, 0, 0));
            graphrulepanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
                    new TitledBorder("Global Settings")));

            // Each global control is added only if its key is visible, so the panel can end up
            // empty.
            if (RuleEditorDialog.isRuleVisible(visibleRules, RuleEditorDialog.RULE_ACCEPTLOOSENODES))
                graphrulepanel.add(cb_graphacceptlooseobjects);
            if (RuleEditorDialog.isRuleVisible(visibleRules, RuleEditorDialog.RULE_EDGESPLITTOLERANCE))
                graphrulepanel.add(p1);
        }

        private void initCommonSettings() {
            cb_deletable = new JCheckBox("Deletable", false);
            cb_selectable = new JCheckBox("Selectable", false);
            cb_movable = new JCheckBox("Movable", false);
            cb_resizable = new JCheckBox("Resizable", false);
            cb_copyable = new JCheckBox("Copyable", false);
            // Pairs each common checkbox with its visibility key; the loop below adds the visible
            // ones in this order.
            Object[][] checks =
            {
                    { cb_deletable, RuleEditorDialog.RULE_DELETABLE },
                    { cb_selectable, RuleEditorDialog.RULE_SELECTABLE },
                    { cb_movable, RuleEditorDialog.RULE_MOVABLE },
                    { cb_resizable, RuleEditorDialog.RULE_RESIZABLE },
                    { cb_copyable, RuleEditorDialog.RULE_COPYABLE } };
            // The common listeners cast to GraphObjectRule, matching the panel that updateFromRule
            // shows for node and edge rules.
            cb_deletable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((GraphObjectRule) rule).setDeletable(cb_deletable.isSelected());
                    }
                }
            });
            cb_selectable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((GraphObjectRule) rule).setSelectable(cb_selectable.isSelected());
                    }
                }
            });
            cb_movable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((GraphObjectRule) rule).setMovable(cb_movable.isSelected());
                    }
                }
            });
            cb_resizable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((GraphObjectRule) rule).setResizable(cb_resizable.isSelected());
                    }
                }
            });
            cb_copyable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((GraphObjectRule) rule).setCopyable(cb_copyable.isSelected());
                    }
                }
            });
            graphobjectrulepanel = new JPanel();
            graphobjectrulepanel.setLayout(new BoxLayout(graphobjectrulepanel, BoxLayout.Y_AXIS));
            // Left alignment keeps this panel flush with the others in the vertical BoxLayout of
            // contentpanel.
            graphobjectrulepanel.setAlignmentX(0.0f);
            graphobjectrulepanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
                    new TitledBorder("Common Settings")));

            // The loop's local rule holds a visibility key and shadows the edited-rule field only
            // inside the loop.
            for (int i = 0; i < checks.length; i++) {
                JComponent check = (JComponent) checks[i][0];
                Object rule = checks[i][1];
                if (RuleEditorDialog.isRuleVisible(visibleRules, rule))
                    graphobjectrulepanel.add(check);
            }
        }

        private void initNodeSettings() {
            cb_detachonmove = new JCheckBox("Detach on move", false);
            cb_acceptloosenodesifsubgraph = new JCheckBox("Accept unconnected nodes (Subgraphs only)", false);
            cb_cascadeedgesondelete = new JCheckBox("Delete adjacent edges on node delete", false);
            cb_cascadeedgeson11delete = new JCheckBox("Join edges on 1-1-node delete", false);
            // Borrows the title label's font in plain style, which is why titlelabel must be
            // created before this method runs.
            JLabel l1 = new JLabel("Overlay-Edge-Creation Mode: ");
            l1.setFont(titlelabel.getFont().deriveFont(Font.PLAIN));
            // Display strings for the overlay mode; updateFromRule selects them by these exact
            // strings.
            cm_overlayedgecreation = new JComboBox(new Object[]
            { "None", "Forward", "Backward" });
            // Maps the selected text back to the rule: None stores null, and Forward or Backward
            // store that word.
            cm_overlayedgecreation.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    String mode = cm_overlayedgecreation.getSelectedItem().toString();
                    if (mode.equalsIgnoreCase("None")) {
                        ((NodeRule) rule).setOverlayEdgeCreation(null);
                    } else if (mode.equalsIgnoreCase("Forward")) {
                        ((NodeRule) rule).setOverlayEdgeCreation("Forward");
                    } else if (mode.equalsIgnoreCase("Backward")) {
                        ((NodeRule) rule).setOverlayEdgeCreation("Backward");
                    }
                }
            });
            cb_detachonmove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((NodeRule) rule).setDetachOnMove(cb_detachonmove.isSelected());
                    }
                }
            });
            cb_acceptloosenodesifsubgraph.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((NodeRule) rule).setAcceptLooseNodesIfSubgraph(cb_acceptloosenodesifsubgraph.isSelected());
                    }
                }
            });
            cb_cascadeedgesondelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((NodeRule) rule).setCascadeDeleteEdges(cb_cascadeedgesondelete.isSelected());
                    }
                }
            });
            cb_cascadeedgeson11delete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (rule != null) {
                        ((NodeRule) rule).setCascade11NodeDelete(cb_cascadeedgeson11delete.isSelected());
                    }
                }
            });
            // Node settings stack vertically in the order of the checks table below.
            noderulepanel = new JPanel();
            noderulepanel.setLayout(new BoxLayout(noderulepanel, BoxLayout.Y_AXIS));
            noderulepanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
                    new TitledBorder("Node Settings")));
            noderulepanel.setAlignmentX(0.0f);
            // Stacks the overlay label above its combo box so the pair is added or left out as one
            // component.
            JPanel p1 = new JPanel(new GridLayout(2, 1));
            p1.add(l1);
            p1.add(cm_overlayedgecreation);

            // Each entry pairs a component with its visibility key; the last entry adds the label
            // and combo pair only when the overlay key is visible.
            Object[][] checks =
            {
                    { cb_detachonmove, RuleEditorDialog.RULE_DETACH_ON_MOVE },
                    { cb_acceptloosenodesifsubgraph,
                            RuleEditorDialog.RULE_ACCEPTLOOSENODEIFSUBGRAPH },
                    { cb_cascadeedgesondelete,
                            RuleEditorDialog.RULE_CASCADEEDGESONDELETE },
                    { cb_cascadeedgeson11delete,
                            RuleEditorDialog.RULE_CASCADEEDGESON11DELETE },
                    { p1, RuleEditorDialog.RULE_EDGEOVERLAYCREATION } };
            // Only visible components get left alignment and are added, so hidden ones are never
            // shown for any rule.
            for (int i = 0; i < checks.length; i++) {
                Object rule = checks[i][1];
                if (RuleEditorDialog.isRuleVisible(visibleRules, rule)) {
                    JComponent check = (JComponent) checks[i][0];
                    check.setAlignmentX(0.0f);
                    noderulepanel.add(check);
                }
            }
        }

        private void initEdgeSettings() {
            JLabel l2 = new JLabel("Edge-Insert Mode: ");
            l2.setFont(titlelabel.getFont().deriveFont(Font.PLAIN));
            // Lists the insert modes in the order 1, 3, 2, using EdgeRule's own strings as the
            // items.
            cm_edgeinsertmode = new JComboBox(new Object[]
            { EdgeRule.edgeinsertMode2String(1),
                    EdgeRule.edgeinsertMode2String(3),
                    EdgeRule.edgeinsertMode2String(2) });
            // Finds which mode's string matches the selection, ignoring case, and stores that mode
            // number on the edge rule.
            cm_edgeinsertmode.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    String mode = cm_edgeinsertmode.getSelectedItem().toString();
                    if (mode.equalsIgnoreCase(EdgeRule.edgeinsertMode2String(1))) {
                        ((EdgeRule) rule).setEdgeInsertMode(1);
                    } else if (mode.equalsIgnoreCase(EdgeRule.edgeinsertMode2String(3))) {
                        ((EdgeRule) rule).setEdgeInsertMode(3);
                    } else if (mode.equalsIgnoreCase(EdgeRule.edgeinsertMode2String(2))) {
                        ((EdgeRule) rule).setEdgeInsertMode(2);
                    }
                }
            });
            edgerulepanel = new JPanel();
            edgerulepanel.setLayout(new BoxLayout(edgerulepanel, BoxLayout.Y_AXIS));
            edgerulepanel.setAlignmentX(0.0f);
            edgerulepanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
                    new TitledBorder("Edge Settings")));
            // Label and combo box are added or left out together under one visibility key.
            if (RuleEditorDialog.isRuleVisible(visibleRules, RuleEditorDialog.RULE_EDGEINSERTMODE)) {
                l2.setAlignmentX(0.0f);
                edgerulepanel.add(l2);
                cm_edgeinsertmode.setAlignmentX(0.0f);
                edgerulepanel.add(cm_edgeinsertmode);
            }
        }

        /**
         * Entry point from the tree's selection listener; null shows the empty state.
         */
        public void setRule(Rule rule) {
            this.rule = rule;
            updateFromRule();
        }

        /**
         * Rebuilds the content area from scratch on every call: it empties the area, adds only the
         * panels for the rule's kind, and loads that rule's values into the controls.
         */
        private final void updateFromRule() {
            // Removing all children first keeps panels from the previous selection from staying on
            // screen.
            contentpanel.removeAll();
            // With no rule, no panel is shown and only the five common checkboxes are disabled.
            // Node and edge controls keep their last state, but their panels are no longer in the
            // content area.
            if (rule == null) {
                titlelabel.setText("<no rule selected>");
                cb_deletable.setEnabled(false);
                cb_selectable.setEnabled(false);
                cb_movable.setEnabled(false);
                cb_resizable.setEnabled(false);
                cb_copyable.setEnabled(false);
                revalidate();
                repaint();
                return;
            }
            // The graph rule gets only the global panel and returns early, so the common
            // checkboxes keep their previous enabled state.
            if (rule instanceof GraphRule) {
                titlelabel.setText(new StringBuffer().append("Rule \"")
                        .append(rule.getName()).append("\"")
                        .toString());
                contentpanel.add(graphrulepanel);
                GraphRule grule = (GraphRule) rule;
                cb_graphacceptlooseobjects.setSelected(grule.isAcceptLooseObjects());
                // Converts the stored integer back through Metric.SOLE_METRIC with 65536, the
                // reverse of updateEdgeSplitTolerance, and shows the result as a fresh expression.
                mef_edgesplittolerance.setMetricExpression(new MetricExpression(Metric.SOLE_METRIC.convertMetricExpressionValue(grule.getEdgeSplitTolerance(),
                        65536, 0),
                        0));
                // Panels were swapped, so layout is recomputed and the panel repainted; without
                // this the old components could keep showing.
                invalidate();
                validate();
                revalidate();
                repaint();
                return;
            }
            // Reaching here means the rule is not a GraphRule, so the common settings apply and
            // are re-enabled after any null state.
            cb_deletable.setEnabled(true);
            cb_selectable.setEnabled(true);
            cb_movable.setEnabled(true);
            cb_resizable.setEnabled(true);
            cb_copyable.setEnabled(true);

            // Resizing is offered only to non-edge rules; the checkbox still shows the edge rule's
            // value but cannot be changed.
            if (rule instanceof EdgeRule) {
                cb_resizable.setEnabled(false);
            }
            // Any rule that is not a GraphRule is treated as a GraphObjectRule; any other type
            // throws ClassCastException here.
            GraphObjectRule grule = (GraphObjectRule) rule;
            titlelabel.setText(new StringBuffer().append("Rule \"")
                    .append(rule.getName()).append("\"").toString());
            cb_detachonmove.setEnabled(true);
            cb_acceptloosenodesifsubgraph.setEnabled(true);
            // setSelected does not fire ActionListeners, so loading values here does not write
            // back into the rule.
            cb_deletable.setSelected(grule.isDeletable());
            cb_selectable.setSelected(grule.isSelectable());
            cb_movable.setSelected(grule.isMovable());
            cb_resizable.setSelected(grule.isResizable());
            cb_copyable.setSelected(grule.isCopyable());
            contentpanel.add(graphobjectrulepanel);
            if (rule instanceof NodeRule) {
                NodeRule nrule = (NodeRule) rule;
                noderulepanel.setAlignmentX(0.0f);
                // Node rules get the common panel followed by the node panel.
                contentpanel.add(noderulepanel);
                cb_detachonmove.setSelected(nrule.isDetachOnMove());
                cb_acceptloosenodesifsubgraph.setSelected(nrule.isAcceptLooseNodesIfSubgraph());
                cb_cascadeedgesondelete.setSelected(nrule.isCascadeDeleteEdges());
                cb_cascadeedgeson11delete.setSelected(nrule.isCascade11NodeDelete());
                // Matches the stored mode ignoring case; null or any other value shows None.
                // setSelectedItem fires the combo's ActionListener, which writes the shown value
                // back, so a stored forward becomes Forward and an unknown value becomes null.
                if ((nrule.getOverlayEdgeCreation() != null) && nrule.getOverlayEdgeCreation().equalsIgnoreCase("forward")) {
                    cm_overlayedgecreation.setSelectedItem("Forward");
                } else if ((nrule.getOverlayEdgeCreation() != null) && nrule.getOverlayEdgeCreation().equalsIgnoreCase("backward")) {
                    cm_overlayedgecreation.setSelectedItem("Backward");
                } else {
                    cm_overlayedgecreation.setSelectedItem("None");
                }
            } else if (rule instanceof EdgeRule) {
                EdgeRule erule = (EdgeRule) rule;
                contentpanel.add(edgerulepanel);
                // Selecting the combo item also fires its listener, which stores the same mode
                // again.
                switch (erule.getEdgeInsertMode()) {
                    case 1:
                        cm_edgeinsertmode.setSelectedItem(EdgeRule.edgeinsertMode2String(1));
                        break;

                    case 2:
                        cm_edgeinsertmode.setSelectedItem(EdgeRule.edgeinsertMode2String(2));
                        break;

                    case 3:
                        cm_edgeinsertmode.setSelectedItem(EdgeRule.edgeinsertMode2String(3));
                        break;

                    default:
                        // Any mode other than 1, 2 or 3 reaches Assert.fail.
                        Assert.fail("unhandled edge insert mode");
                        break;
                }
            }
            // Same layout refresh as the graph rule branch, covering the node and edge cases.
            invalidate();
            validate();
            revalidate();
            repaint();
        }
    }

    /**
     * Read-only tree view of the registry: the root is the registry itself, its three children are
     * the graph rule and two name-sorted lists, and the list entries are the rules. Nodes are
     * matched by identity, so the same objects must be passed back in.
     */
    private final static class RulesTreeModel
        implements TreeModel
    {
        /**
         * Root object, compared with == in every query.
         */
        final RuleRegistry ruleRegistry;

        /**
         * Fixed first child of the root; it is always a leaf.
         */
        GraphRule graphrule;

        /**
         * Node rules, sorted by name when the model is built and never refreshed after that.
         */
        ArrayList noderules;

        ArrayList edgerules;

        RulesTreeModel(RuleRegistry ruleRegistry) {
            this.ruleRegistry = ruleRegistry;
            graphrule = ruleRegistry.getGraphRule();
            // The overridden toString supplies the category label the tree displays for this list
            // node.
            noderules = new ArrayList() {
                public String toString() {
                    return "NodeRules";
                }
            };
            edgerules = new ArrayList() {
                public String toString() {
                    return "EdgeRules";
                }
            };
            // Only NodeRule and EdgeRule entries are collected; any other rule type from the
            // iterator is left out of both lists.
            for (Iterator iter = ruleRegistry.iterator(); iter.hasNext(); ) {
                Object o = iter.next();
                Rule r = (Rule) o;
                if (r instanceof NodeRule) {
                    noderules.add(r);
                } else if (r instanceof EdgeRule) {
                    edgerules.add(r);
                }
            }
            // Orders rules by name with case-sensitive String.compareTo, so "Zeta" sorts before
            // "alpha"; a null name throws NullPointerException.
            class RuleComparator implements Comparator {

                public int compare(Object o1, Object o2) {
                    return ((Rule) o1).getName().compareTo(((Rule) o2).getName());
                }

            }
            Collections.sort(noderules, new RuleComparator());
            Collections.sort(edgerules, new RuleComparator());
        }

        /**
         * Under the root, index 0, 1 and 2 map to the graph rule, node list and edge list, and any
         * other index gives null. Under a list, an index out of range throws
         * IndexOutOfBoundsException from ArrayList.get.
         */
        public Object getChild(Object parent, int index) {
            if (parent == ruleRegistry) {
                switch (index) {
                    case 0:
                        return graphrule;

                    case 1:
                        return noderules;

                    case 2:
                        return edgerules;

                    default:
                        return null;
                }
            } else if (parent == noderules) {
                return noderules.get(index);
            } else if (parent == edgerules) {
                return edgerules.get(index);
            } else {
                // Any other parent, including a leaf rule, is rejected with AssertException.
                throw new AssertException(
                        "assert failed for getChild()");
            }
        }

        /**
         * The root always reports 3 children even when a list is empty; an empty list then shows
         * as a category with no entries.
         */
        public int getChildCount(Object parent) {
            if (parent == ruleRegistry) {
                return 3;
            } else if (parent == graphrule) {
                return 0;
            } else if (parent == noderules) {
                return noderules.size();
            } else if (parent == edgerules) {
                return edgerules.size();
            } else {
                throw new AssertException(
                        "assert failed for getChildCount()");
            }
        }

        /**
         * Children are matched by identity under the root, while list lookups use
         * ArrayList.indexOf (equals-based), which returns -1 for a rule not in the list.
         */
        public int getIndexOfChild(Object parent, Object child) {
            if (parent == ruleRegistry) {
                if (child == graphrule) {
                    return 0;
                } else if (child == noderules) {
                    return 1;
                } else if (child == edgerules) {
                    return 2;
                } else {
                    throw new AssertException(
                            "assert failed for getIndexOfChild()");
                }
            } else if (parent == noderules) {
                return noderules.indexOf(child);
            } else if (parent == edgerules) {
                return edgerules.indexOf(child);
            } else {
                throw new AssertException(
                        "assert failed for getIndexOfChild()");
            }
        }

        /**
         * The registry object doubles as the root node.
         */
        public Object getRoot() {
            return ruleRegistry;
        }

        /**
         * The graph rule and every node or edge rule are leaves; the root and the two lists are
         * not, which keeps JTree from asking rules for children.
         */
        public boolean isLeaf(Object node) {
            if (node == graphrule) {
                return true;
            } else if (node instanceof NodeRule) {
                return true;
            } else if (node instanceof EdgeRule) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * The model never changes after construction, so edits from the tree and listener
         * registration are ignored and no change events are ever sent.
         */
        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        public void addTreeModelListener(TreeModelListener l) {
        }

        public void removeTreeModelListener(TreeModelListener l) {
        }
    }

}
