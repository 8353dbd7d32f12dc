/*
 * Exercises SwingAttributeTree and its AttributeTreeModel on Shape elements, whose single
 * top-level group is also called Shape. rowOf searches the model's rows by name, so a child row is
 * found only after its group has been expanded in the model. The tests edit a value through the
 * cell editor and check that it reaches the element with exactly one event. They also read the
 * real property paths when element types are merged, and check that attributes following a nested
 * set still show their own values.
 */
package com.fensanix.gui.swing.control.attributetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.gui.DefaultUIManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The attribute tree: a value edited in it reaches the attributable; the property paths of its
 * rows when element types are merged.
 */
public class AttributeTreeEditTest {

  private static final AttributeFactory F = AttributeFactory.newInstance();

  /** an element type named like one of its attribute groups */
  static class Shape extends GenericAttributableOnSet {
    /**
     * Adds nothing to GenericAttributableOnSet; its name, Shape, matches the group below, and the
     * merged-paths test relies on that.
     */
    Shape(AttributeSet attributes) {
      super(attributes);
    }
  }

  /**
   * Builds one group, Shape, holding Label set to a and Width set to 10.
   */
  private static AttributeSet attributes() throws Exception {
    AttributeSet general = F.newAttributeSet();
    general.add(F.newAttribute("Label", "a"));
    general.add(F.newAttribute("Width", Integer.valueOf(10)));
    AttributeSet set = F.newAttributeSet();
    set.add(F.newAttribute("Shape", general));
    return set;
  }

  /**
   * Searches the model's rows, which include children only of expanded groups.
   */
  private static int rowOf(SwingAttributeTree tree, String name) {
    AttributeTreeModel model = (AttributeTreeModel) tree.getModel();
    for (int i = 0; i < model.getRowCount(); i++) {
      if (model.getRow(i).getName().equals(name)) {
        return i;
      }
    }
    throw new AssertionError("no row " + name);
  }

  @Test
  public void editsAValue() throws Exception {
    Shape element = new Shape(attributes());
    final List events = new ArrayList();
    element.addAttributableOnSetListener(e -> events.add(e));
    SwingAttributeTree tree = new SwingAttributeTree(new DefaultUIManager(), true);
    tree.setAttributableOnSet(element);
    // the user opens the group
    ((AttributeTreeModel) tree.getModel()).setExpanded(rowOf(tree, "Shape"), true);

    int row = rowOf(tree, "Width");
    // Column 1 is the value column; 42 replaces 10 through the text editor.
    assertTrue(tree.editCellAt(row, 1));
    ((JTextField) tree.getEditorComponent()).setText("42");
    assertTrue(tree.getCellEditor().stopCellEditing());
    // The value is read from the element's own Shape set, not from the tree.
    AttributeSet group = (AttributeSet) element.getAttributes().get("Shape").getValue();
    assertEquals(Integer.valueOf(42), group.get("Width").getValue());
    // One edit announces exactly one change to the element's listeners.
    assertEquals(1, events.size());
  }

  @Test
  public void mergedTypesPrefixEveryPathOnce() throws Exception {
    SwingAttributeTree tree = new SwingAttributeTree(new DefaultUIManager(), true);
    // Merging is switched on before the element is set, so the model builds its rows merged from
    // the start.
    tree.enableMergeElementTypes(true);
    tree.setAttributableOnSet(new Shape(attributes()));
    AttributeTreeModel model = (AttributeTreeModel) tree.getModel();

    // The root path maps to the type name alone, Shape.
    assertEquals(List.of("Shape"), new ArrayList(model.getRealPaths("")));
    // A group path gains the type prefix once: Shape becomes Shape:Shape, even though the type and
    // the group share a name.
    assertEquals(List.of("Shape:Shape"), new ArrayList(model.getRealPaths("Shape")));
    // A nested path is prefixed the same way: Shape:Width becomes Shape:Shape:Width, with no
    // second prefix.
    assertEquals(List.of("Shape:Shape:Width"), new ArrayList(model.getRealPaths("Shape:Width")));
  }

  @Test
  public void showsTheAttributesAfterASubSet() throws Exception {
    AttributeSet unit = F.newAttributeSet();
    unit.add(F.newAttribute("Unit", "mm"));
    AttributeSet general = F.newAttributeSet();
    // The nested set WidthSubSet comes before Width and Height in the group, so their rows follow
    // the subset's row.
    general.add(F.newAttribute("WidthSubSet", unit));
    general.add(F.newAttribute("Width", Integer.valueOf(10)));
    general.add(F.newAttribute("Height", Integer.valueOf(20)));
    AttributeSet set = F.newAttributeSet();
    set.add(F.newAttribute("Shape", general));
    SwingAttributeTree tree = new SwingAttributeTree(new DefaultUIManager(), true);
    tree.setAttributableOnSet(new Shape(set));
    AttributeTreeModel model = (AttributeTreeModel) tree.getModel();
    model.setExpanded(rowOf(tree, "Shape"), true);

    // The Height row must carry its own value, 20, not a value shifted from a neighbouring row by
    // the subset before it.
    assertEquals(Integer.valueOf(20), model.getRow(rowOf(tree, "Height")).getAttribute().getValue());
  }
}
