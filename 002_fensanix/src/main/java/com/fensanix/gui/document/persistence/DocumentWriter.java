package com.fensanix.gui.document.persistence;

import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.WriteException;
import com.fensanix.gui.document.Document;

import java.io.OutputStream;

/**
 * Counterpart of DocumentReader. Failure is reported either by a false return or by one of the two
 * exception types.
 */
public interface DocumentWriter {
  /**
   * Writes a <code>Document</code> to be persisted to an output stream.
   * @param document The document to be persisted
   * @param out output stream to write to
   * @return true if the document was written successfully otherwise false
   * @throws SerializeException if the translation of the model into the persistence
   * model failed
   * @throws WriteException if the write to the output stream failed
   */
  public boolean writeDocument(Document document, OutputStream out)
    throws SerializeException, WriteException;
}
