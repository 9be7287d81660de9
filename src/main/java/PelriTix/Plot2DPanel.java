/*
 * Runs a 2D plot drawn by the PlotPanel base class. Paint and update calls and a one-second Swing
 * timer all lead to runPaint, which does nothing once Main.CLOSING is set or while the panel is
 * hidden. The first such call only runs init. Later calls, once bInitOpenGL is true, set the
 * colours from REVERSE_WHITE_BLACK, reset every scale to 1 and call paintOpenGLPlot2D.
 */
package PelriTix;

import EvbeTor.Main;

import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Timer;

public class Plot2DPanel extends PlotPanel {
    public void update(Graphics g)
    {
        // Draws the plot before passing on to the superclass update.
        paint(g);
        super.update(g);
    }
    public void updateScreen()
    {
        update(this.getGraphics());
    }
    private Timer timer;
    public void addNotify()
    {
        super.addNotify();
        // The timer starts each time the panel gets a native peer and stops when it loses it. Ticks are ignored while
        // hidden or once Main.CLOSING is set.
        if (timer==null) timer=new Timer(1000,this);
        timer.start();
    }
    public void removeNotify()
    {
        if (timer!=null) timer.stop();
        super.removeNotify();
    }
    public void actionPerformed(ActionEvent evt)
    {
        if (Main.CLOSING){return;}
        if (isVisible())
            paint(getGraphics());
    }
    public void runPaint()
    {
        if (Main.CLOSING){return;}
        if (isVisible())
        {
            // A call made before initialisation only initialises; drawing waits for a later paint
            // or timer tick once bInitOpenGL is true.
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
                scaleX(1);
                scaleY(1);
                scaleZ(1);
                scale(1);
                paintOpenGLPlot2D();
            }
        }
    }
    public void paint(Graphics g) {
        runPaint();
    }
    protected void finalize() throws Throwable {
        // The base class cleanup runs before the superclass finalisation.
        cleanup();
        super.finalize();
    }
}
