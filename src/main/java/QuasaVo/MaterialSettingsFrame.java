/*
 * Shows a non-modal settings dialog for one result window, where K_dispersion_parameter is either
 * evaluated automatically or entered by hand, typed in or taken from the materials database. The
 * constructor saves the result window's current K and mode so Close, or closing the window, can
 * restore them. OK copies the dialog's choices into the result window and starts a recalculation
 * through Main.mainframe. _resetMaterialsList builds the drop-down from Main.mat_db in database
 * order, and the drop-down handler relies on that order to look up the chosen material. Most
 * handlers read and write fields of result_frame directly.
 */
package QuasaVo;

import DataStructures.Material;
import DataStructures.MaterialsDataBase;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MaterialSettingsFrame extends JDialog {
    
    /**
     * Shared table of UI strings; each lookup is StrLst[id][StringList.LANGUAGE], picking the
     * column for the current language.
     */
    String[][] StrLst = StringList.StrLst;
    /**
     * Owner window whose K fields this dialog edits; every handler reads or writes it, so it must
     * be set before any handler can run.
     */
    ResultSubFrame result_frame;

    /**
     * Entry count and labels from the latest drop-down rebuild; strs is replaced, not refilled, on
     * each rebuild.
     */
    private int N_materials;
    private String[] strs;
    
    /** 独自メソッド */
    public void resetMaterialsList() { _resetMaterialsList(false); }
    
    /**
     * With first true (constructor only) the index kept from initComponents is reused as is;
     * otherwise the previous selection is clamped to the new list size.
     */
    private void _resetMaterialsList(boolean first) {
        // The selection is read before the model is replaced, because the new model no longer
        // holds the old selection.
        int n = jComboBoxMaterial.getSelectedIndex();
        MaterialsDataBase mat_db = Main.mat_db;
        N_materials = mat_db.getNumberOfMaterials();
        strs = new String[N_materials];
        
        for(int nm=0;nm<N_materials;nm++) {
            Material mat = mat_db.getMaterial(nm);
            // Entry 0 shows only its name; the others add the formatted dispersion, e.g. name "X"
            // with dispersion 0.25 gives "X : K=0.250".
            if (nm==0) strs[nm] = mat.name;
            else strs[nm] = mat.name + " : K=" + String.format("%5.3f",mat.dispersion);
        }
        // The anonymous model copies the current strs reference when it is created, so later
        // rebuilds leave it untouched and each rebuild installs a new model.
        jComboBoxMaterial.setModel(new javax.swing.DefaultComboBoxModel() {
            String[] strings = strs;
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        /** 再選択処理を行う場合 */
        if (!first) n = (n>=jComboBoxMaterial.getItemCount()) ? jComboBoxMaterial.getItemCount()-1 : n ; 
        // Example: with index 5 selected and a rebuilt list of 4 entries, n is clamped to 3; if
        // the list is empty it becomes -1, which clears the selection.
        jComboBoxMaterial.setSelectedIndex(n);
    }
    
    /** GUI部品の初期化 */
    private void initComponents() {

        // Widgets are created before any is configured, because the listeners and panels set up
        // below refer to one another.
        buttonGroupDispParamMode = new javax.swing.ButtonGroup();
        jPanelMainPanel = new javax.swing.JPanel();
        jPanelArrowInterval = new javax.swing.JPanel();
        jRadioButtonAutomaticEvaluation = new javax.swing.JRadioButton();
        jRadioButtonManualEvaluation = new javax.swing.JRadioButton();
        jButtonAutoEvalSettings = new javax.swing.JButton();
        jLabelK = new javax.swing.JLabel();
        jLabelMaterialDatabaseLabel = new javax.swing.JLabel();
        jTextFieldDispersion = new javax.swing.JTextField();
        jComboBoxMaterial = new javax.swing.JComboBox<>();
        jButtonAddToDatabase = new javax.swing.JButton();
        jButtonRecalc = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();
        jButtonReset = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE makes the close box fire windowClosing (which restores the saved
        // values) and then windowClosed after disposal.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // A null layout means every component is placed by the setBounds calls below, and the
        // dialog size is set explicitly in the constructor.
        getContentPane().setLayout(null);

        jPanelMainPanel.setBackground(new java.awt.Color(51, 51, 51));
        jPanelMainPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelMainPanel.setLayout(null);

        jPanelArrowInterval.setBorder(javax.swing.BorderFactory.createTitledBorder(null, StrLst[327][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 255, 255))); // NOI18N
        jPanelArrowInterval.setOpaque(false);
        jPanelArrowInterval.setLayout(null);

        // Both radio buttons share one ButtonGroup, so selecting one deselects the other.
        buttonGroupDispParamMode.add(jRadioButtonAutomaticEvaluation);
        jRadioButtonAutomaticEvaluation.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonAutomaticEvaluation.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonAutomaticEvaluation.setSelected(true);
        jRadioButtonAutomaticEvaluation.setText(StrLst[366][StringList.LANGUAGE]);
        jRadioButtonAutomaticEvaluation.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonAutomaticEvaluation.setOpaque(false);
        jRadioButtonAutomaticEvaluation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonAutomaticEvaluationActionPerformed(evt);
            }
        });
        jPanelArrowInterval.add(jRadioButtonAutomaticEvaluation);
        jRadioButtonAutomaticEvaluation.setBounds(25, 30, 90, 17);

        buttonGroupDispParamMode.add(jRadioButtonManualEvaluation);
        jRadioButtonManualEvaluation.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonManualEvaluation.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonManualEvaluation.setText(StrLst[367][StringList.LANGUAGE]);
        jRadioButtonManualEvaluation.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonManualEvaluation.setOpaque(false);
        jRadioButtonManualEvaluation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonManualEvaluationActionPerformed(evt);
            }
        });
        jPanelArrowInterval.add(jRadioButtonManualEvaluation);
        jRadioButtonManualEvaluation.setBounds(25, 60, 100, 17);

        jButtonAutoEvalSettings.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonAutoEvalSettings.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/modify.png"))); // NOI18N
        jButtonAutoEvalSettings.setText(StrLst[456][StringList.LANGUAGE]);
        jButtonAutoEvalSettings.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAutoEvalSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAutoEvalSettingsActionPerformed(evt);
            }
        });
        jPanelArrowInterval.add(jButtonAutoEvalSettings);
        jButtonAutoEvalSettings.setBounds(120, 32, 70, 20);

        jLabelK.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelK.setForeground(new java.awt.Color(255, 255, 255));
        jLabelK.setText(StrLst[324][StringList.LANGUAGE]);
        jLabelK.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanelArrowInterval.add(jLabelK);
        jLabelK.setBounds(25, 90, 80, 13);

        jLabelMaterialDatabaseLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelMaterialDatabaseLabel.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMaterialDatabaseLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelMaterialDatabaseLabel.setText(StrLst[346][StringList.LANGUAGE]);
        jPanelArrowInterval.add(jLabelMaterialDatabaseLabel);
        jLabelMaterialDatabaseLabel.setBounds(25, 110, 110, 10);

        // Only a placeholder; the constructor overwrites it at once with the result window's K.
        jTextFieldDispersion.setText("0.100");
        jTextFieldDispersion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldDispersionActionPerformed(evt);
            }
        });
        // Leaving the field applies the text the same way as pressing Enter does.
        jTextFieldDispersion.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldDispersionFocusLost(evt);
            }
        });
        jPanelArrowInterval.add(jTextFieldDispersion);
        jTextFieldDispersion.setBounds(150, 90, 40, 19);

        jComboBoxMaterial.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        // A placeholder model with a single entry; _resetMaterialsList replaces it with the
        // database list at the end of the constructor.
        jComboBoxMaterial.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "自動測定, 水晶, プラスチック, LNウエハー" }));
        jComboBoxMaterial.setSelectedIndex(0);
        // The listener is added after setSelectedIndex(0), so that initial selection runs no
        // handler.
        jComboBoxMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxMaterialActionPerformed(evt);
            }
        });
        jPanelArrowInterval.add(jComboBoxMaterial);
        jComboBoxMaterial.setBounds(25, 125, 165, 20);

        jButtonAddToDatabase.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonAddToDatabase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/new_small.png"))); // NOI18N
        jButtonAddToDatabase.setText(StrLst[347][StringList.LANGUAGE]);
        jButtonAddToDatabase.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAddToDatabase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddToDatabaseActionPerformed(evt);
            }
        });
        jPanelArrowInterval.add(jButtonAddToDatabase);
        jButtonAddToDatabase.setBounds(120, 145, 70, 20);

        jButtonRecalc.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonRecalc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/recalc.PNG"))); // NOI18N
        jButtonRecalc.setText(StrLst[55][StringList.LANGUAGE]);
        jButtonRecalc.setToolTipText(StrLst[55][StringList.LANGUAGE]);
        jButtonRecalc.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonRecalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRecalcActionPerformed(evt);
            }
        });
        jPanelArrowInterval.add(jButtonRecalc);
        jButtonRecalc.setBounds(120, 190, 70, 22);

        jPanelMainPanel.add(jPanelArrowInterval);
        jPanelArrowInterval.setBounds(20, 10, 220, 240);

        getContentPane().add(jPanelMainPanel);
        jPanelMainPanel.setBounds(10, 10, 260, 270);

        jButtonClose.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonClose.setText(StrLst[140][StringList.LANGUAGE]);
        jButtonClose.setToolTipText(StrLst[140][StringList.LANGUAGE]);
        jButtonClose.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose);
        jButtonClose.setBounds(210, 290, 60, 22);

        jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(150, 290, 60, 22);

        jButtonReset.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonReset.setText(StrLst[413][StringList.LANGUAGE]);
        jButtonReset.setToolTipText(StrLst[413][StringList.LANGUAGE]);
        jButtonReset.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReset);
        jButtonReset.setBounds(10, 290, 100, 22);

        // pack only sizes the dialog for now; the constructor later calls setSize(W,H), which
        // wins.
        pack();
    }

    /** - jButtonResetActionPerformed(e);
     * 初期設定に戻す場合
     */
    private void _fillFields() {
        // Writes the result window's current values back into the text field and the automatic
        // radio button.
        jTextFieldDispersion.setText( String.format("%5.3f",result_frame.K_dispersion_parameter) );
        jRadioButtonAutomaticEvaluation.setSelected( result_frame.K_AUTOEVALUATION );
    }
    private void _reinitialize() {
        // Reset sets K to 1 and turns on automatic evaluation, then refreshes the controls; it
        // starts no recalculation.
        result_frame.K_dispersion_parameter = 1f;
        result_frame.K_AUTOEVALUATION = true;
        _fillFields();
        _enableManualMaterial(!result_frame.K_AUTOEVALUATION);
    }
    private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {
        _reinitialize();
    }
    /*
     /** - jButtonCloseActionPerformed(e);
     */
    private void _cancelAction() {
        // Restores the values saved in the constructor, which drops every change made since the
        // dialog opened, including changes applied by OK.
        result_frame.K_dispersion_parameter = old_K;
        result_frame.K_AUTOEVALUATION = old_K_autoeval;
        _fillFields();
    }
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        _cancelAction();
        // Clears the owner's reference to this dialog before disposing it; windowClosed clears it
        // again.
        result_frame.material_settings_frame = null;
        dispose();
    }

    /*
    /** - jButtonOKActionPerformed(e);
     */
    private void _enableManualMaterial(boolean state) {
        // In manual mode (true) the drop-down and text field are enabled and the auto-evaluation
        // settings button is disabled; false reverses all three.
        jComboBoxMaterial.setEnabled(state);
        jTextFieldDispersion.setEnabled(state);
        jButtonAutoEvalSettings.setEnabled(!state);
    }
    private void _changedAction() {
        // The mode is stored first, because the text-field step parses the typed K only when the
        // manual radio button is selected.
        _dispatchEvalAutoManual();
        _jTextFieldDispActionPerformed();
    }
    private void _dispatchEvalAutoManual() {
        // The radio button is the source of truth; the result window's flag is overwritten every
        // time the mode is applied.
        result_frame.K_AUTOEVALUATION = jRadioButtonAutomaticEvaluation.isSelected() ;
        _enableManualMaterial(!result_frame.K_AUTOEVALUATION );
    }
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        _changedAction();
        // OK leaves the dialog open and does not update old_K, so a later Close still reverts to
        // the values held when the dialog opened.
        Main.mainframe.reCalculateActionThread(result_frame);
    }

    /*
    /** - jRadioButtonAutomaticEvaluationActionPerformed(e);
    /** - jRadioButtonManualEvaluationActionPerformed(e);
     ** 自動測定か？　手動測定か？
     */
    private void jRadioButtonAutomaticEvaluationActionPerformed(java.awt.event.ActionEvent evt) {
        // Both radio handlers store the mode and toggle the controls right away, without waiting
        // for OK.
        _dispatchEvalAutoManual();
    }
    private void jRadioButtonManualEvaluationActionPerformed(java.awt.event.ActionEvent evt) {
        _dispatchEvalAutoManual();
    }

    /** - jButtonAutoEvalSettingsActionPerformed(evt);
     ** 自動測定の設定
     */
    private void jButtonAutoEvalSettingsActionPerformed(java.awt.event.ActionEvent evt) {
        // DRAWING_ENABLED is saved into DRAWING_ENABLED_OLD before the auto-evaluation action
        // runs.
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;

        if (result_frame!=null) {
            // DISP_CALC_MODE is cleared on the result window before the main frame's
            // auto-evaluation action is called with it.
            result_frame.DISP_CALC_MODE = false;
            Main.mainframe.materialParameterAutoEvaluationAction(result_frame);
        }
        else Main.showMessageDialog((JFrame) null, StrLst[317][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    /** - _jTextFieldDispActionPerformed();
     * テキストボックスに入力した値を K の値にセットし、プルダウンを未選択に戻す。
     */
    private void _jTextFieldDispActionPerformed() {
        // Runs in both modes; the selection change may fire the drop-down handler, which ignores
        // index 0.
        jComboBoxMaterial.setSelectedIndex( 0 ); /** 「未選択」に戻す。*/
        if (jRadioButtonManualEvaluation.isSelected()) {
            try {
                // If parsing fails, e.g. empty or non-numeric text, the exception is swallowed and
                // K keeps its previous value.
                result_frame.K_dispersion_parameter = Float.valueOf(jTextFieldDispersion.getText());
            }
            catch (Exception e) { }
            // The field is rewritten from K, so "0.5" shows as "0.500", and bad input such as "x"
            // with K 1.0 reverts to "1.000".
            jTextFieldDispersion.setText(String.format("%5.3f",result_frame.K_dispersion_parameter));
        }
    }
    private void jTextFieldDispersionActionPerformed(java.awt.event.ActionEvent evt) {
        _jTextFieldDispActionPerformed();
    }
    private void jTextFieldDispersionFocusLost(java.awt.event.FocusEvent evt) {
        _jTextFieldDispActionPerformed();
    }

    /** - jComboBoxMaterialActionPerformed(evt);
     * 定義済みの値をセットしたときに K の値をセットする。
     */
    private void jComboBoxMaterialActionPerformed(java.awt.event.ActionEvent evt) {
        // When Main.DO_RECALC is false, exactly one drop-down event is consumed: the flag is set
        // back to true and nothing else happens.
        if (!Main.DO_RECALC) { Main.DO_RECALC = true; return; }
        int n = jComboBoxMaterial.getSelectedIndex();
        // Index 0 is the first entry and is never applied as a material.
        if (n == 0) return;
        if (!result_frame.K_AUTOEVALUATION) {
            // The combo index is used directly as the database index, which holds because
            // _resetMaterialsList lists materials in database order.
            Material mat = Main.mat_db.getMaterial(n);
            result_frame.K_dispersion_parameter = mat.dispersion;
            // Unlike other paths, the value is written with String.valueOf and not the
            // three-decimal format, e.g. 0.25 shows as "0.25".
            jTextFieldDispersion.setText(String.valueOf(mat.dispersion));
        }
    }

    /** - jButtonAddToDatabaseActionPerformed(evt);
     * データベースに記録を追加する。
     */
    private void jButtonAddToDatabaseActionPerformed(java.awt.event.ActionEvent evt) {
        // Same preparation as the auto-evaluation button; if result_frame is null, nothing happens
        // and no message is shown.
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;

        if (result_frame!=null) {
            result_frame.DISP_CALC_MODE = false;
            Main.mainframe.materialRegistrationAction( );
        }
    }

    /** - jButtonRecalcActionPerformed(evt);
     */
    private void jButtonRecalcActionPerformed(java.awt.event.ActionEvent evt) {
        // Recalculates with whatever values the result window already holds; unlike OK, it does
        // not first apply the dialog's fields.
        Main.mainframe.reCalculateActionThread( result_frame );
    }

    /** - formWindowClosing(e);
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // Title-bar close: the values are restored here and the dialog is then disposed by
        // DISPOSE_ON_CLOSE, which fires windowClosed.
        _cancelAction();
        result_frame.material_settings_frame = null;
    }
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Reached after every disposal, whether from Close or from the title bar.
        result_frame.material_settings_frame = null;
    }

    /** - updateFields();
     * K の値を表示に反映する。
     */
    public final void updateFields() {
        // Refreshes only the K text field from the result window; the radio buttons and drop-down
        // are left as they are.
        jTextFieldDispersion.setText( String.format("%5.3f",result_frame.K_dispersion_parameter) );
    }

    /** コンストラクタ
     */
    public MaterialSettingsFrame(ResultSubFrame parent,int X,int Y) {

        // Non-modal and owned by the result window, so both windows stay usable at the same time.
        super(parent,false);

        // Components must exist before the lines below set their values.
        initComponents();
        setIconImage(new ImageIcon( getClass().getResource("/Resources/settings_icon.gif")).getImage() );
        this.getContentPane().setBackground(new Color(102,102,102));

        result_frame = parent;
        // Colons are stripped from the frame ID in the title, e.g. "1:2" becomes "12".
        this.setTitle(StrLst[586][StringList.LANGUAGE] + " [" + result_frame.getFrameIDString().replaceAll(":", "") + "]");
        // Applied after pack in initComponents, so the fixed W by H size overrides the packed
        // size.
        this.setSize(W,H);

        this.setLocation(X,Y);

        // Snapshot used by _cancelAction when the dialog is closed without keeping changes.
        old_K = result_frame.K_dispersion_parameter;
        jTextFieldDispersion.setText( String.format("%5.3f",result_frame.K_dispersion_parameter) );

        old_K_autoeval = result_frame.K_AUTOEVALUATION;
        jRadioButtonAutomaticEvaluation.setSelected( result_frame.K_AUTOEVALUATION  );
        jRadioButtonManualEvaluation.setSelected( !result_frame.K_AUTOEVALUATION );
        // Only the drop-down is enabled or disabled here; the text field and the auto-settings
        // button keep the states set in initComponents.
        jComboBoxMaterial.setEnabled(!result_frame.K_AUTOEVALUATION);

        // Runs last because result_frame must already be set if the drop-down handler fires while
        // the list is rebuilt.
        _resetMaterialsList(true);
    }

    /**
     * Fixed dialog width and height in pixels, passed to setSize in the constructor.
     */
    public static final int W=290;
    public static final int H=360;

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupDispParamMode;
    private javax.swing.JButton jButtonAddToDatabase;
    private javax.swing.JButton jButtonAutoEvalSettings;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonRecalc;
    private javax.swing.JButton jButtonReset;
    /**
     * Public, as is jTextFieldDispersion below, so code outside this class can reach the drop-down
     * directly.
     */
    public javax.swing.JComboBox jComboBoxMaterial;
    private javax.swing.JLabel jLabelK;
    private javax.swing.JLabel jLabelMaterialDatabaseLabel;
    private javax.swing.JPanel jPanelArrowInterval;
    private javax.swing.JPanel jPanelMainPanel;
    private javax.swing.JRadioButton jRadioButtonAutomaticEvaluation;
    private javax.swing.JRadioButton jRadioButtonManualEvaluation;
    public javax.swing.JTextField jTextFieldDispersion;
    // End of variables declaration

    /** 独自変数
     */
    float old_K;
    /**
     * Together with old_K, holds the mode and K captured in the constructor; they are never
     * updated later, so every cancel restores these opening values.
     */
    boolean old_K_autoeval;
}
