/*
 * Edits three save-format codes for operator mode: one for measurement data and two for images.
 * The codes live in public static fields that every instance shares; the constructor loads them
 * from Main's operator settings and keeps a copy for reset. Each control's listener turns the
 * widget state into a code through the _dispatch methods, and fillFields turns codes back into
 * widget state, so the two directions must stay consistent. Nothing reaches Main until
 * applySettings copies the three codes over.
 */
package BriveVik;

import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OperatorModeSettingsPanelPA extends SettingsSubPanel {

    private String[][] StrLst = EvbeTor.StringList.StrLst;

    /**
     * The static fields already got these values when the class loaded; reassigning them here
     * reloads them from Main and discards codes an earlier instance left unapplied.
     */
    public OperatorModeSettingsPanelPA() {
        initComponents();

        DATA_SAVE_FORMAT = EvbeTor.Main.DATA_SAVE_FORMAT_OPERATOR;
        RAWIMAGE_SAVE_FORMAT = EvbeTor.Main.RAWIMAGE_SAVE_FORMAT_OPERATOR;
        IMAGE_SAVE_FORMAT = EvbeTor.Main.IMAGE_SAVE_FORMAT_OPERATOR;

        DATA_SAVE_FORMAT_INIT = DATA_SAVE_FORMAT;
        RAWIMAGE_SAVE_FORMAT_INIT = RAWIMAGE_SAVE_FORMAT;
        IMAGE_SAVE_FORMAT_INIT = IMAGE_SAVE_FORMAT;

        fillFields();
    }

    /**
     * Builds two titled groups with absolute bounds: the data format group at 10,10 and the image
     * format group at 10,80, each 250 by 70.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jComboBoxDisplayImage = new JComboBox<>();
        jComboBoxCameraImage = new JComboBox<>();
        jLabelDisplayImage = new JLabel();
        jLabelCameraImage = new JLabel();
        jPanel2 = new JPanel();
        jCheckBoxOldFormat = new JCheckBox();
        jComboBoxDataFileRet = new JComboBox<>();
        jLabelStokes = new JLabel();
        jLabelDataFileRet = new JLabel();

        setOpaque(false);
        setLayout(null);

        jPanel1.setBackground(EvbeTor.MainFrame.color_selected_tab_WPA);
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[488][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 10)));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(null);

        // Item order matters: the selected index is stored directly as IMAGE_SAVE_FORMAT, so .png
        // is 0, .bmp 1 and .jpg 2.
        jComboBoxDisplayImage.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{".png", ".bmp", ".jpg"}));
        jComboBoxDisplayImage.setToolTipText(StrLst[69][StringList.LANGUAGE]);
        jComboBoxDisplayImage.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDisplayImageActionPerformed(evt);
            }
        });
        jPanel1.add(jComboBoxDisplayImage);
        jComboBoxDisplayImage.setBounds(180, 40, 60, 19);

        // Same index-as-code mapping as the display combo, stored in RAWIMAGE_SAVE_FORMAT.
        jComboBoxCameraImage.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{".png", ".bmp", ".jpg"}));
        jComboBoxCameraImage.setToolTipText(StrLst[68][StringList.LANGUAGE]);
        jComboBoxCameraImage.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxCameraImageActionPerformed(evt);
            }
        });
        jPanel1.add(jComboBoxCameraImage);
        jComboBoxCameraImage.setBounds(180, 20, 60, 20);

        jLabelDisplayImage.setText(StrLst[69][StringList.LANGUAGE]);
        jPanel1.add(jLabelDisplayImage);
        jLabelDisplayImage.setBounds(40, 40, 140, 20);

        jLabelCameraImage.setText(StrLst[68][StringList.LANGUAGE]);
        jPanel1.add(jLabelCameraImage);
        jLabelCameraImage.setBounds(40, 20, 140, 20);

        add(jPanel1);
        jPanel1.setBounds(10, 80, 250, 70);

        jPanel2.setBackground(EvbeTor.MainFrame.color_selected_tab_WPA);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[487][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 10)));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(null);

        jCheckBoxOldFormat.setFont(new Font("MS UI Gothic", 0, 10));
        jCheckBoxOldFormat.setText(StrLst[530][StringList.LANGUAGE]);
        jCheckBoxOldFormat.setToolTipText(StrLst[530][StringList.LANGUAGE]);
        jCheckBoxOldFormat.setOpaque(false);
        jCheckBoxOldFormat.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxOldFormatActionPerformed(evt);
            }
        });
        jPanel2.add(jCheckBoxOldFormat);
        jCheckBoxOldFormat.setBounds(120, 45, 130, 21);

        // Index 0 (.ret) and index 1 (.txt) are turned into codes by _dispatchDataSaveFormat, not
        // stored as they are.
        jComboBoxDataFileRet.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{".ret", ".txt"}));
        jComboBoxDataFileRet.setToolTipText(StrLst[73][StringList.LANGUAGE] + " " + StrLst[67][StringList.LANGUAGE].toLowerCase());
        jComboBoxDataFileRet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDataFileRetActionPerformed(evt);
            }
        });
        jPanel2.add(jComboBoxDataFileRet);
        jComboBoxDataFileRet.setBounds(180, 25, 60, 19);

        jLabelStokes.setForeground(new Color(255, 255, 255));
        jLabelStokes.setText(StrLst[70][StringList.LANGUAGE]);
        jPanel2.add(jLabelStokes);
        jLabelStokes.setBounds(30, 90, 160, 13);

        // Every '(' and ')' is removed from the label text, while the tooltip keeps them and
        // lower-cases the second string.
        jLabelDataFileRet.setText(StrLst[67][StringList.LANGUAGE].replaceAll("[(]", "").replaceAll("[)]", ""));
        jLabelDataFileRet.setToolTipText(StrLst[73][StringList.LANGUAGE] + " " + StrLst[67][StringList.LANGUAGE].toLowerCase());
        jPanel2.add(jLabelDataFileRet);
        jLabelDataFileRet.setBounds(10, 20, 170, 20);

        add(jPanel2);
        jPanel2.setBounds(10, 10, 250, 70);
    }

    private void jComboBoxDataFileRetActionPerformed(ActionEvent evt) {
        _dispatchDataSaveFormat();
    }

    private void jComboBoxDisplayImageActionPerformed(ActionEvent evt) {
        _dispatchDisplayImageSaveFormat();
    }

    private void jComboBoxCameraImageActionPerformed(ActionEvent evt) {
        _dispatchRawImageSaveFormat();
    }

    /**
     * Ticking or clearing the box recomputes the data code just as a combo change does, since the
     * code depends on both controls.
     */
    private void jCheckBoxOldFormatActionPerformed(ActionEvent evt) {
        _dispatchDataSaveFormat();
    }

    /**
     * Worked cases: .ret with the box ticked gives 4, .ret unticked gives 0, and .txt gives 2
     * whatever the box says. An index of -1 (no selection) matches neither branch and keeps the
     * old code. fillFields then syncs the box, for example disabling it for .txt.
     */
    private void _dispatchDataSaveFormat() {
        int selectedIndex = this.jComboBoxDataFileRet.getSelectedIndex();
        if (selectedIndex == 0) { //ret format selected
            DATA_SAVE_FORMAT = jCheckBoxOldFormat.isSelected() ? 4 : 0;
        } else if (selectedIndex == 1) { //txt format selected
            DATA_SAVE_FORMAT = 2;
        }

        fillFields();
    }

    private void _dispatchDisplayImageSaveFormat() {
        // The combo index is the code with no translation; fillFields only sets it back when
        // Main.isValidImageFormat accepts it.
        IMAGE_SAVE_FORMAT = this.jComboBoxDisplayImage.getSelectedIndex();
    }

    private void _dispatchRawImageSaveFormat() {
        // Same direct index-to-code copy, for raw camera images.
        RAWIMAGE_SAVE_FORMAT = this.jComboBoxCameraImage.getSelectedIndex();
    }

    //save the measurement data
    public static int DATA_SAVE_FORMAT = EvbeTor.Main.DATA_SAVE_FORMAT_OPERATOR;

    //save the camera raw images 
    public static int RAWIMAGE_SAVE_FORMAT = EvbeTor.Main.RAWIMAGE_SAVE_FORMAT_OPERATOR;

    //save the display images
    public static int IMAGE_SAVE_FORMAT = EvbeTor.Main.IMAGE_SAVE_FORMAT_OPERATOR;

    /**
     * Codes captured by the constructor right after loading from Main; reset copies them back.
     */
    private int DATA_SAVE_FORMAT_INIT;
    private int RAWIMAGE_SAVE_FORMAT_INIT;
    private int IMAGE_SAVE_FORMAT_INIT;

    private javax.swing.JCheckBox jCheckBoxOldFormat;
    private javax.swing.JComboBox jComboBoxCameraImage;
    private javax.swing.JComboBox jComboBoxDataFileRet;
    private javax.swing.JComboBox jComboBoxDisplayImage;
    private javax.swing.JLabel jLabelCameraImage;
    private javax.swing.JLabel jLabelDataFileRet;
    private javax.swing.JLabel jLabelDisplayImage;
    private javax.swing.JLabel jLabelStokes;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void applySettings() {
        //Applies the settings from the fields, if the operator wants to use them

        EvbeTor.Main.DATA_SAVE_FORMAT_OPERATOR = DATA_SAVE_FORMAT;
        // Only this method writes the panel's codes into Main; the _dispatch methods, reinitialize
        // and reset change the statics alone.
        EvbeTor.Main.RAWIMAGE_SAVE_FORMAT_OPERATOR = RAWIMAGE_SAVE_FORMAT;
        EvbeTor.Main.IMAGE_SAVE_FORMAT_OPERATOR = IMAGE_SAVE_FORMAT; //Operator mode

    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public final void fillFields() {
        // Codes other than 0, 2 and 4 leave the data controls as they were. setSelectedIndex fires
        // the combo's action listener, so this can re-enter _dispatchDataSaveFormat; the old-format
        // box is therefore ticked before the combo is set.
        switch (DATA_SAVE_FORMAT) {
            // Box cleared but left enabled, so the user can still switch to the old format.
            case 0:   //ret format
                jComboBoxDataFileRet.setSelectedIndex(0);
                jCheckBoxOldFormat.setSelected(false);
                jCheckBoxOldFormat.setEnabled(true);
                break;
            // The old-format box is disabled for .txt because _dispatchDataSaveFormat ignores it
            // when index 1 is chosen.
            case 2:   //txt format
                jComboBoxDataFileRet.setSelectedIndex(1);
                jCheckBoxOldFormat.setSelected(false);
                jCheckBoxOldFormat.setEnabled(false);
                break;
            case 4:   //Old data format
                jCheckBoxOldFormat.setSelected(true);
                jCheckBoxOldFormat.setEnabled(true);
                jComboBoxDataFileRet.setSelectedIndex(0);
                break;
            default:
                break;
        }

        // A code that Main rejects never reaches setSelectedIndex and leaves the combo on its
        // current item.
        if (EvbeTor.Main.isValidImageFormat(RAWIMAGE_SAVE_FORMAT)) {
            jComboBoxCameraImage.setSelectedIndex(RAWIMAGE_SAVE_FORMAT);
        }

        if (EvbeTor.Main.isValidImageFormat(IMAGE_SAVE_FORMAT)) {
            jComboBoxDisplayImage.setSelectedIndex(IMAGE_SAVE_FORMAT);
        }
    }

    @Override
    public void reinitialize() {
        // Sets all three codes to 1. For data, 1 is not one of the codes fillFields handles, so
        // the data controls keep their state; the image combos move to index 1 (.bmp) if
        // Main.isValidImageFormat accepts 1.
        DATA_SAVE_FORMAT = 1;
        RAWIMAGE_SAVE_FORMAT = 1;
        IMAGE_SAVE_FORMAT = 1;
        fillFields();
    }
    
    @Override
    public void reset() {
        // Restores the construction-time codes without touching Main; applySettings is still
        // needed to store them there.
        DATA_SAVE_FORMAT = DATA_SAVE_FORMAT_INIT;
        RAWIMAGE_SAVE_FORMAT = RAWIMAGE_SAVE_FORMAT_INIT;
        IMAGE_SAVE_FORMAT = IMAGE_SAVE_FORMAT_INIT;
        fillFields();
    }
}
