/*
 * Abstract base for a two-dimensional area defined by a position X, Y and two sizes, plus identity
 * fields, enabled/selected state and a viewport combination mode. Subclasses supply the hit test,
 * drawing, printing, copying and rescaled copies. The static isPointInside folds those hit tests
 * over an array of areas in order, combining each area's answer with the running result according
 * to that area's VIEWPORT_MODE.
 */
package Geometry;

import SubFrames.ResultSubFrame;

import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Graphics;

public abstract class WPAArea {
    /**
     * Assigns a reference, so every area shares the one StringList.StrLst array object.
     */
    public String[][] StrLst = StringList.StrLst;
    public ResultSubFrame result_frame;
    // IDENTITIES
    public int ID   =-1;
    public int UNIV_ID=-1;
    public String Title;
    public String Comment;
    public String Date_Created;
    public float cursor_value=-0.00001f;
    
    // GEOMETRIES
    public static final int WPA_AREA_UNKNOWN_TYPE = 0;
    public static final int WPA_AREA_RECTANGLE    = 1;
    public static final int WPA_AREA_CIRCLE       = 2;
    public static final int WPA_AREA_POLYGON      = 3;
    public static final int WPA_AREA_ELLIPSE      = 4;
    public int     WPA_AREA_TYPE = WPA_AREA_UNKNOWN_TYPE;
    public float X;
    public float Y;
    public void setXY( float x, float y)
    {   X=x; Y= y;  }
    public void translate( float dx, float dy) // x座標、y座標を dx, dy だけ平行移動
    {   X+=dx;Y+=dy;    }
    public float size1;
    public float size2;
    public void setSize( float s1, float s2)
    {   size1=s1; size2= s2;  }
    
    /**
     * Euclidean length of the two sizes, for example 3 and 4 give 5; the squares are summed in
     * float before the cast to double.
     */
    public float getSize()
    {   return (float)Math.sqrt((double)(size1*size1+size2*size2));   }
    
    
    // STATE
    
    public boolean ENABLED=true;
    public void enable() {	ENABLED=true;	}
    public void disable() {	ENABLED=false;	}
    
    public boolean SELECTED=false;
    
    public void select() {	SELECTED=true;	}
    public void unselect() {	SELECTED=false;	}
    
    public abstract WPAArea getReScaledArea(float scaleX, float scaleY);
    
    /**
     * Scales in place along each axis: X and size1 by sx, Y and size2 by sy, so X=10, size1=4 with
     * sx=2 become 20 and 8.
     */
    public void reScale(float sx, float sy)
    {
        X*=sx;
        Y*=sy;
        size1*=sx;
        size2*=sy;
    }
    
    public abstract boolean isPointInside ( float x, float y );
    
    public static final int VIEWPORT_MODE_EXCL=0;
    public static final int VIEWPORT_MODE_OR=1;
    public static final int VIEWPORT_MODE_AND=2;
    public static final int VIEWPORT_MODE_ANDN=3;
    public int VIEWPORT_MODE = VIEWPORT_MODE_OR; // 0 = EXCLUSIVE, 1 = OR, 2 = AND, 3 = A AND NOT (B) 
    /**
     * Has no initializer, so it starts false.
     */
    public boolean VIEWPORT_AREA;
    public boolean OTHER_AREA = false;
    public boolean INVERT_INSIDE_OUTSIDE = false;
    
    public boolean DISP_AREA=false;
    
    public abstract boolean isClicked( float x, float y);

    public abstract void print();
    
    public abstract void draw(Graphics g, Color DrawColor, int LATTICE_SIZE);

    public abstract WPAArea getCopy();
    
    // S T A T

    public static final int CLICK_MARGIN = 10;			// クリックする場合のマージン
    public float[] statistic_data = new float[4];

    public WPAArea()
    {
    }
    
    /**
     * Copies only position and sizes; ID, type, state and viewport settings keep their field
     * defaults.
     */
    public WPAArea(WPAArea area)
    {
    	X=area.X; 
        Y=area.Y; 
        size1=area.size1; 
        size2=area.size2;  
    }
    
    public WPAArea(float x, float y, float s1, float s2)
    {
        X=x; Y=y; size1=s1; size2=s2; 
    }
    
    public WPAArea(float x, float y, float s1, float s2, int id) 
    {
        X=x; Y=y; size1=s1; size2=s2; 
        ID = id;
    }
        
    // StaticMethods
    static public boolean isPointInside (float x, float y, WPAArea[] masks )
    {
        boolean res = false;
        boolean stop = false;
        for(int i=0; i<masks.length; i++)
        {
                if(masks[i]!=null)
                {
                        if(masks[i].ENABLED)
                        {
                                // Checks the array index rather than the first usable entry, so a
                                // null or disabled masks[0] leaves res false, and later AND or
                                // ANDN entries cannot raise it; only an OR or EXCL entry can.
                                if(i==0)
                                        res = res || masks[0].isPointInside(x, y);
                                else
                                        switch( masks[i].VIEWPORT_MODE)
                                        {
                                        // An exclusive area discards everything combined so far,
                                        // and the method returns its own test result at once,
                                        // ignoring the areas after it.
                                        case VIEWPORT_MODE_EXCL   :
                                                res = (masks[i].isPointInside( x, y)  );
                                                stop=true;
                                        break;
                                        case VIEWPORT_MODE_OR :
                                                res = res || (masks[i].isPointInside(x, y) );
                                        break;
                                        case VIEWPORT_MODE_AND    :
                                                res = res && (masks[i].isPointInside(x, y) );
                                        break;
                                        case VIEWPORT_MODE_ANDN :
                                                res = res && !(masks[i].isPointInside(x, y) );
                                        break;
                                        }
                        }
                        if(stop)
                                return res;
                }
        }
        return res;
    }

    public static void main(String args[])
    {
        System.out.println(0.0f);
    }
}
