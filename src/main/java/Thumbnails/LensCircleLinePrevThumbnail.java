/*
 * Paints a fixed 200×200 preview of the circular-lens line settings: a shaded, dashed reference
 * circle of radius R, then, if enabled, a dashed main line with colored lines at angles relative
 * to it, and, if enabled, colored concentric circles, each labeled with its index and value. All
 * geometry comes from the shared Options settings, read on every repaint, and settings lengths
 * become pixels through R / radius. The counter ii runs through both sections, so circle colors
 * continue after the last drawn line. The public scale zooms the whole drawing about the panel
 * center.
 */
package Thumbnails;

import Geometry.WPAMarkerStart;
import Geometry.WPAMarkerStop;

import PelriTix.ResultPanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class LensCircleLinePrevThumbnail extends JPanel {

  int W = 200, H = 200;

  public void update(){
    update(this.getGraphics());
  }

  public LensCircleLinePrevThumbnail(){
    super();
    this.setSize(W, H);
    this.setOpaque(true);
    this.setBackground(java.awt.Color.CYAN);
  }

  private void _drawString(Graphics2D g2, String s, int x, int y) {
        Font sansSerifFont = new Font("Monospaced", Font.PLAIN, 8);
        g2.setFont(sansSerifFont);
        g2.drawString(s,  x,  y );
  }
  
  /**
   * Turns the index and value labels on or off.
   */
  boolean DRAW_STRING = true;

  /**
   * Zoom factor applied about the panel center; 1 leaves the drawing unscaled.
   */
  public float scale = 1.f;

  @Override protected void paintComponent(final Graphics gg) {

    Graphics2D g2 = (Graphics2D) gg.create();
    RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    rh.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHints(rh);

    // Clear
    g2.setColor(java.awt.Color.WHITE);
    g2.fillRect(0,0,W,H);

    // R = 0.8·(200+200)/4 = 80 px.
    float R = (float) ( 0.8 * (W+H)/4.);

    float cx = (float) (W/2.);
    float cy = (float) (H/2.);

    java.awt.geom.AffineTransform new_transform;

    new_transform = new java.awt.geom.AffineTransform();
    // Translating, scaling, then translating back scales around the panel center instead of the
    // origin, so the drawing stays centered when zoomed.
    new_transform.translate(W/2., H/2.);
    new_transform.scale(scale,scale);
    new_transform.translate(-(W/2.), -(H/2.));
    g2.transform(new_transform);

    java.awt.Color color;

    // Draw enclosing ellipse
    color = java.awt.Color.BLACK;
    int x1 = (int) (cx - R);
    int y1 = (int) (cy - R);
    int WH =(int) (2*R);

    g2.setColor(new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), 30));
    g2.fillOval(x1,y1,WH,WH);

    g2.setStroke(ResultPanel.stroke_dashed_small);
    g2.setColor(color);
    g2.drawOval(x1,y1,WH,WH);

    int ii = 0;

    // An additional straight line for angles to pass through
    if(Options.LensAnalysisLineSettingsFrame.SettingsCircle.line_mode_straight){
      float[] angle_list = Options.LensAnalysisLineSettingsFrame.SettingsCircle.angle_list;
      if (angle_list != null) {

        // Draw enclosing line
        float main_angle = (float) (- Options.LensAnalysisLineSettingsFrame.SettingsCircle.direction * Math.PI / 180.);
        // The main dashed line reaches length()·R pixels to each side of the center along the main
        // direction, which is the degrees negated because screen y points down, so positive
        // directions turn counterclockwise.
        float xx1 = (float) (cx - Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * R * Math.cos(main_angle));
        float yy1 = (float) (cy - Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * R * Math.sin(main_angle));
        float xx2 = (float) (cx + Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * R * Math.cos(main_angle));
        float yy2 = (float) (cy + Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * R * Math.sin(main_angle));
        x1 = (int) (Math.round(xx1));
        y1 = (int) (Math.round(yy1));
        int x2 = (int) (Math.round(xx2));
        int y2 = (int) (Math.round(yy2));

        g2.setStroke(ResultPanel.stroke_dashed_small);
        g2.drawLine(x1, y1, x2, y2);

        WPAMarkerStart startm = new WPAMarkerStart(cx, cy, 4);
        g2.setStroke(ResultPanel.stroke_big);
        for (int i = 0; i < angle_list.length; i++) {

          if(!java.lang.Double.isNaN(angle_list[i])){

          // Skip lines that coincide with an earlier one by symmetry ( -30 = 180 -30 = 210 -30 = 30 - 180 = 180 - 180, etc. )
          if (!Options.LensAnalysisLineSettingsFrame.SettingsCircle.from_center) {
            boolean CONTINUE = false;
            for (int k = 0; k < i; k++) {
              // Without from_center each line passes through the center, so angles that differ by
              // a multiple of 180° draw the same line; e.g. 30 and 210 give 180 % 180 = 0 < 1 and
              // the later one is skipped, as is any angle whose difference from an earlier one
              // leaves a remainder below 1 modulo 180.
              if (Math.abs(angle_list[i] - angle_list[k]) % 180.0 < 1.0) {
                CONTINUE = true;
                break;
              }
            }

            if (CONTINUE) continue; // Skip this line : symmetry is present
          } // end if not from center

          // Each line is turned by angle_list[i] degrees away from the main direction, with the
          // same downward-y sign convention.
          float angle = (float) (main_angle - angle_list[i] * Math.PI/180);
          // The half-length is length() settings units converted through R / radius; e.g. length()
          // 5 and radius 10 give 40 px.
          xx1 = (float) (cx - Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * (R / Options.LensAnalysisLineSettingsFrame.SettingsCircle.radius) * Math.cos(angle));
          yy1 = (float) (cy - Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * (R / Options.LensAnalysisLineSettingsFrame.SettingsCircle.radius) * Math.sin(angle));
          xx2 = (float) (cx + Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * (R / Options.LensAnalysisLineSettingsFrame.SettingsCircle.radius) * Math.cos(angle));
          yy2 = (float) (cy + Options.LensAnalysisLineSettingsFrame.SettingsCircle.length() * (R / Options.LensAnalysisLineSettingsFrame.SettingsCircle.radius) * Math.sin(angle));

          // With from_center the segment runs only from the center out to (xx2, yy2), so a and
          // a+180 point in different directions, which is why the symmetry skip is off in that
          // mode.
          if (Options.LensAnalysisLineSettingsFrame.SettingsCircle.from_center) {
            x1 = (int) (Math.round(cx));
            y1 = (int) (Math.round(cy));
            x2 = (int) (Math.round(xx2));
            y2 = (int) (Math.round(yy2));
          } else {
            x1 = (int) (Math.round(xx1));
            y1 = (int) (Math.round(yy1));
            x2 = (int) (Math.round(xx2));
            y2 = (int) (Math.round(yy2));
          }

          WPAMarkerStop stopm = new WPAMarkerStop(xx2, yy2, 4);
          // Line colors and labels follow the list index i, and the stop marker and label sit on
          // the unrounded far end.
          stopm.draw(g2, Geometry.WPAColors.Colors[i % 10], 1.);

            g2.setColor(Geometry.WPAColors.Colors[i % 10]);
            g2.drawLine(x1, y1, x2, y2);

            if(DRAW_STRING){
              g2.setColor(java.awt.Color.BLACK);
              
              _drawString(g2,"["+i+"]:" + (int) (angle_list[i]) + "°", x2, y2);
            }
            // ii counts only the lines actually drawn, since skipped and NaN entries never reach
            // this line, and it later offsets the circle colors; e.g. with three lines drawn, the
            // first circle uses palette entry 3.
            ii++; // counter
          }// end nan value
        }

        // The center marker is drawn after the lines so it lies on top of them; it is drawn
        // whenever the list is non-empty, even if every entry was NaN.
        if(angle_list.length > 0) {
          // Draw center
          startm.draw(g2, Geometry.WPAColors.Colors[0], 1.);
        }

      }// if not NULL
    }// straight lines

    ////////////////////////
    // Concentric circles
    ////////////////////////

    if(Options.LensAnalysisLineSettingsFrame.SettingsCircle.line_mode_circ){
      float[] radius_list = Options.LensAnalysisLineSettingsFrame.SettingsCircle.radius_list;
      if (radius_list != null) {

        WPAMarkerStart startm = new WPAMarkerStart(cx, cy, 4);
        g2.setStroke(ResultPanel.stroke_big);
        for (int i = 0; i < radius_list.length; i++) {

          if(!java.lang.Double.isNaN(radius_list[i])) {

            // Draw ellipse
            float r = Math.abs(radius_list[i]);
            // Radii become pixels through R / radius, and negative entries draw as their absolute
            // value; e.g. radius 10 and entry 5 give r_rel 40, so the oval's box starts at (60,60)
            // and is 80 px wide.
            float r_rel = (float) (   (r * R) / Options.LensAnalysisLineSettingsFrame.SettingsCircle.radius);
            float x = (float) (cx - r_rel );
            float y = (float) (cy - r_rel );
            x1 = (int) Math.round(x);
            y1 = (int) Math.round(y);
            int x2 = (int) Math.round(r_rel * 2);
            int y2 =(int) Math.round(r_rel * 2);

            g2.setColor(Geometry.WPAColors.Colors[ii % 10]);
            g2.drawOval(x1, y1, x2, y2);

            if(DRAW_STRING){
              g2.setColor(java.awt.Color.BLACK);
              // The label sits at the top of the circle, since x2>>1 is half the diameter; the
              // cast truncates the value toward zero.
              _drawString(g2,"["+i+"]:" + (int) radius_list[i], x1 + (x2>>1), y1);
            }

            ii++;
          }// not NAN
        }

        // Draw center
        startm.draw(g2, color, 1.);

      }
    }// concentric circles
    g2.dispose();
  }
}
