package com.fensanix.gui.printing;

/**
 * This singleton class allows determining, if printing is available (supported) or not.
 * Call {@link #registerPrintContext(PrintContext) registerPrintContext(PrintContext)} to enable printing.
 */
public class PrintConfiguration {

  // should we use the new printing strategy ?
  public static boolean USE_NEW_PRINT_SCALING = true;
  
  /**
   * The extra scale used when scaling something to print.
   */
  public final static double PRINTER_SCALE = 6.0;

  /**
   * This is process-wide state. null means no printing is available.
   */
  private static PrintContext printContext;

  // we don't need instances here. always use static methods
  private PrintConfiguration() {
  }

  /**
   * Set the Singleton to all factory based methods, that could print to paper.
   * Subsequent calls of {@link #isPrintContextAvailable()} will return <tt>true</tt>.
   * @param printContext The print context to use.
   */
  public final static void registerPrintContext(final PrintContext printContext) {
    // This replaces any earlier context. Passing null has the same effect as
    // unregisterPrintContext().
    PrintConfiguration.printContext = printContext;
  }

  /**
   * Unsets the Singleton from all factory based methods, that could print to paper.
   * Subsequent calls of {@link #isPrintContextAvailable()} will return <tt>false</tt>.
   */
  public final static void unregisterPrintContext() {
    PrintConfiguration.printContext = null;
  }

  /**
   * Tests if a print context is registered.
   * @return <tt>true</tt>, if the print context is available, <tt>false</tt> otherwise.
   */
  public final static boolean isPrintContextAvailable() {
    if( printContext != null ) {
      return true;
    }else {
      return false;
    }
  }

  /**
   * Get the PrintContext of this Singleton.
   * This method should <b>only called</b>, if there is "printContext" set by {@link #registerPrintContext(PrintContext)},
   * otherwise a nullpointer will be returned.
   * @return The print context of this Singleton, if there is any, <tt>null</tt> otherwise.
   */
  public final static PrintContext getPrintContext() {
    // PrintUtil.getPageFormat uses this without a null check, so a context must be registered
    // before PrintUtil is first loaded.
    return printContext;
  }
  
}
