/*
 * Turns per-pixel retardance, angle or S0 arrays into a colour image in a Swing panel and paints
 * overlays on top of it. _changeImageCore and _changeImageAngleColorCore build an int mask, let
 * _applyViewport mark pixels outside the viewports or under the binary-mask threshold, and pass
 * data and mask to ResultDisplayModes, which fills an RGB array that is written into a
 * BufferedImage the size of the data. paintComponent and getDisplayedImage scale that image to a
 * target size and layer areas, lines, viewports, orientation arrows, ruler, grid, colormap ticks
 * and a cursor readout over it. result_frame holds viewports, masks, elements and display settings
 * shared with the rest of the program. The static DISPLAY_LINES and DISPLAY_AREAS flags are shared
 * by every panel.
 */
package PelriTix;

import Calculation.Calculation_2;

import DataStructures.RetardanceResult;

import Display.ResultDisplayModes;
import Display.WindowDisplayMode;

import Geometry.WPAArea;
import Geometry.WPAColors;
import Geometry.WPALine;
import Geometry.WPARuler;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel works in one of two modes, chosen by constructor: a result view of the data grid, or a
 * small colormap scale (COLORMAP_PANEL) that skips masking and arrows and draws scale ticks
 * instead.
 */
public class ResultPanel extends JPanel implements KeyListener {

    /**
     * Row 46 supplies the length-unit label used in the ruler readout, picked by the column
     * StringList.LANGUAGE.
     */
    public static final String[][] StrLst = StringList.StrLst;

    ResultSubFrame result_frame;

    /**
     * Sized to the data grid (width × height), not to the panel; painting scales it to the target
     * size.
     */
    private BufferedImage image;

    /**
     * Row-major per-pixel values indexed as x + y*width; the arrow pass reads lengths from here.
     */
    public float[] data_ret;

    /**
     * Same layout as data_ret, in degrees; the arrow pass turns each value into a rotation.
     */
    public float[] data_ang;

    /**
     * width and height describe the data grid; _changeImageCore redraws only when the data length
     * equals width*height.
     */
    private int width;

    private int height;

    /**
     * Set true only by the second constructor.
     */
    public boolean COLORMAP_PANEL = false;

    public boolean ANGLECOLOR_COLORMAP_PANEL = false;

    public boolean DISPLAY_ELEMENTS = true;

    public boolean DISPLAY_OTHER_ELEMENTS = false;    

    /**
     * Static, so one panel turning it on affects all panels; the constructors set it when
     * Main.lineframe exists and nothing here clears it.
     */
    public static boolean DISPLAY_LINES = false;

    public static boolean DISPLAY_AREAS = false;

    /**
     * Read only inside the DISPLAY_LINES block, so the current line is hidden whenever
     * DISPLAY_LINES is false.
     */
    public boolean DISPLAY_LINE = false;

    public boolean DISPLAY_LINE_OTHER = false;

    /**
     * Read only inside the DISPLAY_AREAS block, like DISPLAY_LINE.
     */
    public boolean DISPLAY_AREA = false;

    public boolean DISPLAY_AREA_OTHER = false;

    public boolean DISPLAY_VIEWPORT = true;

    public boolean DISPLAY_DISP_AREA = true;

    public boolean DISPLAY_RULE = false;

    public boolean DISPLAY_CURSOR = false;

    public boolean DISPLAY_GRID = false;

    /**
     * When set, _changeImageCore fills the mask by comparing each value against
     * Main.wavelengthWPA(2) before the viewport pass.
     */
    public boolean SMALL_RETARDATION_HIGHLIGHT = false;

    /**
     * Cursor position in panel pixels; the crosshair and label are drawn around it.
     */
    public float cursor_x = 0;

    public float cursor_y = 0;

    /**
     * Shown in the cursor label as "<ret> nm, <ang>°".
     */
    public String ret = "";

    public String ang = "";

    /**
     * repaint only schedules a later paint, unlike changeImage, which paints at once through
     * update.
     */
    public void updateScreen() {

        repaint();

    }

    /**
     * Without DISPLAY_IMAGE the result shares its pixel data with image; with DISPLAY_IMAGE the
     * image and overlays are painted into a fresh copy. Elements, other elements, viewport and
     * ruler are switched off for that paint and then restored.
     */
    public BufferedImage getImage(boolean DISPLAY_IMAGE) {
        BufferedImage im = image.getSubimage(0, 0, image.getWidth(), image.getHeight());
        if(DISPLAY_IMAGE) {
            im = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
            // paintComponent reads these instance flags and has no parameters for them, so they
            // are saved, cleared for the capture paint and put back afterwards. Grid, arrows,
            // cursor and colormap marks stay as currently set.
            boolean display_elements = DISPLAY_ELEMENTS;
            boolean display_other_elements = DISPLAY_OTHER_ELEMENTS;
            boolean display_viewport = DISPLAY_VIEWPORT;
            boolean display_rule = DISPLAY_RULE;
            DISPLAY_ELEMENTS = false;
            DISPLAY_OTHER_ELEMENTS = false;
            DISPLAY_VIEWPORT = false;
            DISPLAY_RULE = false;
            // Passing the image size instead of the panel size makes paintComponent treat this as
            // a capture: FOR_CAPTURE_PA becomes true whenever the sizes differ, and arrow
            // positions are converted between the two scales.
            this.paintComponent(im.getGraphics(), image.getWidth(), image.getHeight());
            DISPLAY_ELEMENTS = display_elements;
            DISPLAY_OTHER_ELEMENTS = display_other_elements;
            DISPLAY_VIEWPORT = display_viewport;
            DISPLAY_RULE = display_rule;
        }
        return im;
    }

    /**
     * The returned image shares pixels with image, and r must lie inside its bounds or getSubimage
     * throws RasterFormatException.
     */
    public BufferedImage getSubImage(java.awt.Rectangle r) {
        BufferedImage im = image.getSubimage(r.x, r.y, r.width, r.height);
        return im;
    }

    /**
     * Leaves each entry of data as it is, or sets it to -1 when the pixel lies outside every
     * viewport or fails the binary mask. k walks the grid row-major, so data must hold
     * width*height entries.
     */
    private void _applyViewport(int[] data) {

        if (COLORMAP_PANEL) return;

        int k = 0;

        final int panel_w = getWidth();
        final int panel_h = getHeight();

        // With BIG, data pixels are mapped to half the panel coordinate before the viewport test;
        // for example, with width 200 and panel_w 400, i = 50 tests x = 100 normally and x = 50
        // with BIG.
        final float f = (float)(result_frame.BIG ? 0.5 : 1.0);

        // Without a per-pixel reference, the mean of s0_ana is used as the denominator; otherwise
        // S0_REF stays 1 and s0_ref[k] is used instead.
        float S0_REF = 1.0f;
        if(!result_frame.S0_AVAILABLE) {
            S0_REF = Calculation_2.mean(result_frame.s0_ana);
        }

        for(int j=0; j<height; j++) {
            for(int i=0; i<width; i++) {
                final int x = (int)(f*i*panel_w/width);
                final int y = (int)(f*j*panel_h/height);

                // Keeps any value already in data, such as the highlight mask, and writes -1 only
                // for pixels outside the viewports.
                data[k] = WPAArea.isPointInside(x,y,result_frame.viewports) ? data[k] : -1;

                if(WindowDisplayMode.BINARY_MASK) {
                    if(result_frame.S0_AVAILABLE) {
                        // A pixel is dropped if its reference is under 50 or its ratio in percent
                        // is below the threshold. For example, s0_ana 30 over s0_ref 120 gives 25
                        // %, which is masked when the threshold is 30.
                        if((result_frame.s0_ref[k]<50) || (100f*result_frame.s0_ana[k]/result_frame.s0_ref[k] < WindowDisplayMode.binary_mask_threshold)) data[k] = -1; // Black pixel
                    }
                    else {
                        if(100f*result_frame.s0_ana[k]/S0_REF < WindowDisplayMode.binary_mask_threshold) data[k] = -1; // Black pixel
                    }
                }

                k++;

            }
        }

    }

    /**
     * Swaps in a ready-made image and its size without touching data_ret or data_ang; the arrow
     * pass still indexes those arrays with the new width.
     */
    public void changeImage(BufferedImage newimage) {

        _changeImageCore(newimage);

        // update paints synchronously on the panel's current Graphics, rather than queueing a
        // repaint.
        this.update(getGraphics());

    }

    private void _changeImageCore(BufferedImage newimage) {

        image = newimage;

        width = newimage.getWidth();
        height = newimage.getHeight();

    }

    /**
     * width and height are not changed here, so the new arrays must match the current grid;
     * otherwise _changeImageCore returns early and the old pixels are repainted.
     */
    public void changeImage(float[] newdata_ret, float[] newdata_ang) {
        data_ret = Calculation_2.copy(newdata_ret);
        data_ang = Calculation_2.copy(newdata_ang);
        _changeImageCore();
        this.update(getGraphics());
    }

    /**
     * The source is s0_ana when S0_DISPLAY is set and data_ret otherwise. The working copy can be
     * scaled without altering the stored arrays.
     */
    private void _changeImageCore() {

        float[] dataret = Calculation_2.copy(result_frame.S0_DISPLAY ? result_frame.s0_ana : data_ret);

        int len = dataret.length;

        // A size mismatch leaves image untouched, not half-written.
        if( len != width*height ) return;

        int[] imdata = new int[width*height];

        // Only display mode 4 scales the working copy by the colour frequency before conversion.
        if(result_frame.getDisplayMode()==4) for(int k=0; k<dataret.length; k++) dataret[k] *= (float)result_frame.getColorFrequency();

        if(COLORMAP_PANEL) {

            ResultDisplayModes.convertNBtoColorColormapPanel(result_frame, dataret, null, imdata); 
        
        }

        else {

            // Starts all zero. It carries the highlight and viewport markers into
            // convertNBtoColor.
            int[] imdata2 = new int[len];

            // flag pixels whose retardance is below Main.wavelengthWPA(2)
            if(SMALL_RETARDATION_HIGHLIGHT && !result_frame.S0_DISPLAY) {
                for(int k=0; k<len; k++) {
                    // 0xffffffff is the int -1, the same value _applyViewport writes, so pixels at
                    // or above the limit carry the same mask value as pixels outside a viewport.
                    imdata2[k] = (dataret[k]<Main.wavelengthWPA(2)) ? 0 : 0xffffffff;
                }
            }

            // The S0 view is never masked by viewports or the binary mask.
            if(!result_frame.S0_DISPLAY) _applyViewport(imdata2);

            ResultDisplayModes.convertNBtoColor(result_frame, dataret, null, imdata2, imdata);

        }

        // Writes the whole grid in one call; scansize width matches the row-major layout.
        image.setRGB(0, 0, width, height, imdata, 0, width);

    }

    public void changeImageAngleColor(float[] newdata_ret, float[] newdata_ang, float wl, float min, float max, int w, int h) {

        // In S0 display mode the stored data_ret is replaced by s0_ana, so the arrow pass then
        // sizes arrows from S0 values.
        data_ret = Calculation_2.copy(result_frame.S0_DISPLAY ? result_frame.s0_ana : newdata_ret);

        data_ang = Calculation_2.copy(newdata_ang);

        _changeImageAngleColorCore();

        this.update(getGraphics());

    }
    
    /**
     * Same flow as _changeImageCore but passes the angles to the colour conversion, with no
     * display-mode scaling and no small-retardation highlight.
     */
    private void _changeImageAngleColorCore() {

        float[] dataret = Calculation_2.copy(data_ret);

        float[] dataang = Calculation_2.copy(data_ang);

        int len = dataret.length;

        if( len != width*height ) return;

        int[] imdata = new int[width*height];

        if(COLORMAP_PANEL) {

            ResultDisplayModes.convertNBtoColorColormapPanel(result_frame, dataret, dataang, imdata); 
        
        }

        else {

            int[] imdata2 = new int[len];

            if(!result_frame.S0_DISPLAY) _applyViewport(imdata2);

            ResultDisplayModes.convertNBtoColor(result_frame, dataret, dataang, imdata2, imdata);

        }

        image.setRGB(0, 0, width, height, imdata, 0, width);

    }

    /**
     * Swing entry point; paints at the panel's current size.
     */
    @Override
    protected void paintComponent(Graphics gg) {
        paintComponent(gg, getWidth(), getHeight());
    }

    /**
     * Layers are drawn in a fixed order: image, areas, lines, viewports, display area, other
     * elements, arrows, ruler, grid, colormap marks and cursor. Later layers cover earlier ones.
     */
    protected void paintComponent(Graphics g, int panel_width, int panel_height) {

        // Passed to every element draw call; it is 2 for BIG frames.
        int size_fact = result_frame.BIG ? 2 : 1;

        // Works on a copy of the Graphics so hints and strokes set here do not leak to the caller;
        // it is disposed at each exit.
        Graphics2D g2 = (Graphics2D)g.create();

        RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Nearest-neighbour keeps each data pixel a sharp block when scaled up; the colormap panel
        // uses the default.
        if(!COLORMAP_PANEL) hints.put(RenderingHints.KEY_INTERPOLATION,
                                      RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        hints.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setRenderingHints(hints);

        // A colormap panel in S0 mode shows only a grey crossed-out box and returns before any
        // other layer.
        if(COLORMAP_PANEL && result_frame.S0_DISPLAY) {

            int x = 0;
            int y = 0;
            x = panel_width-1;
            y = panel_height-1;

            g2.setColor(Color.GRAY);
            g2.fillRect(0, 0, x, y);
            g2.setColor(Color.BLACK);
            g2.setStroke(stroke_normal);
            g2.drawRect(0, 0, x, y);
            g2.drawLine(0,0,x,y);
            g2.drawLine(0,y,x,0);

            g2.dispose();
            return;

        }

        if(image != null) {

            int x = 0;
            int y = 0;
            x = panel_width;
            y = panel_height;

            // Stretches the whole data grid over the target rectangle.
            g2.drawImage(image,0,0,x,y,0,0,width,height,this);

        }

        if(DISPLAY_ELEMENTS) {

            if(DISPLAY_AREAS) {

                // Null entries in the list are skipped; each element's colour comes from its
                // UNIV_ID.
                for(int c=0; c<result_frame.getNumberOfAreas(); c++) {

                    WPAArea Area = result_frame.areas.get(c);

                    if(Area != null) {
                        int color = Area.UNIV_ID;
                        Area.draw(g2, WPAColors.getAreaColor(color), size_fact);
                    }

                }

                if(DISPLAY_AREA) {

                    if(result_frame.area != null) {
                        int color = result_frame.area.UNIV_ID;
                        result_frame.area.draw(g2, WPAColors.getAreaColor(color), size_fact);
                    }

                }

            }

            if(DISPLAY_LINES) {

                for(int c=0; c<result_frame.getNumberOfLines(); c++) {

                    WPALine Line = result_frame.lines.get(c);

                    if(Line != null) {
                        int color = Line.UNIV_ID;
                        Line.draw(g2, WPAColors.getLineColor(color), size_fact);
                    }

                }

                if(DISPLAY_LINE) {

                    if(result_frame.line != null) {
                        int color = result_frame.line.UNIV_ID;
                        result_frame.line.draw(g2, WPAColors.getLineColor(color), size_fact);
                    }

                }

            }

        }

        // Scans a fixed 50 viewport slots, whereas getDisplayedImage loops to VIEWPORTS_NUM.
        if(DISPLAY_VIEWPORT && !result_frame.S0_DISPLAY) {

            for(int i=0; i<50; i++) {

                if(result_frame.viewports[i] != null) {

                    result_frame.viewports[i].draw(g2, Color.GRAY, size_fact);

                }

            }

        }

        if(DISPLAY_DISP_AREA && (result_frame.disp_area != null) && !result_frame.S0_DISPLAY) {

            result_frame.disp_area.draw(g2, Color.BLACK, size_fact);

        }

        if(DISPLAY_OTHER_ELEMENTS && !result_frame.S0_DISPLAY) {

            if(DISPLAY_LINE_OTHER && (result_frame.line_other != null)) {

                result_frame.line_other.draw(g2, Color.BLACK, size_fact);

            }

            if(DISPLAY_AREA_OTHER && (result_frame.area_other != null)) {

                result_frame.area_other.draw(g2, Color.BLACK, size_fact);

            }

        }

        // Arrows are sampled every step panel pixels, starting at step, in both directions. step
        // must be positive, since 0 would never advance the loops.
        if( !COLORMAP_PANEL && result_frame.isArrowEnabled() && (data_ang!=null) && (data_ret!=null) ) {

            int step = result_frame.getArrowInterval();

            final int panel_w = panel_width;
            final int panel_h = panel_height;
            final float M = result_frame.getMax();
            final float f = (float)(result_frame.BIG ? 0.5 : 1.0 );

            // True when painting for getImage at the image size instead of the panel size.
            final boolean FOR_CAPTURE_PA = (panel_width!=this.getWidth() || panel_height!=this.getHeight());

            g2.setStroke(stroke_small);

            // Maps a target coordinate to a data index; for example, width 200 over panel_w 400
            // gives 0.5, so i = 40 reads column 20.
            float scale_factor_x = (float)width / panel_w;
            float scale_factor_y = (float)height / panel_h;

            float S0_REF = 1.0f;
            if(!result_frame.S0_AVAILABLE) S0_REF = Calculation_2.mean(result_frame.s0_ana);

            for(int j=step; j<panel_h; j+=step) {
                for(int i=step; i<panel_w; i+=step) {

                    // In capture mode the sample point is first converted back to on-screen panel
                    // coordinates, because the viewports are tested in those coordinates.
                    if( FOR_CAPTURE_PA ? WPAArea.isPointInside( (int)(f*i*getWidth()/panel_width), (int)(f*j*getHeight()/panel_height), result_frame.viewports) : WPAArea.isPointInside( (int)(f*i), (int)(f*j),result_frame.viewports)) {

                        int x = (int)(i*scale_factor_x);
                        int y = (int)(j*scale_factor_y);

                        x = x<width ? x : width;
                        y = y<height ? y : height;

                        // Row-major lookup, matching the layout of data_ret and data_ang.
                        float r = data_ret[x+y*width];

                        // Same mask rule as _applyViewport; masked samples draw no arrow.
                        if(WindowDisplayMode.BINARY_MASK) {
                            int ind = x+y*width;
                            if(result_frame.S0_AVAILABLE) {
                                if((result_frame.s0_ref[ind]<50) || (100f*result_frame.s0_ana[ind]/result_frame.s0_ref[ind] < WindowDisplayMode.binary_mask_threshold)) continue;
                            }
                            else {
                                if(100f*result_frame.s0_ana[ind]/S0_REF < WindowDisplayMode.binary_mask_threshold) continue;
                            }
                        }

                        // The test is written as not-below, so an r equal to the threshold, or a
                        // NaN, still gets an arrow.
                        if( result_frame.isArrowThresholded() ? !(r<result_frame.getArrowThreshold()) : !(r<WindowDisplayMode.DEFAULT_arrows_threshold)) {

                            // Length is either fixed or scaled to the maximum; for example, factor
                            // 1 and r = M/2 give (int)(20*0.5) = 10.
                            int l = result_frame.isArrowLengthFixed() ? result_frame.getArrowFixedLength() : (int)( (float)20*result_frame.getArrowFactor() * r/M);
                            // Degrees become radians with the sign flipped because screen y grows
                            // downward, so a positive angle turns counter-clockwise on screen; 90°
                            // gives -π/2, a vertical arrow.
                            float theta = (float)(-Math.PI * (double)data_ang[x+y*width]/180d);

                            if(theta != -0.00001f && r != -0.00001f) {
                                if(FOR_CAPTURE_PA) {
                                    _paintArrow(g2,l,i/scale_factor_x,j/scale_factor_y,theta);
                                }
                                else {
                                    _paintArrow(g2,l,i,j,theta);
                                }
                            }

                        }

                    }

                }
            }

        }

        if(DISPLAY_RULE && (result_frame.ruler != null)) {

            result_frame.ruler.draw(g2, Color.BLACK, size_fact);

        }

        // Nine dashed lines each way at tenths of the target; here x holds the row and y the
        // column, so a height of 300 puts the first horizontal line at 30.
        if(DISPLAY_GRID) {

            for(int i=1; i<10; i++) {

                g2.setColor(Color.BLACK);
                int x = (int)((double)(panel_height*i)/10);
                int y = (int)((double)(panel_width*i)/10);
                g2.setStroke(stroke_dashed_small);
                g2.drawLine(0, x, panel_width, x);
                g2.drawLine(y, 0, y, panel_height);

            }

        }

        if(COLORMAP_PANEL) {

            // Draws a 70-pixel circle centred at (35,35), with long ticks every π/4 from radius 20
            // to 35 and short ticks every π/16 from radius 30 to 35.
            if(ANGLECOLOR_COLORMAP_PANEL) {

                g2.setStroke(stroke_normal);
                g2.drawOval(0,0,70,70);

                int r1 = 20;
                int r2 = 35;

                for(float theta=0; theta<2d*Math.PI; theta+=Math.PI/4.0) {

                    int x1 = (int)(35d + (double)r1 * Math.cos(theta));
                    int x2 = (int)(35d + (double)r2 * Math.cos(theta));
                    int y1 = (int)(35d + (double)r1 * Math.sin(theta));
                    int y2 = (int)(35d + (double)r2 * Math.sin(theta));

                    g2.drawLine(x1,y1,x2,y2);

                }

                g2.setStroke(stroke_small);

                r1 = 30;

                for(float theta=0; theta<2d*Math.PI; theta+=Math.PI/16.0) {

                    int x1 = (int)(35d + (double)r1 * Math.cos(theta));
                    int x2 = (int)(35d + (double)r2 * Math.cos(theta));
                    int y1 = (int)(35d + (double)r1 * Math.sin(theta));
                    int y2 = (int)(35d + (double)r2 * Math.sin(theta));

                    g2.drawLine(x1,y1,x2,y2);

                }

            }

            else {

                // Linear scale outline 15 by 72, with major ticks at 0, 36 and 72 and minor ticks
                // every 9 pixels.
                g2.setStroke(stroke_normal);
                g2.drawRect(0,0,14,71);
                for(int y=0; y<=72; y+=36) g2.drawLine(0,y,15,y);
                g2.setStroke(stroke_small);
                for(int y=9; y<=72; y+=9) g2.drawLine(0,y,5,y);

            }

        }

        // Dashed full-width and full-height guides through the cursor, then an 18-pixel cross
        // drawn thick in black and thin in white over it, so it stays visible on any colour.
        if(DISPLAY_CURSOR) {

            g2.setColor(Color.BLACK);
            g2.setStroke(stroke_dashed_small);
            java.awt.geom.Line2D.Float line = new java.awt.geom.Line2D.Float(cursor_x, 0, cursor_x, panel_height);
            g2.draw(line);
            line.setLine(0, cursor_y, panel_width, cursor_y);
            g2.draw(line);

            g2.setStroke(stroke_big);
            line.setLine(cursor_x-9, cursor_y, cursor_x+9, cursor_y);
            g2.draw(line);
            line.setLine(cursor_x, cursor_y-9, cursor_x, cursor_y+9);
            g2.draw(line);

            g2.setStroke(stroke_normal);
            g2.setColor(Color.WHITE);
            line.setLine(cursor_x-9, cursor_y, cursor_x+9, cursor_y);
            g2.draw(line);
            line.setLine(cursor_x, cursor_y-9, cursor_x, cursor_y+9);
            g2.draw(line);

            // In enlarge mode outside functions 0 and 1, a square and an inscribed circle of side
            // 40, or 80 when BIG, are centred on the cursor.
            if(Main.ENLARGE && (Main.CURRENT_FUNCTION != 0 && Main.CURRENT_FUNCTION != 1)) {

                boolean PA = false;

                int xx = result_frame.BIG ? 40 : 20;
                int dd =  result_frame.BIG ? 80 : 40;
                if(PA) {
                    double fact = (double)Main.W_WPA_AFTER/Main.W_PA_AFTER;
                    xx = (int)java.lang.Math.round((double)xx*fact);
                    dd = (int)java.lang.Math.round((double)dd*fact);
                }
                g2.setColor(Color.BLACK);
                g2.setStroke(stroke_small);
                java.awt.geom.Rectangle2D.Float rect = new java.awt.geom.Rectangle2D.Float(cursor_x-xx, cursor_y-xx, dd, dd);
                g2.draw(rect);
                java.awt.geom.Ellipse2D.Float oval = new java.awt.geom.Ellipse2D.Float(cursor_x-xx, cursor_y-xx, dd, dd);
                g2.draw(oval);

            }

            // Translucent white backing box for the label, sized at 6.5 pixels per character;
            // "12.3 nm, 45.0°" has 14 characters, which gives 91.
            g2.setColor(new Color(255,255,255,200));
            String str = ret + " nm, " + ang + "°";
            int w = (int)((double)str.length()*6.5);

            // With a ruler, the label shows the ruler length in both units, the order set by
            // UNIT_MM_PIX. w is not recomputed from the new text apart from the extra 10.
            if(DISPLAY_RULE && (result_frame.ruler != null)) {

                float ruler_length = result_frame.ruler.getLength();
                if(WindowDisplayMode.UNIT_MM_PIX) {
                    str = String.format("%5.1f",ruler_length*WPARuler.scale()) + StrLst[46][StringList.LANGUAGE] + "";
                    str = str + " ; " + String.format("%d",(int)Math.round((double)ruler_length)) + "pix."; // pix.
                    w += 10;
                }
                else {
                    str = String.format("%d",(int)Math.round((double)ruler_length)) + "pix.";
                    str = str + " ; " + String.format("%5.1f",ruler_length*WPARuler.scale()) + StrLst[46][StringList.LANGUAGE] + "";
                }

            }

            // The label flips left of the cursor in the right half and above it in the lower half,
            // judged against the panel's own size.
            int dx = cursor_x > (getWidth()>>1) ? -w - 3 : 16;
            int dy = cursor_y > (getHeight()>>1) ? -16 : 3;
            java.awt.geom.Rectangle2D.Float rect = new java.awt.geom.Rectangle2D.Float(cursor_x+dx, cursor_y+dy, w, 13f);
            g2.fill(rect);
            g2.setColor(Color.BLACK);
            g2.drawString(str, cursor_x+dx+1, cursor_y+dy+11);

        }

        g2.dispose();

    }

    /**
     * Builds a fresh image of the data size (not the panel size) and draws the image and overlays
     * on it in panel coordinates, scaled to the data size. Unlike paintComponent, the viewport, display-area and
     * other-element overlays here do not check S0_DISPLAY, and the arrow pass applies no binary
     * mask.
     */
    public BufferedImage getDisplayedImage() {

        // Output is the data size, so the drawing below is scaled down from panel coordinates.
        BufferedImage im = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());

        int size_fact = result_frame.BIG ? 2 : 1;

        Graphics2D g2 = im.createGraphics();

        // After this scale, everything drawn in panel coordinates lands on the data grid; for
        // example, a 400-wide panel over 200-wide data gives 0.5.
        g2.scale((double)image.getWidth()/getWidth(), (double)image.getHeight()/getHeight());

        RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        if(!COLORMAP_PANEL) hints.put(RenderingHints.KEY_INTERPOLATION,
                                      RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        hints.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setRenderingHints(hints);

        if(image != null) {

            int x = 0;
            int y = 0;
            x = getWidth();
            y = getHeight();

            // Drawn at panel size, which the scale turns back into exactly the data size.
            g2.drawImage(image,0,0,x,y,0,0,width,height,this);

        }

        if(DISPLAY_ELEMENTS) {

            if(DISPLAY_AREAS) {

                for(int c=0; c<result_frame.getNumberOfAreas(); c++) {

                    WPAArea Area = result_frame.areas.get(c);

                    if(Area != null) {
                        int color = Area.UNIV_ID;
                        Area.draw(g2, WPAColors.getAreaColor(color), size_fact);
                    }

                }

                if(DISPLAY_AREA) {

                    if(result_frame.area != null) {
                        int color = result_frame.area.UNIV_ID;
                        result_frame.area.draw(g2, WPAColors.getAreaColor(color), size_fact);
                    }

                }

            }

            if(DISPLAY_LINES) {

                for(int c=0; c<result_frame.getNumberOfLines(); c++) {

                    WPALine Line = result_frame.lines.get(c);

                    if(Line != null) {
                        int color = Line.UNIV_ID;
                        Line.draw(g2, WPAColors.getLineColor(color), size_fact);
                    }

                }

                if(result_frame.line != null) {
                    if(DISPLAY_LINE) {
                        int color = result_frame.line.UNIV_ID;
                        result_frame.line.draw(g2, WPAColors.getLineColor(color), size_fact);
                    }
                }

            }

        }

        if(DISPLAY_VIEWPORT) {

            // Loops to VIEWPORTS_NUM, not the fixed 50 used in paintComponent.
            for(int i=0; i<result_frame.VIEWPORTS_NUM; i++) {

                if(result_frame.viewports[i] != null) {
                    result_frame.viewports[i].draw(g2, Color.GRAY, size_fact);
                }

            }

        }

        if(DISPLAY_DISP_AREA && result_frame.disp_area != null) result_frame.disp_area.draw(g2, Color.BLACK, size_fact);

        if(DISPLAY_OTHER_ELEMENTS) {

            if(DISPLAY_LINE_OTHER && (result_frame.line_other != null)) {

                result_frame.line_other.draw(g2, Color.BLACK, size_fact);

            }

            if(DISPLAY_AREA_OTHER && (result_frame.area_other != null)) {

                result_frame.area_other.draw(g2, Color.BLACK, size_fact);

            }

        }

        if( !COLORMAP_PANEL && result_frame.isArrowEnabled() && (data_ang!=null) && (data_ret!=null) ) {

            int step = result_frame.getArrowInterval();

            final int panel_w = getWidth();
            final int panel_h = getHeight();
            final float M = result_frame.getMax();
            final float f = (float)(result_frame.BIG ? 0.5 : 1.0 );

            g2.setStroke(stroke_small);

            for(int j=step; j<panel_h; j+=step) {
                for(int i=step; i<panel_w; i+=step) {

                    // Sample points are in panel coordinates, as in the on-screen paint, and the
                    // arrow is drawn at (i, j) so the scale places it.
                    if(WPAArea.isPointInside( (int)(f*i), (int)(f*j),result_frame.viewports)) {
                        // Converts the panel sample point to a data index in one step; for
                        // example, i = 40 with width 200 and panel_w 400 gives 20.
                        int x = (int)((float)i*width/panel_w);
                        int y = (int)((float)j*height/panel_h);
                        x = x<width ? x : width;
                        y = y<height ? y : height;
                        float r = data_ret[x+y*width];

                        if( result_frame.isArrowThresholded() ? !(r<result_frame.getArrowThreshold()) : !(r<WindowDisplayMode.DEFAULT_arrows_threshold)) {
                            int l = result_frame.isArrowLengthFixed() ? result_frame.getArrowFixedLength() : (int)( (float)20*result_frame.getArrowFactor() * r/M);
                            float theta = (float)(-Math.PI * (double)data_ang[x+y*width]/180d);

                            if(theta != -0.00001f && r != -0.00001f) {
                                _paintArrow(g2,l,i,j,theta);
                            }
                        }

                    }

                }
            }

        }

        if(DISPLAY_RULE && result_frame.ruler != null) result_frame.ruler.draw(g2, Color.BLACK, size_fact);

        if(DISPLAY_GRID) {

            for(int i=1; i<10; i++) {

                g2.setColor(Color.BLACK);
                int x = (int)((double)(getHeight()*i)/10);
                int y = (int)((double)(getWidth()*i)/10);
                g2.setStroke(stroke_dashed_small);
                g2.drawLine(0, x, getWidth(), x);
                g2.drawLine(y, 0, y, getHeight());

            }
        }

        if(COLORMAP_PANEL) {

            if(ANGLECOLOR_COLORMAP_PANEL) {

                g2.setStroke(stroke_normal);
                g2.drawOval(0,0,70,70);

                int r1 = 20;
                int r2 = 35;

                for(float theta=0; theta<2d*Math.PI; theta+=Math.PI/4.0) {

                    int x1 = (int)(35d + (double)r1 * Math.cos(theta));
                    int x2 = (int)(35d + (double)r2 * Math.cos(theta));
                    int y1 = (int)(35d + (double)r1 * Math.sin(theta));
                    int y2 = (int)(35d + (double)r2 * Math.sin(theta));

                    g2.drawLine(x1,y1,x2,y2);

                }

                g2.setStroke(stroke_small);

                r1 = 30;

                for(float theta=0; theta<2d*Math.PI; theta+=Math.PI/16.0) {

                    int x1 = (int)(35d + (double)r1 * Math.cos(theta));
                    int x2 = (int)(35d + (double)r2 * Math.cos(theta));
                    int y1 = (int)(35d + (double)r1 * Math.sin(theta));
                    int y2 = (int)(35d + (double)r2 * Math.sin(theta));

                    g2.drawLine(x1,y1,x2,y2);

                }

            }

            else {

                g2.setStroke(stroke_normal);
                g2.drawRect(0,0,14,71);
                for(int y=0; y<=72; y+=36) g2.drawLine(0,y,15,y);
                g2.setStroke(stroke_small);
                for(int y=9; y<=72; y+=9) g2.drawLine(0,y,5,y);

            }

        }

        if(DISPLAY_CURSOR) {

            g2.setColor(Color.BLACK);
            g2.setStroke(stroke_dashed_small);

            int panel_width = getWidth();
            int panel_height = getHeight();

            java.awt.geom.Line2D.Float line = new java.awt.geom.Line2D.Float(cursor_x, 0, cursor_x, panel_height);
            g2.draw(line);
            line.setLine(0, cursor_y, panel_width, cursor_y);
            g2.draw(line);

            g2.setStroke(stroke_big);
            line.setLine(cursor_x-9, cursor_y, cursor_x+9, cursor_y);
            g2.draw(line);
            line.setLine(cursor_x, cursor_y-9, cursor_x, cursor_y+9);
            g2.draw(line);

            g2.setStroke(stroke_normal);
            g2.setColor(Color.WHITE);
            line.setLine(cursor_x-9, cursor_y, cursor_x+9, cursor_y);
            g2.draw(line);
            line.setLine(cursor_x, cursor_y-9, cursor_x, cursor_y+9);
            g2.draw(line);

            // Same enlarge box as paintComponent without the size adjustment block.
            if(Main.ENLARGE && (Main.CURRENT_FUNCTION != 0 && Main.CURRENT_FUNCTION != 1)) {

                int xx = result_frame.BIG ? 40 : 20;
                int dd =  result_frame.BIG ? 80 : 40;
                g2.setColor(Color.BLACK); 
                g2.setStroke(stroke_small);
                java.awt.geom.Rectangle2D.Float rect = new java.awt.geom.Rectangle2D.Float(cursor_x-xx, cursor_y-xx, dd, dd);
                g2.draw(rect);
                java.awt.geom.Ellipse2D.Float oval = new java.awt.geom.Ellipse2D.Float(cursor_x-xx, cursor_y-xx, dd, dd);
                g2.draw(oval);

            }

            g2.setColor(new Color(255,255,255,200));

            String str = ret + " nm, " + ang + "°";
            int w = (int)((double)str.length()*6.5);

            if(DISPLAY_RULE && (result_frame.ruler != null)) {

                float ruler_length = result_frame.ruler.getLength();

                // The ruler readout here shows a single unit, chosen by UNIT_MM_PIX.
                if(WindowDisplayMode.UNIT_MM_PIX) {
                    ruler_length *= WPARuler.scale();
                    str = String.format("%5.1f",ruler_length) + StrLst[46][StringList.LANGUAGE] + "";
                    w += 10;
                }

                else {
                    str = String.format("%d",(int)Math.round((double)ruler_length)) + "pixels";
                }

            }

            // Here the halfway test uses the data size, width and height, rather than the panel
            // size.
            int dx = cursor_x > (width>>1) ? -w - 3 : 16;
            int dy = cursor_y > (height>>1) ? -16 : 3;
            java.awt.geom.Rectangle2D.Float rect = new java.awt.geom.Rectangle2D.Float(cursor_x+dx, cursor_y+dy, w, 13f);
            g2.fill(rect);
            g2.setColor(Color.BLACK);
            g2.drawString(str, cursor_x+dx+1, cursor_y+dy+11);

        }

        return im;

    }

    /**
     * The transform applies scale, then rotation, then translation to the arrow, so it is drawn at
     * twice its length around (cx, cy); length 10 gives about 20 pixels. The black paint and the
     * hint stay set on g2 for later layers.
     */
    private void _paintArrow(Graphics2D g2, int length, float cx, float cy, float theta) {

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        java.awt.geom.Path2D.Double arrow = _createArrow(length);

        java.awt.geom.AffineTransform at = java.awt.geom.AffineTransform.getTranslateInstance(cx, cy);

        at.rotate(theta);

        at.scale(2.0, 2.0);

        java.awt.Shape shape = at.createTransformedShape(arrow);

        g2.setPaint(Color.BLACK);

        g2.draw(shape);

    }

    /**
     * Builds a double-headed arrow centred on the origin along x: a shaft from -length/2 to
     * length/2 with two 20° barbs at each end.
     */
    private java.awt.geom.Path2D.Double _createArrow(int length) {

       int barb = 3;

       float Angle = (float)Math.toRadians(20);

       java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();

       // The path ends at the right tip, so the first barb continues from there without a moveTo.
       path.moveTo(-length/2d, 0);

       path.lineTo(length/2d, 0);   // ---

       // Barb size steps with length: 0 below 1, 1 for 1 to 4, 2 for 5 to 8, and 3 above 8.
       if(length<1) { barb = 0; }
       else if(length>8) { barb = 3; }
       else if(length>4) { barb = 2; }
       else barb = 1;

       float x,y;

       // First arrow's leg

       x = (float)(length/2d - (double)barb*Math.cos(Angle));
       // For length 10 and barb 3, the first barb ends near (5 - 2.82, 1.03) = (2.18, 1.03).
       y = (float)((double)barb*Math.sin(Angle));

       path.lineTo(x, y);

       // Second arrow's leg

       x = (float)(length/2d - (double)barb*Math.cos(-Angle));
       y = (float)((double)barb*Math.sin(-Angle));

       // Each later barb needs a moveTo back to its tip, because the current point is the end of
       // the previous barb.
       path.moveTo(length/2d, 0);
       path.lineTo(x, y);

       // Third arrow's leg

       x = (float)(-length/2d + (double)barb*Math.cos(Angle));
       // The left-end barbs add barb*cos instead of subtracting it, so they point inward and that
       // end also reads as an arrowhead.
       y = (float)((double)barb*Math.sin(Angle));

       path.moveTo(-length/2d, 0);
       path.lineTo(x, y);

       // Fourth arrow's leg

       x = (float)(-length/2d + (double)barb*Math.cos(-Angle));
       y = (float)((double)barb*Math.sin(-Angle));

       path.moveTo(-length/2d, 0);
       path.lineTo(x, y);

       return path;

    }

    /**
     * Dash pattern of 10 on and 2 off, used by stroke_dashed_small for the grid and cursor guides.
     */
    static final float dashes[] = {10.0f, 2.0f};

    public static final java.awt.BasicStroke stroke_dashed_small = new java.awt.BasicStroke(0.5f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f);

    public static final java.awt.BasicStroke stroke_small = new java.awt.BasicStroke(0.5f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER);

    public static final java.awt.BasicStroke stroke_normal = new java.awt.BasicStroke(1.0f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER);

    public static final java.awt.BasicStroke stroke_big = new java.awt.BasicStroke(1.5f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER);

    public static final java.awt.BasicStroke stroke_very_big = new java.awt.BasicStroke(5.0f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER);

    public void keyTyped(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void keyPressed(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void keyReleased(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Main result panel. The order matters: width, height and image must be set before
     * _changeImageCore, which checks the data length against width*height and writes into image.
     */
    public ResultPanel(ResultSubFrame retf, float min, float max, int panel_width, int panel_height) {

        COLORMAP_PANEL = false;

        result_frame = retf;

        this.setSize(panel_width, panel_height);

        this.setBackground(Color.BLACK);
        
        RetardanceResult robj = retf.result_object;

        data_ret = Calculation_2.copy(robj.retardance);
        data_ang = Calculation_2.copy(robj.angle);

        width = robj.W;
        height = robj.H;

        // TYPE_INT_RGB takes the packed ints from setRGB, with no alpha.
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        _changeImageCore();

        // Turns on the static flag for every panel while the line frame is open.
        if(Main.lineframe != null) DISPLAY_LINES = true;

        if(Main.areaframe != null) DISPLAY_AREAS = true;

    }

    /**
     * Colormap panel. data_r and data_a are stored as given, so later changes by the caller to
     * those arrays show up in this panel. ANGLECOLOR_COLORMAP_PANEL is not set here.
     */
    public ResultPanel(ResultSubFrame retf, float[] data_r, float[] data_a, float min, float max, int w, int h, int panel_width, int panel_height) {

        COLORMAP_PANEL = true;

        // A scale panel shows no elements, viewports or display area.
        DISPLAY_ELEMENTS = false;

        DISPLAY_VIEWPORT = false;
        DISPLAY_DISP_AREA = false;

        result_frame = retf;

        this.setSize(panel_width, panel_height);
        this.setBackground(Color.BLACK);

        width = w;
        height = h;

        data_ret = data_r;
        data_ang = data_a;

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        _changeImageCore();

        if(Main.lineframe != null) DISPLAY_LINES = true;

        if(Main.areaframe != null) DISPLAY_AREAS = true;

    }
    
}
