/*
 * Shows a result image full-screen in an undecorated window, scaled to fit the screen while
 * keeping its aspect ratio, with black bars filling the rest. A white caption box with the
 * result's name, date and comment sits in the image's top-left corner. The constructor stores the
 * image, the result and the owning result frame, registers the listeners, then makes the window
 * the default screen device's full-screen window and records its size in w and h for paint.
 * Closing or deactivating the window, or any key event, clears the owning frame's DO_SCALING, asks
 * it to update its display, and disposes this window; a mouse click only disposes it.
 */
package PelriTix;

import DataStructures.RetardanceResult;

import SubFrames.ResultSubFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class FullScreenPanel extends JFrame{
    BufferedImage screenImage;
    RetardanceResult result_object;
    ResultSubFrame result_frame;
    /**
     * Window width and height, read once right after entering full-screen mode; paint lays
     * everything out against these values and never re-reads the size.
     */
    int w;
    int h;
    public FullScreenPanel(BufferedImage image,RetardanceResult _result_object,ResultSubFrame rf)
    {
        super();
        screenImage=image;
        result_object=_result_object;
        result_frame=rf;
        addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        result_frame.DO_SCALING=false;
                        result_frame.updateDisplay(false);
                        dispose();
                    }
                    // Losing focus, for example by switching to another application, ends the
                    // full-screen view with the same steps as closing it.
                    public void windowDeactivated(WindowEvent evt) {
                        result_frame.DO_SCALING=false;
                        result_frame.updateDisplay(false);
                        dispose();
                    }
                });
        addMouseListener(new MouseListener(){

            @Override
            public void mouseClicked(MouseEvent e) {
                dispose();
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }});
        // Pressed, typed and released all run the same three exit steps, so one keystroke can
        // reach them more than once.
        addKeyListener(new KeyListener(){

            @Override
            public void keyTyped(KeyEvent e) {
                result_frame.DO_SCALING=false;
                result_frame.updateDisplay(false);
                dispose();
            }

            @Override
            public void keyPressed(KeyEvent e) {
                result_frame.DO_SCALING=false;
                result_frame.updateDisplay(false);
                dispose();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                result_frame.DO_SCALING=false;
                result_frame.updateDisplay(false);
                dispose();
            }});

        setUndecorated(true);
        setVisible(true);
        // The window is made visible first and handed to the screen device second, and w and h are
        // read only after that, so they hold the screen-filling size.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(this);
        w=getWidth();
        h=getHeight();

    }
    public void paint(Graphics g) {
        int dx=0;
        int dy=0;
        if (screenImage!=null)
        {
            int WW=screenImage.getWidth();
            int HH=screenImage.getHeight();
            float ratio_W=(float)w/(float)WW;
            float ratio_H=(float)h/(float)HH;
            int xx,yy,ww,hh;
            // Height is the limiting side, so the image fills the height and is centred
            // horizontally; e.g. a 1000x800 image on a 1920x1080 screen gives ratio_W 1.92 and
            // ratio_H 1.35, so ww = 1350 and xx = (1920-1350)>>1 = 285.
            if (ratio_H<ratio_W)
            {
                float ratio=ratio_H;
                ww=Math.round(ratio*WW);
                hh=h;
                // dx and dy keep the image's offset on screen so the caption box below is placed
                // at the image corner, not the screen corner.
                xx=dx=(w-ww)>>1;
                yy=0;
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, w, h);
                g.translate(xx, 0);
                g.drawImage(screenImage,0,0,ww,hh,0,0,WW,HH, this);
                g.translate(-xx, 0);
            }
            else
            {
                // Width is the limiting side; e.g. a 1000x400 image on 1920x1080 gives ratio_W
                // 1.92 below ratio_H 2.7, so hh = round(1.92*400) = 768 and yy = (1080-768)>>1 =
                // 156.
                float ratio=ratio_W;
                xx=0;
                ww=w;
                hh=Math.round(ratio*HH);
                yy=dy=(h-hh)>>1;
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, w, h);
                g.translate(0, yy);
                g.drawImage(screenImage,0,0,ww,hh,0,0,WW,HH, this);
                g.translate(0, -yy);
            }
        }
        // cs is an assumed average character width in pixels, used to size the box from string
        // length without font metrics; a 20-character name gives 170 pixels. The box starts 5 wide
        // and 5 tall and gains 20 pixels of height per field that is present.
        double cs=8.5;
        if (result_object!=null)
        {
            String str="";
            int hh=5;
            int ww=5;
            if (result_object.name!=null)
            {
                str=result_object.name;
                if (str.length()*cs>ww)
                    ww=(int)(str.length()*cs);
                hh+=20;
            }
            if (result_object.date!=null)
            {
                str=result_object.date;
                if (str.length()*cs>ww)
                    ww=(int)(str.length()*cs);
                hh+=20;
            }
            if (result_object.comment!=null)
            {
                str=result_object.comment;
                if (str.length()*cs>ww)
                    ww=(int)(str.length()*cs);
                hh+=20;
            }

                // The box is drawn at (dx+5, dy+10); text baselines start at dy+25 and step down
                // 20 per field, matching the 20 pixels of height added per field above.
                g.setColor(Color.WHITE);
                g.fillRect(dx+5, dy+10,ww,hh);
                g.setColor(Color.BLACK);
                g.drawRect(dx+5, dy+10,ww,hh);
                g.setColor(Color.BLACK);
                int y=25;
                if (result_object.name!=null)
                {
                    str=result_object.name;
                    g.drawString(str, dx+10, dy+y);
                    y+=20;
                }
                if (result_object.date!=null)
                {
                    str=result_object.date;
                    g.drawString(str, dx+10, dy+y);
                    y+=20;
                }
                if (result_object.comment!=null)
                {
                    str=result_object.comment;
                    g.drawString(str, dx+10, dy+y);
                    y+=20;
                }
        }
    }

}
