/*
 * Paints a small preview of a stroke format. setStrokeFormat stores style, weight, color and
 * pattern, and paintComponent reads them on the next repaint. Styles 5 and -1 are drawn as a text
 * name, which is localized when a UIManager is present. Other styles are drawn as a horizontal
 * line using a stroke built from the stored values.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Label for the ComboBox that shows the stroke style.
 */
public class StrokeFormatLabel extends FixedSizeLabel {

    protected int strokeStyle;

    protected int strokeWeight;

    protected int strokeColor;

    protected double[] strokePattern;
    
    private final UIManager uiManager;

    public StrokeFormatLabel() {
    	this(null);
    }
    
    public StrokeFormatLabel(UIManager uiManager) {
	super(20, 13);
	this.uiManager = uiManager;
    }

    public void paintComponent(Graphics g) {
	Graphics2D g2d = (Graphics2D) g;
	g2d.setColor(SwingUtil.getUIColor("Panel.background"));
	g2d.fillRect(0, 0, getWidth(), getHeight());
	// style 5 is custom, -1 is invisible: both are shown as text
	if (strokeStyle == 5 ||
	    strokeStyle == -1) {


	    // The FormatUtilities identifier is the fallback text; with a UIManager it is replaced by
	    // the localized string.
	    String text = FormatUtilities.getIdentifier(FormatUtilities.strokeTypeConstants,
		    		FormatUtilities.strokeTypeFormats,	
		    		strokeStyle);
	    if (uiManager != null) {
	        if (strokeStyle == 5) {
	            text = uiManager.getText("strokeStyle.custom");
	        } else {
	            text = uiManager.getText("strokeStyle.invisible");
	        }
	    }
	    g.setColor(Color.black);
	    g.setFont(new Font("Dialog", Font.PLAIN, 12));
	    SwingUtil.drawString(this, g2d, text);
	} else {
	    Stroke defStroke = g2d.getStroke();

	    if (isEnabled()) {
		// strokeColor is a packed RGB int, and this Color constructor ignores any alpha bits.
		g2d.setColor(new Color(strokeColor));
		Stroke stroke =
		    AWTDevice.createAWTStroke(strokeWeight,
				      StrokeFormat.createPattern(strokeStyle,
				      strokeWeight, strokePattern));
		if (stroke != null) {
		    g2d.setStroke(stroke);
		}
	    } else {
		// When disabled, the line keeps the default stroke, so no weight or pattern is shown.
		g2d.setColor(SwingUtil.getUIColor("ComboBox.disabledBackground"));
	    }
	    if (strokeStyle != -1) {
		// The line is vertically centered; for example, a height of 13 gives y = 6 after
		// truncation.
		g2d.drawLine(4, (int) (getHeight() / 2.0), getWidth() - 8,
		    (int) (getHeight() / 2.0));
	    }
	    // Restores the saved stroke so later drawing with this Graphics does not inherit the
	    // pattern.
	    g2d.setStroke(defStroke);

	}
    }


    /**
     * Set stroke format.
     * @param style stroke style
     * @param weight stroke width
     * @param color stroke color
     * @param pattern stroke pattern defined by double array
     */

    public void setStrokeFormat(int style, int weight, int color,
				double[] pattern) {
	strokeStyle = style;
	strokeWeight = weight;
	strokeColor = color;
	strokePattern = pattern;
    }

}
