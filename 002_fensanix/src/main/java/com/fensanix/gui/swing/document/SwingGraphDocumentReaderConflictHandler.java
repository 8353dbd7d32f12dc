/*
 * Answers the generic document reader's conflict questions with Swing dialogs. resolveConflicts
 * builds an OpenFileConflictDialog preloaded with the option defaults from preferences, shows it
 * modally and keeps it. The get*Option methods, storeNewDefaults and suppressFutureConflicts later
 * read the user's choices from that stored dialog. The element definition wrapper must be set
 * through setElementDefinitionWrapper before resolveConflicts or any get*Option call, because all
 * of them dereference it. The three reassign methods each show a separate dialog and report which
 * button closed it.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.ElementDefinitionWrapper;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentReaderConflictHandler;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.AttributableOnSetDialog;
import com.fensanix.gui.swing.dialog.OpenFileConflictDialog;

import java.awt.Frame;

class SwingGraphDocumentReaderConflictHandler implements GraphDocumentReaderConflictHandler{
	private ElementDefinitionWrapper elementDefinitionWrapper;
	private Preferences preferences;
	private Frame frame;
	private UIManager uiManager;
	/**
	 * Holds the dialog from the most recent resolveConflicts call; each call replaces it, and
	 * before any call it is null.
	 */
	private OpenFileConflictDialog conflictDialog;
	
	SwingGraphDocumentReaderConflictHandler(ApplicationFrame applicationframe){
		// A null application frame leaves frame, preferences and UI manager all null; otherwise
		// getFrame() must return a java.awt.Frame.
		this(applicationframe == null ? null : (Frame)applicationframe.getFrame(), applicationframe == null ? null : applicationframe.getApplication().getPreferences(), applicationframe == null ? null : applicationframe.getApplication().getUIManager());
	}
	
	SwingGraphDocumentReaderConflictHandler(Frame frame, Preferences preferences, UIManager uiManager){
		this.frame = frame;
		this.preferences = preferences;
		this.uiManager = uiManager;
	}
	
	public boolean resolveConflicts(LayoutController layoutController, boolean layoutContextConflicts, boolean imageConflicts, 
			boolean geometryConflicts, boolean styleConflicts, boolean styleNameConflicts, boolean ruleConflicts){
		conflictDialog = new OpenFileConflictDialog(uiManager, frame, "dialog.openFileConflict.title",
				"dialog.openFileConflict.description", elementDefinitionWrapper,
				layoutController, imageConflicts, geometryConflicts, styleConflicts, styleNameConflicts, true, layoutContextConflicts, ruleConflicts);
		// Each option starts at the preference default, so the dialog opens with the same values
		// that the get*Option methods return when doAfterOpen is false.
		conflictDialog.setLayoutContextOption(ElementDefinitionUtil.getLayoutContextOptionDefault(preferences));
		conflictDialog.setImageOption(ElementDefinitionUtil.getImagesOptionDefault(preferences));			
		conflictDialog.setGeometriesOption(ElementDefinitionUtil.getGeometriesOptionDefault(preferences));			
		conflictDialog.setStylesOption(ElementDefinitionUtil.getStylesOptionDefault(preferences));			
		conflictDialog.setStyleNamesOption(ElementDefinitionUtil.getStyleNamesOptionDefault(preferences));			
		conflictDialog.setRulesOption(ElementDefinitionUtil.getRulesOptionDefault(preferences));			
		SwingUtil.showDialog(conflictDialog, 2, 2, true);
		// True means the user did not cancel; the chosen options are not returned here but read
		// later from conflictDialog.
		if(!conflictDialog.wasCancelled()){
			return true;
		}
		return false;
	}
	
	public boolean reassignLayoutContexts(ElementDefinitionUtil.RenameAttributable renameable){
		AttributableOnSetDialog reassignLayoutContextsDialog = new AttributableOnSetDialog(renameable, true, true, null, 
				frame, uiManager, "dialog.layoutContextReassign.title",
				"dialog.layoutContextReassign.description", "dialog.layoutContextReassign.editor", new String[] {GUIItem.OK_BUT_IDS, "11"});
		SwingUtil.showDialog(reassignLayoutContextsDialog, 2, 2);
		// Any button other than the one with id "11", including OK, yields true; only "11" yields
		// false.
		if(!reassignLayoutContextsDialog.getPressedButtonID().equals("11")){
			return true;
		}
		return false;
	}
	
	public boolean reassignMissingRules(ElementDefinitionUtil.RenameAttributable renameable){
		AttributableOnSetDialog reassignRulesDialog = new AttributableOnSetDialog(renameable, true, true, null, 
				frame, uiManager, "dialog.ruleReassign.title",
				"dialog.ruleReassign.description", "dialog.ruleReassign.editor", new String[] {GUIItem.OK_BUT_IDS, "11"});
		SwingUtil.showDialog(reassignRulesDialog, 2, 2);
		if(!reassignRulesDialog.getPressedButtonID().equals("11")){
			return true;
		}
		return false;
	}
	
	public boolean reassignMissingFonts(ElementDefinitionUtil.RenameAttributable renameable){
		AttributableOnSetDialog reassignFontsDialog = new AttributableOnSetDialog(renameable, true, true, null, 
				frame, uiManager, "dialog.fontReassign.title",
				"dialog.fontReassign.description", "dialog.fontReassign.editor", new String[] {GUIItem.OK_BUT_IDS, "11"});
		SwingUtil.showDialog(reassignFontsDialog, 2, 2);
		if(!reassignFontsDialog.getPressedButtonID().equals("11")){
			return true;
		}
		return false;
	}
	
	/**
	 * Every option getter follows the same order. No conflict of that kind gives 1. doAfterOpen
	 * false gives the preference default. Otherwise the choice from the shown dialog is used, or 1
	 * when no dialog was shown.
	 */
	public int getStylesOption(boolean doAfterOpen){
		if(!elementDefinitionWrapper.styleConflict()){
			return 1; 
		}
		if(!doAfterOpen){
			return ElementDefinitionUtil.getStylesOptionDefault(preferences);
		}
		if(conflictDialog != null){
			return conflictDialog.getStylesOption();
		}
		return 1;		
	}
	
	public int getStyleNamesOption(boolean doAfterOpen){
		if(!elementDefinitionWrapper.styleNameConflict()){
			return 1; 
		}
		if(!doAfterOpen){
			return ElementDefinitionUtil.getStyleNamesOptionDefault(preferences);
		}
		if(conflictDialog != null){
			return conflictDialog.getStyleNamesOption();
		}
		return 1;		
	}
	
	public int getGeometriesOption(boolean doAfterOpen){
		if(!elementDefinitionWrapper.geometryConflict()){
			return 1; 
		}
		if(!doAfterOpen){
			return ElementDefinitionUtil.getGeometriesOptionDefault(preferences);
		}
		if(conflictDialog != null){
			return conflictDialog.getGeometriesOption();
		}
		return 1;		
	}
	
	public int getRulesOption(boolean doAfterOpen){
		if(!elementDefinitionWrapper.ruleConflict()){
			return 1; 
		}
		if(!doAfterOpen){
			return ElementDefinitionUtil.getRulesOptionDefault(preferences);
		}
		if(conflictDialog != null){
			return conflictDialog.getRulesOption();
		}
		return 1;		
	}

	public int getLayoutContextOption(boolean doAfterOpen){
		// Layout and image conflicts are detected by an empty conflict collection rather than by a
		// flag method; an empty collection gives 1.
		if(elementDefinitionWrapper.layoutConflicts.size() == 0){
			return 1; 
		}		
		if(!doAfterOpen){
			return ElementDefinitionUtil.getLayoutContextOptionDefault(preferences);
		}
		if(conflictDialog != null){
			return conflictDialog.getLayoutContextOption();
		}
		return 1;
	}

	public int getImagesOption(boolean doAfterOpen){
		if(elementDefinitionWrapper.imageConflicts.size() == 0){
			return 1; 
		}
		if(!doAfterOpen){
			return ElementDefinitionUtil.getImagesOptionDefault(preferences);
		}		
		if(conflictDialog != null){
			return conflictDialog.getImagesOption();
		}
		return 1;
	}
	
	public boolean storeNewDefaults(){
		// With no dialog shown yet, both this and suppressFutureConflicts answer false.
		if((conflictDialog != null) && conflictDialog.storeNewDefaults()){
			return true;
		}
		return false;
	}
	
	public boolean suppressFutureConflicts(){
		if((conflictDialog != null) && conflictDialog.suppressFutureConflicts()){
			return true;
		}
		return false;		
	}
	
	public void setElementDefinitionWrapper(ElementDefinitionWrapper ew){
		elementDefinitionWrapper = ew;
	}

	public ElementDefinitionWrapper getElementDefinitionWrapper(){
		return elementDefinitionWrapper;
	}

}
