/*
 * Combines a text field and a spin button into one numeric input. Subclasses supply the document
 * filter, the spin button type, the column count and the conversion between text and number. Spin
 * button events come in through actionPerformed and are written to the text with setValue. Every
 * text change, typed or set, runs updateValidityColor, which parses the text, copies a parsed
 * number into the spin button and posts it to this component's own listeners. Text that does not
 * parse, or that lies outside minimum and maximum, turns red. The up and down arrow keys step the
 * spin button directly, and the panel lays out both children itself.
 */
package com.fensanix.gui.swing.control.spinbutton;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public abstract class AbstractSpinTextField extends JPanel implements
		LayoutManager, ActionListener, DocumentListener {

    protected AbstractSpinButton spinButton;

    protected JTextField textField;

    protected ArrayList listeners;
    
    /**
     * Count of fraction digits in the display format; 0 gives whole numbers.
     */
    protected int digits;
    
    private DecimalFormat formatter = null;
    
    private Color foregroundColor;
    
    public AbstractSpinTextField(Number min, Number max, Number step,
                                 Number value) {
    	this(min, max, step, value, 0);
    }
    
	public AbstractSpinTextField(Number min, Number max, Number step,
			Number value, int digits) {
		this.digits = digits;
		setLayout(this);
		// createDocument and getColumnCount run here, inside the superclass constructor, so
		// subclass versions cannot rely on the subclass's own fields being initialised yet.
		textField = new JTextField(createDocument(), value.toString(),
				getColumnCount());
		foregroundColor = textField.getForeground();
		textField.setHorizontalAlignment(SwingUtilities.RIGHT);
		// The listener is attached after the initial text has been put into the document, so
		// construction posts no event.
		textField.getDocument().addDocumentListener(this);
		textField.addFocusListener(new TextFieldFocusListener(textField));
		add(textField);
		spinButton = createSpinButton(min, max, step, value);
		spinButton.addActionListener(this);
		add(spinButton);
		textField.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// The arrow keys bypass the text and step the spin button, whose event then comes
				// back through actionPerformed.
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					spinButton.increaseValue();
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					spinButton.decreaseValue();
				}

			}
		});
		// Builds the pattern from digits: 0 gives ##0, 1 gives ##0.0, and 3 gives ##0.0## (one
		// required fraction digit and the rest optional).
		String format = "##0";
		if (digits > 0) {
		    format += ".";
		    for (int i = 0; i < digits; i++) {
		        if (i == 0) {
		            format += "0";
		        } else {
		            format += "#";
		        }
		    }
		}
		formatter = new DecimalFormat(format);
		// With the separator always shown, digits 0 formats 5 as "5." rather than "5".
		formatter.setDecimalSeparatorAlwaysShown(true);
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// Fixing the separator to a dot, whatever the locale, keeps formatted text parseable by
		// the Double constructor, which accepts only a dot.
		symbols.setDecimalSeparator('.');
		formatter.setDecimalFormatSymbols(symbols);
	}
	
	protected DecimalFormat getFormatter() {
	    return formatter;
	}

	protected abstract Document createDocument();

	protected abstract AbstractSpinButton createSpinButton(Number min,
			Number max, Number step, Number value);

	protected abstract int getColumnCount();

	public void addActionListener(ActionListener l) {
		if (listeners == null)
			listeners = new ArrayList();
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeListener(ActionListener l) {
		if (listeners != null) {
			if (listeners.contains(l))
				listeners.remove(l);
			if (listeners.size() == 0)
				listeners = null;
		}
	}

	protected void postEvent(Number value) {
		// Unlike the spin button's version, a null value posts nothing.
		if (listeners != null && value != null) {
			SpinButtonActionEvent se = new SpinButtonActionEvent(this,
					ActionEvent.ACTION_PERFORMED, value);
			ActionListener l;
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				l = (ActionListener) i.next();
				l.actionPerformed(se);
			}
		}
	}

	public abstract Number getValue();

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		spinButton.setEnabled(enabled);
	}
	
	public abstract void setValue(Number value);
	

	public void setMinimum(Number minimum) {
		spinButton.setMinimum(minimum);
	}

	protected Number getMinimum() {
		return spinButton.getMinimum();
	}

	public void setMaximum(Number maximum) {
		spinButton.setMaximum(maximum);
	}

	protected Number getMaximum() {
		return spinButton.getMaximum();
	}

	public void actionPerformed(ActionEvent e) {
		if (e instanceof SpinButtonActionEvent) {
			SpinButtonActionEvent ev = (SpinButtonActionEvent) e;
			// The text change made by setValue already posts the value read back from the text,
			// which setValue may have rounded. When the text does not parse, the event's own
			// number is posted.
			setValue(ev.getNumber());
			if (getValue() == null) {
				postEvent(ev.getNumber());
			}
		}
	}

	public void addLayoutComponent(String name, Component comp) {
		;
	}

	public void layoutContainer(Container parent) {
		Dimension size = getSize();
		// The text field takes whatever width the spin button's preferred width leaves. The button
		// gets 2 pixels more height than the field, and preferredLayoutSize reserves the taller
		// +5.
		int textWidth = size.width - spinButton.getPreferredSize().width;
		textField.setBounds(0, 0, textWidth,
				textField.getPreferredSize().height + 3);
		spinButton.setBounds(textWidth, 0, spinButton.getPreferredSize().width,
				textField.getPreferredSize().height + 5);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension size = new Dimension();
		size.width = textField.getPreferredSize().width;
		size.width += spinButton.getPreferredSize().width;
		size.height = textField.getPreferredSize().height + 5;
		return size;
	}

	public void removeLayoutComponent(Component comp) {
		;
	}

	public void changedUpdate(DocumentEvent e) {
		updateValidityColor();
	}

	public void insertUpdate(DocumentEvent e) {
		updateValidityColor();
	}

	public void removeUpdate(DocumentEvent e) {
		updateValidityColor();
	}

	/**
	 * setText can run this once for the removal and once for the insertion, so an empty
	 * intermediate text briefly counts as invalid. A parsed value is posted even when it is out of
	 * range; the range decides only the colour. Example with limits 0 to 10: 12 posts 12 and shows
	 * red, while an empty field posts nothing and shows red.
	 */
	private final void updateValidityColor() {
		boolean isValid = false;
		Number value = getValue();
		if (value != null) {
			spinButton.setValue(value);
			postEvent(value);
			if (value.doubleValue() <= getMaximum().doubleValue()
					&& value.doubleValue() >= getMinimum().doubleValue())
				isValid = true;
		}
		if (!isValid) {
			textField.setForeground(Color.red);
		} else if (foregroundColor != null) {
			textField.setForeground(foregroundColor);
		}
	}

	class TextFieldFocusListener implements FocusListener {

		private JTextComponent textComponent;

		TextFieldFocusListener(JTextComponent textComponent) {
			this.textComponent = textComponent;
		}

		public void focusGained(FocusEvent e) {
			// Selecting everything on focus lets typing replace the whole number.
			textComponent.selectAll();
		}

		public void focusLost(FocusEvent e) {

		}
	}
    /**
     * JPanel's constructor calls updateUI before textField exists, hence the null check. Later
     * look-and-feel changes refresh the colour that is restored for valid text.
     */
    public void updateUI() {
        super.updateUI();
        if (textField != null) {
            foregroundColor = SwingUtil.getUIColor("TextField.foreground");
        }
    }
    
    /**
     * Listeners are added to the text field as well, so keys typed into it reach them.
     */
    public synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
        if (textField != null) {
            textField.addKeyListener(l);
        }
    }
    
    public synchronized void removeKeyListener(KeyListener l) {
        super.removeKeyListener(l);
        if (textField != null) {
            textField.removeKeyListener(l);
        }
    }
    
    /**
     * Focus goes to the text field so the user can type right away.
     */
    public void requestFocus() {
        if (textField != null) {
            textField.requestFocus();
        } else {
            super.requestFocus();
        }
    }
}
