/*
 * Handles reported rule and layout conflicts with an ElementConflictDialog. Stored preferences
 * preselect overwrite, rename or discard for each group. The dialog is shown only when some group
 * with conflicts has its prompt enabled. Resolution then runs for both groups in every case, so a
 * suppressed prompt applies the stored or default choice without asking. With null preferences, no
 * prompt is suppressed and both groups default to rename.
 */
package com.fensanix.gui.swing.graph;

import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.ElementConflictListener;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.ElementConflictDialog;

import java.awt.Frame;
import java.util.ArrayList;

class SwingElementConflictListener extends ElementConflictListener {
    private final Frame ownerFrame;
    private final UIManager uiManager;
    private final Preferences preferences;
    
    /**
     * The registry goes to the base class; resolveConflicts instead takes the one it uses from the
     * view.
     */
    public SwingElementConflictListener(UIManager uiManager, Frame ownerFrame,
                                        RuleRegistry reg,
                                        Preferences preferences) {
        super(reg);
        this.uiManager = uiManager;
        this.ownerFrame = ownerFrame;
        this.preferences = preferences;
    }
    
    protected void resolveConflicts(java.util.List ruleConflicts,
                                    java.util.List layoutConflicts,
                                    LayoutController controller,
                                    VisualGraphView view,
                                    VisualGraphObject[] objects) {
        RuleRegistry ruleReg = view.getRuleRegistry();
        
        // A null layout list is replaced by an empty one so the size checks and array conversion
        // below can run.
        if (layoutConflicts == null)
            layoutConflicts = new ArrayList();
        // When both lists are empty nothing happens at all, not even resolution.
        if ( (ruleConflicts.size() > 0) ||
             (layoutConflicts.size() > 0) ) {
            final String RULE_KEY = "prefs.conflicts.rule";
            // The default string equals the rename value, so an absent preference maps to option
            // 3.
            final String RULE_DEFAULT = "prefs.conflicts.rule.rename";
            final String RULE_OVERWRITE = "prefs.conflicts.rule.overwrite";
            final String RULE_DISCARD = "prefs.conflicts.rule.discard";
            final String RULE_RENAME = "prefs.conflicts.rule.rename";
            final String RULE_SUPPRESS = "prefs.conflicts.rule.suppressDialog";
            
            final String LAYOUT_KEY = "prefs.conflicts.layout";
            final String LAYOUT_DEFAULT = "prefs.conflicts.layout.rename";
            final String LAYOUT_OVERWRITE = "prefs.conflicts.layout.overwrite";
            final String LAYOUT_DISCARD = "prefs.conflicts.layout.discard";
            final String LAYOUT_RENAME = "prefs.conflicts.layout.rename";
            final String LAYOUT_SUPPRESS = "prefs.conflicts.layout.suppressDialog";
            
            boolean bSuppressRulePrompt = false;
            if (preferences != null) {
                bSuppressRulePrompt =
                    preferences.getBoolean(RULE_SUPPRESS, bSuppressRulePrompt);
            }
            boolean bSuppressLayoutPrompt = false;
            if (preferences != null) {
                bSuppressLayoutPrompt =
                    preferences.getBoolean(LAYOUT_SUPPRESS, bSuppressLayoutPrompt);
            }
            // The dialog receives whether each group is prompted, the conflicting rules and layout
            // names as arrays, the incoming controller and the view's own layout controller.
            ElementConflictDialog dlg =
            	new ElementConflictDialog(uiManager,
                                          ownerFrame,
                                          !bSuppressRulePrompt,
                                          (Rule[])ruleConflicts.toArray(new Rule[ruleConflicts.size()]),
                                          ruleReg,
                                          !bSuppressLayoutPrompt,
                                          (String[])layoutConflicts.toArray(new String[layoutConflicts.size()]),
                                          controller,
                                          view.getLayoutController());
            // option values: 1 = overwrite, 3 = rename, 4 = discard
            int defaultRuleValue = 3;
            int defaultLayoutValue = 3;
         
            // Matching ignores case, so a stored 'PREFS.CONFLICTS.RULE.DISCARD' still selects 4; a
            // value matching none of the three strings leaves the rename default of 3.
            if (preferences != null) {
                String s = preferences.get(RULE_KEY, RULE_DEFAULT);
                if (s.equalsIgnoreCase(RULE_OVERWRITE))
                    defaultRuleValue = 1;
                else if (s.equalsIgnoreCase(RULE_DISCARD))
                    defaultRuleValue = 4;
                else if (s.equalsIgnoreCase(RULE_RENAME))
                    defaultRuleValue = 3;
            }
            // Option group 0 carries the rule setting and group 1 below carries the layout
            // setting.
            dlg.setDefaultOption(0,
                                 defaultRuleValue);
            
            if (preferences != null) {
                String s = preferences.get(LAYOUT_KEY, LAYOUT_DEFAULT);
                if (s.equalsIgnoreCase(LAYOUT_OVERWRITE))
                    defaultLayoutValue = 1;
                else if (s.equalsIgnoreCase(LAYOUT_DISCARD))
                    defaultLayoutValue = 4;
                else if (s.equalsIgnoreCase(LAYOUT_RENAME))
                    defaultLayoutValue = 3;
            }
            dlg.setDefaultOption(1,
                                 defaultLayoutValue);
            
            // The decision is made per group: with rule prompts suppressed but layout conflicts
            // pending, the dialog still opens.
            if ( (!bSuppressRulePrompt && (ruleConflicts.size() != 0)) ||
                 (!bSuppressLayoutPrompt && (layoutConflicts.size() != 0)) )
                SwingUtil.showDialog(dlg, 2, 2);
            // Resolution runs whether or not the dialog was shown; rules are resolved before
            // layouts, and only the rule step receives the view.
            dlg.resolveRuleConflict(view, objects);
            dlg.resolveLayoutConflicts(objects);
        }
    }
    
}
