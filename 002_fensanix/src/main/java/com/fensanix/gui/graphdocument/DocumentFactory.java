/*
 * Abstract factory for graph documents whose concrete implementation is picked at runtime.
 * newInstance asks a Factory for a class name, passing it the service file name and the default
 * class name, then loads and instantiates that class reflectively and caches it in a static field.
 * The two setters change these lookup names for later newInstance calls. The overloads taking a
 * GraphApplication turn it into its ApplicationFrame, or null when the application is null, and
 * delegate to the abstract frame-based variants.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.util.Factory;
import com.fensanix.generic.util.FactoryConfigurationError;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.swing.dnd.DragContext;

/**
 * DocumentFactory 
 */
public abstract class DocumentFactory {
	
	/**
	 * Shared by all callers: newInstance both reads and replaces the cached instance.
	 */
	private static Factory factory = new Factory();
	private static DocumentFactory instance; 

	/**
	 * Passed to findFactory as the service name and the default class name on each newInstance
	 * call.
	 */
	private static String serviceFile 
		= "com.fensanix.gui.swing.document.DocumentFactory";
	private static String defaultFactory 
		= "com.fensanix.gui.swing.document.DocumentFactoryImpl";
	
    /* you can override lookup informations (default the system values are used) */
    public static final void setServiceFile(String name) {
        // The new name takes effect on the next newInstance; the cached instance is replaced only
        // if the lookup then yields a different class name.
        serviceFile = name;
    }

    public static final void setDefaultFactory(String factoryName) {
        defaultFactory = factoryName;
    }

    
	
	/* creates a document of the given type */
	public abstract GraphDocument newGraphDocument(String path, ApplicationFrame applicationFrame, GraphController controller, VisualGraphView view, DragContext dragContext);
	public abstract GraphDocument newGraphDocument(String path, ApplicationFrame applicationFrame, GraphController controller, VisualGraphView view);
	public abstract GraphDocument newGraphDocument(String path, ApplicationFrame applicationFrame, DragContext dragContext);
    
    /* creation methods using a graphApplication instead of an applicationFrame */
    public GraphDocument newGraphDocument(String path, GraphApplication graphApplication, GraphController controller, VisualGraphView view, DragContext dragContext) {
        // A null application becomes a null frame, so the implementation decides how to handle a
        // missing frame.
        return newGraphDocument(path, (graphApplication == null) ?  null : graphApplication.getApplicationFrame(), controller, view, dragContext);
    }
    public abstract GraphDocument newGraphDocument(String path, GraphController controller, VisualGraphView view, DragContext dragContext);
    public GraphDocument newGraphDocument(String path, GraphApplication graphApplication, GraphController controller, VisualGraphView view) {
        return newGraphDocument(path, (graphApplication == null) ? null : graphApplication.getApplicationFrame(), controller, view);
    }
    public abstract GraphDocument newGraphDocument(String path, GraphController controller, VisualGraphView view);
    public GraphDocument newGraphDocument(String path, GraphApplication graphApplication, DragContext dragContext) {
        return newGraphDocument(path, (graphApplication == null) ? null : graphApplication.getApplicationFrame(), dragContext);

    }
    
    

	/**
	 * @return an instance of the GraphDocumentFactory
	 */
	public static DocumentFactory newInstance() {

        final String className;
        // A null class name from the lookup ends creation with a FactoryConfigurationError.
        if ((className = factory.findFactory(serviceFile, defaultFactory)) == null) {
            throw new FactoryConfigurationError("no default implementation found");
        } else if (instance != null && instance.getClass().getName().equals(className)){
            return instance;
        }
            
        try {
            // Class.newInstance needs an accessible no-argument constructor; the reflective
            // failures below are rethrown keeping only their message.
            final Class factoryClass = Class.forName(className);
            instance = (DocumentFactory)factoryClass.newInstance();
        }
        catch (ClassNotFoundException exc) {
            throw new FactoryConfigurationError(exc.getMessage());
        } catch (IllegalAccessException e) {
            throw new FactoryConfigurationError(e.getMessage());
        } catch (InstantiationException e) {
            throw new FactoryConfigurationError(e.getMessage());
        }
        return instance;
	}
}
