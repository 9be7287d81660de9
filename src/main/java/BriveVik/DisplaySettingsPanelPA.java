/*
 * Edits display settings held in static fields of WindowDisplayMode: a binary mask switch with a
 * 0–100 percent threshold, the mm/pixel unit, and coarse or fine angle display. Each control's
 * listener writes the new value straight into those shared fields and then pushes it to open
 * windows through Main. The result frames are redrawn with updateDisplayResultFrames, the angle
 * mode goes out with dispatchCoarseFineAllFrames, and each open frame receives the unit through
 * dispatchUnit. The slider and the text field mirror each other, and the threshold is committed
 * when the slider is released or the text is entered or loses focus. The constructor records the
 * settings in effect once the widgets are built. reset and resetSettings return to that baseline,
 * reinitialize goes to fixed defaults, and fillFields copies the shared fields back into the
 * widgets afterwards.
 */
package BriveVik;

import Display.WindowDisplayMode;

import QuasaVo.UserSettingsFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;

/**
 * Changes reach WindowDisplayMode from the listeners at the moment the user acts, not when
 * settings are applied.
 */
@SuppressWarnings("serial")
public class DisplaySettingsPanelPA extends SettingsSubPanel
{
    
    /**
     * Local alias of the localized string table; each label reads row n at column
     * StringList.LANGUAGE, so text follows the language chosen when the panel is built.
     */
    private String[][] StrLst = StringList.StrLst;
    
    /** Initializes the GUI components. */
    private void initComponents()
    {
        // Every widget is created before any is configured, so the later steps can add any of them
        // to button groups and panels in any order.
        buttonGroupUnit= new javax.swing.ButtonGroup();
        buttonGroupCoarseFine= new javax.swing.ButtonGroup();
        jPanelTransparencyFilter= new javax.swing.JPanel();
        jCheckBoxDataReduction= new javax.swing.JCheckBox();
        jTextFieldThreshold= new javax.swing.JTextField();
        jLabelPercent= new javax.swing.JLabel();
        jLabelDatReduction= new javax.swing.JLabel();
        jSliderThreshold= new javax.swing.JSlider();
        jLabelDataReductionDark= new javax.swing.JLabel();
        jLabelDataReductionBright= new javax.swing.JLabel();
        jLabelReductionThreshold= new javax.swing.JLabel();
        jPanelUnit= new javax.swing.JPanel();
        jRadioButtonUnitMm= new javax.swing.JRadioButton();
        jRadioButtonUnitPixel= new javax.swing.JRadioButton();
        jPanelAxisMode= new javax.swing.JPanel();
        jLabelPeriod= new javax.swing.JLabel();
        jRadioButtonCoarse= new javax.swing.JRadioButton();
        jRadioButtonFine= new javax.swing.JRadioButton();
        jLabelFine= new javax.swing.JLabel();
        jLabelCoarse= new javax.swing.JLabel();


        setOpaque(false);
        // With a null layout each child is placed only by its setBounds call; a child added
        // without bounds keeps zero size and does not show.
        setLayout(null);

        jPanelTransparencyFilter.setBackground(MainFrame.color_selected_tab_PA);
        jPanelTransparencyFilter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[406][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanelTransparencyFilter.setLayout(null);

        jCheckBoxDataReduction.setText(StrLst[407][StringList.LANGUAGE]);
        jCheckBoxDataReduction.setToolTipText(StrLst[407][StringList.LANGUAGE]);
        jCheckBoxDataReduction.setOpaque(false);
        // Toggling the checkbox applies the mask at once through
        // jCheckBoxDataReductionActionPerformed.
        jCheckBoxDataReduction.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxDataReductionActionPerformed(evt);
            }
        });
        jPanelTransparencyFilter.add(jCheckBoxDataReduction);
        jCheckBoxDataReduction.setBounds(10, 40, 230, 21);

        jTextFieldThreshold.setToolTipText(StrLst[408][StringList.LANGUAGE]);
        // Pressing Enter and losing focus both lead to _jTextFieldThresholdActionPerformed, so a
        // typed value is committed either way.
        jTextFieldThreshold.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jTextFieldThresholdActionPerformed(evt);
            }
        });
        jTextFieldThreshold.addFocusListener(new java.awt.event.FocusAdapter()
        {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                jTextFieldThresholdFocusLost(evt);
            }
        });
        jPanelTransparencyFilter.add(jTextFieldThreshold);
        jTextFieldThreshold.setBounds(150, 70, 40, 19);

        jLabelPercent.setText("%");
        jPanelTransparencyFilter.add(jLabelPercent);
        jLabelPercent.setBounds(200, 70, 20, 20);

        jLabelDatReduction.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelDatReduction.setText(StrLst[419][StringList.LANGUAGE]);
        jPanelTransparencyFilter.add(jLabelDatReduction);
        jLabelDatReduction.setBounds(10, 20, 230, 13);

        jSliderThreshold.setToolTipText(StrLst[408][StringList.LANGUAGE]);
        jSliderThreshold.setOpaque(false);
        // The slider has two listeners: stateChanged only mirrors the value into the text field
        // while dragging, and mouseReleased commits it, so the result frames are redrawn once per
        // drag instead of once per step.
        jSliderThreshold.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                jSliderThresholdMouseReleased(evt);
            }
        });
        jSliderThreshold.addChangeListener(new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jSliderThresholdStateChanged(evt);
            }
        });
        jPanelTransparencyFilter.add(jSliderThreshold);
        // Built with the no-argument constructor, the slider keeps Swing's default range of 0 to
        // 100, matching the percent threshold.
        jSliderThreshold.setBounds(20, 70, 120, 20);

        jLabelDataReductionDark.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelDataReductionDark.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDataReductionDark.setText(StrLst[420][StringList.LANGUAGE]);
        jPanelTransparencyFilter.add(jLabelDataReductionDark);
        jLabelDataReductionDark.setBounds(10, 90, 30, 10);

        jLabelDataReductionBright.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelDataReductionBright.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDataReductionBright.setText(StrLst[421][StringList.LANGUAGE]);
        jPanelTransparencyFilter.add(jLabelDataReductionBright);
        jLabelDataReductionBright.setBounds(120, 90, 30, 10);

        jLabelReductionThreshold.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelReductionThreshold.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelReductionThreshold.setText(StrLst[408][StringList.LANGUAGE]);
        jPanelTransparencyFilter.add(jLabelReductionThreshold);
        jLabelReductionThreshold.setBounds(40, 90, 80, 20);

        add(jPanelTransparencyFilter);
        jPanelTransparencyFilter.setBounds(10, 10, 250, 120);

        jPanelUnit.setBackground(MainFrame.color_selected_tab_PA);
        jPanelUnit.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[402][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanelUnit.setLayout(null);

        // The ButtonGroup keeps mm and pixel mutually exclusive; fillFields selects one of them
        // from UNIT_MM_PIX.
        buttonGroupUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });
        jPanelUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(30, 15, 80, 21);

        buttonGroupUnit.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitPixel.setText(StrLst[45][StringList.LANGUAGE]);
        jRadioButtonUnitPixel.setToolTipText(StrLst[45][StringList.LANGUAGE]);
        jRadioButtonUnitPixel.setOpaque(false);
        jRadioButtonUnitPixel.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonUnitPixelActionPerformed(evt);
            }
        });
        jPanelUnit.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setBounds(30, 35, 80, 21);

        add(jPanelUnit);
        jPanelUnit.setBounds(10, 130, 250, 60);

        jPanelAxisMode.setBackground(MainFrame.color_selected_tab_PA);
        jPanelAxisMode.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[397][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 10)));
        jPanelAxisMode.setLayout(null);

        jLabelPeriod.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelPeriod.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelPeriod.setText(StrLst[496][StringList.LANGUAGE]);
        jPanelAxisMode.add(jLabelPeriod);
        jLabelPeriod.setBounds(20, 10, 90, 20);

        buttonGroupCoarseFine.add(jRadioButtonCoarse);
        jRadioButtonCoarse.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Coarse starts selected so the group has a selection before fillFields sets the actual
        // mode.
        jRadioButtonCoarse.setSelected(true);
        jRadioButtonCoarse.setText(StrLst[497][StringList.LANGUAGE]);
        jRadioButtonCoarse.setToolTipText(StrLst[497][StringList.LANGUAGE]);
        jRadioButtonCoarse.setOpaque(false);
        jRadioButtonCoarse.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonCoarseActionPerformed(evt);
            }
        });
        jPanelAxisMode.add(jRadioButtonCoarse);
        jRadioButtonCoarse.setBounds(30, 30, 100, 21);

        buttonGroupCoarseFine.add(jRadioButtonFine);
        jRadioButtonFine.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonFine.setText(StrLst[498][StringList.LANGUAGE]);
        jRadioButtonFine.setToolTipText(StrLst[498][StringList.LANGUAGE]);

        jRadioButtonFine.setOpaque(false);
        jRadioButtonFine.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButtonFineActionPerformed(evt);
            }
        });
        jPanelAxisMode.add(jRadioButtonFine);
        jRadioButtonFine.setBounds(30, 50, 100, 21);

        jLabelFine.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelFine.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelFine.setText("( 1°3°5°)");
        jPanelAxisMode.add(jLabelFine);
        jLabelFine.setBounds(140, 50, 70, 20);

        jLabelCoarse.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jLabelCoarse.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelCoarse.setText("( 30°90°180°)");
        jPanelAxisMode.add(jLabelCoarse);
        jLabelCoarse.setBounds(140, 30, 80, 20);

        add(jPanelAxisMode);
        jPanelAxisMode.setBounds(10, 190, 250, 80);
        
    }

    /** Restores the initial data reduction and angle display settings. */
    public void resetSettings()
    {
        // The non-short-circuit | evaluates both comparisons, and a change in either the switch or
        // the threshold triggers the restore; frames are redrawn only when something differed from
        // the baseline.
        if(WindowDisplayMode.BINARY_MASK != INIT_BINARY_MASK | WindowDisplayMode.binary_mask_threshold != init_binary_mask_threshold)
        {
            WindowDisplayMode.BINARY_MASK = INIT_BINARY_MASK;
            WindowDisplayMode.binary_mask_threshold = init_binary_mask_threshold;
            Main.updateDisplayResultFrames(false, true);
        }
        // Only the mask, the threshold and the coarse/fine mode are compared here.
        if(WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE != INIT_COARSE_FINE)
        {
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = INIT_COARSE_FINE;
            // The angle mode reaches the frames through its own dispatch rather than through the
            // result-frame update.
            Main.dispatchCoarseFineAllFrames();
        }
        // Widgets are synced even when nothing changed, which also overwrites any threshold text
        // that was typed but not submitted.
        jCheckBoxDataReduction.setSelected(WindowDisplayMode.BINARY_MASK);
        // Math.round on a float gives an int, for example threshold 42.5 sets the slider to 43
        // while the text written next shows " 42.5".
        jSliderThreshold.setValue(Math.round(WindowDisplayMode.binary_mask_threshold));
        jTextFieldThreshold.setText(String.format("%5.1f", WindowDisplayMode.binary_mask_threshold));
        if(WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE)
        {
            jRadioButtonCoarse.setSelected(true);
            jRadioButtonFine.setSelected(false);
        }
        else
        {
            jRadioButtonCoarse.setSelected(false);
            jRadioButtonFine.setSelected(true);
        }
        
        repaint();
    }
    
    /** Settings captured at construction, restored by reset. */
    boolean INIT_BINARY_MASK = WindowDisplayMode.BINARY_MASK;
    /**
     * Threshold baseline in percent; reset compares it with != on floats, so only an exact match
     * skips the restore.
     */
    float init_binary_mask_threshold = WindowDisplayMode.binary_mask_threshold;
    boolean INIT_COARSE_FINE = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE;
    /**
     * The unit baseline is compared and restored only by reset.
     */
    boolean INIT_UNIT_MM_PIX = WindowDisplayMode.UNIT_MM_PIX;
    
    private javax.swing.ButtonGroup buttonGroupCoarseFine;
    private javax.swing.ButtonGroup buttonGroupUnit;
    private javax.swing.JCheckBox jCheckBoxDataReduction;
    private javax.swing.JLabel jLabelCoarse;
    private javax.swing.JLabel jLabelDatReduction;
    private javax.swing.JLabel jLabelDataReductionBright;
    private javax.swing.JLabel jLabelDataReductionDark;
    private javax.swing.JLabel jLabelFine;
    private javax.swing.JLabel jLabelPercent;
    private javax.swing.JLabel jLabelPeriod;
    private javax.swing.JLabel jLabelReductionThreshold;
    private javax.swing.JPanel jPanelAxisMode;
    private javax.swing.JPanel jPanelTransparencyFilter;
    private javax.swing.JPanel jPanelUnit;
    private javax.swing.JRadioButton jRadioButtonCoarse;
    private javax.swing.JRadioButton jRadioButtonFine;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPixel;
    private javax.swing.JSlider jSliderThreshold;
    private javax.swing.JTextField jTextFieldThreshold;
    
    private void jSliderThresholdStateChanged(ChangeEvent evt)
    {
        try
        {
            // getValue returns an int, widened here so it formats with one decimal, for example 42
            // becomes " 42.0" in the five-character field.
            double value = jSliderThreshold.getValue();
            if(value < 0) value = 0;
            if(value > 100) value = 100;
            jTextFieldThreshold.setText(String.format("%5.1f", value));
        }
        catch(Exception e)
        {
            // If formatting fails, the field falls back to the committed threshold;
            // WindowDisplayMode is not touched here.
            jTextFieldThreshold.setText(String.format("%5.1f", WindowDisplayMode.binary_mask_threshold));
        }
    }

    /**
     * Parses the text, clamps it, moves the slider, stores the threshold and redraws. Text that is
     * not a number, such as an empty field, makes Double.valueOf throw NumberFormatException, and
     * the catch rewrites the field with the current threshold, leaving the state unchanged.
     */
    private void _jTextFieldThresholdActionPerformed()
    {
        try
        {
            double value = Double.valueOf(jTextFieldThreshold.getText());
            
            // Clamped to the slider's range, for example "150" becomes 100.0 and "-3" becomes 0.0.
            if(value < 0) value = 0;
            if(value > 100) value = 100;
            
            jTextFieldThreshold.setText(String.format("%5.1f", value));
            
            // Moving the slider can fire stateChanged, which rewrites the text with the rounded
            // integer. The next line restores the exact value: 42.36 puts the slider at 42,
            // stateChanged writes " 42.0", and then " 42.4" is written back.
            jSliderThreshold.setValue((int)Math.round(value));
            jTextFieldThreshold.setText(String.format("%5.1f", value));
            
            // The clamped value is stored unrounded as a float; the slider holds only its rounded
            // integer.
            WindowDisplayMode.binary_mask_threshold = (float)value;
            Main.updateDisplayResultFrames(false, true);
        }
        catch(Exception e)
        {
            jTextFieldThreshold.setText(String.format("%5.1f", WindowDisplayMode.binary_mask_threshold));
        }
    }
    
    private void jTextFieldThresholdActionPerformed(java.awt.event.ActionEvent evt)
    {
        _jTextFieldThresholdActionPerformed();
    }
    
    private void _dispatchCoarseFine()
    {
        // Both radio buttons route here, and true means coarse. Comparing with the current flag
        // means that clicking the button already selected dispatches nothing.
        boolean cf = jRadioButtonCoarse.isSelected();
        if(WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE != cf)
        {
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = cf;
            Main.dispatchCoarseFineAllFrames();
        }
    }
    
    private void jCheckBoxDataReductionActionPerformed(java.awt.event.ActionEvent evt)
    {
        // isSelected is read after the click, so it is the new state of the checkbox.
        WindowDisplayMode.BINARY_MASK = jCheckBoxDataReduction.isSelected();
        Main.updateDisplayResultFrames(false, true);
    }

    private void jRadioButtonCoarseActionPerformed(java.awt.event.ActionEvent evt)
    {
        _dispatchCoarseFine();
    }

    private void jRadioButtonFineActionPerformed(java.awt.event.ActionEvent evt)
    {
        _dispatchCoarseFine();
    }

    private void jSliderThresholdMouseReleased(java.awt.event.MouseEvent evt)
    {
        // Commits the value shown in the text field, which stateChanged kept in step with the
        // slider during the drag.
        try
        {
            // The value is read back from the formatted text, for example " 42.0" or " 42,0" where
            // the locale writes a decimal comma. If parsing fails, the threshold stays unchanged.
            WindowDisplayMode.binary_mask_threshold = Float.valueOf(jTextFieldThreshold.getText().replace(',', '.'));
            // Frames are redrawn on every release, even a click that leaves the value as it was.
            Main.updateDisplayResultFrames(false, true);
        }
        catch(Exception e)
        {
        }
    }

    private void jTextFieldThresholdFocusLost(java.awt.event.FocusEvent evt)
    {
        // While UserSettingsFrame.CLOSE is true, losing focus neither parses the text nor changes
        // the threshold.
        if(UserSettingsFrame.CLOSE) return;
        _jTextFieldThresholdActionPerformed();
    }

    private void _switchUnitMmPix(boolean mmPix)
    {
        // true selects millimetres and false selects pixels, matching the way fillFields maps
        // UNIT_MM_PIX onto the mm button.
        WindowDisplayMode.UNIT_MM_PIX = mmPix;
        
        boolean mm_pix = mmPix;
        // Each frame is notified only when it exists; the settings frame's fields are refreshed
        // after the switch.
        if(Main.lineframe != null) Main.lineframe.dispatchUnit(WindowDisplayMode.UNIT_MM_PIX);
        if(Main.areaframe != null) Main.areaframe.dispatchUnit(WindowDisplayMode.UNIT_MM_PIX);
        if(Main.frame3D != null) Main.frame3D.dispatchUnit(WindowDisplayMode.UNIT_MM_PIX);
        if(Main.mainframe.user_settings_frame != null) Main.mainframe.user_settings_frame.refreshFields();

        // Mask definition and dispersion area frames are updated through Main helpers with the
        // same flag.
        Main.dispatchUnitAllMaskDefinitionFrame(mm_pix);
        Main.dispatchUnitAllDispersionAreaDefinitionFrame(mm_pix);
    }
    
    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt)
    {
        _switchUnitMmPix(jRadioButtonUnitMm.isSelected());
    }

    private void jRadioButtonUnitPixelActionPerformed(java.awt.event.ActionEvent evt) {
        // The pixel handler passes the mm button's state, which is false once pixel is chosen, so
        // both handlers use the same mapping.
        _switchUnitMmPix(jRadioButtonUnitMm.isSelected());
    }

    
    public void initializeSettings()
    {
        // Reset variables
        
        boolean maskChanged = WindowDisplayMode.BINARY_MASK != INIT_BINARY_MASK | WindowDisplayMode.binary_mask_threshold != init_binary_mask_threshold;
        WindowDisplayMode.BINARY_MASK = false;
        jCheckBoxDataReduction.setSelected(WindowDisplayMode.BINARY_MASK);
        
        WindowDisplayMode.binary_mask_threshold = 50.0f;
        jTextFieldThreshold.setText(String.format("%5.1f", WindowDisplayMode.binary_mask_threshold));
        jSliderThreshold.setValue(Math.round(WindowDisplayMode.binary_mask_threshold));
        
        // The unit is set only in the shared field and in the buttons here; no frame receives
        // dispatchUnit from this method.
        WindowDisplayMode.UNIT_MM_PIX = false;
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPixel.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        
        // resetSettings then compares the fresh values (mask off, threshold 50) with the baseline,
        // restores the mask and angle mode, and syncs the widgets.
        resetSettings();
        // When the baseline is exactly (off, 50), resetSettings finds no difference and does not
        // redraw, so this line redraws if the mask had been changed earlier; with any other
        // baseline resetSettings has already redrawn.
        if(maskChanged && !INIT_BINARY_MASK && init_binary_mask_threshold == 50.0f)
            Main.updateDisplayResultFrames(false, true);
    }
    
    /** Creates the panel and captures the current settings. */
    public DisplaySettingsPanelPA()
    {
        // Widgets are built first because fillFields writes into them.
        initComponents();
        
        // The baseline is read again once the widgets exist; reset and resetSettings compare
        // against these values.
        INIT_BINARY_MASK = WindowDisplayMode.BINARY_MASK;
        init_binary_mask_threshold = WindowDisplayMode.binary_mask_threshold;
        INIT_COARSE_FINE = WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE;
        INIT_UNIT_MM_PIX = WindowDisplayMode.UNIT_MM_PIX;
        
        fillFields();
    }
    
    /**
     * Marked final, so the call from the constructor cannot reach a subclass override before that
     * subclass is initialized.
     */
    @Override
    public final void fillFields()
    {
        jTextFieldThreshold.setText(String.format("%5.1f", WindowDisplayMode.binary_mask_threshold));
        jCheckBoxDataReduction.setSelected(WindowDisplayMode.BINARY_MASK);
        jSliderThreshold.setValue((int)Math.round(WindowDisplayMode.binary_mask_threshold));
        
        // setSelected on a button fires no ActionListener, so filling the buttons does not
        // dispatch the unit or the angle mode again.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPixel.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        
        jRadioButtonCoarse.setSelected(WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE);
        jRadioButtonFine.setSelected(!WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE);
    }
    
    @Override
    public void applySettings()
    {
    }
    
    @Override
    public void reinitialize()
    {
        boolean update = false;
        // Defaults are mask on, threshold 50, coarse angles and pixel units; the non-short-circuit
        // | evaluates both tests, and either one forces the mask reset.
        if(!WindowDisplayMode.BINARY_MASK | WindowDisplayMode.binary_mask_threshold != 50.0f)
        {
            WindowDisplayMode.BINARY_MASK = true;
            WindowDisplayMode.binary_mask_threshold = 50.0f;
            update = true;
        }
        if(!WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE)
        {
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = true;
            // The angle mode is dispatched at once; update is also set so the result frames are
            // redrawn in the single call at the end.
            Main.dispatchCoarseFineAllFrames();
            update = true;
        }
        if(WindowDisplayMode.UNIT_MM_PIX)
        {
            WindowDisplayMode.UNIT_MM_PIX = false;
            // The unit goes through _switchUnitMmPix so that every open frame and the definition
            // frames receive it.
            _switchUnitMmPix(WindowDisplayMode.UNIT_MM_PIX);
        }
        // One redraw covers changes to the mask, the threshold and the angle mode together.
        if(update)
            Main.updateDisplayResultFrames(false, true);
        fillFields();
    }
    
    @Override
    public void reset()
    {
        boolean update = false;
        // Restores the baseline captured at construction, including the unit, and collects the
        // result-frame redraws into one call at the end.
        if(WindowDisplayMode.BINARY_MASK != INIT_BINARY_MASK | WindowDisplayMode.binary_mask_threshold != init_binary_mask_threshold)
        {
            WindowDisplayMode.BINARY_MASK = INIT_BINARY_MASK;
            WindowDisplayMode.binary_mask_threshold = init_binary_mask_threshold;
            update = true;
        }
        if(WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE != INIT_COARSE_FINE)
        {
            WindowDisplayMode.ANGLE_DISPLAY_COARSE_FINE = INIT_COARSE_FINE;
            Main.dispatchCoarseFineAllFrames();
            update = true;
        }
        if(WindowDisplayMode.UNIT_MM_PIX != INIT_UNIT_MM_PIX)
        {
            WindowDisplayMode.UNIT_MM_PIX = INIT_UNIT_MM_PIX;
            // The unit switch notifies the frames itself and does not set update.
            _switchUnitMmPix(WindowDisplayMode.UNIT_MM_PIX);
        }
        if(update)
            Main.updateDisplayResultFrames(false, true);
        // The widgets are synced last so they show the restored values.
        fillFields();
    }
}
