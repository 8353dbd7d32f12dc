/*
 * Abstract Swing action that presets its name, short and long description to "Close" and its
 * mnemonic to C. Subclasses supply actionPerformed.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

//-----------------------------------------------------------------------
public abstract class AbstractCloseAction extends AbstractAction {
  public AbstractCloseAction() {
    putValue(AbstractAction.NAME,"Close");
    putValue(AbstractAction.SHORT_DESCRIPTION,"Close");
    putValue(AbstractAction.LONG_DESCRIPTION,"Close");
    putValue(AbstractAction.MNEMONIC_KEY,
             new Integer(KeyEvent.VK_C));
  }
}
