package com.fensanix.gui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * JVM-wide static appearance settings for panel items. Each setting holds either a direct value or
 * a Swing UIManager key. Setting one form clears the other, so the last setter call decides what
 * the getter returns.
 */
public class GUIConfiguration {

	/**
	 * Border and foreground colors start as UIManager keys. The static block leaves them
	 * untouched, so they follow the look and feel until a color is set directly.
	 */
	private static Color defaultBorderColor;
	private static String defaultBorderColorKey = "inactiveCaption";
	private static Color focusBorderColor;
	private static String focusBorderColorKey = "activeCaption";
	
	private static Color defaultForegroundColor;
	private static String defaultForegroundColorKey = "inactiveCaptionText";
	private static Color focusForegroundColor;
	private static String focusForegroundColorKey = "activeCaptionText";

	
	/**
	 * Item borders, backgrounds and gradient colors start with direct values and null keys, so the
	 * look and feel has no effect on them until a key is set.
	 */
	private static Border defaultItemBorder;
	private static String defaultItemBorderKey;
	private static Border hoveredItemBorder;
	private static String hoveredItemBorderKey;

	private static Color defaultItemBackground;
	private static String defaultItemBackgroundKey;
	private static Color pressedItemBackground;
	private static String pressedItemBackgroundKey;

	private static Color gradientStartColor;
	private static String gradientStartColorKey;
	private static Color gradientEndColor;
	private static String gradientEndColorKey;

	private static Insets defaultItemInsets;
	private static Insets hoveredItemInsets;
	
	private static float gradientStartPosition;
	private static float gradientEndPosition;
	
	
	static {
		// initialize border default values
		defaultItemBorder = new LineBorder( Color.lightGray );
		defaultItemBorderKey = null;
		
		hoveredItemBorder = new LineBorder( Color.black );
		hoveredItemBorderKey = null;
		
		// initialize background default values
		defaultItemBackground = Color.white;
		defaultItemBackgroundKey = null;
		pressedItemBackground = Color.lightGray;
		pressedItemBackgroundKey = null;
		
		gradientStartColor = Color.white;
		gradientStartColorKey = null;
		gradientEndColor = Color.white;
		gradientEndColorKey = null;
		
		// set default start and end position
		gradientStartPosition = 0.85f;
		// The default gradient runs from position 0.85 to 1.0. The setters clamp each value to [0,
		// 1] but do not check start against end.
		gradientEndPosition = 1.0f;
		
		// set default insets for the panel items
		defaultItemInsets = new Insets(0,0,0,0);
		// Both insets start at zero and are replaced, never shared, by their setters.
		hoveredItemInsets = new Insets(0,0,0,0);
	}
	
	
	private GUIConfiguration(){
	}


	/**
	 * @param color The border color for having focus.
	 */
	public static void setFocusBorderColor(Color color) {
		focusBorderColor = color;
		focusBorderColorKey = null;
	}

	/**
	 * @param color The border default color.
	 */
	public static void setDefaultBorderColor(Color color) {
		defaultBorderColor = color;
		defaultBorderColorKey = null;
	}

	/**
	 * @param key The key corresponding to the border color for having focus.
	 */
	public static void setFocusBorderColor(String key) {
		focusBorderColor = null;
		focusBorderColorKey = key;
	}

	/**
	 * @param key The key corresponding to the border default color.
	 */
	public static void setDefaultBorderColor(String key) {
		defaultBorderColor = null;
		defaultBorderColorKey = key;
	}

	/**
	 * @return The border default color.
	 */
	public static Color getDefaultBorderColor() {
		if ( defaultBorderColor != null ) {
			return defaultBorderColor;
		} else {
			// When the key has no UIManager entry a fixed fallback is used, so this getter never
			// returns null. Color(int) reads only the low 24 bits, so the leading FF byte has no
			// effect and the color is opaque.
			Color c = javax.swing.UIManager.getColor(defaultBorderColorKey);
			//default border color (for not having focus)...
			if ( c == null ) c = new Color(0xFF7A96DF);
			return c;
		}
	}

	/**
	 * @return The border color for having focus.
	 */
	public static Color getFocusBorderColor() {
		if ( focusBorderColor != null ) {
			return focusBorderColor;
		} else {
			// Same fallback rule as the default border color.
			Color c = javax.swing.UIManager.getColor(focusBorderColorKey);
			//default border color (for having focus)...
			if ( c == null ) c = new Color(0xFF0054E3);
			return c;
		}
	}

	public static void setFocusForegroundColor(Color color){
		focusForegroundColor = color;
		focusForegroundColorKey = null;
	}
	
	public static void setDefaultForegroundColor(Color color){
		defaultForegroundColor = color;
		defaultForegroundColorKey = null;
	}
	
	public static void setFocusForegroundColor(String key){
		focusForegroundColor = null;
		focusForegroundColorKey = key;
	}
	
	public static void setDefaultForegroundColor(String key){
		defaultForegroundColor = null;
		defaultForegroundColorKey = key;
	}
	
	/**
	 * 
	 * @return default foreground color
	 */
	public static Color getDefaultForegroundColor(){
		if(defaultForegroundColor != null){
			return defaultForegroundColor;
		}else{
			// get the color from the key
			Color c = javax.swing.UIManager.getColor(defaultForegroundColorKey);
			// Like the border colors, a key without an entry falls back to a fixed opaque color.
			if(c == null){
				c = new Color(0xFFD8E4F8);
			}
			return c;
		}// if default foreground has default value
	}// getDefaultForegroundColor
	
	/**
	 * 
	 * @return focus foreground color
	 */
	public static Color getFocusForegroundColor(){
		if(focusForegroundColor != null){
			return focusForegroundColor;
		}else{
			// get the color from the key
			Color c = javax.swing.UIManager.getColor(focusForegroundColorKey);
			if(c == null){
				c = new Color(0xFFFFFFFF);
			}
			return c;
		}// if focus foreground has default value
	}// getFocusForegroundColor

	/**
	 * sets the border, when the item is being hovered
	 * @param border The hoveredItemBorder to set.
	 */
	public static void setHoveredItemBorder(Border border) {
		hoveredItemBorder = border;
		hoveredItemBorderKey = null;
	}
	
	/**
	 * sets the default item border
	 * @param border The defaultItemBorder to set.
	 */
	public static void setDefaultItemBorder(Border border) {
		defaultItemBorder = border;
		defaultItemBorderKey = null;
	}
	
	/**
	 * sets the border, when the item is being hovered
	 * @param key The key of the hoveredItemBorder to set.
	 */
	public static void setHoveredItemBorder(String key) {
		hoveredItemBorder = null;
		hoveredItemBorderKey = key;
	}
	
	/**
	 * sets the default item border
	 * @param key The key of the defaultItemBorder to set.
	 */
	public static void setDefaultItemBorder(String key) {
		defaultItemBorder = null;
		defaultItemBorderKey = key;
	}
	
	/**
	 * @return Returns the defaultItemBorder.
	 */
	public static Border getDefaultItemBorder() {
		// check whether border has been set directly
		if (defaultItemBorder != null) {
			return defaultItemBorder;
		} else if(defaultItemBorderKey!=null){
			// Unlike the border colors there is no fallback here. With neither a border nor a key
			// this returns null, and an unknown key also yields null, so callers must handle null.
			return javax.swing.UIManager.getBorder(defaultItemBorderKey);
		}else{
			return null;
		}
	}// getDefaultItemBorder
	
	/**
	 * @return Returns the hoveredItemBorder.
	 */
	public static Border getHoveredItemBorder() {
		// check whether border has been set directly
		if (hoveredItemBorder != null) {
			return hoveredItemBorder;
		} else if(hoveredItemBorderKey!=null){
			return javax.swing.UIManager.getBorder(hoveredItemBorderKey);
		}else{
			return null;
		}
	}//getHoveredItemBorder
	
	/**
	 * sets the color to use, when the item is pressed
	 * @param color The pressedItemBackground to set.
	 */
	public static void setPressedItemBackground(Color color) {
		pressedItemBackground = color;
		pressedItemBackgroundKey = null;
	}// setPressedItemBackground
	
	/**
	 * sets the color to use, when the item is not hovered and pressed
	 * @param color The defaultItemBackground to set.
	 */
	public static void setDefaultItemBackground(Color color) {
		defaultItemBackground = color;
		defaultItemBackgroundKey = null;
	}// setDefaultItemBackground
	
	/**
	 * sets the color to use, when the item is pressed
	 * @param key The key of the pressedItemBackground to set.
	 */
	public static void setPressedItemBackground(String key) {
		pressedItemBackground = null;
		pressedItemBackgroundKey = key;
	}// setPressedItemBackground
	
	/**
	 * sets the color to use, when the item is not hovered and pressed
	 * @param key The key of the defaultItemBackground to set.
	 */
	public static void setDefaultItemBackground(String key) {
		defaultItemBackground = null;
		defaultItemBackgroundKey = key;
	}// setDefaultItemBackground
	
	/**
	 * @return Returns the defaultItemBackground.
	 */
	public static Color getDefaultItemBackground() {
		// check whether background has been set directly
		if(defaultItemBackground != null){
			return defaultItemBackground;
		}else if(defaultItemBackgroundKey!=null){
			// No fallback: a missing value, a missing key or an unknown key gives null.
			return javax.swing.UIManager.getColor(defaultItemBackgroundKey);
		}else{
			return null;
		}	
	}// getDefaultItemBackground

	/**
	 * @return Returns the pressedItemBackground.
	 */
	public static Color getPressedItemBackground() {
		// check whether background has been set directly
		if(pressedItemBackground != null){
			return pressedItemBackground;
		}else if(pressedItemBackgroundKey!=null){
			return javax.swing.UIManager.getColor(pressedItemBackgroundKey);
		}else{
			return null;
		}
	}

	/**
	 * @param color The gradientEndColor to set.
	 */
	public static void setGradientEndColor(Color color) {
		gradientEndColor = color;
		gradientEndColorKey = null;
	}// setGradientEndColor
	
	/**
	 * @param color The gradientStartColor to set.
	 */
	public static void setGradientStartColor(Color color) {
		gradientStartColor = color;
		gradientStartColorKey = null;
	}// setGradientStartColor
	
	/**
	 * @param key The key of the gradientEndColor to set.
	 */
	public static void setGradientEndColor(String key) {
		gradientEndColor = null;
		gradientEndColorKey = key;
	}// setGradientEndColor
	
	/**
	 * @param key The key of the gradientStartColor to set.
	 */
	public static void setGradientStartColor(String key) {
		gradientStartColor = null;
		gradientStartColorKey = key;
	}// setGradientStartColor
	
	/**
	 * @return Returns the gradientStartColor.
	 */
	public static Color getGradientStartColor() {
		// check whether color has been set directly
		if(gradientStartColor != null){
			return gradientStartColor;
		}else if(gradientStartColorKey!=null){
			// No fallback for gradient colors: either can be null when set by a key without an
			// entry.
			return javax.swing.UIManager.getColor(gradientStartColorKey);
		}else{
			return null;
		}
	}// getGradientStartColor

	/**
	 * @return Returns the gradientEndColor.
	 */
	public static Color getGradientEndColor() {
		// check whether color has been set directly
		if(gradientEndColor != null){
			return gradientEndColor;
		}else if(gradientEndColorKey!=null){
			return javax.swing.UIManager.getColor(gradientEndColorKey);
		}else{
			return null;
		}
	}// getGradientEndColor

	
	/**
	 * @return Returns the gradientStartPosition.
	 */
	public static float getGradientStartPosition(){
		return gradientStartPosition;
	}// getGradientStartPosition
	
	/**
	 * @param value The gradientStartPosition to set, clamped to [0, 1].
	 */
	public static void setGradientStartPosition(float value){
		// For example, 1.3 becomes 1.0 and -0.2 becomes 0.0.
		gradientStartPosition = Math.min(1.0f,Math.max(0.0f,value));
	}// setGradientStartPosition

	/**
	 * @return Returns the gradientEndPosition.
	 */
	public static float getGradientEndPosition(){
		return gradientEndPosition;
	}// getGradientEndPosition
	
	/**
	 * @param value The gradientEndPosition to set, clamped to [0, 1].
	 */
	public static void setGradientEndPosition(float value){
		gradientEndPosition = Math.min(1.0f,Math.max(0.0f,value));
	}// setGradientEndPosition
	
	
	/**
	 * @param insets The defaultItemInsets to set.
	 */
	public static void setDefaultItemInsets(Insets insets) {
		// Copied so that later changes to the caller's Insets do not alter the stored value. A
		// null argument throws NullPointerException.
		defaultItemInsets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}
	
	/**
	 * @param insets The hoveredItemInsets to set.
	 */
	public static void setHoveredItemInsets(Insets insets) {
		hoveredItemInsets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}
	
	/**
	 * @return Returns the defaultItemInsets.
	 */
	public static Insets getDefaultItemInsets() {
		// The stored instance itself is returned, so changing it changes the shared setting for
		// every caller.
		return defaultItemInsets;
	}
	
	/**
	 * @return Returns the hoveredItemInsets.
	 */
	public static Insets getHoveredItemInsets() {
		return hoveredItemInsets;
	}
}
