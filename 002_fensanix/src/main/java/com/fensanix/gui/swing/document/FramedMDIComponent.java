/*
 * A Swing desktop pane that shows each Document in its own internal frame, keeps the list of open
 * documents, and reports adds, removals, selection changes and frame activation to one
 * DocumentListener (possibly a multiplexed chain) and to an Observable. addDocument wraps a
 * document in a DocumentFrame and registers this pane as that frame's InternalFrameListener.
 * Closing runs through internalFrameClosing (confirmation and veto), the frame's disposal, then
 * internalFrameClosed and onDocumentClosed, which drops the document and activates the last one
 * left. Each resize runs postValidate, which docks frames whose documents carry GLUE_* flags to
 * the desktop edges. A right-click popup offers cascade, tile, iconify and show commands, and its
 * items are tracked in commandIds for the UIItemEvaluationList.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventMultiplexer;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.dnd.DocumentDropContext;
import com.fensanix.gui.swing.dnd.FileDropListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class FramedMDIComponent
    extends JDesktopPane
    implements SwingMDIComponent, InternalFrameListener, Evaluable {
    // popup menu items mapped to their command ids
    private HashMap commandIds = new HashMap();
    /**
     * Built by installEvList from commandIds. It is still null while the constructor adds the
     * initial documents, which is why applyEvList checks for null.
     */
    public UIItemEvaluationList uiItemEvList;
    // number of open document frames
    int openFrameCount = 0;
    // documents
    private List documents;
    /**
     * Receives the document of each newly activated frame, or null when a frame is deactivated or
     * a document is being removed. setObservable can swap it for another instance.
     */
    private Observable observable;
    /**
     * Null before createPopupMenu first runs. updateUI relies on this to skip rebuilding the popup
     * during superclass construction.
     */
    JPopupMenu popupmenu;
    MenuTool windowmenu;
    private DocumentListener documentListener;
    /**
     * Width taken up by frames docked on the west edge, plus a 16 px gap. postValidate recomputes
     * it, and new DocumentFrames are placed to the right of it.
     */
    int xframeoffset = 0;
    final UIManager uiManager;

    /**
     * No document listener is set yet when this runs, so adding the initial documents fires no
     * pre-add veto and no add events. The list passed in is only read; the documents are re-added
     * into a new list.
     */
    public FramedMDIComponent(List documents, MenuTool windowMenu,
                              UIManager uiManager,
                              DocumentDropContext docDropContext) {
        this.documents = new ArrayList(documents == null ? 1 : documents.size());
        this.uiManager = uiManager;
        this.windowmenu = windowMenu;
        observable = new DefaultObservable();
        // Must run before installEvList, because it fills commandIds with the popup items that the
        // evaluation list is built from.
        createPopupMenu();
        setVisible(true);
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        if (documents != null) {
            Document doc;
            for (int i = 0; i < documents.size(); ++i) {
                doc = (Document) documents.get(i);
                addDocument(doc);
                // Only the last document in the list is activated; an empty or null list leaves
                // nothing active.
                if (i == documents.size() - 1) {
                    setActiveDocument(doc);
                }
            }
        }
        installEvList();
        addComponentListener(new MDIComponentListener());
        // add the drop target listener for dropped files
        DropTarget dt = new DropTarget(this, new FileDropListener(docDropContext));
        dt.setActive(true);
    }

    /**
     * Only clears the command map and the evaluation list; the popup menu and the frames stay in
     * place.
     */
    public void destroy() {
        commandIds.clear();
        uiItemEvList.clear();
    }

    /**
     * Builds a fresh list on every call, pairing each popup item with its command id. updateUI
     * calls it again after the popup is rebuilt, and the new list replaces the old one.
     */
    public void installEvList() {
        uiItemEvList = new UIItemEvaluationList(uiManager);
        Iterator ii = commandIds.keySet().iterator();
        Component item;
        while (ii.hasNext()) {
            item = (Component) ii.next();
            uiItemEvList.add((String) commandIds.get(item), item);
        }
    }

    /**
     * Replaces the whole listener, including any chain built up by addDocumentListener.
     */
    public void setDocumentListener(DocumentListener docListener) {
        this.documentListener = docListener;
    }

    public DocumentListener getDocumentListener() {
        return documentListener;
    }

    /**
     * Sends DOCUMENT_UNSELECTED for the previously selected DocumentFrame before delegating, then
     * DOCUMENT_SELECTED for the new one. Selecting the same frame again sends both events. A null
     * frame or one that is not a DocumentFrame produces no event on its side.
     */
    public void setSelectedFrame(JInternalFrame f) {
        if (super.getSelectedFrame() != null) {
            JInternalFrame unselected = super.getSelectedFrame();
            if (unselected instanceof DocumentFrame &&
                documentListener != null) {
                Document undoc = ( ( (DocumentFrame) unselected).getDocument());
                if (documentListener != null) {
                    documentListener.documentUnselected(new DocumentEvent(DocumentEvent.DOCUMENT_UNSELECTED,
                        this, undoc));
                }
            }
        }
        super.setSelectedFrame(f);
        if (documentListener != null &&
            f instanceof DocumentFrame) {
            Document doc = ( (DocumentFrame) f).getDocument();
            documentListener.documentSelected(new DocumentEvent(DocumentEvent.DOCUMENT_SELECTED,
                this,
                doc));
        }
    }

    /**
     * Chains the new listener with the current one through DocumentEventMultiplexer, so every
     * registered listener gets each event.
     */
    public void addDocumentListener(DocumentListener l) {
        documentListener = DocumentEventMultiplexer.multiplex(documentListener,
            l);

    }

    public void removeDocumentListener(DocumentListener l) {
        documentListener = DocumentEventMultiplexer.unmultiplex(documentListener,
            l);
    }

    public void applyEvList() {
        if (uiItemEvList != null) {
            uiItemEvList.apply();
        }
    }

    /**
     * Matches by identity among the frames currently on the desktop and returns null if the
     * document has no frame. Because every DocumentFrame holds a document, findFrame(null) also
     * returns null.
     */
    private DocumentFrame findFrame(Document f) {
        JInternalFrame[] allframes = getAllFrames();
        for (int i = 0; i < allframes.length; ++i) {
            if ( (allframes[i] instanceof DocumentFrame) &&
                ( (DocumentFrame) allframes[i]).getDocument() == f) {
                return (DocumentFrame) allframes[i];
            }
        }
        return null;

    }

    public JComponent getJComponent() {
        return this;
    }

    /**
     * A PRE_DOCUMENT_ADD veto returns before any frame is created. Tool documents
     * (TYPE_TOOLDOCUMENT set) are still added to documents and to the window menu, but they are
     * not counted in openFrameCount and send no DOCUMENT_ADDED event.
     */
    public void addDocument(Document f) {
        if (documentListener != null) {
            try {
                documentListener.documentPreAdd(new DocumentEvent(DocumentEvent.PRE_DOCUMENT_ADD, this, f));
            }
            catch (DocumentEventVetoException ex) {
                return;
            }
        }
        // The DocumentFrame constructor reads openFrameCount and xframeoffset for its start
        // position, so the frame is built before the count is incremented below.
        DocumentFrame dfi = new DocumentFrame(f);
        dfi.addInternalFrameListener(this);

        // sync with DocumentComponentListener
        dfi.setVisible(true);
        // The document is added before the frame is selected, so documents already contains it
        // when activation reaches the observers.
        documents.add(f);
        // flag 1: windowed frame
        if ( (f.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0) {
            // pack
            if ( (f.getFlags() & Document.TYPE_PACK_IS_OK) != 0) {
                dfi.pack();
            }
            add(dfi);
            try {
                if (documentListener != null) {
                    documentListener.documentAdded(new DocumentEvent(DocumentEvent.DOCUMENT_ADDED, this, f));
                }
                // Selecting the frame fires internalFrameActivated, which notifies the observers
                // with this document.
                dfi.setSelected(true);
            }
            catch (PropertyVetoException pvex) {
                documents.remove(f);
            }
            ++openFrameCount;
        }
        else {
            // special frame: not closable; the document listener is not told
            dfi.setClosable(false);
            if ( (f.getFlags() & Document.TYPE_PACK_IS_OK) != 0) {
                dfi.pack();
            }
            else {
                // A tool frame that may not be packed gets a fixed 200x340 size instead of the
                // DocumentFrame default of 500x400.
                dfi.setSize(200, 340);
            }
            add(dfi);

        }
        // fixed size
        if ( (f.getFlags() & Document.TYPE_FIXED_SIZE) != 0) {
            dfi.setResizable(false);
        }
        // A document whose component is already hidden starts with a hidden frame. From then on,
        // DocumentComponentListener keeps the two in step.
        if (! ( (SwingDocument) f).getJComponent().isVisible()) {
            dfi.setVisible(false);
        }
        // hide or show the frame together with the document's component
        ( (SwingDocument) f).getJComponent().addComponentListener(new
            DocumentComponentListener());
        // Runs after add(dfi) because findFrame only searches frames already on the desktop;
        // earlier, it would return null and setting the title would throw a NullPointerException.
        if (f.isModified()) {
            indicateModifiedDocument(f);
        }
        else {
            indicateUnmodifiedDocument(f);
        }
        windowmenu.add(f);
    }

    /**
     * Frames that have reported more than one move are left alone. For each other DocumentFrame,
     * the first matching flag wins, tested in this order: RIGHTTOP, RIGHTBOTTOM, LEFTTOP,
     * LEFTBOTTOM, then the two center-extend flags. Corner frames set the top/bottom bounds of
     * each side's band, which the second pass fills. Example: on an 800x600 desktop, a 200x150
     * LEFTTOP frame goes to (0,0), making xframeoffset 216 and top_west 150.
     */
    public void postValidate() {
        Dimension desktopSize = getSize();
        JInternalFrame[] jif = getAllFrames();
        // offset for the frames docked on the west side
        xframeoffset = 0;
        // Collects the frames of both center-extend flags, because their bands can only be sized
        // once every corner frame has set its bounds.
        ArrayList rightFrames = new ArrayList(2);
        // Each band starts as the full desktop height, and corner frames narrow it.
        int top_west = 0, bottom_west = desktopSize.height;
        int top_east = 0, bottom_east = desktopSize.height;
        // 1. setup the frames with specified parent docks.
        JInternalFrame jf;
        for (int i = 0; i < jif.length; ++i) {
            if ( (jf = jif[i]) instanceof DocumentFrame) {
                //1
                if ( ( (DocumentFrame) jf).isUserPositioned()) {
                    continue;
                }
                //2
                Document d = ( (DocumentFrame) jf).getDocument();
                //TOP_RIGHT,
                if ( (d.getFlags() & Document.GLUE_RIGHTTOP) != 0) {
                    jf.setBounds(desktopSize.width - jf.getWidth(),
                                 0, jf.getWidth(), jf.getHeight());
                    top_east = jf.getHeight();
                }
                //BOTTOM_RIGHT
                else if ( (d.getFlags() & Document.GLUE_RIGHTBOTTOM) != 0) {
                    jf.setBounds(desktopSize.width - jf.getWidth(),
                                 desktopSize.height - jf.getHeight(),
                                 jf.getWidth(), jf.getHeight());
                    bottom_east = desktopSize.height - jf.getHeight();
                }
                //TOP_LEFT,
                else if ( (d.getFlags() & Document.GLUE_LEFTTOP) != 0) {
                    jf.setBounds(0, 0, jf.getWidth(), jf.getHeight());
                    xframeoffset = Math.max(xframeoffset, jf.getWidth() + 16);
                    top_west = jf.getHeight();
                }
                //BOTTOM_LEFT,
                else if ( (d.getFlags() & Document.GLUE_LEFTBOTTOM) != 0) {
                    jf.setBounds(0, desktopSize.height - jf.getHeight(),
                                 jf.getWidth(), jf.getHeight());
                    xframeoffset = Math.max(xframeoffset, jf.getWidth() + 16);
                    bottom_west = desktopSize.height - jf.getHeight();

                }
                //RIGHT,
                else if ( (d.getFlags() & Document.GLUE_RIGHTCENTEREXTEND) != 0) {
                    rightFrames.add(jf);
                }
                //LEFT
                else if ( (d.getFlags() & Document.GLUE_LEFTCENTEREXTEND) != 0) {
                    rightFrames.add(jf);
                }
            }
        }
        // 2. stack the left and right frames between the corner frames
        for (int i = 0; i < rightFrames.size(); ++i) {
            if ( (jf = (JInternalFrame) rightFrames.get(i)) instanceof DocumentFrame) {
                Document d = ( (DocumentFrame) jf).getDocument();
                if ( (d.getFlags() & Document.GLUE_LEFTCENTEREXTEND) != 0) {
                    // If the corners leave 180 px or less, the band is forced to 180 px and placed
                    // at the bottom edge, shifted right by xframeoffset-16, and xframeoffset grows
                    // by the frame's width. Example: top_west 300, bottom_west 450 on a 600 px
                    // desktop gives bottom_west 480, a height of 180 and y=420. Otherwise the
                    // frame fills top_west..bottom_west at x=0.
                    if (bottom_west <= top_west + 180) {
                        bottom_west = top_west + 180;
                        jf.setBounds(xframeoffset - 16,
                                     desktopSize.height -
                                     (bottom_west - top_west),
                                     jf.getWidth(),
                                     bottom_west - top_west);
                        xframeoffset += jf.getWidth();
                    }
                    else {
                        jf.setBounds(0, top_west, jf.getWidth(),
                                     bottom_west - top_west);
                        xframeoffset = Math.max(xframeoffset, jf.getWidth() + 16);
                    }
                }
                else if ( (d.getFlags() & Document.GLUE_RIGHTCENTEREXTEND) != 0) {
                    // On the east side the band is only widened to 180 px from top_east, even if
                    // that overlaps a bottom-right corner frame.
                    if (bottom_east <= top_east + 180) {
                        bottom_east = top_east + 180;
                    }
                    jf.setBounds( (desktopSize.width - jf.getWidth()), top_east,
                                 jf.getWidth(), bottom_east - top_east);
                    xframeoffset = Math.max(xframeoffset, jf.getWidth() + 16);
                }
            }
        }
        // 3. move all frames but the graph documents to the back
        for (int i = 0; i < jif.length; ++i) {
            if ( (jif[i] instanceof DocumentFrame) &&
                ! ( ( (DocumentFrame) jif[i]).getDocument() instanceof
                   GraphDocument)) {
                moveToBack(jif[i]);
            }
        }
    }

    /**
     * Reached only through internalFrameClosed, after the frame has been disposed. After removal,
     * the last document still in the list, which is the most recently added one left, is
     * activated; with none left, nothing is.
     */
    private void onDocumentClosed(Document doc) {

        windowmenu.remove(doc);
        --openFrameCount;
        documents.remove( (Object) doc);
        if (documentListener != null) {
            documentListener.documentRemoved(new DocumentEvent(DocumentEvent.DOCUMENT_REMOVED, this, doc));
        }
        doc.closeHandler();
        if (documents.size() > 0) { // next activated
            setActiveDocument( (Document) documents.get(documents.size() - 1));
        }
        validate();
    }

    /**
     * dispose fires no internalFrameClosing, so this path sends PRE_DOCUMENT_REMOVE itself, and a
     * veto stops it before anything changes. A graph document's controller is destroyed before its
     * frame goes away. The null notification tells observers that no document is active.
     */
    public void removeDocument(Document doc) {
        if (documentListener != null) {
            try {
                documentListener.documentPreRemove(new DocumentEvent(DocumentEvent.PRE_DOCUMENT_REMOVE,
                    this,
                    doc));
            }
            catch (DocumentEventVetoException ex) {
                return;
            }
        }
        JInternalFrame fr = findFrame(doc);
        // graph documents release their controller
        if (doc instanceof GraphDocument) {
            GraphController gc = ( (GraphDocument) doc).getGraphPanel().
                getGraphController();
            gc.destroy();
        }
        notifyFrameActivated(null);
        if (fr != null) {
            fr.dispose(); // ends up in onDocumentClosed()
        }
    }

    /**
     * findFrame's result is used unchecked, so the document must already have a frame on this
     * desktop.
     */
    public void indicateModifiedDocument(Document doc) {
        DocumentFrame frame = findFrame(doc);
        frame.setTitle("*" + doc.getName());
    }

    public void indicateUnmodifiedDocument(Document doc) {
        DocumentFrame frame = findFrame(doc);
        frame.setTitle(doc.getName());
    }

    /**
     * Documents not in the list only produce an error dialog. Otherwise the current frame is
     * deselected, the target is brought to the front, setSelectedFrame sends the unselect/select
     * events, and setSelected(true) activates the target. Vetoes are ignored.
     */
    public void setActiveDocument(Document doc) {
        if (!documents.contains(doc)) {
            SwingUtil.showError(this,
                                "the document is not in the mdi container.\n" +
                                "failed to activate it.");
            return;
        }
        JInternalFrame f;
        if ( (f = findFrame(getActiveDocument())) != null) {
            try {
                f.setSelected(false);
            }
            catch (java.beans.PropertyVetoException ex2) {}
        }
        JInternalFrame fi = findFrame(doc);
        moveToFront(fi);
        setSelectedFrame(fi);
        try {
            fi.setSelected(true);
        }
        catch (java.beans.PropertyVetoException ex1) {}
    }

    /**
     * Null when no frame is selected or the selected frame is not a DocumentFrame.
     */
    public Document getActiveDocument() {
        Component fr;
        if ( (fr = getSelectedFrame()) instanceof DocumentFrame) {
            return ( ( (DocumentFrame) fr).getDocument());
        }
        return null;
    }

    public void removeActiveDocument() {
        Document activeDoc = getActiveDocument();
        if (activeDoc != null) {
            removeDocument(activeDoc);
        }
    }

    /**
     * Renames only the first frame holding the document; an unknown document changes nothing. The
     * new title has no "*" even if the document is modified.
     */
    public void renameDocument(Document doc, String newname) {
        JInternalFrame[] allframes = getAllFrames();
        for (int i = 0; i < allframes.length; ++i) {
            if ( (allframes[i] instanceof DocumentFrame) &&
                ( ( (DocumentFrame) allframes[i]).getDocument() == doc)) {
                ( (DocumentFrame) allframes[i]).setTitle(newname);
                ( (DocumentFrame) allframes[i]).getDocument().setName(newname);
                windowmenu.updateDocuments();
                return;
            }
        }
    }

    /**
     * Builds four items, each bound to a command id and recorded in commandIds for installEvList.
     * The popup is checked on both press and release because which mouse event counts as the popup
     * trigger depends on the platform. The adapter reads the popupmenu field when clicked, so it
     * always shows the current menu.
     */
    private void createPopupMenu() {
        popupmenu = new PopupMenu();
        JMenuItem mi = SwingUtil.makeMenuItem(uiManager,
                                              "Cascade Frames",
                                              "24000",
                                              new BaseCommand(null,
            "24000",
            "Cascade Frames") {
            public void perform(Object hint) {
                cascadeFrames();
            }
        });

        popupmenu.add(mi);
        commandIds.put(mi, "24000");
        mi = SwingUtil.makeMenuItem(uiManager,
                                    "Tile Frames",
                                    "24001",
                                    new BaseCommand(null,
            "24001") {
            public void perform(Object hint) {
                tileFrames();
            }
        });

        popupmenu.add(mi);
        commandIds.put(mi, "24001");
        popupmenu.addSeparator();

        mi = SwingUtil.makeMenuItem(uiManager,
                                    "Iconify Frames",
                                    "24002",
                                    new BaseCommand(null,
            "24002") {
            public void perform(Object hint) {
                iconifyFrames(true);
            }
        });

        popupmenu.add(mi);
        commandIds.put(mi, "24002");
        mi = SwingUtil.makeMenuItem(uiManager,
                                    "Show Frames",
                                    "24003",
                                    new BaseCommand(null,
            "24003") {
            public void perform(Object hint) {
                iconifyFrames(false);
            }
        });

        popupmenu.add(mi);
        commandIds.put(mi, "24003");
        addMouseListener
            (new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                checkPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                checkPopup(e);
            }

            private void checkPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupmenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Always followed in updateUI by createPopupMenu, which creates the replacement menu.
     */
    private void destroyPopupMenu() {
        SwingUtil.unregisterMenu(popupmenu, commandIds);
        popupmenu = null;
    }

    /**
     * Applies to every frame on the desktop, tool frames included; a veto on one frame does not
     * stop the others.
     */
    void iconifyFrames(boolean value) {
        JInternalFrame[] allframes = getAllFrames();
        for (int i = 0; i < allframes.length; ++i) {
            try {
                allframes[i].setIcon(value);
            }
            catch (PropertyVetoException pvex) {}
        }
    }

    /**
     * Non-tool frames are sized to two thirds of the inset desktop and stepped diagonally by dt,
     * wrapping to (4,0) when the next one would overflow. Example: with 900x600 usable, frames are
     * 600x400; with dt=25, the ninth frame has y=205, and since 205+400>600 it wraps. Walking the
     * array backward and moving each frame to the front leaves the last one handled on top.
     */
    void cascadeFrames() {
        JInternalFrame[] allframes = getAllFrames();
        if (allframes.length == 0) {
            return;
        }
        int x = 5;
        int y = 5;
        int width = getWidth() - 10;
        int height = getHeight() - 10;
        // height of the frame decoration, used as the cascade step
        int dt = allframes[0].getHeight() - allframes[0].getContentPane().getHeight();
        int cropToW = 2 * width / 3;
        int cropToH = 2 * height / 3;
        for (int i = allframes.length - 1; i >= 0; --i) {
            // skipping windowed frames
            if ( (allframes[i] instanceof DocumentFrame) &&
                ( ( (DocumentFrame) allframes[i]).getDocument().getFlags() & Document.TYPE_TOOLDOCUMENT) == 0) {
                if ( (x + 4 + cropToW > width) || (y + cropToH > height)) {
                    x = 0;
                    y = 0;
                }
                allframes[i].setSize(cropToW, cropToH);
                allframes[i].setLocation(x + 4, y);
                moveToFront(allframes[i]);
                x += dt;
                y += dt;
            }
        }
    }

    /**
     * Tiles non-tool, non-iconified DocumentFrames in floor(sqrt(count)) columns, each column
     * split evenly in height. Example: count=5 gives 2 columns of width/2; column 0 gets 5/2=2
     * rows, and column 1 gets 3 because 2-1<=5%2.
     */
    void tileFrames() {
        JInternalFrame[] array = getAllFrames();
        // frames in the pack that are not iconified
        ArrayList actual = new ArrayList(array.length);
        int count = 0, newwidth, newheight, nextx = 0;
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < array.length; ++i) {
            if ( (array[i] instanceof DocumentFrame) &&
                ( ( (DocumentFrame) array[i]).getDocument().getFlags() & Document.TYPE_TOOLDOCUMENT) == 0 &&
                !array[i].isIcon()) {
                actual.add(array[i]);
                ++count;
            }
        }
        array = (JInternalFrame[]) actual.toArray(new JInternalFrame[0]);
        if (count > 0) {
            int next = 0;
            int modulo = (int) Math.sqrt(count), newvalue;
            newwidth = (width - nextx) / modulo;
            for (int column = 0; column < modulo; ++column) {
                // the last columns take one frame more
                newvalue = count / modulo;
                if (modulo - column <= count % modulo) {
                    newvalue = newvalue + 1;
                }
                newheight = height / newvalue;
                for (int row = 0; row < newvalue; ++row) {
                    // skip iconified or windowed frames
                    while ( (! (array[next] instanceof DocumentFrame) || array[next].isIcon()) &&
                           (! (array[next] instanceof DocumentFrame) ||
                            ( ( (DocumentFrame) array[next]).getDocument().getFlags() & Document.TYPE_TOOLDOCUMENT) != 0)) {
                        ++next;
                    }
                    array[next].setBounds(nextx + column * newwidth, row * newheight,
                                          newwidth, newheight);
                    moveToFront(array[next]);
                    ++next;
                }
            }
        }
    }

    /**
     * The changed flag is set before each notification, and observers receive the frame's
     * document, or null for other frames and for null.
     */
    private void notifyFrameActivated(Object frame) {
        Document doc = null;
        if (frame != null && frame instanceof DocumentFrame) {
            doc = ( ( (DocumentFrame) frame).getDocument());
        }
        observable.setChanged();
        observable.notifyObservers(doc);
    }

    /**
     * notifies the observers of the activated document.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        notifyFrameActivated( (JInternalFrame) e.getSource());
    }

    /**
     * Sends null so observers see that no document is active between two activations.
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {
        notifyFrameActivated(null);
    }

    /**
     * removes the document of the closed frame.
     * @param	e A InternalFrameEvent type
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        JInternalFrame jif = (JInternalFrame) e.getSource();
        if (jif instanceof DocumentFrame) {
            onDocumentClosed( ( (DocumentFrame) jif).getDocument());
        }
    }

    /**
     * JInternalFrame acts on its default close operation after this event, so setting it here
     * decides the outcome. Declining the unsaved-changes prompt for an editable, modified,
     * non-tool graph document keeps the frame open. Otherwise the frame is disposed unless a
     * listener vetoes PRE_DOCUMENT_REMOVE.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        JInternalFrame frame = e.getInternalFrame();
        Document document;
        if ( (document = ((DocumentFrame) frame).getDocument()) != null &&
            (document.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0 &&
            (document instanceof GraphDocument) &&
            ( (GraphDocument) document).getGraphPanel().isModified() &&
            ( (GraphDocument) document).getGraphPanel().isEditable() &&
            ! (SwingUtil.showConfirmDialog(this,
                                 "There are unsaved changes in the document.\n" +
                                 "Do you want to close the document ?",
                                 "Confirm close document"))) {
            frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            return;
        }
        frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        if (frame instanceof DocumentFrame &&
            documentListener != null) {
            Document closedoc = ( ( (DocumentFrame) frame).getDocument());
            try {
                documentListener.documentPreRemove(new DocumentEvent(DocumentEvent.PRE_DOCUMENT_REMOVE, this, closedoc));
            }
            catch (DocumentEventVetoException ex) {
                frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                return;
            }
        }
    }

    public void internalFrameIconified(InternalFrameEvent e) {}

    public void internalFrameOpened(InternalFrameEvent e) {}

    public void internalFrameDeiconified(InternalFrameEvent e) {}

    /**
     * Returns the live internal list, so changes made by the caller affect this component.
     */
    public List getDocuments() {
        return documents;
    }

    /**
     * the nb of mdi windows.
     */
    public int getDocumentCount() {
        return documents.size();
    }

    public void addObserver(Observer o) {
        observable.addObserver(o);
    }

    public void deleteObserver(Observer o) {
        observable.deleteObserver(o);
    }

    public void deleteObservers() {
        observable.deleteObservers();
    }

    /**
     * Unlike notifyObservers(Object), this does not call setChanged first.
     */
    public void notifyObservers() {
        observable.notifyObservers();
    }

    public Observable getObservable() {
        return observable;
    }

    public void notifyObservers(Object o) {
        observable.setChanged();
        observable.notifyObservers(o);
    }

    /**
     * Later notifications, including frame activation, go to o; observers added to the previous
     * instance are not carried over.
     */
    public void setObservable(Observable o) {
        observable = o;
    }

    public void setChanged() {
        observable.setChanged();
    }

    public void clearChanged() {
        observable.clearChanged();
    }

    public Collection getObservers() {
        return observable.getObservers();
    }

    /**
     * Goes only to the document listener; observers are not notified.
     */
    public void fireDocumentDataChanged(Document doc) {
        if (documentListener != null) {
            documentListener.documentModelChanged(new DocumentEvent(DocumentEvent.DOCUMENT_MODEL_CHANGED, this, doc));
        }
    }

    // installs the look-and-feel's delegate, then rebuilds the popup menu once it exists
    public void updateUI() {
        super.updateUI();
        // The JDesktopPane constructor calls updateUI before this class's fields are initialized,
        // so popupmenu is still null then and the rebuild is skipped.
        if (popupmenu != null) {
            destroyPopupMenu();
            createPopupMenu();
            // The rebuilt popup has new menu items, so the evaluation list is rebuilt to refer to
            // them.
            installEvList();
        }
    }

    /**
     * Resizable, closable, maximizable and iconifiable. A 1x1 GridLayout makes the document's
     * component fill the content pane.
     */
    private class DocumentFrame
        extends JInternalFrame {

        private Document document;
        // counts the moves of the frame
        int user_positioned;

        public DocumentFrame(Document document) {
            super(document.getName(), true, true,
                  true, true);
            this.document = document;
            getContentPane().setLayout(new GridLayout(1, 1));
            getContentPane().add( ( (SwingDocument) document).getJComponent());
            // Cascades new frames by 30 px per open frame, repeating every ten. Example: with
            // openFrameCount 13 and xframeoffset 0, the frame starts at (94,94).
            setLocation(xframeoffset + 4 + 30 * (openFrameCount % 10),
                        4 + 30 * (openFrameCount % 10));
            setSize(new java.awt.Dimension(500, 400));
            addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentMoved(java.awt.event.ComponentEvent e) {
                    ++user_positioned;
                }
            });
        }

        Document getDocument() {
            return document;
        }

        /**
         * Every moved event counts, whether it comes from the user or from setBounds calls such as
         * postValidate's. After two of them, postValidate leaves the frame where it is.
         */
        public boolean isUserPositioned() {
            if (user_positioned > 1) {
                return true;
            }
            return false;
        }
    }

    private class MDIComponentListener
        extends java.awt.event.ComponentAdapter {
        public void componentResized(java.awt.event.ComponentEvent e) {
            // Re-docks the glued frames to the new desktop size.
            postValidate();
        }
    }

    // shows or hides the internal frame together with the document component
    private class DocumentComponentListener
        extends java.awt.event.ComponentAdapter {
        public void componentHidden(java.awt.event.ComponentEvent e) {
            Component c;
            if ( (c = SwingUtil.findRoot(e.getComponent(), JInternalFrame.class)) != null) {
                c.setVisible(false);
            }
        }

        public void componentShown(java.awt.event.ComponentEvent e) {
            Component c;
            if ( (c = SwingUtil.findRoot(e.getComponent(), JInternalFrame.class)) != null) {
                c.setVisible(true);
            }

        }
    }
}
