/*
 * Stand-in for the camera device panel that CameraControl.CameraPreviewDialog wraps. These
 * machines have no camera and this build never opens the camera window, so this plain stand-in
 * only lets its callers compile: it captures nothing and shows nothing. ERR is true (no camera),
 * the progress stays 0, the data getters return -1 (no data) and fill nothing, and every other
 * call does nothing and returns -1 or false.
 */
package CameraControl;

import EvbeTor.MainFrame;

@SuppressWarnings("serial")
public class CameraPanel extends javax.swing.JPanel {

    /** True when no camera answers, which is always the case here. */
    public boolean ERR = true;
    /** Enlarged preview; kept by CameraPreviewDialog. */
    public boolean ENLARGE = false;

    /** Progress of the running acquisition in percent; none runs. */
    public static float getProgress() { return 0; }

    public void init() {}
    public void cameraStart() {}
    public void cameraRestart() {}
    public void cameraStopPreview() {}
    public void stopLibrary() {}

    public int showDialog(String title, int x, int y, int w, int h) { return -1; }
    public int cameraInit() { return -1; }
    public int cameraStartPA(long gain, long expo, int x, int y, int width, int height, float kakudai) { return -1; }
    public int cameraStartWPA(long gain, long expo, int x, int y, int width, int height, float kakudai) { return -1; }

    public int dataCollectionRefPA(int kaisu, long expo, int kido, long new_expo) { return -1; }
    public int dataCollectionAnaPA(int kaisu, long last_expo, int start_x, int start_y, int end_x, int end_y) { return -1; }
    public int dataCollectionRefWPA(int kaisu, long expo, int kido, long new_expo, int num, MainFrame.TaskInitialization task) { return -1; }
    public int dataCollectionAnaWPA(int kaisu, long last_expo, int start_x, int start_y, int end_x, int end_y, int num) { return -1; }
    public int customDataCollectionRefWPA(float[] custom_sekisan, int num) { return -1; }
    public int customDataCollectionAnaWPA(float[] custom_sekisan, int num) { return -1; }

    public boolean hoseiReadPA() { return false; }
    public boolean hoseiReadWPA() { return false; }

    /** 0 would mean the data are ready and filled in; here there are none. */
    public int getRefData(int size, float[] s0, float[] s1, float[] s2, float[] s3) { return -1; }
    public int getAnaData(int size, float[] s0, float[] s1, float[] s2, float[] s3) { return -1; }
    public int getRawData(int size, float[] gazo) { return -1; }
    public int getAvgRawData(int w, int h, float[] gazo) { return -1; }

    public int setExposure(long expo) { return -1; }
    public int showHideAccumulationImage(boolean show) { return -1; }
    public int cancelOperation() { return -1; }

    public void setIntensityIndicatorView(boolean b) {}
    public void setPolImView(boolean b) {}
    public void setLuminosityContrastParameters(float lum, float cont) {}
}
