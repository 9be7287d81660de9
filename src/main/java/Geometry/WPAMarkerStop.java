/*
 * Draws a stop marker as a circle outline centred on its scaled position, and prints its
 * coordinates and size to standard output.
 */
package Geometry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class WPAMarkerStop extends WPAMarker {    
    
    @Override
    public void print() {
        System.out.println("Stop marker:");
        System.out.println("[X="+Double.toString(X)+"]");
        System.out.println("[Y="+Double.toString(Y)+"]");
        System.out.println("[Size="+Integer.toString(Size)+"]");   
    }
    
    @Override
    public void draw(Graphics g, Color c, double scale) {
        
        int XX = (int)Math.round(scale*X);
        int YY = (int)Math.round(scale*Y);
        int SSize = (int)Size;
        Graphics2D g2;
        g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(c);
        // drawOval takes the top-left corner of the bounding box, so subtracting half of Size
        // centres the circle; with Size 10 at (100,50) the box spans 95..105 by 45..55. Size is
        // not scaled, so the circle keeps a fixed pixel size.
        g2.drawOval(XX-(SSize>>1),YY-(SSize>>1), (SSize),(SSize));    
        
    }
    
    public WPAMarkerStop(double x, double y) {
        super(x, y);
    }
    
    public WPAMarkerStop(double x, double y, int size) {
        super(x, y, size);
    }
}
