/*
 * A modal dialog for picking a zoom percentage, either from preset radio buttons (10 to 1000) or
 * with a slider beside a custom button. Preset clicks, slider moves and outside calls all go
 * through setZoomValue. That method stores the value, selects the matching preset or the custom
 * button, and moves the slider, which keeps the three in step. After the dialog closes,
 * wasCanceled and getZoomValue give the outcome; cancelled is cleared only by OK.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.LabelLine;
import com.fensanix.gui.swing.control.ValueSlider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog to input a zoom value.
 * 
 *
 */
public class ZoomDialog extends BaseDialog {
    
    /**
     * Holds the preset buttons and the custom button, so selecting one deselects the others.
     */
    ButtonGroup btnGroup;
    private JSlider zoomSlider;
    JRadioButton custom;
    private int zoomValue;
    /**
     * Maps an Integer percentage to its preset JRadioButton; setZoomValue uses this lookup to
     * choose between a preset and custom.
     */
    private Map zoomButtons = new HashMap();
    /**
     * Starts true, so closing the window without either button reads as cancelled.
     */
    boolean cancelled = true;
    
    public ZoomDialog(Frame parent, UIManager um) {
        super(
            um,
            parent,
            "dialog.title.zoom",
            "dialog.descriptions.zoom"
        );
        setModal(true);
        init(um);
    }

    void init(UIManager um) {
        setResizable(false);
    
        
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        centerPanel.add(new LabelLine(um.getText(GUIItem.MENU_VIEW_ZOOM_MAGNIFICATION_IDS)));
        btnGroup = new ButtonGroup();
        // Pairs of (text key, percentage) read two at a time; the percentage string becomes the
        // map key, while the label shown comes from the UIManager.
        String[] zoomValues = new String[]{
             GUIItem.MENU_VIEW_ZOOM_10_IDS,"10",
             GUIItem.MENU_VIEW_ZOOM_25_IDS, "25",
             GUIItem.MENU_VIEW_ZOOM_50_IDS, "50",
             GUIItem.MENU_VIEW_ZOOM_75_IDS, "75",
             GUIItem.MENU_VIEW_ZOOM_100_IDS, "100",
             GUIItem.MENU_VIEW_ZOOM_150_IDS, "150",
             GUIItem.MENU_VIEW_ZOOM_200_IDS, "200",
             GUIItem.MENU_VIEW_ZOOM_500_IDS,"500",
             GUIItem.MENU_VIEW_ZOOM_1000_IDS,"1000"
        };  
          
        ActionListener zoomTypeListener  = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JRadioButton btn = (JRadioButton) evt.getSource();
                // The percentage is parsed back from the button's label rather than from the map,
                // so each label must begin with digits followed by '%', as in "150%" giving 150.
                setZoomValue(getValue(btn.getText()));
            }
        };
        for(int i = 0; i< zoomValues.length;i+=2) {
            String text = um.getText(zoomValues[i]);
            JRadioButton btn = new JRadioButton(text); 
            btn.addActionListener(zoomTypeListener);
            zoomButtons.put(new Integer(zoomValues[i + 1]), btn);
            btnGroup.add(btn);
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
            p.add(btn); 
            centerPanel.add(p);
        }
        this.zoomSlider = createZoomSlider();
        // The listener calls setZoomValue, which sets the slider to the same value; JSlider fires
        // no change when the value is unchanged, so this does not loop. Dragging to 100 also
        // selects the 100 preset.
        zoomSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                setZoomValue(getZoomSlider().getValue());
            }
        });
        String text = um.getText(GUIItem.MENU_VIEW_ZOOM_CUSTOM_IDS);
        // The custom button has no entry in zoomButtons, so any value without a preset, such as
        // 120, selects it.
        custom = new JRadioButton(text); 
        btnGroup.add(custom);
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        zoomSlider.setMinimumSize(new Dimension(300,10));
        // Fixes the slider width at 300 pixels and keeps its preferred height.
        zoomSlider.setPreferredSize(new Dimension(300,zoomSlider.getPreferredSize().height));
        p.add(custom);
        p2.add(zoomSlider);
        p.add(p2);
        centerPanel.add(p);
        
        centerPanel.add(new LabelLine(""));
        centerPanel.add(SwingUtil.makeOkCancelButtonPanel(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // OK clears cancelled before disposing; Cancel sets it explicitly, although it
                    // is already true unless changed.
                    cancelled = false;
                    dispose();
                }
            },
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelled = true;
                    dispose();
                }
            },
            um
        ));
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        pack();
    }
    
    public boolean wasCanceled() {
        return cancelled;
    }
    
    
    /**
     * Parses the digits before the first '%': "25%" gives 25. Text without '%' makes substring(0,
     * -1) throw StringIndexOutOfBoundsException, and "25 %" fails in parseInt with a
     * NumberFormatException.
     */
    static int getValue(String text) {
        return Integer.parseInt(text.substring(0, text.indexOf("%")));
    }
    
    /**
     * The range runs from 1 to 1000 and starts at 100, with major ticks every 100 and minor ticks
     * every 20.
     */
    private JSlider createZoomSlider() {
        ValueSlider result = new ValueSlider(
            (int) Math.floor(1.0), 
            (int) Math.floor(1000.0), 
            100
        );
        result.setMajorTickSpacing(100);
        result.setMinorTickSpacing(20);
        result.setPaintTicks(true);
        return result;
    }
    
    /**
     * @return Returns the zoomValue.
     */
    public int getZoomValue() {
        return zoomValue;
    }
    /**
     * @param zoomValue The zoomValue to set.
     */
    public void setZoomValue(int zoomValue) {
        // The raw value is stored before the controls are updated. A value outside 1–1000 stays in
        // zoomValue while the slider model clamps its own position. Calling setZoomValue(50) from
        // outside selects the 50 preset, then moves the slider. The slider's change event
        // re-enters this method once with 50, and that second call stops because the slider value
        // no longer changes.
        this.zoomValue = zoomValue;
        Integer val  = new Integer(this.zoomValue);
        if(zoomButtons.containsKey(val)) {
            JRadioButton btn= (JRadioButton)zoomButtons.get(val);
            btn.setSelected(true);
        } else {
            custom.setSelected(true);
        }
        zoomSlider.setValue(this.zoomValue);
    }
    
    /**
     * @return Returns the zoomSlider.
     */
    JSlider getZoomSlider() {
        return zoomSlider;
    }
}
