/*
 * Shows one color as two grids of integer spin fields: hue in degrees, saturation and brightness
 * in percent, and red, green and blue from 0 to 255. updateValues pushes a color into both grids,
 * skipping the field that caused the change so the user's input is not overwritten. getColorRGB
 * and getColorHSB build a Color back from either grid. The rgbUpdating and hsbUpdating flags keep
 * a grid update from re-entering itself while its fields are being set.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.spinbutton.IntegerSpinTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ValueTable extends JPanel {
  /**
   * Re-entry guards that stay set for the length of one update and are reset in a finally block,
   * even if a setValue call throws.
   */
  private boolean rgbUpdating=false;
	private boolean hsbUpdating=false;
  IntegerSpinTextField hueField = new IntegerSpinTextField (0, 360, 1, 0);
  IntegerSpinTextField satField = new IntegerSpinTextField (0, 100, 1, 0);
  IntegerSpinTextField brField  = new IntegerSpinTextField (0, 100, 1, 0);

  IntegerSpinTextField redField    =  new IntegerSpinTextField (0, 255, 1, 0);
  IntegerSpinTextField greenField =   new IntegerSpinTextField (0, 255, 1, 0);
  IntegerSpinTextField blueField =	  new IntegerSpinTextField (0, 255, 1, 0);
  UIManager uiManager;
  ValueTable(UIManager uiManager) {
    super();
    add(SwingUtil.createTable(
      new Component[] {
      new JLabel(uiManager.getText("format.color.panel.valuetable.hue") + ":"), 
      new JLabel(uiManager.getText("format.color.panel.valuetable.sat") + ":"), 
      new JLabel(uiManager.getText("format.color.panel.valuetable.lum") + ":") 
      }, 
      new Component[] { hueField, satField, brField}));
  
  add(SwingUtil.createTable(
    new Component[] {
    new JLabel(uiManager.getText("format.color.panel.valuetable.red") + ":"), 
    new JLabel(uiManager.getText("format.color.panel.valuetable.green") + ":"), 
    new JLabel(uiManager.getText("format.color.panel.valuetable.blue") + ":") 
    }, 
    new Component[] { redField, greenField, blueField}));
	}
  
/**
 * For example, pure red (255, 0, 0) converts to HSB 0, 1, 1, which sets hue 0, saturation 100 and
 * brightness 100.
 */
void updateHSBValues(Color c, Object source) {
  //hsb fields were modified from rgb controller
  if (!hsbUpdating) {
    hsbUpdating=true;
		try {
			// A null color is shown as white.
			if (c == null)
				c = Color.white;
			//Update HSB values
			float[] hsb =
				Color.RGBtoHSB(
					c.getRed(), c.getGreen(), c.getBlue(),
					null);
			// Hue fraction maps to 0..360 and rounds. For example, 0.5 gives 180.
			int hue = Math.round(360 * hsb[0]);
			// The field that triggered the update is left alone, and each other field is written
			// only when its value differs, which avoids needless setValue calls.
			if (!source.equals(hueField)) {
					if (((Number) hueField.getValue()).intValue() != hue)
						hueField.setValue(hue);
				}
				// The hue variable is reused for saturation and, below, for brightness; both are
				// truncated rather than rounded, so 0.456 gives 45.
				hue = (int) (100 * hsb[1]);
				if (!source.equals(satField)) {
					if (((Number) satField.getValue()).intValue() != hue)
						satField.setValue(hue);
				}
				hue = (int) (100 * hsb[2]);
				if (!source.equals(brField)) {
					if (((Number) brField.getValue()).intValue() != hue)
						brField.setValue(hue);
				}
			} finally {
				hsbUpdating = false;
			}
		}
	}

void updateValues(Color color, Object source) {
    // The RGB fields are synced first and the HSB fields second, and both steps skip the source
    // field.
    updateRGBValues (color, source);
    updateHSBValues (color, source);
	}

void addRGBActionListener(ActionListener l) {
		redField.addActionListener(l);
		greenField.addActionListener(l);
		blueField.addActionListener(l);
	}

void addHSBActionListener(ActionListener l) {
		hueField.addActionListener(l);
		satField.addActionListener(l);
		brField.addActionListener(l);
	}

Color getColorRGB() {
		// Components are capped at 255 because the Color constructor throws on values above that
		// range.
		return new Color(
			Math.min(((Number) redField.getValue()).intValue(), 255),
			Math.min(((Number) greenField.getValue()).intValue(), 255),
			Math.min(((Number) blueField.getValue()).intValue(), 255));
	}

  void updateRGBValues(Color color, Object source) {
  //rgb fields were modified from hsb controller
  if (!rgbUpdating) {
    rgbUpdating=true;
		try {
			if (color == null)
				color = Color.white;
			if (source != redField) {
				if (((Number) redField.getValue()).intValue() != color.getRed())
					redField.setValue(color.getRed());
			}
			if (source != greenField) {
				if (((Number) greenField.getValue()).intValue()
					!= color.getGreen())
					greenField.setValue(color.getGreen());
			}
			if (source != blueField) {
				if (((Number) blueField.getValue()).intValue() != color.getBlue())
					blueField.setValue(color.getBlue());
			}
		} finally {
			rgbUpdating = false;
		}
	}
}

  Color getColorHSB() {
		// The fields are scaled back to fractions: hue 180, saturation 100 and brightness 100 give
		// 0.5, 1 and 1, which HSBtoRGB packs as cyan (0, 255, 255).
		return new Color(
			Color.HSBtoRGB(
				(((Number) hueField.getValue()).intValue() / 360.0F),
				(((Number) satField.getValue()).intValue() / 100.0F),
				(((Number) brField.getValue()).intValue() / 100.0F)));
	}

}
