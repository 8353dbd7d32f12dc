package com.fensanix.gui.swing.graph;

import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graphics.render.RendererConfiguration;

/**
 * This class provides some static methods to work with 
 * <code>RendererConfiguration</code>.
 */
public final class RendererConfigurationUtil
{
	
	/**
	 * Only static methods; not instantiable.
	 */
	private RendererConfigurationUtil()
	{
		// no op
	}
	
	/**
	 * Applies given memento <code>rconfigmemento</code> to 
	 * <code>rconfig</code>. 
	 */
	public final static void rendererApplyMemento2Renderer(AttributeSet rconfigmemento, RendererConfiguration rconfig) 
	{
		// Delegates to the graphics package's class of the same name, so both names behave the
		// same.
		com.fensanix.graphics.render.RendererConfigurationUtil.rendererApplyMemento2Renderer(rconfigmemento, rconfig);
	}
	
	/**
	 * Extracts the memento defining the state of <code>rconfig</code>.
	 */
	public static AttributeSet rendererGetMemento(RendererConfiguration rconfig)
	{
		return com.fensanix.graphics.render.RendererConfigurationUtil.rendererGetMemento(rconfig);
	}
}
