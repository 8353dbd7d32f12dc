/*
 * Base for the Swing in-place editors: setFont gives the subclass's control, which getControl must
 * return as a JComponent, a font matching the label's family, weight and size as the label appears
 * on screen. The font carries the view scale, and for labels not in device units also the
 * composite hierarchy's and the label's own transform, so text in the control lines up with the
 * drawn label.
 */
package com.fensanix.gui.swing.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.GraphicUtilities;
import com.fensanix.graphics.awt.AWTUtilities;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.inplaceediting.InplaceEditor;

import java.awt.Font;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Implementation of the InplaceEditor for the Swing Toolkit.
 * Refer to Javadoc for @see InplaceEditor for details.
 * @see InplaceEditor
 */
public abstract class InplaceEditComponent extends InplaceEditor {

	protected InplaceEditComponent(
			Label2D label, 
			BaseComposite bComp, 
			GraphPanel gPanel ) {
		super(label, bComp, gPanel);
	}
	
	protected int setFont() {
		JComponent control = (JComponent) getControl();
		int pFontWeight  = Font.PLAIN;
		int fontsize = 10;
		FontFormat fontFormat = label.getFont();
		
		// weight 700 is bold
		if (fontFormat.getWeight() == 700)
			pFontWeight = Font.BOLD;
		
		// font unit 0: font size given in device units
		if (label.getFontUnit() == 0) {
			AffineTransform compositeTransform = AffineTransform.getScaleInstance(
			        gPanel.getVisualGraph().getScaleX(), gPanel.getVisualGraph().getScaleY());
			// The size passes through devToDev with 72 and 96 and is held to at least 2; if it
			// would still render below 2 pixels it is raised, so scale 0.5 and size 3 give
			// floor(1.5) = 1, then ceil(2 / 0.5) = 4.
			fontsize = Math.max(2, GraphicUtilities.devToDev(72, 96, fontFormat.getSize()));
			if (Math.floor(fontsize * compositeTransform.getScaleX()) < 2f) {
			    fontsize = (int) Math.ceil(2f / compositeTransform.getScaleX());
			}
			control.setFont(new java.awt.Font(fontFormat.getFamily(),
					pFontWeight, fontsize).deriveFont(compositeTransform));
		} else {
		    Transform2D viewTransform = gPanel.getVisualGraph().getViewTransform(null);
		    CompositeHierarchyPath path = CompositeHierarchyUtilities.getCompositeHierarchyFor(bComp);
		    Transform2D coordinateTransform = path.buildTransform(1);
		    // The hierarchy transform is combined with the view transform, then translation is
		    // zeroed so the derived font carries scale without offsetting its glyphs.
		    coordinateTransform = Transform2D.combine(coordinateTransform, viewTransform);
		    coordinateTransform.getMatrix33D().matrix[2] = 0; // ignore translation
		    coordinateTransform.getMatrix33D().matrix[5] = 0; // ignore translation
      fontsize = Math.max(2, GraphicUtilities.devToDev(72, 96, fontFormat.getSize()));
      if (Math.floor(fontsize * coordinateTransform.getMatrix33D().matrix[0]) < 2.0) {
          fontsize = (int) Math.ceil(2.0 / coordinateTransform.getMatrix33D().matrix[0]);
      }
      coordinateTransform.combine(label.internalGetLocalTransform());
      	control.setFont(new java.awt.Font(fontFormat.getFamily(),
      					pFontWeight,fontsize).deriveFont(AWTUtilities.toAffineTransform(coordinateTransform)));

		}
		// Returns the unscaled point size chosen, not the size after the transform.
		return fontsize;
	}
	
}
