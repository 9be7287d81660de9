/*
 * Draws an image stretched to fill the panel, either whole or, when APPLY_VIEWPORT is set, only
 * the region under a movable viewport rectangle in image coordinates. Over it, paintComponent can
 * draw orientation arrows taken from the linked result frame's result object, a centre crosshair
 * with an R/α readout, a target circle and a dashed grid, each chosen by public flags read on
 * every paint. The viewport starts at (-20,-20) with size 40×40; lookAt moves it and draws at
 * once, while moveLookAt only shifts it and leaves the redraw to updateScreen. changeImage swaps
 * the image and draws; changeFrame follows another result frame and takes its image without
 * drawing.
 */
package PelriTix;

import Calculation.Calculation_2;

import Display.WindowDisplayMode;

import SubFrames.ResultSubFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

    ResultSubFrame result_frame;
    /**
     * Text shown after R= and α= in the crosshair label; callers set these before the next paint.
     */
    public String ret="";
    public String ang="";
    private BufferedImage image;
    public Color GRID_COLOR=Color.BLACK;
    public boolean DRAW_GRID=false;
    public boolean DRAW_CURSOR=false;
    public boolean DRAW_TARGET=false;
    public boolean APPLY_VIEWPORT=false;
    /**
     * Source rectangle in image pixels; it is created only when a constructor receives a non-null
     * image, so the three-argument constructor with null leaves it null.
     */
    Rectangle2D.Float viewport;
    public void lookAt(Rectangle r)
    {
        // Only the position changes; the viewport keeps its width and height, so the zoom stays
        // the same. Drawing goes through getGraphics, so it happens at once on the calling thread
        // rather than being queued like repaint.
        viewport.x = r.x;
        viewport.y = r.y;
        update( getGraphics() );
    }
    public void moveLookAt(float dx,float dy)
    {
        viewport.x += dx;
        viewport.y += dy;
    }
    public float getViewCenterX()
    {
        // Centre of the viewport in image coordinates; e.g. x = -20 and width 40 give -20 + 19.5 +
        // 1 = 0.5.
        return viewport.x+(viewport.width-1)/2.0f+1;
    }
    public float getViewCenterY()
    {
        return viewport.y+(viewport.height-1)/2.0f+1;
    }
    public void updateScreen()
    {
        repaint();
    }
    public BufferedImage getImage()
    {
        // getSubimage covering the whole image shares its pixel data with the image, so drawing
        // into the returned image also changes what this panel shows.
        BufferedImage thumb = image.getSubimage(0, 0, image.getWidth(), image.getHeight());
        return thumb;
    }
    public void changeImage(BufferedImage newimage)
    {
        _changeImageCore(newimage);
        update( getGraphics() );
    }
    private void _changeImageCore(BufferedImage newimage)
    {
        image=newimage;
    }
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        RenderingHints hints = new RenderingHints
                (RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        hints.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHints(hints);

        if (image!=null)
        {
            int ww=this.getWidth();
            int hh=this.getHeight();
            int width=this.image.getWidth();
            int height=this.image.getHeight();
            if (APPLY_VIEWPORT && viewport!=null)
            {
                // Each corner is rounded separately; e.g. x = 10.4 and width 39.6 give source
                // columns 10 to 50.
                int xs1 = Math.round(viewport.x);
                int ys1 = Math.round(viewport.y);
                int xs2=xs1+Math.round(viewport.width);
                int ys2=ys1+Math.round(viewport.height);

                g2.drawImage(image,0, 0, ww, hh,xs1,ys1,xs2,ys2, this);
            }
            else
            {
                g2.drawImage(image,0, 0, ww, hh,0,0,width,height, this);
            }
        }

        //Draw arrows begin
        if (result_frame!=null)
        {
            if (result_frame.isArrowEnabled())
            {
                if (result_frame.result_object!=null)
                {
                    int step=result_frame.getArrowInterval();
                    int panel_w=this.getWidth();
                    // Panel pixels per image pixel across the viewport, truncated; e.g. a
                    // 400-pixel-wide panel with a 40-wide viewport gives 400/39 = 10.
                    int step_p_w=(int)(panel_w/(float)(viewport.width-1));
                    int panel_h=this.getHeight();
                    int step_p_h=(int)(panel_h/(float)(viewport.height-1));
                    int l=10;
                    g2.setStroke(ResultPanel.stroke_small);

                    // i_p and j_p are arrow centres in panel coordinates, starting one step in
                    // from the top-left corner. i_p advances by step*step_p_w for every sample,
                    // skipped ones included, so arrows stay on the image grid; it is reset at the
                    // end of each row.
                    int i_p=step_p_w;
                    int j_p=step_p_h;

                    int width=this.image.getWidth();
                    int height=this.image.getHeight();
                    float[] angle=result_frame.result_object.angle;
                    float[] retar=result_frame.result_object.retardance;
                    // M, the largest retardance, scales the arrow lengths: with factor 1, a sample
                    // at half of M gets length 10, which paintArrow then doubles.
                    float M=Calculation_2.max(retar);
                    int xx=Math.round(viewport.x);
                    int yy=Math.round(viewport.y);
                    int ww=Math.round(viewport.width);
                    int hh=Math.round(viewport.height);
                    for (int j=yy;j<yy+hh;j+=step)
                    {
                        for (int i=xx;i<xx+ww;i+=step)
                        {

                            // Samples outside the image, or past the end of the retardance array,
                            // are skipped; the index is row-major, i + j*width.
                            if (i<0||i>=width||j<0||j>=height){i_p+=step*step_p_w;continue;}
                            int ind=i+j*width;
                            if (ind>=retar.length){i_p+=step*step_p_w;continue;}
                            float r=retar[ind];
                            // Weak samples get no arrow: the cut-off is the frame's own threshold
                            // when thresholding is on, otherwise the WindowDisplayMode default.
                            if (result_frame.isArrowThresholded())
                            {
                                if (r<result_frame.getArrowThreshold()){i_p+=step*step_p_w;continue;}
                            }
                            else
                            {
                                if (r<WindowDisplayMode.DEFAULT_arrows_threshold){i_p+=step*step_p_w;continue;}
                            }

                            if (result_frame.isArrowLengthFixed())
                            {
                                l=result_frame.getArrowFixedLength();
                            }
                            else
                            {
                                l=(int)(20.0f*result_frame.getArrowFactor()*r/M);
                            }
                            float theta=angle[ind];
                            // -0.00001 marks a sample without a valid value
                            if (theta==-0.00001f||r==-0.00001f){i_p+=step*step_p_w;continue;}
                            // Angles are stored in degrees. Negating them after conversion to
                            // radians makes positive angles turn counterclockwise on screen, since
                            // Java2D's y axis points down.
                            theta=(float)(-Math.PI*theta/180.0);
                            paintArrow(g2,l,i_p,j_p,theta);
                            i_p+=step*step_p_w;
                        }
                        i_p=step_p_w;
                        j_p+=step*step_p_h;
                    }
                }
            }
        }
        //Draw arrows end
        if (DRAW_CURSOR)
        {
            // The crosshair marks the panel centre, which with a viewport is the point
            // getViewCenterX and getViewCenterY report in image coordinates.
            int cursor_x=this.getWidth()>>1;
            int cursor_y=this.getHeight()>>1;
            g2.setColor(Color.BLACK);
            g2.setStroke(ResultPanel.stroke_dashed_small);
            g2.drawLine(cursor_x, 0, cursor_x, this.getHeight());
            g2.drawLine(0, cursor_y, this.getWidth(), cursor_y);
            // The short cross is drawn thick in black first, then thinner in white on top, so it
            // shows on both light and dark images.
            g2.setStroke(ResultPanel.stroke_big);
            g2.drawLine(cursor_x-9, cursor_y, cursor_x+9, cursor_y);
            g2.drawLine(cursor_x, cursor_y-9, cursor_x, cursor_y+9);
            g2.setStroke(ResultPanel.stroke_normal);
            g2.setColor(Color.WHITE);
            g2.drawLine(cursor_x-9, cursor_y, cursor_x+9, cursor_y);
            g2.drawLine(cursor_x, cursor_y-9, cursor_x, cursor_y+9);
            g2.setColor(new Color(255,255,255,200));

            g2.setColor(new  Color(255,255,255,200));
            String str="(R="+ret+","+"\u03b1="+ang+")";

            // Label width is estimated at 6.5 pixels per character; the translucent box spans 13
            // pixels from 16 above the centre, behind the baseline at cursor_y-6.
            int w=(int)(str.length()*6.5);
            g2.fillRect(cursor_x+3,cursor_y-6-10, w, 13);
            g2.setColor(Color.BLACK);
            g2.drawString(str, cursor_x+5, cursor_y-6);

        }
        if (DRAW_TARGET)
        {
            // The circle's diameter is the shorter panel side, centred; the second circle is inset
            // by 2 pixels on each side.
            int s=this.getWidth()<this.getHeight()?this.getWidth():this.getHeight();
            int xx=(this.getWidth()>>1)-(s>>1);
            int yy=(this.getHeight()>>1)-(s>>1);
            g2.setStroke(ResultPanel.stroke_small);
            g2.drawOval(xx, yy, s, s);
            g2.drawOval(xx+2, yy+2, s-4, s-4);
        }
        if (DRAW_GRID)
        {
            for (int i=1;i<10;i++)
            {
                g2.setColor(GRID_COLOR);
                // x holds the height of a horizontal line and y the position of a vertical line; i
                // from 1 to 9 gives nine dashed lines each way, at tenths of the panel.
                int x=(int)(this.getHeight()*i/10.0);
                int y=(int)(this.getWidth()*i/10.0);
                g2.setStroke(ResultPanel.stroke_dashed_small);
                g2.drawLine(0, x, this.getWidth(), x);
                g2.drawLine(y, 0, y, this.getHeight());
            }
        }
    }
    /**
     * The path is translated to (cx, cy), rotated by theta and scaled by 2, so the drawn arrow is
     * twice length long. Only the geometry is transformed, so the current stroke width is not
     * doubled.
     */
    private void paintArrow(Graphics2D g2,int length,int cx,int cy,float theta)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        Path2D.Double arrow=_createArrow(length);
        AffineTransform at = AffineTransform.getTranslateInstance(cx, cy);
        at.rotate(theta);
        at.scale(2, 2);
        Shape shape=at.createTransformedShape(arrow);
        g2.setPaint(Color.BLACK);
        g2.draw(shape);
    }
    /**
     * Builds a shaft from -length/2 to length/2 on the x axis with two barbs at each end, each 20°
     * off the shaft and pointing back towards the centre. Barb length is 3 when length is above 8,
     * 2 for 5 to 8, and 1 otherwise.
     */
    private Path2D.Double _createArrow(int length)
    {
        int i;
        int barb=3;
        float Angle=(float)Math.toRadians(20);
        Path2D.Double path = new Path2D.Double();
        path.moveTo(-length/2.0, 0);
        path.lineTo(length/2.0, 0);
        // barb size shrinks with short arrows
        i=0;
        if (length>8)
            i=3;
        else
            if(length>4)
                i=2;
            else
                i=1;
        barb=i;
        float x=(float)(length/2.0-barb*Math.cos(Angle));
        float y=(float)(barb*Math.sin(Angle));
        path.lineTo(x, y);
        x=(float)(length/2.0-barb*Math.cos(-Angle));
        y=(float)(barb*Math.sin(-Angle));
        path.moveTo(length/2.0, 0);
        path.lineTo(x, y);
        x=(float)(-length/2.0+barb*Math.cos(Angle));
        y=(float)(barb*Math.sin(Angle));

        path.moveTo(-length/2.0, 0);
        path.lineTo(x, y);

        x=(float)(-length/2.0+barb*Math.cos(-Angle));
        y=(float)(barb*Math.sin(-Angle));

        path.moveTo(-length/2.0, 0);
        path.lineTo(x, y);
        return path;
    }

    public void changeFrame(ResultSubFrame rframe)
    {
        // result_frame must already be set, as the four-argument constructor does, because its ID
        // is read here. The image is swapped without a repaint, so callers follow up with
        // updateScreen.
        if (result_frame.ID!=rframe.ID)
            result_frame=rframe;
        BufferedImage subImg=rframe.result_panel.getImage(false);
        _changeImageCore(subImg);
    }
    /**
     * A null image makes this constructor return before the background and viewport are set.
     */
    public ImagePanel(BufferedImage newimage,int W_IMPANEL,int H_IMPANEL) {
        super();
        this.setSize(W_IMPANEL, H_IMPANEL);
        if (newimage==null)
            return;
        _changeImageCore(newimage);
        setBackground(Color.BLACK);
        viewport = new Rectangle2D.Float( -20, -20, 40, 40 );
    }

    public ImagePanel(BufferedImage newimage,int W_IMPANEL,int H_IMPANEL,ResultSubFrame rframe) {
        super();
        this.setSize(W_IMPANEL, H_IMPANEL);
        _changeImageCore(newimage);
        setBackground(Color.BLACK);
        result_frame=rframe;
        viewport = new Rectangle2D.Float( -20, -20, 40, 40 );
    }
}
