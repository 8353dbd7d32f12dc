/*
 * Fills an element definition with one style and one geometry conflict plus empty layout, image
 * and rule conflict lists, and builds the open-file conflict dialog on the event dispatch thread
 * without showing it. The style and geometry option values are read after construction and again
 * after item names are set, then OK writes the chosen renames back into the definition's rename
 * maps.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.ElementDefinitionWrapper;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The open conflict dialog with conflicting styles and geometries, each a descriptor and an item,
 * driven without showing it.
 */
public class OpenFileConflictRenameTest {

  /**
   * Depth-first search for a button by exact text; a container holding a match is searched a
   * second time to return it, and null means none was found.
   */
  private static AbstractButton find(Container c, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container && find((Container) child, text) != null) {
        return find((Container) child, text);
      }
    }
    return null;
  }

  @Test
  public void itemNamesAreCheckedAndKeptApart() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      UIManager uim = new DefaultUIManager();
      ElementDefinitionWrapper definition = new ElementDefinitionWrapper(null);
      definition.styles = AttributeFactory.newInstance().newAttributeList();
      definition.geometries = AttributeFactory.newInstance().newAttributeList();
      // Index 0 lists the conflicting descriptors and index 1 the conflicting items; the separate
      // rename maps checked at the end follow this split.
      definition.styleConflicts = new java.util.List[] {Arrays.asList("style"), Arrays.asList("styleItem")};
      definition.geometryConflicts = new java.util.List[] {Arrays.asList("geometry"), Arrays.asList("geometryItem")};
      // The other conflict lists are empty, so only style and geometry conflicts take part.
      definition.layoutConflicts = new ArrayList();
      definition.imageConflicts = new ArrayList();
      definition.ruleConflicts = new ArrayList();
      OpenFileConflictDialog dialog = new OpenFileConflictDialog(uim, null, "dialog.openFileConflict.title",
          "dialog.openFileConflict.description", definition, null, true, false, true, false, true, false, false);
      // the offered names are free, so renaming is chosen
      assertEquals(3, dialog.getStylesOption());
      assertEquals(3, dialog.getGeometriesOption());
      // an empty item name is no name: renaming is given up
      dialog.setNewStyleItemName("styleItem", "");
      dialog.setNewGeometryItemName("geometryItem", "");
      assertEquals(5, dialog.getStylesOption());
      assertEquals(5, dialog.getGeometriesOption());

      // Valid, unused names bring renaming back before OK is pressed.
      dialog.setNewStyleItemName("styleItem", "styleItem2");
      dialog.setNewGeometryItemName("geometryItem", "geometryItem2");
      // The OK button is found by the UI manager's text for it, not by a fixed word.
      find(dialog.getContentPane(), uim.getText(GUIItem.OK_BUT_IDS)).doClick();
      // Descriptor and item renames land in different maps, and styles and geometries each in
      // their own, so no rename crosses over.
      assertEquals(Collections.singleton("style"), definition.stylesRenameMap.keySet());
      assertEquals(Collections.singletonMap("styleItem", "styleItem2"), definition.styleItemsRenameMap);
      assertEquals(Collections.singleton("geometry"), definition.geomsRenameMap.keySet());
      assertEquals(Collections.singletonMap("geometryItem", "geometryItem2"), definition.geomItemsRenameMap);
    });
  }
}
