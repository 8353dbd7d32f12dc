package com.fensanix.application.swing;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.application.DefaultGraphApplication;
import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.graphics.GraphicConfiguration;
import com.fensanix.graphics.awt.AWTImageOperations;
import com.fensanix.graphics.awt.AWTTextOperations;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.KeyStrokeProvider;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.Applet;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.swing.SwingCommandRegistry;
import com.fensanix.gui.swing.SwingKeyStrokeProvider;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ExtendedJFrame;
import com.fensanix.gui.swing.print.SwingPrintContext;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Swing flavour of the application: the graphics setup, the UI manager, the key strokes and the
 * launch of the main frame.
 */
public abstract class DefaultSwingGraphApplication extends DefaultGraphApplication {

  /**
   * keystroke provider instance; this is shared between all dialogs  and menubars
   * in this application context.
   */
  private SwingKeyStrokeProvider keyStrokeProvider;
    
  /**
   * user interface manager; this is used to manage the resource texts..
   */
  private DefaultUIManager uiManager;
 
  /**
   * swing command registry instance
   */
	private SwingCommandRegistry swingCommandRegistry;


	/**
	 * constructor...
	 */
	public DefaultSwingGraphApplication(final Applet applet) {
	
		super(applet);
		
	}//DefaultSwingGraphApplication


	/////////////////////////////////////////
  // partly GraphApplication Implementation
  /////////////////////////////////////////
	
	
	/**
	 * initializes the graphics environment for the swing implementation:
	 * image operations, text operations and print context
	 * 
	 * called from the constructor
	 */
  protected void initGraphicsEnvironment(){
  	
  	// initialize the graphics subsystem...
    final AWTImageOperations aops = new AWTImageOperations();
    // Called from the superclass constructor before this class's fields are initialized, so only
    // static registrations happen here. A fresh JPanel that is never displayed serves as the
    // reference component.
    aops.registerReferenceComponent(new JPanel());
    // Registers the concrete subclass, not this abstract class.
    aops.registerReferenceObject(this.getClass());
    GraphicConfiguration.registerImageOperationsInstance(aops);
    GraphicConfiguration.registerTextOperationsInstance(new AWTTextOperations());
    PrintConfiguration.registerPrintContext(new SwingPrintContext());
    // end init graphics subsystem
    
  }//initGraphicsEnvironment
	
  
  public KeyStrokeProvider getKeyStrokeProvider() {
    if (keyStrokeProvider == null) {
      // Building the provider forces the UI manager to be created first.
      keyStrokeProvider = SwingKeyStrokeProvider.getInstance(getUIManager());
    }
    return keyStrokeProvider;
  }//getKeyStrokeProvider

  
  /**
   * shows the error in a dialog of the application frame, if there is one
   */
  public void showError(final String message) {
  	
  	ApplicationFrame frame = getApplicationFrame();
    if (frame != null) {
    	
    	// The frame's getFrame must return a java.awt.Component.
    	SwingUtil.showError((Component)frame.getFrame(), message, "error");
    	
    } else {
      super.showError(message);
    }
    
  }//showError

  
  public UIManager getUIManager() {
    
  	if (uiManager == null) {
    	
      uiManager = new DefaultUIManager();
      
      // the resource names of the application frames...
      List arrList = getUIManagerResources();
      
      // Needs at least one application frame. Null or empty names are skipped. A missing bundle
      // throws MissingResourceException out of this method, after uiManager has already been
      // assigned.
      for(int i=0; i < arrList.size(); i++){
      	String curName = (String)arrList.get(i);
      	
      	if(curName != null && curName.length() > 0){
      		// create the resource bundle from the applcation file
      		ResourceBundle bundle = ResourceBundle.getBundle(curName, getLocale(), this.getClass().getClassLoader());
      		uiManager.getItemList().add(bundle);
      	}
      }
    }
    
  	return uiManager;
    
  }//getUIManager
	
  
  public CommandRegistry getCommandRegistry() {
    // Replaces the base registry; the field of the superclass is never filled.
    if (swingCommandRegistry == null) {
    	swingCommandRegistry =  new SwingCommandRegistry();
    }
    return swingCommandRegistry;
  }//getCommandRegistry
  

	public boolean launch(){
		// Only the first frame is launched.
		ApplicationFrame frame = getApplicationFrame();
		
		// use initialization methods from the frame class
		frame.init();
		// The frame is initialized before its listeners are installed and applied.
		frame.installEvList();
		frame.applyEvList();

		// check whether we are running within an applet
		if(getApplet() == null){
			
			// Outside an applet the frame must be an ExtendedJFrame. Closing is routed through
			// shutDown only, so the window stays open when a frame refuses to exit.
			ExtendedJFrame eFrame = (ExtendedJFrame)frame.getFrame();
			// add a windowlistener to the frame
			eFrame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
			eFrame.addWindowListener(new WindowAdapter(){
				
				public void windowClosing(final WindowEvent e) {
		      super.windowClosing(e);
		      shutDown();
		    } //windowClosing());
			});// addWindowListener();
	
			// make the frame visible
			eFrame.show();
		}// if application context contains an applet
	
		// everything is loaded, so run the post launch tasks
		frame.runPostLaunchTasks();
		
		return true;
		
  }//launch
	
  
}//DefaultSwingGraphApplication
