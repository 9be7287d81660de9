package EvbeTor;

import CameraControl.CameraPanel;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;
import MotorControl.MotorControl_2;
import QuasaVo.QuickSaveFrame;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import SubFrames.SuperTripleDialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {
    

    /**
     * Measures the analyser Stokes images at slot indices 1, 2 and 3, which are sent to the camera
     * as 1..3. Each wavelength takes one third of the progress bar. Every abort check returns the
     * motor home and stops.
     */
    private void _measurementDataCollectionTripleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task)
    {
        final boolean REPORT=task!=null;        
	int pprg,kaisu_tmp,lambda_num;
	long expo_tmp;
	int start_x_tmp,start_y_tmp;
	int end_x_tmp,end_y_tmp;

	float[] s0,s1,s2,s3;

	int res;
        
        float P=0f;

        for(int wl=0;wl<6;wl++)
        {
            // The flag is cleared for every slot first, so slots that are not measured, or are
            // skipped, report no data.
            frame.WL_DATA_AVAILABLE[wl]=false;        
            if(wl==1||wl==2||wl==3)
            {
                // Here a missing set is skipped, not allocated, so only preallocated wavelengths
                // are measured.
                if(dataset.wl_sets[wl]==null) continue;
                
                frame.WL_DATA_AVAILABLE[wl]=true;
                // The motor and the array slot use the 0-based index, while the camera call and
                // the prompt use wl+1.
                MotorControl_2.motorGoTo(wl);

		// Without a motor, the user is asked to set wavelength wl+1 by hand before capture.
		if(!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog,StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1),StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
		
		Main.camera_dialog.showHideAccumulationImage(false);

		kaisu_tmp=Main.getMeasurementFrameNumber();
		expo_tmp=1023L; start_x_tmp=0; start_y_tmp=0; end_x_tmp=0; end_y_tmp=0;
                lambda_num=wl+1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp,expo_tmp,start_x_tmp,start_y_tmp,end_x_tmp,end_y_tmp,lambda_num);

                // These are references to the dataset's own arrays, so getAnaData below fills
                // dataset.wl_sets[wl].ana in place.
                s0=dataset.wl_sets[wl].ana.s0;
                s1=dataset.wl_sets[wl].ana.s1;
                s2=dataset.wl_sets[wl].ana.s2;
                s3=dataset.wl_sets[wl].ana.s3;                

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		res=-1;
		// Polls until getAnaData returns 0, updating progress on each pass and checking for abort.
		while(res!=0)
		{
			res=Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER,s0,s1,s2,s3);
                        // P holds the share of finished wavelengths, and the camera's own 0..100
                        // progress is scaled into one third. For example, with P at 33.3 and the
                        // camera at 60 this gives 33 + 20 = 53. The result is clamped to 0..99
                        // while polling.
                        pprg=(int)(P+CameraPanel.getProgress()/3.0);
			if(pprg>99) pprg=99;
			if(pprg<0) pprg=0;
                        if(REPORT) task.setProgressManual(pprg);

                        if(this.ABORT_OPERATION==true)
                        {
                                // cancelOperation is called only here, where a camera acquisition
                                // is in progress.
                                Main.camera_dialog.cancelOperation();
                                MotorControl_2.motorReturnHome(false);
                                Main.camera_dialog.showHideAccumulationImage(false);
                                return;
                        }
		}

		// Only the wavelength at index 2 feeds its S0 back through recopyS0AnaToDataset.
		if(wl==2) frame.recopyS0AnaToDataset(s0);

		res=-1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}		
                
                // The averaged raw image is taken only at index 2. It is polled until
                // getAvgRawData returns 0.
                if(wl==2)
                {
                    while(res!=0)
                    {
                        res=(Main.camera_dialog.getAvgRawData(Main.W_WPA_AFTER,Main.H_WPA_AFTER,raw_image));

                        if(this.ABORT_OPERATION==true)
                        {
                                MotorControl_2.motorReturnHome(false);
                                Main.camera_dialog.showHideAccumulationImage(false);
                                return;
                        }                        
                    }                    
                }

                // After each wavelength P grows by 100/3, giving about 33, 66 and then about 100.
                P+=100.0/3.0;
                if(REPORT) task.setProgressManual((int)P);                    
            }
        }

	// Normalization runs once, after all wavelengths are collected.
	frame.stokes_data_set.normalize();
        float K=frame.K_dispersion_parameter;
	if(frame.K_AUTOEVALUATION)
        {
            K=frame.evaluateK();
            // A NaN from evaluateK keeps the previous K, so this path never stores NaN in
            // K_dispersion_parameter.
            if(Float.isNaN(K)) K=frame.K_dispersion_parameter;
        }
	frame.K_dispersion_parameter=K;

        // These flags are set only after every wavelength finished. Any abort returns earlier and
        // leaves them as they were, though WL_DATA_AVAILABLE may already be partly updated.
        Main.MULTI_WL_DATA_AVAILABLE=true;
        frame.stokes_available=true;
        frame.MULTI_WL_DATA_AVAILABLE=true;
        
        // New results count as unsaved until the next save.
        frame.DATA_SAVED=false;

	MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);
        
	return;
    }

    /**
     * Same sequence as the triple variant over indices 1..4. Each wavelength takes a quarter of
     * the progress, and missing sets are allocated at the dataset size.
     */
    private void _measurementDataCollectionQuadrupleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task)
    {
        final boolean REPORT=task!=null;
	int pprg,kaisu_tmp,lambda_num;
	long expo_tmp;
	int start_x_tmp,start_y_tmp;
	int end_x_tmp,end_y_tmp;

	float[] s0,s1,s2,s3;

	int res;
        
        float P=0f;

        for(int wl=0;wl<6;wl++)
        {
            frame.WL_DATA_AVAILABLE[wl]=false;        
            if(wl==1||wl==2||wl==3||wl==4)
            {
                if(dataset.wl_sets[wl]==null) dataset.wl_sets[wl]=new StokesParamSingleWavelengthSet(dataset.W,dataset.H);
                if(dataset.wl_sets[wl]==null) continue;
                
                frame.WL_DATA_AVAILABLE[wl]=true;
                MotorControl_2.motorGoTo(wl);

		if(!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog,StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1),StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
		
		Main.camera_dialog.showHideAccumulationImage(false);

		kaisu_tmp=Main.getMeasurementFrameNumber();
		expo_tmp=1023L; start_x_tmp=0; start_y_tmp=0; end_x_tmp=0; end_y_tmp=0;
                lambda_num=wl+1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp,expo_tmp,start_x_tmp,start_y_tmp,end_x_tmp,end_y_tmp,lambda_num);

                s0=dataset.wl_sets[wl].ana.s0;
                s1=dataset.wl_sets[wl].ana.s1;
                s2=dataset.wl_sets[wl].ana.s2;
                s3=dataset.wl_sets[wl].ana.s3;                

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		res=-1;
		while(res!=0)
		{
			res=Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER,s0,s1,s2,s3);
                        // With four wavelengths the camera progress is divided by 4. For example,
                        // P = 50 with the camera at 40 gives 60.
                        pprg=(int)(P+CameraPanel.getProgress()/4.0);
			if(pprg>99) pprg=99;
			if(pprg<0) pprg=0;
                        if(REPORT) task.setProgressManual(pprg);

                        if(this.ABORT_OPERATION==true)
                        {
                                Main.camera_dialog.cancelOperation();
                                MotorControl_2.motorReturnHome(false);
                                return;
                        }
		}

		if(wl==2) frame.recopyS0AnaToDataset(s0);

		res=-1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}		
                
                if(wl==2)
                {
                    while(res!=0)
                    {
                        res=(Main.camera_dialog.getAvgRawData(Main.W_WPA_AFTER,Main.H_WPA_AFTER,raw_image));

                        if(this.ABORT_OPERATION==true)
                        {
                                MotorControl_2.motorReturnHome(false);
                                Main.camera_dialog.showHideAccumulationImage(false);
                                return;
                        }                        
                    }                    
                }

                // Quarter steps give exactly 25, 50, 75 and 100.
                P+=100.0/4.0;
                if(REPORT) task.setProgressManual((int)P);                    
            }
        }

	frame.stokes_data_set.normalize();
        float K=frame.K_dispersion_parameter;
	if(frame.K_AUTOEVALUATION)
        {
            K=frame.evaluateK();
            if(Float.isNaN(K)) K=frame.K_dispersion_parameter;
        }
	frame.K_dispersion_parameter=K;

        Main.MULTI_WL_DATA_AVAILABLE=true;
        frame.stokes_available=true;
        frame.MULTI_WL_DATA_AVAILABLE=true;
        
        frame.DATA_SAVED=false;
        
	MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);

	return;
    }
    
    public ProgressDialog progress_dialog;
    /**
     * Static, so it is shared by every MainFrame. The measurement loops poll it between steps
     * rather than being interrupted.
     */
    public static boolean ABORT_OPERATION = false;    
    

    public static String[][] StrLst = StringList.StrLst;
    
    private float[] raw_image;
    
    /**
     * Runs three passes over indices 1..3, each preceded by a SuperTripleDialog stage (1, 2, 3)
     * and an abort check. Pass 1 fills dataset analyser data, pass 2 fills refset analyser data,
     * and pass 3 fills refset reference data using the baseline frame count.
     */
    private void _measurementDataCollectionSuperTripleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task)
    {
        final boolean REPORT=task!=null;
	int pprg,kaisu_tmp,lambda_num;
	long expo_tmp;
	int start_x_tmp,start_y_tmp;
	int end_x_tmp,end_y_tmp;

	float[] s0,s1,s2,s3;

	int res;
        
        float P=0.0f;
        
        // refset is built from Main.reference_set and stored in frame.data_refset. The second and
        // third passes write into it, not into dataset.
        StokesParametersDataSet refset=frame.data_refset=new StokesParametersDataSet(Main.reference_set);
        
        SuperTripleDialog sd=null;
        
        sd=new SuperTripleDialog(this,true,1);
        sd.setVisible(true);
        
        if(this.ABORT_OPERATION==true)
        {
		MotorControl_2.motorReturnHome(false);
		Main.camera_dialog.showHideAccumulationImage(false);
        	return;
        }
        
        sd=null;
        
        for(int wl=0;wl<6;wl++)
        {
            frame.WL_DATA_AVAILABLE[wl]=false;        
            if(wl==1||wl==2||wl==3) //WPA
            {
                if(dataset.wl_sets[wl]==null) dataset.wl_sets[wl]=new StokesParamSingleWavelengthSet(dataset.W,dataset.H);
                
                frame.WL_DATA_AVAILABLE[wl]=true;
                MotorControl_2.motorGoTo(wl);

		if(!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog,StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1),StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
		
		Main.camera_dialog.showHideAccumulationImage(false);

		kaisu_tmp=Main.getMeasurementFrameNumber();
		expo_tmp=1023L; start_x_tmp=0; start_y_tmp=0; end_x_tmp=0; end_y_tmp=0;
                lambda_num=wl+1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp,expo_tmp,start_x_tmp,start_y_tmp,end_x_tmp,end_y_tmp,lambda_num);

                s0=dataset.wl_sets[wl].ana.s0;
                s1=dataset.wl_sets[wl].ana.s1;
                s2=dataset.wl_sets[wl].ana.s2;
                s3=dataset.wl_sets[wl].ana.s3;                

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		res=-1;
		while(res!=0)
		{
			res=Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER,s0,s1,s2,s3);
                        pprg=(int)(P+CameraPanel.getProgress()/3.0);
			if(pprg>99) pprg=99;
			if(pprg<0) pprg=0;
                        if(REPORT) task.setProgressManual(pprg);

                        if(this.ABORT_OPERATION==true)
                        {
                                Main.camera_dialog.cancelOperation();
                                MotorControl_2.motorReturnHome(false);
                                return;
                        }
		}

		// In this mode every wavelength's S0 is recopied, not only index 2.
		frame.recopyS0AnaToDataset(s0);

		res=-1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}		

                P+=100.0/3.0;
                if(REPORT) task.setProgressManual((int)P);                    
            }
        }
        
        MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);
        // Exposure returns to the preview value before the next dialog, between passes.
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
        
        sd=new SuperTripleDialog(this,true,2);
        sd.setVisible(true);
        
        if(this.ABORT_OPERATION==true)
        {
		MotorControl_2.motorReturnHome(false);
		Main.camera_dialog.showHideAccumulationImage(false);
        	return;
        }
        
        sd=null;        
        
        // Progress restarts at 0 for each pass, so each pass reports its own 0..100.
        P=0.0f;
        if(REPORT) task.setProgressManual((int)P);
        for(int wl=0;wl<6;wl++)
        {
            // The availability flags are cleared and set again on every pass.
            frame.WL_DATA_AVAILABLE[wl]=false;        
            if(wl==1||wl==2||wl==3) //WPA
            {
                if(dataset.wl_sets[wl]==null) dataset.wl_sets[wl]=new StokesParamSingleWavelengthSet(dataset.W,dataset.H);
                
                frame.WL_DATA_AVAILABLE[wl]=true;
                MotorControl_2.motorGoTo(wl);

		if(!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog,StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1),StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
		
		Main.camera_dialog.showHideAccumulationImage(false);

		kaisu_tmp=Main.getMeasurementFrameNumber();
		expo_tmp=1023L; start_x_tmp=0; start_y_tmp=0; end_x_tmp=0; end_y_tmp=0;
                lambda_num=wl+1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp,expo_tmp,start_x_tmp,start_y_tmp,end_x_tmp,end_y_tmp,lambda_num);

                s0=refset.wl_sets[wl].ana.s0;
                s1=refset.wl_sets[wl].ana.s1;
                s2=refset.wl_sets[wl].ana.s2;
                s3=refset.wl_sets[wl].ana.s3;                

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		res=-1;
		while(res!=0)
		{
			res=Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER,s0,s1,s2,s3);
                        pprg=(int)(P+CameraPanel.getProgress()/3.0);
			if(pprg>99) pprg=99;
			if(pprg<0) pprg=0;
                        if(REPORT) task.setProgressManual(pprg);

                        if(this.ABORT_OPERATION==true)
                        {
                                Main.camera_dialog.cancelOperation();
                                MotorControl_2.motorReturnHome(false);
                                Main.camera_dialog.showHideAccumulationImage(false);
                                return;
                        }
		}

		res=-1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}


                P+=100.0/3.0;
                if(REPORT) task.setProgressManual((int)P);                    
            }
        }        
        
        MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
        
        sd=new SuperTripleDialog(this,true,3);
        sd.setVisible(true);
        
        if(this.ABORT_OPERATION==true)
        {
		MotorControl_2.motorReturnHome(false);
		Main.camera_dialog.showHideAccumulationImage(false);
        	return;
        }
        
        sd=null;
        
        P=0.0f;
        if(REPORT) task.setProgressManual((int)P);
        for(int wl=0;wl<6;wl++)
        {
            frame.WL_DATA_AVAILABLE[wl]=false;        
            if(wl==1||wl==2||wl==3)
            {
                if(dataset.wl_sets[wl]==null) dataset.wl_sets[wl]=new StokesParamSingleWavelengthSet(dataset.W,dataset.H);
                
                frame.WL_DATA_AVAILABLE[wl]=true;
                MotorControl_2.motorGoTo(wl);

		if(!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog,StrLst[2][StringList.LANGUAGE]+Integer.toString(wl+1),StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
		
		Main.camera_dialog.showHideAccumulationImage(false);

		// The reference pass uses the baseline frame count instead of the measurement count.
		kaisu_tmp=Main.getBaselineFrameNumber();
		expo_tmp=1023L; start_x_tmp=0; start_y_tmp=0; end_x_tmp=0; end_y_tmp=0;
                lambda_num=wl+1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}

		Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp,expo_tmp,start_x_tmp,start_y_tmp,end_x_tmp,end_y_tmp,lambda_num);

                s0=refset.wl_sets[wl].ref.s0;
                s1=refset.wl_sets[wl].ref.s1;
                s2=refset.wl_sets[wl].ref.s2;
                s3=refset.wl_sets[wl].ref.s3;                

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			return;
		}

		res=-1;
		while(res!=0)
		{
			res=Main.camera_dialog.getAnaData(Main.W_WPA_AFTER*Main.H_WPA_AFTER,s0,s1,s2,s3);
                        pprg=(int)(P+CameraPanel.getProgress()/3.0);
			if(pprg>99) pprg=99;
			if(pprg<0) pprg=0;
                        if(REPORT) task.setProgressManual(pprg);

                        if(this.ABORT_OPERATION==true)
                        {
                                Main.camera_dialog.cancelOperation();
                                MotorControl_2.motorReturnHome(false);
                                Main.camera_dialog.showHideAccumulationImage(false);
                                return;
                        }
		}

		res=-1;

		if(this.ABORT_OPERATION==true)
		{
                        MotorControl_2.motorReturnHome(false);
			Main.camera_dialog.showHideAccumulationImage(false);
			return;
		}


                P+=100.0/3.0;
                if(REPORT) task.setProgressManual((int)P);

                // The baseline just read into refset is copied into the matching arrays of
                // dataset. dataset's ref arrays must be at least as long as refset's, or arraycopy
                // throws IndexOutOfBoundsException.
                System.arraycopy(refset.wl_sets[wl].ref.s0,0,dataset.wl_sets[wl].ref.s0,0,refset.wl_sets[wl].ref.s0.length);
                System.arraycopy(refset.wl_sets[wl].ref.s1,0,dataset.wl_sets[wl].ref.s1,0,refset.wl_sets[wl].ref.s1.length);
                System.arraycopy(refset.wl_sets[wl].ref.s2,0,dataset.wl_sets[wl].ref.s2,0,refset.wl_sets[wl].ref.s2.length);
                System.arraycopy(refset.wl_sets[wl].ref.s3,0,dataset.wl_sets[wl].ref.s3,0,refset.wl_sets[wl].ref.s3.length);
            }
        }

	// Both sets are normalized only after all three passes finish.
	refset.normalize();
        dataset.normalize();
        
        float K=frame.K_dispersion_parameter;
	if(frame.K_AUTOEVALUATION)
        {
            K=frame.evaluateK();
            if(Float.isNaN(K)) K=frame.K_dispersion_parameter;
        }
	frame.K_dispersion_parameter=K;

        Main.MULTI_WL_DATA_AVAILABLE=true;
        frame.stokes_available=true;
        frame.MULTI_WL_DATA_AVAILABLE=true;
        
        frame.DATA_SAVED=false;

	MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);
        
	return;
    }    
    
    /**
     * Until quick-save settings have been completed, this opens the settings action instead of
     * saving. A null result_frame saves nothing.
     */
    private void _quicksaveAction(ResultSubFrame result_frame,boolean ASK_FOR_OVERWRITE)
    {
        if(Main.QUICK_SAVE_SETTINGS_OVER==false)
        {
            this.jMenuItemQuickSaveSettingsActionPerformed(null); //QUICK SAVE
        }else
        {
            if(result_frame!=null)
            {
                QuickSaveFrame.quickSave(result_frame,ASK_FOR_OVERWRITE);
            }
        }        
    }
    /**
     * The button always asks before overwriting an existing file.
     */
    private void jButtonQuickSaveActionPerformed(ActionEvent evt) {                                                 
        this._quicksaveAction(Main.result_frame,true);
    }                                                

}
