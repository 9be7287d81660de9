package EvbeTor;

import Calculation.Calculation_2;

import DataIO.RetIOPA;
import DataIO.RetIOWPA;

import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;
import FileFilters.RetFileFilter;
import FileFilters.RetFileFilterOldPA;
import FileFilters.StkFileFilter;
import FileFilters.TextRetFileFilter;
import FileFilters.TextStkFileFilter;

import PelriTix.ResultPanel;
import BriveVik.DetailedSettingsPanelWPA;
import SubFrames.ResultSubFrame;
import SubFrames.SubAreaAnalysisFrame;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

public class MainFrame extends javax.swing.JFrame implements KeyListener, java.beans.PropertyChangeListener
{
	
	public DetailedSettingsPanelWPA detailed_settings_panel_WPA;
	
	//----------------------------------------BACKGROUND THREADS ---------------------------------------------//
		
	class TaskCalculation extends SwingWorker<Void, Void>
	{
		ResultSubFrame result_frame;
		
		TaskCalculation(final ResultSubFrame rf)	{result_frame = rf;}
		
        @Override
        protected Void doInBackground()
        {			
    		// With no frame there is no work, but done() still runs and hides the progress dialog.
    		if (result_frame==null)	return null;
    		reCalcAction(result_frame);
        	return null;
        }
        
        @Override
        public void done()
        {
        	// done() runs after doInBackground() finishes, also when the calculation throws, so
        	// the progress dialog is always closed.
        	if (progress_dialog != null) progress_dialog.setVisible(false);
            // Setting progress to 100 fires a property change to the listener registered in
            // reCalculateActionThread.
            setProgress(100);
            showHideProgress(false);
    	}
    } 
	
    
    /**
     * In operator mode the save dialog offers only the filter configured in
     * DATA_SAVE_FORMAT_OPERATOR.
     */
    public static boolean OPERATOR_MODE = false; // operator mode default state
    
    /**
     * Strings are indexed as StrLst[message][StringList.LANGUAGE].
     */
    public static String[][] StrLst = StringList.StrLst;
    
  
//------------------------------------ SAVE ACTION --------------------------------------//
    
    private void _saveActionWPA()
    {
    	// Saving always applies to Main.result_frame. Nothing happens when no result frame exists.
    	final ResultSubFrame frame = Main.result_frame;
    	if (frame == null) return;
    	// Info fields are read before saving so values typed into the frame are included in the
    	// file.
    	frame.readInfoFields(); // update information fields
    	JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
		//
		// custom filters
		fc.setAcceptAllFileFilterUsed(false);
		RetFileFilter filter_ret = new RetFileFilter();
		StkFileFilter filter_stk = new StkFileFilter();
		TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
		TextStkFileFilter filter_txt_stk = new TextStkFileFilter();
		//
        if (!OPERATOR_MODE) // user is in normal mode
        {
			fc.addChoosableFileFilter(filter_stk);
			fc.addChoosableFileFilter(filter_ret);
			fc.addChoosableFileFilter(filter_txt_stk);
			fc.addChoosableFileFilter(filter_txt_ret);
        	//	
        	switch(Main.DATA_SAVE_FORMAT)
        	{
        	// DATA_SAVE_FORMAT preselects the format used last time. The codes match the
        	// assignments after a save: 0 ret, 1 stk, 2 ret.txt, 3 stk.txt.
        	case 0:
        		fc.setFileFilter(filter_ret);
        		break;
        	case 1: // save as stk file
        		// When ACCURACY_MODE is 3, the Stokes formats (stk, stk.txt) are not offered.
        		if (frame.ACCURACY_MODE != 3) fc.addChoosableFileFilter(filter_stk);
        		break;
        	case 2:
        		fc.addChoosableFileFilter(filter_txt_ret);
        		break;
        	case 3:
        		if (frame.ACCURACY_MODE != 3) fc.addChoosableFileFilter(filter_txt_stk);
        		break;		
        	}
        }
        else
        {
        	// operator mode (display only selected filter)
        	switch(Main.DATA_SAVE_FORMAT_OPERATOR)
        	{
        	case 0:
        		fc.addChoosableFileFilter(filter_ret);
        		fc.setFileFilter(filter_ret);
        		break; 
        	case 1: // save as stk file
        		if (frame.ACCURACY_MODE != 3)
        		{
	        		fc.addChoosableFileFilter(filter_stk);
	        		fc.setFileFilter(filter_stk);
        		}
        		break;
        	case 2:
        		fc.addChoosableFileFilter(filter_txt_ret);
        		fc.setFileFilter(filter_txt_ret);
        		break;
        	case 3:
        		if (frame.ACCURACY_MODE != 3)
        		{
        			fc.addChoosableFileFilter(filter_txt_stk);
        			fc.setFileFilter(filter_txt_stk);
        		}
        		break;		
        	}
        }
		fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]); 
		fc.setDialogTitle(StrLst[10][StringList.LANGUAGE]);
		// An open dialog is used with a custom approve-button text and title, so it serves as the
		// save dialog.
		int returnVal = fc.showOpenDialog(this);
		//
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			final File file = fc.getSelectedFile();
			if (file==null)
			{
				Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE] , StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filename = file.getAbsolutePath();
			RetardanceResult result_object = frame.result_object;
			StokesParametersDataSet set = frame.stokes_data_set;
			FileFilter ff = fc.getFileFilter();
			// The output format is chosen by comparing filter descriptions, so every filter
			// offered here must have a distinct description.
			if (ff.getDescription().equals(filter_ret.getDescription()))
			{ // ret file
				// check for proper file extension
				if (!filter_ret.isRet(file)) filename += ".ret";
    			if (RetIOWPA.fileExistCheck(filename))
    			{
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    // A reply of 1 aborts the save before anything is written.
                    if (ret==1) return;
                }
    			// Saving runs in a background thread and the progress dialog is opened after it
    			// starts. DATA_FOLDER and the remembered format are updated right away, not when
    			// the save finishes.
    			saveRetBinaryWPAThread(filename, result_object, frame);
    			// show progress dialog
    			showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
    			//
    			Main.DATA_FOLDER = file.getParent();
    			Main.DATA_SAVE_FORMAT = 0;
			}
			else if (ff.getDescription().equals(filter_txt_ret.getDescription()))
			{ // ret.txt file
				// check for proper file extension
				if (!filter_txt_ret.isRetText(file)) filename += ".ret.txt";
				if (RetIOWPA.fileExistCheck(filename))
                {
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    if (ret==1) return;
                }
                saveRetTextWPAThread(filename, result_object, frame);
                // show progress dialog
				showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
                //
                Main.DATA_FOLDER = file.getParent();
                Main.DATA_SAVE_FORMAT = 2;
			}
			else if (ff.getDescription().equals(filter_stk.getDescription()))
			{ // stk file
				// check for proper file extension
				if (!filter_stk.isStk(file)) filename += ".stk";
    			if (RetIOWPA.fileExistCheck(filename))
    			{
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
    				if (ret==1) return;
    			}
    			saveStkBinaryWPAThread(filename, set, result_object, frame);
    			// show progress dialog
    			showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[145][StringList.LANGUAGE]);
    			//
    			Main.DATA_FOLDER = file.getParent();
    			Main.DATA_SAVE_FORMAT = 1;
			}
			else if (ff.getDescription().equals(filter_txt_stk.getDescription()))
			{ // stk.txt file
				// check for proper file extension
				if (!filter_txt_stk.isStkText(file)) filename += ".stk.txt";
				if (RetIOWPA.fileExistCheck(filename))
                {
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    if (ret==1) return;
                }
                saveActionStkTextWPAThread(filename, set, result_object, frame);
                // show progress dialog
				showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[145][StringList.LANGUAGE]);
                //
                Main.DATA_FOLDER = file.getParent();
                Main.DATA_SAVE_FORMAT = 3;
			}
		}
    }
    
    
 ////////////// SAVE_ACTION PA
    
    private void _saveActionPA()
    {
    	final ResultSubFrame frame = Main.result_frame;
    	if (frame == null) return;
    	frame.readInfoFields(); // update information fields
    	JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
		//
		// custom filters
		fc.setAcceptAllFileFilterUsed(false);
		RetFileFilter filter_ret = new RetFileFilter();
		RetFileFilterOldPA filter_ret_old = new RetFileFilterOldPA();
		TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
		//
        if (!OPERATOR_MODE) // user is in normal mode
        {
			fc.addChoosableFileFilter(filter_ret);
			fc.addChoosableFileFilter(filter_ret_old);
			fc.addChoosableFileFilter(filter_txt_ret);
        	//	
        	switch(Main.DATA_SAVE_FORMAT)
        	{
        	case 0:
        		fc.setFileFilter(filter_ret);
        		break;
        	case 2:
        		fc.addChoosableFileFilter(filter_txt_ret);
        		break;
        	case 4:
        		fc.setFileFilter(filter_ret_old);
        		break;
        		default:
        			fc.setFileFilter(filter_ret);
        			break;
        	}
        }
        else
        {
        	// operator mode (display only selected filter)
        	switch(Main.DATA_SAVE_FORMAT_OPERATOR)
        	{
        	case 0:
        		fc.addChoosableFileFilter(filter_ret);
        		fc.setFileFilter(filter_ret);
        		break;
        	case 2:
        		fc.addChoosableFileFilter(filter_txt_ret);
        		fc.setFileFilter(filter_txt_ret);
        		break;
        	case 4:
        		fc.setFileFilter(filter_ret_old);
        		break;
        		default:
        			fc.addChoosableFileFilter(filter_ret);
            		fc.setFileFilter(filter_ret);
        			break;
        	}
        }
		fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]); 
		fc.setDialogTitle(StrLst[10][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);
		//
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			final File file = fc.getSelectedFile();
			if (file==null)
			{
				Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE] , StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filename = file.getAbsolutePath();
			RetardanceResult result_object = frame.result_object;
			FileFilter ff = fc.getFileFilter();
			if (ff.getDescription().equals(filter_ret.getDescription()))
			{ // ret file
				// check for proper file extension
				if (!filter_ret.isRet(file)) filename += ".ret";
				if (RetIOWPA.fileExistCheck( filename) )
    			{
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    if (ret==1) return;
                }
    			saveRetBinaryPAThread(filename, result_object, frame, Main.PA_SAVE_DATA_FORMAT_NUMBER_NEW );
    			// show progress dialog
    			showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
    			//
    			Main.DATA_FOLDER = file.getParent();
    			Main.DATA_SAVE_FORMAT = 0;
			}
			else if (ff.getDescription().equals(filter_ret_old.getDescription()) )
			{ // ret old file
				// check for proper file extension
				if (!filter_ret.isRet(file)) filename += ".ret";
				if (RetIOWPA.fileExistCheck(filename))
    			{
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    if (ret==1) return;
                }
    			saveRetBinaryPAThread(filename, result_object, frame, Main.PA_SAVE_DATA_FORMAT_NUMBER_OLD);
    			// show progress dialog
    			showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
    			//
    			Main.DATA_FOLDER = file.getParent();
    			Main.DATA_SAVE_FORMAT = 4;
			}
			else if (ff.getDescription().equals(filter_txt_ret.getDescription()))
			{ // ret.txt file
				// check for proper file extension
				if (!filter_txt_ret.isRetText(file)) filename += ".ret.txt";
				if (RetIOPA.fileExistCheck(filename))
                {
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    if (ret==1) return;
                }
                saveRetTextPAThread(filename, result_object, frame);
                // show progress dialog
				showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
                //
                Main.DATA_FOLDER = file.getParent();
                Main.DATA_SAVE_FORMAT = 2;
			}
		}
   }
    
//---------------------------------- END OF SAVE ACTION SECTION --------------------------------//
        
    
    /*---------------------------------------------------------------------------------------
     * METHODS FOR AUTOMATIC PARAMETER COMPUTATION CONCERNING THE MATERIAL AND DISPERSION
     *---------------------------------------------------------------------------------------*/
    
    /**
     * Sets the computed material parameter label to show the computed value of dispersion const
     * @param dispersion_const the computed value
     */
    public void setMaterialParameterCaption(float dispersion_const)
    {
    	detailed_settings_panel_WPA.setMaterialParameterCaption(dispersion_const);
    }
    
    /**
     * Clicks are ignored while the current frame is closing. This button always uses the WPA save
     * path.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt)                                            
    {                                                
    	if (Main.result_frame == null) return;
		if (Main.result_frame.CLOSING) return;
		//
		_saveActionWPA();
    }
    
    /**
     * Opens a frame for the definition of areas on the image
     */
    public void areaAnalysisAction()
    {
    	// Without any result frame there is nothing to analyse.
    	if (Main.N_RESULT_FRAMES == 0) return;
    	// An existing area frame is reused. Circle extraction is switched off and the frame is
    	// shown again, without resetting the drawing state.
    	if (Main.areaframe != null)
    	{
    		Main.areaframe.optionCheck_CircleExtraction(false);  // disable circle extraction when reopening existing frame
    		Main.areaframe.setVisible(true);
    		ResultPanel.DISPLAY_AREAS = true;  // draw any area selection on every frame
    		return;
    	}
    	Main.DRAWING_ENABLED = true;
    	Main.DRAWING_ENABLED_OLD = true;
    	Main.CURRENT_FUNCTION = 1;
    	ResultPanel.DISPLAY_AREAS = true;  // draw any area selection on every frame
    	// Stored in Main.areaframe so later calls reuse this frame instead of creating another.
    	SubAreaAnalysisFrame plot_frame = Main.areaframe = new SubAreaAnalysisFrame(this);
    	plot_frame.setLocation(Main.x_areaframe,Main.y_areaframe);
    	plot_frame.setVisible(true);
    	plot_frame.showGraphDelayed();
    	ResultPanel.DISPLAY_AREAS = true;
    	Main.validateViewportsAllResultFrames();
    }
    
    private void jButtonAreaAnalysisActionPerformed(java.awt.event.ActionEvent evt)
    {
    	areaAnalysisAction();
    }
    
 
    /**
     * Executes a recalculation of a selected frame in a separate thread
     */
    public SwingWorker reCalculateActionThread(final ResultSubFrame result_frame)
    {
    	if (result_frame==null)
		{ 
			Main.showMessageDialog(this, StrLst[317][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		// Frames flagged NO_RECALCULATION cannot be recalculated. The user is told, and no task is
		// started.
		if (result_frame.NO_RECALCULATION)
		{
			// show a message that no recalculation may be performed on this file
			Main.showMessageDialog(this, StrLst[554][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		//
		TaskCalculation thread = new TaskCalculation(result_frame);
    	// The listener is registered before execute() so no progress event from the task is
    	// missed.
    	thread.addPropertyChangeListener(this);
        thread.execute();
        // show indeterminated progress dialog
        showProgressDialog(false, true, StrLst[484][StringList.LANGUAGE], StrLst[311][StringList.LANGUAGE]);
        // Returns null when recalculation was refused, so callers must handle a null worker.
        return thread;
    }
    
    
    // -------------------------------------- RECALCULATE ACTION ------------------------------------------//
    
    
    /**
     * Recalculates the retardance and fast/slow axis image from the corresponding Stokes parameters stored in
     * the corresponding result frame
     * @param rframe link to the result frame
     */
    public void reCalcAction(ResultSubFrame rframe)
    {
    	reCalcAction(true,rframe);
    }
    
    
    /**
     * Recalculates the retardance and fast/slow axis image from the corresponding Stokes parameters stored in
     * the corresponding result frame
     * @param RECALCULATE_K specifies if the dispersion parameter K should be recalculated or not (set as fixed)
     * @param rframe link to the result frame
     */
    public void reCalcAction(boolean RECALCULATE_K, ResultSubFrame rframe)
    {
    	if (rframe == null) return; // check for a valid selected frame
		ResultSubFrame frame = rframe;
		// create temporary stokes data set by reading the data under the lock
		StokesParametersDataSet stokes_data_set = null;
		// The working set is built from the frame's Stokes data while holding Main.lock_data_set,
		// so building it does not interleave with other code that locks on the same object.
		// filter() below then runs on this new set, not on frame.stokes_data_set.
		synchronized(Main.lock_data_set)
		{
			stokes_data_set = new StokesParametersDataSet(frame.stokes_data_set);
		}
		RetardanceResult result_object = frame.result_object;
		// filter the data
		stokes_data_set.filter();
		//	
		if (frame.MEASUREMENT_MODE == 3)
		{
			// MEASUREMENT_MODE 3 uses evaluateK(), mode 4 uses evaluateKQuadruple(), and mode 1
			// (single wavelength) uses no K.
			float K = frame.K_dispersion_parameter;
			if (RECALCULATE_K)
			{
				if (frame.K_AUTOEVALUATION)
				{
					K = frame.evaluateK();
					// evaluateK() may return NaN. The previous K is then kept, so a failed
					// evaluation never feeds NaN into the retardance calculation.
					if (Float.isNaN(K)) K = frame.K_dispersion_parameter; // keep the old K if computing a new one failed
				}
			}
			// K is written back even when it was not re-evaluated, so the frame always holds the
			// value used for this calculation.
			rframe.K_dispersion_parameter = K; // setting K to the current
			// update the parameters in the additionals frame
			if (frame.material_settings_frame!=null) frame.material_settings_frame.updateFields();
			// update the displayed parameters in the extended dialog
			if (ResultSubFrame.K_AUTOEVALUATION_DEFAULT) Main.mainframe.detailed_settings_panel_WPA.setMaterialParameterCaption(K);
			if ( frame.ACCURACY_MODE == 1 || frame.ACCURACY_MODE == 2 )
			{
				// standard evaluation of the retardance
				Calculation_2.calcRetardance(stokes_data_set, result_object, 1, 2, 3, Main.result_frame.K_dispersion_parameter, 10.0F, Main.MEASUREMENT_ALGORITHM);
				// additional low-pass filtering
				if (frame.ACCURACY_MODE == 2)
				{
					// check the level of filtering
					int  radius = ResultSubFrame.getFilteringRadius(false);
					// Input and output arrays are the same, so the filter writes into the result
					// in place. If the radius equals the first high-accuracy level, the second
					// level is applied twice instead of the first level once. Any other radius
					// gets a single pass.
					if (radius != ResultSubFrame.FILTERING_LEVELS_HIGH_ACC[0]) Calculation_2.lowPassFilter(result_object.retardance, result_object.angle, result_object.retardance, result_object.angle, radius, result_object.W, result_object.H); // 1 iteration
					else
					{
						radius = ResultSubFrame.FILTERING_LEVELS_HIGH_ACC[1];
						Calculation_2.lowPassFilter(result_object.retardance, result_object.angle, result_object.retardance, result_object.angle, radius, result_object.W, result_object.H); // 2 iterations
						Calculation_2.lowPassFilter(result_object.retardance, result_object.angle, result_object.retardance, result_object.angle, radius, result_object.W, result_object.H); 
					}
					
				}
			}
			else if ( frame.ACCURACY_MODE == 3)
			{
				// uses the reference data set and the saved Stokes parameters
				Calculation_2.calcRetardanceSuperTriple(frame.data_refset, stokes_data_set, result_object, 1, 2, 3, Main.result_frame.K_dispersion_parameter, 10.0F, Main.MEASUREMENT_ALGORITHM);
			}
		}
		//
        else if (frame.MEASUREMENT_MODE == 4)
		{
        	float K = frame.K_dispersion_parameter;
        	if (RECALCULATE_K) // recalculate K dispersion parameter
			{
				if (frame.K_AUTOEVALUATION)
				{
					K = frame.evaluateKQuadruple();
					// Same NaN fallback as the triple mode: the old K is kept when the quadruple
					// evaluation fails.
					if (Float.isNaN(K)) K = frame.K_dispersion_parameter;
				}
			}
        	rframe.K_dispersion_parameter = K;
			// calculate fast-slow axis
			Calculation_2.calcRetardanceQuadruple(stokes_data_set, result_object, 1, 2, 3, 4, K, K, 10.0F, Main.MEASUREMENT_ALGORITHM);
		}
        //
        else if (frame.MEASUREMENT_MODE == 1)
		{ // single wavelength
			if(frame.ACCURACY_MODE == 1  || frame.ACCURACY_MODE == 2 )
			{
				// The wavelength is derived from the frame's ww_wl through Main.wavelengthWPA, so
				// the frame's own setting is used, not the current global one.
				Calculation_2.calcRetardanceSingleWavelength(stokes_data_set, result_object, frame.ww_wl, Main.wavelengthWPA(frame.ww_wl));
				if (frame.ACCURACY_MODE == 2)
				{
					Calculation_2.lowPassFilter(result_object.retardance, result_object.angle, result_object.retardance, result_object.angle, ResultSubFrame.getFilteringRadius(false), result_object.W, result_object.H);
				}
			}
			else if ( frame.ACCURACY_MODE == 3)
			{
				Calculation_2.calcRetardanceSuperSingleWavelength(frame.data_refset, stokes_data_set, result_object, frame.ww_wl, Main.wavelengthWPA(frame.ww_wl));
			}
		}
		
		// fast/slow axis representation mode
        if (!Main.AXIS_MODE_FAST_SLOW) Calculation_2.doFastSlowAxis(result_object, false);
		// Order matters here. The unfiltered copy is taken after the axis conversion but before
		// spike removal, so it holds axis-converted retardance with no spike filtering.
		frame.setRetUnfiltered(result_object.retardance); // set up the unfiltered (original) retardance image
		// remove spikes if the spike filter is enabled
		if (frame.isSpikeFilterON()) Calculation_2.spikeRemoval(result_object, ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);
		frame.result_object = result_object; // update the result object
		frame.updateDisplaySimple(true, true);
		frame.updateDisplay(false);
    }
    
    public void saveDisplayImage(ResultSubFrame result_frame, String filepath, int format)
    {
    	BufferedImage image = null;
    	if (result_frame == null) return;
    	// Remember the S0 state so it can be restored after export. When S0 is shown, it is hidden
    	// and the display refreshed before grabbing the image, so the saved image does not contain
    	// S0.
    	boolean rf_s0_display = result_frame.S0_DISPLAY;
    	if (rf_s0_display)
    	{
    		result_frame.setS0Display(false, false); // hide the S0
    		result_frame.updateDisplay(false);
    		image = result_frame.getImage(true);
    	}
    	else image = result_frame.getImage(true);
    	
		try
		{
			// Format codes: 0 png, 1 bmp, 2 jpg, 3 tiff. Any other code writes no file. An
			// IOException is only logged, and the S0 state is still restored afterwards.
			if (format==0) ImageIO.write(image, "png" , new File(filepath));
			else if (format == 1) ImageIO.write(image, "bmp", new File(filepath));
			else if (format == 2) ImageIO.write(image, "jpg", new File(filepath));
			else if (format == 3) ImageIO.write(image, "tiff", new File(filepath));
		} catch (IOException ex)
		{
			if (Main.handler!=null) ExceptionHandler.appendError(ex, "I/O writing error : writing error [" + filepath + "]");
		}
		if (rf_s0_display)
		{
			result_frame.setS0Display(rf_s0_display, false); // show the S0 if before the operation
		}
		result_frame.updateDisplaySimple(true, false);
    }

 
}
