/*
 * Wraps a native OpenGL plotting library in an AWT Canvas. The static initializer loads the DLLs
 * once, and each instance then gets a numeric handle from init(). That handle goes into nearly
 * every native call. Most public methods take the shared Main.lock_native_call monitor and forward
 * to a private native method of the same name, returning its int status unchanged. The handle
 * stays -1 until init() or reInit() runs, so the canvas must be displayable and sized before
 * either is called. Data calls such as plot2D, plot3D, imShow, sphere and barsList hand arrays to
 * the native side, while the set*, enable* and disable* calls change how that data is drawn.
 */
package PelriTix;

import Geometry.WPALine;
import Geometry.WPALineCircle;
import Geometry.WPALinePolygon;
import Geometry.WPALineStraight;

import EvbeTor.Main;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.io.File;

public class PlotPanel extends java.awt.Canvas implements java.awt.event.ActionListener {

    public static void loadLibrary() { // Loads the native OpenGL libraries and the 3DPC_MS plotting library.
    	// Every path is Main.BIN_FOLDER with a file name appended directly, so that folder string
    	// has to end with a path separator; System.load throws UnsatisfiedLinkError for a file it
    	// cannot load, which stops the sequence before LOADED is set.
    	if (!LOADED) {
	        String bin_folder, curr_ver;
	        bin_folder = Main.BIN_FOLDER;
	        System.load(bin_folder+"jawt.dll");
	        System.load(bin_folder+"GLU32.DLL");
	        System.load(bin_folder+"glut32.dll");
	        System.load(bin_folder+"OPENGL32.dll");
	        // Only the plain plotting DLL name is checked for existence; when it is absent, a
	        // prefixed file name built from curr_ver is loaded instead, and if that fails too the
	        // UnsatisfiedLinkError propagates to the caller.
	        if (new File(bin_folder+"3DPC_MS.dll").exists())
	        	System.load(bin_folder+"3DPC_MS.dll");
	        else {
	            curr_ver = "1.07.*";
	            System.load(bin_folder+"_old_"+curr_ver+"_3DPC_MS.dll");            
	        }
	        // Set only after every load in the sequence succeeded, so a failed attempt leaves
	        // LOADED false and a later call starts again from the first DLL.
	        LOADED=true;
    	}	            
    }

    /**
     * Returns the handle stored by the last init() or reInit(), or -1 if neither has assigned one
     * yet.
     */
    public int getID() {
        return ID;
    }

    static {
        // Runs when the class is initialized, so the libraries are in the process before any
        // instance can reach one of the native methods below.
        loadLibrary();
        PLOT_2D = 2;
        PLOT_3D = 3;
        IM_SHOW = 4;
    }
    
    /**
     * Guards loadLibrary so repeated calls do not load the same DLLs again.
     */
    private static boolean LOADED = false;

    
    public boolean REVERSE_WHITE_BLACK = false,
				   SHOW_AXES = true,
				   SHOW_LABELS = true;
    /**
     * Native panel handle passed with every per-panel native call; it holds -1 until init() stores
     * the value returned by initializeOpenGL.
     */
    protected int ID = -1;
    /**
     * Texture index advanced by switchTexture, wrapping from 4 back to 0.
     */
    private int TEX_ID=0;

    /**
     * Plot-type codes 2, 3 and 4, assigned in the static block rather than at declaration.
     */
    public static int PLOT_2D, 
					  PLOT_3D, 
					  IM_SHOW;

    final public static int UNDEFINED_EVENT=0,
							XAXIS_CLICKED_EVENT=1,
							YAXIS_CLICKED_EVENT=2,
							ZAXIS_CLICKED_EVENT=3;

    public final static int TIMER_MILLISEC_SPHERE = 250,
							 TIMER_MILLISEC_2D3D = 1000;

    public static void main(String[] argv) { // Demo: plots random data in a 2D panel and prints its statistics
        Frame f=new Frame();
        f.setSize(600, 700);
        f.setLayout(new java.awt.BorderLayout());
        f.setTitle("OpenGLグラフ＠Java");
        Plot2DPanel w=new Plot2DPanel();
        f.add(w, "Center");
        f.add(new Label("3Dグラフライブラリー 3D_MS, (c) Example Corp."),"South");
        f.setBounds(300, 300, 600, 600);
        f.setVisible(true);
        
        // init runs after the frame is shown, so the canvas is displayable and has been sized by
        // the BorderLayout when init reads getWidth and getHeight.
        w.init();

        int N=100;
        float[] z=new float[N];
        // Each of the 100 values is Math.random() scaled into the range [0, 100).
        for (int x=0; x<N; x++) z[x]=(float)(100.0*Math.random());
        // Six-element output buffer for the native call; only indices 0 to 3 are read back below,
        // as min, max, mean and standard deviation.
        float[] info=new float[6];
        // l is the count of values taken from z, here equal to z.length (100), and ANGLE_DATA is
        // false for this plain data.
        w.plot2D(z, false, info, N);
        // %5.1f pads each statistic to five characters with one decimal, so 49.73 prints as "
        // 49.7" and 7.0 as "  7.0".
        System.out.println("[min.:"+String.format("%5.1f",info[0])+",max.:"+String.format("%5.1f",info[1])+",mean:"+String.format("%5.1f",info[2])+",std.dev.:"+String.format("%5.1f",info[3])+"]");
    }
    
	/**
	 * Set true by init() and by a successful reInit(); reInit clears it on timeout, and cleanup()
	 * clears it before releasing the native panel.
	 */
	public boolean bInitOpenGL = false;

    
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
    }

    /**
     * Each wrapper of this form holds the static Main.lock_native_call monitor for the whole
     * native call, so such calls from any panel or thread are serialized, and the private overload
     * receives this panel's ID as its last argument.
     */
    public int paintOpenGLVoid() { synchronized(Main.lock_native_call) { return paintOpenGLVoid(ID); }}
    private native int paintOpenGLVoid(int ID);
    
    /**
     * x, y and z are parallel coordinate arrays handed over as is; n_vertices and l pass through
     * unchanged and are not checked against the array lengths.
     */
    public int paintOpenGLPlot3DTrajectories(float[] x, float[] y, float[] z, int n_vertices, int l) { synchronized(Main.lock_native_call) { return paintOpenGLPlot3DTrajectories(x, y, z, n_vertices, l, ID); }}
    private native int paintOpenGLPlot3DTrajectories(float[] x, float[] y, float[] z, int n_vertices, int l, int ID);

    public int paintOpenGLPlot3D() { synchronized(Main.lock_native_call) { return paintOpenGLPlot3D(ID); }}
    private native int paintOpenGLPlot3D(int ID);

    public int paintOpenGLPlot2D() { synchronized(Main.lock_native_call) { return paintOpenGLPlot2D(ID); }}
    private native int paintOpenGLPlot2D(int ID);

    /**
     * Data overload of paintOpenGLBars; the argument-free overload with the same name paints
     * without passing new arrays.
     */
    public int paintOpenGLBars(float[] x, float[] y, float[] z, int w, int h, int l) { synchronized(Main.lock_native_call) { return paintOpenGLBars(x, y, z, w, h, l, ID); }}
    private native int paintOpenGLBars(float[] x, float[] y, float[] z, int w, int h, int l, int ID);

    public int paintOpenGLBarsList() { synchronized(Main.lock_native_call) { return paintOpenGLBarsList(ID); }}
    private native int paintOpenGLBarsList(int ID);

    public int paintOpenGLBars() { synchronized(Main.lock_native_call) { return paintOpenGLBars(ID); }}
    private native int paintOpenGLBars(int ID);

    public int paintOpenGLSphere() { synchronized(Main.lock_native_call) { return paintOpenGLSphere(ID); }}
    private native int paintOpenGLSphere(int ID);

    public int paintOpenGLImShow() { synchronized(Main.lock_native_call) { return paintOpenGLImShow(ID); }}
    private native int paintOpenGLImShow(int ID);

    public int imShow(float[] z, int w, int h) { synchronized(Main.lock_native_call) { return ImShow(z, w, h,ID); }}
    private native int ImShow(float[] z, int w, int h, int ID);

    /**
     * L is forwarded together with the flat points array without being compared to points.length.
     */
    public int sphere(float[] points, int L) { synchronized(Main.lock_native_call) { return Sphere(points, L,ID); }}
    private native int Sphere(float[] points, int L, int ID);

    /**
     * info is an output array that the native side writes statistics into, as the demo main shows
     * by reading it back after the call.
     */
    public int plot2D(float[] z, boolean ANGLE_DATA, float info[], int l) { synchronized(Main.lock_native_call) { return Plot2D(z, ANGLE_DATA, info, l, ID); }}
    private native int Plot2D(float[] z, boolean ANGLE_DATA, float info[], int l, int ID);

    /**
     * Range-based slice of a w-by-h data grid; the WPALine overload below derives i_start, i_stop,
     * j_start and j_stop by scaling a straight line's stored end points.
     */
    public int plot2DSlice(float[] z, boolean ANGLE_DATA, float info[], int w, int h, float i_start, float i_stop, float j_start, float j_stop, int margin) { synchronized(Main.lock_native_call) { return Plot2DSlice(z, ANGLE_DATA, info, w, h, i_start, i_stop, j_start, j_stop, margin, ID); }}
    private native int Plot2DSlice(float[] z, boolean ANGLE_DATA, float info[], int w, int h, float i_start, float i_stop, float j_start, float j_stop, int margin, int ID);

    /**
     * Circle-based slice; the WPALine overload below scales a circle's centre and radius and
     * passes its angles unscaled.
     */
    public int plot2DCircle(float[] z, boolean ANGLE_DATA, float info[], int w, int h, float i_center, float j_center, float radius, float angle_start, float angle_stop, int margin) { synchronized(Main.lock_native_call) { return Plot2DCircle(z, ANGLE_DATA, info, w, h, i_center, j_center, radius, angle_start, angle_stop, margin, ID); }}
    private native int Plot2DCircle(float[] z, boolean ANGLE_DATA, float info[], int w, int h, float i_center, float j_center, float radius, float angle_start, float angle_stop, int margin, int ID);

    /**
     * Dispatches on Line.WPA_LINE_TYPE, with 2 for a circle, 1 for a straight line and 3 for a
     * polygon, and sends statistics into Line.statistic_data instead of a caller-supplied info
     * array.
     */
    public int plot2D(float[] z, boolean ANGLE_DATA, WPALine Line, float scale_x, float scale_y, int w, int h) {
        if (Line.WPA_LINE_TYPE==2) { // circle
            WPALineCircle cline=(WPALineCircle)Line;
            // A circle is scaled by the mean of the two axis factors: scale_x=2 and scale_y=4 give
            // 3, so X=10, Y=5 and R=4 become 30, 15 and 12, while angle_start and angle_stop stay
            // as stored.
            float scale=(float)((scale_x+scale_y)/2.0);
            float x1=cline.X*scale, y1=cline.Y*scale, r=cline.R*scale, angle_start=cline.angle_start, angle_stop=cline.angle_stop;
            synchronized(Main.lock_native_call) { 
                return Plot2DCircle(z, ANGLE_DATA, Line.statistic_data, h, w, x1, y1, r, angle_start, angle_stop, cline.margin, ID); 
            }
        } else if (Line.WPA_LINE_TYPE==1) { // straight line
            WPALineStraight sline=(WPALineStraight)Line;
            // End points are scaled per axis: with scale_x=2 and scale_y=4, x_start=10 becomes 20
            // while y_start=10 becomes 40.
            float x1=sline.x_start*scale_x, x2=sline.x_stop*scale_x, y1=sline.y_start*scale_y, y2=sline.y_stop*scale_y;
            synchronized(Main.lock_native_call) { 
                return Plot2DSlice(z, ANGLE_DATA, Line.statistic_data, h, w, x1, x2, y1, y2, Line.margin, ID); 
            }
        } else if (Line.WPA_LINE_TYPE==3) { // polygon
            // getReScaledLine's result is cast to WPALinePolygon, so for type 3 it has to return a
            // polygon or a ClassCastException is thrown; its vertex arrays, length, closed flag
            // and margin then go to the array-based Plot2DSlice overload.
            WPALinePolygon pline=(WPALinePolygon)Line.getReScaledLine(scale_x, scale_y);
            synchronized(Main.lock_native_call) { 
                return Plot2DSlice(z, ANGLE_DATA, Line.statistic_data, h, w, pline.Xs, pline.Ys, pline.LENGTH, pline.CLOSED_PATH, pline.margin, ID); 
            }
        }
        // Reached only when WPA_LINE_TYPE is not 1, 2 or 3, and no native call is made in that
        // case.
        return -1;
    }
    private native int Plot2DSlice(float[] z, boolean ANGLE_DATA, float info[], int w, int h, float xs[], float ys[], int length, boolean closed_path, int margin, int ID);

    public int setViewportArea(int mask_x, int mask_y, int mask_w, int mask_h, int VIEWPORT_TYPE) { synchronized(Main.lock_native_call) { return SetViewportArea(mask_x, mask_y, mask_w, mask_h, VIEWPORT_TYPE, ID); }}
    private native int SetViewportArea(int mask_x, int mask_y, int mask_w, int mask_h, int VIEWPORT_TYPE, int ID);

    /**
     * z is passed as one flat array together with its grid dimensions w and h.
     */
    public int plot3D(float[] z, int w, int h) { synchronized(Main.lock_native_call) { return Plot3D(z, w, h, ID); }}
    private native int Plot3D(float[] z, int w, int h, int ID);

    public int bars(float[] z, int w, int h) { synchronized(Main.lock_native_call) { return Plot3D(z, w, h, ID); }}

    /**
     * Parallel x, y and z arrays with a count l, all forwarded unchanged.
     */
    public int barsList(float[] x, float[] y, float[] z, int l) { synchronized(Main.lock_native_call) { return BarsList(x, y, z, l, ID); }}
    private native int BarsList(float[] x, float[] y, float[] z, int l, int ID);

    public int setTextureMap(float[] tm, int w, int h) { synchronized(Main.lock_native_call) { return SetTextureMap(tm, w, h, ID); }}
    private native int SetTextureMap(float[] tm, int w, int h, int ID);

    public int enableTextureMap() { return EnableTextureMap(ID); }
    private native int EnableTextureMap(int ID);

    public int disableTextureMap() { return DisableTextureMap(ID); }
    private native int DisableTextureMap(int ID);


    public int clf() { synchronized(Main.lock_native_call) { return Clf(ID); }}
    private native int Clf(int ID);

    
    /**
     * Creates the native context at the canvas's current size, with a texture folder resolved
     * relative to BIN_FOLDER, and stores the returned handle in ID before setting colors, because
     * the color wrappers pass ID and would otherwise send -1.
     */
    public int init() { synchronized(Main.lock_native_call) {
        ID=initializeOpenGL(this.getWidth(), this.getHeight(), Main.BIN_FOLDER+"../textures/");
        bInitOpenGL = true;
        // Default colors are a black background (0, 0, 0) and a light gray foreground at 0.8 on
        // each channel, passed as floats.
        setBackgroundColor(0, 0, 0);
        setForegroundColor(0.8f,0.8f,0.8f);
        return ID;
    }}

    /**
     * Polls isDisplayable in a tight loop without sleeping while holding Main.lock_native_call,
     * giving up after about 100000 failed checks; on timeout it prints a message, clears
     * bInitOpenGL and returns -1, leaving ID unchanged.
     */
    public int reInit() { synchronized(Main.lock_native_call) {
        int k=0;
        while (!this.isDisplayable()) {
            if (k>100000) {
                System.out.println("PANEL INITIALIZATION TIMEOUT ERROR !");
                bInitOpenGL = false;
                return -1;
            }
            k++;
        }
        // Calls the public reinitializeOpenGL wrapper, which takes the same monitor again (Java
        // monitors are reentrant) and passes the current ID; the value it returns replaces ID.
        ID=reinitializeOpenGL(this.getWidth(), this.getHeight());
        bInitOpenGL = true;
        // Colors are reapplied only after the new ID is stored, so they reach the reinitialized
        // panel.
        setBackgroundColor(0, 0, 0);
        setForegroundColor(0.8f,0.8f,0.8f);
        return ID;
    }}

    /**
     * Sets all six axis limits in one call; the per-axis setters below change one pair or one
     * limit at a time.
     */
    public int setBounds(float Xmin, float Xmax, float Ymin, float Ymax, float Zmin, float Zmax) { synchronized(Main.lock_native_call) { return SetBounds(Xmin, Xmax, Ymin, Ymax, Zmin, Zmax, ID); }}
    private native int SetBounds(float Xmin, float Xmax, float Ymin, float Ymax, float Zmin, float Zmax, int ID);

    public int setXBounds(float Xmin, float Xmax) { synchronized(Main.lock_native_call) { return SetXBounds(Xmin, Xmax, ID); }}
    private native int SetXBounds(float Xmin, float Xmax, int ID);

    public int setXmin(float Xmin) { synchronized(Main.lock_native_call) { return SetXmin(Xmin, ID); }}
    private native int SetXmin(float Xmin, int ID);

    public int setXmax(float Xmax) { synchronized(Main.lock_native_call) { return SetXmax(Xmax, ID); }}
    private native int SetXmax(float Xmax, int ID);

    public int setYBounds(float Ymin, float Ymax) { synchronized(Main.lock_native_call) { return SetYBounds(Ymin, Ymax, ID); }}
    private native int SetYBounds(float Ymin, float Ymax, int ID);

    public int setYmin(float Ymin) { synchronized(Main.lock_native_call) { return SetYmin(Ymin, ID); }}
    private native int SetYmin(float Ymin, int ID);

    public int setYmax(float Ymax) { synchronized(Main.lock_native_call) { return SetYmax(Ymax, ID); }}
    private native int SetYmax(float Ymax, int ID);

    public int setZBounds(float Zmin, float Zmax) { synchronized(Main.lock_native_call) { return SetZBounds(Zmin, Zmax, ID); }}
    private native int SetZBounds(float Zmin, float Zmax, int ID);

    public int setZmin(float Zmin) { synchronized(Main.lock_native_call) { return SetZmin(Zmin, ID); }}
    private native int SetZmin(float Zmin, int ID);

    public int setZmax(float Zmax) { synchronized(Main.lock_native_call) { return SetZmax(Zmax, ID); }}
    private native int SetZmax(float Zmax, int ID);


    public int setLineMode(int MODE) { synchronized(Main.lock_native_call) { return SetLineMode(MODE, ID); }}
    private native int SetLineMode(int MODE, int ID);

    public int setCurveTip(String tip_text, int n) { synchronized(Main.lock_native_call) { return SetCurveTip(tip_text, n, ID); }}
    private native int SetCurveTip(String tip_text, int n, int ID);

    /**
     * Color codes above 9 wrap modulo 10, so 13 becomes 3 and 27 becomes 7; values 0 to 9, and any
     * negative value, pass through unchanged.
     */
    public int setCurveColor(int n, int color) { synchronized(Main.lock_native_call) { if (color>9) color=color%10; return SetCurveColor(n, color, ID); }}
    private native int SetCurveColor(int n, int color, int ID);

    public int setTitle(String title) { synchronized(Main.lock_native_call) { return SetTitle(title, ID); }}
    private native int SetTitle(String title, int ID);

    /**
     * The one- and two-argument overloads share the native name SetSeriesName2Dn and differ only
     * by the extra index n; the 3D pair below follows the same pattern.
     */
    public int setSeriesName2D(String title) { synchronized(Main.lock_native_call) { return SetSeriesName2Dn(title, ID); }}
    private native int SetSeriesName2Dn(String title, int ID);

    public int setSeriesName3D(String title) { synchronized(Main.lock_native_call) { return SetSeriesName3Dn(title, ID); }}
    private native int SetSeriesName3Dn(String title, int ID);

    public int setSeriesName2D(String title, int n) { synchronized(Main.lock_native_call) { return SetSeriesName2Dn(title, n, ID); }}
    private native int SetSeriesName2Dn(String title, int n, int ID);

    public int setSeriesName3D(String title, int n) { synchronized(Main.lock_native_call) { return SetSeriesName3Dn(title, n, ID); }}
    private native int SetSeriesName3Dn(String title, int n, int ID);

    public int scaleX(float Sx) { synchronized(Main.lock_native_call) { return ScaleX(Sx, ID); }}
    private native int ScaleX(float Sx, int ID);

    public int scaleY(float Sy) { synchronized(Main.lock_native_call) { return ScaleY(Sy, ID); }}
    private native int ScaleY(float Sy, int ID);

    public int scaleZ(float Sz) { synchronized(Main.lock_native_call) { return ScaleZ(Sz, ID); }}
    private native int ScaleZ(float Sz, int ID);

    public int scale(float S) { synchronized(Main.lock_native_call) { return Scale(S, ID); }}
    private native int Scale(float S, int ID);

    public int rotationX(float aX) { synchronized(Main.lock_native_call) { return RotationX(aX, ID); }}
    private native int RotationX(float aX, int ID);

    public int rotationY(float aY) { synchronized(Main.lock_native_call) { return RotationY(aY, ID); }}
    private native int RotationY(float aY, int ID);

    public int rotationZ(float aZ) { synchronized(Main.lock_native_call) { return RotationZ(aZ, ID); }}
    private native int RotationZ(float aZ, int ID);

    public int rotationModelX(float aX) { synchronized(Main.lock_native_call) { return RotationModelX(aX, ID); }}
    private native int RotationModelX(float aX, int ID);

    public int rotationModelY(float aY) { synchronized(Main.lock_native_call) { return RotationModelY(aY, ID); }}
    private native int RotationModelY(float aY, int ID);

    public int rotationModelZ(float aZ) { synchronized(Main.lock_native_call) { return RotationModelZ(aZ, ID); }}
    private native int RotationModelZ(float aZ, int ID);

    public int translationX(float tX) { synchronized(Main.lock_native_call) { return TranslationX(tX, ID); }}
    private native int TranslationX(float tX, int ID);

    public int translationY(float tY) { synchronized(Main.lock_native_call) { return TranslationY(tY, ID); }}
    private native int TranslationY(float tY, int ID);

    public int translationZ(float tZ) { synchronized(Main.lock_native_call) { return TranslationZ(tZ, ID); }}
    private native int TranslationZ(float tZ, int ID);

    public int setAngleFrequency(int ANGLE_FREQ) { synchronized(Main.lock_native_call) { return SetAngleFrequency(ANGLE_FREQ, ID); }}
    private native int SetAngleFrequency(int ANGLE_FREQ, int ID);

    /**
     * Each java.awt.Color channel in 0 to 255 is divided by 255.0 into a float, so 255 becomes 1.0
     * and 128 about 0.502; this native call receives no panel ID.
     */
    public int setPoincareSpherePointsColor(Color c1, Color c2, Color c3) { synchronized(Main.lock_native_call) { return SetPoincareSpherePointsColor((float)(c1.getRed()/255.0),
                                                                                                                                                      (float)(c1.getGreen()/255.0),
                                                                                                                                                      (float)(c1.getBlue()/255.0),
                                                                                                                                                      (float)(c2.getRed()/255.0),
                                                                                                                                                      (float)(c2.getGreen()/255.0),
                                                                                                                                                      (float)(c2.getBlue()/255.0),
                                                                                                                                                      (float)(c3.getRed()/255.0),
                                                                                                                                                      (float)(c3.getGreen()/255.0),
                                                                                                                                                      (float)(c3.getBlue()/255.0)); }}
    private native int SetPoincareSpherePointsColor(float c11, float c12, float c13,
                                                    float c21, float c22, float c23,
                                                    float c31, float c32, float c33);

    /**
     * Splits the colors into three parallel arrays of length n, normalized the same way as the
     * three-color overload; an empty array sends three empty arrays, and a null element throws
     * NullPointerException before the native call.
     */
    public int setPoincareSpherePointsColor(Color[] c) { synchronized(Main.lock_native_call) { 
        int n=c.length;
        float[] r=new float[n], g=new float[n], b=new float[n];
        for (int i=0; i<n; i++) {
            r[i]=(float)(c[i].getRed()/255.0);
            g[i]=(float)(c[i].getGreen()/255.0);
            b[i]=(float)(c[i].getBlue()/255.0);
        }
        return SetPoincareSpherePointsColorMultiple(r,g,b);
    }}
    private native int SetPoincareSpherePointsColorMultiple(float[] r, float[] g, float[] b);

    /**
     * The setAngle calls take floats, and getAngleX, getAngleY and getAngleZ below read float
     * values back through the same panel handle.
     */
    public int setAngleX(float aX) { synchronized(Main.lock_native_call) { return SetAngleX(aX, ID); }}
    private native int SetAngleX(float aX, int ID);

    public int setAngleY(float aY) { synchronized(Main.lock_native_call) { return SetAngleY(aY, ID); }}
    private native int SetAngleY(float aY, int ID);

    public int setAngleZ(float aZ) { synchronized(Main.lock_native_call) { return SetAngleZ(aZ, ID); }}
    private native int SetAngleZ(float aZ, int ID);

    public float getAngleX() { synchronized(Main.lock_native_call) { return GetAngleX(ID); }}
    private native float GetAngleX(int ID);

    public float getAngleY() { synchronized(Main.lock_native_call) { return GetAngleY(ID); }}
    private native float GetAngleY(int ID);

    public float getAngleZ() { synchronized(Main.lock_native_call) { return GetAngleZ(ID); }}
    private native float GetAngleZ(int ID);

    public int setX(float x) { synchronized(Main.lock_native_call) { return SetX(x, ID); }}
    private native int SetX(float x, int ID);

    public int setY(float y) { synchronized(Main.lock_native_call) { return SetY(y, ID); }}
    private native int SetY(float y, int ID);

    public int setZ(float z) { synchronized(Main.lock_native_call) { return SetZ(z, ID); }}
    private native int SetZ(float z, int ID);

    public int resetView() { synchronized(Main.lock_native_call) { return ResetView(ID); }}
    private native int ResetView(int ID);

    public int setXAxisTitle(String new_title) { synchronized(Main.lock_native_call) { return SetXAxisTitle(new_title, ID); }}
    private native int SetXAxisTitle(String new_title, int ID);

    public int setYAxisTitle(String new_title) { synchronized(Main.lock_native_call) { return SetYAxisTitle(new_title, ID); }} 
    private native int SetYAxisTitle(String new_title, int ID);

    public int setZAxisTitle(String new_title) { synchronized(Main.lock_native_call) { return SetZAxisTitle(new_title, ID); }}
    private native int SetZAxisTitle(String new_title, int ID);

    public int enableCurve(int n) { synchronized(Main.lock_native_call) { return EnableCurve(n, ID); }}
    private native int EnableCurve(int n, int ID);

    public int disableCurve(int n) { synchronized(Main.lock_native_call) { return DisableCurve(n, ID); }}
    private native int DisableCurve(int n, int ID);

    /**
     * Forwards to SetNxyx, which unlike the surrounding per-panel setters is given no panel ID.
     */
    public int setSphereNxyx(float x, float y, float z, float p) { synchronized(Main.lock_native_call) { return SetNxyx(x, y, z, p); }}
    private native int SetNxyx(float x, float y, float z, float p);

    public int setMode(int MODE) { synchronized(Main.lock_native_call) { return SetMode(MODE, ID); }}
    private native int SetMode(int MODE, int ID);

    /**
     * Forwards the interval without a panel ID.
     */
    public int setInterval3D(int interval) { return SetInterval_3D(interval); }
    private native int SetInterval_3D(int interval);

    public int enableShowCursor() { synchronized(Main.lock_native_call) { return EnableShowCursor(ID); }}
    private native int EnableShowCursor(int ID);

    public int disableShowCursor() { synchronized(Main.lock_native_call) { return DisableShowCursor(ID); }}
    private native int DisableShowCursor(int ID);

    public int setCursorText(String str) { synchronized(Main.lock_native_call) { return SetCursorText(str, ID); }}
    private native int SetCursorText(String str, int ID);

    public int setCursorPosition(float x) { synchronized(Main.lock_native_call) { return SetCursorPosition(x, ID); }}
    private native int SetCursorPosition(float x, int ID);

    /**
     * val is handed to native code as an output buffer for position x.
     */
    public int getCursorValue(float x, float[] val) { synchronized(Main.lock_native_call) { return GetCursorValue(x, val, ID); }}
    private native int GetCursorValue(float x, float[] val, int ID);

    public int enableGrid() { return EnableGrid(ID); }
    private native int EnableGrid(int ID);

    public int enableAxes() { return EnableAxes(ID); }
    private native int EnableAxes(int ID);

    public int enableTicks() { return EnableTicks(ID); }
    private native int EnableTicks(int ID);

    public int enableLabels() { return EnableLabels(ID); }
    private native int EnableLabels(int ID);

    public int enableAntialiasing() { return EnableAntialiasing(ID); }
    private native int EnableAntialiasing(int ID);

    public int enableContours() { return EnableContours(ID); }
    private native int EnableContours(int ID);

    public int enableContoursOnTop() { return EnableContoursOnTop(ID); }
    private native int EnableContoursOnTop(int ID);

    public int enableRotation() { return EnableRotation(ID); }
    private native int EnableRotation(int ID);

    public int enableWiregrid() { return EnableWiregrid(ID); }
    private native int EnableWiregrid(int ID);

    public int enableEarth() { return EnableEarth(ID); }
    private native int EnableEarth(int ID);

    public int disableWiregrid() { return DisableWiregrid(ID); }
    private native int DisableWiregrid(int ID);

    public int enableSurface() { return EnableSurface(ID); }
    private native int EnableSurface(int ID);

    public int enablePolHint() { return EnablePolHint(ID); }
    private native int EnablePolHint(int ID);

    public int enableBars() { return EnableBars(ID); }
    private native int EnableBars(int ID);

    public int enableWhitening() { return EnableWhitening(ID); }
    private native int EnableWhitening(int ID);

    public int enableLighting() { return EnableLighting(ID); }
    private native int EnableLighting(int ID);

    public int enableLightingAndColormap() { return EnableLightingAndColormap(ID); }
    private native int EnableLightingAndColormap(int ID);

    public int enableTransparency() { return EnableTransparency(ID); }
    private native int EnableTransparency(int ID);

    public int enablePaintColormap() { return EnablePaintColormap(ID); }
    private native int EnablePaintColormap(int ID);

    public int enablePaintTitle() { return EnablePaintTitle(ID); }
    private native int EnablePaintTitle(int ID);

    public int enablePaintLegend() { return EnablePaintLegend(ID); }
    private native int EnablePaintLegend(int ID);

    public int enableFrame() { return EnableFrame(ID); }
    private native int EnableFrame(int ID);

    public int disableBars() { return DisableBars(ID); }
    private native int DisableBars(int ID);

    public int disablePolHint() { return DisablePolHint(ID); }
    private native int DisablePolHint(int ID);

    public int disableSurface() { return DisableSurface(ID); }
    private native int DisableSurface(int ID);

    public int disableGrid() { return DisableGrid(ID); }
    private native int DisableGrid(int ID);

    public int disableAxes() { return DisableAxes(ID); }
    private native int DisableAxes(int ID);

    public int disableTicks() { return DisableTicks(ID); }
    private native int DisableTicks(int ID);

    public int disableLabels() { return DisableLabels(ID); }
    private native int DisableLabels(int ID);

    public int disableAntialiasing() { return DisableAntialiasing(ID); }
    private native int DisableAntialiasing(int ID);

    public int disableContours() { return DisableContours(ID); }
    private native int DisableContours(int ID);

    public int disableContoursOnTop() { return DisableContoursOnTop(ID); }
    private native int DisableContoursOnTop(int ID);

    public int disableRotation() { return DisableRotation(ID); }
    private native int DisableRotation(int ID);

    public int disableEarth() { return DisableEarth(ID); }
    private native int DisableEarth(int ID);

    public int disableWhitening() { return DisableWhitening(ID); }
    private native int DisableWhitening(int ID);

    public int disableLighting() { return DisableLighting(ID); }
    private native int DisableLighting(int ID);

    public int disableLightingAndColormap() { return DisableLightingAndColormap(ID); }
    private native int DisableLightingAndColormap(int ID);

    public int disableTransparency() { return DisableTransparency(ID); }
    private native int DisableTransparency(int ID);

    public int disablePaintColormap() { return DisablePaintColormap(ID); }
    private native int DisablePaintColormap(int ID);

    public int disablePaintTitle() { return DisablePaintTitle(ID); }
    private native int DisablePaintTitle(int ID);

    public int disablePaintLegend() { return DisablePaintLegend(ID); }
    private native int DisablePaintLegend(int ID);

    public int disableFrame() { return DisableFrame(ID); }
    private native int DisableFrame(int ID);

    public int clickEvent(int i, int j, int TYPE) { return ClickEvent(i, j, TYPE, ID); }
    private native int ClickEvent(int i, int j, int TYPE, int ID);

    public int unlightenAxes() { return UnlightenAxes(ID); }
    private native int UnlightenAxes(int ID);

    public int setTransparency(float t) { synchronized(Main.lock_native_call) { return SetTransparency(t, ID); }}
    private native int SetTransparency(float t, int ID);

    public int setTextureID(int i) { synchronized(Main.lock_native_call) { return SetTextureID(i, ID); }}
    private native int SetTextureID(int i, int ID);

    public int changeColormap(float[] new_colormap) { synchronized(Main.lock_native_call) { return ChangeColormap(new_colormap, ID); }}
    private native int ChangeColormap(float[] new_colormap, int ID);

    /**
     * These three wavelength setters pass no panel ID to native code.
     */
    public int setMainWl(int Wl) { synchronized(Main.lock_native_call) { return WPASetMainWl(Wl); }}
    private native int WPASetMainWl(int Wl);

    public int setSingleWl(int Wl) { synchronized(Main.lock_native_call) { return WPASetSingleWl(Wl); }}
    private native int WPASetSingleWl(int Wl);

    public int setWhiteningWavelengthValue(float Wl) { synchronized(Main.lock_native_call) { return SetWhiteningWavelength(Wl); }}
    private native int SetWhiteningWavelength(float Wl);

    /**
     * Returns the new panel handle that init() stores in ID; it takes a texture folder path
     * instead of an existing ID.
     */
    protected native int initializeOpenGL(int w, int h, String texturePath);
    public int reinitializeOpenGL(int w, int h) { synchronized(Main.lock_native_call) { return reinitializeOpenGL(w, h, ID); }}
    private native int reinitializeOpenGL(int w, int h, int ID);
    /**
     * bInitOpenGL is cleared before the lock is taken, so it already reads false while the cleanup
     * call waits for the monitor; ID keeps its old value afterwards.
     */
    public int cleanup() { bInitOpenGL = false; synchronized(Main.lock_native_call) { return cleanupOpenGL(ID); }}
    private native int cleanupOpenGL(int ID);
    public int setBackgroundColor(float r, float g, float b) { synchronized(Main.lock_native_call) { return SetBackgroundColor(r, g, b, ID); }}
    private native int SetBackgroundColor(float r, float g, float b, int ID);
    public int setForegroundColor(float r, float g, float b) { synchronized(Main.lock_native_call) { return SetForegroundColor(r, g, b, ID); }}
    private native int SetForegroundColor(float r, float g, float b, int ID);

    public int setXAxisLabels(float x_start, float dx) { synchronized(Main.lock_native_call) { return SetXAxisLabels(x_start, dx, ID); }} 
    private native int SetXAxisLabels(float x_start, float dx, int ID);

    public int setYAxisLabels(float y_start, float dy) { synchronized(Main.lock_native_call) { return SetYAxisLabels(y_start, dy, ID); }} 
    private native int SetYAxisLabels(float y_start, float dy, int ID);

    public int setZAxisLabels(float z_start, float dz) { synchronized(Main.lock_native_call) { return SetZAxisLabels(z_start, dz, ID); }} 
    private native int SetZAxisLabels(float z_start, float dz, int ID);
    
    /**
     * Cycles TEX_ID through 1, 2, 3, 4, 0, 1 and so on, so the first call from the initial 0
     * selects 1; setTextureID re-enters the monitor already held here.
     */
    public void switchTexture() {
        TEX_ID++;
        if (TEX_ID>4)
            TEX_ID=0;
        synchronized(Main.lock_native_call) { setTextureID(TEX_ID); }
    }

    /**
     * Colormap selection and step count go to native code without a panel ID.
     */
    public int switchColormapSteps(int COLORMAP_ID, int NSteps) { synchronized(Main.lock_native_call) { return SwitchColormapStep(COLORMAP_ID, NSteps); }}
    private native int SwitchColormapStep(int COLORMAP_ID, int NSteps);

    public int switchDefaultColormap(int COLORMAP_ID) { synchronized(Main.lock_native_call) { return SwitchColormap(COLORMAP_ID); }}
    private native int SwitchColormap(int COLORMAP_ID);

    /**
     * getPlot2DDataLength and getPlot2DData both take the same curve index n; z is handed to
     * native code together with that index.
     */
    public int getPlot2DDataLength(int n) { synchronized(Main.lock_native_call) { return GetPlot2DDataLength(n,ID); }}
    private native int GetPlot2DDataLength(int n, int ID);
    public int getPlot2DCurvesNum() { return GetPlot2DCurvesNum(ID); }
    private native int GetPlot2DCurvesNum(int ID);
    public int getPlot2DData(float[] z, int n) { synchronized(Main.lock_native_call) { return GetPlot2DData(z, n, ID); }}
    private native int GetPlot2DData(float[] z, int n, int ID);

    /**
     * These three label-format natives take ID as their first argument instead of their last, so
     * the Java declarations must keep that order.
     */
    public int setXLabelsFormat(int A, int B) { return SetXLabelsFormat(ID, A, B); }
    private native int SetXLabelsFormat(int ID, int A, int B);
    public int setYLabelsFormat(int A, int B) { return SetYLabelsFormat(ID, A, B); }
    private native int SetYLabelsFormat(int ID, int A, int B);
    public int setZLabelsFormat(int A, int B) { return SetZLabelsFormat(ID, A, B); }
    private native int SetZLabelsFormat(int ID, int A, int B);

    /**
     * Color channels go to native code as ints from 0 to 255, not normalized as in
     * setPoincareSpherePointsColor; T1 and T2 pass through unchanged and no panel ID is sent.
     */
    public int switchColormapThreshold(Color color, int T1, int T2) { synchronized(Main.lock_native_call) { return SwitchColormapThreshold(color.getRed(), color.getGreen(), color.getBlue(), T1, T2); }}
    private native int SwitchColormapThreshold(int R, int G, int B, int T1, int T2);
    public int switchColormapMonochrome(Color color) { synchronized(Main.lock_native_call) { return SwitchColormapMonochrome(color.getRed(), color.getGreen(), color.getBlue()); }}
    private native int SwitchColormapMonochrome(int R, int G, int B);
}
