/*
 * Builds a fixed-layout settings panel with a spike-filter check box and a material section. The
 * panel's radio buttons, material combo box and dispersion field read and write static values in
 * Main and ResultSubFrame. The constructor lays out the controls, copies those static defaults
 * into them, then fills the combo box from Main.mat_db. Choosing a material while automatic
 * evaluation is off pushes its dispersion into the text field and calls Main.setMaterial. Typing a
 * value stores it as ResultSubFrame.K_dispersion_parameter_default and resets the combo box to
 * entry 0 without running its handler. When Main.DO_RECALC is false, the combo handler skips one
 * event and sets the flag back to true.
 */
package BriveVik;

import DataStructures.Material;
import DataStructures.MaterialsDataBase;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

/**
 * Panel whose controls are placed with absolute bounds; the combo box, text field and radio
 * buttons are shared through the handlers below, which keep them in step with the static settings.
 */
public class DetailedSettingsPanelWPA extends javax.swing.JPanel {

    /**
     * Alias of the shared localisation table; every caption is looked up as
     * StrLst[id][StringList.LANGUAGE].
     */
    String[][] StrLst = StringList.StrLst;

    /**
     * Count of entries last read from Main.mat_db, refreshed on each _resetMaterialsList call.
     */
    private int N_materials;
    /**
     * Combo box captions built by _resetMaterialsList; each rebuild assigns a new array, and the
     * model made in that call keeps its own reference to it.
     */
    private String[] strs;
    
    /**
     * Builds the controls, then overwrites the designer defaults with the current static settings.
     */
    public DetailedSettingsPanelWPA() {
        // Must run first, because every control used below is created here.
        initComponents();
                
        jCheckBoxApplyFilter.setSelected( Main.SPIKE_FILTER_DEFAULT );
        // %5.3f keeps three decimals, so a default of 0.1 shows as 0.100.
        jTextFieldDispersion.setText( String.format("%5.3f", ResultSubFrame.K_dispersion_parameter_default ) );
        
        jRadioButtonAutomaticEvaluation.setSelected( ResultSubFrame.K_AUTOEVALUATION_DEFAULT );

        // Passing true keeps the combo box's current selection (index 0 of the designer model)
        // instead of clamping it to the new list size.
        _resetMaterialsList( true );
        _enableManualMaterial( !ResultSubFrame.K_AUTOEVALUATION_DEFAULT );
    }
        
    /**
     * Only changes the shown text; K_dispersion_parameter_default is not updated until the field
     * fires its action or loses focus.
     */
    public void setMaterialParameterCaption(float dispersion_const) {
        jTextFieldDispersion.setText( String.format("%5.3f", dispersion_const ) );
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents

        buttonGroupDispParamMode = new javax.swing.ButtonGroup();
        jPanelBG1 = new JPanel();
        jPanelBG3 = new JPanel();
        jLabel7 = new JLabel();
        jCheckBoxApplyFilter = new javax.swing.JCheckBox();
        jPanelBGMaterial = new JPanel();
        jLabelMaterial = new JLabel();
        jLabelK = new JLabel();
        jTextFieldDispersion = new javax.swing.JTextField();
        jButtonAddToDatabase = new javax.swing.JButton();
        jButtonAutoEvalSettings = new javax.swing.JButton();
        jLabelMaterialDatabaseLabel = new JLabel();
        jComboBoxMaterial = new javax.swing.JComboBox();
        jRadioButtonAutomaticEvaluation = new javax.swing.JRadioButton();
        jRadioButtonManualEvaluation = new javax.swing.JRadioButton();

        setBackground(new java.awt.Color(204, 204, 204));
        setOpaque(false);
        // With no layout manager, each child must be given explicit bounds or it will not be
        // visible.
        setLayout(null);

        jPanelBG1.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, new java.awt.Color(230, 230, 230), new java.awt.Color(230, 230, 230), new java.awt.Color(204, 204, 204), new java.awt.Color(204, 204, 204)));
        jPanelBG1.setOpaque(false);
        jPanelBG1.setLayout(null);

        jPanelBG3.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        jPanelBG3.setOpaque(false);
        jPanelBG3.setLayout(null);

        jPanelBG1.add(jPanelBG3);
        jPanelBG3.setBounds(210, 360, 150, 50);

        jLabel7.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel7.setText(StrLst[353][StringList.LANGUAGE]);
        jPanelBG1.add(jLabel7);
        jLabel7.setBounds(10, 0, 130, 20);

        jCheckBoxApplyFilter.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxApplyFilter.setText(StrLst[308][StringList.LANGUAGE]);
        jCheckBoxApplyFilter.setToolTipText(StrLst[308][StringList.LANGUAGE]);
        jCheckBoxApplyFilter.setOpaque(false);
        jCheckBoxApplyFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxApplyFilterActionPerformed(evt);
            }
        });

        jPanelBG1.add(jCheckBoxApplyFilter);
        jCheckBoxApplyFilter.setBounds(10, 20, 140, 21);

        add(jPanelBG1);
        // jPanelBG1 sits below the material panel, which occupies y = 10 to 190.
        jPanelBG1.setBounds(7, 200, 150, 45);

        jPanelBGMaterial.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, new java.awt.Color(230, 230, 230), new java.awt.Color(230, 230, 230), new java.awt.Color(204, 204, 204), new java.awt.Color(204, 204, 204)));
        jPanelBGMaterial.setOpaque(false);
        jPanelBGMaterial.setLayout(null);

        jLabelMaterial.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabelMaterial.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelMaterial.setText(StrLst[327][StringList.LANGUAGE]);
        jPanelBGMaterial.add(jLabelMaterial);
        jLabelMaterial.setBounds(10, 10, 130, 13);

        jLabelK.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelK.setText(StrLst[324][StringList.LANGUAGE]);
        jLabelK.setEnabled(false);
        jLabelK.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanelBGMaterial.add(jLabelK);
        jLabelK.setBounds(20, 90, 80, 13);

        // The designer text and the enabled flags set here are replaced or changed by the
        // constructor right after this method returns.
        jTextFieldDispersion.setText("0.100");
        jTextFieldDispersion.setToolTipText(StrLst[324][StringList.LANGUAGE]);
        jTextFieldDispersion.setEnabled(false);
        jTextFieldDispersion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldDispersionActionPerformed(evt);
            }
        });
        // Losing focus commits the value just like pressing Enter, so a typed number is stored
        // even if the user never presses Enter.
        jTextFieldDispersion.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldDispersionFocusLost(evt);
            }
        });

        jPanelBGMaterial.add(jTextFieldDispersion);
        jTextFieldDispersion.setBounds(100, 90, 40, 19);

        jButtonAddToDatabase.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonAddToDatabase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/new_small.png")));
        jButtonAddToDatabase.setText(StrLst[347][StringList.LANGUAGE]);
        jButtonAddToDatabase.setToolTipText(StrLst[347][StringList.LANGUAGE]);
        jButtonAddToDatabase.setEnabled(false);
        jButtonAddToDatabase.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAddToDatabase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddToDatabaseActionPerformed(evt);
            }
        });

        jPanelBGMaterial.add(jButtonAddToDatabase);
        jButtonAddToDatabase.setBounds(70, 145, 70, 20);

        jButtonAutoEvalSettings.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonAutoEvalSettings.setText(StrLst[456][StringList.LANGUAGE]);
        jButtonAutoEvalSettings.setToolTipText(StrLst[456][StringList.LANGUAGE]);
        jButtonAutoEvalSettings.setEnabled(false);
        jButtonAutoEvalSettings.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAutoEvalSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAutoEvalSettingsActionPerformed(evt);
            }
        });

        jPanelBGMaterial.add(jButtonAutoEvalSettings);
        jButtonAutoEvalSettings.setBounds(80, 32, 60, 20);

        jLabelMaterialDatabaseLabel.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelMaterialDatabaseLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelMaterialDatabaseLabel.setText(StrLst[346][StringList.LANGUAGE]);
        jLabelMaterialDatabaseLabel.setEnabled(false);
        jPanelBGMaterial.add(jLabelMaterialDatabaseLabel);
        jLabelMaterialDatabaseLabel.setBounds(20, 110, 110, 10);

        jComboBoxMaterial.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        // Designer placeholder model; _resetMaterialsList replaces it with the database entries
        // during construction.
        jComboBoxMaterial.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "自動測定, 水晶, プラスチック, LNウエハー" }));
        jComboBoxMaterial.setSelectedIndex(0);
        jComboBoxMaterial.setToolTipText(StrLst[346][StringList.LANGUAGE]);
        jComboBoxMaterial.setEnabled(false);
        jComboBoxMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxMaterialActionPerformed(evt);
            }
        });

        jPanelBGMaterial.add(jComboBoxMaterial);
        jComboBoxMaterial.setBounds(20, 125, 120, 20);

        // Both radio buttons join one ButtonGroup, so selecting one deselects the other, and the
        // state of the automatic button alone is enough to tell the mode.
        buttonGroupDispParamMode.add(jRadioButtonAutomaticEvaluation);
        jRadioButtonAutomaticEvaluation.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonAutomaticEvaluation.setSelected(true);
        jRadioButtonAutomaticEvaluation.setText(StrLst[366][StringList.LANGUAGE]);
        jRadioButtonAutomaticEvaluation.setToolTipText(StrLst[366][StringList.LANGUAGE]);
        jRadioButtonAutomaticEvaluation.setEnabled(false);
        jRadioButtonAutomaticEvaluation.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonAutomaticEvaluation.setOpaque(false);
        jRadioButtonAutomaticEvaluation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonAutomaticEvaluationActionPerformed(evt);
            }
        });

        jPanelBGMaterial.add(jRadioButtonAutomaticEvaluation);
        jRadioButtonAutomaticEvaluation.setBounds(10, 30, 70, 17);

        buttonGroupDispParamMode.add(jRadioButtonManualEvaluation);
        jRadioButtonManualEvaluation.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonManualEvaluation.setText(StrLst[367][StringList.LANGUAGE]);
        jRadioButtonManualEvaluation.setToolTipText(StrLst[367][StringList.LANGUAGE]);
        jRadioButtonManualEvaluation.setEnabled(false);
        jRadioButtonManualEvaluation.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonManualEvaluation.setOpaque(false);
        jRadioButtonManualEvaluation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonManualEvaluationActionPerformed(evt);
            }
        });

        jPanelBGMaterial.add(jRadioButtonManualEvaluation);
        jRadioButtonManualEvaluation.setBounds(10, 60, 70, 17);

        add(jPanelBGMaterial);
        jPanelBGMaterial.setBounds(7, 10, 150, 180);

    }//GEN-END:initComponents

    // Selects an entry without triggering the combo box action handler
    private void _setComboBoxMaterialSelectedIndex( int materials_index ) {

        // Out-of-range requests, such as -1 or the item count, are ignored, leaving the selection
        // and listeners untouched.
        if( materials_index < 0 || materials_index >= jComboBoxMaterial.getItemCount() ) {
            return;
        }
        
        // Every action listener is detached so that setSelectedIndex cannot reach
        // jComboBoxMaterialActionPerformed and reapply a material.
        ActionListener[] aLs = jComboBoxMaterial.getActionListeners();

        for (ActionListener al : aLs) {
            jComboBoxMaterial.removeActionListener( al );
        }
        jComboBoxMaterial.setSelectedIndex( materials_index );

        // A fresh listener is attached in place of those removed, so a combo box that had the
        // single handler from initComponents again has exactly one.
        ActionListener aL = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                jComboBoxMaterialActionPerformed(evt);
            }
        };
        jComboBoxMaterial.addActionListener( aL );
    }
    
    /**
     * Shared by Enter and focus loss, so pressing Enter and then leaving the field runs it twice
     * with the same text.
     */
    private void _jTextFieldDispersionActionPerformed() {
        // Entry 0 is the one caption built without a K value, and selecting it silently keeps the
        // material handler from overwriting the typed number.
        _setComboBoxMaterialSelectedIndex( 0 );
        // Text that is not a number makes Float.valueOf throw NumberFormatException, leaving both
        // the stored value and the text unchanged.
        ResultSubFrame.K_dispersion_parameter_default = Float.valueOf( jTextFieldDispersion.getText() );
        // Echoes the parsed value back in fixed form, for example "12.5" is shown as 12.500 and
        // ".2" as 0.200.
        jTextFieldDispersion.setText( String.format("%5.3f", ResultSubFrame.K_dispersion_parameter_default ) );
    }

    private void jTextFieldDispersionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldDispersionActionPerformed
        _jTextFieldDispersionActionPerformed();
    }//GEN-LAST:event_jTextFieldDispersionActionPerformed

    private void jButtonAddToDatabaseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddToDatabaseActionPerformed
        // The drawing flag is saved before the registration starts, even when there is no result
        // frame and nothing else happens.
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;
        // Without a result frame the click only saves the flag and does nothing more.
        if( Main.result_frame != null ) {
            Main.result_frame.DISP_CALC_MODE = false;
            
            Main.mainframe.materialRegistrationAction();
        }        
    }//GEN-LAST:event_jButtonAddToDatabaseActionPerformed

    private void jCheckBoxApplyFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxApplyFilterActionPerformed
        // The check box writes straight into the global default, so its state is not stored in
        // this panel.
        Main.SPIKE_FILTER_DEFAULT = jCheckBoxApplyFilter.isSelected();
        Main.getMeasurementFrame();
    }//GEN-LAST:event_jCheckBoxApplyFilterActionPerformed
    
    /**
     * Returns -1 when nothing is selected, for example after the list was rebuilt empty.
     */
    public int getSelectedMaterialIndex() {
        return jComboBoxMaterial.getSelectedIndex();
    }

    private void jComboBoxMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxMaterialActionPerformed
        
        // A false flag swallows exactly one selection event and re-arms the flag, so other code
        // can change the selection without applying a material.
        if(!Main.DO_RECALC) {
            Main.DO_RECALC = true;
            return;
        }

        int mat_index = jComboBoxMaterial.getSelectedIndex();
        
        
        // In automatic mode the selection is only recorded by the combo box; no material or
        // dispersion is applied.
        if(!ResultSubFrame.K_AUTOEVALUATION_DEFAULT) {

            // The combo box index is used directly as the database index, which holds because
            // _resetMaterialsList builds one caption per database entry in the same order.
            Material mat = Main.mat_db.getMaterial( mat_index );

            Main.setMaterial( mat_index );
            
            // Shows the chosen material's dispersion in the same three-decimal form, for example
            // 0.25 is shown as 0.250.
            jTextFieldDispersion.setText( String.format("%5.3f", mat.dispersion ) );
        }
        
    }//GEN-LAST:event_jComboBoxMaterialActionPerformed

    private void jButtonAutoEvalSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAutoEvalSettingsActionPerformed
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;

        // Unlike the add button, a missing result frame here is reported to the user with captions
        // 317 and 3.
        if( Main.result_frame != null ) {

            Main.result_frame.DISP_CALC_MODE = false;
            Main.mainframe.materialParameterAutoEvaluationAction( null );
            
        } else {
            
            Main.showMessageDialog(
                (JFrame) null,
                StrLst[317][StringList.LANGUAGE],
                StrLst[3][StringList.LANGUAGE],
                0 );
        }
    }//GEN-LAST:event_jButtonAutoEvalSettingsActionPerformed

    private void _enableManualMaterial( final boolean flag ) {
        
        jComboBoxMaterial.setEnabled( false );
        jTextFieldDispersion.setEnabled( false );

        jButtonAutoEvalSettings.setEnabled( false );
    }
      
    /**
     * Both radio handlers route to one method, because the button group guarantees that exactly
     * one of them is selected.
     */
    private void jRadioButtonAutomaticEvaluationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonAutomaticEvaluationActionPerformed
        
        _dispatchEvaluationAutoManual();
    }//GEN-LAST:event_jRadioButtonAutomaticEvaluationActionPerformed

    private void jRadioButtonManualEvaluationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonManualEvaluationActionPerformed

        _dispatchEvaluationAutoManual();
        
    }//GEN-LAST:event_jRadioButtonManualEvaluationActionPerformed

    private void jTextFieldDispersionFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextFieldDispersionFocusLost
        _jTextFieldDispersionActionPerformed();
    }//GEN-LAST:event_jTextFieldDispersionFocusLost

    /**
     * Public entry for rebuilding the list, for example after the database changes; it clamps the
     * old selection to the new size.
     */
    public void resetMaterialsList() {
        
        _resetMaterialsList(false);
    }

    private void _resetMaterialsList( boolean first ) {
        Material mat;
        String str;

        // The selection is read before the model is replaced, so it can be restored afterwards.
        int mat_index = jComboBoxMaterial.getSelectedIndex();
        
        MaterialsDataBase mat_db = Main.mat_db;
        
        N_materials = mat_db.getNumberOfMaterials();

        strs = new String[N_materials];
        
        for( int nm = 0; nm < N_materials; nm++ ) {
            mat = mat_db.getMaterial( nm );
            // Entry 0 shows only its name; others append the dispersion, for example a material
            // named "A" with 0.1 becomes "A : K=0.100".
            str = nm == 0 ? 
                mat.name : 
                mat.name + " : K=" + String.format("%5.3f", mat.dispersion );
            strs[nm] = str;
        }

        // The anonymous model serves getSize and getElementAt straight from the captured array
        // instead of copying the strings into its own list.
        jComboBoxMaterial.setModel(new javax.swing.DefaultComboBoxModel() {
            String[] strings = strs;
            
            @Override
            public int getSize() {
                return strings.length;
            }
            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        
        if( !first ) {
            // The old index is clamped to the last entry: with 5 previously selected and 3 entries
            // now it becomes 2, and with an empty list it becomes -1, which clears the selection.
            mat_index = mat_index >= jComboBoxMaterial.getItemCount() ? 
                jComboBoxMaterial.getItemCount() - 1 : 
                mat_index;
        }
                
        // TO SHOW THE MATERIAL COMBOBOX
        jComboBoxMaterial.setSelectedIndex( mat_index );
        
    }
    private void _dispatchEvaluationAutoManual() {
        
        // The static mode flag is updated first, so jComboBoxMaterialActionPerformed sees the new
        // mode on its next event.
        ResultSubFrame.K_AUTOEVALUATION_DEFAULT = jRadioButtonAutomaticEvaluation.isSelected();
        _enableManualMaterial( !ResultSubFrame.K_AUTOEVALUATION_DEFAULT );
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupDispParamMode;
    private javax.swing.JButton jButtonAddToDatabase;
    private javax.swing.JButton jButtonAutoEvalSettings;
    public javax.swing.JCheckBox jCheckBoxApplyFilter;
    private javax.swing.JComboBox jComboBoxMaterial;
    private JLabel jLabel7;
    private JLabel jLabelK;
    private JLabel jLabelMaterial;
    private JLabel jLabelMaterialDatabaseLabel;
    private JPanel jPanelBG1;
    private JPanel jPanelBG3;
    private JPanel jPanelBGMaterial;
    private javax.swing.JRadioButton jRadioButtonAutomaticEvaluation;
    private javax.swing.JRadioButton jRadioButtonManualEvaluation;
    private javax.swing.JTextField jTextFieldDispersion;
    // End of variables declaration//GEN-END:variables
}
