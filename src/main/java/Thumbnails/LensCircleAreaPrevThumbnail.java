/*
 * Paints a fixed 200×200 preview of the circular-lens area settings: a shaded, dashed reference
 * circle whose radius stands for the configured lens radius, and one translucent ring per
 * inner/outer radius pair, each in a palette color. paintComponent reads the shared Options
 * settings on every repaint, so a caller changes those settings and then repaints or calls
 * update(). _paintDonuts draws each ring.
 */
package Thumbnails;

import Geometry.WPAMarkerStart;

import PelriTix.ResultPanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

public class LensCircleAreaPrevThumbnail extends JPanel {

  int W = 200, H = 200;

  public void update(){
    update(this.getGraphics());
  }

  public LensCircleAreaPrevThumbnail(){
    super();
    this.setSize(W, H);
    this.setOpaque(true);
    this.setBackground(java.awt.Color.CYAN);
  }

  public void drawString(Graphics2D g2, String s, int x, int y) {
        Font sansSerifFont = new Font("Monospaced", Font.PLAIN, 8);
        g2.setFont(sansSerifFont);
        g2.drawString(s,  x,  y );
  }

  /**
   * Fills the ring between r_in and r_out by subtracting the inner disk Area from the outer one,
   * then outlines both edges; r<<1 doubles a radius into a diameter.
   */
  private void _paintDonuts(Graphics2D g2, java.awt.Color color, int cx, int cy, int r_in, int r_out){

    // Draw annulus
    Ellipse2D o1_in = new Ellipse2D.Double(cx-r_in,cy-r_in,r_in<<1,r_in<<1); //x, y, width, height
    Ellipse2D o1_out = new Ellipse2D.Double(cx-r_out,cy-r_out,r_out<<1,r_out<<1); //x, y, width, height
    Area donutArea1 = new Area(o1_in);
    Area donutArea2 = new Area(o1_out);
    donutArea2.subtract(donutArea1);
    // The fill uses alpha 50 of the given color so that overlapping rings stay visible through
    // each other.
    g2.setColor(new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
    g2.fill(donutArea2);

    g2.setColor(color);
    g2.drawOval(cx - r_in ,cy - r_in, (r_in<<1) , (r_in<<1));
    // The outer outline is inset by one pixel on each side so that it stays inside the filled
    // ring.
    g2.drawOval(cx - r_out + 1 ,cy - r_out + 1, (r_out<<1) - 2, (r_out<<1) - 2);
  }


  @Override protected void paintComponent(final Graphics gg) {

    // Works on a copy of the Graphics and disposes it at the end, so the hints and strokes set
    // here do not carry over to the caller's context.
    Graphics2D g2 = (Graphics2D) gg.create();
    RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    rh.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHints(rh);

    // Clear
    g2.setColor(java.awt.Color.WHITE);
    g2.fillRect(0,0,W,H);

    // R = 0.6·(200+200)/4 = 60 px is the radius of the reference circle centered at (100,100).
    float R = (float) ( 0.6 * (W+H)/4.);

    float cx = (float) (W/2.);
    float cy = (float) (H/2.);

    java.awt.Color color;

    color = java.awt.Color.BLACK;

    int x1 = (int) (cx - R);
    int y1 = (int) (cy - R);
    int WH =(int) (2*R) ;

    g2.setColor(new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), 30));
    g2.fillOval(x1,y1,WH,WH);

    g2.setStroke(ResultPanel.stroke_dashed_small);
    g2.setColor(color);
    g2.drawOval(x1,y1,WH,WH);

    float[][] radius_list = Options.LensAnalysis.CircularLens.Settings.Areas.radius_list;
    // When radius_list is null, only the reference circle is drawn, with no rings and no center
    // marker.
    if(radius_list != null){ // Draw circles

      WPAMarkerStart startm = new WPAMarkerStart(cx, cy, 4);
      g2.setStroke(ResultPanel.stroke_big);
      for(int i = 0; i < radius_list.length; i++) {
        float r_in = Math.abs(radius_list[i][0]);
        float r_out = Math.abs(radius_list[i][1]);

        // Settings radii become pixels through R / Lines.radius, and the Math.abs above makes a
        // negative entry draw like its positive; e.g. Lines.radius 10 and the pair [2,5] give 12
        // px and 30 px.
        int r_in_px = Math.round( (r_in * R) / Options.LensAnalysis.CircularLens.Settings.Lines.radius );
        int r_out_px = Math.round( (r_out * R) / Options.LensAnalysis.CircularLens.Settings.Lines.radius );

        int x = (int) Math.round(cx);
        int y = (int) Math.round(cy);

        // Ring colors cycle through palette entries 0–9 by list index.
        _paintDonuts(g2, Geometry.WPAColors.Colors[i % 10], x, y, r_in_px, r_out_px);
      }

      // Draw center
      startm.draw(g2, color, 1.);

    }
    g2.dispose();
  }// end paint
}
