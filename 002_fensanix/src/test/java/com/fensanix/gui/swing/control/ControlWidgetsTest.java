/*
 * Checks several small Swing controls, one per test: the colour combo, the tool bar, the applet
 * status bar, the menu, the progress bar, the integer field, the table text popup and the column
 * resize handler. Each test builds its control and drives it directly, by calling setters,
 * listeners, document inserts or handler methods rather than posting events to a queue. It then
 * asserts on what the control reports back. Only the text-popup test shows a real window, and it
 * disposes that window in a finally block so a failing assertion does not leave it open.
 */
package com.fensanix.gui.swing.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.UIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.junit.Test;

/**
 * The small controls: colour picker, tool bar, status bars, menu, progress bar, number field and
 * the column resizer.
 */
public class ControlWidgetsTest {

  /**
   * JUnit builds a fresh instance of the class for each test method, so this manager carries no
   * state from one test to the next.
   */
  private final UIManager ui = new DefaultUIManager();

  @Test
  public void colorComboBoxReportsWhatItShows() {
    ColorComboBox combo = new ColorComboBox(ui);
    Color other = new Color(1, 2, 3);
    combo.setSelectedColor(other);
    assertEquals(other, combo.getSelectedColor());
    // Null is a valid selection and must read back as null, not as the last colour set.
    combo.setSelectedColor(null);
    assertNull(combo.getSelectedColor());

    // its size holds the insets on the sides they belong to
    Insets in = combo.getInsets();
    // The insets are asymmetric, so the size check below would fail if left and right were added
    // to the height or top and bottom to the width.
    assertNotEquals(in.left + in.right, in.top + in.bottom);
    // The expected size is the layout's preferred size plus the insets: a layout of 60 by 20 with
    // insets left 5, right 5, top 2 and bottom 2 must give 70 by 24.
    Dimension layout = combo.getLayout().preferredLayoutSize(combo);
    assertEquals(new Dimension(layout.width + in.left + in.right, layout.height + in.top + in.bottom),
        combo.getPreferredSize());

    // a press on the shown colour reaches the combo where it happened
    combo.setSize(combo.getPreferredSize());
    // Laying out at the preferred size places the item label, so label.getX() and getY() below are
    // its real offsets inside the combo.
    combo.doLayout();
    final MouseEvent[] seen = new MouseEvent[1];
    combo.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        seen[0] = e;
      }
    });
    JLabel label = combo.getItemLabel();
    // A press at (3, 4) in the label's own coordinates, with a click count of 1.
    MouseEvent press = new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0L, 0, 3, 4, 1, false);
    // The label's listeners are called directly, so the test sees only what those listeners
    // forward to the combo.
    MouseListener[] listeners = label.getMouseListeners();
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].mousePressed(press);
    }
    // The forwarded event names the combo as its source, so listeners on the combo see presses on
    // the shown colour as their own.
    assertSame(combo, seen[0].getSource());
    // The point is translated into combo coordinates: with the label at (20, 2), the press at (3,
    // 4) arrives as (23, 6).
    assertEquals(new java.awt.Point(3 + label.getX(), 4 + label.getY()), seen[0].getPoint());
  }

  @Test
  public void toolBarFindsAnActionAmongPlainButtons() {
    SwingToolBar bar = new SwingToolBar(ui, "toolbar.file");
    bar.add(new JButton("plain"));
    bar.add(new AbstractAction("open") {
      public void actionPerformed(ActionEvent e) {
      }
    });
    // The plain JButton holds index 0 and carries no action, so the search skips it and finds
    // "open" at 1; a name with no matching action gives -1.
    assertEquals(1, bar.indexOf("open"));
    assertEquals(-1, bar.indexOf("close"));
  }

  @Test
  public void appletStatusBarShowsMessageAndProgress() {
    SwingStatusBar status = new SwingStatusBar();
    AppletStatusBar bar = new AppletStatusBar(status);
    // A fixed size of 400 by 24 and an explicit layout give both children bounds without a window.
    bar.setSize(400, 24);
    bar.doLayout();
    assertTrue(status.getWidth() > 0);
    assertTrue(bar.getProgressBar().getWidth() > 0);
    // Both children get a width and their bounds do not overlap, so the message and the progress
    // bar sit side by side.
    assertFalse(status.getBounds().intersects(bar.getProgressBar().getBounds()));
  }

  @Test
  public void menuTakesAnAwtPopupMenu() {
    SwingMenu menu = new SwingMenu("m");
    java.awt.PopupMenu popup = new java.awt.PopupMenu();
    menu.add(popup);
    // Adding the AWT popup makes the Swing menu its parent, as adding a popup to any AWT component
    // does.
    assertSame(menu, popup.getParent());
  }

  @Test
  public void progressBarPercentageRoundTrips() {
    ProgressBar bar = new ProgressBar();
    bar.setPercentage(0.29);
    // In double arithmetic 0.29 times 100 is just below 29, so a truncating conversion to int
    // would give 28; the bar must report 29.
    assertEquals(29, bar.getProgress());
    // The fraction reads back as 0.29 within 1e-9, so storing the progress loses nothing at this
    // value.
    assertEquals(0.29, bar.getPercentage(), 1e-9);
  }

  @Test
  public void integerFieldFitsItsLargestValue() {
    IntegerTextField field = new IntegerTextField(0, Integer.MAX_VALUE);
    // This is the width that the widest allowed value, 2147483647, needs in the field's own font;
    // the preferred width must be at least that.
    int needed = field.getFontMetrics(field.getFont()).stringWidth(String.valueOf(Integer.MAX_VALUE));
    assertTrue(field.getPreferredSize().width >= needed);
  }

  @Test
  public void integerFieldTakesANumberTypedDigitByDigit() throws Exception {
    IntegerTextField field = new IntegerTextField(4, 50, new Integer(10), new Integer(100));
    // Starting from an empty document, each insert adds one keystroke's text, so the partial
    // number 2 must be accepted before the 5 makes it 25.
    field.setText("");
    field.getDocument().insertString(0, "2", null);
    field.getDocument().insertString(1, "5", null);
    assertEquals(25, field.getIntValue());
    // a negative number in a field without bounds
    field = new IntegerTextField(0);
    field.setText("");
    // A lone minus sign is not yet a number, but it must be accepted as the start of -5.
    field.getDocument().insertString(0, "-", null);
    field.getDocument().insertString(1, "5", null);
    assertEquals(-5, field.getIntValue());
  }

  /** when the table stops editing, its text popup goes with its window */
  @Test
  public void textPopupIsDisposedWhenTheTableStopsEditing() {
    JFrame window = new JFrame();
    JTable table = new JTable(1, 1);
    window.getContentPane().add(table);
    window.pack();
    window.setVisible(true);
    try {
      // editCellAt must succeed so that the table has an active cell editor for the popup to
      // follow.
      assertTrue(table.editCellAt(0, 0));
      TextPopupEditor popup = new TextPopupEditor("a", table, window, table.getCellRect(0, 0, false));
      popup.show();
      // Stopping the edit disposes the popup, which makes it no longer displayable.
      table.getCellEditor().stopCellEditing();
      assertFalse(popup.isDisplayable());
    } finally {
      window.dispose();
    }
  }

  @Test
  public void draggingAColumnEdgeFollowsTheMouse() {
    JTable table = new JTable(2, 3);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (int i = 0; i < 3; i++) {
      TableColumn c = table.getColumnModel().getColumn(i);
      // With min and max both 100, each column is pinned at 100 pixels, so the columns span 0 to
      // 99, 100 to 199 and 200 to 299; x = 199 lies on the middle column's right edge.
      c.setMinWidth(100);
      c.setMaxWidth(100);
    }
    // The table is exactly the three columns wide, 300 pixels, and two rows high, so the handler
    // can find column edges without a window.
    table.setSize(300, table.getRowHeight() * 2);
    JTableResizeHandler handler = new JTableResizeHandler(table);
    // the right edge of the middle column, dragged 50 pixels to the right
    handler.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0L, 0, 199, 3, 1, false));
    // TableColumn.setWidth keeps a width within the column's minimum and maximum, so the expected
    // 150 means the handler raises the maximum of 100 set above.
    handler.mouseDragged(new MouseEvent(table, MouseEvent.MOUSE_DRAGGED, 0L, 0, 250, 3, 1, false));
    assertEquals(150, table.getColumnModel().getColumn(1).getWidth());
    // The column left of the dragged edge keeps its 100 pixels; only the column whose edge moved
    // changes.
    assertEquals(100, table.getColumnModel().getColumn(0).getWidth());
  }
}
