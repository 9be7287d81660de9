package EvbeTor;

import CameraControl.CameraPanel;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;

import MotorControl.MotorControl_2;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import SubFrames.SuperTripleDialog;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import javax.swing.JFrame;

/**
 * Class of the main window for the application.
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {
    //Progress bar for some reference operations
    public ProgressDialog progress_dialog;

    /**
     * This flag is polled by every collection loop in this class. When it is set, the running
     * collection stops early without setting its completion flags.
     */
    public static boolean ABORT_OPERATION = false;

    /**
     * Rows are indexed by message and columns by StringList.LANGUAGE. Rows 2 and 3 supply the text
     * and the title of the wavelength prompt.
     */
    public static String[][] StrLst = StringList.StrLst;
    private float[] raw_image;

    /**
     * Runs the baseline collection for wavelengths 1 to 4 in turn, then sends the motor home.
     */
    private void _initializationDataCollectionQuadrupleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task) {
        /**
         * Collects the reference data for wavelengths 1 to 4 of the
         * initialisation data set.
         */
        final int ts = 10;
        float P = 0; //Progress
        int wl;
        int flag;
        int pprg;
        float[] s0;
        float[] s1;
        float[] s2;
        float[] s3;
        final boolean REPORT = task != null;
        
        // The motor starts from home before the first wavelength is selected.
        MotorControl_2.motorReturnHome(false);
        for(wl=0; wl<6; wl++) {
            // Only indices 1 to 4 are collected. Indices 0 and 5 are passed over, so they keep
            // whatever they already held.
            if(wl == 1 || wl == 2 || wl == 3 || wl == 4) {
                if(dataset.wl_sets[wl]==null) {
                    // A missing wavelength set is created here so that the s0..s3 arrays below
                    // exist. getRefData fills them in place, which puts the data straight into the
                    // data set.
                    dataset.wl_sets[wl] = new StokesParamSingleWavelengthSet(dataset.W, dataset.H);
                }
                if(dataset.wl_sets[wl]!=null) {
                    MotorControl_2.motorGoTo(wl);
                    // Without a motor, the operator is asked to set the wavelength by hand. The
                    // number shown is 1-based (wl+1).
                    if(!Main.USE_MOTOR) {
                        Main.showMessageDialog(this.progress_dialog, MainFrame.StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1), MainFrame.StrLst[3][StringList.LANGUAGE], 1);
                    }
                    Main.camera_dialog.showHideAccumulationImage(false);
                    int kaisu_tmp = Main.getBaselineFrameNumber();
                    
                        //Trigger a digitisation, returns immediately.
                        //The digitisation is not complete until the next method call below is 'ticked over' until it is.
                        long exp_tmp=1023;
                        int kido_tmp=100;
                        long n_exp_tmp=0;
                        // The camera takes the wavelength as a 1-based number.
                        Main.camera_dialog.dataCollectionRefWPA(kaisu_tmp, exp_tmp, kido_tmp, n_exp_tmp, wl+1, task);
                        task.setProgressManual((int)P);
                    try {
                        // An interrupt only shortens this pause; collection carries on regardless.
                        Thread.sleep((long)ts);
                    } catch (InterruptedException ex) {
                        //Do nothing...
                    }

                    s0 = dataset.wl_sets[wl].ref.s0;
                    s1 = dataset.wl_sets[wl].ref.s1;
                    s2 = dataset.wl_sets[wl].ref.s2;
                    s3 = dataset.wl_sets[wl].ref.s3;
                    flag = -1;
                    while(flag!=0) {
                        // poll until the reference data is ready
                        flag = Main.camera_dialog.getRefData(Main.W_WPA_AFTER*Main.H_WPA_AFTER, s0, s1, s2, s3);
                        // Each of the four wavelengths gets a quarter of the bar: the camera's 0
                        // to 100 progress is divided by 4 and added to the 25-point base. For
                        // example, P = 50 and camera progress 60 give 50 + 15 = 65.
                        pprg = (int) ((P + CameraPanel.getProgress() /(double)4.0));
                        // The reported value is clamped to 0..99, so the bar never reads complete
                        // while collection is still going on.
                        if(pprg>99){ pprg = 99;}
                        if(pprg<0) {pprg=0;}
                        // Progress is pushed only once it is at least one point past this
                        // wavelength's base, so the bar is not re-reported at the value set before
                        // the loop.
                        if(REPORT && pprg>=(P+1)) {
                            task.setProgressManual(pprg);
                        }
                        // On abort, the camera operation is cancelled, the motor is sent home and
                        // the accumulation image is hidden before returning. Completion flags stay
                        // unchanged.
                        if(ABORT_OPERATION) {
                            Main.camera_dialog.cancelOperation();
                            MotorControl_2.motorReturnHome(false);
                            Main.camera_dialog.showHideAccumulationImage(false);
                            return;
                        }
                    }
                    
                    // Only the wavelength at index 2 copies its S0 baseline into the frame. The
                    // other wavelengths leave the frame's copy untouched.
                    if(wl==2) {
                            frame.recopyS0RefToDataset(s0);
                    }
                    
                    if(ABORT_OPERATION) {
                        MotorControl_2.motorReturnHome(false);
                        Main.camera_dialog.showHideAccumulationImage(false);
                        return;
                    }
                    // The base advances by 25 after each completed wavelength, so it reads 0, 25,
                    // 50, 75 and reaches 100 after the fourth.
                    P += 25;
                    task.setProgressManual((int)(P));
                    try {
                        Thread.sleep((long)ts);
                    } catch (InterruptedException ex) {
                        //Do nothing...
                    }
                }
            }
        }
        MotorControl_2.motorReturnHome(false);
        // This flag is set only when all four wavelengths have finished. Every abort path returns
        // before it.
        Main.MULTI_WL_BASELINE_OVER = true;
        Main.camera_dialog.showHideAccumulationImage(false);
    }
    
    
    /**
     * Collects the baseline for the frame's selected wavelength only. The motor is not returned
     * home at the end.
     */
    private void _initializationDataCollectionSingleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task) {
        /**
         * Data collection for the initialisation of a single wave plate 
         * objective/result.
         * 
         */
        
        float P = 0; //Progress
        int wl;
        int flag;
        int size;
        int pprg;
        float[] s0;
        float[] s1;
        float[] s2;
        float[] s3;
        final boolean REPORT = task != null;

        // ww_wl is used both as the motor position and as the index into wl_sets, so it must be a
        // valid index of that array.
        wl = frame.ww_wl;
        MotorControl_2.motorGoTo(wl);
        if(!Main.USE_MOTOR) {
             Main.showMessageDialog(this.progress_dialog, MainFrame.StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1), MainFrame.StrLst[3][StringList.LANGUAGE], 1);
        }
        Main.camera_dialog.showHideAccumulationImage(false);
        int kaisu_tmp = Main.getBaselineFrameNumber();

        //Trigger a digitisation, returns immediately.
        //The digitisation is not complete until the next method call below is 'ticked over' until it is.
        long exp_tmp=1023;
        int kido_tmp=100;
        long n_exp_tmp=0;
        // Collection is triggered before the wavelength set is created. This is fine because the
        // arrays are read only by the polling loop below.
        Main.camera_dialog.dataCollectionRefWPA(kaisu_tmp, exp_tmp, kido_tmp, n_exp_tmp, wl+1, task);
        
        if(dataset.wl_sets[wl]==null) {
            dataset.wl_sets[wl] = new StokesParamSingleWavelengthSet(dataset.W, dataset.H);
        }

        s0 = dataset.wl_sets[wl].ref.s0;
        s1 = dataset.wl_sets[wl].ref.s1;
        s2 = dataset.wl_sets[wl].ref.s2;
        s3 = dataset.wl_sets[wl].ref.s3;
        size = Main.W_WPA_AFTER*Main.H_WPA_AFTER;
        flag = -1;
        while(flag!=0) {
            // poll until the reference data is ready
            flag = Main.camera_dialog.getRefData(size, s0, s1, s2, s3);
            pprg = (int) ((P + CameraPanel.getProgress()));
            if(pprg>99){ pprg = 99;}
            if(pprg<0) {pprg=0;}
            // P stays 0 here, so the camera progress is reported directly, starting once it
            // reaches 1.
            if(REPORT && pprg>=1) {
                task.setProgressManual(pprg);
            }
            if(ABORT_OPERATION) {
                Main.camera_dialog.cancelOperation();
                MotorControl_2.motorReturnHome(false);
                Main.camera_dialog.showHideAccumulationImage(false);
                return;
            }
        }

        frame.recopyS0RefToDataset(s0);

        // A single-wavelength baseline clears both multi-wavelength flags, so an earlier
        // four-wavelength baseline no longer counts as complete.
        Main.MULTI_WL_BASELINE_OVER = false;
        Main.MULTI_WL_DATA_AVAILABLE = false;
        Main.camera_dialog.showHideAccumulationImage(false);
    }    
    
    
    /**
     * Collects one measurement for the frame's selected wavelength, then the averaged raw image
     * into raw_image.
     */
    private void _measurementDataCollectionSingleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task) {
        /**Data collection for a single wave plate measurement/alignment.
         */
        
        float P = 0; //Progress
        int wl;
        int flag;
        int size;
        float[] s0;
        float[] s1;
        float[] s2;
        float[] s3;
        final boolean REPORT = task != null;
        
        // Only the selected wavelength is marked as having data; all the others are cleared.
        for(int i=0; i<6; i++) {
            frame.WL_DATA_AVAILABLE[i] = false;
        }
        wl = frame.ww_wl;
        frame.WL_DATA_AVAILABLE[wl] = true;
        MotorControl_2.motorGoTo(wl);
        if(!Main.USE_MOTOR) {
            Main.showMessageDialog(this.progress_dialog, 
                    MainFrame.StrLst[2][StringList.LANGUAGE] + Integer.toString(wl+1), 
                    MainFrame.StrLst[3][StringList.LANGUAGE], 1);
        }
        
        Main.camera_dialog.showHideAccumulationImage(false); 

        //Trigger a digitisation, returns immediately.
        //The digitisation is not complete until the next method call below is 'ticked over' until it is.
        int kaisu_tmp = Main.getMeasurementFrameNumber();
        long expo_tmp = 1023;
        int start_x_tmp = 0;
        int start_y_tmp = 0;
        int end_x_tmp = 0;
        int end_y_tmp = 0;
        int lambda_num = wl+1;
        // Nothing has been triggered on the camera yet, so an abort here only homes the motor.
        if(ABORT_OPERATION) {
            MotorControl_2.motorReturnHome(false);
            return;
        }
        Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp, expo_tmp, start_x_tmp, start_y_tmp, end_x_tmp, end_y_tmp, lambda_num);

        // Unlike the initialisation methods, this method does not create the wavelength set.
        // dataset.wl_sets[wl] must already exist.
        s0 = dataset.wl_sets[wl].ana.s0;
        s1 = dataset.wl_sets[wl].ana.s1;
        s2 = dataset.wl_sets[wl].ana.s2;
        s3 = dataset.wl_sets[wl].ana.s3;
        size = Main.W_WPA_AFTER*Main.H_WPA_AFTER;
        flag = -1;
        if(ABORT_OPERATION) {
            MotorControl_2.motorReturnHome(false);
            Main.camera_dialog.showHideAccumulationImage(false);
            return;
        }
        while(flag!=0) {
            // poll until the measurement data is ready
            flag = Main.camera_dialog.getAnaData(size, s0, s1, s2, s3);
            int pprg = (int) ((P + CameraPanel.getProgress()));
            if(pprg>99){ pprg = 99;}
            if(pprg<0) {pprg=0;}
            if(REPORT) {
                task.setProgressManual(pprg);
            }
            if(ABORT_OPERATION) {
                Main.camera_dialog.cancelOperation();
                MotorControl_2.motorReturnHome(false);
                return;
            }
        }
        frame.recopyS0AnaToDataset(s0);
        
        //Collect the averaged raw image
        flag = -1;
        while(flag!=0) {
            flag = Main.camera_dialog.getAvgRawData(Main.W_WPA_AFTER, Main.H_WPA_AFTER, raw_image);
            if(ABORT_OPERATION) {
                MotorControl_2.motorReturnHome(false);
                Main.camera_dialog.showHideAccumulationImage(false);
                return;
            }
        }
        // Normalisation runs only after both the Stokes data and the averaged raw image have been
        // collected.
        dataset.normalize();
        frame.stokes_available = true;
        frame.MULTI_WL_DATA_AVAILABLE = false;

        // A single-wavelength measurement leaves no valid multi-wavelength data or baseline.
        Main.MULTI_WL_DATA_AVAILABLE = false; //No multi data at the moment...
        Main.MULTI_WL_BASELINE_OVER = false;
        MotorControl_2.motorReturnHome(false);
        Main.camera_dialog.showHideAccumulationImage(false);
    }
    
    /**
     * Every abort check returns the motor home before returning. Only the loop abort paths also
     * cancel the camera operation.
     */
    private void _measurementDataCollectionSuperSingleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task) {
        
        /*
        Dispersion evaluation measurement in three operator-guided steps: a measurement into
        the data set, then a measurement and a baseline into a separate reference set. The
        baseline is copied into the data set, both sets are normalised and, when enabled,
        the dispersion parameter K is evaluated.
        */
        
        final boolean REPORT = task != null;
        float P = 0; //Progress
        int wl;
        int flag;
        float[] s0;
        float[] s1;
        float[] s2;
        float[] s3;
        
        SuperTripleDialog sd = null;
        for(int i=0; i<6; i++) {
            frame.WL_DATA_AVAILABLE[i] = false;
        }
        wl = frame.ww_wl;
        frame.WL_DATA_AVAILABLE[wl] = true;
        
        //Separate data set for the second and third collections
        StokesParametersDataSet refset = frame.data_refset = new StokesParametersDataSet(Main.reference_set);
        
        //STEP 1
        sd = new SuperTripleDialog(this, true, 1);
        sd.setVisible(true);
        // The abort flag is checked right after each step dialog, so a cancel at that point stops
        // the sequence before the motor moves.
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        sd = null;
        
        MotorControl_2.motorGoTo(wl);
        if(!Main.USE_MOTOR) {
            Main.showMessageDialog(this.progress_dialog, MainFrame.StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1), MainFrame.StrLst[3][StringList.LANGUAGE], 1);
        }
        
        Main.camera_dialog.showHideAccumulationImage(false);

        //Trigger a digitisation, returns immediately.
        //The digitisation is not complete until the next method call below is 'ticked over' until it is.
        int kaisu_tmp = Main.getMeasurementFrameNumber();
        long expo_tmp = 1023;
        int start_x_tmp = 0;
        int start_y_tmp = 0;
        int end_x_tmp = 0;
        int end_y_tmp = 0;
        int lambda_num = wl+1;
        
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp, expo_tmp, start_x_tmp, start_y_tmp, end_x_tmp, end_y_tmp, lambda_num);

        s0 = dataset.wl_sets[wl].ana.s0;
        s1 = dataset.wl_sets[wl].ana.s1;
        s2 = dataset.wl_sets[wl].ana.s2;
        s3 = dataset.wl_sets[wl].ana.s3;

        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        flag = -1;
        while(flag!=0) {
            flag = Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER, s0, s1, s2, s3);
            int pprg = (int) ((P + CameraPanel.getProgress()));
            if(pprg>99){ pprg = 99;}
            if(pprg<0) {pprg=0;}
            if(REPORT) {
                task.setProgressManual(pprg);
            }
            if(ABORT_OPERATION) {
                Main.camera_dialog.cancelOperation();
                MotorControl_2.motorReturnHome(false);
                Main.camera_dialog.showHideAccumulationImage(false);
                return;
            }
        }
        
        // As in the baseline collection, only the wavelength at index 2 copies its S0 into the
        // frame.
        if(wl==2) {
            frame.recopyS0AnaToDataset(s0);
        }
        
        flag = -1;
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }

        
        Main.camera_dialog.showHideAccumulationImage(false);
        // The camera is switched back to preview exposure between steps while the operator
        // prepares the next one.
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);

        //STEP 2
        sd = new SuperTripleDialog(this, true, 2);
        sd.setVisible(true);
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        sd = null;

        // Progress restarts at 0 for each step, so every step runs its own 0..99 bar.
        P=0;
        if(REPORT) task.setProgressManual((int)P);
        
        MotorControl_2.motorGoTo(wl);
        if(!Main.USE_MOTOR) {
            Main.showMessageDialog(this.progress_dialog, MainFrame.StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1), MainFrame.StrLst[3][StringList.LANGUAGE], 1);
        }
        
        Main.camera_dialog.showHideAccumulationImage(false);

        //Trigger a digitisation, returns immediately.
        //The digitisation is not complete until the next method call below is 'ticked over' until it is.
        int kaisu_tmp1 = Main.getMeasurementFrameNumber();
        long expo_tmp1 = 1023;
        int start_x_tmp1 = 0;
        int start_y_tmp1 = 0;
        int end_x_tmp1 = 0;
        int end_y_tmp1 = 0;
        int lambda_num1 = wl+1;
        
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp1, expo_tmp1, start_x_tmp1, start_y_tmp1, end_x_tmp1, end_y_tmp1, lambda_num1);

        s0 = refset.wl_sets[wl].ana.s0;
        s1 = refset.wl_sets[wl].ana.s1;
        s2 = refset.wl_sets[wl].ana.s2;
        s3 = refset.wl_sets[wl].ana.s3;

        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        flag = -1;
        while(flag!=0) {
            flag = Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER, s0, s1, s2, s3);
            int pprg = (int) ((P + CameraPanel.getProgress()));
            if(pprg>99){ pprg = 99;}
            if(pprg<0) {pprg=0;}
            if(REPORT) {
                task.setProgressManual(pprg);
            }
            if(ABORT_OPERATION) {
                Main.camera_dialog.cancelOperation();
                MotorControl_2.motorReturnHome(false);
                Main.camera_dialog.showHideAccumulationImage(false);
                return;
            }
        }
        
        flag = -1;
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
        
        //STEP 3
        sd = new SuperTripleDialog(this, true, 3);
        sd.setVisible(true);
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        sd = null;

        P = 0;
        if(REPORT) task.setProgressManual((int)P);

        MotorControl_2.motorGoTo(wl);
        if(!Main.USE_MOTOR) {
            Main.showMessageDialog(this.progress_dialog, MainFrame.StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1), MainFrame.StrLst[3][StringList.LANGUAGE], 1);
        }
        
        Main.camera_dialog.showHideAccumulationImage(false);
        
        //Trigger a digitisation, returns immediately.
        //The digitisation is not complete until the next method call below is 'ticked over' until it is.
        int kaisu_tmp2 = Main.getBaselineFrameNumber();
        long expo_tmp2 = 1023;
        int start_x_tmp2 = 0;
        int start_y_tmp2 = 0;
        int end_x_tmp2 = 0;
        int end_y_tmp2 = 0;
        int lambda_num2 = wl+1;

        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp2, expo_tmp2, start_x_tmp2, start_y_tmp2, end_x_tmp2, end_y_tmp2, lambda_num2);

        // Step 3 is collected through the measurement path, using the baseline frame count, but it
        // is stored in refset's ref arrays.
        s0 = refset.wl_sets[wl].ref.s0;
        s1 = refset.wl_sets[wl].ref.s1;
        s2 = refset.wl_sets[wl].ref.s2;
        s3 = refset.wl_sets[wl].ref.s3;

        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        flag = -1;
        while(flag!=0) {
            flag = Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER, s0, s1, s2, s3);
            int pprg = (int) ((P + CameraPanel.getProgress()));
            if(pprg>99){ pprg = 99;}
            if(pprg<0) {pprg=0;}
            if(REPORT) {
                task.setProgressManual(pprg);
            }
            if(ABORT_OPERATION) {
                Main.camera_dialog.cancelOperation();
                MotorControl_2.motorReturnHome(false);
                return;
            }
        }
        
        flag = -1;
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        
        //Copy the collected baseline into the data set
        System.arraycopy(refset.wl_sets[wl].ref.s0, 0, dataset.wl_sets[wl].ref.s0, 0, refset.wl_sets[wl].ref.s0.length);
        System.arraycopy(refset.wl_sets[wl].ref.s1, 0, dataset.wl_sets[wl].ref.s1, 0, refset.wl_sets[wl].ref.s1.length);
        System.arraycopy(refset.wl_sets[wl].ref.s2, 0, dataset.wl_sets[wl].ref.s2, 0, refset.wl_sets[wl].ref.s2.length);
        System.arraycopy(refset.wl_sets[wl].ref.s3, 0, dataset.wl_sets[wl].ref.s3, 0, refset.wl_sets[wl].ref.s3.length);
        // Normalisation comes after the baseline copy, so the data set is normalised against the
        // baseline collected in step 3.
        refset.normalize();
        dataset.normalize();
        
        float K = frame.K_dispersion_parameter;
        if(frame.K_AUTOEVALUATION) {
            K = frame.evaluateK();
            // A NaN result from the evaluation is discarded and the previous K is kept.
            if(Float.isNaN(K)) {
                    //Keep the previous K
                    K = frame.K_dispersion_parameter;
            }
        }

        frame.K_dispersion_parameter = K;
        Main.MULTI_WL_DATA_AVAILABLE = false;
        frame.stokes_available = true;
        frame.MULTI_WL_DATA_AVAILABLE = false;
        // The data set now holds new, unsaved results.
        frame.DATA_SAVED = false;
        
        MotorControl_2.motorReturnHome(false);   
        Main.camera_dialog.showHideAccumulationImage(false);
    }
    
}
