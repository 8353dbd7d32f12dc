/*
 * Supplies keyboard shortcuts for command ids from one shared, lazily created instance. The
 * constructor fills the inherited map with built-in defaults and then calls
 * initKeyStrokesFromPropertyFile, which runs the inherited initSingleKeyStroke for a fixed list of
 * ids. getKeyStroke reads the map, and getSwingKeyStroke converts an entry into a
 * javax.swing.KeyStroke from its code and modifiers. getKeyStrokeBuilderInstance hands out the
 * SwingKeyStrokeBuilder singleton.
 */
package com.fensanix.gui.swing;

import com.fensanix.generic.util.KeyStroke;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.KeyStrokeBuilder;
import com.fensanix.gui.KeyStrokeProvider;
import com.fensanix.gui.UIManager;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class SwingKeyStrokeProvider extends KeyStrokeProvider{
    
    protected SwingKeyStrokeBuilder keyStrokeBuilderInstance= null;
    
    /**
     * Caches the builder singleton on first request and exposes it through the KeyStrokeBuilder
     * interface type.
     */
    protected KeyStrokeBuilder getKeyStrokeBuilderInstance(){
        if (null== keyStrokeBuilderInstance){
            keyStrokeBuilderInstance= SwingKeyStrokeBuilder.getInstance();
        }
        return keyStrokeBuilderInstance;
    }
            

    private static SwingKeyStrokeProvider instance = null;

    
    /**
     * Defaults are added before the property-driven pass, so that pass runs with every default
     * already in the map. Modifier masks combine with |, for example CTRL_MASK|SHIFT_MASK for
     * 230041.
     */
    protected SwingKeyStrokeProvider(UIManager uiManager) {
        super(uiManager);

        // default ones
        this.addToMap("Command.FindElements", new KeyStroke('f', 
         KeyEvent.VK_F, InputEvent.CTRL_MASK));
        // Some entries carry '?' or '\0' as their character; getSwingKeyStroke ignores the
        // character and builds only from code and modifiers.
        this.addToMap("Command.Cancel", new KeyStroke('?', KeyEvent.VK_ESCAPE, 0));
        this.addToMap("23103", new KeyStroke('x', KeyEvent.VK_X,
                InputEvent.CTRL_MASK));
        this.addToMap("23104", new KeyStroke('c', KeyEvent.VK_C,
                InputEvent.CTRL_MASK));
        this.addToMap("23105", new KeyStroke('v', KeyEvent.VK_V,
                InputEvent.CTRL_MASK));
        this.addToMap("23106", new KeyStroke('?',
                KeyEvent.VK_DELETE, 0));
        this.addToMap("23107", new KeyStroke('a',
                KeyEvent.VK_A, InputEvent.CTRL_MASK));
        this.addToMap("23101", new KeyStroke('z',
                KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        this.addToMap("23102", new KeyStroke('y',
                KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        this.addToMap("23219", new KeyStroke('+',
                KeyEvent.VK_ADD, InputEvent.CTRL_MASK));
        this.addToMap("23220", new KeyStroke('-',
                KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK));
        this.addToMap("23221", new KeyStroke(
                '\0',
                KeyEvent.VK_HOME, InputEvent.CTRL_MASK));
        this.addToMap("23224",
                new KeyStroke(
                        '\0', 
                        KeyEvent.VK_INSERT, InputEvent.CTRL_MASK));
        this.addToMap("Command.ZoomToSelection", new KeyStroke(
                 '\0', KeyEvent.VK_END,
                InputEvent.CTRL_MASK));
        this.addToMap("23004", new KeyStroke('?',KeyEvent.VK_F4,
                InputEvent.CTRL_MASK));
        // Same key as 23004, told apart only by the added SHIFT_MASK.
        this.addToMap("230041", new KeyStroke('?',KeyEvent.VK_F4,
                InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK));
        this.addToMap("23001", new KeyStroke('n', KeyEvent.VK_N,
                InputEvent.CTRL_MASK));
        this.addToMap("23003", new KeyStroke('o', KeyEvent.VK_O,
                InputEvent.CTRL_MASK));
        this.addToMap("23002", new KeyStroke('n',
                KeyEvent.VK_N, InputEvent.CTRL_MASK|InputEvent.ALT_MASK));
        this.addToMap("23005", new KeyStroke('s',
                KeyEvent.VK_S, InputEvent.CTRL_MASK));
        this.addToMap("23006", new KeyStroke(
                'd', KeyEvent.VK_D,
                InputEvent.CTRL_MASK));
        this.addToMap(GUIItem.MENU_FILE_QUIT_IDS, new KeyStroke(
                'q', KeyEvent.VK_Q,
                InputEvent.CTRL_MASK));
        this.addToMap("23541", new KeyStroke(
                'w', KeyEvent.VK_W,
                InputEvent.CTRL_MASK));
        this.addToMap("Command.ToggleEdgeCreation", new KeyStroke(
                'e', KeyEvent.VK_E,
                InputEvent.CTRL_MASK));
        this.addToMap("23009", new KeyStroke(
                'p', KeyEvent.VK_P,
                InputEvent.CTRL_MASK));
        this.addToMap("menu.help.main", new KeyStroke('?',KeyEvent.VK_F1, 0));        
                    
        this.addToMap("Command.ToggleLeftColumn", new KeyStroke(
                'l', KeyEvent.VK_L,
                InputEvent.SHIFT_MASK|InputEvent.ALT_MASK));
        this.addToMap("Command.ToggleRightColumn", new KeyStroke(
                'r', KeyEvent.VK_R,
                InputEvent.SHIFT_MASK|InputEvent.ALT_MASK));
        // Runs after every default above has been added.
        this.initKeyStrokesFromPropertyFile();
        
    }   
    
    /**
     * Final, so a subclass cannot replace this pass while the constructor is still running. The
     * list differs from the defaults: 23540, 23542 and 23534 have no default above, while
     * Command.ToggleEdgeCreation and 23009 have a default but are not listed here.
     */
    protected final void initKeyStrokesFromPropertyFile(){
        //  default ones
        this.initSingleKeyStroke("Command.Cancel");

        this.initSingleKeyStroke("23103");
        this.initSingleKeyStroke("23104");
        this.initSingleKeyStroke("23105");
        this.initSingleKeyStroke("23106");
        this.initSingleKeyStroke("23107");
        this.initSingleKeyStroke("23101");
        this.initSingleKeyStroke("23102");
        this.initSingleKeyStroke("Command.FindElements");

        this.initSingleKeyStroke("23219");
        this.initSingleKeyStroke("23220");
        this.initSingleKeyStroke("23221");
        this.initSingleKeyStroke("23224");
        this.initSingleKeyStroke("Command.ZoomToSelection");
        
        this.initSingleKeyStroke("23004");
        this.initSingleKeyStroke("230041");
        this.initSingleKeyStroke("23001");
        this.initSingleKeyStroke("23003");
        this.initSingleKeyStroke("23002");
        this.initSingleKeyStroke("23005");
        this.initSingleKeyStroke("23006");
        this.initSingleKeyStroke(GUIItem.MENU_FILE_QUIT_IDS);
        
        this.initSingleKeyStroke("23540");
        this.initSingleKeyStroke("23541");
        this.initSingleKeyStroke("23542");
        this.initSingleKeyStroke("23534");
        
        this.initSingleKeyStroke("menu.help.main");       
                        
                
        this.initSingleKeyStroke("Command.ToggleLeftColumn");
        this.initSingleKeyStroke("Command.ToggleRightColumn");
    }
    
    
    /**
     * Empty hook for subclasses; nothing shown here calls it.
     */
    protected void initSubclassKeyStrokesFromPropertyFile(){
          
    }

    /**
     * Returns null for an unmapped command.
     */
    public KeyStroke getKeyStroke(String command){
            KeyStroke ks = (KeyStroke) map.get(command); 
        return ks;
    }
    
    /**
     * Returns null when no stroke is mapped; otherwise only the code and modifiers are carried
     * over, not the character.
     */
    public javax.swing.KeyStroke getSwingKeyStroke(String command){
    	javax.swing.KeyStroke result = null;
        KeyStroke ks = getKeyStroke(command); 
        if (null != ks){
	        result = javax.swing.KeyStroke.getKeyStroke(ks.getCode(), 
	            	ks.getModifiers());
        }
        return result;
    }

    /**
     * The uiManager argument is used only by the first call, which creates the instance. Later
     * calls return that instance and ignore the argument. There is no locking.
     */
    public static SwingKeyStrokeProvider getInstance(UIManager uiManager)
    {
        if (instance == null)
            instance = new SwingKeyStrokeProvider(uiManager);
        return instance;
    }
}
