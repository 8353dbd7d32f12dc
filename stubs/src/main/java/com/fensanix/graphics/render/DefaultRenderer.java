// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.render;

/** Draws primitives with their own colours, fills and strokes. */
public class DefaultRenderer extends Renderer {
    public DefaultRenderer() {}
}
