/*
 * Builds the editor for one page header or footer: a small preview strip above three tabbed text
 * areas for the left, center and right parts, plus buttons that change the font or insert field
 * tokens. Each text area's document writes its full text into the matching FormatItem held by the
 * shared PreviewPanel on every edit and repaints it, so the preview and the items follow the
 * typing. The items are supplied through setFormatItems and read back through getFormatItems;
 * until they are supplied, edits reach no item and the preview draws no text. The preview must be
 * built before the text areas, since each document keeps a reference to it.
 */
package com.fensanix.gui.swing.print;

import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.printing.FormatItem;
import com.fensanix.gui.printing.PrintUtil;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.FontFormatDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

class HeaderFooterFormatPanel extends JPanel {

    /**
     * Passed on to the PreviewPanel; true draws the page edge line at the top, as for a header,
     * false draws it at the bottom, as for a footer.
     */
    private boolean header;
    private String title;

    /**
     * Shared by all three documents and ScrollAreas; it holds the three FormatItems that this
     * panel edits.
     */
    PreviewPanel         preview;
    private JTabbedPane tabbedPane;
    UIManager uiManager;

    ScrollArea           areaLeft;
    ScrollArea           areaCenter;
    ScrollArea           areaRight;

    /**
     * Resource class for the button icons, loaded on first use by getFontButton or getButton and
     * then shared by every instance.
     */
    static Class guiResourceClass = null;

    /**
     * Defaults to editing a header.
     */
    HeaderFooterFormatPanel(String title
            , UIManager uiManager)
    {
        this(title, uiManager, true);
    }

    HeaderFooterFormatPanel(String title
            , UIManager uiManager, boolean header)
    {
        this.title = title;
        this.uiManager = uiManager;
        this.header = header;
        init();
    }

    /**
     * getPreviewPanel must run before getAlignmentPanel, because the text areas' documents capture
     * the preview field, which would still be null otherwise.
     */
    void init() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getPreviewPanel());
        add(getAlignmentPanel());
    }

    JPanel getPreviewPanel() {
        //XXX keep this anonymous class to override the size
        JPanel previewPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(300, 60);
            }
        };
        previewPanel.setLayout(new BoxLayout(previewPanel,
                                             BoxLayout.Y_AXIS));
        // Assigns the preview field as a side effect; the text areas created later depend on it.
        previewPanel.add(preview = new PreviewPanel(header));
        previewPanel.setBorder(SwingUtil.createTitleFrameBorder(uiManager
          .getText("print.preview"), 2, 2, 2, 2));
        return previewPanel;
    }


    JPanel getAlignmentPanel() {
        JPanel alignPanel = new JPanel();
        alignPanel.setLayout(new BoxLayout(alignPanel, BoxLayout.Y_AXIS));

        tabbedPane = new JTabbedPane();

        // The index passed to getTextArea selects the part: 0 left, 1 center, 2 right, matching
        // the tab order and the switches in PreviewDocument and ScrollArea.
        areaLeft   = getTextArea(0);
        tabbedPane.addTab(uiManager.getText("print.pagesetup.left"),
                areaLeft);
        areaCenter   = getTextArea(1);
        tabbedPane.addTab(uiManager.getText("print.pagesetup.center"),
                areaCenter);
        areaRight   = getTextArea(2);
        tabbedPane.addTab(uiManager.getText("print.pagesetup.right"),
                areaRight);

        alignPanel.add(tabbedPane);

        JPanel fPanel = new JPanel();


        // The token buttons insert their literal token at the caret of the selected tab; the
        // preview shows the token after PrintUtil.replaceIdentifier.
        fPanel.add(getFontButton("icons/dialog/print/font.png",
                uiManager.getText("print.pagesetup.font")));
        fPanel.add(getButton("icons/dialog/print/page.png",
                uiManager.getText("print.pagesetup.page"), "&[Page]"));
        fPanel.add(getButton("icons/dialog/print/allPages.png",
                uiManager.getText("print.pagesetup.pagecount"), "&[PageCount]"));
        fPanel.add(getButton("icons/dialog/print/date.png",
                uiManager.getText("print.pagesetup.date"), "&[Date]"));
        fPanel.add(getButton("icons/dialog/print/time.png",
                uiManager.getText("print.pagesetup.time"), "&[Time]"));

        alignPanel.add(fPanel);
                
        alignPanel.setBorder(SwingUtil.createTitleFrameBorder(uiManager.getText("print.pagesetup.align")
                , 2, 2, 2, 2));
        
        return alignPanel;
    }
   
    /**
     * Returns the preview's own items, which have already absorbed every edit, so nothing is
     * copied from the text areas; entries are null until setFormatItems has been called.
     */
    public FormatItem[] getFormatItems() {
        return new FormatItem[]{ preview.left, preview.center, preview.right};
    }

    /**
     * Needs at least three non-null items in left, center, right order. Each item is installed
     * before its area's setText, because setText fires the document's remove and insert, which
     * write the text into whatever item the preview holds at that moment.
     */
    public void setFormatItems(FormatItem[] items) {
        preview.left = items[0];
        areaLeft.getTextArea().setText(items[0].getText());
        preview.center = items[1];
        areaCenter.getTextArea().setText(items[1].getText());
        preview.right = items[2];
        areaRight.getTextArea().setText(items[2].getText());

        preview.repaint();
    }

    /**
     * The tabs hold only ScrollAreas, so the check fails only when no tab is selected.
     */
    JTextComponent getCurrentTextComponent() {
        Component comp = tabbedPane.getSelectedComponent();
        if(comp == null || !(comp instanceof ScrollArea))
            throw new IllegalStateException("No tab selected ;-/");
        return ((ScrollArea) comp).getTextArea();
    }

    /**
     * Same lookup as getCurrentTextComponent, but returns the FormatItem for the selected tab's
     * alignment, which is null before setFormatItems.
     */
    FormatItem getCurrentFormatItem() {
        Component comp = tabbedPane.getSelectedComponent();
        if(comp == null || !(comp instanceof ScrollArea))
            throw new IllegalStateException("No tab selected ;-/");
        return ((ScrollArea) comp).getFormatItem();
    }

    JButton getFontButton(final String iconName, String tooltip)
    {
      JButton button = new JButton();
      button.setMargin(new Insets(1, 1, 1, 1));
      button.setToolTipText(tooltip);
      button.addActionListener
        (new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              // Walks up from this panel to the first enclosing Frame to own the dialog; frame
              // stays null if the panel is not inside one.
              Frame frame = null;
              Component c = HeaderFooterFormatPanel.this;
              while(c.getParent() != null && frame == null)
              {
                  c = c.getParent();
                  if(c instanceof Frame)
                      frame = (Frame) c;
              }

              FontFormatDialog fd = new FontFormatDialog(uiManager, frame);
              // Seeds the dialog with the selected part's font, its size taken from the
              // FontFormat.
              FormatItem item = getCurrentFormatItem();
              FontFormat font = item.getFont();
              Font awtFont = AWTDevice.lookupAWTFont(font);
              fd.setFont(awtFont.deriveFont((float) font.getSize()));
              // Color and font face choices are turned off in the dialog.
              fd.enableColorSelection(false);
              fd.enableFontFaceSelection(false);
              SwingUtil.showDialog(fd, 2, 2);
              // The dialog's result is stored in the item, and the repaint then draws the part
              // with it.
              font = fd.getFontFormat();
              awtFont = fd.getAwtFont();
              awtFont.deriveFont((float) font.getSize());
              item.setFont(font);
              preview.repaint();
          }
        });
      // The ternary loads the resource class once and caches it in the static field.
      Icon icon =
        SwingUtil.getResourceIcon(iconName, (guiResourceClass == null ?
            (guiResourceClass = classForName("com.fensanix.resource.GUIResource")) :
            guiResourceClass), button, false);
      button.setIcon(icon);
      return button;
    }

    /**
     * text is the token to insert, such as &[Page].
     */
    JButton getButton(final String iconName, String tooltip, String text)
    {
        // The action is built without a text component; each click first binds it to the selected
        // tab's text area, so one button serves all three tabs.
        PasteFormatAction pfa = new PasteFormatAction(null, text, "") {
            public void actionPerformed(ActionEvent e) {
                setTextComponent(getCurrentTextComponent());
                super.actionPerformed(e);
            }
        };
        JButton button = new JButton();
        button.setMargin(new Insets(1, 1, 1, 1));
        button.setAction(pfa);
        Icon icon = SwingUtil.getResourceIcon(iconName, guiResourceClass == null
                ? (guiResourceClass = classForName("com.fensanix.resource.GUIResource"))
                : guiResourceClass, button, false);
        button.setIcon(icon);
        button.setToolTipText(tooltip);
        return button;
    }

    /**
     * Creates a 2-row, 20-column text area whose document reports edits for the given alignment to
     * the preview, wrapped in a ScrollArea that keeps the same alignment.
     */
    ScrollArea getTextArea(int align) {
        JTextArea textArea =
          new JTextArea(new PreviewDocument(preview, align), "" , 2, 20);
        return new ScrollArea(textArea, preview, align);
    }

    /**
     * Turns a missing class into NoClassDefFoundError so callers need not handle the checked
     * exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Draws a miniature page edge and the three parts' text; its fields are the items the whole
     * editor works on.
     */
    static class PreviewPanel extends JPanel {

        FormatItem left;
        FormatItem center;
        FormatItem right;

        boolean    header;

        PreviewPanel(boolean header) {
            this.header = header;
        }


        public void paint(Graphics g0) {
            super.paint(g0);
            // The white area starts 2 pixels below the top for a header and at the top for a
            // footer, leaving room for the edge line on the matching side.
            g0.setColor(Color.white);
            if(header)
                g0.fillRect(2, 2, getWidth() - 4, getHeight() - 2);
            else
                g0.fillRect(2, 0, getWidth() - 4, getHeight() - 2);

            g0.setColor(Color.black);
            if(header)
                g0.drawLine(1, 1, getWidth() - 2, 1);
            else
                g0.drawLine(1, getHeight() - 1, getWidth() - 2, getHeight() - 1);
            // Both sides get a line, plus one more at the far right starting at y 3.
            g0.drawLine(1, 1, 1, getHeight() - 1);
            g0.drawLine(getWidth() - 2, 1, getWidth() - 2,  getHeight() - 1);
            g0.drawLine(getWidth() - 1, 3, getWidth() - 1,  getHeight() - 2);
            String text = "";

            // Each part is drawn at 60% of its font size, with its tokens replaced through
            // PrintUtil.replaceIdentifier, and its baseline 5 pixels plus the text height below
            // the top.
            if (left != null) {
                Font awtFont = AWTDevice.lookupAWTFont(left.getFont());
                g0.setFont(awtFont.deriveFont(((float) awtFont.getSize()) * 0.6f));
                text = PrintUtil.replaceIdentifier(left.getText(), 1, 4);
                Rectangle2D bounds = measureText(g0.getFont(), text, g0);
                g0.drawString(text, 5, (int) (5 + bounds.getHeight()));
            }
            if (center != null) {
                Font awtFont = AWTDevice.lookupAWTFont(center.getFont());
                g0.setFont(awtFont.deriveFont(((float) awtFont.getSize()) * 0.6f));
                text = PrintUtil.replaceIdentifier(center.getText(), 1, 4);
                Rectangle2D bounds = measureText(g0.getFont(), text, g0);
                // Centres within the width minus 4: width 300 and text width 50 give x = (296 -
                // 50) / 2 = 123.
                double d = (getWidth() - 4 - bounds.getWidth()) / 2.0;
                g0.drawString(
                        text,
                        (int) d,
                        (int) (5 + bounds.getHeight())
                        );
            }
            if (right != null) {
                Font awtFont = AWTDevice.lookupAWTFont(right.getFont());
                g0.setFont(awtFont.deriveFont(((float) awtFont.getSize()) * 0.6f));
                text = PrintUtil.replaceIdentifier(right.getText(), 1, 4);
                Rectangle2D bounds = measureText(g0.getFont(), text, g0);
                // Right-aligns 4 pixels from the edge: width 300 and text width 50 give x = 246.
                g0.drawString(
                        text,
                        (int) (getWidth() - 4 - bounds.getWidth()),
                        (int) (5 + bounds.getHeight())
                );
            }

        }

        private Rectangle2D measureText(Font font, String text
              , Graphics g) {
            FontMetrics fm = g.getFontMetrics(font);
            Rectangle2D rect = fm.getStringBounds(text, g);
            return rect;
        }

        /**
         * These setters change the installed item's text and do nothing while no item is
         * installed.
         */
        public void setCenter(String center) {
            if (this.center != null)
              this.center.setText(center);
        }

        public void setLeft(String left) {
            if (this.left != null)
              this.left.setText(left);
        }

        public void setRight(String right) {
            if (this.right != null)
              this.right.setText(right);
        }
    }

    /**
     * Document that mirrors its whole content into one preview item, chosen by align.
     */
    private static class PreviewDocument extends PlainDocument {

        PreviewPanel previewPanel;
        int align;

        public PreviewDocument(PreviewPanel previewPanel, int align) {
            this.previewPanel = previewPanel;
            this.align = align;
        }

        /**
         * Every insertion and removal, including those fired by JTextArea.setText, is followed by
         * update, so the item holds the whole document text.
         */
        public void insertString(int offset, String s, AttributeSet attributeSet)
            throws BadLocationException {
            super.insertString(offset, s, attributeSet);
            update();
        }

        public void remove(int offset, int length) throws BadLocationException {
            super.remove(offset, length);
            update();
        }

        /**
         * Reads the full text and hands it to the setter for this document's alignment; alignments
         * other than 0, 1 or 2 only repaint.
         */
        void update() throws BadLocationException {
                String text = getText(0, getLength());
                switch(align) {
                    case 0 :
                        previewPanel.setLeft(text);
                        break;
                    case 1 :
                        previewPanel.setCenter(text);
                        break;
                    case 2 :
                        previewPanel.setRight(text);

                }
                previewPanel.repaint();
        }
    }

    /**
     * Tab content for one part; align picks which preview item getFormatItem returns.
     */
    class ScrollArea extends JScrollPane {

        JTextArea area;
        PreviewPanel preview;
        int align;

        ScrollArea(JTextArea area, PreviewPanel preview, int align) {
            super(area);
            this.area = area;
            this.preview = preview;
            this.align = align;
            // Uses the look and feel's menu bar font for the editing area.
            this.area.setFont(javax.swing.UIManager.getFont("MenuBar.font"));
        }

        JTextArea getTextArea() {
            return area;
        }

        /**
         * Returns the live item, so font changes made on it show in the preview and in
         * getFormatItems.
         */
        FormatItem getFormatItem(){
            FormatItem item;
            switch(align) {
                case 0 : item = preview.left; break;
                case 1 : item = preview.center; break;
                case 2 : item = preview.right; break;
                default :  throw new InvalidArgumentException("invalid alignment");
            }
            return item;
        }

    }
}
