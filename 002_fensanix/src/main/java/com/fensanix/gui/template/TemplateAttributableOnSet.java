package com.fensanix.gui.template;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetEventMultiplexer;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.gui.swing.customattribute.DirectoryLocationAttribute;

/**
 * Adapter class for attribute access.
 *
 */
public class TemplateAttributableOnSet implements AttributableOnSet {

	/**
	 * Category keys are the top-level attribute names, and each holds a nested AttributeSet. NAME
	 * and TEMPLATES_NAME are both "Name" but do not clash, because they sit in different
	 * categories.
	 */
	static final String TEMPLATE_CATEGORY = "Template";
	public static final String NAME = "Name";

	public static final String TEMPLATES_CATEGORY = "Templates";
	public static final String TEMPLATES_NAME = "Name";

	public static final String FILE_CATEGORY = "Files";
	public static final String FILE_DIRECTORY = "Directory";
	public static final String FILE_STYLE = "Style";
	public static final String FILE_GEOMETRY = "Geometry";
	public static final String FILE_ELEMENT = "Element";

	/**
	 * Start as empty strings, not null, so the derived file names and the built attributes always
	 * carry a String.
	 */
	private String templatesName = "";
	private String templateName = "";
	private String directory = "";

	public static final String DEFAULT_STYLE_FILENAME = "style.xml";
	public static final String DEFAULT_GEOMETRY_FILENAME = "geometry.xml";
	public static final String DEFAULT_ELEMENT_FILENAME = "element.xml";
	public static final String FILENAME_SEPARATOR = " - ";

	protected transient AttributableOnSetListener attributableOnSetListener;

	/**
	 * Builds the categories Template, Templates and Files in that order. If one step throws, the
	 * result keeps only the categories added before it.
	 */
	public AttributeSet getAttributes() {
		AttributeSet result = AttributeFactory.newInstance().newAttributeSet();
		try {
			result.add(AttributeFactory.newInstance().newAttribute(
					TEMPLATE_CATEGORY, buildTemplateAttributes()));
			result.add(AttributeFactory.newInstance().newAttribute(
					TEMPLATES_CATEGORY, buildTemplatesAttributes()));
			result.add(AttributeFactory.newInstance().newAttribute(
					FILE_CATEGORY, buildFilesAttributes()));
		} catch (IllegalNameException e) {
		} catch (IllegalValueException e) {
		} catch (IllegalAttributeException e) {
		} catch (ConstraintViolationException e) {
		}
		return result;
	}

	public AttributeSet getAttributesTree() {
		return getAttributes();
	}

	private final AttributeSet buildTemplatesAttributes()
			throws ConstraintViolationException, IllegalNameException,
			IllegalAttributeException, IllegalValueException {
		AttributeSet result = AttributeFactory.newInstance()
				.newAttributeSet();
		result.add(AttributeFactory.newInstance()
				.newAttribute(TEMPLATES_NAME, this.templatesName));
		return result;
	}

	/**
	 * Style, geometry and element names are derived from templatesName, so "Basic" gives "Basic -
	 * geometry.xml". They are marked immutable, and setFilesAttributes reads back only Directory.
	 */
	private final AttributeSet buildFilesAttributes()
			throws ConstraintViolationException, IllegalNameException,
			IllegalAttributeException, IllegalValueException {
		AttributeSet result = AttributeFactory.newInstance()
				.newAttributeSet();

		// The directory entry is built as a DirectoryLocationAttribute directly, not through the
		// factory.
		result.add(buildDirectoryAttribute(FILE_DIRECTORY, this.directory));

		Attribute style = AttributeFactory.newInstance().newAttribute(
				FILE_STYLE, this.templatesName + FILENAME_SEPARATOR
						+ DEFAULT_STYLE_FILENAME);
		style.setMutable(false);
		result.add(style);

		Attribute geometry = AttributeFactory.newInstance().newAttribute(
				FILE_GEOMETRY,
				this.templatesName + FILENAME_SEPARATOR
						+ DEFAULT_GEOMETRY_FILENAME);
		geometry.setMutable(false);
		result.add(geometry);

		Attribute element = AttributeFactory.newInstance().newAttribute(
				FILE_ELEMENT,
				this.templatesName + FILENAME_SEPARATOR
						+ DEFAULT_ELEMENT_FILENAME);
		element.setMutable(false);
		result.add(element);

		return result;
	}

	private DirectoryLocationAttribute buildDirectoryAttribute(String name,
			String value) {
		DirectoryLocationAttribute result = new DirectoryLocationAttribute();
		result.setName(name);
		result.setValue(value);
		return result;
	}

	private final AttributeSet buildTemplateAttributes()
			throws ConstraintViolationException, IllegalNameException,
			IllegalAttributeException, IllegalValueException {
		AttributeSet result = AttributeFactory.newInstance().newAttributeSet();
		result.add(AttributeFactory.newInstance()
				.newAttribute(NAME, getTemplateName()));
		return result;
	}

	/**
	 * Each category is applied only when present, and missing keys leave the fields as they were.
	 * Listeners are notified even if nothing matched. Category values must be AttributeSets and
	 * leaf values Strings, or the casts throw ClassCastException.
	 */
	public void setAttributes(AttributeSet attributes) {
		Attribute templateAttribute = attributes.get(TEMPLATE_CATEGORY);
		if (templateAttribute != null) {
			setTemplateAttributes((AttributeSet) templateAttribute.getValue());
		}
		Attribute templatesAttribute = attributes.get(TEMPLATES_CATEGORY);
		if (templatesAttribute != null) {
			setTemplatesAttributes((AttributeSet) templatesAttribute.getValue());
		}
		Attribute filesAttribute = attributes.get(FILE_CATEGORY);
		if (filesAttribute != null) {
			setFilesAttributes((AttributeSet) filesAttribute.getValue());
		}
		fireAttributableOnSet_AttributesChanged();
	}

	public void setAttributesTree(AttributeSet attributes) {
		setAttributes(attributes);
	}

	private final void setTemplatesAttributes(AttributeSet attributes) {
		Attribute name = attributes.get(TEMPLATES_NAME);
		if (name != null) {
			this.templatesName = (String) name.getValue();
		}
	}

	private final void setFilesAttributes(AttributeSet attributes) {
		Attribute attribute = attributes.get(FILE_DIRECTORY);
		if (attribute != null) {
			this.directory = (String) attribute.getValue();
		}
	}

	private final void setTemplateAttributes(AttributeSet attributes) {
		Attribute name = attributes.get(NAME);
		if (name != null) {
			this.templateName = (String) name.getValue();
		}
	}

	/**
	 * Looks only in the Template category, so only "Name" can resolve. Checked attribute
	 * exceptions are rethrown as IllegalArgumentException.
	 */
	public Attribute getAttribute(String key) {
		try {
			return buildTemplateAttributes().get(key);
		} catch (IllegalNameException e) {
			throw new IllegalArgumentException("The attribute \"" + key
					+ "\" is illegal.");
		} catch (IllegalAttributeException e) {
			throw new IllegalArgumentException("The attribute \"" + key
					+ "\" is illegal.");
		} catch (IllegalValueException e) {
			throw new IllegalArgumentException("The attribute \"" + key
					+ "\" has illegal value.");
		} catch (ConstraintViolationException e) {
			throw new IllegalArgumentException("The attribute \"" + key
					+ "\" violates the constraints.");
		}
	}

	public AttributeType getAttributeType(String key) {
		return null;
	}

	public Object getAttributeValue(String key) {
		return null;
	}

	public void setAttribute(Attribute attribute) {
	}

	public void setAttributeValue(String key, Object value) {
	}

	/**
	 * Called at the end of setAttributes. The event carries this object, which
	 * TemplateRepositoryItem reads back with getAttributableOnSet.
	 */
	void fireAttributableOnSet_AttributesChanged() {
		// The multiplexed listener field is null until a listener is added.
		if (attributableOnSetListener != null) {
			AttributableOnSetEvent event = new AttributableOnSetEvent(
					2, this, null, null,
					null, null);
			attributableOnSetListener.attributesChanged(event);
		}
	}

	public void removeAttributableOnSetListener(
			AttributableOnSetListener listener) {
		// All listeners are folded into one multiplexed reference, so add and remove replace the
		// field.
		attributableOnSetListener = AttributableOnSetEventMultiplexer
				.unmultiplex(attributableOnSetListener, listener);
	}

	public void addAttributableOnSetListener(AttributableOnSetListener listener) {
		attributableOnSetListener = AttributableOnSetEventMultiplexer
				.multiplex(attributableOnSetListener, listener);
	}

	public void disableAttributableEvents() {
		throw new UnsupportedMethodException("Not supported!");
	}


	public void enableAttributableEvents() {
		throw new UnsupportedMethodException("Not supported!");
	}

	public boolean areAttributableEventsEnabled() {
		throw new UnsupportedMethodException("Not supported!");
	}

	/**
	 * Returns the value of the attribute "Name" of category "Template".
	 *
	 * @return	the name of the template.
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Sets the value of the attribute "Name" of category "Template".
	 *
	 * @param name	The name of the template.
	 */
	public void setTemplateName(String name) {
		this.templateName = name;
	}

	/**
	 * Returns the file name for the element XML, which consists of the templates
	 * name and the default extension.
	 *
	 * @return	the file name of the element XML.
	 */
	public String getElementXML() {
		return getTemplatesName() + FILENAME_SEPARATOR
				+ DEFAULT_ELEMENT_FILENAME;
	}

	/**
	 * Returns the file name for the geometry XML, which consists of the templates
	 * name and the default extension.
	 *
	 * @return	the file name of the geometry XML.
	 */
	public String getGeometryXML() {
		return getTemplatesName() + FILENAME_SEPARATOR
				+ DEFAULT_GEOMETRY_FILENAME;
	}

	/**
	 * Returns the file name for the style XML, which consists of the templates
	 * name and the default extension.
	 *
	 * @return	the file name of the style XML.
	 */
	public String getStyleXML() {
		return getTemplatesName() + FILENAME_SEPARATOR + DEFAULT_STYLE_FILENAME;
	}

	/**
	 * Returns the directory path of the directory, in which the template file
	 * are persisted.
	 *
	 * @return	the directory path.
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * Sets the directory path of the directory, in which the template file are
	 * persisted.
	 *
	 * @param directory	the directory path.
	 */
	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * Returns the name for the templates. This name is used in the display
	 * name and in the file names. This name together with
	 * the file extension is used for the file names.
	 *
	 * @return	the name used for the file names and the display names.
	 */
	public String getTemplatesName() {
		return templatesName;
	}

	/**
	 * Sets the name for the templates. This name is used in the display
	 * name and in the file names. This name together with
	 * the file extension is used for the file names.
	 *
	 * @param templatesName	the name used for the file names and the
	 * display names.
	 */
	public void setTemplatesName(String templatesName) {
		this.templatesName = templatesName;
	}

}
