package com.fensanix.gui.document.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphDocumentSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class for checking wether document properties such as the used rules,
 * used layouts or used pictures may be lost, because they are not saved
 * in the document.
 * The concrete subclass has to implement the showDialog() method, which
 * is used to display a dialog with the names of the affected document
 * properties.
 */
public abstract class DocumentInformationCheck {

  /**
   * Items the document uses. They are gathered at most once per check, shared by the rules and
   * images steps, and reset when each check starts.
   */
  private ElementDefinitionUtil.UsedItemInfo usedItems;

  protected DocumentInformationCheck() {
  }

  /**
   * This method should be called, if the document is going to be saved.
   * This method determines information that may get lost, because they are
   * no saved with the document and displays a dialog with the affected
   * information. If the method returns true, the document can be saved.
   *
   * @param doc the document that is going to be saved
   * @return the result of the dialog, or true if nothing may get lost
   */
  public boolean checkForLostInformation(GraphDocument doc) {
    // Clearing the cache forces a fresh gather, so results from an earlier document never carry
    // over.
    usedItems = null;
    AttributeFactory factory = AttributeFactory.newInstance();
    AttributeSet set = factory.newAttributeSet();
    try {
      AttributeSet layoutInfo = buildLayoutsAttributes(doc);
      if (layoutInfo != null) {
        Attribute layoutsAttr = factory.newAttribute("Layouts", layoutInfo);
        set.add(layoutsAttr);
      }

      AttributeSet rulesInfo = buildRulesAttributes(doc);
      if (rulesInfo != null) {
        Attribute rulesAttr = factory.newAttribute("Rules", rulesInfo);
        set.add(rulesAttr);
      }

      AttributeSet imagesInfo = buildImagesAttributes(doc);
      if (imagesInfo != null) {
        Attribute imagesAttr = factory.newAttribute("Images", imagesInfo);
        set.add(imagesAttr);
      }

      // The dialog appears only when at least one category has entries, and its answer decides
      // whether saving goes ahead.
      if (set.size() > 0) {
        return showDialog(set);
      } else {
        return true;
      }
    } catch (final Exception e) {
    }
    // Reached only when an exception was thrown above. The save is then allowed without a dialog.
    return true;
  }

  /**
   * Build the set of images that should be checked according to whether
   * they are used in the document.
   */
  private AttributeSet buildImagesAttributes(GraphDocument graphDoc) {
    AttributeSet imagesInfo = null;

    // get the DocumentSetting that determines when to warn about images
    // that are not saved
    String importance = (String) graphDoc.getDocumentSetting(
      "DocSetting.WarnWhenLosingInfos.Images");
    // Without a document setting, the user preference is used instead. It defaults to the never
    // option and is mapped to a setting value.
    if (importance == null) {
      Preferences prefs = getPreferences();
      if (prefs != null) {
        String saveImagesWarning = prefs.get(
          "prefs.saveWarning.images",
          "prefs.saveWarningOption.never");
        importance = (String)
          GraphDocumentSettings.getDocumentSettingValue(saveImagesWarning);
      }
    }

    // Images are not checked at all when importance is never, or when there is neither a setting
    // nor preferences.
    if ((importance != null) && !importance.equals("never")) {
      Boolean saveResources = (Boolean) graphDoc.getDocumentSetting(
        "DocSetting.SaveImages");
      boolean saveImages = saveResources != null &&
        saveResources.booleanValue();
      // When images are saved with the document, nothing can be lost.
      if (!saveImages) {
        // gather all used items
        ensureUsedItems(graphDoc);
        HashSet usedElems = usedItems.images;
        if (usedElems.size() > 0) {
          ArrayList changedElems = new ArrayList();
          ArrayList usedAndChangedElems = new ArrayList();
          // The changed and used-and-changed lists are empty, so every image is labelled Used.
          imagesInfo = buildAttributeSet(usedElems, changedElems, usedItems.images,
            usedAndChangedElems);
        }
      }
    }
    return imagesInfo;
  }

  /**
   * Build the set of rules that should be checked according to whether
   * they are used in the document and/or are modified with respect to
   * the default rules.
   */
  private AttributeSet buildRulesAttributes(GraphDocument graphDoc) {
    AttributeSet rulesInfo = null;

    // the graph's rule registry is compared to the default one
    final VisualGraphView vgv = graphDoc.getGraphPanel().getVisualGraph();

    // get the DocumentSetting that determines when to warn about rules
    // that are not saved
    String importance = (String) graphDoc.getDocumentSetting(
      "DocSetting.WarnWhenLosingInfos.Rules");
    if (importance == null) {
      Preferences prefs = getPreferences();
      if (prefs != null) {
        String saveRulesWarning = prefs.get(
          "prefs.saveWarning.rules",
          "prefs.saveWarningOption.never");
        importance = (String)
          GraphDocumentSettings.getDocumentSettingValue(saveRulesWarning);
      }
    }

    if ((importance != null) && !importance.equals("never")) {
      // Is SAVE RULES option enabled in document?
      Boolean saveRules = (Boolean) graphDoc.getDocumentSetting(
        "DocSetting.SaveRules");
      // Is SAVE RULES FILTER option enabled in document?
      // If so, is it set to "used elements only"?
      String rulesFilter = (String) graphDoc.getDocumentSetting(
        "DocSetting.SaveRulesFilter");
      // A value of 0 means rules are not saved, 1 means only used rules are saved, and 2 means all
      // rules are saved. With 2, nothing can be lost.
      int saveFlag = 0;
      if (saveRules != null && saveRules.booleanValue()) {// Is SAVE RULES on?
        saveFlag = "used".equalsIgnoreCase(rulesFilter) ? 1 : 2;
      }
      if (saveFlag != 2) {
        // gather all used rules only if not guaranteed they will be saved
        ensureUsedItems(graphDoc);
        Collection written = new Vector();
        Collection changed = new Vector();
        RuleRegistry defaultRules = getDefaultRuleRegistry();
        RuleRegistry rules = vgv.getRuleRegistry();
        if ((defaultRules != null) && (rules != null)) {
          for (Iterator it = rules.keysIterator(); it.hasNext();) {
            String ruleName = (String) it.next();
            Rule defaultRule = defaultRules.get(ruleName);
            Rule rule = rules.get(ruleName);
            // A rule counts as changed when the default registry lacks it or holds a different
            // definition. Changed rules that are also used go into written.
            if ((defaultRule == null) || (!rule.equals(defaultRule))) {
              changed.add(ruleName);
              if (usedItems.rules.contains(ruleName)) {
                written.add(ruleName);
              }
            }
          }
        }

        if (saveFlag == 1) { // if used elements only are saved
          // Used rules are saved anyway, so they are dropped from every list. This also empties
          // the cached usedItems.rules, so "used" then reports nothing.
          while (usedItems.rules.size() > 0) { // remove used elements
            // get first key in set
            String ruleName = (String)usedItems.rules.iterator().next();
            changed.remove(ruleName);
            written.remove(ruleName);
            usedItems.rules.remove(ruleName);
          }
        }

        // Collection definition based on specificity
        Collection importantRules = null;
        // The importance level selects which items are reported. With usedOrChanged, an item that
        // is both used and changed appears twice.
        if (importance.equals("changed")) {
          importantRules = changed;
        } else if (importance.equals("used")) {
          importantRules = usedItems.rules;
        } else if (importance.equals("usingChanged")) {
          importantRules = written;
        } else if (importance.equals("usedOrChanged")) {
          importantRules = new ArrayList();
          importantRules.addAll(usedItems.rules);
          importantRules.addAll(changed);
        }

        if (importantRules != null && importantRules.size() > 0) {
          rulesInfo = buildAttributeSet(importantRules, changed, usedItems.rules,
            written);
        }
      }
    }
    return rulesInfo;
  }

  /**
   * Build the set of layouts that should be checked according to whether
   * they are used in the document and/or are modified with respect to
   * the default layouts.
   */
  private AttributeSet buildLayoutsAttributes(GraphDocument graphDoc) {
    AttributeSet layoutsInfo = null;

    VisualGraphView vgv = graphDoc.getGraphPanel().getVisualGraph();

    // get the DocumentSetting that determines when to warn about layouts
    // that are not saved
    String importance = (String) graphDoc.getDocumentSetting(
      "DocSetting.WarnWhenLosingInfos.Layout");
    if (importance == null) {
      Preferences prefs = getPreferences();
      if (prefs != null) {
        String saveLayoutWarning = prefs.get(
          "prefs.saveWarning.layout",
          "prefs.saveWarningOption.never");
        importance = (String)
          GraphDocumentSettings.getDocumentSettingValue(saveLayoutWarning);
      }
    }
    if ((importance != null) && !importance.equals("never")) {
      // gather all used Layout contexts
      LayoutController layoutController = vgv.getLayoutController();
      Vector used = new Vector();
      // The None context is skipped in both the used list and the available list.
      String[] usedLayouts = layoutController.getUsingLayoutContexts();
      for (int i = 0; i < usedLayouts.length; i++) {
        if (usedLayouts[i].equalsIgnoreCase("None")) {
          continue;
        }
        used.add(usedLayouts[i]);
      }

      // gather all changed Layout contexts
      Vector changed = new Vector();
      String[] layouts = layoutController.getLayoutContextList();
      LayoutController defaultController = getDefaultLayoutController();

      // Without a default controller, no layout counts as changed.
      if (defaultController != null) {
        for (int i = 0; i < layouts.length; i++) {
          if (layouts[i].equalsIgnoreCase("None")) {
            continue;
          }
          // A context unknown to the default controller always counts as changed. A known one
          // counts as changed only when its attribute set differs.
          if (defaultController.isValidLayoutContext(layouts[i])) {
            AttributeSet layoutAtts1 =
              defaultController.getLayoutAttributeSet(layouts[i]);
            AttributeSet layoutAtts2 = layoutController.getLayoutAttributeSet(layouts[i]);

            if (!Comparison.safeEquals(layoutAtts1, layoutAtts2)) {
              changed.add(layouts[i]);
            }
          } else {
            changed.add(layouts[i]);
          }
        }
      }
      // gather changed and using Layout contexts
      Vector written = new Vector();
      // written is changed intersected with used. For example, changed {A, B} and used {B, C} give
      // {B}.
      Iterator usedItr = changed.iterator();
      while (usedItr.hasNext()) {
        String layoutName = (String) usedItr.next();
        if (used.contains(layoutName)) {
          written.add(layoutName);
        }
      }

      // Is SAVE LAYOUT option enabled in document?
      Boolean saveLayout = (Boolean) graphDoc.getDocumentSetting(
        "DocSetting.SaveLayout");
      boolean saveLayouts = saveLayout != null && saveLayout.booleanValue();
      int saveFlag = saveLayouts ? 1 : 0;
      // Saved layouts cannot be lost, so used ones leave changed and written. Because used ends
      // empty and written is a subset of used, "used" and "usingChanged" then report nothing.
      if (saveFlag == 1) { // if layouts are saved
        while (used.size() > 0) { // remove used elements
          String layoutName = (String) used.remove(0);
          changed.remove(layoutName);
          written.remove(layoutName);
        }
      }

      // Collection definition based on specificity
      Collection importantLayouts = null;
      if (importance.equals("changed")) {
        importantLayouts = changed;
      } else if (importance.equals("used")) {
        importantLayouts = used;
      } else if (importance.equals("usingChanged")) {
        importantLayouts = written;
      } else if (importance.equals("usedOrChanged")) {
        importantLayouts = new ArrayList();
        importantLayouts.addAll(used);
        importantLayouts.addAll(changed);
      }

      if (importantLayouts != null && importantLayouts.size() > 0) {
        layoutsInfo = buildAttributeSet(importantLayouts, changed, used, written);
      }
    }
    return layoutsInfo;
  }

  /**
   * Gathers the used items at most once per check.
   */
  private void ensureUsedItems(GraphDocument graphDoc) {
    if (usedItems == null) {
      usedItems = ElementDefinitionUtil.gatherUsedItems(graphDoc);
    }
  }

  /**
   * Labels each item of cInfos by its most specific match: "Used & changed", then "Used", then
   * "Changed", otherwise "-". Each attribute is made immutable.
   */
  private AttributeSet buildAttributeSet(Collection cInfos, Collection changedItems,
                                         Collection corrUsedItems,
                                         Collection corrUsedAndChangedItems) {

    AttributeFactory factory = AttributeFactory.newInstance();
    AttributeSet set = factory.newAttributeSet();
    Iterator itr = cInfos.iterator();
    while (itr.hasNext()) {
      String item = (String) itr.next();
      String attr = "-";
      if (corrUsedAndChangedItems.contains(item)) {
        attr = "Used & changed";
      } else if (corrUsedItems.contains(item)) {
        attr = "Used";
      } else if (changedItems.contains(item)) {
        attr = "Changed";
      }
      // An item whose attribute cannot be created is left out of the set.
      try {
        Attribute attrib = factory.newAttribute(item, attr);
        attrib.setMutable(false);
        set.add(attrib);
      } catch (Exception e) {
      }
    }
    return set;
  }

  /**
   * Its result becomes the result of checkForLostInformation, and true lets the save go ahead.
   */
  protected abstract boolean showDialog(AttributeSet attributes);

  /**
   * A null result is allowed. Each category then relies on its document setting alone.
   */
  protected abstract Preferences getPreferences();

  /**
   * A null result is allowed, and then no layout is reported as changed.
   */
  protected abstract LayoutController getDefaultLayoutController();

  /**
   * A null result is allowed, and then no rule is reported as changed.
   */
  protected abstract RuleRegistry getDefaultRuleRegistry();

}
