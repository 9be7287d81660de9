/*
 * Draws a measuring ruler along a straight segment: a thin line, a translucent 40-pixel band, tick
 * marks every 2 screen pixels and paired labels. Each label pair shows a pixel count and the same
 * count multiplied by a factor from the static scales table, picked by Main.HOSEI_CURRENT. Ticks
 * are short segments rotated perpendicular to the ruler by an affine transform, and their labels
 * are drawn in that rotated frame.
 */
package Geometry;

import PelriTix.ResultPanel;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

public class WPARuler extends WPALineStraight {
    
    public static float[] scales = {1,1,1,1,1,1,1,1,1,1};
    
    public static float scale() {return scales[Main.HOSEI_CURRENT];}
    public static float scale(int hosei_index) {return scales[hosei_index];}
    public static void scale(float scale, int hosei_index) {scales[hosei_index] = scale;}
    
    
    @Override
    public void draw(Graphics g, Color c, int sc) {
        
        int xx_start = (int)Math.round(sc*x_start); 
        int yy_start = (int)Math.round(sc*y_start);        
        int xx_stop = (int)Math.round(sc*x_stop); 
        int yy_stop = (int)Math.round(sc*y_stop);
        
        Graphics2D g2;
        g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(ResultPanel.stroke_normal);
        g2.setColor(c);
        g2.drawLine(xx_start, yy_start, xx_stop, yy_stop);
        g2.setStroke(new BasicStroke(40, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 50));
        g2.drawLine(xx_start, yy_start, xx_stop, yy_stop);
        
        // Length is measured between the rounded screen endpoints, so it is in pixels at the
        // current draw factor.
        float length = (float)Math.sqrt((xx_stop-xx_start)*(xx_stop-xx_start)+(yy_stop-yy_start)*(yy_stop-yy_start));
        int len_pix = Math.round(length);
        float len_real =  scale() * length;
        
        // Draw scale
        float angle = (float)Math.atan2(yy_stop-yy_start, xx_stop-xx_start);
        
        int l = 20;
        // Every 50th pixel gets a thick, labelled tick, every 10th a long thin one and the rest a
        // short one with half-length 6. E.g. i 40 gives a long thin tick, 50 a labelled tick and
        // 42 a short tick.
        for (int i = 0; i < len_pix; i+=2) {
            int cx = (int)(xx_start + i*Math.cos(angle));
            int cy = (int)(yy_start + i*Math.sin(angle));
            boolean paint_label = false;
            if ((i) % 50 == 0) {
                l = 20;
                g2.setStroke(ResultPanel.stroke_big);
                paint_label = true;
            } else {
                if ((i) % 10 == 0) {
                    l = 20;
                    g2.setStroke(ResultPanel.stroke_small);                    
                } else {
                    l = 6;
                    g2.setStroke(ResultPanel.stroke_small);                                        
                }
            }
            // Adding a quarter turn to the angle makes the tick perpendicular to the ruler. With
            // sc 2 and i 50, the labels read 25 and 25 times the current scale.
            _paintArrow(g2, l, cx, cy, (float)((float)angle+Math.PI*0.5), paint_label, String.format("%d",i/sc), String.format("%5.1f",i/sc*scale()));
        }
        // A final labelled tick at the stop point shows the total length divided by sc, each value
        // followed by text from StrLst for the current language.
        _paintArrow(g2, l, xx_stop, yy_stop, (float)((float)angle+Math.PI*0.5) , true, String.format("%d",len_pix/sc)+" "+StrLst[45][StringList.LANGUAGE], String.format("%5.1f",len_real/sc)+" "+StrLst[46][StringList.LANGUAGE]);
        
      
    }
    
    /**
     * Strokes the tick in black whatever colour draw received. While the labels are drawn the
     * graphics uses the tick's transform; label1 ends 20 units left of the centre, measured by its
     * width, and label2 starts 20 units right. The old transform is restored afterwards.
     */
    private void _paintArrow(Graphics2D g2, int length, int cx,int cy, float theta, boolean paint_label, String label1, String label2){
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        Path2D.Double arrow = _createArrow(length);
        
        // The transformation code
        AffineTransform at = AffineTransform.getTranslateInstance(cx,cy);
        at.rotate(theta);
        at.scale(1,1);
        Shape shape = at.createTransformedShape(arrow);
        
        // Paint the shape
        g2.setPaint(Color.BLACK);
        g2.draw( shape );
        if (paint_label) {
            FontMetrics fontMetrics = g2.getFontMetrics();

            char[] s = label1.toCharArray();
            int ch_w = fontMetrics.charsWidth(s,0,label1.length());
            AffineTransform old_at = g2.getTransform();
            g2.transform(at);
            g2.drawString(label1, -20-ch_w, 0);
            g2.drawString(label2, 20, 0);
            g2.setTransform(old_at);
        }
    }
    /**
     * Runs from -length to length, so the tick is centred on its anchor and is twice length long.
     */
    private Path2D.Double _createArrow(int length)
    {
        Path2D.Double path = new Path2D.Double();
        path.moveTo(-length, 0);
        path.lineTo(length, 0);

        return path;
    }
    
    public WPARuler(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);
    }
    public WPARuler(int x1, int y1, int x2, int y2, int id) {
        super(x1, y1, x2, y2, id);
    }
    
}
