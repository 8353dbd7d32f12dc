package com.fensanix.application;

import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.generic.util.PropertiesFactory;
import com.fensanix.generic.util.prefs.PreferenceFactory;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.GraphLayoutController;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.component.Applet;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.swing.dnd.DragContext;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * applications have to create an application frame.
 */
public abstract class DefaultGraphApplication implements GraphApplication {

	/**
	 * array of all currently available application frames
	 */
	protected ApplicationFrame[] applicationFrames;
	
  /**
   * drag & drop context; this is used for drag & drop support between
   * different frames inside a single jvm
   */
  private DragContext dragContext;
  
  /**
   * command registry instance
   */
	private CommandRegistry commandRegistry;
	
	/**
	 * rule registry instance
	 */
	private RuleRegistry ruleRegistry;
  
	/**
	 * an applet which might contain this application within it's frame
	 */
	private final Applet applet;
	
	/**
	 * application preferences
	 */
	private Preferences preferences;
	
	/**
	 * every application creates a default layout controller for initializing a 
	 * newly created graph document
	 */
	private GraphLayoutController defaultLayoutController;
	
	/**
	 * help class for setting the preference
	 */
	private PreferenceHelp preferenceHelp;
	
	
	/**
	 * constructor...
	 */
	public DefaultGraphApplication(final Applet applet) {
	
		//keep a reference to the applet
		this.applet = applet;
		
		// will setup the locale from prefs or system locale
		initLocale();
		// will be called to setup the graphics environment
		// for the graphics configuration instance within this
		// application context
		initGraphicsEnvironment();
		
		// create the application frames
		applicationFrames=createApplicationFrames();
		// The frames array must not be null. An empty array passes this check, but then
		// getApplicationFrame returns null and getUIManagerResources fails. initLocale and
		// initGraphicsEnvironment run earlier in this constructor, before any subclass field
		// initializers, so overrides must not rely on subclass instance fields.
		if(applicationFrames==null){
			throw new IllegalStateException("Creation of application frames failed! The array has "+
					"to be initialized!");
		}
	}//DefaultGraphApplication
	
	
	/////////////////////////////////////////
  // GraphApplication Implementation
  /////////////////////////////////////////
	
	
	/**
	 * returns the drag context, created on first use
	 */
	public DragContext getDragContext() {
    
		// Created on the first call and reused afterwards, so every frame in this application
		// shares one drag context.
		if (dragContext == null) {
      dragContext = new DragContext();
    }
    return dragContext;
    
  }//getDragContext
	
  
  /**
   * returns the ruleRegistry
   * @return RuleRegistry
   */
  public RuleRegistry getRuleRegistry() {
  	return ruleRegistry;
  }

  
  /**
   * sets the ruleRegistry
   * @param ruleRegistry The ruleRegistry to set
   */
  public void setRuleRegistry(RuleRegistry ruleRegistry) {
  	this.ruleRegistry = ruleRegistry;
  }

  
  /**
   * returns the defaultLayoutController, created on first use
   * @return GraphLayoutController
   */
  public LayoutController getDefaultLayoutController() {
  	// Created on the first call and reused, so every new graph document starts from the same
  	// controller instance.
  	if(defaultLayoutController==null){
  		defaultLayoutController=new GraphLayoutController();
  	}
  	return defaultLayoutController;
  }

 
	public Preferences getPreferences() {
		return preferences;
	}//getPreferences


	public void setPreferences(final Preferences preferences) {
		this.preferences=preferences;
	}//setPreferences
	
  
  public List getUIManagerResources() {
    // Resource names are taken only from the first frame. This needs at least one frame, because
    // getApplicationFrame returns null for an empty array.
    return getApplicationFrame().getResourceNames();
  }//getUIManagerResources

  
  public CommandRegistry getCommandRegistry() {
    // The Swing subclass overrides this with its own registry, so there this field stays null.
    if (commandRegistry == null) {
    	commandRegistry = new CommandRegistry();
    }
    return commandRegistry;
  }//getComandRegistry
  
  
  public Locale getLocale() {
    // Returns the JVM default, which initLocale may already have replaced with the stored language
    // preference.
    return Locale.getDefault();
  }//getLocale
  
  
  public boolean shutDown() {
  	
  	// call exit for all available frames
  	for(int i=0; i < applicationFrames.length; i++){
  		// Stops at the first frame that refuses to exit. Frames before it have already exited, and
  		// neither preferences are saved nor the JVM stopped.
  		if(!applicationFrames[i].exit()){
  			return false;
  		}
  	}
  	
  	// save the preferences
  	savePreferences();
  	
  	// call system exit
  	System.exit(0);
  	
  	// System.exit does not return normally, so callers only ever observe false.
  	return true;
  }//shutdown
	
	
  /**
   * Fallback with no window: the message goes to stderr with a beep. The Swing subclass shows a
   * dialog when a frame exists.
   */
  public void showError(final String message) {
    System.err.println(message);
    Toolkit.getDefaultToolkit().beep();
  }//showError


	/////////////////////////////////////////
	// END GraphApplication Implementation
	/////////////////////////////////////////
	
  
  /////////////////////////////////////////
  // own methods
  /////////////////////////////////////////
  
  
  public ApplicationFrame[] getApplicationFrames() {
  	return applicationFrames;
  }//getApplicationFrames

  
  /**
   * returns the first application frame or null if there is none
   */
  public ApplicationFrame getApplicationFrame() {
  	// The first frame serves as the main frame for resources, errors and launch.
  	if(applicationFrames.length > 0){
  		return applicationFrames[0];
  	}else{
  		return null;
  	}
  }//getApplicationFrame

  
  /**
   * @return the applet containing this application or null
   */
  public Applet getApplet(){
  	return this.applet;
  }//getApplet

  
  /**
   * returns the preference help instance
   * @return PreferenceHelp
   */
  public PreferenceHelp getPreferenceHelp() {
  	return preferenceHelp;
  }//getPreferencehelp


  /**
   * sets the preference help instance
   * @param preferenceHelp the preferenceHelp to set
   */
  public void setPreferenceHelp(PreferenceHelp preferenceHelp) {
  	this.preferenceHelp = preferenceHelp;
  }//setPreferenceHelp
  
  
  /**
   * save the preferences of the frame(s) and the last current directory,
   * then flush the preferences
   */
  public void savePreferences() {
  	// Without preferences nothing is saved. getPreferenceHelp must be set, because the directory
  	// check dereferences it.
  	if ( getPreferences() != null ) {
      try {
        // save the preferences of all available frames
        for(int i=0; i < applicationFrames.length; i++){
        	applicationFrames[i].savePreferences();
        }
        
        // save the last current directory
        if ((getPreferenceHelp().getCurrentDirectory() != null) && 
        		this.preferences.containsKey("prefs.path.lastdir")) {
          // The last directory only overwrites an existing key; the key is never added here.
          preferences.put("prefs.path.lastdir", getPreferenceHelp().getCurrentDirectory().
          		getAbsolutePath());
        }
        
      	// An IOException while flushing is reported.
      	preferences.flush();
      } catch (IOException ioe) {
      	showError("Saving preferences failed: " + ioe.getMessage());
      }
    }
  }//savePreferences
	  	

  /////////////////////////////////////////
  // protected methods
  /////////////////////////////////////////
  
  
	/**
	 * sets the default locale from the language stored in the preferences
	 */
	protected void initLocale(){
		try {
			// load the application preferences
			PropertiesFactory.setApplicationName(getTitle());
			// This instance gives the language and is kept as the application preferences.
			final Preferences prefs = PreferenceFactory.createPreferences(getDefaultPreferencesFileName(), 
					getDefaultPreferencesLoadClass(), getPreferencesFileName());
			setPreferences(prefs);
			
      // Set the default locale to whatever was stored in the preferences
			final String languageString = prefs.get("prefs.common.language", 
					prefs.localeGetPreferenceString(Locale.ENGLISH));
	    // Without a stored language the English preference string is used. Any exception leaves
	    // the JVM default locale as it was.
	    final Locale l = prefs.localeCreate(languageString);
	    Locale.setDefault(l);
		}catch (Exception e) {
			// it is not too bad if this fails
			// language settings may be wrong
		}
	}//initLocale
	
	
  /**
	 * initialize the appropriate graphics environment
	 * 
	 * called from the constructor
	 */
  protected abstract void initGraphicsEnvironment();
  
  /**
   * creates the application frame instances...
   * @return ApplicationFrame array of currently available application frames
   */
  protected abstract ApplicationFrame[] createApplicationFrames();
  
}//DefaultGraphApplication
