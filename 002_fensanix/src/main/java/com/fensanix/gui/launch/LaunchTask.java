package com.fensanix.gui.launch;

/**
 * A launch task is an individual task to perform in the boot phase. 
 * Any task may give feedback to the user by implementing {@link #getStatusDetails getStatusDetails()}
 * as well as deciding if the failure of this task should abort the overall boot process.
 * Use the different <tt>LAUNCHTASKSTATUS</tt> types to signal this to the application 
 * launching environment.
 */
public abstract class LaunchTask {

  /**
   * Status codes returned by run(). The values 1 to 7 are distinct, so 0 or any other int is not a
   * defined status.
   */
  public final static int LAUNCHTASKSTATUS_SUCCESS      = 1;
  public final static int LAUNCHTASKSTATUS_FATAL        = 2;
  public final static int LAUNCHTASKSTATUS_WARNING      = 3;
  public final static int LAUNCHTASKSTATUS_SHUTDOWN     = 4;
  public final static int LAUNCHTASKSTATUS_SERIOUS      = 5;
  public final static int LAUNCHTASKSTATUS_FATAL_RETRY  = 6;
  public final static int LAUNCHTASKSTATUS_SERIOUS_RETRY  = 7;
  
  /**
   * The last stored error message after doing a {@link #run run()}.
   */
  protected String lasterror; // the most recent error message for this task
  
  /**
   * Returns the logical name of the task.
   * 
   * @return The name of the task.
   */
  public abstract String getName();

  /**
   * Returns an extended status report while running an instance of this task.
   * Returns null by default.
   * 
   * @return Details on the current status.
   */
  public String getStatusDetails() {
    // Subclasses override this to report progress. The text is shown after getStatusPrefix().
    return null;
  }

  /**
   * Returns a prefix before the message returned from the {@link #getStatusDetails getStatusDetails()}
   * method. Returns <tt>"Initializing: "</tt> by default.
   * 
   * @return The prefix for the status message.
   */
  public String getStatusPrefix() {
    return "Initializing: ";
  }

  /**
   * Process this application launch task. Return one of the LAUNCHTASKSTATUS_* statuses
   * as an immediate result.
   * Additionally a serious problem may be signalled by throwing an exception.
   * 
   * @return Result of the task.
   * @throws Exception if the task fails.
   */
  public abstract int run() throws Exception;
  
  /**
   * Returns the error message of the current task.
   * @return the current error message.
   */
  public String getError() {
    // Returns whatever a subclass stored in lasterror. It stays null until a subclass assigns it.
    return this.lasterror;
  }

      
}
