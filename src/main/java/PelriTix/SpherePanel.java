/*
 * Draws a sphere through the PlotPanel base class, on paint calls and on a Swing timer every 250
 * ms while shown, skipping when Main.CLOSING is set or the panel is hidden. The first call only
 * runs init. After that, each draw applies one of two setting sets, chosen by LOGO, which
 * switchLogoMode flips. Logo mode enables lighting, enableEarth and rotation, hides labels and
 * axes and uses scale 1.2. The normal mode turns those off and instead uses transparency 0.3,
 * antialiasing, labels, axes and the public g_scale.
 */
package PelriTix;

import EvbeTor.Main;

import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Timer;

public class SpherePanel extends PlotPanel {

    private Timer timer;
    public void addNotify()
    {
        super.addNotify();
        // The timer runs while the panel has a native peer. Ticks are ignored while
        // hidden or once Main.CLOSING is set.
        if (timer==null)
            timer=new Timer(250,this);
        timer.start();
    }
    public void removeNotify()
    {
        if (timer!=null)
            timer.stop();
        super.removeNotify();
    }
    public void actionPerformed(ActionEvent evt)
    {
        if (Main.CLOSING){return;}
        if (isVisible())
            paint(this.getGraphics());
    }
    protected void finalize() throws Throwable {
        cleanup();
        super.finalize();
    }
    public void runPaint()
    {
        if (Main.CLOSING){return;}
        if (isVisible())
        {
            if (!bInitOpenGL)
            {
                this.init();
            }
            else
            {
                if (REVERSE_WHITE_BLACK)
                {
                    setForegroundColor(0,0,0);
                    setBackgroundColor(255,255,255);
                }
                else
                {
                    setForegroundColor(255,255,255);
                    setBackgroundColor(0,0,0);
                }
                // Both branches reapply every setting they use on each draw, so a switch of mode
                // takes full effect at the next tick.
                if (LOGO)
                {
                    enableLighting();
                    enableEarth();
                    disableLabels();
                    disableAxes();
                    enableRotation();
                    scaleX(1);
                    scaleY(1);
                    scaleZ(1);
                    scale(1.2f);
                }
                else
                {
                    disableLighting();
                    disableEarth();

                    enableTransparency();
                    setTransparency(0.3f);
                    enableAntialiasing();
                    enableLabels();
                    enableAxes();
                    disableRotation();
                    scaleX(1);
                    scaleY(1);
                    scaleZ(1);
                    scale((float)g_scale);
                }
                paintOpenGLSphere();
            }
        }
    }
    /**
     * Read on every normal-mode draw; logo mode ignores it and always uses 1.2.
     */
    public double g_scale=1.2;
    public void paint(Graphics g) {
        runPaint();
    }
    boolean LOGO=false;
    /**
     * Only flips the flag; the change appears at the next paint or timer tick.
     */
    public void switchLogoMode()
    {
        LOGO=!LOGO;
    }
}
