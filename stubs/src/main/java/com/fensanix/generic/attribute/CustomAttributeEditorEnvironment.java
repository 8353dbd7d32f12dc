// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import java.awt.Component;
import java.awt.Frame;

/** What a custom attribute editor gets to know about where it is shown. */
public class CustomAttributeEditorEnvironment {
    /** Lets a custom editor end the editing of the hosting attribute editor. */
    public interface Callback {
        void cancelEditing();
        void stopEditing();
        boolean isEditing();
    }

    /** Screen region of the edited cell. */
    public static class EditorRegion {
        public final int x, y, width, height;
        public EditorRegion(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; }
    }

    private final Callback callback;
    private Object uiManager;
    private Component attributeEditorComponent;
    private Frame parentFrame;
    private EditorRegion region;

    public CustomAttributeEditorEnvironment(Callback callback) { this.callback = callback; }

    public Callback getCallback() { return callback; }
    public Object getUIManager() { return uiManager; }
    public void setUIManager(Object uiManager) { this.uiManager = uiManager; }
    public Component getAttributeEditorComponent() { return attributeEditorComponent; }
    public void setAttributeEditorComponent(Component c) { this.attributeEditorComponent = c; }
    public Frame getParentFrame() { return parentFrame; }
    public void setParentFrame(Frame parentFrame) { this.parentFrame = parentFrame; }
    public EditorRegion getRegion() { return region; }
    public void setRegion(EditorRegion region) { this.region = region; }
}
