/*
 * Turns key and modifier names into numeric KeyEvent codes by reflecting on the static VK_ and
 * _MASK fields of java.awt.event.KeyEvent, then assembles a KeyStroke from them. The single
 * instance is created lazily by getInstance. buildKeyStroke runs the key lookup first and the
 * modifier lookup second. Any lookup failure surfaces as a keyStrokeBuilderException.
 */
package com.fensanix.gui.swing;

import com.fensanix.generic.util.KeyStroke;
import com.fensanix.gui.KeyStrokeBuilder;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class SwingKeyStrokeBuilder  implements KeyStrokeBuilder{

    private SwingKeyStrokeBuilder(){

    }
    
    private static SwingKeyStrokeBuilder instance= null;
    
    /**
     * Creates the single instance lazily on the first call, without locking.
     */
    public static SwingKeyStrokeBuilder getInstance(){
        if (instance ==null){
            instance = new SwingKeyStrokeBuilder();
        }
        return instance;
    }    
    
    
    public static final String KEYEVENT_CLASS = "java.awt.event.KeyEvent";
    
    /**
     * Passed as the receiver to Field.getInt; for the static KeyEvent fields read here, the
     * receiver is ignored.
     */
    private KeyStroke sampleKeyStroke= new KeyStroke('v', KeyEvent.VK_V, InputEvent.CTRL_MASK);
    
    /**
     * Prefixes VK_ to the upper-cased name, so "f" reads KeyEvent.VK_F. Unknown names and a null
     * argument land in the catch and become a keyStrokeBuilderException.
     */
    public int retrieveKeycodeIntValue( String _fieldName) throws keyStrokeBuilderException{
        try{
            Class class_keyEvent = Class.forName(KEYEVENT_CLASS);

            String fieldName= "VK_"+_fieldName.toUpperCase();
            Field field;
            field = class_keyEvent.getField(fieldName);
            return field.getInt(sampleKeyStroke);
        }catch (Exception e){
            throw new KeyStrokeBuilder.keyStrokeBuilderException("failed to retrieve the modifiers.");
        }
    }
    

    /**
     * asserts, that the modifier has a valid name
     */
    public boolean assertModifier(String _modifier){
        // Matches case-insensitively against KeyStrokeBuilder.VALID_MODIFIERS and returns false
        // when none matches.
        for (int i=0;i<KeyStrokeBuilder.VALID_MODIFIERS.length;++i){
            if (_modifier.equalsIgnoreCase(KeyStrokeBuilder.VALID_MODIFIERS[i])){
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Names are used exactly as written, with no upper-casing, and each gets _MASK appended.
     * Example: "CTRL+SHIFT" splits into CTRL, then SHIFT, giving CTRL_MASK | SHIFT_MASK = 2 | 1 =
     * 3. An empty string looks up "_MASK" and fails with a keyStrokeBuilderException.
     */
    public int retrieveModifiersIntValue(String _fieldNames) throws keyStrokeBuilderException{
        int result= -1;
        try{
                    
            Class class_keyEvent = Class.forName(KEYEVENT_CLASS);

            Field field;
            int _code;
            
            int ix = -1;
            String fieldName=null;
            
            // the modifiers are separated by '+'
            while (true){
                ix= _fieldNames.indexOf("+");
                if (ix<0){
                    fieldName= _fieldNames.substring(0);                
                }else{
                    fieldName= _fieldNames.substring(0, ix);
                    _fieldNames= _fieldNames.substring(ix+1);
                }
                // "NO" stands for no modifier; KeyEvent has no NO_MASK.
                if (fieldName.equals("NO")){
                    _code = 0;
                }else{
                    field = class_keyEvent.getField(fieldName+"_MASK");
                    _code = field.getInt(sampleKeyStroke); 
                }
                // -1 marks that no segment has been read yet. The first segment replaces it and
                // later ones are OR-ed in, so -1 is never returned.
                if (result == -1){
                    result= _code;
                }else{
                    result= result | _code;
                }
                
                if (ix<0){
                    break;
                }                
            }
            return result;
        }catch (Exception e){
            throw new KeyStrokeBuilder.keyStrokeBuilderException("failed to retrieve the modifiers.");
        }    
    }
    
    
    /**
     * The character given to the KeyStroke constructor is always '?'. A keyStrokeBuilderException
     * from the lookups passes through unchanged; any other exception is wrapped with its localized
     * message.
     */
    public KeyStroke buildKeyStroke( String _fieldName, String _fieldNames) throws keyStrokeBuilderException{
        KeyStroke ks_result=null;
        
        try{
            int key_code= retrieveKeycodeIntValue(_fieldName);
            int key_mask= retrieveModifiersIntValue(_fieldNames);
            
            Class class_keyStroke = Class.forName("com.fensanix.generic.util.KeyStroke");
            Constructor constructor = class_keyStroke.getConstructor(
                    new Class[] {char.class, int.class, int.class});
            ks_result = (KeyStroke) constructor.newInstance(
                    new Object[] {Character.valueOf('?'), Integer.valueOf(key_code), Integer.valueOf(key_mask)});
        }catch (keyStrokeBuilderException kex){
            throw kex;
        }catch(Exception ex){
            throw new keyStrokeBuilderException( ex.getLocalizedMessage());
        } 
        return ks_result;   
    }
    

    
}
