/*
 * Tests two custom attribute widgets without the attribute editor: the table span dialog is filled
 * through setValue, edited through its spinners and confirmed with its OK button, and the
 * directory renderer is given the empty item.
 */
package com.fensanix.gui.swing.customattribute;

import static org.junit.Assert.assertEquals;

import com.fensanix.composite.CompositeTableSpan;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The table span editor and the directory renderer as the attribute editor drives them.
 */
public class CustomAttributeEditorsTest {

  /**
   * Depth-first search for a button by exact text; a container holding a match is searched a
   * second time to return it, and null means none was found.
   */
  private static JButton button(Container c, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof JButton && text.equals(((JButton) child).getText())) {
        return (JButton) child;
      }
      if (child instanceof Container && button((Container) child, text) != null) {
        return button((Container) child, text);
      }
    }
    return null;
  }

  @Test
  public void spanEditorShowsTheSpanAndOkReturnsTheEditedOne() {
    CompositeTableSpanEditor editor = new CompositeTableSpanEditor();
    try {
      // The span's four numbers go to column start, column stop, row start and row stop in that
      // order, as the asserts below check.
      editor.setValue(new CompositeTableSpan(1, 3, 2, 5));
      assertEquals(1, editor.cStartSpinner.getValue().intValue());
      assertEquals(3, editor.cStopSpinner.getValue().intValue());
      assertEquals(2, editor.rStartSpinner.getValue().intValue());
      assertEquals(5, editor.rStopSpinner.getValue().intValue());
      editor.cStopSpinner.setValue(4);
      button(editor.getContentPane(), "OK").doClick();
      assertEquals(false, editor.wasCanceled());
      // Only the column stop changed, from 3 to 4, so the result must equal a new span with that
      // one value replaced.
      assertEquals(new CompositeTableSpan(1, 4, 2, 5), editor.getValue());
    } finally {
      editor.dispose();
    }
  }

  @Test
  public void directoryRendererShowsAnUndefinedValueAsPlaceholder() {
    DirectoryLocationRenderer renderer = new DirectoryLocationRenderer();
    renderer.setValue(SwingAttributeEditorComponents.EMPTYITEM);
    // The comparison is exact, so the leading space of the placeholder matters.
    assertEquals(" ...", ((JLabel) renderer.getComponent()).getText());
  }
}
