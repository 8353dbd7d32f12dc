package com.fensanix.gui.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeBBoxOperations;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLabel;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.CompositeTable;
import com.fensanix.composite.CompositeUtilities;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.defaultimpl.table.TableUtilities;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.math.MathException;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.Assert;
import com.fensanix.graph.view.VisualEdgeComposite;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.graphics.BBoxOperations;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.graphdocument.GraphPanel;

public class InplaceConductor {
	
	private final InplaceEditorProvider provider;

	public InplaceConductor(InplaceEditorProvider provider) {
		super();
		this.provider = provider;
	}
	
	/**
	 * Finds the editor for a click at view coordinates x, y, or returns null when nothing editable
	 * is hit. The hit path is searched among edge, node and subgraph composites only.
	 */
	public InplaceEditor getInplaceEditor(GraphPanel gPanel, int x, int y) {
		// The hit tolerance for finding the composite; sign and label boxes below are not widened.
		int tolerance = 400;
		CompositeHierarchyPath path = CompositeHierarchyUtilities.findZOrderedBaseCompositeHierarchyAt(
	    	gPanel.getVisualGraph(), x, y, true,
	        new java.lang.Class[] {
	        	VisualEdgeComposite.class, VisualNodeComposite.class,
	            VisualSubgraphComposite.class},
	        true,
	        tolerance, tolerance);
	    if (path == null) {
	        return null;
	    }
	    
	    BaseComposite last = path.getLastPathComposite();
	    boolean signHit = false;
		if (last instanceof CompositeTable) {
	    	CompositeTable tableComposite = (CompositeTable)last;
	    	// Only tables in fold state 2 are searched cell by cell; any other table state falls
	    	// through and returns null.
	    	if (tableComposite.getFoldState() == 2) {
	    		CompositeHierarchyPath tablePath = CompositeHierarchyUtilities.getCompositeHierarchyFor(tableComposite);
	    		// during inplace editing on a table we always have a folded geometry of type table!
	    		// defines the transformation from vg view coordinates to table coordinates
	    		Transform2D tableTransform = CompositeHierarchyUtilities.buildTransformation(tablePath, 0);
	    		// defines the transformation from viewcoordinates to vg coordinates
	    		Transform2D viewTransformation = gPanel.getVisualGraph().getViewTransform(null);
	    		try {
	    			viewTransformation.invert();
	    		}
	    		catch (MathException me) {
	    		}
	    		// The click is mapped from view coordinates into visual graph coordinates, then
	    		// into the table's own coordinates, so that it can be matched to a grid cell.
	    		double[] coords = new double[]{(double)x,(double)y};
	    		if (viewTransformation != null) {
	    			viewTransformation.apply(coords);
	    		}
	    		if (tableTransform != null) {
	    			tableTransform.apply(coords);
	    		}
	    		
	    		// find the individual composite in the table at the position hit by the user
	    		int[] cellXY = TableUtilities.getGridCoordinates(tableComposite, coords);
	    		// A cell at grid index 0 in either direction is never edited.
	    		if (cellXY != null && cellXY[0] > 0 && cellXY[1] > 0) {
	    			Composite cell = tableComposite.getModel().getCompositeAt(cellXY[0], cellXY[1], true);
	    			if (cell != null && cell instanceof CompositeLabel) {
	    				PrimitiveIterator primIter = cell.getPrimitiveIterator();
	    				Label2D labeltext = null;
	    				while (primIter.hasNext()) {
	    					Primitive p = primIter.next();
	    					if (p instanceof Label2D) {
	    						labeltext = (Label2D)p;
	    						break;
	    					}
	    				}
	    				// A label cell is expected to always carry a Label2D primitive.
	    				Assert.check(labeltext != null, "input object must not be null");
	    				// The table is passed so the editor can place itself over the cell rather
	    				// than the label.
	    				return provider.getLabelEditor(labeltext, (BaseComposite)cell, gPanel, tableComposite);
	    			}
	    		}
	    	}
	   }
	    else if (last instanceof VisualNodeComposite ||
	    		 last instanceof VisualSubgraphComposite ||
	    		 last instanceof VisualEdgeComposite) {
	    	// Stays null when nothing editable was found, which makes the method return null.
	    	BaseComposite target = null;
	    	if (last instanceof VisualNodeComposite) {
	    		VisualNode vn = ((VisualNodeComposite)last).getVisualNode();
	    		target = vn.getComposite();
	    	}
	    	else if (last instanceof VisualSubgraphComposite) {
	            VisualSubgraph vs = ((VisualSubgraphComposite)last).getVisualSubgraph();
	            CompositeGroup cg = vs.getCompositeGroup();
	            if (cg.getFoldState() == 2) {
	            	target = cg;
	            }
	            else {
	            	// only folded subgraphs are edited
	            	return null;
	            }
	    	}
	    	else if (last instanceof VisualEdgeComposite) {  		
	    	    // The click is compared against the sign in the line's coordinate system, so the
	    	    // view transform is inverted and combined with the line's hierarchy transform
	    	    // first.
	    	    CompositeLine line = (CompositeLine)last;
	            Transform2D totalTransform = CompositeHierarchyUtilities.buildTransformation(
	              CompositeHierarchyUtilities.getCompositeHierarchyFor(last),
	              2);
	            Composite composite = line.getSign();
	            double[] coords = new double[] {(double)x, (double)y};
	            Transform2D tr = gPanel.getVisualGraph().getViewTransform(null);
	            boolean isSignHit = false;
	            try {
	                tr.invert();
	                totalTransform.combine(tr);
	                totalTransform.apply(coords);
	                Boundary b = composite.getBoundingBox();
	                if(b.contains((int)coords[0], (int)coords[1])) {
	                	isSignHit = true;
	                }
	                else {
	                	if(CompositeUtilities.isPrimitiveHit(composite, (int)coords[0], (int)coords[1], 
	                			null, tolerance, tolerance)) {
	                		isSignHit = true;
	                	}
	                }
	            }
	            catch (Exception exc) {
	                isSignHit = false;
	            }
	            if (isSignHit) {
	            	target = composite;
	            	// Remembered so the edited text is later read from the label's own attributes
	            	// instead of the target's.
	            	signHit = true;
	            }
	            else {
	            	target = line;
	            }
	    	}
	    	
	    	if (target != null) {	    		
	    		int labelIndex = 1;	    		
	    		Label2D label = null;	    		
	    		Attribute att = null;
	    		String geoName = null;
	    		// For a folded subgraph, the signs of its child lines are tested first; the first
	    		// child whose sign box contains the click gets the editor for its first
	    		// Label2D.
	    		if (target instanceof CompositeGroup) {
	    			// check, if we hit a label of one of the subarrows
	    			CompositeGroup group = (CompositeGroup)target;
	    			labelIndex = 1;
	    			BaseCompositeIterator compositeIter = group.getCompositeIterator();
	    			while (compositeIter.hasNext()) {
	    				BaseComposite c = compositeIter.next();
	    				if (c instanceof CompositeLine) {
	    					CompositeLine child = (CompositeLine)c;
	    					if (child.isSignVisible()) {
		    					Coordinate signLoc = child.getSign().getLocation();
		                        Size signSize = child.getSign().getSize();
		                        double[] aBox = {signLoc.getX(),
		                            signLoc.getY(),
		                            signLoc.getX() + signSize.extensions[0],
		                            signLoc.getY() + signSize.extensions[1]};
		                        // The sign box is mapped to view coordinates, so it is compared
		                        // with the raw x, y and not with transformed coordinates.
		                        int[] coordinatesAtVCS = getLabelCoordinates(gPanel.getVisualGraph(),
		                                                                     target,
		                                                                     aBox);
		                        Boundary signBox = new Boundary(coordinatesAtVCS[0], coordinatesAtVCS[1],
		                                                        coordinatesAtVCS[2], coordinatesAtVCS[3]);
		                        if (signBox.contains(x, y)) {
		                        	PrimitiveIterator primIter = child.getPrimitiveIterator();
		                        	while (primIter.hasNext()) {
		                        		Primitive p = primIter.next();
		                        		if (p instanceof Label2D) {
		                        			return provider.getLabelEditor((Label2D)p, target, gPanel, null);
		                        		}
		                        	}
		                        }
	    					}
	    				}
	    			}
	   			}
	    		// check for the default label
	    		try {
	    			Boundary bounds = target.getBoundingBox();
	                // Label bounds are relative to the target's geometry; for a plain
	                // BaseComposite this is a translation to its bounding box's top-left corner.
	                Transform2D geometryStartingAt = Transform2D.createTranslation(bounds.left, bounds.top);
	                // if the target is a composite we use its coordinate system transformation
	                if (target instanceof Composite) {
	                	geometryStartingAt= ((Composite)target).getCoordinateSytemTransform(1);
	                }
	                Transform2D objectAtCanvas;
	                // Maps from the hit composite's hierarchy to the canvas; when there is none,
	                // the geometry transform alone is used.
	                objectAtCanvas= CompositeHierarchyUtilities.buildTransformation(
	                                  CompositeHierarchyUtilities.getCompositeHierarchyFor(last),
	                                  3);
	                if(objectAtCanvas == null) {
	                	objectAtCanvas=  geometryStartingAt;
	                }
	                else {
	                	objectAtCanvas.combine(geometryStartingAt);
	                }
	                // the click position is given in view coordinates, so we transform it back
	                // into visual graph coordinates
	                double[] coords = new double[]{(double)x,(double)y};
	                Transform2D windowAtVCS = gPanel.getVisualGraph().getViewTransform(null);
	                windowAtVCS.invert();
	                
	                if (windowAtVCS != null) {
	                    windowAtVCS.apply(coords);
	                }
	                
	                // Rounded to match the integer label boundaries.
	                int clicked_x = (int)Math.round(coords[0]);
	                int clicked_y = (int)Math.round(coords[1]);
	                
	                // iterator over primitive2d childs, so we can find the label based
	                // on some interaction with the user
	                PrimitiveIterator primitiveIterator = target.getPrimitiveIterator();
	                // The first editable label whose bounds contain the click wins;
	                // non-editable labels are skipped even if hit.
	                while (primitiveIterator.hasNext()) {
	                    Primitive p = primitiveIterator.next();
	                    if (p instanceof Label2D) {
	                    	Label2D l = (Label2D)p;
	                    	if (l.isEditable()) {
	                        Boundary labelBounds = p.getBoundingBox();
	                        CompositeBBoxOperations.transform(objectAtCanvas, labelBounds);
	                        if (labelBounds.contains(clicked_x, clicked_y)) {
	                            label = l;
	                            Object infoValue = l.getInfoValue("GeometryName");
	                            if(infoValue != null) {
	                                geoName = (String)infoValue;
	                            }
	                            break;
	                        }
	                    }
	                }
	              }
	            }
	            catch (Exception exc) {
	                // ignore hit
	            }
                if (label != null) {
               		if (signHit) {
               			AttributeSet as = label.getAttributes();
               			att = as.get("Text");
              		}
                	else {
               			// Without a geometry name, the attribute is looked up under index 1, as
               			// "Label 1.Text"; with geometry name "Title" it would be "Title.Text".
               			if (geoName == null) {
               				att = target.getAttribute("Label "+labelIndex+".Text");
               			}
               			else {
	                		att = target.getAttribute(geoName+".Text");
                		}
	              	}
                
                	// An attribute with a constraint gets a combo editor; every other case,
                	// including no attribute found, gets a plain label editor.
                	if (att != null && att.getConstraint() != null) {
                		return provider.getComboEditor(label, target, gPanel, att);
                	}
                	else {
                		return provider.getLabelEditor(label, target, gPanel, null);
                	}
                }
	    	}
	    }
		return null;
	}
	
    /**
     * Converts the bounds of the given label into the device/screen coordinates of the VisualGraph.
     *
     * @param vg VisualGraphView
     * @param c the composite the label belongs to
     * @param label the label
     * @return int[] the device/screen coordinates
     */
    public final static int[]getLabelCoordinates(VisualGraphView vg, BaseComposite c, Label2D label) {
        return getLabelCoordinates(vg, c, new double[] {
        		label.getLeft(),
        		label.getTop(),
        		label.getRight(),
        		label.getBottom()});
    }
    /**
     * Maps a box given as left, top, right, bottom in the composite's geometry into view
     * coordinates. The passed array is overwritten with the transformed values.
     */
    public final static int[] getLabelCoordinates(VisualGraphView vg, BaseComposite c, double[] box) {
    	// target ist eine Composite eines Geometry
    	// wir bilden die Geometry auf die Composite ab
    	
    	 // path bezieht sich auf die geometry de targets
        CompositeHierarchyPath path = CompositeHierarchyUtilities.
            getCompositeHierarchyFor(c);
        // targetAtVCS ist die abbildung target => viewcoordinatesystem
        // => bezieht sich auf die geometry
        Transform2D targetAtVCS = path.buildTransform(1);
        targetAtVCS.apply(box);

        // vgAtVCS ist die abbildung visualgraph => viewcoordinatesystem
        // => visualgraph ist bereits auf Viewkoordinaten
        Transform2D vgAtVCS = vg.getViewTransform(null);
        vgAtVCS.apply(box);
        int[] coords = new int[box.length];
        for (int j = 0; j < box.length; j++) {
            // Widens the result by one pixel on top, right and bottom, but not on the left. For a
            // transformed box of 10.4, 20.6, 50.5, 60.2 the result is 10, 20, 52, 61.
            int offset = (j == 1 ? -1 : j > 1 ? 1 : 0);
            coords[j] = (int) Math.round(box[j]) + offset;
        }
        return coords;
    }

    /**
     * coords refers to the bounds of the given cell composite
     * ==> table composite
     * ==> view coordinate system
     * @param vg the visual graph this object resides on
     * @param cell a cell composite
     * @param l label of this composite
     * @param table a tables composite (in table geometry)
     * @return the coordinates for the label in the view coordinate system
     */
    public final static int[] getLabelOfTableCoords(VisualGraphView vg,
            Composite cell,
            Label2D l,
            CompositeTable table) {        
        // The grid position of the cell selects its bounds in table coordinates; these are then
        // mapped through the table's hierarchy and the view, and a null transform is skipped.
        int[] gridCoords = table.getModel().getPosition(cell);
        Boundary cellBounds = table.getCellBounds(gridCoords[0], gridCoords[1]);
        
        // target bezieht sich auf die geometry de targets
        CompositeHierarchyPath path = CompositeHierarchyUtilities.
            getCompositeHierarchyFor(table);
        // targetAtVCS ist die abbildung target => coordinatesystem
        // => bezieht sich auf die geometry
        Transform2D layoutingTransform = CompositeHierarchyUtilities.buildTransformation(path, 1);

        // workingwindowAtVCS ist die abbildung workingwindow => viewcoordinatesystem
        Transform2D windowAtVCS= vg.getViewTransform(null);

        if(layoutingTransform != null) {
            BBoxOperations.transform(layoutingTransform, cellBounds);
        }
        if(windowAtVCS != null) {
            BBoxOperations.transform(windowAtVCS, cellBounds);
        }
        return new int[] { cellBounds.left, cellBounds.top,
        	cellBounds.right, cellBounds.bottom };
    }

}
