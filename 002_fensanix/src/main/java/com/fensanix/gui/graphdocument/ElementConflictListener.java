package com.fensanix.gui.graphdocument;

import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.Comparison;
import com.fensanix.graph.event.ClipboardEvent;
import com.fensanix.graph.event.ClipboardListener;
import com.fensanix.graph.event.VisualGraphEventVetoException;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.AttributableOnSetDialog;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to drop and paste events of GraphPanels and collects conflicts of Rules and/or Layouts
 * for all inserted elements. The collected conflicts are handed to {@link #resolveConflicts}.
 *
 * @see com.fensanix.gui.graphdocument.ElementDefinitionUtil
 */
public abstract class ElementConflictListener implements GraphPanelDragListener, ClipboardListener {
    /* all available constants */
    public static final int RULE_CONFLICT_MASK = 0x1;
    /**
     * These are bit flags combined with | in conflictMask. With RULE_CONFLICT_MASK alone, layout
     * contexts are never checked on paste.
     */
    public static final int LAYOUT_CONFLICT_MASK = 0x2;
    public static final String PREFERENCESKEY_RULES_DEFAULT_OPTION = "prefs.conflicts.rule";
    public static final String PREFERENCESKEY_RULES_SUPPRESS_DIALOG = "prefs.conflicts.rule.suppressDialog";
    public static final String PREFERENCESVALUE_RULES_OVERWRITE_EXISTING = "prefs.conflicts.rule.overwrite";
    public static final String PREFERENCESVALUE_RULES_RENAME_INSERTED = "prefs.conflicts.rule.rename";
    public static final String PREFERENCESVALUE_RULES_DISCARD_INSERTED = "prefs.conflicts.rule.discard";
    public static final String PREFERENCESKEY_LAYOUT_DEFAULT_OPTION = "prefs.conflicts.layout";
    public static final String PREFERENCESKEY_LAYOUT_SUPPRESS_DIALOG = "prefs.conflicts.layout.suppressDialog";
    public static final String PREFERENCESVALUE_LAYOUT_OVERWRITE_EXISTING = "prefs.conflicts.layout.overwrite";
    public static final String PREFERENCESVALUE_LAYOUT_RENAME_INSERTED = "prefs.conflicts.layout.rename";
    public static final String PREFERENCESVALUE_LAYOUT_DISCARD_INSERTED = "prefs.conflicts.layout.discard";
    //visited elements, cleared when a copy ends
    private ArrayList visited = new ArrayList();
    /* related to the inserted rules */
    private RuleRegistry copyRuleRegistry;
    /**
     * Holds rules from the source registry whose name the target uses with a different definition.
     * It is cleared at the start of every drop and paste, so it only describes the current insert.
     */
    private ArrayList conflictRules = new ArrayList();
    private final RuleRegistry ruleRegistry;
    /* related to inserted layouts */
    private LayoutController copyLayoutController;
    /**
     * Holds layout context names in conflict. It also stops checkLayoutContext from examining a
     * name twice.
     */
    private ArrayList conflictLayoutContexts = new ArrayList();

    /* the conflictMask finally determines, what Conflicts should be resolved.*/
    private int conflictMask = RULE_CONFLICT_MASK | LAYOUT_CONFLICT_MASK;
    /* cache for the graphPanel when perform default dialog actions */
    private GraphPanel graphPanel;

    /**
     * Create a ElementConflicListener.
     *
     * @param ruleRegistry the registry the rules of dragged elements are looked up in.
     */
    public ElementConflictListener(RuleRegistry ruleRegistry) {
        this.ruleRegistry = ruleRegistry;
    }

    /**
     * @param conflictMask the conflictMask to set
     */
    public void setConflictMask(int conflictMask) {
        this.conflictMask = conflictMask;
    }

    public void dragDrop(GraphPanelDragEvent e) {
    }

    public void dragPreDrop(GraphPanelDragEvent e) {
        /* reset collected conflicts */
        this.conflictRules.clear();
        this.conflictLayoutContexts.clear();
        /* initiate all members needed for resolving conflicts (dialog handling) */
        graphPanel = e.getGraphPanel();
        /* cache needed variables */
        final VisualGraphView targetView = graphPanel.getVisualGraph();
        final VisualGraphObject[] insertedElements = e.getDraggedGraphObjects();
        /* collect the conflicts and sync with the listeners decision */
        collectRuleConflicts(targetView, insertedElements, false, null);
        // Drops check rules only: no layout contexts are collected, and resolveConflicts gets null
        // for both layout arguments.
        this.resolveConflicts(this.conflictRules, null, null, targetView, insertedElements);
    }

    public void dragMove(GraphPanelDragEvent e) {
    }

    public void dragEnter(GraphPanelDragEvent e) {
    }

    public void dragExit(GraphPanelDragEvent e) {
    }

    public void vetoableCopyOnMove(VisualGraphView graphView, CompositeHierarchy compositeHierarchy, VisualGraphObject refModel, VisualGraphObject movedModel) throws VisualGraphEventVetoException {
    }

    public void vetoablePaste(VisualGraphView graphView, VisualGraphObjectContainer targetVGOContainer, VisualGraphObject pasteVGOContainer, VisualGraphView copyView) throws VisualGraphEventVetoException {
    }

    // A cut fills the clipboard as a copy does, so a later paste takes its rules and layouts.
    public void cutBegin(ClipboardEvent e) {
        copyBegin(e);
    }

    public void cutEnd(ClipboardEvent e) {
        copyEnd(e);
    }

    public void copyBegin(ClipboardEvent e) {
        // The registry is cleared when a copy starts, so a paste arriving before copyEnd finds no
        // source registry and skips all rule checks.
        this.copyRuleRegistry = null;
    }

    public void copyEnd(ClipboardEvent e) {
        // The source registry and layout controller are captured when the copy ends. Every later
        // paste uses them until the next copy.
        this.copyRuleRegistry = e.getVisualGraphView().getRuleRegistry();
        this.copyLayoutController = e.getVisualGraphView().getLayoutController();
        visited.clear();
    }

    public void pasteBegin(ClipboardEvent e) {
        // The lists outlive single events, so they are reset before each paste.
        this.conflictRules.clear();
        this.conflictLayoutContexts.clear();
        final VisualGraphView targetGraph = e.getVisualGraphView();
        // Dialogs go on the panel that shows the target view, which observes that view.
        graphPanel = null;
        for (Iterator it = targetGraph.getObservers().iterator(); it.hasNext();) {
            final Object observer = it.next();
            if (observer instanceof GraphPanel && ((GraphPanel) observer).getVisualGraph() == targetGraph) {
                graphPanel = (GraphPanel) observer;
            }
        }
        //if the subject objects are null, no elements have been inserted.
        final List vgoList;
        // A null subject list means nothing was inserted, so nothing is collected or resolved.
        if ((vgoList = e.getSubjectVisualGraphObjects()) != null) {
            VisualGraphObject[] insertedElements = new VisualGraphObject[vgoList.size()];
            vgoList.toArray(insertedElements);
            // Rules are collected before layouts. Both lists are complete when resolveConflicts
            // runs.
            this.collectRuleConflicts(targetGraph, insertedElements, true, null);
            this.collectLayoutConflicts(targetGraph, insertedElements);
            this.resolveConflicts(this.conflictRules, this.conflictLayoutContexts, this.copyLayoutController, targetGraph, insertedElements);
        }
    }

    public void pasteEnd(ClipboardEvent e) {
    }

    /**
     * This method is called in response to a drag or paste event with the
     * conflicts collected for the inserted elements.
     * <p>
     * The conflictRules-list is the list of rules in the incoming model whose name
     * is used by an existing rule with a differing definition.
     * </p><p>
     * The conflictLayout list contains the names of all layoutContexts whose name
     * is in conflict with the target's layout contexts, either because the context
     * type (node/edge) differs or because the attribute sets differ.
     * </p>
     *
     * @param conflictRules         the conflicting Rules.
     * @param conflictLayoutContext the conflicting Layouts, null for drops.
     * @param targetController      the LayoutController of the copied view, null for drops.
     * @param targetView            the targetView
     * @param insertedElements      the inserted elements.
     */
    protected abstract void resolveConflicts(List conflictRules, List conflictLayoutContext, LayoutController targetController, VisualGraphView targetView, VisualGraphObject[] insertedElements);

    /**
     * Collects all conflicting rules of the given elements and their children.
     * Rules missing in the target registry are copied from the source registry;
     * rules missing in the source registry are collected and reassigned via a dialog.
     *
     * @param graphView    the target view.
     * @param graphObject  the elements whose rules will be recursively collected.
     * @param isPaste      whether the copied registry or the drag registry is the source.
     * @param missingRules map of all missing rule names to their rule class, null on the top level.
     */
    private void collectRuleConflicts(VisualGraphView graphView, VisualGraphObject[] graphObject, boolean isPaste, HashMap missingRules) {
        // The mask is checked on every recursive call too. Without RULE_CONFLICT_MASK, missing
        // rules are neither copied into the target nor offered for renaming.
        if ((this.conflictMask & RULE_CONFLICT_MASK) != 0) {
            final RuleRegistry targetRR = graphView.getRuleRegistry();
            //check for conflicts if this should be done.
            final HashMap helpMissingRules = (missingRules != null ? missingRules : new HashMap());
            //fetch rule informations
            final int vgoLength = graphObject.length;
            for (int i = 0; i < vgoLength; i++) {
                final VisualGraphObject vgo = graphObject[i];
                final String ruleName = vgo.getRule();
                final RuleRegistry assignedRuleSet;
                // When there is no source registry or the element has no rule, this element is
                // skipped, but its children are still visited.
                if ((assignedRuleSet = isPaste ? this.copyRuleRegistry : this.ruleRegistry) != null && ruleName != null) {
                    //we have got something to do.
                    final Rule conflictRule = targetRR.get(ruleName);
                    final Rule rule;
                    if ((rule = assignedRuleSet.get(ruleName)) == null) {
                        //the rule is missing: remember its kind and reassign it after all rules are collected
                        final Class clazz;
                        // Missing rules are recorded by kind: edges need an EdgeRule, everything
                        // else a NodeRule. A later element with the same rule name overwrites the
                        // kind.
                        if (vgo instanceof VisualEdge) {
                            clazz = EdgeRule.class;
                        } else {
                            clazz = NodeRule.class;
                        }
                        helpMissingRules.put(ruleName, clazz);
                    } else {
                        //there is the rule, now let's see what about the current receivers views rule
                        if (conflictRule == null) {
                            //no rule at all - we just copy the rule from the assignedRuleSet
                            targetRR.put(rule.deepCopy());
                            // The target receives a deep copy of the source rule. Passing true to
                            // setRuleRegistry leaves it to the view whether a registry change is
                            // announced.
                            vgo.setRule(rule.getName());
                            //the internal view decides rather it needs
                            //to inform about potential RegistryChanged
                            graphView.setRuleRegistry(targetRR, true);
                        } else if (!Comparison.safeEquals(conflictRule, rule) && !this.conflictRules.contains(rule)) {
                            //there is a rule, but it differs so a conflict is assured.
                            this.conflictRules.add(rule);
                        }
                    }
                }

                //handle all kids of this graphobject
                final VisualGraphObject[] children;
                // Children share the same missing-rules map, so names from nested elements reach
                // the single top-level check.
                if ((children = getSubVGOs(vgo)) != null) {
                    collectRuleConflicts(graphView, children, isPaste, helpMissingRules);
                }
            }
            // Only the outermost call resolves missing rules, after the whole tree has been
            // walked. renameRules then walks the tree again from the top-level elements.
            if (missingRules == null) {
                ElementDefinitionUtil.RenameAttributable renameAttr;
                // A null result means no missing rule has to be reassigned.
                if ((renameAttr = ElementDefinitionUtil.checkForMissingRules(targetRR, helpMissingRules)) != null) {
                    this.showRenameDialog(renameAttr);
                    /* attach the new names to the newly assigned vgo's */
                    this.renameRules(graphObject, renameAttr);
                }
            }
        }
    }

    /**
     * if the element is a VisualGraphObjectContainer,
     * return the 'kids' in form of an VisualGraphObject[],
     * else return null.
     *
     * @param element a VisualGraphObject.
     * @return all children of the element if it is a VisualGraphObjectContainer.
     */
    public static VisualGraphObject[] getSubVGOs(VisualGraphObject element) {
        // Returns null for a non-container and an empty array for a container without children.
        // Callers recurse only on non-null results.
        VisualGraphObject[] temp = null;
        if (element instanceof VisualGraphObjectContainer) {
            final VisualGraphObjectContainer vgoc = (VisualGraphObjectContainer) element;
            final Iterator it = vgoc.getVisualGraphObjects();
            final ArrayList vgoList = new ArrayList();
            while (it.hasNext()) {
                vgoList.add(it.next());
            }
            temp = (VisualGraphObject[]) vgoList.toArray(new VisualGraphObject[vgoList.size()]);
        }
        return temp;
    }

    /**
     * Rename every Rule of the graphObject.
     * This will search for any match of the current rule to be renamed and the oldRule in the renameObject.
     *
     * @param graphObject  all vgo that should be checked and renamed of their former rule relation.
     * @param renameObject the attributable containing all rename informations.
     */
    private void renameRules(VisualGraphObject[] graphObject, ElementDefinitionUtil.RenameAttributable renameObject) {
        int size = graphObject.length;
        for (int i = 0; i < size; i++) {
            final VisualGraphObject vgo = graphObject[i];
            final String ruleName;
            // Only elements whose current rule name appears in renameObject get a new rule. All
            // others keep theirs.
            if (renameObject.containsName(ruleName = vgo.getRule())) {
                //rename the rule.
                vgo.setRule(renameObject.getNewName(ruleName));
            }
            //recurse into the children
            VisualGraphObject[] kids;
            if ((kids = getSubVGOs(vgo)) != null) {
                this.renameRules(kids, renameObject);
            }
        }
    }

    private void showRenameDialog(ElementDefinitionUtil.RenameAttributable renameObject) {
        // The dialog appears only for a SwingGraphPanel that has an application: the panel of the
        // drop, or of the pasted view. renameRules runs either way with whatever names
        // renameObject holds.
        if (this.graphPanel instanceof SwingGraphPanel) {
            final SwingGraphPanel graphPanel = (SwingGraphPanel) this.graphPanel;
            final GraphApplication graphApplication;
            if ((graphApplication = graphPanel.getGraphApplication()) != null) {
                final UIManager uiManager = graphApplication.getUIManager();
                final Frame owner = (Frame) SwingUtil.findRoot(graphPanel, Frame.class);
                final AttributableOnSetDialog dialog = new AttributableOnSetDialog(renameObject, true, true, null, owner, uiManager, "dialog.ruleReassign.title", "dialog.ruleReassignElements.description", "dialog.ruleReassign.editor", new String[]{GUIItem.OK_BUT_IDS});
                SwingUtil.showDialog(dialog, 2, 2);
            }
        }
    }

    /**
     * Collects the layout context conflicts of the given graphObjects and their children.
     * Layout contexts unknown to the target are copied from the copied view's controller.
     *
     * @param targetView  as the place where the graphObjects are inserted.
     * @param graphObject all objects to find a clash.
     */
    private void collectLayoutConflicts(VisualGraphView targetView, VisualGraphObject[] graphObject) {
        if ((this.conflictMask & LAYOUT_CONFLICT_MASK) != 0) {
            final LayoutController targetController = targetView.getLayoutController();
            final LayoutController copyController = this.copyLayoutController;
            // Layout contexts are checked only when both controllers exist. The copy controller is
            // set only after a copy has ended.
            if (targetController != null && copyController != null) {
                final int vgoLength = graphObject.length;
                for (int i = 0; i < vgoLength; i++) {
                    final VisualGraphObject vgo = graphObject[i];
                    // Every element is checked under both its node context and its edge context.
                    // The flag tells which kind the name is expected to be.
                    this.checkLayoutContext(copyController, targetController, vgo.getNodeLayoutContext(), true);
                    this.checkLayoutContext(copyController, targetController, vgo.getEdgeLayoutContext(), false);
                    final VisualGraphObject[] kids;
                    if ((kids = getSubVGOs(vgo)) != null) {
                        this.collectLayoutConflicts(targetView, kids);
                    }
                }
            }
        }
    }

    private void checkLayoutContext(LayoutController copyController, LayoutController targetController, String layoutContext, boolean isNodeContext) {
        // Names already flagged are skipped, as are names the copy controller has no base layouter
        // for.
        if (!this.conflictLayoutContexts.contains(layoutContext) && copyController.getBaseLayouter(layoutContext) != null) {
            // A context unknown to the target is added rather than reported. The base layouter is
            // registered first, then a clone of the source attribute set, so the two views do not
            // share one set.
            if (!targetController.isValidLayoutContext(layoutContext)) {
                targetController.addLayoutContext(copyController.getBaseLayouter(layoutContext), layoutContext);
                //attach a copy of the attributeSet of the copied view
                final AttributeCollection set = copyController.getLayoutAttributeSet(layoutContext);
                try {
                    targetController.setLayoutAttributeSet(layoutContext, (AttributeSet) set.clone());
                } catch (Exception e) {
                    //the attribute set stays unset if it cannot be cloned.
                }
            } else if (isNodeContext != targetController.isNodeLayoutContext(layoutContext)) {
                //incompatible node/edge context.
                this.conflictLayoutContexts.add(layoutContext);
            } else if (!Comparison.safeEquals(copyController.getLayoutAttributeSet(layoutContext), targetController.getLayoutAttributeSet(layoutContext))) {
                //differing attribute sets for existing names lead to a conflict as well.
                this.conflictLayoutContexts.add(layoutContext);
            }
        }
    }
}
