/*
 * Keeps one AttributePool per LayoutController, created on first store, and routes each operation
 * to the pool for the given controller. Operations on a controller that has never stored anything
 * do nothing, and getSetting returns null for it.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.layout.controller.LayoutController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

class SettingHistory
{
	private HashMap pools=new HashMap();

	void storeCurrentSetting(LayoutController controller, String name, AttributeSet settings)
	{
		AttributePool pool=(AttributePool)pools.get(controller);
		if(pool==null) {
			pool=new AttributePool();
			pools.put(controller,pool);
		}

		pool.storeCurrentSetting(name,settings);
	}

	public void rename(LayoutController controller, String oldName, String newName)
	{
		AttributePool pool=(AttributePool)pools.get(controller);
		if(pool!=null) pool.rename(oldName,newName);
	}

	/**
	 * The pool stays in the map after release but is emptied by it.
	 */
	void release(LayoutController controller) {
		AttributePool pool=(AttributePool)pools.get(controller);
		if(pool!=null) {
			pool.release(controller);
		}
	}

	AttributeSet getSetting(LayoutController controller, String name) {
		AttributePool pool=(AttributePool)pools.get(controller);
		if(pool!=null) {
			return pool.getSetting(name);
		}

		return null;
	}

	/**
	 * Empties each pool before dropping them all from the map.
	 */
	void removeAll() {
		Iterator it=pools.entrySet().iterator();
		while(it.hasNext()) {
			Entry entry=(Entry)it.next();
			AttributePool ap=(AttributePool)entry.getValue();
			ap.removeAll();
		}
		pools.clear();
	}


}
