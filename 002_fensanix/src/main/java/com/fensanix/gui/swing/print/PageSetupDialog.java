/*
 * Builds a modal page setup dialog for a VisualGraphView: six tabs (paper, orientation and
 * background, margins, header, footer, scaling, quality) sit beside a live preview, with Print,
 * Print Preview, OK and Cancel buttons below. Both constructors pass the format to initDialog,
 * which builds a CustomPageFormat from it for editing and creates every control. Only then does it
 * call setPageFormat, whose updateFromPageFormat pushes the format's values into the controls.
 * Changes flow back two ways: margin fields, orientation buttons and checkboxes write into
 * pageFormat as soon as they change, while updatePageFormat reads every control at once for OK,
 * Print and Preview. The shared update flag is raised while controls are refreshed, so listeners
 * that check it do not write those values back.
 */
package com.fensanix.gui.swing.print;

import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.IntegerTextField;
import com.fensanix.gui.swing.control.spinbutton.DoubleSpinTextField;
import com.fensanix.gui.swing.control.spinbutton.IntegerSpinTextField;
import com.fensanix.gui.swing.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Modal, non-resizable dialog; once it closes, callers read wasCancelled() and getPageFormat(),
 * which after Cancel returns the object originally passed in.
 */
public class PageSetupDialog
	extends BaseDialog
{
	/**
	 * Static switch shared by all instances; when false, chkPrintGrid is never created and every
	 * read or write of it is skipped, leaving the format's grid setting untouched.
	 */
	private static boolean gridOptionEnabled = true;
    ButtonGroup orientationGroup = new ButtonGroup();
    /**
     * The format being edited. setPageFormat replaces it on a paper change, on return from the
     * preview, and Cancel replaces it too, so listeners read this field when they fire rather than
     * holding on to one object.
     */
    BasePageFormat pageFormat;
    PrintSetupPreview preview;
    JComboBox paperCombo;
    DoubleSpinTextField topMargin = new DoubleSpinTextField(0., 1000., 0.1, 10., 2); 
    DoubleSpinTextField bottomMargin = new DoubleSpinTextField(0., 1000., 0.1, 10., 2); 
    DoubleSpinTextField leftMargin = new DoubleSpinTextField(0., 1000., 0.1, 10., 2); 
    DoubleSpinTextField rightMargin = new DoubleSpinTextField(0., 1000., 0.1, 10., 2); 
    UIManager uiManager;
    VisualGraphView view;
    ButtonGroup zoomGroup = new ButtonGroup();
    JRadioButton radioScale;
    JRadioButton radioFitToPage;
    IntegerSpinTextField pagesFieldHorizontal = new IntegerSpinTextField(1, 40, 1, 1); 
    IntegerSpinTextField pagesFieldVertical = new IntegerSpinTextField(1, 40, 1, 1); 
    JComboBox adjustCombo;
    JComboBox cmbScale = new JComboBox();
    ButtonGroup fitToPageGroup = new ButtonGroup();
    JPanel fitToPageValuePanel;
    JRadioButton portrait;
    JRadioButton landscape;
    JCheckBox background; 
    JCheckBox sgBackground; 
    JCheckBox sgEmptyPages; 
    JCheckBox chkPrintGrid;
    ButtonGroup qualityGroup = new ButtonGroup();
    JRadioButton radioColored;
    JRadioButton radioMono;
    JRadioButton radioWire;
    HeaderFooterFormatPanel headerPanel;
    HeaderFooterFormatPanel footerPanel;
    /**
     * True while updateFromPageFormat or the paper listener sets controls from code; the margin
     * listeners and the paper listener return early while it is set.
     */
    boolean update;
    /**
     * Set only by the Cancel action.
     */
    boolean wasCancelled;
    /**
     * Guards the Print button so that a second click cannot start another job while the print
     * thread is still running.
     */
    boolean isPrinting = false;
    boolean isNativeDialogUp = false;
    /**
     * The exact object given to initDialog; Cancel puts it back into pageFormat so the caller gets
     * its own format back unchanged by the dialog.
     */
    BasePageFormat saveFormat;
    /**
     * Icons keyed by Integer id 0 or 1 (setIcon rejects other ids); they are passed on to each
     * PrintPreviewDialog this dialog opens.
     */
    private Map icons = new HashMap();
    /**
     * Key strokes keyed by Integer id, passed on to the PrintPreviewDialog in the same way as the
     * icons.
     */
    private Map keyStrokes = new HashMap();
    
    /**
     * Frame-owned variant; with a Frame owner the Print Preview button stays enabled.
     */
    public PageSetupDialog(UIManager uiManager, Frame owner, BasePageFormat basePageFormat, VisualGraphView view) {
        super(uiManager, owner, "dialog.title.pagesetup", "dialog.descriptions.pagesetup");
        this.view = view;
        initDialog(uiManager, basePageFormat);
    }
    
    /**
     * Dialog-owned variant; because a JDialog is a Dialog, the Print Preview button is disabled
     * and its action returns at once.
     */
    public PageSetupDialog(UIManager uiManager, JDialog owner, BasePageFormat basePageFormat, VisualGraphView view) {
        super(uiManager, owner, "dialog.title.pagesetup", "dialog.descriptions.pagesetup");
        this.view = view;
        initDialog(uiManager, basePageFormat);
    }
    
    /**
     * Builds the whole UI in a fixed order. pageFormat must be set first because updateTexts reads
     * its orientation. fitToPageValuePanel must exist before getScalePanel places it.
     * setPageFormat comes last because updateFromPageFormat touches every control.
     */
    private void initDialog(UIManager uiManager, BasePageFormat basePageFormat) {
        // Edits go to this new CustomPageFormat, while saveFormat keeps the caller's object so
        // that Cancel can hand it back.
        this.pageFormat = new CustomPageFormat(basePageFormat);
        this.saveFormat = basePageFormat;
        this.uiManager = uiManager;
        // Created ahead of the tabs because getScalePanel lays it out and the scaling radio
        // buttons enable or disable it as a whole.
        fitToPageValuePanel = createPagesPanel();
        final JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab(uiManager.getText("print.setup.title"), getPrintSetupPanel());
        tabPane.addTab(uiManager.getText("print.pagesetup.title"), createMarginPanel());
        headerPanel = new HeaderFooterFormatPanel("Header", uiManager);
        tabPane.addTab(uiManager.getText("print.pagesetup.header"), headerPanel);
        footerPanel = new HeaderFooterFormatPanel("Footer", uiManager, false);
        tabPane.addTab(uiManager.getText("print.pagesetup.footer"), footerPanel);
        tabPane.addTab(uiManager.getText("print.drawingscale.title"), getScalePanel());
        tabPane.addTab(uiManager.getText("print.quality.title"), getQualityPanel());
        JPanel panelWrapper = new JPanel();
        // A plain flow panel that holds the preview; this getPreviewPanel call is the first one,
        // so it creates the preview from the current pageFormat.
        JPanel previewPanel = checkLookAndFeel();
        previewPanel.add(getPreviewPanel());
        panelWrapper.add(previewPanel);

        JPanel mainPanel = createFlowPanel(FlowLayout.CENTER, 5, 5);
        mainPanel.add(tabPane);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(panelWrapper, BorderLayout.EAST);
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));

        JPanel okCancelButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 5));
        okCancelButtonPanel.add(SwingUtil.makeOkCancelButtonPanel(
	        	new AbstractAction() {
                    public void actionPerformed(ActionEvent ev) {
                        updatePageFormat();
                        dispose();
                    }
                }, 
	        	new AbstractAction() {
                    public void actionPerformed(ActionEvent ev) {
                        wasCancelled = true;
                        pageFormat = saveFormat;
                        dispose();
                    }
                }, uiManager));
        JPanel printAndPrintPreviewButtonPanel = getPrintAndPrintPreviewButtonPanel();
        southPanel.add(printAndPrintPreviewButtonPanel);
        southPanel.add(okCancelButtonPanel);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        // Runs after all controls exist; calling it earlier would reach controls that are still
        // null.
        setPageFormat(pageFormat);
        setTitle(uiManager.getText("print.pagesetup.dlg.title"));
        setModal(true);
        setResizable(false);
        pack();
    }

    /**
     * True only if the dialog was closed with Cancel; closing through OK or Print Preview leaves
     * it false.
     */
    public boolean wasCancelled() {
		return wasCancelled;
	}

	/**
	 * Copies every control into pFormat. keepMargins true skips the margin fields, because their
	 * listeners already wrote them into pageFormat. False converts all four millimetre fields with
	 * mm2px and sets them in left, top, right, bottom order. Settings whose control has no
	 * selection are left as they were.
	 */
	void updatePageFormat(BasePageFormat pFormat, boolean keepMargins) {
        pFormat.setOrientation(portrait.isSelected()? 
        		PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
        pFormat.setPrintShadedBackground(background.isSelected());
        pFormat.setPrintSubgraphBackground(sgBackground.isSelected());
        pFormat.setPrintEmptyPages(sgEmptyPages.isSelected());
        if (gridOptionEnabled)
        	pFormat.setGridPrinting(chkPrintGrid.isSelected());
        // margins are applied live by the margin fields' listeners
        if (!keepMargins) {
            double pointTop = PrintUtil.mm2px(topMargin.getValue().doubleValue());
            double pointBottom = PrintUtil.mm2px(bottomMargin.getValue().doubleValue());
            double pointLeft = PrintUtil.mm2px(leftMargin.getValue().doubleValue());
            double pointRight = PrintUtil.mm2px(rightMargin.getValue().doubleValue());
            pFormat.setMargins(pointLeft, pointTop, pointRight, pointBottom);
        }
        pFormat.setHeader(headerPanel.getFormatItems());
        pFormat.setFooter(footerPanel.getFormatItems());
        // In percent mode the combo text is parsed as an integer: "150" gives 150, while an empty,
        // null or non-numeric entry throws NumberFormatException and the default of 100 is used.
        if (radioScale.isSelected()) {
            pFormat.setScalingMode(BasePageFormat.SCALEMODE_PERCENT);
            String sPercent = (String)cmbScale.getSelectedItem();
            int iPercent = 100;
            try {
                iPercent = Integer.parseInt(sPercent);
            } catch (NumberFormatException e) {
            }
            pFormat.setPercent(iPercent);
        } else {
            // Index 0, 1 and 2 map to horizontal, vertical and both fit modes; any other index,
            // such as -1 for no selection, leaves the scaling mode unchanged.
            switch (adjustCombo.getSelectedIndex()) {
                case 0: //"Fit to pages horizontally"
                    pFormat.setScalingMode(BasePageFormat.SCALEMODE_FITTOPAGE_HORIZONTAL);
                    break;
                case 1: //"Fit to pages vertically"
                    pFormat.setScalingMode(BasePageFormat.SCALEMODE_FITTOPAGE_VERTICAL);
                    break;
                case 2: //"Fit to pages both horizontally and vertically"
                    pFormat.setScalingMode(BasePageFormat.SCALEMODE_FITTOPAGE_BOTH);
                    break;
            }
        }
        // Page counts are stored in both scaling modes, so switching back to fit-to-page brings
        // back the last counts.
        pFormat.setPagesHorizontal(pagesFieldHorizontal.getValue().intValue());
        pFormat.setPagesVertical(pagesFieldVertical.getValue().intValue());
        // If no quality radio button is selected, the format's quality is left as it was.
        if (radioColored.isSelected()) {
            pFormat.setQuality(BasePageFormat.QUALITY_COLORED);
        } else if (radioMono.isSelected()) {
            pFormat.setQuality(BasePageFormat.QUALITY_MONO);
        } else if (radioWire.isSelected()) {
            pFormat.setQuality(BasePageFormat.QUALITY_WIREFRAME);
        }
    }
    
    /**
     * Margins are kept as the live listeners set them.
     */
    void updatePageFormat(BasePageFormat pFormat) {
        updatePageFormat(pFormat, true);
    }

    /**
     * Applies the controls to the current pageFormat; used by OK, Print and Preview.
     */
    void updatePageFormat() {
        updatePageFormat(pageFormat);
    }

    /**
     * Pushes every pageFormat value into the controls and the preview; the inverse of
     * updatePageFormat.
     */
    void updateFromPageFormat() {
        // Raised first so that the margin setValue calls and the paper combo selection below do
        // not send values back into pageFormat or start a paper change.
        update = true;
        portrait.setSelected(pageFormat.getOrientation() == PageFormat.PORTRAIT);
        landscape.setSelected(pageFormat.getOrientation() == PageFormat.LANDSCAPE);
        background.setSelected(pageFormat.printShadedBackground());
        sgBackground.setSelected(pageFormat.printSubgraphBackground());
        sgEmptyPages.setSelected(pageFormat.printEmptyPages());
        if (gridOptionEnabled)
        	chkPrintGrid.setSelected(pageFormat.isGridPrinting());
        // Stored margins are in pixels and converted to millimetres for display, matching the
        // "(mm)" title of the margin border.
        leftMargin.setValue(new Double(PrintUtil.px2mm(pageFormat.getLeftMargin())));
        rightMargin.setValue(new Double(PrintUtil.px2mm(pageFormat.getRightMargin())));
        topMargin.setValue(new Double(PrintUtil.px2mm(pageFormat.getTopMargin())));
        bottomMargin.setValue(new Double(PrintUtil.px2mm(pageFormat.getBottomMargin())));
        headerPanel.setFormatItems(pageFormat.getHeader());
        footerPanel.setFormatItems(pageFormat.getFooter());
        // Percent mode selects the scale radio button, enables the combo and disables the fit
        // panel; the fit branch does the opposite. setSelected does not fire the radio buttons'
        // action listeners, so both branches set enablement themselves.
        if (pageFormat.getScalingMode() == BasePageFormat.SCALEMODE_PERCENT) {
            radioFitToPage.setSelected(false);
            fitToPageValuePanel.setEnabled(false);
            radioScale.setSelected(true);
            radioScale.setEnabled(true);
            cmbScale.setEnabled(true);
            // The percent is shown as text, for example 120 becomes "120"; because the combo is
            // editable, a value outside the presets is still shown.
            cmbScale.setSelectedItem(String.valueOf(pageFormat.getPercent()));
        } else {
            radioScale.setSelected(false);
            cmbScale.setEnabled(false);
            radioFitToPage.setSelected(true);
            fitToPageValuePanel.setEnabled(true);
            // A mode matching none of the cases leaves adjustCombo on its previous index.
            switch (pageFormat.getScalingMode()) {
                case BasePageFormat.SCALEMODE_FITTOPAGE_HORIZONTAL:
                    //Fit to pages horizontally
                    adjustCombo.setSelectedIndex(0);
                    break;
                case BasePageFormat.SCALEMODE_FITTOPAGE_VERTICAL:
                    //Fit to pages vertically
                    adjustCombo.setSelectedIndex(1);
                    break;
                case BasePageFormat.SCALEMODE_FITTOPAGE_BOTH:
                    //Fit to pages both horizontally and vertically
                    adjustCombo.setSelectedIndex(2);
                    break;
            }
        }
        pagesFieldHorizontal.setValue(new Integer(pageFormat.getPagesHorizontal()));
        pagesFieldVertical.setValue(new Integer(pageFormat.getPagesVertical()));
        // Runs after adjustCombo is set so that the page fields are enabled to match the restored
        // fit mode.
        updatePagesEnabled();
        // Selecting the paper while update is true makes the paper listener return, so refreshing
        // does not rebuild the format.
        paperCombo.setSelectedIndex(PrintUtil.getPaperTypeIndex(pageFormat.getPaperName()));
        int quality = pageFormat.getQuality();
        // Mono can be selected here from the format even though its button is disabled for the
        // user.
        switch (quality) {
            case BasePageFormat.QUALITY_COLORED:
                radioColored.setSelected(true);
                break;
            case BasePageFormat.QUALITY_MONO:
                radioMono.setSelected(true);
                break;
            case BasePageFormat.QUALITY_WIREFRAME:
                radioWire.setSelected(true);
                break;
        }
        getPreviewPanel().setPageFormat(pageFormat);
        getPreviewPanel().repaint();
        // Lowered last; any listener fired by the setters above has already checked the flag.
        update = false;
    }

    /**
     * Replaces the edited format and refreshes all controls and the preview from it.
     */
    public void setPageFormat(BasePageFormat pageFormat) {
        this.pageFormat = pageFormat;
        updateFromPageFormat();
    }
    
    /**
     * Only ids 0 and 1 are accepted and anything else throws. The first icon stored per id wins:
     * setIcon(a, 0) followed by setIcon(b, 0) keeps a.
     */
    public void setIcon(Icon icon, int preview) {
    	if ((preview != 0) 
    			&& (preview != 1))
    		throw new InvalidArgumentException("Wrong id constant.");
    	Integer id = new Integer(preview);
    	if (icons.get(id) == null) {
    		icons.put(id, icon);
    	}
    }    

    /**
     * As with icons, the first key stroke stored for an id is kept and later ones for that id are
     * ignored; no id range is checked here.
     */
    public void setKeyStroke(KeyStroke keyStroke, int preview) {
    	Integer id = new Integer(preview);
    	if (keyStrokes.get(id) == null) {
    		keyStrokes.put(id, keyStroke);
    	}
    }    
    public BasePageFormat getPageFormat() {
        return pageFormat;
    }
    
    /**
     * Three quality radio buttons in one ButtonGroup; updatePageFormat and updateFromPageFormat
     * map them to the QUALITY constants.
     */
    JPanel getQualityPanel() {
        JPanel p = createFlowPanel(FlowLayout.LEFT, 1, 1);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(
        		SwingUtil.createTitleFrameBorder(
        				uiManager.getText("print.quality.title"), 2,
        				2, 2, 2));
        panel.add(radioColored = new JRadioButton(uiManager.getText("print.colored")));
        panel.add(radioMono = new JRadioButton(uiManager.getText("print.mono")));
        panel.add(radioWire = new JRadioButton(uiManager.getText("print.wireframe")));
        qualityGroup.add(radioColored);
        qualityGroup.add(radioMono);
        qualityGroup.add(radioWire);
        // The user cannot pick mono, but updateFromPageFormat can still select it
        // programmatically.
        radioMono.setEnabled(false);
        p.add(panel);
        return p;
    }

    /**
     * Builds the margin tab: four millimetre fields and a reset button. Each field has a listener
     * that writes its value into pageFormat right away, which is why OK keeps margins instead of
     * reading them again.
     */
    private JPanel createMarginPanel() {
        JPanel p = createFlowPanel(FlowLayout.LEFT, 1, 1);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JPanel marginPanel = new JPanel();
        marginPanel.setBorder(
        		SwingUtil.createTitleFrameBorder(
        				uiManager.getText("print.pagesetup.margins") + " (mm)", 2,
        				2, 2, 2));
        // Reset asks the format to reset its margins, then refreshes the controls so the fields
        // show the new values; update is raised during that refresh, so the fields do not write
        // them back.
        JButton reset = new JButton(uiManager.getText("print.pagesetup.reset"));
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getPageFormat().resetMargins();
                getPreviewPanel().repaint();
                updateFromPageFormat();
            }
        });
        
        // Two parallel arrays pair each label with the control at the same index; the empty label
        // lines up with the reset button.
        marginPanel.add(SwingUtil.createTable(
        		new Component[] {
        				new JLabel(uiManager.getText("print.pagesetup.top")),
        				new JLabel(uiManager.getText("print.pagesetup.bottom")),
        				new JLabel(uiManager.getText("print.pagesetup.left")),
        				new JLabel(uiManager.getText("print.pagesetup.right")),
        				new JLabel()
        		}, 
        		new Component[] {
        			topMargin, 
            		bottomMargin, 
            		leftMargin, 
            		rightMargin,
            		reset
        			
        		}
        	)
        );
        panel.add(marginPanel);
        // Skipped while update is true. Otherwise it converts millimetres to pixels, stores the
        // top margin and repaints the preview; the three listeners below do the same for the other
        // sides.
        topMargin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!update) {
                    double pointTop = PrintUtil.mm2px(topMargin.getValue().doubleValue());
                    pageFormat.setTopMargin(pointTop);
                    getPreviewPanel().repaint();
                }
            }
        });
        bottomMargin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!update) {
                    double pointBottom = PrintUtil.mm2px(bottomMargin.getValue().doubleValue());
                    pageFormat.setBottomMargin(pointBottom);
                    getPreviewPanel().repaint();
                }
            }
        });
        leftMargin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!update) {
                    double pointLeft = PrintUtil.mm2px(leftMargin.getValue().doubleValue());
                    pageFormat.setLeftMargin(pointLeft);
                    getPreviewPanel().repaint();
                }
            }
        });
        rightMargin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!update) {
                    double pointRight = PrintUtil.mm2px(rightMargin.getValue().doubleValue());
                    pageFormat.setRightMargin(pointRight);
                    getPreviewPanel().repaint();
                }
            }
        });
        p.add(panel);
        return p;
    }

    /**
     * Paper, orientation and background groups stacked vertically, with a blank label as bottom
     * padding.
     */
    JPanel getPrintSetupPanel() {
        JPanel p = createFlowPanel(FlowLayout.LEFT, 1, 1);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));        
        panel.add(createPaperPanel());
        // updateTexts builds the orientation radio buttons and their bordered panel.
        panel.add(updateTexts());
        panel.add(getPrintBackgroundPanel());
        panel.add(new JLabel("   "));
        p.add(panel);
        return p;
    }
    
    /**
     * Builds the background options; each checkbox writes its flag into the current format as soon
     * as it is clicked.
     */
    JPanel getPrintBackgroundPanel() {
        JPanel backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new GridLayout(2, 1));
        background = new JCheckBox(uiManager.getText("print.setup.printbackground")); 
        background.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                getPageFormat().
                	setPrintShadedBackground(background.isSelected());
            }
        });        
        backgroundPanel.add(background);
       	// The masking with 0x00FFFFFF ignores the top byte of the colour, so both 0xFFFFFFFF and
       	// 0x00FFFFFF count as white when the style is 0; style -1 also disables the checkbox.
       	PaintFormat paint = view.getPaint();
       	// a plain white or missing view background has nothing to print
       	if ((paint.getStyle() == 0) 
       			&& ((paint.getColor() & 0x00FFFFFF) == 0x00FFFFFF)
       		|| (paint.getStyle() == -1)) {
       		background.setEnabled(false);
       	}
        sgBackground = new JCheckBox(uiManager.getText("print.setup.printsgbackground")); 
        sgBackground.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                getPageFormat().
                	setPrintSubgraphBackground(sgBackground.isSelected());
            }
        });        
        backgroundPanel.add(sgBackground);
        
        sgEmptyPages = new JCheckBox(uiManager.getText("print.setup.printEmptyPages")); 
        sgEmptyPages.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                getPageFormat().
                	setPrintEmptyPages(sgEmptyPages.isSelected());
            }
        });        
        backgroundPanel.add(sgEmptyPages);

		// Only created when the static grid option is on, so every other use of chkPrintGrid is
		// guarded by the same flag.
		if (gridOptionEnabled) {        
	        chkPrintGrid = new JCheckBox(uiManager.getText("print.setup.printGrid")); 
	        chkPrintGrid.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent ev) {
	                getPageFormat().
	                	setGridPrinting(chkPrintGrid.isSelected());
	            }
	        });        
	        // Grid printing can only be switched when the view has a grid and that grid is
	        // visible.
	        chkPrintGrid.setEnabled(view.getGrid() != null 
	        		&& view.getGrid().isVisible());
	        backgroundPanel.add(chkPrintGrid);
		}
        backgroundPanel.setBorder(BorderFactory.createTitledBorder(
				uiManager.getText("print.setup.background")));
    	return backgroundPanel;        
    }
    
    /**
     * Builds the Print and Print Preview buttons, side by side in a left-aligned padded panel.
     */
    JPanel getPrintAndPrintPreviewButtonPanel() {
        final JButton printButton = new JButton(uiManager.getText("print.preview.print"));
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
        		// The flag and the disabled button together stop repeated clicks; both are reset
        		// only when the print thread finishes.
        		if (!isPrinting) {
                    isPrinting = true;
                    printButton.setEnabled(false);
                    final PrinterJob printerJob = PrinterJob.getPrinterJob();
                    printerJob.setJobName("Printing");
                    // The controls are applied before createBook so that the book is built from
                    // the current settings.
                    updatePageFormat();
                    // Printing hints are followed only when subgraph backgrounds are not printed.
                    view.setAttendPrintingHints(
                    		!getPageFormat().printSubgraphBackground());
                    printerJob.setPageable(
                    	((SwingPrintContext)PrintConfiguration.getPrintContext())
                    	.createBook(getPageFormat(), view, false, true));
                    // printDialog and print block until they finish, so they run on their own
                    // thread; work that changes Swing state is sent back to the event thread with
                    // invokeLater.
                    Thread t = new Thread(new Runnable() {
                        public void run()  {
	                		if (printerJob.printDialog()) {
	                    		try {
	                                // If checkMargins fails, the user is warned and the job prints
	                                // only on Yes; No skips printing but still resets the button.
	                                if (!PrintUtil.checkMargins(getPageFormat())) {
                                        int ok = SwingUtil.showYesNo(getOwner(),
                                        		uiManager.getText("print.msg.outofmargins"),
				                            	uiManager.getText("print.msg.outofmargins.title"), 
				                            	JOptionPane.WARNING_MESSAGE);
	                                    if(ok==JOptionPane.YES_OPTION){
	    	                        		printerJob.print();
	    	                            }
	                                } else {
		                        		printerJob.print();
	                                }
	                    		} catch (final PrinterException ex) {
	                    			// The message box is shown on the event thread, using the
	                    			// exception text and this dialog as parent.
	                    			SwingUtilities.invokeLater(new Runnable() {
	                    				public void run() {
	                    					JOptionPane.showMessageDialog(PageSetupDialog.this,
	                    							ex.getMessage(),
	                    							uiManager.getText("print.pagesetup.dlg.title"),
	                    							JOptionPane.ERROR_MESSAGE);
	                    				}
	                    			});
	                    		}
	                		}    			
	                		// Runs whether or not the user confirmed the print dialog and whether
	                		// or not printing failed, so the button always becomes usable again.
	                		SwingUtilities.invokeLater(new Runnable() {
	                			public void run() {
	                				isPrinting = false;
	                				printButton.setEnabled(true);
	                			}
	                		});
	                        // When shaded backgrounds were printed, the view paint is set to the
	                        // paint stored in the format.
	                        if (getPageFormat().printShadedBackground()) {
	                        	view.setPaint(getPageFormat().getViewPaint());
	                        }
	                        toFront();
	                        if (getOwner() != null)
	                        	getOwner().repaint();
                        }
                    });
                    t.start();                	
                }
            }
        });
        final JButton previewButton = new JButton(uiManager.getText("print.preview"));
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // The constructors take only a Frame or a JDialog owner. A Dialog owner returns
                // here, so past this check an owner from the Frame constructor is cast to Frame.
                Window owner = getOwner();
                if (owner instanceof Dialog)
					return;
                // This dialog closes before the preview opens; the controls are still read by
                // updatePageFormat just after.
                dispose();
                updatePageFormat();
                PrintPreviewDialog ppd = 
	                new PrintPreviewDialog(
	                    	uiManager,
	                    	(Frame)owner,
	                    	uiManager.getText("print.preview.dialog.title"), 
	                    	null, 
	                    	view,
	                        true
	                        );
                    // Icons and key strokes registered on this dialog are passed to the preview
                    // under the same ids.
                    if ((icons != null) && (icons.size() > 0)) {
                    	for (Iterator it = icons.keySet().iterator(); it.hasNext(); ) {
                    		Integer key = (Integer)it.next();
                    		ppd.setIcon((Icon)icons.get(key), key.intValue());
                    	}
                    }
                    if ((keyStrokes != null) && (keyStrokes.size() > 0)) {
                    	for (Iterator it = keyStrokes.keySet().iterator(); it.hasNext(); ) {
                    		Integer key = (Integer)it.next();
                    		ppd.setKeyStroke((KeyStroke)keyStrokes.get(key), key.intValue());
                    	}
                    }
                // The current view paint is stored in the format before the book is built, and the
                // hints are set as in the print path.
                getPageFormat().setViewPaint(view.getPaint());
                view.setAttendPrintingHints(
                		!getPageFormat().printSubgraphBackground());
                ppd.setBook(
                   	((SwingPrintContext)PrintConfiguration.getPrintContext())
                   	.createBook(getPageFormat(), view, false, false));
                SwingUtil.showDialog(ppd, 2, 2);
                // Once showDialog returns, the preview dialog's format becomes this dialog's
                // format, so getPageFormat reports the settings from the preview.
                setPageFormat(ppd.getPageFormat());

            }
        });        
        // Matches the early return in the preview action: a Dialog owner shows the button but
        // disabled.
        if (getOwner() instanceof Dialog) {
        	previewButton.setEnabled(false);
        }
        JPanel panel = new JPanel(new GridLayout(1,2));
        panel.add(printButton);
    	panel.add(previewButton);
    	JPanel paddedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    	paddedPanel.add(panel);
    	return paddedPanel;
    }
    
    /**
     * Builds the scaling tab: an editable percent combo beside the scale radio button and the
     * fit-to-page panel beside the fit radio button. The two radio buttons are grouped, and each
     * toggles which side is enabled.
     */
    JPanel getScalePanel() {
        JPanel pScale = createFlowPanel(FlowLayout.LEFT, 1, 1);
        cmbScale.setEditable(true);
        // IntegerTextField(100) is used as the combo's editor; the custom ComboBoxEditor below
        // routes the combo's item, selection and action calls to it.
        final IntegerTextField editorField = new IntegerTextField(100);
        editorField.setHorizontalAlignment(SwingConstants.RIGHT);
        editorField.setBorder(null);
		cmbScale.setEditor(new ComboBoxEditor() {
			public Component getEditorComponent() {
				return editorField;
			}
			// Items are cast to String; every preset added below is a String, and getItem returns
			// the field's text, so updatePageFormat can always cast the selection to String.
			public void setItem(Object element) {
				editorField.setText((String)element);
			}
			public Object getItem() {
				return editorField.getText();
			}
			public void selectAll() {
				editorField.selectAll();
			}
			public void addActionListener(ActionListener l) {
				editorField.addActionListener(l);
			}
			public void removeActionListener(ActionListener l) {
				editorField.removeActionListener(l);
			}
        });
        // Preset percentages; the editable combo also accepts typed values, which updatePageFormat
        // parses.
        cmbScale.addItem("10");
        cmbScale.addItem("25");
        cmbScale.addItem("50");
        cmbScale.addItem("75");
        cmbScale.addItem("100");
        cmbScale.addItem("150");
        cmbScale.addItem("200");
        cmbScale.addItem("500");
        cmbScale.addItem("1000");
        
        pScale.add(cmbScale);
        pScale.add(new JLabel("%"));
        
        radioScale = new JRadioButton(uiManager.getText("print.drawingscale.scale"));
        
        radioFitToPage = new JRadioButton(uiManager.getText("print.drawingscale.fit"));
        // Selecting fit-to-page enables the pages panel, and through the setEnabled override its
        // children, while disabling the percent combo; the scale listener below does the reverse.
        radioFitToPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (radioFitToPage.isSelected()) {
                    fitToPageValuePanel.setEnabled(true);
                    cmbScale.setEnabled(false);
                }
            }
		});
        
       radioScale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (radioScale.isSelected()) {
                    fitToPageValuePanel.setEnabled(false);
                    cmbScale.setEnabled(true);
               }
            }
		});
        zoomGroup.add(radioScale);
        zoomGroup.add(radioFitToPage);
        
		Insets insets = new Insets(0, 0, 3, 0);
		JPanel pRadio = new JPanel(new GridBagLayout());
		SwingUtil.addToGridBagLayout(pRadio, radioScale,
            GridBagConstraints.HORIZONTAL, 
            0, 0, 1, 1,
            0, 0,
            insets);
		SwingUtil.addToGridBagLayout(pRadio, pScale,
            GridBagConstraints.HORIZONTAL, 
            1, 0, 1, 1,
            1, 0,
            insets);
		SwingUtil.addToGridBagLayout(pRadio, radioFitToPage,
            GridBagConstraints.HORIZONTAL, 
            0, 1, 1, 1,
            0, 0,
            insets);
		SwingUtil.addToGridBagLayout(pRadio, fitToPageValuePanel,
            GridBagConstraints.HORIZONTAL, 
            1, 1, 1, 2,
            1, 0,
            insets);
		SwingUtil.addToGridBagLayout(pRadio, new JPanel(),
            GridBagConstraints.VERTICAL, 
            0, 2, 1, 1,
            0, 1,
            insets);		
		
        JPanel wrapper = createFlowPanel(FlowLayout.LEFT, 1, 1);
        wrapper.add(pRadio);
		pRadio.setBorder(
				SwingUtil.createTitleFrameBorder(
						uiManager.getText("print.drawingscale.scaled"), 2,
						2, 2, 2));

		return wrapper;
    }
    
    /**
     * Builds the fit-to-page controls: a mode combo above two page count fields with their labels.
     * The panel comes from createFlowPanel, so its setEnabled override still enables or disables
     * all direct children after the layout is replaced with GridBagLayout.
     */
    private JPanel createPagesPanel() {
        JPanel panel = createFlowPanel(FlowLayout.LEFT, 0, 0);
        panel.setLayout(new GridBagLayout());
        // Labels are padded with one space on each side so they do not touch the spin fields.
        JLabel hor = new JLabel(new StringBuffer().append(" ").
        	append(uiManager.getText("print.drawingscale.pages.hor")).
        	append(" ").toString());
        JLabel ver = new JLabel(new StringBuffer().append(" ").
            	append(uiManager.getText("print.drawingscale.pages.ver")).
            	append(" ").toString());
        adjustCombo = new JComboBox(new Object[] {
                uiManager.getText("print.drawingscale.hor"),
                uiManager.getText("print.drawingscale.ver"),
                uiManager.getText("print.drawingscale.both")
        }) {
            // The combo keeps its own width but takes the height of the horizontal pages field so
            // that the rows line up.
            public Dimension getPreferredSize() {
                Dimension dimension = super.getPreferredSize();
                return new Dimension(
                        dimension.width,
                        pagesFieldHorizontal.getPreferredSize().height
                        );
            }
        };
        // Changing the fit mode updates which page count fields are editable and selects the
        // fit-to-page radio button.
        adjustCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                updatePagesEnabled();
                radioFitToPage.setSelected(true);
            }
        });
		Insets insets = new Insets(0, 0, 3, 0);
		
        SwingUtil.addToGridBagLayout(panel, adjustCombo,
			GridBagConstraints.HORIZONTAL, 
			0, 0, 2, 1,
			0, 0,
			insets);
		SwingUtil.addToGridBagLayout(panel, pagesFieldHorizontal,
			GridBagConstraints.NONE,
			0, 1, 1, 1,
			0, 0,
			insets);
		SwingUtil.addToGridBagLayout(panel, hor,
			GridBagConstraints.HORIZONTAL,
			1, 1, 1, 1,
			1, 0,
			insets);
		SwingUtil.addToGridBagLayout(panel, pagesFieldVertical,
			GridBagConstraints.NONE,
			0, 2, 1, 1,
			0, 0,
			insets);
		SwingUtil.addToGridBagLayout(panel, ver,
			GridBagConstraints.HORIZONTAL,
			1, 2, 1, 1,
			1, 0,
			insets);		
        return panel;
    }
    
    /**
     * Builds the orientation radio buttons and their bordered panel, initially selected from
     * pageFormat's orientation.
     */
    private JPanel updateTexts() {
    	portrait = new JRadioButton(uiManager.getText("print.setup.portrait"));
        // Each orientation button writes its orientation into pageFormat and refreshes all
        // controls; setSelected on the buttons during that refresh does not fire their action
        // listeners, so there is no loop.
        portrait.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                pageFormat.setOrientation(PageFormat.PORTRAIT);
                updateFromPageFormat();
            }
        });
        portrait.setSelected(pageFormat.getOrientation() == PageFormat.PORTRAIT);
        landscape = new JRadioButton(uiManager.getText("print.setup.landscape"));
        landscape.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                pageFormat.setOrientation(PageFormat.LANDSCAPE);
                updateFromPageFormat();
            }
        });
        landscape.setSelected(pageFormat.getOrientation() == PageFormat.LANDSCAPE);
        orientationGroup.add(portrait);
        orientationGroup.add(landscape);
        JPanel panel = createFlowPanel(FlowLayout.LEFT, 2, 2);            
        panel.add(portrait);
        panel.add(landscape);
        panel.setBorder(BorderFactory.createTitledBorder(
        			uiManager.getText("print.setup.orientation")));
        return panel;
    }

    /**
     * Builds the paper size row: a label and a paper combo, 150 pixels wide and of natural height,
     * listing PrintUtil.paperTypeNames.
     */
    private JPanel createPaperPanel(){
    	JPanel panel = createPanel(FlowLayout.LEFT);
        paperCombo = new JComboBox(PrintUtil.paperTypeNames){
            public Dimension getPreferredSize(){
                return new Dimension(150, super.getPreferredSize().height);
            }
        };
        paperCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only real selections made by the user are handled; deselection events and
                // selections made while update is set are ignored.
                if (e.getStateChange() != ItemEvent.SELECTED || update)
                    return;
                String paperName = (String)paperCombo.getSelectedItem();
                BasePageFormat newPF = null;
                // A new format is built for the chosen paper, keeping the current orientation.
                newPF = PrintUtil.getPageFormat(paperName,
                                            pageFormat.getOrientation());
                // If the new paper's margins are not valid, the user decides. No keeps the current
                // format and puts the combo back under the update guard. Yes accepts the paper and
                // lets adjustBrokenMargins change its margins.
                if(!PrintUtil.validMargins(newPF)){
                     int result=SwingUtil.showYesNo(PageSetupDialog.this,
                    		 uiManager.getText("print.msg.formatnoavailable"),
                    		 uiManager.getText("print.pagesetup.dlg.title"),                    		 
                    		 JOptionPane.WARNING_MESSAGE);
                     if(result != JOptionPane.YES_OPTION){
                         newPF = pageFormat;
                         update = true;
                         paperCombo.setSelectedItem(pageFormat.getPaperName());
                         update = false;
                     }else{
                         PrintUtil.adjustBrokenMargins(newPF);
                     }
                }
                // Margins the user changed from the default carry over to the new paper; default
                // margins keep the new paper's own values.
                if(PrintUtil.differsFromDefaultMargin(pageFormat))
                    newPF.setMargins(
                            pageFormat.getLeftMargin(),
                            pageFormat.getTopMargin(),
                            pageFormat.getRightMargin(),
                            pageFormat.getBottomMargin()
                            );
                // Every other setting is copied from the old format; in the No branch newPF is the
                // old format, so these copies change nothing.
                newPF.setViewPaint(pageFormat.getViewPaint());
                newPF.setPrintShadedBackground(pageFormat.printShadedBackground());
                newPF.setPrintSubgraphBackground(pageFormat.printSubgraphBackground());
                newPF.setPrintEmptyPages(pageFormat.printEmptyPages());
                newPF.setGridPrinting(pageFormat.isGridPrinting());
                newPF.setFooter(pageFormat.getFooter());
                newPF.setHeader(pageFormat.getHeader());
                newPF.setPagesHorizontal(pageFormat.getPagesHorizontal());
                newPF.setPagesVertical(pageFormat.getPagesVertical());
                newPF.setScalingMode(pageFormat.getScalingMode());
                newPF.setPercent(pageFormat.getPercent());
                newPF.setQuality(pageFormat.getQuality());
                // Makes the new format current and refreshes all controls from it.
                setPageFormat(newPF);
                getPreviewPanel().setPageFormat(newPF);
                getPreviewPanel().repaint();
            }
        });
        panel.add(new JLabel(uiManager.getText("print.setup.papersize")));
        panel.add(paperCombo);
        return panel;        
    }

    /**
     * Returns a left-aligned flow panel with gaps of 5 and 20, used to hold the preview.
     */
    private static JPanel checkLookAndFeel() {
        return createPanel(FlowLayout.LEFT);
    } 
    
    /**
     * Left or other alignment with a horizontal gap of 5 and a vertical gap of 20.
     */
    private static JPanel createPanel(int align) {
        return createFlowPanel(align, 5, 20);
    }
    
    /**
     * Flow panel whose setEnabled passes the state on to each direct child; this is how the
     * fit-to-page panel enables or disables its combo and fields with one call.
     */
    private static JPanel createFlowPanel(int align, int hgap, int vgap) {
        return new JPanel(new FlowLayout(align, hgap, vgap)) {
			public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                Component[] components = getComponents();
                for(int index = 0; index<components.length; index++)
                    components[index].setEnabled(enabled);
            }
        };
    }
    
    /**
     * Created on first use from whatever pageFormat holds at that moment; later format changes
     * reach the preview through setPageFormat on it.
     */
    PrintSetupPreview getPreviewPanel() {
        if (preview == null) {
            preview = new PrintSetupPreview(pageFormat, this);
        }
        return preview;
    }
    
    /**
     * Index 0 enables only the horizontal count, 1 only the vertical, 2 both, and -1 (no
     * selection) neither.
     */
    private void updatePagesEnabled() {
    	int index = adjustCombo.getSelectedIndex();
        pagesFieldHorizontal.setEnabled(index == 0 || index == 2); // fit to pages horizontally
        pagesFieldVertical.setEnabled(index == 1 || index == 2); // fit to pages vertically 
    }
    

}
