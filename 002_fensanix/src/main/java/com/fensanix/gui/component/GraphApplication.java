package com.fensanix.gui.component;

import com.fensanix.application.Application;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.swing.dnd.DragContext;

/**
 * <code>GraphApplication</code> extends the <code>Application</code>
 * interface by <code>RuleRegistry</code> and a <code>DragContext</code>.
 * <p>
 * 
 *
 */
public interface GraphApplication extends Application {
	/**
	 * Returns the <code>DragContext</code> used by this
	 * <code>GraphApplication</code>.
	 * <p>
	 * 
	 *
	 */
	public DragContext getDragContext();
	/**
	 * Returns the <code>RuleRegistry</code> of the 
	 * <code>GraphApplication</code>.
	 */
	public RuleRegistry getRuleRegistry();
    /**
     * Sets the <code>RuleRegistry</code> of the 
     * <code>GraphApplication</code>.
     */
    public void setRuleRegistry(RuleRegistry registry);
    /**
     * Returns the default <code>LayoutController</code> of the
     * <code>GraphApplication</code>.
     * <p>
     * 
     *
     */
    public LayoutController getDefaultLayoutController();
}
