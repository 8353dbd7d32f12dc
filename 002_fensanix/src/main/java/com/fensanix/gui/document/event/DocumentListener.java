package com.fensanix.gui.document.event;

import com.fensanix.generic.event.EventListenerTag;

/**
 *  Listener for document events. Since a few operations (add and remove) will be vetoable, these
 *  operations are prefixed with <i>pre</i>.
 * <p>
 * Listener operations that return no exceptions are to be regarded as notification only.
 * </p>
 */
public interface DocumentListener extends EventListenerTag {

  /**
   * Throwing from a pre-method refuses the pending add or remove. In a multiplexer chain, later
   * listeners are then not called.
   */
  public void documentPreAdd(DocumentEvent e) throws DocumentEventVetoException;
  public void documentPreRemove(DocumentEvent e) throws DocumentEventVetoException;

  public void documentAdded(DocumentEvent e);
  public void documentRemoved(DocumentEvent e);

  public void documentSelected(DocumentEvent e);
  public void documentUnselected(DocumentEvent e);

  public void documentModelChanged(DocumentEvent e);
}
