/*
 * Abstract Swing action that presets its name, short and long description to "Cancel" and its
 * mnemonic to C. Subclasses supply actionPerformed.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

//-----------------------------------------------------------------------
public abstract class AbstractCancelAction extends AbstractAction {
  public AbstractCancelAction() {
    putValue(AbstractAction.NAME,"Cancel");
    putValue(AbstractAction.SHORT_DESCRIPTION,"Cancel");
    putValue(AbstractAction.LONG_DESCRIPTION,"Cancel");
    putValue(AbstractAction.MNEMONIC_KEY,
             new Integer(KeyEvent.VK_C));
  }
}
