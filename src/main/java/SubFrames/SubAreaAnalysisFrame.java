/*
 * Shows histograms of user-drawn areas on result images, one curve per area, in a Plot2DPanel,
 * with a row of thumbnails per area under the plot. Each area's retardance or angle data is
 * clipped through its result frame's viewport and binned into n_classes classes over an x range.
 * Result frames add, replace and delete areas through addArea, setArea, deleteArea and
 * deleteFrameAreas, and an area's position in the list serves as its UNIV_ID, curve index and
 * colour slot. Redraws go through showGraph, usually queued on the event thread by
 * showGraphDelayed, and hold Main.lock_data_set while reading result data. Text fields, check
 * boxes and mouse presses on the plot set the axis ranges, the class count and a cursor whose
 * value for each curve is pushed into the areas. The save button rebuilds retardance and angle
 * histograms and writes them as comma- or tab-separated text.
 */
package SubFrames;

import Calculation.Calculation_2;

import DataIO.RetIOWPA;

import Display.WindowDisplayMode;

import FileFilters.CsvFileFilter;
import FileFilters.TextFileFilter;

import Geometry.WPAArea;
import Geometry.WPAColors;

import Options.LensAnalysis;

import Other.ImageSelection;

import PelriTix.Plot2DPanel;
import PelriTix.ResultPanel;

import QuasaVo.AreaDefinitionFrame;

import BriveVik.CSVFormatPanel;

import Thumbnails.AreaThumbnail;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class SubAreaAnalysisFrame extends SubFrame
{
   /**
    * Shared table of interface text, indexed first by string ID and then by StringList.LANGUAGE;
    * every label, tooltip and dialog text in this window is read from it.
    */
   private String [][] StrLst = StringList.StrLst;
   /**
    * Created in the constructor and placed inside jPanelPlot; curve i belongs to the area at list
    * position i, and _saveDataAction also fills it with temporary curves before restoring the
    * display.
    */
   Plot2DPanel plot_panel;
   /**
    * Optional companion window: dispatchUnit forwards unit changes to it, and closing this window
    * disposes it and sets the field to null.
    */
   public AreaDefinitionFrame area_definition_frame;
   /**
    * Base window size; _windowResized never makes the window shorter than H and adds 10 to W when
    * the thumbnail list needs a scroll bar.
    */
   private int W = 500, H = 360;
   
   /**
    * An area's position in this list must equal its UNIV_ID: deleteArea renumbers the entries
    * after a removal to keep this, setArea writes by UNIV_ID, and showGraph uses the position as
    * curve index and colour slot.
    */
   public LinkedList <WPAArea> areas = new LinkedList <WPAArea> (); 

   public int getNumberOfAreas ()
   {
      return areas.size();
   }
   
   /**
    * Selects which array of the result object is binned, retardance or angle; DATA_TYPE starts at
    * retardance and is changed only through the data combo box.
    */
   public static final int DATA_RET    = 1;
   public static final int DATA_ANG    = 2;
   private int DATA_TYPE        = DATA_RET;
   
   /**
    * Caps the list in addArea and sizes the thumbs array and the cursor value buffer.
    */
   public static final int MAX_AREAS_NUM = 50;
   /**
    * One slot per thumbnail on screen, filled from slot 0 by _insertAreas; a fresh array replaces
    * it whenever the list is rebuilt, cleared or an object is deleted, so old thumbnails stop
    * receiving updates.
    */
   AreaThumbnail [] thumbs;
   
   /**
    * Last x range used for each data type, so switching the combo box restores the range that type
    * had before; x_min and x_max hold the range currently used for binning.
    */
   private float x_min_ret      = 0;
   private float x_max_ret      = 100; 
   private float x_min_ang      = 0;
   private float x_max_ang      = 180;
   private float x_min          = x_min_ret;
   private float x_max          = x_max_ret;
   /**
    * Bounds of the histogram's y axis; with AUTO_SCALE on, showGraph sets min to 0 and max to the
    * tallest bin.
    */
   private float    min = 0, max = 100;
   /**
    * Number of histogram classes; a typed value is raised to at least 2, and switching x auto
    * scale on resets it to 100.
    */
   int n_classes = 100;
   /**
    * AUTO_SCALE governs the y axis, AUTO_SCALE_X the x range. Both are set true in the constructor
    * and each time the window goes from hidden to shown; typing into a range field clears the
    * matching flag so the typed value survives the next redraw.
    */
   private boolean AUTO_SCALE, AUTO_SCALE_X;
   
   /**
    * Static, so shared by every instance: 1 for rectangle areas, 2 for circular areas, set by
    * _dispatchShape from the radio buttons.
    */
   public static int AREA_TYPE = 1;
   
   /**
    * When true, the thumbnail list is collapsed to a 2-pixel strip and the window is fixed at W by
    * H.
    */
   private boolean SIMPLE_VIEW = false;
   
   /**
    * Sizes the thumbnail pane, the window and the position of the shape panel from the number of
    * areas; called after each resize event, on activation, on closing and whenever the list
    * changes.
    */
   private void _windowResized ()
   {
      int w_p = 380;
      if (!SIMPLE_VIEW)
      {  
         // the thumbnail list grows with up to ten rows, beyond that it scrolls
         int areas_num = getNumberOfAreas();
         // Example: three areas give h_p = 90 and dh = 60, so the pane is 30 + 60 = 90 pixels
         // high, exactly three 30-pixel rows; with the pane at y = 220 the window becomes 220 + 30
         // + 60 + 5 + 110 = 425 tall. One area gives h_p = 30, which is not above 30, so dh stays
         // 0 and the row fits in the base 30 pixels.
         int h_p_total = areas_num*h_area_thumbnail;
         int h_p = (( areas_num > 10 )? 10 : areas_num)*h_area_thumbnail;
         int dh = (h_p > 30 )? h_p-30 : 0;
         dh = (dh>0)? dh : 0;
         int dh_total = (h_p_total > 30 )? h_p_total-30 : 0;
         dh_total = (dh_total>0)? dh_total : 0;
         // Beyond ten areas only the inner panel grows: twelve areas give dh_total = 330 and a
         // preferred height of 360, while the visible pane stays at ten rows (300 pixels) and the
         // vertical scroll bar is forced on.
         if (areas_num > 10)
            jPanelThumbnails.setPreferredSize(new Dimension(380,30+dh_total));
         jScrollPaneThumbnails.setVerticalScrollBarPolicy((areas_num>10)?
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
         // The window height is the pane top plus the pane height, a 5-pixel gap and 110 pixels
         // for the shape panel and margin, floored at H on the next line.
         int h_win = jScrollPaneThumbnails.getLocation().y+30+dh+5+110;
         h_win = (h_win > H )? h_win : H;
         // The extra 10 pixels on the window and 20 on the pane, used only above ten areas, leave
         // room for the vertical scroll bar forced on just above.
         setSize( (areas_num>10)? W+10 : W, h_win);
         jScrollPaneThumbnails.setSize(( (areas_num>10) ? w_p+20 : w_p),30+dh);
         JViewport vp = jScrollPaneThumbnails.getViewport();
         vp.setSize(380,30+dh_total);
         jScrollPaneThumbnails.setViewport(vp);
         // The shape panel is moved to 5 pixels below the pane, keeping its x position, so it
         // follows the list as the list grows or shrinks.
         int y = jScrollPaneThumbnails.getLocation().y+30+dh+5;
         jPanelShape.setLocation(jPanelShape.getLocation().x,y);
      }
      else
      {
         // In simple view the pane shrinks to 2 pixels, the window returns to its base size and
         // the shape panel sits at a fixed 40 pixels below the pane top.
         jScrollPaneThumbnails.setSize(w_p,2);
         setSize(W,H);
 
         int y = jScrollPaneThumbnails.getLocation().y+35+5;
         jPanelShape.setLocation(jPanelShape.getLocation().x,y);
      }
   }

   /**
    * Applies an outside axis range: bounds[0] and bounds[1] become the x range, bounds[4] and
    * bounds[5] the y range, and slots 2 and 3 are not read. A null array or one shorter than six
    * leaves everything unchanged. The fields are refreshed and a redraw is queued; with auto
    * scaling on, that redraw replaces the range again.
    */
   public void setGraphBounds (float [] bounds)
   {
      if (bounds == null) return;
      if (bounds.length < 6) return;
      x_min = bounds[0];
      x_max = bounds[1];
      min = bounds[4];
      max = bounds[5];
           
      String format_x = _format_x();
      String format_z = _format_z();
      jTextFieldXmin.setText(String.format(format_x,x_min));
      jTextFieldXmax.setText(String.format(format_x,x_max));
      // The y values pass through Math.round because the "%d" format from _format_z accepts only
      // integer types; a raw float would make String.format throw.
      jTextFieldMin.setText(String.format(format_z,Math.round(min)));
      jTextFieldMax.setText(String.format(format_z,Math.round(max)));
      showGraphDelayed();
   }

   /**
    * Copies the current x range into slots 0 and 1 and the y range into slots 4 and 5 of a
    * caller's array of six or more; slots 2 and 3 keep their contents.
    */
   public void getGraphBounds (float [] bounds)
   {
      if (bounds == null)
         bounds = new float [6];
      else if (bounds.length < 6)
         bounds = new float [6];
      bounds[0] = x_min;
      bounds[1] = x_max;
      bounds[4] = min;
      bounds[5] = max; 
   }
   
   /**
    * Shows or hides the lens extraction button and its settings button together; the constructor
    * hides both.
    */
   public final  void optionCheck_CircleExtraction (
      boolean state)
   {
      jButtonLensExtraction.setVisible(state);
      jButtonLensSettings.setVisible(state);
   }
                  
   /**
    * Nothing happens when Main.N_RESULT_FRAMES is 0, not even the local list is cleared. Otherwise
    * each result frame drops its own areas first, colour IDs are reset, and then the local list,
    * thumbnail array, thumbnail panel and plot curves are all emptied.
    */
   private void _deleteAllAreas ()
   {
      if (Main.N_RESULT_FRAMES == 0) return;
      for (ResultSubFrame rf : Main.result_frames)
         if (rf != null) rf.deleteAllAreas();
      WPAColors.resetAreaColorIDs();
      areas.clear();
      thumbs = new AreaThumbnail [MAX_AREAS_NUM];
      jPanelThumbnails.removeAll();
      plot_panel.clf();
      updateScreen();
   }

   /**
    * Removes every area owned by frame, newest first, from both that frame and this window. Each
    * pass takes the frame's last area, deletes it from the frame by its frame-local ID and from
    * the shared list by its UNIV_ID. The do-while body runs at least once, which the early return
    * on zero areas makes valid. Colour IDs are reset only when no area of any frame remains.
    */
   public void deleteFrameAreas (
      ResultSubFrame frame)
   {
      ResultSubFrame result_frame = frame;
      if (result_frame.getNumberOfAreas() == 0) return;
      do
      {
         WPAArea a = result_frame.areas.getLast();
         result_frame.deleteArea(a.ID);
         deleteArea(a.UNIV_ID);
      }while ( result_frame.getNumberOfAreas() != 0 );
      
      showGraph(null);
      showAreas();
      updateScreen();
      if (getNumberOfAreas() == 0)
         WPAColors.resetAreaColorIDs();
   }

   /**
    * Takes a list position, not an area: areas.remove(int) removes by index. The colour is
    * released with the count taken before removal. The areas behind the removed one are then
    * renumbered so UNIV_ID keeps matching position; for example, with IDs 0 to 3 and 1 removed,
    * the former 2 and 3 become 1 and 2. Each call redraws the graph and list.
    */
   public void deleteArea (
      int UNIV_ID)
   {
      int areas_num = getNumberOfAreas();
      WPAColors.releaseAreaColor(UNIV_ID, areas_num);
      areas.remove(UNIV_ID);
      areas_num = getNumberOfAreas();
      for (int i = UNIV_ID; i < areas_num; i++)
         areas.get(i).UNIV_ID = i;
      showGraph(null);
      showAreas();
      updateScreen();
   }

   /**
    * Repaints only while visible; a hidden window skips the work and is redrawn when shown.
    */
   public void updateScreen ()
   {
      if (isVisible())
         repaint();
   }

     
   /**
    * Height in pixels of one thumbnail row, used both to stack thumbnails and to size the list
    * pane.
    */
   private int h_area_thumbnail = 30;

   /**
    * Does nothing while hidden; otherwise lists every area, with no result frame filter.
    */
   public void showAreas ()
   {
      if (!isVisible()) return;
      showAreas(null);
   }
   
   /**
    * Three-decimal format used by setGraphBounds and passed to each thumbnail; showGraph and
    * _updateScale write the x fields with one decimal instead.
    */
   private String _format_x ()
   { return "%5.3f"; }
      
   private String _format_z ()
   { return "%d"; }

   /**
    * Resizes first so the pane and window fit the current count, then rebuilds the thumbnails. A
    * non-null retf limits the list to areas whose result frame has the same ID.
    */
   public void showAreas (
      ResultSubFrame retf)
   {
      if (!isVisible()) return;
      _windowResized();
      _insertAreas(retf);
   }
   
   /**
    * Rebuilds the list from scratch. cnt counts only the areas shown, so thumbnails stack without
    * gaps at y = cnt * 30 and fill thumbs from slot 0. Example: areas from frames A, B, A with
    * retf = A give two thumbnails, at y = 0 and y = 30.
    */
   private void _insertAreas (
      ResultSubFrame retf)
   {
      jPanelThumbnails.removeAll();
      thumbs = new AreaThumbnail [MAX_AREAS_NUM];
      int cnt = 0;
      int n_areas = getNumberOfAreas();
      for (int c = 0; c < n_areas; c++)
      {
         try {
            if (retf != null)
            {
               if (areas.get(c).result_frame.ID != retf.ID)
                  continue;
            }
         }catch (ClassCastException e)
         {
            if (Main.handler != null)
               ExceptionHandler.appendError(e, e.getMessage());
         }
         
         String format_x = _format_x();
         AreaThumbnail thumb = new AreaThumbnail(areas.get(c),format_x);
         thumb.setLocation(0,cnt*h_area_thumbnail);
         thumbs[cnt] = thumb;
         jPanelThumbnails.add(thumb);
         thumb.updateScreen();
         cnt++;
      }
   }
   
   /**
    * Redraws each existing thumbnail in place without rebuilding the list; used after a cursor
    * move so each shows its area's new cursor_value. Empty slots are skipped.
    */
   public void updateThumbnails ()
   {
      if (thumbs == null) return;
      for (AreaThumbnail th : thumbs)
         if (th != null)
            th.updateScreen();
   }

   /**
    * Requests beyond MAX_AREAS_NUM are dropped and the caller is not told; the area's UNIV_ID is
    * not set here, so the caller must give it the list position.
    */
   public void addArea (
      WPAArea new_area)
   {
      if (getNumberOfAreas() < MAX_AREAS_NUM)
         areas.add(new_area);
   }

   /**
    * Replaces the entry at position new_area.UNIV_ID; any exception, such as a position outside
    * the list, is swallowed and the list stays unchanged.
    */
   public void setArea (
      WPAArea new_area)
   {
      try {
         areas.set(new_area.UNIV_ID,new_area);
      }catch (Exception e){}
   }   

   /**
    * Marks every area active in its owning result frame, addressing it there by its frame-local
    * ID.
    */
   public void activateAllAreas ()
   {
     
      for (WPAArea _area : areas)
         _area.result_frame.setAreaActivated(_area.ID,true);
   }
   
   /**
    * Static, so shared by all instances: while one run of show_graph_null is inside showGraph, a
    * nested run returns at once instead of starting a second redraw.
    */
   static boolean RE_DISPLAY_show_graph_null = true;
   /**
    * The single task queued by showGraphDelayed; it always redraws every area with no result frame
    * filter.
    */
   transient Runnable show_graph_null = new Runnable () {
      public void run () {
         if (RE_DISPLAY_show_graph_null)
         {
            RE_DISPLAY_show_graph_null = false;
            showGraph(null);
            RE_DISPLAY_show_graph_null = true;
         }
      }
   };

   /**
    * Queues a full redraw on the Swing event thread instead of drawing now; several calls queue
    * several runs and each run redraws, so handlers can change state and return first.
    */
   public void showGraphDelayed ()
   {
      SwingUtilities.invokeLater(show_graph_null);
   }

   /**
    * Under Main.lock_data_set, clears the plot, fixes the x range, then for each area clips the
    * result data through the owning frame's viewport, bins it into n_classes classes over x_min to
    * x_max and adds it as curve c in colour c. A non-null retf also makes only that frame's areas
    * active. Does nothing while hidden.
    */
   public void showGraph (
      ResultSubFrame retf)
   {
      if (!isVisible()) return;
      synchronized(Main.lock_data_set)
      {
         plot_panel.clf();
         plot_panel.setLineMode(6);
         plot_panel.enableTransparency();
         plot_panel.enableAntialiasing();
         plot_panel.setTransparency(0.6f);
         float x_min_tmp = x_min;
         float x_max_tmp = x_max;
         // Automatic x range: retardance spans 0 to Main.getFramesMax(), angle spans 0 to 180;
         // otherwise the typed range is kept. The chosen range is written back into x_min and
         // x_max just below, and those are what the histogram uses.
         if (DATA_TYPE == DATA_RET)
         {
            if (AUTO_SCALE_X)
            {
               x_min_tmp = 0;
               x_max_tmp = Main.getFramesMax();
            }
            else
            {
               x_min_tmp = x_min;
               x_max_tmp = x_max;
            }
         }
         else if (DATA_TYPE == DATA_ANG)
         {
            if (AUTO_SCALE_X)
            {
               x_min_tmp = 0;
               x_max_tmp = 180;
            }
            else
            {
               x_min_tmp = x_min;
               x_max_tmp = x_max;
            }  
         }
         if (AUTO_SCALE_X)
         {
            x_min = x_min_tmp;
            x_max = x_max_tmp;
         }
         // One buffer of n_classes bins is shared by every area in the loop below.
         float [] hist = new float [n_classes];
        
         // Integer.MIN_VALUE marks that no enabled curve has been binned yet; auto scale turns it
         // into 100 if still unchanged. Example: enabled areas whose tallest bins are 120 and 80
         // leave ZMAX at 120, so the y axis runs 0 to 120 and the fields read 0 and 120.
         float ZMAX = Integer.MIN_VALUE;
         for (int c = 0; c < getNumberOfAreas(); c++)
         {
            WPAArea area = areas.get(c);
            float [] z;
            // The full result width W and height H are passed so applyViewport can map the result
            // frame's current view onto the whole array before binning.
            if (DATA_TYPE == DATA_RET)
               z = area.result_frame.applyViewport(
                  area.result_frame.result_object.retardance,
                  area.result_frame.result_object.W,
                  area.result_frame.result_object.H);
            else
               z = area.result_frame.applyViewport(area.result_frame.result_object.angle,
                  area.result_frame.result_object.W,
                  area.result_frame.result_object.H);

            if (retf != null)
               area.result_frame.setAreaActivated(area.ID,(area.result_frame.ID == retf.ID));
            int w = area.result_frame.result_object.W;
            int w_panel = 384;
            int h = area.result_frame.result_object.H;
            int h_panel = 288;
         
            // getReScaledArea receives w / 384 for both axes; a result 768 pixels wide gives 2.0.
            // The rescaled copy is given the original area's statistic_data.
            WPAArea sarea = area.getReScaledArea((float)w/(float)w_panel,(float)w/(float)w_panel);
            sarea.statistic_data = area.statistic_data;
            // Only enabled areas are binned and counted toward ZMAX. A disabled area still goes
            // through plot2D, naming and colouring with index c, so every list position keeps a
            // curve; disableCurve hides it.
            if (area.ENABLED)
            {
               Calculation_2.calcHistogram(z,DATA_TYPE==DATA_ANG,hist, sarea, w, h, n_classes, x_min, x_max);
               float NEWMAX = Calculation_2.max(hist);
               ZMAX = (NEWMAX > ZMAX )? NEWMAX : ZMAX;
               plot_panel.enableCurve(c);
            }
            else
               plot_panel.disableCurve(c);

            plot_panel.plot2D(hist,false,new float [4],n_classes+1);
            plot_panel.setSeriesName2D(StrLst[51][1]+Integer.toString(c),c);
            plot_panel.setCurveColor(c,WPAColors.getAreaColorID(c));
            // Auto mode puts the y axis at 0 to the largest bin seen so far; manual mode keeps the
            // typed max. Bounds are set on every pass, so the last pass leaves an axis covering
            // all enabled curves.
            if (AUTO_SCALE)
            {
               ZMAX = (ZMAX == Integer.MIN_VALUE )? 100 : ZMAX;
               _actualizeTextFields(0,ZMAX);
               min = 0;
            }
            else
               ZMAX = max;
            max = ZMAX;
            jTextFieldXmin.setText(String.format("%5.1f",x_min));
            jTextFieldXmax.setText(String.format("%5.1f",x_max));
            // The range in use is saved for the current type, so switching data type and back
            // restores it.
            if (DATA_TYPE == DATA_RET)
            {
               x_min_ret = x_min;
               x_max_ret = x_max;
            }
            else if (DATA_TYPE == DATA_ANG)
            {
               x_min_ang = x_min;
               x_max_ang = x_max;
            }
            // The plot's x axis counts class indices 0 to n_classes; the data range appears only
            // in the x fields and the cursor text.
            plot_panel.setBounds(0,n_classes,0,0,min,ZMAX);
            if (DATA_TYPE == DATA_RET)
               jLabel5.setText(StrLst[39][StringList.LANGUAGE]);
            else if (DATA_TYPE == DATA_ANG)
               jLabel5.setText(StrLst[202][StringList.LANGUAGE]);
         } 
         // Axes and grid are drawn after the loop, so with no areas only an empty frame shows.
         // showAreas then rebuilds the thumbnails to match the redrawn curves.
         plot_panel.enableAxes();
         plot_panel.enableGrid();
         plot_panel.resetView();
         plot_panel.paint(null);
         showAreas();
      }
   }
     
   /**
    * Repaints the curves already stored in the plot without recomputing any histogram.
    */
   public void rePaintGraph ()
   {
      plot_panel.paint(null);
   }

   /**
    * ID is the curve index, which equals the area's list position.
    */
   public void enableDisableCurve (
      int ID,
      boolean STATUS)
   {
      if (STATUS)
         plot_panel.enableCurve(ID);
      else
         plot_panel.disableCurve(ID);
   }

   /**
    * Sets the unit flag read across the program and forwards it to the area definition window when
    * that window is open.
    */
   public void dispatchUnit (
      boolean unit)
   {
      WindowDisplayMode.UNIT_MM_PIX = unit;
      if (area_definition_frame != null)
         area_definition_frame.dispatchUnit(unit);
   }
   
   private void _actualizeTextFields (
      float m, 
      float M)
   {
      String format_z = _format_z();
      jTextFieldMin.setText(String.format(format_z,Math.round(m)));
      jTextFieldMax.setText(String.format(format_z,Math.round(M)));
   }
   
   /**
    * Reads both x fields; if either fails to parse, neither value is used and the fields are
    * restored from the current range with one decimal. On success the range is stored for the
    * active data type as well and a redraw is queued.
    */
   private void _updateScale ()
   {
      try {
         float m = Float.valueOf(jTextFieldXmin.getText()).floatValue();
         float M = Float.valueOf(jTextFieldXmax.getText()).floatValue();
         x_min = m;
         x_max = M;
         if (DATA_TYPE == DATA_RET)
         {
            x_min_ret = m;
            x_max_ret = M;
         }
         else if (DATA_TYPE == DATA_ANG)
         {
            x_min_ang = m;
            x_max_ang = M;
         }
         // The plot's x bounds stay at class indices 0 to n_classes, because the typed data range
         // goes into the binning, not the axis.
         plot_panel.setXBounds(0,n_classes);
         showGraphDelayed();
      }catch (Exception e)
      {
         jTextFieldXmin.setText(String.format("%5.1f",x_min));
         jTextFieldXmax.setText(String.format("%5.1f",x_max));
      }
   }

   /**
    * MODE true paints the content pane into an off-screen image, unaffected by anything covering
    * the window; false copies the screen pixels inside the window's bounds at its on-screen
    * position. Returns null only when the Robot cannot be created. When called on the event
    * thread, the queued redraw runs after this method returns.
    */
   public BufferedImage getCapture (boolean MODE)
   {
      try {
         showGraphDelayed();
         if (MODE)
         {
            BufferedImage img = (BufferedImage)createImage(getContentPane().getWidth(),getContentPane().getHeight());
            getContentPane().update(img.getGraphics());
            return img;
         }
         else
         {
            Robot robot = new java.awt.Robot();
            Rectangle rect = this.getBounds();
            Point loc = getLocationOnScreen();
            rect.setLocation(loc);
            BufferedImage image = robot.createScreenCapture(rect);
            return image;
         }
      } catch (AWTException ex) {
         Logger.getLogger(SubLineAnalysisFrame.class.getName()).log(Level.SEVERE, null, ex);
      }
      return null;
   }
   
   /**
    * Puts the image on the system clipboard wrapped in ImageSelection, with no owner to be told
    * when the clipboard changes.
    */
   public void copyToClipboard (
      BufferedImage image)
   {
      Toolkit kit = Toolkit.getDefaultToolkit();
      Clipboard clip = kit.getSystemClipboard();
      ImageSelection is = new ImageSelection(image);
      clip.setContents(is,null); 
   }
   
   /**
    * Reads the radio buttons into the static AREA_TYPE; if neither is selected the previous value
    * stays.
    */
   private void _dispatchShape ()
   {
      if (jRadioButtonRect.isSelected())
         AREA_TYPE = 1;
      else if (jRadioButtonCirc.isSelected())
         AREA_TYPE = 2;
   }
   
   /*
    * Combo index 0 selects retardance data, 1 selects angle data.
    */   
   private void _dispatchDataType (
      int data_type)
   {
      // An index other than 0 or 1 leaves DATA_TYPE as it was, but the range is still restored and
      // the graph redrawn.
      if (data_type == 0 )
         DATA_TYPE = DATA_RET;
      else if (data_type == 1 )
         DATA_TYPE = DATA_ANG;
      // Restores the range saved for the chosen type, so with x auto scale off showGraph bins over
      // that range.
      if (DATA_TYPE == DATA_RET)
      {
         x_min = x_min_ret;
         x_max = x_max_ret;
      }
      else if (DATA_TYPE ==  DATA_ANG)
      {
         x_min = x_min_ang;
         x_max = x_max_ang;
      }
      showGraph(null);
      // The cursor text is recomputed for the new range from the stored pixel position; with angle
      // range 0 to 180, a 380-pixel plot and the cursor at pixel 190 it shows 90.0. The class
      // index x_cursor is unchanged.
      float x = x_min+x_cursor_panel*(x_max-x_min)/jPanelPlot.getWidth();
      _mouseDraggedAction(x_cursor,x);
   }

   /**
    * Builds the components, then sets up the plot panel, both auto-scale flags, the saved starting
    * range, the class field, hidden lens buttons, resize and mouse listeners and the key bindings.
    */
   public SubAreaAnalysisFrame(JFrame parent)
   {
      super(parent,false);
      initComponents();
      setIconImage(new ImageIcon(getClass().getResource("/Resources/bitmap4.GIF")).getImage());         
      getContentPane().setBackground(new Color(51,51,51));
      getContentPane().add(jPanelPlot);
      setTitle(StrLst[81][StringList.LANGUAGE]);
      
      thumbs = new AreaThumbnail [MAX_AREAS_NUM];
      // FRAME_TYPE is inherited from SubFrame; this window sets it to 2.
      FRAME_TYPE = 2;
      this.setSize(W,H);
      jPanelPlot.setBounds(100,10,380,160);
      // The plot panel is inset 2 pixels inside jPanelPlot's 380 by 160, giving 376 by 156 and
      // leaving the etched border visible.
      plot_panel = new Plot2DPanel();
      plot_panel.setBounds(2,2,jPanelPlot.getSize().width-4,jPanelPlot.getSize().height-4);
      jPanelPlot.add(plot_panel);
      plot_panel.paint(null);
      // Both auto flags start on with their check boxes synced, so the first redraw computes its
      // own ranges.
      AUTO_SCALE = true;
      AUTO_SCALE_X = true;
      jCheckBoxAutoScale.setSelected(AUTO_SCALE);
      jCheckBoxAutoScaleX.setSelected(AUTO_SCALE_X);
      // Stores the starting range, 0 to 100 for retardance, as the saved range of the current data
      // type.
      if (DATA_TYPE == DATA_RET)
      {
         x_min_ret = x_min;
         x_max_ret = x_max;
      }
      else if (DATA_TYPE ==  DATA_ANG)
      {
         x_min_ang = x_min;
         x_max_ang = x_max;
      }
      String str = String.format("%d",n_classes);
      jTextFieldClassNum.setText(str);
         
      jPanelThumbnails.setSize(400,300);
      optionCheck_CircleExtraction(false);
      // 1 is also the value formWindowActivated pushes and sets for this window.
      Main.CURRENT_FUNCTION = 1;
      jCheckBoxWBchange.requestFocus();
      // Each size change, including those from _windowResized's own setSize calls, lays the window
      // out again; the repeat pass computes the same size, so it settles.
      addComponentListener(new ComponentAdapter() {
         public void componentResized(ComponentEvent e) {
            _windowResized();
         }
      });
      // The plot panel covers nearly all of jPanelPlot, so mouse events over the curves go to it;
      // the same handlers are attached here so dragging and pressing work there too.
      plot_panel.addMouseMotionListener(new MouseAdapter() {
         public void mouseDragged(MouseEvent evt) {
            jPanelPlotMouseDragged(evt);
         }
      });
      plot_panel.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            jPanelPlotMousePressed(evt);
         }
      });
      // Bindings use WHEN_IN_FOCUSED_WINDOW so the keys act while this window has focus, whichever
      // child holds it. Arrow keys move the current area in Main.result_frame by one step and
      // queue a redraw because the area's contents change.
      AbstractAction act_up = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.translateArea(0,-1);
            Main.result_frame.updateScreen();
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_up",act_up);
      InputMap im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),"name_up");
      AbstractAction act_left = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.translateArea(-1,0);
            Main.result_frame.updateScreen();
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_left",act_left);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),"name_left");
      AbstractAction act_down = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.translateArea(0,1);
            Main.result_frame.updateScreen();
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_down",act_down);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),"name_down");
      AbstractAction act_right = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.translateArea(1,0);
            Main.result_frame.updateScreen();
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_right",act_right);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),"name_right");
      // S shuffles the objects in the result frame; no histogram redraw is queued for it.
      AbstractAction act_shuffle = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.shuffleObjects();
            Main.result_frame.updateScreen();
         }
      };
      jPanelPlot.getActionMap().put("name_shuffle",act_shuffle);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_S,0),"name_shuffle");
      // P and L scale the current object by +1 and -1 steps, each followed by a redraw.
      AbstractAction act_enlarge = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.scaleObject(1.0f);
            Main.result_frame.updateScreen();
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_enlarge",act_enlarge);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P,0),"name_enlarge");
      AbstractAction act_reduce = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.scaleObject(-1.0f);
            Main.result_frame.updateScreen();
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_reduce",act_reduce);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_L,0),"name_reduce");
      // Delete removes the current object in the result frame and discards the thumbs array so old
      // thumbnails get no more updates; the queued redraw rebuilds the list.
      AbstractAction act_delete = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.deleteCurrentObject();
            thumbs = new AreaThumbnail [MAX_AREAS_NUM];
            showGraphDelayed();
         }
      };
      jPanelPlot.getActionMap().put("name_delete",act_delete);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),"name_delete");
      // F5, F6 and F7 press the main frame's buttons through doClick, so each shortcut does
      // exactly what its button does.
      AbstractAction act_init = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.mainframe.jButtonInitialize.doClick();
         }
      };
      jPanelPlot.getActionMap().put("name_init",act_init);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),"name_init");
      AbstractAction act_meas = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.mainframe.jButtonMeasurement.doClick();
         }
      };
      jPanelPlot.getActionMap().put("name_meas",act_meas);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0),"name_meas");
      AbstractAction act_quicksave = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.mainframe.jButtonQuickSave.doClick();
         }
      };
      jPanelPlot.getActionMap().put("name_quicksave",act_quicksave);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7,0),"name_quicksave");
      // Ctrl+C copies the current area inside the result frame; it does not copy an image to the
      // clipboard.
      AbstractAction act_copy = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.copyCurrentArea();
         }
      };
      jPanelPlot.getActionMap().put("name_copy",act_copy);
      im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK),"name_copy");

   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      // Every widget is created here and placed with fixed bounds; all texts and tooltips come
      // from StrLst.
      buttonGroupShapeType = new javax.swing.ButtonGroup();
      jPanelPlot = new javax.swing.JPanel();
      jButtonDeleteAll = new javax.swing.JButton();
      jButtonSaveData = new javax.swing.JButton();
      jButtonSaveCapture = new javax.swing.JButton();
      jCheckBoxAutoScale = new javax.swing.JCheckBox();
      jLabel4 = new javax.swing.JLabel();
      jCheckBoxWBchange = new javax.swing.JCheckBox();
      jTextFieldClassNum = new javax.swing.JTextField();
      jLabel3 = new javax.swing.JLabel();
      jLabel5 = new javax.swing.JLabel();
      jTextFieldMax = new javax.swing.JTextField();
      jTextFieldMin = new javax.swing.JTextField();
      jTextFieldXmin = new javax.swing.JTextField();
      jTextFieldXmax = new javax.swing.JTextField();
      jCheckBoxAutoScaleX = new javax.swing.JCheckBox();
      jScrollPaneThumbnails = new javax.swing.JScrollPane();
      jPanelThumbnails = new javax.swing.JPanel();
      jPanelShape = new javax.swing.JPanel();
      jRadioButtonCirc = new javax.swing.JRadioButton();
      jRadioButtonRect = new javax.swing.JRadioButton();
      jButtonIconRectArea = new javax.swing.JButton();
      jButtonIconCircArea = new javax.swing.JButton();
      jSeparator2 = new javax.swing.JSeparator();
      jComboBoxData = new javax.swing.JComboBox();
      jButtonLensExtraction = new javax.swing.JButton();
      jToggleButtonShortView = new javax.swing.JToggleButton();
      jButtonLensSettings = new javax.swing.JButton();
      jLabelMin = new javax.swing.JLabel();
      jLabelMax = new javax.swing.JLabel();
      jLabelAve = new javax.swing.JLabel();
      jLabelMaxStdDev = new javax.swing.JLabel();
      jLabelMax1 = new javax.swing.JLabel();

      setBackground(java.awt.Color.gray);
      // The user cannot resize the window; its size is set only by _windowResized and the
      // constructor.
      setResizable(false);
      // Activation and closing register and unregister this window with Main's function state.
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowActivated(java.awt.event.WindowEvent evt) {
            formWindowActivated(evt);
         }
         public void windowClosing(java.awt.event.WindowEvent evt) {
            formWindowClosing(evt);
         }
      });
      // With no layout manager, every component is placed by setBounds, which is why
      // _windowResized moves the list pane and shape panel itself.
      getContentPane().setLayout(null);

      jPanelPlot.setBackground(new java.awt.Color(51, 51, 51));
      jPanelPlot.setBorder(javax.swing.BorderFactory.createEtchedBorder());
      jPanelPlot.setPreferredSize(new java.awt.Dimension(400, 300));
      // These listeners catch presses and drags on the 2-pixel border left around the plot panel.
      jPanelPlot.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(java.awt.event.MouseEvent evt) {
            jPanelPlotMousePressed(evt);
         }
      });
      jPanelPlot.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
         public void mouseDragged(java.awt.event.MouseEvent evt) {
            jPanelPlotMouseDragged(evt);
         }
      });

      javax.swing.GroupLayout jPanelPlotLayout = new javax.swing.GroupLayout(jPanelPlot);
      jPanelPlot.setLayout(jPanelPlotLayout);
      jPanelPlotLayout.setHorizontalGroup(
         jPanelPlotLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 376, Short.MAX_VALUE)
      );
      jPanelPlotLayout.setVerticalGroup(
         jPanelPlotLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 156, Short.MAX_VALUE)
      );

      getContentPane().add(jPanelPlot);
      jPanelPlot.setBounds(100, 10, 380, 160);

      jButtonDeleteAll.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jButtonDeleteAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close_small.gif")));
      jButtonDeleteAll.setText(StrLst[41][StringList.LANGUAGE]);
      jButtonDeleteAll.setToolTipText(StrLst[41][StringList.LANGUAGE]);
      jButtonDeleteAll.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      jButtonDeleteAll.setMargin(new java.awt.Insets(0, 2, 0, 0));
      jButtonDeleteAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonDeleteAllActionPerformed(evt);
         }
      });

      getContentPane().add(jButtonDeleteAll);
      jButtonDeleteAll.setBounds(10, 205, 80, 22);

      jButtonSaveData.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jButtonSaveData.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/icon_save_small.GIF")));
      jButtonSaveData.setText(StrLst[42][StringList.LANGUAGE]);
      jButtonSaveData.setToolTipText(StrLst[42][StringList.LANGUAGE]);
      jButtonSaveData.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      jButtonSaveData.setMargin(new java.awt.Insets(0, 2, 0, 0));
      jButtonSaveData.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonSaveDataActionPerformed(evt);
         }
      });

      getContentPane().add(jButtonSaveData);
      jButtonSaveData.setBounds(10, 227, 80, 22);

      jButtonSaveCapture.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jButtonSaveCapture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/icon_camera_small.gif")));
      jButtonSaveCapture.setText(StrLst[37][StringList.LANGUAGE]);
      jButtonSaveCapture.setToolTipText(StrLst[37][StringList.LANGUAGE]);
      jButtonSaveCapture.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      jButtonSaveCapture.setMargin(new java.awt.Insets(0, 2, 0, 0));
      jButtonSaveCapture.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonSaveCaptureActionPerformed(evt);
         }
      });

      getContentPane().add(jButtonSaveCapture);
      jButtonSaveCapture.setBounds(10, 249, 80, 22);

      jCheckBoxAutoScale.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jCheckBoxAutoScale.setForeground(new java.awt.Color(255, 255, 255));
      jCheckBoxAutoScale.setSelected(true);
      jCheckBoxAutoScale.setText(StrLst[28][StringList.LANGUAGE]);
      jCheckBoxAutoScale.setToolTipText(StrLst[28][StringList.LANGUAGE]);
      jCheckBoxAutoScale.setOpaque(false);
      jCheckBoxAutoScale.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxAutoScaleActionPerformed(evt);
         }
      });

      getContentPane().add(jCheckBoxAutoScale);
      jCheckBoxAutoScale.setBounds(5, 30, 80, 21);

      jLabel4.setForeground(new java.awt.Color(255, 255, 255));
      jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel4.setText(StrLst[40][StringList.LANGUAGE]);
      getContentPane().add(jLabel4);
      jLabel4.setBounds(0, 80, 100, 20);

      jCheckBoxWBchange.setBackground(new java.awt.Color(51, 51, 51));
      jCheckBoxWBchange.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jCheckBoxWBchange.setForeground(new java.awt.Color(255, 255, 255));
      jCheckBoxWBchange.setText(StrLst[182][StringList.LANGUAGE]);
      jCheckBoxWBchange.setToolTipText(StrLst[182][StringList.LANGUAGE]);
      jCheckBoxWBchange.setOpaque(false);
      jCheckBoxWBchange.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxWBchangeActionPerformed(evt);
         }
      });

      getContentPane().add(jCheckBoxWBchange);
      jCheckBoxWBchange.setBounds(10, 185, 89, 21);

      jTextFieldClassNum.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      // The initial text matches the n_classes default of 100.
      jTextFieldClassNum.setText("100");
      jTextFieldClassNum.setToolTipText(StrLst[186][StringList.LANGUAGE]);
      jTextFieldClassNum.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldClassNumActionPerformed(evt);
         }
      });
      jTextFieldClassNum.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            jTextFieldClassNumFocusLost(evt);
         }
      });

      getContentPane().add(jTextFieldClassNum);
      jTextFieldClassNum.setBounds(190, 180, 30, 17);

      jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jLabel3.setForeground(new java.awt.Color(255, 255, 255));
      jLabel3.setText(StrLst[186][StringList.LANGUAGE]);
      getContentPane().add(jLabel3);
      jLabel3.setBounds(155, 180, 40, 11);

      jLabel5.setForeground(new java.awt.Color(255, 255, 255));
      jLabel5.setText(StrLst[39][StringList.LANGUAGE]);
      getContentPane().add(jLabel5);
      jLabel5.setBounds(540, 250, 160, 10);

      // The y fields start at "0" and are overwritten by the first auto-scaled redraw.
      jTextFieldMax.setText("0");
      jTextFieldMax.setToolTipText(StrLst[245][StringList.LANGUAGE]);
      jTextFieldMax.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldMaxActionPerformed(evt);
         }
      });
      jTextFieldMax.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            jTextFieldMaxFocusLost(evt);
         }
      });

      getContentPane().add(jTextFieldMax);
      jTextFieldMax.setBounds(20, 10, 60, 19);

      jTextFieldMin.setText("0");
      jTextFieldMin.setToolTipText(StrLst[244][StringList.LANGUAGE]);
      jTextFieldMin.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldMinActionPerformed(evt);
         }
      });
      jTextFieldMin.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            jTextFieldMinFocusLost(evt);
         }
      });

      getContentPane().add(jTextFieldMin);
      jTextFieldMin.setBounds(20, 150, 60, 19);

      jTextFieldXmin.setText("0");
      jTextFieldXmin.setToolTipText(StrLst[244][StringList.LANGUAGE]);
      jTextFieldXmin.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldXminActionPerformed(evt);
         }
      });
      jTextFieldXmin.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            jTextFieldXminFocusLost(evt);
         }
      });

      getContentPane().add(jTextFieldXmin);
      jTextFieldXmin.setBounds(100, 180, 50, 19);

      jTextFieldXmax.setText("0");
      jTextFieldXmax.setToolTipText(StrLst[245][StringList.LANGUAGE]);
      jTextFieldXmax.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldXmaxActionPerformed(evt);
         }
      });
      jTextFieldXmax.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            jTextFieldXmaxFocusLost(evt);
         }
      });

      getContentPane().add(jTextFieldXmax);
      jTextFieldXmax.setBounds(430, 180, 50, 19);

      jCheckBoxAutoScaleX.setBackground(new java.awt.Color(51, 51, 51));
      jCheckBoxAutoScaleX.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jCheckBoxAutoScaleX.setForeground(new java.awt.Color(255, 255, 255));
      jCheckBoxAutoScaleX.setSelected(true);
      jCheckBoxAutoScaleX.setText(StrLst[28][StringList.LANGUAGE]);
      jCheckBoxAutoScaleX.setToolTipText(StrLst[28][StringList.LANGUAGE]);
      jCheckBoxAutoScaleX.setOpaque(false);
      jCheckBoxAutoScaleX.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxAutoScaleXActionPerformed(evt);
         }
      });

      getContentPane().add(jCheckBoxAutoScaleX);
      jCheckBoxAutoScaleX.setBounds(410, 200, 87, 21);

      // The thumbnail list never scrolls sideways; its vertical scroll policy is set by
      // _windowResized.
      jScrollPaneThumbnails.setBackground(new java.awt.Color(204, 204, 255));
      jScrollPaneThumbnails.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jPanelThumbnails.setPreferredSize(new java.awt.Dimension(426, 3000));
      // No layout manager, so the positions set by _insertAreas decide where each row sits.
      jPanelThumbnails.setLayout(null);
      jScrollPaneThumbnails.setViewportView(jPanelThumbnails);

      getContentPane().add(jScrollPaneThumbnails);
      // The pane starts 2 pixels high and stays collapsed until _windowResized sizes it.
      jScrollPaneThumbnails.setBounds(100, 220, 370, 2);

      jPanelShape.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
      jPanelShape.setLayout(null);

      // Both shape buttons share one group so exactly one shape is selected; rectangle is selected
      // by default, matching AREA_TYPE 1.
      buttonGroupShapeType.add(jRadioButtonCirc);
      jRadioButtonCirc.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
      jRadioButtonCirc.setText(StrLst[34][StringList.LANGUAGE]);
      jRadioButtonCirc.setToolTipText(StrLst[34][StringList.LANGUAGE]);
      jRadioButtonCirc.setOpaque(false);
      jRadioButtonCirc.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jRadioButtonCircActionPerformed(evt);
         }
      });

      jPanelShape.add(jRadioButtonCirc);
      jRadioButtonCirc.setBounds(0, 20, 60, 20);

      buttonGroupShapeType.add(jRadioButtonRect);
      jRadioButtonRect.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
      jRadioButtonRect.setSelected(true);
      jRadioButtonRect.setText(StrLst[33][StringList.LANGUAGE]);
      jRadioButtonRect.setToolTipText(StrLst[33][StringList.LANGUAGE]);
      jRadioButtonRect.setOpaque(false);
      jRadioButtonRect.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jRadioButtonRectActionPerformed(evt);
         }
      });

      jPanelShape.add(jRadioButtonRect);
      jRadioButtonRect.setBounds(0, 0, 60, 20);
      jRadioButtonRect.getAccessibleContext().setAccessibleParent(jPanelShape);

      // The two icon buttons beside the radio buttons get no listeners here.
      jButtonIconRectArea.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/shape_button_rectarea.png")));
      jButtonIconRectArea.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
      jButtonIconRectArea.setMargin(new java.awt.Insets(0, 0, 0, 0));
      jPanelShape.add(jButtonIconRectArea);
      jButtonIconRectArea.setBounds(60, 0, 20, 20);

      jButtonIconCircArea.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/shape_button_circarea.png")));
      jButtonIconCircArea.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
      jButtonIconCircArea.setMargin(new java.awt.Insets(0, 0, 0, 0));
      jPanelShape.add(jButtonIconCircArea);
      jButtonIconCircArea.setBounds(60, 20, 20, 20);
      jPanelShape.add(jSeparator2);
      jSeparator2.setBounds(0, 20, 60, 2);

      getContentPane().add(jPanelShape);
      jPanelShape.setBounds(400, 230, 80, 40);

      // Entry order matches _dispatchDataType: index 0 retardance, index 1 angle.
      jComboBoxData.setModel(new javax.swing.DefaultComboBoxModel(new String[] { StrLst[194][StringList.LANGUAGE], StrLst[195][StringList.LANGUAGE] }));
      jComboBoxData.setToolTipText(StrLst[593][StringList.LANGUAGE]);
      jComboBoxData.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jComboBoxDataActionPerformed(evt);
         }
      });

      getContentPane().add(jComboBoxData);
      jComboBoxData.setBounds(230, 180, 155, 19);

      jButtonLensExtraction.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jButtonLensExtraction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_lens.gif")));
      jButtonLensExtraction.setText(StrLst[275][StringList.LANGUAGE]);
      jButtonLensExtraction.setToolTipText(StrLst[275][StringList.LANGUAGE]);
      jButtonLensExtraction.setMargin(new java.awt.Insets(0, 0, 0, 0));
      jButtonLensExtraction.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonLensExtractionActionPerformed(evt);
         }
      });

      getContentPane().add(jButtonLensExtraction);
      jButtonLensExtraction.setBounds(10, 275, 80, 27);

      jToggleButtonShortView.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jToggleButtonShortView.setText(StrLst[296][StringList.LANGUAGE]);
      jToggleButtonShortView.setToolTipText(StrLst[296][StringList.LANGUAGE]);
      jToggleButtonShortView.setMargin(new java.awt.Insets(0, 0, 0, 0));
      jToggleButtonShortView.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jToggleButtonShortViewActionPerformed(evt);
         }
      });

      getContentPane().add(jToggleButtonShortView);
      jToggleButtonShortView.setBounds(100, 205, 45, 15);

      jButtonLensSettings.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
      jButtonLensSettings.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/modify.png")));
      jButtonLensSettings.setText(StrLst[456][StringList.LANGUAGE]);
      jButtonLensSettings.setToolTipText(StrLst[456][StringList.LANGUAGE]);
      jButtonLensSettings.setMargin(new java.awt.Insets(0, 0, 0, 0));
      jButtonLensSettings.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonLensSettingsActionPerformed(evt);
         }
      });

      getContentPane().add(jButtonLensSettings);
      jButtonLensSettings.setBounds(20, 302, 70, 15);

      // These five labels sit in a row at y = 205, directly above the thumbnail pane at y = 220.
      jLabelMin.setFont(new java.awt.Font("Arial", 0, 11));
      jLabelMin.setForeground(new java.awt.Color(255, 255, 255));
      jLabelMin.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabelMin.setText("min.");
      jLabelMin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      getContentPane().add(jLabelMin);
      jLabelMin.setBounds(145, 205, 42, 14);

      jLabelMax.setFont(new java.awt.Font("Arial", 0, 11));
      jLabelMax.setForeground(new java.awt.Color(255, 255, 255));
      jLabelMax.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabelMax.setText("max.");
      jLabelMax.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      getContentPane().add(jLabelMax);
      jLabelMax.setBounds(187, 205, 42, 14);

      jLabelAve.setFont(new java.awt.Font("Arial", 0, 11));
      jLabelAve.setForeground(new java.awt.Color(255, 255, 255));
      jLabelAve.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabelAve.setText("ave.");
      jLabelAve.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      getContentPane().add(jLabelAve);
      jLabelAve.setBounds(229, 205, 42, 14);

      jLabelMaxStdDev.setFont(new java.awt.Font("Arial", 0, 11));
      jLabelMaxStdDev.setForeground(new java.awt.Color(255, 255, 255));
      jLabelMaxStdDev.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabelMaxStdDev.setText("std.dev.");
      jLabelMaxStdDev.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      getContentPane().add(jLabelMaxStdDev);
      jLabelMaxStdDev.setBounds(271, 205, 42, 14);

      jLabelMax1.setFont(new java.awt.Font("Arial", 0, 11));
      jLabelMax1.setForeground(new java.awt.Color(255, 255, 255));
      jLabelMax1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabelMax1.setText("cursor");
      jLabelMax1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      getContentPane().add(jLabelMax1);
      jLabelMax1.setBounds(320, 205, 45, 14);

      pack();
   }// </editor-fold>//GEN-END:initComponents

   /**
    * The list is shown first, then every area is deleted, then the window is resized to its
    * emptied height.
    */
   private void jButtonDeleteAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteAllActionPerformed
         showAreas();
         _deleteAllAreas();
         _windowResized();
      }//GEN-LAST:event_jButtonDeleteAllActionPerformed
      
   /**
    * Typing an x bound turns x auto scale off, otherwise the next redraw would replace the typed
    * value; Enter and focus loss both arrive here.
    */
   private void _jTextFieldXmaxActionPerformed ()
   {
      if (AUTO_SCALE_X)
      {
         AUTO_SCALE_X = false;
         jCheckBoxAutoScaleX.setSelected(false);
      }
      _updateScale();
   }
   
   private void jTextFieldXmaxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldXmaxActionPerformed
      _jTextFieldXmaxActionPerformed();
   }//GEN-LAST:event_jTextFieldXmaxActionPerformed
   
   private void _jTextFieldXminActionPerformed ()
   {
      if (AUTO_SCALE_X)
      {
         AUTO_SCALE_X = false;
         jCheckBoxAutoScaleX.setSelected(false);
      }
      _updateScale();
   }
   
   private void jTextFieldXminActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldXminActionPerformed
      _jTextFieldXminActionPerformed();
   }//GEN-LAST:event_jTextFieldXminActionPerformed

   /**
    * The max is parsed as an integer, so text such as "12.5" is rejected and the fields are
    * rewritten from the old values. A max below min becomes min + 1; with min 10, typing 5 gives
    * 11. Auto y scale is turned off first so the redraw keeps the value.
    */
   private void _jTextFieldMaxActionPerformed ()
   {
      String format_z = _format_z();
      if (AUTO_SCALE)
      {
         AUTO_SCALE = false;
         jCheckBoxAutoScale.setSelected(false);
      }
      try {
         max = Integer.valueOf(jTextFieldMax.getText()).intValue();
         if (max < min)
            max = min+1;
         showGraph(null);
      }catch (Exception e)
      { }
      jTextFieldMin.setText(String.format(format_z,Math.round(min)));
      jTextFieldMax.setText(String.format(format_z,Math.round(max)));
   }
   
   private void jTextFieldMaxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldMaxActionPerformed
      _jTextFieldMaxActionPerformed();         
      }//GEN-LAST:event_jTextFieldMaxActionPerformed
   
   /**
    * The min is parsed as a float; a min above max becomes max - 1, so with max 100, typing 150
    * gives 99. Both fields are rewritten rounded, on success or failure.
    */
   private void _jTextFieldMinActionPerformed ()
   {
      String format_z = _format_z();
      if (AUTO_SCALE)
      {
         AUTO_SCALE = false;
         jCheckBoxAutoScale.setSelected(false);
      }
      try {
         min = Float.valueOf(jTextFieldMin.getText()).floatValue();
         if (min > max)
            min = max-1;
         showGraph(null);
      }catch (Exception e)
      { }
      jTextFieldMin.setText(String.format(format_z,Math.round(min)));
      jTextFieldMax.setText(String.format(format_z,Math.round(max)));
   }
   
   private void jTextFieldMinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldMinActionPerformed
         
      _jTextFieldMinActionPerformed();
   }//GEN-LAST:event_jTextFieldMinActionPerformed

   /**
    * Applies the y auto-scale box and queues a redraw; the x auto-scale box has its own handler.
    */
   private void jCheckBoxAutoScaleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAutoScaleActionPerformed
      AUTO_SCALE = jCheckBoxAutoScale.isSelected();
      showGraphDelayed();
   }//GEN-LAST:event_jCheckBoxAutoScaleActionPerformed

   /**
    * Takes a screen capture of the window and puts it on the clipboard; nothing is written to a
    * file.
    */
   private void jButtonSaveCaptureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveCaptureActionPerformed
      BufferedImage capture_image = getCapture(false);
      copyToClipboard(capture_image);
   }//GEN-LAST:event_jButtonSaveCaptureActionPerformed

   // CSV FORMAT parameters
   CSVFormatPanel csv_format_panel;
   
   /**
    * Holding Main.lock_data_set, recomputes histograms for both data types over the ranges saved
    * per type rather than the range in use, using plot_panel to hold the curves, then asks for a
    * file and writes them. Returns without a dialog when Main.result_frame is null.
    */
   private void _saveDataAction ()
   {
      synchronized(Main.lock_data_set)
      {
         plot_panel.updateScreen();         
         if (Main.result_frame == null) return;
         // The format panel is created once and reused as the chooser's accessory, so its settings
         // carry over between saves.
         if (csv_format_panel == null)
         {
            csv_format_panel = new CSVFormatPanel();
            csv_format_panel.setVisible(true);
            csv_format_panel.setSize(200,200);
         }
         plot_panel.clf();
         // Room for two copies per area, retardance first, then angle; only enabled areas add a
         // copy.
         int N_areas = getNumberOfAreas()*2;
         int cnt_areas = 0;
         WPAArea [] areas_graph = new WPAArea [N_areas];
         int _n_areas = getNumberOfAreas();
         float [] zmin_ret = new float [_n_areas];
         float [] zmax_ret = new float [_n_areas];
         float [] zmin_ang = new float [_n_areas];
         float [] zmax_ang = new float [_n_areas];
         // Every area gets the same saved range for each type; these arrays go to the writer with
         // the curves.
         for (int i = 0; i < _n_areas; i++)
         {
            zmin_ret[i] = x_min_ret;
            zmax_ret[i] = x_max_ret;
            zmin_ang[i] = x_min_ang;
            zmax_ang[i] = x_max_ang;
         }
         float [] hist = new float [n_classes];
  
         for (int c = 0; c < _n_areas; c++)
         {
            WPAArea area = areas.get(c);
            int w = area.result_frame.result_object.W;
            int w_panel = 384;
            int h = area.result_frame.result_object.H;
            int h_panel = 288;
            float [] zret = area.result_frame.applyViewport(
               area.result_frame.result_object.retardance,
               area.result_frame.result_object.W,
               area.result_frame.result_object.H);
            WPAArea sarea = area.getReScaledArea((float)w/(float)w_panel,(float)w/(float)w_panel);
            // Only enabled areas contribute a curve and an area copy; cnt_areas counts them for
            // the column layout.
            if (area.ENABLED)
            {
               Calculation_2.calcHistogram(zret,false,hist, sarea, w, h, n_classes, zmin_ret[c], zmax_ret[c]);
               plot_panel.plot2D(hist,false,new float[4],n_classes);
               areas_graph[cnt_areas] = sarea.getCopy();
               cnt_areas++;
               plot_panel.enableCurve(c);
            }
            else
               plot_panel.disableCurve(c);
         }
         // retardance curves fill the first half of the columns, angle curves the second half
         int n_curves = cnt_areas*2;
         // The table is built from two passes over the same plot panel. The first pass fills
         // retardance histograms into columns 0 to cnt-1. The second pass fills angle histograms
         // into columns cnt to 2*cnt-1, where cnt is the number of enabled areas. Each column is
         // read back from the plot panel's stored curve i, up to its data length. Each column
         // holds one value per class, with at least 4000 rows.
         int max_l = 0;
         float [][] z = new float [Math.max(4000,n_classes)][n_curves];
         for (int i = 0; i < n_curves/2; i++)
         {
            int l = plot_panel.getPlot2DDataLength(i);
            if (l > max_l) max_l = l;
            // A length of -1 ends the copy for the remaining columns; since max_l starts at 0 it
            // is never lowered by it.
            if (l == -1) break;
            float [] z1d = new float [l];
            plot_panel.getPlot2DData(z1d,i);
            for (int c = 0; c < l; c++)
               z[c][i] = z1d[c];
         }
         // The plot is cleared before the angle pass so curve indices restart at 0 and the copy
         // loop below can read the angle curves from the same indices.
         plot_panel.clf();
         for (int c = 0; c < _n_areas; c++)
         {
            WPAArea area = areas.get(c);
            int w = area.result_frame.result_object.W;
            int w_panel = 384;
            int h = area.result_frame.result_object.H;
            int h_panel = 288;
            float [] zang = area.result_frame.applyViewport(
               area.result_frame.result_object.angle,
               area.result_frame.result_object.W,
               area.result_frame.result_object.H);
            WPAArea sarea = area.getReScaledArea((float)w/(float)w_panel,(float)w/(float)w_panel);
            if (area.ENABLED)
            {
               Calculation_2.calcHistogram(zang,true,hist, sarea, w, h, n_classes, zmin_ang[c], zmax_ang[c]);
               plot_panel.plot2D(hist,false,new float[4],n_classes);
               // cnt_areas carries on from the retardance pass, so the angle copies follow the
               // retardance copies in areas_graph.
               areas_graph[cnt_areas] = sarea.getCopy();
               cnt_areas++;
               plot_panel.enableCurve(c);
            }
            else
               plot_panel.disableCurve(c);
         }
         for (int i = 0; i < n_curves/2; i++)
         {
            int l = plot_panel.getPlot2DDataLength(i);
            if (l > max_l) max_l = l;
            if (l == -1) break;
            float [] z1d = new float [l];
            plot_panel.getPlot2DData(z1d,i);
            for (int c = 0; c < l; c++)
               z[c][i+n_curves/2] = z1d[c];
         }
         // The plot is cleared of the temporary curves and a real redraw is queued.
         plot_panel.clf();
         showGraphDelayed();
         
         // The chooser opens in Main.DATA_FOLDER with the all-files filter removed, so one of the
         // two format filters is always active.
         JFileChooser fc = new JFileChooser();
         fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
         fc.setAcceptAllFileFilterUsed(false);
         TextFileFilter filter_txt = new TextFileFilter();
         fc.addChoosableFileFilter(filter_txt);
         CsvFileFilter filter_csv = new CsvFileFilter();
         fc.addChoosableFileFilter(filter_csv);
         fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]);
         fc.setDialogTitle(StrLst[154][StringList.LANGUAGE]);
         fc.setAccessory(csv_format_panel);
         int returnVal = fc.showOpenDialog(this);
         if (returnVal == JFileChooser.APPROVE_OPTION)
         {
            File file = fc.getSelectedFile();
            // A missing selection shows an error dialog and ends the save.
            if (file == null)
            {
               Main.showMessageDialog(
                  Main.mainframe,
                  StrLst[53][StringList.LANGUAGE],
                  StrLst[424][StringList.LANGUAGE],JOptionPane.ERROR_MESSAGE);
               return;
            }
            int ret;
            FileFilter ff = fc.getFileFilter();
            // The active filter decides the format: CSV uses commas and gets ".csv" appended when
            // isCsv is false; text uses tabs and gets ".txt".
            if (ff.getDescription().equals(filter_csv.getDescription()))
            {
               String filename = file.getAbsolutePath();
               if (!filter_csv.isCsv(file)) filename = filename+".csv";
               // For an existing file a dialog is shown; a return value of 1 abandons the save and
               // queues a redraw, any other value overwrites the file.
               if (RetIOWPA.fileExistCheck(filename))
               {
                  ret = Main.showMessageDialog(
                     Main.mainframe,
                     StrLst[212][StringList.LANGUAGE],
                     StrLst[3][StringList.LANGUAGE],1);
                  if (ret == 1)
                  {
                     showGraphDelayed();
                     return;
                  }
               }
               // MODE_HOR_VERT picks the horizontal or vertical writer; all other arguments are
               // the same.
               if (csv_format_panel.MODE_HOR_VERT)
                  RetIOWPA.writeHistogramCurvesCsv_Horizontal(filename,z,
                     areas_graph,n_curves,max_l,zmin_ret,zmax_ret,zmin_ang,zmax_ang,",");
               else
                  RetIOWPA.writeHistogramCurvesCsv_Vertical(filename,z,
                     areas_graph,n_curves,max_l,zmin_ret,zmax_ret,zmin_ang,zmax_ang,",");
               // The chosen folder is remembered so the next chooser opens there.
               Main.DATA_FOLDER = file.getParent();
            }else if (ff.getDescription().equals(filter_txt.getDescription()))
            {
               String filename = file.getAbsolutePath();
               if (!filter_txt.isText(file)) filename = filename+".txt";
               if (RetIOWPA.fileExistCheck(filename))
               {
                  ret = Main.showMessageDialog(
                     Main.mainframe,
                     StrLst[212][StringList.LANGUAGE],
                     StrLst[3][StringList.LANGUAGE],1);
                  if (ret == 1)
                  {
                     showGraphDelayed();
                     return;
                  }
               }
               if (csv_format_panel.MODE_HOR_VERT)
                  RetIOWPA.writeHistogramCurvesCsv_Horizontal(filename,z,
                     areas_graph,n_curves,max_l,zmin_ret,zmax_ret,zmin_ang,zmax_ang,"\t");
               else
                  RetIOWPA.writeHistogramCurvesCsv_Vertical(filename,z,
                     areas_graph,n_curves,max_l,zmin_ret,zmax_ret,zmin_ang,zmax_ang,"\t");
               Main.DATA_FOLDER = file.getParent();
            }
         }
       } 
   }
   
   private void jButtonSaveDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveDataActionPerformed
      _saveDataAction();
   }//GEN-LAST:event_jButtonSaveDataActionPerformed

   /**
    * The plot panel reads this flag when it paints; a redraw is queued to apply it.
    */
   private void jCheckBoxWBchangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxWBchangeActionPerformed
      plot_panel.REVERSE_WHITE_BLACK = jCheckBoxWBchange.isSelected();
      showGraphDelayed();
   }//GEN-LAST:event_jCheckBoxWBchangeActionPerformed

   /**
    * Parses the class count; a value below 2, such as 0, becomes 2 and the field is rewritten.
    * Text that fails to parse restores the previous count.
    */
   private void _jTextFieldClassNumActionPerformed()
   {
      try {
         n_classes = Integer.valueOf(jTextFieldClassNum.getText()).intValue();
         if (n_classes < 2)
         {
            n_classes = 2;
            String str = String.format("%d",n_classes);
            jTextFieldClassNum.setText(str);
         }
         showGraphDelayed();
      }catch (Exception e)
      {
         jTextFieldClassNum.setText(String.format("%d",n_classes));
      }
   }
   
   private void jTextFieldClassNumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldClassNumActionPerformed
      _jTextFieldClassNumActionPerformed();
   }//GEN-LAST:event_jTextFieldClassNumActionPerformed

   /**
    * Both shape radio buttons go to _dispatchShape, which reads whichever is now selected.
    */
   private void jRadioButtonRectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonRectActionPerformed
      _dispatchShape();
   }
                     //GEN-LAST:event_jRadioButtonRectActionPerformed

   private void jRadioButtonCircActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCircActionPerformed
      _dispatchShape();      
   }//GEN-LAST:event_jRadioButtonCircActionPerformed

   /**
    * Turning x auto scale on also resets the class count to 100; turning it off keeps the current
    * count. The field is rewritten either way.
    */
   private void jCheckBoxAutoScaleXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAutoScaleXActionPerformed
      AUTO_SCALE_X = jCheckBoxAutoScaleX.isSelected();
      if (AUTO_SCALE_X)
         n_classes = 100;
      jTextFieldClassNum.setText(Integer.toString(n_classes));
      showGraphDelayed();
   }//GEN-LAST:event_jCheckBoxAutoScaleXActionPerformed

   /**
    * Registers function 1 with Main, resizes, and when a result frame exists enables drawing and
    * sets function 1. Result frames get the area cursor, this graph and the line window's graph
    * are repainted, viewports are validated and the current result frame is redrawn.
    */
   private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
      Main.functionPush(1);
      _windowResized();
      if (Main.result_frame != null)
      {
         Main.CURRENT_FUNCTION = 1;
         Main.DRAWING_ENABLED = true;
         Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;
      }
      Main.setResultFrameCursor(MainFrame.cursor_area);
      rePaintGraph();
      if (Main.lineframe != null)
         Main.lineframe.rePaintGraph();      
      Main.validateViewportsAllResultFrames();
      if (Main.result_frame != null)
         Main.result_frame.updateScreen();
   }//GEN-LAST:event_formWindowActivated

   /**
    * Only the change from hidden to shown resets both auto-scale flags, so a reopened window fits
    * its data again, and syncs the black-white box from the plot panel. The plot panel is shown or
    * hidden along with the window.
    */
   public void setVisible (
      boolean iv)
   {
      if (!isVisible() && iv)
      {
         AUTO_SCALE =  true;
         AUTO_SCALE_X = true;
         jCheckBoxAutoScale.setSelected(AUTO_SCALE);
         jCheckBoxAutoScaleX.setSelected(AUTO_SCALE_X);  
         if (plot_panel != null)
            jCheckBoxWBchange.setSelected(plot_panel.REVERSE_WHITE_BLACK);
      }
      super.setVisible(iv);
      plot_panel.setVisible(iv);
   }
   /**
    * On closing, unregisters function 1, hides Main.areaframe, stops area display, deletes all
    * areas and disposes the area definition window, then chooses the next active function.
    */
   private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
      Main.functionDelete(1);
      Main.areaframe.setVisible(false);
      ResultPanel.DISPLAY_AREAS = false;
      _deleteAllAreas();
      if (area_definition_frame != null)
      {
         area_definition_frame.dispose();
         area_definition_frame = null;
      }
      // Next function: with no line window, -1 unless a ruler window exists or ruler editing is
      // on, which gives 2; a visible line window gets focus and function 0; a hidden one gives -1
      // with drawing off.
      if (Main.lineframe == null)
      {
         Main.DRAWING_ENABLED = false;
         Main.DRAWING_ENABLED_OLD = false;
         if (Main.rulerframe == null && !Main.mainframe.RULER_EDIT)
            Main.CURRENT_FUNCTION = -1;
         else
            Main.CURRENT_FUNCTION = 2;
      }
      else
      {
         if ( Main.lineframe.isVisible() )
         {
            Main.lineframe.requestFocus();
            Main.CURRENT_FUNCTION = 0;
         }
         else
         {
            Main.DRAWING_ENABLED = false;
            Main.DRAWING_ENABLED_OLD = false;
            Main.CURRENT_FUNCTION = -1;
         }
      }
      ResultPanel.DISPLAY_AREAS = false;
      Main.setResultFrameCursor(Cursor.getDefaultCursor());
      _windowResized();
      // The plot panel is cleaned up and hidden last, after the area deletion that still uses it.
      plot_panel.cleanup();
      plot_panel.setVisible(false);
   }//GEN-LAST:event_formWindowClosing

   /**
    * Passes the combo index straight to _dispatchDataType.
    */
   private void jComboBoxDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxDataActionPerformed
      int i = jComboBoxData.getSelectedIndex();
      _dispatchDataType(i);
      
   }//GEN-LAST:event_jComboBoxDataActionPerformed

   /**
    * Passes this window to the circular lens extraction.
    */
   private void jButtonLensExtractionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLensExtractionActionPerformed
      LensAnalysis.CircularLens.extractCircularLensArea(this,false);
      
   }//GEN-LAST:event_jButtonLensExtractionActionPerformed

   /**
    * Swaps the button text and tooltip between two strings and lays the window out again for the
    * chosen view.
    */
   private void jToggleButtonShortViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonShortViewActionPerformed
      SIMPLE_VIEW = jToggleButtonShortView.isSelected();
      jToggleButtonShortView.setText(StrLst[(SIMPLE_VIEW ) ? 297 : 296][StringList.LANGUAGE]);
      jToggleButtonShortView.setToolTipText(StrLst[(SIMPLE_VIEW ) ? 297 : 296][StringList.LANGUAGE]);
      _windowResized();
   }//GEN-LAST:event_jToggleButtonShortViewActionPerformed
   
   /**
    * x_graph is a class index for the plot cursor; x_real_pos is the data value shown as cursor
    * text with one decimal. The value of each curve at the cursor, up to 50, goes into its area's
    * cursor_value; addArea caps the list at the same 50. Any exception silently abandons the
    * remaining steps.
    */
   private void _mouseDraggedAction (
      float x_graph,
      float x_real_pos)
   {
      try {
         x_cursor = x_graph;
         plot_panel.setCursorPosition(x_cursor);
         float [] vals = new float [50];
         plot_panel.enableShowCursor();
         plot_panel.getCursorValue(x_cursor,vals);
         String str = String.format("%5.1f",x_real_pos);
         plot_panel.setCursorText(str);
         for (int c = 0; c < getNumberOfAreas(); c++)
            areas.get(c).cursor_value = vals[c];
      // Thumbnails and the result panel are redrawn so they show the new cursor_value.
      updateThumbnails();
      Main.result_frame.result_panel.updateScreen();
      plot_panel.paint(null);
        }catch (Exception e){ }
   }

   /**
    * x_cursor is the cursor's class index and starts at -10, left of class 0, until the plot is
    * first pressed; x_cursor_panel is the last pixel x, reused by _dispatchDataType.
    */
   float x_cursor = -10;
   int x_cursor_panel = 0;
   
   /**
    * Maps the pixel to class and data value: with a 380-pixel plot, 100 classes and range 0 to
    * 100, pixel 190 gives class 50.0 and value 50.0. Holds the same lock as showGraph and the
    * save.
    */
   private void jPanelPlotMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelPlotMouseDragged
      synchronized(Main.lock_data_set)
      {
         x_cursor_panel = evt.getX();
         x_cursor = (float)x_cursor_panel*n_classes/jPanelPlot.getWidth();
         float x_real_pos = x_min+x_cursor_panel*(x_max-x_min)/jPanelPlot.getWidth();
         _mouseDraggedAction(x_cursor,x_real_pos);
      }
   }//GEN-LAST:event_jPanelPlotMouseDragged

   /**
    * Opens the lens settings at this window's top-right corner; a window at x = 100 with width 500
    * places them at x = 600.
    */
   private void jButtonLensSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLensSettingsActionPerformed
      Rectangle b = this.getBounds();
      Main.mainframe.lensExtractionAreaSettingsAction(b.x+b.width,b.y);
   }//GEN-LAST:event_jButtonLensSettingsActionPerformed

   /**
    * A single press places the cursor exactly as a drag does.
    */
   private void jPanelPlotMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelPlotMousePressed
       synchronized(Main.lock_data_set)
       {
          x_cursor_panel = evt.getX();
          x_cursor = (float)x_cursor_panel*n_classes/jPanelPlot.getWidth();
          float x_real_pos = x_min+x_cursor_panel*(x_max-x_min)/jPanelPlot.getWidth();
          _mouseDraggedAction(x_cursor,x_real_pos);
       }
   }//GEN-LAST:event_jPanelPlotMousePressed

   /**
    * Leaving a field applies it the same way as pressing Enter in it.
    */
   private void jTextFieldMaxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldMaxFocusLost
      _jTextFieldMaxActionPerformed();
   }//GEN-LAST:event_jTextFieldMaxFocusLost

   private void jTextFieldMinFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldMinFocusLost
      _jTextFieldMinActionPerformed();
   }//GEN-LAST:event_jTextFieldMinFocusLost

   private void jTextFieldXminFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldXminFocusLost
      _jTextFieldXminActionPerformed();
   }//GEN-LAST:event_jTextFieldXminFocusLost

   private void jTextFieldXmaxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldXmaxFocusLost
      _jTextFieldXmaxActionPerformed();
   }//GEN-LAST:event_jTextFieldXmaxFocusLost

   private void jTextFieldClassNumFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldClassNumFocusLost
      _jTextFieldClassNumActionPerformed();
   }//GEN-LAST:event_jTextFieldClassNumFocusLost

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.ButtonGroup buttonGroupShapeType;
   private javax.swing.JButton jButtonDeleteAll;
   private javax.swing.JButton jButtonIconCircArea;
   private javax.swing.JButton jButtonIconRectArea;
   private javax.swing.JButton jButtonLensExtraction;
   private javax.swing.JButton jButtonLensSettings;
   private javax.swing.JButton jButtonSaveCapture;
   private javax.swing.JButton jButtonSaveData;
   private javax.swing.JCheckBox jCheckBoxAutoScale;
   private javax.swing.JCheckBox jCheckBoxAutoScaleX;
   private javax.swing.JCheckBox jCheckBoxWBchange;
   private javax.swing.JComboBox jComboBoxData;
   private javax.swing.JLabel jLabel3;
   private javax.swing.JLabel jLabel4;
   private javax.swing.JLabel jLabel5;
   private javax.swing.JLabel jLabelAve;
   private javax.swing.JLabel jLabelMax;
   private javax.swing.JLabel jLabelMax1;
   private javax.swing.JLabel jLabelMaxStdDev;
   private javax.swing.JLabel jLabelMin;
   /**
    * Hosts the plot panel; its width is the divisor in the mouse-to-class mapping.
    */
   private javax.swing.JPanel jPanelPlot;
   private javax.swing.JPanel jPanelShape;
   private javax.swing.JPanel jPanelThumbnails;
   private javax.swing.JRadioButton jRadioButtonCirc;
   private javax.swing.JRadioButton jRadioButtonRect;
   private javax.swing.JScrollPane jScrollPaneThumbnails;
   private javax.swing.JSeparator jSeparator2;
   private javax.swing.JTextField jTextFieldClassNum;
   private javax.swing.JTextField jTextFieldMax;
   private javax.swing.JTextField jTextFieldMin;
   private javax.swing.JTextField jTextFieldXmax;
   private javax.swing.JTextField jTextFieldXmin;
   private javax.swing.JToggleButton jToggleButtonShortView;
   // End of variables declaration//GEN-END:variables

}
