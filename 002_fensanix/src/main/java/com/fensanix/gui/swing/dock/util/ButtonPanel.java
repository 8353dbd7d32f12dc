/*
 * Panel that turns an array of actions into a row of buttons. The buttons sit in an inner one-row
 * GridLayout with 8-pixel gaps, which makes them equally wide. That grid sits inside a FlowLayout,
 * so it keeps its preferred size and is aligned right by default. The buttons are also kept in
 * array order for getButtons, and smaller shrinks their fonts.
 */
package com.fensanix.gui.swing.dock.util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Der ButtonPanel ist ein kleines Panel mit Buttons.
 */
//------------------------------------------------------------------------
public class ButtonPanel extends JPanel {

  private final JPanel buttonContainer;

  private final JButton[] buttons;

  /**
   * Konstruiert ein neues ButtonPanel
   * @param actions
   */
  //----------------------------------------------------------------------
  public ButtonPanel(Action[] actions) {
    this(actions,FlowLayout.RIGHT);
  }

  /**
   * Konstruiert ein neues ButtonPanel
   * @param actions
   * @param alignment
   */
  //----------------------------------------------------------------------
  public ButtonPanel(Action[] actions, int alignment) {

    // alignment is a FlowLayout constant such as LEFT, CENTER or RIGHT.
    super(new FlowLayout(alignment));

    // One row with one column per action. An empty array gives zero columns, which GridLayout
    // accepts because the row count is nonzero.
    buttonContainer = new JPanel(new GridLayout(
                                            1,
                                            actions.length,
                                            8,
                                            0));
    //  ---------
    buttons = new JButton[actions.length];
    // Each button takes its text, icon and enabled state from its action, in array order.
    for(int i=0; i<actions.length; i++) {
      Action action = actions[i];
      JButton butt  = new JButton(action);
      buttons[i] = butt;
      buttonContainer.add(butt);
    }
    //  ---------
    (this).add(buttonContainer);
  }
  //----------------------------------------------------------------------

  /**
   * Verkleinere die Schriftart auf den Buttons
   */
  //----------------------------------------------------------------------
  public void smaller() {

    // Walks the grid's children rather than the buttons array. Both hold the same buttons.
    Component[] children = buttonContainer.getComponents();

    for(int i=0; i<children.length; i++) {

      if (children[i] instanceof JButton) {

        Font font = ((JButton)children[i]).getFont();

        // Each call subtracts 2 points, so two calls on a 12-point font leave 8 points.
        font = font.deriveFont(font.getSize()-2.0f);

        ((JButton)children[i]).setFont(font);
      }
    }
  }
  //----------------------------------------------------------------------


  public JButton[] getButtons() {
    // Returns the internal array itself, not a copy.
    return buttons;
  }
}
//------------------------------------------------------------------------
