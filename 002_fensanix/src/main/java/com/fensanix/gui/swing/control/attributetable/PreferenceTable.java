package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorTranslator;

/**
 * An AttributeTable displaying preferences.
 */
public class PreferenceTable extends SwingAttributeTable {

    /**
     * Creates a <code>PreferenceTable</code> using the default editors.
     * 
     * @param manager the UIManager supplying the displayed strings.
     */
    public PreferenceTable( UIManager manager ) {
        this( manager, true );
    }
    
    /**
     * Creates a <code>PreferenceTable</code> without a translator.
     * 
     * @param manager the UIManager supplying the displayed strings.
     * @param useDefaultEditors whether the default editors are used.
     */
    public PreferenceTable( UIManager manager, boolean useDefaultEditors ) {
        this( manager, useDefaultEditors, null);
    }
    
    public PreferenceTable( UIManager manager, boolean useDefaultEditors, 
                            AttributeEditorTranslator translator ) {
        // With no name given, the editor properties are read from "attributeEditor.properties".
        this( manager, useDefaultEditors, translator, "attributeEditor.properties" );
    }
    
    public PreferenceTable( UIManager manager, boolean useDefaultEditors, 
                            AttributeEditorTranslator translator, String propertiesFileName ) {
        super( manager, useDefaultEditors, propertiesFileName );
        // With a translator, translation goes through the editor properties and the base renderer
        // and editor are kept. Without one, both columns get preference renderers and editors that
        // translate through the UIManager.
        if (translator != null) {
            getEditorProperties().setAttributeEditorTranslator(translator);
        } else {
            // Columns 0 and 1 share one renderer instance and one editor instance.
            this.renderer = new PreferenceTableCellRenderer( this, manager );
            this.getColumnModel().getColumn(0).setCellRenderer( this.renderer ); 
            this.getColumnModel().getColumn(1).setCellRenderer( this.renderer ); 
            this.editor = new PreferenceTableCellEditor( this, manager );
            this.getColumnModel().getColumn(0).setCellEditor( this.editor );
            this.getColumnModel().getColumn(1).setCellEditor( this.editor );
        }
    }

}
