/*
 * Abstract Swing action that presets its name, short and long description to "Ok" and its mnemonic
 * to O. Subclasses supply actionPerformed.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

//-----------------------------------------------------------------------
public abstract class AbstractOkAction extends AbstractAction {
  public AbstractOkAction() {
    putValue(AbstractAction.NAME,"Ok");
    putValue(AbstractAction.SHORT_DESCRIPTION,"Ok");
    putValue(AbstractAction.LONG_DESCRIPTION,"Ok");
    putValue(AbstractAction.MNEMONIC_KEY,
             new Integer(KeyEvent.VK_O));
  }
}
