/*
 * A combo box of raster swatches: a "none" entry, optionally an entry that opens a file chooser,
 * then one entry per raster in ImagePool. A selection reaches ValueUpdater, which calls setRaster.
 * setRaster stores the raster, finds the matching item by identity and clears the label's cached
 * paint so RasterLabel rebuilds it. Picking the open entry runs chooseImage, which loads files
 * into ImagePool, rebuilds the list through reloadElements and returns a raster. paintSwatch is
 * the drawing shared by the label and the items.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.Texture;
import com.fensanix.graphics.awt.AWTImageOperations;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.image.Raster;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.multiselect.MultiSelectComboBox;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;
import com.fensanix.gui.swing.dialog.graphfilechooser.GraphFileChooserDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class RasterComboBox extends MultiSelectComboBox {
    /**
     * The current raster; null paints the "none" text.
     */
    private Raster raster;
    private RasterLabel rasterLabel;

    /**
     * Static, so it affects every instance, and it is read on each createItems call, which changes
     * the array length.
     */
    private static boolean showOpenItem = true;
    /**
     * Built once per combo and reused on every reload, so the identity checks against it in
     * setRaster and ValueUpdater stay valid after reloadElements.
     */
    private RasterMultiSelectItem openItem;

    /**
     * When false, the literal "none" is painted instead of the uiManager text.
     */
    private final boolean localizedNone;

    public RasterComboBox(UIManager uiManager, Raster raster) {
        super(uiManager);
        localizedNone = true;
        init(raster);
    }

    public RasterComboBox(UIManager uiManager, int buttonSide, Raster raster) {
        this(uiManager, buttonSide, raster, true);
    }

    public RasterComboBox(UIManager uiManager, int buttonSide,
                          Raster raster, boolean localizedNone) {
        super(uiManager, buttonSide);
        this.localizedNone = localizedNone;
        init(raster);
    }

    /**
     * The item must be a RasterMultiSelectItem; an open entry built from an icon reports null
     * here.
     */
    public static Raster getRaster(MultiSelectItem item) {
        return ((RasterMultiSelectItem) item).getRaster();
    }

    public Raster getRaster() {
        return raster;
    }

    /**
     * Matches by identity and skips the open entry; a null raster or one not in the list leaves
     * index at -1. Selecting only on change keeps a call from ValueUpdater, whose item is already
     * selected, from selecting again.
     */
    public void setRaster(Raster raster) {
        this.raster = raster;
        int index = -1;
        if (raster != null) {
            MultiSelectItem[] items = getMultiSelect().getElements();
            for (int i = 0; i < items.length && index == -1; i++) {
                if (items[i] != openItem && getRaster(items[i]) == raster) {
                    index = i;
                }
            }
        }
        if (index != getSelectedIndex()) {
            setSelectedIndex(index);
        }
        updateItemLabel(null);
        repaint();
    }

    /**
     * Created once and reused, so updateItemLabel clears the cache of the same label that paints
     * it.
     */
    protected JLabel createLabel() {
        if (rasterLabel == null) {
            rasterLabel = new RasterLabel();
        }
        return rasterLabel;
    }

    /**
     * The argument is ignored; clearing the cached paint makes RasterLabel rebuild it from the
     * current raster on its next paint.
     */
    protected void updateItemLabel(MultiSelectItem sel) {
        if (rasterLabel != null) {
            rasterLabel.swatchPaint = null;
        }
    }

    protected MultiSelectPanel createMultiSelect() {
        MultiSelectPanel result;
        result = new MultiSelectPanel(createItems());
        return result;
    }

    /**
     * Layout is [none, open?, pooled rasters in iterator order]; e.g. 3 pooled rasters with the
     * open entry give 5 slots, the rasters starting at index 2.
     */
    private MultiSelectItem[] createItems() {
        int size = ImagePool.size();
        MultiSelectItem[] images = new MultiSelectItem[
                size + 1 + (showOpenItem ? 1 : 0)];

        int index = 0;
        images[index++] = new RasterMultiSelectItem((Raster) null);
        if (showOpenItem) {
            images[index++] = createOpenItem();
        }
        for (Iterator iter = ImagePool.iterator(); iter.hasNext();) {
            images[index++] = new RasterMultiSelectItem((Raster) iter.next());
        }
        return images;
    }

    /**
     * When the icon loads, the open item shows it but reports a null raster, so setRaster never
     * matches it; otherwise a text item from uiManager is used.
     */
    private MultiSelectItem createOpenItem() {
        if (openItem == null) {
            AWTImageOperations ops = new AWTImageOperations();
            URL iconURL = getGUIResourceClass().getResource("icons/menu/open.png");
            Raster openRaster = null;
            if (iconURL != null) {
                Image openImage;
                openImage = Toolkit.getDefaultToolkit().createImage(iconURL);
                if (openImage != null) {
                    openRaster = ops.convertImageToRaster(openImage);
                }
            }
            if (openRaster != null) {
                openItem = new RasterMultiSelectItem(openRaster) {
                    public Raster getRaster() {
                        return null;
                    }
                };
            } else {
                openItem = new RasterMultiSelectItem(uiManager.
                        getText("23003"));
            }
        }
        return openItem;
    }

    /**
     * setRaster runs before the listener is added, so the initial selection does not reach
     * ValueUpdater.
     */
    private void init(Raster raster) {
        setRaster(raster);
        addItemListener(new ValueUpdater());
    }

    /**
     * multiSelect may not exist yet; the new items reuse the same openItem.
     */
    public void reloadElements() {
        if (multiSelect != null) {
            multiSelect.setElements(createItems());
            multiSelect.revalidate();
        }
        revalidate();
        repaint();
    }

    /**
     * Draws an optional raised frame, then either fills with the paint or, with no paint, draws
     * the text in 12-point black Dialog, inset by 3 when framed; c must be a JComponent for the
     * text call.
     */
    private static void paintSwatch(Graphics g, Component c, Paint paint, Raster rastr,
                                    String string, boolean paintFrame) {

        Graphics2D g2 = (Graphics2D) g;
        if (paintFrame) {
            g.setColor(SwingUtil.getUIColor("Button.background"));
            g.fillRect(2, 2, c.getWidth() - 4, c.getHeight() - 4);
            Border b = BorderFactory.createBevelBorder(BevelBorder.RAISED);
            b.paintBorder(c, g, 2, 2, c.getWidth() - 4, c.getHeight() - 4);
        }
        if (paint != null) {
            Paint old = g2.getPaint();
            g2.setPaint(paint);
            int x = 0, y = 0, w = c.getWidth(), h = c.getHeight();
            // Fits without upscaling and centres; e.g. 36x36 with a 100x50 raster: ratio min(0.36,
            // 0.72) = 0.36, w 36, h 18, x 0, y 9, while a 10x10 raster stays 10x10 at (13, 13).
            // Without a raster the whole component is filled.
            if (rastr != null) {
                int rw = rastr.getWidth(), rh = rastr.getHeight();
                //scale raster to component respecting ratio
                double ratio = Math.min((double) c.getWidth() / (double) rw,
                        (double) c.getHeight() / (double) rh);
                w = (int) Math.min(rastr.getWidth(), Math.floor(rastr.getWidth() * ratio));
                h = (int) Math.min(rastr.getHeight(), Math.floor(rastr.getHeight() * ratio));
                x = (int) Math.floor((c.getWidth() - w) / 2.0);
                y = (int) Math.floor((c.getHeight() - h) / 2.0);
            }

            g.fillRect(x, y, w, h);
            g2.setPaint(old);
        } else {
            g.setFont(new Font("Dialog", Font.PLAIN, 12));
            g.setColor(Color.black);
            SwingUtil.drawString((JComponent) c, g2, string,
                    paintFrame ? new Insets(3, 3, 3, 3) : null);
        }
    }

    /**
     * The modal dialog blocks until closed. Each selected file is looked up or loaded, so the
     * returned raster comes from the last file processed (null if it failed to load), while every
     * loaded file stays pooled. reloadElements runs even when nothing was chosen.
     */
    private Raster chooseImage() {
        Raster result = null;
        GraphFileChooserDialog browser = new GraphFileChooserDialog(
                (JFrame) SwingUtil.findRoot(this, getJFrameClass()), Locale.getDefault(),
                uiManager,
                null,
                uiManager.getText("Dialog.InsertImage.Title"),
                false,
                60);
        browser.setModal(true);
        SwingUtil.showDialog(browser, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);

        File[] files = browser.getSelectedFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                try {
                    String imageFile = files[i].getPath();
                    long lastModified = files[i].lastModified();
                    // Path plus modification time as the key: an unchanged file reuses its pooled
                    // raster, and an edited one is loaded again; RasterMultiSelectItem cuts the
                    // key at "*" for its tooltip.
                    String modString = imageFile + "*" + lastModified;
                    result = ImagePool.get(modString);
                    if (result == null) {
                        AWTImageOperations ops = new AWTImageOperations();
                        Image img = Toolkit.getDefaultToolkit().createImage(imageFile);
                        if (img != null) {
                            // The loop index serves as the tracker ID for this image.
                            MediaTracker tracker = new MediaTracker(this);
                            tracker.addImage(img, i);
                            // Waits at most 3 seconds for the image to load before converting it;
                            // an image in error is skipped.
                            tracker.waitForAll(3000);
                            if (tracker.isErrorAny()) {
                                continue;
                            }
                            Raster r = ops.convertImageToRaster(img);
                            result = r;
                            ImagePool.pool(modString, r);
                        }
                    }
                } catch (Exception exp) {
                }
            }
        }
        reloadElements();
        return result;
    }

    public void updateUI() {
        super.updateUI();
    }

    protected boolean internalShouldRenderAsUndefined() {
        return false;
    }

    /**
     * Reacts only to SELECTED events. When the chooser returns nothing, setRaster(raster) selects
     * the previous raster again, moving the selection off the open entry.
     */
    private class ValueUpdater implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            if (evt.getID() == ItemEvent.ITEM_STATE_CHANGED &&
                    evt.getStateChange() == ItemEvent.SELECTED) {
                MultiSelectItem sel = (MultiSelectItem) evt.getItem();
                if (sel == openItem) {
                    Raster r = chooseImage();
                    if (r != null) {
                        setRaster(r);
                        return;
                    }
                    setRaster(raster);
                } else {
                    setRaster(getRaster(sel));
                }
            }
        }
    }

    /**
     * Shows the selected raster as a swatch filling the whole label, since no raster is passed to
     * paintSwatch for fitting. The paint is built once per raster until updateItemLabel clears it,
     * and borders are suppressed through setBorder and getBorder.
     */
    private class RasterLabel extends JLabel {

        private Paint swatchPaint;

        public void paint(Graphics g) {
            super.paint(g);
            if (!internalShouldRenderAsUndefined()) {
                if (raster != null) {
                    if (swatchPaint == null) {
                        swatchPaint = AWTDevice.createAWTPaint(null,
                                3, 0, 0, 0, 0, new Texture(raster),
                                0, false);
                    }
                } else {
                    swatchPaint = null;
                }
                String none = "none";
                if (localizedNone) {
                    if (uiManager != null) {
                        none = uiManager.getText("rasterStyle.none");
                    }
                }
                paintSwatch(g, this, swatchPaint, null, none, false);
            }
        }

        public void setBorder(Border border) {
            // ignore;
        }

        public Border getBorder() {
            return null;
        }
    }

    /**
     * A fixed 36x36 entry. The frame is drawn only when getRaster() is null, which covers the none
     * entry and both forms of the open entry, so the icon open entry shows its icon inside a
     * frame.
     */
    private class RasterMultiSelectItem extends MultiSelectItem {

        private Paint swatchPaint;
        private final Raster raster;
        private Dimension size;
        private String text;

        /**
         * A text entry has no raster; its text replaces "none".
         */
        public RasterMultiSelectItem(String text) {
            this((Raster) null);
            this.text = text;
        }

        public RasterMultiSelectItem(Raster raster) {
            this.size = new Dimension(36, 36);
            this.raster = raster;
            if (raster != null && ImagePool.contains(raster)) {
                // Pool keys are "path*modtime"; e.g. "/img/a.png*123" gives the tooltip
                // "/img/a.png".
                String fileName = (String) ImagePool.getKeyOf(raster);
                int index = fileName.indexOf("*");
                if (index != -1) {
                    fileName = fileName.substring(0, index);
                }
                setToolTipText(fileName);
            }
            setPreferredSize(getPreferredSize());
        }

        public void paintContent(Graphics g) {
            if (raster != null && swatchPaint == null) {
                swatchPaint = AWTDevice.createAWTPaint(null,
                        3, 0, 0, 0, 0, new Texture(raster),
                        0, false);
            }
            String none = "none";
            if (text == null) {
                if (localizedNone) {
                    if (uiManager != null) {
                        none = uiManager.getText("rasterStyle.none");
                    }
                }
            } else {
                none = text;
            }
            paintSwatch(g, this, swatchPaint, raster, none,
                    getRaster() == null);
        }

        public Raster getRaster() {
            return raster;
        }

        public Dimension getPreferredSize() {
            return size;
        }
    }

    static Class guiResourceClass = null;

    /**
     * Resolved by name on first use and cached; a missing class becomes NoClassDefFoundError.
     */
    private static Class getGUIResourceClass() {
        if (guiResourceClass == null) {
            guiResourceClass = loadClass("com.fensanix.resource.GUIResource");
        }
        return guiResourceClass;
    }

    static Class jFrameClass = null;

    private static Class getJFrameClass() {
        if (jFrameClass == null) {
            jFrameClass = loadClass("javax.swing.JFrame");
        }
        return jFrameClass;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
