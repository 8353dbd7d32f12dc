/*
 * Modal Swing dialog that edits the font, paint, stroke and begin/end marker formats of either a
 * list of composite shapes or a map of named formats, with one tab per format panel. setShapes
 * builds panels only for attributes that some primitive of the shapes carries. It prefills them
 * when the shapes agree and records what each panel first showed. applyChanges then writes back to
 * the primitives only the panels whose shown format differs from that record. setFormats instead
 * builds one panel per map entry, and getFormats reads them back under the same keys. Because the
 * dialog is modal, a set method has to run before it is shown, and wasCancelled afterwards tells
 * whether OK closed it.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.panel.AbstractFormat;
import com.fensanix.gui.swing.dialog.panel.FormatFont;
import com.fensanix.gui.swing.dialog.panel.FormatMarker;
import com.fensanix.gui.swing.dialog.panel.FormatPaint;
import com.fensanix.gui.swing.dialog.panel.FormatStroke;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ShapeFormatDialog extends BaseDialog
{
    /**
     * Source of every localized text; it is also passed to each preview and format panel.
     */
    private UIManager uiManager;
    /**
     * Composites whose primitives are read to build the panels; applyChanges walks the list it is
     * given, not this one.
     */
    private List shapes;
    /**
     * Name-to-Format map given by setFormats; each handled key must be one that matchStyleName
     * accepts.
     */
    private Map formats;
    /**
     * Maps each format-map key to the panel built for it; filled only by addFormatPanels and read
     * by getFormats.
     */
    private Map formatPanels;
    /**
     * Starts true, so any way of closing the dialog other than the OK button reports it as
     * cancelled.
     */
    boolean cancelled = true;
    
    /**
     * Panels of the current build; each stays null when no panel of its kind was created, and
     * changed() treats a null panel as unchanged.
     */
    FormatFont      fFont;
    FormatPaint     fPaint; 
    FormatStroke    fStroke;
    FormatMarker    fMarkerBegin;
    FormatMarker    fMarkerEnd;
    
    /**
     * Marker preview cached by getMarkerPreview; createMarkerPreview() places this same instance,
     * so setting it back to null is what gives a later marker panel a preview of its own.
     */
    DefaultPreview markerPreview;
    /**
     * Each shown panel's format as setShapes filled it. applyChanges writes only the formats
     * changed since, so OK alone leaves shapes with differing formats as they were.
     */
    private Map shownFormats = new HashMap();
    
    /**
     * Modal and fixed in size; content is added only later, by setShapes or setFormats.
     */
    public ShapeFormatDialog(Frame parent, UIManager uiManager)
    {
        super(uiManager, parent, "dialog.title.shapeformat", "dialog.descriptions.shapeformat");
        this.uiManager = uiManager;
        this.setResizable( false);
        this.setModal(true);
        this.setTitle(uiManager.getText(GUIItem.SHAPEFORMAT_TITLE_ID));
    }
    
    /**
     * Keeps the list so that a later setFormats with an empty map can still fall back to these
     * shapes.
     */
    public void setShapes(List list) {
        shapes = list;
        buildContent(false);
    }
    
    /**
     * A null or empty map still ends in addShapePanels, using whatever shapes were set before.
     */
    public void setFormats(Map formats) {
        this.formats = formats;
        this.buildContent(true);
    }
    
    /**
     * Stacks a tabbed pane above the OK/Cancel buttons in a vertical box, then packs the dialog to
     * fit.
     */
    private final void buildContent(boolean hasFormats) {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout( new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
        
        // Local list of panels, shadowing the field of the same name.
        ArrayList formats = null;
        if(hasFormats) {
            formats = createFormatPanels(this.formats);    
        } else {
            formats = createFormatPanels(null);   
        }
        
        JTabbedPane tabbedPane = new JTabbedPane();
        
        Iterator it =formats.iterator();
        while(it.hasNext()) {
            AbstractFormat format = (AbstractFormat)it.next();
            // Each panel sits in a left-aligned FlowLayout wrapper, so it keeps its preferred size
            // inside the tab.
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.add(format);
            tabbedPane.add(format.getFormatName(), panel);
        }
        
        mainPanel.add(tabbedPane);
        
        // Both buttons set cancelled and then dispose the dialog, which lets the modal show call
        // return so the caller can read wasCancelled.
        mainPanel.add(SwingUtil.makeOkCancelButtonPanel(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        cancelled = false;
                        dispose();
                    }
                },
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        cancelled = true;
                        dispose();
                    }
                }, uiManager
        ));
        
        // pack then sizes the non-resizable dialog to exactly this content.
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.pack();
    }
    
    /**
     * Returns each panel's current format under the key it came in with; for example, a Stroke key
     * yields the stroke panel's edited format.
     */
    public Map getFormats() {
        Map out = new HashMap();
        Set keys = formatPanels.keySet();
        Iterator it = keys.iterator();
        while(it.hasNext()) {
            String key = (String)it.next();
            AbstractFormat value = (AbstractFormat)formatPanels.get(key);
            out.put(key, value.getFormat());
        }
        return out;
    }
    
    /**
     * Only an attribute that a primitive already has is overwritten, so a primitive without a
     * stroke never gains one, and only with a panel changed since setShapes, which was given the
     * same shapes.
     */
    public void applyChanges(List shapes) {
        // A null list changes nothing.
        if(shapes!=null) {
            // Whether a panel was changed is the same for every primitive.
            final boolean fontChanged = changed(fFont);
            final boolean paintChanged = changed(fPaint);
            final boolean strokeChanged = changed(fStroke);
            final boolean markerBeginChanged = changed(fMarkerBegin);
            final boolean markerEndChanged = changed(fMarkerEnd);
            Iterator itShapes = shapes.iterator();
            while(itShapes.hasNext()) {
                BaseComposite composite = (BaseComposite)itShapes.next();
                // Every primitive of every composite is visited, and each attribute is tested on
                // its own, so one primitive can take several changes.
                PrimitiveIterator it = composite.getPrimitiveIterator();                
                while(it.hasNext()) {
                    Primitive primitive = (Primitive)it.next();
                    if(primitive.getFont()!=null && fontChanged) {
                        primitive.setFontFormat(fFont.getFontFormat());
                    }
                    // Unlike font and stroke, which take the panel's format object, the paint is
                    // parsed from the same canonical description that changed() compares; if
                    // parsing fails, the primitive keeps its paint.
                    if(primitive.getPaint()!=null && paintChanged) {
                        try {
                            primitive.setPaint(FormatPool.parsePaintFormat(shownFormat(fPaint)));
                        } catch(PaintFormatParseException ex) {
                        }
                    }
                    if(primitive.getStroke()!=null && strokeChanged) {
                        // The panel's format keeps a custom dash pattern.
                        primitive.setStroke(fStroke.getStrokeFormat());
                    }
                    // A changed marker is set on every line and polyline, even those that had none.
                    // A marker without a panel was on no shape, and it stays null.
                    if(primitive instanceof Line2D) {
                        Line2D l = (Line2D)primitive;
                        if(markerBeginChanged) l.setMarkerBegin(getBeginMarker());
                        if(markerEndChanged) l.setMarkerEnd(getEndMarker());
                    }
                    // Same marker handling as for Line2D above.
                    if(primitive instanceof Polyline2D) {
                        Polyline2D model = (Polyline2D)primitive;
                        if(markerBeginChanged) model.setMarkerBegin(getBeginMarker());
                        if(markerEndChanged) model.setMarkerEnd(getEndMarker());
                    }
                }
            }
        }   
    }
    
    /**
     * The panel's format as its canonical description; the paint as the preview shows it.
     */
    private String shownFormat(AbstractFormat panel) {
        // Only the paint panel is described through its preview's eight paint properties; every
        // other panel uses its getFormat value.
        if(panel == fPaint) {
            return PaintFormat.getCanonicalDescription(
                    fPaint.getPreview().getPaintStyle(),
                    fPaint.getPreview().getPaintColorback(),
                    fPaint.getPreview().getPaintColorfore(),
                    fPaint.getPreview().getPaintGradientType(),
                    fPaint.getPreview().getPaintPatternType(),
                    fPaint.getPreview().getPaintTextureKey(),
                    fPaint.getPreview().getPaintTransparency(),
                    fPaint.getPreview().getPaintTransparent());
        }
        // String.valueOf turns a null format into the text null, so an empty panel still yields a
        // comparable string.
        return String.valueOf(panel.getFormat());
    }

    private boolean changed(AbstractFormat panel) {
        // A panel with no recorded entry, such as one built by addFormatPanels, is compared with
        // null and so always counts as changed. Example: setShapes recorded a stroke described as
        // S, the user edits it to T, T.equals(S) is false, and the stroke is written.
        return panel != null && !shownFormat(panel).equals(shownFormats.get(panel));
    }
    
    MarkerFormat getBeginMarker() {
        // Null when no begin-marker panel exists; otherwise the panel's current marker format.
        return fMarkerBegin == null ? null : fMarkerBegin.getMarkerFormat();
    }
    
    MarkerFormat getEndMarker() {
        // Null when no end-marker panel exists; otherwise the panel's current marker format.
        return fMarkerEnd == null ? null : fMarkerEnd.getMarkerFormat();
    }
    
    /**
     * True unless the OK button closed the dialog.
     */
    public boolean wasCancelled() {
        return cancelled;
    }
    
    /**
     * An empty map is treated like no map, so the panels come from the shapes.
     */
    private ArrayList createFormatPanels(Map formats) {
        ArrayList out = new ArrayList();
        
        if((formats==null)||(formats.size()==0)) {
            addShapePanels(out);
        } else {
            addFormatPanels(out);
        }
        return out;
    }
    
    /**
     * Builds one panel per entry in the map's iteration order, picking the panel type by the
     * format's class. An entry of any other Format type gets neither a panel nor a key in
     * formatPanels. Every handled key passes through matchStyleName, which throws on an unknown
     * name and so stops the whole build.
     */
    private void addFormatPanels(List out) {
        formatPanels = new HashMap();  
        Set keys = formats.keySet();
        Iterator it = keys.iterator();
        while(it.hasNext()) {
            String key = (String)it.next();
            Format format = (Format)formats.get(key);
            if(format instanceof FontFormat) {
                DefaultPreview preview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_FONT);
                fFont = new FormatFont(uiManager, preview);
                fFont.set( (FontFormat)format);
                fFont.setFormatName(matchStyleName(key));
                out.add(fFont);
                formatPanels.put(key, fFont);
            } else if(format instanceof PaintFormat) {
                DefaultPreview preview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_PAINT);
                JPanel paintPanel = createPreviewPanel(preview);
                fPaint = new FormatPaint(uiManager, preview, paintPanel, "");
                fPaint.setPaintFormat((PaintFormat)format);
                fPaint.setFormatName(matchStyleName(key));
                out.add(fPaint);
                formatPanels.put(key, fPaint);
            } else if(format instanceof StrokeFormat) {
                DefaultPreview preview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_STROKE);
                JPanel strokePanel = createPreviewPanel(preview);
                fStroke = new FormatStroke(uiManager, preview, strokePanel, "");
                fStroke.setStrokeFormat((StrokeFormat)format);
                fStroke.setFormatName(matchStyleName(key));
                out.add(fStroke);
                formatPanels.put(key, fStroke);
            } else if(format instanceof MarkerFormat) {
                DefaultPreview prev = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_MARKER);
                // Uses the same 180.0 direction that the shape path passes to getMarkerPreview.
                prev.setMarkerDirection(180.0);
                // The preview is framed directly under the format.marker.preview title, so this
                // path never touches the cached markerPreview.
                JPanel previewPanel = createMarkerPreview(prev);
                FormatMarker formatMarker = new FormatMarker(uiManager, prev, previewPanel);
                formatMarker.setFormatName(matchStyleName(key));
                formatMarker.setMarkerFormat((MarkerFormat)format);
                out.add(formatMarker);
                
                // Case-insensitive substring test: MarkerBegin goes to fMarkerBegin, and every
                // other marker key, such as MarkerEnd, goes to fMarkerEnd. With two keys of one
                // kind, the field keeps the later one in iteration order.
                if(key.toLowerCase().indexOf("begin")!=-1) {
                    this.fMarkerBegin = formatMarker;
                } else {
                    this.fMarkerEnd = formatMarker;
                }
                formatPanels.put(key, formatMarker);
            }
        }  
    }
    
    /**
     * Maps the six accepted keys, compared case-sensitively, to localized tab titles. The panel
     * type itself is chosen by format class, not by key. Any other key throws
     * InvalidArgumentException.
     */
    String matchStyleName(String in) {
        String out = "";
        if(in.equals("Border")) {
            out = uiManager.getText("style.border");
        } else if(in.equals("Font")) {
            out = uiManager.getText("style.font");
        } else if(in.equals("Stroke")) {
            out = uiManager.getText("style.stroke");
        } else if(in.equals("Fill")) {
            out = uiManager.getText("style.fill");
        } else if(in.equals("MarkerBegin")) {
            out = uiManager.getText("style.marker.start");
        } else if(in.equals("MarkerEnd")) {
            out = uiManager.getText("style.marker.end");
        } else {
            throw new InvalidArgumentException("Unknown Stylename : " + in);
        }
        return out;  
    }
    
    private void addShapePanels(List out) {
        // With no shapes, no panel is built and nothing is recorded, so the dialog shows an empty
        // tab pane and the buttons.
        if((shapes==null)||(shapes.isEmpty())) {
            return;
        }
        // A panel appears when any primitive of any shape has the attribute, but it is prefilled
        // only when the shapes agree; otherwise it opens with the panel's own defaults. Example:
        // two shapes whose first fonts differ get an unfilled font panel.
        if(hasFont(shapes)) {
            DefaultPreview preview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_FONT);
            fFont = new FormatFont(uiManager, preview);
            // With one shape, shape 0 is the shape hasFont found, so its first font is non-null.
            if(shapes.size()==1 ||fontsMatch(shapes)) 
                fFont.set(getFontFormat( (BaseComposite)shapes.get(0)));
            out.add(fFont);
        }
        if(this.hasPaint(shapes)) {
            DefaultPreview preview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_PAINT);
            JPanel paintPanel = createPreviewPanel(preview);
            fPaint = new FormatPaint(uiManager, preview, paintPanel, "");
            if(shapes.size()==1 ||paintsMatch(shapes)) 
                fPaint.setPaintFormat(getPaintFormat( (BaseComposite)shapes.get(0)));
            out.add(fPaint);
            
        }
        if(this.hasStroke(shapes)) {
            DefaultPreview preview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_STROKE);
            JPanel strokePanel = createPreviewPanel(preview);
            fStroke = new FormatStroke(uiManager, preview, strokePanel, "");
            if(shapes.size()==1 ||strokesMatch(shapes)) 
                fStroke.setStrokeFormat(getStrokeFormat( (BaseComposite)shapes.get(0)));
            out.add(fStroke);
            
        }
        if(hasMarker(shapes, true)) {
            // Marker begin
            fMarkerBegin = new FormatMarker(uiManager, getMarkerPreview(180.0), createMarkerPreview() );
            fMarkerBegin.setFormatName(uiManager.getText("format.shape.markerbegin"));
            if(shapes.size()==1 ||markersMatch(shapes, true)) 
                fMarkerBegin.setMarkerFormat(getMarkerFormat((BaseComposite)shapes.get(0), true));
            out.add(fMarkerBegin);
        }
        if(hasMarker(shapes, false)) {
            // Marker end; drop the cached preview so the end marker gets its own

            markerPreview = null;
            
            fMarkerEnd = new FormatMarker(uiManager, getMarkerPreview(180.0), createMarkerPreview() );
            fMarkerEnd.setFormatName(uiManager.getText("format.shape.markerend"));
            if(shapes.size()==1 ||markersMatch(shapes, false))
                fMarkerEnd.setMarkerFormat(getMarkerFormat((BaseComposite)shapes.get(0), false));
            out.add(fMarkerEnd);
        }        
        // Records each panel's starting format after all prefilling, as the baseline that
        // changed() compares against. Whether prefilled or not, a panel counts as changed only
        // once its shown format differs from this.
        for(Iterator it = out.iterator(); it.hasNext();) {
            AbstractFormat panel = (AbstractFormat)it.next();
            shownFormats.put(panel, shownFormat(panel));
        }
    }
    
    /**
     * True when every shape's first marker at the chosen end has the same canonical description as
     * the first shape's. A missing marker on any shape, the first included, gives false; an empty
     * or one-shape list gives true. Example: begin markers A, A, B return false at the third
     * shape.
     */
    private boolean markersMatch(List shapes, boolean markerBegin) {
        MarkerFormat markerFormat0 = null;
        Iterator it = shapes.iterator();
        int counter = 0;
        while(it.hasNext()) {
            BaseComposite comp = (BaseComposite)it.next();
            if(counter!=0) {
                MarkerFormat markerFormat1 = getMarkerFormat(comp, markerBegin);
                if(markerFormat0 == null || markerFormat1 == null) {
                    return false;
                } else {
                    if(!markerFormat0.getCanonicalDescription().equals(markerFormat1.getCanonicalDescription())) {
                        return false;
                    }
                }
                
            } else {
                markerFormat0 = getMarkerFormat(comp, markerBegin);
            }
            counter++;                
        }
        return true;
    }

    /**
     * Same scheme as markersMatch, comparing each shape's first stroke.
     */
    private boolean strokesMatch(List shapes) {
        StrokeFormat strokeFormat0 = null;
        Iterator it = shapes.iterator();
        int counter = 0;
        while(it.hasNext()) {
            BaseComposite comp = (BaseComposite)it.next();
            if(counter!=0) {
                StrokeFormat strokeFormat1 = getStrokeFormat(comp);
                if(strokeFormat0 == null || strokeFormat1 == null) {
                    return false;
                } else {
                    if(!strokeFormat0.getCanonicalDescription().equals(strokeFormat1.getCanonicalDescription())) {
                        return false;
                    }
                }
                
            } else {
                strokeFormat0 = getStrokeFormat(comp);
            }
            counter++;                
        }
        return true;
    }
    
    /**
     * Same scheme as markersMatch, comparing each shape's first paint.
     */
    private boolean paintsMatch(List shapes) {
        PaintFormat paintFormat0 = null;
        Iterator it = shapes.iterator();
        int counter = 0;
        while(it.hasNext()) {
            BaseComposite comp = (BaseComposite)it.next();
            if(counter!=0) {
                PaintFormat paintFormat1 = getPaintFormat(comp);
                if(paintFormat0 == null || paintFormat1 == null) {
                    return false;
                } else {
                    if(!paintFormat0.getCanonicalDescription().equals(paintFormat1.getCanonicalDescription())) {
                        return false;
                    }
                }
                
            } else {
                paintFormat0 = getPaintFormat(comp);
            }
            counter++;                
        }
        return true;
    }
    
    /**
     * Same scheme as markersMatch, comparing each shape's first font.
     */
    private boolean fontsMatch(List shapes) {
        FontFormat fontFormat0 = null;
        Iterator it = shapes.iterator();
        int counter = 0;
        while(it.hasNext()) {
            BaseComposite comp = (BaseComposite)it.next();
            if(counter!=0) {
                FontFormat fontFormat1 = getFontFormat(comp);
                if(fontFormat0 == null || fontFormat1 == null) {
                    return false;
                } else {                    
                    if(!fontFormat0.getCanonicalDescription().equals(fontFormat1.getCanonicalDescription())) {
                        return false;
                    }
                }
                
            } else {
                fontFormat0 = getFontFormat(comp);
            }
            counter++;                
        }
        return true;
    }
    
    /**
     * First marker found at the chosen end, in the shape's primitive order, looking only at Line2D
     * and Polyline2D; null if none has one.
     */
    private MarkerFormat getMarkerFormat(BaseComposite shape, boolean markerBegin) {
        PrimitiveIterator it1 = shape.getPrimitiveIterator();
        while(it1.hasNext()) {
            Primitive primitive = (Primitive)it1.next();
            if(primitive instanceof Line2D) {
                if(markerBegin) {
                    if(((Line2D)primitive).getMarkerBegin()!=null) {
                        return ((Line2D)primitive).getMarkerBegin();
                    }
                } else {
                    if(((Line2D)primitive).getMarkerEnd()!=null) {
                        return ((Line2D)primitive).getMarkerEnd();
                    }
                }
            }
            if(primitive instanceof Polyline2D) {
                if(markerBegin) {
                    if(((Polyline2D)primitive).getMarkerBegin()!=null) {
                        return ((Polyline2D)primitive).getMarkerBegin();
                    }
                } else {
                    if(((Polyline2D)primitive).getMarkerEnd()!=null) {
                        return ((Polyline2D)primitive).getMarkerEnd();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * First non-null font in primitive order; later fonts of the same shape play no part in
     * prefilling or matching.
     */
    private FontFormat getFontFormat(BaseComposite shape) {
        PrimitiveIterator it = shape.getPrimitiveIterator();
        while(it.hasNext()) {
            Primitive primitive = (Primitive)it.next();
            if(primitive.getFont()!=null) {
                return primitive.getFont();
            }
        }
        return null;
    }
    
    /**
     * First non-null paint in primitive order, or null.
     */
    private PaintFormat getPaintFormat(BaseComposite shape) {
        PrimitiveIterator it = shape.getPrimitiveIterator();
        while(it.hasNext()) {
            Primitive primitive = (Primitive)it.next();
            if(primitive.getPaint()!=null) {
                return primitive.getPaint();
            }
        }
        return null;
    }
    
    /**
     * First non-null stroke in primitive order, or null.
     */
    private StrokeFormat getStrokeFormat(BaseComposite shape) {
        PrimitiveIterator it = shape.getPrimitiveIterator();
        while(it.hasNext()) {
            Primitive primitive = (Primitive)it.next();
            if(primitive.getStroke()!=null) {
                return primitive.getStroke();
            }
        }
        return null;   
    }
    
    /**
     * True as soon as any primitive of any shape has a paint; an empty list gives false.
     */
    private boolean hasPaint(List shapes) {
        Iterator it = shapes.iterator();
        while(it.hasNext()) {
            BaseComposite next = (BaseComposite)it.next();
            PrimitiveIterator it1 = next.getPrimitiveIterator();
            while(it1.hasNext()) {
                Primitive primitive = (Primitive)it1.next();
                if(primitive.getPaint()!=null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * True as soon as any primitive of any shape has a font; an empty list gives false.
     */
    private boolean hasFont(List shapes)
    {
        Iterator it = shapes.iterator();
        while(it.hasNext()) {
            BaseComposite next = (BaseComposite)it.next();
            PrimitiveIterator it1 = next.getPrimitiveIterator();
            while(it1.hasNext()) {
                Primitive primitive = (Primitive)it1.next();
                if(primitive.getFont()!=null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * True as soon as any primitive of any shape has a stroke; an empty list gives false.
     */
    private boolean hasStroke(List shapes) {
        Iterator it = shapes.iterator();
        while(it.hasNext()) {
            BaseComposite next = (BaseComposite)it.next();
            PrimitiveIterator it1 = next.getPrimitiveIterator();
            while(it1.hasNext()) {
                Primitive primitive = (Primitive)it1.next();
                if(primitive.getStroke()!=null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Like hasPaint, but for markers at the chosen end, checked only on Line2D and Polyline2D
     * primitives.
     */
    private boolean hasMarker(List shapes, boolean begin) {
        Iterator it = shapes.iterator();
        while(it.hasNext()) {
            BaseComposite next = (BaseComposite)it.next();
            PrimitiveIterator it1 = next.getPrimitiveIterator();
            while(it1.hasNext()) {
                Primitive primitive = (Primitive)it1.next();
                if(primitive instanceof Line2D) {
                    if(begin) {
                        if(((Line2D)primitive).getMarkerBegin()!=null) {
                            return true;
                        }
                    } else {
                        if(((Line2D)primitive).getMarkerEnd()!=null) {
                            return true;
                        }
                    }
                } else if(primitive instanceof Polyline2D) {
                    if(begin) {
                        if(((Polyline2D)primitive).getMarkerBegin()!=null) {
                            return true;
                        }
                    } else {
                        if(((Polyline2D)primitive).getMarkerEnd()!=null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Frames the cached marker preview under the format.shape.preview title; the -1 direction
     * takes effect only if nothing is cached yet.
     */
    protected JPanel createMarkerPreview()
    {   
        JPanel previewPanel = new JPanel();
        
        // create panel for preview
        JPanel styleMarkerPreview = new JPanel();
        styleMarkerPreview.add(getMarkerPreview(-1));
                
        previewPanel.setLayout( new BoxLayout(previewPanel, BoxLayout.Y_AXIS) );
        previewPanel.setBorder(SwingUtil.createTitleFrameBorder(uiManager.getText("format.shape.preview"), 0, 0, 0, 0));
        
        previewPanel.add(styleMarkerPreview);
        return previewPanel;
    }
    
    /**
     * Frames the given preview under a titled border, leaving markerPreview untouched.
     */
    protected JPanel createMarkerPreview(AbstractPreview pre)
    {   
        JPanel previewPanel = new JPanel();
        
        // create panel for preview
        JPanel styleMarkerPreview = new JPanel();
        styleMarkerPreview.add(pre);
        
        previewPanel.setLayout( new BoxLayout(previewPanel, BoxLayout.Y_AXIS) );
        previewPanel.setBorder(BorderFactory.createTitledBorder(uiManager.getText("format.marker.preview")));
        
        previewPanel.add(styleMarkerPreview);
        
        return previewPanel;
    }
    
    /**
     * Creates the preview on first use; the direction is applied only then, so later calls get the
     * cached preview with its first direction, whatever they pass.
     */
    protected AbstractPreview getMarkerPreview(double direction)
    {
        if(this.markerPreview==null) {
            markerPreview = new DefaultPreview(uiManager, DefaultPreview.PREVIEW_MARKER);
            markerPreview.setMarkerDirection(direction);
        }
        return markerPreview;
    }

    /**
     * Wraps the preview in an inner panel inside a vertical box, with no border or title; used for
     * the paint and stroke panels.
     */
    protected JPanel createPreviewPanel(AbstractPreview pre)
    {
        JPanel previewPanel = new JPanel();
        
            // create panel for preview
           JPanel stylePreview = new JPanel();
           stylePreview.add(pre);
 
        previewPanel.setLayout( new BoxLayout(previewPanel, BoxLayout.Y_AXIS) );
        previewPanel.add(stylePreview);
        return previewPanel;
    }
}
