// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a label's text and how it is laid out: mode bits MODE_WRAP (2, wrap at the width) and
 * MODE_BREAK_WORDS (4, break inside words).
 */
public class TextFormatter implements java.io.Serializable {
    public static final int MODE_NONE = 0, MODE_WRAP = 2, MODE_BREAK_WORDS = 4;

    private String text;
    private int modes;

    public TextFormatter(String text) { setText(text); }
    public TextFormatter(String text, int modes) { setText(text); this.modes = modes; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text == null ? "" : text; }
    public boolean isModeEnabled(int mode) { return (modes & mode) == mode; }
    public void enableMode(int mode, boolean on) { modes = on ? modes | mode : modes & ~mode; }
    public int getModes() { return modes; }

    /** The text's lines as written (split at CR, LF or CRLF). */
    public String[] getPreferredLines() {
        List<String> lines = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r' || c == '\n') {
                lines.add(text.substring(start, i));
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
                start = i + 1;
            }
        }
        lines.add(text.substring(start));
        return lines.toArray(new String[lines.size()]);
    }
}
