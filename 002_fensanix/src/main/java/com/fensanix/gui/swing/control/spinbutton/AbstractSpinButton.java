/*
 * Holds a bounded number and steps it up or down with two stacked arrow buttons, leaving the
 * arithmetic to subclasses through substract, add, max and min. A click on either arrow reaches
 * actionPerformed, which calls increaseValue or decreaseValue. Those clamp the result to maximum
 * or minimum and post a SpinButtonActionEvent carrying the new value to every registered listener.
 * Holding the mouse on an arrow starts a background thread that, after a delay, keeps queuing the
 * same action on the Swing event thread until a release, exit, click or movement sets its stop
 * flag. The panel also acts as its own layout manager.
 */
package com.fensanix.gui.swing.control.spinbutton;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ArrowButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

abstract class AbstractSpinButton extends JPanel implements LayoutManager,
		ActionListener {

	private Number minimum;

	private Number maximum;

	private Number step;

	private Number value;

	private ArrowButton increaseButton;

	private ArrowButton decreaseButton;

	/**
	 * Created lazily by addActionListener and reset to null when the last listener is removed, so
	 * null simply means there are no listeners.
	 */
	private ArrayList listeners;

	public AbstractSpinButton(Number minimum, Number maximum, Number step,
			Number value) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
		this.value = value;
		// Both arrows take the current look-and-feel button foreground colour at construction
		// time.
		this.increaseButton = new ArrowButton(SwingConstants.NORTH, SwingUtil
				.getUIColor("Button.foreground"));
		this.decreaseButton = new ArrowButton(SwingConstants.SOUTH, SwingUtil
				.getUIColor("Button.foreground"));
		// The panel positions its two buttons itself in layoutContainer, using the fields directly
		// rather than the child order.
		setLayout(this);
		add(increaseButton);
		add(decreaseButton);
		// Single activations come through actionPerformed, and the mouse listener installed below
		// adds auto-repeat while a button is held.
		increaseButton.addActionListener(this);
		decreaseButton.addActionListener(this);
		installMouseListener(increaseButton);
		installMouseListener(decreaseButton);
	}

	private void installMouseListener(ArrowButton button) {
		SpinButtonMouseListener listener = new SpinButtonMouseListener(button);
		button.addMouseListener(listener);
		button.addMouseMotionListener(listener);
	}

	public void addActionListener(ActionListener l) {
		if (listeners == null)
			listeners = new ArrayList();
		// Duplicates are ignored, so a listener added twice is notified once and is removed by a
		// single call.
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeListener(ActionListener l) {
		if (listeners != null) {
			if (listeners.contains(l))
				listeners.remove(l);
			if (listeners.size() == 0)
				listeners = null;
		}
	}

	protected abstract Number substract(Number n1, Number n2);

	protected abstract Number add(Number n1, Number n2);

	protected abstract Number max(Number n1, Number n2);

	protected abstract Number min(Number n1, Number n2);

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == decreaseButton) {
			decreaseValue();
		} else if (e.getSource() == increaseButton) {
			increaseValue();
		}
	}

	/**
	 * Clamps only against the maximum: with maximum 10, value 9 and step 3, add gives 12 and min
	 * returns 10. A value already below the minimum stays below it after one step up. Listeners
	 * are notified even when the clamp leaves the value unchanged.
	 */
	public final void increaseValue() {
		this.value = min(maximum, add(value, step));
		postEvent(value);
	}

	/**
	 * Mirror of increaseValue: with minimum 0, value 2 and step 5, substract gives -3 and max
	 * returns 0.
	 */
	public final void decreaseValue() {
		this.value = max(minimum, substract(value, step));
		postEvent(value);
	}

	/**
	 * Listeners run synchronously in registration order on the calling thread. For auto-repeat
	 * that is the event thread, because the repeat thread goes through invokeLater.
	 */
	void postEvent(Number value) {
		if (listeners != null) {
			SpinButtonActionEvent se = new SpinButtonActionEvent(this,
					ActionEvent.ACTION_PERFORMED, value);
			ActionListener l;
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				l = (ActionListener) i.next();
				l.actionPerformed(se);
			}
		}
	}

	public void addLayoutComponent(String name, Component comp) {
		;
	}

	public void layoutContainer(Container parent) {
		Dimension size = getSize();
		// Splits the height in two with truncation, so 21 pixels gives 10 each. The lower button
		// starts one pixel higher, at y 9, so the two arrows share a border row.
		int height = (int) (size.height / 2.0);
		increaseButton.setBounds(0, 0, size.width, height);
		decreaseButton.setBounds(0, height - 1, size.width, height);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	/**
	 * The wider button's width and the sum of both heights; minimumLayoutSize returns the same
	 * size.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Dimension size = new Dimension();

		size.width = Math.max(increaseButton.getPreferredSize().width,
				decreaseButton.getPreferredSize().width);
		size.height = increaseButton.getPreferredSize().height
				+ decreaseButton.getPreferredSize().height;
		return size;
	}

	public void removeLayoutComponent(Component comp) {
		;
	}

	public Number getValue() {
		return value;
	}

	/**
	 * These setters store the value without clamping it or posting an event, and the next step
	 * clamps from whatever is stored.
	 */
	public void setValue(Number value) {
		this.value = value;
	}

	public void setMinimum(Number minimum) {
		this.minimum = minimum;
	}

	public Number getMinimum() {
		return this.minimum;
	}

	public void setMaximum(Number maximum) {
		this.maximum = maximum;
	}

	public Number getMaximum() {
		return this.maximum;
	}

	/**
	 * Also passes the state on to both arrow buttons, which the panel's own enabled flag does not
	 * reach.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		increaseButton.setEnabled(enabled);
		decreaseButton.setEnabled(enabled);
	}

	public Number getStep() {
		return this.step;
	}

	public void setStep(Number step) {
		this.step = step;
	}

	class SpinButtonMouseListener implements MouseListener,
			MouseMotionListener {

		private ArrowButton button;

		/**
		 * Both flags are volatile because they are written on the event thread and read by the
		 * repeat thread.
		 */
		volatile boolean stop = false;

		/**
		 * Keeps a second press from starting another repeat thread while one is still alive.
		 */
		volatile boolean isRunning = false;

		SpinButtonMouseListener(ArrowButton button) {
			this.button = button;
		}

		public void mouseClicked(MouseEvent e) {
			stopTimer();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
			stopTimer();
		}

		public void mousePressed(MouseEvent e) {
			startTimer();
		}

		public void mouseReleased(MouseEvent e) {
			stopTimer();
		}

		/**
		 * Any movement, including a drag, ends the repeat, so the mouse must stay still while it
		 * is held.
		 */
		public void mouseDragged(MouseEvent e) {
			stopTimer();
		}

		public void mouseMoved(MouseEvent e) {
			stopTimer();
		}

		// repeats the button's action while it is held, after an initial delay
		protected void startTimer() {
			if (!isRunning) {
				isRunning = true;
				stop = false;
				new Thread(new Runnable() {

					public void run() {
						try {
							// A release within the first 500 ms ends the thread before any
							// repeated event is queued.
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						if (stop) {
							isRunning = false;
							stop = false;
							return;
						}
						// Every 100 ms this queues an event whose source is this button, so the
						// outer actionPerformed picks the same direction as a click. The step
						// itself runs on the event thread, and events already queued still run
						// after stop is set.
						while (!stop) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							final ActionEvent event = new ActionEvent(button, 0, "");
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									actionPerformed(event);
								}
							});
						}
						// Resets both flags so that the next press can start a fresh thread.
						stop = false;
						isRunning = false;
					}
				}).start();
			}
		}

		protected void stopTimer() {
			stop = true;
		}
	};
}
