package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.composite.Composite;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.primitive2D.Rect2D;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The shape format job: the dialog is filled from a shape's primitives, OK is pressed through its
 * button, and applyChanges writes the panels' formats back to the shape.
 */
public class ShapeFormatDialogApplyTest {

	static AbstractButton button(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void okKeepsTextureAndCustomDashPattern() {
		UIManager ui = new DefaultUIManager();
		double[] dashes = { 5, 1, 2, 1 };
		Rect2D rect = new Rect2D(0, 0, 40, 20);
		rect.setPaint(new PaintFormat(PaintFormat.STYLE_TEXTURE, 0xff112233, 0xff445566, 0, 0, "wood", 0, false));
		rect.setStroke(new StrokeFormat(StrokeFormat.STYLE_CUSTOM, 2, 0xff0000ff, dashes));
		Composite shape = new Composite();
		shape.addPrimitive(rect);
		List shapes = Collections.singletonList(shape);

		ShapeFormatDialog dialog = new ShapeFormatDialog((Frame) null, ui);
		try {
			dialog.setShapes(shapes);
			assertTrue(dialog.wasCancelled());
			button(dialog.getContentPane(), ui.getText(GUIItem.OK_BUT_IDS)).doClick();
			assertFalse(dialog.wasCancelled());
			dialog.applyChanges(shapes);
		} finally {
			dialog.dispose();
		}
		assertEquals("wood", rect.getPaint().getTextureRasterKey());
		assertEquals(PaintFormat.STYLE_TEXTURE, rect.getPaint().getStyle());
		assertEquals(0xff112233, rect.getPaint().getColor());
		assertEquals(StrokeFormat.STYLE_CUSTOM, rect.getStroke().getStyle());
		assertEquals(2, rect.getStroke().getWeight());
		assertArrayEquals(dashes, rect.getStroke().getCustomPattern(), 0);
	}
}
