/*
 * Checks that the margin helpers act only on the page format handed to them. An A4 landscape
 * format starts at the default margins, a left margin of 1 is raised back to the default's value,
 * and the shared default format stays portrait.
 */
package com.fensanix.gui.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fensanix.gui.swing.print.SwingPrintContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The margin checks of the page setup's paper change against the shared default formats.
 */
public class PrintUtilMarginsTest {

  /**
   * A Swing print context is registered only when none is available yet.
   */
  @BeforeClass
  public static void context() {
    if (!PrintConfiguration.isPrintContextAvailable()) {
      PrintConfiguration.registerPrintContext(new SwingPrintContext());
    }
  }

  @Test
  public void marginChecksLeaveTheDefaultFormatsAlone() {
    BasePageFormat landscape = PrintUtil.getPageFormat("A4", BasePageFormat.LANDSCAPE);
    assertFalse(PrintUtil.differsFromDefaultMargin(landscape));
    landscape.setLeftMargin(1);
    PrintUtil.adjustMargins(landscape);
    assertEquals(PrintUtil.DEFAULT_PAGEFORMAT.getLeftMargin(), landscape.getLeftMargin(), 0);
    assertEquals(BasePageFormat.PORTRAIT, PrintUtil.DEFAULT_PAGEFORMAT.getOrientation());
    assertEquals(BasePageFormat.PORTRAIT, PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT).getOrientation());
  }
}
