/*
 * Tests the shape format dialog end to end: setShapes fills it from each shape's primitives, its
 * OK button is found by its text and clicked, and applyChanges writes the panels' formats back.
 * The first test checks that a texture paint and a custom dash pattern come back unchanged. The
 * second checks that formats which differ between shapes are left alone until one is changed in
 * the dialog.
 */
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

	/**
	 * Depth-first search of the component tree for the first button whose text equals the given
	 * text, looking into a child's subtree before its later siblings. It returns null when nothing
	 * matches; text must not be null.
	 */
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
		// Four dash lengths, so the stroke panel has a custom pattern to carry through;
		// assertArrayEquals at the end compares it with zero tolerance.
		double[] dashes = { 5, 1, 2, 1 };
		Rect2D rect = new Rect2D(0, 0, 40, 20);
		// A texture paint with raster key "wood" and two colours, kept apart so the assertions can
		// check that the key, the style and the first colour survive a round trip through the
		// dialog.
		rect.setPaint(new PaintFormat(PaintFormat.STYLE_TEXTURE, 0xff112233, 0xff445566, 0, 0, "wood", 0, false));
		rect.setStroke(new StrokeFormat(StrokeFormat.STYLE_CUSTOM, 2, 0xff0000ff, dashes));
		Composite shape = new Composite();
		shape.addPrimitive(rect);
		// applyChanges takes the same list that setShapes read, so the edited formats go back to
		// this rect.
		List shapes = Collections.singletonList(shape);

		ShapeFormatDialog dialog = new ShapeFormatDialog((Frame) null, ui);
		try {
			dialog.setShapes(shapes);
			// The dialog reports cancelled before any button is pressed; only the OK click below
			// clears it.
			assertTrue(dialog.wasCancelled());
			// The OK label comes from the UIManager, so the search finds the button under whatever
			// text it is given; if no button matches, the null result fails with a
			// NullPointerException.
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
		// A delta of 0 requires an exact match for every entry of {5, 1, 2, 1}.
		assertArrayEquals(dashes, rect.getStroke().getCustomPattern(), 0);
	}

	/** OK writes only the formats changed in the dialog, so differing ones are kept */
	@Test
	public void okKeepsDifferingFormatsAndWritesAChangedOne() {
		UIManager ui = new DefaultUIManager();
		Rect2D first = new Rect2D(0, 0, 40, 20);
		first.setPaint(new PaintFormat(PaintFormat.STYLE_SOLID, 0xffff0000, 0xffff0000, 0, 0, null, 0, false));
		first.setStroke(new StrokeFormat(StrokeFormat.STYLE_SOLID, 5, 0xff0000ff, null));
		Rect2D second = new Rect2D(50, 0, 40, 20);
		second.setPaint(new PaintFormat(PaintFormat.STYLE_SOLID, 0xff00ff00, 0xff00ff00, 0, 0, null, 0, false));
		second.setStroke(new StrokeFormat(StrokeFormat.STYLE_SOLID, 3, 0xffff0000, null));
		Composite one = new Composite();
		one.addPrimitive(first);
		Composite other = new Composite();
		other.addPrimitive(second);
		List shapes = java.util.Arrays.asList(one, other);

		ShapeFormatDialog dialog = new ShapeFormatDialog((Frame) null, ui);
		try {
			dialog.setShapes(shapes);
			button(dialog.getContentPane(), ui.getText(GUIItem.OK_BUT_IDS)).doClick();
			// Nothing was edited, so this first apply must leave both shapes as they were: stroke
			// weights 5 and 3, and the second paint green.
			dialog.applyChanges(shapes);
			assertEquals(5, first.getStroke().getWeight());
			assertEquals(3, second.getStroke().getWeight());
			assertEquals(0xff00ff00, second.getPaint().getColor());

			// fStroke is reached directly to act as an edit in the stroke panel; after it, one
			// apply sets weight 7 on both shapes and leaves each paint alone.
			dialog.fStroke.setStrokeFormat(new StrokeFormat(StrokeFormat.STYLE_SOLID, 7, 0xff000000, null));
			dialog.applyChanges(shapes);
			assertEquals(7, first.getStroke().getWeight());
			assertEquals(7, second.getStroke().getWeight());
			assertEquals(0xffff0000, first.getPaint().getColor());
		} finally {
			dialog.dispose();
		}
	}
}
