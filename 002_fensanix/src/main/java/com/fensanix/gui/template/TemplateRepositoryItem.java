package com.fensanix.gui.template;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dnd.DragContext;
import com.fensanix.gui.swing.repository.VisualGraphObjectRepositoryItem;

import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Represents a repository item extension for the template creation dialog.
 *
 *
 */
public class TemplateRepositoryItem extends VisualGraphObjectRepositoryItem
		implements AttributableOnSetListener {

	private Template template;

	private boolean modified;

	private TemplateRepositoryItemPanel panel;

	private UIManager uiManager;

	public TemplateRepositoryItem(DragContext context, Template template,
			TemplateRepositoryItemPanel panel, UIManager uiManager) {
		super(context, template.getVisualGraphObject(), template.getName());
		this.template = template;
		this.panel = panel;
		this.uiManager = uiManager;
	}

	public Template getTemplate() { return template; }


	public boolean isModified() {
		return modified;
	}

	/**
	 * Repaints at once so the "*" marker appears or disappears with the flag.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (isModified()) {
				// A "*" near the top-left corner marks an unsaved item.
				g.drawString("*", 0, 10);
		}
	}
	
	/**
	 * Only events from a TemplateAttributableOnSet are handled. The resolved name is written back
	 * to the set, the template and the tooltip.
	 */
	public void attributesChanged(AttributableOnSetEvent source){
		AttributableOnSet attributableOnSet = source.getAttributableOnSet();
        if(attributableOnSet instanceof TemplateAttributableOnSet){
		TemplateAttributableOnSet taos=(TemplateAttributableOnSet)attributableOnSet;
		String oldName=taos.getTemplateName();
		String name=resolveName(oldName);
		taos.setTemplateName(name);
		getTemplate().setName(name);
		this.setToolTipText(name);
        }
	}


	/**
	 * A name already used by another item in the panel or the element file triggers a yes/no prompt. Answer 0 takes the
	 * suggested unique name; anything else asks for a new name and checks that name again. A cancelled
	 * input dialog takes the suggested unique name.
	 */
	private String resolveName(String name) {
		List namesList = new ArrayList(panel.createNamesList());
		namesList.remove(getTemplate().getName());
		String newName = TemplateUtilities
				.createUniqueName(namesList, name, true);
		if (namesList.contains(name)) {
			Object[] args = {name, newName};
			MessageFormat format = new MessageFormat(uiManager
					.getText("230541"));
			int result = SwingUtil.showYesNo(panel, format.format(args));
			if (result == 0) {
				return newName;
			}
			String input = JOptionPane.showInputDialog(panel,
					"Please enter a new template name:",
					"New Template Name", JOptionPane.PLAIN_MESSAGE);
			if (input == null) {
				return newName;
			}
			return resolveName(input);
		}
		return name;
	}

}
