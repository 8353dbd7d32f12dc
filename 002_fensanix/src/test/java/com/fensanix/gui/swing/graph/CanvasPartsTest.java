/*
 * Checks that a navigator panel built after the UI default is set takes its paint colour from
 * Navigator.background, comparing only the RGB bits; the old default is put back so later tests
 * see the usual look.
 */
package com.fensanix.gui.swing.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fensanix.graphics.PaintFormat;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.Test;

/**
 * The navigator's look-and-feel colours.
 */
public class CanvasPartsTest {

  @Test
  public void newNavigatorTakesTheLookAndFeelColours() {
    Object old = UIManager.get("Navigator.background");
    UIManager.put("Navigator.background", new Color(0x123456));
    try {
      PaintFormat paint = new NavigatorPanel().getCompositeNavigator().getPaint();
      assertNotNull(paint);
      assertEquals(0x123456, paint.getColor() & 0xffffff);
    } finally {
      UIManager.put("Navigator.background", old);
    }
  }
}
