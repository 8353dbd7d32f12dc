/*
 * Lays out a row of tab header components left to right. When their preferred widths exceed the
 * panel width, it shows only a window of them starting at firstVisibleIndex and puts the next
 * header after the window, so the panel edge cuts it off. computeN measures how many headers fit
 * from a given start, and the layout, the scroll methods and setPosition all rely on it. Scrolling
 * changes firstVisibleIndex and then revalidates so the layout picks up the new window. When every
 * header fits, or the window reaches the last one, paintComponent asks the theme to paint the gap
 * right of the last header.
 */
package com.fensanix.gui.swing.dock.core;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/*
 * this class provides the functionality to navigate the tabs when they don't
 * fit into the available dimensions. it takes the available tab headers and
 * shaves the edges of the remaining ones.
 */
public final class ArrowPanel extends JPanel {

    private final TabPane tabPane;
    /**
     * Index of the first header the layout tries to show; the layout may start earlier when fewer
     * than n headers remain after it.
     */
    private int firstVisibleIndex;
	/**
	 * X where the laid-out headers end; -1 means no gap is painted because a clipped header
	 * occupies the right edge.
	 */
	private int clipX;
	/**
	 * Gap between headers, also subtracted from the available width in computeN for every header
	 * but one.
	 */
	private final int spacing=0;
	/**
	 * Latest position asked for while the panel had no width; the deferred call reads it, so
	 * repeated calls before the pane is visible collapse to the last one.
	 */
	private int pendingPosition = -1;
	
    public ArrowPanel(TabPane pane) {
        super(null);
        tabPane = pane;

        setOpaque(false);
        setLayout(new ArrowPanelLayout());
        // Starts the window at the active entry, or at 0 when there is none.
        firstVisibleIndex = (tabPane.getModel().getActiveEntry()==null) ? 
        					0 :
        					tabPane.getModel().getIndexOfEntry(
        							tabPane.getModel().getActiveEntry());
        					
		clipX = -1;
	}
    
    /*
     * this method scrolls the tabs so that the tab with the specified index
     * is visible.
     */
    
    public final void setPosition(int position){
    	// Accepts a position equal to the entry count as well as every valid index.
    	if (	(position < 0) || 
    			(position > this.tabPane.getModel().getEntryCount()))
    		return;
    	
    	// computeN(0) is -1 only while the panel has no width, in which case scrolling waits until
    	// the tab pane is visible.
    	int n = this.computeN(0);
    	this.pendingPosition = position;
    	if (n==-1){
    		SwingUtil.doWhenVisible(this.tabPane, new Runnable(){
    			public void run(){
    				ArrowPanel.this.setPosition(
    						ArrowPanel.this.pendingPosition);
    			}
    		});
    		return;
    	}
    	if (n>0){
    		// Steps the window one tab at a time and recomputes n each step, because another start
    		// index fits a different number of tabs. It stops once the tab lies in
    		// [firstVisibleIndex, firstVisibleIndex + n) or the window cannot move. Example: four
    		// 40-pixel tabs in 100 pixels fit two at a time, so position 3 moves the start from 0
    		// to 1 to 2.
    		while (
    				(firstVisibleIndex > position) ||
    				(position >= firstVisibleIndex + n)){
    			if (	(position < firstVisibleIndex) && 
    					canScrollLeft()){
    				firstVisibleIndex--;
    			}else if(	(position >= firstVisibleIndex + n) &&
    						canScrollRight()){
    				firstVisibleIndex++;
    			}else
    				break;
    			
    	        invalidate();
    	        validate();
    	        
    			n = this.computeN(firstVisibleIndex);
    		}
    	}
    	// While starting one tab earlier would still keep position inside the window, the start
    	// moves left, so as many preceding tabs show as fit. Example: 40-pixel tabs in 100 pixels,
    	// start 1 and position 1 give d = 2, and 0 + 2 > 1, so the start becomes 0.
    	int d = this.computeN(firstVisibleIndex-1);
		while (
				(firstVisibleIndex > 0) &&
				(firstVisibleIndex - 1 + d > position)){
			firstVisibleIndex--;
			invalidate();
			validate();
			d = this.computeN(firstVisibleIndex - 1);
		}
    }
    /**
     * Each scroll moves the window by one header, then relayouts and repaints; at either end
     * nothing happens.
     */
    public final void scrollLeft() {
        if(canScrollLeft()) {
            firstVisibleIndex--;

            invalidate();
            validate();
            repaint();
        }
    }

    public final void scrollRight() {
        if(canScrollRight()) {
            firstVisibleIndex++;

            invalidate();
            validate();
            repaint();
        }
    }

    public final boolean canScrollLeft() {
        if(firstVisibleIndex > 0)
            return true;
        else
            return false;
    }

    /**
     * Right scrolling is possible until the window's end reaches the last header: with four
     * headers and two fitting, starts 0 and 1 allow it and start 2 does not.
     */
    public final boolean canScrollRight() {
        final Component[] components = getComponents();
        
        final int n;
        // While the panel has no width, nothing can be scrolled.
        if((n=computeN()) ==-1)
            return false;
        // When not even the window's first header fits, the start may still advance up to the last
        // header.
        if(n ==0) {
            if(firstVisibleIndex<components.length-1)
            return true;
        else
            return false;
        }

        if(firstVisibleIndex < components.length - computeN())
            return true;
        else
            return false;
    }

    final int computeN() {
        return computeN(firstVisibleIndex);
    }

    /*
     * computes the number of the components that will be displayed starting
     * from j, or -1 if the panel has no width yet
     */
    final int computeN(int j) {
        final Component[] components = getComponents();
        // A negative start or no headers counts as zero fitting headers, which callers treat
        // differently from the -1 no-width result.
        if(components.length==0 || j<0)
            return 0;
        final Dimension panelSize = getSize();
        if (panelSize.width <= 0) return -1;
        final int available = panelSize.width 
							- ((components.length - 1) * spacing);
        
        int totalWidth = 0, n = 0, k;
        // Adds preferred widths from j until the sum exceeds the available width. Example: width
        // 100 and widths 40, 40, 40 give 40, 80, then 120 > 100, so 2.
        for (k = j; k < components.length; k++) {
            totalWidth += components[k].getPreferredSize().width;

            if(totalWidth > available)
                break;

            n++;
        }
        
        return n;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(clipX != -1) {
            // Paints on a copy of the Graphics so the translation does not reach later painting;
            // the copy is disposed in finally even if the theme throws. The gap spans from clipX
            // to the right edge.
            final Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(clipX, 0);
            try {
                final Dimension size = getSize();

                final Config config = Config.getInstance();
                DockGUI gui = config.gui;
                gui.paintHeaderGap(	g2, 
                					tabPane.getTabPlacement(),
                                    size.width - clipX, 
                                    getHeight(),
                                    getInsets());
            } finally {
                g2.dispose();
            }
        }
    }

    /**
     * Positions headers straight from the panel's children, so it keeps no per-component state and
     * ignores add and remove notifications.
     */
    private final class ArrowPanelLayout implements LayoutManager {

        private ArrowPanelLayout(){
        	this.outerPanel = ArrowPanel.this;        	
        }
        
        private final ArrowPanel outerPanel; 
        
        public void addLayoutComponent(String name,
                                       Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * Minimum and preferred sizes are 1 by 1, so the panel never claims room for its headers
         * and the parent alone decides its width.
         */
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(1, 1);
        }

        public Dimension preferredLayoutSize(Container parent) {
        	
            return new Dimension(1, 1);
        }

        public void layoutContainer(Container parent) {
            final Component[] components = outerPanel.getComponents();
            if(components.length==0){
            	// With no headers the gap covers the whole width from x 0.
            	outerPanel.clipX = 0;
            	return;
            }
            final Dimension size = outerPanel.getSize();
            final int n = Math.max(	0,
            						outerPanel.computeN());
            // the easy case first
            if(n>=components.length) {
                for(int j=0;j<components.length;j++)
                   components[j].setVisible(true);
                final int clipX = layoutComponents(components);
                outerPanel.clipX = clipX;
                return;
            }
            
            outerPanel.clipX = -1;
            // we need arrows now
            // hide all components first
            int k;
            // Hiding everything first stops headers outside the new window, including one clipped
            // before, from showing.
            for(k=0;k<components.length;k++)
                components[k].setVisible(false);
            int sk = outerPanel.firstVisibleIndex;
            if(sk==-1)
            	sk = 0;
            int ek = sk+n;
            // If the window would run past the last header, the start shifts left by the overflow
            // so the window ends at the last header; firstVisibleIndex itself is not changed.
            if(ek>=components.length) {
            	sk -= (ek-components.length);
            }
            
            final Component[] visibleComps = new Component[n];
            try{
	            for(k=0;k<visibleComps.length;k++) {
	                visibleComps[k] = components[sk+k];
	                visibleComps[k].setVisible(true);
	            }
            }catch (RuntimeException exc){
            }
            int clipX = layoutComponents(visibleComps);
            
            // The header after the window is shown at full preferred width from clipX, so the
            // panel edge cuts it off and clipX stays -1; with no such header the gap is painted
            // after the window.
            if(sk + n < components.length) {
                Component invisibleComp = components[sk + n];
                invisibleComp.setVisible(true);

                invisibleComp.setBounds(clipX,
                                        0,
                                        invisibleComp.getPreferredSize().width,
                                        size.height);
            }else
            	outerPanel.clipX = clipX;
        }
        
        /**
         * Places components left to right at preferred width and full panel height, returning the
         * x just past the last one plus spacing.
         */
        private final int layoutComponents(final Component[] components) {
            int x = 0;
            final Dimension size = outerPanel.getSize();
            for(int k = 0; k < components.length; k++) {
                final Component component = components[k];
                Dimension prefSize = component.getPreferredSize();
                component.setBounds(x, 0, prefSize.width, size.height);

                x += prefSize.width + spacing;
            }
            return x;
        }
    }
}
