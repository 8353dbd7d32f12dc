package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.StatusBar;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A status bar showing some text info and - optionally - a progress bar.
 * 
 */
public class SwingStatusBar extends JPanel implements ActionListener, StatusBar {
  
  boolean useTimer = true;
  public static final int DISPLAY_TIME = 7000;
  /**
   * The label showing the current message.
   * 
   */
  protected JLabel message;
  private Timer timer;
  ProgressBar progressBar; 
  
  /**
   * A status bar with a progress bar.
   * @param doubleBuffered <code>true</code> if a double buffered content pane
   * is to be used.
   */
  public SwingStatusBar(boolean doubleBuffered) {
    super(doubleBuffered);
    init(true);
  }
  
  /**
   * A status bar with double buffering and a progress bar.
   */
  public SwingStatusBar() {
    init(true);
  }
  
  /**
   * A status bar.
   * @param doubleBuffered <code>true</code> if a double buffered content pane
   * is to be used.
   * @param progressBar <code>true</code> if a progress bar is to be shown.
   */
  public SwingStatusBar(boolean doubleBuffered, boolean progressBar) {
    super(doubleBuffered);
    init(progressBar);
  }
  
  protected void init(boolean progressBar) {
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEtchedBorder());
    // This placeholder text shows until the first setMessage call.
    message = new JLabel("StateBar", JLabel.LEFT);
    SwingUtil.addToGridBagLayout(this, message, 
        1, 0, 0, 1, 1, 1.0, 1.0, new Insets(1,1,1,1));
    
    if(progressBar) {
      this.progressBar = new ProgressBar() {
      protected void fireStateChanged() {
        // The border is painted only while the value is nonzero.
        SwingStatusBar.this.progressBar.setBorderPainted
        (getValue() != 0);
        super.fireStateChanged();
      }
      public Dimension getPreferredSize() {
        return new Dimension(120, 10);
      }
      public Dimension getMinimumSize() {
        return new Dimension(100, 5);
      }
    };
    SwingUtil.addToGridBagLayout(this, this.progressBar, 
        1, 1, 0, 1, 1, 0.0, 1.0, new Insets(2,1,2,2));
    this.progressBar.setBorderPainted(false);
    this.progressBar.setHiddenIfZero(true);
    }   
    // The timer starts stopped and is restarted for each non-blank message. After 7000 ms it
    // blanks the text; it keeps firing after that, which only sets the blank again.
    timer = new Timer(DISPLAY_TIME, this);
    timer.stop();
  }
  
  public void setMessage(String msg) {
    // A single space rather than empty text keeps the label at one text line in height. A blank
    // message never starts the timer.
    if(msg==null || msg.length()==0) msg = " ";
    message.setText(msg);
    doLayout();
    // Paints synchronously, so the text appears before this method returns.
    paintImmediately(getVisibleRect());
    if (useTimer && !msg.equals(" ")) {
      timer.restart();
    }
  }
  
  public ProgressBar getProgressBar() {
    return progressBar;
  }


  /**
   * Sets whether a shown message is cleared after <code>DISPLAY_TIME</code>.
   */
  public void useTimer(boolean useTimer) {
    this.useTimer = useTimer;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent arg0) {
    // Only timer events clear the message.
    if (arg0.getSource() == timer)
      message.setText(" ");
  }
  public void applyEvList() {}
  public void installEvList() {}
  public BasicComponent getParentComponent() {
    Container c;
    if((c = getParent()) instanceof BasicComponent)
      return (BasicComponent)c;
    return null;
  }
}
