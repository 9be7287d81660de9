/*
 * Models an open polyline or closed polygon region of up to MAX_VERTICES_NUM vertices, kept in
 * fixed-size arrays Xs and Ys of which only the first LENGTH entries count. Vertices enter through
 * addVertex, which the array constructor also uses. getLength, getAngle, setCursorPosition and the
 * margin drawing walk edges from each vertex to the next, and CLOSED_PATH adds the edge from the
 * last vertex back to the first via index wrap-around. draw scales vertices by an integer factor
 * and paints an optional white highlight, the path, dashed margin lines per edge and, unless
 * OTHER_LINE is set, an ID label at the first vertex and the cursor marker.
 */
package Geometry;

import Calculation.Calculation_2;

import PelriTix.ResultPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class WPALinePolygon extends WPALine
{
    /**
     * Number of valid vertices; addVertex keeps it between 0 and MAX_VERTICES_NUM.
     */
    public int LENGTH=0;
    public static final int MAX_VERTICES_NUM=20;
    public float Xs[];
    public float Ys[];
    public boolean CLOSED_PATH = false;
    protected WPACursorMarker cursor_marker;
    public final boolean addVertex(float x ,float y)
    {
	// When the arrays are full it returns false and changes nothing, so a region never holds more
	// than 20 vertices.
	if ( LENGTH<MAX_VERTICES_NUM)
	{
	    Xs[LENGTH]=x;
	    Ys[LENGTH]=y;
	    LENGTH++;
	    return true;
	}
	else
	{
	    return false;
	}
    }
    public float getX(int position)
    {
	if ( position>=0 && position<LENGTH)
	{
	    return Xs[position];
	}
	else
	{
	    // An index outside 0..LENGTH-1 yields -1.
	    return (float)-1.0;
	}
    }
    public float getY(int position)
    {
	if ( position>=0 && position<LENGTH)
	{
	    return Ys[position];
	}
	else
	{
	    return (float)-1.0;
	}
    }
    public float[] getVerticesX()
    {
	// Hands out the backing array of 20 slots, unused ones included, so writes through it change
	// this region.
	return Xs;
    }
    public float[] getVerticesY()
    {
	return Ys;
    }
    public void removeVertex(int position)
    {
	if (position>=0 && position<LENGTH)
	{
	    for (int curr_pos=position ; curr_pos<LENGTH-1 ; curr_pos++)
	    {
	    }
	}
    }
    @Override
    public void print()
    {
	System.out.println("Polygon area - VERTICES :");
	for ( int pos = 0 ; pos<LENGTH ; pos++)
	{
	    System.out.println("["+String.format("%5.1f",Xs[pos])+","+String.format("%5.1f",Ys[pos])+"]");
	}
    }
    @Override
    public boolean isPointInside(float x,float y)
    {
	// Vertices are rounded to whole units, and java.awt.Polygon.contains uses the even-odd rule
	// and treats the outline as closed even when CLOSED_PATH is false.
	int[] xs = new int[LENGTH];
	int[] ys = new int[LENGTH];
	for (int i = 0 ; i<LENGTH ; i++)
	{
	    xs[i]=Math.round(Xs[i]);
	    ys[i]=Math.round(Ys[i]);
	}
	Polygon p = new Polygon(xs,ys,LENGTH);
	return p.contains(x,y);
    }
    @Override
    public void draw(Graphics g,Color c,int scale)
    {
	// Nothing is drawn for a region with no vertices.
	if ( LENGTH<=0 || LENGTH>MAX_VERTICES_NUM)
	{
	    // error - do nothing
	    return;
	}
	Graphics2D g2 = (Graphics2D)g;
	int[] xs = new int[LENGTH];
	int[] ys = new int[LENGTH];
	for (int i = 0 ; i<LENGTH ; i++)
	{
	    xs[i]=Math.round(scale*Xs[i]);
	    ys[i]=Math.round(scale*Ys[i]);
	}
	if ( (SELECTED||OTHER_LINE)&&
		result_frame!=null&&result_frame.OBJECT_SELECTED
		&&result_frame.OBJECT_SELECTED_TYPE==0)
	{
	    g2.setStroke(ResultPanel.stroke_very_big);
	    g2.setColor(Color.WHITE);
	    if (CLOSED_PATH)
	    {
		g2.drawPolygon(xs,ys,LENGTH);
	    }
	    else
	    {
		// An open path leaves out the edge from the last vertex back to the first.
		g2.drawPolyline(xs,ys,LENGTH);
	    }
	    g2.setStroke(ResultPanel.stroke_big);
	}
	if (!ENABLED)
	{
	    c = Color.GRAY;
	}
	g2.setStroke(ResultPanel.stroke_normal);
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON);
	g2.setColor(c);
	if (CLOSED_PATH)
	{
	    g2.drawPolygon(xs, ys,LENGTH);
	}
	else
	{
	    g2.drawPolyline(xs, ys,LENGTH);
	}
	// draw margins
	if ( margin!=0 )
	{
	    // A closed path has LENGTH edges and an open one LENGTH-1; (pos+1)%LENGTH sends the last
	    // closed edge back to vertex 0.
	    int max_pos = CLOSED_PATH?LENGTH:LENGTH-1;
	    // calculate margin line parameters
	    for ( int pos = 0 ; pos<max_pos ; pos++)
	    {
		int xx_start = xs[pos];
		int xx_stop = xs[(pos+1)%LENGTH];
		int yy_start = ys[pos];
		int yy_stop = ys[(pos+1)%LENGTH];
		// Offsets each edge along its normal. For a horizontal edge (angle 0), cos is 0 and sin is
		// margin, giving dashed lines margin above and below. margin is applied without the scale
		// factor, while xs and ys are scaled.
		int cos = (int)Math.round(-margin*Math.sin(getAngle(pos)));
		int sin = (int)Math.round(margin*Math.cos(getAngle(pos)));
		g2.setStroke(ResultPanel.stroke_dashed_small);
		g2.drawLine(xx_start-cos, yy_start-sin, xx_stop-cos, yy_stop-sin);
		g2.drawLine(xx_start+cos, yy_start+sin, xx_stop+cos, yy_stop+sin);
	    }
	}
	if (!OTHER_LINE)
	{
	    String name = Integer.toString(ID+1);
	    // The label is anchored at the first vertex, with the same box layout as the circle's
	    // label but measured from the vertex instead of the circle's top.
	    int XX = Math.round(scale*Xs[0]);
	    int YY = Math.round(scale*Ys[0]);
	    int w = (int)(name.length()*6.5)+4;
	    g2.setColor(new Color(255,255,255,100));
	    g2.fillRect(XX,
		    YY-5-11-3,
		    w,
		    13);
	    if ( SELECTED&&result_frame!=null&&result_frame.OBJECT_SELECTED
		    &&result_frame.OBJECT_SELECTED_TYPE==0 )
	    {
		g2.setStroke(ResultPanel.stroke_very_big);
		g2.setColor(Color.WHITE);
		g2.fillRect(XX,
		    YY-5-11-3,
		    w,
		    13);
		g2.setStroke(ResultPanel.stroke_big);
	    }
		g2.setColor(c);
		g2.drawRect(XX,
		    YY-5-11-3,
		    w,
		    13);
	    g2.setStroke(ResultPanel.stroke_normal);
	    g2.drawString(name,XX+2,YY-5-3);
	    // paint spectrum cursor marker
	    cursor_marker.draw(g,c,scale);
	}
    }
    public float getAngle(int position)
    {
	if (position<0||position>=LENGTH)
	{
	    return 0;
	}
	else
	{
	    // Direction in radians of the edge from this vertex to the next, wrapping to vertex 0
	    // after the last; (0,0) to (0,10) gives pi/2. An index out of range yields 0.
	    return (float)Math.atan2(Ys[(position+1)%LENGTH]-Ys[position],Xs[(position+1)%LENGTH]-Xs[position]);
	}
    }
    @Override
    public WPALine getReScaledLine(float sx, float sy)
    {
	WPALinePolygon pline = new WPALinePolygon(this);
	// Scales all 20 slots, unused ones too, in a copy that keeps ID, UNIV_ID and result_frame.
	for (int i = 0 ; i<MAX_VERTICES_NUM ; i++)
	{
	    pline.Xs[i]*=sx;
	    pline.Ys[i]*=sy;
	}
	pline.ID = ID;
	pline.UNIV_ID = UNIV_ID;
	pline.result_frame = result_frame;
	return pline;
    }
    @Override
    public boolean isClicked(float x,float y)
    {
	// Like isPointInside, this is true anywhere inside the area, not only near the outline.
	Polygon p = new Polygon();
	for (int i = 0 ; i <LENGTH ; i++)
	{
	    p.addPoint(Math.round(Xs[i]),Math.round(Ys[i]));
	}
	return p.contains(x,y);
    }
    public int isVerticeClicked(float x , float y )
    {
	int vertice_clicked = -1;
	// Later matches overwrite earlier ones, so the highest index within 10 units wins, and -1
	// means no vertex was hit.
	for (int c = 0 ; c<LENGTH ; c++)
	{
	    if ( isVerticeClicked(x,y,c) )
	    {
		vertice_clicked = c;
	    }
	}
	return vertice_clicked;
    }
    public boolean isVerticeClicked(float x , float y , int position)
    {
	if ( position<0||position>=LENGTH)
	    return false;
	else
	{
	    float xloc = Xs[position];
	    float yloc = Ys[position];
	    return ( Calculation_2.norm2D((x-xloc),(y-yloc))<=10 );
	}
    }
    @Override
    public WPALine getCopy()
    {
	WPALine new_line = new WPALinePolygon(this);
	return new_line; 
    }
    public WPALinePolygon()
    {
	WPA_LINE_TYPE = 3;
	Xs = new float[MAX_VERTICES_NUM];
	Ys = new float[MAX_VERTICES_NUM];
	cursor_marker = new WPACursorMarker(-10,-10);
	statistic_data = new float[4];
    }
    public WPALinePolygon(float[] x , float[] y , int length)
    {
	WPA_LINE_TYPE = 3;
	Xs = new float[MAX_VERTICES_NUM];
	Ys = new float[MAX_VERTICES_NUM];
	int pos = 0;
	// Stops after length vertices or when addVertex reports full capacity; any further input
	// points are ignored.
	while ( pos<length && addVertex(x[pos],y[pos]) ) 
	{
	    if ( ++pos == length )
		break;
	}
	statistic_data = new float[4];
	cursor_marker = new WPACursorMarker(-10,-10);
    }
    public WPALinePolygon(WPALinePolygon p)
    {
	// Delegating to the array constructor copies the vertices into fresh arrays, so the copy is
	// independent of p.
	this(p.Xs,p.Ys,p.LENGTH);
	ID = p.ID;
	UNIV_ID = p.UNIV_ID;
	result_frame = p.result_frame;
	statistic_data = new float[4];
	System.arraycopy(p.statistic_data,0,statistic_data,0,4);
	CLOSED_PATH = p.CLOSED_PATH;
	WPA_LINE_TYPE = 3;
	margin = p.margin;
    }
    @Override
    public void setCursorPosition( float s )
    {
	// this is line with vertices
	// parameter s is position in pixels
	float L = getLength();
	// check limits
	if ( s<0 )
	{
	    // s is clamped to 0..getLength() and stored in cursor_pos.
	    s=0;
	}
	if ( s>L )
	{
	    s=L;
	}
	cursor_pos=s;
	// for all vertices calculate length
	float l=0; // current length, helper
	int maxc = CLOSED_PATH?LENGTH:LENGTH-1;
	for ( int c = 0 ; c<maxc ; c++)
	{
	    float x_start = Xs[c];
	    float x_stop = Xs[(c+1)%LENGTH];
	    float y_start = Ys[c];
	    float y_stop = Ys[(c+1)%LENGTH];
	    // Each edge counts its distance minus one, except the first, which keeps the full
	    // distance. For the open path (0,0),(10,0),(10,10), getLength is 18 and the edges count 10
	    // and 9 here.
	    float l_loc = (float)Calculation_2.norm2D(x_stop-x_start, y_stop-y_start)+
		    ((c==0)?+1:0)-1;
	    // check if current vertice is the one that we're looking for
	    if (l+l_loc>=s)
	    {
		// calculate dx and dy - between vertices
		// current length
		float dx = (float)(x_stop-x_start)*((float)(s-l+1)/(float)l_loc);
		float dy = (float)(y_stop-y_start)*((float)(s-l+1)/(float)l_loc);
		cursor_marker.X = x_start+Math.round(dx);
		cursor_marker.Y = y_start+Math.round(dy);
		break;
	    }
	    l+=l_loc;
	}
    }
    @Override
    public float getLength()
    {
	float length = 0;
	// for all vertices calculate length
	int maxc = CLOSED_PATH?LENGTH:LENGTH-1;
	for (int c = 0 ; c<maxc ; c++)
	{
	    float x_start = Xs[c];
	    float x_stop = Xs[(c+1)%LENGTH];
	    float y_start = Ys[c];
	    float y_stop = Ys[(c+1)%LENGTH];
	    // Each edge adds its distance minus one; the example path gives 9+9=18.
	    float l_loc = (float)Calculation_2.norm2D(x_stop-x_start, y_stop-y_start)-1;
	    length+=l_loc;
	}
	return length;
    }
    @Override
    public void translate(float x , float y)
    {
	// Only the LENGTH valid vertices move.
	for (int i = 0 ; i <LENGTH ; i++)
	{
	    Xs[i]+=x;
	    Ys[i]+=y;
	}
    }
    @Override
    public void reScale(float sx , float sy)
    {
	for ( int i = 0 ; i<LENGTH ; i++ )
	{
	    // Only valid vertices are scaled here, unlike getReScaledLine, which touches all 20 slots.
	    Xs[i]*=sx;
	    Ys[i]*=sy;
	}
    }
}
