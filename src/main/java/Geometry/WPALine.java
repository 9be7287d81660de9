/*
 * Abstract base for lines drawn over a result view. It holds the state all lines share (IDs,
 * descriptive text, cursor position and value, statistics, enabled and selected flags) and
 * declares the geometry, hit-test, copy and drawing operations each line shape supplies.
 * WPA_LINE_TYPE holds one of the four type codes and starts as unknown.
 */
package Geometry;

import SubFrames.ResultSubFrame;

import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Graphics;

public abstract class WPALine {
	
	/**
	 * Points at the shared string table rather than a copy of it.
	 */
	public String[][] StrLst = StringList.StrLst;
	
	public ResultSubFrame result_frame;
	
	
	public int ID=-1;
	public int UNIV_ID=-1;
	
	// details
	public String Title;
	public String Comment;
	public String Date_Created;
	
	// cursor pos and value
	public float cursor_pos=-10.0f;
	public float cursor_value=-1e-05f;
	
	// text display
	public static final int margin_default=3;
	public int margin=margin_default;
	// line location types
	public static final int WPA_LINE_UNKNOWN_TYPE=0;
	public static final int WPA_LINE_STRAIGHT=1;
	public static final int WPA_LINE_CIRC=2;
	public static final int WPA_LINE_POLYGON=3;
	public int WPA_LINE_TYPE=WPA_LINE_UNKNOWN_TYPE;
	
	// statistic data
	public float[] statistic_data;
	
	// states
	public boolean ENABLED=true;
	public boolean OTHER_LINE=false;
	
	public abstract void setCursorPosition( float position );
	
	public abstract float getLength();
	
	public abstract void translate(float dx, float dy);
	
	/**
	 * enable, disable, select and unselect only set their flags.
	 */
	public void enable() {
		ENABLED=true;
	}
	public void disable() {
		ENABLED=false;
	}
	public boolean SELECTED=false;
	public static final int CLICK_MARGIN=10;
	public void select() {
		SELECTED=true;
	}
	public void unselect() {
		SELECTED=false;
	}
	
	/**
	 * Returns a rescaled line, whereas reScale works on this object.
	 */
	public abstract WPALine getReScaledLine(float sx, float sy);
	
	public abstract void reScale(float sx, float sy);
	
	public abstract boolean isPointInside(float x, float y);
	public abstract boolean isClicked(float x, float y);
	
	public abstract void print();
	public abstract void draw(Graphics g, Color c, int scale);
	public abstract WPALine getCopy();
	
}
