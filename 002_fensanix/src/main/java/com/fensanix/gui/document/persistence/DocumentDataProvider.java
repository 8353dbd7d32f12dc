package com.fensanix.gui.document.persistence;

/**
 * Provides application specific data to be persisted with a document.
 */
public interface DocumentDataProvider {

  /**
   * @return the application specific data to be persisted
   */
  public Object getData();
}
