package EvbeTor;

import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;

import Options.LensAnalysisAreaSettingsFrame;
import Options.LensAnalysisLineSettingsFrame;
import Options.ReportFunctionSettingsFrame;
import PelriTix.SpherePanel;

import QuasaVo.FrameNumberSettingsFrame;
import QuasaVo.MaterialParameterAutoEvaluationFrame;
import QuasaVo.MaterialRegistrationFrame;
import QuasaVo.QuickSaveFrame;
import QuasaVo.UserSettingsFrame;

import BriveVik.BasicSettingsPanelPA;
import BriveVik.BasicSettingsPanelWPA;
import BriveVik.DetailedSettingsPanelWPA;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Main application window. It registers itself as the PropertyChangeListener of every SwingWorker
 * started below, so all progress and state events of those tasks arrive here.
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {


    private JProgressBar jProgressBar;
    public Main main;
    /**
     * Default window size in pixels: 1260 wide and 996 high.
     */
    int W_win = 1260;
    int H_win = 996;
    /**
     * Static, so the flag is shared by all instances rather than held per window.
     */
    public static boolean GUI_DISPLAYED = false;
    public SpherePanel spherepanel;                          /**< the panel on which polarisation spheres are drawn */
    
    public DetailedSettingsPanelWPA detailed_settings_panel_WPA;
    public BasicSettingsPanelWPA basic_settings_panel_WPA;
    public BasicSettingsPanelPA basic_settings_panel_PA;
    public ProgressDialog progress_dialog;   
    /**
     * Static and shared by all instances; nothing in this class sets or reads it.
     */
    public static boolean ABORT_OPERATION = false;

    public final void setProgressBarStringPainted(boolean STRING_PAINTED){
        jProgressBar.setStringPainted(STRING_PAINTED);
    }
    
    /**
     * Same as passing AUTO_UPDATE = false: hiding the bar this way keeps the wait cursor and
     * leaves the progress dialog open.
     */
    public final void showHideProgress(boolean SHOW_HIDE){
        showHideProgress(SHOW_HIDE,false);
    }    
    
    /**
     * Showing only makes the bar visible. Hiding with AUTO_UPDATE also resets the cursor and
     * closes the progress dialog.
     */
    public final void showHideProgress(boolean SHOW_HIDE, boolean AUTO_UPDATE){
        jProgressBar.setVisible(SHOW_HIDE);
        if (!SHOW_HIDE && AUTO_UPDATE){
            // A null cursor drops the wait cursor that the task starters below set. The starters
            // never reset it themselves, and this is the only place in the class that does.
            this.setCursor(null);

            // The dialog is optional. After dispose() the field still refers to the closed dialog.
            if (progress_dialog!=null){ 
                progress_dialog.setVisible(false);
                progress_dialog.dispose();
            }
        }
    
        repaint();
    }

    
    private int ychild  = 150;                           /**< initalisation parameter: y-coordinate of the upper left corner of the main Frame */
    /**
     * Holds the same array object as StringList.StrLst, not a copy, so changes made through either
     * name are seen through both.
     */
    public static String[][] StrLst  = StringList.StrLst; /**< initalisation parameter: string languages for labels on buttons, radiobuttons, panels, etc. */
    public static Icon icon_full_screen;                 /**< initalisation parameter: Icon shown on the button for fill screen mode  */
    public static Icon icon_full_screen_focus;           /**< initalisation parameter: Icon shown on the button for fill screen mode, when this button is in focus */
    public static Icon icon_full_screen_unfocus;         /**< initalisation parameter: Icon shown on the button for fill screen mode, when this button is not in focus */      
    public static Icon icon_iconify;                     /**< initalisation parameter: Icon shown on the button for minimisation of the application window */
    public static Icon icon_iconify_focus;               /**< initalisation parameter: Icon shown on the button for minimisation of the application window, when this button is in focus */
    public static Icon icon_iconify_unfocus;             /**< initalisation parameter: Icon shown on the button for minimisation of the application window, when this button is not in focus */     
    public static Icon icon_maximize;                    /**< initalisation parameter: Icon shown on the button for adaption to the full screen resolution */
    public static Icon icon_maximize_focus;              /**< initalisation parameter: Icon shown on the button for adaption to the full screen resolution, when this button is in focus */
    public static Icon icon_maximize_unfocus;            /**< initalisation parameter: Icon shown on the button for adaption to the full screen resolution, when this button is not in focus */   
    public static Icon icon_demaximize;                  /**< initalisation parameter: Icon shown on the button for setting application window to the orignal size */
    public static Icon icon_demaximize_focus;            /**< initalisation parameter: Icon shown on the button for setting application window to the orignal size, when this button is in focus */
    public static Icon icon_demaximize_unfocus;          /**< initalisation parameter: Icon shown on the button for setting application window to the orignal size, when this button is not in focus */  
    public static Icon icon_close;                       /**< initalisation parameter: Icon shown on the button for closing the application */
    public static Icon icon_close_focus;                 /**< initalisation parameter: Icon shown on the button for closing the application, when this button is in focus */
    public static Icon icon_close_unfocus;               /**< initalisation parameter: Icon shown on the button for closing the application, when this button is not in focus */
    public static Icon icon_ruler_ON;                    /**< initalisation parameter: Icon shown on the button for length measurement for an image file */
    public static Icon icon_ruler_OFF;                   /**< initalisation parameter: Icon shown on the button for length measurement for an image file, when this option is off */
    public boolean RULER_EDIT = false;                    /**< the variable is set to 'true', if the 'length measurement' option is on */
    
    private boolean CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE = false;
    
    public static Cursor cursor_area;           /**< own cursor image (icon) for the circular-extinction areas */
    public static Cursor cursor_line;           /**< own cursor image (icon) for the circular-extinction lines */
    /**
     * Not created by _createCursors, so it stays null unless it is assigned somewhere else.
     */
    public static Cursor cursor_ruler = null;   /**< cursor character */              
    
    private float[] raw_image;
     
    public MaterialParameterAutoEvaluationFrame material_evaluation_frame;
    public MaterialRegistrationFrame material_registration_frame;
    public FrameNumberSettingsFrame framenumber_def_frame;
    public QuickSaveFrame quick_save_definition_frame;
    public ReportFunctionSettingsFrame rep_def_frame;
    
    
     public LensAnalysisLineSettingsFrame circext_line_def_frame;
     public LensAnalysisAreaSettingsFrame circext_area_def_frame;
     
     public UserSettingsFrame user_settings_frame;
     
    
  

    /**
     * Fills the static cursor fields, so every call replaces the cursors for all instances. Both
     * cursors use the same hot spot, 4 pixels right and 4 down from the image's top-left corner.
     */
    private void _createCursors() {
        Toolkit t = Toolkit.getDefaultToolkit();
        Image i = t.getImage(getClass().getResource("/Resources/cursor_area.gif"));
        Point hotSpot = new Point(4,4);
        cursor_area = t.createCustomCursor(i, hotSpot, "Area analysis");

        i = t.getImage(getClass().getResource("/Resources/cursor_line.gif"));
        hotSpot = new Point(4,4);
        cursor_line = t.createCustomCursor(i, hotSpot, "Line analysis");
    }
    
   /**
    * The detailed settings panel must already exist, because it is used without a null check. Null
    * entries in Main.result_frames are skipped. A frame's material_settings_frame is used without
    * a check.
    */
   public void resetMaterialsList(){
        detailed_settings_panel_WPA.resetMaterialsList();
        
        for (ResultSubFrame rf: Main.result_frames){
            if (rf!=null){
                rf.material_settings_frame.resetMaterialsList();
            }
        }
        
    }
    
    /**
     * All task starters follow the same order. They set the wait cursor first, then register this
     * frame as listener before execute(), so no property change fired after start is missed. They
     * return the worker so the caller can cancel it or wait for it. Each call creates a new
     * worker, because a SwingWorker runs only once.
     */
    public SwingWorker readRetBinaryPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetRetPA thread = new TaskReadRetRetPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    public SwingWorker readRetBinaryWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetRetWPA thread = new TaskReadRetRetWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    public SwingWorker readRetTextWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetTxtWPA thread = new TaskReadRetTxtWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    public SwingWorker readRetTextPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetTxtPA thread = new TaskReadRetTxtPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    
    public SwingWorker saveRetTextWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetTxtWPA thread = new TaskSaveRetTxtWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    public SwingWorker saveRetBinaryWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetRetWPA thread = new TaskSaveRetRetWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * This is the only starter that takes a file format number. The number is passed unchanged to
     * the save task.
     */
    public SwingWorker saveRetBinaryPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame, int file_format_number){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetRetPA thread = new TaskSaveRetRetPA(filepath, result_object, frame, file_format_number);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    public SwingWorker saveRetTextPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetTxtPA thread = new TaskSaveRetTxtPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    
    
    
    
    
    
    
    /**
     * The Stokes-parameter tasks receive the data set as well as the result object and the frame.
     */
    public SwingWorker readStkBinaryWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadStkStkWPA thread = new TaskReadStkStkWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
    public SwingWorker saveStkBinaryWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveStkStkWPA thread = new TaskSaveStkStkWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
    public SwingWorker readStkTextWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadStkTxtWPA thread = new TaskReadStkTxtWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
    /**
     * Starts a TaskSaveStkTxtWPA in the same way as the other starters, despite the extra "Action"
     * in the method name.
     */
    public SwingWorker saveActionStkTextWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveStkTxtWPA thread = new TaskSaveStkTxtWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
}
