package com.fensanix.gui.swing.dialog.panel;

import static com.fensanix.graphics.color.ColorUtilities.HSBtoRGB;
import static com.fensanix.graphics.color.ColorUtilities.HSBtoRGBWeb;
import static com.fensanix.graphics.color.ColorUtilities.RGBtoHSB;
import static com.fensanix.graphics.color.ColorUtilities.RGBtoWeb;
import static com.fensanix.graphics.color.ColorUtilities.blend;
import static java.lang.Math.abs;
import static java.lang.Math.floor;
import static java.lang.Math.min;
import static java.lang.Math.round;

import com.fensanix.graphics.Format;
import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.FixedSizeLabel;
import com.fensanix.gui.swing.control.preview.AbstractPreview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormatColor extends AbstractFormat {
    /**
     * Nesting depth of ColorInf setters; being static, it is shared by both color models and by
     * every FormatColor. A setter notifies only when it sees depth 1, so setRgbComponents at depth
     * 1 can call setRed, setGreen and setBlue at depth 2 without three separate refreshes.
     */
    private static int updateDepth = 0;
    /**
     * Nonzero while notifyChanged refreshes views, and every ColorInf setter returns at once while
     * it is nonzero. The refresh calls hueSlider.setValue and brightnessSlider.setValue, whose
     * listeners call setHue and setBrightness; this lock stops those calls from changing the model
     * or notifying again.
     */
    private static int notifyLockDepth = 0;
    /**
     * Model of the committed color, written by clicks, drags, sliders, fields and setAwtColor; it
     * moves the map crosses and copies its channels into secondaryColor on each notify. It is
     * built before secondaryColor and every view exist, which is why notifyChanged null-checks
     * them.
     */
    private ColorInf primaryColor = new ColorInf(false, 0xFF, 0xFF, 0xFF);
    /**
     * Hover model: mouse moves over a map write here, so preview, table and sliders show the color
     * under the pointer while the crosses stay on the primary color.
     */
    private ColorInf secondaryColor = new ColorInf(true, 0xFF, 0xFF, 0xFF);
    boolean hasBasic = true;
    boolean hasBrightness = false;
    boolean hasHue = false;
    boolean hasMemory = false;
    boolean hasPreview = false;
    boolean hasValueTable = false;
    public static int colorIndex = 0;
    /**
     * Sixteen custom-color slots handed to the memory panel; as a static array the same slots back
     * every instance.
     */
    public static final Color[] selectedColors = new Color[16];

    static {
        // Every slot starts as the color SwingUtil returns for the Panel.background key.
        for (int i = 0; i < selectedColors.length; i++)
            selectedColors[i] = SwingUtil.getUIColor("Panel.background");
    }

    boolean update = false;
    AbstractPreview abstractPreview;
    /**
     * Maps a 24-bit RGB Integer to one shared Color; created lazily in getCachedColor because
     * primaryColor already asks for colors while field initializers are still running.
     */
    private Map colorCache;
    /**
     * Vertical strip filled from color1 at the top to color2 at the bottom; in web mode it draws
     * stepped bands of web-snapped colors instead of a smooth paint.
     */
    private class GradientField extends JComponent {
        private Color color1;
        private Color color2;
        private boolean forWeb;

        private GradientField(Color color1, Color color2, boolean forWeb) {
            this.color1 = color1;
            this.color2 = color2;
            this.forWeb = forWeb;
        }

        void setColor1(Color color1) {
            this.color1 = color1;
            repaint();
        }

        void setForWeb(boolean forWeb) {
            this.forWeb = forWeb;
            repaint();
        }

        /**
         * Contexts that are not Graphics2D get a plain white fill, since GradientPaint needs
         * setPaint.
         */
        protected void paintComponent(Graphics g) {
            if (g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D) g;
                if (forWeb) {
                    int rgb1 = color1.getRGB();
                    int rgb2 = color2.getRGB();
                    // The strip is split into at most 100 bands. Example: a 250-pixel strip gives
                    // height 100 and pickHeight 3; band i starts at floor(i * 2.5), so band 1
                    // starts at 2 and overlaps band 0 by one pixel, leaving no gaps.
                    int height = Math.min(getHeight(), 100);
                    int pickHeight = (int) Math.ceil((double) getHeight() / height);
                    for (int i = 0; i < height; i++) {
                        // Blend weight runs from 0 for the top band to 255 for the bottom band;
                        // with 100 bands, i = 50 gives round(50 / 99 * 255) = 129.
                        int rgb3 = blend(rgb2, rgb1,
                                (int) round((double) i / (height - 1) * 255));
                        // Channels are unpacked for RGBtoWeb and the alpha byte restored, so
                        // getCachedColor keys on the snapped 24-bit value.
                        int rgb4 = 0xFF000000 | (RGBtoWeb((rgb3 >> 16) & 0xFF,
                                (rgb3 >> 8) & 0xFF, rgb3 & 0xFF));
                        g.setColor(getCachedColor(rgb4));
                        g.fillRect(0, (int) (floor((double) i / height * getHeight())), getWidth(), pickHeight);
                    }
                } else {
                    g2.setPaint(new GradientPaint(0, 0, color1, 0, getHeight(), color2));
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
            } else {
                g.setColor(Color.white);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }

        public Dimension getMinimumSize() {
            return new Dimension(10, 10);
        }

        public Dimension getPreferredSize() {
            return new Dimension(12, 100);
        }
    }

    /**
     * Vertical hue scale beside the hue slider, painted in up to 100 bands like GradientField; web
     * mode snaps each band through RGBtoWeb.
     */
    private class HueGradient extends JComponent {
        private boolean webMode = false;

        private HueGradient(boolean webMode) {
            this.webMode = webMode;
        }

        protected void paintComponent(Graphics g) {
                int height = Math.min(getHeight(), 100);
                int pickHeight = (int) Math.ceil((double) getHeight() / height);
                for (int i = 0; i < height; i++) {
                    // The hue argument falls from 0xFF in the top band to 0 in the bottom band,
                    // matching the vertical slider whose maximum sits at the top; with 100 bands,
                    // band 0 gets 255 and band 99 gets 0.
                    int rgb1 = ColorUtilities.getRGBbyHue(0xFF, (int) round((1. - (double) i / (height - 1)) * 0xFF));
                    int rgb2 = rgb1;
                    if (webMode)
                        rgb2 = 0xFF000000 | RGBtoWeb((rgb1 >> 16) & 0xFF, (rgb1 >> 8) & 0xFF, rgb1 & 0xFF);
                    g.setColor(getCachedColor(rgb2));
                    g.fillRect(0, (int) (floor((double) i / height * getHeight())), getWidth(), pickHeight);
                }
        }

        private void setWebMode(boolean webMode) {
            this.webMode = webMode;
            repaint();
        }

        public Dimension getMinimumSize() {
            return new Dimension(10, 10);
        }

        public Dimension getPreferredSize() {
            return new Dimension(12, 100);
        }
    }

    /**
     * Gradient from a color down to black beside the brightness slider; notifyChanged replaces
     * color1 with the current color at full brightness.
     */
    private class BrightnessGradient extends GradientField {
        private BrightnessGradient(Color color1, boolean forWeb) {
            super(color1, Color.black, forWeb);
        }
    }


    /**
     * Brightness percent used for every pixel of the hue/saturation map image; 100 becomes 1.0 in
     * createBrightnessImage.
     */
    int brightnessLevel = 100;


    /**
     * Pixels of the current hue/saturation map, row-major 256 x 256, read through translate to
     * turn a mouse point into a color; replaced whenever a new image is built.
     */
    int[] brPixels;
    JSlider brightnessSlider;
    ColorMapLabel brightnessMap;
    /**
     * Pixels of the current saturation/brightness map in the same layout, rebuilt on each hue
     * slider change.
     */
    int[] huePixels;
    BufferedImage hueMapImage;
    ColorMapLabel hueMap;
    JSlider hueSlider;
    JLabel previewLabel;
    ValueTable valueTable;
    ColorMemoryPanel colorMemoryPanel;
    JTabbedPane tabbedPane;
    JCheckBox webcolors;

    private BrightnessGradient brightnessGradient;
    private HueGradient hueGradient;

    public FormatColor(UIManager manager) {
        this(true, true, true, true, true, true, manager);

    }

    public FormatColor(boolean hasBasic, boolean hasBrightness, boolean hasHue,
                       boolean hasMemory, boolean hasPreview, boolean hasValueTable, UIManager uiManager) {
        this(hasBasic, hasBrightness, hasHue, hasMemory, hasPreview, hasValueTable, uiManager, null);
    }

    /**
     * Section flags are stored before any panel is built because the builders and updatePreview
     * read them. webcolors is created before the panels since createBrightnessPanel and
     * createHuePanel both register listeners on it; the left column gets palettes and preview, the
     * right column the tabbed maps with the checkbox and the value table.
     */
    public FormatColor(boolean hasBasic, boolean hasBrightness, boolean hasHue,
                       boolean hasMemory, boolean hasPreview, boolean hasValueTable, UIManager uiManager, AbstractPreview abstractPreview) {
        super(uiManager);
        this.hasBasic = hasBasic;
        this.hasBrightness = hasBrightness;
        this.hasHue = hasHue;
        this.hasMemory = hasMemory;
        this.hasPreview = hasPreview;
        this.hasValueTable = hasValueTable;
        this.abstractPreview = abstractPreview;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        webcolors = new JCheckBox(uiManager.getText("format.color.webcolors"));
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        // The inner panel uses a vertical BoxLayout, which places children by add order, so the
        // basic palette sits above the memory panel.
        if (this.hasBasic || this.hasMemory) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            if (this.hasBasic) panel.add(createBasicPanel());
            if (this.hasMemory) panel.add(createMemoryPanel(), BorderLayout.SOUTH);
            leftPanel.add(panel, BorderLayout.WEST);
        }

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        if (this.hasBrightness || this.hasHue) {
            tabbedPane = new JTabbedPane();
            if (this.hasBrightness) {
                JComponent brightnessPanel = createBrightnessPanel();
                tabbedPane.add(uiManager.getText("format.color.panel.brightness"), brightnessPanel);

            }
            if (this.hasHue) {
                JComponent huePanel = createHuePanel();
                tabbedPane.add(uiManager.getText("format.color.panel.hue"), huePanel);

            }
            JPanel tabbedPanePanel = new JPanel();
            tabbedPanePanel.setLayout(new BoxLayout(tabbedPanePanel, BoxLayout.Y_AXIS));
            tabbedPanePanel.add(tabbedPane);
            webcolors.setHorizontalAlignment(SwingConstants.LEFT);
            JPanel websafePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            webcolors.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
            websafePanel.add(webcolors);
            tabbedPanePanel.add(websafePanel);
            rightPanel.add(tabbedPanePanel);
        }
        if (this.hasPreview)
            leftPanel.add(createPreviewPanel());
        if (this.hasValueTable)
            rightPanel.add(createValueTablePanel());
        add(leftPanel);
        add(rightPanel);
    }

    private JPanel createBasicPanel() {
        JPanel basic = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        colorIndex = 0;
        // Palette over the default color cache; press and click both set the primary color, with
        // the listener itself as source so no value-table field is skipped on refresh.
        basic.add(new ColorMemoryPanel(ColorUtilities.colorCacheDefault, new MouseAdapter() {
            void setColor(MouseEvent e) {
                ColorMemoryPanel.ColorPanel colorPanel = (ColorMemoryPanel.ColorPanel) e.getSource();
                primaryColor.setColor2(colorPanel.getColor(), this);
            }

            public void mouseClicked(MouseEvent e) {
                setColor(e);
            }

            public void mousePressed(MouseEvent e) {
                setColor(e);
            }
        }, 18, 18, true));
        basic.setBorder(SwingUtil.createTitleFrameBorder(uiManager.getText("format.color.panel.basic"), 0, 5, 0, 5));
        return basic;
    }

    private JPanel createHuePanel() {
        // The map starts at hue 0 and is rebuilt by the slider listener.
        hueMap = new ColorMapLabel(createHueImage(0));
        hueMap.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click commits the picked brightness and saturation to the primary color; hue
                // stays as the slider set it.
                pickHue(e.getX(), e.getY());
            }

            public void mouseExited(MouseEvent e) {
                // Leaving the map renotifies the primary color with no flags, which writes
                // preview, table, sliders and both crosses back to the committed color after
                // hovering showed another one.
                primaryColor.notifyChanged(0, hueMap);

            }
        });
        hueMap.addMouseMotionListener(new MouseMotionAdapter() {

            // Moves write to the hover model and drags to the primary one. Brightness is set
            // before saturation and each setter notifies on its own, so the first refresh pairs
            // the new brightness with the old saturation.
            void temporaryUpdate(MouseEvent e) {
                Color color = (Color) getCachedColor(huePixels[translate(e.getX(), e.getY(), hueMap.getWidth(), hueMap.getHeight())]);
                ColorInf ci = e.getID() == MouseEvent.MOUSE_DRAGGED ? primaryColor : secondaryColor;
                ci.setBrightness(getBrightnessPercent(color.getRGB()), hueMap);
                ci.setSaturation(getSaturationPercent(color.getRGB()), hueMap);

            }

            public void mouseMoved(MouseEvent e) {
                temporaryUpdate(e);
            }

            public void mouseDragged(MouseEvent e) {
                temporaryUpdate(e);
            }

        });
        // Degrees 0..359; the value is set before the listener is added, so that call fires
        // nothing.
        hueSlider = new JSlider(SwingConstants.VERTICAL, 0, 359, 0);
        hueSlider.setPaintTicks(false);
        hueSlider.setValue(0);
        hueSlider.addChangeListener(new ChangeListener() {
            // This also runs when notifyChanged moves the slider: setHue then returns early under
            // the notify lock, but updateHueMap still runs, so the map image follows hue changes
            // from any source, hovering included.
            public void stateChanged(ChangeEvent e) {
                int value = hueSlider.getValue();
                updateHueMap(value);
                primaryColor.setHue(value, hueSlider);
            }
        });
        webcolors.addActionListener(new ActionListener() {
            // Rebuilds the map in the new mode and renotifies with no flags so computeRgb, the
            // gradients and the table pick up the mode.
            public void actionPerformed(ActionEvent e) {
                updateHueMap(hueSlider.getValue());
                hueMap.repaint();
                primaryColor.notifyChanged(0, hueSlider);
            }
        });
        hueGradient = new HueGradient(false);
        JPanel mapPanel = new JPanel(new BorderLayout());
        mapPanel.add(hueMap);
        mapPanel.setBorder(BorderFactory.createBevelBorder(1,
                mapPanel.getBackground(),
                Color.white,
                Color.black,
                mapPanel.getBackground()));

        JPanel huePanel = new JPanel();
        huePanel.setLayout(new GridBagLayout());
        SwingUtil.addComponent(huePanel, mapPanel, 1, 0, 0, 1, 1, 1.0, 1.0, new Insets(4, 4, 4, 0));
        SwingUtil.addComponent(huePanel, hueSlider, 3, 1, 0, 1, 1, 0.0, 1.0);
        SwingUtil.addComponent(huePanel, hueGradient, 3, 2, 0, 1, 1, 0.0, 1.0, new Insets(6, 0, 6, 4));

        return huePanel;
    }

    /**
     * Chooses the plain or web-snapped image for the given hue in degrees.
     */
    private void updateHueMap(int hue) {
    	if (!isWebColors())
    		hueMap.setImage(createHueImage(hue));
    	else
    		hueMap.setImage(createWebHueImage(hue));
        hueMap.repaint();
    }

    /**
     * Holds one color as RGB (0..255) and HSB (hue in degrees, saturation and brightness in
     * percent). adjusting records which half was written last: RGB setters set it true, HSB
     * setters false, and notifyChanged derives the other half from it.
     */
    private class ColorInf {
        /**
         * Bits naming the changed channel for notifyChanged; only the hue and brightness bits are
         * compared there, to skip moving the cross whose axes that channel does not touch.
         */
        private final int hueFlag = 0x01;
        private final int saturationFlag = 0x02;
        private final int brightnessFlag = 0x04;

        private final int redFlag = 0x08;
        private final int greenFlag = 0x10;
        private final int blueFlag = 0x20;

        private int hue;
        private int saturation;
        private int brightness;
        private int red;
        private int green;
        private int blue;

        private boolean adjusting;

        private final boolean suppressNotify;

        /**
         * radical becomes suppressNotify. The channels are stored directly and then again through
         * setRgbComponents, whose notify derives HSB from them.
         */
        private ColorInf(boolean radical, int red, int green, int blue) {
            suppressNotify = radical;
            this.red = red;
            this.green = green;
            this.blue = blue;
            setRgbComponents(red, green, blue, null);
        }

        /**
         * The three inner setters run at depth 2 or more, so none of them notifies. A single
         * notify with all RGB flags follows once all three channels are stored. adjusting is set
         * again after the inner calls and stays true, so a later plain notify keeps RGB as it is.
         */
        private void setRgbComponents(int red, int green, int blue, Object source) {
            // Returns without storing anything while a notify is running, so values set through
            // this path during a refresh are dropped.
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                setRed(red, source);
                setGreen(green, source);
                setBlue(blue, source);
                adjusting = true;
                if (updateDepth <= 1) {
                    notifyChanged(redFlag | greenFlag | blueFlag, null);
                }
            } finally {
                updateDepth--;

            }
        }

        /**
         * Same pattern in every setter: drop the call under the notify lock, count depth, store,
         * notify only when outermost, and lower the depth in finally so an exception from a view
         * cannot leave the counter raised.
         */
        private void setRed(int red, Object source) {
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                adjusting = true;
                this.red = red;
                if (updateDepth <= 1) notifyChanged(redFlag, source);
            } finally {
                updateDepth--;
            }
        }

        private void setGreen(int green, Object source) {
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                adjusting = true;
                this.green = green;
                if (updateDepth <= 1)
                    notifyChanged(greenFlag, source);
            } finally {
                updateDepth--;
            }
        }

        private void setBlue(int blue, Object source) {
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                adjusting = true;
                this.blue = blue;
                if (updateDepth <= 1)
                    notifyChanged(blueFlag, source);
            } finally {
                updateDepth--;
            }
        }

        /**
         * HSB setters clear adjusting, so notifyChanged rebuilds RGB from hue, saturation and
         * brightness.
         */
        private void setHue(int hue, Object source) {
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                adjusting = false;
                this.hue = hue;
                if (updateDepth <= 1)
                    notifyChanged(hueFlag, source);
            } finally {
                updateDepth--;
            }

        }

        private void setSaturation(int saturation, Object source) {
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                adjusting = false;
                this.saturation = saturation;
                if (updateDepth <= 1)
                    notifyChanged(saturationFlag, source);
            } finally {
                updateDepth--;
            }

        }

        private void setBrightness(int brightness, Object source) {
            if (notifyLockDepth > 0) return;
            updateDepth++;
            try {
                adjusting = false;
                this.brightness = brightness;
                if (updateDepth <= 1)
                    notifyChanged(brightnessFlag, source);
            } finally {
                updateDepth--;
            }
        }

		/**
		 * Packs the channels as 0xFFRRGGBB: red 0x12, green 0x34, blue 0x56 shift to 0x123456 and
		 * the OR adds opaque alpha, giving 0xFF123456. With web colors on, RGBtoWeb produces the
		 * value instead, so the reported color follows the checkbox while red, green and blue stay
		 * unsnapped.
		 */
		private int computeRgb() {
			int rgb = isWebColors() ? RGBtoWeb(red, green, blue)
					: (((((red << 8) + green) << 8) + blue));
			rgb = rgb | 0xff000000;
			return rgb;
		}

        /**
         * Splits a packed int into 0..255 channels; the alpha byte is dropped.
         */
        private void setFromRgb(int rgb, Object source) {
            setRgbComponents((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 0) & 0xFF, source);
        }

        private Color getColor2() {
            int c = computeRgb();
            return getCachedColor(c);
        }

        private void setColor2(Color color, Object source) {
            setFromRgb(color.getRGB(), source);
        }

		// Syncs HSB and RGB values, then refreshes the preview, value table, maps and sliders.
		private void notifyChanged(int notifyFlags, Object source) {
			// Taken first so the slider and field updates below cannot re-enter a setter; the
			// finally releases it even if a view throws.
			notifyLockDepth++;
			Color color;
			try {
				// Scaling example: an RGBtoHSB result of (0.5, 0.25, 1.0) gives hue 180,
				// saturation 25, brightness 100.
				if (adjusting) {
					float[] hsb = RGBtoHSB(red, green, blue, null);
					hue = round(hsb[0] * 360.f);
					saturation = round(hsb[1] * 100.f);
					brightness = round(hsb[2] * 100.f);
				} else {
					// Degrees and percents are scaled back to 0..1 and the packed result is split
					// into channels.
					int rgb = HSBtoRGB(hue / 360.f, saturation / 100.f,
							brightness / 100.f);
					red = (rgb >> 16) & 0xFF;
					green = (rgb >> 8) & 0xFF;
					blue = (rgb >> 0) & 0xFF;
				}
				// The preview color comes from computeRgb, so it is web-snapped when the checkbox
				// is on.
				color = getColor2();
				updatePreview(color);
				if (valueTable != null) {
					// The field named as source keeps the value it holds; every other field gets
					// the synced value.
					if (source != valueTable.hueField)
						valueTable.hueField.setValue(hue);
					if (source != valueTable.satField)
						valueTable.satField.setValue(saturation);
					if (source != valueTable.brField)
						valueTable.brField.setValue(brightness);
					if (source != valueTable.redField)
						valueTable.redField.setValue(red);
					if (source != valueTable.greenField)
						valueTable.greenField.setValue(green);
					if (source != valueTable.blueField)
						valueTable.blueField.setValue(blue);
				}

				// Only the primary model moves crosses. A brightness-only change leaves the
				// hue/saturation map cross alone, and a hue-only change leaves the
				// saturation/brightness map cross alone, since neither cross depends on that
				// channel; flags 0 or combined flags move both.
				if (!suppressNotify) {
					if (notifyFlags != brightnessFlag) {
						updateBrightnessCross(this);
					}
					if (notifyFlags != hueFlag) {
						updateHueCross(this);
					}					
				}
				// The gradient top is the current color at brightness 100, so the strip shows
				// every brightness of this hue and saturation down to black.
				int rgb2 = rgbWithBrightness(computeRgb(), 100);
				if (brightnessGradient != null) {
					brightnessGradient.setColor1(getCachedColor(rgb2));
				}
				if (brightnessGradient != null) {
					brightnessGradient.setForWeb(isWebColors());
				}
				// Setting the sliders fires their listeners, which reach setBrightness and setHue;
				// the notify lock makes those return early.
				if (brightnessSlider != null) {
					brightnessSlider.setValue(brightness);
				}
				if (hueGradient != null) {
					hueGradient.setWebMode(isWebColors());
				}
				if (hueSlider != null) {
					hueSlider.setValue(hue);
				}
				// Primary notifies copy all six channels into the hover model, so a hover change
				// starts from the committed color and alters only what the map sets. The null
				// check covers primaryColor's own constructor, which notifies before
				// secondaryColor is assigned.
				if (secondaryColor != null && !suppressNotify) {
					secondaryColor.hue = hue;
					secondaryColor.saturation = saturation;
					secondaryColor.brightness = brightness;
					secondaryColor.red = red;
					secondaryColor.green = green;
					secondaryColor.blue = blue;
				}
			} finally {
				notifyLockDepth--;

			}

		}
    }

    private JPanel createMemoryPanel() {
        JPanel memoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // A click on a slot sets the primary color; the panel is passed as source, which matches
        // no value-table field.
        colorMemoryPanel = new ColorMemoryPanel(selectedColors, new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Color color = ((ColorMemoryPanel.ColorPanel) e.getSource()).getColor();
                primaryColor.setColor2(color, colorMemoryPanel);

            }
        }, 18, 18, true);
        memoryPanel.add(colorMemoryPanel);
        memoryPanel.setBorder(SwingUtil.createTitleFrameBorder(uiManager.getText(
                "format.color.panel.customcolors.bordertitle"), 0, 5, 0, 5));
        return memoryPanel;
    }

    private JPanel createBrightnessPanel() {
        Image image = createBrightnessImage();

         // Swaps only the hue/saturation map image when the checkbox changes; no renotify happens
         // here.
         webcolors.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(webcolors.isSelected()){                               	
                	brightnessMap.setImage(createWebBrightnessImage());                    
                }
                else {                	
                	brightnessMap.setImage(createBrightnessImage());
                } 
                
            }
         });
        brightnessMap = new ColorMapLabel(image);
        brightnessMap.addMouseMotionListener(new MouseMotionAdapter() {

            void temporaryUpdate(MouseEvent e) {
                // Hovering sets hue and saturation from the pixel under the pointer on the hover
                // model, dragging sets them on the primary one; brightness is not taken from the
                // pixel.
                Color color = (Color) getCachedColor(brPixels[translate(e.getX(), e.getY(), brightnessMap.getWidth(), brightnessMap.getHeight())]);
                ColorInf ci = e.getID() == MouseEvent.MOUSE_DRAGGED ? primaryColor : secondaryColor;
                ci.setHue(getHueDegrees(color.getRGB()), brightnessMap);
                ci.setSaturation(getSaturationPercent(color.getRGB()), brightnessMap);
            }

            public void mouseMoved(MouseEvent e) {
                temporaryUpdate(e);
            }

            public void mouseDragged(MouseEvent e) {
                temporaryUpdate(e);
            }
        });
        brightnessMap.addMouseListener(new MouseAdapter() {
            // Click and release both commit the picked hue and saturation, so a drag ends on the
            // spot where the button was let go.
            public void mouseClicked(MouseEvent e) {
                pickBrightness(e.getX(), e.getY());
            }

            public void mouseReleased(MouseEvent e) {
                pickBrightness(e.getX(), e.getY());
            }

            public void mouseExited(MouseEvent e) {
                primaryColor.notifyChanged(0, brightnessMap);

            }
        });
        
        // Percent range 0..100; set to 100 before the listener is added, matching the white start
        // color.
        brightnessSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 0);
        brightnessSlider.setValue(100);
        brightnessSlider.setPaintTicks(false);
        brightnessSlider.setPaintLabels(true);
        
        brightnessSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = brightnessSlider.getValue();
                primaryColor.setBrightness(value, brightnessSlider);

            }
        });
        brightnessGradient = new BrightnessGradient(Color.white, false);

        JPanel mapPanel = new JPanel(new BorderLayout());
        mapPanel.add(brightnessMap);
        mapPanel.setBorder(BorderFactory.createBevelBorder(1,
                mapPanel.getBackground(),
                Color.white,
                Color.black,
                mapPanel.getBackground()));
        JPanel brightness = new JPanel();
        brightness.setLayout(new GridBagLayout());
        SwingUtil.addComponent(brightness, mapPanel, 1, 0, 0, 1, 1, 1.0, 1.0, new Insets(4, 4, 4, 0));
        SwingUtil.addComponent(brightness, brightnessSlider, 3, 1, 0, 1, 1, 0.0, 1.0);
        SwingUtil.addComponent(brightness, brightnessGradient, 3, 2, 0, 1, 1, 0.0, 1.0, new Insets(6, 0, 6, 4));

        return brightness;
    }

    /**
     * Draws a map image stretched to the component size with a crosshair at x, y. Its own click
     * listener moves the cross to the click point; notifyChanged may then place it again from the
     * model.
     */
    static class ColorMapLabel extends JComponent {
        int crossBarLength = 5;
        int x = 0;
        int y = 0;
        Color crossColor = Color.black;
        private Image image;

        public ColorMapLabel(Image image) {
            setImage(image);
            setBorder(null);
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    setCross(e.getX(), e.getY());
                }
            });
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        }



        private void setImage(Image image) {
            this.image = image;
            repaint();
        }

        void setCross(Point point) {
            setCross(point.x, point.y);
        }

        void setCrossColor(Color color) {
            this.crossColor = color;
        }

        void setCross(int x, int y) {
            this.x = x;
            this.y = y;
            repaint();
        }

        public void paintComponent(Graphics g) {
            super.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            if (image != null) {
                g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
            }
            g.setColor(crossColor);
            // Four arms of crossBarLength pixels start one pixel off the center, leaving the
            // center pixel undrawn, and each arm is clipped at the edge. Example with length 5 at
            // x = 3: the left arm runs from 2 to 0 instead of to -2.
            g.drawLine(x - 1, y, x >= crossBarLength ? x - crossBarLength : 0, y);
            g.drawLine(x, y - 1, x, y < getHeight() - crossBarLength ? y + crossBarLength : getHeight());
            g.drawLine(x + 1, y, x <= getWidth() - crossBarLength ? x + crossBarLength : getWidth(), y);
            g.drawLine(x, y + 1, x, y > crossBarLength ? y - crossBarLength : 0);
        }

        public Dimension getPreferredSize() {
            return new Dimension(256, 256);
        }
    }


    /**
     * Reads the map pixel under the point and commits its brightness and saturation; two setters
     * mean two notifies, the first with only the brightness flag.
     */
    private void pickHue(int x, int y) {
        Color color = (Color) getCachedColor(huePixels[translate(x, y, hueMap.getWidth(), hueMap.getHeight())]);
        primaryColor.setBrightness(getBrightnessPercent(color.getRGB()), hueMap);
        primaryColor.setSaturation(getSaturationPercent(color.getRGB()), hueMap);

    }

    private void pickBrightness(int x, int y) {
        Color color = (Color) getCachedColor(brPixels[translate(x, y, brightnessMap.getWidth(), brightnessMap.getHeight())]);
        primaryColor.setHue(getHueDegrees(color.getRGB()), brightnessMap);
        primaryColor.setSaturation(getSaturationPercent(color.getRGB()), brightnessMap);
    }

    /**
     * Fills a 256 x 256 map for one hue: column j is saturation j/255 and row i is brightness 1 -
     * i/255, so the top row is at full brightness and the bottom row is black. Pixel (i, j) is
     * stored at i * 256 + j, the layout translate expects.
     */
    private Image createHueImage(int hue) {
        huePixels = new int[0x10000];
        int defaultRgb = 0xFFFFFFFF;
        for(int i = 0; i < 256; i++) {
            for(int j = 0; j < 256; j++) {
        
        int rgb = HSBtoRGB(hue / 359.f, j / 255.f, 1 - i / 255.f);
            huePixels[i * 256 + j] = rgb;

        }
        }
        hueMapImage = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        hueMapImage.setRGB(0, 0, 256, 256, huePixels, 0, 256);
        return hueMapImage;
    }
    
    /**
     * Same layout as createHueImage, with each pixel produced by HSBtoRGBWeb.
     */
    private Image createWebHueImage(int hue) {
        huePixels = new int[0x10000];
        int defaultRgb = 0xFFFFFFFF;
        for(int i = 0; i < 256; i++) {
            for(int j = 0; j < 256; j++) {
        
        int rgb = HSBtoRGBWeb(hue / 360.f, j / 255.f, 1 - i / 255.f);
            huePixels[i * 256 + j] = rgb;

        }
        }
        hueMapImage = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        hueMapImage.setRGB(0, 0, 256, 256, huePixels, 0, 256);
        return hueMapImage;
    }

    /**
     * Column i is hue i/255 of a full turn and row line is saturation 1 - line/255, so the top row
     * is fully saturated and the bottom row has none; brightnessLevel sets the brightness of all
     * pixels.
     */
    private Image createBrightnessImage() {
        brPixels = new int[0x10000];
        int defaultRgb = 0xFFFFFFFF;
        int startPos = 0x100 - 1;
        float brightness = brightnessLevel / 100f;
        for (int line = startPos; line >= 0; line--) {

            for (int i = 0; i < 0x100; i++) {
                int rgb = HSBtoRGB(i / 255f, 1 - line / 255f, brightness);
                brPixels[line * 0x100 + i] = rgb;

            }
        }
        BufferedImage brImage = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);

        brImage.setRGB(0, 0, 256, 256, brPixels, 0, 256);
        return brImage;
    }
    /**
     * Same layout as createBrightnessImage, with each pixel produced by HSBtoRGBWeb.
     */
    private Image createWebBrightnessImage() {
        brPixels = new int[0x10000];
        int defaultRgb = 0xFFFFFFFF;
        int startPos = 0x100 - 1;
        
        for (int line = startPos; line >= 0; line--) {

            for (int i = 0; i < 0x100; i++) {
                int rgb = HSBtoRGBWeb(i / 255f, 1 - line / 255f, brightnessLevel / 100f);
                brPixels[line * 0x100 + i] = rgb;

            }
        }
        BufferedImage brImage = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);

        brImage.setRGB(0, 0, 256, 256, brPixels, 0, 256);
        return brImage;
    }

    /**
     * Places the saturation/brightness map cross from saturation (x) and brightness (y, 100 at the
     * top). Example on 256 x 256: saturation 50, brightness 75 gives (128, 64). The cross is black
     * above brightness 50 and white at 50 or below.
     */
    private void updateHueCross(ColorInf ci) {
        if (hueMap != null) {
            Point point = new Point(
                    (int) round((ci.saturation / 100.) * hueMap.getWidth()),
                    (int) round((1 - ci.brightness / 100.) * hueMap.getHeight()));
            if (ci.brightness > 50)
                hueMap.setCrossColor(Color.black);
            else
                hueMap.setCrossColor(Color.white);
            hueMap.setCross(point);
        }
    }

    /**
     * Places the hue/saturation map cross from hue (x, 360 degrees across) and saturation (y, 100
     * at the top). Example on 256 x 256: hue 180, saturation 25 gives (128, 192).
     */
    private void updateBrightnessCross(ColorInf ci) {
        if (brightnessMap != null) {

            Point point = new Point(
                    (int) round((ci.hue / 360.) * brightnessMap.getWidth()),
                    (int) round((1 - ci.saturation / 100.) * brightnessMap.getHeight()));

            brightnessMap.setCross(point);
        }
    }


    /**
     * Treated as an RGB write, so HSB is derived from the given color; alpha is dropped, and with
     * this as source every table field is refreshed.
     */
    public void setAwtColor(Color color) {
        primaryColor.setColor2(color, this);
    }

    /**
     * Returns the color from computeRgb, web-snapped when the checkbox is on.
     */
    public Color getAwtColor() {
        return primaryColor.getColor2();
    }

    public Format getFormat() {
        return null;
    }

    /**
     * Masks off alpha before lookup, so 0x80FF0000 and 0xFFFF0000 share the key 0xFF0000 and both
     * return the opaque Color(255, 0, 0). Entries are not removed anywhere in this class.
     */
    private Color getCachedColor(int irgb) {
        int rgb = irgb & 0xFFFFFF;
        Integer c = new Integer(rgb);
        if (colorCache == null) colorCache = new HashMap();
        if (colorCache.containsKey(c)) {
            return (Color) colorCache.get(c);
        }
        Color cc = new Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
        colorCache.put(c, cc);
        return cc;
    }

    private JPanel createPreviewPanel() {
        JPanel previewPanel = new JPanel();
        previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.Y_AXIS));
        previewPanel.setBorder(
                BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(uiManager.getText("format.color.panel.preview")),
                BorderFactory.createEmptyBorder()));
        previewLabel = new FixedSizeLabel(70, 35);
        previewLabel.setBorder(LineBorder.createBlackLineBorder());
        previewLabel.setOpaque(true);
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        leftPanel.add(previewLabel);
        previewPanel.add(leftPanel, BorderLayout.CENTER);


        JButton addButton = new JButton("<html><center>" +
                uiManager.getText("format.color.panel.addto") + "<br>" +
                uiManager.getText("format.color.panel.customcolors") + "<center></html>");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Adds the current color unless it equals the slot last chosen; hasMemory is
                // tested first because colorMemoryPanel is only built when the memory section
                // exists.
                if (hasMemory && (colorMemoryPanel.getLastSelected() == null || !colorMemoryPanel.getLastSelected().equals(getAwtColor())))
                    colorMemoryPanel.add(getAwtColor());
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(addButton);
        previewPanel.add(buttonPanel, BorderLayout.SOUTH);
        return previewPanel;
    }

    private JPanel createValueTablePanel() {
        valueTable = new ValueTable(uiManager);
        // One listener serves all six fields, dispatched by source; the source is passed on so
        // notifyChanged leaves that field's value as entered.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == valueTable.hueField)
                    primaryColor.setHue(valueTable.hueField.getValue().intValue(), e.getSource());
                else if (e.getSource() == valueTable.satField)
                    primaryColor.setSaturation(valueTable.satField.getValue().intValue(), e.getSource());
                else if (e.getSource() == valueTable.brField)
                    primaryColor.setBrightness(valueTable.brField.getValue().intValue(), e.getSource());
                else if (e.getSource() == valueTable.redField)
                    primaryColor.setRed(valueTable.redField.getValue().intValue(), e.getSource());
                else if (e.getSource() == valueTable.greenField)
                    primaryColor.setGreen(valueTable.greenField.getValue().intValue(), e.getSource());
                else if (e.getSource() == valueTable.blueField)
                    primaryColor.setBlue(valueTable.blueField.getValue().intValue(), e.getSource());
            }
        };
        valueTable.addRGBActionListener(listener);
        valueTable.addHSBActionListener(listener);
        valueTable.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(uiManager.getText("format.color.panel.values")),
                BorderFactory.createEmptyBorder(1, 5, 0, 5)));
        return valueTable;

    }

    /**
     * Keeps the hue and saturation of rgb and replaces brightness; percent 100 turns any dark
     * shade into its brightest form.
     */
    private static int rgbWithBrightness(int rgb, int percentBrightness) {
        float[] hsb = RGBtoHSB((rgb & 0xFF0000) >> 16, (rgb & 0x00FF00) >> 8,
                (rgb & 0x0000FF), null);
        return HSBtoRGB(hsb[0], hsb[1], percentBrightness / 100f);
    }

    /**
     * Truncates rather than rounds, unlike notifyChanged: an HSB hue of 0.4999 gives 179, not 180.
     */
    private static final int getHueDegrees(int rgb) {
        float[] hsb = RGBtoHSB((rgb & 0xFF0000) >> 16, (rgb & 0x00FF00) >> 8,
                (rgb & 0x0000FF), null);
        return (int)(hsb[0] * 360.);
    }

    /**
     * Truncates the brightness fraction to a whole percent, so 0.999 gives 99.
     */
    private static final int getBrightnessPercent(int rgb) {
        float[] hsb = RGBtoHSB((rgb & 0xFF0000) >> 16, (rgb & 0x00FF00) >> 8,
                (rgb & 0x0000FF), null);

        return (int)(hsb[2] * 100.);
    }

    /**
     * Truncates the saturation fraction to a whole percent in the same way.
     */
    private static final int getSaturationPercent(int rgb) {
        float[] hsb = RGBtoHSB((rgb & 0xFF0000) >> 16, (rgb & 0x00FF00) >> 8,
                (rgb & 0x0000FF), null);
        return (int)(hsb[1] * 100.);
    }

    /**
     * Scales a point on a component of any size to an index into a 256 x 256 pixel array. Example:
     * size 300 x 300, point (150, 75) gives column 128, row 64, index 64 * 256 + 128 = 16512.
     * Points at or past the right or bottom edge clamp to 255; negative coordinates from a drag
     * past the left or top edge are folded by abs, so x = -10 maps like x = 10.
     */
    static int translate(int x, int y, int width, int height) {
        int ix = (int) round((double) x / width * 0x100);
        int iy = (int) round((double) y / height * 0x100);
        int i1 = min(abs(ix), 0xFF);
        int i2 = min(abs(iy), 0xFF);
        int index = 0x100 * i2 + i1;
        return min(index, 0xFFFF);
    }

    /**
     * Acts only when the preview section was requested and its label built; primaryColor's
     * constructor reaches here before either holds.
     */
    void updatePreview(Color color) {
        if (hasPreview) {
            if (previewLabel != null)
                previewLabel.setBackground(color);
        }
    }

    /**
     * Uses the name from AbstractFormat when set and falls back to the localized panel name when
     * it is null or empty.
     */
    public String getFormatName() {
        String result;
        if ((result = super.getFormatName()) == null || result.length() == 0)
            result = uiManager.getText("format.color.panel.panelname");
        return result;
    }

    public AbstractPreview getPreview() {
        return abstractPreview;
    }

    public boolean validateFormat() {
        return true;
    }
    /**
     * The null check covers notifies that run from field initializers before the constructor
     * creates the checkbox.
     */
    private boolean isWebColors(){
    	if(webcolors != null && webcolors.isSelected()){
    		return true;
    	}
    	else 
    		return false;
    	
    }

}
