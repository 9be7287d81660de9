package EvbeTor;

import CameraControl.CameraPanel;

import DataStructures.RetardanceResult;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;

import MotorControl.MotorControl_2;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Key handlers are empty. The frame listens for property changes from the workers it starts.
 */
public class MainFrame extends JFrame implements KeyListener,
    PropertyChangeListener {

  public ProgressDialog progress_dialog;
  public static boolean ABORT_OPERATION;

  static {
    ABORT_OPERATION = false;
  }

  public static String[][] StrLst = StringList.StrLst;
  public JButton jButtonInitialize;
  public JButton jButtonMeasurement;
  public JButton jButtonQuickSave;

  public ResultSubFrame createNewResultFrame(boolean MEASUREMENT_FRAME)
  {
    // This is the same lock the initialization and measurement workers hold for their whole
    // collection, so creating a window waits until a running one finishes.
    synchronized(Main.lock_data_set)
    {
      RetardanceResult result_object = Main.newResultObject(Main.W_WPA_AFTER, Main.H_WPA_AFTER);
      if (result_object == null) return null;
      StokesParametersDataSet set = Main.newStokesDataSet(Main.W_WPA_AFTER, Main.H_WPA_AFTER);
        if (set == null) return null;
      int id = Main.newResultFrameID();
        // IDs of 12 or above are refused and no window is created.
        if (id >= 12) return null;
      ResultSubFrame result_frame = new ResultSubFrame(this, false, result_object, set, Main.x_result_frame, Main.y_result_frame, id);
        if (result_frame == null) return null;
      result_frame.MEASUREMENT_FRAME = MEASUREMENT_FRAME;

      // cascade the position of the next result window
      Main.y_result_frame += 40;
      Main.x_result_frame += 40;
      // Positions step by 40 and wrap independently, and the new position is only for the next
      // window. For example, x 515 becomes 555 and is kept, then 595 wraps to 395. Likewise y 300
      // wraps to 140.
      if (Main.x_result_frame > 555)
      {
        Main.x_result_frame = 395;
      }
      if (Main.y_result_frame > 260)
      {
        Main.y_result_frame = 140;
      }

      // Once any result window exists, Initialize is disabled until a worker re-enables it.
      jButtonInitialize.setEnabled(false);
      Main.result_frame = result_frame;
      result_frame.reSetDisplayConditions();

      return Main.addResultFrame(result_frame);
    }
  }

  /**
   * This overload wraps the given result and dataset, and allocates fresh ones only for null
   * arguments. It also recopies the reference S0 into the dataset before display setup.
   */
  public ResultSubFrame createNewResultFrame(RetardanceResult result_obj, StokesParametersDataSet set_obj,
                                             boolean MEASUREMENT_FRAME)
  {
    synchronized(Main.lock_data_set)
    {
      RetardanceResult result_object = result_obj;
      if (result_obj == null) result_object = new RetardanceResult(Main.W_WPA_AFTER, Main.H_WPA_AFTER);

      StokesParametersDataSet set = set_obj;
      if (set_obj == null) set = new StokesParametersDataSet(Main.W_WPA_AFTER, Main.H_WPA_AFTER);

      int id = Main.newResultFrameID();
        if (id >= 12) return null;
      ResultSubFrame result_frame = new ResultSubFrame(this, false, result_object, set, Main.x_result_frame, Main.y_result_frame, id);
        if (result_frame == null) return null;
      result_frame.recopyS0RefToDataset();
      result_frame.MEASUREMENT_FRAME = MEASUREMENT_FRAME;

      // cascade the position of the next result window
      Main.y_result_frame += 40;
      Main.x_result_frame += 40;
      if (Main.x_result_frame > 555)
      {
        Main.x_result_frame = 395;
      }
      if (Main.y_result_frame > 260)
      {
        Main.y_result_frame = 140;
      }

      jButtonInitialize.setEnabled(false);
      Main.result_frame = result_frame;
      result_frame.reSetDisplayConditions();

      return Main.addResultFrame(result_frame);
    }
  }

  protected void setGraphsBounds(float[] bounds_3D, float[] bounds_line, float[] bounds_area)
  {
    if (Main.frame3D != null) Main.frame3D.setGraphBounds(bounds_3D);
    if (Main.lineframe != null) Main.lineframe.setGraphBounds(bounds_line);
    if (Main.areaframe != null) Main.areaframe.setGraphBounds(bounds_area);
  }

  /**
   * Bounds of graph windows that are not open are left as they are in the arrays.
   */
  protected void getGraphsBounds(float[] bounds_3D, float[] bounds_line, float[] bounds_area)
  {
    if (Main.frame3D != null) Main.frame3D.getGraphBounds(bounds_3D);
    if (Main.lineframe != null) Main.lineframe.getGraphBounds(bounds_line);
    if (Main.areaframe != null) Main.areaframe.getGraphBounds(bounds_area);
  }


  @Override
  public void keyTyped(KeyEvent e) { }

  @Override
  public void keyPressed(KeyEvent e) { }

  @Override
  public void keyReleased(KeyEvent e) { }

  public void showProgressDialog(boolean interruptable, boolean indeterminate, String title, String message)
  {
    // The dialog is created once and reused. Each show resets progress to 0.
    if (progress_dialog == null) progress_dialog = new ProgressDialog(this, interruptable, indeterminate, title, message);
    else progress_dialog.setDialog(interruptable, indeterminate, title, message);
    progress_dialog.setProgressValue(0);
    progress_dialog.setVisible(true);
  }

  public class TaskInitialization extends SwingWorker<Void, Void>
  {
    StokesParametersDataSet dataset;
    ResultSubFrame result_frame;

    public TaskInitialization(StokesParametersDataSet new_dataset, ResultSubFrame parent_result_tframe)
    {
      dataset = new_dataset;
      result_frame = parent_result_tframe;
    }

    public void setProgressManual( int p)
    {
      setProgress(p);
    }

    @Override
    public Void doInBackground()
    {
      jButtonInitialize.setEnabled(false);
      jButtonMeasurement.setEnabled(false);
      jButtonQuickSave.setEnabled(false);
      synchronized(Main.lock_data_set)
      {
        if (result_frame != null)
        {
          showHideProgress(true);
          setProgress(0);
          _initializationDataCollectionWPA(dataset, result_frame, this);
          Main.reference_set = new StokesParametersDataSet(dataset);
          // On abort the flag is deliberately left set, so done() takes its abort branch. The
          // reference copy above has already been taken from the partial data.
          if (ABORT_OPERATION)
          {
            if (progress_dialog != null) progress_dialog.setVisible(false);
            MotorControl_2.motorReturnHome(false);
            return null;
          }
          if (!ABORT_OPERATION)
          {
            result_frame.stokes_data_set = dataset;
            Main.INITIALIZATION_OVER = true;
          }
          ABORT_OPERATION = false;
          jButtonQuickSave.setEnabled(false);
        }
        if (progress_dialog != null) progress_dialog.setVisible(false);
        return null;
      }
    }

    @Override
    public void done()
    {
      setProgress(100);
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {}


      showHideProgress(false);

      // The abort branch leaves Initialize and Measurement disabled. Only the success branch
      // re-enables them. QuickSave stays disabled in both.
      if (ABORT_OPERATION)
      {
        ABORT_OPERATION = false;
        Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
      }
      else
      {
        ABORT_OPERATION = false;
        jButtonInitialize.setEnabled(true);
        jButtonMeasurement.setEnabled(true);
        Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
      }
    }
  }

  public void initializeActionThread(ResultSubFrame frame)
  {
    if (frame == null) return;
    Main.result_frame = frame;
    StokesParametersDataSet dset = frame.stokes_data_set;
    TaskInitialization initialization_thread = new TaskInitialization(dset, frame);
    initialization_thread.addPropertyChangeListener(this);
    initialization_thread.execute();
    showProgressDialog(true, false, StrLst[480][StringList.LANGUAGE], StrLst[172][StringList.LANGUAGE]);
  }

    private void jButtonInitializeActionPerformed(ActionEvent evt) {

    }

  public void setEnabledButtonMeasurementQuickSave(boolean state_measurement, boolean state_quick_save)
  {
    jButtonMeasurement.setEnabled(state_measurement);
    jButtonQuickSave.setEnabled(state_quick_save);
  }
  public void setEnabledButtonMeasurement(boolean state_measurement)
  {
    jButtonMeasurement.setEnabled(state_measurement);
  }


    private void _initializationDataCollectionPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task)
    {
      boolean REPORT = task != null;
      float[] s0 = dataset.wl_sets[2].ref.s0;
      float[] s1 = dataset.wl_sets[2].ref.s1;
      float[] s2 = dataset.wl_sets[2].ref.s2;
      float[] s3 = dataset.wl_sets[2].ref.s3;
      int kaisu_tmp = Main.getBaselineFrameNumber();
      long exp_tmp = 1023L;
      int kido_tmp = 100;
      long n_exp_tmp = 0L;
      Main.camera_dialog.dataCollectionRefPA(kaisu_tmp, exp_tmp, kido_tmp, n_exp_tmp);
      int size = Main.W_PA_AFTER * Main.H_PA_AFTER;
      int res = -1;
      while (res != 0)
      {
        res = Main.camera_dialog.getRefData(size, s0, s1, s2, s3);
        int pprg = (int) CameraPanel.getProgress();
        // Progress is capped at 99 while polling, so 100 is reported only after getRefData returns
        // 0.
        if (pprg > 99) pprg = 99;
        if (pprg < 0) pprg = 0;
        if (REPORT) task.setProgressManual(pprg);
        // Abort is honoured here only once the camera reports at least 1% progress. Before that
        // the loop keeps polling.
        if (ABORT_OPERATION && pprg >= 1)
        {
          Main.camera_dialog.cancelOperation();
          return;
        }
      }

      if (task != null && REPORT)
      {
        task.setProgressManual(100);
      }


      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex) {}
      // Abort is checked again after the one-second pause, so an abort during the pause leaves the
      // frame's S0 untouched.
      if (ABORT_OPERATION) return;

      frame.recopyS0RefToDataset(s0);
      Main.camera_dialog.showHideAccumulationImage(false);
    }

    private void _initializationDataCollectionWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task)
    {
      // Modes other than 1, 3 and 4 collect nothing. The caller still copies the dataset and marks
      // initialization over.
      switch (frame.MEASUREMENT_MODE)
      {
        case 1: _initializationDataCollectionSingleWPA(dataset, frame, task);
        break;
        case 3: _initializationDataCollectionTripleWPA(dataset, frame, task);
        break;
        case 4: _initializationDataCollectionQuadrupleWPA(dataset, frame, task);
        break;
      }
    }

  class TaskCalculation extends SwingWorker<Void, Void>
  {
    ResultSubFrame result_frame;
    TaskCalculation(ResultSubFrame rf)
    {
      result_frame = rf;
    }

    @Override
    protected Void doInBackground()
    {
      if (result_frame == null) return null;
      reCalcAction(result_frame);
      return null;
    }

    @Override
    public void done()
    {
      if (progress_dialog != null) progress_dialog.setVisible(false);
      setProgress(100);
      showHideProgress(false);
    }
  }

  class TaskMeasurement extends SwingWorker<Void, Void>
  {
    RetardanceResult result_object;
    StokesParametersDataSet dataset;
    ResultSubFrame result_frame;

    public TaskMeasurement(RetardanceResult new_result_object, StokesParametersDataSet new_dataset, ResultSubFrame parent_result_frame)
    {
      result_object = new_result_object;
      dataset = new_dataset;
      result_frame = parent_result_frame;
    }

    public void setProgressManual( int p)
    {
      setProgress(p);
    }

    @Override
    public Void doInBackground()
    {
      jButtonInitialize.setEnabled(false);
      jButtonMeasurement.setEnabled(false);
      jButtonQuickSave.setEnabled(false);
      synchronized(Main.lock_data_set)
      {
        if (result_frame != null)
        {
          showHideProgress(true);
          setProgress(0);
          _measurementDataCollectionWPA(dataset, result_frame, this);
          // On abort the flag stays set for done(), and the return skips the increment and field
          // assignment below. A new window still unfinished is closed only when every measurement
          // opens a new window and it is not the first window.
          if (ABORT_OPERATION)
          {
            if (progress_dialog != null) progress_dialog.setVisible(false);
            if (Main.ALWAYS_OPEN_NEW_WINDOW && !result_frame.FIRST_WINDOW && !result_frame.MEASUREMENT_FINISHED) result_frame.emergencyClose();
            MotorControl_2.motorReturnHome(false);
            return null;
          }
          if (!ABORT_OPERATION)
          {
            result_frame.result_object = result_object;
            result_frame.stokes_data_set = dataset;
          }
        }
      }
      // This runs after the data lock is released, so the homing move and counter increment happen
      // outside it.
      ABORT_OPERATION = false;
      Main.MEASUREMENT_NUMBER++;
      MotorControl_2.motorReturnHome(false);
      if (progress_dialog != null) progress_dialog.setVisible(false);
      return null;
    }

    @Override
    public void done()
    {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run()
        {

          setProgress(100);
          try {
            Thread.sleep(100);
          } catch (InterruptedException ex) {}

          showHideProgress(false);
          // The abort branch re-enables Initialize and Measurement but keeps QuickSave off, and
          // marks the frame so it is not recalculated.
          if (ABORT_OPERATION)
          {
            jButtonInitialize.setEnabled(true);
            jButtonMeasurement.setEnabled(true);
            jButtonQuickSave.setEnabled(false);
            ABORT_OPERATION = false;
            result_frame.NO_RECALCULATION = true;
            Main.camera_dialog.showHideAccumulationImage(false);
            Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
          }
          else
          {
            ABORT_OPERATION = false;
            result_frame.NO_RECALCULATION = false;
            // Recalculation runs before the display updates and the optional quick save, so both
            // see the new results. The frame is marked finished last.
            reCalcAction(result_frame);

            result_frame.updateWindowDesign();
            result_frame.updateDisplay(false);
            result_frame.updateInfoFields();

            if (Main.AUTO_QUICK_SAVE)
            {
              _quicksaveAction(result_frame, true);
            }

            jButtonInitialize.setEnabled(true);
            jButtonMeasurement.setEnabled(true);
            jButtonQuickSave.setEnabled(true);
            result_frame.MEASUREMENT_FINISHED = true;
            Main.camera_dialog.showHideAccumulationImage(false);
            Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
            }
        }});
    }
  }


  private void _measurementActionThread(ResultSubFrame frame)
  {
    if (frame == null) return;
    Main.result_frame = frame;
    RetardanceResult robj = frame.result_object;
    StokesParametersDataSet dset = frame.stokes_data_set;
    TaskMeasurement measurement_thread = new TaskMeasurement(robj, dset, frame);
    measurement_thread.addPropertyChangeListener(this);
    measurement_thread.execute();
    showProgressDialog(true, false, StrLst[481][StringList.LANGUAGE], StrLst[174][StringList.LANGUAGE]);
    // This clears the title of the frame set just above as current.
    Main.result_frame.filename_title_bar = "";
  }

    private void jButtonMeasurementActionPerformed(ActionEvent evt) {

    }

    private void _measurementDataCollectionPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task)
    {
      boolean REPORT = task != null;
      float[] s0 = dataset.wl_sets[2].ana.s0;
      float[] s1 = dataset.wl_sets[2].ana.s1;
      float[] s2 = dataset.wl_sets[2].ana.s2;
      float[] s3 = dataset.wl_sets[2].ana.s3;
      int kaisu_tmp = Main.getMeasurementFrameNumber();
      long expo_tmp = 1023L;
      int start_x_tmp = 0;
      int start_y_tmp = 0;
      int end_x_tmp = 0;
      int end_y_tmp = 0;

      // Abort is checked before and after starting collection. Unlike the PA baseline, here it
      // stops without waiting for any progress.
      if (ABORT_OPERATION) return;

      Main.camera_dialog.dataCollectionAnaPA(kaisu_tmp, expo_tmp, start_x_tmp, start_y_tmp, end_x_tmp, end_y_tmp);

      if (ABORT_OPERATION) return;

      int size = Main.W_PA_AFTER * Main.H_PA_AFTER;
      int res = -1;
      while (res != 0)
      {
        res = Main.camera_dialog.getAnaData(size, s0, s1, s2, s3);
        int pprg = (int) CameraPanel.getProgress();
        if (pprg > 99) pprg = 99;
        if (pprg < 0) pprg = 0;
        if (REPORT) task.setProgressManual(pprg);
        if (ABORT_OPERATION)
        {
          Main.camera_dialog.cancelOperation();
          return;
        }
      }

      // New measurement data is marked unsaved before S0 is copied into the frame.
      frame.DATA_SAVED = false;
      if (REPORT) task.setProgressManual(100);
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex) {}
      frame.recopyS0AnaToDataset(s0);

      Main.camera_dialog.showHideAccumulationImage(false);
    }

    private void _measurementDataCollectionWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task)
    {
      // Modes 1 and 3 pick the collection by accuracy. Accuracy 1 and 2 share the normal path and
      // 3 uses the Super path. Mode 4 ignores accuracy. Unlisted combinations collect nothing.
      switch (frame.MEASUREMENT_MODE)
      {
        case 1:
          switch (frame.ACCURACY_MODE)
          {
            case 1:
            case 2:
              _measurementDataCollectionSingleWPA(dataset, frame, task);
            break;
            case 3:
              _measurementDataCollectionSuperSingleWPA(dataset, frame, task);
            break;
          }
        break;
        case 3:
          switch (frame.ACCURACY_MODE)
          {
            case 1:
            case 2:
              _measurementDataCollectionTripleWPA(dataset, frame, task);
            break;
            case 3:
              _measurementDataCollectionSuperTripleWPA(dataset, frame, task);
            break;
          }
        break;
        case 4:
          _measurementDataCollectionQuadrupleWPA(dataset, frame, task);
        break;
      }
    }

  private void _initializationDataCollectionTripleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task)
  {
    final int ts = 10;
    float P = 0;
    boolean REPORT = task != null;

    // The motor is homed before the first move, and again on every exit path.
    MotorControl_2.motorReturnHome(false);

    // baseline is taken at wavelength positions 1, 2 and 3, each one third of the progress
    for (int wl=0; wl<6; wl++)
    {
      // Only wavelength slots 1, 2 and 3 with an existing set are measured. The others are skipped
      // without moving the motor.
      if ((wl == 1 || wl == 2 || wl == 3) && dataset.wl_sets[wl] != null)
      {
        MotorControl_2.motorGoTo(wl);
        // Without the motor the user is asked to set the position by hand. The number shown is
        // 1-based.
        if (!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog, StrLst[2][StringList.LANGUAGE] + Integer.toString(wl+1), StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
        Main.camera_dialog.showHideAccumulationImage(false);
        int kaisu_tmp = Main.getBaselineFrameNumber();
        long exp_tmp = 1023L;
        int kido_tmp = 100;
        long n_exp_tmp = 0L;

        // The camera call takes the 1-based position number.
        Main.camera_dialog.dataCollectionRefWPA(kaisu_tmp, exp_tmp, kido_tmp, n_exp_tmp, wl+1, task);
        task.setProgressManual((int)P);

        try {
          Thread.sleep(ts);
        } catch (InterruptedException ex) {}
        if (dataset.wl_sets[wl] == null) dataset.wl_sets[wl] = new StokesParamSingleWavelengthSet(dataset.W, dataset.H);
        float[] s0 = dataset.wl_sets[wl].ref.s0;
        float[] s1 = dataset.wl_sets[wl].ref.s1;
        float[] s2 = dataset.wl_sets[wl].ref.s2;
        float[] s3 = dataset.wl_sets[wl].ref.s3;
        int res = -1;
        while (res != 0)
        {
          int size = Main.W_WPA_AFTER*Main.H_WPA_AFTER;
          res = Main.camera_dialog.getRefData(size, s0, s1, s2, s3);
          // Each of the three positions gets a third of the bar. With P about 33.3 and camera
          // progress 60 this gives 53. Values are pushed only once they reach P+1, so a new
          // position never reports below its starting share.
          int pprg = (int)(P+CameraPanel.getProgress()/3.0);
          if (pprg > 99) pprg = 99;
          if (pprg < 0) pprg = 0;
          if (REPORT && pprg >= (P+1)) task.setProgressManual(pprg);
          if (ABORT_OPERATION)
          {
            Main.camera_dialog.cancelOperation();
            MotorControl_2.motorReturnHome(false);
            Main.camera_dialog.showHideAccumulationImage(false);
            return;
          }
        }

        // Only the middle position's S0 is copied into the frame's reference.
        if (wl == 2) frame.recopyS0RefToDataset(s0);

        if (ABORT_OPERATION)
          {
            MotorControl_2.motorReturnHome(false);
            Main.camera_dialog.showHideAccumulationImage(false);
            return;
          }


        // After the first and second positions the bar reads about 33 and 66.
        P += 100.0/3;
        task.setProgressManual((int)P);
        try {
          Thread.sleep(ts);
        } catch (InterruptedException ex) {}
      }
    }

    MotorControl_2.motorReturnHome(false);

    // This is reached only when no position was aborted, because each abort path returns before
    // it.
    Main.MULTI_WL_BASELINE_OVER = true;

    Main.camera_dialog.showHideAccumulationImage(false);
  }
}
