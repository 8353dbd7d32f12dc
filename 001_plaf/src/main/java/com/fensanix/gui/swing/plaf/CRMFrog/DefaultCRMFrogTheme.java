/*
 * Supplies a fixed palette of color resources and a set of lazily created fonts for a theme whose
 * getName reports "Blue". Each color sits in a protected field that its getter returns unchanged,
 * so a subclass can change one color by reassigning the field or overriding the getter. The font
 * getters build a FontUIResource on first call from a system property, fall back to a Dialog font,
 * and cache the result in one of four fields that later calls reuse.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class DefaultCRMFrogTheme extends CRMFrogTheme {

	/**
	 * Like every color field here, the three constructor arguments are the red, green and blue
	 * components, each in 0–255.
	 */
	protected ColorUIResource borderDefault = new ColorUIResource(144, 156, 174);
	protected ColorUIResource borderDisabledDefault = new ColorUIResource(153, 153, 153);	
	
	/**
	 * The getters return these same instances, so reassigning a field affects only callers that
	 * fetch it again afterwards.
	 */
	protected ColorUIResource primary1 = new ColorUIResource(48, 48, 71);
	protected ColorUIResource primary2 = new ColorUIResource(121, 129, 141);
	protected ColorUIResource primary3 = new ColorUIResource(203, 213, 225);
	protected ColorUIResource primary4 = new ColorUIResource(244, 249, 253);
	
	protected ColorUIResource secondary1 = new ColorUIResource(48, 48, 71);
	protected ColorUIResource secondary2 = new ColorUIResource(203, 213, 225);
	protected ColorUIResource secondary3 = new ColorUIResource(233, 238, 244);
	protected ColorUIResource secondary4= new ColorUIResource(34, 90, 141);
	
	protected ColorUIResource button1 = new ColorUIResource(255, 255, 255);
	protected ColorUIResource button2 = new ColorUIResource(48, 48, 71);
	protected ColorUIResource button3 = new ColorUIResource(121, 129, 141);
	protected ColorUIResource button4 = new ColorUIResource(233, 242, 250);
	protected ColorUIResource button5 = new ColorUIResource(231, 234, 238);
	protected ColorUIResource button6 = new ColorUIResource(244, 249, 253);
	
	protected ColorUIResource scroll1 = new ColorUIResource(0, 0, 0);
	protected ColorUIResource scroll2 = new ColorUIResource(128, 128, 128);
	protected ColorUIResource scroll3 = new ColorUIResource(192, 192, 192);
	protected ColorUIResource scroll4 = new ColorUIResource(255, 255, 255);
	
	/**
	 * The tree level colors grow lighter step by step, from (233,238,244) through (247,249,251)
	 * and (251,253,255), and treeLevelHigher ends the sequence at pure white.
	 */
	protected ColorUIResource treeLine = new ColorUIResource(165, 177, 191);
	protected ColorUIResource treeLevel1 = new ColorUIResource(233, 238, 244);
	protected ColorUIResource treeLevel2 = new ColorUIResource(247, 249, 251);
	protected ColorUIResource treeLevel3 = new ColorUIResource(251,253,255);
	protected ColorUIResource treeLevelHigher = new ColorUIResource(255,255,255);
	protected ColorUIResource text1 = new ColorUIResource(41, 41, 71);
	protected ColorUIResource environment1 = new ColorUIResource(255, 255, 255);
	
	
	public String getName() {
		return "Blue";
	}
	

	protected ColorUIResource getBorderDefault() {
		return borderDefault;
	}
	
	protected ColorUIResource getBorderDisabledDefault() {
		return borderDisabledDefault;
	}	
	
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	protected ColorUIResource getPrimary3() {
		return primary3;
	}
	
	protected ColorUIResource getPrimary4() {
		return primary4;
	}

	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	protected ColorUIResource getSecondary3() {
		return secondary3;
	}
	protected ColorUIResource getSecondary4() {
		return secondary4;
	}

	protected ColorUIResource getButton1() {
		return button1;
	}

	protected ColorUIResource getButton2() {
		return button2;
	}
	
	protected ColorUIResource getButton3() {
		return button3;
	}
	
	protected ColorUIResource getButton4() {
		return button4;
	}
	
	protected ColorUIResource getButton5() {
		return button5;
	}
	
	protected ColorUIResource getButton6() {
		return button6;
	}
	
	protected ColorUIResource getScroll1() {
		return scroll1;
	}

	protected ColorUIResource getScroll2() {
		return scroll2;
	}

	protected ColorUIResource getScroll3() {
		return scroll3;
	}
	
	protected ColorUIResource getScroll4() {
		return scroll4;
	}
	
	protected ColorUIResource getTreeLine() {
		return treeLine;
	}
	
	protected ColorUIResource getTreeLevel1() {
		return treeLevel1;
	}
	
	protected ColorUIResource getTreeLevel2() {
		return treeLevel2;
	}
	
	protected ColorUIResource getTreeLevel3() {
		return treeLevel3;
	}
	
	protected ColorUIResource getTreeLevelHigher() {
		return treeLevelHigher;
	}
	
	protected ColorUIResource getText1() {
		return text1;
	}
	
	protected ColorUIResource getEnvironment1() {
		return environment1;
	}
	
	
	/**
	 * Each cache stays null until its first getter call. controlFont is filled and read by three
	 * different getters.
	 */
	protected FontUIResource controlFont;
	protected FontUIResource systemFont;
	protected FontUIResource userFont;
	protected FontUIResource smallFont;

	/**
	 * Font.getFont reads the system property swing.plaf.metal.controlFont and returns the plain
	 * 12-point Dialog default when the property is unset. The catch branch, reached only if that
	 * lookup throws, caches a bold 12-point Dialog instead.
	 */
	public FontUIResource getControlTextFont() {
		if( controlFont == null ) {
			try {
			    controlFont = new FontUIResource(
			    Font.getFont( "swing.plaf.metal.controlFont",
			        new Font( Font.DIALOG, Font.PLAIN, 12 ) )
			    );
			} catch( Exception ex ) {
			    controlFont = new FontUIResource( Font.DIALOG, Font.BOLD, 12 );
			}
		}
		return controlFont;
	}
	
	/**
	 * Same pattern with swing.plaf.metal.systemFont. Both the unset-property default and the
	 * exception fallback are plain 12-point Dialog.
	 */
	public FontUIResource getSystemTextFont() {
		if( systemFont == null ) {
			try {
				systemFont = new FontUIResource(
					Font.getFont( "swing.plaf.metal.systemFont",
						new Font( Font.DIALOG, Font.PLAIN, 12 ) ) );
			} catch( Exception ex ) {
				systemFont = new FontUIResource( Font.DIALOG, Font.PLAIN, 12 );
			}
		}
		return systemFont;
	}
	
	/**
	 * Same pattern with swing.plaf.metal.userFont. Either path yields plain 12-point Dialog when
	 * the property gives no font.
	 */
	public FontUIResource getUserTextFont() {
		if( userFont == null ) {
			try {
			    userFont = new FontUIResource(
			    Font.getFont( "swing.plaf.metal.userFont",
			        new Font( Font.DIALOG, Font.PLAIN, 12 ) )
			    );
			} catch( Exception ex ) {
			    userFont = new FontUIResource( Font.DIALOG, Font.PLAIN, 12 );
			}
		}
		return userFont;
	}
	
	/**
	 * Shares controlFont with getControlTextFont and getWindowTitleFont, so whichever of the three
	 * runs first fixes the font for all. If this one runs first with the property unset, bold
	 * 12-point Dialog is cached. If getControlTextFont runs first, plain 12-point is cached and
	 * returned here too.
	 */
	public FontUIResource getMenuTextFont() {
		if( controlFont == null ) {
			try {
			    controlFont = new FontUIResource(
			    Font.getFont( "swing.plaf.metal.controlFont",
			        new Font( Font.DIALOG, Font.BOLD, 12 ) )
			    );
			} catch( Exception ex ) {
			    controlFont = new FontUIResource( Font.DIALOG, Font.BOLD, 12 );
			}
		}
		return controlFont;
	}
	
	/**
	 * Builds a bold default only when controlFont is still null; otherwise it returns whatever an
	 * earlier control or menu font call cached.
	 */
	public FontUIResource getWindowTitleFont() {
		if( controlFont == null ) {
			try {
			    controlFont = new FontUIResource(
			    Font.getFont( "swing.plaf.metal.controlFont",
			        new Font( Font.DIALOG, Font.BOLD, 12 ) )
			    );
			} catch( Exception ex ) {
			    controlFont = new FontUIResource( Font.DIALOG, Font.BOLD, 12 );
			}
		}
		return controlFont;
	}
	
	/**
	 * Uses a smaller 10-point plain Dialog default, read from swing.plaf.metal.smallFont and
	 * cached in its own field.
	 */
	public FontUIResource getSubTextFont() {
		if( smallFont == null ) {
			try {
			    smallFont = new FontUIResource(
			    Font.getFont( "swing.plaf.metal.smallFont",
			        new Font( Font.DIALOG, Font.PLAIN, 10 ) )
			    );
			} catch( Exception ex ) {
				smallFont = new FontUIResource( Font.DIALOG, Font.PLAIN, 10 );
			}
		}
		return smallFont;
	}


	public void addCustomEntriesToTable(UIDefaults table) {
		
	}

}
