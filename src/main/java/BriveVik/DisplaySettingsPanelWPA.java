/*
 * A Swing settings subpanel for display options: the spike filter, the binary-mask data reduction
 * and its threshold, the mm/pixel length unit, the fast/slow axis mode and the coarse/fine angle
 * display. It keeps no settings of its own. Every control reads and writes static fields on Main
 * and WindowDisplayMode, and each change is pushed straight to the open frames through Main's
 * dispatch methods. fillFields copies those globals back into the controls. reinitialize forces
 * fixed defaults, and reset restores the values captured when the panel was built. Both end with
 * fillFields so the controls match the globals again.
 */
package BriveVik;

import Display.WindowDisplayMode;

import QuasaVo.UserSettingsFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import javax.swing.JFrame;

/**
 * A SettingsSubPanel whose controls act immediately on shared global state rather than collecting
 * edits for a later apply step.
 */
public class DisplaySettingsPanelWPA extends  SettingsSubPanel 
{    
    /**
     * Shared localized string table: the first index picks the message and the column
     * StringList.LANGUAGE picks the language.
     */
    private String StrLst[][] = StringList.StrLst;
    

    /** Creates new form DisplaySettingsPanelWPA */
    public DisplaySettingsPanelWPA() 
    {
        // The components must exist before fillFields runs below, because it calls setters on
        // every control.
        initComponents();
        
		// Captures the current globals as the baseline that reset later returns to; nothing else
		// in this class writes these fields afterwards.
		INIT_SPIKE_FILTER_DEFAULT = Main.SPIKE_FILTER_DEFAULT; 
        INIT_BINARY_MASK = WindowDisplayMode.BINARY_MASK;
        init_binary_mask_threshold = WindowDisplayMode.binary_mask_threshold;
        INIT_COARSE_FINE = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE;
        INIT_AXIS_MODE = Main.AXIS_MODE_FAST_SLOW;
        INIT_UNIT_MM_PIX = WindowDisplayMode.UNIT_MM_PIX;
        fillFields();
    }
    
    
    /**
     * Left empty because every handler below writes its global and refreshes the frames as soon as
     * the control changes, so nothing is pending here.
     */
    public void applySettings(){}
    
    /**
     * Final, so the constructor's call cannot reach a subclass override. Calling setSelected on
     * the buttons fires no ActionEvent, so filling does not re-run the dispatch handlers. The
     * slider's setValue does fire a ChangeEvent, but that listener only rewrites the text field.
     */
    public final void fillFields()
    {
        jCheckBoxApplyFilter.setSelected(Main.SPIKE_FILTER_DEFAULT);
        // The same setting is shown on the detailed settings panel, so both checkboxes are kept in
        // step; Main.mainframe and that panel must already exist when this runs.
        Main.mainframe.detailed_settings_panel_WPA.jCheckBoxApplyFilter.setSelected(Main.SPIKE_FILTER_DEFAULT);
        jTextFieldThreshold.setText(String.format("%5.1f", WindowDisplayMode.binary_mask_threshold ));
        jCheckBoxDataReduction.setSelected(WindowDisplayMode.BINARY_MASK);
        // Math.round of the float threshold gives the slider's int value, for example 37.6 becomes
        // 38.
        jSliderThreshold.setValue(Math.round(WindowDisplayMode.binary_mask_threshold));
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        // Inside a ButtonGroup only the call that passes true changes the selection; the call that
        // passes false leaves the choice to the group.
        jRadioButtonUnitPixel.setSelected( ! WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonFastAxis.setSelected(Main.AXIS_MODE_FAST_SLOW);
        jRadioButtonSlowAxis.setSelected( ! Main.AXIS_MODE_FAST_SLOW);
        jRadioButtonCoarse.setSelected(WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE);
        jRadioButtonFine.setSelected( ! WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE);
    }
    
    /**
     * Forces the fixed defaults: mask on at 50.0, spike filter on, fast axis, coarse angles and
     * pixel units. The flags record what changed so that the frames get one final refresh instead
     * of one refresh per setting.
     */
    public void reinitialize()
    {
        boolean UPDATE = false;
        boolean FULL_UPDATE = false;
        // The non-short-circuit | evaluates both side-effect-free comparisons, so the result is
        // the same as ||. For example, with the mask already on at 37.0 the threshold test alone
        // triggers the reset to 50.0.
        if( 
            !WindowDisplayMode.BINARY_MASK | 
            ( ( float )WindowDisplayMode.binary_mask_threshold != 50.0f )
        ){
            WindowDisplayMode.BINARY_MASK = true;
            WindowDisplayMode.binary_mask_threshold = 50.0f;
            UPDATE = true;
        }
        
        // A spike filter change sets FULL_UPDATE, which makes the final refresh go through
        // setEnabledSpikeFilterAllFrames instead of updateDisplayResultFrames.
        if( ! Main.SPIKE_FILTER_DEFAULT ) 
        {
            FULL_UPDATE = true;
            Main.setEnabledSpikeFilterAllFrames( true, false );
            Main.SPIKE_FILTER_DEFAULT = true;
            UPDATE = true;
        }
        
        if( ! Main.AXIS_MODE_FAST_SLOW ){
            Main.AXIS_MODE_FAST_SLOW = true;
            // Passes false, unlike the radio-button path, which passes true only after the user
            // confirms the dialog.
            Main.updateFastSlowAxisChanged( false );
            UPDATE = true;
        }
        if( ! WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE ){
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE= true;
            Main.dispatchCoarseFineAllFrames();  
            UPDATE = true;
        }
        // The default unit is pixel, which is false. This branch does not set UPDATE because
        // _switchUnitMmPix pushes the unit to the frames itself.
        if( WindowDisplayMode.UNIT_MM_PIX ){
            WindowDisplayMode.UNIT_MM_PIX = false;
            _switchUnitMmPix( WindowDisplayMode.UNIT_MM_PIX );
        }
            
        // The else binds to the inner if, so nothing at all is refreshed when UPDATE is false.
        if( UPDATE )
            if( FULL_UPDATE )
                Main.setEnabledSpikeFilterAllFrames( Main.SPIKE_FILTER_DEFAULT, true );
            else
                Main.updateDisplayResultFrames( false, true );
        
        // Resynchronizes every control, including the threshold text and slider, with the values
        // just forced.
        fillFields();
    }
    
    /**
     * Returns each setting to the construction-time snapshot, using the same change flags and
     * single final refresh as reinitialize. For example, if the panel was built with the mask off
     * at 40.0 and the user turned it on at 60.0, both are restored, UPDATE is set and, with no
     * filter change, updateDisplayResultFrames runs.
     */
    public void reset()
    {
        boolean UPDATE = false;
        boolean FULL_UPDATE = false;
        if( 
            ( WindowDisplayMode.BINARY_MASK != INIT_BINARY_MASK ) |
            ( WindowDisplayMode.binary_mask_threshold != init_binary_mask_threshold ) 
        ){
            WindowDisplayMode.BINARY_MASK = INIT_BINARY_MASK;
            WindowDisplayMode.binary_mask_threshold = init_binary_mask_threshold;
            UPDATE = true;
        }
               
        // Only a real difference from the snapshot triggers the frame-wide filter calls, so
        // calling reset twice in a row does nothing the second time.
        if( Main.SPIKE_FILTER_DEFAULT != INIT_SPIKE_FILTER_DEFAULT )
        {
            FULL_UPDATE = true;
            Main.setEnabledSpikeFilterAllFrames( Main.SPIKE_FILTER_DEFAULT, false );
            Main.SPIKE_FILTER_DEFAULT = INIT_SPIKE_FILTER_DEFAULT;
            UPDATE = true;
        }
        if( Main.AXIS_MODE_FAST_SLOW != INIT_AXIS_MODE ){
            Main.AXIS_MODE_FAST_SLOW = INIT_AXIS_MODE;
            Main.updateFastSlowAxisChanged( false );
            UPDATE = true;
        }
        // As in reinitialize, a unit change is dispatched directly and does not count toward
        // UPDATE.
        if( WindowDisplayMode.UNIT_MM_PIX != INIT_UNIT_MM_PIX ){
            WindowDisplayMode.UNIT_MM_PIX = INIT_UNIT_MM_PIX;
            _switchUnitMmPix( WindowDisplayMode.UNIT_MM_PIX );
        }
        if( WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE != INIT_COARSE_FINE ){
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE= INIT_COARSE_FINE;
            Main.dispatchCoarseFineAllFrames();  
            UPDATE = true;
        }
         
        if( UPDATE )
            if( FULL_UPDATE )
                Main.setEnabledSpikeFilterAllFrames( Main.SPIKE_FILTER_DEFAULT, true );
            else
                Main.updateDisplayResultFrames( false, true );
        
        fillFields();
    }

   
    /**
     * Snapshot fields. These initializers run before the constructor body, which then reassigns
     * them from the same globals after initComponents; reset compares against them.
     */
    boolean INIT_SPIKE_FILTER_DEFAULT = Main.SPIKE_FILTER_DEFAULT;
    boolean INIT_BINARY_MASK = WindowDisplayMode.BINARY_MASK;    
    float init_binary_mask_threshold = WindowDisplayMode.binary_mask_threshold;            
    boolean INIT_COARSE_FINE = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE;
    boolean INIT_AXIS_MODE = Main.AXIS_MODE_FAST_SLOW;
    boolean INIT_UNIT_MM_PIX = WindowDisplayMode.UNIT_MM_PIX;
    
 

    //////////////////////////////
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Each group makes its pair of radio buttons mutually exclusive: unit, axis mode and
        // coarse/fine.
        buttonGroupUnit = new javax.swing.ButtonGroup();
        buttonGroupAxisMode = new javax.swing.ButtonGroup();
        buttonGroupCoarseFine = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jCheckBoxDataReduction = new javax.swing.JCheckBox();
        jLabelReductionThreshold = new javax.swing.JLabel();
        jTextFieldThreshold = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabelDataReduction = new javax.swing.JLabel();
        jSliderThreshold = new javax.swing.JSlider();
        jLabelDataReductionDark = new javax.swing.JLabel();
        jLabelDataReductionBright = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jCheckBoxApplyFilter = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jRadioButtonUnitMm = new javax.swing.JRadioButton();
        jRadioButtonUnitPixel = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        jRadioButtonFastAxis = new javax.swing.JRadioButton();
        jRadioButtonSlowAxis = new javax.swing.JRadioButton();
        jRadioButtonFine = new javax.swing.JRadioButton();
        jRadioButtonCoarse = new javax.swing.JRadioButton();
        jLabelPeriod = new javax.swing.JLabel();
        jLabelFine = new javax.swing.JLabel();
        jLabelCoarse = new javax.swing.JLabel();

        setOpaque(false);
        // Null layout: every child is placed with explicit setBounds pixel coordinates after it is
        // added, so moving a control means editing those numbers.
        setLayout(null);

        jPanel1.setBackground(MainFrame.color_selected_tab_WPA);
        // A black line border titled from the string table. The two zeros are TitledBorder's
        // default justification and position, and font style 0 is plain.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[406][StringList.LANGUAGE], 0, 0, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanel1.setLayout(null);

        jCheckBoxDataReduction.setText(StrLst[407][StringList.LANGUAGE]);
        jCheckBoxDataReduction.setToolTipText(StrLst[407][StringList.LANGUAGE]);
        jCheckBoxDataReduction.setOpaque(false);
        jCheckBoxDataReduction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxDataReductionActionPerformed(evt);
            }
        });

        jPanel1.add(jCheckBoxDataReduction);
        jCheckBoxDataReduction.setBounds(10, 40, 230, 21);

        jLabelReductionThreshold.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelReductionThreshold.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelReductionThreshold.setText(StrLst[408][StringList.LANGUAGE]);
        jPanel1.add(jLabelReductionThreshold);
        jLabelReductionThreshold.setBounds(40, 85, 80, 20);

        // Placeholder text that fillFields replaces with the formatted threshold during
        // construction.
        jTextFieldThreshold.setText("jTextField1");
        jTextFieldThreshold.setToolTipText(StrLst[408][StringList.LANGUAGE]);
        jTextFieldThreshold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldThresholdActionPerformed(evt);
            }
        });
        // Leaving the field commits the typed value just as pressing Enter does, unless the
        // focus-lost handler's guard returns early.
        jTextFieldThreshold.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldThresholdFocusLost(evt);
            }
        });

        jPanel1.add(jTextFieldThreshold);
        jTextFieldThreshold.setBounds(150, 65, 50, 19);

        jLabel1.setText("%");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(210, 65, 20, 20);

        jLabelDataReduction.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelDataReduction.setText(StrLst[419][StringList.LANGUAGE]);
        jPanel1.add(jLabelDataReduction);
        jLabelDataReduction.setBounds(10, 20, 230, 13);

        jSliderThreshold.setToolTipText(StrLst[408][StringList.LANGUAGE]);
        jSliderThreshold.setOpaque(false);
        // The threshold is committed to the frames only on mouse release, not on every slider step
        // while dragging.
        jSliderThreshold.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jSliderThresholdMouseReleased(evt);
            }
        });
        // While the slider moves, this listener only mirrors its value into the text field, which
        // the release handler then reads back.
        jSliderThreshold.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderThresholdStateChanged(evt);
            }
        });

        jPanel1.add(jSliderThreshold);
        jSliderThreshold.setBounds(20, 65, 120, 20);

        jLabelDataReductionDark.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelDataReductionDark.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDataReductionDark.setText(StrLst[420][StringList.LANGUAGE]);
        jPanel1.add(jLabelDataReductionDark);
        jLabelDataReductionDark.setBounds(10, 85, 30, 10);

        jLabelDataReductionBright.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelDataReductionBright.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDataReductionBright.setText(StrLst[421][StringList.LANGUAGE]);
        jPanel1.add(jLabelDataReductionBright);
        jLabelDataReductionBright.setBounds(120, 85, 30, 10);

        add(jPanel1);
        // The four titled panels are stacked vertically: filter at y 0, data reduction at 45, unit
        // at 155, and axis plus angle period at 210.
        jPanel1.setBounds(10, 45, 250, 110);

        jPanel2.setBackground(MainFrame.color_selected_tab_WPA);
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[353][StringList.LANGUAGE], 0, 0, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanel2.setLayout(null);

        jCheckBoxApplyFilter.setText(StrLst[308][StringList.LANGUAGE]);
        jCheckBoxApplyFilter.setToolTipText(StrLst[308][StringList.LANGUAGE]);
        jCheckBoxApplyFilter.setOpaque(false);
        jCheckBoxApplyFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxApplyFilterActionPerformed(evt);
            }
        });

        jPanel2.add(jCheckBoxApplyFilter);
        jCheckBoxApplyFilter.setBounds(10, 15, 190, 21);

        add(jPanel2);
        jPanel2.setBounds(10, 0, 250, 45);

        jPanel3.setBackground(MainFrame.color_selected_tab_WPA);
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[402][StringList.LANGUAGE], 0, 0, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanel3.setLayout(null);

        buttonGroupUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });

        jPanel3.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(30, 15, 90, 21);

        buttonGroupUnit.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitPixel.setText(StrLst[45][StringList.LANGUAGE]);
        jRadioButtonUnitPixel.setToolTipText(StrLst[45][StringList.LANGUAGE]);
        jRadioButtonUnitPixel.setOpaque(false);
        jRadioButtonUnitPixel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitPixelActionPerformed(evt);
            }
        });

        jPanel3.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setBounds(30, 30, 90, 21);

        add(jPanel3);
        jPanel3.setBounds(10, 155, 250, 55);

        jPanel4.setBackground(MainFrame.color_selected_tab_WPA);
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[397][StringList.LANGUAGE], 0, 0, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanel4.setLayout(null);

        buttonGroupAxisMode.add(jRadioButtonFastAxis);
        jRadioButtonFastAxis.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonFastAxis.setText(StrLst[393][StringList.LANGUAGE]);
        jRadioButtonFastAxis.setToolTipText(StrLst[393][StringList.LANGUAGE]);
        jRadioButtonFastAxis.setOpaque(false);
        jRadioButtonFastAxis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonFastAxisActionPerformed(evt);
            }
        });

        jPanel4.add(jRadioButtonFastAxis);
        jRadioButtonFastAxis.setBounds(30, 15, 150, 21);

        buttonGroupAxisMode.add(jRadioButtonSlowAxis);
        jRadioButtonSlowAxis.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonSlowAxis.setText(StrLst[394][StringList.LANGUAGE]);
        jRadioButtonSlowAxis.setToolTipText(StrLst[394][StringList.LANGUAGE]);
        jRadioButtonSlowAxis.setOpaque(false);
        jRadioButtonSlowAxis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSlowAxisActionPerformed(evt);
            }
        });

        jPanel4.add(jRadioButtonSlowAxis);
        jRadioButtonSlowAxis.setBounds(30, 30, 150, 21);

        buttonGroupCoarseFine.add(jRadioButtonFine);
        jRadioButtonFine.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonFine.setText(StrLst[498][StringList.LANGUAGE]);
        jRadioButtonFine.setToolTipText(StrLst[498][StringList.LANGUAGE]);
        jRadioButtonFine.setOpaque(false);
        jRadioButtonFine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonFineActionPerformed(evt);
            }
        });

        jPanel4.add(jRadioButtonFine);
        jRadioButtonFine.setBounds(30, 80, 100, 21);

        buttonGroupCoarseFine.add(jRadioButtonCoarse);
        jRadioButtonCoarse.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Initial selection only; fillFields overrides it from
        // WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE.
        jRadioButtonCoarse.setSelected(true);
        jRadioButtonCoarse.setText(StrLst[497][StringList.LANGUAGE]);
        jRadioButtonCoarse.setToolTipText(StrLst[497][StringList.LANGUAGE]);
        jRadioButtonCoarse.setOpaque(false);
        jRadioButtonCoarse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCoarseActionPerformed(evt);
            }
        });

        jPanel4.add(jRadioButtonCoarse);
        jRadioButtonCoarse.setBounds(30, 65, 100, 21);

        jLabelPeriod.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelPeriod.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelPeriod.setText(StrLst[496][StringList.LANGUAGE]);
        jPanel4.add(jLabelPeriod);
        jLabelPeriod.setBounds(20, 50, 90, 20);

        jLabelFine.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelFine.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Fixed example text, not taken from StrLst, so it is the same in every language.
        jLabelFine.setText("( 1°3°5°)");
        jPanel4.add(jLabelFine);
        jLabelFine.setBounds(140, 80, 70, 20);

        jLabelCoarse.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelCoarse.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelCoarse.setText("( 30°90°180°)");
        jPanel4.add(jLabelCoarse);
        jLabelCoarse.setBounds(140, 65, 80, 20);

        add(jPanel4);
        jPanel4.setBounds(10, 210, 250, 105);

    }//GEN-END:initComponents
     

    
    /**
     * Commits the typed threshold. It parses the text, clamps it to 0 to 100, syncs the slider and
     * text, stores the value as a float and refreshes the result frames. Typing 120 gives NUM
     * 100.0, slider 100, text "100.0" and threshold 100.0f.
     */
    private void _jTextFieldThresholdActionPerformed()
    {
        try
        {
            // Double.valueOf trims surrounding whitespace, so padded text such as " 37.5" parses.
            // Text that is not a number throws and goes to the catch block below.
            double NUM = Double.valueOf( jTextFieldThreshold.getText() );
            if( NUM < 0.0d )
                NUM = 0.0d;
            if( NUM > 100.0d )
                NUM = 100.0d;
            // Keeps the slider in step with the typed value, rounded to a whole number; the text is
            // set after it, as the slider's change listener writes the whole number into it.
            jSliderThreshold.setValue(( int )Math.round( NUM ) );
            // "%5.1f" pads to five characters with one decimal, for example 7.5 becomes "  7.5".
            jTextFieldThreshold.setText( String.format("%5.1f", NUM ) );
            WindowDisplayMode.binary_mask_threshold = ( float )NUM;
            Main.updateDisplayResultFrames( false, true );
        }
        catch( java.lang.Exception P_E )
        {
            // Bad input leaves the stored threshold untouched and puts its current value back into
            // the field.
            jTextFieldThreshold.setText( String.format("%5.1f", WindowDisplayMode.binary_mask_threshold ));            
        }
    }

    
    
    /**
     * Fired when Enter is pressed in the threshold field.
     */
    private void jTextFieldThresholdActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldThresholdActionPerformed
    {//GEN-HEADEREND:event_jTextFieldThresholdActionPerformed        
        _jTextFieldThresholdActionPerformed();
    }//GEN-LAST:event_jTextFieldThresholdActionPerformed

    /**
     * Switches the axis mode only after the user confirms a dialog. If the user declines, the
     * radio buttons are put back to the stored mode. Clicking the button that is already selected
     * leaves mode equal to the global, so nothing happens.
     */
    private void _dispatchAxisMode()
    {
        boolean mode = jRadioButtonFastAxis.isSelected();
        if( mode != Main.AXIS_MODE_FAST_SLOW )
        {
            // The middle part names the mode being switched to: when the current mode is fast
            // (true) it uses StrLst[394], the slow button's label, and otherwise StrLst[393].
            String message = StrLst[395][StringList.LANGUAGE] + ( Main.AXIS_MODE_FAST_SLOW ?  StrLst[394][StringList.LANGUAGE] : StrLst[393][StringList.LANGUAGE] ) + StrLst[396][StringList.LANGUAGE];
            int res = Main.showMessageDialog( ( JFrame )null, message, StrLst[3][StringList.LANGUAGE], 2 );
            // A return value of 0 is taken as acceptance; only then is the global changed and
            // updateFastSlowAxisChanged called with true.
            if( res == 0 )
            {
                Main.AXIS_MODE_FAST_SLOW = mode;
                Main.updateFastSlowAxisChanged( true );
            }
            else
            {
                // Both buttons are reset from the unchanged global so the display again shows the
                // mode actually in force.
                jRadioButtonFastAxis.setSelected( Main.AXIS_MODE_FAST_SLOW );
                jRadioButtonSlowAxis.setSelected( ! Main.AXIS_MODE_FAST_SLOW );
            }
        }

    }
    
    private void jRadioButtonFastAxisActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonFastAxisActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonFastAxisActionPerformed
        _dispatchAxisMode();
    }//GEN-LAST:event_jRadioButtonFastAxisActionPerformed

    private void jRadioButtonSlowAxisActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonSlowAxisActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonSlowAxisActionPerformed
        _dispatchAxisMode();
    }//GEN-LAST:event_jRadioButtonSlowAxisActionPerformed

    /**
     * Commits the slider's value by reading the text field that jSliderThresholdStateChanged keeps
     * in step with it.
     */
    private void jSliderThresholdMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jSliderThresholdMouseReleased
    {//GEN-HEADEREND:event_jSliderThresholdMouseReleased
        try
        {
            // String.format uses the default locale, which can write a comma as the decimal
            // separator, so the comma is turned back into a point before Float.valueOf parses it.
            WindowDisplayMode.binary_mask_threshold = Float.valueOf( jTextFieldThreshold.getText().replace(',', '.') );            
            Main.updateDisplayResultFrames( false, true );
        }
        catch( java.lang.Exception P_E )
        {
        
        }
    }//GEN-LAST:event_jSliderThresholdMouseReleased

    private void jCheckBoxDataReductionActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxDataReductionActionPerformed
    {//GEN-HEADEREND:event_jCheckBoxDataReductionActionPerformed
        // Turns the binary mask on or off and refreshes the result frames at once.
        WindowDisplayMode.BINARY_MASK = jCheckBoxDataReduction.isSelected();
        Main.updateDisplayResultFrames( false, true );
    }//GEN-LAST:event_jCheckBoxDataReductionActionPerformed
    
    private void jCheckBoxApplyFilterActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_jCheckBoxApplyFilterActionPerformed
    {//GEN-HEADEREND:event_jCheckBoxApplyFilterActionPerformed
        // Stores the choice, mirrors it into the detailed settings panel's checkbox, and then
        // applies it to all frames with true as the second argument.
        Main.SPIKE_FILTER_DEFAULT = jCheckBoxApplyFilter.isSelected();
        Main.mainframe.detailed_settings_panel_WPA.jCheckBoxApplyFilter.setSelected(
            Main.SPIKE_FILTER_DEFAULT
        );
        Main.setEnabledSpikeFilterAllFrames( Main.SPIKE_FILTER_DEFAULT, true );
    }    
    
    /**
     * Coarse selected maps to true. The frames are told only when the stored value actually
     * differs, so re-clicking the same button does nothing.
     */
    private void _dispatchCoarseFine()
    {
        boolean cf = jRadioButtonCoarse.isSelected();
        if( WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE != cf )
        {
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = cf;
            Main.dispatchCoarseFineAllFrames();            
        }
    }
    
    private void jRadioButtonFineActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonFineActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonFineActionPerformed
        _dispatchCoarseFine();
    }//GEN-LAST:event_jRadioButtonFineActionPerformed

    private void jRadioButtonCoarseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonCoarseActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonCoarseActionPerformed
        _dispatchCoarseFine();
    }//GEN-LAST:event_jRadioButtonCoarseActionPerformed

    /**
     * Formats the slider's whole-number value into the text field, for example 63 becomes " 63.0".
     * It does not store or apply the threshold.
     */
    private void jSliderThresholdStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jSliderThresholdStateChanged
    {//GEN-HEADEREND:event_jSliderThresholdStateChanged
        try
        {            
            double NUM = jSliderThreshold.getValue();
            // getValue already lies within the slider's range, and these bounds match the text
            // path's 0 to 100 clamp.
            if( NUM < 0.0d )
                NUM = 0.0d;
            if( NUM > 100.0d )
                NUM = 100.0d; 
            
            jTextFieldThreshold.setText( String.format("%5.1f", NUM ) );
        }
        catch( java.lang.Exception P_E )
        {
            jTextFieldThreshold.setText( String.format("%5.1f", WindowDisplayMode.binary_mask_threshold ));
        }
    }//GEN-LAST:event_jSliderThresholdStateChanged

    private void jTextFieldThresholdFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldThresholdFocusLost
    {//GEN-HEADEREND:event_jTextFieldThresholdFocusLost        
        // While the static UserSettingsFrame.CLOSE flag is set, losing focus does not commit the
        // threshold.
        if( UserSettingsFrame.CLOSE )
          return;
        _jTextFieldThresholdActionPerformed();
    }//GEN-LAST:event_jTextFieldThresholdFocusLost

    
    /**
     * Applies the unit choice, where true means millimetres and false means pixels. It stores the
     * global, then tells the line, area and 3D frames that currently exist, refreshes the user
     * settings frame's fields, and updates all mask and dispersion area definition frames. Nothing
     * checks whether the unit changed, so every call re-dispatches.
     */
    private void _switchUnitMmPix( boolean _MM_PIX ){
          
        WindowDisplayMode.UNIT_MM_PIX = _MM_PIX; 
        boolean mm_pix = _MM_PIX;
        // A null frame has not been created, so it is skipped; it is expected to read
        // WindowDisplayMode.UNIT_MM_PIX itself when built.
        if( Main.lineframe != null )
            Main.lineframe.dispatchUnit( WindowDisplayMode.UNIT_MM_PIX );
        if( Main.areaframe != null )
            Main.areaframe.dispatchUnit( WindowDisplayMode.UNIT_MM_PIX );
        if( Main.frame3D != null )
            Main.frame3D.dispatchUnit( WindowDisplayMode.UNIT_MM_PIX );
        if( Main.mainframe.user_settings_frame != null )
            Main.mainframe.user_settings_frame.refreshFields();
        Main.dispatchUnitAllMaskDefinitionFrame( mm_pix );
        Main.dispatchUnitAllDispersionAreaDefinitionFrame( mm_pix );
    }
    
    
    
    
    /**
     * Both unit buttons pass the millimetre button's state, because the ButtonGroup makes that
     * state alone decide the unit.
     */
    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonUnitMmActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonUnitMmActionPerformed
        
        _switchUnitMmPix( jRadioButtonUnitMm.isSelected() );
    }//GEN-LAST:event_jRadioButtonUnitMmActionPerformed

    /**
     * Same call as the millimetre handler: selecting pixel leaves the millimetre button
     * unselected, so false is passed.
     */
    private void jRadioButtonUnitPixelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonUnitPixelActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonUnitPixelActionPerformed
       
        _switchUnitMmPix( jRadioButtonUnitMm.isSelected() );
    }//GEN-LAST:event_jRadioButtonUnitPixelActionPerformed

    
    
    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupAxisMode;
    private javax.swing.ButtonGroup buttonGroupCoarseFine;
    private javax.swing.ButtonGroup buttonGroupUnit;
    /**
     * Shares its name with the checkbox on the detailed settings panel that fillFields and the
     * filter handler keep in step with this one.
     */
    private javax.swing.JCheckBox jCheckBoxApplyFilter;
    private javax.swing.JCheckBox jCheckBoxDataReduction;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelCoarse;
    private javax.swing.JLabel jLabelDataReduction;
    private javax.swing.JLabel jLabelDataReductionBright;
    private javax.swing.JLabel jLabelDataReductionDark;
    private javax.swing.JLabel jLabelFine;
    private javax.swing.JLabel jLabelPeriod;
    private javax.swing.JLabel jLabelReductionThreshold;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRadioButtonCoarse;
    private javax.swing.JRadioButton jRadioButtonFastAxis;
    private javax.swing.JRadioButton jRadioButtonFine;
    private javax.swing.JRadioButton jRadioButtonSlowAxis;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPixel;
    /**
     * Built with the no-argument JSlider constructor, so its range is 0 to 100, matching the
     * threshold clamp.
     */
    private javax.swing.JSlider jSliderThreshold;
    /**
     * Shows the threshold with one decimal and is both an input, on Enter or focus loss, and the
     * display of the slider's position.
     */
    private javax.swing.JTextField jTextFieldThreshold;
    // End of variables declaration//GEN-END:variables
    
}
