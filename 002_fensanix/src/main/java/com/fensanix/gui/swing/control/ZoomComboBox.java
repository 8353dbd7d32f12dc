package com.fensanix.gui.swing.control;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.composite.CompositeNavigator;
import com.fensanix.composite.event.CompositeViewListener;
import com.fensanix.composite.event.view.ViewAddCompositeEvent;
import com.fensanix.composite.event.view.ViewAddCompositesEvent;
import com.fensanix.composite.event.view.ViewCompositeOrderChangeEvent;
import com.fensanix.composite.event.view.ViewModeChangeEvent;
import com.fensanix.composite.event.view.ViewParameterChangeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositesEvent;
import com.fensanix.composite.event.view.ViewScrolledEvent;
import com.fensanix.composite.event.view.ViewSelectionChangeEvent;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editable zoom selector showing the scale of the selected graph document's view as a whole
 * percentage, for example "125%". It follows the active document only when built with a frame.
 */
public class ZoomComboBox
    extends JComboBox
    implements CompositeNavigator.ZoomValueListener, DocumentListener, CompositeViewListener {

  public static final String suffix = "%";

  private ApplicationFrame frame;
  private int adjustCount;

  /**
   * constructor without an application frame, no documentlistener is registered
   */
  public ZoomComboBox() {
    this(null);
  }

  /**
   * constructor, if a frame is given it adds itself to the documentmanager as
   * documentlistener for the selected document change
   */
  public ZoomComboBox(ApplicationFrame frame) {
    super();
    setEditable(true);
    setBorder(BorderFactory.createLineBorder(
        SwingUtil.getUIColor("ComboBox.buttonShadow")));
    setEditor(new ZoomComboEditor());
   
    if (frame != null) {
      frame.getMDIComponent().addDocumentListener(this);
      this.frame = frame;
    }
  }
  
  /**
   * Left empty so the box never takes focus when asked; the editor takes focus itself on mouse
   * clicks.
   */
  public void requestFocus() {
    // do nothing to avoid the focus stealing effect
  }
  
  public boolean isFocusTraversable() {
    return false;
  }

  /**
   * Sets the border of this component. Only <code>LineBorder</code> instances
   * are accepted, any other border (including <code>null</code>) is ignored.
   */
  
  public void setBorder(Border border) {
    // Any non-LineBorder, including null or a border the look and feel tries to install, is
    // dropped and the current border stays.
    if (border instanceof LineBorder) {
      super.setBorder(border);
    }
  }

  /**
   * <p>Returns the desired size of this component. The desired size of
   * the zoom combobox isn't allowed to exceed the preferred size.</p>
   *
   * @return The component's desired size - a <em>width</em>
   *         and a <em>height</em> value.
   * 
   */
  public Dimension getMaximumSize() {
    // Returning the preferred size stops layouts from stretching the box beyond the fixed width.
    return getPreferredSize();
  }
  
  /**
   * <p>Returns the desired size of component. The reason for overriding it as a
   * JComboBox is obvious. We want to fix its horizontal size.</p>
   *
   * @return The component's desired size - a <em>width</em>
   *         and a <em>height</em> value.
   * 
   */
  public Dimension getPreferredSize() {
    Dimension prefSize = super.getPreferredSize();
    // Only the width is fixed; the height stays whatever the combo box computes.
    prefSize.width = 60;
    return prefSize;
  }

  /**
   * Set a new zoom percentage string
   *
   * @param text
   */
  private void setZoomText(String text) {
    String text2;
    ZoomComboEditor editor = (ZoomComboEditor) getEditor();
    // If the text hasn't changed, we don't need to do any of the stuff below.
    text2 = editor.currentText();
    // Skips all work when the editor already shows this text.
    if (!text.equals(text2)) {
      int newIndex = -1;
      // Go through the combo box entries and see if a match exists. If so,
      // we set newIndex accordingly.
      for (int i = 0; i < this.getItemCount(); i++) {
        if (this.getItemAt(i).toString().equals(text)) {
          newIndex = i;
          break;
        }
      }
      // Only change the selection if it differs from the current one.
      if (newIndex != this.getSelectedIndex()) {
        this.setSelectedIndex(newIndex);
      }
      editor.setText(text);
    }
  }

  private VisualGraphView getGraphView(DocumentEvent evnt) {
    VisualGraphView vgraph;
    GraphDocument gd;
    Document doc = evnt.getDocument();
    if (doc != null && doc instanceof GraphDocument) {
      gd = (GraphDocument) doc;
      vgraph = gd.getGraphPanel().getVisualGraph();
      return vgraph;
    }
    // Callers check for GraphDocument first, so this is reached only when called directly with
    // another document type.
    throw new IllegalArgumentException("No GraphDocument!");
  }

  // ZoomValueListener
  public void zoomValueChanged(final double value) {
    // Scale 1.0 gives "100%"; 1.255 gives round(125.5) = 126, so "126%".
    long v = Math.round(value * 100);
    setZoomText(v + suffix);
  }

  // DocumentListener

  public void documentSelected(DocumentEvent evnt) {
    if (evnt.getDocument() instanceof GraphDocument) {
      VisualGraphView vgraph;
      vgraph = getGraphView(evnt);
      // Registered here and removed in documentUnselected, so only the selected document's view
      // drives the box.
      vgraph.addCompositeViewListener(this);
      // Re-applies the state computed by isEnabled, which depends on whether a document is active.
      setEnabled(isEnabled());
      revalidate();
      
      // A counter rather than a flag, so nested updates keep isAdjusting true until the outermost
      // one ends.
      adjustCount++;
      try {
        zoomValueChanged(vgraph.getScaleX());        
      } finally {
        adjustCount--;
      }
    }
  }

  public void documentUnselected(DocumentEvent evnt) {
    if (evnt.getDocument() instanceof GraphDocument) {
      VisualGraphView vgraph;
      vgraph = getGraphView(evnt);
      vgraph.removeCompositeViewListener(this);
      setEnabled(isEnabled());
      revalidate();
    }
  }

  public void documentPreAdd(DocumentEvent evnt) {
  }
  public void documentAdded(DocumentEvent evnt) {
  }
  public void documentPreRemove(DocumentEvent evnt) {
  }
  public void documentRemoved(DocumentEvent evnt) {
  }
  public void documentModelChanged(DocumentEvent evnt) {
  }

  // CompositeViewListener

  public void viewAddedComposite(ViewAddCompositeEvent evnt) {
  }
  public void viewAddedComposites(ViewAddCompositesEvent evnt) {
  }
  public void viewRemovedComposite(ViewRemoveCompositeEvent evnt) {
  }
  public void viewRemovedComposites(ViewRemoveCompositesEvent evnt) {
  }
  public void viewCompositeOrderChanged(ViewCompositeOrderChangeEvent evnt) {
  }
  public void viewSelectionChanged(ViewSelectionChangeEvent evnt) {
  }
  public void viewModeChanged(ViewModeChangeEvent evnt) {
  }
  public void viewParameterChanged(ViewParameterChangeEvent evnt) {
    adjustCount++;
    try {
      zoomValueChanged(evnt.getCompositeView().getScaleX());      
    } finally {      
      adjustCount--;
    }
  }
  
  public boolean isEnabled() {
    // With a frame, enabled exactly while the MDI component has an active document; the stored
    // enabled flag is then ignored.
    if (frame != null) {
      MDIComponent mdi = frame.getMDIComponent();
      if (mdi != null) {
        return mdi.getActiveDocument() != null;
      } 
    }
    return super.isEnabled();
  }

  public void viewScrolled(ViewScrolledEvent evnt) {
  }

  /**
   * tells whether the zoom value is currently being updated in response to
   * a document selection or a view parameter change
   * @return true if currently is adjusted
   */
  public boolean isAdjusting() {
    if (adjustCount > 0) {
      return true;
    }
    return false;
  }

  class ZoomComboEditor extends BasicComboBoxEditor {

    public ZoomComboEditor() {
      super();
      // Replaces the inherited text field with an IntegerTextField that shows the percent suffix.
      editor = new IntegerTextField(1, new Integer((int)Math.floor(1.0)),
              new Integer((int)Math.floor(1000.0))) {

        public void setBorder(Border border) {
          /**
           * accept setting of null borders, because this is done in the constructor
           * of the superclass
           */
          if (border == null) {
            // Only null is accepted, as set by the superclass constructor and below; every other
            // border is ignored.
            super.setBorder(null);
          }
        }
        
        public void requestFocus() {
          // to avoid to get focus in tab traversing
        }
        
        protected void processEvent(AWTEvent evt){
          // Because requestFocus is a no-op, a click or press takes focus by calling the
          // superclass method directly.
          super.processEvent(evt);
          if(evt.getID() == MouseEvent.MOUSE_CLICKED || evt.getID() == MouseEvent.MOUSE_PRESSED){
              doRequestFocus();
          }
        }
        
        public void doRequestFocus(){
          // the combo UI copies the box's focusability, false, onto its editor
          setFocusable(true);
          super.requestFocus();
        }
      };
      ((IntegerTextField) editor).setSuffix(ZoomComboBox.suffix);
      editor.setBorder(null);
    }

    void setText(String zoomText) {
      editor.setText(zoomText);
    }

    private String currentText() {
      return editor.getText();
    }

    // unwanted influence from update
    public void setItem(Object anObject){
    }

  }

}
