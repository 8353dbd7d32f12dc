// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.interaction;

/** How selection markers look, shared by all views. */
public class InteractionConfiguration {
    private static int selectionMarkerSize = 6;
    private static int selectionMarkerAlignment = InteractionConstants.MARKER_ALIGNMENT_CENTER;
    private static int selectionMarkerColor = 0xff000000;
    private static int selectionMarkerBorder = 0xff000000;

    public static int getSelectionMarkerSize() { return selectionMarkerSize; }
    public static void setSelectionMarkerSize(int size) { selectionMarkerSize = size; }
    public static int getSelectionMarkerAlignment() { return selectionMarkerAlignment; }
    public static void setSelectionMarkerAlignment(int alignment) { selectionMarkerAlignment = alignment; }
    public static int getSelectionMarkerColor() { return selectionMarkerColor; }
    public static void setSelectionMarkerColor(int argb) { selectionMarkerColor = argb; }
    public static int getSelectionMarkerBorder() { return selectionMarkerBorder; }
    public static void setSelectionMarkerBorder(int argb) { selectionMarkerBorder = argb; }
}
