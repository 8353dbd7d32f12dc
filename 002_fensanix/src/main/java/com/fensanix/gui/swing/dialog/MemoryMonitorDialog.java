/*
 * Shows a small non-modal dialog that graphs the JVM heap at a fixed sample rate. A Swing Timer
 * calls the Surface's action on the event thread; the action resizes the off-screen image,
 * triggers a repaint, checks free memory and can print a date stamp. paint then draws totals, a
 * ten-block bar and a scrolling history into that image and copies it to the screen. Clicking the
 * graph stops the timer and swaps in a settings panel; clicking again applies the typed rate and
 * restarts sampling. Closing the window stops the timer before disposing the dialog.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class MemoryMonitorDialog extends JDialog {
    
    private MemoryMonitor mm;
    
    public MemoryMonitorDialog(Frame parent, String title) {
        super(parent, true);
        setTitle(title);
        setModal(false);
        getContentPane().setLayout( new BorderLayout() );
        mm = new MemoryMonitor();
        getContentPane().add(mm);
        // Stops the timer before dispose, because a Swing Timer keeps firing after its window is
        // gone and would keep repainting and checking memory.
        addWindowListener(new WindowAdapter() {
            private final MemoryMonitorDialog dialog;
            {
                dialog = MemoryMonitorDialog.this;
            }
            
            public void windowClosing(WindowEvent e) {
                mm.surface.stop();
                dialog.dispose();
            }
        });
        pack();
    }

    /**
     * Swaps its single child between the graph and the settings panel; settingsShown records which
     * one is showing.
     */
    private class MemoryMonitor extends JPanel {
        private Surface surface;
        private JPanel settingsPanel;
        private boolean settingsShown;
        private JTextField  sampleRateField;
        private JCheckBox dateStampBox;
        {
            dateStampBox = new JCheckBox("Output Date Stamp");
        }
        
        public MemoryMonitor() {
            super();
            setLayout(new BorderLayout());
            surface = new Surface();
            add(surface);
            // now settings panel
            settingsPanel = new JPanel();
            settingsPanel.setPreferredSize(new Dimension(135, 80));
            Font font = new Font("dialog", Font.PLAIN, 10);
            JLabel label = new JLabel("Sample Rate");
            label.setFont(font);
            label.setForeground(Color.black);
            settingsPanel.add(label);
            // The field starts at 1000, but sampling begins at the Surface default of 500 ms; the
            // typed value is only read when the settings panel is closed.
            sampleRateField = new JTextField("1000");
            sampleRateField.setPreferredSize(new Dimension(45, 20));
            settingsPanel.add(sampleRateField);
            label = new JLabel("ms");
            label.setFont(font);
            label.setForeground(Color.black);
            settingsPanel.add(label);
            settingsPanel.add(dateStampBox);
            dateStampBox.setFont(font);
            addMouseListener(new MouseAdapter() {
                private final MemoryMonitor monitor;
                {
                    monitor = MemoryMonitor.this;
                }
                public void mouseClicked(MouseEvent me) {
                    // Clears the panel first so that exactly one of the two children is present
                    // after the toggle.
                    monitor.removeAll();
                    // The assignment flips settingsShown and tests the new value, so a true result
                    // means the settings are now showing.
                    if (monitor.settingsShown = !monitor.settingsShown) {
                        // stop monitoring
                        monitor.surface.stop();
                        // show settings panel
                        monitor.add(monitor.settingsPanel);
                    }
                    else {
                        // try to apply the sample rate
                        try {
                            String rate = monitor.sampleRateField.getText().trim();
                            // A blank or non-numeric entry throws here and is ignored, so the
                            // previous sleepAmount stays in effect for the restart.
                            monitor.surface.sleepAmount = Long.parseLong(rate);
                        }
                        catch (Exception e) {}
                        // start monitoring
                        monitor.surface.start();
                        monitor.add(monitor.surface);
                    }
                    // Children were removed and added, so layout must be redone and the panel
                    // repainted before the swap becomes visible.
                    monitor.validate();
                    monitor.repaint();
                }
            });
            // the graph fills this panel, so it hands its clicks to the listener just added
            surface.addMouseListener(getMouseListeners()[getMouseListeners().length - 1]);
            surface.start();
            add(surface);
        }
        
        /**
         * Graph drawn into an off-screen image that a timer refreshes; a click on the graph pauses
         * the timer and, through the monitor's listener, shows the settings.
         */
        private class Surface extends JPanel {
        
            /**
             * Non-null exactly while sampling; start creates it and stop sets it back to null.
             */
            public Timer timer;
            public long sleepAmount = 500;
            int w, h;
            BufferedImage bimg;
            Graphics2D big;
            Font font = new Font("Dialog", Font.PLAIN, 9);
            private Runtime runtime=Runtime.getRuntime();
            private int gridOffset;
            /**
             * Ring-like history of plot y positions, one per graph column; the array length tracks
             * the graph width.
             */
            private int[] samples;
            /**
             * Index where the next sample is written; it grows to samples.length - 2 and then
             * holds there as older values are shifted out.
             */
            private int sampleCount;
            int ascent;
            int descent;
            private Rectangle plotBounds=new Rectangle();
            private Rectangle2D usedBar=new Rectangle2D.Float();
            private Rectangle2D freeBar=new Rectangle2D.Float();
            private Line2D gridLine=new Line2D.Float();
            private Color graphColor=new Color(0x2E8B57);
            private Color barColor=new Color(0x006400);
            String usedStr;
            
            public Surface() {
                setBackground(Color.black);
                addMouseListener(new MouseAdapter() {
                    private final Surface surface;
                    {
                        surface = Surface.this;
                    }
                    public void mouseClicked(MouseEvent me) {
                        // Toggles sampling on each click: a null timer means stopped, so it
                        // restarts, otherwise it stops.
                        if (surface.timer == null) {
                            surface.start();
                            return;
                        }
                        surface.stop();
                    }
                });
            }
            
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
            
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
            
            /**
             * Minimum, maximum and preferred sizes are all 135 by 80, so layouts keep the graph at
             * that size.
             */
            public Dimension getPreferredSize() {
                return new Dimension(135,80);
            }
            
            ActionListener action = new ActionListener() {
                private final Surface surface;
                private boolean warned;
                {
                    surface = Surface.this;
                }
                public void actionPerformed(ActionEvent e) {
                    // The image is rebuilt only when the component size changes, and the font
                    // metrics are cached for paint's text placement; until the first tick, big is
                    // null and paint draws nothing.
                    Dimension d = surface.getSize();
                    if (d.width != surface.w || d.height != surface.h) {
                        surface.w = d.width;
                        surface.h = d.height;
                        surface.bimg = (BufferedImage)surface.createImage(surface.w,surface.h);
                        surface.big = surface.bimg.createGraphics();
                        surface.big.setFont(surface.font);
                        FontMetrics fontMetrics = surface.big.getFontMetrics(surface.font);
                        surface.ascent = fontMetrics.getAscent();
                        surface.descent = fontMetrics.getDescent();
                    }
                    surface.repaint();
                    // Heap figures in KB; dividing by 1024d and truncating, e.g. 2 560 000 bytes
                    // gives 2500 KB.
                    int freeKb = (int)(Runtime.getRuntime().freeMemory() / 1024d);
                    int totalKb = (int)(Runtime.getRuntime().totalMemory() / 1024d);
                    boolean critical = isCritical(totalKb, totalKb-freeKb);
                    // warned stops the error from repeating on each tick; because it is then reset
                    // to critical, the warning shows again only after memory leaves and re-enters
                    // the critical range.
                    if (critical && !warned) {
                        warned = true;
                        // totalKb - (totalKb - freeKb) is just freeKb, so the message reports free
                        // KB.
                        SwingUtil.showError(surface.getParent(), "OutOfMemory Warning :" + (totalKb-(totalKb-freeKb)));
                    }
                    warned = critical;
                    if( MemoryMonitor.this.dateStampBox.isSelected()){
                        // usedStr is the text set by the most recent paint, since repaint above
                        // only schedules a new one.
                        System.err.println(new Date().toString() + " " + surface.usedStr);
                    }
                }
                
                // Critical when free memory (total minus used) is under 100 KB, e.g. total 8000
                // and used 7950 gives 50, so true.
                boolean isCritical(int totalKB, int usedKb) {
                    if (totalKB - usedKb < 100) return true;
                    return false;
                }
            };
            
            public void paint(Graphics g) {
                // Nothing to draw until the timer's first tick has created the off-screen image.
                if (big == null)    return;
                big.setBackground(getBackground());
                big.clearRect(0,0,w,h);
                float freeMemory=(float)runtime.freeMemory();
                float totalMemory=(float)runtime.totalMemory();
                big.setColor(Color.green);
                // Total heap goes top-left on the first baseline and used heap bottom-left above
                // the descent, which is why margin reserves one text line at top and bottom.
                big.drawString(String.valueOf((int)totalMemory/1024)+"K", 4,ascent+0.5f);
                usedStr = String.valueOf((int)(totalMemory-freeMemory)/1024)+"K used";
                big.drawString(usedStr, 4,h-descent);
                float margin=ascent+descent;
                float barHeight=h-margin*2-0.5f;
                float blockHeight=barHeight/10;
                float barWidth=20;
                big.setColor(barColor);
                
                // The bar has ten blocks; the first (int)(free/total*10) from the top are drawn in
                // barColor and the rest in green, so 30 of 100 units free gives 3 dark and 7 green
                // blocks.
                int nUsed=(int)(freeMemory/totalMemory*10);
                int i;
                for (i=0; i<nUsed; i++) {
                    usedBar.setRect(5,margin+i*blockHeight,barWidth,blockHeight-1);
                    big.fill(usedBar);
                }
                big.setColor(Color.green);
                for (; i<10; i++) {
                    freeBar.setRect(5,margin+i*blockHeight,barWidth,blockHeight-1);
                    big.fill(freeBar);
                }
                
                big.setColor(graphColor);
                int graphX=30;
                int graphY=(int)margin;
                int graphHeight=(int)barHeight;
                // The graph starts 30 px from the left and leaves 5 px on the right; at w 135 that
                // is 100 px, one sample per column. At least 3 columns, so the sample window below
                // keeps a count of 0 or more when the dialog is shrunk.
                int graphWidth=Math.max(3, w-graphX-5);
                plotBounds.setRect(graphX, graphY, graphWidth, graphHeight);
                big.draw(plotBounds);
                
                // About ten horizontal grid rows; Math.max keeps the step at least 1 so the loop
                // always advances on tiny heights.
                int unitY=Math.max(1, graphHeight/10);
                for (i=graphY; i<=graphY+graphHeight; i+=unitY) {
                    gridLine.setLine(graphX,i,graphX+graphWidth,i);
                    big.draw(gridLine);
                }
                
                // Vertical grid spacing is a fifteenth of the width (100 px gives 6); gridOffset
                // drops by one each paint and resets to unitX at zero, so the lines drift left one
                // pixel per tick.
                int unitX=Math.max(1, graphWidth/15);
                if (gridOffset == 0) gridOffset=unitX;
                for (i=graphX+gridOffset; i<graphX+graphWidth; i+=unitX) {
                    gridLine.setLine(i, graphY, i, graphY+graphHeight);
                    big.draw(gridLine);
                }
                gridOffset--;
                
                // The first paint only allocates the history; sampling starts on the next one.
                if (samples == null) {
                    samples = new int[graphWidth];
                    sampleCount = 0;
                }
                else if (samples.length != graphWidth) {
                    // plot width changed: keep the most recent samples
                    int[] tmp = null;
                    // On a resize no sample is added; a short history is kept from its start, e.g.
                    // 30 samples into a new width of 50 keeps all 30.
                    if (sampleCount < graphWidth) {
                        tmp = new int[sampleCount];
                        System.arraycopy(samples, 0, tmp, 0, tmp.length);
                    }
                    else {
                        // A full history keeps its newest graphWidth values, e.g. old length 100
                        // shrunk to 50 copies indices 50 to 99, and the count becomes 48 to match
                        // the length - 2 ceiling.
                        tmp = new int[graphWidth];
                        System.arraycopy(samples, samples.length - tmp.length, tmp, 0, tmp.length);
                        sampleCount = tmp.length - 2;
                    }
                    samples = new int[graphWidth];
                    System.arraycopy(tmp, 0, samples, 0, tmp.length);
                }
                else {
                    // add a sample
                    big.setColor(Color.yellow);
                    // More free memory plots lower: with graphHeight 50 and free/total 0.4 the
                    // point is at graphY + 20.
                    samples[sampleCount] = (int)(graphY + graphHeight * (freeMemory/totalMemory));
                    // Drawing is right-aligned: with width 100 and 10 samples the oldest is at
                    // graphX + 90; the loop stops before index sampleCount, so the value just
                    // stored appears on the next paint.
                    i = graphX + graphWidth - sampleCount;
                    for (int j = 0; j < sampleCount; ++j, ++i) {
                        if (j != 0) {
                            // Consecutive equal samples are drawn as a single pixel instead of a
                            // zero-length line.
                            if (samples[j] != samples[j-1]) {
                                big.drawLine(i-1, samples[j-1], i, samples[j]);
                            }
                            else {
                                big.fillRect(i, samples[j], 1, 1);
                            }
                        }
                    }
                    // At the ceiling every sample moves down one slot and the count drops by one,
                    // so the next paint overwrites the last slot and the graph scrolls, e.g.
                    // length 100 holds at counts 97 to 98.
                    if (sampleCount + 2 == samples.length) {
                        for (i = 1; i < sampleCount; ++i) {
                            samples[i-1] = samples[i];
                        }
                        --sampleCount;
                    }
                    else {
                        ++sampleCount;
                    }
                }
                // The finished image is copied in one call, which avoids flicker from drawing
                // piece by piece on screen.
                g.drawImage(bimg, 0, 0, this);
            }
            
            public void start() {
                // Each start creates a new timer at sleepAmount ms; stop() discards it, so a null
                // timer means stopped.
                timer = new Timer((int) sleepAmount, action);
                timer.start();
            }
            
            /**
             * Safe to call while already stopped; it only acts when a timer exists.
             */
            public synchronized void stop() {
                if (timer != null) {
                    timer.stop();
                    timer = null;
                }
            }
        }
    }
}
