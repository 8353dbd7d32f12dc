package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * A panel with a JTextField for entering integer values. Below the
 * text field, there is a slider for selecting the values with the mouse.
 *
 */
public class SliderTextPanel extends JPanel implements ChangeListener {

    /**
     * Value is kept only in the slider; the text field is a view of it, refreshed from committed
     * slider values.
     */
    final JSlider slider;

    private final UIManager uiManager;

    /**
     * Zero or less turns snapping off; a positive value is the largest distance from a minor tick
     * that still snaps.
     */
    private int snapToTickDistance;

    /**
     * Creates a new SliderTextPanel with the given title and
     * the given minimum, maximum, and default value.
     *
     * @param title label text in front of the text field
     * @param min minimum value of the slider
     * @param max maximum value of the slider
     * @param defa default value
     */
    public SliderTextPanel(String title,
			   int min,
			   int max,
			   int defa) {
	this(null, title, min, max, defa);
    }


    /**
     * Creates a new SliderTextPanel with the given title and
     * the given minimum, maximum, and default value.
     *
     * @param title label text in front of the text field
     * @param min minimum value of the slider
     * @param max maximum value of the slider
     * @param defa default value
     * @param uiManager UIManager for localization (can be null)
     */
    public SliderTextPanel(UIManager uiManager, String title,
			   int min,
			   int max,
			   int defa) {
	this.uiManager = uiManager;
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
		BorderFactory.createEmptyBorder(6, 6, 6, 6)));
	
	JPanel lPan = new JPanel();
	lPan.setLayout(new FlowLayout(FlowLayout.LEFT));

	final JTextField field = new IntegerTextField(defa);
	JLabel label = new JLabel(title);
	label.setLabelFor(field);
	field.setColumns(7);
	field.setHorizontalAlignment(SwingConstants.RIGHT);
	lPan.add(label);
	lPan.add(field);

	add(lPan);
	
	slider = new JSlider(JSlider.HORIZONTAL, min, max, defa);
	// Tick spacing is derived from the range; for 0 to 100 the major spacing is 25 and the minor
	// spacing is 12 after integer division.
	slider.setMajorTickSpacing((max - min) / 4);
	slider.setMinorTickSpacing((max - min) / 8);
	slider.setPaintTicks(true);
	slider.setPaintLabels(true);
	slider.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
	slider.addChangeListener(this);
	
	// Dragging snaps, but the text field only updates on non-adjusting events, so the release must
	// produce one more change with the snapped value.
	slider.addMouseListener(new MouseAdapter() {

	    public void mouseReleased(MouseEvent e) {
		if (snapToTickDistance <= 0) return;
		final int value = getValue();
		// nudge the value away and back so that listeners see the final snapped value
		SwingUtilities.invokeLater(new Runnable() {

		    public void run() {
			// At the maximum the slider would clamp value + 1 back to value and fire no event, so
			// the nudge goes downward there.
			if (value < getMaximum()) {
			    setValue(value + 1);
			} else {
			    setValue(value - 1);
			}
			setValue(value);
			
		    }
		});
		
		
	    }
	    
	});
	
	add(slider);
	
	slider.addChangeListener(new ChangeListener() {

	    public void stateChanged(ChangeEvent e) {
		JSlider source = (JSlider) e.getSource();
		// Skips intermediate drag values, so the text changes only when a value is committed.
		if (!source.getValueIsAdjusting()) {

		    int v = source.getValue();
		    field.setText(Integer.toString(v));
		}
	    }

	});

	// Enter commits the typed value; out-of-range or non-numeric input shows an error and leaves
	// the slider unchanged.
	field.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		String v = field.getText();
		try {
		    int z = Integer.parseInt(v);
		    if (z < min || z > max) {
			if (SliderTextPanel.this.uiManager != null) {
			    SwingUtil.showError(SliderTextPanel.this,
			    	SliderTextPanel.this.uiManager.getText("msg.sliderTextPanel.outOfRange",
			    		new Object[] {new Integer(min), new Integer(max)}),
					SliderTextPanel.this.uiManager.getText("dialog.error.title"));
			} else {
			    SwingUtil.showError(SliderTextPanel.this,
	    				"illegal integer number entered.\n" +
	    				"the number must be in the " +
	    				"interval [" + min + ", " + max + "]");
			}
			return;
		    }
		    slider.setValue(z);
		} catch (NumberFormatException ex) {
		    if (SliderTextPanel.this.uiManager != null) {
			SwingUtil.showError(SliderTextPanel.this,
					SliderTextPanel.this.uiManager.getText("msg.sliderTextPanel.illegalNumber", new Object[] {ex.getMessage().length() > 0 ? ex.getMessage() : "-"}),
					SliderTextPanel.this.uiManager.getText("dialog.error.title"));
		    } else {
			SwingUtil.showError(SliderTextPanel.this,
					"illegal integer number entered.\n" +
					(ex.getMessage().length() > 0 ? "error is: " + ex.getMessage() : "") );
		    }
		    return;
		}
	    }
	});
	// Leaving the field never shows a dialog: invalid or out-of-range text silently reverts to the
	// slider value.
	field.addFocusListener(new FocusAdapter() {
	   
	    public void focusLost(FocusEvent e) {
		String v = field.getText();
		try {
		    int z = Integer.parseInt(v);
		    if (z == slider.getValue()) return;
		    if (!(min <= z && z <= max)) {
			field.setText(Integer.toString(slider.getValue()));
			return;

		    }
		    slider.setValue(z);

		} catch (NumberFormatException ex) {
		    field.setText(Integer.toString(slider.getValue()));
		}
	    }
	    
	});
	
    }

    public void setMajorTickSpacing(int spacing) {
	// Labels are switched off and the table cleared so that turning labels back on builds new
	// standard labels from the new spacing.
	slider.setPaintLabels(false);
	slider.setLabelTable(null);
	slider.setMajorTickSpacing(spacing);
	slider.setPaintLabels(true);
	
    }

    public void setMinorTickSpacing(int space) {
	slider.setPaintLabels(false);
	slider.setLabelTable(null);
	slider.setMinorTickSpacing(space);
	slider.setPaintLabels(true);
    }
    
    public int getValue() {
	return slider.getValue();
    }
    
    public void setValue(int value) {
	slider.setValue(value);
    }

    public void setMaximum(int max) {
	slider.setMaximum(max);
    }
    
    public void setMinimum(int min) {
	slider.setMinimum(min);
    }
    
    public int getMaximum() {
	return slider.getMaximum();
    }
    
    public int getMinimum() {
	return slider.getMinimum();
    }

    public void setSnapToTickDistance(int snapToTickDistance) {
	this.snapToTickDistance = snapToTickDistance;
    }

    /**
     * Snapping only acts while the thumb is dragged. With minor spacing 12 and snap distance 3,
     * value 37 is 1 from tick 36 and snaps to 36; value 46 is 2 from 48 and snaps to 48.
     */
    public void stateChanged(ChangeEvent e) {
	if (snapToTickDistance > 0 && slider.getMinorTickSpacing() > 0 && slider.getValueIsAdjusting()) {
	    int dist = (slider.getValue() - slider.getMinimum()) % slider.getMinorTickSpacing();
	    // Remainders above half the spacing are measured to the next tick instead of the previous
	    // one.
	    if (dist > slider.getMinorTickSpacing() / 2) {
		dist = slider.getMinorTickSpacing() - dist;
	    }
	    if (dist <= snapToTickDistance) {
		int val = slider.getMinimum() + (int) Math.round((double) (slider.getValue() - slider.getMinimum())
			/ slider.getMinorTickSpacing())
		* slider.getMinorTickSpacing();
		// The value is now on a tick, so the change event this fires snaps to the same value and
		// stops there.
		slider.setValue(val);
	    }
	}
    }

}
