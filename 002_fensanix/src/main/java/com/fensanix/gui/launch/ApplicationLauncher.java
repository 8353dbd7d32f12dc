package com.fensanix.gui.launch;

/**
 * This is the base interface for all classes providing a benevolent environment.
 * Applications requiring a bootstrapping phase like opening and configuring databases,
 * reading configuration files or just displaying a notification to the user may utilize 
 * this class to perform all the steps sequentially. Beyond this an application may
 * provide a splash screen during this booting to inform the user about all the work 
 * being performed to start the application. 
 */
public interface ApplicationLauncher {

  /**
   * Registered tasks are performed one after another during launch, as the interface description
   * states.
   */
  public void registerLaunchTask(LaunchTask task);

  public void unregisterLaunchTask(LaunchTask task);

  /**
   * The boolean result reports how the launch ended.
   */
  public boolean launch();

}
