/*
 * Paints a fixed 200×200 preview of the rectangular-lens line settings: a shaded, dashed rectangle
 * with the configured screen aspect ratio, then, when enabled, horizontal row lines and vertical
 * column lines at configured positions, each with start and stop markers and an index and value
 * label. Positions and margins are in settings units, become pixels through w / W and h / H, and
 * are read from the shared Options settings on every repaint. The counter ii runs through rows and
 * then columns, so colors and label indices continue across both sets. The public scale zooms the
 * drawing about the rectangle center.
 */
package Thumbnails;

import PelriTix.ResultPanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class LensRectangleLinePrevThumbnail extends JPanel {

  int W = 200, H = 200;

  public void update(){
    update(this.getGraphics());
  }

  public LensRectangleLinePrevThumbnail(){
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
   * Zoom factor applied about the rectangle center; 1 leaves the drawing unscaled.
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

    float w,h,x,y;

    //////////////////
    // Draw screen
    //////////////////
    float dx = (float) (0.1);
    if(Options.LensAnalysisLineSettingsFrame.SettingsRectangle.H < Options.LensAnalysisLineSettingsFrame.SettingsRectangle.W ){
      w = (float) (W * (1. - 2 * dx));
      h = (float) (w * (Options.LensAnalysisLineSettingsFrame.SettingsRectangle.H/Options.LensAnalysisLineSettingsFrame.SettingsRectangle.W));
      x = (float) (dx * W);
      y = (float) (H/2.- h/2.);
    }else{
      h = (float) (H * (1. - 2 * dx));
      w = (float) (h * (Options.LensAnalysisLineSettingsFrame.SettingsRectangle.W/Options.LensAnalysisLineSettingsFrame.SettingsRectangle.H));
      y = (float) (dx * H);
      x = (float) (W/2.- w/2.);
    }

    // Degrees are negated as in the other previews so positive directions turn counterclockwise on
    // screen; direction_auto keeps the frame unrotated.
    float main_angle = (float) (Options.LensAnalysisLineSettingsFrame.SettingsRectangle.direction_auto ? 0 : -Options.LensAnalysisLineSettingsFrame.SettingsRectangle.direction * Math.PI/180.);

    // The transform is skipped when there is neither rotation nor zoom; otherwise scaling and
    // rotation both act about the rectangle center.
    if(main_angle != 0 || scale != 1.){
      java.awt.geom.AffineTransform new_transform = new java.awt.geom.AffineTransform();
      new_transform.translate(x + w/2., y + h/2.);
      new_transform.scale(scale,scale);
      new_transform.rotate(main_angle);
      new_transform.translate(-(x + w/2.), -(y + h/2.));
      g2.transform(new_transform);
    }

    java.awt.Color color;

    // Draw enclosing rect
    color = java.awt.Color.BLACK;
    int xx = Math.round(x);
    int yy = Math.round(y);
    int ww = Math.round(w);
    int hh = Math.round(h);
    g2.setColor( new java.awt.Color(color.getRed(),color.getGreen(), color.getBlue(), 30 )   );
    g2.fillRect(xx, yy, ww, hh);

    g2.setStroke(ResultPanel.stroke_dashed_small);
    g2.setColor(color);
    g2.drawRect(xx, yy, ww, hh);


    int ii = 0;
    ////////////////////
    // Row lines
    ////////////////////
    if(Options.LensAnalysisLineSettingsFrame.SettingsRectangle.line_mode_hor){
      float[] pos_list = Options.LensAnalysisLineSettingsFrame.SettingsRectangle.position_list_hor;
      if(pos_list != null){

        g2.setStroke(ResultPanel.stroke_big);

        for(int i = 0; i < pos_list.length; i++){

          // NaN entries are skipped without using up an index, so ii numbers only the lines
          // actually drawn.
          if(!java.lang.Double.isNaN(pos_list[i])){
            // A row sits pos·h/H below the top edge and spans the width minus the margin at each
            // end; with the example above, pos 2.5 and margin 1 give y 100 and x from 36 to 164.
            int x1 = Math.round( (float) (x + Options.LensAnalysisLineSettingsFrame.SettingsRectangle.margin * (w/Options.LensAnalysisLineSettingsFrame.SettingsRectangle.W)));
            int y1 = Math.round( (float) (y + pos_list[i] * h/ Options.LensAnalysisLineSettingsFrame.SettingsRectangle.H));
            int x2 = Math.round( (float) (x + w - Options.LensAnalysisLineSettingsFrame.SettingsRectangle.margin * (w/Options.LensAnalysisLineSettingsFrame.SettingsRectangle.W)));
            int y2 = y1;
            Geometry.WPAMarkerStart startm = new Geometry.WPAMarkerStart(x1, y1, 4);
            Geometry.WPAMarkerStop stopm = new Geometry.WPAMarkerStop(x2, y2, 4);

            startm.draw(g2, Geometry.WPAColors.Colors[ii % 10], 1.);
            stopm.draw(g2, Geometry.WPAColors.Colors[ii % 10], 1.);

            g2.setColor(Geometry.WPAColors.Colors[ii % 10]);

            g2.drawLine(x1, y1, x2, y2);
            if(DRAW_STRING){
              g2.setColor(java.awt.Color.BLACK);
              // The label shows ii rather than the list position, and the value is truncated
              // toward zero.
              _drawString(g2,"["+ii+"]:" + (int) pos_list[i] + "", x2, y2);
            }
            ii++;
          }
        }
      }
    }


    ////////////////////
    // Column lines
    ////////////////////
    if(Options.LensAnalysisLineSettingsFrame.SettingsRectangle.line_mode_vert){
      float[] pos_list = Options.LensAnalysisLineSettingsFrame.SettingsRectangle.position_list_vert;
      if(pos_list  != null){

        g2.setStroke(ResultPanel.stroke_big);

        for(int i = 0; i < pos_list.length; i++){
          if(!java.lang.Double.isNaN(pos_list[i])){
            // A column sits pos·w/W from the left edge and spans the height minus the margin at
            // each end.
            int x1 = Math.round( (float) (x + pos_list[i] * w/ Options.LensAnalysisLineSettingsFrame.SettingsRectangle.W) );
            int y1 = Math.round( (float) (y + Options.LensAnalysisLineSettingsFrame.SettingsRectangle.margin * (h/Options.LensAnalysisLineSettingsFrame.SettingsRectangle.H)));

            int x2 = x1;
            int y2 = Math.round( (float) (y + h - Options.LensAnalysisLineSettingsFrame.SettingsRectangle.margin * (h/Options.LensAnalysisLineSettingsFrame.SettingsRectangle.H)));

            Geometry.WPAMarkerStart startm = new Geometry.WPAMarkerStart(x1, y1, 4);
            Geometry.WPAMarkerStop stopm = new Geometry.WPAMarkerStop(x2, y2, 4);

            startm.draw(g2, Geometry.WPAColors.Colors[ii % 10], 1.);
            stopm.draw(g2, Geometry.WPAColors.Colors[ii % 10], 1.);

            g2.setColor(Geometry.WPAColors.Colors[ii % 10]);

            g2.drawLine(x1, y1, x2, y2);
            if(DRAW_STRING){
              g2.setColor(java.awt.Color.BLACK);
              _drawString(g2,"["+ii+"]:" + (int) pos_list[i] + "", x2, y2);
            }

            // ii keeps counting on from the rows, so columns continue the row sequence in both
            // color and label.
            ii++;
          }
        }
      }
    }
    g2.dispose();
  }
}
