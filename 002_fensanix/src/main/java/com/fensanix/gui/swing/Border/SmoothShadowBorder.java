/*
 * Draws a border with a one-pixel highlight on the left and top edges and a three-row shadow along
 * the bottom and right edges. paintBorder places the lines. drawShadowLine renders each shadow row
 * so that it fades in from the base color, holds its own color along the middle, and fades back
 * out at the far end.
 */
package com.fensanix.gui.swing.Border;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class SmoothShadowBorder implements Border
{

	private final Color baseColor;
	private final Color lightColor;
	private final Color midColor;
	private final Color darkColor;

	public SmoothShadowBorder()
	{
		this(new Color(0xF7F7F7), new Color(0xEBEBEB), new Color(0xB8B8B8), new Color(0x545454));
	}

	public SmoothShadowBorder ( Color baseColor,
								Color lightColor,
								Color midColor,
								Color darkColor )
	{
		this.baseColor = baseColor;
		this.lightColor = lightColor;
		this.midColor = midColor;
		this.darkColor = darkColor;
	}

	public void paintBorder ( Component c,
							  Graphics g,
							  int x,
							  int y,
							  int width,
							  int height )
	{
		// Uses the component's own size, not the x, y, width and height arguments, so the drawing
		// assumes the border sits at the component's origin. These are the last pixel column and row.
		int compWidth  = c.getWidth() - 1;
		int compHeight = c.getHeight() - 1;

		g.setColor(lightColor);
		g.drawLine(0,1,0,compHeight-3);
		g.drawLine(1,0,compWidth-3,0);

		// Shadow rows run from the dark color nearest the content to the light color at the outer
		// edge. Each outer row is one pixel shorter at both ends, which rounds off the corner.
		drawShadowLine(0,compHeight-2,compWidth,compHeight-2,baseColor,darkColor,g);
		drawShadowLine(1,compHeight-1,compWidth-1,compHeight-1,baseColor,midColor,g);
		drawShadowLine(2,compHeight,compWidth-2,compHeight,baseColor,lightColor,g);

		drawShadowLine(compWidth-2,0,compWidth-2,compHeight,baseColor,darkColor,g);
		drawShadowLine(compWidth-1,1,compWidth-1,compHeight-1,baseColor,midColor,g);
		drawShadowLine(compWidth,2,compWidth,compHeight-2,baseColor,lightColor,g);
	}

	public Insets getBorderInsets ( Component c )
	{
		// Bottom and right reserve three pixels to hold the three shadow rows. Top and left
		// reserve two.
		return new Insets(2, 2, 3, 3);
	}

	public boolean isBorderOpaque()
	{
		// Gradient ends and corner pixels are left unpainted, so whatever lies behind the
		// component shows through there.
		return false;
	}

	private void drawShadowLine (int x1, int y1, int x2, int y2, Color begin, Color end, Graphics g)
	{
		// The cast requires a Graphics2D context, which setPaint with a GradientPaint needs.
		Graphics2D g2D = (Graphics2D) g;

		int xDistance = x2 - x1;
		int yDistance = y2 - y1;

		int xDirection = xDistance < 0 ? -1 : 1;
		int yDirection = yDistance < 0 ? -1 : 1;

		// Each fade covers at most three pixels, and fewer on a shorter line. For a horizontal row
		// from x 0 to 100, xs is 3 and ys is 0. The row then fades over 0–3, is solid end color
		// over 3–97 and fades back to begin over 97–100.
		int xs = xDirection * Math.min(3,Math.abs(xDistance));
		int ys = yDirection * Math.min(3,Math.abs(yDistance));
		
		int x1a = x1+xs;
		int y1a = y1+ys;
		int x2a = x2-xs;
		int y2a = y2-ys;

		GradientPaint startPaint = new GradientPaint(x1,y1,begin,x1a,y1a,end);
		GradientPaint endPaint = new GradientPaint(x2a,y2a,end,x2,y2,begin);

		g2D.setPaint(startPaint);
		g2D.drawLine(x1,y1,x1a,y1a);
		g2D.setPaint(end);
		g2D.drawLine(x1a,y1a,x2a,y2a);
		g2D.setPaint(endPaint);
		g2D.drawLine(x2a,y2a,x2,y2);
	}

}
