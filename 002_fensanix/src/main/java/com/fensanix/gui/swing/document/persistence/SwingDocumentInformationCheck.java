/*
 * Supplies the inherited information check with the preferences, layout controller and rule
 * registry given at construction, and implements its dialog step. The given attribute set is
 * wrapped in an attributable-on-set dialog whose texts come from resource keys. When the editor is
 * an attribute tree, each attribute's node is expanded. The button the user pressed decides the
 * boolean result.
 */
package com.fensanix.gui.swing.document.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.document.persistence.DocumentInformationCheck;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetree.AttributeTreeModel;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.dialog.AttributableOnSetDialog;

import java.awt.Frame;
import java.util.Iterator;

/**
 * Dialog-based implementation of {@link DocumentInformationCheck}.
 */
public class SwingDocumentInformationCheck extends DocumentInformationCheck {

    private final UIManager uiManager;
    private final Preferences preferences;
    private final Frame frame;
    private final LayoutController layoutController;
    private final RuleRegistry ruleRegistry;


    /**
     * Stores the collaborators as passed, with no null checks; frame and uiManager are used only
     * to build the dialog, and the other three are handed back by the getters below.
     */
    public SwingDocumentInformationCheck(Preferences preferences,
        UIManager uiManager, RuleRegistry ruleRegistry,
        LayoutController lc, Frame frame) {
        this.preferences = preferences;
        this.uiManager = uiManager;
        this.ruleRegistry = ruleRegistry;
        this.layoutController = lc;
        this.frame = frame;
    }


    @Override
    protected boolean showDialog(AttributeSet aset) {
        final GenericAttributableOnSet delegate = new GenericAttributableOnSet(aset);
        // The last argument lists the button IDs: the OK button and a second button with ID "11",
        // which the return statement compares against.
        final AttributableOnSetDialog dialog =
            new AttributableOnSetDialog(
                delegate, true, true, null, frame, uiManager,
                "dialog.lostInformation.title", "dialog.lostInformation.description",
                "dialog.lostInformation.editor",
                new String[] { GUIItem.OK_BUT_IDS, "11" });
                
        AttributeEditor editor = dialog.getAttributeEditor();
        
        // Only an attribute-tree editor is adjusted; any other editor is shown with its default
        // expansion.
        if (editor instanceof SwingAttributeTree) {
            final SwingAttributeTree tree = (SwingAttributeTree) editor;
            final AttributeTreeModel model = (AttributeTreeModel) tree.getModel();
            for (final Iterator itr = aset.iterator(); itr.hasNext();) {
                final Attribute attr = (Attribute) itr.next();
                // Each attribute's name is used as the path of its node, so every attribute in the
                // set gets opened; rehash runs once, after the whole loop.
                model.getNodeByPath(attr.getName()).setExpanded(true);
            }
            tree.rehash();
        }
        SwingUtil.showDialog(dialog, 2, 2, true);
        // Yields false only when the button with ID "11" was pressed; any other button, or a null
        // pressed-button ID, gives true, because "11".equals(null) is false.
        return !"11".equals(dialog.getPressedButtonID());
    }


    @Override
    protected Preferences getPreferences() {
        return preferences;
    }


    @Override
    protected LayoutController getDefaultLayoutController() {
        return layoutController;
    }


    @Override
    protected RuleRegistry getDefaultRuleRegistry() {
        return ruleRegistry;
    }
}
