/*
 * A non-modal dialog that edits how a ResultSubFrame draws arrows: the sampling interval, fixed or
 * proportional length, the length and factor values, the threshold mode and value, and small-angle
 * whitening. The constructor first records the frame's current settings in the *_INIT fields and
 * then copies them into the controls with _fillFields. Each text field commits on Enter or on
 * focus loss through its *ChangedAction method, which parses the text, normalizes it, writes it
 * back formatted, stores it in the frame and repaints. OK reapplies every field, while Cancel and
 * the window close button restore the recorded settings. All three then clear the frame's
 * arr_def_frame reference.
 */
package QuasaVo;

import Display.WindowDisplayMode;

import PelriTix.ResultPanel;

import SubFrames.ResultSubFrame;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;

public class ArrowSettingsFrame extends javax.swing.JDialog {
    /**
     * Shared localized string table, read as StrLst[id][StringList.LANGUAGE] for every label,
     * tooltip and the title.
     */
    String[][] StrLst = StringList.StrLst;
    /**
     * Taken from parent.result_panel in the constructor and repainted after each committed change.
     */
    ResultPanel result_panel;
    /**
     * Owns the arrow settings; every getter and setter in this dialog goes through it.
     */
    ResultSubFrame result_frame;
    
    /**
     * The threshold field is editable only while the manual threshold mode is selected.
     */
    private void _switchEnableAutoThresholdFields(boolean STATE) {
        jTextFieldArrowThreshold.setEnabled(STATE);
    }
    
    /**
     * Length and factor are mutually exclusive inputs: fixed mode enables the length field and
     * disables the factor field, and proportional mode does the reverse.
     */
    private void _switchEnableFixedLengthFields(boolean STATE) {
        jTextFieldLength.setEnabled(STATE);
        jTextFieldFactor.setEnabled(!STATE);
    }
    
    /**
     * Reads only jRadioButtonConst because both length-mode buttons share one ButtonGroup, so a
     * selected Prop button means Const is unselected. It stores the mode, repaints both views,
     * then re-syncs which size field is editable.
     */
    private void _dispatchArrowMode() {
        if (CLOSE) return;
        
        boolean FIXED_LENGTH = jRadioButtonConst.isSelected();
        result_frame.setArrowLengthFixed(FIXED_LENGTH);
        if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
        result_panel.updateScreen();

        _switchEnableFixedLengthFields(FIXED_LENGTH);
    }

    
    /**
     * Stores the threshold mode and also re-parses the threshold text, so a mode switch always
     * carries the current field value into the frame. The mode is set before parsing. If the text
     * is not a number, the mode change stays but the repaint and the field toggle are skipped.
     */
    private void _dispatchArrowThresholdMode() {
        if (CLOSE) return;
        
        try {
            boolean CUSTOM_THRESHOLD = jRadioButtonManuThreshold.isSelected();
            
            result_frame.setArrowThresholded(CUSTOM_THRESHOLD);
            // Float.valueOf trims surrounding spaces, so padded text written by the "%5.1f"
            // format, such as " 12.3", parses back without error.
            result_frame.setArrowThreshold(Float.valueOf(jTextFieldArrowThreshold.getText()));
            result_panel.updateScreen();
            if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
            
            if (CUSTOM_THRESHOLD) _switchEnableAutoThresholdFields(true);
            else _switchEnableAutoThresholdFields(false);
        }
        catch (Exception e) {
            // The error is recorded only when a global handler has been set up; otherwise it is
            // dropped silently.
            if (Main.handler != null)
                ExceptionHandler.appendError(e, e.getMessage());
        }
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The two groups make each radio pair exclusive, which lets the handlers read a single
        // button to learn the mode.
        buttonGroupArrowLengthMode = new javax.swing.ButtonGroup();
        buttonGroupArrowThreshold = new javax.swing.ButtonGroup();
        jPanelMainPanel = new javax.swing.JPanel();
        jCheckSmallWhitening = new javax.swing.JCheckBox();
        jPanelArrowInterval = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldInterval = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jPanelArrowThreshold = new javax.swing.JPanel();
        jTextFieldArrowThreshold = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jRadioButtonAutoThreshold = new javax.swing.JRadioButton();
        jRadioButtonManuThreshold = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jPanelArrowSize = new javax.swing.JPanel();
        jTextFieldLength = new javax.swing.JTextField();
        jTextFieldFactor = new javax.swing.JTextField();
        jRadioButtonConst = new javax.swing.JRadioButton();
        jRadioButtonProp = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();
        jButtonReset = new javax.swing.JButton();

        // Closing from the title bar runs formWindowClosing through the listener below before the
        // window is disposed, so a close acts like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Null layouts are used throughout, so each component is placed by its explicit setBounds
        // call.
        getContentPane().setLayout(null);

        jPanelMainPanel.setBackground(new java.awt.Color(51, 51, 51));
        jPanelMainPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanelMainPanel.setLayout(null);

        jCheckSmallWhitening.setForeground(new java.awt.Color(255, 255, 255));
        // Only a starting state; _fillFields overwrites it from the frame in the constructor.
        jCheckSmallWhitening.setSelected(true);
        jCheckSmallWhitening.setText(StrLst[251][StringList.LANGUAGE]);
        jCheckSmallWhitening.setToolTipText(StrLst[251][StringList.LANGUAGE]);
        jCheckSmallWhitening.setOpaque(false);
        jCheckSmallWhitening.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckSmallWhiteningActionPerformed(evt);
            }
        });
        jPanelMainPanel.add(jCheckSmallWhitening);
        jCheckSmallWhitening.setBounds(30, 310, 230, 21);

        jPanelArrowInterval.setBorder(javax.swing.BorderFactory.createTitledBorder(null, StrLst[319][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 255, 255)));
        jPanelArrowInterval.setOpaque(false);
        jPanelArrowInterval.setLayout(null);

        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText(StrLst[135][StringList.LANGUAGE]);
        jPanelArrowInterval.add(jLabel2);
        jLabel2.setBounds(20, 30, 79, 13);

        // The default texts "15", "0", "20" and "1" are placeholders replaced by _fillFields
        // before the dialog is shown.
        jTextFieldInterval.setText("15");
        jTextFieldInterval.setToolTipText(StrLst[135][StringList.LANGUAGE]);
        // Interval commits both on Enter (action) and on leaving the field (focus lost), and both
        // paths lead to _intervalChangedAction.
        jTextFieldInterval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldIntervalActionPerformed(evt);
            }
        });
        jTextFieldInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldIntervalFocusLost(evt);
            }
        });
        jPanelArrowInterval.add(jTextFieldInterval);
        jTextFieldInterval.setBounds(110, 30, 30, 19);

        jLabel5.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setText("pix");
        jPanelArrowInterval.add(jLabel5);
        jLabel5.setBounds(150, 35, 40, 11);

        jPanelMainPanel.add(jPanelArrowInterval);
        jPanelArrowInterval.setBounds(20, 10, 220, 70);

        jPanelArrowThreshold.setBorder(javax.swing.BorderFactory.createTitledBorder(null, StrLst[320][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 255, 255)));
        jPanelArrowThreshold.setOpaque(false);
        jPanelArrowThreshold.setLayout(null);

        jTextFieldArrowThreshold.setText("0");
        jTextFieldArrowThreshold.setToolTipText(StrLst[323][StringList.LANGUAGE]);
        jTextFieldArrowThreshold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldArrowThresholdActionPerformed(evt);
            }
        });
        jTextFieldArrowThreshold.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldArrowThresholdFocusLost(evt);
            }
        });
        jPanelArrowThreshold.add(jTextFieldArrowThreshold);
        jTextFieldArrowThreshold.setBounds(110, 60, 60, 20);

        jLabel6.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText(StrLst[321][StringList.LANGUAGE]);
        jPanelArrowThreshold.add(jLabel6);
        jLabel6.setBounds(34, 65, 70, 11);

        // Auto and manual threshold share buttonGroupArrowThreshold. Both buttons route to
        // _dispatchArrowThresholdMode.
        buttonGroupArrowThreshold.add(jRadioButtonAutoThreshold);
        jRadioButtonAutoThreshold.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonAutoThreshold.setText(StrLst[322][StringList.LANGUAGE]);
        jRadioButtonAutoThreshold.setToolTipText(StrLst[322][StringList.LANGUAGE]);
        jRadioButtonAutoThreshold.setOpaque(false);
        jRadioButtonAutoThreshold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonAutoThresholdActionPerformed(evt);
            }
        });
        jPanelArrowThreshold.add(jRadioButtonAutoThreshold);
        jRadioButtonAutoThreshold.setBounds(10, 20, 200, 21);

        buttonGroupArrowThreshold.add(jRadioButtonManuThreshold);
        jRadioButtonManuThreshold.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonManuThreshold.setText(StrLst[323][StringList.LANGUAGE]);
        jRadioButtonManuThreshold.setToolTipText(StrLst[323][StringList.LANGUAGE]);
        jRadioButtonManuThreshold.setOpaque(false);
        jRadioButtonManuThreshold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonManuThresholdActionPerformed(evt);
            }
        });
        jPanelArrowThreshold.add(jRadioButtonManuThreshold);
        jRadioButtonManuThreshold.setBounds(10, 40, 200, 21);

        jLabel7.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setText("nm");
        jPanelArrowThreshold.add(jLabel7);
        jLabel7.setBounds(180, 65, 40, 11);

        jPanelMainPanel.add(jPanelArrowThreshold);
        jPanelArrowThreshold.setBounds(20, 210, 220, 90);

        jPanelArrowSize.setBorder(javax.swing.BorderFactory.createTitledBorder(null, StrLst[136][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 255, 255)));
        jPanelArrowSize.setOpaque(false);
        jPanelArrowSize.setLayout(null);

        jTextFieldLength.setText("20");
        jTextFieldLength.setToolTipText(StrLst[137][StringList.LANGUAGE]);
        jTextFieldLength.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldLengthActionPerformed(evt);
            }
        });
        jTextFieldLength.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldLengthFocusLost(evt);
            }
        });
        jPanelArrowSize.add(jTextFieldLength);
        jTextFieldLength.setBounds(110, 20, 40, 20);

        jTextFieldFactor.setText("1");
        jTextFieldFactor.setToolTipText(StrLst[139][StringList.LANGUAGE]);
        jTextFieldFactor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldFactorActionPerformed(evt);
            }
        });
        jTextFieldFactor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldFactorFocusLost(evt);
            }
        });
        jPanelArrowSize.add(jTextFieldFactor);
        jTextFieldFactor.setBounds(110, 70, 40, 20);

        // Constant and proportional length share buttonGroupArrowLengthMode. Both buttons route to
        // _dispatchArrowMode.
        buttonGroupArrowLengthMode.add(jRadioButtonConst);
        jRadioButtonConst.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonConst.setText(StrLst[137][StringList.LANGUAGE]);
        jRadioButtonConst.setToolTipText(StrLst[137][StringList.LANGUAGE]);
        jRadioButtonConst.setOpaque(false);
        jRadioButtonConst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonConstActionPerformed(evt);
            }
        });
        jPanelArrowSize.add(jRadioButtonConst);
        jRadioButtonConst.setBounds(10, 20, 110, 21);

        buttonGroupArrowLengthMode.add(jRadioButtonProp);
        jRadioButtonProp.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonProp.setText(StrLst[138][StringList.LANGUAGE]);
        jRadioButtonProp.setToolTipText(StrLst[138][StringList.LANGUAGE]);
        jRadioButtonProp.setOpaque(false);
        jRadioButtonProp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonPropActionPerformed(evt);
            }
        });
        jPanelArrowSize.add(jRadioButtonProp);
        jRadioButtonProp.setBounds(10, 40, 220, 21);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText(StrLst[139][StringList.LANGUAGE]);
        jPanelArrowSize.add(jLabel4);
        jLabel4.setBounds(34, 75, 70, 11);

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("pix");
        jPanelArrowSize.add(jLabel3);
        jLabel3.setBounds(160, 25, 50, 11);

        jPanelMainPanel.add(jPanelArrowSize);
        jPanelArrowSize.setBounds(20, 90, 220, 110);

        getContentPane().add(jPanelMainPanel);
        jPanelMainPanel.setBounds(10, 10, 260, 340);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Icons are loaded from the classpath /Resources folder; the Reset button below reuses the
        // close icon.
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(210, 360, 60, 22);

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
        jButtonOK.setBounds(150, 360, 60, 22);

        jButtonReset.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonReset.setText(StrLst[413][StringList.LANGUAGE]);
        jButtonReset.setToolTipText(StrLst[413][StringList.LANGUAGE]);
        jButtonReset.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReset);
        jButtonReset.setBounds(10, 360, 100, 22);

        // The packed size is later replaced by setSize(W, H) in the constructor.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * Parses the text as a float, rounds it to an int, takes the absolute value and enforces a
     * minimum of 5 pixels. For example, "-3.6" rounds to -4, becomes 4, is raised to 5 and is
     * shown as "5", while "12.5" becomes 13. On any parse failure, including empty text, the field
     * reverts to the frame's current interval and nothing is repainted.
     */
    private void _intervalChangedAction() {
        if (CLOSE) return;

        try {
            int I = Math.round(Float.valueOf(jTextFieldInterval.getText()));
            I = Math.abs(I);
            if (I < 5) I = 5;
            jTextFieldInterval.setText(String.format("%d", I));
            result_frame.setArrowInterval(I);
            if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
            result_panel.updateScreen();
        }
        catch (Exception e) {
            jTextFieldInterval.setText(String.format("%d", result_frame.getArrowInterval()));
        }
    }
    
    private void jTextFieldIntervalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldIntervalActionPerformed
        _intervalChangedAction();
    }//GEN-LAST:event_jTextFieldIntervalActionPerformed

    private void jRadioButtonConstActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonConstActionPerformed
        _dispatchArrowMode();
    }//GEN-LAST:event_jRadioButtonConstActionPerformed

    private void jRadioButtonPropActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonPropActionPerformed
        _dispatchArrowMode();
    }//GEN-LAST:event_jRadioButtonPropActionPerformed

    /**
     * Takes the absolute value with no lower bound, so 0 is accepted. It writes the value back
     * with three decimals: "2" shows as "2.000" and "-0.5" as "0.500". If parsing fails, the field
     * shows the frame's current factor again.
     */
    private void _factorChangedAction() {
        if (CLOSE) return;

        try {
            float F = Float.valueOf(jTextFieldFactor.getText());
            F = Math.abs(F);
            jTextFieldFactor.setText(String.format("%5.3f", F));
            result_frame.setArrowFactor(F);
            if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
            result_panel.updateScreen();
        }
        catch (Exception e) {
            jTextFieldFactor.setText(String.format("%5.3f", result_frame.getArrowFactor()));
        }
    }
    
    private void jTextFieldFactorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldFactorActionPerformed
        _factorChangedAction();
    }//GEN-LAST:event_jTextFieldFactorActionPerformed

    /**
     * Applies the WindowDisplayMode defaults to the frame and forces whitening on, then refreshes
     * every control. The *_INIT snapshot is left untouched, so a later Cancel still returns to the
     * settings from when the dialog opened.
     */
    private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetActionPerformed
        result_frame.setArrowLengthFixed(WindowDisplayMode.DEFAULT_ARROW_FIXED_LENGTH);
        result_frame.setArrowFactor(WindowDisplayMode.DEFAULT_arrow_factor);
        result_frame.setArrowInterval(WindowDisplayMode.DEFAULT_arrow_interval);
        result_frame.setArrowFixedLength(WindowDisplayMode.DEFAULT_arrow_fixed_length);
        result_frame.setArrowThresholded(WindowDisplayMode.DEFAULT_ARROW_THRESHOLD);
        result_frame.setArrowThreshold(WindowDisplayMode.DEFAULT_arrows_threshold);
        
        // Whitening is compared before and after because a change needs a full display rebuild,
        // while the other settings only need a repaint. If whitening was already on, a plain
        // repaint is enough. Otherwise the global default flag is also set, and the display and
        // any 3D graph are rebuilt.
        boolean SMALL_RETARDATION_WHITENING_CURRENT = result_frame.isSmallAngleWhiteningEnabled();
        result_frame.setSmallAngleWhitening(true);
        // setSelected on the radio buttons inside _fillFields fires no ActionEvent, so refreshing
        // the controls does not re-enter the dispatch handlers.
        _fillFields();
        if (SMALL_RETARDATION_WHITENING_CURRENT) {
            if (result_panel != null) result_panel.updateScreen();
        }
        else {
            WindowDisplayMode.DEFAULT_SMALL_RETARDATION_WHITENING = true;
            result_frame.updateDisplaySimple(true, false);
            if (Main.frame3D != null) Main.frame3D.showGraph();
        }

        if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
    }//GEN-LAST:event_jButtonResetActionPerformed

    
    /**
     * Rounds and takes the absolute value, with no minimum, so 0 is allowed. "7.5" becomes 8 and
     * "-20" becomes 20. On a parse failure the field shows the frame's current fixed length again.
     */
    private void _lengthChangedAction() {
        if (CLOSE) return;

        try {
            int L = Math.round(Float.valueOf(jTextFieldLength.getText()));
            L = Math.abs(L);
            jTextFieldLength.setText(String.format("%d", L));
            result_frame.setArrowFixedLength(L);
            if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
            result_panel.updateScreen();
        }
        catch (Exception e) {
            jTextFieldLength.setText(String.format("%d", result_frame.getArrowFixedLength()));
        }
    }
    
    private void jTextFieldLengthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldLengthActionPerformed
        _lengthChangedAction();
    }//GEN-LAST:event_jTextFieldLengthActionPerformed

    /**
     * Restores the snapshot, clears the frame's reference to this dialog and disposes it. CLOSE is
     * not set here, unlike the title-bar close path.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        _cancelAction();
        result_frame.arr_def_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Applied at once with a full display rebuild and a 3D graph refresh, not just a repaint.
     * Unlike Reset and Cancel, it does not change
     * WindowDisplayMode.DEFAULT_SMALL_RETARDATION_WHITENING.
     */
    private void jCheckSmallWhiteningActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckSmallWhiteningActionPerformed
        result_frame.setSmallAngleWhitening(jCheckSmallWhitening.isSelected());
        result_frame.updateDisplaySimple(true, false);
        if (Main.frame3D != null) Main.frame3D.showGraph();
        if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
    }//GEN-LAST:event_jCheckSmallWhiteningActionPerformed

    /**
     * Takes the absolute value and shows one decimal in a five-character width, so 12.34 appears
     * as " 12.3". It repaints only the result panel, not the enlargement view. On a parse failure
     * the field shows the frame's stored threshold again.
     */
    private void _arrowThresholdChangedAction() {
        if (CLOSE) return;

        try {
            float t = Float.valueOf(jTextFieldArrowThreshold.getText());
            t= Math.abs(t);
            jTextFieldArrowThreshold.setText(String.format("%5.1f", t));
            result_frame.setArrowThreshold(t);
            result_panel.updateScreen();
        }
        catch (Exception e) {
            jTextFieldArrowThreshold.setText(String.format("%5.1f", result_frame.getArrowThreshold()));
        }
    }
    
    private void jTextFieldArrowThresholdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldArrowThresholdActionPerformed
        _arrowThresholdChangedAction();
    }//GEN-LAST:event_jTextFieldArrowThresholdActionPerformed

    private void jRadioButtonAutoThresholdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonAutoThresholdActionPerformed
        _dispatchArrowThresholdMode();
    }//GEN-LAST:event_jRadioButtonAutoThresholdActionPerformed

    private void jRadioButtonManuThresholdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonManuThresholdActionPerformed
        _dispatchArrowThresholdMode();
    }//GEN-LAST:event_jRadioButtonManuThresholdActionPerformed

    /**
     * Commits every field so text typed without Enter or focus loss is still applied. The value
     * commits run first and the two mode dispatchers last, so the final step re-syncs which fields
     * are enabled and carries the already normalized threshold text into the frame.
     */
    private void _changedAction() {
        _arrowThresholdChangedAction();
        _factorChangedAction();
        _intervalChangedAction();
        _lengthChangedAction();
        _dispatchArrowMode();
        _dispatchArrowThresholdMode();
    }

    /**
     * dispose fires windowClosed rather than windowClosing, so formWindowClosing and its restore
     * do not run here and the applied settings are kept.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        _changedAction();
        result_frame.arr_def_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jTextFieldIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldIntervalFocusLost
        _intervalChangedAction();
    }//GEN-LAST:event_jTextFieldIntervalFocusLost

    private void jTextFieldLengthFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldLengthFocusLost
        _lengthChangedAction();
    }//GEN-LAST:event_jTextFieldLengthFocusLost

    private void jTextFieldFactorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldFactorFocusLost
        _factorChangedAction();
    }//GEN-LAST:event_jTextFieldFactorFocusLost

    private void jTextFieldArrowThresholdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldArrowThresholdFocusLost
        _arrowThresholdChangedAction();
    }//GEN-LAST:event_jTextFieldArrowThresholdFocusLost

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupArrowLengthMode;
    private javax.swing.ButtonGroup buttonGroupArrowThreshold;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonReset;
    private javax.swing.JCheckBox jCheckSmallWhitening;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanelArrowInterval;
    private javax.swing.JPanel jPanelArrowSize;
    private javax.swing.JPanel jPanelArrowThreshold;
    private javax.swing.JPanel jPanelMainPanel;
    private javax.swing.JRadioButton jRadioButtonAutoThreshold;
    private javax.swing.JRadioButton jRadioButtonConst;
    private javax.swing.JRadioButton jRadioButtonManuThreshold;
    private javax.swing.JRadioButton jRadioButtonProp;
    private javax.swing.JTextField jTextFieldArrowThreshold;
    private javax.swing.JTextField jTextFieldFactor;
    private javax.swing.JTextField jTextFieldInterval;
    private javax.swing.JTextField jTextFieldLength;
    // End of variables declaration//GEN-END:variables

    public static final int W = 290;
    public static final int H = 430;
    
    /**
     * Settings recorded once in the constructor and restored by _cancelAction. Nothing else in the
     * dialog updates them afterwards.
     */
    private int arrow_interval_INIT;
    private float arrow_factor_INIT;
    private int arrow_length_INIT;
    private boolean ARROW_FIXED_LENGTH_INIT;
    private boolean ARROW_THRESHOLD_INIT;
    private float arrow_threshold_INIT;
    private boolean SMALL_RETARDATION_WHITENING_INIT;

    /**
     * CLOSE is set before the restore so that any field handler fired while the window tears down,
     * such as a focus-lost commit, returns early instead of reapplying field text over the
     * restored values.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        CLOSE = true;
        _cancelAction();
        result_frame.arr_def_frame = null;
    }//GEN-LAST:event_formWindowClosing

    /**
     * Restores all six arrow settings, then handles whitening separately, since only a whitening
     * change needs the heavier rebuild. For example, if the dialog opened with whitening on and
     * the user turned it off, current (false) differs from the recorded value (true), so the
     * global default is set to true and the display and 3D graph are rebuilt. The fields are not
     * refilled because the dialog is closing.
     */
    private void _cancelAction() {
        result_frame.setArrowInterval(arrow_interval_INIT);
        result_frame.setArrowFactor(arrow_factor_INIT);
        result_frame.setArrowFixedLength(arrow_length_INIT);
        result_frame.setArrowLengthFixed(ARROW_FIXED_LENGTH_INIT);
        result_frame.setArrowThresholded(ARROW_THRESHOLD_INIT);
        result_frame.setArrowThreshold(arrow_threshold_INIT);
        
        boolean SMALL_RETARDATION_WHITENING_CURRENT = result_frame.isSmallAngleWhiteningEnabled();
        result_frame.setSmallAngleWhitening(SMALL_RETARDATION_WHITENING_INIT);
        if (SMALL_RETARDATION_WHITENING_CURRENT == SMALL_RETARDATION_WHITENING_INIT) {
            if (result_panel != null) result_panel.updateScreen();
        }
        else {
            WindowDisplayMode.DEFAULT_SMALL_RETARDATION_WHITENING = SMALL_RETARDATION_WHITENING_INIT;
            result_frame.updateDisplaySimple(true, false);
            if (Main.frame3D != null) Main.frame3D.showGraph();
        }

        if (Main.enlargement_frame != null) Main.enlargement_frame.impanel.updateScreen();
    }

    
    /**
     * Copies the frame's state into the controls using the same number formats as the change
     * actions, so committing a field unedited gives back the value shown. The threshold field's
     * enabled state is set directly here rather than through _switchEnableAutoThresholdFields.
     */
    private void _fillFields() {
        jTextFieldInterval.setText(Integer.toString(result_frame.getArrowInterval()));
        jTextFieldFactor.setText(String.format("%5.3f", result_frame.getArrowFactor()));
        jTextFieldLength.setText(String.format("%d", result_frame.getArrowFixedLength()));
        _switchEnableFixedLengthFields(result_frame.isArrowLengthFixed());
        jRadioButtonConst.setSelected(result_frame.isArrowLengthFixed());
        jRadioButtonProp.setSelected(!result_frame.isArrowLengthFixed());
        jRadioButtonAutoThreshold.setSelected(!result_frame.isArrowThresholded());
        jRadioButtonManuThreshold.setSelected(result_frame.isArrowThresholded());
        jTextFieldArrowThreshold.setEnabled(result_frame.isArrowThresholded());
        jTextFieldArrowThreshold.setText(String.format("%5.1f", result_frame.getArrowThreshold()));
        jCheckSmallWhitening.setSelected(result_frame.isSmallAngleWhiteningEnabled());
    }

    private boolean CLOSE = false;  // set while closing so field events no longer apply changes

    /** Creates new form ArrowSettingsFrame */
    public ArrowSettingsFrame(ResultSubFrame parent, int X, int Y) {
        // Non-modal, so the result view stays usable and repaints live while settings are edited.
        super(parent, false);
        initComponents();
        
        javax.swing.ImageIcon icn = new javax.swing.ImageIcon(getClass().getResource("/Resources/settings_icon.gif"));
        this.setIconImage(icn.getImage());
        
        getContentPane().setBackground(new Color(102, 102, 102));
        result_frame = parent;
        result_panel = parent.result_panel;
        // The title joins string 134 with the frame's ID with all colons removed, so an ID of
        // "3:2" appears as "[32]".
        this.setTitle(StrLst[134][StringList.LANGUAGE] + " [" + result_frame.getFrameIDString().replaceAll(":", "")+ "]");
        this.setSize(W, H);
        this.setLocation(X, Y);
        
        // Recorded before _fillFields and before any handler can run, so Cancel restores exactly
        // the settings in place when the dialog opened.
        arrow_interval_INIT = result_frame.getArrowInterval();
        arrow_factor_INIT = result_frame.getArrowFactor();
        arrow_length_INIT = result_frame.getArrowFixedLength();
        ARROW_FIXED_LENGTH_INIT = result_frame.isArrowLengthFixed();
        ARROW_THRESHOLD_INIT = result_frame.isArrowThresholded();
        arrow_threshold_INIT = result_frame.getArrowThreshold();
        SMALL_RETARDATION_WHITENING_INIT = result_frame.isSmallAngleWhiteningEnabled();

        // Filling happens last, after result_frame is assigned, because _fillFields reads every
        // value from it.
        _fillFields();
    }
}
