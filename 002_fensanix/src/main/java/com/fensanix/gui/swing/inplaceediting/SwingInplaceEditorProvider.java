/*
 * Creates Swing in-place editors for a graph panel: a combo box editor for an attribute, or an
 * edit pane for label text. Each editor gets a listener that ends in-place editing on the panel
 * and repaints it when editing is aborted, cancelled or committed. The panel passed in must be a
 * SwingGraphPanel, since both methods cast it.
 */
package com.fensanix.gui.swing.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeTable;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.inplaceediting.InplaceEditor;
import com.fensanix.gui.inplaceediting.InplaceEditorListener;
import com.fensanix.gui.inplaceediting.InplaceEditorProvider;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

public class SwingInplaceEditorProvider implements InplaceEditorProvider { 
       
  public InplaceEditor getComboEditor(Label2D label,BaseComposite bComp,
      GraphPanel gPanel, Attribute combo) {
    InplaceEditor editor = new InplaceComboBox(label,bComp,gPanel,combo);
    attachListener((SwingGraphPanel) gPanel,editor);
    return editor;
  }
    
  public InplaceEditor getLabelEditor(Label2D label,BaseComposite complex,
      GraphPanel gPanel, CompositeTable table) {
    InplaceEditor editor = new InplaceEditPane(label,complex,(SwingGraphPanel)gPanel,table);
    attachListener((SwingGraphPanel)gPanel,editor);
    return editor;
  }


  /**
   * The same cleanup runs for all three outcomes, so the panel leaves editing mode however the
   * editor closes.
   */
  private void attachListener(final SwingGraphPanel panel,
      InplaceEditor editor) {
    editor.addInplaceEditorListener(new InplaceEditorListener(){
      public void editingAborted() {
        panel.stopInplaceEditing();
        panel.repaint();
      }

      public void editingCancelled() {
        panel.stopInplaceEditing();
        panel.repaint();
      }

      public void editingCommitted() {
        panel.stopInplaceEditing();
        panel.repaint();        
      }      
    });
    
  }
}
