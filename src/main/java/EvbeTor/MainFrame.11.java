package EvbeTor;

import Calculation.Calculation_2;

import DataIO.RetIOPA;
import DataIO.RetIOWPA;

import DataStructures.RetardanceResult;
import QuasaVo.HighAccuracySettingsFrame;
import QuasaVo.SpikeFilterSettingsFrame;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Main window. It owns the operator-mode switch and the two settings windows, and defines the
 * SwingWorker tasks that read or save retardance files into a ResultSubFrame.
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {

    public ProgressDialog progress_dialog = null;

    // hold if user aborts an operation. available for long lasting file operations
    public static boolean ABORT_OPERATION = false;

    /**
     * Shares StringList's table. Entries are read as StrLst[message][StringList.LANGUAGE].
     */
    public static String[][] StrLst = StringList.StrLst;

    // operator mode - set to true to avoid accidental settings changes
    public static boolean OPERATOR_MODE = false;

    public HighAccuracySettingsFrame       highacc_settings_frame;
    public SpikeFilterSettingsFrame        spikefilter_settings_frame;

    private JButton                        jButtonConditions;
    public  JButton                        jButtonInitialize;
    public  JButton                        jButtonMeasurement;
    public  JButton                        jButtonQuickSave;
    public  JButton                        jButtonRuler;
    private JCheckBoxMenuItem              jCheckBoxMenuItemOperatorMode;
    private JComboBox                      jComboBoxDisplayConfigFile;
    private JComboBox                      jComboBoxLensType;

    private JLabel                         jLabelConfig;
    private JLabel                         jLabelLensType;
    private JMenuItem                      jMenuItemUserSettings;

    private JMenuItem                      jMenuItemVersion;
    private JMenu                          jMenuMeasurement;
    private JMenu                          jMenuMeasurementConditions;
    private JMenu                          jMenuOptions;
    private JMenu                          jMenuSettings;
    private JPanel                         jPanelActionButtons;
    private JPanel                         jPanelCalibration;
    private JPanel                         jPanelDataAlbum;
    private JPanel                         jPanelDebug;
    private JPanel                         jPanelDispCondContainer;
    private JPanel                         jPanelLensType;
    private JPanel                         jPanelLoadSavePicture;
    private JPanel                         jPanelRightMenu;

    private JPanel                         jPanelSpacer1;
    private JPanel                         jPanelSpacer2;
    private JPanel                         jPanelSpacer3;
    private JPanel                         jPanelSpacer4;
    private JPanel                         jPanelSpacer5;
    private JPanel                         jPanelSpacer5in;
    private JPanel                         jPanelSpacer6;
    private JPanel                         jPanelSphere;
    private JPanel                         jPanelTopConditions;
    private JPanel                         jPanelTopMenu;

    private JProgressBar                   jProgressBar;
    private JSeparator                     jSeparator1;
    private JSeparator                     jSeparator2;
    private JSeparator                     jSeparator3;
    private JSeparator                     jSeparator4;
    private JSeparator                     jSeparator5;
    private JSeparator                     jSeparator6;
    private JSeparator                     jSeparator7;
    private JTabbedPane                    jTabbedPaneSettings;

    private JTextField                     jTextFieldHoseiDataShutokuMaisuu;
    public JLabel                     jTextFieldStatus;
    private JToolBar                       jToolBar;

    /**
     * Applies the current OPERATOR_MODE to the checkbox, the settings widgets and all result
     * frames. Call it after every change to OPERATOR_MODE, because nothing else refreshes the UI
     * from the flag.
     */
    public final void dispatchOperatorMode() {
        // OPERATOR'S MODE: don't want the user to play with settings menu items (prevent accidental corruptions).
        jCheckBoxMenuItemOperatorMode.setSelected(OPERATOR_MODE);
        jTabbedPaneSettings.setVisible(!OPERATOR_MODE);
        jMenuSettings.setVisible(!OPERATOR_MODE);
        jComboBoxLensType.setVisible(!OPERATOR_MODE);
        jLabelLensType.setVisible(!OPERATOR_MODE);
        jComboBoxDisplayConfigFile.setVisible(!OPERATOR_MODE);
        jLabelConfig.setVisible(!OPERATOR_MODE);
        jMenuMeasurementConditions.setVisible(!OPERATOR_MODE);
        jButtonConditions.setVisible(!OPERATOR_MODE);

        Main.doSimpleViewAllResultFrames(OPERATOR_MODE); // simple view in operator mode
        Main.doOperatorModeAllResultFrames(OPERATOR_MODE); // avoid right oprations (like change units) when in operator mode
        // Result frames opened later start in simple view while operator mode is on, not only the
        // frames open now.
        ResultSubFrame.SIMPLE_VIEW_DEFAULT = OPERATOR_MODE;
    }

    private void jCheckBoxMenuItemOperatorModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemOperatorModeActionPerformed
        OPERATOR_MODE = jCheckBoxMenuItemOperatorMode.isSelected();
        dispatchOperatorMode();
    }//GEN-LAST:event_jCheckBoxMenuItemOperatorModeActionPerformed

    /**
     * Flips the mode without the checkbox, so settings can be reached again while the checkbox is
     * hidden.
     */
    private void jMenuSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuSettingsActionPerformed
        // secret way to switch back and forth between operator and configuration mode
        OPERATOR_MODE = !OPERATOR_MODE;
        jCheckBoxMenuItemOperatorMode.setSelected(OPERATOR_MODE);
        dispatchOperatorMode();
    }//GEN-LAST:event_jMenuSettingsActionPerformed

    /**
     * Centres a 320x290 window on this frame. For bounds x=100, width=1000: X = 100 + (680 >> 1) =
     * 440. If this frame is narrower than 320, the offset is negative and the window starts left
     * of the frame.
     */
    private void _highAccuracySettingsAction() {
        Rectangle b = this.getBounds();
        int X = b.x + ((b.width - 320) >> 1);
        int Y = b.y + ((b.height - 290) >> 1);

        // Only one instance is kept. A second request just raises it and re-centres it instead of
        // building a new window.
        if ( highacc_settings_frame != null ) {
            highacc_settings_frame.toFront();
            highacc_settings_frame.setLocation(X,Y);
            return;
        }

        highacc_settings_frame = new HighAccuracySettingsFrame(this, X, Y);
        highacc_settings_frame.setVisible(true);
    }

    private void jMenuItemHighAccuracySettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemHighAccuracySettingsActionPerformed
        _highAccuracySettingsAction();
    }//GEN-LAST:event_jMenuItemHighAccuracySettingsActionPerformed

    /**
     * Same single-instance pattern as the high accuracy window, centred for a 500x190 window.
     */
    private void jMenuItemSpikeFilterSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSpikeFilterSettingsActionPerformed
        Rectangle b = this.getBounds();
        int X = b.x + ((b.width - 500) >> 1);
        int Y = b.y + ((b.height - 190) >> 1);

        if ( spikefilter_settings_frame != null ) {
            spikefilter_settings_frame.toFront();
            spikefilter_settings_frame.setLocation(X,Y);
            return;
        }

        spikefilter_settings_frame = new SpikeFilterSettingsFrame(this, X, Y);
        spikefilter_settings_frame.setVisible(true);
    }//GEN-LAST:event_jMenuItemSpikeFilterSettingsActionPerformed

    private void jMenuItemMinimizeAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMinimizeAllActionPerformed
        Main.iconifyAllResultFrames(); // minimize all data windows
    }//GEN-LAST:event_jMenuItemMinimizeAllActionPerformed

    private void jMenuItemCloseAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCloseAllActionPerformed
        Main.closeAllResultFrames();        // close all data windows
    }//GEN-LAST:event_jMenuItemCloseAllActionPerformed

    /**
     * The hover border is white. The exit handler restores the dark grey 0x333333 border.
     */
    private void jButtonRulerMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jButtonRulerMouseMoved
        jButtonRuler.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
    }//GEN-LAST:event_jButtonRulerMouseMoved

    private void jButtonRulerMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonRulerMouseExited
         jButtonRuler.setBorder(BorderFactory.createLineBorder(new Color(0x33,0x33,0x33),1));
    }//GEN-LAST:event_jButtonRulerMouseExited

    /**
     * Writes the current result frame's retardance as 2D text. Does nothing when no result frame
     * exists.
     */
    private void jButtonSaveText2DActionPerformed(ActionEvent evt) {
        ResultSubFrame rf = Main.result_frame;
        if ( rf == null ) { return; }

        JFileChooser fc = new JFileChooser();   // start in the data folder
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));

        // Only the chooser's own filters remain; the generic all-files entry is removed.
        fc.setAcceptAllFileFilterUsed(false);
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            String filepath = file.getAbsolutePath(); // extract absolute file name with path
            RetardanceResult result_object = rf.result_object;
            int W = result_object.W;
            int H = result_object.H;
            // The array goes through applyViewport first, so only the viewport region is written
            // when that option is on.
            float[] retardance = result_object.retardance;
            // get the viewport data if viewport options is selected
            RetIOWPA.write2DDataText(filepath, rf.applyViewport(retardance,W,H),
                    rf.result_object.W, rf.result_object.H);
        }
    }
    /**
     * Reads a PA-format retardance text file into result_object on a background thread. The reader
     * gets this task so it can report progress through setProgressManual and failures through
     * error().
     */
    public class TaskReadRetTxtPA extends SwingWorker<Void, Void> {

        public String                 filepath_read = "";
        public String                 filename      = "";
        public RetardanceResult       result_object_read;
        public ResultSubFrame         frame_read;

        public TaskReadRetTxtPA(String filepath, RetardanceResult result_object, ResultSubFrame frame) {
            result_object_read = result_object;
            filepath_read      = filepath;
            File f = new File(filepath_read); // extract the file name
            filename = f.getName();
            frame_read         = frame;
        }

        /*
         * Main task. Executed in background thread.
         */
        @Override
        public Void doInBackground() {
            // Progress starts at 0. done() pushes it to 100 and then back to 0, so the next task
            // starts from a clean value.
            MainFrame.this.showHideProgress(true);

            setProgress(0);

            // wait for data lock before reading in 2D data
            synchronized (Main.lock_data_set) {
                // read the data first
                RetIOPA.readRetardationText(filepath_read, result_object_read, frame_read.s0_ana, frame_read, this);
                // The abort flag is static and shared. It is reset here even after an error, so
                // the next long operation does not start already aborted.
                ABORT_OPERATION = false;

                // After a failed read the axis conversion is skipped. done() then reports the
                // error and closes the frame.
                if ( ERR ) { return null; } // error occurred

                // when text data are loaded the fast/slow axes are fixed - do the routine to fix them here
                if ( !Main.AXIS_MODE_FAST_SLOW ) {
                    // false is the load direction. The save task calls the same routine with true
                    // on a copy before writing, so a read after a save gets back the same
                    // orientation.
                    Calculation_2.doFastSlowAxis(result_object_read, false); // not operating in fast/slow mode
                } 
            }
            return null;
        }

        /*
         * Called when the task has finished
         */
        @Override
        public void done() {
            // SwingWorker already calls done() on the event thread. invokeLater queues the work
            // behind events that are already pending.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setProgress(100);
                    MainFrame.this.showHideProgress(false);
                    setProgressManual(0);
                    MainFrame.this.setCursor(null);

                    // ERR is only set through error() by the reader. It is cleared here before the
                    // dialog, so the task object does not keep a stale error. The frame holds no
                    // valid data, so it is force-closed, and the return skips installing the
                    // result.
                    if ( ERR ) {
                        ERR = false;

                        if ( progress_dialog != null ) {
                            progress_dialog.setVisible(false);
                        }

                        Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[423][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                        frame_read.emergencyClose(); // forced close
                        return;
                    }
                    
                    // The lock keeps a background task from reading or replacing the frame's data
                    // halfway through this swap.
                    synchronized ( Main.lock_data_set ) {
                        // Imbed retardance data into frame data structure. APPLY SPIKE FILTER if it's turned ON.
                        frame_read.setRetUnfiltered(result_object_read.retardance);     // set unfiltered data
                        if ( frame_read.isSpikeFilterON() ) {                               // apply spike filter
                            Calculation_2.spikeRemoval(result_object_read, ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);    
                        }  
                        // replace the internal data
                        frame_read.result_object = result_object_read; 
                    }

                    // Set only after result_object is replaced, so updateDisplay scales using the
                    // new data.
                    frame_read.DO_SCALING = true;                 // data is loaded
                    frame_read.updateDisplay(false);

                    if ( progress_dialog != null ) {
                        progress_dialog.setVisible(false);
                    }
                }
            });
        }

        public void setProgressManual(int p) {
            this.setProgress(p);
        }

        /**
         * Written from the background thread by the reader, read in done(). Only done() clears it.
         */
        private boolean ERR = false;

        public void error() {
            ERR = true;
        }
    }

    /*
     * Task: Open retardance text file (WPA version)
     */
    public class TaskReadRetTxtWPA extends SwingWorker<Void, Void> {

        public String                 filepath_read = "";
        public String                 filename = "";
        public RetardanceResult       result_object_read;
        public ResultSubFrame         frame_read;

        /**
         * Same flow as TaskReadRetTxtPA, but parsed with the WPA text reader.
         */
        public TaskReadRetTxtWPA(String filepath, RetardanceResult result_object, ResultSubFrame frame) {
            result_object_read = result_object;
            filepath_read      = filepath;
            File f = new File(filepath_read); // extract the file name
            filename = f.getName();
            frame_read         = frame;
        }

        /*
         * Main task. Executed in background thread.
         */
        @Override
        public Void doInBackground() {          
            MainFrame.this.showHideProgress(true);
            setProgress(0);

            // wait for data lock before reading in 2D data
            synchronized (Main.lock_data_set) {
                // read the data first
                RetIOWPA.readRetardationText(filepath_read, result_object_read, frame_read.s0_ana, frame_read, this);
                // Reset even on error, as in the PA task, so later operations are not aborted.
                ABORT_OPERATION = false;

                if ( ERR ) { return null; } // error occurred
                // when text data are loaded the fast/slow axes are fixed - do the routine to fix them here
                if ( !Main.AXIS_MODE_FAST_SLOW ) {
                    // Load direction (false). It must match the true used when saving, or the axes
                    // come back rotated.
                    Calculation_2.doFastSlowAxis(result_object_read, false); // not operating in fast/slow mode
                } 
            }
            return null;
        }

        /*
         * Called when the task has finished
         */
        @Override
        public void done() {
            // Deferred behind pending events, as in the PA read task.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setProgress(100);
                    MainFrame.this.showHideProgress(false);
                    setProgressManual(0);
                    MainFrame.this.setCursor(null);

                    // On failure, report with message 423 and force-close the frame, since it has
                    // no usable data.
                    if ( ERR ) {
                        ERR = false;

                        if ( progress_dialog != null ) {
                            progress_dialog.setVisible(false);
                        }

                        Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[423][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                        frame_read.emergencyClose(); // forced close
                        return;
                    }
                    
                    // The unfiltered copy is stored before the spike filter, then the filtered
                    // object is installed, all under the data lock.
                    synchronized (Main.lock_data_set) {
                        // Imbed retardance data into frame data structure. APPLY SPIKE FILTER if it's turned ON.
                        frame_read.setRetUnfiltered(result_object_read.retardance);     // set unfiltered data
                        if ( frame_read.isSpikeFilterON() ) {                               // apply spike filter
                            Calculation_2.spikeRemoval(result_object_read, ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);    
                        }  
                        // replace the internal data
                        frame_read.result_object = result_object_read;  
                    }

                    frame_read.DO_SCALING = true;                 // data is loaded
                    frame_read.updateDisplay(false);

                    if ( progress_dialog != null ) {
                        progress_dialog.setVisible(false);
                    }
                }
            });
        }

        public void setProgressManual(int p) {
            this.setProgress(p);
        }

        private boolean ERR = false;

        public void error() {
            ERR = true;
        }
    }

    /**
     * Task: Save Retardance text file (WPA text version)
     */
    public class TaskSaveRetTxtWPA extends SwingWorker<Void, Void> {

        /**
         * Saves a retardance result as WPA text on a background thread.
         */
        public String                 filepath_save     = "";
        public String                 filename = "";
        public RetardanceResult       result_object_save;
            ResultSubFrame frame_save;

        public TaskSaveRetTxtWPA(String filepath, RetardanceResult result_object, ResultSubFrame frame) {
            // Deep copy, so the axis conversion below changes only the data being written, never
            // what the frame displays.
            result_object_save  = new RetardanceResult(result_object); // deep copy

            if ( !Main.AXIS_MODE_FAST_SLOW ) {
                // Runs in the constructor on the calling thread, so the copy is already converted
                // before execute() starts the write.
                Calculation_2.doFastSlowAxis(result_object_save, true); // not operating in fast/slow mode - save things the old way
            }
            
            filepath_save      = filepath;
            File f = new File(filepath_save); // extract the file name
            filename = f.getName();
            frame_save         = frame;
        }

        /**
         * Main task. Executed in background thread.
         */
        @Override
        public Void doInBackground() {
            MainFrame.this.showHideProgress(true);
            setProgress(0);

            RetIOWPA.writeRetardationText(filepath_save, result_object_save, frame_save.s0_ana, frame_save, this);
            // The shared abort flag is reset after every write, whether it completed or not.
            ABORT_OPERATION = false;
            return null;
        }

        /**
         * Called when the task has finished.
         */
        @Override
        public void done() {
            // Unlike the read tasks, this body runs directly in done() without invokeLater.
            setProgress(100);
            MainFrame.this.showHideProgress(false);

            setProgressManual(0);
            MainFrame.this.setCursor(null);
            // The three action buttons are re-enabled here when the save ends.
            jButtonQuickSave.setEnabled(true);
            jButtonInitialize.setEnabled(true);
            jButtonMeasurement.setEnabled(true);

            // DATA_SAVED and the window name are set before the error check below, so they also
            // change when the write reported an error.
            if ( !frame_save.DATA_SAVED ) {
                frame_save.DATA_SAVED = true;        // data saved
            }

            frame_save.setSubName(filename);

            if ( progress_dialog != null ) {
                progress_dialog.setVisible(false);
            }

            if ( ERR ) {
                ERR = false;

                if ( progress_dialog != null ) {
                    progress_dialog.setVisible(false);
                }

                // Message 425 is used for write failures; the read tasks use 423. The frame stays
                // open because its data are intact.
                Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[425][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        public void setProgressManual(int p) {
            this.setProgress(p);
        }

        private boolean ERR = false;

        public void error() {
            ERR = true;
        }
    }
    
    /**
     * Reads a binary WPA retardance file. Threading, locking, axis conversion and error handling
     * match the text read tasks.
     */
    public class TaskReadRetRetWPA extends SwingWorker<Void, Void> {

        public String                 filepath_read = "";
        public String                 filename = "";
        public RetardanceResult       result_object_read;
        public ResultSubFrame         frame_read;

        /**
         * The file name is kept separately for the error dialog shown in done().
         */
        public TaskReadRetRetWPA(String filepath, RetardanceResult result_object, ResultSubFrame frame) {
            result_object_read = result_object;
            filepath_read      = filepath;
            File f = new File(filepath_read); // extract the file name
            filename = f.getName();
            frame_read         = frame;
        }

        /*
         * Main task. Executed in background thread.
         */
        @Override
        public Void doInBackground() {          
            MainFrame.this.showHideProgress(true);
            setProgress(0);

            // wait for data lock before reading in 2D data
            synchronized (Main.lock_data_set) {
                // read the data first
                RetIOWPA.readRetardationBinary(filepath_read, result_object_read, frame_read.s0_ana, frame_read, this);
                // Shared abort flag reset, even when the read failed.
                ABORT_OPERATION = false;

                if ( ERR ) { return null; } // error occurred
                // when data are loaded the fast/slow axes are fixed - do the routine to fix them here
                if ( !Main.AXIS_MODE_FAST_SLOW ) {
                    // Load direction (false), matching the true used by the save path.
                    Calculation_2.doFastSlowAxis(result_object_read, false); // not operating in fast/slow mode
                } 
            }
            return null;
        }

        /*
         * Called when the task has finished
         */
        @Override
        public void done() {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setProgress(100);
                    MainFrame.this.showHideProgress(false);
                    setProgressManual(0);
                    MainFrame.this.setCursor(null);

                    // A failed binary read closes the frame, as in the text readers.
                    if ( ERR ) {
                        ERR = false;
                        if ( progress_dialog != null ) {
                            progress_dialog.setVisible(false);
                        }
                        Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[423][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                        frame_read.emergencyClose(); // forced close
                        return;
                    }
                    
                    // Unfiltered data are stored before spikeRemoval modifies result_object_read,
                    // then the object is installed, all under the data lock.
                    synchronized (Main.lock_data_set) {
                        // Imbed retardance data into frame data structure. APPLY SPIKE FILTER if it's turned ON.
                        frame_read.setRetUnfiltered(result_object_read.retardance);     // set unfiltered data
                        if ( frame_read.isSpikeFilterON() ) {                               // apply spike filter
                            Calculation_2.spikeRemoval(result_object_read, ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);    
                        }  
                        // replace the internal data
                        frame_read.result_object = result_object_read;  
                    }
                    
                    // Set only after the new object is installed, so updateDisplay scales from it.
                    frame_read.DO_SCALING = true;                 // data is loaded
                    frame_read.updateDisplay(false);

                    if ( progress_dialog != null ) {
                        progress_dialog.setVisible(false);
                    }
                }
            });
        }
        
        public void setProgressManual(int p) {
            this.setProgress(p);
        }

        private boolean ERR = false;

        public void error() {
            ERR = true;
        }
    }   
}
