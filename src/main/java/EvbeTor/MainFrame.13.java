package EvbeTor;

import PelriTix.SpherePanel;
import BriveVik.BasicSettingsPanelWPA;
import BriveVik.DetailedSettingsPanelWPA;

import SubPanels.DataAlbumPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Main window: builds the components, picks theme-specific icons, installs function-key shortcuts
 * and then closes the splash screen.
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {

    /** メインクラスのインスタンス. */
    public Main main;
    int W_win = 1260;
    int H_win = 996;

    /** MainFrameが表示されているか否か. */
    public static boolean GUI_DISPLAYED = false;

    /** 球面パネル. */
    public SpherePanel spherepanel;

    /** 詳細設定パネル. */
    public DetailedSettingsPanelWPA detailed_settings_panel_WPA;

    /** 基本設定パネル. */
    public BasicSettingsPanelWPA basic_settings_panel_WPA;

    /** 文字列リスト. */
    public static String[][] StrLst = StringList.StrLst;

    /** ウィンドウを最大化するアイコン. */
    public static Icon icon_full_screen;

    /** ウィンドウを最大化するアイコン（フォーカスあり）. */
    public static Icon icon_full_screen_focus;

    /** ウィンドウを最大化するアイコン（フォーカスなし）. */
    public static Icon icon_full_screen_unfocus;

    /** ウィンドウを最小化するアイコン. */
    public static Icon icon_iconify;

    /** ウィンドウを最小化するアイコン（フォーカスあり）. */
    public static Icon icon_iconify_focus;

    /** ウィンドウを最小化するアイコン（フォーカスなし）. */
    public static Icon icon_iconify_unfocus;

    /** ウィンドウを最大化するアイコン. */
    public static Icon icon_maximize;

    /** ウィンドウを最大化するアイコン（フォーカス有り）. */
    public static Icon icon_maximize_focus;

    /** ウィンドウを最大化するアイコン（フォーカス無し）. */
    public static Icon icon_maximize_unfocus;

    /** ウィンドウを縮小するアイコン. */
    public static Icon icon_demaximize;

    /** ウィンドウを縮小するアイコン（フォーカス有り）. */
    public static Icon icon_demaximize_focus;

    /** ウィンドウを縮小するアイコン（フォーカス無し）. */
    public static Icon icon_demaximize_unfocus;

    /** ウィンドウを閉じるアイコン. */
    public static Icon icon_close;

    /** ウィンドウを閉じるアイコン（フォーカス有り）. */
    public static Icon icon_close_focus;

    /** ウィンドウを閉じるアイコン（フォーカス無し）. */
    public static Icon icon_close_unfocus;

    /** ものさしアイコン（ON）. */
    public static Icon icon_ruler_ON;

    /** ものさしアイコン（OFF）. */
    public static Icon icon_ruler_OFF;


    /** Whether the sphere enlargement checkbox is visible. */
    private boolean CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE = false;

    /** Array for storing raw image. */
    private float[] raw_image;


    /** Button for initializing. */
    public javax.swing.JButton jButtonInitialize;


    /** Button for starting measurement. */
    public javax.swing.JButton jButtonMeasurement;

    /** Button for quick save. */
    public javax.swing.JButton jButtonQuickSave;

    /** Check for enlarging sphere panel. */
    public javax.swing.JCheckBox jCheckBoxSphereEnlargement;






    /** Menu for saving raw image. */
    private javax.swing.JMenuItem jMenuItemSaveRawImage;

    /** Menu for quick save. */
    private javax.swing.JMenuItem jMenuItemQuickSave;

    /** Panel for the data album. */
    private JPanel jPanelDataAlbum;

    /** パネル for showing sphere panel. */
    private javax.swing.JPanel jPanelSphere;

    /** Progressbar. */
    private javax.swing.JProgressBar jProgressBar;

    /** パネル for settings.  */
    private javax.swing.JTabbedPane jTabbedPaneSettings;

    /** 検査状態を示すテキストフィールド. */
    public javax.swing.JLabel jTextFieldStatus;


    /** カラートーンの設定. */
    public static final Color color_selected_tab_WPA = new Color(181, 208, 210);
    public static final Color color_selected_tab_PA = new Color(226, 231, 255);

    /** コンストラクタ. */
    public MainFrame(Main new_main) {
        // These UIManager defaults must be set before initComponents, so the components created
        // there pick them up.
        UIManager.put("ComboBox.disabledForeground", new Color(51, 51, 51));
        UIManager.put("TabbedPane.selected", color_selected_tab_WPA);
        UIManager.put("TabbedPane.contentAreaColor", color_selected_tab_WPA);
        // Creates the component fields. Every line below that touches a component depends on it
        // running first.
        initComponents();
        setTitle("WPA-VIEW Ver.1.07 Photonic Lattice Inc.");
        // The frame starts at the top-left corner with the default size W_win x H_win, that is
        // 1260 x 996.
        this.setBounds(0, 0, W_win, H_win);
        this.main = new_main;

        // One ExceptionHandler instance is shared through Main. A new one is created only when
        // none exists yet.
        if (Main.handler == null) {
            Main.handler = new ExceptionHandler();
        }
        // Installs the handler for every thread that has no handler of its own, not only the event
        // thread.
        Thread.setDefaultUncaughtExceptionHandler(Main.handler); // Assign global instance of ExceptionHandler()

        // 進捗バーを非表示する
        this.showHideProgress(false);

        // 球面拡大用チェックボックスの可視/不可視を設定
        jCheckBoxSphereEnlargement.setVisible(CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE);

        // Options の表示・非表示の設定.
        jMenuOptions.setVisible(Main.EXISTS_ENABLED_OPTION_SETTINGS);
        // The Options menu is shown, but these two items stay hidden inside it.
        if (Main.EXISTS_ENABLED_OPTION_SETTINGS) {
            jMenuItemReportFunctionSettings.setVisible(false);
            jMenuItemHighAccuracySettings.setVisible(false);
        }

        // 一部のメニューを無効化
        jMenuItemQuickSaveSettings.setEnabled(false);
        // These items start disabled. Nothing in this constructor enables them again.
        jMenuItemFrameNum.setEnabled(false);
        jMenuItemMeasurement.setEnabled(false);
        jMenuItemInitialize.setEnabled(false);
        jMenuItemSaveRawImage.setEnabled(false);
        jMenuItemQuickSave.setEnabled(false);

        // OS による UI が異なるための対策
        String prefix = "";
        // The classic theme check wins over the OS name. Any OS name without "XP" falls back to
        // "7".
        if (Main.CLASSIC_WINDOWS_THEME) {
            prefix = "classic";
        } else if (Main.OS_NAME.contains("XP")) {
            prefix = "XP";
        } else { // Windows 7 OR OTHER
            prefix = "7";
        }

        // replaceAll replaces every "prefix" in the path. With prefix "7" this gives
        // "/Resources/7_enlarge.png". A missing file makes getResource return null, and the
        // ImageIcon constructor fails on it.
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
        // The ruler icons are shared by all themes, so no prefix is applied.
        icon_ruler_ON = new ImageIcon(getClass().getResource("/Resources/bitmap20_ON.GIF"));
        icon_ruler_OFF = new ImageIcon(getClass().getResource("/Resources/bitmap20_OFF.GIF"));

        // F5 triggers this button through doClick, which does nothing on a disabled button. F5
        // therefore stays inert until the button is enabled.
        jButtonInitialize.setEnabled(false);

        Main.x_result_frame = 5;
        jTextFieldStatus.setVisible(false);

        // Creating the settings panels
        basic_settings_panel_WPA = new BasicSettingsPanelWPA();
        detailed_settings_panel_WPA = new DetailedSettingsPanelWPA();

        // Spike-filterのメニュー非表示
        jMenuItemSpikeFilterSettings.setVisible(false);

        // Setting fontsize 10
        jTabbedPaneSettings.setFont(new java.awt.Font("Serif", Font.PLAIN, 10));
        // Tab index 0 is the basic panel and index 1 the detailed panel. Rows 0 and 1 of StrLst
        // hold their labels, one column per language.
        jTabbedPaneSettings.addTab(StrLst[0][StringList.LANGUAGE], basic_settings_panel_WPA);
        jTabbedPaneSettings.addTab(StrLst[1][StringList.LANGUAGE], detailed_settings_panel_WPA);
        jTabbedPaneSettings.setSelectedIndex(0);

        // マルチ波長の値をリゼットする
        Main.MULTI_WL_BASELINE_OVER = false;

        // Progressbar
        jProgressBar.setValue(0);
        jProgressBar.setStringPainted(true);

        // ROI 設定
        raw_image = new float[Main.ROI_WIDTH * Main.ROI_HEIGHT];

        // Updating the Jcombobox for config file list
        this._initializeComboBoxDisplayConfigFile();
        // The combo box has to be filled first, or selecting Main.CFGFILE_CURRENT has no entry to
        // point at.
        this._setComboBoxDisplayConfigFileSelectedIndex(Main.CFGFILE_CURRENT);

        // ステータスの表示（最初は消す）
        jTextFieldStatus.setVisible(false);

        // ReportFunction
        jMenuItemReportFunctionSettings.setVisible(false);

        // アイコンの設定
        setIconImage(((ImageIcon) Main.icon_WPA).getImage());

        // 球面パネル
        spherepanel = new SpherePanel();
        // The sphere size is derived from the host panel with a margin. A 600 x 500 panel gives a
        // 540 x 435 sphere placed at (15, 5).
        spherepanel.setBounds(15, 5, this.jPanelSphere.getSize().width - 60, this.jPanelSphere.getSize().height - 65);
        spherepanel.enablePaintColormap();
        spherepanel.switchLogoMode();
        jPanelSphere.add(spherepanel);

        // Drag and press events on the sphere panel go to the jPanelSphere handlers.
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

        // The album panel is held in Main and created only once. When it already exists, it is not
        // added to this frame's jPanelDataAlbum.
        if (Main.data_album_panel == null) {
            Main.data_album_panel = new DataAlbumPanel(this);
            jPanelDataAlbum.add(Main.data_album_panel);
        }

        // All shortcuts use WHEN_IN_FOCUSED_WINDOW, so they fire whichever component in the window
        // has focus.
        AbstractAction act_init = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Going through doClick keeps the shortcut in line with the button's enabled state
                // and its listeners.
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

        AbstractAction act_tex = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Guards against the key arriving while spherepanel is unset.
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

        // The calibration panel is shown only when Main.CALIBRATION is set.
        if (!Main.CALIBRATION) {
            jPanelCalibration.setVisible(false);
        }

        // The debug panel is shown only when Main.DEV_VERSION is set.
        if (!Main.DEV_VERSION) {
            jPanelDebug.setVisible(false);
        }

        // set cursor
        _createCursors();

        // Runs after every component and shortcut exists, since it may change their state.
        dispatchOperatorMode();

        // This is static, so it stays true once any frame has finished construction.
        GUI_DISPLAYED = true;

        // The splash screen closes only after the frame is fully set up.
        Main.closeSplashScreen();

    }

    /** File menu. */
    private javax.swing.JMenu jMenuFile;

    /** Options menu.  */
    private javax.swing.JMenu jMenuOptions;

    /** Panel for calibration.  */
    private javax.swing.JPanel jPanelCalibration;

    /** Panel for debugging.  */
    private javax.swing.JPanel jPanelDebug;

    /** Top menubar.  */
    private javax.swing.JPanel jPanelTopMenu;

    /** Menu for the frame number. */
    private javax.swing.JMenuItem jMenuItemFrameNum;


    /** Menu for setting the high accuracy settings. */
    private javax.swing.JMenuItem jMenuItemHighAccuracySettings;

    /** Menu for setting the spike filter settings. */
    private javax.swing.JMenuItem jMenuItemSpikeFilterSettings;

    /** Menu for initializing. */
    private javax.swing.JMenuItem jMenuItemInitialize;

    /** Menu for Setting the quicksave settings. */
    private javax.swing.JMenuItem jMenuItemQuickSaveSettings;

    /** Menu for Setting the report function. */
    private javax.swing.JMenuItem jMenuItemReportFunctionSettings;

    /** Menu for measurement. */
    private javax.swing.JMenuItem jMenuItemMeasurement;

}
