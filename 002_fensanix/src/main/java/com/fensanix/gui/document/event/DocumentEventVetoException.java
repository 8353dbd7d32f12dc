package com.fensanix.gui.document.event;

/**
 * Exception indicating that a document operation was aborted.
 * In particular this is used to abort pre-add and pre-remove
 * operations.
 */
public class DocumentEventVetoException extends Exception {

  private final DocumentEvent documentEvent;

  /**
   * Keeps the vetoed event so the firing code can see which operation was refused.
   */
  public DocumentEventVetoException(String msg, DocumentEvent de) {
    super(msg);
    this.documentEvent = de;
  }

  public DocumentEvent getDocumentEvent() {
    return documentEvent; 
  }

}
