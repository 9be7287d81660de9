/*
 * Builds a fixed-layout Swing settings panel whose controls mirror measurement settings held in
 * Main: accuracy mode, measurement mode, a choice among six single-wavelength radio buttons, and
 * an auto quick save flag. The constructor labels the wavelength buttons from Main.wavelengthWPA,
 * hides three of them, and disables the wavelength buttons and both combo boxes. It then calls
 * _updateFields, which copies the current measurement mode and ResultSubFrame.ww_wl_default into
 * the controls. Each handler pushes its value into Main, reruns _checkMeasurementMode to enable or
 * disable the main frame's measurement button, and refreshes the controls. Three OLD_* fields hold
 * the last applied index, so a repeated event with an unchanged value is ignored.
 */
package BriveVik;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.SoftBevelBorder;

/**
 * Screen text comes from StringList.StrLst rows indexed by StringList.LANGUAGE; the static label
 * arrays below are filled once at class load, so they keep the language in effect at that moment.
 */
public class BasicSettingsPanelWPA extends javax.swing.JPanel {
	
    // Global Instances
    public static final String[][] StrLst = StringList.StrLst;
    
    // Local Constants and Variables
    public static final String accuracy_model[] = {
        StrLst[298][StringList.LANGUAGE],
        StrLst[299][StringList.LANGUAGE],
        StrLst[300][StringList.LANGUAGE],
        StrLst[301][StringList.LANGUAGE]
    };
    /**
     * Six-entry variant of accuracy_model with two extra labels; initComponents installs the
     * four-entry accuracy_model.
     */
    public static final String accuracy_model_high_acc[] = {
        StrLst[298][StringList.LANGUAGE],
        StrLst[299][StringList.LANGUAGE],
        StrLst[300][StringList.LANGUAGE],
        StrLst[301][StringList.LANGUAGE],
        StrLst[534][StringList.LANGUAGE],
        StrLst[535][StringList.LANGUAGE]
    };
    /**
     * Two-entry list installed in jComboBoxMeasurementMode; _comboBoxMeasurementModeAction maps
     * its indices 0 and 1 to measurement modes 1 and 3.
     */
    public static final String mode_model[] = {
        StrLst[336][StringList.LANGUAGE],
        StrLst[338][StringList.LANGUAGE]
    };
    /**
     * Three-entry list whose extra index 2 maps to measurement mode 4; a selection at index 2 can
     * only exist while the combo holds a list this long.
     */
    public static final String mode_model_quad[] = {
        StrLst[336][StringList.LANGUAGE],
        StrLst[338][StringList.LANGUAGE],
        StrLst[529][StringList.LANGUAGE]
    };
	
    /** Creates new form BasicSettingsPanel */
    public BasicSettingsPanelWPA() {
        initComponents();
        
        String text = "";
                        
        // The int cast truncates the wavelength before formatting, so a value of 532.8 is shown as
        // "532nm"; the same text is reused as the tooltip.
        text = String.format("%d",(int)Main.wavelengthWPA(0));
        text = text+"nm";
        jRadioButtonSingle1.setText(text);
        jRadioButtonSingle1.setToolTipText(text);
        
        text = String.format("%d",(int)Main.wavelengthWPA(1));
        text = text+"nm";
        jRadioButtonSingle2.setText(text);
        jRadioButtonSingle2.setToolTipText(text);
        
        text = String.format("%d",(int)Main.wavelengthWPA(2));
        text = text+"nm";
        jRadioButtonSingle3.setText(text);
        jRadioButtonSingle3.setToolTipText(text);
        
        text = String.format("%d",(int)Main.wavelengthWPA(3));
        text = text+"nm";
        jRadioButtonSingle4.setText(text);
        jRadioButtonSingle4.setToolTipText(text);        
        
        text = String.format("%d",(int)Main.wavelengthWPA(4));
        text = text+"nm";
        jRadioButtonSingle5.setText(text);
        jRadioButtonSingle5.setToolTipText(text);

        text = String.format("%d",(int)Main.wavelengthWPA(5));
        text = text+"nm";
        jRadioButtonSingle6.setText(text);
        jRadioButtonSingle6.setToolTipText(text);
        
        // Hide Single Wavelength 1, 5 and 6
    	jRadioButtonSingle1.setVisible(false);    	
    	// Only buttons 2, 3 and 4 stay visible; the hidden ones remain in the button group, so
    	// _updateFields can still select one of them when the default index is 0, 4 or 5.
    	jRadioButtonSingle5.setVisible(false);
        jRadioButtonSingle6.setVisible(false);
        
        // WPAは切替え不可
        jRadioButtonSingle1.setEnabled(false);
        jRadioButtonSingle2.setEnabled(false);
        jRadioButtonSingle3.setEnabled(false);
        jRadioButtonSingle4.setEnabled(false);
        jRadioButtonSingle5.setEnabled(false);
        jRadioButtonSingle6.setEnabled(false);
        
        // The combo listeners stay attached while disabled, so programmatic selection changes
        // still reach the handlers unless _setComboBoxMeasurementModeSelectedIndex detaches them
        // first.
        jComboBoxAccuracyMode.setEnabled(false);
        jComboBoxMeasurementMode.setEnabled(false);
        
        // Must follow initComponents because it reads the components created there; it makes the
        // combo and radio selections match Main before the panel is shown.
        _updateFields();
    }

    /**
     * Creates every child component and places it at fixed pixel bounds, since this panel and its
     * sub-panels use a null layout; moving or resizing a control means editing its setBounds
     * numbers.
     */
    private void initComponents() {
        buttonGroupSingleWavelength = new ButtonGroup();
        jPanelBGAccuracyMode = new JPanel();
        jComboBoxAccuracyMode = new JComboBox<>();
        jLabelAccuracyMode = new JLabel();
        jPanelBGMeasMode = new JPanel();
        jLabelMeasMode = new JLabel();
        jComboBoxMeasurementMode = new JComboBox<>();
        jPanelWavelengths = new JPanel();
        jRadioButtonSingle2 = new JRadioButton();
        jRadioButtonSingle3 = new JRadioButton();
        jRadioButtonSingle5 = new JRadioButton();
        jRadioButtonSingle4 = new JRadioButton();
        jRadioButtonSingle6 = new JRadioButton();
        jRadioButtonSingle1 = new JRadioButton();
        jPanelSingleWavelength = new JPanel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        jCheckBoxAutoQuickSave = new JCheckBox();

        setBackground(new Color(204, 204, 204));
        setOpaque(false);
        setLayout(null);

        // Accuracy mode
        jPanelBGAccuracyMode.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, new Color(230, 230, 230), new Color(230, 230, 230), new Color(204, 204, 204), new Color(204, 204, 204)));
        jPanelBGAccuracyMode.setOpaque(false);
        jPanelBGAccuracyMode.setLayout(null);

        jComboBoxAccuracyMode.setFont(new Font("MS UI Gothic", Font.PLAIN, 11));
        // The listener is attached only after the model is set, so installing the model cannot
        // reach jComboBoxAccuracyModeActionPerformed during construction.
        jComboBoxAccuracyMode.setModel(new DefaultComboBoxModel<>(accuracy_model));
        jComboBoxAccuracyMode.setToolTipText(StrLst[333][StringList.LANGUAGE]);
        jComboBoxAccuracyMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxAccuracyModeActionPerformed(evt);
            }
        });
        jPanelBGAccuracyMode.add(jComboBoxAccuracyMode);
        jComboBoxAccuracyMode.setBounds(10, 20, 130, 18);

        jLabelAccuracyMode.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jLabelAccuracyMode.setText(StrLst[333][StringList.LANGUAGE]);
        jPanelBGAccuracyMode.add(jLabelAccuracyMode);
        jLabelAccuracyMode.setBounds(10, 0, 120, 20);

        add(jPanelBGAccuracyMode);
        jPanelBGAccuracyMode.setBounds(7, 10, 150, 50);

        // Measurement mode
        jPanelBGMeasMode.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, new Color(230, 230, 230), new Color(230, 230, 230), new Color(204, 204, 204), new Color(204, 204, 204)));
        jPanelBGMeasMode.setOpaque(false);
        jPanelBGMeasMode.setLayout(null);

        jLabelMeasMode.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jLabelMeasMode.setText(StrLst[335][StringList.LANGUAGE]);
        jPanelBGMeasMode.add(jLabelMeasMode);
        jLabelMeasMode.setBounds(10, 0, 120, 20);

        jComboBoxMeasurementMode.setFont(new Font("MS UI Gothic", Font.PLAIN, 11));
        jComboBoxMeasurementMode.setModel(new DefaultComboBoxModel<>(mode_model));
        jComboBoxMeasurementMode.setToolTipText(StrLst[335][StringList.LANGUAGE]);
        jComboBoxMeasurementMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxMeasurementModeActionPerformed(evt);
            }
        });
        jPanelBGMeasMode.add(jComboBoxMeasurementMode);
        jComboBoxMeasurementMode.setBounds(10, 20, 130, 20);

        add(jPanelBGMeasMode);
        jPanelBGMeasMode.setBounds(7, 70, 150, 50);

        // Single wavelengths
        jPanelWavelengths.setBackground(new Color(204, 204, 204));
        jPanelWavelengths.setBorder(BorderFactory.createTitledBorder(null, StrLst[343][StringList.LANGUAGE]));
        jPanelWavelengths.setOpaque(false);
        jPanelWavelengths.setLayout(null);

        // All six wavelength buttons share one ButtonGroup, so selecting one clears the others;
        // _dispatchSingle relies on at most one being selected.
        buttonGroupSingleWavelength.add(jRadioButtonSingle2);
        jRadioButtonSingle2.setFont(new Font("MS UI Gothic", Font.PLAIN, 11));
        jRadioButtonSingle2.setText("2");
        jRadioButtonSingle2.setOpaque(false);
        jRadioButtonSingle2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSingle2ActionPerformed(evt);
            }
        });
        jPanelWavelengths.add(jRadioButtonSingle2);
        jRadioButtonSingle2.setBounds(15, 25, 65, 21);

        buttonGroupSingleWavelength.add(jRadioButtonSingle3);
        jRadioButtonSingle3.setFont(new Font("MS UI Gothic", Font.PLAIN, 11));
        jRadioButtonSingle3.setText("3");
        jRadioButtonSingle3.setOpaque(false);
        jRadioButtonSingle3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSingle3ActionPerformed(evt);
            }
        });
        jPanelWavelengths.add(jRadioButtonSingle3);
        jRadioButtonSingle3.setBounds(15, 45, 65, 21);

        buttonGroupSingleWavelength.add(jRadioButtonSingle5);
        jRadioButtonSingle5.setFont(new Font("MS UI Gothic", Font.PLAIN, 11));
        jRadioButtonSingle5.setText("5");
        jRadioButtonSingle5.setOpaque(false);
        jRadioButtonSingle5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSingle5ActionPerformed(evt);
            }
        });
        jPanelWavelengths.add(jRadioButtonSingle5);
        jRadioButtonSingle5.setBounds(70, 25, 70, 21);

        buttonGroupSingleWavelength.add(jRadioButtonSingle4);
        jRadioButtonSingle4.setFont(new Font("MS UI Gothic", Font.PLAIN, 11));
        jRadioButtonSingle4.setText("4");
        jRadioButtonSingle4.setOpaque(false);
        jRadioButtonSingle4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSingle4ActionPerformed(evt);
            }
        });
        jPanelWavelengths.add(jRadioButtonSingle4);
        jRadioButtonSingle4.setBounds(15, 65, 65, 21);

        buttonGroupSingleWavelength.add(jRadioButtonSingle6);
        jRadioButtonSingle6.setText("6");
        jRadioButtonSingle6.setOpaque(false);
        jRadioButtonSingle6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSingle6ActionPerformed(evt);
            }
        });
        jPanelWavelengths.add(jRadioButtonSingle6);
        jRadioButtonSingle6.setBounds(10, 100, 130, 21);

        buttonGroupSingleWavelength.add(jRadioButtonSingle1);
        jRadioButtonSingle1.setText("1");
        jRadioButtonSingle1.setOpaque(false);
        jRadioButtonSingle1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSingle1ActionPerformed(evt);
            }
        });
        jPanelWavelengths.add(jRadioButtonSingle1);
        jRadioButtonSingle1.setBounds(10, 0, 130, 21);

        jPanelSingleWavelength.setBorder(BorderFactory.createEtchedBorder());
        jPanelSingleWavelength.setOpaque(false);
        jPanelSingleWavelength.setLayout(null);
        jPanelWavelengths.add(jPanelSingleWavelength);
        jPanelSingleWavelength.setBounds(10, 20, 140, 70);

        jPanelWavelengths.add(jSeparator1);
        jSeparator1.setBounds(0, 102, 90, 0);
        jPanelWavelengths.add(jSeparator2);
        jSeparator2.setBounds(0, 110, 80, 2);

        add(jPanelWavelengths);
        jPanelWavelengths.setBounds(0, 180, 160, 110);

        // Auto quick save
        jCheckBoxAutoQuickSave.setFont(new Font("MS UI Gothic", Font.PLAIN, 10));
        jCheckBoxAutoQuickSave.setText(StrLst[376][StringList.LANGUAGE]);
        jCheckBoxAutoQuickSave.setToolTipText(StrLst[376][StringList.LANGUAGE]);
        // Created disabled and never enabled within this class; its handler copies the checked
        // state into Main.AUTO_QUICK_SAVE.
        jCheckBoxAutoQuickSave.setEnabled(false);
        jCheckBoxAutoQuickSave.setOpaque(false);
        jCheckBoxAutoQuickSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxAutoQuickSaveActionPerformed(evt);
            }
        });
        add(jCheckBoxAutoQuickSave);
        jCheckBoxAutoQuickSave.setBounds(10, 150, 150, 21);
    }

    /**
     * Last wavelength index passed to Main.setWavelength; -1 matches no button index, so the first
     * dispatch always goes through.
     */
    private int OLD_WAVELENGTH = -1;
    private void _dispatchSingle() {
        int index = 0;
        // Takes the first selected button in order 1 to 6 and maps it to a zero-based index; if no
        // button is selected, index stays 0, the same as for button 1.
        if (jRadioButtonSingle1.isSelected())
            index = 0;
        else if (jRadioButtonSingle2.isSelected())
            index = 1;
        else if (jRadioButtonSingle3.isSelected())
            index = 2;
        else if (jRadioButtonSingle4.isSelected())
            index = 3;
        else if (jRadioButtonSingle5.isSelected())
            index = 4;
        else if (jRadioButtonSingle6.isSelected())
            index = 5;
        
        // Ignores repeats, such as a click on the button already selected, so Main and the
        // validity check are not rerun for an unchanged wavelength.
        if (index == OLD_WAVELENGTH) return;
        
        Main.setWavelength(index);
        OLD_WAVELENGTH = index;
        
        // The wavelength is set before the check so _checkMeasurementMode sees the new state; its
        // result enables or disables the main frame's measurement button, and the check may show
        // error dialogs.
        boolean res = _checkMeasurementMode();
        Main.mainframe.setEnabledButtonMeasurement(res);
        
        // _updateFields reselects the button at ResultSubFrame.ww_wl_default; setSelected fires no
        // ActionEvent, so this does not re-enter _dispatchSingle.
        _updateFields();
    }
    /**
     * Last accuracy index applied through Main.setAccuracyMode; -1 lets the first event through.
     */
    private int OLD_ACCURACY_MODE_INDEX = -1;
    private void jComboBoxAccuracyModeActionPerformed(ActionEvent evt) {
        int index = jComboBoxAccuracyMode.getSelectedIndex();
    	
    	if (index == OLD_ACCURACY_MODE_INDEX) return;
    	
        // The error dialog built from StrLst rows 187 and 179 is shown for every changed index;
        // the index is then applied to Main regardless and recorded, so the same index is not
        // handled twice.
        Main.showMessageDialog(Main.mainframe, StrLst[187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
    	Main.setAccuracyMode(index);
    	
    	OLD_ACCURACY_MODE_INDEX = index;
    }
    
    /**
     * Decides whether a measurement can start under the current mode and reference data, returning
     * false and showing an error dialog for each failed check. With no reference set it returns
     * false without a dialog. When MULTI_WL_DATA_AVAILABLE is set it returns true with no further
     * checks. Otherwise mode 1 needs the reference at ResultSubFrame.ww_wl_default, and any other
     * mode needs MULTI_WL_BASELINE_OVER; mode 4 also needs reference 4, so mode 4 failing both
     * checks shows two dialogs.
     */
    private static boolean _checkMeasurementMode() {
        boolean result = true;
        
        int measurement_mode = Main.getMeasurementMode();
        
        if (Main.reference_set == null) {
            result = false;
        } else if (!Main.MULTI_WL_DATA_AVAILABLE) {
            // Update Enable/Disable
            if (measurement_mode == 1) {
	            // ww_wl_default must be a valid index into wl_ref_ok, or this array access throws.
	            if (Main.reference_set.wl_ref_ok[ResultSubFrame.ww_wl_default] == false) {
                    Main.showMessageDialog(Main.mainframe, StrLst[187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
	                result = false;
	            }
            } else {
	            // The checks do not stop at the first failure: result only moves from true to
	            // false, and each failed check adds its own dialog.
	            if (Main.MULTI_WL_BASELINE_OVER == false) {
                    Main.showMessageDialog(Main.mainframe, StrLst[187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
	                result = false;
	            }
	            if (measurement_mode == 4) {
	                if (Main.reference_set.wl_ref_ok[4] == false) {
                        Main.showMessageDialog(Main.mainframe, StrLst[187][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
	                    result = false;
	                }
	            }
            }
        }
        
        return result;
    }
    /**
     * Turns the combo selection into a measurement mode in Main, rechecks validity and refreshes
     * the panel. The refresh goes through _setComboBoxMeasurementModeSelectedIndex, which updates
     * OLD_MEASUREMENT_MODE_INDEX; this method does not write that field itself.
     */
    private void _comboBoxMeasurementModeAction() {
        int index = jComboBoxMeasurementMode.getSelectedIndex();
        
        // Skips an unchanged selection, including one that matches the index recorded during the
        // last refresh.
        if (index == OLD_MEASUREMENT_MODE_INDEX) return;
        
        boolean res = false;
        int mode = jComboBoxMeasurementMode.getSelectedIndex();
        // Combo box index to measurement mode
        switch (mode) {
            // Index to mode: 0 gives 1, 1 gives 3, 2 gives 4; any other index, such as -1 for no
            // selection, leaves Main's mode unchanged, though the check and refresh still run.
            case 0:
                Main.setMeasurementMode(1);
                break;
                
            case 1:
                Main.setMeasurementMode(3);
                break;
                
            case 2:
                Main.setMeasurementMode(4);
                break;
        }
        
        // Example: choosing index 1 sets mode 3, so unless multi-wavelength data is available the
        // check requires MULTI_WL_BASELINE_OVER, and _updateFields then hides the wavelength
        // panel.
        res = _checkMeasurementMode();
        
        Main.mainframe.setEnabledButtonMeasurement(res);
        
        _updateFields();
    }
    private void jComboBoxMeasurementModeActionPerformed(ActionEvent evt) {
        _comboBoxMeasurementModeAction();
    }
    private void jRadioButtonSingle1ActionPerformed(ActionEvent evt) {
        _dispatchSingle();
    }
    private void jRadioButtonSingle6ActionPerformed(ActionEvent evt) {
        _dispatchSingle();
    }
    private void jRadioButtonSingle5ActionPerformed(ActionEvent evt) {
        _dispatchSingle();
    }
    private void jRadioButtonSingle4ActionPerformed(ActionEvent evt) {
        _dispatchSingle();
    }
    private void jRadioButtonSingle3ActionPerformed(ActionEvent evt) {
        _dispatchSingle();
    }
    private void jRadioButtonSingle2ActionPerformed(ActionEvent evt) {
        _dispatchSingle();
    }
    private void jCheckBoxAutoQuickSaveActionPerformed(ActionEvent evt) {
        Main.AUTO_QUICK_SAVE = jCheckBoxAutoQuickSave.isSelected();
    }

    /**
     * Copies state from Main and ResultSubFrame into the controls: the reverse of the combo
     * mapping, the wavelength panel's visibility and the selected wavelength button. It writes
     * only widgets and the recorded combo index, never Main.
     */
    private void _updateFields() {
        int measurement_mode = Main.getMeasurementMode();
        
        // Update Comboboxes
        switch (measurement_mode) {
            // Modes 1, 3 and 4 select combo indices 0, 1 and 2; any other mode leaves the combo
            // and OLD_MEASUREMENT_MODE_INDEX untouched. With the two-entry mode_model, index 2 is
            // out of range and is not selected, though it is still recorded.
            case 1:
                _setComboBoxMeasurementModeSelectedIndex(0);
                break;
            case 3:
                _setComboBoxMeasurementModeSelectedIndex(1);
                break;
            case 4:
                _setComboBoxMeasurementModeSelectedIndex(2);
                break;
            default:
                break;
        }

        // Update panel visibilities
        if (measurement_mode == 1) {
            // The single-wavelength panel is shown only for mode 1; modes 3 and 4 hide it, and any
            // other mode keeps its current visibility.
            jPanelWavelengths.setVisible(true);
        } else if (measurement_mode == 3 || measurement_mode == 4) {
            jPanelWavelengths.setVisible(false);
        }
        
        // Update single wavelength radio
        JRadioButton[] buttons = {jRadioButtonSingle1, jRadioButtonSingle2,
            jRadioButtonSingle3, jRadioButtonSingle4, jRadioButtonSingle5, jRadioButtonSingle6,
        };
        // The range check stops an out-of-range default index, such as -1, from throwing; in that
        // case the current radio selection is left as is.
        if (ResultSubFrame.ww_wl_default >= 0 && ResultSubFrame.ww_wl_default < buttons.length) {
            buttons[ResultSubFrame.ww_wl_default].setSelected(true);
        }        
    }
    
    // GUI Components
    private javax.swing.ButtonGroup buttonGroupSingleWavelength;
    private javax.swing.JCheckBox jCheckBoxAutoQuickSave;
    private javax.swing.JComboBox jComboBoxAccuracyMode;
    private javax.swing.JComboBox jComboBoxMeasurementMode;
    private javax.swing.JLabel jLabelAccuracyMode;
    private javax.swing.JLabel jLabelMeasMode;
    private javax.swing.JPanel jPanelBGAccuracyMode;
    private javax.swing.JPanel jPanelBGMeasMode;
    private javax.swing.JPanel jPanelSingleWavelength;
    private javax.swing.JPanel jPanelWavelengths;
    private javax.swing.JRadioButton jRadioButtonSingle1;
    private javax.swing.JRadioButton jRadioButtonSingle2;
    private javax.swing.JRadioButton jRadioButtonSingle3;
    private javax.swing.JRadioButton jRadioButtonSingle4;
    private javax.swing.JRadioButton jRadioButtonSingle5;
    private javax.swing.JRadioButton jRadioButtonSingle6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    
    /**
     * Combo index recorded by _setComboBoxMeasurementModeSelectedIndex and compared in
     * _comboBoxMeasurementModeAction; -1 lets the first change through.
     */
    private int OLD_MEASUREMENT_MODE_INDEX = -1;
    
    /**
     * Selects a combo entry without running the measurement-mode handler: every action listener is
     * removed, the index is set, and a fresh handler is attached, so no other listener on this
     * combo survives the call.
     */
    private void _setComboBoxMeasurementModeSelectedIndex(int index) {
		if (index >= 0 && index < jComboBoxMeasurementMode.getItemCount()) {
			// disable item action listeners
			for (ActionListener al : jComboBoxMeasurementMode.getActionListeners()) {
				jComboBoxMeasurementMode.removeActionListener(al);
			}
			// select item
			jComboBoxMeasurementMode.setSelectedIndex(index);
			// enable item action listener
			jComboBoxMeasurementMode.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jComboBoxMeasurementModeActionPerformed(evt);
				}
			});
		}
		// Recorded even when the index is out of range and no selection was made.
		OLD_MEASUREMENT_MODE_INDEX = index;
    }
}
