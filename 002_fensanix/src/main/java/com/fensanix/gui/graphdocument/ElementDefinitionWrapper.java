/*
 * Collects definitions being brought into a document (geometries, styles, rules, layouts, images),
 * the names among them that clash with names already known, and rename maps from each clashing
 * name to a generated replacement. No method here fills the conflict lists or definition lists, so
 * these public fields must be set before createDefaultRenameMaps runs. That method walks each
 * conflict list and asks a getNew...NameDefault helper for a name. The helper appends "_2", "_3"
 * and so on until the matching is...NameValid check accepts it. Those checks consult the global
 * pools, the rule registries, the layout controller, the document's layout contexts, the wrapper's
 * own lists and the replacements already handed out.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.composite.geometry.GeometryItemPool;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.composite.style.StylePool;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.generic.util.CombinedCollection;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graphics.ImagePool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ElementDefinitionWrapper {
    public AttributeList geometries;
    public AttributeList styles;
    /**
     * Contains all elemengs of type Element
     */
    public AttributeList elements;
    /**
     * rules holds the incoming rules and defaultRuleRegistry the built-in ones; isRuleNameValid
     * rejects a candidate found in either and skips whichever is null.
     */
    public RuleRegistry rules;
    public RuleRegistry defaultRuleRegistry;
    public AttributeSet layouts;
    public AttributeList images;
    /**
     * Each rename map is keyed by the original conflicting name and holds its generated
     * replacement; the name checks read a map's values, so no two keys in one map get the same
     * replacement.
     */
    public Map stylesRenameMap = new HashMap();
    public Map styleItemsRenameMap = new HashMap();
    public Map geomsRenameMap = new HashMap();
    public Map geomItemsRenameMap = new HashMap();
    public Map rulesRenameMap = new HashMap();
    public Map layoutsRenameMap = new HashMap();
    public Map imagesRenameMap = new HashMap();
    /**
     * Contains names of Elements that exist in document.
     */
    public List elementConflicts;
    /**
     * Index 0 contains names of geometries. Index 1 contains names of geometry
     * fields.
     */
    public List[] geometryConflicts = new List[2];
    /**
     * Index 0 contains names of styles. Index 1 contains names of style fields.
     */
    public List[] styleConflicts = new List[2];
    /**
     * Index 0 contains names of style fields with name "Name". Index 1 contains
     * the attributes of these fields.
     */
    public List[] styleNameConflicts = new List[2];
    /**
     * ruleConflicts holds Rule objects rather than names, and createDefaultRenameMaps keys
     * rulesRenameMap by each one's getName(); layoutConflicts and imageConflicts hold name
     * strings.
     */
    public List ruleConflicts;
    public List layoutConflicts;
    public List imageConflicts;
    public int elementsConflictResolving = 1;
    public int geometryConflictResolving = 1;
    public int styleConflictResolving = 1;
    public int ruleConflictResolving = 1;
    public boolean isImportToDocument;
    /**
     * Read only by isContextNameValid, which looks up its "LayoutContexts" set to reject names of
     * layout contexts the document already has.
     */
    private AttributeCollection documentAttributes;
    /**
     * Starts true; only the accessor pair at the end of the class reads or changes it.
     */
    private boolean geometriesDisposable = true;

    public ElementDefinitionWrapper(
        AttributeCollection documentAttributes) {
        super();
        this.documentAttributes = documentAttributes;
    }

    /**
     * True only when the list is non-null and has at least one entry; a null list counts as no
     * conflicts.
     */
    public boolean elementConflict() {
        if (elementConflicts != null && elementConflicts.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when either the geometry-name list or the geometry-field list has an entry; either may
     * be null.
     */
    public boolean geometryConflict() {
        if ((geometryConflicts[0] != null && geometryConflicts[0].size() > 0)
            || (geometryConflicts[1] != null && geometryConflicts[1].size() > 0)) {
            return true;
        }
        return false;
    }

    public boolean styleConflict() {
        if ((styleConflicts[0] != null && styleConflicts[0].size() > 0)
            || (styleConflicts[1] != null && styleConflicts[1].size() > 0)) {
            return true;
        }
        return false;
    }

    public boolean styleNameConflict() {
        if ((styleNameConflicts[0] != null && styleNameConflicts[0].size() > 0)
            || (styleNameConflicts[1] != null && styleNameConflicts[1].size() > 0)) {
            return true;
        }
        return false;
    }

    public boolean ruleConflict() {
        if (ruleConflicts != null && ruleConflicts.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The candidate starts empty, which isStyleNameValid always rejects, so the original name is
     * never returned: for "Arrow" the first try is "Arrow_2", and if a pool already holds that,
     * the next is "Arrow_3".
     */
    public final String getNewStyleNameDefault(Map namesBeenUsed, String name) {
        String newName = "";
        int index = 2;
        while (!this.isStyleNameValid(namesBeenUsed, newName)) {
            newName = name + "_" + index++;
        }
        return newName;
    }

    /**
     * Same scheme as getNewStyleNameDefault, checked against the geometry pools and lists, so the
     * result always carries a numeric suffix starting at _2.
     */
    public final String getNewGeometryNameDefault(Map namesBeenUsed, String name) {
        String newName = "";
        int index = 2;
        while (!this.isGeomNameValid(namesBeenUsed, newName)) {
            newName = name + "_" + index++;
        }
        return newName;
    }

    /**
     * Unlike the style and geometry helpers, the first candidate is the name itself, so a rule
     * name that is free in both registries and the map comes back unchanged; only on a clash are
     * "name_2", "name_3" and so on tried.
     */
    public final String getNewRuleNameDefault(Map namesBeenUsed, String name) {
        String newName = name;
        int index = 2;
        while (!this.isRuleNameValid(namesBeenUsed, newName)) {
            newName = name + "_" + index++;
        }
        return newName;
    }

    /**
     * Same suffix scheme as the style helper; callers must pass a non-null controller, since
     * isContextNameValid rejects every name without one.
     */
    public final String getNewLayoutContextNameDefault(
        Map namesBeenUsed,
        LayoutController controller,
        String name) {
        String newName = "";
        int index = 2;
        while (!this.isContextNameValid(namesBeenUsed, newName, controller)) {
            newName = name + "_" + index++;
        }
        return newName;
    }

    /**
     * Starting from null forces at least one pass, so the first candidate is name_2; a candidate
     * already in ImagePool is passed over before isImageNameValid is asked.
     */
    public final String getNewImageNameDefault(Map namesBeenUsed, String name) {
        String newName = null;
        int index = 2;
        while (newName == null
            || ImagePool.get(newName) != null
            || newName.length() < 1
            || !this.isImageNameValid(namesBeenUsed, newName)) {
            newName = name + "_" + index++;
        }
        return newName;
    }

    /**
     * A name is valid when it is non-empty, absent from each rule registry that is set, and not
     * already a value in namesBeenUsed; a null map skips that last check.
     */
    public boolean isRuleNameValid(Map namesBeenUsed, String name) {
        boolean isValid = true;
        isValid = name.length() > 0;

        if (isValid) {
            if (defaultRuleRegistry != null) {
                isValid = !defaultRuleRegistry.contains(name);
            }
            if (isValid && rules != null) {
                isValid = !rules.contains(name);
            }
        }
        if (isValid) {
            if (namesBeenUsed != null) {
                isValid = !namesBeenUsed.containsValue(name);
            }
        }
        return isValid;
    }

    /**
     * Besides the global ImagePool and the replacements already assigned, a name is rejected when
     * any "Image" attribute in the incoming images list has a collection value whose "TextureKey"
     * equals it; non-collection values are ignored.
     */
    public boolean isImageNameValid(Map namesBeenUsed, String name) {
        boolean isValid = true;
        isValid = name.length() > 0;
        if (isValid) {
            isValid = (ImagePool.get(name) == null);
        }
        if (isValid) {
            if (namesBeenUsed != null) {
                isValid = !namesBeenUsed.containsValue(name);
            }
        }
        if (isValid) {
            if (images != null) {
                List imageAttributes =
                    AttributeOperations.getAllAttributesWithName(
                        images,
                        "Image");
                for (Iterator iterator = imageAttributes.iterator();
                    iterator.hasNext() && isValid;
                    ) {
                    Attribute image = (Attribute) iterator.next();
                    if (image.getValue() instanceof AttributeCollection) {
                        AttributeCollection imageCol =
                            (AttributeCollection) image.getValue();
                        if (name.equals(
                            (String) AttributeOperations.getFirstValueInList(
                                imageCol,
                                "TextureKey"))) {
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    public final boolean isContextNameValid(
        Map namesBeenUsed,
        String name,
        LayoutController controller) {
        // Each later check runs only while the name is still valid: empty name or missing
        // controller first, then assigned replacements, the controller's context list, and finally
        // the document's LayoutContexts set.
        boolean isValid = controller != null && name.length() > 0;
        if (isValid) {
            if (namesBeenUsed != null) {
                isValid = !namesBeenUsed.containsValue(name);
            }
            if (isValid) {
                if (controller != null) {
                    String[] contexts = controller.getLayoutContextList();
                    int index = 0;
                    while (index < contexts.length && isValid) {
                        if (contexts[index].equals(name)) {
                            isValid = false;
                        }
                        ++index;
                    }
                }
            }
            if (isValid) {
                // Entries of the document's layout set are compared by attribute name, not value;
                // when the set is missing this check is skipped.
                AttributeSet documentLayouts =
                    (AttributeSet) AttributeOperations.getFirstValueInList(
                        documentAttributes,
                        "LayoutContexts",
                        true);
                if (documentLayouts != null) {
                    Iterator iterator = documentLayouts.iterator();
                    while (iterator.hasNext()) {
                        Attribute attribute = (Attribute) iterator.next();
                        if (attribute.getName().equals(name)) {
                            isValid = false;
                            break;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * A style name must be non-empty, unknown to both StylePool and StyleItemPool, unused as a
     * replacement, and not the "Name" of any StyleItem or StyleDescriptor entry in the incoming
     * styles list.
     */
    public boolean isStyleNameValid(Map namesBeenUsed, String name) {
        boolean isValid = true;
        isValid = name.length() > 0;
        if (isValid) {
            isValid = !StylePool.isAvailable(name)
                && !StyleItemPool.isAvailable(name)
                && (namesBeenUsed == null || !namesBeenUsed.containsValue(name));
            if (isValid) {
                List styleItemAttributes =
                    AttributeOperations.getAllAttributesWithName(
                        styles,
                        "StyleItem");
                // The descriptor matches are appended to the item matches so that one loop checks
                // both kinds.
                styleItemAttributes.addAll(
                    AttributeOperations.getAllAttributesWithName(
                        styles,
                        "StyleDescriptor"));
                for (Iterator iterator = styleItemAttributes.iterator();
                    iterator.hasNext() && isValid;
                    ) {
                    Attribute styleItem = (Attribute) iterator.next();
                    if (styleItem.getValue() instanceof AttributeCollection) {
                        AttributeCollection styleCol =
                            (AttributeCollection) styleItem.getValue();
                        if (name.equals(
                            (String) AttributeOperations.getFirstValueInList(
                                styleCol,
                                "Name"))) {
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Mirrors isStyleNameValid using GeometryPool, GeometryItemPool and the GeometryItem and
     * GeometryDescriptor entries of the incoming geometries list.
     */
    public boolean isGeomNameValid(Map namesBeenUsed, String name) {
        boolean isValid = true;
        isValid = name.length() > 0;
        if (isValid) {
            isValid = !GeometryPool.isAvailable(name)
                && !GeometryItemPool.isAvailable(name)
                && (namesBeenUsed == null || !namesBeenUsed.containsValue(name));
            if (isValid) {
                List geometryItemAttributes =
                    AttributeOperations.getAllAttributesWithName(
                        geometries,
                        "GeometryItem");
                geometryItemAttributes.addAll(
                    AttributeOperations.getAllAttributesWithName(
                        geometries,
                        "GeometryDescriptor"));
                for (Iterator iterator = geometryItemAttributes.iterator();
                    iterator.hasNext() && isValid;
                    ) {
                    Attribute item = (Attribute) iterator.next();
                    if (item.getValue() instanceof AttributeCollection) {
                        AttributeCollection geomCol =
                            (AttributeCollection) item.getValue();
                        if (name.equals(
                            (String) AttributeOperations.getFirstValueInList(
                                geomCol,
                                "Name"))) {
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Field conflicts (index 1) come first, then style names (index 0); when the field list is
     * null an empty list is returned, even if style names are recorded.
     */
    public Collection getStyleConflicts() {
        List fields = styleConflicts[1];
        List styles = styleConflicts[0];
        if (fields != null) {
            return new CombinedCollection(fields, styles);
        }

        return new ArrayList();
    }

    /**
     * Same pairing as getStyleConflicts; here the local named styles holds geometry names (index
     * 0), and a null field list gives an empty result.
     */
    public Collection getGeometryConflicts() {
        List fields = geometryConflicts[1];
        List styles = geometryConflicts[0];
        if (fields != null) {
            return new CombinedCollection(fields, styles);
        }

        return new ArrayList();
    }

    /**
     * Styles and geometries each fill two maps, names from index 0 and fields from index 1 of
     * their conflict arrays; each map is replaced by a fresh one before filling, so earlier
     * entries are dropped.
     */
    public void createDefaultRenameMaps(LayoutController controller) {
        if (styleConflict()) {
            stylesRenameMap = new HashMap();
            styleItemsRenameMap = new HashMap();
            for (Iterator it = styleConflicts[0].iterator(); it.hasNext();) {
                String name = (String) it.next();
                // Passing the map being filled lets each replacement avoid those handed out
                // earlier in this loop; a name listed twice gets a second replacement that
                // overwrites the first entry.
                String newName =
                    getNewStyleNameDefault(stylesRenameMap, name);
                stylesRenameMap.put(name, newName);

            }
            for (Iterator it = styleConflicts[1].iterator(); it.hasNext();) {
                String name = (String) it.next();
                String newName =
                    getNewStyleNameDefault(styleItemsRenameMap, name);
                styleItemsRenameMap.put(name, newName);
            }
        }
        if (geometryConflict()) {
            geomItemsRenameMap = new HashMap();
            geomsRenameMap = new HashMap();
            for (Iterator it = geometryConflicts[0].iterator(); it.hasNext();) {
                String name = (String) it.next();
                String newName =
                    getNewGeometryNameDefault(geomsRenameMap, name);
                geomsRenameMap.put(name, newName);
            }
            for (Iterator it = geometryConflicts[1].iterator(); it.hasNext();) {
                String name = (String) it.next();
                String newName =
                    getNewGeometryNameDefault(geomItemsRenameMap, name);
                geomItemsRenameMap.put(name, newName);
            }
        }
        if (ruleConflict()) {
            rulesRenameMap = new HashMap();
            for (Iterator it = ruleConflicts.iterator(); it.hasNext();) {
                String name = ((Rule) it.next()).getName();
                String newName = getNewRuleNameDefault(rulesRenameMap, name);
                rulesRenameMap.put(name, newName);
            }
        }
        // Layouts and images are redone whenever their list is non-null, even if it is empty,
        // which leaves an empty map.
        if (layoutConflicts != null) {
            layoutsRenameMap = new HashMap();
            for (Iterator it = layoutConflicts.iterator(); it.hasNext();) {
                String name = (String) it.next();
                String newName =
                    getNewLayoutContextNameDefault(
                        layoutsRenameMap,
                        controller,
                        name);
                layoutsRenameMap.put(name, newName);
            }
        }
        if (imageConflicts != null) {
            imagesRenameMap = new HashMap();
            for (Iterator it = imageConflicts.iterator(); it.hasNext();) {
                String name = (String) it.next();
                String newName = getNewImageNameDefault(imagesRenameMap, name);
                imagesRenameMap.put(name, newName);
            }
        }
    }

    /**
     * Returns true at the first style whose "Name" is not yet in its pool, meaning the list brings
     * at least one new style; "StyleItem" entries are checked in StyleItemPool, all others in
     * StylePool. Every entry's value must be an AttributeCollection because of the cast; entries
     * without a name are skipped, and a null list gives false.
     */
    public boolean containsUnconflictingStyles() {
        if (styles != null) {
            for (Iterator it = styles.iterator(); it.hasNext();) {
                Attribute style = (Attribute) it.next();
                AttributeCollection col =
                    (AttributeCollection) style.getValue();
                String name =
                    (String) AttributeOperations.getFirstValueInList(
                        col,
                        "Name",
                        false);
                if (name != null) {
                    boolean available = false;
                    if (style
                        .getName()
                        .equals("StyleItem")) {
                        available = StyleItemPool.isAvailable(name);
                    } else {
                        available = StylePool.isAvailable(name);
                    }
                    if (!available) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean areGeometriesDisposable() {
        return geometriesDisposable ;
    }
    
    public void setGeometriesDisposable(boolean disposable) {
        geometriesDisposable = disposable;
    }
}
