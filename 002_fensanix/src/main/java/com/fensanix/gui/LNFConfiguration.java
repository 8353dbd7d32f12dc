/*
 * Holds one process-wide MDI style, classic or dock, in an instance created eagerly. The
 * constructor reads the system property "fensanix.lnf.newmdistyle" when the security manager
 * permits it: "true" in any case selects dock, and any other value selects classic.
 * setDefaultMDIStyle acts only while no style has been set, so a value from the property or an
 * earlier setMDIStyle call wins over defaults.
 */
package com.fensanix.gui;

public class LNFConfiguration {

  private final static LNFConfiguration instance =  new LNFConfiguration();

  public static boolean USE_OLDSTYLE_ICONS_FOR_DOCK_GUI = false;

  public static final int MDISTYLE_CLASSIC = 0;
  public static final int MDISTYLE_DOCK = 1;

  private int mdiStyle = MDISTYLE_CLASSIC;
  private boolean mdiStyleSet;

  // --------------------------------------------------------------------------

  public final static LNFConfiguration getInstance() {
    return instance;
  }

  // --------------------------------------------------------------------------

  private LNFConfiguration() {
    try {
      SecurityManager manager;
      manager = System.getSecurityManager();
      boolean canCheckProperty = true;
      // If the property check is denied, the style stays classic and mdiStyleSet stays false, so a
      // later default can still apply.
      if(manager != null) {
        try {
          manager.checkPropertyAccess("fensanix.lnf.newmdistyle");
        } catch (SecurityException e) {
          canCheckProperty = false;
        }
      }
      if (!canCheckProperty) {
        return;
      }
      String prop = System.getProperty("fensanix.lnf.newmdistyle");
      if (prop != null) {
        setMDIStyle(new Boolean(prop).booleanValue()?
          MDISTYLE_DOCK:MDISTYLE_CLASSIC);
      }
    } catch (RuntimeException e) {
    }
  }

  public final int getMDIStyle() {
    return mdiStyle;
  }

  public final void setDefaultMDIStyle(int style) {
    if(!mdiStyleSet)
      setMDIStyle(style);
  }
  
  public final void setMDIStyle(int style) {
    switch(style) {
      case MDISTYLE_DOCK:
        try {
          String javaVersion = System.getProperty("java.version");
          // A dock request is ignored when java.version starts with "1.3", yet mdiStyleSet still
          // becomes true, so later defaults are blocked too. If reading the version throws, dock
          // is applied. Any unknown style value becomes classic.
          if (javaVersion != null && javaVersion.indexOf("1.3") == 0 ) {
            // dock style is not applied on Java 1.3
          }
          else {
            mdiStyle = style;  
          }
        } catch (RuntimeException e) {
            mdiStyle = style;
        }
        break;
      case MDISTYLE_CLASSIC:
      default:
        mdiStyle = MDISTYLE_CLASSIC;
    }
    mdiStyleSet = true;
  }
}
