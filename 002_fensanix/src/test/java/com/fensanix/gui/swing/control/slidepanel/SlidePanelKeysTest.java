/*
 * Adds three slides to one panel and removes two of them in turn, checking after each change that
 * every key still held returns the slide it was given for.
 */
package com.fensanix.gui.swing.control.slidepanel;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.fensanix.gui.DefaultUIManager;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * Slides are found again by the key their adding returned, also after another slide is removed.
 */
public class SlidePanelKeysTest {

  @Test
  public void aRemovalLeavesTheOtherKeysValid() {
    SlidePanel panel = new SlidePanel(new DefaultUIManager());
    JPanel a = new JPanel();
    JPanel b = new JPanel();
    JPanel c = new JPanel();
    int ka = panel.addSlideComponent("a", a);
    int kb = panel.addSlideComponent("b", b);
    panel.removeSlideComponent(ka);
    int kc = panel.addSlideComponent("c", c);

    // After a was removed, the key handed to c must differ from b's, or the two lookups below
    // could not both hold.
    assertNotEquals(kb, kc);
    assertSame(b, panel.getSlide(kb).getSlideComponent());
    assertSame(c, panel.getSlide(kc).getSlideComponent());
    panel.removeSlideComponent(kb);
    assertSame(c, panel.getSlide(kc).getSlideComponent());
  }
}
