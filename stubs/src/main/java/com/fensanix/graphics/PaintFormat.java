// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.Map;

/**
 * Fill: style (-1 none, 0 solid, 1 gradient, 2 pattern, 3 texture), back colour (the solid colour;
 * colours are opaque RGB, an alpha byte given is dropped),
 * fore colour, gradient type (0..15), pattern type (0..17), the texture's key in the ImagePool and a
 * transparency (0..100 percent) that applies while transparent is set.
 * Description: PaintFormat(style=Solid,color=#ffffffff,colorfore=#ff000000,gradienttype=0,patterntype=0,
 * texturerasterkey=,transparency=0,transparent=false).
 */
public class PaintFormat extends Format {
    public static final int STYLE_NONE = -1, STYLE_SOLID = 0, STYLE_GRADIENT = 1, STYLE_PATTERN = 2, STYLE_TEXTURE = 3;

    public static final PaintFormat DEFAULT_PAINT_FORMAT_NULL = new PaintFormat(STYLE_NONE, 0xffffffff, 0xff000000, 0, 0, null, 0, false);
    public static final PaintFormat DEFAULT_PAINT_FORMAT_WHITE = new PaintFormat(STYLE_SOLID, 0xffffffff, 0xff000000, 0, 0, null, 0, false);
    public static final PaintFormat DEFAULT_PAINT_FORMAT_BLACK = new PaintFormat(STYLE_SOLID, 0xff000000, 0xffffffff, 0, 0, null, 0, false);

    private final int style, color, colorFore, gradientType, patternType, transparency;
    private final String textureKey;
    private final boolean transparent;
    private final String description;

    public PaintFormat(int style, int color, int colorFore, int gradientType, int patternType, String textureKey,
                       int transparency, boolean transparent) {
        this.style = style;
        this.color = Descriptions.opaque(color);
        this.colorFore = Descriptions.opaque(colorFore);
        this.gradientType = gradientType;
        this.patternType = patternType;
        this.textureKey = textureKey == null || textureKey.length() == 0 ? null : textureKey;
        this.transparency = transparency;
        this.transparent = transparent;
        this.description = getCanonicalDescription(style, color, colorFore, gradientType, patternType, this.textureKey, transparency, transparent);
    }

    public int getStyle() { return style; }
    public int getColor() { return color; }
    public int getColorFore() { return colorFore; }
    public int getGradientType() { return gradientType; }
    public int getPatternType() { return patternType; }
    public String getTextureRasterKey() { return textureKey; }
    public int getTransparency() { return transparency; }
    public boolean getTransparent() { return transparent; }
    public boolean isVisible() { return style != STYLE_NONE; }

    public String getCanonicalDescription() { return description; }

    /** 0 visible, 1 style, 2 colour, 3 fore colour, 4 gradient type, 5 pattern type, 6 texture, 7 transparency, 8 transparent. */
    public Object[] getFormatData() {
        com.fensanix.graphics.image.Raster r = ImagePool.get(textureKey);
        return new Object[] { Boolean.valueOf(isVisible()), Integer.valueOf(style), Integer.valueOf(color),
            Integer.valueOf(colorFore), Integer.valueOf(gradientType), Integer.valueOf(patternType),
            r == null ? null : new Texture(r), Integer.valueOf(transparency), Boolean.valueOf(transparent) };
    }

    public static String getCanonicalDescription(int style, int color, int colorFore, int gradientType, int patternType,
                                                 int transparency, boolean transparent) {
        return getCanonicalDescription(style, color, colorFore, gradientType, patternType, null, transparency, transparent);
    }
    public static String getCanonicalDescription(int style, int color, int colorFore, int gradientType, int patternType,
                                                 String textureKey, int transparency, boolean transparent) {
        return "PaintFormat(style=" + Descriptions.typeName(FormatUtilities.paintStyleConstants, FormatUtilities.paintStyleFormats, style)
            + ",color=" + Descriptions.color(color) + ",colorfore=" + Descriptions.color(colorFore)
            + ",gradienttype=" + gradientType + ",patterntype=" + patternType
            + ",texturerasterkey=" + Descriptions.escape(textureKey)
            + ",transparency=" + transparency + ",transparent=" + transparent + ")";
    }

    static PaintFormat parse(String description) throws PaintFormatParseException {
        try {
            Map<String, String> m = Descriptions.parse(description, "PaintFormat");
            int style = Descriptions.getType(m, "style", FormatUtilities.paintStyleConstants, FormatUtilities.paintStyleFormats, STYLE_SOLID);
            String key = Descriptions.unescape(Descriptions.get(m, "texturerasterkey", ""));
            return new PaintFormat(style, Descriptions.getColor(m, "color", 0xffffffff), Descriptions.getColor(m, "colorfore", 0xff000000),
                Descriptions.getInt(m, "gradienttype", 0), Descriptions.getInt(m, "patterntype", 0), key,
                Descriptions.getInt(m, "transparency", 0), Descriptions.getBool(m, "transparent", false));
        } catch (RuntimeException e) {
            throw new PaintFormatParseException("paint format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        }
    }
}
