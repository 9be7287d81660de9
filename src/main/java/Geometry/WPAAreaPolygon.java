/*
 * Holds a polygonal area as up to 20 vertices in two parallel float arrays, of which only the
 * first LENGTH entries are in use. addVertex, insertVertex and removeVertex keep those entries
 * contiguous, and addVertex rejects duplicates and overflow. Hit tests round the vertices to
 * integers and build a java.awt.Polygon, whose even-odd containment decides the result. draw
 * scales the vertices, then fills, outlines and labels them the way the circle area does. The
 * label is anchored at the first vertex, or for viewports at the first vertex where it fits.
 */
package Geometry;

import Calculation.Calculation_2;

import PelriTix.ResultPanel;

import SubFrames.ResultSubFrame;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class WPAAreaPolygon extends WPAArea
{
    /**
     * Number of vertices in use; slots from LENGTH to the array end hold leftovers and are not
     * part of the shape.
     */
    public int LENGTH = 0;
    public static final int MAX_VERTICES_NUM = 20;
    /**
     * Every constructor allocates both arrays at MAX_VERTICES_NUM, and they are never resized.
     */
    private float[] Xs;
    private float[] Ys;
    
    public boolean vertexExists(float x, float y)
        {
            for(int i=0; i<LENGTH; i++)
                {
                    // Uses exact float equality, so a point that differs by any rounding error is
                    // not a duplicate.
                    if(Xs[i] == x && Ys[i] == y){return true;}
                }
            return false;
        }
    
    /**
     * Returns false and leaves the polygon unchanged when the point already exists or all 20 slots
     * are full.
     */
    public final boolean addVertex(float x, float y)
        {
            if(vertexExists(x,y)){return false;}
            if(LENGTH < MAX_VERTICES_NUM)
                {
                    Xs[LENGTH] = x;
                    Ys[LENGTH] = y;
                    LENGTH++;
                    return true;
                }
            return false;
        }
        
        /**
         * Inserts the new vertex after the given index, not at it, and appends when the index is
         * at or beyond LENGTH; only the append path runs the duplicate check. With vertices A, B,
         * C, insertVertex(0, P) raises LENGTH to 4, shifts C to slot 3 and B to slot 2, then
         * stores P in slot 1, giving A, P, B, C.
         */
        public boolean insertVertex(int position, float x, float y)
            {
                if(position >= LENGTH){return addVertex(x, y);}
                // A negative position or a full polygon leaves the vertices unchanged.
                if(position < 0 || position >= LENGTH || LENGTH >= MAX_VERTICES_NUM){return false;}
                LENGTH++;
                for(int i=LENGTH-1; i>position+1; i--)
                    {
                        Xs[i] = Xs[i-1];
                        Ys[i] = Ys[i-1];
                    }
                Xs[position+1] = x;
                Ys[position+1] = y;
                return true;
            }
        
        
        /**
         * An index outside 0 to LENGTH-1 yields -1e-05 rather than an exception, so a caller that
         * must detect a bad index has to check LENGTH itself.
         */
        public float getX(int position)
            {
                if(position >= 0 && position < LENGTH)
                    {return Xs[position];}
                else
                    {return -1e-05F;}
            }
        
        /**
         * Out-of-range indices are ignored without any report.
         */
        public void setX(int position, float x)
            {
                if(position >= 0 && position < LENGTH)
                    {Xs[position] = x;}
            }
        
        public float getY(int position)
            {
                if(position >= 0 && position < LENGTH)
                    {return Ys[position];}
                else
                    {return -1e-05F;}
            }
        
        public void setY(int position, float y)
            {
                if(position >= 0 && position < LENGTH)
                    {Ys[position] = y;}
            }
        
        /**
         * Returns the internal full-capacity array, not a copy of the used part. Writes through it
         * change the polygon, and entries from LENGTH on are not vertices.
         */
        public float[] getVerticesX()
            {
                return Xs;
            }
        
        public float[] getVerticesY()
            {
                return Ys;
            }
    /**
     * Shifts later vertices one slot left over the removed one; the last old slot keeps its value
     * but falls outside LENGTH.
     */
    public void removeVertex(int position)
        {
            if(position < 0 || position >= LENGTH){return;}
            for(int curr_pos = position; curr_pos < LENGTH-1; curr_pos++)
                {
                    Xs[curr_pos] = Xs[curr_pos+1];
                    Ys[curr_pos] = Ys[curr_pos+1];
                }
            LENGTH--;
        }
        
        @Override
    public void print()
        {
            System.out.println("Polygon area - VERTICES :");
            for(int pos=0; pos<LENGTH; pos++)
                {
                    System.out.println("["+String.format("%5.1f", Xs[pos])+","+String.format("%5.1f", Ys[pos])+"]");
                }
        }
        
        @Override
        public void translate(float dx, float dy)
            {
                for(int i=0; i<LENGTH; i++)
                    {
                        Xs[i] += dx;
                        Ys[i] += dy;
                    }
            }
        
        @Override
    public boolean isPointInside(float x, float y)
        {
            // With fewer than three vertices every point counts as inside, and this result ignores
            // INVERT_INSIDE_OUTSIDE.
            if(LENGTH < 3){return true;}
            int []xs = new int[LENGTH]; int []ys = new int[LENGTH];
            // Vertices are rounded because java.awt.Polygon stores int coordinates; the tested
            // point stays fractional.
            for(int i=0; i<LENGTH; i++){xs[i] = Math.round(Xs[i]); ys[i] = Math.round(Ys[i]);}
            Polygon p = new Polygon(xs, ys, LENGTH);
            if(INVERT_INSIDE_OUTSIDE){return !p.contains(x, y);} else return p.contains(x, y);
        }
        
        @Override
    public void draw(Graphics g, Color c, int scale)
        {
            // Nothing is drawn for an empty polygon.
            if(LENGTH <= 0 || LENGTH > MAX_VERTICES_NUM){return;}
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int[] xs = new int[LENGTH]; int[] ys = new int[LENGTH];
            for(int i=0; i<LENGTH; i++){xs[i] = Math.round(scale*Xs[i]); ys[i] = Math.round(scale*Ys[i]);}
            
            // The halo is drawn before the fill and outline so that they sit on top of it.
            if((SELECTED || OTHER_AREA) && result_frame != null && result_frame.OBJECT_SELECTED 
                && result_frame.OBJECT_SELECTED_TYPE == 1)
                    {
                        g2.setStroke(ResultPanel.stroke_very_big);
                        g2.setColor(Color.WHITE);
                        g2.drawPolygon(xs, ys, LENGTH);
                        g2.setStroke(ResultPanel.stroke_big);
                    }
            
                    if(!ENABLED){c = Color.GRAY;}
            if(!VIEWPORT_AREA)
            {
                g2.setStroke(ResultPanel.stroke_normal);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);    
                // Ordinary polygons get a translucent tint of alpha 50 of 255, stronger than the
                // circle's 30.
                g.setColor(new Color(c.getRed(),c.getGreen(),c.getBlue(),50));
                g2.fillPolygon(xs, ys, LENGTH);
                g2.setColor(c);
                g2.drawPolygon(xs, ys, LENGTH);
            }
                    else
                        {
                        
                        // Same hatch tile as for viewport circles: a 20 by 20 image with one faint
                        // diagonal line, repeated across the fill.
                        BufferedImage bi = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D big = bi.createGraphics();
                        big.setColor(new Color(0,0,0,20));
                        
                        big.drawLine(0, 0, 20, 20);
                        big.dispose();
                        Rectangle r = new Rectangle(0, 0, 20, 20);
                        g2.setPaint(new TexturePaint(bi, r));
                        
                        Polygon P = new Polygon();
                        for(int i=0; i<LENGTH; i++)
                            {
                                P.addPoint(xs[i], ys[i]);
                            }
                        g2.fill(P);
                        
                        g2.setColor(c);
                        g2.drawPolygon(xs, ys, LENGTH);
                        }
            
            // OTHER_AREA polygons are drawn without a label.
            if(!OTHER_AREA)
                {
            String name = "";
            if(VIEWPORT_AREA)
                    {
                        String mode = "＋";
                        // Same mode signs as for circles: 2 a cross, 3 a minus, 0 an asterisk,
                        // otherwise a plus.
                        if(VIEWPORT_MODE == 2){mode = "×";}
                        else if(VIEWPORT_MODE == 3){mode = "-";}
                        else if(VIEWPORT_MODE == 0){mode = "*";}
                        
                        name = StrLst[501][StringList.LANGUAGE] + " [" + (ID+1) + ":" + mode +"]";
                    }
                else
                    {
                        name = Integer.toString(ID+1);
                    }
            
            if(VIEWPORT_AREA)
                {
                FontMetrics fm = g.getFontMetrics();
                
                int htxt = fm.getHeight()-2;
                int wtxt = 2+fm.stringWidth(name);
                
                // The underline width assumes 6.5 pixels per character of the name.
                int w=(int)(name.length()*6.5)+4;
                
                // The label anchor starts at the first vertex. If its box would not fit there, the
                // remaining vertices are scanned in order and the first whose box fits is used; if
                // none fits, the first vertex is kept. At scale 1 with htxt 14, a first vertex at
                // y 10 fails the limit of 34, and a second vertex at (50, 60) is taken.
                float yys = scale*Ys[0];
                float xxs = scale*Xs[0];
                final int H_IMPANEL = 288*scale;
                final int W_IMPANEL = 384*scale;
                
                // first vertex does not fit the label: use the first vertex that does
                if(scale*Ys[0] < 20+htxt || scale*Xs[0] < 0 || scale*Ys[0] > H_IMPANEL || scale*Xs[0] > W_IMPANEL-wtxt)
                    {
                        yys=scale*Ys[0]; xxs=scale*Xs[0];
                        for(int i=1; i<LENGTH; i++)
                            {
                                if(scale*Ys[i] < 20+htxt || scale*Xs[i] < 0 || scale*Ys[i] > H_IMPANEL || scale*Xs[i] > W_IMPANEL-wtxt)
                                    {}
                                else
                                    {
                                        yys=scale*Ys[i]; xxs=scale*Xs[i];
                                        break;
                                    }
                            }
                    }
                
                int XX = Math.round(xxs);
                int YY = Math.round(yys);
                
                int xx = XX;
                // The box top sits 20 pixels plus the text height above the anchor.
                int yy = YY-20-htxt;
                
                // Clamping keeps the box inside the scaled 384 by 288 panel, even when no vertex
                // fits.
                if(xx < 0){xx = 0;}
                if(yy < 0){yy = 0;}
                if(xx > W_IMPANEL-wtxt-2){xx = W_IMPANEL-wtxt-2;}
                if(yy > H_IMPANEL-20-htxt-3){yy = H_IMPANEL-20-htxt-3;}
                
                g.setColor(Color.WHITE);
                g.fillRect(xx,yy, wtxt, htxt);
                g.setColor(Color.BLACK);
                g.drawString(name, xx,yy+htxt-3);
            
                // A leader line joins the anchor to the box's lower-left corner, and the name is
                // then underlined.
                g.drawLine(XX, YY, xx, yy+htxt);
                g.drawLine(xx, yy+htxt, xx+w, yy+htxt);
                }
            else
                {
                // Non-viewport labels always sit at the first vertex, in a 13-pixel box whose top
                // is 19 pixels above it.
                int XX = Math.round(scale*Xs[0]);
                int YY = Math.round(scale*Ys[0]);
                int w=(int)(name.length()*6.5)+4;
                g2.setColor(new Color(255,255,255,100));
                g2.fillRect(XX,YY-5-11-3, w, 13);
                
                if(SELECTED && result_frame != null && result_frame.OBJECT_SELECTED 
                        && result_frame.OBJECT_SELECTED_TYPE == 1)
                    {
                        g2.setStroke(ResultPanel.stroke_very_big);
                        g2.setColor(Color.WHITE);
                    
                        g2.fillRect(XX,YY-5-11-3, w, 13);
                    
                        g2.setStroke(ResultPanel.stroke_big);
                    }
                
                g2.setColor(c);
                g2.drawRect(XX,YY-5-11-3, w, 13);
                g2.setStroke(ResultPanel.stroke_normal);
                g2.drawString(name,XX+2,YY-5-3);
                }
                }
        }
        
        @Override
    public void setSize(float size1, float size2)
        {
            // A polygon's size comes only from its vertices, so this call changes nothing and only
            // logs an error when Main.handler is set.
            if(Main.handler != null){ExceptionHandler.appendError("Cannot set [Size] property for [WPAPolygon] object");}
        }
        
        @Override
    public WPAArea getReScaledArea(float sx, float sy)
            {
                WPAAreaPolygon parea = new WPAAreaPolygon(this);
                // All twenty slots are scaled, including unused ones, which do not affect the
                // shape since only the first LENGTH count. The copy constructor already carries
                // ID, UNIV_ID and result_frame, so the three assignments below restate them.
                for(int i=0; i<MAX_VERTICES_NUM; i++){parea.Xs[i] *= sx; parea.Ys[i] *= sy;}
                parea.ID = ID;
                parea.UNIV_ID = UNIV_ID;
                parea.result_frame = result_frame;
                return parea;
            }
        
        @Override
    public boolean isClicked(float x, float y)
        {
            // Unlike isPointInside, picking ignores inversion and has no special case for fewer
            // than three vertices; the polygon built then encloses nothing, so the result is
            // false.
            Polygon p = new Polygon();
            for(int i=0; i<LENGTH; i++){p.addPoint(Math.round(Xs[i]),Math.round(Ys[i]));}
            return p.contains(x,y);
        }
        
        /**
         * Tests every vertex without stopping, so when several lie within reach the highest index
         * is returned; -1 means none was hit.
         */
        public int isVerticeClicked(float x, float y)
            {
                int vertice_clicked = -1;
                for(int c=0; c<LENGTH; c++){if(isVerticeClicked(x,y,c)){vertice_clicked = c;}}
                return vertice_clicked;
            }
        
        public boolean isVerticeClicked(float x, float y, int position)
            {
                if(position < 0 || position >= LENGTH){return false;}
                float xloc = Xs[position];
                float yloc = Ys[position];
                // A vertex counts as hit when Calculation_2.norm2D of the offset is at most 10
                // model units.
                return Calculation_2.norm2D(x - xloc, y - yloc) <= 10;
            }
        
        @Override
    public WPAArea getCopy(){return new WPAAreaPolygon(this);}
        
        /**
         * Creates an empty polygon with room for MAX_VERTICES_NUM vertices; the copy constructor
         * starts from this allocation.
         */
        public WPAAreaPolygon()
                 {
                     WPA_AREA_TYPE = 3;
                     Xs = new float[MAX_VERTICES_NUM];
                     Ys = new float[MAX_VERTICES_NUM];
                 }
                 
        /**
         * x and y must hold at least length entries.
         */
        public WPAAreaPolygon(float[] x, float[] y, int length, int id, int univ_id, ResultSubFrame parent_frame)
                 {
                     WPA_AREA_TYPE = 3;
                     Xs = new float[MAX_VERTICES_NUM];
                     Ys = new float[MAX_VERTICES_NUM];
                     // In the loop, x[pos] is read before y[pos++] increments pos, so each call
                     // pairs the coordinates of the same index.
                     int pos = 0;
                     
                     // A duplicate, or a point past the polygon's capacity, is skipped.
                     while(pos < length) addVertex(x[pos],y[pos++]);
                     
                     result_frame = parent_frame;
                     UNIV_ID = univ_id;
                     ID = id;
                 }
        
        /**
         * Same as the full form but without IDs or result frame, which keep their defaults.
         */
        public WPAAreaPolygon(float[] x, float[] y, int length)
                 {
                     WPA_AREA_TYPE = 3;
                     Xs = new float[MAX_VERTICES_NUM];
                     Ys = new float[MAX_VERTICES_NUM];
                     int pos = 0;
                     
                     while(pos < length) addVertex(x[pos],y[pos++]);
                 }
                 
        /**
         * Copying takes the first LENGTH vertices as they are, without the duplicate check of
         * addVertex.
         */
        public WPAAreaPolygon(WPAAreaPolygon p){this(); System.arraycopy(p.Xs, 0, Xs, 0, p.LENGTH); System.arraycopy(p.Ys, 0, Ys, 0, p.LENGTH); LENGTH = p.LENGTH; this.ID = p.ID; this.UNIV_ID = p.UNIV_ID; this.result_frame = p.result_frame; WPA_AREA_TYPE = 3; cursor_value = p.cursor_value;}
    }
