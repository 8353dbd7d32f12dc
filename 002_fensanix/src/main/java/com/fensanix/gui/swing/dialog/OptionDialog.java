/*
 * Builds a modal dialog that asks the user to pick one of at least two text options with radio
 * buttons, with OK and Cancel and an optional "don't ask again" checkbox. The constructors are
 * private, so callers go through createOptionDialog, which sets the header, the options and the
 * checkbox in that order, then packs the dialog. After the dialog closes, the caller reads
 * getOption, wasCanceled and dontAskAgain.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OptionDialog extends BaseDialog {
    private JPanel headerPanel = new JPanel();
    private JPanel optionsPanel = new JPanel(new BorderLayout(10, 4));
    private ButtonGroup buttonGroup;
    /**
     * Starts true and only the OK listener clears it, so Cancel or closing the window by any other
     * means reads as cancelled.
     */
    private boolean cancelled = true;
    private JCheckBox dontAskAgainBox;
    
    private OptionDialog(UIManager uiManager, Frame parent,
                         Class tooltipRootClass, String tooltipKeyRoot,
                         String accDescRoot, String accNameRoot) {
        super(uiManager, parent, tooltipRootClass, tooltipKeyRoot, accDescRoot,
              accNameRoot);
        init();
    }
    
    private OptionDialog(UIManager uiManager, Frame parent,
                         String accDescRoot, String accNameRoot) {
        super(uiManager, parent, accDescRoot, accNameRoot);
        init();
    }
    
    private OptionDialog(UIManager uiManager, Dialog parent,
                         String accDescRoot, String accNameRoot) {
        super(uiManager, parent, accDescRoot, accNameRoot);
        init();
    }
    
    /**
     * Header above the options, the OK/Cancel row at the bottom; the constructors call it once
     * after the base dialog is set up.
     */
    protected void init() {
        JPanel panel = new JPanel(new BorderLayout(10, 4));
        panel.add(headerPanel, BorderLayout.NORTH);
        panel.add(optionsPanel);
        getContentPane().add(panel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(SwingUtil.makeOkCancelButtonPanel(new ActionListener() {
            private final OptionDialog dialog;
            {
                dialog = OptionDialog.this;
            }
            
            public void actionPerformed(ActionEvent ae) {
                dialog.cancelled = false;
                dialog.dispose();
            }
        }, new ActionListener() {
            private final OptionDialog dialog;
            {
                dialog = OptionDialog.this;
            }
            public void actionPerformed(ActionEvent ae) {
                dialog.dispose();
            }
        }, getUIManager()));
        panel.add(buttonPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Replaces any earlier header and re-lays out the content so the new label's size is taken
     * into account.
     */
    protected void setHeader(String header) {
        headerPanel.removeAll();
        headerPanel.add(new JLabel(header));
        headerPanel.invalidate();
        getContentPane().validate();
    }
    
    protected void setOptions(String[] options) {
        // Fewer than two choices is rejected, since a single radio button would leave nothing to
        // pick.
        if (options == null || options.length < 2) {
            throw new InvalidArgumentException("Either the list of options is empty or contains not at least 2 elements");
        }
        buttonGroup = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[options.length];
        for (int i = 0; i < options.length; ++i) {
            buttons[i] = new JRadioButton(options[i]);
            buttonGroup.add(buttons[i]);
        }
        // The first option is preselected, so getOption has a selected answer even if the user
        // clicks OK straight away.
        buttons[0].setSelected(true);
        // This clears optionsPanel, including any checkbox already added, which is why the factory
        // adds the checkbox only after the options.
        optionsPanel.removeAll();
        optionsPanel.add(SwingUtil.createList(buttons));
    }
    
    public String getOption() {
        // Returns the label of the selected button; the text is the only value reported, so two
        // options with the same text cannot be told apart.
        for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements(); ) {
            AbstractButton b = (AbstractButton)e.nextElement();
            if (buttonGroup.isSelected(b.getModel())) return b.getText();
        }
        throw new InvalidArgumentException("There is no option selected or no options have been previously set.");
    }
    
    public boolean wasCanceled() {
        return cancelled;
    }
    
    /**
     * False when no checkbox was added.
     */
    public boolean dontAskAgain() {
        if (dontAskAgainBox != null) {
            return dontAskAgainBox.isSelected();
        }
        return false;
    }
    
    protected void setDontAskAgain(String dontAskAgain) {
        this.dontAskAgainBox = new JCheckBox(dontAskAgain);
        optionsPanel.add(this.dontAskAgainBox, BorderLayout.SOUTH);
    }
    
    public static OptionDialog createOptionDialog(UIManager uiManager,
                                                  Frame parent, String accDescRoot,
                                                  String accNameRoot, String header,
                                                  String[] options,
                                                  String dontAskAgainText) {
        OptionDialog dialog = new OptionDialog(uiManager, parent, accDescRoot, accNameRoot);
        dialog.setHeader(header);
        dialog.setOptions(options);
        // A null or empty text means no checkbox, and dontAskAgain then always returns false.
        if (dontAskAgainText != null && dontAskAgainText.length() > 0) {
            dialog.setDontAskAgain(dontAskAgainText);
        }
        // Pack comes after all content is added so the fixed, non-resizable size fits the header,
        // options and checkbox.
        dialog.pack();
        dialog.setModal(true);
        dialog.setResizable(false);
        return dialog;
    }
    
    public static OptionDialog createOptionDialog(UIManager uiManager,
                                                  Frame parent, String accDescRoot,
                                                  String accNameRoot, String header,
                                                  String[] options) {
        return createOptionDialog(uiManager, parent, accDescRoot, accNameRoot,
                                  header, options, null);
    }
}
