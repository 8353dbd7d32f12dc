package com.fensanix.gui.swing.control.attributeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

/**
 * A field showing differing values of several elements stays undefined until a key types into
 * it, so moving the caret does not write a value to all of them.
 */
public class UndefinedFieldKeyTest {

  private static void press(SwingAttributeEditorComponents.IntegerField field, int code, char c) {
    KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, code, c);
    KeyListener[] listeners = field.getKeyListeners();
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].keyPressed(e);
    }
  }

  @Test
  public void onlyATypingKeyDefinesTheField() {
    SwingAttributeEditorComponents.IntegerField field = new SwingAttributeEditorComponents.IntegerField(7);
    field.setUndefined(true);
    press(field, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
    press(field, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
    assertSame(SwingAttributeEditorComponents.EMPTYITEM, field.getValue());
    press(field, KeyEvent.VK_5, '5');
    field.setText("5");
    assertEquals(Integer.valueOf(5), field.getValue());
  }
}
