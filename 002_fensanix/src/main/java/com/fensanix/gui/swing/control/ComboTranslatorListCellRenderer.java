/*
 * List cell renderer wrapper that replaces each String value with its translation in a fixed
 * group, then hands the cell to the wrapped renderer. Values that are not Strings pass through
 * unchanged.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.AttributeEditorTranslator;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboTranslatorListCellRenderer implements ListCellRenderer
{
    private final AttributeEditorTranslator translator;
    private final String group;
    private final ListCellRenderer delegate;

    public ComboTranslatorListCellRenderer(
        ListCellRenderer listCellRenderer, 
        AttributeEditorTranslator translator, 
        String group)
    {
        delegate = listCellRenderer;
        this.translator = translator;
        this.group = group;
    }

    public Component getListCellRendererComponent(
        JList list, 
        Object value, 
        int index, 
        boolean isSelected, 
        boolean cellHasFocus)
    {
        if(value instanceof String)
        {
            value = translate((String)value);
        }
        return delegate.getListCellRendererComponent(
            list, value, index, isSelected, cellHasFocus);
    }

    private String translate(final String value)
    {
        // A null result from the translator means there is no entry, so the untranslated value is
        // kept for display.
        String translation = translator.getValue(group, value);
        if(translation == null)
        {
            translation = value;
        }
        return translation;
    }
}
