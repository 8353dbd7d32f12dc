/*
 * Replaces GraphPreview's loading with two paths. For raster types or TYPE_CUSTOM, gif, jpg, jpeg
 * and png files are loaded through Toolkit, awaited with a MediaTracker and scaled to the panel.
 * Any other file must be XML, possibly compressed. Its text is scanned for a preview attribute
 * whose value is Base64 of a gzipped, serialized byte array, which is rebuilt into a fixed 200 by
 * 200 RGB image. convertImageToValueString produces that string from an image, so the two methods
 * must agree on size and byte layout.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.Base64;
import com.fensanix.generic.util.IOUtil;
import com.fensanix.gui.UIManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Preview for a file chooser.
 * Raster images are shown scaled to the preview area. If a loaded file contains a preview image (attribute),
 * the image will be displayed. Otherwise, the text 'No preview available' is shown.
 */
public class XMLGraphPreview extends GraphPreview {
	
	public static final int PREVIEW_WIDTH  = 200;
	public static final int PREVIEW_HEIGHT = 200;
	
	public static final String PREVIEW_ATTR_NAME = "preview";
	
	/**
	 * Text to be shown if a loaded document does not have an image attached.
	 */
	private static String noPreviewText;
	
	private final int type;
	
	public XMLGraphPreview(JFileChooser fc, UIManager uiManager, int type) {
		super(fc);
		String noPreviewTextKey = "open.doc.nopreview";
		String str = null;
		if(uiManager != null)
			str = uiManager.getText(noPreviewTextKey);
		// noPreviewText is static, so each new preview overwrites the text for all instances; the
		// English fallback is used when there is no UIManager or the key yields null.
		noPreviewText = (str == null) ? "No preview available." : str;
		this.type = type;
	}
	
	/**
	 * Shows a message that a given document does not have a preview image.
	 */
	private final void showNoPreview() {
		imageLabel.setText(noPreviewText);
		imageLabel.setIcon(null);
	}
	
	/**
	 * Loads the preview image of the current file, or shows the no-preview text
	 * when there is no image (except when the file is not found).
	 */
	public void loadImage() {
		// Unlike GraphPreview, an empty selection shows the no-preview text; otherwise the shared
		// file field is replaced by the link target for all later steps.
		if(file == null) {
			showNoPreview();
			return;
		} else {
			// if file is a symbolic link under Windows -> open the destination directly
			file = IOUtil.redirectWindowsLink(file);
		}
		// Bit test against TYPE_RASTER (124): TYPE_RASTER_PNG gives 32 & 124 = 32 and takes this
		// path, while TYPE_GRAPHFILE gives 1 & 124 = 0 and does not.
		if((type & GraphFileConstants.TYPE_RASTER) != 0
				|| type == GraphFileConstants.TYPE_CUSTOM) {
			String extension = IOUtil.getExtension(file);
			Set extset = new HashSet(Arrays.asList(
					new String[] { "gif","jpg","jpeg","png"} ));
			// The set lookup is exact; any other extension falls through to the XML check below.
			if(extset.contains(extension)) {
				image = Toolkit.getDefaultToolkit().createImage(file.getAbsolutePath());
				if(image == null) {
					showNoPreview();
					return;
				}
				// Waiting for the full load makes getWidth and getHeight return real sizes; an
				// interrupt only ends the wait early.
				MediaTracker mt = new MediaTracker(this);
				mt.addImage(image, 0);
				try { 
				mt.waitForID(0);
				} catch(InterruptedException e) { }
				if(image == null) {
					showNoPreview();
					return;
				}
				int width = image.getWidth(this);
				int height = image.getHeight(this);
				double multiplier;
				// Fits the image to the panel and keeps its aspect ratio: in a 220 by 220 panel, a
				// 440 by 110 image gives min(0.5, 2.0) = 0.5, so it becomes 220 by 55. The floor
				// of 10 keeps the divisor positive.
				multiplier = Math.min(
						(double) getWidth() / (double) Math.max(10, width), 
						(double) getHeight() / (double) Math.max(10, height));
				width = (int) Math.floor(width * multiplier);
				height = (int) Math.floor(height  * multiplier);
				image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
				imageLabel.setText("");
				imageLabel.setIcon(new ImageIcon(image));
				return;
			}
		}
		try {
			// A compressed file is checked on an uncompressed stream that is closed right
			// afterwards; any failure here shows the no-preview text.
			if(IOUtil.isCompressed(file)) {
				InputStream in = IOUtil.getUncompressedStream(file);
				try {
					if(!IOUtil.isXMLFile(in)) {
						showNoPreview();
						return;
					}
				} finally {
					in.close();
				}
			} else {
				if(!IOUtil.isXMLFile(file)) {
					showNoPreview();
					return;
				}
			}
		} catch(Exception e) {
			showNoPreview();
			return;
		}
		// This local shadows the image field, so the field is not updated on this path.
		BufferedImage image = null;
		boolean fileNotFound = false;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			InputStream is;
			if(IOUtil.isCompressed(file)) {
			    is = IOUtil.getUncompressedStream(in);
			} else {
			    is = new BufferedInputStream(in);
			}
			String line;
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			// Matching works line by line, so the attribute name and its value must share one
			// line; only the first matching line is used because of the break below.
			String str = "attribute name=\"" + XMLGraphPreview.PREVIEW_ATTR_NAME + "\"";
			while ((line = reader.readLine()) != null) {
			    if(line.indexOf(str) != -1) {
			    	// found the preview attribute, its value holds the encoded image
			    	int from = line.indexOf("value=\"") + 7;
			    	// from skips the 7 characters of value=" to reach the value's first character;
			    	// to is the next quote, and the check to > from rejects an empty value.
			    	int to = line.indexOf('"', from);
			    	if(to > from) {
			    		String baseString = line.substring(from, to);
			    		// The value is decoded from Base64, then ungzipped, then deserialized.
			    		// resolveClass lets only a byte array ("[B") through; anything else throws
			    		// InvalidClassException, which is caught below as an IOException.
			    		byte[] bytes = (byte[]) 
			    				new ObjectInputStream(new GZIPInputStream(
			    						new ByteArrayInputStream(Base64.decode(baseString)))
			    						) {
			    					protected Class resolveClass(ObjectStreamClass desc)
			    							throws IOException, ClassNotFoundException {
			    						if(!"[B".equals(desc.getName()))
			    							throw new InvalidClassException(desc.getName(), "unexpected class in preview data");
			    						return super.resolveClass(desc);
			    					}
			    				}.readObject();
			    		image = new BufferedImage(
			    				XMLGraphPreview.PREVIEW_WIDTH, XMLGraphPreview.PREVIEW_HEIGHT,
			    				BufferedImage.TYPE_INT_RGB);
			    		WritableRaster raster = image.getWritableTile(0, 0);
			    		final int[] newIntData;
			    		// Exactly 200 x 200 x 3 = 120000 bytes means packed RGB triples: the bytes
			    		// 0x10, 0x20 and 0x30 become 0xFF102030, and &255 turns each signed byte
			    		// back into the range 0 to 255.
			    		if(bytes.length == 
			    			XMLGraphPreview.PREVIEW_HEIGHT*XMLGraphPreview.PREVIEW_WIDTH*3) {
			    			newIntData = new int[bytes.length / 3];
							for (int i = 0; i < newIntData.length; i++) {
								newIntData[i] = 255;
								newIntData[i] <<= 8; newIntData[i] += bytes[3*i+0]&255;
								newIntData[i] <<= 8; newIntData[i] += bytes[3*i+1]&255;
								newIntData[i] <<= 8; newIntData[i] += bytes[3*i+2]&255;
							}
							raster.setDataElements(
									0, 0, 
									XMLGraphPreview.PREVIEW_WIDTH, 
									XMLGraphPreview.PREVIEW_HEIGHT, 
									newIntData);
			    		} else {
			    			// other sizes: the bytes are taken as raw pixel samples
			    			raster.setPixels(0, 0, 
			    					XMLGraphPreview.PREVIEW_WIDTH, 
			    					XMLGraphPreview.PREVIEW_HEIGHT,
			    					Base64.toIntArray(bytes));
			    		}
			    	}
			    	break;
			    }
			}
		} catch (FileNotFoundException ex) {
			// Remembered so that the label is left untouched below instead of switching to the
			// no-preview text.
			fileNotFound = true;
		} catch (IOException ex) { 
		} catch (ClassNotFoundException ex) {
		} catch (ArrayIndexOutOfBoundsException ex) {
			// setPixels throws this when its sample array is too short; the image was already
			// allocated, so it is dropped and no partly filled picture is shown.
			image = null;
		} finally {
			try {
				if(in != null) {
					in.close();
				}
			} catch(Exception ex) {
				
			}
		}
		if(image != null) {
			Graphics g = image.getGraphics();
			g.setColor(Color.black);
			// Draws a lowered 3D frame over the outermost pixels of the 200 by 200 image.
			g.draw3DRect(0, 0, 
					XMLGraphPreview.PREVIEW_WIDTH-1, 
					XMLGraphPreview.PREVIEW_HEIGHT-1,
					false);
			imageLabel.setText("");
			imageLabel.setIcon(new ImageIcon(image));
		} else {
			if(!fileNotFound) {
				imageLabel.setText(noPreviewText);
				imageLabel.setIcon(null);
			}
		}
	}
	
	/**
	 * Converts an <code>Image</code> to a <code>String</code> 
	 * that can be used to persist the bitmap.
	 */
	public static final String convertImageToValueString(Image image) {
		final ImageObserver observer = new ImageObserver() {
			public boolean imageUpdate(Image img, int infoflags,
					int x, int y, int width, int height) {
				return true;
			}			
		};
		// getHeight and getWidth return -1 until the image is loaded, so the image must already be
		// loaded; otherwise the BufferedImage constructor throws.
		final int height = image.getHeight(observer);
		final int width = image.getWidth(observer);
		final BufferedImage bfimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2d = bfimg.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		final Raster raster = bfimg.getData();
		// getPixels yields three samples per pixel, R, G and B, and each is cut to a byte (200
		// becomes -56, restored by &255 when loading). A 200 by 200 image gives the 120000 bytes
		// that loadImage unpacks as triples.
		final int[] bytes = raster.getPixels(0, 0, width, height, (int[]) null);
		final byte[] newbytes = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			newbytes[i] = (byte) bytes[i];			
		}
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			final ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bos));
			out.writeObject(newbytes);
			// Closing writes the gzip trailer, so it must happen before toByteArray; an
			// IOException is ignored, and the result is whatever bytes were written.
			out.close();
		} catch(IOException ex) {}
		return Base64.encode(bos.toByteArray());
	}
}
