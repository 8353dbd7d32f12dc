package com.fensanix.gui.swing.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.graphics.primitive2D.Label2D;

import javax.swing.text.Document;

/**
 * Override the following methods to customize the InplaceEdit data models
 */
public class InplaceEditorConfigurator {
  
  /** Return false to enable multi line editing */
  public boolean useSingleLineEditing(BaseComposite bComp, Label2D label) {    
    // Default is multi-line editing in a JTextArea.
    return false;    
  }
  
  /** return null to use default TextDocument */
  public Document getTextDocument(BaseComposite bComp, Label2D label) {
    // Null keeps the text component's own document.
    return null;
  }
}
