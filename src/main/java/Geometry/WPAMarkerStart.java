/*
 * Draws a start marker as an X-shaped cross of two diagonals centred on its position times the
 * draw factor, and prints its coordinates and size to standard output.
 */
package Geometry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class WPAMarkerStart extends WPAMarker {
    
    @Override
    public void print() {
        System.out.println("Start marker:");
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
        // SSize>>1 halves Size by shift, so with Size 10 each diagonal spans 5 pixels either side
        // of the centre. Size is not multiplied by scale, so the cross keeps a fixed pixel size at
        // any zoom.
        g2.drawLine(XX-(SSize>>1),YY-(SSize>>1) ,XX+(SSize>>1),YY+(SSize>>1));
        g2.drawLine(XX-(SSize>>1),YY+(SSize>>1) ,XX+(SSize>>1),YY-(SSize>>1));    
    }
    
    
        public WPAMarkerStart(double x, double y) {
        super(x, y);
    }
    
    public WPAMarkerStart(double x, double y, int size) {
        super(x, y, size);
    }
}
