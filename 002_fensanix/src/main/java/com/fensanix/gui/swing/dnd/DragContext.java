/*
 * Holds the state of a drag: the main dragged object, any additional dragged objects, a composite
 * used as the drag representation, and a scale factor that starts at 1. The setters and getters
 * store and return references as given. getAdditionalRecentlyDraggedVGOS filters the additional
 * objects down to VisualGraphObjects. transformDrag and transformDrop do nothing in this class.
 */
package com.fensanix.gui.swing.dnd;

import com.fensanix.composite.BaseComposite;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.gui.graphdocument.GraphPanel;

public class DragContext
{
    private Object recentlyDraggedObject;
    private Object[] additionalRecentlyDraggedObjects;
    
    private BaseComposite dragRepresentation;
    private double scaleFactor = 1;
    
    public DragContext()
    {
    }
    
    public Object getRecentlyDraggedObject()
    {
        return recentlyDraggedObject;
    }
    
    public void setRecentlyDraggedObject(Object recentlyDraggedObject)
    {
        this.recentlyDraggedObject = recentlyDraggedObject;
    }
    
    public Object[] getAdditionalRecentlyDraggedObjects()
    {
        // Returns the stored array itself, so changes made to it are seen by
        // getAdditionalRecentlyDraggedVGOS.
        return additionalRecentlyDraggedObjects;
    }
    
    public void setAdditionalRecentlyDraggedObjects(Object[] additionalRecentlyDraggedObjects)
    {
        this.additionalRecentlyDraggedObjects = additionalRecentlyDraggedObjects;
    }
    
    /**
     * Returns only those additional dragged objects that are VisualGraphObjects,
     * or null if there are none.
     */
    public VisualGraphObject[] getAdditionalRecentlyDraggedVGOS()
    {
        if ( additionalRecentlyDraggedObjects == null )
            return null;
        
        // count all recently dragged VisualGraphObjects
        int vgoCount = 0;
        // First pass counts the matches so the result array gets its exact size; the second pass
        // copies them in their original order. Example: {vgo A, "text", vgo B} gives a count of 2
        // and the array {A, B}.
        for ( int i = 0;i < additionalRecentlyDraggedObjects.length;i++ )
            if ( additionalRecentlyDraggedObjects[i] instanceof VisualGraphObject )
                vgoCount++;
        
        // An empty array and an array with no VisualGraphObjects both give null, not an empty
        // array.
        if ( vgoCount == 0 )
            return null;
        
        // copy all of them to array
        VisualGraphObject[] recentVGOS = new VisualGraphObject[vgoCount];
        int currentIndex = 0;
        for ( int i = 0;i < additionalRecentlyDraggedObjects.length;i++ )
        {
            if ( additionalRecentlyDraggedObjects[i] instanceof VisualGraphObject )
            {
                recentVGOS[currentIndex++] = (VisualGraphObject)additionalRecentlyDraggedObjects[i];
            }
        }
        return recentVGOS;
    }
    
    public double getScaleFactor()
    {
        return scaleFactor;
    }
    
    public void setScaleFactor(double scaleFactor)
    {
        this.scaleFactor =scaleFactor;
    }
    
    public BaseComposite getDragRepresentation()
    {
        return dragRepresentation;  
    }
    
    public void setDragRepresentation(BaseComposite dragRepresentation)
    {
        this.dragRepresentation = dragRepresentation;  
    }

    /**
     * Empty here; a subclass can override both to adjust the composite against the panel at drag
     * and drop time.
     */
    public void transformDrag(GraphPanel gp, BaseComposite composite) {}

    public void transformDrop(GraphPanel gp, BaseComposite composite) {}
}
