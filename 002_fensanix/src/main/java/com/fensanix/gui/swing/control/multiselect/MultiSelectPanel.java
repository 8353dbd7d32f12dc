/*
 * Shows a set of MultiSelectItem components as a grid of left-aligned row panels and keeps at most
 * one of them selected. Layout attaches one shared mouse listener to every item. A press on an
 * enabled item calls setSelection, which flips the items' selected flags, repaints and sends an
 * ItemEvent to each registered ItemListener. The row and column counts come from the constructor
 * or, in auto-size mode, from the item count. setElements detaches the listener from the old items
 * before laying out the new ones.
 */
package com.fensanix.gui.swing.control.multiselect;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MultiSelectPanel extends JPanel implements ItemSelectable
{
    private MultiSelectItem[] elements;
    
    /**
     * Package-private; null means nothing is selected.
     */
    MultiSelectItem selection;

    /**
     * Created on the first addItemListener and reset to null when the last listener is removed, so
     * setSelection can skip building an event when nobody listens.
     */
    private ArrayList itemListeners;

    private int rowCount;
        private int columnCount;

    private boolean autoSize;
        
    /**
     * The cast of e.getSource() requires that this listener is attached only to MultiSelectItem
     * components, as layoutElements does.
     */
    private MouseListener mouseSelectListener = new MouseAdapter()
    {
        public void mousePressed(MouseEvent e) 
        {
            // ignore disabled items:
            if (e.getComponent().isEnabled()) { 
                MultiSelectItem mi = (MultiSelectItem)e.getSource();
                setSelection(mi);
            }
        }
    };

        public MultiSelectPanel(int rows, int cols, MultiSelectItem[] elements) 
        {
                rowCount=rows;
                columnCount=cols;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setElements(elements);    
            setBorder(BorderFactory.createLoweredBevelBorder());
        updateUI();
        }
        
    public MultiSelectPanel(MultiSelectItem[] elements)
    {
        // Builds a square grid from the item count: 5 items give ceil(sqrt(5)) = 3 rows and 3
        // columns. autoSize is set only after this(...) has already laid out the items, so it
        // takes effect from the next setElements call.
        this(gridSize(elements.length),gridSize(elements.length),elements);
        autoSize=true;
    }
    
    
    private static int gridSize(int requestedSize)
    {
        // The ceiling of the square root, so n items always fit in gridSize(n) squared cells; 0
        // gives 0 and 10 gives 4.
        return (int)Math.ceil(Math.sqrt(requestedSize));
    }
    

    /**
     * The old item is cleared before the new one is marked. Listeners are told even when c is null
     * or is the same item again, and the event always carries SELECTED with the new, possibly
     * null, selection.
     */
    protected void setSelection(MultiSelectItem c) {
        if (selection!=null) selection.setSelected(false);
        selection=c;
        if (selection!=null) selection.setSelected(true);
        repaint(); 
            
        // notify listeners:
        if (itemListeners!=null && itemListeners.size()>0) {
            ItemEvent n = new ItemEvent(this, 701, selection, ItemEvent.SELECTED);
            
            for (Iterator i = itemListeners.iterator(); i.hasNext(); ) {
                ItemListener l=(ItemListener)i.next();
                l.itemStateChanged(n);
            } 
        }
    }

    
    public void setSelectedIndex(int index)
    {
        // -1 clears the selection; any other index must lie inside the elements array.
        if (index==-1) setSelection(null);
        else setSelection(elements[index]);

    }

    public MultiSelectItem[] getElements() {
        return elements;
    }
    
    
    

    public void addItemListener(ItemListener l)
    {
        if (itemListeners==null) itemListeners=new ArrayList();
        // Duplicates are ignored, so a listener added twice is notified once.
        if (!itemListeners.contains(l)) itemListeners.add(l);
    }
    
    
        public void enableMouseOver()
    {
                        if (getElements()!=null) for (int i=0; i<getElements().length; i++) {
                                MultiSelectItem msi = getElements()[i];
                                msi.enableMouseOver();
                        }
        }
    
    
        
    public void removeItemListener(ItemListener l)
    {
        if (itemListeners!=null && itemListeners.size()>0) {
            if (itemListeners.contains(l)) itemListeners.remove(l);
            if (itemListeners.size()==0) itemListeners=null;    
        }     
    }
    
    


    /**
     * Linear search using equals; returns -1 when nothing is selected or the selection is not
     * among the current elements.
     */
    public int getSelectedIndex()
    {
        if (getSelection()==null) return -1;
        
        for (int i=0; i<getElements().length; i++) {
            if (getSelection().equals(getElements()[i])) return i;
        }
        
        return -1;
    }
        
    
    public Object[] getSelectedObjects()
    {
        // Always a one-element array, holding null when nothing is selected.
        return new Object[]{getSelection()};
    }
    
    
    
    public MultiSelectItem getSelection() {
        return selection;
    }
    
    
    /**
     * Clears each item's stored mouse-over rectangle once the panel leaves its container
     * hierarchy.
     */
    public void removeNotify() 
    {
        super.removeNotify();
        for (int i=0; i<getElements().length; i++) {
             MultiSelectItem msi = getElements()[i];
             msi.clearMouseOverRect();
        }
    }

    
   
    
    
    public void setElements(MultiSelectItem[] elements)
    {
        if (this.elements!=null) {
            for (int i=0;i<this.elements.length; i++) {
                this.elements[i].removeMouseListener(mouseSelectListener);    
            }
        }
        this.elements=elements;
        
        if (autoSize) {
            columnCount=gridSize(elements.length);
            rowCount=gridSize(elements.length);
        }

        layoutElements();
                
    }
    
    private void layoutElements()
    {

        // Zero columns give zero rows; otherwise the product divided by columnCount equals
        // rowCount, so 3 rows by 3 columns give 3.
        int rows=(columnCount==0)?0:rowCount*columnCount/columnCount;
        int celCount=0;

        // Drops the previous row panels so that repeated layouts do not stack.
        removeAll();
        
        
        for (int row=0; row<rows; row++) {
            JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,1,1));
            rowPanel.setOpaque(false);
            add(rowPanel);
                
            if (elements!=null) for (int col=0; col<columnCount; col++) {
                // Cells past the last item stay empty: 5 items in a 3 by 3 grid put 3 in the first
                // row and 2 in the second, and leave the third row panel empty.
                if (celCount<getElements().length) {
                    getElements()[celCount].addMouseListener(mouseSelectListener);
                    rowPanel.add(getElements()[celCount]);
                    celCount++;
                }
            }
        }
              
        enableMouseOver();
    }
    
    

        /**
         * Swing calls this on look-and-feel changes, so opacity and the Table.background color,
         * with Color.blue passed as the default, are reapplied each time.
         */
        public void updateUI() 
        {
                super.updateUI();
                setOpaque(true);
                setBackground(SwingUtil.getUIColor("Table.background", Color.blue));
        }
    
}
