package EvbeTor;

import Calculation.Calculation_2;

import DataIO.RetIOPA;
import DataIO.RetIOWPA;

import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;

import SubFrames.CloseFrame;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.SwingWorker;

/**
 * Main window. It hosts the background tasks that read and write retardation and Stokes files, and
 * it forwards their progress to the progress bar.
 */
public class MainFrame extends javax.swing.JFrame implements KeyListener, PropertyChangeListener {
    public Main main;    
    public ProgressDialog progress_dialog;
    
   
    /**
     * Shared by all tasks of this frame. Each task resets it to false after its read or write
     * returns.
     */
    public static boolean ABORT_OPERATION=false;

    /**
     * Message table indexed as [message id][StringList.LANGUAGE].
     */
    public static String[][] StrLst=StringList.StrLst;

    
    public javax.swing.JButton jButtonInitialize;
    public javax.swing.JButton jButtonMeasurement;
    public javax.swing.JButton jButtonQuickSave;
    
    private javax.swing.JProgressBar jProgressBar;
    
    
    
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED RETARDATION READ PA
    //
    //
    ////////////////////////////////////////////
    public class TaskReadRetRetPA extends SwingWorker<Void, Void> {
        public String filepath_read="";
        public String filename="";
        public RetardanceResult result_object_read;
        public ResultSubFrame frame_read;
       
        public TaskReadRetRetPA(String filepath,RetardanceResult result_object,ResultSubFrame frame){
            this.result_object_read=result_object;
            this.filepath_read=filepath;
            File f=new File(filepath_read);
            this.filename=f.getName();
            this.frame_read=frame;
        }
        
        /**
         * SwingWorker.setProgress is protected. This public wrapper lets the IO routines that
         * receive the task report progress. Values outside 0..100 make SwingWorker throw
         * IllegalArgumentException.
         */
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
        @Override
        public Void doInBackground() {
            showHideProgress(true);
            setProgress(0);
            
            synchronized(Main.lock_data_set){
                RetIOPA.readRetardationBinary(filepath_read,result_object_read,frame_read.s0_ana,frame_read,this);
                
                // Every task clears the shared ABORT_OPERATION flag once its IO call returns,
                // error or not. An abort request therefore applies only to the operation running
                // at that moment and never carries over to the next task.
                MainFrame.ABORT_OPERATION=false;
                // This is assigned before the error check, so the frame receives this file type
                // even when the read failed.
                frame_read.PA_FILE_TYPE=6;
                if(ERR==true){
                    return null;
                }
                
                // When AXIS_MODE_FAST_SLOW is false, the loaded result goes through doFastSlowAxis
                // with false. The WPA save path calls it with true before writing.
                if(main.AXIS_MODE_FAST_SLOW==false){
                    Calculation_2.doFastSlowAxis(result_object_read,false);
                }
            }
        
            return null;
        }

        @Override
        public void done() {
            // done() already runs on the event dispatch thread. invokeLater only postpones the
            // body until the events queued so far have been handled.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {    
                // The bar is driven to 100 on completion and then set back to 0, so the next task
                // starts from an empty bar.
                setProgress(100);
                showHideProgress(false);
                setProgressManual(0);
                MainFrame.this.setCursor(null);   
                
                // On a failed read nothing is assigned to the frame. The user gets the error
                // dialog and the result window is closed.
                if (ERR==true){
                    ERR=false;
                    if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                    }
                    Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[423][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                    frame_read.emergencyClose();
                    return;
                }

                synchronized(Main.lock_data_set){
                    // The unfiltered retardance is handed to the frame before the optional spike
                    // filter runs on result_object_read.
                    frame_read.setRetUnfiltered(result_object_read.retardance);

                    if(frame_read.isSpikeFilterON()){
                        Calculation_2.spikeRemoval(result_object_read,ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);
                    }

                    // The frame takes the result only under the data-set lock and only after
                    // filtering, so readers holding the lock never see a half-prepared object.
                    frame_read.result_object=result_object_read;
                }

                // Scaling is requested before the redraw so the display adapts to the newly loaded
                // range.
                frame_read.DO_SCALING=true;
                frame_read.updateDisplay(false);

                

                if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                }
            } 
        }); 
            



        }
        /**
         * Set through error() by the IO routine on the worker thread, then read and reset in
         * done().
         */
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }

    }
        
    
    
    
 
    ////////////////////////////////////////////
    //
    //
    //    TRAEED RETARDATION WRITE WPA
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveRetRetWPA extends SwingWorker<Void, Void> {
        public String filepath_save="";
        public String filename="";
        public RetardanceResult result_object_save;
        ResultSubFrame frame_save;
        
        
        public TaskSaveRetRetWPA(String filepath,RetardanceResult result_object, ResultSubFrame frame){
            // A new RetardanceResult is built from the input, and the axis conversion below is
            // applied to that new object rather than to the caller's.
            this.result_object_save=new RetardanceResult(result_object);
            
                
            // This conversion runs in the constructor, on the thread that creates the task, not in
            // doInBackground.
            if(main.AXIS_MODE_FAST_SLOW==false){
                Calculation_2.doFastSlowAxis(result_object_save,true);
            }
            
        
            this.filepath_save=filepath;
            File f=new File(filepath_save);
            this.filename=f.getName();
            this.frame_save=frame;
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
         
        @Override
        public Void doInBackground() {
            
            showHideProgress(true);
            
            setProgress(0);
            RetIOWPA.writeRetardationBinary(filepath_save,result_object_save,frame_save.s0_ana,frame_save,this);
            MainFrame.ABORT_OPERATION=false;
           
            return null;
        }

        @Override
        public void done() {
            
            // This done() runs its body directly on the event dispatch thread, without
            // invokeLater.
            setProgress(100);
            showHideProgress(false);
            setProgressManual(0);
            MainFrame.this.setCursor(null);
            
            
            
            // The three main buttons are re-enabled whether or not the write failed.
            MainFrame.this.jButtonQuickSave.setEnabled(true);
            MainFrame.this.jButtonInitialize.setEnabled(true);
            MainFrame.this.jButtonMeasurement.setEnabled(true);
            
            // DATA_SAVED and the window name are updated before the error check, so they change
            // even when the write reported an error.
            if (frame_save.DATA_SAVED==false){
                frame_save.DATA_SAVED=true;
                
            }
            
            frame_save.setSubName(filename);
            if(MainFrame.this.progress_dialog!=null){
                MainFrame.this.progress_dialog.setVisible(false);
            }
            
            if (ERR==true){
                ERR=false;
                if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                }
                Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[425][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
       
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }

        
    }
    
    
    
    
    
    
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED RETARDATION WRITE PA
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveRetRetPA extends SwingWorker<Void, Void> {
        public String filepath_save="";
        public String filename="";
        public RetardanceResult result_object_save;
        /**
         * This initializer reads main when the task is created. The constructor then overwrites
         * the value with the caller's format number.
         */
        public int file_format_number=main.PA_SAVE_DATA_FORMAT_NUMBER_NEW;
        ResultSubFrame frame_save;
        
        
        public TaskSaveRetRetPA(String filepath,RetardanceResult result_object,ResultSubFrame frame, int _file_format_number){
            this.result_object_save=result_object;
            this.filepath_save=filepath;
            File f=new File(filepath_save);
            this.filename=f.getName();
            this.frame_save=frame;
            this.file_format_number=_file_format_number;
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
       
        @Override
        public Void doInBackground() {
            
            showHideProgress(true);
            
            setProgress(0);
            RetIOPA.writeRetardationBinary(filepath_save,file_format_number,result_object_save,frame_save.s0_ana,this);
            MainFrame.ABORT_OPERATION=false;
            
            return null;
        }

        @Override
        public void done() {
            
            setProgress(100);
            showHideProgress(false);
            setProgressManual(0);
            MainFrame.this.setCursor(null);
            
            
            
            MainFrame.this.jButtonQuickSave.setEnabled(true);
            MainFrame.this.jButtonInitialize.setEnabled(true);
            MainFrame.this.jButtonMeasurement.setEnabled(true);
            
            if (frame_save.DATA_SAVED==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            frame_save.setSubName(filename);
            if(MainFrame.this.progress_dialog!=null){
                MainFrame.this.progress_dialog.setVisible(false);
            }
            
            if (ERR==true){
                ERR=false;
                if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                }
                Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[425][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
       
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }

        
    }
    
    
    
    
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED RETARDATION WRITE TXT
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveRetTxtPA extends SwingWorker<Void, Void> {
        public String filepath_save="";
        public String filename="";
        public RetardanceResult result_object_save;
        ResultSubFrame frame_save;
        
        
        public TaskSaveRetTxtPA(String filepath,RetardanceResult result_object, ResultSubFrame frame){
            this.result_object_save=result_object;
            this.filepath_save=filepath;
            File f=new File(filepath_save);
            this.filename=f.getName();
            this.frame_save=frame;
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
         
        @Override
        public Void doInBackground() {
            
            showHideProgress(true);
            
            setProgress(0);
            RetIOPA.writeRetardationText(filepath_save,true,result_object_save,frame_save.s0_ana,this);
            MainFrame.ABORT_OPERATION=false;
           
            return null;
        }

        @Override
        public void done() {
            
            setProgress(100);
            showHideProgress(false);
            setProgressManual(0);
            MainFrame.this.setCursor(null);
            
            
            
            MainFrame.this.jButtonQuickSave.setEnabled(true);
            MainFrame.this.jButtonInitialize.setEnabled(true);
            MainFrame.this.jButtonMeasurement.setEnabled(true);
            
            if (frame_save.DATA_SAVED==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            frame_save.setSubName(filename);
            if(MainFrame.this.progress_dialog!=null){
                MainFrame.this.progress_dialog.setVisible(false);
            }
            
            
            if (ERR==true){
                ERR=false;

                if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                }
                Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[425][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
       
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }

        
    }
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED STOKES READ TXT
    //
    //
    ////////////////////////////////////////////
    public class TaskReadStkTxtWPA extends SwingWorker<Void, Void> {
        public String filepath_read="";
        public String filename="";
        public StokesParametersDataSet set_read;
        public RetardanceResult result_object_read;
        public ResultSubFrame frame_read;
       
        public TaskReadStkTxtWPA(String filepath,StokesParametersDataSet set,RetardanceResult result_object,ResultSubFrame frame){
            this.set_read=set;
            this.filepath_read=filepath;
            File f=new File(filepath_read);
            this.result_object_read=result_object;
            this.frame_read=frame;
            this.filename=f.getName();
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
         
        @Override
        public Void doInBackground() {
            showHideProgress(true);
            setProgress(0);

            // Unlike the binary Stokes reader, this text read runs without holding
            // Main.lock_data_set.
            RetIOWPA.readStokesParametersText(filepath_read, set_read, result_object_read, frame_read, this);
            MainFrame.ABORT_OPERATION=false;
            
            if(ERR==true){
                return null;
            }
            return null;
        }

        @Override
        public void done() {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() { 
                setProgress(100);
                showHideProgress(false);
                setProgressManual(0);
                MainFrame.this.setCursor(null);   


                if (ERR==true){
                    ERR=false;
                    progress_dialog.setVisible(false);
                    Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[423][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                    frame_read.emergencyClose();
                    return;
                }

                // transfer s0_ana to dataset
                if (frame_read.S0_AVAILABLE){
                    frame_read.recopyS0AnaToDataset();
                    frame_read.recopyS0RefToDataset();
                }

                frame_read.DO_SCALING=true;
                // Stokes data goes through reCalcAction, so the retardance is derived from the
                // loaded parameters, whereas the retardance read calls updateDisplay directly.
                MainFrame.this.reCalcAction(frame_read);
                if(MainFrame.this.progress_dialog!=null){
                    MainFrame.this.progress_dialog.setVisible(false);
                }
            }
        });
        }
        
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }

    }
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED STOKES WRITE TXT
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveStkTxtWPA extends SwingWorker<Void, Void> {
        public String filepath_save="";
        public String filename="";
        public StokesParametersDataSet set_save;
        public RetardanceResult result_object_save;
        public ResultSubFrame frame_save;
        
        
        public TaskSaveStkTxtWPA(String filepath,StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame){
            this.set_save=set;
            this.filepath_save=filepath;
            this.result_object_save=result_object;
            this.frame_save=frame;
            File f=new File(filepath_save);
            this.filename=f.getName();
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
         
        @Override
        public Void doInBackground() {
            
            showHideProgress(true);          
            setProgress(0);
            RetIOWPA.writeStokesParametersText(filepath_save,set_save, result_object_save,frame_save,this);
            MainFrame.ABORT_OPERATION=false;
           
            return null;
        }

        @Override
        public void done() {
            
            setProgress(100);
            showHideProgress(false);
            setProgressManual(0);
            MainFrame.this.setCursor(null);
            
            
            
            MainFrame.this.jButtonQuickSave.setEnabled(true);
            MainFrame.this.jButtonInitialize.setEnabled(true);
            MainFrame.this.jButtonMeasurement.setEnabled(true);
            
            if (frame_save.DATA_SAVED==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            frame_save.setSubName(filename);
            if(MainFrame.this.progress_dialog!=null){
                MainFrame.this.progress_dialog.setVisible(false);
            }
            
            if (ERR==true){
                ERR=false;
                if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                }
                Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[425][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
       
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }
        
    }
    
    
    
    /**
     * The steps run in this order: the init data is written, the camera preview is stopped before
     * the camera library, and the JVM ends. Anything after System.exit never runs.
     */
    public class TaskCloseOperation implements Runnable {

        @Override
        public void run(){
                MainFrame.this.main.writeInitData();
                                    
                if (Main.camera_dialog!=null){
                    Main.camera_dialog.cameraStopPreview();
                    Main.camera_dialog.stopLibrary();
                }
                                    
                if (main.USE_MOTOR==true){                                 
                }
                                    
                System.exit(0);   
         }

    }
    
    
    
    /**
     * Shows a CloseFrame on a white background. It uses no state of MainFrame, so the class is
     * static.
     */
    private static class TaskCloseWindow implements Runnable {
        @Override
        public void run() {
                
                CloseFrame frame=new CloseFrame();
                frame.setBackground(Color.white);
                frame.setVisible(true);          
            }
        
    }
            

    
    
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED STOKES READ STK
    //
    //
    ////////////////////////////////////////////
    public class TaskReadStkStkWPA extends SwingWorker<Void, Void> {
        public String filepath_read="";
        public String filename="";
        public StokesParametersDataSet set_read;
        public RetardanceResult result_object_read;
        public ResultSubFrame frame_read;
       
        public TaskReadStkStkWPA(String filepath,StokesParametersDataSet set,RetardanceResult result_object,ResultSubFrame frame){
            this.set_read=set;
            this.filepath_read=filepath;
            File f=new File(filepath_read);
            this.frame_read=frame;
            this.filename=f.getName();
            this.result_object_read=result_object;
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
        
        
        
        
        @Override
        public Void doInBackground() {
            synchronized(Main.lock_data_set){
                showHideProgress(true);
                setProgress(0);
                
                
                final TaskReadStkStkWPA sw=this;
                // The binary reader runs on its own thread and receives this worker as sw, so it
                // can report progress and errors back here. The worker waits for that thread while
                // still holding Main.lock_data_set, so the data set stays locked for the whole
                // read.
                Thread t=new Thread(new Runnable(){
                    @Override
                    public void run(){
                        
                        
                            
                        RetIOWPA.readStokesParametersBinary(filepath_read,set_read,result_object_read,frame_read,sw);           
                        
                        
                    }
                });
                
                t.start();
                
                // wait until the reader thread has finished
                while(t.isAlive()){
                }    
                
                
                // The abort flag is cleared only after the reader thread has ended, so a request
                // made during the read is still visible to the reader.
                MainFrame.ABORT_OPERATION=false;

                
                if(ERR==true){
                    return null;
                }
                
            }
            return null;
        }

        @Override
        public void done() {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() { 
                setProgress(100);
                showHideProgress(false);
                setProgressManual(0);
                MainFrame.this.setCursor(null);   
                
                if (ERR==true){
                    ERR=false;
                    progress_dialog.setVisible(false);
                    Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[423][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                    frame_read.emergencyClose();
                    return;
                }
                // transfer s0_ana to dataset
                
                if (frame_read.S0_AVAILABLE){
                    frame_read.recopyS0AnaToDataset();  
                    frame_read.recopyS0RefToDataset();
                }
                

                frame_read.DO_SCALING=true;
                MainFrame.this.reCalcAction(frame_read);
                if(MainFrame.this.progress_dialog!=null){
                    MainFrame.this.progress_dialog.setVisible(false);
                }
            } 
        }); 
            
        }
        
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }
    }
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED STOKES WRITE STK
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveStkStkWPA extends SwingWorker<Void, Void> {
        public String filepath_save="";
        public String filename="";
        public StokesParametersDataSet set_save;
        public RetardanceResult result_object_save;
        public ResultSubFrame frame_save;
        
        
        public TaskSaveStkStkWPA(String filepath,StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame1){
            this.set_save=set;
            this.result_object_save=result_object;
            this.filepath_save=filepath;
            this.frame_save=frame1;
            File f=new File(filepath_save);
            this.filename=f.getName();
        }
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
         
        @Override
        public Void doInBackground() {
            
            showHideProgress(true);
            
            setProgress(0);

            
            // The binary Stokes file also receives the frame's reference data set, data_refset,
            // which the text writer is not given.
            RetIOWPA.writeStokesParametersBinary(filepath_save, set_save, frame_save.data_refset, result_object_save, frame_save, this);
            MainFrame.ABORT_OPERATION=false;
 
            return null;
        }

        @Override
        public void done() {
            
            setProgress(100);
            showHideProgress(false);
            setProgressManual(0);
            MainFrame.this.setCursor(null);
            
            
            
            MainFrame.this.jButtonQuickSave.setEnabled(true);
            MainFrame.this.jButtonInitialize.setEnabled(true);
            MainFrame.this.jButtonMeasurement.setEnabled(true);
            
            if (frame_save.DATA_SAVED==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            frame_save.setSubName(filename);
            if(MainFrame.this.progress_dialog!=null){
                MainFrame.this.progress_dialog.setVisible(false);
            }
            
            if (ERR==true){
                ERR=false;
                if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                }
                Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[425][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
       
        private boolean ERR=false;
        public void error(){
            ERR=true;
        }
        
    }
    
    
    /**
     * Receives SwingWorker's bound "progress" property. Its value is an Integer in 0..100 and goes
     * to the bar and, when one exists, to the progress dialog.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("progress".equals(evt.getPropertyName())) {
            int progress = (Integer) evt.getNewValue();
            jProgressBar.setValue(progress);
            if(progress_dialog!=null){
                progress_dialog.setProgressValue(progress);
            }
        }
    }
    
    
    
    
    
    /**
     * Failures while reading CFGFILE_CURRENT never propagate. The message reaches the static
     * ExceptionHandler.appendError only when main.handler is set, and is dropped otherwise.
     */
    protected void readInitialDisplaySettings(){

        
        try{
            _readDisplaySettings(main.CFGFILE_CURRENT);
        }
        catch(Exception e){
            if(main.handler!=null){   
               ExceptionHandler.appendError(e.getMessage());
            }
        }


    }
    
    
    
    
}
