/*
 * Caches a 64 by 64 image filled with a repeating bump pattern in three colors, so callers can
 * tile it instead of drawing dots each time. The constructor first makes sure a hidden Frame and
 * Canvas exist, then creates the image from that Canvas and paints it with fillBumpBuffer.
 * hasSameColors lets a caller decide whether an existing buffer can be reused. Every instance
 * shares the static frame, component and imageSize.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

//----------------------------------------------------------------------
// BumpBuffer
//
// This class represents a cache of the bump background image.
//
// A buffer can be reused when the same colors re-appear
// (see hasSameColors).
//----------------------------------------------------------------------

class BumpBuffer
{	
  static Frame		frame;
  static Component	component;


	public BumpBuffer(Color inTopColor, Color inShadowColor, Color inBackColor)
	{
		createComponent();
		// createComponent must run first: the Canvas only gets a peer through frame.addNotify, and
		// createImage on a component that is not displayable returns null.
		bbImage = getComponent().createImage(IMAGE_SIZE, IMAGE_SIZE);
		topColor = inTopColor;
		shadowColor = inShadowColor;
		backColor = inBackColor;
		fillBumpBuffer();
	}
	
	
	public boolean			hasSameColors(Color inTopColor, Color inShadowColor, Color inBackColor)
	{
		return (topColor.equals(inTopColor) && shadowColor.equals(inShadowColor) && backColor.equals(inBackColor));
	}
	
	
	public Image			getImage()
	{
		// bbImage is transient, so it is null after deserialization; it is then rebuilt from the
		// stored colors.
		if (bbImage == null)
		{
			bbImage = getComponent().createImage(IMAGE_SIZE, IMAGE_SIZE);
			fillBumpBuffer();
		}
		
		return bbImage;
	}
	
	
	public Dimension		getImageSize()
	{ return imageSize; }
		
	
	protected void			fillBumpBuffer()
	{
		Graphics bbg = bbImage.getGraphics();
		
		bbg.setColor(backColor);
		bbg.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		
		bbg.setColor(topColor);
				
		// Each 4 by 4 cell gets pixels on its diagonal, topColor at offsets 0 and 2 and
		// shadowColor at 1 and 3; because 64 is a multiple of 4, the pattern continues without a
		// seam where tiles meet.
		for (int x = 0; x < IMAGE_SIZE; x += 4)
		{
			for (int y = 0; y < IMAGE_SIZE; y += 4)
			{
				bbg.drawLine(x,	  y, x,	   y);
				bbg.drawLine(x+2, y+2, x+2, y+2);
			}
		}
		
		bbg.setColor(shadowColor);
		
		for (int x = 0; x < IMAGE_SIZE; x += 4)
		{
			for (int y = 0; y < IMAGE_SIZE; y += 4)
			{
				bbg.drawLine(x+1, y+1, x+1, y+1);
				bbg.drawLine(x+3, y+3, x+3, y+3);
			}
		}
		
		bbg.dispose();
	}
	
	protected Component		getComponent()
	{ return component; }
	
	
	protected void			createComponent()
	{
		if (frame == null)		frame     = new Frame("bufferCreator");
		if (component == null)
		{
			component = new Canvas();
			frame.add(component, BorderLayout.CENTER);
		}

		frame.addNotify();
	}
	
	//----------------------------------------------------------------------
	// member variables
	//----------------------------------------------------------------------
	
	static final int	IMAGE_SIZE		= 64;
	
	static Dimension	imageSize		= new Dimension(IMAGE_SIZE, IMAGE_SIZE);
	
	transient Image		bbImage;
	
		Color  topColor;
		Color  shadowColor;
		Color  backColor;
}
