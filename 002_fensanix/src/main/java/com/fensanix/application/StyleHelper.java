package com.fensanix.application;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemInfo;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.composite.style.StyleService;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.Primitive;
import com.fensanix.gui.container.RepositoryContainer;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.GraphDocument;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * helper class for applying style changes to the primitives, which have been involved
 */
public class StyleHelper {
	
	
	/**
	 * constructor declared private...
	 *
	 */
	private StyleHelper(){
		// noop
	}//StyleHelper


	/**
	 * if a style item has been deleted call this method. The primitives which
	 * used the deleted style get the "Default" style item applied.
	 * 
	 * @param beforeDeletedStyleItem name of the deleted style item
	 */
	public static void applyDeletedStyleItem(final String beforeDeletedStyleItem, final ApplicationFrame frame){
		// apply the default item to the primitives using the deleted style name
		applyStyleItemToFrame(beforeDeletedStyleItem, 
				StyleItemPool.get("Default"), frame);
	}//deletedStyleItem
	
	
	/**
	 * apply the modified style to all primitives ..
	 *
	 */
	public static void applyModifiedStyleItem(final String styleName, final ApplicationFrame frame){
		// apply the name of the style from the modified style item to the modified style item itself
		applyStyleItemToFrame(styleName, StyleItemPool.get(styleName), frame);
	}//applyModifiedStyleItem
	
	
	/**
	 * apply the passed style name to the refering primitives and set the passed styleitem
	 * for the refering primitives from the composites.
	 * 
	 * This method can be used to update all currently open documents.
	 * 
	 * @param name
	 * @param styleItem
	 * @param frame
	 */
	private static void applyStyleItemToFrame(final String name, final StyleItem styleItem,
			final ApplicationFrame frame){
		
		// Updates every open graph document and the repository container of this frame. Only
		// primitives whose current style name equals the passed name receive the new item. For a
		// deletion this is the "Default" item; for a modification it is the pool's current item
		// under that same name.
		List visualGraphViews = null;
		
		// assure that only visual graph views are being updated
		visualGraphViews = getVisualGraphs(frame);
		
		// iterate over all available graphics
		for(Iterator graphIt = visualGraphViews.iterator(); graphIt.hasNext();){
			// get the visual graph view from the next entry
			VisualGraphView visualGraphView = (VisualGraphView)graphIt.next();
			// get the aggregator; this will simply apply the style items to all primitives
			// from all composites registered
			BaseCompositeIterator compositeIterator = visualGraphView.getCompositeIterator();
			
			// Every composite of every open visual graph is visited; the views are not repainted
			// here.
			while(compositeIterator.hasNext()) {
				// iterate over all primitives and apply the changed style items
				BaseComposite composite = compositeIterator.next();
				applyStyleItemToPrimitives(composite, name, styleItem);
			} // while visualgraphViewarr
		} // while
		
		
		// apply the new style item to the composites in the repository container
		if(frame.getRepositoryContainer()!=null){
			RepositoryContainer repContainer =frame.getRepositoryContainer();
			// Every repository element must be a BaseComposite, or this cast fails.
			for(Iterator compositeIt=repContainer.getRepositoryElements();compositeIt.hasNext();){
				BaseComposite composite=(BaseComposite)compositeIt.next();
					// iterate over all primitives and apply the changed style items
					applyStyleItemToPrimitives(composite, name, styleItem);
			}
			// repaint the repository container
			if(repContainer instanceof Component){
				((Component)repContainer).repaint();
			}
		}// if frame contains repository container

	}//applyStyleItemToFrame
	
	
	/**
	 * apply the passed style to each of the primitves in the composite from the passed styleName
	 * 
	 * @param composite BaseComposite
	 * @param styleName String
	 * @param styleItem StyleItem
	 */
	private static void applyStyleItemToPrimitives(final BaseComposite composite, 
			final String styleName, final StyleItem styleItem){

		// The passed item is applied as given, even if it is null, for example when "Default" is
		// not in the pool.
		Object styleObject = null;
		StyleItemInfo styleItemInfo = null;

		// iterate over the primitives and apply the changed style item
		PrimitiveIterator pIt = composite.getPrimitiveIterator();
		
		// handle all primitives
		while(pIt.hasNext()){
			// A non-null "style" info value must be a StyleItemInfo. Primitives without one keep
			// their style untouched.
			Primitive primitive = pIt.next();
			// check wheter the primitive has a style item if yes, 
			// check if the used styleName has been changed..
			if (null!=(styleObject = primitive.getInfoValue("style"))){
				// try to cast the passed object
				styleItemInfo = (StyleItemInfo)styleObject;
				// check if the stylename is equal to the name of the style used by this item
				if(styleItemInfo.styleitem.getName().equals(styleName)){
					// apply the new style			
					StyleService.applyItemtoPrimitiveEx(primitive, styleItem);
				}// if style is changed for this primitive
			}// if style changed
		}// while there are primitives

	}//applyStyleItemToPrimitives
	
	
	
  /**
   * the styles need to be invoked to the currently open visual graphs
   * @return List
   */
  private static List getVisualGraphs(final ApplicationFrame frame){
  	// create a new array list to store the result
  	List visualGraphRet = new ArrayList();
  	// check for empty array
  	List documentArr = frame.getMDIComponent().getDocuments();
  	// A null or empty document list yields an empty result, so the caller goes straight to the
  	// repository container.
  	if(documentArr == null || documentArr.size() == 0){
  		return visualGraphRet;
  	}
  	// iterate
  	for(Iterator docIt = documentArr.iterator(); docIt.hasNext();){
  		// Only GraphDocument instances contribute; other documents are skipped.
  		Document document = (Document)docIt.next();
  		// check document's type
  		if(document instanceof GraphDocument){
  			// add the visual graph to the result
  			visualGraphRet.add(((GraphDocument)document).getGraphPanel().getVisualGraph());
  		}// if
  	}// while
  	
  	return visualGraphRet;
  	
  }//getVisualGraphs
  
}//StyleHelper
