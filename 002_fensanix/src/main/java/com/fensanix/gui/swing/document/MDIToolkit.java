/*
 * Builds the Swing layouts that hold documents and tool panels around a multi-document component,
 * in framed, tabbed or single-panel form. The framed and tabbed styles take a document list, pick
 * the first document of each tool kind and nest those documents in split panes around the document
 * area. The tabbed and single-panel init methods instead ask an ApplicationFrame for its
 * containers, place each one by its integer layout constraint into left, centre and right columns,
 * put tool bars at the north and register containers and tool bars with the MenuTool. Each layout
 * method validates the root before calling postValidate on the document component, and the tabbed
 * and panel components receive the split panes created along the way through setSplitPanes.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.command.Command;
import com.fensanix.generic.util.Observable;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.ToolBar;
import com.fensanix.gui.container.AttributeEditorContainer;
import com.fensanix.gui.container.LayoutToolsContainer;
import com.fensanix.gui.container.NavigatorContainer;
import com.fensanix.gui.container.OutlinerContainer;
import com.fensanix.gui.container.RepositoryContainer;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.swing.control.SwingToolBar;
import com.fensanix.gui.swing.dnd.DocumentDropContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class MDIToolkit
{
	private MDIToolkit()
	{};

	/**
	 * Replaces everything in root with a framed document component in the centre and the given
	 * tool bar at the north. Observable and document listener are optional and are set only when
	 * non-null; postValidate runs after root.validate, and the listener is attached after that.
	 */
	public static final MDIComponent setFramedMDIStyle(List docs, 
													   Container root,
													   Observable observable,
													   MenuTool menuTool,
													   JToolBar toolBar,
													   DocumentListener documentListener,
													   UIManager managerContext,
                                           DocumentDropContext dropContext)
	{
		// Clearing first means a repeated call replaces the previous layout instead of adding to
		// it.
		root.removeAll();		
		NavigatorDocument navigatorDocument = findFirstNavigatorDocument(docs);
		FramedMDIComponent mdiComponent = new FramedMDIComponent(docs, menuTool, managerContext, dropContext);
		if(observable != null)
			mdiComponent.setObservable(observable);
		root.add(mdiComponent.getJComponent(), BorderLayout.CENTER);
		root.add(toolBar,BorderLayout.NORTH);
		root.validate();

		mdiComponent.postValidate();

		if(documentListener != null)
			mdiComponent.setDocumentListener(documentListener);
		return mdiComponent;
	}

	/**
	 * Replaces root's contents with a tabbed document component framed by tool documents from
	 * docs: the repository and layout-tool documents stacked on the left above the object tree,
	 * and the attribute table above the navigator on the right. Any of these documents may be
	 * absent, and its slot is then left empty. The four split panes are handed to the component
	 * before root is validated.
	 */
	public static final MDIComponent setTabbedMDIStyle(List docs, 
													   Container root,
													   Observable observable,
													   MenuTool menuTool,
													   JToolBar toolBar,
													   DocumentListener documentListener,
                                           Command applicationExit,
													   UIManager managerContext,
                                           DocumentDropContext dropContext)
	{
		root.removeAll();

		TabbedMDIComponent mdiComponent = new TabbedMDIComponent(docs, 
                menuTool, applicationExit, managerContext, dropContext);
		// INIT THE COMPONENT AFTER CONCRETE INITIALIZATION
		mdiComponent.initComponents();
		if(observable != null)
			mdiComponent.setObservable(observable);
		
		// Each lookup returns the first document of that type in list order, or null when docs is
		// null or holds none.
		NavigatorDocument navigatorDocument = findFirstNavigatorDocument(docs);
		AttributeTableDocument attributeTableDocument = findFirstAttributeDocument(docs);
		RepositoryDocument repositoryDocument = findFirstRepositoryDocument(docs);
		LayoutToolDocument layoutToolDocument = findFirstLayoutToolsDocument(docs);
		ObjectTreeDocument objectTreeDocument = findFirstObjectTreeDocument(docs);

		// The attribute panel takes the centre of this column so it gets the spare height, while
		// the navigator sits at the south at its preferred height.
		JPanel southRight = new JPanel(new BorderLayout(0,0));
		if(attributeTableDocument != null)
		{
			southRight.add(attributeTableDocument.getAttributePanel(), BorderLayout.CENTER);
		}
		if(navigatorDocument != null)
		{
			southRight.add(navigatorDocument.getJComponent(), BorderLayout.SOUTH);
		}
		JSplitPane panelPaneSouthRight = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, 
				mdiComponent.getJComponent(), southRight);
		// Weight 1.0 sends all extra width to the left side, the document area, so the attribute
		// and navigator column keeps its width when the window grows.
		panelPaneSouthRight.setResizeWeight(1.0);

		final JSplitPane panelPaneRepoAndLayoutTool = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Shared by both parts of the repository/layout-tool pane: when either is hidden or shown,
		// the divider is moved back to the position given by the children's preferred sizes.
		ComponentAdapter repoAndLayoutToolCompAdapter = new ComponentAdapter()
		{
			final JSplitPane splitPane = panelPaneRepoAndLayoutTool;
			public void componentHidden(ComponentEvent e)
			{
				splitPane.resetToPreferredSizes();
			}
			public void componentShown(ComponentEvent e)
			{
				splitPane.resetToPreferredSizes();
			}
		};
		if(repositoryDocument!=null)
		{
			panelPaneRepoAndLayoutTool.setTopComponent(repositoryDocument.getRepositoryPanel());
			repositoryDocument.getRepositoryPanel().addComponentListener(repoAndLayoutToolCompAdapter);
		}
		if(layoutToolDocument!=null)
		{
			panelPaneRepoAndLayoutTool.setBottomComponent(layoutToolDocument.getJComponent());
			layoutToolDocument.getJComponent().addComponentListener(repoAndLayoutToolCompAdapter);
		}
		// With weight 0.4, extra height is split 40 to 60: growing by 100 pixels gives the
		// repository 40 and the layout tool 60.
		panelPaneRepoAndLayoutTool.setResizeWeight(0.4);

		final JSplitPane panelPaneAll =new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Resets the outer left divider the same way; it listens on the repository panel and the
		// object tree, not on the layout tool.
		ComponentAdapter allCompAdapter = new ComponentAdapter()
		{
			final JSplitPane splitPane = panelPaneAll;	
			public void componentHidden(ComponentEvent e)
			{
				splitPane.resetToPreferredSizes();
			}
			public void componentShown(ComponentEvent e)
			{
				splitPane.resetToPreferredSizes();
			}
		};
		// The repository and layout-tool pane is placed when a repository or layout-tool document
		// exists.
		if(repositoryDocument!=null || layoutToolDocument!=null)
		{
			panelPaneAll.setTopComponent(panelPaneRepoAndLayoutTool);
			if(repositoryDocument!=null)
				repositoryDocument.getRepositoryPanel().addComponentListener(allCompAdapter);
		}
		if(objectTreeDocument!=null)
		{
			panelPaneAll.setBottomComponent(objectTreeDocument.getJComponent());
			objectTreeDocument.getJComponent().addComponentListener(allCompAdapter);
		}
		// Weight 0.8 gives the upper repository/layout-tool pane 80 of every 100 extra pixels of
		// height and the object tree 20.
		panelPaneAll.setResizeWeight(0.8);
		//now for root
		JSplitPane rootSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,
				panelPaneAll,panelPaneSouthRight);

		// The array order is the right-hand pane, the root pane, the repository/layout-tool pane
		// and the left column pane.
		mdiComponent.setSplitPanes(new JSplitPane[] {panelPaneSouthRight, rootSplitPane,
			panelPaneRepoAndLayoutTool,panelPaneAll});

		//add all comp back to root with rootSplitPane at center
		root.add(rootSplitPane, BorderLayout.CENTER);
		root.add(toolBar,BorderLayout.NORTH);
		root.validate();

		// Unlike the framed style, the listener is set here before postValidate.
		if(documentListener != null)
			mdiComponent.setDocumentListener(documentListener);
		
		mdiComponent.postValidate();
		return mdiComponent;
		
	}
	
	/**
	 * Creates a tabbed component with no initial documents, using the application's UI manager and
	 * drop context, then lays it out inside rootContainer from the application's containers;
	 * initComponents runs before initTabbedMDIComponent, which places the component's JComponent.
	 */
	public static final MDIComponent getTabbedMDIComponent(ApplicationFrame app,
														   Container rootContainer ,
														   MenuTool toolBar,Command applicationExit
										                   )
													                { 
		
		TabbedMDIComponent mdiComponent = new TabbedMDIComponent(null, 
                toolBar, applicationExit, app.getApplication().getUIManager(), app.getDocumentDropContext());
		mdiComponent.initComponents();
		initTabbedMDIComponent(app, rootContainer ,toolBar,mdiComponent);
		return mdiComponent;
	}

	/**
	 * Places the application's containers around the document area by layout constraint and
	 * registers them with the MenuTool. A container gets a menu entry only when it is non-null and
	 * its constraint is not -1; constraint -1 also keeps it out of the layout, since only values 0
	 * to 7 are searched. rootContainer is not cleared here; components are added to its centre and
	 * north.
	 */
	public static final void initTabbedMDIComponent(ApplicationFrame app,
			                                        Container rootContainer ,
			                                        MenuTool toolBar,
			                                        SwingMDIComponent mdiComponent)
	{		
		
		NavigatorContainer navigator = app.getNavigatorContainer();
		if(navigator != null && app.getLayoutConstraint(navigator) != -1)
			toolBar.add(navigator);
		OutlinerContainer outliner = app.getOutlinerContainer();
		if(outliner != null && app.getLayoutConstraint(outliner) != -1)
			toolBar.add(outliner);
		RepositoryContainer repository = app.getRepositoryContainer();
		if(repository != null && app.getLayoutConstraint(repository) != -1)
			toolBar.add(repository);
		AttributeEditorContainer attributeEditor = app.getAttributeEditorContainer();
		if(attributeEditor != null && app.getLayoutConstraint(attributeEditor) != -1)
			toolBar.add(attributeEditor);
		LayoutToolsContainer layoutToolsContainer = 
			app.getLayoutToolsContainer();
		if(layoutToolsContainer !=null && app.getLayoutConstraint(layoutToolsContainer) != -1)
			toolBar.add(layoutToolsContainer); 
		
		// Custom containers follow the same rule; null entries in the array are skipped.
		com.fensanix.gui.container.Container[] containers = app.getCustomContainers();
		if(containers!=null){
		    for (int i=0; i<containers.length; i++)
		        if (containers[i]!=null && app.getLayoutConstraint(containers[i])!=-1)
		            toolBar.add(containers[i]);
		}         
		// The built-in containers go in first, in fixed order, followed by the non-null custom
		// ones; because lookups take the first match, a built-in container wins over a custom one
		// with the same constraint.
		List allContainers = new ArrayList();
		allContainers.addAll(Arrays.asList(new com.fensanix.gui.container.Container[]{ 
				navigator,
				outliner,
				repository,
				attributeEditor,
				layoutToolsContainer
		}));
		if(containers!=null){
		    for (int i=0; i<containers.length; i++)
		        if (containers[i]!=null)
		            allContainers.add(containers[i]);
		}
		
		// Collects every split pane created below so they can be given to the component at the
		// end.
		final List splitters = new ArrayList();
		
		// layout constraints 7, 6 and 5 fill the left column from top to bottom
		Component leftTop = 
			(Component)findContainerWithConstraint(allContainers, app, 7);
		Component leftMiddle = 
			(Component)findContainerWithConstraint(allContainers, app, 6);
		Component leftBottom = 
			(Component)findContainerWithConstraint(allContainers, app, 5);
		// The casts require each placed container to be an AWT Component. createLayoutPanel
		// returns null when none of the three constraints is used, and that null is how a whole
		// column is left out below.
		JPanel leftPanel = createLayoutPanel(leftTop, leftMiddle, leftBottom, splitters);        
		
		// layout constraints 1, 2 and 3 fill the right column from top to bottom
		Component rightTop = 
			(Component)findContainerWithConstraint(allContainers, app, 1);
		Component rightMiddle = 
			(Component)findContainerWithConstraint(allContainers, app, 2);
		Component rightBottom = 
			(Component)findContainerWithConstraint(allContainers, app, 3);
		JPanel rightPanel = createLayoutPanel(rightTop, rightMiddle, rightBottom, splitters);
		
		// layout constraints 0 and 4 go above and below the document area
		Component centerTop = 
			(Component)findContainerWithConstraint(allContainers, app, 0);
		// The document component is always the middle entry, so with constraints 0 and 4 unused
		// the panel holds only the document component in its centre.
		JPanel centerPanel = createLayoutPanel(centerTop, mdiComponent.getJComponent(),
			(Component)findContainerWithConstraint(allContainers, app, 4), splitters);
		
		//for root
		if(rightPanel != null)
		{
			// The side column gets a 100 by 100 minimum so dragging the divider stops before the
			// column collapses.
			rightPanel.setMinimumSize(new Dimension(100,100));
			JSplitPane middleSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, centerPanel, rightPanel);
			// Weight 0.9 gives the centre 90 of every 100 extra pixels of width and the right
			// column 10.
			middleSplitPane.setResizeWeight(0.9);
			splitters.add(middleSplitPane);
			if(leftPanel == null)
			{
				rootContainer.add(middleSplitPane, BorderLayout.CENTER);
			}
			else
			{
				// The outer pane keeps the default resize weight of 0, so extra width goes to the
				// centre and right part, not to the left column.
				JSplitPane rootSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, middleSplitPane);
				rootContainer.add(rootSplitPane, BorderLayout.CENTER);
				splitters.add(rootSplitPane);
			}
		}
		else
		{
			if(leftPanel != null)
			{
				// With no right column, the left column gets the 100 by 100 minimum instead.
				leftPanel.setMinimumSize(new Dimension(100,100));
				JSplitPane rootSplitPane =new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, centerPanel);
				rootContainer.add(rootSplitPane, BorderLayout.CENTER);
				splitters.add(rootSplitPane);
			}
			else
			{
				// With no side columns, the centre panel takes the whole centre of the root
				// without any split pane.
				rootContainer.add(centerPanel, BorderLayout.CENTER);
			}
		}
		
		
		ToolBar[] toolBars = app.getToolBars();
		JPanel toolBarPanel;
		if(toolBars != null && toolBars.length > 0)//if toolBars number is 0 then no tools.
		{
			// A single tool bar is placed at the north directly, and the menu item the MenuTool
			// returns for it is stored in the UI map under the tool bar's id; every tool bar must
			// be a SwingToolBar for these casts.
			if(toolBars.length == 1)
			{
				rootContainer.add((SwingToolBar)toolBars[0],BorderLayout.NORTH);
				JMenuItem mi = toolBar.add(toolBars[0]);
				app.getUiMap().put(mi, ((SwingToolBar)toolBars[0]).getId());
			}
			else
			{//if more than one tool come into play, setup them within a panel and put
				//it at NORTH.
				 toolBarPanel = new JPanel();
				// X_AXIS lays the tool bars side by side in array order, each one also getting a
				// menu item recorded under its id.
				toolBarPanel.setLayout(new BoxLayout(toolBarPanel ,BoxLayout.X_AXIS));
				for (int i = 0; i < toolBars.length; i++)
				{
					toolBarPanel.add((SwingToolBar)toolBars[i]);
					JMenuItem mi = toolBar.add(toolBars[i]);
					app.getUiMap().put(mi, ((SwingToolBar)toolBars[i]).getId());
				}
				rootContainer.add(toolBarPanel,BorderLayout.NORTH);				
			}
		}
		
		rootContainer.validate();

		// The application is added as a document listener here, whereas initSDIComponent sets it
		// with setDocumentListener.
		mdiComponent.addDocumentListener(app);

		// Only a TabbedMDIComponent receives the split panes; for other SwingMDIComponent types
		// they are collected but not passed on.
		if(mdiComponent instanceof TabbedMDIComponent)
			((TabbedMDIComponent)mdiComponent).setSplitPanes(
					(JSplitPane[])(splitters.toArray(new JSplitPane[splitters.size()])));
		
		// postValidate runs last, after the root is validated and the listener and split panes are
		// in place.
		mdiComponent.postValidate();
	}

    /**
     * Only constructs a panel component with no documents, using the application's UI manager and
     * drop context; rootContainer is not touched here. The layout is built by passing the result,
     * cast to PanelMDIComponent, to initSDIComponent.
     */
    public static final MDIComponent getSDIComponent(ApplicationFrame app,
            Container rootContainer ,
            MenuTool toolBar,
            Command applicationExit
           )
       { 
        
        PanelMDIComponent mdiComponent = new PanelMDIComponent(null, 
                toolBar, applicationExit, app.getApplication().getUIManager(), app.getDocumentDropContext());
        // init() is called by initSDIComponent()
        return mdiComponent;
    }

/**
 * Initializes the panel component and lays it out like initTabbedMDIComponent, with these
 * differences: built-in containers get a menu entry whenever they are non-null, whatever their
 * constraint, the centre/right pane gives all extra width to the centre, tool bars get menu items
 * without UI-map entries, and the application is set as the listener rather than added. Returns
 * the component it was given.
 */
public static final MDIComponent initSDIComponent(PanelMDIComponent mdiComponent, ApplicationFrame app,
                                                      Container rootContainer ,
                                                      MenuTool toolBar
                                                      )
    {       
        // init runs before any layout work, ahead of the getJComponent call that places the
        // component in the centre panel.
        mdiComponent.init();
        NavigatorContainer navigator = app.getNavigatorContainer();
        if(navigator != null)
            toolBar.add(navigator);
        OutlinerContainer outliner = app.getOutlinerContainer();
        if(outliner != null)
            toolBar.add(outliner);
        RepositoryContainer repository = app.getRepositoryContainer();
        if(repository != null)
            toolBar.add(repository);
        AttributeEditorContainer attributeEditor = app.getAttributeEditorContainer();
        if(attributeEditor != null)
            toolBar.add(attributeEditor);
        LayoutToolsContainer layoutToolsContainer = app.getLayoutToolsContainer();
        if(layoutToolsContainer !=null)
            toolBar.add(layoutToolsContainer); 
        
        // Unlike the built-in containers above, custom ones still need a constraint other than -1
        // to get a menu entry.
        com.fensanix.gui.container.Container[] containers = app.getCustomContainers();
        if(containers!=null){
            for (int i=0; i<containers.length; i++)
                if (containers[i]!=null && app.getLayoutConstraint(containers[i])!=-1)
                    toolBar.add(containers[i]);
        }         
        List allContainers = new ArrayList();
        allContainers.addAll(Arrays.asList(new com.fensanix.gui.container.Container[]{ 
                navigator,
                outliner,
                repository,
                attributeEditor,
                layoutToolsContainer
        }));
        if(containers!=null){
            for (int i=0; i<containers.length; i++)
                if (containers[i]!=null)
                    allContainers.add(containers[i]);
        }
        
        final List splitters = new ArrayList();
        
        // layout constraints 7, 6 and 5 fill the left column from top to bottom
        Component leftTop = 
            (Component)findContainerWithConstraint(allContainers, app, 7);
        Component leftMiddle = 
            (Component)findContainerWithConstraint(allContainers, app, 6);
        Component leftBottom = 
            (Component)findContainerWithConstraint(allContainers, app, 5);
        JPanel leftPanel = createLayoutPanel(leftTop, leftMiddle, leftBottom, splitters);        
        
        // layout constraints 1, 2 and 3 fill the right column from top to bottom
        Component rightTop = 
            (Component)findContainerWithConstraint(allContainers, app, 1);
        Component rightMiddle = 
            (Component)findContainerWithConstraint(allContainers, app, 2);
        Component rightBottom = 
            (Component)findContainerWithConstraint(allContainers, app, 3);
        JPanel rightPanel = createLayoutPanel(rightTop, rightMiddle, rightBottom, splitters);
        
        // layout constraints 0 and 4 go above and below the document area
        Component centerTop = 
            (Component)findContainerWithConstraint(allContainers, app, 0);
        JPanel centerPanel = createLayoutPanel(centerTop, mdiComponent.getJComponent(),
            (Component)findContainerWithConstraint(allContainers, app, 4), splitters);

        
        //for root
        if(rightPanel != null)
        {
            rightPanel.setMinimumSize(new Dimension(100,100));
            JSplitPane middleSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, centerPanel, rightPanel);
            // Weight 1.0 gives every extra pixel of width to the document side, so the right
            // column stays at its width.
            middleSplitPane.setResizeWeight(1.0);
            splitters.add(middleSplitPane);
            if(leftPanel == null)
            {
                rootContainer.add(middleSplitPane, BorderLayout.CENTER);
            }
            else
            {
                JSplitPane rootSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, middleSplitPane);
                rootContainer.add(rootSplitPane, BorderLayout.CENTER);
                splitters.add(rootSplitPane);
            }
        }
        else
        {
            if(leftPanel != null)
            {
                leftPanel.setMinimumSize(new Dimension(100,100));
                JSplitPane rootSplitPane =new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, centerPanel);
                // Weight 0.0 gives all extra width to the document area, so the left column keeps
                // its width.
                rootSplitPane.setResizeWeight(0.0);
                rootContainer.add(rootSplitPane, BorderLayout.CENTER);
                splitters.add(rootSplitPane);
            }
            else
            {
                rootContainer.add(centerPanel, BorderLayout.CENTER);
            }
        }
        
        
        // Tool bars follow the tabbed layout: none means nothing at the north, one goes there
        // directly, several share a horizontal panel.
        ToolBar[] toolBars = app.getToolBars();
        JPanel toolBarPanel;
        if(toolBars != null && toolBars.length > 0)//if toolBars number is 0 then no tools.
        {
            if(toolBars.length == 1)
            {
                rootContainer.add((SwingToolBar)toolBars[0],BorderLayout.NORTH);                
                // Registers the tool bar with the MenuTool only; unlike the tabbed layout, nothing
                // is put into the UI map.
                toolBar.add(toolBars[0]);
            }
            else
            {//if more than one tool come into play, setup them within a panel and put
                //it at NORTH.
                 toolBarPanel = new JPanel();
                toolBarPanel.setLayout(new BoxLayout(toolBarPanel ,BoxLayout.X_AXIS));
                for (int i = 0; i < toolBars.length; i++)
                {
                    toolBarPanel.add((SwingToolBar)toolBars[i]);                    
                    toolBar.add(toolBars[i]);
                }
                rootContainer.add(toolBarPanel,BorderLayout.NORTH);                
            }
        }
        
        rootContainer.validate();
        
        mdiComponent.setDocumentListener(app);

        // All collected split panes, from the column panels and the root, go to the component
        // before postValidate.
        mdiComponent.setSplitPanes(
                        (JSplitPane[])(splitters.toArray(new JSplitPane[splitters.size()])));
        
        mdiComponent.postValidate();
        return mdiComponent;
    }
	
	/**
	 * Builds a split pane with the given orientation; for VERTICAL_SPLIT top is above bottom, for
	 * HORIZONTAL_SPLIT top is on the left.
	 */
	static JSplitPane createSplitPane(int orientation,
			Component top, Component bottom)
	{
		return new JSplitPane(orientation, top, bottom);   
	}
	
	/**
	 * Linear search returning the first container in list order whose constraint, asked from
	 * containerManager, equals the one given, or null when none matches. Example: with the
	 * navigator and a custom container both at 7, the navigator is returned because it comes first
	 * in the list.
	 */
	private static final com.fensanix.gui.container.Container findContainerWithConstraint(List containers,
			ApplicationFrame containerManager, int constraint)
	{
		for (Iterator it = containers.iterator(); it.hasNext();)
		{
			com.fensanix.gui.container.Container container = (com.fensanix.gui.container.Container) it.next();
			int containerConstraint;
			if((containerConstraint = containerManager.getLayoutConstraint(container)) == constraint)
			{
				return container;
			}
		}
		return null;
	}
    
	
	/**
	 * Stacks up to three components vertically in a BorderLayout panel and returns null when all
	 * are null, which callers use to drop a column. Each split pane it creates is appended to
	 * splitters. A lone component is placed by position: c1 at the north at its preferred height,
	 * c2 in the centre filling the panel, c3 at the south.
	 */
	private static final JPanel createLayoutPanel(Component c1,Component c2,Component c3, List splitters)
 	{
    	if(c1 == null && c2 == null && c3 == null)
			return null;
		
		// c1 goes on top, c2 in the middle and c3 at the bottom; present ones are
		// separated by vertical split panes.
		JSplitPane sbSplitPane, midSplitPane, layoutPanelMT;
		JPanel layoutPanel = new JPanel(new BorderLayout(0,0));
		
		if(c1 != null && c2 == null && c3 == null)//only one comp
		{			
			layoutPanel.add(c1, BorderLayout.NORTH);
			return layoutPanel;
		}
		if(c1 == null && c2 != null && c3 == null)//only one comp
		{			
			layoutPanel.add(c2, BorderLayout.CENTER);
			return layoutPanel;
		}
		if(c1 == null && c2 == null && c3 != null)//only one comp
		{
			layoutPanel.add(c3, BorderLayout.SOUTH);
			return layoutPanel;
		}
		
		// With two components, resize weight 1.0 gives all extra height to the upper one, here c1.
		if(c1 != null && c2 != null && c3 == null )//two comps
		{
			layoutPanelMT = 
				MDIToolkit.createSplitPane(JSplitPane.VERTICAL_SPLIT, c1, c2);
			
			layoutPanel.add(layoutPanelMT, BorderLayout.CENTER);
			layoutPanelMT.setResizeWeight(1.0);
			layoutPanelMT.resetToPreferredSizes();
			
			splitters.add(layoutPanelMT);
			return layoutPanel;
			
		}
		// c1 and c3 share one split pane under the same rule, so c1 takes the extra height and c3
		// keeps its size.
		if(c1 != null && c2 == null && c3 != null)//two components
		{
			sbSplitPane = 
				MDIToolkit.createSplitPane(JSplitPane.VERTICAL_SPLIT, c1, c3);
			
			layoutPanel.add(sbSplitPane, BorderLayout.CENTER);
			sbSplitPane.resetToPreferredSizes();
			sbSplitPane.setResizeWeight(1.0);
			sbSplitPane.resetToPreferredSizes();
			
			splitters.add(sbSplitPane);
			return layoutPanel;	
		}
		// Here c2 is on top and takes the extra height, while c3 keeps its size.
		if(c1 == null && c2 != null && c3 != null)//two components
		{
			sbSplitPane = 
				MDIToolkit.createSplitPane(JSplitPane.VERTICAL_SPLIT, c2, c3);
			
			layoutPanel.add(sbSplitPane, BorderLayout.CENTER);
			sbSplitPane.resetToPreferredSizes();
			sbSplitPane.setResizeWeight(1.0);
			sbSplitPane.resetToPreferredSizes();
			
			splitters.add(sbSplitPane);
			return layoutPanel;	
		}
		
		//three components: c2 and c3 share a split pane, which sits below c1
		sbSplitPane = 
			MDIToolkit.createSplitPane(JSplitPane.VERTICAL_SPLIT, c2, c3);
		// Both panes use weight 0.6: with 100 extra pixels, c1 gets 60 and the lower pane 40,
		// which splits into 24 for c2 and 16 for c3.
		sbSplitPane.resetToPreferredSizes();
		sbSplitPane.setResizeWeight(0.6);
		midSplitPane = 
			MDIToolkit.createSplitPane(JSplitPane.VERTICAL_SPLIT, c1, sbSplitPane);
		layoutPanel.add(midSplitPane, BorderLayout.CENTER);
		midSplitPane.resetToPreferredSizes();
		midSplitPane.setResizeWeight(0.6);
		// The outer pane is recorded before the inner one.
		splitters.add(midSplitPane);
		splitters.add(sbSplitPane);
		return layoutPanel;
 	}

	/**
	 * Builds an untitled menu with one item per document, labelled with the document name, in the
	 * order getDocuments iterates; no actions are attached to the items here.
	 */
	public static JMenu createDocumentsMenu(MDIComponent mdiComp)
	{
		JMenu docsMenu  = new JMenu();		
		for (Iterator it = mdiComp.getDocuments().iterator(); it.hasNext();)
		{
			Document document = (Document) it.next();
			docsMenu.add(new JMenuItem(document.getName()));
		}
		return docsMenu;
	}

	/**
	 * Returns the first element of docs that is a NavigatorDocument, subclasses included, or null
	 * for a null list or no match; every element must be a Document or the cast throws
	 * ClassCastException.
	 */
	public static NavigatorDocument findFirstNavigatorDocument(List docs)
	{
		NavigatorDocument nDoc = null;
		if(docs == null)
			return nDoc;
		for(Iterator i = docs.iterator();i.hasNext();)
		{
			Document d = (Document)i.next();
			if(d instanceof NavigatorDocument)
			{
				nDoc = (NavigatorDocument)d;
				break;
			}
		}
		return nDoc;
	}
	
	/**
	 * Same first-match search as findFirstNavigatorDocument, for AttributeTableDocument.
	 */
	public static AttributeTableDocument findFirstAttributeDocument(List docs)
	{
		AttributeTableDocument atDoc = null;
		if(docs == null)
			return atDoc;
		for(Iterator i = docs.iterator();i.hasNext();)
		{
			Document d = (Document)i.next();
			if(d instanceof AttributeTableDocument)
			{
				atDoc = (AttributeTableDocument)d;
				break;
			}
		}
		return atDoc;
	}
	
	/**
	 * Same first-match search, for RepositoryDocument; null docs gives null.
	 */
	public static RepositoryDocument findFirstRepositoryDocument(List docs)
	{
		RepositoryDocument rpDoc = null;
		if(docs == null)
			return rpDoc;
		for(Iterator i = docs.iterator();i.hasNext();)
		{
			Document d = (Document)i.next();
			if(d instanceof RepositoryDocument)
			{
				rpDoc = (RepositoryDocument)d;
				break;
			}
		}
		return rpDoc;
	}
	
	/**
	 * Same first-match search, for LayoutToolDocument; null docs gives null.
	 */
	public static LayoutToolDocument findFirstLayoutToolsDocument(List docs)
	{
		LayoutToolDocument rpDoc = null;
		if(docs == null)
			return rpDoc;
		for(Iterator i = docs.iterator();i.hasNext();)
		{
			Document d = (Document)i.next();
			if(d instanceof LayoutToolDocument)
			{
				rpDoc = (LayoutToolDocument)d;
				break;
			}
		}
		return rpDoc;
	}

	/**
	 * Same first-match search, for ObjectTreeDocument; null docs gives null.
	 */
	public static ObjectTreeDocument findFirstObjectTreeDocument(List docs)
	{
		ObjectTreeDocument objDoc = null;
		if(docs == null)
			return objDoc;
		for(Iterator i = docs.iterator();i.hasNext();)
		{
			Document d = (Document)i.next();
			if(d instanceof ObjectTreeDocument)
			{
				objDoc = (ObjectTreeDocument)d;
				break;
			}
		}
		return objDoc;
	}

}
