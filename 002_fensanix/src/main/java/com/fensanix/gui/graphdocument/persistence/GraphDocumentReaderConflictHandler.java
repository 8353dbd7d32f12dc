package com.fensanix.gui.graphdocument.persistence;

import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.ElementDefinitionWrapper;

/**
 * Handles conflicts found while reading a graph document. resolveConflicts is called first, and
 * the query methods below only give meaningful answers after it.
 */
public interface GraphDocumentReaderConflictHandler
{
	public void setElementDefinitionWrapper(ElementDefinitionWrapper wrapper);
	public ElementDefinitionWrapper getElementDefinitionWrapper();
	
	/**
	 * Each flag selects whether one kind of conflict takes part in this call: rules, geometries,
	 * images, styles, style names or layouts.
	 */
	public boolean resolveConflicts(
		LayoutController layoutController, 
		boolean resolveRules,
		boolean resolveGeometries, 
		boolean resolveImages,
		boolean resolveStyles,
		boolean resolveStyleNames,
		boolean resolveLayouts
	);

	/**
	 * Must be called after a call to resolveConflicts.
	 * If some answer was given to conflicts the method returns
	 * true if that answer shall be stored as default.
	 * 
	 * @return true if a user answer to conflicts should be
	 * stored as default.
	 */
	public boolean storeNewDefaults();
	
	/**
	 * Must be called after a call to resolveConflicts.
	 * If some answer was given to conflicts the method returns
	 * true if those answers shall also be used in future conflicts
	 * during this response to file open.
	 * 
	 * @return true if user answers to conflicts should be
	 * applied in future conflicts.
	 */
	public boolean suppressFutureConflicts();
	
	/**
	 * Is invoked once a layout context conflict was detected.
	 */
	public boolean reassignLayoutContexts(ElementDefinitionUtil.RenameAttributable strategy);
	
	/**
	 * Is invoked once a missing rule was detected.
	 */
	public boolean reassignMissingRules(ElementDefinitionUtil.RenameAttributable strategy);
	
	/**
	 * Is invoked once a missing font was detected.
	 */
	public boolean reassignMissingFonts(ElementDefinitionUtil.RenameAttributable strategy);
	
	/**
	 * Each of the following methods returns the option chosen for
	 * the corresponding kind of conflict.
	 *    
	 * @param freefile
	 */
	public int getRulesOption(boolean freefile);
	/**
	 * These follow the same contract as getRulesOption above and return one chosen option per
	 * conflict kind.
	 */
	public int getGeometriesOption(boolean freefile);
	public int getImagesOption(boolean freefile);
	public int getStylesOption(boolean freefile);
	public int getStyleNamesOption(boolean freefile);
	public int getLayoutContextOption(boolean freefile);
	
}
