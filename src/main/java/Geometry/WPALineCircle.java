/*
 * Models a circular region on the result panel: a center (X, Y), a radius R and an arc from
 * angle_start to angle_stop in degrees, plus a center marker and a cursor marker. The methods that
 * move the center (setXY, translate and reScale) copy the new center into center_marker so both
 * draw at the same spot. draw multiplies the stored coordinates by an integer scale and paints the
 * center marker, an optional white highlight, the arc, a dashed full circle, optional margin
 * circles and an ID label. Unless OTHER_LINE is set, it then adds a tick at each arc end and the
 * cursor marker. The hit tests and setCursorPosition work in unscaled coordinates.
 */
package Geometry;

import PelriTix.ResultPanel;

import SubFrames.ResultSubFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

// Class that describes WPA line that is circular shape
public class WPALineCircle extends WPALine
{
    // ***** CIRCLE DESCRIPTORS
    public float X=0;
    public float Y=0;
    public float R=0;
    public float angle_start=0;
    public float angle_stop=360;
    WPAMarkerStart center_marker;
    /**
     * Created at (-10,-10) by every constructor, so it sits off the visible area until
     * setCursorPosition places it on the circle.
     */
    protected WPACursorMarker cursor_marker; 
    @Override
    public WPALineCircle getCopy()
    {
	WPALineCircle new_line = new WPALineCircle(this);
	return new_line; 
    }
    @Override
    public void setCursorPosition( float s )
    {
	// this is CLOSED circle
	// parameter s is position in pixels
	// determine length of the circle first, then 
	// change to angle
	float l = getLength();
	// Maps the arc length s to radians as 2*pi*s/l, which reduces to s/R. For R=50 and s=78.54
	// this gives about pi/2, so cos is 0 and sin is -50, and the marker lands at (X, Y-50),
	// straight above the center because screen y grows downward.
	float a = (float)(2.0*Math.PI*s/l);
	float cos = (float)(R*Math.cos(a));
	float sin = (float)(-R*Math.sin(a));
	// Only the offsets are rounded to whole pixels, so the marker keeps the center's fractional
	// part; an s beyond the circumference wraps around through the trigonometry.
	cursor_marker.X = X+Math.round(cos);
	cursor_marker.Y = Y+Math.round(sin);
    }
    @Override
    public float getLength()
    {
	return (float)(2.0*Math.PI*R);
    }
    @Override
    public boolean isPointInside(float x , float y)
    {
	// Inside means within or on the disc of radius R, in unscaled coordinates.
	return (Math.sqrt((x-X)*(x-X)+(y-Y)*(y-Y))<=R);
    }
    @Override
    public boolean isClicked(float x , float y)
    {
	// A click counts when its distance from the center is within 10 units of R on either side; for
	// R=50 that means 40 to 60, so a click near the middle of a large circle misses.
	return ( Math.sqrt((x-X)*(x-X)+(y-Y)*(y-Y))<=R+10 &&
	    Math.sqrt((x-X)*(x-X)+(y-Y)*(y-Y))>=R-10 );
    }
    @Override
    public void print()
    {
	System.out.println("Circle area:");
	System.out.println("[X_CENTER="+Double.toString(X)+"]");
	System.out.println("[Y_CENTER="+Double.toString(Y)+"]");
	System.out.println("[RADIUS="+Double.toString(R)+"]");
    }
    public void setXY(float x , float y)
    {
	X = x;
	center_marker.X = x;
	Y = y;
	center_marker.Y = y;
    }
    @Override
    public void translate(float x , float y)
    {
	X+=x;
	Y+=y;
	center_marker.X = X;
	center_marker.Y = Y;
    }
    @Override
    public void draw(Graphics g , Color c , int scale)
    {
	// Scaled and rounded pixel values; drawArc and drawOval take a bounding box, hence the
	// top-left corner at (XX-RR, YY-RR) and a side of RR<<1, the diameter.
	int XX = Math.round(scale*X);
	int YY = Math.round(scale*Y);
	int RR = Math.round(scale*R);
	// calculate margin line parameters
	int mmargin = scale*margin;
	// Replacing c here greys out everything drawn below, including the center marker.
	if (!ENABLED)
	{
	    c=Color.GRAY;
	}
	center_marker.draw(g,c,scale);
	Graphics2D g2 = (Graphics2D)g;
	// turn on antialiasing
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING , 
		RenderingHints.VALUE_ANTIALIAS_ON);
	// drawArc takes a start angle and an extent in degrees, counterclockwise from three o'clock,
	// so the extent is astop-astart; the defaults 0 and 360 draw the whole circle, and a negative
	// extent runs clockwise.
	int astart = Math.round(angle_start);
	int astop = Math.round(angle_stop);
	// mark entended selection area - if line selected or "other line"
	if ((SELECTED||OTHER_LINE)&&
		result_frame!=null&&result_frame.OBJECT_SELECTED
		&&result_frame.OBJECT_SELECTED_TYPE==0)
	{
	    // A wide white arc goes down first so the colored arc drawn over it looks outlined;
	    // stroke_big stays set, so the highlighted arc is drawn thicker.
	    g2.setColor(Color.WHITE);
	    g2.setStroke(ResultPanel.stroke_very_big);
	    g2.drawArc(XX-RR , YY-RR , RR<<1 , RR<<1 , astart , astop-astart);
	    g2.setStroke(ResultPanel.stroke_big);
	}
	g2.setColor(c);
	// draw wpa line
	g2.drawArc(XX-RR , YY-RR , RR<<1 , RR<<1 , astart , astop-astart);
        g2.setStroke(ResultPanel.stroke_dashed_small);
	// The dashed full circle shows the whole circle even when the arc covers only part of it.
	g2.drawOval(XX-RR , YY-RR , RR<<1 , RR<<1 );
	// draw margin
	if (mmargin != 0)
	{
	    // Margin circles have radius RR-mmargin and RR+mmargin; with scale 2, margin 5 and R 40,
	    // RR is 80 and the circles have radii 70 and 90.
	    g2.drawOval(XX-(RR-mmargin) , YY-(RR-mmargin) , (RR-mmargin)<<1 , (RR-mmargin)<<1);
	    g2.drawOval(XX-(RR+mmargin) , YY-(RR+mmargin) , (RR+mmargin)<<1 , (RR+mmargin)<<1);
	}
	g2.setStroke(ResultPanel.stroke_normal);
	// The label shows ID+1 in a box about 6.5 pixels per character plus 4 wide; ID 11 gives "12"
	// and w 17. The box spans 13 pixels from YY-RR-19, just above the circle's top, and the text
	// baseline is YY-RR-8.
	String name = Integer.toString(ID+1);
	int w = (int)(name.length()*6.5)+4;
	g2.setColor(new Color(255,255,255,100));
	g2.fillRect(XX,
		YY-RR-5-11-3,
		w,
		13);
	if ( SELECTED&&result_frame!=null&&result_frame.OBJECT_SELECTED
		&&result_frame.OBJECT_SELECTED_TYPE==0 )
	{
	    g2.setStroke(ResultPanel.stroke_very_big);
	    g2.setColor(Color.WHITE);
	    g2.fillRect(XX,
		YY-RR-5-11-3,
		w,
		13);
	    g2.setStroke(ResultPanel.stroke_big);
	}
	    g2.setColor(c);
	    g2.drawRect(XX,
		YY-RR-5-11-3,
		w,
		13);
	g2.setStroke(ResultPanel.stroke_normal);
	g2.drawString(name,XX+2,YY-RR-5-3);
	if (!OTHER_LINE)
	{
	    // start arrow
	    float theta = (float)(angle_start*Math.PI/(float)180);
	    // Arc end in pixels; y is subtracted because screen y grows downward, and the (int) cast
	    // truncates.
	    int i = (int)(XX+RR*Math.cos(theta));
	    int j = (int)(YY-RR*Math.sin(theta));
	    // paintArrow doubles this, so each tick is a 20-pixel segment centered on the arc end.
	    int l = 10;
	    if (SELECTED)
	    {
		// A selected line gets a thicker white tick under the colored one.
		g2.setColor(Color.WHITE);
		g2.setStroke(ResultPanel.stroke_big);
		// draw arrow------------------------------------------
		paintArrow(g2 , l, i,j,theta);
		// ----------------------------------------------------
		g2.setColor(c);
		g2.setStroke(ResultPanel.stroke_normal);
	    }
	    // draw arrow------------------------------------------
	    paintArrow(g2,l,i,j,theta);
	    // ----------------------------------------------------
	    // stop arrow
	    theta = (float)(angle_stop*Math.PI/(float)180);
	    i = (int)(XX+RR*Math.cos(theta));
	    j = (int)(YY-RR*Math.sin(theta));
	    if (SELECTED)
	    {
		g2.setColor(Color.WHITE);
		g2.setStroke(ResultPanel.stroke_big);
		// draw arrow------------------------------------------
		paintArrow(g2,l,i,j,theta);
		// ----------------------------------------------------
		g2.setColor(c);
		g2.setStroke(ResultPanel.stroke_normal);
	    }
	    // draw arrow------------------------------------------
	    paintArrow(g2,l,i,j,theta);
	    // ----------------------------------------------------
	    // paint spectrum cursor marker
	    cursor_marker.draw(g , c , scale);
	}
    }
    private void paintArrow(Graphics2D g2 , int length, int cx , int cy, 
	    float theta)
    {
	// turn on antialiasing
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING , 
		RenderingHints.VALUE_ANTIALIAS_ON);
	// The transform applies its parts in reverse order: the segment from -length/2 to length/2 on
	// the x axis is doubled, rotated by theta, then moved to (cx, cy).
	Path2D.Double arrow = _createArrow(length);
	AffineTransform at = AffineTransform.getTranslateInstance(cx,cy);
	at.rotate(theta);
	at.scale(2.0,2.0);
        Shape shape = at.createTransformedShape(arrow);
        g2.draw(shape);
    }    
    private Path2D.Double _createArrow( int length)
    {
	Path2D.Double path = new Path2D.Double();
	path.moveTo(-length/2.0,0);
	path.lineTo(length/2.0,0);
	return path;
    }    
    public void rotateStartAngle(float x, float y)
    {
	// Negating atan2 turns screen coordinates, with y downward, into the counterclockwise angles
	// drawArc uses. A point 10 above the center gives atan2(-10,0) = -pi/2, negated to 90 degrees.
	// The result lies in -180..180 and is truncated to whole degrees.
	float a = (float)(-Math.atan2(y-Y,x-X));
	angle_start = (int)(a*180.0/Math.PI);
    }
    public void rotateStopAngle(float x, float y)
    {
	float a = (float)(-Math.atan2(y-Y,x-X));
	angle_stop = (int)(a*180.0/Math.PI);
    }
    @Override
    public WPALine getReScaledLine(float sx , float sy)
    {
	// Works on a copy, so this line keeps its size.
	WPALineCircle line = new WPALineCircle(this);
	line.reScale(sx,sy);
	return line;
    }
    @Override
    public void reScale(float sx , float sy)
    {
	X*=sx;
	Y*=sy;
	// The radius follows sx only, so the shape stays a circle under unequal sx and sy.
	R*=sx;
	center_marker.X = X;
	center_marker.Y = Y;
    }
    // set constructors
    public WPALineCircle(float x_center,float y_center,float r)
    {
	// Four statistics slots; type 2 marks a circle.
	statistic_data = new float[4];
	WPA_LINE_TYPE = 2;
	X = x_center;
	Y = y_center;
	center_marker = new WPAMarkerStart(x_center,y_center);
	cursor_marker = new WPACursorMarker(-10,-10);
	R = r;
    }
    public WPALineCircle(float x_center,float y_center,float r , int id , 
	    int univ_id , ResultSubFrame parent_frame)
    {
	statistic_data = new float[4];
	WPA_LINE_TYPE = 2;
	X = x_center;
	Y = y_center;
	center_marker = new WPAMarkerStart(x_center,y_center);
	cursor_marker = new WPACursorMarker(-10,-10);
	R = r;
	ID = id;
	UNIV_ID = univ_id;
	result_frame = parent_frame;
    }
    public WPALineCircle(WPALineCircle c)
    {
	// Copies the four statistics values and builds new marker objects, so the copy can move
	// without affecting the source; the cursor marker's position is copied across.
	statistic_data = new float[4];
	System.arraycopy(c.statistic_data,0,statistic_data,0,4);
	WPA_LINE_TYPE = 2;
	X = c.X;
	Y = c.Y;
	center_marker = new WPAMarkerStart(X,Y);
	cursor_pos = c.cursor_pos;
	cursor_marker = new WPACursorMarker(-10,-10);
	cursor_marker.X = c.cursor_marker.X;
	cursor_marker.Y = c.cursor_marker.Y;
	cursor_value = c.cursor_value;
	R = c.R;
	angle_start = c.angle_start;
	angle_stop = c.angle_stop;
	ID = c.ID;
	UNIV_ID = c.UNIV_ID;
	result_frame = c.result_frame;
	margin = c.margin;
    }
}
