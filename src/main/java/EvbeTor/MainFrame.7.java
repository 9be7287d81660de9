package EvbeTor;

import Calculation.Calculation_2;
import DataIO.RetIOWPA;

import Display.WindowDisplayMode;
import QuasaVo.SpikeFilterSettingsFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * Main frame
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {

    /**
     * Indexed as [message id][StringList.LANGUAGE].
     */
    public static String[][] StrLst = StringList.StrLst;

    /**
     * Spike Filter settings frame
     */
    public SpikeFilterSettingsFrame spikefilter_settings_frame;

    private JComboBox jComboBoxDisplayConfigFile;

    /**
     * Initialize ComboBoxDisplayConfigFile
     */
    private void _initializeComboBoxDisplayConfigFile() {
        // Set combo box of CFG file
        // Remove all listeners
        for (ActionListener al : jComboBoxDisplayConfigFile.getActionListeners()) {
            // Listeners are removed first because removeAllItems and the first addItem change the
            // selection. That fires ActionEvents, which would otherwise run
            // jComboBoxDisplayConfigFileActionPerformed while the list is half built. This also
            // drops any listener other than the one re-added below.
            jComboBoxDisplayConfigFile.removeActionListener(al);
        }
        // Set items
        jComboBoxDisplayConfigFile.removeAllItems();
        // Main.cfgfile_names must hold at least CFGFILE_NUM entries.
        for (int i = 0; i < Main.CFGFILE_NUM; i++) {
            jComboBoxDisplayConfigFile.addItem(Main.cfgfile_names[i]);
        }
        // Add listener
        jComboBoxDisplayConfigFile.addActionListener((ActionEvent evt) -> {
            jComboBoxDisplayConfigFileActionPerformed(evt);
        });
    }

    /**
     * Set Index of ComboBoxDisplayConfigFile and update it
     */
    private void _setComboBoxDisplayConfigFileSelectedIndex(int index) {
        // An out-of-range index is ignored, and the listeners and selection stay as they were.
        if (index >= 0 && index < jComboBoxDisplayConfigFile.getItemCount()) {
            // Remove all listeners
            for (ActionListener al : jComboBoxDisplayConfigFile.getActionListeners()) {
                // Detached so that setSelectedIndex does not trigger
                // jComboBoxDisplayConfigFileActionPerformed.
                jComboBoxDisplayConfigFile.removeActionListener(al);
            }
            // Set index
            jComboBoxDisplayConfigFile.setSelectedIndex(index);
            // Add listener
            jComboBoxDisplayConfigFile.addActionListener((ActionEvent evt) -> {
                jComboBoxDisplayConfigFileActionPerformed(evt);
            });
        }
    }

    /**
     * Read Display settings from CFG file
     *
     * @param cfgfile Config No
     */
    private void _readDisplaySettings(int cfgfile) {
        if (cfgfile >= Main.cfgfile_names.length) {
            return;
        }

        // Current values of display conditions
        float[] bounds_3D = new float[6];
        float[] bounds_line = new float[6];
        float[] bounds_area = new float[6];
        int display_mode = WindowDisplayMode.DEFAULT_DISPLAY_MODE;
        Color monochrome_color = WindowDisplayMode.CUSTOM_monochrome_color;
        int colormap_id = WindowDisplayMode.CUSTOM_COLORMAP_ID;
        int step_num = WindowDisplayMode.DEFAULT_step_num;
        float threshold_low = WindowDisplayMode.DEFAULT_threshold_low;
        float threshold_high = WindowDisplayMode.DEFAULT_threshold_high;
        boolean arrow = WindowDisplayMode.DEFAULT_ARROW;
        boolean arrow_fixed_length = WindowDisplayMode.DEFAULT_ARROW_FIXED_LENGTH;
        int arrow_length = WindowDisplayMode.DEFAULT_arrow_fixed_length;
        float arrow_factor = WindowDisplayMode.DEFAULT_arrow_factor;
        int arrow_interval = WindowDisplayMode.DEFAULT_arrow_interval;
        boolean arrow_thres_on = WindowDisplayMode.DEFAULT_ARROW_THRESHOLD;
        float arrow_thres = WindowDisplayMode.DEFAULT_arrows_threshold;
        boolean autoscale = WindowDisplayMode.DEFAULT_AUTO_SCALE;
        float min = WindowDisplayMode.DEFAULT_min;
        float max = WindowDisplayMode.DEFAULT_max;
        int min_step = WindowDisplayMode.DEFAULT_min_step;
        int max_step = WindowDisplayMode.DEFAULT_max_step;
        int color_freq = WindowDisplayMode.DEFAULT_COLOR_FREQ;
        int monochrome_color_r = monochrome_color.getRed();
        int monochrome_color_g = monochrome_color.getGreen();
        int monochrome_color_b = monochrome_color.getBlue();
        // PA_WPA is fixed to false, so only the _WPA fields of Calculation_2 are set. Their
        // defaults are therefore 1.5, 300.0, 1.0, 10, 2 and 10.
        boolean PA_WPA = false;
        boolean angle_display_coarse_fine = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE;
        boolean unit_mm = WindowDisplayMode.UNIT_MM_PIX;
        boolean binary_mask = WindowDisplayMode.BINARY_MASK;
        float binary_mask_threshold = WindowDisplayMode.binary_mask_threshold;
        boolean small_retardation_whitening = WindowDisplayMode.DEFAULT_SMALL_RETARDATION_WHITENING;

        // Read CFG file
        try {
            Properties prop = new Properties();
            String filename = Main.cfgfile_names[cfgfile] + ".cfg";
            // If the file is missing, the method returns before anything is applied, so open
            // frames, stored defaults, Calculation_2 parameters and the spike filter frame all
            // keep their current values.
            if (!new File(Main.CFG_FOLDER + "\\" + filename).exists()) {
                return;   // Do not do anything if CFG file does not exist
            }
            prop.load(new FileInputStream(Main.CFG_FOLDER + filename));
            String value;
            // Graph Boundaries
            value = prop.getProperty("LINE_Xmin", "0");
            // A value that does not parse throws NumberFormatException. The IOException handler
            // below does not catch it, so it leaves this method before any setting is applied.
            bounds_line[0] = Float.valueOf(value);
            value = prop.getProperty("LINE_Xmax", "100");
            bounds_line[1] = Float.valueOf(value);
            value = prop.getProperty("LINE_Zmin", "0");
            bounds_line[4] = Float.valueOf(value);
            value = prop.getProperty("LINE_Zmax", "100");
            bounds_line[5] = Float.valueOf(value);
            value = prop.getProperty("AREA_Xmin", "0");
            bounds_area[0] = Float.valueOf(value);
            value = prop.getProperty("AREA_Xmax", "100");
            bounds_area[1] = Float.valueOf(value);
            value = prop.getProperty("AREA_Zmin", "0");
            bounds_area[4] = Float.valueOf(value);
            value = prop.getProperty("AREA_Zmax", "100");
            bounds_area[5] = Float.valueOf(value);
            value = prop.getProperty("3D_AngleX", "0");
            bounds_3D[0] = Float.valueOf(value);
            value = prop.getProperty("3D_AngleY", "0");
            bounds_3D[1] = Float.valueOf(value);
            value = prop.getProperty("3D_AngleZ", "0");
            bounds_3D[2] = Float.valueOf(value);
            value = prop.getProperty("3D_Zmin", "0");
            bounds_3D[4] = Float.valueOf(value);
            value = prop.getProperty("3D_Zmax", "0");
            bounds_3D[5] = Float.valueOf(value);
            // Display Mode
            value = prop.getProperty("DISPLAY_MODE", "0");
            display_mode = Integer.valueOf(value);
            value = prop.getProperty("MONOCHROME_COLOR_R", "255");
            monochrome_color_r = Integer.valueOf(value);
            value = prop.getProperty("MONOCHROME_COLOR_G", "50");
            monochrome_color_g = Integer.valueOf(value);
            value = prop.getProperty("MONOCHROME_COLOR_B", "50");
            monochrome_color_b = Integer.valueOf(value);
            // java.awt.Color throws IllegalArgumentException when a component is outside 0-255,
            // and that exception is not caught here.
            monochrome_color = new Color(monochrome_color_r, monochrome_color_g, monochrome_color_b);
            value = prop.getProperty("COLORMAP_ID", "0");
            colormap_id = Integer.valueOf(value);
            value = prop.getProperty("STEP_NUM", "10");
            step_num = Integer.valueOf(value);
            // The "THRESHOLD" key holds the high threshold. _saveDisplaySettings writes
            // getThresholdHigh() under the same key.
            value = prop.getProperty("THRESHOLD", "50");
            threshold_high = Float.valueOf(value);
            value = prop.getProperty("THRESHOLD_LOW", "0");
            threshold_low = Float.valueOf(value);
            value = prop.getProperty("ARROW", "false");
            arrow = Boolean.valueOf(value);
            value = prop.getProperty("ARROW_FIXED_LENGTH", "true");
            arrow_fixed_length = Boolean.valueOf(value);
            // Property keys are case-sensitive, so "arrow_fixed_length" (an integer length) and
            // "ARROW_FIXED_LENGTH" (a boolean) are separate entries. The same holds for "CUSTOM_m"
            // (min) and "CUSTOM_M" (max).
            value = prop.getProperty("arrow_fixed_length", "6");
            arrow_length = Integer.valueOf(value);
            value = prop.getProperty("UNIT_MM_DEFAULT", "false");
            unit_mm = Boolean.valueOf(value);
            value = prop.getProperty("BINARY_MASK", "false");
            binary_mask = Boolean.valueOf(value);
            value = prop.getProperty("binary_mask_threshold", "50");
            binary_mask_threshold = Float.valueOf(value);
            value = prop.getProperty("arrow_factor", "1.0");
            arrow_factor = Float.valueOf(value);
            value = prop.getProperty("arrow_interval", "15");
            arrow_interval = Integer.valueOf(value);
            value = prop.getProperty("arrow_thres_on", "false");
            arrow_thres_on = Boolean.valueOf(value);
            value = prop.getProperty("arrow_thres", "5");
            arrow_thres = Float.valueOf(value);
            value = prop.getProperty("AUTOSCALE", "false");
            autoscale = Boolean.valueOf(value);
            value = prop.getProperty("ANGLE_DISPLAY_COARSE_FINE", "true");
            angle_display_coarse_fine = Boolean.valueOf(value);
            value = prop.getProperty("SMALL_RETARDATION_ANGLE_WHITENING", "true");
            small_retardation_whitening = Boolean.valueOf(value);
            value = prop.getProperty("CUSTOM_m", "0");
            min = Float.valueOf(value);
            value = prop.getProperty("CUSTOM_M", "100");
            max = Float.valueOf(value);
            value = prop.getProperty("COLOR_FREQ", "1");
            color_freq = Integer.valueOf(value);
            value = prop.getProperty("MIN_STEP", "10");
            min_step = Integer.valueOf(value);
            value = prop.getProperty("MAX_STEP", "1000");
            max_step = Integer.valueOf(value);

            // Parameters
            value = prop.getProperty("T_MIN", PA_WPA ? "0.2" : "1.5");
            if (PA_WPA) {
                Calculation_2.t_min_PA = Float.valueOf(value);
            } else {
                Calculation_2.t_min_WPA = Float.valueOf(value);
            }
            value = prop.getProperty("T_MAX_G", PA_WPA ? "10.0" : "300.0");
            if (PA_WPA) {
                Calculation_2.t_max_g_PA = Float.valueOf(value);
            } else {
                Calculation_2.t_max_g_WPA = Float.valueOf(value);
            }
            value = prop.getProperty("T_MED", PA_WPA ? "0.2" : "1.0");
            if (PA_WPA) {
                Calculation_2.t_med_PA = Float.valueOf(value);
            } else {
                Calculation_2.t_med_WPA = Float.valueOf(value);
            }
            value = prop.getProperty("R_MIN", PA_WPA ? "5" : "10");
            if (PA_WPA) {
                Calculation_2.r_min_PA = Integer.valueOf(value);
            } else {
                Calculation_2.r_min_WPA = Integer.valueOf(value);
            }
            value = prop.getProperty("R_MAX_G", PA_WPA ? "2" : "2");
            if (PA_WPA) {
                Calculation_2.r_max_g_PA = Integer.valueOf(value);
            } else {
                Calculation_2.r_max_g_WPA = Integer.valueOf(value);
            }
            value = prop.getProperty("R_MED", PA_WPA ? "5" : "10");
            if (PA_WPA) {
                Calculation_2.r_med_PA = Integer.valueOf(value);
            } else {
                Calculation_2.r_med_WPA = Integer.valueOf(value);
            }

        } catch (IOException e) {
            // After an IOException the method still goes on and applies the values. Any that were
            // not yet read keep the WindowDisplayMode defaults set above, which need not match the
            // string defaults given to getProperty. The error is only recorded when Main.handler
            // is set.
            if (Main.handler != null) {
                ExceptionHandler.appendError(e, e.getMessage());
            }
        }

        // Graph bounds, the display conditions on all frames, and the stored defaults are changed
        // together while holding Main.lock_data_set.
        synchronized (Main.lock_data_set) {
            // Graph Boundaries
            setGraphsBounds(bounds_3D, bounds_line, bounds_area);
            // Display Conditions
            Main.setDisplayConditionsOnAllFrames(null, display_mode, monochrome_color, colormap_id, step_num,
                    threshold_low, threshold_high,
                    arrow,
                    arrow_fixed_length, arrow_length,
                    arrow_factor, arrow_interval, arrow_thres_on, arrow_thres,
                    autoscale, min, max, min_step, max_step,
                    color_freq, angle_display_coarse_fine,
                    unit_mm,
                    binary_mask, binary_mask_threshold);
            // small_retardation_whitening goes only into the stored defaults, not to the frames
            // updated just above.
            Main.setDefaultDisplayConditions(display_mode, monochrome_color, colormap_id, step_num, 
                    threshold_low, threshold_high,
                    arrow,
                    arrow_fixed_length, arrow_length,
                    arrow_factor, arrow_interval, arrow_thres_on, arrow_thres,
                    autoscale, min, max, min_step, max_step,
                    color_freq, angle_display_coarse_fine,
                    unit_mm,
                    binary_mask, binary_mask_threshold,
                    small_retardation_whitening);
        }
        // 3D
        if (Main.frame3D != null) {
            Main.frame3D.showGraph();
        }
        // Update Spike Filter Frame
        if (this.spikefilter_settings_frame != null) {
            // Refreshed last because the R_/T_ parameters of Calculation_2 may have just been
            // replaced from the file.
            spikefilter_settings_frame.update();
        }
    }

    /**
     * Save display settings to CFG file
     *
     * @param cfgfile_num Config No
     * @param ASK_FOR_CONFIRMATION ask the user before saving
     */
    private void _saveDisplaySettings(int cfgfile_num, boolean ASK_FOR_CONFIRMATION) {

        int res = 0;
        // RESULT frame does not exist
        if (Main.result_frame == null) {
            // All saved values come from Main.result_frame, so without it nothing is written.
            Main.showMessageDialog(this, StrLst[560][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE],
                    0);
            return;
        }

        // Check existing
        String filepath = Main.CFG_FOLDER + Main.cfgfile_names[cfgfile_num] + ".cfg";
        if (RetIOWPA.fileExistCheck(filepath)) {
            if (ASK_FOR_CONFIRMATION) {
                res = Main.showMessageDialog(this, StrLst[559][StringList.LANGUAGE] + " " + StrLst[212][StringList.LANGUAGE],
                        StrLst[3][StringList.LANGUAGE], 2);
            } else {
                res = 0;
            }
            // if answer == [No], do not change.
            if (res == 1) {
                return;
            }
        } else {
            if (ASK_FOR_CONFIRMATION) {
                res = Main.showMessageDialog(this, StrLst[218][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE],
                        3);
            } else {
                res = 0;
            }
            // if answer == [No], do not change.
            if (res == 1) {
                return;
            }
        }

        // Get current values of display conditions
        float[] bounds_3D = new float[6];
        float[] bounds_line = new float[6];
        float[] bounds_area = new float[6];
        // The three arrays are filled in place; the slot layout matches the one
        // _readDisplaySettings reads.
        getGraphsBounds(bounds_3D, bounds_line, bounds_area);
        int display_mode = Main.result_frame.getDisplayMode();
        Color monochrome_color = Main.result_frame.getMonochromeColor();
        int colormap_id = Main.result_frame.getColormapID();
        int step_num = Main.result_frame.getStepNumber();
        // threshold and threshold_high hold the same value. The first is written to the file under
        // "THRESHOLD", and the second is passed to setDefaultDisplayConditions.
        float threshold = Main.result_frame.getThresholdHigh();
        float threshold_low = Main.result_frame.getThresholdLow();
        float threshold_high = Main.result_frame.getThresholdHigh();
        boolean arrow = Main.result_frame.isArrowEnabled();
        boolean arrow_fixed_length = Main.result_frame.isArrowLengthFixed();
        int arrow_length = Main.result_frame.getArrowFixedLength();
        float arrow_factor = Main.result_frame.getArrowFactor();
        int arrow_interval = Main.result_frame.getArrowInterval();
        // The arrow threshold values saved here are the WindowDisplayMode defaults, not values
        // taken from result_frame.
        boolean arrow_thres_on = WindowDisplayMode.DEFAULT_ARROW_THRESHOLD;
        float arrow_thres = WindowDisplayMode.DEFAULT_arrows_threshold;
        boolean autoscale = Main.result_frame.isAutoScaled();
        float max = Main.result_frame.getMax();
        float min = Main.result_frame.getMin();
        int min_step = Main.result_frame.getStepMin();
        int max_step = Main.result_frame.getMaxStep();
        int color_freq = Main.result_frame.getColorFrequency();
        // With PA_WPA false, the saved R_/T_ values are the Calculation_2 _WPA fields, which are
        // the same fields _readDisplaySettings writes.
        boolean PA_WPA = false;
        int r_min = PA_WPA ? Calculation_2.r_min_PA : Calculation_2.r_min_WPA;
        int r_max_g = PA_WPA ? Calculation_2.r_max_g_PA : Calculation_2.r_max_g_WPA;
        int r_med = PA_WPA ? Calculation_2.r_med_PA : Calculation_2.r_med_WPA;
        float t_min = PA_WPA ? Calculation_2.t_min_PA : Calculation_2.t_min_WPA;
        float t_max_g = PA_WPA ? Calculation_2.t_max_g_PA : Calculation_2.t_max_g_WPA;
        float t_med = PA_WPA ? Calculation_2.t_med_PA : Calculation_2.t_med_WPA;
        // These four values also come from WindowDisplayMode fields rather than from result_frame.
        boolean angle_display_coarse_fine = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE;
        boolean unit_mm = WindowDisplayMode.UNIT_MM_PIX;
        boolean binary_mask = WindowDisplayMode.BINARY_MASK;
        float binary_mask_threshold = WindowDisplayMode.binary_mask_threshold;
        boolean small_retardation_whitening = Main.result_frame.isSmallAngleWhiteningEnabled();

        // Save to CFG file
        try {
            Properties prop = new Properties();
            // All components are saved as a string data
            // Graph Boundaries
            prop.setProperty("LINE_Xmin", Float.toString(bounds_line[0]));
            prop.setProperty("LINE_Xmax", Float.toString(bounds_line[1]));
            prop.setProperty("LINE_Zmin", Float.toString(bounds_line[4]));
            prop.setProperty("LINE_Zmax", Float.toString(bounds_line[5]));
            prop.setProperty("AREA_Xmin", Float.toString(bounds_area[0]));
            prop.setProperty("AREA_Xmax", Float.toString(bounds_area[1]));
            prop.setProperty("AREA_Zmin", Float.toString(bounds_area[4]));
            prop.setProperty("AREA_Zmax", Float.toString(bounds_area[5]));
            prop.setProperty("3D_AngleX", Float.toString(bounds_3D[0]));
            prop.setProperty("3D_AngleY", Float.toString(bounds_3D[1]));
            prop.setProperty("3D_AngleZ", Float.toString(bounds_3D[2]));
            prop.setProperty("3D_Zmin", Float.toString(bounds_3D[4]));
            prop.setProperty("3D_Zmax", Float.toString(bounds_3D[5]));
            // Display Mode
            prop.setProperty("DISPLAY_MODE", Integer.toString(display_mode));
            prop.setProperty("MONOCHROME_COLOR_R", Integer.toString(monochrome_color.getRed()));
            prop.setProperty("MONOCHROME_COLOR_G", Integer.toString(monochrome_color.getGreen()));
            prop.setProperty("MONOCHROME_COLOR_B", Integer.toString(monochrome_color.getBlue()));
            prop.setProperty("COLORMAP_ID", Integer.toString(colormap_id));
            prop.setProperty("STEP_NUM", Integer.toString(step_num));
            prop.setProperty("THRESHOLD", Float.toString(threshold));
            prop.setProperty("THRESHOLD_LOW", Float.toString(threshold_low));
            prop.setProperty("ARROW", Boolean.toString(arrow));
            prop.setProperty("ARROW_FIXED_LENGTH", Boolean.toString(arrow_fixed_length));
            prop.setProperty("arrow_fixed_length", Integer.toString(arrow_length));
            prop.setProperty("arrow_factor", Float.toString(arrow_factor));
            prop.setProperty("arrow_interval", Integer.toString(arrow_interval));
            prop.setProperty("arrow_thres_on", Boolean.toString(arrow_thres_on));
            prop.setProperty("arrow_thres", Float.toString(arrow_thres));
            prop.setProperty("AUTOSCALE", Boolean.toString(autoscale));
            prop.setProperty("ANGLE_DISPLAY_COARSE_FINE", Boolean.toString(angle_display_coarse_fine));
            prop.setProperty("UNIT_MM_DEFAULT", Boolean.toString(unit_mm));
            prop.setProperty("BINARY_MASK", Boolean.toString(binary_mask));
            prop.setProperty("binary_mask_threshold", Float.toString(binary_mask_threshold));
            prop.setProperty("CUSTOM_m", Float.toString(min));
            prop.setProperty("CUSTOM_M", Float.toString(max));
            prop.setProperty("MIN_STEP", Integer.toString(min_step));
            prop.setProperty("MAX_STEP", Integer.toString(max_step));
            prop.setProperty("COLOR_FREQ", Integer.toString(color_freq));
            // Parameters
            prop.setProperty("R_MIN", Integer.toString(r_min));
            prop.setProperty("R_MAX_G", Integer.toString(r_max_g));
            prop.setProperty("R_MED", Integer.toString(r_med));
            prop.setProperty("T_MIN", Float.toString(t_min));
            prop.setProperty("T_MAX_G", Float.toString(t_max_g));
            prop.setProperty("T_MED", Float.toString(t_med));
            prop.setProperty("SMALL_RETARDATION_ANGLE_WHITENING", Boolean.toString(small_retardation_whitening));
            // Save
            prop.store(new FileOutputStream(filepath), "");

            // Set default display conditions
            Main.setDefaultDisplayConditions(display_mode, monochrome_color, colormap_id, step_num,
                    threshold_low, threshold_high,
                    arrow,
                    arrow_fixed_length, arrow_length,
                    arrow_factor, arrow_interval, arrow_thres_on, arrow_thres,
                    autoscale, min, max, min_step, max_step,
                    color_freq, angle_display_coarse_fine,
                    unit_mm,
                    binary_mask, binary_mask_threshold,
                    small_retardation_whitening);

        } catch (IOException e) {
            if (Main.handler != null) {
                ExceptionHandler.appendError(e, e.getMessage());
            }
        }
    }

}
