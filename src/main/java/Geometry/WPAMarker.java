/*
 * A positioned marker: X and Y as doubles plus a Size that defaults to 10 unless the second
 * constructor sets it. translateXY shifts it, and subclasses decide how it prints and draws.
 */
package Geometry;

import java.awt.Color;
import java.awt.Graphics;

public abstract class WPAMarker {
    
    public double X, Y;

    public final void setXY(double x, double y) {X = x; Y = y;}
    
    public void translateXY(double dx, double dy) {X += dx; Y += dy;}

    public abstract void print();    
    public abstract void draw(Graphics g, Color c, double scale);
    
    public int Size = 10;


    public WPAMarker(double x, double y) {   
        setXY(x, y);
    }
    public WPAMarker(double x, double y, int size) {
        setXY(x, y);
        Size = size;
    }
    
}
