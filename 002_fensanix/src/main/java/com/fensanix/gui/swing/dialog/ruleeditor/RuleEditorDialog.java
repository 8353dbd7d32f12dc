/*
 * Modal dialog for browsing and editing the rule registry of a graph document's visual graph. On
 * construction or reInit it takes the registry's deepCopy, lists the rules in a tree on the left
 * of a split pane, and shows an editor panel for the selected rule on the right. Each tree
 * selection change first stores the open panel's values into its rule; if that fails, the old
 * selection is put back. Select marks a rule as default, Clone duplicates it under a new name, and
 * OK hands the edited registry to the graph only when it differs, marking the document modified.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyIterator;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.generic.util.Comparison;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectComposite;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RuleEditorDialog extends BaseDialog implements TreeSelectionListener {
  /**
   * Rule codes are matched against visibleRules by isRuleVisible; each is a distinct Object, so
   * only identity tells them apart.
   */
  public static final Object RULE_ACCEPTLOOSENODES = new Object();
  public static final Object RULE_EDGESPLITTOLERANCE = new Object();
  public static final Object RULE_AUTOSPACEMODE = new Object();
  public static final Object RULE_EDGEINSERTSINGLEPOSITION = new Object();
  public static final Object RULE_DELETABLE = new Object();
  public static final Object RULE_SELECTABLE = new Object();
  public static final Object RULE_MOVABLE = new Object();
  public static final Object RULE_RESIZABLE = new Object();
  public static final Object RULE_COPYABLE = new Object();
  public static final Object RULE_CUTABLE = new Object();
  public static final Object RULE_DETACH_ON_MOVE = new Object();
  public static final Object RULE_DRAWPORTS = new Object();
  public static final Object RULE_PROHIBITEDGESPLIT = new Object();
  public static final Object RULE_APPLYEDGESPLITHIERARCHICAL = new Object();

  public static final Object RULE_ACCEPTLOOSENODEIFSUBGRAPH = new Object();
  public static final Object RULE_ACCEPTOVERLAYEDGECREATION = new Object();
  public static final Object RULE_ACCEPTPASTE = new Object();
  public static final Object RULE_CASCADEEDGESONDELETE = new Object();
  public static final Object RULE_CASCADEEDGESON11DELETE = new Object();
  public static final Object RULE_APPLYCASCADENODEDELETEHIERARCHICAL = new Object();
  public static final Object RULE_EDGEOVERLAYCREATION = new Object();
  public static final Object RULE_INDEGREE = new Object();
  public static final Object RULE_OUTDEGREE = new Object();
  public static final Object RULE_APPLYDEGREESHIERARCHICAL = new Object();
  public static final Object RULE_INSTANCES = new Object();
  public static final Object RULE_DISALLOWEDGESPLITRULE = new Object();
  public static final Object RULE_OVERLAYEDGECREATION = new Object();
  public static final Object RULE_LEGALSUBGRAPHRULES = new Object();
  public static final Object RULE_EDGEINSERTMODE = new Object();
  public static final Object RULE_SOURCEDETACHABLE = new Object();
  public static final Object RULE_TARGETDETACHABLE = new Object();
  public static final Object RULE_SNAPTOPORTDISTANCE = new Object();
  /**
   * A visibleRules set that contains ALL_RULES makes every code visible, whatever else it holds.
   */
  public static final Object ALL_RULES = new Object();


  /**
   * Contract for the right-hand editors: updateFromRule fills the fields, and storeToRule writes
   * them back, returning false when they cannot be stored. A false result blocks a tree selection
   * change, Clone and OK. getRule supplies the rule that storeToRule writes into when the panel is
   * left.
   */
  interface RuleEditorPanel {
    void updateFromRule(Rule rule);

    boolean storeToRule(Rule rule);

    boolean verifyValues();

    Rule getRule();
  }

  private GraphDocument graphDocument;
  private VisualGraphView visualGraph;
  /**
   * Working copy edited by the dialog; if it is null when the dialog is built, no tree is created
   * and OK stays disabled.
   */
  private RuleRegistry ruleRegistry;
  private JTree rulesTree;
  /**
   * Null means every rule code is visible; see isRuleVisible.
   */
  private Set visibleRules;
  private JSplitPane splitPane;
  private NodeRulePanel nodeRulePanel;
  /**
   * Panel whose values are stored before the right pane changes; null while the welcome label is
   * shown or after Cancel.
   */
  private RuleEditorPanel currentPanel;
  private EdgeRulePanel edgeRulePanel;
  private GraphRulePanel graphRulePanel;
  private JButton selectButton;
  private JButton cloneButton;
  private RulesTreeModel rulesTreeModel;
  private RuleEditorTreeCellRenderer cellRenderer;
  private JPanel buttonPanel;
  private JButton okButton;
  /**
   * Above zero only while valueChanged restores the old selection, so the selection event that
   * this raises is ignored.
   */
  private int eventSuppressionDepth;


  public RuleEditorDialog(GraphDocument graphDocument,
                          UIManager uiManager,
                          Frame owner,
                          Class resourceClass, String titleKey,
                          String cancelMessageKey,
                          String okMessageKey) {
    // Delegates with visibleRules null, so every rule code is shown.
    this(graphDocument, uiManager, owner, resourceClass, titleKey, cancelMessageKey, okMessageKey, null);
  }

  public RuleEditorDialog(GraphDocument graphDocument,
                          UIManager uiManager, Frame owner,
                          Class resourceClass, String titleKey, String cancelMessageKey,
                          String okMessageKey, Set visibleRules) {
    super(uiManager, owner, resourceClass, titleKey, cancelMessageKey, okMessageKey);
    this.visibleRules = visibleRules;
    this.graphDocument = graphDocument;
    // initialize reads graphDocument, so it is assigned before this call.
    initialize();
  }

  public RuleEditorDialog(GraphDocument graphDocument, UIManager uiManager, Frame frame, String titleKey, String cancelMessageKey) {
    super(uiManager, frame, titleKey, cancelMessageKey);
    this.visibleRules = null;
    this.graphDocument = graphDocument;
    initialize();
  }

  public RuleEditorDialog(GraphDocument graphDocument, UIManager uiManager, Dialog dialog, String titleKey, String okKey) {
    this(graphDocument, uiManager, dialog, titleKey, okKey, null);
  }

  public RuleEditorDialog(GraphDocument graphDocument, UIManager uiManager, Dialog dialog, String titleKey, String okKey, Set visibleRules) {
    super(uiManager, dialog, titleKey, okKey);
    this.graphDocument = graphDocument;
    this.visibleRules = visibleRules;
    initialize();
  }

  public RuleEditorDialog(GraphDocument graphDocument, UIManager uiManager, Frame frame, String titleKey, String okKey, Set visibleRules) {
    super(uiManager, frame, titleKey, okKey);
    this.visibleRules = visibleRules;
    this.graphDocument = graphDocument;
    initialize();
  }

  /**
   * Reuses the dialog for another document. It takes a fresh copy of the registry, reloads the
   * tree and renderer, and drops the cached panels, which were built against the old registry. It
   * then reselects the rule shared by the graph's current selection.
   */
  public void reInit(GraphDocument graphDocument, Set visibleRules) {
    this.visibleRules = visibleRules;
    this.graphDocument = graphDocument;
    //  rebuild all structures
    updateTexts();
    cellRenderer.reInit(ruleRegistry);
    rulesTreeModel.reInit(ruleRegistry);
    rulesTreeModel.reload();
    checkLookAndFeel();
    nodeRulePanel = null;
    edgeRulePanel = null;
    graphRulePanel = null;
    // Cleared before updateSettingsPanel so that buildSettingsComponent does not store the stale
    // panel into a rule of the previous registry.
    currentPanel = null;
    updateSettingsPanel();
    // Recreating the buttons also resets their texts, disables Select and Clone, and enables OK
    // only if a registry exists.
    layoutButtons();

    updateSelectionFromGraph();
  }

  /**
   * Reads the rule name of each VisualGraphObjectComposite in the graph's selection hierarchy and
   * selects that rule in the tree when the names agree. Other composites are skipped. Example:
   * rules "A","A" select A; "A","B" leave the tree selection unchanged; an empty selection does
   * nothing.
   */
  private void updateSelectionFromGraph() {
    if (ruleRegistry != null) {
      if (graphDocument != null) {
        if (graphDocument.getGraphPanel() != null) {
          CompositeHierarchy selectionHierarchy = graphDocument.getGraphPanel().getVisualGraph().getSelectionHierarchy(0);
          if (selectionHierarchy.size() > 0) {
            String lastRuleSelID = null;
            CompositeHierarchyIterator it = selectionHierarchy.iterator();
            while (it.hasNext()) {
              CompositeHierarchyPath next = it.next();
              BaseComposite lastPathComposite = next.getLastPathComposite();
              if (lastPathComposite instanceof VisualGraphObjectComposite) {
                VisualGraphObjectComposite co = (VisualGraphObjectComposite) lastPathComposite;
                VisualGraphObject visualGraphObject = co.getVisualGraphObject();
                if (lastRuleSelID == null) {
                  lastRuleSelID = visualGraphObject.getRule();
                } else {
                  // Once two rules differ, no single rule can be chosen, so the scan stops with no
                  // candidate.
                  if (!Comparison.safeEquals(lastRuleSelID, visualGraphObject.getRule())) {
                    lastRuleSelID = null;
                    break;
                  }
                }
              }
            }
            if (lastRuleSelID != null) {
              Rule rule = this.ruleRegistry.get(lastRuleSelID);
              TreePath pathOfRule = rulesTreeModel.getPathOfRule(rule);
              // Changing the selection fires valueChanged, which stores the open panel and shows
              // this rule's editor.
              rulesTree.setSelectionPath(pathOfRule);
            }
          }
        }
      }
    }
  }

  /**
   * Adds five cells in order: Select, Clone, a filler panel filled in both directions to take the
   * spare space, OK and Cancel. removeAll comes first so that calls from reInit do not add the
   * buttons twice.
   */
  private void layoutButtons() {
    buttonPanel.removeAll();
    Insets insets = new Insets(2, 2, 2, 2);
    int y = 0;

    SwingUtil.addToGridBagLayout(buttonPanel, getSelectButton(), GridBagConstraints.VERTICAL, y++ , 0, 1, 1, 0, 1, insets);
    SwingUtil.addToGridBagLayout(buttonPanel, getCloneButton(), GridBagConstraints.VERTICAL, y++ , 0, 1, 1, 0, 1, insets);
    SwingUtil.addToGridBagLayout(buttonPanel, new JPanel(), GridBagConstraints.BOTH, y++ , 0, 1, 1, 1, 1, insets);
    SwingUtil.addToGridBagLayout(buttonPanel, getOkButton(), GridBagConstraints.VERTICAL, y++ , 0, 1, 1, 0, 1, insets);
    SwingUtil.addToGridBagLayout(buttonPanel, getCancelButton(), GridBagConstraints.VERTICAL, y++ , 0, 1, 1, 0, 1, insets);
  }

  /**
   * Order matters: buildContent chooses between tree and message from the registry that
   * updateTexts sets, and the selection sync needs the tree.
   */
  private void initialize() {
    updateTexts();
    buildContent();
    updateSelectionFromGraph();
  }

  /**
   * Caches the document's visual graph and sets ruleRegistry to the deepCopy of its registry, so
   * the dialog works on that copy until applyChanges hands it over. If the graph has no registry,
   * the previous value is kept, which is null on the first call.
   */
  private void updateTexts() {
    this.visualGraph = graphDocument.getGraphPanel().getVisualGraph();
    RuleRegistry tmp = visualGraph.getRuleRegistry();
    if (tmp != null) {
      this.ruleRegistry = tmp.deepCopy();
    }
  }

  /**
   * Builds a tree and split pane when a registry exists, or else a plain message, then the button
   * panel, and sizes the dialog.
   */
  private void buildContent() {
    setModal(true);
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new GridBagLayout());
    if (this.ruleRegistry != null) {
      rulesTree = new JTree();
      // Single selection keeps one rule, and at most one panel, active at a time.
      rulesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      rulesTree.getSelectionModel().addTreeSelectionListener(this);
      rulesTreeModel = new RulesTreeModel(ruleRegistry, getUIManager());
      rulesTree.setModel(rulesTreeModel);
      checkLookAndFeel();

      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      splitPane.setResizeWeight(0);
      JScrollPane treeScrollPane = new JScrollPane(rulesTree);
      // Minimum width is the tree's preferred width, so dragging the divider cannot squeeze the
      // rule names out.
      treeScrollPane.setMinimumSize(new Dimension(rulesTree.getPreferredSize().width, 100));
      treeScrollPane.setBorder(new TitledBorder(new EtchedBorder(), getUIManager().getText("ruleEditor.frameTitle.rules")));
      splitPane.setLeftComponent(treeScrollPane);

      // No rule is selected yet, so this shows the welcome label.
      updateSettingsPanel();

      SwingUtil.addToGridBagLayout(contentPanel, splitPane, GridBagConstraints.BOTH, 0, 0, 1, 1, 1, 1);
    }
    else {
      contentPanel.add(new JLabel("No rule registry available!"));
    }
    getContentPane().add(contentPanel, BorderLayout.CENTER);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    layoutButtons();

    this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    if (splitPane != null) {
      // A throwaway NodeRule named "None" fills the right pane so that pack sizes the dialog with
      // the node editor in place. wrapInScrollPane does not set currentPanel, so this rule is
      // never stored.
      NodeRule nodeRule = new NodeRule("None");
      setSettingsComponent(wrapInScrollPane(nodeRule, getNodeRulePanel()));
    }
    pack();
    if (splitPane != null) {
      updateSettingsPanel();
    }
    // Enforces at least 640 by 500 pixels after pack.
    setSize(Math.max(640, getWidth()), Math.max(500, getHeight()));
  }

  /**
   * Hides the root, binds a new renderer to the current registry, and expands the first rows.
   * Called again after every tree reload.
   */
  private void checkLookAndFeel() {
    rulesTree.setRootVisible(false);
    rulesTree.setShowsRootHandles(true);

    this.cellRenderer = new RuleEditorTreeCellRenderer(this.ruleRegistry);
    rulesTree.setCellRenderer(cellRenderer);

    if (this.rulesTree != null) {
      // Rows are expanded from 2 down to 0 because expanding a row shifts the indices of the rows
      // below it; expanding row 0 first would move the rows still to be expanded.
      rulesTree.expandRow(2);
      rulesTree.expandRow(1);
      rulesTree.expandRow(0);
      rulesTree.revalidate();

    }
  }

  /**
   * Created once. Each call resets its text and disables it; valueChanged enables it when a rule
   * node is selected.
   */
  private JButton getSelectButton() {
    if (selectButton == null) {
      selectButton = new JButton(new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          Rule rule = getSelectedRule();
          if (rule instanceof NodeRule) {
            // Node and edge rules become registry defaults by name, and a graph rule is put back
            // into the registry.
            ruleRegistry.setDefaultNodeRule(((NodeRule) rule).getName());
          }
          else if (rule instanceof EdgeRule) {
            ruleRegistry.setDefaultEdgeRule(((EdgeRule) rule).getName());
          }
          else if (rule instanceof GraphRule) {
            ruleRegistry.put(rule);
          }
          // Repaint so the renderer's default-rule tint moves to the new default.
          rulesTree.repaint();
        }
      });
    }
    selectButton.setText(getUIManager().getText("dialog.ruleeditor.btnSelect"));
    selectButton.setEnabled(false);
    return selectButton;
  }

  /**
   * Created once and disabled on each call, like Select. Its action stores the open panel first,
   * so the copy includes unsaved edits, and stops if storing fails.
   */
  private JButton getCloneButton() {
    if (cloneButton == null) {
      cloneButton = new JButton(new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          Rule selectedRule = getSelectedRule();
          if (selectedRule != null) {
            boolean isValid = true;
            if (currentPanel != null) {
              if (!currentPanel.storeToRule(currentPanel.getRule())) {
                isValid = false;
              }
            }
            if (isValid) {
              String newName = null;
              boolean loop = true;
              // Asks again until the user cancels (null) or enters a non-blank name not already in
              // the registry. Blank and duplicate names show an error and repeat the prompt.
              while (loop) {
                newName = JOptionPane.showInputDialog(RuleEditorDialog.this,
                                                      getUIManager().getText("dialog.ruleeditor.enterName.message"),
                                                      getUIManager().getText("dialog.ruleeditor.enterName.title"),
                                                      JOptionPane.QUESTION_MESSAGE);
                if (newName == null) {
                  loop = false;
                }
                else if (newName.trim().length() == 0) {
                  SwingUtil.showError(RuleEditorDialog.this,
                                      getUIManager().getText("dialog.ruleeditor.invalidName.message"),
                                      getUIManager().getText("dialog.error.title"));
                }
                else if (ruleRegistry.get(newName) != null) {
                  SwingUtil.showError(RuleEditorDialog.this,
                                      getUIManager().getText("dialog.ruleeditor.nameExists.message"),
                                      getUIManager().getText("dialog.error.title"));
                }
                else {
                  loop = false;
                }
              }
              // A null name means the prompt was cancelled, so nothing is copied.
              if (newName != null && newName.trim().length()>0) {
                Rule copy = ElementDefinitionUtil.duplicateRule(selectedRule, newName.trim());
                if (selectedRule instanceof GraphRule) {
                  // The registry's current graph rule is put again after the copy, so it is the
                  // last graph rule stored.
                  GraphRule gr = ruleRegistry.getGraphRule();
                  ruleRegistry.put(copy);
                  ruleRegistry.put(gr);
                }
                else {
                  ruleRegistry.put(copy);
                }
                // The tree is rebuilt with the new rule, and the renderer is recreated, before the
                // copy is looked up and selected.
                rulesTreeModel.reInit(ruleRegistry);
                rulesTreeModel.reload();
                checkLookAndFeel();

                rulesTree.repaint();
                TreePath pathOfRule = rulesTreeModel.getPathOfRule(copy);
                if (pathOfRule != null) {
                  rulesTree.setSelectionPath(pathOfRule);
                }
              }
            }
          }
        }
      });
    }
    cloneButton.setText(getUIManager().getText("dialog.ruleeditor.btnClone"));
    cloneButton.setEnabled(false);
    return cloneButton;
  }

  private JButton getOkButton() {
    if (okButton == null) {
      okButton = new JButton(new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          // The dialog closes only if the open panel's values could be stored.
          boolean ok = applyChanges();
          if (ok) {
            RuleEditorDialog.this.hide();
            RuleEditorDialog.this.dispose();
          }
        }
      });
    }
    okButton.setText(getUIManager().getText(GUIItem.OK_BUT_IDS));
    okButton.setEnabled(ruleRegistry != null);
    return okButton;
  }

  /**
   * A new button is built on each call. Its action clears currentPanel so nothing more is stored,
   * and it never calls applyChanges, so the graph keeps its registry.
   */
  private JButton getCancelButton() {
    JButton cancelButton = new JButton(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        currentPanel = null;
        RuleEditorDialog.this.hide();
        RuleEditorDialog.this.dispose();
      }
    });
    cancelButton.setText(getUIManager().getText(GUIItem.CANCEL_BUT_IDS));
    return cancelButton;
  }

  /**
   * Returns null only when storing the open panel fails; updateSettingsPanel then keeps the old
   * pane, and valueChanged reverts the selection. Otherwise it picks the editor by rule type,
   * checking GraphRule first. A node without a Rule user object yields the welcome label and
   * leaves currentPanel null.
   */
  private JComponent buildSettingsComponent() {
    if (currentPanel != null) {
      if (currentPanel.storeToRule(currentPanel.getRule())) {
        currentPanel = null;
      }
      else {
        return null;
      }
    }
    TreePath selectionPath = rulesTree.getSelectionPath();
    if (selectionPath != null) {
      DefaultMutableTreeNode sel = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
      if (sel != null) {
        Object selUO = sel.getUserObject();
        if (selUO instanceof Rule) {
          Rule rule = (Rule) selUO;
          if (selUO instanceof GraphRule) {
            currentPanel = getGraphRulePanel();
          }
          else if (selUO instanceof NodeRule) {
            currentPanel = getNodeRulePanel();
          }
          else if (selUO instanceof EdgeRule) {
            currentPanel = getEdgeRulePanel();
          }
          // Stays null for a Rule that is neither graph, node nor edge rule, which falls through
          // to the welcome label.
          if (currentPanel != null) {
            return wrapInScrollPane(rule, currentPanel);
          }
        }
      }
    }
    return new JLabel(getUIManager().getText("dialog.ruleeditor.welcomemessage"));
  }

  /**
   * Loads the rule into the panel and titles the frame with the settings text and the quoted name,
   * for example settings text followed by ": "Default"". A null rule gives empty quotes. The panel
   * must be a JComponent for the cast.
   */
  private JComponent wrapInScrollPane(Rule rule, RuleEditorPanel currentPanel) {
    if (rule != null) {
      currentPanel.updateFromRule(rule);
    }
    JScrollPane ret = new JScrollPane((JComponent) currentPanel);
    // Scrolls 20 pixels per wheel or arrow step.
    ret.getVerticalScrollBar().setUnitIncrement(20);
    ret.setBorder(new TitledBorder(new EtchedBorder(),
                                   getUIManager().getText("ruleEditor.frameTitle.settings")+": \""+(rule!=null?rule.getName():"")+"\""));
    return ret;
  }

  /**
   * Panels are cached with the registry current at creation, which is why reInit drops them.
   */
  private RuleEditorPanel getGraphRulePanel() {
    if (graphRulePanel == null) {
      graphRulePanel = new GraphRulePanel(ruleRegistry, this);
      graphRulePanel.setBorder(new EmptyBorder(0, 0, 0, 5));
    }
    return graphRulePanel;
  }

  private RuleEditorPanel getEdgeRulePanel() {
    if (edgeRulePanel == null) {
      edgeRulePanel = new EdgeRulePanel(ruleRegistry, this);
      edgeRulePanel.setBorder(new EmptyBorder(0, 0, 0, 5));
    }
    return edgeRulePanel;
  }

  private RuleEditorPanel getNodeRulePanel() {
    if (nodeRulePanel == null) {
      nodeRulePanel = new NodeRulePanel(ruleRegistry, this);
      nodeRulePanel.setBorder(new EmptyBorder(0, 0, 0, 5));
    }
    return nodeRulePanel;
  }

  /**
   * Stores the open panel and gives up on failure. Otherwise, if the graph has no registry or one
   * that is not equal to the copy, it installs the copy and marks the document modified. An
   * unchanged registry leaves the document unmodified.
   */
  private boolean applyChanges() {
    if (currentPanel != null) {
      if (!currentPanel.storeToRule(currentPanel.getRule())) {
        return false;
      }
    }
    VisualGraphView visualGraph = graphDocument.getGraphPanel().getVisualGraph();
    RuleRegistry vgRuleReg = visualGraph.getRuleRegistry();
    if (vgRuleReg == null || !vgRuleReg.equals(ruleRegistry)) {
      graphDocument.getGraphPanel().getVisualGraph().setRuleRegistry(this.ruleRegistry, true);
      graphDocument.setModified();
    }
    return true;
  }

  /**
   * Runs on every tree selection change except those it raises itself.
   */
  public void valueChanged(final TreeSelectionEvent e) {
    if (eventSuppressionDepth > 0) {
      return;
    }
    boolean settingsPanelReenablable = true;
    settingsPanelReenablable = updateSettingsPanel();
    // False means the old panel's values could not be stored. The old lead path is reselected
    // under the suppression counter, so this method does not run again, and the old panel stays on
    // screen.
    if (!settingsPanelReenablable) {
      // the current panel holds invalid values, so go back to the previous selection
      final TreePath oldLeadPath = e.getOldLeadSelectionPath();
      eventSuppressionDepth++;
      try {
        rulesTree.setSelectionPath(oldLeadPath);
      }
      finally {
        // finally restores the counter even if setSelectionPath throws, so later events are not
        // ignored.
        eventSuppressionDepth--;
      }
      return;
    }
    else {
      boolean hasSel = false;
      TreePath selectionPath = rulesTree.getSelectionPath();
      if (selectionPath != null) {
        DefaultMutableTreeNode sel = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
        if (sel != null) {
          Object userObject = sel.getUserObject();
          hasSel = userObject instanceof Rule;
        }
      }
      // Select and Clone work only on rule nodes.
      selectButton.setEnabled(hasSel);
      cloneButton.setEnabled(hasSel);
    }
  }

  /**
   * setRightComponent can move the divider, so its location is saved and restored.
   */
  private void setSettingsComponent(Component comp) {
      int dividerLocation = splitPane.getDividerLocation();
      splitPane.setRightComponent(comp);
      splitPane.setDividerLocation(dividerLocation);
  }

  /**
   * Returns false when the pane was left unchanged because storing failed.
   */
  private boolean updateSettingsPanel() {
    JComponent sc = buildSettingsComponent();
    if (sc != null) {
    setSettingsComponent(sc);
    }
    boolean settingsPanelReenablable = sc != null;
    return settingsPanelReenablable;
  }

  /**
   * Example: with visibleRules {RULE_MOVABLE}, RULE_MOVABLE is visible and RULE_DELETABLE is not;
   * null or a set that contains ALL_RULES shows both.
   */
  boolean isRuleVisible(Object ruleCode) {
    return visibleRules == null || visibleRules.contains(ALL_RULES) || visibleRules.contains(ruleCode);
  }

  static boolean isRuleVisible(Set ruleCodes, Object ruleCode) {
    return ruleCodes == null || ruleCodes.contains(ALL_RULES) || ruleCodes.contains(ruleCode);
  }

  List getRulesList() {
    return getRulesList(this.ruleRegistry);
  }

  /**
   * Copies the registry's iteration into a list sorted by lower-cased name, for example
   * "beta","Alpha" gives Alpha, beta. The equals override only affects comparing comparators, not
   * the sort.
   */
  static List getRulesList(RuleRegistry ruleRegistry) {
    List rulesList = new ArrayList();
    Iterator it = ruleRegistry.iterator();
    while (it.hasNext()) {
      Object tmp = it.next();
      rulesList.add(tmp);
    }
    Collections.sort(rulesList, new Comparator() {
      public boolean equals(Object obj) {
        return false;
      }

      public int compare(Object o1, Object o2) {
        return ((Rule) o1).getName().toLowerCase().compareTo(((Rule) o2).getName().toLowerCase());
      }
    });
    return rulesList;
  }

  /**
   * Null when nothing is selected or the node holds no Rule.
   */
  private Rule getSelectedRule() {
    Rule ret = null;
    final TreePath selectionPath = rulesTree.getSelectionPath();
    if (selectionPath != null) {
      DefaultMutableTreeNode sel = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
      if (sel != null) {
        Object userObject = sel.getUserObject();
        if (userObject instanceof Rule) {
          ret = (Rule) userObject;
        }
      }
    }
    return ret;
  }

  /**
   * Shows the text for messageId under the verification-failed title.
   */
  public void showVerificationFailed(String messageId) {
    SwingUtil.showError(this, getUIManager().getText(messageId), getUIManager().getText("dialog.ruleeditor.error.verificationFailed"));
  }
}
