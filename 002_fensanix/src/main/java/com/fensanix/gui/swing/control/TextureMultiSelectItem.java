/*
 * Multi-select item showing one of sixteen texture images, picked by index and stretched over the
 * item when painted. Images are fetched through the Toolkit from resources relative to a resource
 * class that is looked up once and cached in a static field.
 */
package com.fensanix.gui.swing.control;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class TextureMultiSelectItem extends PaintFormatMultiSelectItem {

    protected static final String[] textures = {
        "txtBricksWhite.gif",
        "txtBubbles.gif",
        "txtCanvas.gif",
        "txtCurcuit.gif",
        "txtGranite.gif",
        "txtMarbleBlue.gif",
        "txtMarbleBright.gif",
        "txtMarbleDark.gif",
        "txtMarbleMedium.gif",
        "txtPinkPaper.gif",
        "txtSandstone.gif",
        "txtStoneBlack.gif",
        "txtStoneGrey.gif",
        "txtStructureBright.gif",
        "txtWaves.gif",
        "txtWoven.gif" };
    
    private Image texture;

    public TextureMultiSelectItem(int index) {
        // index must be 0 to 15, or the table access throws; the path is resolved relative to the
        // resource class's package.
        texture = Toolkit.getDefaultToolkit().getImage(
                ( guiResourceClass == null ?  
                  guiResourceClass=loadClass( "com.fensanix.resource.GUIResource") :
                  guiResourceClass ).getResource( 
                    "icons/textures/"+textures[index]));
    }
    
    public void paintContent(Graphics g) {
        g.drawImage(texture, 0, 0, getWidth(), getHeight(), this);
    }
    
    Image getTexture() {
        return texture;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so constructors need no catch
     * clause.
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage());
        }
    }
      
    static Class guiResourceClass;
}
