// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.TextFormatter;

/**
 * A text in a box. Horizontal alignment: 0 centre, 1 left, 2 right; vertical: 0 centre, 3 top,
 * 4 bottom. Font unit 0: the font size is in device units (points), 1: in the composite's
 * coordinates. Size adjustment mode 0: the box stays as it is, otherwise it may follow the text.
 * The paint fills the box behind the text background, the stroke frames it.
 */
public class Label2D extends Box2D {
    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    public static final int FONT_UNIT_DEVICE = 0, FONT_UNIT_COORDINATES = 1;

    private TextFormatter formatter = new TextFormatter("");
    private int horizontalAlignment = ALIGN_CENTER, verticalAlignment = ALIGN_CENTER;
    private int fontUnit = FONT_UNIT_DEVICE;
    private int sizeAdjustmentMode;
    private boolean editable = true;
    private PaintFormat textBackgroundPaint = PaintFormat.DEFAULT_PAINT_FORMAT_NULL;
    private double rotation;

    public Label2D() { font = com.fensanix.graphics.FontFormat.DEFAULT_FONT_FORMAT; paint = PaintFormat.DEFAULT_PAINT_FORMAT_NULL; stroke = com.fensanix.graphics.StrokeFormat.DEFAULT_INVISIBLE_STROKE_FORMAT; }
    public Label2D(String text) { this(); setText(text); }
    public Label2D(int left, int top, int right, int bottom, String text) { this(text); set(left, top, right, bottom); }

    public String getText() { return formatter.getText(); }
    public void setText(String text) { formatter.setText(text); }
    public TextFormatter getTextFormatter() { return formatter; }
    public int getHorizontalAlignment() { return horizontalAlignment; }
    public void setHorizontalAlignment(int a) { horizontalAlignment = a; }
    public int getVerticalAlignment() { return verticalAlignment; }
    public void setVerticalAlignment(int a) { verticalAlignment = a; }
    public int getFontUnit() { return fontUnit; }
    public void setFontUnit(int unit) { fontUnit = unit; }
    public int getSizeAdjustmentMode() { return sizeAdjustmentMode; }
    public void setSizeAdjustmentMode(int mode) { sizeAdjustmentMode = mode; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public PaintFormat getTextBackgroundPaint() { return textBackgroundPaint; }
    public void setTextBackgroundPaint(PaintFormat p) { textBackgroundPaint = p == null ? PaintFormat.DEFAULT_PAINT_FORMAT_NULL : p; }
    /** Rotation of the text around the box centre, in degrees. */
    public double getRotation() { return rotation; }
    public void setRotation(double degrees) { rotation = degrees; }

    /** The label's own transform (its rotation around the box centre) in the composite's coordinates. */
    public Transform2D internalGetLocalTransform() {
        double a = Math.toRadians(rotation), c = Math.cos(a), s = Math.sin(a);
        double cx = (left + right) / 2.0, cy = (top + bottom) / 2.0;
        return new Transform2D(c, -s, cx - c * cx + s * cy, s, c, cy - s * cx - c * cy);
    }

    protected void copyCoordinates() {
        formatter = new TextFormatter(formatter.getText(), formatter.getModes());
    }
}
