/*
 * Lays out three rows from top to bottom: a combo of functions and a list of constants, both
 * filled from GeometryHints, and a bordered label with fixed placeholder text. The controls are
 * local variables with no listeners, so nothing selected here is read back by this class. The
 * labels are literal English strings rather than texts taken from the uiManager.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.composite.geometry.GeometryHints;
import com.fensanix.gui.UIManager;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class GeometryHintsPanel extends Panel {
    
    public GeometryHintsPanel (UIManager uiManager) {
        super (uiManager);
        // The layout is built in the constructor, after super has stored the uiManager.
        initLayout();
    }
    
    private void initLayout() {
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        add(createFunctionPanel());
        add(createParameterPanel());
        add(createDescriptionPanel());
    }
    
    
    private JPanel createFunctionPanel() {
        JPanel functionPanel = new JPanel();
        JLabel label = new JLabel("Function: ");
        JComboBox functionCombo = new JComboBox(GeometryHints.getFunctionsList());
        functionPanel.add(label);
        functionPanel.add(functionCombo);
        return functionPanel;
    }
    
    private JPanel createParameterPanel() {
        JPanel parameterPanel = new JPanel();
        JLabel label = new JLabel("Parameter: ");
        JList parameterList = new JList(GeometryHints.getConstantsList());
        parameterPanel.add(label);
        parameterPanel.add(parameterList);
        return parameterPanel;
    }
    
    private JPanel createDescriptionPanel() {
        JPanel descriptionPanel = new JPanel();
        JLabel label = new JLabel("A description to each selected item goes here.");
        label.setBorder(BorderFactory.createLineBorder(Color.black));
        descriptionPanel.add(label);
        return descriptionPanel;
    }
}
