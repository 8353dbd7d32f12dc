package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * CRMFrog Tree UI.
 */
public class CRMFrogTreeUI extends BasicTreeUI
{
    /**
     * Value of the client properties that turns them on.
     */
    public static final String TRUE = "TRUE";
    
    /**
     * Constant used to turn on/off leveling.
     */
    public static final String NOT_LEVELED = "NOT_LEVELED";

    /**
     * Constant used to turn on/off separation.
     */
    public static final String NOT_SEPARATED =  "NOT_SEPARATED";

    /**
     * Constant used to turn on/off align leaf icon
     */
    public static final String ALIGN_LEAF_ICON_TO_PARENT =  "ALIGN_LEAF_ICON_TO_PARENT";
    
    private boolean opaque;
    private boolean leveled = true;
    private boolean separated = true;
    private boolean alignLeafIconToParent = false;
    
    /**
     * Static, so every tree using this UI shares the colours read by the latest installUI call.
     */
    private static Color lineColor;
    private static Color hashColor;
    private static Color level1Color;
    private static Color level2Color;
    private static Color level3Color;
    
    /**
     * Written by paint for each row just before paintRow reads it to set the renderer's
     * non-selection background.
     */
    private Color rowBackground;
    
    /**
     * Creates UI.
     * @param c                           a component
     * @return                            a component UI
     */
    public static ComponentUI createUI( JComponent c)
    {
        // A new instance per tree, since the leveling, separation and alignment flags are
        // per-instance state.
        return new CRMFrogTreeUI();
    }
    
    /**
     * Installs the UI.
     * @param c                           a component
     */
    public void installUI( JComponent c)
    { 
        // call super
        super.installUI( c);
        
        // set values
        opaque = tree.isOpaque();
        // Narrow right indent; paint shifts non-leaf rows right by the icon width instead.
        this.setRightChildIndent( 8);
        
        // get colors
        lineColor = UIManager.getColor( "Tree.line");
        // Any key the look and feel does not define yields null.
        hashColor = UIManager.getColor( "Tree.hash");
        level1Color = UIManager.getColor( "Tree.level1");
        level2Color = UIManager.getColor( "Tree.level2");
        level3Color = UIManager.getColor( "Tree.level3");

        // leveling property
        Object value = 
            	c.getClientProperty( NOT_LEVELED);
        // Only the exact, case-sensitive String "TRUE" turns leveling off; the value is cast, so
        // it must be a String. The flag is read only here, so later changes to the property need a
        // UI reinstall.
        if ( value != null && ((String)value).equals( TRUE)) {
            leveled = false;
            }
        
        // separation property
        value = c.getClientProperty( NOT_SEPARATED);
        if ( value != null && ((String)value).equals( TRUE)) {
    	    separated = false;
        }

        value = c.getClientProperty( ALIGN_LEAF_ICON_TO_PARENT);
        // Unlike the two flags above, this accepts a Boolean or any String Boolean.valueOf reads
        // as true, ignoring case; null or another type means false.
        alignLeafIconToParent =  value == null ? false : value instanceof String ? 
                Boolean.valueOf((String)value).booleanValue() : value instanceof Boolean ? ((Boolean)value).booleanValue() : false;
    }

    /**
     * Returns if event is toggle event.
     * @param e                 a mouse event
     * @return                  true if event is toggle event, otherwise false
     */
    protected boolean isToggleEvent( MouseEvent e) {
        
        // Only the left button toggles.
        if( SwingUtilities.isLeftMouseButton( e)
            && tree != null)
        {
            int toggleClickCount = tree.getToggleClickCount();
            if( e.getClickCount() == toggleClickCount) {
                return true;
            }
        
            // resolve location
            int row = tree.getRowForLocation( e.getX(), e.getY());
            if( row >= 0) {
                Rectangle rect = tree.getRowBounds( row);
                int start = rect.x;
                if( start >= 0) {
                    // A click in the first 10 pixels of the row's bounds toggles on any click
                    // count. Example: row at x=40, click at x=45 gives 5, so it toggles.
                    if( e.getX() - start >= 0 && e.getX() - start < 10) {
                        return true;
                    }
                }
            }
        }
        return false;
    }    
    
    /**
     * Paints tree component.
     * @param g                 a graphics
     * @param c                 a component
     */
    public void paint( Graphics g, JComponent c) {

        // This UI paints only the tree it was installed on.
        if ( tree != c) {
            throw new InternalError( "incorrect component");
        }
        else if ( tree == null) {
            return;
        }

        // nothing to paint without row cache or model
        if (treeState == null || tree.getModel() == null) {
            return;
        }

        Rectangle paintBounds = g.getClipBounds();
        Insets insets = tree.getInsets();

        // Returns -1 when no row covers the origin. Row -1 and row rowCount have no path and are
        // skipped, so every row is still visited.
        int row = tree.getRowForLocation(0, 0);
        int rowCount = treeState.getRowCount();

        TreePath rowPath;
        int endY = paintBounds.y + paintBounds.height;
        Rectangle nodeBounds;
        int     pathCount;
        boolean isExpanded;
        boolean hasBeenExpanded;
        boolean isLeaf;

        while (row <= rowCount) {

            if ((rowPath = tree.getPathForRow(row)) != null) {
                pathCount = rowPath.getPathCount();
                isLeaf = treeModel.isLeaf(rowPath.getLastPathComponent());
       	        // With a hidden root the top visible level counts as 1. Example: a grandchild of a
       	        // hidden root has path count 3, reduced to 2, and gets level1Color.
       	        if (!tree.isRootVisible()) pathCount--;

                if (!isLeaf) {
      		        isExpanded = treeState.getExpandedState(rowPath);
       		        hasBeenExpanded = tree.hasBeenExpanded(rowPath);
      	        }
      	        else {
      		        isExpanded = hasBeenExpanded = false;
      	        }

                nodeBounds = new Rectangle();
                treeState.getBounds(rowPath, nodeBounds);
                // leave room for the expand icon
                if( (!alignLeafIconToParent || (alignLeafIconToParent && !isLeaf)) && leveled)
                {
	                // Moves the row content right by the icon width to leave room for the expand
	                // icon. Skipped when not leveled, and for leaves when alignLeafIconToParent is
	                // set.
	                nodeBounds.x += isExpanded ? getExpandedIcon().getIconWidth() : getCollapsedIcon().getIconWidth();
                }
                // Rows come in y order, so once a row starts below the clip no later row is
                // visible.
                if (nodeBounds == null ||
                    nodeBounds.y > endY) {
                    break;
                }
                else if (nodeBounds.y + nodeBounds.height >= paintBounds.y) {
                    
                    // do background
		            if( opaque) {
    			        Rectangle rect = tree.getRowBounds( row);
			            
			            if( leveled) {
    								
				            switch( pathCount) {
					            
                                // Root-level rows (count 0 or 1) share the hash colour; depth 4
                                // and deeper all use level3Color.
                                case 0:
					                rowBackground = hashColor;
					                break;
				                case 1:
					                rowBackground = hashColor;
					                break;
                                case 2:
					                rowBackground = level1Color;
					                break;
				                case 3:
					                rowBackground = level2Color;
					                break;
				                default:
					                rowBackground = level3Color;
				            }
				        }
				        else {
    						
					        // Without leveling every row takes the tree's own background.
					        rowBackground = c.getBackground();
                        }
				        g.setColor( rowBackground);
				        // The band fills the full component width from x=0, so indents are
				        // coloured too.
				        g.fillRect( 0, nodeBounds.y, c.getSize().width, rect.height);
			        }
    				
                    // draw
                    if( shouldPaintExpandControl( 
						                          rowPath,
															      row,
															      isExpanded,
											                      hasBeenExpanded,
											                      isLeaf)) {
    							
                        paintExpandControl( g, paintBounds,
								                insets, nodeBounds, rowPath,
                                                row, isExpanded, false, isLeaf);
                    }
    							
                    // Must follow the background fill, since paintRow reads rowBackground just set
                    // for this row.
                    paintRow( g, tree.getRowBounds( row), insets, nodeBounds,
							      rowPath, row, isExpanded,
							      hasBeenExpanded, isLeaf);
			    }
            }
            row++;
        }
        
        // Draw the separators if necesarry.
        if(separated) paintHorizontalSeparators(g, c);
    }
    
    /**
     * Returns if should paint expand control.
     * @param path              a treePath
     * @param row               a row
     * @param isExpanded        
     * @param hasBeenExpanded   
     * @param isLeaf            
     * @return          true, if tree has expanded control, otherwise false
     */
    protected boolean shouldPaintExpandControl( 
		    TreePath path,
			int row,
			boolean isExpanded,
			boolean hasBeenExpanded,
			boolean isLeaf) {
    	
	/* Leaf nodes get no expand control */
	    if( !isLeaf) {
         // Only the model's leaf test decides. Collapsed nodes that were never expanded still get
         // a control.
         return true;
		}
	return false;
    }
    
    /**
     * Paints horizontal part of leg.
     * @param g                 
     * @param clipBounds        
     * @param insets            
     * @param bounds            
     * @param path              
     * @param row               
     * @param isExpanded        
     * @param hasBeenExpanded   
     * @param isLeaf            
     */
    protected void paintHorizontalPartOfLeg(Graphics g,
                                            Rectangle clipBounds, Insets insets, Rectangle bounds,
                                            TreePath path, int row, boolean isExpanded,
                                            boolean hasBeenExpanded, boolean isLeaf) {
    }
    
    /**
     * Paints vertical part of leg.
     * @param g                 
     * @param clipBounds            
     * @param insets            
    * @param path              
     */
    protected void paintVerticalPartOfLeg(Graphics g,
                                          Rectangle clipBounds, Insets insets, TreePath path) {
    }

    /**
     * Paints row.
     * @param g                 a graphics
     * @param clipBounds            
     * @param insets            
    * @param path              
     * @param row               
     * @param isExpanded        
     * @param hasBeenExpanded   
     * @param isLeaf            
     */
    protected void paintRow(Graphics g, Rectangle clipBounds,
                            Insets insets, Rectangle bounds, TreePath path,
                            int row, boolean     isExpanded,
                            boolean     hasBeenExpanded, boolean     isLeaf) {
        if (tree != null && path != null && currentCellRenderer != null) {

	        // set the background
		    Component rendererComponent = currentCellRenderer.
                getTreeCellRendererComponent
                (tree, path.getLastPathComponent(),
                 tree.isRowSelected(row), isExpanded, true,
		          row, true);

            // The colour is set on the returned component, which may come from a renderer that
            // only delegates to a DefaultTreeCellRenderer.
            if( rendererComponent instanceof DefaultTreeCellRenderer) {
		        ((DefaultTreeCellRenderer)rendererComponent).setBackgroundNonSelectionColor( rowBackground);
            }

            // The base class draws the cell after the colour change, so the level colour shows
            // behind unselected rows.
            super.paintRow( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
        }    	
    }

    /**
     * Paints horizontal separators.
     * @param g                 a graphics
     * @param c                 a component
     */
    protected void paintHorizontalSeparators( Graphics g, JComponent c)
    {
	    // Colour from "Tree.line".
	    g.setColor( lineColor);
    
	    Rectangle clipBounds = g.getClipBounds();
    
	    // Rows nearest the top and bottom clip edges. The bottom edge is exclusive, hence -1.
	    // Example: clip y=20, height 40 gives y 20 and 59.
	    int beginRow = getRowForPath( tree, getClosestPathForLocation( tree, 0, clipBounds.y));
	    int endRow = getRowForPath( tree, getClosestPathForLocation( tree, 0, clipBounds.y + clipBounds.height - 1));

	    // -1 when the tree has no rows, so nothing is drawn.
	    if( beginRow > -1 && endRow > -1){
    		
		    int row;
		    TreePath path;
		    Rectangle rect;
            for( row = beginRow; row <= endRow; row++){
		
			    // Line along the top of each row, spanning the clip width.
			    if( (path = getPathForRow( tree, row)) != null && (rect = getPathBounds( tree, getPathForRow( tree, row))) != null)
        			g.drawLine( clipBounds.x, rect.y, clipBounds.x + clipBounds.width, rect.y);
            }

		    // Closes the last visible row with a line along its bottom edge.
		    rect = getPathBounds( tree, getPathForRow( tree, endRow));
		    if( rect != null)
			    g.drawLine( clipBounds.x, rect.y + rect.height, clipBounds.x + clipBounds.width, rect.y + rect.height);
	    }
    }
    
    /**
     * Returns bounds of path.
     * @param tree              
    * @param path              
     */
    public Rectangle getPathBounds( JTree tree, TreePath path) {
        // Widens bounds by the expanded icon width to match the shift in paint. Hit tests and
        // getRowBounds use these bounds, so clicks on the extra width hit the row.
        Rectangle rect = super.getPathBounds( tree, path);
	    if( rect != null && path != null) {
		
		    Object object = path.getLastPathComponent();
		    // DefaultMutableTreeNode leaves keep the base width when paint does not shift them;
		    // nodes of any other type are always widened.
		    if( object instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)object).isLeaf()
		            && (alignLeafIconToParent || !leveled))
			    return rect;
                if( rect != null) rect.width += getExpandedIcon().getIconWidth();
	        return rect;
        } else
	        return rect;
    }
}
