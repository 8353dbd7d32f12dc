/*
 * A modal Swing dialog that lists the names of loaded graph elements clashing with existing ones,
 * and lets the user choose a handling option per category: layout contexts, images, styles, style
 * names, geometries and rules. The constructor copies the conflict lists from the
 * ElementDefinitionWrapper and calls initLayout. initLayout builds one panel per category, with a
 * radio-button group and one text field per conflicting name, and prefills those fields from the
 * definition's rename maps. Every edit revalidates that category's names and enables or selects
 * its rename option. OK writes the field texts back into the definition's rename maps and clears
 * the cancelled flag. Callers then read wasCancelled, the integer get*Option codes and the two
 * checkbox results.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.Rule;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.ElementDefinitionWrapper;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Presents existing graphelements which can be replaced with 
 * similar loaded graphelements or itself. Similar graphelements
 * are defined with same names.
 */
public class OpenFileConflictDialog extends BaseDialog{

	/**
	 * Starts true and only the OK action sets it false, so closing the window or pressing cancel
	 * both report a cancelled dialog.
	 */
	private boolean cancelled = true;
	private JRadioButton layoutRename;
	private JRadioButton layoutReplaceExisting;
	private JRadioButton layoutReplaceAll;
	private JRadioButton layoutUseLoaded;
	private JRadioButton layoutExisting;
	private JRadioButton imageRename;
	private JRadioButton imageExisting;
	private JRadioButton styleReplaceAll;
	private JRadioButton styleRename;
	private JRadioButton styleExisting;
	private JRadioButton styleNameExisting;
	private JRadioButton styleNameUseLoaded;
	private JRadioButton geometryReplaceAll;
	private JRadioButton geometryRename;
	private JRadioButton geometryExisting;
	private JRadioButton ruleReplaceAll;
	private JRadioButton ruleReplaceExisting;
	private JRadioButton ruleUseLoaded;
	private JRadioButton ruleRename;
	private JRadioButton ruleExisting;
	/**
	 * Conflict lists and show flags are fixed at construction; the get*Option methods return 0
	 * when a list is empty or a flag is false, without touching buttons that may never have been
	 * created.
	 */
	private final List layoutConflicts;
	private final LayoutController layoutController;
	private final boolean styleConflictsEnabled;
	private final boolean styleNameConflictsEnabled;
	private final boolean rulesLoadedAvailable;
	private final boolean geometryConflictsEnabled;
	private final boolean ruleConflictsEnabled;
	private final Collection ruleConflicts;
	private ButtonGroup layoutGroup = new ButtonGroup();
	private ButtonGroup imageGroup = new ButtonGroup();
	private ButtonGroup ruleGroup = new ButtonGroup();
	private ButtonGroup styleGroup = new ButtonGroup();
	private ButtonGroup styleNameGroup = new ButtonGroup();
	private ButtonGroup geometryGroup = new ButtonGroup();
	private ElementDefinitionWrapper definition;
	private JCheckBox storeAsNewDefaultsCheckBox;
	private JCheckBox suppressDialogCheckBox;
	/**
	 * Desc and item lists for styles and geometries come from slot 0 and slot 1 of the
	 * definition's conflict arrays; their rows share one panel and one rename button.
	 */
	private List styleDescConflicts;
	private List styleItemConflicts;
	private List geometryDescConflicts;
	private List geometryItemConflicts;
	/**
	 * Next free GridBagLayout row in the conflict panel being filled; createConflictListPanel
	 * resets it to 1 and addConflictRows continues from it, so rows appended to an existing panel
	 * must follow straight after that panel was created.
	 */
	private int rowIndex;
	/**
	 * Marks rows appended to an existing conflict panel (the style and geometry item rows) so they
	 * can be told apart from the first batch.
	 */
	private Icon itemIcon = new ItemIcon();
	/**
	 * Each of the five listeners revalidates one category on every insert, remove or attribute
	 * change in any of that category's fields, including the programmatic setText calls made while
	 * the dialog is built.
	 */
	private DocumentListener layoutListener = new DocumentListener(){
		public void insertUpdate(final DocumentEvent e) {
			validateLayoutNames();
		}
		public void removeUpdate(final DocumentEvent e) {
			validateLayoutNames();
		}
		public void changedUpdate(final DocumentEvent e) {
			validateLayoutNames();
		}
	};
	private DocumentListener styleListener = new DocumentListener(){
		public void insertUpdate(final DocumentEvent e) {
			validateStyleNames();
		}
		public void removeUpdate(final DocumentEvent e) {
			validateStyleNames();
		}
		public void changedUpdate(final DocumentEvent e) {
			validateStyleNames();
		}
	};
	private DocumentListener geometryListener = new DocumentListener(){
		public void insertUpdate(final DocumentEvent e) {
			validateGeometryNames();
		}
		public void removeUpdate(final DocumentEvent e) {
			validateGeometryNames();
		}
		public void changedUpdate(final DocumentEvent e) {
			validateGeometryNames();
		}
	};
	private DocumentListener ruleListener = new DocumentListener(){
		public void insertUpdate(final DocumentEvent e) {
			validateRuleNames();
		}
		public void removeUpdate(final DocumentEvent e) {
			validateRuleNames();
		}
		public void changedUpdate(final DocumentEvent e) {
			validateRuleNames();
		}
	};
	private DocumentListener imageListener = new DocumentListener(){
		public void insertUpdate(final DocumentEvent e) {
			validateImageNames();
		}
		public void removeUpdate(final DocumentEvent e) {
			validateImageNames();
		}
		public void changedUpdate(final DocumentEvent e) {
			validateImageNames();
		}
	};
	private final List imageConflicts;
	/**
	 * Decides whether the "use loaded" layout button is shown (together with isImportToDocument)
	 * and where rename falls back to when layout names become invalid.
	 */
	private final boolean layoutLoadedDefault;
	private final boolean showLayoutPanel;
	private final boolean showImagePanel;
	/**
	 * Maps "prefix.name" (prefix one of layout, images, styleDesc, styleItem, geomsDesc,
	 * geomsItem, rules) to that name's text field; getters, setters, validators and saveRenameMaps
	 * all find fields only through this map.
	 */
	private HashMap fieldsByKey = new HashMap();
	private JButton okButton;

	/**
	 * Convenience form that passes true for layoutLoadedDefault, so the "use loaded" layout button
	 * is shown and stays the layout default.
	 */
	public OpenFileConflictDialog (final UIManager uiManager
                                 , final Frame owner
                                 , final String title
                                 , final String message
                                 , final ElementDefinitionWrapper definition
                                 , final LayoutController layoutController
                                 , final boolean showStyleConflictPanel
                                 , final boolean showStyleNameConflictPanel
                                 , final boolean showGeometryConflictPanel
                                 , final boolean showRuleConflictPanel
                                 , final boolean rulesLoaded
                                 , final boolean showLayoutPanel
                                 , final boolean showImagePanel
                                 ){
        this(uiManager,owner, title, message, definition, layoutController
                                 , showStyleConflictPanel
                                 , showStyleNameConflictPanel
                                 , showGeometryConflictPanel
                                 , showRuleConflictPanel
                                 , rulesLoaded
                                 , showLayoutPanel
                                 , showImagePanel
                                 , true
                                 );
	}

    /**
     * Fields must be assigned before initLayout runs, because every panel builder and validator
     * reads them.
     */
    public OpenFileConflictDialog (final UIManager uiManager
                                 , final Frame owner
                                 , final String title
                                 , final String message
                                 , final ElementDefinitionWrapper definition
                                 , final LayoutController layoutController
                                 , final boolean showStyleConflictPanel
                                 , final boolean showStyleNameConflictPanel
                                 , final boolean showGeometryConflictPanel
                                 , final boolean showRuleConflictPanel
                                 , final boolean rulesLoaded
                                 , final boolean showLayoutPanel
                                 , final boolean showImagePanel
                                 , final boolean layoutLoadedDefault
                                 ){
        super(uiManager, owner, title, message);
        this.showLayoutPanel=showLayoutPanel;
        this.showImagePanel=showImagePanel;
        this.layoutLoadedDefault=layoutLoadedDefault;
        layoutConflicts = definition.layoutConflicts;
        this.layoutController = layoutController;
        styleConflictsEnabled = showStyleConflictPanel;
        // Index 0 holds the descriptor conflicts and index 1 the item conflicts; the same split is
        // used for geometries below.
        styleDescConflicts = definition.styleConflicts[0];
        styleItemConflicts = definition.styleConflicts[1];
        styleNameConflictsEnabled = showStyleNameConflictPanel;
        geometryConflictsEnabled = showGeometryConflictPanel;
        geometryDescConflicts = definition.geometryConflicts[0];
        geometryItemConflicts = definition.geometryConflicts[1];
        ruleConflicts = definition.ruleConflicts;
        ruleConflictsEnabled = showRuleConflictPanel;
        imageConflicts  = definition.imageConflicts;
        rulesLoadedAvailable = rulesLoaded;
        this.definition = definition;
        // Building the UI here means every button and field exists before a caller invokes any
        // set*Option or set*Name method.
        initLayout();
    }

    /**
     * Builds all category panels, prefills the rename fields, adds the checkbox and button strip,
     * then sizes the window to its packed size within the screen bounds.
     */
    private void initLayout() {
        cancelled = true;
        final JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        // Must run before the loops below, which read the default names out of the rename maps
        // this call prepares.
        definition.createDefaultRenameMaps(layoutController);
        final Insets insets = new Insets(3, 3, 3, 3);
        final JPanel defaultsPanel = new JPanel();
        defaultsPanel.setLayout(new GridBagLayout());
        storeAsNewDefaultsCheckBox = new JCheckBox(getUIManager()
                                                .getText("dialog.conflict.storeAsNewDefaults"));
        suppressDialogCheckBox = new JCheckBox((getUIManager()
                .getText("dialog.conflict.suppressDialog")));
        storeAsNewDefaultsCheckBox.setBorder(null);
        suppressDialogCheckBox.setBorder(null);
        // Stays disabled until "store as new defaults" is checked.
        suppressDialogCheckBox.setEnabled(false);
        SwingUtil.addToGridBagLayout(defaultsPanel, storeAsNewDefaultsCheckBox, 2
                                  , 0, 0, 1, 1, 1.0, 0.0, insets);
        // Indents the suppress checkbox 16 pixels more than the store checkbox; with the 3-pixel
        // insets its left inset is 19.
        final Insets insetIndent = new Insets(insets.top, insets.left + 16
                                                      , insets.bottom, insets.right);
        SwingUtil.addToGridBagLayout(defaultsPanel, suppressDialogCheckBox, 2,
                                   0, 1, 1, 1, 1.0, 0.0, insetIndent);

        // Shared by both checkboxes. Unchecking "store" also clears "suppress", so
        // suppressFutureConflicts can only return true while storeNewDefaults does.
        final ActionListener cbActionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                suppressDialogCheckBox.setEnabled(storeAsNewDefaultsCheckBox
                                                 .isSelected());
                if (!storeAsNewDefaultsCheckBox.isSelected())
                    suppressDialogCheckBox.setSelected(false);
                storeAsNewDefaultsCheckBox.revalidate();
            }
        };
        suppressDialogCheckBox.addActionListener(cbActionListener);
        storeAsNewDefaultsCheckBox.addActionListener(cbActionListener);
        final JPanel buttonPanel = new JPanel(new GridBagLayout());

        // Only disposes; the rename maps in the definition are left as initLayout prepared them
        // and cancelled stays true.
        final AbstractAction cancelAction=new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                dispose();
            }
        };

        // Rename maps are written before the flag flips, so a caller that sees wasCancelled()
        // false always finds the edited names in the definition.
        final AbstractAction okAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                saveRenameMaps();
                cancelled=false;
                dispose();
            }
        };

        okButton=new JButton(okAction);okButton.setText(getUIManager().getText(GUIItem.OK_BUT_IDS));
        final JButton cancel=new JButton(cancelAction);cancel.setText(getUIManager().getText(GUIItem.CANCEL_BUT_IDS));
        SwingUtil.addComponent(buttonPanel,defaultsPanel, 2,
        		0, 0, 1, 2, 1.0, 0.0);
        SwingUtil.addComponent(buttonPanel,new JPanel(), 3,
        		1, 0, 1, 1, 0.0, 1.0);
        SwingUtil.addComponent(buttonPanel,okButton, 0,
        		1, 1, 1, 1, 0.0, 1.0);
        SwingUtil.addComponent(buttonPanel,cancel, 0,
        		2, 1, 1, 1, 0.0, 1.0);
        // Next content row; it only advances when a panel is actually added, so hidden categories
        // leave no gaps.
        int y=0;
        if (layoutConflicts!=null && layoutConflicts.size()>0) {
        	// The panel is built even when it will not be shown, because the layout getters and
        	// setters dereference its buttons whenever layout conflicts exist.
        	final JPanel layoutPanel=createLayoutPanel();
        	if(showLayoutPanel)
        		SwingUtil.addComponent(contentPanel,layoutPanel, 2,
        				0, y++, 1, 1, 1.0, 1.0);
        	// Each setText fires layoutListener, so valid default names already enable and select
        	// rename before the dialog opens; layoutRename starts disabled in createLayoutPanel.
        	for (final Iterator it=layoutConflicts.iterator();it.hasNext();) {
	            final String key=(String)it.next();
	            final String name=(String)definition.layoutsRenameMap.get(key);
	            setNewLayoutContextName(key, name);
	        }
        }
        if(imageConflicts!=null && imageConflicts.size()>0){
        	final JPanel imgPanel=createImagePanel();
        	if(showImagePanel)
        		SwingUtil.addComponent(contentPanel,imgPanel, 2,
        				0, y++, 1, 1, 1.0, 1.0);
        	for (final Iterator it=imageConflicts.iterator();it.hasNext();) {
	            final String key=(String)it.next();
	            final String name=(String)definition.imagesRenameMap.get(key);
	            setNewImageName(key, name);
	        }
        }
        // Built when either the definition reports a style conflict or the caller asked for the
        // panel, so the style buttons exist in both cases.
        if (definition.styleConflict() || styleConflictsEnabled) {
        	final Component stylePanel=createStylePanel();
        	if(styleConflictsEnabled)
                SwingUtil.addComponent(contentPanel,stylePanel, 2,
                        0, y++, 1, 1, 1.0, 1.0);
        	// Without a real style conflict no rename fields were created, so there is nothing to
        	// prefill.
        	if(definition.styleConflict()){
        	  	for (final Iterator it=styleDescConflicts.iterator();it.hasNext();) {
	                final String key=(String)it.next();
	                final String name=(String)definition.stylesRenameMap.get(key);
	                setNewStyleDescName(key, name);
	    		}
        	  	for (final Iterator it=styleItemConflicts.iterator();it.hasNext();) {
	                final String key=(String)it.next();
	                final String name=(String)definition.styleItemsRenameMap.get(key);
	                setNewStyleItemName(key,name);
	    		}
        	}
        }
        // Always built; added to the content only when style-name conflicts are enabled.
        final Component styleNamePanel=createStyleNamePanel();
    	if(styleNameConflictsEnabled)
            SwingUtil.addComponent(contentPanel,styleNamePanel, 2,
                    0, y++, 1, 1, 1.0, 1.0);
        // The style panel is built first, so createGeometryPanel can read the style selection when
        // setting up its "existing" button.
        if (definition.geometryConflict()||geometryConflictsEnabled) {
        	final Component geometryPanel=createGeometryPanel();
        	if(geometryConflictsEnabled)
                SwingUtil.addComponent(contentPanel,geometryPanel, 2,
                        0, y++, 1, 1, 1.0, 1.0);
        	for (final Iterator it=geometryDescConflicts.iterator();it.hasNext();) {
                final String key=(String)it.next();
                final String name=(String)definition.geomsRenameMap.get(key);
                setNewGeometryDescName(key, name);
    		}
        	for (final Iterator it=geometryItemConflicts.iterator();it.hasNext();) {
                final String key=(String)it.next();
                final String name=(String)definition.geomItemsRenameMap.get(key);
                setNewGeometryItemName(key, name);
    		}
        }
        // Rule conflicts hold Rule objects, so the rename-map key and the field key are each
        // rule's name.
        if(definition.ruleConflict() || ruleConflictsEnabled){
        	final Component rulesPanel=createRulePanel();
        	if(ruleConflictsEnabled)
        	SwingUtil.addComponent(contentPanel,rulesPanel, 2,
                    0, y++, 1, 1, 1.0, 1.0);
        	for (final Iterator it=ruleConflicts.iterator();it.hasNext();) {
                final Rule rule=(Rule)it.next();
                final String name=rule.getName();
                final String nameToUse=(String)definition.rulesRenameMap.get(name);
                setNewRuleName(name, nameToUse);
    		}
        }

        // The maximum window bounds cap the dialog size in both directions.
        final Rectangle bounds=SwingUtil.getMaximumWindowBounds();
        final int maxDialogHeight= bounds.height;
        final JScrollPane scrollPane=new JScrollPane(contentPanel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(scrollPane,BorderLayout.CENTER);
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        // pack computes the natural size first; the vertical scrollbar width is then added so
        // content is not covered when scrolling appears.
        pack();
        int scrollBarWidth=0;
        final JScrollBar vbar=scrollPane.getVerticalScrollBar();
        if(vbar!=null){
        	scrollBarWidth=vbar.getWidth();
            vbar .setUnitIncrement(20);
        }
        // Width is at least 500 and at most the available width; height is capped to the available
        // height. Example: a packed width of 420 with a 15-pixel bar gives max(500, 435) = 500.
        setSize(Math.min(bounds.width, Math.max(500, getWidth()+scrollBarWidth)),Math.min(maxDialogHeight, getHeight()));
		setModal(true);
		// Focus and default-button handling are requested on show, because focus requests before
		// the window is displayed have nothing to act on.
		addComponentListener(new ComponentAdapter(){
			public void componentShown(final ComponentEvent e){
				okButton.requestDefaultFocus();
				okButton.requestFocus();
				okButton.setDefaultCapable(true);
			}
		});
	}

    /**
     * Builds the geometry section: header, "replace all", the optional "existing" button, then one
     * list panel holding desc rows followed by item rows. "Replace all" is selected at the start.
     */
    private Component createGeometryPanel() {
    	final JPanel contentPanel=new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
    	final Border border=createTitledBorder("dialog.geometryconflict.title");
    	contentPanel.setBorder(border);
    	final JLabel header=new JLabel(getUIManager().getText("dialog.geometryconflict.header"));
    	geometryReplaceAll= new JRadioButton(getUIManager().getText("dialog.conflict.replaceall"));
        geometryGroup.add(geometryReplaceAll);
    	geometryExisting= new JRadioButton(getUIManager().getText("dialog.conflict.existing"));
        // Existing geometries can only be kept when they are disposable; otherwise the button is
        // neither grouped nor placed. While styles are replaced or renamed, it starts disabled.
        if (definition.areGeometriesDisposable()) {
        	// Relies on initLayout building the style panel before this one; when no style panel
        	// exists, styleReplaceAll is null and the button starts enabled.
        	if(styleReplaceAll!=null && (styleReplaceAll.isSelected() || (styleRename!=null && styleRename.isSelected())))
        		geometryExisting.setEnabled(false);
            geometryGroup.add(geometryExisting);
        }
    	geometryRename= new JRadioButton(getUIManager().getText("dialog.conflict.rename"));
        geometryGroup.add(geometryRename);
        geometryReplaceAll.setSelected(true);
        SwingUtil.addComponent(contentPanel, header, 2,
        		0, 0, 1, 1, 1.0, 1.0,new Insets(0, 4, 0, 0));
        SwingUtil.addComponent(contentPanel,geometryReplaceAll, 2,
        		0, 1, 1, 1, 1.0, 1.0, null);
        if (definition.areGeometriesDisposable())
            SwingUtil.addComponent(contentPanel,geometryExisting, 2,
            		0, 2, 1, 1, 1.0, 1.0, null);
        // The rename button is not placed with the other options; it heads the list panel as row
        // 0, and the item rows are appended below the desc rows.
        final JPanel conflictPanel=createConflictListPanel(geometryDescConflicts
        		,"geomsDesc",geometryRename,geometryListener);
        addConflictRows(geometryItemConflicts, "geomsItem",
                         geometryRename, geometryListener, conflictPanel);
        SwingUtil.addComponent(contentPanel, conflictPanel, 2,
        		0, 3, 1, 1, 1.0, 1.0, null);
        return contentPanel;
	}

	/**
	 * Builds the rule section. Only when loaded rules are available does "use loaded" exist, and
	 * then it is the default; otherwise "replace existing" is. The rename button heads the rule
	 * list.
	 */
	private Component createRulePanel() {
    	final JPanel contentPanel=new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
    	final Border border=createTitledBorder("dialog.rulesconflict.title");
    	contentPanel.setBorder(border);
    	final JLabel header=new JLabel(getUIManager().getText("dialog.rulesconflict.header"));
    	// When this is false ruleUseLoaded stays null, which is why every later use checks
    	// rulesLoadedAvailable first.
    	if (rulesLoadedAvailable) {
            ruleUseLoaded = new JRadioButton(getUIManager().
                           getText("dialog.conflict.useloaded"));
            ruleGroup.add(ruleUseLoaded);
        }
        ruleReplaceExisting = new JRadioButton(getUIManager().
                              getText("dialog.conflict.replaceexisting"));
        ruleGroup.add(ruleReplaceExisting);
        ruleReplaceAll = new JRadioButton(getUIManager().
                              getText("dialog.conflict.replaceall"));
        ruleGroup.add(ruleReplaceAll);
        ruleRename = new JRadioButton(getUIManager().getText("dialog.conflict.rename"));
        ruleGroup.add(ruleRename);
        ruleExisting = new JRadioButton(getUIManager().getText("dialog.conflict.existing"));
        ruleGroup.add(ruleExisting);
        if (rulesLoadedAvailable) {
            ruleUseLoaded.setSelected(true);
        }else {
            ruleReplaceExisting.setSelected(true);
        }
        int y=0;
        SwingUtil.addComponent(contentPanel, header, 2,
        		0, y++, 1, 1, 1.0, 1.0,new Insets(0, 4, 0, 0));
        if (rulesLoadedAvailable)
            SwingUtil.addComponent(contentPanel,ruleUseLoaded, 2,
            		0, y++, 1, 1, 1.0, 1.0, null);
        SwingUtil.addComponent(contentPanel, ruleReplaceExisting, 2,
        		0, y++, 1, 1, 1.0, 1.0, null);
        SwingUtil.addComponent(contentPanel, ruleReplaceAll, 2,
        		0, y++, 1, 1, 1.0, 1.0, null);
        SwingUtil.addComponent(contentPanel, ruleExisting, 2,
        		0, y++, 1, 1, 1.0, 1.0, null);
        // Rule conflicts are Rule objects; addConflictRows labels and keys them by getName rather
        // than toString.
        final JPanel rulesPanel=createConflictListPanel(ruleConflicts,"rules"
        		,ruleRename,ruleListener);
        SwingUtil.addComponent(contentPanel, rulesPanel, 2,
        		0, y++, 1, 1, 1.0, 1.0, null);
        return contentPanel;
	}

	/**
	 * Builds the style section with "replace all" (the default) and "existing", plus "rename" and
	 * the name list only when the definition reports a style conflict.
	 */
	private Component createStylePanel() {
		final JPanel contentPanel=new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
    	final Border border=createTitledBorder("dialog.styleconflict.title");
    	contentPanel.setBorder(border);
    	final JLabel header=new JLabel(getUIManager().getText("dialog.styleconflict.header"));
    	styleReplaceAll= new JRadioButton(getUIManager().getText("dialog.conflict.replaceall"));
    	// User clicks go through updateStyleOptionState so the geometry buttons follow the style
    	// choice.
    	styleReplaceAll.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent e) {
			updateStyleOptionState();
			}
    	});
        styleGroup.add(styleReplaceAll);
    	styleExisting= new JRadioButton(getUIManager().getText("dialog.conflict.existing"));
    	styleExisting.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent e) {
				updateStyleOptionState();
			}
    	});
        styleGroup.add(styleExisting);
        styleReplaceAll.setSelected(true);
    	// styleRename stays null without a real style conflict; updateStyleOptionState and
    	// setStylesOption check styleConflict() before touching it.
    	if(definition.styleConflict()){
    	styleRename= new JRadioButton(getUIManager().getText("dialog.conflict.rename"));
    	styleRename.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent e) {
			updateStyleOptionState();	
			}
    	});
        styleGroup.add(styleRename);
    	}
        SwingUtil.addComponent(contentPanel, header, 2,
        		0, 0, 1, 1, 1.0, 1.0,new Insets(0, 4, 0, 0));
        SwingUtil.addComponent(contentPanel, styleReplaceAll, 2,
        		0, 1, 1, 1, 1.0, 1.0, null);
        SwingUtil.addComponent(contentPanel, styleExisting, 2,
        		0, 2, 1, 1, 1.0, 1.0, null);
        if(definition.styleConflict()){
            final JPanel conflictPanel=createConflictListPanel(styleDescConflicts,"styleDesc"
            		,styleRename,styleListener);
            addConflictRows(styleItemConflicts, "styleItem", styleRename
            		, styleListener, conflictPanel);
            SwingUtil.addComponent(contentPanel, conflictPanel, 2,
            		0, 3, 1, 1, 1.0, 1.0, null);
        }
        return contentPanel;
	}
	
	/**
	 * Two options with "use loaded" selected first; there are no rename fields for style names.
	 */
	private Component createStyleNamePanel() {
    	final JPanel contentPanel=new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
    	final Border border=createTitledBorder("dialog.stylenameconflict.title");
    	contentPanel.setBorder(border);
    	final JLabel header=new JLabel(getUIManager().getText("dialog.stylenameconflict.header"));
    	styleNameUseLoaded = new JRadioButton(getUIManager().getText("dialog.conflict.useloaded"));
        styleNameGroup.add(styleNameUseLoaded);
    	styleNameExisting = new JRadioButton(getUIManager().getText("dialog.conflict.existing"));
        styleNameGroup.add(styleNameExisting);
        styleNameUseLoaded.setSelected(true);
        SwingUtil.addComponent(contentPanel, header, 2,
        		0, 0, 1, 1, 1.0, 1.0,new Insets(0, 4, 0, 0));
        SwingUtil.addComponent(contentPanel, styleNameUseLoaded, 2,
        		0, 1, 1, 1, 1.0, 1.0, null);
        SwingUtil.addComponent(contentPanel, styleNameExisting, 2,
        		0, 2, 1, 1, 1.0, 1.0, null);
        return contentPanel;
	}
	
	/**
	 * Keeps geometries consistent with styles. While styles are replaced or renamed, geometry
	 * "existing" is disabled and the selection moves to "replace all" unless geometry rename is
	 * chosen. Choosing style "existing" enables it again.
	 */
	private void updateStyleOptionState(){
		// The styleConflict() test comes first because styleRename is null without a style
		// conflict.
		if(styleReplaceAll.isSelected() || (definition.styleConflict()&& styleRename.isSelected())){
			if(geometryReplaceAll!=null && (geometryRename==null|| !geometryRename.isSelected()))
				geometryReplaceAll.setSelected(true);
			// geometryExisting is created even when geometries are not disposable; it is then
			// simply not placed, so enabling or disabling it has no visible effect.
			if(geometryExisting!=null)geometryExisting.setEnabled(false);
		}else if(styleExisting.isSelected()){
			if(geometryExisting!=null)
				geometryExisting.setEnabled(true);
		}
	}
	/**
	 * @return layoutPanel
	 */
	private JPanel createLayoutPanel() {
    	// Builds the layout-context section. Which buttons are placed depends on
    	// isImportToDocument and layoutLoadedDefault, but all five are in the group. Unplaced
    	// buttons can still be selected in code, and setLayoutContextOption checks getParent to
    	// avoid that.
    	final JPanel layoutPanel=new JPanel();
    	layoutPanel.setLayout(new GridBagLayout());
    	final Border border=createTitledBorder("dialog.layoutcontext.title");
    	layoutPanel.setBorder(border);
    	final JLabel header=new JLabel(getUIManager().getText("dialog.layoutcontext.header"));
        layoutUseLoaded= new JRadioButton(getUIManager().getText("dialog.conflict.useloaded"));
        layoutGroup.add(layoutUseLoaded);
        layoutRename = new JRadioButton(getUIManager().getText("dialog.conflict.rename"));
        layoutGroup.add(layoutRename);
        layoutReplaceExisting= new JRadioButton(getUIManager().getText("dialog.conflict.replaceexisting"));
        layoutGroup.add(layoutReplaceExisting);
        layoutReplaceAll= new JRadioButton(getUIManager().getText("dialog.conflict.replaceall"));
        layoutGroup.add(layoutReplaceAll);
        layoutExisting= new JRadioButton(getUIManager().getText("dialog.conflict.existing"));
        layoutGroup.add(layoutExisting);
        layoutUseLoaded.setSelected(true);
        int row=0;
        SwingUtil.addComponent(layoutPanel, header, 2,
        		0, row++, 1, 1, 1.0, 1.0,new Insets(0, 4, 0, 0));
        // Example: with isImportToDocument false and layoutLoadedDefault false, "use loaded" is
        // hidden and "replace existing" becomes the default below.
        if(definition.isImportToDocument|| layoutLoadedDefault)
            SwingUtil.addComponent(layoutPanel,layoutUseLoaded, 2,
            		0, row++, 1, 1, 1.0, 1.0, null);
        // The two replace options are offered only when not importing into a document.
        if(!definition.isImportToDocument) {
            SwingUtil.addComponent(layoutPanel, layoutReplaceExisting, 2,
            		0, row++, 1, 1, 1.0, 1.0, null);
            SwingUtil.addComponent(layoutPanel, layoutReplaceAll, 2,
            		0, row++, 1, 1, 1.0, 1.0, null);
        }
        SwingUtil.addComponent(layoutPanel, layoutExisting, 2,
        		0, row++, 1, 1, 1.0, 1.0, null);
       	final JPanel conflictPanel=createConflictListPanel(layoutConflicts,"layout"
       			,layoutRename,layoutListener);
       	SwingUtil.addComponent(layoutPanel, conflictPanel, 2,
       			0, row++, 1, 1, 1.0, 1.0, null);
        // Rename starts disabled; the prefill in initLayout enables it once every name passes
        // validateLayoutNames.
        layoutRename.setEnabled(false);
        // This repeats the choice made above, so that the hidden "use loaded" button is not left
        // selected when it is not shown.
        if(definition.isImportToDocument||layoutLoadedDefault)
            layoutUseLoaded.setSelected(true);
        else
            layoutReplaceExisting.setSelected(true);
        return layoutPanel;
	}

    /**
     * Looks up the title text by key and draws it bold over an etched line.
     */
    private Border createTitledBorder(String key) {
        final TitledBorder border=BorderFactory.createTitledBorder(getUIManager().getText(key));
		border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD));
        border.setBorder(new EtchedBorder(Color.white, Color.darkGray));
    	return border;
	}
    /**
     * @return imagePanel
     */
	private JPanel createImagePanel() {
     	// Images offer only "existing" (the default) and "rename"; rename starts disabled until
     	// all image names validate.
     	final JPanel imagePanel=new JPanel();
    	imagePanel.setLayout(new GridBagLayout());
    	final Border border=createTitledBorder("dialog.imageConflict.title");
    	imagePanel.setBorder(border);
    	final JLabel header=new JLabel(getUIManager().getText("dialog.imageConflict.header"));
        imageRename = new JRadioButton(getUIManager().getText("dialog.conflict.rename"));
        imageGroup.add(imageRename);
        imageExisting= new JRadioButton(getUIManager().getText("dialog.conflict.existing"));
        imageGroup.add(imageExisting);
        imageExisting.setSelected(true);
        int row=0;
        SwingUtil.addComponent(imagePanel, header, 2,
        		0, row++, 1, 1, 1.0, 1.0,new Insets(0, 4, 0, 0));
        SwingUtil.addComponent(imagePanel,imageExisting, 2,
        		0, row++, 1, 1, 1.0, 1.0, null);
       	final JPanel conflictPanel=createConflictListPanel(imageConflicts,"images"
       			,imageRename,imageListener);
       	SwingUtil.addComponent(imagePanel, conflictPanel, 2,
       			0, row++, 1, 1, 1.0, 1.0, null);
        imageRename.setEnabled(false);
        return imagePanel;
	}

    /**
     * @return true if the dialog was cancelled and false otherwise
     */
    public boolean wasCancelled() {
        // True unless OK was pressed; closing the window any other way keeps the initial true.
        return cancelled;
    }

    /**
     * Starts a new list panel with rb at row 0 spanning the three columns and rows from 1 on.
     */
    private JPanel createConflictListPanel(final Collection conflicts
    									,final String keyPrefix
            							,final JRadioButton rb
            							,final DocumentListener dl){
    	return addConflictRows(conflicts,keyPrefix,rb,dl,null);
    }

    /**
     * Adds one row per conflict: an indent spacer, a name label and a 35-column text field wired
     * to dl. With a null panel a new one is made and rowIndex reset; otherwise rows go below the
     * rows already added and their labels get the item icon. Example: prefix "layout" and name
     * "Default" store the field under "layout.Default".
     */
    private JPanel addConflictRows(final Collection c
    							 ,final  String prefix
    							 ,final JRadioButton rb
    							 ,final DocumentListener dl
    							 ,JPanel panel){
    	final JPanel ret;
    	if(panel==null){
	    	ret=new JPanel();
	    	ret.setLayout(new GridBagLayout());
	    	SwingUtil.addComponent(ret,rb, 2,
	    			0, 0, 3, 1, 1.0, 1.0, null);
	    	// Rows of a later call with this panel continue from this shared counter.
	    	rowIndex=1;
    	}else
    		ret=panel;
    	for (final Iterator it=c.iterator();it.hasNext();) {
    		final String name;
            final Object obj=it.next();
            // Rules are keyed by their name; any other entry by its toString text.
            if (obj instanceof Rule) {
                final Rule rule=(Rule)obj;
                name=rule.getName();
            }else
                name=obj.toString();
            final JTextField field=new JTextField(35);
            field.getDocument().addDocumentListener(dl);
            // A repeated name under the same prefix replaces the earlier map entry, so only the
            // last such field is read, set and validated.
            fieldsByKey.put(prefix+"."+name, field);
            final JLabel label=new JLabel(name);
            if(panel!=null)
            	label.setIcon(itemIcon);
            SwingUtil.addComponent(ret,createIndentSpacer(rb), 0,
            		0,rowIndex, 1, 1, 0.0, 0.0,null);
            SwingUtil.addComponent(ret,label, 0,
            		1,rowIndex, 1, 1, 0.0, 0.0,new Insets(0,0,1,4));
            SwingUtil.addComponent(ret,field, 1,
            		2,rowIndex, 1, 1, 1.0, 0.0,new Insets(0,0,1,4));
            rowIndex++;
    	}
    	return ret;
   }

    /**
     * Indents list rows by the radio button's own left and right insets plus 12 pixels; with
     * insets of 4 and 4 the spacer is 20 by 8.
     */
    private Component createIndentSpacer(final JRadioButton rb) {
    	final JPanel spacer=new JPanel();
    	final Insets insets=rb.getInsets();
    	final int width=insets.left+insets.right+12;
    	final Dimension dim=new Dimension(width, 8);
    	spacer.setMinimumSize(dim);
    	spacer.setMaximumSize(dim);
    	spacer.setPreferredSize(dim);
		return spacer;
	}

	/**
	 * The seven name getters share one rule: the field under the prefixed key gives the new name,
	 * and with no field the key itself is kept unchanged.
	 */
	private String getLayoutNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("layout."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }

	private String getImageNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("images."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }

	private String getStyleDescNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("styleDesc."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }

	private String getStyleItemNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("styleItem."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }
	
	private String getGeometryDescNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("geomsDesc."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }

	private String getGeometryItemNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("geomsItem."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }

	private String getRuleNewName(final String key){
    	String name=key;
       	final JTextField field=(JTextField)fieldsByKey.get("rules."+key);
       	if(field!=null)
       		name=field.getText();
       	return name;
    }
	
	/**
	 * The codes used by every getter and setter here: 0 none, 1 use loaded, 2 replace existing, 3
	 * rename, 4 existing, 5 replace all.
	 */
	public int getLayoutContextOption(){
		// Layout buttons exist exactly when the conflict list is non-empty, so this test guards
		// every dereference below.
		if(layoutConflicts==null || layoutConflicts.size()==0)
			return 0;
		else if(layoutRename.isSelected())
			return 3;
		else if(layoutExisting.isSelected())
			return 4;
		else if(layoutReplaceExisting.isSelected())
			return 2;
		else if(layoutReplaceAll.isSelected())
			return 5;
		else if(layoutUseLoaded.isSelected())
			return 1;
		else
			throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	}

	/**
	 * Only codes 0, 3 or 4 can come back; other values are never produced for images.
	 */
	public int getImagesOption(){
		if(imageConflicts==null || imageConflicts.size()==0)
			return 0;
		else if(imageRename.isSelected())
			return 3;
		else if(imageExisting.isSelected())
			return 4;
		else
			throw new IllegalStateException("The ButtonGroup is not correctly initialized.");
	}

	/**
	 * Rename is tested last, so a null styleRename is only reached when neither of the
	 * always-present buttons is selected.
	 */
	public int getStylesOption(){
		if(!styleConflictsEnabled)
			return 0;
		else if(styleExisting.isSelected())
			return 4;
		else if(styleReplaceAll.isSelected())
			return 5;
		else if(styleRename.isSelected())
			return 3;
		else
			throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
	}

	/**
	 * Returns 0 when the style-name panel is not enabled; otherwise 4 for existing or 1 for use
	 * loaded.
	 */
	public int getStyleNamesOption(){
		if(!styleNameConflictsEnabled)
			return 0;
		else if(styleNameExisting.isSelected())
			return 4;
		else if(styleNameUseLoaded.isSelected())
			return 1;
		else
			throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
	}

	/**
	 * Tests geometryExisting first; it is selectable only when geometries are disposable, because
	 * otherwise it is not in the group.
	 */
	public int getGeometriesOption(){
		if(!geometryConflictsEnabled)
			return 0;
		else if(geometryExisting.isSelected())
			return 4;
		else if(geometryReplaceAll.isSelected())
			return 5;
		else if(geometryRename.isSelected())
			return 3;
		else
			throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
	}
	
	/**
	 * The rulesLoadedAvailable test comes before ruleUseLoaded is read, since that button is null
	 * when loaded rules are not available.
	 */
	public int getRulesOption(){
		if(!ruleConflictsEnabled)
			return 0;
		else if(ruleExisting.isSelected())
			return 4;
		else if(rulesLoadedAvailable && ruleUseLoaded.isSelected())
			return 1;
		else if(ruleReplaceExisting.isSelected())
			return 2;
		else if(ruleReplaceAll.isSelected())
			return 5;
		else if(ruleRename.isSelected())
			return 3;
		else
			throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
	}
	
	/**
	 * The set*Name methods fill a field only when its category has conflicts and a field exists
	 * for the key; unknown keys are ignored. Each change also triggers that category's validation.
	 */
	public void setNewLayoutContextName(final String key,final String name){
    	if(layoutConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("layout."+key);
    		if(field!=null)
    			field.setText(name);
    	}
    }

	public void setNewImageName(final String key,final String name){
    	if(imageConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("images."+key);
    		if(field!=null)
    			field.setText(name);
    	}
    }

	public void setNewStyleDescName(final String key,final String name){
    	if(styleDescConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("styleDesc."+key);
    		if(field!=null)
    			field.setText(name);
    	}
    }

	public void setNewStyleItemName(final String key,final String name){
    	if(styleItemConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("styleItem."+key);
    		if(field!=null)
    			field.setText(name);
    	}
    }

	public void setNewGeometryDescName(final String key,final String name){
    	if(geometryDescConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("geomsDesc."+key);
    		if(field!=null)
    			field.setText(name);
    	}
    }
	
	public void setNewGeometryItemName(final String key,final String name){
    	if(geometryItemConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("geomsItem."+key);
    		if(field!=null)
    		field.setText(name);
    	}
    }
	
	public void setNewRuleName(final String key,final String name){
    	if(ruleConflicts.size()>0){
    		final JTextField field=(JTextField)fieldsByKey.get("rules."+key);
    		if(field!=null)
    			field.setText(name);
    	}
    }

	/**
	 * Applies a stored code to the layout buttons; out-of-range codes throw.
	 */
	public void setLayoutContextOption(int option){
		if(layoutConflicts==null || layoutConflicts.size()<=0)
			return;
		// Example: option 1 with layoutLoadedDefault false becomes 2, so a "use loaded" preference
		// turns into "replace existing" when that button is not the default.
		if(option==1 && !layoutLoadedDefault)
			option=2;
		switch(option){
			case 3:layoutRename.setSelected(true);break;
			case 4:layoutExisting.setSelected(true);break;
			case 1:
				layoutUseLoaded.setSelected(true);break;
			case 2:
				// The replace buttons have no parent when importing into a document, so the
				// selection falls back to "use loaded", which is placed in that case.
				if(layoutReplaceExisting.getParent()!=null)
					layoutReplaceExisting.setSelected(true);
				else
					layoutUseLoaded.setSelected(true);
				break;
			case 5:
				if(layoutReplaceAll.getParent()!=null)
					layoutReplaceAll.setSelected(true);
				else
					layoutUseLoaded.setSelected(true);
				break;
			default:
				throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
		}
	}

	/**
	 * Codes 1, 2 and 4 all select "existing" because images offer only existing and rename; 0 and
	 * 5 throw.
	 */
	public void setImageOption(final int option){
		if(imageConflicts==null || imageConflicts.size()<=0)
			return;
		switch(option){
			case 3:imageRename.setSelected(true);break;
			case 1:
			case 2:
			case 4:imageExisting.setSelected(true);break;
			default:
				throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
		}
	}

	/**
	 * Codes 1 and 5 both select "replace all"; rename falls back to "replace all" when no style
	 * conflict created styleRename.
	 */
	public void setStylesOption(final int option){
		if(!styleConflictsEnabled)
			return;
		switch(option){
			case 1:
			case 5:
				styleReplaceAll.setSelected(true);break;
			case 4:
				styleExisting.setSelected(true);break;
			case 3:
				if(definition.styleConflict())
					styleRename.setSelected(true);
				else
					styleReplaceAll.setSelected(true);
				break;
			default:
				throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
		}
		// Order matters. Example: setGeometriesOption(4) followed by setStylesOption(5) ends with
		// geometry "replace all" selected and "existing" disabled, because this call overrides the
		// geometry choice.
		updateStyleOptionState();
	}

	/**
	 * Codes 1 and 5 both map to "use loaded"; 4 selects "existing"; anything else throws.
	 */
	public void setStyleNamesOption(final int option){
		if(!styleNameConflictsEnabled)
			return;	
		switch(option){
			case 4:
				styleNameExisting.setSelected(true);break;
			case 1:
			case 5:
				styleNameUseLoaded.setSelected(true);break;
			default:
				throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
		}
	}

	/**
	 * Rename is selected directly even if it is currently disabled by validation.
	 */
	public void setGeometriesOption(final int option){
		if(!geometryConflictsEnabled)
			return;
		switch(option){
			case 3:
				geometryRename.setSelected(true);break;
			case 1:
			case 5:
				geometryReplaceAll.setSelected(true);break;
			// "existing" is honoured only for disposable geometries, since otherwise that button
			// is not in the group.
			case 4:
				if(definition.areGeometriesDisposable())
					geometryExisting.setSelected(true);
				else
					geometryReplaceAll.setSelected(true);
				break;
			default:
				throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
		}
	}
	
	/**
	 * Codes 1 to 5 are accepted; 0 and others throw.
	 */
	public void setRulesOption(final int option){
		if(!ruleConflictsEnabled)
			return;
		switch(option){
			case 3:{
				ruleRename.setSelected(true);break;
			}
			case 4:
				ruleExisting.setSelected(true);break;
			// Code 1 degrades to "replace existing" when loaded rules are not available, since
			// ruleUseLoaded is null then.
			case 1:
				if(rulesLoadedAvailable)
					ruleUseLoaded.setSelected(true);
				else
					ruleReplaceExisting.setSelected(true);
				break;
			case 5:
				ruleReplaceAll.setSelected(true);break;
			case 2:
				ruleReplaceExisting.setSelected(true);break;
			default:
				throw new IllegalStateException("The ButtonGroup is not correctly initialized.");	
		}
	}

	/**
	 * Rename is enabled only while every layout name passes isContextNameValid. The names map
	 * hands over the names seen so far. Scanning stops at the first invalid name. A valid set
	 * selects rename by itself. An invalid set, while rename is chosen, falls back to "use loaded"
	 * or "replace existing", depending on layoutLoadedDefault and whether this is a document import.
	 */
	private void validateLayoutNames(){
		// HashMap key order is unspecified, so which invalid name ends the scan is arbitrary; only
		// the final true or false result is used.
		final Iterator it=fieldsByKey.keySet().iterator();
		JTextField field;
		boolean correct=true;
		String name;
		final Map names=new HashMap();
		while(it.hasNext() && correct){
			final String key=(String)it.next();
			if(key.startsWith("layout.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct && definition.isContextNameValid(names
						,name,layoutController);
				names.put(name,name);
			}
		}
		if(!correct && layoutRename.isSelected()){
			if(layoutLoadedDefault || definition.isImportToDocument)
				layoutUseLoaded.setSelected(true);
			else
				layoutReplaceExisting.setSelected(true);
		}else if(correct)
			layoutRename.setSelected(true);
		layoutRename.setEnabled(correct);
    }
	
	/**
	 * Desc names and item names are checked as two separate groups. A name must be unique within
	 * its group and pass isStyleNameValid, so one name may appear once as a desc and once as an
	 * item.
	 */
	private void validateStyleNames(){
		final Iterator it=fieldsByKey.keySet().iterator();
		JTextField field;
		boolean correct=true;
		String name;
		final Set names=new HashSet();
		while(it.hasNext() && correct){
			final String key=(String)it.next();
			if(key.startsWith("styleDesc.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct && 
					(!names.contains(name)) && definition.isStyleNameValid(null,name);
				names.add(name);
			}
		}
		// Clearing the set starts the item check with no memory of the desc names.
		names.clear();
		for(final Iterator items=fieldsByKey.keySet().iterator();items.hasNext() && correct;){
			final String key=(String)items.next();
			if(key.startsWith("styleItem.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct && 
					(!names.contains(name)) && definition.isStyleNameValid(null,name);
				names.add(name);
			}
		}
		// styleRename exists here, since style fields and this listener are only created when a
		// style conflict exists.
		if(!correct && styleRename.isSelected()){
				styleReplaceAll.setSelected(true);
		}else if(correct)
			styleRename.setSelected(true);
		styleRename.setEnabled(correct);
		// setSelected fires no action event, so the geometry buttons are synced here.
		updateStyleOptionState();
   }
	
	/**
	 * The same two-group check for geometry names with isGeomNameValid; the buttons are updated
	 * only when the geometry panel is enabled, although the fields exist whenever a geometry
	 * conflict does.
	 */
	private void validateGeometryNames(){
		final Iterator it=fieldsByKey.keySet().iterator();
		JTextField field;
		boolean correct=true;
		String name;
		final Set names=new HashSet();
		while(it.hasNext() && correct){
			final String key=(String)it.next();
			if(key.startsWith("geomsDesc.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct &&
					(!names.contains(name)) && definition.isGeomNameValid(null,name);
				names.add(name);
			}
		}
		names.clear();
		for(final Iterator items=fieldsByKey.keySet().iterator();items.hasNext() && correct;){
			final String key=(String)items.next();
			if(key.startsWith("geomsItem.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct &&
					(!names.contains(name)) && definition.isGeomNameValid(null,name);
				names.add(name);
			}
		}
		if(geometryConflictsEnabled){
			if(!correct && geometryRename.isSelected()){
				geometryReplaceAll.setSelected(true);
			}else if(correct)
				geometryRename.setSelected(true);
			geometryRename.setEnabled(correct);
		}
   }
	
	/**
	 * Names must be unique and pass isRuleNameValid; buttons change only when the rule panel is
	 * enabled, since rule fields also exist for an unshown panel.
	 */
	private void validateRuleNames(){
		final Iterator it=fieldsByKey.keySet().iterator();
		JTextField field;
		boolean correct=true;
		String name;
		final Set names=new HashSet();
		while(it.hasNext() && correct){
			final String key=(String)it.next();
			if(key.startsWith("rules.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct && 
					(!names.contains(name)) && definition.isRuleNameValid(null,name);
				names.add(name);
			}
		}
		if(ruleConflictsEnabled){
			if(!correct && ruleRename.isSelected()){
				// the "use loaded" option only exists when loaded rules are available
				if(rulesLoadedAvailable)
					ruleUseLoaded.setSelected(true);
				else
					ruleReplaceExisting.setSelected(true);
			}else if(correct)
				ruleRename.setSelected(true);
			ruleRename.setEnabled(correct);
		}
   }
	
	/**
	 * Unlike the other categories, an empty image name also fails, so clearing any field disables
	 * rename and moves the selection back to "existing".
	 */
	private void validateImageNames(){
		final Iterator it=fieldsByKey.keySet().iterator();
		JTextField field;
		boolean correct=true;
		String name;
		final Set names=new HashSet();
		while(it.hasNext() && correct){
			final String key=(String)it.next();
			if(key.startsWith("images.")){
				field= (JTextField)fieldsByKey.get(key);
				name=field.getText();
				correct=correct && name.length()>0 &&
					(!names.contains(name)) && definition.isImageNameValid(null,name);
				names.add(name);
			}
		}
		if(!correct && imageRename.isSelected()){
				imageExisting.setSelected(true);
		}else if(correct)
			imageRename.setSelected(true);
		imageRename.setEnabled(correct);
   }

	/**
	 * Replaces each of the definition's rename maps with a new map from every conflicting name to
	 * its field text, or to the name itself when it has no field. A category is skipped when its
	 * conflict list is null, which keeps its map from initLayout.
	 */
	private void saveRenameMaps(){
		if(styleDescConflicts!=null){
			Map maps=new HashMap();
			for (final Iterator it=styleDescConflicts.iterator();it.hasNext();) {
				final String key=(String)it.next();
				maps.put(key,getStyleDescNewName(key));
	    	}
			definition.stylesRenameMap=maps;
			maps=new HashMap();
			for (final Iterator it=styleItemConflicts.iterator();it.hasNext();) {
				final String key=(String)it.next();
				maps.put(key,getStyleItemNewName(key));
	    	}
			definition.styleItemsRenameMap=maps;
		}
		if(geometryDescConflicts!=null){
			Map maps=new HashMap();
			for (final Iterator it=geometryDescConflicts.iterator();it.hasNext();) {
				final String key=(String)it.next();
				maps.put(key,getGeometryDescNewName(key));
	    	}
			definition.geomsRenameMap=maps;
			maps=new HashMap();
			for (final Iterator it=geometryItemConflicts.iterator();it.hasNext();) {
				final String key=(String)it.next();
				maps.put(key,getGeometryItemNewName(key));
	    	}
			definition.geomItemsRenameMap=maps;
		}
		if(ruleConflicts!=null){
			final Map maps=new HashMap();
			for (final Iterator it=ruleConflicts.iterator();it.hasNext();) {
				final Rule rule=(Rule)it.next();
				final String key=rule.getName();
				maps.put(key,getRuleNewName(key));
	    	}
			definition.rulesRenameMap=maps;
		}
		if(layoutConflicts!=null){
			final Map maps=new HashMap();
			for (final Iterator it=layoutConflicts.iterator();it.hasNext();) {
				final String key=(String)it.next();
				maps.put(key,getLayoutNewName(key));
	    	}
			definition.layoutsRenameMap=maps;
		}
		if(imageConflicts!=null){
			final Map maps=new HashMap();
			for (final Iterator it=imageConflicts.iterator();it.hasNext();) {
				final String key=(String)it.next();
				maps.put(key,getImageNewName(key));
	    	}
			definition.imagesRenameMap=maps;
		}
	}

    /**
     * The user's "store as new defaults" choice; it has no effect on the rename maps or options.
     */
    public boolean storeNewDefaults() {
        return storeAsNewDefaultsCheckBox.isSelected();
    }

    /**
     * Can only be true when storeNewDefaults is true, because the checkbox listener clears and
     * disables it otherwise.
     */
    public boolean suppressFutureConflicts() {
        return suppressDialogCheckBox.isSelected();
    }
    
    /**
     * A fixed 14 by 14 icon painted from filled and outlined rectangles in constant colours.
     */
    private class ItemIcon implements Icon {
    	
    	private int size=14;
    	
    	/**
    	 * With size 14 it draws a 5 by 10 bar at (x, y+2), a 10 by 5 bar at (x, y+7) and a 5 by 5
    	 * square at (x+7, y), each filled and then outlined.
    	 */
    	public void paintIcon(final Component c, final Graphics g, final int x, final int y){
    		g.setColor(new Color(0xff4080ee));
    		g.fillRect(x,y+2, getIconWidth()/2-2, getIconHeight()-2-2);
    		g.fillRect(x, y+getIconHeight()/2, getIconWidth()-2-2, getIconHeight()/2-2);
    		g.setColor(new Color(0xff000040));
    		g.drawRect(x, y+2, getIconWidth()/2-2, getIconHeight()-2-2);
    		g.drawRect(x, y+getIconHeight()/2, getIconWidth()-2-2, getIconHeight()/2-2);
    		g.setColor(new Color(0xff40e08e));
    		g.fillRect(x+getIconWidth()/2,y, getIconWidth()/2-2, getIconHeight()/2-2);
    		g.setColor(new Color(0xff004080));
    		g.drawRect(x+getIconWidth()/2,y, getIconWidth()/2-2, getIconHeight()/2-2);
    	}
    	
    	/**
    	 * Width and height both come from size, so the icon is square.
    	 */
    	public int getIconWidth() {
    		return size;
    	}
    	
    	public int getIconHeight() {
    		return size;
    	}
    }

}
