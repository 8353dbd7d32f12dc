/*
 * Slider that always paints one label, the current value between a prefix and a suffix, at the
 * thumb's position, and can snap to a chosen value while dragging. Each change event re-checks
 * snapping and rebuilds the label table; switching labels off is refused.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.generic.util.DynamicException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValueSlider extends JSlider implements ChangeListener {
    /**
     * Reused by setLabelValue, which empties it and puts a single entry each time.
     */
    private final Hashtable labels = new Hashtable();
    private String labelSuffix = "%";
    private String labelPrefix = "";
    private JLabel label = new JLabel( "");
    private boolean snapEnabled;
    private int snapValue, snapTolerance;
    public ValueSlider() {
        super();
        init();
    }
    public ValueSlider(int min, int max) {
        super(min, max);
        init();
    }
    public ValueSlider(int min, int max, int value) {
        super(min, max, value);
        init();
    }
    public ValueSlider(int orientation, int min, int max, int value) {
        super(orientation, min, max, value);
        init();
    }
    public ValueSlider(BoundedRangeModel brm) {
        super(brm);
        init();
    }
    private void init() {
        addChangeListener( this);
        setPaintLabels(true);
        setLabelValue( getValue());
        addMouseListener( new MouseAdapter() {
			public void mouseReleased( MouseEvent e) {
				if( snapEnabled) {
				    final int value = getValue();
					// Queues a move away and back after the release, so change events fire with
					// adjusting over and the label is rebuilt. At the maximum, value + 1 is
					// clamped and neither call fires an event.
					SwingUtilities.invokeLater( new Runnable() {
					    public void run() {
					        setValue( value + 1);
					        setValue( value);
					    }
					});
				}
			}
        });
    }
    public void setPaintLabels( boolean paint) {
        // Refused because the value label is drawn through the label table.
        if( !paint) throw new DynamicException( "Do *NOT* set paintLabels to false.");
        super.setPaintLabels( paint);
    }
    public void stateChanged(ChangeEvent e) {
        if( snapEnabled) {
        	// Example: snap 50, tolerance 3; while dragging, values 47 to 53 are pulled to 50. A
        	// snap value outside the range is ignored. setValue re-enters this method, and then
        	// the value is already 50.
        	if ( getValueIsAdjusting()
        		 && snapValue >= getMinimum() && snapValue <= getMaximum()
				 && getValue() <= snapValue + snapTolerance
				 && getValue() >= snapValue - snapTolerance) {
        		setValue( snapValue);
        	}
        }
        setLabelValue( getValue());
     }
    /**
     * Single entry keyed by the value, so the text is drawn under the thumb.
     */
    void setLabelValue( int value) {
        Integer val = new Integer( value);
        label.setText( getLabelPrefix() + value + getLabelSuffix());
        labels.clear();
        labels.put( val, label);
        setLabelTable( labels);
        repaint();
    }
    /**
     * A non-empty table lacking an entry at the current value gets the value label added in place;
     * null or empty tables pass through unchanged.
     */
    public void setLabelTable(Dictionary labels) {
    	int value = getValue();
    	Integer val = new Integer( value);
    	if( labels != null && !labels.isEmpty()) 
    		if( labels.get( val) == null) {
    	        label.setText( getLabelPrefix() + value + getLabelSuffix());
    			labels.put( val, label);
    		}
    	super.setLabelTable( labels);
    }
    public String getLabelPrefix() { return labelPrefix;}
    public String getLabelSuffix() { return labelSuffix;}
    /**
     * Changing prefix or suffix rebuilds the label at once.
     */
    public void setLabelPrefix( String prefix) { this.labelPrefix = prefix; setLabelValue( getValue());}
    public void setLabelSuffix( String suffix) {this.labelSuffix = suffix; setLabelValue( getValue());}
    public void enableSnap( boolean enable) { snapEnabled = enable;}
    /**
     * Used only while enableSnap(true) is set; both are in slider units.
     */
    public void setSnap( int value, int tolerance) {
    	snapValue = value;
		snapTolerance = tolerance;
    }
}
