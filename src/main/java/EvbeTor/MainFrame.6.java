package EvbeTor;

import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;
import FileFilters.RetFileFilter;
import FileFilters.StkFileFilter;
import FileFilters.TextRetFileFilter;
import FileFilters.TextStkFileFilter;

import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import SubFrames.Sub3DViewFrame;
import SubFrames.SubLineAnalysisFrame;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class MainFrame extends javax.swing.JFrame implements KeyListener, PropertyChangeListener {
    /** 前景関数が動いている時の処理状況などを示すダイアグラム */
    public ProgressDialog progress_dialog;
    
    /** 表示文字群 */
    public static String[][] StrLst = StringList.StrLst;
    /**
     * Item indices match the positions in Main.cfgfile_names.
     */
    private javax.swing.JComboBox jComboBoxDisplayConfigFile;
    
    /**
     * Action by press of button 3D View.
     */
    private void jButton3DViewActionPerformed(java.awt.event.ActionEvent evt) {
        if(Main.N_RESULT_FRAMES==0)
            return;
        
        // An existing 3D frame is reused and only redrawn. The colormap is copied from the result
        // frame only when the 3D frame is first created.
        if(Main.frame3D!=null){            
            Main.frame3D.setVisible(true);
            Main.frame3D.setAngle();
            Main.frame3D.showGraph();
            return;
        }
        
        // Dereferenced in the switch below, so Main.result_frame must be non-null whenever
        // N_RESULT_FRAMES is nonzero.
        ResultSubFrame frame = Main.result_frame;
        
        Sub3DViewFrame plot_frame = new Sub3DViewFrame(this);
        Main.frame3D = plot_frame;

        plot_frame.setLocation(Main.x_frame3D ,Main.y_frame3D);
            
        // Modes 0 to 3 select monochrome, colormap, stepped colormap and threshold. Any other
        // value keeps the 3D frame's initial colormap.
        switch(frame.getDisplayMode()){
            case 0: 
                plot_frame.switchColormapMonochrome(frame.getMonochromeColor());
                break;
            case 1: 
                plot_frame.switchColormap(frame.getColormapID());
                break;
            case 2:
                plot_frame.switchColormapStep(frame.getColormapID() , frame.getStepNumber());
                break;
            case 3:
                plot_frame.switchColormapThreshold(frame.getMonochromeColor(),frame.getThresholdLow() , frame.getThresholdHigh() );
                break;
            default:
                break;
        }
        
        // The colormap is set before the frame is shown, so the first delayed drawing already uses
        // it.
        plot_frame.setVisible(true);
        plot_frame.showGraphDelayed();
        
    }
    
    /**
     * Action by  key press of Line Analysis
     */
    public void lineAnalysisAction(){

        if(Main.N_RESULT_FRAMES==0)
            return;

        // A reused line frame has circle extraction switched off on every reopen.
        if(Main.lineframe != null){
            Main.lineframe.optionCheck_CircleExtraction(false);
            Main.lineframe.setVisible(true);
            PelriTix.ResultPanel.DISPLAY_LINES = true;
            return;
        }

        // These flags are set before the new frame is constructed. They reset CURRENT_FUNCTION to
        // 0.
        PelriTix.ResultPanel.DISPLAY_LINES = true;
        Main.DRAWING_ENABLED = true;
        Main.DRAWING_ENABLED_OLD = true;
        Main.CURRENT_FUNCTION = 0;

        SubLineAnalysisFrame plot_frame = new SubLineAnalysisFrame(this);
        Main.lineframe = plot_frame;

        plot_frame.setLocation(Main.x_lineframe ,Main.y_lineframe);
        plot_frame.setVisible(true);
        plot_frame.showGraphDelayed();
        PelriTix.ResultPanel.DISPLAY_LINES = true;
        
        // Viewports of all result frames are revalidated only when the line frame is newly
        // created.
        Main.validateViewportsAllResultFrames();
    }
    
    /**
     * Action by press of button Line Analysis.
     */
    private void jButtonLineAnalysisActionPerformed(java.awt.event.ActionEvent evt) {
        lineAnalysisAction();
    }

 
    /**
     * Action of the execution button of Read File(Retardance).
     */
    private void _readActionPA()
    {
        // At most 12 result frames may be open, since more than 11 is rejected.
        if(Main.N_RESULT_FRAMES>11)
        {
            Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
        
        fc.setAcceptAllFileFilterUsed(true);
        
        RetFileFilter filter_ret = new RetFileFilter();
        fc.addChoosableFileFilter(filter_ret);
        
        TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
        fc.addChoosableFileFilter(filter_txt_ret);
        
        // DATA_READ_FORMAT codes as set below: 0 binary retardance, 1 binary Stokes, 2 text
        // retardance, 3 text Stokes. Here 1 and 3 leave the chooser on its default filter.
        if (Main.DATA_READ_FORMAT == 0)         fc.setFileFilter(filter_ret);        
        if (Main.DATA_READ_FORMAT == 2)         fc.setFileFilter(filter_txt_ret);
        
        fc.setMultiSelectionEnabled(true);
        fc.setApproveButtonText(StrLst[5][StringList.LANGUAGE]);
        fc.setDialogTitle(StrLst[6][StringList.LANGUAGE]);
        
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] files = fc.getSelectedFiles();
            
            for(int i=0 ; i < files.length ; i++){
                // Checked again for every file, because each file read opens one more result
                // frame.
                if(Main.N_RESULT_FRAMES>11)
                {
                    Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                SwingWorker sw;
                File file = files[i];
                // A missing file ends the whole loop, so the remaining selected files are not
                // read.
                if(!file.exists()) return;

                ResultSubFrame frame = createNewResultFrame(false);
                if(frame == null) return;
                
                String filename = file.getAbsolutePath();
                RetardanceResult result_obj = frame.result_object;
                frame.setSubName(file.getName());
                
                if (filter_ret.isRet(file))
                {
                    sw = readRetBinaryPAThread(filename,result_obj,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                    // The chooser's next starting folder and default filter follow the file just
                    // read.
                    Main.DATA_FOLDER = file.getParent();
                    Main.MULTI_WL_DATA_AVAILABLE = false;
                    Main.DATA_READ_FORMAT = 0;
                    frame.NO_RECALCULATION = true;
                    
                    // Flags are set only while the frame is not marked as closing.
                    if(!frame.CLOSING)
                        frame.stokes_available = false;

                }
                else if (filter_txt_ret.isRetText(file))
                {
                    sw = readRetTextPAThread(filename,result_obj,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                    Main.DATA_FOLDER = file.getParent();
                    Main.MULTI_WL_DATA_AVAILABLE = false;
                    Main.DATA_READ_FORMAT = 2;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                        frame.stokes_available = false;

                }
                else
                {
                    // An unrecognised file has its frame removed, and the remaining files are not
                    // read.
                    Main.deleteResultFrame(frame);
                    Main.showMessageDialog(this,StrLst[370][StringList.LANGUAGE],StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                
                if(!frame.CLOSING){
                    frame.setVisible(true);
                    frame.DATA_SAVED = true;
                }
                               
                int c=0;

                // Spins without sleeping until the worker finishes or progress_dialog becomes
                // null, for at most 10,000,000 iterations. How long that takes depends on CPU
                // speed, not on the read.
                while(progress_dialog!=null && !sw.isDone()){
                    c++;
                    if(c>=10000000)
                        break;
                }

            } 
            
        }
    }
    
    /**
     * Action of the execution button of Read File(Whole).
     */
    private void _readActionWPA()
    {
        if(Main.N_RESULT_FRAMES>11)
        {
            Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
        
        fc.setAcceptAllFileFilterUsed(true);
        
        StkFileFilter filter_stk = new StkFileFilter();
        fc.addChoosableFileFilter(filter_stk);
        
        RetFileFilter filter_ret = new RetFileFilter();
        fc.addChoosableFileFilter(filter_ret);
        
        TextStkFileFilter filter_txt_stk = new TextStkFileFilter();
        fc.addChoosableFileFilter(filter_txt_stk);
        
        TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
        fc.addChoosableFileFilter(filter_txt_ret);
        
        if (Main.DATA_READ_FORMAT == 0)         fc.setFileFilter(filter_ret);
        if (Main.DATA_READ_FORMAT == 1)         fc.setFileFilter(filter_stk);
        if (Main.DATA_READ_FORMAT == 2)         fc.setFileFilter(filter_txt_ret);
        if (Main.DATA_READ_FORMAT == 3)  fc.setFileFilter(filter_txt_stk);
        
        fc.setMultiSelectionEnabled(true);
        fc.setApproveButtonText(StrLst[5][StringList.LANGUAGE]);
        fc.setDialogTitle(StrLst[6][StringList.LANGUAGE]);
        
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] files = fc.getSelectedFiles();
            
            for(int i=0 ; i < files.length ; i++){
                if(Main.N_RESULT_FRAMES>11)
                {
                    Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                SwingWorker sw;
                File file = files[i];
                if(!file.exists()) return;
                
                ResultSubFrame frame = createNewResultFrame(false);
                if(frame == null) return;

                String filename = file.getAbsolutePath();
                RetardanceResult result_object = frame.result_object;
                StokesParametersDataSet set = frame.stokes_data_set;
                frame.setSubName(file.getName());
                
                // Filters are tried in the order binary retardance, binary Stokes, text
                // retardance, text Stokes. The first match decides the reader.
                if (filter_ret.isRet(file))
                {
                    sw = readRetBinaryWPAThread(filename,result_object,frame); //result part在読み込む
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                        
                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 0;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = false;
                } else if (filter_stk.isStk(file)) {
                    sw = readStkBinaryWPAThread(filename,set,result_object,frame); //stks data setを読み込む
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);
                    
                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 1;
                    // Stokes reads leave NO_RECALCULATION false and stokes_available true.
                    // Retardance reads set the opposite pair.
                    frame.NO_RECALCULATION = false;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = true;
                } else if (filter_txt_ret.isRetText(file)) {
                    sw = readRetTextWPAThread(filename,result_object,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);

                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 2;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = false;

                } else if (filter_txt_stk.isStkText(file)) {
                    sw = readStkTextWPAThread(filename,set,result_object,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);

                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 3;
                    frame.NO_RECALCULATION = false;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = true;
                } else {
                    Main.deleteResultFrame(frame);
                    Main.showMessageDialog(this,StrLst[370][StringList.LANGUAGE],StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                
                if(!frame.CLOSING){
                    frame.setVisible(true);
                    frame.DATA_SAVED = true;
                }
                /**
                 * Waits for the reading thread, at most about 5 seconds.
                 */
                int c=0;
                // The loop breaks once c exceeds 10, which is after 11 sleeps of 500 ms, about 5.5
                // s. After that the next file is started even if this worker is still running.
                while(progress_dialog!=null && !sw.isDone()){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        java.util.logging.Logger.getLogger(MainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                    }
                    c++;
                    
                    if(c>10)
                        break;
                }
            } 
            
        }
    }

    /**
     * Delegates to the whole variant, so both retardance and Stokes files are accepted.
     */
    public void openFile(String path) {
        openFileWPA(path);
    }
    
    public void openFilePA(String path) {
        ResultSubFrame frame;

        // ファイルが存在するかチェック
        File file = new File(path);
        
        if (file.exists() && file.isFile()) { //ファイルが存在、ファイルがディレクトリではない

        // Only frame creation is done under Main.lock_data_set. The read itself starts outside the
        // lock.
        synchronized(Main.lock_data_set){
                frame = createNewResultFrame(false);
                if(frame == null) {
                    if(Main.handler!=null)
                        ExceptionHandler.appendError("Error while opening : " + path + " !\n Unable to create retardance window.");
                    return;
                }
            }
        
            String filename = file.getAbsolutePath();
            RetardanceResult result_object = frame.result_object;

            RetFileFilter filter_ret = new RetFileFilter();
            TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
            
            if (filter_ret.isRet(file))
            {
                // The worker is not kept and nothing waits for it, unlike the chooser-driven
                // reads.
                readRetBinaryPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 0;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else if (filter_txt_ret.isRetText(file))
            {
                readRetTextPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 2;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else
            {
                Main.deleteResultFrame(frame);
                
                if(Main.handler!=null)
                    ExceptionHandler.appendError("Unknown file format : " + path+ " !");
                
                return;
            }
            
            // Here the name is set only for a frame that is not closing. The chooser-driven reads
            // set it before reading.
            if(!frame.CLOSING){
                frame.setSubName(file.getName());
                frame.setVisible(true);
                frame.DATA_SAVED = true;
            }
        } else {
            if(Main.handler!=null)
                ExceptionHandler.appendError("Error while opening : " + path + " !\n File doesn't exist.");
        }
    }
    
    public void openFileWPA(String path) {
        ResultSubFrame frame;

        // ファイルが存在するかチェック
        File file = new File(path);
        
        if (file.exists() && file.isFile()) {

            synchronized(Main.lock_data_set){
                frame = createNewResultFrame(false);
                if(frame == null) {
                    if(Main.handler!=null)
                        ExceptionHandler.appendError("Error while opening : " + path + " !\n Unable to create retardance window.");
                    return;
                }
            }
        
            String filename = file.getAbsolutePath();
            RetardanceResult result_object = frame.result_object;
            StokesParametersDataSet set = frame.stokes_data_set;
            
            RetFileFilter filter_ret = new RetFileFilter();
            StkFileFilter filter_stk = new StkFileFilter();
            TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
            TextStkFileFilter filter_txt_stk = new TextStkFileFilter();
            
            // The order here is binary retardance, text retardance, binary Stokes, text Stokes.
            // This differs from _readActionWPA.
            if (filter_ret.isRet(file))
            {
                readRetBinaryWPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 0;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else if (filter_txt_ret.isRetText(file))
            {
                readRetTextWPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 2;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else if (filter_stk.isStk(file))
            {
                readStkBinaryWPAThread(filename,set,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                // Stokes reads mark multi-wavelength data available, and retardance reads clear
                // it.
                Main.MULTI_WL_DATA_AVAILABLE = true;
                
                if(!frame.CLOSING)
                    frame.stokes_available = true;
            }
            else if (filter_txt_stk.isStkText(file))
            {
                readStkTextWPAThread(filename,set,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = true;
                Main.DATA_READ_FORMAT = 3;
                
                if(!frame.CLOSING)
                    frame.stokes_available = true;
            }
            else
            {
                Main.deleteResultFrame(frame);
                
                if(Main.handler!=null)
                    ExceptionHandler.appendError("Unknown file format : "+path+" !");
                
                return;
            }
            
            if(!frame.CLOSING){
                frame.setSubName(file.getName());
                frame.setVisible(true);
                frame.DATA_SAVED = true;
            }
        } else {
            if(Main.handler!=null)
                ExceptionHandler.appendError("Error while opening : " + path + " !\n File doesn't exist.");
        }
    }
    
    
    /**
     * Action by press of button Read(Whole).
     */
    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {
        _readActionWPA();
    }
    
    /**
     * Applies the display settings selected in the config file combo box.
     * @param CHECK_CHANGED Whether to check whether the selection changed
     * @param ASK_CONFIRMATION Whether to ask the user before applying
     */
    private void _setGraphSettings(boolean CHECK_CHANGED,boolean ASK_CONFIRMATION){
        int cfgfile_old = Main.CFGFILE_CURRENT;
        int cfgfile_new = jComboBoxDisplayConfigFile.getSelectedIndex();
        
        // With CHECK_CHANGED, selecting the already current entry does nothing.
        if(CHECK_CHANGED)
            if(cfgfile_new==cfgfile_old)    return;
        
        if(ASK_CONFIRMATION){
            int res = Main.showMessageDialog(this,StrLst[219][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.QUESTION_MESSAGE);

            // On No or close, the combo box goes back to the old index and CFGFILE_CURRENT keeps
            // its old value.
            if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION){
                _setComboBoxDisplayConfigFileSelectedIndex(cfgfile_old);
                return;
            }
        }
        
        // CFGFILE_CURRENT is updated before reading. If _readDisplaySettings throws, it stays on
        // the new index, and the error is only recorded when Main.handler is set.
        Main.CFGFILE_CURRENT = cfgfile_new;
        
        try{
            _readDisplaySettings(Main.CFGFILE_CURRENT);
        }
        catch (Exception e) {
            if(Main.handler!=null)
                ExceptionHandler.appendError(e.getMessage());
        }
        
    }
    
    /**
    * adds paint settings.
    */
    private void _addGraphSettings(){
        
        // Up to 100 configurations are allowed. Message 220 is shown both here and for a duplicate
        // name.
        if(Main.CFGFILE_NUM>99){
            Main.showMessageDialog(this,StrLst[220][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // The suggested name uses the current count, e.g. "sample3" when 3 configurations exist.
        String ini_str = "sample"+ Integer.toString( Main.CFGFILE_NUM);
        String str_tmp  =JOptionPane.showInputDialog(this,StrLst[223][StringList.LANGUAGE],ini_str);
        
        // A null result means the input dialog was cancelled.
        if(str_tmp ==null)
            return;
        
        // Duplicate names are detected by exact, case-sensitive comparison.
        for(int i=0;i<Main.CFGFILE_NUM ; i++)
            if(str_tmp.equals(Main.cfgfile_names[i])){
                Main.showMessageDialog(this,StrLst[220][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        
        // Appends at the end. With CFGFILE_NUM 3 the name goes to cfgfile_names[3], the count
        // becomes 4 and the new entry becomes current. No .cfg file is written here.
        Main.CFGFILE_NUM++;
        Main.cfgfile_names[Main.CFGFILE_NUM-1] = str_tmp;
        Main.CFGFILE_CURRENT = Main.CFGFILE_NUM-1;
        
        jComboBoxDisplayConfigFile.addItem(str_tmp);
        _setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_CURRENT);
    }
    
    /**
    * Delete paint settings
    */
    private void _deleteGraphSettings(){
        int delete_num = jComboBoxDisplayConfigFile.getSelectedIndex();
        
        // Index 0 can never be deleted.
        if(delete_num==0){
            Main.showMessageDialog(this,StrLst[224][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        int res = Main.showMessageDialog(this,StrLst[222][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.QUESTION_MESSAGE);
        if(res==JOptionPane.NO_OPTION || res==JOptionPane.CLOSED_OPTION)  return;
        
        // The name is taken before the shift overwrites this slot, because it is needed to delete
        // the .cfg file at the end.
        String filename = Main.cfgfile_names[delete_num];
                
        // Shifts later names one slot left. For example [a,b,c,d] with delete_num 1 becomes
        // [a,c,d] and CFGFILE_NUM goes from 4 to 3. The old last slot still holds d, but it lies
        // beyond CFGFILE_NUM.
        for(int i=delete_num;i<Main.CFGFILE_NUM-1;i++)
            Main.cfgfile_names[i]=Main.cfgfile_names[i+1];
        
        Main.CFGFILE_NUM--;
        
        // The combo box is rebuilt from the shifted list, then the default is applied without a
        // change check or confirmation.
        _initializeComboBoxDisplayConfigFile();
        _setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_DEFAULT);
        
        _setGraphSettings(false,false);
        
        // The path is built by plain concatenation, so CFG_FOLDER must already end with a
        // separator. The file is removed only after the default settings have been applied.
        File file = new File(Main.CFG_FOLDER+filename+".cfg");
        
        if (file.exists())
            file.delete();
    }
    
    /**
    * Selects the default paint settings and applies them after confirmation.
    */
    private void _resetActionGraphSettings(){
        // Because _setGraphSettings is called with CHECK_CHANGED, nothing is applied or asked when
        // the default is already current.
        _setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_DEFAULT);
        _setGraphSettings(true,true);
    }
 
    
    
    
}
