/*
 * Builds the main measurement window and turns each user action into work on the shared static
 * state in Main: camera initialization and measurement, reading and saving files, and display
 * presets. Long jobs run as SwingWorker subclasses that register this frame as their
 * PropertyChangeListener, so their "progress" events drive both the toolbar bar and the progress
 * dialog. The data collectors poll the camera until it reports 0 and check the static
 * ABORT_OPERATION flag after each poll. Results are attached under Main.lock_data_set, and
 * reCalcAction rebuilds the retardance from a copied Stokes set.
 */
package EvbeTor;

import BriveVik.BasicSettingsPanelPA;
import BriveVik.BasicSettingsPanelWPA;
import BriveVik.DetailedSettingsPanelWPA;
import Calculation.Calculation_2;
import CameraControl.CameraPanel;
import DataIO.RetIOPA;
import DataIO.RetIOWPA;
import DataStructures.RetardanceResult;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;
import Display.WindowDisplayMode;
import FileFilters.BmpFileFilter;
import FileFilters.JpgFileFilter;
import FileFilters.PngFileFilter;
import FileFilters.RetFileFilter;
import FileFilters.RetFileFilterOldPA;
import FileFilters.StkFileFilter;
import FileFilters.TextRetFileFilter;
import FileFilters.TextStkFileFilter;
import MotorControl.MotorControl_2;
import Options.LensAnalysisAreaSettingsFrame;
import Options.LensAnalysisLineSettingsFrame;
import Options.ReportFunctionSettingsFrame;
import PelriTix.ResultPanel;
import PelriTix.SpherePanel;
import QuasaVo.FrameNumberSettingsFrame;
import QuasaVo.HighAccuracySettingsFrame;
import QuasaVo.MaterialParameterAutoEvaluationFrame;
import QuasaVo.MaterialRegistrationFrame;
import QuasaVo.QuickSaveFrame;
import QuasaVo.RulerSettingsFrame;
import QuasaVo.SpikeFilterSettingsFrame;
import QuasaVo.UserSettingsFrame;
import SubFrames.CloseFrame;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import SubFrames.Sub3DViewFrame;
import SubFrames.SubAreaAnalysisFrame;
import SubFrames.SubEnlargementFrame;
import SubFrames.SubLineAnalysisFrame;
import SubFrames.SubSphereFrame;
import SubFrames.SuperTripleDialog;
import SubFrames.VersionInformationFrame;
import SubPanels.DataAlbumPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Main application window. It registers itself as the PropertyChangeListener of every SwingWorker
 * started below, so all progress and state events of those tasks arrive here.
 * <p>
 * Main window: builds the components, picks theme-specific icons, installs function-key shortcuts
 * and then closes the splash screen.
 * <p>
 * This is the main window. It saves images, collects raw correction data, toggles the enlargement,
 * ruler and sphere views, and shuts the program down.
 * <p>
 * Main window. It owns the operator-mode switch and the two settings windows, and defines the
 * SwingWorker tasks that read or save retardance files into a ResultSubFrame.
 * <p>
 * Main window. It hosts the background tasks that read and write retardation and Stokes files, and
 * it forwards their progress to the progress bar.
 * <p>
 * Key handlers are empty. The frame listens for property changes from the workers it starts.
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {

    /** メインクラスのインスタンス. */
    public Main main;
    /**
     * Starting window size, applied by setBounds in the constructor. H_win is also the threshold
     * in formComponentResized. A frame at least H_win - 10 = 986 pixels high keeps the sphere
     * panel near the right edge. A shorter frame moves it 230 pixels further left (width - 450
     * instead of width - 220).
     */
    int W_win = 1260;
	int H_win=996;
    /**
     * Static flag raised at the very end of the constructor, just before the splash screen closes.
     * It turns true only after every panel, icon, key binding and operator-mode setting is in
     * place.
     */
    public static boolean GUI_DISPLAYED = false;
    /**
     * Created in the constructor, sized from jPanelSphere minus a 60 by 65 margin and added into
     * it. Mouse drags on it rotate the sphere through jPanelSphereMouseDragged.
     */
    public SpherePanel spherepanel;                          /**< the panel on which polarisation spheres are drawn */

    /** 詳細設定パネル. */
    public DetailedSettingsPanelWPA detailed_settings_panel_WPA;

    /** 基本設定パネル. */
    public BasicSettingsPanelWPA basic_settings_panel_WPA;
    public BasicSettingsPanelPA basic_settings_panel_PA;
    /** 前景関数が動いている時の処理状況などを示すダイアグラム */
    public ProgressDialog progress_dialog;

    /**
     * Shared cancel flag. It is static, so every task and collector sees one value. Each
     * collection loop checks it after every camera poll and returns early when it is set. The read
     * and write tasks clear it right after their I/O call. The initialization and measurement
     * tasks leave it set on an abort, so their done() handlers take the abort branch and clear it
     * there.
     */
    public static boolean ABORT_OPERATION = false;

    
    private int ychild  = 150;                           /**< initalisation parameter: y-coordinate of the upper left corner of the main Frame */
    /**
     * Rows are string ids and columns are languages. Every label is read as
     * StrLst[id][StringList.LANGUAGE], so the language column decides the text of each label when
     * it is built.
     */
    public static String[][] StrLst  = StringList.StrLst; /**< initalisation parameter: string languages for labels on buttons, radiobuttons, panels, etc. */
    /**
     * All window-control icons below are static and are assigned by the constructor from
     * theme-specific resources. Building a second MainFrame would replace them for every class
     * that reads them.
     */
    public static Icon icon_full_screen;                 /**< initalisation parameter: Icon shown on the button for fill screen mode  */
    public static Icon icon_full_screen_focus;           /**< initalisation parameter: Icon shown on the button for fill screen mode, when this button is in focus */
    public static Icon icon_full_screen_unfocus;         /**< initalisation parameter: Icon shown on the button for fill screen mode, when this button is not in focus */      
    public static Icon icon_iconify;                     /**< initalisation parameter: Icon shown on the button for minimisation of the application window */
    public static Icon icon_iconify_focus;               /**< initalisation parameter: Icon shown on the button for minimisation of the application window, when this button is in focus */
    public static Icon icon_iconify_unfocus;             /**< initalisation parameter: Icon shown on the button for minimisation of the application window, when this button is not in focus */     
    public static Icon icon_maximize;                    /**< initalisation parameter: Icon shown on the button for adaption to the full screen resolution */
    public static Icon icon_maximize_focus;              /**< initalisation parameter: Icon shown on the button for adaption to the full screen resolution, when this button is in focus */
    public static Icon icon_maximize_unfocus;            /**< initalisation parameter: Icon shown on the button for adaption to the full screen resolution, when this button is not in focus */   
    public static Icon icon_demaximize;                  /**< initalisation parameter: Icon shown on the button for setting application window to the orignal size */
    public static Icon icon_demaximize_focus;            /**< initalisation parameter: Icon shown on the button for setting application window to the orignal size, when this button is in focus */
    public static Icon icon_demaximize_unfocus;          /**< initalisation parameter: Icon shown on the button for setting application window to the orignal size, when this button is not in focus */  
    public static Icon icon_close;                       /**< initalisation parameter: Icon shown on the button for closing the application */
    public static Icon icon_close_focus;                 /**< initalisation parameter: Icon shown on the button for closing the application, when this button is in focus */
    public static Icon icon_close_unfocus;               /**< initalisation parameter: Icon shown on the button for closing the application, when this button is not in focus */
    public static Icon icon_ruler_ON;                    /**< initalisation parameter: Icon shown on the button for length measurement for an image file */
    public static Icon icon_ruler_OFF;                   /**< initalisation parameter: Icon shown on the button for length measurement for an image file, when this option is off */
    /**
     * Set by _setRuler and by the ruler button when it starts the ruler function. It is cleared
     * when that button stops the ruler, through Main.mainframe.
     */
    public boolean RULER_EDIT = false;                    /**< the variable is set to 'true', if the 'length measurement' option is on */


    /** Whether the sphere enlargement checkbox is visible. */
    private boolean CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE = false;
    
    /**
     * The area and line cursors are built by _createCursors from GIF resources, with their hot
     * spot at pixel (4,4). The constructor leaves cursor_ruler null.
     */
    public static Cursor cursor_area;           /**< own cursor image (icon) for the circular-extinction areas */
    public static Cursor cursor_line;           /**< own cursor image (icon) for the circular-extinction lines */
    public static Cursor cursor_ruler = null;   /**< cursor character */              

	//画像のバッファ
	private float[] raw_image;					//結果フレームに画像がない場合に保存する画像のバッファ

	//automatic evaluation tool
	public MaterialParameterAutoEvaluationFrame material_evaluation_frame;

/****************************************************************************************************
 * Class Objects
 ****************************************************************************************************/
	// Sub frames
	public MaterialRegistrationFrame 			material_registration_frame;
	/**
	 * Each settings window below is created on the first request and then reused. A later request
	 * only brings it to the front and moves it to the position computed for that request. Nothing
	 * here sets these fields back to null.
	 */
	public FrameNumberSettingsFrame			framenumber_def_frame;
	public QuickSaveFrame 						quick_save_definition_frame;
	public ReportFunctionSettingsFrame		rep_def_frame;
	public LensAnalysisLineSettingsFrame	circext_line_def_frame;
	public LensAnalysisAreaSettingsFrame	circext_area_def_frame;
	public UserSettingsFrame					user_settings_frame;

    /**
     * Spike Filter settings frame
     */
    public SpikeFilterSettingsFrame spikefilter_settings_frame;
	
    
    /**
     * Static switch between operator mode and normal mode. dispatchOperatorMode applies it to
     * menus and result frames. The save and image choosers read it to decide whether to offer all
     * formats or only the one configured for operators.
     */
    public static boolean OPERATOR_MODE = false; // operator mode default state

	//球体パネル回転用のマウス位置
	private int i_cur, j_cur;
	/**
	 * Last mouse position used by sphere dragging. It is set on press and replaced after every
	 * drag event, so each event rotates the sphere only by the movement since the previous event,
	 * not since the press.
	 */
	private int i_start, j_start;						//マウスドラッグ開始位置

    /**
     * High-accuracy settings window, created on first use by _highAccuracySettingsAction and
     * reused afterwards.
     */
    public HighAccuracySettingsFrame       highacc_settings_frame;


    /** カラートーンの設定. */
    public static final Color color_selected_tab_WPA = new Color(181, 208, 210);
    public static final Color color_selected_tab_PA = new Color(226, 231, 255);


    /** コンストラクタ. */
    public MainFrame(Main new_main) {
        // UI defaults are put before initComponents because Swing reads them when each component
        // installs its UI delegate. Set later, the disabled combo text colour and the selected-tab
        // colours would not reach the combo boxes and tabbed pane built there.
        UIManager.put("ComboBox.disabledForeground", new Color(51, 51, 51));
        UIManager.put("TabbedPane.selected", color_selected_tab_WPA);
        UIManager.put("TabbedPane.contentAreaColor", color_selected_tab_WPA);
        initComponents();
        setTitle("WPA-VIEW Ver.1.07 Photonic Lattice Inc.");
        // Replaces the size that pack() chose in initComponents with a fixed W_win by H_win window
        // at the screen origin. The null-layout bounds given to the child panels were laid out for
        // this size.
        this.setBounds(0, 0, W_win, H_win);
        this.main = new_main;

        // One ExceptionHandler is shared through Main.handler and is created only if none exists
        // yet. It is then installed as the default handler for uncaught exceptions on all threads,
        // including the worker threads the tasks below start.
        if (Main.handler == null) {
            Main.handler = new ExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(Main.handler); // Assign global instance of ExceptionHandler()

        // 進捗バーを非表示する
        this.showHideProgress(false);

        // 球面拡大用チェックボックスの可視/不可視を設定
        jCheckBoxSphereEnlargement.setVisible(CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE);

        // Options の表示・非表示の設定.
        jMenuOptions.setVisible(Main.EXISTS_ENABLED_OPTION_SETTINGS);
        // With optional settings present, the Options menu is shown but its report-function and
        // high-accuracy items are hidden here. The report item is hidden once more further down,
        // whatever Main.EXISTS_ENABLED_OPTION_SETTINGS is.
        if (Main.EXISTS_ENABLED_OPTION_SETTINGS) {
            jMenuItemReportFunctionSettings.setVisible(false);
            jMenuItemHighAccuracySettings.setVisible(false);
        }

        // 一部のメニューを無効化
        jMenuItemQuickSaveSettings.setEnabled(false);
        // These menu items start disabled, so their F5, F6 and F7 accelerators do nothing through
        // the menu. The same keys reach the buttons through the key bindings installed further
        // down.
        jMenuItemFrameNum.setEnabled(false);
        jMenuItemMeasurement.setEnabled(false);
        jMenuItemInitialize.setEnabled(false);
        jMenuItemSaveRawImage.setEnabled(false);
        jMenuItemQuickSave.setEnabled(false);

        // OS による UI が異なるための対策
        String prefix = "";
        // The icon set follows the desktop look. The classic theme wins even on XP, then an OS
        // name containing "XP", and anything else uses the "7" set. For example, on XP
        // "/Resources/prefix_close.png" below resolves to "/Resources/XP_close.png".
        if (Main.CLASSIC_WINDOWS_THEME) {
            prefix = "classic";
        } else if (Main.OS_NAME.contains("XP")) {
            prefix = "XP";
        } else { // Windows 7 OR OTHER
            prefix = "7";
        }

        // replaceAll treats "prefix" as a regular expression, but it has no special characters, so
        // only that word in the path is replaced. getResource returns null for an absent resource,
        // and the ImageIcon URL constructor then fails on the null. Every themed variant of every
        // icon must therefore be packaged.
        icon_full_screen = new ImageIcon(getClass().getResource(("/Resources/prefix_enlarge.png").replaceAll("prefix", prefix)));
        icon_full_screen_focus = new ImageIcon(getClass().getResource(("/Resources/prefix_enlarge_focus.png").replaceAll("prefix", prefix)));
        icon_full_screen_unfocus = new ImageIcon(getClass().getResource(("/Resources/prefix_enlarge_unfocus.png").replaceAll("prefix", prefix)));
        icon_iconify = new ImageIcon(getClass().getResource(("/Resources/prefix_iconify.png").replaceAll("prefix", prefix)));
        icon_iconify_focus = new ImageIcon(getClass().getResource(("/Resources/prefix_iconify_focus.png").replaceAll("prefix", prefix)));
        icon_iconify_unfocus = new ImageIcon(getClass().getResource(("/Resources/prefix_iconify_unfocus.png").replaceAll("prefix", prefix)));
        icon_maximize = new ImageIcon(getClass().getResource(("/Resources/prefix_maximize.png").replaceAll("prefix", prefix)));
        icon_maximize_focus = new ImageIcon(getClass().getResource(("/Resources/prefix_maximize_focus.png").replaceAll("prefix", prefix)));
        icon_maximize_unfocus = new ImageIcon(getClass().getResource(("/Resources/prefix_maximize_unfocus.png").replaceAll("prefix", prefix)));
        icon_demaximize = new ImageIcon(getClass().getResource(("/Resources/prefix_demaximize.png").replaceAll("prefix", prefix)));
        icon_demaximize_focus = new ImageIcon(getClass().getResource(("/Resources/prefix_demaximize_focus.png").replaceAll("prefix", prefix)));
        icon_demaximize_unfocus = new ImageIcon(getClass().getResource(("/Resources/prefix_demaximize_unfocus.png").replaceAll("prefix", prefix)));
        icon_close = new ImageIcon(getClass().getResource(("/Resources/prefix_close.png").replaceAll("prefix", prefix)));
        icon_close_focus = new ImageIcon(getClass().getResource(("/Resources/prefix_close_focus.png").replaceAll("prefix", prefix)));
        icon_close_unfocus = new ImageIcon(getClass().getResource(("/Resources/prefix_close_unfocus.png").replaceAll("prefix", prefix)));
        icon_ruler_ON = new ImageIcon(getClass().getResource("/Resources/bitmap20_ON.GIF"));
        icon_ruler_OFF = new ImageIcon(getClass().getResource("/Resources/bitmap20_OFF.GIF"));

        jButtonInitialize.setEnabled(false);

        // The first result window starts at x = 5. Each call to createNewResultFrame moves this
        // cascade position on by 40.
        Main.x_result_frame = 5;
        jTextFieldStatus.setVisible(false);

        // Creating the settings panels
        basic_settings_panel_WPA = new BasicSettingsPanelWPA();
        detailed_settings_panel_WPA = new DetailedSettingsPanelWPA();

        // Spike-filterのメニュー非表示
        jMenuItemSpikeFilterSettings.setVisible(false);

        // Setting fontsize 10
        jTabbedPaneSettings.setFont(new java.awt.Font("Serif", Font.PLAIN, 10));
        // Tab titles come from string rows 0 and 1 in the current language. The basic settings
        // panel is tab 0 and is selected first.
        jTabbedPaneSettings.addTab(StrLst[0][StringList.LANGUAGE], basic_settings_panel_WPA);
        jTabbedPaneSettings.addTab(StrLst[1][StringList.LANGUAGE], detailed_settings_panel_WPA);
        jTabbedPaneSettings.setSelectedIndex(0);

        // マルチ波長の値をリゼットする
        Main.MULTI_WL_BASELINE_OVER = false;

        // Progressbar
        jProgressBar.setValue(0);
        // The bar paints its value as text. The background tasks feed it through propertyChange.
        jProgressBar.setStringPainted(true);

        // ROI 設定
        raw_image = new float[Main.ROI_WIDTH * Main.ROI_HEIGHT];

        // Updating the Jcombobox for config file list
        this._initializeComboBoxDisplayConfigFile();
        this._setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_CURRENT);

        // ステータスの表示（最初は消す）
        jTextFieldStatus.setVisible(false);

        // ReportFunction
        jMenuItemReportFunctionSettings.setVisible(false);

        // アイコンの設定
        setIconImage(((ImageIcon) Main.icon_WPA).getImage());

        // 球面パネル
        spherepanel = new SpherePanel();
        // The sphere panel is sized from its container. initComponents gave jPanelSphere 240 by
        // 240, so the sphere panel gets 240 - 60 = 180 by 240 - 65 = 175 at (15,5).
        spherepanel.setBounds(15, 5, this.jPanelSphere.getSize().width - 60, this.jPanelSphere.getSize().height - 65);
        spherepanel.enablePaintColormap();
        // switchLogoMode is called once here. _switchLogoMode calls it again, together with the
        // checkbox visibility flip, each time the sphere icon is clicked.
        spherepanel.switchLogoMode();
        jPanelSphere.add(spherepanel);

        // The sphere panel covers most of jPanelSphere and receives mouse events itself. It
        // therefore gets the same press and drag handlers that jPanelSphere was given in
        // initComponents.
        spherepanel.addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseDragged(MouseEvent evt) {
                    jPanelSphereMouseDragged(evt);
                }
        });
        spherepanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jPanelSphereMousePressed(evt);
            }
        });

        // The data album panel is static in Main and is built only once. A second MainFrame would
        // find it already set and would not add it to its own album panel.
        if (Main.data_album_panel == null) {
            Main.data_album_panel = new DataAlbumPanel(this);
            jPanelDataAlbum.add(Main.data_album_panel);
        }

        // Function-key bindings use WHEN_IN_FOCUSED_WINDOW, so they fire whichever component in
        // this window has focus. Each one calls doClick, and a disabled button ignores doClick.
        // F5, F6 and F7 therefore do nothing while Initialize, Measurement or Quick Save is
        // disabled.
        AbstractAction act_init = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonInitialize.doClick();
            }
        };
        jPanelTopMenu.getActionMap().put("name_init", act_init);
        InputMap im = jPanelTopMenu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "name_init");

        AbstractAction act_meas = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonMeasurement.doClick();
            }
        };
        jPanelTopMenu.getActionMap().put("name_meas", act_meas);
        im = jPanelTopMenu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "name_meas");

        // F12 switches the sphere texture directly instead of clicking a button. The null check
        // covers calls made before the sphere panel exists.
        AbstractAction act_tex = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (spherepanel != null) {
                    spherepanel.switchTexture();
                }
            }
        };
        jPanelTopMenu.getActionMap().put("name_tex", act_tex);
        im = jPanelTopMenu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "name_tex");

        AbstractAction act_quicksave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonQuickSave.doClick();
            }
        };
        jPanelTopMenu.getActionMap().put("name_quicksave", act_quicksave);
        im = jPanelTopMenu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "name_quicksave");

        AbstractAction act_menu = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuFile.doClick();
            }
        };
        jPanelTopMenu.getActionMap().put("name_menu", act_menu);
        im = jPanelTopMenu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The calibration and debug panels sit on the desktop pane. They are shown only when
        // Main.CALIBRATION and Main.DEV_VERSION are set, respectively.
        if (!Main.CALIBRATION) {
            jPanelCalibration.setVisible(false);
        }

        if (!Main.DEV_VERSION) {
            jPanelDebug.setVisible(false);
        }

        // set cursor
        _createCursors();

        // The stored OPERATOR_MODE is applied before the constructor returns. An operator
        // therefore never sees the settings controls, not even briefly.
        dispatchOperatorMode();

        // GUI_DISPLAYED is raised before the splash screen closes, so code that checks the flag
        // after the splash is gone finds a complete main window.
        GUI_DISPLAYED = true;

        Main.closeSplashScreen();

    }


    /**
     * Builds every widget and wires each one through an anonymous listener to a private handler of
     * this class. Each widget is placed with fixed pixel bounds because the content pane and most
     * panels use a null layout. formComponentResized later moves the right menu, desktop pane,
     * album panel and sphere panel when the frame is resized.
     */
    private void initComponents()
    {
        jPanelSphere = new javax.swing.JPanel();
        jButtonSphereIcon = new javax.swing.JButton();
        jCheckBoxSphereEnlargement = new javax.swing.JCheckBox();
        jPanelRightMenu = new javax.swing.JPanel();
        jTabbedPaneSettings = new javax.swing.JTabbedPane();
        jPanelActionButtons = new javax.swing.JPanel();
        jButtonInitialize = new javax.swing.JButton();
        jButtonMeasurement = new javax.swing.JButton();
        jButtonQuickSave = new javax.swing.JButton();
        jDesktopPane = new javax.swing.JDesktopPane();
        jPanelDebug = new javax.swing.JPanel();
        jButtonFilter = new javax.swing.JButton();
        jButtonResetData = new javax.swing.JButton();
        jButtonNewFrame = new javax.swing.JButton();
        jButtonSaveText2D = new javax.swing.JButton();
        jPanelCalibration = new javax.swing.JPanel();
        jPanelLoadSavePicture = new javax.swing.JPanel();
        jTextFieldHoseiDataShutokuMaisuu = new javax.swing.JTextField();
        jButtonHoseiDataShutokuStart = new javax.swing.JButton();
        jComboBoxHoseiDataShutokuWl = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jButtonStokes = new javax.swing.JButton();
        jPanelDataAlbum = new javax.swing.JPanel();
        jPanelTopMenu = new javax.swing.JPanel();
        jToolBar = new javax.swing.JToolBar();
        jButtonOpen = new javax.swing.JButton();
        jButtonSaveRawImage = new javax.swing.JButton();
        jButtonSaveDisplayImage = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jPanelTopConditions = new javax.swing.JPanel();
        jPanelDispCondContainer = new javax.swing.JPanel();
        jButtonLineAnalysis = new javax.swing.JButton();
        jButtonAreaAnalysis = new javax.swing.JButton();
        jButton3DView = new javax.swing.JButton();
        jPanelSpacer1 = new javax.swing.JPanel();
        jButtonRuler = new javax.swing.JButton();
        jButtonEnlargement = new javax.swing.JButton();
        jPanelSpacer3 = new javax.swing.JPanel();
        jPanelSpacer6 = new javax.swing.JPanel();
        jButtonConditions = new javax.swing.JButton();
        jPanelSpacer5 = new javax.swing.JPanel();
        jPanelSpacer5in = new javax.swing.JPanel();
        jComboBoxDisplayConfigFile = new javax.swing.JComboBox();
        jLabelConfig = new javax.swing.JLabel();
        jPanelSpacer4 = new javax.swing.JPanel();
        jPanelLensType = new javax.swing.JPanel();
        jComboBoxLensType = new javax.swing.JComboBox();
        jLabelLensType = new javax.swing.JLabel();
        jPanelSpacer2 = new javax.swing.JPanel();
        jProgressBar = new javax.swing.JProgressBar();
        jTextFieldStatus = new javax.swing.JLabel();
        jMenuBar = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemOpenData = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuItemSave = new javax.swing.JMenuItem();
        jMenuItemQuickSave = new javax.swing.JMenuItem();
        jMenuItemSaveRawImage = new javax.swing.JMenuItem();
        jMenuItemSaveDisplayImage = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuMeasurement = new javax.swing.JMenu();
        jMenuItemInitialize = new javax.swing.JMenuItem();
        jMenuItemMeasurement = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        jCheckBoxMenuItemOperatorMode = new javax.swing.JCheckBoxMenuItem();
        jMenuAnalysis = new javax.swing.JMenu();
        jMenuItemRuler = new javax.swing.JMenuItem();
        jMenuItemEnlargement = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jMenuItem3DView = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemLineAnalysis = new javax.swing.JMenuItem();
        jMenuItemAreaAnalysis = new javax.swing.JMenuItem();
        jMenuMeasurementConditions = new javax.swing.JMenu();
        jMenuItemConfigSave = new javax.swing.JMenuItem();
        jMenuItemConfigAdd = new javax.swing.JMenuItem();
        jMenuItemConfigDelete = new javax.swing.JMenuItem();
        jMenuItemConfigReset = new javax.swing.JMenuItem();
        jMenuDisplay = new javax.swing.JMenu();
        jMenuItemRearrange = new javax.swing.JMenuItem();
        jMenuItemMinimizeAll = new javax.swing.JMenuItem();
        jMenuItemCloseAll = new javax.swing.JMenuItem();
        jMenuSettings = new javax.swing.JMenu();
        jMenuItemFrameNum = new javax.swing.JMenuItem();
        jMenuItemRulerSettings = new javax.swing.JMenuItem();
        jMenuItemSpikeFilterSettings = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        jMenuItemQuickSaveSettings = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuItemUserSettings = new javax.swing.JMenuItem();
        jMenuOptions = new javax.swing.JMenu();
        jMenuItemReportFunctionSettings = new javax.swing.JMenuItem();
        jMenuItemHighAccuracySettings = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemVersion = new javax.swing.JMenuItem();
        jMenuItemHelp = new javax.swing.JMenuItem();

        // DISPOSE_ON_CLOSE only disposes the window. The process ends through formWindowClosing,
        // which calls close(). close() starts the shutdown threads, and the second of these calls
        // System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentResized(java.awt.event.ComponentEvent evt)
            {
                formComponentResized(evt);
            }
        });
        // Plain key events reach formKeyPressed only while the frame itself has keyboard focus.
        // The function-key bindings made in the constructor work from any focused component in the
        // window.
        addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                formKeyPressed(evt);
            }
        });

        // Null layout: every child of the content pane keeps exactly the bounds given below until
        // formComponentResized changes them.
        getContentPane().setLayout(null);

        jPanelSphere.setBackground(new java.awt.Color(0, 0, 0));
        // Press and drag on the black sphere area rotate the sphere. The constructor attaches the
        // same two handlers to the sphere panel, which covers most of this area.
        jPanelSphere.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                jPanelSphereMousePressed(evt);
            }
        });
        jPanelSphere.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseDragged(java.awt.event.MouseEvent evt)
            {
                jPanelSphereMouseDragged(evt);
            }
        });
        jPanelSphere.setLayout(null);

        jButtonSphereIcon.setBackground(new java.awt.Color(0, 0, 0));
        jButtonSphereIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/logo_WPA.png")));                                                        
        jButtonSphereIcon.setBorder(null);
        jButtonSphereIcon.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/logo_WPA.png")));                                                        
        jButtonSphereIcon.setFocusPainted(false);
        jButtonSphereIcon.setFocusable(false);
        jButtonSphereIcon.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSphereIcon.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jButtonSphereIconMouseClicked(evt);
            }
        });
        jPanelSphere.add(jButtonSphereIcon);
        jButtonSphereIcon.setBounds(20, 150, 100, 83);

        // Sphere enlargement checkbox. The constructor hides it, and each click on the sphere icon
        // flips its visibility.
        jCheckBoxSphereEnlargement.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxSphereEnlargement.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxSphereEnlargement.setText(StrLst[177][StringList.LANGUAGE]);
        jCheckBoxSphereEnlargement.setOpaque(false);
        jCheckBoxSphereEnlargement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxSphereEnlargementActionPerformed(evt);
            }
        });
        jPanelSphere.add(jCheckBoxSphereEnlargement);
        jCheckBoxSphereEnlargement.setBounds(140, 180, 100, 21);

        getContentPane().add(jPanelSphere);
        // formComponentResized recomputes this position from the frame size. For the default 1260
        // by 996 window it gives (1040, 706) instead of this initial (1050, 704).
        jPanelSphere.setBounds(1050, 704, 240, 240);

        jPanelRightMenu.setBackground(new java.awt.Color(204, 204, 204));
        jPanelRightMenu.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED, new java.awt.Color(102, 102, 102), new java.awt.Color(102, 102, 102), new java.awt.Color(0, 0, 0), new java.awt.Color(0, 0, 0)));
        jPanelRightMenu.setLayout(null);

        jTabbedPaneSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), StrLst[371][StringList.LANGUAGE]));
        jPanelRightMenu.add(jTabbedPaneSettings);
        jTabbedPaneSettings.setBounds(10, 250, 180, 440);

        jPanelActionButtons.setBackground(new java.awt.Color(204, 204, 204));
        jPanelActionButtons.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), StrLst[17][StringList.LANGUAGE]));
        jPanelActionButtons.setLayout(null);

        // Initialize, Measurement and Quick Save start disabled. The done() handlers of the
        // measurement, initialization and save tasks enable them again.
        jButtonInitialize.setText(StrLst[14][StringList.LANGUAGE]);
        jButtonInitialize.setToolTipText(StrLst[14][StringList.LANGUAGE]);
        jButtonInitialize.setEnabled(false);
        jButtonInitialize.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonInitialize.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jButtonInitializeStateChanged(evt);
            }
        });
        jButtonInitialize.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonInitializeActionPerformed(evt);
            }
        });
        jPanelActionButtons.add(jButtonInitialize);
        jButtonInitialize.setBounds(6, 30, 170, 40);

        jButtonMeasurement.setText(StrLst[15][StringList.LANGUAGE]);
        jButtonMeasurement.setToolTipText(StrLst[15][StringList.LANGUAGE]);
        jButtonMeasurement.setEnabled(false);
        jButtonMeasurement.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonMeasurement.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jButtonMeasurementStateChanged(evt);
            }
        });
        jButtonMeasurement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonMeasurementActionPerformed(evt);
            }
        });
        jPanelActionButtons.add(jButtonMeasurement);
        jButtonMeasurement.setBounds(6, 80, 170, 40);

        jButtonQuickSave.setText(StrLst[16][StringList.LANGUAGE]);
        jButtonQuickSave.setToolTipText(StrLst[16][StringList.LANGUAGE]);
        jButtonQuickSave.setEnabled(false);
        jButtonQuickSave.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonQuickSave.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jButtonQuickSaveStateChanged(evt);
            }
        });
        jButtonQuickSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonQuickSaveActionPerformed(evt);
            }
        });
        jPanelActionButtons.add(jButtonQuickSave);
        jButtonQuickSave.setBounds(6, 130, 170, 40);

        jPanelRightMenu.add(jPanelActionButtons);
        jPanelActionButtons.setBounds(10, 50, 180, 190);

        getContentPane().add(jPanelRightMenu);
        // The right menu is 240 pixels wide at x = 1050. formComponentResized keeps its left edge
        // 210 pixels from the frame's right edge and its height equal to the frame's.
        jPanelRightMenu.setBounds(1050, 0, 240, 705);

        jDesktopPane.setBackground(new java.awt.Color(0, 0, 0));

        // Development panel, hidden by the constructor unless Main.DEV_VERSION is set. Its buttons
        // act directly on Main.result_frame.
        jPanelDebug.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "開発用", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 0, 0)));        jPanelDebug.setOpaque(false);
        jPanelDebug.setLayout(null);

        jButtonFilter.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonFilter.setText("FILTER");
        jButtonFilter.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonFilterActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonFilter);
        jButtonFilter.setBounds(250, 20, 70, 20);

        jButtonResetData.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonResetData.setText("RESET DATA");
        jButtonResetData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonResetData.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonResetDataActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonResetData);
        jButtonResetData.setBounds(320, 20, 70, 20);

        jButtonNewFrame.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonNewFrame.setText("NEW FRAME");
        jButtonNewFrame.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonNewFrame.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonNewFrameActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonNewFrame);
        jButtonNewFrame.setBounds(170, 20, 80, 20);

        jButtonSaveText2D.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jButtonSaveText2D.setText("SAVE TEXT 2D");
        jButtonSaveText2D.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSaveText2D.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveText2DActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonSaveText2D);
        jButtonSaveText2D.setBounds(90, 20, 80, 20);

        jPanelDebug.setBounds(640, 0, 400, 60);

        jDesktopPane.add(jPanelDebug, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Calibration panel with the raw-image capture controls and the Stokes export button. It
        // is hidden unless Main.CALIBRATION is set.
        jPanelCalibration.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "デバッグ・開発用", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 0, 0)));        jPanelCalibration.setOpaque(false);
        jPanelCalibration.setLayout(null);

        jPanelLoadSavePicture.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "補正データ取得用", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 10), new java.awt.Color(255, 255, 255)));
        jPanelLoadSavePicture.setOpaque(false);
        jPanelLoadSavePicture.setLayout(null);

        jTextFieldHoseiDataShutokuMaisuu.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Frame count for raw capture, parsed with Integer.valueOf when the capture button is
        // pressed. Text that is not an integer makes that call throw NumberFormatException.
        jTextFieldHoseiDataShutokuMaisuu.setText("100");
        jPanelLoadSavePicture.add(jTextFieldHoseiDataShutokuMaisuu);
        jTextFieldHoseiDataShutokuMaisuu.setBounds(32, 24, 30, 15);

        jButtonHoseiDataShutokuStart.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonHoseiDataShutokuStart.setText("生画像を保存");
        jButtonHoseiDataShutokuStart.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonHoseiDataShutokuStart.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonHoseiDataShutokuStartActionPerformed(evt);
            }
        });
        jPanelLoadSavePicture.add(jButtonHoseiDataShutokuStart);
        jButtonHoseiDataShutokuStart.setBounds(10, 48, 63, 17);

        jComboBoxHoseiDataShutokuWl.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Positions 1 to 6. The capture handler uses the 0-based selected index as the motor
        // position and index + 1 as the camera's wavelength number.
        jComboBoxHoseiDataShutokuWl.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6" }));
        jPanelLoadSavePicture.add(jComboBoxHoseiDataShutokuWl);
        jComboBoxHoseiDataShutokuWl.setBounds(80, 24, 30, 15);

        jLabel2.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("λ");
        jPanelLoadSavePicture.add(jLabel2);
        jLabel2.setBounds(68, 25, 36, 13);

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("積算");
        jPanelLoadSavePicture.add(jLabel3);
        jLabel3.setBounds(10, 20, 20, 11);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setText("枚数");
        jPanelLoadSavePicture.add(jLabel4);
        jLabel4.setBounds(10, 30, 36, 13);

        jPanelCalibration.add(jPanelLoadSavePicture);
        jPanelLoadSavePicture.setBounds(10, 20, 160, 80);

        jButtonStokes.setText("ストークスを保存（SPEC）");                                                          
        jButtonStokes.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonStokesActionPerformed(evt);
            }
        });
        jPanelCalibration.add(jButtonStokes);
        jButtonStokes.setBounds(10, 105, 160, 21);

        jPanelCalibration.setBounds(850, 90, 180, 140);

        jDesktopPane.add(jPanelCalibration, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jPanelDataAlbum.setBackground(new java.awt.Color(0, 204, 204));
        jPanelDataAlbum.setOpaque(false);
        jPanelDataAlbum.setPreferredSize(new java.awt.Dimension(1008, 71));
        jPanelDataAlbum.setLayout(null);
        // The album strip sits near the bottom of the desktop pane. formComponentResized moves it
        // to frame height minus 176, which gives 820 for the default height, the same as here.
        jPanelDataAlbum.setBounds(8, 820, 1018, 66);

        jDesktopPane.add(jPanelDataAlbum, javax.swing.JLayeredPane.DEFAULT_LAYER);

        getContentPane().add(jDesktopPane);
        // The desktop pane starts 44 pixels down, just under the 42-pixel top menu, and fills the
        // area left of the right menu.
        jDesktopPane.setBounds(0, 44, 1050, 900);

        jPanelTopMenu.setBackground(new java.awt.Color(51, 51, 51));
        jPanelTopMenu.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, null, null, new java.awt.Color(102, 102, 102), new java.awt.Color(102, 102, 102)));
        // The top menu places its children with absolute (x, y, width, height) constraints. A
        // width or height of -1 means the child's preferred size.
        jPanelTopMenu.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jToolBar.setBackground(new java.awt.Color(51, 51, 51));
        jToolBar.setRollover(true);
        jToolBar.setBorderPainted(false);
        jToolBar.setOpaque(false);

        // All toolbar icon buttons share one look: dark background and border, a white border
        // while the mouse moves over them, and the dark border again on exit. The paired
        // MouseMoved and MouseExited methods near the end of the class handle the hover.
        jButtonOpen.setBackground(new java.awt.Color(51, 51, 51));
        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap14.GIF")));
        jButtonOpen.setToolTipText(StrLst[76][StringList.LANGUAGE]);
        jButtonOpen.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonOpen.setFocusable(false);
        jButtonOpen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOpen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonOpen.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonOpenMouseExited(evt);
            }
        });
        jButtonOpen.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonOpenMouseMoved(evt);
            }
        });
        jButtonOpen.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOpenActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonOpen);

        jButtonSaveRawImage.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSaveRawImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap18.GIF")));
        jButtonSaveRawImage.setToolTipText(StrLst[77][StringList.LANGUAGE]);
        jButtonSaveRawImage.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSaveRawImage.setFocusable(false);
        jButtonSaveRawImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveRawImage.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSaveRawImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveRawImage.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonSaveRawImageMouseExited(evt);
            }
        });
        jButtonSaveRawImage.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonSaveRawImageMouseMoved(evt);
            }
        });
        jButtonSaveRawImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveRawImageActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonSaveRawImage);

        jButtonSaveDisplayImage.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSaveDisplayImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap11.GIF")));
        jButtonSaveDisplayImage.setToolTipText(StrLst[78][StringList.LANGUAGE]);
        jButtonSaveDisplayImage.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSaveDisplayImage.setFocusable(false);
        jButtonSaveDisplayImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveDisplayImage.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSaveDisplayImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveDisplayImage.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonSaveDisplayImageMouseExited(evt);
            }
        });
        jButtonSaveDisplayImage.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonSaveDisplayImageMouseMoved(evt);
            }
        });
        jButtonSaveDisplayImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveDisplayImageActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonSaveDisplayImage);

        jButtonSave.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap19.GIF")));
        jButtonSave.setToolTipText(StrLst[79][StringList.LANGUAGE]);
        jButtonSave.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSave.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonSaveMouseExited(evt);
            }
        });
        jButtonSave.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonSaveMouseMoved(evt);
            }
        });
        jButtonSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonSave);

        jPanelTopConditions.setOpaque(false);

        jPanelDispCondContainer.setOpaque(false);
        jPanelDispCondContainer.setLayout(null);

        // The small GroupLayout panels added to the toolbar only reserve gaps of the given size
        // between the buttons. jPanelTopConditions hosts an empty container panel.
        javax.swing.GroupLayout jPanelTopConditionsLayout = new javax.swing.GroupLayout(jPanelTopConditions);
        jPanelTopConditions.setLayout(jPanelTopConditionsLayout);
        jPanelTopConditionsLayout.setHorizontalGroup(
            jPanelTopConditionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelDispCondContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        jPanelTopConditionsLayout.setVerticalGroup(
            jPanelTopConditionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelDispCondContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelTopConditions);

        jButtonLineAnalysis.setBackground(new java.awt.Color(51, 51, 51));
        jButtonLineAnalysis.setForeground(new java.awt.Color(255, 255, 255));
        jButtonLineAnalysis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap10.GIF")));
        jButtonLineAnalysis.setToolTipText(StrLst[80][StringList.LANGUAGE]);
        jButtonLineAnalysis.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonLineAnalysis.setFocusable(false);
        jButtonLineAnalysis.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonLineAnalysis.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonLineAnalysis.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonLineAnalysis.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonLineAnalysisMouseExited(evt);
            }
        });
        jButtonLineAnalysis.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonLineAnalysisMouseMoved(evt);
            }
        });
        jButtonLineAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonLineAnalysisActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonLineAnalysis);

        jButtonAreaAnalysis.setBackground(new java.awt.Color(51, 51, 51));
        jButtonAreaAnalysis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap4.GIF")));
        jButtonAreaAnalysis.setToolTipText(StrLst[81][StringList.LANGUAGE]);
        jButtonAreaAnalysis.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAreaAnalysis.setFocusable(false);
        jButtonAreaAnalysis.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonAreaAnalysis.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAreaAnalysis.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonAreaAnalysis.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonAreaAnalysisMouseExited(evt);
            }
        });
        jButtonAreaAnalysis.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonAreaAnalysisMouseMoved(evt);
            }
        });
        jButtonAreaAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonAreaAnalysisActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonAreaAnalysis);

        jButton3DView.setBackground(new java.awt.Color(51, 51, 51));
        jButton3DView.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap12.GIF")));
        jButton3DView.setToolTipText(StrLst[84][StringList.LANGUAGE]);
        jButton3DView.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButton3DView.setFocusable(false);
        jButton3DView.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton3DView.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3DView.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton3DView.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButton3DViewMouseExited(evt);
            }
        });
        jButton3DView.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButton3DViewMouseMoved(evt);
            }
        });
        jButton3DView.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton3DViewActionPerformed(evt);
            }
        });
        jToolBar.add(jButton3DView);

        jPanelSpacer1.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer1Layout = new javax.swing.GroupLayout(jPanelSpacer1);
        jPanelSpacer1.setLayout(jPanelSpacer1Layout);
        jPanelSpacer1Layout.setHorizontalGroup(
            jPanelSpacer1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        jPanelSpacer1Layout.setVerticalGroup(
            jPanelSpacer1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer1);

        jButtonRuler.setBackground(new java.awt.Color(51, 51, 51));
        jButtonRuler.setFont(new java.awt.Font("MS UI Gothic", 1, 10));
        jButtonRuler.setForeground(new java.awt.Color(255, 0, 0));
        jButtonRuler.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap20_OFF.GIF")));
        jButtonRuler.setText("OFF");
        jButtonRuler.setToolTipText(StrLst[82][StringList.LANGUAGE]);
        jButtonRuler.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonRuler.setFocusable(false);
        jButtonRuler.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRuler.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonRuler.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonRulerMouseExited(evt);
            }
        });
        jButtonRuler.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonRulerMouseMoved(evt);
            }
        });
        jButtonRuler.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonRulerActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonRuler);

        jButtonEnlargement.setBackground(new java.awt.Color(51, 51, 51));
        jButtonEnlargement.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap8.GIF")));
        jButtonEnlargement.setToolTipText(StrLst[83][StringList.LANGUAGE]);
        jButtonEnlargement.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonEnlargement.setFocusable(false);
        jButtonEnlargement.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonEnlargement.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonEnlargement.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonEnlargement.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonEnlargementMouseExited(evt);
            }
        });
        jButtonEnlargement.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonEnlargementMouseMoved(evt);
            }
        });
        jButtonEnlargement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonEnlargementActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonEnlargement);

        jPanelSpacer3.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer3Layout = new javax.swing.GroupLayout(jPanelSpacer3);
        jPanelSpacer3.setLayout(jPanelSpacer3Layout);
        jPanelSpacer3Layout.setHorizontalGroup(
            jPanelSpacer3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        jPanelSpacer3Layout.setVerticalGroup(
            jPanelSpacer3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer3);

        jPanelSpacer6.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer6Layout = new javax.swing.GroupLayout(jPanelSpacer6);
        jPanelSpacer6.setLayout(jPanelSpacer6Layout);
        jPanelSpacer6Layout.setHorizontalGroup(
            jPanelSpacer6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        jPanelSpacer6Layout.setVerticalGroup(
            jPanelSpacer6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer6);

        jButtonConditions.setBackground(new java.awt.Color(51, 51, 51));
        jButtonConditions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap23.GIF")));
        jButtonConditions.setToolTipText(StrLst[561][StringList.LANGUAGE]);
        jButtonConditions.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonConditions.setFocusable(false);
        jButtonConditions.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonConditions.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonConditions.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonConditions.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonConditionsMouseExited(evt);
            }
        });
        jButtonConditions.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonConditionsMouseMoved(evt);
            }
        });
        jButtonConditions.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonConditionsActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonConditions);
        jButtonConditions.getAccessibleContext().setAccessibleParent(jToolBar);

        jPanelSpacer5.setOpaque(false);
        jPanelSpacer5.setPreferredSize(new java.awt.Dimension(160, 38));

        jPanelSpacer5in.setOpaque(false);
        jPanelSpacer5in.setLayout(null);

        // Preset selector whose listener applies the chosen display settings file.
        // _initializeComboBoxDisplayConfigFile later removes this listener and adds an equivalent
        // lambda.
        jComboBoxDisplayConfigFile.setToolTipText(StrLst[527][StringList.LANGUAGE]);
        jComboBoxDisplayConfigFile.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboBoxDisplayConfigFileActionPerformed(evt);
            }
        });
        jPanelSpacer5in.add(jComboBoxDisplayConfigFile);
        jComboBoxDisplayConfigFile.setBounds(10, 15, 130, 20);

        jLabelConfig.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelConfig.setForeground(new java.awt.Color(255, 255, 255));
        jLabelConfig.setText(StrLst[527][StringList.LANGUAGE]);
        jPanelSpacer5in.add(jLabelConfig);
        jLabelConfig.setBounds(10, 0, 130, 11);

        javax.swing.GroupLayout jPanelSpacer5Layout = new javax.swing.GroupLayout(jPanelSpacer5);
        jPanelSpacer5.setLayout(jPanelSpacer5Layout);
        jPanelSpacer5Layout.setHorizontalGroup(
            jPanelSpacer5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpacer5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelSpacer5in, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSpacer5Layout.setVerticalGroup(
            jPanelSpacer5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelSpacer5in, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer5);

        jPanelSpacer4.setOpaque(false);

        jPanelLensType.setOpaque(false);
        jPanelLensType.setLayout(null);

        // Lens types come from Main.HOSEI_FOLDER_TITLES. jComboBoxLensTypeActionPerformed stores
        // the selected index in Main.HOSEI_CURRENT.
        jComboBoxLensType.setModel(new javax.swing.DefaultComboBoxModel(Main.HOSEI_FOLDER_TITLES));
        jComboBoxLensType.setToolTipText(StrLst[377][StringList.LANGUAGE]);
        jComboBoxLensType.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboBoxLensTypeActionPerformed(evt);
            }
        });
        jPanelLensType.add(jComboBoxLensType);
        jComboBoxLensType.setBounds(0, 15, 130, 20);

        jLabelLensType.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelLensType.setForeground(new java.awt.Color(255, 255, 255));
        jLabelLensType.setText(StrLst[377][StringList.LANGUAGE]);
        jPanelLensType.add(jLabelLensType);
        jLabelLensType.setBounds(0, 0, 130, 11);

        javax.swing.GroupLayout jPanelSpacer4Layout = new javax.swing.GroupLayout(jPanelSpacer4);
        jPanelSpacer4.setLayout(jPanelSpacer4Layout);
        jPanelSpacer4Layout.setHorizontalGroup(
            jPanelSpacer4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpacer4Layout.createSequentialGroup()
                .addComponent(jPanelLensType, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addGap(29, 29, 29))
        );
        jPanelSpacer4Layout.setVerticalGroup(
            jPanelSpacer4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelLensType, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer4);

        // The toolbar fills the left 800 pixels of the top menu. The status label (x = 780) and
        // the progress bar (x = 910) sit at fixed places to its right.
        jPanelTopMenu.add(jToolBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 2, 800, 40));

        jPanelSpacer2.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer2Layout = new javax.swing.GroupLayout(jPanelSpacer2);
        jPanelSpacer2.setLayout(jPanelSpacer2Layout);
        jPanelSpacer2Layout.setHorizontalGroup(
            jPanelSpacer2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 80, Short.MAX_VALUE)
        );
        jPanelSpacer2Layout.setVerticalGroup(
            jPanelSpacer2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanelTopMenu.add(jPanelSpacer2, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 0, 80, -1));

        jProgressBar.setIndeterminate(true);
        jPanelTopMenu.add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(910, 10, 100, -1));

        jTextFieldStatus.setFont(new java.awt.Font("MS UI Gothic", 1, 18));
        jTextFieldStatus.setForeground(new java.awt.Color(204, 0, 0));
        jTextFieldStatus.setText("...");
        jPanelTopMenu.add(jTextFieldStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 10, 110, 30));

        getContentPane().add(jPanelTopMenu);
        jPanelTopMenu.setBounds(0, 0, 1060, 42);

        jMenuBar.setAlignmentX(1.0F);

        jMenuFile.setMnemonic('F');
        jMenuFile.setText(StrLst[95][StringList.LANGUAGE]);

        // Menu accelerators: Ctrl+R open, Ctrl+S save, F7 quick save, Ctrl+Q exit, F5 and F6
        // initialize and measure, Ctrl+H help. Many menu handlers only call doClick on the
        // matching toolbar or action button. In those cases menu and button share one code path
        // and the button's enabled state.
        jMenuItemOpenData.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemOpenData.setMnemonic('R');
        jMenuItemOpenData.setText(StrLst[88][StringList.LANGUAGE]);
        jMenuItemOpenData.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemOpenDataActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemOpenData);
        jMenuFile.add(jSeparator2);

        jMenuItemSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemSave.setMnemonic('S');
        jMenuItemSave.setText(StrLst[92][StringList.LANGUAGE]);
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSaveActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSave);

        jMenuItemQuickSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F7, 0));
        jMenuItemQuickSave.setMnemonic('Q');
        jMenuItemQuickSave.setText(StrLst[94][StringList.LANGUAGE]);
        jMenuItemQuickSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemQuickSaveActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemQuickSave);

        jMenuItemSaveRawImage.setMnemonic('C');
        jMenuItemSaveRawImage.setText(StrLst[123][StringList.LANGUAGE]);
        jMenuItemSaveRawImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSaveRawImageActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveRawImage);

        jMenuItemSaveDisplayImage.setMnemonic('V');
        jMenuItemSaveDisplayImage.setText(StrLst[93][StringList.LANGUAGE]);
        jMenuItemSaveDisplayImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSaveDisplayImageActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveDisplayImage);
        jMenuFile.add(jSeparator3);

        jMenuItemExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemExit.setMnemonic('E');
        jMenuItemExit.setText(StrLst[89][StringList.LANGUAGE]);
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExit);

        jMenuBar.add(jMenuFile);

        jMenuMeasurement.setMnemonic('M');
        jMenuMeasurement.setText(StrLst[96][StringList.LANGUAGE]);

        jMenuItemInitialize.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        jMenuItemInitialize.setMnemonic('B');
        jMenuItemInitialize.setText(StrLst[90][StringList.LANGUAGE]);
        jMenuItemInitialize.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemInitializeActionPerformed(evt);
            }
        });
        jMenuMeasurement.add(jMenuItemInitialize);

        jMenuItemMeasurement.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0));
        jMenuItemMeasurement.setMnemonic('M');
        jMenuItemMeasurement.setText(StrLst[91][StringList.LANGUAGE]);
        jMenuItemMeasurement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemMeasurementActionPerformed(evt);
            }
        });
        jMenuMeasurement.add(jMenuItemMeasurement);
        jMenuMeasurement.add(jSeparator7);

        // Operator-mode checkbox. Its handler copies the tick into OPERATOR_MODE and applies it.
        jCheckBoxMenuItemOperatorMode.setText(StrLst[490][StringList.LANGUAGE]);
        jCheckBoxMenuItemOperatorMode.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxMenuItemOperatorModeActionPerformed(evt);
            }
        });
        jMenuMeasurement.add(jCheckBoxMenuItemOperatorMode);

        jMenuBar.add(jMenuMeasurement);

        jMenuAnalysis.setMnemonic('A');
        jMenuAnalysis.setText(StrLst[97][StringList.LANGUAGE]);

        jMenuItemRuler.setMnemonic('M');
        jMenuItemRuler.setText(StrLst[101][StringList.LANGUAGE]);
        jMenuItemRuler.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemRulerActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemRuler);

        jMenuItemEnlargement.setMnemonic('E');
        jMenuItemEnlargement.setText(StrLst[102][StringList.LANGUAGE]);
        jMenuItemEnlargement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemEnlargementActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemEnlargement);
        jMenuAnalysis.add(jSeparator5);

        jMenuItem3DView.setMnemonic('D');
        jMenuItem3DView.setText(StrLst[103][StringList.LANGUAGE]);
        jMenuItem3DView.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItem3DViewActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItem3DView);
        jMenuAnalysis.add(jSeparator1);

        jMenuItemLineAnalysis.setMnemonic('L');
        jMenuItemLineAnalysis.setText(StrLst[99][StringList.LANGUAGE]);
        jMenuItemLineAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemLineAnalysisActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemLineAnalysis);

        jMenuItemAreaAnalysis.setMnemonic('A');
        jMenuItemAreaAnalysis.setText(StrLst[100][StringList.LANGUAGE]);
        jMenuItemAreaAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemAreaAnalysisActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemAreaAnalysis);

        jMenuBar.add(jMenuAnalysis);

        jMenuMeasurementConditions.setMnemonic('C');
        jMenuMeasurementConditions.setText(StrLst[104][StringList.LANGUAGE]);

        jMenuItemConfigSave.setMnemonic('S');
        jMenuItemConfigSave.setText(StrLst[105][StringList.LANGUAGE]);
        jMenuItemConfigSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigSaveActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigSave);

        jMenuItemConfigAdd.setMnemonic('A');
        jMenuItemConfigAdd.setText(StrLst[106][StringList.LANGUAGE]);
        jMenuItemConfigAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigAddActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigAdd);

        jMenuItemConfigDelete.setMnemonic('D');
        jMenuItemConfigDelete.setText(StrLst[107][StringList.LANGUAGE]);
        jMenuItemConfigDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigDeleteActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigDelete);

        jMenuItemConfigReset.setMnemonic('R');
        jMenuItemConfigReset.setText(StrLst[108][StringList.LANGUAGE]);
        jMenuItemConfigReset.setActionCommand("初期値へ戻す（R)");
        jMenuItemConfigReset.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigResetActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigReset);

        jMenuBar.add(jMenuMeasurementConditions);

        jMenuDisplay.setMnemonic('V');
        jMenuDisplay.setText(StrLst[115][StringList.LANGUAGE]);

        jMenuItemRearrange.setMnemonic('W');
        jMenuItemRearrange.setText(StrLst[305][StringList.LANGUAGE]);
        jMenuItemRearrange.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemRearrangeActionPerformed(evt);
            }
        });
        jMenuDisplay.add(jMenuItemRearrange);

        jMenuItemMinimizeAll.setMnemonic('I');
        jMenuItemMinimizeAll.setText(StrLst[572][StringList.LANGUAGE]);
        jMenuItemMinimizeAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemMinimizeAllActionPerformed(evt);
            }
        });
        jMenuDisplay.add(jMenuItemMinimizeAll);

        jMenuItemCloseAll.setMnemonic('C');
        jMenuItemCloseAll.setText(StrLst[573][StringList.LANGUAGE]);
        jMenuItemCloseAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemCloseAllActionPerformed(evt);
            }
        });
        jMenuDisplay.add(jMenuItemCloseAll);

        jMenuBar.add(jMenuDisplay);

        jMenuSettings.setMnemonic('S');
        jMenuSettings.setText(StrLst[109][StringList.LANGUAGE]);
        // The Settings menu itself carries an action listener that flips operator mode. This is
        // separate from the checkbox item in the Measurement menu.
        jMenuSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuSettingsActionPerformed(evt);
            }
        });

        jMenuItemFrameNum.setMnemonic('F');
        jMenuItemFrameNum.setText(StrLst[112][StringList.LANGUAGE]);
        jMenuItemFrameNum.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemFrameNumActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemFrameNum);

        jMenuItemRulerSettings.setMnemonic('M');
        jMenuItemRulerSettings.setText(StrLst[114][StringList.LANGUAGE]);
        jMenuItemRulerSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemRulerSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemRulerSettings);

        jMenuItemSpikeFilterSettings.setMnemonic('S');
        jMenuItemSpikeFilterSettings.setText(StrLst[548][StringList.LANGUAGE]);
        jMenuItemSpikeFilterSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSpikeFilterSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemSpikeFilterSettings);
        jMenuSettings.add(jSeparator4);

        jMenuItemQuickSaveSettings.setMnemonic('Q');
        jMenuItemQuickSaveSettings.setText(StrLst[232][StringList.LANGUAGE]);
        jMenuItemQuickSaveSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemQuickSaveSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemQuickSaveSettings);
        jMenuSettings.add(jSeparator6);

        jMenuItemUserSettings.setMnemonic('U');
        jMenuItemUserSettings.setText(StrLst[400][StringList.LANGUAGE]);
        jMenuItemUserSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemUserSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemUserSettings);

        jMenuBar.add(jMenuSettings);

        jMenuOptions.setMnemonic('O');
        jMenuOptions.setText(StrLst[372][StringList.LANGUAGE]);

        jMenuItemReportFunctionSettings.setMnemonic('R');
        jMenuItemReportFunctionSettings.setText(StrLst[265][StringList.LANGUAGE]);
        jMenuItemReportFunctionSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemReportFunctionSettingsActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemReportFunctionSettings);

        jMenuItemHighAccuracySettings.setMnemonic('H');
        jMenuItemHighAccuracySettings.setText(StrLst[542][StringList.LANGUAGE]);
        jMenuItemHighAccuracySettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemHighAccuracySettingsActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemHighAccuracySettings);

        jMenuBar.add(jMenuOptions);

        jMenuHelp.setMnemonic('H');
        jMenuHelp.setText(StrLst[118][StringList.LANGUAGE]);

        jMenuItemVersion.setMnemonic('A');
        jMenuItemVersion.setText(StrLst[119][StringList.LANGUAGE]);
        jMenuItemVersion.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemVersionActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemVersion);

        jMenuItemHelp.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_H, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemHelp.setMnemonic('H');
        jMenuItemHelp.setText("WPA-View" + StrLst[120][StringList.LANGUAGE]);
        jMenuItemHelp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemHelpActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelp);

        jMenuBar.add(jMenuHelp);

        setJMenuBar(jMenuBar);

        // pack() sizes the frame to its preferred size. The constructor replaces that size with
        // setBounds right after this method returns.
        pack();
    }


    public final void setProgressBarStringPainted(boolean STRING_PAINTED){
        jProgressBar.setStringPainted(STRING_PAINTED);
    }
    
    /**
     * Shows or hides only the progress bar. The two-argument form with AUTO_UPDATE set also resets
     * the cursor and disposes the progress dialog.
     */
    public final void showHideProgress(boolean SHOW_HIDE){
        showHideProgress(SHOW_HIDE,false);
    }    
    
    /**
     * When hiding with AUTO_UPDATE, setCursor(null) removes the wait cursor and the progress
     * dialog is disposed. The reference is kept, so the next showProgressDialog reconfigures and
     * shows that same object.
     */
    public final void showHideProgress(boolean SHOW_HIDE, boolean AUTO_UPDATE){
        jProgressBar.setVisible(SHOW_HIDE);
        if (!SHOW_HIDE && AUTO_UPDATE){
            this.setCursor(null);

            if (progress_dialog!=null){ 
                progress_dialog.setVisible(false);
                progress_dialog.dispose();
            }
        }
    
        repaint();
    }
     
    
  

    /**
     * Toolkit.getImage loads each GIF lazily. The hot spot (4,4) is the pixel that counts as the
     * pointer position. Both cursors are static, so every reader of MainFrame.cursor_area and
     * cursor_line shares them.
     */
    private void _createCursors() {
        Toolkit t = Toolkit.getDefaultToolkit();
        Image i = t.getImage(getClass().getResource("/Resources/cursor_area.gif"));
        Point hotSpot = new Point(4,4);
        cursor_area = t.createCustomCursor(i, hotSpot, "Area analysis");

        i = t.getImage(getClass().getResource("/Resources/cursor_line.gif"));
        hotSpot = new Point(4,4);
        cursor_line = t.createCustomCursor(i, hotSpot, "Line analysis");
    }
    
   /**
    * The detailed settings panel must already exist, because it is used without a null check. Null
    * entries in Main.result_frames are skipped, and so are frames whose material settings window
    * is not open.
    */
   public void resetMaterialsList(){
        detailed_settings_panel_WPA.resetMaterialsList();
        
        for (ResultSubFrame rf: Main.result_frames){
            if (rf!=null && rf.material_settings_frame!=null){
                rf.material_settings_frame.resetMaterialsList();
            }
        }
        
    }
    
    /**
     * All read and save launchers follow one pattern: show the wait cursor, create the task,
     * register this frame for its progress events, start it with execute() and return it at once.
     * The caller shows the progress dialog afterwards and may poll isDone on the returned worker.
     * Each task's done() clears the cursor.
     */
    public SwingWorker readRetBinaryPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetRetPA thread = new TaskReadRetRetPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * Binary retardance read for WPA frames. The task reads into result_object under
     * Main.lock_data_set and attaches it to the frame in done().
     */
    public SwingWorker readRetBinaryWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetRetWPA thread = new TaskReadRetRetWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * Text retardance read for WPA frames. It follows the binary reader's flow but goes through
     * RetIOWPA.readRetardationText.
     */
    public SwingWorker readRetTextWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetTxtWPA thread = new TaskReadRetTxtWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * Text retardance read for PA frames through RetIOPA. Its done() handling mirrors the WPA
     * readers.
     */
    public SwingWorker readRetTextPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadRetTxtPA thread = new TaskReadRetTxtPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    
    /**
     * The task copies result_object in its constructor, which runs here on the calling thread.
     * Edits to the frame after this call therefore do not change what is written.
     */
    public SwingWorker saveRetTextWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetTxtWPA thread = new TaskSaveRetTxtWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * As with the text writer, the copy and any fast/slow axis conversion happen here on the
     * calling thread, before the background write starts.
     */
    public SwingWorker saveRetBinaryWPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetRetWPA thread = new TaskSaveRetRetWPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * file_format_number goes to RetIOPA.writeRetardationBinary. This task writes the frame's own
     * result object, not a copy, so the object must not change until the write ends.
     */
    public SwingWorker saveRetBinaryPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame, int file_format_number){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetRetPA thread = new TaskSaveRetRetPA(filepath, result_object, frame, file_format_number);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    /**
     * The PA text save writes the frame's result object directly, without the copy the WPA writers
     * make.
     */
    public SwingWorker saveRetTextPAThread(String filepath, RetardanceResult result_object, ResultSubFrame frame){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveRetTxtPA thread = new TaskSaveRetTxtPA(filepath, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute(); 
        return thread;
    }
    
    
    
    
    
    
    
    
    /**
     * The Stokes readers fill both the Stokes set and the result object. Their done() then
     * rebuilds the retardance from the loaded Stokes data through reCalcAction.
     */
    public SwingWorker readStkBinaryWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadStkStkWPA thread = new TaskReadStkStkWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
    /**
     * The binary Stokes writer also receives the frame's data_refset, the reference set made by
     * the super-single and super-triple measurements.
     */
    public SwingWorker saveStkBinaryWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveStkStkWPA thread = new TaskSaveStkStkWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
    /**
     * Text Stokes read. Unlike the binary Stokes reader, it runs without holding
     * Main.lock_data_set.
     */
    public SwingWorker readStkTextWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskReadStkTxtWPA thread = new TaskReadStkTxtWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }
    
    /**
     * Text Stokes save. The set and result object are written as they are, without a copy.
     */
    public SwingWorker saveActionStkTextWPAThread(String filepath, StokesParametersDataSet set, RetardanceResult result_object, ResultSubFrame frame) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        TaskSaveStkTxtWPA thread = new TaskSaveStkTxtWPA(filepath, set, result_object, frame);
        thread.addPropertyChangeListener(this);
        thread.execute();
        
        return thread;
    }


  /**
   * Allocates a result object and a Stokes set of the WPA output size through Main's factories and
   * wraps them in a new ResultSubFrame, all under Main.lock_data_set. Returns null when either
   * allocation fails or when the next frame id is 12 or more. On success the frame becomes
   * Main.result_frame, Initialize is disabled, and the return value of Main.addResultFrame for the
   * frame is returned.
   */
  public ResultSubFrame createNewResultFrame(boolean MEASUREMENT_FRAME)
  {
    synchronized(Main.lock_data_set)
    {
      RetardanceResult result_object = Main.newResultObject(Main.W_WPA_AFTER, Main.H_WPA_AFTER);
      if (result_object == null) return null;
      StokesParametersDataSet set = Main.newStokesDataSet(Main.W_WPA_AFTER, Main.H_WPA_AFTER);
        if (set == null) return null;
      int id = Main.newResultFrameID();
        if (id >= 12) return null;
      ResultSubFrame result_frame = new ResultSubFrame(this, false, result_object, set, Main.x_result_frame, Main.y_result_frame, id);
        if (result_frame == null) return null;
      result_frame.MEASUREMENT_FRAME = MEASUREMENT_FRAME;

      // cascade the position of the next result window
      Main.y_result_frame += 40;
      // Worked cascade: x goes 5, 45, 85 and so on. Once it passes 555 it restarts at 395, so
      // later windows cycle between 395 and 555. y restarts at 140 once it passes 260: 220 becomes
      // 260 and stays, and the next step gives 300, which becomes 140.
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

  /**
   * Variant used when the data already exist. A null argument is replaced by a fresh object
   * created directly, not through Main's factories, so only the id limit of 12 can make this
   * return null. recopyS0RefToDataset runs on the new frame before MEASUREMENT_FRAME is set. The
   * position cascade and the rest match the other overload.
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

  /**
   * Each graph window is updated only if it is open. The arrays use indices 0 to 5 as filled by
   * _readDisplaySettings.
   */
  protected void setGraphsBounds(float[] bounds_3D, float[] bounds_line, float[] bounds_area)
  {
    if (Main.frame3D != null) Main.frame3D.setGraphBounds(bounds_3D);
    if (Main.lineframe != null) Main.lineframe.setGraphBounds(bounds_line);
    if (Main.areaframe != null) Main.areaframe.setGraphBounds(bounds_area);
  }

  /**
   * A closed graph window leaves its array untouched. Callers that pass fresh arrays therefore get
   * zeros for it, and _saveDisplaySettings writes those zeros into the preset file.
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

  /**
   * One ProgressDialog is created on first use and reconfigured on later calls. Each call resets
   * its bar to 0 before showing it. A task that reported progress before this call therefore shows
   * 0 until its next progress event.
   */
  public void showProgressDialog(boolean interruptable, boolean indeterminate, String title, String message)
  {
    if (progress_dialog == null) progress_dialog = new ProgressDialog(this, interruptable, indeterminate, title, message);
    else progress_dialog.setDialog(interruptable, indeterminate, title, message);
    progress_dialog.setProgressValue(0);
    progress_dialog.setVisible(true);
  }

  /**
   * Background baseline collection. It disables the three action buttons and collects reference
   * data for the frame's mode under Main.lock_data_set. It then snapshots the set into
   * Main.reference_set, which the super measurements copy later. On abort it returns early with
   * ABORT_OPERATION still set, so done() takes the abort branch.
   */
  public class TaskInitialization extends SwingWorker<Void, Void>
  {
    StokesParametersDataSet dataset;
    ResultSubFrame result_frame;

    public TaskInitialization(StokesParametersDataSet new_dataset, ResultSubFrame parent_result_tframe)
    {
      dataset = new_dataset;
      result_frame = parent_result_tframe;
    }

    /**
     * SwingWorker.setProgress is protected and final, so this public wrapper lets the collectors
     * outside the task report progress. Values must stay within 0 to 100 or setProgress throws,
     * which is why the collectors clamp theirs.
     */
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
          // The reference copy is taken before the abort test. An aborted run therefore also
          // replaces Main.reference_set with whatever had been collected.
          Main.reference_set = new StokesParametersDataSet(dataset);
          // On abort the dataset is not attached to the frame and INITIALIZATION_OVER is not
          // touched. ABORT_OPERATION is left set for done() to read.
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
          // The flag is cleared for the next run, so done() sees false and takes the success
          // branch.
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
      // done() runs on the event thread. The final 100 reaches the bar through propertyChange, and
      // the 10 ms sleep holds the event thread briefly before the bar is hidden.
      setProgress(100);
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {}


      showHideProgress(false);

      // After an abort only the camera preview is restored. Initialize and Measurement stay
      // disabled, as doInBackground left them.
      if (ABORT_OPERATION)
      {
        ABORT_OPERATION = false;
        Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
      }
      else
      {
        ABORT_OPERATION = false;
        // Success enables Initialize and Measurement. Quick Save stays disabled, as doInBackground
        // left it.
        jButtonInitialize.setEnabled(true);
        jButtonMeasurement.setEnabled(true);
        Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);
      }
    }
  }

  /**
   * Starts baseline collection for frame and first makes it Main.result_frame. The progress dialog
   * is shown after execute(), created with interruptable set. A null frame starts nothing.
   */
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
        if (pprg > 99) pprg = 99;
        if (pprg < 0) pprg = 0;
        if (REPORT) task.setProgressManual(pprg);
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
      if (ABORT_OPERATION) return;

      frame.recopyS0RefToDataset(s0);
      Main.camera_dialog.showHideAccumulationImage(false);
    }

    /**
     * Chooses the baseline collector by MEASUREMENT_MODE: 1 single, 3 triple, 4 quadruple. Any
     * other mode collects nothing, yet TaskInitialization still copies the untouched dataset to
     * Main.reference_set.
     */
    private void _initializationDataCollectionWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task)
    {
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

  /**
   * Background measurement. Like TaskInitialization, it disables the action buttons, collects
   * under Main.lock_data_set and leaves ABORT_OPERATION set on abort. On success, done()
   * recalculates the retardance on the event thread, refreshes the frame and may quick-save it.
   */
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
          if (ABORT_OPERATION)
          {
            if (progress_dialog != null) progress_dialog.setVisible(false);
            // On abort, a window opened for this measurement is closed. This happens only when new
            // windows are always opened, the window is not the first one and its measurement never
            // finished.
            if (Main.ALWAYS_OPEN_NEW_WINDOW && !result_frame.FIRST_WINDOW && !result_frame.MEASUREMENT_FINISHED) result_frame.emergencyClose();
            MotorControl_2.motorReturnHome(false);
            return null;
          }
          // The frame is pointed back at the result object and Stokes set passed to the
          // constructor, which the collectors have just filled.
          if (!ABORT_OPERATION)
          {
            result_frame.result_object = result_object;
            result_frame.stokes_data_set = dataset;
          }
        }
      }
      // Reached on success or when result_frame is null. The flag is cleared, the measurement
      // counter counts this run and the motor returns home.
      ABORT_OPERATION = false;
      Main.MEASUREMENT_NUMBER++;
      MotorControl_2.motorReturnHome(false);
      if (progress_dialog != null) progress_dialog.setVisible(false);
      return null;
    }

    @Override
    public void done()
    {
      // done() already runs on the event thread. invokeLater defers the work to a later turn of
      // that thread, after the events already queued.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run()
        {

          setProgress(100);
          try {
            Thread.sleep(100);
          } catch (InterruptedException ex) {}

          showHideProgress(false);
          // After an abort the two buttons are enabled again but Quick Save stays off.
          // NO_RECALCULATION makes reCalculateActionThread refuse this frame.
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
            // On success the retardance is recalculated synchronously here, before the window
            // design, display and info fields are refreshed, so they show the new result. When
            // Main.AUTO_QUICK_SAVE is on, the result is saved with an overwrite prompt.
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

      frame.DATA_SAVED = false;
      if (REPORT) task.setProgressManual(100);
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex) {}
      frame.recopyS0AnaToDataset(s0);

      Main.camera_dialog.showHideAccumulationImage(false);
    }

    /**
     * Chooses the collector from MEASUREMENT_MODE and ACCURACY_MODE. Accuracy 1 and 2 share the
     * standard path, 3 uses the three-step super variant, and mode 4 always uses the quadruple
     * collector. For example, mode 3 with accuracy 3 runs
     * _measurementDataCollectionSuperTripleWPA. An accuracy outside 1 to 3, or any other mode,
     * collects nothing.
     */
    private void _measurementDataCollectionWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskMeasurement task)
    {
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

  /**
   * Collects the baseline at motor positions 1, 2 and 3, each taking a third of the progress bar.
   * Positions whose wl_set is null are skipped. task must not be null, because setProgressManual
   * is called outside the REPORT test. Position 2's S0 is copied into the frame, and
   * MULTI_WL_BASELINE_OVER is set only when every position finished without abort.
   */
  private void _initializationDataCollectionTripleWPA(StokesParametersDataSet dataset, ResultSubFrame frame, TaskInitialization task)
  {
    final int ts = 10;
    float P = 0;
    boolean REPORT = task != null;

    MotorControl_2.motorReturnHome(false);

    // baseline is taken at wavelength positions 1, 2 and 3, each one third of the progress
    for (int wl=0; wl<6; wl++)
    {
      if ((wl == 1 || wl == 2 || wl == 3) && dataset.wl_sets[wl] != null)
      {
        // The motor uses 0-based positions while the camera and the operator message use 1-based
        // numbers. For example, wl = 2 moves to position 2 and collects wavelength 3.
        MotorControl_2.motorGoTo(wl);
        // Without a motor, the operator gets a message with the 1-based position number before
        // each collection starts.
        if (!Main.USE_MOTOR) Main.showMessageDialog(progress_dialog, StrLst[2][StringList.LANGUAGE] + Integer.toString(wl+1), StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
        Main.camera_dialog.showHideAccumulationImage(false);
        int kaisu_tmp = Main.getBaselineFrameNumber();
        long exp_tmp = 1023L;
        int kido_tmp = 100;
        long n_exp_tmp = 0L;

        // This call only starts the collection and returns at once. The polling loop below waits
        // for the data.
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
        // getRefData is polled with the four arrays until it returns 0. Example: at position 2, P
        // is 33.3, so a camera progress of 60 reports (int)(33.3 + 20) = 53.
        while (res != 0)
        {
          int size = Main.W_WPA_AFTER*Main.H_WPA_AFTER;
          res = Main.camera_dialog.getRefData(size, s0, s1, s2, s3);
          int pprg = (int)(P+CameraPanel.getProgress()/3.0);
          // The clamp keeps the value inside setProgress's 0 to 100 range and below 100 until
          // every step has finished.
          if (pprg > 99) pprg = 99;
          if (pprg < 0) pprg = 0;
          // Progress is reported only once it is at least one point above the step's base P. The
          // bar therefore never drops back below the value set at the end of the previous
          // position.
          if (REPORT && pprg >= (P+1)) task.setProgressManual(pprg);
          if (ABORT_OPERATION)
          {
            Main.camera_dialog.cancelOperation();
            MotorControl_2.motorReturnHome(false);
            Main.camera_dialog.showHideAccumulationImage(false);
            return;
          }
        }

        // Only position 2 provides the S0 image the frame keeps.
        if (wl == 2) frame.recopyS0RefToDataset(s0);

        if (ABORT_OPERATION)
          {
            MotorControl_2.motorReturnHome(false);
            Main.camera_dialog.showHideAccumulationImage(false);
            return;
          }


        // Three equal steps: P becomes about 33.3, 66.7 and 100. The int cast reports 33 and 66
        // for the first two.
        P += 100.0/3;
        task.setProgressManual((int)P);
        try {
          Thread.sleep(ts);
        } catch (InterruptedException ex) {}
      }
    }

    MotorControl_2.motorReturnHome(false);

    // Set only after all three positions, so an abort leaves it unchanged.
    Main.MULTI_WL_BASELINE_OVER = true;

    Main.camera_dialog.showHideAccumulationImage(false);
  }


    /**
     * Same scheme as the triple baseline, with four positions 1 to 4, each a quarter of the bar.
     * Missing wl_sets are created first, so no position is skipped. Example: at position 3, P is
     * 50, and a camera progress of 80 reports 50 + 20 = 70. task must not be null for the same
     * reason as in the triple version.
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
        
        MotorControl_2.motorReturnHome(false);
        for(wl=0; wl<6; wl++) {
            if(wl == 1 || wl == 2 || wl == 3 || wl == 4) {
                if(dataset.wl_sets[wl]==null) {
                    dataset.wl_sets[wl] = new StokesParamSingleWavelengthSet(dataset.W, dataset.H);
                }
                if(dataset.wl_sets[wl]!=null) {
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
                        Main.camera_dialog.dataCollectionRefWPA(kaisu_tmp, exp_tmp, kido_tmp, n_exp_tmp, wl+1, task);
                        task.setProgressManual((int)P);
                    try {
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
                        pprg = (int) ((P + CameraPanel.getProgress() /(double)4.0));
                        if(pprg>99){ pprg = 99;}
                        if(pprg<0) {pprg=0;}
                        if(REPORT && pprg>=(P+1)) {
                            task.setProgressManual(pprg);
                        }
                        if(ABORT_OPERATION) {
                            Main.camera_dialog.cancelOperation();
                            MotorControl_2.motorReturnHome(false);
                            Main.camera_dialog.showHideAccumulationImage(false);
                            return;
                        }
                    }
                    
                    if(wl==2) {
                            frame.recopyS0RefToDataset(s0);
                    }
                    
                    if(ABORT_OPERATION) {
                        MotorControl_2.motorReturnHome(false);
                        Main.camera_dialog.showHideAccumulationImage(false);
                        return;
                    }
                    // Quarter steps: P becomes 25, 50, 75 and 100.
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
        Main.MULTI_WL_BASELINE_OVER = true;
        Main.camera_dialog.showHideAccumulationImage(false);
    }
    
    
    /**
     * Takes the baseline at the frame's own position ww_wl only. Progress is the camera progress
     * itself, clamped to 0..99 and reported from 1 on. On success both multi-wavelength flags are
     * cleared.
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
        Main.camera_dialog.dataCollectionRefWPA(kaisu_tmp, exp_tmp, kido_tmp, n_exp_tmp, wl+1, task);
        
        // A missing set for this position is created, so the polling always has arrays to fill.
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

        // The S0 of this single position is what the frame keeps, whichever position ww_wl is.
        frame.recopyS0RefToDataset(s0);

        Main.MULTI_WL_BASELINE_OVER = false;
        Main.MULTI_WL_DATA_AVAILABLE = false;
        Main.camera_dialog.showHideAccumulationImage(false);
    }    
    
    
    /**
     * Measures at ww_wl only. All six availability flags are cleared and only this one is set. The
     * collector then gathers the Stokes data and the averaged raw image and normalizes the
     * dataset. dataset.wl_sets[ww_wl] must already exist, because it is read directly here.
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
        // This abort check comes after the motor move and the operator message but before the
        // camera starts. An abort during the prompt therefore never starts a collection.
        if(ABORT_OPERATION) {
            MotorControl_2.motorReturnHome(false);
            return;
        }
        Main.camera_dialog.dataCollectionAnaWPA(kaisu_tmp, expo_tmp, start_x_tmp, start_y_tmp, end_x_tmp, end_y_tmp, lambda_num);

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
        // Unlike the baseline loops, progress is reported on every poll, including 0.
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
        // The averaged raw image fills raw_image, the buffer that saveRawImage falls back to when
        // a frame has no s0_ana.
        while(flag!=0) {
            flag = Main.camera_dialog.getAvgRawData(Main.W_WPA_AFTER, Main.H_WPA_AFTER, raw_image);
            if(ABORT_OPERATION) {
                MotorControl_2.motorReturnHome(false);
                Main.camera_dialog.showHideAccumulationImage(false);
                return;
            }
        }
        // Normalization happens only after both loops have finished, so an aborted measurement
        // leaves the set unnormalized.
        dataset.normalize();
        frame.stokes_available = true;
        frame.MULTI_WL_DATA_AVAILABLE = false;

        Main.MULTI_WL_DATA_AVAILABLE = false; //No multi data at the moment...
        Main.MULTI_WL_BASELINE_OVER = false;
        MotorControl_2.motorReturnHome(false);
        Main.camera_dialog.showHideAccumulationImage(false);
    }
    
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
        
        // refset starts as a copy of Main.reference_set and is stored in frame.data_refset before
        // the first step, so the frame has it even when a later step aborts. reCalcAction's
        // accuracy-3 path and the binary Stokes writer read it. Each step begins with a
        // SuperTripleDialog numbered 1 to 3, and ABORT_OPERATION is checked right after the dialog
        // is shown.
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
        
        // S0 is copied only when ww_wl is 2. Other positions leave the frame's S0 as it was.
        if(wl==2) {
            frame.recopyS0AnaToDataset(s0);
        }
        
        flag = -1;
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }

        
        Main.camera_dialog.showHideAccumulationImage(false);
        Main.camera_dialog.setExposure(Main.EXPOSURE_PREVIEW);

        //STEP 2
        sd = new SuperTripleDialog(this, true, 2);
        sd.setVisible(true);
        if(ABORT_OPERATION) { MotorControl_2.motorReturnHome(false); Main.camera_dialog.showHideAccumulationImage(false); return;  }
        sd = null;

        // Each step restarts progress at 0.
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

        // Step 2 fills the measurement arrays of refset and leaves dataset untouched.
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

        // Step 3 uses the baseline frame count but the same measurement-style start call and
        // getAnaData polling. Its results go into refset's reference arrays.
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
        // Both sets are normalized after the copy, so dataset is normalized against the step-3
        // baseline instead of the one from initialization.
        refset.normalize();
        dataset.normalize();
        
        float K = frame.K_dispersion_parameter;
        // K keeps the frame's current value unless auto-evaluation is on and evaluateK returns a
        // number. The same rule appears in every multi-position collector and in reCalcAction.
        if(frame.K_AUTOEVALUATION) {
            K = frame.evaluateK();
            if(Float.isNaN(K)) {
                    //Keep the previous K
                    K = frame.K_dispersion_parameter;
            }
        }

        frame.K_dispersion_parameter = K;
        // Even the super variant marks the data as single-wavelength, both globally and on the
        // frame.
        Main.MULTI_WL_DATA_AVAILABLE = false;
        frame.stokes_available = true;
        frame.MULTI_WL_DATA_AVAILABLE = false;
        frame.DATA_SAVED = false;
        
        MotorControl_2.motorReturnHome(false);   
        Main.camera_dialog.showHideAccumulationImage(false);
    }

    

    /**
     * Measures at positions 1, 2 and 3 in order. A position whose wl_set is null is skipped, so
     * its WL_DATA_AVAILABLE flag stays false. Each position takes a third of the bar, and position
     * 2 also supplies the frame's S0 and the averaged raw image. The normalization afterwards acts
     * on frame.stokes_data_set, so it covers the collected data only when the caller passed the
     * frame's own set.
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
            // Every position 0 to 5 is cleared first. Only the measured positions are set again.
            frame.WL_DATA_AVAILABLE[wl]=false;        
            if(wl==1||wl==2||wl==3)
            {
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
                        // Example: at position 3, P is 66.7, so a camera progress of 30 reports
                        // (int)(66.7 + 10) = 76.
                        pprg=(int)(P+CameraPanel.getProgress()/3.0);
			if(pprg>99) pprg=99;
			if(pprg<0) pprg=0;
                        // Progress is reported on every poll here. At the start of a position the
                        // bar may show the base P again, but never less.
                        if(REPORT) task.setProgressManual(pprg);

                        if(this.ABORT_OPERATION==true)
                        {
                                Main.camera_dialog.cancelOperation();
                                MotorControl_2.motorReturnHome(false);
                                Main.camera_dialog.showHideAccumulationImage(false);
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
                
                // Only position 2 collects the averaged raw image into raw_image.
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

                P+=100.0/3.0;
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

        // Completed triple data are marked multi-wavelength, both globally and on the frame.
        Main.MULTI_WL_DATA_AVAILABLE=true;
        frame.stokes_available=true;
        frame.MULTI_WL_DATA_AVAILABLE=true;
        
        frame.DATA_SAVED=false;

	MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);
        
	return;
    }

    /**
     * Four-position version of the triple measurement. It covers positions 1 to 4, creates missing
     * sets, and moves progress in quarters with P stepping 25, 50, 75, 100. Example: during
     * position 3, P is 50, so a camera progress of 40 reports 50 + 10 = 60. Position 2 again
     * supplies S0 and the averaged raw image, and the normalization acts on frame.stokes_data_set.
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
    
    /**
     * Runs three operator-guided passes over positions 1, 2 and 3. Pass 1 measures into dataset
     * and pass 2 measures into refset. Pass 3 collects a baseline with the baseline frame count
     * into refset's reference arrays and copies it into dataset position by position. Each pass
     * follows a SuperTripleDialog step, restarts progress at 0 and re-marks positions 1 to 3. Both
     * sets are normalized only after pass 3.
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
        
        // refset starts as a copy of Main.reference_set and is stored in frame.data_refset at
        // once. reCalcAction's accuracy-3 path and the binary Stokes writer find it there.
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

		// Unlike the standard triple path, S0 is copied at every position of pass 1, so the last
		// call passes position 3's S0.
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
        
        // Between passes the motor is homed, the accumulation image hidden and the preview
        // exposure restored before the next step dialog.
        MotorControl_2.motorReturnHome(false);
	Main.camera_dialog.showHideAccumulationImage(false);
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
        
        P=0.0f;
        if(REPORT) task.setProgressManual((int)P);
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

                // Pass 2 writes the measurement arrays of refset. dataset keeps pass 1's values.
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

                // Pass 3 writes refset's reference arrays, through the same getAnaData call the
                // measurement passes use.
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

                // The copy follows each position's collection. An abort part-way through leaves
                // earlier positions with the new baseline and later ones with the old.
                System.arraycopy(refset.wl_sets[wl].ref.s0,0,dataset.wl_sets[wl].ref.s0,0,refset.wl_sets[wl].ref.s0.length);
                System.arraycopy(refset.wl_sets[wl].ref.s1,0,dataset.wl_sets[wl].ref.s1,0,refset.wl_sets[wl].ref.s1.length);
                System.arraycopy(refset.wl_sets[wl].ref.s2,0,dataset.wl_sets[wl].ref.s2,0,refset.wl_sets[wl].ref.s2.length);
                System.arraycopy(refset.wl_sets[wl].ref.s3,0,dataset.wl_sets[wl].ref.s3,0,refset.wl_sets[wl].ref.s3.length);
            }
        }

	// K is evaluated only after both sets are normalized.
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
     * Saves through QuickSaveFrame only once the quick-save settings have been completed. Before
     * that, the call opens the settings window instead and nothing is saved. A null frame saves
     * nothing.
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
    private void jButtonQuickSaveActionPerformed(ActionEvent evt) {                                                 
        this._quicksaveAction(Main.result_frame,true);
    }                                                

    
    /**
     * Action by press of button 3D View.
     */
    private void jButton3DViewActionPerformed(java.awt.event.ActionEvent evt) {
        // Needs at least one result window. An open 3D window is reused and redrawn. Otherwise a
        // new one takes its colormap from Main.result_frame: display mode 0 monochrome, 1
        // colormap, 2 stepped colormap, 3 threshold. Any other mode keeps the window's own
        // default.
        if(Main.N_RESULT_FRAMES==0)
            return;
        
        if(Main.frame3D!=null){            
            Main.frame3D.setVisible(true);
            Main.frame3D.setAngle();
            Main.frame3D.showGraph();
            return;
        }
        
        // Main.result_frame must be set whenever N_RESULT_FRAMES is positive, because its display
        // mode is read directly below.
        ResultSubFrame frame = Main.result_frame;
        
        Sub3DViewFrame plot_frame = new Sub3DViewFrame(this);
        Main.frame3D = plot_frame;

        plot_frame.setLocation(Main.x_frame3D ,Main.y_frame3D);
            
        switch(frame.getDisplayMode()){
            case 0: 
                plot_frame.switchColormapMonochrome(frame.getMonochromeColor());
                break;
            case 1: 
                plot_frame.switchColormap(frame.getColormapID());
                break;
            case 2:
                plot_frame.switchColormapStep(frame.getColormapID() , frame.getStepNumber());
                break;
            case 3:
                plot_frame.switchColormapThreshold(frame.getMonochromeColor(),frame.getThresholdLow() , frame.getThresholdHigh() );
                break;
            default:
                break;
        }
        
        plot_frame.setVisible(true);
        plot_frame.showGraphDelayed();
        
    }
    
    /**
     * Action by  key press of Line Analysis
     */
    public void lineAnalysisAction(){

        // Opening the line window enables drawing and sets CURRENT_FUNCTION to 0; area analysis
        // uses 1 and the ruler uses function 2. Reopening an existing window only turns circle
        // extraction off, shows it and turns line display on again.
        if(Main.N_RESULT_FRAMES==0)
            return;

        if(Main.lineframe != null){
            Main.lineframe.optionCheck_CircleExtraction(false);
            Main.lineframe.setVisible(true);
            PelriTix.ResultPanel.DISPLAY_LINES = true;
            return;
        }

        PelriTix.ResultPanel.DISPLAY_LINES = true;
        Main.DRAWING_ENABLED = true;
        Main.DRAWING_ENABLED_OLD = true;
        Main.CURRENT_FUNCTION = 0;

        SubLineAnalysisFrame plot_frame = new SubLineAnalysisFrame(this);
        Main.lineframe = plot_frame;

        plot_frame.setLocation(Main.x_lineframe ,Main.y_lineframe);
        plot_frame.setVisible(true);
        plot_frame.showGraphDelayed();
        PelriTix.ResultPanel.DISPLAY_LINES = true;
        
        // The viewports of every result window are validated after the new window appears.
        Main.validateViewportsAllResultFrames();
    }
    
    /**
     * Action by press of button Line Analysis.
     */
    private void jButtonLineAnalysisActionPerformed(java.awt.event.ActionEvent evt) {
        lineAnalysisAction();
    }

 
    /**
     * Action of the execution button of Read File(Retardance).
     */
    private void _readActionPA()
    {
        if(Main.N_RESULT_FRAMES>11)
        {
            Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
        
        fc.setAcceptAllFileFilterUsed(true);
        
        RetFileFilter filter_ret = new RetFileFilter();
        fc.addChoosableFileFilter(filter_ret);
        
        TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
        fc.addChoosableFileFilter(filter_txt_ret);
        
        if (Main.DATA_READ_FORMAT == 0)         fc.setFileFilter(filter_ret);        
        if (Main.DATA_READ_FORMAT == 2)         fc.setFileFilter(filter_txt_ret);
        
        fc.setMultiSelectionEnabled(true);
        fc.setApproveButtonText(StrLst[5][StringList.LANGUAGE]);
        fc.setDialogTitle(StrLst[6][StringList.LANGUAGE]);
        
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] files = fc.getSelectedFiles();
            
            for(int i=0 ; i < files.length ; i++){
                if(Main.N_RESULT_FRAMES>11)
                {
                    Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                SwingWorker sw;
                File file = files[i];
                if(!file.exists()) return;

                ResultSubFrame frame = createNewResultFrame(false);
                if(frame == null) return;
                
                String filename = file.getAbsolutePath();
                RetardanceResult result_obj = frame.result_object;
                frame.setSubName(file.getName());
                
                if (filter_ret.isRet(file))
                {
                    sw = readRetBinaryPAThread(filename,result_obj,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                    Main.DATA_FOLDER = file.getParent();
                    Main.MULTI_WL_DATA_AVAILABLE = false;
                    Main.DATA_READ_FORMAT = 0;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                        frame.stokes_available = false;

                }
                else if (filter_txt_ret.isRetText(file))
                {
                    sw = readRetTextPAThread(filename,result_obj,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                    Main.DATA_FOLDER = file.getParent();
                    Main.MULTI_WL_DATA_AVAILABLE = false;
                    Main.DATA_READ_FORMAT = 2;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                        frame.stokes_available = false;

                }
                else
                {
                    Main.deleteResultFrame(frame);
                    Main.showMessageDialog(this,StrLst[370][StringList.LANGUAGE],StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                
                if(!frame.CLOSING){
                    frame.setVisible(true);
                    frame.DATA_SAVED = true;
                }
                               
                int c=0;

                while(progress_dialog!=null && !sw.isDone()){
                    c++;
                    if(c>=10000000)
                        break;
                }

            } 
            
        }
    }
    
    /**
     * Action of the execution button of Read File(Whole).
     */
    private void _readActionWPA()
    {
        // Lets the user read one or more retardance or Stokes files, each into a new result
        // window. The limit of 12 windows is checked before the chooser and again before each
        // file, so a large selection stops with the error message once 12 windows are open. A
        // missing file or an unrecognised format ends the whole loop. The frame created for an
        // unrecognised file is deleted first.
        if(Main.N_RESULT_FRAMES>11)
        {
            Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
        
        fc.setAcceptAllFileFilterUsed(true);
        
        StkFileFilter filter_stk = new StkFileFilter();
        fc.addChoosableFileFilter(filter_stk);
        
        RetFileFilter filter_ret = new RetFileFilter();
        fc.addChoosableFileFilter(filter_ret);
        
        TextStkFileFilter filter_txt_stk = new TextStkFileFilter();
        fc.addChoosableFileFilter(filter_txt_stk);
        
        TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
        fc.addChoosableFileFilter(filter_txt_ret);
        
        // The preselected filter is the last format read: 0 .ret, 1 .stk, 2 text retardance, 3
        // text Stokes. The branches below write these same codes back.
        if (Main.DATA_READ_FORMAT == 0)         fc.setFileFilter(filter_ret);
        if (Main.DATA_READ_FORMAT == 1)         fc.setFileFilter(filter_stk);
        if (Main.DATA_READ_FORMAT == 2)         fc.setFileFilter(filter_txt_ret);
        if (Main.DATA_READ_FORMAT == 3)  fc.setFileFilter(filter_txt_stk);
        
        fc.setMultiSelectionEnabled(true);
        fc.setApproveButtonText(StrLst[5][StringList.LANGUAGE]);
        fc.setDialogTitle(StrLst[6][StringList.LANGUAGE]);
        
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] files = fc.getSelectedFiles();
            
            for(int i=0 ; i < files.length ; i++){
                if(Main.N_RESULT_FRAMES>11)
                {
                    Main.showMessageDialog((JFrame) null,StrLst[213][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                SwingWorker sw;
                File file = files[i];
                if(!file.exists()) return;
                
                ResultSubFrame frame = createNewResultFrame(false);
                if(frame == null) return;

                String filename = file.getAbsolutePath();
                RetardanceResult result_object = frame.result_object;
                StokesParametersDataSet set = frame.stokes_data_set;
                frame.setSubName(file.getName());
                
                // Formats are tested in this order, and the first match wins. Retardance files set
                // NO_RECALCULATION and mark no Stokes data, since reCalcAction works from the
                // Stokes set. Stokes files allow recalculation.
                if (filter_ret.isRet(file))
                {
                    sw = readRetBinaryWPAThread(filename,result_object,frame); //result part在読み込む
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                        
                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 0;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = false;
                } else if (filter_stk.isStk(file)) {
                    sw = readStkBinaryWPAThread(filename,set,result_object,frame); //stks data setを読み込む
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);
                    
                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 1;
                    frame.NO_RECALCULATION = false;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = true;
                } else if (filter_txt_ret.isRetText(file)) {
                    sw = readRetTextWPAThread(filename,result_object,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);

                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 2;
                    frame.NO_RECALCULATION = true;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = false;

                } else if (filter_txt_stk.isStkText(file)) {
                    sw = readStkTextWPAThread(filename,set,result_object,frame);
                    showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);

                    Main.DATA_FOLDER = file.getParent();
                    Main.DATA_READ_FORMAT = 3;
                    frame.NO_RECALCULATION = false;
                    
                    if(!frame.CLOSING)
                    frame.stokes_available = true;
                } else {
                    Main.deleteResultFrame(frame);
                    Main.showMessageDialog(this,StrLst[370][StringList.LANGUAGE],StrLst[3][StringList.LANGUAGE],JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                
                // A window that is already closing is neither shown nor marked as saved.
                if(!frame.CLOSING){
                    frame.setVisible(true);
                    frame.DATA_SAVED = true;
                }
                /**
                 * Waits for the reading thread, at most about 5 seconds.
                 */
                int c=0;
                // This loop runs on the event thread. isDone turns true when doInBackground
                // returns, before done() runs, so the wait ends without the done() work that is
                // queued behind this handler. It gives up after the 11th 500 ms sleep, about 5.5
                // seconds.
                while(progress_dialog!=null && !sw.isDone()){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        java.util.logging.Logger.getLogger(MainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                    }
                    c++;
                    
                    if(c>10)
                        break;
                }
            } 
            
        }
    }

    /**
     * Opens a file by path without a chooser, using the WPA format set.
     */
    public void openFile(String path) {
        openFileWPA(path);
    }
    
    /**
     * PA open by path, with no chooser and no wait for the reader. Errors are only recorded
     * through ExceptionHandler.appendError, and only when Main.handler exists, so a failure here
     * shows no dialog. createNewResultFrame takes Main.lock_data_set again inside this block,
     * which works because Java monitors are reentrant.
     */
    public void openFilePA(String path) {
        ResultSubFrame frame;

        // ファイルが存在するかチェック
        File file = new File(path);
        
        if (file.exists() && file.isFile()) { //ファイルが存在、ファイルがディレクトリではない

        synchronized(Main.lock_data_set){
                frame = createNewResultFrame(false);
                if(frame == null) {
                    if(Main.handler!=null)
                        ExceptionHandler.appendError("Error while opening : " + path + " !\n Unable to create retardance window.");
                    return;
                }
            }
        
            String filename = file.getAbsolutePath();
            RetardanceResult result_object = frame.result_object;

            RetFileFilter filter_ret = new RetFileFilter();
            TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
            
            if (filter_ret.isRet(file))
            {
                readRetBinaryPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 0;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else if (filter_txt_ret.isRetText(file))
            {
                readRetTextPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 2;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else
            {
                Main.deleteResultFrame(frame);
                
                if(Main.handler!=null)
                    ExceptionHandler.appendError("Unknown file format : " + path+ " !");
                
                return;
            }
            
            if(!frame.CLOSING){
                frame.setSubName(file.getName());
                frame.setVisible(true);
                frame.DATA_SAVED = true;
            }
        } else {
            if(Main.handler!=null)
                ExceptionHandler.appendError("Error while opening : " + path + " !\n File doesn't exist.");
        }
    }
    
    /**
     * WPA open by path. It tests .ret, text retardance, .stk and text Stokes in that order, unlike
     * the chooser path's order. Stokes files set Main.MULTI_WL_DATA_AVAILABLE, while retardance
     * files clear it and block recalculation. The binary .stk branch leaves Main.DATA_READ_FORMAT
     * unchanged.
     */
    public void openFileWPA(String path) {
        ResultSubFrame frame;

        // ファイルが存在するかチェック
        File file = new File(path);
        
        if (file.exists() && file.isFile()) {

            synchronized(Main.lock_data_set){
                frame = createNewResultFrame(false);
                if(frame == null) {
                    if(Main.handler!=null)
                        ExceptionHandler.appendError("Error while opening : " + path + " !\n Unable to create retardance window.");
                    return;
                }
            }
        
            String filename = file.getAbsolutePath();
            RetardanceResult result_object = frame.result_object;
            StokesParametersDataSet set = frame.stokes_data_set;
            
            RetFileFilter filter_ret = new RetFileFilter();
            StkFileFilter filter_stk = new StkFileFilter();
            TextRetFileFilter filter_txt_ret = new TextRetFileFilter();
            TextStkFileFilter filter_txt_stk = new TextStkFileFilter();
            
            if (filter_ret.isRet(file))
            {
                readRetBinaryWPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);
                    
                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 0;
                frame.NO_RECALCULATION = true;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else if (filter_txt_ret.isRetText(file))
            {
                readRetTextWPAThread(filename,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[153][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = false;
                Main.DATA_READ_FORMAT = 2;
                frame.NO_RECALCULATION = true;
                
                if(!frame.CLOSING)
                    frame.stokes_available = false;
            }
            else if (filter_stk.isStk(file))
            {
                readStkBinaryWPAThread(filename,set,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = true;
                
                if(!frame.CLOSING)
                    frame.stokes_available = true;
            }
            else if (filter_txt_stk.isStkText(file))
            {
                readStkTextWPAThread(filename,set,result_object,frame);
                showProgressDialog(true,false,StrLst[482][StringList.LANGUAGE],StrLst[151][StringList.LANGUAGE]);

                Main.DATA_FOLDER = file.getParent();
                Main.MULTI_WL_DATA_AVAILABLE = true;
                Main.DATA_READ_FORMAT = 3;
                
                if(!frame.CLOSING)
                    frame.stokes_available = true;
            }
            else
            {
                Main.deleteResultFrame(frame);
                
                if(Main.handler!=null)
                    ExceptionHandler.appendError("Unknown file format : "+path+" !");
                
                return;
            }
            
            if(!frame.CLOSING){
                frame.setSubName(file.getName());
                frame.setVisible(true);
                frame.DATA_SAVED = true;
            }
        } else {
            if(Main.handler!=null)
                ExceptionHandler.appendError("Error while opening : " + path + " !\n File doesn't exist.");
        }
    }
    
    
    /**
     * Action by press of button Read(Whole).
     */
    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {
        _readActionWPA();
    }
    
    /**
     * Applies the display settings selected in the config file combo box.
     * @param CHECK_CHANGED Whether to check whether the selection changed
     * @param ASK_CONFIRMATION Whether to ask the user before applying
     */
    private void _setGraphSettings(boolean CHECK_CHANGED,boolean ASK_CONFIRMATION){
        // Applies the preset chosen in the combo box. With CHECK_CHANGED set, choosing the current
        // preset again does nothing. Errors while reading, including number format errors from the
        // file, go to the exception handler instead of propagating.
        int cfgfile_old = Main.CFGFILE_CURRENT;
        int cfgfile_new = jComboBoxDisplayConfigFile.getSelectedIndex();
        
        if(CHECK_CHANGED)
            if(cfgfile_new==cfgfile_old)    return;
        
        if(ASK_CONFIRMATION){
            int res = Main.showMessageDialog(this,StrLst[219][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.QUESTION_MESSAGE);

            // The old selection is put back through the listener-free setter, so declining does
            // not run this method again.
            if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION){
                _setComboBoxDisplayConfigFileSelectedIndex(cfgfile_old);
                return;
            }
        }
        
        Main.CFGFILE_CURRENT = cfgfile_new;
        
        try{
            _readDisplaySettings(Main.CFGFILE_CURRENT);
        }
        catch (Exception e) {
            if(Main.handler!=null)
                ExceptionHandler.appendError(e.getMessage());
        }
        
    }
    
    /**
    * adds paint settings.
    */
    private void _addGraphSettings(){
        
        // Allows up to 100 presets. With CFGFILE_NUM at 99 a 100th can still be added; at 100 the
        // limit message appears. The suggested name is "sample" plus the current count, for
        // example "sample3" when three presets exist.
        if(Main.CFGFILE_NUM>99){
            Main.showMessageDialog(this,StrLst[220][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        String ini_str = "sample"+ Integer.toString( Main.CFGFILE_NUM);
        String str_tmp  =JOptionPane.showInputDialog(this,StrLst[223][StringList.LANGUAGE],ini_str);
        
        // Cancel returns null and adds nothing. An existing name gets the same message as the
        // limit.
        if(str_tmp ==null)
            return;
        
        for(int i=0;i<Main.CFGFILE_NUM ; i++)
            if(str_tmp.equals(Main.cfgfile_names[i])){
                Main.showMessageDialog(this,StrLst[220][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        
        // The new name goes into the next free slot and becomes current. Selecting it does not
        // fire the listener, so no settings are reloaded. The preset gets a file only when
        // jMenuItemConfigAddActionPerformed saves it.
        Main.CFGFILE_NUM++;
        Main.cfgfile_names[Main.CFGFILE_NUM-1] = str_tmp;
        Main.CFGFILE_CURRENT = Main.CFGFILE_NUM-1;
        
        jComboBoxDisplayConfigFile.addItem(str_tmp);
        _setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_CURRENT);
    }
    
    /**
    * Delete paint settings
    */
    private void _deleteGraphSettings(){
        // Preset 0 can never be deleted. After confirmation, the names after the deleted one shift
        // down one slot. Deleting index 1 of [a, b, c, d] gives [a, c, d] with the count at 3; the
        // old last slot keeps a copy beyond the count.
        int delete_num = jComboBoxDisplayConfigFile.getSelectedIndex();
        
        if(delete_num==0){
            Main.showMessageDialog(this,StrLst[224][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        int res = Main.showMessageDialog(this,StrLst[222][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.QUESTION_MESSAGE);
        if(res==JOptionPane.NO_OPTION || res==JOptionPane.CLOSED_OPTION)  return;
        
        String filename = Main.cfgfile_names[delete_num];
                
        for(int i=delete_num;i<Main.CFGFILE_NUM-1;i++)
            Main.cfgfile_names[i]=Main.cfgfile_names[i+1];
        
        Main.CFGFILE_NUM--;
        
        // The combo box is rebuilt, and the default preset is selected and applied without asking.
        // Only then is the deleted preset's file removed.
        _initializeComboBoxDisplayConfigFile();
        _setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_DEFAULT);
        
        _setGraphSettings(false,false);
        
        // The file name was taken before the shift, so the deleted preset's own file is removed.
        File file = new File(Main.CFG_FOLDER+filename+".cfg");
        
        if (file.exists())
            file.delete();
    }
    
    /**
    * Selects the default paint settings and applies them after confirmation.
    */
    private void _resetActionGraphSettings(){
        // The default is first selected without firing the listener. _setGraphSettings then asks
        // for confirmation and puts back the previous preset if the user declines. When the
        // default is already current, nothing happens.
        _setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_DEFAULT);
        _setGraphSettings(true,true);
    }


    /**
     * Initialize ComboBoxDisplayConfigFile
     */
    private void _initializeComboBoxDisplayConfigFile() {
        // Set combo box of CFG file
        // Remove all listeners
        for (ActionListener al : jComboBoxDisplayConfigFile.getActionListeners()) {
            // Listeners are detached first because removeAllItems and addItem change the selection
            // and would fire action events, running _setGraphSettings for each change. Adding one
            // lambda afterwards also replaces the listener from initComponents, so exactly one
            // listener remains.
            jComboBoxDisplayConfigFile.removeActionListener(al);
        }
        // Set items
        jComboBoxDisplayConfigFile.removeAllItems();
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
        // An index outside the list is ignored. Detaching the listeners around setSelectedIndex
        // selects the preset without running _setGraphSettings.
        if (index >= 0 && index < jComboBoxDisplayConfigFile.getItemCount()) {
            // Remove all listeners
            for (ActionListener al : jComboBoxDisplayConfigFile.getActionListeners()) {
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
        // Loads one preset file into local values that start at the current defaults. It then
        // applies them to every result frame, to the defaults for new frames, to the graph bounds
        // and to Calculation_2's WPA parameters. A missing file changes nothing. The index is
        // checked against the array length, not against CFGFILE_NUM.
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
            if (!new File(Main.CFG_FOLDER + File.separator + filename).exists()) {
                return;   // Do not do anything if CFG file does not exist
            }
            try (FileInputStream fis = new FileInputStream(Main.CFG_FOLDER + filename)) {
                prop.load(fis);
            }
            String value;
            // Graph Boundaries
            value = prop.getProperty("LINE_Xmin", "0");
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
            monochrome_color = new Color(monochrome_color_r, monochrome_color_g, monochrome_color_b);
            value = prop.getProperty("COLORMAP_ID", "0");
            colormap_id = Integer.valueOf(value);
            value = prop.getProperty("STEP_NUM", "10");
            step_num = Integer.valueOf(value);
            value = prop.getProperty("THRESHOLD", "50");
            // The THRESHOLD key holds the upper threshold and THRESHOLD_LOW the lower one,
            // matching how _saveDisplaySettings writes them.
            threshold_high = Float.valueOf(value);
            value = prop.getProperty("THRESHOLD_LOW", "0");
            threshold_low = Float.valueOf(value);
            value = prop.getProperty("ARROW", "false");
            arrow = Boolean.valueOf(value);
            value = prop.getProperty("ARROW_FIXED_LENGTH", "true");
            arrow_fixed_length = Boolean.valueOf(value);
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
            // An IOException is logged, and the values read so far, with defaults for the rest,
            // are still applied below.
            if (Main.handler != null) {
                ExceptionHandler.appendError(e, e.getMessage());
            }
        }

        // Frames and defaults are updated under Main.lock_data_set, the same lock the read tasks
        // hold while attaching new data. small_retardation_whitening reaches only the defaults,
        // not the open frames.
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
            // The 3D window redraws at once, and an open spike filter window refreshes from the
            // new values.
            Main.frame3D.showGraph();
        }
        // Update Spike Filter Frame
        if (this.spikefilter_settings_frame != null) {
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

        // Writes the current display conditions of Main.result_frame, the graph bounds and
        // Calculation_2's WPA parameters into the preset file, then makes them the defaults for
        // new frames. Every key _readDisplaySettings reads is written here, so a saved preset
        // reloads to the same values. Without a result frame, nothing is saved.
        int res = 0;
        // RESULT frame does not exist
        if (Main.result_frame == null) {
            Main.showMessageDialog(this, StrLst[560][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE],
                    0);
            return;
        }

        // Check existing
        String filepath = Main.CFG_FOLDER + Main.cfgfile_names[cfgfile_num] + ".cfg";
        // Whatever the dialog type, a result of 1 leaves the file untouched. Without confirmation,
        // res stays 0 and the file is written.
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
        // Closed graph windows leave zeros in these arrays, and those zeros are saved.
        getGraphsBounds(bounds_3D, bounds_line, bounds_area);
        int display_mode = Main.result_frame.getDisplayMode();
        Color monochrome_color = Main.result_frame.getMonochromeColor();
        int colormap_id = Main.result_frame.getColormapID();
        int step_num = Main.result_frame.getStepNumber();
        // threshold and threshold_high hold the same value. It is stored under THRESHOLD, the key
        // the reader maps to the upper threshold.
        float threshold = Main.result_frame.getThresholdHigh();
        float threshold_low = Main.result_frame.getThresholdLow();
        float threshold_high = Main.result_frame.getThresholdHigh();
        boolean arrow = Main.result_frame.isArrowEnabled();
        boolean arrow_fixed_length = Main.result_frame.isArrowLengthFixed();
        int arrow_length = Main.result_frame.getArrowFixedLength();
        float arrow_factor = Main.result_frame.getArrowFactor();
        int arrow_interval = Main.result_frame.getArrowInterval();
        // The arrow threshold values come from the defaults, and the unit, binary mask and
        // angle-display values from WindowDisplayMode statics, not from the frame.
        boolean arrow_thres_on = WindowDisplayMode.DEFAULT_ARROW_THRESHOLD;
        float arrow_thres = WindowDisplayMode.DEFAULT_arrows_threshold;
        boolean autoscale = Main.result_frame.isAutoScaled();
        float max = Main.result_frame.getMax();
        float min = Main.result_frame.getMin();
        int min_step = Main.result_frame.getStepMin();
        int max_step = Main.result_frame.getMaxStep();
        int color_freq = Main.result_frame.getColorFrequency();
        boolean PA_WPA = false;
        int r_min = PA_WPA ? Calculation_2.r_min_PA : Calculation_2.r_min_WPA;
        int r_max_g = PA_WPA ? Calculation_2.r_max_g_PA : Calculation_2.r_max_g_WPA;
        int r_med = PA_WPA ? Calculation_2.r_med_PA : Calculation_2.r_med_WPA;
        float t_min = PA_WPA ? Calculation_2.t_min_PA : Calculation_2.t_min_WPA;
        float t_max_g = PA_WPA ? Calculation_2.t_max_g_PA : Calculation_2.t_max_g_WPA;
        float t_med = PA_WPA ? Calculation_2.t_med_PA : Calculation_2.t_med_WPA;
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
            try (FileOutputStream fos = new FileOutputStream(filepath)) {
                prop.store(fos, "");
            }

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

	
	//----------------------------------------BACKGROUND THREADS ---------------------------------------------//
		
	class TaskCalculation extends SwingWorker<Void, Void>
	{
		ResultSubFrame result_frame;
		
		TaskCalculation(final ResultSubFrame rf)	{result_frame = rf;}
		
        /**
         * Recalculates in the background. done() hides the dialog and the bar, and its
         * setProgress(100) still sends a progress event to this frame.
         */
        @Override
        protected Void doInBackground()
        {			
    		// A null frame does nothing, and done() still hides the dialog.
    		if (result_frame==null)	return null;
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
    
  
//------------------------------------ SAVE ACTION --------------------------------------//
    
    private void _saveActionWPA()
    {
    	// Saves Main.result_frame in a format picked in the chooser. readInfoFields runs first, so
    	// edits in the frame's information fields are stored too. In normal mode all four formats
    	// are offered and the last one used is preselected. In operator mode only the configured
    	// format is added, and for accuracy mode 3 the Stokes formats are not added.
    	final ResultSubFrame frame = Main.result_frame;
    	if (frame == null) return;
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
        	case 0:
        		fc.setFileFilter(filter_ret);
        		break;
        	case 1: // save as stk file
        		// When ACCURACY_MODE is 3, the Stokes formats (stk, stk.txt) are not preselected.
        		if (frame.ACCURACY_MODE != 3) fc.setFileFilter(filter_stk);
        		break;
        	case 2:
        		fc.setFileFilter(filter_txt_ret);
        		break;
        	case 3:
        		if (frame.ACCURACY_MODE != 3) fc.setFileFilter(filter_txt_stk);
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
		// An open dialog with a save-style button text is used, so the chooser itself never asks
		// about overwriting; the code below asks instead.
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
			// The chosen filter is recognised by its description, and a missing extension is
			// appended. For example, "sample" becomes "sample.ret", "sample.ret.txt", "sample.stk"
			// or "sample.stk.txt".
			FileFilter ff = fc.getFileFilter();
			if (ff.getDescription().equals(filter_ret.getDescription()))
			{ // ret file
				// check for proper file extension
				if (!filter_ret.isRet(file)) filename += ".ret";
    			// A result of 1 from the overwrite question cancels the save. Any other answer
    			// overwrites the file.
    			if (RetIOWPA.fileExistCheck(filename))
    			{
                    int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.OK_CANCEL_OPTION);
                    if (ret==1) return;
                }
    			saveRetBinaryWPAThread(filename, result_object, frame);
    			// show progress dialog
    			showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
    			//
    			Main.DATA_FOLDER = file.getParent();
    			// The format codes match the read side: 0 .ret, 1 .stk, 2 text retardance, 3 text
    			// Stokes.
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
    
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt)                                            
    {                                                
    	// Saving is skipped while there is no current frame or while it is closing.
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
    	// Area counterpart of lineAnalysisAction, using CURRENT_FUNCTION 1. Reopening turns circle
    	// extraction off and area display on again.
    	if (Main.N_RESULT_FRAMES == 0) return;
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
    	// Returns null with a message when there is no frame or when NO_RECALCULATION is set. The
    	// code here sets that flag for retardance files and after aborted measurements. Otherwise
    	// it starts a TaskCalculation with an indeterminate dialog that is not interruptible.
    	if (result_frame==null)
		{ 
			Main.showMessageDialog(this, StrLst[317][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		if (result_frame.NO_RECALCULATION)
		{
			// show a message that no recalculation may be performed on this file
			Main.showMessageDialog(this, StrLst[554][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		//
		TaskCalculation thread = new TaskCalculation(result_frame);
    	thread.addPropertyChangeListener(this);
        thread.execute();
        // show indeterminated progress dialog
        showProgressDialog(false, true, StrLst[484][StringList.LANGUAGE], StrLst[311][StringList.LANGUAGE]);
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
    	// Works on a copy of the frame's Stokes set taken under the lock, so filter() never
    	// changes the stored data. The frame's own result object is rewritten in place without the
    	// lock. Modes 3 and 4 may re-evaluate K; mode 1 does not use it. After the mode-specific
    	// calculation come, in order: axis conversion, the unfiltered snapshot, spike removal and
    	// the display refresh.
    	if (rframe == null) return; // check for a valid selected frame
		ResultSubFrame frame = rframe;
		// create temporary stokes data set by reading the data under the lock
		StokesParametersDataSet stokes_data_set = null;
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
			float K = frame.K_dispersion_parameter;
			if (RECALCULATE_K)
			{
				if (frame.K_AUTOEVALUATION)
				{
					K = frame.evaluateK();
					if (Float.isNaN(K)) K = frame.K_dispersion_parameter; // keep the old K if computing a new one failed
				}
			}
			rframe.K_dispersion_parameter = K; // setting K to the current
			// update the parameters in the additionals frame
			if (frame.material_settings_frame!=null) frame.material_settings_frame.updateFields();
			// update the displayed parameters in the extended dialog
			if (ResultSubFrame.K_AUTOEVALUATION_DEFAULT) Main.mainframe.detailed_settings_panel_WPA.setMaterialParameterCaption(K);
			if ( frame.ACCURACY_MODE == 1 || frame.ACCURACY_MODE == 2 )
			{
				// standard evaluation of the retardance
				Calculation_2.calcRetardance(stokes_data_set, result_object, 1, 2, 3, K, 10.0F, Main.MEASUREMENT_ALGORITHM);
				// additional low-pass filtering
				if (frame.ACCURACY_MODE == 2)
				{
					// check the level of filtering
					int  radius = ResultSubFrame.getFilteringRadius(false);
					// Accuracy 2 adds low-pass smoothing. A radius other than
					// FILTERING_LEVELS_HIGH_ACC[0] gets one pass at that radius. That value itself
					// is replaced by two passes at FILTERING_LEVELS_HIGH_ACC[1].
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
				Calculation_2.calcRetardanceSuperTriple(frame.data_refset, stokes_data_set, result_object, 1, 2, 3, K, 10.0F, Main.MEASUREMENT_ALGORITHM);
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
					// The quadruple path uses evaluateKQuadruple and passes the same K twice, with
					// positions 1 to 4.
					K = frame.evaluateKQuadruple();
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
				// The single-wavelength path uses the frame's position ww_wl and its wavelength
				// from Main.wavelengthWPA. Accuracy 2 adds one low-pass pass at the standard
				// radius.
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
		// The unfiltered snapshot is taken after the axis conversion but before spike removal, so
		// it holds the retardance without spikes removed.
		frame.setRetUnfiltered(result_object.retardance); // set up the unfiltered (original) retardance image
		// remove spikes if the spike filter is enabled
		if (frame.isSpikeFilterON()) Calculation_2.spikeRemoval(result_object, ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);
		frame.result_object = result_object; // update the result object
		frame.updateDisplaySimple(true, true);
		frame.updateDisplay(false);
    }
    
    /**
     * Format codes: 0 png, 1 bmp, 2 jpg, 3 tiff; any other value writes nothing. A shown S0
     * overlay is switched off and the display redrawn before the image is taken, then switched
     * back on. Write errors are only logged.
     */
    public void saveDisplayImage(ResultSubFrame result_frame, String filepath, int format)
    {
    	BufferedImage image = null;
    	if (result_frame == null) return;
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
		// The display is refreshed in every case once the write has finished.
		result_frame.updateDisplaySimple(true, false);
    }



	//<editor-fold defaultstate="collapsed" desc=" メインフレームのクローズ実装に関する ">
	public class TaskCloseOperation implements Runnable {
		//終了処理のバックグラウンド実行

		public TaskCloseOperation() {
		}

		/**
		 * Saves the init data and stops the camera preview and library, then ends the process with
		 * System.exit. The exit also ends the thread showing the close window.
		 */
		@Override
		public void run() {
			//INIファイル保存
			main.writeInitData();

			//stopping...
			if (Main.camera_dialog != null) {
				Main.camera_dialog.cameraStopPreview();
				Main.camera_dialog.stopLibrary();
			}

			if (Main.USE_MOTOR) {
			}
			System.exit(0);
		}
	}

	private static class TaskCloseWindow implements Runnable {
		private TaskCloseWindow() {
		}

		/**
		 * Shows the closing notice. The class is static, so it holds no reference to the frame.
		 */
		@Override
		public void run() {
			CloseFrame frame = new CloseFrame();
			frame.setBackground(Color.white);
			frame.setVisible(true);
		}
	}

	//</editor-fold>

	//画像保存
	public void saveDisplayImageAction(ResultSubFrame result_frame) {
		// Asks for an image file and writes the display of Main.result_frame. The parameter is
		// only checked for null and closing, and the button handler passes Main.result_frame
		// itself. The codes match saveDisplayImage: png 0, bmp 1, jpg 2. tiff is not offered here.
		if (result_frame == null) {
			return;
		}
		if (result_frame.CLOSING) {
			return;
		}
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
		fc.setAcceptAllFileFilterUsed(false);

		BmpFileFilter filter_bmp = new BmpFileFilter();
		PngFileFilter filter_png = new PngFileFilter();
		JpgFileFilter filter_jpg = new JpgFileFilter();

		if (!OPERATOR_MODE) {
			fc.addChoosableFileFilter(filter_bmp);
			fc.addChoosableFileFilter(filter_png);
			fc.addChoosableFileFilter(filter_jpg);

			switch (Main.IMAGE_SAVE_FORMAT) {
				case 0:
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.setFileFilter(filter_jpg);
					break;
			}
		} else {
			switch (Main.IMAGE_SAVE_FORMAT_OPERATOR) {
				case 0:
					fc.addChoosableFileFilter(filter_png);
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.addChoosableFileFilter(filter_bmp);
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.addChoosableFileFilter(filter_jpg);
					fc.setFileFilter(filter_jpg);
					break;
			}
		}

		fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[558][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file == null) {
				Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filename = file.getAbsolutePath();
			FileFilter ff = fc.getFileFilter();
			if (ff.getDescription().equals(filter_png.getDescription())) {
				if (!filter_png.isPng(file)) {
					filename += ".png";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					// Here only NO_OPTION cancels; any other answer overwrites the existing file.
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				saveDisplayImage(Main.result_frame, filename, 0);

				Main.DATA_FOLDER = file.getParent();
				Main.IMAGE_SAVE_FORMAT = 0;
			} else if (ff.getDescription().equals(filter_bmp.getDescription())) {
				if (!filter_bmp.isBmp(file)) {
					filename += ".bmp";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				saveDisplayImage(Main.result_frame, filename, 1);

				Main.DATA_FOLDER = file.getParent();
				Main.IMAGE_SAVE_FORMAT = 1;
			} else if (ff.getDescription().equals(filter_jpg.getDescription())) {
				if (!filter_jpg.isJpg(file)) {
					filename += ".jpg";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				saveDisplayImage(Main.result_frame, filename, 2);

				Main.DATA_FOLDER = file.getParent();
				Main.IMAGE_SAVE_FORMAT = 2;
			}
		}
	}

	private void jButtonSaveDisplayImageActionPerformed(java.awt.event.ActionEvent evt) {
		if (Main.result_frame == null) {
			return;
		}
		if (Main.result_frame.CLOSING) {
			return;
		}
		saveDisplayImageAction(Main.result_frame);
	}

	/**
	 * Calibration capture, run on the event thread. It moves to the selected position and starts a
	 * raw collection with the typed frame count. It then busy-polls getRawData until it returns 0,
	 * asks for a file and writes the buffer as text. There is no abort check, so the window does
	 * not respond until the camera finishes.
	 */
	private void jButtonHoseiDataShutokuStartActionPerformed(java.awt.event.ActionEvent evt) {
		//モーター位置合わせ
		int lambda_num = jComboBoxHoseiDataShutokuWl.getSelectedIndex();

		MotorControl_2.motorGoTo(lambda_num);

		if (!Main.USE_MOTOR) { //motor operation is simulated
			Main.showMessageDialog(progress_dialog, StrLst[2][StringList.LANGUAGE] + Integer.toString(lambda_num + 1), StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
		}

		// Integer.valueOf throws NumberFormatException for text that is not an integer, before
		// anything is started.
		int maisuu = Integer.valueOf(jTextFieldHoseiDataShutokuMaisuu.getText());

		// The buffer has the ROI size, Main.ROI_WIDTH by Main.ROI_HEIGHT, not the WPA output size.
		int size = Main.ROI_WIDTH * Main.ROI_HEIGHT;

		float[] gazo = new float[size];

		//データ収集（生画像）
		Main.camera_dialog.dataCollectionAnaWPA(maisuu, 0L, 0, 0, 0, 0, (lambda_num + 1));

		int res = -1;

		while (res != 0) {
			res = Main.camera_dialog.getRawData(size, gazo);
		}

		float[] data = new float[size];

		for (int c = 0; c < size; c++) {
			data[c] = gazo[c];
		}

		//データ書き出し
		JFileChooser fc = new JFileChooser();
		fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[13][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String filename = file.getAbsolutePath();

			//write data
			RetIOWPA.writeDataText(filename, gazo);
		} else {
			// Cancelling the chooser is recorded as a write failure, and the captured data are
			// discarded.
			if (Main.handler != null) {
				ExceptionHandler.appendError("Unable to write raw data!");
			}
		}
	}

	//<editor-fold defaultstate="collapsed" desc=" 終了処理のcallback ">
	protected void close() {
		// Main.CLOSING is raised first, then two threads start. Thread "1" shows the closing
		// notice; thread "2" saves settings, stops the camera and exits. The exit in thread "2"
		// ends the process, whatever thread "1" is doing.
		Main.CLOSING = true;

		Runnable task1 = new TaskCloseWindow();
		Thread worker1 = new Thread(task1);
		worker1.setName("1");
		worker1.start();

		Runnable task2 = new TaskCloseOperation();
		Thread worker2 = new Thread(task2);
		worker2.setName("2");
		worker2.start();
	}


	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		close();
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc=" 生画像の保存 ">
	private void _saveRawImageAction(ResultSubFrame result_frame) {
		// Converts the frame's s0_ana into an 8-bit grey image of the WPA output size and asks
		// where to save it. A frame without s0_ana returns silently. Each value is truncated, then
		// clamped: 312.7 gives 255, -3.2 gives 0, and 87.9 gives grey (87, 87, 87).
		if (result_frame == null) {
			return;
		}
		if (result_frame.CLOSING) {
			return;
		}

		final int w = Main.W_WPA_AFTER;
		final int h = Main.H_WPA_AFTER;
		final int size = w * h;

		float[] img_data = result_frame.s0_ana;
		if (img_data == null) {
			return;
		}

		//converte
		int[] data = new int[size];
		for (int i = 0; i < size; i++) {
			int rgb = (int) img_data[i];
			rgb = (rgb < 0) ? 0 : rgb;
			rgb = (rgb > 255) ? 255 : rgb;
			Color c = new Color(rgb, rgb, rgb);
			data[i] = c.getRGB();
		}
		// setRGB reads exactly w * h values, row by row, with scan width w.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, data, 0, w);

		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
		fc.setAcceptAllFileFilterUsed(false);

		BmpFileFilter filter_bmp = new BmpFileFilter();
		PngFileFilter filter_png = new PngFileFilter();
		JpgFileFilter filter_jpg = new JpgFileFilter();

		if (!OPERATOR_MODE) {
			fc.addChoosableFileFilter(filter_bmp);
			fc.addChoosableFileFilter(filter_png);
			fc.addChoosableFileFilter(filter_jpg);

			switch (Main.RAWIMAGE_SAVE_FORMAT) {
				case 0:
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.setFileFilter(filter_jpg);
					break;
			}
		} else {
			switch (Main.RAWIMAGE_SAVE_FORMAT_OPERATOR) {
				case 0:
					fc.addChoosableFileFilter(filter_png);
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.addChoosableFileFilter(filter_bmp);
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.addChoosableFileFilter(filter_jpg);
					fc.setFileFilter(filter_jpg);
					break;
			}
		}

		fc.setApproveButtonText(StrLst[236][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[557][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file == null) {
				Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filename = file.getAbsolutePath();
			FileFilter ff = fc.getFileFilter();
			if (ff.getDescription().equals(filter_png.getDescription())) {
				if (!filter_png.isPng(file)) {
					filename += ".png";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				//write image
				try {
					ImageIO.write(image, "png", new File(filename));
				} catch (IOException ex) {
					if (Main.handler != null) ExceptionHandler.appendError(ex, "I/O writing error : writing error [" + filename + "]");
					// A write error is logged and shown, and the remembered format is left
					// unchanged.
					Main.showMessageDialog(this, StrLst[422][StringList.LANGUAGE] + " [" + file.getName() + "] " + StrLst[425][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Unlike the display-image save, this path does not update Main.DATA_FOLDER; only
				// the remembered raw-image format changes.
				Main.RAWIMAGE_SAVE_FORMAT = 0;
			} else if (ff.getDescription().equals(filter_bmp.getDescription())) {
				if (!filter_bmp.isBmp(file)) {
					filename += ".bmp";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				//write image
				try {
					ImageIO.write(image, "bmp", new File(filename));
				} catch (IOException ex) {
					if (Main.handler != null) ExceptionHandler.appendError(ex, "I/O writing error : writing error [" + filename + "]");
					Main.showMessageDialog(this, StrLst[422][StringList.LANGUAGE] + " [" + file.getName() + "] " + StrLst[425][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
					return;
				}

				Main.RAWIMAGE_SAVE_FORMAT = 1;
			} else if (ff.getDescription().equals(filter_jpg.getDescription())) {
				if (!filter_jpg.isJpg(file)) {
					filename += ".jpg";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				//write image
				try {
					ImageIO.write(image, "jpg", new File(filename));
				} catch (IOException ex) {
					if (Main.handler != null) ExceptionHandler.appendError(ex, "I/O writing error : writing error [" + filename + "]");
					Main.showMessageDialog(this, StrLst[422][StringList.LANGUAGE] + " [" + file.getName() + "] " + StrLst[425][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
					return;
				}

				Main.RAWIMAGE_SAVE_FORMAT = 2;
			}
		}

	}

	//</editor-fold>

	public void saveRawImage(final ResultSubFrame rframe, final String filepath, final int format) {
		// Non-interactive variant. It uses rframe's s0_ana, or else the raw_image buffer from the
		// last measurement, and writes png (0), bmp (1) or jpg (2); other codes write nothing. A
		// null rframe is allowed. Errors are only logged.
		final int w = Main.W_WPA_AFTER;
		final int h = Main.H_WPA_AFTER;
		final int size = w * h;

		//buffer img_data
		float[] image_data = null;

		if (rframe != null) {
			image_data = rframe.s0_ana;
		}

		if (image_data == null) {
			image_data = raw_image;
		}

		if (image_data == null) {
			return;
		}

		//変換
		int[] data = new int[size];
		for (int i = 0; i < size; i++) {
			int rgb = (int) image_data[i];
			rgb = (rgb < 0) ? 0 : rgb;
			rgb = (rgb > 255) ? 255 : rgb;
			Color c = new Color(rgb, rgb, rgb);
			data[i] = c.getRGB();
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, data, 0, w);

		//画像の保存
		try {
			if (format == 0) {
				ImageIO.write(image, "png", new File(filepath));
			} else if (format == 1) {
				ImageIO.write(image, "bmp", new File(filepath));
			} else if (format == 2) {
				ImageIO.write(image, "jpg", new File(filepath));
			}
		} catch (IOException ex) {
			if (Main.handler != null) ExceptionHandler.appendError(ex, "I/O writing error : writing error [" + filepath + "]");
		}
	}

	private void jButtonSaveRawImageActionPerformed(java.awt.event.ActionEvent evt) {

		if (Main.result_frame == null) {
			return;
		}
		if (Main.result_frame.CLOSING) {
			return;
		}
		_saveRawImageAction(Main.result_frame);
	}

	/**
	 * Toggles the enlargement window, with Main.ENLARGE as its state. When on, it hides the window
	 * and restores the dark 1-pixel border. When off with a window present, it shows it with a red
	 * 2-pixel border. When off with none, it creates and shows a new one. Main.enlargement_frame
	 * must exist whenever ENLARGE is true.
	 */
	private void jButtonEnlargementActionPerformed(java.awt.event.ActionEvent evt) {
		if (Main.N_RESULT_FRAMES == 0) {
			return;
		}
		if (Main.ENLARGE) {
			//表示状態の変更（非表示）
			Main.ENLARGE = false;
			Main.enlargement_frame.setVisible(false);
			jButtonEnlargement.setBorder(BorderFactory.createLineBorder(new Color(51, 51, 51), 1));
		} else {
			if (Main.enlargement_frame != null) {
				//表示状態の変更（画面に表示）
				Main.enlargement_frame.setVisible(true);
				Main.ENLARGE = true;
				jButtonEnlargement.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
				return;
			}

			//フレームの作成
			Main.enlargement_frame = new SubEnlargementFrame(this, Main.result_frame);
			Main.ENLARGE = true;

			//表示状態（画面に表示）
			Main.enlargement_frame.setVisible(true);
		}
	}

	/**
	 * Rotation is proportional to the movement since the last event, scaled by the top menu's
	 * size. With a 1060 by 42 top menu, moving 10 pixels right gives -450 * 10 / 1060 ≈ -4.2 about
	 * Z. Moving 5 pixels down gives 36 * 5 / 42 ≈ 4.3 about Y.
	 */
	private void jPanelSphereMouseDragged(java.awt.event.MouseEvent evt) {
		if (spherepanel == null) {
			return;
		}

		i_cur = evt.getX();
		j_cur = evt.getY();

		float angle_z = (float) (-450.0 * (i_cur - i_start) / jPanelTopMenu.getWidth());
		float angle_y = (float) (36.0 * (j_cur - j_start) / jPanelTopMenu.getHeight());

		spherepanel.rotationZ(angle_z);
		spherepanel.rotationY(angle_y);

		i_start = evt.getX();
		j_start = evt.getY();

		spherepanel.paint(null);
	}

	private void jPanelSphereMousePressed(java.awt.event.MouseEvent evt) {
		i_start = evt.getX();
		j_start = evt.getY();
	}

	/**
	 * Flips the checkbox visibility and the sphere's logo mode together. The constructor calls
	 * switchLogoMode once, and from then on both alternate in step.
	 */
	private void _switchLogoMode() {
		if (spherepanel == null) {
			return;
		}

		CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE = !CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE;
		jCheckBoxSphereEnlargement.setVisible(CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE);

		spherepanel.switchLogoMode();

		spherepanel.paint(null);
	}


	//<editor-fold defaultstate="collapsed" desc=" ルーラー関連の機能 ">
	private void _setRuler() {
		// Viewports are validated first in every case. An open ruler settings window is only
		// brought to the front. Otherwise the window is created and placed at (800, 450), and
		// RULER_EDIT is turned on. When no enlargement is showing, a new enlargement window is
		// also created.
		Main.validateViewportsAllResultFrames();

		if (Main.rulerframe != null) {
			Main.rulerframe.toFront();
			return;
		}

		Rectangle b = this.getBounds();
		int X = b.x + (b.width - 330) >> 1;
		int Y = b.y + (b.height - 210) >> 1;

		Main.rulerframe = new RulerSettingsFrame(this, X, Y);
		Main.rulerframe.setLocation(800, 450);
		Main.rulerframe.setVisible(true);
		RULER_EDIT = true;

		//拡大画面の表示
		if (!Main.ENLARGE) {
			//フレームの作成
			Main.enlargement_frame = new SubEnlargementFrame(this, Main.result_frame);
			Main.ENLARGE = true;

			//表示状態（画面に表示）
			Main.enlargement_frame.setVisible(true);
		}
	}

	/**
	 * Ruler toggle, tracked by entry 2 of Main's function list. Stopping removes the entry,
	 * disposes the settings window and hides the rule on every result window. Starting pushes the
	 * entry, shows the rule on every window and shows or creates the enlargement window.
	 */
	private void jButtonRulerActionPerformed(java.awt.event.ActionEvent evt) {
		if (Main.N_RESULT_FRAMES == 0) {
			return;
		}
		if (Main.functionIsStarted(2)) {
			//stop ruler
			Main.functionDelete(2);

			//非表示
			if (Main.rulerframe != null) {
				Main.rulerframe.dispose();
				Main.rulerframe = null;
			}
			Main.mainframe.RULER_EDIT = false;

			// Every result frame slot is visited. Empty slots are skipped.
			for (int i = 0; i < Main.MAX_N_RESULT_FRAMES; i++) {
				if (Main.result_frames[i] != null) {
					Main.result_frames[i].result_panel.DISPLAY_RULE = false;
					Main.result_frames[i].updateScreen();
				}
			}
		} else {
			//start ruler
			Main.functionPush(2);
			RULER_EDIT = true;

			//表示
			for (int i = 0; i < Main.MAX_N_RESULT_FRAMES; i++) {
				if (Main.result_frames[i] != null) {
					Main.result_frames[i].result_panel.DISPLAY_RULE = true;
					Main.result_frames[i].updateScreen();
				}
			}

			//拡大画面の表示
			if (Main.enlargement_frame != null) {
				//表示状態の變更（画面に表示）
				Main.enlargement_frame.setVisible(true);
				Main.ENLARGE = true;
				return;
			} else if (!Main.ENLARGE) {
				//フレームの作成
				Main.enlargement_frame = new SubEnlargementFrame(this, Main.result_frame);
				Main.ENLARGE = true;

				//表示状態（画面に表示）
				Main.enlargement_frame.setVisible(true);
			}

			//検証
			Main.validateViewportsAllResultFrames();
		}
	}
	//</editor-fold>

	private void jButtonFilterActionPerformed(java.awt.event.ActionEvent evt) {
		// Debug action. It smooths Main.result_frame's retardance and angle in place with radius 5
		// while holding the data lock. A current frame must exist.
		ResultSubFrame frame = Main.result_frame;

		RetardanceResult result_object = frame.result_object;

		synchronized (Main.lock_data_set) {
			Calculation_2.lowPassFilter(result_object.retardance, result_object.angle, result_object.retardance, result_object.angle, 5, result_object.W, result_object.H);
		}

		frame.updateDisplay(false);
	}

	private void jButtonResetDataActionPerformed(java.awt.event.ActionEvent evt) {
		RetardanceResult result_object = Main.newResultObject(Main.W_WPA_AFTER, Main.H_WPA_AFTER);
		if (result_object == null) {
			return;
		}

		int w = result_object.W;
		int h = result_object.H;
		int c = 0;
		float[] r = result_object.retardance;

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				c++;
			}
		}

		Main.result_frame.result_object = result_object;
		Main.result_frame.updateDisplay(false);
	}

	//<editor-fold defaultstate="collapsed" desc=" automatic evaluation ">

	//<editor-fold defaultstate="collapsed" desc=" 自動解析 ">
	public void materialParameterAutoEvaluationAction(ResultSubFrame rframe) {
		// Opens the automatic material-parameter window beside rframe, or beside Main.result_frame
		// when rframe is null. It goes to the right of the frame unless 320 pixels there would
		// pass the screen edge and there is room on the left. Example: a frame at x 900 and width
		// 500 on a 1280-wide screen gives X = 1400, which is too far, so X = 900 - 320 = 580.
		if (rframe == null) {
			rframe = Main.result_frame;
		}
		if (rframe == null) {
			Main.showMessageDialog((JFrame) null, StrLst[317][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//周辺フレームのサイズを取得
		Rectangle b = rframe.getBounds();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();

		int X = b.x + b.width;
		int Y = b.y;

		//ディスプレイ内に収まらない場合は表示を調整する
		if (X + 320 > d.width) {
			if (b.x - 320 >= 0) {
				X = b.x - 320;
			}
		}

		//ウィンドウの表示
		if (material_evaluation_frame != null) {
			material_evaluation_frame.toFront();
			material_evaluation_frame.setLocation(X, Y);
			return;
		}

		//ウィンドウの表示（親ウィンドウを指定して、常にその上に設定する）
		rframe.material_evaluation_frame = material_evaluation_frame = new MaterialParameterAutoEvaluationFrame(this, rframe, X, Y);
		material_evaluation_frame.setVisible(true);
	}

	//</editor-fold>

	//</editor-fold>




/*-------------------------------------*/
/*		材料登録ダイアログ開始			*/
/*-------------------------------------*/
public void materialRegistrationAction()
{
	// DRAWING_ENABLED is saved in DRAWING_ENABLED_OLD before the window opens. The window is
	// centred: for a 1260 by 996 main window at (0,0), X = (1260 - 420) >> 1 = 420 and Y = (996 -
	// 295) >> 1 = 350. An open window is raised and moved back to that centre.
	Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;

	Rectangle b = this.getBounds();
	int X = b.x + ((b.width - 420 ) >> 1);
	int Y = b.y + ((b.height - 295 ) >> 1);
	if( material_registration_frame != null )
	{
		material_registration_frame.toFront();
		material_registration_frame.setLocation(X,Y);
		return;
	}
	material_registration_frame = new MaterialRegistrationFrame(this,X,Y);

	material_registration_frame.setVisible(true);
}
/*-----------------------------------*/
/*		メニューアイテム クリック動作	*/
/*-----------------------------------*/
// "初期化"
private void jMenuItemInitializeActionPerformed(java.awt.event.ActionEvent evt) {
	// These menu handlers only click the matching button, so the button's handler and enabled
	// state decide what happens.
	jButtonInitialize.doClick();
}
// "測定"
private void jMenuItemMeasurementActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonMeasurement.doClick();
}
// "原画像保存"
private void jMenuItemSaveRawImageActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonSaveRawImage.doClick();
}
// "表示画像保存"
private void jMenuItemSaveDisplayImageActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonSaveDisplayImage.doClick();
}
// "簡易保存"
private void jMenuItemQuickSaveActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonQuickSave.doClick();
}
// "直線解析"
private void jMenuItemLineAnalysisActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonLineAnalysis.doClick();
}
// "面積解析"
private void jMenuItemAreaAnalysisActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonAreaAnalysis.doClick();
}
// "距離測定"
private void jMenuItemRulerActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonRuler.doClick();
}
// "拡大"
private void jMenuItemEnlargementActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonEnlargement.doClick();
}
// "3D"
private void jMenuItem3DViewActionPerformed(java.awt.event.ActionEvent evt) {
	jButton3DView.doClick();
}
// "送り画像切替"
private void jMenuItemFrameNumActionPerformed(java.awt.event.ActionEvent evt) {
	// Centred in the same way as the material registration window, for a 320 by 200 window.
	Rectangle b = this.getBounds();
	int X = b.x + ((b.width - 320 ) >> 1);
	int Y = b.y + ((b.height - 200 ) >> 1);
	if( framenumber_def_frame != null )
	{
		framenumber_def_frame.toFront();
		framenumber_def_frame.setLocation(X,Y);
		return;
	}
	framenumber_def_frame = new FrameNumberSettingsFrame(this,X,Y);
	framenumber_def_frame.setVisible(true);
}



//サムネイルパネルへコンポーネントを追加
public void addToThumbnailPanel(Component c)
{
	// The album panel has a null layout, so a component added here needs its own bounds to be
	// visible.
	jPanelDataAlbum.add(c);
}



/*-------------------------------------*/
/*		測定平均表示 開始動作			*/
/*-------------------------------------*/
private void _reportAction()
{
}


/*-------------------------------------*/
/*		定規設定 開始動作				*/
/*-------------------------------------*/
private void jMenuItemRulerSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	// Ruler settings need a current result frame. Without one, a message appears instead.
	if( Main.result_frame == null )
	{
		Main.showMessageDialog((JFrame) null, StrLst[317][StringList.LANGUAGE],
   		 StrLst[3][StringList.LANGUAGE], 0);
		return;
	}
	_setRuler();
}





/*-----------------------------------------------*/
/*		測定条件設定 更新/保存　開始動作				*/
/*-----------------------------------------------*/
private void jButtonConditionsActionPerformed(java.awt.event.ActionEvent evt)
{
	// The conditions button saves the current preset and asks before overwriting or creating its
	// file.
	_saveDisplaySettings(Main.CFGFILE_CURRENT, true);
}


/*-----------------------------------------------*/
/*		測定条件設定 球体表示　開始動作				*/
/*-----------------------------------------------*/
private void jCheckBoxSphereEnlargementActionPerformed(java.awt.event.ActionEvent evt)
{
	// Without a result frame the tick is undone at once. With one, both ticking and unticking call
	// _sphereAction.
	if( Main.result_frame == null )
	{
		jCheckBoxSphereEnlargement.setSelected(false);
		return;
	}
	_sphereAction();
}

/*-----------------------------------------*/
/*		球体の表示　開始動作					*/
/*-----------------------------------------*/
private void _sphereAction()
{
	// Shows the Stokes sphere window. An existing one is shown and re-angled only. A new one is
	// placed at (350, 500) and filled from Main.result_frame according to its mode 3, 1 or 4;
	// other modes fill nothing.
	if( Main.sphereframe != null )
	{
		Main.sphereframe.setVisible(true);
		Main.sphereframe.setAngle();
		return;
	}

	Main.sphereframe = new SubSphereFrame(this);

	Main.sphereframe.setVisible(true);
	Main.sphereframe.toFront();
	Main.sphereframe.setLocation(350, 500);

	if( Main.result_frame != null )
	{
		if( Main.result_frame.MEASUREMENT_MODE == 3 ) Main.result_frame.stokesSphereActionTripleWl();
		else if( Main.result_frame.MEASUREMENT_MODE == 1 ) Main.result_frame.stokesSphereActionSingleWl();
		else if( Main.result_frame.MEASUREMENT_MODE == 4 ) Main.result_frame.stokesSphereActionQuadrupleWl();
	}
}


/*---------------------------------------*/
/*		表示設定保存 開始動作				*/
/*---------------------------------------*/
private void jMenuItemConfigSaveActionPerformed(java.awt.event.ActionEvent evt)
{
	_saveDisplaySettings(Main.CFGFILE_CURRENT, true);
}


private void jComboBoxDisplayConfigFileActionPerformed(java.awt.event.ActionEvent evt)
{
	// A choice in the preset box is applied only if it differs from the current preset and the
	// user confirms.
	_setGraphSettings(true, true);
}

private void jMenuItemConfigAddActionPerformed(java.awt.event.ActionEvent evt)
{
	int cfgfile_num = Main.CFGFILE_NUM;
	_addGraphSettings();
	// Only a new entry is saved, without asking; when the name dialog was cancelled or the name
	// exists, nothing was added and the current preset is left as it is.
	if (Main.CFGFILE_NUM > cfgfile_num) _saveDisplaySettings(Main.CFGFILE_CURRENT, false);
}

private void jMenuItemConfigDeleteActionPerformed(java.awt.event.ActionEvent evt)
{
	_deleteGraphSettings();
}




/*---------------------------------------*/
/*		データを開く 開始動作				*/
/*---------------------------------------*/
private void jMenuItemOpenDataActionPerformed(java.awt.event.ActionEvent evt)
{
	jButtonOpen.doClick();
}



/*---------------------------------------*/
/*		システム終了 開始動作				*/
/*---------------------------------------*/
private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt)
{
	// Same shutdown as close(): CLOSING is set first, then notice thread "1" and shutdown thread
	// "2" start.
	Main.CLOSING = true;

	new Thread(new TaskCloseWindow(),"1").start();
	new Thread(this.new TaskCloseOperation(),"2").start();

}



/*-------------------------------------------*/
/*		Quick Save Settings 詳細設定表示		*/
/*-------------------------------------------*/
private void _showQuickSaveSettings()
{
	// Centred for a 300 by 510 window. An open window is raised and recentred.
	Rectangle b = this.getBounds();
	int X = b.x + ((b.width - 300 ) >> 1);
	int Y = b.y + ((b.height - 510 ) >> 1);
	if( quick_save_definition_frame != null )
	{
		quick_save_definition_frame.toFront();
		quick_save_definition_frame.setLocation(X,Y);
		return;
	}
	quick_save_definition_frame = new QuickSaveFrame(this,X,Y);
	quick_save_definition_frame.setVisible(true);
}
/*---------------------------------------------*/
/*		Quick Save Settings 詳細設定ウインドウ開始	*/
/*---------------------------------------------*/
private void jMenuItemQuickSaveSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	_showQuickSaveSettings();
}
/*---------------------------------------*/
/*		ヘルプ 開始動作					*/
/*---------------------------------------*/
private void jMenuItemHelpActionPerformed(java.awt.event.ActionEvent evt)
{
	try
	{
		// Opens the help file through the Windows command interpreter, which relies on the file
		// association. An IOException from exec is logged.
		String command = "cmd /c \"" + Main.BIN_FOLDER + "WPA_View_help.chm" + "\"";
		Runtime.getRuntime().exec(command);
	}
	catch(IOException ex)
	{
		if( Main.handler != null ) ExceptionHandler.appendError(ex, ex.getMessage() );
	}
}

private void jMenuItemSaveActionPerformed(java.awt.event.ActionEvent evt)
{
	jButtonSave.doClick();
}



/*--------------------------------------*/
/*		Stokes保存　開始動作				*/
/*--------------------------------------*/
private void jButtonStokesActionPerformed(java.awt.event.ActionEvent evt)
{
	// Writes the six-wavelength Stokes text of Main.result_frame to the chosen path as it is: no
	// extension is added and no overwrite question is asked. A current frame must exist.
	StokesParametersDataSet set = Main.result_frame.stokes_data_set;


	/*-------------------------------*/
	/* Open File Chooser dialog		*/
	/*-------------------------------*/
	JFileChooser fc = new JFileChooser();
	fc.setCurrentDirectory( new File(Main.DATA_FOLDER));
	fc.setApproveButtonText("保存");
	fc.setDialogTitle("保存（SPEC）");

	int returnVal = fc.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION )
	{
		File file = fc.getSelectedFile();
		String filename = file.getAbsolutePath();
		/* Save data */
        RetIOWPA.write6WlStokesParametersText(filename, set);
	}
}


/*--------------------------------------*/
/*		表示原点リセット　開始動作			*/
/*--------------------------------------*/
private void jMenuItemConfigResetActionPerformed(java.awt.event.ActionEvent evt)
{
	_resetActionGraphSettings();
}

/*-------------------------------------------*/
/*		Report Function Settings 詳細設定表示	*/
/*-------------------------------------------*/
private void _reportFunctionSettingsAction()
{
	// Centred for a 300 by 270 window. An open window is raised and recentred.
	Rectangle b = this.getBounds();
	int X = b.x + ((b.width - 300 ) >> 1);
	int Y = b.y + ((b.height - 270 ) >> 1);
	if( rep_def_frame != null )
	{
		rep_def_frame.toFront();
		rep_def_frame.setLocation(X,Y);
		return;
	}
	rep_def_frame = new ReportFunctionSettingsFrame(this,X,Y);
	rep_def_frame.setVisible(true);
}

/*---------------------------------------------*/
/*		Report Function Settings 詳細設定ウインドウ開始	*/
/*---------------------------------------------*/
private void jMenuItemReportFunctionSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	_reportFunctionSettingsAction();
}


/*-------------------------------------------*/
/*		Lens Extraction Line Settings	詳細設定表示	*/
/*-------------------------------------------*/
public void lensExtractionLineSettingsAction(int X,int Y)
{
	// The lens line and area settings windows open at the position the caller gives. An open
	// window is raised and moved there.
	if( circext_line_def_frame != null )
	{
		circext_line_def_frame.toFront();
		circext_line_def_frame.setLocation(X,Y);
		return;
	}
	circext_line_def_frame = new LensAnalysisLineSettingsFrame(this,X,Y);
	circext_line_def_frame.setVisible(true);
}

/*-------------------------------------------*/
/*		Lens Extraction Area Settings	詳細設定表示	*/
/*-------------------------------------------*/
public void lensExtractionAreaSettingsAction(int X,int Y)
{
	if( circext_area_def_frame != null )
	{
		circext_area_def_frame.toFront();
		circext_area_def_frame.setLocation(X,Y);
		return;
	}
	circext_area_def_frame = new LensAnalysisAreaSettingsFrame(this,X,Y);
	circext_area_def_frame.setVisible(true);
}

/*-------------------------------*/
/*		バージョン情報表示		*/
/*-------------------------------*/
private void jMenuItemVersionActionPerformed(java.awt.event.ActionEvent evt) {
	VersionInformationFrame f = new VersionInformationFrame(this);
	// Centres the version window over the main window using the W and H the version window
	// declares.
	f.setLocation(getX()+getWidth()/2-VersionInformationFrame.W/2, getY()+getHeight()/2-VersionInformationFrame.H/2);
	f.setVisible(true);
}


/*-------------------------------*/
/*		アイコン　枠線制御		*/
/*-------------------------------*/
private void jButtonOpenMouseMoved(java.awt.event.MouseEvent evt) {
	// Hover feedback: each MouseMoved handler draws a white 1-pixel border, and each MouseExited
	// handler restores the dark (51, 51, 51) border that matches the toolbar.
	jButtonOpen.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonOpenMouseExited(java.awt.event.MouseEvent evt) {
	jButtonOpen.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonSaveRawImageMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonSaveRawImage.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonSaveRawImageMouseExited(java.awt.event.MouseEvent evt) {
	jButtonSaveRawImage.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonSaveDisplayImageMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonSaveDisplayImage.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonSaveDisplayImageMouseExited(java.awt.event.MouseEvent evt) {
	jButtonSaveDisplayImage.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonSaveMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonSave.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonSaveMouseExited(java.awt.event.MouseEvent evt) {
	jButtonSave.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonConditionsMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonConditions.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonConditionsMouseExited(java.awt.event.MouseEvent evt) {
	jButtonConditions.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonLineAnalysisMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonLineAnalysis.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonLineAnalysisMouseExited(java.awt.event.MouseEvent evt) {
	jButtonLineAnalysis.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonAreaAnalysisMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonAreaAnalysis.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonAreaAnalysisMouseExited(java.awt.event.MouseEvent evt) {
	jButtonAreaAnalysis.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButton3DViewMouseMoved(java.awt.event.MouseEvent evt) {
	jButton3DView.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButton3DViewMouseExited(java.awt.event.MouseEvent evt) {
	jButton3DView.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonEnlargementMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonEnlargement.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonEnlargementMouseExited(java.awt.event.MouseEvent evt) {
	jButtonEnlargement.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}

/*-----------------------------------------------------*/
/*		Rearrange Simple Result Frames         */
/*-----------------------------------------------------*/
private void jMenuItemRearrangeActionPerformed(java.awt.event.ActionEvent evt) {
	Main.reArrangeSimpleResultFrames();
}

private void formComponentResized(java.awt.event.ComponentEvent evt) {
	// Worked layout for the default 1260 by 996 window: the right menu goes to x = 1260 - 210 =
	// 1050 and the album to y = 996 - 191 + 15 = 820, both their initial positions. Because 996 ≥
	// 986, the sphere goes to (1040, 706). A frame less than 986 high puts the sphere at width -
	// 450 instead.
	jPanelRightMenu.setLocation(getWidth() - 210, jPanelRightMenu.getY());
	jPanelRightMenu.setSize(240, getHeight());
	jPanelTopMenu.setSize(getWidth(), jPanelTopMenu.getHeight());
	jDesktopPane.setSize(getWidth() - 210, getHeight());
	jPanelDataAlbum.setLocation(8,getHeight() - 191 + 15); //コンポーネント移動制御
	if( getHeight() >= H_win - 10 )
	{
		jPanelSphere.setLocation(getWidth() - 220, getHeight() - 290);
	}
	else
	{
		jPanelSphere.setLocation(getWidth() - 450, getHeight() - 290);
	}

}
private void jComboBoxLensTypeActionPerformed(java.awt.event.ActionEvent evt) {
	// The lens type index becomes Main.HOSEI_CURRENT, then the result, analysis and settings
	// windows are all refreshed.
	int mode = jComboBoxLensType.getSelectedIndex();
	Main.HOSEI_CURRENT = mode;
	Main.updateResultFrames(null);
	Main.updateAnalysisFrames();
	Main.updateSettingsFrames();
}

/*-----------------------------------------------------*/
/*		User Settings 詳細設定表示         */
/*-----------------------------------------------------*/
private void jMenuItemUserSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	// Centred for a 320 by 460 window. Reopening an existing window also resets
	// UserSettingsFrame.CLOSE.
	Rectangle b = this.getBounds();
	int X = b.x + ((b.width - 320 ) >> 1);
	int Y = b.y + ((b.height - 460 ) >> 1);
	if( user_settings_frame != null )
	{
		user_settings_frame.toFront();
		user_settings_frame.setLocation(X,Y);
		UserSettingsFrame.CLOSE = false;
		return;
	}
	user_settings_frame = new UserSettingsFrame(this,X,Y);
	user_settings_frame.setVisible(true);
}


/*-----------------------------------------------------*/
/*		NewFrame 新規結果フレーム作成         */
/*-----------------------------------------------------*/
private void jButtonNewFrameActionPerformed(java.awt.event.ActionEvent evt) {
	// Debug action. It creates an empty result window, shows it and makes sure its set has a slot
	// at position 4.
	Main.result_frame = createNewResultFrame(false);
	Main.result_frame.setVisible(true);
	if( Main.result_frame.stokes_data_set.wl_sets[4] == null )
	{
		Main.result_frame.stokes_data_set.wl_sets[4] = new StokesParamSingleWavelengthSet(
			Main.result_frame.stokes_data_set.W, Main.result_frame.stokes_data_set.H);
	}
}


/*-----------------------------------------------------*/
/*		Sphere Icon 動作         */
/*-----------------------------------------------------*/
private void jButtonSphereIconMouseClicked(java.awt.event.MouseEvent evt) {
	_switchLogoMode();
}

/*-----------------------------------------------------*/
/*		フレーム KeyPressed         */
/*-----------------------------------------------------*/
private void formKeyPressed(java.awt.event.KeyEvent evt) {
	//6キーで測定開始、F1～F4で演算アルゴリズムを選択、F5で初期化。それ以外はメニューバーへ渡す。
	switch( evt.getKeyCode() ) {
		// The algorithm number set by F1 to F4 is what reCalcAction passes to Calculation_2. It
		// takes effect at the next recalculation, not on data already shown.
		case KeyEvent.VK_6:
			jButtonMeasurement.doClick();
			break;
		case KeyEvent.VK_F1:
			Main.MEASUREMENT_ALGORITHM = 1;
			break;
		case KeyEvent.VK_F2:
			Main.MEASUREMENT_ALGORITHM = 2;
			break;
		case KeyEvent.VK_F3:
			Main.MEASUREMENT_ALGORITHM = 3;
			break;
		case KeyEvent.VK_F4:
			Main.MEASUREMENT_ALGORITHM = 4;
			break;
		case KeyEvent.VK_F5:
			jButtonInitialize.doClick();
			break;
	default:
		jMenuBar.dispatchEvent(evt);
	}
}


private void jButtonInitializeStateChanged(javax.swing.event.ChangeEvent evt) {
	jButtonInitialize.setEnabled(false);
}
private void jButtonMeasurementStateChanged(javax.swing.event.ChangeEvent evt) {
	jButtonMeasurement.setEnabled(false);
}

private void jButtonQuickSaveStateChanged(javax.swing.event.ChangeEvent evt) {
	jButtonQuickSave.setEnabled(false);
}


    /**
     * Syncs the checkbox first. In operator mode it then hides the settings tabs, the Settings
     * menu, the lens and preset selectors, and the conditions menu and button; otherwise it shows
     * them. Open result frames switch their simple and operator views, and SIMPLE_VIEW_DEFAULT
     * makes later frames start the same way.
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
        ResultSubFrame.SIMPLE_VIEW_DEFAULT = OPERATOR_MODE;
    }

    private void jCheckBoxMenuItemOperatorModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemOperatorModeActionPerformed
        OPERATOR_MODE = jCheckBoxMenuItemOperatorMode.isSelected();
        dispatchOperatorMode();
    }//GEN-LAST:event_jCheckBoxMenuItemOperatorModeActionPerformed

    private void jMenuSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuSettingsActionPerformed
        // secret way to switch back and forth between operator and configuration mode
        OPERATOR_MODE = !OPERATOR_MODE;
        jCheckBoxMenuItemOperatorMode.setSelected(OPERATOR_MODE);
        dispatchOperatorMode();
    }//GEN-LAST:event_jMenuSettingsActionPerformed

    private void _highAccuracySettingsAction() {
        // Centred for a 320 by 290 window. An open window is raised and recentred.
        Rectangle b = this.getBounds();
        int X = b.x + ((b.width - 320) >> 1);
        int Y = b.y + ((b.height - 290) >> 1);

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

    private void jMenuItemSpikeFilterSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSpikeFilterSettingsActionPerformed
        // Spike filter window, centred for 500 by 190. The constructor hides its menu item.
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

    private void jButtonRulerMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jButtonRulerMouseMoved
        jButtonRuler.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
    }//GEN-LAST:event_jButtonRulerMouseMoved

    private void jButtonRulerMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonRulerMouseExited
         // 0x33 is 51, the same dark border the other toolbar buttons use.
         jButtonRuler.setBorder(BorderFactory.createLineBorder(new Color(0x33,0x33,0x33),1));
    }//GEN-LAST:event_jButtonRulerMouseExited

    private void jButtonSaveText2DActionPerformed(ActionEvent evt) {
        // Debug export. It writes the retardance of Main.result_frame through applyViewport, with
        // no file filter, extension or overwrite check.
        ResultSubFrame rf = Main.result_frame;
        if ( rf == null ) { return; }

        JFileChooser fc = new JFileChooser();   // start in the data folder
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));

        fc.setAcceptAllFileFilterUsed(false);
        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            String filepath = file.getAbsolutePath(); // extract absolute file name with path
            RetardanceResult result_object = rf.result_object;
            int W = result_object.W;
            int H = result_object.H;
            float[] retardance = result_object.retardance;
            // get the viewport data if viewport options is selected
            RetIOWPA.write2DDataText(filepath, rf.applyViewport(retardance,W,H),
                    rf.result_object.W, rf.result_object.H);
        }
    }
    public class TaskReadRetTxtPA extends SwingWorker<Void, Void> {

        /**
         * Reads a PA text retardance file. doInBackground holds Main.lock_data_set while the
         * reader fills result_object_read and the frame's s0_ana, then converts axes unless the
         * program works in fast/slow mode. done() defers to the event thread. On error it shows a
         * message and force-closes the window; otherwise it keeps the unfiltered retardance,
         * applies the spike filter if enabled and attaches the result.
         */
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
            MainFrame.this.showHideProgress(true);

            setProgress(0);

            // wait for data lock before reading in 2D data
            synchronized (Main.lock_data_set) {
                // read the data first
                RetIOPA.readRetardationText(filepath_read, result_object_read, frame_read.s0_ana, frame_read, this);
                // The flag is cleared whether or not the read succeeded.
                ABORT_OPERATION = false;

                if ( ERR ) { return null; } // error occurred

                // when text data are loaded the fast/slow axes are fixed - do the routine to fix them here
                if ( !Main.AXIS_MODE_FAST_SLOW ) {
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
                    // 100 followed by 0 leaves the listeners at 0 for the next task. SwingWorker
                    // may merge the two values into one progress event.
                    setProgress(100);
                    MainFrame.this.showHideProgress(false);
                    setProgressManual(0);
                    MainFrame.this.setCursor(null);

                    if ( ERR ) {
                        ERR = false;

                        if ( progress_dialog != null ) {
                            progress_dialog.setVisible(false);
                        }

                        Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[423][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                        frame_read.emergencyClose(); // forced close
                        return;
                    }
                    
                    synchronized ( Main.lock_data_set ) {
                        // Imbed retardance data into frame data structure. APPLY SPIKE FILTER if it's turned ON.
                        frame_read.setRetUnfiltered(result_object_read.retardance);     // set unfiltered data
                        // The unfiltered snapshot was stored before spike removal changes
                        // result_object_read.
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

        /**
         * The reader receives this task as an argument, and ERR is set only through error().
         * done() clears it after reporting.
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

        /**
         * Same flow as TaskReadRetTxtPA, reading through RetIOWPA.readRetardationText.
         */
        public String                 filepath_read = "";
        public String                 filename = "";
        public RetardanceResult       result_object_read;
        public ResultSubFrame         frame_read;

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
                ABORT_OPERATION = false;

                if ( ERR ) { return null; } // error occurred
                // when text data are loaded the fast/slow axes are fixed - do the routine to fix them here
                if ( !Main.AXIS_MODE_FAST_SLOW ) {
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

                    if ( ERR ) {
                        ERR = false;

                        if ( progress_dialog != null ) {
                            progress_dialog.setVisible(false);
                        }

                        Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[423][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                        frame_read.emergencyClose(); // forced close
                        return;
                    }
                    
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
         * The write works on result_object_save, a deep copy made in the constructor on the
         * calling thread, so display changes during the background write do not alter the file.
         * When the program is not in fast/slow mode, the copy is converted with doFastSlowAxis(…,
         * true) before writing.
         */
        public String                 filepath_save     = "";
        public String                 filename = "";
        public RetardanceResult       result_object_save;
            ResultSubFrame frame_save;

        public TaskSaveRetTxtWPA(String filepath, RetardanceResult result_object, ResultSubFrame frame) {
            result_object_save  = new RetardanceResult(result_object); // deep copy

            if ( !Main.AXIS_MODE_FAST_SLOW ) {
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
            ABORT_OPERATION = false;
            return null;
        }

        /**
         * Called when the task has finished.
         */
        @Override
        public void done() {
            // This done() runs directly on the event thread, without invokeLater. It re-enables
            // Quick Save, Initialize and Measurement whatever the outcome.
            setProgress(100);
            MainFrame.this.showHideProgress(false);

            setProgressManual(0);
            MainFrame.this.setCursor(null);
            jButtonQuickSave.setEnabled(true);
            jButtonInitialize.setEnabled(true);
            jButtonMeasurement.setEnabled(true);

            // DATA_SAVED and the window name are set only when the write reported no error.
            if ( !frame_save.DATA_SAVED && !ERR ) {
                frame_save.DATA_SAVED = true;        // data saved
            }

            if ( !ERR ) frame_save.setSubName(filename);

            if ( progress_dialog != null ) {
                progress_dialog.setVisible(false);
            }

            // On error the window keeps its old name and DATA_SAVED state, and the user sees the
            // failure message.
            if ( ERR ) {
                ERR = false;

                if ( progress_dialog != null ) {
                    progress_dialog.setVisible(false);
                }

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
    
    public class TaskReadRetRetWPA extends SwingWorker<Void, Void> {

        /**
         * Binary WPA retardance reader, with the same structure as the text readers, through
         * RetIOWPA.readRetardationBinary.
         */
        public String                 filepath_read = "";
        public String                 filename = "";
        public RetardanceResult       result_object_read;
        public ResultSubFrame         frame_read;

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
                ABORT_OPERATION = false;

                if ( ERR ) { return null; } // error occurred
                // when data are loaded the fast/slow axes are fixed - do the routine to fix them here
                if ( !Main.AXIS_MODE_FAST_SLOW ) {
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

                    if ( ERR ) {
                        ERR = false;
                        if ( progress_dialog != null ) {
                            progress_dialog.setVisible(false);
                        }
                        Main.showMessageDialog(Main.mainframe, StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + StrLst[423][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
                        frame_read.emergencyClose(); // forced close
                        return;
                    }
                    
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

    
    
    
    
    ////////////////////////////////////////////
    //
    //
    //    TRAEED RETARDATION READ PA
    //
    //
    ////////////////////////////////////////////
    public class TaskReadRetRetPA extends SwingWorker<Void, Void> {
        /**
         * Binary PA reader. It matches the others but also sets the frame's PA_FILE_TYPE to 6
         * right after the read, even when the read failed.
         */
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
        
        public void setProgressManual(int p){
            this.setProgress(p);
        }
        
        @Override
        public Void doInBackground() {
            showHideProgress(true);
            setProgress(0);
            
            synchronized(Main.lock_data_set){
                RetIOPA.readRetardationBinary(filepath_read,result_object_read,frame_read.s0_ana,frame_read,this);
                
                MainFrame.ABORT_OPERATION=false;
                frame_read.PA_FILE_TYPE=6;
                if(ERR==true){
                    return null;
                }
                
                if(main.AXIS_MODE_FAST_SLOW==false){
                    Calculation_2.doFastSlowAxis(result_object_read,false);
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
                    if(MainFrame.this.progress_dialog!=null){
                        MainFrame.this.progress_dialog.setVisible(false);
                    }
                    Main.showMessageDialog(main.mainframe,MainFrame.StrLst[422][StringList.LANGUAGE] + " [" + filename + "] " + MainFrame.StrLst[423][StringList.LANGUAGE],MainFrame.StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                    frame_read.emergencyClose();
                    return;
                }

                synchronized(Main.lock_data_set){
                    frame_read.setRetUnfiltered(result_object_read.retardance);

                    if(frame_read.isSpikeFilterON()){
                        Calculation_2.spikeRemoval(result_object_read,ResultSubFrame.SPIKE_REMOVAL_THRESHOLD);
                    }

                    frame_read.result_object=result_object_read;
                }

                frame_read.DO_SCALING=true;
                frame_read.updateDisplay(false);

                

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
    //    TRAEED RETARDATION WRITE WPA
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveRetRetWPA extends SwingWorker<Void, Void> {
        /**
         * Binary WPA writer. It copies and converts in its constructor, like the text WPA writer,
         * and shares its done() handling.
         */
        public String filepath_save="";
        public String filename="";
        public RetardanceResult result_object_save;
        ResultSubFrame frame_save;
        
        
        public TaskSaveRetRetWPA(String filepath,RetardanceResult result_object, ResultSubFrame frame){
            this.result_object_save=new RetardanceResult(result_object);
            
                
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
            
            setProgress(100);
            showHideProgress(false);
            setProgressManual(0);
            MainFrame.this.setCursor(null);
            
            
            
            MainFrame.this.jButtonQuickSave.setEnabled(true);
            MainFrame.this.jButtonInitialize.setEnabled(true);
            MainFrame.this.jButtonMeasurement.setEnabled(true);
            
            // DATA_SAVED and the window name are updated only when the write reported no error.
            if (frame_save.DATA_SAVED==false && ERR==false){
                frame_save.DATA_SAVED=true;
                
            }
            
            if (ERR==false) frame_save.setSubName(filename);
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
         * Starts at the new-format constant, but the constructor always replaces it with the
         * caller's value. The PA writer makes no copy, so the frame's own result object is
         * written.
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
            
            if (frame_save.DATA_SAVED==false && ERR==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            if (ERR==false) frame_save.setSubName(filename);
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
        /**
         * PA text writer, working on the frame's own result object like the binary PA writer.
         */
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
            
            if (frame_save.DATA_SAVED==false && ERR==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            if (ERR==false) frame_save.setSubName(filename);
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
        /**
         * Reads a text Stokes file into the frame's set and result object without taking
         * Main.lock_data_set. In done(), when the frame has S0 data, both S0 images are copied
         * into the set, then reCalcAction rebuilds the retardance on the event thread. The error
         * branch uses progress_dialog directly, so a dialog must have been shown, as the callers
         * do right after starting the task.
         */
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
                    // S0 is copied into the set only when the loaded file provided it.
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
    //    TRAEED STOKES WRITE TXT
    //
    //
    ////////////////////////////////////////////
    public class TaskSaveStkTxtWPA extends SwingWorker<Void, Void> {
        /**
         * Text Stokes writer. It writes the frame's set and result object as they are and shares
         * the done() handling of the other writers.
         */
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
            
            if (frame_save.DATA_SAVED==false && ERR==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            if (ERR==false) frame_save.setSubName(filename);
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
    //    TRAEED STOKES READ STK
    //
    //
    ////////////////////////////////////////////
    public class TaskReadStkStkWPA extends SwingWorker<Void, Void> {
        /**
         * Binary Stokes reader. doInBackground holds Main.lock_data_set, starts a separate thread
         * for the read and spins in an empty loop until that thread ends, so the lock is held for
         * the whole read. done() matches the text Stokes reader.
         */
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
                
                
                // Inside the anonymous Runnable, this would be the Runnable, so the task is
                // captured as sw and the reader receives the task itself.
                final TaskReadStkStkWPA sw=this;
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
        /**
         * Binary Stokes writer. Besides the set and result, it passes frame.data_refset, the
         * reference set kept by the super measurements.
         */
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
            
            if (frame_save.DATA_SAVED==false && ERR==false){
                frame_save.DATA_SAVED=true;
            }
            
            
            if (ERR==false) frame_save.setSubName(filename);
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
     * Receives events from every task started above. Only "progress" is used, and its value goes
     * to both the toolbar bar and the progress dialog; "state" and other events are ignored.
     * SwingWorker fires these events on the event thread.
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
     * Loads the current preset as the startup display settings. Any exception, including a number
     * format error from the file, is recorded; in that case nothing from the file has been applied
     * yet.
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



    // ***** 変数宣言 *****
    private JMenu jMenuSettings;
    /** Menu for the frame number. */
    private javax.swing.JMenuItem jMenuItemFrameNum;
    public JCheckBox jCheckBoxSphereEnlargement;
    private JButton jButtonSphereIcon;
    private javax.swing.JButton jButton3DView;
    private javax.swing.JButton jButtonAreaAnalysis;
    private javax.swing.JButton jButtonConditions;
    public javax.swing.JButton jButtonEnlargement;
    private javax.swing.JButton jButtonFilter;
    private javax.swing.JButton jButtonHoseiDataShutokuStart;
    public javax.swing.JButton jButtonInitialize;
    private javax.swing.JButton jButtonLineAnalysis;
    /** Button for starting measurement. */
    public javax.swing.JButton jButtonMeasurement;
    private javax.swing.JButton jButtonNewFrame;
    private javax.swing.JButton jButtonOpen;
    /** Button for quick save. */
    public javax.swing.JButton jButtonQuickSave;
    private javax.swing.JButton jButtonResetData;
    public javax.swing.JButton jButtonRuler;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSaveDisplayImage;
    private javax.swing.JButton jButtonSaveRawImage;
    private javax.swing.JButton jButtonSaveText2D;
    private javax.swing.JButton jButtonStokes;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemOperatorMode;
    private javax.swing.JComboBox jComboBoxDisplayConfigFile;
    private javax.swing.JComboBox jComboBoxHoseiDataShutokuWl;
    private javax.swing.JComboBox jComboBoxLensType;
    public javax.swing.JDesktopPane jDesktopPane;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabelConfig;
    /** レンズタイプのラベル */
    private javax.swing.JLabel jLabelLensType;
    private javax.swing.JMenu jMenuAnalysis;
    private javax.swing.JMenuBar jMenuBar;
    private javax.swing.JMenu jMenuDisplay;
    /** File menu. */
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItem3DView;
    private javax.swing.JMenuItem jMenuItemAreaAnalysis;
    private javax.swing.JMenuItem jMenuItemCloseAll;
    private javax.swing.JMenuItem jMenuItemConfigAdd;
    private javax.swing.JMenuItem jMenuItemConfigDelete;
    private javax.swing.JMenuItem jMenuItemConfigReset;
    private javax.swing.JMenuItem jMenuItemConfigSave;
    private javax.swing.JMenuItem jMenuItemEnlargement;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemHelp;
    /** Menu for setting the high accuracy settings. */
    private javax.swing.JMenuItem jMenuItemHighAccuracySettings;
    /** Menu for initializing. */
    private javax.swing.JMenuItem jMenuItemInitialize;
    private javax.swing.JMenuItem jMenuItemLineAnalysis;
    /** Menu for measurement. */
    private javax.swing.JMenuItem jMenuItemMeasurement;
    private javax.swing.JMenuItem jMenuItemMinimizeAll;
    private javax.swing.JMenuItem jMenuItemOpenData;
    /** Menu for quick save. */
    private javax.swing.JMenuItem jMenuItemQuickSave;
    /** Menu for Setting the quicksave settings. */
    private javax.swing.JMenuItem jMenuItemQuickSaveSettings;
    private javax.swing.JMenuItem jMenuItemRearrange;
    /** Menu for Setting the report function. */
    private javax.swing.JMenuItem jMenuItemReportFunctionSettings;
    private javax.swing.JMenuItem jMenuItemRuler;
    private javax.swing.JMenuItem jMenuItemRulerSettings;
    private javax.swing.JMenuItem jMenuItemSave;
    private javax.swing.JMenuItem jMenuItemSaveDisplayImage;
    /** Menu for saving raw image. */
    private javax.swing.JMenuItem jMenuItemSaveRawImage;
    /** Menu for setting the spike filter settings. */
    private javax.swing.JMenuItem jMenuItemSpikeFilterSettings;
    private javax.swing.JMenuItem jMenuItemUserSettings;
    private javax.swing.JMenuItem jMenuItemVersion;
    /** 測定メニュー */
    private javax.swing.JMenu jMenuMeasurement;
    private javax.swing.JMenu jMenuMeasurementConditions;
    /** Options menu.  */
    private javax.swing.JMenu jMenuOptions;
    /** 右メニューの操作ボタンパネル */
    private javax.swing.JPanel jPanelActionButtons;
    /** キャリブレーション用パネル */
    private javax.swing.JPanel jPanelCalibration;
    /** データ保存アルバムのパネル */
    private javax.swing.JPanel jPanelDataAlbum;
    /** Panel for debugging.  */
    private javax.swing.JPanel jPanelDebug;
    private javax.swing.JPanel jPanelDispCondContainer;
    /** 画像を読み込み・保存するパネル */
    private javax.swing.JPanel jPanelLoadSavePicture;
    /** レンズタイプ展示用 */
    private javax.swing.JPanel jPanelLensType;
    private javax.swing.JPanel jPanelRightMenu;
    private javax.swing.JPanel jPanelSpacer1;
    private javax.swing.JPanel jPanelSpacer2;
    private javax.swing.JPanel jPanelSpacer3;
    private javax.swing.JPanel jPanelSpacer4;
    private javax.swing.JPanel jPanelSpacer5;
    private javax.swing.JPanel jPanelSpacer5in;
    private javax.swing.JPanel jPanelSpacer6;
    /** パネル for showing sphere panel. */
    private javax.swing.JPanel jPanelSphere;
    /** 表示条件コンテナを載せるパネル */
    private javax.swing.JPanel jPanelTopConditions;
    /** Top menubar.  */
    private javax.swing.JPanel jPanelTopMenu;
    /** Progressbar. */
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    /** パネル for settings.  */
    private javax.swing.JTabbedPane jTabbedPaneSettings;
    private javax.swing.JTextField jTextFieldHoseiDataShutokuMaisuu;
    /** ステータス表示 */
    public javax.swing.JLabel jTextFieldStatus;
    private javax.swing.JToolBar jToolBar;

}
