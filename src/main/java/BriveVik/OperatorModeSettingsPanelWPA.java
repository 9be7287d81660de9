/*
 * Builds a settings panel for three operator-mode save formats: a data file format code, a camera
 * (raw) image format index and a display image format index. The constructor lays out the widgets,
 * copies the current values from Main into private fields, keeps a snapshot of them, and then
 * shows them in the widgets through fillFields. Each widget listener only recomputes its private
 * field, so nothing reaches Main until applySettings copies the three fields back. reset returns
 * the fields to the snapshot and reinitialize sets them to fixed values; both then redraw the
 * widgets.
 */
package BriveVik;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class OperatorModeSettingsPanelWPA extends SettingsSubPanel {

    /**
     * Every label, tooltip and border title reads this table as
     * StrLst[entry][StringList.LANGUAGE].
     */
    private String[][] StrLst = StringList.StrLst;
    /**
     * Working values edited by the widgets, plus the _INIT copies that the constructor captures
     * once and reset restores. The image values are combo indexes in the order of the combo
     * models: 0 .png, 1 .bmp, 2 .jpg.
     */
    private int DATA_SAVE_FORMAT, RAWIMAGE_SAVE_FORMAT, IMAGE_SAVE_FORMAT, DATA_SAVE_FORMAT_INIT, RAWIMAGE_SAVE_FORMAT_INIT, IMAGE_SAVE_FORMAT_INIT;
    private ButtonGroup buttonGroupFileType;
    private JComboBox jComboBoxCameraImage;
    private JComboBox jComboBoxDataFileRet;
    private JComboBox jComboBoxDataFileStk;
    private JComboBox jComboBoxDisplayImage;
    private JLabel jLabelCameraImage;
    private JLabel jLabelDisplayImage;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JRadioButton jRadioButtonDataFileRet;
    private JRadioButton jRadioButtonDataFileStk;
    
    /**
     * Creates and places all widgets with absolute bounds, since both panels use null layouts, so
     * moving a widget means editing its setBounds numbers. The data panel sits at y 10 with height
     * 120, and the image panel sits directly under it at y 130. Each listener attached here only
     * updates a private field.
     */
    private void initComponents() {

        buttonGroupFileType = new ButtonGroup();
        jPanel1 = new JPanel();
        jComboBoxDisplayImage = new JComboBox<>();
        jComboBoxCameraImage = new JComboBox<>();
        jLabelDisplayImage = new JLabel();
        jLabelCameraImage = new JLabel();
        jPanel2 = new JPanel();
        jComboBoxDataFileStk = new JComboBox<>();
        jComboBoxDataFileRet = new JComboBox<>();
        jRadioButtonDataFileRet = new JRadioButton();
        jRadioButtonDataFileStk = new JRadioButton();

        setOpaque(false);
        setLayout(null);

        jPanel1.setBackground(MainFrame.color_selected_tab_WPA);
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[488][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 10))); // NOI18N
        jPanel1.setOpaque(false);
        jPanel1.setLayout(null);

        // The item order defines the stored index, so choosing .jpg stores 2.
        jComboBoxDisplayImage.setModel(new DefaultComboBoxModel<>(new String[]{".png", ".bmp", ".jpg"}));
        jComboBoxDisplayImage.setToolTipText(StrLst[69][StringList.LANGUAGE]);
        jComboBoxDisplayImage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBoxDisplayImageActionPerformed(evt);
            }
        });
        jPanel1.add(jComboBoxDisplayImage);
        jComboBoxDisplayImage.setBounds(180, 40, 60, 19);

        jComboBoxCameraImage.setModel(new DefaultComboBoxModel<>(new String[]{".png", ".bmp", ".jpg"}));
        jComboBoxCameraImage.setToolTipText(StrLst[68][StringList.LANGUAGE]);
        jComboBoxCameraImage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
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
        jPanel1.setBounds(10, 130, 250, 70);

        jPanel2.setBackground(MainFrame.color_selected_tab_WPA);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[487][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 10))); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setLayout(null);

        // Index 0 keeps the native extension and index 1 selects text. _dispatchDataSaveFormat
        // combines the selected radio with this index into one code.
        jComboBoxDataFileStk.setModel(new DefaultComboBoxModel<>(new String[]{".stk", ".txt"}));
        jComboBoxDataFileStk.setToolTipText(StrLst[73][StringList.LANGUAGE] + " " + StrLst[70][StringList.LANGUAGE].toLowerCase());
        jComboBoxDataFileStk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBoxDataFileStkActionPerformed(evt);
            }
        });
        jPanel2.add(jComboBoxDataFileStk);
        jComboBoxDataFileStk.setBounds(180, 20, 60, 19);

        jComboBoxDataFileRet.setModel(new DefaultComboBoxModel<>(new String[]{".ret", ".txt"}));
        jComboBoxDataFileRet.setToolTipText(StrLst[73][StringList.LANGUAGE] + " " + StrLst[67][StringList.LANGUAGE].toLowerCase());
        jComboBoxDataFileRet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBoxDataFileRetActionPerformed(evt);
            }
        });
        jPanel2.add(jComboBoxDataFileRet);
        jComboBoxDataFileRet.setBounds(180, 70, 60, 19);

        // Both radio buttons share one group, so at most one is selected. Both combos stay enabled
        // either way. Changing the combo of the unselected kind recomputes the code from the
        // selected radio, which leaves the code unchanged.
        buttonGroupFileType.add(jRadioButtonDataFileRet);
        // Parentheses are stripped from the text for the button label, while the tooltips use the
        // full text in lower case.
        jRadioButtonDataFileRet.setText(StrLst[67][StringList.LANGUAGE].replaceAll("[(]","").replaceAll("[)]",""));
        jRadioButtonDataFileRet.setToolTipText(StrLst[73][StringList.LANGUAGE] + " " + StrLst[67][StringList.LANGUAGE].toLowerCase());
        jRadioButtonDataFileRet.setOpaque(false);
        jRadioButtonDataFileRet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonDataFileRetActionPerformed(evt);
            }
        });
        jPanel2.add(jRadioButtonDataFileRet);
        jRadioButtonDataFileRet.setBounds(10, 70, 170, 21);

        buttonGroupFileType.add(jRadioButtonDataFileStk);
        jRadioButtonDataFileStk.setText(StrLst[70][StringList.LANGUAGE].replaceAll("[(]","").replaceAll("[)]",""));
        jRadioButtonDataFileStk.setToolTipText(StrLst[73][StringList.LANGUAGE] + " " + StrLst[70][StringList.LANGUAGE].toLowerCase());
        jRadioButtonDataFileStk.setOpaque(false);
        jRadioButtonDataFileStk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonDataFileStkActionPerformed(evt);
            }
        });
        jPanel2.add(jRadioButtonDataFileStk);
        jRadioButtonDataFileStk.setBounds(10, 20, 170, 21);

        add(jPanel2);
        jPanel2.setBounds(10, 10, 250, 120);
    }

    /**
     * All four data widgets lead to one recomputation, because the code depends on the radio and
     * its combo together.
     */
    private void jRadioButtonDataFileRetActionPerformed(ActionEvent evt) {
        this._dispatchDataSaveFormat();
    }
    
    private void jRadioButtonDataFileStkActionPerformed(ActionEvent evt) {
        this._dispatchDataSaveFormat();
    }
    
    private void jComboBoxDataFileRetActionPerformed(ActionEvent evt) {
        this._dispatchDataSaveFormat();
    }
    
    private void jComboBoxDataFileStkActionPerformed(ActionEvent evt) {
        this._dispatchDataSaveFormat();
    }

    private void jComboBoxCameraImageActionPerformed(ActionEvent evt) {
        this._dispatchRawImageSaveFormat();
    }
    
    private void jComboBoxDisplayImageActionPerformed(ActionEvent evt) {
        this._dispatchDisplayImageSaveFormat();
    }

    // Data format codes: 0 = .ret, 1 = .stk, 2 = ret as .txt, 3 = stk as .txt
    private void _dispatchDataSaveFormat() {
        // Example: Ret selected with its combo at index 1 gives 2, and Stk at index 0 gives 1. If
        // neither radio is selected, or the index is -1, the previous code is kept.
        if(jRadioButtonDataFileRet.isSelected()) {
            int n = jComboBoxDataFileRet.getSelectedIndex();
            if(n == 0)
                DATA_SAVE_FORMAT = 0;
            else if(n == 1)
                DATA_SAVE_FORMAT = 2;
        }
        else if(jRadioButtonDataFileStk.isSelected()) {
            int n = jComboBoxDataFileStk.getSelectedIndex();
            if(n == 0)
                DATA_SAVE_FORMAT = 1;
            else if(n == 1)
                DATA_SAVE_FORMAT = 3;
        }
    }
    
    private void _dispatchDisplayImageSaveFormat() {
        // Stores the combo index as it is, so an empty selection would store -1.
        IMAGE_SAVE_FORMAT = jComboBoxDisplayImage.getSelectedIndex();
    }
    
    private void _dispatchRawImageSaveFormat() {
        RAWIMAGE_SAVE_FORMAT = jComboBoxCameraImage.getSelectedIndex();
    }

    @Override
    public void applySettings() {
        Main.DATA_SAVE_FORMAT_OPERATOR = DATA_SAVE_FORMAT;
        Main.RAWIMAGE_SAVE_FORMAT_OPERATOR = RAWIMAGE_SAVE_FORMAT;
        Main.IMAGE_SAVE_FORMAT_OPERATOR = IMAGE_SAVE_FORMAT;
    }

    public OperatorModeSettingsPanelWPA() {
        initComponents();
        // initComponents must run first, because fillFields needs the widgets to exist. The
        // snapshot copies Main's values before any edit in the panel.
        DATA_SAVE_FORMAT = Main.DATA_SAVE_FORMAT_OPERATOR;
        RAWIMAGE_SAVE_FORMAT = Main.RAWIMAGE_SAVE_FORMAT_OPERATOR;
        IMAGE_SAVE_FORMAT = Main.IMAGE_SAVE_FORMAT_OPERATOR;
        DATA_SAVE_FORMAT_INIT = DATA_SAVE_FORMAT;
        RAWIMAGE_SAVE_FORMAT_INIT = RAWIMAGE_SAVE_FORMAT;
        IMAGE_SAVE_FORMAT_INIT = IMAGE_SAVE_FORMAT;
        fillFields();
    }

    @Override
    public final void fillFields() {
        // Each case selects the radio before it sets the combo index. Setting the index can fire
        // the combo's action listener, which recomputes DATA_SAVE_FORMAT from the radio state.
        // With the radio already set, that recomputation yields the same code. A code outside 0 to
        // 3 leaves the data widgets unchanged.
        switch(DATA_SAVE_FORMAT) {
            case 0:
                jRadioButtonDataFileRet.setSelected(true);
                jRadioButtonDataFileStk.setSelected(false);
                jComboBoxDataFileRet.setSelectedIndex(0);
                break;
            case 2:
                jRadioButtonDataFileRet.setSelected(true);
                jRadioButtonDataFileStk.setSelected(false);
                jComboBoxDataFileRet.setSelectedIndex(1);
                break;
            case 1:
                jRadioButtonDataFileRet.setSelected(false);
                jRadioButtonDataFileStk.setSelected(true);
                jComboBoxDataFileStk.setSelectedIndex(0);
                break;
            case 3:
                jRadioButtonDataFileRet.setSelected(false);
                jRadioButtonDataFileStk.setSelected(true);
                jComboBoxDataFileStk.setSelectedIndex(1);
                break;
        }
        // An index is applied only when Main.isValidImageFormat accepts it. A rejected value
        // leaves the combo's selection unchanged, but the field keeps the rejected value, and
        // applySettings would still publish it.
        if(Main.isValidImageFormat(RAWIMAGE_SAVE_FORMAT))
            jComboBoxCameraImage.setSelectedIndex(RAWIMAGE_SAVE_FORMAT);
        if(Main.isValidImageFormat(IMAGE_SAVE_FORMAT))
            jComboBoxDisplayImage.setSelectedIndex(IMAGE_SAVE_FORMAT);
    }

    @Override
    public void reinitialize() {
        // Code 1 selects the Stk radio with .stk, and index 1 selects .bmp in both image combos.
        DATA_SAVE_FORMAT = 1;
        RAWIMAGE_SAVE_FORMAT = 1;
        IMAGE_SAVE_FORMAT = 1;
        fillFields();
    }
    
    @Override
    public void reset() {
        // Restores the snapshot taken in the constructor, so even after applySettings has run,
        // reset returns to the values read when the panel was built.
        DATA_SAVE_FORMAT = DATA_SAVE_FORMAT_INIT;
        RAWIMAGE_SAVE_FORMAT = RAWIMAGE_SAVE_FORMAT_INIT;
        IMAGE_SAVE_FORMAT = IMAGE_SAVE_FORMAT_INIT;
        fillFields();
    }
}
