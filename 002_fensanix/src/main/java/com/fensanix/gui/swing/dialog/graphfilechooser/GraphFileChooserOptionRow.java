/*
 * Lays out several options side by side in one grid row and acts as their container, so each is
 * enabled only while the row is enabled. Revalidation, state updates and parent values are passed
 * on to the row's own options and then to its children. alignLines makes matching columns of
 * several rows the same width.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class GraphFileChooserOptionRow extends GraphFileChooserOption {

	private final GraphFileChooserOption[] options;
	
	public GraphFileChooserOptionRow(GraphFileChooserOption[] options){
		this.options = options;
		getComponent().setOpaque(false);
		getComponent().setLayout(new GridBagLayout());
		int column = 0;
		for (int i = 0; i < options.length; i++) {
			// Each option goes into the next column. Adding an option that already has a container
			// throws IllegalStateException.
			SwingUtil.addToGridBagLayout(getComponent(),options[i].getComponent(),
					0,column++,0,
					1,1,0.0,0.0,new Insets(0,0,0,2));
			if(options[i].container != null)
				throw new IllegalStateException("Option is already in another container!");
			options[i].container = this;
			
		}
		
		// An empty JPanel is added in the column after the last option; it is the only cell here
		// given the weight argument 1.0.
		SwingUtil.addToGridBagLayout(getComponent(),new JPanel(),
				2,column++,0,
				1,1,1.0,0.0);
	}
	
	public GraphFileChooserOption getOptionAt(int i){
		return this.options[i];
	}
	
	public int getOptionCount(){
		return this.options.length;
	}
	
	public void revalidate(){
		for (int i = 0; i < options.length; i++) {
			options[i].revalidate();
		}
		super.revalidate();
	}
	
	protected void parentValueChanged(Object parentValue) {
		for (int i = 0; i < options.length; i++) {
			options[i].parentValueChanged(parentValue);
		}
	}
	
	protected Object getInitialValue() {
		return this;
	}
	
	/**
	 * For each column, finds the widest option including its indentation and then sets that
	 * column's preferred and minimum widths so every row matches. The row's own indentation counts
	 * only in column 0, since it shifts the whole row. For example, a column-0 option of width 80
	 * in a row indented 16 counts as 96. Against another row's 100, it is set to 100 - 16 = 84.
	 */
	public static void alignLines(GraphFileChooserOptionRow[] lines){
		int maxNumComponents = 0;
		for (int i = 0; i < lines.length; i++) {
			maxNumComponents = Math.max(maxNumComponents,lines[i].getOptionCount());
		}
		for (int i = 0; i < maxNumComponents; i++) {
			// widest option in this column, including its indentation
			int lineWidth = 0;
			for (int j = 0; j < lines.length; j++) {
				if(lines[j].getOptionCount() > i){
					GraphFileChooserOption opt = lines[j].getOptionAt(i);
					JComponent comp = opt.getComponent();
					int width = comp.getPreferredSize().width + opt.getIndentation();
					if(i == 0)
						width += lines[j].getIndentation();
					lineWidth = Math.max(lineWidth,width);
				}
			}
			for (int j = 0; j < lines.length; j++) {
				if(lines[j].getOptionCount() > i){
					GraphFileChooserOption opt = lines[j].getOptionAt(i);
					JComponent comp = opt.getComponent();
					if(comp instanceof JComponent){
						int width = lineWidth - opt.getIndentation();
						if(i == 0)
							width -= lines[j].getIndentation();
						JComponent jcomp = (JComponent)comp;
						Dimension prefSize = jcomp.getPreferredSize();
						prefSize.width = width;
						jcomp.setPreferredSize(prefSize);
						Dimension minSize = jcomp.getMinimumSize();
						minSize.width = width;
						jcomp.setMinimumSize(minSize);
					}
				}
			}
		}
	}

	
	
	/**
	 * The row's options are not its children, so they need this separate update after the
	 * children.
	 */
	public void updateState(FileFilter filter, File file){
		super.updateState(filter,file);
		for (int i = 0; i < options.length; i++) {
			options[i].updateState(filter,file);
		}
	}
	
}
