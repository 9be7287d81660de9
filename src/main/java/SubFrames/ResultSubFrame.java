/*
 * Holds one retardance result with its Stokes data and shows it as a colour image on result_panel,
 * together with a legend, display controls and the name, date and comment fields. Display settings
 * live in display_mode and are pushed to the screen through updateDisplay or the lighter
 * updateDisplaySimple; the GUI_UPDATE flag keeps control listeners quiet while code fills the
 * controls. Lines, areas, masks, the dispersion area and the ruler are kept in unenlarged panel
 * coordinates and are rescaled to image pixels whenever data are evaluated. Mouse and key handlers
 * on result_panel send each press into one editing path, picked in order: mask editing, dispersion
 * area, ruler, line analysis, area analysis. Those paths then share drag state up to the release.
 * A window becomes Main.result_frame when activated, which is the window the analysis windows and
 * keys act on, and emergencyClose undoes every registration with Main.
 */
package SubFrames;

import Calculation.Calculation_2;

import DataStructures.RetardanceResult;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;

import Display.WindowDisplayMode;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaRectangle;
import Geometry.WPALine;
import Geometry.WPALineCircle;
import Geometry.WPALineStraight;
import Geometry.WPARuler;

import Other.Time;

import PelriTix.FullScreenPanel;
import PelriTix.ImagePanel;
import PelriTix.PlotPanel;
import PelriTix.ResultPanel;

import QuasaVo.AreaDefinitionFrame;
import QuasaVo.ArrowSettingsFrame;
import QuasaVo.ColorSelectionFrame;
import QuasaVo.LineDefinitionFrame;
import QuasaVo.MaskDefinitionFrame;
import QuasaVo.MaterialParameterAutoEvaluationFrame;
import QuasaVo.MaterialSettingsFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * @class ResultSubFrame
 *
 * @brief 測定結果（リターダンス・主軸方位）を表示するウィンドウ
 *
 * Window that shows one opened file or measurement: the retardance or axis-angle image (or the S0
 * image) with its colour legend, the display conditions, the lines, areas, masks and ruler drawn
 * on it, and the name, date and comment of the result. Geometry objects are kept in coordinates of
 * the unenlarged panel (Main.W_WPA_AFTER x Main.H_WPA_AFTER) and rescaled to image pixels when
 * the data are analysed. Up to Main.MAX_N_RESULT_FRAMES windows exist at once, each in slot ID of
 * Main.result_frames.
 */
public class ResultSubFrame extends SubFrame {

    /**
     * Localised string table, indexed as StrLst[id][StringList.LANGUAGE]; every label, tooltip and
     * message text in this window comes from it.
     */
    String[][] StrLst = StringList.StrLst;

    //************************************************************************
    // Static settings shared by all result windows
    //************************************************************************

    /**
     * Nominal width of a window in full view; the simple view is 140 pixels narrower.
     */
    public static int W = 648;

    /**
     * Defaults given to every new window (measurement mode 1 single, 3 triple, 4 quadruple;
     * accuracy 1 normal, 2 high accuracy, 3 high accuracy+; wavelength index 0..5).
     */
    public static int MEASUREMENT_MODE_DEFAULT = 3;
    public static int ACCURACY_MODE_DEFAULT = 1;
    /**
     * Index of the single wavelength given to new windows; Main.wavelengthWPA turns such an index
     * into nanometres for the mode label.
     */
    public static int ww_wl_default = 2;
    /**
     * K and its auto-evaluation flag are copied into each new window by the constructor, so
     * changing them later affects only windows created afterwards.
     */
    public static float K_dispersion_parameter_default = 1f;
    public static boolean K_AUTOEVALUATION_DEFAULT = true;
    /**
     * Handed to doSimpleView at the end of the constructor, so new windows open in the simple or
     * the full layout.
     */
    public static boolean SIMPLE_VIEW_DEFAULT = false;

    /**
     * Threshold handed to Calculation_2.spikeRemoval.
     */
    public static float SPIKE_REMOVAL_THRESHOLD = 20f;

    /**
     * Low-pass radii of the high-accuracy mode per filtering level (0 high, 1 medium, 2 low). The
     * recalculation runs the level 1 radius twice when the level 0 radius is selected.
     */
    public static int[] FILTERING_LEVELS_HIGH_ACC = {10, 5, 3};

    /**
     * Radii of the high-accuracy+ (high resolution) mode. Integer.MAX_VALUE replaces the first
     * stage by its vector mean.
     */
    private static int[] filtering_levels_high_res = {Integer.MAX_VALUE, 10, 5};
    /**
     * Current level per mode, an index 0..2 into the radius arrays above; both start at 1
     * (medium), giving radius 5 in high accuracy and 10 in high accuracy+. Static, so every window
     * shares them.
     */
    private static int filtering_level_high_acc = 1;
    private static int filtering_level_high_res = 1;

    /**
     * HIGH_RES picks the high-accuracy+ level; false picks the high-accuracy level.
     */
    public static int getFilteringLevel(boolean HIGH_RES) {
        return HIGH_RES ? filtering_level_high_res : filtering_level_high_acc;
    }

    /**
     * No range check: level must be 0..2, because getFilteringRadius uses it directly as an index
     * into the three-element radius arrays.
     */
    public static void setFilteringLevel(int level, boolean HIGH_RES) {
        if (HIGH_RES) filtering_level_high_res = level;
        else filtering_level_high_acc = level;
    }

    /**
     * Worked examples: HIGH_RES false at level 1 gives FILTERING_LEVELS_HIGH_ACC[1] = 5; HIGH_RES
     * true at level 0 gives Integer.MAX_VALUE, the vector-mean case.
     */
    public static int getFilteringRadius(boolean HIGH_RES) {
        return HIGH_RES ? filtering_levels_high_res[filtering_level_high_res] : FILTERING_LEVELS_HIGH_ACC[filtering_level_high_acc];
    }

    /**
     * Stores the display conditions that new windows and reSetDisplayConditions start from.
     */
    public static void setDefaultDisplayConditions(int display_mode, Color monochrome_color, int colormap_id,
            int step_num, float threshold_low, float threshold_high, boolean arrow, boolean arrow_fixed_length,
            int arrow_length, float arrow_factor, int arrow_interval, boolean arrow_thres_on, float arrow_thres,
            boolean autoscale, float min, float max, int min_step, int max_step, int color_freq,
            boolean angle_display_coarse_fine, boolean unit_mm_default, boolean binary_mask,
            float binary_mask_threshold, boolean small_retardation_whitening) {
        // All targets are statics of WindowDisplayMode, so the values are shared. Open windows
        // keep their own display_mode until reSetDisplayConditions; new windows copy these in
        // _applyDefaultDisplayConditions. The CUSTOM_ colour and colormap fields are the ones read
        // back there as defaults.
        WindowDisplayMode.DEFAULT_DISPLAY_MODE = display_mode;
        WindowDisplayMode.CUSTOM_monochrome_color = monochrome_color;
        WindowDisplayMode.CUSTOM_COLORMAP_ID = colormap_id;
        WindowDisplayMode.DEFAULT_step_num = step_num;
        WindowDisplayMode.DEFAULT_threshold_low = threshold_low;
        WindowDisplayMode.DEFAULT_threshold_high = threshold_high;
        WindowDisplayMode.DEFAULT_ARROW = arrow;
        WindowDisplayMode.DEFAULT_ARROW_FIXED_LENGTH = arrow_fixed_length;
        WindowDisplayMode.DEFAULT_arrow_fixed_length = arrow_length;
        WindowDisplayMode.DEFAULT_arrow_factor = arrow_factor;
        WindowDisplayMode.DEFAULT_arrow_interval = arrow_interval;
        WindowDisplayMode.DEFAULT_ARROW_THRESHOLD = arrow_thres_on;
        WindowDisplayMode.DEFAULT_arrows_threshold = arrow_thres;
        WindowDisplayMode.DEFAULT_AUTO_SCALE = autoscale;
        WindowDisplayMode.DEFAULT_min = min;
        WindowDisplayMode.DEFAULT_max = max;
        WindowDisplayMode.DEFAULT_min_step = min_step;
        WindowDisplayMode.DEFAULT_max_step = max_step;
        WindowDisplayMode.DEFAULT_COLOR_FREQ = color_freq;
        // Unlike the DEFAULT_ fields, the flags set from here on are read directly by the windows,
        // so they take effect at once. For example, _colorFrequencies switches lists straight
        // away; dispatchAngleDisplayCoarseFine moves each window's own colour frequency to match.
        WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = angle_display_coarse_fine;
        WindowDisplayMode.UNIT_MM_PIX = unit_mm_default;
        WindowDisplayMode.BINARY_MASK = binary_mask;
        WindowDisplayMode.binary_mask_threshold = binary_mask_threshold;
        WindowDisplayMode.DEFAULT_SMALL_RETARDATION_WHITENING = small_retardation_whitening;
    }

    //************************************************************************
    // Identity and state
    //************************************************************************

    /**
     * Slot in Main.result_frames (0..11); windows are compared by it.
     */
    public int ID;

    /**
     * Home position of the window.
     */
    public int X, Y;

    /**
     * File name shown in the title ("" for a new measurement).
     */
    public String filename_title_bar = "";

    /**
     * Enlarged view: _windowResized doubles the panel, and every mouse or key path divides panel
     * coordinates by 2, so geometry keeps its unenlarged coordinates.
     */
    public boolean BIG = false;
    /**
     * Set first thing in emergencyClose; updateDisplay, updateDisplaySimple, the spike worker's
     * done step and formWindowActivated return early while it is true.
     */
    public boolean CLOSING = false;
    /**
     * When false, closeAction asks for confirmation before closing.
     */
    public boolean DATA_SAVED = true;
    /**
     * While true, mouse presses edit disp_area, the area used for the K evaluation, instead of
     * lines, areas or the ruler.
     */
    public boolean DISP_CALC_MODE = false;

    /**
     * DO_SCALING is set by the callers: true when new data arrive, false where they keep the
     * magnification; the magnification here is the user's (BIG) and the range follows AUTO_SCALE.
     * One-shot flag: DO_UPDATE false makes the next setDisplayConditions leave the redraw to the
     * caller; it goes back to true once used.
     */
    public boolean DO_SCALING = true;
    public boolean DO_UPDATE = true;

    /**
     * True when no other result window existed when this one was created.
     */
    public boolean FIRST_WINDOW = false;
    public boolean MEASUREMENT_FINISHED = false;
    public boolean MEASUREMENT_FRAME = false;
    /**
     * Set by iconify; updateWindowDesign does not make a window visible while it sits in the data
     * album.
     */
    public boolean IS_IN_ALBUM = false;
    public boolean NO_RECALCULATION = false;

    /**
     * Selection of a drawn object: type 0 line, 1 area or mask.
     */
    public boolean OBJECT_SELECTED = false;
    public int OBJECT_SELECTED_TYPE = 0;

    /**
     * Mask editing (composite mask window open); a mask drawn with the mouse waits at
     * viewports[VIEWPORTS_NUM] while VIEWPORT_PENDING.
     */
    public boolean VIEWPORT_EDIT = false;
    /**
     * While pending, loops over masks count VIEWPORTS_NUM + 1 slots; addViewport clears the flag
     * when it commits the mask in that slot.
     */
    public boolean VIEWPORT_PENDING = false;

    public boolean S0_AVAILABLE = false;
    /**
     * When true, the image shows S0; _autoScale is skipped and the legend value labels are hidden.
     */
    public boolean S0_DISPLAY = false;

    //************************************************************************
    // Measurement data and parameters
    //************************************************************************

    public boolean MULTI_WL_DATA_AVAILABLE = false;
    /**
     * One flag per wavelength index 0..5, the same indices used for stokes_data_set.wl_sets.
     */
    public boolean[] WL_DATA_AVAILABLE = new boolean[6];
    public boolean stokes_available = false;
    public boolean MODE_UNKNOWN = false;
    public boolean WAVELENGTH_UNKNOWN = false;
    public int PA_FILE_TYPE = 0;
    /**
     * 1 single, 3 triple, 4 quadruple; it picks the mode label, whether the K label is shown, the
     * S0 slot and which sphere action runs on activation.
     */
    public int MEASUREMENT_MODE;
    public int ACCURACY_MODE;
    /**
     * Used for the S0 slot in single mode, and by _changeImage for the angle colour wavelength
     * whenever the mode is not 3.
     */
    public int ww_wl;
    /**
     * Shown in jLabelK with three decimals; _evaluateK starts from it but does not store the K it
     * finds.
     */
    public float K_dispersion_parameter;
    public boolean K_AUTOEVALUATION;

    /**
     * Holds retardance and angle arrays of W*H values in row-major order, plus the name, date and
     * comment shown in the info fields.
     */
    public RetardanceResult result_object;
    /**
     * wl_sets is indexed by wavelength index; each set has ref and ana planes for S0..S3, and an
     * empty slot is null.
     */
    public StokesParametersDataSet stokes_data_set;
    public StokesParametersDataSet data_refset = null;

    /**
     * S0 (intensity) of the measurement and of the reference, W*H, row-major.
     */
    public float[] s0_ana;
    public float[] s0_ref;

    /**
     * Baseline for the spike filter: null until first taken, and it must have r.W*r.H values or
     * spikeFilterAction leaves the retardance untouched.
     */
    private float[] ret_unfiltered = null;
    /**
     * Starts from Main.SPIKE_FILTER_DEFAULT; setSpikeFilter only records the state, while
     * spikeFilterAction filters the data.
     */
    private boolean SPIKE_FILTER;

    //************************************************************************
    // Display
    //************************************************************************

    public WindowDisplayMode display_mode = new WindowDisplayMode();
    /**
     * Created in the constructor after initComponents; most refresh and mouse methods use it, so
     * they must not run before construction ends.
     */
    public ResultPanel result_panel;
    /**
     * Legend bar for the colormap modes, visible unless the display mode is angle colour.
     */
    private ResultPanel colormap_panel;
    /**
     * Axis-angle wheel legend, visible only in angle colour mode.
     */
    private ResultPanel anglecolor_panel;
    /**
     * 72 values running from max down to min, refilled by _updateLegend on each legend refresh.
     */
    private float[] legend_ramp = new float[72];
    /**
     * 71 x 71 angle values filled once in the constructor, with -1 outside the circle.
     */
    private float[] legend_wheel = new float[71*71];

    /**
     * Unenlarged panel size; geometry objects are stored in these coordinates.
     */
    private int panel_w = Main.W_WPA_AFTER, panel_h = Main.H_WPA_AFTER;
    /**
     * Size of the image currently held by result_panel; _changeImage compares it with the result
     * to decide whether a new BufferedImage is needed.
     */
    private int image_w, image_h;
    /**
     * Hides the controls and info panels; _windowResized reads it to size the window.
     */
    private boolean SIMPLE_VIEW = false;
    /**
     * True while code writes into controls. Swing fires action events on setSelectedIndex, addItem
     * and similar calls, and without this guard the handlers would write the half-filled controls
     * back into display_mode and redraw.
     */
    private boolean GUI_UPDATE = false;

    /**
     * Unlike updateDisplay(true), the false argument also redraws the line, area and 3D analysis
     * windows.
     */
    public Runnable update_display_false_runnable = new Runnable() {
        @Override
        public void run() {
            updateDisplay(false);
        }
    };

    //************************************************************************
    // Geometry
    //************************************************************************

    public LinkedList<WPAArea> areas = new LinkedList<WPAArea>();
    /**
     * Each element's ID equals its index here, and deleteLine and deleteArea renumber to keep it
     * so. UNIV_ID is the index in the matching analysis window, which is kept separately.
     */
    public LinkedList<WPALine> lines = new LinkedList<WPALine>();

    /**
     * Area and line being drawn with the mouse, previews of the lens extraction and the area of
     * the material parameter evaluation.
     */
    public WPAArea area, area_other, disp_area;
    /**
     * The line or area currently being drawn with the mouse, shown as a preview until the release
     * adds it.
     */
    public WPALine line, line_other;
    /**
     * Created across the middle of the panel in the constructor; a press away from its ends
     * replaces it with a new zero-length ruler.
     */
    public WPARuler ruler;

    /**
     * Composite mask: slot 0 is the base mask, VIEWPORTS_NUM masks are committed.
     */
    public WPAArea[] viewports = new WPAArea[50];
    /**
     * At least 1 after construction, because _resetBaseViewport counts the base mask as committed.
     */
    public int VIEWPORTS_NUM = 0;

    /**
     * Last selected objects. When they are no longer in their lists, _currentLine and _currentArea
     * fall back to the last element.
     */
    private WPALine current_line;
    private WPAArea current_area;
    /**
     * Index into viewports of the selected mask, or -1 for none.
     */
    private int current_viewport = -1;
    /**
     * When set, translateViewport moves every mask together instead of only the selected one.
     */
    private boolean MASK_MOVE_ALL = false;

    /**
     * DRAG_NEW sizes a new object, DRAG_MOVE translates, and DRAG_START and DRAG_STOP move one
     * end. For a circle line, DRAG_NEW sets its radius.
     */
    private static final int DRAG_NONE = 0, DRAG_NEW = 1, DRAG_MOVE = 2, DRAG_START = 3, DRAG_STOP = 4;
    private static final int TARGET_LINE = 0, TARGET_AREA = 1, TARGET_VIEWPORT = 2, TARGET_DISP = 3, TARGET_RULER = 4;
    /**
     * Set on press, read on drag and release; _mouseReleased puts the mode back to DRAG_NONE
     * before acting.
     */
    private int drag_mode = DRAG_NONE, drag_target;
    private WPALine drag_line;
    private WPAArea drag_area;
    /**
     * Last mouse position in unenlarged panel coordinates; each drag step moves objects by the
     * difference to it.
     */
    private float x_last, y_last;

    //************************************************************************
    // Child windows
    //************************************************************************

    public ArrowSettingsFrame arr_def_frame;
    /**
     * Child windows stay referenced while open; the button handlers bring an existing one to the
     * front instead of opening a second.
     */
    public ColorSelectionFrame color_definition_frame;
    public MaskDefinitionFrame mask_definition_frame;
    public MaterialSettingsFrame material_settings_frame;
    public MaterialParameterAutoEvaluationFrame material_evaluation_frame;
    public SubMultiMaskFrame multi_mask_frame;

    //************************************************************************
    // Identity and title
    //************************************************************************

    /**
     * Window tag: a letter from the ID and a colon, e.g. "A:" for slot 0.
     */
    public String getFrameIDString() {
        // Char arithmetic, so slot 0 gives 'A' and slot 11 gives 'L'. The cast is needed, because
        // 'A' + ID alone is an int and would print as a number.
        return (char)('A' + ID) + ":";
    }

    /**
     * Stores the file name and rebuilds the title at once.
     */
    public void setSubName(String name) {
        filename_title_bar = name;
        _updateTitle();
    }

    /**
     * For example, slot 1 with file name "sample" gives "B: " + the localised label + "
     * [sample]"; an empty name drops the bracketed part.
     */
    private void _updateTitle() {
        String str = getFrameIDString() + " " + StrLst[465][StringList.LANGUAGE];
        if (filename_title_bar.length() > 0) str += "  [" + filename_title_bar + "]";
        setTitle(str);
    }

    /**
     * Refreshes the title, the measurement mode label and the K label, and shows the window unless
     * it is in the data album.
     */
    public void updateWindowDesign() {
        _updateTitle();
        String mode;
        // The wavelength in nanometres is truncated by the int cast; every mode other than 1 and 4
        // uses the triple-wavelength label.
        if (MEASUREMENT_MODE == 1) mode = StrLst[336][StringList.LANGUAGE] + " " + (int)Main.wavelengthWPA(ww_wl) + "nm";
        else if (MEASUREMENT_MODE == 4) mode = StrLst[529][StringList.LANGUAGE];
        else mode = StrLst[338][StringList.LANGUAGE];
        // Accuracy 3 gives string 536, 2 gives 300, and anything else gives 299.
        String acc = StrLst[ACCURACY_MODE == 3 ? 536 : (ACCURACY_MODE == 2 ? 300 : 299)][StringList.LANGUAGE];
        // The HTML wrapper lets the <br> put mode and accuracy on two lines of one JLabel.
        jLabelMode.setText("<html>" + mode + "<br>" + acc + "</html>");
        jLabelMode.setToolTipText(mode + " / " + acc);
        _updateKLabel();
        if (!IS_IN_ALBUM && !isVisible()) setVisible(true);
    }

    private void _updateKLabel() {
        // "%5.3f" pads to five characters, so K = 1 shows as "1.000" between the two localised
        // parts.
        jLabelK.setText(StrLst[329][StringList.LANGUAGE] + String.format("%5.3f", K_dispersion_parameter) + StrLst[330][StringList.LANGUAGE]);
        // Hidden in single-wavelength mode.
        jLabelK.setVisible(MEASUREMENT_MODE != 1);
    }

    public void updateFastSlowAxisLabel() {
        // Main.AXIS_MODE_FAST_SLOW picks string 393 or 394, so all windows show the same axis
        // convention.
        jLabelAxis.setText(StrLst[392][StringList.LANGUAGE] + " " + StrLst[Main.AXIS_MODE_FAST_SLOW ? 393 : 394][StringList.LANGUAGE]);
        jLabelAxis.setToolTipText(StrLst[404][StringList.LANGUAGE]);
    }

    //************************************************************************
    // Data
    //************************************************************************

    /**
     * Keeps a copy of the retardance before spike filtering, so the filter can be undone.
     */
    public void setRetUnfiltered(float[] retardance) {
        ret_unfiltered = Calculation_2.copy(retardance);
    }

    /**
     * Slot of the data set whose S0 planes the window shows: the single wavelength, otherwise the
     * middle wavelength.
     */
    private int _s0Slot() {
        // For example, single mode with ww_wl = 2 uses slot 2; triple or quadruple mode uses
        // Main.mm_wl.
        return MEASUREMENT_MODE == 1 ? ww_wl : Main.mm_wl;
    }

    /**
     * Stores a captured reference S0 in s0_ref and in the reference S0 plane of the data set.
     */
    public void recopyS0RefToDataset(float[] s0) {
        // s0 must hold at least s0_ref.length values, or arraycopy throws.
        System.arraycopy(s0, 0, s0_ref, 0, s0_ref.length);
        StokesParamSingleWavelengthSet set = stokes_data_set.wl_sets[_s0Slot()];
        // Nothing goes into the data set when its slot is empty, or when s0 already is that plane.
        if (set != null && set.ref.s0 != s0) System.arraycopy(s0, 0, set.ref.s0, 0, set.ref.s0.length);
    }

    /**
     * Brings s0_ref in line with the data set, whose S0 planes are the ones files are read into.
     */
    public void recopyS0RefToDataset() {
        // Opposite direction: the data set's reference S0 plane is copied into s0_ref; this is a
        // no-op when the slot is empty.
        StokesParamSingleWavelengthSet set = stokes_data_set.wl_sets[_s0Slot()];
        if (set != null) System.arraycopy(set.ref.s0, 0, s0_ref, 0, s0_ref.length);
    }

    /**
     * Same as the reference version, for the measured (ana) S0 plane and s0_ana.
     */
    public void recopyS0AnaToDataset(float[] s0) {
        System.arraycopy(s0, 0, s0_ana, 0, s0_ana.length);
        StokesParamSingleWavelengthSet set = stokes_data_set.wl_sets[_s0Slot()];
        if (set != null && set.ana.s0 != s0) System.arraycopy(s0, 0, set.ana.s0, 0, set.ana.s0.length);
    }

    /**
     * Refreshes s0_ana from the data set's ana plane; the slot must be loaded for anything to
     * happen.
     */
    public void recopyS0AnaToDataset() {
        StokesParamSingleWavelengthSet set = stokes_data_set.wl_sets[_s0Slot()];
        if (set != null) System.arraycopy(set.ana.s0, 0, s0_ana, 0, s0_ana.length);
    }

    //************************************************************************
    // Calculations
    //************************************************************************

    /**
     * Evaluates the material parameter K of triple-wavelength data over the whole image, or over
     * disp_area when the custom area is chosen. Returns Float.NaN on failure.
     */
    public float evaluateK() {
        return _evaluateK(false);
    }

    /**
     * Quadruple variant: the heuristic also gets Main.super_wl besides the three standard
     * wavelengths.
     */
    public float evaluateKQuadruple() {
        return _evaluateK(true);
    }

    /**
     * Shows an "evaluating" message, picks the area, runs the triple or quadruple heuristic and
     * shows either the K found or a failure text. K_dispersion_parameter itself is not assigned
     * here; the caller stores the result.
     */
    private float _evaluateK(boolean QUADRUPLE) {
        _showKMessage(StrLst[312][StringList.LANGUAGE]);
        RetardanceResult r = result_object;
        // The full area is a rectangle in image pixels. The custom area is rescaled from panel to
        // image pixels: with an image twice as large as the panel, a 50 x 30 panel area becomes
        // 100 x 60.
        WPAArea a = Main.KAUTOEVAL_FULLAREA_CUSTOMAREA ? new WPAAreaRectangle(0, 0, r.W, r.H)
                  : disp_area.getReScaledArea((float)r.W/panel_w, (float)r.H/panel_h);
        // One-element array so the heuristic can hand the new K back; it starts from the window's
        // current K.
        float[] K = new float[] {K_dispersion_parameter};
        int res = QUADRUPLE ? Calculation_2.evaluateKHeuristic4(stokes_data_set, r, s0_ana, K, a, Main.ss_wl, Main.mm_wl, Main.ee_wl, Main.super_wl)
                            : Calculation_2.evaluateKHeuristic(stokes_data_set, r, s0_ana, K, a, Main.ss_wl, Main.mm_wl, Main.ee_wl);
        // A negative return code or a NaN K counts as failure.
        if (res < 0 || Float.isNaN(K[0])) {
            _showKMessage(StrLst[313][StringList.LANGUAGE]);
            return Float.NaN;
        }
        // the K found replaces the "evaluating" message, which on the event thread comes after the
        // K label
        _showKMessage(StrLst[329][StringList.LANGUAGE] + String.format("%5.3f", K[0]) + StrLst[330][StringList.LANGUAGE]);
        return K[0];
    }

    /**
     * On the event thread (a file read recalculates there) the label is set at once, so the K
     * label that the following redraw writes is not overwritten later by this message.
     */
    private void _showKMessage(final String str) {
        // Off the event thread the text is queued with invokeLater, because Swing components are
        // only changed on that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            jLabelK.setText(str);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jLabelK.setText(str);
            }
        });
    }

    public boolean isSpikeFilterON() {
        return SPIKE_FILTER;
    }

    public void setSpikeFilter(boolean state) {
        SPIKE_FILTER = state;
    }

    /**
     * Applies (state true) or undoes (false) the spike filter on the retardance in a started
     * worker, which is returned. The unfiltered copy is taken from the current retardance first
     * when SAVE_UNFILTERED or when none is kept yet.
     */
    public SwingWorker spikeFilterAction(final boolean state, final boolean UPDATE_NOW, final boolean SAVE_UNFILTERED) {
        // The returned worker has already been started; a caller can wait on it through get().
        SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // Holds Main.lock_data_set while swapping the retardance, so other code locking
                // the same object sees either the old or the new array.
                synchronized (Main.lock_data_set) {
                    RetardanceResult r = result_object;
                    // The first call, or SAVE_UNFILTERED, takes the current retardance as
                    // baseline. Otherwise the older copy stays, so switching the filter on and off
                    // always starts from the same unfiltered data.
                    if (SAVE_UNFILTERED || ret_unfiltered == null) setRetUnfiltered(r.retardance);
                    // A baseline of another size, for example from data of a different image size,
                    // is not applied.
                    if (ret_unfiltered.length != r.W*r.H) return null;
                    // The retardance is always restored from the baseline first: state false
                    // undoes the filter, and state true never filters already filtered data twice.
                    r.retardance = Calculation_2.copy(ret_unfiltered);
                    if (state) Calculation_2.spikeRemoval(r, SPIKE_REMOVAL_THRESHOLD);
                }
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread; no redraw once the window is closing.
                if (UPDATE_NOW && !CLOSING) updateDisplay(false);
            }
        };
        sw.execute();
        return sw;
    }

    //************************************************************************
    // Display conditions
    //************************************************************************

    public int getDisplayMode() { return display_mode.DISPLAY_MODE; }
    /**
     * Getters in the argument order of setDisplayConditions, so jButtonApplyAllActionPerformed can
     * forward them one to one.
     */
    public Color getMonochromeColor() { return display_mode.monochrome_color; }
    public int getColormapID() { return display_mode.colormap_ID; }
    public int getStepNumber() { return display_mode.step_num; }
    public float getThresholdLow() { return display_mode.threshold_low; }
    public float getThresholdHigh() { return display_mode.threshold_high; }
    public float getMin() { return display_mode.min; }
    public float getMax() { return display_mode.max; }
    public int getStepMin() { return display_mode.min_step; }
    public int getMaxStep() { return display_mode.max_step; }
    public boolean isAutoScaled() { return display_mode.AUTO_SCALE; }
    public int getColorFrequency() { return display_mode.color_freq; }
    public boolean isSmallAngleWhiteningEnabled() { return display_mode.SMALL_RETARDATION_WHITENING; }
    public boolean isArrowEnabled() { return display_mode.ARROW; }
    public boolean isArrowLengthFixed() { return display_mode.ARROW_FIXED_LENGTH; }
    public int getArrowFixedLength() { return display_mode.arrow_fixed_length; }
    public float getArrowFactor() { return display_mode.arrow_factor; }
    public int getArrowInterval() { return display_mode.arrow_interval; }
    public boolean isArrowThresholded() { return display_mode.ARROW_THRESHOLD; }
    public float getArrowThreshold() { return display_mode.arrow_threshold; }

    /**
     * Setters only store the value; the caller redraws.
     */
    public void setSmallAngleWhitening(boolean state) { display_mode.SMALL_RETARDATION_WHITENING = state; }
    public void setArrowFactor(float f) { display_mode.arrow_factor = f; }
    public void setArrowFixedLength(int l) { display_mode.arrow_fixed_length = l; }
    public void setArrowInterval(int i) { display_mode.arrow_interval = i; }
    public void setArrowLengthFixed(boolean state) { display_mode.ARROW_FIXED_LENGTH = state; }
    public void setArrowThreshold(float t) { display_mode.arrow_threshold = t; }
    public void setArrowThresholded(boolean state) { display_mode.ARROW_THRESHOLD = state; }

    /**
     * Live change of the monochrome colour (colour selection window).
     */
    public void changeMonochromeColor(Color c) {
        // Recolours and refills the controls at once, so the image follows the colour selection
        // window live.
        display_mode.monochrome_color = c;
        updateDisplaySimple(true, true);
    }

    /**
     * Takes all display conditions at once (argument order of the getters) and redraws, unless
     * DO_UPDATE was cleared by the caller.
     */
    public void setDisplayConditions(int display_mode_id, Color monochrome_color, int colormap_id, int step_num,
            float threshold_low, float threshold_high, boolean arrow, boolean arrow_fixed_length, int arrow_length,
            float arrow_factor, int arrow_interval, boolean arrow_thres_on, float arrow_thres, boolean autoscale,
            float min, float max, int min_step, int max_step, int color_freq) {
        // Only the fields passed here change. DOUBLE_THRES, REVERSE_THRESHOLD, whitening and the
        // mask type keep their values.
        WindowDisplayMode dm = display_mode;
        dm.DISPLAY_MODE = display_mode_id;
        dm.monochrome_color = monochrome_color;
        dm.colormap_ID = colormap_id;
        dm.step_num = step_num;
        dm.threshold_low = threshold_low;
        dm.threshold_high = threshold_high;
        dm.ARROW = arrow;
        dm.ARROW_FIXED_LENGTH = arrow_fixed_length;
        dm.arrow_fixed_length = arrow_length;
        dm.arrow_factor = arrow_factor;
        dm.arrow_interval = arrow_interval;
        dm.ARROW_THRESHOLD = arrow_thres_on;
        dm.arrow_threshold = arrow_thres;
        dm.AUTO_SCALE = autoscale;
        dm.min = min;
        dm.max = max;
        dm.min_step = min_step;
        dm.max_step = max_step;
        dm.color_freq = color_freq;
        // With DO_UPDATE false only the controls are refilled and the caller redraws.
        if (DO_UPDATE) updateDisplaySimple(true, true);
        else _fillDisplayFields();
        // Reset after use, so clearing DO_UPDATE affects a single call only.
        DO_UPDATE = true;
    }

    /**
     * Back to the stored default display conditions, then redraw.
     */
    public void reSetDisplayConditions() {
        // A full refresh, so auto-scale, if the defaults turn it on, recomputes the range from the
        // data.
        _applyDefaultDisplayConditions();
        updateDisplay(true);
    }

    /**
     * Copies every shared default into this window's display_mode; the constructor calls it before
     * any control exists.
     */
    private void _applyDefaultDisplayConditions() {
        WindowDisplayMode dm = display_mode;
        dm.DISPLAY_MODE = WindowDisplayMode.DEFAULT_DISPLAY_MODE;
        dm.monochrome_color = WindowDisplayMode.CUSTOM_monochrome_color;
        dm.colormap_ID = WindowDisplayMode.CUSTOM_COLORMAP_ID;
        dm.step_num = WindowDisplayMode.DEFAULT_step_num;
        dm.threshold_low = WindowDisplayMode.DEFAULT_threshold_low;
        dm.threshold_high = WindowDisplayMode.DEFAULT_threshold_high;
        dm.ARROW = WindowDisplayMode.DEFAULT_ARROW;
        dm.ARROW_FIXED_LENGTH = WindowDisplayMode.DEFAULT_ARROW_FIXED_LENGTH;
        dm.arrow_fixed_length = WindowDisplayMode.DEFAULT_arrow_fixed_length;
        dm.arrow_factor = WindowDisplayMode.DEFAULT_arrow_factor;
        dm.arrow_interval = WindowDisplayMode.DEFAULT_arrow_interval;
        dm.ARROW_THRESHOLD = WindowDisplayMode.DEFAULT_ARROW_THRESHOLD;
        dm.arrow_threshold = WindowDisplayMode.DEFAULT_arrows_threshold;
        dm.AUTO_SCALE = WindowDisplayMode.DEFAULT_AUTO_SCALE;
        dm.min = WindowDisplayMode.DEFAULT_min;
        dm.max = WindowDisplayMode.DEFAULT_max;
        dm.min_step = WindowDisplayMode.DEFAULT_min_step;
        dm.max_step = WindowDisplayMode.DEFAULT_max_step;
        dm.color_freq = WindowDisplayMode.DEFAULT_COLOR_FREQ;
        // A stored frequency not valid for the current coarse/fine setting is replaced by the
        // first entry of the current list: 1 for coarse, 36 for fine.
        if (!WindowDisplayMode.isValidColorFreq(dm.color_freq)) dm.color_freq = _colorFrequencies()[0];
        dm.SMALL_RETARDATION_WHITENING = WindowDisplayMode.DEFAULT_SMALL_RETARDATION_WHITENING;
    }

    /**
     * Colour frequencies offered by the angle colour display: 1, 2, 6 (standard) or 36, 60, 180
     * (fine), as WindowDisplayMode.isValidColorFreq accepts them.
     */
    private static int[] _colorFrequencies() {
        // The flag true gives the coarse list and false the fine list; the selector index maps
        // straight into the returned array.
        return WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE ? new int[] {1, 2, 6} : new int[] {36, 60, 180};
    }

    /**
     * Follows a change of WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE: the colour frequency keeps
     * its position in the list (2 becomes 60), and the selector is rebuilt.
     */
    public void dispatchAngleDisplayCoarseFine() {
        // Only a frequency that is no longer valid under the new setting is moved; a valid one
        // stays as it is.
        if (!WindowDisplayMode.isValidColorFreq(display_mode.color_freq)) {
            // The old list is the opposite of the current flag, because the flag has already been
            // switched.
            int[] old = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE ? new int[] {36, 60, 180} : new int[] {1, 2, 6};
            int i = 0;
            // Finds the position in the old list, 0 if absent; for example 60 in the fine list is
            // position 1, which becomes 2 in the coarse list.
            for (int k = 0; k < old.length; k++) if (old[k] == display_mode.color_freq) i = k;
            display_mode.color_freq = _colorFrequencies()[i];
        }
        updateAngleDisplayGUI();
        // Recolours only when angle colour is the shown mode, the only mode that uses the
        // frequency.
        if (getDisplayMode() == WindowDisplayMode.DISPLAY_ANGLECOLOR) updateDisplaySimple(true, true);
    }

    public void updateAngleDisplayGUI() {
        // Rebuilding the items fires action events; the guard, and the handler's check for index
        // -1, keep them from changing color_freq.
        GUI_UPDATE = true;
        int[] f = _colorFrequencies();
        jComboBoxColorFreq.removeAllItems();
        for (int k = 0; k < f.length; k++) {
            jComboBoxColorFreq.addItem(Integer.toString(f[k]));
            // Selects the entry equal to the stored frequency; with no match the combo keeps
            // whatever selection it has.
            if (f[k] == display_mode.color_freq) jComboBoxColorFreq.setSelectedIndex(k);
        }
        boolean ANGLE = getDisplayMode() == WindowDisplayMode.DISPLAY_ANGLECOLOR;
        // The frequency selector and its label are enabled only in angle colour mode.
        jComboBoxColorFreq.setEnabled(ANGLE);
        jLabelColorFreq.setEnabled(ANGLE);
        GUI_UPDATE = false;
    }

    public void setS0Display(boolean state) {
        // Sets the flag and the radio buttons without a redraw; the guard stops _s0DisplayChanged
        // from calling back in.
        S0_DISPLAY = state;
        GUI_UPDATE = true;
        jRadioButtonRawImage.setSelected(state);
        jRadioButtonRetardation.setSelected(!state);
        GUI_UPDATE = false;
    }

    /**
     * Switches the S0 (raw intensity) display, redrawing at once when UPDATE_NOW.
     */
    public void setS0Display(boolean state, boolean UPDATE_NOW) {
        setS0Display(state);
        // Full refresh, so the range is recomputed from the retardance again when switching back
        // with auto-scale on.
        if (UPDATE_NOW) updateDisplay(true);
    }

    //************************************************************************
    // Masking
    //************************************************************************

    /**
     * Copy of an area scaled by sx, sy with the mask flags the copy constructors leave out.
     */
    private static WPAArea _reScaled(WPAArea a, float sx, float sy) {
        // The copy is scaled by sx in x and sy in y; enabled state, logic mode and inversion are
        // set by hand afterwards.
        WPAArea s = a.getReScaledArea(sx, sy);
        s.ENABLED = a.ENABLED;
        s.VIEWPORT_MODE = a.VIEWPORT_MODE;
        s.INVERT_INSIDE_OUTSIDE = a.INVERT_INSIDE_OUTSIDE;
        // Rectangles also keep their tilt angle and the flag that marks them as tilted.
        if (a instanceof WPAAreaRectangle) {
            ((WPAAreaRectangle)s).angle = ((WPAAreaRectangle)a).angle;
            ((WPAAreaRectangle)s).INCLINATED = ((WPAAreaRectangle)a).INCLINATED;
        }
        return s;
    }

    private WPAArea[] _reScaledViewports(int w, int h) {
        // Same length as viewports, with null slots staying null; every mask is scaled from panel
        // to image size, for example by 2 when the image is twice the panel.
        WPAArea[] vps = new WPAArea[viewports.length];
        for (int i = 0; i < viewports.length; i++) {
            if (viewports[i] != null) vps[i] = _reScaled(viewports[i], (float)w/panel_w, (float)h/panel_h);
        }
        return vps;
    }

    /**
     * Copy of data (w x h image) with the pixels outside the composite mask set to -1e-5.
     */
    public float[] applyViewport(float[] data, int w, int h) {
        // Works on all mask slots in image pixels; the composition of the masks is done inside
        // Calculation_2.applyViewport.
        return Calculation_2.applyViewport(data, _reScaledViewports(w, h), w, h);
    }

    /**
     * Same, restricted further to the area (in image pixels).
     */
    public float[] applyViewport(float[] data, WPAArea a, int w, int h) {
        // k walks in row-major order, so it equals i + j*w for pixel (i, j); pixels outside the
        // area get the Main.NaN marker on top of the mask.
        float[] d = applyViewport(data, w, h);
        int k = 0;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                if (!a.isPointInside(i, j)) d[k] = Main.NaN;
                k++;
            }
        }
        return d;
    }

    /**
     * The base mask in image pixels.
     */
    public WPAArea getReScaledViewport() {
        // Slot 0 scaled from panel to result image size; it requires a base mask in slot 0.
        return _reScaled(viewports[0], (float)result_object.W/panel_w, (float)result_object.H/panel_h);
    }

    //************************************************************************
    // Refresh
    //************************************************************************

    public void updateScreen() {
        result_panel.updateScreen();
    }

    /**
     * Full refresh: display range (auto-scale when ticked), colours, legend and
     * controls, title. Unless SIMPLE, the analysis windows are redrawn too.
     */
    public void updateDisplay(boolean SIMPLE) {
        // Does nothing without data or while closing, so it is safe to call during teardown.
        if (result_object == null || CLOSING) return;
        // Auto-scale is skipped while S0 is shown; the range is taken from the masked retardance.
        if (display_mode.AUTO_SCALE && !S0_DISPLAY) _autoScale();
        _changeImage();
        _fillDisplayFields();
        // The fields are refilled only when the result's name, date or comment differ from what
        // was last written there, so text typed but not yet read back survives each redraw.
        if (!java.util.Arrays.equals(info_filled, new String[] {result_object.name, result_object.date, result_object.comment})) fillInfoFields();
        _updateLegend();
        _updateTitle();
        updateScreen();
        // The enlargement window follows when it shows this window.
        _updateEnlargement();
        if (!SIMPLE) {
            if (Main.lineframe != null) Main.lineframe.showGraphDelayed();
            if (Main.areaframe != null) Main.areaframe.showGraphDelayed();
            // The 3D window is only redrawn when it is visible and this is the active result
            // window.
            if (Main.frame3D != null && Main.frame3D.isVisible() && Main.result_frame == this) Main.frame3D.showGraphDelayed();
        }
    }

    /**
     * Lighter refresh: RECOLOR recomputes the colours from the current range, GUI refills the
     * controls and the legend.
     */
    public void updateDisplaySimple(boolean RECOLOR, boolean GUI) {
        // Skips range, info fields and title, and never touches the analysis windows.
        if (result_object == null || CLOSING) return;
        // RECOLOR is needed whenever the colour mapping or the mask changed; GUI refills controls
        // and legend.
        if (RECOLOR) _changeImage();
        if (GUI) {
            _fillDisplayFields();
            _updateLegend();
        }
        updateScreen();
        _updateEnlargement();
    }

    /**
     * Range over the masked retardance only, so pixels outside the composite mask do not stretch
     * the scale.
     */
    private void _autoScale() {
        RetardanceResult r = result_object;
        float[] d = applyViewport(r.retardance, r.W, r.H);
        float m = Calculation_2.min(d);
        float M = Calculation_2.max(d);
        // An inverted pair (max below min) leaves the current range as it is.
        if (M < m) return;
        display_mode.min = m;
        display_mode.max = M;
    }

    private void _changeImage() {
        RetardanceResult r = result_object;
        // Needs a displayable window with its panel, so it cannot run inside the constructor
        // before the panel exists.
        if (result_panel == null || !isDisplayable()) return;
        // S0 buffers that do not match the image size are replaced by new zero-filled arrays of
        // r.W*r.H values.
        if (s0_ana.length != r.W*r.H) {
            s0_ana = new float[r.W*r.H];
            s0_ref = new float[r.W*r.H];
        }
        // A new image size gets a new BufferedImage; the panel's cached data arrays are dropped so
        // they are rebuilt for the new size.
        if (r.W != image_w || r.H != image_h) {
            image_w = r.W;
            image_h = r.H;
            result_panel.data_ret = null;
            result_panel.data_ang = null;
            result_panel.changeImage(new BufferedImage(r.W, r.H, BufferedImage.TYPE_INT_RGB));
        }
        if (getDisplayMode() == WindowDisplayMode.DISPLAY_ANGLECOLOR) {
            // Angle colour uses the middle wavelength in triple mode and ww_wl in every other
            // mode, including quadruple.
            result_panel.changeImageAngleColor(r.retardance, r.angle, Main.wavelengthWPA(MEASUREMENT_MODE == 3 ? Main.mm_wl : ww_wl), getMin(), getMax(), r.W, r.H);
        }
        else result_panel.changeImage(r.retardance, r.angle);
    }

    /**
     * Legend: a bar from max (top) to min for modes 0..3, the axis-angle wheel for mode 4.
     */
    private void _updateLegend() {
        // Returns early before the panels exist or while the window is not displayable.
        if (colormap_panel == null || !isDisplayable()) return;
        boolean ANGLE = getDisplayMode() == WindowDisplayMode.DISPLAY_ANGLECOLOR;
        colormap_panel.setVisible(!ANGLE);
        anglecolor_panel.setVisible(ANGLE);
        // The value labels are hidden for the angle wheel and while S0 is shown.
        jLabelLegendMax.setVisible(!ANGLE && !S0_DISPLAY);
        jLabelLegendMid.setVisible(!ANGLE && !S0_DISPLAY);
        jLabelLegendMin.setVisible(!ANGLE && !S0_DISPLAY);
        if (ANGLE) {
            anglecolor_panel.changeImage(legend_wheel, legend_wheel);
            return;
        }
        float m = getMin(), M = getMax();
        // Top row is max, bottom row min, in 71 equal steps: with min 0 and max 71 the ramp runs
        // 71, 70, ..., 0.
        for (int j = 0; j < legend_ramp.length; j++) legend_ramp[j] = M - (M - m)*j/(legend_ramp.length - 1);
        colormap_panel.changeImage(legend_ramp, legend_ramp);
        // Labels show max, the midpoint and min to one decimal; min 0 and max 100 give 100.0, 50.0
        // and 0.0.
        jLabelLegendMax.setText(String.format("%5.1f", M));
        jLabelLegendMid.setText(String.format("%5.1f", (M + m)/2));
        jLabelLegendMin.setText(String.format("%5.1f", m));
    }

    /**
     * Copies display_mode into the controls without firing their actions.
     */
    private void _fillDisplayFields() {
        // The guard stays on while every control is written.
        GUI_UPDATE = true;
        WindowDisplayMode dm = display_mode;
        // Invalid display mode or colormap ids leave the combo boxes as they are instead of
        // throwing.
        if (WindowDisplayMode.isValidDisplayMode(dm.DISPLAY_MODE)) jComboBoxDisplayMode.setSelectedIndex(dm.DISPLAY_MODE);
        if (WindowDisplayMode.isValidColormapID(dm.colormap_ID)) jComboBoxColormap.setSelectedIndex(dm.colormap_ID);
        jTextFieldStepNum.setText(Integer.toString(dm.step_num));
        jTextFieldThresholdLow.setText(String.format("%5.1f", dm.threshold_low));
        jTextFieldThresholdHigh.setText(String.format("%5.1f", dm.threshold_high));
        jCheckBoxDoubleThreshold.setSelected(dm.DOUBLE_THRES);
        jCheckBoxReverseThreshold.setSelected(dm.REVERSE_THRESHOLD);
        jCheckBoxArrows.setSelected(dm.ARROW);
        jCheckBoxAutoScale.setSelected(dm.AUTO_SCALE);
        jTextFieldMin.setText(String.format("%5.1f", dm.min));
        jTextFieldMax.setText(String.format("%5.1f", dm.max));
        // Step sizes are selected by their text; values outside 10, 100, 1000 leave the selection
        // unchanged, as a non-editable JComboBox ignores unknown items.
        jComboBoxMinStep.setSelectedItem(Integer.toString(dm.min_step));
        jComboBoxMaxStep.setSelectedItem(Integer.toString(dm.max_step));
        int mode = dm.DISPLAY_MODE;
        // Colormap selection is enabled in colormap and step modes, the step count in step mode,
        // and the threshold fields in threshold mode; the high threshold also needs the double
        // threshold box.
        jComboBoxColormap.setEnabled(mode == WindowDisplayMode.DISPLAY_COLORMAP || mode == WindowDisplayMode.DISPLAY_STEP);
        jTextFieldStepNum.setEnabled(mode == WindowDisplayMode.DISPLAY_STEP);
        jTextFieldThresholdLow.setEnabled(mode == WindowDisplayMode.DISPLAY_THRESHOLD);
        jTextFieldThresholdHigh.setEnabled(mode == WindowDisplayMode.DISPLAY_THRESHOLD && dm.DOUBLE_THRES);
        jCheckBoxDoubleThreshold.setEnabled(mode == WindowDisplayMode.DISPLAY_THRESHOLD);
        jCheckBoxReverseThreshold.setEnabled(mode == WindowDisplayMode.DISPLAY_THRESHOLD);
        jButtonColor.setEnabled(mode == WindowDisplayMode.DISPLAY_MONOCHROME || mode == WindowDisplayMode.DISPLAY_THRESHOLD);
        // The guard is cleared before the calls below, because each of them sets and clears it on
        // its own.
        GUI_UPDATE = false;
        updateAngleDisplayGUI();
        setS0Display(S0_DISPLAY);
        _updateKLabel();
    }

    /**
     * Keeps the enlargement window on this window's image.
     */
    private void _updateEnlargement() {
        // Only when the enlargement window shows this window; otherwise it stays on the other one.
        if (Main.enlargement_frame != null && Main.enlargement_frame.result_frame == this) {
            Main.enlargement_frame.impanel.changeFrame(this);
            Main.enlargement_frame.impanel.updateScreen();
        }
    }

    /**
     * Switches between the simple view (image and legend only) and the full view.
     */
    public void doSimpleView(boolean state) {
        // The toggle's text and tooltip follow the state, then the window is resized to the new
        // layout.
        SIMPLE_VIEW = state;
        jToggleButtonSimpleView.setSelected(state);
        jToggleButtonSimpleView.setText(StrLst[state ? 585 : 584][StringList.LANGUAGE]);
        jToggleButtonSimpleView.setToolTipText(StrLst[state ? 585 : 584][StringList.LANGUAGE]);
        _windowResized();
    }

    /**
     * Operator mode: the controls that change settings of other windows or recalculate are off.
     */
    public void doOperatorMode(boolean state) {
        // Only the enabled state changes; the functions themselves stay reachable from code.
        jButtonApplyAll.setEnabled(!state);
        jButtonMask.setEnabled(!state);
        jButtonMaterial.setEnabled(!state);
        jButtonRecalc.setEnabled(!state);
        jToggleButtonSimpleView.setEnabled(!state);
    }

    private void _windowResized() {
        // Lays the window out from panel size and view: panel at (8, 8), legend column 8 pixels to
        // its right, controls 92 pixels further, and info panel below the image.
        int f = BIG ? 2 : 1;
        int pw = panel_w*f, ph = panel_h*f;
        result_panel.setBounds(8, 8, pw, ph);
        jPanelLegend.setLocation(8 + pw + 8, 8);
        jPanelControls.setLocation(8 + pw + 8 + 92, 8);
        jPanelControls.setVisible(!SIMPLE_VIEW);
        jPanelInfo.setLocation(8, 8 + ph + 8);
        jPanelInfo.setVisible(!SIMPLE_VIEW);
        // Width grows by the extra panel width: unenlarged full view gives W = 648 and simple view
        // 508; the enlarged view adds one more panel width, and height grows the same way from 440
        // or 343.
        int w = (SIMPLE_VIEW ? W - 140 : W) + pw - Main.W_WPA_AFTER;
        int h = (SIMPLE_VIEW ? 343 : 440) + ph - Main.H_WPA_AFTER;
        setSize(w, h);
        jButtonMaximize.setIcon(BIG ? MainFrame.icon_demaximize : MainFrame.icon_maximize);
        repaint();
    }

    public BufferedImage getImage(boolean DISPLAY_IMAGE) {
        // DISPLAY_IMAGE is passed through to the panel unchanged.
        return result_panel.getImage(DISPLAY_IMAGE);
    }

    /**
     * Image of the window: drawn off-screen when MODE is true, taken from the screen otherwise.
     */
    public BufferedImage getCapture(boolean MODE) {
        // MODE true paints the content pane into an off-screen image without the title bar; false
        // grabs the window's rectangle from the screen, decorations and anything covering it
        // included.
        if (MODE) {
            BufferedImage img = (BufferedImage)createImage(getContentPane().getWidth(), getContentPane().getHeight());
            getContentPane().update(img.getGraphics());
            return img;
        }
        try {
            Rectangle rect = getBounds();
            rect.setLocation(getLocationOnScreen());
            return new Robot().createScreenCapture(rect);
        } catch (AWTException ex) {
            // Robot creation can fail with AWTException; the error is logged and null returned, so
            // callers must handle null.
            Logger.getLogger(ResultSubFrame.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    //************************************************************************
    // Areas
    //************************************************************************

    public int getNumberOfAreas() {
        return areas.size();
    }

    public void addArea(WPAArea a) {
        // Beyond SubAreaAnalysisFrame.MAX_AREAS_NUM the area is silently not added.
        if (areas.size() < SubAreaAnalysisFrame.MAX_AREAS_NUM) areas.add(a);
    }

    public void setArea(WPAArea a) {
        // a.ID must already be a valid index; the replacement takes over the current selection
        // when it stands in for the selected area.
        a.result_frame = this;
        areas.set(a.ID, a);
        if (current_area != null && current_area.ID == a.ID) current_area = a;
    }

    /**
     * Removes the area of local id; later areas are renumbered.
     */
    public void deleteArea(int id) {
        // remove(int) returns the removed element, so the current area is cleared when it was the
        // one removed.
        if (areas.remove(id) == current_area) current_area = null;
        // Renumbering keeps ID equal to the index: deleting 1 from IDs 0, 1, 2 turns the old 2
        // into 1. UNIV_ID is left for the analysis window.
        for (int i = id; i < areas.size(); i++) areas.get(i).ID = i;
    }

    public void deleteAllAreas() {
        areas.clear();
        current_area = null;
        updateScreen();
    }

    public void setAreaActivated(int id, boolean state) {
        // id is a local index; the caller redraws.
        if (state) areas.get(id).enable();
        else areas.get(id).disable();
    }

    public void unselectAllAreas() {
        for (WPAArea a : areas) a.unselect();
    }

    private WPAArea _currentArea() {
        // A current area deleted elsewhere is ignored, and the last drawn area is used instead.
        if (current_area != null && areas.contains(current_area)) return current_area;
        return areas.isEmpty() ? null : areas.getLast();
    }

    /**
     * Selection is exclusive over lines and areas of this window, so one object at a time is
     * current.
     */
    private void _selectArea(WPAArea a) {
        unselectAllAreas();
        unselectAllLines();
        a.select();
        current_area = a;
        OBJECT_SELECTED = true;
        OBJECT_SELECTED_TYPE = 1;
    }

    /**
     * Moves in panel pixels; the caller redraws and updates graphs.
     */
    public void translateArea(int dx, int dy) {
        WPAArea a = _currentArea();
        if (a != null) a.translate(dx, dy);
    }

    /**
     * Ctrl+C: copies the current area beside it (the current mask while masks are edited).
     */
    public void copyCurrentArea() {
        // In mask editing the selected mask is copied 10 pixels down and right. getCopy leaves out
        // logic mode and inversion, so they are set by hand.
        if (VIEWPORT_EDIT) {
            if (current_viewport < 0 || viewports[current_viewport] == null) return;
            WPAArea src = viewports[current_viewport];
            WPAArea vp = src.getCopy();
            vp.translate(10, 10);
            vp.VIEWPORT_MODE = src.VIEWPORT_MODE;
            vp.INVERT_INSIDE_OUTSIDE = src.INVERT_INSIDE_OUTSIDE;
            // A pending mask is committed first so the copy takes the next free slot after it.
            if (VIEWPORT_PENDING) addViewport(viewports[VIEWPORTS_NUM]);
            addViewport(vp);
            selectViewport(vp.ID);
            updateDisplay(true);
            return;
        }
        WPAArea a = _currentArea();
        if (a == null || Main.areaframe == null) return;
        // The limit is checked against the analysis window's total over all result windows.
        if (!_checkAreasNumber()) return;
        WPAArea c = a.getCopy();
        c.translate(10, 10);
        c.result_frame = this;
        // Local ID and global UNIV_ID are the list sizes before adding, so they equal the new
        // element's index in each list.
        c.ID = getNumberOfAreas();
        c.UNIV_ID = Main.areaframe.getNumberOfAreas();
        addArea(c);
        Main.areaframe.addArea(c);
        _selectArea(c);
        _areasChanged();
    }

    public void showAreaDefinitionFrame(WPAArea a) {
        // One definition window for all result windows, since it is stored in Main.areaframe; an
        // older one is closed first.
        if (Main.areaframe.area_definition_frame != null) Main.areaframe.area_definition_frame.dispose();
        _selectArea(a);
        updateScreen();
        // Opens beside the right edge of this window.
        Main.areaframe.area_definition_frame = new AreaDefinitionFrame(this, a, getX() + getWidth(), getY());
        Main.areaframe.area_definition_frame.setVisible(true);
    }

    public void setDispersionArea(WPAArea a) {
        // Marks the area as the dispersion area and binds it to this window before _evaluateK can
        // use it.
        a.DISP_AREA = true;
        a.result_frame = this;
        disp_area = a;
    }

    private boolean _checkAreasNumber() {
        // Returns false after a message naming the limit; callers then create nothing.
        if (Main.areaframe.getNumberOfAreas() < SubAreaAnalysisFrame.MAX_AREAS_NUM) return true;
        Main.showMessageDialog(this, StrLst[216][StringList.LANGUAGE] + SubAreaAnalysisFrame.MAX_AREAS_NUM + StrLst[442][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
        return false;
    }

    /**
     * Redraws here, then refreshes the area window's graph, list and thumbnails.
     */
    private void _areasChanged() {
        updateScreen();
        Main.areaframe.showGraph(null);
        Main.areaframe.showAreas();
        Main.areaframe.updateThumbnails();
    }

    //************************************************************************
    // Lines
    //************************************************************************

    public int getNumberOfLines() {
        return lines.size();
    }

    public void addLine(WPALine l) {
        // Beyond SubLineAnalysisFrame.MAX_LINES_NUM the line is silently not added.
        if (lines.size() < SubLineAnalysisFrame.MAX_LINES_NUM) lines.add(l);
    }

    public void setLine(WPALine l) {
        l.result_frame = this;
        // l.ID must be a valid index; the selection follows the replacement.
        lines.set(l.ID, l);
        if (current_line != null && current_line.ID == l.ID) current_line = l;
    }

    public void deleteLine(int id) {
        // Same rule as deleteArea: clears the current line when removed, and later lines move down
        // one index.
        if (lines.remove(id) == current_line) current_line = null;
        for (int i = id; i < lines.size(); i++) lines.get(i).ID = i;
    }

    public void deleteAllLines() {
        // Only local lines are dropped; the line analysis window keeps its own list.
        lines.clear();
        current_line = null;
        updateScreen();
    }

    public void setLineActivated(int id, boolean state) {
        if (state) lines.get(id).enable();
        else lines.get(id).disable();
    }

    public void unselectAllLines() {
        for (WPALine l : lines) l.unselect();
    }

    private WPALine _currentLine() {
        // Falls back to the last drawn line when the current one is gone.
        if (current_line != null && lines.contains(current_line)) return current_line;
        return lines.isEmpty() ? null : lines.getLast();
    }

    private void _selectLine(WPALine l) {
        unselectAllLines();
        unselectAllAreas();
        l.select();
        current_line = l;
        OBJECT_SELECTED = true;
        OBJECT_SELECTED_TYPE = 0;
    }

    public void translateLine(int dx, int dy) {
        // Moves in panel pixels; the caller redraws.
        WPALine l = _currentLine();
        if (l != null) l.translate(dx, dy);
    }

    /**
     * Ctrl+C: copies the current line beside it.
     */
    public void copyCurrentLine() {
        WPALine l = _currentLine();
        if (l == null || Main.lineframe == null) return;
        if (!_checkLinesNumber()) return;
        WPALine c = l.getCopy();
        c.translate(10, 10);
        c.result_frame = this;
        c.ID = getNumberOfLines();
        c.UNIV_ID = Main.lineframe.getNumberOfLines();
        addLine(c);
        Main.lineframe.addLine(c);
        _selectLine(c);
        _linesChanged();
    }

    public void showLineDefinitionFrame(WPALine l) {
        // One line definition window for all result windows; an older one is closed first.
        if (Main.lineframe.line_definition_frame != null) Main.lineframe.line_definition_frame.dispose();
        _selectLine(l);
        updateScreen();
        Main.lineframe.line_definition_frame = new LineDefinitionFrame(this, l, getX() + getWidth(), getY());
        Main.lineframe.line_definition_frame.setVisible(true);
    }

    private boolean _checkLinesNumber() {
        // Counts lines over all result windows, through the line analysis window.
        if (Main.lineframe.getNumberOfLines() < SubLineAnalysisFrame.MAX_LINES_NUM) return true;
        Main.showMessageDialog(this, StrLst[215][StringList.LANGUAGE] + SubLineAnalysisFrame.MAX_LINES_NUM + StrLst[441][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
        return false;
    }

    private void _linesChanged() {
        // Redraws here, then refreshes the line window's graph, list and thumbnails.
        updateScreen();
        Main.lineframe.showGraph(null);
        Main.lineframe.showLines();
        Main.lineframe.updateThumbnails();
    }

    //************************************************************************
    // Current object (keys of the analysis windows act on Main.result_frame)
    //************************************************************************

    /**
     * S key: makes the next line (line analysis) or area (area analysis) the current one.
     */
    public void shuffleObjects() {
        // The next index wraps around: with three lines and the current at index 2, index 0 is
        // selected.
        if (Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS && !lines.isEmpty()) {
            WPALine l = _currentLine();
            _selectLine(lines.get((lines.indexOf(l) + 1) % lines.size()));
        }
        else if (Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS && !areas.isEmpty()) {
            WPAArea a = _currentArea();
            _selectArea(areas.get((areas.indexOf(a) + 1) % areas.size()));
        }
    }

    /**
     * P/L keys: grows (step > 0) or shrinks the current line or area by step pixels.
     */
    public void scaleObject(float step) {
        // A straight line keeps its start and grows or shrinks at the stop end along its own
        // direction; getAngle is fed straight to Math.cos and Math.sin, so it is in radians.
        if (Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS) {
            WPALine l = _currentLine();
            if (l instanceof WPALineStraight) {
                WPALineStraight s = (WPALineStraight)l;
                // A step that would leave the line shorter than 1 pixel is ignored.
                if (s.getLength() + step < 1) return;
                s.translateStopXY((float)(step*Math.cos(s.getAngle())), (float)(step*Math.sin(s.getAngle())));
            }
            else if (l instanceof WPALineCircle) {
                ((WPALineCircle)l).R = Math.max(1, ((WPALineCircle)l).R + step);
            }
        }
        else if (Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS) {
            _scaleArea(_currentArea(), step);
        }
    }

    /**
     * Circles change radius, at least 1. Rectangles change on every side by step so the centre
     * stays: a 10 x 20 rectangle at (5, 5) with step 1 becomes 12 x 22 at (4, 4).
     */
    private static void _scaleArea(WPAArea a, float step) {
        if (a instanceof WPAAreaCircle) {
            WPAAreaCircle c = (WPAAreaCircle)a;
            c.setSize(Math.max(1, c.R_out + step));
        }
        else if (a instanceof WPAAreaRectangle && a.size1 + 2*step >= 1 && a.size2 + 2*step >= 1) {
            a.X -= step;
            a.Y -= step;
            a.size1 += 2*step;
            a.size2 += 2*step;
        }
    }

    /**
     * Delete key: removes the current line or area here and from its analysis window.
     */
    public void deleteCurrentObject() {
        // The line or area is removed both here, by local ID, and from its analysis window, by
        // UNIV_ID.
        if (Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS && Main.lineframe != null) {
            WPALine l = _currentLine();
            if (l == null) return;
            deleteLine(l.ID);
            Main.lineframe.deleteLine(l.UNIV_ID);
        }
        else if (Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS && Main.areaframe != null) {
            WPAArea a = _currentArea();
            if (a == null) return;
            deleteArea(a.ID);
            Main.areaframe.deleteArea(a.UNIV_ID);
        }
        OBJECT_SELECTED = false;
        updateScreen();
    }

    /**
     * Drops every drawn object (before the window is disposed from the data album).
     */
    public void deleteAllObjects() {
        // Masks and the analysis windows' own lists are not touched.
        lines.clear();
        areas.clear();
        line = null;
        area = null;
        line_other = null;
        area_other = null;
        current_line = null;
        current_area = null;
        OBJECT_SELECTED = false;
    }

    public void actionUp(ActionEvent e, boolean MOVE_OBJECT) {
        // Up is y - 1 because screen y grows downward.
        _arrowAction(0, -1, MOVE_OBJECT);
    }

    public void actionDown(ActionEvent e, boolean MOVE_OBJECT) {
        _arrowAction(0, 1, MOVE_OBJECT);
    }

    public void actionLeft(ActionEvent e, boolean MOVE_OBJECT) {
        _arrowAction(-1, 0, MOVE_OBJECT);
    }

    public void actionRight(ActionEvent e, boolean MOVE_OBJECT) {
        _arrowAction(1, 0, MOVE_OBJECT);
    }

    /**
     * Arrow keys: with MOVE_OBJECT the current mask, line or area moves one pixel; otherwise (or
     * when there is nothing to move) the cursor and the enlargement view do.
     */
    private void _arrowAction(int dx, int dy, boolean MOVE_OBJECT) {
        // Mask editing takes priority, then the current line or area; the cursor moves only when
        // nothing else applies.
        if (MOVE_OBJECT && VIEWPORT_EDIT && current_viewport >= 0) {
            translateViewport(dx, dy);
        }
        else if (MOVE_OBJECT && Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS && _currentLine() != null) {
            translateLine(dx, dy);
            Main.lineframe.showGraphDelayed();
        }
        else if (MOVE_OBJECT && Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS && _currentArea() != null) {
            translateArea(dx, dy);
            Main.areaframe.showGraphDelayed();
        }
        else {
            // The cursor moves in displayed pixels, so the enlarged view steps 2 display pixels,
            // one unenlarged pixel per key.
            int f = BIG ? 2 : 1;
            _moveCursor(result_panel.cursor_x + dx*f, result_panel.cursor_y + dy*f);
        }
        updateScreen();
    }

    //************************************************************************
    // Viewports (composite mask)
    //************************************************************************

    /**
     * Commits a mask (the pending one) as the next committed mask.
     */
    public void addViewport(WPAArea vp) {
        // A full array ignores the mask; ID and UNIV_ID are both its slot.
        if (VIEWPORTS_NUM >= viewports.length) return;
        vp.ID = VIEWPORTS_NUM;
        vp.UNIV_ID = VIEWPORTS_NUM;
        vp.VIEWPORT_AREA = true;
        vp.result_frame = this;
        viewports[VIEWPORTS_NUM++] = vp;
        // Committing always ends the pending state; the pending mask already sits in slot
        // VIEWPORTS_NUM, so it stays in place.
        VIEWPORT_PENDING = false;
        if (multi_mask_frame != null) multi_mask_frame.showViewports();
    }

    /**
     * Replaces the mask in slot vp.ID (shape change or cancel in the mask window), keeping its
     * logic mode and on/off state; redraws when UPDATE_NOW.
     */
    public void setViewport(WPAArea vp, boolean UPDATE_NOW) {
        // A new object taking over a slot inherits the old mask's logic mode and on/off state.
        WPAArea old = viewports[vp.ID];
        if (old != null && old != vp) {
            vp.VIEWPORT_MODE = old.VIEWPORT_MODE;
            vp.ENABLED = old.ENABLED;
        }
        vp.VIEWPORT_AREA = true;
        vp.result_frame = this;
        viewports[vp.ID] = vp;
        // Slot 0 is the base mask; its shape type is mirrored in display_mode.MASK_TYPE.
        if (vp.ID == 0) display_mode.MASK_TYPE = vp.WPA_AREA_TYPE;
        if (old != vp && multi_mask_frame != null) multi_mask_frame.showViewports();
        if (UPDATE_NOW) updateDisplaySimple(true, false);
    }

    /**
     * id must hold a mask; all others are unselected first.
     */
    public void selectViewport(int id) {
        for (WPAArea vp : viewports) if (vp != null) vp.unselect();
        current_viewport = id;
        viewports[id].select();
        OBJECT_SELECTED = true;
        OBJECT_SELECTED_TYPE = 1;
    }

    /**
     * Removes mask id and closes the gap; without any mask left the base mask comes back.
     */
    public void deleteViewport(int id) {
        // A pending mask is dropped without shifting; a committed one is removed and the later
        // ones move down.
        if (VIEWPORT_PENDING && id == VIEWPORTS_NUM) {
            viewports[id] = null;
            VIEWPORT_PENDING = false;
        }
        else {
            // For example, with masks in slots 0..3, deleting 1 moves old 2 and 3 to slots 1 and
            // 2, clears the last slot, drops the count to 3, and renumbers IDs.
            System.arraycopy(viewports, id + 1, viewports, id, viewports.length - id - 1);
            viewports[viewports.length - 1] = null;
            VIEWPORTS_NUM--;
            for (int i = 0; i < viewports.length; i++) {
                if (viewports[i] != null) viewports[i].ID = viewports[i].UNIV_ID = i;
            }
        }
        current_viewport = -1;
        // With no mask left, the whole-panel base mask comes back in slot 0.
        if (VIEWPORTS_NUM == 0 && !VIEWPORT_PENDING) _resetBaseViewport();
    }

    public void deleteCurrentViewport() {
        // Nothing happens without a selected mask.
        if (current_viewport < 0 || viewports[current_viewport] == null) return;
        deleteViewport(current_viewport);
        updateDisplay(true);
    }

    public void deleteAllViewports() {
        // Leaves slot 0 empty as well; resetViewport or _resetBaseViewport puts the base mask
        // back.
        Arrays.fill(viewports, null);
        VIEWPORTS_NUM = 0;
        VIEWPORT_PENDING = false;
        current_viewport = -1;
    }

    /**
     * Puts the base mask (the whole image) back in slot 0 and redraws.
     */
    public void resetViewport() {
        _resetBaseViewport();
        updateDisplay(true);
    }

    private void _resetBaseViewport() {
        // Rectangle over the whole unenlarged panel, in panel coordinates like every other mask.
        WPAArea vp = new WPAAreaRectangle(0, 0, panel_w, panel_h, 0, 0, this);
        vp.VIEWPORT_AREA = true;
        viewports[0] = vp;
        display_mode.MASK_TYPE = vp.WPA_AREA_TYPE;
        // The count is raised to 1 only when empty, so committed masks after slot 0 keep counting.
        if (VIEWPORTS_NUM == 0) VIEWPORTS_NUM = 1;
    }

    /**
     * After a mask is committed: no current mask, no selection.
     */
    public void resetViewportGUI() {
        // Only the selection is cleared; the committed masks stay.
        for (WPAArea vp : viewports) if (vp != null) vp.unselect();
        current_viewport = -1;
        OBJECT_SELECTED = false;
        updateScreen();
    }

    public void setViewportActivated(int id, boolean state) {
        // id must hold a mask; the caller redraws.
        if (state) viewports[id].enable();
        else viewports[id].disable();
    }

    /**
     * Moves the current mask, or every mask in "move all" mode, and recolours.
     */
    public void translateViewport(int dx, int dy) {
        // Move-all includes the base mask and a pending one.
        if (MASK_MOVE_ALL) {
            for (WPAArea vp : viewports) if (vp != null) vp.translate(dx, dy);
        }
        else if (current_viewport >= 0 && viewports[current_viewport] != null) {
            viewports[current_viewport].translate(dx, dy);
        }
        else return;
        // Recolours because the mask decides which pixels are shown.
        updateDisplaySimple(true, false);
    }

    public void scaleViewport(float step) {
        // Uses the same growth rules as areas.
        if (current_viewport < 0 || viewports[current_viewport] == null) return;
        _scaleArea(viewports[current_viewport], step);
        updateDisplaySimple(true, false);
    }

    public void shuffleViewports() {
        // The pending mask takes part; from -1 the base mask in slot 0 comes first, and with 3
        // masks slot 2 wraps to 0.
        int n = VIEWPORTS_NUM + (VIEWPORT_PENDING ? 1 : 0);
        if (n > 0) selectViewport((current_viewport + 1) % n);
    }

    /**
     * Keeps the toggle button in step with the flag when the change comes from code.
     */
    public void enableMaskMoveAll(boolean state) {
        MASK_MOVE_ALL = state;
        jToggleButtonMoveAll.setSelected(state);
    }

    /**
     * Leaves mask editing when another function starts: the pending mask is committed and the
     * composite mask window closed.
     */
    public void validateViewport() {
        // A pending mask is kept rather than lost.
        if (VIEWPORT_PENDING) {
            addViewport(viewports[VIEWPORTS_NUM]);
            resetViewportGUI();
        }
        VIEWPORT_EDIT = false;
        // Mask outlines are drawn only while masks are edited.
        result_panel.DISPLAY_VIEWPORT = false;
        enableMaskMoveAll(false);
        if (mask_definition_frame != null) {
            mask_definition_frame.dispose();
            mask_definition_frame = null;
        }
        if (multi_mask_frame != null) {
            multi_mask_frame.dispose();
            multi_mask_frame = null;
        }
        updateScreen();
    }

    public void showMaskDefinitionFrame(WPAArea vp) {
        // One mask definition window per result window; an older one is closed first.
        if (mask_definition_frame != null) mask_definition_frame.dispose();
        mask_definition_frame = new MaskDefinitionFrame(this, vp, getX() + getWidth(), getY());
        mask_definition_frame.setVisible(true);
    }

    private void _showMultiMaskFrame() {
        // Only one composite mask window per result window; an existing one comes to the front.
        if (multi_mask_frame != null) {
            multi_mask_frame.toFront();
            return;
        }
        multi_mask_frame = new SubMultiMaskFrame(Main.mainframe, this);
        multi_mask_frame.setLocation(getX() + getWidth(), getY());
        multi_mask_frame.setVisible(true);
        multi_mask_frame.showViewports();
    }

    //************************************************************************
    // Poincare sphere
    //************************************************************************

    public void stokesSphereActionSingleWl() {
        // The single wavelength of this window.
        _stokesSphereAction(new int[] {ww_wl});
    }

    /**
     * The three standard wavelengths set in Main.
     */
    public void stokesSphereActionTripleWl() {
        _stokesSphereAction(new int[] {Main.ss_wl, Main.mm_wl, Main.ee_wl});
    }

    public void stokesSphereActionQuadrupleWl() {
        _stokesSphereAction(new int[] {Main.ss_wl, Main.mm_wl, Main.ee_wl, Main.super_wl});
    }

    /**
     * Mean reference and sample Stokes vectors (S1, S2, S3, scaled to the unit sphere) inside the
     * composite mask, for each wavelength slot: sent to the sphere window (texts) and, as L points
     * of three floats each (reference then sample per slot), to the sphere panels.
     */
    private void _stokesSphereAction(int[] slots) {
        // Needs Stokes data and at least one sphere view: the sphere window or the main window's
        // sphere panel.
        StokesParametersDataSet set = stokes_data_set;
        if (set == null || (Main.sphereframe == null && (Main.mainframe == null || Main.mainframe.spherepanel == null))) return;
        WPAArea[] vps = _reScaledViewports(set.W, set.H);
        boolean[] inside = new boolean[set.W*set.H];
        // Masks are rescaled to the data set's size; pixel k sits at x = k % W and y = k / W.
        for (int k = 0; k < inside.length; k++) inside[k] = WPAArea.isPointInside(k % set.W, k / set.W, vps);
        // Indexed [component][wavelength index 0..5], the layout the multi-wavelength text calls
        // expect.
        float[][] ref = new float[3][6], ana = new float[3][6];
        // Two 3-value points per slot: reference, then sample.
        float[] points = new float[slots.length*6];
        Color[] colors = new Color[slots.length*2];
        int L = 0;
        for (int wl : slots) {
            StokesParamSingleWavelengthSet s = set.wl_sets[wl];
            // An empty slot is skipped, so L counts only the points actually filled.
            if (s == null) continue;
            float[] r = _meanStokes(s.ref.s1, s.ref.s2, s.ref.s3, inside);
            float[] a = _meanStokes(s.ana.s1, s.ana.s2, s.ana.s3, inside);
            for (int c = 0; c < 3; c++) {
                ref[c][wl] = r[c];
                ana[c][wl] = a[c];
            }
            // Hue from wavelength: (650 - nm) / 200, clamped to 0..1, times 0.66; 650 nm gives
            // red, 550 nm green, and 450 nm or less blue. The reference uses the darker shade.
            Color col = Color.getHSBColor(Math.max(0f, Math.min(1f, (650f - Main.wavelengthWPA(wl))/200f))*0.66f, 1f, 1f);
            System.arraycopy(r, 0, points, 3*L, 3);
            colors[L++] = col.darker();
            System.arraycopy(a, 0, points, 3*L, 3);
            colors[L++] = col;
        }
        // Trims to the colours actually used.
        colors = Arrays.copyOf(colors, L);
        if (Main.sphereframe != null) {
            // One wavelength shows single texts; several show the per-wavelength arrays.
            if (slots.length == 1) {
                int wl = slots[0];
                Main.sphereframe.showStokesRefText(ref[0][wl], ref[1][wl], ref[2][wl]);
                Main.sphereframe.showStokesAnaText(ana[0][wl], ana[1][wl], ana[2][wl]);
            }
            else {
                Main.sphereframe.showStokesRefTextMulti(ref[0], ref[1], ref[2]);
                Main.sphereframe.showStokesAnaTextMulti(ana[0], ana[1], ana[2]);
            }
            _feedSphere(Main.sphereframe.plot_panel, points, L, colors);
        }
        if (Main.mainframe != null && Main.mainframe.spherepanel != null) _feedSphere(Main.mainframe.spherepanel, points, L, colors);
    }

    /**
     * Sums S1..S3 over pixels inside the mask and scales the sum to unit length: sums (3, 0, 4)
     * give (0.6, 0, 0.8).
     */
    private static float[] _meanStokes(float[] s1, float[] s2, float[] s3, boolean[] inside) {
        double m1 = 0, m2 = 0, m3 = 0;
        for (int k = 0; k < inside.length; k++) {
            if (!inside[k]) continue;
            m1 += s1[k];
            m2 += s2[k];
            m3 += s3[k];
        }
        double n = Math.sqrt(m1*m1 + m2*m2 + m3*m3);
        // No pixel inside, or sums cancelling to zero, gives the origin.
        if (n == 0) return new float[3];
        return new float[] {(float)(m1/n), (float)(m2/n), (float)(m3/n)};
    }

    private static void _feedSphere(PlotPanel p, float[] points, int L, Color[] colors) {
        // Colours are set only when there is at least one point; the panel is then painted.
        p.sphere(points, L);
        if (L > 0) p.setPoincareSpherePointsColor(colors);
        p.paint(null);
    }

    //************************************************************************
    // Info fields
    //************************************************************************

    public void fillInfoFields() {
        // Records what was written, so updateDisplay only refills when the result brings different
        // text.
        jTextFieldName.setText(result_object.name);
        jTextFieldDate.setText(result_object.date);
        jTextAreaComment.setText(result_object.comment);
        info_filled = new String[] {result_object.name, result_object.date, result_object.comment};
    }

    /**
     * The name, date and comment last put into the fields. updateDisplay refills the fields when
     * the data bring others (a file was read), so what is typed there stays until then.
     */
    private String[] info_filled = new String[3];

    public void readInfoFields() {
        // Copies typed text into the result; needed before copying, full-screen display or saving.
        result_object.name = jTextFieldName.getText();
        result_object.date = jTextFieldDate.getText();
        result_object.comment = jTextAreaComment.getText();
    }

    /**
     * After a measurement: the date becomes now, an empty name gets the sample number.
     */
    public void updateInfoFields() {
        readInfoFields();
        // An empty name becomes string 38 plus the four-digit sample number, MEASUREMENT_NUMBER
        // minus 1.
        if (result_object.name.trim().length() == 0) result_object.name = StrLst[38][StringList.LANGUAGE] + Main.getFormatInt4(Main.MEASUREMENT_NUMBER - 1);
        // Date in Time's "yyyy/MM/dd HH:mm" form.
        result_object.date = Time.now_date_hour();
        fillInfoFields();
    }

    //************************************************************************
    // Lifecycle
    //************************************************************************

    /**
     * Close button: asks first when the data have not been saved.
     */
    public void closeAction() {
        // Anything but YES keeps the window open.
        if (!DATA_SAVED) {
            int res = Main.showMessageDialog(this, StrLst[369][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.WARNING_MESSAGE);
            if (res != JOptionPane.YES_OPTION) return;
        }
        emergencyClose();
    }

    /**
     * Closes without asking: child windows, the lines and areas of this window in the analysis
     * windows, the album entries and the slot in Main.result_frames are released.
     */
    public void emergencyClose() {
        // Set first, so redraws triggered while tearing down return early.
        CLOSING = true;
        if (multi_mask_frame != null) multi_mask_frame.dispose();
        multi_mask_frame = null;
        if (material_evaluation_frame != null) material_evaluation_frame.dispose();
        material_evaluation_frame = null;
        if (Main.lineframe != null) {
            Main.lineframe.deleteFrameLines(this);
            // The definition window reference is dropped only when this window owns it.
            if (Main.lineframe.line_definition_frame != null && Main.lineframe.line_definition_frame.getOwner() == this) Main.lineframe.line_definition_frame = null;
        }
        if (Main.areaframe != null) {
            Main.areaframe.deleteFrameAreas(this);
            if (Main.areaframe.area_definition_frame != null && Main.areaframe.area_definition_frame.getOwner() == this) Main.areaframe.area_definition_frame = null;
        }
        if (Main.data_album_panel != null) {
            Main.data_album_panel.deleteEle(this);
            Main.data_album_panel.showThumbs();
        }
        // Main.result_frame is cleared before the slot is freed, so nothing still points at this
        // window as active.
        if (Main.result_frame == this) Main.result_frame = null;
        Main.deleteResultFrame(this);
        // An enlargement view showing this window moves to the active window, if there is one.
        if (Main.enlargement_frame != null && Main.enlargement_frame.result_frame == this && Main.result_frame != null) {
            Main.enlargement_frame.result_frame = Main.result_frame;
            Main.enlargement_frame.impanel.changeFrame(Main.result_frame);
        }
        dispose();
    }

    /**
     * Hides the window into the data album.
     */
    public void iconify() {
        // Hidden rather than disposed; the album thumbnail brings it back.
        setVisible(false);
        IS_IN_ALBUM = true;
        Main.data_album_panel.addThumb(this);
        Main.data_album_panel.showThumbs();
        Main.data_album_panel.updateScreen();
        Main.setFocusOnResultFrame(this);
    }

    private void _copyToAlbum() {
        // No copy once Main.MAX_N_RESULT_FRAMES windows exist; an error message is shown.
        if (Main.N_RESULT_FRAMES >= Main.MAX_N_RESULT_FRAMES) {
            Main.showMessageDialog(this, StrLst[468][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Typed name and comment are read first so the copy carries them.
        readInfoFields();
        Main.copyFrame(this);
    }

    private void _setBig(boolean state) {
        // Resizes, then redraws the panel at the new scale.
        BIG = state;
        _windowResized();
        updateScreen();
    }

    private void _recalculate() {
        // Asks first; then Main.checkMeasurementMode must accept the window before the
        // recalculation thread starts.
        int res = Main.showMessageDialog(this, StrLst[328][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.QUESTION_MESSAGE);
        if (res != JOptionPane.YES_OPTION) return;
        if (!Main.checkMeasurementMode(this, true)) return;
        Main.mainframe.reCalculateActionThread(this);
    }

    //************************************************************************
    // Mouse
    //************************************************************************

    /**
     * Cursor at panel position (px, py): value label, cross hair and enlargement view.
     */
    private void _moveCursor(float px, float py) {
        // Clamps to the displayed panel, then maps to image pixels through the unenlarged size.
        int f = BIG ? 2 : 1;
        px = Math.max(0, Math.min(result_panel.getWidth() - 1, px));
        py = Math.max(0, Math.min(result_panel.getHeight() - 1, py));
        result_panel.cursor_x = px;
        result_panel.cursor_y = py;
        result_panel.DISPLAY_CURSOR = true;
        RetardanceResult r = result_object;
        // For an image twice the panel width, panel x 10 gives pixel 20; enlarged, screen x 20
        // divided by 2 does the same. Math.min keeps the right and bottom edges inside the image.
        int ix = Math.min(r.W - 1, (int)(px/f*r.W/panel_w));
        int iy = Math.min(r.H - 1, (int)(py/f*r.H/panel_h));
        float R = r.retardance[ix + iy*r.W];
        float A = r.angle[ix + iy*r.W];
        // Masks are in unenlarged panel coordinates, so the test uses px/f and py/f.
        boolean IN = WPAArea.isPointInside(px/f, py/f, viewports);
        // Outside the mask, or at the Main.NaN marker, the label shows Main.NaNstr.
        result_panel.ret = (IN && R != Main.NaN) ? String.format(Main.FormatDouble1, R).trim() : Main.NaNstr;
        result_panel.ang = (IN && A != Main.NaN) ? String.format(Main.FormatDouble1, A).trim() : Main.NaNstr;
        if (Main.ENLARGE && Main.enlargement_frame != null) {
            ImagePanel ip = Main.enlargement_frame.impanel;
            if (Main.enlargement_frame.result_frame != this) {
                Main.enlargement_frame.result_frame = this;
                ip.changeFrame(this);
            }
            ip.ret = result_panel.ret;
            ip.ang = result_panel.ang;
            // The enlargement view centres a 40 x 40 image-pixel window on the cursor.
            ip.lookAt(new Rectangle(ix - 20, iy - 20, 40, 40));
        }
        updateScreen();
    }

    private void _mousePressed(MouseEvent evt) {
        // Focus goes to the panel so its key bindings work after a click.
        result_panel.requestFocusInWindow();
        // A click makes this the window the analysis windows and keys act on.
        Main.result_frame = this;
        int f = BIG ? 2 : 1;
        // Coordinates are divided by the enlargement factor, so geometry stays in unenlarged panel
        // coordinates.
        float x = (float)evt.getX()/f, y = (float)evt.getY()/f;
        x_last = x;
        y_last = y;
        // Reset so a press that hits nothing does not continue an earlier drag.
        drag_mode = DRAG_NONE;
        if (SwingUtilities.isRightMouseButton(evt)) {
            _showPopup(evt, x, y);
            return;
        }
        // Only one path runs, in this priority; drawing lines or areas needs Main.DRAWING_ENABLED
        // and the matching analysis window.
        if (VIEWPORT_EDIT) _pressViewport(x, y);
        else if (DISP_CALC_MODE) _pressDispArea(x, y);
        else if (Main.CURRENT_FUNCTION == Main.FUNCTION_RULER) _pressRuler(x, y);
        else if (Main.DRAWING_ENABLED && Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS && Main.lineframe != null) _pressLine(x, y);
        else if (Main.DRAWING_ENABLED && Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS && Main.areaframe != null) _pressArea(x, y);
        updateScreen();
    }

    private void _pressLine(float x, float y) {
        drag_target = TARGET_LINE;
        // Searched from the last drawn line, so the topmost one wins where lines overlap.
        for (int i = lines.size() - 1; i >= 0; i--) {
            WPALine l = lines.get(i);
            drag_mode = _lineHandle(l, x, y);
            if (drag_mode != DRAG_NONE) {
                _selectLine(l);
                drag_line = l;
                return;
            }
        }
        if (!_checkLinesNumber()) return;
        int id = getNumberOfLines(), univ_id = Main.lineframe.getNumberOfLines();
        // LINE_TYPE 2 starts a circle line of radius 0; any other starts a zero-length straight
        // line, both sized by the drag.
        line = (SubLineAnalysisFrame.LINE_TYPE == 2) ? new WPALineCircle(x, y, 0, id, univ_id, this) : new WPALineStraight(x, y, x, y, id, univ_id);
        line.result_frame = this;
        unselectAllLines();
        OBJECT_SELECTED = false;
        // Preview shown while dragging; the line joins the lists only on release.
        result_panel.DISPLAY_LINE = true;
        drag_line = line;
        drag_mode = DRAG_NEW;
    }

    /**
     * Part of line l under (x, y): an end (start/stop point or arc end arrow), the line itself, or
     * nothing.
     */
    private static int _lineHandle(WPALine l, float x, float y) {
        // The ends are tested before the body, so a click near an end adjusts that end instead of
        // moving the line.
        if (l instanceof WPALineStraight) {
            WPALineStraight s = (WPALineStraight)l;
            if (s.isStartClicked(x, y)) return DRAG_START;
            if (s.isStopClicked(x, y)) return DRAG_STOP;
        }
        else if (l instanceof WPALineCircle) {
            WPALineCircle c = (WPALineCircle)l;
            // Circle lines use the points at their start and stop angles.
            if (_near(c.X, c.Y, c.R, c.angle_start, x, y)) return DRAG_START;
            if (_near(c.X, c.Y, c.R, c.angle_stop, x, y)) return DRAG_STOP;
        }
        return l.isClicked(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    /**
     * The angle is in degrees and y is flipped for screen coordinates: centre (50, 50), r 10 and
     * angle 90 give (50, 40). A hit lies within WPALine.CLICK_MARGIN.
     */
    private static boolean _near(float cx, float cy, float r, float angle, float x, float y) {
        double t = angle*Math.PI/180.0;
        double dx = x - (cx + r*Math.cos(t)), dy = y - (cy - r*Math.sin(t));
        return Math.sqrt(dx*dx + dy*dy) < WPALine.CLICK_MARGIN;
    }

    private void _pressArea(float x, float y) {
        drag_target = TARGET_AREA;
        // Topmost area first; clicking an area always moves it, since areas have no resize
        // handles.
        for (int i = areas.size() - 1; i >= 0; i--) {
            WPAArea a = areas.get(i);
            if (a.isClicked(x, y)) {
                _selectArea(a);
                drag_area = a;
                drag_mode = DRAG_MOVE;
                return;
            }
        }
        if (!_checkAreasNumber()) return;
        // A new area gets the next local and global index.
        area = _newArea(x, y, getNumberOfAreas(), Main.areaframe.getNumberOfAreas());
        unselectAllAreas();
        OBJECT_SELECTED = false;
        result_panel.DISPLAY_AREA = true;
        drag_area = area;
        drag_mode = DRAG_NEW;
    }

    private WPAArea _newArea(float x, float y, int id, int univ_id) {
        // AREA_TYPE 2 gives a circle; any other value gives a rectangle.
        if (SubAreaAnalysisFrame.AREA_TYPE == 2) return new WPAAreaCircle(x, y, 0, id, univ_id, this);
        return new WPAAreaRectangle(x, y, 0, 0, id, univ_id, this);
    }

    /**
     * Mask editing: a click on a mask (other than the base mask) selects and moves it, any other
     * click starts a new pending mask, committing the previous one.
     */
    private void _pressViewport(float x, float y) {
        // The loop stops above slot 0, so the base mask cannot be picked by clicking.
        drag_target = TARGET_VIEWPORT;
        int n = VIEWPORTS_NUM + (VIEWPORT_PENDING ? 1 : 0);
        for (int i = n - 1; i > 0; i--) {
            if (viewports[i].isClicked(x, y)) {
                selectViewport(i);
                drag_area = viewports[i];
                drag_mode = DRAG_MOVE;
                return;
            }
        }
        // The previous pending mask is committed before a new one starts.
        if (VIEWPORT_PENDING) {
            addViewport(viewports[VIEWPORTS_NUM]);
            resetViewportGUI();
        }
        if (VIEWPORTS_NUM >= viewports.length) return;
        // The new mask is pending in slot VIEWPORTS_NUM until committed.
        WPAArea vp = _newArea(x, y, VIEWPORTS_NUM, VIEWPORTS_NUM);
        vp.VIEWPORT_AREA = true;
        viewports[VIEWPORTS_NUM] = vp;
        VIEWPORT_PENDING = true;
        selectViewport(VIEWPORTS_NUM);
        drag_area = vp;
        drag_mode = DRAG_NEW;
    }

    private void _pressDispArea(float x, float y) {
        drag_target = TARGET_DISP;
        // A click away from the current dispersion area replaces it at once with a new one started
        // at the press.
        if (disp_area.isClicked(x, y)) {
            drag_area = disp_area;
            drag_mode = DRAG_MOVE;
            return;
        }
        drag_area = _newArea(x, y, 0, 0);
        setDispersionArea(drag_area);
        drag_mode = DRAG_NEW;
    }

    private void _pressRuler(float x, float y) {
        drag_target = TARGET_RULER;
        // DRAG_STOP covers both a click on the stop end and a brand-new ruler, which is then drawn
        // from its start.
        drag_mode = DRAG_STOP;
        if (ruler.isStartClicked(x, y)) drag_mode = DRAG_START;
        else if (!ruler.isStopClicked(x, y)) ruler = new WPARuler(Math.round(x), Math.round(y), Math.round(x), Math.round(y));
        drag_line = ruler;
    }

    private void _mouseDragged(MouseEvent evt) {
        // The cursor follows with raw coordinates; _moveCursor divides by the factor itself.
        _moveCursor(evt.getX(), evt.getY());
        if (drag_mode == DRAG_NONE) return;
        int f = BIG ? 2 : 1;
        float x = (float)evt.getX()/f, y = (float)evt.getY()/f;
        // Deltas are taken in unenlarged coordinates from the last drag step.
        float dx = x - x_last, dy = y - y_last;
        x_last = x;
        y_last = y;
        // The ruler goes through the same branch as a line.
        if (drag_target == TARGET_LINE || drag_target == TARGET_RULER) {
            if (drag_line instanceof WPALineStraight) {
                WPALineStraight s = (WPALineStraight)drag_line;
                if (drag_mode == DRAG_MOVE) s.translate(dx, dy);
                else if (drag_mode == DRAG_START) s.setXYStart(x, y);
                else s.setXYStop(x, y);
            }
            else {
                // For a circle, DRAG_NEW falls to the last branch and sets the radius to the
                // distance from the centre.
                WPALineCircle c = (WPALineCircle)drag_line;
                if (drag_mode == DRAG_MOVE) c.translate(dx, dy);
                else if (drag_mode == DRAG_START) c.rotateStartAngle(x, y);
                else if (drag_mode == DRAG_STOP) c.rotateStopAngle(x, y);
                else c.R = (float)Math.sqrt((x - c.X)*(x - c.X) + (y - c.Y)*(y - c.Y));
            }
            // The ruler window's length is updated live.
            if (drag_target == TARGET_RULER && Main.rulerframe != null) Main.rulerframe.updateRuleLength(ruler.getLength());
        }
        else {
            WPAArea a = drag_area;
            // New rectangles take size from the press corner and may go negative; the release
            // fixes the sign.
            if (drag_mode == DRAG_MOVE) a.translate(dx, dy);
            else if (a instanceof WPAAreaCircle) ((WPAAreaCircle)a).setSize((float)Math.sqrt((x - a.X)*(x - a.X) + (y - a.Y)*(y - a.Y)));
            else a.setSize(x - a.X, y - a.Y);
            // Masks recolour live while dragged.
            if (drag_target == TARGET_VIEWPORT) updateDisplaySimple(true, false);
        }
        updateScreen();
    }

    private void _mouseReleased(MouseEvent evt) {
        // Reset first so later events start clean.
        int mode = drag_mode;
        drag_mode = DRAG_NONE;
        if (mode == DRAG_NONE) return;
        if (drag_target == TARGET_AREA || drag_target == TARGET_VIEWPORT || drag_target == TARGET_DISP) {
            // Rectangles drawn up or left are normalised to a positive size.
            if (drag_area instanceof WPAAreaRectangle) ((WPAAreaRectangle)drag_area).readjustNegativeSize();
        }
        // Only new objects are checked; the ruler and moves never count as small.
        boolean SMALL = (mode == DRAG_NEW) && _isTooSmall(drag_target == TARGET_LINE ? drag_line : null, drag_area);
        switch (drag_target) {
            case TARGET_LINE:
                if (mode == DRAG_NEW) {
                    line = null;
                    result_panel.DISPLAY_LINE = false;
                    // A too-small new line is dropped, with its preview already cleared.
                    if (SMALL) break;
                    addLine(drag_line);
                    Main.lineframe.addLine(drag_line);
                    _selectLine(drag_line);
                }
                // Graphs refresh after moves too, so analysis follows the line.
                _linesChanged();
                break;
            case TARGET_AREA:
                if (mode == DRAG_NEW) {
                    area = null;
                    result_panel.DISPLAY_AREA = false;
                    // A too-small new area is dropped the same way.
                    if (SMALL) break;
                    addArea(drag_area);
                    Main.areaframe.addArea(drag_area);
                    _selectArea(drag_area);
                }
                _areasChanged();
                break;
            case TARGET_VIEWPORT:
                // A too-small pending mask is dropped; every mask release redraws fully for the
                // range.
                if (SMALL) {
                    viewports[VIEWPORTS_NUM] = null;
                    VIEWPORT_PENDING = false;
                    current_viewport = -1;
                }
                updateDisplay(true);
                break;
            case TARGET_DISP:
                // A too-small dispersion area falls back to the default.
                if (SMALL) setDispersionArea(_defaultDispersionArea());
                break;
            default:
                break;
        }
        updateScreen();
    }

    private static boolean _isTooSmall(WPALine l, WPAArea a) {
        // Under 3 pixels: radius for circles, length for straight lines.
        if (l != null) return (l instanceof WPALineCircle) ? ((WPALineCircle)l).R < 3 : l.getLength() < 3;
        if (a instanceof WPAAreaCircle) return ((WPAAreaCircle)a).R_out < 3;
        // A rectangle is too small when either side is under 3 pixels.
        return a.size1 < 3 || a.size2 < 3;
    }

    private WPAArea _defaultDispersionArea() {
        // Centred at half the panel size: a 400 x 300 panel gives (100, 75) with size 200 x 150.
        WPAArea a = new WPAAreaRectangle(panel_w/4, panel_h/4, panel_w/2, panel_h/2, 0, 0, this);
        a.DISP_AREA = true;
        return a;
    }

    /**
     * Right click on a line or area of the current analysis: copy, copy to all windows,
     * properties, delete.
     */
    private void _showPopup(MouseEvent evt, float x, float y) {
        JPopupMenu menu = new JPopupMenu();
        if (Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS && Main.lineframe != null) {
            WPALine hit = null;
            // Uses the same hit test as a press; with nothing hit no menu appears.
            for (int i = lines.size() - 1; i >= 0 && hit == null; i--) {
                if (_lineHandle(lines.get(i), x, y) != DRAG_NONE) hit = lines.get(i);
            }
            if (hit == null) return;
            final WPALine l = hit;
            _selectLine(l);
            // Copy, copy to all windows, properties and delete, all labelled from StrLst.
            _addMenuItem(menu, 229, new Runnable() { public void run() { copyCurrentLine(); } });
            _addMenuItem(menu, 227, new Runnable() { public void run() { Main.addLineToAllFrames(ResultSubFrame.this, l); } });
            _addMenuItem(menu, 231, new Runnable() { public void run() { showLineDefinitionFrame(l); } });
            _addMenuItem(menu, 52, new Runnable() { public void run() { deleteCurrentObject(); } });
        }
        else if (Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS && Main.areaframe != null) {
            WPAArea hit = null;
            // Topmost area first.
            for (int i = areas.size() - 1; i >= 0 && hit == null; i--) {
                if (areas.get(i).isClicked(x, y)) hit = areas.get(i);
            }
            if (hit == null) return;
            final WPAArea a = hit;
            _selectArea(a);
            _addMenuItem(menu, 228, new Runnable() { public void run() { copyCurrentArea(); } });
            _addMenuItem(menu, 225, new Runnable() { public void run() { Main.addAreaToAllFrames(ResultSubFrame.this, a); } });
            _addMenuItem(menu, 230, new Runnable() { public void run() { showAreaDefinitionFrame(a); } });
            _addMenuItem(menu, 52, new Runnable() { public void run() { deleteCurrentObject(); } });
        }
        else return;
        updateScreen();
        // The menu opens at the raw click point on the panel.
        menu.show(result_panel, evt.getX(), evt.getY());
    }

    private void _addMenuItem(JPopupMenu menu, int str, final Runnable action) {
        // Each item runs the given task on click.
        JMenuItem item = new JMenuItem(StrLst[str][StringList.LANGUAGE]);
        item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                action.run();
            }
        });
        menu.add(item);
    }

    //************************************************************************
    // Control handlers
    //************************************************************************

    private void jComboBoxDisplayModeActionPerformed(java.awt.event.ActionEvent evt) {
        if (GUI_UPDATE) return;
        // The combo index is used as the display mode value, so the list order must match
        // WindowDisplayMode's ids.
        display_mode.DISPLAY_MODE = jComboBoxDisplayMode.getSelectedIndex();
        updateDisplaySimple(true, true);
    }

    private void jComboBoxColormapActionPerformed(java.awt.event.ActionEvent evt) {
        if (GUI_UPDATE) return;
        // The combo index is used directly as colormap_ID.
        display_mode.colormap_ID = jComboBoxColormap.getSelectedIndex();
        updateDisplaySimple(true, true);
    }

    private void jComboBoxColorFreqActionPerformed(java.awt.event.ActionEvent evt) {
        // Index -1 occurs while the combo is rebuilt.
        if (GUI_UPDATE || jComboBoxColorFreq.getSelectedIndex() < 0) return;
        display_mode.color_freq = _colorFrequencies()[jComboBoxColorFreq.getSelectedIndex()];
        // The 3D window follows when this window is active.
        if (Main.frame3D != null && Main.result_frame == this) Main.frame3D.setAngleFrequency(display_mode.color_freq);
        updateDisplaySimple(true, true);
    }

    /**
     * Step number and thresholds: values outside the valid ranges are refused.
     */
    private void _colorParametersChanged() {
        if (GUI_UPDATE) return;
        try {
            // All three fields are parsed first, so one bad field discards all three; the
            // checkboxes are still read.
            int n = Integer.valueOf(jTextFieldStepNum.getText().trim());
            float lo = Float.valueOf(jTextFieldThresholdLow.getText().trim());
            float hi = Float.valueOf(jTextFieldThresholdHigh.getText().trim());
            // Out-of-range values are ignored and the previous value stays.
            if (WindowDisplayMode.isValidStepNum(n)) display_mode.step_num = n;
            if (WindowDisplayMode.isValidThreshold(lo)) display_mode.threshold_low = lo;
            if (WindowDisplayMode.isValidThreshold(hi)) display_mode.threshold_high = hi;
        }
        catch (NumberFormatException e) {}
        display_mode.DOUBLE_THRES = jCheckBoxDoubleThreshold.isSelected();
        display_mode.REVERSE_THRESHOLD = jCheckBoxReverseThreshold.isSelected();
        updateDisplaySimple(true, true);
    }

    /**
     * A typed range turns auto-scale off.
     */
    private void _rangeChanged() {
        if (GUI_UPDATE) return;
        String str_m = jTextFieldMin.getText().trim(), str_M = jTextFieldMax.getText().trim();
        // Unchanged text, compared in the fields' own format, returns at once, so losing focus
        // does not turn off auto-scale.
        if (str_m.equals(String.format("%5.1f", display_mode.min).trim()) && str_M.equals(String.format("%5.1f", display_mode.max).trim())) return;
        try {
            // If only the max fails to parse, the new min stays and auto-scale stays on.
            display_mode.min = Float.valueOf(str_m);
            display_mode.max = Float.valueOf(str_M);
            display_mode.AUTO_SCALE = false;
        }
        catch (NumberFormatException e) {}
        updateDisplaySimple(true, true);
    }

    /**
     * Moves max (or min) to the next multiple of its step, up or down; e.g. step 100 takes 250 to
     * 300 or 200. Max stays above min.
     */
    private void _stepRange(boolean MAX, boolean UP) {
        float step = MAX ? display_mode.max_step : display_mode.min_step;
        float v = MAX ? display_mode.max : display_mode.min;
        // rest == 0 means the value already sits on a multiple, so a whole step is taken: 300 goes
        // to 400 or 200.
        float rest = v % step;
        if (UP) v += (rest == 0) ? step : step - rest;
        else v -= (rest == 0) ? step : rest;
        // Refused when max would fall to min or below, or min rise to max or above.
        if (MAX && v <= display_mode.min) return;
        if (!MAX && v >= display_mode.max) return;
        if (MAX) display_mode.max = v;
        else display_mode.min = v;
        display_mode.AUTO_SCALE = false;
        updateDisplaySimple(true, true);
    }

    private void _stepSizeChanged() {
        if (GUI_UPDATE) return;
        // Only stored; the next press of a step button uses the sizes.
        display_mode.min_step = Integer.valueOf((String)jComboBoxMinStep.getSelectedItem());
        display_mode.max_step = Integer.valueOf((String)jComboBoxMaxStep.getSelectedItem());
    }

    private void jCheckBoxAutoScaleActionPerformed(java.awt.event.ActionEvent evt) {
        // A full refresh so auto-scale takes effect at once.
        display_mode.AUTO_SCALE = jCheckBoxAutoScale.isSelected();
        updateDisplay(true);
    }

    private void jCheckBoxArrowsActionPerformed(java.awt.event.ActionEvent evt) {
        // Arrows need no recolouring, only a repaint and the enlargement view.
        display_mode.ARROW = jCheckBoxArrows.isSelected();
        updateScreen();
        _updateEnlargement();
    }

    private void jButtonArrowSettingsActionPerformed(java.awt.event.ActionEvent evt) {
        // An open arrow settings window comes to the front.
        if (arr_def_frame != null) {
            arr_def_frame.toFront();
            return;
        }
        arr_def_frame = new ArrowSettingsFrame(this, getX() + getWidth(), getY());
        arr_def_frame.setVisible(true);
    }

    private void jButtonColorActionPerformed(java.awt.event.ActionEvent evt) {
        if (color_definition_frame != null) {
            color_definition_frame.toFront();
            return;
        }
        color_definition_frame = new ColorSelectionFrame(this, getX() + getWidth(), getY());
        color_definition_frame.setVisible(true);
    }

    private void jButtonMaterialActionPerformed(java.awt.event.ActionEvent evt) {
        if (material_settings_frame != null) {
            material_settings_frame.toFront();
            return;
        }
        material_settings_frame = new MaterialSettingsFrame(this, getX() + getWidth(), getY());
        material_settings_frame.setVisible(true);
    }

    /**
     * Gives the display conditions of this window to every other window.
     */
    private void jButtonApplyAllActionPerformed(java.awt.event.ActionEvent evt) {
        // This window becomes active first so it serves as the source.
        Main.result_frame = this;
        Main.setDisplayConditionsOnAllFrames(this, getDisplayMode(), getMonochromeColor(), getColormapID(), getStepNumber(),
                getThresholdLow(), getThresholdHigh(), isArrowEnabled(), isArrowLengthFixed(), getArrowFixedLength(),
                getArrowFactor(), getArrowInterval(), isArrowThresholded(), getArrowThreshold(), isAutoScaled(),
                getMin(), getMax(), getStepMin(), getMaxStep(), getColorFrequency(),
                WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE, WindowDisplayMode.UNIT_MM_PIX,
                WindowDisplayMode.BINARY_MASK, WindowDisplayMode.binary_mask_threshold);
    }

    private void _s0DisplayChanged() {
        // Ignored while code sets the radio buttons.
        if (GUI_UPDATE) return;
        setS0Display(jRadioButtonRawImage.isSelected(), true);
    }

    //************************************************************************
    // Form
    //************************************************************************

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroupDisplayData = new javax.swing.ButtonGroup();
        jPanelLegend = new javax.swing.JPanel();
        jButtonCopy = new javax.swing.JButton();
        jButtonIconify = new javax.swing.JButton();
        jButtonFullScreen = new javax.swing.JButton();
        jButtonMaximize = new javax.swing.JButton();
        jToggleButtonSimpleView = new javax.swing.JToggleButton();
        jButtonMaxUp = new javax.swing.JButton();
        jButtonMaxDown = new javax.swing.JButton();
        jTextFieldMax = new javax.swing.JTextField();
        jComboBoxMaxStep = new javax.swing.JComboBox<String>();
        jLabelLegendMax = new javax.swing.JLabel();
        jLabelLegendMid = new javax.swing.JLabel();
        jLabelLegendMin = new javax.swing.JLabel();
        jComboBoxMinStep = new javax.swing.JComboBox<String>();
        jButtonMinUp = new javax.swing.JButton();
        jButtonMinDown = new javax.swing.JButton();
        jTextFieldMin = new javax.swing.JTextField();
        jCheckBoxAutoScale = new javax.swing.JCheckBox();
        jLabelAxis = new javax.swing.JLabel();
        jRadioButtonRetardation = new javax.swing.JRadioButton();
        jRadioButtonRawImage = new javax.swing.JRadioButton();
        jLabelMode = new javax.swing.JLabel();
        jPanelControls = new javax.swing.JPanel();
        jComboBoxDisplayMode = new javax.swing.JComboBox<String>();
        jComboBoxColormap = new javax.swing.JComboBox<String>();
        jLabelStepNum = new javax.swing.JLabel();
        jTextFieldStepNum = new javax.swing.JTextField();
        jLabelThresholdLow = new javax.swing.JLabel();
        jTextFieldThresholdLow = new javax.swing.JTextField();
        jLabelThresholdHigh = new javax.swing.JLabel();
        jTextFieldThresholdHigh = new javax.swing.JTextField();
        jCheckBoxDoubleThreshold = new javax.swing.JCheckBox();
        jCheckBoxReverseThreshold = new javax.swing.JCheckBox();
        jButtonColor = new javax.swing.JButton();
        jLabelColorFreq = new javax.swing.JLabel();
        jComboBoxColorFreq = new javax.swing.JComboBox<String>();
        jCheckBoxArrows = new javax.swing.JCheckBox();
        jButtonArrowSettings = new javax.swing.JButton();
        jButtonApplyAll = new javax.swing.JButton();
        jButtonMask = new javax.swing.JButton();
        jToggleButtonMoveAll = new javax.swing.JToggleButton();
        jButtonMaterial = new javax.swing.JButton();
        jButtonRecalc = new javax.swing.JButton();
        jPanelInfo = new javax.swing.JPanel();
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jLabelDate = new javax.swing.JLabel();
        jTextFieldDate = new javax.swing.JTextField();
        jLabelK = new javax.swing.JLabel();
        jLabelComment = new javax.swing.JLabel();
        jScrollPaneComment = new javax.swing.JScrollPane();
        jTextAreaComment = new javax.swing.JTextArea();

        // Closing goes through closeAction, which may refuse when data are unsaved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowDeactivated(java.awt.event.WindowEvent evt) {
                formWindowDeactivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeAction();
            }
        });
        // Null layout: everything uses fixed bounds, which _windowResized moves.
        getContentPane().setLayout(null);

        java.awt.Font font_small = new java.awt.Font("MS UI Gothic", 0, 10);
        java.awt.Color fg = new java.awt.Color(255, 255, 255);

        //*** legend column (also shown in simple view) ***
        jPanelLegend.setOpaque(false);
        jPanelLegend.setLayout(null);

        _titleButton(jButtonCopy, new javax.swing.ImageIcon(getClass().getResource("/Resources/new_small.png")), StrLst[253][StringList.LANGUAGE], 0);
        jButtonCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _copyToAlbum();
            }
        });
        _titleButton(jButtonIconify, MainFrame.icon_iconify, StrLst[306][StringList.LANGUAGE], 21);
        jButtonIconify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                iconify();
            }
        });
        _titleButton(jButtonFullScreen, MainFrame.icon_full_screen, StrLst[472][StringList.LANGUAGE], 42);
        jButtonFullScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Typed text is read first so the full-screen view shows it.
                readInfoFields();
                new FullScreenPanel(getImage(true), result_object, ResultSubFrame.this);
            }
        });
        _titleButton(jButtonMaximize, MainFrame.icon_maximize, StrLst[49][StringList.LANGUAGE] + " / " + StrLst[50][StringList.LANGUAGE], 63);
        jButtonMaximize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _setBig(!BIG);
            }
        });

        jToggleButtonSimpleView.setFont(font_small);
        jToggleButtonSimpleView.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonSimpleView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doSimpleView(jToggleButtonSimpleView.isSelected());
            }
        });
        jPanelLegend.add(jToggleButtonSimpleView);
        jToggleButtonSimpleView.setBounds(0, 22, 84, 18);

        // The range is taken both on Enter and on focus loss.
        java.awt.event.ActionListener range_listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _rangeChanged();
            }
        };
        java.awt.event.FocusAdapter range_focus = new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                _rangeChanged();
            }
        };
        java.awt.event.ActionListener step_size_listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _stepSizeChanged();
            }
        };
        // Shared by both step selectors; _stepRange reads the chosen value.
        String[] steps = new String[] {"10", "100", "1000"};

        // Up and down buttons, 9 pixels tall each, beside the max field.
        _stepButton(jButtonMaxUp, "/Resources/button_up.png", "+", true, true, 44);
        _stepButton(jButtonMaxDown, "/Resources/button_down.png", "-", true, false, 53);
        jTextFieldMax.setToolTipText(StrLst[245][StringList.LANGUAGE]);
        jTextFieldMax.addActionListener(range_listener);
        jTextFieldMax.addFocusListener(range_focus);
        jPanelLegend.add(jTextFieldMax);
        jTextFieldMax.setBounds(22, 43, 62, 19);

        jComboBoxMaxStep.setModel(new javax.swing.DefaultComboBoxModel<String>(steps));
        jComboBoxMaxStep.setFont(font_small);
        jComboBoxMaxStep.setToolTipText(StrLst[344][StringList.LANGUAGE]);
        jComboBoxMaxStep.addActionListener(step_size_listener);
        jPanelLegend.add(jComboBoxMaxStep);
        jComboBoxMaxStep.setBounds(0, 64, 84, 18);

        for (javax.swing.JLabel l : new javax.swing.JLabel[] {jLabelLegendMax, jLabelLegendMid, jLabelLegendMin}) {
            l.setFont(font_small);
            l.setForeground(fg);
            jPanelLegend.add(l);
        }
        jLabelLegendMax.setBounds(18, 83, 66, 12);
        jLabelLegendMid.setBounds(18, 118, 66, 12);
        jLabelLegendMin.setBounds(18, 154, 66, 12);

        jComboBoxMinStep.setModel(new javax.swing.DefaultComboBoxModel<String>(steps));
        jComboBoxMinStep.setFont(font_small);
        jComboBoxMinStep.setToolTipText(StrLst[344][StringList.LANGUAGE]);
        jComboBoxMinStep.addActionListener(step_size_listener);
        jPanelLegend.add(jComboBoxMinStep);
        jComboBoxMinStep.setBounds(0, 166, 84, 18);

        _stepButton(jButtonMinUp, "/Resources/button_up.png", "+", false, true, 187);
        _stepButton(jButtonMinDown, "/Resources/button_down.png", "-", false, false, 196);
        jTextFieldMin.setToolTipText(StrLst[244][StringList.LANGUAGE]);
        jTextFieldMin.addActionListener(range_listener);
        jTextFieldMin.addFocusListener(range_focus);
        jPanelLegend.add(jTextFieldMin);
        jTextFieldMin.setBounds(22, 186, 62, 19);

        jCheckBoxAutoScale.setFont(font_small);
        jCheckBoxAutoScale.setForeground(fg);
        jCheckBoxAutoScale.setOpaque(false);
        jCheckBoxAutoScale.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxAutoScale.setText(StrLst[28][StringList.LANGUAGE]);
        jCheckBoxAutoScale.setToolTipText(StrLst[28][StringList.LANGUAGE]);
        jCheckBoxAutoScale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAutoScaleActionPerformed(evt);
            }
        });
        jPanelLegend.add(jCheckBoxAutoScale);
        jCheckBoxAutoScale.setBounds(0, 207, 84, 17);

        jLabelAxis.setFont(font_small);
        jLabelAxis.setForeground(fg);
        jPanelLegend.add(jLabelAxis);
        jLabelAxis.setBounds(0, 224, 84, 14);

        java.awt.event.ActionListener s0_listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _s0DisplayChanged();
            }
        };
        // Radio buttons stacked 14 pixels apart in one group.
        int y_radio = 238;
        for (javax.swing.JRadioButton rb : new javax.swing.JRadioButton[] {jRadioButtonRetardation, jRadioButtonRawImage}) {
            buttonGroupDisplayData.add(rb);
            rb.setFont(font_small);
            rb.setForeground(fg);
            rb.setOpaque(false);
            rb.setMargin(new java.awt.Insets(0, 0, 0, 0));
            rb.addActionListener(s0_listener);
            jPanelLegend.add(rb);
            rb.setBounds(0, y_radio, 84, 14);
            y_radio += 14;
        }
        jRadioButtonRetardation.setText(StrLst[499][StringList.LANGUAGE]);
        jRadioButtonRetardation.setSelected(true);
        jRadioButtonRawImage.setText(StrLst[500][StringList.LANGUAGE]);

        jLabelMode.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelMode.setForeground(fg);
        jPanelLegend.add(jLabelMode);
        jLabelMode.setBounds(0, 266, 84, 32);

        getContentPane().add(jPanelLegend);
        // Initial place; _windowResized moves it beside the panel.
        jPanelLegend.setBounds(400, 8, 84, 298);

        //*** display conditions (full view) ***
        jPanelControls.setOpaque(false);
        jPanelControls.setLayout(null);

        // Item order sets the DISPLAY_MODE value read back by index.
        jComboBoxDisplayMode.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {
            StrLst[21][StringList.LANGUAGE], StrLst[23][StringList.LANGUAGE], StrLst[344][StringList.LANGUAGE],
            StrLst[25][StringList.LANGUAGE], StrLst[26][StringList.LANGUAGE]}));
        jComboBoxDisplayMode.setFont(font_small);
        jComboBoxDisplayMode.setToolTipText(StrLst[412][StringList.LANGUAGE]);
        jComboBoxDisplayMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDisplayModeActionPerformed(evt);
            }
        });
        jPanelControls.add(jComboBoxDisplayMode);
        jComboBoxDisplayMode.setBounds(0, 0, 130, 20);

        // Ten colormaps, labelled 1..10, with item index equal to colormap_ID.
        String[] colormaps = new String[10];
        for (int i = 0; i < colormaps.length; i++) colormaps[i] = StrLst[591][StringList.LANGUAGE] + " " + (i + 1);
        jComboBoxColormap.setModel(new javax.swing.DefaultComboBoxModel<String>(colormaps));
        jComboBoxColormap.setFont(font_small);
        jComboBoxColormap.setToolTipText(StrLst[591][StringList.LANGUAGE]);
        jComboBoxColormap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxColormapActionPerformed(evt);
            }
        });
        jPanelControls.add(jComboBoxColormap);
        jComboBoxColormap.setBounds(0, 24, 130, 20);

        java.awt.event.ActionListener color_listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _colorParametersChanged();
            }
        };
        // Step count and thresholds share one listener.
        _fieldRow(jLabelStepNum, 599, jTextFieldStepNum, color_listener, 48);
        _fieldRow(jLabelThresholdLow, 331, jTextFieldThresholdLow, color_listener, 70);
        _fieldRow(jLabelThresholdHigh, 332, jTextFieldThresholdHigh, color_listener, 92);

        int y_check = 114;
        for (javax.swing.JCheckBox cb : new javax.swing.JCheckBox[] {jCheckBoxDoubleThreshold, jCheckBoxReverseThreshold}) {
            cb.setFont(font_small);
            cb.setForeground(fg);
            cb.setOpaque(false);
            cb.setMargin(new java.awt.Insets(0, 0, 0, 0));
            cb.addActionListener(color_listener);
            jPanelControls.add(cb);
            cb.setBounds(0, y_check, 130, 17);
            y_check += 18;
        }
        jCheckBoxDoubleThreshold.setText(StrLst[582][StringList.LANGUAGE]);
        jCheckBoxReverseThreshold.setText(StrLst[583][StringList.LANGUAGE]);

        // Arguments: icon, string id, x, y and width.
        _controlButton(jButtonColor, "/Resources/settings_icon.gif", 133, 0, 152, 130);
        jButtonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonColorActionPerformed(evt);
            }
        });

        jLabelColorFreq.setFont(font_small);
        jLabelColorFreq.setForeground(fg);
        jLabelColorFreq.setText(StrLst[496][StringList.LANGUAGE]);
        jPanelControls.add(jLabelColorFreq);
        jLabelColorFreq.setBounds(0, 176, 82, 18);
        jComboBoxColorFreq.setFont(font_small);
        jComboBoxColorFreq.setToolTipText(StrLst[496][StringList.LANGUAGE]);
        jComboBoxColorFreq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxColorFreqActionPerformed(evt);
            }
        });
        jPanelControls.add(jComboBoxColorFreq);
        jComboBoxColorFreq.setBounds(84, 176, 46, 19);

        jCheckBoxArrows.setFont(font_small);
        jCheckBoxArrows.setForeground(fg);
        jCheckBoxArrows.setOpaque(false);
        jCheckBoxArrows.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxArrows.setText(StrLst[27][StringList.LANGUAGE]);
        jCheckBoxArrows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxArrowsActionPerformed(evt);
            }
        });
        jPanelControls.add(jCheckBoxArrows);
        jCheckBoxArrows.setBounds(0, 200, 84, 17);
        // Beside the arrows checkbox, at x 86.
        _controlButton(jButtonArrowSettings, null, 141, 86, 199, 44);
        jButtonArrowSettings.setToolTipText(StrLst[134][StringList.LANGUAGE]);
        jButtonArrowSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonArrowSettingsActionPerformed(evt);
            }
        });

        _controlButton(jButtonApplyAll, null, 226, 0, 222, 130);
        jButtonApplyAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyAllActionPerformed(evt);
            }
        });

        // Opens the composite mask window.
        _controlButton(jButtonMask, "/Resources/icon_compo_mask.gif", 501, 0, 246, 62);
        jButtonMask.setToolTipText(StrLst[502][StringList.LANGUAGE]);
        jButtonMask.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _showMultiMaskFrame();
            }
        });
        jToggleButtonMoveAll.setFont(font_small);
        jToggleButtonMoveAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonMoveAll.setText(StrLst[528][StringList.LANGUAGE]);
        jToggleButtonMoveAll.setToolTipText(StrLst[528][StringList.LANGUAGE]);
        jToggleButtonMoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableMaskMoveAll(jToggleButtonMoveAll.isSelected());
            }
        });
        jPanelControls.add(jToggleButtonMoveAll);
        jToggleButtonMoveAll.setBounds(64, 246, 66, 20);

        _controlButton(jButtonMaterial, "/Resources/settings_icon.gif", 485, 0, 270, 130);
        jButtonMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMaterialActionPerformed(evt);
            }
        });

        _controlButton(jButtonRecalc, "/Resources/recalc.PNG", 55, 0, 294, 130);
        jButtonRecalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _recalculate();
            }
        });

        getContentPane().add(jPanelControls);
        // Initial place; _windowResized moves it.
        jPanelControls.setBounds(492, 8, 130, 316);

        //*** name, date, comment (full view) ***
        jPanelInfo.setOpaque(false);
        jPanelInfo.setLayout(null);
        int y_info = 0;
        for (javax.swing.JLabel l : new javax.swing.JLabel[] {jLabelName, jLabelDate, jLabelComment}) {
            l.setFont(font_small);
            l.setForeground(fg);
            jPanelInfo.add(l);
            l.setBounds(0, y_info, 60, 19);
            y_info += 22;
        }
        jLabelName.setText(StrLst[29][StringList.LANGUAGE]);
        jLabelDate.setText(StrLst[30][StringList.LANGUAGE]);
        jLabelComment.setText(StrLst[31][StringList.LANGUAGE]);
        jPanelInfo.add(jTextFieldName);
        jTextFieldName.setBounds(62, 0, 322, 19);
        jPanelInfo.add(jTextFieldDate);
        jTextFieldDate.setBounds(62, 22, 150, 19);
        jLabelK.setFont(font_small);
        jLabelK.setForeground(fg);
        jPanelInfo.add(jLabelK);
        jLabelK.setBounds(220, 22, 254, 19);
        jTextAreaComment.setColumns(20);
        jTextAreaComment.setRows(3);
        jScrollPaneComment.setViewportView(jTextAreaComment);
        jPanelInfo.add(jScrollPaneComment);
        jScrollPaneComment.setBounds(62, 44, 322, 44);

        getContentPane().add(jPanelInfo);
        // Initial place below the image; _windowResized moves it.
        jPanelInfo.setBounds(8, 304, 476, 88);

        // The size set here is replaced by setSize in _windowResized.
        pack();
    }

    /**
     * One of the four small buttons (album copy, iconify, full screen, enlarge) at the top of the
     * legend column.
     */
    private void _titleButton(javax.swing.JButton b, javax.swing.Icon icon, String tip, int x) {
        // Buttons stand 21 pixels apart in the top row.
        b.setIcon(icon);
        b.setToolTipText(tip);
        b.setMargin(new java.awt.Insets(0, 0, 0, 0));
        b.setFocusable(false);
        jPanelLegend.add(b);
        b.setBounds(x, 0, 20, 18);
    }

    /**
     * MAX and UP are captured per button.
     */
    private void _stepButton(javax.swing.JButton b, String icon, String tip, final boolean MAX, final boolean UP, int y) {
        b.setIcon(new javax.swing.ImageIcon(getClass().getResource(icon)));
        b.setToolTipText(tip);
        b.setMargin(new java.awt.Insets(0, 0, 0, 0));
        b.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _stepRange(MAX, UP);
            }
        });
        jPanelLegend.add(b);
        b.setBounds(0, y, 20, 9);
    }

    /**
     * Label on the left, field at x 84, both 18 to 19 pixels tall.
     */
    private void _fieldRow(javax.swing.JLabel l, int str, javax.swing.JTextField t, java.awt.event.ActionListener al, int y) {
        l.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        l.setForeground(new java.awt.Color(255, 255, 255));
        l.setText(StrLst[str][StringList.LANGUAGE]);
        jPanelControls.add(l);
        l.setBounds(0, y, 82, 18);
        t.setToolTipText(StrLst[str][StringList.LANGUAGE]);
        t.addActionListener(al);
        jPanelControls.add(t);
        t.setBounds(84, y, 46, 19);
    }

    private void _controlButton(javax.swing.JButton b, String icon, int str, int x, int y, int w) {
        b.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // A null icon gives a text-only button.
        if (icon != null) b.setIcon(new javax.swing.ImageIcon(getClass().getResource(icon)));
        b.setText(StrLst[str][StringList.LANGUAGE]);
        b.setToolTipText(StrLst[str][StringList.LANGUAGE]);
        b.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        b.setMargin(new java.awt.Insets(0, 2, 0, 0));
        jPanelControls.add(b);
        b.setBounds(x, y, w, 20);
    }

    /**
     * The active window is Main.result_frame, the one the analysis windows work on.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {
        // Ignored during closing, so a dying window does not become active again.
        if (CLOSING) return;
        Main.result_frame = this;
        _titleIcons(true);
        if (Main.frame3D != null && Main.frame3D.isVisible()) Main.frame3D.showGraphDelayed();
        if (Main.sphereframe != null && Main.sphereframe.isVisible()) {
            // The sphere follows the mode; modes other than 1, 3 and 4 leave it unchanged.
            if (MEASUREMENT_MODE == 1) stokesSphereActionSingleWl();
            else if (MEASUREMENT_MODE == 3) stokesSphereActionTripleWl();
            else if (MEASUREMENT_MODE == 4) stokesSphereActionQuadrupleWl();
        }
    }

    /**
     * Only the icons dim; this window stays Main.result_frame.
     */
    private void formWindowDeactivated(java.awt.event.WindowEvent evt) {
        _titleIcons(false);
    }

    private void _titleIcons(boolean ACTIVE) {
        jButtonIconify.setIcon(ACTIVE ? MainFrame.icon_iconify : MainFrame.icon_iconify_unfocus);
        jButtonFullScreen.setIcon(ACTIVE ? MainFrame.icon_full_screen : MainFrame.icon_full_screen_unfocus);
        // The enlarge button shows the demaximize icon while enlarged.
        if (BIG) jButtonMaximize.setIcon(ACTIVE ? MainFrame.icon_demaximize : MainFrame.icon_demaximize_unfocus);
        else jButtonMaximize.setIcon(ACTIVE ? MainFrame.icon_maximize : MainFrame.icon_maximize_unfocus);
    }

    /**
     * Mouse and keys of the image panel.
     */
    private void _installPanelHandlers() {
        // One adapter serves both mouse listener kinds.
        java.awt.event.MouseAdapter ma = new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                _mousePressed(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                _mouseReleased(evt);
            }
            @Override
            public void mouseDragged(MouseEvent evt) {
                _mouseDragged(evt);
            }
            @Override
            public void mouseMoved(MouseEvent evt) {
                _moveCursor(evt.getX(), evt.getY());
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                // With enlargement on, the cursor stays when the mouse leaves the panel.
                if (!Main.ENLARGE) {
                    result_panel.DISPLAY_CURSOR = false;
                    updateScreen();
                }
            }
        };
        result_panel.addMouseListener(ma);
        result_panel.addMouseMotionListener(ma);
        // Focusable so WHEN_FOCUSED bindings work.
        result_panel.setFocusable(true);

        // These keys work only while the panel has focus.
        InputMap im = result_panel.getInputMap(JComponent.WHEN_FOCUSED);
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "name_up", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { actionUp(e, true); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "name_down", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { actionDown(e, true); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "name_left", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { actionLeft(e, true); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "name_right", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { actionRight(e, true); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_S, 0), "name_shuffle", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // S cycles masks in mask editing, otherwise lines or areas.
                if (VIEWPORT_EDIT) shuffleViewports();
                else shuffleObjects();
                updateScreen();
            }
        });
        // P grows and L shrinks by 1 pixel.
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_P, 0), "name_enlarge", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { _scaleKey(1.0f); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_L, 0), "name_reduce", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { _scaleKey(-1.0f); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "name_delete", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Delete removes the selected mask in mask editing, otherwise the current object.
                if (VIEWPORT_EDIT) {
                    deleteCurrentViewport();
                    if (multi_mask_frame != null) multi_mask_frame.showViewports();
                }
                else deleteCurrentObject();
            }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "name_copy", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Outside line analysis, or in mask editing, copyCurrentArea chooses between mask
                // and area.
                if (!VIEWPORT_EDIT && Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS) copyCurrentLine();
                else copyCurrentArea();
            }
        });
        // These work anywhere in the window and press the main window's buttons.
        im = result_panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "name_init", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { Main.mainframe.jButtonInitialize.doClick(); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "name_meas", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { Main.mainframe.jButtonMeasurement.doClick(); }
        });
        _bindKey(im, KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "name_quicksave", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { Main.mainframe.jButtonQuickSave.doClick(); }
        });
    }

    private void _bindKey(InputMap im, KeyStroke ks, String name, AbstractAction action) {
        // The same name links the input map to the action map.
        result_panel.getActionMap().put(name, action);
        im.put(ks, name);
    }

    private void _scaleKey(float step) {
        if (VIEWPORT_EDIT) scaleViewport(step);
        else {
            scaleObject(step);
            // Graphs follow the rescaled object.
            if (Main.CURRENT_FUNCTION == Main.FUNCTION_LINE_ANALYSIS && Main.lineframe != null) Main.lineframe.showGraphDelayed();
            if (Main.CURRENT_FUNCTION == Main.FUNCTION_AREA_ANALYSIS && Main.areaframe != null) Main.areaframe.showGraphDelayed();
        }
        updateScreen();
    }

    /**
     * Creates a result window for result_object and its Stokes data, at (x, y), in slot id.
     */
    public ResultSubFrame(MainFrame parent, boolean modal, RetardanceResult result_object, StokesParametersDataSet set, int x, int y, int id) {
        // Order matters: defaults, base mask, dispersion area and ruler exist before the panel;
        // the panel exists before handlers and layout.
        super(parent, modal);
        this.result_object = result_object;
        stokes_data_set = set;
        ID = id;
        X = x;
        Y = y;
        FRAME_TYPE = 1;
        // Counted before this window is registered.
        FIRST_WINDOW = (Main.N_RESULT_FRAMES == 0);
        MEASUREMENT_MODE = MEASUREMENT_MODE_DEFAULT;
        ACCURACY_MODE = ACCURACY_MODE_DEFAULT;
        ww_wl = ww_wl_default;
        K_dispersion_parameter = K_dispersion_parameter_default;
        K_AUTOEVALUATION = K_AUTOEVALUATION_DEFAULT;
        SPIKE_FILTER = Main.SPIKE_FILTER_DEFAULT;
        // Zero-filled S0 buffers of the image size.
        s0_ana = new float[result_object.W*result_object.H];
        s0_ref = new float[result_object.W*result_object.H];
        image_w = result_object.W;
        image_h = result_object.H;
        _applyDefaultDisplayConditions();
        _resetBaseViewport();
        disp_area = _defaultDispersionArea();
        ruler = new WPARuler(panel_w/4, panel_h/2, 3*panel_w/4, panel_h/2);

        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/Resources/bitmap11.GIF")).getImage());
        getContentPane().setBackground(new Color(51, 51, 51));

        // The panel starts with the default range.
        result_panel = new ResultPanel(this, getMin(), getMax(), panel_w, panel_h);
        // the masks and the dispersion area are outlined only while their windows are open
        result_panel.DISPLAY_VIEWPORT = false;
        result_panel.DISPLAY_DISP_AREA = false;
        // Added after initComponents, so the legend and controls are already in place.
        getContentPane().add(result_panel);
        _installPanelHandlers();

        // legends: a 1 x 72 value ramp drawn as a 15 x 72 bar, and the 71 x 71 axis-angle wheel
        // (angle 0..180 of each pixel around the centre, -1 outside the circle)
        for (int k = 0; k < legend_wheel.length; k++) {
            // i and j run -35..35 around the centre; k % 71 gives the column.
            int i = k % 71 - 35, j = k / 71 - 35;
            // atan2(-j, i) flips y, so the pixel straight above the centre gets 90 degrees.
            double a = Math.toDegrees(Math.atan2(-j, i));
            // Angles fold into 0..180, since an axis repeats every 180 degrees: -45 becomes 135.
            // Points outside radius 35 get -1.
            legend_wheel[k] = (i*i + j*j > 35*35) ? -1f : (float)((a + 360.0) % 180.0);
        }
        // Data of 1 x 72 drawn as a 15 x 72 bar.
        colormap_panel = new ResultPanel(this, legend_ramp, legend_ramp, getMin(), getMax(), 1, legend_ramp.length, 15, legend_ramp.length);
        jPanelLegend.add(colormap_panel);
        colormap_panel.setBounds(0, 88, 15, legend_ramp.length);
        // The wheel uses a fixed range of 0..180.
        anglecolor_panel = new ResultPanel(this, legend_wheel, legend_wheel, 0, 180, 71, 71, 71, 71);
        anglecolor_panel.ANGLECOLOR_COLORMAP_PANEL = true;
        jPanelLegend.add(anglecolor_panel);
        anglecolor_panel.setBounds(6, 88, 71, 71);

        _updateTitle();
        setLocation(X, Y);
        // The window is sized here; this needs result_panel.
        doSimpleView(SIMPLE_VIEW_DEFAULT);
        doOperatorMode(MainFrame.OPERATOR_MODE);
        updateFastSlowAxisLabel();
        // Sets info_filled for later comparisons.
        fillInfoFields();
        _fillDisplayFields();
        _updateLegend();
        _titleIcons(false);
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupDisplayData;
    /**
     * Created in initComponents; handlers assume every control is non-null after construction.
     */
    private javax.swing.JButton jButtonApplyAll;
    private javax.swing.JButton jButtonArrowSettings;
    private javax.swing.JButton jButtonColor;
    private javax.swing.JButton jButtonCopy;
    private javax.swing.JButton jButtonFullScreen;
    private javax.swing.JButton jButtonIconify;
    private javax.swing.JButton jButtonMask;
    private javax.swing.JButton jButtonMaterial;
    private javax.swing.JButton jButtonMaxDown;
    private javax.swing.JButton jButtonMaxUp;
    private javax.swing.JButton jButtonMaximize;
    private javax.swing.JButton jButtonMinDown;
    private javax.swing.JButton jButtonMinUp;
    private javax.swing.JButton jButtonRecalc;
    private javax.swing.JCheckBox jCheckBoxArrows;
    private javax.swing.JCheckBox jCheckBoxAutoScale;
    private javax.swing.JCheckBox jCheckBoxDoubleThreshold;
    private javax.swing.JCheckBox jCheckBoxReverseThreshold;
    private javax.swing.JComboBox<String> jComboBoxColorFreq;
    private javax.swing.JComboBox<String> jComboBoxColormap;
    private javax.swing.JComboBox<String> jComboBoxDisplayMode;
    private javax.swing.JComboBox<String> jComboBoxMaxStep;
    private javax.swing.JComboBox<String> jComboBoxMinStep;
    private javax.swing.JLabel jLabelAxis;
    private javax.swing.JLabel jLabelColorFreq;
    private javax.swing.JLabel jLabelComment;
    private javax.swing.JLabel jLabelDate;
    private javax.swing.JLabel jLabelK;
    private javax.swing.JLabel jLabelLegendMax;
    private javax.swing.JLabel jLabelLegendMid;
    private javax.swing.JLabel jLabelLegendMin;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelStepNum;
    private javax.swing.JLabel jLabelThresholdHigh;
    private javax.swing.JLabel jLabelThresholdLow;
    private javax.swing.JPanel jPanelControls;
    private javax.swing.JPanel jPanelInfo;
    private javax.swing.JPanel jPanelLegend;
    private javax.swing.JRadioButton jRadioButtonRawImage;
    private javax.swing.JRadioButton jRadioButtonRetardation;
    private javax.swing.JScrollPane jScrollPaneComment;
    private javax.swing.JTextArea jTextAreaComment;
    private javax.swing.JTextField jTextFieldDate;
    private javax.swing.JTextField jTextFieldMax;
    private javax.swing.JTextField jTextFieldMin;
    private javax.swing.JTextField jTextFieldName;
    private javax.swing.JTextField jTextFieldStepNum;
    private javax.swing.JTextField jTextFieldThresholdHigh;
    private javax.swing.JTextField jTextFieldThresholdLow;
    private javax.swing.JToggleButton jToggleButtonMoveAll;
    private javax.swing.JToggleButton jToggleButtonSimpleView;
    // End of variables declaration

}
