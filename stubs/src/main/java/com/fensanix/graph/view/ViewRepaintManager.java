// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.util.RepaintBuffer;

/**
 * Keeps the cached background bitmap of a view. Invalidation bits: 1 content, 2 viewport,
 * 4 zoom; the cache is valid only when no bit is set.
 */
public class ViewRepaintManager {
    private RepaintBuffer background;
    private int invalid = 1;

    public void invalidate(int bits) { invalid |= bits == 0 ? 1 : bits; }

    public boolean isValid() { return invalid == 0 && background != null; }

    public void validate(RepaintBuffer buffer, Object region) {
        background = buffer;
        invalid = 0;
    }

    public RepaintBuffer getBackground() { return background; }
}
