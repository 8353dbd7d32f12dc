package com.fensanix.gui.swing.control;

import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.launch.ApplicationLauncher;
import com.fensanix.gui.launch.LaunchTask;
import com.fensanix.gui.swing.SwingUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * A utility class for doing application initialisation during startup. 
 * 
 * This class handles the actual tasks, shows the splashscreen during
 * startup and provides feedback during the startup.
 * <p>
 * During startup / initialisation phase of the application, iterate over the following steps 
 * <ul>
 * <li>{@link #registerLaunchTask(LaunchTask)} for all LaunchTask's that you want executed (in right order)</li>
 * <li>{@link #launch()} to execute the created tasks in order
 * </ul>
 * 
 */
public class SplashScreenLauncher implements ApplicationLauncher {
    
    /**
     * Shared by the message and status labels; it is read when the window is built, so it must be
     * set before launch.
     */
    private Font messageFont = new Font("SansSerif", Font.PLAIN, 12);

    private final JLabel statusLabel = new JLabel();

    private final JLabel messageLabel = new JLabel();

    private JPanel contentPanel;

    private JWindow window;

    private final Image image;

    private ArrayList launchTasks = new ArrayList();

    private final boolean usePlainLaunch;

    private Applet applet;

    private ProgressRect progressRect;

    private Color progressColor = new Color(72, 162, 31);

    private Color backgroundColor;

    private Color foregroundColor = Color.black;

    private Insets windowInsets = new Insets(10, 25, 10, 25);

    private boolean gradientProgressBarEnabled = true;

    private UIManager uiManager;

    boolean retval = true;

    private LaunchTask currentTask;

    /** Create splashscreen without image.
     * 
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title) {
	this(usePlainLaunch, title, (Image) null);
    }

    /** Create splashscreen with no image.
     * <p>
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param progressColor the progress bar color
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, Color progressColor){
    	// A null progress color keeps the default green.
    	this(usePlainLaunch, title, null, progressColor, null, null);
    }
    /** Create splashscreen with no image but solid color background.
     * <p>
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param progressColor the progress bar color
     * @param backgroundColor the background color for the splash screen
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, Color progressColor, Color backgroundColor) {
    	this(usePlainLaunch, title, null, progressColor, backgroundColor, null);
    }
    /** Create splashscreen with no image but solid color background.
     * <p>
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param progressColor the progress bar color
     * @param backgroundColor the background color for the splash screen
     * @param foregroundColor the text and frame color
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, Color progressColor, Color backgroundColor, Color foregroundColor) {
    	this(usePlainLaunch, title, null, progressColor, backgroundColor, foregroundColor);
    }
    /** Create splashscreen with image.
     * <p>
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param img splash screen image
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, Image img) {
    	this(usePlainLaunch, title, img, null, null, null);
    }

    /** Create splashscreen with image and solid color background.
     * <p>
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param img splash screen image
     * @param progressColor the progress bar color
     * @param backgroundColor the background color for the splash screen
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, Image img, Color progressColor, Color backgroundColor) {
    	this(usePlainLaunch, title, img, progressColor, backgroundColor, null);
    }

    /** Create splashscreen with image and solid color background.
     * <p>
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param image splash screen image
     * @param progressColor the progress bar color
     * @param backgroundColor the background color for the splash screen
     * @param foregroundColor the text and frame color
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, Image image, Color progressColor, Color backgroundColor, Color foregroundColor) {
	this.usePlainLaunch = usePlainLaunch;
	messageLabel.setText(title);
	contentPanel = new JPanel();
	this.backgroundColor = backgroundColor;
	if (foregroundColor != null) {
	    this.foregroundColor = foregroundColor;
	}
	this.image = image;
	if (progressColor != null) {
	    this.progressColor = progressColor;
	}
    }
    
    
    /** Create splashscreen that reports the current task in the applet status line.
     * 
     * @param usePlainLaunch if true, the tasks are run without showing the splash window
     * @param title the message shown in the splash window
     * @param applet the applet whose status line shows the current task during a plain launch
     */
    public SplashScreenLauncher(boolean usePlainLaunch, String title, JApplet applet) {
	// The applet is used only by plainLaunch, which shows the current task name in its status
	// line.
	this(usePlainLaunch, title);
	this.applet = applet;
    }

    
    

    /**
     * Create the JWindow with a progressbar for displaying the current loading state.
     */
    private void createWindow() {
	window = new JWindow();
	
	// standard background color. When a background image is defined but it is not
	// really of the desired size, the background is filled with this color
	if (backgroundColor != null) {
	    contentPanel.setBackground(backgroundColor);
	}
	contentPanel.setBorder(BorderFactory.createLineBorder(Color.black));
	contentPanel.setLayout(new GridBagLayout());
	int row = 0;
	if (image != null) {
		JLabel splashimage = new JLabel();
		splashimage.setIcon(new ImageIcon(image));
	    SwingUtil.addToGridBagLayout(contentPanel,
	    		splashimage,
	        GridBagConstraints.VERTICAL,
	        0,
	        row++,
	        1,
	        1,
	        0.0,
	        1.0,
	        new Insets(windowInsets.top, windowInsets.left, 4,
        	      windowInsets.right));
	}
	messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
	messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
	
	messageLabel.setForeground(this.foregroundColor);
	messageLabel.setOpaque(false);
	messageLabel.setFont(getMessageFont());
	SwingUtil.addToGridBagLayout(contentPanel,
		messageLabel,
		GridBagConstraints.HORIZONTAL,
		0,
		row++,
		1,
		1,
		1.0,
		0.0,
		new Insets(
			image != null ? 0 : windowInsets.top,
			windowInsets.left,
			5,
			windowInsets.right));
	
	statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
	statusLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	statusLabel.setForeground(this.foregroundColor);
	statusLabel.setOpaque(false);
	statusLabel.setFont(getMessageFont());
	statusLabel.setText("   ");
	SwingUtil.addToGridBagLayout(contentPanel,
		statusLabel,
		GridBagConstraints.HORIZONTAL,
		0,
		row++,
		1,
		1,
		1.0,
		0.0,
		new Insets(5, windowInsets.left, 5,
		windowInsets.right));
	progressRect = new ProgressRect(progressColor);
	// The task count is read once here, so tasks registered after launch has begun are not
	// reflected in the bar.
	progressRect.setTotal(launchTasks.size());
	SwingUtil.addToGridBagLayout(contentPanel,
		progressRect,
		GridBagConstraints.HORIZONTAL,
		0,
		row++,
		1,
		1,
		1.0,
		0.0,
		new Insets(0, windowInsets.left, windowInsets.bottom,
			windowInsets.right));
	window.setContentPane(contentPanel);
	contentPanel.doLayout();
	window.doLayout();
	window.pack();

    }

    public void registerLaunchTask(LaunchTask task) {
	launchTasks.add(task);
    }

    public void unregisterLaunchTask(LaunchTask task) {
	launchTasks.remove(task);
    }

    /**
     * Initialize the application. Run all {@link LaunchTask}'s that registered with {@link #registerLaunchTask(LaunchTask)}
     * while showing the splash window.
     */
    public boolean launch() {
	if (this.usePlainLaunch) {
	    return plainLaunch();
	}
    	try {
    	    boolean showError = false;
    	    String failureCause = null;
    	    createWindow();
    	    SwingUtil.showDialog(window, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);
    	    window.toFront();
    	    currentTask = null;
    	    boolean doAbort = false;
    	    
    	    // run the registered LaunchTasks
    	    for (int i = 0; i < launchTasks.size() && !doAbort; i++) {
	    	
    		
        	// Reset for every task, so a suppressed report only holds if no further task runs
        	// afterwards.
        	showError = true;
        	currentTask = (LaunchTask) launchTasks.get(i);

        	updateStatusText();
        	
        	// go to next progress bar step
        	progressRect.setProgress(i);
        	// The same task is run again as long as the user answers Yes to a retry prompt.
        	boolean doRetry = false;
        	do {
        	    doRetry = false;
        	    try {
            		// run the LaunchTask
            		int status = currentTask.run();
            		switch (status) {
			case LaunchTask.LAUNCHTASKSTATUS_FATAL:
			case LaunchTask.LAUNCHTASKSTATUS_SHUTDOWN:
			    // error occured: no later task runs; SHUTDOWN suppresses the error report
		    		retval = false;
		    		doAbort = true;
		    		if (status == LaunchTask.LAUNCHTASKSTATUS_SHUTDOWN) {
		    		    showError = false;
		    		}
		    		break;
			case LaunchTask.LAUNCHTASKSTATUS_SERIOUS_RETRY:
			case LaunchTask.LAUNCHTASKSTATUS_FATAL_RETRY:
			    // error occured; ask whether to retry (SERIOUS_RETRY also offers cancel)
			    {
	   		    	String message = "The launchtask failed.\n" +
	   		    	"Do you want to retry?";
	   		    	if (getUiManager() != null) {
	   		    		String errorMsg;
	   		    		if (currentTask != null) {
	   		    			errorMsg = getUiManager().getText("dialog.launchTaskFailed.message", new Object[] {currentTask.getName(), currentTask.getError()});
	   		    		} else {
	   		    			errorMsg = getUiManager().getText("dialog.launchTaskFailed.message");
	   		    		}
	   		    		message = errorMsg + "\n" + getUiManager().getText("dialog.launchTaskRetry.message");
	   		    	}
	   		    	int r;
	   		    	boolean doRetry1;
	   		    	doRetry1 = (r = status == LaunchTask.LAUNCHTASKSTATUS_SERIOUS_RETRY ? SwingUtil.showYesNoCancel(null, message) :
	   			SwingUtil.showYesNo(null, message)) == JOptionPane.YES_OPTION;
	   		    	// Reads as (No on FATAL_RETRY) or Cancel: FATAL_RETRY with No aborts, SERIOUS_RETRY with No
	   		    	// moves on to the next task, and Cancel aborts.
	   		    	if (!doRetry1 && status == LaunchTask.LAUNCHTASKSTATUS_FATAL_RETRY || r == JOptionPane.CANCEL_OPTION) {
	   					doAbort = true;
	   					retval = false;
	   					showError = false;
	   		    	}
	   		    	doRetry = doRetry1;
			    }
			break;
			case LaunchTask.LAUNCHTASKSTATUS_SERIOUS: 
			    // we just ask if we want to continue
    				{
	    		    	String message = "The launchtask failed.\n" +
	    		    	"Do you want to continue?";
	    		    	if (getUiManager() != null) {
	    		    		String errorMsg;
	    		    		if (currentTask != null) {
	    		    			errorMsg = getUiManager().getText("dialog.launchTaskFailed.message", new Object[] {currentTask.getName(), currentTask.getError()});
	    		    		} else {
	    		    			errorMsg = getUiManager().getText("dialog.launchTaskFailed.message");
	    		    		}
	    		    		message = errorMsg + "\n" + getUiManager().getText("dialog.launchTaskContinue.message");
	    		    	}
	    		    	int k;
	    		    	// Yes continues with the next task; this failure alone does not make the
	    		    	// result false.
	    		    	if ((k = SwingUtil.showYesNo(null, message)) == JOptionPane.NO_OPTION) {
	    		    		doAbort = true;
	    		    		retval = false;
	    		    		showError = false;
	    		    	}
    				}
    				break;
			default :
			    break;
            		}
        	    } catch (Exception e) {
        		e.printStackTrace();
        		failureCause = e.toString();
        		retval = false;
        		doAbort = true;
        	    }
        	    
        	} while (doRetry);
    	    }

    	    // The report names currentTask, which is the last task that was run.
    	    if (retval == false && showError) {
		String message = "The launchtask failed.";
		String title = "Error!";
	    	if (getUiManager() != null) {
	    		title = getUiManager().getText("dialog.error.title");
	    		if (currentTask != null) {
	    			message = getUiManager().getText("dialog.launchTaskFailed.message", new Object[] {currentTask.getName(), failureCause != null ? failureCause : currentTask.getError()});
	    		} else {
	    			message = getUiManager().getText("dialog.launchTaskFailed.message");
	    		}
	    	}
	    	SwingUtil.showError(window, message, title);
	    }
	} finally {
	    currentTask = null;
	    // The splash window is disposed after the tasks, on success and on failure.
	    window.dispose();
	}
	return retval;
    }


    /**
     * Run all {@link LaunchTask} without any feedback (progressmeter or statusbar) 
     * @return true if all tasks succeeded
     */
    public boolean plainLaunch() {
	boolean retval = true;
	String msgError = "no detailed error message available";

	for (int i = 0; i < launchTasks.size(); i++) {
	    LaunchTask task = (LaunchTask) launchTasks.get(i);
	    statusLabel.setText("Initializing: " + task.getName());

	    try {
		// Status line errors are ignored so that reporting progress cannot stop initialization.
		if (applet != null && applet.getAppletContext() != null) {
		    applet.getAppletContext().showStatus(statusLabel.getText());
		}
	    } catch (Exception e) {
	    }
	    try {
		// run the LaunchTask
		int res;
		if ((res = task.run()) == LaunchTask.LAUNCHTASKSTATUS_FATAL ||
			res == LaunchTask.LAUNCHTASKSTATUS_SHUTDOWN) {
		    // error occured; SHUTDOWN suppresses the error report
		    retval = false;
		    if (res == LaunchTask.LAUNCHTASKSTATUS_SHUTDOWN) {
			// A null message marks SHUTDOWN, which suppresses the error dialog below.
			msgError = null;
		    } else {
			msgError = task.getName() + ": " + task.getError();
		    }
		    break;
		}
	    } catch (Exception e) {
		retval = false;
		msgError = task.getName() + ": " + e.getMessage();
		break;
	    }
	}
	if (retval == false && msgError != null) {
	    SwingUtil.showError(window,
		    "Initialization error: "
		    + msgError);
	}
	return retval;
    }

    /**
     * Return the Message Font
     * @return the font of the message and status texts
     */
    public Font getMessageFont() {
        return messageFont;
    }

    /**
     * Set the message Font
     * @param messageFont The new Font to set
     */
    public void setMessageFont(Font messageFont) {
        this.messageFont = messageFont;
    }

    /**
     * The gradient progressbar is enabled or disabled.
     * The gradient progressbar blends the given progressbar color with the window background color.
     * @return True if the gradient progressbar is used.
     */
    public boolean isGradientProgressBarEnabled() {
        return gradientProgressBarEnabled;
    }

    /**
     * Set if gradient progressbar is used.
     */
    public void enableGradientProgressBar(boolean enable) {
        this.gradientProgressBarEnabled = enable;
    }
    /**
     * Return the window insets.
     * Default windows insets is (10, 25, 10, 25).
     */
    public Insets getWindowInsets() {
        return windowInsets;
    }

    /**
     * Set the window insets.
     * Default windows insets is (10, 25, 10, 25).
     
     * @param windowInsets the new insets.
     */
    public void setWindowInsets(Insets windowInsets) {
        this.windowInsets = windowInsets;
    }
    /**
     * Progress bar showing how many of the launch tasks have been reached.
     */
    private class ProgressRect
    extends JPanel {

	private int progress;

	private Color color;

	private int total = 10;

	private ProgressRect(Color color) {
	    this.color = color;
	    setBackground(backgroundColor);
	    setOpaque(true);
	    setBorder(new LineBorder(foregroundColor, 1));	    

	}

	private void setTotal(int total) {
	    this.total = total;
	    repaint();
	}

	private void setProgress(int progress) {
	    this.progress = progress;
	    repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
	    Dimension size = super.getPreferredSize();
	    // Height is always 14 and width at least 330, whatever the border and layout ask for.
	    size.height = 14;
	    size.width = Math.max(330, size.width);
	    return size;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
	    Dimension size = getPreferredSize();
	    size.width = 330;
	    return size;
	}

	public void paint(Graphics g) {
	    super.paint(g);
	    final int border = 2;
	    int w = getWidth() - 2 * border;
	    int h = getHeight() - 2 * border;
	    // With total 4, progress 1 and w 326, endw = ceil(326 * 2 / 4) = 163. A total of 0 fills
	    // the whole width.
	    int endw = (int) Math.ceil(
		    w * (total == 0 ? 1 : (double) (progress + 1) / total));
	    int endh = h;
	    
	    if (gradientProgressBarEnabled){
	    	// Blend weight grows per row from 0 at the top; with h = 10 the bottom row gets
	    	// ceil(0.9 * 132) = 119.
	    	for (int j = border; j < border + h; j++){
			    int c = ColorUtilities.blend(getBackground().getRGB(), 
			    		color.getRGB(),
			    		(int)Math.ceil(((double)(j - border) / (double)h) * 132.0));
			
			    g.setColor(new Color(c));
			    g.drawLine(border, j, border + endw, j);			
	    	}
	    } else {
	    	g.setColor(color);
	    	g.fillRect(border, border, endw, endh);
	    }
	    
	    g.setColor(getBackground());

	    // draw the separators between the reached steps
	    for (int j = 0; j <= progress; j++) {
		endw = border + (int) Math.ceil(
			w * (total == 0 ? 1 : (double) (j + 1) / total));
		endh = border;
		g.drawLine(endw, endh, endw, endh + h);
	    }
	}
    }

    public UIManager getUiManager() {
        return uiManager;
    }

    public void setUiManager(UIManager uiManager) {
        this.uiManager = uiManager;
    }

    /**
     * Updates the statustext to display the status prefix, name and status detail information
     */
    public void updateStatusText() {
	// Format is prefix, name, then details in parentheses, e.g. prefix "Loading ", name "fonts"
	// and details "3 of 5" give "Loading fonts (3 of 5)".
	String status = "";
	if (currentTask != null) {

	    if (currentTask.getStatusPrefix() != null) {
		status += currentTask.getStatusPrefix();
	    }
	    status += currentTask.getName();
	    if (currentTask.getStatusDetails() != null) {
		status += " (" + currentTask.getStatusDetails() + ")";
	    }
	}
	statusLabel.setText(status);
    }
}
