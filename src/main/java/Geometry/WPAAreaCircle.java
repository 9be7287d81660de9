/*
 * Represents a circular or ring-shaped area in image coordinates, with a center marker that setXY
 * and translate keep on the center so both move together. isPointInside and isClicked compare the
 * Euclidean distance from the center with the radii, and isClicked adds a 10-unit margin for
 * picking. draw scales everything by an integer factor, then fills the disk or ring, adds a
 * selection halo and outlines. It then places a text label whose position depends on whether the
 * area is a viewport, a display area or an ordinary numbered one. Copies and rescaled copies go
 * through the copy constructor.
 */
package Geometry;

import PelriTix.ResultPanel;

import SubFrames.ResultSubFrame;

import EvbeTor.StringList;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

public class WPAAreaCircle extends WPAArea
    {
        /**
         * Inner radius; a value above 1e-10 turns the area into a ring between R_in and R_out.
         */
        public float R_in  = 0;
        public float R_out = 0;
        /**
         * Evaluated once at construction, while R_in is still 0, so it starts false; the hit tests
         * recompute it from R_in before using it.
         */
        public boolean DONUTS = R_in > 1e-10;
        WPAMarkerStart center_marker;
        
        /**
         * A circle with zero radius centered at the origin counts as the empty, unset circle; the
         * static overload applies the same test to loose values.
         */
        public boolean isZeroCircle(){return R_out == 0 && X == 0 && Y == 0;}
        
        public static boolean isZeroCircle(float x, float y, float r){return r == 0 && x == 0 && y == 0;}
        
        @Override
        public boolean isPointInside(float x, float y)
            {
                // Distance from the center: center (0,0) and point (6,8) give r = 10, which is
                // inside a ring with R_in 5 and R_out 10 because both bounds are inclusive.
                float r = (float)Math.sqrt(((x - X) * (x - X)) + ((y - Y) * (y - Y)));
                DONUTS = R_in > 1e-10;
                if(INVERT_INSIDE_OUTSIDE)
                    {
                        // The inverted branches return the exact complement of the normal ones, so
                        // with inversion the point at r = 10 counts as outside, and r = 4 or r =
                        // 11 as inside.
                        if(DONUTS){return !(r >= R_in) || !(r <= R_out);}
                            else {return !(r <= R_out);}
                    }
                else
                    {
                        if(DONUTS){return (r >= R_in) && (r <= R_out);}
                            else {return (r <= R_out);}
                    }
            }
        
        @Override
        public boolean isClicked(float x, float y)
            {
                // Picking ignores INVERT_INSIDE_OUTSIDE and widens the band by 10 units on each
                // side, so a ring with radii 5 and 10 is hit for any r up to 20, since R_in-10 is
                // below zero.
                float r = (float)Math.sqrt(((x - X) * (x - X)) + ((y - Y) * (y - Y)));
                DONUTS = R_in > 1e-10;
                if(DONUTS){return ((r >= R_in-10) && (r <= R_out+10));}
                    else {return (r <= R_out+10);}
            }
        
        @Override
        public void print(){System.out.println("Circle area:"); System.out.println("[X_CENTER="+Double.toString(X) + "]"); System.out.println("[Y_CENTER="+Double.toString(Y) + "]"); System.out.println("[RADIUS="+Double.toString(R_out) + "]");}
        
        /**
         * Takes a radius, rounds it to a whole number and stores the diameter in both sizes, e.g.
         * 4.6 gives R_out 5 and size1 = size2 = 10.
         */
        public void setSize(float Rd){R_out = Math.round(Rd); size1 = size2 = 2*R_out;}
        
        @Override
        public void setSize(float s1, float s2){size1 = s1; size2 = s2; R_out = (float)Math.sqrt(s1*s1 + s2*s2);}
        
        /**
         * center_marker must already exist, which every constructor ensures, or these setters
         * throw.
         */
        @Override
        public void setXY(float x, float y){X = x; center_marker.X = x; Y = y; center_marker.Y = y;}
        
        @Override
        public void translate(float x, float y){X += x; Y += y; center_marker.X = X; center_marker.Y = Y;}
        
        @Override
        public float getSize(){return R_out;}
        
        @Override
        public WPAAreaCircle getCopy()
            {
                return new WPAAreaCircle(this);
            }
        
        @Override
        public void draw(Graphics g, Color c, int scale)
            {
                // A disabled area is drawn entirely in gray, including its center marker.
                if(!ENABLED){c = Color.GRAY;}
                center_marker.draw(g,c,scale);
                Graphics2D g2 = (Graphics2D)g;
                // Model coordinates are multiplied by the display scale and rounded; the left
                // shifts below double each radius to get the bounding-box width.
                int XX = Math.round(scale*X); int YY = Math.round(scale*Y);
                int RR_in = Math.round(scale*R_in); int RR_out = Math.round(scale*R_out);
                // Forces the ring branches in this method regardless of R_in; with R_in 0 the
                // inner ellipse has zero size, so subtracting it leaves the full disk and the
                // inner outline collapses to a point.
                DONUTS = true;
                
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if(!VIEWPORT_AREA)
                    {
                        // Ordinary areas get a translucent fill of the area color (alpha 30 of
                        // 255).
                        g2.setColor(new Color(c.getRed(),c.getGreen(),c.getBlue(),30));
                        if(DONUTS)
                            {
                                Ellipse2D E_in  = new Ellipse2D.Double(XX-RR_in,  YY-RR_in, RR_in<<1,  RR_in<<1);
                                Ellipse2D E_out = new Ellipse2D.Double(XX-RR_out, YY-RR_out,RR_out<<1, RR_out<<1);
                                Area e_in = new Area(E_in);
                                Area e_out = new Area(E_out);
                                // Subtracting the inner disk from the outer one leaves only the
                                // ring to fill.
                                e_out.subtract(e_in);
                                g2.fill(e_out);
                            }
                        else {g2.fillOval(XX-RR_out,YY-RR_out,RR_out<<1,RR_out<<1);}
                    }
                else
                    {
                        // Viewport areas are filled with a tiled 20 by 20 pattern holding one
                        // faint diagonal line, giving a hatched look instead of a tint.
                        BufferedImage bi = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D big = bi.createGraphics();
                        big.setColor(new Color(0,0,0,20));
                        big.drawLine(0, 0, 20, 20);
                        Rectangle r = new Rectangle(0, 0, 20, 20);
                        g2.setPaint(new TexturePaint(bi, r));
                        
                        Ellipse2D E_out = new Ellipse2D.Double(XX-RR_out, YY-RR_out,RR_out<<1, RR_out<<1);
                        if(DONUTS)
                            {
                                Ellipse2D E_in  = new Ellipse2D.Double(XX-RR_in,  YY-RR_in, RR_in<<1,  RR_in<<1);
                                Area e_in = new Area(E_in);
                                Area e_out = new Area(E_out);
                                e_out.subtract(e_in);
                                g2.fill(e_out);
                            }
                        else
                            {
                                g2.fill(E_out);
                            }
                    }
                // The white halo is drawn with a very wide stroke before the colored outline, so
                // the outline sits on top and the halo shows as a border around it. It appears
                // only when the owning result frame reports a selected object of type 1.
                if((SELECTED || OTHER_AREA) && result_frame != null && result_frame.OBJECT_SELECTED 
                                        && result_frame.OBJECT_SELECTED_TYPE == 1)
                    {
                        g2.setColor(Color.WHITE);
                        g2.setStroke(ResultPanel.stroke_very_big);
                        g2.drawOval(XX-RR_out,YY-RR_out,RR_out<<1,RR_out<<1);
                        if(DONUTS)
                            {
                                g2.drawOval(XX-RR_in,YY-RR_in,RR_in<<1,RR_in<<1);
                            }
                        g2.setStroke(ResultPanel.stroke_big);
                    }
                g2.setColor(c);
                g2.drawOval(XX-RR_out,YY-RR_out,RR_out<<1,RR_out<<1);
                if(DONUTS)
                    {
                        g2.drawOval(XX-RR_in,YY-RR_in,RR_in<<1,RR_in<<1);
                    }
                // Resets the stroke so later drawing on the same graphics starts from the normal
                // width.
                g2.setStroke(ResultPanel.stroke_normal);
                { //AREA DESCRIPTION LABEL
                // Offset along each axis of the point at 45 degrees on the outer circle; the
                // display-area label is placed from it toward the lower left.
                int x = (int)(RR_out/Math.sqrt(2));
                String name = "";
                if(VIEWPORT_AREA)
                    {
                        String mode = "＋";
                        // VIEWPORT_MODE picks the sign shown in the label: 2 a cross, 3 a minus, 0
                        // an asterisk, and any other value keeps the plus.
                        if(VIEWPORT_MODE == 2){mode = "×";}
                        else if(VIEWPORT_MODE == 3){mode = "-";}
                        else if(VIEWPORT_MODE == 0){mode = "*";}
                        // Label texts come from the StrLst row for the current language; ID is
                        // shown one-based.
                        name = StrLst[501][StringList.LANGUAGE] + " [" + (ID+1) + ":" + mode +"]";
                    }
                else if(DISP_AREA)
                    {
                        name = StrLst[176][StringList.LANGUAGE];
                    }
                else
                    {
                        name = Integer.toString(ID+1);
                    }
                // Areas flagged OTHER_AREA get outlines and fills but no label.
                if(!OTHER_AREA)
                    {
                if(VIEWPORT_AREA)
                    {
                    FontMetrics fm = g2.getFontMetrics();
                    
                    int htxt = fm.getHeight()-2;
                    int wtxt = 2+fm.stringWidth(name);
                    
                    // The underline width assumes 6.5 pixels per character, so a 10-character name
                    // gives 69.
                    int w=(int)(name.length()*6.5)+4;
                    
                    // Panel limits assume a 384 by 288 image at the current scale.
                    final int H_IMPANEL = 288*scale;
                    final int W_IMPANEL = 384*scale;
                    
                    // The preferred anchor is the top of the circle. If the label box would not
                    // fit above it, the left, right and bottom points of the circle are tried in
                    // that order, and if none fits the top is kept. With scale 1, YY 30, RR_out 20
                    // and htxt 14, the top (y 10) and the sides (y 30) fall below the limit 34, so
                    // the bottom at y 50 is used.
                    float yys = YY-RR_out;
                    float xxs = XX;
                    
                    // label above the circle does not fit: try left, right, then below
                    if(YY-RR_out < 20+htxt || XX < 0 || YY-RR_out > H_IMPANEL || XX > W_IMPANEL-wtxt)
                        {
                            yys=YY-RR_out; xxs=XX;
                            if(YY >= 20+htxt && XX-RR_out >= 0 && YY <= H_IMPANEL && XX-RR_out <= W_IMPANEL-wtxt)
                                {
                                    yys=YY; xxs=XX-RR_out;
                                }
                            else if(YY >= 20+htxt && XX+RR_out >= 0 && YY <= H_IMPANEL && XX+RR_out <= W_IMPANEL-wtxt)
                                {
                                    yys=YY; xxs=XX+RR_out;
                                }
                            else if(YY+RR_out >= 20+htxt && XX >= 0 && YY+RR_out <= H_IMPANEL && XX <= W_IMPANEL-wtxt)
                                {
                                    yys=YY+RR_out; xxs=XX;
                                }
                        }
                    
                    int XXX = Math.round(xxs);
                    int YYY = Math.round(yys);
                    
                    int xx = XXX;
                    // The box sits 20 pixels above the anchor; continuing the example, yy = 50 -
                    // 20 - 14 = 16.
                    int yy = YYY-20-htxt;
                    
                    // Clamping keeps the box inside the panel even when the chosen anchor is not.
                    if(xx < 0){xx = 0;}
                    if(yy < 0){yy = 0;}
                    if(xx > W_IMPANEL-wtxt-2){xx = W_IMPANEL-wtxt-2;}
                    if(yy > H_IMPANEL-20-htxt-3){yy = H_IMPANEL-20-htxt-3;}
                    
                    g2.setColor(Color.WHITE);
                    g2.fillRect(xx,yy, wtxt, htxt);
                    g2.setColor(Color.BLACK);
                    g2.drawString(name, xx, yy+htxt-3);
                    // A leader line runs from the anchor to the box's lower-left corner, and the
                    // name is then underlined.
                    g2.drawLine(XXX, YYY, xx, yy+htxt);
                    g2.drawLine(xx, yy+htxt, xx+w, yy+htxt);
                    }
                else if(DISP_AREA)
                    {
                        g2.setColor(Color.BLACK);
                        // Fixed offsets of 95 pixels left and 5 down from the 45-degree point
                        // place the display-area label outside the lower left of the circle.
                        g2.drawString(name, XX-x-65-30, YY+x+5);
                    }
                else
                    {
                        int w=(int)(name.length()*6.5)+4;
                        g2.setColor(new Color(255,255,255,100));
                        // The label box is 13 pixels high with its top 19 pixels above the
                        // circle's top point, and the text baseline is 8 pixels above that point.
                        g2.fillRect(XX,YY-RR_out-5-11-3, w, 13);
                        
                        g2.setColor(c);
                        
                        // Only the selected area itself, not an OTHER_AREA, gets the white label
                        // background.
                        if(SELECTED && result_frame != null && result_frame.OBJECT_SELECTED 
                                && result_frame.OBJECT_SELECTED_TYPE == 1)
                            {
                                g2.setColor(Color.WHITE);
                                g2.setStroke(ResultPanel.stroke_very_big);
                                g2.fillRect(XX,YY-RR_out-5-11-3, w, 13);
                                g2.setStroke(ResultPanel.stroke_big);
                            }
                        g2.setColor(c);
                        g2.drawRect(XX,YY-RR_out-5-11-3, w, 13);
                        g2.setStroke(ResultPanel.stroke_normal);
                        g2.drawString(name,XX+2,YY-RR_out-5-3);
                    }
                    }
                }
            }
        
        @Override
        public void reScale(float sx, float sy){X *= sx; Y *= sy; size1 *= sx; size2 *= sy; R_in *= sx; R_out *= sx;}
        @Override
        public WPAArea getReScaledArea(float sx, float sy)
            {
                // Rescaling works on a copy, leaving this area unchanged.
                WPAArea area = new WPAAreaCircle(this);
                area.reScale(sx, sy);
                return area;
            }
        
        public WPAAreaCircle(float x_center, float y_center, float r)
                 {
                    // size1 and size2 both receive the radius here, while setSize(float) stores
                    // the diameter.
                    super(x_center, y_center, r, r);
                    center_marker = new WPAMarkerStart(x_center, y_center);
                    R_out = r;
                    // Type code 2 marks a circle; every constructor sets it.
                    WPA_AREA_TYPE = 2;
                 }
        
        /**
         * Same as the short form, plus the display ID, the universal ID and the result frame used
         * for selection highlighting.
         */
        public WPAAreaCircle(float x_center, float y_center, float r, int id, int univ_id, ResultSubFrame parent_frame)
                 {
                    super(x_center, y_center, r, r);
                    center_marker = new WPAMarkerStart(x_center, y_center);
                    R_out = r;
                    WPA_AREA_TYPE = 2;
                    result_frame = parent_frame;
                    UNIV_ID = univ_id;
                    ID = id;
                 }
        
        public WPAAreaCircle(WPAAreaCircle c)
                 {
                    super(c.X, c.Y, c.size1, c.size2, c.ID);
                    // Only the first four statistic values are copied into this area's own array.
                    System.arraycopy(c.statistic_data, 0, statistic_data, 0, 4);
                    // The copy gets its own center marker instead of sharing the source's, so
                    // moving one does not move the other.
                    center_marker = new WPAMarkerStart(c.X, c.Y);
                    cursor_value = c.cursor_value;
                    this.R_in = c.R_in;        this.R_out = c.R_out;
                    this.ID = c.ID;            this.UNIV_ID = c.UNIV_ID;
                    WPA_AREA_TYPE = 2;
                    result_frame = c.result_frame;
                 }
    }
