/*
 * Runs a 3D plot drawn by the PlotPanel base class. Paint and update calls and a one-second Swing
 * timer all lead to runPaint, which is skipped once Main.CLOSING is set or while the panel is
 * hidden. The first call runs init. Later calls set the colours, switch axes, grid and ticks
 * together from SHOW_AXES and labels from SHOW_LABELS, enable transparency at 1, apply fixed X and
 * Y scales plus the public scale_z and scale, and call paintOpenGLPlot3D. Every setting is applied
 * again on each draw, so changing a flag or scale field shows at the next tick.
 */
package PelriTix;

import EvbeTor.Main;

import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Timer;

public class Plot3DPanel extends PlotPanel {
    public void update(Graphics g)
    {
        paint(g);
        super.update(g);
    }
    public void updateScreen()
    {
        update(this.getGraphics());
    }
    public void addNotify()
    {
        super.addNotify();
        // Each addNotify makes a new timer; removeNotify stops it and drops the reference, so
        // re-adding the panel starts a fresh one.
        timer=new Timer(1000,this);
        timer.start();
    }
    private Timer timer;
    public void removeNotify()
    {
        if (timer!=null)
        {
            timer.stop();
            timer=null;
        }
        super.removeNotify();
    }
    public void actionPerformed(ActionEvent evt)
    {
        if (Main.CLOSING){return;}
        if (isVisible())
            paint(getGraphics());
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
                if (!SHOW_AXES)
                {
                    disableAxes();
                    disableGrid();
                    disableTicks();
                }
                else
                {
                    enableAxes();
                    enableGrid();
                    enableTicks();
                }
                if (!SHOW_LABELS)
                {
                    disableLabels();
                    // Hiding labels also blanks all three axis titles, and the enable branch does
                    // not put them back; titles must be set again after SHOW_LABELS is turned on.
                    setXAxisTitle("");
                    setYAxisTitle("");
                    setZAxisTitle("");
                }
                else
                {
                    enableLabels();
                }
                enableTransparency();
                setTransparency(1);
                scaleX(1);
                // Y is drawn at 0.8 of the X scale; Z follows scale_z (default 0.6) and the whole
                // plot follows scale (default 1).
                scaleY(0.8f);
                scaleZ(scale_z);
                scale(scale);
                paintOpenGLPlot3D();
            }
        }
    }
    public float scale=1.0f;
    public float scale_z=0.6f;
    public void paint(Graphics g) {
        runPaint();
    }
}
