/*
 * Makes a label-like repository entry that offers a visual graph object for drag and drop and,
 * unless an explicit icon is set, shows a generated VisualGraphObjectIcon of it. A default drag
 * gesture recognizer registered at construction drives the inner DragListener. On a gesture,
 * DragListener consults the startDrag hook, records the dragged objects in the DragContext, starts
 * the drag with a transferable and notifies DragActionListeners. At drop end it calls endDrag and
 * notifies them again. IconRevalidator regenerates the icon when the component is moved, resized
 * or shown, but only after a size change.
 */
package com.fensanix.gui.swing.repository;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dnd.DragContext;
import com.fensanix.gui.swing.dnd.VisualGraphObjectTransferable;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * VisualGraphObjectRepositoryItem
 * <p/>
 * A re-usable GUI component to make available a piece of
 * graphical code (VisualGraphObject) for drag'n drop.
 */
public class VisualGraphObjectRepositoryItem extends AbstractRepositoryItem implements com.fensanix.gui.Evaluable {
   
   /**
    * Each registered listener is called, in registration order, after a drag starts and after it
    * ends.
    */
   public interface DragActionListener{
      public void startDrag(VisualGraphObjectRepositoryItem sender);
      public void endDrag(VisualGraphObjectRepositoryItem sender);
   }
   
   /**
    * One instance serves as gesture listener and as source listener of the drag it starts, so it
    * sees the gesture and every later drag event.
    */
   private final class DragListener implements DragSourceListener, DragGestureListener{

      
      private final VisualGraphObjectRepositoryItem owner;
      
      private DragListener(){
         this.owner = VisualGraphObjectRepositoryItem.this;
      }
      
      public void dragGestureRecognized(DragGestureEvent dge) {
         owner.repaint();
         //must now set mouse in "false" because we leave the component
         //without exiting
         owner.mouseIn = false;
         owner.mousePressed = false;
         VisualGraphObject vgo = owner.getVisualObject();
         if (vgo != null) {
            try {
               // The drag proceeds only when the startDrag hook agrees; any exception from the
               // hook, the context update, starting the drag or the listeners is swallowed,
               // leaving no drag or missing notifications.
               if (owner.startDrag(dge)){
                  // The context gets the main object and the possibly null extra objects before
                  // the drag begins.
                  if (owner.vgoDragSource != null) {
                     owner.vgoDragSource.setRecentlyDraggedObject(vgo);
                     owner.vgoDragSource.setAdditionalRecentlyDraggedObjects(additionalObjects);
                  }
                  // A null cursor leaves the choice to the drag source; only the main object
                  // travels in the transferable.
                  dge.startDrag(null,
                        new VisualGraphObjectTransferable(vgo),
                        this);
                  // Listeners hear startDrag only after dge.startDrag returned without throwing.
                  for(Object listener : owner.dragActionListeners) {
                     ((DragActionListener)listener).startDrag(owner);
                  }
               }
            } catch (Exception e) {
               //do nothing
            }
         }
      }

      public void dragEnter(DragSourceDragEvent dsde) {
         dsde.getDragSourceContext().setCursor(cursorFor(dsde.getTargetActions()));
      }

      public void dragOver(DragSourceDragEvent dsde) {
         dsde.getDragSourceContext().setCursor(cursorFor(dsde.getTargetActions()));
      }

      public void dragExit(DragSourceEvent dse) {
         // On exit the cursor reflects the source's own actions instead of a target's.
         dse.getDragSourceContext().setCursor(cursorFor(dse.getDragSourceContext().getSourceActions()));
      }

      /**
       * Crosshair for copy, move or either; any other action, such as link or none, shows the
       * no-drop cursor.
       */
      private Cursor cursorFor(int action) {
         switch (action) {
            case DnDConstants.ACTION_COPY:
            case DnDConstants.ACTION_MOVE:
            case DnDConstants.ACTION_COPY_OR_MOVE:
               return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
            default:
               return DragSource.DefaultMoveNoDrop;
         }
      }

      public void dropActionChanged(DragSourceDragEvent dsde) {
         dsde.getDragSourceContext().setCursor(cursorFor(dsde.getTargetActions()));
      }

      /**
       * Runs whether or not the drop succeeded: endDrag hook first, then each listener.
       */
      public void dragDropEnd(DragSourceDropEvent dsde) {
         if (dsde.getDropSuccess()) {
           //just do nothing
         }
         owner.endDrag(dsde);
         for(Object listener : owner.dragActionListeners) {
            ((DragActionListener)listener).endDrag(owner);
         }         
      }
   }

   /**
    * Keeps the generated icon matched to the component size; revalidateIcon ignores events that
    * leave the size unchanged.
    */
   private class IconRevalidator extends ComponentAdapter{
      
      private final VisualGraphObjectRepositoryItem owner;
      
      private IconRevalidator(){
         this.owner = VisualGraphObjectRepositoryItem.this;
      }
      
      public void componentMoved(ComponentEvent e) {
         owner.revalidateIcon();
      }

      public void componentResized(ComponentEvent e) {
         owner.revalidateIcon();
      }

      public void componentShown(ComponentEvent e) {
         owner.revalidateIcon();
      }
   }

   /**
    * Holds DragActionListener entries; duplicates are notified once per entry, and removal drops
    * only the first match.
    */
   private Vector dragActionListeners;
   /**
    * Receives the dragged objects at drag start; when null, nothing is recorded.
    */
   DragContext vgoDragSource;
   private VisualGraphObject visualObject;
   /**
    * Extra objects recorded with the drag and included in getComposites.
    */
   private VisualGraphObject[] additionalObjects;
   CoordinateSystem coordSystem;
   double textscalefactor;

   /**
    * Explicit icon; while it is non-null, revalidateIcon leaves the label's icon alone.
    */
   private Icon icon;
   /**
    * Size of the last generated icon; -1 forces the next revalidation to build one.
    */
   private int lastWidth = -1;
   private int lastHeight = -1;

   //evaluatable
   private UIManager uiManager;
   /**
    * Key looked up in uiManager to produce the tooltip text.
    */
   private String textKey;
   
   public VisualGraphObjectRepositoryItem(DragContext vgoDragSource, VisualGraphObject visualObject, String toolTip,
				String iconName, Class<?> iconClass) {	
      // A resource icon, when both name and class are given, replaces the generated one and stops
      // further regeneration.
      this(vgoDragSource, visualObject, toolTip);
      if(iconName != null && iconClass != null) {
    	  icon = SwingUtil.getResourceIcon(iconName, iconClass, this, false);
    	  setIcon(icon);
      }
   }

   /**
    * @param iconName
    * @param iconClass
    */
   public VisualGraphObjectRepositoryItem(DragContext vgoDragSource, VisualGraphObject visualObject,
   	 UIManager uiManager, String textKey, String iconName, Class<?> iconClass) {

      this(vgoDragSource, visualObject, uiManager, textKey);
      if(iconName != null && iconClass != null) {
         icon = SwingUtil.getResourceIcon(iconName, iconClass, this, false);
         setIcon(icon);
         // The label is also emptied and centred so only the icon shows.
         setIconTextGap(0);
         setText("");
         setHorizontalAlignment(SwingConstants.CENTER);
         setVerticalAlignment(SwingConstants.CENTER);
      }
   }

   public VisualGraphObjectRepositoryItem(DragContext vgoDragSource, VisualGraphObject visualObject,
   	 UIManager uiManager, String textKey) {

   	// The looked-up text becomes the tooltip; manager and key are kept so applyEvList can fetch it
   	// again.
   	this(vgoDragSource, visualObject, uiManager.getText(textKey));
   	this.uiManager = uiManager;
   	this.textKey = textKey;
	}

   public VisualGraphObjectRepositoryItem(DragContext vgoDragSource, VisualGraphObject visualObject, String toolTip){

      dragActionListeners = new Vector();
      this.vgoDragSource = vgoDragSource;
      this.visualObject = visualObject;
      // While the size is still zero, the first icon is built at the 32 by 32 fallback; the
      // component listener added below replaces it once size events arrive.
      revalidateIcon();
      // Registers the drag gesture recognizer.
      updateBackground();
      if (toolTip != null && toolTip.length() > 0) {
         setToolTipText(toolTip);
      }
      addComponentListener(new IconRevalidator());
   }

   public void revalidateIcon(){
      // Does nothing while an explicit icon is set or no object exists.
      if (visualObject != null && icon == null){
         Icon vgec;
         int width = getWidth();
         int height = getHeight();
         // Sizes below 1 fall back to 32 so an unsized component still gets an icon.
         if (width < 1){
            width = 32;
         }
         if (height < 1){
            height = 32;
         }
         // Skips rebuilding when the size matches the last icon, e.g. repeated moves at one size.
         if (width != lastWidth || height != lastHeight){
            lastWidth = width;
            lastHeight = height;
            if (width > 0 && height > 0){
               vgec = new VisualGraphObjectIcon(visualObject, width, height);
               // super.setIcon bypasses the override below, so the generated icon is not stored in
               // the icon field and regeneration keeps working.
               super.setIcon(vgec);
            }
            else {
               super.setIcon(null);
            }
         }
         setIconTextGap(0);
      }
   }

   public void setAdditionalVGOS(VisualGraphObject[] vgos){
      additionalObjects = vgos;
   }

   public VisualGraphObject[] getAdditionalVGOS(){
      return additionalObjects;
   }

   /**
    * Calls getBaseComposite on the main object without a null check, so an object must have been
    * given.
    */
   public BaseComposite getComposite() {
      return getVisualObject().getBaseComposite();
   }

   /**
    * Main object's composite first, then each additional object's in array order; a null main
    * object is skipped, but every additional entry must be non-null.
    */
   public List getComposites(){
      ArrayList<BaseComposite> oList = new ArrayList<BaseComposite>();
      if (visualObject != null){
         oList.add(visualObject.getBaseComposite());
      }
      if (additionalObjects != null){
         for (int i=0; i < additionalObjects.length; i++){
            oList.add(additionalObjects[i].getBaseComposite());
         }
      }

      return oList;
   }

   private final VisualGraphObject getVisualObject(){
      return visualObject;
   }

   private final void updateBackground() {
      // The recognizer allows copy, move and link; each call registers a fresh DragListener.
      DragSource ds = DragSource.getDefaultDragSource();
      ds.createDefaultDragGestureRecognizer
         (this, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK,
            new DragListener());
   }

   /**
    * Override this method in subclasses to do stuff before the drag operation is started
    * <p>Implementation note:<br>
    * ->This method is invoked by the DragListener.<br>
    * ->Any action configured in the DragGestureRecognizer is currently used (i.e. ACTION_COPY_OR_MOVE).</p>
    * @param dge the DragGestureEvent fired from the DragGestureRecognizer
    * @return false to disable (abort) the drag operation
    */
   protected boolean startDrag(DragGestureEvent dge){
      // By default every drag is allowed.
      return true;
   }

   /**
    * Override this method in subclasses to do stuff after the drag operation has finished
    * @param dsde the DragSouceDropEvent fired from the DragListener
    */
   protected void endDrag(DragSourceDropEvent dsde) {

   }

   public void installEvList() {
      
   }

   /**
    * Re-reads the tooltip from the text key; does nothing for items built without a UIManager.
    */
   public void applyEvList() {
      if (uiManager != null && textKey != null) {
         setToolTipText(uiManager.getText(textKey));
      }
   }

   /**
    * Add a DragActionListener, to his actions upon the drag'n'drop operations
    * @param dal
    */
   public void addDragActionListener(DragActionListener dal){
      dragActionListeners.add(dal);
   }

   /**
    * Remove a previously added DragActionListener, to stop listening for drag actions
    * @param dal
    */
   public void removeDragActionListener(DragActionListener dal){
      dragActionListeners.remove(dal);
   }

   @Override
   public void setBorder(Border b) {
      // Revalidates after the border change; a new icon is built only if the size differs from the
      // last one.
      super.setBorder(b);
      //remove Icon and reset size
      revalidateIcon();
   }

   @Override
   public void setIcon(Icon icon) {
      super.setIcon(icon);
      // Records a newly set explicit icon; clearing it with null resets lastWidth so an icon is
      // generated at once, even at an unchanged size.
      if (this.icon != icon){
         this.icon = icon;
         if (icon == null){
            lastWidth = -1;
            revalidateIcon();
         }
      }
   }

}
