/*
 * Panel that listens to a JFileChooser and shows a picture stored in the selected file as a
 * serialized ImageIcon. The constructor registers the panel as a property listener on the chooser.
 * On each selection change the panel stores the file and, if it is on screen, calls loadImage and
 * repaints. loadImage deserializes only an allow-listed set of classes and reads a single object.
 * The image and file fields are package-visible state that subclasses such as XMLGraphPreview
 * reuse.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.IOUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GraphPreview extends JPanel implements PropertyChangeListener {
	Image image;
	File file;
	protected JLabel imageLabel;
	
	public GraphPreview(JFileChooser fc) {
		setPreferredSize(new Dimension(220, 220));
		setMinimumSize(new Dimension(220, 220));
		// Registering here means the panel receives selection events from the moment it is built;
		// nothing in this class removes the listener.
		fc.addPropertyChangeListener(this);
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout());
		FlowLayout layout;
		layout = new FlowLayout();
		layout.setAlignment(FlowLayout.CENTER);
		
		imageLabel = new JLabel();
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(imageLabel, BorderLayout.CENTER);
	}

	/**
	 * Reads one serialized object and shows its image only if it is an ImageIcon; null and XML
	 * files are skipped, and they and any read failure leave no image.
	 */
	public void loadImage() {
		// Cleared first so that an early return or a failed read never leaves the previous file's
		// picture on screen.
		image = null;
		imageLabel.setIcon(null);
		if(file == null || IOUtil.isXMLFile(file))
			return;
		
		Object graphObj = null;
		ObjectInputStream graphIn = null;
		FileInputStream fileIn = null;
		String path = file.getPath();
		
		try {
			fileIn = new FileInputStream(path);
			// Any class name outside these four throws InvalidClassException, an IOException that
			// the empty catches swallow, leaving the preview blank.
			graphIn = new ObjectInputStream(fileIn) {
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if(!name.equals(ImageIcon.class.getName())
							&& !name.equals("javax.swing.ImageIcon$AccessibleImageIcon")
							&& !name.equals(String.class.getName())
							&& !name.equals("[I"))
						throw new InvalidClassException(name, "unexpected class in preview data");
					return super.resolveClass(desc);
				}
			};
			graphObj = graphIn.readObject();
			
			if(graphObj instanceof ImageIcon){
				this.image = ((ImageIcon) graphObj).getImage();
				imageLabel.setIcon((ImageIcon) graphObj);
			}
		} catch (ClassNotFoundException e) {
		} catch (StreamCorruptedException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally{
			if(graphIn != null)
				try {
					graphIn.close();
				} catch (IOException e1) {
				}
			// Closed separately because when the ObjectInputStream constructor fails, for example
			// on a bad stream header, graphIn stays null while fileIn is already open.
			if(fileIn != null)
				try {
					fileIn.close();
				} catch (IOException e1) {
				}
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if(prop.equals("SelectedFileChangedProperty")){
			// The file is stored even when the panel is hidden but loaded only while it is
			// showing; the new value may be null when the selection is cleared, and loadImage
			// handles that.
			file = (File) e.getNewValue();
			if(isShowing()){
				loadImage();
				repaint();
			}
		}
	}
}
