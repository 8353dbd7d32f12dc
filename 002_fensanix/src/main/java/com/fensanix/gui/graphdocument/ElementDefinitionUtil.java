package com.fensanix.gui.graphdocument;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryDescriptorItem;
import com.fensanix.composite.geometry.GeometryItem;
import com.fensanix.composite.geometry.GeometryItemCoordinates;
import com.fensanix.composite.geometry.GeometryItemPool;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.composite.geometry.persistence.GeometryDescriptorBuilder;
import com.fensanix.composite.geometry.persistence.GeometryDescriptorItemBuilder;
import com.fensanix.composite.geometry.persistence.GeometryDescriptorSerializer;
import com.fensanix.composite.geometry.persistence.GeometryItemBuilder;
import com.fensanix.composite.geometry.persistence.GeometryItemSerializer;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleDescriptorItem;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemApplyException;
import com.fensanix.composite.style.StyleItemInfo;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.composite.style.StyleNotApplicableException;
import com.fensanix.composite.style.StylePool;
import com.fensanix.composite.style.StyleService;
import com.fensanix.composite.style.persistence.StyleDescriptorBuilder;
import com.fensanix.composite.style.persistence.StyleDescriptorSerializer;
import com.fensanix.composite.style.persistence.StyleItemBuilder;
import com.fensanix.composite.style.persistence.StyleItemSerializer;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetEventMultiplexer;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.element.ElementPool;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.rule.persistence.RuleBuilder;
import com.fensanix.graph.rule.persistence.RuleSerializer;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.PrimitiveAttributes;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.container.RepositoryContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Utility method class that allows handling of elements definitions (styles, geometries,
 * rules and layout context information).
 */
public class ElementDefinitionUtil
{
    /** Constants that represents the descriptors when a tuple is returned
     * by some methods. */
    public static final int INDEX_DESCRIPTORS = 0;
    /** Constants that represents the items when a tuple is returned
     * by some methods. */
    public static final int INDEX_ITEMS = 1;

    /** No conflict option in the opening dialog. */
    public static final int NO_CONFLICT          = 0;
    /** Conflict option: use the loaded items in the currently active view and
     * apply to existing items if they have the same name. */
    public static final int APPLY_LOADED         = 1;
    /** Conflict option: use the loaded items and replace existing items
     * without a warning. */
    public static final int REPLACE_POOLED       = 2;
    /** Conflict option: use the loaded items and rename conflicting names. */
    public static final int RENAME_LOADED        = 3;
    /** Conflict option: do nothing and discard the loaded items. */
    public static final int APPLY_POOLED         = 4;
    /** Conflict option: replace all items in pool, views and repository. */
    public static final int REPLACE_ALL          = 5;
    /** 
     * Conflict option: use elements with the same identity (when attribute 
     * value equals) even when different definitions between pooled and loaded
     * elements exist.
     */
    public static final int USE_MATCHING_ELEMENTS= 6;
    
    /**
     * Maps abbreviated layout attribute names to their full spelling. It is filled once by the
     * static block below and only read afterwards, by convertLayoutAttributeNames; a name that is
     * not a key is left as it is.
     */
    private static final HashMap layoutAttributeRenames = new HashMap();
    static 
    {
    	layoutAttributeRenames.put("Min. Radius",				 "Minimum Radius");
    	layoutAttributeRenames.put("Min. Node Distance", 		 "Minimum Node Distance");
    	layoutAttributeRenames.put("Max. Deviation Angle",		 "Maximum Deviation Angle");
    	layoutAttributeRenames.put("Min. Wedge Angle",		 	 "Minimum Wedge Angle");	
    	layoutAttributeRenames.put("Max. nodes on Layer",		 "Maximum nodes on Layer");
    	layoutAttributeRenames.put("Max. duration",			 	 "Maximum duration");
    	layoutAttributeRenames.put("Min. distance to nodes",   	 "Minimum distance to nodes");
    }

    /** Do not construct. */
    private ElementDefinitionUtil()
    {
        super();
    }

    /** Converts attribute names. */
    public static void convertLayoutAttributeNames(AttributeCollection aLayoutAttributes) throws IllegalAttributeException,
            ConstraintViolationException, IllegalNameException, 
            IllegalValueException, CloneNotSupportedException
    {
        // One factory instance creates every renamed attribute in this call; recursive calls for
        // nested collections create their own.
        AttributeFactory factory = AttributeFactory.newInstance();
        // Replacements are gathered here in their original order instead of being swapped in
        // place, because the collection is being iterated; it is cleared and refilled only after
        // the loop, so the attribute order is kept.
        Vector newAttrs = new Vector();
        for (Iterator it = aLayoutAttributes.iterator(); it.hasNext();)
        {
            Attribute attribute = (Attribute) it.next();
            String name = attribute.getName();
            // Only exact key matches are renamed. For example "Min. Radius" becomes "Minimum
            // Radius", while "Min Radius" or an already converted "Minimum Radius" is kept
            // unchanged, so running the conversion twice does no harm.
            if (layoutAttributeRenames.containsKey(name))
            {
                String nName = (String) layoutAttributeRenames.get(name);
                // The mutable flag is read before the attribute is replaced and set on the new one
                // explicitly, so the replacement carries the old flag whatever the factory sets by
                // default.
                boolean mutable = attribute.isMutable();
                // The new attribute gets the old value object and the old constraint, so a nested
                // collection held as the value is the same instance that the recursive call below
                // converts.
                attribute = factory.newAttribute(nName, attribute.getValue(), attribute.getConstraint());
                attribute.setMutable(mutable);
            }
            newAttrs.add(attribute);
            // Nested collections are converted recursively at every depth, so a renamed key inside
            // a context's sub-set is also fixed; the recursion happens before this level is
            // cleared and rebuilt.
            if (attribute.getValue() instanceof AttributeCollection)
            {
                convertLayoutAttributeNames((AttributeCollection) attribute.getValue());
            }
        }
        // Clearing and re-adding happens only after the whole level has been scanned, so
        // attributes that were not renamed are re-added as the same instances.
        aLayoutAttributes.clear();
        for (Iterator it = newAttrs.iterator(); it.hasNext();)
        {
            Attribute attribute = (Attribute) it.next();
            // Attributes whose value is a nested collection are added as clones rather than as the
            // instances collected above; any other attribute is re-added as it is.
            if (attribute.getValue() instanceof AttributeCollection)
            {
                attribute = (Attribute) attribute.clone();
            }
            aLayoutAttributes.add(attribute);
        }
    }

    /**
     * Renames enum values of the layout attribute "Children Position" for VGOs.
     * 
     * @param aLayoutAttrs A collection of layout attributes.
     * @throws IllegalValueException If a bad value has to be set.
     * @throws ConstraintViolationException If a bad value has to be set.
     * @throws ConstraintParserException If a bad constraint has to be set.
     */
    public static final void convertVisualGraphObjectLayoutAttributes(
            AttributeCollection aLayoutAttrs) throws IllegalValueException,
            ConstraintViolationException, ConstraintParserException
    {
        // Walks the whole attribute tree. Each attribute named "Node" or "Edge" has the "Children
        // Position" value inside its LayoutAttributes normalized, and every nested collection is
        // then visited too, so such attributes are found at any depth.
        for(Iterator it = aLayoutAttrs.iterator(); it.hasNext();)
        {
            Attribute attribute = (Attribute) it.next();
            String name = attribute.getName();
            // The value of a "Node" or "Edge" attribute must be an AttributeCollection; any other
            // value makes the cast below fail with a ClassCastException.
            if (name.equals("Node") || name.equals("Edge"))
            {
                normalizeChildrenPosition((AttributeCollection) attribute.getValue());
            }
            // This recursion also enters the "Node" and "Edge" collections that were just
            // normalized, which finds further "Node"/"Edge" entries nested inside them.
            if (attribute.getValue() instanceof AttributeCollection)
            {
                convertVisualGraphObjectLayoutAttributes((AttributeCollection) attribute.getValue());
            }
        }
    }

    /**
     * Only the first "LayoutAttributes" value of the collection is examined; when there is none,
     * nothing changes.
     */
    private static final void normalizeChildrenPosition(AttributeCollection aColl) throws IllegalValueException,
            ConstraintViolationException, ConstraintParserException
    {
        AttributeCollection curCollection = null;
        if ((curCollection = (AttributeCollection) AttributeOperations
                .getFirstValueInList(aColl, "LayoutAttributes", true)) != null)
        {
            for(Iterator it = curCollection.iterator(); it.hasNext();)
            {
                Attribute attr = (Attribute) it.next();
                String name = attr.getName();
                if (name.equals("Children Position"))
                {
                    // The current constraint is compared with the four-value enum constraint,
                    // which is parsed anew for each matching attribute. An attribute that already
                    // carries an equal constraint is skipped, so normalizing twice changes
                    // nothing.
                    Constraint cuConstraint = attr.getConstraint();
                    Constraint newConstraint = null;
                    if (!Comparison.safeEquals(newConstraint = (new ConstraintParser())
                            .parse("value in ('Head' | 'CenterPorts' | 'CenterNodes' | 'Tail')"), cuConstraint))
                    {
                        Object val = attr.getValue();
                        // The value must not be null here. Only "Middle" is mapped, to
                        // "CenterNodes"; for example "Tail" keeps its value and only gets the new
                        // constraint.
                        if (val.equals("Middle"))
                        {
                            val = "CenterNodes";
                        }
                        boolean mutable = attr.isMutable();
                        // The constraint is removed before the value is written and the new one is
                        // attached afterwards, so the value is not checked against the old
                        // constraint; a value outside the four allowed names can still make
                        // setConstraint throw ConstraintViolationException.
                        attr.setConstraint(null);
                        attr.setValue(val);
                        attr.setConstraint(newConstraint);
                        // The mutable flag read before the change is written back as the last
                        // step.
                        attr.setMutable(mutable);
                    }
                }
            }
        }
    }

    /**
     * Looks for conflicts in rule definitions between {@code aRuleReg} and
     * {@code aLoadedRuleReg}.
     * 
     * @param aRuleReg Current rule registry.
     * @param aLoadedRuleReg Just loaded rule registry.
     * @return A list of loaded rules that conflict with current ones.
     */
    public static final List checkForRuleConflicts(RuleRegistry aRuleReg,
            RuleRegistry aLoadedRuleReg)
    {
        // The list holds the loaded Rule objects. A loaded
        // rule conflicts when a rule of the same name exists and is not equal to it. Null
        // registries give an empty list.
        ArrayList conflictRules = new ArrayList();
        // Lookups go by rule name, so a loaded rule whose name the current registry lacks is new,
        // not a conflict; only same-named rules that are not equal by Rule.equals are reported.
        if (aLoadedRuleReg != null && aRuleReg != null)
        {
            for(Iterator it = aLoadedRuleReg.iterator(); it.hasNext();)
            {
                Rule curLoadedRule = (Rule) it.next();
                Rule curCurrenRule = null;
                if ((curCurrenRule = aRuleReg.get(curLoadedRule.getName())) != null)
                {
                    if (!curCurrenRule.equals(curLoadedRule))
                    {
                        conflictRules.add(curLoadedRule);
                    }
                }
            }
        }
        return conflictRules;
    }

    /**
     * Checks layout context definitions for conflicts between the
     * {@code aLayoutControllerAttrs} and {@code aLayoutContext}.
     * 
     * @param aLayoutControllerAttrs Layout controller attributes.
     * @param aLayoutContext Layout controller context.
     * @return A list of names of conflicting contexts.
     */
    public static final List checkForLayoutConflicts(AttributeSet aLayoutControllerAttrs,
            LayoutController aLayoutContext)
    {
        // Holds context names, not attribute sets. A loaded context is reported only when it has a
        // LayoutAttributes set, the controller already has a context of that name, and the two
        // sets differ; contexts the controller lacks are not conflicts.
        ArrayList conflictNames = new ArrayList();
        if (aLayoutControllerAttrs != null && aLayoutContext != null)
        {
            Attribute layoutContextAttr = null;
            // Without a "LayoutContexts" attribute, or with null arguments, the result is an empty
            // list.
            if ((layoutContextAttr = aLayoutControllerAttrs.get("LayoutContexts")) != null)
            {
                // The value of "LayoutContexts" and the value of each context in it must be
                // AttributeSets; other values make the casts fail.
                AttributeSet layoutContextSet = (AttributeSet) layoutContextAttr.getValue();
                for(Iterator it2 = layoutContextSet.iterator(); it2.hasNext();)
                {
                    Attribute context = (Attribute) it2.next();
                    String name = context.getName();
                    AttributeSet contextSet = (AttributeSet) context.getValue();
                    Attribute layoutAttributes = contextSet.get("LayoutAttributes");
                    if (layoutAttributes != null)
                    {
                        AttributeSet layoutAttributeSet = (AttributeSet) layoutAttributes
                            .getValue();
                        // getLayoutAttributeSet returns null for contexts the controller does not
                        // hold, and those are skipped.
                        AttributeSet curLayoutData = aLayoutContext.getLayoutAttributeSet(name);
                        if (curLayoutData != null)
                        {
                            if (hasLayoutAttributeDifferences(layoutAttributeSet, curLayoutData))
                            {
                                conflictNames.add(name);
                            }
                        }
                    }
                }
            }
        }
        return conflictNames;
    }


    /**
     * Only attributes of aSet1 are checked, and only those that also exist in aSet2, so the
     * comparison is one-sided. Example: {A=1, B=2} against {A=1} gives false, {A=1} against {A=3}
     * gives true. Nested sets are compared recursively; a set on one side facing a plain value on
     * the other is not counted as a difference.
     */
    private static boolean hasLayoutAttributeDifferences(AttributeSet aSet1,
            AttributeSet aSet2)
    {
        // Fast path: equal sets need no walk at all.
        if (aSet1.equals(aSet2))
        {
            return false;
        }
        for(Iterator it = aSet1.iterator(); it.hasNext();)
        {
            Attribute cur1 = (Attribute) it.next();
            Attribute cur2 = aSet2.get(cur1.getName());
            if (cur1.getValue() instanceof AttributeSet)
            {
                if (cur2 != null)
                {
                    if (cur2.getValue() instanceof AttributeSet)
                    {
                        if (hasLayoutAttributeDifferences((AttributeSet) cur1.getValue(),
                                (AttributeSet) cur2.getValue()))
                        {
                            return true;
                        }
                    }
                }
            }
            else if (cur2 != null)
            {
                // The value held in aSet2 is the receiver of equals, so a same-named attribute in
                // aSet2 must not hold null.
                if (!cur2.getValue().equals(cur1.getValue()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks for conflicts in geometry definitions between {@code
     * aGeometryAttrList} and the {@code GeometryPool}.
     * 
     * @param aGeometryAttrList List of loaded geometry attribute s.
     * @return A tuple of lists. Each list contains a collection of conflicting
     *         geometry names.
     */
    public static final List[] checkForGeometryConflicts(AttributeList aGeometryAttrList)
    {
        // Item names are collected first because the descriptor pass below also marks a descriptor
        // as conflicting when one of its items was found conflicting.
        ArrayList itemConflicts = new ArrayList();
        ArrayList descriptorConflicts = new ArrayList();
        if (aGeometryAttrList != null)
        {
            // get returns an iterator over every "GeometryItem" attribute of the loaded list; each
            // value must be an AttributeList.
            Iterator itemIt = aGeometryAttrList.get("GeometryItem");
            while (itemIt.hasNext())
            {
                Attribute curItem = (Attribute) itemIt.next();
                AttributeList geoItem = (AttributeList) curItem.getValue();
                Iterator nameIt = geoItem.get("Name");
                Attribute geoNameAttr = null;
                // Only the first "Name" attribute of an item counts; next is called without
                // hasNext, so each loaded item must carry a Name.
                if ((geoNameAttr = (Attribute) nameIt.next()) != null)
                {
                    String geoName = (String) geoNameAttr.getValue();
                    // Only names already in GeometryItemPool can conflict; new names are never
                    // reported.
                    if (GeometryItemPool.isAvailable(geoName))
                    {
                        GeometryItem item = GeometryItemPool.get(geoName);
                        // A loaded item conflicts when its type name or its attribute set differs
                        // from the pooled item with the same name.
                        if (!internalCompareGeometryItemWithAttributeList(item, geoItem))
                        {
                            itemConflicts.add(geoName);
                        }
                    }
                }
            }
            // Descriptors go through the same name lookup; a pooled descriptor with the same name
            // is compared as a whole and then item by item.
            Iterator descriptorIt = aGeometryAttrList.get("GeometryDescriptor");
            while (descriptorIt.hasNext())
            {
                Attribute curDescriptor = (Attribute) descriptorIt.next();
                AttributeList geoDescr = (AttributeList) curDescriptor.getValue();
                Iterator nameIt = geoDescr.get("Name");
                Attribute descrName = null;
                if ((descrName = (Attribute) nameIt.next()) != null)
                {
                    String name = (String) descrName.getValue();
                    if (GeometryPool.isAvailable(name))
                    {
                        GeometryDescriptor descriptor = GeometryPool.get(name);
                        if (!internalCompareGeometryDescriptorWithAttributeList(descriptor,
                                geoDescr))
                        {
                            // The contains check keeps a name from being listed twice when the
                            // same descriptor name appears several times in the loaded list.
                            if (!descriptorConflicts.contains(name))
                                descriptorConflicts.add(name);
                        }
                        // Even when the descriptor compares equal, it is reported if any of its
                        // items references a conflicting item. For example, descriptor "D" equal
                        // to the pooled one but using item "I" from itemConflicts is added. Each
                        // descriptor needs a "DescriptorItems" list.
                        AttributeList geoDescrItems = (AttributeList) AttributeOperations
                            .getFirstValueInList(geoDescr, "DescriptorItems");
                        for(Iterator it2 = geoDescrItems.iterator(); it2.hasNext();)
                        {
                            Attribute descrItemAttr = (Attribute) it2.next();
                            AttributeList geoDescrItem = (AttributeList) descrItemAttr.getValue();
                            String itemName = (String) AttributeOperations.getFirstValueInList(geoDescrItem,
                                    "GeometryItemName");
                            if (itemConflicts.contains(itemName) && !descriptorConflicts.contains(name))
                            {
                                descriptorConflicts.add(name);
                                // One conflicting item reference is enough, so the scan of this
                                // descriptor stops here.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // createListArray puts the descriptor names at INDEX_DESCRIPTORS and the item names at
        // INDEX_ITEMS.
        return createListArray(itemConflicts, descriptorConflicts);
    }

    /**
     * Unlike checkForStyleConflicts no definitions are compared: every "StyleName" and
     * "StyleItemName" value found in the document tree whose name is already pooled counts as a
     * conflict, each name listed once.
     */
    public static List[] checkForStyleNameConflicts(AttributeList aDocumentList)
    {
        ArrayList itemConflicts = new ArrayList();
        ArrayList descriptorConflicts = new ArrayList();
        List list = AttributeOperations.getAllAttributesWithName(aDocumentList, "StyleName");
        for(Iterator it = list.iterator(); it.hasNext();)
        {
            Attribute att = (Attribute) it.next();
            String styleName = (String) att.getValue();
            // The contains test comes first, so a name already reported is not looked up in the
            // pool again.
            if (!descriptorConflicts.contains(styleName) && StylePool.isAvailable(styleName))
            {
                descriptorConflicts.add(styleName);
            }
        }
        List list2 = AttributeOperations.getAllAttributesWithName(aDocumentList, "StyleItemName");
        for(Iterator it2 = list2.iterator(); it2.hasNext();)
        {
            Attribute att2 = (Attribute) it2.next();
            String styleItemName = (String) att2.getValue();
            if (!itemConflicts.contains(styleItemName) && StyleItemPool.isAvailable(styleItemName))
            {
                itemConflicts.add(styleItemName);
            }
        }

        return createListArray(itemConflicts, descriptorConflicts);
    }

    /**
     * Looks for conflicts in style definitions between {@code aStyleAttrList}
     * and the {@code StylePool}.
     * 
     * @param aStyleAttrList List of loaded style attribute s.
     * @return A tuple of lists. Each list contains a collection of conflicting
     *         style names.
     */
    public static final List[] checkForStyleConflicts(AttributeList aStyleAttrList)
    {
        // Same two-pass structure as the geometry check: conflicting item names are found first so
        // that descriptors referencing them can be reported as well.
        ArrayList itemConflicts = new ArrayList();
        ArrayList descriptorConflicts = new ArrayList();
        if (aStyleAttrList != null)
        {
            Iterator itemIt = aStyleAttrList.get("StyleItem");
            while (itemIt.hasNext())
            {
                Attribute curItem = (Attribute) itemIt.next();
                AttributeList styleItem = (AttributeList) curItem.getValue();
                Iterator nameIt = styleItem.get("Name");
                Attribute styleNameAttr = null;
                // The first "Name" attribute is used; next is called without hasNext, so every
                // loaded style item must carry a Name.
                if ((styleNameAttr = (Attribute) nameIt.next()) != null)
                {
                    String styleName = (String) styleNameAttr.getValue();
                    if (StyleItemPool.isAvailable(styleName))
                    {
                        StyleItem item = StyleItemPool.get(styleName);
                        // A pooled item with the same name conflicts when its type name differs or
                        // its attributes, after canonical descriptions are filled in, are not
                        // equal.
                        if (!internalCompareStyleItemWithAttributeList(item, styleItem))
                        {
                            itemConflicts.add(styleName);
                        }
                    }
                }
            }
            Iterator descriptorIt = aStyleAttrList.get("StyleDescriptor");
            while (descriptorIt.hasNext())
            {
                Attribute curDescriptor = (Attribute) descriptorIt.next();
                AttributeList styleDescriptor = (AttributeList) curDescriptor.getValue();
                Iterator nameIt = styleDescriptor.get("Name");
                Attribute styleNameAttr = null;
                if ((styleNameAttr = (Attribute) nameIt.next()) != null)
                {
                    String name = (String) styleNameAttr.getValue();
                    if (StylePool.isAvailable(name))
                    {
                        StyleDescriptor descriptor = StylePool.get(name);
                        // The descriptor is compared by type, attributes and, pairwise in order,
                        // its items' style item and geometry item names.
                        if (!internalCompareStyleDescriptorWithAttributeList(descriptor,
                                styleDescriptor))
                        {
                            if (!descriptorConflicts.contains(name))
                                descriptorConflicts.add(name);
                        }
                        // A descriptor that compares equal is still reported when one of its items
                        // names a conflicting style item in its "StyleItem" attribute, for example
                        // descriptor "S" using changed item "Fill".
                        AttributeList styleDescrItems = (AttributeList) AttributeOperations
                            .getFirstValueInList(styleDescriptor, "DescriptorItems");
                        for(Iterator it2 = styleDescrItems.iterator(); it2.hasNext();)
                        {
                            Attribute descrItemAttr = (Attribute) it2.next();
                            // Descriptor items are cast only to AttributeCollection here, so both
                            // lists and sets are accepted.
                            AttributeCollection styleDescrItem = (AttributeCollection) descrItemAttr
                                .getValue();
                            String itemName = (String) AttributeOperations.getFirstValueInList(styleDescrItem,
                                    "StyleItem");
                            if (itemConflicts.contains(itemName) && !descriptorConflicts.contains(name))
                            {
                                descriptorConflicts.add(name);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return createListArray(itemConflicts, descriptorConflicts);
    }

    /**
     * Any loaded image whose "TextureKey" already has an image in ImagePool is listed; image
     * contents are not compared. The document list must not be null.
     */
    public static List checkForImageConflicts(AttributeList aDocumentList)
    {
        ArrayList conflicts = new ArrayList();
        // Images with the same key are reported as conflicts.
        Iterator imagesIter = aDocumentList.get("Image");
        while (imagesIter.hasNext())
        {
            Attribute curImageAttr = (Attribute) imagesIter.next();
            AttributeSet image = (AttributeSet) curImageAttr.getValue();
            // Each "Image" value must be an AttributeSet with a "TextureKey" attribute holding a
            // String.
            String key = (String) image.get("TextureKey").getValue();
            if (ImagePool.get(key) != null)
            {
                conflicts.add(key);
            }
        }
        return conflicts;
    }

    /**
     * Applies layouts contained in {@code aDocumentAttributes} into the
     * layout controllers.
     * 
     * @param aDocumentAttributes Document attributes.
     * @param aRawDocumentAttributes Raw document attributes.
     * @param aLayoutController Layout controller used if no view is given.
     * @param aView Currently active graph view.
     * @param aSelection Selection option.
     * @param aViews List of views to transfer new contexts into.
     * @param aSelectedList List of selected contexts (only for select context
     *            option).
     * @param aCreateIfMissing Create context if not found?
     * @param aRenameHash Map of context names to their new names.
     * @param aDefaultLayoutDomain Layout domain used when no global properties exist.
     */
    public static void applyLayoutConfiguration(AttributeSet aDocumentAttributes,
        AttributeList aRawDocumentAttributes, LayoutController aLayoutController, VisualGraphView aView,
        int aSelection, List aViews, List aSelectedList, boolean aCreateIfMissing, 
        Map aRenameHash, int aDefaultLayoutDomain)
    {
        // Same as the full variant with aApplyContexts set to true, so the first loaded context is
        // activated and global properties are applied.
        applyLayoutConfiguration(aDocumentAttributes, aRawDocumentAttributes, aLayoutController, aView, 
            aSelection, aViews, aSelectedList, aCreateIfMissing, aRenameHash, aDefaultLayoutDomain, true);
    }
    
    /**
     * Applies layouts contained in {@code aDocumentAttributes} into the
     * layout controllers.
     * 
     * @param aDocumentAttributes Document attributes.
     * @param aRawDocumentAttributes Raw document attributes.
     * @param aLayoutController Layout controller used if no view is given.
     * @param aView Currently active graph view.
     * @param aSelection Selection option.
     * @param aViews List of views to transfer new contexts into.
     * @param aSelectedList List of selected contexts (only for select context
     *            option).
     * @param aCreateIfMissing Create context if not found?
     * @param aRenameHash Map of context names to their new names.
     * @param aDefaultLayoutDomain Layout domain used when no global properties exist.
     * @param aApplyContexts Are contexts applied...
     */
    public static void applyLayoutConfiguration(AttributeSet aDocumentAttributes,
        AttributeList aRawDocumentAttributes, LayoutController aLayoutController, VisualGraphView aView,
        int aSelection, List aViews, List aSelectedList, boolean aCreateIfMissing, 
        Map aRenameHash, int aDefaultLayoutDomain,
        boolean aApplyContexts)
    {
        // Map that contains rename operations
        HashMap appliedContextMap = new HashMap();
        // The working copy of the option can be changed below without touching the parameter.
        int selection = aSelection;
        // Contexts are written to the controller of the active view; only without a view is the
        // given controller used.
        LayoutController curController = (aView != null) ? aView.getLayoutController() : aLayoutController; 

        // APPLY_LOADED targets the active view; without one it becomes REPLACE_POOLED, so the
        // contexts go to aLayoutController and respect aCreateIfMissing.
        if (aView == null && selection == APPLY_LOADED)
        {
            selection = REPLACE_POOLED;
        }
        // onBeginLoading is paired with onEndLoading in the finally block below, so the controller
        // is told that loading ended even when an exception escapes.
        if(curController != null)
        {
            curController.onBeginLoading();
        }
        try
        {
            Attribute layoutContexts = null;
            // When the document holds no "LayoutContexts", only the begin and end notifications
            // reach the controller.
            if ((layoutContexts = aDocumentAttributes.get("LayoutContexts")) != null)
            {
                
                AttributeSet contexts = (AttributeSet) layoutContexts.getValue();
                // Only the first loaded context becomes the active one.
                boolean isFirstRun = true;
                for(Iterator it = contexts.iterator(); it.hasNext();)
                {
                    Attribute curContext = (Attribute) it.next();
                    String name = curContext.getName();
                    AttributeSet contextSet = (AttributeSet) curContext.getValue();
                    Attribute layoutAttributes = contextSet.get("LayoutAttributes");
                    // Contexts without a "LayoutAttributes" entry are skipped entirely; they are
                    // not applied and cannot become the activated first context.
                    if (layoutAttributes != null)
                    {
                        AttributeSet layoutAttributeSet = (AttributeSet) layoutAttributes
                            .getValue();
                        // Each applied context must carry a "BaseLayoutEngine" attribute; its
                        // engine name is used whenever a context has to be created.
                        Attribute layoutEngine = contextSet.get("BaseLayoutEngine");
                        String baseEngine = (String) layoutEngine.getValue();
                        int curSelection = selection;
                        // For contexts not in aSelectedList, or when there is no list, only the
                        // options NO_CONFLICT, APPLY_LOADED, REPLACE_POOLED and REPLACE_ALL are
                        // kept; any other option becomes APPLY_LOADED. With RENAME_LOADED, for
                        // example, an unselected context "Tree" is simply applied under its own
                        // name.
                        if (aSelectedList == null || !aSelectedList.contains(name))
                        {
                            switch (curSelection)
                            {
                                case NO_CONFLICT:
                                case APPLY_LOADED:
                                case REPLACE_POOLED:
                                case REPLACE_ALL:
                                    break;
                                default:
                                    curSelection = APPLY_LOADED;
                                    break;
                            }
                        }
                        // REPLACE_ALL and REPLACE_POOLED have no break, so execution continues
                        // into the following cases: REPLACE_ALL also does the REPLACE_POOLED and
                        // APPLY_LOADED work, and REPLACE_POOLED also does the APPLY_LOADED work.
                        switch (curSelection)
                        {
                            case REPLACE_ALL:
                            {
                                // Every other view receives the context, but only if its
                                // controller already has one of that name or aCreateIfMissing is
                                // set; the active view is handled by the APPLY_LOADED case below.
                                if (aViews != null)
                                {
                                	for(Iterator it2 = aViews.iterator(); it2.hasNext();)
                                	{
                                		VisualGraphView curView = (VisualGraphView) it2.next();
                                		if (curView != aView)
                                		{
                                			LayoutController curViewController = curView.getLayoutController();
                                			if (curViewController != null && (curViewController.getLayoutAttributeSet(name) != null || aCreateIfMissing))
                                			{
                                			    if (curViewController.getLayoutAttributeSet(name) == null)
                                    			{
                                    			    curViewController.addLayoutContext(baseEngine, name);
                                    			}
                                    			curViewController.setLayoutAttributeSet(name, layoutAttributeSet);
                                			}
                                		}
                                	}
                                }                                
                            }
                            case REPLACE_POOLED:
                            {
                                // aLayoutController is used without a null check, so it must be
                                // non-null whenever REPLACE_POOLED or REPLACE_ALL is reached.
                                if (aLayoutController.getLayoutAttributeSet(name) != null
                                        || aCreateIfMissing)
                                {
                                	if (aLayoutController.getLayoutAttributeSet(name) == null)
                                    {
                                        aLayoutController.addLayoutContext(baseEngine, name);
                                    }
                                    aLayoutController.setLayoutAttributeSet(name, layoutAttributeSet);
                                }
                            }
                            case APPLY_LOADED:
                            case NO_CONFLICT:
                            {
                                // Unlike the cases above, this branch creates a missing context
                                // regardless of aCreateIfMissing.
                                if (curController != null)
                                {
                                    if (curController.getLayoutAttributeSet(name) == null)
                                    {
                                        curController.addLayoutContext(baseEngine, name);
                                    }
                                    curController.setLayoutAttributeSet(name, layoutAttributeSet);
                                }
                                break;
                            }
                            case RENAME_LOADED:
                            {                                
                                // The loaded context is added under the new name from aRenameHash,
                                // and the existing context of the old name is left as it is. The
                                // old-to-new pair is recorded so that active contexts, nodes and
                                // category references can be rewritten after the loop. Example:
                                // "Tree" mapped to "Tree_1" creates "Tree_1" with the loaded
                                // attributes.
                                if (aRenameHash != null)
                                {
                                    String nName = (String) aRenameHash.get(name);
                                    appliedContextMap.put(name, nName);
                                    if (curController != null)
                                    {
                                        curController.addLayoutContext(baseEngine, nName);
                                        curController.setLayoutAttributeSet(nName, layoutAttributeSet);
                                    }
                                }
                                break;
                            }
                            // The existing context wins and the loaded one is dropped.
                            case APPLY_POOLED:
                            {
                                // Do nothing
                                break;
                            }
                            // Option values outside the known constants, including
                            // USE_MATCHING_ELEMENTS for a selected context, abort loading here;
                            // the finally block still ends the controller's loading state.
                            default:
                            {
                                throw new IllegalArgumentException("Unknown selection.");
                            } // end default
                        }
                        // Only the first applied context is activated, as node or edge context
                        // according to the controller. This needs a view, and the context is
                        // looked up by its loaded name, not by a renamed one.
                        if (aApplyContexts && isFirstRun)
                        {
                            if (curController != null && aView != null)
                            {
                                if (curController.isValidLayoutContext(name))
                                {
                                	if (curController.isNodeLayoutContext(name))
                                	{
                                		curController.setNodeLayoutContext(name);
                                	}
                                	else
                                	{
                                		curController.setEdgeLayoutContext(name);
                                	}
                                }
                            }
                            isFirstRun = false;
                        }
                    }
                }
                
                // Global properties, when the document has them, are applied to the controller as
                // its configuration; otherwise the controller gets the default layout domain
                // passed in.
                if (aApplyContexts && curController != null)
                {
                    // Check if we have a new document.
                    Attribute globalProperties = null;
                    if ((globalProperties = aDocumentAttributes.get("GlobalProperties")) != null)
                    {
                        // The properties are cloned into a fresh set, so the document's attribute
                        // is not moved into the controller; failures while cloning or configuring
                        // are ignored.
                        AttributeSet curAttributes = AttributeFactory.newInstance().newAttributeSet();
                        try
                        {
                            curAttributes.add((Attribute) globalProperties.clone());
                            curController.setConfiguration(curAttributes);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {
                        curController.setLayoutDomain(aDefaultLayoutDomain);
                    }
                }
                
                // Rename all contexts that are applied into the context
                if (curController != null && appliedContextMap != null && !appliedContextMap.isEmpty())
                {
                    // This block runs only after at least one context was renamed. The layout
                    // domain is switched to a fixed value for the renaming and restored in the
                    // finally block, even if renaming throws.
                    int oldLayoutDomain = curController.getLayoutDomain();
                    curController.setLayoutDomain(1);
                    try
                    {
                        if (aApplyContexts && aView != null)
                        {
                            // Change active contexts in controller view to renamed state.
                            String nodeContext = curController.getNodeLayoutContext();
                            // Active contexts still pointing at an old loaded name are moved to
                            // the new name; names not in the map stay as they are.
                            if (appliedContextMap.containsKey(nodeContext))
                            {
                                curController.setNodeLayoutContext((String)appliedContextMap.get(nodeContext));
                            }
                            String edgeContext = curController.getEdgeLayoutContext();
                            if (appliedContextMap.containsKey(edgeContext))
                            {
                                curController.setEdgeLayoutContext((String)appliedContextMap.get(edgeContext));
                            }
                            // Change active contexts in vgos that reference renamed contexts.
                            renameNodeLayoutContextsByMap(aView, curController, appliedContextMap);
                        }
                    }
                    finally
                    {
                        curController.setLayoutDomain(oldLayoutDomain);
                    }
                    // Change layout document category references.
                    List attrList = AttributeOperations.getAllAttributesWithName(aRawDocumentAttributes, "Name");
                    // In the raw document, every "Name" attribute whose path ends in
                    // "CategoryItems:Item:Name" and whose value is a renamed context gets the new
                    // name, for example "Tree" becoming "Tree_1".
                    renameAttributeValues(aRawDocumentAttributes, attrList.iterator(), appliedContextMap, "CategoryItems:Item:Name");
                }
            }
        }
        finally
        {
            if(curController != null)
            {
                curController.onEndLoading();
            }
        }
    }

    /**
     * Returns the two layout controller contexts stored in {@code
     * aDocumentAttributes}.
     * 
     * @param aDocumentAttributes Document attributes.
     * @pre aDocumentAttribute != null
     * @post getResult != null
     * @return A tuple: first context is used for nodes, second for edges.
     */
    public static String[] getLayoutControllerContexts(AttributeCollection aDocumentAttributes)
    {
        // Either entry of the returned array may be null when the document names no context.
        String nodeContext = null;
        String edgeContext = null;
        // The default contexts in "GlobalProperties" take precedence; the two top-level context
        // attributes are read only when that entry is missing.
        AttributeCollection globalProperties = (AttributeCollection) AttributeOperations.getFirstValueInList(aDocumentAttributes, "GlobalProperties");
        if (globalProperties != null)
        {
            nodeContext = (String) AttributeOperations.getFirstValueInList(globalProperties, "DefaultNodeLayoutContext");
            edgeContext = (String) AttributeOperations.getFirstValueInList(globalProperties, "DefaultEdgeLayoutContext");
        }
        else
        {
            nodeContext = (String) AttributeOperations.getFirstValueInList(aDocumentAttributes,
                "LayoutControllerContext");
            edgeContext = (String) AttributeOperations.getFirstValueInList(aDocumentAttributes,
                "LayoutControllerEdgeContext");
        }
        // "Edge Layout" is not kept as a node context: it moves to the edge slot if that slot is
        // empty, and the node slot becomes "None". Example: ("Edge Layout", null) gives ("None",
        // "Edge Layout"); ("Edge Layout", "Grid") gives ("None", "Grid").
        if (nodeContext != null && nodeContext.equals("Edge Layout"))
        {
            if (edgeContext == null)
            {
                edgeContext = nodeContext;
            }
            nodeContext = "None";
        }
        return new String[] { nodeContext, edgeContext };
    }

    /**
     * Reads geometry data from {@code aGeometryList} and applies it to current
     * container.
     * 
     * @param aGeometryList List of geometry data.
     * @param aConflictList Tuple of conflicting descriptor and item names.
     * @param aView Currently active graph view.
     * @param aDocumentList List of document attributes.
     * @param aSelection Selection option.
     * @param aDescriptorRenameHash Map of descriptor names to their new names.
     * @param aItemRenameHash Map of item names to their new names.
     * @throws BuildException If geometry data cannot be applied.
     */
    public static void applyGeometries(AttributeList aGeometryList, List[] aConflictList,
            VisualGraphView aView, AttributeList aDocumentList, int aSelection, 
        Map aDescriptorRenameHash, Map aItemRenameHash)
            throws BuildException
    {
        // A null geometry list leaves pools and document unchanged.
        if (aGeometryList != null)
        {
            int selection = aSelection;
            // Renaming edits the loaded list in place: item names, descriptor names and the
            // GeometryItemName references inside descriptors are rewritten, then references in the
            // document, and the list is then pooled as APPLY_LOADED. Both rename maps must be
            // non-null for this option. Example: item "Arrow" mapped to "Arrow_2" is pooled as
            // "Arrow_2" and every descriptor using it refers to "Arrow_2".
            if (selection == RENAME_LOADED)
            {
                Iterator iter = aGeometryList.get("GeometryItem");
                while (iter.hasNext())
                {
                    Attribute item = (Attribute) iter.next();
                    AttributeList itemList = (AttributeList) item.getValue();
                    Attribute curItemNameAttr = null;
                    if ((curItemNameAttr = AttributeOperations.getFirstAttributeInList(itemList,
                            "Name")) != null
                            && aItemRenameHash.containsKey(curItemNameAttr.getValue()))
                    {
                        try
                        {
                            // A failed setValue is ignored, leaving the loaded item under its old
                            // name.
                            curItemNameAttr.setValue(aItemRenameHash.get(curItemNameAttr.getValue()));
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                iter = aGeometryList.get("GeometryDescriptor");
                while (iter.hasNext())
                {
                    Attribute descr = (Attribute) iter.next();
                    AttributeList descrList = (AttributeList) descr.getValue();
                    Attribute curDescriptorNameAttr = null;
                    if ((curDescriptorNameAttr = AttributeOperations.getFirstAttributeInList(
                            descrList, "Name")) != null
                            && aDescriptorRenameHash.containsKey(curDescriptorNameAttr.getValue()))
                    {
                        try
                        {
                            curDescriptorNameAttr.setValue(aDescriptorRenameHash.get(curDescriptorNameAttr
                                    .getValue()));
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    // Item references inside this descriptor are renamed with the item map even
                    // when the descriptor itself keeps its name.
                    List geomItemNameList = AttributeOperations.getAllAttributesWithName(descrList, "GeometryItemName");
                    for(Iterator itemNameIt = geomItemNameList.iterator(); itemNameIt.hasNext();)
                    {
                        Attribute curItemAttr = (Attribute) itemNameIt.next();
                        if (curItemAttr != null && aItemRenameHash.containsKey(curItemAttr.getValue()))
                        {
                            try
                            {
                                curItemAttr.setValue(aItemRenameHash.get(curItemAttr.getValue()));
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                }
                // References in the document tree (GeometryName, GeometryItemName, node and edge
                // Geometry) are rewritten with the same maps, so objects point at the renamed
                // definitions.
                renameGeometryReferences(aDocumentList, aDescriptorRenameHash, aItemRenameHash);
                selection = APPLY_LOADED;
            }
            // Every listed option pools the loaded definitions; any other value, such as
            // USE_MATCHING_ELEMENTS, returns without pooling anything.
            switch (selection)
            {
                case NO_CONFLICT:
                case APPLY_LOADED:
                case REPLACE_POOLED:
                case REPLACE_ALL:
                case APPLY_POOLED:
                {
                    // Items are pooled before descriptors are built, so the loaded items are
                    // already in the pool when the descriptor builder runs.
                    GeometryItemBuilder builder = new GeometryItemBuilder();
                    Iterator iter = aGeometryList.get("GeometryItem");
                    while (iter.hasNext())
                    {
                        Attribute item = (Attribute) iter.next();
                        GeometryItem curItem = (GeometryItem) builder.build((AttributeList) item
                                .getValue());
                        // With NO_CONFLICT or APPLY_POOLED, a loaded item whose name is in the
                        // conflict list is skipped and the pooled one stays; with APPLY_LOADED,
                        // REPLACE_POOLED or REPLACE_ALL every loaded item is passed to the pool.
                        // The conflict array must be non-null in the skipping options.
                        if (!(selection == APPLY_LOADED || selection == REPLACE_POOLED
                                || selection == REPLACE_ALL)
                                && aConflictList[INDEX_ITEMS].contains(curItem.getName()))
                        {
                            continue;
                        }
                        GeometryItemPool.pool(curItem);
                    }
                    GeometryDescriptorBuilder descrBuilder = new GeometryDescriptorBuilder();
                    iter = aGeometryList.get("GeometryDescriptor");
                    while (iter.hasNext())
                    {
                        Attribute descr = (Attribute) iter.next();
                        GeometryDescriptor curDescr = (GeometryDescriptor) descrBuilder
                        .build((AttributeList) descr.getValue());
                        // The same skip rule applies to descriptors, using the INDEX_DESCRIPTORS
                        // list.
                        if (!(selection == APPLY_LOADED || selection == REPLACE_POOLED || selection == REPLACE_ALL)
                                && aConflictList[INDEX_DESCRIPTORS].contains(curDescr.getName()))
                        {
                            continue;
                        }
                        GeometryPool.pool(curDescr);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Applies the pooled style definitions to all objects of {@code aView}.
     * 
     * @param aView Graph view to apply the styles to.
     * @param aConflictList Tuple of conflicting descriptor and item names.
     */
    public static void applyPoolStyles(VisualGraphView aView, List[] aConflictList)
    {
        // A null view is ignored. Every object in the view, nested ones included, has the pooled
        // definitions reapplied where its style descriptor or style item names are in the conflict
        // lists.
        if (aView != null)
        {
            VisualGraphObjectOperation operation = new VisualGraphObjectOperation();
            operation.perform(aView, new ApplyStyle2VGOOperation(aConflictList));
        }
    }

    /**
     * Applies style definitions contained in {@code aStyleList} to the current
     * document.
     * 
     * @param aStyleList List of style data.
     * @param aConflictList Tuple of conflicting descriptor and item names.
     * @param aView Currently active graph view.
     * @param aDocumentList List of document attributes.
     * @param aSelection Selection option.
     * @throws BuildException If style data is not consistent and cannot be
     *             applied.
     */
    public static void applyStyles(AttributeList aStyleList, List[] aConflictList,
            VisualGraphView aView, AttributeList aDocumentList, int aSelection, 
        RepositoryContainer aContainer, List aViews, Map aDescriptorRenameHash, Map aItemRenameHash)
            throws BuildException
    {
        // A null style list leaves pools, views and document unchanged.
        if (aStyleList == null)
        {
            return;
        }
        // One operation instance is shared by the APPLY_POOLED branch and the restyling of
        // elements and views at the end.
        VisualGraphObjectOperation operation = new VisualGraphObjectOperation();
        int selection = aSelection;

        // Use loaded names if they differ from the ones stored in pool.
        // Rename all references in loaded document part.
        if (selection == RENAME_LOADED)
        {
            // As in applyGeometries, renaming edits the loaded list in place: item names,
            // descriptor names and the "StyleItem" references inside descriptors, then the
            // document's references, after which the list is handled as APPLY_LOADED. Both rename
            // maps must be non-null here.
            Iterator iter = aStyleList.get("StyleItem");
            while (iter.hasNext())
            {
                Attribute item = (Attribute) iter.next();
                AttributeList itemList = (AttributeList) item.getValue();
                Attribute curItemNameAttr = null;
                if ((curItemNameAttr = AttributeOperations.getFirstAttributeInList(itemList,
                        "Name")) != null
                        && aItemRenameHash.containsKey(curItemNameAttr.getValue()))
                {
                    try
                    {
                        curItemNameAttr.setValue(aItemRenameHash.get(curItemNameAttr.getValue()));
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            iter = aStyleList.get("StyleDescriptor");
            while (iter.hasNext())
            {
                Attribute descr = (Attribute) iter.next();
                AttributeList descrList = (AttributeList) descr.getValue();
                Attribute curDescriptorNameAttr = null;
                if ((curDescriptorNameAttr = AttributeOperations.getFirstAttributeInList(
                        descrList, "Name")) != null
                        && aDescriptorRenameHash.containsKey(curDescriptorNameAttr.getValue()))
                {
                    try
                    {
                        curDescriptorNameAttr
                                .setValue(aDescriptorRenameHash.get(curDescriptorNameAttr.getValue()));
                    }
                    catch (Exception e)
                    {
                    }
                }
                // Item references inside a descriptor use the item map whether or not the
                // descriptor was renamed.
                List styleItemList = AttributeOperations.getAllAttributesWithName(descrList, "StyleItem");
                for(Iterator itemNameIt = styleItemList.iterator(); itemNameIt.hasNext();)
                {
                    Attribute curItemAttr = (Attribute) itemNameIt.next();
                    if (curItemAttr != null && aItemRenameHash.containsKey(curItemAttr.getValue()))
                    {
                        try
                        {
                            curItemAttr.setValue(aItemRenameHash.get(curItemAttr.getValue()));
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }
            // Document references are rewritten through StyleName, StyleItemName and the node and
            // edge "Style" attributes, so objects refer to the renamed styles.
            renameStyleReferences(aDocumentList, aDescriptorRenameHash, aItemRenameHash);            
            selection = APPLY_LOADED;
        }
        // Any option other than the five listed, for example USE_MATCHING_ELEMENTS, returns here
        // without pooling or restyling.
        switch (selection)
        {
            case NO_CONFLICT:
            case APPLY_LOADED:
            case REPLACE_POOLED:
            case REPLACE_ALL:
            {
                break;
            }
            case APPLY_POOLED:
            {
                // With APPLY_POOLED, the objects of the active view are first restyled with the
                // pooled definitions of the conflicting names; the non-conflicting loaded
                // definitions are pooled afterwards.
                if (aView != null)
                {
                    operation.perform(aView, new ApplyStyle2VGOOperation(aConflictList));
                }
                break;
            }
            default:
            {
                return;
            }
        }
        StyleItemBuilder builder = new StyleItemBuilder();
        Iterator iter = aStyleList.get("StyleItem");
        while (iter.hasNext())
        {
            Attribute item = (Attribute) iter.next();
            StyleItem curItem = (StyleItem) builder.build((AttributeList) item
                    .getValue());
            // NO_CONFLICT and APPLY_POOLED skip loaded items whose names conflict, so the pooled
            // item stays; the replacing options pool every loaded item.
            if (!(selection == APPLY_LOADED
                    || selection == REPLACE_POOLED || selection == REPLACE_ALL)
                    && aConflictList[INDEX_ITEMS].contains(curItem.getName()))
            {
                continue;
            }
            StyleItemPool.pool(curItem);
        }
        StyleDescriptorBuilder descrBuilder = new StyleDescriptorBuilder();
        iter = aStyleList.get("StyleDescriptor");
        while (iter.hasNext())
        {
            Attribute descr = (Attribute) iter.next();
            StyleDescriptor curDescr = (StyleDescriptor) descrBuilder
                    .build((AttributeList) descr.getValue());
            if (!(selection == APPLY_LOADED
                    || selection == REPLACE_POOLED || selection == REPLACE_ALL)
                    && aConflictList[INDEX_DESCRIPTORS].contains(curDescr.getName()))
            {
                continue;
            }
            StylePool.pool(curDescr);
        }
        // After pooling, elements that use conflicting names are restyled: every element in
        // ElementPool with its nested objects, every repository element, and every view other than
        // aView.
        ApplyStyle2VGOOperation vgoOperation = new ApplyStyle2VGOOperation(
                aConflictList);
        ApplyStyle2BCOperation baseCompOperation = new ApplyStyle2BCOperation(
                aConflictList);
        Set names = ElementPool.names();
        if (names != null)
        {
            for(Iterator it = names.iterator(); it.hasNext();)
            {
                String elementName = (String) it.next();
                VisualGraphObject curValue = ElementPool.get(elementName);
                // The pooled element itself is visited first, then, for containers, all objects
                // inside it.
                vgoOperation.visit(curValue);
                if (curValue instanceof VisualGraphObjectContainer)
                {
                    operation.perform((VisualGraphObjectContainer) curValue,
                            vgoOperation);
                }
            }
        }
        if (aContainer != null)
        {
            Iterator it = aContainer.getRepositoryElements();
            while (it.hasNext())
            {
                Object curElement = it.next();
                // Repository entries can be plain composites or graph objects; any other kind of
                // entry is left alone.
                if (curElement instanceof BaseComposite)
                {
                    baseCompOperation.visit((BaseComposite) curElement);
                }
                else if (curElement instanceof VisualGraphObject)
                {
                    vgoOperation.visit((VisualGraphObject) curElement);
                }
            }
        }
        if (aViews != null && !aViews.isEmpty())
        {
            for(Iterator it2 = aViews.iterator(); it2.hasNext();)
            {
                VisualGraphView curView = (VisualGraphView) it2.next();
                // The active view is skipped here; it is only restyled in the APPLY_POOLED branch
                // above.
                if (curView != aView)
                {
                    operation.perform(curView, vgoOperation);
                }
            }
        }
    }

    public static void applyRules(RuleRegistry aRegistry,
            RuleRegistry aLoadedRegistry, List aConflictRules, 
            VisualGraphView aView, AttributeList aDocumentList, 
            List aViews, int aSelection, Map aRuleRenameHash)
    {
        // Same as the full variant with aLoadedRulesAreDefaults set to true, so current rules
        // missing from the loaded registry are also copied into it and into each view.
        applyRules(aRegistry, aLoadedRegistry, aConflictRules, 
            aView, aDocumentList, aViews, aSelection, aRuleRenameHash, true); 
    }
    
    /**
     * Applies rules stored in {@code aLoadedRegistry} to the current document.
     * 
     * @param aRegistry Registry of rules usable in current document after
     *            application of rules.
     * @param aLoadedRegistry Registry containing rules loaded from file.
     * @param aView Currently active graph view.
     * @param aDocumentList List of document attributes.
     * @param aSelection Selection option.
     */
    public static void applyRules(RuleRegistry aRegistry,
        RuleRegistry aLoadedRegistry, List aConflictRules, 
        VisualGraphView aView, AttributeList aDocumentList, 
        List aViews, int aSelection, Map aRuleRenameHash,
        boolean aLoadedRulesAreDefaults)
    {
        // With a current registry, loaded rules are merged into it; without one, the view simply
        // gets a deep copy of the loaded registry.
        if (aRegistry != null)
        {
            // The option switch is only consulted when there are conflicting rules; without
            // conflicts only the add-mode copies below run.
            if (aConflictRules != null && aConflictRules.size() > 0)
            {
                int selection = aSelection;
                switch (selection)
                {
                    case REPLACE_ALL:
                    case REPLACE_POOLED:
                    {
                        // Copies in replace mode from the current registry into the loaded one,
                        // overwriting same-named rules there; with REPLACE_ALL the same copy also
                        // goes into every view's registry.
                        copyRules(selection == REPLACE_ALL ? aViews : null, aRegistry, aLoadedRegistry, false);
                        break;
                    }
                    case NO_CONFLICT:
                    case APPLY_LOADED:
                    {
                        // Nothing must be done. New rules will be inserted at the end and conflict replacement
                        // will be done at the end. 
                        break;
                    }
                    case APPLY_POOLED:
                    {
                        // Copies in replace mode from the loaded registry into the current one, so
                        // loaded rules overwrite current rules of the same name, and the loaded
                        // default edge and node rules are set where the current registry holds
                        // them.
                        copyRules(null, aLoadedRegistry, aRegistry, false);
                        break;
                    }
                    case RENAME_LOADED:
                    {
                        // Each conflicting loaded rule that has a new name in the map is
                        // duplicated under that name and put into the current registry;
                        // conflicting rules without a mapping are not duplicated. Example: loaded
                        // "Flow" mapped to "Flow_1" adds a copy named "Flow_1". aRuleRenameHash
                        // must be non-null here.
                        for(Iterator it = aConflictRules.iterator(); it.hasNext();)
                        {
                            Rule curRule = (Rule) it.next();
                            String newName = null;
                            if ((newName = (String) aRuleRenameHash.get(curRule.getName())) != null)
                            {
                                Rule rule = duplicateRule(curRule, newName);
                                // Copy load rule to current rule registry.
                                aRegistry.put(rule);
                                // Remove the conflicting rule.
                                aRegistry.remove(curRule);
                            }
                        }
                        // Rename loaded rules in objects and layout contexts.
                        if (aView != null)
                        {
                            // With a view, rule names are rewritten on its objects; otherwise the
                            // references inside the document attributes are rewritten.
                            renameObjectRules(aView, aRuleRenameHash);
                        }
                        else
                        {
                            renameRuleReferences(aDocumentList, aRuleRenameHash);
                        }
                        break;
                    }
                }
            }           
            // Add mode: loaded rules whose names the current registry lacks are added as deep
            // copies; same-named rules stay untouched.
            copyRules(null, aLoadedRegistry, aRegistry, true); // copy rules no longer contained in current registry
            // Also in add mode, current rules missing from the loaded registry are copied into it
            // and into the registry of each view in aViews.
            if (aLoadedRulesAreDefaults)
            {
                copyRules(aViews, aRegistry, aLoadedRegistry, true);
            }
            if (aView != null)
            {
                // The view receives the merged current registry.
                aView.setRuleRegistry(aRegistry, true);
            }
        }
        else
        {
            if (aView != null && aLoadedRegistry != null)
            {
                aView.setRuleRegistry(aLoadedRegistry.deepCopy(), true);
            }
        }    
        // Set default rule of view.
        String rule = null;
        // The document's default edge rule is applied only if the view's registry contains a rule
        // of that name and it is an EdgeRule; otherwise the registry's default is kept.
        if ((rule = (String) AttributeOperations.getFirstValueInList(aDocumentList,
            "DefaultVisualEdgeRule", true)) != null)
        {
            if (aView != null && aView.getRuleRegistry() != null)
            {
                if (aView.getRuleRegistry().contains(rule))
                {
                    Rule eRule = aView.getRuleRegistry().get(rule);
                    if (eRule instanceof EdgeRule)
                    {
                        aView.getRuleRegistry().setDefaultEdgeRule(rule);
                    }
                }
            }
        }
    }

    /**
     * The copy is made by serializing the rule, changing the "Name" attribute of the result and
     * building a new rule from it. Any serialization, value or build failure makes the method
     * return null.
     */
    public static Rule duplicateRule(Rule aRule, String aName)
    {
        Rule rule = null;
        // Create clone of rule.
        RuleSerializer ruleSerializer = new RuleSerializer(aRule);
        try
        {
            AttributeList attr = ruleSerializer.serialize();
            Attribute ruleNameAttr = AttributeOperations.getFirstAttributeInList(attr, "Name");
            ruleNameAttr.setValue(aName);
            RuleBuilder builder = new RuleBuilder();
            rule = (Rule) builder.build(attr);
        }
        catch (SerializeException e)
        {
        }
        catch (IllegalValueException e)
        {
        }
        catch (ConstraintViolationException e)
        {
        }
        catch (BuildException e)
        {}
        return rule;
    }
    
    /**
     * Returns true only if the pooled item's type name matches the loaded "Type" ignoring case and
     * the attribute sets are equal under attributeSetsEqual, which treats null and empty sets as
     * equal; any exception during the comparison gives false.
     */
    public static final boolean internalCompareGeometryItemWithAttributeList(GeometryItem aItem,
            AttributeList aList)
    {
        boolean result = false;
        // The first "Type" attribute is taken with next and no hasNext check, so the loaded item
        // must have one.
        Attribute typeAttr = (Attribute) aList.get("Type").next();
        if (typeAttr != null)
        {
            String type = (String) typeAttr.getValue();
            try
            {
                // The pooled item's type is turned into the serializer's type name so it can be
                // compared with the string in the file.
                String itemType = GeometryItemSerializer.getTypeName(aItem.getType());
                if (itemType.equalsIgnoreCase(type))
                {
                    AttributeSet locAttrs = aItem.getAttributes();
                    AttributeSet attrs = (AttributeSet) AttributeOperations
                            .getFirstValueInList(aList, "Attributes");
                    result = attributeSetsEqual(attrs, locAttrs);
                }
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * Comparison runs in stages: type name, descriptor attributes, coordinate system, then the
     * items pairwise in their stored order. Any mismatch or exception yields false.
     */
    public static final boolean internalCompareGeometryDescriptorWithAttributeList(
            GeometryDescriptor aDescriptor, AttributeList aList)
    {
        boolean result = false;
        AttributeSet attrs = aDescriptor.getAttributes();
        Attribute typeAttr = (Attribute) aList.get("Type").next();
        if (typeAttr != null)
        {
            String type = (String) typeAttr.getValue();
            try
            {
                String descrType = GeometryDescriptorSerializer.getTypeName(aDescriptor.getType());
                if (descrType.equalsIgnoreCase(type))
                {
                    AttributeSet attrs2 = (AttributeSet) AttributeOperations.getFirstValueInList(
                            aList, "Attributes");
                    if (attributeSetsEqual(attrs2, attrs))
                    {
                        String coordSystem1 = null;
                        String coordSystem2 = null;
                        // For descriptors whose type is 1, neither coordinate system is read; both
                        // stay null and this stage passes.
                        if (aDescriptor.getType() != 1)
                        {
                            coordSystem1 = aDescriptor.getCoordinateSystem().getCanonicalDescription();
                            if (AttributeOperations.getFirstAttributeInList(aList,
                                    "CoordinateSystem") != null)
                            {
                                // A loaded descriptor without a "CoordinateSystem" keeps null,
                                // which differs from the pooled system's description and makes the
                                // result false.
                                coordSystem2 = CoordinateSystemUtilities.getCanonicalDescription(aList,
                                        "CoordinateSystem");
                            }
                        }
                        if (!Comparison.safeEquals(coordSystem1, coordSystem2))
                        {
                            result = false;
                        }
                        else
                        {
                            // The loaded descriptor must have a "DescriptorItems" attribute; a
                            // value that is not an AttributeList leaves the result false.
                            Attribute descrItems = (Attribute) aList.get("DescriptorItems").next();
                            if (descrItems.getValue() instanceof AttributeList)
                            {
                                AttributeList itemList = (AttributeList) descrItems.getValue();
                                Iterator it = itemList.get("DescriptorItem");
                                Iterator locIter = aDescriptor.iteratorItems();
                                // Both iterators missing counts as equal; otherwise items are
                                // compared pairwise by position, so the same items in a different
                                // order compare unequal.
                                result = (it == null && locIter == null);
                                if (it != null)
                                {
                                    result = true;
                                    // The loop stops at the first failed check, because the result
                                    // is part of its condition.
                                    while (result && it.hasNext() && locIter.hasNext())
                                    {
                                        GeometryDescriptorItem locItem = (GeometryDescriptorItem) locIter
                                                .next();
                                        Attribute curItemAttr = (Attribute) it.next();
                                        AttributeList curItem = (AttributeList) curItemAttr
                                                .getValue();
                                        // compare Name
                                        if (!Comparison.safeEquals((String) AttributeOperations
                                                .getFirstValueInList(curItem, "Name"), locItem
                                                .getName()))
                                        {
                                            // Item names, referenced geometry item names,
                                            // coordinates, attributes and hints must all match for
                                            // each pair.
                                            result = false;
                                        }
                                        // compare Itemname
                                        if (!Comparison.safeEquals((String) AttributeOperations
                                                .getFirstValueInList(curItem, "GeometryItemName"),
                                                locItem.getItem().getName()))
                                        {
                                            result = false;
                                        }
                                        // compare coordinates
                                        AttributeList coordAttrList2 = (AttributeList) AttributeOperations
                                                .getFirstValueInList(curItem, "Coordinates");
                                        // Loaded coordinates are parsed with the descriptor item
                                        // builder's helper so they can be compared as coordinate
                                        // objects; missing coordinates stay null.
                                        GeometryItemCoordinates coords = null;
                                        if (coordAttrList2 != null)
                                        {
                                            coords = GeometryDescriptorItemBuilder.getCoordinates(coordAttrList2);
                                        }
                                        if (!Comparison.safeEquals(coords, locItem.getCoordinates()))
                                        {
                                            result = false;
                                        }
                                        // compare attributes
                                        Object value = AttributeOperations.getFirstValueInList(curItem,
                                                "Attributes");
                                        // Item attributes match if the sets are equal, or if every
                                        // pooled attribute also appears, with an equal value,
                                        // directly in the loaded item list.
                                        if (value instanceof AttributeSet)
                                        {
                                            if (!attributeSetsEqual((AttributeSet) value,
                                                    locItem.getAttributes())
                                                    && !attributesMatch(curItem,
                                                            locItem.getAttributes()))
                                            {
                                                result = false;
                                            }
                                        }
                                        else if (!attributesMatch(null, locItem.getAttributes())
                                                && !attributesMatch(curItem, locItem.getAttributes()))
                                        {
                                            // Without a loaded "Attributes" set, the item matches
                                            // only when the pooled attributes are null or empty,
                                            // or all of them appear directly in the loaded item
                                            // list.
                                            result = false;
                                        }
                                        // compare hints
                                        if (!attributeSetsEqual((AttributeSet) AttributeOperations
                                                .getFirstValueInList(curItem, "Hints"), locItem
                                                .getHints()))
                                        {
                                            // Hints are compared with attributeSetsEqual, so a
                                            // missing loaded "Hints" matches an empty pooled hint
                                            // set.
                                            result = false;
                                        }
                                    }
                                    // a different number of items means the descriptors differ
                                    if (it.hasNext() != locIter.hasNext())
                                    {
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // Reached when the descriptor attributes differ.
                        result = false;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * A pooled item without attributes never matches. Otherwise type names are compared ignoring
     * case, and then the attribute sets are compared after both have passed through
     * FormatUtilities.fillInCanonicalDescriptions.
     */
    public static final boolean internalCompareStyleItemWithAttributeList(StyleItem aItem,
            AttributeList aList)
    {
        boolean result = false;
        AttributeSet attrs = aItem.getAttributes();
        if (attrs != null)
        {
            Attribute typeAttr = (Attribute) aList.get("Type").next();
            if (typeAttr != null)
            {
                String type = (String) typeAttr.getValue();
                try
                {
                    String itemType = StyleItemSerializer.getTypeName(aItem.getType());
                    if (itemType.equalsIgnoreCase(type))
                    {
                        Attribute attribute = AttributeOperations
                                .getFirstAttributeInList(aList, "Attributes");
                        // A missing "Attributes" entry, or one that is not an AttributeSet, leaves
                        // the result false.
                        if (attribute != null && attribute.getValue() instanceof AttributeSet)
                        {
                            AttributeSet curAttributeSet = (AttributeSet) attribute.getValue();
                            attrs = FormatUtilities.fillInCanonicalDescriptions(attrs);
                            curAttributeSet = FormatUtilities.fillInCanonicalDescriptions(curAttributeSet);
                            result = attributeSetsEqual(curAttributeSet, attrs);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        return result;
    }

    /**
     * Compares type name, descriptor attributes and then the items pairwise by position, checking
     * only each item's style item name and geometry descriptor item name.
     */
    public static final boolean internalCompareStyleDescriptorWithAttributeList(
            StyleDescriptor aDescriptor, AttributeList aList)
    {
        boolean result = false;
        AttributeSet attrs = aDescriptor.getAttributes();
        Attribute typeAttr = (Attribute) aList.get("Type").next();
        if (typeAttr != null)
        {
            String type = (String) typeAttr.getValue();
            try
            {
                String descrType = StyleDescriptorSerializer.getTypeName(aDescriptor.getType());
                if (descrType.equalsIgnoreCase(type))
                {
                    AttributeSet attrs2 = (AttributeSet) AttributeOperations.getFirstValueInList(
                            aList, "Attributes");
                    if (attributeSetsEqual(attrs2, attrs))
                    {
                        Attribute descrItems = (Attribute) aList.get("DescriptorItems").next();
                        // A "DescriptorItems" value that is not an AttributeList, or a descriptor
                        // lacking items, makes the descriptors unequal.
                        if (descrItems.getValue() instanceof AttributeList)
                        {
                            AttributeList itemList = (AttributeList) descrItems.getValue();
                            Iterator it = itemList.get("DescriptorItem");
                            Iterator locIter = aDescriptor.iteratorItems();
                            result = (it == null && locIter == null);
                            if (it != null)
                            {
                                result = true;
                                while (result && it.hasNext() && locIter.hasNext())
                                {
                                    StyleDescriptorItem locItem = (StyleDescriptorItem) locIter
                                            .next();
                                    Attribute curItemAttr = (Attribute) it.next();
                                    // Loaded descriptor items may be any attribute collection;
                                    // toAttributeList turns them into a list for the lookups
                                    // below.
                                    AttributeList curItem = toAttributeList(curItemAttr);
                                    // compare StyleItemName
                                    if (!Comparison.safeEquals((String) AttributeOperations
                                            .getFirstValueInList(curItem, "StyleItem"), locItem
                                            .getItemName()))
                                    {
                                        result = false;
                                    }
                                    // compare GeometryItemName
                                    if (!Comparison.safeEquals((String) AttributeOperations
                                            .getFirstValueInList(curItem, "GeometryDescriptorItem"),
                                            locItem.getGeometryItemName()))
                                    {
                                        result = false;
                                    }
                                }
                                // a different number of items means the descriptors differ
                                if (it.hasNext() != locIter.hasNext())
                                {
                                    // Reached when one side still has items after the loop, for
                                    // example three loaded items against two pooled ones.
                                    result = false;
                                }
                            }
                            else
                            {
                                result = false;
                            }
                        }
                        else
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        result = false;
                    }
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * An AttributeList value is returned as it is; any other collection is copied into a new list
     * of cloned attributes, and attributes that fail to clone or add are left out.
     */
    private static AttributeList toAttributeList(Attribute aAttr)
    {
        if (aAttr.getValue() instanceof AttributeList)
        {
            return (AttributeList) aAttr.getValue();
        }
        AttributeList retVal = AttributeFactory.newInstance().newAttributeList();
        AttributeCollection coll = (AttributeCollection) aAttr.getValue();
        for(Iterator it = coll.iterator(); it.hasNext();)
        {
            Attribute curAttr = (Attribute) it.next();
            try
            {
                retVal.add((Attribute) curAttr.clone());
            }
            catch (IllegalAttributeException e)
            {
            }
            catch (ConstraintViolationException e)
            {
            }
            catch (CloneNotSupportedException e)
            {
            }
        }
        return retVal;
    }

    /**
     * Loads default option for opening files with conflicting contents (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aKey The key identifying the value.
     * @return Requested default option.
     */
    public static int getOption(Preferences aPreferenceStorage, String aKey)
    {
        // Defaults to APPLY_LOADED when there are no preferences, when the key is missing (the
        // fallback "Use loaded" matches no stored string) or when the stored value is unknown;
        // NO_CONFLICT and USE_MATCHING_ELEMENTS are never returned.
        int option = APPLY_LOADED;
        if (aPreferenceStorage != null)
        {
            String prefValue = aPreferenceStorage.get(aKey, "Use loaded");
            if (prefValue.equals("prefs.open.useLoaded"))
            {
                option = APPLY_LOADED;
            }
            else if (prefValue.equals("prefs.open.discardLoaded"))
            {
                option = APPLY_POOLED;
            }
            else if (prefValue.equals("prefs.open.replaceExisting"))
            {
                option = REPLACE_POOLED;
            }
            else if (prefValue.equals("prefs.open.replaceAll"))
            {
                option = REPLACE_ALL;
            }
            else if (prefValue.equals("prefs.open.renameLoaded"))
            {
                option = RENAME_LOADED;
            }
        }
        return option;
    }

    /**
     * Stores default option for opening files with conflicting contents (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aKey The key identifying the value.
     * @param aOption Value to save
     */
    public static void setOption(Preferences aPreferenceStorage, String aKey, int aOption)
    {
        // Each option is stored as the string getOption maps back to it, for example RENAME_LOADED
        // as "prefs.open.renameLoaded"; options without a string of their own are stored as the
        // APPLY_LOADED string. Unlike getOption, the preferences must not be null.
        String prefValue = "prefs.open.useLoaded";
        switch (aOption)
        {
            case APPLY_LOADED:
            {
                prefValue = "prefs.open.useLoaded";
                break;
            }
            case APPLY_POOLED:
            {
                prefValue = "prefs.open.discardLoaded";
                break;
            }
            case REPLACE_POOLED:
            {
                prefValue = "prefs.open.replaceExisting";
                break;
            }
            case REPLACE_ALL:
            {
                prefValue = "prefs.open.replaceAll";
                break;
            }
            case RENAME_LOADED:
            {
                prefValue = "prefs.open.renameLoaded";
                break;
            }
        }
        aPreferenceStorage.put(aKey, prefValue);
    }

    /**
     * Loads default option for opening files with conflicting layout contents
     * (when a conflict is really found). To be used, if the open dialog asked
     * not for every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @return Requested default option.
     */
    public static int getLayoutContextOptionDefault(Preferences aPreferenceStorage)
    {
        // Uses the same key that setLayoutContextOptionDefault writes.
        return getOption(aPreferenceStorage, "prefs.open.layoutConflict");
    }

    /**
     * Loads default option for opening files with conflicting images (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @return Requested default option.
     */
    public static int getImagesOptionDefault(Preferences aPreferenceStorage)
    {
        // Uses the same key that setImagesOptionDefault writes.
        return getOption(aPreferenceStorage, "prefs.open.imageConflict");
    }

    /**
     * Loads default option for opening files with conflicting styles (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @return Requested default options.
     */
    public static int getStylesOptionDefault(Preferences aPreferenceStorage)
    {
        // Uses the same key that setStylesOptionDefault writes.
        return getOption(aPreferenceStorage, "prefs.open.stylesConflict");
    }

    /**
     * Loads default option for handling loading style names when they
     * conflict with styles in the pool. To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @return Requested default options.
     */
    public static int getStyleNamesOptionDefault(Preferences aPreferenceStorage)
    {
        // Uses the same key that setStyleNamesOptionDefault writes.
        return getOption(aPreferenceStorage, "prefs.open.styleNamesConflict");
    }

    /**
     * Loads default option for opening files with conflicting geometries (when
     * a conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @return Requested default options.
     */
    public static int getGeometriesOptionDefault(Preferences aPreferenceStorage)
    {
        // Uses the same key that setGeometriesOptionDefault writes.
        return getOption(aPreferenceStorage, "prefs.open.geometryConflict");
    }

    /**
     * Loads default option for opening files with conflicting rules (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @return Requested default options.
     */
    public static int getRulesOptionDefault(Preferences aPreferenceStorage)
    {
        // Uses the same key that setRulesOptionDefault writes.
        return getOption(aPreferenceStorage, "prefs.open.rulesConflict");
    }

    /**
     * Stores default option for opening files with conflicting layout contents
     * (when a conflict is really found). To be used, if the open dialog asked
     * not for every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aOption Value to save
     */
    public static void setLayoutContextOptionDefault(Preferences aPreferenceStorage, int aOption)
    {
        // Read back through getLayoutContextOptionDefault.
        setOption(aPreferenceStorage, "prefs.open.layoutConflict", aOption);
    }

    /**
     * Stores default option for opening files with conflicting images (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aOption Value to set as the default option.
     */
    public static void setImagesOptionDefault(Preferences aPreferenceStorage, int aOption)
    {
        // Read back through getImagesOptionDefault.
        setOption(aPreferenceStorage, "prefs.open.imageConflict", aOption);
    }

    /**
     * Stores default option for opening files with conflicting styles (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aOption Value to set as the default option.
     */
    public static void setStylesOptionDefault(Preferences aPreferenceStorage, int aOption)
    {
        // Read back through getStylesOptionDefault.
        setOption(aPreferenceStorage, "prefs.open.stylesConflict", aOption);
    }

    /**
     * Stores default option for handling loading style names that conflict
     * with styles in the pool. To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aOption Value to set as the default option.
     */
    public static void setStyleNamesOptionDefault(Preferences aPreferenceStorage, int aOption)
    {
        // Read back through getStyleNamesOptionDefault.
        setOption(aPreferenceStorage, "prefs.open.styleNamesConflict", aOption);
    }
    
    /**
     * Stores default option for opening files with conflicting geometries (when
     * a conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aOption Value to set as the default option.
     */
    public static void setGeometriesOptionDefault(Preferences aPreferenceStorage, int aOption)
    {
        // Read back through getGeometriesOptionDefault.
        setOption(aPreferenceStorage, "prefs.open.geometryConflict", aOption);
    }

    /**
     * Stores default option for opening files with conflicting rules (when a
     * conflict is really found). To be used, if the open dialog asked not for
     * every conflict action.
     * 
     * @param aPreferenceStorage Preferences.
     * @param aOption Value to set as the default option.
     */
    public static void setRulesOptionDefault(Preferences aPreferenceStorage, int aOption)
    {
        // Read back through getRulesOptionDefault.
        setOption(aPreferenceStorage, "prefs.open.rulesConflict", aOption);
    }

    /**
     * Returns false when there are no preferences or when the key has no stored boolean.
     */
    public static boolean isTrueByDefault(Preferences aPreferenceStorage, String aKey)
    {
        if (aPreferenceStorage != null)
        {
            return aPreferenceStorage.getBoolean(aKey, false);
        }
        return false;
    }

    /**
     * Utility method that returns an array filled with the two collections {@code aNameList}
     * and {@code aDescriptorList}.
     * 
     * @param   aNameList		List of item names.
     * @param   aDescriptorList	List of descriptor names.
     * @return						A list containing the parameters.
     */
    public static List[] createListArray(List aNameList, List aDescriptorList)
    {
        // Note the argument order: the first list (item names) goes to INDEX_ITEMS and the second
        // (descriptor names) to INDEX_DESCRIPTORS, so element 0 holds the descriptor names. The
        // lists are stored as they are, not copied.
        List[] array = new List[2];
        array[INDEX_DESCRIPTORS] = aDescriptorList;
        array[INDEX_ITEMS] = aNameList;
        return array;
    }

    /**
     * Reapplies pooled definitions only where this composite uses a conflicting name; composites
     * using only non-conflicting names are left as they are. Both entries of aConflictList must be
     * non-null.
     */
    private static void applyStylesToComposite(BaseComposite aVGO, List[] aConflictList)
    {
        String curStyleName = aVGO.getStyleName();
        // Set flag that style assignments should be kept on apply style item operation.
        for (PrimitiveIterator it = aVGO.getPrimitiveIterator(); it.hasNext();)
        {
            // Every primitive is marked before any style is applied; the finally block below
            // removes the marker again even when applying fails.
            Primitive curPrim = it.next();
            curPrim.addInfoValue("keepstyleassignments", Boolean.TRUE);
        }
        try
        {
            for (PrimitiveIterator it = aVGO.getPrimitiveIterator(); it.hasNext();)
            {
                Primitive curPrim = it.next();
                // style item loading
                StyleItemInfo styleItemInfo = null;
                // Primitives without "style" info, or whose info holds no style item, keep their
                // current style.
                if ((styleItemInfo = (StyleItemInfo) curPrim.getInfoValue("style")) != null)
                {
                    if (styleItemInfo.styleitem != null)
                    {
                        if (aConflictList[INDEX_ITEMS].contains(styleItemInfo.styleitem.getName()))
                        {
                            // overwrite current definition with definition in
                            // pool
                            try
                            {
                                // Disable events
                                curPrim.disableAttributableEvents();
                                // Events stay disabled while the pooled item is applied and are
                                // re-enabled in the finally block; a StyleItemApplyException
                                // leaves the primitive as it was and is ignored.
                                StyleService.applyItemtoPrimitive(curPrim, StyleItemPool.get(styleItemInfo.styleitem.getName()));
                            }
                            catch (StyleItemApplyException e)
                            {

                            }
                            finally
                            {
                                // Enable
                                curPrim.enableAttributableEvents();
                            }
                        }
                    }
                }
            }
            // If the composite's own style descriptor name is conflicting, the pooled descriptor
            // is applied; a StyleNotApplicableException is ignored.
            if (aConflictList[INDEX_DESCRIPTORS].contains(curStyleName))
            {
                // pool description used; apply it
                StyleDescriptor curDescr = StylePool.get(curStyleName);
                try
                {
                    aVGO.applyStyle(curDescr);
                }
                catch (StyleNotApplicableException e)
                {
                }
            }
        }
        finally
        {
            for (PrimitiveIterator it = aVGO.getPrimitiveIterator(); it.hasNext();)
            {
                Primitive curPrim = it.next();
                curPrim.removeInfoValue("keepstyleassignments");
            }
        }
        // A line's sign is a composite of its own and is restyled the same way, with the line's
        // events disabled while that happens.
        if (aVGO instanceof CompositeLine)
        {
            CompositeLine line = (CompositeLine) aVGO;
            try
            {
                line.disableAttributableEvents();
                applyStylesToComposite(line.getSign(), aConflictList);
            }
            finally
            {
                line.enableAttributableEvents();
            }
        }
    }

    public static RenameAttributable checkForMissingFonts(AttributeList aDocumentAttributes,
        AttributeList aRawDocumentAttributes)
    {
        // The fonts offered by the font family constraint count as available; every other family
        // found in the document is collected once (HashSet), for example "Foo" when only "Arial"
        // is offered.
        HashSet fontNames = new HashSet();
        RenameAttributable reassign = null;
        EnumConstraint fontFamilyConstraint = (EnumConstraint) PrimitiveAttributes.getFontFamilyConstraint();
        HashSet available = new HashSet();
        available.addAll(Arrays.asList(fontFamilyConstraint.getAlternatives()));
        Collection fontFamilyAttributes = collectFontFamilyAttributes(aDocumentAttributes,
            aRawDocumentAttributes);
        for (Iterator it = fontFamilyAttributes.iterator(); it.hasNext();)
        {
            Attribute cur = (Attribute) it.next();
            String curFontName = (String) cur.getValue();
            if (available.contains(curFontName))
                continue;
            fontNames.add(curFontName);
        }
        // Returns null when every font is available or when the reassign object cannot be built.
        if (fontNames.size() > 0)
        {
            try
            {
                reassign = new FontsReassignAttributable(fontNames);
            }
            catch (Exception e)
            {
            }
        }
        return reassign;
    }

    /**
     * aExpectedRules maps rule names to the rule class they must have. A name counts as present
     * only when the registry holds a rule of that name whose class is the expected class or a
     * subclass of it; aRegistry must be non-null.
     */
    public static RenameAttributable checkForMissingRules(RuleRegistry aRegistry,
            Map aExpectedRules)
    {
        RuleReassignAttributable reassign = null;
        HashMap realExpected = new HashMap();
        for (Iterator it = aExpectedRules.keySet().iterator(); it.hasNext();)
        {
            String ruleName = (String) it.next();
            Rule rule = null;
            if ((rule = aRegistry.get(ruleName)) != null
                    && ((Class) aExpectedRules.get(ruleName)).isAssignableFrom(rule.getClass()))
            {
                continue;
            }
            realExpected.put(ruleName, aExpectedRules.get(ruleName));
        }
        // The current node, edge and graph rule names become the choices offered for reassignment;
        // a failing constructor, for example when no rule of a needed kind exists, leaves the
        // result null.
        if (realExpected.size() > 0)
        {
            try
            {
                List curNodeRules = new ArrayList();
                List curEdgeRules = new ArrayList();
                List curGraphRules = new ArrayList();
                for (Iterator it = aRegistry.iterator(); it.hasNext();)
                {
                    Rule curRule = (Rule) it.next();
                    if (curRule instanceof NodeRule)
                    {
                        curNodeRules.add(curRule.getName());
                    }
                    else if (curRule instanceof EdgeRule)
                    {
                        curEdgeRules.add(curRule.getName());
                    }
                    else if (curRule instanceof GraphRule)
                    {
                        curGraphRules.add(curRule.getName());
                    }
                }
                reassign = new RuleReassignAttributable(curNodeRules, curEdgeRules, curGraphRules,
                        realExpected);
            }
            catch (Exception e)
            {
            }
        }
        return reassign;
    }
    
    /**
     * aView must be non-null and aLayoutContexts must hold at least two entries (node context,
     * then edge context); without a layout controller the result is null and nothing changes.
     */
    public static RenameAttributable checkForMissingLayoutContexts(String[] aLayoutContexts, VisualGraphView aView)
    	throws ConstraintParserException
    {
        RenameAttributable reassign = null;
        LayoutController curController = null;
        if ((curController = aView.getLayoutController()) != null)
        {
            List nodeContexts = nodeContextsAsList(aView);
            List edgeContexts = edgeContextsAsList(aView);
            List nodeContextsToReassign = new ArrayList();
            List edgeContextsToReassign = new ArrayList();
            // Subgraph contexts are checked first; unknown names collect in the two to-reassign
            // lists, which the active contexts below then join.
            resolveLayoutContexts(aView, nodeContexts, edgeContexts, nodeContextsToReassign,
                edgeContextsToReassign);
            String newName = null;
            // A non-null result is the active name itself when it starts with "_" and its
            // remainder is a known context; it is set on the controller and kept in the array.
            if ((newName = resolveLayoutContextName(aLayoutContexts[0], nodeContexts,
                nodeContextsToReassign)) != null)
            {
                curController.setNodeLayoutContext(newName);
                aLayoutContexts[0] = newName;
            }
            if ((newName = resolveLayoutContextName(aLayoutContexts[1], edgeContexts,
                edgeContextsToReassign)) != null)
            {
                curController.setEdgeLayoutContext(newName);
                aLayoutContexts[1] = newName;
            }
            // A reassign object is created only when unknown contexts exist for a kind that has at
            // least one known context to offer as replacement.
            if ((nodeContextsToReassign.size() > 0 && nodeContexts.size() > 0)
                    || (edgeContextsToReassign.size() > 0 && edgeContexts.size() > 0))
            {
                reassign = new LayoutContextReassignAttributable(nodeContexts, edgeContexts, nodeContextsToReassign,
                    edgeContextsToReassign);
            }
        }
        return reassign;
    }
    

    /**
     * Each font family attribute whose value has a mapping in aReassign gets the new name;
     * failures to set a value are ignored and leave the old name.
     */
    public static final void renameMissingFonts(AttributeList aDocumentList,
        AttributeList aRawDocumentAttributes, RenameAttributable aReassign)
    {
        Collection fontFamilies = collectFontFamilyAttributes(aDocumentList,
            aRawDocumentAttributes);
        for (Iterator it = fontFamilies.iterator(); it.hasNext();)
        {
            Attribute cur = (Attribute) it.next();
            String curName = (String) cur.getValue();
            if (aReassign.containsName(curName))
            {
                try
                {
                    cur.setValue(aReassign.getNewName(curName));
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    
    public static final void renameMissingLayoutContexts(VisualGraphView aView,
        RenameAttributable aReassign, String[] aLayoutContexts)
    {
        // Rename all contexts in graph.
        LayoutController controller = aView.getLayoutController();
        // Node and edge contexts of all nodes in the view, nested subgraphs included, are renamed
        // first; then the active contexts in the array and on the controller follow the same
        // mapping.
        renameNodeLayoutContexts(aView, controller, aReassign);
        // Rename all contexts in view to the same name as in the graph.
        if (aLayoutContexts[0] != null && aLayoutContexts[0].length() > 0
            && aReassign.containsName(aLayoutContexts[0]))
        {
            // The array entry is updated in place, so the caller sees the new active names; null
            // or empty entries are left unchanged.
            aLayoutContexts[0] = aReassign.getNewName(aLayoutContexts[0]);
            controller.setNodeLayoutContext(aLayoutContexts[0]);
        }
        if (aLayoutContexts[1] != null && aLayoutContexts[1].length() > 0
            && aReassign.containsName(aLayoutContexts[1]))
        {
            aLayoutContexts[1] = aReassign.getNewName(aLayoutContexts[1]);
            controller.setEdgeLayoutContext(aLayoutContexts[1]);
        }
    }

    
    /**
     * Holds the names of the definitions a view uses, one set per kind; the fields are final but
     * the sets are filled by gatherUsedItems.
     */
    public static final class UsedItemInfo
    {
        public final HashSet styleItems = new HashSet();
        public final HashSet styleDescriptors = new HashSet();
        public final HashSet geometryItems = new HashSet();
        public final HashSet geometryDescriptors = new HashSet();
        public final HashSet layoutContexts = new HashSet();
        public final HashSet rules = new HashSet();
        public final HashSet images = new HashSet();
        public final HashSet fonts = new HashSet();
    }
    
    
    public static UsedItemInfo gatherUsedItems(GraphDocument aDocument)
    {
        // Delegates to the visual graph shown in the document's graph panel.
        return gatherUsedItems(aDocument.getGraphPanel().getVisualGraph());
    }

    public static UsedItemInfo gatherUsedItems(VisualGraphView aView)
    {
        // Object-level names are collected first; the descriptor-to-item expansion at the end
        // therefore also covers descriptors added by the view defaults.
        UsedItemInfo info = new UsedItemInfo();
        collectUsedItems(info, aView);

        LayoutController controller = aView.getLayoutController();
        if (controller != null)
        {
            String nContext = null;
            // Active contexts named "None" in any letter case are not recorded.
            if ((nContext = controller.getNodeLayoutContext()) != null
                    && !nContext.equalsIgnoreCase("None")
                    && !info.layoutContexts.contains(nContext))
            {
                info.layoutContexts.add(nContext);
            }
            String eContext = null;
            if ((eContext = controller.getEdgeLayoutContext()) != null
                    && !eContext.equalsIgnoreCase("None")
                    && !info.layoutContexts.contains(eContext))
            {
                info.layoutContexts.add(eContext);
            }
        }
        String eRule = null;
        // The registry's default edge rule, default node rule and graph rule count as used; a view
        // without a registry adds none.
        RuleRegistry registry = aView.getRuleRegistry();
        // The rule registry's default edge and node rules and its graph rule count as used; a
        // view without a rule registry adds none.
        if (registry != null && (eRule = registry.getDefaultEdgeRule()) != null && !info.rules.contains(eRule))
        {
            info.rules.add(eRule);
        }

        String nRule = null;
        if (registry != null && (nRule = registry.getDefaultNodeRule()) != null && !info.rules.contains(nRule))
        {
            info.rules.add(nRule);
        }

        GraphRule gRule = null;
        if (registry != null && (gRule = registry.getGraphRule()) != null && !info.rules.contains(gRule.getName()))
        {
            info.rules.add(gRule.getName());
        }

        // The view's default edge style and default edge geometry are added as returned, without
        // the "none" filter used for objects.
        String eStyle = aView.getDefaultEdgeStyle();
        if (!info.styleDescriptors.contains(eStyle))
        {
            info.styleDescriptors.add(eStyle);
        }

        String eGeometry = aView.getDefaultEdgeGeometry();
        if (!info.geometryDescriptors.contains(eGeometry))
        {
            info.geometryDescriptors.add(eGeometry);
        }

        String curDescrName = null;
        // Each used style descriptor found in StylePool adds the item names of its descriptor
        // items; descriptors missing from the pool add nothing.
        for(Iterator it = info.styleDescriptors.iterator(); it.hasNext(); )
        {
            curDescrName = (String) it.next();
            if (StylePool.isAvailable(curDescrName))
            {
                StyleDescriptor curDescription = StylePool.get(curDescrName);
                StyleDescriptorItem curItem = null;
                String curName = null;
                for (Iterator styleIter = curDescription.iteratorItems(); styleIter.hasNext(); )
                {
                    curItem = (StyleDescriptorItem) styleIter.next();
                    if ((curName = curItem.getItemName()) != null)
                    {
                        if (!info.styleItems.contains(curName))
                        {
                            info.styleItems.add(curName);
                        }
                    }
                }
            }
        }
        // Geometry descriptors are expanded into their item names through GeometryPool in the same
        // way.
        for(Iterator it = info.geometryDescriptors.iterator(); it.hasNext(); )
        {
            curDescrName = (String) it.next();
            if (GeometryPool.isAvailable(curDescrName))
            {
                GeometryDescriptor curDescription = GeometryPool.get(curDescrName);
                GeometryDescriptorItem curItem = null;
                String curName = null;
                for (Iterator styleIter = curDescription.iteratorItems(); styleIter.hasNext(); )
                {
                    curItem = (GeometryDescriptorItem) styleIter.next();
                    if ((curName = curItem.getItemName()) != null)
                    {
                        if (!info.geometryItems.contains(curName))
                        {
                            info.geometryItems.add(curName);
                        }
                    }
                }
            }
        }
        return info;
    }

    private static void collectUsedItems(UsedItemInfo aInfo,
            VisualGraphObjectContainer aContainer)
    {
        // Only subgraphs carry contexts here; null, blank and "None" names are not recorded.
        if (aContainer instanceof VisualSubgraph)
        {
            VisualSubgraph subgraph = (VisualSubgraph) aContainer;
            String nContext = null;
            if ((nContext = subgraph.getNodeLayoutContext()) != null
                    && !nContext.equalsIgnoreCase("None")
                    && !aInfo.layoutContexts.contains(nContext)
                    && nContext.trim().length() != 0)
            {
                aInfo.layoutContexts.add(nContext);
            }
            String eContext = null;
            if ((eContext = subgraph.getEdgeLayoutContext()) != null
                    && !eContext.equalsIgnoreCase("None")
                    && !aInfo.layoutContexts.contains(eContext)
                    && eContext.trim().length() != 0)
            {
                aInfo.layoutContexts.add(eContext);
            }
        }
        // Every object contributes its composite's definitions and its rule name, and subgraphs
        // are walked recursively, so nested objects at any depth are covered.
        for(Iterator it = aContainer.getVisualGraphObjects(); it.hasNext();)
        {
            VisualGraphObject curValue = (VisualGraphObject) it.next();
            collectCompositeUsedItems(aInfo, curValue.getBaseComposite());
            String rule = curValue.getRule();
            if (rule != null && !aInfo.rules.contains(rule))
            {
                aInfo.rules.add(rule);
            }
            if (curValue instanceof VisualSubgraph)
            {
                collectUsedItems(aInfo, (VisualSubgraph) curValue);
            }
        }
    }

    /**
     * Descriptor names equal to "none" in any case are not recorded.
     */
    private static void collectCompositeUsedItems(UsedItemInfo aInfo, BaseComposite aComposite)
    {
        String name = null;
        name = aComposite.getStyleName();
        if (name != null && !name.equalsIgnoreCase("none")
                && !aInfo.styleDescriptors.contains(name))
            aInfo.styleDescriptors.add(name);
        name = aComposite.getGeometryName();
        if (name != null && !name.equalsIgnoreCase("none")
                && !aInfo.geometryDescriptors.contains(name))
            aInfo.geometryDescriptors.add(name);

        String text = null;
        // Each primitive can contribute a texture image key, a label background texture, a font
        // family, a style item name from its "style" info and a geometry item name from its
        // "geometry" info.
        for (PrimitiveIterator it = aComposite.getPrimitiveIterator(); it.hasNext();)
        {
            Primitive curPrim = it.next();
            PaintFormat format = null;
            // paint style 3 refers to a texture image
            if ((format = curPrim.getPaint()) != null
                    && format.getStyle() == 3)
            {
                // The texture key is added as returned, without a null check.
                text = format.getTextureRasterKey();
                if (!aInfo.images.contains(text))
                    aInfo.images.add(text);
            }
            if (curPrim instanceof Label2D)
            {
                Label2D label = (Label2D) curPrim;
                format = label.getTextBackgroundPaint();
                if (format != null && format.getStyle() == 3)
                {
                    text = format.getTextureRasterKey();
                    if (!aInfo.images.contains(text))
                        aInfo.images.add(text);
                }
                // Every label's font family is recorded, whether or not it is installed.
                FontFormat fFormat = label.getFont();
                if (!aInfo.fonts.contains(fFormat.getFamily()))
                    aInfo.fonts.add(fFormat.getFamily());
            }
            StyleItemInfo styleInfo = null;
            if ((styleInfo = (StyleItemInfo) curPrim.getInfoValue("style")) != null
                    && (name = styleInfo.styleitemname) != null
                    && !name.equalsIgnoreCase("none")
                    && !aInfo.styleItems.contains(name))
                aInfo.styleItems.add(name);
            name = null;
            if ((name = (String) curPrim.getInfoValue("geometry")) != null
                    && !name.equalsIgnoreCase("none")
                    && !aInfo.geometryItems.contains(name))
                aInfo.geometryItems.add(name);
        }
        // The sign of a line is a composite of its own and is collected recursively.
        if (aComposite instanceof CompositeLine)
        {
            CompositeLine line = (CompositeLine) aComposite;
            collectCompositeUsedItems(aInfo, line.getSign());
        }
    }

    
    /**
     * Walks every visual node, descending into subgraphs, and replaces node and edge contexts that
     * have a mapping in aReassign; contexts without one stay as they are.
     */
    private static final void renameNodeLayoutContexts(VisualGraphObjectContainer aContainer,
        LayoutController aController, RenameAttributable aReassign)
    {
        VisualNode curNode = null;
        String nContext = null;
        String eContext = null;
        for(Iterator it = aContainer.getVisualNodes(); it.hasNext();)
        {
            curNode = (VisualNode) it.next();            
            nContext = curNode.getNodeLayoutContext();
            if (aReassign.containsName(nContext))
            {
                curNode.setNodeLayoutContext(aReassign.getNewName(nContext));
            }
            eContext = curNode.getEdgeLayoutContext();
            if (aReassign.containsName(eContext))
            {
                curNode.setEdgeLayoutContext(aReassign.getNewName(eContext));
            }
            if (curNode instanceof VisualSubgraph)
            {
                renameNodeLayoutContexts((VisualSubgraph) curNode, aController, aReassign);
            }
        }
    }    
    

    /**
     * Nothing is checked when the view has no layout controller.
     */
    private static final void resolveLayoutContexts(VisualGraphView aRoot, List aNodeContexts,
        List aEdgeContexts, List aNodeContextsToReassign, List aEdgeContextsToReassign)
    {
        if (aRoot.getLayoutController() != null)
        {
            resolveSubgraphLayoutContexts(aRoot, aNodeContexts, aEdgeContexts,
                aNodeContextsToReassign, aEdgeContextsToReassign);
        }
    }

    /**
     * Only subgraph nodes are examined, at every depth. Each node context and each edge context is
     * either accepted, rewritten to an "_"-prefixed known name, or added once to the to-reassign
     * list.
     */
    private static final void resolveSubgraphLayoutContexts(VisualGraphObjectContainer aRoot,
        List aNodeContexts, List aEdgeContexts, List aNodeContextsToReassign,
        List aEdgeContextsToReassign)
    {
        VisualNode curNode = null;
        String nContext = null;
        String eContext = null;
        for(Iterator it = aRoot.getVisualNodes(); it.hasNext();)
        {
            curNode = (VisualNode) it.next();
            if (curNode instanceof VisualSubgraph)
            {
                nContext = curNode.getNodeLayoutContext();
                // edge layout context is not allowed as node layout context
                if (nContext.equals("Edge Layout") && !aNodeContexts.contains("Edge Layout"))
                {
                    // "Edge Layout" as a node context is replaced by "None" unless the controller
                    // offers it as a node context; subgraphs must have a non-null node context.
                    nContext = "None";
                    curNode.setNodeLayoutContext(nContext);
                }
                String resolved = null;
                if ((resolved = resolveLayoutContextName(nContext, aNodeContexts,
                    aNodeContextsToReassign)) != null)
                {
                    curNode.setNodeLayoutContext(resolved);
                }
                eContext = curNode.getEdgeLayoutContext();
                if ((resolved = resolveLayoutContextName(eContext, aEdgeContexts,
                    aEdgeContextsToReassign)) != null)
                {
                    curNode.setEdgeLayoutContext(resolved);
                }
                resolveSubgraphLayoutContexts((VisualSubgraph) curNode, aNodeContexts, aEdgeContexts,
                    aNodeContextsToReassign, aEdgeContextsToReassign);
            }
        }
    }

    /**
     * Copies the controller's node context names into a new list so they can be searched with
     * contains.
     */
    private static final List nodeContextsAsList(VisualGraphView aRoot)
    {
        List nodeContexts = new ArrayList();
        String[] currentContexts = aRoot.getLayoutController().getNodeLayoutContextList();
        for (int i = 0; i < currentContexts.length; i++)
        {
            nodeContexts.add(currentContexts[i]);
        }
        return nodeContexts;
    }

    /**
     * Copies the controller's edge context names into a new list.
     */
    private static final List edgeContextsAsList(VisualGraphView aRoot)
    {
        List nodeContexts = new ArrayList();
        String[] currentContexts = aRoot.getLayoutController().getEdgeLayoutContextList();
        for (int i = 0; i < currentContexts.length; i++)
        {
            nodeContexts.add(currentContexts[i]);
        }
        return nodeContexts;
    }

    /**
     * Returns null and records the name for reassignment when it is unknown. It returns the name
     * unchanged when it starts with "_" and the rest is known. Example with known ["Tree"]:
     * "_Tree" returns "_Tree"; "Circle" is added to the list and null is returned; a second
     * "Circle" returns null without being added again.
     */
    private static String resolveLayoutContextName(String aContextName, List aContexts,
        List aContextsToReassign)
    {        
        String resolved = null;
        // Null, empty, known and already listed names need no action.
        if (aContextName != null && aContextName.length() > 0
            && !aContexts.contains(aContextName) && !aContextsToReassign.contains(aContextName))
        {
            boolean cont = true;
            if (aContextName.startsWith("_"))
            {                
                String noPreName = aContextName.substring(1);
                if (aContexts.contains(noPreName))
                {
                    cont = false;
                    resolved = aContextName;
                }
            }
            if (cont)
            {
                aContextsToReassign.add(aContextName);
            }
        }
        return resolved;
    }
    

    /**
     * Copies rules from aSrc into aDest and, through a recursive call, into each view's registry.
     * Add mode inserts only rules missing in the destination; replace mode overwrites only rules
     * it already has. A null destination does nothing; aSrc must be non-null.
     */
    private static void copyRules(List aViews, RuleRegistry aSrc, RuleRegistry aDest, boolean aAdd)
    {
        if (aDest != null)
        {
            Rule curRule = null;
            GraphRule gRule = null;
            for(Iterator it = aSrc.iterator(); it.hasNext();)
            {
                curRule = (Rule) it.next();
                // A graph rule meets a destination graph rule of the same name only in replace
                // mode, where it is overwritten; when the destination has no graph rule, the graph
                // rule goes through the general branch below.
                if (curRule instanceof GraphRule && aDest.getGraphRule() != null)
                {
                    gRule = aDest.getGraphRule();
                    if (gRule.getName().equals(curRule.getName()))
                    {
                        if (!aAdd)
                        {
                            aDest.put(curRule.deepCopy());
                        }
                    }
                }
                else
                {
                    // Add mode inserts missing rules, replace mode overwrites existing ones.
                    boolean insert = (aDest.get(curRule.getName()) == null);
                    // Insert when aAdd equals "missing": add mode with a missing name inserts,
                    // replace mode with an existing name overwrites, and the other two
                    // combinations skip. Example: dest has A, src has A and B; add mode inserts B
                    // only, replace mode overwrites A only.
                    insert = (aAdd == insert);
                    if (insert)
                    {
                        aDest.put(curRule.deepCopy());
                    }
                }
            }
            // In replace mode the source's default edge and node rules are also taken over, but
            // only if the destination holds rules of those names.
            if (!aAdd)
            {
                if (aDest.get(aSrc.getDefaultEdgeRule()) != null)
                {
                    aDest.setDefaultEdgeRule(aSrc.getDefaultEdgeRule());
                }
                if (aDest.get(aSrc.getDefaultNodeRule()) != null)
                {
                    aDest.setDefaultNodeRule(aSrc.getDefaultNodeRule());
                }
            }
            if (aViews != null)
            {
                VisualGraphView curView = null;
                for(Iterator it = aViews.iterator(); it.hasNext();)
                {
                    curView = (VisualGraphView) it.next();
                    // Each view's registry receives the same copy; the views list is not passed
                    // on, so the recursion stops there.
                    copyRules(null, aSrc, curView.getRuleRegistry(), aAdd);
                }
            }
        }
    }

    
    /**
     * Null and empty sets count as equal. Otherwise the sets must have the same size and every
     * attribute of aSet1 must have an equal, same-named attribute in aSet2. Example: null against
     * {} gives true; {A=1} against {A=1, B=2} gives false by size.
     */
    private static boolean attributeSetsEqual(AttributeSet aSet1, AttributeSet aSet2)
    {
        boolean result = Comparison.safeEquals(aSet1, aSet2)
						 || ((aSet1 == null || aSet1.size() == 0)
							 && (aSet2 == null || aSet2.size() == 0));
        if (!result && aSet1 != null && aSet2 != null)
        {        				
        	if (aSet1.size() == aSet2.size())
        	{
        		result = true;
        		for (Iterator it = aSet1.iterator(); result && it.hasNext();)
        		{
        			Attribute attr = (Attribute)it.next();
        			Attribute attr2 = aSet2.get(attr.getName());
        			result = attr2 != null && attr.equals(attr2);
        		}
        	}
        }
        return result;
    }

    private static boolean attributesMatch(AttributeCollection aCollection1, AttributeSet aSet2)
    {
    	// A null collection matches only a null or empty aSet2. Otherwise every attribute of aSet2
    	// must be found by name directly in aCollection1 with an equal value; extra attributes in
    	// aCollection1 are allowed.
    	boolean result = (aCollection1 != null)
					 || ((aSet2 == null)
				     || (aSet2.size() == 0));
        if (aSet2 != null)
        {
        	for (Iterator it = aSet2.iterator(); result && it.hasNext();)
        	{
        		Attribute attr = (Attribute)it.next();
        		Attribute attr1 = AttributeOperations.getFirstAttributeInList(aCollection1, attr.getName()); 
        		result = (attr1 != null) && Comparison.safeEquals(attr1.getValue(), attr.getValue());
        	}
        }
        return result;
    }


    
    /**
     * StyleName and StyleItemName attributes are renamed wherever they appear, "Style" attributes
     * only under node or edge elements. The same list is scanned twice with fresh iterators, once
     * per path suffix.
     */
    private static void renameStyleReferences(AttributeList aRoot, Map aDescriptorNameHash, Map aItemNameHash)
    {              
        List attrList = AttributeOperations.getAllAttributesWithName(aRoot, "StyleName");
        renameAttributeValues(aRoot, attrList.iterator(), aDescriptorNameHash, null);
        attrList = AttributeOperations.getAllAttributesWithName(aRoot, "StyleItemName");
        renameAttributeValues(aRoot, attrList.iterator(), aItemNameHash, null);
        attrList = AttributeOperations.getAllAttributesWithName(aRoot, "Style");
        renameAttributeValues(aRoot, attrList.iterator(), aDescriptorNameHash, "NodeElement:Style");
        renameAttributeValues(aRoot, attrList.iterator(), aDescriptorNameHash, "EdgeElement:Style");        
    }

    /**
     * Only GeometryName attributes below a Composite, every GeometryItemName, and the "Geometry"
     * attributes of node and edge elements are renamed.
     */
    private static void renameGeometryReferences(AttributeList aRoot, Map aDescriptorNameHash, Map aItemNameHash)
    {              
        List attrList = AttributeOperations.getAllAttributesWithName(aRoot, "GeometryName");
        renameAttributeValues(aRoot, attrList.iterator(), aDescriptorNameHash, "Composite:GeometryName");
        attrList = AttributeOperations.getAllAttributesWithName(aRoot, "GeometryItemName");
        renameAttributeValues(aRoot, attrList.iterator(), aItemNameHash, null);
        attrList = AttributeOperations.getAllAttributesWithName(aRoot, "Geometry");
        renameAttributeValues(aRoot, attrList.iterator(), aDescriptorNameHash, "NodeElement:Geometry");
        renameAttributeValues(aRoot, attrList.iterator(), aDescriptorNameHash, "EdgeElement:Geometry");        
    }

    /**
     * "Rule" attributes are renamed only at the four listed path endings; a "Rule" attribute
     * elsewhere in the tree is left as it is.
     */
    private static void renameRuleReferences(AttributeList aRoot, Map aRuleNameHash)
    {                       
        List attrList = AttributeOperations.getAllAttributesWithName(aRoot, "Rule");
        renameAttributeValues(aRoot, attrList.iterator(), aRuleNameHash, "Node:Rule");
        renameAttributeValues(aRoot, attrList.iterator(), aRuleNameHash, "Edge:Rule");
        renameAttributeValues(aRoot, attrList.iterator(), aRuleNameHash, "NodeElement:Rule");
        renameAttributeValues(aRoot, attrList.iterator(), aRuleNameHash, "EdgeElement:Rule");        
    }

    
    /**
     * Paths are computed relative to aRoot and a null aPathEnd accepts every path. Only String
     * values that are keys of aHash are replaced, and failed setValue calls are ignored. Example:
     * a value "Tree" at "...:CategoryItems:Item:Name" with {Tree=Tree_1} becomes "Tree_1".
     */
    private static void renameAttributeValues(AttributeCollection aRoot,
        Iterator aAttributes, Map aHash, String aPathEnd)
    {
        Attribute curAttr = null;
        String value = null;
        String fullPath = null;
        while (aAttributes.hasNext())
        {
            curAttr = (Attribute) aAttributes.next();
            fullPath = AttributeOperations.getPathOfInstance(aRoot, curAttr);
            if (aPathEnd == null || fullPath.endsWith(aPathEnd))
            {
                value = (String) curAttr.getValue();
                if (aHash.containsKey(value))
                {
                    try
                    {
                        curAttr.setValue(aHash.get(value));
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }

    
    /**
     * Walks all objects, descending into every container, and replaces rule names that are keys of
     * the map; other rule names stay.
     */
    private static void renameObjectRules(VisualGraphObjectContainer aContainer, Map aRuleNameHash)
    {
    	VisualGraphObject curValue = null;
        for(Iterator it = aContainer.getVisualGraphObjects(); it.hasNext();)
        {
            curValue = (VisualGraphObject) it.next();
            String rule = curValue.getRule();
            if (aRuleNameHash.containsKey(rule))
            {
                curValue.setRule((String) aRuleNameHash.get(rule));
            }
            if (curValue instanceof VisualGraphObjectContainer)
            {
                renameObjectRules((VisualGraphObjectContainer) curValue, aRuleNameHash);
            }
        }
    }
   
    
    /**
     * Same walk as renameNodeLayoutContexts but with a plain map, so keys must match the context
     * names exactly, without the ':' replacement that RenameAttributable applies.
     */
    private static final void renameNodeLayoutContextsByMap(VisualGraphObjectContainer aContainer,
        LayoutController aController, Map aReassign)
    {
        VisualNode curNode = null;
        String nContext = null;
        String eContext = null;
        for(Iterator it = aContainer.getVisualNodes(); it.hasNext();)
        {
            curNode = (VisualNode) it.next();            
            nContext = curNode.getNodeLayoutContext();
            if (aReassign.containsKey(nContext))
            {
                curNode.setNodeLayoutContext((String) aReassign.get(nContext));
            }
            eContext = curNode.getEdgeLayoutContext();
            if (aReassign.containsKey(eContext))
            {
                curNode.setEdgeLayoutContext((String) aReassign.get(eContext));
            }
            if (curNode instanceof VisualSubgraph)
            {
                renameNodeLayoutContextsByMap((VisualSubgraph) curNode, aController, aReassign);
            }
        }
    }

    /**
     * Font attributes can come from the raw document and from the "VisualGraph" part of the
     * document attributes; each list that is null is skipped.
     */
    private static final Collection collectFontFamilyAttributes(AttributeList aDocumentAttributes,
        AttributeList aRawDocumentAttributes)
    {
        Collection result = new ArrayList();
        // check both document and "mainpart"
        if (aRawDocumentAttributes != null)
        {
            // The raw list serves both as search root and as the root for path computation.
            result.addAll(filterFontFamilyAttributes(aRawDocumentAttributes, aRawDocumentAttributes));
        }
        if (aDocumentAttributes != null)
        {
            // guard against null document attributes
            result.addAll(filterFontFamilyAttributes(aDocumentAttributes, 
                (AttributeList) AttributeOperations.getFirstValueInList(aDocumentAttributes, "VisualGraph", false)));
        }
        return result;
    }
    
    /**
     * Only "family" attributes at font positions are kept: style item fonts, fonts anywhere under
     * VisualGraph, and any family in the VisualGraph format pool. Example:
     * "VisualGraph:FormatPool:F1:family" is kept, a "family" elsewhere is not.
     */
    private static Collection filterFontFamilyAttributes(AttributeList aDocumentAttributes, AttributeList aOtherRoot)
    {
        Collection result = new ArrayList();
        Attribute curAttr = null;
        String fullPath = null;
        List attrList = AttributeOperations.getAllAttributesWithName(aOtherRoot, "family");
        for (Iterator it = attrList.iterator(); it.hasNext();)
        {
            curAttr = (Attribute) it.next();
            fullPath = AttributeOperations.getPathOfInstance(aDocumentAttributes, curAttr);
            if (fullPath.endsWith("StyleItem:Attributes:Font:family") || (fullPath.endsWith(":Font:family") && fullPath.startsWith("VisualGraph"))
                    || fullPath.startsWith("VisualGraph:FormatPool:"))
            {
                result.add(curAttr);
            }
        }
        return result;
    }

    /**
     * Adapts applyStylesToComposite to composites that are not graph objects, such as repository
     * elements.
     */
    private static class ApplyStyle2BCOperation implements BaseCompositeOperationVisitor
    {
        private final List[] conflictList;

        public ApplyStyle2BCOperation(List[] aConflictList)
        {
            super();
            conflictList = aConflictList;
        }
        
        public void visit(BaseComposite aVGO)
        {
            applyStylesToComposite(aVGO, conflictList);
        }
    }
    
    /**
     * Adapts applyStylesToComposite to graph objects by restyling each object's base composite
     * with the captured conflict lists.
     */
    private static class ApplyStyle2VGOOperation implements VisualGraphObjectOperationVisitor
    {
        private final List[] conflictList;

        public ApplyStyle2VGOOperation(List[] aConflictList)
        {
            super();
            conflictList = aConflictList;
        }
        
        public void visit(VisualGraphObject aVGO)
        {
            BaseComposite vgoBC = aVGO.getBaseComposite();
            applyStylesToComposite(vgoBC, conflictList);
        }
    }
    
    
    /**
     * Applies a visitor to every object below a container, depth first.
     */
    private static class VisualGraphObjectOperation
    {
        public void perform(VisualGraphObjectContainer aView, VisualGraphObjectOperationVisitor aVisitor)
        {
            visitRecursively(aView, aVisitor);
        }

        private final void visitRecursively(VisualGraphObjectContainer aRoot, VisualGraphObjectOperationVisitor aVisitor)
        {
            VisualGraphObject curVGO = null;
            for (Iterator it = aRoot.getVisualGraphObjects(); it.hasNext();)
            {
                curVGO = (VisualGraphObject) it.next();
                if (curVGO instanceof VisualGraphObjectContainer)
                {
                    visitRecursively((VisualGraphObjectContainer) curVGO, aVisitor);
                }
                // Children are visited before their container, so a subgraph is restyled after
                // everything inside it.
                aVisitor.visit(curVGO);
            }
        }
    }
    
    
    /**
     * Callback for VisualGraphObjectOperation, called once per graph object.
     */
    private interface VisualGraphObjectOperationVisitor
    {
        public void visit(VisualGraphObject aVGO);
    }
    
    /**
     * Callback for composites held outside a view, such as repository elements.
     */
    private interface BaseCompositeOperationVisitor
    {
        public void visit(BaseComposite aVGO);
    }
   
    
    /**
     * The two list fields hold the context names to reassign, not the known contexts; the known
     * contexts only shape the constraints that limit the choices.
     */
    private static class LayoutContextReassignAttributable extends RenameAttributable
    {
        private Constraint nodeContextConstraint;
        private Constraint edgeContextConstraint;
        private final List nodeContexts;
        private final List edgeContexts;
        
        public LayoutContextReassignAttributable(List aNodeContexts, List aEdgeContexts, List aNodeContextsToReassign, List aEdgeContextsToReassign)
        	throws ConstraintParserException
        {
            super();
            nodeContexts = aNodeContextsToReassign;
            edgeContexts = aEdgeContextsToReassign;
            // Constraints
            ConstraintParser parser = new ConstraintParser();
            // The prefix "value in (" is ten characters long, so a longer string means an
            // alternative was already written and a separator is needed. Example: ["Tree",
            // "Circle"] gives "value in ('Tree' | 'Circle')".
            String cuConstraint = "value in (";
            for (Iterator it = aNodeContexts.iterator(); it.hasNext();)
            {
                if (cuConstraint.length() > 10)
                {
                    cuConstraint += " | ";
                }
                cuConstraint += "'" + it.next() + "'";
            }
            cuConstraint += ")";
            nodeContextConstraint = parser.parse(cuConstraint);
            ConstraintParser parser2 = new ConstraintParser();
            cuConstraint = "value in (";
            for (Iterator it = aEdgeContexts.iterator(); it.hasNext();)
            {
                if (cuConstraint.length() > 10)
                {
                    cuConstraint += " | ";
                }
                cuConstraint += "'" + it.next() + "'";
            }
            cuConstraint += ")";
            edgeContextConstraint = parser2.parse(cuConstraint);
            // Every context to reassign initially maps to the first known context of its kind; the
            // loop does nothing when that kind has no known context.
            for (Iterator it = aNodeContextsToReassign.iterator(); it.hasNext() && aNodeContexts.size() > 0;)
            {
                // Every context to reassign defaults to the first known context of its kind, if
                // that kind has one. The choice can be changed through setAttributesTree.
                mapRename.put(getValidName((String) it.next()), aNodeContexts.get(0));
            }
            for (Iterator it = aEdgeContextsToReassign.iterator(); it.hasNext() && aEdgeContexts.size() > 0;)
            {
                mapRename.put(getValidName((String) it.next()), aEdgeContexts.get(0));
            }
        }
        
        /**
         * Builds one attribute per context to reassign, named with its valid name, holding its
         * current replacement and constrained to the known contexts. Names that are blank, or
         * whose attribute cannot be built (for example because no mapping exists), are left out.
         */
        public AttributeSet getAttributesTree()
        {
            AttributeFactory af = AttributeFactory.newInstance();
            AttributeSet retVal = af.newAttributeSet();
            for (Iterator it = nodeContexts.iterator(); it.hasNext();)
            {
                try
                {
                    String name = (String) it.next();
                    String validName = getValidName(name);
                    if (validName.trim().length() > 0)
                    {
                        retVal.add(af.newAttribute(validName, getNewName(validName),
                            nodeContextConstraint));
                    }
                }
                catch (Exception e)
                {
                }
            }
            for (Iterator it2 = edgeContexts.iterator(); it2.hasNext();)
            {
                try
                {
                    String name = (String) it2.next();
                    String validName = getValidName(name);
                    if (validName.trim().length() > 0)
                    {
                        retVal.add(af.newAttribute(validName, getNewName(validName),
                            edgeContextConstraint));
                    }
                }
                catch (Exception e)
                {
                }
            }
            return retVal;
        }
    }
    
    /**
     * Each missing font initially maps to itself; the replacement offered through the attribute
     * tree is limited by the font family constraint.
     */
    private static class FontsReassignAttributable extends RenameAttributable
    {
        private final Constraint fontFamilyConstraint;
        private final Collection fontNames;
        
        public FontsReassignAttributable(Collection aFontNames) throws ConstraintParserException
        {
            super();
            fontNames = aFontNames;
            fontFamilyConstraint = PrimitiveAttributes.getFontFamilyConstraint();
            for (Iterator it = aFontNames.iterator(); it.hasNext();)
            {
                String curFontName = (String) it.next();
                mapRename.put(getValidName(curFontName), curFontName);
            }
        }
        
        /**
         * One attribute per missing font, named with its valid name and holding its current
         * replacement; entries whose attribute cannot be created are left out.
         */
        public AttributeSet getAttributesTree()
        {
            AttributeFactory af = AttributeFactory.newInstance();
            AttributeSet retVal = af.newAttributeSet();
            for (Iterator it = fontNames.iterator(); it.hasNext();)
            {
                try
                {
                    String name = (String) it.next();
                    String validName = getValidName(name);
                    if (validName.trim().length() > 0)
                    {
                        retVal.add(af.newAttribute(validName, getNewName(validName),
                            fontFamilyConstraint));
                    }
                }
                catch (Exception e)
                {
                }
            }
            return retVal;
        }
    }
    
    /**
     * Keeps the expected class for each missing rule name, so getAttributesTree can offer only
     * rules of the right kind.
     */
    private static class RuleReassignAttributable extends RenameAttributable
    {
        private Constraint nodeRuleConstraint;
        private Constraint edgeRuleConstraint;
        private Constraint graphRuleConstraint;
        private final HashMap ruleClassMap;

        public RuleReassignAttributable(List aNodeRules, List aEdgeRules, List aGraphRules,
            HashMap aRuleToReassign) throws ConstraintParserException
        {
            super();
            ruleClassMap = aRuleToReassign;
            // Constraints
            ConstraintParser parser = new ConstraintParser();
            // Three constraints are built the same way as for layout contexts, one each from the
            // node, edge and graph rule names.
            String cuConstraint = "value in (";
            for (Iterator it = aNodeRules.iterator(); it.hasNext();)
            {
                if (cuConstraint.length() > 10)
                {
                    cuConstraint += " | ";
                }
                cuConstraint += "'" + it.next() + "'";
            }
            cuConstraint += ")";
            nodeRuleConstraint = parser.parse(cuConstraint);
            cuConstraint = "value in (";
            for (Iterator it = aEdgeRules.iterator(); it.hasNext();)
            {
                if (cuConstraint.length() > 10)
                {
                    cuConstraint += " | ";
                }
                cuConstraint += "'" + it.next() + "'";
            }
            cuConstraint += ")";
            edgeRuleConstraint = parser.parse(cuConstraint);
            cuConstraint = "value in (";
            for (Iterator it = aGraphRules.iterator(); it.hasNext();)
            {
                if (cuConstraint.length() > 10)
                {
                    cuConstraint += " | ";
                }
                cuConstraint += "'" + it.next() + "'";
            }
            cuConstraint += ")";
            graphRuleConstraint = parser.parse(cuConstraint);
            // Each missing name initially maps to the first existing rule of the exact expected
            // class; get(0) throws from the constructor when that kind has no rules. Names
            // expecting any other class get no mapping.
            Class curClass = null;
            for(Iterator it = aRuleToReassign.keySet().iterator(); it.hasNext();)
            {
                String name = (String) it.next();
                curClass = (Class) aRuleToReassign.get(name);
                if (curClass == NodeRule.class)
                {
                	mapRename.put(getValidName(name), aNodeRules.get(0));
                }
                else if (curClass == EdgeRule.class)
                {
                	mapRename.put(getValidName(name), aEdgeRules.get(0));
                }
                else if (curClass == GraphRule.class)
                {
                	mapRename.put(getValidName(name), aGraphRules.get(0));
                }
            }
        }

        /**
         * One attribute per missing rule, constrained to the rule names of its expected kind;
         * attributes that cannot be built are left out.
         */
        public AttributeSet getAttributesTree()
        {
            AttributeFactory af = AttributeFactory.newInstance();
            AttributeSet retVal = af.newAttributeSet();
            for (Iterator it = ruleClassMap.keySet().iterator(); it.hasNext();)
            {
                try
                {
                    String name = (String) it.next();
                    String validName = getValidName(name);
                    if (validName.trim().length() > 0)
                    {
                        Class curClass = (Class) ruleClassMap.get(validName);
                        Constraint curConstraint = null;
                        if (curClass == NodeRule.class)
                        {
                            curConstraint = nodeRuleConstraint;
                        }
                        else if (curClass == EdgeRule.class)
                        {
                            curConstraint = edgeRuleConstraint;
                        }
                        else if (curClass == GraphRule.class)
                        {
                            curConstraint = graphRuleConstraint;
                        }
                        retVal.add(af.newAttribute(validName, getNewName(validName), curConstraint));
                    }
                }
                catch (Exception e)
                {
                }
            }
            return retVal;
        }        
    }
    
    /**
     * Base for name reassignment. mapRename is keyed by valid names (':' replaced by '_');
     * subclasses fill in default replacements and setAttributesTree overwrites them. The generic
     * attribute accessors all throw UnsupportedMethodException.
     */
    public abstract static class RenameAttributable implements AttributableOnSet 
    {
        protected HashMap mapRename = new HashMap();
        /**
         * A multiplexed listener; it stays null until a listener is added.
         */
        private AttributableOnSetListener attributableListener;
        /**
         * Starts out false, so no events are fired until enableAttributableEvents is called.
         */
        private boolean attributableEventsEnabled;
        
        protected RenameAttributable()
        {
            super();            
        }
        
        /**
         * Attribute names must already be valid names, as the ones produced by getAttributesTree
         * are; each value overwrites the stored replacement.
         */
        public void setAttributesTree(AttributeSet aValue)
        {
            for (Iterator it = aValue.iterator(); it.hasNext();)
            {
                Attribute cur = (Attribute) it.next();
                mapRename.put(cur.getName(), cur.getValue());
            }
            fireAttributesChanged();
        }
        
        private void fireAttributesChanged()
        {
            // Events go out only when enabled and a listener is registered; the event is created
            // with type code 2 and this object as source.
            if (areAttributableEventsEnabled() && attributableListener != null)
            {
                AttributableOnSetEvent event = new AttributableOnSetEvent(2,
                    this, null, null, null, null);
                attributableListener.attributesChanged(event);
            }
        }
        
        /**
         * Throws IllegalStateException when no replacement is stored, so callers such as
         * renameMissingFonts test containsName first.
         */
        public String getNewName(String aOldName)
        {
            String validName = getValidName(aOldName);
            if (mapRename.containsKey(validName))
            {
                return (String) mapRename.get(validName);
            }
            throw new IllegalStateException("No new name stored for the name '" + validName + "'!");
        }

        public boolean containsName(String aOldName)
        {
            return mapRename.containsKey(getValidName(aOldName));
        }
        
        /**
         * Replaces every ':' with '_', for example "a:b" becomes "a_b"; all keys of mapRename go
         * through this, so lookups must too.
         */
        String getValidName(String aName)
        {
            String validName = aName; 
            validName = Debug.strReplace(aName, ":", "_");
            return validName;
        }
        
        public AttributeSet getAttributes()
        {
            throw new UnsupportedMethodException("Not supported!");
        }
        
        public void setAttributes(AttributeSet aValue)
        {
            throw new UnsupportedMethodException("Not supported!");
        }
        
        public void addAttributableOnSetListener(AttributableOnSetListener aListener)
        {
            // The multiplexer combines the new listener with those already registered into the
            // single listener field.
            attributableListener = (AttributableOnSetListener) AttributableOnSetEventMultiplexer.multiplex(attributableListener, aListener);
        }
        
        public void removeAttributableOnSetListener(AttributableOnSetListener aListener)
        {
            attributableListener = (AttributableOnSetListener) AttributableOnSetEventMultiplexer.unmultiplex(attributableListener, aListener);
        }
        
        public void enableAttributableEvents()
        {
            attributableEventsEnabled = true;
        }

        public void disableAttributableEvents()
        {
            attributableEventsEnabled = false;
        }
        
        public boolean areAttributableEventsEnabled()
        {
            return attributableEventsEnabled;
        }
        
        public Attribute getAttribute(String aName)
        {
            throw new UnsupportedMethodException("Not supported!");
        }
        
        public void setAttribute(Attribute aAttr) throws IllegalValueException,
            ConstraintViolationException
        {
            throw new UnsupportedMethodException("Not supported!");
        }

        public Object getAttributeValue(String aName)
        {
            throw new UnsupportedMethodException("Not supported!");
        }

        public void setAttributeValue(String aName, Object aValue) throws IllegalValueException,
            ConstraintViolationException
        {
            throw new UnsupportedMethodException("Not supported!");
        }
        
        public AttributeType getAttributeType(String objectName)
        {
            throw new UnsupportedMethodException("Not supported!");
        }
    }
}
