/*
 * Paints a fixed 200×200 preview of the rectangular-lens area settings: a shaded, dashed rectangle
 * with the configured screen aspect ratio, and inside it a colored rectangle inset by the
 * configured margins. Both are read from the shared Options settings on every repaint, and
 * settings units become pixels through w / W and h / H. Unless direction_auto is set, the whole
 * drawing is rotated about the rectangle center by the configured direction.
 */
package Thumbnails;

import PelriTix.ResultPanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class LensRectangleAreaPrevThumbnail extends JPanel {

  int W = 200, H = 200;

  public void update(){
    update(this.getGraphics());
  }

  public LensRectangleAreaPrevThumbnail(){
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

  @Override protected void paintComponent(final Graphics gg) {

    Graphics2D g2 = (Graphics2D) gg.create();
    RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    rh.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHints(rh);

    // Clear
    g2.setColor(java.awt.Color.WHITE);
    g2.fillRect(0,0,W,H);

    double w,h,x,y;

    //////////////////
    // Draw screen
    //////////////////
    if(Options.LensAnalysis.RectangularLens.Settings.Areas.H < Options.LensAnalysis.RectangularLens.Settings.Areas.W ){
      w = W * 0.6;
      h = w * (Options.LensAnalysis.RectangularLens.Settings.Areas.H/Options.LensAnalysis.RectangularLens.Settings.Areas.W);
      x = 0.2 * W;
      y = (double) (H/2.- h/2.);
    }else{
      h = H * 0.6;
      w = h * (Options.LensAnalysis.RectangularLens.Settings.Areas.W/Options.LensAnalysis.RectangularLens.Settings.Areas.H);
      y = .2 * H;
      x = (double) (W/2.- w/2.);
    }

    // Degrees are negated and converted to radians, so positive directions turn counterclockwise
    // on the downward screen y axis; direction_auto leaves the frame unrotated.
    double main_angle = (double) (Options.LensAnalysis.RectangularLens.Settings.Areas.direction_auto ? 0 : -Options.LensAnalysis.RectangularLens.Settings.Areas.direction * Math.PI/180.) ;
    if(main_angle != 0){ // Rotate reference frame
      java.awt.geom.AffineTransform new_transform = new java.awt.geom.AffineTransform();
      // Translating, rotating, then translating back turns the frame about the rectangle center
      // rather than the panel origin.
      new_transform.translate(x + w/2., y + h/2.);
      new_transform.rotate(main_angle);
      new_transform.translate(-(x + w/2.), -(y + h/2.));
      g2.transform(new_transform);
    }

    java.awt.Color color;

    // Draw enclosing rect
    color = java.awt.Color.BLACK;
    // Corners and sizes are rounded to whole pixels for the integer drawing calls.
    int xx = (int) Math.round(x);
    int yy = (int) Math.round(y);
    int ww = (int) Math.round(w);
    int hh = (int) Math.round(h);
    g2.setColor( new java.awt.Color(color.getRed(),color.getGreen(), color.getBlue(), 30 )   );
    g2.fillRect(xx, yy, ww, hh);
    
    g2.setStroke(ResultPanel.stroke_dashed_small);
    g2.setColor(color);
    g2.drawRect(xx, yy, ww, hh);


    // Draw margin
    int xx1 = (int) Math.round(x + Options.LensAnalysis.RectangularLens.Settings.Areas.margin_w * (w/Options.LensAnalysis.RectangularLens.Settings.Areas.W));
    int yy1 = (int) Math.round(y + Options.LensAnalysis.RectangularLens.Settings.Areas.margin_h * (h/Options.LensAnalysis.RectangularLens.Settings.Areas.H));
    int ww1 = (int) Math.round( w - Options.LensAnalysis.RectangularLens.Settings.Areas.margin_w * 2 * (w/Options.LensAnalysis.RectangularLens.Settings.Areas.W));
    int hh1 = (int) Math.round(h - Options.LensAnalysis.RectangularLens.Settings.Areas.margin_h * 2 * (h/Options.LensAnalysis.RectangularLens.Settings.Areas.H));

    java.awt.Color col = Geometry.WPAColors.Colors[0];
    g2.setColor( new java.awt.Color(col.getRed(),col.getGreen(), col.getBlue(), 50 )   );
    g2.fillRect(xx1, yy1, ww1, hh1);

    g2.setStroke(ResultPanel.stroke_big);
    g2.setColor(col);
    g2.drawRect(xx1, yy1, ww1, hh1);
    g2.dispose();
  }
}
