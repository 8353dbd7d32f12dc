/*
 * Serializes a SwingGraphDocument into an attribute list and writes it to a stream. It first
 * decides whether to embed a preview image. It then captures image lists and page format, copies
 * the panel's current anti-aliasing into the document settings, and serializes the view with the
 * save-layout-configuration flag temporarily off. Document settings, styles, geometries, rules and
 * layouts are appended before writeDocumentToStream runs. I/O failures surface as WriteException
 * and attribute construction failures as SerializeException.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.EntityRegistry;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.WriteException;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.persistence.GraphPersistence;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.graphics.render.RendererConfigurationUtil;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentWriter;
import com.fensanix.gui.swing.dialog.graphfilechooser.XMLGraphPreview;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.swing.graph.VisualGraphImageUtil;

import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class SwingGraphDocumentWriter extends GraphDocumentWriter {
	public SwingGraphDocumentWriter(ApplicationFrame applicationframe){
		super(applicationframe);
	}
	
	public boolean writeDocument(Document doc, OutputStream stream) throws SerializeException, WriteException {
		EntityRegistry.setEnabled(false);
		SwingGraphDocument document = (SwingGraphDocument)doc;
		Attribute preview = null;
		// The document's own SavePreview setting wins. If it is absent, the
		// prefs.files.savepreview preference decides, defaulting to false. Without a frame or
		// preferences no preview is made.
		Object savePreview = document.getDocumentSetting("DocSetting.SavePreview");
		if (savePreview == null) {
			Preferences prefs = 
				applicationframe != null ? applicationframe.getPreferences() : null;
			if(prefs != null) {
				savePreview = prefs.getBoolean("prefs.files.savepreview", false) ? Boolean.TRUE : Boolean.FALSE;
			}
		}					
		if(savePreview instanceof Boolean && ((Boolean)savePreview).booleanValue()) {
			AttributeFactory af = AttributeFactory.newInstance();								
			try {
				// The preview is a 200 by 200 image with 3-pixel insets on every side, so the
				// graph is rendered into 200-3-3 = 194 by 194 pixels.
				Insets insets = new Insets(3,3,3,3);
									
				preview = af.newAttribute(
						"preview",
						XMLGraphPreview.convertImageToValueString(VisualGraphImageUtil.renderToImage(document.getGraphPanel().getVisualGraph(), (200-insets.left-insets.right), (200-insets.top-insets.bottom), null, insets, true, true, true, null, ((SwingGraphPanel)document.getGraphPanel()).getBackground()))
				);
			} catch (AttributeException e) {
				//TODO: LOGGEN
			} catch (ConstraintViolationException e) {
				//TODO: LOGGEN
			}
		}
		
		VisualGraphView view = document.getGraphPanel().getVisualGraph();
		AttributeList imageAttributes = getImageList(document);
		AttributeList pageFormatAttributes = null;
		if(document.getPageFormat() != null){
			pageFormatAttributes = document.getPageFormat().serialize();
		}
		// The current flag is remembered so the finally block can restore it whatever happens
		// during serialization.
		boolean svl = view.isSaveLayoutConfiguration();
		view.setSaveLayoutConfiguration(false);
		RendererConfiguration rc = ((SwingGraphPanel)document.getGraphPanel()).getRendererConfiguration();
		// Copies the renderer's live anti-aliasing state into the settings before they are read
		// below, so the file matches what the panel shows; the reader applies it in reverse. This
		// goes through the overriding setDocumentSetting, which also reapplies the value to the
		// panel.
		document.setDocumentSetting("DocSetting.AntiAlias", RendererConfigurationUtil.getBoolean(rc, "anti_aliasing")? Boolean.TRUE : Boolean.FALSE);
		
		AttributeList docSettings = document.getDocumentSettings();
		AttributeList al;
		try{
			al = GraphPersistence.writeVisualGraphView(view, document.getViewSerializerFilter(), preview, imageAttributes, pageFormatAttributes);			
			AttributeFactory af = AttributeFactory.newInstance();
			// Page format attributes are passed to writeVisualGraphView and also added separately
			// under the name PageFormat.
			if(pageFormatAttributes != null){
				Attribute pageFormatAtt = af.newAttribute("PageFormat", pageFormatAttributes);
				al.add(pageFormatAtt);
			}
			// Styles, geometries, rules and layouts are saved only when document settings exist;
			// clearUsedItems resets the used-item tracking before the save calls fill it.
			if(docSettings != null){
				al.add(af.newAttribute("DocumentSettings", docSettings));
				clearUsedItems();
				saveStyles(al, document);
				saveGeometries(al, document);
				saveRules(al, document);
				saveLayouts(al, document);
			}
			writeDocumentToStream(doc, al, stream);					
		}catch (FileNotFoundException e){
			// Only the message of the I/O exception is carried into the WriteException.
			WriteException e1 = new WriteException("writing not possible. reason: " + e.getMessage());
			throw e1;			
		}catch (IOException e){
			WriteException e1 = new WriteException("writing not possible. reason: " + e.getMessage());
			throw e1;
		} catch (IllegalAttributeException e) {
			//TODO: protokollieren
			throw new SerializeException("serializing not possible. reason: error while creating attribute hierarchy");
		} catch (IllegalNameException e) {
			//TODO: protokollieren
			throw new SerializeException("serializing not possible. reason: error while creating attribute hierarchy");
		} catch (IllegalValueException e) {
			//TODO: protokollieren
			throw new SerializeException("serializing not possible. reason: error while creating attribute hierarchy");
		} catch (ConstraintViolationException e) {
			throw new SerializeException("serializing not possible. reason: error while creating attribute hierarchy");
		}finally{
			view.setSaveLayoutConfiguration(svl);
		}
		// Success is always reported as true; failures leave by exception instead.
		return true;
	}

}
