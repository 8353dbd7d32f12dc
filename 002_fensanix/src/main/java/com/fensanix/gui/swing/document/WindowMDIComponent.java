/*
 * Hosts each document of the application as an internal frame on a Swing desktop pane. It tracks
 * which document is active, tells a chain of document listeners and a set of observers about each
 * change, and keeps an optional window menu in step. Documents handed in before the first paint,
 * including those given to the constructor, are queued in deferredDocuments. The first
 * paintComponent adds them and tiles the frames. Every added document gets a DocumentFrame stamped
 * in creation order, and cascadeFrames and tileFrames (run from a right-click popup) sort frames
 * by that stamp before placing them.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventMultiplexer;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;
import com.fensanix.gui.swing.dnd.DocumentDropContext;
import com.fensanix.gui.swing.dnd.FileDropListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Each internal frame on this pane is expected to be a DocumentFrame: several methods cast
 * getAllFrames() entries without checking.
 */
public class WindowMDIComponent extends JDesktopPane implements
		SwingMDIComponent, Evaluable {

	/**
	 * Maps each popup menu item to its command id string. createPopupMenu fills it and
	 * installEvList reads it, so the constructor must call them in that order.
	 */
	private HashMap itemCommands = new HashMap();

	/**
	 * Kept in insertion order; removeDocument uses a removed document's position to pick the next
	 * active one.
	 */
	List documents;

	private Observable observable;

	private MenuTool windowMenu;

	public UIItemEvaluationList uiItemEvList;

	DocumentListener documentListener;

	/**
	 * Compared with previousactive so that selected and unselected events fire only when the
	 * active document really changes.
	 */
	Document active;

	Document previousactive;

	private final UIManager uiManager;

	private DocumentDropContext dropContext;

	// store documents before the mdi is shown
	ArrayList deferredDocuments = new ArrayList();

	/**
	 * Stays false until the first paintComponent; while false, addDocument only queues documents
	 * and fires no events.
	 */
	boolean wasShown;

	/***************************************************************************
	 * INIT
	 **************************************************************************/

	private int frameCount = 0;

	/**
	 * Static, so stamps rise across every instance. Each DocumentFrame takes the next value, which
	 * gives sortByStamp a creation order.
	 */
	private static int nextStamp = 0;

	/**
	 * Horizontal base added to the x position of every new frame.
	 */
	private int originX = 0;

	/**
	 * Created in updateUI and painted by hand in paintComponent; it has no slot in any layout.
	 */
	private JSeparator separator;

	public WindowMDIComponent(List arrWindows, MenuTool menuTool,
			final UIManager uiManager, final DocumentDropContext dropContext) {
		super();

		this.uiManager = uiManager;

		observable = new DefaultObservable();

		// Initial capacity is at least 1, even when no list is given.
		documents = new ArrayList(arrWindows == null ? 1 : arrWindows.size());

		windowMenu = menuTool;

		this.dropContext = dropContext;

		// wasShown is still false here, so each of these documents lands in deferredDocuments and
		// is only really added at the first paint.
		if (arrWindows != null) {
			for (int i = 0; i < arrWindows.size(); i++) {
				Document doc = (Document) arrWindows.get(i);
				addDocument(doc);
			}

		}

		// Must run before installEvList, because it fills itemCommands, which installEvList turns
		// into evaluation entries.
		createPopupMenu();

		installEvList();

		// Files dropped anywhere on the desktop go to a FileDropListener bound to the same drop
		// context.
		new DropTarget(this, new FileDropListener(dropContext))
				.setActive(true);

		// Rebuilds the separator and sets the background, both of which paintComponent relies on.
		updateUI();
	}

	/***************************************************************************
	 * PAINT
	 **************************************************************************/

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// the separator doesn't take extra space but is just
		// painted over the content panes (hence we avoid the
		// root layout and stuff).
		separator.setBounds(0, 0, getWidth(), separator.getPreferredSize().height);
		separator.paint(g);

		// Set before the flush so that the addDocument calls below add each document directly
		// instead of queuing it again in the list being iterated.
		wasShown = true;

		if (deferredDocuments.size() > 0) {
			for (Iterator iter = deferredDocuments.iterator(); iter.hasNext();) {
				Document doc = (Document) iter.next();
				addDocument(doc);
			}
			deferredDocuments.clear();
			// Only runs when documents were queued, so later repaints leave frame positions alone.
			tileFrames();
		}

	}

	/***************************************************************************
	 * POPUP
	 **************************************************************************/

	public void destroyPopupMenu() {
	}

	/***************************************************************************
	 * DOCUMENT LISTEN GUTS
	 **************************************************************************/

	public void setDocumentListener(DocumentListener listener) {
		documentListener = listener;
	}

	public DocumentListener getDocumentListener() {
		return documentListener;
	}

	public void addDocumentListener(DocumentListener listener) {
		// Chains the new listener with any existing one, so every registered listener hears each
		// event.
		documentListener = DocumentEventMultiplexer.multiplex(documentListener,
				listener);
	}

	public void removeDocumentListener(DocumentListener listener) {
		documentListener = DocumentEventMultiplexer.unmultiplex(
				documentListener, listener);
	}

	/***************************************************************************
	 * METHODS THAT NORMALLY TAKE ONLY A DOCUMENT AS A PARAMATER
	 **************************************************************************/

	public JComponent getJComponent() {
		return this;
	}

	public void addDocument(Document doc) {

		// Before the first paint the document is only queued: no veto is asked for and no event
		// fires until paintComponent adds it.
		if (!wasShown) {
			deferredDocuments.add(doc);
			return;
		}

		if (documentListener != null) {
			try {
				// pre-add event
				DocumentEvent evt = new DocumentEvent(DocumentEvent.PRE_DOCUMENT_ADD,
						this, doc);
				// A veto from any listener in the chain returns before anything is changed.
				documentListener.documentPreAdd(evt);
			} catch (DocumentEventVetoException ex) {
				// no message: document addition is vetoed
				return;
			}
		}

		if (documentListener != null) {
			// added event
			DocumentEvent evt = new DocumentEvent(DocumentEvent.DOCUMENT_ADDED, this, doc);
			// Listeners get this event before the document is in the list or has a frame.
			documentListener.documentAdded(evt);
		}

		documents.add(doc);

		// add as JInternalFrame
		DocumentFrame documentFrame = new DocumentFrame(doc);
		add(documentFrame, DEFAULT_LAYER);

		try {
			documentFrame.setVisible(true);
			// A veto on selection is ignored; setActiveDocument below still records the document
			// as active.
			documentFrame.setSelected(true);
		} catch (PropertyVetoException ex) {
			// nothing
		}

		// light-up modified document
		if (doc.isModified())
			indicateModifiedDocument(doc);
		else
			indicateUnmodifiedDocument(doc);

		// add to window menu
		if (windowMenu != null)
			windowMenu.add(doc);

		// Fires the selected event and, if another document was active, the unselected one first.
		setActiveDocument(doc);
	}

	public void removeDocument(Document doc) {
		removeDocument(doc, true);
	}

	/**
	 * With bCallCloseHandler false the document is detached from the pane without its closeHandler
	 * being run.
	 */
	public void removeDocument(Document doc, boolean bCallCloseHandler) {
		if (documentListener != null) {
			try {
				// pre-remove event
				DocumentEvent evt = new DocumentEvent(
						DocumentEvent.PRE_DOCUMENT_REMOVE, this, doc);
				documentListener.documentPreRemove(evt);
			} catch (DocumentEventVetoException ex) {
				// no message: document removal is vetoed
				return;
			}
		}

		// remove from document menu
		if (windowMenu != null)
			windowMenu.remove(doc);

		// remove from list
		int removedAt = documents.indexOf(doc);
		// removedAt is read before removal; it is -1 when the document was not in the list.
		documents.remove(doc);

		// remove its frame
		JInternalFrame[] frames = getAllFrames();
		// Only the first frame showing this document is removed.
		for (int i = 0; i < frames.length; i++) {
			DocumentFrame docFrame = (DocumentFrame) frames[i];
			if (docFrame.getDocument() == doc) {
				remove(docFrame);
				repaint();
				break;
			}
		}

		getObservable().setChanged();
		getObservable().notifyObservers(getActiveDocument());

		if (documentListener != null) {
			// removed event
			DocumentEvent evt = new DocumentEvent(DocumentEvent.DOCUMENT_REMOVED, this,
					doc);
			// Listeners hear of the removal before closeHandler runs.
			documentListener.documentRemoved(evt);
		}

		if (bCallCloseHandler) {
			doc.closeHandler();
		}

		// For example, with [A, B, C] removing B (index 1) activates A, while removing A (index 0)
		// leaves [B, C] and activates C.
		if (documents.size() > 0) {
			// An index above 0 activates the document just before that position. An index of 0, or
			// -1 when the document was not listed, activates the last document in the list.
			if (removedAt > 0)
				setActiveDocument((Document) documents.get(removedAt - 1));
			else
				setActiveDocument((Document) documents
						.get(documents.size() - 1));
		}
	}

	public void setActiveDocument(Document doc) {
		// A document that is not in the list only brings up an error dialog, and active stays
		// unchanged.
		if (!documents.contains(doc)) {
			SwingUtil
					.showError(this,
							"the document is not in the mdi container.\nfailed to activate it.");
			return;
		}
		active = doc;

		// send document has been unselected
		if (previousactive != null && previousactive != active
				&& documentListener != null) {
			DocumentEvent evt = new DocumentEvent(DocumentEvent.DOCUMENT_UNSELECTED, this,
					previousactive);
			documentListener.documentUnselected(evt);
		}

		// activate its frame
		JInternalFrame[] frames = getAllFrames();
		boolean foundFrame = false;
		// No break: every frame holding this document is asked to be selected.
		for (int i = 0; i < frames.length; i++) {
			DocumentFrame f = (DocumentFrame) frames[i];
			if (f.getDocument() == doc) {
				try {
					f.setSelected(true);
				} catch (PropertyVetoException ex) {
					// nothing
				}
				foundFrame = true;
			}
		}

		// send that document has been selected
		if (documentListener != null) {
			// Activating the document that is already active fires no selected event.
			if (previousactive != active) {
				DocumentEvent evt = new DocumentEvent(DocumentEvent.DOCUMENT_SELECTED,
						this, doc);
				documentListener.documentSelected(evt);
			}
		}

		previousactive = active;
	}

	/**
	 * Overrides the desktop's frame selection. It fires unselected for the frame selected so far,
	 * hands off to JDesktopPane, then updates active and previousactive and fires selected for the
	 * new frame.
	 */
	public void setSelectedFrame(JInternalFrame f) {
		JInternalFrame selectedFrame = getSelectedFrame();

		if (documentListener != null && selectedFrame != null) {
			// The unselected event fires even when f is the frame that is already selected.
			Document doc = ((DocumentFrame) selectedFrame).getDocument();
			if (documentListener != null) {
				DocumentEvent evt = new DocumentEvent(DocumentEvent.DOCUMENT_UNSELECTED,
						this, doc);
				documentListener.documentUnselected(evt);
			}
		}

		super.setSelectedFrame(f);

		if (f != null) {
			DocumentFrame aframe = (DocumentFrame) f;
			Document doc = aframe.getDocument();
			previousactive = active;
			active = doc;
			if (documentListener != null) {
				if (documentListener != null) {
					DocumentEvent evt = new DocumentEvent(DocumentEvent.DOCUMENT_SELECTED,
							this, doc);
					documentListener.documentSelected(evt);
				}
			}
		}

		// Observers and the window menu are updated even when f is null, in which case active is
		// left unchanged.
		getObservable().setChanged();
		getObservable().notifyObservers(getActiveDocument());

		if (windowMenu != null)
			windowMenu.update(this, getActiveDocument());
	}

	public void indicateModifiedDocument(Document doc) {
		// no markup for modified documents yet
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			DocumentFrame docFrame = (DocumentFrame) frames[i];
			if (docFrame.getDocument() == doc) {
			}
		}
	}

	public void indicateUnmodifiedDocument(Document doc) {
		// no markup for unmodified documents yet
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			DocumentFrame docFrame = (DocumentFrame) frames[i];
			if (docFrame.getDocument() == doc) {
			}
		}
	}

	public Document getActiveDocument() {
		// active is cleared when no document is left, so a removed last document is never reported
		// as active.
		if (getDocumentCount() == 0)
			active = null;
		return active;
	}

	/**
	 * Removes through removeDocument(doc), so the document's closeHandler runs, and nothing
	 * happens when no document is active.
	 */
	public void removeActiveDocument() {
		Document doc = getActiveDocument();
		if (doc == null)
			return;

		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			Object docFrame = frames[i];
			if (docFrame instanceof DocumentFrame) {
				if (((DocumentFrame) docFrame).getDocument() == doc) {
					removeDocument(doc);
				}
			}
		}
	}

	/***************************************************************************
	 * UTILITIES
	 **************************************************************************/

	public void renameDocument(Document doc, String newName) {

		// Renames only when a frame shows this document. Otherwise the document's own name is left
		// unchanged and no observer is told.
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			Object docFrame = frames[i];
			if (docFrame instanceof DocumentFrame) {
				if (((DocumentFrame) docFrame).getDocument() == doc) {
					((DocumentFrame) docFrame).setTitle(newName);
					doc.setName(newName);
					getObservable().setChanged();
					getObservable().notifyObservers(doc);

					if (windowMenu != null)
						windowMenu.updateDocuments();
					return;
				}
			}
		}
	}

	/**
	 * Goes over every document in list order and applies the modified or unmodified indication
	 * again.
	 */
	public void postValidate() {
		for (Iterator iter = documents.iterator(); iter.hasNext();) {
			Document doc = (Document) iter.next();
			if (doc.isModified())
				indicateModifiedDocument(doc);
			else
				indicateUnmodifiedDocument(doc);
		}
	}

	// ///////////////////////////////////////////
	// some utilities

	public static final void findSlidePanelsInComponentTree(Component c,
			ArrayList slidePanelsList) {
		// Depth-first search; it keeps descending after a match, so SlidePanels nested inside
		// another SlidePanel are collected too.
		if (c instanceof SlidePanel) {
			slidePanelsList.add(c);
		}
		if (c instanceof Container) {
			Container cont = (Container) c;
			for (int i = 0; i < cont.getComponentCount(); i++) {
				Component comp = cont.getComponent(i);
				findSlidePanelsInComponentTree(comp, slidePanelsList);
			}
		}
	}

	public List getDocuments() {
		// Read-only view: callers see later additions and removals but cannot change the list
		// through it.
		return Collections.unmodifiableList(documents);
	}

	public int getDocumentCount() {
		return documents.size();
	}

	/***************************************************************************
	 * OBS METHODS
	 **************************************************************************/

	public Observable getObservable() {
		return observable;
	}

	public void addObserver(Observer obs) {
		observable.addObserver(obs);
	}

	public void deleteObserver(Observer obs) {
		observable.deleteObserver(obs);
	}

	/**
	 * Marks the state changed before each notify, the same pairing used by the other notification
	 * points in this class.
	 */
	public void notifyObservers() {
		observable.setChanged();
		observable.notifyObservers();
	}

	public void notifyObservers(Object arg) {
		observable.setChanged();
		observable.notifyObservers(arg);
	}

	public void setObservable(Observable observable) {
		this.observable = observable;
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

	public void deleteObservers() {
		observable.deleteObservers();
	}

	public void applyEvList() {
		if (uiItemEvList != null)
			uiItemEvList.apply();
	}

	/**
	 * Builds a fresh evaluation list from itemCommands, pairing each menu item with its command id
	 * string.
	 */
	public void installEvList() {
		uiItemEvList = null;
		uiItemEvList = new UIItemEvaluationList(uiManager);
		for (Iterator iter = itemCommands.keySet().iterator(); iter.hasNext();) {
			JMenuItem item = (JMenuItem) iter.next();
			uiItemEvList.add((String) itemCommands.get(item), item);
		}
	}

	/*******************************************************************************
	 * EVENT STUFF
	 ******************************************************************************/

	public void fireDocumentDataChanged(Document doc) {
		if (documentListener != null) {
			// model changed event
			DocumentEvent evt = new DocumentEvent(
					DocumentEvent.DOCUMENT_MODEL_CHANGED, this,
					doc);
			// Only sends the model-changed event to listeners; observers and the window menu are
			// not touched.
			documentListener.documentModelChanged(evt);
		}
	}

	public void setWindowMenu(MenuTool windowMenu) {
		this.windowMenu = windowMenu;
	}

    /**
     * The JInternalFrame arguments make it resizable and maximizable but neither closable nor
     * iconifiable.
     */
    private final class DocumentFrame extends JInternalFrame {

        private final Document document;
		private final int stamp;

        public DocumentFrame( Document document) {
            super(document.getName(), true, false, true, false);
            this.document = document;
			// Taken from the shared static counter at construction, so a higher stamp means a
			// later frame.
			this.stamp = nextStamp ++;
            
			getContentPane().setLayout(new BorderLayout());
            // The document must be a SwingDocument; its component fills the frame's content pane.
            getContentPane().add(((SwingDocument) document).getJComponent(),
                    BorderLayout.CENTER);
            
			// offset each new frame from the previous ones
            setLocation( 4 + originX + 30*(frameCount % 10), 4 + 30*(frameCount %10));
            setSize(new Dimension(500, 400));
            
            ++frameCount;
        }

        public final Document getDocument() {
            return document;
        }

		public final int getStamp() {
			return stamp;
		}
    }
    
    /**
     * Sorts in place into ascending stamp order, oldest frame first.
     */
    private static final void sortByStamp(JInternalFrame[] frames) {
    	Arrays.sort(frames, new Comparator(){
			public int compare(Object o1, Object o2) {
				final DocumentFrame f1 = (DocumentFrame) o1;
				final DocumentFrame f2 = (DocumentFrame) o2;
				return f1.getStamp() - f2.getStamp(); 
			}
    	});
    }
    
    /**
     * Gives every frame two thirds of the usable width and height and steps each one by the
     * title-bar height. It works from the newest frame to the oldest, so the oldest ends on top.
     */
    public void cascadeFrames(){
    	final int gap = 5;
    	
    	final JInternalFrame[] frames = getAllFrames();
    	sortByStamp(frames);
    	if (frames.length == 0) {
    		return;
    	}
    	
    	int frameX = gap;
    	int frameY = gap;
    	final int width = getWidth() - 2*gap;
    	final int height = getHeight() - 2*gap;
    	// Frame height minus content-pane height, taken from the oldest frame, is the title bar
    	// plus borders, used as the diagonal step.
    	final int topHeight = frames[0].getHeight() - frames[0].getContentPane().getHeight();
    	final int frameWidth = 2*width/3;
    	// For example, a 900x600 desktop gives width 890 and height 590, so each frame is 593x393.
    	final int frameHeight = 2*height/3;
    	for(int i = frames.length-1; i >= 0; --i){
    		if( !(frames[i] instanceof DocumentFrame)){
    			continue;
    		}
    		// When the next frame would cross the right or bottom edge, placing restarts at x =
    		// gap and y = 0.
    		if( frameX + gap + frameWidth > width || frameY + frameHeight > height ){
    			frameX = 0;
    			frameY = 0;
    		}
    		frames[i].setSize( frameWidth, frameHeight);
    		frames[i].setLocation( frameX + gap, frameY);  // left bounds-wall
    		moveToFront( frames[i]);
    		frameX += topHeight;
    		frameY += topHeight;
    	}
    }
    
    private PopupMenu createPopupMenu() {
		PopupMenu p = new PopupMenu();
		JMenuItem m;
		
		// The menu item is registered in itemCommands under its command id so installEvList can
		// evaluate it.
		m = SwingUtil.makeMenuItem(uiManager, "Cascade Frames", "24000", new BaseCommand(null, "24000", "Cascade Frames"){
			public void perform(Object sync) {
				cascadeFrames();
			}
		});
		p.add(m);
		itemCommands.put(m, "24000");
		
		m = SwingUtil.makeMenuItem(uiManager, "Tile Frames", "24001", new BaseCommand(null, "24001"){
			public void perform(Object sync) {
				tileFrames();
			}
		});
		p.add(m);
		itemCommands.put(m, "24001");
		
		// isPopupTrigger is checked on both press and release because platforms raise the popup
		// trigger on different ones.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupIfTriggered(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopupIfTriggered(e);
			}

			private void showPopupIfTriggered(MouseEvent e) {
				if (e.isPopupTrigger()) {
					p.show(e.getComponent(), e.getX(), e.getY());
				}
			}

		});

		return p;
	}
    
    /**
     * Lays out the visible document frames as a grid of columns, with later columns taking any
     * extra rows. Iconified frames and frames that are not DocumentFrames keep their place.
     */
    public void tileFrames(){
    	final JInternalFrame[] frames = getAllFrames();
    	sortByStamp(frames);
    	
    	final ArrayList tiledFrames = new ArrayList(frames.length);
    	
    	final int xOffset = 0;
    	final int width = getWidth();
    	final int height = getHeight();
    	
    	int counter = 0;
    	for(int i = 0; i < frames.length; ++i){
    		if( !(frames[i] instanceof DocumentFrame) || frames[i].isIcon()){
    			continue;
    		}
    		tiledFrames.add(frames[i]);
    		++counter;
    	}
    	final JInternalFrame[] actors = (JInternalFrame[]) tiledFrames.toArray(new JInternalFrame[0]);
    	
    	if( counter > 0 ){
    		int actorNo = 0;
    		// nCols is the floor of the square root of the number of frames, so 5 frames give 2
    		// columns and 3 frames give 1.
    		final int nCols = (int) Math.sqrt(counter);
    		final int frameWidth = (width - xOffset) / nCols;
    		for(int col = 0; col < nCols; ++col){
    			// The last counter % nCols columns get one extra row. With 5 frames and 2 columns,
    			// column 0 gets 2 rows and column 1 gets 5/2 + 1 = 3.
    			final int nRows = counter / nCols + ((nCols - col) <= counter % nCols ? 1 : 0);
    			final int frameHeight = height / nRows;

    			for(int row = 0; row < nRows; ++row){
    				while( (!(actors[actorNo] instanceof DocumentFrame)
    						|| actors[actorNo].isIcon())
    						&& (!(actors[actorNo] instanceof DocumentFrame)
    						|| (((DocumentFrame) actors[actorNo]).getDocument().getFlags() & Document.TYPE_TOOLDOCUMENT) != 0) ){
    					++actorNo;
    				}
    				// Each column takes width / nCols and each row height / nRows of that column,
    				// so columns can have different row heights.
    				actors[actorNo].setBounds(xOffset + col * frameWidth, row * frameHeight, frameWidth, frameHeight);
    				moveToFront(actors[actorNo]);
    				++actorNo;
    			}
    		}
    	}
    }

	/**
	 * Runs again on each look-and-feel change. It recreates the separator and takes the background
	 * from the "Viewport.background" UI color, or from a new JPanel's default background if there
	 * is none.
	 */
	public void updateUI(){
		super.updateUI();
		separator = new JSeparator(SwingConstants.HORIZONTAL);
		Color bg = SwingUtil.getUIColor("Viewport.background");
		if( bg == null ){
			bg = new JPanel().getBackground();
		}
		setBackground(bg);
	}
}
