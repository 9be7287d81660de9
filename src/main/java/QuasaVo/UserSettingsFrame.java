/*
 * A non-modal dialog with three tabs, one for each WPA settings panel: measurement, display and
 * operator mode. The dialog does not edit any values itself; each button forwards the same call to
 * all three panels. OK calls applySettings, Cancel and the title-bar close call reset, and Reset
 * calls reinitialize and then refreshes the result displays through Main. Each closing path clears
 * Main.mainframe.user_settings_frame, and the static CLOSE flag records that the title-bar close
 * has happened.
 */
package QuasaVo;

import BriveVik.DisplaySettingsPanelPA;
import BriveVik.DisplaySettingsPanelWPA;
import BriveVik.MeasurementSettingsPanelPA;
import BriveVik.MeasurementSettingsPanelWPA;
import BriveVik.OperatorModeSettingsPanelPA;
import BriveVik.OperatorModeSettingsPanelWPA;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Font;

import javax.swing.ImageIcon;

public class UserSettingsFrame extends javax.swing.JDialog {

    public static String[][] StrLst = StringList.StrLst;

    
    /**
     * Created in the constructor, one per tab. OK, Cancel, Reset and refreshFields each call the
     * same method on all three of these panels.
     */
    private DisplaySettingsPanelWPA display_settings_panel_WPA;
    private MeasurementSettingsPanelWPA measurement_settings_panel_WPA;
    private OperatorModeSettingsPanelWPA operator_mode_settings_panel_WPA;

    private DisplaySettingsPanelPA display_settings_panel_PA;
    private MeasurementSettingsPanelPA measurement_settings_panel_PA;
    private OperatorModeSettingsPanelPA operator_mode_settings_panel_PA;

    public static final int W = 320;
    public static final int H = 460;

    
    public UserSettingsFrame(javax.swing.JFrame parent, int X, int Y) {

        // Passing false makes the dialog non-modal, so the parent frame stays usable while it is
        // open; refreshFields lets other code reload the tabs in the meantime.
        super(parent, false);
        initComponents();

        this.setIconImage(new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());
        
        this.setTitle(StrLst[401][StringList.LANGUAGE]);

        this.getContentPane().setBackground(new java.awt.Color(102,102,102));
        
        this.setSize(W,H);
        this.setLocation(X, Y);

        // Change Tab Label font
        Font fontTab = new Font("MS UI Gothic", Font.PLAIN, 12);
        jTabbedPaneUserSettings.setFont(fontTab);

        measurement_settings_panel_WPA = new MeasurementSettingsPanelWPA();
        jTabbedPaneUserSettings.add(measurement_settings_panel_WPA);
        // setTitleAt uses the tab index, so the titles depend on the order of the add calls:
        // measurement is 0, display is 1 and operator mode is 2. Reordering the adds means
        // changing these indexes too.
        jTabbedPaneUserSettings.setTitleAt(0, StrLst[409][StringList.LANGUAGE]);

        display_settings_panel_WPA = new DisplaySettingsPanelWPA();
        jTabbedPaneUserSettings.add(display_settings_panel_WPA);
        jTabbedPaneUserSettings.setTitleAt(1, StrLst[412][StringList.LANGUAGE]);

        operator_mode_settings_panel_WPA = new OperatorModeSettingsPanelWPA();
        jTabbedPaneUserSettings.add(operator_mode_settings_panel_WPA);
        jTabbedPaneUserSettings.setTitleAt(2, StrLst[489][StringList.LANGUAGE]);

        // CLOSE is static, so one flag is shared by every instance. Each new dialog resets it to
        // false, and formWindowClosing sets it to true.
        CLOSE = false;

    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonReset = new javax.swing.JButton();
        jPanelMainPanel = new javax.swing.JPanel();
        jTabbedPaneUserSettings = new javax.swing.JTabbedPane();

        // On a title-bar close, windowClosing (formWindowClosing) runs first, then
        // DISPOSE_ON_CLOSE disposes the dialog, and then windowClosed (formWindowClosed) fires.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(180, 400, 60, 22);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(240, 400, 60, 22);

        jButtonReset.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonReset.setText(StrLst[413][StringList.LANGUAGE]);
        jButtonReset.setToolTipText(StrLst[413][StringList.LANGUAGE]);
        jButtonReset.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonReset.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReset);
        jButtonReset.setBounds(30, 400, 100, 22);

        jPanelMainPanel.setBackground(new java.awt.Color(51, 51, 51));
        jPanelMainPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelMainPanel.setLayout(null);

        jPanelMainPanel.add(jTabbedPaneUserSettings);
        jTabbedPaneUserSettings.setBounds(10, 10, 270, 360);

        getContentPane().add(jPanelMainPanel);
        jPanelMainPanel.setBounds(10, 10, 290, 380);

        pack();
    }

    /**
     * windowClosed fires after any dispose, including the ones made by OK and Cancel, so the main
     * frame's reference is cleared on every closing path.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        Main.mainframe.user_settings_frame = null;
    }

    /**
     * Calls reset on each panel; which values reset restores is decided inside the panels.
     */
    private void _cancelAction() {

        measurement_settings_panel_WPA.reset();
        display_settings_panel_WPA.reset();
        operator_mode_settings_panel_WPA.reset();

        Main.mainframe.user_settings_frame = null;
    }
    
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        
        _cancelAction();

        Main.mainframe.user_settings_frame = null;
        this.dispose();
        
    }

    /**
     * Applies the panels in order: measurement, display, then operator mode. dispose() does not
     * raise windowClosing, so the reset in _cancelAction does not undo the applied settings.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        
        measurement_settings_panel_WPA.applySettings();
        display_settings_panel_WPA.applySettings();
        operator_mode_settings_panel_WPA.applySettings();
        
        Main.mainframe.user_settings_frame = null;
        this.dispose();
        
    }

    /**
     * Reinitializes all three panels, then refreshes the result displays through Main. The dialog
     * stays open; a later Cancel or title-bar close will still call reset on each panel.
     */
    private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {

        measurement_settings_panel_WPA.reinitialize();
        display_settings_panel_WPA.reinitialize();
        operator_mode_settings_panel_WPA.reinitialize();

        Main.updateDisplayResultFrames(false, false);
    }


    // Variables declaration
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonReset;
    public static boolean CLOSE=false;
    private javax.swing.JPanel jPanelMainPanel;
    private javax.swing.JTabbedPane jTabbedPaneUserSettings;
    // End of variables declaration                   

    private void formWindowClosing(java.awt.event.WindowEvent evt) {

        CLOSE=true; // flag to indicate that window is closing

            // A title-bar close is handled like Cancel: the panels are reset here, and
            // DISPOSE_ON_CLOSE then disposes the dialog.
            _cancelAction();

            Main.mainframe.user_settings_frame = null;

        }

    
    // refreshFields (on all panels)
    public void refreshFields(){
        // Reloads every tab by calling fillFields on each panel. This is public so other code can
        // update the tabs while the non-modal dialog is open.
        measurement_settings_panel_WPA.fillFields();
        display_settings_panel_WPA.fillFields();
        operator_mode_settings_panel_WPA.fillFields();
    }



}
