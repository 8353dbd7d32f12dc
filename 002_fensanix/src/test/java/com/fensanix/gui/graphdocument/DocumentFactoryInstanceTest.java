package com.fensanix.gui.graphdocument;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DocumentFactoryInstanceTest {

  /** The factory found once is kept for later documents. */
  @Test
  public void factoryIsKept() {
    assertSame(DocumentFactory.newInstance(), DocumentFactory.newInstance());
  }
}
