/*
 * Represents a rectangular area that hit-tests points and paints itself at an integer scale, and
 * it can be turned by angle radians about its centre. Width and height may be negative, and every
 * method first turns them into a left/top corner with a positive extent; readjustNegativeSize
 * makes that change permanent. draw paints the fill, then an outline that is highlighted when the
 * owning result frame reports a selected type-1 object, then a label chosen by the viewport,
 * display or plain-area flag. getCopy and getReScaledArea both go through the copy constructor, so
 * the source object keeps its values.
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
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class WPAAreaRectangle extends WPAArea {
	
	public float angle=0;
	/**
	 * Evaluated once when the object is built, from angle's value at that moment; assigning angle
	 * afterwards does not change it.
	 */
	public boolean INCLINATED=(angle>1e-10)?true:false;
	public float decal=0;
	
	public WPAAreaRectangle getCopy() {
		return new WPAAreaRectangle(this);
	}
	
	/**
	 * Moves the corner by the negative extent and flips its sign: X=50, size1=-20 becomes X=30,
	 * size1=20, covering the same span from 30 to 50.
	 */
	public void readjustNegativeSize() {
		if (size1<0) {
			// override X
			X+=size1;
			size1=-size1;
		}
		if (size2<0) {
			// override Y
			Y+=size2;
			size2=-size2;
		}
	}
	
	/**
	 * Both branches first turn a negative extent into a corner and a positive size. The turned
	 * branch then tests the point in the rectangle's own unrotated frame, while the plain branch
	 * tests the bounds directly and returns the complement when INVERT_INSIDE_OUTSIDE is set.
	 */
	public boolean isPointInside(float x, float y) {
		if (INCLINATED) {
			float XX=X, YY=Y;
			float S1=size1, S2=size2;
			if (size1<0) {
				XX=X+size1;
				S1=-size1;
			}
			if (size2<0) {
				YY=Y+size2;
				S2=-size2;
			}
			
			// incl
			Point2D.Double p_in=new Point2D.Double(x,y);
			// AffineTransform applies these steps last-added first. The point is shifted by minus
			// (XX+S1/2, YY+S2/2), then rotated by -angle, then shifted by half the size. It
			// is then compared with the unrotated box 0..S1, 0..S2.
			AffineTransform at=new AffineTransform();
			at.translate(S1/2.0, S2/2.0);
			at.rotate(-angle);
			at.translate(-(XX+S1/2.0), -(YY+S2/2.0));
			at.transform(p_in, p_in);
			
			float xx= (float) p_in.x;
			float yy= (float) p_in.y;
			
			// The comparisons are inclusive, so points on the edges count as inside.
			return ( xx>=0 && xx<=S1 && yy>=0 && yy<=S2);
		}
		else {
			float XX=X, YY=Y;
			float S1=size1, S2=size2;
			if (size1<0) {
				XX=X+size1;
				S1=-size1;
			}
			if (size2<0) {
				YY=Y+size2;
				S2=-size2;
			}
			
			// not inclined
			if (INVERT_INSIDE_OUTSIDE) {
				return (!(x>=XX && y>=YY && x<=XX+S1 && y<=YY+S2 ));
			}
			else {
				return ( x>=XX && y>=YY && x<=XX+S1 && y<=YY+S2 );
			}
		}
	}
	
	/**
	 * Uses the unrotated box grown by 10 on every side: X=0, size1=-20 gives a corner at -20 and
	 * accepts x from -30 to 10.
	 */
	public boolean isClicked(float x, float y) {
		float XX=X, YY=Y;
		float S1=size1, S2=size2;
		if (size1<0) {
			XX=X+size1;
			S1=-size1;
		}
		if (size2<0) {
			YY=Y+size2;
			S2=-size2;
		}
		return ( x>=XX-10 && y>=YY-10 && x<=XX+S1+10 && y<=YY+S2+10 );
	}

	/**
	 * Prints size1 and size2 as stored, so a rectangle that has not been normalized shows a
	 * negative width or height.
	 */
	public void print() {
		System.out.println("Rectangle area:");
		System.out.println("["+"X="+Double.toString(X)+"]");
		System.out.println("["+"Y="+Double.toString(Y)+"]");
		System.out.println("["+"WIDTH="+Double.toString(size1)+"]");
		System.out.println("["+"HEIGHT="+Double.toString(size2)+"]");
	}
	
	public void draw(Graphics gg, Color c, int scale) {
		// Works on a copy of the context, so the rotation, paint and strokes set below do not
		// reach the caller's Graphics; the copy is disposed at the end.
		Graphics2D g=(Graphics2D) gg.create();
		// try to inclinate
		if (INCLINATED) {
			// Rotates about the scaled centre: the centre is moved to the origin, turned, then
			// moved back.
			AffineTransform new_transform = new AffineTransform();
			new_transform.translate(scale * (X+size1/2.0), scale * (Y+size2/2.0));
			new_transform.rotate(angle);
			new_transform.translate(-scale * (X+size1/2.0), -scale * (Y+size2/2.0));
			g.transform(new_transform);
		}
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		if (!ENABLED) c=Color.GRAY;
		
		float x=X, y=Y;
		float s1=size1, s2=size2;
		if (size1<0) {
			x=X+size1;
			s1=-size1;
		}
		if (size2<0) {
			y=Y+size2;
			s2=-size2;
		}
		
		x=scale*x;
		y=scale*y;
		s1=scale*s1;
		s2=scale*s2;
		
		// Coordinates are scaled before rounding: with scale 2, a corner at 10.3 lands on pixel
		// 21, where rounding first would give 20.
		int xx=(int) (Math.round(x));
		int yy=(int) (Math.round(y));
		int ss1=(int) (Math.round(s1));
		int ss2=(int) (Math.round(s2));
		
		// Ordinary areas get a translucent fill of the draw colour at alpha 50. Viewport areas are
		// instead tiled with a 20 by 20 texture holding one faint diagonal line.
		if (!VIEWPORT_AREA) {
			g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 50));
			g.fillRect(xx,yy, ss1,ss2);
		}
		else {
			// pattern
			BufferedImage bi = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
			Graphics2D big = bi.createGraphics();
			big.setColor(new Color(0,0,0,20));
			big.drawLine(0, 0, 20, 20);
			big.dispose();
			Graphics2D g2 = g;
			Rectangle r = new Rectangle(0, 0, 20, 20);
			g2.setPaint(new TexturePaint(bi, r));
			Rectangle R = new Rectangle(xx,yy, ss1,ss2);
			g2.fill(R);
		}
		
		// A thick white outline goes down first so the coloured outline drawn over it stands out;
		// that coloured outline then uses the big stroke.
		if ((SELECTED || OTHER_AREA) && (result_frame!=null && result_frame.OBJECT_SELECTED && result_frame.OBJECT_SELECTED_TYPE==1)) {
			g.setStroke(ResultPanel.stroke_very_big);
			g.setColor(Color.WHITE);
			g.drawRect(xx,yy, ss1,ss2);
			g.setStroke(ResultPanel.stroke_big);
		}
		g.setColor(c);
		g.drawRect(xx,yy, ss1,ss2);
		g.setStroke(ResultPanel.stroke_normal);
		
		// name
		if (!OTHER_AREA) {
			String name;
			if (VIEWPORT_AREA) {
				// VIEWPORT_MODE picks the symbol after the ID: 2 gives a times sign, 3 a minus and
				// 0 an asterisk, and any other value keeps the full-width plus. IDs are shown
				// one-based, so ID 0 prints as 1.
				String mode="\uff0b";
				if (VIEWPORT_MODE==2) {
					mode="\u00d7";
				}
				else if (VIEWPORT_MODE==3) {
					mode="-";
				}
				else if (VIEWPORT_MODE==0) {
					mode="*";
				}
				
				name =StrLst[501][StringList.LANGUAGE]+" ["+(ID+1)+":"+mode+"]";
			}
			else if (DISP_AREA) {
				name=StrLst[176][StringList.LANGUAGE];
			}
			else {
				name = Integer.toString(ID+1);
			}
			
			if (VIEWPORT_AREA) {
				// The label box uses the real font metrics, but the underline length w is an
				// estimate of 6.5 pixels per character plus 4, which gives 10 for a one-character
				// name.
				FontMetrics metrics = g.getFontMetrics();
				int htxt = metrics.getHeight()-2;
				int wtxt = metrics.stringWidth(name)+2;
				int w=((int) (name.length()*6.5))+4;
				
				float yys=yy;
				float xxs=xx;
				int H_IMPANEL=scale*288;
				int W_IMPANEL=scale*384;
				// If the top-left anchor would push the label outside the scaled panel bounds, the
				// top-right, bottom-right and bottom-left corners are tried in that order. If none
				// fits, the anchor stays at top-left and the clamping below keeps the box inside.
				if (yys<20+htxt || xxs<0 || yys>H_IMPANEL || xxs>W_IMPANEL-wtxt) {
					yys=yy;
					xxs=xx;
					if (yy >= 20+htxt  && xx+s1 >=0 && yy <= H_IMPANEL && xx+s1<=W_IMPANEL-wtxt) {
						yys=yy;
						xxs=xx+s1;
					}
					else
					if (yy+s2 >= 20+htxt  && xx+s1 >=0 && yy+s2 <= H_IMPANEL && xx+s1<=W_IMPANEL-wtxt) {
						yys=yy+s2;
						xxs=xx+s1;
					}
					else
					if (yy+s2 >= 20+htxt  && xx >=0 && yy+s2 <= H_IMPANEL && xx<=W_IMPANEL-wtxt) {
						yys=yy+s2;
						xxs=xx;
					}
				}
				
				int XX = (int) (Math.round(xxs));
				int YY = (int) (Math.round(yys));
				
				// draw
				int xxx=XX;
				// The box sits 20 pixels plus its own height above the anchor, and is then clamped
				// to the panel edges.
				int yyy=YY-20-htxt;
				if (xxx<0) xxx=0;
				if (yyy<0) yyy=0;
				if (xxx>W_IMPANEL-wtxt-2) {
					xxx=W_IMPANEL-wtxt-2;
				}
				if (yyy>H_IMPANEL-20-htxt-3) {
					yyy=H_IMPANEL-20-htxt-3;
				}
				g.setColor(Color.WHITE);
				g.fillRect(xxx, yyy, wtxt, htxt);
				g.setColor(Color.BLACK);
				g.drawString(name, xxx, yyy+htxt-3);
				
				// leader line from the area to the label
				g.drawLine(XX, YY, xxx, yyy+htxt);
				// Underlines the label, starting where the leader line ends.
				g.drawLine(xxx, yyy+htxt, xxx+w, yyy+htxt);
			}
			else if (DISP_AREA) {
				g.setColor(Color.BLACK);
				// The name's baseline goes 13 pixels below the rectangle's lower edge.
				if (s2>0) {
					g.drawString (name, xx, yy+ss2+13);
				}
				else {
					g.drawString (name, xx, yy-ss2+13);
				}
			}
			else {
				// Plain areas get a numbered tab 13 pixels high just above the top edge. The tab
				// is filled with translucent white, or solid white while selected, and outlined in
				// the area colour.
				int w=((int) (name.length()*6.5))+4;
				g.setColor(new Color(255,255,255,100));
				g.fillRect(xx, yy-5-11-3, w, 13);
				g.setColor(c);
				if (SELECTED && (result_frame!=null && result_frame.OBJECT_SELECTED && result_frame.OBJECT_SELECTED_TYPE==1)) {
					g.setStroke(ResultPanel.stroke_very_big);
					g.setColor(Color.WHITE);
					g.fillRect(xx, yy-5-11-3, w, 13);
					g.setStroke(ResultPanel.stroke_big);
				}
				g.setColor(c);
				g.drawRect(xx, yy-5-11-3, w, 13);
				g.setStroke(ResultPanel.stroke_normal);
				
				g.drawString (name, xx+2, yy-5-3);
			}
		}
		g.dispose();
	}
	
	/**
	 * Rescales a copy, so this area keeps its own geometry.
	 */
	public WPAArea getReScaledArea(float sx, float sy) {
		WPAArea area=new WPAAreaRectangle(this);
		area.reScale(sx,sy);
		return area;
	}

	public WPAAreaRectangle(float x, float y, float w, float h) {
		super(x,y,w,h); 
		// Type code 1 identifies a rectangle.
		WPA_AREA_TYPE=1;
	}
	
	public WPAAreaRectangle(float x, float y, float w, float h, int id, int univ_id, ResultSubFrame parent_result_frame) {
		super(x,y,w,h,id); 
		UNIV_ID=univ_id;
		
		WPA_AREA_TYPE=1;
		
		result_frame=parent_result_frame;
	}
	
	public WPAAreaRectangle(WPAAreaRectangle r) {
		super(r.X,r.Y,r.size1,r.size2,r.ID);
		// Copies the first four statistics values. The result frame is shared by reference, and
		// angle and decal are not carried over, so in the copy they stay at 0.
		System.arraycopy(r.statistic_data, 0, statistic_data, 0, 4);
		ID=r.ID;
		UNIV_ID=r.UNIV_ID;
		
		WPA_AREA_TYPE=1;
		
		result_frame=r.result_frame;
		
		cursor_value=r.cursor_value;
	}
}
