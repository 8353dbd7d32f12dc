/*
 * Defines a tree of option widgets shown in the chooser dialog's options panel. Each option owns a
 * lazily created JPanel, a value, child options and an optional parent and container. setValue
 * stores the value, revalidates and passes the new value to each child, and updateState pushes the
 * dialog's filter and file down the tree. An option is enabled only while its parent chain and its
 * container are enabled. Subclasses supply the widget, the initial value and the reaction to a
 * parent value.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public abstract class GraphFileChooserOption {

	private JPanel panel;
	private GraphFileChooserOption parent;
	protected FileFilter filter;
	protected File file;
	/**
	 * Set by GraphFileChooserOptionRow to the row holding this option. It counts for isEnabled but
	 * is separate from parent.
	 */
	GraphFileChooserOption container;
	
	private Vector children = new Vector();
	
	/**
	 * This initializer runs before any subclass constructor body or subclass field initializer.
	 * getInitialValue must therefore not use subclass fields.
	 */
	private Object value = getInitialValue();
	
	protected GraphFileChooserOption(){}
	public Object getValue() {
		return value;
	}
	public void setValue(Object newValue) {
		value = newValue;
		revalidate();
		for (int i = 0; i < getChildCount(); i++) {
			getChild(i).parentValueChanged(newValue);
		}
	}
	public final GraphFileChooserOption getParent() {
		return parent;
	}
	
	public final int getChildCount(){
		return children.size();
	}
	
	public final GraphFileChooserOption getChild(int childIndex){
		return (GraphFileChooserOption)children.get(childIndex);
	}
	
	/**
	 * Moves a child that already has a parent, instead of sharing it. The index follows
	 * Vector.insertElementAt, so it must lie between 0 and the child count.
	 */
	public final void addChild(int index,GraphFileChooserOption child){
		if(child.parent != null)
			child.parent.removeChild(child);
		children.insertElementAt(child,index);
		child.parent = this;
		child.updateIndentation();
	}
	
	public final void removeChild(GraphFileChooserOption child){
		children.remove(child);
		child.parent = null;
		child.updateIndentation();
	}
	
	public boolean isEnabled(){
		return (getParent() == null || getParent().isEnabled()) && 
			   (container == null || container.isEnabled());
	}
	
	public void updateState(FileFilter filter, File file){
		this.filter = filter;
		this.file = file;
		for (int i = 0; i < getChildCount(); i++) {
			getChild(i).updateState(filter, file);
		}
		revalidate();
	}
	
	/**
	 * The base version only recurses into the children. Subclasses sync their widget first and
	 * then call this to continue down the tree.
	 */
	public void revalidate(){
		for (int i = 0; i < getChildCount(); i++) {
			getChild(i).revalidate();
		}
	}
	
	protected abstract void parentValueChanged(Object parentValue);
	protected abstract Object getInitialValue();
	
	public final JComponent getComponent(){
		if(panel == null){
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
		}
		return panel;
	}
	
	/**
	 * Sixteen pixels per tree level: a grandchild at depth 2 gets a 32-pixel left border.
	 */
	public int getIndentation(){
		return getDepth() * 16;
	}
	
	protected final int getDepth(){
		if(getParent() != null)
			return 1 + getParent().getDepth();
		else
			return 0;
	}
	
	/**
	 * Called after every add or remove, because a move changes the depth of the whole subtree.
	 */
	protected final void updateIndentation(){
		getComponent().setBorder(new EmptyBorder(0,getIndentation(),0,0));
		for (int i = 0; i < getChildCount(); i++) {
			getChild(i).updateIndentation();
		}
	}
}
