// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.HashMap;
import java.util.Map;

/** Parses format descriptions and pools the results: equal descriptions give the same format object. */
public class FormatPool {
    private static final Map<String, Format> pool = new HashMap<String, Format>();

    private static synchronized Format lookup(String description) {
        return description == null ? null : pool.get(description);
    }
    private static synchronized Format store(String description, Format f) {
        Format old = pool.get(f.getCanonicalDescription());
        if (old == null) { pool.put(f.getCanonicalDescription(), f); old = f; }
        pool.put(description, old);
        return old;
    }

    public static FontFormat parseFontFormat(String description) throws FontFormatParseException {
        Format f = lookup(description);
        if (f instanceof FontFormat) return (FontFormat) f;
        return (FontFormat) store(description, FontFormat.parse(description));
    }
    public static PaintFormat parsePaintFormat(String description) throws PaintFormatParseException {
        Format f = lookup(description);
        if (f instanceof PaintFormat) return (PaintFormat) f;
        return (PaintFormat) store(description, PaintFormat.parse(description));
    }
    public static StrokeFormat parseStrokeFormat(String description) throws StrokeFormatParseException {
        Format f = lookup(description);
        if (f instanceof StrokeFormat) return (StrokeFormat) f;
        return (StrokeFormat) store(description, StrokeFormat.parse(description));
    }
    public static MarkerFormat parseMarkerFormat(String description) throws MarkerFormatParseException {
        Format f = lookup(description);
        if (f instanceof MarkerFormat) return (MarkerFormat) f;
        return (MarkerFormat) store(description, MarkerFormat.parse(description));
    }
    /** Parses any of the four kinds by the name its description starts with. */
    public static Format parseFormat(String description) throws com.fensanix.generic.util.StaticException {
        String s = description == null ? "" : description.trim();
        if (s.regionMatches(true, 0, "FontFormat", 0, 10)) return parseFontFormat(s);
        if (s.regionMatches(true, 0, "PaintFormat", 0, 11)) return parsePaintFormat(s);
        if (s.regionMatches(true, 0, "StrokeFormat", 0, 12)) return parseStrokeFormat(s);
        if (s.regionMatches(true, 0, "MarkerFormat", 0, 12)) return parseMarkerFormat(s);
        throw new PaintFormatParseException("not a format description: " + description);
    }
}
