/*
 * Paints a cursor marker as two concentric squares in the given colour, scaling its position but
 * not its pixel size.
 */
package Geometry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class WPACursorMarker extends WPAMarker {
	public void print() {
		System.out.println("Start marker:");
		System.out.println("["+"X="+Double.toString(X)+"]");
		System.out.println("["+"Y="+Double.toString(Y)+"]");
		System.out.println("["+"Size="+Integer.toString(Size)+"]");
	}
	
	public void draw(Graphics g, Color c, double scale) {
		int XX = (int) Math.round(scale*(double)X);
		int YY = (int) Math.round(scale*(double)Y);
		int SSize=Size;
		
		// Turns on antialiasing on the caller's own context, so it stays on after this call.
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				
		g2.setColor(c);
		// For Size 8 the inner square starts 2 pixels left of and above the point with side 3, and
		// the outer square starts 4 pixels off with side 8.
		g2.drawRect(XX-(SSize>>2),YY-(SSize>>2),(SSize>>1)-1,(SSize>>1)-1);
		g2.drawRect(XX-(SSize>>1),YY-(SSize>>1),SSize,SSize);
	}
	
    // constructors
	public WPACursorMarker(int x, int y) {
		super(x,y);
	}
	public WPACursorMarker(int x, int y, int size) {
		super(x,y,size);
	}
	
}
