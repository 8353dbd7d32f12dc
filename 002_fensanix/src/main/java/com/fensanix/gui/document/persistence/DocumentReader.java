package com.fensanix.gui.document.persistence;

import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.gui.document.Document;

import java.io.InputStream;

/**
 * Implementations fill the document that is passed in. A false return and a thrown exception are
 * separate ways of reporting failure.
 */
public interface DocumentReader {
  /**
   * Reads a <code>Document</code> from an input stream
   * @param document the document to be read into
   * @param in input stream to read from
   * @return true if the document has been read successfully otherwise false
   * @throws ReadException if the reading process failed
   * @throws BuildException if the model could not be stitched together from the
   * information read
   */
  boolean readDocument(Document document, InputStream in)
  throws ReadException, BuildException;
  
}
