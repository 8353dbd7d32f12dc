/*
 * Chains document listeners into a binary tree: combine joins two listeners under one node, and
 * each callback forwards the event to the first child and then the second. Separate rebuilds the
 * tree without a given listener and reuses the nodes that did not change. If the first child
 * throws a veto during a pre-add or pre-remove call, the exception propagates and the second child
 * is not called.
 */
package com.fensanix.gui.document.event;

import com.fensanix.generic.event.EventListenerTag;
import com.fensanix.generic.event.EventMultiplexer;

public class DocumentEventMultiplexer extends EventMultiplexer implements DocumentListener {

  public DocumentEventMultiplexer(EventListenerTag l1, EventListenerTag l2) {
    super(l1, l2);
  }

  /**
   * A null side leaves nothing to join, so the other side is returned as is, and combining two
   * nulls gives null.
   */
  public static EventListenerTag combine(EventListenerTag l1, EventListenerTag l2) {
    if(l1 == null) {
      return l2;
    }
    if(l2 == null) {
      return l1;
    }
    return new DocumentEventMultiplexer(l1, l2);
  }

  /**
   * Gives l1 with l2 taken out: null when l1 is l2 or null, a rebuilt tree when l1 is a
   * multiplexer, and otherwise l1 unchanged.
   */
  public static EventListenerTag separate(EventListenerTag l1, EventListenerTag l2) {
    if((l1 == l2) || (l1 == null)) {
      return null;
    } else if (l1 instanceof DocumentEventMultiplexer) {
      return ((DocumentEventMultiplexer) l1).separate(l2);
    } else {
      return l1;
    }
  }

  /**
   * A direct child match drops that child; otherwise both subtrees are searched. Example: for
   * (A,(B,C)), removing C gives a new node (A,B).
   */
  public EventListenerTag separate(EventListenerTag l) {
    if(getFirst() == l) {
      return getSecond();
    } else if(getSecond() == l) {
      return getFirst();
    } else {
      EventListenerTag a1 = separate(getFirst(), l);
      EventListenerTag b1 = separate(getSecond(), l);
      // Neither subtree changed, so this node is reused rather than a copy being built.
      if((a1 == getFirst()) && (b1 == getSecond())) {
        return this;
      }
      return combine(a1, b1);
    }
  }

  /**
   * The casts assume every node and leaf is a DocumentListener.
   */
  public static DocumentListener multiplex(DocumentListener a, DocumentListener b) {
    return (DocumentListener) combine(a, b);
  }

  public static DocumentListener unmultiplex(DocumentListener l, DocumentListener m) {
    return (DocumentListener) separate(l, m);
  }


  public void documentPreAdd(DocumentEvent e) throws DocumentEventVetoException {
    ((DocumentListener) getFirst()).documentPreAdd(e);
    ((DocumentListener) getSecond()).documentPreAdd(e);
  }

  public void documentPreRemove(DocumentEvent e) throws DocumentEventVetoException {
    ((DocumentListener) getFirst()).documentPreRemove(e);
    ((DocumentListener) getSecond()).documentPreRemove(e);
  }

  public void documentAdded(DocumentEvent e) {
    ((DocumentListener) getFirst()).documentAdded(e);
    ((DocumentListener) getSecond()).documentAdded(e);
  }

  public void documentRemoved(DocumentEvent e) {
    ((DocumentListener) getFirst()).documentRemoved(e);
    ((DocumentListener) getSecond()).documentRemoved(e);
  }

  public void documentSelected(DocumentEvent e) {
    ((DocumentListener) getFirst()).documentSelected(e);
    ((DocumentListener) getSecond()).documentSelected(e);
  }

  public void documentUnselected(DocumentEvent e) {
    ((DocumentListener) getFirst()).documentUnselected(e);
    ((DocumentListener) getSecond()).documentUnselected(e);
  }

  public void documentModelChanged(DocumentEvent e) {
    ((DocumentListener) getFirst()).documentModelChanged(e);
    ((DocumentListener) getSecond()).documentModelChanged(e);
  }
}
