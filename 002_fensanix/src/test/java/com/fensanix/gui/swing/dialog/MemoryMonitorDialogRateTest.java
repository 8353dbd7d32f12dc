/*
 * Builds the memory monitor dialog on the event dispatch thread and reaches into it by position:
 * the content pane's first child is the monitor, whose first child is the plot surface, and the
 * surface's timer field is read by reflection. The first test clicks the surface to swap in the
 * settings page, enters a rate, clicks again to swap the surface back, and closes the window,
 * checking after each step whether the timer exists and runs and what its delay is. The second
 * shrinks the surface and runs one sample by hand before painting it.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The memory monitor job: the dialog samples with a timer, a click on the graph opens the
 * settings, a second click takes the entered sample rate, and closing the window stops sampling.
 */
public class MemoryMonitorDialogRateTest {

	/**
	 * getField finds only a public field named timer, declared or inherited; a null result means
	 * the surface has no timer at that moment.
	 */
	private static Timer timer(Component surface) throws Exception {
		Field f = surface.getClass().getField("timer");
		f.setAccessible(true);
		return (Timer) f.get(surface);
	}

	private static void click(Component c) {
		// A single click at (5,5) with no modifiers, dispatched straight to the component without
		// a real mouse.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
	}

	@Test
	public void settingsPageSetsTheSampleRate() throws Exception {
		final MemoryMonitorDialog[] dialog = new MemoryMonitorDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new MemoryMonitorDialog((Frame) null, "Memory"));
		final Container monitor = (Container) dialog[0].getContentPane().getComponent(0);
		final Component surface = monitor.getComponent(0);
		try {
			assertTrue(timer(surface).isRunning());
			// Sampling runs every 500 ms by default.
			assertEquals(500, timer(surface).getDelay());

			final JTextField[] rate = new JTextField[1];
			SwingUtilities.invokeAndWait(() -> {
				click(surface);
				// After the click the monitor's first child is the settings page; the last text
				// field among its direct children is taken as the rate field.
				Component page = monitor.getComponent(0);
				for (int i = 0; page instanceof JPanel && i < ((JPanel) page).getComponentCount(); i++) {
					if (((JPanel) page).getComponent(i) instanceof JTextField) {
						rate[0] = (JTextField) ((JPanel) page).getComponent(i);
					}
				}
			});
			assertNotNull("settings page shown", rate[0]);
			// While the settings page shows, the surface has no timer at all.
			assertNull(timer(surface));

			SwingUtilities.invokeAndWait(() -> {
				rate[0].setText("200");
				// The second click goes to the monitor, since the surface is no longer shown, and
				// must take the text of the rate field.
				click(monitor);
			});
			assertSame(surface, monitor.getComponent(0));
			assertTrue(timer(surface).isRunning());
			// The entered 200 becomes the new delay in milliseconds.
			assertEquals(200, timer(surface).getDelay());

			// A closing event rather than dispose, so the dialog's own handling of closing runs
			// and drops the timer.
			SwingUtilities.invokeAndWait(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
			assertNull(timer(surface));
		} finally {
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		}
	}

	@Test(timeout = 10000)
	public void smallPlotStillPaints() throws Exception {
		final MemoryMonitorDialog[] dialog = new MemoryMonitorDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new MemoryMonitorDialog((Frame) null, "Memory"));
		final Component surface = ((Container) dialog[0].getContentPane().getComponent(0)).getComponent(0);
		final Timer timer = timer(surface);
		try {
			SwingUtilities.invokeAndWait(() -> {
				// The timer is stopped first so only the tick made by hand below samples, and the
				// 40 by 20 size is set before that tick.
				timer.stop();
				surface.setSize(40, 20);
				timer.getActionListeners()[0].actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_PERFORMED, null));
			});
			BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
			// Paints into an off-screen image of the same size; the test passes if painting a plot
			// this small throws nothing.
			surface.paint(image.getGraphics());
			assertEquals(40, surface.getWidth());
		} finally {
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		}
	}
}
