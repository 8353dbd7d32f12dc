/*
 * Builds the export-options panel for one output format, picked by an integer file-type code, and
 * exposes the chosen values through the ExportSettings getters. The constructor adds exactly one
 * inner panel for the JPG, PNG, BMP or SVG code. Listeners in that panel copy the user's choices
 * into the outer fields: quality, baseline, interlace and SVG optimization. Size, mode, alignment,
 * margin and anti-aliasing are not copied. The getters read them straight from the
 * ImageLayoutPanel's controls at call time. They find that panel through the first child
 * component, when it implements ResizableImagePanel.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.LabelLineBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Shared state for the inner panels: they are inner classes, so they read uiManager, imageWidth
 * and imageHeight and write the option fields of this outer instance.
 */
class ExportSettingsPanel extends JPanel implements ExportSettings {
	
	// UI Elements
	private class JPGPanel extends JPanel implements ActionListener,
                                                   ResizableImagePanel {
		/**
		 * Set while the slider's change handler changes the combo box. setSelectedIndex fires the
		 * combo's action listener, which would otherwise overwrite qualityValue with a preset
		 * value.
		 */
		boolean disableComboListener;
		/**
		 * Size, margin, mode and alignment controls, shown in row 2 of this panel and returned by
		 * getSizePanel.
		 */
		private ImageLayoutPanel sizeLayout;
		/**
		 * Despite its name, this is the "off" button of the baseline group. actionPerformed treats
		 * baseline as forced whenever it is not selected.
		 */
		private JRadioButton	 optimizedButton;

		/**
		 * Stacks three sections in a grid column: quality (row 0), baseline option (row 1) and
		 * image layout (row 2). All sections share the constraints c with fill BOTH.
		 */
		JPGPanel() {
			disableComboListener = false;

			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();

			c.gridy = 0;
			c.gridx = 0;
			c.fill = GridBagConstraints.BOTH;
			JPanel		pnl;

			// * quality
			pnl = new JPanel();
			pnl.setLayout(new GridBagLayout());
			GridBagConstraints cc = new GridBagConstraints();

			cc.gridy = 0;
			cc.gridx = 0;
			cc.insets = new Insets(5, 5, 5, 5);

			cc.fill = GridBagConstraints.HORIZONTAL;
			cc.weightx = 0.2;

			// Read-only display of the current quality value, starting at DEFAULT_QUALITY_VALUE
			// (10); only the two listeners below update it.
			final JTextField field = new JTextField("" + DEFAULT_QUALITY_VALUE, 2);

			field.setEditable(false);
			pnl.add(field, cc);

			cc.gridx = 1;
			cc.gridy = 0;
			cc.weightx = 1.0;

			Object[] values = new Object[4];

			values[0] = uiManager.getText("export.settings.quality.max");
			values[1] = uiManager.getText("export.settings.quality.high");
			values[2] = uiManager.getText("export.settings.quality.mid");
			values[3] = uiManager.getText("export.settings.quality.low");

			final JComboBox box = new JComboBox(values);

			// Starts on the "high" entry, index 1, which is the index the slider mapping gives for
			// the default value 10 (range 9 to 11).
			box.setSelectedItem(values[1]);

			pnl.add(box, cc);

			cc.gridx = 0;
			cc.gridy = 1;
			cc.weightx = 1.0;
			cc.gridwidth = 2;

			JSlider qualitySlider = new JSlider();

			// The range 1 to 12 matches MAX_QUALITY_VALUE, so getQuality maps the slider's top to
			// 1.0 and its bottom to 1/12.
			qualitySlider.setMinimum(1);
			qualitySlider.setMaximum(12);
			qualitySlider.setValue(DEFAULT_QUALITY_VALUE);

			Hashtable tbl = new Hashtable();

			tbl.put(new Integer(1), new JLabel(uiManager.getText("export.settings.file.small")));
			tbl.put(new Integer(12), new JLabel(uiManager.getText("export.settings.file.big")));
			qualitySlider.setLabelTable(tbl);
			qualitySlider.setPaintLabels(true);

			Dimension dim = qualitySlider.getPreferredSize();

			// Only the width is forced to 130; the height keeps the slider's own preferred value
			// so the end labels still fit.
			dim.width = 130;
			qualitySlider.setPreferredSize(dim);

			final JSlider slider = qualitySlider;

			// Any change of the slider value, by mouse or keyboard, copies it into qualityValue,
			// the text field and the preset combo.
			qualitySlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// This early return ends the feedback loop. When the combo listener sets
					// qualityValue first and then calls slider.setValue, the values already match
					// and the combo is not touched again.
					if (slider.getValue() == qualityValue) {
						return;
					}
					disableComboListener = true;
					qualityValue         = slider.getValue();

					// Buckets the value into a preset index: 1 to 3 gives low (3), 4 to 8 gives
					// mid (2), 9 to 11 gives high (1) and 12 gives max (0). For example, dragging
					// to 7 selects index 2 and writes "7" to the field.
					if (qualityValue <= 3) {
						box.setSelectedIndex(3);
					} else if (qualityValue <= 8) {
						box.setSelectedIndex(2);
					} else if (qualityValue <= 11) {
						box.setSelectedIndex(1);
					} else if (qualityValue > 11) {
						box.setSelectedIndex(0);
					}

					field.setText(Integer.toString(qualityValue));
					disableComboListener = false;
				}
			});

			pnl.add(qualitySlider, cc);
			box.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// True only while the slider handler is choosing the bucket, so a slider
					// change keeps its exact value instead of being replaced by the preset.
					if (!disableComboListener) {
						// Preset values: max 12, high 8, mid 6, low 3. For example, choosing "mid"
						// sets qualityValue to 6, moves the slider to 6 and shows "6".
						switch (box.getSelectedIndex()) {
						case 0 :
							qualityValue = MAX_QUALITY_VALUE;

							break;

						case 1 :
							qualityValue = HIGH_QUALITY_VALUE;

							break;

						case 2 :
							qualityValue = MID_QUALITY_VALUE;

							break;

						case 3 :
							qualityValue = LOW_QUALITY_VALUE;

							break;
						}

						// qualityValue already equals the new slider value, so the slider's
						// change handler leaves the combo alone.
						slider.setValue(qualityValue);
						field.setText(Integer.toString(qualityValue));
					}
				}
			});
			
			pnl.setBorder(BorderFactory.createTitledBorder(uiManager
                        .getText("export.settings.quality")));
			add(pnl, c);

			// * baseline optimization; optimizedButton is the "off" choice and starts selected
			pnl = new JPanel();
			ButtonGroup group = new ButtonGroup();
			JRadioButton onButton = new JRadioButton(uiManager.getText("export.settings.baselnopt.on"));
			optimizedButton = new JRadioButton(uiManager.getText("export.settings.baselnopt.off"), true);
			group.add(onButton); group.add(optimizedButton);
			pnl.add(onButton); pnl.add(optimizedButton);
			// Both buttons share one listener, which recomputes the flag from the selection state
			// rather than from the event source.
			onButton.addActionListener(this); optimizedButton.addActionListener(this);
			pnl.setBorder(BorderFactory.createTitledBorder(uiManager.getText("export.settings.format.opts")));
			c.gridy = 1; add(pnl, c);

			// add margin and size
			sizeLayout = new ImageLayoutPanel(imageWidth, imageHeight);
			c.gridx = 0; c.gridy = 2;
			add(sizeLayout.panel, c);
			setBorder(new LabelLineBorder(uiManager
                        .getText("export.settings.title.jpg")));
		}

		public void actionPerformed(ActionEvent e) {
			// Selecting the "on" button deselects optimizedButton through the group, so
			// baseLineOptimized becomes true. Selecting "off" sets it back to false.
			baseLineOptimized = !optimizedButton.isSelected();
		}

		public ImageLayoutPanel getSizePanel() { return sizeLayout; }
	}

	/**
	 * PNG options: an interlace on/off pair in row 0 and the shared image-layout controls in row
	 * 1.
	 */
	private class PNGPanel extends JPanel implements ActionListener,
                                                   ResizableImagePanel {
		private JRadioButton	 interlaceButton;
		private ImageLayoutPanel sizeLayout;

		PNGPanel() {
			setLayout(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			JPanel			   pnl;

			pnl = new JPanel();
			pnl.setLayout(new GridBagLayout());
			// interlaceButton is the "off" choice and starts selected
			ButtonGroup group = new ButtonGroup();
			JRadioButton onButton = new JRadioButton(uiManager.getText("export.settings.interlace.on"));
			// Like optimizedButton in JPGPanel, this field holds the "off" choice, which starts
			// selected, so interlace stays false until "on" is picked.
			interlaceButton = new JRadioButton(uiManager.getText("export.settings.interlace.off"), true);
			group.add(onButton); group.add(interlaceButton);
			pnl.add(onButton); pnl.add(interlaceButton);
			onButton.addActionListener(this); interlaceButton.addActionListener(this);
			pnl.setBorder(BorderFactory.createTitledBorder(uiManager.getText("export.settings.interlace")));
			c.gridx = 0; c.gridy = 0; add(pnl, c);
			sizeLayout = new ImageLayoutPanel(imageWidth, imageHeight);
			c.gridx = 0; c.gridy = 1; add(sizeLayout.panel, c);
			setBorder(new LabelLineBorder(uiManager
                        .getText("export.settings.title.png")));
		}

		public void actionPerformed(ActionEvent e) {
			// interlace is true exactly when the "on" button is the selected one of the pair.
			interlace = !interlaceButton.isSelected();
		}

		public ImageLayoutPanel getSizePanel() { return sizeLayout; }
	}

	/**
	 * SVG options: a Normal/Optimized choice with no size controls. It does not implement
	 * ResizableImagePanel, so the layout getters of the outer class fall back to their defaults.
	 */
	private class SVGPanel extends JPanel implements ActionListener {
		private JRadioButton normalButton;
		SVGPanel() {
			JPanel pnl = new JPanel();
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(15);
			setLayout(flowLayout);
 			pnl.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.fill	  = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			ButtonGroup group = new ButtonGroup();
			// These two labels are fixed strings and are not looked up through uiManager like the
			// other texts.
			normalButton = new JRadioButton("Normal");
			group.add(normalButton);
			c.gridy = 0; c.gridx = 0;
			pnl.add(normalButton, c);
			normalButton.setEnabled(true);
            JRadioButton optimButton = new JRadioButton("Optimized");
            group.add(optimButton);
			c.gridy = 1;
			pnl.add(optimButton, c);
			// Preselecting "Optimized" matches the initial svgOptimization value of true, so the
			// getter agrees with the UI before any click.
			optimButton.setSelected(true);
			pnl.setBorder(BorderFactory.createTitledBorder(uiManager
                        .getText("export.settings.format.opts")));
			setBorder(new LabelLineBorder(uiManager
                        .getText("export.settings.title.svg")));
			add(pnl);
            normalButton.addActionListener(this);
            optimButton.addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			// Any event whose source is not normalButton (here only optimButton) turns
			// optimization on.
			svgOptimization = e.getSource() != normalButton;
		}
	}

	/**
	 * BMP options: a colour-depth group in which only 24 bit can be chosen, plus the shared
	 * image-layout controls.
	 */
	private class BMPPanel extends JPanel implements ResizableImagePanel {
		private ImageLayoutPanel sizeLayout;

		BMPPanel() {
			setLayout(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			JPanel			   pnl;

			// add colordepth radiobuttons
			pnl = new JPanel();
			pnl.setLayout(new GridBagLayout());

			ButtonGroup	group	   = new ButtonGroup();
			// No listener is attached to these buttons. bitDepth keeps its initial value of 24,
			// which is the only enabled and preselected choice.
			JRadioButton bits16Button = new JRadioButton("16 Bit");

			group.add(bits16Button);
			c.fill	  = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.gridy = 0; c.gridx = 0;
			pnl.add(bits16Button, c);
			bits16Button.setEnabled(false);

			JRadioButton bits24Button = new JRadioButton("24 Bit");

			group.add(bits24Button);
			c.gridy = 1;
			pnl.add(bits24Button, c);
			bits24Button.setSelected(true);

			JRadioButton bits32Button = new JRadioButton("32 Bit");

			group.add(bits32Button);
			c.gridy = 2;
			pnl.add(bits32Button, c);
			bits32Button.setEnabled(false);
			pnl.setBorder(BorderFactory.createTitledBorder(uiManager
                        .getText("export.settings.colordepth")));
			c.gridx = 0; c.gridy = 0;
			add(pnl, c);

			// add margin and size
			sizeLayout = new ImageLayoutPanel(imageWidth, imageHeight);
			JPanel	  sizePanel = sizeLayout.panel;

			c.gridx = 0; c.gridy = 1;
			add(sizePanel, c);
			setBorder(new LabelLineBorder(uiManager
                        .getText("export.settings.title.bmp")));
		}

		public ImageLayoutPanel getSizePanel() { return sizeLayout; }
	}

	// Utility classes
	private static class MinWidthTextField extends JTextField {
		/**
		 * A value of zero or below leaves the preferred width from the superclass unchanged.
		 */
		private int minWidth = -1;

		MinWidthTextField(String value, int minWidth) {
			super(value);
			this.minWidth = minWidth;
		}

		/**
		 * Replaces only the width. With minWidth 60, a field whose text would ask for 25 pixels
		 * still reports 60, so short numbers do not shrink the column.
		 */
		public Dimension getPreferredSize() {
			Dimension ps = super.getPreferredSize();

			if (minWidth > 0) {
				ps.width = minWidth;
			}

			return ps;
		}
	}    

	/**
	 * Marks the format panels that carry layout controls, letting findSizePanel reach them without
	 * knowing the concrete class.
	 */
	interface ResizableImagePanel { ImageLayoutPanel getSizePanel(); }
    
    /**
     * Groups the mode, width, height, margin, alignment and anti-alias controls. Its getters parse
     * and map the control state on each call instead of caching it.
     */
    private class ImageLayoutPanel {
        JPanel				panel;    
        private JTextField	widthField;
        private JTextField	heightField;
        private JTextField	marginField;
        private JComboBox	modeCombo;
        private JCheckBox	antiAliasCheck;
        private JRadioButton[][] alignButtons;
		/**
		 * Original image size, written back into the fields whenever the mode is actual size (id
		 * 1).
		 */
		private final int	defaultWidth;
        private final int	defaultHeight;
        
        ImageLayoutPanel(int defaultWidth, int defaultHeight) {
        	this.defaultWidth	= defaultWidth;
            this.defaultHeight	= defaultHeight;
            panel			= new JPanel();
            panel.setLayout(new GridBagLayout());

            // Each mode change re-runs updateControls, keeping the enabled state and the size
            // fields in step with the selection.
            ActionListener modeListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateControls();
                }
            };
            
            // create controls
			panel.setBorder(BorderFactory.createTitledBorder(uiManager
                        .getText("export.settings.imgsize")));
			
            Insets		insets	= new Insets(2, 2, 2, 2);
            JLabel		label;
            int 		row		= 0;
			
            label = new JLabel(uiManager.getText("export.settings.mode"));
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			SwingUtil.addToGridBagLayout(panel, label, GridBagConstraints.HORIZONTAL,
                                         0, row, 1, 1, 0, 0, insets);
			modeCombo = new JComboBox(
				new Object[] {
					uiManager.getText("export.settings.mode.actualSize"),
					uiManager.getText("export.settings.mode.bestFit"),
					uiManager.getText("export.settings.mode.bestFitCropped"),
					uiManager.getText("export.settings.mode.cropFit"),
					uiManager.getText("export.settings.mode.noFit"),
					uiManager.getText("export.settings.mode.stretch")
					}
			);
			
			SwingUtil.addToGridBagLayout(panel, modeCombo, GridBagConstraints.HORIZONTAL,
                                         1, row, 1, 1, 1, 0, insets);
			modeCombo.addActionListener(modeListener);
            row++;
			label = new JLabel(uiManager.getText("export.settings.width"));
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			SwingUtil.addToGridBagLayout(panel, label, GridBagConstraints.HORIZONTAL,
                                         0, row, 1, 1, 0, 0, insets);
			// The 60-pixel minimum width keeps the width, height and margin fields equally wide.
			widthField = new MinWidthTextField("", 60);
            widthField.setText("" + defaultWidth);
			
			SwingUtil.addToGridBagLayout(panel, widthField, GridBagConstraints.HORIZONTAL,
                                         1, row, 1, 1, 1, 0, insets);
            row++;
			label = new JLabel(uiManager.getText("export.settings.height"));
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			SwingUtil.addToGridBagLayout(panel, label, GridBagConstraints.HORIZONTAL,
                                         0, row, 1, 1, 0, 0, insets);
			heightField = new MinWidthTextField("", 60);
            heightField.setText("" + defaultHeight);
			
			SwingUtil.addToGridBagLayout(panel, heightField, GridBagConstraints.HORIZONTAL,
                                         1, row, 1, 1, 1, 0, insets);
            row++;
			label = new JLabel(uiManager.getText("export.settings.margin"));
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			SwingUtil.addToGridBagLayout(panel, label, GridBagConstraints.HORIZONTAL,
                                         0, row, 1, 1, 0, 0, insets);
			marginField = new MinWidthTextField("", 60);
            // Margin starts at 0, so getBoundary yields zero insets until the user types a number.
            marginField.setText("0");
			
			SwingUtil.addToGridBagLayout(panel, marginField, GridBagConstraints.HORIZONTAL,
                                         1, row, 1, 1, 1, 0, insets);
            row++;
			label = new JLabel(uiManager.getText("export.settings.alignment"));
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
			
			SwingUtil.addToGridBagLayout(panel, label, GridBagConstraints.VERTICAL,
                                         0, row, 1, 1, 0, 0, insets);
			
			// 3x3 grid of alignment buttons, column i and row j
			JPanel pnl2 = new JPanel(); pnl2.setLayout(new GridBagLayout());
			ButtonGroup group = new ButtonGroup();
			alignButtons = new JRadioButton[3][3];
			for(int i = 0; i < 3; i++) {
				for(int j = 0; j < 3; j++) {
					alignButtons[i][j] = new JRadioButton();
					alignButtons[i][j].setBorder(null);
					// i * j equals 1 only for i = 1 and j = 1, so only the centre button starts
					// selected.
					if((i * j) == 1) { alignButtons[i][j].setSelected(true); }
					group.add(alignButtons[i][j]);
					// The button at [i][j] sits in grid column i and row j. Only column 2 gets
					// horizontal weight, so any extra width collects there.
					SwingUtil.addToGridBagLayout(pnl2, alignButtons[i][j],
												 GridBagConstraints.HORIZONTAL, i, j,
												 1, 1, i == 2 ? 1 : 0, 0, insets);
				}
			}
			
			SwingUtil.addToGridBagLayout(panel, pnl2, GridBagConstraints.HORIZONTAL, 1, row, 1, 1, 1, 0, insets);
            row++;
			antiAliasCheck = new JCheckBox(uiManager.getText("export.settings.antiAlias"));
			antiAliasCheck.setBorder(null);
			
			SwingUtil.addToGridBagLayout(panel, antiAliasCheck, GridBagConstraints.HORIZONTAL,
                    0, row, 2, 1, 1, 0, insets);
			row++;
			// Sets the initial enabled state. With index 0 (actual size) selected, the size fields
			// and all nine alignment buttons start disabled.
			updateControls();
        }
        
        protected void updateControls() {
            // Width and height are editable in every mode except index 0 (actual size).
            boolean customSize = (modeCombo.getSelectedIndex() != 0);
			// alignment is only available for the modes 2, 4 and 6
			boolean center = false;
			// Switches on the mode id, not the combo index. Ids 2, 4 and 6 (best fit, crop fit and
			// no fit) allow alignment. For example, index 4 maps to id 6, so choosing "no fit"
			// enables the buttons.
			switch(getMode()) {
				case 1: {
					center = false;
					break;
				}
				case 2: {
					center = true;
					break;
				}
				case 3: {
					center = false;
					break;
				}
				case 4: {
					center = true;
					break;
				}
				case 5: {
					center = false;
					break;
				}
				case 6: {
					center = true;
					break;
				}
				default:
			}
			for(int i = 0; i < 3; i++) {
				for(int j = 0; j < 3; j++) {
					alignButtons[i][j].setEnabled(customSize && center);
				}
			}
			
            widthField.setEnabled(customSize);
            heightField.setEnabled(customSize);

            // Choosing actual size discards any typed width and height and restores the defaults,
            // so getSize then returns the original image size.
            if(getMode() == 1) {
                widthField.setText("" + defaultWidth);
                heightField.setText("" + defaultHeight);
            }
        }
        
        public Boundary getBoundary() {
        	// Integer.parseInt throws NumberFormatException for blank or non-numeric text; trim
        	// only removes surrounding spaces. The single margin value is applied to all four
        	// sides.
        	int iMargin = Integer.parseInt(marginField.getText().trim());
            return new Boundary(iMargin, iMargin, iMargin, iMargin);
        }
        
        public boolean isAntialias() {
        	return antiAliasCheck.isSelected();
        }
        
        // maps the combo box index to the export mode id
        public int getMode() {
            // The ids do not follow the list order at the end. Index 4 ("noFit") gives 6 and index
            // 5 ("stretch") gives 5. Any other index falls back to 1.
            switch(modeCombo.getSelectedIndex()) {
                case 0: return 1;
                case 1: return 2;
				case 2: return 3;
				case 3: return 4;
				case 4: return 6;
				case 5: return 5;
				default: return 1;
            }
        }
        
        /**
         * Uses the column of the selected button: left (0) gives 1, centre (1) gives 0, right (2)
         * gives 3. With the centre button selected it returns 0; with no selection it also returns
         * 0.
         */
        public int getHorizontalAlignment() {
        	for(int i = 0; i < 3; i++) {
				for(int j = 0; j < 3; j++) {
					if(alignButtons[i][j].isSelected()) {
						if(i == 0) { return 1; }
						else if(i == 1) { return 0; }
						else if(i == 2) { return 3; }
					}
				}
			}        	
        	return 0;
        }
        
        /**
         * Uses the row of the selected button: top (0) gives 2, middle (1) gives 0, bottom (2)
         * gives 4. No selection also gives 0.
         */
        public int getVerticalAlignment() {
        	for(int i = 0; i < 3; i++) {
        		for(int j = 0; j < 3; j++) {
        			if(alignButtons[i][j].isSelected()) {
                        if (j == 0) {
                            return 2;
                        } else {
                            if(j == 1) { return 0; }
                            else if(j == 2) { return 4; }
                        }
					}
				}
			}
			return 0;
        }

		Size getSize() {
			// Reads the fields even while they are disabled. In actual-size mode they hold the
			// default size, so that is what this returns.
			return new Size(Integer.parseInt(widthField.getText().trim()),
                            Integer.parseInt(heightField.getText().trim()));
		}
    }

    /**
     * Quality scale shared by the JPG controls. MAX is the slider maximum and the divisor in
     * getQuality; DEFAULT is the start value; HIGH, MID and LOW are the combo presets.
     */
    private final static int		MAX_QUALITY_VALUE	 = 12;
    private final static int		DEFAULT_QUALITY_VALUE = 10;
    private final static int		HIGH_QUALITY_VALUE	 = 8;
	private final static int		MID_QUALITY_VALUE	  = 6;
    private final static int		LOW_QUALITY_VALUE	  = 3;

	UIManager				uiManager;
    
	// Properties
    int qualityValue;
    /**
     * Never changed by the panels, so getBitDepth always reports 24.
     */
    int bitDepth = 24;

	/**
	 * Default image size, read by every ImageLayoutPanel the inner panels create.
	 */
	int imageWidth, imageHeight;
    boolean interlace, baseLineOptimized;
    boolean svgOptimization = true;

	/**
	 * The fields must be assigned before the switch, because the inner panel constructors read
	 * uiManager, imageWidth and imageHeight while building their controls.
	 */
	ExportSettingsPanel(UIManager uiManager, int fileType,
                        int imageWidth, int imageHeight) {
        this.uiManager	= uiManager;
		this.imageWidth  = imageWidth;
        this.imageHeight = imageHeight;
        qualityValue	  = DEFAULT_QUALITY_VALUE;
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill   = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;

		// Code 32 adds the PNG panel, 8 the JPG panel, 4 the BMP panel and 2 the SVG panel. Any
		// other code adds no child.
		switch (fileType) {
			case 32:
				add(new PNGPanel(), constraints);

				break;
			case 8:
				add(new JPGPanel(), constraints);

				break;
			case 4:
				add(new BMPPanel(), constraints);

				break;
            case 2:
                add(new SVGPanel(), constraints);

				break;
		}
	}

    /**
     * Scales the 1 to 12 value into the range 0 to 1. For example, the default 10 gives 10 / 12 ≈
     * 0.833 and the maximum 12 gives 1.0. A value of 0 or below returns 0.
     */
    public float getQuality() {
        float quality = 0;

        if (qualityValue > 0) {
            quality = ((float) qualityValue) / ((float) MAX_QUALITY_VALUE);
        }

        return quality;
    }

    public boolean forceBaseLine() { return baseLineOptimized; }

	public int getBitDepth() { return bitDepth; }

	public boolean isInterlaceEnabled() { return interlace; }
	
	public boolean isOptimized() { return svgOptimization; }

	public Size getImageSize() {
		// Returns null when the constructor added no child, and also, through findSizePanel, for
		// the SVG panel.
		if(getComponentCount() == 0) { return null; }
		ImageLayoutPanel layoutPanel = findSizePanel();
		return layoutPanel != null ? layoutPanel.getSize() : null;
	}

	public int getMode() {
		ImageLayoutPanel layoutPanel = findSizePanel();
		return layoutPanel != null ? layoutPanel.getMode()
                               : 1;
	}

	public int getHorizontalAlignment() {
		ImageLayoutPanel layoutPanel = findSizePanel();
		return layoutPanel != null ? layoutPanel.getHorizontalAlignment()
                               : 0;
	}
	
	public int getVerticalAlignment() {
		ImageLayoutPanel layoutPanel = findSizePanel();
		return layoutPanel != null ? layoutPanel.getVerticalAlignment()
                               : 0;
	}
	
	public boolean isAntialias() {
		ImageLayoutPanel layoutPanel = findSizePanel();
		return layoutPanel != null ? layoutPanel.isAntialias() : false;
	}

	public Boundary getImageInsets() {
		ImageLayoutPanel layoutPanel = findSizePanel();
		return layoutPanel != null ? layoutPanel.getBoundary()
                               : new Boundary();
	}

	/**
	 * Looks only at child 0, the single format panel the constructor adds. It returns null unless
	 * that panel implements ResizableImagePanel.
	 */
	private ImageLayoutPanel findSizePanel() {
		Component panel = getComponent(0);

		if (panel instanceof ResizableImagePanel) {
			ResizableImagePanel sizePanel = (ResizableImagePanel) panel;

			return sizePanel.getSizePanel();
		}

		return null;
	}
}
