/*
 * Abstract Swing action that presets its name, short and long description to "Continue" and its
 * mnemonic to C. Subclasses supply actionPerformed.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

//-----------------------------------------------------------------------
public abstract class AbstractContinueAction extends AbstractAction {
  public AbstractContinueAction() {
    putValue(AbstractAction.NAME,"Continue");
    putValue(AbstractAction.SHORT_DESCRIPTION,"Continue");
    putValue(AbstractAction.LONG_DESCRIPTION,"Continue");
    putValue(AbstractAction.MNEMONIC_KEY,
             new Integer(KeyEvent.VK_C));
  }
}
