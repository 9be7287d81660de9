/*
 * Starts the measurement and viewing application and holds the global state that its windows
 * share. The static initializer runs first, at class load: it sets the language, checks execution
 * permission, derives the install folders from the ProgramFiles environment variable, makes sure
 * the native libraries are present and loads them. The constructor then installs the exception
 * handler, shows the splash window, reads the INI files and the materials database, allocates the
 * result-window table, homes the motor and builds the main window; main finally opens any file
 * named on the command line. The remaining static methods act on that table of up to twelve result
 * windows, each stored at the slot given by its ID. They also keep a small stack of active tools
 * (line, area, ruler), per-accuracy frame counts and INI persistence with a .bak fallback, and use
 * lock_data_set to guard result data while it is recomputed or copied.
 */
package EvbeTor;

import Calculation.Calculation_2;

import Cryptography.Cryptography_2;

import DataStructures.MaterialsDataBase;
import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;

import Display.WindowDisplayMode;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaRectangle;
import Geometry.WPALine;
import Geometry.WPALineCircle;
import Geometry.WPALineStraight;
import Geometry.WPARuler;

import MotorControl.MotorControl_2;

import Options.LensAnalysis;

import Other.ExecutionPremission;
import Other.RegistryIO;

import PelriTix.PlotPanel;

import QuasaVo.RulerSettingsFrame;

import SubFrames.ResultSubFrame;
import SubFrames.Sub3DViewFrame;
import SubFrames.SubAreaAnalysisFrame;
import SubFrames.SubEnlargementFrame;
import SubFrames.SubLineAnalysisFrame;
import SubFrames.SubSphereFrame;

import SubPanels.DataAlbumPanel;

import Thumbnails.ResultThumbnail;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintStream;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

/**
 * Most members are static and are read and written directly by other classes. The instance methods
 * serve start-up (INI and database reading, splash window, main window) and writing the settings
 * back, so the single Main created in main drives them.
 */
public class Main {

    /**
    * ソフトウェアのバージョン番号
    */
    public static final String VERSION_NUMBER_WPA = "1.07";
    public static final String VERSION_NUMBER_PA = "2.02";
    public static final String SUBVERSION_NUMBER_PA_WPA = "*";

    /**
     * Chooses the PA number when PA_WPA is true and the WPA number otherwise, then appends a dot
     * and the subversion; with the values above, false gives "1.07.*" and true gives "2.02.*".
     */
    public static String getVersionNumber(boolean PA_WPA) {
        return (PA_WPA ? VERSION_NUMBER_PA : VERSION_NUMBER_WPA) + "."  + SUBVERSION_NUMBER_PA_WPA;
    }

    /**
     * Read by _startPreview after the preview dialog has been constructed. When it is set, the
     * dialog is not shown and the measurement-related buttons are disabled instead.
     */
    public static boolean ERR_CAMERA = false;// -------------------- カメラエラー

    /**
    * キャリブレーションモードフラグ<br>
    */
    public static boolean CALIBRATION = false;
    public static  boolean DEV_VERSION = false;// -------------------- 開発バージョン

    /**
    * ビューアモードフラグ
    */
    public static final boolean VIEWER = true;

    public static final boolean AUTO_UPDATE_ACTIVATED = false;

    public static final int PA_MODE = 1;// -------------------- Polarization Anisotropy measuring mode
    public static final int WPA_MODE = 2;// -------------------- Wavelength-PA measuring mode
    /**
     * Mode codes; PA_WPA_MODE and WPA_MODE both hold the value 2.
     */
    public static final int PA_WPA_MODE = 2;// -------------------- Hybrid mode

    public static final  boolean WPA_MICRO = false;// -------------------- WPA micro mode

   /**
    * ソフトウェア名<br>
    */
    public static String getSoftwareName(){
        return "WPA";
    }

    /**
     * Gates only _setMotorSpeed; the two homing calls in the constructor run whatever this flag
     * holds.
     */
    public static boolean USE_MOTOR = false;

    public static  final boolean NORTH_SOUTH_POLE = false;

   /**
    * カメラウィンドウの参照
    */
    public static CameraControl.CameraPreviewDialog camera_dialog = null;

   /**
    * オプション：　レンズ検査
    */
    public static final boolean OPTION_LENS_ANALYSIS_ENABLED = false;

   /**
    * オプション：　レポート機能
    */
    public static final boolean OPTION_REPORT_FUNCTION_ENABLED = false;

   /**
    * オプション：　４波長測定(SUPER)
    */
    public static final boolean OPTION_QUADRUPLE_MEASUREMENT_ENABLED = false;

   /**
    * オプション：　ss3波長測定
    */
    public static final boolean OPTION_SUPER_TRIPLE_MEASUREMENT_ENABLED = false;

   /**
    * オプション：　高速1波長測定
    */
    public static final boolean OPTION_FOURTH_SINGLE_WAVELENGTH_ENABLED = false;

   /**
    * トライアルフラグ
    */
    public static final boolean TRIAL_VERSION = false;

    /**
     * Does nothing when a preview dialog already exists. The main frame is captured in a final
     * local so the queued runnable uses the frame current at call time, and the dialog is built on
     * the event dispatch thread, as Swing components must be.
     */
    private static void _startPreview() {
        final MainFrame mf = Main.mainframe;
        if (camera_dialog == null) {
            EventQueue.invokeLater( new Runnable() {
                public void run() {
                    camera_dialog = new CameraControl.CameraPreviewDialog(mf, false, x_cameraframe, y_cameraframe);
                    // Checked after construction, so a camera error flagged while the dialog was
                    // being built is acted on here rather than starting the camera.
                    if (ERR_CAMERA) {
                        // This call enables the measurement and quick-save controls first; the
                        // three setEnabled(false) calls that follow run afterwards, so those three
                        // buttons end up disabled.
                        mainframe.setEnabledButtonMeasurementQuickSave(true, true);
                        mainframe.jButtonInitialize.setEnabled(false);
                        mainframe.jButtonMeasurement.setEnabled(false);
                        mainframe.jButtonQuickSave.setEnabled(false);
                    }
                    else {
                        // Order matters: the dialog is made visible, then initialised, then the
                        // camera is started, so the preview has a shown window to draw into.
                        camera_dialog.setVisible(true);
                        camera_dialog.init();
                        camera_dialog.cameraStart();
                    }
                }
            });
        }
    }

    /**
     * createNewResultFrame(true) may return null; the null result still replaces result_frame, but
     * the window design is only updated when a frame was actually created.
     */
    private void _openFirstMeasurementWindow() {
        result_frame = mainframe.createNewResultFrame(true);
        if (result_frame != null) {
           result_frame.updateWindowDesign();
        }
    }

    /**
     * Builds the main window, registers the frame as its own key listener and maximises it.
     * MAXIMIZED_BOTH is OR-ed into the current extended state so other state bits are kept. If
     * construction yields no frame, an error is logged, a localized message is shown and the
     * process exits.
     */
    private void _showGUI() {
        mainframe = new MainFrame(this);
        if (mainframe == null) {
            MainFrame.GUI_DISPLAYED = false;
            ExceptionHandler.appendError("Unable to create main window !");
            showMessageDialog((JFrame)null, StrLst[431][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        mainframe.addKeyListener(mainframe);
        mainframe.setExtendedState(mainframe.getExtendedState() | JFrame.MAXIMIZED_BOTH);
        mainframe.setVisible(true);
    }

    public static boolean EXISTS_ENABLED_OPTION_SETTINGS = false;

    /**
    * １回目のユーザーＩＤ　(初期値 "NONE")<br>
    */
    public static final String USER_ID_DEFAULT = "NONE";

    /**
    * ユーザーＩＤ　(プリファレンス用)<br>
    */
    public static String USER_ID = USER_ID_DEFAULT;

    /**
    * １回目のパスワード　(初期値 "XXXX")<br>
    */
    public static final String PASSWORD_DEFAULT = "XXXX";

    /**
    * パスワード　(プリファレンス用)<br>
    */
    public static String PASSWORD = PASSWORD_DEFAULT;

   /**
    * Registry i/o variables
    */
    public static String REGISTRY_KEY="Software\\WPA-View\\";
    public static String PATH_REGISTRY_KEY="SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
    public static String PHANTOM_REGISTRY_KEY="Software\\AIC";
    public static String UNINSTALLED_REGISTRY_KEY="Software\\UIC";
    public static String REGISTRY_VALUE_APPL_FOLDER = "ApplFolder";
    public static String REGISTRY_VALUE_BIN_FOLDER = "BinFolder";
    public static String REGISTRY_VALUE_FREE_TRIAL_PERIOD = "FtpVal";
    public static String REGISTRY_VALUE_VERSION = "Ver";

    /**
    * StringList
    */
    final static String[][] StrLst = StringList.StrLst;

    /**
    * 認証用定数
    */
    public static final String[] license_files = {
      "LICENSE.lcs",
      "LICENSE_2.lcs"
    };

   /**
    * 無料体験日数
    */
    public static final int FREE_TRIAL_LENGTH = 30;

    public static final boolean EXCEPTION_SAFE = true;

   /**
    * Exception handler
    */
    public static volatile ExceptionHandler handler = null;

   /**
    * Synchronized Objects
    */
    public final static Object lock_data_set = new Object();
    public final static Object lock_native_call = new Object();
    public final static Object lock_native_call_camera = new Object();

   /**
    * Kautoevalメソッドで、全体を見る（デフォルト）かカスタムにするか
    */
    public static boolean KAUTOEVAL_FULLAREA_CUSTOMAREA = true;

   /**
    * メインフレーム
    */
    public static MainFrame mainframe = null;

   /**
    * 現在アクティブなResultSubFrame
    */
    public static ResultSubFrame result_frame = null;

   /**
    * ResultSubFrame　配列
    */
    public static ResultSubFrame[] result_frames;

    /**
     * ALWAYS_OPEN_NEW_WINDOW starts from this constant and is then read from and written to
     * data_tmp.ini as YES or NO.
     */
    public static final boolean ALWAYS_OPEN_NEW_WINDOW_INIT = false;
    public static boolean ALWAYS_OPEN_NEW_WINDOW = ALWAYS_OPEN_NEW_WINDOW_INIT;// -------------------- true : 計測時に毎回新しいウィンドウを開く
    /**
    * ResultSubFrame個数
    */
    public static int N_RESULT_FRAMES = 0;

   /**
    * MEASUREMENT_FRAME が設定された計測ウィンドウ
    */
    public static ResultSubFrame getMeasurementFrame() {
        // Scans slots 0 to 11 in order and returns the first open window whose MEASUREMENT_FRAME
        // flag is set, so if several are flagged the lowest slot wins. It returns null before the
        // constructor has allocated result_frames or when no window is flagged.
        ResultSubFrame rf = null;
        if (result_frames == null) return rf;
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            rf = result_frames[i];
            if (rf != null) {
                if (rf.MEASUREMENT_FRAME) return rf;
            }
        }
        return null;
    }

    /**
    * 基準波測定セット
    */
    public static StokesParametersDataSet reference_set = null;

   /**
    * ウィンドウ最大数
    */
    public static final int MAX_N_RESULT_FRAMES = 12;

   /**
    * 最初に開くデータファイル
    */
    public static String openfile_name = "";

    /**
    * 現在アクティブな補正フォルダ番号<br>
    */
    public static int HOSEI_CURRENT=0;

    /**
    * 補正フォルダの数<br>
    */
    public static int HOSEI_FOLDER_NUM;

    /**
    * 補正フォルダの名前<br>
    */
    public static String[] HOSEI_FOLDER_NAMES = new String[10];

    /**
    * 補正フォルダのウィンドウタイトルパート<br>
    */
    public static String[] HOSEI_FOLDER_TITLES;

    /**
    * 補正フォルダを設定する<br>
    */
    public static void setCorrectionFolder(String folder) {
        // Writes the slot HOSEI_CURRENT. After _readIniFileFree the names array is reallocated to
        // HOSEI_FOLDER_NUM entries, so HOSEI_CURRENT must stay below that count or this throws
        // ArrayIndexOutOfBoundsException.
        HOSEI_FOLDER_NAMES[HOSEI_CURRENT] = folder;
    }

    /**
    * いま使用するべき補正フォルダ<br>
    */
    public static String getCorrectionFolder() {
        // Returns the folder of the current correction slot; a slot that was never filled reads as
        // null.
        return HOSEI_FOLDER_NAMES[HOSEI_CURRENT];
    }

   /**
    * Initialization done
    */
    public static boolean INITIALIZATION_OVER = false;

   /**
    * Recalculation mode
    */
    public static boolean DO_RECALC = true;

   /**
    * MULTI_WL mode baseline over
    */
    public static boolean MULTI_WL_BASELINE_OVER = false;

   /**
    * Multiwavelength data available
    */
    public static boolean MULTI_WL_DATA_AVAILABLE = false;

   /**
    * 進相軸/遅相軸モードの定数
    */
    public static final boolean AXIS_MODE_FAST_SLOW_INIT = true;
    /**
     * Starts from the constant above, is overwritten by the AXIS_MODE key of data_tmp.ini (FAST or
     * SLOW), and is pushed to every open window by updateFastSlowAxisChanged.
     */
    public static boolean AXIS_MODE_FAST_SLOW = AXIS_MODE_FAST_SLOW_INIT;// -------------------- true ＝ 進相軸/遅相軸モード

   /**
    * Enlargement mode
    */
    public static boolean ENLARGE = false;

   /**
    * QuickSaveToolbarMode
    */
    public static boolean AUTO_QUICK_SAVE = false;

   /**
    * SubEnlargementFrame
    */
    public static SubEnlargementFrame enlargement_frame = null;

   /**
    * SubPanels.DataAlbumPanel
    */
    public static DataAlbumPanel data_album_panel = null;

   /**
    * 解析サブフレーム
    */
    public static SubAreaAnalysisFrame areaframe = null;
    public static SubLineAnalysisFrame lineframe = null;
    public static Sub3DViewFrame frame3D = null;
    public static SubSphereFrame sphereframe = null;
    public static RulerSettingsFrame rulerframe = null;
    /**
     * Stores the ruler scale for the current correction folder only; _writeIniFileFree saves each
     * folder's scale as SCALE_i and _readIniFileFree restores it.
     */
    public static void setRulerScale(float s) {
        WPARuler.scale(s, HOSEI_CURRENT);
    }

    /**
    * カメラウィンドウの初期位置
    */
    public static int x_cameraframe = 10, y_cameraframe = 100;

   /**
    * サブフレームの初期位置
    */
    public static int x_result_frame = 430, y_result_frame = 100;
    public static int x_areaframe = 535, y_areaframe = 520;
    public static int x_lineframe = 20, y_lineframe = 520;
    public static int x_frame3D = 20 ,y_frame3D = 426;

   /**
    * NaN 相当
    */
    public static final String NaNstr = "***";
    /**
     * A float sentinel rather than Float.NaN, so it compares equal to itself with ==, which
     * Float.NaN never does; NaNi plays the same part for integers and NaNstr for display.
     */
    public static final float NaN = -1e-5f;
    public static final int NaNi = -1;

   /**
    * 連続測定カウンター
    */
    public static int MEASUREMENT_NUMBER = 1;

   /**
    * フォーマット
    */
    public static final String FormatDouble1 = "%5.1f", FormatDouble2 = "%5.2f", FormatDouble3 = "%5.3f";
    /**
     * Used by getFormatInt4 and getFormatInt2, which add the leading zeros themselves.
     */
    public static final String FormatInt = "%d";

   /**
    * PA-View, WPA-View default settings
    */
    public static final String BIN_FOLDER_DEFAULT = "C:\\Program Files\\WPA-View\\bin\\";
    /**
     * These defaults are replaced by the static initializer, which builds the bin, hosei, data and
     * cfg folders from the ProgramFiles environment variable; the *_DEFAULT constants keep the
     * fixed paths.
     */
    public static String BIN_FOLDER = BIN_FOLDER_DEFAULT;
    public static String HOSEI_HOME_FOLDER = "C:\\Program Files\\WPA\\hosei\\";
    public static final String HOSEI_FOLDER_DEFAULT = "C:\\Program Files\\WPA-View\\hosei\\WPA";
    public static final String DATA_FOLDER_DEFAULT = "C:\\Program Files\\WPA-View\\data\\";
    public static String DATA_FOLDER = DATA_FOLDER_DEFAULT;// --------------------  データフォルダ
    public static final String CFG_FOLDER_DEFAULT = "C:\\Program Files\\WPA-View\\cfg\\";
    public static String CFG_FOLDER = CFG_FOLDER_DEFAULT;
    /**
     * Allocated by the constructor with MAX_CFGFILE_NUM slots before _readIniFileFree fills the
     * first CFGFILE_NUM of them, so CFGFILE_NUM must not exceed 100.
     */
    public static  String[] cfgfile_names;// -------------------- CFGファイルの名前
    public static final int MAX_CFGFILE_NUM = 100;
    public static int CFGFILE_NUM = 0;
    public static int CFGFILE_CURRENT = 0;// -------------------- 現在選択されているCFGファイル
    public static int CFGFILE_DEFAULT = 0;
    
    public static final int DATA_IO_FORMAT_RET = 0;
    public static final int DATA_IO_FORMAT_STK = 1;
    public static final int DATA_IO_FORMAT_RET_TXT = 2;// -------------------- 数値テキスト形式
    public static final int DATA_IO_FORMAT_STK_TXT = 3;// -------------------- 数値テキスト形式
    public static final int DATA_IO_FORMAT_RET_OLD_PA = 4;
    /**
     * Data file format codes run from 0 to 4; the save format starts as the binary Stokes format
     * (code 1) and is then taken from data_tmp.ini.
     */
    public static final int DATA_SAVE_FORMAT_INIT = DATA_IO_FORMAT_STK;
    public static int DATA_SAVE_FORMAT = DATA_SAVE_FORMAT_INIT;
    public static int DATA_SAVE_FORMAT_OPERATOR = DATA_IO_FORMAT_STK;
    public static int DATA_READ_FORMAT = DATA_IO_FORMAT_STK;
    public static int PA_SAVE_DATA_FORMAT_NUMBER_NEW = 8;
    public static int PA_SAVE_DATA_FORMAT_NUMBER_OLD = 2;

    /**
     * Image format codes 0 to 3, the exact range isValidImageFormat accepts.
     */
    public static final int IMAGE_IO_FORMAT_PNG = 0;
    public static final int IMAGE_IO_FORMAT_BMP = 1;
    public static final int IMAGE_IO_FORMAT_JPG = 2;
    public static final int IMAGE_IO_FORMAT_TIF = 3;
    public static final int RAWIMAGE_SAVE_FORMAT_INIT = IMAGE_IO_FORMAT_BMP;
    public static int RAWIMAGE_SAVE_FORMAT = RAWIMAGE_SAVE_FORMAT_INIT;
    public static int RAWIMAGE_SAVE_FORMAT_OPERATOR = IMAGE_IO_FORMAT_BMP;

    public static final int IMAGE_SAVE_FORMAT_INIT = IMAGE_IO_FORMAT_BMP;
    public static int IMAGE_SAVE_FORMAT = IMAGE_SAVE_FORMAT_INIT;
    public static int IMAGE_SAVE_FORMAT_OPERATOR = IMAGE_IO_FORMAT_BMP;

    /**
     * Accepts only codes 0 to 3: for example 3 returns true and 4 or -1 return false.
     */
    public static boolean isValidImageFormat(int i) {
        return ((i >= 0) && (i <= 3));
    }

    public static String QUICK_SAVE_PREFIX = "";

    public static int QUICK_SAVE_NUM = 0;

    public static final int QUICK_SAVE_CURRENT_DATE = 0;
    public static final int QUICK_SAVE_SPECIFIED_NAME = 1;
    /**
     * 0 derives the quick-save file name from the current date, 1 uses a name supplied by the
     * user.
     */
    public static int QUICK_SAVE_MODE = QUICK_SAVE_CURRENT_DATE;// -------------------- クイックセーブ時にファイル名をどう決めるか
    public static boolean QUICK_SAVE_SAVERET = false;
    public static boolean QUICK_SAVE_SAVERET_BINARY = true;
    public static boolean QUICK_SAVE_SAVERET_BINARY_OLD_FORMAT = false;
    public static boolean QUICK_SAVE_SAVESTK = true;
    public static boolean QUICK_SAVE_SAVESTK_BINARY = true;
    public static boolean QUICK_SAVE_SAVECAM = false;
    public static boolean QUICK_SAVE_SAVEDIS = false;
    public static boolean QUICK_SAVE_SETTINGS_OVER = false;
    public static int QUICK_SAVE_RET_IMAGE_FORMAT = IMAGE_IO_FORMAT_PNG;
    public static int QUICK_SAVE_RAW_IMAGE_FORMAT = IMAGE_IO_FORMAT_PNG;
    
    /**
     * Copies DATA_FOLDER's default at class initialisation, before the static block runs; the
     * static block then sets both folders to the same path, and _readIniFileFree sets both again
     * from the DATA_FOLDER key.
     */
    public static String QUICK_SAVE_FOLDER = DATA_FOLDER;

    public static boolean DRAWING_ENABLED = false;
    public static boolean DRAWING_ENABLED_OLD = false;

    /**
     * Tool codes used by functionPush, functionIsStarted and functionDelete; FUNCTION_NONE is -1
     * so it never collides with the three tools.
     */
    public static final int FUNCTION_RULER = 2;
    public static final int FUNCTION_AREA_ANALYSIS = 1;
    public static final int FUNCTION_LINE_ANALYSIS = 0;
    public static final int FUNCTION_NONE = -1;
    public static int CURRENT_FUNCTION = FUNCTION_NONE;
    /**
     * Raw list of the started tools, holding at most one entry per tool because each push checks
     * contains first. push adds at the head, while functionDelete falls back to getLast, the tail,
     * which is the earliest pushed tool still present.
     */
    private static LinkedList functions = new LinkedList();
    /**
     * Fixed boxed codes; contains and remove on the list compare Integer values, so these objects
     * match any Integer with the same value.
     */
    private static final Object FUNCTION_RULER_OBJ = new Integer(FUNCTION_RULER);
    private static final Object FUNCTION_LINE_ANALYSIS_OBJ = new Integer(FUNCTION_LINE_ANALYSIS);
    private static final Object FUNCTION_AREA_ANALYSIS_OBJ = new Integer(FUNCTION_AREA_ANALYSIS);
    private static final Object FUNCTION_NONE_OBJ = new Integer(FUNCTION_NONE);

    public static boolean CLOSING = false;

   /**
    * スパイクフィルター
    */
    public static final boolean SPIKE_FILTER_INIT = true;
    public static boolean SPIKE_FILTER_DEFAULT = SPIKE_FILTER_INIT;

   /**
    * Retardanceの「空気」と判断する閾値
    */
   public static final float retardance_air_limit = 10f;

   /**
    * 材料分散データベース
    */
    public static MaterialsDataBase mat_db = null;
    public static final String DATABASE_FILE_DEFAULT = "materials.txt";
    /**
     * The WPA-VIEW.ini reader stores its MATERIALS_DATABASE key here.
     */
    public static String DATA_BASE_FILE = DATABASE_FILE_DEFAULT;

    /**
     * Switched between 4 and 1 by _setMeasurementModeIndex. getMeasurementModeIndex reads 1 as
     * index 2 and any other value as index 1.
     */
    public static int MEASUREMENT_ALGORITHM = 4;

    public static final int CAMERA_TYPE_ARTRAY = 1;
    public static final int CAMERA_TYPE_PROSILICA = 2;
    /**
     * Chosen by the CAMERA_TYPE key of WPA-VIEW.ini; a missing key selects code 2, and a string
     * matching neither name leaves the current value.
     */
    public static int CAMERA_TYPE = CAMERA_TYPE_PROSILICA;

   /**
    * Camera Preview settings<br/>
    * カメラプレビューの設定
    */
    public static long GAIN_PREVIEW, EXPOSURE_PREVIEW;

   /**
    * カメラ ROI（切り出し）
    */
    public static int ROI_X, ROI_Y, ROI_WIDTH = 1152, ROI_HEIGHT = 864;
    public static int W_WPA_BEFORE=1152,H_WPA_BEFORE=864,W_PA_BEFORE=1120,H_PA_BEFORE=868;// -------------------- リサイズ前
    /**
     * Only the WPA after-resize size is read from the INI keys W_AFTER and H_AFTER, because the
     * reader's selector is fixed to true; the PA sizes keep these values.
     */
    public static int W_WPA_AFTER=384,H_WPA_AFTER=288, W_PA_AFTER=1120, H_PA_AFTER=868;// -------------------- リサイズ後

   /**
    * 精度固定用変数
    */
    private static int ACCURACY_INDEX = 0;
    /**
     * Baseline frame counts indexed by ACCURACY_INDEX 0 to 5; for example index 2 gives 50
     * baseline frames and, from the next table, 50 measurement frames.
     */
    private static int[] frame_num_baseline = new int[] {16, 32, 50, 100, 100, 100};
    /**
     * Measurement frame counts with the same indexing; index 5 gives 1000, the MAX_FRAME_NUM
     * limit.
     */
    private static int[] frame_num_measurement = new int[] {4, 16, 50, 100, 100, 1000};
    /**
     * Upper bound enforced by both frame-count setters; counts must be at least 1 and at most this
     * value.
     */
    public static final int MAX_FRAME_NUM = 1000;

   /**
    * 計測の波長
    */
    public static final int ss_wl = 1;
    /**
     * Wavelength selector codes 1 to 4.
     */
    public static final int mm_wl = 2;
    public static final int ee_wl = 3;
    public static final int super_wl = 4;

    /**
     * Six wavelengths read by wavelengthWPA with indices 0 to 5; _copyWindow copies six
     * per-wavelength availability flags to match.
     */
    private static final float[] WPA_wl = new float[]{500, 523, 543, 575, 530, 632};
    private static final float PA_wl = 520;

   /**
    * 波長のセレクター
    */
    public static int MEASUREMENT_MODES_INDEX = -1;

   /**
    * Static wavelengthWPA
    */
    public static float wavelengthWPA(int i) {
        // No bounds check: wavelengthWPA(3) returns 575, and any index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return WPA_wl[i];
    }

   /**
    * Static wavelengthPA
    */
    public static float wavelengthPA() {
        return PA_wl;
    }

   /**
    * Static getMeasurementModeIndex
    */
    public static int getMeasurementModeIndex() {
        // With no measurement frame, a default mode of 1 gives 0; otherwise the result is 2 when
        // MEASUREMENT_ALGORITHM is 1, otherwise 1. With a frame, mode 1 gives 0, mode 3 gives 2 or
        // 1 by the same algorithm test, and every other mode gives -1. The result is also stored
        // in MEASUREMENT_MODES_INDEX.
        ResultSubFrame frame = getMeasurementFrame();
        if (frame == null) {
            return MEASUREMENT_MODES_INDEX = ResultSubFrame.MEASUREMENT_MODE_DEFAULT == 1 ? 0 : (MEASUREMENT_ALGORITHM == 1 ? 2 : 1);
        }
        // Mode 4, which _setMeasurementModeIndex writes for index 3, lands in the default branch
        // here and yields -1.
        switch (frame.MEASUREMENT_MODE) {
            case 1: MEASUREMENT_MODES_INDEX = 0; break;
            case 3: MEASUREMENT_MODES_INDEX = MEASUREMENT_ALGORITHM == 1 ? 2 : 1; break;
            default: MEASUREMENT_MODES_INDEX = -1; break;
        }
        return MEASUREMENT_MODES_INDEX;
    }

   /**
    * Static setMeasurementModeIndex. Setting measurement mode might affect to the MEASUREMENT_ALGORITHM (= processor) !
    */
    private static void _setMeasurementModeIndex(int m) {
        // Maps index 0 to mode 1, index 1 to mode 3 with algorithm 4, index 2 to mode 3 with
        // algorithm 1 and index 3 to mode 4 with algorithm 1. It writes to the flagged measurement
        // window when one exists, otherwise to the default for new windows. Example:
        // MEASUREMENT_MODE=2 read at start-up, with no windows yet, sets the default mode to 3 and
        // the algorithm to 1, after which getMeasurementModeIndex returns 2.
        ResultSubFrame frame = getMeasurementFrame();
        // Cleared first; getMeasurementModeIndex recomputes the index from the mode and algorithm
        // whenever it is asked, so this method never has to store it.
        MEASUREMENT_MODES_INDEX = -1;
        if (frame == null) {
            switch (m) {
                case 0: ResultSubFrame.MEASUREMENT_MODE_DEFAULT = 1; break;
                case 1: ResultSubFrame.MEASUREMENT_MODE_DEFAULT = 3; MEASUREMENT_ALGORITHM = 4; break;
                case 2: ResultSubFrame.MEASUREMENT_MODE_DEFAULT = 3; MEASUREMENT_ALGORITHM = 1; break;
                case 3: ResultSubFrame.MEASUREMENT_MODE_DEFAULT = 4; MEASUREMENT_ALGORITHM = 1; break;
                // Any other index changes no mode or algorithm.
                default: m = -1; break;
            }
        }
        else {
            switch (m) {
                case 0: frame.MEASUREMENT_MODE = 1; break;
                case 1: frame.MEASUREMENT_MODE = 3; MEASUREMENT_ALGORITHM = 4; break;
                case 2: frame.MEASUREMENT_MODE = 3; MEASUREMENT_ALGORITHM = 1; break;
                case 3: frame.MEASUREMENT_MODE = 4; MEASUREMENT_ALGORITHM = 1; break;
                default: m = -1; break;
            }
        }
    }

   /**
    * 現在の補正フォルダの補正係数
    */
    public static float getCorrectionFactor() {
        // CORRECTION_FACTORS is allocated only by _readIniFileFree, so before that this throws
        // NullPointerException; the index must be below HOSEI_FOLDER_NUM.
        return CORRECTION_FACTORS[HOSEI_CURRENT];
    }

    public static float getCorrectionFactor(int hosei_index) {
        return CORRECTION_FACTORS[hosei_index];
    }

    /**
     * Stores the factor for one correction folder; _writeIniFileFree saves it as FACTOR_n with n
     * one higher than the index.
     */
    public static void setLengthFactonr(float factor, int hosei_index) {
        CORRECTION_FACTORS[hosei_index] = factor;
    }

    /**
     * One factor per correction folder, each set to 1.0 and then replaced by the FACTOR_n keys of
     * data_tmp.ini.
     */
    private static float[] CORRECTION_FACTORS;

   /**
    * メッセージダイアログ（Y/←/ENTER で YES、N/→/ESCAPE で NO）
    */
    public static int showMessageDialog(JFrame parent, String message, String title, int dialog_type) {
        // Error dialogs get a single OK button (DEFAULT_OPTION); every other type asks yes or no.
        int options_type = (dialog_type == JOptionPane.ERROR_MESSAGE ? JOptionPane.DEFAULT_OPTION : JOptionPane.YES_NO_OPTION);
        return showMessageDialog(parent, message, title, dialog_type, options_type);
    }

    /**
     * Wraps a JOptionPane in its own modal JDialog so it can bind extra keys and place the dialog
     * itself. It returns YES_OPTION or NO_OPTION from the buttons or keys; the OK button of an
     * error dialog gives 0, the same value as YES_OPTION.
     */
    public static int showMessageDialog(JFrame parent, String message, String title, int dialog_type, int options_type) {
        final JOptionPane op = new JOptionPane(message, dialog_type, options_type);
        // Modal, so setVisible(true) below blocks the caller until the dialog is disposed.
        final JDialog dialog = new JDialog(parent, title, true);
        dialog.setContentPane(op);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Any change of the pane's value (a button click or one of the key actions below) disposes
        // the dialog and releases the blocked setVisible call. The isVisible check keeps a value
        // set before showing from closing it early.
        op.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();
                if (dialog.isVisible() && (e.getSource() == op) && prop.equals(JOptionPane.VALUE_PROPERTY)) {
                    dialog.dispose();
                }
            }
        });
        // Y, the left arrow and Enter all set YES_OPTION, even on an error dialog that shows only
        // OK.
        dialog.getRootPane().getActionMap().put("yesAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                op.setValue(JOptionPane.YES_OPTION);
            }
        });
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("Y"), "yesAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "yesAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "yesAction");
        // N, the right arrow and Escape all set NO_OPTION.
        dialog.getRootPane().getActionMap().put("noAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                op.setValue(JOptionPane.NO_OPTION);
            }
        });
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("N"), "noAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "noAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "noAction");
        // Packed before placing so getWidth and getHeight give the real size used in the centring
        // below.
        dialog.pack();
        // Centres on the given parent, else on the main window, else on the screen. Example: a
        // 400x150 dialog on a 1920x1080 screen with no windows goes to (760, 465).
        if (parent == null) {
            if (mainframe == null) {
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Dimension dimension = toolkit.getScreenSize();
                dialog.setLocation(dimension.width/2 - dialog.getWidth()/2, dimension.height/2 - dialog.getHeight()/2);
            }
            else {
                dialog.setLocation(mainframe.getX() + mainframe.getWidth()/2 - dialog.getWidth()/2, mainframe.getY() + mainframe.getHeight()/2 - dialog.getHeight()/2);
            }
        }
        else {
            dialog.setLocation(parent.getX() + parent.getWidth()/2 - dialog.getWidth()/2, parent.getY() + parent.getHeight()/2 - dialog.getHeight()/2);
        }
        dialog.setVisible(true);
        // Defaults to NO_OPTION when the pane's value is not an Integer, as when the dialog is
        // closed from its title bar; the failed cast is swallowed by the catch.
        int value = JOptionPane.NO_OPTION;
        try {
            value = ((Integer)op.getValue()).intValue();
        }
        catch (Exception e) {}
        return value;
    }

    public static int showMessageDialog(JDialog parent, String message, String title, int dialog_type) {
        int options_type = (dialog_type == JOptionPane.ERROR_MESSAGE ? JOptionPane.DEFAULT_OPTION : JOptionPane.YES_NO_OPTION);
        return showMessageDialog(parent, message, title, dialog_type, options_type);
    }

    /**
     * Same behaviour as the JFrame overload; only the owner type differs, so a dialog can be
     * raised over another dialog.
     */
    public static int showMessageDialog(JDialog parent, String message, String title, int dialog_type, int options_type) {
        final JOptionPane op = new JOptionPane(message, dialog_type, options_type);
        final JDialog dialog = new JDialog(parent, title, true);
        dialog.setContentPane(op);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        op.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();
                if (dialog.isVisible() && (e.getSource() == op) && prop.equals(JOptionPane.VALUE_PROPERTY)) {
                    dialog.dispose();
                }
            }
        });
        dialog.getRootPane().getActionMap().put("yesAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                op.setValue(JOptionPane.YES_OPTION);
            }
        });
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("Y"), "yesAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "yesAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "yesAction");
        dialog.getRootPane().getActionMap().put("noAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                op.setValue(JOptionPane.NO_OPTION);
            }
        });
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("N"), "noAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "noAction");
        dialog.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "noAction");
        dialog.pack();
        if (parent == null) {
            if (mainframe == null) {
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Dimension dimension = toolkit.getScreenSize();
                dialog.setLocation(dimension.width/2 - dialog.getWidth()/2, dimension.height/2 - dialog.getHeight()/2);
            }
            else {
                dialog.setLocation(mainframe.getX() + mainframe.getWidth()/2 - dialog.getWidth()/2, mainframe.getY() + mainframe.getHeight()/2 - dialog.getHeight()/2);
            }
        }
        else {
            dialog.setLocation(parent.getX() + parent.getWidth()/2 - dialog.getWidth()/2, parent.getY() + parent.getHeight()/2 - dialog.getHeight()/2);
        }
        dialog.setVisible(true);
        int value = JOptionPane.NO_OPTION;
        try {
            value = ((Integer)op.getValue()).intValue();
        }
        catch (Exception e) {}
        return value;
    }

   /**
    * 進相軸/遅相軸モードの変更を全ウィンドウに反映する
    */
    public static void updateFastSlowAxisChanged(boolean UPDATE_NOW) {
        // For each open window this updates the axis label and recomputes its result for the
        // current AXIS_MODE_FAST_SLOW under lock_data_set, so the data is not changed by other
        // holders of the lock mid-calculation. The same object is stored back. With UPDATE_NOW
        // false the redraw is left to the caller. result_frames must already be allocated.
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame f = result_frames[i];
                if (f != null) {
                    f.updateFastSlowAxisLabel();
                    RetardanceResult r = f.result_object;
                    synchronized (lock_data_set) {
                        Calculation_2.doFastSlowAxis(r, AXIS_MODE_FAST_SLOW);
                    }
                    f.result_object = r;
                    if (UPDATE_NOW) f.updateDisplay(false);
                }
            }
        }
    }

    /**
     * Passes the mm/pixel unit choice to every open window's mask definition frame.
     */
    public static void dispatchUnitAllMaskDefinitionFrame(boolean mm_pix) {
        for (ResultSubFrame rf : result_frames) {
            if (rf != null && rf.mask_definition_frame != null) {
                rf.mask_definition_frame.dispatchUnit(mm_pix);
            }
        }
    }

    /**
     * Only the dispersion area frame under the material evaluation frame is updated; mainframe
     * must exist.
     */
    public static void dispatchUnitAllDispersionAreaDefinitionFrame(boolean mm_pix) {
        if (mainframe.material_evaluation_frame != null && mainframe.material_evaluation_frame.dispersion_area_definition_frame != null) {
            mainframe.material_evaluation_frame.dispersion_area_definition_frame.dispatchUnit(mm_pix);
        }
    }

   /**
    * スパイクフィルターを全ウィンドウに適用する（有効化はバックグラウンドで実行）
    */
    public static void setEnabledSpikeFilterAllFrames(boolean state, boolean UPDATE_NOW) {
        // Enabling runs on a background worker while a progress dialog is shown. Disabling runs on
        // the caller's thread, one window after another.
        if (state) {
            TaskSpikeRemovalAllWindows thread = new TaskSpikeRemovalAllWindows(state, UPDATE_NOW);
            thread.addPropertyChangeListener(mainframe);
            thread.execute();
            mainframe.showProgressDialog(false, true, StrLst[486][StringList.LANGUAGE], StrLst[295][StringList.LANGUAGE]);
        }
        else {
            for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
                if (result_frames[i] != null) {
                    ResultSubFrame f = result_frames[i];
                    if (f != null) {
                        f.setSpikeFilter(state);
                        f.spikeFilterAction(state, UPDATE_NOW, false);
                    }
                }
            }
        }
    }

    /**
     * Sets the filter on every open window and collects the worker that each window's
     * spikeFilterAction returns. It then waits for all of them inside doInBackground, so done()
     * and the closing of the progress dialog come only after every window has finished.
     */
    static class TaskSpikeRemovalAllWindows extends SwingWorker<Void, Void> {
        boolean state;
        boolean UPDATE_NOW;

        TaskSpikeRemovalAllWindows(boolean _state, boolean _UPDATE_NOW) {
            state = _state;
            UPDATE_NOW = _UPDATE_NOW;
        }

        @Override
        protected Void doInBackground() {
            LinkedList<SwingWorker> sw_list = new LinkedList<SwingWorker>();
            for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
                if (result_frames[i] != null) {
                    ResultSubFrame f = result_frames[i];
                    if (f != null) {
                        f.setSpikeFilter(state);
                        SwingWorker sw = f.spikeFilterAction(state, UPDATE_NOW, false);
                        sw_list.add(sw);
                    }
                }
            }
            // 全ウィンドウの処理が終わるまで待つ
            boolean done = false;
            // done starts true on each pass and is AND-ed with every worker's isDone, so one
            // unfinished worker forces another pass; an empty list ends the loop at once.
            while (!done) {
                done = true;
                for (SwingWorker sw : sw_list) {
                    done &= sw.isDone();
                }
            }
            return null;
        }

        @Override
        public void done() {
            // Runs on the event dispatch thread after doInBackground returns and closes the
            // progress dialog opened by setEnabledSpikeFilterAllFrames.
            if (mainframe.progress_dialog != null) mainframe.progress_dialog.dispose();
        }
    }

    /**
     * Only windows whose VIEWPORT_EDIT flag is set revalidate their viewport.
     */
    public static void validateViewportsAllResultFrames() {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame rf = result_frames[i];
                if (rf.VIEWPORT_EDIT) rf.validateViewport();
            }
        }
    }

    /**
     * Skips the window being closed so it is not redrawn while it goes away; passing null redraws
     * every open window.
     */
    public static void updateResultFrames(ResultSubFrame closing_frame) {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame f = result_frames[i];
                if (f != null && f != closing_frame) f.updateScreen();
            }
        }
    }

    /**
     * Only analysis frames that exist and are visible redraw their graphs.
     */
    public static void updateAnalysisFrames() {
        if (lineframe != null && lineframe.isVisible()) lineframe.showGraph(null);
        if (frame3D != null && frame3D.isVisible()) frame3D.showGraph();
    }

    /**
     * Refreshes the unit labels of every open line, area, mask and dispersion-area settings frame
     * after a unit change; mainframe must not be null.
     */
    public static void updateSettingsFrames() {
        if (lineframe != null && lineframe.isVisible() && lineframe.line_definition_frame != null) {
            lineframe.line_definition_frame.unitRefresh();
        }
        if (areaframe != null && areaframe.isVisible() && areaframe.area_definition_frame != null) {
            areaframe.area_definition_frame.unitRefresh();
        }
        for (ResultSubFrame rf : result_frames) {
            if (rf != null && rf.mask_definition_frame != null) {
                rf.mask_definition_frame.unitRefresh();
            }
        }
        if (mainframe.material_evaluation_frame != null && mainframe.material_evaluation_frame.dispersion_area_definition_frame != null) {
            mainframe.material_evaluation_frame.dispersion_area_definition_frame.unitRefresh();
        }
    }

    /**
     * DO_SCALING is set on each window before updateDisplay so that redraw uses the new setting.
     */
    public static void updateDisplayResultFrames(boolean SIMPLE, boolean DO_SCALING) {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame f = result_frames[i];
                if (f != null) {
                    f.DO_SCALING = DO_SCALING;
                    f.updateDisplay(SIMPLE);
                }
            }
        }
    }

    public static void doOperatorModeAllResultFrames(boolean state) {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame f = result_frames[i];
                if (f != null) f.doOperatorMode(state);
            }
        }
    }

    public static void doSimpleViewAllResultFrames(boolean state) {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame f = result_frames[i];
                if (f != null) f.doSimpleView(state);
            }
        }
    }

    /**
     * Only visible windows are closed; hidden ones, such as album copies, stay in the table.
     */
    public static void closeAllResultFrames() {
        for (ResultSubFrame frame : result_frames) {
            if (frame != null && frame.isVisible()) frame.closeAction();
        }
    }

    public static void iconifyAllResultFrames() {
        for (ResultSubFrame frame : result_frames) {
            if (frame != null && frame.isVisible()) frame.iconify();
        }
    }

   /**
    * 表示中のウィンドウを簡易表示で画面に並べる
    */
    public static void reArrangeSimpleResultFrames() {
        // Tiles the visible windows left to right from y = 85 with a width of ResultSubFrame.W
        // minus 140 and a row height of 343. A row wraps when the next window would end more than
        // 100 pixels past the screen's right edge, and y returns to 100 when a row would pass the
        // bottom by more than 100. Example with a tile width of 500 on a 1920-wide screen: x = 0,
        // 500, 1000, 1500, then 2000 + 500 exceeds 2020, so the fifth window goes to (0, 428).
        // Every window is then switched to the simple view.
        int w = ResultSubFrame.W - 140;
        int h = 343;
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w_screen = dim.width;
        int h_screen = dim.height;
        int x = 0;
        int y = 85;
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) {
                ResultSubFrame f = result_frames[i];
                if (f.isVisible()) {
                    if (x + w > w_screen + 100) {
                        x = 0;
                        y += h;
                        if (y + h > h_screen + 100) y = 100;
                        // X and Y are stored along with setLocation so each window keeps a record
                        // of its new position.
                        f.X = x;
                        f.Y = y;
                        f.setLocation(x, y);
                        x += w;
                    }
                    else {
                        f.X = x;
                        f.Y = y;
                        f.setLocation(x, y);
                        x += w;
                    }
                }
            }
        }
        doSimpleViewAllResultFrames(true);
    }

   /**
    * ウィンドウをデータアルバムにコピーする
    */
    public static void copyFrame(ResultSubFrame frame) {
        // Redraws the window image into a new TYPE_INT_RGB image, so the thumbnail has its own
        // pixels without alpha. It then adds the thumbnail to the album, refreshes the album panel
        // in the background and creates the album copy of the window linked to that thumbnail.
        BufferedImage image = frame.getImage(false);
        int w = image.getWidth();
        int h = image.getHeight();
        BufferedImage image_2 = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image_2.getGraphics();
        g.drawImage(image, 0, 0, null);
        ResultThumbnail rt = data_album_panel.addThumb(frame, image_2);
        data_album_panel.showThumbs();
        TaskUpdateMenu thread_menu = new TaskUpdateMenu();
        thread_menu.execute();
        _copyWindow(frame, rt);
    }

    /**
     * Runs the album panel's updateScreen on a worker thread, off the event dispatch thread.
     */
    static class TaskUpdateMenu extends SwingWorker<Void, Void> {
        @Override
        public Void doInBackground() {
            data_album_panel.updateScreen();
            return null;
        }
    }

    /**
     * Builds the album window from new RetardanceResult and StokesParametersDataSet objects made
     * from the source, under lock_data_set so other holders of the lock cannot change the source
     * mid-copy. It then marks the copy as an album window and carries over its name, display
     * settings, multi-wavelength flags, dispersion parameter and the S0 reference and analysis
     * data.
     */
    private static void _copyWindow(ResultSubFrame frame, ResultThumbnail rt) {
        ResultSubFrame f;
        synchronized (lock_data_set) {
            f = mainframe.createNewResultFrame(new RetardanceResult(frame.result_object), new StokesParametersDataSet(frame.stokes_data_set), false);
            f.setRetUnfiltered(frame.result_object.retardance);
        }
        f.IS_IN_ALBUM = true;
        f.setSubName(frame.getName());
        f.setDisplayConditions(frame.getDisplayMode(), frame.getMonochromeColor(), frame.getColormapID(),
                frame.getStepNumber(), frame.getThresholdLow(), frame.getThresholdHigh(), frame.isArrowEnabled(),
                frame.isArrowLengthFixed(), frame.getArrowFixedLength(), frame.getArrowFactor(),
                frame.getArrowInterval(), frame.isArrowThresholded(), frame.getArrowThreshold(), frame.isAutoScaled(),
                frame.getMin(), frame.getMax(), frame.getStepMin(), frame.getMaxStep(), frame.getColorFrequency());
        f.updateDisplaySimple(true, false);
        // Links the thumbnail to its window so the album can reach the copy later.
        rt.result_frame = f;
        f.MULTI_WL_DATA_AVAILABLE = frame.MULTI_WL_DATA_AVAILABLE;
        f.S0_AVAILABLE = frame.S0_AVAILABLE;
        // Copies six availability flags, one per WPA wavelength, so both arrays must hold at least
        // six entries.
        System.arraycopy(frame.WL_DATA_AVAILABLE, 0, f.WL_DATA_AVAILABLE, 0, 6);
        f.stokes_available = frame.stokes_available;
        f.K_dispersion_parameter = frame.K_dispersion_parameter;
        f.recopyS0RefToDataset(frame.s0_ref);
        f.recopyS0AnaToDataset(frame.s0_ana);
    }

    /**
     * Forwards to the static defaults of ResultSubFrame, which govern how windows created
     * afterwards are displayed; open windows are not changed.
     */
    public static void setDefaultDisplayConditions(int display_mode, Color monochrome_color, int colormap_id,
            int step_num, float threshold_low, float threshold_high, boolean arrow, boolean arrow_fixed_length,
            int arrow_length, float arrow_factor, int arrow_interval, boolean arrow_thres_on, float arrow_thres,
            boolean autoscale, float m, float M, int min_step, int max_step, int color_freq,
            boolean angle_display_coarse_fine, boolean unit_mm_default, boolean binary_mask,
            float binary_mask_threshold, boolean small_retardation_whitening) {
        ResultSubFrame.setDefaultDisplayConditions(display_mode, monochrome_color, colormap_id, step_num, threshold_low,
                threshold_high, arrow, arrow_fixed_length, arrow_length, arrow_factor, arrow_interval, arrow_thres_on,
                arrow_thres, autoscale, m, M, min_step, max_step, color_freq, angle_display_coarse_fine,
                unit_mm_default, binary_mask, binary_mask_threshold, small_retardation_whitening);
    }

   /**
    * 表示条件を全ウィンドウ（rframe 以外）に適用する
    */
    public static void setDisplayConditionsOnAllFrames(ResultSubFrame rframe, int display_mode, Color monochrome_color,
            int colormap_id, int step_num, float threshold_low, float threshold_high, boolean arrow,
            boolean arrow_fixed_length, int arrow_length, float arrow_factor, int arrow_interval,
            boolean arrow_thres_on, float arrow_thres, boolean autoscale, float m, float M, int min_step, int max_step,
            int color_freq, boolean angle_display_coarse_fine, boolean unit_mm, boolean binary_mask,
            float binary_mask_threshold) {
        // The four WindowDisplayMode settings are global and are set once before the loop; the
        // rest is applied per window. Every window except rframe, matched by ID, is changed; with
        // a null rframe every window is. DO_SCALING and DO_UPDATE are cleared before the settings
        // are applied, and the window is then redrawn.
        WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = angle_display_coarse_fine;
        WindowDisplayMode.UNIT_MM_PIX = unit_mm;
        WindowDisplayMode.BINARY_MASK = binary_mask;
        WindowDisplayMode.binary_mask_threshold = binary_mask_threshold;
        for (int n = 0; n < MAX_N_RESULT_FRAMES; n++) {
            if (result_frames[n] != null) {
                if (rframe != null) {
                    if (result_frames[n].ID != rframe.ID) {
                        result_frames[n].DO_SCALING = false;
                        result_frames[n].DO_UPDATE = false;
                        result_frames[n].setDisplayConditions(display_mode, monochrome_color, colormap_id, step_num,
                                threshold_low, threshold_high, arrow, arrow_fixed_length, arrow_length, arrow_factor,
                                arrow_interval, arrow_thres_on, arrow_thres, autoscale, m, M, min_step, max_step,
                                color_freq);
                        // The S0 display state comes from result_frame, the active window, not
                        // from rframe, so result_frame must not be null while any other window is
                        // open.
                        result_frames[n].setS0Display(result_frame.S0_DISPLAY);
                        result_frames[n].setSmallAngleWhitening(rframe.isSmallAngleWhiteningEnabled());
                        result_frames[n].updateAngleDisplayGUI();
                        result_frames[n].updateDisplaySimple(true, true);
                        result_frames[n].updateDisplay(false);
                    }
                }
                else {
                    // With no source window the small-angle whitening setting is left as each
                    // window has it.
                    result_frames[n].DO_SCALING = false;
                    result_frames[n].DO_UPDATE = false;
                    result_frames[n].setDisplayConditions(display_mode, monochrome_color, colormap_id, step_num,
                            threshold_low, threshold_high, arrow, arrow_fixed_length, arrow_length, arrow_factor,
                            arrow_interval, arrow_thres_on, arrow_thres, autoscale, m, M, min_step, max_step,
                            color_freq);
                    result_frames[n].setS0Display(result_frame.S0_DISPLAY);
                    result_frames[n].updateAngleDisplayGUI();
                    result_frames[n].updateDisplaySimple(true, true);
                    result_frames[n].updateDisplay(false);
                }
            }
        }
    }

    /**
     * Asks every open window to reapply its own display conditions.
     */
    public static void reSetDisplayConditionsOnAllFrames() {
        for (int n = 0; n < MAX_N_RESULT_FRAMES; n++) {
            if (result_frames[n] != null) result_frames[n].reSetDisplayConditions();
        }
    }

    /**
     * Returns the largest getMax over the open windows, never below 0: with no windows, or only
     * negative maxima, the result is 0.
     */
    public static float getFramesMax() {
        float M = 0f;
        for (int n = 0; n < MAX_N_RESULT_FRAMES; n++) {
            if (result_frames[n] != null) {
                float M_tmp = result_frames[n].getMax();
                if (M_tmp > M) M = M_tmp;
            }
        }
        return M;
    }

   /**
    * ラインを他の全ウィンドウにも追加する
    */
    public static void addLineToAllFrames(ResultSubFrame rframe, WPALine line) {
        // Copies the line into every other window, skipping album windows that are not on screen;
        // nothing happens until the line analysis frame exists, and rframe must not be null. Type
        // 1 is copied as a straight line and type 2 as a circle; any other type is skipped.
        // UNIV_ID is the analysis frame's line count before the copy is added and ID is the target
        // window's own count. Example: with three lines overall and one in the target, the copy
        // gets UNIV_ID 3 and ID 1, and the next copy gets UNIV_ID 4.
        if (lineframe == null) return;
        for (ResultSubFrame frame : result_frames) {
            // Album windows take part only while they are showing; countShowingFrames applies the
            // same test.
            if (frame != null && frame.ID != rframe.ID && (!frame.IS_IN_ALBUM || frame.isShowing())) {
                if (line.WPA_LINE_TYPE == 1) {
                    WPALineStraight sline = new WPALineStraight((WPALineStraight)line);
                    sline.result_frame = frame;
                    sline.UNIV_ID = lineframe.getNumberOfLines();
                    sline.ID = frame.getNumberOfLines();
                    sline.margin = line.margin;
                    frame.addLine(sline);
                    frame.updateScreen();
                    lineframe.addLine(sline);
                }
                else if (line.WPA_LINE_TYPE == 2) {
                    WPALineCircle cline = new WPALineCircle((WPALineCircle)line);
                    cline.result_frame = frame;
                    cline.UNIV_ID = lineframe.getNumberOfLines();
                    cline.ID = frame.getNumberOfLines();
                    cline.margin = line.margin;
                    frame.addLine(cline);
                    frame.updateScreen();
                    lineframe.addLine(cline);
                }
            }
        }
        // The graph, the line list and the thumbnails are refreshed once, after every copy has
        // been added.
        lineframe.showGraph(null);
        lineframe.showLines();
        lineframe.updateThumbnails();
    }

   /**
    * エリアを他の全ウィンドウにも追加する
    */
    public static void addAreaToAllFrames(ResultSubFrame rframe, WPAArea area) {
        // Mirrors addLineToAllFrames for areas, with type 2 for circles and type 1 for rectangles;
        // unlike lines, no margin is copied.
        if (areaframe == null) return;
        for (ResultSubFrame frame : result_frames) {
            if (frame != null && frame.ID != rframe.ID && (!frame.IS_IN_ALBUM || frame.isShowing())) {
                if (area.WPA_AREA_TYPE == 2) {
                    WPAAreaCircle carea = new WPAAreaCircle((WPAAreaCircle)area);
                    carea.result_frame = frame;
                    carea.UNIV_ID = areaframe.getNumberOfAreas();
                    carea.ID = frame.getNumberOfAreas();
                    frame.addArea(carea);
                    frame.updateScreen();
                    areaframe.addArea(carea);
                }
                else if (area.WPA_AREA_TYPE == 1) {
                    WPAAreaRectangle rarea = new WPAAreaRectangle((WPAAreaRectangle)area);
                    rarea.result_frame = frame;
                    rarea.UNIV_ID = areaframe.getNumberOfAreas();
                    rarea.ID = frame.getNumberOfAreas();
                    frame.addArea(rarea);
                    frame.updateScreen();
                    areaframe.addArea(rarea);
                }
            }
        }
        areaframe.showGraph(null);
        areaframe.showAreas();
        areaframe.updateThumbnails();
    }

    /**
     * Counts open windows, leaving out album windows that are not on screen.
     */
    public static int countShowingFrames() {
        int n = 0;
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null && (!result_frames[i].IS_IN_ALBUM || result_frames[i].isShowing())) n++;
        }
        return n;
    }

    /**
     * Every window updates its angle display for the coarse or fine setting; the 3D view then
     * follows the active window's colour frequency.
     */
    public static void dispatchCoarseFineAllFrames() {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) result_frames[i].dispatchAngleDisplayCoarseFine();
        }
        if (result_frame != null && frame3D != null) {
            frame3D.setAngleFrequency(result_frame.display_mode.color_freq);
        }
    }

   /**
    * 指定ウィンドウより前の番号で最も近いウィンドウにフォーカスを移す
    */
    public static void setFocusOnResultFrame(ResultSubFrame frame) {
        // Searches downward from the slot below the given window's ID and activates the first open
        // window it finds; a window with ID 0 finds nothing. Example: with windows in slots 0 and
        // 2, calling this for window 3 activates slot 2.
        int ID = frame.ID - 1;
        if (ID >= 0 && ID < MAX_N_RESULT_FRAMES) {
            for (int i = ID; i >= 0; i--) {
                if (result_frames[i] != null) {
                    result_frames[i].requestFocusInWindow();
                    result_frame = result_frames[i];
                    return;
                }
            }
        }
    }

    /**
     * Stores the window at the slot named by its ID, which must be 0 to 11, replacing whatever was
     * there, and raises the count.
     */
    public static ResultSubFrame addResultFrame(ResultSubFrame new_frame) {
        int i = new_frame.ID;
        result_frames[i] = new_frame;
        N_RESULT_FRAMES++;
        return result_frames[i];
    }

    /**
     * Frees the window's slot and lowers the count. Since the loop takes the lowest open slot, the
     * downward search inside setFocusOnResultFrame finds nothing below it, so the lowest-numbered
     * remaining window becomes active and requests focus. With no windows left, result_frame stays
     * null.
     */
    public static void deleteResultFrame(ResultSubFrame frame) {
        result_frames[frame.ID] = null;
        N_RESULT_FRAMES--;
        result_frame = null;
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null && result_frames[i].ID != frame.ID) {
                setFocusOnResultFrame(result_frames[i]);
                result_frame = result_frames[i];
                break;
            }
        }
        if (result_frame != null) result_frame.requestFocus();
    }

   /**
    * 新しいウィンドウの番号を決める
    */
    public static int newResultFrameID() {
        // Prefers the slot after the highest one in use and only wraps to the first gap once slot
        // 11 is taken. Examples: slots 0 to 2 in use give 3; slots 0 and 5 give 6, leaving 1 to 4
        // free; no windows give 0; slot 11 in use searches from 0 for the first gap. When all
        // twelve slots are taken the result is 12, outside the table, so callers must check it
        // before use.
        int id = MAX_N_RESULT_FRAMES;
        int max_frame_num = 0;
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) max_frame_num = i;
        }
        if (max_frame_num != MAX_N_RESULT_FRAMES - 1) id = max_frame_num + 1;
        else max_frame_num = 0;
        for (int i = max_frame_num; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] == null) {
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * Pads to five characters: 7 gives "00007", 123 gives "00123", and values of 10000 or more are
     * unpadded. Negative values count as below 10, so -3 gives "0000-3".
     */
    public static String getFormatInt4(int i) {
        String pref = "";
        if (i < 10) pref = "0000";
        else if (i < 100) pref = "000";
        else if (i < 1000) pref = "00";
        else if (i < 10000) pref = "0";
        String str = pref + String.format(FormatInt, i);
        return str;
    }

    /**
     * Pads single digits to two characters: 7 gives "07" and 42 stays "42".
     */
    public static String getFormatInt2(int i) {
        String pref = "";
        if (i < 10) pref = "0";
        String str = pref + String.format(FormatInt, i);
        return str;
    }

   /**
    * 機能（ライン解析、エリア解析、ルーラー）を開始する
    */
    public static void functionPush(int current_function) {
        // Makes the tool current and sets its cursor on every result panel, with a null cursor for
        // no tool. A tool already in the list becomes current again without a second entry. The
        // ruler also switches its toolbar button to ON in green. Unknown codes change nothing, and
        // any exception is only logged when a handler exists.
        try {
            switch (current_function) {
                case FUNCTION_NONE:
                    CURRENT_FUNCTION = FUNCTION_NONE;
                    setResultFrameCursor(null);
                    if (!functions.contains(FUNCTION_NONE_OBJ)) functions.push(FUNCTION_NONE_OBJ);
                    break;
                case FUNCTION_LINE_ANALYSIS:
                    CURRENT_FUNCTION = FUNCTION_LINE_ANALYSIS;
                    setResultFrameCursor(MainFrame.cursor_line);
                    if (!functions.contains(FUNCTION_LINE_ANALYSIS_OBJ)) functions.push(FUNCTION_LINE_ANALYSIS_OBJ);
                    break;
                case FUNCTION_AREA_ANALYSIS:
                    CURRENT_FUNCTION = FUNCTION_AREA_ANALYSIS;
                    setResultFrameCursor(MainFrame.cursor_area);
                    if (!functions.contains(FUNCTION_AREA_ANALYSIS_OBJ)) functions.push(FUNCTION_AREA_ANALYSIS_OBJ);
                    break;
                case FUNCTION_RULER:
                    CURRENT_FUNCTION = FUNCTION_RULER;
                    setResultFrameCursor(MainFrame.cursor_ruler);
                    mainframe.jButtonRuler.setIcon(MainFrame.icon_ruler_ON);
                    mainframe.jButtonRuler.setText("ON");
                    mainframe.jButtonRuler.setForeground(Color.GREEN);
                    if (!functions.contains(FUNCTION_RULER_OBJ)) functions.push(FUNCTION_RULER_OBJ);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            if (handler != null) ExceptionHandler.appendError(e, e.getMessage());
        }
    }

    /**
     * An unknown code leaves obj null, and contains(null) returns false, so the result is false.
     */
    public static boolean functionIsStarted(int function_id) {
        boolean isStarted = false;
        try {
            Object obj = null;
            switch (function_id) {
                case FUNCTION_NONE: obj = FUNCTION_NONE_OBJ; break;
                case FUNCTION_LINE_ANALYSIS: obj = FUNCTION_LINE_ANALYSIS_OBJ; break;
                case FUNCTION_AREA_ANALYSIS: obj = FUNCTION_AREA_ANALYSIS_OBJ; break;
                case FUNCTION_RULER: obj = FUNCTION_RULER_OBJ; break;
                default: break;
            }
            isStarted = functions.contains(obj);
        }
        catch (Exception e) {
            if (handler != null) ExceptionHandler.appendError(e, e.getMessage());
        }
        return isStarted;
    }

   /**
    * 機能を終了し、残っている最後の機能に戻す
    */
    public static void functionDelete(int current_function) {
        // Removes the tool from the list; for the ruler it also switches the button back to OFF in
        // red. An empty list only resets CURRENT_FUNCTION and leaves the cursors as they were.
        // Otherwise the tool at the tail becomes current again and its cursor is restored.
        try {
            Object obj = null;
            switch (current_function) {
                case FUNCTION_NONE: obj = FUNCTION_NONE_OBJ; break;
                case FUNCTION_LINE_ANALYSIS: obj = FUNCTION_LINE_ANALYSIS_OBJ; break;
                case FUNCTION_AREA_ANALYSIS: obj = FUNCTION_AREA_ANALYSIS_OBJ; break;
                case FUNCTION_RULER:
                    obj = FUNCTION_RULER_OBJ;
                    mainframe.jButtonRuler.setIcon(MainFrame.icon_ruler_OFF);
                    mainframe.jButtonRuler.setText("OFF");
                    mainframe.jButtonRuler.setForeground(Color.RED);
                    break;
                default: break;
            }
            functions.remove(obj);
            if (functions.isEmpty()) {
                CURRENT_FUNCTION = FUNCTION_NONE;
            }
            else {
                // The tail holds the earliest pushed tool still present. Example: pushing line,
                // area and then ruler gives [ruler, area, line]; deleting the ruler makes the line
                // current, not the area.
                obj = functions.getLast();
                // obj is an Integer and the int constant is boxed for equals, so values are
                // compared rather than identities.
                if (obj.equals(FUNCTION_NONE)) {
                    CURRENT_FUNCTION = FUNCTION_NONE;
                    setResultFrameCursor(null);
                }
                else if (obj.equals(FUNCTION_LINE_ANALYSIS)) {
                    CURRENT_FUNCTION = FUNCTION_LINE_ANALYSIS;
                    setResultFrameCursor(MainFrame.cursor_line);
                }
                else if (obj.equals(FUNCTION_AREA_ANALYSIS)) {
                    CURRENT_FUNCTION = FUNCTION_AREA_ANALYSIS;
                    setResultFrameCursor(MainFrame.cursor_area);
                }
                else if (obj.equals(FUNCTION_RULER)) {
                    CURRENT_FUNCTION = FUNCTION_RULER;
                    setResultFrameCursor(MainFrame.cursor_ruler);
                }
            }
        }
        catch (Exception e) {
            if (handler != null) ExceptionHandler.appendError(e, e.getMessage());
        }
    }

    /**
     * A null cursor makes each panel use its parent's cursor, which is how functionPush clears the
     * tool cursor.
     */
    public static void setResultFrameCursor(Cursor cursor) {
        for (int i = 0; i < MAX_N_RESULT_FRAMES; i++) {
            if (result_frames[i] != null) result_frames[i].result_panel.setCursor(cursor);
        }
    }

    /**
     * mat_db must be loaded. The material's dispersion value becomes the default for new windows
     * and is shown on the main window when it exists.
     */
    public static void setMaterial(int i) {
        float K_dispersion_parameter = mat_db.getMaterial(i).dispersion;
        ResultSubFrame.K_dispersion_parameter_default = K_dispersion_parameter;
        if (mainframe != null) mainframe.setMaterialParameterCaption(K_dispersion_parameter);
    }

    public static int getMeasurementMode() {
        return ResultSubFrame.MEASUREMENT_MODE_DEFAULT;
    }

    public static void setMeasurementMode(int M) {
        ResultSubFrame.MEASUREMENT_MODE_DEFAULT = M;
    }

    public static int getAccuracyMode() {
        return ACCURACY_INDEX;
    }

    /**
     * Accepts 0 to 5; any other value returns false and changes nothing. Indices 0 to 3 set the
     * default accuracy mode 1, 4 sets 2 and 5 sets 3. Example: 5 selects 100 baseline frames and
     * 1000 measurement frames.
     */
    public static boolean setAccuracyMode(int acc_mod) {
        boolean res = false;
        if (acc_mod >= 0 && acc_mod <= 3) {
            ACCURACY_INDEX = acc_mod;
            ResultSubFrame.ACCURACY_MODE_DEFAULT = 1;
            res = true;
        }
        else if (acc_mod != 4 && acc_mod != 5) {
            res = false;
        }
        else {
            ACCURACY_INDEX = acc_mod;
            if (acc_mod == 4) ResultSubFrame.ACCURACY_MODE_DEFAULT = 2;
            else if (acc_mod == 5) ResultSubFrame.ACCURACY_MODE_DEFAULT = 3;
            res = true;
        }
        return res;
    }

    /**
     * Stores a count from 1 to MAX_FRAME_NUM for accuracy index 0 to 5. Example: (2, 64) makes
     * getBaselineFrameNumber() return 64 while ACCURACY_INDEX is 2.
     */
    public static boolean setBaselineFrameNumber(int acc_mod, int fm) {
        if (fm > 0 && fm <= MAX_FRAME_NUM && acc_mod >= 0 && acc_mod <= 5) {
            frame_num_baseline[acc_mod] = fm;
            return true;
        }
        return false;
    }

    /**
     * Returns -1 for an index outside 0 to 5 instead of throwing.
     */
    public static int getBaselineFrameNumber(int acc_mod) {
        if (acc_mod >= 0 && acc_mod <= 5) return frame_num_baseline[acc_mod];
        return -1;
    }

    /**
     * Same bounds as setBaselineFrameNumber, applied to the measurement table.
     */
    public static boolean setMeasurementFrameNumber(int acc_mod, int fm) {
        if (fm > 0 && fm <= MAX_FRAME_NUM && acc_mod >= 0 && acc_mod <= 5) {
            frame_num_measurement[acc_mod] = fm;
            return true;
        }
        return false;
    }

    public static int getMeasurementFrameNumber(int acc_mod) {
        if (acc_mod >= 0 && acc_mod <= 5) return frame_num_measurement[acc_mod];
        return -1;
    }

    public static int getBaselineFrameNumber() {
        return frame_num_baseline[ACCURACY_INDEX];
    }

    public static int getMeasurementFrameNumber() {
        return frame_num_measurement[ACCURACY_INDEX];
    }

    /**
     * The same code becomes both the default wavelength of new windows and the motor's home
     * position.
     */
    public static void setWavelength(int w) {
        ResultSubFrame.ww_wl_default = w;
        MotorControl_2.MOTOR_HOME_POSITION = w;
    }

   /**
    * 計測（再計算）に必要な基準データがそろっているか確認する
    */
    public static boolean checkMeasurementMode(ResultSubFrame rf, boolean RECALC_MODE) {
        // A window that already has multi-wavelength data passes without any check. Mode 1 needs
        // the reference for the window's own wavelength, with the message chosen by RECALC_MODE.
        // Other modes need the multi-wavelength baseline, and mode 4 also needs reference slot 4.
        // When both of those fail, two error dialogs are shown one after the other.
        boolean result = true;
        if (!rf.MULTI_WL_DATA_AVAILABLE) {
            if (rf.MEASUREMENT_MODE == 1) {
                if (!rf.stokes_data_set.wl_ref_ok[rf.ww_wl]) {
                    showMessageDialog(mainframe, StrLst[RECALC_MODE ? 184 : 187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    result = false;
                }
            }
            else {
                if (!MULTI_WL_BASELINE_OVER) {
                    showMessageDialog(mainframe, StrLst[187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    result = false;
                }
                if (rf.MEASUREMENT_MODE == 4 && !rf.stokes_data_set.wl_ref_ok[4]) {
                    showMessageDialog(mainframe, StrLst[187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Only ss is stored, as the motor home position.
     */
    public void set3Wavelengths(int ss, int mm, int ee) {
        MotorControl_2.MOTOR_HOME_POSITION = ss;
    }

    /**
     * Appends a [USER] section with CRLF line endings to WPA-VIEW.ini. When the file is read back
     * as Properties, the header line becomes a key with an empty value, and since the last value
     * of a repeated key wins, the most recently appended USER_ID and PASSWORD are the ones used.
     * Failures are only printed.
     */
    public static void appendUserInformationToIniFileFix() {
        try {
            String content = (
            "\r\n" +
            "[USER]\r\n" +
            "USER_ID="+USER_ID+"\r\n" +
            "PASSWORD="+PASSWORD);
            PrintStream out = new PrintStream(new DataIO.AppendFileStream(Main.BIN_FOLDER+"WPA-VIEW.ini"));
            out.print(content);
            out.close();
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
    }

   /**
    * Reading INI file
    */
    private void _readIniFileFix()  {
        // Reads WPA-VIEW.ini as Java Properties, and every missing key takes the default written
        // beside it. A missing file is logged and leaves every field as initialised. A malformed
        // number throws NumberFormatException out of this method, leaving the keys after it
        // unread; the constructor catches that exception.
        try {
            java.util.Properties prop = new java.util.Properties();
            try (java.io.FileInputStream in = new java.io.FileInputStream(BIN_FOLDER+"WPA-VIEW.ini")) {
                prop.load(in);
            }
            String str;
            str = prop.getProperty("CAMERA_TYPE", "PROSILICA");
            if (str.equals("PROSILICA")) {
                Main.CAMERA_TYPE = Main.CAMERA_TYPE_PROSILICA;
            }
            else if (str.equals("ARTRAY")) {
                Main.CAMERA_TYPE = Main.CAMERA_TYPE_ARTRAY;
            }
            boolean WPA_PA = true;
            str = prop.getProperty("X", "109");
            Main.ROI_X = Integer.valueOf(str).intValue();
            str = prop.getProperty("Y", "83");
            Main.ROI_Y = Integer.valueOf(str).intValue();
            str = prop.getProperty("W", "1152");
            Main.ROI_WIDTH = Integer.valueOf(str).intValue();
            str = prop.getProperty("H", "864");
            Main.ROI_HEIGHT = Integer.valueOf(str).intValue();
            str = prop.getProperty("W_AFTER", "384");
            if (WPA_PA) Main.W_WPA_AFTER = Integer.valueOf(str).intValue();
            else Main.W_PA_AFTER = Integer.valueOf(str).intValue();
            str = prop.getProperty("H_AFTER", "288");
            if (WPA_PA) Main.H_WPA_AFTER = Integer.valueOf(str).intValue();
            else Main.H_PA_AFTER = Integer.valueOf(str).intValue();
            str = prop.getProperty("EXPO", "120000");
            // Parsed as int and then widened, so the exposure must fit in an int.
            Main.EXPOSURE_PREVIEW = (long)Integer.valueOf(str).intValue();
            str = prop.getProperty("GAIN", "0");
            Main.GAIN_PREVIEW = (long)Integer.valueOf(str).intValue();
            str = prop.getProperty("MATERIALS_DATABASE", "materials.txt");
            Main.DATA_BASE_FILE = str;
            str = prop.getProperty("PULSE_COUNT", "361");
            MotorControl_2.MOTOR_PULSE_COUNT = Integer.valueOf(str).intValue();
            str = prop.getProperty("START_POSITION", "0");
            MotorControl_2.MOTOR_START_POSITION = Integer.valueOf(str).intValue();
            str = prop.getProperty("MEASUREMENT_MODE", "1");            
            int m = (Integer.valueOf(str).intValue());
            // Runs before the constructor allocates result_frames, so no measurement window exists
            // and the defaults for new windows are set. When data_tmp.ini is read later, its
            // MEASUREMENT_MODE replaces this one.
            _setMeasurementModeIndex(m);
            str = prop.getProperty("LANGUAGE", "ENGLISH");
            // Any value containing ENGLISH gives 1, JAPANESE gives 0, anything else gives 1; this
            // replaces the language read from the registry in the static block.
            if (str.contains("ENGLISH")) StringList.LANGUAGE = 1;
            else if (str.contains("JAPANESE")) StringList.LANGUAGE = 0;
            else StringList.LANGUAGE = 1;
            str = prop.getProperty("USER_ID", "NONE");
            USER_ID = str;
            str = prop.getProperty("PASSWORD", "XXXX");
            PASSWORD = str;
        }
        catch (java.io.IOException e) {
            if (handler != null) {
                ExceptionHandler.appendError("INI file read error [WPA-VIEW.ini]"+ExceptionHandler.space+e.getMessage());
            }
        }
    }

   /**
    * レンズ検査用フリーINIファイルの読み込み
    */
    private void _readIniFileLensAnalysis() throws Exception  {// -------------------- 失敗した場合、バックアップファイルが置いてある場合はそこから読み直す
        // Reads the lens analysis settings, with one retry from a backup. A missing or unreadable
        // file raises IOException inside, which is logged and ends the loop. Any other exception,
        // such as a malformed number or a negative list length, copies the .bak file over the
        // regular file when one exists and sets REGULAR_FILE_ERROR, so the second pass reads the
        // .bak. A second failure of that kind is rethrown to the caller.
        boolean REGULAR_FILE_ERROR = false, CONTINUE = true;
        while (CONTINUE) {
            try {
                try {
                    java.util.Properties prop2 = new java.util.Properties();
                    // The flag adds the .bak suffix, so only the second pass reads the backup
                    // directly.
                    try (java.io.FileInputStream in = new java.io.FileInputStream(Main.BIN_FOLDER+"data_tmp-lens_analysis.ini"+(REGULAR_FILE_ERROR ? ".bak" : ""))) {
                        prop2.load(in);
                    }
                    String str;
                    str = prop2.getProperty("LINE_MARGIN", Integer.toString(3));
                    LensAnalysis.GeneralSettings.Lines.line_margin = Integer.valueOf(str);
                    str = prop2.getProperty("APPLY_TO_ALL_WINDOWS", Boolean.toString(LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS));
                    LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.position_auto));
                    LensAnalysis.RectangularLens.Settings.Lines.position_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_X", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_x));
                    LensAnalysis.RectangularLens.Settings.Lines.position_x = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_Y", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_y));
                    LensAnalysis.RectangularLens.Settings.Lines.position_y = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_SIZE_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.size_auto));
                    LensAnalysis.RectangularLens.Settings.Lines.size_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_W", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.W));
                    LensAnalysis.RectangularLens.Settings.Lines.W = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_H", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.H));
                    LensAnalysis.RectangularLens.Settings.Lines.H = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_DIRECTION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.direction_auto));
                    LensAnalysis.RectangularLens.Settings.Lines.direction_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_DIRECTION", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.direction));
                    LensAnalysis.RectangularLens.Settings.Lines.direction = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_LINE_MODE_HOR", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.line_mode_hor));
                    LensAnalysis.RectangularLens.Settings.Lines.line_mode_hor = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_LINE_MODE_VERT", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.line_mode_vert));
                    LensAnalysis.RectangularLens.Settings.Lines.line_mode_vert = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_LIST_HOR_NUM", "0");
                    // Each list is sized from its _NUM key; a negative size throws
                    // NegativeArraySizeException and leads to the backup path. The array is
                    // replaced before the loop, so a missing element key falls back to the new
                    // array's 0.0.
                    int num = Integer.valueOf(str);
                    LensAnalysis.RectangularLens.Settings.Lines.position_list_hor = new float[num];
                    for (int i = 0; i < num; i++) {
                        str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_HOR_"+Integer.toString(i), (i < LensAnalysis.RectangularLens.Settings.Lines.position_list_hor.length ? Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_list_hor[i]) : "0"));
                        LensAnalysis.RectangularLens.Settings.Lines.position_list_hor[i] = Float.valueOf(str);
                    }
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_LIST_VERT_NUM", "0");
                    num = Integer.valueOf(str);
                    LensAnalysis.RectangularLens.Settings.Lines.position_list_vert = new float[num];
                    for (int i = 0; i < num; i++) {
                        str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_VERT_"+Integer.toString(i), (i < LensAnalysis.RectangularLens.Settings.Lines.position_list_vert.length ? Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_list_vert[i]) : "0"));
                        LensAnalysis.RectangularLens.Settings.Lines.position_list_vert[i] = Float.valueOf(str);
                    }
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_MARGIN", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.margin));
                    LensAnalysis.RectangularLens.Settings.Lines.margin = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_CENTER_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.center_auto));
                    LensAnalysis.CircularLens.Settings.Lines.center_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_CENTER_X", Float.toString(LensAnalysis.CircularLens.Settings.Lines.center_x));
                    LensAnalysis.CircularLens.Settings.Lines.center_x = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_CENTER_Y", Float.toString(LensAnalysis.CircularLens.Settings.Lines.center_y));
                    LensAnalysis.CircularLens.Settings.Lines.center_y = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.radius_auto));
                    LensAnalysis.CircularLens.Settings.Lines.radius_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS", Float.toString(LensAnalysis.CircularLens.Settings.Lines.radius));
                    LensAnalysis.CircularLens.Settings.Lines.radius = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_DIRECTION", Float.toString(LensAnalysis.CircularLens.Settings.Lines.direction));
                    LensAnalysis.CircularLens.Settings.Lines.direction = Float.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_LINE_MODE_CIRC", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.line_mode_circ));
                    LensAnalysis.CircularLens.Settings.Lines.line_mode_circ = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_LINE_MODE_STRAIGHT", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.line_mode_straight));
                    LensAnalysis.CircularLens.Settings.Lines.line_mode_straight = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS_LIST_NUM", "0");
                    num = Integer.valueOf(str);
                    LensAnalysis.CircularLens.Settings.Lines.radius_list = new float[num];
                    for (int i = 0; i < num; i++) {
                        str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS_"+Integer.toString(i), (i < LensAnalysis.CircularLens.Settings.Lines.radius_list.length ? Float.toString(LensAnalysis.CircularLens.Settings.Lines.radius_list[i]) : "0"));
                        LensAnalysis.CircularLens.Settings.Lines.radius_list[i] = Float.valueOf(str);
                    }
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_FROM_CENTER", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.from_center));
                    LensAnalysis.CircularLens.Settings.Lines.from_center = Boolean.valueOf(str);
                    str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_ANGLE_LIST_NUM", "0");
                    num = Integer.valueOf(str);
                    LensAnalysis.CircularLens.Settings.Lines.angle_list = new float[num];
                    for (int i = 0; i < num; i++) {
                        str = prop2.getProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_ANGLE_"+Integer.toString(i), (i < LensAnalysis.CircularLens.Settings.Lines.angle_list.length ? Float.toString(LensAnalysis.CircularLens.Settings.Lines.angle_list[i]) : "0"));
                        LensAnalysis.CircularLens.Settings.Lines.angle_list[i] = Float.valueOf(str);
                    }
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_POSITION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Areas.position_auto));
                    LensAnalysis.RectangularLens.Settings.Areas.position_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_POSITION_X", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.position_x));
                    LensAnalysis.RectangularLens.Settings.Areas.position_x = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_POSITION_Y", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.position_y));
                    LensAnalysis.RectangularLens.Settings.Areas.position_y = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_SIZE_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Areas.size_auto));
                    LensAnalysis.RectangularLens.Settings.Areas.size_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_W", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.W));
                    LensAnalysis.RectangularLens.Settings.Areas.W = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_H", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.H));
                    LensAnalysis.RectangularLens.Settings.Areas.H = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_DIRECTION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Areas.direction_auto));
                    LensAnalysis.RectangularLens.Settings.Areas.direction_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_DIRECTION", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.direction));
                    LensAnalysis.RectangularLens.Settings.Areas.direction = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_CENTER_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Areas.center_auto));
                    LensAnalysis.CircularLens.Settings.Areas.center_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_CENTER_X", Float.toString(LensAnalysis.CircularLens.Settings.Areas.center_x));
                    LensAnalysis.CircularLens.Settings.Areas.center_x = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_CENTER_Y", Float.toString(LensAnalysis.CircularLens.Settings.Areas.center_y));
                    LensAnalysis.CircularLens.Settings.Areas.center_y = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_RADIUS_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Areas.radius_auto));
                    LensAnalysis.CircularLens.Settings.Areas.radius_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_RADIUS", Float.toString(LensAnalysis.CircularLens.Settings.Areas.radius));
                    LensAnalysis.CircularLens.Settings.Areas.radius = Float.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_DIRECTION_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Areas.direction_auto));
                    LensAnalysis.CircularLens.Settings.Areas.direction_auto = Boolean.valueOf(str);
                    str = prop2.getProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_DIRECTION", Float.toString(LensAnalysis.CircularLens.Settings.Areas.direction));
                    LensAnalysis.CircularLens.Settings.Areas.direction = Float.valueOf(str);
                }
                catch (java.io.IOException e) {
                    if (handler != null) {
                        ExceptionHandler.appendError(e, "INI file read error [data_tmp-lens_analysis.ini]"+ExceptionHandler.space+e.getMessage());
                    }
                }
                // Reached after a complete read or after a logged IOException; either way the loop
                // stops.
                CONTINUE = false;
            }
            catch (Exception e) {
                // The backup has already failed once, so the error goes to the constructor.
                if (REGULAR_FILE_ERROR) {
                    CONTINUE = false;
                    throw e;
                }
                else {
                    // Restores the regular file from the backup when a backup exists. Without one,
                    // the second pass fails with an IOException, which is logged.
                    if (new File(BIN_FOLDER+"data_tmp-lens_analysis.ini"+".bak").exists())  DataIO.RetIOWPA.copyFile(BIN_FOLDER+"data_tmp-lens_analysis.ini"+".bak",BIN_FOLDER+"data_tmp-lens_analysis.ini",true);
                    REGULAR_FILE_ERROR = true;
                }
            }
            // The loop runs a second time only after the first pass hit a non-I/O error.
            if (!REGULAR_FILE_ERROR) break;
        }
    }

   /**
    * 一般ユーザー用フリーINIファイルの読み込み
    */
    private void _readIniFileFree() throws Exception {// -------------------- 失敗した場合、バックアップファイルが置いてある場合はそこから読み直す
        // Reads data_tmp.ini with the same one-retry backup scheme as _readIniFileLensAnalysis. A
        // missing file is logged and leaves the current values; a second non-I/O failure is
        // rethrown to the constructor.
        boolean REGULAR_FILE_ERROR = false, CONTINUE = true;
        while (CONTINUE) {
            try {
                try {
                    java.util.Properties prop2 = new java.util.Properties();
                    try (java.io.FileInputStream in = new java.io.FileInputStream(BIN_FOLDER+"data_tmp.ini"+(REGULAR_FILE_ERROR ? ".bak" : ""))) {
                        prop2.load(in);
                    }
                    String str;
                    // The default is the current DATA_FOLDER set by the static block, and the same
                    // path also becomes the quick-save folder.
                    str = prop2.getProperty("DATA_FOLDER", DATA_FOLDER);
                    Main.DATA_FOLDER = str;
                    Main.QUICK_SAVE_FOLDER = str;
                    str = prop2.getProperty("MEASUREMENT_MODE", "1");
                    int m = (Integer.valueOf(str).intValue());
                    _setMeasurementModeIndex(m);
                    str = prop2.getProperty("DATA_SAVE_FORMAT", Integer.toString(DATA_SAVE_FORMAT_INIT));
                    Main.DATA_SAVE_FORMAT = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("DATA_READ_FORMAT", "1");
                    Main.DATA_READ_FORMAT = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("RAWIMAGE_SAVE_FORMAT", "0");
                    Main.RAWIMAGE_SAVE_FORMAT = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("IMAGE_SAVE_FORMAT", "0");
                    Main.IMAGE_SAVE_FORMAT = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("DATA_SAVE_FORMAT_OPERATOR", "0");
                    Main.DATA_SAVE_FORMAT_OPERATOR = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("RAWIMAGE_SAVE_FORMAT_OPERATOR", "0");
                    Main.RAWIMAGE_SAVE_FORMAT_OPERATOR = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("IMAGE_SAVE_FORMAT_OPERATOR", "0");
                    Main.IMAGE_SAVE_FORMAT_OPERATOR = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("AXIS_MODE", "FAST");
                    // A value containing neither FAST nor SLOW leaves the axis mode unchanged.
                    if (str.contains("FAST")) AXIS_MODE_FAST_SLOW = true;
                    else if (str.contains("SLOW")) AXIS_MODE_FAST_SLOW = false;
                    str = prop2.getProperty("CFGFILE_NUM", "1");
                    Main.CFGFILE_NUM = Integer.valueOf(str).intValue();
                    str = prop2.getProperty("CFGFILE_CURRENT", "0");
                    // The selected configuration also becomes the default one.
                    Main.CFGFILE_CURRENT = Main.CFGFILE_DEFAULT = Integer.valueOf(str).intValue();
                    // cfgfile_names must already be allocated by the constructor; CFGFILE_NUM
                    // above 100 throws here and leads to the backup path. A missing name falls
                    // back to its own key, for example CFGFILE0.
                    for (int i = 0; i < Main.CFGFILE_NUM; i++) {
                        String str_tmp = "CFGFILE"+Integer.toString(i);
                        str = prop2.getProperty(str_tmp, str_tmp);
                        cfgfile_names[i] = str;
                    }
                    str = prop2.getProperty("HOSEI_FOLDER_NUM", "1");
                    Main.HOSEI_FOLDER_NUM = Integer.valueOf(str).intValue();
                    // A negative count is replaced by 1; zero is kept and gives empty arrays.
                    if (HOSEI_FOLDER_NUM < 0) HOSEI_FOLDER_NUM = 1;
                    // Replaces the initial ten-slot array with HOSEI_FOLDER_NUM slots, so
                    // HOSEI_CURRENT must stay below the new count.
                    Main.HOSEI_FOLDER_NAMES = new String[HOSEI_FOLDER_NUM];
                    Main.HOSEI_FOLDER_TITLES = new String[HOSEI_FOLDER_NUM];
                    // The ruler scale array is sized first so WPARuler.scale can fill one entry
                    // per folder. SCALE_i keys count from 0, unlike the folder keys below.
                    WPARuler.scales = new float[HOSEI_FOLDER_NUM];
                    for (int i = 0; i < HOSEI_FOLDER_NUM; i++) {
                        str = prop2.getProperty("SCALE_"+Integer.toString(i), "1.0");
                        WPARuler.scale(Float.valueOf(str).floatValue(), i);
                    }
                    // Only the first two folders get default titles from the string table; the
                    // others stay null until their title keys are read.
                    if (HOSEI_FOLDER_NUM > 0) Main.HOSEI_FOLDER_TITLES[0] = StrLst[390][StringList.LANGUAGE];
                    if (HOSEI_FOLDER_NUM > 1) Main.HOSEI_FOLDER_TITLES[1] = StrLst[391][StringList.LANGUAGE];
                    String[] tmp = new String[HOSEI_FOLDER_NUM];
                    System.arraycopy(HOSEI_FOLDER_TITLES, 0, tmp, 0, HOSEI_FOLDER_NUM);
                    HOSEI_FOLDER_TITLES = tmp;
                    // Every factor starts at 1.0, which is also the default when its FACTOR_n key
                    // is missing.
                    CORRECTION_FACTORS = new float[HOSEI_FOLDER_NUM];
                    for (int i = 0; i < HOSEI_FOLDER_NUM; i++) {
                        CORRECTION_FACTORS[i] = 1.0f;
                    }
                    // Keys count from 1 while indices count from 0: with HOSEI_FOLDER_NUM = 2,
                    // folder 0 reads HOSEI_FOLDER_1, HOSEI_FOLDER_TITLE_1 and FACTOR_1, and folder
                    // 1 reads the keys ending in 2.
                    for (int i = 0; i < HOSEI_FOLDER_NUM; i++) {
                        String prop = "HOSEI_FOLDER_"+Integer.toString(i + 1);
                        str = prop2.getProperty(prop, HOSEI_FOLDER_DEFAULT);
                        Main.HOSEI_FOLDER_NAMES[i] = str;
                        prop = "HOSEI_FOLDER_TITLE_"+Integer.toString(i + 1);
                        // The current title is the default, so a folder beyond the second with no
                        // title key keeps a null title.
                        str = prop2.getProperty(prop, HOSEI_FOLDER_TITLES[i]);
                        Main.HOSEI_FOLDER_TITLES[i] = str;
                        prop = "FACTOR_"+Integer.toString(i + 1);
                        str = prop2.getProperty(prop, "1.0");
                        CORRECTION_FACTORS[i] = Float.valueOf(str).floatValue();
                    }
                    str = prop2.getProperty("MASK_TYPE", "RECTANGULAR");
                    // Tested with contains, RECTANGULAR first; a value containing neither word
                    // leaves the mask type unchanged.
                    if (str.contains("RECTANGULAR")) WindowDisplayMode.DEFAULT_MASK_TYPE = 1;
                    else if (str.contains("CIRCULAR")) WindowDisplayMode.DEFAULT_MASK_TYPE = 2;
                    str = prop2.getProperty("MASK_CENTER_X", "144");
                    WindowDisplayMode.default_mask_center_x = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("MASK_CENTER_Y", "144");
                    WindowDisplayMode.default_mask_center_y = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("MASK_RADIUS", "50");
                    WindowDisplayMode.default_mask_radius = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("MASK_LEFTTOP_X", "50");
                    WindowDisplayMode.default_mask_lefttop_x = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("MASK_LEFTTOP_Y", "50");
                    WindowDisplayMode.default_mask_lefttop_y = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("MASK_WIDTH", "50");
                    WindowDisplayMode.default_mask_width = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("MASK_HEIGHT", "50");
                    WindowDisplayMode.default_mask_height = Float.valueOf(str).floatValue();
                    str = prop2.getProperty("ALWAYS_OPEN_NEW_WINDOW", "NO");
                    // YES or NO found anywhere in the value sets the flag; anything else leaves
                    // it.
                    if (str.contains("YES")) ALWAYS_OPEN_NEW_WINDOW = true;
                    else if (str.contains("NO")) ALWAYS_OPEN_NEW_WINDOW = false;
                    str = prop2.getProperty("OPERATOR_MODE", "OFF");
                    if (str.contains("ON")) MainFrame.OPERATOR_MODE = true;
                    else if (str.contains("OFF")) MainFrame.OPERATOR_MODE = false;
                }
                catch (java.io.IOException e) {
                    if (handler != null) {
                        ExceptionHandler.appendError(e, "INI file read error [data_tmp.ini]"+ExceptionHandler.space+e.getMessage());
                    }
                }
                CONTINUE = false;
            }
            catch (Exception e) {
                if (REGULAR_FILE_ERROR) {
                    CONTINUE = false;
                    throw e;
                }
                else {
                    if (new File(BIN_FOLDER+"data_tmp.ini"+".bak").exists())  DataIO.RetIOWPA.copyFile(BIN_FOLDER+"data_tmp.ini"+".bak",BIN_FOLDER+"data_tmp.ini",true);
                    REGULAR_FILE_ERROR = true;
                }
            }
            if (!REGULAR_FILE_ERROR) break;
        }
    }

   /**
    * レンズ検査用フリーINIファイルの書き出し
    */
    private void _writeIniFileLensAnalysis() {

        // Copies the current file to .bak before overwriting it, so a later read that fails can
        // restore the previous settings.
        DataIO.RetIOWPA.copyFile(BIN_FOLDER+"data_tmp-lens_analysis.ini",BIN_FOLDER+"data_tmp-lens_analysis.ini"+".bak",true);

        try {
            java.util.Properties prop2 = new java.util.Properties();
            prop2.setProperty("LINE_MARGIN", Integer.toString(LensAnalysis.GeneralSettings.Lines.line_margin));
            prop2.setProperty("APPLY_TO_ALL_WINDOWS", Boolean.toString(LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.position_auto));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_X", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_x));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_Y", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_y));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_SIZE_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.size_auto));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_W", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.W));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_H", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.H));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_DIRECTION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.direction_auto));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_DIRECTION", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.direction));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_LINE_MODE_HOR", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.line_mode_hor));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_LINE_MODE_VERT", Boolean.toString(LensAnalysis.RectangularLens.Settings.Lines.line_mode_vert));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_LIST_HOR_NUM", Integer.toString(LensAnalysis.RectangularLens.Settings.Lines.position_list_hor.length));
            for (int i = 0; i < LensAnalysis.RectangularLens.Settings.Lines.position_list_hor.length; i++) {
                prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_HOR_"+Integer.toString(i), Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_list_hor[i]));
            }
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_LIST_VERT_NUM", Integer.toString(LensAnalysis.RectangularLens.Settings.Lines.position_list_vert.length));
            for (int i = 0; i < LensAnalysis.RectangularLens.Settings.Lines.position_list_vert.length; i++) {
                prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_POSITION_VERT_"+Integer.toString(i), Float.toString(LensAnalysis.RectangularLens.Settings.Lines.position_list_vert[i]));
            }
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_RECTANGLE_MARGIN", Float.toString(LensAnalysis.RectangularLens.Settings.Lines.margin));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_CENTER_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.center_auto));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_CENTER_X", Float.toString(LensAnalysis.CircularLens.Settings.Lines.center_x));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_CENTER_Y", Float.toString(LensAnalysis.CircularLens.Settings.Lines.center_y));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.radius_auto));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS", Float.toString(LensAnalysis.CircularLens.Settings.Lines.radius));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_DIRECTION", Float.toString(LensAnalysis.CircularLens.Settings.Lines.direction));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_LINE_MODE_CIRC", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.line_mode_circ));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_LINE_MODE_STRAIGHT", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.line_mode_straight));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS_LIST_NUM", Integer.toString(LensAnalysis.CircularLens.Settings.Lines.radius_list.length));
            for (int i = 0; i < LensAnalysis.CircularLens.Settings.Lines.radius_list.length; i++) {
                prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_RADIUS_"+Integer.toString(i), Float.toString(LensAnalysis.CircularLens.Settings.Lines.radius_list[i]));
            }
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_FROM_CENTER", Boolean.toString(LensAnalysis.CircularLens.Settings.Lines.from_center));
            prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_ANGLE_LIST_NUM", Integer.toString(LensAnalysis.CircularLens.Settings.Lines.angle_list.length));
            for (int i = 0; i < LensAnalysis.CircularLens.Settings.Lines.angle_list.length; i++) {
                prop2.setProperty("LINE_ANALYSIS_SETTINGS_CIRCLE_ANGLE_"+Integer.toString(i), (i < LensAnalysis.CircularLens.Settings.Lines.angle_list.length ? Float.toString(LensAnalysis.CircularLens.Settings.Lines.angle_list[i]) : "0"));
            }
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_POSITION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Areas.position_auto));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_POSITION_X", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.position_x));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_POSITION_Y", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.position_y));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_SIZE_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Areas.size_auto));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_W", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.W));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_H", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.H));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_RECTANGLE_DIRECTION_AUTO", Boolean.toString(LensAnalysis.RectangularLens.Settings.Areas.direction_auto));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_DIRECTION", Float.toString(LensAnalysis.RectangularLens.Settings.Areas.direction));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_CENTER_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Areas.center_auto));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_CENTER_X", Float.toString(LensAnalysis.CircularLens.Settings.Areas.center_x));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_CENTER_Y", Float.toString(LensAnalysis.CircularLens.Settings.Areas.center_y));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_RADIUS_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Areas.radius_auto));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_RADIUS", Float.toString(LensAnalysis.CircularLens.Settings.Areas.radius));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_DIRECTION_AUTO", Boolean.toString(LensAnalysis.CircularLens.Settings.Areas.direction_auto));
            prop2.setProperty("AREA_ANALYSIS_SETTINGS_CIRCLE_DIRECTION", Float.toString(LensAnalysis.CircularLens.Settings.Areas.direction));
            // try-with-resources closes the stream even when store fails; any IOException is only
            // logged.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(BIN_FOLDER+"data_tmp-lens_analysis.ini")) {
                prop2.store(out, "Temporaly Data (lens analysis)");
            }
        }
        catch (java.io.IOException e) {
            if (handler != null) {
                ExceptionHandler.appendError("INI file write error [data_tmp-lens_analysis.ini]"+ExceptionHandler.space+e.getMessage());
            }
        }
    }

   /**
    * 一般ユーザー用フリーINIファイルの書き出し
    */
    private void _writeIniFileFree() {

        // Same backup step as the lens analysis writer, keeping the previous data_tmp.ini for the
        // reader's recovery path.
        DataIO.RetIOWPA.copyFile(BIN_FOLDER+"data_tmp.ini",BIN_FOLDER+"data_tmp.ini"+".bak",true);

        try {
            java.util.Properties prop2 = new java.util.Properties();
            prop2.setProperty("DATA_FOLDER", Main.DATA_FOLDER);
            // Always written as 2, so the next start selects mode index 2 (mode 3 with algorithm
            // 1) whatever is selected now.
            prop2.setProperty("MEASUREMENT_MODE", Integer.toString(2));
            prop2.setProperty("DATA_SAVE_FORMAT", Integer.toString(Main.DATA_SAVE_FORMAT));
            prop2.setProperty("DATA_READ_FORMAT", Integer.toString(Main.DATA_READ_FORMAT));
            prop2.setProperty("RAWIMAGE_SAVE_FORMAT", Integer.toString(Main.RAWIMAGE_SAVE_FORMAT));
            prop2.setProperty("IMAGE_SAVE_FORMAT", Integer.toString(Main.IMAGE_SAVE_FORMAT));
            prop2.setProperty("DATA_SAVE_FORMAT_OPERATOR", Integer.toString(Main.DATA_SAVE_FORMAT_OPERATOR));
            prop2.setProperty("RAWIMAGE_SAVE_FORMAT_OPERATOR", Integer.toString(Main.RAWIMAGE_SAVE_FORMAT_OPERATOR));
            prop2.setProperty("IMAGE_SAVE_FORMAT_OPERATOR", Integer.toString(Main.IMAGE_SAVE_FORMAT_OPERATOR));
            prop2.setProperty("AXIS_MODE", (AXIS_MODE_FAST_SLOW ? "FAST" : "SLOW"));
            prop2.setProperty("AXIS_PERIOD", (WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE ? "COARSE" : "FINE"));
            prop2.setProperty("CFGFILE_NUM", Integer.toString(Main.CFGFILE_NUM));
            prop2.setProperty("CFGFILE_CURRENT", Integer.toString(Main.CFGFILE_CURRENT));
            for (int i = 0; i < Main.CFGFILE_NUM; i++) {
                String str_tmp = "CFGFILE"+Integer.toString(i);
                prop2.setProperty(str_tmp, cfgfile_names[i]);
            }
            prop2.setProperty("HOSEI_FOLDER_NUM", Integer.toString(HOSEI_FOLDER_NUM));
            for (int i = 0; i < HOSEI_FOLDER_NUM; i++) {
                String prop = "HOSEI_FOLDER_"+Integer.toString(i + 1);
                prop2.setProperty(prop, Main.HOSEI_FOLDER_NAMES[i]);
                prop = "HOSEI_FOLDER_TITLE_"+Integer.toString(i + 1);
                // Properties rejects null values, so a folder without a title simply gets no title
                // key.
                if (Main.HOSEI_FOLDER_TITLES[i] != null) prop2.setProperty(prop, Main.HOSEI_FOLDER_TITLES[i]);
                prop = "FACTOR_"+Integer.toString(i + 1);
                prop2.setProperty(prop, Float.toString(CORRECTION_FACTORS[i]));
                prop = "SCALE_"+Integer.toString(i);
                // Ruler scales are keyed from 0, matching how _readIniFileFree reads SCALE_i.
                prop2.setProperty(prop, Float.toString(WPARuler.scale(i)));
            }
            if (WindowDisplayMode.DEFAULT_MASK_TYPE == 1) prop2.setProperty("MASK_TYPE", "RECTANGULAR");
            else if (WindowDisplayMode.DEFAULT_MASK_TYPE == 2) prop2.setProperty("MASK_TYPE", "CIRCULAR");
            // Written with Double.toString and read back with Float.valueOf.
            prop2.setProperty("MASK_CENTER_X", Double.toString(WindowDisplayMode.default_mask_center_x));
            prop2.setProperty("MASK_CENTER_Y", Double.toString(WindowDisplayMode.default_mask_center_y));
            prop2.setProperty("MASK_RADIUS", Double.toString(WindowDisplayMode.default_mask_radius));
            prop2.setProperty("MASK_LEFTTOP_X", Double.toString(WindowDisplayMode.default_mask_lefttop_x));
            prop2.setProperty("MASK_LEFTTOP_Y", Double.toString(WindowDisplayMode.default_mask_lefttop_y));
            prop2.setProperty("MASK_WIDTH", Double.toString(WindowDisplayMode.default_mask_width));
            prop2.setProperty("MASK_HEIGHT", Double.toString(WindowDisplayMode.default_mask_height));
            prop2.setProperty("ALWAYS_OPEN_NEW_WINDOW", (ALWAYS_OPEN_NEW_WINDOW ? "YES" : "NO"));
            prop2.setProperty("OPERATOR_MODE", (MainFrame.OPERATOR_MODE ? "ON" : "OFF"));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(BIN_FOLDER+"data_tmp.ini")) {
                prop2.store(out, "Temporaly Data");
            }
        }
        catch (java.io.IOException e) {
            if (handler != null) {
                ExceptionHandler.appendError("INI file write error [data_tmp.ini]"+ExceptionHandler.space+e.getMessage());
            }
        }
    }

   /**
    * 材料データベースとフリーINIファイルを書き出す
    */
    public void writeInitData() {
        // Saves the materials database first, then the general settings file.
        _writeMaterialsDataBase();
        _writeIniFileFree();
    }

   /**
    * データベースをファイルに書き出す
    */
    private void _writeMaterialsDataBase() {
        mat_db.write(BIN_FOLDER+"materials.txt");
    }

   /**
    * データベースをファイルから読み出す
    */
    private void _readMaterialsDataBase() throws Exception {
        // Always reads materials.txt in the bin folder; a failure leaves mat_db null and is
        // reported by the constructor.
        String filename = BIN_FOLDER+"materials.txt";
        mat_db = new MaterialsDataBase(filename);
    }

   /**
    * Return whether 2 byte arrays are equal.
    * 2つのバイト配列が等しいかを返す
    */
    public static boolean areBytesEquals(byte[] in1, byte[] in2) {

        // Arrays of different lengths are unequal; otherwise every byte is compared, without an
        // early exit. Example: {1, 2} against {1, 3} returns false. A null argument throws
        // NullPointerException.
        if (in1.length != in2.length)  return false;

        boolean suc = true;

        for (int j = 0; j < in1.length; j++) {
            suc = (suc && (in1[j] == in2[j]));
        }

        return suc;
    }

   /**
    * Check free trial period. <br/>
    * レジストリに記録された終了日と一致する日があれば残り日数を表示する
    */
    public static boolean checkFreeTrialPeriod() {
        // Compares the stored registry bytes with the encrypted form of each day offset from 0 to
        // FREE_TRIAL_LENGTH, 31 values in all. A match at offset 0 shows an information message; a
        // match at a later offset shows an error message that includes the offset number. Both
        // return true. No stored value, no match or any exception returns false.
        try {
            byte[] trial_end = RegistryIO.readFreeTrialPeriodRegistryValue();
            if (trial_end == null) return false;
            for (int i = 0; i <= FREE_TRIAL_LENGTH; i++) {// 各日を仮定して計算を繰り返す
                byte[] enc_now = Cryptography_2.getEncryptedFutureDate(i);
                if (areBytesEquals(enc_now, trial_end)) {
                    String software_name = "WPA-View";
                    if (i == 0) {
                        showMessageDialog((JFrame)null, software_name+" "+StrLst[476][StringList.LANGUAGE], StrLst[478][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_OPTION);
                        return true;
                    }
                    showMessageDialog((JFrame)null, software_name+" "+StrLst[477][StringList.LANGUAGE]+Integer.toString(i)+" "+StrLst[479][StringList.LANGUAGE], StrLst[478][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    return true;
                }
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
    }

   /**
    * 測定容器を作成する
    */
    public static RetardanceResult newResultObject(int w, int h) {
        RetardanceResult robj = new RetardanceResult(w, h);
        robj.retardance[0] = 1.0f;
        return robj;
    }

   /**
    * 測定容器を作成する
    */
    public static StokesParametersDataSet newStokesDataSet(int w, int h) {
        return new StokesParametersDataSet(w, h);
    }

   /**
    * 測定容器を作成する
    */
    public static StokesParametersDataSet newStokesDataSet(int w, int h, int[] wl_list) {
        return new StokesParametersDataSet(w, h, wl_list);
    }

   /**
    * メインフレームを閉じる
    */
    public static void close() {
        // Without a main window the process exits at once; otherwise the main window's own close
        // handles shutdown.
        if (mainframe == null) System.exit(0);// -------------------- 強制終了とする
        else mainframe.close();
    }

   /**
    * dlls check
    */
    private static void _checkReplaceDlls() {
        // Copies each of the two native libraries from the bundled resources into the bin folder
        // only when the file is missing; existing files are left as they are. It runs in the
        // static block before the library loading calls that follow it.
        String DLL_NAME;
        File file_lib;
        DLL_NAME = "3DPC_MS.dll";
        file_lib = new File(BIN_FOLDER+DLL_NAME);
        if (!file_lib.exists()) {
            DataIO.RetIOWPA.copyFileFromResource("/Resources/"+DLL_NAME, BIN_FOLDER+DLL_NAME, true);
        }
        DLL_NAME = "WPA_CALC.dll";
        file_lib = new File(BIN_FOLDER+DLL_NAME);
        if (!file_lib.exists()) {
            DataIO.RetIOWPA.copyFileFromResource("/Resources/"+DLL_NAME, BIN_FOLDER+DLL_NAME, true);
        }
    }

   /**
    * アイコン
    */
    public static Icon icon_PA;
    public static Icon icon_WPA;

   /**
    * start splash screen window
    */
    private void _showSplashScreen() {   
        // A daemon thread advances the progress from 1 to 99 every 40 ms, about 4 seconds in all,
        // without keeping the JVM alive. That span matches the 4-second pause in the constructor.
        splash_screen = new SplashWindow();
        Runnable r = new Runnable() {
            public void run() {
                for (int i = 1; i < 100; i++) {
                    try {
                        int step = 40;// -------------------- 調整
                        Thread.sleep(step);
                    }
                    catch (InterruptedException ex) {}
                    splash_screen.setProgress(i);
                }
            }
        };
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

   /**
    * close splash screen window
    */
    static void closeSplashScreen() {
        // Called from main once the main window has been brought to the front.
        if (splash_screen != null)  splash_screen.dispose();
    }
    static SplashWindow splash_screen;

    /**
     * An undecorated 404x253 window centred on the screen with a wait cursor, which shows itself
     * from its constructor. icon_WPA must already be loaded, as the constructor does before
     * opening it.
     */
    private static class SplashWindow extends JFrame {
        SplashPanel panel = new SplashPanel();
        public void setProgress(int i) {
            panel.setProgress(i);
        }
        public SplashWindow() {
            super();
            setUndecorated(true);
            setIconImage(((ImageIcon)icon_WPA).getImage());
            setTitle("WPA-VIEW Ver." + (Main.VERSION_NUMBER_WPA) + " Example Optics Inc.");
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Dimension size = new Dimension(404,253);
            panel.setSize(size);
            panel.setLocation(0,0);
            getContentPane().add(panel);
            pack();
            setSize(size);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(screenSize.width/2-size.width/2, screenSize.height/2-size.height/2);
            setVisible(true);
        }
    }

   /**
    * Motor and other settings
    */
    private void _setMotorSpeed() {
        // Only when USE_MOTOR is true, which it is not by default.
        if (Main.USE_MOTOR) {
            MotorControl_2.setSpeed();
        }
    }

   /**
    * Constructs the Main instance.
    */
  Main() {

     /* register exception handler */
     handler = new ExceptionHandler();
     // Installed first so that failures during the rest of start-up, on any thread, reach the same
     // handler.
     Thread.setDefaultUncaughtExceptionHandler(handler);

     // Loaded before the splash window, whose constructor uses icon_WPA.
     icon_PA = new ImageIcon(getClass().getResource("/Resources/logo_PA-middle.png"));
     icon_WPA = new ImageIcon(getClass().getResource("/Resources/logo_WPA-middle.png"));

     _showSplashScreen();

     try {
          // A theme value of "0" selects the classic theme; any registry failure is ignored and
          // the value set by the static block is kept.
          String theme = RegistryIO.readThemeRegistryValue();
          if (theme.equals("0")) CLASSIC_WINDOWS_THEME = true;
     }
     catch (Exception e) {}

     /* initialization */
     cfgfile_names = new String[MAX_CFGFILE_NUM];
     try {
         // Each start-up step has its own try block, so a failure in one is logged and the next
         // step still runs.
         _readIniFileFix();
     }
     catch (Exception e) {
         System.out.println("×　初期化エラー!");
         if (handler != null) ExceptionHandler.appendError("×　初期化エラー!"+e.getMessage());
     }
     try {
        // Runs after the WPA-VIEW.ini reader, so its own MEASUREMENT_MODE key wins, and after
        // cfgfile_names is allocated.
        _readIniFileFree();
     }
     catch (Exception e) {
         System.out.println("×　初期化エラー!");
         if (handler != null) ExceptionHandler.appendError(e, "×　初期化エラー（フリーINIファイル）!"+e.getMessage());
     }
     try {
        _readMaterialsDataBase();
     }
     catch (Exception e) {
         System.out.println("×　初期化エラー（材料データベース）!");
         if (handler != null) ExceptionHandler.appendError(e, "×　初期化エラー!"+e.getMessage());
     }
     // Allocated only after the INI files are read, so the measurement-mode settings during
     // reading went to the defaults for new windows.
     result_frames = new ResultSubFrame[MAX_N_RESULT_FRAMES];
     _setMotorSpeed();
     // The motor is homed once with true, the thread pauses 4 s, the main window is built and
     // homing is called again with false.
     MotorControl_2.motorReturnHome(true);
     try {
        Thread.sleep(4000);
     }
     catch (InterruptedException ex) {}
     _showGUI();
     MotorControl_2.motorReturnHome(false);

     // Constant local switches: with both false, start-up neither opens the camera preview nor
     // creates a first measurement window.
     boolean PREVIEW_CAMERA = false;
     if (PREVIEW_CAMERA) {
        _startPreview();
     }
     boolean OPEN_MEAS_WINDOW = false;// -------------------- 起動後、計測ウィンドウを開く
     if (OPEN_MEAS_WINDOW) {
        _openFirstMeasurementWindow();
     }

     // Needs the main window, so it comes after _showGUI.
     mainframe.readInitialDisplaySettings();
  }

   /**
    * Run the software
    */
   public static void main(String[] args){
     // Rejoins the arguments with single spaces, so a path split by the shell is rebuilt: "my" and
     // "file.stk" give "my file.stk", with no trailing space.
     for (int i = 0; i < args.length; i++) {
         openfile_name += args[i] + (i==args.length-1 ? "" : " ");
     }

     // The constructor does all start-up synchronously on this thread and sets mainframe through
     // _showGUI.
     new Main();

     // The main window is raised before the splash window is closed.
     mainframe.toFront();
     closeSplashScreen();
     // A file is opened only when the command line named one.
     if (!openfile_name.equals("")) {
        mainframe.openFile(openfile_name);
     }
   }

   /**
    * 実行環境
    */
    public static String VM_VERSION;
    public static String OS_NAME;

    /**
     * Set to false by the static block and to true by the constructor when the theme registry
     * value is "0".
     */
    public static boolean CLASSIC_WINDOWS_THEME;

    /* 言語設定・実行許可の確認、インストールフォルダの決定、ネイティブライブラリの読み込み */
    static {
        // Static initialisers run in textual order and this block comes last, so every field
        // initialiser above has already run and the folder defaults are overwritten here.
        VM_VERSION = System.getProperty("java.runtime.version", "Unknown VM");
        OS_NAME = System.getProperty("os.name");
        // -1 means no language value was found; the LANGUAGE key of WPA-VIEW.ini is read later and
        // replaces this one.
        int language_id = RegistryIO.readLanguageRegistryValue();
        if (language_id != -1) StringList.LANGUAGE = language_id;
        // A non-zero permission result shows a localized error dialog, centred on the screen
        // because no main window exists yet, and exits.
        if (ExecutionPremission.getPermission() != 0) {
            showMessageDialog((JFrame)null, StrLst[475][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // If the variable is unset, getenv returns null and string concatenation makes every path
        // below start with the text "null".
        String pgrm_files_location = System.getenv("ProgramFiles");
        BIN_FOLDER = pgrm_files_location + File.separator + "WPA-View" + File.separator + "bin" + File.separator;
        HOSEI_HOME_FOLDER = pgrm_files_location + File.separator + "WPA-View" + File.separator + "hosei" + File.separator;
        // The data folder and the quick-save folder start as the same path.
        QUICK_SAVE_FOLDER = DATA_FOLDER = pgrm_files_location + File.separator + "WPA-View" + File.separator + "data" + File.separator;
        CFG_FOLDER = pgrm_files_location + File.separator + "WPA-View" + File.separator + "cfg" + File.separator;
        // The library files are put in place before PlotPanel and Calculation_2 load their native
        // libraries.
        _checkReplaceDlls();
        PlotPanel.loadLibrary();
        Calculation_2.loadLibrary();
        CLASSIC_WINDOWS_THEME = false;
    }

}
