/*
 * Edits a graph label in place with a combo box laid over the label, listing the alternatives of
 * the attribute's EnumConstraint in sorted order with the current value selected. Editing ends on
 * Ctrl+Enter, Esc or loss of focus; commit writes the selected string to the CompositeLabel or the
 * label, cancel leaves it, and both hand focus back to the graph panel. The editingFinished flag
 * keeps the focus loss caused by that hand-back from committing a second time. A custom
 * BasicComboBoxUI sizes the popup to the list and draws its own arrow button.
 */
package com.fensanix.gui.swing.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeLabel;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.inplaceediting.InplaceConductor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class InplaceComboBox extends InplaceEditComponent {

	JComboBox comboBox;

	private boolean editingFinished;

	InplaceComboBox(
			Label2D label, 
			BaseComposite bComp, 
			GraphPanel gPanel, 
			Attribute attribute ) {
		super(label, bComp, gPanel);
		comboBox = new JComboBox();
		// comboBox is assigned before setFont, which reaches it through getControl, and setFont
		// runs before updateBounds because the preferred height used for sizing depends on the
		// font.
		comboBox.setUI(new ResizeComboBoxUI(this));
		comboBox.addFocusListener(new ComboFocusListener(this));
		populateItems(attribute, comboBox);
		setFont();
		updateBounds();
		comboBox.addKeyListener(new TextListener(this));
	}
	
	public void commitChanges() {
		// The flag is set before the label changes and focus moves, so the focusLost triggered by
		// restoreFocus finds editing already ended.
		editingFinished = true;
		if (bComp instanceof CompositeLabel) {
			((CompositeLabel) bComp).setText(getSelectedValue());
		} else {
			label.setText(getSelectedValue());
		}
		super.commitChanges();
		restoreFocus();
	}
	
	public void editingCancelled() {
		editingFinished = true;
		super.editingCancelled();
		restoreFocus();
	}
	
	public Object getControl() {
		return comboBox;
	}

	private String getSelectedValue() {
		return (String) comboBox.getSelectedItem();
	}
	
	private void updateBounds() {
        
        // bounds holds left, top, right and bottom; the combo takes the label's width and its own
        // preferred height, centred vertically: a 30-pixel label and a 20-pixel combo give an
        // offset of 5, and a combo taller than the label starts at the label's top.
        int[] bounds = InplaceConductor.getLabelCoordinates(
                gPanel.getVisualGraph(), bComp, label );
        
		int labelW = bounds[2] - bounds[0];
		int labelH = bounds[3] - bounds[1];
		int w = labelW;
		int h = comboBox.getPreferredSize().height;
		int tH = Math.max(0, (labelH - h)/2);
        comboBox.setLocation(bounds[0], bounds[1] + tH);
        comboBox.setSize(w, h);
	}
	
	private void populateItems(Attribute attribute, JComboBox comboBox) {
		EnumConstraint constraint = (EnumConstraint) attribute.getConstraint();	
		Object[] items = constraint.getAlternatives();
		List sorted = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			sorted.add(items[i]);
		}
		// Values of the same Comparable class use their natural order, a null ties with anything,
		// and other pairs compare by toString, so Integer 10 sorts before String "9".
		Collections.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 instanceof Comparable && o2 instanceof Comparable &&
						o1.getClass() == o2.getClass()) {
					return ((Comparable)o1).compareTo((Comparable)o2);
				}
				else if (o1 == null || o2 == null) {
					return 0;
				}
				return o1.toString().compareTo(o2.toString());
			}			
		});
		for (int i = 0; i < sorted.size(); i++) {
			comboBox.addItem(sorted.get(i));
		}
		// Selecting the attribute's current value makes it the initial choice; commit later casts
		// whatever is selected to String.
		comboBox.setSelectedItem(attribute.getValue());
	}
    
    private void restoreFocus() {
        if (gPanel instanceof Component) {
            ((Component) gPanel).requestFocus();
        }
    }

	class ResizeComboBoxUI extends BasicComboBoxUI {

		final JList myList;
		final JButton comboButton;
		final InplaceComboBox inplaceComboBox;
		
		ResizeComboBoxUI(InplaceComboBox inplaceComboBox) {
			myList = listBox;
			comboButton = new InplaceComboBoxButton();
			this.inplaceComboBox = inplaceComboBox;

		}
		
		protected ComboPopup createPopup() {
			// show syncs the list's selection with the combo and scrolls to it, then opens
			// directly below the combo, at an offset of the combo's height.
			BasicComboPopup popup = new BasicComboPopup(comboBox) {
				public void show() {
					// clear old selection
					if (inplaceComboBox.comboBox.getSelectedIndex() == -1) {
						list.clearSelection();
					} else {
						list.setSelectedIndex(inplaceComboBox.comboBox.getSelectedIndex());
						list.ensureIndexIsVisible(inplaceComboBox.comboBox.getSelectedIndex());
					}
					Dimension popupSize = comboBox.getSize();
					Dimension listSize = list.getPreferredSize();
					// leave room for the scrollbar
                                        int listWidth = listSize.width;
                                        // The width is the list's preferred width plus 20, but
                                        // never less than the combo: a list of 80 in a combo of
                                        // 120 gives 120, a list of 150 gives 170.
                                        final int buttonWidth = 20;
                                        listWidth += buttonWidth;
                                        if (popupSize.width > listWidth) {
                                            listWidth = popupSize.width;
                                        }
					popupSize.setSize(listWidth,
							getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
					Rectangle popupBounds = computePopupBounds(0,
							inplaceComboBox.comboBox.getBounds().height, popupSize.width, popupSize.height);
					setLightWeightPopupEnabled(inplaceComboBox.comboBox.isLightWeightPopupEnabled());
					scroller.setPreferredSize(popupBounds.getSize());
					list.invalidate();
					comboBox.validate();

					show(comboBox, popupBounds.x, popupBounds.y);
				}};
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			return popup;
		}
		

		protected JButton createArrowButton() {
			return comboButton;
		}
		
	    class InplaceComboBoxButton extends BasicArrowButton {
	    	final Color tenGreen = new Color(72, 162, 31);
	    	final Color tenGray2 = new Color(152, 152, 152);
	    	final Color tenGray3 = new Color(102, 102, 102);
	    	Color foreColor = tenGreen;
			
			InplaceComboBoxButton() {
				super(SwingConstants.SOUTH);
			}
			
			
			/**
			 * Paints the button.  This method first draws the background
			 * of the button, then calls
			 * {@link #paintTriangle paintTriangle()} and finally draws a
			 * gray border.  When the button is pressed the arrow is shifted
			 * by one pixel.
			 *
			 * @param g  the Graphics context in which to paint
			 *
			 * @see #paintTriangle
			 */
			public void paint(Graphics g) {
			    Color savedColor = g.getColor();
			    int w = getSize().width;
			    int h = getSize().height;
			    ButtonModel model = getModel();
			    boolean pressed = model.isPressed();
			    boolean enabled = isEnabled();
			    // First draw the background
			    g.setColor(getBackground());

			    // The background fills inside a one-pixel rim that is drawn last in dark gray;
			    // buttons under 5 pixels stop after the fill, with the colour restored.
			    g.fillRect(1, 1, w-2, h-2);

			    if (h < 5 || w < 5) {
				g.setColor(savedColor);
				return;
			    }

			    if (pressed) { //pressed
				g.translate(1, 1);
			    }

			    // The triangle side is a third of the inner size, at least 2: a 20 by 18 button
			    // gives min(4, 5) = 4, placed at (8, 7).
			    int minSize = Math.min((h - 4) / 3, (w - 4) / 3);
			    int size = Math.max(minSize, 2);
			    paintTriangle(g, (w - size) / 2, (h - size) / 2,
					  size, direction, enabled);

			    if (pressed) {
				g.translate(-1, -1);
			    }
			    g.setColor(tenGray3);
			    g.drawRect(0, 0, getWidth()-1, getHeight()-1);
			    g.setColor(savedColor);
			}
			
			public void paintTriangle(Graphics g, int x, int y, int size,
                    int direction, boolean isEnabled) {
			Color oldColor = g.getColor();
			int mid, i, j;
			
			j = 0;
			size = Math.max(size, 2);
			
			// Rows run from half-width size - 1 down to 0 around mid, so the triangle narrows
			// downward; size 4 draws rows spanning -1..5, 0..4, 1..3 and 2..2.
			mid = size / 2;
			
            g.translate(x, y);
			if (isEnabled)
			    g.setColor(foreColor);
			else
			    g.setColor(tenGray2);
                for(i = size - 1; i >= 0; i--) {
                    g.drawLine(mid - i, j, mid + i, j);
                    j++;
                }
			g.translate(-x, -y);
			g.setColor(oldColor);
			}
	    }
	}
	
	private class ComboFocusListener extends FocusAdapter
	{
		InplaceEditComponent iec;

		ComboFocusListener(InplaceEditComponent iec) {
			this.iec = iec;
		}
		
		/**
		 * Leaving the combobox commits the choice, so clicking elsewhere saves it, unless commit or
		 * cancel has already ended editing.
		 */
		public void focusLost(FocusEvent e)
		{
			if (!editingFinished) {
				commitChanges();
			}
			super.focusLost(e);
		}
	}

	private class TextListener extends KeyAdapter {

		InplaceEditComponent iec;

		TextListener(InplaceEditComponent iec) {
			this.iec = iec;
		}

		public void keyReleased(KeyEvent event) {
			// 10 is for Ctrl+Enter
			if ((event.getModifiers() & 2) == 2 && event.getKeyChar() == '\n') { 
				// Bit 2 of the modifiers is the Ctrl mask, so only Ctrl+Enter commits; a plain
				// Enter does not commit through this listener.
				commitChanges();
			}
			// 27 is for 'Esc' button
			if (event.getKeyChar() == '\033') { 	
				editingCancelled();
			}
			super.keyTyped(event);
		}
	}
	
}
