package com.fensanix.gui.document.event;

import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;

/**
 * Typed event object describing changes to a document model.
 */
public class DocumentEvent extends AbstractDocumentEvent {

  /**
   * A document was added.
   */
  public static final int DOCUMENT_ADDED = 1;
 
  /**
   * A document was removed.
   */
  public static final int DOCUMENT_REMOVED = 2;

  /**
   * A document is about to be added. This event is vetoable.
   */
  public static final int PRE_DOCUMENT_ADD = 5;

  /**
   * A document is about to be removed. This event is vetoable.
   */
  public static final int PRE_DOCUMENT_REMOVE = 6;
  
  /**
   * A document was made the active document.
   */
  public static final int DOCUMENT_SELECTED = 10;

  /**
   * A document was no longer the active document.
   */
  public static final int DOCUMENT_UNSELECTED = 12;

  /**
   * A document's model changed in some other way.
   */
  public static final int DOCUMENT_MODEL_CHANGED = 15;

  private int eventType;

  /**
   * Maps a type constant to its fixed text. Any value that is not one of the constants yields
   * null, which then becomes the event's description.
   */
  private static final String describeType(int eventType) {
    String descr = null;
    switch(eventType) {
      case DOCUMENT_ADDED:
        descr = "A document was added to the mdicomponent";
        break;
      case DOCUMENT_REMOVED:
        descr = "A document was removed from the mdicomponent";
        break;
      case PRE_DOCUMENT_ADD:
        descr = "A document is about to be added to the mdicomponent";
        break;
      case PRE_DOCUMENT_REMOVE:
        descr = "A document is about to be removed from the mdicomponent";
        break;
      case DOCUMENT_SELECTED:
        descr = "A document was selected";
        break;
      case DOCUMENT_UNSELECTED:
        descr = "A document was unselected";
        break;        
      // This is the last case, so no break is needed.
      case DOCUMENT_MODEL_CHANGED:
        descr = "A document's data changed";
    }
    return descr;
  }

  /**
   * Creates a new event with given type, quoting the <code>MDIComponent</code> and
   * <code>Document</code>.
   */
  public DocumentEvent(final int eventType, final MDIComponent mdiComponent, 
      final Document document) {
    // The description is derived from the type before the superclass stores it, so the two always
    // agree.
    super(mdiComponent, document, describeType(eventType));
    this.eventType = eventType;
  }
}
