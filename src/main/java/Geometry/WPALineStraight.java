/*
 * Models a straight segment between a start and a stop point, held as four float coordinates that
 * are mirrored in a start marker and a stop marker, plus a cursor marker for a position along it.
 * The moving and setting methods update a coordinate and its marker together, and reScale rewrites
 * the end markers from the scaled coordinates. draw multiplies everything by an integer factor
 * before painting the markers, the line, a highlight, margin lines, an ID label and the cursor.
 */
package Geometry;

import Calculation.Calculation_2;

import PelriTix.ResultPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class WPALineStraight extends WPALine{
    
    public float x_start, y_start, x_stop, y_stop;
    protected WPAMarkerStart start_marker;
    protected WPAMarkerStop stop_marker;
    protected WPACursorMarker cursor_marker;
   
    @Override
    public WPALineStraight getCopy() {
        WPALineStraight new_line = new WPALineStraight(this);
        return new_line; 
    }
    
    @Override
    public void setCursorPosition(float s) {
        // Clamps s to 0..length, then places the cursor at the fraction s/length along the
        // segment. E.g. start (0,0), stop (30,40): length 50; s 25 gives offsets 15 and 20, so the
        // marker lands at (15,20), while s 70 is clamped to 50 and gives (30,40).
        float l = getLength();
        if (s < 0) {s = 0;}
        if (s > l) {s = l;}
        cursor_pos = s;
        float dx = (x_stop-x_start)*(s/l);
        float dy = (y_stop-y_start)*(s/l);
        cursor_marker.X = x_start + Math.round(dx);
        cursor_marker.Y = y_start + Math.round(dy);
    }
    
    public float getAngle() {
        // Direction from start to stop in radians within -π..π; a segment pointing along +x gives
        // 0.
        return (float)Math.atan2(y_stop-y_start, x_stop-x_start);
    }
    @Override
    public float getLength() {
        return (float)Math.sqrt((x_stop-x_start)*(x_stop-x_start)+(y_stop-y_start)*(y_stop-y_start));
    }    
    public float getSlope() {
        // Any segment with equal x coordinates, including a zero-length one, reports positive
        // infinity whatever its vertical direction.
        if ((x_stop-x_start) == 0) {return Float.POSITIVE_INFINITY;}
        else {return (y_stop-y_start)/(x_stop-x_start);}
    }
    
    @Override
    public void translate(float x, float y) {
        // Shifts both endpoints and both end markers by the same amount, so length and angle stay
        // the same.
        x_start += x;
        x_stop += x;
        y_start += y;
        y_stop += y;
        
        start_marker.translateXY(x, y);
        stop_marker.translateXY(x, y);
    }
    
    public void translateStartXY(float x, float y) {
        x_start += x;
        y_start += y;
        
        start_marker.translateXY(x, y);
    }
    
    public void translateStopXY(float dx, float dy) {        
        x_stop += dx;
        y_stop += dy;
        stop_marker.translateXY(dx, dy);
    }
    
    public void setXYStart(float new_x_start, float new_y_start) {
        x_start = new_x_start;
        start_marker.X = new_x_start;
        
        y_start = new_y_start;
        start_marker.Y = new_y_start;
    }
    
    public void setXYStop(float new_x_stop, float new_y_stop) {
        x_stop = new_x_stop;
        stop_marker.X = new_x_stop;
        
        y_stop = new_y_stop;
        stop_marker.Y = new_y_stop;
    }
    
    
    public int x(int xl) {
        // Point at distance xl from the start along the line's direction, rounded to whole units;
        // e.g. start (10,5), angle 0, xl 3 gives x 13 and y 5. xl may be negative or exceed the
        // length.
        return (int)Math.round(x_start+xl*Math.cos(getAngle()));
    }
    public int y(int xl) {
        return (int)Math.round(y_start+xl*Math.sin(getAngle()));
    }
    
    @Override
    public boolean isPointInside(float x, float y) {
        // pp1 and pp2 run from the query point to each end; CP is the absolute sine of the angle
        // between them and SP their dot product. A point between the ends sees them in opposite
        // directions, so SP is negative and CP is near 0. E.g. ends (0,0) and (10,0), point
        // (5,0.2): cross 2, norms about 5.004, CP about 0.08, SP about -24.96, so the point counts
        // as inside. The accepted band is widest mid-segment, about a fortieth of the length, and
        // narrows to nothing at the ends.
        float[] pp1 = {x_start-x, y_start-y};
        float[] pp2 = {x_stop-x, y_stop-y};
        float CP = Math.abs(Calculation_2.crossProduct2D(pp1[0],pp1[1], pp2[0],pp2[1]) / (  Calculation_2.norm2D(pp1[0], pp1[1])  *  Calculation_2.norm2D(pp2[0], pp2[1])   ) );
        float SP = Calculation_2.scalarProduct2D(pp1[0],pp1[1], pp2[0],pp2[1]);
        return (SP < 0.0) && (CP < 0.1);
    }
    
    @Override
    public boolean isClicked(float x, float y) {
        float[] pp1 = {x_start-x, y_start-y};
        float[] pp2 = {x_stop-x, y_stop-y};
        float CP = Math.abs(Calculation_2.crossProduct2D(pp1[0],pp1[1], pp2[0],pp2[1]) / (  Calculation_2.norm2D(pp1[0], pp1[1])  *  Calculation_2.norm2D(pp2[0], pp2[1])   ) );
        float SP = Calculation_2.scalarProduct2D(pp1[0],pp1[1], pp2[0],pp2[1]);
        return (SP < 0.0) && (CP < 0.1);
    }
    public boolean isStartClicked(float x, float y) {
        // Euclidean distance in unscaled line units, strictly under 10; isStopClicked applies the
        // same rule to the stop end.
        float dist = (float)Math.sqrt((x-x_start)*(x-x_start)+(y-y_start)*(y-y_start));
        return dist < 10;
    }
    public boolean isStopClicked(float x, float y) {
        float dist = (float)Math.sqrt((x-x_stop)*(x-x_stop)+(y-y_stop)*(y-y_stop));
        return dist < 10;
    }    
    
    @Override
    public void print() {
        System.out.println("Line:");
        System.out.println("[X_start="+Double.toString(x_start)+"]");
        System.out.println("[Y_start="+Double.toString(y_start)+"]");
        System.out.println("[X_stop="+Double.toString(x_stop)+"]");
        System.out.println("[Y_stop="+Double.toString(y_stop)+"]");
    }
    
    @Override
    public void draw(Graphics g, Color c, int scale) {
        int xx_start = (int)Math.round(scale*x_start); 
        int yy_start = (int)Math.round(scale*y_start);        
        int xx_stop = (int)Math.round(scale*x_stop); 
        int yy_stop = (int)Math.round(scale*y_stop);
        
        // Disabled lines draw gray whatever colour is passed in, and the markers get that gray
        // too.
        if (!this.ENABLED) {c = Color.GRAY;}
        
        start_marker.draw(g, c, scale);
        stop_marker.draw(g, c, scale);
       
        Graphics2D g2;
        g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // For a flagged line while the result frame reports a selection of type 0, a very wide
        // white line goes down first and the coloured line is then drawn over it with the big
        // stroke, leaving a white outline.
        if ((SELECTED||OTHER_LINE) && result_frame!= null && result_frame.OBJECT_SELECTED && result_frame.OBJECT_SELECTED_TYPE == 0) {
            g2.setStroke(ResultPanel.stroke_very_big);
            g.setColor(Color.WHITE);
            g2.drawLine(xx_start, yy_start, xx_stop, yy_stop);
            g2.setStroke(ResultPanel.stroke_big);
        }
        
        g2.setColor(c);
        g2.drawLine(xx_start, yy_start, xx_stop, yy_stop);
        g2.setStroke(ResultPanel.stroke_normal);
        
        
        
        // Margin lines, the ID label and the cursor marker are drawn only when OTHER_LINE is
        // false.
        if (!OTHER_LINE) {
        // Margin
        if (margin != 0) {
            // cos and sin hold the x and y of a perpendicular offset of length margin in pixels,
            // not multiplied by scale. E.g. angle 0, margin 5: cos 0 and sin 5, so the dashed
            // lines run 5 pixels either side.
            int cos = (int)Math.round(-margin*Math.sin(getAngle()));
            int sin = (int)Math.round(margin*Math.cos(getAngle()));
            g2.setStroke(ResultPanel.stroke_dashed_small);
            g2.drawLine(xx_start-cos, yy_start-sin, xx_stop-cos, yy_stop-sin);
            g2.drawLine(xx_start+cos, yy_start+sin, xx_stop+cos, yy_stop+sin);
        }
        // The label box sits up and left of the start by the marker size, with the text baseline
        // at Y; its width allows 6.5 pixels per character plus 4. E.g. ID 9 shows "10", giving
        // width 17.
        int X = xx_start - start_marker.Size;
        int Y = yy_start - start_marker.Size;
        String name = Integer.toString(ID+1);
        int w = (int)(name.length()*6.5)+4;
        g2.setColor(new Color(255,255,255,100));
        g2.fillRect(X-2, Y-11, w, 13);
        if (SELECTED && result_frame != null && result_frame.OBJECT_SELECTED && result_frame.OBJECT_SELECTED_TYPE == 0) {
            g2.setStroke(ResultPanel.stroke_very_big);
            g2.setColor(Color.WHITE);
            g2.fillRect(X-2, Y-11, w, 13);
            g2.setStroke(ResultPanel.stroke_big);
        }
        g2.setColor(c);
        g2.drawRect(X-2, Y-11, w, 13);
        g2.setStroke(ResultPanel.stroke_normal);
        
        g.drawString(Integer.toString(ID+1), X, Y);
        
            cursor_marker.draw(g, c, scale);
        }
    }
    
    @Override
    public WPALine getReScaledLine(float sx, float sy) {
        WPALineStraight line = new WPALineStraight(this);
        line.reScale(sx, sy);
        return line;
    }
    
    @Override
    public void reScale(float sx, float sy) {
        
        // x and y scale independently, so the angle changes when sx differs from sy; the end
        // markers are reset from the new coordinates while the cursor marker is scaled in place.
        x_start *= sx;
        y_start *= sy;
        x_stop *= sx;
        y_stop *= sy;
        start_marker.X = x_start;
        start_marker.Y = y_start;
        stop_marker.X = x_stop;
        stop_marker.Y = y_stop;
        cursor_marker.X *= sx;
        cursor_marker.Y *= sy;
    }
    
    public WPALineStraight(float x1, float y1, float x2, float y2) {
        // Every constructor sets four statistic slots and type 1, and starts the cursor marker at
        // (-10,-10) until it is positioned.
        statistic_data = new float[4];
        WPA_LINE_TYPE = 1;
        x_start = x1;
        y_start = y1;
        x_stop = x2;
        y_stop = y2;
        start_marker = new WPAMarkerStart(x_start, y_start);
        stop_marker = new WPAMarkerStop(x_stop, y_stop);
        cursor_marker= new WPACursorMarker(-10, -10);
    }
    
    public WPALineStraight(float x1, float y1, float x2, float y2, int id) {
        statistic_data = new float[4];
        WPA_LINE_TYPE = 1;
        x_start = x1;
        y_start = y1;
        x_stop = x2;
        y_stop = y2;
        start_marker = new WPAMarkerStart(x_start, y_start);
        stop_marker = new WPAMarkerStop(x_stop, y_stop);
        cursor_marker= new WPACursorMarker(-10, -10);
        ID = id;
    }
    
    public WPALineStraight(float x1, float y1, float x2, float y2, int id, int univ_id) {
        statistic_data = new float[4];
        WPA_LINE_TYPE = 1;
        x_start = x1;
        y_start = y1;
        x_stop = x2;
        y_stop = y2;
        start_marker = new WPAMarkerStart(x_start, y_start);
        stop_marker = new WPAMarkerStop(x_stop, y_stop);
        cursor_marker= new WPACursorMarker(-10, -10);
        ID = id;
        UNIV_ID = univ_id;
    }
    
    public WPALineStraight(WPALineStraight line) {
        statistic_data = new float[4];
        // The source must hold at least 4 statistic values. The markers are rebuilt from the
        // copied coordinates, and cursor_marker is a new object placed where the source's is.
        System.arraycopy(line.statistic_data, 0, statistic_data, 0, 4);
        WPA_LINE_TYPE = 1;
        x_start = line.x_start;
        y_start = line.y_start;
        x_stop = line.x_stop;
        y_stop = line.y_stop;
        start_marker = new WPAMarkerStart(x_start, y_start);
        stop_marker = new WPAMarkerStop(x_stop, y_stop);
        cursor_pos = line.cursor_pos;
        cursor_marker= new WPACursorMarker(-10, -10);
        cursor_marker.X = line.cursor_marker.X;
        cursor_marker.Y = line.cursor_marker.Y;
        cursor_value = line.cursor_value;
        ID = line.ID;
        UNIV_ID = line.UNIV_ID;
        result_frame = line.result_frame;
        margin = line.margin;
    }
}
