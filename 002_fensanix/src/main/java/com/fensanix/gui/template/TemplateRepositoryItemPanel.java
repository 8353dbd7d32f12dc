package com.fensanix.gui.template;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.persistence.XMLIOUtilities;
import com.fensanix.generic.persistence.XMLParseException;
import com.fensanix.gui.swing.repository.RepositoryItemPanel;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the extended panel for the template items in the repository.
 *
 *
 */
public class TemplateRepositoryItemPanel extends RepositoryItemPanel {

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int slideIndex;

	/**
	 * Must be set before the file name, directory and name accessors are used, since they all
	 * delegate to it.
	 */
	private TemplateAttributableOnSet templateAttributableOnSet;

	public TemplateRepositoryItemPanel(int hgap, int vgap) {
		super(hgap, vgap);
	}

	public int getSlideIndex() {
		return slideIndex;
	}

	public void setSlideIndex(int slideIndex) {
		this.slideIndex = slideIndex;
	}

	/**
	 * Returns the file name of the element XML which consists of the templates
	 * name and the default extension.
	 *
	 * @return	The file name of the element XML.
	 */
	public String getElementXML() {
		return getTemplateAttributableOnSet().getElementXML();
	}

	/**
	 * Returns the file name of the geometry XML which consists of the templates
	 * name and the default extension.
	 *
	 * @return	The file name of the geometry XML.
	 */
	public String getGeometryXML() {
		return getTemplateAttributableOnSet().getGeometryXML();
	}

	/**
	 * Returns the file name of the style XML which consists of the templates
	 * name and the default extension.
	 *
	 * @return	The file name of the style XML.
	 */
	public String getStyleXML() {
		return getTemplateAttributableOnSet().getStyleXML();
	}

	/**
	 * Returns the path of the directory, in which the XML files are
	 * persisted.
	 *
	 * @return	The directory path.
	 */
	public String getDirectory() {
		return getTemplateAttributableOnSet().getDirectory();
	}

	/**
	 * Sets the path of the directory, in which the XML files are
	 * persisted.
	 *
	 * @param directory	The directory path.
	 */
	public void setDirectory(String directory) {
		getTemplateAttributableOnSet().setDirectory(directory);
	}

	/**
	 * Returns the name of the templates to be displayed for the repository
	 * item. This name used for the display label and for the file names.
	 *
	 * @return	The name for display and for the files.
	 */
	public String getTemplatesName() {
		return getTemplateAttributableOnSet().getTemplatesName();
	}

	/**
	 * Sets the name of the templates to be displayed for the repository
	 * item. This name used for the display label and for the file names.
	 *
	 * @param templatesName	The name for display and for the files.
	 */
	public void setTemplatesName(String templatesName) {
		getTemplateAttributableOnSet().setTemplatesName(templatesName);
	}

	/**
	 * Returns the <code>AttributableOnSet</code> of the repository item.
	 *
	 * @return	The attributable onset of the repository item.
	 */
	public TemplateAttributableOnSet getTemplateAttributableOnSet() {
		return templateAttributableOnSet;
	}

	public void setTemplateAttributableOnSet(
			TemplateAttributableOnSet templateAttributableOnSet) {
		this.templateAttributableOnSet = templateAttributableOnSet;
	}

	/**
	 * Collects only direct children that are TemplateRepositoryItems, in component order.
	 */
	private TemplateRepositoryItem[] getTemplateItems() {
		List templates = new ArrayList();
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof TemplateRepositoryItem) {
				templates.add(components[i]);
			}

		}
		return (TemplateRepositoryItem[]) templates
				.toArray(new TemplateRepositoryItem[templates.size()]);
	}

	/**
	 * Returns a list with all available names for the template items.
	 * The names are from the templates in the panel and the names in
	 * the element XML file.
	 *
	 * @return	a list with all available names of the template items.
	 */
	public List createNamesList() {
		// Panel names come first, then names from the element file. Duplicates are kept.
		List namesList = new ArrayList();
		TemplateRepositoryItem[] templates = getTemplateItems();
		for (int i = 0; i < templates.length; i++) {
			namesList.add(templates[i].getTemplate().getName());
		}
		namesList.addAll(getFileNodeNames());
		return namesList;
	}

	/**
	 * Reads the element file located from the directory and element file name. A missing file or a
	 * parse or read failure gives an empty list.
	 */
	private List getFileNodeNames() {
		List result = new ArrayList();
		String elementXML = getElementXML();
		String directory = getDirectory();
		String filePath = TemplateUtilities.getFileLocation(directory, elementXML);
		AttributeList attributeList = null;
		try {
			File file = new File(filePath);
			if(!file.exists())
				return result;
			attributeList = XMLIOUtilities.readXMLFile(file);
		} catch (XMLParseException e) {
            return result;
		} catch (ReadException e) {
            return result;
		}
		// Each NodeElement must hold a "Name" entry with a String value, or next() or the cast
		// throws.
		Iterator elements = attributeList.get("NodeElement");
		while (elements.hasNext()) {
			Attribute element = (Attribute) elements.next();
			AttributeList elementValues = (AttributeList)element.getValue();
			result.add((String) ((Attribute)elementValues.get("Name").next()).getValue());
		}
		return result;
	}

}
