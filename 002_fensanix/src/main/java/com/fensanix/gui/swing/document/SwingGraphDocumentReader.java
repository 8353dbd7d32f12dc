/*
 * Reads a graph document through the generic reader and then finishes Swing-specific state.
 * Constructors that take no conflict handler create a SwingGraphDocumentReaderConflictHandler from
 * the same frame, preferences and UI manager. After a successful read, the stored anti-aliasing
 * setting is copied into the panel's renderer configuration. The repository container is laid out
 * again if it is an AWT Component.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graphics.render.RendererConfigurationUtil;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.Frame;
import com.fensanix.gui.container.RepositoryContainer;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentReader;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentReaderConflictHandler;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.Component;
import java.io.InputStream;

public class SwingGraphDocumentReader extends GraphDocumentReader{

	public SwingGraphDocumentReader(ApplicationFrame applicationframe, RuleRegistry ruleRegistry, LayoutController layoutController){
		this(applicationframe, ruleRegistry, layoutController, new SwingGraphDocumentReaderConflictHandler(applicationframe));
	}
	
	public SwingGraphDocumentReader(Frame parent, UIManager uiManager, MDIComponent mdiComponent, RepositoryContainer repositoryContainer, Preferences prefs, RuleRegistry ruleRegistry, LayoutController layoutController){
		// parent must be a java.awt.Frame, since it is cast to one for the conflict handler.
		this(parent, uiManager, mdiComponent, repositoryContainer, prefs, ruleRegistry, layoutController, new SwingGraphDocumentReaderConflictHandler((java.awt.Frame)parent, prefs, uiManager));
	}
	
	public SwingGraphDocumentReader(ApplicationFrame applicationframe, RuleRegistry ruleRegistry, LayoutController layoutController, GraphDocumentReaderConflictHandler conflictHandler){
		super(applicationframe, ruleRegistry, layoutController, conflictHandler);
	}

	public SwingGraphDocumentReader(Frame parent, UIManager uiManager, MDIComponent mdiComponent, RepositoryContainer repositoryContainer, Preferences prefs, RuleRegistry ruleRegistry, LayoutController layoutController, GraphDocumentReaderConflictHandler conflictHandler){
		super(parent, uiManager, mdiComponent, repositoryContainer, prefs, ruleRegistry, layoutController, conflictHandler);
	}

	/**
	 * The document must be a SwingGraphDocument holding a SwingGraphPanel; on failure the result
	 * is returned without touching the panel or container.
	 */
	public boolean readDocument(Document document, InputStream ins) throws ReadException, BuildException{
		boolean success = super.readDocument(document, ins);
		if(success){
			SwingGraphDocument graphDocument = (SwingGraphDocument)document;
			SwingGraphPanel graphPanel = (SwingGraphPanel)graphDocument.getGraphPanel();
			Object value = graphDocument.getDocumentSetting("DocSetting.AntiAlias");
			// A missing or non-Boolean AntiAlias setting leaves the renderer configuration as it
			// is.
			if(value instanceof Boolean){
				RendererConfigurationUtil.setBoolean(graphPanel.getRendererConfiguration(), "anti_aliasing", ((Boolean)value).booleanValue());
			}
			if(repositoryContainer instanceof Component){
				((Component)repositoryContainer).doLayout();
				((Component)repositoryContainer).repaint();
			}
		}
		return success;
	}
	
	protected void showError(String title, String error){
		// Passing null as the parent leaves the error dialog unattached to any frame.
		SwingUtil.showError(null, title, error);
	}
}
