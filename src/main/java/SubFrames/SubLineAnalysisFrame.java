/*
 * Plots a profile of retardance or angle for each line drawn on the result frames, one curve per
 * line, with a row of thumbnails below the plot and a cursor that reads every curve at one x
 * position. It also provides vertical and horizontal bound controls, a switch between pixel and
 * ruler-scaled length units, export of every profile to comma- or tab-separated files, and a
 * screen capture to the clipboard. Lines are held in the lines list, where each line's position is
 * its UNIV_ID and also its curve index and colour index in the plot. Most edits end in
 * showGraphDelayed, which queues showGraph on the event thread. showGraph holds Main.lock_data_set
 * while it replots every line, settles the bounds (from the data when AUTO_SCALE is on), rebuilds
 * the thumbnails and reapplies the cursor. Horizontal bounds and the cursor are stored in pixels
 * and are multiplied by WPARuler.scale() only for display when UNIT_MM_PIX is set.
 */
package SubFrames;

import DataIO.RetIOWPA;

import Display.WindowDisplayMode;

import FileFilters.CsvFileFilter;
import FileFilters.TextFileFilter;

import Geometry.WPAColors;
import Geometry.WPALine;
import Geometry.WPARuler;

import Options.LensAnalysis;

import Other.ImageSelection;

import PelriTix.Plot2DPanel;
import PelriTix.ResultPanel;

import QuasaVo.LineDefinitionFrame;

import BriveVik.CSVFormatPanel;

import Thumbnails.LineThumbnail;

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
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * A non-modal sub frame whose constructor tags it with FRAME_TYPE 2. All of its widgets come from
 * initComponents, and the plot itself is a Plot2DPanel laid over jPanelPlot.
 */
public class SubLineAnalysisFrame extends SubFrame {
    
    /**
     * Local alias for the shared string table, indexed as [entry][language] with
     * StringList.LANGUAGE picking the column; every visible label and dialog text in this frame is
     * read from it.
     */
    String [][] StrLst = StringList.StrLst;
    
    public Plot2DPanel                      plot_panel;
    public LineDefinitionFrame              line_definition_frame;
    /**
     * Base window size. _windowResized never makes the window shorter than H, and adds 10 to W
     * only while the thumbnail scroll bar is shown.
     */
    private int                             W = 520, H = 385;
    /**
     * Remembered vertical bounds for each data type. showGraph copies the live min and max into
     * the pair that matches DATA_TYPE, and _dispatchDataType copies that pair back, so switching
     * between retardance and angle restores each one's last range.
     */
    private float                           min_ret = 0, max_ret = 100;
    private float                           min_ang = 0, max_ang = 180;
    /**
     * Live vertical bounds used for plotting and shown in the min and max fields; they start from
     * the retardance pair because DATA_TYPE starts as DATA_RET.
     */
    private float                           min = min_ret, max = max_ret;
    /**
     * Horizontal range of the plot, always held in pixels along the line. _updateScale divides
     * typed values by the ruler scale in unit mode, and showGraph multiplies by it only for labels
     * and fields.
     */
    private float                           x_min = 0, x_max = 100;
    /**
     * When true, showGraph derives both ranges from the data and overwrites min, max, x_min and
     * x_max. Every manual bound edit clears it and unticks the check box first, so the typed value
     * survives the next redraw.
     */
    private boolean                         AUTO_SCALE;
    /**
     * Shape used for new lines: _dispatchShape sets 1 for the straight-line radio button and 2 for
     * the arc one. Being static, it is one value for the whole program rather than per frame.
     */
    public static int                       LINE_TYPE = 1;
    /**
     * Set by the short-view toggle; when true, _windowResized collapses the thumbnail pane to 2 px
     * and keeps the window at its base size.
     */
    private boolean                         SIMPLE_VIEW = false;
    
    
    
    public WPALine                          line;
    /**
     * Ordered list of plotted lines. The invariant is lines.get(i).UNIV_ID == i, which deleteLine
     * restores after each removal; the same index is used as the curve index in plot_panel and as
     * the colour slot passed to WPAColors.getLineColorID.
     */
    public LinkedList <WPALine>             lines = new LinkedList<>();
    /**
     * Thumbnail rows currently shown, packed from index 0 in display order by _insertLines; unused
     * slots stay null and updateThumbnails skips them.
     */
    LineThumbnail[]                         thumbs;
    /**
     * Upper bound on the line count: addLine drops any line beyond this, and the cursor value
     * buffer in _mouseDraggedAction has this many slots.
     */
    public static final int                 MAX_LINES_NUM = 50;
    /**
     * Data type codes; the data combo box maps index 0 to DATA_RET and index 1 to DATA_ANG.
     */
    public static final int	                DATA_RET = 1;
    public static final int	                DATA_ANG = 2;
    public int                              getNumberOfLines(){ return lines.size(); }
    private int                             DATA_TYPE = DATA_RET;

    /**
     * Resizes the window and components,
     * when the number of lines increased/decreased.
     */
    private void _windowResized(){
        // Width of the thumbnail pane, the same as the 385 px plot panel above it.
        int w_p = 385;
        if (SIMPLE_VIEW){
            // Short view: the pane is flattened to 2 px, the window goes back to W by H, and the
            // shape panel sits where it would sit below a single thumbnail row.
            jScrollPaneThumbnails.setSize(w_p, 2);
            setSize(W, H);
            int y = jScrollPaneThumbnails.getLocation().y + h_line_thumbnail + 5;
            jPanelShape.setLocation(jPanelShape.getLocation().x, y);
        }else{
            // h_p_total is the height of every row, and h_p is the visible height capped at 10
            // rows. With 14 lines and 30 px rows, h_p_total = 420, h_p = 300, dh = 270 and
            // dh_total = 390.
            int h_p_total = getNumberOfLines() * h_line_thumbnail;
            int h_p = ((getNumberOfLines() > 10) ? 
                       10*h_line_thumbnail 
                     : getNumberOfLines()*h_line_thumbnail);
            // dh and dh_total are the extra heights beyond the first row, so with zero or one line
            // both are 0 and the pane keeps a single row's height.
            int dh = h_p > h_line_thumbnail ? (h_p - h_line_thumbnail) : 0;
            dh = dh > 0 ? dh : 0;
            int dh_total = h_p_total > h_line_thumbnail ? (h_p_total - h_line_thumbnail) : 0;
            dh_total = dh_total > 0 ? dh_total : 0;
            // Beyond 10 rows the thumbnail panel's preferred height grows to the full list (30 +
            // 390 = 420 for 14 lines), which gives the scroll pane something to scroll through.
            if (getNumberOfLines() > 10){
                jPanelThumbnails.setPreferredSize(new Dimension(380, 
                                                                h_line_thumbnail + dh_total));
            }
            // The vertical scroll bar only appears past 10 lines; up to 10, the pane itself is
            // tall enough to show every row.
            jScrollPaneThumbnails.setVerticalScrollBarPolicy(getNumberOfLines() > 10 ? 
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED : 
                    JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            // Window height is the pane's top plus its height plus a 5 px gap plus a fixed 90 px
            // margin, and it never drops below H. With the pane at y = 240 and 3 lines, this gives
            // 240 + 30 + 60 + 5 + 90 = 425.
            int h_win = jScrollPaneThumbnails.getLocation().y + h_line_thumbnail + dh + 5 + 90;
            h_win = h_win > H ? h_win : H;
            // While the scroll bar is shown, the window grows by 10 px and the pane by 20 px so
            // the bar does not cover the rows.
            setSize(getNumberOfLines() > 10 ? W+10 : W, h_win);
            jScrollPaneThumbnails.setSize(getNumberOfLines() > 10 ? w_p+20 : w_p, h_line_thumbnail + dh);
            // The viewport is sized to the full list height so its scroll extent matches every
            // row, not just the visible ten.
            JViewport vp = jScrollPaneThumbnails.getViewport();
            vp.setSize(380, h_line_thumbnail + dh_total);
            jScrollPaneThumbnails.setViewport(vp);
            // The shape panel follows the bottom of the pane with a 5 px gap, so it moves every
            // time the line count changes.
            int y = jScrollPaneThumbnails.getLocation().y + h_line_thumbnail + dh + 5;
            jPanelShape.setLocation(jPanelShape.getLocation().x, y);
        }
    }
    
    /**
     * Sets/resets the bounds of the graph.
     * @see getGraphBounds
     * @see showGraph.
     * @param bounds 
     */
    public void setGraphBounds(float [] bounds){
        // A null array, or one shorter than 6, is ignored. Slots 0 and 1 are the x range and slots
        // 4 and 5 are the vertical range; slots 2 and 3 are not read, which matches the y pair
        // that showGraph passes to plot_panel.setBounds as zeros.
        if (bounds == null) return;
        if (bounds.length < 6) return;
        x_min = bounds[0];
        x_max = bounds[1];
        min = bounds[4];
        max = bounds[5];
        // Fields are refreshed with one decimal. The values are raw pixels here, even in unit
        // mode, until showGraph rewrites them scaled.
        jTextFieldXmin.setText( String.format("%5.1f", x_min) );
        jTextFieldXmax.setText( String.format("%5.1f", x_max) );
        jTextFieldMin.setText( String.format("%5.1f", min) );
        jTextFieldMax.setText( String.format("%5.1f", max) );
        // The redraw is queued, not run now. If AUTO_SCALE is still on, that redraw replaces these
        // bounds with ones derived from the data.
        showGraphDelayed();
    }
    
    /**
     * Shows or hides the two lens buttons together; the constructor starts with both hidden.
     */
    public final void optionCheck_CircleExtraction(boolean state){
        jButtonLensExtraction.setVisible(state);
        jButtonLensSettings.setVisible(state);
    }
    /**
     * Gets the bounds of the graph.
     * @see setGraphBounds
     * @param bounds 
     */
    public void getGraphBounds(float [] bounds){
        if (bounds == null) bounds = new float [6];
        else{
            if (bounds.length < 6) bounds = new float [6];
        }
        // Writes slots 0, 1, 4 and 5 in the same layout that setGraphBounds reads; slots 2 and 3
        // keep whatever they held.
        bounds[0] = x_min;
        bounds[1] = x_max;
        bounds[4] = min;
        bounds[5] = max;
    }
    
    /**
     * Current step for the max up and down buttons, re-read from the step radio buttons on every
     * click.
     */
    private int MAX_STEP = 1000;
    /**
     * Raises max to the next multiple of the step. With step 100, a max of 250 has remainder 50
     * and becomes 300, and a max of 300 (remainder 0) becomes 400.
     */
    private void _dispatchScaleMaxUp(){
        if (jRadioButtonStep1000.isSelected()) MAX_STEP = 1000;
        else if (jRadioButtonStep100.isSelected()) MAX_STEP = 100;
        else MAX_STEP = 10;
        
        float amari = max % MAX_STEP;
        if (amari == 0) max += MAX_STEP;
        else max += (MAX_STEP - amari);
        String str = String.format("%5.1f", max);
        jTextFieldMax.setText(str);
        showGraphDelayed();
    }
    /**
     * Lowers max to the previous multiple of the step. With step 100, 250 becomes 200 and 300
     * becomes 200.
     */
    private void _dispatchScaleMaxDown(){
        if (jRadioButtonStep1000.isSelected()) MAX_STEP = 1000;
        else if (jRadioButtonStep100.isSelected()) MAX_STEP = 100;
        else MAX_STEP = 10;
        
        float amari = max % MAX_STEP;
        float max_tmp = 0;
        if (amari == 0) max_tmp = max - MAX_STEP;
        else max_tmp = max - amari;
        // The lowered value is only taken if it stays above min. With min 150, step 100 and max
        // 200, the candidate 100 is rejected and max stays 200.
        if (max_tmp > min) max = max_tmp;
        // If max has ended up at or below min, it is reset to one full step above min.
        if(max <= min) max = min + MAX_STEP;
        // Max is never left negative, whatever the step and min.
        if(max < 0) max = 0;
        String str = String.format("%5.1f", max);
        jTextFieldMax.setText(str);
        showGraphDelayed();
    }
    /**
     * A combo index other than 0 or 1 keeps the current type but still reloads its remembered
     * bounds. The redraw runs at once instead of being queued, and then the cursor is reapplied so
     * the per-line cursor values come from the newly chosen data.
     */
    private void _dispatchDataType(int data_type){
        if (data_type == 0) DATA_TYPE = DATA_RET;
        else if (data_type == 1) DATA_TYPE = DATA_ANG;
        if (DATA_TYPE == DATA_RET){
            min = min_ret;
            max = max_ret;
        }else if (DATA_TYPE == DATA_ANG){
            min = min_ang;
            max = max_ang;
        }
        showGraph(null);
        _mouseDraggedAction(x_cursor);
    }
    /**
     * Returns early without touching the list when Main.N_RESULT_FRAMES is 0. Otherwise each open
     * result frame drops its own lines first, then the local list, colour IDs, thumbnail array,
     * thumbnail panel and plot are all cleared.
     */
    private void _deleteAllLines(){
        if (Main.N_RESULT_FRAMES == 0) return;
        for (int i=0; i<Main.MAX_N_RESULT_FRAMES; i++){
            if (Main.result_frames[i] != null)
                Main.result_frames[i].deleteAllLines();
        }
        lines.clear();
        WPAColors.resetLineColorIDs();
        thumbs = new LineThumbnail[MAX_LINES_NUM];
        jPanelThumbnails.removeAll();
        plot_panel.clf();
        updateScreen();
    }
    /**
     * Deletes the lines of a given frame
     * from the knowledge of SubLineAnalysisFrame.
     * @param frame 
     */
    public void deleteFrameLines(ResultSubFrame frame){
        // Nothing is done for a frame with no lines; this guard is what lets the do-while below
        // run its body safely at least once.
        if (frame.getNumberOfLines() == 0) return;
        ResultSubFrame result_frame = (ResultSubFrame) frame;
        // Lines are taken from the end of the frame's list. Each pass removes the line from the
        // frame by its local ID and from this list by its universal ID, and deleteLine renumbers
        // the remaining UNIV_IDs before the next pass reads one.
        do{
            WPALine l = result_frame.lines.getLast();
            result_frame.deleteLine(l.ID);
            this.deleteLine(l.UNIV_ID);
        }while (result_frame.getNumberOfLines() != 0);
        // Each deleteLine call has already redrawn; this final redraw and thumbnail rebuild covers
        // the state after the last removal.
        showGraph(null);
        showLines();
        updateScreen();
        // Colour IDs are reset only when no lines remain from any frame, so the colours of other
        // frames' lines keep their slots.
        if (this.getNumberOfLines() == 0) WPAColors.resetLineColorIDs();
    }
    /**
     * deletes one line by universal id,
     * and returns the color to the stack.
     * @param UNIV_ID 
     */
    public void deleteLine(int UNIV_ID){
        // The colour is released using the line count taken before removal.
        int lines_num = getNumberOfLines();
        WPAColors.releaseLineColor(UNIV_ID, lines_num);
        // UNIV_ID is an int, so this removes by position; an ID outside 0..size-1 throws
        // IndexOutOfBoundsException.
        lines.remove(UNIV_ID);
        lines_num = getNumberOfLines();
        for (int i=UNIV_ID; i<lines_num; i++) lines.get(i).UNIV_ID = i;
        showGraph(null);
        showLines();
        updateScreen();
    }
    /**
     * Repaints only while the frame is visible; hidden frames are left alone.
     */
    public void updateScreen(){
        if (this.isVisible()) this.repaint();
    }
    /**
     * Height in pixels of one thumbnail row; it drives both the row positions in _insertLines and
     * every height computed in _windowResized.
     */
    private int h_line_thumbnail = 30;
    /**
     * Number format handed to each LineThumbnail, showing three decimals.
     */
    private String _format(){
        return "%5.3f";
    }
    /**
     * shows the line thumbnails.
     * @see showLines(ResultSubFrame retf)
     * @see updateScreen
     */
    public void showLines(){
        // A hidden frame rebuilds nothing; the null argument means every line, not one frame's
        // lines.
        if (!this.isVisible()) return;
        showLines(null);
    }
    /*
     * Shows the line thumbnails of the result frame.
     * @see showLines
     */
    public void showLines(ResultSubFrame retf){
        // Layout is resized before the rows are inserted so the pane already has the right height
        // for the new count.
        if (!this.isVisible()) return;
        _windowResized();
        _insertLines(retf);
    }
    private void _insertLines(ResultSubFrame retf){
        // The thumbnail panel is rebuilt from scratch every time, so stale rows from deleted lines
        // cannot survive.
        jPanelThumbnails.removeAll();
        thumbs = new LineThumbnail[MAX_LINES_NUM];
        int cnt = 0;
        String format = _format();
        for(int c=0; c<getNumberOfLines(); c++){
            
            // With a frame given, only lines whose result_frame.ID matches are shown; cnt still
            // starts at 0, so the filtered rows are packed to the top of the panel.
            if (retf != null){
                if (lines.get(c).result_frame.ID != retf.ID) continue;
            }
            LineThumbnail thumb = new LineThumbnail(lines.get(c), format);
            // Each row sits at y = cnt * 30, for example the third shown row at y = 60.
            thumb.setLocation(0, cnt * h_line_thumbnail);
            thumbs[cnt] = thumb;
            jPanelThumbnails.add(thumb);
            thumb.updateScreen();
            cnt++;
        }
    }
    /**
     * Repaints the existing rows without rebuilding them; _mouseDraggedAction uses this after
     * moving the cursor so the rows pick up the new cursor values.
     */
    public void updateThumbnails(){
        if (thumbs == null) return;
        for (LineThumbnail th : thumbs){
            if (th != null) th.updateScreen();
        }
    }
    public void addLine(WPALine new_line){
        // Once MAX_LINES_NUM lines are held, further lines are dropped silently. The new line's
        // position becomes its index, which setLine and deleteLine treat as its UNIV_ID.
        if(getNumberOfLines() < MAX_LINES_NUM) lines.add(new_line);
    }
    public void setLine(WPALine new_line){
        // Replaces the entry at the line's UNIV_ID. Any exception, such as an ID out of range, is
        // swallowed, so a bad ID leaves the list unchanged.
        try { lines.set(new_line.UNIV_ID, new_line); } catch(Exception e){ }
    }
    public void activateAllLines(){
        for (WPALine _line : lines){
            // Activation is held by each line's owning result frame, keyed by the line's local ID
            // rather than its universal ID.
            _line.result_frame.setLineActivated(_line.ID, true);
        }
    }
    /**
     * Reentry guard shared by every instance because it is static. While one run of
     * show_graph_null is inside showGraph the flag is false, so any other run that starts in that
     * time skips its redraw.
     */
    static boolean RE_DISPLAY_show_graph_null = true;
    /**
     * The task queued by showGraphDelayed; it always redraws all lines without changing which
     * lines are activated.
     */
    transient Runnable show_graph_null = new Runnable(){
        @Override
        public void run(){
            if (RE_DISPLAY_show_graph_null){
                RE_DISPLAY_show_graph_null = false;
                showGraph(null);
                RE_DISPLAY_show_graph_null = true;
            }
        }
    };
    
    /**
     * Adjusts the step of the axis.
     * @see updateScreen
     */
    private void _adjustStep(){
        // Picks the step radio button from the current max: above 1000 selects 1000, above 100
        // selects 100, anything else selects 10. For example, a max of 450 selects 100.
        if (max>1000)
            jRadioButtonStep1000.setSelected(true);
        else if (max>100)
            jRadioButtonStep100.setSelected(true);
        else jRadioButtonStep10.setSelected(true);
    }
    /**
     * Shows graph after a delay <br>
     * by SwingUtilities.invokeLater.
     * @see updateScreen
     */
    public void showGraphDelayed(){
        // Each call queues one redraw at the end of the event queue, so bound fields and flags set
        // earlier in the same handler are already in place when it runs.
        SwingUtilities.invokeLater(show_graph_null);
    }
    /**
     * Redraws the profiles of all lines.<br>
     * When a result frame is given, only its lines are activated.
     * @see showGraphDelayed
     */
    public void showGraph(ResultSubFrame retf){
        // A hidden frame is not redrawn at all, and its bounds and fields are not updated either.
        if (!this.isVisible()) return;
        
        // Synchronizing on a shared data object (data set)
        
        synchronized (Main.lock_data_set){
            // All curves are cleared and replotted from the current data, so curve indices always
            // match positions in lines.
            plot_panel.clf();
            plot_panel.setZLabelsFormat( 6, 0 );
            plot_panel.setXLabelsFormat( 6, 1 );
            plot_panel.enableAntialiasing();
            plot_panel.enablePaintLegend();
            plot_panel.setXAxisTitle( "x (" + StrLst[46][StringList.LANGUAGE] + ")" );
            plot_panel.setLineMode( 1 );
            // lmax collects the longest curve length returned by plot2D, and Rmax the largest
            // statistic_data[1] across lines; both are used only by auto scaling.
            int l, lmax=0;
            double Rmax = 0;
            for (int c=0; c<getNumberOfLines(); c++) {
                WPALine Line = lines.get(c);
                // The image size is compared with a 384 by 288 reference, and the ratio is passed
                // to plot2D as a scale. A 768 by 576 result gives scale_x = scale_y = 2.0.
                int w = Line.result_frame.result_object.W, w_panel = 384;
                int h = Line.result_frame.result_object.H, h_panel = 288;
                float[] z;
                // The sampled array is the result frame's retardance or angle, passed through that
                // frame's viewport.
                if (DATA_TYPE == DATA_RET)
                    z = Line.result_frame.applyViewport(Line.result_frame.result_object.retardance, w, h);
                else z = Line.result_frame.applyViewport(Line.result_frame.result_object.angle, w, h);
                // With a frame given, its lines are activated and every other frame's lines are
                // deactivated; with null, activation is left as it was.
                if (retf != null) Line.result_frame.setLineActivated(Line.ID, 
                                                                     Line.result_frame.ID == retf.ID);
                // Enable state, series name and colour all use c, the line's position in the list,
                // so curves, thumbnails and colours line up.
                if (Line.ENABLED) plot_panel.enableCurve(c);
                else plot_panel.disableCurve(c);
                float scale_x = (float)w/w_panel;
                float scale_y = (float)h/h_panel;
                l = plot_panel.plot2D(z, DATA_TYPE == DATA_ANG, Line, scale_x, scale_y, w, h);
                // Rmax is collected for both data types but only used as the top bound in
                // retardance mode.
                if (Line.statistic_data[1] > Rmax) Rmax = Line.statistic_data[1];
                lmax = l > lmax ? l : lmax;
                plot_panel.setSeriesName2D(StrLst[51][1] + 
                                           Integer.toString(c), c);
                plot_panel.setCurveColor(c,  WPAColors.getLineColorID(c));
            }
            float zmin, zmax;
            // Auto scale sets the vertical range to 0..Rmax for retardance or 0..180 for angle,
            // and the horizontal range to 0..lmax. Manual mode keeps the current min and max.
            if(AUTO_SCALE){
                zmin = 0;
                if (DATA_TYPE == DATA_RET) zmax = (float)Rmax;
                else zmax = 180f;
                x_max = lmax;
                x_min = 0;
            } else { 
                zmin = min;
                zmax = max;
            }
            // The chosen bounds become the live ones and are also remembered for the current data
            // type.
            min = zmin;
            max = zmax;
            if (DATA_TYPE == DATA_RET){
                min_ret = min;
                max_ret = max;
            }else if (DATA_TYPE == DATA_ANG){
                min_ang = min;
                max_ang = max;
            }
            // Only auto scaling moves the step radio button; manual edits keep the user's step.
            if (AUTO_SCALE) _adjustStep();
            jTextFieldMin.setText( String.format("%5.1f", min) );
            jTextFieldMax.setText( String.format("%5.1f", max) );
            // In unit mode the axis labels start at s*x_min, with a tick spacing of one tenth of
            // the scaled range. With s = 0.05 and a range of 0..400 px, labels start at 0.0 with a
            // step of 2.0 and the max field shows 20.0.
            if (WindowDisplayMode.UNIT_MM_PIX){
                float s = WPARuler.scale();
                float xm = s*x_min;
                float xM = (float)(s*(x_max - x_min)/10.0);
                plot_panel.setXAxisLabels(xm, xM);
                String str = String.format("%5.1f", s*x_max);
                jTextFieldXmax.setText(str);
                str = String.format("%5.1f", s*x_min);
                jTextFieldXmin.setText(str);
            }else{
                // In pixel mode the tick spacing is x_max / 10, which equals a tenth of the range
                // only when x_min is 0.
                plot_panel.setXAxisLabels(x_min, (float)(x_max/10.0));
                String str = String.format("%5.1f", x_max);
                jTextFieldXmax.setText(str);
                str = String.format("%5.1f", x_min);
                jTextFieldXmin.setText(str);
            }
            // The plot always receives its bounds in pixels; the y pair is passed as zeros.
            plot_panel.setBounds( x_min, x_max, 0.0f, 0.0f, zmin, zmax );
            // The two side labels switch between the string table entries for retardance and for
            // angle.
            if (DATA_TYPE == DATA_RET){
                jLabel4.setText(StrLst[194][StringList.LANGUAGE]);
                jLabel6.setText(StrLst[199][StringList.LANGUAGE]);
            }else if (DATA_TYPE == DATA_ANG){
                jLabel4.setText(StrLst[195][StringList.LANGUAGE]);
                jLabel6.setText(StrLst[200][StringList.LANGUAGE]);
            }
            
            plot_panel.enableLabels();
            plot_panel.enableGrid();
            plot_panel.enableAxes();
            
            // After painting, the thumbnails are rebuilt and the cursor is reapplied so each
            // line's cursor value is read from the curves just drawn.
            plot_panel.resetView();
            plot_panel.paint(null);
            showLines();
            _mouseDraggedAction(x_cursor);
        }// end synchronized
    }
    /**
     * Forces a graph repaint by plot_panel.
     */
    public void rePaintGraph(){
        // Repaints whatever curves plot_panel already holds, without replotting the data.
        plot_panel.paint(null);
    }
    /**
     * Enables or disables one curve.
     * @param ID
     * @param STATUS
     */
    public void enableDisableCurve(int ID, boolean STATUS){
        // ID is the curve index, which is the line's position in lines.
        if (STATUS) plot_panel.enableCurve(ID);
        else plot_panel.disableCurve(ID);
    }
    private void _updateScale(){
        try{
            // Both fields are parsed. If min exceeds max, max is set to min + 1 and written back;
            // for example, 50 and 20 become 50 and 51.
            float xm = Float.valueOf(jTextFieldXmin.getText()), xM = Float.valueOf(jTextFieldXmax.getText());
            if (xm > xM){
                xM = xm + 1;
                jTextFieldXmax.setText( String.format("%5.1f", xM) );
            }
            // In unit mode, typed values are converted back to pixels and truncated. With s =
            // 0.05, 12.34 becomes 246.8 and then 246.
            if (WindowDisplayMode.UNIT_MM_PIX){
                float s = WPARuler.scale();
                xm = (int)(xm/s);
                xM = (int)(xM/s);
            }
            x_min = xm;
            x_max = xM;
            showGraphDelayed();
        }catch(Exception e){
            jTextFieldXmin.setText( String.format("%5.1f", x_min) );
            jTextFieldXmax.setText( String.format("%5.1f", x_max) );
        }
    }
    
    /**
     * Returns a capture of this frame,
     * drawn off-screen when MODE is true,
     * taken from the screen otherwise.
     */
    public BufferedImage getCapture(boolean MODE){
        try {
            // The redraw is only queued, so a capture taken on the event thread shows the plot as
            // it was before that redraw.
            showGraphDelayed();
            // MODE true paints the content pane into an off-screen image; MODE false grabs the
            // screen area under the window, so anything overlapping the window is captured too.
            if (MODE){
                BufferedImage img = (BufferedImage )createImage( getContentPane().getWidth(), 
                                                                 getContentPane().getHeight() );
                getContentPane().update((java.awt.Graphics )img.getGraphics());
                return img;
            }else{
                BufferedImage image = null;
                Robot robot = new Robot();
                // getBounds supplies the window size, and its location is replaced by the
                // on-screen position that Robot expects.
                Rectangle rect = this.getBounds();
                Point loc = this.getLocationOnScreen();	 
                rect.setLocation(loc);
                image = robot.createScreenCapture(rect);
                return image;
            }
        } catch (AWTException ex) { Logger.getLogger(SubLineAnalysisFrame.class.getName()).log(Level.SEVERE, null, ex); return null; }
    }
    /**
     * Copy a BufferedImage to clipboard.
     */
    public void copyToClipboard(BufferedImage image){
	Toolkit   kit = Toolkit.getDefaultToolkit();
	Clipboard clip = kit.getSystemClipboard();
        // The image is wrapped in ImageSelection and put on the system clipboard with no owner, so
        // no notice is sent when other content replaces it.
        ImageSelection is = new ImageSelection(image);
        clip.setContents(is,null);    
    }
    /**
     * Dispatch unit by and to the radio button selection.
     * @see dispatchUnit(boolean unit_mm_pix)
     */
    private void _dispatchUnit(){
        // The mm radio button decides the global UNIT_MM_PIX flag, and the change is pushed to
        // this frame and to every other open frame that shows lengths.
        boolean mm_pix = WindowDisplayMode.UNIT_MM_PIX = jRadioButtonUnitMm.isSelected();
        dispatchUnit(mm_pix);
        if (Main.frame3D != null) Main.frame3D.dispatchUnit(mm_pix);
        if (Main.areaframe != null) Main.areaframe.dispatchUnit(mm_pix);
        if (Main.mainframe.user_settings_frame != null) Main.mainframe.user_settings_frame.refreshFields();
        if (Main.mainframe.user_settings_frame != null)
            Main.mainframe.user_settings_frame.refreshFields();
        Main.dispatchUnitAllMaskDefinitionFrame(mm_pix);
        Main.dispatchUnitAllDispersionAreaDefinitionFrame(mm_pix);
    }
    /**
     * Dispatches the unit to the interface elements
     * and to the line definition frame.
     * @see _dispatchUnit
     * @param unit_mm_pix 
     */
    public void dispatchUnit(boolean unit_mm_pix){
        // The line definition frame is told first, then the flag, radio buttons and axis title are
        // set here.
        if (line_definition_frame != null)
            line_definition_frame.dispatchUnit(unit_mm_pix);
        WindowDisplayMode.UNIT_MM_PIX = unit_mm_pix;
        jRadioButtonUnitMm.setSelected(unit_mm_pix);
        jRadioButtonUnitPixel.setSelected(!unit_mm_pix);
        if (WindowDisplayMode.UNIT_MM_PIX){
            jLabelXTitle.setText(StrLst[75][StringList.LANGUAGE] + " (" + StrLst[46][StringList.LANGUAGE] + ")");
        }
        else{
            jLabelXTitle.setText(StrLst[75][StringList.LANGUAGE] + " (pix)");
        }
        if (line_definition_frame != null)
            line_definition_frame.unitRefresh();
        // The cursor stays in pixels and only its label is scaled. With x_cursor = 120 and s =
        // 0.05, the label reads 6.0.
        String str = WindowDisplayMode.UNIT_MM_PIX ? 
                     String.format("%5.1f", (float )x_cursor*WPARuler.scale())
                    : String.format("%5.1f", (double )x_cursor);
        plot_panel.setCursorText(str);
        showGraphDelayed();
    }
    /**
     * Dispatches the shape of the line
     * that should be drawn and defined on the result frame
     * @see LINE_TYPE
     */
    private void _dispatchShape(){
        // If neither shape button is selected, LINE_TYPE keeps its previous value.
        if (jRadioButtonStraightLine.isSelected()) LINE_TYPE = 1;
        else if (jRadioButtonArc.isSelected()) LINE_TYPE = 2;
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupScaleStep = new javax.swing.ButtonGroup();
        buttonGroupShape = new javax.swing.ButtonGroup();
        buttonGroupLengthUnit = new javax.swing.ButtonGroup();
        jPanelPlot = new javax.swing.JPanel();
        jButtonMaxUp = new javax.swing.JButton();
        jButtonMaxDown = new javax.swing.JButton();
        jRadioButtonStep1000 = new javax.swing.JRadioButton();
        jRadioButtonStep100 = new javax.swing.JRadioButton();
        jRadioButtonStep10 = new javax.swing.JRadioButton();
        jTextFieldMax = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jTextFieldMin = new javax.swing.JTextField();
        jCheckBoxAutoScale = new javax.swing.JCheckBox();
        jTextFieldXmin = new javax.swing.JTextField();
        jLabelXTitle = new javax.swing.JLabel();
        jRadioButtonUnitMm = new javax.swing.JRadioButton();
        jRadioButtonUnitPixel = new javax.swing.JRadioButton();
        jTextFieldXmax = new javax.swing.JTextField();
        jLabelMax = new javax.swing.JLabel();
        jCheckBoxWBchange = new javax.swing.JCheckBox();
        jButtonDeleteAll = new javax.swing.JButton();
        jButtonSaveData = new javax.swing.JButton();
        jButtonSaveCapture = new javax.swing.JButton();
        jScrollPaneThumbnails = new javax.swing.JScrollPane();
        jPanelThumbnails = new javax.swing.JPanel();
        jPanelShape = new javax.swing.JPanel();
        jRadioButtonArc = new javax.swing.JRadioButton();
        jButtonIconCircLine = new javax.swing.JButton();
        jRadioButtonStraightLine = new javax.swing.JRadioButton();
        jSeparator2 = new javax.swing.JSeparator();
        jButtonIconStraightLine = new javax.swing.JButton();
        jComboBoxData = new javax.swing.JComboBox<>();
        jButtonLensExtraction = new javax.swing.JButton();
        jToggleButtonShortView = new javax.swing.JToggleButton();
        jButtonLensSettings = new javax.swing.JButton();
        jLabelMin = new javax.swing.JLabel();
        jLabelAve = new javax.swing.JLabel();
        jLabelMaxStdDev = new javax.swing.JLabel();
        jLabelMax1 = new javax.swing.JLabel();

        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Absolute layout: every component is placed with setBounds, and _windowResized moves the
        // thumbnail pane and shape panel by coordinates alone.
        getContentPane().setLayout(null);

        jPanelPlot.setBackground(new java.awt.Color(51, 51, 51));
        jPanelPlot.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelPlot.setPreferredSize(new java.awt.Dimension(400, 300));
        // These listeners catch presses and drags on the panel's border area; plot_panel covers
        // the rest, and the constructor gives it the same handlers.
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
            .addGap(0, 381, Short.MAX_VALUE)
        );
        jPanelPlotLayout.setVerticalGroup(
            jPanelPlotLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 176, Short.MAX_VALUE)
        );

        getContentPane().add(jPanelPlot);
        // The plot panel is 385 by 180. plot_panel is inset 2 px on each side, which leaves the
        // 381 by 176 area reserved in the group layout above.
        jPanelPlot.setBounds(100, 10, 385, 180);

        jButtonMaxUp.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonMaxUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_up.png"))); // NOI18N
        jButtonMaxUp.setToolTipText("+");
        jButtonMaxUp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonMaxUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMaxUpActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonMaxUp);
        // The up and down arrows are 20 by 9 buttons stacked next to the max field.
        jButtonMaxUp.setBounds(10, 10, 20, 9);

        jButtonMaxDown.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonMaxDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_down.png"))); // NOI18N
        jButtonMaxDown.setToolTipText("-");
        jButtonMaxDown.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonMaxDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMaxDownActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonMaxDown);
        jButtonMaxDown.setBounds(10, 20, 20, 9);

        jRadioButtonStep1000.setBackground(new java.awt.Color(204, 204, 204));
        // All three step buttons share one group, so selecting one clears the others; the
        // constructor starts with 1000 selected.
        buttonGroupScaleStep.add(jRadioButtonStep1000);
        jRadioButtonStep1000.setFont(new java.awt.Font("MS UI Gothic", 0, 8)); // NOI18N
        jRadioButtonStep1000.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonStep1000.setText("1000");
        jRadioButtonStep1000.setToolTipText("1000");
        jRadioButtonStep1000.setOpaque(false);
        getContentPane().add(jRadioButtonStep1000);
        jRadioButtonStep1000.setBounds(5, 30, 41, 21);

        jRadioButtonStep100.setBackground(new java.awt.Color(204, 204, 204));
        buttonGroupScaleStep.add(jRadioButtonStep100);
        jRadioButtonStep100.setFont(new java.awt.Font("MS UI Gothic", 0, 8)); // NOI18N
        jRadioButtonStep100.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonStep100.setText("100");
        jRadioButtonStep100.setToolTipText("100");
        jRadioButtonStep100.setOpaque(false);
        getContentPane().add(jRadioButtonStep100);
        jRadioButtonStep100.setBounds(5, 50, 37, 21);

        jRadioButtonStep10.setBackground(new java.awt.Color(204, 204, 204));
        buttonGroupScaleStep.add(jRadioButtonStep10);
        jRadioButtonStep10.setFont(new java.awt.Font("MS UI Gothic", 0, 8)); // NOI18N
        jRadioButtonStep10.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonStep10.setText("10");
        jRadioButtonStep10.setToolTipText("10");
        jRadioButtonStep10.setOpaque(false);
        getContentPane().add(jRadioButtonStep10);
        jRadioButtonStep10.setBounds(5, 70, 33, 21);

        jTextFieldMax.setText("0");
        jTextFieldMax.setToolTipText(StrLst[245][StringList.LANGUAGE]);
        // Pressing Enter and leaving the field both call the same handler, so a typed max is
        // applied either way.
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
        jTextFieldMax.setBounds(40, 10, 50, 19);

        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText(StrLst[74][StringList.LANGUAGE]);
        getContentPane().add(jLabel4);
        jLabel4.setBounds(550, 170, 80, 13);

        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText(StrLst[199][StringList.LANGUAGE]);
        getContentPane().add(jLabel6);
        jLabel6.setBounds(570, 190, 34, 13);

        jTextFieldMin.setText("0");
        jTextFieldMin.setToolTipText(StrLst[244][StringList.LANGUAGE]);
        jTextFieldMin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldMinActionPerformed(evt);
            }
        });
        // As with the max field, both Enter and losing focus apply the typed min.
        jTextFieldMin.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldMinFocusLost(evt);
            }
        });
        getContentPane().add(jTextFieldMin);
        jTextFieldMin.setBounds(40, 170, 50, 19);

        jCheckBoxAutoScale.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jCheckBoxAutoScale.setForeground(new java.awt.Color(255, 255, 255));
        // Auto scaling starts ticked, matching AUTO_SCALE = true in the constructor.
        jCheckBoxAutoScale.setSelected(true);
        jCheckBoxAutoScale.setText(StrLst[28][StringList.LANGUAGE]);
        jCheckBoxAutoScale.setToolTipText(StrLst[28][StringList.LANGUAGE]);
        jCheckBoxAutoScale.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxAutoScale.setOpaque(false);
        jCheckBoxAutoScale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAutoScaleActionPerformed(evt);
            }
        });
        getContentPane().add(jCheckBoxAutoScale);
        jCheckBoxAutoScale.setBounds(5, 150, 90, 17);

        jTextFieldXmin.setText("0");
        jTextFieldXmin.setToolTipText(StrLst[244][StringList.LANGUAGE]);
        jTextFieldXmin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldXminActionPerformed(evt);
            }
        });
        // The two x fields apply through _updateScale on Enter or on losing focus.
        jTextFieldXmin.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldXminFocusLost(evt);
            }
        });
        getContentPane().add(jTextFieldXmin);
        jTextFieldXmin.setBounds(105, 200, 50, 19);

        jLabelXTitle.setForeground(new java.awt.Color(255, 255, 255));
        jLabelXTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelXTitle.setText(StrLst[75][StringList.LANGUAGE] + " (pix)");
        getContentPane().add(jLabelXTitle);
        jLabelXTitle.setBounds(240, 200, 90, 13);

        buttonGroupLengthUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jRadioButtonUnitMm.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(330, 200, 50, 21);

        buttonGroupLengthUnit.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jRadioButtonUnitPixel.setForeground(new java.awt.Color(255, 255, 255));
        // Pixel is selected here, but the constructor and setVisible then set both unit buttons
        // from WindowDisplayMode.UNIT_MM_PIX.
        jRadioButtonUnitPixel.setSelected(true);
        jRadioButtonUnitPixel.setText("pix.");
        jRadioButtonUnitPixel.setToolTipText("pix.");
        jRadioButtonUnitPixel.setOpaque(false);
        jRadioButtonUnitPixel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitPixelActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setBounds(375, 200, 50, 21);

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
        jTextFieldXmax.setBounds(430, 200, 50, 19);

        jLabelMax.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabelMax.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMax.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMax.setText("max.");
        jLabelMax.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jLabelMax);
        jLabelMax.setBounds(187, 225, 42, 14);

        jCheckBoxWBchange.setBackground(new java.awt.Color(51, 51, 51));
        jCheckBoxWBchange.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jCheckBoxWBchange.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxWBchange.setText(StrLst[182][StringList.LANGUAGE]);
        jCheckBoxWBchange.setToolTipText(StrLst[182][StringList.LANGUAGE]);
        jCheckBoxWBchange.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxWBchange.setOpaque(false);
        // Flips plot_panel.REVERSE_WHITE_BLACK; setVisible copies that field back into this box
        // each time the frame is shown.
        jCheckBoxWBchange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxWBchangeActionPerformed(evt);
            }
        });
        getContentPane().add(jCheckBoxWBchange);
        jCheckBoxWBchange.setBounds(10, 215, 87, 17);

        jButtonDeleteAll.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonDeleteAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close_small.gif"))); // NOI18N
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
        jButtonDeleteAll.setBounds(10, 235, 80, 22);

        jButtonSaveData.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonSaveData.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/icon_save_small.GIF"))); // NOI18N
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
        jButtonSaveData.setBounds(10, 257, 80, 22);

        jButtonSaveCapture.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonSaveCapture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/icon_camera_small.gif"))); // NOI18N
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
        jButtonSaveCapture.setBounds(10, 279, 80, 22);

        jScrollPaneThumbnails.setBackground(new java.awt.Color(204, 204, 255));
        jScrollPaneThumbnails.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Starting preferred size of the thumbnail panel; _windowResized changes it only when more
        // than 10 lines are held.
        jPanelThumbnails.setPreferredSize(new java.awt.Dimension(426, 300));

        javax.swing.GroupLayout jPanelThumbnailsLayout = new javax.swing.GroupLayout(jPanelThumbnails);
        jPanelThumbnails.setLayout(jPanelThumbnailsLayout);
        jPanelThumbnailsLayout.setHorizontalGroup(
            jPanelThumbnailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 426, Short.MAX_VALUE)
        );
        jPanelThumbnailsLayout.setVerticalGroup(
            jPanelThumbnailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        jScrollPaneThumbnails.setViewportView(jPanelThumbnails);

        getContentPane().add(jScrollPaneThumbnails);
        // The thumbnail pane starts 2 px tall; _windowResized gives it its real height once lines
        // exist.
        jScrollPaneThumbnails.setBounds(100, 240, 390, 2);

        jPanelShape.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The shape panel also uses absolute layout, so its children keep fixed offsets when the
        // panel itself is moved.
        jPanelShape.setLayout(null);

        buttonGroupShape.add(jRadioButtonArc);
        jRadioButtonArc.setFont(new java.awt.Font("MS UI Gothic", 0, 9)); // NOI18N
        jRadioButtonArc.setText(StrLst[143][StringList.LANGUAGE]);
        jRadioButtonArc.setToolTipText(StrLst[143][StringList.LANGUAGE]);
        jRadioButtonArc.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonArc.setOpaque(false);
        jRadioButtonArc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonArcActionPerformed(evt);
            }
        });
        jPanelShape.add(jRadioButtonArc);
        jRadioButtonArc.setBounds(0, 20, 60, 20);

        jButtonIconCircLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/shape_button_circline.png"))); // NOI18N
        jButtonIconCircLine.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jButtonIconCircLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelShape.add(jButtonIconCircLine);
        jButtonIconCircLine.setBounds(60, 20, 20, 20);

        buttonGroupShape.add(jRadioButtonStraightLine);
        jRadioButtonStraightLine.setFont(new java.awt.Font("MS UI Gothic", 0, 9)); // NOI18N
        // Straight line starts selected, matching the initial LINE_TYPE of 1.
        jRadioButtonStraightLine.setSelected(true);
        jRadioButtonStraightLine.setText(StrLst[142][StringList.LANGUAGE]);
        jRadioButtonStraightLine.setToolTipText(StrLst[142][StringList.LANGUAGE]);
        jRadioButtonStraightLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonStraightLine.setOpaque(false);
        jRadioButtonStraightLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonStraightLineActionPerformed(evt);
            }
        });
        jPanelShape.add(jRadioButtonStraightLine);
        jRadioButtonStraightLine.setBounds(0, 0, 60, 20);
        jPanelShape.add(jSeparator2);
        jSeparator2.setBounds(0, 20, 60, 2);

        jButtonIconStraightLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/shape_button_straightline.png"))); // NOI18N
        jButtonIconStraightLine.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jButtonIconStraightLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelShape.add(jButtonIconStraightLine);
        jButtonIconStraightLine.setBounds(60, 0, 20, 20);

        getContentPane().add(jPanelShape);
        jPanelShape.setBounds(405, 250, 80, 40);

        jComboBoxData.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        // Item order matters: index 0 holds the same entry that jLabel4 shows for DATA_RET, and
        // index 1 the one it shows for DATA_ANG, which is the order _dispatchDataType expects.
        jComboBoxData.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { StrLst[194][StringList.LANGUAGE], StrLst[195][StringList.LANGUAGE] }));
        jComboBoxData.setToolTipText(StrLst[593][StringList.LANGUAGE]);
        jComboBoxData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDataActionPerformed(evt);
            }
        });
        getContentPane().add(jComboBoxData);
        jComboBoxData.setBounds(5, 110, 90, 17);

        jButtonLensExtraction.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonLensExtraction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_lens.gif"))); // NOI18N
        jButtonLensExtraction.setText(StrLst[275][StringList.LANGUAGE]);
        jButtonLensExtraction.setToolTipText(StrLst[275][StringList.LANGUAGE]);
        jButtonLensExtraction.setMargin(new java.awt.Insets( 0, 0, 0, 0 ) );
        jButtonLensExtraction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLensExtractionActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonLensExtraction);
        jButtonLensExtraction.setBounds(10, 305, 80, 27);

        jToggleButtonShortView.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jToggleButtonShortView.setText(StrLst[296][StringList.LANGUAGE]);
        jToggleButtonShortView.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonShortView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonShortViewActionPerformed(evt);
            }
        });
        getContentPane().add(jToggleButtonShortView);
        jToggleButtonShortView.setBounds(100, 225, 45, 15);

        jButtonLensSettings.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonLensSettings.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/modify.png"))); // NOI18N
        jButtonLensSettings.setText(StrLst[456][StringList.LANGUAGE]);
        jButtonLensSettings.setToolTipText(StrLst[456][StringList.LANGUAGE]);
        jButtonLensSettings.setMargin(new java.awt.Insets( 0, 0, 0, 0 ) );
        jButtonLensSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLensSettingsActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonLensSettings);
        jButtonLensSettings.setBounds(20, 332, 70, 16);

        jLabelMin.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabelMin.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMin.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMin.setText("min.");
        jLabelMin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jLabelMin);
        jLabelMin.setBounds(145, 225, 42, 14);

        jLabelAve.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabelAve.setForeground(new java.awt.Color(255, 255, 255));
        jLabelAve.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelAve.setText("ave.");
        jLabelAve.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jLabelAve);
        jLabelAve.setBounds(229, 225, 42, 14);

        jLabelMaxStdDev.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabelMaxStdDev.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMaxStdDev.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMaxStdDev.setText("std.dev.");
        jLabelMaxStdDev.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jLabelMaxStdDev);
        jLabelMaxStdDev.setBounds(271, 225, 42, 14);

        jLabelMax1.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabelMax1.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMax1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelMax1.setText("cursor");
        jLabelMax1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jLabelMax1);
        jLabelMax1.setBounds(320, 225, 45, 14);

        // pack sizes the window from the layout, but the constructor then calls setSize(W, H), and
        // _windowResized takes over after that.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    private void _jTextFieldMaxActionPerformed() {                                             
        // Manual entry turns auto scaling off first; otherwise the queued redraw would replace the
        // typed max with one derived from the data.
        if (AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        try{
            // A max below min is raised to min + 1; with min 10 and an entry of 5, the field shows
            // 11.0. The value is also remembered for the current data type.
            max = Float.valueOf(jTextFieldMax.getText());
            if (max < min) max = min + 1;
            if (DATA_TYPE == DATA_RET) max_ret = max;
            else if (DATA_TYPE == DATA_ANG) max_ang = max;
            jTextFieldMax.setText( String.format("%5.1f", max)  );
            // The plot gets the new vertical range at once, and the full redraw follows on the
            // queue.
            plot_panel.setZBounds(min, max);
            showGraphDelayed();
        }catch( Exception e ){
            jTextFieldMax.setText( String.format("%5.1f", max) );
        }
    }                                            
    private void jTextFieldMaxActionPerformed(ActionEvent evt) {                                             
        _jTextFieldMaxActionPerformed();
    }                                            
    
    private void _jTextFieldMinActionPerformed() {                                             
        if (AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        try{
            // A min above max is lowered to max - 1; with max 100 and an entry of 150, the field
            // shows 99.0.
            min = Float.valueOf(jTextFieldMin.getText());
            if (min > max) min = max - 1;
            if (DATA_TYPE == DATA_RET) min_ret = min;
            else if (DATA_TYPE == DATA_ANG) min_ang = min;
            jTextFieldMin.setText( String.format("%5.1f", min)  );
            plot_panel.setZBounds(min, max);
            showGraphDelayed();
        }catch( Exception e ){
            jTextFieldMin.setText( String.format("%5.1f", min) );
        }
    }                                            
    private void jTextFieldMinActionPerformed(ActionEvent evt) {                                             
        _jTextFieldMinActionPerformed();
    }                                            
    
    private void jButtonMaxDownActionPerformed(ActionEvent evt) {                                               
        // Auto scaling is cleared before stepping so the queued redraw keeps the stepped max.
        if (AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        _dispatchScaleMaxDown();
    }                                              
    
    private void jButtonMaxUpActionPerformed(ActionEvent evt) {                                             
        if (AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        _dispatchScaleMaxUp();
    }                                            
    
    private void jCheckBoxAutoScaleActionPerformed(ActionEvent evt) {                                                     
        // Turning auto scaling back on takes effect on the queued redraw, which recomputes both
        // ranges from the data.
        AUTO_SCALE = jCheckBoxAutoScale.isSelected();
        showGraphDelayed();
    }
    
    /**
     * Created on the first save and reused as the file chooser accessory; its MODE_HOR_VERT field
     * chooses the layout the writer uses.
     */
    CSVFormatPanel csv_format_panel;
    
    private void _saveDataAction() {                                        
        // The whole export runs while holding Main.lock_data_set, including the modal file
        // chooser.
        synchronized(Main.lock_data_set){
            plot_panel.updateScreen();
            // With no current result frame, nothing is exported.
            if (Main.result_frame == null) return;
            
            if (csv_format_panel == null){
                csv_format_panel = new CSVFormatPanel();
                csv_format_panel.setVisible(true);
                csv_format_panel.setSize(200, 200);
            }
            plot_panel.clf();
            // lines_graph has two slots per line: the first half holds copies for the retardance
            // columns and the second half copies for the angle columns, in the same line order.
            int N_lines = 2*getNumberOfLines();
            int cnt_lines = 0;
            int l;
            WPALine [] lines_graph = new WPALine [N_lines];
            for (int c = 0; c < getNumberOfLines(); c++){
                if (lines.get(c) != null){
                    WPALine Line = lines.get(c);
                    int w = Line.result_frame.result_object.W, w_panel = 384;
                    int h = Line.result_frame.result_object.H, h_panel = 288;
                    float[] zret = Line.result_frame.applyViewport(Line.result_frame.result_object.retardance, w, h);
                    if (Line.ENABLED) plot_panel.enableCurve(c);
                    else plot_panel.disableCurve(c);
                    float scale_x = (float)w/w_panel;
                    float scale_y = (float)h/h_panel;
                    // First pass: every line is plotted with its retardance so its samples can be
                    // read back out of plot_panel.
                    l = plot_panel.plot2D(zret, false, Line, scale_x, scale_y, w, h);
                    lines_graph[cnt_lines] = Line.getCopy();
                    cnt_lines++;
                }
            }
            int n_curves = 2*cnt_lines;
            int max_l = 0;
            // One row per sample position, at least 4000, and one column per curve. Columns 0 to
            // cnt_lines-1 hold retardance and the next cnt_lines hold angle, in the same order as
            // lines_graph.
            int rows = 4000;
            // The table has one row per sample position, at least 4000 and otherwise the longest
            // curve.
            for (int i = 0; i < n_curves/2; i++) rows = Math.max(rows, plot_panel.getPlot2DDataLength(i));
            float [][] z = new float [rows][n_curves];
            for (int i = 0; i < n_curves/2; i++){
                l = plot_panel.getPlot2DDataLength(i);
                if (l > max_l) max_l = l;
                // A curve length of -1 ends the copy loop, and the columns after it stay zero.
                if (l == -1) break;
                float [] z1d = new float [l];
                plot_panel.getPlot2DData(z1d, i);
                for (int c = 0; c < l; c++) z[c][i] = z1d[c];
            }
            plot_panel.clf();
            for (int c = 0; c < getNumberOfLines(); c++){
                if (lines.get(c) != null){
                    WPALine Line = lines.get(c);
                    int w = Line.result_frame.result_object.W, w_panel = 384;
                    int h = Line.result_frame.result_object.H, h_panel = 288;
                    float [] zang = Line.result_frame.applyViewport(Line.result_frame.result_object.angle, w, h);
                    if (Line.ENABLED) plot_panel.enableCurve(c);
                    else plot_panel.disableCurve(c);
                    float scale_x = (float)w/w_panel;
                    float scale_y = (float)h/h_panel;
                    plot_panel.plot2D(zang, true, Line, scale_x, scale_y, w, h);
                    lines_graph[cnt_lines] = Line.getCopy();
                    cnt_lines++;
                }
            }
            for (int i = 0; i < n_curves/2; i++){
                int l2 = plot_panel.getPlot2DDataLength(i);
                if (l2 > max_l) max_l = l2;
                if (l2 == -1) break;
                float [] z1d2 = new float [l2];
                plot_panel.getPlot2DData(z1d2, i);
                for (int c = 0; c < l2; c++) z[c][i + n_curves/2] = z1d2[c];
            }
            // The export curves are cleared and a normal redraw is queued so the visible plot
            // returns to the selected data type.
            plot_panel.clf();
            showGraphDelayed();

            // The chooser opens in the last data folder and offers only the text and CSV filters,
            // with the format panel shown beside them.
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
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                if (file == null){
                    Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], 
                                           0);
                    return;
                }
                FileFilter ff = fc.getFileFilter();
                // The selected filter, not the typed name, decides the separator: a comma for CSV
                // and a tab for text. The extension is appended when missing, so profile becomes
                // profile.csv.
                if (ff.getDescription().equals(filter_csv.getDescription())){
                    String filename = file.getAbsolutePath();
                    if (!filter_csv.isCsv(file)) filename += ".csv";
                    // When the file exists, a return value of 1 from the dialog cancels the export
                    // and only queues a redraw.
                    if (RetIOWPA.fileExistCheck(filename)){
                        int ret = Main.showMessageDialog(Main.mainframe, StrLst[212][StringList.LANGUAGE], 
                                                          StrLst[3][StringList.LANGUAGE], 1);
                        if (ret == 1){
                            showGraphDelayed();
                            return;
                        }
                    }
                    // MODE_HOR_VERT true selects the horizontal writer and false the vertical one;
                    // both receive the ruler scale and unit flag so they can label positions.
                    if (csv_format_panel.MODE_HOR_VERT)
                        RetIOWPA.writeProfileCurvesCsv_Horizontal(filename, z, lines_graph, n_curves, max_l, WPARuler.scale(), 
                                                                  WindowDisplayMode.UNIT_MM_PIX, ",");
                    else RetIOWPA.writeProfileCurvesCsv_Vertical(filename, z, lines_graph, n_curves, max_l, WPARuler.scale(), 
                                                                 WindowDisplayMode.UNIT_MM_PIX, ",");
                    // The folder of the saved file becomes the starting folder for the next
                    // chooser.
                    Main.DATA_FOLDER = file.getParent();
                }else if (ff.getDescription().equals(filter_txt.getDescription())){
                    String filename = file.getAbsolutePath();
                    if (!filter_txt.isText(file)) filename += ".txt";
                    if (RetIOWPA.fileExistCheck(filename)){
                        int ret = Main.showMessageDialog(Main.mainframe, StrLst[212][StringList.LANGUAGE], 
                                                          StrLst[3][StringList.LANGUAGE], 1);
                        if (ret == 1){
                            showGraphDelayed();
                            return;
                        }
                    }
                    if (csv_format_panel.MODE_HOR_VERT)
                        RetIOWPA.writeProfileCurvesCsv_Horizontal(filename, z, lines_graph, n_curves, max_l, WPARuler.scale(), 
                                                                  WindowDisplayMode.UNIT_MM_PIX, "\t");
                    else RetIOWPA.writeProfileCurvesCsv_Vertical(filename, z, lines_graph, n_curves, max_l, WPARuler.scale(), 
                                                                 WindowDisplayMode.UNIT_MM_PIX, "\t");
                    Main.DATA_FOLDER = file.getParent();
                }
            }
        }
    }                                       
    
    private void jButtonSaveDataActionPerformed(ActionEvent evt) {                                                 
        _saveDataAction();
    }                                                
    
    private void _jTextFieldXmaxActionPerformed() {                                                 
        if (AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        _updateScale();
    }                                                
    
    private void jTextFieldXmaxActionPerformed(ActionEvent evt) {                                                 
        _jTextFieldXmaxActionPerformed();
    }                                                
    
    private void _jTextFieldXminActionPerformed() {                                                 
        if (AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        _updateScale();
    }                                                
    
    private void jTextFieldXminActionPerformed(ActionEvent evt) {                                                 
        _jTextFieldXminActionPerformed();
    }                                                

    private void jButtonDeleteAllActionPerformed(ActionEvent evt) {                                                 
        // The thumbnail rows are refreshed before everything is deleted, and the window is resized
        // afterwards to the empty list.
        showLines();
        _deleteAllLines();
        _windowResized();
    }                                                

    private void jButtonSaveCaptureActionPerformed(ActionEvent evt) {                                                   
        // Takes a screen grab of the window and copies it to the clipboard; a failed capture
        // passes null on.
        BufferedImage capture_image = getCapture(false);
        copyToClipboard(capture_image);
    }                                                  
    
    private void jRadioButtonUnitPixelActionPerformed(java.awt.event.ActionEvent evt) {                                                     
        _dispatchUnit();
    }                                                    
    
    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        _dispatchUnit();
    }                                                 
    
    private void jRadioButtonStraightLineActionPerformed(java.awt.event.ActionEvent evt) {                                                         
        _dispatchShape();
    }                                                        
    
    private void jRadioButtonArcActionPerformed(java.awt.event.ActionEvent evt) {                                                
        _dispatchShape();
    }                                               
    
    private void jCheckBoxWBchangeActionPerformed(ActionEvent evt) {                                                  
        // The flag is read by plot_panel on paint, so a repaint is enough and no replot is needed.
        plot_panel.REVERSE_WHITE_BLACK = jCheckBoxWBchange.isSelected();
        plot_panel.paint(null);
    }                                                 
    
    private void formWindowActivated(java.awt.event.WindowEvent evt) {                                     
        // Activating this frame registers function 0, enables drawing whenever a result frame
        // exists, and sets the line cursor on the result frames.
        Main.functionPush(0);
        _windowResized();
        if (Main.result_frame != null){
            Main.CURRENT_FUNCTION = 0;
            Main.DRAWING_ENABLED = true;
            Main.DRAWING_ENABLED_OLD = true;
        }
        Main.setResultFrameCursor (MainFrame.cursor_line);
        // Repaints this plot and the area frame's plot, then revalidates every result frame's
        // viewport so the drawn lines match.
        rePaintGraph();
        if (Main.areaframe != null) Main.areaframe.rePaintGraph();
        Main.validateViewportsAllResultFrames();
        if (Main.result_frame != null) Main.result_frame.updateScreen();
    }                                    
    
    /**
     * Turns auto scaling on and syncs the white/black option
     * when the frame becomes visible.
     */
    @Override
    public void setVisible(boolean iv) {
        // Only on a hidden-to-visible transition is auto scaling forced back on and the
        // white/black box synced with plot_panel.
        if (!this.isVisible() && iv){
            AUTO_SCALE = true;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
            if (plot_panel != null){
                jCheckBoxWBchange.setSelected(plot_panel.REVERSE_WHITE_BLACK);
            }
        }
        super.setVisible(iv);
        plot_panel.setVisible(iv);
        // The unit buttons are synced on every call, since other frames can change UNIT_MM_PIX
        // while this one is hidden.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPixel.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
    }
    
    private void formWindowClosing(WindowEvent evt) {                                   
        // Closing unregisters function 0, hides Main.lineframe, stops line display, deletes every
        // line and disposes the line definition frame.
        Main.functionDelete(0);
        Main.lineframe.setVisible(false);
        ResultPanel.DISPLAY_LINES = false;
        _deleteAllLines();
        if (line_definition_frame != null) { line_definition_frame.dispose(); line_definition_frame = null; }
        // Without an area frame, the function falls back to 2 when a ruler frame is open or ruler
        // editing is on, and to -1 otherwise. With a visible area frame, that frame takes focus as
        // function 1; with a hidden one, drawing is disabled and the function is -1.
        if (Main.areaframe == null){
            Main.DRAWING_ENABLED = false;
            Main.DRAWING_ENABLED_OLD = false;
            if (Main.rulerframe == null && !Main.mainframe.RULER_EDIT)
                Main.CURRENT_FUNCTION = -1;
            else Main.CURRENT_FUNCTION = 2;
        }else{
            if (Main.areaframe.isVisible()){
                Main.areaframe.requestFocus();
                Main.CURRENT_FUNCTION = 1;
            }else{
                Main.DRAWING_ENABLED = false;
                Main.DRAWING_ENABLED_OLD = false;
                Main.CURRENT_FUNCTION = -1;
            }
        }
        ResultPanel.DISPLAY_LINES = false;
        Main.setResultFrameCursor (Cursor.getDefaultCursor());
        _windowResized();
        // The plot panel is cleaned up and hidden; setVisible makes it visible again when the
        // frame reopens.
        plot_panel.cleanup();
        plot_panel.setVisible(false);
    }                                  
    private void jComboBoxDataActionPerformed(ActionEvent evt) {                                              
        // The combo index goes straight to _dispatchDataType: 0 means retardance and 1 means
        // angle.
        int i = jComboBoxData.getSelectedIndex();
        _dispatchDataType(i);
    }                                             
    private void jButtonLensExtractionActionPerformed(ActionEvent evt){
        // Lens extraction gets this frame as its target; the second argument is always false here.
        LensAnalysis.CircularLens.extractCircularLensLine(this, false);
    }
    private void _mouseDraggedAction(int x){
        try{
            // The cursor is stored in pixels and read from every curve at once into a buffer of 50
            // slots, one per possible line.
            x_cursor = x;
            plot_panel.setCursorPosition(x_cursor);
            float [] vals = new float [50];
            plot_panel.enableShowCursor();
            plot_panel.getCursorValue(x_cursor, vals);
            String str = WindowDisplayMode.UNIT_MM_PIX ? 
                         String.format("%5.1f", (float )x_cursor*WPARuler.scale())
                        : String.format("%5.1f", (double )x_cursor);
            plot_panel.setCursorText(str);
            // Slot c of the buffer belongs to the line at position c, the same index used when the
            // curves were plotted.
            for (int c = 0; c < getNumberOfLines(); c++){
                float xx_cursor = x_cursor;
                lines.get(c).setCursorPosition(xx_cursor);
                lines.get(c).cursor_value = vals[c];
            }
            updateThumbnails();
            // Thumbnails and every result frame are refreshed so they show the new cursor position
            // and values.
            Main.updateResultFrames(null);
            plot_panel.paint(null);
        }catch (Exception e){ }
    }
    /**
     * Cursor position in pixels; it starts at -10, outside the default 0..100 range.
     */
    int x_cursor = -10;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupLengthUnit;
    private javax.swing.ButtonGroup buttonGroupScaleStep;
    private javax.swing.ButtonGroup buttonGroupShape;
    private javax.swing.JButton jButtonDeleteAll;
    private javax.swing.JButton jButtonIconCircLine;
    private javax.swing.JButton jButtonIconStraightLine;
    private javax.swing.JButton jButtonLensExtraction;
    private javax.swing.JButton jButtonLensSettings;
    private javax.swing.JButton jButtonMaxDown;
    private javax.swing.JButton jButtonMaxUp;
    private javax.swing.JButton jButtonSaveCapture;
    private javax.swing.JButton jButtonSaveData;
    private javax.swing.JCheckBox jCheckBoxAutoScale;
    private javax.swing.JCheckBox jCheckBoxWBchange;
    private javax.swing.JComboBox jComboBoxData;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabelAve;
    private javax.swing.JLabel jLabelMax;
    private javax.swing.JLabel jLabelMax1;
    private javax.swing.JLabel jLabelMaxStdDev;
    private javax.swing.JLabel jLabelMin;
    private javax.swing.JLabel jLabelXTitle;
    private javax.swing.JPanel jPanelPlot;
    private javax.swing.JPanel jPanelShape;
    private javax.swing.JPanel jPanelThumbnails;
    private javax.swing.JRadioButton jRadioButtonArc;
    private javax.swing.JRadioButton jRadioButtonStep10;
    private javax.swing.JRadioButton jRadioButtonStep100;
    private javax.swing.JRadioButton jRadioButtonStep1000;
    private javax.swing.JRadioButton jRadioButtonStraightLine;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPixel;
    private javax.swing.JScrollPane jScrollPaneThumbnails;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextField jTextFieldMax;
    private javax.swing.JTextField jTextFieldMin;
    private javax.swing.JTextField jTextFieldXmax;
    private javax.swing.JTextField jTextFieldXmin;
    private javax.swing.JToggleButton jToggleButtonShortView;
    // End of variables declaration//GEN-END:variables

    private void jPanelPlotMouseDragged(java.awt.event.MouseEvent evt) {                                        
        synchronized (Main.lock_data_set){
            // The mouse x is mapped into the plotted range as x_min + round(px * range / width).
            // With a 385 px panel, a range of 0..400 and px = 192, this gives round(199.48) = 199.
            x_cursor = (int)(x_min + Math.round(evt.getX()*(x_max-x_min)/jPanelPlot.getWidth()));
            _mouseDraggedAction(x_cursor);
        }
    }                                       

    private void jToggleButtonShortViewActionPerformed(ActionEvent evt) {                                                
        // The toggle swaps its text and tooltip between two string table entries and then
        // relayouts the window.
        SIMPLE_VIEW = jToggleButtonShortView.isSelected();
        jToggleButtonShortView.setText(StrLst[SIMPLE_VIEW ? 297 : 296][StringList.LANGUAGE]);
        jToggleButtonShortView.setToolTipText(StrLst[SIMPLE_VIEW ? 297 : 296][StringList.LANGUAGE]);
        _windowResized();
    }                                               

    private void jButtonLensSettingsActionPerformed(ActionEvent evt) {                                                    
        Rectangle b = this.getBounds();
        // The lens settings window is placed at the right edge of this frame, level with its top.
        Main.mainframe.lensExtractionLineSettingsAction(b.x + b.width, b.y);
    }                                                   

    private void jPanelPlotMousePressed(java.awt.event.MouseEvent evt) {                                        
        synchronized (Main.lock_data_set){
            // A press places the cursor with the same mapping as a drag, so a click alone moves
            // it.
            x_cursor = (int)(x_min + Math.round(evt.getX()*(x_max-x_min)/jPanelPlot.getWidth()));
            _mouseDraggedAction(x_cursor);
        }
    }                                       

    private void jTextFieldMaxFocusLost(FocusEvent evt) {
        _jTextFieldMaxActionPerformed();
    }

    private void jTextFieldMinFocusLost(FocusEvent evt) {
        _jTextFieldMinActionPerformed();
    }

    private void jTextFieldXminFocusLost(FocusEvent evt) {
        _jTextFieldXminActionPerformed();
    }

    private void jTextFieldXmaxFocusLost(FocusEvent evt) {
        _jTextFieldXmaxActionPerformed();
    }
    
    public SubLineAnalysisFrame(JFrame parent){
        super(parent, false);
        // initComponents must run first because plot_panel is sized from the bounds it gives
        // jPanelPlot.
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/Resources/bitmap10.GIF")).getImage());
        getContentPane().setBackground(new Color(51, 51, 51));
        getContentPane().add(jPanelPlot);
        setTitle(StrLst[80][StringList.LANGUAGE]);
        // Starts with an empty, fully sized thumbnail array so updateThumbnails has something to
        // walk before the first rebuild.
        this.thumbs = new LineThumbnail [MAX_LINES_NUM];
        FRAME_TYPE = 2;
        setSize(W, H);
        plot_panel = new Plot2DPanel();
        // plot_panel is inset 2 px inside jPanelPlot, which leaves the border visible around it.
        plot_panel.setBounds( 2, 2, 
                              jPanelPlot.getSize().width - 4, jPanelPlot.getSize().height - 4 );
        jPanelPlot.add(plot_panel);
        plot_panel.paint(null);
        // The frame opens with auto scaling, the 1000 step and the lens buttons hidden, and sets
        // the current function to 0.
        AUTO_SCALE = true;
        jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        jRadioButtonStep1000.setSelected(true);
        optionCheck_CircleExtraction(false);
        Main.CURRENT_FUNCTION = 0;
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPixel.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        jCheckBoxWBchange.requestFocus();
        
        // Any resize, including the setSize calls in _windowResized itself, runs the layout again.
        addComponentListener (new ComponentAdapter(){
            @Override
            public void componentResized (ComponentEvent e){
                _windowResized();
            }
        });
        
        
        // plot_panel covers jPanelPlot and takes the mouse events, so its presses and drags are
        // forwarded to the same cursor handlers.
        plot_panel.addMouseMotionListener(new MouseAdapter(){
            @Override
            public void mouseDragged (MouseEvent evt){
                jPanelPlotMouseDragged (evt);
            }
        });
        plot_panel.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed (MouseEvent evt){
                jPanelPlotMousePressed (evt);
            }
        });
        
        /**** KEY ACTIONS ****/
        
        AbstractAction act_up = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                // The arrow keys move the current line in Main.result_frame by one unit and queue
                // a replot. The bindings use WHEN_IN_FOCUSED_WINDOW, so they fire whenever this
                // window has focus, not only when the plot does.
                Main.result_frame.translateLine(0, -1);
                Main.result_frame.updateScreen();
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_up", act_up );
        InputMap im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "name_up");
        
        AbstractAction act_left = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                Main.result_frame.translateLine(-1, 0);
                Main.result_frame.updateScreen();
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_left", act_left );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "name_left");
        
        AbstractAction act_down = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                Main.result_frame.translateLine(0, 1);
                Main.result_frame.updateScreen();
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_down", act_down );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "name_down");
        
        AbstractAction act_right = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                Main.result_frame.translateLine(1, 0);
                Main.result_frame.updateScreen();
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_right", act_right );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "name_right");
        
        AbstractAction act_shuffle = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                // S shuffles objects in the result frame and repaints it, but does not replot the
                // profiles.
                Main.result_frame.shuffleObjects();
                Main.result_frame.updateScreen();
            }
        };
        jPanelPlot.getActionMap().put( "name_shuffle", act_shuffle );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0), "name_shuffle");
        
        AbstractAction act_enlarge = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                // P and L scale the current object in the result frame by +1 and -1 and then
                // replot.
                Main.result_frame.scaleObject(1.0f);
                Main.result_frame.updateScreen();
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_enlarge", act_enlarge );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0), "name_enlarge");
        
        AbstractAction act_reduce = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                Main.result_frame.scaleObject(-1.0f);
                Main.result_frame.updateScreen();
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_reduce", act_reduce );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0), "name_reduce");

        AbstractAction act_delete = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
		// Delete removes the current object in the result frame and resets the thumbnail array
		// before the queued redraw rebuilds it.
		Main.result_frame.deleteCurrentObject();
                thumbs = new LineThumbnail [MAX_LINES_NUM];
                showGraphDelayed();
            }
        };
        jPanelPlot.getActionMap().put( "name_delete", act_delete );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "name_delete");
        
        AbstractAction act_init = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                // F5, F6 and F7 act by clicking the main frame's initialize, measurement and
                // quick-save buttons.
                Main.mainframe.jButtonInitialize.doClick();
            }
        };
        jPanelPlot.getActionMap().put( "name_init", act_init );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "name_init");
        
        AbstractAction act_meas = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                Main.mainframe.jButtonMeasurement.doClick();
            }
        };
        jPanelPlot.getActionMap().put( "name_meas", act_meas );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "name_meas");
        
        AbstractAction act_quicksave = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                Main.mainframe.jButtonQuickSave.doClick();
            }
        };
        jPanelPlot.getActionMap().put( "name_quicksave", act_quicksave );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "name_quicksave");

        AbstractAction act_copy = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                // Ctrl+C copies the current line in the result frame.
                Main.result_frame.copyCurrentLine();
            }
        };
        jPanelPlot.getActionMap().put( "name_copy", act_copy );
        im = jPanelPlot.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "name_copy");
    }   
}
